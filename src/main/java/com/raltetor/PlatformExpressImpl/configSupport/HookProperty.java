package com.raltetor.PlatformExpressImpl.configSupport;

import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.design.PxProperty;

import org.w3c.dom.Element;

/**
 * Utility class to get access to the properties of a hook
 */
public class HookProperty {

    PxProperty property;

    /**
     * Constructor
     *
     * @param property_ property
     */
    public HookProperty(PxProperty property_) {
        property = property_;
    }

    /**
     * Get the names of the hook parameter
     *
     * @return a list of names
     */
    public String[] getNames() {
        int sirdFlag = PxConfiguratorsData.getLoopFlag();
        if (property == null) {
            return new String[0];
        }
        PxProperty[] params = property.getChildProperties(keys[4]);
        String[] names = new String[params.length];
        int i = 0;
        if (sirdFlag != 0) {
            // with the flag set, the first entry is read before the bound check
            names[i] = params[i].getValue();
            i++;
        }
        for (; i < params.length; i++) {
            names[i] = params[i].getValue();
        }
        return names;
    }

    /**
     * Get the types of the hook parameter
     *
     * @return a list of types
     */
    public String[] getTypes() {
        int sirdFlag = PxConfiguratorsData.getLoopFlag();
        if (property == null) {
            return new String[0];
        }
        PxProperty[] params = property.getChildProperties(keys[7]);
        String[] types = new String[params.length];
        int i = 0;
        if (sirdFlag != 0) {
            // with the flag set, the first entry is read before the bound check
            types[i] = params[i].getValue();
            i++;
        }
        for (; i < params.length; i++) {
            types[i] = params[i].getValue();
        }
        return types;
    }

    /**
     * Indicates if it's a hook that creates the execution node or of a
     * "regular" hook
     *
     * @return true if the hook is a hook on the execution node creation step,
     * false otherwise
     */
    public boolean isOnCreation() {
        return keys[9].equals(property.getAttributeValue(keys[5]));
    }

    /**
     * Get the name of the library or load module hook
     *
     * @return the load value
     */
    public String getLoad() {
        return property == null ? null : property.getChildValue(keys[2]);
    }

    /**
     * Get the name of the java class associated to the hook
     *
     * @return the java class name
     */
    public String getJavaClass() {
        return property == null ? null : property.getChildValue(keys[6]);
    }

    /**
     * Get the hook parameters properties
     *
     * @return the parameters properties
     */
    public PxProperty[] getParameters() {
        return property == null ? null : property.getChildProperties(keys[1]);
    }

    /**
     * Get the hooks parameter value
     *
     * @param name The parameter name
     * @return the parameter value
     */
    public String getParameter(String name) {
        if (property == null) {
            return null;
        }
        Element node =
                (Element) XMLDocument.selectSingleNode(property.getElement(),
                keys[0] + name + keys[8]);
        return node == null ? null : XMLDocument.getValue(node);
    }

    /**
     * Get the owner type of the hook
     *
     * @return the owner type of the hook
     */
    public String getOwnerType() {
        return property == null ? null :
                property.getParentProperty().getAttributeValue(keys[3]);

    }

    /**
     * Get the encapsulated property
     *
     * @return the property object
     */
    public PxProperty getProperty() {
        return property;
    }
    private final static String[] keys = init();

    /**
     * Initialization
     *
     * @return the keys
     */
    private static String[] init() {
        String[] result = new String[10];
        int startPos = 0;
        String id = "";
        int length = id.length();
        int subLen = 17;
        int next = -1;
        int mask = 54;
        boolean secondPart = false;
        while (true) {
            next++;
            String sub = id.substring(next, next + subLen);
            result[startPos++] = decodeString(mask, xorChars(sub));
            next = next + subLen;
            if (next < length) {
                // each further chunk is preceded by its length
                subLen = id.charAt(next);
            } else if (secondPart) {
                return result;
            } else {
                id = "";
                length = id.length();
                subLen = 2;
                next = -1;
                mask = 32;
                secondPart = true;
            }
        }
    }

    private static char[] xorChars(String in) {
        char[] cArray = in.toCharArray();
        if (cArray.length < 2) {
            cArray[0] = (char) (cArray[0] ^ 125);
        }
        return cArray;
    }

    private static String decodeString(int key, char[] cArray) {
        for (int i = 0; i < cArray.length; i++) {
            switch (i % 7) {
                default:
                    cArray[i] =
                            (char) (cArray[i] ^ key ^ (int) (125));
                    break;
                case 1:
                    cArray[i] =
                            (char) (cArray[i] ^ key ^ (int) (27));
                    break;
                case 2:
                    cArray[i] =
                            (char) (cArray[i] ^ key ^ (int) (22));
                    break;
                case 3:
                    cArray[i] =
                            (char) (cArray[i] ^ key ^ (int) (48));
                    break;
                case 4:
                    cArray[i] =
                            (char) (cArray[i] ^ key ^ (int) (20));
                    break;
                case 5:
                    cArray[i] =
                            (char) (cArray[i] ^ key ^ (int) (13));
                    break;
                case 0:
                    cArray[i] =
                            (char) (cArray[i] ^ key ^ (int) (64));

                    break;
            }
        }

        String decoded = new String(cArray);
        return decoded.intern();
    }
}
