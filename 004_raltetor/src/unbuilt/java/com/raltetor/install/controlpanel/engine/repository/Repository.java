package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPFreeResourcesMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

@SuppressWarnings("unchecked")
public abstract class Repository implements CPFreeResourcesMsg.Listener
{
	// These are the symbolic names for the types of repositories.
	public static final int UNDEFINEDREPO = 0; // Repository is undefined type
	public static final int TARGETREPO	= 1; // Repository is a target
	public static final int SOURCEREPO	= 2; // Repository is a source

	//this directory holds metadata under source/*
	public static final String MSIDATADIR = "_msidata";
	protected int	        m_repoType = UNDEFINEDREPO; // repository type
	protected String        m_repositoryPath = null;    // Absolute root path
	private String   	   	m_msiDataPath = null;   // Absolute path to _msidata
	protected Vector        m_releases  = null;         // list of "Release" objects
	protected Hashtable	    m_subVCOTable = null;
	Hashtable				vcoDefinition = null;
	
	private String          m_minimumVersion = null;    // MSI version to install
	private String			m_latestVersion = null;		// MSI version where this repo was created
	
	private boolean olderThanV24 = true;
	private boolean olderThanV30 = true;
	private boolean olderThanV34 = true;
	private String m_scriptMinimumVersion = null; //the minimum version required to install scripts in this repository
	
	//various values for the metadata version.
	public static final String METADATA_VERSION_1 = "1";
	public static final String METADATA_VERSION_2 = "2";
	public static final String METADATA_VERSION_3 = "3";
	
	//various warning levels for Remove done on various types of releases
	public static final int WARNING_NONE = 0; // none
	public static final int WARNING_DOCS = 1; // that you will loose associated docs
	public static final int WARNING_SOFT = 2; // that you will loose the whole product
	public static final int WARNING_BOTH = 4; // that you will loose associated docs and 
	                                          // the whole product

	protected String msiDataEntry = null;
	protected String m_topDir = null;
	public boolean misBundle    = false; //allow source to be a MIS bundle
	public boolean mibBundle    = false; //allow source to be a MIB bundle
	public boolean multiSource  = false; //allowing multi source support
	protected String[] m_MISFileList = null; //MIS file list 


	//For MIS install support to get this MIS info
	public String[] getMISFileList()
	{
		return m_MISFileList;
	}

	//this is the metadata version
	protected String m_metadataVersion = METADATA_VERSION_1;

	public String getMetadataVersion()
	{
		return m_metadataVersion;
	}

	public void setMetadataVersion(String metver)
	{
		//NOTE : updating the release info with version...
		m_metadataVersion = metver;
		// Releases created before this call keep the old version unless pushed here; releases
		// created later take m_metadataVersion in createRelease.
		if(m_releases != null)
		{
			for(int i=0; i< m_releases.size(); i++)
			{
				Release release = (Release)m_releases.get(i);
				release.setMetadataVersion(metver);
			}
		}
	}

	/**
	 * Registers with the message broker, so the object stays reachable from it until freeResources
	 * or removeMsgListeners runs.
	 */
	public Repository(String fPath, /* An absolute directory container */
			                 int iRepoType)    /* SOURCE/TARGETREPO     */
	{ // Repository
		m_repositoryPath = fPath;
		// Set up the path containing the _msidata subdirectory
		m_msiDataPath = m_repositoryPath + File.separator + MSIDATADIR ;
		m_repoType = iRepoType;

		//subscribe to the freeResourcesMsg
		CPMessageBroker.addMsgListener(CPFreeResourcesMsg.getInstance(), this);
	} // Repository


	//method to create a release in this repository
	public Release createRelease(String absReleasePath, // Absolute Path to release
			String relativePath )
	{ // createRelease
		return createRelease(absReleasePath, relativePath,  null );
	} // createRelease

	//method to create a release in this repository
	//include an extra variable for the zipRepoPath
	public Release createRelease(String absReleasePath, // Absolute Path to release
			String relativePath,
			String zipRepoPath )
	{ // createRelease

		int index = -1 ;
		Release targetRelease = null;
		Release releaseCandidate = null;


		//create this release object
		if ( zipRepoPath != null )
		{
			//when dealing with a zip, the zip path takes the place of the repository path
			releaseCandidate = new Release( absReleasePath, zipRepoPath, relativePath, m_repoType, m_metadataVersion );
			releaseCandidate.zippedSourceList.add(new Release.zippedSource(zipRepoPath, getTopDir(), getMSIdataEntry(), relativePath ));
		}else
		{
			releaseCandidate = new Release( absReleasePath, m_repositoryPath, relativePath, m_repoType, m_metadataVersion );
			releaseCandidate.zippedSourceList.add(new Release.zippedSource(m_repositoryPath, getTopDir(), getMSIdataEntry(), relativePath ));
		}

		//check the release validity
		int recValidity = releaseCandidate.getGUIInfo().getReleaseValidity();

		//addmulti-releases. check if a release already exist, if so do not add another one.
		if ( m_releases == null)
		{
			m_releases = new Vector();
		}


		if ( multiSource) //look for a release that matches on the file name.
		{
			releaseCandidate.searchLenient = true;
		}


		// With multiSource set, the candidate matches an existing release on leniency in its
		// equals, so one release collects several zipped sources instead of being duplicated.
		index = m_releases.indexOf(releaseCandidate);

		//set the search leniency back to false.
		releaseCandidate.searchLenient = false;

		// A duplicate candidate is freed and the existing release is returned; only a zip path
		// adds a further zipped source to it.
		if (  index >= 0  ) //this release already exists
		{
			//this release already exists, so nuke the composite built releaseCandidate
			releaseCandidate.freeResources();
			releaseCandidate = null;

			targetRelease = (Release)m_releases.get(index);

			if ( zipRepoPath != null )
			{
				//set the zipRepo, so we know what source this was found within.
				targetRelease.zippedSourceList.add(new Release.zippedSource(zipRepoPath, getTopDir(), getMSIdataEntry(), relativePath ));
			}

		} else
		{
			//this is not a release we already have, so add it.
			targetRelease = releaseCandidate;
			releaseCandidate = null;

			// A new source release that is invalid is still returned to the caller but never added
			// to m_releases, unless this is a RemoveRepository.
			if(m_repoType == Repository.SOURCEREPO)
			{ //repository is a source repository
				if (((recValidity == 0) ||	//release is valid OR
						(this instanceof RemoveRepository)))	//this is a remove releases
				{
					m_releases.add(targetRelease);
				}
			}else if(m_repoType == Repository.TARGETREPO)
			{
				//If this is a target repository, then add every release to the list
				m_releases.add(targetRelease);
			}


		}

		return(targetRelease);

	} // createRelease

	//method to get the absolute repository path for this repo
	public String getRepositoryPath()
	{
		return(m_repositoryPath);
	}

	public String getTopDir()
	{
		return m_topDir;
	}

	public void setTopDir(String topDir)
	{
		m_topDir = topDir;
	}

	public String getMSIdataEntry()
	{
		return msiDataEntry;
	}

	//method to set the path of this repository object and update the path of its releases
	public void setPath(String absPath)
	{
		m_repositoryPath = absPath;
		Iterator relIter = (m_releases != null) ? m_releases.iterator() : null;

		if(relIter != null)
		{
			while(relIter.hasNext())
			{
				Release release = (Release) relIter.next();
				if (release != null)
				{
					release.setAbsoluteReleasePath(absPath);
				}
			}
		}

	}

	//method to get the absolute path of the _msidata location
	public String getMSIDataPath() {
		return( m_msiDataPath );
	}

	//method that returns the number of releases in this repository
	public int getReleaseCount()
	{ // getReleaseCount
		int retVal = 0;

		if ( m_releases == null ) {
			retVal = 0;
		} else {
			retVal = m_releases.size();
		}
		return( retVal );
	} // getReleaseCount

	//method to return a specific release in this repository
	public Release getRelease(
			int index  // Index of the requested release
	)
	{ // getRelease 
		if ( m_releases == null ) {
			return( null );
		}

		//sanity check
		if(m_releases.size() < 1)
		{
			return (null);

		}
		return((Release) m_releases.get(index));

	} // getRelease

	//method to get a product in this repository's release object, by a producttraits
	public Product getProductFromRelease(Product.ProductTraits pt, String releaseName)
	{
		Release targetRelRef = null;

		for(int i=0; i< getReleaseCount(); i++)
		{
			targetRelRef = getRelease(i);
			if ((targetRelRef != null) && targetRelRef.getName().equals(releaseName))
			{
				return ( targetRelRef.getProduct(pt) );
			}
		}

		return(null);
	} //end method

	//method returning the products of all releases in the repo
	public ArrayList getProducts(boolean bGetTargetProducts)
	{

		ArrayList allProducts = new ArrayList();
		ArrayList cp = null;

		for ( int i = 0; i < getReleaseCount(); i++ )
		{
			// All products
			cp = getRelease(i).getProductList(bGetTargetProducts);

			if( cp != null)
			{
				for(int ii = 0; ii < cp.size(); ii++)
				{
					allProducts.add(cp.get(ii));
				}
			}
		}
		return allProducts;
	}

	//method to get the repository type
	public int getRepositoryType()
	{
		return(m_repoType);
	}

	//methods to manage the minimum installer required
	//and the minimum installer required when processing scripts
	public String getMinimumVersion()
		{
			return m_minimumVersion;
		}
	public String getLatestVersion()
		{
			return m_latestVersion;
		}
	/**
	 * Keeps the largest value seen, compared as plain strings, so "10.0" ranks below "9.0". A null
	 * minVer throws once a value is set.
	 */
	public void setMinimumVersion(String minVer)
		{
			if (m_minimumVersion == null)
			{
				m_minimumVersion = minVer;
			} else
			{
				if (minVer.compareTo(m_minimumVersion) > 0)
				{
					m_minimumVersion = minVer;
				}
			}

		}
	public void setScriptMinimumVersion(String minVer)
	{
		if (m_scriptMinimumVersion == null)
		{
			m_scriptMinimumVersion = minVer;
		} else
		{
			if (minVer.compareTo(m_scriptMinimumVersion) > 0)
			{
				m_scriptMinimumVersion = minVer;
			}
		}

	}
	/**
	 * Throws if setScriptMinimumVersion was never called. Once cleared, the flag stays false even
	 * if asked again.
	 */
	public boolean isOlderThanV24()
	{
		if(m_scriptMinimumVersion.compareToIgnoreCase("2.4-010") >= 0)
		{
			olderThanV24 = false;
		}			
		return olderThanV24;
	}
	public boolean isOlderThanV30()
	{
		if(m_scriptMinimumVersion.compareToIgnoreCase("3.0-000") >= 0)
		{
			olderThanV30 = false;
		}			
		return olderThanV30;
	}
	public boolean isOlderThanV34()
	{
		if(m_scriptMinimumVersion.compareToIgnoreCase("3.4-000") >= 0)
		{
			olderThanV34 = false;
		}			
		return olderThanV34;
	}
	public void setLatestVersion(String minVer)
	{
		if (m_latestVersion == null)
		{
			m_latestVersion = minVer;
		} else
		{
			if (minVer.compareTo(m_latestVersion) > 0)
			{
				m_latestVersion = minVer;
			}
		}

	}

	//methods to allow repository level handling of substitute vco information
	public void addSubstituteVCO(String key, String subVCO)
	{
		if (m_subVCOTable == null) {
			m_subVCOTable = new Hashtable();
		}
		if (m_subVCOTable.containsKey(key)) {
			m_subVCOTable.remove(key);
		}

		m_subVCOTable.put(key, subVCO);
	}

	public void addVCODefinition(String key, String vco)
	{
		if (vcoDefinition == null) {
			vcoDefinition = new Hashtable();
		}

		vcoDefinition.put(key, vco);
	}
	
	public String getVCODefinition(String key)
	{
		String vco = null;
		if(vcoDefinition != null)
		{			
			vco = (String)vcoDefinition.get(key);	
		}
		return vco;
	}

	public void selectAndLoadReleases(int compress)
	{
		int releaseCount = this.getReleaseCount();
		Release release = null;

		// An empty repository gets one placeholder release named "ReleaseInfo" instead of having
		// anything selected.
		if (releaseCount <= 0) {
			release = this.createRelease(this.getRepositoryPath(), "ReleaseInfo");
			release.setReleaseDate(Install.createTimeStamp());
			release.setValueStatement(" ");
		}else
		{
			for(int rci=0; rci<releaseCount; rci++)
			{
				release = this.getRelease(rci);

				release.getGUIInfo().select(true);
				release.getGUIInfo().loadTargetProducts();
				release.getGUIInfo().loadTargetPackages();
				Product.GUIInfo[] pinfos = release.getGUIInfo().getProductInfos();
				if (pinfos != null)
				{
					for (int pi=0; pi< pinfos.length; pi++)
					{
						pinfos[pi].selectProduct_ALL(true, compress);
					}
				}
			}//end for

		}//end else

	}

	
	//method to clean the repo object of releases that are empty
	public void cleanRepo()
    { //clean
		Release curRelease = null;
		//clean the products of all packages, then release, then repo
		for(int i = (getReleaseCount() - 1); i >=0; i--)
		{
			curRelease = (Release)m_releases.get(i);
			//clean up the release
			curRelease.cleanRelease();
			
			//if the release is empty, remove it from the list.
			if(!curRelease.hasProducts())
			{
				m_releases.remove(i);
				curRelease.freeResources();
				curRelease = null;
			}
		}//end for
    }

	/**
	 * Equality and hashCode rest only on the repository path; after freeResources nulls it, equals
	 * returns false and hashCode throws.
	 */
	public boolean equals(Object obj) {
		if ( obj == this)
			return true;

		if (!(obj instanceof Repository))
			return false;

		Repository rp = (Repository)obj;
		
		if(this.m_repositoryPath == null)
			return false;
		
		return this.m_repositoryPath.equals(rp.m_repositoryPath);
	}

	public int hashCode() {
		return this.m_repositoryPath.hashCode();
	}

	public void freeResorcesMsgSent()
	{
		this.freeResources();
	}
	/**
	 * Also unsubscribes from the broker; the object should not be used afterwards since the path
	 * and release list are null.
	 */
	public void freeResources()
	{
		if(this.m_subVCOTable != null)
		{
			this.m_subVCOTable.clear();
		}
		m_subVCOTable = null;

		if(m_releases != null)
		{
			int relc = m_releases.size();
			Release release = null;
			for(int i=0; i<relc; i++)
			{
				release = (Release)m_releases.get(i);
				release.freeResources();
			}

			m_releases.clear();
			m_releases = null;
		}

		m_repositoryPath = null;
		m_msiDataPath = null;
		m_minimumVersion = null;
		removeMsgListeners();
	}
	public void removeMsgListeners()
	{
		CPMessageBroker.removeMsgListener(CPFreeResourcesMsg.getInstance(), this);
	}


} // Repository
