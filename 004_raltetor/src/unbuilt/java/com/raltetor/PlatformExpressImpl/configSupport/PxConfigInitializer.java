package com.raltetor.PlatformExpressImpl.configSupport;

import com.raltetor.PlatformExpressImpl.validator.*;

public interface PxConfigInitializer {
    boolean forceReInitialize();
}
