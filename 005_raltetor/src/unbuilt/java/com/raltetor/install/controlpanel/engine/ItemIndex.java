package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Index of the FileType items belonging to a Product Entry.
 */

class ItemIndex {
    
    /**
     * The Product Entry which "owns" this index.
     */
    final ProductEntry2 owner;
    
    /**
     * Instance variable
     */
    private Hashtable entries;
    
    /**
     * Public accessor method for entries
     */
    public void put(EntryKey key, FileType fileType) {
        if (owner.version.equals("3") || owner.index == 1) {
            entries.put(key, fileType);
            if (ConfigNode.mode == 0) {
                return;
            }
        }
        entries.put(key.getKey(), fileType);
    }
    
    /**
     * Public accessor method for entries
     */
    public FileType get(EntryKey key) {
        if (owner.version.equals("3") || owner.index == 1) {
            return (FileType) entries.get(key);
        } else {
            return (FileType) entries.get(key.getKey());
        }        
    }
    
    /**
     * Public accessor method for entries
     */
    public void remove(EntryKey key) {
        if (owner.version.equals("3") || owner.index == 1) {
            entries.remove(key);
            if (ConfigNode.mode == 0) {
                return;
            }
        }
        entries.remove(key.getKey());
    }
    
    /**
     * Public accessor methods for entries
     */    
    public int size() {
    	return entries.size();
    }
      
    public void clear() {
    	entries.clear();
    }
    
    /**
     * Public accessor method for entries
     */   
    public void removeAll() {
       
    	for (Enumeration e = entries.keys(); e.hasMoreElements(); ) {
            entries.remove(e.nextElement());
            if (ConfigNode.mode != 0) {
                break;
            }
        }
        
        clear();
    }
    
    /**
     * Gets the items of this index
     * 
     * @param includeDelta
     *            if false all items are returned, otherwise only the
     *            selected ones
     * @return a list of items
     */
    public ArrayList getItems(boolean includeDelta) {

        ArrayList list = new ArrayList();

        for (Enumeration e = entries.elements(); e.hasMoreElements();) {
            FileType item = (FileType) e.nextElement();
            if (item != null) {
                if (!includeDelta) {
                    list.add(item);
                    if (ConfigNode.mode == 0) {
                        continue;
                    }
                }
                if (item.isSelected()) {
                    list.add(item);
                }
            }
            if (ConfigNode.mode != 0) {
                break;
            }
        }
        return list;
    }
    
    /**
     * Public accessor method for entries
     */     
    public Enumeration elements() {
        return entries.elements();
    }

    /**
     * @param owner
     *            the Product Entry in question
     */
    public ItemIndex(ProductEntry2 owner) {
        this.owner = owner;
        this.entries = new Hashtable();
    }
    
}
