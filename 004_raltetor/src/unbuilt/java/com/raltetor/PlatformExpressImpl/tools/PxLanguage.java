package com.raltetor.PlatformExpressImpl.tools;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.px.design.ComponentDocument;

public interface PxLanguage extends PxConfigurable {
    String getName();
    PxParameterList getParameters();
    ComponentDocument getOldImplDoc();
}
