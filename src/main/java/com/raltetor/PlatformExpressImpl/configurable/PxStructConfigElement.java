package com.raltetor.PlatformExpressImpl.configurable;

import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.px.internal.common.xmldata.XmlQNameBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An element of a structured configuration, kept in memory. Every change made through the
 * XmlEditElementNS methods is announced to the notifier of the tree's root
 * (PxStructConfigRoot) before and after it is made.
 */
public class PxStructConfigElement implements XmlEditElementNS {

	private final String localName;
	private final String namespaceURL;
	private final String prefix;
	private PxStructConfigElement parent;
	private final Map<XmlQName, String> attributes = new LinkedHashMap<XmlQName, String>();
	private final Map<XmlQName, String> attributePrefixes = new LinkedHashMap<XmlQName, String>();
	private final List<PxStructConfigElement> children = new ArrayList<PxStructConfigElement>();
	private String text;

	PxStructConfigElement(String locName, String nsUri, String prefix) {
		this.localName = locName;
		this.namespaceURL = nsUri;
		this.prefix = prefix;
	}

	/**
	 * An element without namespace; a name "prefix:local" keeps its prefix.
	 */
	PxStructConfigElement(String name) {
		// The split is at the first colon, so "a:b:c" gives prefix "a" and local name "b:c".
		int index = name.indexOf(':');
		this.localName = index != -1 ? name.substring(index + 1) : name;
		this.prefix = index != -1 ? name.substring(0, index) : null;
		this.namespaceURL = null;
	}

	/** @return the root of the tree this element is in */
	PxStructConfigRoot getRoot() {
		// Walks up the parent chain. In this class an element without a parent yields null, so a
		// detached subtree announces no changes.
		return parent != null ? parent.getRoot() : null;
	}

	/**
	 * @return a factory that builds elements announcing their changes to the notifier of
	 * this tree's root
	 */
	PxStructConfigFactory getFactory() {
		PxStructConfigRoot root = getRoot();
		// An unattached element gets a factory with a null notifier and a null configurable.
		return new PxStructConfigFactory(root != null ? root.getNotifier() : null,
				root != null ? root.getConfigurable() : null);
	}

	private void preChange() {
		PxStructConfigRoot root = getRoot();
		// Without a root or notifier the change still happens, just unannounced.
		if (root != null && root.getNotifier() != null) {
			root.notifyPreChange();
		}
	}

	private void postChange() {
		PxStructConfigRoot root = getRoot();
		if (root != null && root.getNotifier() != null) {
			root.notifyPostChange();
		}
	}

	//=========================================
	// Building (no announcements)
	//=========================================

	/** Sets an attribute (a null namespace for a plain name). */
	void addAttribute(String locName, String nsUri, String attrPrefix, String value) {
		XmlQName name = new XmlQNameBase(locName, nsUri, attrPrefix);
		// The LinkedHashMap keeps the first-set order. Re-setting an equal name replaces the value
		// but keeps both its position and its original key object.
		attributes.put(name, value);
		// The prefix is kept beside the key because a re-put does not replace the stored key.
		attributePrefixes.put(name, attrPrefix);
	}

	void setText(String string) {
		text = string;
	}

	/** Removes the attributes, children and text. */
	void clearContent() {
		attributes.clear();
		attributePrefixes.clear();
		for (PxStructConfigElement child : children) {
			// Detached children no longer reach this tree's root, so later edits on them are not
			// announced here.
			child.parent = null;
		}
		children.clear();
		text = null;
	}

	//=========================================
	// XmlElement / XmlElementNS
	//=========================================

	@Override
	public String getName() {
		return localName;
	}

	@Override
	public String getNamespaceURL() {
		return namespaceURL;
	}

	@Override
	public String getPrefix() {
		return prefix;
	}

	@Override
	public String getValue() {
		return text;
	}

	/** @return the attribute with that name (a plain name or "prefix:local"), or null */
	@Override
	public String getAttribute(String name) {
		for (Map.Entry<XmlQName, String> entry : attributes.entrySet()) {
			XmlQName qname = entry.getKey();
			String attrPrefix = attributePrefixes.get(qname);
			// An empty prefix counts as none. For example, prefix "xs" and local "type" give
			// "xs:type".
			String qualified = attrPrefix == null || attrPrefix.length() == 0
				? qname.getLocalName() : attrPrefix + ":" + qname.getLocalName();
			// The name must be non-null whenever any attribute exists.
			if (name.equals(qualified)) {
				return entry.getValue();
			}
		}
		return null;
	}

	@Override
	public String getAttribute(String locName, String nsUri) {
		return attributes.get(new XmlQNameBase(locName, nsUri, null));
	}

	@Override
	public String[] getAttributeNames() {
		List<String> names = new ArrayList<String>();
		for (XmlQName qname : attributes.keySet()) {
			String attrPrefix = attributePrefixes.get(qname);
			names.add(attrPrefix == null || attrPrefix.length() == 0
				? qname.getLocalName() : attrPrefix + ":" + qname.getLocalName());
		}
		return names.toArray(new String[names.size()]);
	}

	@Override
	public XmlQName[] getAttributeQNames() {
		List<XmlQName> names = new ArrayList<XmlQName>();
		for (XmlQName qname : attributes.keySet()) {
			// The key is rebuilt with the current prefix from attributePrefixes, not the one
			// stored in the key.
			names.add(new XmlQNameBase(qname.getLocalName(), qname.getNamespaceURL(), attributePrefixes.get(qname)));
		}
		return names.toArray(new XmlQName[names.size()]);
	}

	// Children with the local name (any for null) in the namespace (any when anyNamespace).
	private PxStructConfigElement[] children(String locName, String nsUri, boolean anyNamespace) {
		List<PxStructConfigElement> list = new ArrayList<PxStructConfigElement>();
		for (PxStructConfigElement child : children) {
			// A null local name matches every child.
			if (locName != null && !locName.equals(child.localName)) {
				continue;
			}
			// A null nsUri matches only children without a namespace, unless anyNamespace is set.
			if (!anyNamespace && !(nsUri == null ? child.namespaceURL == null : nsUri.equals(child.namespaceURL))) {
				continue;
			}
			list.add(child);
		}
		return list.toArray(new PxStructConfigElement[list.size()]);
	}

	private static PxStructConfigElement first(PxStructConfigElement[] elements) {
		return elements.length > 0 ? elements[0] : null;
	}

	@Override
	public PxStructConfigElement[] getChildElements() {
		return children(null, null, true);
	}

	@Override
	public PxStructConfigElement[] getChildElements(String name) {
		return children(name, null, true);
	}

	@Override
	public PxStructConfigElement getChildElement(String name) {
		return first(children(name, null, true));
	}

	@Override
	public PxStructConfigElement getChildElement(String locName, String nsUri) {
		return first(children(locName, nsUri, false));
	}

	@Override
	public PxStructConfigElement[] getChildElements(String locName, String nsUri) {
		return children(locName, nsUri, false);
	}

	@Override
	public PxStructConfigElement[] getChildElementsNS() {
		return getChildElements();
	}

	@Override
	public PxStructConfigElement[] getChildElementsNS(String locName) {
		// The NS variants search this element's own namespace.
		return children(locName, namespaceURL, false);
	}

	@Override
	public PxStructConfigElement getChildElementNS(String locName) {
		return first(children(locName, namespaceURL, false));
	}

	//=========================================
	// XmlEditElementNS (announced changes)
	//=========================================

	@Override
	public void setValue(String value) {
		// The pre-change announcement precedes the edit and the post-change one follows it. Keep
		// any new edit between the two.
		preChange();
		text = value;
		postChange();
	}

	@Override
	public void setAttribute(String name, String value) {
		preChange();
		// The attribute gets no namespace. "p:x" is stored with prefix "p" and local name "x".
		int index = name.indexOf(':');
		addAttribute(index != -1 ? name.substring(index + 1) : name, null,
				index != -1 ? name.substring(0, index) : null, value);
		postChange();
	}

	@Override
	public void setAttribute(String locName, String nsUri, String attrPrefix, String value) {
		preChange();
		addAttribute(locName, nsUri, attrPrefix, value);
		postChange();
	}

	@Override
	public PxStructConfigElement addChild(String locName, String nsUri, String childPrefix) {
		preChange();
		PxStructConfigElement child = new PxStructConfigElement(locName, nsUri, childPrefix);
		// Linking the parent lets the child's own later edits reach this tree's notifier.
		child.parent = this;
		children.add(child);
		postChange();
		return child;
	}

	@Override
	public PxStructConfigElement addChildNS(String locName) {
		// The new child inherits this element's namespace and prefix.
		return addChild(locName, namespaceURL, prefix);
	}

	@Override
	public void removeChild(XmlEditElementNS child) {
		// Removing an element that is not a child changes nothing and announces nothing.
		if (children.contains(child)) {
			preChange();
			// Only PxStructConfigElement instances are ever added, so the cast below holds for a
			// contained child.
			children.remove(child);
			((PxStructConfigElement) child).parent = null;
			postChange();
		}
	}

	@Override
	public PxStructConfigElement getParentEditElementNS() {
		return parent;
	}

	@Override
	public PxStructConfigElement getChildEditElement(String locName, String nsUri) {
		return getChildElement(locName, nsUri);
	}

	@Override
	public PxStructConfigElement[] getChildEditElements(String locName, String nsUri) {
		return getChildElements(locName, nsUri);
	}

	@Override
	public PxStructConfigElement getChildEditElementNS(String locName) {
		return getChildElementNS(locName);
	}

	@Override
	public PxStructConfigElement[] getChildEditElementsNS(String locName) {
		return getChildElementsNS(locName);
	}

	@Override
	public PxStructConfigElement[] getChildEditElementsNS() {
		return getChildElements();
	}
}
