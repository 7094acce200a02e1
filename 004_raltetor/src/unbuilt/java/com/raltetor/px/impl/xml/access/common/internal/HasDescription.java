package com.raltetor.px.impl.xml.access.common.internal;

public interface HasDescription {
    public String getInstanceName();
    public void setInstanceName(String value);
    public String getDisplayName();
    public void setDisplayName(String value);
    public String getDescription();
    public void setDescription(String value);
    public String getViewName();
    public void setViewName(String value);
}
