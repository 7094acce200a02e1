/*
 * A map whose iteration order callers can set explicitly. A hash index maps each key to its Entry
 * for lookups, while the same Entry objects are linked in a LinkedNodeList that fixes iteration
 * order. Every key in index must have its Entry in order, so put, remove and the iterator's remove
 * each update both structures. The two-argument put appends new keys and leaves existing ones in
 * place, while the three-argument put places the entry using an anchor key. entryIterator starts
 * list traversal at a given key.
 */
package com.raltetor.PlatformExpressImpl.util;

import com.raltetor.px.common.LinkedListNode;
import com.raltetor.px.common.LinkedNodeList;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class ReorderableHashMap<K, V> extends AbstractMap<K, V> {

	private class EntryIterator implements Iterator<Map.Entry<K, V>> {
		ListIterator<Entry> iterator;

		EntryIterator(ListIterator<Entry> iterator) {
			this.iterator = iterator;
		}

		/**
		 * ListIterator does not expose the last element returned, so stepping back and forward
		 * fetches it. This assumes the last move was next().
		 */
		public void remove() {
			Entry entry = null;

			if (iterator.hasPrevious()) {
				iterator.previous();
				entry = iterator.next();
			}

			// remove in list
			iterator.remove();

			// remove in map
			if (entry != null) {
				// Dropping the key from index keeps size() and get() in step with the list.
				index.remove(entry.getKey());
			}
		}

		public boolean hasNext() {
			return iterator.hasNext();
		}

		public Map.Entry<K, V> next() {
			return (Map.Entry<K, V>) iterator.next();
		}
	}

	public class Entry extends LinkedListNode<Entry> implements Map.Entry<K, V> {
		private K key;
		private V value;

		private Entry(K key, V value) {
			this.key = key;
			this.value = value;
		}

		public K getKey() {
			return key;
		}

		public V getValue() {
			return value;
		}

		public V setValue(V value) {
			V oldValue = getValue();
			this.value = value;
			return oldValue;
		}

		/**
		 * Keys are compared with equals and values by reference. A non-entry argument returns
		 * false through the ClassCastException.
		 */
		public boolean equals(Object o) {
			try {
				Map.Entry e = (Map.Entry) o;
				return (getKey() == null ? e.getKey() == null : getKey().equals(
						e.getKey()))
						&& (getValue() == null ? e.getValue() == null : getValue() == e.getValue());
			} catch (ClassCastException ex) {
				return false;
			}
		}

		/**
		 * Key hash XOR value hash, with null counted as 0.
		 */
		public int hashCode() {
			return (getKey() == null ? 0 : getKey().hashCode())
					^ (getValue() == null ? 0 : getValue().hashCode());
		}
	}

	/**
	 * Size comes from index and iteration from order, which is why both must hold the same
	 * entries.
	 */
	private class EntrySet extends AbstractSet<Map.Entry<K, V>> {
		public int size() {
			return index.size();
		}

		public Iterator<Map.Entry<K, V>> iterator() {
			return new EntryIterator(order.listIterator());
		}
	}

	/**
	 * Message used when the anchor equals the key being placed.
	 */
	private static final String anchorErrorMessage = decryptString(75, toXorChars(""));

	/**
	 * Key to its node, for constant-time lookup without walking the list.
	 */
	private Map<K, Entry> index;
	/**
	 * Defines iteration order and holds the same Entry objects as index.
	 */
	private LinkedNodeList<Entry> order;

	public ReorderableHashMap(int initialCapacity, float loadFactor) {
		// Capacity and load factor apply only to index; the list has no capacity.
		index = new HashMap<K, Entry>(initialCapacity, loadFactor);
		order = new LinkedNodeList<Entry>();
	}

	public ReorderableHashMap(int initialCapacity) {
		index = new HashMap<K, Entry>(initialCapacity);
		order = new LinkedNodeList<Entry>();
	}

	public ReorderableHashMap() {
		index = new HashMap<K, Entry>();
		order = new LinkedNodeList<Entry>();
	}

	public ReorderableHashMap(Map<K, V> t) {
		index = new HashMap<K, Entry>(t.size());
		order = new LinkedNodeList<Entry>();
		// AbstractMap.putAll calls put for each entry, so keys are appended in t's iteration
		// order.
		putAll(t);
	}

	public Set<Map.Entry<K, V>> entrySet() {
		return new EntrySet();
	}

	/**
	 * A missing key returns null, the same as a present key whose value is null.
	 */
	public V remove(Object key) {
		Entry entry = index.remove(key);
		if (entry == null) {
			return null;
		}
		// Unlinks the node from order after it has left index.
		entry.remove();
		return entry.getValue();
	}

	public V put(K key, V value) {
		Entry entry = index.get(key);
		// Only new keys are appended. Updating an existing key keeps its position.
		if (entry == null) {
			entry = new Entry(key, value);
			order.add(entry);
			index.put(key, entry);
			return null;
		}

		V oldValue = entry.getValue();
		entry.setValue(value);
		return oldValue;
	}

	public V put(K key, V value, K anchor) {
		String[] st = PxParameterListImpl.getStringTable();
		Entry entry = index.get(key);
		Entry anchorEntry = null;

		// find the anchor
		if (anchor != null) {
			// A key cannot be anchored to itself, and this is checked before any change is made.
			if (anchor.equals(key)) {
				throw new IllegalArgumentException(anchorErrorMessage);
			}
			// An anchor absent from the map leaves anchorEntry null, and null is passed to insert
			// as is.
			anchorEntry = index.get(anchor);
		}

		// entry may already exist
		V oldValue;
		if (entry == null) {
			entry = new Entry(key, value);
			index.put(key, entry);
			oldValue = null;
			entry.setValue(value);
		} else {
			oldValue = entry.getValue();
			entry.setValue(value);
		}

		// place entry into list
		order.insert(entry, anchorEntry);
		return oldValue;
	}

	public ListIterator<Entry> entryIterator(K key) {
		Entry entry = index.get(key);
		if (entry == null) {
			// Unknown keys fail here instead of yielding an iterator at an arbitrary position.
			throw new NoSuchElementException();
		}
		return order.listIterator(entry);
	}

	private static char[] toXorChars(String instr) {
		char[] strChars = instr.toCharArray();
		if (strChars.length < 2)
			strChars[0] ^= 59;
		return strChars;
	}

	/**
	 * Each char is XORed with si XOR a key chosen by its position modulo 7, and the decoded string
	 * is interned.
	 */
	private static String decryptString(int si, char[] buf) {
		for (int i = 0, ki = si; i < buf.length; i++) {
			char nextKey;
			int val = i % 7;
			if (val == 0) {
				nextKey = 24;
			} else if (val == 1) {
				nextKey = 19;
			} else if (val == 2) {
				nextKey = 48;
			} else if (val == 3) {
				nextKey = 117;
			} else if (val == 4) {
				nextKey = 66;
			} else if (val == 5) {
				nextKey = 18;
			} else {
				nextKey = 59;
			}
			char b = (char)(buf[i] ^ (ki ^ nextKey));
			buf[i] = b;
		}
		return new String(buf).intern();
	}

}
