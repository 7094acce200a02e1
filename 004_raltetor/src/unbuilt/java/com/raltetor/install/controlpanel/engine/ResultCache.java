/*
 * A LinkedHashMap that keeps insertion order and also remembers a current key. Clearing the map
 * forgets that key as well. The two static strings are decoded once, when the class loads.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.LinkedHashMap;

public class ResultCache extends LinkedHashMap {
   private String currentKey = null;
   final ComponentModel model;
   private static final String defaultKey;
   public static final String keyName;

   public ResultCache(ComponentModel model) {
      this.model = model;
   }

   public void setCurrentKey(String key) {
      this.currentKey = key;
   }

   public String getCurrentKey() {
      return this.currentKey;
   }

   /**
    * Returns false when no current key is set; otherwise it compares the current key with the
    * decoded default key.
    */
   public boolean hasDefaultKey() {
      return this.currentKey != null ? this.currentKey.equals(defaultKey) : false;
   }

   @Override
   public void clear() {
      this.currentKey = null;
      super.clear();
   }

   /**
    * Goes through the overridden clear, so the current key is reset along with the entries.
    */
   public void resetCache() {
      this.clear();
   }

   // XOR-decodes the key strings
   static {
      // Each character is XORed with mask[i % 5], so the mask repeats every five characters, and
      // the result is interned.
      String[] values = new String[]{"", ""};
      int[] mask = new int[]{16, 55, 54, 33, 113};

      for(int n = 0; n < values.length; ++n) {
         char[] ca = values[n].toCharArray();
         int i = 0;

         do {
            ca[i] = (char)(ca[i] ^ mask[i % 5]);
            ++i;
         } while(i < ca.length);

         values[n] = (new String(ca)).intern();
      }

      defaultKey = values[0];
      keyName = values[1];
   }
}
