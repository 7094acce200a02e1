/*
 * Represents one install target directory. It answers broker messages about repository info,
 * product existence, packages and block size. It also caches the block size and reports free
 * space. The constructor registers the object for four message types, and releaseResources or
 * removeAllMsgListeners removes those registrations. The pathOwners and pathCollisions tables are
 * filled through TargetInfoView.registerPath.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetBlockSizeMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetProductTargetExistenceMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetPackageMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetTargetRepoInfoMsg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

public class TargetRegistry extends AbstractInstallNode implements Comparable, IPWGetTargetRepoInfoMsg.Listener, IPWGetProductTargetExistenceMsg.Listener, IPWGetTargetPackageMsg.Listener, IPWGetBlockSizeMsg.Listener {
   /**
    * Holds the last free-space result; it is -1 until getCachedSize runs and is overwritten on
    * every call.
    */
   private long cachedSize = -1;
   /**
    * A value of -1 means not yet read. The getBlockSize method fills it lazily and
    * releaseResources resets it.
    */
   private int blockSize = -1;
   private String directory = null;
   /**
    * When true, getCachedSize reports 0 without querying the disk.
    */
   public boolean sizeDisabled = false;
   /**
    * Distinguishes a repoInfo deliberately set to null from one never set.
    */
   public boolean repoInfoSet = false;
   public String repoInfo = null;
   /**
    * Maps each normalised path to the package key that first claimed it.
    */
   Hashtable<String, ItemKey> pathOwners = new Hashtable();
   /**
    * Lists, for each path claimed by more than one key, every key that claimed it.
    */
   Hashtable<String, HashSet> pathCollisions = new Hashtable();
   private TargetInfoView targetInfo = null;
   /**
    * Decoded in the static block; the existence check reads indexes 0 to 3.
    */
   private static final String[] lookupKeys;

   public TargetInfoView getTargetInfo() {
      return this.targetInfo;
   }

   /**
    * Registers for the four message types, then builds the view, then reads the block size once
    * through DiskSpaceChecker.
    */
   public TargetRegistry(String path) {
      super(path, 1);
      CPMessageBroker.addMsgListener(IPWGetTargetRepoInfoMsg.getInstance(), this);
      CPMessageBroker.addMsgListener(IPWGetProductTargetExistenceMsg.getInstance(), this);
      CPMessageBroker.addMsgListener(IPWGetTargetPackageMsg.getInstance(), this);
      CPMessageBroker.addMsgListener(IPWGetBlockSizeMsg.getInstance(), this);
      this.targetInfo = new TargetInfoView(this);
      this.blockSize = this.getBlockSize();
   }

   /**
    * Queries free space on every call, and the field only records the latest result.
    */
   public long getCachedSize() {
      if (this.sizeDisabled) {
         return 0L;
      }

      this.cachedSize = (new DiskSpaceChecker(this.rootPath)).getFreeSpace2();
      return this.cachedSize;
   }

   /**
    * Any negative value, including a negative result from the read, triggers a fresh read on the
    * next call.
    */
   public int getBlockSize() {
      if (this.blockSize < 0) {
         this.blockSize = (new DiskSpaceChecker(this.rootPath)).readIntFromCommand();
      }

      return this.blockSize;
   }

   public void setDirectory(String dir) {
      this.directory = dir;
   }

   public String getDirectory() {
      return this.directory;
   }

   public boolean hasRepoInfo() {
      return this.repoInfoSet;
   }

   public String getRepoInfo() {
      return this.repoInfo;
   }

   /**
    * Sets the flag even for a null value, so hasRepoInfo still reports true.
    */
   public void setRepoInfo(String repo) {
      this.repoInfoSet = true;
      this.repoInfo = repo;
   }

   @Override
   public void getTargetRepoInfoMsgSent() {
      CPMessageBroker.sendMessage(new IPWSetTargetRepoInfoMsg(this.targetInfo));
   }

   @Override
   public void getProductTargetExistenceMsgSent(IPWGetProductTargetExistenceMsg msg) {
      int flag = ProductBase.breakFlag;
      if (null != this.children) {
         String path = msg.getTargetPath();
         if (null != msg.getADLSubDir()) {
            path = path + File.separatorChar + msg.getADLSubDir();
         }

         // A cheap string comparison runs first. Canonical paths are computed only when the
         // strings differ, which catches cases such as relative segments or different separators.
         if (0 != this.getRootPath().compareToIgnoreCase(path)) {
            File rootFile = new File(this.getRootPath());
            File targetFile = new File(path);

            try {
               if (0 != rootFile.getCanonicalPath().compareToIgnoreCase(targetFile.getCanonicalPath())) {
                  return;
               }
            } catch (IOException e) {
               // After an IOException the method continues as if the paths matched.
               e.printStackTrace();
            }
         }

         int len = this.children.size();

         for(int i = 0; i < len; ++i) {
            ProductRelease next = (ProductRelease)this.children.get(i);
            InstallEngineState entry = next.resolveEntry(msg.getProductTraits(), false);
            if (null != entry) {
               // Existence is set here but may be cleared below. Example: a panel builder
               // containing key 0 but neither key 2 nor key 3 ends with exists-at-doc-target true
               // and exists-at-target false.
               msg.setExistsAtTarget(true);
               if (true == entry.getPanelBuilder().contains(lookupKeys[0])) {
                  msg.setExistsAtDocTarget(true);
               }

               if (false == entry.getPanelBuilder().contains(lookupKeys[2]) && false == entry.getPanelBuilder().contains(lookupKeys[3])) {
                  msg.setExistsAtTarget(false);
               }

               // The status test uses ==, so it holds only when getStatus returns the same
               // interned instance as key 1. The VCO check runs only when it is enabled globally.
               if (ControlPanelEngine.vcoCheckEnabled && lookupKeys[1] == next.getStatus() && !entry.getPanelBuilder().accepts(next.getVco())) {
                  msg.setExistsAtTarget(false);
               }

               msg.setReleaseName(entry.getBaseDir());
               msg.setProductAbstract(entry.getProperties());
               msg.setType(entry.getStatusText());
               msg.setVCOInfoList(entry.getPackageList());
            }

            if (flag != 0) {
               break;
            }
         }
      }

   }

   @Override
   public void getTargetPackageMsgSent(IPWGetTargetPackageMsg msg) {
      int flag = ProductBase.breakFlag;
      // The block size is set before the search, so the reply carries it even when no package is
      // found.
      msg.setBlockSize(this.getBlockSize());
      if (null != this.children) {
         int l = this.children.size();

         for(int i = 0; i < l; ++i) {
            ProductRelease next = (ProductRelease)this.children.get(i);
            // A release with no platforms yet is populated with an empty set before the lookup.
            if (null == next.getPlatforms()) {
               next.getHelper().populate(new HashSet());
            }

            ScriptNode pkg = next.findPackageByKey(msg.getPkgPtrID());
            if (null != pkg) {
               msg.setPackagePtr(pkg);
               // Stops at the first release that holds the package.
               return;
            }

            if (flag != 0) {
               break;
            }
         }

      }
   }

   @Override
   public void getBlockSizeMsgSent(IPWGetBlockSizeMsg msg) {
      msg.setBlockSize(this.getBlockSize());
   }

   /**
    * For each child, prepares it if it is not ready, re-enables every package, then empties its
    * package list. A child with a null package list ends the whole loop, not just that child's
    * pass.
    */
   public void resetTargets() {
      int flag = ProductBase.breakFlag;
      if (null != this.children) {
         int len = this.children.size();

         for(int i = 0; i < len; ++i) {
            ProductRelease next = (ProductRelease)this.children.get(i);
            if (!next.isReady()) {
               next.getHelper().prepare();
            }

            ArrayList list = next.getPackages();
            if (null == list) {
               break;
            }

            int l = list.size();
            int k = 0;

            while(true) {
               if (k < l) {
                  ControlPackage pkg = (ControlPackage)list.get(k);
                  if (null != pkg) {
                     pkg.setEnabled(true);
                  }

                  ++k;
                  if (flag == 0) {
                     continue;
                  }
               }

               // Clearing happens after the enable pass, so the packages end up enabled but no
               // longer listed.
               list.clear();
               break;
            }

            if (flag != 0) {
               break;
            }
         }

      }
   }

   @Override
   public int compareTo(Object obj) {
      String targetPath = ((TargetRegistry)obj).getRootPath();
      if (null == targetPath) {
         return 1;
      } else {
         int result = this.rootPath.compareToIgnoreCase(targetPath);
         return -result;
      }
   }

   @Override
   public void releaseResources() {
      // Unregisters first, then drops the view and resets blockSize to -1, so a later getBlockSize
      // reads again.
      this.unregisterMsgListeners();
      this.targetInfo = null;
      this.blockSize = -1;
      super.releaseResources();
   }

   @Override
   public void removeAllMsgListeners() {
      this.unregisterMsgListeners();
   }

   private void unregisterMsgListeners() {
      CPMessageBroker.removeMsgListener(IPWGetTargetRepoInfoMsg.getInstance(), this);
      CPMessageBroker.removeMsgListener(IPWGetProductTargetExistenceMsg.getInstance(), this);
      CPMessageBroker.removeMsgListener(IPWGetTargetPackageMsg.getInstance(), this);
      CPMessageBroker.removeMsgListener(IPWGetBlockSizeMsg.getInstance(), this);
   }

   // XOR-decodes the key strings
   static {
      // Each key is XORed with mask[i % 5] and interned, and the == status check depends on that
      // interning.
      String[] keys = new String[]{"", "", "", ""};
      int[] mask = new int[]{93, 103, 105, 55, 94};

      for(int n = 0; n < keys.length; ++n) {
         char[] ca = keys[n].toCharArray();
         int i = 0;

         do {
            ca[i] = (char)(ca[i] ^ mask[i % 5]);
            ++i;
         } while(i < ca.length);

         keys[n] = (new String(ca)).intern();
      }

      lookupKeys = keys;
   }
}
