package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiContainerElementXml;
import com.raltetor.px.xml.access.component.ui.PxUiContainerXml;

public class PxUiContainerXmlImpl extends PxUiContainerElementXmlImpl implements PxUiContainerXml {

	protected ContainerType  containerType;

	public PxUiContainerXmlImpl( XmlElementNS e ) {
		super( e );
		this.uiType = PxUiContainerElementXml.UiType.Container;
	}

	@Override
	public ContainerType getContainerType() {
		return containerType;
	}
	
	public static PxUiContainerXml getContainer(XmlElementNS e) {
		PxUiContainerXml XmlContainer;
		int initState = getInitState();
		XmlElementNS ContXmlElement=e.getChildElement( lookupStrings[0], lookupStrings[5] );
		// with a non-zero init state each branch falls through to the next constructor
		if ( ContXmlElement == null ) {
			ContXmlElement = e.getChildElement( lookupStrings[4], lookupStrings[3] );
			if ( ContXmlElement == null ) {
				ContXmlElement = e.getChildElement( lookupStrings[1], lookupStrings[3] );
				if ( ContXmlElement == null ) {
					ContXmlElement = e.getChildElement( lookupStrings[2], lookupStrings[3] );
					XmlContainer = ContXmlElement == null ? null : new PxUiBorderXmImpl( ContXmlElement );
					if ( initState == 0 ) {
						return XmlContainer;
					}
				}
				XmlContainer = new PxUiGridXmlImpl( ContXmlElement );
				if ( initState == 0 ) {
					return XmlContainer;
				}
			}
			XmlContainer = new PxUiColumnXmlImpl( ContXmlElement );
			if ( initState == 0 ) {
				return XmlContainer;
			}
		}
		XmlContainer = new PxUiRowXmlImpl( ContXmlElement );
		return XmlContainer;
	}
	private static final String[] lookupStrings;
	// Decodes the obfuscated string table, stored in two parts with different keys.
	static {
		String[] here = new String[ 6 ];
		int count = 0;
		String str = "";
		int length = str.length();
		int n = '\u0005';
		int i = -1;
		int key = 44;
		boolean secondPart = false;
		while ( true ) {
			i++;
			here[count++] = decode( key, toXorChars( str.substring( i, i + n ) ) );
			if ( (i += n) < length ) {
				n = str.charAt( i );
				continue;
			}
			if ( secondPart ) {
				break;
			}
			str = "";
			length = str.length();
			n = '\b';
			i = -1;
			key = 93;
			secondPart = true;
		}
		lookupStrings = here;
	}
	
	private static char[] toXorChars(String string ) {
		char[] cs = string.toCharArray();
		if ( cs.length < 2 ) {
			cs[0] = (char)( cs[0] ^ 79 );
		}
		return cs;
	}

	private static String decode( int i, char[] cs ) {
		int n = cs.length;
		for ( int j = 0; j < n; j++ ) {
			int n2 = 79;
			switch ( j % 7 ) {
				case 0 : {
					n2 = 118;
					break;
				}
				case 1 : {
					n2 = 62;
					break;
				}
				case 2 : {
					n2 = 46;
					break;
				}
				case 3 : {
					n2 = 47;
					break;
				}
				case 4 : {
					n2 = 73;
					break;
				}
				case 5 : {
					n2 = 77;
				}
			}
			cs[j] = (char)( cs[j] ^ n2 ^ i );
		}
		return new String( cs ).intern();
	}
}
