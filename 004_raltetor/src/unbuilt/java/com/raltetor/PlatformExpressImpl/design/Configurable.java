package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.locator.Locator;
import com.raltetor.PlatformExpressImpl.util.*;
import com.raltetor.PlatformExpressImpl.project.*;

public interface Configurable {
    PxProperty getConfigurableRoot();
    String getUniqueIdentifier();
    String getConfigurableType();
    PxConfiguratorsData getConfigurators();
    Locator getLocator();
}
