package com.raltetor.PlatformExpressII.configurable;

import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;

/**
 * Adds write access to a configuration element: store a string value or reset it.
 */
public interface PxEditConfigurationElement extends PxConfigurationElement {
    void resetValue();
    void storeValue(String strval);
}
