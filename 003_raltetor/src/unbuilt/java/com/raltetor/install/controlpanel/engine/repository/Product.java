package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.PackageResolver;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr.PackagePtrID;
import com.raltetor.install.controlpanel.engine.repository.Product.VCOInfo.FeatureSet;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGPackagesLoadedMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetProductTargetExistenceMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetSelectedOSMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSelectedOSMsg;
import com.raltetor.licensing.sblf.SBLF;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JTextArea;

public class Product extends ReleaseItem implements IPWSetSelectedOSMsg.Listener,
						    ENGPackagesLoadedMsg.Listener {

  /**
   * Anchor names used inside the toHTML report. The REF forms are the matching in-page links.
   */
  public static String TOPTAG = "TOP";
  public static String TOPTAGREF = "#"+TOPTAG;
  public static String LICENSETAG = "LICENSES";
  public static String LICENSETAGREF = "#"+LICENSETAG;
  public static String TARGETTAG = "TARGET";
  public static String TARGETTAGREF = "#"+TARGETTAG;
  //==================================================================================
  // Instance attributes
  //==================================================================================
  private String  m_type              = null;
  private boolean m_selected          = false;
  private boolean m_selectForVerify   = false;
  /**
   * Shared by all products. It is set by setSelectedOSMsgSent and cleared by any product's
   * freeResources.
   */
  private static  String  m_userVCO   = null;
  private boolean m_existsAtTarget;
  private String  m_tarReleaseName;
  private String  m_tarAbstract;
  private ArrayList m_tarVCOInfoList;
  private boolean productVCOMatch;

  public static class ProductTraits {
    String m_name = "";
    String m_root = "";
    String m_pid = "";

    public ProductTraits( String pName, String pRoot, String pID ) {
      if( pName == null )
	m_name = "";
      else
	m_name = pName;
      if( pRoot == null )
	m_root = "";
      else
	m_root = pRoot;
      if( pID == null )
	m_pid = "";
      else
	m_pid = pID;
    }
    public String getName() { return m_name; }
    public String getRoot() { return m_root; }
    public String getID() { return m_pid; }

    public void setID( String pID ) { m_pid = pID; }

    public boolean equals( Object obj ) {
      if( obj == this )
	return true;
      if( !(obj instanceof ProductTraits) )
	return false;
      
      ProductTraits pTraits = (ProductTraits)obj;
      if( !m_root.equals( pTraits.m_root ) )
	return false;
      if( m_name.compareToIgnoreCase( pTraits.m_name ) == 0 )
	return true;
      else {  // Otherwise match on a non-empty product ID
	// Two traits are equal only when the roots match exactly; then either the names match ignoring
	// case, or both IDs are the same non-empty string. For example ("Foo","r","") equals
	// ("foo","r","x"), but ("Foo","r","") does not equal ("Bar","r",""), since two empty IDs never
	// count as a match.
	if( !m_pid.equals( pTraits.m_pid ) || m_pid.length() <= 0 )
	  return false;
	return true;
      }
    }

    public int hashCode() {
      int result = 7;
      result = 17 * result + m_name.hashCode();
      result = 17 * result + m_root.hashCode();
      result = 17 * result + m_pid.hashCode();
      return result;
    }
  }

  private ProductTraits m_pTraits;
  private Hashtable pkgAvailabilityPerVco;

  /**
   * Returns the product traits of this product.
   * The product traits uniquely identify the product which can then
   * be used to access the product in the Release
   */
  public ProductTraits getProductTraits() { return m_pTraits; }

  // This field holds the VCO, runsOn and AuthCode list matching
  // the user selected VCO
  VCOInfo                   m_vcoMatchInfo   = null;

  private ArrayList         m_Categories     = null;
  private boolean appearsUnderRelease = false;

  /**
   * Tells the product whether it appears under a release.
   */
  public void setAppearsUnderRelease(boolean b) {
    appearsUnderRelease = b;
  }

  /**
   * Tells whether the product appears under a release.
   */
  public boolean appearsUnderRelease() {
    return appearsUnderRelease;
  }

  private boolean hasConflicts = false;

  /**
   * Tells the product whether it has conflicts with an existing
   * product at target.
   */
  public void setHasConflicts(boolean bl) {
    hasConflicts = bl;
  }

  //==================================================================================
  // Inner class VCO INFO
  //==================================================================================
  /**
   * This class is used by <code>Product</code> to keep track of package IDs
   * for a given VCO. Feature Set information is also available.
   *
   * Within a <code>Product</code>, all package IDs are put in a big list. Installer
   * can then query this list based on the user selected OS to get a package ID list
   * specific for VCO. All authcode sets are also associated with this VCO.
   *
   */
  public static class VCOInfo {
    /**
     * Maps feature name to its date-and-count string, which is passed to SBLF for validation.
     */
    public static class FeatureSet extends HashMap {
      public final static String DEFAULT_NAME = "MSI_DEFAULT_FEATURE_SET";

      private final VCOInfo vcoInfo;
      private String setName;

      public FeatureSet(VCOInfo pCaller) { super(); vcoInfo = pCaller; setName = null; }
      public void setName(String pSetName)    { setName = pSetName; }
      public String getName()                 { return setName; }
      public boolean isDefaultSet() {
        if( setName != null )
	  return setName.equals(DEFAULT_NAME);
        else
	  return false;
      }
      /**
       * Clearing also drops the name, so a cleared set no longer reports as the default set.
       */
      public void clear() { setName = null; super.clear(); }
      public void freeResources() { clear(); }
    }

    private String    m_builtOn;
    private ArrayList m_runsOnList;
    private boolean   m_defaultLevel;
    private FeatureSet m_defaultSet;
    private FeatureSet m_currentSet;
    private HashSet   m_authcodeSetList;
    private ArrayList m_packagePtrIDList;

    private final Product product;

    public VCOInfo(Product pOwner, String pVco) {
      product = pOwner;
      m_builtOn          = null;
      m_runsOnList       = null;
      m_defaultLevel     = true;
      m_defaultSet       = null;
      m_currentSet       = null;
      m_authcodeSetList  = null;
      m_packagePtrIDList = null;
      m_builtOn          = pVco;
    }

    public String getBuiltOn() { return m_builtOn; }
    public ArrayList getVCORunsOnList() { return m_runsOnList; }
    public HashSet getVCOAuthcodeSetList() { return m_authcodeSetList; }
    public ArrayList getVCOPackagePtrIDList() { return m_packagePtrIDList; }

    public void addRunsOn(String pVco) {
      if( m_runsOnList == null ) {
        m_runsOnList = new ArrayList();
      }
      if( !m_runsOnList.contains(pVco) )
        m_runsOnList.add(pVco);
    }

    public void addAuthcode(String feature, String dateAndCount) {
      if( m_authcodeSetList == null )
        m_authcodeSetList = new HashSet();

      // Outside a newAuthcodeSet(true)/newAuthcodeSet(false) block, features go into the single
      // default set, which is created and registered on first use. Inside a block they go into the
      // set that block opened.
      if( m_defaultLevel ) {

	if( m_defaultSet == null ) {
	  m_defaultSet = new FeatureSet(this);
          m_defaultSet.setName(FeatureSet.DEFAULT_NAME);
          m_authcodeSetList.add(m_defaultSet);
	}
	// The first value stored for a feature wins, and later duplicates within the same set are
	// ignored.
	if( !m_defaultSet.containsKey(feature) ) {
	  m_defaultSet.put( feature, dateAndCount );
	}
      }
      else {
	// With no open set, the authcode is dropped.
	if( m_currentSet == null ) {
	  return;
	}
	if( !m_currentSet.containsKey(feature) ) {
	  m_currentSet.put( feature, dateAndCount );
	}
      }
    }

    /**
     * Passing true opens a new feature set and routes later addAuthcode calls into it. Passing
     * false returns routing to the default set. m_currentSet is left pointing at the closed set
     * and is replaced on the next open.
     */
    public void newAuthcodeSet(boolean createNew) {
      if( createNew ) { //  Authcode set begins
	m_defaultLevel = false;
        m_currentSet = new FeatureSet(this);
        // The placeholder name keeps isDefaultSet() false for sets that are never given a name.
        m_currentSet.setName("na"); // In case name is never prescribed.
	if( m_authcodeSetList == null ) {
	  m_authcodeSetList = new HashSet();
	}
        m_authcodeSetList.add(m_currentSet);
      }
      else {  // Authcode set ends
	m_defaultLevel = true;
      }
    }

    /*
      In case caller cannot assume PackagePtrID will always be unique with respect
      to the product. In other words, caller would like to see only ONE
      packageptr for a given VCO.
     */
    public void addPackagePtrID(String name, String version, String built_on) {
      if( m_packagePtrIDList == null ) {
        m_packagePtrIDList = new ArrayList();
      }
      PackagePtrID pkgPtrID = new PackagePtrID(name, version, built_on);
     // An identical ID is never added twice. When built_on is set and an entry with the same name
     // and root is already present, that entry is removed and the new one appended, so each
     // package name and root keeps only one built_on per VCO. For example, adding (pkgA, 1.0, hp)
     // after (pkgA, 1.0, sun) leaves only the hp entry, now at the end of the list.
     if( !m_packagePtrIDList.contains(pkgPtrID) ) {
       if( built_on != null && !built_on.equals( PackagePtr.PackagePtrID.BLANKS ) ) {
         // Iterate over PkgPtrIDs currently in m_packagePtrIDList...
         for( Iterator i=m_packagePtrIDList.iterator(); i.hasNext(); ) {
	   PackagePtrID testPkgPtrID = (PackagePtrID)i.next();
	   if( testPkgPtrID != null && 
	       testPkgPtrID.getName().equals(name) &&
	       testPkgPtrID.getRoot().equals(version) ) { // REPLACE!!!
	     m_packagePtrIDList.remove(testPkgPtrID);
	     m_packagePtrIDList.add(pkgPtrID);
	     return;
	   }
	 }
       }
       // Reached when built_on is null or blank, or no entry with the same name and root exists.
       m_packagePtrIDList.add(pkgPtrID); // Go ahead and add since it isn't a "built_on" specific dup
     }
    }

    public void addPackagePtrID(PackagePtr.PackagePtrID pkgPtrID) {
      addPackagePtrID( pkgPtrID.getName(), pkgPtrID.getRoot(), pkgPtrID.getVCO() );
    }

    /*
      Remove a pkgpt id from the list.
     */
    public void removePkgPtrID( PackagePtr.PackagePtrID pkgPtrID ) {

      if( m_packagePtrIDList == null )
        return;

      if( m_packagePtrIDList.contains( pkgPtrID ) )
        m_packagePtrIDList.remove( pkgPtrID );
    }

    public void freeResources() {
      m_builtOn = null;
      scrubVCOInfo();
      if( m_packagePtrIDList != null ) {
	m_packagePtrIDList.clear();
	m_packagePtrIDList = null;
      }
      if( m_runsOnList != null ) {
	m_runsOnList.clear();
	m_runsOnList = null;
      }
      if( m_authcodeSetList != null ) {
        for( Iterator i=m_authcodeSetList.iterator(); i.hasNext(); ) {
	  FeatureSet testFeatureSet = (FeatureSet)i.next();
	  if( testFeatureSet != null ) {
	    testFeatureSet.freeResources();
	  }
	}
	m_authcodeSetList.clear();
	m_authcodeSetList = null;
      }
      if( m_defaultSet != null ) {
	m_defaultSet.freeResources();
        m_defaultSet = null;
      }
      if( m_currentSet != null ) {
	m_currentSet.freeResources();
	m_currentSet = null;
      }
    }

    public void scrubVCOInfo() { // No authcodes or runs on

      if( m_runsOnList != null ) {
	m_runsOnList.clear();
	m_runsOnList = null;
      }
      if( m_authcodeSetList != null ) {
        for( Iterator i=m_authcodeSetList.iterator(); i.hasNext(); ) {
	  FeatureSet testFeatureSet = (FeatureSet)i.next();
	  testFeatureSet.clear();
	  testFeatureSet = null;
	}
	m_authcodeSetList.clear();
	m_authcodeSetList = null;
        if( m_defaultSet != null ) {
	  m_defaultSet.clear();
          m_defaultSet = null;
        }
        if( m_currentSet != null ) {
	  m_currentSet.clear();
	  m_currentSet = null;
        }
      }
    }
  } // end inner class VCO INFO

  /**
   * This field associates authcode sets with one or more VCO ids for this
   * product.
   */
  private ArrayList  m_vcoInfoList      = null;
  private ArrayList m_originalVCOInfoList = null;

  public class GUIInfo implements Comparable {

    public String getProductName()    { return m_pTraits.getName(); }
    public String getRoot()           { return m_pTraits.getRoot(); }
    public String getID()             { return m_pTraits.getID(); }
    public ProductTraits getProductTraits() { return m_pTraits; }
    public Release getRelease()       { return m_release; }
    public String getProductSelectedVco() { return getSelectedVco(); }
    public ArrayList getVcoInfoList() { return m_vcoInfoList; }
    
    /*
     * Determines whether all packages of the product exist for the
     * given VCO.  The result is cached per VCO.
     * True is returned IF:
     *
     * - Product release is Full
     * - There is more than one media
     * - Some media is not compressed
     * - All of the packages listed at the given VCO exist in the
     *   release path.
     *
     */

    public boolean checkForAllPkgsPerVCO(String builtOn) {
      
      if (builtOn == null)
        return false;

      Release relInfo = getRelease();
      // Any release type other than "partial" (compared ignoring case) counts as full.
      boolean releaseIsFull =
	relInfo.getReleaseType().equalsIgnoreCase("partial") ?
	false : true;
      
      if (releaseIsFull) {
        if (pkgAvailabilityPerVco == null)
          pkgAvailabilityPerVco = new Hashtable();
        // Full releases are cached as available without checking any files.
        pkgAvailabilityPerVco.put(builtOn, new Boolean(true));
        return true;
      }
      
      
      if (pkgAvailabilityPerVco == null) {
        pkgAvailabilityPerVco = new Hashtable();
      }
      
      // if we've computed result for this vco, return it
      if (pkgAvailabilityPerVco.containsKey(builtOn)) return 
                                                     ((Boolean)
                  pkgAvailabilityPerVco.get(builtOn)).booleanValue();
      
      // return true if there is more than one media
      if (relInfo.getMediaCount() > 1) {
	pkgAvailabilityPerVco.put(builtOn, new Boolean(true));
        return true;
      }
      // partial release 
      Iterator mediaIter = relInfo.getMediaList().iterator();
      while (mediaIter.hasNext()) {
        Media md = (Media) mediaIter.next();
        // Only the compression value "none" (ignoring case) counts as uncompressed.
        if (md.getCompress().equalsIgnoreCase("none")) {
	  pkgAvailabilityPerVco.put(builtOn, new Boolean(true));
          return true;
        }
      }
      
      
      // single media compressed -- check for all packages at the given VCO
      Iterator i = getVcoInfoList().iterator();
      while (i.hasNext()) {
        VCOInfo vcoInfo = (VCOInfo) i.next();
        // Only the VCOInfo whose built-on equals builtOn exactly (case-sensitive) is checked. If
        // none matches, the result falls through to true.
        if (vcoInfo.getBuiltOn().equals(builtOn)){
          ArrayList pkgIdList = vcoInfo.getVCOPackagePtrIDList();
          // A matching VCO that has no package list counts as unavailable.
          if (pkgIdList == null)
	  {
	    pkgAvailabilityPerVco.put(builtOn, new Boolean(false));
            return false;
	  }
          Iterator pi = pkgIdList.iterator();
          while (pi.hasNext()) {
            PackagePtrID pId = (PackagePtrID) pi.next();
            // The package file is expected directly under the release path. For example, release
            // path /rel and package pkgA give /rel/pkgA.
            String fName = relInfo.getAbsoluteReleasePath() +
              File.separatorChar +
              pId.getName();
            File pkgFile = new File(fName);
            // The first missing file decides the result, and that false is cached.
            if (!pkgFile.exists()) {
	      pkgAvailabilityPerVco.put(builtOn, new Boolean(false));
              return false;
            }
          }
        }
      }
      
      if (pkgAvailabilityPerVco == null)
        pkgAvailabilityPerVco = new Hashtable();

      if (builtOn != null)
	pkgAvailabilityPerVco.put(builtOn, new Boolean(true));
      return true;
    }

    /**
     * Returns the details of this <code>Product</code>.  This information is
     * displayed in HTML format for the end user.
     */
    public StringBuffer getProductDetails() { return toHTML(); }

    public void selectProduct_VCO( boolean select ) {
      h_selectProduct_VCO(select);
    }
    public void selectProduct_ALL( boolean select, int verifyFlag ) {
      h_selectProduct_ALL(select, verifyFlag);
    }
    public boolean isSelected() { return m_selected; }
    public boolean isCategoryNull() {
      return (m_Categories == null) ? true : false;
    }
    public boolean getHasConflicts() { return hasConflicts; }
    public int getLicenseInfo() {
      boolean someValid = false;
      boolean someInvalid = false;

      h_setVCOmatchInfo();

      if( m_vcoMatchInfo != null ) {
	HashSet setList = m_vcoMatchInfo.getVCOAuthcodeSetList();
	if( setList != null ) {
          for( Iterator i = setList.iterator(); i.hasNext(); ) {
            FeatureSet fSet = (FeatureSet)i.next();

            // If Featureset is null, it is ignored
            if( fSet != null ) {
              int numValidInThisSet = 0;
              int numInvalidInThisSet = 0;

              for( Iterator j = fSet.keySet().iterator(); j.hasNext(); ) {
                String feature = (String)j.next();
                String dateAndCount = (String)fSet.get(feature);

	        if( SBLF.getInstance().validFeature(feature, dateAndCount) )
		  ++numValidInThisSet;
	        else
		  ++numInvalidInThisSet;
	      }
	      // A set counts as valid only when all of its features are valid. A mixed set counts as
	      // partly invalid. A set where every feature is invalid, or an empty set, counts as
	      // neither.
	      if( numValidInThisSet > 0 && numInvalidInThisSet == 0 )
		someValid = true;
              else if( numValidInThisSet > 0 && numInvalidInThisSet > 0 )
	        someInvalid = true;
	    }
	  }
	}
      }
      // Returns 1 when at least one set is fully valid, 2 when there is none of those but at least
      // one mixed set, and 3 otherwise. This includes having no matching VCO or no sets.
      if( someValid )
	return 1;
      else if( someInvalid )
	return 2;
      return 3;
    }

    public void loadTargetExistence() {

      IPWGetProductTargetExistenceMsg msg
	= new IPWGetProductTargetExistenceMsg(m_pTraits, 
	                                    InstallationSessionMgr.getInstance().getSessionTarget());
      CPMessageBroker.sendMessage( msg );
    
      // The existence answer is read from the message after sendMessage returns. The release name,
      // abstract and VCO list are updated only when the product exists, so values from an earlier
      // call remain otherwise.
      m_existsAtTarget = msg.getExistsAtTarget();
      if( m_existsAtTarget ) {
        m_tarReleaseName = msg.getReleaseName();
        m_tarAbstract = msg.getProductAbstract();
        m_tarVCOInfoList = msg.getVCOInfoList();
      }
    }
    public boolean existsAtTarget() {
      return m_existsAtTarget;
    }
    public boolean productExistsForVCO() {
      return productVCOMatch;
    }

    public boolean appearsUnderRelease() {
      return Product.this.appearsUnderRelease();
    }
    /**
     * Compares this <code>Product</code> to another <code>Product</code>.
     * This implementation first compares the product name, then the root name,
     * then the product ID.
     * @param obj the <code>Product</code> to which this <code>Product</code> is to
     *            be compared.
     * @return 	a negative integer, zero, or a positive integer as this object
     *		is less than, equal to, or greater than the specified object.
     * @exception ClassCastException if the specified object's type prevents it
     *            from being compared to this Object.
     */
    public int compareTo(Object obj) {
      // Ordering is by name, then root, both ignoring case, then ID with case.
      int rCode = getProductName().compareToIgnoreCase( ((GUIInfo)obj).getProductName() );
      if( rCode == 0 )
	rCode = getRoot().compareToIgnoreCase( ((GUIInfo)obj).getRoot() );
      if( rCode == 0 )
	rCode = getID().compareTo( ((GUIInfo)obj).getID() );
      return rCode;
    }
    /**
     * Determines if this <code>Product</code> is equivalent to another <code>Product</code>.
     *
     * This implementation determines equivalance of two Products only by looking at
     * the <code>ProductTraits</code> information without considering which Release or Media
     * it exists in.
     *
     * @param obj the <code>Product</code> to which this <code>Product</code> is to
     *            be compared.
     * @return <code>true</code> if this <code>Product</code> is the same as the
     * 		obj argument; <code>false</code> otherwise.
     */
    public boolean equals( Object obj ) {
      if( obj == this )
	return true;
      if( !(obj instanceof GUIInfo) )
	return false;
      GUIInfo gInfo = (GUIInfo)obj;
      return getProductTraits().equals( gInfo.getProductTraits() );
    }
    /**
     * Returns a hash code for this <code>Product</code>.
     */
    public int hashCode() { return getProductTraits().hashCode(); }
  }

  private GUIInfo m_guiInfo = null;

  /**
   * Returns the GUI information for this product.  This information includes
   * access to GUI methods for selecting the product, and aggregating the
   * product info and license info text in English.
   */
  public GUIInfo getGUIInfo() { return m_guiInfo; }
  
  //==================================================================================
  // Constructors
  //==================================================================================

  /**
   * Constructs an object with a product name but no root or ID.
   */
  public Product( String productName, Release pRelease ) {
    this( productName, pRelease, "", "" );
  }

  /**
   * Constructs an object with a set product name and ID.  The product name
   * ID can be precisely specified or left empty.
   */
  public Product( String productName, Release pRelease, String root, String pid ) {
    super();
    m_release = pRelease;
    m_guiInfo = new GUIInfo();
    m_pTraits = new ProductTraits( productName, root, pid );
    // These registrations keep the product reachable from the broker. removeMsgListeners undoes
    // them.
    CPMessageBroker.addMsgListener( IPWSetSelectedOSMsg.getInstance(), this );
    CPMessageBroker.addMsgListener( ENGPackagesLoadedMsg.getInstance(), this );
  }

  // Marks the product for verification
  public void selectForVerify( boolean toVerify ) {
    m_selectForVerify = toVerify;
  }
  public boolean isSelectedForVerify() { return m_selectForVerify; }

  public boolean isSelected() { return m_selected; }

  /**
   * Returns the VCO information list of this product.
   */
  public ArrayList getVCOInfoList() { return m_vcoInfoList; }

  /**
   * Copies all the information from the passed <code>Product</code> into this
   * <code>Product</code>.  The following information is copied into this 
   * <code>Product</code>: name, root, id, type, abstract, release name, matching
   * VCO info, and category.  In addition, feature sets/licenses, built on ids,
   * runs on ids, and package file ids are copied.
   */
  public void copyInfo( ReleaseItem item, PackageResolver.NagInfo nInfo,
			int newConfigType ) {

    Product pobj = null;

    if( item instanceof Product ) {

      pobj = (Product)item;

      // Name and root are assigned directly, because the traits have no setters for them.
      m_pTraits.m_name = pobj.getProductTraits().getName();
      m_pTraits.m_root = pobj.getProductTraits().getRoot();
      setID( pobj.getID() );
      setType( pobj.getType() );
      setAbstract( pobj.getAbstract() );
      setReleaseName( pobj.getReleaseName() );
      setVCOmatchInfo( pobj.getVCOmatchInfo() );
      // Categories are rebuilt from the source, not merged.
      if( m_Categories != null )
        m_Categories.clear();
      m_Categories = null;

      appearsUnderRelease = pobj.appearsUnderRelease();

      // Category tree
      ArrayList list = pobj.getCategories();
      if( list != null ) {
	Category cat = null;
	for( int i=0; i<list.size(); ++i ) {
          cat = (Category)list.get(i);
          addCategory( cat );
	  cat = null;
	}
      }
      // Licencees...
      if( pobj.m_vcoInfoList != null ) {
        int size = pobj.m_vcoInfoList.size();
        for( int i=0; i<size; ++i ) {
	  VCOInfo pobjVCOInfo = (VCOInfo)pobj.m_vcoInfoList.get(i);

          VCOInfo vcoInfo = addBuiltOn( pobjVCOInfo.getBuiltOn() );
	  // An existing VCOInfo of the same built-on is reused. Its runs-on and authcodes are dropped
	  // so that they are replaced by the source's, while its package IDs are kept and merged.
	  vcoInfo.scrubVCOInfo();
	  // Add compatible VCOs
	  ArrayList runsOnList = pobjVCOInfo.getVCORunsOnList();
          if( runsOnList != null ) {
            int numVCOs = runsOnList.size();
	    for( int j=0; j<numVCOs; ++j ) {
              vcoInfo.addRunsOn( (String)runsOnList.get(j) );
	    }
	  }
	  // Add FeatureSets(Authcode sets)
	  HashSet authSetList = pobjVCOInfo.getVCOAuthcodeSetList();
          if( authSetList != null ) {
	    for( Iterator j=authSetList.iterator(); j.hasNext(); ) {
              FeatureSet fSet = (FeatureSet)j.next();
	      if( fSet != null ) {
	        boolean newParent = true;
		int size1 = fSet.size();
                authSetList = vcoInfo.getVCOAuthcodeSetList();
	        if( authSetList != null ) {
	          for( Iterator k=authSetList.iterator(); k.hasNext() && newParent; ) {
		    FeatureSet fSet1 =(FeatureSet)k.next();
		    if( fSet1 != null ) {
		      // Possible match in size of tables means possible match in
		      // contents of both tables
		      if( size1 == fSet1.size() ) {
			// Sets are compared by feature contents through HashMap.equals; the set names are not
			// compared. The size check skips the full compare when sizes differ.
			if( fSet1.equals( fSet ) )
		          newParent = false;
		      }
		    }
		  }
		}
		if( newParent ) {
		  // Non-default sets are copied inside their own open/close block so they become separate
		  // sets. Default-set features merge into this VCO's default set.
		  if( !fSet.isDefaultSet() )
		    vcoInfo.newAuthcodeSet(true);

		  // Whether its a default set or not, still put it in
                  for( Iterator k=fSet.keySet().iterator(); k.hasNext(); ) {
		    String feature = (String)k.next();
		    String dateAndCount = (String)fSet.get(feature);
		    vcoInfo.addAuthcode( feature, dateAndCount );
                  }

		  if( !fSet.isDefaultSet() )
		    vcoInfo.newAuthcodeSet(false);
                }
	      }
	    }
          }

	  // Add PackagePtrIDs
	  ArrayList idList = pobjVCOInfo.getVCOPackagePtrIDList();
          if( idList != null ) {
	    int size1 = idList.size();
	    for( int j=0; j<size1; ++j ) {
	      PackagePtrID pkgID = (PackagePtrID)idList.get(j);
	      PackagePtr pkgPtr = pobj.m_release.getPackagePtr( pkgID );
	      // The built-on value comes from the source release's PackagePtr, not from the ID, so the
	      // replace rule in addPackagePtrID applies to it. IDs unknown to the source release are skipped.
	      if( pkgPtr != null )
	        vcoInfo.addPackagePtrID( pkgID.getName(), pkgID.getRoot(), pkgPtr.getVCO() );
	    }
	  }
        }
      }
	     
    }
  }
  /**
   * Calculates the matching <code>VCOInfo</code> based on the selected product
   * and operating platform.
   *
   * This method should be called whenever there is a chance that the selected
   * platform has changed, like at time of selecting and displaying product details.
   *
   * Current logic checks for exactly matched VCO comparison.  If no match is found at
   * the first check, then a VCO is used if its "runs on" list contains the selected
   * VCO.
   */
  private void h_setVCOmatchInfo() {

    m_vcoMatchInfo = null;

    // m_vcoMatchInfo stays null here, so callers treat the product as having no platform match.
    if( m_vcoInfoList == null ) {  // Safety net for really horrible error in content file...
      if( MessageDlg.nag_selectProductVCO ) {
  	String proID =  "IPW086";
  	String titleText = "Missing Product Platform Information";
  	String degreeText = "Could not determine the platform for this product.";
	String sevText = "The " + m_pTraits.getName() + " product may not work properly.";
	// A result of -1000 from msgout turns this nag off. The flag lives on MessageDlg, so it
	// silences the dialog for every product, not just this one.
	if( Install.msgout( 8, proID, new StringBuffer(titleText),
                                      new StringBuffer(degreeText),
				      new JTextArea(sevText) ) == -1000 )
          MessageDlg.nag_selectProductVCO = false;
      }
    }
    else {

      int size = m_vcoInfoList.size();
      int vcoInfoIndex = 0;

      // Check for exact platform matches for selected product
      for( ; vcoInfoIndex<size && m_vcoMatchInfo==null; ++vcoInfoIndex ) {
	// This loop also uses an exact built-on match first (ignoring case) and a runs-on match
	// second, with the earliest list entry winning. m_userVCO is set only through
	// setSelectedOSMsgSent, so it must have been received before this runs.
	if( m_userVCO.compareToIgnoreCase( ((VCOInfo)m_vcoInfoList.get(vcoInfoIndex)).getBuiltOn() ) == 0 )
	  m_vcoMatchInfo = (VCOInfo)m_vcoInfoList.get(vcoInfoIndex);
      }
      // Check for platform match NOT as exact based on what this product runs on
      if( m_vcoMatchInfo == null ) {
        for( int vcoInfoIndex1=0; vcoInfoIndex1<size && m_vcoMatchInfo==null; ++vcoInfoIndex1 ) {
	  ArrayList runsOnList = ((VCOInfo)m_vcoInfoList.get(vcoInfoIndex1)).getVCORunsOnList();
          if( runsOnList != null ) {
	    int numRunsOn = runsOnList.size();
            for( int i=0; i<numRunsOn; ++i ) {
	      if( m_userVCO.compareToIgnoreCase( (String)runsOnList.get(i)) == 0 )
		m_vcoMatchInfo = (VCOInfo)m_vcoInfoList.get(vcoInfoIndex1);
	    }
	  }
	  runsOnList = null;
        }
      }
    }
  }
  private void h_selectProduct_VCO( boolean selectState ) {

    IPWGetSelectedOSMsg getOSMsg = IPWGetSelectedOSMsg.getInstance();
    CPMessageBroker.sendMessage( getOSMsg );
  
    h_setVCOmatchInfo();

    // The selection state is not changed when no VCO matches. The dialog appears only when
    // selecting.
    if( m_vcoMatchInfo == null ) {
      if( selectState ) {
        if( MessageDlg.nag_selectProductVCO ) {

          String proID =  "IPW087";
          String titleText = "Missing Product Platform Information";
          String degreeText = "Could not find the platform-specific information for product.";
	  String sevText = "There may not be any files for the " + m_userVCO + " platform.  " +
                           "The " + m_pTraits.getName() + " product may not work properly.";
	  if( Install.msgout( 8, proID, new StringBuffer(titleText),
                                        new StringBuffer(degreeText),
	  			        new JTextArea(sevText) ) == -1000 )
            MessageDlg.nag_selectProductVCO = false;
        }
      }
    }
    else {
      // The packages are selected first and the product flag after, so m_selected reflects only a
      // successful match.
      h_selectPackages( selectState );
      m_selected = selectState;
    }
  }
  // Selects or deselects the packages of the matching VCO
  private void h_selectPackages( boolean selectState ) {
    if( m_vcoMatchInfo == null )
      return;

    ArrayList idList = m_vcoMatchInfo.getVCOPackagePtrIDList();
    if( idList == null )
      return;
    int size = idList.size();
    if( size < 0 )
      return;

    for( int i=0; i<size; ++i ) {
      PackagePtrID pkgID = (PackagePtrID)idList.get(i);
      // Check to see that it is still in package list!!!!
      PackagePtr pkgPtr = m_release.getPackagePtr( pkgID );
      // IDs no longer known to the release are skipped. The rest of the list is still processed.
      if( pkgPtr != null )
	pkgPtr.select( selectState );
      else {
        if( MessageDlg.nag_selectProductVCO ) {
	  String proID =  "IPW088";
	  String titleText = "Missing Product Platform Information";
	  String degreeText = "An error occurred in the Contoso Install program.";
	  String messageText = "While loading product platform information, the Contoso Install program " +
			       "experienced an error.  It is possible that a previous installation or removal was " +
			       "cancelled and the data was left in an incomplete state.";
	  if( Install.msgout( 8, proID, new StringBuffer(titleText),
					new StringBuffer(degreeText),
					new JTextArea(messageText) ) == -1000 )
	    MessageDlg.nag_selectProductVCO = false;
        }
      }
      pkgPtr = null;
    }
    idList = null;
  }
  // Selects or deselects the packages of all VCOs of this product.
  // A missing package is only reported when firstCall is 0.
  private void h_selectProduct_ALL( boolean selectState, int firstCall ) {

    if( m_vcoInfoList == null ) {  // Safety net for really horrible error in content file...
      if( MessageDlg.nag_selectProductALL ) {
        String proID =  "CP0035";
        String titleText = "Missing Product Platform Information";
        String degreeText = "Could not determine the platform for this product.";
	String sevText = "While loading the platform information for the " + m_pTraits.getName() +
                         " product, the Contoso Install program experienced an error.";
	if( Install.msgout( 8, proID, new StringBuffer(titleText),
                                      new StringBuffer(degreeText),
				      new JTextArea(sevText) ) == -1000 )
          MessageDlg.nag_selectProductALL = false;
      }
    }
    else {
      // After this loop, m_vcoMatchInfo is left pointing at the last VCOInfo in the list, not at
      // the one for the user's OS.
      m_vcoMatchInfo = null;
      int size = m_vcoInfoList.size();
      for( int vcoInfoIndex=0; vcoInfoIndex<size; ++vcoInfoIndex ) {  // Cycle ALL BuiltOns in product...
        m_vcoMatchInfo = (VCOInfo)m_vcoInfoList.get(vcoInfoIndex);
        if( m_vcoMatchInfo == null ) {
          if( selectState ) {
            if( MessageDlg.nag_selectProductALL ) {
              String proID =  "CP0036";
              String titleText = "Missing Product Platform Information";
              String degreeText = "Could not find the platform-specific information for product.";
	      String sevText = "Could not find the platform-specific information for the " + m_pTraits.getName();
	      if( Install.msgout( 8, proID, new StringBuffer(titleText),
                                            new StringBuffer(degreeText),
	    			            new JTextArea(sevText) ) == -1000 )
                MessageDlg.nag_selectProductALL = false;
            }
          }
        }
        else {
          ArrayList idList = m_vcoMatchInfo.getVCOPackagePtrIDList();
          // A VCO without a package list ends the whole method, so later VCOs are not selected.
          if( idList == null )
            return;

          // The selection state is recorded before packages are checked, so it changes even if
          // every package is missing.
          m_selected = selectState;
          int size1 = idList.size();
          if( size1 < 0 )
            return;

          for( int pkgIndex=0; pkgIndex<size1; ++pkgIndex ) {
            PackagePtrID pkgID = (PackagePtrID)idList.get(pkgIndex);
      
            // Check to see that it is still in package list!!!!
            PackagePtr pkgPtr = m_release.getPackagePtr( pkgID );
            if( pkgPtr != null )
	      pkgPtr.select( selectState );
            else {
              // Safety net for a bad release content file
              if( 0 == firstCall ) {
                if( MessageDlg.nag_selectProductALL ) {
	          String proID =  "CP0037";
	          String titleText = "Missing Product Platform Information";
	          String degreeText = "An error occurred in the Contoso Install program.";
	          String messageText = "While loading product platform information, the Contoso Install program " +
			               "experienced an error.  It is possible that a previous installation or removal was " +
			               "cancelled and the data was left in an incomplete state.";
	          if( Install.msgout( 8, proID, new StringBuffer(titleText),
						new StringBuffer(degreeText),
						new JTextArea(messageText) ) == -1000 )
	            MessageDlg.nag_selectProductALL = false;
                }
              }
            }
            pkgPtr = null;
          }
          idList = null;
        }
      }
    }
  }
  /**
   * Returns the product type.
   */
  public String getType() { return m_type; }
  
  /**
   * Sets the ID for this <code>Product</code>.
   */
  public void setID( String pID ) {
    // A null ID is stored as empty, so the traits' equals and hashCode never see null here.
    if( pID == null )
      m_pTraits.m_pid = "";
    else
      m_pTraits.m_pid = pID;
  }


  /**
   * Returns the ID for this <code>Product</code>.
   */
  public String getID() { return new String( m_pTraits.m_pid ); }

  /**
   * Returns the user selected VCO.
   */
  public String getSelectedVco() { return m_userVCO; }
  
  /**
   * Sets the product type.
   */
  public void setType( String type ) { m_type = type; }

  /**
   * Returns a <code>StringBuffer</code> that contains HTML.  The HTML describes
   * this <code>Product</code> and is intended to be displayed to the user when
   * they wish to see details on this <code>Product</code>.
   *
   * Known tags and values are:
   *
   * <li>TOP</li>
   * <li>LICENSES</li>
   * <li>TARGET</li>
   *
   * Hrefs:
   * Hrefs can be created to the above tags that will take the user to a spot
   * within the report.  Hrefs to the TOP tag however are used to point the
   * user to the top of the report in sections where there are lists.
   *
   */
  private StringBuffer toHTML() {

    // link to content files
    URL getImage_Includes = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/Key.gif");
    URL noImage_Includes = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/NoKey.gif");
    URL getImage_Question = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/Question.gif");

    StringBuffer htmlDetails = new StringBuffer();

    htmlDetails.append( "<html><body>" );

    htmlDetails.append( "<font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Name: </strong></font><a name=\"" );
    htmlDetails.append( "<font face=\"Lucida Sans Regular\">");
    htmlDetails.append( TOPTAG );
    htmlDetails.append( "\"></a>" );
    htmlDetails.append( "</font>" );

    if( m_pTraits.getName() != null )
      htmlDetails.append( m_pTraits.getName() );
    htmlDetails.append( "<br>"+
        "<font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Product ID: </strong></font>");
    // The product ID value is written only when it is non-empty; the label is always present.
    if( m_pTraits.getID() != null && m_pTraits.getID().length() > 0 ) {
      htmlDetails.append("<font face=\"Lucida Sans Regular\">");
      htmlDetails.append( m_pTraits.getID() );
      htmlDetails.append( "</font>" );
    }
    htmlDetails.append("<br>"+
        "<font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Description:</strong></font>"+
	"<blockquote>");
    // A blank or whitespace-only abstract shows the fallback text.
    if( getAbstract() != null && getAbstract().trim().length() > 0 ) {
      htmlDetails.append( "<font face=\"Lucida Sans Regular\">");
      htmlDetails.append( getAbstract().trim() );
      htmlDetails.append( "</font>" );
    }
    else {
      htmlDetails.append( "<font face=\"Lucida Sans Regular\">");
      htmlDetails.append( "No description available.");
      htmlDetails.append( "</font>" );
    }
    htmlDetails.append( "</blockquote>" );
    htmlDetails.append( "<br><a name=\"" );
    htmlDetails.append( LICENSETAG );
    htmlDetails.append( "\"></a><br><font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Feature List: </strong>");
    htmlDetails.append( "<a href=\"" );
    htmlDetails.append( TOPTAGREF );
    htmlDetails.append( "\">Go To Top</a></font><blockquote>" );

    // Recomputed here so the details match the currently selected OS.
    h_setVCOmatchInfo();
    // Options for display...
    boolean displayAllSets = true;
    if( m_guiInfo != null ) {
      // This must match the value 1 that getLicenseInfo returns when some feature set is fully
      // valid.
      int LICENSE_INFO_COMPLETE = 1;
      if( LICENSE_INFO_COMPLETE == m_guiInfo.getLicenseInfo() )
        displayAllSets = false;
    }

    if( m_vcoMatchInfo != null ) {
      HashSet fSetList = m_vcoMatchInfo.getVCOAuthcodeSetList();
      if( fSetList != null ) {	

        for( Iterator i = fSetList.iterator(); i.hasNext(); ) {
	  boolean noKeyHREF = false;
          StringBuffer hTableBuff = new StringBuffer();
          FeatureSet fSet = (FeatureSet)i.next();
          // If Featureset is null, its table is left empty
          if( fSet != null ) {
            // A "Feature Set" heading is written only when there is more than one set to tell
            // apart.
            if( fSetList.size() > 1 )
              hTableBuff.append( "<br><font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Feature Set: </strong>" );

	    hTableBuff.append("<table border=0 cellspacing=0 cellpadding=0>");
	    hTableBuff.append( "<tr>" );
	    hTableBuff.append( "<td valign=center><font face=\"Lucida Sans Regular\" color=\"#666699\"><strong><u>Available</u>&nbsp; </strong></td>" );
	    hTableBuff.append( "<td valign=center><font face=\"Lucida Sans Regular\" color=\"#666699\"><strong><u>Feature Name</u></strong></td>" );
	    hTableBuff.append( "</tr>" );

            for( Iterator j = fSet.keySet().iterator(); j.hasNext(); ) {
	      hTableBuff.append( "<tr>" );
              String feature = (String)j.next();
              String dateAndCount = (String)fSet.get(feature);
	      if( SBLF.getInstance().validFeature(feature, dateAndCount) )
	        hTableBuff.append("<td valign=center align=center><img width=20 height=20 src=" + getImage_Includes + "></td>");
              else {
		// Invalid features get the question image when the SBLF option is on, and the no-key image
		// otherwise. Either way the set is marked as having an invalid feature.
		if( SBLF.getInstance().getSBLFOption() )
		  hTableBuff.append("<td valign=center align=center><img width=20 height=20 src=" + getImage_Question + "></td>");
                else
		  hTableBuff.append("<td valign=center align=center><img width=20 height=20 src=" + noImage_Includes + "></td>");
		noKeyHREF = true;
	      }
	      hTableBuff.append( "<td valign=center>" + feature + "</td>" );
	      hTableBuff.append( "</tr>" );
	    }
	    hTableBuff.append("</table>");
          }
	  // When some set is fully licensed, only sets with no invalid feature are shown. Otherwise
	  // every set is shown.
	  if( displayAllSets )
	    htmlDetails.append( "<font face=\"Lucida Sans Regular\">"+hTableBuff+"</font>");
	  else if( !noKeyHREF )
	    htmlDetails.append( "<font face=\"Lucida Sans Regular\">"+hTableBuff+"</font>");
	  hTableBuff = null;
	}
      }
    }
    htmlDetails.append( "</blockquote>" );

    htmlDetails.append( "<br><a name=\"" );
    htmlDetails.append( TARGETTAG );
    htmlDetails.append( "\"></a><br><font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Existing Version: </strong>");
    htmlDetails.append( "<a href=\"" );
    htmlDetails.append( TOPTAGREF );
    htmlDetails.append( "\">Go To Top</a></font><blockquote>" );

    if( m_existsAtTarget ) {
      htmlDetails.append( "<p>This product exists at the target.</p>" );
      htmlDetails.append( "<p><strong>Release:&nbsp; </strong>" + m_tarReleaseName + "<br>" );

      if( m_tarVCOInfoList != null ) {
	for( int vcoIndex=0, tarVcoListNumElem=m_tarVCOInfoList.size(); vcoIndex<tarVcoListNumElem; ++vcoIndex ) {
          ArrayList runsOnList = ((VCOInfo)m_tarVCOInfoList.get(vcoIndex)).getVCORunsOnList();
          if( runsOnList != null ) {
            for( int runsOnIndex=0, runsOnListNumElem=runsOnList.size(); runsOnIndex<runsOnListNumElem; ++runsOnIndex ) {
              String runsOn = (String)runsOnList.get(runsOnIndex);
	      runsOn = null;
	    }
          }
	}
      }
      if( m_tarAbstract != null )  {
	htmlDetails.append( "<font face=\"Lucida Sans Regular\">");
        htmlDetails.append( "<p><strong>Abstract:</strong></p><blockquote>" + m_tarAbstract + "</blockquote>" );
	htmlDetails.append( "</font>" );
      }
    }
    else {
      htmlDetails.append( "<font face=\"Lucida Sans Regular\">");
      htmlDetails.append( "This product does not exist at the selected target." );
      htmlDetails.append( "</font>" );
    }

    htmlDetails.append( "<font face=\"Lucida Sans Regular\">");
    htmlDetails.append( "</blockquote>" );
    htmlDetails.append( "<p>&nbsp</p></body></html>" );
    htmlDetails.append( "</font>" );

    StringBuffer sb = htmlDetails;
    htmlDetails = null;
    return sb;
  }
  //==================================================================================
  // Public methods
  //==================================================================================
  /**
   * Returns the list of package IDs contained in this product over all of its
   * VCOs, or null if there is no VCO information.
   *
   * This method will ignore the selectForInstall flag for the package.  Callers
   * should ask the <code>PackagePtr</code> for this.
   *
   * The list may be empty.
   */
  public ArrayList getPkgPtrIDList() {

    ArrayList pkgPtrIDList = new ArrayList();
    // Null, not an empty list, means the product has no VCO information. An empty list means there
    // are VCOs but no packages.
    if( m_vcoInfoList == null )
      return null;

    int numVCO = m_vcoInfoList.size();
    for( int i=0; i<numVCO; ++i ) {
      ArrayList vcoPkgPtrIDs = ((VCOInfo)m_vcoInfoList.get(i)).getVCOPackagePtrIDList();
      if( vcoPkgPtrIDs != null ) {
	int pkgPtrIDSetSize = vcoPkgPtrIDs.size();
        for( int j=0; j<pkgPtrIDSetSize; ++j ) {
	  Object pkgPtrID = vcoPkgPtrIDs.get(j);
	  // IDs shared by several VCOs appear once, in first-seen order.
	  if( !pkgPtrIDList.contains( pkgPtrID ) )
	    pkgPtrIDList.add( pkgPtrID );
	  pkgPtrID = null;
        }
      }
      vcoPkgPtrIDs = null;
    }
    return pkgPtrIDList;
  }
  /**
   * Returns the list of package pointers contained in this product over all of
   * its VCOs.
   *
   * This method will ignore the selectForInstall flag for the package.  Callers
   * should ask the PackagePtr for this.
   *
   * The list may be empty.
   */
  public ArrayList getPackagePtrList() {
    ArrayList pkgPtrList = new ArrayList();
    ArrayList pkgPtrIDList = getPkgPtrIDList();
    // A missing VCO list gives an empty result here, unlike getPkgPtrIDList.
    if( pkgPtrIDList == null )
      return pkgPtrList;
    for( int i=0, size=pkgPtrIDList.size(); i<size; ++i ) {
      PackagePtr pkgPtr = m_release.getPackagePtr( (PackagePtrID)pkgPtrIDList.get(i) );
      if( pkgPtr != null )
        pkgPtrList.add( pkgPtr );
      pkgPtr = null;
    }
    pkgPtrIDList = null;
    return pkgPtrList;
  }
  /**
   * Returns the package pointers of the given VCO keyed by package ID, or
   * null if none are found.
   * @param name	the name of the VCO to search for a product match
   */
  public Hashtable getVCOPackagePtrs( String name ) {

    if( name == null )
      return null;

    Hashtable rHash = new Hashtable();

    // Check for exact platform matches for selected product
    VCOInfo vcoMatchInfo = null;
    if( m_vcoInfoList == null )
      return null;
    int size = m_vcoInfoList.size();
    int vcoInfoIndex = 0;
    for( ; vcoInfoIndex<size && vcoMatchInfo==null; ++vcoInfoIndex ) {
      VCOInfo vcoInfo = (VCOInfo)m_vcoInfoList.get( vcoInfoIndex );
      if( vcoInfo != null
          && name.compareToIgnoreCase( vcoInfo.getBuiltOn() ) == 0 )
        vcoMatchInfo = (VCOInfo)m_vcoInfoList.get(vcoInfoIndex);
    }
    // Check for platform match NOT as exact based on what this product runs on
    if( vcoMatchInfo == null ) {
      for( int vcoInfoIndex1=0; vcoInfoIndex1<size && vcoMatchInfo==null; ++vcoInfoIndex1 ) {
        ArrayList runsOnList = ((VCOInfo)m_vcoInfoList.get(vcoInfoIndex1)).getVCORunsOnList();
        if( runsOnList != null ) {
          int numRunsOn = runsOnList.size();
          for( int i=0; i<numRunsOn; ++i ) {
            if( name.compareToIgnoreCase( (String)runsOnList.get(i) ) == 0 )
              vcoMatchInfo = (VCOInfo)m_vcoInfoList.get(vcoInfoIndex1);
          }
        }
        runsOnList = null;
      }
    }
    if( vcoMatchInfo == null )
      return null;

    ArrayList idList = vcoMatchInfo.getVCOPackagePtrIDList();
    if( idList == null )
      return null;
    int idListSize = idList.size();
    if( idListSize < 0 )
      return null;

    for( int i=0; i<idListSize; ++i ) {
      PackagePtrID pkgID = (PackagePtrID)idList.get(i);
      // Check to see that it is still in package list!!!!
      PackagePtr pkgPtr = m_release.getPackagePtr( pkgID );
      if( pkgPtr != null ) {
	// The result is keyed by the PackagePtr's ID. IDs unknown to the release are left out.
	rHash.put( pkgPtr.getID(), pkgPtr );
      }
      pkgPtr = null;
    }
    idList = null;
    // An empty result is reported as null, the same as no matching VCO.
    if( rHash.size() < 1 )
      return null;
    return rHash;
  }
  /**
   * Removes a pkg ptr id from this product.
   * @param id	the id to be removed
   */
  public void removePkgPtrID( PackagePtrID id ) {
    if( m_vcoInfoList == null )
      return;
   for( int i=0, size=m_vcoInfoList.size(); i<size; ++i ) {
      ((VCOInfo)m_vcoInfoList.get(i)).removePkgPtrID( id );
    }
  }
  /**
   * Determines a product is "full-up" or not by looking for at least one package
   * in this product to exist for at least one VCO.
   */
  public boolean isValid() {
    // Valid as soon as any listed package ID resolves in the release. Products with no resolvable
    // package are invalid.
    if( m_vcoInfoList != null ) {
      for( int i=0, vcoInfoListSize=m_vcoInfoList.size(); i<vcoInfoListSize; ++i ) {
        VCOInfo vcoInfo = (VCOInfo)m_vcoInfoList.get( i );
        if( vcoInfo != null ) {
          ArrayList idList = vcoInfo.getVCOPackagePtrIDList();
          if( idList != null ) {
            int idListSize = idList.size();
	    for( int j=0; j<idListSize; ++j ) {
              PackagePtrID pkgID = (PackagePtrID)idList.get(j);
              PackagePtr pkgPtr = m_release.getPackagePtr( pkgID );
              if( pkgPtr != null )
	        return true;
	      pkgPtr = null;
	    }
	  }
	}
      }
    }
    return false;
  }
  /**
   * Returns the <code>VCOInfo</code> for the given built on VCO, adding it
   * if it is not yet present.
   */
  public VCOInfo addBuiltOn( String vco ) {
    VCOInfo vcoInfo = null;
    if( m_vcoInfoList == null )
      m_vcoInfoList = new ArrayList();
    int size = m_vcoInfoList.size();
    for( int i=0; i<size && vcoInfo==null; ++i ) {
      // Matching ignores case, and vco must not be null. The first case-insensitive match is
      // returned, so built-ons differing only in case share one VCOInfo.
      if( vco.compareToIgnoreCase( ((VCOInfo)m_vcoInfoList.get(i)).getBuiltOn() ) == 0 )
	vcoInfo = (VCOInfo)m_vcoInfoList.get(i);
    }
    if( vcoInfo == null ) {
      vcoInfo = new VCOInfo(this, vco);
      m_vcoInfoList.add( vcoInfo );
    }
    return vcoInfo;
  }
  /**
   * Determines whether the given VCO matches a built on or runs on VCO of
   * this product.
   */
  public boolean validVCO( String vcoName ) {

    if( vcoName == null )
      return false;

    // A product with no VCO list shows a dialog every time, since no nag flag guards this one.
    if( m_vcoInfoList == null ) {
      Install.msgout( 8, "CP0074", new StringBuffer("Missing Product Platform Information"),
                                   new StringBuffer("Could not find the platform-specific information for "+m_pTraits.getName()),
				   new JTextArea("The product was defined in the releaseList file but not the releaseContent file.") );
      return false;
    }

    // Check for exact match first
    int size = m_vcoInfoList.size();
    // Built-on VCOs are checked first, then runs-on VCOs, all ignoring case.
    for( int i=0; i<size; ++i ) {
      if( vcoName.compareToIgnoreCase( ((VCOInfo)m_vcoInfoList.get(i)).getBuiltOn() ) == 0 )
        return true;
    }
    // Check for a match using the runs on vcos
    for( int i=0; i<size; ++i ) {

      ArrayList vcoRunsOnList = ((VCOInfo)m_vcoInfoList.get(i)).getVCORunsOnList();
      if( vcoRunsOnList != null ) {
        int numRunsOn = vcoRunsOnList.size();
        for( int j=0; j<numRunsOn; ++j ) {
          if( vcoName.compareToIgnoreCase( (String)vcoRunsOnList.get(j) ) == 0 )
            return true;
        }
      }
    }
    return false;
  }
  /**
   * This method is used to remove VCO info not for the user selected VCO from the
   * vcoInfoList of this product.  In addition, productVCOMatch is set if the VCO
   * was found in the list of available VCO for this product.
   */
  public void pruneVCO( String tarOS ) {

    // With no target OS, the VCO list is left unchanged.
    if( tarOS == null ) {
      productVCOMatch = false;
      return;
    }
    if( m_vcoInfoList == null && m_originalVCOInfoList == null ) {
      productVCOMatch = false;
      return;
    }

    // Keep the original list so that repeated calls prune from all VCOs
    if( m_originalVCOInfoList == null ) {
      // The first call keeps a snapshot of the full list. Later calls restore from it, so each
      // call chooses among all VCOs rather than only the one left by the previous prune. The clone
      // is shallow, so both lists share the same VCOInfo objects.
      m_originalVCOInfoList = (ArrayList)m_vcoInfoList.clone();
    }
    else {
      m_vcoInfoList.clear();
      m_vcoInfoList = (ArrayList)m_originalVCOInfoList.clone();
    }


    int vcoListSize = m_vcoInfoList.size();
    int vcoIndex = -1;
    // This starts as true and is set to false only when neither a built-on nor a runs-on VCO
    // matches tarOS. A null tarOS also gives false, and then the list is left untouched.
    productVCOMatch = true;
    for( int i=0; i<vcoListSize && vcoIndex==-1; ++i ) {
      VCOInfo vcoInfo = (VCOInfo)m_vcoInfoList.get(i);
      if( vcoInfo == null )
        continue;
      String builtOn = vcoInfo.getBuiltOn();
      if( builtOn == null )
        continue;
      if( tarOS.compareToIgnoreCase(builtOn) == 0 )
        vcoIndex = i;
    }
    // An exact built-on match in any entry takes priority over a runs-on match. Within each pass
    // the first matching entry wins.
    if( vcoIndex == -1 ) {  // See if it exists under runs on...
      for( int i=0; i<vcoListSize && vcoIndex==-1; ++i ) {
        VCOInfo vcoInfo = (VCOInfo)m_vcoInfoList.get(i);
        if( vcoInfo == null )
          continue;
        ArrayList runsOnList = vcoInfo.getVCORunsOnList();
        if( runsOnList == null )
          continue;
        int runsListSize = runsOnList.size();
        for( int j=0; j<runsListSize && vcoIndex==-1; ++j ) {
          if( tarOS.compareToIgnoreCase( (String)runsOnList.get(j) ) == 0 )
            vcoIndex = i;
        }
      }
    }

    if( vcoIndex != -1 ) {
      // Removing from the end keeps the lower indexes, including vcoIndex, valid while deleting.
      // At most one VCOInfo remains.
      for( int i=vcoListSize-1; i>=0; --i )
        if( i != vcoIndex ) {
          m_vcoInfoList.remove(i);
        }
    }
    else
      productVCOMatch = false;
  }
  /**
   * Returns the selected "vcoInfo".
   */
  public VCOInfo getVCOmatchInfo() { return m_vcoMatchInfo; }

  /**
   * Sets the matching vcoInfo that a user selects.
   */
  public void setVCOmatchInfo( VCOInfo info ) { m_vcoMatchInfo = info; }

  /**
   * Called by the <code>MsgBroker</code> when a <code>IPWSetSelectedOSMsg</code>
   * is sent.
   */
  public void setSelectedOSMsgSent( IPWSetSelectedOSMsg obj ) {
    // m_userVCO is static, so the OS chosen here applies to every Product.
    m_userVCO = obj.getVCO();
    m_userVCO.toLowerCase();
  }
  /**
   * Called by the <code>MsgBroker</code> when a <code>ENGPackagesLoadedMsg</code>
   * is sent.
   */
  public void packagesLoadedMsgSent( ENGPackagesLoadedMsg msg ) {
    // Reapplies the current selection to the matched VCO's packages once packages are loaded, so a
    // selection made earlier reaches the newly loaded PackagePtrs.
    h_selectPackages( m_selected );
  }

  public boolean equals( Object obj ) {
    if( (obj != this) && !(obj instanceof Product) )
      return false;
    Product targetProduct = (Product)obj;
    if( m_pTraits == null )
      return false;
    // Products also need the same release name to be equal, while GUIInfo equality looks only at
    // the traits.
    return m_pTraits.equals( targetProduct.m_pTraits ) &&
			     getReleaseName().equals( targetProduct.getReleaseName() );
  }

  public int hashCode() {
    int result = 7;
    // The hash uses name, root and release name, but not the ID.
    result = 17 * result + m_pTraits.getName().hashCode();
    result = 17 * result + m_pTraits.getRoot().hashCode();
    result = 17 * result + getReleaseName().hashCode();
    return result;
  }

  public void freeResources() {

    // Listeners are removed first so that broker messages do not reach a product whose lists are
    // being cleared.
    removeMsgListeners();

    if( m_Categories != null ) {
      m_Categories.clear();
      m_Categories = null;
    }
    if( m_vcoInfoList != null ) {
      for( Iterator i=m_vcoInfoList.iterator(); i.hasNext(); ) {
	VCOInfo pobjVCOInfo = (VCOInfo)i.next();
	if( pobjVCOInfo != null ) {
	  pobjVCOInfo.freeResources();
        }
      }
      m_vcoInfoList.clear();
      m_vcoInfoList = null;
    }
    if( m_originalVCOInfoList != null ) {
      for( Iterator i=m_originalVCOInfoList.iterator(); i.hasNext(); ) {
	VCOInfo pobjVCOInfo = (VCOInfo)i.next();
	if( pobjVCOInfo != null ) {
	  pobjVCOInfo.freeResources();
        }
      }
      m_originalVCOInfoList.clear();
      m_originalVCOInfoList = null;
    }
    if( m_tarVCOInfoList != null ) {
      for( Iterator i=m_tarVCOInfoList.iterator(); i.hasNext(); ) {
	VCOInfo pobjVCOInfo = (VCOInfo)i.next();
	if( pobjVCOInfo != null ) {
	  pobjVCOInfo.freeResources();
        }
      }
      m_tarVCOInfoList.clear();
      m_tarVCOInfoList = null;
    }
    if( pkgAvailabilityPerVco != null ) {
      pkgAvailabilityPerVco.clear();
      pkgAvailabilityPerVco = null;
    }

    m_release = null;
    m_releaseName = null;
    // The traits object itself is kept; only the ID is reset.
    getProductTraits().setID("");
    m_type = null;
    m_abstract = null;
    // Clearing this static field clears the selected OS for all products.
    m_userVCO = null;
    m_tarReleaseName = null;
    m_tarAbstract = null;
    m_tarVCOInfoList = null;
    m_guiInfo = null;
  }
  public void removeMsgListeners() {
    CPMessageBroker.removeMsgListener( IPWSetSelectedOSMsg.getInstance(), this );
    CPMessageBroker.removeMsgListener( ENGPackagesLoadedMsg.getInstance(), this );
  }
  public String toString() {
    return "Product: " + m_pTraits.getName() + ", from Release: " + getReleaseName();
  }

  /**
   * Returns the list of <code>Category</code>'s that this <code>Product</code>
   * is assigned to.
   */
  public ArrayList getCategories() { return m_Categories; }

  /**
   * Adds a <code>Category</code> to the list of categories this Product is
   * assigned to.
   */
  public void addCategory( Category category ) {
    if( m_Categories == null ) {
      m_Categories = new ArrayList();
    }
    // Duplicates are detected with Category.equals, so each category appears once.
    int idx = m_Categories.indexOf( category );
    if( idx < 0 ) {
      m_Categories.add( category );
    }
  }
}
