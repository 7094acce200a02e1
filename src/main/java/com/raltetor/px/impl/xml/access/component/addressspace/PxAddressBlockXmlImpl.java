package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAddressBlockTypeXmlImpl;
import com.raltetor.px.impl.xml.access.component.memmap.PxAddressSpecifierXmlImpl;
import com.raltetor.px.xml.access.component.addressspace.PxAddressBlockXml;
import com.raltetor.px.xml.access.component.memmap.PxAddressSpecifierXml;

/**
 * An address block of a memory map: its base address; its size, registers and access data are
 * read as for any address block.
 */
public class PxAddressBlockXmlImpl extends PxAddressBlockBaseXmlImpl implements PxAddressBlockXml
{
    private PxAddressSpecifierXml addressSpecifier;

    public PxAddressBlockXmlImpl(GenSPAddressBlockTypeXmlImpl addressBlock)
    {
        super(addressBlock);
        this.addressSpecifier = new PxAddressSpecifierXmlImpl(addressBlock.getBaseAddress());
    }

    @Override
    public PxAddressSpecifierXml getAddressSpecifier()
    {
        return addressSpecifier;
    }
}
