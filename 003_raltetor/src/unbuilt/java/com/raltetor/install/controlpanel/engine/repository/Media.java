package com.raltetor.install.controlpanel.engine.repository;

import java.util.HashSet;
import java.util.Iterator;

/**
 * @see ReleaseItem
 */

public class Media {

 // static variables for defining compression technique
 public static final String NONE = "none";
 public static final String ZIP = "pkzip";
  
 public static final String INSTALL_NAME = "Install Tree";
 public static final String INSTALL_ID = "No ID";
  
  private String  m_name;		// Name of the Media, generically
  private String  m_id;			// m_id of the Media's content
  private String  m_compress;	// compression technique
  
  
  private HashSet m_atomicIDSet = null;	//atomic ids in media
  
  
  //AtomicID used in set
  //keys are atomic id
  //package names, roots and vco values
  public class AtomicID {
	
	private String aid_name = null;
	private String aid_root = null;
	private String aid_vco = null;
	private boolean preInstalls = false;
	private boolean postInstalls = false;
	
	/**
	 * The identity of an AtomicID is name, root and VCO. The script flags are left out of equals
	 * and hashCode.
	 */
	public AtomicID(PackagePtr.PackagePtrID pid) {
		aid_name = pid.getName();
		aid_root = pid.getRoot();
		aid_vco = pid.getVCO();
	}

	public AtomicID(PackagePtr pp) {
		this(pp.getID());
		
		this.postInstalls = pp.getPackage().hasPostScripts();
		this.preInstalls = pp.getPackage().hasPreScripts();
		
	}
	
	public String getName() { return aid_name; }
	public String getRoot() { return aid_root; }
	public String getVCO() { return aid_vco; }
	
	public void setPreScripts(boolean i) { preInstalls = i;	}
	public void setPostScripts(boolean i) {	postInstalls = i; }
	public boolean getPreScripts() { return preInstalls; }
	public boolean getPostScripts() { return postInstalls; }
	
	  
	public boolean equals(Object obj) {
	  if (obj == this) return true;
	  if (obj instanceof AtomicID) {
		AtomicID pidobj = (AtomicID) obj;
		// An AtomicID also equals a PackagePtrID with the same three fields, but that does not
		// work the other way round. Any null field throws.
		return ( (aid_name.compareTo(pidobj.aid_name) == 0) &&
				(aid_root.compareTo(pidobj.aid_root) == 0 ) &&
				(aid_vco.compareTo(pidobj.aid_vco) == 0 ) );
	  }
	  else if (obj instanceof PackagePtr.PackagePtrID) {
		PackagePtr.PackagePtrID pidobj = (PackagePtr.PackagePtrID) obj;
		return ( (aid_name.compareTo(pidobj.getName()) == 0) &&
				(aid_root.compareTo(pidobj.getRoot()) == 0 ) &&
				(aid_vco.compareTo(pidobj.getVCO()) == 0 ) );
	  }
	  
	  return false;		  
	}
	public int hashCode() {
	  // A hash of the same three fields as equals, so set lookups agree with it.
	  int hc = 7;
	  hc = 17 * hc + aid_name.hashCode();
	  hc = 17 * hc + aid_root.hashCode();
	  hc = 17 * hc + aid_vco.hashCode();
	  return hc;
	}
		
	public void freeResources() {
	  aid_name = null;
	  aid_root = null;
	  aid_vco = null;
	}
  } //AtomicID

  /**
   * Constructor.
   */
  public Media(String new_name, String new_id, String compression)	{
   m_name = new_name;
   m_id = new_id;
   m_compress = compression;
  }	
  
  /**
   * Add package pointer to package's containing media
   * @param PackagePtr pp
   */
  public void addAtomicID(PackagePtr pp){
	  AtomicID aid = new AtomicID(pp);
	  addAtomicID(aid);
  }
  
  /**
   * Add (atomic id/package pointer) to package's containing media
   */
  public void addAtomicID(
  						String pnm, 
						String rt, 
						String vco,
						String prescript,
						String postscript) 
  {
	PackagePtr.PackagePtrID pp = new PackagePtr.PackagePtrID(pnm, rt, vco);
	AtomicID aid = new AtomicID(pp);
	
	// Only a case-insensitive "true" sets a flag; any other non-null text clears it.
	if (prescript != null) aid.setPreScripts(prescript.equalsIgnoreCase("true"));
	
	if (postscript != null) aid.setPostScripts(postscript.equalsIgnoreCase("true"));
	
	addAtomicID(aid); 		
  }

   /**
   * Add (atomic id/package pointer) to package's containing media
   * @param AtomicID aid
   */
  public void addAtomicID(AtomicID aid){
	//local vars
	AtomicID testPP;
	String vctmp;
	if (m_atomicIDSet == null)
	  m_atomicIDSet = new HashSet();

	// An exact duplicate is ignored. An entry with a concrete VCO replaces an existing entry that
	// has the same name and root, so each package-and-root pair keeps one VCO.
	if (! m_atomicIDSet.contains(aid)) {
	  vctmp = aid.getVCO();
	  if ( (vctmp != null) && (! vctmp.equals(PackagePtr.PackagePtrID.BLANKS))  ) {
		// replace an entry for the same package and root
		Iterator i = m_atomicIDSet.iterator();
		while (i.hasNext()) {
		  testPP = (AtomicID) i.next();
		  if (testPP == null) continue;

		  if ( ( testPP.getName().equals(aid.getName())) &&
			   ( testPP.getRoot().equals(aid.getRoot())) ) { 
			// The method returns right after the set is changed, so the iterator is never advanced
			// after the change.
			m_atomicIDSet.remove(testPP);
			m_atomicIDSet.add(aid);
			return;
		  }	
		}		 
	  }
	  m_atomicIDSet.add(aid); 
	} //if
  }
  
  
  /**
   * Remove package pointer from package's containing media
   * @param PackagePtrID pp
   */
  public void removeAtomicID(PackagePtr.PackagePtrID pp) {
	if (m_atomicIDSet == null)
	  return;
	
	AtomicID aid = new AtomicID(pp);
	
	if (m_atomicIDSet.contains(aid)) {
	  m_atomicIDSet.remove(aid);
	}
	else {
	  //remove generic package ptr
	  String vctmp = aid.getVCO(); 
	  // When no exact match exists, this falls back to the entry with a null VCO for the same name
	  // and root.
	  if ((vctmp != null) && ! vctmp.equals(PackagePtr.PackagePtrID.BLANKS) ) {
		PackagePtr.PackagePtrID pp2  = new PackagePtr.PackagePtrID(aid.getName(), aid.getRoot(), null);
		AtomicID aid2 = new AtomicID(pp2);
		if (m_atomicIDSet.contains(aid2))
		  m_atomicIDSet.remove(aid2);
	  }
	}
	// An empty set goes back to null, so getAtomicIdSet returns null rather than an empty set.
	if (m_atomicIDSet.size() <= 0) {
		m_atomicIDSet.clear();
		m_atomicIDSet = null;
	} //if
  }


  public HashSet getAtomicIdSet() {
	return m_atomicIDSet;	  
  }
  
  
  /**
   * Determines whether media contains the given atomic id.
   * @param PackagePtrID pp
   */
  public boolean containsAtomicID(PackagePtr.PackagePtrID pp) {
	boolean contain = false;
	if (m_atomicIDSet == null)
	  return contain;
	
	AtomicID aid = new AtomicID(pp);
	contain = m_atomicIDSet.contains(aid);
	
	return contain;
  }
  

  /**
   * Returns the name of the Media
   * @return String name
   */
  public String getName() {
   return m_name;
  }

  /**
   * Returns the ID of the Media
   * @return String id
   */
  public String getID() { return m_id; }


  /**
   * Returns the compression technique 
   * @return String compress
   * @see Media#NONE
   * @see Media#ZIP
   */
  public String getCompress() { return m_compress; }
 
  
  /**
   * @see Object#equals(Object)
   */
  public boolean equals(Object compMedia) {
   if (compMedia == this) 
    return true;
  
   if (!(compMedia instanceof Media))
    return false;
   
   Media objMedia = (Media) compMedia;	  
   // Media equality and hash use only name and id; the compression setting is left out.
   return m_name.equals(objMedia.m_name) &&
    m_id.equals(objMedia.m_id);	
  }

  /**
   * @see Object#hashCode()
   */
  public int hashCode() {
   int result = 7;
   result = 17 * result + m_name.hashCode();	
   result = 17 * result + m_id.hashCode();
   return result;
  }

  /**
   * Releases the atomic ids and clears the strings of this media.
   */
  public void freeResources() {
	if (m_atomicIDSet != null) {
	  Iterator i = m_atomicIDSet.iterator();
	  AtomicID aid = null;
	  while (i.hasNext()) {
		aid = (AtomicID) i.next();
		if (aid != null)
		  aid.freeResources();
	  }
	  m_atomicIDSet.clear();
	  m_atomicIDSet = null;
	}
		
    m_name = null;	
    m_id = null;
    m_compress = null;
    
  }
 
}
