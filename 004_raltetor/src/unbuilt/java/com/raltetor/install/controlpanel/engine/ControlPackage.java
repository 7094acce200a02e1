package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * A control package (CP)
 */
public class ControlPackage implements Serializable
{
    static public final String TAG_ROOT;

    static public final String TAG_SEPARATOR;

    static public final String TAG_END;

    static public final String EMPTY_STRING = "";

    static public String TYPE_DATA;

    static public String TYPE_DIR;

    static public String TYPE_EXEC;

    static public String TYPE_LINK;

    static public String SUFFIX_I;

    static public String ICON_KEY;

    static public String SIZE_BLOCK;

    /*
     * Defaults
     */
    private String name = null;

    private String description = EMPTY_STRING;

    private String path = null;

    private String status = TEXTS[3];

    private boolean dirty = false;

    private boolean hasFiles = false;

    private boolean complete = false;

    private int id;

    private int sizeMode = 0;

    private boolean selected = false;

    private int lockCount = 0;

    private Hashtable resources = null;

    private Hashtable files = null;

    private Hashtable links = null;

    private ArrayList entries = null;

    private long cachedSize = 0;

    private ProductRelease parent = null;

    private long timestamp = 0;

    private Hashtable sizeTable = null;

    private static int DEFAULT_SIZE_MODE;

    /*
     * Flag set
     */
    private int flags = 0;

    /**
     * Filesize totals (may be negative)
     */
    private long extraSize = 0;

    /**
     * List of component engine states
     *
     * NOT SERIALIZED
     */
    private transient ArrayList<InstallEngineState> tags = null;

    /**
     * Optional watcher of control package events.
     *
     * NOT SERIALIZED
     */
    private transient Listener listener;

    /*
     * Support control package de/activation.
     */
    private boolean enabled = true;

    /**
     * Owning choice set.
     *
     * @see #setOwner
     * @see #getOwner
     *
     */
    ChoiceSet owner = null;

    private static final String[] TEXTS;

    /*
     * Encoded strings
     */
    static
    {
        TAG_ROOT = decode("");
        TAG_SEPARATOR = decode("");
        TAG_END = decode("");
        TEXTS = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
        };
        TYPE_DATA = decode("");
        TYPE_DIR = decode("");
        TYPE_EXEC = decode("");
        TYPE_LINK = decode("");
        SUFFIX_I = "";
        ICON_KEY = decode("");
        SIZE_BLOCK = decode("");
        DEFAULT_SIZE_MODE = 4096;
    }

    /*
     * Decodes an encoded string constant
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int k = 0, l = chars.length; k < l; k++)
        {
            int mask;
            switch (k % 5)
            {
            case 0:
                mask = 1;
                break;
            case 1:
                mask = 76;
                break;
            case 2:
                mask = 80;
                break;
            case 3:
                mask = 16;
                break;
            default:
                mask = 33;
                break;
            }
            chars[k] = (char)(chars[k] ^ mask);
        }
        return new String(chars).intern();
    }

    private String getName()
    {
        return name;
    }

    private void setName(String name)
    {
        String sn = getName();
        if (sn != null && sn.equals(name))
        {
            return;
        }
        this.name = name;
    }

    public void setSelected(boolean b)
    {
        selected = b;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public boolean isComplete()
    {
        return complete;
    }

    public void setEnabled(boolean newValue)
    {
        enabled = newValue;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setOwner(ChoiceSet owner)
    {
        this.owner = owner;
    }

    public ChoiceSet getOwner()
    {
        return owner;
    }

    /**
     *
     * <p>
     * This is the only "add" method for the Listener.
     *
     * @param listener
     */
    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public Listener getListener()
    {
        return listener;
    }

    /**
     * Return the package's owning product release
     *
     * @return the parent product
     */
    public ProductRelease getParent()
    {
        return parent;
    }

    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    /*
     * Number of objects associated to CP
     */
    public int getItemCount()
    {
        return getResourceCount() + getEntryCount() + getLinkCount() + getFileCount();
    }

    /*
     * Number of resources associated to CP
     */
    public int getResourceCount()
    {
        return (resources == null) ? 0 : resources.size();
    }

    /**
     * Access
     *
     * @return
     */
    public String getPath()
    {
        return path;
    }

    /**
     * Set the path
     *
     * <p>
     * Internal cleanups
     * <ul>
     * <li>NULL is unacceptable
     * </ul>
     *
     * @param path
     */
    public void setPath(String path)
    {
        if (path == null)
        {
            this.path = EMPTY_STRING;
            return;
        }

        this.path = path;
    }

    /**
     * Determination if the package holds no items
     *
     * @return
     */
    public boolean isEmpty()
    {
        return (getResourceCount() + getLinkCount() + getFileCount() + getEntryCount()) <= 0;
    }

    /**
     * Number of entries
     *
     * @return
     */
    public int getEntryCount()
    {
        return (entries == null) ? 0 : entries.size();
    }

    /**
     * Determinant if one or more item represent a directory item
     *
     * @return true/false
     */
    public boolean hasDirEntries()
    {
        if (!hasFiles)
        {
            return false;
        }
        if (entries == null)
        {
            return false;
        }

        Iterator iter = entries.iterator();
        while (iter.hasNext())
        {
            InstallFile item = (InstallFile)iter.next();
            if ((item.getSource().compareTo(TYPE_DIR) == 0) || (item.getSource().compareTo(TYPE_LINK) == 0))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Determinant if one or more item represent a file
     *
     * @return true/false
     */
    public boolean hasDataEntries()
    {
        if (!hasFiles)
        {
            return false;
        }
        if (entries == null)
        {
            return false;
        }

        Iterator iter = entries.iterator();
        while (iter.hasNext())
        {
            InstallFile item = (InstallFile)iter.next();
            if ((item.getSource().compareTo(TYPE_DATA) == 0) || (item.getSource().compareTo(TYPE_EXEC) == 0))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Access an entry
     *
     * @param idx
     * @return
     */
    public InstallFile getEntry(int idx)
    {
        if (entries == null)
        {
            return null;
        }
        if (idx >= entries.size())
        {
            return null;
        }

        return (InstallFile)entries.get(idx);
    }

    /**
     * Find an item among the entries
     *
     * @param matchItem
     * @return the matching entry or null
     */
    public InstallFile findItem(InstallFile matchItem)
    {
        if (entries == null)
        {
            return null;
        }

        int idx = entries.indexOf(matchItem);
        if ((idx < 0) || (idx >= entries.size()))
        {
            return null;
        }

        return (InstallFile)entries.get(idx);
    }

    /**
     * Access
     *
     * @return
     */
    public int getLinkCount()
    {
        return (files == null) ? 0 : files.size();
    }

    /**
     * Access
     *
     * @return
     */
    public int getFileCount()
    {
        return (links == null) ? 0 : links.size();
    }

    /**
     * CTOR
     *
     * @param id
     * @param parent
     * @param name
     * @param description
     */
    public ControlPackage(int id, ProductRelease parent, String name, String description)
    {
        this.id = id;
        this.parent = parent;
        this.description = description;
        setName(name);
    }

    /**
     * Access id
     *
     * @return id
     */
    public int getId()
    {
        return id;
    }

    /**
     * Access to resources maintained by this control package
     *
     * @return hashtable of resources
     */
    public Hashtable getResources()
    {
        if (!isLoaded())
        {
        }

        return resources;
    }

    /**
     * Access to links maintained by this control package
     *
     * @return hashtable of links
     */
    public Hashtable getLinks()
    {
        return links;
    }

    /**
     * Access to files maintained by this control package
     *
     * @return hashtable of files
     */
    public Hashtable getFiles()
    {
        if (!isLoaded())
        {
        }

        return files;
    }

    /**
     * Access to entries maintained by this control package
     *
     * @return arraylist of items
     */
    public ArrayList getEntries()
    {
        return entries;
    }

    /**
     * Access to description
     *
     * @return non-null
     */
    public String getDescription()
    {
        if (null == description)
        {
            return EMPTY_STRING;
        }

        return description;
    }

    /**
     * Set the status
     *
     * @param status
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * Access status field
     *
     * @return status
     */
    public String getStatus()
    {
        return status;
    }

    public boolean isStatusSet()
    {
        if ((status.compareToIgnoreCase(TEXTS[4]) != 0) && (status.compareToIgnoreCase(EMPTY_STRING) != 0))
        {
            return true;
        }

        return false;
    }

    /**
     * Access to flag field in description
     *
     * @return flag is set
     */
    public boolean isFlagged()
    {
        if ((null != description) && (description.compareToIgnoreCase(TEXTS[2]) == 0))
        {
            return true;
        }
        return false;
    }

    /**
     * Access to the version of the package's parent
     *
     * @return
     */
    public String getParentName()
    {
        if (parent == null)
        {
            return null;
        }
        return parent.getVersion();
    }

    /**
     * Add a component engine state
     * 
     * @param uca
     */
    public void addComponent(InstallEngineState uca)
    {
        if (uca == null)
        {
            return;
        }
        if (tags == null)
        {
            tags = new ArrayList<InstallEngineState>();
        }

        // only places if the uca does not previously exist
        if (!tags.contains(uca))
        {
            tags.add(uca);
        }
    }

    /**
     * Determination if a component engine state is held
     *
     * @return the package is flagged for a component
     */
    public boolean hasComponent(InstallEngineState uca)
    {
        if (tags == null)
        {
            return false;
        }

        Iterator iter = tags.iterator();
        while (iter.hasNext())
        {
            InstallEngineState tag = (InstallEngineState)iter.next();
            if (tag.equals(uca))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Access to a new list of distinct tag names
     *
     * @return
     */
    public ArrayList<String> getTagNames()
    {
        ArrayList list = new ArrayList();
        if (null != tags)
        {
            Iterator iter = tags.iterator();
            while (iter.hasNext())
            {
                InstallEngineState uca = (InstallEngineState)iter.next();
                String tagName = uca.getBaseDir();
                if (list.contains(tagName) == false)
                {
                    list.add(tagName);
                }
            }
        }

        return list;
    }

    /**
     * Access to available component engine state tags.
     *
     * @return list; may be null
     */
    public ArrayList<InstallEngineState> getTags()
    {
        return tags;
    }

    /**
     * Set the package's description
     *
     * <p>
     * Internal cleanups
     * <ul>
     * NULL is unacceptable
     * </ul>
     *
     * @param desc
     */
    public void setDescription(String desc)
    {
        if (desc == null)
        {
            description = EMPTY_STRING;
            return;
        }

        description = desc;
    }

    /**
     * Set the cached size using a string
     *
     * @param sz
     *            filesize text
     */
    public void setCachedSizeFromText(String sz)
    {
        try
        {
            if (sz == null)
            {
                cachedSize = 0;
            }
            else
            {
                cachedSize = (new Long(sz)).longValue();
            }
        }
        catch (Exception eoe)
        {
            cachedSize = 0;
        }
    }

    /**
     * Set the cached size using a long
     *
     * @param best
     *            filesize
     */
    public void setCachedSize(long best)
    {
        cachedSize = best;
    }

    /**
     * Reset the cached size
     *
     */
    public void resetCachedSize()
    {
        cachedSize = 0;
    }

    /**
     * Numeric test
     *
     */
    final boolean isNumeric(String text)
    {
        if (text == null)
        {
            return false;
        }

        int len = text.length();
        if (len <= 0)
        {
            return false;
        }

        for (int x = 0; x < len; x++)
        {
            if (Character.isDigit(text.charAt(x)) != true)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Clear the files, resources and links of the package
     *
     */
    public void clearChildren()
    {
        if (files != null)
        {
            Enumeration en = files.keys();
            if (en != null)
            {
                while (en.hasMoreElements())
                {
                    Object key = en.nextElement();
                    EntryKey item = (EntryKey)files.get(key);
                    item.clear();
                    item = null;
                }

                files.clear();
                files = null;
            }
        }

        if (resources != null)
        {
            Enumeration en = resources.keys();
            if (en != null)
            {
                while (en.hasMoreElements())
                {
                    Object key = en.nextElement();
                    ManifestEntry item = (ManifestEntry)resources.get(key);
                    item.clear();
                    item = null;
                }
                resources.clear();
                resources = null;
            }
        }

        if (links != null)
        {
            Enumeration en = links.keys();
            if (en != null)
            {
                while (en.hasMoreElements())
                {
                    Object key = en.nextElement();
                    ScriptKey item = (ScriptKey)links.get(key);
                    item.clear();
                    item = null;
                }

                links.clear();
                links = null;
            }
        }

        dirty = false;
    }

    /**
     * Create a new file entry associated to a control package
     *
     * @param matchPath
     *            including file and extension
     * @return the EntryKey
     */
    public EntryKey obtainFile(String matchPath)
    {
        if (files == null)
        {
            files = new Hashtable();
        }

        dirty = true;

        EntryKey resp = (EntryKey)files.get(matchPath);
        if (resp == null)
        {
            resp = new EntryKey(this, new CaseKey(this, matchPath));
            files.put(matchPath, resp);
        }
        return resp;
    }

    /**
     * Copy a file entry into this package
     *
     * @param source
     * @return
     */
    public EntryKey copyFile(EntryKey source)
    {
        EntryKey resp = obtainFile(source.describe());
        if (resp != null)
        {
            resp.setLabel(source.getLabel());
            resp.setGroup(source.getGroup());
        }

        return resp;
    }

    /**
     * Determination if a file entry key exists
     *
     * @param matchPath
     * @return true/false
     */
    public boolean hasFile(String matchPath)
    {
        if (files == null)
        {
            return false;
        }
        return files.containsKey(matchPath);
    }

    /**
     * Drop a file key
     * 
     * @param matchPath
     */
    public void removeFile(String matchPath)
    {
        if (files == null)
        {
            return;
        }

        files.remove(matchPath);
    }

    /**
     * Create a new resource manifest entry associated to a control package
     *
     * @param nickname
     *            full path
     * @return the ManifestEntry
     */
    public ManifestEntry obtainResource(String nickname)
    {
        if (resources == null)
        {
            resources = new Hashtable();
        }

        dirty = true;

        ManifestEntry entry = (ManifestEntry)resources.get(nickname);
        if (entry == null)
        {
            entry = new ManifestEntry(this, new CaseKey(this, nickname));
            resources.put(nickname, entry);
        }
        return entry;
    }

    /**
     * Copy a resource entry into this package
     *
     * @param source
     * @return
     */
    public ManifestEntry copyEntry(ManifestEntry source)
    {
        ManifestEntry resp = obtainResource(source.getPath());
        if (resp != null)
        {
            resp.setChecksum(source.getChecksum());
            resp.setSize(source.getSize());
            resp.setVersion(source.getVersion());
            resp.setStamp(source.getStamp());
            resp.setStatus(source.getStatus());
            resp.setOrigin(source.getOrigin());
            resp.setKind(source.getKind());
        }
        return resp;
    }

    /**
     * Remove entry by key
     *
     * @param nickname
     * @return true/false
     */
    public boolean removeResource(String nickname)
    {
        if (resources != null)
        {
            if (resources.remove(nickname) != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Remove link by key
     *
     * @param nickname
     * @return true/false
     */
    public boolean removeLink(String nickname)
    {
        if (links != null)
        {
            if (links.remove(nickname) != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Create a new link entry
     *
     * @param target
     *            of the link
     * @param source
     *            key of the link
     */
    public void addLink(String target, String source)
    {
        if (links == null)
        {
            links = new Hashtable();
        }

        dirty = true;

        ScriptKey entry = (ScriptKey)links.get(source);
        if (entry == null)
        {
            entry = new ScriptKey(this, target, new CaseKey(this, source));
            links.put(source, entry);
        }
    }

    /**
     * Create a new entry.
     *
     * <p>
     * No locking is employed.
     *
     * @param path
     * @return the InstallFile
     */
    public InstallFile obtainEntry(String path)
    {
        if (entries == null)
        {
            entries = new ArrayList();
        }

        dirty = true;
        hasFiles = true;

        /* Create or return item matched by key
         */
        InstallFile resp = null;
        CaseKey key = new CaseKey(this, path);
        for (int x = 0, xe = entries.size(); x < xe; x++)
        {
            InstallFile item = (InstallFile)entries.get(x);
            if (item.getKey().compareKey(key) == 0)
            {
                resp = item;
                break;
            }
        }
        if (resp == null)
        {
            resp = new InstallFile(this, key);
            entries.add(resp);
        }

        return resp;
    }

    /**
     * Copy an item into this package
     *
     * @param source
     *            to replicate
     * @return a copy of the item
     */
    public InstallFile copyItem(InstallFile source)
    {
        InstallFile iitem = obtainEntry(source.getPath());
        if (iitem != null)
        {
            iitem.setChecksum(source.getChecksum());
            iitem.setSize(source.getSize());
            iitem.setDate(source.getDate());
            iitem.setSource(source.getSource());
            iitem.setKind(source.getKind());
            iitem.setGroup(source.getGroup());
            iitem.setRelativePath(source.getRelativePath());
            iitem.setInstallMode(source.getInstallMode());
            iitem.setUpdateMode(source.getUpdateMode());
            iitem.setTarget(source.getTarget());
            iitem.setLabel(source.getLabel());
            iitem.setDescription(source.getDescription());
            iitem.setCategory(source.getCategory());
            iitem.setScope(source.getScope());
            if (source.isAllPlatforms())
            {
                iitem.setPlatform(source.getPlatform());
            }
            iitem.setFolder(source.getFolder());

            if (source.isWindowsOnly())
            {
                iitem.setOsType((source.isWindowsOnly()) ? TEXTS[0] : TEXTS[1]);
                iitem.setSortKey(source.getSortKey());
                iitem.setExtra(source.getExtra());
            }
        }
        return iitem;
    }

    /**
     * Remove an entry
     *
     * @param path
     * @return true/false on success
     */
    public boolean removeEntry(String path)
    {
        if (entries != null)
        {
            /* Remove individual items
             */
            CaseKey key = new CaseKey(this, path);
            for (int x = 0, xe = entries.size(); x < xe; x++)
            {
                InstallFile matchFile = (InstallFile)entries.get(x);
                if (matchFile.getKey().compareKey(key) == 0)
                {
                    entries.remove(x);
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * Lock behaviors
     *
     * @param cl
     */
    public void setFileCountLocked(boolean cl)
    {
        if (cl == true)
        {
            lockCount++;
        }
        else
        {
            lockCount--;
            if (lockCount <= 0)
            {
                lockCount = 0;
            }
        }
    }

    /**
     * Locking behavior
     *
     * @return
     */
    public boolean isLocked()
    {
        return (lockCount > 0);
    }

    /**
     * Tabulate total contributions from the package
     *
     * @return size total
     */
    public long getTotalSize()
    {
        if (sizeTable != null)
        {
            long tabledSize = computeSize(1);
            if (tabledSize != 0)
            {
                return tabledSize * 1024;
            }
        }

        long resp = 0;
        if (resources != null)
        {
            Enumeration en = resources.elements();
            while (en.hasMoreElements() == true)
            {
                ManifestEntry item = (ManifestEntry)en.nextElement();
                long alt = Long.parseLong(item.getSize());
                resp += alt;
            }
        }

        if (entries != null)
        {
            for (int i = entries.size() - 1; i >= 0; i--)
            {
                InstallFile item = (InstallFile)entries.get(i);
                if (item.getSource().compareTo(TYPE_DATA) == 0)
                {
                    long szbuff = Long.parseLong(item.getSize());
                    resp += szbuff;
                }
            }
        }

        return resp + getLinkCount() + getFileCount();
    }

    /**
     * Size access using a preferred mode
     *
     * @return size in Kblock units
     */
    public long getSize(int type)
    {
        if (cachedSize == 0 || type != sizeMode)
        {
            cachedSize = computeSize(type);
            sizeMode = type;
        }
        return cachedSize;
    }

    /**
     * Reset the container
     * 
     */
    public void reset()
    {
        clearChildren();

        if (entries != null)
        {
            for (int x = entries.size() - 1; x >= 0; x--)
            {
                InstallFile item = (InstallFile)entries.get(x);
                entries.remove(x);
                item.clear();
                item = null;
            }
        }

        hasFiles = false;

        description = null;

        if (null != tags)
        {
            tags.clear();
            tags = null;
        }
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * Use a table to scale calculation of sizes, populate the entry
     * 
     * @param mode
     * @param calc
     */
    public void putSizeForMode(int mode, long calc)
    {
        if (null == sizeTable)
        {
            sizeTable = new Hashtable();
        }

        sizeTable.put((new Integer(mode)), (new Long(calc)));
    }

    /**
     * Use the tabled values to recalculate sizes
     * 
     */
    public void rescaleSizes()
    {
        Long algoValue = null;
        if (null != sizeTable)
        {
            algoValue = (Long)sizeTable.get(0);
        }

        initSizeTable();

        // recalculate the table, but preserve any previous value for mode 0
        Enumeration en = sizeTable.keys();
        while (en.hasMoreElements() == true)
        {
            Integer mode = (Integer)en.nextElement();
            int pv = mode.intValue();
            sizeTable.put(mode, (new Long(computeSize(pv))));
        }
        if (null != algoValue)
        {
            sizeTable.put(((Integer)0), algoValue);
        }
    }

    /**
     * Access the value for an entry using it's scale, i.e., calculation method.
     * 
     * @param method
     * @return size or zero
     */
    public long getTabledSize(int method)
    {
        Integer mode = new Integer(method);
        if (null != sizeTable)
        {
            if (!sizeTable.containsKey(mode))
            {
                return (Long)sizeTable.get(DEFAULT_SIZE_MODE);
            }

            return (Long)sizeTable.get(mode);
        }

        return 0;
    }

    private void initSizeTable()
    {
        sizeTable = new Hashtable(17);
        sizeTable.put((new Integer(0)), (new Long(0)));
        sizeTable.put((new Integer(1)), (new Long(0)));
        sizeTable.put((new Integer(512)), (new Long(0)));
        sizeTable.put((new Integer(1024)), (new Long(0)));
        sizeTable.put((new Integer(2048)), (new Long(0)));
        sizeTable.put((new Integer(4096)), (new Long(0)));
        sizeTable.put((new Integer(8192)), (new Long(0)));
        sizeTable.put((new Integer(16384)), (new Long(0)));
        sizeTable.put((new Integer(32768)), (new Long(0)));
        sizeTable.put((new Integer(65536)), (new Long(0)));
    }

    /**
     * Size access using a preferred mode
     *
     * @param mode
     *            block size
     * @return size in Kblock units
     */
    private long computeSize(int mode)
    {
        if (mode < 0)
        {
            return 0;
        }
        if (sizeTable != null)
        {
            long tabledSize = getTabledSize(mode);
            if (tabledSize != 0)
            {
                return tabledSize;
            }
        }

        long bundlesize = 0;
        double bsize = 0.0;
        if (resources != null || entries != null)
        {
            if (resources != null)
            {
                Enumeration en = resources.elements();
                while (en.hasMoreElements() == true)
                {
                    ManifestEntry item = (ManifestEntry)en.nextElement();

                    // Size block calculations
                    long totalsize = Long.parseLong(item.getSize());
                    long blockSize = 0;
                    if (mode != 0)
                    {
                        blockSize = totalsize / mode;
                        if (totalsize % mode > 0)
                        {
                            blockSize++;
                        }
                    }

                    bsize += blockSize * mode;
                }
            }

            if (entries != null)
            {
                Iterator iter = entries.iterator();
                while (iter.hasNext() == true)
                {
                    InstallFile item = (InstallFile)iter.next();

                    // Size block calculations
                    long totalsize = Long.parseLong(item.getSize());
                    long blockSize = 0;
                    if (mode != 0)
                    {
                        blockSize = (long)(totalsize / mode);
                        if (totalsize % mode > 0)
                        {
                            blockSize++;
                        }
                    }

                    bsize += blockSize * mode;
                }
            }

            bundlesize = new Double(bsize / 1024).longValue();
            if (bundlesize == 0)
            {
                bundlesize = 1;
            }
        }

        return bundlesize;
    }

    /**
     * Use a previously prepared table instead of calculating sizes
     * 
     * @param ht
     */
    public void setSizeTable(Hashtable ht)
    {
        sizeTable = ht;
    }

    /**
     * Access the internal table, potentially useful if it supercedes the internal algorithm
     * 
     * @return table or possibly null
     */
    public Hashtable getSizeTable()
    {
        return sizeTable;
    }

    /**
     * Set the total size of all files in the package.
     * 
     * @param sz
     */
    public void setTotalSizeText(String sz)
    {
        try
        {
            if (null != sz)
            {
                extraSize = Long.parseLong(sz);
            }
            else
            {
                extraSize = 0;
            }
        }
        catch (Exception eoe)
        {
            extraSize = 0;
        }
    }

    /**
     * Access the derived package's enclosed filesizes
     * 
     * @return the estimate of total filesizes
     */
    public long getExtraSize()
    {
        return extraSize;
    }

    /**
     * Access the cached state value of the control package
     * 
     * <p>
     * Unloaded items refers to files
     * 
     * @return true if previously loaded
     */
    public boolean isLoaded()
    {
        return dirty;
    }

    /**
     * Mark all items loaded
     * 
     * <p>
     * See {@link #isLoaded isLoaded} for semantics.
     * 
     * <p>
     * Filters out executables that are not default.
     * 
     */
    public void markAllLoaded()
    {
        clearChildren();

        if (entries != null)
        {
            // screen from list executables that are not default
            for (int i = entries.size() - 1; i >= 0; i--)
            {
                InstallFile item = (InstallFile)entries.get(i);
                if ((item.getSource().compareTo(TYPE_EXEC) == 0) && ((!item.isUpdateModeDefault()) || (item.isWindowsOnly())))
                {
                    entries.remove(i);
                    item.clear();
                    item = null;
                }
            }
        }

        hasFiles = true;

        dirty = true;
        complete = true;
    }

    /**
     * Sends an engine package request when the package is not loaded.
     * 
     */
    public void requestPackages(ScriptNode node)
    {
        if (!dirty)
        {
            ENGLoadPackagesMsg msg = new ENGLoadPackagesMsg(parent, node, false, true);
            CPMessageBroker.sendMessage(msg);
        }
    }

    /**
     * Sends an engine package request when the package is neither loaded nor holds files.
     * 
     * <p>
     * Takes the current state of the control package and reestablishes it afterwards.
     * 
     */
    public void loadPackagesIfNew(ScriptNode node)
    {
        if (!dirty)
        {
            boolean flagged = dirty;
            if (!hasFiles)
            {
                boolean hasSelections = true;
                ENGLoadPackagesMsg msg = new ENGLoadPackagesMsg(parent, node, hasSelections, hasSelections);
                CPMessageBroker.sendMessage(msg);
            }
            dirty = flagged;
        }
    }

    @Override
    public boolean equals(Object object)
    {
        Object me = null;
        if (object == this)
        {
            return true;
        }
        if (object instanceof ControlPackage)
        {
            ControlPackage ancestral = (ControlPackage)object;
            boolean same = id == ancestral.id && parent.equals(ancestral.parent) && name.equals(ancestral.name);
            return same;
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        int hash = 7;
        hash = 17 * hash + id;
        hash = 17 * hash + parent.hashCode();
        hash = 17 * hash + name.hashCode();
        return hash;
    }
    // End control package
}
