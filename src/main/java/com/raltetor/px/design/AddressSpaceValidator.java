/*
 * Validates each address space element under the document root as a schema extension. For each
 * element, it reads the boolean named by one key and then the child element named by another. Any
 * PxXMLException from these reads comes out of validate as a SAXException. The element, attribute
 * and child names come from the keys table, which the static initializer builds once through
 * prepare and decode.
 */
package com.raltetor.px.design;

import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxSchemaDefs;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.common.SchemaExtension;
import com.raltetor.px.common.XMLDocument;

import org.xml.sax.SAXException;

/** Schema extension that validates address space elements.
  */
public class AddressSpaceValidator implements SchemaExtension, PxSchemaDefs {
	public void validate(XMLDocument doc) throws SAXException {
		boolean go = PropertyStructureException.isCheckingEnabled();
		// Wraps the document root and collects every element named by the first key.
		PxElement[] addspcs = ((PxDataWrapperFactoryImpl) PxDataWrapperFactoryImpl.getInternal())
				.newWrapper(doc.getRoot()).getElements(keys[0]);
		// with the flag set the first element is taken before the bounds check
		boolean first = go;
		for (int i = 0; first || i < addspcs.length; i++, first = false) {
			PxElement addspc = addspcs[i];
			try {
				// An element whose boolean is true is skipped only when checking is off; with
				// checking on, every element reaches the child lookup.
				if (addspc.getBoolean(keys[1]) && !go) {
					continue;
				}
				addspc.getElement(keys[2]);
			} catch ( PxXMLException sax	) {
				// The XML error becomes the cause, so callers only ever see a SAXException.
				throw unwrap(new SAXException(sax));
			}
		}
	}

	private static SAXException unwrap(SAXException param) {
		return param;
	}

	/**
	 * No options are read; the call has no effect.
	 */
	public void setOptions(String[] parms) throws RuntimeException {
	}

	private static final String[] keys;
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int length = packed.length();
		char chunk = '*';
		int pos = -1;
		while (true) {
			pos++;
			// The first chunk length is the initial chunk value; each later length is the char
			// just after the previous chunk, which pos++ steps over before the next substring.
			decoded[count++] = decode(60, prepare(packed.substring(pos, pos + chunk)));
			if ((pos += chunk) >= length) {
				break;
			}
			chunk = packed.charAt(pos);
		}
		keys = decoded;
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		// A one-char chunk is XORed once more with 0x5b before decode runs.
		if (chars.length < 2) {
			chars[0] ^= 0x5b;
		}
		return chars;
	}

	/**
	 * XORs each char with seed ^ mask, where the mask repeats every seven chars, and interns the
	 * result.
	 */
	private static String decode(int seed, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 32;
				break;
			case 1:
				mask = 98;
				break;
			case 2:
				mask = 48;
				break;
			case 3:
				mask = 2;
				break;
			case 4:
				mask = 62;
				break;
			case 5:
				mask = 13;
				break;
			default:
				mask = 91;
				break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ mask));
		}
		return new String(chars).intern();
	}

}
