package com.raltetor.px.xml.access.common;

public interface PxDefaultValueDriverXml {
    public PxConfigurabilityDescriptor getValue();
}
