package com.raltetor.px.common;

public class ReleaseStamp {
	private static boolean newerRelease;

	public static final String releaseVersion;
	public static final String version;
	public static final String newVersion;
	public static final String patchVersion;
	public static final String year;
	public static final String buildNumber;
	public static final String buildStamp;
	public static final String qualifier;
	public static final boolean beta = true;

	// decodes the stamp values
	static {
		String[] decoded = new String[14];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u000b';
		int offset = -1;
		outer: while (true) {
			int key = 127;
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
					releaseVersion = decoded[13];
					qualifier = decoded[5];
					buildNumber = decoded[1];
					buildStamp = decoded[3];
					year = decoded[7];
					patchVersion = decoded[11];
					newerRelease = decoded[4].compareTo(decoded[8]) > 0;

					version = new StringBuilder(decoded[12])
							.append(newerRelease ? decoded[6] : "")
							.append(decoded[0]).append(decoded[10]).append("")
							.toString();

					newVersion = new StringBuilder(decoded[13])
							.append(newerRelease ? decoded[9] : "")
							.append(decoded[2]).append(decoded[1]).append("")
							.toString();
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
					chunkLength = '\u0005';
					offset = -1;
					break;
				}
				key = 3;
				offset++;
				chunk = encoded.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x1c;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 108;
				break;
			case 1:
				mask = 27;
				break;
			case 2:
				mask = 32;
				break;
			case 3:
				mask = 69;
				break;
			case 4:
				mask = 18;
				break;
			case 5:
				mask = 95;
				break;
			default:
				mask = 28;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
