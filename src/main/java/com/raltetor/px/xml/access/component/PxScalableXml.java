package com.raltetor.px.xml.access.component;

/**
 * All three getters are boxed, so callers must allow for null.
 */
public interface PxScalableXml {
    public Boolean getValue();
    public Float getMinVoltage();
    public Float getMaxVoltage();
}
