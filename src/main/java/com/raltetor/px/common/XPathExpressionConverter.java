package com.raltetor.px.common;

import com.raltetor.PlatformExpress.xml.PxSchemaDefs;

import java.util.HashMap;

/**
 * This class converts XPath expression strings from the short-hand form to a
 * form in which element and attribute names carry namespace prefixes.
 */
public class XPathExpressionConverter implements PxSchemaDefs {

	/** Instance fields for a single expression being converted. */
	private int length;
	private String expression;
	private StringBuffer token;
	private StringBuffer output;
	/** Current state: are we in the context of an attribute name? */
	private boolean attributeContext;
	/** Skip prefix replacement on next token? */
	private boolean skipPrefix;
	private int pos;

	private static HashMap elementPrefixes;
	private static HashMap attributePrefixes;
	private static void initElementPrefixes() {}
	private static void initAttributePrefixes() {
		attributePrefixes.put(lookupStrings[1], "");
	}
	private static HashMap getElementPrefixes() {
		if (elementPrefixes == null) {
			elementPrefixes = new HashMap();
			initElementPrefixes();
		}
		return elementPrefixes;
	}
	private static HashMap getAttributePrefixes() {
		if (attributePrefixes == null) {
			attributePrefixes = new HashMap();
			initAttributePrefixes();
		}
		return attributePrefixes;
	}

	/** Static method to convert an expression. */
	public static String convertExpression(String expression) {
		return new XPathExpressionConverter().convert(expression);
	}

	/** Convert an expression. */
	public String convert(String expr) {
		expression = expr;
		length = expression.length();
		token = null; // no token yet
		clearSkipPrefix();
		output = new StringBuffer(length);
		pos = 0;
		atStepStart = true;
		convertTokens(); // do main loop
		return output.toString();
	}

	/** Main loop through the expression. */
	private void convertTokens() {
		while (pos < length) {
			char c = expression.charAt(pos++);
			if (isNameStart(c)) {
				// append to prefix and start collecting name characters
				startToken(c);
			} else if (c == '\'' || c == '"') {
				// copy string literal
				readString(c);
			} else if (c == '@') {
				// possible start of attribute token
				appendAt(c);
			} else {
				if (isOperatorChar(c)) {
					// symbol character - next token will be at start of a step
					atStepStart = true;
				}
				output.append(c);
			}
		}
	}

	private static boolean isNameStart(char c) {
		return Character.isLetter(c) || c == '_';
	}

	private static boolean isOperatorChar(char c) {
		return c == '/' || c == '|' || c == '+' || c == '-' || c == '=' || c == '<'
				|| c == '>' || c == '(' || c == '[';
	}

	/** Start collecting one token. */
	private void startToken(char c) {
		// start up token
		token = new StringBuffer();
		token.append(c);
		readToken();
	}

	/** Add more letters and numeric characters to a token. */
	private void readToken() {
		while (pos < length) {
			char c = expression.charAt(pos++);
			if (Character.isLetterOrDigit(c) || c == '.' || c == '-'
					|| c == '_') {
				// just append characters and keep on reading
				token.append(c);
			} else {
				// terminate the token and return
				endToken(c);
				return;
			}
		}
		// expression ended before non-letter found
		endToken('\0');
	}

	private char peekChar() {
		return pos < length ? expression.charAt(pos) : '\0';
	}

	private void appendAt(char c) {
		output.append(c);
		if (classifyToken(peekChar()) == KIND_NAME) {
			attributeContext = true;
			skipPrefix = false;
		}
	}

	/** Token kinds returned by classifyToken. */
	private final int KIND_NONE = 0;
	private final int KIND_FUNCTION = 1;
	private final int KIND_AXIS = 2;
	private final int KIND_OPERATOR = 3;
	private final int KIND_NAME = 4;

	private static final String[] lookupStrings;

	static {
		String[] lStrings = new String[4];
		int lStringsIndex = 0;
		String lookupStringsCompactionString = "";
		int lookupStringsCompactionStringLength = lookupStringsCompactionString.length();
		int lookupStringsStartingPoint = -1;
		int substringLength = 2;
		int key = 91;
		boolean secondPart = false;
		do {
			lStrings[lStringsIndex++] = decodeString(key,toKeyedChars(lookupStringsCompactionString.substring(++lookupStringsStartingPoint, lookupStringsStartingPoint + substringLength)));
			if ((lookupStringsStartingPoint += substringLength) < lookupStringsCompactionStringLength) {
				substringLength = lookupStringsCompactionString.charAt(lookupStringsStartingPoint);
			} else if (!secondPart) {
				// the remaining strings are packed separately and use another key
				lookupStringsCompactionString = "";
				lookupStringsCompactionStringLength = lookupStringsCompactionString.length();
				substringLength = 9;
				lookupStringsStartingPoint = -1;
				key = 5;
				secondPart = true;
			} else {
				break;
			}
		} while (true);
		lookupStrings = lStrings;
	}	

	private static String decodeString(int key,char[] seedChars) {
		int magicInt = key;
		int arrayLength = seedChars.length;
		int i=0;

		while (i < arrayLength) {
			int seed;

			switch (i % 7) {
				case 0: 
					seed = 97;
					break;
				case 1: 
					seed = 87;
					break;
				case 2:
					seed = 109;
					break;
				case 3:
					seed = 28;
					break;
				case 4:
					seed = 77;
					break;
				case 5:
					seed = 28;
					break;
				default:
					seed = 121;
					break;
			}
			seedChars[i] = (char) (seedChars[i] ^ (magicInt ^ seed));
			i++;
		}
		return (new String(seedChars)).intern();
	}

	private static char[] toKeyedChars(String stringToConvert) {
		char[] characters = stringToConvert.toCharArray();
		if (characters.length < 2) {
			characters[0] = (char)(characters[0]^121);
		}
		return characters;
	}
	/**
	 * Skip white space, then determine the kind of step that the current token describes.
	 * 
	 * @param nextChar a lookahead character
	 * @return an integer constant indicating the kind of the current token
	 */
	private int classifyToken(char nextChar) {
		int i = this.pos;
		int result = KIND_NONE;
		boolean needSecondColon = false;
		boolean sawFirstColon = false;
		char c = nextChar;

		while (c != '\0') {
			if (!Character.isWhitespace(c)) {
				// examine the character
				if (needSecondColon) {
					// saw first colon, need a second one
					if (c == ':') {
						needSecondColon = false;
						result = KIND_AXIS;
						sawFirstColon = true;
					} else if (isNameStart(c)) {
						// a single colon followed by a name
						return result;
					}
				} else if (sawFirstColon) {
					// saw second colon - need to come up with a name start character
					if (isNameStart(c)) {
						return result;
					} else {
						// perhaps a new-style namespace
						return KIND_NONE;
					}
				} else {
					if (c == ':') {
						needSecondColon = true;
						result = KIND_OPERATOR;
					} else if (c == '(') {
						// found a function - but this could be a node test of some kind
						return KIND_FUNCTION;
					} else if (isNameStart(c)) {
						// found a name
						return KIND_NAME;
					} else {
						// must be the start of a literal string expression.
						return KIND_NONE;
					}
				}
			}
			// get next character and loop again...
			c = i < length ? expression.charAt(i++) : '\0';
		}
		return KIND_NONE;
	}

	private void endToken(char nextChar) {

		int tokenClass = classifyToken(nextChar);

		switch (tokenClass) {

			case KIND_FUNCTION:
				// function name
				flushToken();
				// don't search prefixes for function names
				clearSkipPrefix();
				break;

			case KIND_AXIS:
				String axisName = token.toString();
				if (lookupStrings[2].equals(axisName)) {
					attributeContext = true;
					skipPrefix = false;
				} else if (lookupStrings[3].equals(axisName)) {
					// make sure the next token is output without a prefix
					attributeContext = false;
					skipPrefix = true;
				} else {
					clearSkipPrefix();
				}
				flushToken();
				break;

			case KIND_OPERATOR:
				// name was followed by one colon, not two
				// make sure the next token is output without a prefix
				attributeContext = false;
				skipPrefix = true;
				flushToken();
				break;

			default:
				if (!atStepStart) {
					// we are in the middle of a step - simply output the token
					flushToken();
					atStepStart = true;
				} else {
					if (skipPrefix) {
						// don't replace the prefix
						flushToken();
					} else {
						if (attributeContext) {
							appendPrefixed(getAttributePrefixes());
						} else {
							appendPrefixed(getElementPrefixes());
						}
					}
					atStepStart = false;
				}

				clearSkipPrefix();
				break;
		}
		if (nextChar != '\0') {
			output.append(nextChar);
			// symbol character - next token will be at start of a step
			if (isOperatorChar(nextChar)) {
				atStepStart = true;
			}
		}
	}

	private boolean atStepStart;

	private void flushToken() {
		output.append(token);
		token = null;
	}

	private void clearSkipPrefix() {
		skipPrefix = false;
	}

	private void readString(char delimiter) {
		atStepStart = false;
		output.append(delimiter);
		boolean escaped = false;
		while (pos < length) {
			char c = expression.charAt(pos++);
			if (escaped) {
				escaped = false;
			} else if (c == '\\') {
				escaped = true;
			} else if (c == delimiter) {
				// no more escape - output delimiter and end
				output.append(c);
				return;
			}
			output.append(c);
		}
	}

	/** Append a prefix for the name token based on the provided resolver. */
	private void appendPrefixed(HashMap prefixes) {
		String prefix = (String) prefixes.get(token.toString());
		if (prefix == null) {
			prefix = lookupStrings[0];
		}
		if (!"".equals(prefix)) {
			output.append(prefix).append(':');
		}
		flushToken();
		clearSkipPrefix();
	}

}
