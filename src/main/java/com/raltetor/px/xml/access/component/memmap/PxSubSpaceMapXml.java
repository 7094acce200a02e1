package com.raltetor.px.xml.access.component.memmap;

/**
 * Like PxMemoryBankXml, adds an address specifier to its base.
 */
public interface PxSubSpaceMapXml extends PxSubSpaceMapBaseXml, PxMemoryBlockXml {
    public PxAddressSpecifierXml getAddressSpecifier();
}
