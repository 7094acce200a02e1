package com.raltetor.install.controlpanel.engine.repository;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Media class.
 */
public class Media {
	public static final String NONE = "none";
	public static final String ZIP = "pkzip";
	
	public static final String INSTALL_NAME = "Install Tree";
	public static final String INSTALL_ID = "No ID";

/**
 * AtomicID class.
 *
 */
public class AtomicID {
	private String		aid_name = null;
	private String		aid_root = null;
	private String		aid_vco = null;
	private boolean 	preInstalls = false;
	private boolean		postInstalls = false;


	/**
	 * Constructor
	 */
	public AtomicID(PackagePtr.PackagePtrID pak) {
		aid_name = pak.getName();
		aid_root = pak.getRoot();
		aid_vco = pak.getVCO();
	}

	public AtomicID(PackagePtr pptr)  {
		this(pptr.getID());
		postInstalls = pptr.getPackage().hasPostScripts();
		preInstalls = pptr.getPackage().hasPreScripts();
	}

	/**
	 * Determines equivalence between this ID and the one passed.<br>
	 * <br>
	 * The passed object must be an AtomicID or a PackagePtrID whose
	 * name, root directory and VCO all equal those of this ID.<br>
	 * <br>
	 * @param Obj
	 *        Object compared to
	 */
	public boolean equals(Object Obj) {
		// Also compares equal to a PackagePtrID with the same fields, but such an ID hashes
		// differently, so HashSet lookups must use AtomicID.
		if (Obj == this) return true;
		if (Obj instanceof AtomicID == false) {
			if (Obj instanceof PackagePtr.PackagePtrID == false)
				return false;
			
			PackagePtr.PackagePtrID pID = (PackagePtr.PackagePtrID)Obj;
			// Any null field of either side throws a NullPointerException.
			return (aid_name.compareTo(pID.getName()) == 0) &&
		    		(aid_root.compareTo(pID.getRoot()) == 0) &&
		    		(aid_vco.compareTo(pID.getVCO()) == 0);
		}
		
		AtomicID id = (AtomicID) Obj;
		return ( aid_name.compareTo(id.aid_name) == 0)
				&& (aid_root.compareTo(id.aid_root) == 0)
				&& (aid_vco.compareTo(id.aid_vco) == 0);
	}

	/**
	 * Return the hashcode for this object.
	 *
	 * <br>
	 * <br>
	 * @return hashcode.
	 */
	public int hashCode()
	{
	    // Seed 7 and multiplier 17 over the three fields; fields must be non-null, the same as in
	    // equals.
	    int result = 7;
	    result = 17 * result + aid_name.hashCode();
	    result = 17 * result + aid_root.hashCode();
	    result = 17 * result + aid_vco.hashCode();
	    return result;
	}

	/**
	 * getName Method.
	 * @return Name
	 */
	public String getName() {
		return aid_name;
	}
	
	/**
	 * getRoot Method.
	 * @return Root Directory
	 */
	public String getRoot() {
		return aid_root;
	}
	
	/**
	 * getVCO Method.
	 * @return VCO
	 */
	public String getVCO() {
		return aid_vco;
	} 

	public void setPreScripts(boolean t) {
	    preInstalls = t;
	} /* end of setPreScripts() */ 

	public void setPostScripts(boolean t) {
	    postInstalls = t;
	} /* end of setPostScripts() */ 

	public boolean getPreScripts( )  {
	    return preInstalls;
	} /* end of getPreScripts() */ 

	public boolean getPostScripts( )  {
	    return postInstalls;
	} /* end of getPostScripts() */ 

	public void freeResources() {
		aid_name = null;
		aid_root = null;
		aid_vco = null;
	}
} /* end of Media.AtomicID class */


	private String m_name = null;
	private String m_id = null;
	private String m_compress = null;
	private HashSet m_atomicIDSet = null;
	private String multiSourcePath = null;
	/**
	 * Constructor.
	 * 
	 * 
	 */
	public Media(String name, String id, String comp) {
		super();
		m_name = name;
		m_id = id;
		m_compress = comp;
	}

	/**
	 * addAtomicID method.
	 * @param pPtr
	 *        Package ID
	 */
	public void addAtomicID(PackagePtr pPtr) {
	    addAtomicID(new AtomicID(pPtr));
	}

	/**
	 * addAtomicID method.
	 * 
	 * @param name
	 *   	Name
	 * @param rootDir
	 *     	Root Directory
	 * @param vco
	 *     	VCO String
	 * @param preScripts
	 *     	Presence of Pre-Install Scripts
	 * @param postScripts
	 *     	Presence of Post-Install Scripts
	 */
	public void addAtomicID(String name, String rootDir, String vco, String preScripts, String postScripts) {
		PackagePtr.PackagePtrID p = new PackagePtr.PackagePtrID(name, rootDir, vco);
		
		// The script flags are set only when the value is "true", ignoring case
		AtomicID id = new AtomicID(p);
		if (preScripts!=null)
		    id.setPreScripts(preScripts.equalsIgnoreCase("true"));
		if (postScripts!=null)
		    id.setPostScripts(postScripts.equalsIgnoreCase("true"));

	    addAtomicID(id);
	} /* end of addAtomicID(.......) */


	/**
		addAtomicID method.
		
		Adds an AtomicID to this media.
		
		@param id AtomicID to be added.
	*/
	public void addAtomicID(AtomicID id) {
		if (m_atomicIDSet == null)
			m_atomicIDSet = new HashSet();

		// make sure the package is not already in the atomicID set.
		if(!m_atomicIDSet.contains(id)){
		       String idVCO = id.getVCO();
		       boolean isConcreteVCO = (idVCO !=null && !idVCO.equals(PackagePtr.PackagePtrID.BLANKS));
		       // when a concrete VCO is added, an existing reference to the same package
		       // (same name and root) is replaced by the new one.
		       if(isConcreteVCO){
		           Iterator itr = m_atomicIDSet.iterator();
		           while(itr.hasNext()){
		               AtomicID theID= (AtomicID)itr.next();
		               if(theID !=null && theID.getName().equals(id.getName())&& theID.getRoot().equals(id.getRoot()) ){
		                   m_atomicIDSet.remove(theID);
		                   m_atomicIDSet.add(id);
		                   return;
		               }
		           }
		       }
		       
		       // no existing reference was replaced, so the package id is simply added.
		       m_atomicIDSet.add(id);
		}
	} /* End of addAtomicID(AtomicID) */


    /**
     * removeAtomicID method.
     * The given package ID is removed from the Media's set of packages.
     * 
     * @param id The package ID to be removed
     */
    public void removeAtomicID(PackagePtr.PackagePtrID id) {
        if (m_atomicIDSet != null) {
            AtomicID aid = new AtomicID(id);
	        if (m_atomicIDSet.contains(aid))
	            m_atomicIDSet.remove(aid);
	        else
	        {
		       //since the atomicID was not found with the vco, try without a vco.
		       String aidVCO = aid.getVCO();
		       // When the exact match is missing, an entry with the same name and root but a null
		       // VCO is removed instead.
		       boolean isConcreteAidVCO = (aidVCO !=null && !aidVCO.equals(PackagePtr.PackagePtrID.BLANKS));		       
	           if(isConcreteAidVCO){
	               AtomicID aid1 = new AtomicID(new PackagePtr.PackagePtrID(aid.getName(), aid.getRoot(),null));
	               if(m_atomicIDSet.contains(aid1))
	                            m_atomicIDSet.remove(aid1);
	                }
	           }
        
           // An emptied set is dropped so that a null set and no packages mean the same.
           if (m_atomicIDSet.size() <= 0) {
                m_atomicIDSet.clear();
    	        m_atomicIDSet = null;
    	    }
        } /* end of if (m_atomicIDSet != null) */
    } /* end of removeAtomicID() */

    public HashSet getAtomicIdSet(){
	return m_atomicIDSet;
    }

    /**
     * containsAtomicID Method.
     * This method will return true only if the given PackageID was added to this Media.
     * 
     * @param id The package ID to be checked
     * @return boolean AtomicID has been added to this Media
     */
    public boolean containsAtomicID(PackagePtr.PackagePtrID id) {
        if (m_atomicIDSet == null) return false;
        
        // Matches name, root and VCO exactly; no fallback without a VCO is tried here.
        AtomicID aid = new AtomicID(id);
        return m_atomicIDSet.contains(aid);
    }

/**
 * getName Method.
 * @return Name
 */
public String getName() {
	return m_name;
}

/**
 * getID Method.
 * @return ID
 */
public String getID() {
	return m_id;
}

/**
 * getCompress Method.
 * @return Compression
 */
public String getCompress() {
	return m_compress;
}

/**
 * getMultiSourcePath Method.
 * @return Path
 */
public String getMultiSourcePath() {
	return multiSourcePath;
}

public void setMultiSourcePath(String path) {
	multiSourcePath = path;
}

/**
 * Determines equivalence between this Object and the one passed.<br>
 * <br>
 * Media Obj 1 and Obj 2 are equivalent if:<br>
 * (Obj 2) is a Media and<br>
 * (Obj 1).(Name) is equivalent to (Obj 2).(Name) and<br>
 * (Obj 1).(ID) is equivalent to (Obj 2).(ID)
 * @param o
 *        Object compared to
 */

public boolean equals(Object o) {
	if (o == this) return true;
	if (o instanceof Media == false) return false;
	
	final Media compareTo = (Media) o;
	
	// Only name and ID count; the compression, packages and path are ignored. Both names and IDs
	// must be non-null.
	return (m_name.equals(compareTo.m_name) && m_id.equals(compareTo.m_id));
}

/**
 * Return the hashcode for this object.
 *
 * <br>
 * <br>
 * @return hashcode.
 */
public int hashCode()
{
    int result = 7;
    result = 17 * result + m_name.hashCode();
    result = 17 * result + m_id.hashCode();
    return result;
}

public void freeResources() {
	if (m_atomicIDSet != null) {
		// The raw set holds only AtomicID objects, since every add path inserts AtomicID.
		for (AtomicID i: (HashSet<AtomicID>)m_atomicIDSet) {
			if (i !=  null)
				i.freeResources();
		}
		m_atomicIDSet.clear();
		m_atomicIDSet = null;
	}
	m_name = null;
	m_id = null;
	m_compress = null;
}/* end of freeResources method */

/**
 * Loads a class by name, rethrowing a missing class as an Error.
 * @param className The class name
 * @return the class object
 */

static Class loadClass(String className) {
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException e) {
        // A missing class becomes an Error, so callers need no checked exception.
        throw new NoClassDefFoundError(e.getMessage());
    }
}
} /* end of Media class */
