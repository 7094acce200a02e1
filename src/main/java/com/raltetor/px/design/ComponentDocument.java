package com.raltetor.px.design;

import com.raltetor.px.common.NodeTest;
import com.raltetor.px.common.Path;
import com.raltetor.px.common.XMLDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.xerces.dom.NodeImpl;
import org.apache.xml.utils.PrefixResolverDefault;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.xml.sax.SAXException;

/**
 * The XML document of a component, design or settings file.
 * <p>
 * Configurable elements are the elements with an <code>id</code> attribute in a
 * recognized namespace (SPIRIT/IP-XACT or PlatformExpress); their
 * <code>resolve</code> attribute gives their type (user, dependent, generated,
 * immediate). A restricted document is read-only; a configurable element in it is
 * "touched" (made modifiable, its initial content kept as its initializer) before it
 * is configured, and "reset" back to its initializer.
 */
public class ComponentDocument extends XMLDocument {

    /** Start of the SPIRIT and IP-XACT namespaces. */
    private static final String[] RECOGNIZED_NAMESPACE_STARTS = {
        "http://www.spiritconsortium.org/XMLSchema/SPIRIT/",
        "http://www.accellera.org/XMLSchema/",
        "http://www.raltetor.com/platform_ex/Namespace/"
    };

    /** Recognized attribute naming a configurable element. */
    private static final String ID_ATTRIBUTE = "id";

    /** Recognized attribute giving how an element's value is resolved. */
    private static final String RESOLVE_ATTRIBUTE = "resolve";

    /** Recognized attribute holding the XPath a dependent element's value is computed by. */
    private static final String DEPENDENCY_ATTRIBUTE = "dependency";

    /** The resolve type of an element the user configures directly. */
    private static final String RESOLVE_USER = "user";

    /** The resolve type of an element whose value depends on others. */
    private static final String RESOLVE_DEPENDENT = "dependent";

    /** Attribute (no namespace) marking a configured element. */
    public static final String CONFIGURED_ATTRIBUTE = "configured";

    /** Document user data: the ComponentDocument of a DOM document. */
    private static final String DOCUMENT_KEY = ComponentDocument.class.getName();

    /** Element user data: the initial state of a touched element. */
    private static final String INITIAL_STATE_KEY = ComponentDocument.class.getName() + ".initial";

    /** Element user data: the XPath of an element when setPermanentXPath was called. */
    private static final String PERMANENT_XPATH_KEY = ComponentDocument.class.getName() + ".xpath";

    /**
     * Null for documents not read through a search path; getLibraryLocation then returns null.
     */
    private Path searchPath;
    /**
     * Set only by the DOMSubtreeModified listener and cleared only by clearChanged.
     */
    private boolean changed;

    /** Wraps an existing DOM document. */
    public ComponentDocument(Document document) {
        super(document);
        register();
    }

    /** Reads a file. */
    public ComponentDocument(String pathname) throws SAXException, IOException {
        super(pathname);
        register();
    }

    /**
     * Reads a file that lies in one of the libraries of a search path.
     */
    public ComponentDocument(String pathname, Path searchPath) throws SAXException, IOException {
        this(pathname, 2, searchPath);
    }

    /**
     * Reads a file that lies in one of the libraries of a search path.
     * @param indent indent used when the document is written
     */
    public ComponentDocument(String pathname, int indent, Path searchPath) throws SAXException, IOException {
        super(pathname, indent);
        this.searchPath = searchPath;
        register();
    }

    // Makes this the ComponentDocument of its DOM document and follows its changes.
    private void register() {
        // markIds runs first. The user data entry lets getComponentDocument return this wrapper.
        // Change tracking needs a DOM with events; without them, changed is never set.
        Document doc = getDoc();
        if (getRoot() != null) {
            markIds(getRoot());
        }
        doc.setUserData(DOCUMENT_KEY, this, null);
        if (doc instanceof EventTarget) {
            XMLDocument.addEventListener(doc, "DOMSubtreeModified", new EventListener() {
                @Override
                public void handleEvent(Event event) {
                    changed = true;
                }
            }, false);
        }
    }

    // Declares the recognized id attributes as the IDs of their elements (as the schemas
    // do), so that Document.getElementById and the XPath id() function find them.
    private static void markIds(Element element) {
        // setIdAttributeNode fails on a read-only node, so read-only subtrees are left as they
        // are. This is why restrict marks ids before making the tree read-only.
        if (element instanceof NodeImpl && ((NodeImpl) element).getReadOnly()) {
            return;
        }
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            if (ID_ATTRIBUTE.equals(attr.getLocalName()) && isRecognizedNamespace(attr.getNamespaceURI())) {
                element.setIdAttributeNode(attr, true);
            }
        }
        for (Element child : getChildElements(element)) {
            markIds(child);
        }
    }

    /**
     * @return the ComponentDocument of a DOM document: the last one made for it, or a new one
     */
    public static ComponentDocument getComponentDocument(Document document) {
        Object doc = document.getUserData(DOCUMENT_KEY);
        // A new wrapper registers itself, so later calls return it.
        return doc instanceof ComponentDocument ? (ComponentDocument) doc : new ComponentDocument(document);
    }

    /**
     * @return the child of the root element with the given name, or null
     */
    public Element getChildElement(String name) {
        Element root = getRoot();
        return root != null ? getChildElement(root, name) : null;
    }

    /**
     * @return the string value of an XPath expression evaluated from the document
     */
    public String getXPathResult(String expression) {
        return getXPathResult(getDoc(), expression);
    }

    /** @return true if the document changed since it was read or clearChanged was called */
    public boolean isChanged() {
        return changed;
    }

    public void clearChanged() {
        changed = false;
    }

    /**
     * @return the entry of the search path the document's file lies under (its library),
     * or null
     */
    public String getLibraryLocation() {
        return searchPath != null && getPathname() != null ? searchPath.whichPath(getPathname()) : null;
    }

    /**
     * Names the schema of the document on its root element: xsi:schemaLocation for a root
     * in a namespace, else xsi:noNamespaceSchemaLocation.
     */
    public void setSchema(String schema) {
        // Precondition: the document has a root element; with no root this throws
        // NullPointerException.
        Element root = getRoot();
        String xsi = "http://www.w3.org/2001/XMLSchema-instance";
        if (root.getNamespaceURI() != null) {
            root.setAttributeNS(xsi, "xsi:schemaLocation", schema);
        } else {
            root.setAttributeNS(xsi, "xsi:noNamespaceSchemaLocation", schema);
        }
    }

    /**
     * Makes the document read-only and computes the values of its dependent elements.
     * @throws PropertyStructureException if a dependent value cannot be computed
     */
    public void restrict() throws PropertyStructureException {
        Element root = getRoot();
        if (root == null) {
            return;
        }
        // Ids have to be declared before the tree becomes read-only.
        markIds(root);
        if (root instanceof NodeImpl) {
            ((NodeImpl) root).setReadOnly(true, true);
        }
        // Every dependent element gets its computed text now. The first expression that fails
        // stops the rest.
        for (Element element : filterDescendents(root, new NodeTest() {
            @Override
            public boolean filter(Element el) {
                return RESOLVE_DEPENDENT.equals(getElementType(el));
            }
        })) {
            new DependentText(element);
        }
    }

    /**
     * Records the XPath of every element, so that it stays the element's XPath when the
     * document changes later.
     */
    public void setPermanentXPath() {
        Element root = getRoot();
        if (root != null) {
            setPermanentXPath(root, "");
        }
    }

    private static void setPermanentXPath(Element element, String parentPath) {
        // Position counts earlier siblings with the same node name, 1-based as in XPath. The third
        // b under the second a of root r gets "/r[1]/a[2]/b[3]". Node names keep their prefix.
        int position = 1;
        for (Node sibling = element.getPreviousSibling(); sibling != null; sibling = sibling.getPreviousSibling()) {
            if (sibling instanceof Element && sibling.getNodeName().equals(element.getNodeName())) {
                position++;
            }
        }
        String path = parentPath + "/" + element.getNodeName() + "[" + position + "]";
        // The recorded path is not updated when elements are moved or inserted later.
        element.setUserData(PERMANENT_XPATH_KEY, path, null);
        for (Element child : getChildElements(element)) {
            setPermanentXPath(child, path);
        }
    }

    /**
     * @return the XPath recorded for the element by setPermanentXPath, or null
     */
    public static String getPermanentXPath(Element element) {
        return (String) element.getUserData(PERMANENT_XPATH_KEY);
    }

    /**
     * @return the element of this document whose recognized id is id, or null
     */
    public Element getElementByID(final String id) {
        Element root = getRoot();
        if (root == null || id == null) {
            return null;
        }
        // The root is tested first. If several descendants match, the first one filterDescendents
        // returns wins.
        if (id.equals(getId(root))) {
            return root;
        }
        Element[] found = filterDescendents(root, new NodeTest() {
            @Override
            public boolean filter(Element el) {
                return id.equals(getId(el));
            }
        });
        return found.length > 0 ? found[0] : null;
    }

    /**
     * @return the configurable elements of this document that are configured
     */
    public Element[] getModifiedConfigurableElements() {
        Element root = getRoot();
        if (root == null) {
            return new Element[0];
        }
        return filterDescendents(root, new NodeTest() {
            @Override
            public boolean filter(Element el) {
                return getId(el) != null && isConfigured(el);
            }
        });
    }

    //=========================================
    // Recognized attributes
    //=========================================

    private static boolean isRecognizedNamespace(String namespace) {
        if (namespace == null) {
            return false;
        }
        // This is a prefix match, so every schema version under these bases counts.
        for (String start : RECOGNIZED_NAMESPACE_STARTS) {
            if (namespace.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the value of the element's attribute with the given local name in a
     * recognized namespace (SPIRIT/IP-XACT or PlatformExpress), or null
     */
    public static String getRecognizedAttribute(Element element, String localName) {
        if (element == null) {
            return null;
        }
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            // An unprefixed attribute has no namespace and is never recognized. If several
            // attributes match, the first in attribute order is returned.
            if (localName.equals(attr.getLocalName()) && isRecognizedNamespace(attr.getNamespaceURI())) {
                return attr.getValue();
            }
        }
        return null;
    }

    /** @return the recognized id of the element, or null */
    public static String getId(Element element) {
        return getRecognizedAttribute(element, ID_ATTRIBUTE);
    }

    /** @return the resolve type of the element (user, dependent, ...), or null */
    public static String getElementType(Element element) {
        return getRecognizedAttribute(element, RESOLVE_ATTRIBUTE);
    }

    /** @return true if the user configures the element directly (resolve type user) */
    public static boolean isDirectlyConfigurable(Element element) {
        return RESOLVE_USER.equals(getElementType(element));
    }

    /**
     * @return the configurable element (one with a recognized id) the node is or lies in,
     * or null
     */
    public static Element getConfigurableElement(Node node) {
        for (Node n = node; n != null; n = n.getParentNode()) {
            if (n instanceof Element && getId((Element) n) != null) {
                return (Element) n;
            }
            // An Attr has no parent node, so the walk jumps to its owner element and continues
            // from that element's parent.
            if (n instanceof Attr) {
                n = ((Attr) n).getOwnerElement();
                if (n == null) {
                    return null;
                }
                if (getId((Element) n) != null) {
                    return (Element) n;
                }
            }
        }
        return null;
    }

    //=========================================
    // Configured state
    //=========================================

    // What a touched element was before it was configured.
    private static final class InitialState {
        final Element initializer;
        final List<Element> children;
        final boolean readOnly;

        InitialState(Element element) {
            // The deep clone is taken before touch sets the configured attribute, so the
            // initializer never carries it.
            initializer = (Element) element.cloneNode(true);
            children = new ArrayList<Element>();
            // Keeps the original child nodes, not copies, so getAddedChildElements can tell them
            // apart from later additions.
            for (Element child : getChildElements(element)) {
                children.add(child);
            }
            readOnly = element instanceof NodeImpl && ((NodeImpl) element).getReadOnly();
        }
    }

    /** @return true if the element is configured (touched and not reset) */
    public static boolean isConfigured(Element element) {
        return "true".equals(element.getAttributeNS(null, CONFIGURED_ATTRIBUTE));
    }

    /**
     * Marks the element configured: keeps its initial content as its initializer and
     * makes it modifiable. Does nothing for an element already configured.
     */
    public static void touch(Element element) {
        if (isConfigured(element)) {
            return;
        }
        InitialState state = new InitialState(element);
        element.setUserData(INITIAL_STATE_KEY, state, null);
        // Read-only is cleared for the whole subtree before the attribute is set, because setting
        // it on a read-only node would fail.
        if (state.readOnly) {
            ((NodeImpl) element).setReadOnly(false, true);
        }
        element.setAttributeNS(null, CONFIGURED_ATTRIBUTE, "true");
    }

    /**
     * Gives a configured element back its initial content (attributes, text and children)
     * and its read-only state, and marks it not configured.
     */
    public static void reset(Element element) {
        InitialState state = (InitialState) element.getUserData(INITIAL_STATE_KEY);
        if (state == null) {
            // An element marked configured but without an initial state, such as one read from a
            // file, only loses its configured mark.
            if (isConfigured(element)) {
                element.removeAttributeNS(null, CONFIGURED_ATTRIBUTE);
            }
            return;
        }
        // Removing children and attributes fails on a read-only node, so this has to come first.
        if (element instanceof NodeImpl) {
            ((NodeImpl) element).setReadOnly(false, true);
        }
        while (element.getFirstChild() != null) {
            element.removeChild(element.getFirstChild());
        }
        NamedNodeMap attributes = element.getAttributes();
        while (attributes.getLength() > 0) {
            element.removeAttributeNode((Attr) attributes.item(0));
        }
        Document doc = element.getOwnerDocument();
        NamedNodeMap initial = state.initializer.getAttributes();
        for (int i = 0; i < initial.getLength(); i++) {
            // importNode copies the attributes, so the initializer stays intact for getInitializer
            // until the state is dropped.
            element.setAttributeNodeNS((Attr) doc.importNode(initial.item(i), true));
        }
        element.removeAttributeNS(null, CONFIGURED_ATTRIBUTE);
        for (Node child = state.initializer.getFirstChild(); child != null; child = child.getNextSibling()) {
            element.appendChild(doc.importNode(child, true));
        }
        // The restored attributes are new nodes without the ID flag, so ids are declared again
        // before read-only is restored.
        markIds(element);
        // With the state dropped, getInitializer returns the element itself and
        // getAddedChildElements returns nothing.
        element.setUserData(INITIAL_STATE_KEY, null, null);
        if (state.readOnly) {
            ((NodeImpl) element).setReadOnly(true, true);
        }
    }

    /**
     * @return the element's initial content: for a configured element the copy kept when it
     * was touched, else the element itself
     */
    public static Element getInitializer(Element element) {
        InitialState state = (InitialState) element.getUserData(INITIAL_STATE_KEY);
        return state != null ? state.initializer : element;
    }

    /**
     * @return the child elements of a configured element that were added after it was
     * touched (none for an element not configured)
     */
    public static Element[] getAddedChildElements(Element element) {
        InitialState state = (InitialState) element.getUserData(INITIAL_STATE_KEY);
        List<Element> added = new ArrayList<Element>();
        if (state != null) {
            for (Element child : getChildElements(element)) {
                // Only nodes absent from the recorded list are reported; original children removed
                // since touch do not show up.
                if (!state.children.contains(child)) {
                    added.add(child);
                }
            }
        }
        return added.toArray(new Element[added.size()]);
    }

    /**
     * The value of a dependent element: computed from the XPath in its recognized
     * dependency attribute and put in as the element's text.
     */
    public static class DependentText {

        /**
         * Computes the element's value and puts it in as its text.
         * @throws PropertyStructureException if the expression cannot be evaluated
         */
        public DependentText(Element element) throws PropertyStructureException {
            String expression = getRecognizedAttribute(element, DEPENDENCY_ATTRIBUTE);
            if (expression == null) {
                return;
            }
            String value;
            try {
                // Evaluated relative to the element, with prefixes resolved from the element's
                // in-scope namespace declarations. str() gives the XPath string value.
                value = XPathAPI.eval(element, expression, new PrefixResolverDefault(element)).str();
            } catch (TransformerException e) {
                throw new PropertyStructureException(expression + ": " + e.getMessage());
            }
            // Read-only is lifted just for the write and then put back.
            boolean readOnly = element instanceof NodeImpl && ((NodeImpl) element).getReadOnly();
            if (readOnly) {
                ((NodeImpl) element).setReadOnly(false, true);
            }
            // setTextContent replaces all of the element's children with one text node.
            element.setTextContent(value);
            if (readOnly) {
                ((NodeImpl) element).setReadOnly(true, true);
            }
        }
    }
}
