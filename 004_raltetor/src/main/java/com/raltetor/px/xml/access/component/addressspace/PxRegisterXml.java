package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxLongConfigurableElement;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockDataXml;
import java.math.BigInteger;

public interface PxRegisterXml extends PxObjectXml {
    public BigInteger[] getDimensions();
    public String getAddressOffset();
    public String getTypeIdentifier();
    public PxLongConfigurableElement getSize();
    public Boolean isVolatile();
    public PxMemoryBlockDataXml.Access getAccess();
    public PxConfigurabilityDescriptor getResetValue();
    public PxConfigurabilityDescriptor getResetMask();
    public PxRegisterFieldXml[] getFields();
    public PxAlternateRegisterXml[] getAlternateRegisters();
    public String getId();
}
