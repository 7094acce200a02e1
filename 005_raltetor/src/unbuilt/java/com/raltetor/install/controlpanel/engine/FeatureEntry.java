/*
 * Holds one feature's name, display label and code, tied to the EngineConfig that created it.
 * Ordering, equality and hashing all use only the name, so two entries with the same name count as
 * the same in sorted or hashed collections. Fallback strings come from the defaults table, which
 * is unmasked once when the class is initialized.
 */
package com.raltetor.install.controlpanel.engine;

public class FeatureEntry implements Comparable
{
    public String getName()
    {
        return name;
    }

    public String getLabel()
    {
        // A null label is replaced by defaults[2], and the replacement is kept in the field, so
        // later calls return it directly.
        if ( null == label )
        {
            label = FeatureEntry.defaults[2];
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
     * label and code start from defaults[0] and defaults[1], but label is then overwritten by
     * entryLabel, so only code keeps its default; a null entryLabel leaves label null until
     * getLabel fills it.
     */
    public FeatureEntry( final EngineConfig parent, final String entryName, final String entryLabel )
    {
        config = parent;
        name = null;
        label = FeatureEntry.defaults[0];
        code = FeatureEntry.defaults[1];
        name = entryName;
        label = entryLabel;
    }

    /**
     * Compares names only; a null argument gives 0, and an argument that is not a FeatureEntry
     * fails the cast.
     */
    public int compareTo( final Object obj ) // Comparable
    {
        int compareVal = 0;
        if ( obj != null )
        {
            final FeatureEntry entry = (FeatureEntry)obj;
            compareVal = name.compareTo( entry.getName() );
        }
        return compareVal;
    }

    public boolean equals( final Object obj )
    {
        boolean compareVal = false;
        if ( obj != null )
        {
            final FeatureEntry entry = (FeatureEntry)obj;
            compareVal = name.equals( entry.getName() );
        }
        return compareVal;
    }

    @Override
    public int hashCode()
    {
        // Gives 7 for a null name and otherwise 17 * 7 plus the name's hash, so it agrees with the
        // name-only equals.
        int hashCode = 7;
        if ( null != name )
        {
            hashCode = 17 * hashCode + name.hashCode();
        }
        return hashCode;
    }

    // reverses the XOR masking of the stored strings
    private static String unmask( final String raw )
    {
        // Each character is XORed with a mask chosen by its index modulo 5, and the cycle repeats,
        // so index 7 uses 7 % 5 = 2, mask 61; the result is interned.
        final char[] chars = raw.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            final int mask;
            switch ( i % 5 )
            {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 52;
                    break;
                default:
                    mask = 88;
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
     * Index 0 and index 1 are the constructor's starting label and code, and index 2 is the
     * fallback used by getLabel.
     */
    private static final String[] defaults = { unmask( "" ), unmask( "" ), unmask( "" ) };
}
