package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpressImpl.design.*;

public interface PxConfigurationChangeHandler {
    void configurationChanging(Object design) throws Throwable;
    void configurationChanged(Object design) throws Throwable;
    void configurationCancelled(Object object);
}
