/*
 * Holds one template description taken from an XML element: the constructor reads a location from
 * a named child element and builds a parameter list from the same element, and both getters return
 * these final values unchanged.
 */
package com.raltetor.PlatformExpressImpl.hdlstyles;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.hdlstyles.PxTemplateDescription;
import com.raltetor.PlatformExpressImpl.util.PxParameterListImpl;

import org.w3c.dom.Element;

public class PxTemplateDescriptionImpl implements PxTemplateDescription
{
	private final String location;
	private final PxParameterList parameters;
	private static final String locationElementName = decode(56, toKeyChars(""));
	
	/**
	 * Package-private, so only code in this package can create instances.
	 */
	PxTemplateDescriptionImpl(PxElement dataNode, PxConfigurable parent)
	{
		this.location = dataNode.getChildValue(locationElementName);
		// The data node is cast to a DOM Element, so a PxElement wrapping any other node type
		// throws ClassCastException here.
		this.parameters = new PxParameterListImpl((Element)dataNode.getDataNode(), parent);
	}

	/**
	 * @see com.raltetor.PlatformExpressII.hdlstyles.PxTemplateDescription#getLocation()
	 */
	@Override
	public String getLocation() {
		return this.location;
	}
	
	/**
	 * @see com.raltetor.PlatformExpressII.hdlstyles.PxTemplateDescription#getParameters()
	 */
	@Override
	public PxParameterList getParameters() {
		return this.parameters;
	}
	private static char[] toKeyChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) chars[0] ^= 0x7d;
		return chars;
	}
	/**
	 * Reverses the string obfuscation with a position dependent XOR key.
	 */
	private static String decode(int shift, char[] buf)
	{
		// Each char is XORed with the shift and one of seven constants picked by index modulo 7,
		// so index 7 reuses index 0's constant.
		for (int i = 0, length = buf.length; i < length; i++) {
			int b = shift;
			int s = buf[i];
			switch (i%(7)) {
			case 0:
				b = (0x00000055 ^ (s ^ b));
				break;
			case 1:
				b = (0x0000005f ^ (s ^ b));
				break;
			case 2:
				b = (0x0000007b ^ (s ^ b));
				break;
			case 3:
				b = (0x00000036 ^ (s ^ b));
				break;
			case 4:
				b = (0x0000002d ^ (s ^ b));
				break;
			case 5:
				b = (0x00000005 ^ (s ^ b));
				break;
			default:
				b = (0x0000007d ^ (s ^ b));
			}
			buf[i] = (char)b;
		}
		// Interned, so equal results share one instance.
		return new String(buf).intern();
	}

	
}
