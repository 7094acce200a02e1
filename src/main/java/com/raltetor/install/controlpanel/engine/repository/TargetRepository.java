package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.engine.DiskSpaceModule;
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

//==================================================
// TargetRepository CLASS
//==================================================
/**
 * This class manages the data for a target repository.
 */


public class TargetRepository extends Repository
                              implements IPWGetTargetRepoInfoMsg.Listener,
                                         IPWGetProductTargetExistenceMsg.
                                         Listener,
                                         IPWGetTargetPackageMsg.Listener,
                                         IPWGetBlockSizeMsg.Listener {
    public boolean      skipSpaceAvailable = false;

//==================================================
// TargetRepository::GUIInfo INTERFACE
//==================================================
/**
 * This interface provides access to data that is used by the GUI
 * to direct user driven operations.
 */

    public class GUIInfo {

/**
 * This function returns the releases.
 *
 * @return Releases The release information.
 */

        public Release.GUIInfo[] getReleases() {
            if (m_releases == null) {
                return null;
            }

            int cnt = m_releases.size();

            if (cnt < 1) {
                return null;
            }

            Release.GUIInfo[]   infos = new Release.GUIInfo[cnt];
            for (int idx = 0; idx < cnt; ++idx) {
                infos[idx] =
                    ((Release) m_releases.get(idx)).getGUIInfo();
            }

            return infos;
        }

/**
 * This function returns the target path.
 *
 * @return The target path.
 */

        public String getTargetRepositoryPath() {
            return getRepositoryPath();
        }

/**
 * This function returns the block size.
 *
 * @return The block size on the target box.
 */

        public int getBlockSize() {
            return TargetRepository.this.getBlockSize();
        }

    }

//==================================================
// TargetRepository INSTANCE DECLARATIONS
//==================================================

/**
 * This variable stores the free disk space.
 */

    private int         m_freeDiskSpace     = -1;

    
/**
 * This variable stores the block size of the filesystem where the target
 * points to.
 */
 
    private int         m_blockSize         = -1;

/**
 * This variable stores a reference to the GUIInfo instance in use
 * to communicate with the GUI.
 */

    private GUIInfo     m_guiInfo           = null;


//==================================================
// TargetRepository PUBLIC ACCESS METHODS
//==================================================

/**
 * This function returns the instance of the
 * TargetRepository::GUIInfo interface in use in this instance.
 *
 * @return The GUI Information interface.
 */

    public GUIInfo getGUIInfo() {
        return m_guiInfo;
    }

//==================================================
// TargetRepository PUBLIC METHODS
//==================================================

/**
 * This function creates a TargetRepository instance for the given
 * target installation path.
 */

    public TargetRepository(String path) {
        super(path, 1);

        CPMessageBroker.addMsgListener(IPWGetTargetRepoInfoMsg.getInstance(),
                                       this);
        CPMessageBroker.addMsgListener(IPWGetProductTargetExistenceMsg.
                                       getInstance(), this);
        CPMessageBroker.addMsgListener(IPWGetTargetPackageMsg.getInstance(),
                                       this);
        CPMessageBroker.addMsgListener(IPWGetBlockSizeMsg.getInstance(),
                                       this);

        m_guiInfo = new GUIInfo();
    }

/**
 * This function obtains the amount of free disk space on the target
 * machine.
 *
 * @return The free disk space.
 */

    public int getFreeDiskSpace() {
        // When the check is skipped this returns 0, not -1; callers cannot tell that from a full
        // disk.
        if (skipSpaceAvailable)
            return 0;
            
        DiskSpaceModule dm = new DiskSpaceModule();

        // Queried fresh on every call; the field only records the last reading.
        m_freeDiskSpace = dm.getFreeDiskSpace();

        return m_freeDiskSpace;
    }
    
/**
 * This function returns block size of filesystem that contains this
 * target. 
 * 
 * @return The block size of filesystem.
 */

    public int getBlockSize() {
        // -1 marks "not yet read", so the filesystem is queried once and then cached until
        // freeResources resets the value.
        if (m_blockSize < 0) {
            DiskSpaceModule dm = new DiskSpaceModule();
        
            m_blockSize = dm.getBlockSize();
        }   
                 
        return m_blockSize;
    }

//==================================================
// IPWGetTargetRepoInfoMsg.Listener METHOD
//==================================================

/**
 * This handles requests to obtain information about the target
 * repository.
 */

    public void getTargetRepoInfoMsgSent() {
        CPMessageBroker.sendMessage(new IPWSetTargetRepoInfoMsg(m_guiInfo));
    }


//==================================================
// IPWGetProductTargetExistenceMsg.Listener METHOD
//==================================================

/**
 * This function responds to requests to determine if a particular
 * product exists at the target.
 */

    public void getProductTargetExistenceMsgSent(IPWGetProductTargetExistenceMsg
                                                 msg) {
        // If there are no releases there is no point being here.
        if (m_releases == null)
            return;
        // If the installations do not match return;
        
        // Must use the File object when it comes the target path
        if (getRepositoryPath().compareToIgnoreCase(msg.getTargetPath())!= 0) {
            File f = new File(getRepositoryPath());
            File f1 = new File(msg.getTargetPath());
            try {
                if (f.getCanonicalPath().compareToIgnoreCase(f1.
                                                             getCanonicalPath())
                    != 0)
                    return;
            } catch (IOException exc) {
                // When canonicalisation fails, the mismatch is not treated as final and the search
                // below still runs.
                exc.printStackTrace();
            }
        }

        int cntr = m_releases.size();

        // There is no break, so when several releases hold the product, the last match decides the
        // fields set on msg.
        for (int idx = 0; idx < cntr; ++idx) {
            Release rel = (Release) m_releases.get(idx);
            Product product = rel.getProductWithPIDResolution(msg.
                                                              getProductTraits(),
                                                              false);

            if (product != null) {
                
                msg.setExistsAtTarget(true);
                msg.setReleaseName(product.getReleaseName());
                msg.setProductAbstract(product.getAbstract());
                msg.setType(product.getType());
                msg.setVCOInfoList(product.getVCOInfoList());
            }
        }
    }

//==================================================
// IPWGetTargetPackageMsg.Listener METHOD
//==================================================

/**
 * This function provides the maintenance module with access to the
 * package used to define a instance of a package that is installed
 * at the target.
 */

    public void getTargetPackageMsgSent(IPWGetTargetPackageMsg msg) {
        
        // Include the block size on the target.
        msg.setBlockSize(getBlockSize());
        
        if (m_releases == null)
            return;
            
        int cntr = m_releases.size();

        for (int idx = 0; idx < cntr; ++idx) {
            Release rel = (Release) m_releases.get(idx);
            
            // The VCO list needs to be set before processing packages
            // So we need to pass in an empty VCO set
            if (rel.getValidVCO() == null ) 
               rel.getGUIInfo().buildFilteredVCOList(new HashSet());

            PackagePtr pkgPtr = rel.getPackagePtr(msg.getPkgPtrID());

            // The first release that knows the package ID wins, and later releases are not
            // searched.
            if (pkgPtr != null) {
                msg.setPackagePtr(pkgPtr);
                return;
            }
        }
    }


//==================================================
// IPWGetBlockSizeMsg.Listener METHOD
//==================================================

/**
 * This method handles requests for the block size.
 * 
 * @param msg The block size message that specifies how to update the block.
 *        size.
 */

    public void getBlockSizeMsgSent(IPWGetBlockSizeMsg msg) {
        msg.setBlockSize(getBlockSize());        
    }

//==================================================
// TargetRepository PUBLIC METHODS
//==================================================
    
/**
 * This method is used to set all the packages including deps and 
 * implicit deps to be pending as IPW has marked the package to be 
 * marked for installation. Each release's package list is cleared
 * afterwards.
 * 
 */    
    public void setPackagesPending()  {
        if (m_releases == null)
           return;
        int relCount = m_releases.size();
                
        for (int idx = 0; idx < relCount; ++idx) {
            Release relObj = (Release) m_releases.get(idx);
            
            // Target packages are loaded lazily before marking, so unloaded releases are not
            // skipped.
            if (!relObj.isTargetPackagesLoaded())
               relObj.getGUIInfo().loadTargetPackages();
            
            ArrayList pkgList = relObj.getPackageList();
            
            // A release without a package list is skipped, and later releases are still
            // marked.
            if (pkgList == null)
               continue;
                
            int pkgCount = pkgList.size();

            EngPackage pkgPtr = null;

            for (int pkgIdx = 0; pkgIdx < pkgCount; ++pkgIdx) {
                pkgPtr = (EngPackage) pkgList.get(pkgIdx);

                if (pkgPtr != null)
                    pkgPtr.setPending(true);
            }

            // The list is emptied after marking, so a second call has nothing to mark unless the
            // packages are reloaded.
            pkgList.clear();
        }
  }
  
//==================================================
// TargetRepository PUBLIC METHODS
//==================================================
/**
 * This function messages the super class so that it can
 * free allocated resources.
 */

    public void freeResources() {
        // Undoes the four registrations made in the constructor; each add must have a matching
        // remove here.
        removeMsgListeners();

        m_guiInfo = null;
        
        // Reset to -1 so a later getBlockSize queries the filesystem again.
        m_blockSize = -1;
        
        super.freeResources();
    }

/**
 * This function removes all the Msg Listener's that were added in
 * the constructor.
 */

    public void removeMsgListeners() {
        CPMessageBroker.
            removeMsgListener(IPWGetTargetRepoInfoMsg.getInstance(), this);
        CPMessageBroker.
            removeMsgListener(IPWGetProductTargetExistenceMsg.getInstance(),
                              this);
        CPMessageBroker.
            removeMsgListener(IPWGetTargetPackageMsg.getInstance(), this);
        CPMessageBroker.
            removeMsgListener(IPWGetBlockSizeMsg.getInstance(), this);
    }
}
