package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.locator.Locator;

/**
 * Design objects that expose a configurable property root, identifier, type and configurators.
 */
public interface Configurable {
    PxProperty getConfigurableRoot();
    String getUniqueIdentifier();
    String getConfigurableType();
    PxConfiguratorsData getConfigurators();
    Locator getLocator();
}
