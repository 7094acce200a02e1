package com.raltetor.PlatformExpressImpl.powerdomain;


/**
 * Mutable form of PxPDConstraints; the getters repeat the parent's.
 */
public interface PxDesignPDConstraints extends PxPDConstraints {
    boolean isScalable();
    boolean isSwitchable();
    float getMinVoltage();
    float getMaxVoltage();
    void setScalable(boolean s);
    void setSwitchable(boolean s);
    void setMinVoltage(float v);
    void setMaxVoltage(float v);
}
