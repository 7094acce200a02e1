/*
 * Reports every component whose requiresTransform() is true. The message is built from two strings
 * decoded at class load from length-prefixed segments, starting with a segment length of 68 ('D')
 * and key 103.
 */
package com.raltetor.PlatformExpressImpl.design.validator;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpressImpl.design.DesignValidator;

public class TransformValidator extends DesignValidator
{
	@Override
	public void validate(PxDesignObject design)
	{
		PxComponent comp = (PxComponent)design;
				
		if( comp.requiresTransform() )  // components that require a transform are reported
		{	
			// The output is messages[1], then the display name, then messages[0], so the table
			// order is the reverse of the output order.
			StringBuilder info = new StringBuilder(messages[1]);
			info.append(design.getDisplayName());
			info.append(messages[0]);

			reportError(design, info.toString());
		}	
	}

	static {
		String es[] = new String[2]; int ai = 0;
		String ss = ""; 
		int sl = ss.length();
		int si = -1; 
		char sx = 'D';
		do {
			es[ai++] = decodeString(103, toCharArrayXor(ss.substring(++si, si+sx)));
			si += sx;
			if (si >= sl) break;
			sx = ss.charAt(si);
		} while (true);
		messages = es;
	}

	private static char[] toCharArrayXor(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
		{
			// A one-character segment is xored with 0x3e before decoding.
			chars[0] ^= 0x3e;
		}
		return chars;
	}

	// xors each char with the key combined with a mask that repeats every 7 chars
	private static String decodeString(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 27;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 116;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 28;
					break;
				case 5:
					mask = 77;
					break;
				default:
					mask = 62;
					break;
			}
			// For i = 3 the mask is 123, so the char is xored with 103 ^ 123 = 28.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	private static final String messages[];
}
