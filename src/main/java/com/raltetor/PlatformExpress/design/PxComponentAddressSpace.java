package com.raltetor.PlatformExpress.design;

import com.raltetor.px.xml.access.component.addressspace.PxAddressSpaceXml;

/**
 * An address space of a named component, with its static XML data.
 */
public interface PxComponentAddressSpace extends PxAddressSpace {
    PxAddressBlock[] getAddressBlocks(boolean aBoolean);
    String getName();
    PxComponent getOwner();
    PxAddressSpaceXml getStaticData();
}
