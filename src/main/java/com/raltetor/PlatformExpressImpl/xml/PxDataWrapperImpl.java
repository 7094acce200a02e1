package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.xml.PxDataWrapper;
import com.raltetor.PlatformExpress.xml.PxDataWrapperFactory;
import com.raltetor.PlatformExpress.xml.PxPrefixResolver;
import com.raltetor.PlatformExpress.xml.PxPrefixSet;
import com.raltetor.PlatformExpress.xml.PxXMLException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.xml.utils.PrefixResolver;
import org.apache.xml.utils.PrefixResolverDefault;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

/**
 * The wrapper a PxDataWrapperFactoryImpl puts around a DOM node; the base of the
 * container and element wrappers.
 */
public class PxDataWrapperImpl implements PxDataWrapper {

	/** Node user data: the cache of the wrappers of its children. */
	private static final String CHILD_CACHE_KEY = PxDataWrapperImpl.class.getName();

	protected Node domNode;
	protected PxDataWrapperFactoryImpl factory;

	/** True for a wrapper whose changes are not configuration changes (a copy). */
	boolean isCopy;

	protected PxDataWrapperImpl(Node node, PxDataWrapperFactoryImpl factory) {
		this(node, factory, true);
	}

	/**
	 * @param bCfgPossible false when changes through this wrapper are no configuration
	 * changes (the wrapper is treated as a copy)
	 */
	protected PxDataWrapperImpl(Node node, PxDataWrapperFactoryImpl factory, boolean bCfgPossible) {
		this.domNode = node;
		this.factory = factory;
		// isCopy is the inverse of bCfgPossible. The two-argument constructor passes true, so
		// ordinary wrappers are not copies.
		this.isCopy = !bCfgPossible;
	}

	protected PxDataWrapperImpl() {
	}

	/**
	 * A name split at its prefix, with the namespace the prefix stands for.
	 */
	static final class NameBlock {
		final String prefix;
		final String localName;
		final String namespaceURI;

		NameBlock(String prefix, String localName, String namespaceURI) {
			this.prefix = prefix;
			this.localName = localName;
			this.namespaceURI = namespaceURI;
		}
	}

	/**
	 * Resolves a name: a prefix is looked up on the node, then in the factory's prefix
	 * set; a name without prefix takes the namespace of the node.
	 */
	NameBlock resolveName(String name) {
		int index = name.indexOf(':');
		if (index == -1) {
			// A name without a prefix takes the node's own namespace, not the default namespace in
			// scope. For example, "size" under an element in namespace N resolves to N.
			return new NameBlock(null, name, domNode.getNamespaceURI());
		}
		String prefix = name.substring(0, index);
		// Bindings in scope on the node win. The factory's prefix set is asked only when the node
		// has none, and the namespace may still end up null.
		String namespace = domNode.lookupNamespaceURI(prefix);
		if (namespace == null && factory != null && factory.getPrefixResolver() instanceof PxPrefixSet) {
			namespace = ((PxPrefixSet) factory.getPrefixResolver()).getNS(prefix);
		}
		return new NameBlock(prefix, name.substring(index + 1), namespace);
	}

	/**
	 * The wrappers of a node's children, shared by all wrappers of the node and dropped
	 * when the node's subtree changes.
	 */
	static final class ChildCache implements EventListener {
		/**
		 * Null means the array has not been built yet or was dropped by a subtree change.
		 */
		private PxDataWrapper[] children;

		void reset() {
			children = null;
		}

		@Override
		public void handleEvent(Event event) {
			reset();
		}
	}

	ChildCache getChildCache() {
		// Kept as user data on the DOM node, so every wrapper of one node shares a single cache.
		ChildCache cache = (ChildCache) domNode.getUserData(CHILD_CACHE_KEY);
		if (cache == null) {
			cache = new ChildCache();
			// No handler is registered, so nothing runs when the node is cloned, imported or
			// renamed.
			domNode.setUserData(CHILD_CACHE_KEY, cache, null);
			// Only event-target nodes get the listener. On any other node a change never resets
			// the cache.
			if (domNode instanceof EventTarget) {
				((EventTarget) domNode).addEventListener("DOMSubtreeModified", cache, false);
			}
		}
		return cache;
	}

	/**
	 * @return the wrappers of the node's children (elements, comments, processing
	 * instructions, text)
	 */
	PxDataWrapper[] getChildWrappers() {
		ChildCache cache = getChildCache();
		if (cache.children == null) {
			List<PxDataWrapper> children = new ArrayList<PxDataWrapper>();
			for (Node child = domNode.getFirstChild(); child != null; child = child.getNextSibling()) {
				children.add(factory.newWrapper(child));
			}
			cache.children = children.toArray(new PxDataWrapper[children.size()]);
		}
		// Returns a clone so callers cannot change the shared array. The wrappers inside are the
		// same objects on every call until a reset.
		return cache.children.clone();
	}

	/** @return the document of the node (the node itself for a document) */
	Document ownerDocument() {
		return domNode instanceof Document ? (Document) domNode : domNode.getOwnerDocument();
	}

	/** @return the DOM name of the node kind ("#document", "#comment", ...) or the element name */
	String getNodeType() {
		// Interned, so the result is == to equal string literals such as "#document".
		return domNode.getNodeName().intern();
	}

	//=========================================
	// PxDataWrapper
	//=========================================

	@Override
	public Object getDataNode() {
		return domNode;
	}

	@Override
	public PxDataWrapperFactory getFactory() {
		return factory;
	}

	@Override
	public String getValue() {
		return domNode.getTextContent();
	}

	/**
	 * @return wrappers of the nodes an XPath from this node selects
	 */
	@Override
	public PxDataWrapper[] getNodes(String xPath) throws PxXMLException {
		PxPrefixResolver resolver = factory != null ? factory.getPrefixResolver() : null;
		// A Document has no namespace declarations of its own, so prefixes are resolved from its
		// root element. The XPath itself is still evaluated from domNode.
		Node context = domNode instanceof Document ? ((Document) domNode).getDocumentElement() : domNode;
		PrefixResolver prefixResolver = resolver instanceof PxPrefixResolverInternal
			? ((PxPrefixResolverInternal) resolver).getResolver(context)
			: new PrefixResolverDefault(context);
		try {
			NodeList nodes = XPathAPI.eval(domNode, xPath, prefixResolver).nodelist();
			PxDataWrapper[] result = new PxDataWrapper[nodes.getLength()];
			for (int i = 0; i < result.length; i++) {
				result[i] = factory.newWrapper(nodes.item(i));
			}
			return result;
		} catch (TransformerException e) {
			throw PxXMLException.newException(e);
		}
	}
}
