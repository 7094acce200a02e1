package com.raltetor.px.xml.access.component.memmap;

/**
 * Both supertypes declare getType with the same return type, so one implementation serves both.
 */
public interface PxMemoryBankXml extends PxMemoryBankedBanksXml, PxMemoryBlockXml {
    public PxAddressSpecifierXml getAddressSpecifier();
}
