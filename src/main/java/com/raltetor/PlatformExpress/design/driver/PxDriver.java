package com.raltetor.PlatformExpress.design.driver;


public interface PxDriver {
    /**
     * The driver type is a plain int whose values are not defined here.
     */
    int getType();
}
