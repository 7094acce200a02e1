package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.SourceRepository;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTextArea;

/**
 * Builds a conflict model from target and source repositories: each product maps to its release
 * products, each package key maps to its versions, and two release products conflict when they
 * carry different versions of the same package key.
 */
public class ConflictArbitrator
{
  /**
   * True only when both repositories report metadata version "3"; then package keys use the full
   * ID instead of name and root.
   */
  private boolean m_md3 = false;
  /**
   * Once set, the patch-without-base warning is not shown again for the rest of this object's
   * life.
   */
  private boolean noNag = false;
  public static class ProductConflict
  {
    // This class provides the status of earlier products not matching up and the total set is therefore corrupt
    boolean        twoSelected = false;  // True if two or more of same product selected, false otherwise
    ArrayList      okProductTraits = new ArrayList();
    CRReleaseProduct conflictProduct = null;
    ArrayList      conflictProductList = new ArrayList();
    boolean        productAtSource = true;    // Used when a given release product traits matches an already installed one

    public ProductConflict() {
    }
  }



  // This is an exception object for a product selected from multiple releases
  public static class MultiException extends Exception
  {
    public MultiException(String msg) {
      super(msg);
    }
  }

  /**
   * One product as found in one release; equality and hash use release name plus traits, so the
   * same product seen twice in a release becomes one entry.
   */
  public class CRReleaseProduct
  {
    private Product.ProductTraits m_pTraits = null;    // Product traits shared among CRProduct and CRReleaseProduct
    private String      m_rID = null;
    private boolean     isSelected = false;
    private boolean     ignoreMe = false;
    /**
     * Release products holding a different version of any shared package key; filled by
     * p_createConflictSets.
     */
    private HashSet     rp_conflictSet = new HashSet();
    public CRReleaseProduct(Product.ProductTraits prodTraits, String releaseID) {
      m_pTraits = prodTraits;
      m_rID = releaseID;
    }

    public Product.ProductTraits getPTraits() {
      return m_pTraits;
    }

    public String getRID() {
      return m_rID;
    }

    public boolean conflictWith(CRReleaseProduct rp) {
      return rp_conflictSet.contains(rp);
    }

    public boolean equals(Object obj) {

      if (obj == this)
        return true;
      if (!(obj instanceof CRReleaseProduct))
        return false;

      CRReleaseProduct lhs = (CRReleaseProduct)obj;
      return (m_rID.equals(lhs.m_rID) && m_pTraits.equals(lhs.m_pTraits));
    }

    public int hashCode() {
      int hash = 7;
      hash = (17 * hash) + m_rID.hashCode();
      hash = (17 * hash) + m_pTraits.hashCode();
      return hash;
    }
  }

  /**
   * Groups every release of one product, keyed by release name.
   */
  public class CRProduct
  {
    private Product.ProductTraits m_pTraits = null;
    private int               selectedMembers = 0;
    private Hashtable         relPrdMap = new Hashtable(); // A map of all the release products for this one product. The key here is the RID
    /**
     * Starts true so products with a selected member are always searched; only pruneNoConflicts
     * sets it false.
     */
    private boolean           hasConflicts = true;
    private boolean           existsAtSource = false;
    private boolean           existsAtTarget = false;

    public CRProduct(Product.ProductTraits prodTraits) {
      m_pTraits = prodTraits;
    }

    /**
     * Reuses the entry for a release that has already been seen, but each selected call still
     * counts, so one release passed twice as selected gives selectedMembers 2.
     */
    public CRReleaseProduct addReleaseProduct(String releaseID, boolean selected) {
      CRReleaseProduct rp = null;
      rp = (CRReleaseProduct)relPrdMap.get(releaseID);
      if (rp == null) {
        rp = new CRReleaseProduct(m_pTraits, releaseID);
        relPrdMap.put(releaseID, rp);
      }

      if (selected) {
        rp.isSelected = true;
        selectedMembers++;
      }
      return rp;
    }

    /**
     * Returns an empty list when nothing is selected, and then leaves ignoreMe untouched.
     */
    public ArrayList pruneNonSelected() {
      ArrayList selected = new ArrayList();
      if (selectedMembers > 0) {
        Enumeration elem = relPrdMap.elements();
        while (elem.hasMoreElements()) {
          CRReleaseProduct rp = (CRReleaseProduct)elem.nextElement();
          if (rp.isSelected)
            selected.add(rp);
          else
            rp.ignoreMe = true;
        }
      }
      return selected;
    }

    // Marks release products to ignore and notes whether any of them has conflicts
    public void pruneNoConflicts() {
      hasConflicts = false;
      Enumeration elem = relPrdMap.elements();
      while (elem.hasMoreElements()) {
        CRReleaseProduct rp = (CRReleaseProduct)elem.nextElement();
        if (!existsAtTarget) {
          rp.ignoreMe = true;
        }
        else if (rp.rp_conflictSet.isEmpty()) {
          rp.ignoreMe = true;
        }
        else
          hasConflicts = true;
      }
    }

    public boolean equals(Object obj) {

      if (obj == this)
        return true;
      if (!(obj instanceof CRProduct))
        return false;

      CRProduct lhs = (CRProduct)obj;
      return (m_pTraits.equals(lhs.m_pTraits));
    }

    public int hashCode() {
      return m_pTraits.hashCode();
    }
  }

  /**
   * Key is the full package ID under md3 metadata; otherwise it is name and root with a null third
   * part, so every version of that name and root shares one entry.
   */
  public class CRPackage
  {
    private PackagePtr.PackagePtrID k_id = null;    // md3 - full ID, otherwise name+root
    private Hashtable     verMap = new Hashtable();

    public CRPackage(PackagePtr.PackagePtrID key) {
      k_id = key;
    }

    public void addVersion(PackagePtr p, CRReleaseProduct rp) {
      // The version string is the key
      String v = p.getVersion();
      CRVersion ver = null;
      ver = (CRVersion)verMap.get(v);

      if (ver == null) {
        ver = new CRVersion(v);
        verMap.put(v, ver);
      }
      ver.addReleaseProduct(rp);
    }

    /**
     * Has no body, so the VCO passed in is not recorded.
     */
    public void addVCO(String vco) {
    }

    public boolean equals(Object obj) {

      if (obj == this)
        return true;
      if (!(obj instanceof CRPackage))
        return false;

      CRPackage lhs = (CRPackage)obj;
      return (k_id.equals(lhs.k_id));
    }

    public int hashCode() {
      return k_id.hashCode();
    }
  }

  /**
   * Equality compares version strings exactly, so "1.0" and "1.00" count as different versions and
   * therefore conflict.
   */
  public class CRVersion
  {
    private String     v_id = null;
    private HashSet    rp_set = new HashSet();   // Contains all the set of release products that have the key defined above for downward pointer

    public CRVersion(String key) {
      v_id = key;
    }
    public void addReleaseProduct(CRReleaseProduct rp) {
      rp_set.add(rp);
    }

    public boolean equals(Object obj) {

      if (obj == this)
        return true;
      if (!(obj instanceof CRVersion))
        return false;

      CRVersion lhs = (CRVersion)obj;
      return (v_id.compareTo(lhs.v_id) == 0);
    }

    public int hashCode() {
      return v_id.hashCode();
    }
  }

  // All the target release products.  This list gets appended to the list that is analyzed
  private HashSet  productsAtTarget = new HashSet();

  // This will help maintain a map of the product definition vs. all its releases
  private Hashtable crProdMap = new Hashtable();

  // This is a map of the product packages vs. all the packages
  private Hashtable crPkgMap = new Hashtable();

  private ArrayList allSelectedProducts = new ArrayList();

  // This is the ArrayList root
  private ArrayList solutionArray = null;

  // Constructor
  public ConflictArbitrator(TargetRepository tr, SourceRepository sr) throws MultiException, Exception
  {
    // The order matters: conflict sets must exist before selection pruning reads them in
    // pruneNoConflicts.
    m_md3 = tr.getMetadataVersion().equals("3") && sr.getMetadataVersion().equals("3");
    p_buildSolutionMatrix(tr, sr);
    p_createConflictSets();
    p_createSelectedList();

  }

  /**
   * Returns true and fills productConflict when two selections conflict, or when a selection
   * conflicts with a target product that is not ignored.
   */
  public boolean compareProducts(ProductConflict productConflict)
  {
    // The purpose of this method is to determine if the set of products selected are OK.
    // If so, then return false; otherwise, report the product which caused a conflict.
    // Go through all the selected items and keep track of their conflicts. If a conflict is found
    // go through all the items and find out which of the selected items aren't in conflict so
    // it can be reported. Note the user may know about this and can just repeat his selection
    // and that should be the one that is chosen.
    HashSet trackConflicts = new HashSet();
    ArrayList okItems = new ArrayList();
    boolean twoProdsSameCRP = false;

    productConflict.twoSelected = false;

    int cnt = allSelectedProducts.size();
    for(int i=0; i<cnt; i++) {
      CRReleaseProduct crpToTest = (CRReleaseProduct)allSelectedProducts.get(i);
      // A hit means this selection appears in the conflict set of an earlier one; the method stops
      // at the first such pair.
      if (trackConflicts.contains(crpToTest)) {
        twoProdsSameCRP = true;
        productConflict.twoSelected = true;
        productConflict.conflictProduct = crpToTest;
        productConflict.conflictProductList.add(crpToTest);
        // A conflict was found so set up which are ok now
        int size = okItems.size();
        for(int ii=0; ii<size; ii++) {
          CRReleaseProduct okCRP = (CRReleaseProduct)okItems.get(ii);
          // Records the traits of earlier selections that clash with this one, despite the list's
          // name.
          if (crpToTest.rp_conflictSet.contains(okCRP)) // a conflict was found so we skip it and do not add to ok list now
            productConflict.okProductTraits.add(okCRP.m_pTraits);
        }
        return true;
      }
      else {
        // Don't have a conflict yet so add to list of items to test for now
        okItems.add(crpToTest);
        trackConflicts.addAll(crpToTest.rp_conflictSet);
      }
    }

    // Now test and see if the items selected conflict with any items already at the target
    Iterator iter = productsAtTarget.iterator();
    while(iter.hasNext()) {
      CRReleaseProduct crpToTest = (CRReleaseProduct)iter.next();
      // Target products ignored by pruning are skipped; target products that pass are added to
      // okItems and also checked against each other.
      if (!crpToTest.ignoreMe) {
        if (trackConflicts.contains(crpToTest)) {
          // Have some sort of conflict
          productConflict.conflictProduct = crpToTest;
          productConflict.conflictProductList.add(crpToTest);
          CRProduct crProd = (CRProduct)crProdMap.get(crpToTest.m_pTraits);
          // Tells the caller whether the clashing installed product is also offered by the source.
          if (crProd != null)
            productConflict.productAtSource = crProd.existsAtSource;
          int size = okItems.size();
          for(int ii=0; ii<size; ii++) {
            CRReleaseProduct okCRP = (CRReleaseProduct)okItems.get(ii);
            if (crpToTest.rp_conflictSet.contains(okCRP) && !productConflict.okProductTraits.contains(okCRP.m_pTraits)) // a conflict was found so we skip it and do not add to ok list now
              productConflict.okProductTraits.add(okCRP.m_pTraits);
          }
          twoProdsSameCRP = true;
        }
        else {
          // Don't have a conflict yet so add to list of items to test for now
          okItems.add(crpToTest);
          trackConflicts.addAll(crpToTest.rp_conflictSet);
        }
      }
    }
    // The ok list is not used at all
    trackConflicts.clear();
    trackConflicts = null;
    iter = null;
    if (twoProdsSameCRP)
      return true;

    return false;
  }

  /**
   * Each call continues from the best solution already stored and keeps the smaller of the two.
   */
  public ArrayList selectSolution()
  {
    // Create the solution sets
    p_createSolutionSets();
    return solutionArray;
  }

  public ArrayList getSelectedList() {
    return allSelectedProducts;
  }

  /**
   * Clears every internal collection and nulls most of them; calling other methods afterwards may
   * fail.
   */
  public void freeResources()
  {
    if (crProdMap != null) {
      // The hash table holds key/values
      Enumeration products = crProdMap.elements();
      while (products.hasMoreElements()) {
        CRProduct cp = (CRProduct)products.nextElement();
        if (cp != null) {
          Enumeration rproducts = cp.relPrdMap.elements();
          while (rproducts.hasMoreElements()) {
            CRReleaseProduct rp = (CRReleaseProduct)rproducts.nextElement();

            if (rp != null)
              rp.rp_conflictSet.clear();
            rp = null;
          }
          cp.relPrdMap.clear();
          cp = null;
        }
      }
      crProdMap.clear();
    }

    if (crPkgMap != null) {
      // The hash table holds key/values
      Enumeration packages = crPkgMap.elements();
      while (packages.hasMoreElements()) {
        CRPackage cp = (CRPackage)packages.nextElement();
        if (cp != null && cp.verMap != null) {
          Enumeration versions = cp.verMap.elements();
          while (versions.hasMoreElements()) {
            CRVersion cv = (CRVersion)versions.nextElement();
            if (cv != null)
              cv.rp_set.clear();
            cv = null;
          }
          cp.verMap.clear();
        }
        cp = null;
      }
      crPkgMap.clear();
    }

    if (productsAtTarget != null)
      productsAtTarget.clear();
    productsAtTarget = null;

    if (allSelectedProducts != null)
      allSelectedProducts.clear();
    allSelectedProducts = null;

    if (solutionArray != null)
      solutionArray.clear();
    solutionArray = null;

  }

  /**
  * buildSolutionMatrix
  * This method reads in the target repository, if any releases are residing
  * within it. This gives us a base set of items already installed. This
  * set is used to further trim down the search matrix.
  * Next, the source repository is scanned in. The target repository gets
  * scanned into the same data structure instead of just added to a list.
  * We combined them into a Map. This takes care of any products that may
  * be located in more than one release. Now we can tell if a product is
  * selected or not and make the decision to get rid of it based on this
  * boolean.
  * @param trRepo handle to the target repository.
  * @param srRepo handle to the source repository.
  * @return void
  */
  private void p_buildSolutionMatrix(TargetRepository trRepo, SourceRepository srRepo) throws Exception
  {
    //Get the set of all target repository products loaded into memory
    ArrayList targetProducts = trRepo.getRelease(0).getProductList();
    // Go through the set of products and create the map
    if (targetProducts != null) {
      int size = targetProducts.size();
      for (int i=0; i<size; i++) {
        Product p = (Product)targetProducts.get(i);
        //Now create the CRData object
        CRProduct crp = p_createCRProduct(p.getProductTraits());
        crp.existsAtTarget = true;
        // Create the release product
        CRReleaseProduct rp = crp.addReleaseProduct(p.getRelease().getName(), false);
        p_createCRPackage(p, rp);
        // Note all the products at the target in a map global to the class
        productsAtTarget.add(rp);
      }
    }
    int rCnt = srRepo.getReleaseCount();
    for (int i=0; i<rCnt; i++) {
      //Get all source repository selected products
      ArrayList sourceProducts = srRepo.getRelease(i).getProductList();
      if (sourceProducts != null) {
        // Add all the products to the super Map of products
        int size = sourceProducts.size();
        for (int ii=0; ii<size; ii++) {
          Product p = (Product)sourceProducts.get(ii);
          //Now create the CRData object
          CRProduct crp = p_createCRProduct(p.getProductTraits());
          crp.existsAtSource = true;

          // Warn when a patch is selected without its base install
          if (crp.existsAtSource && !crp.existsAtTarget && p.getRelease().getPatchStatus() && p.isSelected()) {
            boolean show = true;
            Iterator targetCRPs = productsAtTarget.iterator();
            while(targetCRPs.hasNext()) {
              CRReleaseProduct crpdata = (CRReleaseProduct)targetCRPs.next();
              // Name is compared ignoring case but root exactly; any installed match suppresses
              // the warning.
              if (crpdata.getPTraits().getName().compareToIgnoreCase(p.getProductTraits().getName()) == 0 &&
                  crpdata.getPTraits().getRoot().compareTo(p.getProductTraits().getRoot()) == 0) {
                show = false;
              }
            }

            if (show && !noNag) {
              if (Install.isQuickInstallMode()) {
                int rv = Install.msgout(7, "CP0077",
                           new StringBuffer("Patch Installation"),
                           new StringBuffer("Installing a patch."),
                           new javax.swing.JTextArea("You have selected to install a patch without installing the original release."));
                // In quick install mode, any reply other than 10 sends exit messages; a 10
                // silences further warnings.
                if (rv == 10)
                  noNag = true;
                else {
                  CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                  CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
                }
              }
              else {
                // Do not quit out from here---leave that to the product selection screen
                int rv = Install.msgout(8, "CP0077",
                           new StringBuffer("Patch Installation"),
                           new StringBuffer("Installing a patch."),
                           new javax.swing.JTextArea("You have selected to install a patch without installing the original release."));
                // In the interactive path only a reply of -1000 silences further warnings; nothing
                // exits here.
                if (rv == -1000)
                  noNag = true;
              }
            }
          }

          // Add it to the product map
          CRReleaseProduct rp = crp.addReleaseProduct(p.getRelease().getName(), p.isSelected());
          p_createCRPackage(p, rp);
        }
      }
    }
  }

  private CRProduct p_createCRProduct(Product.ProductTraits prodTraits) throws Exception
  {
    CRProduct p = (CRProduct) crProdMap.get(prodTraits);
    if (p == null) {
      p = new CRProduct(prodTraits);
      // Add it to the global map
      crProdMap.put(prodTraits, p);
    }
    return p;
  }

  private void p_createCRPackage(Product p, CRReleaseProduct rp) throws Exception
  {
    ArrayList pList = p.getPackagePtrList();
    int pCnt = pList.size();
    for (int i=0; i<pCnt; i++) {
      PackagePtr pPtr = (PackagePtr) pList.get(i);
      if (pPtr == null)
        throw new Exception("Was not able to find product package in the database.");

      p_addPackageToCRData(pPtr, rp);
    }
    // Empties the product's own package list, so a second call for the same Product finds no
    // packages.
    pList.clear();
    pList = null;
  }

  private void p_addPackageToCRData(PackagePtr pPtr, CRReleaseProduct rp)
  {
    // If the tree is generated from the database, these shouldn't be null errors,
    // But what about when the source and target repositories are used?
    if (pPtr == null)
      return;
    PackagePtr.PackagePtrID k_id = null;
    PackagePtr.PackagePtrID packptr_id = pPtr.getID();
    if (packptr_id == null)
      return;

    // With md3 metadata the full ID is the key; otherwise only name and root
    if (m_md3)
      k_id = new PackagePtr.PackagePtrID(packptr_id);
    else
      k_id = new PackagePtr.PackagePtrID(packptr_id.getName(), packptr_id.getRoot(), null);

    CRPackage p = null;
    p = (CRPackage)crPkgMap.get(k_id);
    if (p == null) {
      p = new CRPackage(k_id);
      crPkgMap.put(k_id, p);
    }
    p.addVCO(pPtr.getVCO());
    p.addVersion(pPtr, rp);
  }

  /**
   * For each package, every release product in one version gets all release products of every
   * other version added to its conflict set. Example: versions A{r1} and B{r2,r3} give r1 {r2,r3},
   * and r2 and r3 {r1}.
   */
  private void p_createConflictSets()
  {
    Enumeration packages = crPkgMap.elements();
    Object versions[] = null;
    CRVersion versionOuter = null;
    CRReleaseProduct rproduct = null;
    while (packages.hasMoreElements()) {
      // For every package create its list of conflicts
      CRPackage pkg = (CRPackage)packages.nextElement();
      versions = pkg.verMap.entrySet().toArray();
      for(int i=0; i<versions.length; i++) {
        versionOuter = (CRVersion)((Map.Entry)versions[i]).getValue();
        Iterator i_rp = versionOuter.rp_set.iterator();
        while(i_rp.hasNext()) {
          rproduct = (CRReleaseProduct)i_rp.next();
          // Deal with a create set to it---a list of what products conflict with it
          for(int ii=0; ii<versions.length; ii++) {
            if (ii != i) {
              CRVersion versionInner = (CRVersion)((Map.Entry)versions[ii]).getValue();
              rproduct.rp_conflictSet.addAll(versionInner.rp_set);
            }
          }
        }
      }
    }
  }

  /**
   * Throws when one product is selected from more than one release; a product with nothing
   * selected is pruned instead.
   */
  public void p_createSelectedList() throws MultiException
  {
    Enumeration products = crProdMap.elements();
    while (products.hasMoreElements()) {
      CRProduct p = (CRProduct) products.nextElement();
      if (p.selectedMembers > 0) {
        ArrayList selectedList = null;
        selectedList = p.pruneNonSelected();
        if (selectedList.size() > 1)
          throw new MultiException(p.m_pTraits.getName() +
                                   " is selected for installation from multiple releases.  "+
                                   "To resolve this conflict, it is recommended that you return to the Product Selection screen and install from one release at a time.");
        else if (selectedList.size() == 1)
          allSelectedProducts.add(selectedList.get(0));
      }
      else {
        p.pruneNoConflicts();
      }
    }
  }

  /**
   * Throws ArrayIndexOutOfBoundsException when crProdMap is empty, because products[0] is read.
   */
  private void p_createSolutionSets()
  {
    // Always make sure it is set to start---this is important if it is the second pass through it
    int idx = 0;
    p_findSolution(idx, crProdMap.entrySet().toArray(), new ArrayList(), new ArrayList());
  }

  /**
   * Depth-first search, one product per level, that picks a non-ignored release not hit by earlier
   * conflict sets and keeps the smallest list of newly added releases. A branch stops once it is
   * no smaller than the best found so far.
   */
  private void p_findSolution(int idx, Object products[], ArrayList conflicts, ArrayList selected)
  {
    // We passed in a list of products to look at and all their conflicts. The goal is to choose
    // a product that is OK. When we move forward, we pass the conflicts along so an earlier
    // decision does not conflict with the one now.  The "selected" list is for the set of
    // all options we chose to move on.
    CRProduct p = (CRProduct)((Map.Entry)products[idx]).getValue();
    if (p.hasConflicts) {
      Enumeration elem = p.relPrdMap.elements();
      while (elem.hasMoreElements()) {

        CRReleaseProduct rp = (CRReleaseProduct)elem.nextElement();
        if (rp.ignoreMe) // do not even think about dealing with this one
          continue;
        boolean goodSel = p_noConflicts(rp, conflicts);
        if (goodSel) {
          // Add it to selected if it is not currently, but only if it wasn't already installed
          if (!rp.isSelected && !productsAtTarget.contains(rp))
            selected.add(rp);
          // we have hit the end, so the selected array contains the solution
          if (idx >= products.length-1) {
            if (solutionArray == null)
              solutionArray = new ArrayList(selected);
            else if (selected.size() < solutionArray.size()) {
              // We found a smaller solution
              solutionArray.clear();
              solutionArray = null;
              solutionArray = new ArrayList(selected);
            }
          }
          else if (solutionArray == null || selected.size() < solutionArray.size()) {
            conflicts.add(rp.rp_conflictSet);
            p_findSolution(idx+1, products, conflicts, selected);
            // Now remove the conflict set we just checked out
            conflicts.remove(rp.rp_conflictSet);
          }
          // Take this release product back out before trying the next one
          selected.remove(rp);
        }
      }
    }
    else {
      if (idx >= products.length-1) {
        if (solutionArray == null)
          solutionArray = new ArrayList(selected);
        else if (selected.size() < solutionArray.size()) {
          // We found a smaller solution
          solutionArray.clear();
          solutionArray = null;
          solutionArray = new ArrayList(selected);
        }
      }
      else if (solutionArray == null || selected.size() < solutionArray.size()) {
        p_findSolution(idx+1, products, conflicts, selected);
      }
    }
  }

  private boolean p_noConflicts(CRReleaseProduct rp, ArrayList cList)
  {
    Iterator i = cList.iterator();
    while(i.hasNext()) {
      HashSet s = (HashSet)i.next();
      if (s.contains(rp)) {
        return false;
      }
    }
    return true;
  }

  // Needed for unit testing
  static Class unitTestClass;
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
