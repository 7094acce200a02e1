/*
 * Models one release directory of an install repository: its name and paths, its products and
 * categories, its media, and the packages those products reference. Loading is driven by sending
 * ENG and IPW messages through CPMessageBroker with this object attached, and the public builders
 * createProduct, createPkgPtr, createMedia and addCategory fill the collections. Packages are held
 * twice: m_pkgPtrHashMap maps a package name to its PackagePtr objects keyed by PackagePtrID, and
 * PackageTable holds the EngPackage each pointer refers to. The inner GUIInfo reads and changes
 * the outer fields on behalf of GUI code. The constructor registers the object for selected-OS and
 * pre-load messages, so removeMsgListeners or freeResources must be called to detach it; most
 * collections are transient and created lazily, so getters can return null before loading.
 */
package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.DiskSpaceModule;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.PackageResolver;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr.PackagePtrID;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleaseContentMsg;
import com.raltetor.install.controlpanel.messaging.ENGPreLoadPackagesMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetBlockSizeMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPlatformListMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetPackageMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSelectedOSMsg;
import com.raltetor.install.controlpanel.site.OS;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JTextArea;

/**
 * There is a one-to-one correspondence with these objects and
 * released directories.
 *
 */
public class Release implements IPWSetSelectedOSMsg.Listener,
                                ENGPreLoadPackagesMsg.Listener,
                                java.io.Serializable {




  public static final String TARGETNAME = "ReleaseInfo";
  public static final String TARGETVALUE = " ";


/**
 * This set of constants indicates the validity of the working
 * version of the parsed rls file.
 *
 */
  public static final int validRls   = 0;
  /**
   * Compared against m_validity, which starts at 0 and so reads as validRls.
   */
  public static final int inValidRls = 1;


  /**
   * setReleaseType maps its input, ignoring case, onto one of these three values, so m_releaseType
   * always holds one of these exact instances.
   */
  public static final String FULL = "full";
  public static final String PARTIAL = "partial";
  public static final String PATCH = "patch";

  /**
   * Starts equal to validRls; read through GUIInfo.getReleaseValidity.
   */
  private int m_validity = 0;
  /**
   * A null type passed to setReleaseType resets this to FULL; an unknown type leaves the current
   * value unchanged.
   */
  private String m_releaseType = Release.FULL;


  /**
   * Read by equals and hashCode; getName turns null into "", while GUIInfo.getReleaseName returns
   * it unchanged.
   */
  private String m_name = null;
  /**
   * Set once in the constructor to topDirPath plus separator plus relative path;
   * setAbsoluteReleasePath does not change it, so equals keeps using the path given at
   * construction.
   */
  private String m_releaseId = null;

  /**
   * The path below the repository top directory; setAbsoluteReleasePath reuses it to rebuild the
   * absolute path under a new top directory.
   */
  private String m_relativeReleasePath = null;
  private String m_absoluteReleasePath = null;
  /**
   * Both MSI data paths sit under a "_msidata" directory of the top directory, and the release one
   * adds the relative release path below it.
   */
  private String m_releaseMSIDataPath = null;
  private String m_repositoryMSIDataPath = null;

  /**
   * Null means "not decided yet": getADLSubDir then computes and caches a default on first use.
   */
  private String m_adlSubDir = null;
  private boolean m_adlTargetRelease = false;
  /**
   * When set, releases with the same name are considered equal
   * even if their directories differ.
   *
   */
  public boolean searchLenient = false;

  /**
   * We keep the fileinfo for all the source files in an array list.
   *
   */
  public ArrayList zippedSourceList = null;


  /**
   * A value of 1 makes PackageTable key packages by the full PackagePtrID; a product whose release
   * has value 2 is labelled "source" in the IPW231 log text.
   */
  private int m_repoType = 0;
  /**
   * Chooses the loading path: "1" loads packages through loadPackagesIfOldMD and computes package
   * sizes, "2" loads them when ENGPreLoadPackagesMsg arrives, and "3" keys PackageTable and
   * selected-pointer matching by the full ID and is skipped by loadTargetPackages.
   */
  private String m_metadataVersion = "1";

  /**
   * Both bundle flags are set only in the constructor; when either is set, toHTML shows the source
   * path without its last component.
   */
  private boolean m_MISbundle = false;
  private boolean m_MIBbundle = false;

  /**
   * Accumulated by setValueStatement, which appends each call's text.
   */
  private transient String m_valueStatement = null;


/**
 * These members track how the user wants the release processed
 * during installation.
 *
 */
  private transient boolean m_selected  = false;
  /**
   * Defaults to true, so release notes are shown unless GUI code turns them off.
   */
  private transient boolean m_displayReleaseNotesSelected = true;

  /**
   * Raw time stamp; toHTML converts it with Install.timeStampToDate only for display.
   */
  private transient String m_releaseDate = null;

  /**
   * Kept free of duplicates by createMedia; removePackage drops media whose atomic ID set becomes
   * empty and sets the list to null once it is empty.
   */
  private transient ArrayList m_mediaList = null;

  /**
   * Names shown by toHTML; h_removeProductName and cleanRelease may set it to null, so readers
   * must handle null as well as an empty list.
   */
  private transient ArrayList m_ProductNames = null;
  private transient boolean m_showOnlyLicensedProducts = false;   // Set if we have <licinfo> info in release.
  private transient ArrayList m_ProductNames_wNoLicRestriction = null;  // This a list of products w/o license restriction.
  private transient ArrayList m_ProductNames_wLicRestriction = null;   // These are product list w/ license restriction.

  /**
   * Holds only top-level category names, in the order they were first added, which is the order
   * print lists them.
   */
  private transient ArrayList m_CategoryNames = null;
  /**
   * The loaded products; null means the content has not been loaded, which is what the GUIInfo
   * load methods test before loading.
   */
  private transient ArrayList m_productList = null;
  /**
   * Products whose ID collided with another product; removeConflictingPIDs later clears the IDs of
   * those still in m_productList.
   */
  private transient ArrayList prodListForPIDremoval = null;
  /**
   * Maps a top-level category name to its Category; deeper levels live inside those Category
   * objects.
   */
  private transient Hashtable m_categoryMap = null;

/**
 * Maps each package name to a hashtable of its PackagePtr
 * objects, keyed by PackagePtrID.
 *
 */
  private transient Hashtable m_pkgPtrHashMap = null;


  /**
   * Set by setSelectedOSMsgSent; used as a lookup fallback in getPackagePtr, for pruning in
   * h_createVCOLoadList and for filtering in toHTML.
   */
  private transient String m_userVCO = null;
  /**
   * Shown in the toHTML heading once an OS has been selected.
   */
  private transient String m_osName = null;
  /**
   * Becomes true only when h_loadAllTargetProductPackages finishes with a package table; while
   * true, preLoadPackagesMsgSent does not load packages.
   */
  private transient boolean m_targetPackagesLoaded = false;
  /**
   * Built by h_createVCOLoadList; h_loadPackages refuses to run while it is null.
   */
  private transient ArrayList m_vcoLoadList = null;
  /**
   * Set by h_buildFilteredVCOList to the default platform VCO or null, and returned by
   * GUIInfo.hasNativeProduct.
   */
  private transient String m_nativeVCO = null;
  /**
   * The first runs-on VCO equal to the default platform VCO; preferred by h_getFirstValidVCO while
   * it stays in m_validVCOList.
   */
  private transient String m_firstRunsOn = null;
  /**
   * Cache built by h_buildFilteredVCOList; while non-null, later builds merge it into the caller's
   * set instead of recomputing, and getPackagePtr tries each entry as a fallback VCO.
   */
  private transient ArrayList m_validVCOList = null;
  /**
   * Set by the three-argument getProduct when a product was matched by ID rather than by name, so
   * createProduct can tell the two cases apart; createProduct resets it before each lookup.
   */
  private boolean matchingPID = false;
  /**
   * Cleared only around the lookup in addProductToCategory so that a rooted product is matched by
   * name and root, not by ID.
   */
  private boolean usePID = true;
  /**
   * Table of the EngPackage objects referenced by the
   * PackagePtr objects of this release.
   *
   */
  private transient PackageTable m_packageTable = null;

  /**
   * Its nonag flag, once set, stops h_loadAllTargetProductPackages from prompting CP0039 again.
   */
  transient PackageResolver.NagInfo naginfo = null;
  /**
   * Created in the constructor and set to null by freeResources, so getGUIInfo returns null after
   * the release is freed.
   */
  private transient GUIInfo m_guiInfo = null;




/**
 * Function to see the index of a file in a zip.
 *
 * @param repoPath String path of the zip, as stored in the repository table
 *
 * @return int  index in the zippedSourceList for the release.
 *              -1 if the repopath specified is not found.
 */
  public int indexOfRepoPath(String repoPath)
  {
   // Returns the first matching index, comparing in list order.
   int i = -1;
   // zippedSourceList is created in the constructor, so it is empty rather than null for a new
   // release.
   for(int x = 0; x < zippedSourceList.size(); x++)
   {
    String repopath2 = ((zippedSource)zippedSourceList.get(x)).m_repoPath;
    if(repoPath.equals(repopath2))
     return x;
    else if(Install.isWindowsOS())
    {
     // On Windows the stored path is also compared with its first pair of backslashes turned into
     // one, so a stored "\\host\r\a.zip" matches a requested "\host\r\a.zip"; only the first pair
     // is changed.
     if(repoPath.equals(repopath2.replaceFirst("\\\\\\\\","\\\\")))
      return x;
    }
   }

   return i;
  }


/**
 * Returns a zippedSource object from the index which was returned by
 * the indexOfRepoPath method.
 *
 * @param index  int
 *
 * @return zippedSource
 */
  public zippedSource getZippedSource(int index)
  {
   // Expects an index from indexOfRepoPath; passing its -1 not-found result makes ArrayList.get
   // throw IndexOutOfBoundsException.
   return (zippedSource)zippedSourceList.get(index);
  }



/**
 * This is a utility class for keeping information which
 * is publiized out to GUI components.  It is only valid
 * after loadReleaseContent has been invoked on the
 * Release object.
 *
 */
  public class GUIInfo
  {


/**
 * Constructor
 *
 */
    public GUIInfo()
    {
    }

    /**
     * Returns m_name as is, so this can be null where getName would give "".
     */
    public String getReleaseName()
    {
      return m_name;
    }

    public StringBuffer getReleaseDetails(boolean show, boolean showsourcepath)
    {
      // Renders through toHTML, which applies the license filtering when a <licinfo> section was
      // seen.
      return Release.this.toHTML(show,showsourcepath);
    }

/**
 * This call indicates that the user wants this
 * release to be processed during installation.
 *
 * @param selected boolean
 */
    public void select(boolean selected)
    {
      // Only deselection spreads: it deselects each selected product together with its packages,
      // while selecting the release leaves product selection unchanged.
      m_selected = selected;
      if(m_selected == false)
      {
        Product.GUIInfo[] pguis = getProductInfos();
        if(pguis != null)
        {
          for(int i = 0; i < pguis.length; i++)
          {
            if(pguis[i].isSelected())
              pguis[i].selectProduct_VCO(selected); // deselects all packages
          }
        }
      }
    }

/**

 * Indicates whether or not the user wants this
 * release to be processed during installation.
 *
 * @return boolean
 */
    public boolean isSelected()
    {
      return m_selected;
    }

/**
 * Returns the validity of the release.
 *
 */
    public int getReleaseValidity()
    {
      return m_validity;
    }

    public void setDisplayReleaseNotes(boolean flag)
    {
      m_displayReleaseNotesSelected = flag;
    }


    public boolean getDisplayReleaseNotes()
    {
     return m_displayReleaseNotesSelected;
    }

/**
 *
 * @return boolean  FALSE if load failed.
 */
    public boolean loadSrcProdsAndReleaseContent()
    {
      // Loads only selected content, and only when no product list exists yet; a list that already
      // exists counts as success.
      boolean success = true;

      if(m_productList == null)
        success = h_loadReleaseContent(true);


      // After a failed load the product list is reset to null so the next call tries the load
      // again instead of using partial content.
      if(!success)
      {
       m_productList = null;
      }

      return success;
    }


    /**
     * The caller's set is filled in place and also returned; see h_buildFilteredVCOList for how
     * entries are chosen.
     */
    public HashSet buildFilteredVCOList(HashSet set_vcos)
    {
      return h_buildFilteredVCOList(set_vcos);
    }


    public String hasNativeProduct()
    {
      return h_hasNativeProduct();
    }

    public String getFirstValidVCO()
    {
      return h_getFirstValidVCO();
    }


    public boolean createVCOLoadList()
    {
      return h_createVCOLoadList();
    }


    /**
     * Only version "1" metadata loads packages here; for any other version this reports success
     * without loading.
     */
    public boolean loadPackagesIfOldMD()
    {
      boolean success = true;

      if(m_metadataVersion.equals("1"))
      {
        success = h_loadPackages();
      }

      return success;
    }
    public boolean containsDOpackages()
    {
      return h_containsDOpackages();
    }

    public boolean docOnlySource()
    {
      return h_docOnlySource();
    }

/**
 * Loads the release content for the target if the
 * products have not been loaded yet.
 *
 */
    public void loadTargetProducts()
    {
      // Loads all content, not only selected, and the load result is not reported back; failures
      // are shown to the user by h_loadReleaseContent.
      if(m_productList == null)
      {
        h_loadReleaseContent(false);
      }
    }

    /**
     * Every version other than "3", including "1" and "2", loads all target product packages here.
     */
    public void loadTargetPackages()
    {
       /* Packages of version 3 metadata are not preloaded here.
        */
	if(!m_metadataVersion.equals("3"))
	  h_loadAllTargetProductPackages();
    }



/**
 * Returns information about the products which
 * belong to this release.
 *
 * @return Product.GUIInfo[]
 */
    public Product.GUIInfo[] getProductInfos()
    {
      // Returns null both before loading and when no products were loaded, so callers cannot tell
      // the two apart from the result.
      if(m_productList == null)
        return null;

      int l = m_productList.size();
      if(l < 1)
        return null;

      Product.GUIInfo[] guis = new Product.GUIInfo[l];
      for(int i = 0; i < l; i++)
        guis[i] = ((Product)m_productList.get(i)).getGUIInfo();

      return guis;
    }

/**
 * Returns all the categories that are
 * a part of this release.
 *
 * @return Category.GUIInfo[]
 */
    public Category.GUIInfo[] getCategoryInfos()
    {
      // Same null rule as getProductInfos: null both when no categories were added and when the
      // map is empty.
      if(m_categoryMap == null)
        return null;

      int l = m_categoryMap.size();
      if(l < 1)
        return null;

      Category.GUIInfo[] guis = new Category.GUIInfo[l];
      Category cat = null;
      Object key = null;
      // Hashtable enumeration order is unspecified, so the array is not in insertion order;
      // Category carries its own display order for sorting.
      Enumeration e = m_categoryMap.keys();
      for(int i = 0; i < l; i++)
      {
        key = e.nextElement();
        cat = (Category)m_categoryMap.get(key);
        guis[i] = cat.getGUIInfo();
      }

      return guis;
    }

    public String getOSName()
    {
      return m_osName;
    }

// name of the directory which should be created for
// files and packages used by programs from this release
    public String getADLSubDirInfo()
    {
      return getADLSubDir();
    }


    public boolean hasEncryptedPkgs()
    {
      return h_hasEncryptedPkgs(); // at least one pkg on this release is encrypted
    }

    public void removeEncryptedProducts()
    {
      h_removeEncryptedProducts();
    }

  }

  /**
   * Keys are computed from m_metadataVersion and m_repoType at every call, so the table must be
   * filled and read under the same settings; changing the metadata version in between makes
   * lookups miss.
   */
  private class PackageTable
  {
   private Hashtable m_pkgTable = null;


   public PackageTable()
   {
    m_pkgTable = new Hashtable();
   }

   /**
    * Under name keying, pointers for package "p" with VCOs "A" and "B" resolve to one shared
    * EngPackage stored under "p"; under full-ID keying each VCO gets its own entry.
    */
   public void putPkg(PackagePtrID ppid, EngPackage pkg)
   {
      // Version 3 metadata and repository type 1 key packages by the full ID, others by name.
      if (m_metadataVersion.equals("3") || m_repoType == 1)
	m_pkgTable.put(ppid,pkg);
      else
        m_pkgTable.put(ppid.getName(),pkg);
   }

   public EngPackage getPkg(PackagePtrID ppid)
   {
      if (m_metadataVersion.equals("3") || m_repoType == 1)
        return (EngPackage)m_pkgTable.get(ppid);
      else
        return (EngPackage)m_pkgTable.get(ppid.getName());
   }

   public void removePkg(PackagePtrID ppid)
   {
      if (m_metadataVersion.equals("3") || m_repoType == 1)
	m_pkgTable.remove(ppid);
      else
	m_pkgTable.remove(ppid.getName());
   }


   public int size()
   {
    return m_pkgTable.size();
   }

   public void clear()
   {
    m_pkgTable.clear();
   }

   /**
    * Ends in the same empty state as clear; removes the keys one by one before clearing.
    */
   public void clearAll()
   {
    Enumeration eList = m_pkgTable.keys();
    while(eList.hasMoreElements())
    {
     m_pkgTable.remove(eList.nextElement());
    }

    clear();
   }

   /**
    * Returns a new list in Hashtable order; with returnIfSelected only packages whose EngPackage
    * reports isSelected are included, and null values are skipped.
    */
   public ArrayList getPkgList(boolean returnIfSelected)
   {
    ArrayList pkgList = new ArrayList();

    EngPackage pkg = null;
    Enumeration eList = m_pkgTable.elements();
    while(eList.hasMoreElements())
    {
     pkg = (EngPackage)eList.nextElement();
     if(pkg == null)
      continue;
     else
     {
      if(!returnIfSelected)
       pkgList.add(pkg);
      else if(pkg.isSelected())
       pkgList.add(pkg);
     }
    }

    return pkgList;
   }


   /**
    * Exposes the live values enumeration so callers can walk the packages without copying them.
    */
   public Enumeration getPkgListEnumeration()
   {
    return m_pkgTable.elements();
   }

  }





  public int getRepositoryType()
  {
   return m_repoType;
  }

  public boolean isMISbundle()
  {
    return m_MISbundle;
  }

  public boolean isMIBbundle()
  {
   return m_MIBbundle;
  }

  public boolean isADLTargetRelease()
  {
   return m_adlTargetRelease;
  }

  public void setADLTargetRelease(boolean flag)
  {
   m_adlTargetRelease = flag;
  }

  /**
   * Counts the zip sources registered in zippedSourceList.
   */
  public int getFileCount()
  {
   return zippedSourceList.size();
  }

  /**
   * Returns an existing product when the name matches, but a match found through the ID yields a
   * new product with the conflicting ID; both products then sit in prodListForPIDremoval.
   */
  public Product createProduct(String name, String verRoot, String prodID)
  {
    // Must be reset before the lookup because getProduct only ever sets it to true.
    matchingPID = false;
    if(m_productList == null)
      m_productList = new ArrayList();
    // Example: the list holds "Alpha" with ID "P1" and no root; createProduct("Beta", null, "P1")
    // misses on name, matches on ID, records Alpha as conflicting, and the branch below creates
    // and records Beta, so removeConflictingPIDs later clears both IDs.
    Product product = getProduct(name, verRoot, prodID);
    if(product == null)
    {
      product = new Product(name, this, verRoot, prodID);
      m_productList.add(product);
    }
    else if(matchingPID == true) {
      product = new Product(name, this, verRoot, prodID);
      m_productList.add(product);
      AddToProductsWithConflictingPID(product);
    }
    return product;
  }

  /**
   * Null name, root and ID are treated as "", which lets them compare against stored values
   * without null checks. Products with no root are matched by name alone; rooted products need
   * name and root to match, or ID and root when usePID is set.
   */
  private Product getProduct(String productName, String verRoot, String prodID)
  {
    if(m_productList == null)
      return null;

    String pName = productName;
    String vRoot = verRoot;
    String PID = prodID;

    if(pName == null) {
      pName = "";
    }
    if(vRoot == null) {
      vRoot = "";
    }
    if(PID == null) {
      PID = "";
    }

    // Products are scanned in list order and the first match ends the search.
    int l = m_productList.size();
    Product prod = null;
    for(int i = 0; i < l; i++)
    {
      prod = (Product)m_productList.get(i);

      // For a product with no root the name comparison ignores case and the root argument is
      // ignored.
      if(prod.getProductTraits().getRoot() == null) {
        if(pName.compareToIgnoreCase(prod.getProductTraits().getName()) == 0) {
          return prod;}
        else if(PID != null && prod.getProductTraits().getID() != null && PID.compareTo(prod.getProductTraits().getID()) == 0) {
          // An empty PID that equals an empty stored ID ends the search with null, so products
          // later in the list are not examined.
          if(PID!=null && PID.length()!=0) {
            matchingPID = true;
            AddToProductsWithConflictingPID(prod);
            return prod;} else return null;
        }
      } else {
        // Root comparison is exact and case-sensitive, while the name comparison ignores case.
        if(pName.compareToIgnoreCase(prod.getProductTraits().getName()) == 0 && vRoot.compareTo(prod.getProductTraits().getRoot()) == 0) {
          return prod;}
         else if(PID != null && prod.getProductTraits().getID() != null && PID.compareTo(prod.getProductTraits().getID()) == 0 && vRoot.compareTo(prod.getProductTraits().getRoot()) == 0)
         {
          // With usePID false a rooted ID match is skipped and the scan goes on to the next
          // product.
          if(usePID == true && PID!=null && PID.length()!=0) {
            matchingPID = true;
            AddToProductsWithConflictingPID(prod);
            return prod;}
         }
      }
    }

    return null;
  }

  /**
   * Matches on ProductTraits.equals, so the rules that make two products "the same" live in
   * ProductTraits; searches a copy of the list.
   */
  public Product getProduct(Product.ProductTraits pTraits)
  {
   ArrayList pList = getProductList();
   if(pList == null)
    return null;

   int l = pList.size();
   Product prod = null;
   for(int i = 0; i < l; i++)
   {
    prod = (Product)pList.get(i);
    if(pTraits.equals(prod.getProductTraits()))
     return prod;
   }

   return null;
  }


  /**
   * Returns the first product whose name matches ignoring case; m_productList must be non-null,
   * which toHTML ensures before calling.
   */
  private Product getProduct(String productName)
  {
    int l = m_productList.size();
    Product prod = null;
    for(int i = 0; i < l; i++)
    {
      prod = (Product)m_productList.get(i);
      if(productName.compareToIgnoreCase(prod.getProductTraits().getName()) == 0)
        return (Product)m_productList.get(i);
    }

    return null;
  }

  /**
   * Removes the last product whose name matches ignoring case and whose root equals verRoot; the
   * name leaves m_ProductNames only when no same-named product with a different root exists.
   */
  public void removeProduct(String productName,String verRoot)
  {
   int index = -1;
   boolean check = true;
   if(m_productList != null)
   {
    int l = m_productList.size();
    Product prod = null;
    for(int i = 0; i < l; i++)
    {
     prod = (Product)m_productList.get(i);
     // Example: products "Alpha"/rootA and "Alpha"/rootB; removeProduct("Alpha", "rootA") removes
     // the rootA product but keeps "Alpha" in m_ProductNames, because rootB still uses that name.
     if(productName.compareToIgnoreCase(prod.getProductTraits().getName()) == 0) {
     if(verRoot.compareTo(prod.getProductTraits().getRoot()) == 0) {
      index = i;
     } else {
        check = false;
     }
     }
    }

    if(index > -1)
     m_productList.remove(index);
   }

   // Runs even when m_productList is null, so the name can still be dropped from m_ProductNames.
   if(check == true) {
   h_removeProductName(productName);}
  }

  /**
   * Clears the ID of each recorded product still in m_productList and logs IPW231 for each at
   * level 128.
   */
  public void removeConflictingPIDs() {
    if((m_productList == null) || (prodListForPIDremoval == null)) {
      return;
    }
    Product prod = null;
    for(int i=0; i<prodListForPIDremoval.size(); i++) {
      prod = (Product)prodListForPIDremoval.get(i);
      // The log names the side: products of a repository type 2 release are called "source", all
      // others "target".
      String msgParms = "target";
      if (prod.getGUIInfo().getRelease().getRepositoryType() == 2)
         msgParms = "source";
     // Products removed from the list since they were recorded are skipped.
     if(m_productList.indexOf(prod)>=0) {
      Product productP = (Product)m_productList.get(m_productList.indexOf(prod));
      // A product recorded twice is logged only once, because after the first pass its ID is
      // empty.
      if(productP.getID().length()>0) {
        CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(
                          128, "IPW231",
             "Removing the duplicate product ID " + productP.getID() + " for the product " + productP.getProductTraits().getName() +"("+msgParms+")."));
        productP.setID("");
      }
     }
    }
  }

  /**
   * Allows duplicates; removeConflictingPIDs copes with them through its empty-ID check.
   */
  public void AddToProductsWithConflictingPID(Product product) {
    if(prodListForPIDremoval == null) {
     prodListForPIDremoval = new ArrayList();
    }
    prodListForPIDremoval.add(product);
  }


  /**
   * Looks for one product matching the given traits by name and root and one matching by ID and
   * root, then settles the pair. Name and root of pTraits must be non-null because they are
   * compared directly; with report false it only chooses, with report true it also logs and
   * changes IDs.
   */
  public Product getProductWithPIDResolution(Product.ProductTraits pTraits, boolean report)
  {
   ArrayList pList = getProductList();
   if(pList == null)
    return null;

   Product prodVerRootMatch = null;
   Product prodIDMatch = null;
   int l = pList.size();
   Product prod = null;
   Product.ProductTraits ptraits = null;
   for(int i = 0; i < l; i++)
   {
    // An empty or null ID on either side never counts as an ID match.
    boolean idIsNotNull = true;
    // Stops once both kinds of match exist; until then each new match replaces the earlier one of
    // its kind.
    if(prodVerRootMatch != null && prodIDMatch != null)
    break;
    prod = (Product)pList.get(i);
    ptraits = prod.getProductTraits();
    // Name comparison ignores case, root comparison is exact.
    if(pTraits.getName().compareToIgnoreCase(ptraits.getName()) == 0 && pTraits.getRoot().compareTo(ptraits.getRoot()) == 0)
     prodVerRootMatch = prod;
    if(pTraits.getID() == null || ptraits.getID() == null || pTraits.getID().length() == 0 || ptraits.getID().length() == 0)
          idIsNotNull = false;

    if(idIsNotNull && pTraits.getID().compareTo(ptraits.getID()) == 0 && (pTraits.getRoot().compareTo(ptraits.getRoot()) == 0))
     prodIDMatch = prod;
   }
   // Both found with the same name means one product matched both ways, so it is returned as it
   // stands.
   if(prodVerRootMatch != null && prodIDMatch != null) {
   if(prodVerRootMatch.getProductTraits().getName().compareToIgnoreCase(prodIDMatch.getProductTraits().getName()) == 0) {
     return prodVerRootMatch;
   } else {
     // Both found with different names: the ID is ambiguous, so it is cleared on both target
     // products and on the source traits, and the name match is returned.
     if(report) {
      CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(
                          128, "IPW232",
             "Removing the conflicting product ID\" " + pTraits.getID() + "\" for the following products "+ prodVerRootMatch.getProductTraits().getName() +"(target), "+prodIDMatch.getProductTraits().getName()+"(target), "+pTraits.getName()+"(source)."));
      prodVerRootMatch.setID("");
      prodIDMatch.setID("");
      pTraits.setID("");
     }
     return prodVerRootMatch;
    }
   }
   else if(prodVerRootMatch != null && prodIDMatch == null) {
       // Name match only: the target takes over the source ID when they differ, logged as IPW233;
       // pTraits.getID() must be non-null on this path.
       if(report) {
         if(!(pTraits.getID().equals(prodVerRootMatch.getID()))) {
             CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(
                          128, "IPW233",
             "Updating the product "+ prodVerRootMatch.getProductTraits().getName() +"(target) ID=\"" + prodVerRootMatch.getProductTraits().getID()+ "\" with the product " + pTraits.getName() + "(source) ID=\"" +pTraits.getID()+"\"."));
             prodVerRootMatch.setID(pTraits.getID());
         }
       }
       return prodVerRootMatch;
   } else if(prodVerRootMatch == null && prodIDMatch != null) {
       // ID match only: logged as IPW234, but the target ID is left as it is, and the ID match is
       // returned.
       if(report) {
         CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(
                          128, "IPW234",
                          "Updating the product "+ prodIDMatch.getProductTraits().getName() +"(target) ID=\"" + prodIDMatch.getProductTraits().getID()+ "\" with the product " + pTraits.getName() + "(source) ID=\"" +pTraits.getID()+"\"."));
       }
         return prodIDMatch;
  }
   return null;
  }



  /**
   * Sets the list to null once it becomes empty, so getProductNames then returns null rather than
   * an empty list.
   */
  private void h_removeProductName(String productName)
  {
   if(m_ProductNames != null) {
    int index = -1;
    index = m_ProductNames.indexOf(productName);
    if(index >= 0)
     m_ProductNames.remove(index);


    if(m_ProductNames.size() <= 0)
    {
     m_ProductNames.clear();
     m_ProductNames = null;
    }
   }
  }


  /*
   * Gets the array list of all the packages associated with the packageName
   */
  public ArrayList getPackagePtrListByName(String packageName)
  {
   // Always returns a new list, which is empty for a null name, before any pointer exists, or for
   // an unknown name.
   ArrayList list = new ArrayList();
   if((packageName == null) || (m_pkgPtrHashMap == null)) {
     return list;
   } else {
     Hashtable htByName = (Hashtable) m_pkgPtrHashMap.get(packageName);
     if(htByName==null)
      return list;
     list.addAll(htByName.values());
     return list;
   }
  }


  /**
   * Copies name, root, VCO and type from the entry and attaches no product.
   */
  public PackagePtr createPkgPtr(PackagePtr entry)
  {
    return createPkgPtr(entry.getName(),
                        entry.getRoot(),
                        entry.getVCO(),
                        entry.getType(),
			null);
  }

  /**
   * First finds or creates the shared EngPackage, then finds or creates the PackagePtr in the
   * per-name table. A pointer already stored under a null VCO is returned for any requested VCO.
   * The prod argument is not stored, and pkgType is used only when a new EngPackage is made.
   */
  public PackagePtr createPkgPtr(String name, String root,
                                  String vco, String pkgType, Product prod)
  {
    EngPackage engPkg = null;
    PackagePtr pkgPtr = null;

    if(m_pkgPtrHashMap == null)
     m_pkgPtrHashMap = new Hashtable();

    if(m_packageTable == null)
     m_packageTable = new PackageTable();

    // Pointers are grouped by package name first and by full PackagePtrID inside each group.
    Hashtable hash = (Hashtable)m_pkgPtrHashMap.get(name); // name is the key by Spec.
    if(hash == null)
    {
     hash = new Hashtable();
     m_pkgPtrHashMap.put(name, hash); // by Spec
    }

    PackagePtrID ppid = new PackagePtrID(name, root, vco);

    // An EngPackage for the exact VCO is preferred; under name keying any VCO of the same name
    // finds the same entry.
    engPkg = m_packageTable.getPkg(ppid);
    if(engPkg == null)
    {
     // A package stored under a null VCO applies to every VCO, so it is reused before a new one is
     // made.
     PackagePtrID ppid1 = new PackagePtrID(name, root, (String)null);
     engPkg = m_packageTable.getPkg(ppid1);

     if(engPkg == null)
     {

      // New packages are stored under the exact requested ID, not the null-VCO ID.
      engPkg = new EngPackage(m_repoType, this, name, pkgType);
      m_packageTable.putPkg(ppid, engPkg);
     }
    }

    if(hash != null)
    {
     // Example: after ("p", "r", "X") was created, a call for ("p", "r", "Y") misses here and on
     // the null-VCO key below, so a second pointer is made; under name keying it shares the first
     // one's EngPackage.
     pkgPtr = (PackagePtr)hash.get(ppid); // by vco
     if(pkgPtr == null)
     {
      pkgPtr = (PackagePtr)hash.get(new PackagePtrID(name, root, (String)null)); // by vco
      if(pkgPtr == null)
      {
       // Each new pointer takes the ADL subdirectory valid at this moment; later changes through
       // setADLSubDir do not reach pointers that already exist.
       pkgPtr = new PackagePtr(name, root, ppid.getVCO(), engPkg);
       pkgPtr.set_ADLsubdir(getADLSubDir());
       hash.put(ppid, pkgPtr); // by vco
      }
     }
   }

    return pkgPtr;
  }

  /**
   * Creates or reuses a pointer that marks the package for deletion and selects it. Returns null,
   * and changes nothing, when the package exists and its pointer is selected. m_pkgPtrHashMap must
   * already exist, because unlike m_packageTable it is not created here.
   */
  public PackagePtr createDeletePackage(PackagePtr entry)
  {
    EngPackage engPkg = null;
    PackagePtr pkgPtr = null;

    if(m_packageTable == null)
     m_packageTable = new PackageTable();

    // An existing unselected package is dropped from the table so the delete-marked one replaces
    // it.
    if(m_packageTable.getPkg(entry.getID()) != null)
    {
     PackagePtr tmp_ptr = getPackagePtr(entry.getID());
     if((tmp_ptr != null) && (tmp_ptr.isSelected()))
      return null;

     m_packageTable.removePkg(entry.getID());
    }

    // The new EngPackage has an empty type and is marked for delete before it is stored.
    engPkg = new EngPackage(m_repoType, this, entry.getID().getName(), "");
    engPkg.setDeletePkg();
    entry.select(true);
    m_packageTable.putPkg(entry.getID(), engPkg);

    Hashtable packages = (Hashtable)m_pkgPtrHashMap.get(entry.getID().getName()); // by Spec
    if(packages == null)
    {
     packages = new Hashtable();
     m_pkgPtrHashMap.put(entry.getID().getName(), packages); // by Spec
    }

    // When a pointer already exists it keeps the EngPackage it already references, and that one is
    // marked for delete, while the table now holds the new EngPackage.
    pkgPtr = (PackagePtr)packages.get(entry.getID()); // by vco
    if(pkgPtr == null)
    {
     pkgPtr = (PackagePtr)packages.get(new PackagePtrID(entry.getName(), entry.getRoot(), (String)null)); // by vco
     if(pkgPtr == null)
     {
      pkgPtr = new PackagePtr(entry.getName(), entry.getRoot(), entry.getVCO(), engPkg);
      pkgPtr.select(true);
      pkgPtr.set_ADLsubdir(getADLSubDir());
      packages.put(entry.getID(), pkgPtr); // by vco
     }
     else
      pkgPtr.getPackage().setDeletePkg();
    }
    else
     pkgPtr.getPackage().setDeletePkg();

    // Selecting again covers the existing-pointer paths, which the branch above does not select.
    pkgPtr.select(true);

    return pkgPtr;
  }

/**
 * Removes the package from the package table and from the
 * media which reference it.
 *
 * @param ppid PackagePtrID
 */
  public void removePackage(PackagePtrID ppid, ScriptDeinstallManager deiMgr)
  {
   // Removes the EngPackage from the table and the ID from every media entry; the PackagePtr
   // entries in m_pkgPtrHashMap are left in place.
   EngPackage engPkg = null;

   if(m_packageTable != null)
   {
    engPkg = m_packageTable.getPkg(ppid);
    if(engPkg != null)
    {
     // Deinstall entities are removed before the package is freed, while the package can still be
     // reached.
     if(deiMgr != null)
      deiMgr.removeDeinstallEntitiesForPackage(ppid);

     m_packageTable.removePkg(ppid);
     engPkg.freeResources();
     engPkg = null;
    }

    // The table is set to null once empty, which h_loadPackages and h_containsDOpackages report as
    // a load error.
    if(m_packageTable.size() <= 0)
    {
     m_packageTable.clear();
     m_packageTable = null;
    }
   }


   if(m_mediaList != null)
   {
    Media mediaItem = null;
    int l = m_mediaList.size();
    // Iterates backwards so removing an empty media entry does not shift entries not yet visited.
    for(int i = l-1; i >= 0; i--)
    {
     mediaItem = (Media)m_mediaList.get(i);
     mediaItem.removeAtomicID(ppid);
     HashSet aSet = mediaItem.getAtomicIdSet();
     if(aSet == null || aSet.size() <= 0)
     {
      m_mediaList.remove(i);
      mediaItem.freeResources();
      mediaItem = null;
     }
    }

    if(m_mediaList.size() <= 0)
    {
     m_mediaList.clear();
     m_mediaList = null;
    }
   }
  }


  /**
   * Tries keys in a fixed order and returns the first hit: the exact ID, the same name and root
   * with a null VCO, the user VCO, each entry of m_validVCOList in list order, and finally the VCO
   * "ANY". Returns null if the pointer map or the name group is missing or nothing matches.
   */
  public PackagePtr getPackagePtr(PackagePtrID ppid)
  {
   PackagePtr pkgPtr = null;
   if (m_pkgPtrHashMap == null)
     return null;

   Hashtable hash = (Hashtable)m_pkgPtrHashMap.get(ppid.getName()); //by name
   if(hash == null)
     return null;

   pkgPtr = (PackagePtr)hash.get(ppid); // by vco
   if(pkgPtr == null)
   {
    pkgPtr = (PackagePtr)hash.get(new PackagePtrID(ppid.getName(), ppid.getRoot(), (String)null)); // by vco
   }

   // Example: a lookup of ("p", "r", "abc") with no exact or null-VCO entry and m_userVCO "xyz"
   // tries ("p", "r", "XYZ") next.
   if((pkgPtr == null) && (m_userVCO!=null))
   {
    // VCOs are upper-cased with Locale.ENGLISH so the key does not depend on the default locale.
    pkgPtr = (PackagePtr)hash.get(new PackagePtrID(ppid.getName(), ppid.getRoot(), m_userVCO.toUpperCase(Locale.ENGLISH))); // by vco
   }

   // The valid-VCO scan returns at once on a hit, which skips the "ANY" fallback below.
   if(m_validVCOList != null && pkgPtr == null)
   {
    PackagePtr pptr = null;
    Iterator iter = m_validVCOList.iterator();
    String Tvco = null;
    while(iter.hasNext())
    {
      Tvco = iter.next().toString();
      pptr = (PackagePtr)hash.get(new PackagePtrID(ppid.getName(), ppid.getRoot(), Tvco.toUpperCase(Locale.ENGLISH)));
      if(pptr != null)
        break;
    }
    if(pptr != null)
      return pptr;
   }

   // "ANY" is the last resort, the same VCO name that the loaders request first.
   if(pkgPtr == null)
   {
    pkgPtr = (PackagePtr)hash.get(new PackagePtrID(ppid.getName(), ppid.getRoot(), "ANY"));
   }

   return pkgPtr;
  }


  /**
   * Builds the ID and goes through the same fallback chain as the PackagePtrID form.
   */
  public PackagePtr getPackagePtr(String name, String root, String vco)
  {
   return getPackagePtr(new PackagePtrID(name, root, vco));
  }



  /**
   * Media are unique under Media.equals: when an equal entry exists it is returned and the new
   * object is discarded.
   */
  public Media createMedia(String caption, String id1, String id2)
  {
    if(m_mediaList == null)
      m_mediaList = new ArrayList();

    Media media = new Media(caption, id1, id2);
    int index = m_mediaList.indexOf(media);
    if(index >= 0)
      return (Media)m_mediaList.get(index);
    m_mediaList.add(media);
    return media;
  }

  public ArrayList getMediaList()
  {
   return m_mediaList;
  }


  /**
   * Keeps insertion order and ignores duplicates, comparing names exactly.
   */
  public void addProductName(String productName)
  {
    if(m_ProductNames == null)
      m_ProductNames = new ArrayList();

    if(m_ProductNames.indexOf(productName) < 0)
      m_ProductNames.add(productName);
  }

/**
 * Adds the named product to the given category, creating the
 * category if needed.  A null category name makes the product
 * appear directly under the release.
 *
 * @param prodName String
 * @param catName String
 * @param CAT_SLASH char
 * @param verRoot String
 * @param prodID String
 */
  public void addProductToCategory(String prodName, String catName, char CAT_SLASH, String verRoot, String prodID)
  {
    // Does nothing when the product list is missing or the product cannot be found, so call it
    // only after the product has been created.
    if(prodName == null || m_productList == null)
      return;

    // usePID is cleared only for this lookup so that a rooted product is matched by name and root;
    // products with no root are still matched by ID, as getProduct does not check usePID for them.
    usePID=false;
    Product prod = getProduct(prodName,verRoot,prodID);
    usePID=true;
    if(prod == null)
      return;

    // A null category name places the product directly under the release instead of in any
    // category.
    if(catName == null)
    {
      prod.setAppearsUnderRelease(true);
    }
    else
    {
        Category cat = null;
        // Makes sure the top-level category exists before it is read from m_categoryMap; without
        // this the get below could return null.
        addCategory(catName, CAT_SLASH, null);

      if(catName.indexOf(CAT_SLASH) < 0)
      {
        cat = (Category)m_categoryMap.get(catName);
        cat.addProductToCategory(prodName, null, prod, CAT_SLASH);
      }
      else // it is a hierarchic name, and it is a first level category
      {
        // Example: "Tools/Editors" with '/' as separator gives topName "Tools" and hierarchy
        // "Editors", and the Tools category places the product one level down.
        String topName = catName.substring(0, catName.indexOf(CAT_SLASH));
        String hierarchy = catName.substring(catName.indexOf(CAT_SLASH)+1, catName.length());
        cat = (Category)m_categoryMap.get(topName);
        cat.addProductToCategory(prodName, hierarchy, prod, CAT_SLASH);
      }
    }
  }


/**
 * Adds a category path to the release.  For a hierarchic path
 * the top level category is created here and the rest is
 * added below it.
 *
 * @param catpath String
 * @param CAT_SLASH char
 * @param catVal String
 */
  public Category addCategory(String catpath, char CAT_SLASH, String catVal)
  {
    // Returns the top-level category in both cases; for a path like "A/B" that is A, not B.
    if(m_CategoryNames == null)
      m_CategoryNames = new ArrayList();
    if(m_categoryMap == null)
      m_categoryMap = new Hashtable();

    // A flat name gets catVal as its abstract; an existing category keeps its abstract and takes
    // catVal only if it had none.
    if(catpath.indexOf(CAT_SLASH) < 0)
    {
      if(m_CategoryNames.indexOf(catpath) < 0)
      {
        m_CategoryNames.add(catpath);
        Category cat = new Category(catpath, CAT_SLASH, this);
        cat.setAbstract(catVal);
        cat.setDisplayOrder(Category.getCategoryDisplayOrder(catpath));
        m_categoryMap.put(catpath, cat);
        return cat;
      }
      else
      {
        Category cat = (Category)m_categoryMap.get(catpath);
        if(cat.getAbstract() == null ){
          cat.setAbstract(catVal);
        }
        return cat;
      }
    }
    else
    {
      // A new top-level category made for a path gets no abstract here; catVal goes to the lower
      // level through Category.addCategory.
      Category cat = null;
      String topCatName = catpath.substring(0, catpath.indexOf(CAT_SLASH));
      if(m_CategoryNames.indexOf(topCatName) < 0)
      {
        m_CategoryNames.add(topCatName);
        cat = new Category(topCatName, CAT_SLASH, this);
        cat.setDisplayOrder(Category.getCategoryDisplayOrder(topCatName));
        m_categoryMap.put(cat.getCatName(), cat);
      }
      else
        cat = (Category)m_categoryMap.get(topCatName);

      // Everything after the first separator is passed down, so "A/B/C" hands "B/C" to category A.
      String hierarchy = catpath.substring(catpath.indexOf(CAT_SLASH)+1, catpath.length());
      cat.addCategory(hierarchy, catVal, CAT_SLASH);
      return cat;
    }

  }


  /**
   * Returns the live list, or null when none exist.
   */
  public ArrayList getProductNames()
  {
    return m_ProductNames;
  }


/**
 * Has a <licinfo> section been seen on the release
 *
 * @param flag boolean
 */
  public void setSOIL(boolean flag)
  {
    // Selects the name list that toHTML shows.
    m_showOnlyLicensedProducts=flag;
  }


/**
 * Was a <licinfo> section seen on the release?
 *
 * @return boolean
 */
  public boolean getSOIL()
  {
    return m_showOnlyLicensedProducts;
  }

/**
 * if the product name does not have license restriction
 *
 * @param Name String
 */
  public void addUnrestrictedProducts(String Name)
  {
    // Case-sensitive duplicate check; insertion order is kept.
    if(m_ProductNames_wNoLicRestriction == null)
        m_ProductNames_wNoLicRestriction = new ArrayList();

    if(m_ProductNames_wNoLicRestriction.indexOf(Name) < 0)
      m_ProductNames_wNoLicRestriction.add(Name);
  }

  public ArrayList getUnrestrictedProducts()
  {
    return m_ProductNames_wNoLicRestriction;
  }


  /**
   * Same lazy creation and duplicate rule as addUnrestrictedProducts.
   */
  public void addRestrictedProducts(String Name)
  {
    if(m_ProductNames_wLicRestriction == null)
        m_ProductNames_wLicRestriction = new ArrayList();

    if(m_ProductNames_wLicRestriction.indexOf(Name) < 0)
      m_ProductNames_wLicRestriction.add(Name);
  }

  public ArrayList getRestrictedProducts()
  {
    return m_ProductNames_wLicRestriction;
  }



//Function returns a copy of the product list without sorting.
  public ArrayList getProductList()
  {
   // Only the list is new: the Product objects are shared, so changes to them affect the release
   // while removing from the returned list does not.
   if(m_productList != null)
    return new ArrayList(m_productList);
   else
    return null;
  }

  /**
   * With selectedOnly, returns null when no products exist, otherwise a new list that may be empty
   * if none are selected.
   */
  public ArrayList getProductList(boolean selectedOnly)
  {
   if(!selectedOnly)
    return getProductList();

   if(m_productList == null)
    return null;

   int l = m_productList.size();
   if(l < 1)
   {
    return null;
   }
   else
   {
    ArrayList list = new ArrayList();
    Product prod = null;
    for(int i = 0; i < l; i++)
    {
     prod = (Product)m_productList.get(i);
     if(prod.isSelected())
      list.add(prod);
    }
    return list;
   }
  }

/**
 * Copies the given product into this release.  If a matching
 * product already exists (by name and root, or by ID), its
 * information is updated, otherwise a new product is created.
 *
 * @param product Product
 * @param naginfo PackageResolver.NagInfo
 * @param repoType int
 */
  public void createTargetProductCopy(Product product,
                                      PackageResolver.NagInfo naginfo,
                                      int repoType)
  {
    // Reconciles the source product with the existing ones through getProductWithPIDResolution
    // with reporting on, then copies its information into the matched or newly created product.
    addProductName(product.getProductTraits().getName());

    Product tmpProd = getProductWithPIDResolution(product.getProductTraits(), true);
    if(tmpProd != null)
    {
     // The matched product's name is removed after the source name was added, so when both names
     // are equal the net effect drops that name from m_ProductNames.
     h_removeProductName(tmpProd.getProductTraits().getName());
    }
    else
     tmpProd = createProduct(product.getProductTraits().getName(), product.getProductTraits().getRoot(), product.getProductTraits().getID());
    // The copy always goes into the product chosen above, whichever branch produced it.
    tmpProd.copyInfo(product, naginfo, repoType);
  }

  public String getRelativeReleasePath()
  {
   return m_relativeReleasePath;
  }

  public String getAbsoluteReleasePath()
  {
    return m_absoluteReleasePath;
  }

  /**
   * Only the absolute path changes; m_releaseId and the MSI data paths keep the top directory
   * given to the constructor.
   */
  public void setAbsoluteReleasePath(String topDirPath)
  {
    m_absoluteReleasePath = topDirPath + File.separator + m_relativeReleasePath;
  }


  public String getReleaseMSIDataPath()
  {
   return m_releaseMSIDataPath;
  }

  public String getRepositoryMSIDataPath()
  {
   return m_repositoryMSIDataPath;
  }




/**
 * Stores the raw release time stamp; it is converted for display.
 *
 */
  public void setReleaseDate(String date)
  {
      m_releaseDate = date;
  }

  public String getReleaseDate()
  {
   return m_releaseDate;
  }


  public String getName()
  {
   if(m_name == null)
    return "";
   else
    return m_name;
  }



  /**
   * Repeated calls concatenate with no separator; toHTML trims the combined text before showing
   * it.
   */
  public void setValueStatement(String data)
  {
    if(m_valueStatement == null)
      m_valueStatement = data;
    else
      m_valueStatement = m_valueStatement + data;
  }

  public String getValueStatement()
  {
    return m_valueStatement;
  }

  /**
   * Case-insensitive: "Patch" sets PATCH, and an unknown non-null type keeps the current value.
   */
  public void setReleaseType(String type)
  {
    if (type == null)
      m_releaseType = Release.FULL;
    else if(type.equalsIgnoreCase(Release.PARTIAL))
      m_releaseType = Release.PARTIAL;
    else if(type.equalsIgnoreCase(Release.PATCH))
      m_releaseType = Release.PATCH;
  }


  public String getReleaseType()
  {
    return m_releaseType;
  }

  /**
   * True only for PATCH, compared ignoring case.
   */
  public boolean getPatchStatus()
  {
    if(m_releaseType.equalsIgnoreCase(Release.PATCH))
      return true;
    else
      return false;
  }

  /**
   * Resets the VCO caches, then walks products backwards, freeing invalid ones and rebuilding
   * m_ProductNames from the valid ones. Because of the backwards walk the names list ends up in
   * reverse product order, e.g. products [A, B] give names [B, A].
   */
  public void cleanRelease()
  {
    if(m_validVCOList != null) {
      m_validVCOList.clear();
      m_validVCOList = null;
    }
    m_firstRunsOn = null;

    if(m_ProductNames != null)
    {
      m_ProductNames.clear();
      m_ProductNames = null;
    }

    // With no product list the caches are still reset but m_ProductNames stays null.
    if(m_productList == null)
      return;
    int l = m_productList.size();
    if(l < 1)
    {
      m_productList = null;
      return;
    }

    Product prod = null;
    for(int i = l-1; i >= 0; i--)
    {
      prod = (Product)m_productList.get(i);

      if(prod.isValid())
        addProductName(prod.getProductTraits().getName());
      else
      {
        m_productList.remove(i);

        prod.freeResources();
        prod = null;
      }
    }

    // An all-invalid list is set to null, which the GUIInfo load methods read as "not loaded".
    if(m_productList.size() <= 0)
    {
      m_productList.clear();
      m_productList = null;
    }
  }

  /**
   * True only when the product list exists and holds at least one product.
   */
  public boolean hasProducts()
  {
    if(m_productList == null)
      return false;


    int l = m_productList.size();
    if(l < 1)
      return false;

    return true;
  }


/**
 * Returns HTML showing the contents of the release.
 * This is useful for displaying in a help panel type
 * component.
 *
 * @return StringBuffer
 */
  private StringBuffer toHTML_Orig(boolean show, boolean showsourcepath)
  {
    StringBuffer html = new StringBuffer();
      html.append("<html><body>");

      if(m_name != null)
      {
        html.append("<font color=\"#666699\"><strong>Release Name: </strong></font>");
        html.append(m_name);
      }

      if(m_releaseDate != null)
      {
        html.append("<br><font color=\"#666699\"><strong>Date: </strong></font>");
        html.append(Install.timeStampToDate(m_releaseDate));
      }

      if((m_absoluteReleasePath != null) && showsourcepath)
      {
        html.append("<br><font color=\"#666699\"><strong>Source Path: </strong></font>");
        if ((m_MISbundle==false) && (m_MIBbundle==false))
          html.append(m_absoluteReleasePath);
        else{
          int pos_l = m_absoluteReleasePath.lastIndexOf(File.separator);
          if (pos_l<0) pos_l = m_absoluteReleasePath.length();
          html.append(m_absoluteReleasePath.substring(0,pos_l));
        }
      }

      if(m_valueStatement != null && m_valueStatement.trim().length() > 0)
      {
       html.append("<br><font color=\"#666699\"><strong>Description:</strong></font><blockquote>");
       html.append(m_valueStatement.trim());
       html.append("</blockquote>");
      }

      if(show && (m_productList != null) && (m_osName != null))
        html.append("<br><font color=\"#666699\"><strong>Products available for " + m_osName + ":</strong></font>");
      else
        html.append("<br><font color=\"#666699\"><strong>Products:</strong></font>");

      if(m_ProductNames != null)
      {
       int l = m_ProductNames.size();
       if(l > 0)
       {
        html.append("<pre>");
        if(m_productList != null && m_userVCO!=null)
        {
         Product prod = null;
         for(int i = 0; i < l; i++)
         {
          prod = getProduct((String)m_ProductNames.get(i));
          if(prod != null && prod.validVCO(m_userVCO) && prod.getGUIInfo().checkForAllPkgsPerVCO(m_userVCO))
          {
           html.append("     ");
           html.append((String)m_ProductNames.get(i));
           html.append("\n");
          }
         }
        }
        else
        {
         for(int i = 0; i < l; i++)
         {
          html.append("     ");
          html.append((String)m_ProductNames.get(i));
          html.append("\n");
         }
        }
        html.append("</pre>");
        html.append("</p></li>");
       }
      }

      html.append("<p>&nbsp</p></body></html>");

      return html;
  }


/**
 * Returns HTML showing the contents of the release.  When license
 * information was seen, the unrestricted and the selected products
 * are listed.
 *
 * @return StringBuffer
 */
  private StringBuffer toHTML(boolean show, boolean showsourcepath)
  {
    // With a <licinfo> section the list is the unrestricted names with each selected product's
    // name appended; otherwise it is m_ProductNames.
    ArrayList licensedList;

    StringBuffer html = new StringBuffer();

    if(getSOIL()) {
    licensedList = getUnrestrictedProducts();
       if(m_productList != null)
      {
        if (licensedList == null)
          licensedList = new ArrayList();
	  // Products are appended in m_productList order after the unrestricted names.
	  for(Iterator iterator = m_productList.iterator(); iterator.hasNext();) {
          Product product = (Product)iterator.next();
          if (product.isSelected()) {
          licensedList.add(product.getProductTraits().getName());
        }
	}
      }
    } else {
    licensedList = m_ProductNames;
    }

      html.append("<html><body>");

      if(m_name != null)
      {
        html.append("<font color=\"#666699\"><strong>Release Name: </strong></font>");
        html.append(m_name);
      }

      if(m_releaseDate != null)
      {
        html.append("<br><font color=\"#666699\"><strong>Date: </strong></font>");
        html.append(Install.timeStampToDate(m_releaseDate));
      }

      // Bundle releases show the path without its last component, e.g. "/repo/x.mis/rel" becomes
      // "/repo/x.mis"; a path with no separator is shown whole.
      if((m_absoluteReleasePath != null) && showsourcepath)
      {
        html.append("<br><font color=\"#666699\"><strong>Source Path: </strong></font>");
        if ((m_MISbundle==false) && (m_MIBbundle==false))
          html.append(m_absoluteReleasePath);
        else{
          int pos_l = m_absoluteReleasePath.lastIndexOf(File.separator);
          if (pos_l<0) pos_l = m_absoluteReleasePath.length();
          html.append(m_absoluteReleasePath.substring(0,pos_l));
        }
      }

      if(m_valueStatement != null && m_valueStatement.trim().length() > 0)
      {
       html.append("<br><font color=\"#666699\"><strong>Description:</strong></font><blockquote>");
       html.append(m_valueStatement.trim());
       html.append("</blockquote>");
      }

      // The OS-specific heading needs show, loaded products and a selected OS; otherwise a plain
      // heading is written.
      if(show && (m_productList != null) && (m_osName != null))
        html.append("<br><font color=\"#666699\"><strong>Products available for " + m_osName + ":</strong></font>");
      else
        html.append("<br><font color=\"#666699\"><strong>Products:</strong></font>");

      if(licensedList != null)
      {
       int l = licensedList.size();
       if(l > 0)
       {
        html.append("<pre>");
        // With products loaded and an OS chosen, only names whose product supports the user VCO
        // and has every package for it are listed; otherwise every name is listed.
        if(m_productList != null && m_userVCO!=null)
        {
         Product prod = null;
         for(int i = 0; i < l; i++)
         {
          prod = getProduct((String)licensedList.get(i));
          if(prod != null && prod.validVCO(m_userVCO) && prod.getGUIInfo().checkForAllPkgsPerVCO(m_userVCO))
          {
           html.append("     ");
           html.append((String)licensedList.get(i));
           html.append("\n");
          }
         }
        }
        else
        {
         for(int i = 0; i < l; i++)
         {
          html.append("     ");
          html.append((String)licensedList.get(i));
          html.append("\n");
         }
        }
        html.append("</pre>");
        html.append("</p></li>");
       }
      }
      if(getSOIL() && licensedList == null)
      {}
      html.append("<p>&nbsp</p></body></html>");

      return html;
  }


  /**
   * Adds to validVCOs each VCO a product is built on or runs on, provided that VCO is in the
   * platform list from installData and the product has all its packages for it. The first call
   * fills m_validVCOList, m_nativeVCO and m_firstRunsOn; later calls only merge the cached list
   * into the caller's set.
   */
  private HashSet h_buildFilteredVCOList(HashSet validVCOs)
  {
    // The cached branch does not recompute m_nativeVCO or m_firstRunsOn.
    if(m_validVCOList != null) {
      Iterator iter = m_validVCOList.iterator();
      String vco = null;
      while (iter.hasNext()) {
        vco = (String)iter.next();
        if(!(validVCOs.contains(vco)))
          validVCOs.add(vco);
      }
      return validVCOs;
    }

    // m_validVCOList is created before the product check, so after a call that returns null for
    // lack of products, later calls take the cached branch and return the caller's set.
    String vco = null;
    m_validVCOList = new ArrayList();
    IPWGetPlatformListMsg msg = IPWGetPlatformListMsg.getInstance();
    CPMessageBroker.sendMessage(msg);
    OS defaultOS = msg.getDefaultPlatform();
    // With no default platform the user is shown IPW212 and an install exit message is sent
    // through the broker.
    if(defaultOS==null) {
      URL url = ClassLoader.getSystemResource("installData.xml.gz");
      Install.msgout(6, "IPW212",
          new StringBuffer("Missing default platform Information"),
          new StringBuffer("Could not determine the default platform."),
          new JTextArea("This could happen due to a corrupted InstallData.xml.gz file.\nThe file is located at "+url.getPath()+"\n\nInstall will now exit. "));
      CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
    }

    String defaultVCO = defaultOS.getVCO();

    // The platform list becomes a set of VCO strings used as an allow-list for every product VCO
    // below.
    ArrayList osList = msg.getPlatformList();

    //Create HashSet of VCO found in LoadInfo section of installData.xml
    HashSet installDataVCOs = new HashSet();
    Iterator installDataIter = osList.iterator();
    String installDataVCO = null;
    while (installDataIter.hasNext()) {
      installDataVCO = ((OS)installDataIter.next()).getVCO();
      if (!(installDataVCOs.contains(installDataVCO))) {
        installDataVCOs.add(installDataVCO);
      }
    }


    // Works on a copy of the product list; returns null, not the caller's set, when no products
    // are loaded.
    ArrayList list = getProductList();
    if(list == null)
      return null;

    Iterator prods = list.iterator();
    Product prod = null;
    boolean checkVCO;
    ArrayList vcoInfoList = null;
    Product.VCOInfo vcoInfo = null;
    ArrayList runsOnList = null;

    while(prods.hasNext())
    {
      prod = (Product)prods.next();

      // m_nativeVCO is updated per product: set to the default VCO when the product supports it,
      // and cleared when the current product lacks packages for the current value, so a later
      // product can clear what an earlier one set.
      if(prod.validVCO(defaultVCO))
        m_nativeVCO = defaultVCO;

      if(!prod.getGUIInfo().checkForAllPkgsPerVCO(m_nativeVCO))
        m_nativeVCO = null;

      vcoInfoList = prod.getVCOInfoList();
      if(vcoInfoList != null && vcoInfoList.size() > 0)
      {
        Iterator iter = vcoInfoList.iterator();
        while(iter.hasNext())
        {
         vcoInfo = (Product.VCOInfo)iter.next();
         if(vcoInfo == null)
          continue;

         // A built-on VCO counts only when it is both a known platform and fully packaged for this
         // product.
         checkVCO = true;
         vco = vcoInfo.getBuiltOn();
         if (!(installDataVCOs.contains(vco))) {
           checkVCO = false;
         }
         if(checkVCO && prod.getGUIInfo().checkForAllPkgsPerVCO(vco)) {
           if((!(validVCOs.contains(vco))))
             validVCOs.add(vco);
           if(!(m_validVCOList.contains(vco)))
             m_validVCOList.add(vco);
         }

         // Runs-on VCOs pass the same two tests; the first one equal to the default VCO becomes
         // m_firstRunsOn.
         runsOnList = vcoInfo.getVCORunsOnList();
         if(runsOnList != null)
         {
           Iterator iter2 = runsOnList.iterator();
           while(iter2.hasNext())
           {
             checkVCO = true;
             vco = (String)iter2.next();
             if (!(installDataVCOs.contains(vco))) {
               checkVCO = false;
             }
             if(checkVCO && prod.getGUIInfo().checkForAllPkgsPerVCO(vco))
             {
              if(!(validVCOs.contains(vco)))
                validVCOs.add(vco);


              if(!(m_validVCOList.contains(vco)))
                m_validVCOList.add(vco);

              if((vco.equals(defaultVCO)) && m_firstRunsOn == null)
                m_firstRunsOn = vco;
             }
           }
         }

        }
      }
    }

    // Returns the caller's set, now holding this release's VCOs as well.
    return validVCOs;
  }


  private String h_hasNativeProduct()
  {
    return m_nativeVCO;
  }


/**
 * Selects a "first" valid VCO: the first runs-on VCO matching the
 * default platform if it is still valid, else "ixn" on Windows if
 * present, else the first entry of the valid VCO list.
 *
 * @return String
 */
  private String h_getFirstValidVCO()
  {
    // Relies on h_buildFilteredVCOList having run: m_firstRunsOn is set only there, together with
    // m_validVCOList.
    Iterator iter = null;

    // The preferred runs-on VCO counts only while it is still in the valid list.
    if(m_firstRunsOn != null && m_validVCOList.contains(m_firstRunsOn)) {
       return m_firstRunsOn;
    }
    else if((m_validVCOList == null) || (m_validVCOList.size() < 1))
      return null;

    iter = m_validVCOList.iterator();
    if(!(iter.hasNext()))
      return null;

    // On Windows "ixn" wins over list order when present.
    if (Install.isWindowsOS() && (m_validVCOList.indexOf("ixn")!= -1)) {
        return (String)m_validVCOList.get(m_validVCOList.indexOf("ixn"));
    } else {
        return (String)iter.next();
    }
  }

/**
 * Each product specifies which VCOs it builds on.  The products are
 * pruned to the user VCO, and the VCOs they are built on make up
 * the list of VCOs whose packages are loaded.
 *
 * @return boolean  FALSE if platform information is missing.
 */
  private boolean h_createVCOLoadList()
  {
    // Works on a copy of the product list, so removing products here does not change
    // m_productList.
    Product.VCOInfo vcoInfo = null;
    Product prod = null;
    ArrayList list2 = null;
    ArrayList list = getProductList();

    m_vcoLoadList = new ArrayList();
    if(list != null)
    {
      // Iterates backwards so removing from the copy does not skip entries.
      for(int i = list.size()-1; i >= 0; i--)
      {
        prod = (Product)list.get(i);
        // After pruning to the user VCO a product is expected to keep exactly one VCO entry;
        // products left with none or several contribute nothing.
        prod.pruneVCO(m_userVCO);

        list2 = prod.getVCOInfoList();

        // Example: products built on "A" and "A" and one built on "B", each left with one entry,
        // give the load list ["B", "A"] when the "B" product is last, because of the backwards
        // walk and the duplicate check.
        if(list2.size() == 1)
        {
          vcoInfo = (Product.VCOInfo)list2.get(0);
          // A null entry stops the build with IPW090 and false, leaving the load list partly
          // filled.
          if(vcoInfo == null)
          {
            Install.msgout(6, "IPW090",
              new StringBuffer("Missing Product Platform Information"),
              new StringBuffer("Could not find the platform-specific information for product."),
              new JTextArea("Could not find the platform-specific information for the " + prod.getProductTraits().getName() + " product."));
            return false;
          }
          else if(!m_vcoLoadList.contains(vcoInfo.getBuiltOn()))
            m_vcoLoadList.add(vcoInfo.getBuiltOn());
        }
        else
          list.remove(i);
      }
    }
    return true;
  }


  /**
   * Loads the "ANY" packages first, then the packages of each VCO in m_vcoLoadList, stopping at
   * the first failure with an error dialog; for version "1" metadata it then computes package
   * sizes. Requires h_createVCOLoadList to have run first.
   */
  private boolean h_loadPackages()
  {
    int i, l;

    if(m_vcoLoadList == null)
    {
      Install.msgout(6, "IPW202", new StringBuffer("Error Loading Product Information"),
      new StringBuffer("An error occurred while loading product information."),
      new JTextArea("Error loading product information for " + m_name + " release."));
      return false;
    }


    // The VCO-independent packages load before any VCO-specific ones.
    ENGLoadPackagesMsg msg = new ENGLoadPackagesMsg(this, "ANY", true);
    CPMessageBroker.sendMessage(msg);
    if(!msg.isSuccess())
    {
      Install.msgout(6, "IPW091", new StringBuffer("Error Loading Product Information"),
      new StringBuffer("An error occurred while loading product information."),
      new JTextArea("Error loading product information for " + m_name + " release.\n\nDetails: " + msg.getErrorMsg()));

      return false;
    }


    String vco = null;

    // VCOs are upper-cased with Locale.ENGLISH, matching the keys getPackagePtr builds.
    l = m_vcoLoadList.size();
    for(i = 0; i < l; i++)
    {
      vco = (String)m_vcoLoadList.get(i);
      msg = new ENGLoadPackagesMsg(this, vco.toUpperCase(Locale.ENGLISH), true);
      CPMessageBroker.sendMessage(msg);
      if(!msg.isSuccess())
      {
        Install.msgout(6, "IPW092", new StringBuffer("Error Loading Product Information"),
          new StringBuffer("An error occurred while loading product information."),
          new JTextArea("Error loading product information for " + m_name + " release.  Possible cause is that there is no products associated with the selected platform.  Verify platform selection on the Source and Target window." + " \n\nDetails: " + msg.getErrorMsg()));
        return false;
      }
    }

    // Successful messages that leave no package table still count as failure.
    if(m_packageTable == null)
    {
      Install.msgout(6, "IPW093", new StringBuffer("Error Loading Product Information"),
        new StringBuffer("An error occurred while loading product information."),
        new JTextArea("Error loading product information for " + m_name + " release."));
        return false;
    }


    // Only version "1" sizes packages here; the getRequiredSize calls are made for their effect on
    // each package.
    if (m_metadataVersion.equals("1"))
    {
      IPWGetBlockSizeMsg bszMsg = IPWGetBlockSizeMsg.getInstance();
      CPMessageBroker.sendMessage(bszMsg);
      int blocksize = bszMsg.getBlockSize();
      // A negative block size from the message means it is unknown; the fallback asks
      // DiskSpaceModule about the session target, or stays 1 when there is no session or target.
      if(blocksize < 0)
      {
       blocksize = 1;
       InstallationSessionMgr isMgr = InstallationSessionMgr.getInstance();
       if(isMgr != null)
       {
        String target = isMgr.getSessionTarget();
        if(target != null)
        {
         DiskSpaceModule dskMod = new DiskSpaceModule(target);
         blocksize = dskMod.getBlockSize();
	}
       }
      }

      EngPackage pkg = null;
      ArrayList pList = getPackageList();
      for(i = 0; i < pList.size(); i++) {
        pkg = (EngPackage)pList.get(i);
        pkg.getRequiredSize(blocksize);
      }
    }



    return true;
  }

/**
 * Iterate through the package table.  If any pkg
 * is a 'do', then return true.
 *
 * @return boolean
 */
  private boolean h_containsDOpackages()
  {
   // Reports true as soon as one package has type "do"; a missing table shows IPW227 and returns
   // false.
   if(m_packageTable == null)
   {
    Install.msgout(6, "IPW227", new StringBuffer("Error Loading Product Information"),
     new StringBuffer("An error occurred while loading product information."),
     new JTextArea("Error loading product information for " + m_name + " release."));
    return false;
   }

   EngPackage pkg = null;
   Enumeration ePkgs = m_packageTable.getPkgListEnumeration();
   while(ePkgs.hasMoreElements())
   {
    pkg = (EngPackage)ePkgs.nextElement();
    if(pkg == null)
     continue;

    // Packages with a null type are skipped.
    if((pkg.getType() != null) && (pkg.getType().equals("do")))
      return true;
   }

   return false;
  }


/**
 * Returns true if every typed package in the package table
 * is a 'do' (document only) package.
 *
 * @return boolean
 */
  private boolean h_docOnlySource()
  {
   // Packages with a null type are ignored, so a table holding only untyped or "do" packages,
   // including an empty table, gives true; a missing table gives false after showing IPW227.
   if(m_packageTable == null)
   {
    Install.msgout(6, "IPW227", new StringBuffer("Error Loading Product Information"),
     new StringBuffer("An error occurred while loading product information."),
     new JTextArea("Error loading product information for " + m_name + " release."));
    return false;
   }

   EngPackage pkg = null;
   Enumeration ePkgs = m_packageTable.getPkgListEnumeration();
   while(ePkgs.hasMoreElements())
   {
    pkg = (EngPackage)ePkgs.nextElement();
    if(pkg == null)
     continue;

    if((pkg.getType() != null) && (!pkg.getType().equals("do")))
      return false;
   }

   return true;
  }



  /**
   * Sums the sizes of selected products' packages that are not already at the target, counting
   * each package ID once. With negate true only packages whose type equals pkgType count; with
   * negate false only the others count; untyped packages always count.
   */
  public long getRequiredSize(String pkgType, boolean negate)
  {
    long size = 0;
    Category cat = null;

    Product prod = null;

    IPWGetTargetPackageMsg msg = null;

    PackagePtr ptr = null;
    PackagePtrID ppidA = null;
    PackagePtrID ppidB = null;
    ArrayList list = null;
    // Products listed both in the release and in a category would be visited twice; this set keeps
    // each package ID counted once.
    HashSet set = new HashSet();
    ArrayList list3 = new ArrayList();
    if(this.m_productList != null ) {
       list3.addAll(this.m_productList);
    }
    Enumeration e = null;
    // Category product lists are added as well, so products reachable only through categories are
    // included.
    if(this.m_categoryMap != null)
    {
      e = m_categoryMap.elements();
      while(e.hasMoreElements())
      {
        cat = (Category)e.nextElement();
        list3.addAll(cat.getProductList());
      }
    }
    if(list3!=null){
    for(int i = 0; i < list3.size(); i++)
    {
      prod = (Product)list3.get(i);
      if(!prod.isSelected())
        continue;

      if(prod.getVCOInfoList() == null)
       continue;

      for(int j = 0; j < prod.getVCOInfoList().size(); j++)
      {
        list = ((Product.VCOInfo)prod.getVCOInfoList().get(j)).getVCOPackagePtrIDList();
        if(list != null)
        {
          Iterator iter = list.iterator();
          while(iter.hasNext())
          {
            ppidA = (PackagePtrID)iter.next();
            if(!set.contains(ppidA))
            {
              set.add(ppidA);
            }
            else
              continue;

            // The lookup uses the getPackagePtr fallback chain, and each listed ID must resolve to
            // a pointer because the result is used without a check.
            ptr = getPackagePtr(ppidA);

            ppidB = new PackagePtrID(ptr.getName(), ptr.getRoot(), ptr.getVCO());
            // The target is asked with the pointer's own name, root and VCO, which may differ from
            // the listed ID after the fallbacks.
            msg = new IPWGetTargetPackageMsg(ppidB);
            CPMessageBroker.sendMessage(msg);

            // Packages the target already has add nothing.
            if(msg.getPackagePtr() != null)
              continue;

            // Example: pkgType "do" with negate false keeps every package whose type is not "do";
            // setting msg to null is how a package is left out.
            if(ptr.getType()!=null){
             if((ptr.getType().compareTo(pkgType) == 0&&negate)||(ptr.getType().compareTo(pkgType)!=0&&!negate)){}
             else msg = null;
            } 
            // The size uses the block size the target reported for this package.
            if(msg != null)
            {
              size += ptr.getPackageSize(msg.getBlockSize());
            }
          }
        }
      }
     }
    }
    set.clear();
    set = null;
    return size;
  }


/**
 * Loads the release content through the message broker.
 *
 * @param selectedOnly boolean
 * @return boolean  FALSE if load failed.
 */
  private boolean h_loadReleaseContent(boolean selectedOnly)
  {
    // The broker handles the load with this object attached; on failure IPW094 is shown with the
    // message's error details.
    ENGLoadReleaseContentMsg msg = new ENGLoadReleaseContentMsg(this, selectedOnly);
    CPMessageBroker.sendMessage(msg);

    if(!msg.isSuccess())
    {
      Install.msgout(6, "IPW094", new StringBuffer("Error Loading Release Information"),
        new StringBuffer("Unable to load product information for release."),
        new JTextArea("An error occurred while loading product information for " + m_name + " release.\n\nDetails: " + msg.getErrorMsg()));
      return false;
    }

    return true;
  }


  /**
   * Loads the "ANY" packages and then those of every VCO any product is built on, stopping at the
   * first failure; m_targetPackagesLoaded becomes true only when a package table results.
   */
  private void h_loadAllTargetProductPackages()
  {
    int i, l;

    // NagInfo is created once and kept, so the nonag choice survives repeated loads.
    if(naginfo == null)
      naginfo = new PackageResolver.NagInfo();

    // The first request passes true and the per-VCO requests below pass false.
    ENGLoadPackagesMsg msg = new ENGLoadPackagesMsg(this, "ANY", true);
    CPMessageBroker.sendMessage(msg);
    if(!msg.isSuccess())
    {
      Install.msgout(6, "IPW095", new StringBuffer("Error Loading Product Information"),
      new StringBuffer("An error occurred while loading product information."),
      new JTextArea("Error loading product information for the " + m_name + " Target location.\n\nDetails: " + msg.getErrorMsg()));
      return;
    }


    ArrayList list = getCompleteVCOList();
    l = list.size();
    String vco = null;
    for(i = 0; i < l; i++)
    {
      vco = (String)list.get(i);
      msg = new ENGLoadPackagesMsg(this, vco.toUpperCase(Locale.ENGLISH), false);
      CPMessageBroker.sendMessage(msg);
      if(!msg.isSuccess())
      {
        Install.msgout(6, "CP0038", new StringBuffer("Error Loading Target Product Information"),
          new StringBuffer("Error loading product information at the Target location."),
          new JTextArea("Possible cause is that there are no products at the " + m_name + " Target location.  This may affect the attempted operation.\n\nDetails:" +msg.getErrorMsg()));

          return;
      }
    }


    // A missing table prompts CP0039 at level 8; a -1000 answer sets nonag so later loads stay
    // silent.
    if(m_packageTable == null)
    {
     if(!naginfo.nonag)
     {
      if(Install.msgout(8, "CP0039", new StringBuffer("Error Loading Target Product Information"),
        new StringBuffer("An error occurred while loading product information at the Target location."),
        new JTextArea("Error loading product information for the " + m_name + " Target location.  This may affect the attempted operation.")) == -1000)
       naginfo.nonag = true;
     }
    }
    else
    {
      m_targetPackagesLoaded = true;
    }

  }

/**
 * Loads the packages of a selected release with version 2 metadata
 * when the ENGPreLoadPackages message is sent.
 * @param ppm ENGPreLoadPackagesMsg
 */
  public void preLoadPackagesMsgSent(ENGPreLoadPackagesMsg ppm)
  {
    // Acts only for a selected release with version "2" metadata whose target packages are not
    // loaded.
    if(m_selected && this.m_metadataVersion.equals("2") && !isTargetPackagesLoaded())
    {
      h_loadPackages();
    }
  }

  /**
   * Collects the built-on VCO of every VCO entry of every product, without pruning, in product
   * order and without duplicates.
   */
  private ArrayList getCompleteVCOList()
  {
    int i, l, k;
    ArrayList vcoList = new ArrayList();
    ArrayList pList = getProductList();
    if(pList == null)
      return vcoList;

    Product.VCOInfo vcoInfo = null;
    ArrayList vList = null;

    l = pList.size();
    for(i = 0; i < l; i++)
    {
      vList = ((Product)pList.get(i)).getVCOInfoList();
      // Products with no VCO list are treated as having none.
      k = vList == null ? 0 : vList.size();
      for(int j = 0; j < k; j++)
      {
        vcoInfo = (Product.VCOInfo)vList.get(j);
        if(!vcoList.contains(vcoInfo.getBuiltOn()))
          vcoList.add(vcoInfo.getBuiltOn());
      }
    }
    return vcoList;
  }



  /**
   * Returns null rather than an empty list when no packages are loaded.
   */
  public ArrayList getPackageList()
  {
   return getPackageList(false);
  }

  public ArrayList getPackageList(boolean selectedOnly)
  {
   if(m_packageTable == null)
    return null;

   // An empty table also gives null, matching getPackageList's no-argument form.
   if(m_packageTable.size() < 1)
    return null;

   return m_packageTable.getPkgList(selectedOnly);
  }


  /**
   * Merges each product's pointers for the user VCO into one table; for equal keys the later
   * product's entry replaces the earlier one. Returns null when nothing was found.
   */
  public Hashtable getVCOPackagePtrList()
  {
    if(m_productList == null)
     return null;

    int size = m_productList.size();
    if(size < 1)
     return null;

    Hashtable complete_ht = new Hashtable();
    Hashtable tmp_ht = null;
    for(int i = 0; i < size; i++)
    {
     tmp_ht = ((Product)m_productList.get(i)).getVCOPackagePtrs(m_userVCO);
     if(tmp_ht != null)
     {
      complete_ht.putAll(tmp_ht);
     }
    }

    if(complete_ht.size() < 1)
     return null;
    else
     return complete_ht;
  }


  /**
   * Stops at the first package that removes the path, so only one package loses the file.
   */
  public boolean remove(EngPackage.ProdFile entry)
  {
   EngPackage pkg = null;
   if(m_packageTable == null)
    return false;

   String path = entry.getPath();
   Enumeration eList = m_packageTable.getPkgListEnumeration();
   while(eList.hasMoreElements())
   {
    pkg = (EngPackage)eList.nextElement();
    if(pkg == null)
     continue;

    if(pkg.removeFile(path))
    {
     pkg = null;
     return true;
    }

    pkg = null;
   }

   return false;
  }


  /**
   * Same search as the file variant, using removeScript.
   */
  public boolean remove(EngPackage.InstallScript entry)
  {
   EngPackage pkg = null;
   if(m_packageTable == null)
    return false;

   String path = entry.getPath();
   Enumeration eList = m_packageTable.getPkgListEnumeration();
   while(eList.hasMoreElements())
   {
    pkg = (EngPackage)eList.nextElement();
    if(pkg == null)
     continue;

    if(pkg.removeScript(path))
     return true;
   }

   return false;
  }


  /**
   * Links are matched by their target path, not by the link's own path.
   */
  public boolean remove(EngPackage.ProdLink entry)
  {
   EngPackage pkg = null;
   if(m_packageTable == null)
    return false;

   String path = entry.getLinkTarget();
   Enumeration eList = m_packageTable.getPkgListEnumeration();
   while(eList.hasMoreElements())
   {
    pkg = (EngPackage)eList.nextElement();
    if(pkg == null)
     continue;

    if(pkg.removeLink(path))
     return true;
   }

   return false;
  }



  /**
   * Receives the selected-OS message this object registered for in the constructor; later
   * getPackagePtr lookups and VCO pruning use the new VCO.
   */
  public void setSelectedOSMsgSent(IPWSetSelectedOSMsg msg) {
    m_userVCO = msg.getVCO();
    m_osName = msg.getOSName();
  }



  /**
   * Builds all paths from topDirPath and the relative path; e.g. top "/repo" and relative "r1"
   * give "/repo/r1" as absolute path and ID, "/repo/_msidata/r1" as release MSI path and
   * "/repo/_msidata" as repository MSI path.
   */
  public Release(String name,
                 String topDirPath,
                 String relativeReleasePath,
                 int repoType,
                 String metadataVersion)
  {
    m_name = name;
    m_metadataVersion = metadataVersion;

    m_guiInfo = new GUIInfo();
    zippedSourceList = new ArrayList(10);
    m_relativeReleasePath = relativeReleasePath;
    m_absoluteReleasePath = topDirPath + File.separator + relativeReleasePath;
    m_releaseId = topDirPath + File.separator + relativeReleasePath;
    m_releaseMSIDataPath = topDirPath + File.separator + "_msidata" + File.separator + relativeReleasePath;
    m_repositoryMSIDataPath = topDirPath + File.separator + "_msidata";
    m_repoType = repoType;

    // The ".MIS" check ignores case by upper-casing with Locale.ENGLISH.
    if(topDirPath.toUpperCase(Locale.ENGLISH).endsWith(".MIS"))
      m_MISbundle = true;

    if(Install.isMIB(new File(topDirPath)) == true)
     m_MIBbundle = true;

    // Registering here ties this object to the broker until removeMsgListeners is called.
    CPMessageBroker.addMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
    CPMessageBroker.addMsgListener(ENGPreLoadPackagesMsg.getInstance(), this);
  }

  /**
   * Equal when name and release ID match, or when only the names match and this object's
   * searchLenient is set. Only this object's flag is read, so a.equals(b) can differ from
   * b.equals(a).
   */
  public boolean equals(Object obj)
  {
      if(obj == this)
        return true;
      if(!(obj instanceof Release))
        return false;

    Release rls = (Release)obj;

    // A release without a name or ID equals only itself.
    if( m_name == null || m_releaseId == null)
	return false;

    else if(m_name.equals(rls.m_name) && m_releaseId.equals(rls.m_releaseId))
        return true;
    else if(m_name.equals(rls.m_name) && searchLenient)
        return true;
    else
	return false;
  }


  /**
   * Uses only the name, so releases equal under either rule of equals share a hash code.
   */
  public int hashCode()
  {
    return m_name.hashCode();
  }


  /**
   * Detaches from the broker and frees every owned media, category, product, package and pointer;
   * afterwards the collections are null, getName returns "" and getGUIInfo returns null.
   */
  public void freeResources()
  {
   // Listeners are removed first so no message reaches the object while it is being taken apart.
   removeMsgListeners();

   if(m_validVCOList != null)
   {
     m_validVCOList.clear();
     m_validVCOList = null;
   }

   if(m_vcoLoadList != null)
   {
    m_vcoLoadList.clear();
    m_vcoLoadList = null;
   }

   if(prodListForPIDremoval != null)
   {
    prodListForPIDremoval.clear();
    prodListForPIDremoval = null;
   }

   // Each owned object is freed before the collection holding it is cleared.
   if(m_mediaList != null)
   {
    Media media = null;
    Iterator iter = m_mediaList.iterator();
    while(iter.hasNext())
    {
     media = (Media)iter.next();
     if(media != null)
      media.freeResources();
     media = null;
    }

    m_mediaList.clear();
    m_mediaList = null;
   }

   // Keys are removed one at a time while the key enumeration is walked, then the map is set to
   // null.
   if(m_categoryMap != null)
   {
    Object key;
    Category cat = null;
    Enumeration eList = m_categoryMap.keys();
    while(eList.hasMoreElements())
    {
     key = eList.nextElement();
     cat = (Category)m_categoryMap.get(key);
     if(cat != null)
      cat.freeResources();
     cat = null;

     m_categoryMap.remove(key);
    }

    m_categoryMap = null;
   }

   if(m_CategoryNames != null)
   {
    m_CategoryNames.clear();
    m_CategoryNames = null;
   }

   // Products are freed here even though m_ProductNames still holds their names until the next
   // block.
   if(m_productList != null)
   {
    Product prod = null;
    Iterator iter = m_productList.iterator();
    while(iter.hasNext())
    {
     prod = (Product)iter.next();
     if(prod != null)
      prod.freeResources();
     prod = null;
    }

    m_productList.clear();
    m_productList = null;
   }

   if(m_ProductNames != null)
   {
    m_ProductNames.clear();
    m_ProductNames = null;
   }

   // naginfo is reset only when a package table existed.
   if(m_packageTable != null)
   {
    EngPackage pkg = null;
    Enumeration eList = m_packageTable.getPkgListEnumeration();
    while(eList.hasMoreElements())
    {
     pkg = (EngPackage)eList.nextElement();
     if(pkg != null)
      pkg.freeResources();
     pkg = null;
    }

    // clearAll empties the table after every EngPackage in it has been freed.
    m_packageTable.clearAll();
    m_packageTable = null;
    naginfo = null;
   }

   // Every pointer is freed and removed from its name group, then the groups and the outer map are
   // discarded.
   if(m_pkgPtrHashMap != null) {
     Hashtable pkgPtrHash = null;
     String prodName = null;
     PackagePtrID pkg = null;
     PackagePtr pkgPtr = null;
     Enumeration eVCOHash = null;
     Enumeration packageName = m_pkgPtrHashMap.keys(); // get the list of package names
     while(packageName.hasMoreElements()) {
       prodName = (String)packageName.nextElement();
       pkgPtrHash = (Hashtable)m_pkgPtrHashMap.get(prodName);
       if(pkgPtrHash != null)
       {
         eVCOHash = pkgPtrHash.keys();
         while(eVCOHash.hasMoreElements())
         {
           pkg=(PackagePtrID)eVCOHash.nextElement();
           pkgPtr = (PackagePtr)pkgPtrHash.get(pkg);
           pkgPtrHash.remove(pkg);
           if(pkgPtr != null)
             pkgPtr.freeResources();
         }
         pkgPtrHash.clear();
         pkgPtrHash = null;
       }
       m_pkgPtrHashMap.remove(prodName);
     }
      m_pkgPtrHashMap.clear();
      m_pkgPtrHashMap = null;
   }

   // Scalar references are set to null last so the code above can still read them.
   m_name = null;
   m_valueStatement = null;
   m_releaseDate = null;
   m_relativeReleasePath = null;
   m_absoluteReleasePath = null;
   m_releaseMSIDataPath = null;
   m_repositoryMSIDataPath = null;
   m_userVCO = null;
   m_guiInfo = null;
  }

  /**
   * Undoes the two registrations made in the constructor.
   */
  public void removeMsgListeners()
  {
      CPMessageBroker.removeMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
      CPMessageBroker.removeMsgListener(ENGPreLoadPackagesMsg.getInstance(), this);
  }


    /**
     * Shows the name and the release ID.
     */
    public String toString()
    {
      return "Release: " + m_name + ", Path:" + m_releaseId;
    }

    /**
     * Writes product and category names to standard output in list order.
     */
    public void print()
    {
      int i;
      System.out.println("Printing release \n");
      System.out.println("Products: \n");
      if(m_ProductNames != null)
      {
        for(i = 0; i < m_ProductNames.size(); i++)
          System.out.println(m_ProductNames.get(i));
      }

      System.out.println("Categories: \n");
      if(m_CategoryNames != null)
      {
        for(i = 0; i < m_CategoryNames.size(); i++)
         {
          System.out.println(m_CategoryNames.get(i));
         }
      }
    }

  /**
   * Returns the selected pointers that belong to the given atomic ID: for version "3" metadata the
   * full ID must match, for other versions the package name alone.
   */
  public ArrayList getSelectedPackagePtrList(Media.AtomicID aid)
  {
   Hashtable pkgPtrHash = null;
   Enumeration eProdHash = null;
   Enumeration eVCOHash = null;

   PackagePtrID ppid = null;
   PackagePtr pkgPtr = null;

   String name = null;

   ArrayList list = new ArrayList();
   if(m_pkgPtrHashMap != null)
   {
    eProdHash = m_pkgPtrHashMap.keys();
    if(eProdHash != null)
    {
     while(eProdHash.hasMoreElements())
     {
      name = (String)eProdHash.nextElement();
      pkgPtrHash = (Hashtable)m_pkgPtrHashMap.get(name);
      if(pkgPtrHash != null)
      {
       eVCOHash = pkgPtrHash.keys();
       if(eVCOHash != null)
       {
        while(eVCOHash.hasMoreElements())
        {
         ppid = (PackagePtrID)eVCOHash.nextElement();
         pkgPtr = (PackagePtr)pkgPtrHash.get(ppid);
         // The else below belongs to the version test, so both branches run only for non-null
         // selected pointers.
         if((pkgPtr != null) && (pkgPtr.isSelected()))
	   if(getMetadataVersion().compareTo("3") ==0) {
	     // Under version "3" pointers differ per VCO, so matching on name alone would return
	     // pointers of other VCOs.
	     if(aid.equals(ppid)){
	       list.add(pkgPtr);
	     }
           } else {
            // Example: under version "1" an atomic ID named "p" collects every selected pointer
            // named "p", whatever its root or VCO.
            if(aid.getName().compareTo(ppid.getName())==0)
              list.add(pkgPtr);
           }
        }
       }
      }
     }
    }
   }

   return list;
  }

  /**
   * Returns every selected pointer across all name groups in Hashtable order; a fresh list each
   * call.
   */
  public ArrayList getSelectedPackagePtrList()
  {
   Hashtable pkgPtrHash = null;
   Enumeration eProdHash = null;
   Enumeration eVCOHash = null;

   PackagePtrID ppid = null;
   PackagePtr pkgPtr = null;

   String name = null;

   ArrayList list = new ArrayList();
   if(m_pkgPtrHashMap != null)
   {
    eProdHash = m_pkgPtrHashMap.keys();
    if(eProdHash != null)
    {
     while(eProdHash.hasMoreElements())
     {
      name = (String)eProdHash.nextElement();
      pkgPtrHash = (Hashtable)m_pkgPtrHashMap.get(name);
      if(pkgPtrHash != null)
      {
       eVCOHash = pkgPtrHash.keys();
       if(eVCOHash != null)
       {
        while(eVCOHash.hasMoreElements())
        {
         ppid = (PackagePtrID)eVCOHash.nextElement();
         pkgPtr = (PackagePtr)pkgPtrHash.get(ppid);
         // Unlike the atomic-ID variant, the pointer is not checked for null before isSelected is
         // called.
         if(pkgPtr.isSelected())
          list.add(pkgPtr);
        }
       }
      }
     }
    }
   }

   return list;
  }


/**
 * Finds out if a selected package is of the type specified
 * by the argument passed in.
 */
  public boolean isPackageTypeSelected(String type) {

    // Stops at the first selected pointer whose type equals the argument exactly.
    boolean res = false;
    ArrayList selectedPkgs = getSelectedPackagePtrList();
    if (null != selectedPkgs)
    {
      for (int kz = 0; kz < selectedPkgs.size()&&!res; kz++)
      {
        PackagePtr selectedPkg = (PackagePtr) selectedPkgs.get(kz);
        if (null != selectedPkg)
        {
          if (selectedPkg.getType().equals(type))
            res = true;
        }

      }
    }

    return res;
  }



  /**
   * Returns every pointer, selected or not, in a new list.
   */
  public ArrayList getAllPackagePtrList()
  {
   Hashtable pkgPtrHash = null;
   Enumeration eProdHash = null;
   String name = null;

   ArrayList list = new ArrayList();
   if(m_pkgPtrHashMap != null)
   {
    eProdHash = m_pkgPtrHashMap.keys();
    if(eProdHash != null)
    {
     while(eProdHash.hasMoreElements())
     {
      name = (String)eProdHash.nextElement();
      pkgPtrHash = (Hashtable)m_pkgPtrHashMap.get(name);
      if(pkgPtrHash != null)
      {
        list.addAll(pkgPtrHash.values());
      }
     }
    }
   }

   return list;
  }


  /**
   * True as soon as any pointer of any package name is encrypted; false when no pointers exist.
   */
  private boolean h_hasEncryptedPkgs()
  {
    boolean result = false;

    if (m_pkgPtrHashMap == null) { return false;}

    Iterator it = m_pkgPtrHashMap.values().iterator();
    while(it.hasNext()) {
      Hashtable pkgs = (Hashtable) it.next();
      Iterator pkgsit = pkgs.values().iterator();
      while(pkgsit.hasNext()) {
        PackagePtr pkg = (PackagePtr) pkgsit.next();
        if (pkg.isEncrypted())
         return true;
      }
    }

    return result;

  }

/**
 * Removes the products which contain at least one
 * encrypted package.
 *
 */
  public void h_removeEncryptedProducts()
  {
    // Iterates backwards so removals do not skip products; removed products are not freed and
    // their names stay in m_ProductNames. Requires a loaded product list.
    for (int i=m_productList.size()-1; i >= 0; i--) {
      Product prod = (Product)m_productList.get(i);
      boolean encryptedPkg=false;
      // A single encrypted pointer removes the whole product.
      ArrayList packagePtrList = prod.getPackagePtrList();
      Iterator it = ((ArrayList)packagePtrList).iterator();
      while(it.hasNext()) {
        PackagePtr pkgPtr = (PackagePtr)it.next();
        if (pkgPtr.isEncrypted()) {
          encryptedPkg=true;
          break;
        }
      }
      if (encryptedPkg)
        m_productList.remove(i);
    }
  }



  /**
   * The value decides PackageTable keying and the loading path, so change it only before packages
   * are loaded.
   */
  public String getMetadataVersion() {
    return m_metadataVersion;
  }

  public void setMetadataVersion(String version) {
    m_metadataVersion = version;
  }

  public String getUserVCO(){
    return m_userVCO;
  }

  public ArrayList getValidVCO() {
    // Returns the live cache, which cleanRelease and freeResources set to null.
    return m_validVCOList;
  }

  /**
   * Set only by h_loadAllTargetProductPackages; nothing in this class resets it.
   */
  public boolean isTargetPackagesLoaded() {
    return m_targetPackagesLoaded;
  }

  public GUIInfo getGUIInfo() {
    return m_guiInfo;
  }

// Returns the number of media on this release.
  public int getMediaCount()
  {
   // Zero when no media exist or the list was discarded.
   if(m_mediaList != null)
    return m_mediaList.size();
   else
    return 0;
  }

  /**
   * Null or "" store null, so getADLSubDir computes the default on its next call; "  " has length
   * 2, so it is stored trimmed as "" and no default is computed.
   */
  public void setADLSubDir(String subdirInfo)
  {
   if((subdirInfo != null) && (subdirInfo.length() > 0))
    m_adlSubDir = subdirInfo.trim();
   else
    m_adlSubDir = null;
  }

  /**
   * Computes the default once and caches it; createPkgPtr and createDeletePackage copy it into
   * each new pointer.
   */
  public String getADLSubDir()
  {
   if (null == m_adlSubDir)
   {
    // When the session shows the ADL screen the default is the release name keeping only letters,
    // digits and underscores, e.g. "My Rel-2.0" becomes "MyRel20"; otherwise it is "".
    if(InstallationSessionMgr.getInstance().showADLScreen())
     m_adlSubDir = m_name.replaceAll("[^a-zA-Z0-9_]", "");
    else m_adlSubDir = "";
   }
   return m_adlSubDir;
  }


  /**
   * Value holder for one zipped source; indexOfRepoPath reads m_repoPath directly, so a repository
   * path changed through setRepositoryPath takes part in later lookups.
   */
  public static class zippedSource implements java.io.Serializable {
    private String m_topDir = null;
    private String m_msiDataEntryPath = null;
    private String m_repoPath = null;
    private String m_relativeReleasePath = null;

    /** creates a zippedSource instance
     *  @param repopath - zip's full path. Example - <root>/prod/prod.zip
     *  @param topdir - prod
     *  @param metadatapath - prod/manifest.....
     *  @param reldir - prod
     */
    public zippedSource(String repopath, String topdir, String metadatapath, String reldir) {
      // The four values are stored as given, without checks, and can each be replaced later
      // through their setters.
      m_topDir = topdir;
      m_msiDataEntryPath = metadatapath;
      m_repoPath = repopath;
      m_relativeReleasePath = reldir;
    }

    public String getMSIDataEntryPath() {
      return m_msiDataEntryPath;
    }

    public void setMSIDataEntryPath(String msiDataEntryPath) {
      m_msiDataEntryPath = msiDataEntryPath;
    }

    public String getRepositoryPath() {
      return m_repoPath;
    }

    public void setRepositoryPath(String repoPath) {
      m_repoPath = repoPath;
    }

    public String getTopLevelDir() {
      return m_topDir;
    }

    public void setTopLevelDir(String topDir) {
      m_topDir = topDir;
    }

    public String getRelativeReleasePath() {
      return m_relativeReleasePath;
    }

    public void setRelativeReleasePath(String relativeReleasePath) {
      m_relativeReleasePath = relativeReleasePath;
    }
  }

}
