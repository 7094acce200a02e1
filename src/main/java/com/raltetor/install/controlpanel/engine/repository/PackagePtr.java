/*
 * Wraps one engine package together with an identity made of name, root and VCO, and a selection
 * reference count that product selection raises and lowers. Most size, file, script and type
 * queries pass straight through to the wrapped package, while name, root and VCO come from the
 * identity. Construction registers the pointer with the message broker for script-list requests,
 * and each request adds the package's scripts to the message. freeResources removes that
 * registration. select maintains the count and two flags, decremented and shared, which a removal
 * pass later reads and resets.
 */
package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.SMGetScriptListMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class PackagePtr implements SMGetScriptListMsg.Listener, Serializable {

    /**
     * The wrapped package; may be null, which isEmpty reports as empty and the load, unload,
     * delete, media and script-list methods treat as nothing to do.
     */
    private EngPackage	 m_pkg = null;
    private boolean	m_applyRoot;
    private boolean	m_deleteMe = false;
    private PackagePtrID m_id = null;
    /**
     * Number of select(true) calls minus select(false) calls, floored at zero; any value above
     * zero means selected.
     */
    private int			 m_refCount = 0;
    /**
     * Set when a deselect leaves the count above zero, or by setCountDecrementedFlag; cleared only
     * by resetCountDecrementedFlag.
     */
    private boolean		 m_refCount_decremented = false;
    /**
     * Set alongside the decremented flag when a deselect leaves other references in place; cleared
     * only by resetShared.
     */
    private boolean		 shared = false;


    /**
     * Value key for a package pointer: equality and hash use all three strings, compared
     * case-sensitively.
     */
    public static class PackagePtrID implements Serializable
    {
        public static String  BLANKS = "";

        private String       m_name = null;
        private String       m_root = null;
        private String       m_vco  = null;

        /**
         * Null arguments are replaced with a fresh copy of BLANKS so that equals, hashCode and the
         * getters never meet a null field before freeResources runs.
         */
        public PackagePtrID(String name, String root, String vco) {
                 
            // if name, root or vco is null initialize it to empty string
            
                if(name == null)
	            m_name = new String(BLANKS);
                else
	           m_name = name;
	            
                if(root == null)
	            m_root = new String(BLANKS);
                else
                    m_root = root;
                
                if(vco == null)
	            m_vco = new String(BLANKS);
                else
                    m_vco = vco;
        }

        /**
         * Goes through the three-argument constructor, so the copy gets the same null handling.
         */
        public PackagePtrID(PackagePtrID ptrID) {
            this(ptrID.m_name, ptrID.m_root, ptrID.m_vco);
        }
        
        public String getName() { return(m_name); }
        public String getRoot() { return(m_root); }
        public String getVCO()  { return(m_vco); }

        /**
         * Stores the upper-cased value, while the constructor keeps the case it is given; because
         * equals uses compareTo, an ID given "abc" by construction no longer equals one whose VCO
         * was set to "abc" here. A null argument leaves the VCO unchanged.
         */
        public void setVCO(String vco) {
            
            if (vco != null) {
                m_vco = vco.toUpperCase();
            }
        }

        /**
         *      equals checks the name, root and vco for equality
         */
        public boolean equals(Object testObject) {
            PackagePtrID testPkgPtrID = null;

            // A PackagePtr argument is compared through its ID, so an ID can equal a pointer whose
            // ID matches.
            if(testObject == this) {
                return(true);
            }
            else if(testObject instanceof PackagePtrID) {
                testPkgPtrID = (PackagePtrID)testObject;
            }
            else if(testObject instanceof PackagePtr) {
                testPkgPtrID = ((PackagePtr)testObject).getID();
            }
            else {
                return(false);
            }

            if( (m_name.compareTo(testPkgPtrID.m_name) == 0)
                    && (m_root.compareTo(testPkgPtrID.m_root) == 0)
                        && (m_vco.compareTo(testPkgPtrID.m_vco) == 0)
            ) {
                return(true);
            }
            
            return(false);
        }

        /**
         * Folds the three string hashes as ((7*17 + name)*17 + root)*17 + vco, so any two IDs that
         * are equal by equals hash alike.
         */
        public int hashCode() {
            int  result = 7;

            result = (17 * result) + m_name.hashCode();
            result = (17 * result) + m_root.hashCode();
            result = (17 * result) + m_vco.hashCode();

            return(result);
        }
        
        public String toString() {
            return( new String( getName() ) );
        }

        /**
         * After this the fields are null, so equals, hashCode and toString dereference null and
         * must not be called.
         */
        public void freeResources() {
            m_name = null;
            m_root = null;
            m_vco  = null;
        }

    } // end of PackagePtrID class


    public PackagePtr(String name, String root, String vco, EngPackage p) {
        m_pkg = p;
        m_id = new PackagePtrID(name, root, vco);

        // Registration ties this pointer to the broker until removeMsgListeners or freeResources
        // is called.
        CPMessageBroker.addMsgListener(SMGetScriptListMsg.getInstance(), this);
    }

    public EngPackage getPackage()   { return(m_pkg); }
    public boolean    isEmpty()      { return( ((m_pkg == null) ? true : m_pkg.isEmpty()) ); }

    public PackagePtrID     getID() {
        if (m_id == null) {
            return null;
        }
        return(m_id);
    }

    /**
     * Just a passthru to the underlying EngPackage method.
     */
    public int		getFileCount() { return( m_pkg.getFileCount()	); 			}
    /**
     * These pass-throughs dereference m_pkg without a null check, so they assume a package was
     * given to the constructor.
     */
    public String	getVersion()   { return( m_pkg.getVersion()   );			}
    public void		setVersion(String ver) { m_pkg.setVersion(ver);	 }
    public int		getScriptCount()    { return(m_pkg.getScriptCount());	 }
    public EngPackage.InstallScript
    getScript(int i)       { return(m_pkg.getScript(i)); }

    public EngPackage.InstallScript
    getScript(EngPackage.InstallScript checkScript) { return(m_pkg.getScript(checkScript)); }
    public int					 getDirCount()      { return(m_pkg.getDirCount());		  }
    public int                                   getLinkCount()     { return(m_pkg.getLinkCount());         }

    public Hashtable             getFileTable()     { return(m_pkg.getFileTable()); } // end of getFileTable()
    public Hashtable             getLinkTable() {return(m_pkg.getLinkTable()); }
    public Hashtable             getDirTable()      { return(m_pkg.getDirTable()); } // end of getDirTable()

    public ArrayList             getScriptList()    { return(m_pkg.getScriptList()); } // end of getScriptList()

    public String				getType()		{ return( m_pkg.getType() ); }
    public String				getName()		{ return( m_id.getName()  ); }
    public String				getRoot()		{ return( m_id.getRoot()  ); }
    /**
     * Only stores the flag that useRoot returns.
     */
    public void				setApplyRoot(boolean flag){m_applyRoot = flag;}
    public boolean			useRoot()		{return(m_applyRoot); }
    public String				getReleasePath()	{ return( m_pkg.getReleasePath() ); }
    public String				getVCO()		{ return( m_id.getVCO()); }
    public void				setVCO(String vco)	{ m_id.setVCO(vco);} 
    public void				setType(String type)	{ m_pkg.setType(type);	}
    public void				setSize(String size)	{ m_pkg.setSize(size);	}
    public void				setSize(long size)	{ m_pkg.setSize(size);	}


    public void                 unloadData()		{ if(m_pkg != null) m_pkg.unloadData();}

    /**
     * Passes this pointer to the package so it can load data on the pointer's behalf; no-op
     * without a package.
     */
    public void                 loadData()		{ if(m_pkg != null) m_pkg.loadData(this);      }
    public void                 loadScriptDataOnly()	{ if(m_pkg != null) m_pkg.loadScriptDataOnly(this);      }
    public void                 setDeletePkg()		{ if(m_pkg != null) m_pkg.setDeletePkg();      }

    /**
     * Example: count 2, select(false) gives 1, which is above zero, so the decremented and shared
     * flags are set. At count 1 it gives 0 and no flag changes; at count 0 it gives -1, which is
     * clamped back to 0.
     */
    public void                 select(boolean isSelect) {
        if(isSelect)
            m_refCount++;
        else {
            m_refCount--;
            if (m_refCount <= 0) {
                m_refCount = 0;
            } else { // since the PackagePtr object is being shared by
                // another product
                m_refCount_decremented = true;
                shared = true;
            }
        }

        return;
    }

    public boolean isSelected() {

        return(m_refCount > 0);
    }

    public int getReferenceCount() {

        return(m_refCount);
    }

    /**
     * RemoveRepository reads this to collect still-referenced packages that lost a reference, then
     * resets it.
     */
    public boolean countAlreadyDecremented() {
        return(m_refCount_decremented);
    }

    public void resetCountDecrementedFlag() {
        m_refCount_decremented = false;
    }

    public void setCountDecrementedFlag() {
        m_refCount_decremented = true;
    }

    public boolean isShared() {
        return(shared);
    }

    public void resetShared() {
        shared = false;
    }

    /**
     * Nothing in this class clears the mark once set.
     */
    public void markForDelete() { m_deleteMe = true; }
    public boolean isMarkedForDelete() { return(m_deleteMe); }

    public long                 calcByteSize()          { return( m_pkg.calcByteSize() ); }
    public long                 getRequiredSize(int pathSize) { return( m_pkg.getRequiredSize(pathSize) ); }

    /**
     * Finds the media in the requesting repository that holds this package: the wrapped package's
     * release is matched by relative path against the requester's releases, and that release's
     * media list is scanned in order. Returns null when the package, its release or the matching
     * release is missing, or when no media contains the ID.
     */
    public Media
    getMedia(SourceRepository requestingRepo) {
        Release				  relPtr	   = null;
        Release				  foundRel	   = null;
        ArrayList			  medList	   = null;
        int					     medCount	   = 0;
        Media				 mediaPtr		   = null;

        if(m_pkg == null)
            return(null);

        relPtr = m_pkg.getAssociatedRelease();
        if(relPtr == null)
            return(null);

        // Search the requesting object's releases to see if we can
        // find one that matches what we think it is.

        foundRel = requestingRepo.getRelease(relPtr.getRelativeReleasePath());

        if(foundRel == null)	 {
            return(null);
        }

        // OK, now lets search the releases medialist for atomic ID
        PackagePtrID searchID;

        // Version 3 metadata matches on the full ID; older metadata records only the name, so root
        // and VCO are left null and become blank in the search ID.
        if(requestingRepo.getMetadataVersion().equals(Repository.METADATA_VERSION_3)) {
            searchID = m_id;
        }
        else {
            searchID = new PackagePtrID(m_id.getName(), null, null);
        }

        medList  = foundRel.getMediaList();
        medCount = medList.size();

        // The first media in list order that contains the ID wins.
        for(int i = 0; i < medCount; i++) {
            mediaPtr = (Media)medList.get(i);

            if(mediaPtr.containsAtomicID(searchID)) {
                return(mediaPtr);
            }
        }  // end of for(int i = 0; ...

        return(null);
    }
    
    /**
     * Broker callback: appends every script of the wrapped package to the message, in script-list
     * order. It returns without adding anything when there is no package, the script count is zero
     * or less, the script list is null, or the package type is null.
     */
    public void getScriptListMsgSent(SMGetScriptListMsg SMGetScriptListMsgObj) {
        ArrayList		 scriptList  = null;
        int         repoType =  Repository.UNDEFINEDREPO;
        int			 scriptCount = 0;
        String		 pkgType     = null;

        if(m_pkg == null)
            return;

        if(m_pkg.getScriptCount() <= 0)
            return;

        scriptList = m_pkg.getScriptList();
        if(scriptList == null)
            return;

        repoType =  m_pkg.getRepoType();
        
        scriptCount = scriptList.size();
        pkgType = m_pkg.getType();

        if(pkgType == null)
            return;

        // The match is exact and case-sensitive; SI scripts are reported with a selected flag, all
        // others with the raw reference count.
        if(pkgType.compareTo("si")  == 0) {
            for(int i = 0; i < scriptCount; i++) {
                SMGetScriptListMsgObj.addSIScriptToList(this, (EngPackage.InstallScript)scriptList.get(i), isSelected(), repoType);
            } // end of for(int i = 0; ...
        }
        else {
            // any type other than SI is treated as SW ship
            for(int i = 0; i < scriptCount; i++) {
                SMGetScriptListMsgObj.addSWScriptToList(this, (EngPackage.InstallScript)scriptList.get(i), m_refCount, repoType);
            } // end of for(int i = 0; ...
        }

        return;
    } // end of getScriptListMsgSent(SMGetScriptListMsg SMGetScriptListMsgObj)

    /**
     * Only unregisters from the broker; the wrapped package and the ID are left intact.
     */
    public void freeResources() {
        /* NOTE:
         * This routine doesn't free up the resources of the package.  The
         * repository's freeResources call frees up the resources of its releases,
         * and those in turn free their media, which calls this routine.
         */

        removeMsgListeners();

    } // end of freeResources()


    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(SMGetScriptListMsg.getInstance(), this);

    }
    
    public long getSizeOnDisk() {
        return(m_pkg.getSizeOnDisk());
    }

    public void setSizeOnDisk(long size) {
        m_pkg.setSizeOnDisk(size);
    }
    
    public void addPackageSize(int consumerIndex, long size) {
        m_pkg.addPackageSize(consumerIndex, size);
    }

    public void calculatePackageSizes() {
        m_pkg.calculatePackageSizes();
    }
    
    public long getPackageSize(int consumerIndex) {
        return(m_pkg.getPackageSize(consumerIndex));
    }
    
    public void setPackageSizes(Hashtable packageSizes) {
        m_pkg.setPackageSizes(packageSizes);
    }

    public Hashtable getPackageSizes() {
        return(m_pkg.getPackageSizes());
    }
    
    // The equality check also compares the package objects
    public boolean equals(Object compRef) {
        
        if(compRef == this) {
            return(true);
        }
        else if(compRef instanceof PackagePtr) {
            PackagePtr pkgPtr = (PackagePtr) compRef;
            // Both the ID and the wrapped package must match; passing compRef lets
            // PackagePtrID.equals take the ID out of the other pointer.
            if (m_id.equals(compRef) && m_pkg.equals(pkgPtr.getPackage())) {
                return(true);
            }
            else {
                return(false);
            }
        }
        else {
            return(false);
        }
        
    } // end of equals()

    
    /**
     * Combines the ID hash and the package hash as (7*17 + id)*17 + pkg, matching the two parts
     * that equals compares, and needs a non-null package.
     */
    public int hashCode() {

        int  result = 7;
        result = (17 * result) + m_id.hashCode();
        result = (17 * result) + m_pkg.hashCode();        
        
        return(result);
        
    } // end of hashCode()
} // end of PackagePtr Class
