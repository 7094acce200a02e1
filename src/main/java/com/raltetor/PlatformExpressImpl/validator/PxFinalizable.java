package com.raltetor.PlatformExpressImpl.validator;


/**
 * Takes no arguments and returns nothing, so any failure must be thrown.
 */
public interface PxFinalizable {
    void finalizeConfiguration();
}
