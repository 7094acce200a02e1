package com.raltetor.PlatformExpressImpl.tools;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.util.PxParameterList;

public interface PxLanguage extends PxConfigurable {
    /**
     * Matched case-insensitively by PxLanguagesFactoryImpl when looking up a language.
     */
    String getName();
    PxParameterList getParameters();
}
