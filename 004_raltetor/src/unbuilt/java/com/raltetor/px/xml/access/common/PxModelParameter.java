package com.raltetor.px.xml.access.common;

public interface PxModelParameter {
    public String getName();
    public PxConfigurabilityDescriptor getValue();
    public String getDataType();
    public String getUsageType();
}
