package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.EngineHelper;
import com.raltetor.install.controlpanel.engine.EngineInfo;
import com.raltetor.install.controlpanel.engine.VerifyEngine;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

/**
 * A package belonging to a Release, holding tables of directories, files and links and a list of
 * install scripts. Equality and hash use only the repository type, release and package name, so
 * two instances with different loaded contents still compare equal.
 */
public class EngPackage implements Serializable {
    public final static String SELF_INSTALL_TYPE = "si";
    public final static String SOFTWARE_TYPE = "sw";
    public final static String DOCUMENT_TYPE = "do";
    public final static String UNDEFINED_TYPE = "";

    static public String POST_INSTALL_SCRIPT_TYPE = "postinstall";
    static public String PRE_INSTALL_SCRIPT_TYPE = "preinstall";
    static public String POST_UNINSTALL_SCRIPT_TYPE = "postuninstall";
    static public String PRE_UNINSTALL_SCRIPT_TYPE = "preuninstall";

    static public String ROOT_ID_CHAR = ".";

    static public String WITH_NEWER = "withNewer";
    static public String RESTRICTED = "restricted";

    private String m_pkgName = null;

    private String getPkgName() {
        return m_pkgName;
    }

    /**
     * Sets the package name.
     */
    private void setPkgName(String name) {

        // check if name is already equal to pkgName; if it is, abort because the
        // value to be set is already there.
        String oldName = getPkgName();
        if (oldName != null && oldName.equals(name)) {
            return;
        }
        m_pkgName = name;
    }

    private String m_type = UNDEFINED_TYPE;
    private String m_ver = null;
    private String m_verifyBeforeRemove = "true";
    private boolean m_dataLoaded = false;
    private boolean m_scriptsLoaded = false;
    private boolean m_setForDelete = false;
    private boolean m_definedInMetaData = false;

    public void definedInMetaData(boolean b) {
        m_definedInMetaData = b;
    }

    public boolean isDefinedInMetaData() {
        return m_definedInMetaData;
    }

    public boolean isSetForDelete() {
        return m_setForDelete;
    }

    private int m_refCount = 0;
    private int m_repoType;
    private Hashtable m_fileTable = null;
    private Hashtable m_dirTable = null;
    private Hashtable m_linkTable = null;
    private ArrayList m_scriptList = null;

    // total size of package's assets (all files, links, directories, and scripts)
    private long m_requiredSize = 0;
    // reference to the release that contains this package
    private Release m_release = null;

    private long m_sizeOnDisk = 0;
    private Hashtable m_packageSizes = null;

    // products contained in package
    private ArrayList m_productList = null;

    /**
     * MSIString is a wrapper for String that compares case insensitively
     * on Windows. Will be used as a Hashtable key mostly, so hashCode()
     * is very important here.
     */
    public class MSIString implements Serializable {

        private String string = null;

        public MSIString(String string) {
            this.string = string;
        }

        /**
         * Returns the string as the original String type, for
         * those times when something like that is needed. 
         */
        public String toString() {
            return string;
        }

        /**
         * Case sensitive when on a non-Windows platform.
         * Case insensitive when on Windows platform.
         */
        public int compareTo(Object o) {
            if (o == this) {
                return 0;
            }

            String compString = null;
            if (o instanceof MSIString) {
                //The compare String is a MSIString, so need to get the string it originally
                // represented, by calling toString().
                compString = o.toString();
            } else if (o instanceof String) {
                compString = (String) o;
            } else {
                // don't know what it is, so just try it; throws ClassCastException if
                // incompatible
                return string.compareTo((String) o);
            }

            return compareTo(compString);
        }

        /**
         * Case sensitive when on a non-Windows platform.
         * Case insensitive when on Windows platform.
         */
        public int compareTo(String other) {
            if (Install.isWindowsOS() == true) {
                return string.compareToIgnoreCase(other);
            } else {
                return string.compareTo(other);
            }
        }

        /**
         * Case sensitive when on a non-Windows platform.
         * Case insensitive when on Windows platform.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }

            String compString = null;
            if (o instanceof MSIString) {
                //The compare String is a MSIString, so need to get the string it originally
                // represented, by calling toString().
                compString = o.toString();
            } else if (o instanceof String) {
                compString = (String) o;
            } else {
                return false;
            }

            if (Install.isWindowsOS() == true) {
                return string.equalsIgnoreCase(compString);
            } else {
                return string.equals(compString);
            }
        }

        /**
         * Case sensitive when on a non-Windows platform.
         * Case insensitive when on Windows platform.
         */
        public int hashCode() {
            int hash = 7;
            int hashUse = 17;
            if (Install.isWindowsOS() == true) {
                // Lower-casing with Locale.ENGLISH keeps the hash stable whatever the default
                // locale is, so that case folding matches equalsIgnoreCase for ordinary Latin
                // text.
                return hashUse * hash + (string.toLowerCase(Locale.ENGLISH)).hashCode();
            } else {
                return hashUse * hash + string.hashCode();
            }
        }

    } // end class MSIString

    private boolean m_pending = true;

    public void setPending(boolean value) {
        m_pending = value;
    }

    public boolean isPending() {
        return m_pending;
    }

    VerifyEngine.ProductVerifyResults m_verifyResults = null;

    public void setVerifyResults(VerifyEngine.ProductVerifyResults results) {
        m_verifyResults = results;
    }

    public VerifyEngine.ProductVerifyResults getVerifyResults() {
        return m_verifyResults;
    }

    /**
     * Returns a reference to the Release that owns this package.
     */
    public Release getAssociatedRelease() {
        return m_release;
    }

    /**
     * Returns the number of <ProdFile> entries belonging to this Package.
     */
    public int getFileCount() {
        if (m_fileTable == null) {
            return 0;
        }
        return m_fileTable.size();
    }

    public String getVersion() {
        return m_ver;
    }

    public void setVersion(String version) {
        if (version == null) {
            m_ver = "";
        } else {
            m_ver = version;
        }
    }

    /**
     * Return true if the package has no content(files, dirs, links, scripts), else return false.
     *
     * @return true if the package has no content(files, dirs, links, scripts), else return false.
     */
    public boolean isEmpty() {
        // The package is empty only when all four counts are zero. Tables that were never created
        // count as zero.
        return getFileCount() + getDirCount() + getLinkCount() + getScriptCount() > 0 ? false : true;
    }

    /**
     * Return number of scripts associated with this package.
     */
    public int getScriptCount() {
        if (m_scriptList == null) {
            return 0;
        }
        return m_scriptList.size();
    }

    /**
     * Return true if package has pre scripts, else return false.
     */
    public boolean hasPreScripts() {

        // Scripts added with addScript set m_scriptsLoaded, so until then this reports false even
        // if the list has been filled some other way.
        if (!m_scriptsLoaded) {
            return false;
        }

        if (m_scriptList == null) {
            return false;
        }

        InstallScript s;
        String scriptType;

        Iterator scripts = m_scriptList.iterator();
        while (scripts.hasNext()) {
            s = (InstallScript) scripts.next();
            scriptType = s.getType();
            // A script with a null type throws a NullPointerException here.
            if (scriptType.compareTo(PRE_INSTALL_SCRIPT_TYPE) != 0
                    && scriptType.compareTo(PRE_UNINSTALL_SCRIPT_TYPE) != 0) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Return true if package has post scripts, else return false.
     */
    public boolean hasPostScripts() {

        if (!m_scriptsLoaded) {
            return false;
        }

        if (m_scriptList == null) {
            return false;
        }

        InstallScript s;
        String scriptType;

        Iterator scripts = m_scriptList.iterator();
        while (scripts.hasNext()) {
            s = (InstallScript) scripts.next();
            scriptType = s.getType();
            if (scriptType.compareTo(POST_INSTALL_SCRIPT_TYPE) != 0
                    && scriptType.compareTo(POST_UNINSTALL_SCRIPT_TYPE) != 0) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Return the script at index i.
     */
    public InstallScript getScript(int i) {
        if (m_scriptList == null) {
            return null;
        }
        // A negative index is not checked and makes get() throw.
        if (i >= m_scriptList.size()) {
            return null;
        }
        return (InstallScript) m_scriptList.get(i);
    }

    /**
     * Return the script in the list that equals the given script.
     */
    public InstallScript getScript(InstallScript s) {
        if (m_scriptList == null) {
            return null;
        }
        int i = m_scriptList.indexOf(s);
        if (i < 0 || i >= m_scriptList.size()) {
            return null;
        }
        return (InstallScript) m_scriptList.get(i);
    }

    /**
     * Returns the number of <ProdDir> entries belonging to this Package.
     */
    public int getDirCount() {
        if (m_dirTable == null) {
            return 0;
        }
        return m_dirTable.size();
    }

    /**
     * Returns the number of <ProdLink> entries belonging to this Package.
     */
    public int getLinkCount() {
        if (m_linkTable == null) {
            return 0;
        }
        return m_linkTable.size();
    }

    /**
     * Constructor.
     *
     * @param repoType repository type.
     * @param r Release that this package belongs to.
     * @param name Package name.
     * @param type package type.
     */
    public EngPackage(int repoType, Release r, String name, String type) {
        m_repoType = repoType;
        m_release = r;
        m_type = type;
        setPkgName(name);
    }

    /**
     * Return the repository type of this package.
     */
    public int getRepoType() {
        return m_repoType;
    }

    /**
     * Return the table of files objects.
     */
    public Hashtable getFileTable() {
        if (!isDataLoaded()) {
        }
        return m_fileTable;
    }

    /**
     * Return the table of link objects.
     */
    public Hashtable getLinkTable() {
        return m_linkTable;
    }

    /**
     * Return the table of directory objects.
     */
    public Hashtable getDirTable() {
        if (!isDataLoaded()) {
        }
        return m_dirTable;
    }

    /**
     * Return the list of install scripts.
     */
    public ArrayList getScriptList() {
        return m_scriptList;
    }

    /**
     * Return the package type.
     */
    public String getType() {
        if (null == m_type) {
            return UNDEFINED_TYPE;
        }
        return m_type;
    }

    /**
     * Set the verify before remove option.
     */
    public void setVerifyBeforeRemove(String v) {
        m_verifyBeforeRemove = v;
    }

    /**
     * Get the verify before remove option.
     */
    public String getVerifyBeforeRemove() {
        return m_verifyBeforeRemove;
    }

    /**
     * Determine if we should verify before removing.
     */
    public boolean VerifyBeforeRemove() {
        // Only "false" in any case disables verification; every other value means verify. A null
        // value throws.
        if (m_verifyBeforeRemove.compareToIgnoreCase("FALSE") == 0) {
            return false;
        }
        return true;
    }

    /**
     * Return true if package is of type "Document". Otherwise,
     * return false.
     */
    public boolean isDocType() {
        if (null != m_type && m_type.compareToIgnoreCase(DOCUMENT_TYPE) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the released path for the package.
     */
    public String getReleasePath() {
        if (m_release == null) {
            return null;
        }
        return m_release.getRelativeReleasePath();
    }

    /**
     * Adds a product to our list of products.
     */
    public void addToProductList(Product p) {
        if (p == null) {
            return;
        }

        if (m_productList == null) {
            m_productList = new ArrayList();
        }

        m_productList.add(p);
    }

    public boolean productAlreadyExists(Product p) {
        if (m_productList == null) {
            return false;
        }

        Iterator products = m_productList.iterator();
        Product currentProd;
        while (products.hasNext()) {
            currentProd = (Product) products.next();
            if (currentProd.equals(p) == true) {
                return true;
            }
        }

        return false;
    }

    /**
     * Set the package type.
     */
    public void setType(String type) {
        if (type == null) {
            m_type = UNDEFINED_TYPE;
        } else {
            m_type = type;
        }
    }

    /**
     * Set attribute of size.
     */
    public void setSize(String size) {
        if (size == null) {
            m_requiredSize = 0;
            return;
        }
        try {
            // A value that does not parse, such as "12k", becomes 0, and 0 causes getRequiredSize
            // to calculate the size later.
            m_requiredSize = (new Long(size)).longValue();
        } catch (Exception e) {
            m_requiredSize = 0;
        }
    }

    /**
     * Set the size attribute of the package in bytes.
     */
    public void setSize(long size) {
        m_requiredSize = size;
    }

    private boolean validModTime(String modTime) {
        if (modTime == null) {
            return false;
        }
        int len = modTime.length();
        if (len <= 0) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (!Character.isDigit(modTime.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Free up data allocated by this package.
     */
    public void unloadData() {
        ProdDir pd;
        ProdFile pf;
        ProdLink pl;
        Enumeration enms;
        Object obj = null;

        // release directories
        if (m_dirTable != null) {
            enms = m_dirTable.keys();
            // The table is dropped only when keys() is non-null. For Hashtable it never is, so the
            // table is always cleared here.
            if (enms != null) {
                // freeResources nulls each entry's fields, so entries still referenced elsewhere
                // become unusable after this.
                while (enms.hasMoreElements()) {
                    obj = enms.nextElement();
                    pd = (ProdDir) m_dirTable.get(obj);
                    obj = null;
                    pd.freeResources();
                }
                m_dirTable.clear();
                m_dirTable = null;
            }
        }

        // release files
        if (m_fileTable != null) {
            enms = m_fileTable.keys();
            if (enms != null) {
                while (enms.hasMoreElements()) {
                    obj = enms.nextElement();
                    pf = (ProdFile) m_fileTable.get(obj);
                    obj = null;
                    pf.freeResources();
                }
                m_fileTable.clear();
                m_fileTable = null;
            }
        }

        // release links
        if (m_linkTable != null) {
            enms = m_linkTable.keys();
            if (enms != null) {
                while (enms.hasMoreElements()) {
                    obj = enms.nextElement();
                    pl = (ProdLink) m_linkTable.get(obj);
                    obj = null;
                    pl.freeResources();
                }
                m_linkTable.clear();
                m_linkTable = null;

            }
        }

        // Scripts are kept here; only freeResources and setDeletePkg drop them.
        m_dataLoaded = false;
    }

    /* - - - - - - - - - -
       Directory handling
     - - - - - - - - - - -*/
    /**
     * Add a directory entry to the package.
     *
     * @param dir directory path.
     */
    public ProdDir addDir(String dir) {
        if (m_dirTable == null) {
            m_dirTable = new Hashtable();
        }

        // mark data as loaded so a full data load is not done again
        m_dataLoaded = true;

        ProdDir pd = null;
        // The key is the raw path String, so lookup, dirExists and removeDir are case sensitive
        // even on Windows, while ProdDir equality is not.
        pd = (ProdDir) m_dirTable.get(dir);
        if (pd == null) {
            pd = new ProdDir(new MSIString(dir));
            m_dirTable.put(dir, pd);
        }
        return pd;
    }

    public ProdDir addDir(ProdDir dir) {
        // Passing a null dir throws here. When the path already exists, only the mode is refreshed
        // on the existing entry.
        ProdDir newDir = addDir(dir.getPath());
        if (newDir != null) {
            newDir.setMode(dir.getMode());
        }
        return newDir;
    }

    public boolean dirExists(String path) {
        if (m_dirTable == null) {
            return false;
        }
        return m_dirTable.containsKey(path);
    }

    /**
     * Remove specified directory.
     */
    public void removeDir(String dir) {
        if (m_dirTable == null) {
            return;
        }

        m_dirTable.remove(dir);
    }

    public class ProdDir implements Serializable {

        private MSIString m_path = null;
        private String m_mode = null;

        public ProdDir(MSIString path) {
            m_path = path;
        }

        public void setMode(String mode) {
            m_mode = mode;
        }

        public String getPath() {
            return m_path.toString();
        }

        public String getMode() {
            return m_mode;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }

            if (!(o instanceof ProdDir)) {
                return false;
            }

            ProdDir pd = (ProdDir) o;
            return m_path.equals(pd.m_path);
        }

        public int hashCode() {
            int hash = 7;
            int hashUsed = 17;

            return hashUsed * hash + m_path.hashCode();
        }

        public void freeResources() {
            m_path = null;
            m_mode = null;
        }
    } // end class ProdDir

    /* - - - - - - - - - -
       File handling
    - - - - - - - - - - -*/
    /**
     * Add a file entry to the package.
     *
     * @param file file path.
     */
    public ProdFile addFile(String file) {
        if (m_fileTable == null) {
            m_fileTable = new Hashtable();
        }

        // mark data as loaded so a full data load is not done again
        m_dataLoaded = true;

        ProdFile pf = null;
        pf = (ProdFile) m_fileTable.get(file);
        if (pf == null) {
            pf = new ProdFile(new MSIString(file));
            m_fileTable.put(file, pf);
        }
        return pf;
    }

    public ProdFile addFile(ProdFile pf) {
        // Attributes are copied onto the entry, whether it is new or already existing, so the last
        // caller wins. An unrecognised overwrite option keeps the old value.
        ProdFile f = addFile(pf.getPath());
        if (f != null) {
            f.setChecksum(pf.getCksum());
            f.setSize(pf.getByteSize());
            f.setTime(pf.getModTime());
            f.setMode(pf.getMode());
            f.setSkipVerification(pf.getSkipVerification());
            f.setOverwriteOption(pf.getOverwriteOption());
            f.setCleanUp(pf.getCleanUp());
        }
        return f;
    }

    /**
     * Remove specified file.
     */
    public boolean removeFile(String file) {
        boolean ret = false;
        Object pf = null;

        if (m_fileTable != null) {
            pf = m_fileTable.remove(file);
        }

        if (pf != null) {
            ret = true;
        }
        return ret;
    }

    public class ProdFile implements Serializable {

        private MSIString mpf_path = null;
        private String mpf_cksum = null;
        private String mpf_size = null;
        private String mpf_mtime = null;
        private String mpf_mode = null;
        private String mpf_skipVerification = "FALSE";
        private String mpf_overwrite = null;
        private String mpf_cleanUp = "FALSE";

        public ProdFile(MSIString path) {
            mpf_path = path;
        }
        // Adding these methods expose prodfile data to a user module. So, keep this in mind if you have to add new stuff later.

        /*
         * Get path for the file.
         */
        public String getPath() {
            if (mpf_path != null) {
                return mpf_path.toString();
            }
            return "";
        }

        // Set size for the file
        public void setSize(String size) {
            mpf_size = size;
        }

        // Set checksum for the file
        public void setChecksum(String chksum) {
            mpf_cksum = chksum;
        }

        //Set local modification time for the file
        public void setTime(String time) {
            mpf_mtime = time;
        }

        //Set mode for the file
        public void setMode(String mode) {
            mpf_mode = mode;
        }

        // Set the file removal option
        public void setCleanUp(String removaloption) {
            mpf_cleanUp = removaloption;
        }

        // Get the file removal option
        public String getCleanUp() {
            return mpf_cleanUp;
        }

        // Set the file verification option
        public void setSkipVerification(String verificationoption) {
            mpf_skipVerification = verificationoption;
        }

        // Get the file verification option
        public String getSkipVerification() {
            return mpf_skipVerification;
        }

        /**
         * Check for default file verification.
         */
        public boolean SkipVerification() {
            if (mpf_skipVerification.compareToIgnoreCase("TRUE") != 0
                    && mpf_skipVerification.compareToIgnoreCase("T") != 0) {
                return false;
            }
            return true;
        }

        // Get checksum for the file.
        public String getCksum() {
            return mpf_cksum;
        }

        // Get string representation of size for the file.
        public String getByteSize() {
            if (mpf_size != null && mpf_size.length() > 0) {
                return mpf_size;
            }
            return "0";
        }

        // Get string representation of modified time in epoch time for the file
        public String getModTime() {
            return mpf_mtime;
        }

        // Get modified time in milliseconds (the stored value is in seconds),
        // or -1 if it is not a valid number
        public long getLongModTime() {
            long time = -1;
            if (validModTime(mpf_mtime)) {
                // Appending three zeros multiplies the seconds by 1000 without arithmetic. For
                // example, "1700" becomes 1700000 ms. validModTime only lets through strings made
                // entirely of digits, so the parse fails only on overflow.
                time = Long.parseLong(mpf_mtime + "000");
            }
            return time;
        }

        // Get modification mode of the file.
        public String getMode() {
            return mpf_mode;
        }

        // Set overwrite option
        public void setOverwriteOption(String overwrite) {
            // Any value other than null or the two recognised options is ignored and the previous
            // setting is kept.
            if (overwrite == null) {
                mpf_overwrite = null;
            } else if (overwrite.compareToIgnoreCase(WITH_NEWER) == 0
                    || overwrite.compareToIgnoreCase(RESTRICTED) == 0) {
                mpf_overwrite = overwrite;
            }
        }

        // Get overwrite option
        public String getOverwriteOption() {
            if (mpf_overwrite != null) {
                return mpf_overwrite;
            } else {
                return null;
            }
        }

        public boolean overWriteWithNewVersion() {
            if (mpf_overwrite != null
                    && mpf_overwrite.compareToIgnoreCase(WITH_NEWER) == 0) {
                return true;
            } else {
                return false;
            }
        }

        public boolean restrictedOverWrite() {
            if (mpf_overwrite != null
                    && mpf_overwrite.compareToIgnoreCase(RESTRICTED) == 0) {
                return true;
            } else {
                return false;
            }
        }

        // does application of overwrite option allow package file to overwrite
        // file from another package?
        public boolean okToOverwrite(ProdFile f) {
            // An invalid or missing time becomes -1, so a file without a time stamp is treated as
            // older than any file with a valid one.
            long thisDate = getLongModTime();
            long thatDate = f.getLongModTime();

            // true if the other file's time stamp is not older than this one's
            boolean thisMoreRecent = false;
            // Equal time stamps count as more recent, so a tie lets the overwrite proceed whenever
            // the time stamp decides the outcome.
            if (thatDate >= thisDate) {
                thisMoreRecent = true;
            }

            //  not specified on either this or that...ok to overwrite
            if (getOverwriteOption() == null && f.getOverwriteOption() == null) {
                return true;
            }
            //  not specified on this, but is on that...decided by time stamps
            if (getOverwriteOption() == null
                    && f.getOverwriteOption() != null) {
                return thisMoreRecent;
            }
            // if not specified on that, but is on this - decided by time stamps
            if (getOverwriteOption() != null
                    && f.getOverwriteOption() == null) {
                return thisMoreRecent;
            }
            // if specified as restricted on this and that
            // can't overwrite
            if (getOverwriteOption().compareToIgnoreCase(RESTRICTED) == 0
                    && f.getOverwriteOption().compareToIgnoreCase(RESTRICTED) == 0) {
                return false;
            }
            // if specified as withNewer on this and that
            // decided by time stamps
            if (getOverwriteOption().compareToIgnoreCase(WITH_NEWER) == 0
                    && f.getOverwriteOption().compareToIgnoreCase(WITH_NEWER) == 0) {

                return thisMoreRecent;
            }

            // if the options differ, decided by time stamps
            if (getOverwriteOption().compareToIgnoreCase(
                    f.getOverwriteOption()) != 0) {

                return thisMoreRecent;
            }
            // This is reached only when both options are equal ignoring case. The two cases above
            // have already handled that, so this return is effectively unreachable.
            return true;
        }

        /**
         * Verify file.
         *
         * @param root to directory.
         * @return true if verified, otherwise return false.
         */
        public boolean isVerified(String root, StringBuffer sb) {
            boolean verified = true;
            long cksum = 0;

            File f = new File(root, mpf_path.toString());
            // new File never returns null, so this branch is never taken.
            if (f == null) {
                verified = false;
                sb.append("ERROR: The file " + mpf_path + " is "
                        + "a null directory.");
            } else if (!f.exists()) {
                verified = false;
                sb.append("ERROR: The file " + mpf_path + " does "
                        + "not exist.");
            } else if (!f.isFile()) {
                verified = false;
                sb.append("ERROR: The path " + mpf_path + " is "
                        + "not a file.");
            } else if (f.length() != Long.parseLong(getByteSize())) {
                verified = false;
                sb.append("ERROR: The expected size of the file:" + mpf_path
                        + " is " + mpf_size
                        + ", the actual size is " + f.length());
            } else {
                try {
                    cksum = VerifyEngine.getCheckSum(f);
                } catch (IOException ie) {
                    sb.append("ERROR: Reading the checksum "
                            + "value for the file:" + mpf_path + ". "
                            + ie.getMessage());
                    return false;
                } catch (SecurityException se) {
                    sb.append("ERROR: Unable to get the checksum "
                            + "for the file " + mpf_path + ". "
                            + se.getMessage());
                    return false;
                }

                // A null or non-numeric checksum string throws here, not reported through sb.
                if (cksum != Long.parseLong(mpf_cksum)) {
                    verified = false;
                    sb.append("ERROR: The expected checksum of the file:"
                            + mpf_path + " is " + mpf_cksum
                            + ", the actual checksum is " + cksum);
                }
            }
            return verified;
        }

        public void freeResources() {
            mpf_path = null;
            mpf_cksum = null;
            mpf_size = null;
            mpf_mtime = null;
        }
    } // end ProdFile

    /*------------------
      Links handling...
    -------------------*/
    /**
     * Adds a link to the package.
     *
     * @param source source path of link without link name.
     * @param target link name.
     */
    // creates a ProdLink and adds it to a hash table of other ProdLinks
    public void addLink(String source, String target) {
        if (m_linkTable == null) {
            m_linkTable = new Hashtable();
        }

        // mark data as loaded so a full data load is not done again
        m_dataLoaded = true;

        ProdLink pl = null;
        // Links are keyed by target, so a second source for the same target is ignored and the
        // first one is kept.
        pl = (ProdLink) m_linkTable.get(target);
        if (pl == null) {
            pl = new ProdLink(source, new MSIString(target));
            // info for this link is stored in m_linkTable,
            // keyed by the link target.
            m_linkTable.put(target, pl);
        }
    }

    /**
     * Remove specified link.
     */
    public boolean removeLink(String link) {
        boolean ret = false;
        Object pl = null;

        if (m_linkTable != null) {
            pl = m_linkTable.remove(link);
        }

        if (pl != null) {
            ret = true;
        }
        return ret;
    }

    public class ProdLink implements Serializable {

        private String m_source = null;
        private MSIString m_target = null;

        public ProdLink(String source, MSIString target) {
            m_source = source;
            m_target = target;
        }

        /**
         * Get link source path.
         *
         * @return String m_source
         */
        public String getLinkSource() {
            return m_source;
        }

        /**
         * Get link target path.
         *
         * @return String m_target.toString()
         */
        public String getLinkTarget() {
            return m_target.toString();
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }

            if (!(o instanceof ProdLink)) {
                return false;
            }

            ProdLink pl = (ProdLink) o;
            // The source is compared case sensitively, while the target follows the platform rule.
            return m_source.equals(pl.m_source)
                    && m_target.equals(pl.m_target);
        }

        public int hashCode() {
            int hash = 7;
            int hashUsed = 17;

            return hashUsed * (hashUsed * hash + m_source.hashCode())
                    + m_target.hashCode();
        }

        public String toString() {
            return "source: " + m_source + ", target: " + m_target;
        }

        public void freeResources() {
            m_source = null;
            m_target = null;
        }
    } // end class ProdLink

    /*------------------
      Scripts handling...
    -------------------*/
    /**
     * Adds an install script to the package.
     *
     * @param file install script path.
     */
    public InstallScript addScript(String file) {
        if (m_scriptList == null) {
            m_scriptList = new ArrayList();
        }

        m_dataLoaded = true;
        m_scriptsLoaded = true;

        InstallScript is = null;
        MSIString file_p = new MSIString(file);

        // check if script exists in list before inserting into list so that
        // each script path is only listed once

        int s_count = m_scriptList.size();
        for (int i = 0; i < s_count; i++) {
            is = (InstallScript) m_scriptList.get(i);
            // Paths are matched with MSIString ordering, so on Windows paths that differ only in
            // case count as the same script.
            if (is.mis_path.compareTo(file_p) == 0) {
                // already exists in list so return it
                return is;
            }
        }

        // did not already exist in list so add it now
        is = new InstallScript(file_p);
        m_scriptList.add(is);
        return is;
    }

    public InstallScript addScript(InstallScript pis) {
        InstallScript is = addScript(pis.getPath());
        if (is != null) {
            is.setChecksum(pis.getCksum());
            is.setSize(pis.getByteSize());
            is.setTime(pis.getModTime());
            is.setType(pis.getType());
            is.setExtension(pis.getExtension());
            is.setMode(pis.getMode());
            is.setMgchome(pis.getMgchome());
            is.setRunAlways(pis.getRunAlways());
            is.setExectionOrder(pis.getExecutionOrder());
            is.setSilentCmdLine(pis.getSilentCmdLine());
            is.setExtraCmdLine(pis.getExtraCmdLine());
            is.setID(pis.getID());
            is.setOverwriteOption(pis.getOverwriteOption());
            // The copy starts out as "FALSE", so only a true value is copied. A false source
            // leaves any earlier true on an existing script unchanged.
            if (pis.SkipVerification()) // only set if it is true
            {
                is.setSkipVerification(pis.getSkipVerification());
            }
            is.setCleanUp(pis.getCleanUp());
        }
        return is;
    }

    /**
     * Remove specified script.
     */
    public boolean removeScript(String file) {
        if (m_scriptList == null) {
            return false;
        }

        MSIString file_p = new MSIString(file);

        InstallScript is = null;

        int s_count = m_scriptList.size();
        for (int i = 0; i < s_count; i++) {
            is = (InstallScript) m_scriptList.get(i);
            if (is.mis_path.compareTo(file_p) == 0) {
                // found in list, so remove and return
                m_scriptList.remove(i);
                return true;
            }
        }

        return false;
    }

    public class InstallScript implements Serializable, Comparable {

        private static final String BASE_SCRIPT = "base_post_install_script";
        private static final String RUN_LAST = "last";
        private static final String RUN_NORMAL = "normal";
        private MSIString mis_path = null;
        private String mis_cksum = null;
        private String mis_size = null;
        private String mis_mtime = null;
        private String mis_type = null;
        private String mis_extension = null;
        private String mis_mode = null;
        private String mis_mgchome = null;
        private String mis_order = RUN_NORMAL;
        private String mis_runAlways = null;
        private String mis_silentCmdLine = null;
        private String mis_extraCmdLine = null;
        private String mis_id = null;
        private String mis_overwrite = null;
        private String mis_skipVerification = "FALSE";
        private String mis_cleanUp = "FALSE";

        public InstallScript(MSIString path) {
            mis_path = path;
            // the base post install script always runs last; compare the
            // file name without directory and extension
            String script = path.toString();
            // The base name is found by cutting at the last platform separator and then at the
            // first dot. For example, "dir/base_post_install_script.sh" becomes
            // "base_post_install_script", which is forced to run last. setExectionOrder can still
            // override this later.
            int index = script.lastIndexOf(File.separatorChar);
            if (index >= 0) {
                script = script.substring(index + 1, script.length());
            }
            index = script.indexOf('.');
            if (index >= 0) {
                script = script.substring(0, index);
            }
            if (script.compareToIgnoreCase(BASE_SCRIPT) == 0) {
                mis_order = RUN_LAST;
            }
        }
        // Adding these methods expose EngPackage's InstallScript data
        // to a user module.
        //     So, keep this in mind if you have to add new stuff later.

        public void setCleanUp(String clean) {
            mis_cleanUp = clean;
        }

        public String getCleanUp() {
            return mis_cleanUp;
        }

        public void setSkipVerification(String s) {
            mis_skipVerification = s;
        }

        public String getSkipVerification() {
            return mis_skipVerification;
        }

        public boolean SkipVerification() {
            if (mis_skipVerification.compareToIgnoreCase("TRUE") != 0
                    && mis_skipVerification.compareToIgnoreCase("T") != 0) {
                return false;
            }
            return true;
        }

        public void setSize(String size) {
            mis_size = size;
        }

        public void setChecksum(String chksum) {
            mis_cksum = chksum;
        }

        public void setTime(String time) {
            mis_mtime = time;
        }

        public void setType(String type) {
            mis_type = type;
        }

        public void setExtension(String ext) {
            mis_extension = ext;
        }

        public void setMode(String mode) {
            mis_mode = mode;
        }

        public void setExectionOrder(String order) {
            mis_order = order;
        }

        public void setRunAlways(String run) {
            mis_runAlways = run;
        }

        public void setMgchome(String mh) {
            mis_mgchome = mh;
        }

        public void setID(String script_id) {
            mis_id = script_id;
        }

        public String getID() {
            return mis_id;
        }

        public String getMgchome() {
            return mis_mgchome;
        }

        public void setOverwriteOption(String overwrite) {
            if (overwrite == null) {
                mis_overwrite = null;
            } else if (overwrite.compareToIgnoreCase(WITH_NEWER) == 0
                    || overwrite.compareToIgnoreCase(RESTRICTED) == 0) {
                mis_overwrite = overwrite;
            }
        }

        public String getOverwriteOption() {
            return mis_overwrite;
        }

        public boolean overWriteWithNewerVersion() {
            if (mis_overwrite != null
                    && mis_overwrite.compareToIgnoreCase(WITH_NEWER) == 0) {
                return true;
            } else {
                return false;
            }
        }

        public boolean restrictedOverWrite() {
            if (mis_overwrite != null
                    && mis_overwrite.compareToIgnoreCase(RESTRICTED) == 0) {
                return true;
            } else {
                return false;
            }
        }

        // does application of overwrite option allow package script to overwrite
        // script from another package?
        public boolean okToOverwrite(InstallScript f) {
            long thisDate = getLongModTime();
            long thatDate = f.getLongModTime();

            // true if the other script's time stamp is not older than this one's
            boolean thisMoreRecent = false;
            if (thatDate >= thisDate) {
                thisMoreRecent = true;
            }

            //  not specified on either this or that...ok to overwrite
            if (getOverwriteOption() == null && f.getOverwriteOption() == null) {
                return true;
            }
            //  not specified on this, but is on that...decided by time stamps
            if (getOverwriteOption() == null
                    && f.getOverwriteOption() != null) {
                return thisMoreRecent;
            }
            // if not specified on that, but is on this - decided by time stamps
            if (getOverwriteOption() != null
                    && f.getOverwriteOption() == null) {
                return thisMoreRecent;
            }
            // if specified as restricted on this and that
            // can't overwrite
            if (getOverwriteOption().compareToIgnoreCase(RESTRICTED) == 0
                    && f.getOverwriteOption().compareToIgnoreCase(RESTRICTED) == 0) {
                return false;
            }
            // if specified as withNewer on this and that
            // decided by time stamps
            if (getOverwriteOption().compareToIgnoreCase(WITH_NEWER) == 0
                    && f.getOverwriteOption().compareToIgnoreCase(WITH_NEWER) == 0) {
                return thisMoreRecent;
            }

            // if the options differ, decided by time stamps
            if (getOverwriteOption().compareToIgnoreCase(
                    f.getOverwriteOption()) != 0) {
                return thisMoreRecent;
            }
            return true;
        }

        /**
         * Determine if this script needs to be run at installation of any product
         * that interacts with EngPackage.
         * <p>
         * A script may need to run if one of the products was not marked for
         * installation, but other products were.
         * @return true if script runs every time the package is installed
         * or false otherwise.
         */
        public boolean runAlways() {
            // A null or any value other than "false" means run always, so scripts run every time
            // unless they explicitly say "false".
            if (mis_runAlways == null
                    || mis_runAlways.compareToIgnoreCase("false") != 0) {
                return true;
            }
            return false;
        }

        public String getExecutionOrder() {
            return mis_order;
        }

        public void setSilentCmdLine(String cmd) {
            mis_silentCmdLine = cmd;
        }

        public String getSilentCmdLine() {
            return mis_silentCmdLine;
        }

        public void setExtraCmdLine(String cmd) {
            mis_extraCmdLine = cmd;
        }

        public String getExtraCmdLine() {
            return mis_extraCmdLine;
        }

        public String getPath() {
            return mis_path.toString();
        }

        public String getPreScriptInstallPath(Repository repository, PackagePtr packagePtr, boolean useLegacyLayout) {
            String releasePath;
            StringBuffer pathBuffer = new StringBuffer();

            String repPath = repository.getRepositoryPath();
            // for a target repository, use the target repository path for the package type
            if (repository instanceof TargetRepository && EngineInfo.m_targetRepos.get(0) != null) {
                repPath = EngineInfo.getTargetRepositoryPath(packagePtr.getType());
            }

            // use the versioned root path structure if we were told to use the legacy
            // layout or the metadata version is 3
            if (useLegacyLayout == true || repository.getMetadataVersion().equals("3")) {
                releasePath = repPath + File.separator
                        + "_prescript";

                releasePath = EngineHelper.getInstance().h_createVCORootPath(releasePath, packagePtr);
                pathBuffer.append(releasePath);
                pathBuffer.append(File.separator);
                pathBuffer.append(packagePtr.getID().getName());
                pathBuffer.append(File.separator);
                pathBuffer.append(mis_path.toString()); // append script path
            } // otherwise the script lies directly under the prescript directory
            else {
                pathBuffer.append(repPath);
                pathBuffer.append(File.separator);
                pathBuffer.append("_prescript");
                pathBuffer.append(File.separator);
                pathBuffer.append(mis_path.toString()); // append script path
            }

            return pathBuffer.toString();
        }

        public String getCksum() {
            return mis_cksum;
        }

        public String getByteSize() {
            if (mis_size != null && mis_size.length() > 0) {
                return mis_size;
            }
            return "0";
        }

        public String getModTime() {
            return mis_mtime;
        }

        // Get modified time in milliseconds (the stored value is in seconds),
        // or -1 if it is not a valid number
        public long getLongModTime() {
            long time = -1;
            if (validModTime(mis_mtime)) {
                time = Long.parseLong(mis_mtime + "000");
            }
            return time;
        }

        public String getType() {
            return mis_type;
        }

        public String getExtension() {
            return mis_extension;
        }

        /**
         * A "vbs" extension only counts on Windows. Elsewhere such a script is neither VB nor
         * shell.
         */
        public boolean isVBScript() {
            if (mis_extension != null
                    && mis_extension.compareToIgnoreCase("vbs") == 0
                    && Install.isWindowsOS()) {
                return true;
            }
            return false;
        }

        /**
         * No extension, or an empty one, is treated as a shell script.
         */
        public boolean isShellScript() {
            if (mis_extension == null) {
                return true;
            }
            if (mis_extension.compareToIgnoreCase("") == 0) {
                return true;
            }
            if (mis_extension.compareToIgnoreCase("sh") == 0) {
                return true;
            }
            if (mis_extension.compareToIgnoreCase("ksh") == 0) {
                return true;
            }
            if (mis_extension.compareToIgnoreCase("csh") == 0) {
                return true;
            }
            if (mis_extension.compareToIgnoreCase("mwe_sh") == 0) {
                return true;
            }
            if (mis_extension.compareToIgnoreCase("mks_sh") == 0) {
                return true;
            }
            return false;
        }

        public String getMode() {
            return mis_mode;
        }

        public boolean runLast() {
            if (getExecutionOrder().compareToIgnoreCase(RUN_LAST) == 0) {
                return true;
            }
            return false;
        }

        /**
         * Verify script.
         *
         * @param root to directory.
         * @return true if verified, otherwise return false.
         */
        public boolean isVerified(String root, StringBuffer sb) {
            boolean verified = true;
            long cksum = 0;
            File f = new File(root, mis_path.toString());

            if (f == null) {
                verified = false;
                sb.append("ERROR: The file " + mis_path + " is "
                        + "a null directory.");
            } else if (!f.exists()) {
                verified = false;
                sb.append("ERROR: The file " + mis_path + " does "
                        + "not exist.");
            } else if (!f.isFile()) {
                verified = false;
                sb.append("ERROR: The path " + mis_path + " is "
                        + "not a file.");
            } else if (f.length() != Long.parseLong(getByteSize())) {
                verified = false;
                sb.append("ERROR: The expected size of the file:" + mis_path
                        + " is " + mis_size
                        + ", the actual size is " + f.length());
            } else {
                try {
                    cksum = VerifyEngine.getCheckSum(f);
                } catch (IOException ie) {
                    sb.append("ERROR: Reading the checksum "
                            + "value for the file:" + mis_path + ". "
                            + ie.getMessage());
                    return false;
                } catch (SecurityException se) {
                    sb.append("ERROR: Unable to get the checksum "
                            + "for the file " + mis_path + ". "
                            + se.getMessage());
                    return false;
                }

                if (cksum != Long.parseLong(mis_cksum)) {
                    verified = false;
                    sb.append("ERROR: The expected checksum of the file:"
                            + mis_path + " is " + mis_cksum
                            + ", the actual checksum is " + cksum);
                }
            }
            return verified;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof InstallScript)) {
                return false;
            }

            InstallScript is = (InstallScript) o;
            return mis_path.equals(is.mis_path);
        }

        public int hashCode() {
            return mis_path.hashCode();
        }

        /**
         * This throws ClassCastException for anything that is not an InstallScript. On Windows the
         * ordering ignores case, which keeps it consistent with equals.
         */
        public int compareTo(Object o) {
            int compareResult = 0;
            InstallScript is = (InstallScript) o;
            compareResult = mis_path.compareTo(is.mis_path);
            return compareResult;
        }

        public void freeResources() {
            mis_path = null;
            mis_cksum = null;
            mis_size = null;
            mis_mtime = null;
            mis_type = null;
            mis_extension = null;
            mis_runAlways = null;
            // mis_order becomes null, so runLast() throws a NullPointerException if it is called
            // after this.
            mis_order = null;
            mis_silentCmdLine = null;
            mis_extraCmdLine = null;
        }

        public String getRunAlways() {
            return mis_runAlways;
        }
    }  // end class InstallScript

    /**
     * Allows for multiple references to a package because it is in
     * multiple products.
     *
     * @param select true: selects the package, false: un-selects the package.
     */
    public void select(boolean select) {
        if (select == true) {
            // This counts how many products currently select the package. Deselecting below zero
            // is clamped, so extra deselects do no harm.
            ++m_refCount;
        } else {
            --m_refCount;
            if (m_refCount <= 0) {
                m_refCount = 0;
            }
        }
    }

    /**
     * Return true if package is selected
     */
    public boolean isSelected() {
        return m_refCount > 0;
    }

    /**
     * Calculate the package's size in bytes.
     */
    public long calcByteSize() {
        long size = 0;

        // see if we can get this info from the package sizes table
        if (m_packageSizes != null) {
            // A table value counts as a hit only when it is non-zero. calculateRequiredSize(1)
            // returns kilobytes, so the result is multiplied by 1024 to get bytes; for example, a
            // stored 12 gives 12288 bytes.
            long otherMethodCalculatedSize = calculateRequiredSize(1);
            if (otherMethodCalculatedSize != 0) {
                return otherMethodCalculatedSize * 1024; // convert to bytes and return
            }
        }

        InstallScript is;
        // This fallback adds raw file bytes without rounding to blocks. Only post-install scripts
        // are counted here, while calculateRequiredSize counts every script.
        if (m_fileTable != null) {
            Enumeration efiles = m_fileTable.elements();
            ProdFile f;
            while (efiles.hasMoreElements()) {
                f = (ProdFile) efiles.nextElement();
                size += Long.parseLong(f.getByteSize());
            }
        }
        // add the sizes of the post install scripts
        if (m_scriptList != null) {
            for (int i = m_scriptList.size() - 1; i >= 0; i--) {
                is = (InstallScript) m_scriptList.get(i);
                if (is.getType().compareTo(POST_INSTALL_SCRIPT_TYPE) == 0) {
                    size += Long.parseLong(is.getByteSize());
                }
            }
        }

        // Each directory and each link adds one byte to the total.
        size += getDirCount();
        size += getLinkCount();

        return size;
    }

    /**
     * Get the byte size for this package based on the block size.
     *
     * @param blockSize the block size.
     * @return required byte size.
     */
    public long getRequiredSize(int blockSize) {
        // Zero means "not set", so the first call calculates and caches the value. After that,
        // later calls with a different blockSize get the cached value and not a new calculation. A
        // setSize("0") or a size string that fails to parse also leads back to calculation here.
        if (m_requiredSize == 0) {
            m_requiredSize = calculateRequiredSize(blockSize);
        }
        return m_requiredSize;
    }

    /**
     * Free up resources held by this package object.
     */
    public void freeResources() {
        // removeMsgListeners is a no-op here, but it still runs first.
        removeMsgListeners();

        // free up <ProdDir>, <ProdFile>, and <ProdLink> objects
        unloadData();

        InstallScript is = null;

        // free up <InstallScript> objects
        if (m_scriptList != null) {
            // The loop goes backwards so that remove(i) does not shift indexes that have not been
            // visited yet.
            for (int i = m_scriptList.size() - 1; i >= 0; i--) {
                is = (InstallScript) m_scriptList.get(i);
                m_scriptList.remove(i);
                is.freeResources();
                is = null;
            }
        }
        m_scriptsLoaded = false;

        // After this, getType() reports UNDEFINED_TYPE and isDocType() is false.
        m_type = null;
    }

    public void removeMsgListeners() {
    }

    /**
     * Get the size on disk for the package.
     *
     * @return size on disk.
     */
    public long getSizeOnDisk() {
        return m_sizeOnDisk;
    }

    /**
     * Set the size on disk for the package.
     *
     * @param size the size on disk.
     */
    public void setSizeOnDisk(long size) {
        m_sizeOnDisk = size;
    }

    /**
     * Add a package size for a particular block size.
     *
     * @param blocksize the block size.
     * @param size the package size.
     */
    public void addPackageSize(int blocksize, long size) {
        if (m_packageSizes == null) {
            m_packageSizes = new Hashtable();
        }

        m_packageSizes.put(new Integer(blocksize), new Long(size));
    }

    /**
     * Calculate package sizes for the different block sizes.
     */
    public void calculatePackageSizes() {
        // initialize the block sizes list
        initializePackageSizesList();

        Integer blockSize;
        // The put() calls in this loop only replace values under keys that already exist, so the
        // key set does not change while it is being enumerated. This call must come after
        // initializePackageSizesList(), which resets every entry to 0; otherwise
        // calculateRequiredSize would just return the stored values.
        Enumeration enums = m_packageSizes.keys();
        while (enums.hasMoreElements()) {
            blockSize = (Integer) enums.nextElement();
            // Each value is in kilobytes for its block size and is never 0 (the minimum is 1)
            // whenever there are files or scripts.
            m_packageSizes.put(blockSize, new Long(calculateRequiredSize(blockSize.intValue())));
        }
    }

    /**
     * Retrieve the package size for the given block size.
     *
     * @param blockSize the block size in bytes.
     * @return stored package size, or 0 if none is stored.
     */
    public long getPackageSize(int blockSize) {
        Integer key = new Integer(blockSize);
        if (m_packageSizes == null || !m_packageSizes.containsKey(key)) {
            return 0;
        }

        return ((Long) m_packageSizes.get(key)).longValue();
    }

    /**
     * Initialize package sizes list.
     */
    private void initializePackageSizesList() {
        // initialize with default block sizes
        m_packageSizes = new Hashtable(17);
        m_packageSizes.put(new Integer(1), new Long(0));
        m_packageSizes.put(new Integer(512), new Long(0));
        m_packageSizes.put(new Integer(1024), new Long(0));
        m_packageSizes.put(new Integer(2048), new Long(0));
        m_packageSizes.put(new Integer(4096), new Long(0));
        m_packageSizes.put(new Integer(8192), new Long(0));
        m_packageSizes.put(new Integer(16384), new Long(0));
        m_packageSizes.put(new Integer(32768), new Long(0));
        m_packageSizes.put(new Integer(65536), new Long(0)); // 64k
    }

    /**
     * Calculate the size in kilobytes based on the given block size.
     *
     * @param block_size block size.
     */
    private long calculateRequiredSize(int block_size) {

        // A block size of zero is allowed past this check. In the loops below, zero leaves
        // blocks_needed at 0, so every file adds nothing and the result becomes the minimum of 1.
        if (block_size < 0) {
            return 0;
        } // just a safety check

        // see if we can get this info from the package sizes table
        if (m_packageSizes != null) {
            // The table holds the value 0 for block sizes that are seeded but not yet calculated,
            // so zero is treated as absent and the size is computed from the files.
            long size = getPackageSize(block_size);
            if (size != 0) {
                return size;
            }
        }

        long size = 0;
        double actual_data_size = 0;
        Double tmp_data_size = null;
        long blocks_needed = 0;
        long actual_file_size = 0;
        InstallScript is = null;

        // calling this function when there are no files and no scripts
        // just doesn't make any sense:
        if (m_fileTable == null && m_scriptList == null) {
            return 0;
        }

        // size--------------------------------------------------------------
        if (m_fileTable != null) {
            // do files
            Enumeration efiles = m_fileTable.elements();
            ProdFile f;
            while (efiles.hasMoreElements()) {
                f = (ProdFile) efiles.nextElement();
                blocks_needed = 0;
                actual_file_size = Long.parseLong(f.getByteSize());
                // how many block_size blocks needed for f?
                if (block_size != 0) {
                    // This is ceiling division. For example, a 1000 byte file with a block size of
                    // 512 needs 1 block plus 1 for the remainder of 488, which is 2 blocks and
                    // 1024 bytes on disk.
                    blocks_needed = actual_file_size / block_size;
                    if ((actual_file_size % block_size) > 0) {
                        ++blocks_needed;
                    }
                }
                // what is the real size on the disk of f rounded up to
                //   next block_size?
                actual_data_size += blocks_needed * block_size;
            }
        }

        if (m_scriptList != null) {
            // do scripts
            Iterator i = m_scriptList.iterator();
            while (i.hasNext()) {
                is = (InstallScript) i.next();
                blocks_needed = 0;
                actual_file_size = Long.parseLong(is.getByteSize());
                // how many block_size blocks needed for is?
                if (block_size != 0) {
                    blocks_needed = actual_file_size / block_size;
                    if ((actual_file_size % block_size) > 0) {
                        ++blocks_needed;
                    }
                }
                // what is the real size on the disk of is rounded up to
                //   next block_size?
                actual_data_size += blocks_needed * block_size;
            }
        }

        // The on-disk bytes are turned into kilobytes and truncated. For example, 1536 bytes gives
        // 1.5, which becomes 1, and any total under 1024 bytes gives 0 before the floor below
        // raises it to 1.
        tmp_data_size = new Double(actual_data_size / 1024.0);
        size = tmp_data_size.longValue();
        // let's not get rounded to zero
        if (size == 0) {
            size = 1;
        }
        return size;
    }

    /**
     * Set the table of package sizes keyed by block size.
     *
     * @param packageSizes package sizes keyed by block size
     */
    public void setPackageSizes(Hashtable packageSizes) {
        m_packageSizes = packageSizes;
    }

    /**
     * Get the table of package sizes keyed by block size.
     *
     * @return package sizes keyed by block size
     */
    public Hashtable getPackageSizes() {
        return m_packageSizes;
    }

    /**
     * Load package metadata. This will load EngPackage data into memory.
     */
    public void loadData(PackagePtr optionalRef) {
        if (m_dataLoaded == false) {
            // The request is sent only while m_dataLoaded is false, so partial adds or
            // setDeletePkg block it.
            ENGLoadPackagesMsg lpm = new ENGLoadPackagesMsg(m_release, optionalRef,
                    false, true);
            CPMessageBroker.sendMessage(lpm);
        }
    }

    /**
     * Loads package script items.  This is used whenever a script needs to be executed
     * for a given package type yet the PackagePtr does not have all meta data loaded.
     */
    public void loadScriptDataOnly(PackagePtr optionalRef) {

        if (m_dataLoaded == false) {
            // This saved value is always false inside this branch. The restore undoes the
            // m_dataLoaded = true that addScript sets while the scripts are being loaded, so a
            // later loadData still does a full load.
            boolean oldDataLoaded = m_dataLoaded;

            // Once scripts are loaded, nothing is requested again.
            if (m_scriptsLoaded == false) {
                // request loading of the script data only
                ENGLoadPackagesMsg lpm = new ENGLoadPackagesMsg(m_release, optionalRef,
                        true, true);
                CPMessageBroker.sendMessage(lpm);
            }
            // We don't really want m_dataLoaded to be set here; we only wanted to
            // load data scripts only.  Therefore, unset its value if necessary.
            m_dataLoaded = oldDataLoaded;
        }
    }

    public boolean isDataLoaded() {
        return m_dataLoaded;
    }

    /**
     * Marks this package for deletion, dropping its data and marking it as
     * fully loaded.
     */
    public void setDeletePkg() {

        // we want this package set for deletion and fully loaded so that
        // all code that use it can just use it without go back to the engine

        // release directories, files and links
        unloadData();

        InstallScript is = null;

        // free up <InstallScript> objects
        if (m_scriptList != null) {
            for (int i = m_scriptList.size() - 1; i >= 0; i--) {
                is = (InstallScript) m_scriptList.get(i);
                m_scriptList.remove(i);
                is.freeResources();
                is = null;
            }
        }
        // The package is marked as loaded with empty contents so that later loadData calls send
        // nothing and users see an empty package.
        m_scriptsLoaded = true;
        m_dataLoaded = true;
        m_setForDelete = true;
    }

    public boolean equals(Object o) {
        Object objCast = null;

        if (o == this) {
            return true;
        }

        if (o instanceof EngPackage) {
            objCast = (EngPackage) o;
        } else {
            return false;
        }

        EngPackage ep1 = (EngPackage) objCast;
        // A null release or name throws here, and in hashCode.
        return m_repoType == ep1.m_repoType
                && m_release.equals(ep1.m_release)
                && m_pkgName.equals(ep1.m_pkgName);
    }

    public int hashCode() {
        int hash = 7;
        int hashUsed = 17;

        // This nests the three fields with multiplier 17 and keeps the hash in line with equals.
        return hashUsed
                * (hashUsed * (hashUsed * hash + m_repoType)
                + m_release.hashCode()) + m_pkgName.hashCode();

    }
}
