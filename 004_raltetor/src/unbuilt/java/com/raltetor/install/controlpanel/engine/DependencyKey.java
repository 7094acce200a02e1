/*
 * Identifies a dependent product by name, version and optional platform, and carries its enabled
 * flag and file size. It also tracks which EntryGroup owners reference it. EntryIndex keys its map
 * on these objects, so equals and hashCode ignore the enabled flag, size and owners. The register
 * method hands the identity and size to InstallEngine.applyAction; EntryIndex calls it once the
 * last owner is gone.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;

public class DependencyKey {
   private String productName = null;
   private String productVersion = null;
   private String platform = null;
   private boolean enabled = true;
   private long fileSize = 0L;
   private ArrayList owners = null;
   final InstallEngine engine;

   /**
    * The enabled flag and size arrive as strings, and a null string keeps the defaults of true and
    * 0. An unparsable size such as "12k" falls back to 0. Boolean.parseBoolean reads anything
    * other than a case-insensitive "true" as false.
    */
   public DependencyKey(InstallEngine engine, String name, String version, String platform, String enabled, String fileSize) {
      this.engine = engine;
      this.productName = name;
      this.productVersion = version;
      this.platform = platform;
      if (null != enabled) {
         this.enabled = Boolean.parseBoolean(enabled);
      }

      if (null != fileSize) {
         try {
            this.fileSize = Long.parseLong(fileSize);
         } catch (Exception e) {
            this.fileSize = 0L;
         }
      }

   }

   public String getProductName() {
      return this.productName;
   }

   public String getProductVersion() {
      return this.productVersion;
   }

   public String getPlatform() {
      return this.platform;
   }

   public ArrayList getOwners() {
      return this.owners;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public long getFileSize() {
      return this.fileSize;
   }

   /**
    * The owner list is created on first use and holds each group at most once, as judged by
    * EntryGroup.equals.
    */
   public void addOwner(EntryGroup owner) {
      if (null == this.owners) {
         this.owners = new ArrayList();
      }

      if (!this.owners.contains(owner)) {
         this.owners.add(owner);
      }

   }

   /**
    * Both this method and isOrphaned expect addOwner to have run first, because owners stays null
    * until then.
    */
   public void removeOwner(EntryGroup owner) {
      this.owners.remove(owner);
   }

   public boolean isOrphaned() {
      return this.owners.size() <= 0;
   }

   public void register() {
      this.engine.applyAction(this.productName, this.productVersion, this.platform, this.fileSize);
   }

   /**
    * Two keys match only when both platforms are null, or both are non-null and equal, and the
    * name and version also match. Example: (app, 1.0, null) differs from (app, 1.0, x86).
    */
   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof DependencyKey)) {
         return false;
      } else {
         DependencyKey key = (DependencyKey)obj;
         if (null == this.platform) {
            if (null != key.platform) {
               return false;
            } else {
               return this.productName.equals(key.productName) && this.productVersion.equals(key.productVersion);
            }
         } else if (null == key.platform) {
            return false;
         } else {
            return this.productName.equals(key.productName) && this.productVersion.equals(key.productVersion) && this.platform.equals(key.platform);
         }
      }
   }

   /**
    * Hashes the same fields that equals compares, so equal keys hash alike; a null platform simply
    * skips its term. Here and in equals, productName and productVersion must be non-null.
    */
   @Override
   public int hashCode() {
      int hash = 7;
      hash = 17 * hash + this.productName.hashCode();
      hash = 17 * hash + this.productVersion.hashCode();
      if (null != this.platform) {
         hash = 17 * hash + this.platform.hashCode();
      }

      return hash;
   }
}
