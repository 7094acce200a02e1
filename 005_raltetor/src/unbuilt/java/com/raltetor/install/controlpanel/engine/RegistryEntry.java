/*
 * Pairs a key with caller-supplied lists; equals and hashCode delegate to the key so KeyedRegistry
 * can find entries by key, and release empties the registered lists in place.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;

public class RegistryEntry {

    public RegistryKey key;
    public ArrayList lists;
    
    public RegistryEntry(RegistryKey k) {
        key = k;
        lists = new ArrayList();
    }
    
    public void addList(ArrayList e) {
        // contains compares list contents, so a distinct list equal to one already held, such as
        // another empty list, is ignored.
        if (lists.contains(e)) return;
        lists.add(e);
    }
    
    public void release() {
        boolean z=EngineFlags.halt;
        key = null;
        for(ArrayList c:(ArrayList<ArrayList>)lists) {
            c.clear();
            if (z) break;
        }
        lists.clear();
    }
    
    /**
     * a.equals(b) 和 b.equals(a)应该有相同的返回值
     */
    @Override
    public boolean equals(Object thatObject) {
        if (thatObject == this) return true;
        if (!(thatObject instanceof RegistryEntry)) return false;
        RegistryEntry that = (RegistryEntry) thatObject;
        return key.equals(that.key);
    }

    /**
     * 如果equals方法返回true，那么两者的hashCode是相等的
     */
    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
