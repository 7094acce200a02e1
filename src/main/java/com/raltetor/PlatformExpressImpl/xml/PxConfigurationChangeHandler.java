package com.raltetor.PlatformExpressImpl.xml;


public interface PxConfigurationChangeHandler {
    void configurationChanging(Object design) throws Throwable;
    void configurationChanged(Object design) throws Throwable;
    /**
     * Unlike the other two callbacks, this one declares no checked exception.
     */
    void configurationCancelled(Object object);
}
