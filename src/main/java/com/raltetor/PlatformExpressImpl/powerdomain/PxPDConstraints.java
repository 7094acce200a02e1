package com.raltetor.PlatformExpressImpl.powerdomain;


/**
 * Read-only power domain limits: voltage range plus the scalable and switchable flags.
 */
public interface PxPDConstraints {
    float getMaxVoltage();
    float getMinVoltage();
    boolean isScalable();
    boolean isSwitchable();
}
