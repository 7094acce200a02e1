/*
 * Builds and searches a tree of named groups addressed by paths whose segments are split by a
 * separator character. getOrCreateChild creates any missing groups along a path. addItem walks the
 * same path and stores an item in the group at its end, and resolve follows a full path from this
 * group down to the matching descendant. A static name-to-number table filled by registerInt gives
 * each new group its index through lookupInt, so names must be registered before their groups are
 * built. describe renders a group's name, value and sorted lists as text, getAllItems gathers
 * items from the subtree, and dispose empties it.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.PersistentSettingsManager;
import com.raltetor.install.controlpanel.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

public class ConfigGroup extends ConfigNode {

    /**
     * Static table shared by all groups that maps a group name to an Integer index. registerInt
     * creates it on first use, and lookupInt reads it.
     */
    public static Hashtable indexes;

    /**
     * Text fragments read by position: entry 23 is the property key under which getOrCreateChild
     * stores the wspaths value, entries 24 to 26 build toString, and the rest frame the sections
     * that describe writes.
     */
    private static final String[] TEXT = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode("")
    };

    // XOR-obfuscated string literal
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the character's position modulo 5, so the five keys repeat
            // in a cycle. XOR undoes itself, so running the same pass twice gives back the input.
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Records the index for a group name, replacing any earlier entry for it. With a non-empty
     * value and mode 0, the parsed number is kept. A null or empty value stores -1, and with any
     * other mode the parsed number is overwritten by -1.
     */
    public static void registerInt(String name, String value) {

        if (indexes == null) {
            indexes = new Hashtable();
        }

        if (null != value && !value.isEmpty()) {
            
            // A value that is not a decimal integer makes the Integer constructor throw
            // NumberFormatException before anything is stored.
            Integer index = new Integer(value);
            indexes.put(name, index.intValue());
            if (ConfigNode.mode == 0) {
                return;
            }
        }

        indexes.put(name, -1);
    }
    

    /**
     * Returns -1 both before any registration and for an unknown name, so a caller cannot tell an
     * absent name from one registered as -1.
     */
    public static int lookupInt(String name) {

        Object value;

        if (indexes == null || !indexes.containsKey(name)) {
            return -1;
        } else {
            value = indexes.get(name);
        }

        return (Integer) value;
    }
    
    private String      name                = null;
    /**
     * Stays -1 until setIndex is called; getOrCreateChild sets it from lookupInt when it creates a
     * group.
     */
    private int         index               = -1;

    /**
     * addItem creates both lists on its first call. describe writes a section for each list that
     * is not null, so after any addItem both sections appear, even when the lists are empty.
     */
    public ArrayList    entries             = null;
    public ArrayList    extras              = null;
    
    char                separator;
    /**
     * Items stored directly in this group, keyed by the item's own name rather than by the key
     * passed to addItem.
     */
    Hashtable           itemsByKey          = null;
    /**
     * Child groups keyed by their single path segment.
     */
    Hashtable           children            = null;
    boolean             visible             = false;
    int                 state               = EngineConfig.STATE_DEFAULT;
    
    
    private CategoryInfo details = null;
       
    /**
     * Quick accessor for Category Name
     * 
     * @return String - The parsed component of the Name Tag of the Group
     */
    public String getName() {
        return name;
    }

    /**
     * Quick accessor for Category Name
     * 
     * @param name
     *            - the underlying value of the group name (no preprocessing)
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Quick accessor for Category Info
     * 
     * @return CategoryInfo
     */
    public CategoryInfo getDetails() {
        return this.details;
    }

    /**
     * Fully qualifies the name of the parent instance, and its child groups,
     * and returns that reference if it matches the supplied outline.
     * 
     * @param outLine
     *            - the name of the group
     * @param sepRef
     *            - the separator
     * @return - a reference to the first child group which contains the name,
     *         or null
     */
    public ConfigGroup resolve(String outLine, char sepRef) {

        String name;
        ConfigGroup rtn = null;

        if (null == outLine) {
            return null;
        }

        name = outLine;
        int index = outLine.indexOf(sepRef);
        if (index >= 0) {
            name = outLine.substring(0, outLine.indexOf(sepRef));
        }

        // If we couldn't match to the top level, return null

        if (!this.name.equals(name)) {
            return null;
        }

        // If we're looking for "this" and that's what we've got, return it

        if (outLine.indexOf(sepRef) < 0) {
            return this;
        }

        String subLine = outLine.substring(outLine.indexOf(sepRef) + 1, outLine
                                                  .length());

        name = subLine;
        if (subLine.indexOf(sepRef) >= 0) {
            name = subLine.substring(0, subLine.indexOf(sepRef));
        }

        // Only the next segment is used for the lookup, but the whole subLine is passed on so that
        // the child checks its own name again.
        rtn = (null == children) ? null : (ConfigGroup) children.get(name);
        if (null != rtn) {
            rtn = rtn.resolve(subLine, sepRef);
        }

        return rtn;
    }

    /**
     * Stores item under its own name in the group at the end of outLine, where a null outLine
     * means this group. For example, addItem(k, "x.y", item, '.') makes sure x and x.y exist, then
     * calls x with "y", which calls y with null, which stores the item. A null key stops the call
     * with no effect.
     */
    public void addItem(String key, String outLine, EngineConfig item,
                        char separator) {

        if (key == null) {
            return;
        }

        if (entries == null) {
            entries = new ArrayList();
        }
        if (extras == null) {
            extras = new ArrayList();
        }
        if (itemsByKey == null) {
            itemsByKey = new Hashtable();
        }

        if (outLine == null) {
            // An item with the same name already in this group is replaced.
            itemsByKey.put(item.getName(), item);
            if (ConfigNode.mode == 0) {
                return;
            }
        }

        // The child group should always exist

        getOrCreateChild(outLine, null, separator);

        // Now walk the outLine looking for the absent group.

        if (outLine.indexOf(separator) < 0) {
            // children holds this group, because the getOrCreateChild call above created both the
            // table and the named child.
            ConfigGroup group = (ConfigGroup) children.get(outLine);
            group.addItem(key, null, item, separator);            
            if (ConfigNode.mode == 0) {
                return;
            }            
        }

        String name = outLine.substring(0, outLine.indexOf(separator));
        String subLine = outLine.substring(outLine.indexOf(separator) + 1,
                                           outLine.length());

        ConfigGroup group = (ConfigGroup) children.get(name);
        group.addItem(key, subLine, item, separator);
    }

    /**
     * Creates a group for each missing segment of outLine and returns the group for the first
     * segment, not the deepest one. Each new group takes its index from lookupInt and its parent
     * from this group's getParent, so a whole tree shares one ProductEntry2. wspaths is stored
     * only on the group for the last segment, and only when that group is newly created.
     */
    public ConfigGroup getOrCreateChild(String outLine, String wspaths,
                                char separator) {

        ConfigGroup rtn = null;

        // Create the table if there isn't one yet.

        if (children == null) {
            children = new Hashtable();
        }

        String gName = outLine;

        if (outLine.indexOf(separator) < 0) {
            rtn = (ConfigGroup) children.get(gName);
            if (rtn == null) {
                rtn = new ConfigGroup(gName, separator, getParent());
                rtn.putProperty(TEXT[23], wspaths);
                int index = lookupInt(gName);
                rtn.setIndex(index);
                children.put(gName, rtn);
            }
            return rtn;
        }

        gName = outLine.substring(0, outLine.indexOf(separator));
        String oLine = outLine.substring(outLine.indexOf(separator) + 1,
                                        outLine.length());

        rtn = (ConfigGroup) children.get(gName);
        if (rtn == null) {
            rtn = new ConfigGroup(gName, separator, getParent());
            // write index
            int index = lookupInt(gName);
            rtn.setIndex(index);
            children.put(rtn.getName(), rtn);
        }

        rtn.getOrCreateChild(oLine, wspaths, separator);
        return rtn;
    }

    /**
     * Quick accessor for Path Separator
     */
    public char getSeparator() {
        return this.separator;
    }

    /**
     * Quick accessor for Separator setter
     * 
     * @param separator
     */
    public void setSeparator(char separator) {
        this.separator = separator;
    }

    /**
     * Sets the UI state of an item in a group
     * 
     * @param itemName
     *            the item name
     * @param check
     *            the new state
     */
    public void setItemState(String itemName, boolean check) {
        EngineConfig config;
        if (itemsByKey != null) {
            config = (EngineConfig) itemsByKey.get(itemName);
            if (config != null) {
                config.getState().setState(check, EngineConfig.STATE_USER);
            }
        }
    }

    private void setFlags(boolean visible, int state) {
        this.visible = visible;
        this.state = state;
    }
    
    /**
     * ConfigGroup::toString()
     * 
     * Exposes instance information to the caller.
     */
    public String toString() {
        return TEXT[24] + getName() + TEXT[26] + getSeparator() + TEXT[25] + getPath();
    }
    
    /**
     * A meaningful toString() for this instance of ConfigGroup
     * @return StringBuffer The contents: Name, Value and Item List
     */
    public StringBuffer describe() {
        
        StringBuffer buffer     = new StringBuffer();

        int index = 0;
        Object[] fortunes;
        
        // Prolog
        
        buffer.append(TEXT[22]);
        buffer.append(TEXT[20] + StringDecoder.decode(TEXT[9]) + TEXT[7]);
        
        if (getName() != null) {
            buffer.append(getName());
        }
        
        // Value
        
        if (getValue() != null && getValue().trim().length() > 0) {
            buffer.append(TEXT[10] + StringDecoder.decode(TEXT[14]) + TEXT[17]);
            buffer.append(getValue().trim());
            buffer.append(TEXT[1]);
        }
               
        if (this.entries != null) {
                                
            // Component List
            
            componentList: {
                // The first heading is chosen when the parent's state is enabled or the install
                // mode equals the docs-only flag. With mode 0 the block then ends; otherwise the
                // second heading is written after it.
                if (getParent().getState().isEnabled() || AppSettings.getInstance().getInstallMode().equals(PersistentSettingsManager.docsOnlyFlag)) {
                    buffer.append(TEXT[15] + StringDecoder.decode(TEXT[6]) + TEXT[2]);
                    if (ConfigNode.mode == 0) {
                        break componentList;
                    }
                }
                buffer.append(TEXT[18] + StringDecoder.decode(TEXT[16]) + TEXT[4]);
            }
            
            buffer.append(TEXT[11]);
                
            fortunes = this.entries.toArray();
            Arrays.sort(fortunes, new NameComparator(this));
            
            for (index = 0; index < fortunes.length; index ++) {
                buffer.append(TEXT[12]);
                buffer.append(fortunes[index]);
                buffer.append("\n");
                // With mode 0 every sorted entry is written; any other mode stops after the first.
                if (ConfigNode.mode != 0) {
                    break;
                }
            }

            buffer.append(TEXT[8]);
        }
        
        if (this.extras != null) {
                         
            // Link List
            
            buffer.append(TEXT[13] + StringDecoder.decode(TEXT[0]) + TEXT[21]);
        
            buffer.append(TEXT[3]);
            fortunes = this.extras.toArray();
            // Links are sorted with LinkComparator, while entries use NameComparator.
            Arrays.sort(fortunes, new LinkComparator(this));
            
            for (index = 0; index < fortunes.length; index ++) {
                buffer.append(TEXT[5]);
                buffer.append(fortunes[index]);
                buffer.append("\n");
                if (ConfigNode.mode != 0) {
                    break;
                }
            }        
            buffer.append(TEXT[19]);
        }
        
        return buffer;
    }
    
    /**
     * Compares two ConfigGroups
     * @param obj - the other Group
     * @return boolean
     */
    public boolean equals(Object obj) {
        
        if (obj == this) {
            return true;
        }
        
        if (! (obj instanceof ConfigGroup)) {
            return false;
        }
        
        ConfigGroup grp = (ConfigGroup) obj;
        
        return (this.getName().equals(grp.getName()) &&
                this.getParent().getName().equals(grp.getParent().getName()));        
    }
    
    /**
     * HashCodeMaker
     * @return int
     */
    public int hashCode() {
                
            int hash = 7;
            
            if (null != this.name) {
                hash = 17 * hash + this.name.hashCode();
            }
            
            if (null != this.parent) {
                String pName = this.parent.getName();
                if (null != pName) {
                    hash = 17 * hash + pName.hashCode();
                }
            }
            
            return hash;
    }
    
    /**
     * Returns all the items from this node and all nodes below it
     */
    public ArrayList getAllItems() {
        
        ArrayList list = new ArrayList();
        
        if (itemsByKey != null) { 
            
            for (Enumeration e = itemsByKey.elements(); e.hasMoreElements(); ) {
                EngineConfig item = (EngineConfig) e.nextElement();
                if (! item.isHidden()) {
                    list.add(item);
                }
                if (ConfigNode.mode != 0) {
                    break;
                }
            }
        }
            
        if (children != null) {
            
            for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
                ConfigGroup group = (ConfigGroup) e.nextElement();
                list.addAll(group.getAllItems());
                if (ConfigNode.mode != 0) {
                    break;
                }
            }
        }
        
        return list;
    }
   
    /**
     * Clears all references to permit garbage collection.
     */
    public void dispose() {
              
        if (entries != null) {
            entries.clear();
            entries = null;
        }
        
        if (extras != null) {        
            extras.clear();
            extras = null;
        }
              
        if (itemsByKey != null) {
           
            for (Enumeration e = itemsByKey.keys(); e.hasMoreElements(); ) {
                Object key = e.nextElement();
                itemsByKey.remove(key);
                if (ConfigNode.mode != 0) {
                    break;
                }
            }
            
            itemsByKey = null;
        }
            
        if (children != null) {
           
            for (Enumeration e = children.keys(); e.hasMoreElements(); ) {
                Object key = e.nextElement();
                ConfigGroup group = (ConfigGroup) children.get(key);
                group.dispose();
                children.remove(key);
                if (ConfigNode.mode != 0) {
                    break;
                }
            }   
                        
            children = null;
        }
        
        setPath(null);
        setName(null);
        clearProperties();
        
    }
    
   /**
     * 
     * @param name
     * @param separator
     * @param parent
     */
    public ConfigGroup(String name, char separator, ProductEntry2 parent) {
        setName(name);
        setSeparator(separator);
        setParent(parent);
        details = new CategoryInfo(this);
    }
}
