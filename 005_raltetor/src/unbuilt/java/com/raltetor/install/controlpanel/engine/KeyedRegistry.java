/*
 * Groups DependencyEntry children in a HashSet, created lazily, under a primary, secondary and
 * tertiary key. Entries arrive through addTarget, addFromStrings or addItem, and addItem decides
 * whether a new entry is added, replaces an existing one or is ignored. removeItem and
 * containsItem probe the set by wrapping an EntryKey in a new DependencyEntry, so they depend on
 * DependencyEntry equality. The set goes back to null whenever it becomes empty or clearAll runs,
 * so getChildren may return null. Equality and hashing use only the primary and secondary keys.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.HashSet;
import java.util.Iterator;

public class KeyedRegistry
{
    /**
     * children and label stay null until the first add and the first setLabel call.
     */
    public KeyedRegistry( final String primary, final String sec, final String tertiary )
    {
        primaryKey = null;
        secondaryKey = null;
        tertiaryKey = null;
        this.children = null;
        this.label = null;
        primaryKey = primary;
        secondaryKey = sec;
        tertiaryKey = tertiary;
    }

    public void addTarget( final ScriptListItem key )
    {
        addItem( new DependencyEntry( this, key ) );
    }

    /**
     * Each flag is set only when its string is non-null, by a case-insensitive match against
     * flagText[0] for active and flagText[1] for required; otherwise the entry keeps the flags
     * DependencyEntry starts with.
     */
    public void addFromStrings( final String primary, final String sec, final String tertiary,
                                final String label,

                                final String regValue )
    {
        final EntryKey targetKey = new EntryKey( primary, sec, tertiary );
        final DependencyEntry entry = new DependencyEntry( this, targetKey );
        if ( label != null )
        {
            entry.setActive( label.equalsIgnoreCase( KeyedRegistry.flagText[0] ) );
        }
        if ( regValue != null )
        {
            entry.setRequired( regValue.equalsIgnoreCase( KeyedRegistry.flagText[1] ) );
        }
        addItem( entry );
    }

    /**
     * Membership is judged by DependencyEntry.equals and hashCode, and the outcome depends on
     * whether an equal entry is already present.
     */
    public void addItem( final DependencyEntry entry )
    {
        if ( children == null )
        {
            children = new HashSet();
        }
        // A new entry whose value is set and differs from EntryKey.DEFAULT_VALUE replaces the
        // first child with the same name and key; any other new entry is just added.
        if ( !children.contains( entry ) )
        {
            final String label = entry.getValue();
            if ( ( label != null ) && ( !label.equals( EntryKey.DEFAULT_VALUE ) ) )
            {
                // a labeled entry replaces an existing one with the same name and key
                for ( final Iterator it = children.iterator(); it.hasNext(); )
                {
                    final DependencyEntry e = (DependencyEntry)it.next();
                    if ( ( e != null ) &&
                         ( e.getName().equals( entry.getName() ) ) &&
                         ( e.getKey().equals( entry.getKey() ) ) )
                    {
                        // Returning right after changing the set keeps the iterator from being
                        // used again, which would throw ConcurrentModificationException.
                        children.remove( e );
                        children.add( entry );
                        return;
                    }
                }
            }
            children.add( entry );
            return;
        }

        // An equal child already exists here; it is kept when its required and active flags both
        // match the new entry, and replaced when either flag differs.
        for ( final Iterator it = children.iterator(); it.hasNext(); )
        {
            final DependencyEntry target = (DependencyEntry)it.next();
            if ( target != null && target.equals( entry ) )
            {
                if ( ( ( target.isRequired() && entry.isRequired() ) ||
                       ( !target.isRequired() && !entry.isRequired() ) ) &&
                     ( ( target.isActive() && entry.isActive() ) ||
                       ( !target.isActive() && !entry.isActive() ) ) )
                {
                    // the existing entry has the same flags, so keep it
                    return;
                }
                // the flags changed, so replace the existing entry
                children.remove( target );
                // The method returns at once after the swap, for the same iterator reason as the
                // replacement above.
                children.add( entry );
                return;
            }
        }
    }

    /**
     * Removes the exact entry for the key if present; otherwise, when the key has a value other
     * than the default, it retries with the same name and key but a null value, so a labeled
     * removal also clears the unlabeled entry.
     */
    public void removeItem( final EntryKey key )
    {
        if ( children != null )
        {
            final DependencyEntry entry = new DependencyEntry( this, key );
            if ( children.contains( entry ) )
            {
                children.remove( entry );
            }
            else
            {
                final String label = entry.getValue();
                if ( ( label != null ) && ( !label.equals( EntryKey.DEFAULT_VALUE ) ) )
                {
                    final DependencyEntry noLabelEntry = new DependencyEntry( this, new EntryKey( entry.getName(),
                                                                                                  entry.getKey(), null ) );
                    if ( children.contains( noLabelEntry ) )
                    {
                        children.remove( noLabelEntry );
                    }
                }
            }
            // Dropping the empty set returns the registry to its never-filled state, so
            // getChildren gives null and containsItem gives false.
            if ( children.size() <= 0 )
            {
                // the set is empty, so drop it
                children.clear();
                children = null;
            }
        }
    }

    /**
     * Returns the field itself, not a copy, or null when there are no children; changes made
     * through it bypass the rules in addItem.
     */
    public HashSet getChildren()
    {
        return children;
    }

    /**
     * Returns false when no set exists; otherwise tests whether a DependencyEntry built around the
     * key is in the set.
     */
    public boolean containsItem( final EntryKey key )
    {
        if ( children == null )
        {
            return false;
        }
        return children.contains( new DependencyEntry( this, key ) );
    }

    public String getPrimaryKey()
    {
        return primaryKey;
    }

    public String getSecondaryKey()
    {
        return secondaryKey;
    }

    public String getTertiaryKey()
    {
        return tertiaryKey;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel( final String value )
    {
        label = value;
    }

    /**
     * The tertiary key, label and children are ignored; both compared keys must be non-null on
     * this object, which no longer holds after clearAll.
     */
    public boolean equals( final Object o )
    {
        if ( o == this )
        {
            return true;
        }
        if ( !( o instanceof KeyedRegistry ) )
        {
            return false;
        }
        final KeyedRegistry other = (KeyedRegistry)o;
        return ( primaryKey.equals( other.primaryKey ) &&
                 secondaryKey.equals( other.secondaryKey ) );
    }

    /**
     * Mixes only the primary and secondary hashes, matching equals.
     */
    public int hashCode()
    {
        int hash = 7;
        hash = 17 * hash + primaryKey.hashCode();
        hash = 17 * hash + secondaryKey.hashCode();
        return hash;
    }

    /**
     * Calls clear on each child before emptying and dropping the set, then nulls all three keys;
     * the label is kept.
     */
    public void clearAll()
    {
        if ( children != null )
        {
            for ( final Iterator it = children.iterator(); it.hasNext(); )
            {
                final DependencyEntry e = (DependencyEntry)it.next();
                if ( e != null )
                {
                    e.clear();
                }
            }
            children.clear();
            children = null;
        }
        primaryKey = null;
        secondaryKey = null;
        tertiaryKey = null;
    }

    // reverses the XOR masking of the stored strings
    private static String unmask( final String raw )
    {
        // Same positional XOR as the other unmask methods, with its own masks; e.g. index 6 uses 6
        // % 5 = 1, mask 60.
        final char[] chars = raw.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            final int mask;
            switch ( i % 5 )
            {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char)( chars[i] ^ mask );
        }
        return new String( chars ).intern();
    }

    private String primaryKey;

    private String secondaryKey;

    private String tertiaryKey;

    private HashSet children;

    private String label;

    /**
     * These attribute names are unmasked when the class is initialized and exposed for callers.
     */
    public static final String ATTR_SECONDARY = unmask( "" );

    public static final String ATTR_LABEL = unmask( "" );

    public static final String ATTR_PRIMARY = unmask( "" );

    public static final String ATTR_TERTIARY = unmask( "" );

    /**
     * addFromStrings matches index 0 for the active flag and index 1 for the required flag.
     */
    private static final String[] flagText = { unmask( "" ), unmask( "" ) };
}
