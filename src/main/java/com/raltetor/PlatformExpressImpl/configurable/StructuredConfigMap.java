/*
 * Keeps structured configuration trees keyed by name and namespace, in the order they were added.
 * editStructure looks up a tree or creates a new PxStructConfigRoot, and getPersistentData hands
 * out wrapped read-only references. addStructureData copies incoming trees in. It uses
 * PxStructConfigFactory when a notifier is present and a plain editable copy otherwise.
 * removeStructure and contains work on the same keys. Without a notifier, editStructure refuses
 * every call.
 */
package com.raltetor.PlatformExpressImpl.configurable;

import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.configurable.PxStructureConfigurable;
import com.raltetor.PlatformExpressII.configurable.PxEditConfigStructure;
import com.raltetor.PlatformExpressImpl.design.PxHierComponentImpl;
import com.raltetor.px.internal.common.xmldata.XmlElementFactory;
import com.raltetor.px.internal.common.xmldata.XmlInternalFactory;
import com.raltetor.px.internal.common.xmldata.XmlQNameBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *  StructuredConfigMap - a container for complex configurations.
 *  Type-specific structured configs are held in maps.
 */
public class StructuredConfigMap implements PxEditConfigStructure {

	private PxStructContextNotify notifier;
	private PxStructureConfigurable configurable;
	/**
	 * Insertion-ordered, so getStructuredElementNames lists trees in the order they were added.
	 */
	private Map<NameKey, XmlEditElementNS> elements;
	/**
	 * Filled only by addStructureData, and only when the notifier is a PxHierComponentImpl. Its
	 * value is the elements map itself, not a copy, so later changes to elements show through it.
	 */
	private Map<PxStructureConfigurable, Map<NameKey,XmlEditElementNS>> elementsByConfigurable;
	/**
	 * Created lazily by getStructConfigFactory and reused afterwards.
	 */
	private XmlElementFactory factory;

	/**
	 *  NameKey - the name and namespace key of a structured config
	 */
	public static class NameKey {
		private String name;
		private String namespace;

		NameKey(String name) {
			if (name == null) 
				throw new NullPointerException();
			this.name = name;
		}

		NameKey(String name, String namespace) {
			this(name);
			this.namespace = namespace;
		}

		@Override
		public boolean equals (Object nameKey) {
			if (!(nameKey instanceof NameKey)) {
				return false;
			}
			if (!this.name.equals(((NameKey) nameKey).name)) {
				return false;
			}
			if (this.namespace == null) {
				return ((NameKey)nameKey).namespace == null;
			}
			return this.namespace.equals(((NameKey) nameKey).namespace);
		}

		@Override
		public int hashCode () {
			// Equal keys always hash alike. Unequal keys can collide: name "ab" with no namespace
			// and name "b" in namespace "a" both hash as "ab", and equals still tells them apart.
			if (this.namespace == null) {
				return this.name.hashCode();
			} else {
				return (this.namespace+this.name).hashCode();
			}
		}

	}

	public StructuredConfigMap(PxStructureConfigurable configurable, PxStructContextNotify notifier) {
		elements = new LinkedHashMap<>();
		elementsByConfigurable = new LinkedHashMap<>();
		this.configurable = configurable;
		this.notifier = notifier;
	}

	@Override
	public XmlEditElementNS editStructure(String name, String ns, String prefix, boolean exists) throws PxConfigurationException {
		// Without a notifier no tree can be edited, not even one already stored.
		if (notifier == null) 
			throw PxConfigurationException.newException(editErrorMessage);
		NameKey nk = new NameKey(name, ns);
		XmlEditElementNS ret = elements.get(nk);
		// A stored tree is returned whenever there is one. If there is none, null is returned
		// unless exists is true, in which case a new empty root is created and stored under the
		// key. Example: editStructure("x", null, p, false) on an empty map returns null and stores
		// nothing.
		if (ret != null || !exists) return ret;
		PxStructConfigRoot newOne = new PxStructConfigRoot(notifier, configurable, name, ns, prefix);
		elements.put(nk, newOne);
		return newOne;
	}

	@Override
	public XmlElementNS getPersistentData(String name, String namespace) {
		NameKey nk = new NameKey(name, namespace);
		XmlEditElementNS ret = elements.get(nk);
		if (ret == null) {
			return null;
		}
		// The stored tree is wrapped with XmlFactory.newUnmodifiableReferenceNS, so the caller
		// does not receive the editable element itself.
		return (XmlFactory.newUnmodifiableReferenceNS(ret));
		
	}

	@Override
	public boolean addStructureData(XmlElementNS structData) {
		NameKey nk = new NameKey(structData.getName(), structData.getNamespaceURL());
		// An existing key is never replaced; the call returns false and the stored tree stays as
		// it was.
		if (elements.containsKey(nk)) {
			return false;
		} else {
			XmlEditElementNS newElement = null;
			if (notifier == null) {
				// the copied element doesn't really care about who's responsible for changes
				newElement = XmlFactory.newEditCopyNS(structData);
			} 
			else {
				// if there's any kind of notifiers, use em...
				newElement = (XmlEditElementNS) XmlInternalFactory.copy(structData, this.getStructConfigFactory());
			}
			elements.put(nk, newElement);
			if (notifier != null) {
				if (notifier instanceof PxHierComponentImpl) {
					elementsByConfigurable.put((PxHierComponentImpl)notifier, elements);
				}
			}
		}
		return true;
	}

	@Override
	public boolean removeStructure(String name, String namespace) {
		NameKey nk = new NameKey(name, namespace);
		if (elements.remove(nk) != null) {
			return true;
		} 
		return false;
	}

	public XmlElementFactory getStructConfigFactory() {
		// The factory captures the notifier and configurable set by the constructor. Neither field
		// is reassigned, so one instance serves every copy.
		if (factory == null) {
			factory = new PxStructConfigFactory(notifier, configurable);
		}
		return factory;
	}

	public PxStructContextNotify getNotification() {
		return notifier;
	}

	public List<XmlQName> getStructuredElementNames() {
		// Builds a new list of fresh qualified names on each call, one per stored root, in
		// insertion order.
		List<XmlQName> names = new ArrayList<>(elements.size());
		for (XmlElementNS entry : elements.values()) {
			XmlQName thisone = new XmlQNameBase(entry.getName(), entry.getNamespaceURL(), entry.getPrefix());
			names.add(thisone);
		}
		return names;
	}

	public boolean contains(String name, String namespace) {
		NameKey nk = new NameKey(name, namespace);
		return (elements.containsKey(nk));
	}

	private static char[] toMaskedChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x2a;
		}
		return chars;
	}

	/**
	 * Each character is XORed with key XOR a position mask that repeats every seven characters,
	 * and the resulting string is interned.
	 */
	private static String unmask(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 60;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 43;
					break;
				case 4:
					mask = 114;
					break;
				case 5:
					mask = 87;
					break;
				default:
					mask = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	/**
	 * Computed once at class initialization and used as the message of the exception editStructure
	 * throws when there is no notifier.
	 */
	private static final String editErrorMessage = unmask(20, toMaskedChars(""));

}
