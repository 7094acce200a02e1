/*
 * Describes an install medium by name, ID and compression kind, together with the set of package
 * identities (name, root and VCO) found on it. Equality and hashing use only name and ID, so two
 * media with the same name and ID are equal whatever their contents. The atomic ID set is created
 * on first add and set back to null when removal empties it. Adding a VCO-specific ID replaces a
 * stored one with the same name and root.
 */
package com.raltetor.install.controlpanel.engine.repository;

import java.util.HashSet;
import java.util.Iterator;

public class Media
{
    public static final String ZIP = "pkzip";
    public static final String NONE = "none";
    public static final String INSTALL_NAME = "Install Tree";
    public static final String INSTALL_ID = "No ID";
    private String m_name;
    private String m_id;
    private String m_compress;
    private HashSet m_atomicIDSet;
    private String multiSourcePath;
    
    public void addAtomicID(final PackagePtr ptr) {
        this.addAtomicID(new AtomicID(ptr));
    }
    
    /**
     * Builds the ID from its three parts. Only the string "true", in any case, turns a script flag
     * on; a null flag leaves the default false.
     */
    public void addAtomicID(final String name, final String root, final String vco, final String preInstall, final String postInstall) {
        final PackagePtr.PackagePtrID pkgID = new PackagePtr.PackagePtrID(name, root, vco);
        final AtomicID atID = new AtomicID(pkgID);
        if (preInstall != null) {
            atID.setPreScripts(preInstall.equalsIgnoreCase("true"));
        }
        if (postInstall != null) {
            atID.setPostScripts(postInstall.equalsIgnoreCase("true"));
        }
        this.addAtomicID(atID);
    }
    
    /**
     * An equal ID (same name, root and VCO) is ignored, and the stored one keeps its flags, since
     * flags are not compared. An ID whose VCO is neither null nor BLANKS replaces a stored ID
     * found with the same name and root: holding (pkg, /opt, X), adding (pkg, /opt, Y) leaves only
     * the Y entry. Otherwise the ID is added alongside.
     */
    public void addAtomicID(final AtomicID atID) {
        if (this.m_atomicIDSet == null) {
            this.m_atomicIDSet = new HashSet();
        }
        if (this.m_atomicIDSet.contains(atID)) {
            return;
        }
        final String vco = atID.getVCO();
        if (vco != null && !vco.equals(PackagePtr.PackagePtrID.BLANKS)) {
            AtomicID pid = null;
            final Iterator i = this.m_atomicIDSet.iterator();
            while (i.hasNext()) {
                pid = (AtomicID)i.next();
                if (pid != null && pid.getName().equals(atID.getName()) && pid.getRoot().equals(atID.getRoot())) {
                    this.m_atomicIDSet.remove(pid);
                    // Returning right after changing the set keeps the iterator from advancing
                    // over a modified HashSet, which would throw ConcurrentModificationException.
                    this.m_atomicIDSet.add(atID);
                    return;
                }
            }
        }
        this.m_atomicIDSet.add(atID);
    }
    
    /**
     * Tries the exact ID first. Failing that, and only when the given VCO is set and not BLANKS,
     * it removes the entry with the same name and root built with a null VCO.
     */
    public void removeAtomicID(final PackagePtr.PackagePtrID pid) {
        if (this.m_atomicIDSet != null) {
            final AtomicID id = new AtomicID(pid);
            if (this.m_atomicIDSet.contains(id)) {
                this.m_atomicIDSet.remove(id);
            }
            else {
                final String vco = id.getVCO();
                if (vco != null && !vco.equals(PackagePtr.PackagePtrID.BLANKS)) {
                    final AtomicID temp = new AtomicID(new PackagePtr.PackagePtrID(id.getName(), id.getRoot(), null));
                    if (this.m_atomicIDSet.contains(temp)) {
                        this.m_atomicIDSet.remove(temp);
                    }
                }
            }
            // Once the last ID is removed, getAtomicIdSet returns null, not an empty set.
            if (this.m_atomicIDSet.size() <= 0) {
                this.m_atomicIDSet.clear();
                this.m_atomicIDSet = null;
            }
        }
    }
    
    /**
     * Returns the field itself, or null when no ID has been added or all were removed.
     */
    public HashSet getAtomicIdSet() {
        return this.m_atomicIDSet;
    }
    
    public boolean containsAtomicID(final PackagePtr.PackagePtrID pid) {
        if (this.m_atomicIDSet == null) {
            return false;
        }
        // Wraps the ID so the set compares it by AtomicID equality and hash.
        final AtomicID id = new AtomicID(pid);
        return this.m_atomicIDSet.contains(id);
    }
    
    public Media(final String name, final String id, final String compress) {
        this.m_atomicIDSet = null;
        this.multiSourcePath = null;
        this.m_name = name;
        this.m_id = id;
        this.m_compress = compress;
    }
    
    /**
     * Compression and atomic IDs take no part in equality; name and ID must be non-null.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Media)) {
            return false;
        }
        final Media existingMedia = (Media)obj;
        return this.m_name.equals(existingMedia.m_name) && this.m_id.equals(existingMedia.m_id);
    }
    
    @Override
    public int hashCode() {
        // Mixes the two hashes to match equals: 7*17 = 119 plus the name's hash, times 17, plus
        // the ID's hash.
        int result = 7;
        result = 17 * result + this.m_name.hashCode();
        result = 17 * result + this.m_id.hashCode();
        return result;
    }
    
    public String getName() {
        return this.m_name;
    }
    
    public String getID() {
        return this.m_id;
    }
    
    public String getCompress() {
        return this.m_compress;
    }
    
    public String getMultiSourcePath() {
        return this.multiSourcePath;
    }
    
    public void setMultiSourcePath(final String path) {
        this.multiSourcePath = path;
    }
    
    /**
     * Frees each ID's strings before dropping the set. Afterwards the media must not be compared
     * or hashed, as equals and hashCode read the name and ID.
     */
    public void freeResources() {
        if (this.m_atomicIDSet != null) {
            final Iterator i = this.m_atomicIDSet.iterator();
            while (i.hasNext()) {
                final AtomicID id = (AtomicID)i.next();
                if (id != null) {
                    id.freeResources();
                }
            }
            this.m_atomicIDSet.clear();
            this.m_atomicIDSet = null;
        }
        this.m_name = null;
        this.m_id = null;
        this.m_compress = null;
    }
    
    /**
     * Inner class identifying a package on the medium by name, root and VCO, plus whether it has
     * pre- and post-install scripts. Equality and hash use only the three strings, all of which
     * must be non-null.
     */
    public class AtomicID
    {
        private String aid_name;
        private String aid_root;
        private String aid_vco;
        private boolean preInstalls;
        private boolean postInstalls;
        
        public AtomicID(final PackagePtr.PackagePtrID pkgID) {
            this.aid_name = null;
            this.aid_root = null;
            this.aid_vco = null;
            this.preInstalls = false;
            this.postInstalls = false;
            this.aid_name = pkgID.getName();
            this.aid_root = pkgID.getRoot();
            this.aid_vco = pkgID.getVCO();
        }
        
        /**
         * Copies the ID's parts, then takes both script flags from the pointer's package.
         */
        public AtomicID(final PackagePtr ptr) {
            this(ptr.getID());
            this.postInstalls = ptr.getPackage().hasPostScripts();
            this.preInstalls = ptr.getPackage().hasPreScripts();
        }
        
        public String getName() {
            return this.aid_name;
        }
        
        public String getRoot() {
            return this.aid_root;
        }
        
        public String getVCO() {
            return this.aid_vco;
        }
        
        public void setPreScripts(final boolean preIs) {
            this.preInstalls = preIs;
        }
        
        public void setPostScripts(final boolean postIs) {
            this.postInstalls = postIs;
        }
        
        public boolean getPreScripts() {
            return this.preInstalls;
        }
        
        public boolean getPostScripts() {
            return this.postInstalls;
        }
        
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof AtomicID) {
                final AtomicID atomic = (AtomicID)obj;
                return this.aid_name.compareTo(atomic.aid_name) == 0 && this.aid_root.compareTo(atomic.aid_root) == 0 && this.aid_vco.compareTo(atomic.aid_vco) == 0;
            }
            // Also equals a PackagePtrID carrying the same name, root and VCO.
            if (obj instanceof PackagePtr.PackagePtrID) {
                final PackagePtr.PackagePtrID pid = (PackagePtr.PackagePtrID)obj;
                return this.aid_name.compareTo(pid.getName()) == 0 && this.aid_root.compareTo(pid.getRoot()) == 0 && this.aid_vco.compareTo(pid.getVCO()) == 0;
            }
            return false;
        }
        
        @Override
        public int hashCode() {
            int result = 7;
            result = 17 * result + this.aid_name.hashCode();
            result = 17 * result + this.aid_root.hashCode();
            result = 17 * result + this.aid_vco.hashCode();
            return result;
        }
        
        public void freeResources() {
            this.aid_name = null;
            this.aid_root = null;
            this.aid_vco = null;
        }
    }
}
