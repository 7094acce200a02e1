package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAddressBlockTypeXmlImpl;
import com.raltetor.px.xml.access.component.addressspace.PxAddressBlockXml;

/**
 * An address block of a memory map; its size, registers and access data are read as for any
 * address block.
 */
public class PxAddressBlockXmlImpl extends PxAddressBlockBaseXmlImpl implements PxAddressBlockXml
{
    public PxAddressBlockXmlImpl(GenSPAddressBlockTypeXmlImpl addressBlock)
    {
        super(addressBlock);
    }
}
