package com.raltetor.PlatformExpressImpl.tools;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;

public interface PxTool extends PxConfigurable {
    String getName();
}
