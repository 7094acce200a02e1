package com.raltetor.PlatformExpress.common.xmldata;

/**
 * Read access to an XML element by plain names.
 */
public interface XmlElement {

    /** @return the element's (local) name */
    String getName();

    /** @return the text directly inside the element ("" if none) */
    String getValue();

    /** @return the attribute's value, or null if there is none */
    String getAttribute(String name);

    /** @return the names of the element's attributes */
    String[] getAttributeNames();

    /** @return the child elements */
    XmlElement[] getChildElements();

    /** @return the child elements with the name */
    XmlElement[] getChildElements(String name);

    /** @return the first child element with the name, or null */
    XmlElement getChildElement(String name);
}
