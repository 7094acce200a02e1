/*
 * Builds and backs a tree table of releases, categories and products from a list of
 * Release.GUIInfo objects. Each IPWTreeNode carries an IPWNodeData that supplies the row's values:
 * its name, a license button, a target button and a details text. getValueAt maps a visible tree
 * row to that node and picks the value by column. While the tree is built, each product's
 * selection is preset from session state such as install-only, quick-install, batch or reboot
 * mode, and only releases that end up with content are kept and counted. Icons must be loaded
 * before any node data is created, and freeResources drops icons and node references once the tree
 * is finished with.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.Category;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;
import com.raltetor.install.toolkit.MSITK_installSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JTextArea;
import javax.swing.tree.TreePath;

/**
 * IPWTreeModel is a subclass of OOBETTAbstractTreeModel. <BR>
 * <BR>
 * IPWTreeModel stores tree model of type IPWTreeNode. <BR>
 * It knowns the type of data in each
 * column of the tree. <BR>
 * IPWTreeModel also contains two OOBETableButtons for target
 * and license columns of the tree
 * table and knows whether it shoud be rendered or not. <BR>
 * 
 */
public class IPWTreeModel extends OOBETTAbstractTreeModel
{
    /**
     * Only three names and three types are defined, so getColumnCount reports 3 and DETAIL_COL has
     * no table column; its value is reached only through getValueAt.
     */
    protected String[] colNames = { "Name", "Licenses", "Target" };
    protected Class[] colTypes =  { 
                                    OOBETTAbstractTreeModel.class, 
                                    OOBETableButton.class, 
                                    OOBETableButton.class };

    /**
     * Column indexes used by getValueAt; the first three also index colNames and colTypes.
     */
    public static final int TREE_COL            = 0;
    public static final int LICENSE_COL         = 1;
    public static final int TARGET_COL          = 2;
    public static final int DETAIL_COL          = 3;
    private ImageIcon blankIcon                   = null;
    private ImageIcon hasLicenseIcon              = null;
    private ImageIcon hasPartialLicenseIcon       = null;
    private ImageIcon existsOnTargetIcon          = null;
    /**
     * Number of releases kept in the tree by the last loadData; it stays 0 when the list is empty.
     */
    private int m_releaseCount                  = 0;

	//------------------------------------------------------------
    //
    // Public Methods
    //
    //------------------------------------------------------------
    
    /**
	 * IPWTreeModel constructor. <BR>
	 * <BR>
	 * @param root = root of the tree
	 * @param list= list of release for which products need to be loaded
     */
    public IPWTreeModel( IPWTreeNode root, ArrayList list )
    {
        this( root, list, false );
    }
    
    /**
     * IPWTreeModel constructor. <BR>
     * <BR>
     */
    public IPWTreeModel( IPWTreeNode root, ArrayList list, boolean reloading )
    {
        super( root );
        // Icons are loaded first because every IPWNodeData constructor passes them to its buttons;
        // node data built before this would get null icons.
        loadIcons();
        loadData( root, list, reloading );
    }
    
    public int getReleaseCount()
    {
        return m_releaseCount;
    }
    
    /**
     * Returns the class type for a given givin column. <BR>
     * <BR>
     */
    public Class getColumnClass( int column ) { return colTypes[column]; }

    /**
     * Returns the name of the given column. <BR>
     * <BR>
     */
    public String getColumnName( int column ) 
    { 
        // Any index past 2, DETAIL_COL included, throws ArrayIndexOutOfBoundsException.
        return colNames[column];
    }

    /**
     * Returns the number of columns in the tree. <BR>
     * <BR>
     */
    public int getColumnCount() {
        return colNames.length;
    }

    /** 
     * Returns the value at each column of the table. <BR>
     * <BR>
     */
    public Object getValueAt( OOBETTTree tree, int row, int column )
    {
        try
        {
            // The row is resolved through the tree's current expansion state, so one row number
            // can name different nodes as branches open and close; a row past the end gives a null
            // path and a null value.
            TreePath curPath     = tree.getPathForRow(row);
            if( curPath == null )
                return null;
            IPWTreeNode node     = (IPWTreeNode)curPath.getLastPathComponent();
            Object obj           = null;
            IPWNodeData nodeData = null;
            
            if( node != null )
                obj = node.getUserObject();

            // A node whose user object is not IPWNodeData yields null for every column.
            if( ( obj != null ) && ( obj instanceof IPWNodeData ) )
                nodeData = (IPWNodeData)obj;
            else 
                return null;
                            
            // Columns map as 0 to the name text, 1 to the license button, 2 to the target button
            // and 3 to the details; any other index falls through to null.
            switch(column)
            {
                case TREE_COL:
                {
                    return nodeData.toString();
                }
                case LICENSE_COL:
                {
                    return nodeData.getLicenseButton();
                }
                case TARGET_COL:
                {
                    return nodeData.getTargetButton();
                }
                case DETAIL_COL:
                {
                    return nodeData.getDetails();
                }
            }
            return null;
        }
        catch( SecurityException se )
        {
            // The exception is printed, reported through Install.msgout under code IPW176, and the
            // cell gets null instead of the exception propagating out of getValueAt.
            se.printStackTrace();
            StringBuffer stackTrace = new StringBuffer(String.valueOf(se.getMessage()));
            JTextArea errMsg = new JTextArea("SecurityException thrown in install product data model.");
            Install.msgout(6,"IPW176",new StringBuffer("SecurityException Thrown"), stackTrace, errMsg);
            return null;
        }
        catch( NullPointerException npe )
        {
            // The two branches differ only in the message text and code, IPW177 for a null tree
            // and IPW178 otherwise; both print the trace and return null.
            if (tree == null)
            {
                npe.printStackTrace();
                StringBuffer stackTrace = new StringBuffer(String.valueOf(npe.getMessage()));
                JTextArea errMsg = new JTextArea("NullPointerException thrown in install product data model (tree is null).");
                Install.msgout(6,"IPW177",new StringBuffer("NullPointerException Thrown"), stackTrace, errMsg);
                return null;
            }
            else
            {
                npe.printStackTrace();
                StringBuffer stackTrace = new StringBuffer(String.valueOf(npe.getMessage()));
                JTextArea errMsg = new JTextArea("NullPointerException thrown in install product data model.");
                Install.msgout(6,"IPW178",new StringBuffer("NullPointerException Thrown"), stackTrace, errMsg);
                return null;
            }
        }

    }

    /**
     * Returns true for cells at only some columns are editable. <BR>
     * <BR>
     */
    public boolean isCellEditable( int column )
    {       
        // Both the button class and the tree-column class count as editable, so with the colTypes
        // above all three columns qualify.
        if( 
            getColumnClass( column ) == (tableButtonClass == null ? (tableButtonClass = class_("com.raltetor.install.controlpanel.gui.treetable.OOBETableButton")) : tableButtonClass) 
          ) 
        {
            return true;
        }
        else if( getColumnClass( column ) == (abstractTreeModelClass == null ? (abstractTreeModelClass = class_("com.raltetor.install.controlpanel.gui.treetable.OOBETTAbstractTreeModel")) : abstractTreeModelClass) )
        {
            return true;
        }
        return false;
    }

    /**
     * Inner, non-static class: each instance reads the enclosing model's icons, so node data is
     * created through a model instance. Subclasses supply the label, the details and how selection
     * reaches their repository object.
     */
    public abstract class IPWNodeData
    {
        protected OOBETableButton licenseBtn = null;
        protected OOBETableButton targetBtn  = null;

        public IPWNodeData()
        {
            // Defaults for every node are blank icons with button code 3 for license and 5 for
            // target; product nodes may replace them with codes 1, 2 or 4.
            licenseBtn = new OOBETableButton( blankIcon, 3 );
            targetBtn  = new OOBETableButton( blankIcon, 5 );
        }

        public abstract String toString();
        public OOBETableButton getLicenseButton() { return licenseBtn; }
        public OOBETableButton getTargetButton()  { return targetBtn; }
        public abstract StringBuffer getDetails();
        public abstract void setSelected( boolean selected );
        
        public abstract void freeResources();
    }
    
    public class IPWCategoryNodeData extends IPWNodeData
    {
        private Category.GUIInfo categoryInfo = null;
        
        public IPWCategoryNodeData( Category.GUIInfo cateInfo )
        {
            super();
            categoryInfo = cateInfo;
        }
        
        public String toString()
        {
            return categoryInfo.toString();
        }
        
        public void setSelected( boolean selected )
        {
            categoryInfo.select( selected );
        }
        
        public StringBuffer getDetails() { return categoryInfo.getCategoryDetails(); }
        
        public Category.GUIInfo getCategoryInfo() { return categoryInfo; }
        
        /**
         * Clears every reference, after which toString and getDetails would dereference a null
         * field, so the node data must not be shown again.
         */
        public void freeResources()
        {
        	categoryInfo = null;
        	licenseBtn = null;
        	targetBtn = null;
        }
    }
    
    public class IPWReleaseNodeData extends IPWNodeData
    {
        private Release.GUIInfo releaseInfo = null;
        
        public IPWReleaseNodeData( Release.GUIInfo relInfo )
        {
            super();
            releaseInfo = relInfo;
        }
        
        public String toString() { return releaseInfo.getReleaseName(); }
        
        public StringBuffer getDetails() { return releaseInfo.getReleaseDetails( true, true ); }
        
        public void setSelected( boolean selected ) 
        {
            releaseInfo.select( selected ); 
        }

        public Release.GUIInfo getReleaseInfo() { return releaseInfo; }
        
        public void freeResources()
        {
        	releaseInfo = null;
        	licenseBtn = null;
        	targetBtn = null;
        } 
            
    }
    
    public class IPWProductNodeData extends IPWNodeData
    {
        private Product.GUIInfo productInfo   = null;
        public  IPWProductNodeData( Product.GUIInfo prodInfo )
        {
            super();
            productInfo = prodInfo;
            
            // Flag 1 swaps in hasLicenseIcon with code 1 and flag 2 swaps in hasPartialLicenseIcon
            // with code 2; any other value keeps the blank button with code 3.
            int licFlag = productInfo.getLicenseInfo();
            if( licFlag == 1 )
                licenseBtn = new OOBETableButton( hasLicenseIcon, 1 );
            else if( licFlag == 2 )
                licenseBtn = new OOBETableButton( hasPartialLicenseIcon, 2 );

            // Only products found at the target get existsOnTargetIcon and code 4; the others keep
            // the blank button with code 5.
            if( productInfo.existsAtTarget() == true )
                targetBtn = new OOBETableButton( existsOnTargetIcon, 4 );
        }

        public String toString()
        {
            return productInfo.getProductName();
        }

        public StringBuffer getDetails() { return productInfo.getProductDetails(); }
        
        public void setSelected( boolean selected ) 
        {
            // The product's selection is changed before the IPWProductSelectMsg carrying the same
            // flag and product is sent through CPMessageBroker.
            productInfo.selectProduct_VCO( selected );
            CPMessageBroker.sendMessage( new IPWProductSelectMsg( selected, productInfo ) );
        }
        
        public Product.GUIInfo getProductInfo() { return productInfo; }
    
        public void freeResources()
        {
        	productInfo = null;
        	licenseBtn = null;
        	targetBtn = null;
        }
    }
    
    
    //------------------------------------------------------------
    //
    // Private Methods
    //
    //------------------------------------------------------------

    private void loadIcons()
    {
        // Each image is looked up by file name through InstallGUI.getImageIcon.
        blankIcon               = InstallGUI.getImageIcon( "Blank.gif" );
        hasLicenseIcon          = InstallGUI.getImageIcon( "Key.gif" );
        hasPartialLicenseIcon   = InstallGUI.getImageIcon( "BrokenKey.gif" );
        existsOnTargetIcon      = InstallGUI.getImageIcon( "Target.gif" );
    }

    private void loadData( IPWTreeNode root, ArrayList list, boolean reLoading )
    {
        // Reset so that a reload counts from zero; an empty list returns at once, leaving the root
        // without new children.
        m_releaseCount          = 0;
        int count               = list.size();
        
        if( count < 1 )
            return;
        
        Category.GUIInfo[]      cateInfos       = null;
        Product.GUIInfo[]       prodInfos       = null;
        IPWTreeNode             releaseNode     = null;
        IPWTreeNode             cateNode        = null;
        IPWTreeNode             prodNode        = null;
        IPWNodeData             releaseData     = null;
        IPWNodeData             cateData        = null;
        IPWNodeData             prodData        = null;
        
        boolean                 include_Category = false;
        boolean                 include_Product = false;
        
        ArrayList productsList = null;
        MSITK_installSet.Prod installSetProduct = null;
	
        for( int i = 0; i< count; i++ )
        {
            // The include flags are cleared for each release, so one release's content never keeps
            // another release.
            include_Category = false;
            include_Product = false;
            
            Release.GUIInfo r_info       = (Release.GUIInfo)list.get( i );
            // Only releases with validity 0 get a node; any other value skips the release, and it
            // is not counted.
            if( r_info.getReleaseValidity() == 0 )
            {
                releaseData = new IPWReleaseNodeData( r_info );
                releaseNode = new IPWTreeNode( releaseData, true, r_info.isSelected() );
                // The release node is attached before its contents are known and taken off again
                // at the end if nothing was added under it.
                root.add( releaseNode );
                productsList = null;
	        // Only in install-only mode and only for a selected release are the install set's
	        // products for this release looked up by release name; otherwise productsList stays
	        // null.
	        if (InstallationSessionMgr.getInstance().isInstallOnlyMode())
                    if (r_info.isSelected())
                        productsList = InstallationSessionMgr.getInstance().getInstallSet().getProductsForThisRelease(r_info.getReleaseName());
                prodInfos       = r_info.getProductInfos();	
                if( prodInfos != null )
                {
                    // Sorted by the elements' natural ordering, so products appear in that order;
                    // the elements must be Comparable.
                    Arrays.sort( prodInfos );
                    for( int j = 0; j < prodInfos.length; j++ )
                    {
                        // A product sits directly under the release only if it exists for the VCO,
                        // appears under the release or has no category, and all its packages check
                        // out for its selected VCO.
                        if ( (prodInfos[j].productExistsForVCO() ) &&
                             (  prodInfos[j].appearsUnderRelease() ||
                                prodInfos[j].isCategoryNull()
                             ) &&
                          prodInfos[j].checkForAllPkgsPerVCO(prodInfos[j].getProductSelectedVco())
                        )
                        {
                            // Target existence is loaded before the node data is built, because
                            // IPWProductNodeData reads existsAtTarget to choose the target button.
                            prodInfos[j].loadTargetExistence();

		//If in quickInstall Mode then automatically select the products found
                            if ( Install.m_quickInstall )
                                prodInfos[j].selectProduct_VCO(true);

		        // The nested ifs bind the else to the inner test, so both branches run only in
		        // install-only mode: a product is selected when its name exactly matches one in
		        // the install set, or, when that list is null or empty, the release is selected
		        // and the install set contains no product, every qualifying product is selected.
		        if (InstallationSessionMgr.getInstance().isInstallOnlyMode())
		            if (productsList != null && productsList.size() > 0)
		            {
		                for (Iterator it = productsList.iterator(); it.hasNext(); )
		                {
		                    installSetProduct = (MSITK_installSet.Prod)it.next();
 		                    if (installSetProduct.getProductName().compareTo(prodInfos[j].getProductName()) == 0)
		                        prodInfos[j].selectProduct_VCO(true);
			            }
 		            }
		            // An install set without products: all those of its selected release.
		            else if (r_info.isSelected() && !InstallationSessionMgr.getInstance().installsetContainsProduct())
		                prodInfos[j].selectProduct_VCO(true);

		            // A pre-selection becomes a real selection and is then cleared, so a later
		            // rebuild does not apply it again.
		            if ( prodInfos[j].isPreSelected() )
		            {
		                prodInfos[j].selectProduct_VCO(true);
		                prodInfos[j].resetPreSelect();
		            }
		            
		            // In batch or reboot mode, or when rebuilding, the choice recorded in the
		            // session, matched by release name, product name, root and ID, is restored.
		            // None of these rules deselects, so a product already selected stays selected.
		            if( ( InstallationSessionMgr.getInstance().isBatchMode()      ||
		                    InstallationSessionMgr.getInstance().isRebootMode()  ||
		                    reLoading ) &&
		                    InstallationSessionMgr.getInstance().isProductSelected(
		                            r_info.getReleaseName(), 
		                            prodInfos[j].getProductName(), 
		                            prodInfos[j].getRoot(),
		                            prodInfos[j].getID() ) )
		                    prodInfos[j].selectProduct_VCO(true);
                            
                            // Setting either flag is enough to keep the release at the end of the
                            // loop.
                            include_Product = true;
                            if( !include_Category )
                                include_Category = true;

                            // Product rows are added before any category rows, so under a release
                            // all direct products come first; the node's check state follows the
                            // product after every selection rule has run.
                            prodData = new IPWProductNodeData( prodInfos[j] );
                            prodNode = new IPWTreeNode( prodData, false, prodInfos[j].isSelected() );
                            releaseNode.add( prodNode );
                            prodNode.setSelected( prodInfos[j].isSelected() );
                        }
                    }
                }
                cateInfos     = r_info.getCategoryInfos();
                if( cateInfos != null )
                {
                    Arrays.sort( cateInfos );
                    for( int j = 0; j < cateInfos.length; j++ )
                    {
                        // Categories without products are skipped, and each kept category is
                        // filled recursively by addCategoryNode.
                        if( cateInfos[j].hasProducts() )
                        {
                            include_Product = true;
                            if( !include_Category )
                                include_Category = true;
                            cateData = new IPWCategoryNodeData( cateInfos[j] );
                            cateNode = new IPWTreeNode( cateData, true, cateInfos[j].isSelected() );
                            releaseNode.add( cateNode );
                            cateNode.setSelected( cateInfos[j].isSelected() );
                            addCategoryNode( cateNode, cateInfos[j], r_info );
                        }
                    }
                }
                // Example: for three valid releases where one ends up with no product or category
                // rows, that one is removed and m_releaseCount becomes 2.
                if( include_Product == false && include_Category == false )
                    root.remove( releaseNode );
                else
                    m_releaseCount++;
            
                releaseData = null;
                cateData    = null;
                prodData    = null;
            }
        }
    }

    /**
     * Fills a category node with its products and then its sub-categories, recursing for each
     * sub-category that has products. Unlike the release level, a product here needs only
     * productExistsForVCO, and its selection comes from session state alone: the recorded choice
     * in batch or reboot mode, otherwise every product in quick-install or no-GUI mode. Install
     * sets, pre-selection and the reloading flag are not consulted here.
     */
    private void addCategoryNode( IPWTreeNode parent, Category.GUIInfo cateInfo, 
                                  Release.GUIInfo relInfo )
    {
        Category.GUIInfo[]      subNodes        = null;
        Product.GUIInfo[]       prodNodes       = null;
    
        IPWTreeNode             cateNode        = null;
        IPWNodeData             cateData        = null;
        IPWTreeNode             prodNode        = null;
        IPWNodeData             prodData        = null;
        
        // A null category adds nothing to the parent.
        if( cateInfo != null )
        {
            prodNodes = cateInfo.getProductInfos();
            if( prodNodes != null )
            {
                Arrays.sort( prodNodes );
                for( int i = 0; i < prodNodes.length; i++ )
                {
                    if( prodNodes[i].productExistsForVCO() )
                    {
                        prodNodes[i].loadTargetExistence();

                        //In batch or reboot mode select the products recorded
                        //as selected in the installation session.
                        if( InstallationSessionMgr.getInstance().isBatchMode()  ||
                            InstallationSessionMgr.getInstance().isRebootMode() )
                        {
                            if( InstallationSessionMgr.getInstance().isProductSelected(
                                relInfo.getReleaseName(), 
                                prodNodes[i].getProductName(),
                                prodNodes[i].getRoot(),
                                prodNodes[i].getID() ) )
                                prodNodes[i].selectProduct_VCO(true);
                        }
                        else if( InstallationSessionMgr.getInstance().isQuickInstallMode()  ||
                                InstallationSessionMgr.getInstance().noGUI() )
                            prodNodes[i].selectProduct_VCO(true);
                                                
                        prodData = new IPWProductNodeData( prodNodes[i] );
                        prodNode = new IPWTreeNode( prodData, false, prodNodes[i].isSelected() );
                        parent.add( prodNode );
                        prodNode.setSelected( prodNodes[i].isSelected() );
                    }
                }
            }
            subNodes = cateInfo.getCategoryInfos();
            if( subNodes != null )
            {
                // Sub-categories are sorted like products, so under a category its products come
                // first and then its sub-categories, each group in natural order.
                Arrays.sort( subNodes );
                for( int i = 0; i < subNodes.length; i++ )
                {
                    if( subNodes[i].hasProducts() )
                    {
                        cateData = new IPWCategoryNodeData( subNodes[i] );
                        cateNode = new IPWTreeNode( cateData, true, subNodes[i].isSelected() );
                        parent.add( cateNode );
                        cateNode.setSelected( subNodes[i].isSelected() );
                        addCategoryNode( cateNode, subNodes[i], relInfo );
                    }
                }
            }
        }
    }
    
    /**
     * Drops the icons and then each node's resources; depthFirstEnumeration visits children before
     * their parents, so every node is freed after its subtree.
     */
    public void freeResources()
    {
    	//free images
    	blankIcon               = null;
    	hasLicenseIcon          = null;
    	hasPartialLicenseIcon   = null;
    	existsOnTargetIcon      = null;   
    	
    	Object root = this.getRoot();
    	
    	IPWTreeNode one = null;
    	//iterate through all the nodes and free their resources as well
    	if( root != null && (root instanceof IPWTreeNode) )
    	{
    		 for( Enumeration nodes = ((IPWTreeNode)root).depthFirstEnumeration(); nodes.hasMoreElements(); )
             {
    			 Object nodeData   = nodes.nextElement();
                 if( nodeData!= null && (nodeData instanceof IPWTreeNode) )
                 {                 	
                 	one = (IPWTreeNode)nodeData;
                 	one.freeResources();
                 }
             }                         
    		 ((IPWTreeNode)root).freeResources();
    	}
    	else if( root != null && (root instanceof CheckTreeNode) )
    	{
    		 for( Enumeration nodes = ((CheckTreeNode)root).depthFirstEnumeration(); nodes.hasMoreElements(); )
             {
    			 Object nodeData   = nodes.nextElement();
                 if( nodeData!= null && (nodeData instanceof CheckTreeNode) )
                 {                 	
                 	CheckTreeNode checkNode = (CheckTreeNode)nodeData;
                 	checkNode.freeResources();
                 }
             }                         
    		 ((CheckTreeNode)root).freeResources();
    	}
    	    	
    }
    
    /**
     * Same name-to-Class lookup as in OOBETreeTable, rethrowing ClassNotFoundException as
     * NoClassDefFoundError.
     */
    static Class class_(String name)
    {

        try
        {
            return Class.forName(name);
            
        }
        catch(ClassNotFoundException classnotfoundexception)
        {       
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Filled on first use by the lookups in isCellEditable and then reused.
     */
    static Class abstractTreeModelClass;
    static Class tableButtonClass;
    static Class unitTestClass;
}
