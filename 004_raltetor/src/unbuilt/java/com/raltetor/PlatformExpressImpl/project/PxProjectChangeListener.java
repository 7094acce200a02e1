package com.raltetor.PlatformExpressImpl.project;

import com.raltetor.PlatformExpressImpl.project.cache.*;

public interface PxProjectChangeListener {
    void projectChanged(PxProjectEvent[] projectEvent);
}
