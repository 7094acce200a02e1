package com.raltetor.PlatformExpressImpl.project;

import com.raltetor.PlatformExpress.project.PxProject;

/**
 * One project change: its type code, the project, and the changed child.
 */
public interface PxProjectEvent {
    int getChangeType();
    PxProject getChangedProject();
    Object getModifiedChild();
}
