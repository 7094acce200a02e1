package com.raltetor.PlatformExpressImpl.project;

import java.util.EventListener;

/**
 * A marker EventListener; the update source arrives as a plain Object.
 */
public interface PxUpdateListener extends EventListener {
    void updated(Object eventSource);
}
