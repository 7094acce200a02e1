package com.raltetor.PlatformExpressImpl.tools;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;

public interface PxLanguage extends PxConfigurable {
    String getName();
}
