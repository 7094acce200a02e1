package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.PackageResolver;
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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JTextArea;

///////////////////////////////////////////////////////////////////////////////
// PUBLIC CLASS DECLARATION
///////////////////////////////////////////////////////////////////////////////

/**
 * This class represents a Release object.
 * Release contains a list of Categories
 * and/or Products.
 * This class also contains a table of packages
 * associated with all the Products under the Release.
 *
 * @see		Category
 * @see		Product
 */

public class Release implements IPWSetSelectedOSMsg.Listener,
ENGPreLoadPackagesMsg.Listener, Serializable {

	public final static String TARGETNAME = "ReleaseInfo";
	public final static String TARGETVALUE = " ";

	public final static int validRls = 0;
	public final static int inValidRls = 1;
	public final static String FULL = "full";
	public final static String PARTIAL = "partial";
	public final static String PATCH = "patch";

	private int m_validity = validRls;
	private String m_releaseType = FULL;
	private String m_name = null;
	private String m_releaseId = null;
	private String m_relativeReleasePath = null;
	private String m_absoluteReleasePath = null;
	private String m_releaseMSIDataPath = null;
	private int m_repoType = 0;
	// Metadata version of the release: "1", "2" or "3".
	private String m_metadataVersion = "1";
	// The transient variables below only hold values in memory
	// during the runtime.

	private transient String m_valueStatement = null;
	private transient boolean m_selected = false;
	private transient String m_releaseDate = null;
	private transient ArrayList m_mediaList = null;
	private transient ArrayList m_ProductNames = null;
	private transient ArrayList m_CategoryNames = null;
	private transient ArrayList m_productList = null;
	private transient ArrayList prodListForPIDremoval = null;
	private transient Hashtable m_categoryMap = null;

	private transient Hashtable m_pkgPtrHashMap = null;
	private transient String m_userVCO = null;
	private transient String m_osName = null;
	private transient boolean m_targetPackagesLoaded = false;
	private transient ArrayList m_vcoLoadList = null;;
	private transient String m_nativeVCO = null;;
	private transient String m_firstRunsOn = null;;
	private transient ArrayList m_validVCOList = null;
	private boolean matchingPID = false;
	private boolean usePID=true;
	private transient  PackageTable m_packageTable = null;
	// Information about resolving conflicts that is used
	// and supplied to the Product object as well.
	transient PackageResolver.NagInfo  naginfo = null;

	private transient GUIInfo m_guiInfo = null;

	public String getMetadataVersion(){
		return this.m_metadataVersion;

	}

	public void setMetadataVersion(String _metadataVersion){
		this.m_metadataVersion = _metadataVersion;

	}

	public boolean isTargetPackagesLoaded(){
		return m_targetPackagesLoaded;
	}

	/**
	 * Method returns the GUIInfo object, which contains GUI related
	 * information.
	 */

	public GUIInfo getGUIInfo() {
		return m_guiInfo;
	}

	/**
	 * Constructs a Release data structure.
	 *
	 * @param	name The name of this release as it appears in GUI
	 * @param   _absDatabasePath The absolute path to the database of this release
	 * @param   relativeReleasePath The path of this release relative to the database
	 * @param   repoType The repository type
	 * @param   metadataVersion The metadata version of this release
	 */

	public Release(String name, String _absDatabasePath, String relativeReleasePath,
		int repoType, String metadataVersion ) {
		super();
		m_name = name;
		this.m_metadataVersion = metadataVersion;
		m_guiInfo = new GUIInfo();
		m_relativeReleasePath = relativeReleasePath;
		// The absolute path and the release ID start with the same value, but
		// setAbsoluteReleasePath changes only the path. equals and toString use the ID.
		m_absoluteReleasePath = _absDatabasePath + File.separator + relativeReleasePath;
		m_releaseId = _absDatabasePath + File.separator + relativeReleasePath;

		m_releaseMSIDataPath = _absDatabasePath + File.separator + "_msidata" + File.separator + relativeReleasePath;
		m_repoType = repoType;
		// The release listens from construction onward; removeMsgListeners (called by
		// freeResources) must run, or the broker keeps this object alive.
		CPMessageBroker.addMsgListener(IPWSetSelectedOSMsg.getInstance(),
			this );
		CPMessageBroker.addMsgListener(
			ENGPreLoadPackagesMsg.getInstance(), this);
	}


	public int getRepositoryType() {
		return m_repoType;
	}

	/**
	 * Method will create a Product array list if needed.
	 * If a release has the same product as the entry
	 * passed in then the method shall return a reference
	 * to the previously existing product, otherwise it will create
	 * a new product element to be stored in the release. The
	 * release shall contain unique instances of the product.
	 *
	 * @param name product name to create if one currently did not exist
	 * @param root product root.
	 * @param id product id.
	 * @return a reference to the product with a given product name.
	 */

	public Product createProduct(String name, String root, String id) {
		// matchingPID is a side channel set by getProduct; it must be reset before the lookup so a
		// result from an earlier call is not reused.
		matchingPID = false;
		if (m_productList == null) {
			m_productList = new ArrayList();
		}

		Product product = getProduct(name, root, id);
		if (product == null) {
			product = new Product(name, this, root, id);
			m_productList.add(product);

		} else if (matchingPID) {
			// An existing product has the same product ID but different
			// traits: create a new product with the new traits and
			// record it so that the conflicting PID can be resolved later.

			Product newProduct = new Product(name, this, root, id);
			m_productList.add(newProduct);
			this.AddToProductsWithConflictingPID(newProduct);
			return newProduct;
		}

		// If this is the same product, return the existing product.
		return product;
	}

	/**
	 * Method will search for a given product. The search will be based on the
	 * product name and root if these values are available, otherwise on the
	 * product id.
	 *
	 * @param name product name
	 * @param root product root
	 * @param id product id
	 * @return a reference to the product with a given product name.
	 */

	private Product getProduct (String name, String root, String id) {

		Product tempProduct;
		int size = 0;

		// if there are no products in that release then simply return null
		if (m_productList == null) {
			return null;
		}

		// Nulls are turned into empty strings so compareTo cannot throw; an empty id is then
		// treated as "no id" by the length checks below.
		if(name==null) name = "";
		if(root==null) root = "";
		if(id==null) id = "";

		if (m_productList != null) {
			size = m_productList.size();
		}
		for (int i = 0; i < size; i++) {
			// Return the product name if already exists.
			tempProduct = (Product)m_productList.get(i);

			// Products with a root are matched by name (ignoring case) plus root, or by a
			// non-empty ID plus root when usePID is set; products without a root are matched by
			// name alone or by ID.
			if (tempProduct.getProductTraits().getRoot() != null){
				if (name.compareToIgnoreCase(tempProduct.getProductTraits().getName())==0
						&&
						root.compareTo(tempProduct.getProductTraits().getRoot())==0){
					// Both the name and the root match, hence
					// it is a perfect match.
					return tempProduct;
				}

				// we still have to check for the productID and root
				else if (id != null
					&&
					tempProduct.getProductTraits().getID() != null
					&&
					id.compareTo(tempProduct.getProductTraits().getID())==0
					&&
					root.compareTo(tempProduct.getProductTraits().getRoot()) == 0
					&& usePID
					&& id != null  && id.length() != 0 )
				{
					// Setting matchingPID to true means that there are
					// conflicting product identifiers which will be
					// resolved later on.
					matchingPID = true;

					// adding the product into the
					// list of products with conflicting ID
					this.AddToProductsWithConflictingPID(tempProduct);
					return tempProduct;
				}

			} else {
				if ( name.compareToIgnoreCase(tempProduct.getProductTraits().getName()) == 0){
					return tempProduct;
				}
				else if (id != null
					&&
					tempProduct.getProductTraits().getID() != null
					&&
					id.compareTo(tempProduct.getProductTraits().getID()) == 0)
				{
					if (id != null && id.length() != 0  )
					{

						// setting the matchingPID flag to true so that a new
						// Product is created with the imported traits
						matchingPID = true;

						// adding the product into the
						// list of products with conflicting ID
						this.AddToProductsWithConflictingPID(tempProduct);

						return tempProduct;
					}
					// The product ID matches but is empty: a new product
					// has to be created.
					return null;
				}
			}
		}

		// will return null if no product is found.
		return null;
	}

	/**
	 * This will search the products which belong to the current release
	 * and return the product whose traits match the source product traits
	 * specified by the argument which is passed in.
	 *
	 *
	 */

	public Product getProduct ( Product.ProductTraits importedProductTrait){
		Product tempProduct;
		ArrayList allProductList = this.getProductList();

		if (allProductList == null) {
			return null;
		}

		Iterator e = allProductList.iterator();
		while (e.hasNext()){
			tempProduct = (Product) e.next();
			Product.ProductTraits existingProductTrait = tempProduct.getProductTraits();
			if (importedProductTrait.equals(existingProductTrait)){
				return tempProduct;
			}
		}
		return null;
	}

	/**
	 * Method will search for a given product.
	 *
	 * @param name unique product
	 * @return a reference to the product with a given product name.
	 */

	private Product getProduct(String name) {

		Product tempProduct;
		int size = m_productList.size();

		for (int i = 0; i < size; i++) {
			// Return the product name if already exists.
			tempProduct = (Product)m_productList.get(i);
			if ( name.compareToIgnoreCase(tempProduct.getProductTraits()
					.getName()) == 0)
			{
				return tempProduct;
			}
		}

		return null;
	}

	/**
	 * Method will remove a specific product with the given name and root
	 * from the list of products under this release. The product name is
	 * removed from the list of product names only if no other product
	 * with the same name but a different root exists.
	 *
	 * @param name The name of the product to remove.
	 * @param root The root of the product to remove.
	 */

	public void removeProduct (String name, String root) {
		boolean removeName = true;
		int size;
		int index = -1;
		Product tempProduct;

		if (m_productList != null) {
			size = m_productList.size();
			for (int i = 0; i < size; i++) {
				tempProduct = (Product)m_productList.get(i);
				if (name.compareToIgnoreCase(tempProduct.getProductTraits()
						.getName()) == 0)
				{
					// Only the last product matching both name and root is removed. The name stays
					// listed if any product with the same name has another root.
					if ( root.compareTo(tempProduct.getProductTraits().getRoot()) == 0)
					{
						index = i;
					}
					else {
						// Same product name but different product root
						removeName = false;
					}
				}
			}

			if (index > -1) {
				m_productList.remove(index);
			}
		}

		if (removeName) {
			h_removeProductName(name);
		}
	}

	/**
	 * This method will remove the product IDs of all the products
	 * which were recorded as having conflicting PIDs.
	 *
	 */

	public void removeConflictingPIDs (){

		String prodType;

		if (m_productList == null || prodListForPIDremoval == null) {
			return;
		}

		Iterator iter      = prodListForPIDremoval.iterator();
		Product  crtPrdct  = null;
		while (iter.hasNext()){
			crtPrdct = (Product) iter.next();
			Release tempRelease = crtPrdct.getGUIInfo().getRelease();
			// Repository type 2 is logged as "source" and any other type as "target"; this only
			// affects the log text.
			if (tempRelease.getRepositoryType() == 2){
				prodType = "source";}
			else
				prodType = "target";

			int prodIndex = m_productList.indexOf(crtPrdct);
			if (prodIndex >= 0)
			{
				Product correspondingProduct = (Product) m_productList.get(prodIndex);
				// IDs that are already empty are skipped so no log entry is written for them.
				if(correspondingProduct.getID().length()>0) { //if the productID is not empty

					CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, " ",
					"Removing the duplicate product ID "+correspondingProduct.getID()+
					" for the product "+correspondingProduct.getProductTraits().getName()+
					"("+prodType+")."));

					correspondingProduct.setID("");
				}
			}
		}
	}

	/**
	 * This method will be used to Add to list the products which
	 * have conflicting PID.
	 *@param importedProd Product which is to be added in the list.
	 */

	public void AddToProductsWithConflictingPID (Product importedProd){

		if ( prodListForPIDremoval ==null)
			prodListForPIDremoval = new ArrayList();

		prodListForPIDremoval.add(importedProd);
		return;
	}

	/**
	 * This method will return the Product whose Product Traits
	 * matches that of argument which is passed to this method
	 *
	 * @param importedProductTrait newly imported product Traits
	 * @param fromTdmUpdate whether conflicting IDs are logged and updated
	 * @return Product which matches the passed one.
	 */

	public Product getProductWithPIDResolution ( Product.ProductTraits importedProductTrait, boolean fromTdmUpdate){

		Product tempProduct;
		Product tempProductWithPID = null;
		Product tempProductWithName = null;
		int status = 1;

		ArrayList allProductList = this.getProductList();

		if (allProductList == null) {
			return null;
		}

		Iterator e = allProductList.iterator();
		// The scan stops early once both a name/root match and a PID/root match have been found;
		// the first match of each kind wins.
		while (e.hasNext() && ( tempProductWithName == null || tempProductWithPID == null)){
			tempProduct = (Product) e.next();
			Product.ProductTraits existingProductTrait = tempProduct.getProductTraits();
			// look for the product with matching name and root

			if ( (importedProductTrait.getName()).compareToIgnoreCase(existingProductTrait.getName())==0
					&& (importedProductTrait.getRoot()).compareTo(existingProductTrait.getRoot())==0)
			{
				tempProductWithName = tempProduct;
			}

			if (importedProductTrait.getID() != null
				&&
				existingProductTrait.getID() != null
				&&
				importedProductTrait.getID().length() != 0
				&&
				existingProductTrait.getID().length() != 0
				&&
				(importedProductTrait.getID()).compareTo(existingProductTrait.getID()) == 0
				&&
				importedProductTrait.getRoot().compareTo(existingProductTrait.getRoot()) == 0)
			{
				// product with matching PID and root
				tempProductWithPID = tempProduct;
			}
		}

		// Two products were found. If their names differ,
		// remove the conflicting PID.
		if (tempProductWithName != null && tempProductWithPID != null)
		{
			if (tempProductWithName.getProductTraits().getName().compareToIgnoreCase(tempProductWithPID.getProductTraits().getName()) ==0){
				return tempProductWithName;
			}
			else
			{
				if (fromTdmUpdate){   CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, " ",
				"Removing the conflicting product ID\" "+importedProductTrait.getID()+"\" for the following products "+
					tempProductWithName.getProductTraits().getName()+"(target), "+
					tempProductWithPID.getProductTraits().getName()+"(target), "+
					importedProductTrait.getName()+"(source)."));

					tempProductWithName.setID("");
					tempProductWithPID.setID("");
					//setting the temporary PID to empty string
					importedProductTrait.setID("");
				}
				return tempProductWithName;
			}
		}
		else if  (tempProductWithName !=null && tempProductWithPID == null){

			// Only the name matched, so the target takes the source's PID. Note that getID() on
			// the imported traits must be non-null here or equals throws.
			if (fromTdmUpdate && !importedProductTrait.getID().equals(tempProductWithName.getID())) {
				CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, " ",
				"Updating the product "+tempProductWithName.getProductTraits().getName()+
					"(target) ID=\""+ tempProductWithName.getProductTraits().getID() +"\""+
					" with the product "+importedProductTrait.getName()+"(source) "+
					"ID=\""+importedProductTrait.getID() +"\"."));
				// update the target with the PID of the source
				tempProductWithName.setID(importedProductTrait.getID());
			}
			return tempProductWithName;
		}
		else if (tempProductWithName ==null && tempProductWithPID != null){

			// This branch only logs; unlike the name-only branch it does not change the target's
			// ID.
			if (fromTdmUpdate) {
				CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, " ",
				"Updating the product "+tempProductWithPID.getProductTraits().getName()+
					"(target) ID=\""+ tempProductWithPID.getProductTraits().getID() +"\""+
					" with the product "+importedProductTrait.getName()+"(source) ID=\""+importedProductTrait.getID() +"\"."));
			}
			return tempProductWithPID;
		}
		else if (tempProductWithName ==null && tempProductWithPID == null)
		{
			// neither PID nor product name exist; the caller creates
			// a new product
			return null;
		}

		return null;

	}

	/**
	 * Removes a product name from the source names list.
	 * Also, get rid of this list if it becomes empty after
	 * removing the name.
	 *
	 * @param name product name to remove.
	 */

	private void h_removeProductName(String name) {
		if (m_ProductNames != null) {
			int index = m_ProductNames.indexOf(name);
			if (index >= 0) {
				m_ProductNames.remove(index);
			}
			// The list is set back to null when it becomes empty, matching the null-means-empty
			// convention used by the getters.
			if (m_ProductNames.size() <= 0){
				m_ProductNames.clear();
				m_ProductNames = null;
			}
		}
	}

	/**
	 * Method will return the list of package pointers stored in this
	 * release under the given package name.
	 *
	 * @param name package name
	 * @return a package pointer list of all packages with the given name;
	 * an empty list if there are none.
	 */

	public ArrayList getPackagePtrListByName(String name) {
		ArrayList packagePtrList = new ArrayList();
		Hashtable packagePtrHashTable = null;
		if ((name != null) && (m_pkgPtrHashMap != null)) {
			packagePtrHashTable =
				(Hashtable) m_pkgPtrHashMap.get(name);
			if (packagePtrHashTable == null) {
				return packagePtrList;
			}
			packagePtrList.addAll(packagePtrHashTable.values());
		}
		return packagePtrList;
	}




	/**
	 * Method will return a package pointer object from the PackagePtr hashMap
	 * which is identified by the arguments that uniquely identifies this
	 * package.
	 *
	 */
	public PackagePtr createPkgPtr(PackagePtr pkgPtr ) {
		return createPkgPtr(pkgPtr.getName(), pkgPtr.getRoot(), pkgPtr.getVCO());
	}

	/**
	 * Method will create a package pointer object which contains all the
	 * package info which uniquely identifies the package to be retreived from
	 * the respository.  The created object is stored in the m_pkgPtrHashMap
	 * hash table.
	 *
	 * @param name The name of the package
	 * @param root the root of the package/installable
	 * @param vco The value col object to which this package belongs to.
	 * @return a reference to the created package pointer object.
	 */

	public PackagePtr createPkgPtr(String name, String root, String vco ) {

		PackagePtr.PackagePtrID pkgPtrID;
		PackagePtr.PackagePtrID tempPkgPtrID;
		PackagePtr retPackagePtr = null;
		Hashtable packagePtrRootTable = null;
		EngPackage retPackage = null;
		if (m_pkgPtrHashMap ==null){
			m_pkgPtrHashMap = new Hashtable();
		}

		if (m_packageTable == null){
			m_packageTable = new PackageTable();
		}

		// m_pkgPtrHashMap is two-level: package name maps to a Hashtable of PackagePtrID to
		// PackagePtr, so every pointer with one name lives in one inner table.
		packagePtrRootTable =  (Hashtable) m_pkgPtrHashMap.get(name);
		if (packagePtrRootTable ==null){
			// no entry for an installable in this release.
			packagePtrRootTable = new Hashtable();
			m_pkgPtrHashMap.put(name,packagePtrRootTable);
		}

		pkgPtrID = new PackagePtr.PackagePtrID(name, root,vco);

		// Check to see if an EngPackage instance already exists for this
		// package.  If there are multiple packages with the same name,
		// but each with different root and VCO values, then only one
		// EngPackage instance will exist for all of these packages.
		retPackage = (EngPackage)m_packageTable.getPkg(pkgPtrID);
		if (retPackage == null) {
			// EngPackage instance does not yet exist for this package.
			// See if it exists for the same name and root without a VCO.
			tempPkgPtrID = new PackagePtr.PackagePtrID(name, root, null);
			retPackage =
				(EngPackage)m_packageTable.getPkg(tempPkgPtrID);
			if (retPackage == null) {
				retPackage =
					new EngPackage(m_repoType, this, name);
				// The package is stored under the VCO-specific ID even when it was found under the
				// null-VCO ID; in that case nothing is added to the table.
				m_packageTable.putPkg(pkgPtrID, retPackage);
			}
		}

		if (packagePtrRootTable  != null){

			// Pointers are looked up by the exact ID first, then by the null-VCO ID; a new pointer
			// is only created and stored if neither exists.
			retPackagePtr = (PackagePtr) packagePtrRootTable.get(pkgPtrID);
			if (retPackagePtr == null){
				tempPkgPtrID = new PackagePtr.PackagePtrID(name,root, null);
				retPackagePtr = (PackagePtr) packagePtrRootTable.get(tempPkgPtrID);
				if (retPackagePtr == null) {
					retPackagePtr =
						new PackagePtr(name,root,pkgPtrID.getVCO(),retPackage);
					packagePtrRootTable.put(pkgPtrID, retPackagePtr);
				}
			}
		}
		return retPackagePtr;
	}

	/**
	 * Creates a package marked for deletion for the given package pointer
	 * and returns the selected package pointer of this release that refers
	 * to it. If a package already exists for the pointer and its package
	 * pointer in this release is selected, nothing is done.
	 *
	 * @param pkgPtr The PackagePtr of the package to delete.
	 * @return The PackagePtr of the package marked for deletion, or null
	 * if the existing package pointer is selected.
	 */

	public PackagePtr createDeletePackage(PackagePtr pkgPtr) {

		if (m_packageTable == null) {
			m_packageTable = new PackageTable();
		}

		PackagePtr retPackagePtr = null;
		// Any existing package for this ID is replaced by a new delete-marked package, unless this
		// release's pointer to it is selected, in which case null is returned and nothing changes.
		EngPackage ep = (EngPackage)m_packageTable.getPkg(pkgPtr.getID());

		if (ep != null) {
			PackagePtr tempPkgPtr = getPackagePtr(pkgPtr.getID());
			if (tempPkgPtr !=null  && tempPkgPtr.isSelected() ==true){
				// if the package pointer is selected we will not delete it
				// otherwise we will replace the package
				return null;
			}
			m_packageTable.removePkg(pkgPtr.getID());
		}

		EngPackage engPackage = new EngPackage (m_repoType,this, pkgPtr.getID().getName());
		engPackage.setDeletePkg();

		// The caller's pointer is selected as well as the returned one, so both show the delete
		// indicator.
		pkgPtr.select(true);
		m_packageTable.putPkg(pkgPtr.getID(), engPackage);

		// m_pkgPtrHashMap is not created here; this assumes createPkgPtr has already run for this
		// release, otherwise the get throws a NullPointerException.
		Hashtable packagePtrRootTable =  (Hashtable) m_pkgPtrHashMap.get(pkgPtr.getID().getName());
		if (packagePtrRootTable ==null){
			packagePtrRootTable = new Hashtable();
			m_pkgPtrHashMap.put(pkgPtr.getID().getName(),packagePtrRootTable);
		}

		if (packagePtrRootTable !=null){

			retPackagePtr = (PackagePtr) packagePtrRootTable.get(pkgPtr.getID());
			if (retPackagePtr == null){
				retPackagePtr = (PackagePtr) packagePtrRootTable.get(
					new PackagePtr.PackagePtrID(pkgPtr.getName(),pkgPtr.getRoot(), null));

				if (retPackagePtr == null) {
					retPackagePtr = new PackagePtr (pkgPtr.getName(),pkgPtr.getRoot(),pkgPtr.getVCO(),engPackage);
					//set the delete visual indicator for the package pointer
					retPackagePtr.select(true);
					packagePtrRootTable.put(pkgPtr.getID(),retPackagePtr);
				} else {
					// An existing pointer keeps its old package object and only has the delete
					// flag set on it, while the table now holds the new delete package.
					retPackagePtr.getPackage().setDeletePkg(); // just set the flag at the package.
				}

			} else {
				// If the PackagePointer already exists just mark its
				// package for deletion.

				retPackagePtr.getPackage().setDeletePkg(); // just set the flag at the package.
			}
		}

		retPackagePtr.select(true);

		return retPackagePtr;
	}

	/**
	 * Method will remove a specific package from the package table and
	 * from the media elements of this release.
	 *
	 * @param id ID which is stored at the data abstraction layer level, which
	 * makes up this package.
	 * @param scriptDeinstallManager manager whose deinstall entities for the
	 * package are removed; may be null.
	 */

	public void removePackage (PackagePtr.PackagePtrID id,
			ScriptDeinstallManager scriptDeinstallManager) {

		EngPackage tempPackage = null;
		HashSet idSet = null;
		Media tempMediaElt = null;

		if (m_packageTable != null) {
			tempPackage = (EngPackage)m_packageTable.getPkg(id);
			if (tempPackage != null) {
				if (scriptDeinstallManager != null) {
					scriptDeinstallManager.
					removeDeinstallEntitiesForPackage(id);
				}

				m_packageTable.removePkg(id);

				// delete the package and the file/script/link
				// data that was saved to extract the package info
				tempPackage.freeResources();
				tempPackage = null;
			}
			// The table is dropped once empty, so later callers of createPkgPtr or
			// createDeletePackage must be able to recreate it; both do.
			if (m_packageTable.size() <= 0){
				m_packageTable.clear();
				m_packageTable = null;
			}
		}

		if (m_mediaList != null) {
			int size = m_mediaList.size();
			// iterate backwards so that removing an element does not
			// shift the elements still to be visited
			for (int i = size - 1; i >= 0; i--) {
				tempMediaElt = (Media)m_mediaList.get(i);
				tempMediaElt.removeAtomicID(id);
				idSet = tempMediaElt.getAtomicIdSet();
				// A media element is dropped and freed as soon as it has no atomic IDs left.
				if (idSet == null || idSet.size() <= 0) {

					// remove the media Element from the m_mediaList
					m_mediaList.remove(i);
					tempMediaElt.freeResources();

				}
			}
			if (m_mediaList.size() <= 0){
				m_mediaList.clear();
				m_mediaList = null;
			}
		}
	}

	/**
	 * This method will return the package pointer object from the Hashtable
	 * given the PackagePtr ID object.
	 *
	 * @param pkgPtrID Pkg pointer ID
	 */
	public PackagePtr getPackagePtr (PackagePtr.PackagePtrID pkgPtrID){

		if (m_pkgPtrHashMap ==null)  return null;
		Hashtable packagePtrRootTable = (Hashtable) m_pkgPtrHashMap.get(pkgPtrID.
			getName());
		PackagePtr.PackagePtrID tempPkgPtrID;
		PackagePtr retPackagePtr;

		if (packagePtrRootTable ==null){
			// no entry for an installable in this release.
			return null;
		}

		// Same two-step lookup as createPkgPtr: exact ID, then the same name and root with a null
		// VCO.
		retPackagePtr = (PackagePtr) packagePtrRootTable.get(pkgPtrID);
		if (retPackagePtr == null) {

			tempPkgPtrID = new PackagePtr.PackagePtrID(pkgPtrID.getName(),
				pkgPtrID.getRoot(),null);
			retPackagePtr = (PackagePtr) packagePtrRootTable.get(tempPkgPtrID);
		}
		return retPackagePtr;
	}

	/**
	 * This method will return the package pointer object from the Hashtable
	 * given all the info that uniquely identifies the Package.
	 *
	 * @param name Package name.
	 * @param root product root.
	 * @param vco corresponding VCO.
	 * @return Returns the package pointer that uniquely identifies the package.
	 */

	public PackagePtr getPackagePtr (String name, String root, String vco) {
		return getPackagePtr(new PackagePtr.PackagePtrID(name, root, vco));
	}

	/**
	 * Method will create if needed a Media Element in the Release Set of
	 * Products/Package
	 *
	 * @param  name media name.
	 * @param  root media root.
	 * @param  vcoName
	 * @return the reference to Media Element
	 */

	public Media createMedia(String name, String root,  String vcoName) {
		if (m_mediaList == null) {
			m_mediaList = new ArrayList();
		}
		// This relies on Media.equals to find an existing element; a duplicate name/root/VCO
		// returns the element already in the list and the new instance is thrown away.
		Media tmpMedia = new Media(name, root, vcoName);
		int index = m_mediaList.indexOf(tmpMedia);
		if (index >= 0) {
			return (Media)m_mediaList.get(index);
		} else {
			m_mediaList.add(tmpMedia);
			return tmpMedia;
		}
	}

	/**
	 * Method will return the list of media object belonging to a
	 * release.
	 *
	 * @return Returns the list of media objects.
	 */

	public ArrayList getMediaList() {
		return m_mediaList;
	}

	/**
	 * Add a product name to the list of product names
	 *
	 * @param name Product name to add.
	 */

	public void addProductName(String name) {

		if (m_ProductNames == null) {
			m_ProductNames = new ArrayList();
		}
		if (m_ProductNames.indexOf(name) < 0) {
			m_ProductNames.add(name);
		}
	}

	/**
	 * Method adds a product (or category) to the specified category within
	 * the release. Addtionally, it will create categories are not found within
	 * release.
	 *
	 * @param name Product name
	 * @param path full path for category to add product name to
	 * @param sep separator character between categories within path
	 * @param root product root
	 * @param id product id
	 */

	public void addProductToCategory(String name, String path,
		char sep,String root,String id) {

		Product tempProduct;
		String firstCat = null;
		String restOfPath = null;
		if (name == null || m_productList == null) {
			return;
		}

		// Disable the PID matching so that the product is located
		// by its name and root.
		usePID = false;
		tempProduct = getProduct(name, root,id);
		usePID = true;
		//enable the product PID resolution again

		if (tempProduct == null) {
			return;
		}

		if (path == null) {
			tempProduct.setAppearsUnderRelease(true);
		} else {
			// create new category if needed
			addCategory(path, sep, null);
			// Add the name of the category
			if (path.indexOf(sep) < 0) {
				((Category)m_categoryMap.get(path)).
				addProductToCategory(name, null , tempProduct);
			} else {
				firstCat = path.substring(0, path.indexOf(sep));
				restOfPath = path.substring(path.indexOf(sep) + 1,
					path.length());
				// Add the product to category
				((Category)m_categoryMap.get(firstCat)).
				addProductToCategory(name, restOfPath, tempProduct);
			}
		}
	}

	/**
	 * Method creates a category(s) if needed or returns a reference
	 * to category if it already exists.
	 *
	 * @param path full path of category
	 * @param sep character separator that exists between categories in path
	 * @param abstractText abstract text associate with new category
	 * @return a reference to the created category(s).
	 */

	public Category addCategory(String path, char sep, String abstractText) {
		String firstCat;
		String restOfPath;
		Category tempCategory;

		if (m_CategoryNames == null) {
			m_CategoryNames = new ArrayList();
		}
		if (m_categoryMap == null) {
			m_categoryMap = new Hashtable();
		}

		tempCategory = null;
		// A path with no separator is a top-level category, and the abstract text goes on it.
		// Otherwise only the first segment is created here, and the rest of the path and the
		// abstract text are passed on to that category.
		if (path.indexOf(sep) < 0) {
			if (m_CategoryNames.indexOf(path) < 0) {
				// Did not find first path, add
				m_CategoryNames.add(path);
				tempCategory = new Category(path, sep, this);
				tempCategory.setAbstract(abstractText);
				m_categoryMap.put(path, tempCategory);
				return tempCategory;
			} else
				return ((Category)m_categoryMap.get(path));
		} else {
			firstCat = path.substring(0, path.indexOf(sep));
			if (m_CategoryNames.indexOf(firstCat) < 0) {
				// Did not find first path, add
				m_CategoryNames.add(firstCat);
				tempCategory = new Category(firstCat, sep, this);
				m_categoryMap.put(tempCategory.getCatName(), tempCategory);
			} else {
				tempCategory = (Category)(m_categoryMap.get(firstCat));
			}
		} // end else
		// Only reached for paths that contain the separator. Example with sep '/' and "A/B/C":
		// firstCat is "A" and restOfPath is "B/C".
		restOfPath = path.substring(path.indexOf(sep) + 1, path.length());
		tempCategory.addCategory(restOfPath, abstractText);
		return tempCategory;
	}

	/**
	 * Method which gets the name of all products that are in the release.
	 *
	 * @return names of all products in the release.
	 */

	public ArrayList getProductNames() {
		return m_ProductNames;
	}

	/**
	 * Method which gets the list of all the products that form the release.
	 *
	 * @return products that form the release.
	 */

	public ArrayList getProductList() {


		if (m_productList != null){

			// A copy is returned so callers can remove entries (as h_createVCOLoadList does)
			// without changing m_productList.
			ArrayList retProductList = new ArrayList(m_productList);
			return retProductList;
		}
		return null;
	}

	/**
	 * Method which gets the list of all/selected products that form the release.
	 *
	 * @param selectedOnly Whether we should return selected/all products.
	 * @return products that form the release.
	 */

	public ArrayList getProductList(boolean selectedOnly) {
		if (selectedOnly){
			int listSize = 0;
			// Only selected products are returned.
			if (m_productList == null) {
				return null;
			}

			listSize = m_productList.size();

			if (listSize < 1) {
				return null;
			}

			ArrayList returnList = new ArrayList();
			Product tempProduct = null;
			for (int i = 0; i < listSize; i++) {
				tempProduct = (Product) m_productList.get(i);
				if (tempProduct.isSelected()) {
					returnList.add(tempProduct);
				}
			}
			return returnList;
		} else {
			// All products are returned.
			return getProductList();
		}
	}

	/**
	 * Method which creates a copy of the given product in this release.
	 *
	 * @param productPrototype Product selected by user to copy over.
	 * @param naginfo Stores information about resolving file system
	 * conflicts, which may be used depending on which mode of the
	 * copyInfo method will be executed.
	 * @param mode indicates which mode to execute the method in.
	 **/

	public void createTargetProductCopy(Product productPrototype,
		PackageResolver.NagInfo naginfo, int mode) {

		Product tempProduct = null;
		addProductName(productPrototype.getProductTraits().getName());
		//this method will look for the Product which matches the traits
		//of productPrototype product and will try to resolve the conflict on
		//import based on the PID and name
		tempProduct = getProductWithPIDResolution(productPrototype.getProductTraits(), true);
		// A matched product has its name removed again from m_ProductNames right after
		// addProductName added it; an unmatched one is created through createProduct, which may
		// itself flag a PID conflict.
		if ( tempProduct != null)
		{ h_removeProductName(tempProduct.getProductTraits().getName());  }
		else                    tempProduct = createProduct(productPrototype.getProductTraits().getName(),
			productPrototype.getProductTraits().getRoot(),
			productPrototype.getProductTraits().getID());
		tempProduct.copyInfo(productPrototype, naginfo, mode);
	}

	/**
	 * Retrieves the relative release path with respect to
	 * the root database path of this release.
	 *
	 * @return the path to this release.
	 */
	public String getRelativeReleasePath() {
		return this.m_relativeReleasePath;
	}

	/**
	 * Retrieves the absolute release path with respect to
	 * the root database path of this release.
	 *
	 * @return the path to this release.
	 */

	public String getAbsoluteReleasePath() {
		return m_absoluteReleasePath;
	}

	public void setAbsoluteReleasePath(String _database_path) {
		m_absoluteReleasePath = _database_path +
		File.separator+ m_relativeReleasePath;
	}

	public String getReleaseMSIDataPath(){
		return m_releaseMSIDataPath;
	}

	/**
	 * Method updates the date of the release.
	 *
	 * @param name release date.
	 */
	public void setReleaseDate(String name) {
		m_releaseDate = name;
	}

	/**
	 * Get the release date.
	 *
	 * @return Get the release date in string time stamp format
	 */

	public String getReleaseDate() {
		return m_releaseDate;
	}

	/**
	 * Method returns the name of the release.
	 *
	 * @return Release Name, or an empty string if it is not set
	 */

	public String getName() {
		if (m_name == null) {
			return "";
		} else {
			return m_name;
		}
	}

	/**
	 * Adds a new value statement to the current one.
	 *
	 * @param _valueStatement value statement for the release.
	 */

	public void setValueStatement(String _valueStatement) {
		if (this.m_valueStatement == null) {
			this.m_valueStatement = _valueStatement;
		} else {
			// Each call appends to the existing text with no separator.
			this.m_valueStatement = this.m_valueStatement + _valueStatement;
		}
	}

	/**
	 * Get the value statement.
	 *
	 * @return  Get the value statement
	 */

	public String getValueStatement() {
		return this.m_valueStatement;
	}

	public void setReleaseType(String _releaseType) {
		// Null means full. An unknown value keeps the previous type.
		if (_releaseType == null) {
			m_releaseType = FULL;
		} else if (_releaseType.equalsIgnoreCase(PARTIAL)) {
			m_releaseType = PARTIAL;
		} else if (_releaseType.equalsIgnoreCase(PATCH)) {
			m_releaseType = PATCH;
		} else {
		}
	}

	/**
	 * Get the release type information.
	 *
	 * @return  Get the release type information
	 */

	public String getReleaseType() {
		return m_releaseType;
	}

	public boolean getPatchStatus() {
		if (m_releaseType.equalsIgnoreCase(PATCH)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Goes through every product of the release and adds its name to the
	 * product names list for the release. If a product is not valid
	 * it is removed from the list and its resources are freed.
	 *
	 */

	public void cleanRelease() {

		int i, size;
		Product p;

		if (m_validVCOList != null) {
			m_validVCOList.clear();
			m_validVCOList = null;
		}
		m_firstRunsOn = null;

		if (m_ProductNames != null) {
			m_ProductNames.clear();
			m_ProductNames = null;
		}
		if (m_productList == null) {
			return;
		}

		size = m_productList.size();
		// An empty list is normalised to null so hasProducts and the getters behave the same for
		// "none".
		if (size < 1) {
			m_productList = null;
			return;
		}

		// The loop runs backwards so removing invalid products does not skip the next element.
		// Names are rebuilt from the surviving products only.
		for (i = (size - 1); i >= 0; i--) {
			p = (Product)m_productList.get(i);
			if (p.isValid()) {
				addProductName(p.getProductTraits().getName());
			} else {
				m_productList.remove(i);
				p.freeResources();
				p = null;
			}
		}

		if (m_productList.size() <= 0){
			m_productList.clear();
			m_productList = null;
		}
	}

	/**
	 * Returns true if release has one or more products.
	 *
	 * @return true if release has at least one product
	 */

	public boolean hasProducts() {

		if (m_productList == null) {
			return false;
		}
		if (m_productList.size() < 1 ) {
			return false;
		}

		return true;
	}

	/**
	 * This method creates an HTML description of the release.
	 *
	 * @param andOS Whether to use the OS name to return the products that
	 * are available under the release.
	 * @return StringBuffer that will be used for Summary Panel
	 */

	private StringBuffer toHTML(boolean andOS) {
		Product aProduct;
		StringBuffer buf = new StringBuffer();
		String date;
		buf.append("<html><body>");
		if (m_name != null) {
			buf.append("<font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Name: </strong></font>");
			buf.append("<font face=\"Lucida Sans Regular\">");
			buf.append(m_name);
			buf.append("</font>");
		}
		if (m_releaseDate != null) {
			buf.append("<br><font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Date: </strong></font>");
			date = Install.timeStampToDate(m_releaseDate);
			buf.append("<font face=\"Lucida Sans Regular\">");
			buf.append(date);
			buf.append("</font>");
		}
		if (m_absoluteReleasePath != null) {
			buf.append("<br><font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Path: </strong></font>");
			buf.append("<font face=\"Lucida Sans Regular\">");
			buf.append(m_absoluteReleasePath);
			buf.append("</font>");
		}

		if (m_valueStatement != null &&
			(m_valueStatement.trim().length() > 0)) {
			buf.append("<br><font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Description:</strong></font>" +
				"<blockquote>");
			buf.append("<font face=\"Lucida Sans Regular\">");
		buf.append(m_valueStatement.trim());
		buf.append("</font>");
		buf.append("</blockquote>");
		}
		if (andOS && m_productList != null && m_osName != null) {
			buf.append
			("<br><font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>" +
				"Products available for " + m_osName +
				":</strong></font>");
		} else {
			buf.append("<br><font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Products:</strong></font>");
		}
		if (m_ProductNames != null) {
			int len1, k;
			len1 = m_ProductNames.size();
			if (len1 > 0) {
				buf.append("<pre>");
			}
			// Products are filtered by the user's VCO only when both the product list and the VCO
			// are known; otherwise every name is listed.
			if (m_productList != null && m_userVCO != null) {
				for (k = 0; k < len1; k++) {
					aProduct =
						getProduct((String)m_ProductNames.get(k));
					if (aProduct != null && aProduct.validVCO(m_userVCO)
						&&
						aProduct.getGUIInfo().checkForAllPkgsPerVCO(m_userVCO))
					{
						buf.append("     ");
						buf.append("<font face=\"Lucida Sans Regular\">");
						buf.append((String)m_ProductNames.get(k));
						buf.append("</font>");
						buf.append("\n");
					}
				}
			} else {
				for (k = 0; k < len1; k++) {
					buf.append("     ");
					buf.append("<font face=\"Lucida Sans Regular\">");
					buf.append((String)m_ProductNames.get(k));
					buf.append("</font>");
					buf.append("\n");
				}
			}
			if (len1 > 0) {
				buf.append("</pre></p></li>");
			}
		}
		buf.append("<p>&nbsp</p>");
		buf.append("</body></html>");
		return buf;
	}

	/**
	 * Builds a list of valid VCOs for the release and the products that
	 * belong under this release. A VCO is valid if it is part of the
	 * platform list and all packages of the product exist for it.
	 * A new list is computed if the method is called the first
	 * time, otherwise the previously computed VCOs are added to the
	 * given set.
	 *
	 * @param param A previous set of VCOs that is updated with the valid
	 * VCOs of the release.
	 * @return The updated set, or null if the release has no products.
	 */

	private HashSet h_buildFilteredVCOList(HashSet param) {
		String vco = null;
		ArrayList allPlatforms = null;
		ArrayList allProductList = null;
		ArrayList vcoList = null;
		String tempVCO = null;
		// The cached list is merged into param and returned without asking for the platform list
		// again; cleanRelease clears the cache to force a rebuild.
		if (m_validVCOList != null) {
			// List has been computed previously. Add its VCOs
			// to the given set.
			Iterator i = m_validVCOList.iterator();
			while (i.hasNext()) {
				vco = (String)i.next();
				if (!param.contains(vco)) {
					param.add(vco);
				}
			}
			return param;
		}
		m_validVCOList = new ArrayList();

		IPWGetPlatformListMsg msg = IPWGetPlatformListMsg.getInstance();
		CPMessageBroker.sendMessage(msg);
		String defaultVCO = msg.getDefaultPlatform().getVCO();
		allPlatforms = msg.getPlatformList();
		//
		// We use a HashSet here, rather than an ArrayList in order
		// to avoid having duplicate entries, since the platform list
		// may contain duplicate VCO names.
		java.util.HashSet allPlatforms_hs = new java.util.HashSet();
		for (int i = 0; i < allPlatforms.size(); i++) {
			OS tempOS = (OS) allPlatforms.get(i);
			String osVCO = tempOS.getVCO();
			if (!allPlatforms_hs.contains(osVCO)) {
				allPlatforms_hs.add(osVCO);
			}
		}


		allProductList = this.getProductList();
		// m_validVCOList is already set to an empty list at this point, so the next call takes the
		// cached branch even though the release had no products.
		if (allProductList == null) {
			return null;
		}

		Iterator e = allProductList.iterator();
		while (e.hasNext()) {
			Product p = (Product)e.next();
			// add the user's default platform
			if (p.validVCO(defaultVCO)) {
				m_nativeVCO = defaultVCO;
			}
			if (!p.getGUIInfo().checkForAllPkgsPerVCO(m_nativeVCO)) {
				m_nativeVCO = null;
			}
			vcoList = p.getVCOInfoList();
			int listSize = (vcoList != null) ? vcoList.size() : 0;
			if (listSize <= 0) {
				continue;
			}
			Iterator j = vcoList.iterator();
			while (j.hasNext()) {
				Product.VCOInfo vcoInfo = (Product.VCOInfo) j.next();
				if (vcoInfo == null) {
					// skip
					continue;
				}
				// Get the product VCO list
				tempVCO = vcoInfo.getBuiltOn();
				if (allPlatforms_hs.contains(tempVCO) &&
					p.getGUIInfo().checkForAllPkgsPerVCO(tempVCO)) {
					// VCO matches a platform in the platform list,
					// and a package pointer instance was created for every
					// product package for this VCO.
					if (!param.contains(tempVCO)) {
						param.add(tempVCO);
					}
					if (!m_validVCOList.contains(tempVCO)) {
						m_validVCOList.add(tempVCO);
					}
				}

				ArrayList tempArray = vcoInfo.getVCORunsOnList();
				if (tempArray != null) {
					Iterator k = tempArray.iterator();
					while (k.hasNext()) {
						tempVCO = (String)k.next();
						if (allPlatforms_hs.contains(tempVCO) &&
							p.getGUIInfo().
							checkForAllPkgsPerVCO(tempVCO))
						{
							// represents a platform in the platform list,
							// and a package pointer instance
							// was created for every product package for
							// this VCO.
							if (!param.contains(tempVCO)) {
								param.add(tempVCO);
							}
							if (!m_validVCOList.contains(tempVCO)) {
								m_validVCOList.add(tempVCO);
							}
							// m_firstRunsOn records the default VCO only if some product lists it
							// as a runs-on platform. h_getFirstValidVCO prefers it.
							if (tempVCO.equals(defaultVCO) &&
								m_firstRunsOn == null) {
								m_firstRunsOn = tempVCO;
							}
						}
					}
				} //  end Platform Runs On
			} // end While VCO Loop
		} // while product loop
		return param;
	}

	/**
	 * Returns the user's default VCO if it is supported by the products
	 * of this release, as computed by h_buildFilteredVCOList.
	 *
	 * @return Valid VCO for this release if one exists. A null is returned
	 * otherwise
	 */

	private String h_hasNativeProduct() {
		return m_nativeVCO;
	}

	/**
	 * This method returns the user's default VCO if it is in the list of
	 * valid VCOs, otherwise the first VCO of the list of valid VCOs.
	 *
	 * @return First valid VCO, or null if there is none.
	 */
	private String h_getFirstValidVCO() {
		Iterator i = null;
		//
		if (m_firstRunsOn != null &&  // user default platform supported by the release.
			m_validVCOList.contains(m_firstRunsOn) ){
			return m_firstRunsOn;
		}
		//
		// Return the first VCO supported by the release.
		if (m_validVCOList == null || m_validVCOList.size() < 1) {
			return null;
		} else {
			i = m_validVCOList.iterator();
			if (i.hasNext()) {
				// return first VCO.
				return (String)i.next();
			}
		}
		return null;
	}


	/**
	 * Builds the list of VCOs for which the packages are loaded.
	 * @return False if a product has no platform information, true otherwise.
	 */

	private boolean h_createVCOLoadList() {
		ArrayList productList = this.getProductList();
		//
		//  The VCO information of every product is pruned to the user's VCO.
		//  Packages are loaded only for the single VCO a product
		//  was built on.
		//
		m_vcoLoadList = new ArrayList();
		//
		if (productList != null) {
			for (int i = productList.size() - 1; i >= 0; i--) {
				Product p = (Product)productList.get(i);
				// Each product is pruned to the user's VCO. A product left with anything other
				// than exactly one VCO entry is dropped from the copied list and does not count.
				p.pruneVCO(m_userVCO);
				ArrayList vcoPackageList = p.getVCOInfoList();
				// A product with no VCO information has no VCO entry.
				int vcoCount = (vcoPackageList == null) ? 0 : vcoPackageList.size();
				if (vcoCount != 1) {
					productList.remove(i);
				} else {
					Product.VCOInfo vcoInfo = (Product.VCOInfo)
					vcoPackageList.get(0);
					if (vcoInfo == null) {
						Install.msgout(6,
							"IPW090",
							new StringBuffer("Missing Product Platform " +
								"Information"),
								new StringBuffer("Could not find the " +
									"platform-specific " +
									"information for product."),
									new JTextArea
									("Could not find the platform-specific " +
										"information for the " +
										p.getProductTraits().getName() +
										" product."));
						return false;
					}
					else {
						if (!m_vcoLoadList.contains(vcoInfo.getBuiltOn())) {
							m_vcoLoadList.add(vcoInfo.getBuiltOn());
						}
					}
				}
			}
		}
		return true;
	}


	/**
	 * Load all packages necessary for this release that are associated
	 * with this user's machine and products that are part of this of this
	 * release.
	 *
	 * @return true if successfully loaded all packages, otherwise false
	 */

	private boolean h_loadPackages() {
		// if the load list does not exist, then display error...
		if (m_vcoLoadList == null) {
			Install.msgout(6,
				"IPW202",
				new StringBuffer("Error Loading Product Information"),
				new StringBuffer("An error occurred while loading product " +
					"information."),
					new JTextArea("Error loading product information for " +
						m_name + " release."));
			return false;
		}

		// Load the packages for "ANY"
		// regardless of what platforms are in the list.
		ENGLoadPackagesMsg engMsgAny =
			new ENGLoadPackagesMsg(this, "ANY",true);
		CPMessageBroker.sendMessage(engMsgAny);
		if (!engMsgAny.isSuccess()) {
			Install.
			msgout(6,
				"IPW091",
				new StringBuffer(
					"Error Loading Product Information"),
					new StringBuffer(
						"An error occurred " +
						"while loading product " +
						"information."),
						new JTextArea(
							"Error loading " +
							"product "+"information"+  " for " +
							m_name + " release." +"\n\nDetails: " +
							engMsgAny.getErrorMsg()));
			return false;
		}


		int listSize = m_vcoLoadList.size();
		for (int i = 0; i < listSize; i++) {
			String aVCO = (String) m_vcoLoadList.get(i);
			ENGLoadPackagesMsg engMsg = new ENGLoadPackagesMsg(this,
				aVCO.toUpperCase(), true);
			CPMessageBroker.sendMessage(engMsg);
			if (!engMsg.isSuccess()) {
				Install.msgout(6,
					"IPW092",
					new StringBuffer("Error Loading Product Information"),
					new StringBuffer("An error occurred while loading " +
						"product information."),
						new JTextArea
						("Error loading product information for " +
							m_name + " release.  Possible cause is " +
							"that there is no products associated " +
							"with the selected platform. " +
							" Verify platform selection" +
							" on the Source and Target window." +
							" \n\nDetails: " + engMsg.getErrorMsg()));
				return false;
			}
		}

		if (m_packageTable == null) {
			Install.
			msgout(6,
				"IPW093",
				new StringBuffer(
					"Error Loading Product Information"),
					new StringBuffer(
						"An error occurred " +
						"while loading product " +
						"information."),
						new JTextArea(
							"Error loading product information " +
							"for " +
							m_name + " release."));
			return false;
		}

		// Determine the required size of the loaded packages
		// for metadata version 1.
		if (m_metadataVersion.equals("1") ) {
			// Get the block size
			IPWGetBlockSizeMsg msg = IPWGetBlockSizeMsg.getInstance();
			CPMessageBroker.sendMessage(msg);
			int blockSize = msg.getBlockSize();
			if (blockSize < 0) {
				blockSize = 1;
			}
			// getPackageList is non-null here because m_packageTable was checked above; it still
			// returns null for an empty table, which this loop would not handle.
			ArrayList pkgList = getPackageList();
			EngPackage p;
			for (int i = 0; i < pkgList.size(); i++) {
				p = (EngPackage) pkgList.get(i);
				p.getRequiredSize(blockSize);
			}
		}
		return true;
	}
	/**
	 * This method calculates the total required size of the packages of
	 * the selected products of the release, including the products
	 * under categories. Packages which already have a package pointer
	 * at the target are not counted.
	 */

	public long getRequiredSize (){

		long totSize = 0;
		Product product;
		long size;
		// Set of the package pointer IDs that were already counted.
		HashSet selectedVCOPkgPtrIdList = new HashSet();

		//lets' get all the products from the release and add into one list
		ArrayList allProductList = new ArrayList();

		if (m_productList != null)
			allProductList.addAll(m_productList);

		if (m_categoryMap != null) {
			Enumeration e = m_categoryMap.elements();
			while (e.hasMoreElements()) {
				Category c = (Category) e.nextElement();
				allProductList . addAll (c.getProductList());
			}//while
		}

		if (allProductList != null) {
			for ( int j = 0; j < allProductList.size(); j++) {

				product = (Product) allProductList.get(j);
				// Check if this product has been selected.
				if (product.isSelected() && product.getVCOInfoList() != null) {
					for (int i = 0; i < product.getVCOInfoList().size(); i++) {
						ArrayList VCOPkgIDList = ((Product.VCOInfo)
						product.getVCOInfoList().
						get(i)).getVCOPackagePtrIDList();
						if (VCOPkgIDList != null) {
							Iterator iter = VCOPkgIDList.iterator();
							while (iter.hasNext()) {
								PackagePtr.PackagePtrID id = (PackagePtr.
									PackagePtrID) iter.next();

								if (!selectedVCOPkgPtrIdList.contains(id)) {

									selectedVCOPkgPtrIdList.add(id);
									PackagePtr tmpPkg = getPackagePtr(id);
									IPWGetTargetPackageMsg msg =
										new IPWGetTargetPackageMsg(tmpPkg.getID());
									CPMessageBroker.sendMessage(msg);
									// count only packages not present at the target.
									if (msg.getPackagePtr() == null) {
										int blockSize = msg.getBlockSize();
										size = tmpPkg.getPackageSize(blockSize);
										totSize += size;
									}
								}
							}
						}
					}
				}
			}
		}

		selectedVCOPkgPtrIdList.clear();
		selectedVCOPkgPtrIdList = null;

		return totSize;
	}

	/**
	 * Loads the release content by sending the load release content
	 * message.
	 *
	 * @param source Whether the source or the target release content
	 * is loaded.
	 * @return True if the release content is successfully loaded;
	 * false otherwise.
	 */

	private boolean h_loadReleaseContent(boolean source) {

		ENGLoadReleaseContentMsg contentMsg = new ENGLoadReleaseContentMsg
		(this, source);
		CPMessageBroker.sendMessage(contentMsg);
		if (!contentMsg.isSuccess()) {
			// Critical problem has occurred.
			Install.msgout(6,
				"IPW094",
				new StringBuffer(
					"Error Loading Release Information"),
					new StringBuffer(
						"Unable to load product " +
						"information for release."),
						new JTextArea(
							"An error occurred while loading product " +
							"information for " +
							m_name + " release.\n\nDetails: " +
							contentMsg.getErrorMsg()));
			return false;
		}
		return true;
	}

	/**
	 * Loads all packages for all products under this release for all
	 * VCO entries.
	 */

	private void h_loadAllTargetProductPackages() {
		if (naginfo == null) {
			naginfo = new PackageResolver.NagInfo();
		}

		ENGLoadPackagesMsg tempMsg = new ENGLoadPackagesMsg(this, "ANY", true);
		CPMessageBroker.sendMessage(tempMsg);
		if (!tempMsg.isSuccess()) {
			Install.msgout(6,
				"IPW095",
				new StringBuffer("Error Loading Product Information"),
				new StringBuffer("An error occurred while loading " +
					"product information."),
					new JTextArea("Error loading product information for " +
						"the " +
						m_name + " Target location." +
						"\n\nDetails: " + tempMsg.getErrorMsg()));
			return;
		}

		// Go through every VCO entry of the products
		// underneath release
		ArrayList vco = getCompleteVCOList();
		//
		int listSize = vco.size();

		for (int i = 0; i < listSize; i++) {

			tempMsg = new ENGLoadPackagesMsg(this, ((String)vco.
				get(i)).toUpperCase(),
				false);
			CPMessageBroker.sendMessage(tempMsg);
			if (!tempMsg.isSuccess()) {
				Install.
				msgout(6,
					"CP0038",
					new StringBuffer(
						"Error Loading Target Product Information"),
				new StringBuffer("Error loading product information at the Target location."),
				new JTextArea(
					"Possible cause is that there are " +
						"no products at the " +
						m_name + " Target location. " +
						" This may affect the attempted operation." + "\n\nDetails:" +
						tempMsg.getErrorMsg()));
				return;
			}
		}

		if (m_packageTable == null) {
			if (naginfo.nonag == false) {
				int ok = Install.
				msgout(8,
					"CP0039",
					new StringBuffer(
						"Error Loading Target " +
						"Product Information"),
						new StringBuffer(
							"An error occurred " +
							"while loading product " +
							"information at the " +
							"Target location."),
							new JTextArea(
								"Error loading product " +
								"information for " +
								"the " +
								m_name + " Target " +
								"location.  This may affect the " +
								"attempted operation."));
				// A return value of -1000 from the dialog sets nonag, which suppresses this dialog
				// on later loads that share this NagInfo.
				if (ok == -1000) {
					naginfo.nonag = true;
				}
			}
			return;
		}
		// The flag is set only when all loads succeeded and the package table exists.
		// preLoadPackagesMsgSent relies on it.
		m_targetPackagesLoaded = true;
	}

	/**
	 * Method is invoked by the engine upon sending the "Preload Packages"
	 * messages. If the current release has been selected by the user,
	 * then the packages of this release are loaded.
	 *
	 * @param msg the preload packages message
	 */

	public void preLoadPackagesMsgSent(ENGPreLoadPackagesMsg msg) {
		// The packages need to be loaded only if release has been selected,
		// has metadata version 2 and its target packages are not loaded.
		if (m_selected &&
			m_metadataVersion.equals("2") &&
			!isTargetPackagesLoaded()) {
			h_loadPackages();
		}

		return;

	}

	/**
	 * Get a list of all VCOs
	 * for all product packages, in this release, that have been built.
	 *
	 * @return List of all VCO entries. This list may be empty.
	 */
	private ArrayList getCompleteVCOList() {
		ArrayList rtrnList = new ArrayList();
		ArrayList productList = this.getProductList();
		if (productList != null) {
			int productCount = productList.size();
			for (int i = 0; i < productCount; i++) {
				Product product = (Product)productList.get(i);
				ArrayList vcoList = product.getVCOInfoList();
				int vcoCount = vcoList != null ? vcoList.size() : 0;
				for (int j = 0; j < vcoCount; j++) {
					Product.VCOInfo vcoInfo = (Product.VCOInfo)vcoList.get(j);
					// Only built-on VCOs are gathered, with duplicates skipped in first-seen
					// order.
					if (!rtrnList.contains(vcoInfo.getBuiltOn())) {
						rtrnList.add(vcoInfo.getBuiltOn());
					}
				}
			}
		}
		return rtrnList;
	}

	/**
	 * Method retrieves a list of all packages contained in this release
	 *
	 * @return A list of all packages for this release.
	 */

	public ArrayList getPackageList () {
		return getPackageList(false);
	}

	/**
	 * Method retrieves a list of selected/all packages contained in this release
	 *
	 * @param selectedOnly only retrieves the list of selected packages.
	 * @return A list of selected packages for this release.
	 */

	public ArrayList getPackageList (boolean selectedOnly) {

		if (m_packageTable == null) {
			return null;
		}

		// An empty table is reported as null, not as an empty list.
		if (m_packageTable.size() < 1) {
			return null;
		}

		return m_packageTable.getPkgList(selectedOnly);
	}

	/**
	 * Return a list of all PackagePointers belonging to this release
	 * under all top-level products for the VCO
	 * set on the user's machine.
	 *
	 * @return Hashtable of PackagePtr objects keyed in by PackagePtrIDs.
	 */

	public Hashtable getVCOPackagePtrList () {

		if (m_productList == null) {
			return null;
		}

		int listSize = m_productList.size();
		if (listSize < 1) {
			return null;
		}

		Hashtable packageList = new Hashtable();
		Hashtable tempList = null;
		for (int i = 0; i < listSize; i++) {
			tempList = ((Product)m_productList.get(i)).getVCOPackagePtrs(m_userVCO);
			if (tempList != null) {
				// putAll keeps the later product's pointer when two products return the same
				// PackagePtrID.
				packageList.putAll(tempList);
			}
		}

		// No pointers for the user's VCO gives null rather than an empty table.
		if (packageList.size() < 1) {
			return null;
		}
		return packageList;
	}

	/**
	 * Method will remove a specific file from the package that contains it.
	 *
	 * @param file File object with information on the resource to be removed
	 * @return True if the file has been removed, else False.
	 */

	public boolean remove(EngPackage.ProdFile file) {

		if (m_packageTable == null) {
			return false;
		}

		String tempName = file.getPath();
		EngPackage tempPkg = null;
		Enumeration tempEnum = m_packageTable.getPkgListEnumeration();
		while (tempEnum.hasMoreElements()) {
			tempPkg = (EngPackage) tempEnum.nextElement();
			if (tempPkg != null) {
				// Only the first package that contains the path has the file removed.
				if (tempPkg.removeFile(tempName)) {
					tempPkg = null;
					return true;
				}
				else{
					tempPkg = null;
				}
			}
		}
		return false;
	}

	/**
	 * Method will remove a specific installScript that resides in a
	 * package's script manager.
	 *
	 * @param script the script to be removed
	 * @return True if script object has been deleted, else False.
	 */

	public boolean remove(EngPackage.InstallScript script) {

		if (m_packageTable == null) {
			return false;
		}

		String tempName = script.getPath();

		// Find the package whose script manager contains the script.
		EngPackage tempPkg = null;
		Enumeration tempEnum = m_packageTable.getPkgListEnumeration();
		while (tempEnum.hasMoreElements()) {
			tempPkg = (EngPackage) tempEnum.nextElement();
			if (tempPkg != null) {
				if (tempPkg.removeScript(tempName)) {
					// Script deleted
					return true;
				}
			}
		}

		// Script not found, return false.
		return false;
	}

	/**
	 * Method will remove a specific link, represented by the linkObject, from
	 * the link manager of the package that contains it.
	 *
	 * @param link an object containing the link information to be removed.
	 */

	public boolean remove(EngPackage.ProdLink link) {

		if (m_packageTable == null) {
			return false;
		}

		// Find the package whose link manager contains this link.
		String tempName = link.getLinkTarget();
		EngPackage tempPkg = null;
		Enumeration tempEnum = m_packageTable.getPkgListEnumeration();
		while (tempEnum.hasMoreElements()) {
			tempPkg = (EngPackage) tempEnum.nextElement();
			if (tempPkg != null) {
				if (tempPkg.removeLink(tempName)) {
					// Link Removed
					return true;
				}
			}
		}

		// Link was not found, return false.
		return false;
	}

	/**
	 * This method is invoked by the Engine upon sending
	 * the set selected OS message. The VCO information is
	 * then stored in a private variable.
	 *
	 * @param msg the set selected OS message
	 */

	public void setSelectedOSMsgSent(IPWSetSelectedOSMsg msg) {
		m_userVCO = msg.getVCO();
		m_osName = msg.getOSName();
	}

	/**
	 * Method will compare this release object to another object, and determine
	 * if they are equal, if they have the same name and release path.
	 *
	 * @param obj The Object to compare to this one
	 * @return A boolean having the value true if the other object is equal to
	 * this one, false otherwise.
	 */

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if ( !(obj instanceof Release)) {
			return false;
		}

		Release release = (Release)obj;
		// Two releases with a null name or ID are never equal, not even to a separate copy; only
		// the identical instance matches.
		if (m_name == null || m_releaseId == null) {
			return false;
		} else {
			return m_name.equals(release.m_name) &&
			m_releaseId.equals(release.m_releaseId);
		}
	}

	/**
	 * Method will create a hashcode which will be used to quickly compare
	 * this release object to another.
	 *
	 * @return the Hashcode of the name of this release object.
	 */

	public int hashCode() {
		// Only the name is hashed, which is consistent with equals. A null m_name (for example
		// after freeResources) throws here.
		return (m_name.hashCode());
	}

	/**
	 * freeResources will release, and delete the space allocated to this
	 * release, and all of the other objects that this release was associated
	 * with.
	 */

	public void freeResources() {
		// Listeners are removed first so no broker message reaches a release that is partly freed.
		removeMsgListeners();
		Product product;
		EngPackage tempPkg;
		Category tempCategory;
		Hashtable packagePtrRootTable;
		PackagePtr.PackagePtrID pkgPtrID;
		PackagePtr tempPkgPtr;
		String name;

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
			Media tmpMediaElt = null;
			Iterator iter = m_mediaList.iterator();
			while (iter.hasNext()) {
				tmpMediaElt = (Media) iter.next();
				if (tmpMediaElt != null) {
					tmpMediaElt.freeResources();
					tmpMediaElt = null;
				}
			}
			m_mediaList.clear();
			m_mediaList = null;
		}

		if (m_categoryMap != null) {
			Enumeration cats = m_categoryMap.keys();
			while (cats.hasMoreElements()) {
				Object tempKey = cats.nextElement();
				tempCategory = (Category)(m_categoryMap.get(tempKey));
				if (tempCategory != null) {
					tempCategory.freeResources();
				}
				// This removes the key and its value
				m_categoryMap.remove(tempKey);
				tempKey = null;
			}
			m_categoryMap = null;
		}

		if (m_CategoryNames != null) {
			m_CategoryNames.clear();
			m_CategoryNames = null;
		}

		if (m_productList != null) {
			Iterator iter = m_productList.iterator();
			while (iter.hasNext()) {
				product = (Product)iter.next();
				if (product != null) {
					product.freeResources();
				}
				product = null;
			}
			m_productList.clear();
			m_productList = null;
		}

		if (m_ProductNames != null) {
			m_ProductNames.clear();
			m_ProductNames = null;
		}

		if (m_packageTable != null) {
			tempPkg = null;
			Enumeration tempEnum = m_packageTable.getPkgListEnumeration();
			while (tempEnum.hasMoreElements()) {
				tempPkg = (EngPackage) tempEnum.nextElement();
				if (tempPkg != null) {
					tempPkg.freeResources();
				}
				tempPkg = null;
			}
			m_packageTable.clearAll();
			m_packageTable = null;
			// naginfo is cleared only when a package table existed.
			naginfo = null;
		}

		if (m_pkgPtrHashMap != null) {
			Enumeration momEnum = m_pkgPtrHashMap.keys();
			while (momEnum.hasMoreElements()) {
				name = (String)momEnum.nextElement();
				packagePtrRootTable =
					(Hashtable)m_pkgPtrHashMap.get(name);
				if (packagePtrRootTable != null) {
					Enumeration dadEnum = packagePtrRootTable.keys();
					while (dadEnum.hasMoreElements()) {
						pkgPtrID =
							(PackagePtr.PackagePtrID)dadEnum.nextElement();
						tempPkgPtr = (PackagePtr)packagePtrRootTable.get(pkgPtrID);
						packagePtrRootTable.remove(pkgPtrID);
						if (tempPkgPtr != null) {
							tempPkgPtr.freeResources();
						}
					}
					packagePtrRootTable.clear();
					packagePtrRootTable = null;
				}
				m_pkgPtrHashMap.remove(name);
			}
			m_pkgPtrHashMap.clear();
			m_pkgPtrHashMap  = null;
		}

		// Allow Garbage Collect
		m_name = null;
		m_valueStatement = null;
		m_releaseDate = null;
		m_relativeReleasePath = null;
		m_absoluteReleasePath = null;
		m_releaseMSIDataPath = null;
		m_userVCO = null;
		m_guiInfo = null;
	}

	/**
	 * Remove any message listeners that this object may have
	 * attached a listener for.
	 */

	public void removeMsgListeners() {
		CPMessageBroker.removeMsgListener(IPWSetSelectedOSMsg.getInstance(),
			this );
		CPMessageBroker.removeMsgListener(
			ENGPreLoadPackagesMsg.getInstance(), this);
	}

	/**
	 * Returns String that contains release name.
	 *
	 * @return String representation of this release
	 */

	public String toString() {
		return new StringBuffer().append("Release: ").append( m_name ).append(", Path:")
		.append(m_releaseId).toString();
	}

	/**
	 * Prints release
	 */

	public void print() {

		System.out.println("Printing release \n");
		System.out.println("Products: \n");

		if (m_ProductNames != null) {
			for (int i = 0; i < m_ProductNames.size(); i++) {
				System.out.println(m_ProductNames.get(i));
			}
		}

		System.out.println("Categories: \n");

		if (m_CategoryNames != null) {
			for (int i = 0; i < m_CategoryNames.size(); i++) {
				System.out.println(m_CategoryNames.get(i));
			}
		}
	}

	/**
	 * Method will return a list of package pointer list for the given
	 * installable.  The list will contain package pointers that
	 * have been selected by the user. For metadata version 3 the package
	 * pointer ID has to be equal to the given ID, otherwise only the
	 * names are compared.
	 * @param id The identifier of the product containing package pointers.
	 * @return a list of package pointers selected by the user for the given
	 * installable.
	 */

	public ArrayList getSelectedPackagePtrList(Media.AtomicID id) {

		ArrayList selectedPkgPtrList = new ArrayList();
		Enumeration momEnum;
		Enumeration dadEnum;
		String name;
		Hashtable packagePtrRootTable;
		PackagePtr retPackagePtr;
		PackagePtr.PackagePtrID pkgPtrID;

		if (m_pkgPtrHashMap != null) {

			momEnum = m_pkgPtrHashMap.keys();

			if (momEnum != null) {
				while (momEnum.hasMoreElements()) {

					name = (String)momEnum.nextElement();
					packagePtrRootTable = (Hashtable)m_pkgPtrHashMap.get(name);

					if (packagePtrRootTable != null) {
						dadEnum = packagePtrRootTable.keys();
						if (dadEnum != null) {
							while (dadEnum.hasMoreElements()) {

								pkgPtrID = (PackagePtr.PackagePtrID)
								dadEnum.nextElement();
								retPackagePtr =
									(PackagePtr)packagePtrRootTable.get(pkgPtrID);
								if (retPackagePtr != null &&
									retPackagePtr.isSelected()) {
									// Metadata version "3" needs an exact PackagePtrID match;
									// older versions match by package name only, so every root and
									// VCO of that name is included.
									if (getMetadataVersion().compareTo("3")==0) {
										if (id.equals(pkgPtrID)) {
											selectedPkgPtrList.add(retPackagePtr);
										}
									}else{
										if (id.getName().compareTo(pkgPtrID.getName()) == 0) {
											selectedPkgPtrList.add(retPackagePtr);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return selectedPkgPtrList;
	}

	/**
	 * Method will return a list of package pointer list for the given
	 * release.  The list will contain package pointers that
	 * have been selected by the user.
	 * @return a list of package pointers selected by the user
	 * release.
	 */

	public ArrayList getSelectedPackagePtrList() {

		ArrayList selectedPkgPtrList = new ArrayList();
		Enumeration momEnum;
		Enumeration dadEnum;
		String name;
		Hashtable packagePtrRootTable;
		PackagePtr retPackagePtr;
		PackagePtr.PackagePtrID pkgPtrID;

		if (m_pkgPtrHashMap != null) {
			momEnum = m_pkgPtrHashMap.keys();
			if (momEnum != null) {
				while (momEnum.hasMoreElements()) {

					name = (String)momEnum.nextElement();
					packagePtrRootTable = (Hashtable)m_pkgPtrHashMap.get(name);
					if (packagePtrRootTable != null) {
						dadEnum = packagePtrRootTable.keys();
						if (dadEnum != null) {
							while (dadEnum.hasMoreElements()) {

								pkgPtrID = (PackagePtr.PackagePtrID)dadEnum.
								nextElement();
								retPackagePtr =
									(PackagePtr)packagePtrRootTable.get(pkgPtrID);
								// This assumes no null values, which Hashtable cannot hold.
								if (retPackagePtr.isSelected()) {
									selectedPkgPtrList.add(retPackagePtr);
								}
							}
						}
					}
				}
			}
		}
		return selectedPkgPtrList;
	}

	/**
	 * Method will return a list of ALL the package pointer list for the given
	 * release.
	 * @return a list of ALL package pointers for the release
	 */

	public ArrayList getAllPackagePtrList() {

		ArrayList allPkgPtrList = new ArrayList();
		Enumeration momEnum;
		String name;
		Hashtable packagePtrRootTable;

		if (m_pkgPtrHashMap != null) {
			momEnum = m_pkgPtrHashMap.keys();
			if (momEnum != null) {
				while (momEnum.hasMoreElements()) {
					name = (String)momEnum.nextElement();
					packagePtrRootTable = (Hashtable)m_pkgPtrHashMap.get(name);
					if (packagePtrRootTable != null) {
						allPkgPtrList.addAll(packagePtrRootTable.values());
					}
				}
			}
		}
		return allPkgPtrList;
	}

	/**
	 * Method will retrieve the user's platform selection that has been
	 * previously set by the user.
	 * @return User's platform selection at the Source and Target location.
	 */

	public String getUserVCO() {

		return m_userVCO;
	}

	/**
	 * Returns the list of Valid VCOs.
	 *
	 * @return list of valid VCO's
	 */

	public ArrayList getValidVCO() {
		return m_validVCOList;
	}

	/**
	 * Returns the number of media elements of this release.
	 *
	 * @return number of media elements, 0 if there are none.
	 */

	public int getMediaCount() {
		if (m_mediaList != null) {
			return m_mediaList.size();
		}
		return 0;
	}

	/**
	 * Inner class used to store all GUI related information
	 * for release.
	 */

	public class GUIInfo {

		/**
		 * Gets the name of this release.
		 *
		 * @return the name of the release
		 */

		public String getReleaseName() {
			return m_name;
		}

		/**
		 * Get the release details.
		 *
		 * @param andOS Whether to use the OS name to return the products that
		 * are available under the release.
		 * @return StringBuffer for Release Details
		 */

		public StringBuffer getReleaseDetails(boolean andOS) {
			return toHTML(andOS);
		}

		/**
		 * Select this release.
		 *
		 * @param select true will select release for install, false will
		 * deselect the release and its selected products from the install.
		 */

		public void select(boolean select) {
			Product.GUIInfo[] info;
			// Deselecting the release also deselects the VCOs of each selected product. Selecting
			// it changes nothing below it.
			m_selected = select;
			if (m_selected == false) {
				info = getProductInfos();
				int i, len = (info != null) ? info.length : 0;
				if (len > 0) {
					for (i = 0; i < len; i++) {
						if (info[i].isSelected()) {
							info[i].selectProduct_VCO(select);
						}
					}
				}
			}
		}

		/**
		 * Checks if release is selected for install
		 */

		public boolean isSelected() {
			return m_selected;
		}

		/**
		 * Gets the validity
		 *
		 * @return the validity.
		 */

		public int getReleaseValidity() {
			return m_validity;
		}

		/**
		 * Method will load the source release content if the product
		 * list has not been loaded yet.
		 *
		 * @return True if source release content is successfully
		 * loaded;
		 * false otherwise.
		 */

		public boolean loadSrcProdsAndReleaseContent() {

			boolean result = true;
			if (m_productList == null) {
				result = h_loadReleaseContent(true);
			}
			// A failed load resets the product list to null so the next call tries again.
			if (!result) {
				m_productList = null;
			}
			return result;
		}

		/**
		 * Adds the valid VCOs of this release to the given set.
		 *
		 * @param param set of VCOs to update
		 * @return the updated set, or null if the release has no products
		 */

		public HashSet buildFilteredVCOList(HashSet param) {
			return h_buildFilteredVCOList(param);
		}

		/**
		 * Returns the user's default VCO if the release supports it.
		 *
		 * @return Native VCO of the user's machine, or null.
		 */

		public String hasNativeProduct() {
			return h_hasNativeProduct();
		}

		/**
		 * This method returns first valid VCO from the list of VCOs
		 * supported by the release.
		 */

		public String getFirstValidVCO() {
			return h_getFirstValidVCO();
		}

		/**
		 * This method builds a list of VCOs
		 * with which to load the packages. Only the VCO built for a product
		 * is used to get installable information for the current product.
		 *
		 * @return False if a critical error occurs, true otherwise.
		 */

		public boolean createVCOLoadList() {
			return h_createVCOLoadList();
		}

		/**
		 * Load all packages necessary for this release that are associated
		 * with this user's machine and products that are part of this of this
		 * release.
		 *
		 * @return False if loading the packages for metadata version 1
		 * failed, else true.
		 */

		public boolean loadPackagesIfOldMD() {

			if (m_metadataVersion.equals("1") ) {
				return h_loadPackages();
			} else {
				return true;
			}
		}

		/**
		 * Loads the target release content if the product list has not
		 * been loaded yet.
		 */

		public void loadTargetProducts() {

			if (m_productList == null) {
				// The product list is usually null on only the first
				// call.  Successive calls will have no affect.
				// Load product structure.
				boolean result = h_loadReleaseContent(false);
				if (!result) {
					return ;
				}
			}
		}

		/**
		 * Loads all target product packages unless the metadata
		 * version is 3.
		 */

		public void loadTargetPackages() {


			// Metadata version 3 skips the bulk target load.
			if (!m_metadataVersion.equals("3")) {
				h_loadAllTargetProductPackages();
			}
		}

		/**
		 * Get the Product Info.
		 *
		 * @return Product.GUIInfo objects.
		 */

		public Product.GUIInfo[] getProductInfos() {
			int listSize = 0;
			if (m_productList == null) {
				return null;
			}

			listSize = m_productList.size();
			if (listSize < 1) {
				return null;
			}

			Product.GUIInfo[] productInfo = new Product.GUIInfo[listSize];
			for (int i = 0; i < listSize; i++) {
				productInfo[i] = ((Product)m_productList.get(i)).getGUIInfo();
			}
			return productInfo;
		}

		/**
		 * Get the Category Info.
		 *
		 * @return Category.GUIInfo objects.
		 */

		public Category.GUIInfo[] getCategoryInfos() {

			if (m_categoryMap == null) {
				return null;
			}

			int listSize = m_categoryMap.size();
			if (listSize < 1) {
				return null;
			}

			Category.GUIInfo[] categoryInfo = new Category.GUIInfo[listSize];
			String tempKey;
			Enumeration tempEnum = m_categoryMap.keys();
			// The array size is taken before enumerating; the map must not change during the loop.
			for (int i = 0; i < listSize; i++) {
				tempKey = (String) tempEnum.nextElement();
				categoryInfo[i] = ((Category)m_categoryMap.get(tempKey)).getGUIInfo();
			}
			return categoryInfo;
		}
	}

	/**
	* This is a private class that will be used for storing
	* and retreiving EngPackages from
	* a table. For metadata version 3 and for repository type 1
	* the PackagePtrID is used as a key, otherwise
	* the package name.
	*/

	private class PackageTable {

		private Hashtable m_pkgTable = null;

		public PackageTable() {
			m_pkgTable = new Hashtable();
		}

		/**
		 * Key choice must match getPkg and removePkg: with metadata version "3" or repository type
		 * 1 the full PackagePtrID is the key, otherwise only the package name, so packages sharing
		 * a name but differing in root or VCO share one entry.
		 */
		public void putPkg(PackagePtr.PackagePtrID i, EngPackage v) {

			// For version 3, or for repository type 1, use the id.
			if (m_metadataVersion.equals("3") ||  (m_repoType == 1)) {
				m_pkgTable.put(i, v);
			}else{
				m_pkgTable.put(i.getName(), v);
			}
		}

		public EngPackage getPkg(PackagePtr.PackagePtrID id) {

			// For version 3, or for repository type 1, use the id.
			if (m_metadataVersion.equals("3") ||  (m_repoType == 1)) {
				return (EngPackage) m_pkgTable.get(id);
			}else{
				return (EngPackage) m_pkgTable.get(id.getName());
			}
		}

		public void removePkg(PackagePtr.PackagePtrID id) {

			// For version 3, or for repository type 1, use the id.
			if (m_metadataVersion.equals("3") ||  (m_repoType == 1)) {
				m_pkgTable.remove(id);
			}else{
				m_pkgTable.remove(id.getName());
			}
		}

		public int size() {
			return m_pkgTable.size();
		}

		public void clear() {
			m_pkgTable.clear();
		}

		public void clearAll() {
			Enumeration keys = m_pkgTable.keys();
			while (keys.hasMoreElements()) {
				m_pkgTable.remove(keys.nextElement());
			}
			clear();
		}

		public ArrayList getPkgList(boolean selectedOnly) {
			ArrayList pkgList = new ArrayList();
			Enumeration elements = m_pkgTable.elements();
			EngPackage tmp = null;
			while (elements.hasMoreElements()) {
				tmp = (EngPackage)elements.nextElement();
				if (tmp != null) {
					if (!selectedOnly) {
						pkgList.add(tmp);
					} else if (tmp.isSelected()) {
						pkgList.add(tmp);
					}
				}
			}
			return pkgList;
		}
		public Enumeration getPkgListEnumeration(){
			return m_pkgTable.elements();
		}
	}
}
