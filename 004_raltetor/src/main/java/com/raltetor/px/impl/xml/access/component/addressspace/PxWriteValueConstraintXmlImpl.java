package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPWriteValueConstraintTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.addressspace.PxWriteValueConstraintXml;

/**
 * The values a register field may be written with, given as a minimum and a maximum.
 */
public class PxWriteValueConstraintXmlImpl implements PxWriteValueConstraintXml
{
    private PxConfigurabilityDescriptor minimum;
    private PxConfigurabilityDescriptor maximum;

    public PxWriteValueConstraintXmlImpl(GenSPWriteValueConstraintTypeXmlImpl constraint)
    {
        this.minimum = constraint.getMinimum() == null ? null
            : new PxConfigurabilityDescriptorImpl(constraint.getMinimum());
        this.maximum = constraint.getMaximum() == null ? null
            : new PxConfigurabilityDescriptorImpl(constraint.getMaximum());
    }

    @Override
    public PxConfigurabilityDescriptor getMinimum()
    {
        return minimum;
    }

    @Override
    public PxConfigurabilityDescriptor getMaximum()
    {
        return maximum;
    }
}
