package com.raltetor.PlatformExpressII.hdlstyles;

import com.raltetor.PlatformExpressImpl.hdlstyles.HdlStyleIdentifierImpl;

public class HdlStyleIdentifierFactory
{
	private static final String defaultStyleName;
	
	static {
		String[] strings = new String[2];
		int index = 0;
		// Unpacks the encoded constants; every chunk after the first is preceded by its length.
		String packed = "";
		int length = "".length();
		char count = '\u0007';
		int pos = -1;
		while (true) {
			pos++;
			strings[index++] = xorDecode(3, prepareChars(packed.substring(pos, pos + count)));
			if ((pos += count) >= length)
				break;
			count = packed.charAt(pos);
		}
		constantStrings = strings;
		defaultStyleName = strings[1];
	}
	 
    private static final String[] constantStrings;
	public final static HdlStyleIdentifier getHdlStyleIdentifier(
		String id,
		String pxUid,
		String version)
	{
		return new HdlStyleIdentifierImpl(id, pxUid, version);
	}

	public final static HdlStyleIdentifier getHdlStyleIdentifier(
		String id,
		String pxUid)
	{
		return new HdlStyleIdentifierImpl(id, pxUid, constantStrings[0]);
	}

    private static char[] prepareChars(String str) {
		char[] charArray = str.toCharArray();
		if (charArray.length < 2) {
			charArray[0] = (char) (charArray[0] ^ 126);
		}
		return charArray;
	}
	
	private static String xorDecode(int initialAdd, char[] charArray) {
		int ca_l = charArray.length;
		for (int i = 0, add = initialAdd; i < ca_l; i++) {
			charArray[i] = (char) (charArray[i] ^ (add ^ ((i % 7) == 0 ? 36
					: ((i % 7) == 1 ? 16
							: ((i % 7) == 2 ? 63
									: ((i % 7) == 3 ? 6
											: ((i % 7) == 4 ? 74
													: ((i % 7) == 5 ? 45
															: 126))))))));
		}
		String ret = new String(charArray);
		return ret.intern();
	}
}
