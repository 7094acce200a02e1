package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAddressSpacesXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBankedBlockTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.impl.xml.access.common.PxIntegerConfigurableElementImpl;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;
import com.raltetor.px.xml.access.component.addressspace.PxBlockSizeXml;

/**
 * The size of an address block or an address space: its range (in addressable units) and its
 * width (in bits). An address block's schema type extends the one of a block in a bank, so both
 * are read by the first constructor.
 */
public class PxBlockSizeXmlImpl implements PxBlockSizeXml
{
    private PxConfigurabilityDescriptor range;
    private PxIntegerConfigurableElement width;

    public PxBlockSizeXmlImpl(GenSPBankedBlockTypeXmlImpl block)
    {
        this.range = new PxConfigurabilityDescriptorImpl(block.getRange());
        this.width = new PxIntegerConfigurableElementImpl(block.getWidth());
    }

    public PxBlockSizeXmlImpl(GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl addressSpace)
    {
        this.range = new PxConfigurabilityDescriptorImpl(addressSpace.getRange());
        this.width = new PxIntegerConfigurableElementImpl(addressSpace.getWidth());
    }

    @Override
    public PxConfigurabilityDescriptor getRange()
    {
        return range;
    }

    @Override
    public PxIntegerConfigurableElement getWidth()
    {
        return width;
    }
}
