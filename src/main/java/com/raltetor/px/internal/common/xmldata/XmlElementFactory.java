package com.raltetor.px.internal.common.xmldata;

import com.raltetor.PlatformExpress.common.xmldata.XmlElement;
import com.raltetor.PlatformExpress.common.xmldata.XmlException;

/**
 * Builds the elements of a tree that XmlInternalFactory copies.
 */
public interface XmlElementFactory {

    /**
     * Creates an element as the last child of the parent (or a root when the
     * parent is null), with the attributes.
     * @return the new element
     */
    XmlElement newElement(XmlElement parentData, String nsUri, String locName, String prefix,
            AttributeData[] attrs) throws XmlException;

    /** Sets the text of an element made by newElement. */
    void setText(XmlElement whereTextGoes, String string) throws XmlException;
}
