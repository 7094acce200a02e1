/*
 * Indexes product groups and the dependency keys they reference, and keeps one stored instance for
 * equal keys so that they share one owner list. Each lookup builds a temporary DependencyKey or
 * EntryGroup and, on a hit, returns the stored instance instead. Removing a group detaches it from
 * each key it references, then registers and drops any key left without owners. Other classes
 * reach the private members through the static access methods and build instances with an
 * AccessMarker.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class EntryIndex {
   private ArrayList groups;
   private HashMap refs;
   final InstallEngine engine;

   private EntryIndex(InstallEngine engine) {
      this.groups = null;
      this.refs = null;
      this.engine = engine;
   }

   private Iterator keyIterator() {
      return null == this.refs ? null : this.refs.keySet().iterator();
   }

   /**
    * On a duplicate, the first stored key wins and the newer enabled flag and size are discarded.
    * Example: adding (app, 1.0) with size 10 and then with size 20 returns the size-10 key.
    */
   private DependencyKey findOrAddRef(String name, String version, String platform, String enabled, String fileSize) {
      if (null == this.refs) {
         this.refs = new HashMap();
      }

      DependencyKey key = new DependencyKey(this.engine, name, version, platform, enabled, fileSize);
      if (this.refs.containsKey(key)) {
         return (DependencyKey)this.refs.get(key);
      } else {
         this.refs.put(key, key);
         return key;
      }
   }

   /**
    * Searches the list linearly by product, and a hit costs a second scan through indexOf.
    */
   private EntryGroup findOrAddGroup(ItemKey key) {
      if (null == this.groups) {
         this.groups = new ArrayList();
      }

      EntryGroup group = new EntryGroup(this.engine, key);
      if (this.groups.contains(group)) {
         return (EntryGroup)this.groups.get(this.groups.indexOf(group));
      } else {
         this.groups.add(group);
         return group;
      }
   }

   private void removeGroup(ItemKey key) {
      int flag = ProductBase.breakFlag;
      if (null != this.groups) {
         int index = this.groups.indexOf(new EntryGroup(this.engine, key));
         if (index >= 0) {
            EntryGroup group = (EntryGroup)this.groups.get(index);
            if (null == group) {
               return;
            }

            HashMap list = group.getRefs();
            if (null != list) {
               Iterator keys = list.keySet().iterator();

               while(keys.hasNext()) {
                  DependencyKey namekey = (DependencyKey)keys.next();
                  // The group is detached before the orphan test, because otherwise the key would
                  // still count this group as an owner.
                  namekey.removeOwner(group);
                  if (namekey.isOrphaned()) {
                     // An orphaned key is registered with the engine before it leaves the index.
                     namekey.register();
                     this.refs.remove(namekey);
                  }

                  if (flag != 0) {
                     break;
                  }
               }
            }

            // Removal matches by equals, which means by product key.
            this.groups.remove(group);
         }
      }
   }

   /**
    * The AccessMarker argument is unused; it only separates this package-visible constructor from
    * the private one.
    */
   EntryIndex(InstallEngine engine, AccessMarker marker) {
      this(engine);
   }

   // static entry points to the private members above
   static Iterator accessKeyIterator(EntryIndex index) {
      return index.keyIterator();
   }

   static EntryGroup accessFindOrAddGroup(EntryIndex index, ItemKey key) {
      return index.findOrAddGroup(key);
   }

   static DependencyKey accessFindOrAddRef(EntryIndex index, String name, String version, String platform, String enabled, String fileSize) {
      return index.findOrAddRef(name, version, platform, enabled, fileSize);
   }

   static void accessRemoveGroup(EntryIndex index, ItemKey key) {
      index.removeGroup(key);
   }
}
