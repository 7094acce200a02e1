package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockDataXml;

public interface PxAlternateRegisterXml extends PxObjectXml {
    public String[] getAlternateGroups();
    public String getTypeIdentifier();
    public Boolean isVolatile();
    public PxMemoryBlockDataXml.Access getAccess();
    public PxConfigurabilityDescriptor getResetValue();
    public PxConfigurabilityDescriptor getResetMask();
    public PxRegisterFieldXml[] getFields();
    public String getId();
}
