package com.raltetor.px.internal.common.xmldata;

import com.raltetor.PlatformExpress.common.xmldata.XmlElement;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlException;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;

/**
 * Copies element trees through an XmlElementFactory.
 */
public class XmlInternalFactory {

    private XmlInternalFactory() {
    }

    /** Copies the element and its subtree as a new root. @return the copy */
    public static XmlElement copy(XmlElement source, XmlElementFactory factory) throws XmlException {
        return copy(source, null, factory);
    }

    /**
     * Copies the element and its subtree as the last child of the parent
     * (a new root when the parent is null).
     * @return the copy
     */
    public static XmlElement copy(XmlElement source, XmlElement parent, XmlElementFactory factory) throws XmlException {
        XmlElement copy;
        // A namespaced source keeps its element and attribute namespaces and prefixes. A plain
        // source gives null for both.
        if (source instanceof XmlElementNS) {
            XmlElementNS ns = (XmlElementNS) source;
            XmlQName[] names = ns.getAttributeQNames();
            AttributeData[] attrs = new AttributeData[names.length];
            for (int i = 0; i < names.length; i++)
                attrs[i] = new AttributeData(names[i].getLocalName(), names[i].getNamespaceURL(), names[i].getPrefix(),
                        ns.getAttribute(names[i].getLocalName(), names[i].getNamespaceURL()));
            copy = factory.newElement(parent, ns.getNamespaceURL(), ns.getName(), ns.getPrefix(), attrs);
        } else {
            String[] names = source.getAttributeNames();
            AttributeData[] attrs = new AttributeData[names.length];
            for (int i = 0; i < names.length; i++)
                attrs[i] = new AttributeData(names[i], null, null, source.getAttribute(names[i]));
            copy = factory.newElement(parent, null, source.getName(), null, attrs);
        }
        // All children are created before the text is set. The recursion goes as deep as the tree
        // does.
        for (XmlElement child : source.getChildElements())
            copy(child, copy, factory);
        String text = source.getValue();
        // When the text is null or empty, setText is never called.
        if (text != null && text.length() > 0) factory.setText(copy, text);
        return copy;
    }
}
