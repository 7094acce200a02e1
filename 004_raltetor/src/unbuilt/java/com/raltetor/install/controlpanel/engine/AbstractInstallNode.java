/*
 * Represents one installation root path as a node that holds a list of ProductRelease children, a
 * property table, a list of PropertyEntry settings, and running key and version strings. Children
 * are created through addChild or addChildInContext, which merge duplicates and use the mode to
 * decide whether a new release is stored; setRootPath, setDescription, applyState, collectItems
 * and removeInvalidChildren then walk that list. The constructor registers the node with
 * CPMessageBroker for the free-resources message, and receiving it runs releaseResources, which
 * disposes the children, drops the collections and unregisters the node. The check methods compare
 * stored values against constantTable, so updateVersion or updateMaxKey must run first. Many loops
 * stop early when ProductBase.flag is nonzero.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPFreeResourcesMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Implements the free-resources listener so the broker can tell the node to release its children
 * and collections.
 */
public abstract class AbstractInstallNode implements CPFreeResourcesMsg.Listener
{

    // Mode constants
    public static final int MODE_NONE = 0;
    /**
     * In this mode every new, non-duplicate release is stored as a child.
     */
    public static final int MODE_SINGLE = 1;
    /**
     * In this mode a new release is stored only when its product group reports active state 0, or
     * when this node is a RepoNode.
     */
    public static final int MODE_MULTI = 2;

    // Current operation mode
    protected int mode = MODE_NONE;

    /**
     * Also used by equals and hashCode, and cleared by releaseResources.
     */
    protected String rootPath = null;

    /**
     * Derived once in the constructor and not changed by setRootPath.
     */
    private String settingsPath = null;

    /**
     * Holds ProductRelease objects and is created lazily by addChildInContext, so it stays null
     * until the first child is added.
     */
    protected Vector children = null;

    /**
     * Created on the first setProperty call.
     */
    protected Hashtable properties = null;

    /**
     * Package-private and created lazily by addEntry, which keeps it free of entries that
     * PropertyEntry equality treats as equal.
     */
    ArrayList<PropertyEntry> entries = null;

    // Greatest key passed to updateMaxKey
    private String maxKey = null;

    /**
     * Despite its name, updateMinKey also keeps the lexicographically greater key here.
     */
    private String minKey = null;

    /**
     * These five flags start true and are only ever set to false by the matching check methods, so
     * once false they stay false.
     */
    private boolean firstFlag = true;
    private boolean secondFlag = true;
    private boolean thirdFlag = true;
    private boolean fourthFlag = true;
    private boolean fifthFlag = true;

    // Greatest version passed to updateVersion
    private String version = null;

    public String[] getStringValues()
    {
        return stringValues;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription( String description )
    {
        this.description = description;
        // Passes the new description to each child release as its variant, stopping early if
        // ProductBase.flag is nonzero.
        if ( children != null )
        {
            for ( int i = 0; i < children.size(); i++ )
            {
                ((ProductRelease) children.get(i)).setVariant( description );
                if ( ProductBase.flag != 0 )
                    break;
            }
        }
    }

    /**
     * Constructor with two parameters
     * 
     * @param rootPath
     * @param mode
     */
    public AbstractInstallNode( String rootPath, int mode )
    {
        this.rootPath = rootPath;
        // The settings path is the root path plus the platform separator plus the second
        // constantTable entry.
        settingsPath = rootPath + File.separator + constantTable[1];
        this.mode = mode;

        // Register for free resources message
        CPMessageBroker.addMsgListener( CPFreeResourcesMsg.getInstance(), this );
    }

    // End of AbstractInstallNode(2)
    public ProductRelease addChild( String rootPath, String key )
    {
        // Passing null for the absolute path makes the release and its first ProductInfo use this
        // node's own rootPath.
        return addChildInContext( rootPath, key, null );
    }

    public ProductRelease addChildInContext( String rootPath, String key, String absolute )
    {
        // Read from the new release's product group before the duplicate check; in MODE_MULTI it
        // decides whether the release is stored.
        int active = 0;

        ProductRelease release = null;
        
        if ( absolute != null )
        {
            // With an absolute path, that path becomes the release's location and the location of
            // its first ProductInfo.
            release = new ProductRelease( rootPath, absolute, key, mode, description );

            release.items.add( new ProductInfo( absolute, getTargetName(), getSourceName(), key ) );
        }
        else
        {
            release = new ProductRelease( rootPath, this.rootPath, key, mode, description );

            release.items.add( new ProductInfo( this.rootPath, getTargetName(), getSourceName(), key ) );
        }

        active = release.getProductGroup().getActiveState();

        if ( children == null )
            children = new Vector();

        if ( forceAdd )
            release.active = true;

        // Check if release already exists
        int idx = -1;

        // The duplicate search depends on ProductRelease equality, not identity.
        idx = children.indexOf( release );

        release.active = false;

        // Release already exists
        if ( idx >= 0 )
        {
            // The duplicate is disposed and the stored release is returned instead. A given
            // absolute path is still recorded as an extra ProductInfo on it, so repeated keys
            // gather several locations under one child.
            release.dispose();
            ProductRelease existing = (ProductRelease) children.get( idx );

            if ( absolute != null )
            {
                existing.items.add( new ProductInfo( absolute, getTargetName(), getSourceName(), key ) );
            }
            return existing;
        }

        // With MODE_NONE, or in MODE_MULTI with a nonzero active state on a non-RepoNode, the
        // release is returned but not stored as a child.
        if ( ( mode == MODE_MULTI ) && ( active == 0 || this instanceof RepoNode ) )
        {
            children.add( release );
            if ( ProductBase.flag == 0 )
                return release;
        }
        if ( mode == MODE_SINGLE )
        {
            children.add( release );
        }

        return release;
    }

   // End of addChild()

    /**
     * Return the target root path
     */
    public String getRootPath()
    {
        return rootPath;
    }
    // End of getRootPath()

    public String getTargetName()
    {
        return targetName;
    }

    public void setTargetName( String targetName )
    {
        this.targetName = targetName;
    }

    /**
     * Get the source name
     */
    public String getSourceName()
    {
        return sourceName;
    }

    /**
     * Update the root path and set it on every release
     * 
     * @param rootPath
     */
    public void setRootPath( String rootPath )
    {
        
        this.rootPath = rootPath;
        ProductRelease release;

        // The iterator is null when there are no children, so the loop body does not run.
        for( Iterator i = (children != null) ? children.iterator() : null; i != null && i.hasNext();)
        {
            release = (ProductRelease) i.next();
            if ( release != null )
            {
                // Each child gets the new root path; null entries are skipped.
                release.setPath( rootPath );
            }
            if ( ProductBase.flag != 0 )
                break;
        }
    }

    // End of setRootPath()

    public String getSettingsPath()
    {
        return settingsPath;
    }

    public int getChildCount()
    {
        if ( children == null )
            return 0;
        // Returns 0 instead of failing when no child was ever added.
        return children.size();
    }

    /**
     * 
     * @param index
     * @return
     */
    public ProductRelease getChild( int index )
    {
        if ( children == null )
            return null;
        // An empty or missing list gives null, but a nonempty list with an out-of-range index
        // throws from Vector.get.
        if ( children.size() < 1 )
            return null;
        return (ProductRelease) children.get( index );
    }

    /**
     * @param id
     * @param name
     * @return
     */
    public InstallEngineState findChildItem( ComponentId id, String name )
    {
        int propCount = getChildCount();
        ProductRelease release;
        InstallEngineState eoi = null;

        for ( int i = 0; i < propCount; i++ )
        {
            release = getChild( i );
            if ( release != null )
            {
                // Only the first release whose name matches is searched. Its findEntryByKey result
                // is returned even when null, so later releases with the same name are never
                // consulted.
                if ( release.getName().equals( name ) )
                {
                    eoi = release.findEntryByKey( id );
                    return eoi;
                }
            }
            if ( ProductBase.flag != 0 )
                break;
        }
        return null;
    }

    // End of findChildItem()

    /**
     * 
     * @param includeDeactivated
     * @return
     */
    public ArrayList collectItems( boolean includeDeactivated )
    {
        int propCount = getChildCount();
        ArrayList ar = null;
        ArrayList al = new ArrayList();
        ProductRelease release;

        for ( int i = 0; i < propCount; i++ )
        {
            release = getChild( i );
            // Each child's filtered entries are appended in child order, giving one flat list. A
            // child returning null contributes nothing.
            ar = release.getEntriesFiltered( includeDeactivated );
            if ( ar != null )
            {
                for ( int j = 0; j < ar.size(); j++ )
                {
                    al.add( ar.get( j ) );
                    if ( ProductBase.flag != 0 )
                        break;
                }
            }
            if ( ProductBase.flag != 0 )
                break;
        }
        return al;
    }

    // End of collectItems()

    /**
     * Get the installation mode
     * 
     * @return
     */
    public int getMode()
    {
        return mode;
    }

    public String getMaxKey()
    {
        return maxKey;
    }

    public String getMinKey()
    {
        return minKey;
    }

    /**
     * Keep the greater of the stored and the given key
     * 
     * @param newKey
     */
    public void updateMaxKey( String newKey )
    {
        // The first key is stored as is and, when ProductBase.flag is 0, the method returns
        // without comparing.
        if ( maxKey == null )
        {
            maxKey = newKey;
            if ( ProductBase.flag == 0 )
                return;
        }

        // Keys compare lexicographically, so "9" beats "10" because '9' sorts after '1'.
        if ( newKey.compareTo( maxKey ) > 0 )
            maxKey = newKey;
    }

    public void updateVersion( String newVersion )
    {
        // Same running-maximum scheme as updateMaxKey, applied to the version string.
        if ( version == null )
        {
            version = newVersion;
            if ( ProductBase.flag == 0 )
                return;
        }

        if ( newVersion.compareTo( version ) > 0 )
            version = newVersion;
    }

    public boolean checkFirstFlag()
    {
        // Compares ignoring case against a constantTable entry. Once the stored version reaches or
        // passes it, the flag latches false. Calling this before updateVersion throws
        // NullPointerException because version is still null.
        if ( version.compareToIgnoreCase( constantTable[4] ) >= 0 )
        {
            firstFlag = false;
        }

        return firstFlag;
    }

    public boolean checkSecondFlag()
    {
        if ( version.compareToIgnoreCase( constantTable[2] ) >= 0 )
        {
            secondFlag = false;
        }

        return secondFlag;
    }

    public boolean checkThirdFlag()
    {
        if ( version.compareToIgnoreCase( constantTable[6] ) >= 0 )
        {
            thirdFlag = false;
        }

        return thirdFlag;
    }

    public boolean checkFourthFlag()
    {
        if ( version.compareToIgnoreCase( constantTable[3] ) >= 0 )
        {
            fourthFlag = false;
        }

        return fourthFlag;
    }

    public boolean checkFifthFlag()
    {
        // Unlike the other four checks, this one tests maxKey, so updateMaxKey must have been
        // called first.
        if ( maxKey.compareToIgnoreCase( constantTable[5] ) >= 0 )
        {
            fifthFlag = false;
        }

        return fifthFlag;
    }

    /**
     * Keep the greater of the stored and the given key
     * 
     * @param newKey
     */
    public void updateMinKey( String newKey )
    {
        if ( minKey == null )
        {
            minKey = newKey;
            if ( ProductBase.flag == 0 )
                return;
        }

        // A later key replaces the stored one only when it sorts after it: with "b" stored, "a" is
        // ignored and "c" replaces it.
        if ( newKey.compareTo( minKey ) > 0 )
            minKey = newKey;
    }

    /**
     * Set a property value
     * 
     * @param name
     * @param value
     */
    public void setProperty( String name, String value )
    {

        // Hashtable rejects null names and values, so both must be non-null.
        if ( properties == null )
            properties = new Hashtable();

        else if ( properties.containsKey( name ) )
            properties.remove( name );

        // put alone would already overwrite an existing value, so the earlier remove only matters
        // for the map's contents, not the result.
        properties.put( name, value );
    }

    // End of setProperty()

    /**
     * Add a control panel setting
     * 
     * @param name
     * @param property
     * @param value
     */
    public void addEntry( String name, String property, String value )
    {
        if ( entries == null )
            entries = new ArrayList();

        PropertyEntry entry = new PropertyEntry( this, name, property, value );
        // A setting equal to one already stored is silently ignored.
        if ( entries.contains( entry ) == false )
            entries.add( entry );
    }

    // End of addEntry()

    /**
     * Find the first setting that has a given name and property value
     * 
     * @param name
     * @param property
     * @return
     */
    public String findEntryValue( String name, String property )
    {
        Iterator it;

        PropertyEntry pe;

        if ( entries != null )
        {
            for ( it = entries.iterator(); it.hasNext(); )
            {
                pe = (PropertyEntry) it.next();
                // Both name and property match ignoring case, so "Path" and "PATH" find the same
                // setting; the first match in insertion order wins.
                if ( pe.getName().equalsIgnoreCase( name ) && pe.getProperty().equalsIgnoreCase( property ) )
                    return pe.getValue();
                if ( ProductBase.flag != 0 )
                    break;
            }
        }

        return null;
    }

    // End of findEntryValue()

    /**
     * Apply installation state to the installers
     * 
     * @param state
     */
    public void applyState( int state )
    {
        int count = getChildCount();

        // A node with no children gets one default release keyed by the first constantTable entry,
        // using the installer's default description and a single-space alias; with
        // ProductBase.flag 0 it returns at once.
        if ( count <= 0 )
        {
            ProductRelease release = addChild( getRootPath(), constantTable[0] );
            release.setDescription( Install.getDefaultDescription() );
            release.setAlias( " " );
            if ( ProductBase.flag == 0 )
                return;
        }

        // For each child, the product group is fully selected, refreshed and validated before each
        // product is marked selected with the given state.
        for ( int i = 0; i < count; i++ )
        {
            ProductRelease release = getChild( i );
            release.getProductGroup().setState( true, InstallEngineState.SELECT_ALL );
            release.getProductGroup().refresh();
            release.getProductGroup().validate();
            Product[] products = release.getProductGroup().getProducts();

            if ( products != null )
            {
                for ( int j = 0; j < products.length; j++ )
                {
                    products[j].setSelected( true, state );
                    if ( ProductBase.flag != 0 )
                        break;
                }
            }
            if ( ProductBase.flag != 0 )
                break;
        }
    }

    // End of applyState()

    /**
     * Remove all child objects having no entries after a reset
     */
    public void removeInvalidChildren()
    {
        ProductRelease installer;
        // Iterating from the end lets removal happen in place. With three children, removing index
        // 2 and then 1 never shifts index 0 before it is visited.
        for ( int i = getChildCount() - 1; i >= 0; i-- )
        {
            installer = (ProductRelease) children.get( i );
            // The reset comes before the emptiness test, so a child counts as invalid only if it
            // has no entries after being reset.
            installer.reset();

            // Remove if no entries exist
            if ( installer.hasEntries() == false )
            {
                children.remove( i );

                installer.dispose();
                installer = null;
            }
            if ( ProductBase.flag != 0 )
                break;
        }
    }

    // End of removeInvalidChildren()

    /**
     * Overridden equal method
     */
    @Override
    public boolean equals( Object obj )
    {
        // Same object
        if ( obj == this )
            return true;

        if ( ( obj instanceof AbstractInstallNode ) == false )
            return false;

        AbstractInstallNode other = (AbstractInstallNode) obj;

        // Two distinct nodes are never equal while this node's rootPath is null.
        if ( rootPath == null )
            return false;

        return rootPath.equals( other.rootPath );
    }

    /**
     * Overridden hash code method
     */
    @Override
    public int hashCode()
    {
        // Consistent with equals, which also compares rootPath. After releaseResources sets
        // rootPath to null, this throws NullPointerException.
        return rootPath.hashCode();
    }

    /**
     * @see com.raltetor.install.controlpanel.messaging.CPFreeResourcesMsg.Listener#freeResorcesMsgSent()
     */
    @Override
    public void freeResorcesMsgSent()
    {
        releaseResources();
    }

    // End of freeResourcesMsgSent

    public void releaseResources()
    {
        // Children are disposed before their list is dropped. All path, key and name fields are
        // then set to null and the broker listener is removed, so the node cannot be used again.
        if ( properties != null )
        {
            properties.clear();

        }

        properties = null;

        if ( children != null )
        {
            ProductRelease release;
            for ( int i = 0, j = children.size(); i < j; i++ )
            {
                release = (ProductRelease) children.get( i );
                release.dispose();
                if ( ProductBase.flag != 0 )
                    break;
            }

            children.clear();
            children = null;
        }

        if ( entries != null )
            entries.clear();
        entries = null;
        rootPath = null;

        settingsPath = null;

        maxKey = null;

        sourceName = null;

        stringValues = null;

        targetName = null;

        unregisterListener();
    }

    // End of releaseResources

    /**
     * @see com.raltetor.install.controlpanel.messaging.CPFreeResourcesMsg.Listener#removeAllMsgListeners()
     */
    @Override
    public void removeAllMsgListeners()
    {
        // Listener for this object has been marked for removal
        unregisterListener();
        // End removeAllMsgListeners()
    }

    /**
     * Called both from releaseResources and when the broker asks listeners to remove themselves.
     */
    private void unregisterListener()
    {
        // Unregister listener for FreeResources message
        CPMessageBroker.removeMsgListener( CPFreeResourcesMsg.getInstance(), this );
    }

    // End of unregisterListener()

    public static final String labelKey = decode( new String[] { "" } )[0];

    /**
     * These three constants hold the same literal; EMPTY_2 is the default description.
     */
    public static final String EMPTY_1 = "";

    public static final String EMPTY_2 = "";

    public static final String EMPTY_3 = "";

    public static final int FLAG_NONE = 0;

    /**
     * The three flag constants are distinct single-bit values.
     */
    public static final int FLAG_BIT_0 = 1;

    public static final int FLAG_BIT_1 = 2;

    public static final int FLAG_BIT_2 = 0x4;

    protected String sourceName = null;

    protected String targetName = null;

    public boolean busy = false;

    public boolean dirty = false;

    public boolean forceAdd = false;

    protected String[] stringValues = null;

    protected String description = EMPTY_2;

    /**
     * Built once when the class loads. Its seven entries feed the settings path, the default child
     * key and the five check methods.
     */
    private static final String[] constantTable = decode( new String[] { "", "", "", "", "", "", "" } );

    // Reverses the XOR masking applied to the stored string constants
    private static String[] decode( String[] values )
    {
        String[] result = new String[values.length];
        for ( int i = 0; i < values.length; i++ )
        {
            // Each character is XORed with a mask chosen by its position modulo 5, so position 7
            // uses the mask for case 2. Applying the same pass twice gives back the input.
            char[] chars = values[i].toCharArray();
            for ( int j = 0; j < chars.length; j++ )
            {
                int mask;
                switch ( j % 5 )
                {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                chars[j] = (char) ( chars[j] ^ mask );
            }
            // Interning makes equal results share one String instance.
            result[i] = new String( chars ).intern();
        }
        return result;
    }
}

// End of Class
