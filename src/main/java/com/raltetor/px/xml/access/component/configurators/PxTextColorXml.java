package com.raltetor.px.xml.access.component.configurators;

/**
 * Views and value as plain strings, matching PxColorXml.
 */
public interface PxTextColorXml {
    public String getViews();
    public String getValue();
}
