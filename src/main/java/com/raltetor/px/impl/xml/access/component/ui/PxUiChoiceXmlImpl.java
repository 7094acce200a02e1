/*
 * Builds a choice model from an XML element: the constructor reads an id attribute and wraps each
 * child element, in document order, in a PxUiChoiceElementXmlImpl, and the getters return those
 * fields. The attribute names come from lookupStrings, which the static initializer fills once at
 * class load, before any constructor can run.
 */
package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiChoiceElementXml;
import com.raltetor.px.xml.access.component.ui.PxUiChoiceXml;

public class PxUiChoiceXmlImpl implements PxUiChoiceXml {

	private String                choiceId;
	private PxUiChoiceElementXml[] uiChoiceElements;

	public PxUiChoiceXmlImpl( XmlElementNS e ) {
		super();
		int initState = PxUiContainerElementXmlImpl.getInitValue();
		// Table entry 1 is passed as the first argument and entry 0 as the second.
		choiceId = e.getAttribute( lookupStrings[1], lookupStrings[0] );
		XmlElementNS[] XmlElems = e.getChildElementsNS();
		uiChoiceElements = new PxUiChoiceElementXml[XmlElems.length];
		// with an init value of zero the first child is read before the bounds check
		for ( int i = 0; ( initState == 0 && i == 0 )
				|| i < XmlElems.length; uiChoiceElements[i] = new PxUiChoiceElementXmlImpl( XmlElems[i++] ) ) {
		}

	}

	@Override
	public String getId() {
		return choiceId;
	}

	@Override
	public PxUiChoiceElementXml[] getUiChoiceElements() {
		return this.uiChoiceElements;
	}

	private static final String[] lookupStrings;
	// Decodes the obfuscated string table.
	static {
		// The packed text is cut into length-prefixed pieces. The first piece is 46 chars long
		// ('.'), and the char after each piece gives the next length, which the i++ skips.
		// Example: piece one covers indices 0 to 45, index 46 holds the next length, and piece two
		// starts at 47.
		String[] here = new String[ 2 ];
		int count = 0;
		String str = "";
		int length = str.length();
		int n = '.';
		int i = -1;
		while ( true ) {
			i++;
			here[count++] = decode( 82, toXorChars( str.substring( i, i + n ) ) );
			if ( (i += n) >= length ) {
				break;
			}
			n = str.charAt( i );
		}
		lookupStrings = here;
	}

	private static char[] toXorChars(String string ) {
		char[] cs = string.toCharArray();
		// Only single-char pieces get this extra XOR with 16.
		if ( cs.length < 2 ) {
			cs[0] = (char)( cs[0] ^ 16 );
		}
		return cs;
	}

	private static String decode( int i, char[] cs ) {
		int n = cs.length;
		for ( int j = 0; j < n; j++ ) {
			int n2 = 16;
			// The key cycles every 7 positions, and position 6 keeps the default 16. Example: j =
			// 8 gives 8 % 7 = 1, so that char is XORed with 68 and then with i.
			switch ( j % 7 ) {
				case 0 : {
					n2 = 118;
					break;
				}
				case 1 : {
					n2 = 68;
					break;
				}
				case 2 : {
					n2 = 9;
					break;
				}
				case 3 : {
					n2 = 20;
					break;
				}
				case 4 : {
					n2 = 28;
					break;
				}
				case 5 : {
					n2 = 46;
				}
			}
			cs[j] = (char)( cs[j] ^ n2 ^ i );
		}
		return new String( cs ).intern();
	}
}
