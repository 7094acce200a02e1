package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.project.PxProject;


public interface PxDesignObject {
    Object getSessionData(String key);
    void setSessionData(String key, Object object);
    String getDisplayName();
    PxProject getProject();
    PxDesign getRootDesign();
}
