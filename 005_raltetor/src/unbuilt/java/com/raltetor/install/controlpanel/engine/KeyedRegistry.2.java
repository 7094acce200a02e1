/*
 * Keeps one RegistryEntry per key in a list, found through the entry's key-based equals, and
 * releases every entry before emptying the list.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;

public class KeyedRegistry {

    public ArrayList entries = new ArrayList();
    
    /**
     * indexOf compares a probe entry by key; an absent key stores the probe itself.
     */
    public RegistryEntry getOrCreate(RegistryKey k) {
        RegistryEntry e = new RegistryEntry(k);
        int i = entries.indexOf(e);
        if (i < 0) {
            entries.add(e);
            if (!EngineFlags.halt) return e;
        }
        e = (RegistryEntry) entries.get(i);
        return e;
    }
    
    public void clear() {
        boolean z=EngineFlags.halt;
        for(RegistryEntry e:(ArrayList<RegistryEntry>)entries) {
            if (e != null) e.release();
            if (z) break;
        }
        entries.clear();
    }
}
