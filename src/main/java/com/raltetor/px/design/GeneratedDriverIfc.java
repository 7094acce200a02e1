package com.raltetor.px.design;

import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;

/**
 * Signal-level view of a driver, giving direction, width, bit bounds and offset. The driver itself
 * can be attached afterwards.
 */
public interface GeneratedDriverIfc {
    String getName();
    String getSignalName();
    RTLDirection getDirection();
    int getWidth();
    int getLeftBound();
    int getRightBound();
    boolean isGeneratedDriver();
    void setDriver(PxDriver driver);
    PxDriver getDriver();
    String getDefaultValue();
    int getOffset();
}
