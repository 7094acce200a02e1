/*
 * Gives read-only access to an EngineSession's property entries, child releases and property map.
 * Each method returns null when the session's collection is missing instead of throwing.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.Iterator;

public class ConfigAccessor {
   final EngineSession engine;

   public ConfigAccessor(EngineSession engine) {
      this.engine = engine;
   }

   /**
    * Scans propertyEntries in order and returns the value of the first entry whose name and
    * command both match, ignoring case. It returns null when nothing matches or the list is null.
    * When ProductBase.breakFlag is nonzero, only the first entry is checked.
    */
   public String findMatchingValue(String name, String command) {
      int flag = ProductBase.breakFlag;
      String value = null;
      if (null != this.engine.propertyEntries) {
         Iterator iter = this.engine.propertyEntries.iterator();

         while(iter.hasNext()) {
            PropertyEntry entry = (PropertyEntry)iter.next();
            if (entry.getName().equalsIgnoreCase(name) && entry.getCommand().equalsIgnoreCase(command)) {
               value = entry.getValue();
               break;
            }

            if (flag != 0) {
               break;
            }
         }
      }

      return value;
   }

   public String getOwnerName() {
      return this.engine.getRootPath();
   }

   /**
    * Collects each child ProductRelease's helper in list order. It returns null, never a
    * zero-length array, when children is null or empty. A nonzero breakFlag fills only the first
    * slot and leaves the rest null.
    */
   public EngineFacade[] getChildren() {
      int flag = ProductBase.breakFlag;
      if (null == this.engine.children) {
         return null;
      } else {
         int l = this.engine.children.size();
         if (l < 1) {
            return null;
         } else {
            EngineFacade[] list = new EngineFacade[l];

            for(int i = 0; i < l; ++i) {
               list[i] = ((ProductRelease)this.engine.children.get(i)).getHelper();
               if (flag != 0) {
                  break;
               }
            }

            return list;
         }
      }
   }

   /**
    * A null key returns null before the map is consulted, and a missing map also gives null.
    */
   public String getProperty(String key) {
      if (null == key) {
         return null;
      } else {
         return null == this.engine.propertyValues ? null : (String)this.engine.propertyValues.get(key);
      }
   }
}
