package com.raltetor.px.internal.common.xmldata;

/**
 * An attribute handed to an XmlElementFactory: name, namespace, prefix and value.
 */
public class AttributeData {

    private final String localName;
    private final String nsUri;
    private final String prefix;
    private final String value;

    /**
     * All four values are fixed here and none is checked, so any of them may be null.
     */
    public AttributeData(String localName, String nsUri, String prefix, String value) {
        this.localName = localName;
        this.nsUri = nsUri;
        this.prefix = prefix;
        this.value = value;
    }

    public String getLocalName() {
        return localName;
    }

    public String getNsUri() {
        return nsUri;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getValue() {
        return value;
    }
}
