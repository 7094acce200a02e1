package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.SourceRepository;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * This class makes conflict resolution decisions between the source and target repositories.
 */
public class ConflictArbitrator
{

	// Release products already installed at the target
	private HashSet productsAtTarget = new HashSet();

	// Hash table with key ProductTraits, data CRProduct value
	private Hashtable crProdMap = new Hashtable();

	// Hash table with key PackagePtrID, data CRPackage value
	private Hashtable crPkgMap = new Hashtable();

	/**
	 * Holds one CRReleaseProduct per product selected for installation. It is filled by
	 * p_createSelectedList.
	 */
	private ArrayList allSelectedProducts = new ArrayList();

	/**
	 * This is the smallest set of additions found so far by p_findSolution. It stays null until a
	 * search has completed at least one path.
	 */
	private ArrayList solutionArray = null;

	/**
	 * This is true only when the source and every non-null target repository report metadata
	 * version "3". It decides whether the VCO is part of package keys.
	 */
	private boolean m_md3 = false;

	/**
	 * Structure has the following data
	 * <ul>
	 * <li>okProductTraits is an ArrayList containing the ProductTraits for all conflicting selected
	 * products that may safely be deferred.</li>
	 * <li>conflictProduct is the CRReleaseProduct that represents the product that cannot be deferred.</li>
	 * <li>productAtSource is the true if the unmanageable product is present at the source repository,
	 * false otherwise.</li>
	 * </ul>
	 */
	public static class ProductConflict
	{
		/**
		 * Set when two selected products conflict with each other, rather than a selected product
		 * conflicting with an installed one.
		 */
		boolean twoSelected = false;

		ArrayList okProductTraits = new ArrayList();

		CRReleaseProduct conflictProduct = null;

		ArrayList conflictProductList = new ArrayList();

		boolean productAtSource = true;
	}

	/**
	 * MultiException indicates that a product is selected from multiple releases.
	 */
	public static class MultiException extends Exception
	{
		public MultiException(String s)
		{
			super(s);
		}
	}

	/**
	 * Conflict data set by combination of releaseID and ProductTraits
	 */
	public class CRReleaseProduct
	{
		private Product.ProductTraits m_pTraits = null;

		private String m_rID = null;

		private boolean isSelected = false;

		/**
		 * A product marked ignoreMe is skipped by both conflict checking and the solution search.
		 */
		private boolean ignoreMe = false;

		/**
		 * Holds every release product that uses a different version of any package this one uses.
		 */
		private HashSet rp_conflictSet = new HashSet();

		public CRReleaseProduct(Product.ProductTraits pTraits, String rID)
		{
			m_pTraits = pTraits;
			m_rID = rID;
		}

		public Product.ProductTraits getPTraits()
		{
			return m_pTraits;
		}

		public String getRID()
		{
			return m_rID;
		}

		public boolean conflictWith(CRReleaseProduct rp)
		{
			return rp_conflictSet.contains(rp);
		}

		public boolean equals(Object o)
		{
			if (o == this)
				return true;
			if (!(o instanceof CRReleaseProduct))
				return false;
			CRReleaseProduct rp = (CRReleaseProduct) o;
			// Identity is the release ID plus the product traits, so the same product from two
			// releases counts as two entries.
			return (m_rID.equals(rp.m_rID) && m_pTraits.equals(rp.m_pTraits));
		}

		public int hashCode()
		{
			int hash = 7;
			hash = 17 * hash + m_rID.hashCode();
			hash = 17 * hash + m_pTraits.hashCode();
			return hash;
		}
	}

	public class CRProduct
	{
		private Product.ProductTraits m_pTraits = null;

		/**
		 * This counts selection calls, so selecting the same release twice counts as two.
		 */
		private int selectedMembers = 0;

		// Hash Table has key releaseID -- data CRReleaseProduct
		private Hashtable relPrdMap = new Hashtable();

		/**
		 * Starts true so that selected products, which never run pruneNoConflicts, are always
		 * searched by p_findSolution.
		 */
		private boolean hasConflicts = true;

		private boolean existsAtSource = false;

		private boolean existsAtTarget = false;

		public CRProduct(Product.ProductTraits p)
		{
			m_pTraits = p;
		}

		public CRReleaseProduct addReleaseProduct(String releaseID, boolean selected)
		{
			CRReleaseProduct rp = (CRReleaseProduct) relPrdMap.get(releaseID);
			if (rp == null)
			{
				rp = new CRReleaseProduct(m_pTraits, releaseID);
				relPrdMap.put(releaseID, rp);
			}
			if (selected)
			{
				rp.isSelected = true;
				selectedMembers++;
			}
			return rp;
		}

		/**
		 * removes non selected release products and returnns an array of the selected
		 */
		public ArrayList pruneNonSelected()
		{
			ArrayList prodList = new ArrayList();
			// If no release is selected, nothing is marked ignored and the returned list is empty.
			if (selectedMembers > 0)
			{
				Enumeration enumeration = relPrdMap.elements();
				while (enumeration.hasMoreElements())
				{
					CRReleaseProduct rp = (CRReleaseProduct) enumeration.nextElement();
					if (rp.isSelected)
					{
						prodList.add(rp);
					}
					else
					{
						rp.ignoreMe = true;
					}
				}
			}
			return prodList;
		}

		/**
		 * Prunes any CRRleaseProduct which is not installed or which has no conflicting packages.
		 */
		public void pruneNoConflicts()
		{
			// After this runs, hasConflicts is true only when the product is installed at the
			// target and at least one of its release products has a conflict.
			hasConflicts = false;
			Enumeration enumeration = relPrdMap.elements();
			while (enumeration.hasMoreElements())
			{
				CRReleaseProduct rp = (CRReleaseProduct) enumeration.nextElement();
				// If not installed
				if (existsAtTarget == false)
				{
					// an unselected product that is not installed needs no resolution
					rp.ignoreMe = true;
				}
				else
				{
					// is already installed
					if (rp.rp_conflictSet.isEmpty())
					{
						// no conflict is a safe one
						rp.ignoreMe = true;
					}
					else
					{
						hasConflicts = true;
					}
				}
			}
		}

		public boolean equals(Object o)
		{
			if (o == this)
				return true;
			if (!(o instanceof CRProduct))
				return false;
			CRProduct p = (CRProduct) o;
			return (m_pTraits.equals(p.m_pTraits));
		}

		public int hashCode()
		{
			return m_pTraits.hashCode();
		}
	}

	/**
	 * Holds a package id and the versions of the package in use.
	 */
	public class CRPackage
	{
		// PackagePtrID has name, root, and if md3, vco, the fields used
		private PackagePtr.PackagePtrID k_id = null;

		// hashtable has key of version, data of CRVersion
		private Hashtable verMap = new Hashtable();

		public CRPackage(PackagePtr.PackagePtrID id)
		{
			k_id = id;
		}

		/**
		 * Release products are grouped by version string. Any package that ends up with two or
		 * more versions produces conflicts.
		 */
		public void addVersion(PackagePtr pp, CRReleaseProduct rProdID)
		{
			String vStr = pp.getVersion();
			CRVersion crV = (CRVersion) verMap.get(vStr);
			if (crV == null)
			{
				crV = new CRVersion(vStr);
				verMap.put(vStr, crV);
			}
			crV.addReleaseProduct(rProdID);
		}

		// The VCO is not used in conflict detection
		public void addVCO(String vcoStr)
		{
		}

		public boolean equals(Object o)
		{
			if (o == this)
				return true;
			if (!(o instanceof CRPackage))
				return false;
			CRPackage p = (CRPackage) o;
			return (k_id.equals(p.k_id));
		}

		public int hashCode()
		{
			return k_id.hashCode();
		}
	}

	/**
	 * Holds a version number - for each version number, a Set of release products is kept. If a package has
	 * more than one version in the data structure, a conflict will result.
	 */
	public class CRVersion
	{
		private String v_id = null;

		private HashSet rp_set = new HashSet();

		public CRVersion(String str)
		{
			v_id = str;
		}

		public void addReleaseProduct(CRReleaseProduct rProd)
		{
			rp_set.add(rProd);
		}

		public boolean equals(Object o)
		{
			if (o == this)
				return true;
			if (!(o instanceof CRVersion))
				return false;
			CRVersion v = (CRVersion) o;
			// Versions match only when the strings are identical. For example, "1.0" and "1.00"
			// count as different versions.
			return (this.v_id.compareTo(v.v_id) == 0);
		}

		public int hashCode()
		{
			return this.v_id.hashCode();
		}
	}

/**
 * Creates new ConflictArbitrator to make conflict detection and resolutio decisions. It encapsulates all of the data
 * structures used for conflict resolution and their methods inclusive of the solution algorithm
 */
	public ConflictArbitrator(ArrayList<TargetRepository> targetRepos, SourceRepository source_repos_in) throws MultiException, Exception
	{
		// This throws NullPointerException if the source's metadata version is null.
		m_md3 = source_repos_in.getMetadataVersion().equals("3");
		// md3 behavior applies only if the source and all target repositories are md3
		for (int i = 0; i < EngineInfo.m_targetRepos.size(); i++)
		{
			// The loop bound comes from EngineInfo.m_targetRepos, not from targetRepos, so the two
			// lists must be the same size or get() fails.
			if (null != targetRepos.get(i) && m_md3)
			{
				m_md3 = ((TargetRepository) targetRepos.get(i)).getMetadataVersion().equals("3");
			}
		}
		
		// Build the package data matrix based on what is present in the target_repository and in the source
		// repository
		p_buildSolutionMatrix(targetRepos, source_repos_in);
		
		// Analyse for conflict situations
		p_createConflictSets();
		
		// Derive the list of selected products - throw a MultiException if this detects that a single
		// product is selected from multiple releases
		p_createSelectedList();
	}

	/**
	 * Checks the selected products and then the products already at the target for conflicts. The details of a
	 * conflict found are returned in the ProductConflict reference.
	 * @return true if a conflict was detected
	 */
	public boolean compareProducts(ProductConflict prodC)
	{
		// Selected products are processed first, then installed ones. Each product is checked
		// against the union of the conflict sets of the viable products accepted before it.
		HashSet conflictSet = new HashSet();
		ArrayList viableList = new ArrayList();
		prodC.twoSelected = false;
		boolean conflictDetected = false;

		int selc = allSelectedProducts.size();
		for (int i = 0; i < selc; i++)
		{
			CRReleaseProduct sP = (CRReleaseProduct) allSelectedProducts.get(i);
			if (conflictSet.contains(sP))
			{
				prodC.twoSelected = true;
				prodC.conflictProduct = sP;
				prodC.conflictProductList.add(sP);

				int viable_size = viableList.size();
				CRReleaseProduct crRP;
				for (int k = 0; k < viable_size; k++)
				{
					crRP = (CRReleaseProduct) viableList.get(k);
					if (sP.rp_conflictSet.contains(crRP))
					{
						prodC.okProductTraits.add(crRP.m_pTraits);
					}
				}
				// A conflict between two selected products stops the check right away.
				// Installed-product conflicts are not examined in that case.
				return true;
			}
			else
			{
				// add this CRReleaseProduct to the viable list and the current conflict set
				viableList.add(sP);
				conflictSet.addAll(sP.rp_conflictSet);
			}
		}

		// Do the same processing for the products that are already at the target
		CRReleaseProduct sP;
		Iterator iterator = productsAtTarget.iterator();
		while (iterator.hasNext())
		{
			// For installed products, every conflict found is added to conflictProductList, but
			// conflictProduct keeps only the last one.
			sP = (CRReleaseProduct) iterator.next();
			if (sP.ignoreMe == false)
			{
				// Way to detect already un-installable products
				if (conflictSet.contains(sP))
				{
					conflictDetected = true;
					prodC.conflictProduct = sP;
					prodC.conflictProductList.add(sP);

					// Test to see if this product is unmanageable
					CRProduct crP = (CRProduct) crProdMap.get(sP.m_pTraits);
					if (crP != null)
					{
						// This is the check to see if this product is manageable.
						prodC.productAtSource = crP.existsAtSource;
					}

					// populate prodC.okProductTraits with the viable products that conflict with this one
					int viable_size = viableList.size();
					CRReleaseProduct crRP;
					for (int k = 0; k < viable_size; k++)
					{
						crRP = (CRReleaseProduct) viableList.get(k);
						if ((sP.rp_conflictSet.contains(crRP)) && (prodC.okProductTraits.contains(crRP.m_pTraits) == false))
						{
							prodC.okProductTraits.add(crRP.m_pTraits);
						}

					}
				}
				else
				{
					// add this CRReleaseProduct to the viable list and the current conflict set
					viableList.add(sP);
					conflictSet.addAll(sP.rp_conflictSet);
				}
			}
		}

		conflictSet.clear();

		if (conflictDetected)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The result can be null if the search never reaches the last product. This includes the case
	 * where no release of a conflicting product is compatible.
	 */
	public ArrayList selectSolution()
	{
		p_createSolutionSets();
		return solutionArray;
	}

	/**
	 * Returns the list of selected products.
	 * @return array list of current selected products
	 */
	public ArrayList getSelectedList() {
		return allSelectedProducts;
	}
	
	public void freeResources()
	{
		CRProduct p;
		CRPackage crP;
		CRVersion crV;
		CRReleaseProduct crRP;
		Enumeration prodEnumeration;

		if (crProdMap != null)
		{
			prodEnumeration = crProdMap.elements();
			while (prodEnumeration.hasMoreElements())
			{
				p = (CRProduct) prodEnumeration.nextElement();
				if (p != null)
				{
					Enumeration rpEnumeration = p.relPrdMap.elements();
					while (rpEnumeration.hasMoreElements())
					{
						crRP = (CRReleaseProduct) rpEnumeration.nextElement();
						if (crRP != null)
						{
							crRP.rp_conflictSet.clear();
						}
					}
					p.relPrdMap.clear();
				}
			}
			crProdMap.clear();
		}

		if (crPkgMap != null)
		{
			prodEnumeration = crPkgMap.elements();
			while (prodEnumeration.hasMoreElements())
			{
				crP = (CRPackage) prodEnumeration.nextElement();
				if (crP != null && crP.verMap != null)
				{
					Enumeration versionEnumerator = crP.verMap.elements();
					while (versionEnumerator.hasMoreElements())
					{
						crV = (CRVersion) versionEnumerator.nextElement();
						if (crV != null)
						{
							crV.rp_set.clear();
						}
					}
					crP.verMap.clear();
				}
			}
			crPkgMap.clear();
		}

		if (productsAtTarget != null)
		{
			productsAtTarget.clear();
		}
		// After this call, the lists are null and the object cannot be used again.
		productsAtTarget = null;

		if (allSelectedProducts != null)
		{
			allSelectedProducts.clear();
		}
		allSelectedProducts = null;

		if (solutionArray != null)
		{
			solutionArray.clear();
		}
		solutionArray = null;
	}

	/**
	 * Builds the solution matrix. The solution matrix contains all of the CRRleaseProducts at the release lev el and all
	 * of teh CRPackages at both the product and release level.
	 * @throws Exception
	 */
	private void p_buildSolutionMatrix(ArrayList<TargetRepository> targetRepos, SourceRepository release_in) throws Exception
	{
		int t_size = targetRepos.size();
		for (int ind = 0; ind < t_size; ind++)
		{
			// For each installed release, populate productsAtTarget
			if (targetRepos.get(ind) == null)
			{
				continue;
			}

			// Only the first release of each target repository is taken as installed.
			ArrayList prodList = ((TargetRepository) targetRepos.get(ind)).getRelease(0).getProductList();
			if (prodList != null)
			{
				int pl_size = prodList.size();
				for (int i = 0; i < pl_size; i++)
				{
					Product p = (Product) prodList.get(i);
					// Create the CRProduct - key to the primary map
					CRProduct crP = p_createCRProduct(p.getProductTraits());
					crP.existsAtTarget = true;
					CRReleaseProduct crRP = crP.addReleaseProduct(p.getRelease().getName(), false);
					p_createCRPackage(p, crRP);
					productsAtTarget.add(crRP);
				}
			}
		}

		int rCount = release_in.getReleaseCount();
		for (int x = 0; x < rCount; x++)
		{
			ArrayList prodList2 = release_in.getRelease(x).getProductList();
			if (prodList2 != null)
			{
				int pl_size = prodList2.size();
				for (int i = 0; i < pl_size; i++)
				{
					Product p2 = (Product) prodList2.get(i);
					
					// Create the CRProduct - key to the primary map
					CRProduct crP2 = p_createCRProduct(p2.getProductTraits());
					
					crP2.existsAtSource = true ;
					
					// A selected patch product that exists at the source but not at the target
					// needs no special handling here
					if ( (crP2.existsAtSource && !crP2.existsAtTarget) && 
						 (p2.getRelease().getPatchStatus() && p2.isSelected()) )
					  ;
					
					// Create the package map within the CRProduct
					this.p_createCRPackage(p2, crP2.addReleaseProduct(p2.getRelease().getName(), p2.isSelected()));
				}
			}
		}
	}

	private CRProduct p_createCRProduct(Product.ProductTraits prodTrait) throws Exception
	{
		CRProduct crP = (CRProduct) crProdMap.get(prodTrait);
		if (crP == null)
		{
			crP = new CRProduct(prodTrait);
			crProdMap.put(prodTrait, crP);
		}

		return crP;
	}

	/**
	 * Creates the CRPackges - NOTE: this is done at the CRRleaseProduct level and not the CRProduct level
	 */
	private void p_createCRPackage(Product p, CRReleaseProduct crRP) throws Exception
	{
		ArrayList pkptr_list = p.getPackagePtrList();
		int pl_size = pkptr_list.size();
		
		for (int i = 0; i < pl_size; i++)
		{
			PackagePtr p_ptr = (PackagePtr) pkptr_list.get(i);
			if (p_ptr == null)
			{
				throw new Exception("Was not able to find product package in the database.");
			}

			p_addPackageToCRData(p_ptr, crRP);
		}

		// This empties the Product's own package list, so the matrix can be built from a Product
		// only once.
		pkptr_list.clear();
	}

	private void p_addPackageToCRData(PackagePtr p_ptr, CRReleaseProduct crRP)
	{
		if (p_ptr == null)
		{
			return;
		}
		CRPackage crP = null;
		PackagePtr.PackagePtrID k_id = p_ptr.getID();
		if (k_id == null)
		{
			return;
		}

		// the new key to the CRPackage map based on PackagePtr.PackagePtrID
		PackagePtr.PackagePtrID new_id = null;
		if (m_md3)
		{
			// Under md3, the VCO is copied into the key, so the same package under different VCOs
			// is tracked separately.
			new_id = new PackagePtr.PackagePtrID(k_id);
		}
		else
		{
			// without md3 the vco is not part of the key
			new_id = new PackagePtr.PackagePtrID(k_id.getName(), k_id.getRoot(), null);
		}

		crP = (CRPackage) crPkgMap.get(new_id);
		if (crP == null)
		{
			crP = new CRPackage(new_id);
			crPkgMap.put(new_id, crP);
		}
		crP.addVCO(p_ptr.getVCO());
		crP.addVersion(p_ptr, crRP);
	}

	/**
	 * This is the heart of the conflict detection algorithm. For each CRPackage, every CRReleaseProduct that uses one
	 * version of the package is put in conflict with all of the CRReleaseProducts that use any other version of it,
	 * and each such conflict is logged.
	 */
	private void p_createConflictSets()
	{
		CRPackage crP;
		Enumeration enumeration;

		enumeration = crPkgMap.elements();
		while (enumeration.hasMoreElements())
		{
			crP = (CRPackage) enumeration.nextElement();

			Object[] crVerSet = crP.verMap.entrySet().toArray();
			final int crVerSetSize = crVerSet.length;

			// For each version
			for (int v = 0; v < crVerSetSize; v++)
			{
				// For each product identified by the version
				Iterator i = ((CRVersion) ((Map.Entry) crVerSet[v]).getValue()).rp_set.iterator();
				while (i.hasNext())
				{
					CRReleaseProduct rp = (CRReleaseProduct) i.next();
					// Conflicts are symmetric, because every version's products are added to every
					// other version's set. A package with a single version adds no conflicts.
					for (int k = 0; k < crVerSetSize; k++)
					{
						// if for one, but not for all
						if (k != v)
						{
							// Add the set of conflicting CRReleaseProduct's associated with the one other version number
							CRVersion crV = (CRVersion) ((Map.Entry) crVerSet[k]).getValue();
							rp.rp_conflictSet.addAll(crV.rp_set);
							// One log message is sent for each release product and each other
							// version, so one package with three versions logs twice per product.
							CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, "IPW254",
									"There was a problem with the package " + crP.k_id.getName()
											+ " associated with the product " + rp.m_pTraits.getName()
											+ " within the release " + rp.getRID()));
						}
					}
				}
			}
		}
	}

	/**
	 * This must run after p_createConflictSets, because pruneNoConflicts reads rp_conflictSet.
	 */
	public void p_createSelectedList() throws MultiException
	{
		CRProduct p;
		Enumeration enumeration = crProdMap.elements();
		while (enumeration.hasMoreElements())
		{
			p = (CRProduct) enumeration.nextElement();
			if (p.selectedMembers > 0)
			{
				ArrayList prodArray = p.pruneNonSelected();
				// Only one release of a product may be selected. Two selected releases make the
				// installation ambiguous.
				if (prodArray.size() > 1)
				{
					throw new MultiException(p.m_pTraits.getName()
							+ " is selected for installation from multiple releases.  "
							+ "To resolve this conflict, it is recommended that you return to the Product Selection screen "
							+ "and install from one release at a time.");
				}
				else if (prodArray.size() == 1)
				{
					allSelectedProducts.add(prodArray.get(0));
				}
			}
			else
			{
				p.pruneNoConflicts();
			}
		}
	}

	private void p_createSolutionSets()
	{
		ArrayList conflictSets = new ArrayList();
		ArrayList solution = new ArrayList();
		// If crProdMap is empty, products[0] in p_findSolution throws an exception.
		Object[] products = crProdMap.entrySet().toArray();

		p_findSolution(0, products, conflictSets, solution);

		return;
	}

	/**
	 * This is a depth-first search with one level per product. At each conflicting product it
	 * picks one compatible release and keeps the path that adds the fewest new products, neither
	 * selected nor installed. A path is cut off early once it is no shorter than the best so far.
	 */
	private void p_findSolution(int currentProdIndex, Object[] products, ArrayList conflictSets, ArrayList solution)
	{
		CRReleaseProduct crRP;
		CRProduct crP = (CRProduct) ((Map.Entry) products[currentProdIndex]).getValue();
		if (crP.hasConflicts == true)
		{
			Enumeration enumeration = crP.relPrdMap.elements();
			while (enumeration.hasMoreElements())
			{
				crRP = (CRReleaseProduct) enumeration.nextElement();
				if (crRP.ignoreMe == false && this.p_noConflicts(crRP, conflictSets) == true)
				{
					if (crRP.isSelected == false && productsAtTarget.contains(crRP) == false)
					{
						solution.add(crRP);
					}
					if (currentProdIndex >= (products.length - 1))
					{
						if (solutionArray == null)
						{
							solutionArray = new ArrayList(solution);
						}
						else if (solution.size() < solutionArray.size())
						{
							solutionArray.clear();
							solutionArray = new ArrayList(solution);
						}
					}
					else
					{
						// see if this solution can ever be better
						if (solutionArray == null || solution.size() < solutionArray.size())
						{
							// The chosen release's conflicts are pushed for deeper levels and
							// popped afterward. The same set object is removed, so the ArrayList
							// removes its first equal entry.
							conflictSets.add(crRP.rp_conflictSet);
							p_findSolution((currentProdIndex + 1), products, conflictSets, solution);
							conflictSets.remove(crRP.rp_conflictSet);
						}
					}
					// This undoes the add made above. If nothing was added, the remove does
					// nothing.
					solution.remove(crRP);
				}
			}
		}
		// checking for the case that no intersections with this products CRReleaseProducts was found
		else
		{
			if (currentProdIndex >= (products.length - 1))
			{
				if (solutionArray == null)
				{
					solutionArray = new ArrayList(solution);
				}
				else if (solution.size() < solutionArray.size())
				{
					solutionArray.clear();
					solutionArray = new ArrayList(solution);
				}
			}
			else
			{
				if (solutionArray == null || solution.size() < solutionArray.size())
				{
					p_findSolution((currentProdIndex + 1), products, conflictSets, solution);
				}
			}
		}
	}

	/**
	 * Returns true when rp is absent from every conflict set chosen so far on the current search
	 * path.
	 */
	private boolean p_noConflicts(CRReleaseProduct rp, ArrayList conflictSets)
	{
		HashSet hS;
		Iterator i = conflictSets.iterator();
		while (i.hasNext())
		{
			hS = (HashSet) i.next();
			if (hS.contains(rp) == true)
			{
				return false;
			}
		}

		return true;
	}
	
}
