/*
 * Reads the constraint data of one signal from a PxElement and tags it with the bus interface role
 * the caller passes in. The constructor reads the element's recognized prefix once and joins it
 * with entries of the static string table to build child names. Each getter then looks up that
 * child and returns its value, or null when the child is absent. getDirection maps the child's
 * text to IN or OUT, getSignalWidth keeps the width after the first successful read, and getXml
 * and getAbstractXml both return this object.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;

public class RTLSignalConstraintXml {
	private PxElement element;
	private int busInterfaceRole;
	private final String keyAt2;
	private final String keyAt0;
	private final String keyAt8;
	private final String groupName;
	private final String prefix;
	/**
	 * Cached width: null means it has not been found yet, so a missing child is looked up again on
	 * every call.
	 */
	private String signalWidth;
	private String recognizedPrefix;
	/**
	 * Built once by the static block below; the constructor and getters read indices 0 through 8.
	 */
	private static final String[] strings;

	// The string table is packed as length-prefixed parts in two blocks, each part XOR-decoded.
	static {
		final String[] cons = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int partLength = 9;
		int seed = 5;
		boolean secondBlock = false;
		int pos = -1;
		while (true) {
			// pos starts one before the part, so this increment skips the length char in front of
			// each later part; the first part's length is given up front.
			pos++;
			cons[count++] = decodeString(seed, toXorChars(packed.substring(pos, pos + partLength)));
			// After a part, pos points at the next length char; once pos runs past the block, the
			// second block is loaded with its own first length and seed, and the loop ends after
			// that block.
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			partLength = 3;
			seed = 63;
			pos = -1;
			secondBlock = true;
		}
		strings = cons;
	}
	
	/**
	 * Keeps the element and role as given; groupName and prefix are fixed here, so later calls
	 * never re-read the element's prefix.
	 */
	public RTLSignalConstraintXml(PxElement element, int busInterfaceRole) {
		final String[] table = strings;
		keyAt2 = table[2];
		keyAt0 = table[0];
		keyAt8 = table[8];
		signalWidth = null;
		this.element = element;
		this.busInterfaceRole = busInterfaceRole;
		recognizedPrefix = PxSpiritUtils.getRecognizedPrefix(element);
		groupName=recognizedPrefix + table[4];
		prefix = PxSpiritUtils.getRecognizedPrefix(element);
	}

	public int getBusInterfaceRole() {
		return busInterfaceRole;
	}
	
	public String getGroup(){
		return getElementValue(groupName);
	}
	
	public Object getDataNode() {
		return element.getDataNode();
	}

	/**
	 * Looks the name up with getElement, not getChildElement as the other getters do, and yields
	 * null when nothing is found.
	 */
	private String getElementValue(String name) {
		String value = null;
		PxElement i = element.getElement(name);
		if (i != null)
			value = i.getValue();
		return value;
	}

	public RTLSignalConstraintXml getXml() {
		return this;
	}

	/**
	 * Returns null when the child is missing or its text matches neither table entry 3 nor entry
	 * 7.
	 */
	public RTLDirection getDirection() {
		RTLDirection direction = null;
		PxElement directionElement = element.getChildElement(prefix
				+ strings[1]);
		if (directionElement != null) {
			String directionString = directionElement.getValue();
			if (directionString.equals(strings[3]))
				direction = RTLDirection.IN;
			else if (directionString.equals(strings[7]))
				direction = RTLDirection.OUT;
		}
		return direction;
	}

	/**
	 * Reads the element only while signalWidth is null; once a value is found, later calls return
	 * it without a lookup.
	 */
	public String getSignalWidth() {
		final PxUserDataManager[] managers = PxDesignObjectXml.getUserDataManagers();
		PxElement signalWidthElement;
		if (signalWidth == null) {
			signalWidthElement = element.getChildElement(prefix
					+ strings[5]);
			if (signalWidthElement == null) {
				signalWidth = null;
			} else {
				signalWidth = signalWidthElement.getValue();
			}
		}
		return signalWidth;
	}

	public String getPresence() {
		PxElement presenceElement = element.getChildElement(prefix+ strings[6]);
		if (presenceElement != null) return presenceElement.getValue();
		return null;
	}

	public RTLSignalConstraintXml getAbstractXml() {
		return getXml();
	}
	
	/**
	 * Only a one-char part gets an extra XOR on its char before decodeString; longer parts are
	 * passed on unchanged.
	 */
	private static char[] toXorChars(final String text) {
		final char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 0x0a);
		}
		return chars;
	}
	/**
	 * XORs each char with seed ^ a constant picked by index % 7, so the pattern repeats every
	 * seven chars; intern lets equal results share one String.
	 */
	private static String decodeString(final int seed, final char[] chars) {
		int length = chars.length;
		int key = seed;
		int index = 0;
		while (length > index) {
			chars[index] = (char) (chars[index] ^ (key ^ (((index % 7 == 0) ? 32
					: (index % 7 == 1) ? 71
							: (index % 7 == 2) ? 22
									: (index % 7 == 3) ? 112
											: (index % 7 == 4) ? 63
													: (index % 7 == 5) ? 85
															: 10))));
			index++;
		}
		return new String(chars).intern();
	}
}
