package com.raltetor.px.common;

import com.raltetor.px.locator.IndexCreationException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.xpath.XPathAPI;
import org.apache.xpath.objects.XObject;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An XML document read into a DOM (namespace aware), with the file it was
 * read from and the indent used when it is written.
 */
public class XMLDocument {

    /**
     * Namespace of the xsi:schemaLocation and xsi:noNamespaceSchemaLocation attributes read by
     * getSchema.
     */
    private static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

    /** Start of the namespaces of the PlatformExpress schemas. */
    private static final String PX_NAMESPACE_START = "http://www.raltetor.com/platform_ex/Namespace/";

    /** Key of the object attached to an element by setUserData. */
    private static final String USER_DATA_KEY = XMLDocument.class.getName();

    /** A flag shared by all documents: null until setFlag is called. */
    private static String flag = null;

    private Document doc;
    /**
     * Null for documents not read from a file.
     */
    private String pathname;
    private int indent;

    /** An empty document. */
    public XMLDocument() {
        // The new document has no root. getRoot returns null until addChildElement is called with
        // a null parent.
        this.doc = newBuilder(null).newDocument();
        this.indent = 2;
    }

    /** Wraps an existing DOM document. */
    public XMLDocument(Document document) {
        this.doc = document;
        this.indent = 2;
    }

    /**
     * Reads a file.
     * @param pathname the file
     * @param indent indent used when the document is written
     */
    public XMLDocument(String pathname, int indent) throws SAXException, IOException {
        // Made absolute so getPathname and the resolver's base directory do not depend on relative
        // input.
        File file = new File(pathname).getAbsoluteFile();
        this.pathname = file.getPath();
        this.indent = indent;
        // Only documents read from a file get the resolver, because only they have a directory to
        // resolve entities against.
        this.doc = newBuilder(new PxEntityResolver(this.pathname)).parse(file);
    }

    /** Reads a file, written back with an indent of 2. */
    public XMLDocument(String pathname) throws SAXException, IOException {
        this(pathname, 2);
    }

    /** Reads a stream. */
    public XMLDocument(InputStream in, int indent) throws SAXException, IOException {
        this.indent = indent;
        // A stream has no system id, so relative entity references in it have no base directory.
        this.doc = newBuilder(null).parse(in);
    }

    /** Reads from a reader. */
    public XMLDocument(Reader in, int indent) throws SAXException, IOException {
        this.indent = indent;
        this.doc = newBuilder(null).parse(new InputSource(in));
    }

    private static DocumentBuilder newBuilder(PxEntityResolver resolver) {
        try {
            // Xerces' own DOM: callers use its DocumentImpl (user data, events, read-only nodes)
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(
                    "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl", XMLDocument.class.getClassLoader());
            // Needed for getLocalName, getNamespaceURI and lookupNamespaceURI. Without it, local
            // names are null and hasName matches only qualified names.
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            if (resolver != null) builder.setEntityResolver(resolver);
            return builder;
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * The live DOM: changes made to it change this document.
     */
    public Document getDoc() {
        return doc;
    }

    /** @return the root element, or null for an empty document */
    public Element getRoot() {
        return doc.getDocumentElement();
    }

    /** @return absolute path of the file the document was read from, or null */
    public String getPathname() {
        return pathname;
    }

    /**
     * @return the schema location named on the root element
     * (xsi:schemaLocation, else xsi:noNamespaceSchemaLocation), or null
     */
    public String getSchema() {
        Element root = getRoot();
        if (root == null) return null;
        // schemaLocation wins over noNamespaceSchemaLocation. Its whole value (namespace and
        // location pairs) is returned unsplit.
        if (root.hasAttributeNS(XSI_NAMESPACE, "schemaLocation"))
            return root.getAttributeNS(XSI_NAMESPACE, "schemaLocation");
        if (root.hasAttributeNS(XSI_NAMESPACE, "noNamespaceSchemaLocation"))
            return root.getAttributeNS(XSI_NAMESPACE, "noNamespaceSchemaLocation");
        return null;
    }

    /** Writes the document to a file. */
    public void write(String fileName) throws IOException {
        // An existing file is overwritten. If the transform fails, the file may be left partly
        // written.
        OutputStream out = new FileOutputStream(fileName);
        try {
            write(out);
        } finally {
            out.close();
        }
    }

    /** Writes the document to a stream, indented. */
    public void write(OutputStream out) {
        // The stream is not closed here; the caller owns it.
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The indent width is set through the Xalan output key, which the JDK's built-in
            // transformer also reads.
            transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", Integer.toString(indent));
            transformer.transform(new DOMSource(doc), new StreamResult(out));
        } catch (TransformerException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** @return a deep copy of the DOM document */
    public Document cloneDoc() {
        // The copy is independent of this document, but user data attached by setUserData is not
        // carried into it.
        return (Document) doc.cloneNode(true);
    }

    /**
     * Adds a new element (its prefix, if any, bound as at the parent) as
     * the last child of the parent, or as the root if the parent is null.
     * @return the new element
     */
    public Element addChildElement(String name, Element parent) {
        // E.g. "px:item" gives the prefix "px". A name without a colon uses the parent's default
        // namespace.
        int colon = name.indexOf(':');
        String prefix = colon < 0 ? null : name.substring(0, colon);
        // A prefix unbound at the parent, or any prefixed root, yields a null namespace, and
        // createElementNS then throws DOMException NAMESPACE_ERR.
        String namespace = parent == null ? null : parent.lookupNamespaceURI(prefix);
        Element child = doc.createElementNS(namespace, name);
        // A document holds one root element; appending a second throws DOMException.
        if (parent == null)
            doc.appendChild(child);
        else
            parent.appendChild(child);
        return child;
    }

    /**
     * Copies an element with its subtree into this document, as the last
     * child of the parent (or as the root if the parent is null); the
     * indexes are built this way.
     * @return the copy
     * @throws IndexCreationException the tree cannot be placed there
     */
    public Element addChildTree(Element tree, Element parent) throws IndexCreationException {
        try {
            // importNode copies the tree, so the source stays unchanged in its own document.
            Element copy = (Element) doc.importNode(tree, true);
            if (parent == null)
                doc.appendChild(copy);
            else
                parent.appendChild(copy);
            return copy;
        } catch (DOMException e) {
            throw new IndexCreationException(e.getMessage());
        }
    }

    /** Replaces the text of the element with the value. */
    public void setValue(Element element, String value) {
        // The next sibling is read first because removeChild unlinks the node from its siblings.
        for (Node n = element.getFirstChild(); n != null; ) {
            Node next = n.getNextSibling();
            // Only direct text and CDATA are removed; child elements and comments stay. A null
            // value just clears the text.
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                element.removeChild(n);
            n = next;
        }
        if (value != null) element.appendChild(doc.createTextNode(value));
    }

    /** @return the text directly inside the element ("" if none), or null for no element */
    public static String getValue(Element element) {
        // Only direct text counts: <a>x<b>y</b>z</a> gives "xz", unlike getTextContent, which
        // gives "xyz".
        if (element == null) return null;
        StringBuilder sb = new StringBuilder();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                sb.append(n.getNodeValue());
        }
        return sb.toString();
    }

    /** @return the attribute's value, or null if the element has no such attribute */
    public static String getAttribute(Element element, String name) {
        // DOM getAttribute returns "" for a missing attribute; hasAttribute tells missing apart
        // from empty.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    /** @return the child elements */
    public static Element[] getChildElements(Element element) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) list.add((Element) n);
        return list.toArray(new Element[list.size()]);
    }

    /** @return the child elements with the name (as written, or local name) */
    public static Element[] getChildElements(Element element, String name) {
        List<Element> list = new ArrayList<Element>();
        for (Element child : getChildElements(element))
            if (hasName(child, name)) list.add(child);
        return list.toArray(new Element[list.size()]);
    }

    /** @return the first child element with the name, or null */
    public static Element getChildElement(Element element, String name) {
        for (Element child : getChildElements(element))
            if (hasName(child, name)) return child;
        return null;
    }

    /** @return the text of the first child element with the name, or null */
    public static String getChildValue(Element element, String name) {
        return getValue(getChildElement(element, name));
    }

    private static boolean hasName(Element element, String name) {
        // The namespace is not checked: "name" matches both "px:name" and "other:name".
        return name.equals(element.getNodeName()) || name.equals(element.getLocalName());
    }

    /** @return the next sibling element, or null */
    public static Element getNextElement(Element element) {
        for (Node n = element.getNextSibling(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }

    /** @return the parent if it is an element, else null */
    public static Element getParentElement(Element element) {
        Node parent = element.getParentNode();
        return parent instanceof Element ? (Element) parent : null;
    }

    /** @return the elements among the nodes */
    public static Element[] toElements(NodeList nodes) {
        List<Element> list = new ArrayList<Element>();
        for (int i = 0; i < nodes.getLength(); i++)
            if (nodes.item(i) instanceof Element) list.add((Element) nodes.item(i));
        return list.toArray(new Element[list.size()]);
    }

    /** @return the child elements that pass the test */
    public static Element[] filterChildren(Element element, NodeTest test) {
        List<Element> list = new ArrayList<Element>();
        for (Element child : getChildElements(element))
            if (test.filter(child)) list.add(child);
        return list.toArray(new Element[list.size()]);
    }

    /** @return the descendant elements that pass the test, in document order */
    public static Element[] filterDescendents(Element element, NodeTest test) {
        List<Element> list = new ArrayList<Element>();
        // Depth-first in document order. The starting element itself is not tested, and matches
        // are still searched below.
        collectDescendents(element, test, list);
        return list.toArray(new Element[list.size()]);
    }

    private static void collectDescendents(Element element, NodeTest test, List<Element> list) {
        for (Element child : getChildElements(element)) {
            if (test.filter(child)) list.add(child);
            collectDescendents(child, test, list);
        }
    }

    /**
     * Evaluates an XPath expression at the node; prefixes resolve as
     * declared at the node.
     * @return the text of the first node selected, the string value of a
     * non node-set result, or null if no node is selected
     */
    public static String getXPathResult(Node node, String expression) {
        try {
            // A non node-set result (e.g. count(x)) makes this throw, so it is then evaluated
            // again as a string.
            Node found = (Node) newXPath(node).evaluate(expression, node, XPathConstants.NODE);
            // getTextContent joins all descendant text, not only direct text as getValue does.
            return found == null ? null : found.getTextContent();
        } catch (XPathExpressionException notANodeSet) {
            try {
                return newXPath(node).evaluate(expression, node);
            } catch (XPathExpressionException e) {
                throw new IllegalArgumentException(expression + ": " + e.getMessage(), e);
            }
        }
    }

    /** @return the first node the XPath expression selects at the node, or null */
    public static Node selectSingleNode(Node node, String expression) {
        try {
            return (Node) newXPath(node).evaluate(expression, node, XPathConstants.NODE);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException(expression + ": " + e.getMessage(), e);
        }
    }

    /** @return the result of the XPath expression at the node */
    public static XObject evalXPath(Node node, String expression) {
        try {
            // Xalan's XPathAPI, returning its raw XObject rather than a converted value.
            return XPathAPI.eval(node, expression);
        } catch (TransformerException e) {
            throw new IllegalArgumentException(expression + ": " + e.getMessage(), e);
        }
    }

    private static XPath newXPath(final Node node) {
        XPath xpath = XPathFactory.newInstance().newXPath();
        xpath.setNamespaceContext(new NamespaceContext() {
            @Override
            public String getNamespaceURI(String prefix) {
                // XPath passes "" for no prefix, whereas DOM lookup expects null for the default
                // namespace.
                return node.lookupNamespaceURI(prefix.length() == 0 ? null : prefix);
            }
            @Override
            public String getPrefix(String namespaceURI) {
                return node.lookupPrefix(namespaceURI);
            }
            @Override
            public Iterator<String> getPrefixes(String namespaceURI) {
                List<String> prefixes = new ArrayList<String>();
                // At most one prefix is reported, even when several are bound to the namespace.
                String prefix = node.lookupPrefix(namespaceURI);
                if (prefix != null) prefixes.add(prefix);
                return prefixes.iterator();
            }
        });
        return xpath;
    }

    /** @return true if the node's document uses a PlatformExpress namespace */
    public static boolean hasPxNamespace(Node node) {
        // getOwnerDocument returns null for a Document itself, hence the separate case.
        Document document = node instanceof Document ? (Document) node : node.getOwnerDocument();
        Element root = document == null ? null : document.getDocumentElement();
        // The whole document is scanned from its root, not only the node's subtree.
        return root != null && usesPxNamespace(root);
    }

    private static boolean usesPxNamespace(Element element) {
        if (element.getNamespaceURI() != null && element.getNamespaceURI().startsWith(PX_NAMESPACE_START))
            return true;
        for (int i = 0; i < element.getAttributes().getLength(); i++) {
            Node attribute = element.getAttributes().item(i);
            String value = attribute.getNodeValue();
            // A namespace declaration counts even if nothing in the document uses it.
            if ((attribute.getNamespaceURI() != null && attribute.getNamespaceURI().startsWith(PX_NAMESPACE_START))
                    || ("http://www.w3.org/2000/xmlns/".equals(attribute.getNamespaceURI())
                            && value != null && value.startsWith(PX_NAMESPACE_START)))
                return true;
        }
        // Stops at the first match; without one, every element is visited.
        for (Element child : getChildElements(element))
            if (usesPxNamespace(child)) return true;
        return false;
    }

    /** Attaches an object to the element. */
    public static void setUserData(Element element, Object data) {
        // One key for the whole class, so a second call replaces the earlier object. With no
        // handler, clones and imports do not carry the data.
        element.setUserData(USER_DATA_KEY, data, null);
    }

    /** @return the object attached to the node by setUserData, or null */
    public static Object getUserData(Node node) {
        return node.getUserData(USER_DATA_KEY);
    }

    /** Registers a DOM event listener on the node. */
    public static void addEventListener(Node node, String type, EventListener listener, boolean useCapture) {
        ((EventTarget) node).addEventListener(type, listener, useCapture);
    }

    /** Removes a DOM event listener from the node. */
    public static void removeEventListener(Node node, String type, EventListener listener, boolean useCapture) {
        ((EventTarget) node).removeEventListener(type, listener, useCapture);
    }

    /** Sets the flag shared by all documents. */
    public static void setFlag(String value) {
        // Static and shared: all four getters below return this one value.
        flag = value;
    }

    /** @return the shared flag (null until set) */
    public static String getControlFlag() {
        return flag;
    }

    /** @return the shared flag (null until set) */
    public static String getDebugFlag() {
        return flag;
    }

    /** @return the shared flag (null until set) */
    public static String getLocation() {
        return flag;
    }

    /** @return the shared flag (null until set) */
    public static String getProperties() {
        return flag;
    }
}
