package com.raltetor.px.internal.common.xmldata;

import com.raltetor.PlatformExpress.common.xmldata.XmlEditElement;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.PlatformExpress.common.xmldata.XmlReference;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An element that reads and writes a DOM element directly.
 */
public class DomElementNS implements XmlEditElement, XmlReference {

    /**
     * DOM puts xmlns declarations in this namespace. Attributes in it are declarations, not data.
     */
    private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";

    private final Element element;

    public DomElementNS(Element element) {
        this.element = element;
    }

    @Override
    public Object getDataNode() {
        return element;
    }

    @Override
    public String getName() {
        // Elements created without namespace support have a null local name, so the node name,
        // prefix included, is used instead.
        return element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
    }

    @Override
    public String getNamespaceURL() {
        return element.getNamespaceURI();
    }

    @Override
    public String getPrefix() {
        return element.getPrefix();
    }

    @Override
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        // Only direct text and CDATA children are joined. Text inside child elements and comment
        // text are left out.
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                sb.append(n.getNodeValue());
        return sb.toString();
    }

    @Override
    public void setValue(String value) {
        for (Node n = element.getFirstChild(); n != null; ) {
            // The next sibling is read before removal, because removeChild detaches n and clears
            // its sibling link.
            Node next = n.getNextSibling();
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                element.removeChild(n);
            n = next;
        }
        // A null value clears the text without adding an empty node. Child elements are kept
        // either way.
        if (value != null) element.appendChild(element.getOwnerDocument().createTextNode(value));
    }

    @Override
    public String getAttribute(String name) {
        // DOM getAttribute returns an empty string for a missing attribute, so hasAttribute is
        // checked first to return null instead.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    @Override
    public String getAttribute(String localName, String namespaceURL) {
        return element.hasAttributeNS(namespaceURL, localName) ? element.getAttributeNS(namespaceURL, localName) : null;
    }

    @Override
    public String[] getAttributeNames() {
        List<String> names = new ArrayList<String>();
        // Qualified names, prefix included, with namespace declarations left out.
        for (Attr a : attributes()) names.add(a.getName());
        return names.toArray(new String[names.size()]);
    }

    @Override
    public XmlQName[] getAttributeQNames() {
        List<XmlQName> names = new ArrayList<XmlQName>();
        for (Attr a : attributes())
            names.add(new XmlQNameBase(a.getLocalName() != null ? a.getLocalName() : a.getName(),
                    a.getNamespaceURI(), a.getPrefix()));
        return names.toArray(new XmlQName[names.size()]);
    }

    /** The attributes, without namespace declarations. */
    private List<Attr> attributes() {
        List<Attr> list = new ArrayList<Attr>();
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Attr a = (Attr) map.item(i);
            // Checks the namespace and the name both, so declarations are dropped even when the
            // parser did not put them in the xmlns namespace.
            if (!XMLNS_NAMESPACE.equals(a.getNamespaceURI()) && !a.getName().equals("xmlns")
                    && !a.getName().startsWith("xmlns:"))
                list.add(a);
        }
        return list;
    }

    @Override
    public void setAttribute(String name, String value) {
        element.setAttribute(name, value);
    }

    @Override
    public void setAttribute(String localName, String namespaceURL, String prefix, String value) {
        // A null or empty prefix gives an unprefixed name. For example, prefix "spirit" and name
        // "id" give "spirit:id".
        String qualified = prefix == null || prefix.length() == 0 ? localName : prefix + ":" + localName;
        element.setAttributeNS(namespaceURL, qualified, value);
    }

    /** Child elements; a null name matches any, a name matches the local name (or the name as written). */
    private List<DomElementNS> children(String localName, String namespaceURL, boolean anyNamespace) {
        List<DomElementNS> list = new ArrayList<DomElementNS>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            DomElementNS child = new DomElementNS((Element) n);
            // A name matches either the local name or the node name, so both "name" and
            // "spirit:name" find a child written as spirit:name.
            if (localName != null && !localName.equals(child.getName()) && !localName.equals(n.getNodeName()))
                continue;
            // A null on both sides counts as equal, so a null URI matches only children that have
            // no namespace.
            if (!anyNamespace && !same(namespaceURL, n.getNamespaceURI())) continue;
            list.add(child);
        }
        return list;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public DomElementNS[] getChildElements() {
        // Element children only. Text, comments and processing instructions are skipped.
        List<DomElementNS> l = children(null, null, true);
        return l.toArray(new DomElementNS[l.size()]);
    }

    @Override
    public DomElementNS[] getChildElements(String name) {
        List<DomElementNS> l = children(name, null, true);
        return l.toArray(new DomElementNS[l.size()]);
    }

    @Override
    public DomElementNS getChildElement(String name) {
        List<DomElementNS> l = children(name, null, true);
        // First match in document order, or null when there is none.
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public DomElementNS[] getChildElements(String localName, String namespaceURL) {
        List<DomElementNS> l = children(localName, namespaceURL, false);
        return l.toArray(new DomElementNS[l.size()]);
    }

    @Override
    public DomElementNS getChildElement(String localName, String namespaceURL) {
        List<DomElementNS> l = children(localName, namespaceURL, false);
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public DomElementNS[] getChildElementsNS() {
        return getChildElements();
    }

    @Override
    public DomElementNS[] getChildElementsNS(String localName) {
        // Searches in this element's own namespace, so a child with the same name in another
        // namespace is not found.
        return getChildElements(localName, getNamespaceURL());
    }

    @Override
    public DomElementNS getChildElementNS(String localName) {
        return getChildElement(localName, getNamespaceURL());
    }

    @Override
    public DomElementNS getChildEditElement(String localName, String namespaceURL) {
        // Read and edit lookups return the same wrapper type, so the edit variants just delegate.
        return getChildElement(localName, namespaceURL);
    }

    @Override
    public DomElementNS[] getChildEditElements(String localName, String namespaceURL) {
        return getChildElements(localName, namespaceURL);
    }

    @Override
    public DomElementNS getChildEditElementNS(String localName) {
        return getChildElementNS(localName);
    }

    @Override
    public DomElementNS[] getChildEditElementsNS(String localName) {
        return getChildElementsNS(localName);
    }

    @Override
    public DomElementNS[] getChildEditElementsNS() {
        return getChildElements();
    }

    @Override
    public DomElementNS addChild(String localName, String namespaceURL, String prefix) {
        String qualified = prefix == null || prefix.length() == 0 ? localName : prefix + ":" + localName;
        // Created through the owner document because appendChild rejects a node from another
        // document.
        Element child = element.getOwnerDocument().createElementNS(namespaceURL, qualified);
        element.appendChild(child);
        return new DomElementNS(child);
    }

    @Override
    public DomElementNS addChildNS(String localName) {
        // Takes this element's namespace and prefix, so the new child is written with the same
        // prefix.
        return addChild(localName, getNamespaceURL(), getPrefix());
    }

    @Override
    public void removeChild(XmlEditElementNS child) {
        // The argument must wrap a DOM node that is a child of this element. Otherwise a
        // ClassCastException or a DOMException is thrown.
        element.removeChild((Node) ((XmlReference) child).getDataNode());
    }

    @Override
    public DomElementNS getParentEditElementNS() {
        Node parent = element.getParentNode();
        // Null at the top, because the parent of the document element is the Document, which is
        // not an Element.
        return parent instanceof Element ? new DomElementNS((Element) parent) : null;
    }

    /** Wrappers of the same DOM element are equal. */
    @Override
    public boolean equals(Object other) {
        // Compares the DOM node by identity, because each lookup makes a new wrapper for the same
        // node.
        return other instanceof DomElementNS && ((DomElementNS) other).element == element;
    }

    @Override
    public int hashCode() {
        // Identity hash, to agree with equals.
        return System.identityHashCode(element);
    }
}
