package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxDataWrapper;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.design.ComponentDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.xerces.dom.NodeImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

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
        // Null passes through as null. Any node that is neither a Document nor an Element throws
        // ClassCastException.
        return node instanceof Document ? ((Document) node).getDocumentElement() : (Element) node;
    }

    /**
     * @return the document of a PxDataNode, PxDataWrapper or DOM node
     */
    public static Document getDocumentFromObject(Object o) {
        Node node = (Node) toNode(o);
        // A null o throws NullPointerException here. A Document is tested first because its own
        // owner document is null.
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
        // With a null handler nothing is told when the document is cloned, imported or deleted.
        // Data already under the key is replaced.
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
        // Only Xerces nodes can change read-only state, and the true flag applies it to the whole
        // subtree. Any other node is left as it is, without error.
        if (node instanceof NodeImpl) {
            ((NodeImpl) node).setReadOnly(readOnly, true);
        }
    }

    //=========================================
    // Recognized-namespace attributes
    //=========================================

    /**
     * @return the value of the attribute with the given local name in a recognized
     * namespace (SPIRIT/IP-XACT or PlatformExpress) on the element held by o, or null
     */
    public static String getRecognizedNSAttrValue(Object o, String localName) {
        return ComponentDocument.getRecognizedAttribute(getElementFromObject(o), localName);
    }

    /**
     * @return true if the element held by o has an attribute with the given local name
     * in a recognized namespace
     */
    public static boolean hasRecognizedNSAttr(Object o, String localName) {
        return getRecognizedNSAttrValue(o, localName) != null;
    }

    //=========================================
    // Configuration changes
    //=========================================

    // The one handler configuration changes are handed to, or null.
    private static PxConfigurationChangeHandler configurationChangeHandler;

    /**
     * Sets the handler that testConfigChange, notifyConfigChange and cancelConfigChange
     * hand the configuration changes to (null: none).
     */
    public static void setConfigurationChangeHandler(PxConfigurationChangeHandler handler) {
        configurationChangeHandler = handler;
    }

    /**
     * Tells the handler that a node is about to change, when the change is a change of
     * configuration: the node lies in a configurable element (one with a recognized
     * id attribute).
     * @return the configurable element that changes, or null when the change is not a
     * configuration change or there is no handler
     */
    public static Element testConfigChange(Node node) {
        // The field is read once into a local, so a concurrent setConfigurationChangeHandler
        // cannot make it null between the check and the call.
        PxConfigurationChangeHandler handler = configurationChangeHandler;
        if (handler == null) {
            return null;
        }
        Element element = ComponentDocument.getConfigurableElement(node);
        if (element == null) {
            return null;
        }
        try {
            handler.configurationChanging(element);
        } catch (RuntimeException e) {
            // Runtime exceptions pass through unchanged. Everything else, Errors included, is
            // wrapped in PxXMLException.
            throw e;
        } catch (Throwable e) {
            throw PxXMLException.newException(e.getMessage(), e);
        }
        return element;
    }

    /**
     * Tells the handler that the configuration change testConfigChange announced is done.
     */
    public static void notifyConfigChange(Element element) {
        PxConfigurationChangeHandler handler = configurationChangeHandler;
        if (element == null || handler == null) {
            return;
        }
        try {
            handler.configurationChanged(element);
        } catch (RuntimeException e) {
            throw e;
        } catch (Throwable e) {
            throw PxXMLException.newException(e.getMessage(), e);
        }
    }

    /**
     * Tells the handler that the configuration change testConfigChange announced did not
     * take place. Does nothing for null (no change was announced).
     */
    public static void cancelConfigChange(Element element) {
        PxConfigurationChangeHandler handler = configurationChangeHandler;
        if (element != null && handler != null) {
            // There is no try block here, so whatever configurationCancelled throws propagates as
            // is.
            handler.configurationCancelled(element);
        }
    }

    /**
     * @return the id of the configuration element held by o (its recognized id
     * attribute), or null
     */
    public static Object getConfigurationID(Object o) {
        return ComponentDocument.getId(getElementFromObject(o));
    }

    //=========================================
    // Reparsing
    //=========================================

    /**
     * Writes the document of a node out and parses it back in, so that the result is a
     * plain parsed document again (after transforms that built it in memory).
     * @return the new document
     */
    public static PxDataNode reparse(PxDataNode node) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The whole owner document is written, not just the subtree under node.
        new XMLDocument(getDocumentFromObject(node)).write(bos);
        try {
            // The result wraps a new document, so later edits to it do not reach the document node
            // came from.
            return new PxDataNodeImpl(new XMLDocument(new ByteArrayInputStream(bos.toByteArray()), 2).getDoc());
        } catch (SAXException e) {
            throw PxXMLException.newException(e.getMessage(), e);
        } catch (IOException e) {
            throw PxXMLException.newException(e.getMessage(), e);
        }
    }
}
