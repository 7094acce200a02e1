package com.raltetor.PlatformExpressImpl.configSupport;

import com.raltetor.PlatformExpressImpl.validator.*;

public interface PxConfigInitializer {
    Object initializeConfigurationObject(Object input) throws Exception;
    Object[] allocateArray(int count);
    boolean forceReInitialize();
}
