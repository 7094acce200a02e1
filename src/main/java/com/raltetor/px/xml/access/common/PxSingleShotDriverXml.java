package com.raltetor.px.xml.access.common;

/**
 * A driver giving the offset, value and duration of a single pulse.
 */
public interface PxSingleShotDriverXml extends PxDriverXml {
    public PxDoubleConfigurableElement getSingleShotOffset();
    public PxConfigurabilityDescriptor getSingleShotValue();
    public PxDoubleConfigurableElement getSingleShotDuration();
}
