/*
 * Base for a repository rooted at a path: it holds a vector of releases together with VCO
 * substitution and definition tables, version bounds and a metadata version that is pushed down to
 * every release. createRelease builds a release for the repository's type, merges it with an equal
 * release already held, and stores it only where the type and validity allow.
 * selectAndLoadReleases selects and loads everything in the held releases, and cleanRepo drops
 * releases left without products. Construction registers for the broker's free-resources message,
 * and freeResources releases every release, clears the paths and unregisters. Equality and hash
 * depend only on the repository path.
 */
package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPFreeResourcesMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public abstract class Repository  implements CPFreeResourcesMsg.Listener {

    /**
     * Subdirectory name appended to the repository path to form the MSI data path.
     */
    public static final String  MSIDATADIR    = "_msidata";
    /**
     * Repository type codes stored in m_repoType and passed to each release it creates.
     */
    public static final int	UNDEFINEDREPO = 0;
    public static final int	TARGETREPO    = 1;
    public static final int	SOURCEREPO    = 2;
  
    protected int	     m_repoType	   = UNDEFINEDREPO;
    private   String	 m_repositoryPath = null;
    private   String	 m_msiDataPath = null;
    /**
     * Created lazily by createRelease; null until the first release is created, which the
     * accessors treat as zero releases.
     */
    protected Vector 	 m_releases    = null; 
    /**
     * Maps a VCO to its substitute; a later entry for the same VCO replaces the earlier one.
     */
    protected Hashtable  m_subVCOTable      = null;
    Hashtable vcoDefinition = null;

    private   String   m_minimumVersion = null;
    private   String   m_latestVersion = null;
    /**
     * Starts true and is only ever set to false, by isOlderThanV24.
     */
    private boolean olderThanV24 = true;

    // definition of metadata version
    //
    public static final String  METADATA_VERSION_1  = "1";
    public static final String  METADATA_VERSION_2  = "2";
    public static final String  METADATA_VERSION_3  = "3";
    //

    protected String msiDataEntry = null; //Used by the MISSourceRepository
    
    protected String m_topDir = null;


    //Used by the MISSourceRepository and to temporarily hold other attributes of Package Bundles
    /*   
         P000001
        FUNDPkg
        \setup.ini
        P050001
        DevPkg
        \setup.ini
        \Docs\readme.txt
        \DocSets\Foundation\index.htm
        \USAGE\text\Foundation.csv
    */
    public boolean misBundle = false;
    public boolean mibBundle = false;
    public boolean multiSource = false;

    protected String[] m_MISFileList = null;

    public String[] getMISFileList() { return m_MISFileList; }

    protected String m_metadataVersion = null;

    public String getMetadataVersion(){ return m_metadataVersion; }
    /**
     * Also updates every release already held, so releases created earlier and later agree on the
     * version.
     */
    public void setMetadataVersion(String version) {
        m_metadataVersion = version;
        if (m_releases != null) {
            for(int i=0; i<m_releases.size(); i++) {
                ((Release)m_releases.get(i)).setMetadataVersion(version);
            }
        }
    }

    /**
     * The metadata version defaults to version 1 until setMetadataVersion is called.
     */
    public Repository(String path, int type) {
        // by default, set the metadataVersion
        m_metadataVersion = METADATA_VERSION_1;

        m_repositoryPath = path;
        // For example, path /opt/repo on a system using "/" gives /opt/repo/_msidata.
        m_msiDataPath    = m_repositoryPath + File.separator + MSIDATADIR;
        m_repoType       = type;

        CPMessageBroker.addMsgListener(CPFreeResourcesMsg.getInstance(),
				   this);

    } // end of Repository()


    /**
     * Passes a null zip path, so the release is based on the repository path.
     */
    public Release createRelease(String name, String path) {
      return (createRelease(name,path,null));
    } //end public Release createRelease(String name, String path)


    /**
     * Returns either the new release or an equal one already held; the new release is stored only
     * for a target repository, or for a source repository when it is valid or this is a
     * RemoveRepository.
     */
    public Release createRelease(String name, String path, String pathToZip) {
	//  NOTE: Special handling is required for SourceRepositories.
	//        If the release already exists, return that one for use.

        Release tmpRelease     = null;
        Release existingRel    = null; 	// Temp.
        int     existingRIndex = -1;
	int repoValidity = -2;


        // A zip path replaces the repository path as the release's base, and the matching source
        // entry is recorded on the release.
        if(pathToZip != null) {
	    tmpRelease = new Release(name, pathToZip, path, m_repoType, m_metadataVersion);
	    tmpRelease.zippedSourceList.add(new Release.zippedSource(pathToZip, getTopDir(), getMSIdataEntry(), path));
	}
	else {
	    tmpRelease = new Release(name, m_repositoryPath, path, m_repoType, m_metadataVersion);
	    tmpRelease.zippedSourceList.add(new Release.zippedSource(m_repositoryPath, getTopDir(), getMSIdataEntry(), path));
	}
        

	// Validity is read from the new release before the duplicate check, because that release is
	// freed if a duplicate exists.
	repoValidity = tmpRelease.getGUIInfo().getReleaseValidity();

        if(m_releases == null) {
            m_releases = new Vector();
        }

        // The lenient flag is set only around the indexOf lookup, so it can affect matching only
        // at that point.
        if (multiSource) {
            tmpRelease.searchLenient = true;
        }
        existingRIndex = m_releases.indexOf(tmpRelease);
        tmpRelease.searchLenient = false;


        // A duplicate is freed and the existing release is returned; only a zip-based call adds
        // its source entry to the existing release.
        if(existingRIndex >= 0) {
            tmpRelease.freeResources();
            tmpRelease = null;

            existingRel = (Release)m_releases.get(existingRIndex);

	    if(pathToZip != null)
		existingRel.zippedSourceList.add(new Release.zippedSource(pathToZip, getTopDir(), getMSIdataEntry(), path));

            return(existingRel);
        }

	// a validity of 0 marks a valid release
	if ((m_repoType == SOURCEREPO) && ((repoValidity == 0) || (this instanceof RemoveRepository)))
	    m_releases.add(tmpRelease);
	else if (m_repoType == TARGETREPO)
	    m_releases.add(tmpRelease);

        // The release is returned even when it was not stored, for example for an invalid release
        // in a non-removal source repository or in an undefined-type repository, so
        // getReleaseCount does not include it.
        return(tmpRelease);
    }

    public String   getRepositoryPath()             { return(m_repositoryPath); }
    public String   getTopDir()             { return(m_topDir); }
    public void   setTopDir(String dir)             { m_topDir = dir; }
    public String  getMSIdataEntry() { return msiDataEntry; }

   /**
    * Recomputes the MSI data path and rebases every held release on the new path.
    */
   public void setPath(String repoPath) {
        m_repositoryPath = repoPath;
        m_msiDataPath    = m_repositoryPath + File.separator + MSIDATADIR;

	Iterator iter = (m_releases != null) ? m_releases.iterator() : null;
	if (iter != null) {
	    while (iter.hasNext()) {
		Release rel = (Release)iter.next();
		if (rel != null) {
		    rel.setAbsoluteReleasePath(m_repositoryPath);
		}
	    }
	}
    }

    public String   getMSIDataPath()                { return(m_msiDataPath);      }
    public int      getReleaseCount()               {
	if (m_releases == null) return 0;
	return( m_releases.size() );     
    }

    /**
     * Returns null when there are no releases; otherwise an index out of range makes Vector.get
     * throw.
     */
    public Release  getRelease(int index)           {
	if (m_releases == null) return (null);
	
	int size = m_releases.size();
	if (size < 1) return null;
								   
	return( (Release)m_releases.get(index) );
    }
    
	/**
	 * Only the first release with a matching name is asked, and its answer is returned even when
	 * it is null.
	 */
	public Product getProductFromRelease(Product.ProductTraits prodTraits, String releaseName) {
    	Release rtPtr;
      	  // Check for existing release
      	for (int i=0;  i < getReleaseCount(); i++) {
      	    rtPtr = getRelease(i);
      	    if (rtPtr != null && rtPtr.getName().equals(releaseName)) {
      	    	return rtPtr.getProduct(prodTraits);
      	    }
      	}
      	return null;
    }
    
    
    /**
     * Concatenates the product lists of all releases in release order, skipping releases that
     * return null.
     */
    public ArrayList getProducts(boolean displayShippedProds) {
      Release release = null;
      ArrayList retArray = new ArrayList();
      ArrayList prods = null;
      for (int i=0; i<getReleaseCount(); i++) {
        release = getRelease(i);
        prods = null;
        prods = release.getProductList(displayShippedProds);
        if (prods != null) {
          for (int x=0; x<prods.size(); x++) {
            retArray.add(prods.get(x));
          }
        }
       }
       return retArray;
    }

    public int   getRepositoryType()                { return(m_repoType);      }

    public String   getMinimumVersion() { return m_minimumVersion; }
    public String   getLatestVersion() { return m_latestVersion; }
    /**
     * Keeps whichever value is greater by String.compareTo, so despite the name it holds the
     * largest seen: "v2.3" then "v2.5" keeps "v2.5". The comparison is character by character, so
     * "v2.10" counts as less than "v2.9".
     */
    public void     setMinimumVersion(String newMinVer) {
      if(m_minimumVersion == null)
          m_minimumVersion = newMinVer;
      else {
          if (newMinVer.compareTo(m_minimumVersion) > 0) {
              m_minimumVersion = newMinVer;
          }
      }
    }

     // Determines whether the repository contains at least one release
     // that is older than Foundation v2.4.
    public boolean isOlderThanV24()
    {
         // Requires a minimum version to have been set. Any value above "v2.4-010", ignoring case,
         // turns the flag false for good.
         if (m_minimumVersion.compareToIgnoreCase("v2.4-010") > 0) {
            olderThanV24 = false;
	}
    	
        return olderThanV24;

    }


    /**
     * Keeps the greatest value seen by the same String.compareTo rule as setMinimumVersion.
     */
    public void     setLatestVersion(String newLatestVer) {
      if(m_latestVersion == null)
          m_latestVersion = newLatestVer;
      else {
          if (newLatestVer.compareTo(m_latestVersion) > 0) {
              m_latestVersion = newLatestVer;
          }
      }
    }

    public void addSubstituteVCO(String vco, String vco_sub) {
        // <verilog_mode, PKGVCO_VLOG_NC>
        if (m_subVCOTable == null) {
	    m_subVCOTable = new Hashtable();
	}
        if (m_subVCOTable.containsKey(vco)) {
	    m_subVCOTable.remove(vco);
	}
        m_subVCOTable.put(vco, vco_sub); 
    }

    /**
     * Later definitions for the same VCO replace earlier ones; getVCODefinition returns null when
     * no definitions exist or the VCO is unknown.
     */
    public void addVCODefinition(String vco, String vco_def) {

	if (vcoDefinition == null) vcoDefinition = new Hashtable();
        vcoDefinition.put(vco, vco_def);
    }

    public String getVCODefinition(String vco) {

	if (vcoDefinition != null) {
	    return (String)vcoDefinition.get(vco);
	}
	else
	    return (String)null;

    }

    //
    // Select and load all releases, products, modes, vcos and packages.
    // This is a major portion of Install's preprocessing overhead
    public void selectAndLoadReleases(int selectMode) {

        Release 			release = null;
        Product.GUIInfo[] releaseInfos = null;
        int 				repCount = getReleaseCount();

        // With no releases a placeholder release named after the repository path is created, and
        // it is stored only if createRelease's type and validity rules allow.
        if ( repCount <= 0) {

            // create a dummy Release object.
            release = this.createRelease(this.getRepositoryPath(), "ReleaseInfo");
            release.setReleaseDate(Install.createTimeStamp());
            release.setValueStatement(" ");

        }
        else {
            for (int i=0;  i < repCount; i++) {

                release = getRelease(i);

                // select and add info of all currently selected products,
                // modes, VCOs, and packages
                release.getGUIInfo().select(true);
                // Also load the installed packages.
                release.getGUIInfo().loadTargetProducts();
                release.getGUIInfo().loadTargetPackages();

                releaseInfos = release.getGUIInfo().getProductInfos();
                if(releaseInfos != null) {
                    for (int j=0; j<releaseInfos.length; j++) {
                        // Every product in each release is then selected in the given mode.
                        releaseInfos[j].selectProduct_ALL(true, selectMode);
                    }
                }
            }
        }
    }


    public void cleanRepo() {
        // Walks backwards so that removing index i does not shift releases still to be visited.
        for(int i = getReleaseCount()-1; i >= 0; i--) {
            Release rel = (Release)m_releases.get(i);
            rel.cleanRelease();
            // A release is checked for products only after cleanRelease, then removed from the
            // vector before its resources are freed.
            if(!rel.hasProducts()) {
            	m_releases.remove(i);
                rel.freeResources();
                rel = null;
            }
        }
    }

    public boolean equals(Object compRef) {

        if(compRef == this) {
            return(true);
        }
        else if(!(compRef instanceof Repository)) {
            return(false);
        }

        Repository repo = (Repository)compRef;

	// A repository whose path is null, for example after freeResources, equals only itself.
	if(m_repositoryPath == null) {
	    return(false);
	}
        return( m_repositoryPath.equals(repo.m_repositoryPath) );

    } // end of equals()




    public int hashCode() {

        return( m_repositoryPath.hashCode() );

    } // end of hashCode()

    /**
     * Broker callback for the free-resources message.
     */
    public void freeResorcesMsgSent() {
	freeResources();
    }

    /**
     * Each release is freed before the vector is cleared. The paths and the minimum version are
     * set to null, while the latest version and the VCO definitions are kept.
     */
    public void freeResources() {
	
	if (m_subVCOTable != null) {
	    m_subVCOTable.clear();
	    m_subVCOTable=null;
	}
	
	if (m_releases != null) {
	    int count = m_releases.size();
	    
	    for(int i = 0; i < count; i++) {
		Release tmpRel = (Release)m_releases.get(i);
		tmpRel.freeResources();
	    }
	    m_releases.clear();
	    m_releases = null;
	}

	m_repositoryPath = null;
	m_msiDataPath = null;
	m_minimumVersion = null;

	// Unregistering is done last, after the releases are freed.
	removeMsgListeners();

    } // end of freeResources()

    public void removeMsgListeners() {
	CPMessageBroker.removeMsgListener(CPFreeResourcesMsg.getInstance(), this);
    }


} // end of Repository
