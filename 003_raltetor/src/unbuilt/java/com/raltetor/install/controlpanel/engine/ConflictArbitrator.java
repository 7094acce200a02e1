package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.SourceRepository;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTextArea;

public class ConflictArbitrator
{
    /**
     * Holds the information needed to report a product conflict
     * to the user.
     */
    static public class ProductConflict
    {
        boolean twoSelected = false;
        ArrayList okProductTraits = new ArrayList();
        CRReleaseProduct conflictProduct = null;
        boolean productAtSource = true;
    }

    /**
     * Class which represents an exception being thrown due to the encounter
     * with multiple versions selected for one product.
     */
    static public class MultiException extends Exception
    {
        public MultiException(String message)
        {
            super(message);
        }
    }

    private HashSet productsAtTarget = new HashSet();
    private Hashtable crProdMap = new Hashtable();
    private Hashtable crPkgMap = new Hashtable();
    private ArrayList allSelectedProducts = new ArrayList();
    private ArrayList solutionArray = null;
    private boolean m_md3 = false;

    public class CRReleaseProduct
    {
        private Product.ProductTraits m_pTraits = null;
        private String m_rID = null;
        private boolean isSelected = false;
        private boolean ignoreMe = false;

        private HashSet rp_conflictSet = new HashSet();

        public CRReleaseProduct(final Product.ProductTraits pTraits, final String rID)
        {
            m_pTraits = pTraits;
            m_rID = rID;
        }

        public Product.ProductTraits getPTraits()
        {
            return (m_pTraits);
        }

        public String getRID()
        {
            return (m_rID);
        }

        public boolean conflictWith(CRReleaseProduct other)
        {
            return rp_conflictSet.contains(other);
        }

        public boolean equals(Object other)
        {
            if (other == this)
                return true;

            if (!(other instanceof CRReleaseProduct))
                return false;

            CRReleaseProduct rp = (CRReleaseProduct) other;

            if (m_rID.equals(rp.m_rID) && m_pTraits.equals(rp.m_pTraits))
                return true;

            return false;
        }

        public int hashCode()
        {
            int result = 7;
            result = 17 * result + m_rID.hashCode();
            result = 17 * result + m_pTraits.hashCode();
            return result;
        }
    }

    public class CRProduct
    {
        private Product.ProductTraits m_pTraits = null;
        private int selectedMembers = 0;
        private Hashtable relPrdMap = new Hashtable();
        /**
         * This starts as true, so products that have selected members keep all their releases in
         * the solution search.
         */
        private boolean hasConflicts = true;
        private boolean existsAtSource = false;
        private boolean existsAtTarget = false;

        public CRProduct(final Product.ProductTraits pTraits)
        {
            m_pTraits = pTraits;
        }

        public CRReleaseProduct addReleaseProduct(final String r_id, final boolean isSelected)
        {
            CRReleaseProduct rp = (CRReleaseProduct) relPrdMap.get(r_id);

            if (rp == null)
            {
                rp = new CRReleaseProduct(m_pTraits, r_id);
                relPrdMap.put(r_id, rp);
            }

            if (isSelected)
            {
                rp.isSelected = true;
                // This counts selection calls, not distinct release products, so the same release
                // selected twice counts 2, while pruneNonSelected still yields one entry.
                ++selectedMembers;
            }

            return (rp);
        }

        public ArrayList pruneNonSelected()
        {
            ArrayList selectedList = new ArrayList();

            if (selectedMembers > 0)
            {
                Enumeration elemsEnum = relPrdMap.elements();
                CRReleaseProduct rp = null;

                while (elemsEnum.hasMoreElements())
                {
                    rp = (CRReleaseProduct) elemsEnum.nextElement();
                    if (rp.isSelected)
                        selectedList.add(rp);
                    else
                        rp.ignoreMe = true;
                }
            }

            return (selectedList);
        }

        public void pruneNoConflicts()
        {
            hasConflicts = false;
            Enumeration su = relPrdMap.elements();
            CRReleaseProduct rp = null;

            while (su.hasMoreElements())
            {
                rp = (CRReleaseProduct) su.nextElement();
                // When nothing of this product is selected, its releases only matter if the
                // product is installed at the target and some release actually conflicts.
                // Otherwise every release is ignored, and hasConflicts stays false so the solution
                // search skips the product.
                if (!existsAtTarget)
                    rp.ignoreMe = true;
                else if (rp.rp_conflictSet.isEmpty())
                    rp.ignoreMe = true;
                else
                    hasConflicts = true;
            }
        }

        public boolean equals(Object other)
        {
            if (other == this)
                return (true);

            if (!(other instanceof CRProduct))
                return false;

            CRProduct crProd = (CRProduct) other;

            if (m_pTraits.equals(crProd.m_pTraits))
                return (true);

            return (false);
        }

        public int hashCode()
        {
            int result = m_pTraits.hashCode();
            return (result);
        }
    }

    public class CRPackage
    {
        private PackagePtr.PackagePtrID k_id = null;
        private Hashtable verMap = new Hashtable();

        public CRPackage(final PackagePtr.PackagePtrID id)
        {
            k_id = id;
        }

        public void addVersion(final PackagePtr pPtr, final CRReleaseProduct rp)
        {
            final String version = pPtr.getVersion();
            CRVersion crVer = (CRVersion) verMap.get(version);

            if (crVer == null)
            {
                crVer = new CRVersion(version);
                verMap.put(version, crVer);
            }

            crVer.addReleaseProduct(rp);
        }

        public void addVCO(final String vco)
        {
            // VCO changes are not tracked
        }

        public boolean equals(Object other)
        {
            if (other == this)
                return true;

            if (!(other instanceof CRPackage))
                return false;

            CRPackage crpkg = (CRPackage) other;

            if (k_id.equals(crpkg.k_id))
                return (true);

            return (false);
        }

        public int hashCode()
        {
            int result = k_id.hashCode();
            return (result);
        }

    }

    public class CRVersion
    {
        private String v_id = null;
        private HashSet rp_set = new HashSet();

        public CRVersion(final String id)
        {
            v_id = id;
        }

        public void addReleaseProduct(final CRReleaseProduct rp)
        {
            rp_set.add(rp);
        }

        public boolean equals(Object other)
        {
            if (other == this)
                return true;

            if (!(other instanceof CRVersion))
                return false;

            CRVersion crv = (CRVersion) other;

            if (v_id.compareTo(crv.v_id) == 0)
                return (true);

            return (false);
        }

        public int hashCode()
        {
            int result = v_id.hashCode();
            return (result);
        }

    }

    /**
     * Constructor for the ConflictArbitrator class.
     *
     * The Target and Source repositories are placed in a
     * Conflict Resolution (a.k.a. CR) Matrix as follows:
     *  1.  Build a list of products in the target repository along with
     *      all the packages contained in those products.
     *  2.  Add all products, and their packages, that are available
     *      in the source repository.
     *  3.  Group the packages by package ID and record, for each version
     *      of a package, the release products that contain it.
     *  4.  For each package grouping, create a conflict set for each
     *      release product from the release products holding other versions.
     *  5.  Prune unselected products and collect the selected ones.
     */
    public ConflictArbitrator(TargetRepository targetRepo, SourceRepository sourceRepo)
    throws ConflictArbitrator.MultiException, Exception
    {
        //
        // The full package ID is only used as the package key when both
        // the target and the source repositories are metadata version 3.
        //
        if (targetRepo.getMetadataVersion().equals("3") && 
            sourceRepo.getMetadataVersion().equals("3"))
            m_md3 = true;

        //
        // Fill in the entire solution matrix here - build a CR matrix
        //
        p_buildSolutionMatrix(targetRepo, sourceRepo);

        //
        // Once we have built the solution matrix, we then build 
        // the conflict set of each release product
        //
        p_createConflictSets();

        // 
        // We prune unselected products and their associated versions on a
        // selection basis
        //
        p_createSelectedList();
    }

    /**
     *  Function to check for product conflicts.
     */
    public boolean compareProducts(ProductConflict cPrdfct)
    {
        HashSet crPrdSet = new HashSet();
        ArrayList okSet = new ArrayList();

        //
        // Reset the selection flag
        cPrdfct.twoSelected = false;

        //
        // First from the products previously selected, determine if there are any conflicts
        // and if so, set up a ProductConflict object and return true.
        //
        int elemCount = allSelectedProducts.size();
        CRReleaseProduct releaseProduct = null;
        CRReleaseProduct cmpProduct = null;
        for (int count = 0; count < elemCount; count++)
        {
            releaseProduct = (CRReleaseProduct) allSelectedProducts.get(count);
            // crPrdSet collects the conflict sets of every product accepted so far, so a hit means
            // this product conflicts with something earlier in okSet. The traits of those earlier
            // products are reported as the other side.
            if (crPrdSet.contains(releaseProduct))
            {
                cPrdfct.twoSelected = true;
                cPrdfct.conflictProduct = releaseProduct;
                int chkCount = okSet.size(); 
                for (int loop = 0; loop < chkCount; loop++)
                {
                    cmpProduct = (CRReleaseProduct) okSet.get(loop);
                    if (releaseProduct.conflictWith(cmpProduct))
                        cPrdfct.okProductTraits.add(cmpProduct.m_pTraits);
                }
                return(true);
            }
            okSet.add(releaseProduct);
            crPrdSet.addAll(releaseProduct.rp_conflictSet);
        }

        
        //
        // Now check the previously installed products for conflicts
        //
        CRProduct crProd = null;
        Iterator chkCount = productsAtTarget.iterator();
        while (chkCount.hasNext())
        {
            releaseProduct = (CRReleaseProduct)chkCount.next();
            // Target products that pruneNoConflicts marked as ignored cannot cause a conflict and
            // are not added to okSet.
            if (releaseProduct.ignoreMe)
                continue;

            // A hit here means a selected product conflicts with a product that is already
            // installed. twoSelected stays false, and productAtSource tells whether that product
            // can also be found in the source repositories.
            if (crPrdSet.contains(releaseProduct))
            {
                cPrdfct.conflictProduct = releaseProduct;
                crProd = (CRProduct) crProdMap.get(releaseProduct.m_pTraits);
                if (crProd != null)
                    cPrdfct.productAtSource = crProd.existsAtSource;

                for (int loop = 0, okCount = okSet.size(); loop < okCount; loop++)
                {
                    cmpProduct = (CRReleaseProduct) okSet.get(loop);
                    if (releaseProduct.conflictWith(cmpProduct))
                        cPrdfct.okProductTraits.add(cmpProduct.m_pTraits);
                }
                return(true);
            }
            okSet.add(releaseProduct);
            crPrdSet.addAll(releaseProduct.rp_conflictSet);
        }

        //
        // Clear local pointers
        //
        crPrdSet.clear();
        crPrdSet = null;
        
        //
        // No problems, so get out
        // 
        return (false);
    }

    /**
     * Builds the solution set and returns it.
     */
    public ArrayList selectSolution()
    {
        p_createSolutionSets();
        return (solutionArray);
    }

    /**
     * Returns a list of the selected products.
     */
    public ArrayList getSelectedList()
    {
        return (allSelectedProducts);
    }

    /**
     *  Frees any hashtables or hashsets local to this class.
     */
    public void freeResources()
    {
        /* Indexing into solution matrix */
        if (crProdMap != null)
        {
            Enumeration enum1 = crProdMap.elements();

            /* Indexing down to each structure */
            while (enum1.hasMoreElements())
            {
                CRProduct crp = (CRProduct) enum1.nextElement();
                if (crp != null)
                {
                    Enumeration enum2 = crp.relPrdMap.elements();

                    /* Clearing each release product's conflict set */
                    while (enum2.hasMoreElements())
                    {
                        CRReleaseProduct crprdct = (CRReleaseProduct) enum2.nextElement();
                        if (crprdct != null)
                            crprdct.rp_conflictSet.clear();
                        crprdct = null;
                    }

                    /* Next level */
                    crp.relPrdMap.clear();
                }

                /* Next level */
                crp = null;
            }

            /* Next level */
            crProdMap.clear();
        }

        if (crPkgMap != null)
        {
            CRPackage crpkg = null;
            CRVersion crv = null;
            Enumeration e1 = crPkgMap.elements();
            Enumeration e2 = null;

            while (e1.hasMoreElements())
            {
                crpkg = (CRPackage) e1.nextElement();
                if (crpkg != null && crpkg.verMap != null)
                {
                    e2 = crpkg.verMap.elements();
                    while (e2.hasMoreElements())
                    {
                        crv = (CRVersion) e2.nextElement();
                        if (crv != null)
                            crv.rp_set.clear();
                        crv = null;
                    }
                    crpkg.verMap.clear();
                }
                crpkg = null;
            }

            /* Next level */
            crPkgMap.clear();
        }

        if (productsAtTarget != null)
        {
            productsAtTarget.clear();
        }
        productsAtTarget = null;
        if (allSelectedProducts != null)
            allSelectedProducts.clear();
        allSelectedProducts = null;
        if (solutionArray != null)
            solutionArray.clear();
        solutionArray = null;
    }

    /**
     * Adds the products of the target repository and of every source
     * release to the CR matrix.
     */
    private void p_buildSolutionMatrix(final TargetRepository targetRepo,
            final SourceRepository sourceRepo)
    throws Exception
    {
        //
        // First gather all products and packages from the Target repository
        //
        ArrayList prdctList = targetRepo.getRelease(0).getProductList();
        CRProduct crp;
        CRReleaseProduct crprdct;
        Product tempPrdct;
        if (prdctList != null)
        {
            final int prdctSize = prdctList.size();
            for (int loop1 = 0; loop1 < prdctSize; loop1++)
            {
                tempPrdct = (Product) prdctList.get(loop1);

                crp = p_createCRProduct(tempPrdct.getProductTraits());
                crp.existsAtTarget = true;

                crprdct = crp.addReleaseProduct(tempPrdct.getRelease().getName(), false);

                p_createCRPackage(tempPrdct, crprdct);
                productsAtTarget.add(crprdct);
            }
        }

        //
        // Loop through the list of Releases in the source repository and gather their products
        //
        final int relCount = sourceRepo.getReleaseCount();
        for (int count = 0; count < relCount; count++)
        {
            prdctList = sourceRepo.getRelease(count).getProductList();
            if (prdctList == null)
                continue;

            final int prdctSize = prdctList.size();
            for (int loop1 = 0; loop1 < prdctSize; loop1++)
            {
                tempPrdct = (Product) prdctList.get(loop1);

                crp = p_createCRProduct(tempPrdct.getProductTraits());
                crp.existsAtSource = true;

                // existsAtSource was set just above, so the condition reduces to a selected patch
                // whose product traits were never seen at the target.
                if (crp.existsAtSource && !crp.existsAtTarget && 
                    tempPrdct.getRelease().getPatchStatus() &&
                    tempPrdct.isSelected())
                {
                    //
                    // We have an scenario where a patch is installed
                    // without installing the base product as well.  This
                    // could be troublesome, so we display a warning to the
                    // user to consider his selection.
                    //
                    boolean founderr = true;
                    Iterator chkPrdctList = productsAtTarget.iterator();
                    CRReleaseProduct crrp = null;
                    while (chkPrdctList.hasNext())
                    {
                        crrp = (CRReleaseProduct)chkPrdctList.next();
                        // A base install counts when the name matches ignoring case and the root
                        // matches exactly, which is looser than the full traits equality used in
                        // crProdMap.
                        if (crrp.getPTraits().getName().compareToIgnoreCase(
                                tempPrdct.getProductTraits().getName()) == 0 &&
                            crrp.getPTraits().getRoot().compareTo(
                                tempPrdct.getProductTraits().getRoot()) == 0)
                            founderr = false;
                    }
                    if (founderr)
                        Install.msgout(
                            1, " ",
                            new StringBuffer("Patch Installation"),
                            new StringBuffer("Installing a patch."),
                            new JTextArea("You have selected to install a patch without installing the original release."));
                }

                // This must come after the patch check. If a source release shares its name with
                // the target release, the same CRReleaseProduct is reused and becomes selected.
                crprdct = crp.addReleaseProduct(tempPrdct.getRelease().getName(), tempPrdct.isSelected());

                p_createCRPackage(tempPrdct, crprdct);
            }
        }
        return;
    }

    /**
     * Returns the CR product for the given traits, creating it if needed.
     */
    private CRProduct p_createCRProduct(final Product.ProductTraits prdTraits)
    throws Exception
    {
        CRProduct crpr = (CRProduct) crProdMap.get(prdTraits);
        if (crpr == null)
        {
            crpr = new CRProduct(prdTraits);
            crProdMap.put(prdTraits, crpr);
        }
        return (crpr);
    }

    /**
     * Adds every package of the product to the CR data.
     */
    private void p_createCRPackage(final Product tempPrdct, final CRReleaseProduct crprdct)
    throws Exception
    {
        PackagePtr tempPtr = null;

        //
        // Retrieve the list of packages from the product and enumerate throughout it    
        //
        ArrayList pkgList = tempPrdct.getPackagePtrList();
        final int pkgSize = pkgList.size();
        for (int pkgCount = 0; pkgCount < pkgSize; pkgCount++)
        {
            tempPtr = (PackagePtr) pkgList.get(pkgCount);
            if (tempPtr == null)
                throw new Exception(
                        "Was not able to find product package in the database.");
            p_addPackageToCRData(tempPtr, crprdct);
        }
        // The product's own package list is cleared after use, so the same Product cannot supply
        // its packages a second time.
        pkgList.clear();
        pkgList = null;
        tempPtr = null;

        return;
    }

    /**
     * Records the package version for the release product under the package key.
     */
    private void p_addPackageToCRData(final PackagePtr tempPtr, final CRReleaseProduct crprdct)
    {
        if (tempPtr == null)
            return;

        PackagePtr.PackagePtrID k_id = null;
        PackagePtr.PackagePtrID id2 = tempPtr.getID();
        if (id2 == null)
            return;

        // Under metadata version 3 the full ID is the key. Otherwise the key is built from name
        // and root only, so differing third components share one CRPackage and become versions of
        // each other.
        if (m_md3)
            k_id = new PackagePtr.PackagePtrID(id2);
        else
            k_id = new PackagePtr.PackagePtrID(id2.getName(), id2.getRoot(), null);


        CRPackage pck = (CRPackage) crPkgMap.get(k_id);

        if (pck == null)
        {
            pck = new CRPackage(k_id);
            crPkgMap.put(k_id, pck);
        }

        // Now update this package's version
        pck.addVCO(tempPtr.getVCO());
        pck.addVersion(tempPtr, crprdct);

        return;
    }

    /**
     * Here we loop through the crPkgMap (Conflict Resolution Matrix) to determine
     * all the conflict sets from the packages which exist. 
     */
    private void p_createConflictSets()
    {
        CRPackage crpkg = null;
        Enumeration e = crPkgMap.elements();

        while (e.hasMoreElements())
        {
            crpkg = (CRPackage) e.nextElement();
            // The entries are copied into an array so that each version can be compared with every
            // other version by index.
            final Object[] s = crpkg.verMap.entrySet().toArray();

            for (int i = 0; i < s.length; i++)
            {
                CRVersion crv1 = (CRVersion) ((Map.Entry) s[i]).getValue();
                Iterator crprpi = crv1.rp_set.iterator();
                while (crprpi.hasNext())
                {
                    CRReleaseProduct crr = (CRReleaseProduct) crprpi.next();
                    for (int j = 0; j < s.length; j++)
                    {
                        if (j != i)
                        {
                            CRVersion crv2 = (CRVersion) ((Map.Entry) s[j]).getValue();
                            // Each release product conflicts with every release product holding a
                            // different version of the same package. Release products holding the
                            // same version never conflict with each other through this package.
                            crr.rp_conflictSet.addAll(crv2.rp_set);
                        }
                    }
                }
            }
        }

    }

    /**
     * Collects the selected release products and prunes the rest.
     */
    public void p_createSelectedList()
        throws ConflictArbitrator.MultiException
    {
        CRProduct crprd = null;
        ArrayList selList = null;
        Enumeration e = crProdMap.elements();

        //
        // Enumerate through every entity in the crProductMap. If a product
        // entry has no selected members, we mark those members as ignored
        // for the purpose of conflict detection.
        //
        while (e.hasMoreElements())
        {
            crprd = (CRProduct) e.nextElement();
            if (crprd.selectedMembers > 0)
            {
                selList = crprd.pruneNonSelected();

                //
                // Now decide where to place this final CRProduct
                // 
                int s = selList.size();
                if (s > 1)
                {
                    // More than one version selected for a single product
                    throw new ConflictArbitrator.MultiException(
                            crprd.m_pTraits.getName() + " "+
                            "is selected for installation from multiple releases.  "+ 
                            "To resolve this conflict, it is recommended that you " +
                            "return to the Product Selection screen and install from " +
                            "one release at a time."
                    );
                }
                else if (s == 1)
                {
                    // Only one version selected - so it may become a part of the
                    // solution we are looking for.
                    allSelectedProducts.add(selList.get(0));
                }
            }
            else
            {
                crprd.pruneNoConflicts();
            }
        }

    }

    /*
     * Construct each solution set starting with the first product.
     */
    private void p_createSolutionSets()
    {
        /* Recursively build up the conflict set */
        p_findSolution(0, crProdMap.entrySet().toArray(), new ArrayList(), new ArrayList());
        return;
    }

    /*
     * For every release of the current product that does not conflict with the
     * solution set so far, add it to the solution set and track all release products
     * conflicting with it. Loop through the entire set of products, by making
     * a recursive call to this method.
     *    
     * If we reach the end of the number of products being considered. We then conclude that we
     * have found one solution now and compare it against our local solution - if it is
     * larger we discard it - if smaller we replace the local solution with the found 
     * solution. 
     */
    private void p_findSolution(final int index, final Object array[], 
                                final ArrayList ss_list, final ArrayList result)
    {
        // Products are visited in crProdMap entry order, and index selects which product this
        // level of the recursion decides on. At least one product must exist, since array[0] is
        // read without a bounds check.
        final Map.Entry ent1 = (Map.Entry) array[index];
        final CRProduct crp1 = (CRProduct) ent1.getValue();
        // A product without conflicts contributes no release product and passes the same result on
        // to the next level.
        if (crp1.hasConflicts)
        {
            final Enumeration loopRprd = crp1.relPrdMap.elements();
            CRReleaseProduct t1 = null;
            while (loopRprd.hasMoreElements())
            {
                t1 = (CRReleaseProduct) loopRprd.nextElement();
                if (t1.ignoreMe)
                    continue;

                if (p_noConflicts(t1, ss_list))
                {
                    // Only release products that are neither selected nor already at the target
                    // are counted, so a smaller result means fewer extra releases pulled in to
                    // reach a conflict-free set.
                    if (!t1.isSelected && !productsAtTarget.contains(t1))
                        result.add(t1);

                    // Reaching the last product completes a candidate, and it replaces
                    // solutionArray only when strictly smaller. On equal sizes the first one found
                    // is kept.
                    if (index >= (array.length - 1))
                    {
                        if (solutionArray == null)
                            solutionArray = new ArrayList(result);
                        else if (result.size() < solutionArray.size())
                        {
                            solutionArray.clear();
                            solutionArray = new ArrayList(result);
                        }
                    }
                    else
                    {
                        // This is branch-and-bound pruning: once result is already at least as
                        // large as the best solution, going deeper cannot produce a strictly
                        // smaller one.
                        if (solutionArray != null && result.size() >= solutionArray.size())
                        {
                        }
                        else
                        {
                            // The conflict set is pushed before recursing and removed afterwards,
                            // so ss_list always holds the conflict sets of the choices on the
                            // current path. remove() deletes the first equal set, which is this
                            // one unless an earlier equal set is also on the path.
                            ss_list.add(t1.rp_conflictSet);
                            p_findSolution(index + 1, array, ss_list, result);
                            ss_list.remove(t1.rp_conflictSet);
                        }
                    }
                    // The candidate is removed whether or not it was added, so result matches what
                    // it was before this loop iteration. remove() does nothing if t1 was selected
                    // or already at the target.
                    result.remove(t1);
                }
            }
            t1 = null;
        }
        else
        {
            if (index >= (array.length - 1))
            {
                if (solutionArray == null)
                    solutionArray = new ArrayList(result);
                else if (result.size() < solutionArray.size())
                {
                    solutionArray.clear();
                    solutionArray = new ArrayList(result);
                }
            }
            else if (solutionArray == null || result.size() < solutionArray.size())
                p_findSolution(index + 1, array, ss_list, result);
        }
        return;
    }

    /*
     * Find out if this product has any conflicts with our current solution set.
     */
    private boolean p_noConflicts(final CRReleaseProduct rp, final ArrayList ss_list)
    {
        final Iterator iter = ss_list.iterator();
        while (iter.hasNext())
        {
            final HashSet conflictSet = (HashSet) iter.next();
            if (conflictSet.contains(rp))
                return (false);
        }

        return (true);
    }

}
