package com.raltetor.px.xml.access.designconfig;

public interface PxViewConfigurationXml {
    public String getInstanceName();
    public String getViewName();
    /**
     * These setters make view configurations mutable through this interface.
     */
    public void setInstanceName(String instanceName);
    public void setViewName(String viewName);
}
