package com.raltetor.px.common;

import com.raltetor.px.common.utility.StringUtility;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathContext;
import org.apache.xpath.functions.FuncExtFunction;
import org.apache.xpath.objects.XBoolean;
import org.apache.xpath.objects.XNumber;
import org.apache.xpath.objects.XObject;

public class XPathSpiritQualifiedExtensions {
	public static class log extends FuncExtFunction {
		private static final String[] strings;

		static {
			String[] encoded = new String[3];
			int encodedIndex = 0;

			// the packed data holds length-prefixed chunks; the first chunk's length is fixed
			String packed = "";
			int packedLength = "".length();
			char chunkLength = '\u0003';
			int offset = -1;
			while (true) {
				offset++;
				encoded[encodedIndex++] = decodeString(36, xorChars(packed.substring(offset, offset + chunkLength)));
				if ((offset += chunkLength) >= packedLength) {
					break;
				}
				chunkLength = packed.charAt(offset);
			}

			strings = encoded;
		}

		public log() {
			super(log.strings[1], log.strings[0], log.class.hashCode());
		}

		@Override
		public XObject execute(XPathContext xctxt) throws TransformerException{
			boolean isTrue = getArgCount() == 2;
		    Assert.pxAssert(isTrue, strings[2] + getArgCount());
		    double a = getArg(0).execute(xctxt).num();
		    double b = getArg(1).execute(xctxt).num();

		    return new XNumber(Math.log(b) / Math.log(a));
		}

		private static char[] xorChars(String binaryData) {
			  char[] chars = binaryData.toCharArray();
			  if (chars.length < 2) {
			    chars[0] ^= (char) 56;
			  }
			  return chars;
		}
		private static String decodeString(int seed, char[] chars) {
			for (int i = 0, len = chars.length; i < len; i++) {
				int key = -1;
				switch (i % 7) {
				case 0:
					key = (36 ^ seed);
					break;
				case 1:
					key = (45 ^ seed);
					break;
				case 2:
					key = (120 ^ seed);
					break;
				case 3:
					key = (45 ^ seed);
					break;
				case 4:
					key = (6 ^ seed);
					break;
				case 5:
					key = (67 ^ seed);
					break;
				case 6:
					key = (56 ^ seed);
					break;
				}

				char c = chars[i];
				c = (char) (c ^ key);
				chars[i] = c;
			}
			return new String(chars).intern();
		}
	}

	public static class pow extends FuncExtFunction {
		private static final String[] strings;

		static {
			String[] encoded = new String[3];
			int encodedIndex = 0;

			// the packed data holds length-prefixed chunks; the first chunk's length is fixed
			String packed = "";
			int packedLength = "".length();
			char chunkLength = ':';
			int offset = -1;
			while (true) {
				offset++;
				encoded[encodedIndex++] = decodeString(92, xorChars(packed.substring(offset, offset + chunkLength)));
				if ((offset += chunkLength) >= packedLength) {
					break;
				}
				chunkLength = packed.charAt(offset);
			}

			strings = encoded;
		}

		public pow() {
			super(strings[0], strings[1], pow.class.hashCode());
		}

		@Override
		public XObject execute(XPathContext xctxt) throws TransformerException{
			boolean isTrue = getArgCount() == 2;
		    Assert.pxAssert(isTrue, strings[2] + getArgCount());
		    double a = getArg(0).execute(xctxt).num();
		    double b = getArg(1).execute(xctxt).num();
		    return new XNumber(Math.pow(a, b));
		}

		private static char[] xorChars(String binaryData) {
			  char[] chars = binaryData.toCharArray();
			  if (chars.length < 2) {
			    chars[0] ^= (char) 106;
			  }
			  return chars;
		}
		private static String decodeString(int seed, char[] chars) {
			for (int i = 0, len = chars.length; i < len; i++) {
				int key = -1;
				switch (i % 7) {
				case 0:
					key = (91 ^ seed);
					break;
				case 1:
					key = (23 ^ seed);
					break;
				case 2:
					key = (31 ^ seed);
					break;
				case 3:
					key = (34 ^ seed);
					break;
				case 4:
					key = (64 ^ seed);
					break;
				case 5:
					key = (60 ^ seed);
					break;
				case 6:
					key = (106 ^ seed);
					break;
				}

				char c = chars[i];
				c = (char) (c ^ key);
				chars[i] = c;
			}
			return new String(chars).intern();
		}

	}

	public static class containsToken extends FuncExtFunction {
		private static final String[] strings;

		static {
			String[] encoded = new String[3];
			int encodedIndex = 0;

			// the packed data holds length-prefixed chunks; the first chunk's length is fixed
			String packed = "";
			int packedLength = "".length();
			char chunkLength = '\r';
			int offset = -1;
			while (true) {
				offset++;
				encoded[encodedIndex++] = decodeString(39, xorChars(packed.substring(offset, offset + chunkLength)));
				if ((offset += chunkLength) >= packedLength) {
					break;
				}
				chunkLength = packed.charAt(offset);
			}

			strings = encoded;
		}

		public containsToken() {
			super(strings[2], strings[0], containsToken.class.hashCode());
		}


		@Override
		public XObject execute(XPathContext xctxt) throws TransformerException{
			String properties = XMLDocument.getProperties();

			boolean isTrue = getArgCount() == 2;
		    Assert.pxAssert(isTrue, strings[1] + getArgCount());

			String a = getArg(0).execute(xctxt).str();
			String b = getArg(1).execute(xctxt).str();

			String token = a; 
			String word = b;
			int wordLength = word.length();
			int from = 0;
			Boolean found = null; 
			while (found == null) {
				int idx = token.indexOf(word, from);
				if (idx == -1) { 
					found = false;
					continue;
				}
				if (idx == 0 || Character.isWhitespace(token.charAt(idx-1))) {
					if (token.length() - idx <= wordLength || Character.isWhitespace(token.charAt(idx + wordLength))) { 
						found = true;
						if (properties == null) {
							continue;
						}
					}
				}
				// keep the character before the rest so the next match is checked against it
				token = token.substring(idx + Math.max(wordLength, 1) - 1);
				from = 1;
			}

			return new XBoolean(found);
		}

		private static char[] xorChars(String binaryData) {
			  char[] chars = binaryData.toCharArray();
			  if (chars.length < 2) {
			    chars[0] ^= (char) 57;
			  }
			  return chars;
		}
		private static String decodeString(int seed, char[] chars) {
			for (int i = 0, len = chars.length; i < len; i++) {
				int key = -1;
				switch (i % 7) {
				case 0:
					key = (67 ^ seed);
					break;
				case 1:
					key = (74 ^ seed);
					break;
				case 2:
					key = (49 ^ seed);
					break;
				case 3:
					key = (54 ^ seed);
					break;
				case 4:
					key = (9 ^ seed);
					break;
				case 5:
					key = (50 ^ seed);
					break;
				case 6:
					key = (57 ^ seed);
					break;
				}

				char c = chars[i];
				c = (char) (c ^ key);
				chars[i] = c;
			}
			return new String(chars).intern();
		}
	}

	public static class decode extends FuncExtFunction {
		private static final String[] strings;

		static {
		  String[] encoded = new String[3];
		  int encodedIndex = 0;

		  // the packed data holds length-prefixed chunks; the first chunk's length is fixed
		  String packed = "";
		  int packedLength = "".length();
		  char chunkLength = 'G';
		  int offset = -1;
		  while (true) {
		    offset++;
		    encoded[encodedIndex++] = decodeString(53, xorChars(packed.substring(offset, offset + chunkLength)));
		    if ((offset += chunkLength) >= packedLength) {
		      break;
		    }
		    chunkLength = packed.charAt(offset);
		  }

		  strings = encoded;   
		}

		public decode() {
		  super(strings[2], strings[1], decode.class.hashCode());
		}
		@Override
		public XObject execute(XPathContext xctxt) throws TransformerException{
  		  boolean isTrue = true;
  		  try {
  		    isTrue = getArgCount() == 1;
  		  } catch(NumberFormatException e) {
  		    throw passThrough(e);
  		  }
  		  Assert.pxAssert(isTrue, strings[0] + getArgCount());
		  String num_str = getArg(0).execute(xctxt).xstr().toString();
		  try {
		    return new XNumber(StringUtility.convertEngrStringToLong(num_str));
		  } catch(NumberFormatException nfe) {
		    return new XNumber(Double.NaN);
		  }
		}

		private static NumberFormatException passThrough(NumberFormatException input) { return input; }

		private static char[] xorChars(String binaryData) {
		  char[] chars = binaryData.toCharArray();
		  if (chars.length < 2) {
		    chars[0] ^= (char) 14;
		  }
		  return chars;
		}
		private static String decodeString(int seed, char[] chars) {
			for (int i = 0, len = chars.length; i < len; i++) {
				int key = -1;
				switch (i % 7) {
				case 0:
					key = (86 ^ seed);
					break;
				case 1:
					key = (64 ^ seed);
					break;
				case 2:
					key = (106 ^ seed);
					break;
				case 3:
					key = (48 ^ seed);
					break;
				case 4:
					key = (26 ^ seed);
					break;
				case 5:
					key = (117 ^ seed);
					break;
				case 6:
					key = (14 ^ seed);
					break;
				}

				char c = chars[i];
				c = (char) (c ^ key);
				chars[i] = c;
			}
			return new String(chars).intern();
		}
	}
}
