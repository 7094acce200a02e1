/*
 * Groups the component entries that need one item key, split into buckets by the path each
 * requires; DependencySolver links entries across different buckets of one group. Groups compare
 * and hash by key alone.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.Hashtable;

public class RequirementGroup {
   private ItemKey key = null;
   Hashtable entries;
   final DependencySolver solver;

   public RequirementGroup(DependencySolver solver, ItemKey key) {
      this.solver = solver;
      this.key = null;
      this.entries = new Hashtable();
      this.key = key;
   }

   /**
    * Picks or creates the bucket for the child's path and adds ce, so entries needing the same
    * path share a bucket.
    */
   public void addEntry(ScriptNode child, ComponentEntry ce) {
      String path = child.getPath();
      RequirementBucket bucket = (RequirementBucket)this.entries.get(path);
      if(bucket == null) {
         bucket = new RequirementBucket(this.solver, path);
         this.entries.put(path, bucket);
      }

      bucket.add(ce);
   }

   /**
    * The body is empty, so the detail passed by addRequirement is not kept.
    */
   public void setName(String name) {
   }

   @Override
   public boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof RequirementGroup)) {
         return false;
      } else {
         RequirementGroup other = (RequirementGroup)obj;
         return this.key.equals(other.key);
      }
   }

   @Override
   public int hashCode() {
      return this.key.hashCode();
   }
}
