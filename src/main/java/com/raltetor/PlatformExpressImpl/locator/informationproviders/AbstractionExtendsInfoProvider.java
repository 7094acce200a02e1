package com.raltetor.PlatformExpressImpl.locator.informationproviders;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.px.impl.common.identifier.VLNVTFactoryImpl;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class AbstractionExtendsInfoProvider extends BusExtendsInfoProvider {
	private static final String[] strings4;

	@Override
	public Map<String,Object> read(VLNVT abDefVlnvt, PxElement abDefEle) {
		HashMap<String,Object> variableList = new HashMap<String,Object>();
		final String[] strings = strings4;
		PxElement busTypeEle = abDefEle.getChildElement(strings[0]);
		if (busTypeEle != null) {
			VLNVT busDefVlnvt = VLNVTFactoryImpl.getVLNVTIdentifier((Element) busTypeEle.getDataNode(), SpiritObjectTypes.ABSTRACTION_DEF.toString());
			variableList.put(strings[1], busDefVlnvt);
		}
		return variableList;
	}

	// Decodes the string table; each part is prefixed by its length.
	static {
		String[] ss = new String[2];
		int i = 0;
		String s = "";
		int length = "".length();
		char cutLen = '\u0007';
		int j = -1;
		while (true) {
			j++;
			ss[i++] = decode(87, toChars(s.substring(j, j + cutLen)));
			if ((j += cutLen) >= length) {
				break;
			}
			cutLen = s.charAt(j);
		}
		strings4 = ss;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x7b;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 7) {
			case 0:
				mask = 42;
				break;
			case 1:
				mask = 81;
				break;
			case 2:
				mask = 7;
				break;
			case 3:
				mask = 58;
				break;
			case 4:
				mask = 32;
				break;
			case 5:
				mask = 47;
				break;
			default:
				mask = 123;
				break;
			}
			chars[n] = (char) (chars[n] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
