package com.raltetor.PlatformExpress.common.xmldata;

/**
 * Read access to an XML element by namespace and local name.  The methods
 * ending in NS that take a single name look in the element's own namespace.
 */
public interface XmlElementNS extends XmlElement {

    /**
     * The NS methods that take a single name match children against this namespace.
     */
    String getNamespaceURL();

    /**
     * XmlFactory treats a null prefix and an empty one alike, writing only the local name.
     */
    String getPrefix();

    /** @return the attribute's value, or null if there is none */
    String getAttribute(String localName, String namespaceURL);

    /** @return the names of the element's attributes */
    XmlQName[] getAttributeQNames();

    /** @return the first child element with the local name and namespace, or null */
    XmlElementNS getChildElement(String localName, String namespaceURL);

    /** @return the child elements with the local name and namespace */
    XmlElementNS[] getChildElements(String localName, String namespaceURL);

    /** @return all child elements */
    XmlElementNS[] getChildElementsNS();

    /** @return the child elements with the local name in this element's namespace */
    XmlElementNS[] getChildElementsNS(String localName);

    /** @return the first child element with the local name in this element's namespace, or null */
    XmlElementNS getChildElementNS(String localName);
}
