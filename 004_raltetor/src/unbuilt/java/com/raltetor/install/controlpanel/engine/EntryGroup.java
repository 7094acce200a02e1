/*
 * Holds the DependencyKey references of one product, identified by an ItemKey. Its equality
 * depends only on that product, so EntryIndex finds a stored group by building a throwaway group
 * with the same key.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.HashMap;

public class EntryGroup {
   private ItemKey product = null;
   private HashMap refs = null;
   final InstallEngine engine;

   public EntryGroup(InstallEngine engine, ItemKey product) {
      this.engine = engine;
      this.product = product;
   }

   public ItemKey getProduct() {
      return this.product;
   }

   /**
    * The map is created lazily and stays null until the first ref is added. Each key is stored as
    * its own value, so a lookup returns the stored instance.
    */
   public void addRef(DependencyKey ref) {
      if (null == this.refs) {
         this.refs = new HashMap();
      }

      if (!this.refs.containsKey(ref)) {
         this.refs.put(ref, ref);
      }

   }

   public HashMap getRefs() {
      return this.refs;
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof EntryGroup)) {
         return false;
      } else {
         EntryGroup group = (EntryGroup)obj;
         return this.product.equals(group.product);
      }
   }

   @Override
   public int hashCode() {
      int hash = 7;
      hash = 17 * hash + this.product.hashCode();
      return hash;
   }
}
