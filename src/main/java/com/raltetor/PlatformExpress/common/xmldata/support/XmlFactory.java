package com.raltetor.PlatformExpress.common.xmldata.support;

import com.raltetor.PlatformExpress.common.xmldata.XmlEditElement;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlElement;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.px.internal.common.xmldata.DomElementNS;
import com.raltetor.px.internal.common.xmldata.ElementNSView;

import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Makes XML element data: references to DOM elements, copies and views.
 */
public class XmlFactory {

    private XmlFactory() {
    }

    /** @return an element that reads and writes the DOM element */
    public static XmlEditElement newDomReferenceNS(Element element) {
        return new DomElementNS(element);
    }

    /** @return an element that reads the DOM element by plain names */
    public static XmlElement newDomReference(Element element) {
        // Same object as newDomReferenceNS. The narrower type only limits what callers see.
        return new DomElementNS(element);
    }

    /** @return a read-only view of the element */
    public static XmlElementNS newUnmodifiableReferenceNS(XmlEditElementNS element) {
        return new ElementNSView(element);
    }

    /**
     * @return an element with the name, no attributes and no text, whose
     * children are (references to) the DOM elements
     */
    public static XmlElementNS newDomCollectionNS(List<Element> elements, String localName, String namespaceURL,
            String prefix) {
        // One reference per list element, in list order. An empty list gives an element with no
        // children.
        XmlElementNS[] children = new XmlElementNS[elements.size()];
        for (int i = 0; i < children.length; i++) children[i] = new DomElementNS(elements.get(i));
        return new ElementNSView(children, localName, namespaceURL, prefix);
    }

    /** @return the root element of a new DOM document */
    public static XmlEditElementNS newRootElementNS(String localName, String namespaceURL, String prefix) {
        Document document = newDocument();
        // A null or empty prefix gives an unprefixed name, e.g. ("a", "x") gives "x:a" and ("a",
        // "") gives "a".
        String qualified = prefix == null || prefix.length() == 0 ? localName : prefix + ":" + localName;
        // With a prefix, namespaceURL must not be null, or the DOM throws a NAMESPACE_ERR
        // DOMException.
        Element root = document.createElementNS(namespaceURL, qualified);
        // Appending makes it the document element, which getDocumentElement returns.
        document.appendChild(root);
        return new DomElementNS(root);
    }

    /** @return a new DOM document holding a copy of the element and its subtree */
    public static Document newDomDocument(XmlElementNS element) {
        Document document = newDocument();
        // The subtree is built detached and then appended as the only root.
        document.appendChild(copyInto(document, element));
        return document;
    }

    /** @return a copy of the element and its subtree, in a new DOM document */
    public static XmlElementNS newCopyNS(XmlElementNS element) {
        // The same editable copy as newEditCopyNS, handed out through the read interface.
        return newEditCopyNS(element);
    }

    /** @return an editable copy of the element and its subtree, in a new DOM document */
    public static XmlEditElementNS newEditCopyNS(XmlElementNS element) {
        return new DomElementNS(newDomDocument(element).getDocumentElement());
    }

    /**
     * Recursive deep copy. The depth of the recursion equals the depth of the tree. The element's
     * own text is added as one node after its children, so text that lay between children ends up
     * last.
     */
    private static Element copyInto(Document document, XmlElementNS source) {
        String prefix = source.getPrefix();
        String qualified = prefix == null || prefix.length() == 0 ? source.getName() : prefix + ":" + source.getName();
        Element copy = document.createElementNS(source.getNamespaceURL(), qualified);
        // Attribute names get the same prefix rule as element names. Values are read back by local
        // name and namespace.
        for (XmlQName name : source.getAttributeQNames()) {
            String p = name.getPrefix();
            copy.setAttributeNS(name.getNamespaceURL(),
                    p == null || p.length() == 0 ? name.getLocalName() : p + ":" + name.getLocalName(),
                    source.getAttribute(name.getLocalName(), name.getNamespaceURL()));
        }
        for (XmlElementNS child : source.getChildElementsNS())
            copy.appendChild(copyInto(document, child));
        String text = source.getValue();
        // Empty text adds no node, so an element with only children gets no empty text node.
        if (text != null && text.length() > 0) copy.appendChild(document.createTextNode(text));
        return copy;
    }

    private static Document newDocument() {
        try {
            // Names the Xerces implementation and loads it through this class's loader instead of
            // the JAXP lookup. If it is missing there, newInstance throws
            // FactoryConfigurationError. A new factory is made on each call, so none is shared
            // between threads.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(
                    "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl", XmlFactory.class.getClassLoader());
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            // The checked exception becomes unchecked, so the public methods need no throws
            // clause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
