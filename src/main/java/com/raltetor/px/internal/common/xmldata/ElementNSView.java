package com.raltetor.px.internal.common.xmldata;

import com.raltetor.PlatformExpress.common.xmldata.XmlElement;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only access to an element (no edit methods are reachable through
 * it or its children), or a synthetic element holding given children.
 */
public class ElementNSView implements XmlElementNS {

    private final XmlElementNS target;
    /**
     * Exactly one of target and collection is non-null. The name fields are used only for a
     * collection.
     */
    private final XmlElementNS[] collection;
    private final String localName;
    private final String namespaceURL;
    private final String prefix;

    /** A read-only view of the element. */
    public ElementNSView(XmlElementNS target) {
        this.target = target;
        this.collection = null;
        this.localName = null;
        this.namespaceURL = null;
        this.prefix = null;
    }

    /** An element with the name, no attributes and no text, whose children are the given elements. */
    public ElementNSView(XmlElementNS[] children, String localName, String namespaceURL, String prefix) {
        this.target = null;
        // The array is kept as given, not copied, so later changes to it show through.
        this.collection = children;
        this.localName = localName;
        this.namespaceURL = namespaceURL;
        this.prefix = prefix;
    }

    private static XmlElementNS[] views(XmlElementNS[] elements) {
        XmlElementNS[] result = new XmlElementNS[elements.length];
        // Each child is wrapped too, so edit methods stay out of reach at every depth.
        for (int i = 0; i < elements.length; i++) result[i] = new ElementNSView(elements[i]);
        return result;
    }

    private static XmlElementNS view(XmlElementNS element) {
        return element == null ? null : new ElementNSView(element);
    }

    /** Children of a collection, selected by local name (null: any) and namespace. */
    private XmlElementNS[] select(String name, String ns, boolean anyNamespace) {
        List<XmlElementNS> list = new ArrayList<XmlElementNS>();
        for (XmlElementNS c : collection) {
            if (name != null && !name.equals(c.getName())) continue;
            // A null namespace selects only children whose namespace is null.
            if (!anyNamespace && !(ns == null ? c.getNamespaceURL() == null : ns.equals(c.getNamespaceURL()))) continue;
            list.add(c);
        }
        // Selected children are wrapped on the way out, so a collection never hands back an
        // editable element.
        return views(list.toArray(new XmlElementNS[list.size()]));
    }

    private static XmlElementNS first(XmlElementNS[] elements) {
        return elements.length == 0 ? null : elements[0];
    }

    @Override
    public String getName() {
        return target != null ? target.getName() : localName;
    }

    @Override
    public String getNamespaceURL() {
        return target != null ? target.getNamespaceURL() : namespaceURL;
    }

    @Override
    public String getPrefix() {
        return target != null ? target.getPrefix() : prefix;
    }

    @Override
    public String getValue() {
        // A collection has no text, so its value is an empty string rather than null.
        return target != null ? target.getValue() : "";
    }

    @Override
    public String getAttribute(String name) {
        return target != null ? target.getAttribute(name) : null;
    }

    @Override
    public String getAttribute(String name, String ns) {
        return target != null ? target.getAttribute(name, ns) : null;
    }

    @Override
    public String[] getAttributeNames() {
        return target != null ? target.getAttributeNames() : new String[0];
    }

    @Override
    public XmlQName[] getAttributeQNames() {
        return target != null ? target.getAttributeQNames() : new XmlQName[0];
    }

    @Override
    public XmlElement[] getChildElements() {
        // Same children as getChildElementsNS, returned under the wider type.
        return getChildElementsNS();
    }

    @Override
    public XmlElement[] getChildElements(String name) {
        if (target == null) return select(name, null, true);
        XmlElement[] children = target.getChildElements(name);
        XmlElement[] result = new XmlElement[children.length];
        for (int i = 0; i < children.length; i++)
            result[i] = children[i] instanceof XmlElementNS ? view((XmlElementNS) children[i]) : children[i];
        return result;
    }

    @Override
    public XmlElement getChildElement(String name) {
        XmlElement[] children = getChildElements(name);
        return children.length == 0 ? null : children[0];
    }

    @Override
    public XmlElementNS getChildElement(String name, String ns) {
        // For a collection the namespace must match exactly, unlike getChildElement(name), which
        // ignores it.
        return target != null ? view(target.getChildElement(name, ns)) : first(select(name, ns, false));
    }

    @Override
    public XmlElementNS[] getChildElements(String name, String ns) {
        return target != null ? views(target.getChildElements(name, ns)) : select(name, ns, false);
    }

    @Override
    public XmlElementNS[] getChildElementsNS() {
        return target != null ? views(target.getChildElementsNS()) : select(null, null, true);
    }

    @Override
    public XmlElementNS[] getChildElementsNS(String name) {
        // Uses this element's own namespace. For a collection, that is the namespace given at
        // construction.
        return getChildElements(name, getNamespaceURL());
    }

    @Override
    public XmlElementNS getChildElementNS(String name) {
        return getChildElement(name, getNamespaceURL());
    }
}
