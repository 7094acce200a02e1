/*
 * Pairs a name with a CaseAwareName value for an owning FileType and can be serialized. Equality
 * and hashing combine the name and the value. clear nulls both, after which equals, hashCode and
 * getValueText can no longer run, because each of them calls a method on those fields.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.Serializable;

public class NameValuePair implements Serializable
{
    /**
     * The owning FileType is stored in outer and takes no part in equality or hashing.
     */
    public NameValuePair( final FileType fileType, final String name, final CaseAwareName caValue )
    {
        outer = fileType;
        this.name = null;
        value = null;
        this.name = name;
        value = caValue;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Needs a non-null value and returns the value's toString.
     */
    public String getValueText()
    {
        return value.toString();
    }

    public boolean equals( final Object o )
    {
        if ( o == this )
        {
            return true;
        }
        if ( !( o instanceof NameValuePair ) )
        {
            return false;
        }
        final NameValuePair other = (NameValuePair)o;
        return ( name.equals( other.name ) && value.equals( other.value ) );
    }

    public int hashCode()
    {
        int hash = 7;
        hash = 17 * hash + name.hashCode();
        hash = 17 * hash + value.hashCode();
        return hash;
    }

    public String toString()
    {
        // Joins textParts[0], the name, textParts[1] and the value's string form; a null name or
        // value prints as "null" through string concatenation.
        return ( textParts[0] + name + textParts[1] + value );
    }

    public void clear()
    {
        name = null;
        value = null;
    }

    // reverses the XOR masking of the stored strings
    private static String unmask( final String raw )
    {
        // Each character is XORed with the mask for its index modulo 5, e.g. index 5 uses 5 % 5 =
        // 0, mask 81; the result is interned.
        final char[] chars = raw.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            final int mask;
            switch ( i % 5 )
            {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[i] = (char)( chars[i] ^ mask );
        }
        return new String( chars ).intern();
    }

    private String name;

    private CaseAwareName value;

    final FileType outer;

    /**
     * toString places index 0 before the name and index 1 before the value.
     */
    private static final String[] textParts = { unmask( "" ), unmask( "" ) };
} // end NameValuePair
