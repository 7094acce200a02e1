/*
 * Extends XSLTranslate by post-processing its output text. convert(InputStream) runs the parent
 * transformation and reads the whole result into a string. It then replaces each occurrence of
 * strings[2] with strings[0] and returns the bytes as a fresh stream. convert(XMLDocument) sends
 * documents with a usable pathname through that stream path and wraps the result in a new
 * XMLDocument. If the file cannot be opened or parsed, it falls back to the parent's conversion
 * without the replacement.
 */
package com.raltetor.px.common;

import com.raltetor.px.common.utility.StringUtility;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

public class SPIRITTranslate extends XSLTranslate {
	/**
	 * Read by index in convert: 2 is the searched text, 0 its replacement.
	 */
	private static final String[] strings;
	private static final String namespace;
	private static final String version;
	private static final String namespaceUri;
	private static final String versionAlt;
	private static final String schemaLocation;

	// decodes the replacement strings
	static {
		String[] decoded = new String[5];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '4';
		int offset = -1;
		outer: while (true) {
			int key = 82;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
				case 0: {
					decoded[count++] = value;
					if ((offset += chunkLength) < length) {
						chunkLength = encoded.charAt(offset);
						break;
					}
					strings = decoded;
					namespace = strings[4];
					version = strings[1];
					namespaceUri = strings[4];
					versionAlt = strings[1];
					schemaLocation = strings[3];
					break outer;
				}
				default:
					decoded[count++] = value;
					if ((offset += chunkLength) < length) {
						chunkLength = encoded.charAt(offset);
						continue outer;
					}
					encoded = "";
					length = "".length();
					chunkLength = ':';
					offset = -1;
					break;
				}
				key = 51;
				offset++;
				chunk = encoded.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
	}

	public void setOptions(String[] options) throws RuntimeException {
		super.setOptions(options);
	}

	public XMLDocument convert(XMLDocument input) throws RuntimeException {
		String path = input.getPathname();

		// Only a non-blank pathname takes the file route; null or blank paths go straight to the
		// parent.
		if (StringUtility.isValidNonWhiteString(path)) {
			try {
				InputStream inxml = convert(new FileInputStream(path));
				input = new XMLDocument(inxml, 4);
				return input;
			} catch (FileNotFoundException e) {
			} catch (IOException | SAXException e) {

			}
		}
		// Also reached when the file is missing or reading or parsing throws; those exceptions are
		// silently dropped here.
		return super.convert(input);
	}

	public InputStream convert(InputStream input) throws RuntimeException {
		try {
			String s = inputStreamAsString(super.convert(input));

			String schemaTag = strings[2];
			String memoryDesign = strings[0];
			// String.replace matches literally, not as a regex, and replaces every occurrence.
			s = s.replace(schemaTag, memoryDesign);

			// Encodes with the platform default charset, the same one inputStreamAsString decodes
			// with.
			InputStream outxml = new ByteArrayInputStream(s.getBytes());
			return outxml;
		} catch (IOException exx) {
			exx.printStackTrace();
			// On a read failure the stack trace is printed and null returned, so callers must
			// handle a null stream.
			return null;
		}
	}

	/**
	 * 
	 * @param fis
	 *            the inputstream
	 * 
	 * @return the string version of the inputstream
	 * 
	 * @throws IOException
	 */
	public static String inputStreamAsString(InputStream fis)
			throws IOException {

		StringBuffer sb = new StringBuffer();
		byte[] buf = new byte[4096];
		int numBytes;

		// Reads in 4096-byte blocks until read returns -1, decoding each block with the default
		// charset.
		while ((numBytes = fis.read(buf)) != -1) {
			sb.append(new String(buf, 0, numBytes));
		}

		return sb.toString();
	}

	public static void main(String[] args) {
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x78;
		}
		return chars;
	}

	/**
	 * XORs each char with the key combined with a mask that repeats every 7 positions, then
	 * interns the result.
	 */
	private static String decode(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 127;
				break;
			case 1:
				mask = 46;
				break;
			case 2:
				mask = 115;
				break;
			case 3:
				mask = 18;
				break;
			case 4:
				mask = 32;
				break;
			case 5:
				mask = 41;
				break;
			default:
				mask = 120;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
