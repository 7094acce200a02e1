package com.raltetor.px.design;

import com.raltetor.px.common.AbstractDisplayableException;

/**
 * Displayable exception for platform design errors.
 */
public class PlatformDesignExceptions extends AbstractDisplayableException
{
    private static final String title = unscrambleString(0x3a,toScrambledChars(""));

    /** Creates an instance of this object without a message **/
    public PlatformDesignExceptions()
    {

    }

    /** Creates an instance of this object with an exception message **/
    public PlatformDesignExceptions(String s)
    {
        super(s);
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    /** Prepares a stored string for decoding */
    private static char[] toScrambledChars(String in)
    {
        char [] chars = in.toCharArray();
        if(chars.length < 2) {
            chars[0] ^= 0x59;
        }
        return chars;
    }

    /** Decodes a stored string with the given key */
    private static String unscrambleString(int key, char [] chars)
    {
        for(int i = 0; i < chars.length; i++) {
            int val = key;
            switch(i % 7) {
                case 0 :
                    val ^= 0x2f;
                    break;
                case 1 :
                    val ^= 0x58;
                    break;
                case 2 :
                    val ^= 0x11;
                    break;
                case 3 :
                    val ^= 0x6e;
                    break;
                case 4 :
                    val ^= 0x73;
                    break;
                case 5 :
                    val ^= 0x7e;
                    break;
                default :
                    val ^= 0x59;
            }
            chars[i] ^= val;
        }
        return (new String(chars)).intern();
    }
}
