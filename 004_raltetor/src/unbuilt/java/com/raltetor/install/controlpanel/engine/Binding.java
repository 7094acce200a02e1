/*
 * Pairs a Listener with one reference of four kinds (ScriptKey, ManifestEntry, InstallFile or
 * EntryKey) and an index that picks a display label. Each constructor stores the listener, the
 * index and its one reference, leaving the other three null until a setter fills them. getLabel
 * reads the listener's labels array when the index is in range and builds a fallback string from
 * decodedPrefix and the number otherwise.
 */
package com.raltetor.install.controlpanel.engine;

public class Binding {
	final Listener listener;
	/**
	 * Defaults to 3, the same value the two-argument constructors pass, so without setIndex the
	 * label comes from listener.labels[3].
	 */
	private int index = 3;
	private ScriptKey pageRef = null; 
	private ManifestEntry objectRef = null; 
	private InstallFile listRef = null; 
	private EntryKey nodeRef = null; 
	private static final String decodedPrefix = decode("");

	// Restores a string stored in XOR-obfuscated form.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			// The key cycles through five values by position, so characters 0 and 5 use the same
			// key; applying XOR with the same key twice gives back the original character.
			switch (i % 5) {
				case 0:
					key = 43;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public Binding(Listener dispatch, ScriptKey toStore) {
		this(dispatch,toStore,3);
	}
	public Binding(Listener dispatch, ScriptKey toStore, int location) {
		listener = dispatch;
		this.index = location;
		this.pageRef = toStore;
	}
	public ScriptKey getPageRef() {
		return pageRef;
	}
	public void setPageRef(ScriptKey pageRef) {
		this.pageRef = pageRef;
	}
	public Binding(Listener dispatch, ManifestEntry objectRef) {
		this(dispatch,objectRef,3);
	}
	public Binding(Listener dispatch, ManifestEntry objectRef, int location) {
		listener = dispatch;
		this.index = location;
		this.objectRef = objectRef;
	}
	public ManifestEntry getObjectRef() {
		return objectRef;
	}
	public void setObjectRef(ManifestEntry objectRef) {
		this.objectRef = objectRef;
	}
	public Binding(Listener dispatch, InstallFile productRef) {
		this(dispatch,productRef,3);
	}
	public Binding(Listener dispatch, InstallFile productRef, int location) {
		listener = dispatch;
		this.index = location;
		this.listRef = productRef;
	}
	public InstallFile getListRef() {
		return listRef;
	}
	public void setListRef(InstallFile listRef) {
		this.listRef = listRef;
	}
	public Binding(Listener dispatch, EntryKey nodeRef) {
		this(dispatch,nodeRef,3);
	}
	public Binding(Listener dispatch, EntryKey nodeRef, int location) {
		listener = dispatch;
		this.index = location;
		this.nodeRef = nodeRef;
	}
	public EntryKey getNodeRef() {
		return nodeRef;
	}
	public void setNodeRef(EntryKey nodeRef) {
		this.nodeRef = nodeRef;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getLabel() {
		// Only 0 to 3 index the labels array; any other value, for example -1 or 7, yields
		// decodedPrefix followed by that number, such as the prefix plus "7".
		if(index < 0 || index >= 4) {
			return new String(decodedPrefix+index+"");
		} else {
			return listener.labels[index];
		}
	}
}
