/*
 * Keeps one target repository: it registers for four broker messages and answers them from its
 * release list and from cached disk figures. The messages cover repository info, whether a product
 * already exists at a given target path, finding a package by ID, and the block size. The disk
 * space and block size are fetched once from DiskSpaceModule and then served from fields, with -1
 * meaning not yet fetched. Instances must be freed so their listeners are removed.
 */
package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.engine.DiskSpaceModule;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetBlockSizeMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetProductTargetExistenceMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetPackageMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetTargetRepoInfoMsg;

import java.io.IOException;
import java.util.ArrayList;

public class TargetRepository extends Repository
    implements IPWGetTargetRepoInfoMsg.Listener, IPWGetProductTargetExistenceMsg.Listener, IPWGetTargetPackageMsg.Listener, IPWGetBlockSizeMsg.Listener
{
    /**
     * GUI view that reads the enclosing repository on every call. getBlockSize here can therefore
     * trigger the first disk query.
     */
    public class GUIInfo
    {
        public Release.GUIInfo[] getReleases()
        {
            if(TargetRepository.this.m_releases == null)
            {
                return null;
            }

            int releaseCount = TargetRepository.this.m_releases.size();

            if(releaseCount < 1)
            {
                return null;
            }

            Release.GUIInfo[] releaseInfos = new Release.GUIInfo[releaseCount];

            for(int i = 0; i < releaseCount; i++)
            {
                releaseInfos[i] = ((Release)TargetRepository.this.m_releases.get(i)).getGUIInfo();
            }

            return releaseInfos;
        }

        public String getTargetRepositoryPath()
        {
            return TargetRepository.this.getRepositoryPath();
        }

        public int getBlockSize()
        {
            return TargetRepository.this.getBlockSize();
        }
    }

    /*
     * Member Variables
     */
    private GUIInfo m_guiInfo = null;

    /**
     * -1 marks a value not fetched yet. Any non-negative result, even 0, is cached and never
     * fetched again.
     */
    private int  m_freeDiskSpace = -1;
    private int  m_blockSize     = -1;

    /*
     * Accessor Methods
     */
    public GUIInfo getGUIInfo() { return m_guiInfo; }

    /*
     * Constructors
     */
    public TargetRepository(String tgtPath)
    {
        super(tgtPath, 1);

        CPMessageBroker.addMsgListener(IPWGetTargetRepoInfoMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWGetProductTargetExistenceMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWGetTargetPackageMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWGetBlockSizeMsg.getInstance(), this);

        m_guiInfo = new GUIInfo();
    }

    /**
     * Fetches free space on first use only. With a negative result, DiskSpaceModule is asked again
     * on each call.
     */
    public int getFreeDiskSpace()
    {
        if (m_freeDiskSpace < 0)
        {
            m_freeDiskSpace = new DiskSpaceModule().getFreeDiskSpace();
        }

        return m_freeDiskSpace;
    }

    /**
     * Fetches the block size lazily and caches it in the same way as the free disk space.
     */
    public int getBlockSize()
    {
        if (m_blockSize < 0)
        {
            m_blockSize = new DiskSpaceModule().getBlockSize();
        }

        return m_blockSize;
    }

    /*
     * MessageListener
     */
    public void getTargetRepoInfoMsgSent()
    {
        /*
         * Sets TargetRepository Info
         */
        CPMessageBroker.sendMessage(new IPWSetTargetRepoInfoMsg(m_guiInfo));
    }

    /**
     * Answers the message only when its target path names this repository. The paths are first
     * compared as text ignoring case, and then as canonical paths ignoring case, so "C:\Tgt\." and
     * "c:\tgt" can still match. If canonicalising throws, the stack trace is printed and the
     * search goes ahead. The loop does not stop at a match, so when several releases hold the
     * product, the last one fills in the name, abstract, type and VCO list.
     */
    public void getProductTargetExistenceMsgSent(IPWGetProductTargetExistenceMsg msg)
    {
        if(m_releases == null)
        {
            return;
        }

        /*
         * If the target path in the message is not
         * the same as this Target Repository...
         */
        if(getRepositoryPath().compareToIgnoreCase(msg.getTargetPath()) != 0)
        {
            java.io.File path1 = new java.io.File(getRepositoryPath());
            java.io.File path2 = new java.io.File(msg.getTargetPath());

            try
            {
                if(path1.getCanonicalPath().compareToIgnoreCase(path2.getCanonicalPath()) != 0)
                {
                    return;
                }
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
            }
        }

        int releaseCount = m_releases.size();
        Product product  = null;

        for(int i = 0; i < releaseCount; i++)
        {
            product = ((Release)m_releases.get(i)).getProductWithPIDResolution(msg.getProductTraits(), false);

            if(product != null)
            {
                msg.setExistsAtTarget(true);
                msg.setReleaseName(product.getReleaseName());
                msg.setProductAbstract(product.getAbstract());
                msg.setType(product.getType());
                msg.setVCOInfoList(product.getVCOInfoList());
            }
        }
    }

    /**
     * The block size is set before the release check, so the message carries it even when no
     * releases are loaded. After that it searches the releases in order and the first one holding
     * the package ID supplies the pointer.
     */
    public void getTargetPackageMsgSent(IPWGetTargetPackageMsg msg)
    {
        msg.setBlockSize(getBlockSize());

        if (m_releases == null)
        {
            return;
        }

        int releaseCount = m_releases.size();

        Release      release;
        PackagePtr   packagePtr;

        for(int i = 0; i < releaseCount; i++)
        {
            release     = (Release)m_releases.get(i);
            packagePtr  = release.getPackagePtr(msg.getPkgPtrID());

            if(packagePtr != null)
            {
                msg.setPackagePtr(packagePtr);
                return;
            }

            release     = null;
            packagePtr  = null;
        }
    }

    public void getBlockSizeMsgSent(IPWGetBlockSizeMsg msg)
    {
      msg.setBlockSize(getBlockSize());
    }

    /*
     * Functional Methods
     */
    public void setPackagesPending()
    {
        if (m_releases == null)
            return;

        int                 releaseCount  = 0;
        int                 packageCount  = 0;
        Release             release       = null;
        EngPackage          ep            = null;
        ArrayList           packageList   = null;

        releaseCount = m_releases.size();

        for(int i = 0; i < releaseCount; i++)
        {
            release = (Release)m_releases.get(i);
            if(!release.isTargetPackagesLoaded())
                release.getGUIInfo().loadTargetPackages();

            packageList = release.getPackageList();
            // A release with no package list is skipped, and later releases are still marked.
            if (packageList == null)
                continue;

            packageCount = packageList.size();

            for(int j = 0; j < packageCount; j++)
            {
                ep = (EngPackage)packageList.get(j);
                if (ep != null)
                    ep.setPending(true);
            }

            packageList.clear();

            release     = null;
            ep          = null;
            packageList = null;
        }
    }

    /*
     * Memory Management
     */
    public void freeResources()
    {
        removeMsgListeners();

        m_guiInfo = null;
        // Resetting to -1 makes the next getBlockSize query DiskSpaceModule again. The free disk
        // space cache is left as it is.
        m_blockSize = -1;

        super.freeResources();
    }

    public void removeMsgListeners()
    {
        CPMessageBroker.removeMsgListener(IPWGetTargetRepoInfoMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWGetProductTargetExistenceMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWGetTargetPackageMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWGetBlockSizeMsg.getInstance(), this);
    }
}
