package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.common.PxObjectXml;

/**
 * The size of an address space and the executable images listed for it.
 */
public interface PxAddressSpaceXml extends PxObjectXml {
    public PxBlockSizeXml getBlockSize();
    public PxExecutableImageXml[] getExecutableImages();
}
