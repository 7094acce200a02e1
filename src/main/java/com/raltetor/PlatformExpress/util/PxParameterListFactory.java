/*
 * Static factory for parameter lists. Two overloads return mutable lists, either empty or built
 * from an existing list. The third turns an array of alternating keys and values into a
 * PxParameterList backed by Properties. An odd-length array is rejected with
 * PxIllegalArgumentsException before any property is set.
 */
package com.raltetor.PlatformExpress.util;

import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.util.PxMutableParameterListImpl;
import com.raltetor.PlatformExpressImpl.util.PxParameterListImpl;

import java.util.Properties;

public class PxParameterListFactory {

    private static final String oddLengthMessage = PxParameterListFactory.decode(70, PxParameterListFactory.toKeyChars(""));

    /**
     * Private, so the class is used only through its static methods.
     */
    private PxParameterListFactory() {
    }

    public static PxMutableParameterList getParameterList() {
        return new PxMutableParameterListImpl();
    }

    public static PxMutableParameterList getParameterList(PxParameterList pxParameterList) {
        return new PxMutableParameterListImpl(pxParameterList);
    }

    /**
     * A null array throws NullPointerException at the length check. A null key or value fails
     * inside Properties, and a repeated key keeps its last value.
     */
    public static PxParameterList getParameterList(String[] keysAndValues) throws PxIllegalArgumentsException
    {
        PxUserDataManager[] managers = PxIllegalArgumentsException.getUserDataManagers();
        try {
            if (keysAndValues.length % 2 != 0) {
                throw PxIllegalArgumentsException.newException(oddLengthMessage);
            }
        }
        catch (PxIllegalArgumentsException e) {
            throw PxParameterListFactory.rethrow(e);
        }
        Properties properties = new Properties();
        int n = 0;
        boolean checkBound = managers != null;
        // the array holds alternating keys and values
        while (true) {
            // Passes alternate: a bound pass returns once n reaches the end, and a store pass adds
            // one pair. Example: {"a","1","b","2"} stores a=1 with n→2, then b=2 with n→4, then
            // returns at 4 ≥ 4. With the default non-null manager array the first pass is a bound
            // pass, so an empty array yields an empty list.
            if (checkBound) {
                if (n >= keysAndValues.length) {
                    return new PxParameterListImpl(properties);
                }
                checkBound = false;
                continue;
            }
            // Operands evaluate left to right: the key is read at n, n++ then advances, and the
            // value is read at the new n.
            properties.setProperty(keysAndValues[n++], keysAndValues[n]);
            n++;
            checkBound = true;
        }
    }

    /**
     * Returns its argument unchanged so the caller can throw it.
     */
    private static PxIllegalArgumentsException rethrow(PxIllegalArgumentsException e) {
        return e;
    }

    private static char[] toKeyChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            // One-char inputs are pre-XORed with 104.
            chars[0] = (char)(chars[0] ^ 104);
        }
        return chars;
    }

    // XORs each char with the key and a position-dependent mask
    private static String decode(int key, char[] chars) {
        // Example: key 70 at i = 0 uses mask 6, so the char is XORed with 70 ^ 6 = 64.
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 25;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 4;
                    break;
                case 4:
                    mask = 119;
                    break;
                case 5:
                    mask = 61;
                    break;
                default:
                    mask = 104;
                    break;
            }
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
