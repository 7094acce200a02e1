/*
 * Runs two XPath tests against the document root and fails the document only in one combination:
 * keys[0] holds and keys[2] does not. In that case keys[1] is the message of the
 * SAXParseException. The keys are built once at class load by prepare and decode.
 */
package com.raltetor.px.design;

import com.raltetor.px.common.SchemaExtension;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.XPathAccelerator;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reports a parse error when the first XPath test on the document holds
 * and the second one does not.
 */
public class BusValidator implements SchemaExtension {
	public void validate(XMLDocument doc) throws SAXException {
		SAXException savex;
		XPathAccelerator xpa = new XPathAccelerator();
		try {
			// keys[0] is tested first, and a false result ends validation before keys[2] is
			// evaluated.
			if(!xpa.getXPathTest(doc.getRoot(), keys[0])) {
				return;
			}
			if(xpa.getXPathTest(doc.getRoot(), keys[2])) {
				return;
			}
			// The public id is null, and -1 marks line and column as unavailable; the document
			// path is the system id.
			throw new SAXParseException(keys[1],null,doc.getPathname(),-1,-1);

		} catch ( SAXException sax	) {
			// Both this parse exception and any SAXException from the XPath calls land here and
			// are rethrown unchanged.
			savex = sax;
		}
		throw unwrap(savex);
	}

	private static SAXException unwrap(SAXException param) {
		return param;
	}

	/**
	 * Options are ignored.
	 */
	public void setOptions(String[] parms) throws RuntimeException {
	}

	private static final String[] keys;
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int length = packed.length();
		char chunk = '\u0018';
		int pos = -1;
		while (true) {
			pos++;
			// Each chunk is a length char followed by that many chars, decoded with seed 99.
			decoded[count++] = decode(99, prepare(packed.substring(pos, pos + chunk)));
			if ((pos += chunk) >= length) {
				break;
			}
			chunk = packed.charAt(pos);
		}
		keys = decoded;
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x55;
		}
		return chars;
	}

	private static String decode(int seed, char[] chars) {
		// The mask index is i % 7, so char 7 reuses the mask of char 0 (77).
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 77;
				break;
			case 1:
				mask = 122;
				break;
			case 2:
				mask = 91;
				break;
			case 3:
				mask = 2;
				break;
			case 4:
				mask = 11;
				break;
			case 5:
				mask = 31;
				break;
			default:
				mask = 85;
				break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ mask));
		}
		return new String(chars).intern();
	}

}
