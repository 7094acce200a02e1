package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxLongConfigurableElement;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockDataXml;

/**
 * The address offset is a string, not a number, so it must be parsed before use in address
 * arithmetic. The size is a configurable long.
 */
public interface PxRegisterXml extends PxObjectXml {
    public String getAddressOffset();
    public String getTypeIdentifier();
    public PxLongConfigurableElement getSize();
    public PxMemoryBlockDataXml.Access getAccess();
    public PxConfigurabilityDescriptor getResetValue();
    public PxRegisterFieldXml[] getFields();
    public String getId();
}
