package com.raltetor.px.xml.access.component.configurators;

/**
 * Views and value are both plain strings.
 */
public interface PxColorXml {
    public String getViews();
    public String getValue();
}
