/*
 * Base for a repository rooted at a directory path. It holds its releases in a Vector, a table of
 * substitute VCOs, the greatest minimum and latest version strings seen, and a metadata version
 * pushed to each release. createRelease is where releases join the list: it removes duplicates
 * and, for source repositories, filters by validity. Each instance listens for CPFreeResourcesMsg
 * and frees itself when that message arrives. Equality and hashing use only the repository path.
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

public abstract class Repository implements CPFreeResourcesMsg.Listener {
    /**
     * Subdirectory name joined to the repository path with File.separator to form the MSI data
     * path.
     */
    public static final String MSIDATADIR = "_msidata";
    public static final int UNDEFINEDREPO = 0;
    public static final int TARGETREPO = 1;
    public static final int SOURCEREPO = 2;

    protected int m_repoType =  UNDEFINEDREPO;
    private String m_repositoryPath = null;
    private String m_msiDataPath = null;
    protected Vector m_releases = null;
    protected Hashtable m_subVCOTable = null;
    private String m_minimumVersion = null;
    private String m_latestVersion = null;
    

    public static final String METADATA_VERSION_1 = "1";
    public static final String METADATA_VERSION_2 = "2";
    public static final String METADATA_VERSION_3 = "3";

    /**
     * Defaults to version 1; createRelease passes the current value to each new release.
     */
    protected String m_metadataVersion = METADATA_VERSION_1;

    public String getMetadataVersion() {
	return m_metadataVersion;
    }

    /**
     * Updates releases already created; releases created later receive the value through
     * createRelease.
     */
    public void setMetadataVersion(String version) {

	m_metadataVersion = version;

	if (m_releases != null)
	    {
		for (int i = 0; i < m_releases.size() ; i++)
		    {
			Release release = (Release)m_releases.get(i);
			release.setMetadataVersion(version);
		    }

	    }
    }

    public Repository(String path, int type) {
        m_repositoryPath = path;
        m_msiDataPath = m_repositoryPath + File.separator + MSIDATADIR;
        m_repoType = type;
        CPMessageBroker.addMsgListener(CPFreeResourcesMsg.getInstance(), this);
    }

    /**
     * If an equal release already exists, the new one is freed and the stored one is returned.
     * Otherwise source repositories keep it only when its validity is 0 or the repository is a
     * RemoveRepository, target repositories always keep it, and an undefined repository never
     * does. The new release is returned even when it is not stored.
     */
    public Release createRelease(String relativePath, String releaseName) {
        Release tempRel = new Release(relativePath, m_repositoryPath,releaseName,m_repoType,m_metadataVersion);
	int relValidity = tempRel.getGUIInfo().getReleaseValidity();

        if (m_releases == null)
            m_releases = new Vector();

        int index = m_releases.indexOf(tempRel);
        if (index >= 0) {
            tempRel.freeResources();
            tempRel = null;
            return (Release)m_releases.get(index);
        }
        if (m_repoType == SOURCEREPO) 
	    {
		if (relValidity == 0 || this instanceof RemoveRepository)
		    {
			m_releases.add(tempRel);
		    }
	    }

        else if (m_repoType == TARGETREPO)
	    { m_releases.add(tempRel); }



        return tempRel;
    }

    public String getRepositoryPath() {
        return m_repositoryPath;
    }

    /**
     * Recomputes the MSI data path and passes the new path to every stored release.
     */
    public void setPath(String path) {
        m_repositoryPath = path;
        m_msiDataPath = m_repositoryPath + File.separator + MSIDATADIR;
    
				Release currentRelease = null;

				if (m_releases != null) {
						Iterator it = m_releases.iterator();
						if (it != null) {
								while (it.hasNext()) {
										currentRelease = (Release)it.next();
										if (currentRelease != null) {
												currentRelease.setAbsoluteReleasePath(path);
										}
								}                        
			
						}
				
				}

    }

    public String getMSIDataPath() {
        return m_msiDataPath;
    }

    public int getReleaseCount() {

	if (m_releases == null)
	    return 0;

	return m_releases.size();
    }

    /**
     * Returns null when there are no releases; an index outside 0..size-1 still throws from
     * Vector.get.
     */
    public Release getRelease(int index) {

	if (m_releases == null)
	    return null;

	if (m_releases.size() < 1)
	    return null;

	return (Release)m_releases.get(index);
    }


    /**
     * Searches releases in order and asks only the first one whose name equals relName. Returns
     * null when no release matches or that release lacks the product.
     */
    public Product getProductFromRelease(Product.ProductTraits prodTrait, String relName) {

	Product product = null;
	String name = relName;
	Release release = null;
	String tmpName = null;

	for ( int count = 0; count < getReleaseCount(); count++)
	    {
		release = getRelease(count);

		if (release != null)
		    {
			tmpName = release.getName();

			if (tmpName.equals(name))
			    {
				product = release.getProduct(prodTrait);
				break;
			    }
		    }

	    }

	return product;
    }

    /**
     * Concatenates every release's product list into a fresh list; addSource is passed through
     * unchanged.
     */
    public ArrayList getProducts(boolean addSource) {

	ArrayList newList = new ArrayList();

	for (int count = 0; count < getReleaseCount(); count++)
	    {
		Release release = getRelease(count);
		ArrayList tmpList = release.getProductList(addSource);		
		
		if (tmpList != null)
		    {
			for (int index = 0; index < tmpList.size(); index++)
			    { newList.add(tmpList.get(index)); }
		    }
	    }

	return newList;
    }



    public int getRepositoryType() {
        return m_repoType;
    }

    public String getMinimumVersion() {
        return m_minimumVersion;
    }

    public String getLatestVersion() {
        return m_latestVersion;
    }

    /**
     * Keeps the greater of the stored and new value by String.compareTo: after "1.2" then "1.3" it
     * holds "1.3", and a later "1.1" is ignored. A null stored value is always replaced.
     */
    public void setMinimumVersion(String minimumVersion) {
        if (m_minimumVersion == null)
            m_minimumVersion = minimumVersion;
        else if (minimumVersion.compareTo(m_minimumVersion) > 0)
            m_minimumVersion = minimumVersion;
    }

    /**
     * Same rule as setMinimumVersion: the value only moves to a string that compares greater.
     */
    public void setLatestVersion(String latestVersion) {
        if (m_latestVersion == null)
            m_latestVersion = latestVersion;
        else if (latestVersion.compareTo(m_latestVersion) > 0)
            m_latestVersion = latestVersion;
    }

    /**
     * A later call for the same main VCO replaces the earlier substitute; Hashtable rejects null
     * keys and values.
     */
    public void addSubstituteVCO(String mainVCO, String subVCO) {
        if (m_subVCOTable == null)
            m_subVCOTable = new Hashtable();
        if (m_subVCOTable.containsKey(mainVCO))
            m_subVCOTable.remove(mainVCO);
    
            m_subVCOTable.put(mainVCO, subVCO);
    }

    /**
     * With no releases, creates one named "ReleaseInfo" at the repository path and stamps it with
     * the current time. Otherwise each release is selected, its target products are loaded before
     * its packages, and every product is then selected with loadMode.
     */
    public void selectAndLoadReleases(int loadMode) {
        Release tmpRel = null;
        int numReleases = getReleaseCount();
        if (numReleases <= 0) {
            tmpRel = createRelease(getRepositoryPath(), "ReleaseInfo");
            tmpRel.setReleaseDate(Install.createTimeStamp());
            tmpRel.setValueStatement(" ");
        } else {
            for (int i = 0; i < numReleases; i++) {
                tmpRel = getRelease(i);
                tmpRel.getGUIInfo().select(true);
                tmpRel.getGUIInfo().loadTargetProducts();
                tmpRel.getGUIInfo().loadTargetPackages();

                Product.GUIInfo prodInfos[] = tmpRel.getGUIInfo().getProductInfos();
                if (prodInfos != null) {
                    int prodCount = prodInfos.length;
                    for (int ii = 0; ii < prodCount; ii++) {
						prodInfos[ii].selectProduct_ALL(true, loadMode);
                    }
                }
            }
        }
    }

    /**
     * Walks backward so removals do not shift the indices still to be visited.
     */
    public void cleanRepo() {
        // We should look for releases that don't have any products under it.
        Release tmpRel = null;
        int numReleases = getReleaseCount();
        for (int i = numReleases - 1; i >= 0; i--) {
            tmpRel = (Release)m_releases.get(i);
            // Cleaning first lets hasProducts see the release after its own cleanup; an empty
            // release is freed only after it leaves the list.
            tmpRel.cleanRelease();
            if (!tmpRel.hasProducts()) {
                m_releases.remove(i);
                tmpRel.freeResources();
                tmpRel = null;
            }
        }
    }

    public boolean equals(Object obj) {
	Repository compareWith = null;

	// If the object is compared with itself then return true 
	if(obj == this) {
	    return true;
	}

	/* Check if obj is a Repository or not
	   "null instanceof [type]" also returns false */
	if(!(obj instanceof Repository)) {
	    return false;
	}

	/* typecast obj to Repository so that we can compare data members */
	compareWith = (Repository) obj;

	/* Compare the data members and return accordingly */ 
	if (m_repositoryPath == null)
	    return false;

	// Equality rests only on the path; a repository whose path is null equals nothing but itself.
	return m_repositoryPath.equals(compareWith.m_repositoryPath);
    }

    public int hashCode() {
	return this.m_repositoryPath.hashCode();
    }

    /**
     * Broker callback for CPFreeResourcesMsg.
     */
    public void freeResorcesMsgSent() {
        freeResources();
    }

    /**
     * Frees each release before clearing the list. With m_releases null afterwards,
     * getReleaseCount returns 0 and getRelease returns null.
     */
    public void freeResources() {
        if (m_subVCOTable != null)
            m_subVCOTable.clear();
        m_subVCOTable = null;

        if (m_releases != null) {
            int numReleases = m_releases.size();
            for (int i = 0; i < numReleases; i++) {
                Release currentRelease = (Release)m_releases.get(i);
                currentRelease.freeResources();
                currentRelease = null;
            }
            m_releases.clear();
            m_releases = null;
        }
        m_repositoryPath = null;
        m_msiDataPath = null;
        m_minimumVersion = null;
        removeMsgListeners();
    }

    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(CPFreeResourcesMsg.getInstance(), this);
    }
}
