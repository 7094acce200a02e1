/*
 * Holds one product's name, display label and code for the EngineConfig passed in. Comparison,
 * equality and hashing use only the name, so entries with the same name count as the same. The
 * starting code is a defaults entry passed through StringDecoder.decode, and getLabel falls back
 * to another defaults entry when no label is set.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.StringDecoder;

public class ProductEntry implements Comparable
{

    public String getName()
    {
        return name;
    }

    /**
     * A null label is replaced by defaults[0], and the replacement is kept in the field for later
     * calls.
     */
    public String getLabel()
    {
        if ( null == label )
        {
            label = ProductEntry.defaults[0];
        }
        return label;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode( final String code )
    {
        this.code = code;
    }

    /**
     * label is first set to defaults[2] and then overwritten by entryLabel, so that default never
     * survives; code starts as the decoded defaults[1] until setCode changes it.
     */
    public ProductEntry( final EngineConfig parent, final String entryName, final String entryLabel )
    {
        config = parent;
        name = null;
        label = ProductEntry.defaults[2];
        code = StringDecoder.decode( ProductEntry.defaults[1] );
        name = entryName;
        label = entryLabel;
    }

    /**
     * Compares names only; a null argument gives 0, and an argument that is not a ProductEntry
     * fails the cast.
     */
    public int compareTo( final Object obj ) // Comparable
    {
        int compareVal = 0;
        if ( obj != null )
        {
            final ProductEntry entry = (ProductEntry)obj;
            compareVal = name.compareTo( entry.getName() );
        }
        return compareVal;
    }

    public boolean equals( final Object obj )
    {
        boolean compareVal = false;
        if ( obj != null )
        {
            final ProductEntry entry = (ProductEntry)obj;
            compareVal = name.equals( entry.getName() );
        }
        return compareVal;
    }

    @Override
    public int hashCode()
    {
        // Unlike the FeatureEntry version, this needs a non-null name; the result is 31 plus the
        // name's hash, e.g. a name hash of 5 gives 36.
        int hashCode = 1;
        hashCode = 31 * hashCode + name.hashCode();
        return hashCode;
    }

    // reverses the XOR masking of the stored strings
    private static String unmask( final String raw )
    {
        // Positional XOR with a five-mask cycle, e.g. index 9 uses 9 % 5 = 4, mask 11; the result
        // is interned.
        final char[] chars = raw.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            final int mask;
            switch ( i % 5 )
            {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 85;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[i] = (char)( chars[i] ^ mask );
        }
        return new String( chars ).intern();
    }

    String name;

    String label;

    String code;

    final EngineConfig config;

    /**
     * Index 0 is the getLabel fallback, index 1 is decoded for the starting code, and index 2 is
     * the constructor's overwritten label.
     */
    private static final String[] defaults = { unmask( "" ), unmask( "" ), unmask( "" ) };
}
