/*
 * An exception reporting a lack of space, whose title and message come from a two-entry table
 * built once by the static initializer; the constructor passes entry 1 as the message and getTitle
 * returns entry 0.
 */
package com.raltetor.px.design;

import com.raltetor.px.common.AbstractDisplayableException;

/**
 * This exception indicates that there is not enough space.
 */
public class InsufficientSpaceException extends AbstractDisplayableException {

	/**
	 * Index 0 holds the title and index 1 the message; both are set before any instance exists.
	 */
	private static final String[] messages;

	/**
	 * Create a new instance of this exception
	 */
	public InsufficientSpaceException() {
		super(messages[1]);
	}

	@Override
	public String getTitle() {
		return messages[0];
	}

	/**
	 * Decodes the message table.
	 */
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0014';
		int pos = -1;
		while (true) {
			// pos moves from -1 to 0 at the start, and afterwards past the length character, so
			// each chunk of chunkLength chars is decoded and the char after it gives the next
			// chunk's length.
			pos++;
			String value = decode(118, toChars(packed.substring(pos, pos + chunkLength)));
			decoded[count++] = value;
			if ((pos += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		messages = decoded;
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		// Single-character chunks get an extra XOR with 4 before decode.
		if (chars.length < 2) {
			chars[0] ^= 4;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 67;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 61;
					break;
				case 3:
					mask = 38;
					break;
				case 4:
					mask = 105;
					break;
				case 5:
					mask = 60;
					break;
				default:
					mask = 4;
					break;
			}
			// Each char is XORed with key XOR a mask that cycles every 7 positions; for example,
			// index 8 uses mask 96, so with key 118 the char is XORed with 22.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
