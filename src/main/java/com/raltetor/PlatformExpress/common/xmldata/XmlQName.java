package com.raltetor.PlatformExpress.common.xmldata;

/**
 * A qualified XML name.
 */
public interface XmlQName {

    String getLocalName();

    String getNamespaceURL();

    /**
     * When null or empty, XmlFactory writes the local name alone.
     */
    String getPrefix();
}
