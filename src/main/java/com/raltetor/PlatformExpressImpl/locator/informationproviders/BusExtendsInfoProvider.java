package com.raltetor.PlatformExpressImpl.locator.informationproviders;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.locator.PxLibraryObjectInformationProvider;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.impl.common.identifier.VLNVTFactoryImpl;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

class BusExtendsInfoProvider implements PxLibraryObjectInformationProvider {
	protected static final String attribute;

	private static final String[] strings;

	@Override
	public void write(PxElement busEle, PxElement modelEle) {
		String extensionSchemaPrefix = PxSpiritUtils.getRecognizedPrefix(busEle);
		String[] strings = BusExtendsInfoProvider.strings;
		String extensionPrefix = extensionSchemaPrefix + strings[3];
		PxElement extensionEle = busEle.getChildElement(extensionPrefix);
		if (extensionEle != null) {
			PxElement busTypeEle = modelEle.addChild(strings[2]);
			BusExtendsInfoProvider.copyBusAttributes(busTypeEle, extensionEle);
		}
	}

	static void copyBusAttributes(PxElement to, PxElement from) {
		String extensionNamespace = from.getNamespaceURI();
		String[] strings = BusExtendsInfoProvider.strings;
		to.setAttribute(strings[7], from.getAttribute(extensionNamespace, strings[10]));
		to.setAttribute(strings[0], from.getAttribute(extensionNamespace, strings[1]));
		to.setAttribute(strings[8], from.getAttribute(extensionNamespace, strings[5]));
		String attrValue = from.getAttribute(extensionNamespace, strings[4]);
		if (StringUtility.isValidNonWhiteString(attrValue)) {
			to.setAttribute(strings[9], attrValue);
		}
	}

	@Override
	public Map<String,Object> read(VLNVT busDefVlnvt, PxElement spiritEle) {
		HashMap<String,Object> variableList = new HashMap<String,Object>();
		String[] strings = BusExtendsInfoProvider.strings;
		PxElement extendsEle = spiritEle.getChildElement(strings[2]);
		if (extendsEle != null) {
			VLNVT extendedVlnvt = VLNVTFactoryImpl.getVLNVTIdentifier((Element) extendsEle.getDataNode(), SpiritObjectTypes.BUS_DEFINITION.toString());
			variableList.put(strings[6], extendedVlnvt);
		}
		return variableList;
	}

	// Decodes the string table from two encoded parts, each with its own key
	static {
		String[] ss = new String[11];
		int i = 0;
		String string = "";
		int length = "".length();
		char cutLen = '\u0007';
		int j = -1;
		int key = 122;
		boolean secondPart = false;
		while (true) {
			j++;
			ss[i++] = decode(key, toChars(string.substring(j, j + cutLen)));
			if ((j += cutLen) < length) {
				cutLen = string.charAt(j);
				continue;
			}
			if (secondPart) {
				break;
			}
			string = "";
			length = "".length();
			cutLen = '\u0007';
			j = -1;
			key = 52;
			secondPart = true;
		}
		strings = ss;
		attribute = BusExtendsInfoProvider.strings[2];
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x72;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 7) {
			case 0:
				mask = 44;
				break;
			case 1:
				mask = 7;
				break;
			case 2:
				mask = 82;
				break;
			case 3:
				mask = 15;
				break;
			case 4:
				mask = 60;
				break;
			case 5:
				mask = 47;
				break;
			default:
				mask = 114;
				break;
			}
			chars[n] = (char) (chars[n] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
