package com.raltetor.PlatformExpress.common.xmldata;

/**
 * Read and write access to an XML element by namespace and local name.
 */
public interface XmlEditElementNS extends XmlElementNS {

    /** Replaces the text directly inside the element. */
    void setValue(String value);

    /** Sets an attribute without namespace. */
    void setAttribute(String name, String value);

    /** Sets an attribute in a namespace, written with the prefix. */
    void setAttribute(String localName, String namespaceURL, String prefix, String value);

    /** Adds a child element as the last child. @return the new child */
    XmlEditElementNS addChild(String localName, String namespaceURL, String prefix);

    /** Adds a child element in this element's namespace and with its prefix. @return the new child */
    XmlEditElementNS addChildNS(String localName);

    /** Removes a child element. */
    void removeChild(XmlEditElementNS child);

    /** @return the parent element, or null at the root */
    XmlEditElementNS getParentEditElementNS();

    /** @return the first child element with the local name and namespace, or null */
    XmlEditElementNS getChildEditElement(String localName, String namespaceURL);

    /** @return the child elements with the local name and namespace */
    XmlEditElementNS[] getChildEditElements(String localName, String namespaceURL);

    /** @return the first child element with the local name in this element's namespace, or null */
    XmlEditElementNS getChildEditElementNS(String localName);

    /** @return the child elements with the local name in this element's namespace */
    XmlEditElementNS[] getChildEditElementsNS(String localName);

    /** @return all child elements */
    XmlEditElementNS[] getChildEditElementsNS();
}
