/*
 * Gives static access to the user preferences document. The first call to getDataNode,
 * getPreference or getPreferences wraps that document in a data node, and the wrapper is reused
 * from then on. getPreference finds an element by its DOM ID, wraps it as a preference if its
 * local name matches, and caches the wrapper by name. getPreferences reads the list of preference
 * IDs from the data node and resolves each one through getPreference. The node and cache are
 * static, so every caller shares them.
 */
package com.raltetor.PlatformExpressImpl.util;

import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxDataWrapper;
import com.raltetor.PlatformExpressImpl.xml.PxDataNodeImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PxPreferences {
	private static PxDataNode dataNode;
	private static HashMap preferenceCache;
	private static final String[] names;

	// decode the packed string table; each part is prefixed by its length
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\n';
		int pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decryptString(36, toXorChars(packed.substring(pos, pos + partLength)));
			if ((pos += partLength) >= packedLength)
				break;
			partLength = packed.charAt(pos);
		}
		names = decoded;
	}

	/**
	 * Only the first call builds the wrapper. Later calls reuse it even if UserPreferences returns
	 * a different document afterwards.
	 */
	private static void initDataNode() {
		if (dataNode == null)
			dataNode = new PxDataNodeImpl(UserPreferences.getUserPreferences().getPreferencesDoc().getDoc());
	}
	
	public static PxDataNode getDataNode() {
		initDataNode();
		return dataNode;
	}
	
	public static PxPreference getPreference(String name) {
		initDataNode();
		if (preferenceCache == null) {
			preferenceCache = new HashMap();
		}
		// A cache hit returns at once, and the DOM lookup runs only on a miss.
		PxPreference pref = (PxPreference)preferenceCache.get(name);
		if (pref == null) {
			Document doc = ((Node)dataNode.getDataNode()).getOwnerDocument();
			// getElementById matches only attributes of ID type and returns null when nothing
			// matches.
			Element en = doc.getElementById(name);
			// An element with a different local name, or a missing element, yields null and is not
			// cached, so the lookup repeats on each later call for that name.
			if (en != null && names[0].equals(en.getLocalName())) {
				pref = new PxPreferenceImpl(en);
				preferenceCache.put(name, pref);
			}
		}
		return pref;
	}
	
	public static PxPreference[] getPreferences() {
		initDataNode();
		PxDataWrapper dw = PxDataWrapperFactoryImpl.getElement(getDataNode());
		// The value of each node named by names[1] is used as a preference ID.
		PxDataWrapper[] elts = dw.getNodes(names[1]);
		PxPreference[] res = new PxPreference[elts.length];
		String[] st = PxParameterListImpl.getStringTable();
		for (int i = 0; i < res.length; i++) {
			// IDs that do not resolve leave null slots, so callers must expect null elements in
			// the result.
			res[i] = getPreference(elts[i].getValue());
		}
		return res;
	}
	
	public static void save() {
		UserPreferences.getUserPreferences().saveDocuments();
	}
	
	private static char[] toXorChars(String instr) {
		char[] strChars = instr.toCharArray();
		if (strChars.length < 2)
			strChars[0] ^= 12;
		return strChars;
	}

	/**
	 * Each char is XORed with si XOR a key chosen by its position modulo 7, so the key sequence
	 * repeats every seven chars. The result is interned, so equal strings share one instance.
	 */
	private static String decryptString(int si, char[] buf) {
		for (int i = 0, ki = si; i < buf.length; i++) {
			char nextKey;
			int val = i % 7;
			if (val == 0) {
				nextKey = 23;
			} else if (val == 1) {
				nextKey = 82;
			} else if (val == 2) {
				nextKey = 121;
			} else if (val == 3) {
				nextKey = 72;
			} else if (val == 4) {
				nextKey = 121;
			} else if (val == 5) {
				nextKey = 1;
			} else {
				nextKey = 12;
			}
			char b = (char)(buf[i] ^ (ki ^ nextKey));
			buf[i] = b;
		}
		return new String(buf).intern();
	}
}
