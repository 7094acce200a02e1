package com.raltetor.px.internal.xpath.eval;

import java.util.Collections;
import java.util.List;

public class XPBoolean implements XPValue {
	private boolean value;

	public XPBoolean(boolean value) {
		this.value = value;
	}

	public Boolean toBoolean() {
		return value;
	}

	public List<XPValue> toList() {
		return Collections.singletonList((XPValue) this);
	}

	public Number toNumber() {
		return value ? new Double(1) : new Double(0);
	}

	private static final String[] labels;

	// Unpacks the length-prefixed encoded parts into the two labels
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int length = "".length();
		char partLength = '\u0004';
		int pos = -1;
		while (true) {
			pos++;
			String part = decode(83, chars(packed.substring(pos, pos + partLength)));
			decoded[count++] = part;
			if ((pos += partLength) >= length) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		labels = decoded;
	}

	public String toString() {
		return value ? labels[0] : labels[1];
	}

	public XPBoolean toXPBoolean() {
		return this;
	}

	public XPNumber toXPNumber() {
		return new XPNumber(toNumber());
	}

	public XPSequence toXPSequence() {
		return new XPSequence(this);
	}

	public XPString toXPString() {
		return new XPString(toString());
	}

	private static char[] chars(String str) {
		char[] data = str.toCharArray();
		if (data.length < 2) {
			data[0] ^= 0x1c;
		}
		return data;
	}

	private static String decode(int key, char[] data) {
		char[] msg = data;
		for (int i=0; i < msg.length; i++) {
			switch (i % 7) {
			case 0: msg[i] ^= (key ^ 12); break;
			case 4: msg[i] ^= (key ^ 51); break;
			case 1: msg[i] ^= (key ^ 18); break;
			case 5: msg[i] ^= (key ^ 10); break;
			case 2: msg[i] ^= (key ^ 3); break;
			case 6: msg[i] ^= (key ^ 28); break;
			case 3: msg[i] ^= (key ^ 30); break;
			}
		}
		return new String(msg).intern();
	}
}
