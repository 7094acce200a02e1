/*
 * Represents one entry of a script list that belongs to a FileType owner and carries an EntryKey
 * built from a name, qualifier and value. Most methods forward straight to the owner, so they need
 * a non-null owner, while a few check for null first and do nothing without one. The constructor
 * registers the item with CPMessageBroker for SMGetScriptListMsg, and detach or
 * removeAllMsgListeners undoes that. When the message arrives, the item adds each of its owner's
 * scripts to it. Local state covers selection, lock, pending and enabled flags, a nesting depth
 * with changed and refresh flags, and optional hint, tag and payload.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.SMGetScriptListMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class ScriptListItem implements SMGetScriptListMsg.Listener, Serializable
{

    /**
     * Every field is reset first, then the FileType is stored from parent, and the String named
     * owner becomes only the EntryKey's first part. Registration with the broker happens last,
     * once info is set.
     */
    public ScriptListItem( final String owner, final String qualifier, final String value,
                           final FileType parent )
    {
        this.owner = null;
        locked = false;
        pending = false;
        title = null;
        enabled = true;
        info = null;
        depth = 0;
        changed = false;
        needsRefresh = false;
        extra = false;
        hint = null;
        tag = null;
        payload = null;
        this.owner = parent;
        info = new EntryKey( owner, qualifier, value );
        CPMessageBroker.addMsgListener( SMGetScriptListMsg.getInstance(), this );
    }

    public FileType getOwner()
    {
        return owner;
    }

    /**
     * An item without an owner counts as top level; otherwise the owner decides.
     */
    public boolean isTopLevel()
    {
        if ( owner == null )
        {
            return true;
        }
        return owner.isTopLevel();
    }

    public EntryKey getInfo()
    {
        if ( info == null )
        {
            return null;
        }
        return info;
    }

    public int getStatusCode()
    {
        return owner.getStatusCode();
    }

    public String getOwnerName()
    {
        return owner.getName();
    }

    public void setOwnerValue( final String value )
    {
        owner.setValue( value );
    }

    public int getOwnerCounter()
    {
        return owner.getScriptCount();
    }

    public Script getItemAt( final int index )
    {
        return owner.getScript( index );
    }

    public Script findItem( final Script item )
    {
        return owner.findScript( item );
    }

    public int getOwnerLimit()
    {
        return owner.getLimit();
    }

    public int getOwnerSize()
    {
        return owner.getSize();
    }

    public int getOwnerFlags()
    {
        return owner.getFlags();
    }

    public void setOwnerIndex( final int index )
    {
        owner.setIndex( index );
    }

    public int getOwnerIndex()
    {
        return owner.getIndex();
    }

    public Hashtable getPrimaryTable()
    {
        return owner.getPrimaryTable();
    }

    public Hashtable getSecondaryTable()
    {
        return owner.getSecondaryTable();
    }

    public Hashtable getTertiaryTable()
    {
        return owner.getTertiaryTable();
    }

    public ArrayList getScripts()
    {
        return owner.getScripts();
    }

    public String getOwnerText()
    {
        return owner.getScriptType();
    }

    public String getOwnerLabel()
    {
        return owner.getLabel();
    }

    public boolean hasOwnerFlag()
    {
        if ( owner.isFlagged() )
        {
            return true;
        }
        return false;
    }

    public void setTitle( final String newTitle )
    {
        title = newTitle;
    }

    public String getTitle()
    {
        return title;
    }

    public String getInfoName()
    {
        return info.getName();
    }

    public String getInfoKey()
    {
        return info.getKey();
    }

    /**
     * Writes the EntryKey's name field directly instead of going through a setter.
     */
    public void setInfoName( final String key )
    {
        info.name = key;
    }

    public void setSelected( final boolean flag )
    {
        selected = flag;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public String getOwnerPath()
    {
        return owner.getPath();
    }

    public String getInfoValue()
    {
        return info.getValue();
    }

    /**
     * Passes the argument to info.setValue, so it changes the key's value part.
     */
    public void setInfoKey( final String key )
    {
        info.setValue( key );
    }

    public void setOwnerKey( final String key )
    {
        owner.setKey( key );
    }

    public void setOwnerAlias( final String key )
    {
        owner.setAlias( key );
    }

    public void setOwnerTag( final String key )
    {
        owner.setTag( key );
    }

    public void setOwnerTimestamp( final long l )
    {
        owner.setTimestamp( l );
    }

    /**
     * This method and the three after it check for a null owner, unlike the other forwarding
     * methods.
     */
    public void notifyOwnerUpdated()
    {
        if ( owner != null )
        {
            owner.notifyUpdated();
        }
    }

    /**
     * Adds this item to the owner's script items; unregisterOwner below removes it again.
     */
    public void registerOwner()
    {
        if ( owner != null )
        {
            owner.addScriptItem( this );
        }
    }

    public void unregisterOwner()
    {
        if ( owner != null )
        {
            owner.removeScriptItem( this );
        }
    }

    public void refreshOwner()
    {
        if ( owner != null )
        {
            owner.refresh();
        }
    }

    /**
     * Increasing only increments. Decreasing clamps at 0, and changed and needsRefresh are set
     * only when depth stays above 0: depth 2 becoming 1 sets both flags, while 1 becoming 0 sets
     * neither.
     */
    public void adjustDepth( final boolean increase )
    {
        if ( increase )
        {
            depth++;
            return;
        }
        depth--;
        if ( depth <= 0 )
        {
            depth = 0;
            return;
        }
        // still nested after decreasing, so flag for refresh
        changed = true;
        needsRefresh = true;
    }

    public boolean hasDepth()
    {
        return depth > 0;
    }

    public int getDepth()
    {
        return depth;
    }

    public boolean isChanged()
    {
        return changed;
    }

    public void clearChanged()
    {
        changed = false;
    }

    public void markChanged()
    {
        changed = true;
    }

    public boolean needsRefreshNow()
    {
        return needsRefresh;
    }

    public void clearNeedsRefresh()
    {
        needsRefresh = false;
    }

    public void lock()
    {
        locked = true;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void markPending()
    {
        pending = true;
    }

    public boolean isPending()
    {
        return pending;
    }

    public boolean hasHint()
    {
        return hint != null;
    }

    public void setHint( final String value )
    {
        hint = value;
    }

    /**
     * Returns an empty string instead of null, so hasHint is the way to tell whether a hint was
     * set.
     */
    public String getHint()
    {
        if ( null != hint )
        {
            return hint;
        }
        else
        {
            return "";
        }
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag( final String s )
    {
        tag = s;
    }

    /**
     * The array is stored and returned as the same reference, so later changes by the caller show
     * through.
     */
    public void setPayload( final byte[] p )
    {
        payload = p;
    }

    public byte[] getPayload()
    {
        return payload;
    }

    public long getOwnerMillis()
    {
        return owner.getMillis();
    }

    public long getOwnerValueAt( final int index )
    {
        return owner.getValueAt( index );
    }

    /**
     * Returns null when there is no owner, the owner has no association, or the file pack has no
     * association with that name; otherwise it returns the first KeyedRegistry in that
     * association's list that contains the key.
     */
    public KeyedRegistry findMatchingEntry( final FilePack filePack )
    {
        KeyedRegistry entry = null;
        boolean found = false;
        Association assn = null;
        EntryKey entryKey = null;
        if ( owner == null )
        {
            return null;
        }
        final Association ourAssn = owner.getAssociation();
        if ( ourAssn == null )
        {
            return null;
        }
        // find our association in the file pack
        assn = filePack.findAssociation( ourAssn.getName() );
        if ( assn == null )
        {
            return null;
        }
        // For pack version "3" the full info key is used; any other version matches on the name
        // alone, with the other two parts null. getVersion must not return null here.
        if ( filePack.getVersion().equals( "3" ) )
        {
            entryKey = info;
        }
        else
        {
            entryKey = new EntryKey( info.getName(), null, null );
        }

        final ArrayList regList = assn.getRegistries();
        final int sz = regList.size();
        // The order of the registry list decides which match wins when several registries hold the
        // key.
        for ( int i = 0; i < sz; i++ )
        {
            entry = (KeyedRegistry)regList.get( i );
            found = entry.containsItem( entryKey );
            if ( found )
            {
                return entry;
            }
        }
        return null;
    }

    /**
     * Adds nothing when there is no owner, no script count, no script list or no script type.
     */
    public void getScriptListMsgSent( final SMGetScriptListMsg msg )
    {
        if ( owner == null )
        {
            return;
        }
        if ( owner.getScriptCount() <= 0 )
        {
            return;
        }
        final ArrayList list = owner.getScripts();
        if ( list == null )
        {
            return;
        }
        final int typeCode = owner.getTypeCode();
        final int sz = list.size();
        final String typeValue = owner.getScriptType();
        if ( typeValue != null )
        {
            // For the SI type each script is sent with hasDepth() as a yes/no flag; any other type
            // sends the raw depth to addSWScriptToList. Every call also carries the owner's type
            // code.
            if ( typeValue.compareTo( ScriptListItem.SI_SCRIPT_TYPE ) == 0 )
            {
                for ( int i = 0; i < sz; i++ )
                {
                    msg.addSIScriptToList( this, (Script)list.get( i ), hasDepth(),
                                           typeCode );
                }
                return;
            }
            for ( int i = 0; i < sz; i++ )
            {
                msg.addSWScriptToList( this, (Script)list.get( i ), depth,
                                       typeCode );
            }
        }
    }

    /**
     * detach and removeAllMsgListeners both just drop this item's registration with the broker.
     */
    public void detach()
    {
        unregisterMsgListener();
    }

    public void removeAllMsgListeners()
    {
        unregisterMsgListener();
    }

    /**
     * Removes the listener for the same message instance that the constructor registered it with.
     */
    private void unregisterMsgListener()
    {
        CPMessageBroker.removeMsgListener( SMGetScriptListMsg.getInstance(), this );
    }

    public long getOwnerMillisValue()
    {
        return owner.getMillisValue();
    }

    public void setOwnerCount( final long value )
    {
        owner.setCount( value );
    }

    public void setOwnerEntry( final int index, final long value )
    {
        owner.setEntry( index, value );
    }

    public void resetOwner()
    {
        owner.reset();
    }

    public long getOwnerEntryValue( final int index )
    {
        return owner.getEntry( index );
    }

    public void setOwnerTable( final Hashtable t )
    {
        owner.setTable( t );
    }

    public Hashtable getOwnerTable()
    {
        return owner.getTable();
    }

    public void setOwnerText( final String value )
    {
        owner.setText( value );
    }

    public void setOwnerRecord( final Record record )
    {
        owner.setRecord( record );
    }

    public Record getOwnerRecord()
    {
        return owner.getRecord();
    }

    public long getOwnerStamp()
    {
        return owner.getStamp();
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled( final boolean value )
    {
        enabled = value;
    }

    public boolean equals( final Object objPassed )
    {
        final ScriptListItem t = (ScriptListItem)objPassed;
        if ( objPassed == this )
        {
            return true;
        }
        if ( objPassed instanceof ScriptListItem )
        {
            final ScriptListItem tli = (ScriptListItem)objPassed;
            return ( info.equals( objPassed ) &&
                     owner.equals( tli.getOwner() ) );
        }
        else
        {
            return false;
        }
    }

    public int hashCode()
    {
        // Combines the info and owner hashes, so both must be non-null.
        int hash = 7;
        hash = 17 * hash + info.hashCode();
        hash = 17 * hash + owner.hashCode();
        return hash;
    }

    // reverses the XOR masking of the stored strings
    private static String unmask( final String raw )
    {
        // Positional XOR with a five-mask cycle, e.g. index 3 uses 3 % 5 = 3, mask 70; the result
        // is interned.
        final char[] chars = raw.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            final int mask;
            switch ( i % 5 )
            {
                case 0:
                    mask = 10;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 70;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[i] = (char)( chars[i] ^ mask );
        }
        return new String( chars ).intern();
    }

    /**
     * May be null; only isTopLevel, findMatchingEntry, getScriptListMsgSent and the four owner
     * actions check for that.
     */
    private FileType owner;

    private boolean selected;

    private boolean locked;

    private boolean pending;

    private String title;

    private boolean enabled;

    private EntryKey info;

    /**
     * Never negative, because adjustDepth clamps it at 0.
     */
    private int depth;

    private boolean changed;

    private boolean needsRefresh;

    public boolean extra;

    private String hint;

    private String tag;

    private byte[] payload;

    /**
     * Script type that picks the addSIScriptToList path in getScriptListMsgSent.
     */
    private static final String SI_SCRIPT_TYPE = unmask( "" );

} // end ScriptListItem
