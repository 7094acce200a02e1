package com.raltetor.PlatformExpressImpl.project;


/**
 * One call may carry several project change events together.
 */
public interface PxProjectChangeListener {
    void projectChanged(PxProjectEvent[] projectEvent);
}
