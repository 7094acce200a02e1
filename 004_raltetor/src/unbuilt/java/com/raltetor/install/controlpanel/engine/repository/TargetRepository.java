/*
 * Represents a repository at an installation target that answers message-broker requests about its
 * releases, products, packages and disk block size. The constructor registers the object as
 * listener for four request messages, and removeMsgListeners, also called by freeResources,
 * unregisters the same four. Block size is cached lazily, while free disk space is queried again
 * on each call unless skipped. compareTo sorts repositories by path in reverse, case-insensitive
 * order, and setPackagesPending marks every loaded target package as pending before emptying each
 * release's package list.
 */
package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.engine.DiskSpaceModule;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetBlockSizeMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetProductTargetExistenceMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetPackageMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetTargetRepoInfoMsg;
import com.raltetor.install.controlpanel.site.SitePersistentData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Repository located at an installation target.
 */
public class TargetRepository extends Repository
                                                 implements Comparable,
                                                            IPWGetTargetRepoInfoMsg.Listener,
                                                            IPWGetProductTargetExistenceMsg.Listener,
                                                            IPWGetTargetPackageMsg.Listener,
                                                            IPWGetBlockSizeMsg.Listener
{
    /**
     * Holds -1 until getFreeDiskSpace first queries the disk; after that it keeps only the most
     * recent result.
     */
    private long m_freeDiskSpace = -1;
    /**
     * -1 marks the block size as unknown; getBlockSize fills it on demand and freeResources sets
     * it back to -1.
     */
    private int m_blockSize = -1;;
    /**
     * When true, getFreeDiskSpace returns 0 without touching the disk.
     */
    public boolean skipSpaceAvailable = false;
    /**
     * Raised by setVersionErrString; no method here clears it again.
     */
    public boolean verifyVersionErr = false;
    public String versionErrStr = null;

    /**
     * Target Repository specific GUIInfo interface
     */
    public class GUIInfo
    {
    	/**
    	 * Returns null both for a missing and for an empty release list; otherwise it gives one
    	 * entry per release, in list order.
    	 */
    	public Release.GUIInfo [] getReleases ()
    	{

			if (m_releases==null )
				return (null);
			/* construct array of Release GUIInfo objects */
			int relCount=m_releases.size();
			if (relCount<1)
				return (null);
			Release.GUIInfo [] relGUIInfoList=
				new Release.GUIInfo [relCount];
			for (int i=0; i< relCount; i++)
			{
				Release rel= (Release ) m_releases.get(i);
				Release.GUIInfo guiInfo=rel.getGUIInfo();
				relGUIInfoList [i] = guiInfo;
			}

			return (relGUIInfoList);

		}

		public String getTargetRepositoryPath()
		{

			return (getRepositoryPath() );
		}

		public int getBlockSize()
		{
            // Goes through the outer method so the cached block size is reused rather than queried
            // again.
            return TargetRepository.this.getBlockSize();
		}

	}  //end class GUIInfo

    private GUIInfo m_guiInfo = null;

    public GUIInfo getGUIInfo ( )
    {
        return (m_guiInfo);
    }

    public TargetRepository (String path)
    {
        // The source repository passes 2 here instead of 1.
        super(path, 1);

        // Register Message Handlers
        CPMessageBroker.addMsgListener(IPWGetTargetRepoInfoMsg.getInstance(),
                                       this
        );
        CPMessageBroker.addMsgListener(IPWGetProductTargetExistenceMsg.getInstance(),
                                       this
        );
        CPMessageBroker.addMsgListener(IPWGetTargetPackageMsg.getInstance(),
                                       this
        );
        CPMessageBroker.addMsgListener(IPWGetBlockSizeMsg.getInstance(),
                                       this
        );


        m_guiInfo=new GUIInfo();
        // m_blockSize is still -1 at this point, so this call queries the disk and caches the
        // result.
        m_blockSize=getBlockSize();
    }

    public long getFreeDiskSpace()
    {
        /* free disk space is queried anew on every call */
    	
    	if (skipSpaceAvailable)
    		return 0;

        // A new DiskSpaceModule is built on every call, so the value is always current but the
        // query is repeated each time.
        m_freeDiskSpace = (new DiskSpaceModule(m_repositoryPath)).getFreeDiskSpace();
        return (m_freeDiskSpace);
    }

    public int getBlockSize()
    {
        // Only a non-negative result stays cached; if the query returns a negative value, the next
        // call queries again.
        if (m_blockSize < 0)
        {
            m_blockSize = (new DiskSpaceModule(m_repositoryPath)).getBlockSize();
        }

        return (m_blockSize);
    }

    public boolean hasVersionError () {
    	return this.verifyVersionErr;
    }

    public String getVersionErrString () {
    	return this.versionErrStr;
    }

    public void setVersionErrString (String s) {
    	// The flag is raised even when s is null, so hasVersionError can be true while
    	// getVersionErrString returns null.
    	this.verifyVersionErr = true;
    	this.versionErrStr = s;
    }


    public void getTargetRepoInfoMsgSent()
    {
        CPMessageBroker.sendMessage(new IPWSetTargetRepoInfoMsg(m_guiInfo));
    }

    public void getProductTargetExistenceMsgSent(IPWGetProductTargetExistenceMsg m)
    {
        Release rel = null;
        Product prod = null;

        if (m_releases == null )
            return;

        String targetPath = m.getTargetPath();

        if (m.getADLSubDir() != null)
        {
        	// For example, target "/opt/app" with ADL subdirectory "doc" becomes "/opt/app/doc"
        	// where the separator is '/'.
        	targetPath += File.separatorChar + m.getADLSubDir();
        }

        // The cheap string check comes first; canonical paths are compared only when the strings
        // differ, so links or "." and ".." segments can still resolve to this repository.
        if (this.getRepositoryPath().compareToIgnoreCase(targetPath) != 0 )
        {
        	File f1 = new File(this.getRepositoryPath());
        	File f2 = new File(targetPath);
        	try
        	{
        		String c1 = f1.getCanonicalPath();
        		String c2 = f2.getCanonicalPath();

		        /* return early if not target */
		        if (c1.compareToIgnoreCase(c2) != 0 )
		           return;
        	} catch (IOException ie)
        	{
        		// If canonicalizing fails, the method goes on as though this repository were the
        		// requested target.
        		ie.printStackTrace();
        	}
        }

        int relCount = m_releases.size();

        // There is no break, so a later release that also holds the product overwrites the name,
        // abstract, type and VCO list set by an earlier one.
        for (int i=0; i < relCount; i++)
        {
            rel = (Release) m_releases.get(i);

            prod = rel.getProductWithPIDResolution (m.getProductTraits(), false);

            if (prod != null)
            {
            	/* ADL - set specific or generic target info */
            	if (InstallationSessionMgr.getInstance().getADLEnabled() == true)
            	{
            		/* an ADL target release marks the product as
            		 * existing at the documentation target.
            		 */
            		if (rel.isADLTargetRelease())
            		{
            			m.setExistsAtDocTarget(true);
            		} else
            		{
            			m.setExistsAtTarget(true);
            		}
            	}
            	else
            	{
	            	// The product is installed at this target.
	                m.setExistsAtTarget(true);
	                // Outside ADL mode, a documentation-only product counts as existing at the
	                // documentation target but not at the software target.
	                if (prod.getGUIInfo().
	                        checkForPackageType(SitePersistentData.DOCUMENTATION) )
	                {
	                    // Documentation is installed.
	                    m.setExistsAtDocTarget(true);
	                    // Without installed software the product does not
	                    // count as existing at the software target.
	                    if (false == prod.getGUIInfo().
	                                    checkForPackageType(SitePersistentData.SOFTWARE) )
	                    {
	                        m.setExistsAtTarget(false);
	                    }
	                }
            	}

                m.setReleaseName (prod.getReleaseName());
                m.setProductAbstract(prod.getAbstract());
                m.setType(prod.getType());
                m.setVCOInfoList( prod.getVCOInfoList());
            }
        }

        /* nothing to do if Release does not contain product */

        return;
    }


    public void getTargetPackageMsgSent(IPWGetTargetPackageMsg m)
    {
        Release rel = null;
        PackagePtr pPtr = null;

        /* set blockSize regardless of package pointer located */
        m.setBlockSize(getBlockSize());

        if (m_releases == null )
            return;

        int relCount = m_releases.size();

        for (int i=0; i < relCount; i++)
        {
            rel = (Release) m_releases.get(i);

            /* looking up package ptr may require release VCO info */
            if (rel.getValidVCO() == null)
                rel.getGUIInfo().buildFilteredVCOList(new HashSet());

            pPtr = rel.getPackagePtr(m.getPkgPtrID());

            // The first release that resolves the pointer wins, and the remaining releases are not
            // searched.
            if (pPtr != null)
            {
                m.setPackagePtr(pPtr);
                break;
            }
        }

        return;
    }


    public void getBlockSizeMsgSent(IPWGetBlockSizeMsg m)
    {
        m.setBlockSize(getBlockSize());
    }

    /** Loads the target packages of each release, flags every
     *  EngPackage object as pending and clears the release's
     *  package list.
     */
    public void setPackagesPending()
    {
        if (m_releases == null )
            return;

        int relCount = m_releases.size();
        Release rel = null;
        EngPackage ep = null;

        for (int i=0; i < relCount; i++)
        {
            rel = (Release) m_releases.get(i);

            /* ensure all EngPackage in target are loaded */
            if (!rel.isTargetPackagesLoaded())
                rel.getGUIInfo().loadTargetPackages();

            /* get all EngPackage objects and flag as pending,
             * and immediately clear container.
             */
            ArrayList plist  = rel.getPackageList();

            // A release without a package list is skipped, and later releases are still flagged
            // and cleared.
            if (plist == null)
                continue;

            int plistCount = plist.size();

            for (int pi=0; pi<plistCount; pi++)
            {
                ep = (EngPackage) plist.get(pi);

                // Null entries in the list are skipped rather than flagged.
                if (ep != null)
                {
                    ep.setPending(true);
                }
            }

            // Clearing happens only after flagging, so the EngPackage objects keep their pending
            // flag even though the release no longer lists them.
            plist.clear();
        }

        return;
    }

    public int compareTo (Object trObj )
    {
    	// The cast throws ClassCastException for anything that is not a TargetRepository; a null
    	// path on the other object makes this one sort after it.
    	String oRepPath = ((TargetRepository) trObj).getRepositoryPath();
        if (oRepPath == null)
        	return (1);

        /* the following inverts the standard alphabetic ordering */
        int comparator=m_repositoryPath.compareToIgnoreCase (oRepPath);
        // Negating reverses the order: for "/b" against "/a", compareToIgnoreCase is positive, so
        // the result is negative and "/b" sorts first.
        return (-comparator);
    }


    public void freeResources ()
    {
        // The listeners are removed before the fields are cleared, so no further request reaches
        // this object with a null m_guiInfo.
        removeMsgListeners();
        m_guiInfo=null;
        // Resetting the cache makes a later getBlockSize call query the disk again.
        m_blockSize=-1;

        super.freeResources ();
    }

    public void removeMsgListeners()
    {
        CPMessageBroker.removeMsgListener(
                    IPWGetTargetRepoInfoMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(
                    IPWGetProductTargetExistenceMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(
                    IPWGetTargetPackageMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(
                    IPWGetBlockSizeMsg.getInstance(), this);
    }
}
