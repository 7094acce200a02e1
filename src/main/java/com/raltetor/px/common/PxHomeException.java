/*
 * Signals a broken or wrongly configured installation, carrying an optional second text
 * (additionalInfo) beside the main message. The constructors choose the main message from a cause,
 * a file path or a caller's text. When the cause is a SAXParseException, appendParseDetails
 * rewrites additionalInfo into a multi-line block with ids and position. toString joins the
 * message and additionalInfo, while getTitle and getDetails hand a fixed title and the same
 * additionalInfo to the displayable base class.
 */
package com.raltetor.px.common;

import java.io.File;

import org.xml.sax.SAXParseException;

/**
 * <p>
 * Exceptions due to incorrectly configured or broken PxHome installation
 * </p>
 */
public class PxHomeException extends AbstractDisplayableException {

	private String additionalInfo = null;

	/**
	 * Texts filled by the static initializer and read by index: 5 is the default message, 2
	 * follows a file path, 0 is the title, and 6, 1, 4 and 3 label public id, system id, line and
	 * column.
	 */
	private static final String[] messages;

	// decodes the message table
	static {
		String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0019';
		int offset = -1;
		outer: while (true) {
			int key = 72;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
				case 0:
					decoded[count++] = value;
					if ((offset += chunkLength) < length) {
						chunkLength = encoded.charAt(offset);
						break;
					}
					messages = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if ((offset += chunkLength) < length) {
						chunkLength = encoded.charAt(offset);
						continue outer;
					}
					encoded = "";
					length = "".length();
					chunkLength = ';';
					offset = -1;
					break;
				}
				key = 29;
				offset++;
				chunk = encoded.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
	}

	/**
	 * 
	 */
	public PxHomeException() {
		super(messages[5]);
	}

	/**
	 * @param message
	 */
	public PxHomeException(String message) {
		super(message);
	}

	/**
	 * @param e
	 *            parse exception e
	 * @param additionalInfo
	 *            general descriptor
	 */
	public PxHomeException(Exception e, String additionalInfo) {
		// The cause supplies the main message and the caller's text becomes additionalInfo; the
		// (String, Exception) constructor below swaps these roles.
		super(e.getMessage());
		PxHomeException.this.additionalInfo = additionalInfo;
	}

	/**
	 * @param e
	 *            parse exception e
	 * @param file
	 *            XML file associated with the parse exception
	 */
	public PxHomeException(Exception e, File file) {
		// Delegates so the file path becomes additionalInfo; file must not be null.
		this(e, file.getPath());
	}

	/**
	 * @param e
	 *            parse exception
	 * @param additionalInfo
	 */
	public PxHomeException(String additionalInfo, Exception e) {
		super(additionalInfo);
		// Set before appendParseDetails so the cause's message ends up as the first line of the
		// parse details.
		this.additionalInfo = e.getMessage();

		if (e instanceof SAXParseException)
			appendParseDetails((SAXParseException) e);
	}

	/**
	 * @param file
	 */
	public PxHomeException(File file) {
		// Main message is the file path directly followed by messages[2].
		super(new StringBuilder(file.getPath()).append(messages[2]).toString());
	}

	/**
	 * @param e
	 */
	public PxHomeException(Exception e) {
		// additionalInfo is still null here, so any parse details hold only ids and position.
		super(e.getMessage());

		// now add sufficient details if the exception originates from
		// content
		if (e instanceof SAXParseException)
			appendParseDetails((SAXParseException) e);
	}

	/**
	 * @return description of exception
	 */
	public String getAdditionalInfo() {
		return additionalInfo;
	}

	/**
	 * @param e
	 */
	private void appendParseDetails(SAXParseException e) {
		StringBuffer buffer = new StringBuffer();
		String location = XMLDocument.getLocation();

		if (additionalInfo != null)
			buffer.append(new StringBuilder(additionalInfo).append('\n')
					.toString());

		// the system id is left out after a public id when no location is set
		boolean skipSystemId = false;
		if (e.getPublicId() != null) {
			buffer.append(new StringBuilder(messages[6])
					.append(e.getPublicId()).append('\n').toString());
			// With a public id and no location, the system id line is dropped; e.g. public id P,
			// system id a.xml and a null location yield only the P line.
			skipSystemId = location == null;
		}
		if (!skipSystemId && e.getSystemId() != null)
			buffer.append(new StringBuilder(messages[1])
					.append(e.getSystemId()).append('\n').toString());

		// Line and column are always added, even when SAX reports -1 for an unknown position;
		// column comes last with no trailing newline.
		buffer.append(new StringBuilder(messages[4]).append(e.getLineNumber())
				.append('\n').toString());
		buffer.append(new StringBuilder(messages[3])
				.append(e.getColumnNumber()).toString());

		// Replaces additionalInfo, whose earlier value survives only as the block's first line.
		additionalInfo = buffer.toString();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String result = null;

		// E.g. additionalInfo "x" gives super.toString(), a newline, then "x".
		if (getAdditionalInfo() == null)
			result = super.toString();
		else
			result = new StringBuilder(super.toString()).append('\n')
					.append(getAdditionalInfo()).toString();

		return result;
	}

	@Override
	public String getTitle() {
		return messages[0];
	}

	@Override
	public String getDetails() {
		// Same value as additionalInfo, so it may be null.
		return getAdditionalInfo();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 4;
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
				mask = 85;
				break;
			case 1:
				mask = 26;
				break;
			case 2:
				mask = 123;
				break;
			case 3:
				mask = 97;
				break;
			case 4:
				mask = 92;
				break;
			case 5:
				mask = 108;
				break;
			default:
				mask = 4;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
