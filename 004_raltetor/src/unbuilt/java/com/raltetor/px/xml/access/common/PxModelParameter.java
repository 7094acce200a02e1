package com.raltetor.px.xml.access.common;

public interface PxModelParameter {
    public String getDataType();
    public String getName();
    public PxConfigurabilityDescriptor getValue();
}
