package com.raltetor.PlatformExpressImpl.configSupport;


/**
 * When forceReInitialize returns true, callers rebuild objects even if they were already
 * initialized.
 */
public interface PxConfigInitializer {
    Object initializeConfigurationObject(Object input) throws Exception;
    Object[] allocateArray(int count);
    boolean forceReInitialize();
}
