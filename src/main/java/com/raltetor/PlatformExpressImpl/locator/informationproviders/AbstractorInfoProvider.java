package com.raltetor.PlatformExpressImpl.locator.informationproviders;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxAbstractorImpl;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.xml.PxBusInterfaceXml;
import com.raltetor.PlatformExpressImpl.locator.PxLibraryObjectInformationProvider;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.impl.common.identifier.VLNVTFactoryImpl;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

class AbstractorInfoProvider implements PxLibraryObjectInformationProvider {
	private static final String interfaceRefElement;
	private static final String busDefinitionRef;
	private static final String interfaceNameAttribute;
	private static final String modeAttribute;

	private static final String[] strings;

	@Override
	public void write(PxElement abDefEle, PxElement modelEle) {
		final String[] strings = AbstractorInfoProvider.strings;
		PxElement drivingBusEle = abDefEle.getChildElement(strings[12]);
		boolean stateFlag = PxLibraryInformationProvidersFactory.isStateFlagSet();
		String mode = drivingBusEle.getValue();
		String resolution = drivingBusEle.getAttribute(strings[1]);
		modelEle.setAttribute(strings[23], mode);
		if (StringUtility.isValidNonWhiteString(resolution)) {
			modelEle.setAttribute(strings[11], resolution);
		}
		VLNVT busDefVlnvt; 
		busDefVlnvt = VLNVTFactoryImpl.getVLNVTIdentifier((Element) abDefEle.getChildElement(strings[9]).getDataNode(), SpiritObjectTypes.BUS_DEFINITION.toString());
		PxElement busTypeEle = modelEle.addChild(strings[4]);
		AbstractorInfoProvider.writeVlnvtAttributes(busDefVlnvt, busTypeEle);
		PxElement[] interfaceChildren = abDefEle.getChildElement(strings[13]).getChildElements(strings[15]);
		this.addInterfaceReferences(interfaceChildren, modelEle, busDefVlnvt);
		if (PxUserDataManager.getCipherKeys() != null) {
			PxLibraryInformationProvidersFactory.setStateFlag(!stateFlag);
		}
	}

	private void addInterfaceReferences(PxElement[] abInterfaceEleArray, PxElement modelEle, VLNVT busDefVlnvt) {
		boolean interfaceRefsAdded = PxLibraryInformationProvidersFactory.isSecondaryStateFlagSet();
		PxElement[] arrpxElement = abInterfaceEleArray;
		int n = arrpxElement.length;
		boolean bl = interfaceRefsAdded;
		int n2 = 0;
		// When the flag is set, the first element is handled before the bound is checked
		while (bl || n2 < n) {
			bl = false;
			PxElement abInterfaceEle = arrpxElement[n2];
			PxBusInterfaceXml.AbstractorInterfaceReference abInterfaceRef = new PxBusInterfaceXml.AbstractorInterfaceReference(abInterfaceEle, busDefVlnvt);
			String[] strings = AbstractorInfoProvider.strings;
			PxElement interfaceRefEle = modelEle.addChild(strings[8]);
			interfaceRefEle.setAttribute(strings[6], abInterfaceRef.getName());
			PxElement abTypeEle = interfaceRefEle.addChild(strings[5]);
			AbstractorInfoProvider.writeVlnvtAttributes(abInterfaceRef.getAbstractionType(), abTypeEle);
			++n2;
		}
	}

	private static void writeVlnvtAttributes(VLNVT vlnvt, PxElement element) {
		String string;
		boolean bl = PxLibraryInformationProvidersFactory.isStateFlagSet();
		String vendor = vlnvt.getVendor();
		if (StringUtility.isValidNonWhiteString(vendor)) {
			String[] strings = AbstractorInfoProvider.strings;
			string = strings[14];
			String string2 = vlnvt.getVendor();
			element.setAttribute(string, string2);
			if (!bl) {
				element.setAttribute(strings[3], "");
			}
		} else {
			element.setAttribute(AbstractorInfoProvider.strings[3], "");
		}
		String library = vlnvt.getLibrary();
		if (StringUtility.isValidNonWhiteString(library)) {
			String[] strings = AbstractorInfoProvider.strings;
			string = strings[24];
			String string3 = vlnvt.getLibrary();
			element.setAttribute(string, string3);
			if (!bl) {
				element.setAttribute(strings[0], "");
			}
		} else {
			element.setAttribute(AbstractorInfoProvider.strings[0], "");
		}
		String name = vlnvt.getName();
		if (StringUtility.isValidNonWhiteString(name)) {
			String[] strings = AbstractorInfoProvider.strings;
			string = strings[19];
			String string4 = vlnvt.getName();
			element.setAttribute(string, string4);
			if (!bl) {
				element.setAttribute(strings[17], "");
			}
		} else {
			element.setAttribute(AbstractorInfoProvider.strings[17], "");
		}
		String version = vlnvt.getVersion();
		if (version != null && StringUtility.isValidString(version)) {
			element.setAttribute(AbstractorInfoProvider.strings[18], version);
		}
	}

	@Override
	public Map<String,Object> read(VLNVT vlnvt, PxElement spiritEle) {
		HashMap<String,Object> variableList = new HashMap<String,Object>();
		final String[] strings = AbstractorInfoProvider.strings;
		String mode = spiritEle.getAttribute(strings[2]);
		String resolution = spiritEle.getAttribute(strings[20]);
		boolean bl = PxLibraryInformationProvidersFactory.isStateFlagSet();
		PxAbstractorImpl.AbstractorMode value = new PxAbstractorImpl.AbstractorMode(mode, resolution);
		variableList.put(strings[25], value);
		VLNVT busDefVlnvt = VLNVTFactoryImpl.getVLNVTIdentifier((Element) spiritEle.getChildElement(strings[10]).getDataNode(), SpiritObjectTypes.BUS_DEFINITION.toString());
		PxElement[] absInterfaceEleArray = spiritEle.getChildElements(strings[16]);
		PxBusInterfaceXml.AbstractorInterfaceReference[] refArray = new PxBusInterfaceXml.AbstractorInterfaceReference[absInterfaceEleArray.length];
		int n = 0;
		boolean skipBoundCheck = false;
		if (!bl) {
			PxUserDataManager.setCipherKeys(new int[3]);
			skipBoundCheck = true;
		}
		while (skipBoundCheck || n < refArray.length) {
			skipBoundCheck = false;
			PxBusInterfaceXml.AbstractorInterfaceReference abInterfaceRef = this.readInterfaceReference(absInterfaceEleArray[n], busDefVlnvt);
			refArray[n] = abInterfaceRef;
			++n;
		}
		variableList.put(strings[21], refArray);
		return variableList;
	}

	private PxBusInterfaceXml.AbstractorInterfaceReference readInterfaceReference(PxElement interfaceRefEle, VLNVT busDefVlnvt) {
		final String[] strings = AbstractorInfoProvider.strings;
		PxElement abTypeEle = interfaceRefEle.getChildElement(strings[22]);
		VLNVT abTypeVlnvt = VLNVTFactoryImpl.getVLNVTIdentifier((Element) abTypeEle.getDataNode(), SpiritObjectTypes.ABSTRACTION_DEF.toString());
		String ifaceName = interfaceRefEle.getAttribute(strings[7]);
		PxBusInterfaceXml.AbstractorInterfaceReference abInterfaceRef = new PxBusInterfaceXml.AbstractorInterfaceReference(busDefVlnvt, abTypeVlnvt, ifaceName);
		return abInterfaceRef;
	}

	// Decodes the string table from two encoded parts, each with its own key
	static {
		String[] ss = new String[26];
		int i = 0;
		String s = "";
		int length = "".length();
		char cutLen = '\u0007';
		int j = -1;
		int key = 112;
		boolean secondPart = false;
		while (true) {
			j++;
			ss[i++] = decode(key, toChars(s.substring(j, j + cutLen)));
			if ((j += cutLen) < length) {
				cutLen = s.charAt(j);
				continue;
			}
			if (secondPart) {
				break;
			}
			s = "";
			length = "".length();
			cutLen = '\u0007';
			j = -1;
			key = 113;
			secondPart = true;
		}
		strings = ss;
		modeAttribute = AbstractorInfoProvider.strings[2];
		busDefinitionRef = AbstractorInfoProvider.strings[10];
		interfaceRefElement = AbstractorInfoProvider.strings[8];
		interfaceNameAttribute = AbstractorInfoProvider.strings[7];
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x55;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 7) {
			case 0:
				mask = 34;
				break;
			case 1:
				mask = 63;
				break;
			case 2:
				mask = 43;
				break;
			case 3:
				mask = 10;
				break;
			case 4:
				mask = 114;
				break;
			case 5:
				mask = 94;
				break;
			default:
				mask = 85;
				break;
			}
			chars[n] = (char) (chars[n] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
