package com.raltetor.px.internal.common.xmldata;

import com.raltetor.PlatformExpress.common.xmldata.XmlQName;

/**
 * A qualified XML name: local name, namespace and prefix.
 */
public class XmlQNameBase implements XmlQName {

    private final String localName;
    private final String namespaceURL;
    private final String prefix;

    public XmlQNameBase(String localName, String namespaceURL, String prefix) {
        this.localName = localName;
        this.namespaceURL = namespaceURL;
        this.prefix = prefix;
    }

    @Override
    public String getLocalName() {
        return localName;
    }

    @Override
    public String getNamespaceURL() {
        return namespaceURL;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    /** Names are equal when their local names and namespaces are; the prefix does not count. */
    @Override
    public boolean equals(Object other) {
        // Any XmlQName implementation is compared, not only this class.
        if (!(other instanceof XmlQName)) return false;
        XmlQName that = (XmlQName) other;
        // localName must not be null, both here and in hashCode.
        return localName.equals(that.getLocalName())
                && (namespaceURL == null ? that.getNamespaceURL() == null : namespaceURL.equals(that.getNamespaceURL()));
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the prefix is left out, and a null namespace adds 0.
        return localName.hashCode() * 31 + (namespaceURL == null ? 0 : namespaceURL.hashCode());
    }

    @Override
    public String toString() {
        // With a null or empty prefix the result is the local name alone, e.g. "name" rather than
        // "p:name".
        return prefix == null || prefix.length() == 0 ? localName : prefix + ":" + localName;
    }
}
