/*
 * Wraps a CaseKey together with a mutable label and group, tied to the owning ControlPackage. Two
 * entries are equal, and hash alike, exactly when their CaseKeys are equal, so label and group
 * never affect lookups in hashed collections.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.Serializable;

public class EntryKey implements Serializable  {
	private CaseKey key;

	private String label;

	private String group;

	final ControlPackage controlPackage;

	private static final  String DEFAULT_GROUP;

	public EntryKey(ControlPackage controlPackage, CaseKey key) {
		super();
		this.controlPackage = controlPackage;

		this.key = null;
		this.label = null;
		// The group starts as the shared DEFAULT_GROUP built in the static block. The key is
		// assigned afterwards and is stored as passed, even if it is null.
		this.group = EntryKey.DEFAULT_GROUP;

		this.key = key;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String describe() {
		return key.toString();
	}

	public String getLabel() {
		return label;
	}

	public void setGroup(String group) {
		this.group = group;
	}
	public String getGroup() {
		return group;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof EntryKey)) {
			return false;
		}
		EntryKey other = (EntryKey)o;
		// Only the key is compared. After clear() nulls the key, calling equals or hashCode throws
		// NullPointerException.
		return key.equals(other.key);
	}
	@Override
	public int hashCode() {
		// Adds the constant 119 to the key's hash, so it stays consistent with equals because both
		// use only the key.
		return 7 * 17 + key.hashCode();
	}

	public void clear() {
		// Only key and label are reset; group and controlPackage are kept.
		this.key = null;
		this.label = null;
	}

	// XOR-decodes the embedded default group string
	static  {
		String s = "";
		char[] chars = s.toCharArray();
		int count = 0;
		while (count < chars.length) {
			char c = chars[count];
			int mask = 0;
			// The mask cycles with period five over the char index: index 0 uses 63, index 4 uses
			// 4, and index 5 wraps back to 63.
			switch (count % 5) {
				case 0: {
					mask = 63;
					break;
				}
				case 1: {
					mask = 17;
					break;
				}
				case 2: {
					mask = 107;
					break;
				}
				case 3: {
					mask = 33;
					break;
				}
				default: {
					mask = 4;
					break;
				}
			}
			c ^= mask;
			chars[count] = c;
			count += 1;
		}
		s = (new String(chars)).intern();
		DEFAULT_GROUP = s;
	}
}
