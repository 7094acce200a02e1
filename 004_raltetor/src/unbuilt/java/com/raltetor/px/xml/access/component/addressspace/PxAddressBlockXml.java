package com.raltetor.px.xml.access.component.addressspace;

public interface PxAddressBlockXml {
    public PxBlockSizeXml getBlockSize();
    public String getName();
    public PxRegisterXml[] getRegisters();
}
