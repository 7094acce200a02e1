package com.raltetor.PlatformExpress.configurable;


public interface PxConfigEditingContext {
    /**
     * Failure to set a value surfaces as PxConfigurationException.
     */
    void setValue(PxConfigurationElement element, String value) throws PxConfigurationException;
}
