package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

public interface PxWriteValueConstraintXml {
    public PxConfigurabilityDescriptor getMinimum();
    public PxConfigurabilityDescriptor getMaximum();
}
