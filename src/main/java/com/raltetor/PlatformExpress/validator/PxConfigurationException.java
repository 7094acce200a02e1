/*
 * Defines a checked exception for configuration problems that can carry the configuration element
 * involved. Callers build it only through the static newException factories, each of which returns
 * the private nested subclass that also implements DisplayableExceptionIfc. The private
 * constructor keeps every subclass inside this class. A static managers array is shared through
 * setManagers and getManagers, and is given a four-slot array at class load if it is still null.
 */
package com.raltetor.PlatformExpress.validator;

import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.DisplayableExceptionIfc;

public class PxConfigurationException extends Exception
{
    /**
     * Keeps the cause but no element, so getConfigurationElement returns null.
     */
    public static PxConfigurationException newException(String msg, Throwable ex)
    {
        return new PxConfigurationExceptionImpl(msg, null, ex);
    }

    public static PxConfigurationException newException(String msg, PxConfigurationElement element, Throwable ex)
    {
        return new PxConfigurationExceptionImpl(msg, element, ex);
    }

    /**
     * Message, element and cause are all null.
     */
    public static PxConfigurationException newException()
    {
        return new PxConfigurationExceptionImpl(null, null, null);
    }

    public static PxConfigurationException newException(String msg)
    {
        return new PxConfigurationExceptionImpl(msg, null, null);
    }

    public static PxConfigurationException newException(String msg, PxConfigurationElement element)
    {
        return new PxConfigurationExceptionImpl(msg, element, null);
    }

    /**
     * Null when the exception came from a factory without an element argument.
     */
    public PxConfigurationElement getConfigurationElement()
    {
        return this.configurationElement;
    }

    /**
     * Stores the reference itself, so later writes to the passed array show through getManagers
     * for every caller.
     */
    public static void setManagers(PxUserDataManager[] us)
    {
        managers = us;
    }

    public static PxUserDataManager[] getManagers()
    {
        return managers;
    }

    /**
     * Exception's constructor sets both the message and the cause.
     */
    private PxConfigurationException(String msg, PxConfigurationElement element, Throwable ex)
    {
        super(msg, ex);
        this.configurationElement = element;
    }

    private PxConfigurationElement configurationElement;
    private static PxUserDataManager[] managers;

    static
    {
        // Runs once, before any static call completes, so a later null from getManagers can only
        // come from setManagers(null).
        if (getManagers() == null)
            setManagers(new PxUserDataManager[4]);
    }
    
    private static class PxConfigurationExceptionImpl extends PxConfigurationException implements
            DisplayableExceptionIfc
    {
        @Override
        public String getTitle()
        {
            return title;
        }

        @Override
        public String getDetails()
        {
            // No extra detail text is offered for display.
            return null;
        }

        @Override
        public boolean shouldDumpStack()
        {
            return false;
        }

        PxConfigurationExceptionImpl(String msg, PxConfigurationElement element, Throwable ex)
        {
            super(msg, element, ex);
        }

        private static final String title = decodeString(13,
                                                         toXorChars(""));

    }
    
    /**
     * Only an input shorter than two characters has its first char flipped with 0x55; longer input
     * comes back unchanged as an array.
     */
    private static char[] toXorChars(String s)
    {
        char[] charArray = s.toCharArray();
        if(charArray.length < 2)
            charArray[0] ^= 0x55;
        return charArray;
    }

    /**
     * Each char is XORed in place with key ^ mask, where the mask cycles through seven constants
     * by position; for example, index 8 gives 8 % 7 = 1 and uses mask 115.
     */
    private static String decodeString(int key, char[] chars)
    {
        int length = chars.length;
        for (int i = 0; i < length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 114;
                    break;
                case 4:
                    mask = 106;
                    break;
                case 5:
                    mask = 124;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
