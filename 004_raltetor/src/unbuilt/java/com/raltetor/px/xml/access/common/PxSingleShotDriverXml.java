package com.raltetor.px.xml.access.common;

public interface PxSingleShotDriverXml {
    public PxDoubleConfigurableElement getSingleShotDuration();
    public PxDoubleConfigurableElement getSingleShotOffset();
    public PxConfigurabilityDescriptor getSingleShotValue();
}
