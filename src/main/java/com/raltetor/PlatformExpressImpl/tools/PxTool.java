package com.raltetor.PlatformExpressImpl.tools;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.design.PxFileBuilder;
import com.raltetor.PlatformExpress.util.PxParameterList;

/**
 * A configurable tool, named by getName, supplying default file builders and parameters.
 */
public interface PxTool extends PxConfigurable {
    String getName();
    PxFileBuilder[] getDefaultBuilders();
    PxFileBuilder[] getDefaultBuilders(String lang);
    PxParameterList getParameters();
    String resolvePath(String path);
}
