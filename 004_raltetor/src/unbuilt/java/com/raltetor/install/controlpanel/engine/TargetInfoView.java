/*
 * Exposes a TargetRegistry's children, root path, block size and path tables. The registerPath
 * method records which package key first claimed each path. It also gathers every key that claims
 * a path another key already owns into a collision set.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;

public class TargetInfoView {
   final TargetRegistry registry;

   public TargetInfoView(TargetRegistry registry) {
      this.registry = registry;
   }

   public EngineFacade[] getTargets() {
      int flag = ProductBase.breakFlag;
      if (null == this.registry.children) {
         return null;
      } else {
         int l = this.registry.children.size();
         if (l < 1) {
            return null;
         } else {
            EngineFacade[] list = new EngineFacade[l];

            for(int i = 0; i < l; ++i) {
               list[i] = ((ProductRelease)this.registry.children.get(i)).getHelper();
               if (flag != 0) {
                  break;
               }
            }

            return list;
         }
      }
   }

   public String getName() {
      return this.registry.getRootPath();
   }

   /**
    * Returns the registry's block size, not a path.
    */
   public int getPath() {
      return this.registry.getBlockSize();
   }

   /**
    * Empties only pathOwners, so earlier pathCollisions entries remain.
    */
   public void clearPathOwners() {
      this.registry.pathOwners.clear();
   }

   public Hashtable<String, HashSet> getPathCollisions() {
      return this.registry.pathCollisions;
   }

   /**
    * An enabled package prefixes its key title to the path. On case-insensitive installs the path
    * is lower-cased, so "Bin/A" and "bin/a" collide. The first key keeps ownership, and a
    * re-registration by that same key does nothing. A second, different key creates a collision
    * set holding both keys, and any later key joins that set.
    */
   public void registerPath(String path, ScriptNode pkg) {
      int flag = ProductBase.breakFlag;
      if (pkg.isEnabled()) {
         path = pkg.getKeyTitle() + File.separator + path;
      }

      if (Install.isCaseInsensitive()) {
         path = path.toLowerCase(Locale.ENGLISH);
      }

      if (this.registry.pathOwners.containsKey(path)) {
         if (((ItemKey)this.registry.pathOwners.get(path)).equals(pkg.getKey())) {
            return;
         }

         HashSet owners;
         if (this.registry.pathCollisions.containsKey(path)) {
            owners = (HashSet)this.registry.pathCollisions.get(path);
            owners.add(pkg.getKey());
            // With breakFlag at zero, the method returns here so the existing set is not replaced
            // by the two-key set below.
            if (flag == 0) {
               return;
            }
         }

         owners = new HashSet();
         owners.add(pkg.getKey());
         owners.add((ItemKey)this.registry.pathOwners.get(path));
         this.registry.pathCollisions.put(path, owners);
         if (flag == 0) {
            return;
         }
      }

      this.registry.pathOwners.put(path, pkg.getKey());
   }
}
