package com.raltetor.PlatformExpressImpl.project.cache;

import com.raltetor.PlatformExpressImpl.project.PxProjectChangeListener;

/**
 * A cache's dom4j element handlers and project listeners, and a way to empty it.
 */
public interface Cache {
    PxElementHandler[] getHandlers();
    PxProjectChangeListener[] getProjectListeners();
    void clear();
}
