package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.project.PxProject;

import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpressImpl.design.*;

public interface PxDesignObject {
    /**
     * Generator data is kept per namespace URI. Session data is kept per string key.
     */
    PxDataNode getGeneratorData(String namespaceURI);
    void resetGeneratorData();
    Object getSessionData(String key);
    void setSessionData(String key, Object object);
    void dispose();
    /**
     * Takes an int selector, as getEventQueue does.
     */
    void removeChangeListener(int i, PxDesignChangeListener listener);
    EventQueue getEventQueue(int i);
    String getDisplayName();
    PxProject getProject();
    PxDesign getRootDesign();
}
