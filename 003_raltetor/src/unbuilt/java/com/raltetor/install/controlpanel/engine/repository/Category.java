package com.raltetor.install.controlpanel.engine.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Represents a category within repository.
 * Also contains inner class for iGUI information.  
 * All UI-related data should reside in the GUIInfo class.
 * @see Category.GUIInfo
 */

public class Category extends ReleaseItem {

 private String m_catName = null;

 /**
  * Sets the category name
  * @param categoryName
  */
 public void setCatName(String categoryName) { m_catName = categoryName; }

 /**
  * Returns the category name
  */
 public String getCatName() { return m_catName; }

 /**
  * Inner class, so every GUIInfo reads the maps and the selected flag of the Category that created
  * it.
  */
 public class GUIInfo implements Comparable {

  public String toString() { return getCatName(); }
  public String getCategoryName() { return getCatName(); }
  public Release getRelease(){ return Category.this.getRelease(); };
  public StringBuffer getCategoryDetails(){ return toHTML(); };

  public Product.GUIInfo[] getProductInfos() {
   // Returns null, not an empty array, when there are no products; callers must check for null.
   if (null == m_productMap) return null;
   int productCount = m_productMap.size();
   if (productCount < 1) return null;
   Product.GUIInfo[] productInfos = new Product.GUIInfo[productCount];
   Enumeration enumeration = m_productMap.keys();
   // Products come in Hashtable key order, which is not insertion order and not sorted.
   for (int i = 0; i < productCount; i++) {
     String key = (String)enumeration.nextElement();
     productInfos[i] = ((Product)m_productMap.get(key)).getGUIInfo();
   }
   return productInfos;
  }

  public GUIInfo[] getCategoryInfos() {
   if (null == m_categoryMap) return null;
   int categoryCount = m_categoryMap.size();
   if (categoryCount < 1) return null;
   Category.GUIInfo[] categoryInfos = new Category.GUIInfo[categoryCount];
   Enumeration enumeration = m_categoryMap.keys();
   for (int i = 0; i < categoryCount; i++) {
     String key = (String)enumeration.nextElement();
     categoryInfos[i] = ((Category)m_categoryMap.get(key)).getGUIInfo();
   }
   return categoryInfos;
  }

  public boolean isSelected(){ return m_selected; }
  public void select(boolean newValue){ setSelected(newValue); }

  public int compareTo(Object obj) {
   // Compares by display name only, ignoring case. Passing a null argument throws.
   return toString().compareToIgnoreCase(obj.toString());
  }

  public boolean hasProducts() {
  /* Check each product in the selected category to see if all packages
     * that are included in the product, can be found in this category.
     * Products that fail the check are removed from this category.
     */
   boolean rtnval = false; // are there any packages under the product
   int numFailedProducts = 0; 
   int prodCount = 0;
   int vcoProdCount = 0;
   boolean anyProductFound = false;

   // With no products of its own, the category counts as having products if any subcategory does;
   // the search stops at the first subcategory that answers true.
   if (  (m_productMap == null)    || //no items in products map
         (m_productMap.size() <= 0)   
      ) 
   {
    if (m_categoryMap != null){
     Enumeration enumeration = m_categoryMap.elements();
     while (enumeration.hasMoreElements()){
      rtnval = ((Category)enumeration.nextElement()).getGUIInfo().hasProducts();
      if (rtnval){
       break;
      }
     }//while
    }//if
   } else {
    prodCount = m_productMap.size();
    //contains some items
    Enumeration enumeration = m_productMap.elements();
    while (enumeration.hasMoreElements()){
     Product product = (Product)enumeration.nextElement();
     // first check if any product falls under current VCO designation
     if (product.getGUIInfo().productExistsForVCO() ){
      vcoProdCount++;
      // if found at least one match, then it's not a no-product category
      anyProductFound = true; 
      // check if all packages for the product (for current vco as well) 
      // are found in current category
      if ( ! product.getGUIInfo().checkForAllPkgsPerVCO(product.getSelectedVco())){
       // one of the packages in the product does not appear, so the product
       // cannot be included, so eliminate!
       numFailedProducts++;
       // The failing product is removed from the map while its elements enumeration is still in
       // use. The comparison below uses the count of VCO-matching products, which removal does
       // not change.
       m_productMap.remove(product.getProductTraits().getName());
      }
     }
    }//while
    // A category whose every product failed reports false, even when some of them matched the
    // current VCO. A category where no product matched the VCO also stays false.
    if (numFailedProducts == vcoProdCount){
     rtnval = false;
    }else if (anyProductFound){
     rtnval = true;
    }
   }// else 
   return rtnval;
  }//[has Products?]

 }//GUIInfo
 
 private GUIInfo m_guiInfo = null;	
 /** Content related to GUI development goes in here */
 public GUIInfo getGUIInfo() { return m_guiInfo; }
 
 private ArrayList m_CategoryNames = null; 
 private ArrayList m_ProductNames = null; //List of Product names (to crete Products)
 private Hashtable m_productMap = null;
 private Hashtable m_categoryMap = null;
 private boolean m_selected = false;

 char delimiter;//used to seperate categories

 /**
  * Returns the fully qualified name of the category+subcategory
  */
 public String getFullPath() {
  // Every subcategory path is appended in turn, so a category with children a and b gives
  // "root/a/b" (with '/' as the delimiter), which is not one path.
  String fullPath = getCatName();
  Category cat = null;
  if (m_categoryMap != null) {
   Enumeration enumeration = m_categoryMap.elements();
   while (enumeration.hasMoreElements()) {
    cat = (Category)enumeration.nextElement();
    fullPath += delimiter + cat.getFullPath();
   }
  }
  return fullPath;
 }

 /*
  * Adds a product to the appropriate category address.
  * - uses cat. delimiter
  */
 public void addProductToCategory (String prodname, 
                                  String categoryPath, 
                                  Product productObj) {
  if (prodname == null )
   return;
	
  if (m_ProductNames == null)
   m_ProductNames = new ArrayList();
  if (m_productMap == null)
   m_productMap = new Hashtable();
		
  // A null path puts the product here. Otherwise the first path segment chooses the child category
  // and the rest of the path is passed down until none is left.
  if (categoryPath == null) {
   if (m_ProductNames.indexOf(prodname) < 0)
    m_ProductNames.add(prodname);

   m_productMap.put(prodname, productObj); 
  } 
  else {
   Category catObj = null;
   // The full path is created before descent, so the map lookups below always find the child.
   addCategory(categoryPath, null);/* creates path if neccessary */
   if (categoryPath.indexOf(delimiter) < 0) {
    catObj = (Category)m_categoryMap.get(categoryPath);
    catObj.addProductToCategory(prodname, null, productObj);
   }else {
    String currentCat = categoryPath.substring(0, categoryPath.indexOf(delimiter));
    String nextCat = categoryPath.substring(categoryPath.indexOf(delimiter)+1, categoryPath.length());
    catObj = (Category)m_categoryMap.get(currentCat);
    catObj.addProductToCategory(prodname, nextCat, productObj );
   }//else
  }
 }


 /**
  * Adds a category to the appropriate category address.
  * - uses cat. delimiter
  * @param categoryPath
  * @return Category newly created category
  */
 public Category addCategory(String categoryPath, String cat_abstract) {
  if (m_CategoryNames == null)
   m_CategoryNames = new ArrayList();
  if (m_categoryMap == null) 
   m_categoryMap = new Hashtable();

  Category catObj = null;

  // Base case: the path has no delimiter, so it names a direct child. An existing child is reused
  // and its abstract is left unchanged.
  if (categoryPath.indexOf(delimiter) < 0) {
   // base case
   if (m_CategoryNames.indexOf(categoryPath) < 0) {
    m_CategoryNames.add(categoryPath);
    catObj = new Category(categoryPath, delimiter, getRelease());
    catObj.setAbstract(cat_abstract);
    m_categoryMap.put(categoryPath, catObj); 
   } else
    catObj = (Category)m_categoryMap.get(categoryPath);

  }else {
   String currentCat = categoryPath.substring(0, categoryPath.indexOf(delimiter));
   // The abstract is applied only at the last segment; intermediate categories created here get
   // none.
   if (m_CategoryNames.indexOf(currentCat) < 0) {
    m_CategoryNames.add(currentCat);
    catObj = new Category(currentCat, delimiter, getRelease());
    m_categoryMap.put(catObj.getCatName(), catObj);
   } else
    catObj = (Category)m_categoryMap.get(currentCat);
    catObj.addCategory(
     categoryPath.substring(categoryPath.indexOf(delimiter)+1, categoryPath.length()), 
     cat_abstract);
  }//else
  // The returned object is the direct child for the first segment, not the deepest category of the
  // path.
  return catObj;
 }

 /**
  * @param name
  * @return product object
  */
 private Product createProduct(String prod_name) {
  if (m_productMap == null)
   m_productMap = new Hashtable();
    
  Product prod = null;
  // Reuses an existing Product, so repeated names create only one object.
  if (m_productMap.get(prod_name) == null) {
   prod = new Product(prod_name, getRelease());
   m_productMap.put(prod_name, prod);
  } else {
   prod = (Product)m_productMap.get(prod_name);
  }
  
  return prod;
 }

 /**
  * Create an object for each product name
  */
 private void h_createProductObjects() {	
  if (m_ProductNames == null)
   return;
  for (int x=0; x < m_ProductNames.size(); x++) {
   createProduct((String)m_ProductNames.get(x));		
  }
 }

 /**
  * Creates Product objects for the names held here, then does the same for each child category,
  * depth first.
  */
 public void loadSourceProducts() {
  h_createProductObjects();
  if (m_CategoryNames == null)
   return;
  for (int x=0; x < m_CategoryNames.size(); x++) {
   Category catTmp = (Category)m_categoryMap.get(m_CategoryNames.get(x));
   catTmp.loadSourceProducts();
  }
 }
	

 /**
  * The delimiter and release are given to every child created through addCategory, so the whole
  * tree shares them.
  */
 public Category(String catname, char delim, Release vcr) {
  setCatName(catname);
  setDelimiter(delim);
  setRelease(vcr);
  m_guiInfo = new Category.GUIInfo();
 }

 /**
  * Returns the delimiter character used within VCR
  * @return delimiter to seperate categories
  */
 public char getDelimiter() {
  return delimiter;
 }

 /**
  * Sets the delimiter character used within VCR
  * - This variable is passed down the tree of categories
  * @param string
  */
 public void setDelimiter(char string) {
  delimiter = string;
 }

 /**
  * Releases child objects and clears the strings of this category.
  */
 public void freeResources() {
  removeMsgListeners();
 	
  // Keys are removed while the map is enumerated; Hashtable enumerations are not fail-fast, so
  // this does not throw.
  if (m_productMap != null) {
   Object obj = null;
   Enumeration enumeration = m_productMap.keys();
   while (enumeration.hasMoreElements()) {
    obj = enumeration.nextElement();
    m_productMap.remove(obj);
   }
   m_productMap = null;
  }
 	
  if (m_ProductNames != null) {
   m_ProductNames.clear();
   m_ProductNames = null;
  }
 	
  if (m_categoryMap != null) {
   Enumeration enumeration = m_categoryMap.keys();
   Object obj = null;
   Category tmpCat = null;
   while (enumeration.hasMoreElements()) {
    obj = enumeration.nextElement();
    tmpCat = (Category)m_categoryMap.get(obj);
    // Children are freed recursively before they are dropped from the map.
    tmpCat.freeResources();
    m_categoryMap.remove(obj);
   }	
   m_categoryMap = null;
  }
 	
  if (m_CategoryNames != null) {
   m_CategoryNames.clear();
   m_CategoryNames = null;
  }
	
  //Clear strings
  setReleaseName(null);
  setCatName(null);
  setAbstract(null);
 }

 public String toString() {
  return "Category: "+ getCatName() +" with delimiter"+ getDelimiter() + ", from Release: "+ getReleaseName();
 }

 public static String TOPTAG = "TOP";
 public static String TOPTAGREF = "#TOP";
	
 public StringBuffer toHTML() {
  StringBuffer sb = new StringBuffer();
  sb.append("<html><body>");
  sb.append("<font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Path: </strong></font>");
  sb.append("<a name=\"");
  sb.append(TOPTAG);
  sb.append("\"></a>");
  if (getCatName() != null) {
   sb.append("<font face=\"Lucida Sans Regular\">");
   sb.append(getCatName());
   sb.append("</font>");
  }
  sb.append("<br><font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Description:</strong></font><blockquote>");
  if (getAbstract() != null && 
      getAbstract().trim().length() > 0) {
   sb.append("<font face=\"Lucida Sans Regular\">");
   sb.append(getAbstract().trim());
   sb.append("</font>");
  }
  else {
   sb.append("<font face=\"Lucida Sans Regular\">");
   sb.append("No description available.");
   sb.append("</font>");
  }
  sb.append("</blockquote>");
		
  if (m_ProductNames != null) {
   sb.append("<br><font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Products in this Category: </strong></font>");
   sb.append("<pre>");
   Object[] list = m_ProductNames.toArray();
   // Names are sorted case-insensitively for display only; the stored list keeps its order.
   Arrays.sort(list, new Comparator() {
       public int compare(Object o1, Object o2) {
        return ((String)o1).compareToIgnoreCase((String)o2);
       }
      });				
				
   for(int x=0; x < list.length; x++) {
    sb.append("<font face=\"Lucida Sans Regular\">");
    sb.append("     ");
    sb.append(list[x]);
    sb.append("</font>");
    sb.append("\n");
   }//for
   sb.append("</pre></p></li>");
  }//if
   
  if (m_CategoryNames != null) {
   sb.append("<br><font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>Categories in this Category: </strong></font>");
   sb.append("<pre>");
   Object[] list = m_CategoryNames.toArray();
   Arrays.sort(list, new Comparator() {
       public int compare(Object o1, Object o2) {
        return ((String)o1).compareToIgnoreCase((String)o2);
       }
      });
		
   for(int x=0; x < list.length; x++) {
    sb.append("<font face=\"Lucida Sans Regular\">");
    sb.append("     ");
    sb.append(list[x]);
    sb.append("</font>");
    sb.append("\n");
   }//for
   sb.append("</pre></p></li>");
  }
  return sb;		
 }

 

 private void setSelected(boolean sel) {
  m_selected = sel;
 }

 /**
  * Prints object to screen
  * - Only for debug, not normal use
  */
 public void print() {
  System.out.println("Printing Category  "+ getCatName());
  System.out.println("Products: \n");
  if (m_ProductNames != null) {
   for(int j=0; j < m_ProductNames.size(); j++) {
    System.out.println(m_ProductNames.get(j));
   }
  }
  System.out.println("Categories: \n");

  if (m_CategoryNames != null) {
   for (int x=0; x < m_CategoryNames.size(); x++) {
    System.out.println(m_CategoryNames.get(x));
    Category catTmp = (Category)m_categoryMap.get(m_CategoryNames.get(x));
    catTmp.print();
   }
  }
 }

	
 /**
  * Product is selected for template creation from the content tree
  * @param productname
  * @param selectedVal
  */
 public void selectProduct(String productname, boolean selectedVal) {
  if (m_productMap == null)
   return;

  Product productObj = (Product)m_productMap.get(productname);

  if (productObj == null)
   return;

  productObj.getGUIInfo().selectProduct_VCO(selectedVal);

 }
	
  
 public void removeMsgListeners() {
 }

 public boolean equals(Object obj) {
  if (obj == this) return true;
  if (!(obj instanceof Category)) return false;
  Category catobj = (Category) obj;
  // Equality uses the category name and the release name. hashCode is not overridden, so equal
  // categories may not match in hash collections.
  return getCatName().equals(catobj.getCatName()) && 
  getRelease().getName().equals(catobj.getRelease().getName());	
 	
 }


 /**
  * Returns a list of product objects from this category and its subcategories.
  * @return list of product objects.
  */
 public ArrayList getProductList() {
  ArrayList prodList = new ArrayList();
  
  if (m_productMap != null){
   Enumeration enumeration = m_productMap.elements();
   while (enumeration.hasMoreElements()){
    Product productObj = (Product)enumeration.nextElement();
    // Only products for which appearsUnderRelease() is false are collected, from this level and
    // from every subcategory.
    if (! productObj.appearsUnderRelease())
     prodList.add(productObj);
   }//while
  }
  if (m_categoryMap != null){
   Enumeration enumeration = m_categoryMap.elements();
   while (enumeration.hasMoreElements()){
    Category categoryObj = (Category)enumeration.nextElement();
    prodList.addAll(categoryObj.getProductList());
   }//while 
  }
  return prodList;
 }//getProductList

}// [class]
