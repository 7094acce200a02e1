package com.raltetor.px.xml.access.component.configurators;

/**
 * Value is a plain string here, not a boolean.
 */
public interface PxHiddenXml {
    public String getViews();
    public String getValue();
}
