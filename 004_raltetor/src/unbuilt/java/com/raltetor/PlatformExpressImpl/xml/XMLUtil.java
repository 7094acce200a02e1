package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxDataWrapper;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.px.common.XMLDocument;

import org.apache.xerces.dom.NodeImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers for the DOM nodes behind PxDataNodes and PxElements.
 */
public class XMLUtil {

    private XMLUtil() {
    }

    // The DOM node held by a PxDataNode or PxDataWrapper, or the object itself.
    private static Object toNode(Object o) {
        if (o instanceof PxDataNode) {
            return ((PxDataNode) o).getDataNode();
        }
        if (o instanceof PxDataWrapper) {
            return ((PxDataWrapper) o).getDataNode();
        }
        return o;
    }

    /**
     * @return the element held by a PxDataNode, PxDataWrapper or DOM node:
     * for a document, its root element
     */
    public static Element getElementFromObject(Object o) {
        Object node = toNode(o);
        return node instanceof Document ? ((Document) node).getDocumentElement() : (Element) node;
    }

    /**
     * @return the document of a PxDataNode, PxDataWrapper or DOM node
     */
    public static Document getDocumentFromObject(Object o) {
        Node node = (Node) toNode(o);
        return node instanceof Document ? (Document) node : node.getOwnerDocument();
    }

    /**
     * @return a new empty document
     */
    public static Document newDoc() {
        return new XMLDocument().getDoc();
    }

    /**
     * Attaches data under a key to the document of a PxDataNode, PxDataWrapper or DOM node.
     */
    public static void setDocumentUserData(String key, Object o, Object data) {
        getDocumentFromObject(o).setUserData(key, data, null);
    }

    /**
     * @return the data attached under key to the document of o, or null
     */
    public static Object getDocumentUserData(String key, Object o) {
        return getDocumentFromObject(o).getUserData(key);
    }

    /**
     * Makes a read-only element and its subtree modifiable.
     */
    public static void unprotect(PxElement element) {
        setReadOnly(element, false);
    }

    /**
     * Makes an element and its subtree read-only again.
     */
    public static void reprotect(PxElement element) {
        setReadOnly(element, true);
    }

    private static void setReadOnly(PxElement element, boolean readOnly) {
        Object node = element.getDataNode();
        if (node instanceof NodeImpl) {
            ((NodeImpl) node).setReadOnly(readOnly, true);
        }
    }
}
