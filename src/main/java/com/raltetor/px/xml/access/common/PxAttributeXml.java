package com.raltetor.px.xml.access.common;

/**
 * XmlUtilities matches attributes on name and namespace, and a null namespace matches only another
 * null namespace.
 */
public interface PxAttributeXml {
    public String getNamespace();
    public String getName();
    public String getValue();
}
