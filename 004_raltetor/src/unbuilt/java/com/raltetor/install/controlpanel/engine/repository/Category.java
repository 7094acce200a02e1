/*
 * Builds a tree of install categories. Each node keeps the names of its products and of its child
 * categories in insertion-ordered lists, plus name-keyed Hashtables for lookup.
 * Delimiter-separated paths given to addCategory and addProductToCategory are split at the first
 * delimiter and passed down one level at a time, creating missing nodes on the way. A static table
 * of display orders seeds each node's order when the node is created, so it must be filled before
 * that. The inner GUIInfo view sorts and queries nodes for the interface, while
 * loadSourceProducts, getProductList, print and freeResources walk the whole subtree recursively.
 */
package com.raltetor.install.controlpanel.engine.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

public class Category extends ReleaseItem
{
    /**
     * Anchor name written into toHTML output; TOPTAGREF holds the matching fragment reference, and
     * both are set in the static block.
     */
    public static String TOPTAG;
    public static String TOPTAGREF;
    private String m_catName;
    /**
     * -1 means no order was registered for this name; see getCategoryDisplayOrder.
     */
    private int m_displayOrder;
    /**
     * Maps category name to Integer order and is shared by all nodes. It stays null until the
     * first setCategoryDisplayOrder call, and while it is null GUIInfo.compareTo sorts by name
     * only.
     */
    public static Hashtable categoryDisplayOrder;
    
    public String getCatName() {
        return this.m_catName;
    }
    
    public void setCatName(final String catName) {
        this.m_catName = catName;
    }
    
    public void setDisplayOrder(final int order) {
        this.m_displayOrder = order;
    }
    
    public int getDisplayOrder() {
        return this.m_displayOrder;
    }
    
    /**
     * Registering a name again overwrites its order. Only nodes created afterwards pick up the
     * value, since addCategory reads it once at creation.
     */
    public static void setCategoryDisplayOrder(final String catName, final int order) {
        if (Category.categoryDisplayOrder == null) {
            Category.categoryDisplayOrder = new Hashtable();
        }
        Category.categoryDisplayOrder.put(catName, order);
    }
    
    /**
     * Unboxes the stored Integer; names never registered, or any call made before the table
     * exists, give -1.
     */
    public static int getCategoryDisplayOrder(final String catName) {
        if (Category.categoryDisplayOrder != null && Category.categoryDisplayOrder.containsKey(catName)) {
            return (Integer)Category.categoryDisplayOrder.get(catName);
        }
        return -1;
    }
    
    /**
     * Child category names in the order first added. This list is kept in step with m_categoryMap,
     * which maps the same names to their Category nodes, and both stay null until addCategory
     * first runs.
     */
    private ArrayList m_CategoryNames;
    /**
     * Product names in insertion order, with no duplicates; m_productMap maps the names to Product
     * objects. hasProducts can remove entries from the map without touching this list.
     */
    private ArrayList m_ProductNames;
    private Hashtable m_productMap;
    private Hashtable m_categoryMap;
    /**
     * Read and written only through GUIInfo.isSelected and select.
     */
    private boolean m_selected;
    private GUIInfo m_guiInfo;
    /**
     * Separator for category paths and for getFullPath; set by the constructor.
     */
    char delimiter;
    
    public GUIInfo getGUIInfo() {
        return this.m_guiInfo;
    }
    
    /**
     * Joins this name with the full path of each child in Hashtable enumeration order. With
     * delimiter '/', node A having child B (whose child is C) and child D gives "A/B/C/D" or
     * "A/D/B/C". A leaf returns its own name.
     */
    public String getFullPath() {
        String fullPath = this.getCatName();
        if (this.m_categoryMap != null) {
            final Enumeration enum1 = this.m_categoryMap.elements();
            while (enum1.hasMoreElements()) {
                final Category cat = (Category)enum1.nextElement();
                fullPath = fullPath + this.delimiter + cat.getFullPath();
            }
        }
        return fullPath;
    }
    
    /**
     * The category string is a delimiter-separated path relative to this node; a null category
     * means the product belongs directly here. A null product name is ignored, but a null Product
     * with a non-null name fails when it is put in the map.
     */
    public void addProductToCategory(final String productName, final String category, final Product p, final char delim) {
        if (productName == null) {
            return;
        }
        if (this.m_ProductNames == null) {
            this.m_ProductNames = new ArrayList();
        }
        if (this.m_productMap == null) {
            this.m_productMap = new Hashtable();
        }
        if (category == null) {
            if (this.m_ProductNames.indexOf(productName) < 0) {
                this.m_ProductNames.add(productName);
            }
            // Products are keyed by name, as in createProduct and selectProduct.
            this.m_productMap.put(productName, p);
        }
        else {
            // Creates every missing node along the path first, so the map lookups below always
            // find a child.
            this.addCategory(category, null, delim);
            if (category.indexOf(delim) < 0) {
                final Category cat = (Category)this.m_categoryMap.get(category);
                // Single segment: the child named by it receives the product directly.
                cat.addProductToCategory(productName, null, p, delim);
            }
            else {
                // Splits at the first delimiter: "Tools/Editors" with '/' gives "Tools" here and
                // "Editors" as the path passed down to that child.
                final String tempCat = category.substring(0, category.indexOf(delim));
                final String tempCategory = category.substring(category.indexOf(delim) + 1, category.length());
                final Category cat2 = (Category)this.m_categoryMap.get(tempCat);
                cat2.addProductToCategory(productName, tempCategory, p, delim);
            }
        }
    }
    
    /**
     * Returns the node itself for a single-segment path but the first-level child for a longer
     * one, so addCategory("A/B/C", d, '/') returns A while the description goes only to C. An
     * existing leaf keeps its old abstract, because desc is applied only when the node is new.
     */
    public Category addCategory(final String category, final String desc, final char delim) {
        if (this.m_CategoryNames == null) {
            this.m_CategoryNames = new ArrayList();
        }
        if (this.m_categoryMap == null) {
            this.m_categoryMap = new Hashtable();
        }
        Category cat = null;
        if (category.indexOf(delim) < 0) {
            if (this.m_CategoryNames.indexOf(category) < 0) {
                this.m_CategoryNames.add(category);
                cat = new Category(category, delim, this.getRelease());
                cat.setAbstract(desc);
                // The display order is read from the static table only here, at creation.
                cat.setDisplayOrder(getCategoryDisplayOrder(category));
                this.m_categoryMap.put(category, cat);
            }
            else {
                cat = (Category)this.m_categoryMap.get(category);
            }
            return cat;
        }
        final String tempCat = category.substring(0, category.indexOf(delim));
        Category cat2 = null;
        // Intermediate nodes created on the way get no description.
        if (this.m_CategoryNames.indexOf(tempCat) < 0) {
            this.m_CategoryNames.add(tempCat);
            cat2 = new Category(tempCat, delim, this.getRelease());
            cat2.setDisplayOrder(getCategoryDisplayOrder(tempCat));
            this.m_categoryMap.put(cat2.getCatName(), cat2);
        }
        else {
            cat2 = (Category)this.m_categoryMap.get(tempCat);
        }
        cat2.addCategory(category.substring(category.indexOf(delim) + 1, category.length()), desc, delim);
        return cat2;
    }
    
    /**
     * Returns the Product already mapped for the name, or creates one under this node's release
     * and maps it, so repeated calls never replace an entry.
     */
    private Product createProduct(final String productName) {
        if (this.m_productMap == null) {
            this.m_productMap = new Hashtable();
        }
        Product p = (Product)this.m_productMap.get(productName);
        if (p == null) {
            p = new Product(productName, this.getRelease());
            this.m_productMap.put(productName, p);
        }
        return p;
    }
    
    /**
     * Ensures a Product exists for every listed name; names already mapped by addProductToCategory
     * keep their Product.
     */
    private void h_createProductObjects() {
        if (this.m_ProductNames != null) {
            for (int size = this.m_ProductNames.size(), i = 0; i < size; ++i) {
                this.createProduct((String)this.m_ProductNames.get(i));
            }
        }
    }
    
    /**
     * Depth-first: this node's products come first, then each child in the order its name was
     * first added.
     */
    public void loadSourceProducts() {
        this.h_createProductObjects();
        if (this.m_CategoryNames != null) {
            for (int size = this.m_CategoryNames.size(), i = 0; i < size; ++i) {
                final Category cat = (Category)this.m_categoryMap.get(this.m_CategoryNames.get(i));
                cat.loadSourceProducts();
            }
        }
    }
    
    /**
     * The GUIInfo view is built last, once name, delimiter and release are set. Display order
     * starts at -1; addCategory overwrites it for child nodes.
     */
    public Category(final String newCategoryName, final char delim, final Release release) {
        this.m_catName = null;
        this.m_displayOrder = -1;
        this.m_CategoryNames = null;
        this.m_ProductNames = null;
        this.m_productMap = null;
        this.m_categoryMap = null;
        this.m_selected = false;
        this.m_guiInfo = null;
        this.setCatName(newCategoryName);
        this.setDelimiter(delim);
        this.setRelease(release);
        this.m_guiInfo = new GUIInfo();
    }
    
    public char getDelimiter() {
        return this.delimiter;
    }
    
    public void setDelimiter(final char delis) {
        this.delimiter = delis;
    }
    
    /**
     * Child categories are freed recursively before being dropped, while products are only
     * unmapped. Names, release name and abstract are cleared, so the node must not be compared
     * afterwards, as equals dereferences the name.
     */
    @Override
    public void freeResources() {
        this.removeMsgListeners();
        if (this.m_productMap != null) {
            final Enumeration enum1 = this.m_productMap.keys();
            while (enum1.hasMoreElements()) {
                final Object element = enum1.nextElement();
                this.m_productMap.remove(element);
            }
            this.m_productMap = null;
        }
        if (this.m_ProductNames != null) {
            this.m_ProductNames.clear();
            this.m_ProductNames = null;
        }
        if (this.m_categoryMap != null) {
            final Enumeration enum2 = this.m_categoryMap.keys();
            while (enum2.hasMoreElements()) {
                final Object element2 = enum2.nextElement();
                ((Category)this.m_categoryMap.get(element2)).freeResources();
                this.m_categoryMap.remove(element2);
            }
            this.m_categoryMap = null;
        }
        if (this.m_CategoryNames != null) {
            this.m_CategoryNames.clear();
            this.m_CategoryNames = null;
        }
        this.setReleaseName(null);
        this.setCatName(null);
        this.setAbstract(null);
    }
    
    @Override
    public String toString() {
        return "Category: " + this.getCatName() + " with delimiter" + this.getDelimiter() + ", from Release: " + this.getReleaseName();
    }
    
    /**
     * Builds an HTML page in three parts: the name after an anchor named TOPTAG, the trimmed
     * abstract (or a fallback for a null or blank one), then each name list sorted
     * case-insensitively. Sorting works on array copies, so the stored insertion order is
     * unchanged. A list section appears once its list exists, even when the list is empty.
     */
    public StringBuffer toHTML() {
        final StringBuffer results = new StringBuffer();
        results.append("<html><body>");
        results.append("<font color=\"#666699\"><strong>Category Name: </strong></font><a name=\"");
        results.append(com.raltetor.install.controlpanel.engine.repository.Category.TOPTAG);
        results.append("\"></a>");
        if (this.getCatName() != null) {
            results.append(this.getCatName());
        }
        results.append("<br><font color=\"#666699\"><strong>Description:</strong></font><blockquote>");
        if (this.getAbstract() != null && this.getAbstract().trim().length() > 0) {
            results.append(this.getAbstract().trim());
        }
        else {
            results.append("No description available.");
        }
        results.append("</blockquote>");
        if (this.m_ProductNames != null) {
            results.append("<br><font color=\"#666699\"><strong>Products in this Category: </strong></font>");
            results.append("<pre>");
            final Object[] listObj = this.m_ProductNames.toArray();
            Arrays.sort(listObj, new Comparator() {
                @Override
                public int compare(final Object o1, final Object o2) {
                    return ((String)o1).compareToIgnoreCase((String)o2);
                }
            });
            for (int j = 0; j < listObj.length; ++j) {
                results.append("     ");
                results.append(listObj[j]);
                results.append("\n");
            }
            results.append("</pre></p></li>");
        }
        if (this.m_CategoryNames != null) {
            results.append("<br><font color=\"#666699\"><strong>Categories in this Category: </strong></font>");
            results.append("<pre>");
            final Object[] listObj = this.m_CategoryNames.toArray();
            Arrays.sort(listObj, new Comparator() {
                @Override
                public int compare(final Object o1, final Object o2) {
                    return ((String)o1).compareToIgnoreCase((String)o2);
                }
            });
            for (int j = 0; j < listObj.length; ++j) {
                results.append("     ");
                results.append(listObj[j]);
                results.append("\n");
            }
            results.append("</pre></p></li>");
        }
        return results;
    }
    
    private void setSelected(final boolean sel) {
        this.m_selected = sel;
    }
    
    /**
     * Prints depth-first: each child name is printed, followed by that child's whole subtree.
     */
    public void print() {
        System.out.println("Printing Category  " + this.getCatName());
        System.out.println("Products: \n");
        if (this.m_ProductNames != null) {
            for (int i = 0; i < this.m_ProductNames.size(); ++i) {
                System.out.println(this.m_ProductNames.get(i));
            }
        }
        System.out.println("Categories: \n");
        if (this.m_CategoryNames != null) {
            for (int i = 0; i < this.m_CategoryNames.size(); ++i) {
                System.out.println(this.m_CategoryNames.get(i));
                final Category cat = (Category)this.m_categoryMap.get(this.m_CategoryNames.get(i));
                cat.print();
            }
        }
    }
    
    /**
     * Only products mapped on this node are reached; an unknown name does nothing.
     */
    public void selectProduct(final String name, final boolean sel) {
        if (this.m_productMap != null) {
            final Product prod = (Product)this.m_productMap.get(name);
            if (prod != null) {
                prod.getGUIInfo().selectProduct_VCO(sel);
            }
        }
    }
    
    /**
     * Has no body here; freeResources calls it first.
     */
    public void removeMsgListeners() {
    }
    
    /**
     * Two nodes are equal when their names and their releases' names match, so the same path under
     * two releases differs. Both names must be non-null.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Category)) {
            return false;
        }
        final Category anotm = (Category)obj;
        return this.getCatName().equals(anotm.getCatName()) && this.getRelease().getName().equals(anotm.getRelease().getName());
    }
    
    /**
     * Collects the products of the whole subtree, this node's first, leaving out those whose
     * appearsUnderRelease is true. Order within each map follows Hashtable enumeration, and a new
     * list is built on every call.
     */
    public ArrayList getProductList() {
        final ArrayList allProducts = new ArrayList();
        if (this.m_productMap != null) {
            final Enumeration enum1 = this.m_productMap.elements();
            while (enum1.hasMoreElements()) {
                final Product prod = (Product)enum1.nextElement();
                if (!prod.appearsUnderRelease()) {
                    allProducts.add(prod);
                }
            }
        }
        if (this.m_categoryMap != null) {
            final Enumeration enumc = this.m_categoryMap.elements();
            while (enumc.hasMoreElements()) {
                final Category cat = (Category)enumc.nextElement();
                allProducts.addAll(cat.getProductList());
            }
        }
        return allProducts;
    }
    
    static {
        com.raltetor.install.controlpanel.engine.repository.Category.TOPTAG = "TOP";
        com.raltetor.install.controlpanel.engine.repository.Category.TOPTAGREF = "#TOP";
        // Starting null makes lookups return -1 and makes compareTo sort by name until some order
        // is registered.
        com.raltetor.install.controlpanel.engine.repository.Category.categoryDisplayOrder = null;
    }
    
    /**
     * A view over the enclosing Category with no state of its own: every call reads or changes the
     * outer node directly. compareTo orders nodes by display order and then by name.
     */
    public class GUIInfo implements Comparable
    {
        @Override
        public String toString() {
            return Category.this.getCatName();
        }
        
        public String getCategoryName() {
            return Category.this.getCatName();
        }
        
        public Release getRelease() {
            return Category.this.getRelease();
        }
        
        public int getCategoryDisplayOrder() {
            return Category.this.getDisplayOrder();
        }
        
        public StringBuffer getCategoryDetails() {
            return Category.this.toHTML();
        }
        
        /**
         * Returns null rather than an empty array when there are no products.
         */
        public Product.GUIInfo[] getProductInfos() {
            if (Category.this.m_productMap == null) {
                return null;
            }
            // The array is sized from the map before walking its values.
            final int size = Category.this.m_productMap.size();
            if (size < 1) {
                return null;
            }
            final Product.GUIInfo[] infos = new Product.GUIInfo[size];
            final Enumeration enum1 = Category.this.m_productMap.elements();
            for (int i = 0; i < size; ++i) {
                infos[i] = ((Product)enum1.nextElement()).getGUIInfo();
            }
            return infos;
        }
        
        /**
         * Order follows the map's key enumeration, not the insertion order of m_CategoryNames;
         * returns null when there are no children.
         */
        public GUIInfo[] getCategoryInfos() {
            if (Category.this.m_categoryMap == null) {
                return null;
            }
            final int size = Category.this.m_categoryMap.size();
            if (size < 1) {
                return null;
            }
            final GUIInfo[] infos = new GUIInfo[size];
            final Enumeration enum1 = Category.this.m_categoryMap.keys();
            for (int i = 0; i < size; ++i) {
                final String catName = (String)enum1.nextElement();
                infos[i] = ((Category)Category.this.m_categoryMap.get(catName)).getGUIInfo();
            }
            return infos;
        }
        
        public boolean isSelected() {
            return Category.this.m_selected;
        }
        
        public void select(final boolean sel) {
            Category.this.setSelected(sel);
        }
        
        /**
         * When the static table exists, the higher display order sorts first: orders 5 and 2 give
         * -1, placing the 5 first. Equal orders, or no table at all, fall back to a
         * case-insensitive compare of the names. The argument must be a GUIInfo.
         */
        @Override
        public int compareTo(final Object o1) {
            int val = 0;
            if (Category.categoryDisplayOrder != null) {
                final GUIInfo category2 = (GUIInfo)o1;
                if (this.getCategoryDisplayOrder() == category2.getCategoryDisplayOrder()) {
                    val = 0;
                }
                else if (this.getCategoryDisplayOrder() > category2.getCategoryDisplayOrder()) {
                    val = -1;
                }
                else {
                    val = 1;
                }
            }
            return (val == 0) ? this.toString().compareToIgnoreCase(o1.toString()) : val;
        }
        
        /**
         * For a node with products, each product that has a VCO match but lacks some package for
         * its selected VCO is counted and removed from the map. The result is true unless every
         * product was removed or none matched a VCO. For example, 3 matching products with 1
         * removed gives 1 != 3, so true. Child categories are checked only when the map is null or
         * empty; the first child that has products returns true, and those calls prune their own
         * maps too.
         */
        public boolean hasProducts() {
            boolean result = false;
            int numProdstoDis = 0;
            int totalProds = 0;
            boolean hasCompatbileProds = false;
            if (Category.this.m_productMap != null && Category.this.m_productMap.size() > 0) {
                totalProds = Category.this.m_productMap.size();
                final Enumeration enum1 = Category.this.m_productMap.elements();
                while (enum1.hasMoreElements()) {
                    final Product prod = (Product)enum1.nextElement();
                    if (prod.getGUIInfo().productExistsForVCO()) {
                        hasCompatbileProds = true;
                        // products missing packages for their selected VCO are dropped from this category
                        if (!prod.getGUIInfo().checkForAllPkgsPerVCO(prod.getSelectedVco())) {
                            ++numProdstoDis;
                            Category.this.m_productMap.values().remove(prod);
                        }
                    }
                }
                if (numProdstoDis == totalProds) {
                    result = false;
                }
                else {
                    result = true;
                }
                // Having no product with a VCO match overrides the count test.
                if (!hasCompatbileProds) {
                    result = false;
                }
            }
            else if (Category.this.m_categoryMap != null) {
                final Enumeration enumc = Category.this.m_categoryMap.elements();
                while (enumc.hasMoreElements()) {
                    result = ((Category)enumc.nextElement()).getGUIInfo().hasProducts();
                    if (result) {
                        result = true;
                        break;
                    }
                }
            }
            return result;
        }
    }
}
