/*
 * Holds string key/value pairs in a java.util.Properties table and converts them to and from XML
 * elements. The two-argument constructor fills the table from a NodeList. It reads each element's
 * name and value through XPath lookups. getNodes goes the other way, building a fresh document
 * with one child element per entry. setProperty is the only write path, and loadNodes uses it too,
 * so the null-value rule also holds for loaded entries. The XPath expressions, element names and
 * log text come from a static lookup table built once when the class loads.
 */
package com.raltetor.px.common;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.common.utility.StringUtility;

import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SystemPropertyWrapper {

    /**
     * Backing table; getProperties hands out this same object, so changes made through it are seen
     * by getProperty and getNodes.
     */
    private Properties properties = null;
    /**
     * Name given to every child element that getNodes creates; loadNodes does not use it.
     */
    private String elementName = null;

    public SystemPropertyWrapper(String elementName) {
        this.elementName = elementName;
        properties = new Properties();
    }

    /**
     * Runs the one-argument constructor first so the empty table exists before loadNodes writes
     * into it.
     */
    public SystemPropertyWrapper(String elementName, NodeList nodes) {
        this(elementName);
        loadNodes(nodes);
    }

    /**
     * Each node is cast to Element. Its name comes from one XPath lookup, with a second lookup
     * tried when the first result is blank. Its value comes from the element's own content, with
     * an XPath lookup tried when that is blank.
     */
    private void loadNodes(NodeList nodes) {
        String path = XMLDocument.getControlFlag();
        if (nodes == null) {
            return;
        }
        // with the flag set, the first node is read before the bounds are checked
        boolean skipBoundsCheck = path != null;
        for (int i = 0; skipBoundsCheck || i < nodes.getLength(); i++) {
            skipBoundsCheck = false;
            Element property = (Element) nodes.item(i);
            String prefix = property.getPrefix() + "";
            String propertyName = XMLDocument.getXPathResult(property, prefix + lookupStrings[3]);
            
            if (!StringUtility.isValidNonWhiteString(propertyName)) {
                propertyName = XMLDocument.getXPathResult(property, prefix + lookupStrings[1]);
            }
            String value = XMLDocument.getValue(property);
            if (!StringUtility.isValidNonWhiteString(value)) {
                value = XMLDocument.getXPathResult(property, prefix + lookupStrings[2]);
            }
            // A missing name or value is only logged; the pair still goes to setProperty, which
            // turns a null value into an empty string.
            if (propertyName == null || value == null) {
                PxLog.error(this, lookupStrings[0] + propertyName + lookupStrings[5] + value);
            }
            setProperty(propertyName, value);
        }
    }

    /**
     * The result follows the Properties key enumeration, which is hash order, not the order
     * entries were added. For entries a=1 and b=2 the result holds two elementName elements, each
     * with its key in an attribute and its value as content.
     */
    public NodeList getNodes() {
        XMLDocument document = new XMLDocument();
        String path = XMLDocument.getControlFlag();
        Element doc = document.addChildElement(lookupStrings[4], null);
        String key;
        Enumeration keys = properties.keys();
        // with the flag set, the first key is read before hasMoreElements is checked
        boolean skipHasMoreCheck = path != null;
        while (skipHasMoreCheck || keys.hasMoreElements()) {
            skipHasMoreCheck = false;
            key = (String) keys.nextElement();
            String value = getProperty(key);
            Element property = document.addChildElement(elementName, doc);
            // The key goes in the attribute named by the same lookup string that loadNodes tries
            // as its fallback name path.
            property.setAttributeNS(null, lookupStrings[1], key);

            document.setValue(property, value);
        }
        // Returns the children of the new root element, not the root itself.
        return doc.getChildNodes();
    }

    /**
     * Keys go straight into Properties, which rejects a null key with a NullPointerException.
     */
    public void setProperty(String key, String value) {
        // Null values are not permitted in a java.util.Properties object 
        // so we default to the empty string.
        if (value == null) {
            value = "";
        }
        properties.setProperty(key, value);
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public Properties getProperties() {
        return properties;
    }
    /**
     * Filled once by the static block below and read by fixed index throughout the class.
     */
    private static final String[] lookupStrings;

    static {
        String[] lStrings = new String[6];
        int lStringsIndex = 0;
        String lookupStringsCompactionString = "";
        int lookupStringsCompactionStringLength = lookupStringsCompactionString.length();
        int lookupStringsStartingPoint = -1;
        int substringLength = 42;
        int key = 38;
        boolean secondPart = false;
        do {
            lStrings[lStringsIndex++] = decodeString(key,toKeyedChars(lookupStringsCompactionString.substring(++lookupStringsStartingPoint, lookupStringsStartingPoint + substringLength)));
            if ((lookupStringsStartingPoint += substringLength) < lookupStringsCompactionStringLength) {
                substringLength = lookupStringsCompactionString.charAt(lookupStringsStartingPoint);
            } else if (!secondPart) {
                // the remaining strings are packed separately and use another key
                lookupStringsCompactionString = "";
                lookupStringsCompactionStringLength = lookupStringsCompactionString.length();
                substringLength = 6;
                lookupStringsStartingPoint = -1;
                key = 13;
                secondPart = true;
            } else {
                break;
            }
        } while (true);
        lookupStrings = lStrings;
    }

    /**
     * XORs each char with the key combined with a seed that repeats every seven positions, writing
     * back into the passed array, then returns the interned string.
     */
    private static String decodeString(int key,char[] seedChars) {
		int magicInt = key;
		int arrayLength = seedChars.length;
		int i=0;

		while (i < arrayLength) {
			int seed;

			switch (i % 7) {
				case 0: 
					seed = 72;
					break;
				case 1: 
					seed = 121;
					break;
				case 2:
					seed = 93;
					break;
				case 3:
					seed = 77;
					break;
				case 4:
					seed = 42;
					break;
				case 5:
					seed = 123;
					break;
				default:
					seed = 120;
					break;
			}
			seedChars[i] = (char) (seedChars[i] ^ (magicInt ^ seed));
			i++;
		}
		return (new String(seedChars)).intern();
	}

    /**
     * Only a one-char array gets an extra XOR here; longer arrays pass through unchanged.
     */
    private static char[] toKeyedChars(String stringToConvert) {
        char[] characters = stringToConvert.toCharArray();
        if (characters.length < 2) {
            characters[0] = (char)(characters[0]^0x78);
        }
        return characters;
    }
}
