package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.component.memmap.PxAddressSpecifierXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockXml;

/**
 * An address block that also has an address specifier and is also a memory block.
 */
public interface PxAddressBlockXml extends PxAddressBlockBaseXml, PxMemoryBlockXml {
    public PxAddressSpecifierXml getAddressSpecifier();
}
