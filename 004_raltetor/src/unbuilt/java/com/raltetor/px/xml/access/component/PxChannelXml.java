package com.raltetor.px.xml.access.component;

public interface PxChannelXml {
    public String getDisplayName();
    public String getName();
}
