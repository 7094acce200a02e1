/*
 * Looks up the editable design object attached to a DOM document as user data, under a key string
 * built once at class load by decode and toChars. The stored value is expected to be a
 * WeakReference, so the lookup itself holds no strong reference to the design object.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpressImpl.xml.XMLUtil;

import java.lang.ref.WeakReference;

/**
 *
 * This is a utility to get the design object stored as user data of a document
 *
 */

public class PxDesignUtil
{
    /**
     * Computed during static initialization, so both helper methods must already work before any
     * call to getDesignObject.
     */
    private static final String documentDataKey = decode(41, toChars(""));

    /**
     * Get a PxDesignObject from a DOM Document
     * 
     * @param document
     *            a DOM Document
     * @return a PxEditableDesignObject or null
     */
    public static PxEditableDesignObject getDesignObject(Object document)
    {
        // The cast assumes anything stored under this key is a WeakReference; a value of another
        // type there throws ClassCastException.
        WeakReference weakRef = (WeakReference) XMLUtil.getDocumentUserData(documentDataKey, document);
        // Returns null both when no data is stored and when the referent has already been garbage
        // collected.
        return (weakRef == null ? null : (PxEditableDesignObject) weakRef.get());
    }

    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x35;
        }
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        // Each character is XORed with the key combined with a position mask that repeats every
        // seven characters, so the eighth character uses the same mask as the first.
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 60;
                    break;
                case 4:
                    mask = 60;
                    break;
                case 5:
                    mask = 72;
                    break;
                default:
                    mask = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interning makes equal decoded keys share one String instance.
        return new String(chars).intern();
    }
}
