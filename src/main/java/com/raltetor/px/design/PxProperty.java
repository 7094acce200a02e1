package com.raltetor.px.design;

import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.px.common.XMLDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.xml.utils.PrefixResolverDefault;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A property: an element of a component, design or settings document, with its
 * child elements as child properties and its text as value.
 */
public class PxProperty {

    private final Element element;
    /**
     * Null when the property was made from a bare element; getDoc then looks the document up from
     * the element's owner document instead.
     */
    private final ComponentDocument document;

    public PxProperty(Element element) {
        this(element, null);
    }

    /** The root property of the document in a file. */
    public PxProperty(String filePath) throws SAXException, IOException {
        this(new ComponentDocument(filePath));
    }

    /** The root property of a document. */
    public PxProperty(ComponentDocument document) {
        this(document.getRoot(), document);
    }

    /**
     * Creates a new property named name: a child of parent, or, when parent is
     * null, the root of a new document.
     */
    public PxProperty(String name, PxProperty parent) {
        if (parent != null) {
            Element parentElement = parent.getElement();
            int index = name.indexOf(':');
            // A prefixed name such as "x:item" takes the namespace its prefix is bound to at the
            // parent; an unprefixed name takes the parent's own namespace.
            String namespace = index != -1 ? parentElement.lookupNamespaceURI(name.substring(0, index))
                                           : parentElement.getNamespaceURI();
            // appendChild returns the node it appended, so the new element is always the parent's
            // last child.
            element = (Element) parentElement.appendChild(
                    parentElement.getOwnerDocument().createElementNS(namespace, name));
            // Children share the parent's document reference, including a null one.
            document = parent.document;
        } else {
            document = new ComponentDocument(new XMLDocument().getDoc());
            // The root is created without a namespace, unlike children, which are created with
            // createElementNS.
            element = (Element) document.getDoc().appendChild(document.getDoc().createElement(name));
        }
    }

    private PxProperty(Element element, ComponentDocument document) {
        this.element = element;
        this.document = document;
    }

    private PxProperty wrap(Element e) {
        // A missing element becomes a null property, so lookups that find nothing return null.
        return e != null ? new PxProperty(e, document) : null;
    }

    private PxProperty[] wrap(List<Element> elements) {
        PxProperty[] result = new PxProperty[elements.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = wrap(elements.get(i));
        }
        return result;
    }

    /**
     * @return a property for each element (none for null), belonging to the given document,
     * or when that is null to each element's own document
     */
    public static PxProperty[] getPropertyList(Element[] elements, ComponentDocument document) {
        if (elements == null) {
            return new PxProperty[0];
        }
        PxProperty[] properties = new PxProperty[elements.length];
        for (int i = 0; i < elements.length; i++) {
            properties[i] = new PxProperty(elements[i], document);
        }
        return properties;
    }

    /**
     * @return "true" (any case) as true, anything else as false
     */
    public static boolean getBooleanValue(String value) {
        // Surrounding whitespace is ignored, so " TRUE " gives true; null gives false.
        return value != null && Boolean.parseBoolean(value.trim());
    }

    public Element getElement() {
        return element;
    }

    /**
     * @return the document of this property
     */
    public ComponentDocument getDoc() {
        return document != null ? document : ComponentDocument.getComponentDocument(element.getOwnerDocument());
    }

    public String getName() {
        return element.getNodeName();
    }

    public String getPrefix() {
        return element.getPrefix();
    }

    /**
     * @return the names of the elements from the root of the document down to this one,
     * each preceded by a slash
     */
    public String getPathName() {
        StringBuilder path = new StringBuilder();
        // The walk stops at the Document node, which is not an Element, so a root "a" with child
        // "b" gives "/a/b".
        for (Node node = element; node instanceof Element; node = node.getParentNode()) {
            path.insert(0, "/" + node.getNodeName());
        }
        return path.toString();
    }

    public String getValue() {
        // The text of all descendants is joined, so a property with child properties returns their
        // text as well.
        return element.getTextContent();
    }

    public void setValue(String value) {
        // This replaces all children, child properties included, with a single text node.
        element.setTextContent(value);
    }

    /**
     * @return the attribute's value, or null if there is none
     */
    public String getAttributeValue(String name) {
        // Unlike getAttribute, which returns "" both for an empty attribute and for a missing one,
        // an absent node here gives null.
        Attr attr = element.getAttributeNode(name);
        return attr != null ? attr.getValue() : null;
    }

    public PxProperty getParentProperty() {
        Node parent = element.getParentNode();
        // The root's parent is the Document, so the root has no parent property.
        return parent instanceof Element ? wrap((Element) parent) : null;
    }

    private List<Element> children(String name) {
        List<Element> children = new ArrayList<Element>();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Names are compared with their prefix, so "x:item" does not match "item"; a null name
            // matches every child element. Results are in document order.
            if (child instanceof Element && (name == null || name.equals(child.getNodeName()))) {
                children.add((Element) child);
            }
        }
        return children;
    }

    public PxProperty[] getChildProperties() {
        return wrap(children(null));
    }

    public PxProperty[] getChildProperties(String name) {
        return wrap(children(name));
    }

    /**
     * @return the first child property with the given name, or null
     */
    public PxProperty getChildProperty(String name) {
        List<Element> children = children(name);
        return children.isEmpty() ? null : wrap(children.get(0));
    }

    /**
     * @return the value of the first child property with the given name, or null
     */
    public String getChildValue(String name) {
        PxProperty child = getChildProperty(name);
        return child != null ? child.getValue() : null;
    }

    /**
     * @return the values of the child properties with the given name
     */
    public String[] getChildValues(String name) {
        List<Element> children = children(name);
        String[] values = new String[children.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = children.get(i).getTextContent();
        }
        return values;
    }

    private NodeList select(String path) {
        try {
            // Prefixes in the path resolve against the namespace declarations in scope at this
            // element.
            return XPathAPI.eval(element, path, new PrefixResolverDefault(element)).nodelist();
        } catch (TransformerException e) {
            // select declares no checked exceptions, so what newException returns is unchecked; it
            // carries this property's path.
            throw PxXMLException.newException(getPathName(), e);
        }
    }

    /**
     * @return the properties an XPath from this property selects
     */
    public PxProperty[] getPropertiesByPath(String path) {
        NodeList nodes = select(path);
        List<Element> elements = new ArrayList<Element>();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Text, attribute and other non-element results are dropped.
            if (nodes.item(i) instanceof Element) {
                elements.add((Element) nodes.item(i));
            }
        }
        return wrap(elements);
    }

    /**
     * @return the first property an XPath from this property selects, or null
     */
    public PxProperty getPropertyByPath(String path) {
        PxProperty[] properties = getPropertiesByPath(path);
        return properties.length > 0 ? properties[0] : null;
    }

    /**
     * @return the string value of an XPath expression evaluated from this property
     */
    public String getValueByExpression(String expression) {
        try {
            // str() turns any result into a string: for a node set that is the first node's string
            // value, and for an empty set it is "".
            return XPathAPI.eval(element, expression, new PrefixResolverDefault(element)).str();
        } catch (TransformerException e) {
            throw PxXMLException.newException(getPathName(), e);
        }
    }

    /**
     * @return the property of this document whose ID is id, or null
     */
    public PxProperty resolveId(String id) {
        Document doc = element.getOwnerDocument();
        // getElementById finds only attributes typed as IDs, through a DTD, a schema or
        // setIdAttribute; an attribute merely named "id" is not enough.
        return wrap(doc.getElementById(id));
    }
}
