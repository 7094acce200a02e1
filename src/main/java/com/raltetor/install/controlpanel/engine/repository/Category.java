package com.raltetor.install.controlpanel.engine.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A category of a release, holding products and sub-categories.
 * 
 */
public class Category extends ReleaseItem{

    private String				m_catName;
    char 						delimiter;
    public static String TOPTAG = "TOP", TOPTAGREF = "#" + TOPTAG;

    public String getCatName() {
		return m_catName;
	}

	public void setCatName(String catName) {
		m_catName = catName;
	}

	private ArrayList			m_CategoryNames;
    private ArrayList			m_ProductNames;
    
    private Hashtable			m_productMap;
    private Hashtable			m_categoryMap;
    private boolean 			m_selected;


    
    /**
     * Sorts and prints by category name; compareTo compares the toString of both sides ignoring
     * case, so any object whose toString matches compares as equal.
     */
    public class GUIInfo implements Comparable{

	public String toString(){
		return getCatName();
	}
    	
    public String getCategoryName(){
    	return getCatName();
    }
    public Release getRelease() {
        return Category.this.getRelease();
    }

    	public StringBuffer getCategoryDetails(){
    		return toHTML();
    	}
    	
    	/**
    	 * Returns null, not an empty array, when the map is missing or empty. The order follows
    	 * the Hashtable's key enumeration, not insertion order.
    	 */
    	public Product.GUIInfo[] getProductInfos(){
    		if(m_productMap == null) 
    			return null;
    		int numProducts = m_productMap.size() ;
    		if(numProducts < 1) return null;
    		Product.GUIInfo r[] = new Product.GUIInfo[numProducts];
    		Enumeration thisEnum = m_productMap.keys();
    		for(int i = 0; i < numProducts; ++i){
    			String key = (String)thisEnum.nextElement();
    			r[i] = ((Product)m_productMap.get(key)).getGUIInfo();
    		}
    		return r;
    		
    	}
    	public GUIInfo[] getCategoryInfos(){
    		if(m_categoryMap == null) 
    			return null;
    		int numCats = m_categoryMap.size() ;
    		if(numCats < 1) return null;
    		GUIInfo r[] = new GUIInfo[numCats];
    		Enumeration thisEnum = m_categoryMap.keys();
    		for(int i = 0; i < numCats; ++i){
    			String key = (String)thisEnum.nextElement();
    			r[i] = ((Category)m_categoryMap.get(key)).getGUIInfo();
    		}
    		return r;
    	}
    	
    	public boolean isSelected(){
    		return m_selected;
    	
    	}
    	public void select(boolean newVal){
    		setSelected(newVal);
        }
    	
    	public int compareTo(Object o){
    		return this.toString().compareToIgnoreCase( o.toString() );
    	}
    
    	
    	/**
    	 * As a side effect, products whose selected VCO lacks some of their packages are removed
    	 * from this category's product map, so the check alters the category it inspects.
    	 */
    	public boolean hasProducts() {
    		int amtSuppressed = 0;
    		boolean hasProducts = false;
    		int size = 0;
    		int vcoSize = 0;
    		boolean hasVCOProducts = false;
    		
    		// First we check if the product map is valid and has items
    		if ( ((m_productMap == null) || (m_productMap.size() <= 0)) == false ) {
    			size = m_productMap.size();
        		Enumeration e = m_productMap.elements();
        		while (e.hasMoreElements()) {
        			Product p = (Product)e.nextElement();
        			
        			if( p.getGUIInfo().productExistsForVCO() ) {
        				hasVCOProducts = true;
        				vcoSize++;
        				if( p.getGUIInfo().checkForAllPkgsPerVCO(p.getSelectedVco())==false) {
            				amtSuppressed++;
            				// Removing from the Hashtable while walking its elements enumeration;
            				// the count of removals is compared against the count of products
            				// for the VCO.
            				m_productMap.remove(p.getProductTraits().getName());
            			}
        			}

        			
        		}
        		// Every product for the VCO was dropped, so nothing is left to show.
        		if (amtSuppressed == vcoSize)
        			return false;
        		
        		// A category without any products for the VCO has no products to show
				if( hasVCOProducts == false )
					return false;
				else
					return hasVCOProducts;
    		}
    		// If the map IS invalid, we have to check if any child categories have products
    		else if ( ((m_categoryMap == null) || (m_categoryMap.size() <= 0)) == false ) {
    			Enumeration e = m_categoryMap.elements();
        		
    			while ( e.hasMoreElements() ) {
        			Category c = (Category)e.nextElement();
        			hasProducts = c.getGUIInfo().hasProducts();
        			if ( hasProducts )
        				return true;
        		}
    		}
    		
    		return hasProducts;
    	}
    }

    private GUIInfo m_guiInfo;

    public GUIInfo getGUIInfo(){
    	return m_guiInfo;
    }
    
    /**
     * Joins this name with the full path of every child, in Hashtable order, using the delimiter.
     * With children "b" and "c" under "a" and '/', the result might be "a/b/c".
     */
    public String getFullPath(){
    Enumeration e;
        String res = getCatName();
    	
    	if(m_categoryMap != null){
    		e = m_categoryMap.elements();
    		while(e.hasMoreElements()){
	    		Category c = (Category)e.nextElement();
	    		res += delimiter + c.getFullPath();
    		}
    	}
    	
    	
    	return res;
    	
    }
    
/**
 * Add a product to this category or to one of its sub-categories.
 * 
 * @param product_name name of product to be added
 * @param cat_name name of category
 * @param the_product Product class to be referenced
 * @param delimiter delimiter char
 * @see com.raltetor.install.controlpanel.engine.repository.Category
 */
    public void addProductToCategory(
        String product_name, String cat_name, 
        Product the_product, char delimiter) {
        // A null product name is ignored. A null category name means the product belongs to this
        // category itself.
        if (product_name == null) return;
        if (m_ProductNames == null) m_ProductNames = new ArrayList();
        if (m_productMap == null) m_productMap = new Hashtable();
        if (cat_name == null) {
            if (m_ProductNames.indexOf(product_name) < 0)
                m_ProductNames.add(product_name);
            m_productMap.put(product_name, the_product);
        } else {
            // Makes sure the whole category path exists before descending, so the lookups below
            // never get null.
            addCategory(cat_name, null, delimiter);
            if (cat_name.indexOf(delimiter) < 0) {
                ((Category)m_categoryMap.get(cat_name)).addProductToCategory(
                    product_name, null, the_product, delimiter);
            } else {
                // Splits off the first path element: "A/B/C" gives "A" and passes "B/C" down to
                // that child.
                String tmpcat = cat_name.substring(0, 
                    cat_name.indexOf(delimiter));
                String tmp2 = cat_name.substring(
                    cat_name.indexOf(delimiter)+1, cat_name.length());
                ((Category)m_categoryMap.get(tmpcat)).addProductToCategory(
                    product_name, tmp2, the_product, delimiter);
            }
        }
    }

/**
 * Add a new category, creating the categories along its path as needed.
 * 
 * @param cat_name category path
 * @param cat_Desc category description
 * @param delimiter path separator
 * @see com.raltetor.install.controlpanel.engine.repository.Category
 */
public Category addCategory(String cat_name, String cat_Desc, char delimiter) {
    if (m_CategoryNames == null) m_CategoryNames = new ArrayList();
    if (m_categoryMap == null) m_categoryMap = new Hashtable();
    Category c = null;
    if (cat_name.indexOf(delimiter) < 0) {
        if (m_CategoryNames.indexOf(cat_name) < 0) {
            // Category doesn't already exist....
            m_CategoryNames.add(cat_name);
            // Children share this category's release and delimiter.
            c = new Category(cat_name, delimiter,getRelease());
	        c.setAbstract(cat_Desc);
            m_categoryMap.put(cat_name, c);
            return c;
        } else {
            return (Category)m_categoryMap.get(cat_name);
        }
    } else {
        String tmpcat = cat_name.substring(
            0, cat_name.indexOf(delimiter));
        // Intermediate categories created here get no description; only the leaf receives
        // cat_Desc.
        if (m_CategoryNames.indexOf(tmpcat) < 0) {
            m_CategoryNames.add(tmpcat);
            c = new Category(tmpcat, delimiter,getRelease());
            m_categoryMap.put(c.getCatName(), c);
        } else {
            c = (Category)m_categoryMap.get(tmpcat);
        }
        c.addCategory(cat_name.substring(
                cat_name.indexOf(delimiter) +1, cat_name.length()),
            cat_Desc, delimiter);
    }
    return c;
}

/**
 * Reuses an existing product of that name, so a name is mapped to at most one Product.
 */
private Product createProduct(String productName) {
	if (m_productMap == null) m_productMap = new Hashtable();
	Product p = (Product)m_productMap.get(productName);
	if (p == null)  {
		p = new Product(productName, getRelease());
		m_productMap.put(productName, p);
	}
	
	return p;
}

private void h_createProductObjects() {
	if (m_ProductNames != null) {
		int pnCt = m_ProductNames.size();
		for (int i=0; i < pnCt; i++)
			createProduct((String)m_ProductNames.get(i));
	}
}

/**
 * Creates Product objects for this category's names first, then recurses into children in the
 * order their names were added.
 */
public void loadSourceProducts() {
	h_createProductObjects();
	if (m_CategoryNames != null) {
		int cnCt = m_CategoryNames.size();
		for (int i=0; i < cnCt; i++) {
			Category c = (Category) m_categoryMap.get(m_CategoryNames.get(i));
			c.loadSourceProducts();
		}
	}
}

/**
 * Constructor.
 * 
 * @param aCatName category name
 * @param aDelimiter path separator
 * @param r release the category belongs to
 */
    public Category(String aCatName, char aDelimiter, Release r){
		super();
		setCatName(aCatName);
		setDelimiter(aDelimiter);
		setRelease(r);
		m_guiInfo = new GUIInfo();
    }
    /**
 * Returns the delimiter.
 * @return char
 */
public char getDelimiter() {
    return delimiter;
}
/**
 * Sets the delimiter.
 * @param delimiter The delimiter to set
 */
public void setDelimiter(char delimiter) {
    this.delimiter = delimiter;
}

/**
 * Children are freed recursively before this category's own names are cleared.
 */
public void freeResources() {
	removeMsgListeners();
	
    if (m_productMap != null) {
        Enumeration e = m_productMap.keys();
        while(e.hasMoreElements()) {
            Object k = e.nextElement();
            m_productMap.remove(k);
        }
        m_productMap = null;
    }
    
    if (m_ProductNames != null) {
        m_ProductNames.clear();
        m_ProductNames = null;
    }
    
    if (m_categoryMap != null) {
        Enumeration e = m_categoryMap.keys();
        while(e.hasMoreElements()) {
            Object k = e.nextElement();
            Category p = (Category)m_categoryMap.get(k);
            p.freeResources();
            m_categoryMap.remove(k);
        }
        m_categoryMap = null;
    }
    
    if (m_CategoryNames != null) {
        m_CategoryNames.clear();
        m_CategoryNames = null;
    }

    setReleaseName(null);
    setCatName(null);
    setAbstract(null);
}

    /**
     * No space is put between "delimiter" and the delimiter character.
     */
    public String toString(){
    	return "Category: " +  getCatName() + " with delimiter" + 
    		getDelimiter() + ", from Release: " + getReleaseName();
    }
    public StringBuffer toHTML(){
        StringBuffer buf = new StringBuffer();
        buf.append("<html><body>");
        buf.append("<font color=\"#666699\"><strong>Path: </strong></font><a name=\"");
        // The anchor name is TOPTAG, matching TOPTAGREF as an in-page link target.
        buf.append(this.TOPTAG);
        buf.append("\"></a>");
        if(this.getCatName() != null ){
            buf.append(this.getCatName());
        }
        
       
        buf.append("<br><font color=\"#666699\"><strong>Description:</strong></font><blockquote>");
        if(getAbstract()!=null && getAbstract().trim().length() > 0){
	        buf.append(this.getAbstract().trim());
        } else {
            
            buf.append("No description available.");
        
        }
        buf.append("</blockquote>");
        
        if(m_ProductNames != null ){
                buf.append("<br><font color=\"#666699\"><strong>Products in this Category: </strong></font>");
                buf.append("<pre>");
                // Product and category names are listed sorted ignoring case, independent of
                // insertion order.
                Object[] x = m_ProductNames.toArray();
                Arrays.sort(x, new Comparator(){
                    public int compare(Object anObj1, Object anObj2){
                        return ((String)anObj1).compareToIgnoreCase((String)anObj2);
                    }
                });
                for(int i = 0; i< x.length; i++){
                    buf.append("     ");
                    buf.append(x[i]);
                    buf.append("\n");
                }
                buf.append("</pre></p></li>");
            }
        if(m_CategoryNames != null ){
                buf.append("<br><font color=\"#666699\"><strong>Categories in this Category: </strong></font>");
                buf.append("<pre>");
                Object x[] = m_CategoryNames.toArray();
                Arrays.sort(x, new Comparator(){
                    public int compare(Object anObj1, Object anObj2){
                        return ((String)anObj1).compareToIgnoreCase((String)anObj2);
                    }
                });
                for(int i = 0; i< x.length; i++){
                    buf.append("     ");
                    buf.append(x[i]);
                    buf.append("\n");
                }
                buf.append("</pre></p></li>");
            }
        return buf;
	}

    /**Sets the m_selected.
    * @param b The value to set
    */
   private void setSelected(boolean b) {
       m_selected = b;
   }

    
    public void print(){
		System.out.println("Printing Category  " + getCatName()) ;
		System.out.println("Products: \n");
		if(m_ProductNames !=null){
		for (int i = 0; i < m_ProductNames.size();i++) {
			System.out.println((String)m_ProductNames.get(i));
		}
		}
		System.out.println("Categories: \n");
		if(m_CategoryNames != null){
		for (int i = 0; i < m_CategoryNames.size();i++) {
			System.out.println((String)m_CategoryNames.get(i));
			((Category)m_categoryMap.get((String)m_CategoryNames.get(i))).print();
		}
		}
	}

	/**
	 * Selection is passed on to the product's packages for the VCO; unknown names are ignored.
	 */
	public void selectProduct(String prodName, boolean select) {
		// look in the hashtable for product given by prodName.
		if (m_productMap != null) {
			Product p = (Product)m_productMap.get(prodName);
			
			// if it exists, we are going to mark selected in
			//  the corresponding packages
			if (p != null) {
				p.getGUIInfo().selectProduct_VCO(select);
			}
		}
	} 

	public void removeMsgListeners() {
	} /* end of removeMsgListeners() */
	
	/**
	 * Determines equivalence between this Object and the one passed.<br>
	 * <br>
	 * Category Obj 1 and Obj 2 are equivalent if their names are equal and<br>
	 * (Category Obj 1).(Release Obj 1) has the same name as (Category Obj 2)(Release Obj 2).<br>
	 * <br>
	 * @param o - Object compared to
	 */
	public boolean equals(Object o) {
		if (o == this) return true;
		if (o instanceof Category == false) return false;
		
		Category c = (Category) o;
		
		return ( getCatName().equals(c.getCatName()) 
				 && getRelease().getName().equals(c.getRelease().getName()) );
		
	} /* end of equals(Object) */
	
	/**
	 * getProductList method.
	 * 
	 * This method will recursively collect the Products of this Category and its
	 * sub-categories that do not appear under the release.
	 * 
	 * @return all non-release-only Products in the category
	 */
	public ArrayList getProductList() {
		ArrayList result = new ArrayList();
		
		if ( m_productMap != null ) {
			Enumeration p_enum = m_productMap.elements();
			while ( p_enum.hasMoreElements() ) {
				Product p = (Product) p_enum.nextElement();
				if ( !p.appearsUnderRelease() )
					result.add(p);
			}
		}

		if ( m_categoryMap != null ) {
			Enumeration c_enum = m_categoryMap.elements();
			while ( c_enum.hasMoreElements() ) {
				Category c = (Category) c_enum.nextElement();
				result.addAll(c.getProductList());
			}
		}

		return result;
	} /* end of getProductList() */
	
}
