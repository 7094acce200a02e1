/*
 * Holds one named flag with a value and description; ComponentModel's flag list uses equals to
 * keep names unique. Equality, ordering and hashCode all use the name only, so two flags with the
 * same name and different values count as one.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.engine.repository.Product;

public class FlagEntry implements Comparable {

    final Product engine;

	String name;
	String value;
	String description;

	private static final String[] strings;

	public String getName() { return name; }
	public String getValue() {
		// A null value is replaced by the strings[0] constant and stored for later calls.
		if(null == value) value = strings[0];
		return value;
	}
	public String getDescription() { return description; }

	public void setDescription(String descr) {
		this.description =  descr;
	}

	public FlagEntry(Product engine, String name,String value) {

		this.engine = engine;

		// initialize fields
		this.name = null; // Flag name
		this.value = strings[1]; // Flag value
		// The description starts as a decoded constant; the value default from strings[1] is
		// overwritten below, even by null.
		this.description = strings[2];

		this.name = name;
		this.value = value;

	}

	public int compareTo(Object o) {

		int rc = 0;

		if (o != null) {
			rc = (name).compareTo(((FlagEntry)o).getName());
		}

		return rc;
	}

	public boolean equals(Object o) {

		boolean rc = false;

		if (o != null) {
           rc = (name).equals(((FlagEntry)o).getName());
		}

		return rc;
	}

	public int hashCode() {

		int hash = 7;

    	// A null name leaves the seed, so the hash is 7; otherwise it is 17*7 plus the name's
    	// hash.
    	if (null != name) {
    	   hash = 17 * hash + name.hashCode();
    	}

    	return hash;
    }

	static {
		String buf[] = new String[3];
		buf[0] = decode("");
		buf[1] = decode("");
		buf[2] = decode("");
		strings = buf;
	}

	// XOR-decodes a constant with this class's five-value key
	private static String decode(String str) {
		char[] str1 = str.toCharArray();
		for(int idx=0; idx<str1.length; idx++) {
			char ch = str1[idx];
			switch(idx%5) {
				case 0: ch ^= 89; break;
				case 1: ch ^= 52; break;
				case 2: ch ^= 65; break;
				case 3: ch ^= 121; break;
				default: ch ^= 126; break;
			}
			str1[idx] = ch;
		}
		return new String(str1).intern();
	}
}
