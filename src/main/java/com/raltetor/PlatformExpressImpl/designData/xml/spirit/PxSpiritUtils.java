/*
 * Static helpers that recognize SPIRIT elements and properties by comparing namespace URIs with
 * entries of a constant table, add missing child elements to a SPIRIT element, resolve a memory
 * map's bus interface name, and reduce environment identifiers to their tool part. The table
 * `strings` is built once in the static initializer, and every helper that reads it relies on
 * that. The shared static `state` is set to 0 during class initialization and is raised later by
 * PinReference. Through getBranchCode it decides which path getMemoryMapBusInterfaceName and
 * processEnvIdentifiers take.
 */
package com.raltetor.PlatformExpressImpl.designData.xml.spirit;

import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.design.PxProperty;

import org.w3c.dom.Element;

/**
 * 
 * Contains convenience methods to work with SPIRIT and Px elements.
 * 
 */
public class PxSpiritUtils {
    
    /**
     * Shared by every caller in the process and read only through getState;
     * SpiritAdhocConnectionXml.PinReference writes it via setState.
     */
    private static int state;

	/**
	 * Only static members are used, so the private constructor keeps the class from being
	 * instantiated.
	 */
	private PxSpiritUtils() {
		super();
	}
	
	/**
	 * Adds the missing child elements and their attributes to a SPIRIT element.
	 */
	public static void spiritPreProcessing(PxElement element) {
		// Non-SPIRIT elements are left untouched.
		if (isSpirit(element)) { 
			PxElement spiritViews = element.getChildElement(strings[6]);
			if (spiritViews == null) { 
				// The container is created when the lookup returns null, so the next lines always
				// have a parent to test and extend.
				spiritViews = element.addChild(strings[0]);
			}
			if (spiritViews.getChildElement(strings[9]) == null) {				
				PxElement spiritView = spiritViews.addChild(strings[4]);
				spiritView.setAttribute(strings[7], strings[15]);
				spiritView.setAttribute(strings[14], strings[11]);
			}
		}
	}

	public static String getNameSpace(Element element) {
		return element.getNamespaceURI();
	}

	public static String getMemoryMapBusInterfaceName(PxProperty property) {
	    // The branch is read before the lookup, so a state change made during the lookup does not
	    // affect this call.
	    int branch = getState();
	    String result;
		if (isSpirit(property)) {
            PxElement element = PxDataWrapperFactoryImpl.getElement(property.getElement());
			String busInterfaceName = element.getValue(strings[5]);					
			// The bus interface name read from the element is placed between two constant
			// fragments, and the resulting expression is evaluated on the same element.
			String expression = strings[8] + busInterfaceName + strings[12];
			result = element.getValue(expression);
			// The SPIRIT result is returned only while the state is 0; otherwise control falls
			// through to the generic expression below.
			if (branch == 0) {
                return result;
            }
		}
		// Reached for non-SPIRIT properties, and for SPIRIT properties whenever the state is
		// nonzero.
		result = property.getValueByExpression(strings[2]);
		return result;
	}

    public static String[] processEnvIdentifiers(String[] envIdentifiers) {
        int index = 0;
        int branch = getBranchCode();
        // with a zero branch code the first entry is read before the bounds check
        while (branch != 0 ? index < envIdentifiers.length : true) {
            // Entries are overwritten in place, so the caller's array changes and is also
            // returned. With state 0, "a:b:c" becomes "b".
            envIdentifiers[index] = new SpiritEnvIdentifier(envIdentifiers[index])
                    .getTool();
            index++;
            branch = 1;
        }
        return envIdentifiers;
    }

	public static boolean isSpirit(PxElement element) {
		return strings[10].equals(element.getNamespaceURI());
	}

	public static boolean isSpirit(PxProperty property) {
		// Checks the namespace of the property's underlying element against a different table
		// entry from the PxElement overload.
		return strings[1].equals(property.getElement().getNamespaceURI());
	}
	
	public static String getRecognizedPrefix(PxElement element) {
		return isSpirit(element) ? strings[13] : strings[3];
	}

    public static void setState(int state) {
        PxSpiritUtils.state = state;
    }

    public static int getState() {
        return state;
    }

    // returns 38 while the state is 0, otherwise 0
    public static int getBranchCode() {
        return getState() == 0 ? 38 : 0;
    }
	
    private static final String[] strings;

    static {
        String[] decoded = new String[16];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0017';
        int position = -1;
        // Resets the shared state during class initialization, before any helper can read it.
        setState(0);
        int seed = 99;
        boolean secondBlock = false;
        while (true) {
            position++;
            // Position starts at -1 and is incremented before each substring, which skips the
            // length character that precedes every chunk after the first.
            String chunk = encoded.substring(position, position + chunkLength);
            decoded[count++] = decode(seed, toChars(chunk));
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
            } else if (!secondBlock) {
                // continue with the second encoded block
                encoded = "";
                encodedLength = "".length();
                chunkLength = '\n';
                position = -1;
                seed = 112;
                secondBlock = true;
            } else {
                break;
            }
        }
        strings = decoded;
    }

    /**
     * Only a one-character chunk gets the extra XOR with 0x78; longer chunks pass through
     * unchanged.
     */
    private static char[] toChars(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x78;
        }
        return chars;
    }

    private static String decode(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 97;
                    break;
                case 4:
                    mask = 71;
                    break;
                case 5:
                    mask = 74;
                    break;
                default:
                    mask = 120;
                    break;
            }
            // The key is seed XOR a mask that repeats every seven characters. For example, at
            // index 8 with seed 99 the mask is 126, giving 99 ^ 126 = 29.
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
