package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.EngineHelper;
import com.raltetor.install.controlpanel.engine.VerifyEngine;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * EngPackage holds the data for a specific product package in the
 * repository.
 * 
 */

public class EngPackage implements java.io.Serializable {

    //
    // Package type explicitly for software and undefined
    //
    public static final String SOFTWARE_TYPE = "sw";
    public static final String SELF_INSTALL_TYPE = "si";
    public static final String UNDEFINED_TYPE = "";
    /**
     * These four are not final, so they can be reassigned at runtime.
     */
    public static                String POST_INSTALL_SCRIPT_TYPE = "postinstall";
    public static                String PRE_INSTALL_SCRIPT_TYPE = "preinstall";
    public static                String POST_UNINSTALL_SCRIPT_TYPE = "postuninstall";
    public static                String PRE_UNINSTALL_SCRIPT_TYPE = "preuninstall";
    public static       String ROOT_ID_CHAR = ".";
  
    private String m_pkgName=null;   // package name
    private String getPkgName() {
    	return m_pkgName;
    }
    
    /**
     * Skips reassignment when the name is unchanged. A null name is stored as given.
     */
    private void setPkgName(String pkgName) {
    	// nothing to do when the name is unchanged
    	String curPkgName = getPkgName();
    	if ( curPkgName != null ) {
    		if ( curPkgName.equals(pkgName) ) { return; }
    	}
    	m_pkgName = pkgName;
     }

    private String m_type = UNDEFINED_TYPE;     // package type
    private String m_ver = null;   // version
    private boolean m_dataLoaded = false;  // true when file,dir, etc data is loaded
    private boolean m_scriptsLoaded = false; // true when scripts data is loaded
    private boolean m_setForDelete = false;  // true when package flaged as a delete flag
    private boolean m_definedInMetaData = false;  // true when package is defined in the metadata

    /**
     * mark whether the package is defined in the metadata
     * @param defined true if defined in the metadata
     */
    public void definedInMetaData(boolean defined) { m_definedInMetaData = defined; }

    /**
     * determines whether the package is defined in the metadata
     * @return true if defined in the metadata
     */
    public boolean isDefinedInMetaData() { return m_definedInMetaData; }
    
    /**
     * determines whether the package is flagged for delete
     * @return true if the package is flagged for delete
     */
    public boolean isSetForDelete() { return m_setForDelete; }

    // reference count on the number of times the package shows up in the plan
    private int m_refCount = 0;

    private int m_repoType;  // repository type

    private Hashtable m_fileTable = null;  // name path keyed file table  
    private Hashtable m_dirTable = null;  // name path keyed dir table  
    private Hashtable m_linkTable = null;  // name path keyed link table  
    private ArrayList m_scriptList = null;  // script list

    private long m_requiredSize = 0L;  // the required install size of the package
    
    private Release      m_release = null;  // pointer to the associated release

    // size used taking up on the disk as a result of installing the 
    // package on a given host.
    private long m_sizeOnDisk=0l;

    // hashtable to contain the size requirements for various
    // block sizes.
    private Hashtable m_packageSizes=null;

    /**
     * Class MSIString represents a base string.  The string
     * represents a file or directory path (or name). The class exists because
     * comparing strings on winos is case insensitive; compare these strings
     * case insensitive if on winos.
     */
    public class MSIString implements java.io.Serializable {
	/**
	 * Holds a path. Equality, hashing and ordering are case-insensitive only when
	 * Install.isWindowsOS() is true, and the three must stay consistent for use as hash keys.
	 */
	private String string = null;
	public MSIString(String string) {
	    this.string = string;
	}
	/**
	 * @see Object#toString()
	 */
	public String toString() {
	    return string;
	}
	/**
	 * Compare this string to another.
	 * @see Comparable#compareTo(Object)
	 */
	public int compareTo(Object o) {
	    if (o == this) return 0;
	    String s = null;
	    if (o instanceof MSIString) {
		s = o.toString();
	    } else if (o instanceof String) {
		s = (String) o;
	    } else {
		// When the argument is neither MSIString nor String, the raw string is compared against it
		// directly. String.compareTo then throws ClassCastException.
		return ((Comparable) string).compareTo(o);
	    }
	    return compareTo(s);
	}
        /**
	 * Compare this string to another. If the OS type is windows,
	 * do a case-insensive comparison.
         * @see Comparable#compareTo(Object)
         */
        public int compareTo(String s) {
            if (Install.isWindowsOS())
		// WINOS - file paths are case insensitive
		return string.compareToIgnoreCase(s);
 	    else
                // UNIX/LINUX - file paths are case sensitive
                return string.compareTo(s);
        }
	/**
	 * Compare this string to another. If the OS type is windows,
	 * do a case-insensive comparison.
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o) {
	    if (o == this) return true;
	    String s = null;
	    if (o instanceof MSIString) {
		s = o.toString();
	    } else if (o instanceof String) {
		s = (String) o;
	    } else {
		// A String argument can be equal to an MSIString, but String.equals never returns true the
		// other way round, so equals is not symmetric across the two types.
		return false;
	    }
            if (Install.isWindowsOS())
		// WINOS - file paths are case insensitive
                return string.equalsIgnoreCase(s);
	    else
                // UNIX/LINUX - file paths are case sensitive
                return string.equals(s);
	}
	/**
	 * If the OS type is windows, translate to lower case then hashcode;
	 * else just hashcode
	 * @see Object#hashCode()
	 */
	public int hashCode() {
	    int i = 7;
            if (Install.isWindowsOS()) 
		// WINOS - file paths are case insensitive
                i = 17 * i + string.toLowerCase().hashCode();
	    else
                // UNIX/LINUX - file paths are case sensitive
                i = 17 * i + string.hashCode();
	    return i;
	}
    }

    //
    // Explicit indicator that tell the package
    // is suppose to pend when calculate for pending
    // deploy transactions
    //
    private boolean m_pending = true;
    public void setPending(boolean newPendFlag) { m_pending = newPendFlag; }
    public boolean isPending() { return m_pending; }

    //
    // internal variable which hold the
    // results of verifying the package
    // the last time it has been verified
    //
    VerifyEngine.ProductVerifyResults m_verifyResults = null;
    public void setVerifyResults(VerifyEngine.ProductVerifyResults results) {
        m_verifyResults = results;
    }
    public VerifyEngine.ProductVerifyResults getVerifyResults() {
        return m_verifyResults;
    }

    // get the associated release
    public Release getAssociatedRelease() { return m_release; }
    
    /**
     * get count of the number of files associated with
     * the package
     * @return int count of file entries
     */
    public int getFileCount() { return
	(m_fileTable == null)? 0 : m_fileTable.size(); }

    /**
     * get the current version associated with the package
     * @return the product version
     */
    public String getVersion() { return m_ver; }

    /**
     * set the current version associated with the package
     * @param version the product version
     */
    public void setVersion(String version) { 
	// A null version is stored as an empty string, so getVersion returns "" rather than null after
	// a set.
	if ( version == null ) {
	    m_ver = ""; 
	    return;
	}
	m_ver = version;
    }


    /**
     * determine whether this software package has 
     * any files, diretories, scripts, or links
     */
    public boolean isEmpty() {
	int count = getFileCount() + getDirCount() + getLinkCount() + getScriptCount();
	return (count > 0)? false : true;
    }

    /**
     * get count of the number of scripts associated with
     * the package
     * @return int count of script entries
     */
    public int getScriptCount() { return
	(m_scriptList == null)? 0 : m_scriptList.size(); }


    /**
     * determine whether this software package has 
     * any preinstall or preuninstall scripts
     */
    public boolean hasPreScripts() {
	// Reports false until scripts are loaded, even when scripts are present from an earlier load.
	if (! m_scriptsLoaded) { return false; }
	if (m_scriptList == null) return false;
	Iterator e = m_scriptList.iterator();
	while(e.hasNext()) {
	    InstallScript script = (InstallScript) e.next();
	    // Script type compare is exact and case-sensitive. A script with a null type throws
	    // NullPointerException.
	    if ((script.getType().compareTo(PRE_INSTALL_SCRIPT_TYPE)==0) ||
		(script.getType().compareTo(PRE_UNINSTALL_SCRIPT_TYPE)==0)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * determine whether this software package has 
     * any post install or post uninstall scripts
     */
    public boolean hasPostScripts() {
	if (! m_scriptsLoaded) { return false; }
	if (m_scriptList == null) return false;
	Iterator e = m_scriptList.iterator();
	while(e.hasNext()) {
	    InstallScript script = (InstallScript) e.next();
	    if ((script.getType().compareTo(POST_INSTALL_SCRIPT_TYPE)==0) ||
		(script.getType().compareTo(POST_UNINSTALL_SCRIPT_TYPE)==0)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * get the defined script that is some
     * offset within the script array list
     * @param offset
     * @return InstallScript
     */
    public InstallScript getScript(int offset) {
        // Negative offsets are not checked and reach ArrayList.get, which throws. A null list
        // throws NullPointerException.
        if ( offset >= m_scriptList.size() ) { return null; }
	return (InstallScript)m_scriptList.get(offset);
    }

    /**
     * get the script within the script array list
     * that is equal to the passed in script
     * @param scriptPtr the script to look up
     * @return InstallScript or null if not found
     */
    public InstallScript getScript(InstallScript scriptPtr) {
        // Matches by InstallScript.equals, which compares paths with MSIString rules, and returns
        // the stored instance rather than the argument.
        int pos = m_scriptList.indexOf(scriptPtr);
	if ( pos >= 0 && pos < m_scriptList.size() ) {
	    scriptPtr = (InstallScript)m_scriptList.get(pos);
	    return scriptPtr;
	}
	return null;
    }
    

    /**
     * get count of the number of directories associated with
     * the package
     * @return int count of directory entries
     */
    public int getDirCount() { return
	(m_dirTable == null)? 0 : m_dirTable.size(); }

    /**
     * get count of the number of links associated with
     * the package
     * @return int count of link entries
     */
    public int getLinkCount() { return
	(m_linkTable == null)? 0 : m_linkTable.size(); }


    /**
     * constructor
     * @param repoType the type of repository the package is a part of
     * @param rel the releases this package is associated with
     * @param pkgName the package name associated with the product
     */
    public EngPackage(int repoType, Release rel, String pkgName) {
	m_repoType = repoType;
	m_release = rel;
	this.setPkgName(pkgName);
    }

    /**
     * get the repository type associated with this package
     * @return the repository type
     */

    public int getRepoType() { return m_repoType; }

    /**
     * get a reference to the product file table 
     * @return the product file table
     */

    public Hashtable getFileTable() { 
	if ( ! isDataLoaded() ) {
              // data has not been loaded
	}
	return m_fileTable; 
    }

    /**
     * get a reference to the product link table 
     * @return the product link table
     */

    public Hashtable getLinkTable() { 
	return m_linkTable; 
    }

    /**
     * get a reference to the product dir table 
     * @return the product dir table
     */

    public Hashtable getDirTable() { 
	if ( ! isDataLoaded() ) {
              // data has not been loaded
	}
	return m_dirTable; 
    }

    /**
     * get a reference to the product script array list 
     * @return the product script list
     */

    public ArrayList getScriptList() { 
            // script information should have
	    // been fetched prior to this call.
	return m_scriptList; 
    }

    /**
     * get the type of package 
     * @return the type of package 
     */

    public String getType() { return m_type; }

    /**
     * get the release path associated with the package.
     * @return the release (VCO) path associated with the product.
     */
    public String getReleasePath() {
        return (m_release==null)?null:m_release.getRelativeReleasePath();
    }

    /**
     * set the type of package 
     * @param type the type of the package
     */

    public void setType(String type) { 
	// A null type maps to UNDEFINED_TYPE.
	if ( type == null ) {
	    m_type = UNDEFINED_TYPE;
	    return;
	}
	m_type = type; 
    }

    /**
     * set the size of the package
     * @param size the size of the package
     */
    public void setSize(String size) {
	if ( size == null ) {
	    m_requiredSize = 0l;
	    return;
	}
	try {
	    // A null or non-numeric string leaves the size at 0, which makes getRequiredSize recompute
	    // it.
	    m_requiredSize = (new Long(size)).longValue();
	}
	catch(Exception e) {
	    m_requiredSize = 0l;
	}
    }

    /**
     * set the size of the package
     * @param size the size of the package
     */
    public void setSize(long size) {
	m_requiredSize = size;
    }

    /**
     * Accepts only non-empty strings made entirely of digits; a sign, spaces or a decimal point
     * make it invalid.
     */
    private boolean validModTime(String modTime) {
	if ( modTime == null ) { return false; }
	
	int modTimeSize = modTime.length();
	if ( modTimeSize <= 0 ) {
	    return false;
	}

	for(int i = 0; i < modTimeSize; i++) {
	    if ( ! Character.isDigit(modTime.charAt(i)) )  {
		return false;
	    }
	}
	return true;
    }

    /**
     * Unload the file,directory data.
     * 
     * This method must be called prior to performing changes
     * in many forms to this class instance.
     * 
     */
    public void unloadData() {
    	// Remove any files, dirs, and links
    	
    	// remove dir set
    	if ( m_dirTable != null ) {
    	    // Every stored value is released before the table is dropped. The tables are then set
    	    // to null, not emptied, so the count getters report 0.
    	    Enumeration entries = m_dirTable.keys();
    	    if (entries != null) {
    	    	while (entries.hasMoreElements()) {
    	    		ProdDir prodDir = (ProdDir)m_dirTable.get(entries.nextElement());
    	    		prodDir.freeResources();
    	    		prodDir = null;
    	    	}
    	        m_dirTable.clear();
    	        m_dirTable = null;
    	    }
    	}
    	
    	// remove file set
    	if ( m_fileTable != null ) {
    	    Enumeration entries = m_fileTable.keys();
    	    if (entries != null) {
    	    	while (entries.hasMoreElements()) {
    	    		ProdFile prodFile = (ProdFile)m_fileTable.get(entries.nextElement());
    	    		prodFile.freeResources();
    	    		prodFile = null;
    	    	}
    	        m_fileTable.clear();
    	        m_fileTable = null;
    	    }
    	}

    	// remove link set
    	if ( m_linkTable != null ) {
    	    Enumeration entries = m_linkTable.keys();
    	    if (entries != null) {
    	    	while (entries.hasMoreElements()) {
    	    		ProdLink prodLink = (ProdLink)m_linkTable.get(entries.nextElement()); 
    	    		prodLink.freeResources();
    	    		prodLink = null;
    	    	}
    	        m_linkTable.clear();
    	        m_linkTable = null;
    	    }
    	}

    	// Scripts are left in place. Only files, directories and links are unloaded.
    	m_dataLoaded = false;
    }
    /**
     * Insert a new product directory entry.
     * @param dirName the directory name being added to the product
     * @return a handle to the new ProdDir entry.
     */
    public ProdDir addDir(String dirName) {
	if ( m_dirTable == null ) {
	    m_dirTable = new Hashtable();
	}
	
	// Got files, so set the data loaded flag
	m_dataLoaded = true;
	
	ProdDir pd = null;

	// Tables are keyed by the raw String, not the MSIString, so lookups are always case-sensitive
	// even on Windows. The MSIString case rules apply only through ProdDir equality.
	pd = (ProdDir)m_dirTable.get(dirName);
	if (pd == null) {
	    pd = new ProdDir(new MSIString(dirName));
	    // Adding a path that already exists returns the existing entry and leaves it unchanged.
	    // Only the addDir(ProdDir) overload copies the mode onto it.
	    m_dirTable.put(dirName, pd);
	}
	return pd;
    }

    /**
     * Copy the contents of the passed in dir object to 
     * this dir table.
     * @param fdir the dir from which this dir will replicate itself from
     * @return the new ProdDir entry.
     */

    public ProdDir addDir(ProdDir fdir) {
	ProdDir tdir = addDir(fdir.getPath());
	if ( tdir != null ) {
	    tdir.setMode(fdir.getMode());
	}
	return tdir;
    }

    /**
     * indicate whether or not this dir name
     * exists within the directory list
     * @param pkgName name of the dir 
     * @return true if the product has the dir false if not
     */
    public boolean dirExists(String pkgName) {
	if ( m_dirTable == null ) { return false; }
	return m_dirTable.containsKey(pkgName);
    }

    /**
     * Remove a product directory entry.
     * @param dirName the directory name being removed from the product
     */
    public void removeDir(String dirName) {
	if ( m_dirTable == null ) { return; }
	m_dirTable.remove(dirName);
	return;
    }

    /**
     * Class ProdDir represents a base installable directory.
     */
    public class ProdDir implements java.io.Serializable {
	// m_path is the installation path.
	private MSIString m_path = null;
	// m_mode is the installation mode e.g. 04755
	private String m_mode = null;
	public ProdDir(MSIString path) {
	    m_path = path;
	}
	/**
	 * set the dir mode
	 * @param mode the dir mode (ex:4755)
	 */
	public void setMode(String mode) {
	    m_mode = mode;
	}
	/**
	 * get the full path to the dir withing the repository.
	 * @return the dir path
	 */
	public String getPath() { return m_path.toString(); }
	/**
	 * get the mode associated with the dir.
	 * @return the file mode (ex. 0777)
	 */
	public String getMode() { return m_mode; }
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o) {
	    if (o == this) return true;
	    ProdDir prodDir=null;
	    if (!(o instanceof ProdDir))
		return false;
	    prodDir = (ProdDir) o;
	    // Directories are equal when their paths match under MSIString rules. The mode is ignored.
	    return m_path.equals(prodDir.m_path);
	}
	/**
	 * @see Object#hashCode()
	 */
	public int hashCode() {
	    int i = 7;
	    i = 17 * i + m_path.hashCode();
	    return i;
	}
        /**
	 * free any memory associated with the product directory
	 */
        public void freeResources() {
            m_path = null;
            m_mode = null;
        }
    }

    /**
     * Insert a new product file entry.
     * @param pkgName the file being added to the product
     * @return a handle to the new ProdFile entry.
     */
    public ProdFile addFile(String pkgName) {
	if ( m_fileTable == null ) {
	    m_fileTable = new Hashtable();
	}
	
	// Got files, so set the data loaded flag
	m_dataLoaded = true;
	
	ProdFile pf = null;

	// Duplicate adds return the existing entry. addFile(ProdFile) then overwrites its checksum,
	// size, time and mode with the copied values.
	pf = (ProdFile)m_fileTable.get(pkgName);
	if (pf == null) {
	    pf = new ProdFile(new MSIString(pkgName));
	    m_fileTable.put(pkgName, pf);
	}
	return pf;
    }

    /**
     * Copy the contents of the passed in product file 
     * to this product object.
     * @param fpf the package file from which this file will replicate itself 
     * @return the new ProdFile entry.
     */

    public ProdFile addFile(ProdFile fpf) {
	ProdFile tpf = addFile(fpf.getPath());
	if ( tpf != null ) {
	    tpf.setChecksum(fpf.getCksum());
	    tpf.setSize(fpf.getByteSize());
	    tpf.setTime(fpf.getModTime());
	    tpf.setMode(fpf.getMode());
	}
	return tpf;
    }

    /**
     * Remove a product file entry.
     * @param pkgName the file being removed from the product.
     * @return true if the entry was removed successfully, false if not
     */

    public boolean removeFile(String pkgName) {
	if ( m_fileTable == null ) { return false; }
	
	Object pf = m_fileTable.remove(pkgName);
	if ( pf != null ) {
	    return true;
	}
	return false;
    }

    /**
     * Class ProdFile represents a base installable file.
     */
    public class ProdFile implements java.io.Serializable {

	// mpf_path is the installation path.
	private MSIString mpf_path = null;
	// mpf_cksum is the check sum value 
	private String mpf_cksum = null;
	// mpf_size is the size in bytes of this file 
	private String mpf_size = null;
	// mpf_mtime is the last time the file was modified
	// (seconds since the epoch) 
	private String mpf_mtime = null;
	// mpf_mode is the file mode e.g. +x
	private String mpf_mode = null;

	/**
	 * constructor
	 * @param path the full product path name
	 */
	public ProdFile(MSIString path) {
	    mpf_path = path;
	}

	/**
	 * get the full path to the file withing the release.
	 * @return the file path
	 */
	public String getPath() { 
	    return (mpf_path != null)? mpf_path.toString() : "";
	}
	/**
	 * set the file size (bytes)
	 * @param size the file size
	 */
	public void setSize(String size) { mpf_size = size; }
	/**
	 * set the file checksum
	 * @param cksum the file check sum
	 */
	public void setChecksum(String cksum) { mpf_cksum = cksum; }
	/**
	 * set the file time
	 * @param time the file time
	 */
	public void setTime(String time) { mpf_mtime = time; }
	/**
	 * set the file mode
	 * @param mode the file mode
	 */
	public void setMode(String mode) { mpf_mode = mode; }
	/**
	 * get the checksum associated with the file.
	 * @return the file check sum
	 */
	public String getCksum() { return mpf_cksum; }
	/**
	 * get the byte size of the file.
	 * @return the file size
	 */
	public String getByteSize() {
		return ((mpf_size != null) && (mpf_size.length() > 0)) ?  mpf_size : "0";
	}
	/**
	 * get the file modification time associated with the file.
	 * @return the file modification time
	 */
	public String getModTime() { return mpf_mtime; }

	/**
	 * get the file modification time associated with the file in millisec.
	 * @return the file modification time in millisec
	 */
	public long getLongModTime() {
	    if ( validModTime(mpf_mtime) ) {
	        return Long.parseLong(mpf_mtime + "000");
	    }
	    return -1;

	}
	/**
	 * get the file mode associated with the file.
	 * @return the file mode (ex. 0777)
	 */
	public String getMode() { return mpf_mode; }

	/**
	 * determines whether a file and all it's attributes have been properly
	 * delivered to the installation point (full path)
	 * @param installPoint the install point location
	 * @param errorString a stringbuffer containing any error information collected
	 * during the verification
	 * @return true if the file has been properly deployed false if the file is 
	 * not in a right state
	 * 
	 */
	public boolean isVerified(String installPoint, StringBuffer errorString) {
	    File f = null;
	    boolean isVerified = true;

	    // The File constructor never returns null, so the null branch below never runs.
	    f = new File(installPoint, mpf_path.toString());
	    if (f == null) { 
		isVerified = false;
		errorString.append("ERROR: The file "+mpf_path+" is a null directory.");
	    } else {
		// check to see if the file exists
		if (!f.exists()) { 
		    isVerified = false;
		    errorString.append("ERROR: The file "+mpf_path+" does not exist.");
		} else {
		    // check to see if the file is a directory
		    if (!f.isFile()) {
			isVerified = false;
			errorString.append("ERROR: The path "+mpf_path+" is not a file!");
		    } else {
			// check the size of the file
			if (f.length() != Long.parseLong(getByteSize())) {
			    isVerified = false;
			    errorString.append("ERROR: The expected size of the file:" + mpf_path + " is " + mpf_size + ", the actual size is " + f.length());
			} else {
			    // perform a checksum against the file
			    long cs = 0;
			    try { 
				cs = VerifyEngine.getCheckSum(f);
			    } catch(IOException ioe) {
				isVerified = false;
				errorString.append("ERROR: Reading the checksum value for the file:" + mpf_path);
			    }
			    
			    // perform the check sum
			    if (cs != Long.parseLong(mpf_cksum)) {
				isVerified = false;
				errorString.append("ERROR: The expected checksum of the file:" + mpf_path + " is " + mpf_cksum + ", the actual checksum is " + cs);
			    }

			    // we do no check on the files mode
			}
		    }
		}
	    }
	    return isVerified;
	}

        /**
	 * free any memory associated with the product file
	 */
        public void freeResources() {
            mpf_path = null;
            mpf_cksum = null;
            mpf_size = null;
            mpf_mtime = null;
        }

    }

    /**
     * Insert a new product link entry.
     * @param source the source of the link
     * @param target the target of the link
     */
    public void addLink(String source, String target) {
	if ( m_linkTable == null ) {
	    m_linkTable = new Hashtable();
	}
	
	// Got files, so set the data loaded flag
	m_dataLoaded = true;
	
	ProdLink pl = null;

	// Links are keyed by target. A second link to the same target keeps the first source and
	// ignores the new one.
	pl = (ProdLink)m_linkTable.get(target);
	if (pl == null) {
	    pl  = new ProdLink(source,new MSIString(target));
	    m_linkTable.put(target, pl);
	}
    }
    
    /**
     * Remove a link entry
     * @param targetName the target of the link
     */
    public boolean removeLink(String targetName) {
	if ( m_linkTable == null ) { return false; }
	Object pl = m_linkTable.remove(targetName);
	if ( pl != null ) { return true;    }
	return false;
    }

    /**
     * Class ProdLink represents a base product link.
     */
    public class ProdLink implements java.io.Serializable {
	// m_source is the link source
	private String m_source = null;
	// m_target is the link target
	private MSIString m_target = null;

	/**
	 * constructor
	 * @param source the link source
	 * @param target the link target
	 */
	public ProdLink(String source, MSIString target) {
	    m_source = source;
	    m_target = target;
	}

	/**
	 * get the link source.
	 * @return the link source
	 */
	public String getLinkSource() { return m_source; }
	/**
	 * get the link target.
	 * @return the link target
	 */
	public String getLinkTarget() { return m_target.toString(); }
	/**
	 * equals performs an equality comparison between this object
	 * and another.  The target is compared in a case insensitive
	 * manner on winos to be consistent with the operating
	 * system (winos vs unix).
	 * 
	 */
	public boolean equals(Object o) {
	    if (o == this) return true;

	    ProdLink that = null;
	    // Source is compared as a plain String and target with MSIString rules, so only the target
	    // follows Windows case-insensitivity.
	    if (o instanceof ProdLink) {
		that = (ProdLink) o;
		return ((m_source.equals(that.m_source)) && (m_target.equals(that.m_target)));
	    }
	    return false;
	}

	/**
	 * hashCode returns an integer hash value for this object.
	 * Hashing is done per acknowledgements in J.Bloch's book.
	 * 
	 */
	public int hashCode() {
	    int i = 7;
            i = 17 * i + m_source.hashCode();
            i = 17 * i + m_target.hashCode();
	    return i;
	}

	public String toString () {
	    return "source: "+m_source+", target: "+m_target;
	}

        /**
	 * free any memory associated with the product link
	 */
        public void freeResources() {
            m_source = null;
            m_target = null;
        }

    }

    /**
     * Insert a new install script entry.
     * @param fpath the script being added to the product
     * @return a handle to the new InstallScript entry. If the entry already
     * exists in the script list, return the reference to the existing entry.
     */
    public InstallScript addScript(String fpath) {
	if ( m_scriptList == null ) {
	    m_scriptList = new ArrayList();
	}

 	// Got files, so set the data loaded flag
	m_dataLoaded = true;

	// indicate the script are fetched from the remote repository
	// to ensure consistancy when other get operations are performed.
	m_scriptsLoaded = true;
	
	MSIString pathString = new MSIString(fpath);
	int count = m_scriptList.size();
	for(int i = 0; i < count; i++) {
	    InstallScript elem = (InstallScript) m_scriptList.get(i);
            // Duplicate check uses MSIString ordering, so on Windows paths differing only in case
            // count as the same script. This scan is linear in the number of scripts.
            if (elem.mis_path.compareTo(pathString) == 0) {
                // this script has already been added
                return elem;
            }
	}

	InstallScript pf;

	pf = new InstallScript(pathString);
	m_scriptList.add(pf);

	return pf;
    }

    /**
     * Copy the contents of the passed in InstallScript to 
     * this package object.
     * @param fpf the InstallScript from which this file will replicate itself from
     * @return the new InstallScript entry.
     */

    public InstallScript addScript(InstallScript fpf) {
	InstallScript tpf = addScript(fpf.getPath());
	if ( tpf != null ) {
	    tpf.setChecksum(fpf.getCksum());
	    tpf.setSize(fpf.getByteSize());
	    tpf.setTime(fpf.getModTime());
	    tpf.setType(fpf.getType());
	    tpf.setExtension(fpf.getExtension());
	    tpf.setMode(fpf.getMode());
	    tpf.setMgchome(fpf.getMgchome());
	    tpf.setRunAlways(fpf.getRunAlways());
	    // Copies the order last, so a copied script keeps the source's order even when the
	    // constructor derived "last" from its name.
	    tpf.setExectionOrder(fpf.getExecutionOrder());
	    tpf.setSilentCmdLine(fpf.getSilentCmdLine());
	    tpf.setExtraCmdLine(fpf.getExtraCmdLine());
            tpf.setID(fpf.getID());
	}
	return tpf;
    }

    /**
     * Remove an script file entry.
     * @param pkgName the script being removed from the product. pkgName must
     *                exactly match the name of a script
     * @return true if the entry was removed successfully, false if not
     */

    public boolean removeScript(String pkgName) {
	if ( m_scriptList == null ) { return false; }

	// search for the passed in pkgName
	MSIString pathString = new MSIString(pkgName);
	int count = m_scriptList.size();
	for(int i = 0; i < count; i++) {
	    InstallScript elem = (InstallScript) m_scriptList.get(i);
            // The path is matched with MSIString rules, case-insensitive on Windows, so an exact
            // match is not required there. Only the first match is removed.
            if (elem.mis_path.compareTo(pathString) == 0) {
                // remove the script
                m_scriptList.remove(i);
		return true;
            }
	}
	return false;
    }

    /**
     * Class InstallScript represents a base installable file.
     */
    public class InstallScript implements java.io.Serializable, Comparable {

        /**
         * If this script is the base post install script, make sure
         * that it runs last.
         */
        private static final String BASE_SCRIPT = "base_post_install_script";

        /**
         * Value used to indicate that a script should be executed
         * last when performing a normal script execution.
         */
        private static final String RUN_LAST = "last";
	
        /**
         * Value used to indicate that a script should be executed
         * in the normal order when performing script execution.
         */
        private static final String RUN_NORMAL = "normal";

	// mis_path is the installation path.
	private MSIString mis_path = null;
	// mis_cksum is the check sum value 
	private String mis_cksum = null;
	// mis_size is the size in bytes of this file 
	private String mis_size = null;
	// mis_mtime is the last time the file was modified
	// (seconds since the epoch) 
	private String mis_mtime = null;
	// mis_type is the script type 
	// (preinstall,postinstall,uninstall,install)
	private String mis_type = null;
	// mis_extension is the script extension
	// (csh,ksh,sh,pl)
	private String mis_extension = null;
	// mis_mode is the file mode e.g. +x
	private String mis_mode = null;
	// mis_mgchome indicates whether the completeness of mghome 
	// is required for running script.
	private String mis_mgchome = null;
	// mis_order indicates whether the script should be executed
        // before all others or after all others.
	private String mis_order = RUN_NORMAL;
	// mis_runAlways indicates whether the script should
	// always be executed
	private String mis_runAlways = null;
        // mis_silentCmdLine indicates the command line option
        // for performing a silent install
        private String mis_silentCmdLine = null;
        // mis_extraCmdLine indicates any additional command line
        // option required for running this script
        private String mis_extraCmdLine = null;
        // mis_id is the ID for script
        // only DLS packages will have this set
        private String mis_id = null;

	/**
	 * constructor
	 * @param path the full script path name
	 */
	public InstallScript(MSIString path) {
	    mis_path = path;
	    String pathStr = path.toString();
	    // Takes the base name without directories and without anything from the first dot.
	    // Example: "dir/base_post_install_script.sh" becomes "base_post_install_script", which
	    // marks the script to run last.
	    int t = pathStr.lastIndexOf(File.separatorChar);
	    if (t >= 0) {
		pathStr = pathStr.substring(t+1,pathStr.length());
	    }
	    t = pathStr.indexOf('.');
	    if ( t >= 0 ) {
		pathStr = pathStr.substring(0,t);
	    }

	    // is this the base post install script
	    if ( pathStr.compareToIgnoreCase(BASE_SCRIPT) == 0 ) {
		mis_order = RUN_LAST;
	    }
	}

	/**
	 * set the file size (bytes)
	 * @param size the file size
	 */
	public void setSize(String size) { mis_size = size; }
	/**
	 * set the file checksum
	 * @param cksum the file check sum
	 */
	public void setChecksum(String cksum) { mis_cksum = cksum; }
	/**
	 * set the file time
	 * @param time the file time
	 */
	public void setTime(String time) { mis_mtime = time; }
	/**
	 * set the type for the script
	 * @param type the script type
	 */
	public void setType(String type) { mis_type = type; }
	/**
	 * set the extension associated with the script
	 * @param extension the script extension
	 */
	public void setExtension(String extension) { mis_extension = extension; }
	/**
	 * set the file mode
	 * @param mode the file mode
	 */
	public void setMode(String mode) { mis_mode = mode; }
        /**
         * set the execution order for executing the script
         * @param order the execution order.  Valid values
         * include LAST or NORMAL.
         */
        public void setExectionOrder(String order) {
            mis_order = order;
        }
	/**
	 * set the runAlways flag
	 * @param runAlways determines whether the script should be run
	 * everytime a transaction is performed; "false" disables it.
	 */
	public void setRunAlways(String runAlways) { mis_runAlways = runAlways; }

	/**
	 * set the mgchome flag
	 * @param mgchome determines whether completeness of MGCHOME is required for running script
	 */
	public void setMgchome(String mgchome) { mis_mgchome = mgchome; }

	/**
     * set the id
     * @param mis_id script id
     */
    public void setID(String mis_id) { this.mis_id = mis_id; }
	
	/**
     * get the script id
     * @return String script id
     */
    public String getID() { return this.mis_id; }
    
	/**
	 * Returns the string that specifies whether completeness of MGCHOME is required for running script
	 * @return string that represents the install script mgchome
	 */
	public String getMgchome() { return mis_mgchome; }

	/**
	 * determines whether the script should be run
	 * everytime a transaction is performed.
	 * @return true if the script should always be run
	 * false if it should only run if package contents 
	 * change from their current state.
	 */
	public boolean runAlways() { 
	    // Any value other than "false" (any case), including null, means run always.
	    if ( (mis_runAlways == null) || 
		 (mis_runAlways.compareToIgnoreCase("false") != 0) ) {
		return true;
	    }
	    return false;
	}

	/**
         * Determines the relative order for running this 
         * script.  e.g. Run this script before all others
         * or after all others.
         * @return the execution order.  Valid values
         * include LAST or NORMAL.
         */
        public String getExecutionOrder() {
            return mis_order;
        }

        /**
         * set the silent command-line option
         * @param silentCmdLine  the silent command-line option
         *        e.g. "-silent"
	 * @see #getSilentCmdLine()
         */
        public void setSilentCmdLine(String silentCmdLine)
	{
            mis_silentCmdLine = silentCmdLine;
        }

        /**
         * Get the command-line option for performing
         * a silent install.
         * @return String representing the command-line option
	 * @see #setSilentCmdLine(String)
         */
        public String getSilentCmdLine() { return mis_silentCmdLine; }

        /**
         * Set any command-line before running the installer script.
         * This string should specify the options in such a way 
         * they can simply be appended to the executable command.
         * @param cmd  the command line options that should be 
         *        preceeded to any command line options when
         *        running this script.
	 * @see #getExtraCmdLine()
         */
        public void setExtraCmdLine(String cmd) {
            mis_extraCmdLine = cmd;
        }

        /**
         * Get any addition command-line option that is required
         * for running this script
         * @return String representing the addition command-line
         *         options required for running this script.
	 * @see #setExtraCmdLine(String)
         */
        public String getExtraCmdLine() {
            return mis_extraCmdLine;
        }

	
	/**
	 * get the full path to the script withing the release.
	 * @return the script path
	 */
	public String getPath() { return mis_path.toString(); }

	/**
	 * Get the full path to the pre-script.
	 * @param repo the repository
	 * @param pkgPointer the package pointer
	 * @param defaultPrescript flag indicating whether this call
	 *                         is for default prescript execution.
	 *                         If set to false and the metadata version
	 *                         is not "3", the path is
	 *                         "<repository>/_prescript/<script>".
	 *                         Otherwise the VCO root path below
	 *                         "<repository>/_prescript" is used.
	 * @return the full path to the installation script.
	 */
	public String getPreScriptInstallPath(Repository repo, 
					      PackagePtr pkgPointer,
					      boolean defaultPrescript) {
	    StringBuffer path = new StringBuffer();

	    // Only a non-default call on a repository whose metadata version is not "3" uses the flat
	    // _prescript/<script> layout. Every other call nests the script under the VCO root path
	    // and the package ID name.
	    if ((!defaultPrescript) && (!repo.getMetadataVersion().equals("3")) ) {
		path.append(repo.getRepositoryPath());
		path.append(File.separator).append("_prescript");
		path.append(File.separator).append(mis_path.toString());
		return path.toString();
	    }

	    // build the product packages path
	    StringBuffer prodPkgPath = new StringBuffer();
	    prodPkgPath.append(repo.getRepositoryPath());
	    prodPkgPath.append(File.separator).append("_prescript");
	    String vcoRootPath = EngineHelper.getInstance().h_createVCORootPath (
		prodPkgPath.toString(), 
		pkgPointer); 
	    path.append(vcoRootPath);
	    path.append(File.separator).append(pkgPointer.getID().getName());
	    path.append(File.separator).append(mis_path.toString());
	    return path.toString();
	}
	/**
	 * get the checksum associated with the script.
	 * @return the script check sum
	 */
	public String getCksum() { return mis_cksum; }
	/**
	 * get the byte size of the script.
	 * @return the script size
	 */
	public String getByteSize() {
		return ((mis_size != null) && (mis_size.length() > 0)) ? mis_size : "0";
	}
	/**
	 * get the script modification time associated with the script.
	 * @return the script modification time
	 */
	public String getModTime() { return mis_mtime; }
	/**
	 * get the script modification time associated with the script in millisec.
	 * @return the script modification time in millisec
	 */
	public long getLongModTime() {
	    if ( validModTime(mis_mtime) ) {
	        // Same seconds-to-milliseconds conversion as ProdFile.getLongModTime.
	        return Long.parseLong(mis_mtime + "000");
	    }
	    return -1;
	}
	/**
	 * get the type associated with the script.
	 * @return the script type
	 */
	public String getType() { return mis_type; }
	/**
	 * get the extension associated with the file.
	 * @return the script extension
	 */
	public String getExtension() { return mis_extension; }
	/**
	 * if the script extension is sh, ksh, csh, empty or null
	 * return true otherwise return false.
	 * @return true if the script is a shell script
	 */
	public boolean isShellScript() {
	    // Null or empty extensions count as shell scripts.
	    if ( mis_extension == null ) { return true; }
	    if ( mis_extension.compareToIgnoreCase("") == 0 ) { return true; }
	    if ( mis_extension.compareToIgnoreCase("sh") == 0 ) { return true; }
	    if ( mis_extension.compareToIgnoreCase("ksh") == 0 ) { return true; }
	    if ( mis_extension.compareToIgnoreCase("csh") == 0 ) { return true; }
	    return false;
	}
	/**
	 * get the script mode associated with the script.
	 * @return the script mode (ex. 0777)
	 */
	public String getMode() { return mis_mode; }

	/**
	 * determines whether the script should be run later
	 * in the script execution process.  For example if the
	 * script is the base post install script, this flag
	 * will indicate whether the script should be run after
	 * all others.
	 */
	public boolean runLast() {
	    // Throws NullPointerException after freeResources, which sets mis_order to null, or after
	    // setExectionOrder(null).
	    if ( getExecutionOrder().compareToIgnoreCase(RUN_LAST) == 0 ) {
		return true;
	    }
	    return false;
	}

	/**
	 * determines whether a script and all it's attributes have been properly
	 * delivered to the installation point (full path)
	 * @param installPoint the install point location
	 * @param errorString a stringbuffer containing any error information collected
	 *                    during the verification
	 * @return true if the script has been properly deployed false if the script is
	 * not in a right state
	 */
	public boolean isVerified(String installPoint, StringBuffer errorString) {
	    File f = null;
	    boolean isVerified=true;

	    f = new File(installPoint,mis_path.toString());
	    if (f == null) { 
		isVerified=false;
		errorString.append("ERROR: The file "+mis_path+" is a null directory.");
	    } else {
		// check to see if the file exists
		if (!f.exists()) { 
		    isVerified=false;
		    errorString.append("ERROR: The file "+mis_path+" does not exist.");
		} else {

		    // check to see if the file is a directory
		    if (!f.isFile()) {
			isVerified=false;
			errorString.append("ERROR: The path "+mis_path+" is not a file!");
		    } else {
			// check the size of the file
			if (f.length() != Long.parseLong(getByteSize())) {
			    isVerified=false;
			    errorString.append("ERROR: The expected size of the file:" + mis_path + " is " + mis_size + ", the actual size is " + f.length());
			} else {
			    
			    // perform a checksum against the file
			    long cs=0;
			    try { 
				cs = VerifyEngine.getCheckSum(f);
			    } catch(java.io.IOException ioe) {
				isVerified=false;
				errorString.append("ERROR: Reading the checksum value for the file:" + mis_path);
			    }
			    
			    // perform the check sum
			    if (cs != Long.parseLong(mis_cksum)) {
				isVerified=false;
				errorString.append("ERROR: The expected checksum of the file:" + mis_path + " is " + mis_cksum + ", the actual checksum is " + cs);
			    }
			    // we do no check on the files mode
			}
		    }
		}
	    }
	    return isVerified;
	}

	/**
	 * equals performs an equality comparison between this object
	 * and another.  We perform the comparison based on the file name,
	 * case insensitive on winos to be consistent with the operating
	 * system (winos vs unix).
	 * 
	 */
	public boolean equals(Object o) {
	    if (o == this) return true;
	    InstallScript that = null;

	    if (o instanceof InstallScript)
	    {
		that = (InstallScript) o;
		// Two scripts are equal when their paths match under MSIString rules. Other attributes are
		// ignored.
		return mis_path.equals(that.mis_path);
	    }
	    return false;
	}

	/**
	 * hashCode returns an integer hash value for this object.
	 * 
	 */
	public int hashCode() {
	    return mis_path.hashCode();
	}

	/**
	 * compareTo does an ordinal comparison of the this object and that
	 * of another.  The comparison algorithm matches that described 
	 * @see MSIString.
	 * 
	 */
	public int compareTo(Object that) {
	    InstallScript pf = null;
	    // Throws ClassCastException for anything that is not an InstallScript.
	    pf = (InstallScript) that;
	    return mis_path.compareTo(pf.mis_path);
	}

        /**
	 * free any memory associated with the install script
	 */
        public void freeResources() {
            mis_path = null;
            mis_cksum = null;
            mis_size = null;
            mis_mtime = null;
            mis_type = null;
            mis_extension = null;
            mis_runAlways = null;
	        mis_order = null;
            mis_silentCmdLine = null;
            mis_extraCmdLine = null;
        }

        /**
         * get the runAlways flag as set
         * @return the runAlways value
         */
        public String getRunAlways() {
            return mis_runAlways;
        }

    }

    /**
     * select the current package
     * @param select if true selected 
     */
    public void select(boolean select) {
	// m_refCount counts how many plan entries select this package. Deselecting clamps at zero, so
	// extra deselects cannot make the count negative.
	if (select) {
	    m_refCount++;
	} else {
	    m_refCount--;
	    if ( m_refCount <= 0 ) {
		m_refCount = 0;
	    }
	}
    }
    
    /**
     * determines whether the package is selected
     * @return true if the package is selected false if not
     */

    public boolean isSelected() { return (m_refCount > 0); }

    /**
     * calculate the byte size of the package
     * @return the total number of bytes within the package
     */
    public long calcByteSize() {
	// Get simple size
	long totalSize = 0;

	if (m_packageSizes != null) {
	    // Block size 1 only returns a cached entry from m_packageSizes; the byte-count fallback
	    // runs when that entry is missing or zero.
	    totalSize = calculateRequiredSize(1);
	    if (totalSize != 0) {
		//return totalSize multiplied by a magic number to adjust
	        // the size to emulate the disk reporting method "df -k"
		return totalSize * 1000;
	    }
	}
	if ( m_fileTable != null ) {
	    Enumeration entries = m_fileTable.elements();
	    while (entries.hasMoreElements()) {
		ProdFile prodFile = (ProdFile)entries.nextElement();
		totalSize += Long.parseLong(prodFile.getByteSize());
	    }
	}
	if ( m_scriptList != null ) {
	    int elemCount = m_scriptList.size();
	    // Only postinstall scripts count toward the byte size; other script types are skipped.
	    for(int i = elemCount - 1; i >= 0; i--) {
		InstallScript prodScript = (InstallScript) m_scriptList.get(i);
		if ( prodScript.getType().compareTo(POST_INSTALL_SCRIPT_TYPE) == 0 ) {
		    totalSize += Long.parseLong(prodScript.getByteSize());
		}
	    }
	}
	// Each directory and link adds one unit, so a package with only directories and links still
	// has a nonzero size.
	totalSize += getDirCount() + getLinkCount();
	return totalSize;
    }
    /**
     * get the required install size of the package.
     * @param blockSize the blocksize
     * @return the total number of bytes within the package. 
     */
    public long getRequiredSize(int blockSize) {
	// Zero doubles as "not computed", so a package whose size really is zero is recomputed on
	// every call. The first block size asked for wins: later calls with a different block size
	// return the cached value.
	if ( m_requiredSize == 0l ) {
	    m_requiredSize = calculateRequiredSize(blockSize);
	}
	return m_requiredSize;
    }
    /**
     * free any associated resources.
     **/
    public void freeResources() {

	removeMsgListeners();

        // Free the files and directories
	unloadData();

        // Free the scripts
	if ( m_scriptList != null ) {
	    int elemCount = m_scriptList.size();
	    // Same backward removal as setDeletePkg. Here m_scriptsLoaded is reset afterward, so the
	    // scripts can be loaded again.
	    for(int i = elemCount - 1; i >= 0; i--) {
		InstallScript prodScript = (InstallScript) m_scriptList.get(i);
		m_scriptList.remove(i);
		prodScript.freeResources();
		prodScript = null;
	    }
	}
	
	m_scriptsLoaded = false;
	
	// After this, m_type is null, not UNDEFINED_TYPE, so getType callers can get null.
	m_type = null;
    }

    /**
     * Remove any message listeners that are interested in this package
     * here.
     * 
     */
    public void removeMsgListeners() {
        // No listeners are registered here, so there is nothing to remove.
        return;
    }

    /**
     * Get the size of this package as it is taking up space on 
     * the disk.  If the package has not been installed, this 
     * value will be zero.
     */
    public long getSizeOnDisk() {
        return m_sizeOnDisk;
    }

    /**
     * Set the size of this package as it is taking up on 
     * on a specific host.
     */
    public void setSizeOnDisk(long size) {
            m_sizeOnDisk= size;
    }

    /**
     * Add a package size to the internal Hashtable of Disk Sizes.
     * This replaces a pre-existing entry for the same block size.
     *
     */
    public void addPackageSize(int blockSize, long size) {
        if (m_packageSizes == null) {
            m_packageSizes = new Hashtable();
        }
        // Replaces any earlier size for this block size. A size of 0 makes the entry count as not
        // known.
        Integer blockSizeObj = new Integer(blockSize);
        Long sizeObj = new Long(size);
        m_packageSizes.put(blockSizeObj,sizeObj);
    }

    /**
     * Calculate the size requirement for this package using all
     * standard block sizes. Store the results in the package
     * sizes disk container
     */
    public void calculatePackageSizes() {
        // Replaces any table given through setPackageSizes or addPackageSize with the fixed list
        // of block sizes, then fills each one. calculateRequiredSize skips the zero entries, so
        // every size is recounted from the loaded files and scripts.
        initializePackageSizesList();
        Enumeration iter = m_packageSizes.keys();
        while(iter.hasMoreElements()) {
            Integer blocksize = (Integer)iter.nextElement();
            Long size = new Long(calculateRequiredSize(blocksize.intValue()));
            // Putting a value under an existing key while enumerating keys does not change the key
            // set, so the enumeration stays valid.
            m_packageSizes.put(blocksize,size);
        }
    }

    /**
     *
     * Return the cached value for a specific block size disk size
     * if currently available, otherwise zero.
     *
     */
    public long getPackageSize(int blocksize) {
        Integer blocksizeKey = new Integer(blocksize);
        if ( m_packageSizes != null &&
             m_packageSizes.containsKey(blocksizeKey) ) {
            Long diskSize = (Long)m_packageSizes.get(blocksizeKey);
            return diskSize.longValue();
        }
        return 0;
    }

    /**
     * Initialize the package size object to a pre-defined set of
     * block sizes.
     */
    private void initializePackageSizesList() {
        // Predefined block sizes from 1 to 32768. Each starts at 0, which calculateRequiredSize
        // treats as "not known yet".
        m_packageSizes = new Hashtable(17);
        m_packageSizes.put(new Integer(1),new Long(0));
        m_packageSizes.put(new Integer(512),new Long(0));
        m_packageSizes.put(new Integer(1024),new Long(0));
        m_packageSizes.put(new Integer(2048),new Long(0));
        m_packageSizes.put(new Integer(4096),new Long(0));
        m_packageSizes.put(new Integer(8192),new Long(0));
        m_packageSizes.put(new Integer(16384),new Long(0));
        m_packageSizes.put(new Integer(32768),new Long(0));
    }

    /**
     * calculateRequiredSize computes the package size
     * given the block size.
     * 
     */
    private long calculateRequiredSize(int blockSize) {
	// verify a valid blocksize has been declared
	if (blockSize < 0) { return 0; }

	//
	// if there is a better requirement use it
	// instead of calculating the size.
	if ( m_packageSizes != null ) {
            long size = getPackageSize(blockSize);
	    if ( size != 0 ) {
		return size;
	    }
	}

	double blockSpace = 0;
	long totalSpace = 0;
	long totalBytes = 0;

	// With no files and no scripts loaded the result is 0, not the floor of 1.
	if ( (m_fileTable != null) || (m_scriptList != null) ) {

	    long fileSize = 0;
	    long numBlocks = 0;

	    // do statistics on files
	    if ( m_fileTable != null ) {
		Enumeration entries = m_fileTable.elements();
		while (entries.hasMoreElements()) {
		    ProdFile prodFile = (ProdFile)entries.nextElement();
		    fileSize = Long.parseLong(prodFile.getByteSize());
		    numBlocks = 0;
		    // A block size of zero makes every file take no blocks, so only the floor of 1 below
		    // can make the result nonzero.
		    if ( blockSize != 0 ) {
			// Rounds up to whole blocks. Example: 1000 bytes at block size 512 is 1 block plus 488
			// left over, so 2 blocks, or 1024 bytes.
			numBlocks = (fileSize / blockSize);
			if ( fileSize % blockSize > 0 ) {
			    numBlocks++;
			}
		    }
		    blockSpace += (numBlocks * blockSize);
		}
	    }

	    // do statistics on scripts
	    if ( m_scriptList != null ) {
		Iterator iter = m_scriptList.iterator();
		while (iter.hasNext()) {
		    InstallScript prodScript = (InstallScript)iter.next();
		    fileSize = Long.parseLong(prodScript.getByteSize());
		    numBlocks = 0;
		    if ( blockSize != 0 ) {
			numBlocks = (fileSize / blockSize);
			if ( fileSize % blockSize > 0 ) {
			    numBlocks++;
			}
		    }
		    blockSpace += (numBlocks * blockSize);
		}
	    }

	    // Scales total block bytes down by 1000 and truncates, with a floor of 1 so a package
	    // holding only tiny or empty files never reports zero. Example: 3 files of 100 bytes at
	    // block size 512 give 1536 block bytes, so 1; at block size 1 they give 300 bytes, still
	    // 1.
	    totalBytes = new Double(blockSpace/(double)1000).longValue();
	    if ( totalBytes == 0 ) {
		totalBytes = 1;
	    }

	    totalSpace += (totalBytes);
	}
	return totalSpace;
    }

    /**
     * Set a list of package block size / disk size data collected from
     * some external source.
     * @param dataList a hashtable of package disk sizes
     */
    public void setPackageSizes(Hashtable dataList) {
	// The table is stored as given. Keys must be Integer and values Long, or getPackageSize throws
	// ClassCastException.
	this.m_packageSizes = dataList;
    }

    /**
     * Get a list of package block size / disk size data collected from
     * some external source.
     * @return a hashtable of package disk sizes
     */
    public Hashtable getPackageSizes() {
	return this.m_packageSizes;
    }

    /**
     * fetch all of the needed data associated with the product
     * named package pointer.
     * 
     * @param pkgPointer the package pointer
     */
    public void loadData(PackagePtr pkgPointer) {
    	// The load request goes through the message broker. The package tables are filled by
    	// whatever handles ENGLoadPackagesMsg, which calls addFile, addDir, addLink and addScript.
    	if ( ! m_dataLoaded ) {
    	    CPMessageBroker.sendMessage(new ENGLoadPackagesMsg(m_release, pkgPointer, false, true));
    	}
    }

    /**
     * fetch all of the needed scripts associated with the product
     * named package pointer.
     * 
     * @param pkgPointer the package pointer
     */
    public void loadScriptDataOnly(PackagePtr pkgPointer) {
    	// Does nothing once the full data is loaded, because the full load also brings in the
    	// scripts.
    	if ( ! m_dataLoaded ) {
        	// Keeps the data flag unchanged, because the addScript calls made by the load set
        	// m_dataLoaded to true even when only scripts were loaded.
        	boolean loaded = m_dataLoaded;
    	    if ( ! m_scriptsLoaded ) {
    	        CPMessageBroker.sendMessage(new ENGLoadPackagesMsg(m_release, pkgPointer, true, true));
    	    }
    	    // loading scripts only does not count as loading the data
    	    m_dataLoaded = loaded;
    	}
    }
    
    /**
     * ask whether the data of type file,script,directory  has been 
     * loaded into memory.
     * 
     * @return true if the data is loaded into memory false if not
     */
    public boolean isDataLoaded() {
    	return m_dataLoaded;
    }

    /**
     * set the delete flag on the package.  this will remove file & directory resources
     **/
    public void setDeletePkg() {
        // unloadData clears m_dataLoaded, and the flags are set again below, so this order
        // matters.
        unloadData();

        // Free the scripts
	if ( m_scriptList != null ) {
	    int elemCount = m_scriptList.size();
	    // Walks backward so each remove(i) leaves the indexes still to be visited unchanged.
	    for(int i = elemCount - 1; i >= 0; i--) {
		InstallScript prodScript = (InstallScript) m_scriptList.get(i);
		m_scriptList.remove(i);
		prodScript.freeResources();
		prodScript = null;
	    }
	}
	
	// Both loaded flags are set so loadData and loadScriptDataOnly send no load request for a
	// package marked for delete, and the package now stays empty.
	m_scriptsLoaded = true;
	m_dataLoaded = true;
	m_setForDelete = true;
    }

    /**
     * equals performs an equality comparison between this object
     * and another, based on the repository type, the release
     * and the package name.
     * 
     */
    public boolean equals(Object o) {
	EngPackage that = null;
	if (o == this) return true;
	if (o instanceof EngPackage) {
		that = (EngPackage) o;
		// Equality uses repository type, release and name, and the same three fields feed
		// hashCode, so the two stay consistent. A null m_release or m_pkgName here throws
		// NullPointerException.
		return ((m_repoType == that.m_repoType) && (m_release.equals(that.m_release)) && (m_pkgName.equals(that.m_pkgName)));
	}
	return false;
    }

    /**
     * hashCode returns an integer hash value for this object.
     * Hashing is done per acknowledgements in J.Bloch's book.
     * 
     */
    public int hashCode() {
	int i = 7;
        i = 17 * i + m_repoType;
        i = 17 * i + m_release.hashCode();
        // m_pkgName uses plain String hashing, not MSIString, so package names compare
        // case-sensitively on every OS.
        i = 17 * i + m_pkgName.hashCode();
	return i;
    }
}
