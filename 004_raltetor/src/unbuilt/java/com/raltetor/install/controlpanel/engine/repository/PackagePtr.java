package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.SMGetScriptListMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 * A package as described by a related Atomic structure.
 *
 * This class contains data and methods that operate on that data for
 * an EngPackage associated with an Atomic structure.
 *
 */
public class PackagePtr implements SMGetScriptListMsg.Listener,
                                   Serializable {
    /**
     * The id that uniquely identifies an Atomic structure within a Release.
     */
    public static class PackagePtrID implements Serializable {
        /**
         * String representing empty name, root or vco
         */
        public static String BLANKS = "";

        /** name identifier of the Atomic structure */
        private String m_name = null;

        /**
         * Root directory on the host machine to install this package into;
         * often empty (which means the default root)
         */
        private String m_root = null;

        /** VCO in which the Atomic resides */
        private String m_vco = null;

        /**
         * Constructor
         * @param name The name identifier of the Atomic structure
         * @param root The path to the directory where the package is installed
         * on the target host
         * @param vco The VCO in which the package is stored
         */
        public PackagePtrID(String name, String root, String vco) {
            // Null parts become blanks so that equals, compareTo and hashCode never see null; a
            // null root or vco therefore matches an empty one.
            if (name == null)
                m_name = new String(BLANKS);
            else
                m_name = name;

            if (root == null)
                m_root = new String(BLANKS);
            else
                m_root = root;

            if (vco == null)
                m_vco = new String(BLANKS);
            else
                m_vco = vco;
        }

        /**
         * Constructor
         * @param copyID The PackagePtrID to copy
         */
        public PackagePtrID(PackagePtrID copyID) {
            // Copies the three fields as they stand, so an id already holding blanks stays blank,
            // and a later setVCO on either id does not affect the other.
            this(copyID.m_name, copyID.m_root, copyID.m_vco);
        }

        public String getName() { return m_name; }
        public String getRoot() { return m_root; }
        public String getVCO() { return m_vco; }

        /**
         * Only the VCO is upper-cased, and only when set here; the constructor keeps the case it
         * is given, so "abc" passed in does not equal an id set to "ABC" later.
         */
        public void setVCO(String v) { if (v != null) m_vco = v.toUpperCase(Locale.ENGLISH); }

        /**
         * An id also compares equal to a PackagePtr that carries an equal id, so lists of ids and
         * of PackagePtrs can be searched with either kind.
         */
        public boolean equals(Object obj) {
            PackagePtrID id;
            if (obj == this) return true;

            if (obj instanceof PackagePtrID)
                id = (PackagePtrID) obj;
            else if (obj instanceof PackagePtr)
                id = ((PackagePtr) obj).getID();
            else
                return false;

            // Comparison is exact and case-sensitive on all three fields; two ids differing only
            // in root are different packages.
            return (0 == m_name.compareTo(id.m_name) &&
                    0 == m_root.compareTo(id.m_root) &&
                    0 == m_vco.compareTo(id.m_vco));
        }

        /**
         * Uses the same three fields as equals, so equal ids hash equal; after freeResources this
         * throws because the fields are null.
         */
        public int hashCode() {
            int result = 7;
            result = 17 * result + m_name.hashCode();
            result = 17 * result + m_root.hashCode();
            result = 17 * result + m_vco.hashCode();
            return result;
        }

        public String toString() {
            return new String(getName());
        }

        /**
         * After this the id must not be compared or hashed, since equals and hashCode dereference
         * the fields.
         */
        public void freeResources() {
            m_name = null;
            m_root = null;
            m_vco = null;
        }
    } // end class PackagePtrID definition

    private EngPackage m_pkg = null;
    private boolean m_applyRoot; // default false.

    private boolean m_deleteMe = false;
    private boolean m_preExists = false;
    private String m_ADL_SUB_DIR = null; // e.g.: "docs" for Doc packages or "docs/english"

    private PackagePtrID m_id = null;

    private int m_refCount = 0;
    private boolean m_refCount_decremented = false;
    private boolean shared = false;

    /** The package type of this package does not match that of the repository */
    public boolean pkgTypeMismatch = false;

    /**
     * Constructor
     * @param name PackagePtr name.
     * @param root The installation root.
     * @param vco The VCO specified in the PackagePtr.
     * @param pkg  The EngPackage associated with the PackagePtr.
    */
    public PackagePtr(String name, String root, String vco,
                      EngPackage pkg) {
        // pkg may be null; isEmpty, loadData, getMedia and the script listener guard for it, but
        // most delegating getters do not.
        m_pkg = pkg;
        m_id = new PackagePtrID(name, root, vco);

        // Registering here means every PackagePtr answers script list requests until freeResources
        // or removeMsgListeners is called.
        CPMessageBroker.addMsgListener(SMGetScriptListMsg.getInstance(),
                                       this);
    }

    public EngPackage getPackage() { return m_pkg; }

    /**
     * Returns true if this package is empty, meaning that it has
     * no files, links, or directories associated with it.
     */
    public boolean isEmpty() {
        if (m_pkg == null)
            return true;

        return m_pkg.isEmpty();
    }

    /**
     * Returns the id.
     */
    public PackagePtrID getID() {
        if (m_id == null) {
            return null;
        }
        return m_id;
    }

    public int getFileCount() { return m_pkg.getFileCount(); }

    public String getVersion() { return m_pkg.getVersion(); }
    public void setVersion(String v) { m_pkg.setVersion(v); }

    public int getScriptCount() { return m_pkg.getScriptCount(); }
    public EngPackage.InstallScript getScript(int scriptId) {
        return m_pkg.getScript(scriptId);
    }
    public EngPackage.InstallScript getScript(EngPackage.InstallScript script) {
        return m_pkg.getScript(script);
    }

    public int getDirCount() { return m_pkg.getDirCount();}
    public int getLinkCount() { return m_pkg.getLinkCount(); }

    public Hashtable getFileTable() { return m_pkg.getFileTable(); }
    public Hashtable getLinkTable() { return m_pkg.getLinkTable(); }
    public Hashtable getDirTable() { return m_pkg.getDirTable(); }
    public ArrayList getScriptList() { return m_pkg.getScriptList(); }
    public String getType() { return m_pkg.getType(); }
    public String getVerifyBeforeRemove() { return m_pkg.getVerifyBeforeRemove(); }

    public boolean isDocType() {
        if(m_pkg.isDocType())
            return true;
        else
            return false;
    }

    public void set_ADLsubdir(String dir){
        this.m_ADL_SUB_DIR = dir;
    }

    public String get_ADLsubdir() {return m_ADL_SUB_DIR;}

    public String getName() { return m_id.getName(); }

    public String getRoot() { return m_id.getRoot(); }

    /**
     * Writes the root directly, bypassing the null-to-blank rule; a null set here breaks equals
     * and hashCode for this id.
     */
    public void setRoot(String s) { m_id.m_root = s; }

    public void setApplyRoot(boolean t) { m_applyRoot = t; }

    public boolean useRoot() { return m_applyRoot; }

    public String getReleasePath() { return m_pkg.getReleasePath(); }

    public String getVCO() { return m_id.getVCO(); }

    public void setVCO(String v) { m_id.setVCO(v); }

    public void setType(String s) { m_pkg.setType(s); }

    public void setVerifyBeforeRemove(String s) {
        m_pkg.setVerifyBeforeRemove(s);
    }

    public void setSize(String num) { m_pkg.setSize(num); }
    public void setSize(long num) { m_pkg.setSize(num); }

    public void unloadData() {
        if (m_pkg != null)
            m_pkg.unloadData();
    }

    public void loadData() {
        if (m_pkg != null)
            m_pkg.loadData(this);
    }

    public void loadScriptDataOnly() {
        if (m_pkg != null)
            m_pkg.loadScriptDataOnly(this);
    }

    public void setDeletePkg() {
        if (m_pkg != null)
            m_pkg.setDeletePkg();
    }

    /**
     * Selection is a reference count: each select(true) adds one holder, and select(false) removes
     * one but never goes below zero. For example, count 2 then select(false) leaves 1, sets the
     * decremented flag and marks the package shared, because another holder still uses it.
     */
    public void select(boolean s){
        if(s)
            m_refCount++;
        else{
            m_refCount--;
            // Dropping to zero clears the selection without setting the flags, so a package
            // released by its only holder is not treated as shared.
            if(m_refCount <= 0)
                m_refCount = 0;
            else{
                m_refCount_decremented = true;
                shared = true;
            }
        }

    }

    public boolean isSelected() {
        return (m_refCount > 0);
    }

    public int getReferenceCount(){
        return m_refCount;
    }

    public boolean countAlreadyDecremented() {
        return m_refCount_decremented;
    }

    public void resetCountDecrementedFlag() {
        m_refCount_decremented = false;
    }

    /**
     * Sets m_refCount_decremented to true.
     */
    public void setCountDecrementedFlag() {
        m_refCount_decremented = true;
    }

    public boolean isShared(){
        return shared;
    }

    public void resetShared(){
        shared = false;
    }

    public void markForDelete() {
        m_deleteMe = true;
    }

    public boolean isMarkedForDelete() {
        return m_deleteMe;
    }

    public void setPreExist() {
        m_preExists = true;
    }

    public boolean preExists() {
        return m_preExists;
    }

    /**
     * A package counts as encrypted whenever a code has been set, even an empty one; getCode hides
     * the null by returning an empty string.
     */
    public boolean isEncrypted() {
        return m_code != null;
    }

    private String m_code = null;
    private String m_rsKey = null;
    private byte[] m_iv = null;

    public void setCode(String code) { m_code = code; }

    public String getCode() {
        return (null == m_code ?  "" : m_code);
    }

    public String getRSKey() { return m_rsKey; }

    public void setRSKey(String k) { m_rsKey = k; }

    public void setIV(byte[] b) { m_iv = b; }

    public byte[] getIV() { return m_iv; }

    /**
     * Returns the size in bytes.
     */
    public long calcByteSize() {
        return m_pkg.calcByteSize();
    }

    /**
     * Returns the required size in bytes for the package associated with
     * this PackagePtr.
     * @param repoType the repository type
     * @return the size in bytes
     */
    public long getRequiredSize(int repoType) {
        return m_pkg.getRequiredSize(repoType);
    }

    /**
     * Returns the media associated with this package.
     */
    public Media getMedia(SourceRepository repo) {
        if (m_pkg == null) {
            return null;
        }
        Release relForPkg = m_pkg.getAssociatedRelease();
        if (relForPkg == null) {
            return null;
        }
        Release repoRel = repo.getRelease(relForPkg.getRelativeReleasePath());
        if (repoRel == null) {
            return null;
        }
        PackagePtrID pkgID = null;
        // Metadata version "3" media lists key atomics by full id; older metadata matches by name
        // only, so root and vco are blanked before the lookup.
        if(repo.getMetadataVersion().equals("3")){
            pkgID = m_id;
        }
        else {
            pkgID = new PackagePtrID(m_id.getName(), null, null);
        }
        // Returns the first media holding the package; null means the release or package is not
        // found in the repository.
        ArrayList mediaList = repoRel.getMediaList();
        int numMedia = mediaList.size();
        for (int i = 0; i < numMedia; i++) {
            Media media = (Media) mediaList.get(i);
            if (media.containsAtomicID(pkgID)) {
                return media;
            }
        }
        return null;
    }

    /**
     * Adds this package's scripts to the message; packages with no package, no scripts or no type
     * add nothing.
     */
    public void getScriptListMsgSent(SMGetScriptListMsg msg) {
        ArrayList scriptList = null;
        String installType = null;
        boolean isSelected = isSelected();
        EngPackage.InstallScript script = null;
        // Values are captured before the loop so every script of the package reports the same
        // selection state.
        int refCount = m_refCount;

        if (m_pkg == null)
            return;

        if (m_pkg.getScriptCount() <= 0)
            return;

        scriptList = m_pkg.getScriptList();
        if (scriptList == null)
            return;

        //
        // Find the packages repository location, to use as metadata key.
        //

        int repoType = m_pkg.getRepoType();

        //
        // Add each script in the script list to the task list.
        //
        int numScripts = scriptList.size();

        installType = m_pkg.getType();
        if (installType == null) {
            return;
        }

        // Type "si" scripts get a yes/no selection; all other types get the reference count.
        if (installType.compareTo("si") == 0) {
            for (int i = 0; i < numScripts; i++) {
                script = (EngPackage.InstallScript) scriptList.get(i);
                msg.addSIScriptToList(this, script, isSelected, repoType);
            }
        }
        else {
            for (int i = 0; i < numScripts; i++) {
                script = (EngPackage.InstallScript) scriptList.get(i);
                msg.addSWScriptToList(this, script, refCount, repoType);
            }
        }
    }

    /**
     * Frees resources for this object; the package and id are kept.
     */
    public void freeResources() {
        removeMsgListeners();
    }


    /**
     * Removes message listeners.
     */
    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(SMGetScriptListMsg.getInstance(),this);
    }

    /**
     * Returns the disk size.
     */
    public long getSizeOnDisk() {
        return m_pkg.getSizeOnDisk();
    }

    /**
     * Sets the disk size.
     */
    public void setSizeOnDisk(long newVal) {
        m_pkg.setSizeOnDisk(newVal);
    }

    /**
     * Adds the size value to the specific package size index (these values
     * correspond to the package sizes in 32-bit, 64-bit, neutral, etc..).
     */
    public void addPackageSize(int pkgSizeIndex,long newVal) {
        m_pkg.addPackageSize(pkgSizeIndex,newVal);
    }

    /**
     * Calculates the package size in bytes for each of the bit specific sub-
     * packages (these values correspond to the package sizes in 32-bit, 64-bit,
     * neutral, etc..).
     */
    public void calculatePackageSizes() {
        m_pkg.calculatePackageSizes();
    }

    /**
     * Returns the package size in bytes for the specific sub-package
     * (these values correspond to the package sizes in 32-bit, 64-bit,
     * neutral, etc..) as specified by size index.
     */
    public long getPackageSize(int pkgSizeIndex) {
        return m_pkg.getPackageSize(pkgSizeIndex);
    }

    /**
     * Sets the package sizes.
     */
    public void setPackageSizes(Hashtable sizes) {
        m_pkg.setPackageSizes(sizes);
    }

    /**
     * Returns the package sizes.
     */
    public Hashtable getPackageSizes() {
        return m_pkg.getPackageSizes();
    }

     /**
      * Two PackagePtrs are equal only when their ids and their packages are both equal; m_pkg must
      * not be null here.
      */
     public boolean equals(Object obj) {
        if (obj == this) return true;

        if (obj instanceof PackagePtr) {
           return (m_id.equals(obj) &&
            m_pkg.equals(((PackagePtr)obj).getPackage()));
        } else {
           return false;
        }
     }

     /**
      * Combines id and package hashes, matching equals; throws if m_pkg is null.
      */
     public int hashCode() {
        int result = 7;
        result = 17 * result + m_id.hashCode();
        result = 17 * result + m_pkg.hashCode();
        return result;
     }
}
