package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiColumnXml;
import com.raltetor.px.xml.access.component.ui.PxUiContainerElementXml;
import com.raltetor.px.xml.access.component.ui.PxUiContainerXml;
import com.raltetor.px.xml.access.component.ui.PxUiElementXml;

public class PxUiColumnXmlImpl extends PxUiContainerXmlImpl implements PxUiColumnXml {
	
	private PxUiElementXml.FillMode fill;
	private PxUiElementXml.Anchor anchor;
	private PxUiContainerElementXml[] containerElements;
	
	private String gridheight;
	private String gridwidth;
	private String ipadx;
	private String ipady;
	private String insetTop;
	private String insetLeft;
	private String insetRight;
	private String insetBottom;
	private String weightx;
	private String weighty;


	public PxUiColumnXmlImpl(XmlElementNS e) {
		super(e);
		int initState = getInitState();
		this.containerType = PxUiContainerXml.ContainerType.Column;
		if (e.getAttribute(lookupStrings2[1], lookupStrings2[4]) == null) {
			this.anchor = null;
		} else {
			this.anchor = PxUiElementXml.Anchor.valueOf(e.getAttribute(lookupStrings2[13], lookupStrings2[15]));
		}
		if (e.getAttribute(lookupStrings2[10], lookupStrings2[15]) == null) {
			this.fill = null;
		} else {
			this.fill = PxUiElementXml.FillMode.valueOf(e.getAttribute(lookupStrings2[14], lookupStrings2[15]));
		}
		this.gridheight = e.getAttribute(lookupStrings2[9], lookupStrings2[15]);
		this.gridwidth = e.getAttribute(lookupStrings2[6], lookupStrings2[15]);
		this.ipadx = e.getAttribute(lookupStrings2[11], lookupStrings2[15]);
		this.ipady = e.getAttribute(lookupStrings2[7], lookupStrings2[15]);
		this.insetTop = e.getAttribute(lookupStrings2[3], lookupStrings2[15]);
		this.insetLeft = e.getAttribute(lookupStrings2[12], lookupStrings2[15]);
		this.insetRight = e.getAttribute(lookupStrings2[0], lookupStrings2[15]);
		this.insetBottom = e.getAttribute(lookupStrings2[5], lookupStrings2[15]);
		this.weightx = e.getAttribute(lookupStrings2[2], lookupStrings2[15]);
		this.weighty = e.getAttribute(lookupStrings2[8], lookupStrings2[15]);
		
		
		XmlElementNS[] XmlElems=e.getChildElementsNS();
		this.containerElements = new PxUiContainerElementXml[XmlElems.length];

		// with a non-zero init state the first child is read before the bounds check
		for (int i=0; (initState != 0 && i == 0) || i<XmlElems.length;) {
			this.containerElements[i] = PxUiContainerXmlImpl.getContainer(XmlElems[i]);
			if (this.containerElements[i] == null) {
				this.containerElements[i] = PxUiElementXmlImpl.getUiElement(XmlElems[i]);
			}
			++i;
		}
	}

	
	@Override
	public PxUiElementXml.Anchor getAnchor() {
		return this.anchor;
	}


	@Override
	public PxUiElementXml.FillMode getFill() {
		return this.fill;
	}
	
	@Override
	public String getGridheight() {
		return this.gridheight;
	}

	@Override
	public String getGridwidth() {
		return this.gridwidth;
	}

	@Override
	public String getIpadx() {
		return this.ipadx;
	}

	@Override
	public String getIpady() {
		return this.ipady;
	}

	@Override
	public String getInsetTop() {
		return this.insetTop;
	}

	@Override
	public String getInsetLeft() {
		return this.insetLeft;
	}

	@Override
	public String getInsetRight() {
		return this.insetRight;
	}

	@Override
	public String getInsetBottom() {
		return this.insetBottom;
	}

	@Override
	public String getWeightx() {
		return this.weightx;
	}

	@Override
	public String getWeighty() {
		return this.weighty;
	}
	
	@Override
	public PxUiContainerElementXml[] getContainerElements() {
		return this.containerElements;
	}

	private static final String[] lookupStrings2;
	// Decodes the obfuscated string table, stored in two parts with different keys.
	static {
		String[] here = new String[ 16 ];
		int count = 0;
		String str = "";
		int length = str.length();
		int n = '\n';
		int i = -1;
		int key = 36;
		boolean secondPart = false;
		while ( true ) {
			i++;
			here[count++] = decode2( key, toXorChars3( str.substring( i, i + n ) ) );
			if ( (i += n) < length ) {
				n = str.charAt( i );
				continue;
			}
			if ( secondPart ) {
				break;
			}
			str = "";
			length = str.length();
			n = '\u0004';
			i = -1;
			key = 101;
			secondPart = true;
		}
		lookupStrings2 = here;
	}
	
	private static char[] toXorChars3(String string ) {
		char[] cs = string.toCharArray();
		if ( cs.length < 2 ) {
			cs[0] = (char)( cs[0] ^ 23 );
		}
		return cs;
	}

	private static String decode2( int i, char[] cs ) {
		int n = cs.length;
		for ( int j = 0; j < n; j++ ) {
			int n2 = 23;
			switch ( j % 7 ) {
				case 0 : {
					n2 = 125;
					break;
				}
				case 1 : {
					n2 = 63;
					break;
				}
				case 2 : {
					n2 = 69;
					break;
				}
				case 3 : {
					n2 = 45;
					break;
				}
				case 4 : {
					n2 = 43;
					break;
				}
				case 5 : {
					n2 = 33;
				}
			}
			cs[j] = (char)( cs[j] ^ n2 ^ i );
		}
		return new String( cs ).intern();
	}
}
