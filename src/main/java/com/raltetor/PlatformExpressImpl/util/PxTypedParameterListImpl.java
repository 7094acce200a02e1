/*
 * Holds named parameters, each with a type string and a value string, in the order they were first
 * added. The list is filled either from child elements of a parameter-list element, whose
 * attributes give the name and type, or from model parameters whose values are resolved against a
 * configurable. The map is created only when the first parameter is stored. With no parameters,
 * the getters return null or an empty array. Values cannot be changed through setParameter, which
 * always throws.
 */
package com.raltetor.PlatformExpressImpl.util;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.util.PxTypedParameterList;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.configurable.PxConfigUtility;
import com.raltetor.PlatformExpressImpl.xml.XMLUtil;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.common.PxModelParameter;

import java.util.LinkedHashMap;
import java.util.Set;

public class PxTypedParameterListImpl implements PxTypedParameterList {
	/**
	 * Insertion order is what getParameterNames returns. Putting an existing name replaces its
	 * value but keeps its original position.
	 */
	LinkedHashMap parameters;

	private static final String[] keys;

	// decode the packed string table; each part is prefixed by its length
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\b';
		int pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decryptString(33, toXorChars(packed.substring(pos, pos + partLength)));
			if ((pos += partLength) >= packedLength)
				break;
			partLength = packed.charAt(pos);
		}
		keys = decoded;
	}
	
	/**
	 * Pairs the declared type with the value so that both can be looked up by one name.
	 */
	private class ParameterValue {
		String type;
		String value;

		ParameterValue(String type, String value) {
			this.type = type;
			this.value = value;
		}

		String getType() {
			return this.type;
		}

		String getValue() {
			return this.value;
		}
	}

	/**
	 * All children named paramElementName are collected. addParams skips any whose name attribute
	 * is missing or blank.
	 */
	public PxTypedParameterListImpl(PxElement paramListElt,
			String paramElementName) {
		PxElement[] params = paramListElt.getElements(paramElementName);
		this.addParams(params);
	}

	/**
	 * A null params array leaves the list empty.
	 */
	public PxTypedParameterListImpl(PxModelParameter[] params,
			PxConfigurable config) {
		String[] st = PxParameterListImpl.getStringTable();
		if (params != null) {
			for (int i = 0, n = params.length; i < n; i++) {
				PxModelParameter param = params[i];

				String name = param.getName();
				// The stored value is the one resolved against config, not the raw model value.
				String value = PxConfigUtility.getStringValue(config, param
						.getValue());
				String type = param.getDataType();
				if (parameters == null)
					parameters = new LinkedHashMap();
				// If a name repeats, the later value wins but keeps the earlier position.
				parameters.put(name, new ParameterValue(type, value));

			}
		}
	}

	/**
	 * Creates a new ParameterValue object for each element whose identifying
	 * attribute is a valid non-white string and adds it to the LinkedHashMap
	 * object "parameters".
	 * 
	 * @param params -
	 *            the parameter elements
	 */
	public void addParams(PxElement[] params) {
		String[] st = PxParameterListImpl.getStringTable();
		for (int i = 0, n = params.length; i < n; i++) {
			PxElement eltx = params[i];
			// The attribute read with keys[2] becomes the map key, and the one read with keys[0]
			// becomes the type.
			String istr = XMLUtil.getRecognizedNSAttrValue(eltx, keys[2]);
			String typestr = XMLUtil.getRecognizedNSAttrValue(eltx, keys[0]);
			// Only the name is checked, and the type is stored as read. The value is the element's
			// text, not an attribute.
			if (StringUtility.isValidNonWhiteString(istr)) {
				if (parameters == null)
					parameters = new LinkedHashMap();
				parameters
						.put(istr, new ParameterValue(typestr, eltx.getValue()));
			}
		}
	}

	public String getParameter(String name) {
		String value = null;
		// A null name returns null without touching the map.
		if (parameters != null && name != null) {
			ParameterValue param = (ParameterValue) parameters.get(name);
			if (param != null)
				value = param.getValue();
		}
		return value;
	}

	public String getParameterType(String name) {
		String type = null;
		if (parameters != null && name != null) {
			ParameterValue param = (ParameterValue) parameters.get(name);
			if (param != null)
				type = param.getType();
		}
		return type;
	}

	public String[] getParameterNames() {
		String[] names;
		if (parameters == null) {
			names = new String[0];
		} else {
			Set nameSet = parameters.keySet();
			// The returned array is new, so changing it does not affect the list.
			names = (String[]) nameSet.toArray(new String[0]);
		}
		return names;
	}

	public void setParameter(String name, String value)
			throws PxDesignException {
		// Always throws, with the message taken from keys[1].
		throw PxDesignException.newException(keys[1]);
	}

	private static char[] toXorChars(String instr) {
		char[] strChars = instr.toCharArray();
		if (strChars.length < 2)
			strChars[0] ^= 35;
		return strChars;
	}

	/**
	 * Each char is XORed with si XOR a key picked by its position modulo 7, and the result is
	 * interned.
	 */
	private static String decryptString(int si, char[] buf) {
		for (int i = 0, ki = si; i < buf.length; i++) {
			char nextKey;
			int val = i % 7;
			if (val == 0) {
				nextKey = 77;
			} else if (val == 1) {
				nextKey = 41;
			} else if (val == 2) {
				nextKey = 47;
			} else if (val == 3) {
				nextKey = 66;
			} else if (val == 4) {
				nextKey = 32;
			} else if (val == 5) {
				nextKey = 71;
			} else {
				nextKey = 35;
			}
			char b = (char)(buf[i] ^ (ki ^ nextKey));
			buf[i] = b;
		}
		return new String(buf).intern();
	}
}
