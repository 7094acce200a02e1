package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.PackageResolver;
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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JTextArea;

/** This class represents a software release.
 *
 */
public class Release implements IPWSetSelectedOSMsg.Listener,
	ENGPreLoadPackagesMsg.Listener, java.io.Serializable {


	public static final String TARGETNAME = "ReleaseInfo";
	public static final String TARGETVALUE = " ";
	public static final int  validRls = 0, inValidRls = 1;

	public static final String FULL = "full";
	public static final String PARTIAL = "partial";
	public static final String PATCH = "patch";

	private int m_validity = validRls;
	private String m_releaseType = FULL;

	private String m_name = null;
	private String m_releaseId = null;
	private String m_relativeReleasePath = null;
	private String m_absoluteReleasePath = null;
	private String m_releaseMSIDataPath = null;
	public boolean searchLenient  = false;
	public java.util.ArrayList zippedSourceList = null;
	private int m_repoType = 0;
	// valid values for m_metadataVersion are (1,2,3)
	private String m_metadataVersion = "1";

	private boolean m_MISbundle = false;
	private boolean m_MIBbundle = false;

	private transient String m_valueStatement = null;
	private transient boolean m_selected = false;
	private transient String m_releaseDate = null;

	private transient java.util.ArrayList m_mediaList = null;
	private transient java.util.ArrayList m_ProductNames = null;
	private transient java.util.ArrayList m_CategoryNames = null;

	private transient java.util.ArrayList m_productList = null;
	private transient java.util.ArrayList prodListForPIDremoval = null;
	private transient java.util.Hashtable m_categoryMap = null;
	private transient java.util.Hashtable m_pkgPtrHashMap = null;

	private transient String m_userVCO = null;
	private transient String m_osName = null;
	private transient boolean m_targetPackagesLoaded = false;

	// Keeps track of specific VCOs to load packages
	// with targets in mixed OS entries.
	private transient java.util.ArrayList m_vcoLoadList = null;

	//If release has products compatible (not built on VCO) with current native
	// machine, its value will be the native vendor code otherwise null.
	private transient String m_nativeVCO = null;
	private transient String m_firstRunsOn = null;
	private transient java.util.ArrayList m_validVCOList = null;
	private boolean matchingPID = false;
	private boolean usePID = true;

	private transient PackageTable m_packageTable = null;

	transient PackageResolver.NagInfo naginfo = null;

	private transient GUIInfo m_guiInfo = null;

	public int indexOfRepoPath(String repoPath) {
		int result = -1;
		for (int i = 0;i < zippedSourceList.size();i++) {
			String entrypath = ((zippedSource)zippedSourceList.get(i)).m_repoPath;
			// On Windows also accept the entry path with its leading doubled
			// separator collapsed.
			if (repoPath.equals(entrypath)) {
				result = i;
				break;
			} else {
				if (Install.isWindowsOS()) {
					// The pattern "\\\\\\\\" is a regex matching two backslashes, and it is
					// replaced with one. So "\\\\srv\\x" in the entry also matches "\\srv\\x".
					// Only the first doubled pair is collapsed.
					if (repoPath.equals(entrypath.replaceFirst("\\\\\\\\","\\\\"))) {
						result = i;
						break;
					}
				}
			}
		}
		return result;
	}

	public zippedSource getZippedSource(int idx) {
		return (zippedSource)zippedSourceList.get(idx);
	}
	public static  class zippedSource implements java.io.Serializable {
		private String  m_topDir = null;
		private String m_msiDataEntryPath = null;
		private String m_repoPath = null;
		private String m_relativeReleasePath = null;

		public zippedSource(String repoPath, String topLevelDir,
					String msidataEntry, String relPath) {
			m_topDir = topLevelDir;
			m_msiDataEntryPath = msidataEntry;
			m_repoPath = repoPath;
			m_relativeReleasePath = relPath;
		}
		public String getMSIDataEntryPath() {
			return m_msiDataEntryPath;
		}
		public void setMSIDataEntryPath(String s) {
			m_msiDataEntryPath = s;
		}
		public String getRepositoryPath() {
			return m_repoPath;
		}
		public void setRepositoryPath(String s) {
			m_repoPath = s;
		}
		public String getTopLevelDir() {
			return m_topDir;
		}
		public void setTopLevelDir(String s) {
			m_topDir = s;
		}

		public String getRelativeReleasePath() {
			return m_relativeReleasePath;
		}

		public void setRelativeReleasePath(String s) {
			m_relativeReleasePath = s;
		}
	}

	public String getMetadataVersion() {
		return m_metadataVersion;
	}

	public void setMetadataVersion(String version) {
		this.m_metadataVersion = version;
	}

	public boolean isTargetPackagesLoaded(){
		return m_targetPackagesLoaded;
	}

	public GUIInfo getGUIInfo() {
		return m_guiInfo;
	}

	/** Sets the selected OS name and vendor code.
	 * @param msg message carrying the selected operating system
	 */
	public void setSelectedOSMsgSent(IPWSetSelectedOSMsg msg) {
		m_userVCO = msg.getVCO();
		m_osName = msg.getOSName();
	} /* end setSelectedOSMsgSent() */

        /** Construct a new Release object with the specified name and absolute path.
	 *
	 * @param name name of the release
	 * @param basePath top level path for the product
	 * @param relPath path of the release relative to basePath
	 * @param repoType type of the repository
	 * @param version version of the metadata, valid values are (1,2,3)
	 */
	public Release(String name, String basePath, String relPath, int repoType,
				String version) {
		m_name = name;
		m_metadataVersion = version;
		m_guiInfo = new GUIInfo();
		zippedSourceList = new java.util.ArrayList(10);
		m_relativeReleasePath = relPath;

		// basePath + separator + relPath. For example, base "/r" with rel "a" on Unix gives
		// "/r/a". setAbsoluteReleasePath rebuilds this later, but m_releaseId stays fixed at the
		// value from construction.
		m_absoluteReleasePath =
		new StringBuffer().append(basePath).append(File.separator).append(relPath).toString();

		// used for equals
		m_releaseId=new StringBuffer().append(basePath).append(File.separator).append(relPath).toString();

		// The MSI data path puts "_msidata" between the base and the relative path. For example,
		// "/r" and "a" give "/r/_msidata/a".
		m_releaseMSIDataPath = new StringBuffer().append(basePath).append(File.separator).
					append("_msidata").append(File.separator).append(relPath).toString();
		m_repoType = repoType;

		// The bundle check only looks at the suffix of basePath, ignoring case, so "x.mis" and
		// "X.MIS" both count.
		if (basePath.toUpperCase().endsWith(".MIS")) {
			m_MISbundle = true;
		}

		if (Install.isMIB(new File(basePath))) {
			m_MIBbundle = true;
		}
		// Registering the listeners in the constructor means each Release stays reachable from the
		// broker until removeMsgListeners is called. freeResources calls it first.
		CPMessageBroker.addMsgListener(IPWSetSelectedOSMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(ENGPreLoadPackagesMsg.getInstance(),this);
	}

	public int getRepositoryType() {
		return m_repoType;
	}

	public boolean isMISbundle() {
		return m_MISbundle;
	}

	public boolean isMIBbundle() {
		return m_MIBbundle;
	}

	/** Returns the number of compressed files.
	 *
	 * @return number of compressed files
	 */
	public int getFileCount() {
		return zippedSourceList.size();
	}

	/** Creates, adds, and returns a product object.
	 *  Returns the existing product, if the product exists.
	 * @param productName product name
	 * @param productRoot product root name
	 * @param PID unique product ID
	 * @return product object
	 */
	public Product createProduct(String productName, String productRoot, String PID) {
	    // getProduct sets matchingPID as a side effect, so it has to be reset before each call.
	    // Otherwise a flag left over from an earlier call would force a duplicate product.
	    matchingPID = false;
		if (m_productList == null) {
			m_productList = new java.util.ArrayList();
		}
		Product product = getProduct(productName, productRoot, PID);
		//if PID is matching create a duplicate product entry
		if (product == null) {
			product = new Product(productName, this, productRoot, PID);
			m_productList.add(product);
		} else {
			// The match was by PID only, not by name. So a separate product is added for this
			// name, and it is queued in prodListForPIDremoval, where removeConflictingPIDs later
			// blanks its ID.
			if (matchingPID) {
				product = new Product(productName, this, productRoot, PID);
				m_productList.add(product);
				AddToProductsWithConflictingPID(product);
			}
		}
		return product;
	}

	/** Gets the product object with the specified name.
	 * @param productName product name
	 * @param productRoot product root name
	 * @param PID unique product ID name
	 */
	private Product getProduct(String productName, String productRoot, String PID) {

		Product product=null;
		String pname;

		if (m_productList == null) {
			return null;
		}

		//Change null to empty string so that the comparisons below
		//do not fail on a null value.
		if (productName == null) {
			productName = "";
		}

		if (productRoot == null) {
			productRoot = "";
		}

		if (PID == null) {
			PID = "";
		}

		int size=m_productList.size();
		for (int i=0; i < size; i++) {

		        product = (Product)m_productList.get(i);

	        	if (product.getProductTraits().getRoot() != null) {
				//Step 1 : Try to match both product name and root

			            pname = product.getProductTraits().getName();

				    // The name is compared without case, but the root is compared with case.
				    if (productName.compareToIgnoreCase(pname) == 0 &&
					productRoot.compareTo(product.getProductTraits().getRoot()) == 0) {
					return product;
				    }
				    else if (PID != null &&
						product.getProductTraits().getID() != null &&
						PID.compareTo(product.getProductTraits().getID()) == 0 &&
						productRoot.compareTo(product.getProductTraits().getRoot()) == 0 && usePID &&
						PID.length() != 0) {
						//Step 2: Try to match the product ID and root
						//Make a note of the product that matches the PID but not the product name.

						matchingPID = true;
						// The product found by PID is queued here, and createProduct queues the
						// new duplicate as well. That way removeConflictingPIDs blanks the ID on
						// both sides of the conflict.
						AddToProductsWithConflictingPID(product);
			            return product;
			      }
		           }
		else { //when product.getProductTraits().getRoot() is null

			     pname = product.getProductTraits().getName();

			     if (productName.compareToIgnoreCase(pname) == 0) {
	 		        	return product;
	         	     }
				else if (PID != null &&
						product.getProductTraits().getID() != null &&
						PID.compareTo(product.getProductTraits().getID()) == 0) {
		    		        // When the root is null, an empty PID that equals an empty stored ID
		    		        // is not a match, and the search goes on with the next product in the
		    		        // list.
		    		        if (PID != null &&
	 	    	                        PID.length() != 0) {
					 matchingPID = true;
			                 AddToProductsWithConflictingPID(product);
					 return product;
				 }
                		else {
	                    			continue;
				}
			}

	       }

		}

  	return null;
	} /* end getProduct() */

	/** Returns the product, based on product name, root and ID.
	 * @param prod the product to search for.
	 * @return Product the desired product
	 */
	public Product getProduct(Product.ProductTraits prod) {
		Product product = null;
		Iterator iterator = null;
		ArrayList pl = getProductList();

		if (pl == null)
			return null;

		iterator =  pl.iterator();
		while (iterator.hasNext()) {
			product = (Product)iterator.next();
			if (prod.equals(product.getProductTraits())) {
				return product;
			}
		}
	return null;
	}//end getProduct(Product.ProductTraits prod)

	/** Gets the product object that matches with name.
 	* @param name of the product to retrieve
 	* @return product object if found; null, otherwise
 	*/
	private Product getProduct(String name) {
		Product product;
		int size=m_productList.size();
		for (int i=0; i < size; i++) {
	            product=(Product)m_productList.get(i);
		    String pname = product.getProductTraits().getName();
				if ((name.compareToIgnoreCase(pname)) == 0) {
	 		        return product;
	             		}
	         }
	      return null;
	} /* end getProduct()*/

	/** Removes the specified product from the list.
	 * @param productName name of the product to remove
	 * @param productRoot root name of the product to remove
	 */
	public void removeProduct(String productName, String productRoot) {
		Product product;
		int nameToRemove =  1;
		int index = -1;

		if (m_productList != null) {
			int size=m_productList.size();
			for (int i=0; i < size; i++) {
			        product = (Product)m_productList.get(i);
				    String pname = product.getProductTraits().getName();
                    			// Products are counted by name. If the name matches but the root
                    			// differs, another product still uses this name, so nameToRemove
                    			// is cleared and the name stays in m_ProductNames.
                    			if ((productName.compareToIgnoreCase(pname)) == 0) {
                        			if (productRoot.equals(product.getProductTraits().getRoot())) {
							// If several entries match, only the last matching index is kept, and
							// only that one is removed.
							index = i;
						}
                        			else {
				    				nameToRemove = 0;
						}
	                		}
	       		}
	       		if (index > -1) {
		    			m_productList.remove(index);
				}
		}
		if (nameToRemove != 0) {
	    		h_removeProductName(productName);
		}
    		return;
	} /* end removeProduct() */

	/**
	 * This method goes through the ArrayList of duplicate products. Any
	 * attempt to create a duplicate product, which has a duplicate PID, is
	 * stored in the ArrayList called "prodListForPIDremoval".
	 * Now set the "Product ID" field to blank for each product in this
	 * ArrayList.
	 */
	public void removeConflictingPIDs()
	{
		if (m_productList == null 
			|| prodListForPIDremoval == null)
			return;  // nothing to update.
		Product currentProduct;
		for (Iterator i = prodListForPIDremoval.iterator(); i.hasNext(); )
		{	
			currentProduct = (Product)i.next();
			String retType;
			if(
				currentProduct.getGUIInfo().getRelease().getRepositoryType() == 2)
				retType="source";
			else
				retType ="target";
			// Only products still in m_productList are changed. An empty ID is skipped, so the log
			// line appears only when an ID is actually blanked.
			if ((m_productList.indexOf(currentProduct)) >= 0)
			{
				Product xx = (Product)m_productList.get(m_productList.indexOf(currentProduct));
	       		if (xx.getID().length() > 0)
	   			{
	   				CPMessageBroker.sendMessage(
						CPLogHistoryMsg.getInstance(
							128," ",
							"Removing the duplicate product ID "+
							xx.getID()+ " for the product "+ xx.getProductTraits().getName() +"(" +
							retType+").")
						);
	   				xx.setID("");
	   			}
			}
		}
		return;
	}
	public void AddToProductsWithConflictingPID(Product prodWithPIDmatch)
	{
		if (prodListForPIDremoval == null)
		{
			prodListForPIDremoval = new ArrayList();
		}
		prodListForPIDremoval.add(prodWithPIDmatch);
	}

	/**
	 * This is a method created for Duplicate PID handling.
	 * Searches for products matching by name and root, and by PID and root,
	 * and resolves products that contain duplicate PIDs which were assigned
	 * conflicting product names. 
	 * Add warning message in such cases.
	 * 
	 * @param prod     Product.ProductTraits of product being selected.
	 * @param doLog    True to log and apply the product ID changes. 
	 * @return Product The desired product with possibly updated PID.
	 */
	public Product getProductWithPIDResolution (Product.ProductTraits prod, boolean doLog)
	{
		Product product = null;
		Iterator iterator = null;
		Product productWithPIDMatch = null;
		Product productWithNameMatch = null;
		Product.ProductTraits pTraits = null;
		
		ArrayList pl = getProductList();
		
		if (pl == null)
			return null;
		
		boolean hasPID = true;
		
		iterator =  pl.iterator();
		// The loop stops as soon as both a name match and a PID match have been found. Earlier
		// entries in the list take priority.
		while (iterator.hasNext() && 
				(productWithNameMatch == null || productWithPIDMatch == null)) {
			product = (Product)iterator.next();
			pTraits = product.getProductTraits();
			if (prod.getName().compareToIgnoreCase(pTraits.getName()) == 0 &&
				prod.getRoot().compareTo(pTraits.getRoot()) == 0)
			{
				productWithNameMatch = product;
			}
			hasPID = true;
			// A null or empty ID on either side disables PID matching for this entry, so two
			// products without an ID never match each other.
			if (prod.getID() == null 
				|| pTraits.getID() == null
				|| prod.getID().length() == 0
				|| pTraits.getID().length() == 0)
			{
				hasPID = false;
			}
			if (hasPID
				&&	( prod.getID().compareTo(pTraits.getID()) == 0 )
				&& 	( prod.getRoot().compareTo(pTraits.getRoot()) == 0))
			{
				productWithPIDMatch = product;
			}
		}
		if (productWithNameMatch != null && productWithPIDMatch != null)
		{
			// If the name match and the PID match are the same name, there is no conflict.
			// Otherwise two different products share a PID, and with doLog all three IDs are
			// blanked.
			if (productWithNameMatch.getProductTraits().getName().compareToIgnoreCase(
					productWithPIDMatch.getProductTraits().getName()) == 0)
			{
				// found a product with same name and same PID. No changes needed.
				return productWithNameMatch;
			}
			else
			{
				// Found a case where duplicate PID matched with equivalent NAME,
				// and hence those two name got merged. 
				// must remove the PID of both of them.
				
				if (doLog)
				{
					CPMessageBroker.sendMessage(
							CPLogHistoryMsg.getInstance(
								128," ",	"Removing the conflicting product ID\" " 
									+ prod.getID() + "\" for the following products "
									+ productWithNameMatch.getProductTraits().getName()
									+ "(target), " 
									+ productWithPIDMatch.getProductTraits().getName() 
									+ "(target), " 
									+ prod.getName()
									+ "(source).")
					);
					// remove the PID of both of them.
					productWithNameMatch.setID("");
					productWithPIDMatch.setID("");
					//	also code in createTargetProductCopy() will look for a product with
					// same name, and hence will use productWithNameMatch, but copy over the
					// ID of source. As such, need to set prod.setID("") to make sure we don't
					// copy in that PID again.
					prod.setID("");
				}
				return productWithNameMatch;
			}
		}
		else if (productWithNameMatch != null && productWithPIDMatch == null)
		{
			// update PID of the product found by NAME = PID of source product
			if (doLog)
			{
				// The ID is copied, and the log written, only when doLog is true and the ID really
				// changes. With doLog false this method only looks things up and changes nothing.
				if (! prod.getID().equals(productWithNameMatch.getID()))
				{
					// print the below log only when ID is actually changing.
					CPMessageBroker.sendMessage(
							CPLogHistoryMsg.getInstance(
								128," ",
									"Updating the product "
									+ productWithNameMatch.getProductTraits().getName() + "(target)"
									+ " ID=\"" + productWithNameMatch.getProductTraits().getID() + "\""
									+ " with the product " + prod.getName() + "(source)" 
									+ " ID=\"" + prod.getID() + "\"."));
					// set the ID of the product found by name
					productWithNameMatch.setID(prod.getID());
				}
			}
			return productWithNameMatch;
		}
		else if (productWithNameMatch == null && productWithPIDMatch != null)
		{
			// if productNameMatch == null, but PIDmatch not , i.e. it already contains
			// source PID
			if (doLog)
			{
				CPMessageBroker.sendMessage(
							CPLogHistoryMsg.getInstance(
								128," ",
									"Updating the product "
									+ productWithPIDMatch.getProductTraits().getName() + "(target)"
									+ " ID=\"" + productWithPIDMatch.getProductTraits().getID() + "\""
									+ " with the product " + prod.getName() + "(source)" 
									+ " ID=\"" + prod.getID() + "\"."));
				// need not set the ID since it already contains source ID
			}
			return productWithPIDMatch;
		}
		else
		{
			return null;
		}		
	}
	
	/*****
	 * call me only after having finished with the product list.</br>
	 * going to remove product names who have no products listed.
	 */
	private void h_removeProductName(String startup) {
		// A list that ends up empty is set to null rather than left empty. Callers such as toHTML
		// and print test for null, not for size.
		int which;
		if (m_ProductNames != null) {
			which =  m_ProductNames.indexOf(startup);
			if (which >= 0) {
				m_ProductNames.remove(which);
			}
			if (m_ProductNames.size()  <= 0) {
				m_ProductNames.clear();
				m_ProductNames = null;
			}
		}
	}

	/** Gets the PackagePtr objects with the given name.
	 * @param name the name of the objects to retrieve
	 * @return list of PackagePtr objects; empty if none are found.
	 */
	public java.util.ArrayList getPackagePtrListByName(String name) {
			Hashtable nameHash=null;
			java.util.ArrayList ar = new java.util.ArrayList();
			if (name != null && m_pkgPtrHashMap != null) {
			   	nameHash= (Hashtable)m_pkgPtrHashMap.get(name);
				if (nameHash==null) {
			  		return ar;
				}
			ar.addAll(nameHash.values());
		}
		return ar;
	}


	 /** Creates a PackagePtr object.
	  * @param ptr package pointer supplying the name, root and vendor code
	  * @return PackagePtr object
	  */
	 public PackagePtr createPkgPtr(PackagePtr ptr) {
		 return createPkgPtr(ptr.getName(),ptr.getRoot(),ptr.getVCO());
	 }

	/** Creates a PackagePtr object.
	 * @param name name of the package
	 * @param root root associated with the package
	 * @param VCO vendor code
	 * @return PackagePtr object
	 */
	public PackagePtr createPkgPtr(String name, String root,String VCO) {

		Hashtable nameHash=null;
		PackagePtr ptr=null;
		EngPackage pkg=null;

		if (m_pkgPtrHashMap == null) {
			m_pkgPtrHashMap = new Hashtable();
		}

		if (m_packageTable== null) {
			m_packageTable = new PackageTable();
		}

		nameHash = (Hashtable)m_pkgPtrHashMap.get(name);
		if (nameHash==null) {
			nameHash = new Hashtable();
			m_pkgPtrHashMap.put(name,nameHash);
		}
		PackagePtr.PackagePtrID id = new PackagePtr.PackagePtrID(name,root,VCO);
		// First look for a package stored under the exact id. If none, look for one stored with a
		// null VCO, which stands for every VCO of that name and root. A new package is made only
		// when both lookups miss, so a VCO-neutral package is shared instead of duplicated.
		pkg = m_packageTable.getPkg(id);
		if (pkg==null ) {
			PackagePtr.PackagePtrID id1 = new PackagePtr.PackagePtrID(name,root,null);
			pkg= m_packageTable.getPkg(id1);
			if (pkg ==null) {
				pkg = new EngPackage(m_repoType,this,name);
				m_packageTable.putPkg(id,pkg);
			}
		}

		if (nameHash !=null) {
		    // The pointer lookup falls back the same way as the package lookup: exact id first,
		    // then the null-VCO entry. A new pointer is stored under the exact id only.
		    ptr= (PackagePtr)nameHash.get(id);
		    if (ptr==null ) {
		        ptr= (PackagePtr)nameHash.get(new PackagePtr.PackagePtrID(name,root,null));
			if (ptr == null) {
				ptr = new PackagePtr(name,root,id.getVCO(),pkg);
				nameHash.put(id,ptr);
			}
		    }
	        }

		return ptr;
	} /* end createPkgPtr() */


	/**
	 *  generate a package pointer that is marked for delete.
	 *
	 */
	public PackagePtr createDeletePackage(PackagePtr ptr) {
		// Here ptr.getID has the ID of the package being deleted

		if (m_packageTable == null) {
			m_packageTable = new PackageTable();
		}
		if (m_pkgPtrHashMap == null) {
			m_pkgPtrHashMap = new Hashtable();
		}
		// If a selected pointer already exists for this id, nothing changes and null is returned.
		// Otherwise any existing package is replaced by a new package marked for delete.
		if (m_packageTable.getPkg(ptr.getID()) != null) {

			PackagePtr p2 = getPackagePtr(ptr.getID());

			// If already selected return
			if (p2 != null && p2.isSelected() == true) {
				return null;
			}
			m_packageTable.removePkg(ptr.getID());
		}

		EngPackage pkg = new EngPackage(m_repoType,this,ptr.getID().getName());

		pkg.setDeletePkg();
		ptr.select(true);
		m_packageTable.putPkg(ptr.getID(),pkg);
		Hashtable nameHash= (Hashtable)m_pkgPtrHashMap.get(ptr.getID().getName());
		if (nameHash == null) {
			nameHash = new Hashtable();
			m_pkgPtrHashMap.put(ptr.getID().getName(),nameHash);
		}

		PackagePtr pp  = (PackagePtr)nameHash.get(ptr.getID());
		if (pp == null) {
		    pp= (PackagePtr)nameHash.get(new PackagePtr.PackagePtrID(ptr.getName(),ptr.getRoot(),null));
			if ( pp == null) {
				pp = new PackagePtr(ptr.getName(),ptr.getRoot(),ptr.getVCO(),pkg);
				pp.select(true);
				nameHash.put(ptr.getID(),pp);
			}
			else {
				pp.getPackage().setDeletePkg();
			}
		}
		else {
			pp.getPackage().setDeletePkg();
		}
		pp.select(true);
		return pp;
	}

	/** Removes the package associated with the package identifier. */
	public void removePackage(PackagePtr.PackagePtrID id, ScriptDeinstallManager deinstalls) {
		if (m_packageTable !=null) {
			EngPackage pkg = m_packageTable.getPkg(id);
			if (pkg != null) {
				if (deinstalls != null) {
					deinstalls.removeDeinstallEntitiesForPackage(id);
				}
				m_packageTable.removePkg(id);
				pkg.freeResources();
				pkg = null;
			}
			if (m_packageTable.size() <= 0) {
				m_packageTable.clear();
				m_packageTable = null;
			}
		}

		if (m_mediaList != null) {
			Media m=null;
			int size = m_mediaList.size();

			// Media are scanned backwards so that removing an empty medium does not skip the next
			// one. Any medium left with no atomic ids is freed.
			for (int i = size - 1; i >= 0; i--) {
				m = (Media)m_mediaList.get(i);
				m.removeAtomicID(id);
				HashSet hset = m.getAtomicIdSet();
				if (hset ==null || hset.size() <=0) {
					m_mediaList.remove(i);
					m.freeResources();
				}
			}
			if (m_mediaList.size() <= 0) {
				m_mediaList.clear();
				m_mediaList = null;
			}
		}
	}

	/** Gets the PackagePtr object based on the name, root, and VCO.
	 * @param p package identifier to search for
	 * @return PackagePtr object
	 */
	public PackagePtr getPackagePtr(PackagePtr.PackagePtrID p) {
		Hashtable nameHash=null;
		PackagePtr ptr=null;
		if (m_pkgPtrHashMap != null) {
			nameHash = (Hashtable)m_pkgPtrHashMap.get(p.getName());

			if (nameHash != null) {
				// This is the search order for a pointer: the exact id, then the null-VCO entry,
				// then the user's VCO, then each valid VCO in list order, then "ANY". The first
				// hit wins, so changing the order of m_validVCOList changes which variant is
				// found.
				ptr=(PackagePtr)nameHash.get(p);
				if (ptr == null ) {
					ptr=(PackagePtr)nameHash.get(new PackagePtr.PackagePtrID(p.getName(),p.getRoot(),null));
				}

				if (ptr==null && m_userVCO != null) {
					// VCO keys are upper-cased here, to match how createPkgPtr is called with
					// upper-cased vendor codes during loading.
					ptr = (PackagePtr)nameHash.get(new PackagePtr.PackagePtrID(p.getName(),p.getRoot(),
						m_userVCO. toUpperCase()));
				}

				// Note: remember m_validVCOList is TTY output order altering
				// but it is the search order.
				if (m_validVCOList != null && ptr == null) {
					Iterator iterator = m_validVCOList.iterator();
				    while(iterator.hasNext()) {
						String os = iterator.next().toString();
						ptr = (PackagePtr)nameHash.get(new PackagePtr.PackagePtrID(p.getName(),p.getRoot(),os.toUpperCase()));
						if (ptr != null) {
							break;
						}
					}
				}

				if (ptr == null) {
					ptr=(PackagePtr)nameHash.get(new PackagePtr.PackagePtrID(p.getName(),p.getRoot(),"ANY"));
				}
			}
		}
		return ptr;
	}

	public PackagePtr getPackagePtr(String name, String root,String VCO) {
		return getPackagePtr(new PackagePtr.PackagePtrID(name,root,VCO));
	}

//
//  Media manipulation
//
	/** Creates and returns the media object.
	 * @param mediaName name of the media
	 * @param mediaVersion version of the media
	 * @param mediaPartNo part number of the media
	 * @return media object
	 */
	public Media createMedia(String mediaName, String mediaVersion, String mediaPartNo) {

		if (m_mediaList == null) {
			m_mediaList = new java.util.ArrayList();
		}
		Media m = new Media(mediaName,mediaVersion, mediaPartNo);
		// Media are found through equals, so asking for the same media again returns the instance
		// already in the list.
		int which = m_mediaList.indexOf(m);
		if (which >= 0) {
			return (Media) m_mediaList.get(which);
		}
		m_mediaList.add(m);
		return m;
	}


	/** Gets the list of media in the repository relative to the product.
	 * @return media list
	 */
	public java.util.ArrayList getMediaList() {
		return m_mediaList;
	} /* end getMediaList() */


	/** Adds a product to the list starting with the specified string.
	 * @param productStartName name to match
	 */
	public void addProductName(String productStartName) {
		if (m_ProductNames == null) {
			m_ProductNames = new java.util.ArrayList();
		}
		if ((m_ProductNames.indexOf(productStartName)) < 0) {
			m_ProductNames.add(productStartName);
		}

	} /* end addProductName() */


	/** Adds the product to the category.
	 * @param productName name of the product
	 * @param categoryPath path of the category
	 * @param separator symbol used as separator
	 * @param root root of the product
	 * @param cpid product ID
	 */
	public void addProductToCategory(String productName, String categoryPath,
				char separator,String root,String cpid ) {

		if (productName == null || m_productList==null) {
			return;
		}

	    // This avoids even adding to the list of products that match the product Id
	    // because we would create a duplicate product when it does not exist.
	    // Its not a complete solution since we could end up adding the wrong product
	    // to the catalog, but its an acceptable tradeoff.

	   usePID = false;
	   // usePID is switched off only for this lookup, so a PID match cannot return the wrong
	   // product. It must be turned back on right after, because createProduct depends on it being
	   // true.
	   Product product = getProduct(productName, root, cpid);
	   usePID = true;

	   if (product ==  null ) {
	       return;
       }

	  if (categoryPath == null) {
	            // product goes directly under the release
  		    product.setAppearsUnderRelease(true);
           }
           else {
     	 	    // product goes under the  specified  category
		    addCategory(categoryPath,separator,null);
	  	    // addCategory above guarantees that the first path part is in m_categoryMap, so this
	  	    // get cannot return null.
	  	    if (categoryPath.indexOf(separator) < 0) {
	  	 	// category is not nested ie it has no separator
		    	((Category)m_categoryMap.get(categoryPath)).addProductToCategory(productName,null,product,separator);
                    	}
		    else {
			// parse the path
			String categoryName = categoryPath.substring(0,categoryPath.indexOf(separator));
			String remainingPath = categoryPath.substring(categoryPath.indexOf(separator) +1,categoryPath.length());
			((Category)m_categoryMap.get(categoryName)).addProductToCategory(productName,remainingPath,product,separator);
		    }
	   }

	} /* end addProductToCategory() */

	/** Creates a new category object.
	 * @param categoryPath path of the category
	 * @param separator symbol used as separator
	 * @param abstText abstract text describing the category
	 * @return category object
	 */
	public Category addCategory(String categoryPath, char separator, String abstText) {

		if (m_CategoryNames == null) {
			m_CategoryNames = new java.util.ArrayList();
		}

		if (m_categoryMap == null) {
			m_categoryMap = new Hashtable();
		}

		Category c;

		// A path with no separator is a top-level category, and a later call fills in its abstract
		// only if it has none yet. A nested path creates or reuses the first part and passes the
		// rest on to Category.addCategory.
		if ((categoryPath.indexOf(separator)) < 0) {
			// means it is not a nested category
			if ((m_CategoryNames.indexOf(categoryPath)) < 0) {
				// category is not present and put entry in the cat Table
				m_CategoryNames.add(categoryPath);
				c = new Category(categoryPath,separator,this);
				c.setAbstract(abstText);
				m_categoryMap.put(categoryPath,c);
			}
			else {
				c = (Category)m_categoryMap.get(categoryPath);
			if (c.getAbstract() == null) {
				c.setAbstract(abstText);
				}
			}
			return c;
		}

		String categoryName = categoryPath.substring(0,categoryPath.indexOf(separator));
    		String remaining = categoryPath.substring(categoryPath.indexOf(separator) +1,categoryPath.length());

		if ((m_CategoryNames.indexOf(categoryName)) < 0) {
			m_CategoryNames.add(categoryName);
			c = new Category(categoryName,separator,this);
			m_categoryMap.put(c.getCatName(),c);
		}
		else {
  			c= (Category)m_categoryMap.get(categoryName);
        	}

		c.addCategory(remaining,abstText,separator);
		return c;
	} /* end addCategory() */


	/**
	 * Get the list of Products.
	 * @return the ProductName list.
	 */
	public java.util.ArrayList getProductNames() {
		return m_ProductNames;
	} /* end getProductNames() */

	/**
	 * Get the list of Products.
	 * @return the product list.
	 */
	public java.util.ArrayList getProductList() {
		// This returns a copy, so callers may remove entries without changing m_productList.
		if (m_productList != null)
			return new java.util.ArrayList(m_productList);
		else
			return null;
	}

	/**
	 * Get the list of Products.
	 * @param selectedOnly if true only gives the selected products.
	 * @return the product list
	 */
	public java.util.ArrayList getProductList(boolean selectedOnly) {
		java.util.ArrayList list;
		int size;

		if(selectedOnly == false)
			return getProductList();	// get all Products

		if (m_productList == null) {
			return null;
		}

		// The selected-only version returns null for an empty list, but returns an empty list when
		// products exist and none are selected.
		size = m_productList.size();
		if (size < 1) {
			return null;
		}

		list = new java.util.ArrayList();

		for (int i = 0; i < size; i++ ) {
			Product product = (Product)m_productList.get(i);
			if ( product.isSelected() )
				list.add(product);
		}

		return list;
	} /* end getProductList(boolean) */

	/**
	* Simply copies Source product into our Target object.	
	* @param pt Product with source information.
	* @param naginfo info used for nagging
	* @param type operation type
	*/
	public void createTargetProductCopy(Product pt,PackageResolver.NagInfo naginfo,int type ) {
		// Add this to the list (same OS, or a new one)
		addProductName(pt.getProductTraits().getName());

		// Find a product to copy the source information to, from
		// the Target tree.
		Product ptT;
		// The ID conflict is resolved before the copy. Finding an existing target product takes
		// its name off the pending list again, and a new product is created only when none
		// matches.
		ptT=getProductWithPIDResolution(pt.getProductTraits(), true);
		if (ptT != null) {
			// addProductName has just added the source name. Removing the found target's name
			// keeps names that are already in place from being counted twice. The name is dropped
			// from the list only when it is present.
			h_removeProductName(ptT.getProductTraits().getName());
		} else {
			ptT =createProduct(pt.getProductTraits().getName(),pt.getProductTraits().getRoot(),pt.getProductTraits().getID());
		}
		ptT.copyInfo(pt, naginfo, type);
	} /* end createTargetProductCopy() */

	/** Gets the relative path to the release.
	 * @return relative path to release
	 */
	public String getRelativeReleasePath() {
		return m_relativeReleasePath;
	}

	/** Gets the absolute path of the release.
	 * @return absolute path
	 */
	public String getAbsoluteReleasePath() {
		return m_absoluteReleasePath;
	} /* end getAbsoluteReleasePath() */


	public void setAbsoluteReleasePath(String basePath) {
		m_absoluteReleasePath =
			new StringBuffer().append(basePath).append(File.separator).append(m_relativeReleasePath).toString();
	} /* end setAbsoluteReleasePath() */

	/** Gets the path of the release MSIData directory.
	 * @return path of the release's MSI data directory.
	 */
	public String getReleaseMSIDataPath() {
		return m_releaseMSIDataPath;
	} /* end getReleaseMSIDataPath() */


	/** Sets the release date from the information form the Logo InstallData.xml
	 * file.
	 * @param stamp timestamp of release date
	 */
	public void setReleaseDate(String stamp) {
		m_releaseDate = stamp;
	} /* end setReleaseDate() */

	/** Gets the release date.
	 * @return release date string
	 */
	public String getReleaseDate() {
		return m_releaseDate;
	} /* end getReleaseDate() */

	/** Gets the release title string of the Logo.
	 * @return release tile
	 */
	public String getName() {
		if (m_name == null) {
			return "";
		}
		return m_name;
	} /* end getName() */

	/** Accepts value statement information and appends the string to the
	 * value statement.
	 */
	public void setValueStatement(String valueStatement) {
		// Each call appends to the text instead of replacing it, with no separator. For example,
		// "ab" followed by "cd" gives "abcd".
		if (m_valueStatement == null)
			m_valueStatement = valueStatement;
		else
			m_valueStatement = new StringBuffer(m_valueStatement).append(valueStatement).toString();
	} /* end setValueStatement() */


	public String getValueStatement() {
		return m_valueStatement;
	} /* end getValueStatement() */

	/** Accepts release type full, partial, patch.
	 */
	public void setReleaseType(String release) {
		// allowing for releases with no release type specified.
		if (release == null) {
			// A null type resets the release to FULL. Any string other than partial or patch
			// leaves the current type unchanged.
			m_releaseType = Release.FULL;
		} else if (release.equalsIgnoreCase(PARTIAL)) {
			m_releaseType = Release.PARTIAL;
		} else if (release.equalsIgnoreCase(PATCH)) {
			m_releaseType = Release.PATCH;
		}
	}

	public String getReleaseType() {
		return m_releaseType;
	}

	public boolean getPatchStatus() {
		if (m_releaseType.equalsIgnoreCase(Release.PATCH)) {
			return true;
		}
   		return false;
	} /* end getPatchStatus() */

	/** Cleans the release data, removing invalid products.
	 */
	public void cleanRelease() {

		if (m_validVCOList != null) {
			m_validVCOList.clear();
			m_validVCOList = null;
		}
		m_firstRunsOn = null;

		if (m_ProductNames != null) {
			 m_ProductNames.clear();
			 m_ProductNames = null;
		}

		if(m_productList == null) {
			return;
		}

		int size = m_productList.size();
		if (size < 1) {
			m_productList = null;
			return;
		}

		// The list is walked backwards so that remove(i) does not shift entries that have not been
		// visited yet. Names are rebuilt only from valid products, so m_ProductNames is cleared
		// first.
		for (int i = size-1; i >=0; i--) {
			Product product =(Product)m_productList.get(i);
			if (product.isValid() == true) {
				addProductName(product.getProductTraits().getName());
			} else {
				m_productList.remove(i);
				product.freeResources();
				product = null;
			}
		}

		if (m_productList.size() <= 0) {
		    m_productList.clear();
		    m_productList = null;
		}
	} /* end cleanRelease() */

	/** checks to see if we have products associated.
	 * @return true if we have products to list; false, otherwise
	 */
	public boolean hasProducts() {
		if (m_productList == null) {
			return false;
		}

		if (m_productList.size() < 1) {
			return false;
		}
		return true;
	} /* end hasProducts() */

	/** Formats the Release information as an HTML string.
	 * @return string of the release formatted in HTML
	 */
	private StringBuffer toHTML(boolean osSpecific, boolean bShowPath) {
		StringBuffer buffer=new StringBuffer();
		buffer.append("<html><body>");

		if (m_name != null) {
			buffer.append("<font color=\"#666699\"><strong>Release Name: </strong></font>");
			buffer.append(m_name);
		}

		if (m_releaseDate != null) {
			buffer.append("<br><font color=\"#666699\"><strong>Date: </strong></font>");
			buffer.append(Install.timeStampToDate(m_releaseDate));
		}

		if (m_absoluteReleasePath != null && bShowPath) {
			buffer.append("<br><font color=\"#666699\"><strong>Path: </strong></font>");
			if (m_MISbundle == false && m_MIBbundle == false) {
				buffer.append(m_absoluteReleasePath);
			} else {
				// discard the MSI portion of the string
				int i = m_absoluteReleasePath.lastIndexOf(File.separator);
				if (i < 0) {
					i = m_absoluteReleasePath.length();
				}
				buffer.append(m_absoluteReleasePath.substring(0,i));
			}
		}

		if (m_valueStatement!= null && m_valueStatement.trim().length() > 0) {
			buffer.append("<br><font color=\"#666699\"><strong>Description:</strong></font><blockquote>");
			buffer.append(m_valueStatement.trim());
			buffer.append("</blockquote>");
		}

		if (osSpecific && m_productList != null && m_osName != null) {
			buffer.append("<br><font color=\"#666699\"><strong>Products");
			buffer.append(" available for ");
			buffer.append(m_osName);
			buffer.append(":");
			buffer.append("</strong></font>");
		} else {
			buffer.append("<br><font color=\"#666699\"><strong>Products:</strong></font>");
		}

		if (m_ProductNames!= null) {
			int size = m_ProductNames.size();
			if (size > 0) {
				buffer.append("<pre>");

				// Once a user VCO is chosen, only products valid for it, with all their packages
				// present for it, are listed. Before that, every name is listed.
				if (m_productList != null && m_userVCO != null) {
					Product product;
					for (int i = 0; i < size; i++) {
						product = getProduct((String)m_ProductNames.get(i));
						if ( product != null) {
							if ( product.validVCO(m_userVCO)) {
						            if (product.getGUIInfo().checkForAllPkgsPerVCO(m_userVCO)) {
								// true only if valid vco is selected in the destination
								buffer.append("     ");
								buffer.append((String)m_ProductNames.get(i));
								buffer.append("\n");
							    }
							}
						}
					}
				} else {
					for (int i = 0; i < size; i++) {
						buffer.append("     ");
						buffer.append((String)m_ProductNames.get(i));
						buffer.append("\n");
					}
				}
				buffer.append("</pre></p></li>");
			}
		}
		buffer.append("<p>&nbsp</p></body></html>");
		return buffer;
	} /* end toHTML() */

	/** Adds the vendor codes valid for this release to the given set.
	 * @param vilist set the vendor codes are added to
	 * @return the set, or null if the release has no products
	 */
	private HashSet h_buildFilteredVCOList(HashSet vilist) {
		Product product=null;

		// WARNING this list is not really alphabetical order but search order
		// var m_validVCOList is also used for listing the OSses, This has to
		// be fixed some day.

		if (m_validVCOList != null) {
			Iterator iterator = m_validVCOList.iterator();
			while (iterator.hasNext()) {
				String s =(String)iterator.next();
				if (!vilist.contains(s)) {
					vilist.add(s);
				}
			}
			
			return vilist;
		}
		m_validVCOList = new java.util.ArrayList();

		IPWGetPlatformListMsg informer = IPWGetPlatformListMsg.getInstance();
		CPMessageBroker.sendMessage(informer);

		OS def = informer.getDefaultPlatform();

		if (def == null) {

			java.net.URL installdata = ClassLoader.getSystemResource("installData.xml.gz");
			Install.msgout(6,
					   "IPW212",
					   new StringBuffer("Missing default platform Information"),
					   new StringBuffer("Could not determine the default platform."),
					   new JTextArea(new StringBuffer("This could happen due to a corrupted InstallData.xml.gz file.\n" + "The file is located at ").append(installdata.getPath()).append(
						"\n\nInstall will now exit. ").toString()));
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));

		}

		// If no default platform exists, the exit message is sent first, but def is still used
		// here.
		String native_vco = def.getVCO();
		ArrayList platforms = informer.getPlatformList();

		//Build a listing of vendor codes for all platforms
		HashSet availablePlatformsVCOs = new HashSet();
		for (Iterator itr = platforms.iterator(); itr.hasNext(); ) {
			String vendorCode = ((OS) itr.next()).getVCO();
			if (!availablePlatformsVCOs.contains(vendorCode)) {
				availablePlatformsVCOs.add(vendorCode);
			}
		}

		// The m_validVCOList created above stays empty when there are no products, so later calls
		// return vilist instead of null.
		ArrayList productList = getProductList();
		if (productList == null) {
			return null;
		}

		for (Iterator pitr = productList.iterator(); pitr.hasNext(); ) {
			product = (Product) pitr.next();
			// m_nativeVCO is set by any product that supports the native code, but it is cleared
			// by any later product whose packages are incomplete for that VCO. So the last product
			// decides the result.
			if (product.validVCO(native_vco)) {
				m_nativeVCO = native_vco;
			}
			if (product.getGUIInfo().checkForAllPkgsPerVCO(m_nativeVCO) == false) {
				m_nativeVCO = null;
			}

			ArrayList list = product.getVCOInfoList();
			if (list != null) {
				int size = list.size();
				if (size > 0) {
					for (Iterator vinfoitr = list.iterator(); vinfoitr.hasNext(); ) {
						Product.VCOInfo vinfo = (Product.VCOInfo) vinfoitr.next();
						if (vinfo != null) {
							String vendorCode = vinfo.getBuiltOn();

							// A VCO is offered only if it is a known platform and the product has
							// every package for it.
							if (availablePlatformsVCOs.contains(vendorCode)) {
								if (product.getGUIInfo().checkForAllPkgsPerVCO(vendorCode) == true) {
							if (!vilist.contains(vendorCode)) {
										vilist.add(vendorCode);
									}
									if (!m_validVCOList.contains(vendorCode)) {
										m_validVCOList.add(vendorCode);
									}
								}
							}

							java.util.ArrayList plist = vinfo.getVCORunsOnList();
							if (plist != null) {
								for (Iterator itr = plist.iterator(); itr.hasNext(); ) {
									String code = (String) itr.next();
									if (availablePlatformsVCOs.contains(code)) {
										if (product.getGUIInfo().checkForAllPkgsPerVCO(code) == true) {
											if (!vilist.contains(code)) {
												vilist.add(code);
											}

											if (!m_validVCOList.contains(code)) {
												m_validVCOList.add(code);
											}

											// m_firstRunsOn records the native code the first time
											// a product can run on it.
											if (code.equals(native_vco) && m_firstRunsOn == null) {
												m_firstRunsOn = code;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return vilist;
	}

	private String h_hasNativeProduct(){
		return m_nativeVCO;
	}

	private String h_getFirstValidVCO() {
		// This reads m_validVCOList before its null check, so it depends on buildFilteredVCOList
		// having run whenever m_firstRunsOn is set.
		if (m_firstRunsOn != null && m_validVCOList.contains(m_firstRunsOn)) {
			return m_firstRunsOn;
		}

		if (m_validVCOList == null || m_validVCOList.size() < 1) {
			return null;
		}

		Iterator iterator = m_validVCOList.iterator();
		if (!iterator.hasNext()) {
			return null;
		}

		/*
		 * this is where we are breaking all guidelines. difficulty is in
		 * reproducing default search in order to prune and produce
		 * desirable manifest file.
		 */
		if (Install.isWindowsOS() == true) {
			// On Windows, "ixn" is preferred if it is present. Otherwise the first entry in search
			// order is returned.
			if (m_validVCOList.indexOf("ixn") != -1) {
				return (String)m_validVCOList.get(m_validVCOList.indexOf("ixn"));
	  	}
		}
		return (String)iterator.next();

	 }

	 /**
	 * This function creates a list of vendor codes corresponding to
	 * the products that are compatible with the default platform on
	 * which the installer is running.
	 *
	 * This list is then used for loading all the packages that reside
	 * on these vendor codes.
	 *
	 * @return boolean
	 */
	private boolean h_createVCOLoadList() {
		ArrayList productList = getProductList();

	    m_vcoLoadList = new java.util.ArrayList();

		if (productList != null) {
			// Go from the end so we can remove packages as we find them.

			for (int e = productList.size() -1; e >=0; e--) {
				Product p =(Product)productList.get(e);

				// Prune the installation list for the current platform, so we
				// get only non-ORed VCOs
				p.pruneVCO(m_userVCO);
				ArrayList originalList = p.getVCOInfoList();
				// After pruning to the user's VCO, a product that does not have exactly one VCO
				// entry (or has no VCO information) is dropped silently and adds nothing to the load list.
				if ((originalList == null) || (originalList.size() != 1)) {
					// remove, with no message
					productList.remove(e);
					continue;
				}

				Product.VCOInfo vinfo = (Product.VCOInfo)originalList.get(0);

				if (vinfo== null) {

					Install.msgout(6,
						"IPW090",new StringBuffer("Missing Product Platform Information"),
						new StringBuffer("Could not find the platform-specific information for product."),
						new JTextArea(new StringBuffer("Could not find the platform-specific information for the ").append(p.getProductTraits().getName()).append(" product.").toString()));
					return false;
				}

				if (!m_vcoLoadList.contains(vinfo.getBuiltOn())) {
					m_vcoLoadList.add(vinfo.getBuiltOn());
				}
			}
		}
		return true;
	}


	/**
	* This loads the necessary information (from the MSIData directory) that
	* will be used to present any GUI pieces to the user.  For the products
	* themselves, only the information on the first level of the tree will
	* be loaded, with all of the GUI pieces. For all other products in the
	* path, only enough information to establish connectivity will be loaded
	*
	* With the exception of the Source repository, the task of loading Packages is
	* is determined at run-time of the Operation. Since the market for PIM packages
	* is typically spread over multiple VCOs, this load is necessary.
	*/
	private boolean h_loadPackages() {

		/// This should not happen, ideally. Just protecting
		if (m_vcoLoadList== null) {
			Install.msgout(6, "IPW202",
					new StringBuffer("Error Loading Product Information"),
					new StringBuffer("An error occurred while loading product information."),
					new JTextArea(new StringBuffer("Error loading product information for ").append(m_name).append(" release.").toString()));
			return false;
		}

		// need to load all products in release, not just
		// the ones compatible with native OS.
		ENGLoadPackagesMsg msg  = new ENGLoadPackagesMsg(this,"ANY",true);
		CPMessageBroker.sendMessage(msg);
		if (msg.isSuccess() == false) {
			Install.msgout(6, "IPW091",
					new StringBuffer("Error Loading Product Information"),
					new StringBuffer("An error occurred while loading product information."),
					new JTextArea(new StringBuffer("Error loading product information for ").append(m_name).append(" release.\n\nDetails: ").append(msg.getErrorMsg()).toString()));
			return false;
		}

		for (int i = 0, size = m_vcoLoadList.size(); i < size; i++) {
			String vend = (String)m_vcoLoadList.get(i);
			msg  = new ENGLoadPackagesMsg(this,vend.toUpperCase(),true);
			CPMessageBroker.sendMessage(msg);
			if (msg.isSuccess() == false) {
				Install.msgout(6, "IPW092",
					new StringBuffer("Error Loading Product Information"),
					new StringBuffer("An error occurred while loading product information."),
					new JTextArea(new StringBuffer("Error loading product information for ").append(m_name).append(" release.  Possible cause is that there is no products associated with the selected platform.  Verify platform selection").append(" on the Source and Target window.").append(" \n\nDetails: ").append(msg.getErrorMsg()).toString()));
				return false;
			}
		}


		if (m_packageTable == null) {
			Install.msgout(6, "IPW093",
					new StringBuffer("Error Loading Product Information"),
					new StringBuffer("An error occurred while loading product information."),
					new JTextArea(new StringBuffer("Error loading product information for ").append(m_name).append(" release.").toString()));
			return false;
		}
		// Sizes are worked out up front only for version 1 metadata. A negative block size is
		// treated as 1.
		if (m_metadataVersion.equals("1")) {
			IPWGetBlockSizeMsg m = IPWGetBlockSizeMsg.getInstance();
			CPMessageBroker.sendMessage(m);

			int size = m.getBlockSize();
			if( size < 0)
				size = 1;

			ArrayList al = getPackageList();
			for (int i = 0; i < al.size(); i++)
				((EngPackage)al.get(i)).getRequiredSize(size);
		}
		return true;
	}

	// This relies on the fact that all Products are loaded
	public long getRequiredSize() {
		long reqSize = 0;
		HashSet wset = new HashSet();
		java.util.ArrayList alist = new java.util.ArrayList();

		if (m_productList != null) {
			alist.addAll(m_productList);
		}
		if (m_categoryMap != null) {
			for (Enumeration e = m_categoryMap.elements(); e.hasMoreElements();) {
				Category c = (Category)e.nextElement();
				alist.addAll(c.getProductList());
			}
		}

		if (alist != null) {
			for (int i = 0; i < alist.size(); i++) {
				Product p = (Product)alist.get(i);
				if (!p.isSelected() || p.getVCOInfoList() == null) {
					continue;
				}

				// Add all VCOs for now
				for (int e = 0; e < p.getVCOInfoList().size(); e++) {
					java.util.ArrayList plist = ((Product.VCOInfo)p.getVCOInfoList().get(e)).getVCOPackagePtrIDList();
					if (plist != null) {
						for (Iterator itr = plist.iterator(); itr.hasNext(); ) {
						PackagePtr.PackagePtrID pid = (PackagePtr.PackagePtrID)itr.next();
							// Each package id is counted only once, even when several products
							// share it. Packages the target already has add no size.
							if (!wset.contains(pid)) {
								wset.add(pid);
								PackagePtr pp = getPackagePtr(pid);
								// pp is used without a null check, so every id in a VCO list must
								// resolve through getPackagePtr.
								IPWGetTargetPackageMsg msg = new IPWGetTargetPackageMsg(pp.getID());
						    	CPMessageBroker.sendMessage(msg);
								if (msg.getPackagePtr() == null) {
									reqSize += pp.getPackageSize(msg.getBlockSize());
								}
							}
						}
					}
				}
			}
		}
		wset.clear();
		wset = null;
		return reqSize;
	}

	/** Loads the product information of the release.
	 *
	 * @param isSource true when loading the products of a source release
	 */
	private boolean h_loadReleaseContent(boolean isSource) {
		ENGLoadReleaseContentMsg msg = new ENGLoadReleaseContentMsg(this,isSource);
		CPMessageBroker.sendMessage(msg);
		if (msg.isSuccess() == false) {
			Install.msgout(6, "IPW094",
						new StringBuffer("Error Loading Release Information"),
						new StringBuffer("Unable to load product information for release."),
						new JTextArea(new StringBuffer("An error occurred while loading product information for ").append(m_name).append(" release.\n\nDetails: ").append(msg.getErrorMsg()).toString()));
			return false;
		}
		return true;
	}

	/**
	* This loads packages at the target location.
	*/
	private void h_loadAllTargetProductPackages() {

		if (naginfo == null) {
			naginfo = new PackageResolver.NagInfo();
		}
		/*
	 	* The Target root will always have the meta data written in Native form
	 	* since we do not support target meta data other than native.
	 	*/

		ENGLoadPackagesMsg msg  = new ENGLoadPackagesMsg(this,"ANY",true);
		CPMessageBroker.sendMessage(msg);
		if (msg.isSuccess() == false) {
			Install.msgout(6, "IPW095",
						new StringBuffer("Error Loading Product Information"),
						new StringBuffer("An error occurred while loading product information."),
						new JTextArea(new StringBuffer("Error loading product information for the ").append(m_name).append(" Target location.\n\nDetails: ").append(msg.getErrorMsg()).toString()));
			return;
		}

		ArrayList cvcoList = getCompleteVCOList();

		for (int i = 0,size = cvcoList.size(); i < size; i++) {
			String vendorCode =(String)cvcoList.get(i);

			// Note:load false loads ALL packages in the MSIData
			ENGLoadPackagesMsg vcomsg  = new ENGLoadPackagesMsg(this,vendorCode.toUpperCase(),false);
			CPMessageBroker.sendMessage(vcomsg);
			if (vcomsg.isSuccess() == false) {
				Install.msgout(6, "CP0038",
					new StringBuffer("Error Loading Target Product Information"),
					new StringBuffer("Error loading product information at the Target location."),
					new JTextArea(new StringBuffer("Possible cause is that there are no products at the ").append( m_name).append(" Target location.  This may affect the attempted operation.\n\nDetails:").append(vcomsg.getErrorMsg()).toString()));

				return;
			}
		}
		if (m_packageTable == null) {
			if (!naginfo.nonag) {
				int resp = Install.msgout(8, "CP0039",
					new StringBuffer("Error Loading Target Product Information"),
					new StringBuffer("An error occurred while loading product information at the Target location."),
					new JTextArea(new StringBuffer("Error loading product information for the ").append(m_name).append(" Target location.  This may affect the attempted operation.").toString()));
				// The reply -1000 turns on nonag, so CP0039 is not shown again for the same
				// NagInfo.
				if (resp == -1000) {
					naginfo.nonag = true;
				}
			}
			return;
		} else {
			// At least one target location loads. If this flag is to be used
			// for other purposes it needs to be set false elsewhere.
			m_targetPackagesLoaded = true;
		}
	}

	/**
	 * Loads the packages of a selected release with version 2 metadata
	 * whose target packages are not loaded yet.
	 *
	 * @param msg  ENGPreLoadPackagesMsg message requesting the
	 *                           loading of packages.
	 */
	public void preLoadPackagesMsgSent(ENGPreLoadPackagesMsg msg) {
		// Preloading happens only for a selected release with version 2 metadata whose target
		// packages are not loaded yet. Version 1 loads through loadPackagesIfOldMD instead.
		if (m_selected == true && 	m_metadataVersion.equals("2") == true && isTargetPackagesLoaded() == false) {
		h_loadPackages();
		}
	}


	private ArrayList getCompleteVCOList(){
		ArrayList cvcoList = new ArrayList();
		Product product;

		ArrayList productList = getProductList();

		if (productList != null) {
			for (int a = 0, asize = productList.size(); a < asize; a++) {
				product = (Product)productList.get(a);
				ArrayList list = product.getVCOInfoList();
				int size=0;
				if (list != null) {
					size = list.size();
				}

				// For each VCO, get the built on
				Product.VCOInfo vinfo;
				for (int i = 0; i < size; i++) {
					vinfo = (Product.VCOInfo)list.get(i);
					if (!cvcoList.contains(vinfo.getBuiltOn())) {
						cvcoList.add(vinfo.getBuiltOn());
					}
				}
			}
		}
		return cvcoList;
	}

	/** Gets all the package information.
	 * @return array list of package objects
	 */
	public java.util.ArrayList getPackageList() {
		return getPackageList(false);
	}

	/** Gets the list of all packages in the release.
	 * @param selected search for only selected packages if true
	 * @return array list of package objects
	 */
	public java.util.ArrayList getPackageList(boolean selected) {
		// We assume all Products are loaded
		if (m_packageTable == null) {
			return null;
		}

		if (m_packageTable.size() < 1) {
			return null;
		}

		return m_packageTable.getPkgList(selected);
	}

	/** Gets the list of vendor variant packages available for the operating system.
	 * @return VCO list
	 */
	public java.util.Hashtable getVCOPackagePtrList() {

		if (m_productList == null) {
			return null;
		}

		int size = m_productList.size();
		if ( size < 1) {
			return null;
		}

		Hashtable ht = null;
		java.util.Hashtable hr = new java.util.Hashtable();

		for (int i = 0 ; i < size; i++) {
			ht = ((Product)m_productList.get(i)).getVCOPackagePtrs(m_userVCO);
			if (ht != null) {
				 hr.putAll(ht);
			}
		}
		// hr is never null here. An empty merge result is returned as null.
		if (hr == null || hr.size() < 1) {
			return null;
		} else {
			return hr;
		}
	}

	/** Removes the product file at the URI path name.
	 * @param pf product file to remove
	 */
	public boolean remove(EngPackage.ProdFile pf) {
		if (m_packageTable == null) {
			return false;
		}
		String path = pf.getPath();
		Enumeration e = m_packageTable.getPkgListEnumeration();
		while (e.hasMoreElements()) {
			EngPackage pkg = (EngPackage)e.nextElement();
			if (pkg != null) {
				if(pkg.removeFile(path)) {
					pkg = null;
					return true;
				}
				pkg = null;
			}
		}

		return false;
	} /* end remove */

	/** Removes install script that matches the path name.
	 * @param script script file to remove
	 */
	public boolean remove(EngPackage.InstallScript script) {
		if (m_packageTable == null) {
			return false;
		}
		String path = script.getPath();
		Enumeration e = m_packageTable.getPkgListEnumeration();
		while (e.hasMoreElements()) {
			EngPackage pkg = (EngPackage)e.nextElement();
			if (pkg != null) {
				if (pkg.removeScript(path)) {
					return true;
				}
			}
		}

		return false;
	} /* end remove */

	/** Removes link that matches the specified link target.
	 * @param link link file to remove
	 */
	public boolean remove(EngPackage.ProdLink link) {
		if (m_packageTable == null) {
			return false;
		}
		String target = link.getLinkTarget();
		Enumeration e = m_packageTable.getPkgListEnumeration();
		while (e.hasMoreElements()) {
			EngPackage pkg = (EngPackage)e.nextElement();
			if (pkg != null) {
				if (pkg.removeLink(target) ) {
					return true;
				}
			}
		}
		return false;
	} /* end remove */

	/** Compares objects for equality.
	 * @param obj object to compare
	 * @return true if this object is the same as the obj argument; false, otherwise
	 */
	public boolean equals(Object obj) {

		if (obj == this) {
			return true;
		}
		if ((obj instanceof Release) == false) {
			return false;
		}
		Release rs = (Release)obj;

		// A release with no name is never equal to another, not even a copy of itself that is not
		// the same object.
		if  (m_name == null || m_releaseId  == null) {
				return false;
	 	}

		if (m_name.equals(rs.m_name) && m_releaseId.equals(rs.m_releaseId))  {
			return true;
		}
		// With searchLenient set, two releases with equal names are equal even when their paths
		// differ. hashCode uses only the name, so it stays consistent with this.
		if (m_name.equals(rs.m_name) && searchLenient ) {
			return true;
		}

		return false;
	}

	/** Returns a integer unique identifier.
	 * @return integer identifying the release object
	 */
	public int hashCode(){
		// This throws when m_name is null. freeResources sets m_name to null, so a freed release
		// must not be put into hashed collections.
		return m_name.hashCode();
	}

	/** Frees resources occupied by the release object.
	 */
	public void freeResources(){
		removeMsgListeners();
		if (m_validVCOList != null) {
			m_validVCOList.clear();
			m_validVCOList = null;
		}

		if (m_vcoLoadList != null) {
			m_vcoLoadList.clear();
			m_vcoLoadList = null;
		}

		if (prodListForPIDremoval != null) {
			prodListForPIDremoval.clear();
			prodListForPIDremoval = null;
		}

	    if (m_mediaList != null) {
			for (Iterator itr = m_mediaList.iterator();itr.hasNext(); ) {
				Media m = (Media)itr.next();
				if (m!= null) {
					m.freeResources();
				}
			}
			m_mediaList.clear();
			m_mediaList = null;
		}

		if (m_categoryMap != null) {
			for (Enumeration e = m_categoryMap.keys();e.hasMoreElements(); ) {
				Object obj = e.nextElement();

				Category c = (Category)m_categoryMap.get(obj);
				if (c != null) {
					c.freeResources();
				}
				m_categoryMap.remove(obj);
			}
			m_categoryMap = null;
		}

		if (m_CategoryNames != null) {
			m_CategoryNames.clear();
			m_CategoryNames = null;
		}

		if (m_productList != null) {
			for (Iterator itr = m_productList.iterator(); itr.hasNext();) {
				Product p = (Product)itr.next();
				if (p != null) {
					p.freeResources();
				}
			}
			m_productList.clear();
			m_productList = null;
		}

		if (m_ProductNames!= null) {
			m_ProductNames.clear();
			m_ProductNames = null;
		}

		if (m_packageTable != null) {
			Enumeration e = m_packageTable.getPkgListEnumeration();
			while(e.hasMoreElements()) {
				EngPackage pkg = (EngPackage)e.nextElement();
				if (pkg != null) {
					pkg.freeResources();
				}
				pkg = null;
			}
			m_packageTable.clearAll();
			m_packageTable = null;
			naginfo = null;
		}

		if (m_pkgPtrHashMap != null) {
			Hashtable ph = null;

			// Entries are removed from each table while enumerating its keys. Hashtable
			// enumerations are not fail-fast, so this does not throw.
			for (Enumeration e = m_pkgPtrHashMap.keys(); e.hasMoreElements(); ) {
				String key = (String)e.nextElement();
				ph = (Hashtable)m_pkgPtrHashMap.get(key);
				if (ph != null) {
					for (Enumeration e1 = ph.keys(); e1.hasMoreElements(); ) {
					PackagePtr.PackagePtrID mkey = (PackagePtr.PackagePtrID)e1.nextElement();
						PackagePtr ptr = (PackagePtr)ph.get(mkey);
						ph.remove(mkey);
						if (ptr != null ) {
							ptr.freeResources();
						}
					}
					ph.clear();
					ph =  null;
				}
				m_pkgPtrHashMap.remove(key);
			}
			m_pkgPtrHashMap.clear();
			m_pkgPtrHashMap = null;
		}

		m_name = null;
		m_valueStatement= null;
		m_releaseDate = null;
		m_relativeReleasePath = null;
		m_absoluteReleasePath = null;
		m_releaseMSIDataPath = null;
		m_userVCO = null;
		m_guiInfo = null;
	} /* end freeResources() */

	/** Unregisters the release as a message listener.
	 */
	public void removeMsgListeners(){
	    CPMessageBroker.removeMsgListener(IPWSetSelectedOSMsg.getInstance(),this);
	    CPMessageBroker.removeMsgListener(ENGPreLoadPackagesMsg.getInstance(),this);
	} /* end removeMsgListeners() */

	/** Gets the string representation of the release object.
	 * @return String representation of the release object
	 */
	public String toString() {
			return new StringBuffer("Release: ").append(m_name).append(", Path:").append(m_releaseId).toString();
	}

	public void print() {
			System.out.println("Printing release \n") ;
			System.out.println("Products: \n");

			if(m_ProductNames!= null) {
				for (int i=0 ;i< m_ProductNames.size() ; i++) {
		  			System.out.println(m_ProductNames.get(i));
				}
			}

			System.out.println("Categories: \n");

			if(m_CategoryNames!= null) {
	          		for (int i=0 ;i< m_CategoryNames.size() ; i++) {
					System.out.println(m_CategoryNames.get(i));
		       		}
	    		}
	} /* end print() */

	/** Gets the complete list of selected packages for the
	 * atomic release identifier specified
	 *
	 * @param pid atomic release identifier
	 * @return list of selected package object
	 */
	public ArrayList getSelectedPackagePtrList(Media.AtomicID pid) {

		ArrayList list = new ArrayList();


		if (m_pkgPtrHashMap != null) {

			Enumeration e;
			e = m_pkgPtrHashMap.keys();
			if (e!= null) {
				String k1;
				while (e.hasMoreElements()) {
					k1 = (String)e.nextElement();
					Hashtable ht = (Hashtable)m_pkgPtrHashMap.get(k1);
					if (ht != null) {
						Enumeration e1 = ht.keys();
						if (e1 != null) {
							while (e1.hasMoreElements()) {
								PackagePtr.PackagePtrID mkey = (PackagePtr.PackagePtrID)e1.nextElement();
								PackagePtr ptr =(PackagePtr)ht.get(mkey);
								if (ptr != null && ptr.isSelected()) {
									// With version 3 metadata the full id must match. Before
									// version 3, matching the name alone is enough.
									if (getMetadataVersion().compareTo("3") == 0) {
										if (pid.equals(mkey)) {
											list.add(ptr);
										}
									} else {
										if (pid.getName().compareTo(mkey.getName()) == 0) {
											list.add(ptr);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return list;
	} /* getSelectedPackagePtrList() */


	/** Gets the complete list of selected packages.
	 * @return list of package pointers
	 */
	public ArrayList getSelectedPackagePtrList() {

		ArrayList list = new ArrayList();
		if (m_pkgPtrHashMap != null) {

			Enumeration p,e;
			p = m_pkgPtrHashMap.keys();
			String k1;
			if (p != null) {
				while (p.hasMoreElements()) {
					k1 = (String)p.nextElement();
					Hashtable ht = (Hashtable)m_pkgPtrHashMap.get(k1);
					if (ht != null) {
						e = ht.keys();
						if (e != null) {
							while (e.hasMoreElements()) {
							PackagePtr.PackagePtrID mkey = (PackagePtr.PackagePtrID)e.nextElement();
							PackagePtr ptr =(PackagePtr)ht.get(mkey);
								// Unlike the method above, this one does not check for a null
								// pointer.
								if (ptr.isSelected()) {
									list.add(ptr);
								}
							}
						}
					}
				}
			}
		}
	  return list;
	} /* getSelectedPackagePtrList() */

	/** Get the complete list of all packages.
	 * @return list of package pointers
	 */
	public ArrayList getAllPackagePtrList() {

		ArrayList list = new ArrayList();
		if (m_pkgPtrHashMap != null) {
			Enumeration pi;
			pi = m_pkgPtrHashMap.keys();
			String k1;

			if (pi != null) {
				while (pi.hasMoreElements()) {
					k1 = (String)pi.nextElement();
					Hashtable ht = (Hashtable)m_pkgPtrHashMap.get(k1);
					if (ht != null) {
						list.addAll(ht.values());
					}
				}
			}
		}
		return list;
	}

	public String getUserVCO() {
		return m_userVCO;
	}

	public ArrayList getValidVCO() {
		return m_validVCOList;
	}

	public int getMediaCount() {
		return (m_mediaList !=null ? m_mediaList.size() : 0);
	}

	/** This looks like a bag of patterns in one class.  This class created as
	 * central point for GUI access for releases. Represents the detailed level design.
	 * First pattern: This class is created by UI.  The UI makes all calls to get
	 * information required for UI.</br>
	 * Second pattern: This class has a simple interface.</br>
	 * Also since the same release & product is used in diffent contexts the internal
	 * fields can contain seperate information used in different contexts ex srcselected
	 * and destselected etc.
	 *
	 */
	public class GUIInfo {

		public String getReleaseName() {
			return m_name;
		}

		public StringBuffer getReleaseDetails(boolean selectedOSOnly, boolean bShowPath) {
			return toHTML(selectedOSOnly, bShowPath);
		}

		public void select(boolean decision) {
			m_selected = decision;
			//deselect all selected components
			if(decision == false){
				Product.GUIInfo[] p = getProductInfos();
				if(p != null)
					for(int i=0; i<p.length; i++)
						if(p[i].isSelected()) p[i].selectProduct_VCO(decision);
			}
		}

		public boolean isSelected() {
			return m_selected;
		}

		public int getReleaseValidity() {
			return m_validity;
		}

		/**  a little something to ensure no calls are made till needed */
		public boolean loadSrcProdsAndReleaseContent() {
			boolean bLoaded = true;

			if (m_productList == null) {
				bLoaded = h_loadReleaseContent(true);
			}
			// After a failed load, the product list is reset to null, so the next call tries
			// again.
			if (bLoaded == false) {
				m_productList = null;
			}
	    		return bLoaded ;
		}

	public HashSet buildFilteredVCOList(HashSet vilist) {
		return h_buildFilteredVCOList(vilist);
	}

	public String hasNativeProduct() {
		return h_hasNativeProduct();
	}

	public String getFirstValidVCO() {
		return h_getFirstValidVCO();
	}

	// This can only be set after a platform (or Selected Vendor Code is selected) has been set.
	public boolean createVCOLoadList() {
		 return h_createVCOLoadList();
	}

		/*****
	 	* load the tree structure for older metadata. Platform needs to be selected before this call
		* is made.
	 	*/
	public boolean loadPackagesIfOldMD() {
		 // Only version 1 metadata loads its packages here. Other versions report success without
		 // loading anything.
		 return m_metadataVersion.equals("1") ? h_loadPackages() : true;
	}


	public void loadTargetProducts() {
	    if (m_productList == null) {
			if (h_loadReleaseContent(false) == false) {
				return ;
			}
	    }
	}

	/** Loads the packages at the destination unless the
	*   metadata version is 3.
	*/
	public void loadTargetPackages() {
		// Version 3 metadata skips loading target packages completely.
		if ( !m_metadataVersion.equals("3") ) {
			h_loadAllTargetProductPackages();
		}
	}

	public Product.GUIInfo[] getProductInfos() {

		if(m_productList == null)
			return null;
		int size = m_productList.size();
		if (size < 1)
			return null;

		Product.GUIInfo[] p = new Product.GUIInfo[size];
		for(int i = 0; i< size; i++)
			p[i] = ((Product)m_productList.get(i)).getGUIInfo();
		return p;
	}

	public Category.GUIInfo[] getCategoryInfos() {
		if(m_categoryMap == null)
			return null;
		int size = m_categoryMap.size();
		if (size < 1)
			return null;

		Category.GUIInfo[] p = new Category.GUIInfo[size];
		Enumeration e =m_categoryMap.keys();
		// The keys enumeration and size() come from the same Hashtable with nothing changed in
		// between, so the counts match.
		for(int i = 0; i< size; i++){
			String path = (String)e.nextElement();
			p[i] = ((Category)m_categoryMap.get(path)).getGUIInfo();
		}
		return p;
	}

}

	private class PackageTable {

		private Hashtable m_pkgTable = null;

		public PackageTable() {
			m_pkgTable = new Hashtable();
		}

		public void putPkg(PackagePtr.PackagePtrID p,EngPackage ep) {
			// Version 3 metadata and repository type 1 key packages by the full name/root/VCO id,
			// so one name can hold several packages. Every other release keys by name alone, so
			// two ids with the same name share one entry. putPkg, getPkg and removePkg must use
			// the same rule, or a lookup will miss what was stored.
			if (m_metadataVersion.equals("3") || m_repoType == 1) {
					m_pkgTable.put(p,ep);
			} else {
				m_pkgTable.put(p.getName(),ep);
			}
		}

		public EngPackage getPkg(PackagePtr.PackagePtrID key) {
			EngPackage ep = null;
				// This must pick the key the same way putPkg does. Otherwise a package stored
				// under its full id is looked up by name, or the reverse, and comes back null.
				if (m_metadataVersion.equals("3") || m_repoType == 1) {
						ep = (EngPackage)m_pkgTable.get(key);
				} else {
						ep = (EngPackage)m_pkgTable.get(key.getName());
				}
			return ep;
		}

		public void removePkg(PackagePtr.PackagePtrID key) {
			// The key rule here matches putPkg and getPkg, so a remove always hits the entry that
			// was stored.
			if (m_metadataVersion.equals("3") || m_repoType == 1) {
				m_pkgTable.remove(key);
	    		} else {
					m_pkgTable.remove(key.getName());
	    		}
		}
		public int size() {
			return m_pkgTable.size();
		}

		public void clear() {
			m_pkgTable.clear();
			return;
		}

		public void clearAll() {
			for (Enumeration e = m_pkgTable.keys(); e.hasMoreElements();) {
				m_pkgTable.remove(e.nextElement());
			}
			clear();
		}

		public ArrayList getPkgList(boolean selectedOnly) {
			EngPackage ep;
			java.util.ArrayList rlist = new java.util.ArrayList();

			for (Enumeration e = m_pkgTable.elements(); e.hasMoreElements(); ) {
				ep = (EngPackage)e.nextElement();
				if (ep == null) {
					continue;
				}
	   			if (selectedOnly == false) {
					rlist.add(ep);
					continue;
				}
				if (ep.isSelected())
					rlist.add(ep);
			}
			return rlist;
		}
		public Enumeration getPkgListEnumeration() {
			return m_pkgTable.elements();
		}
	}
}	// end of Release() class
