/*
 * Holds one named registry setting with a value and a display label; ComponentModel keeps these in
 * a list and uses equals to skip names already present. Equality and ordering look at the name
 * only, while hashCode also mixes in the value.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Messages;

public class SettingEntry implements Comparable {

    final InstallEngineState engine;

	String name;
	String value;
	String label;

	private static final String[] strings;

	public String getName() { return name; }
	public String getValue() {
		// A null value is replaced by the strings[2] constant and stored, so later calls return it
		// directly.
		if(null == value) value = strings[2];
		return value;
	}
	public String getLabel() { return label; }

	public void setLabel(String labelStr) {
		this.label =  labelStr;
	}

	public SettingEntry(InstallEngineState engine, String name,String value) {

		this.engine = engine;

		// initialize fields
		this.name = null; // Setting name
		this.value = strings[0]; // Setting value
		// The label defaults to the Messages text for strings[1]; the value default is overwritten
		// just below, even by null.
		this.label = Messages.getString(strings[1]);

		this.name = name;
		this.value = value;

	}

	public int compareTo(Object o) {

		int rc = 0;
		// A null argument compares as equal (0); otherwise names decide by natural String order.
		if (o != null) {
			rc = (name).compareTo(((SettingEntry)o).getName());
		}
		return rc;
	}

	public boolean equals(Object o) {
		boolean rc = false;
		if (o != null) {
           rc = (name).equals(((SettingEntry)o).getName());
		}
		return rc;
	}

	public int hashCode() {
		int hash = 1;
		hash = 31 * hash + name.hashCode();
		hash = 31 * hash + value.hashCode();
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
				case 0: ch ^= 22; break;
				case 1: ch ^= 11; break;
				case 2: ch ^= 43; break;
				case 3: ch ^= 91; break;
				default: ch ^= 102; break;
			}
			str1[idx] = ch;
		}
		return new String(str1).intern();
	}
}
