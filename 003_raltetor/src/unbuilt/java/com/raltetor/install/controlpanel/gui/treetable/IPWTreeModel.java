package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.Category;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTextArea;
import javax.swing.tree.TreePath;

/**
 * A tree model for the install product window.
 */
public class IPWTreeModel extends OOBETTAbstractTreeModel {

    //
    // Icons for the dynamic table buttons.
    //
    private ImageIcon blankII = null;
    private ImageIcon hasLicenseII = null;
    private ImageIcon hasPartialLicenseII = null;
    private ImageIcon existsOnTargetII = null;

    // The total number of releases in the tree.
    private int m_releaseCount = 0;

    /**
     * Column order here must match TREE_COL, LICENSE_COL and TARGET_COL; getColumnCount reports
     * three, so DETAIL_COL is never shown as a column.
     */
    protected String[] colNames = { "Name", "Licenses", "Target" };
    /**
     * The tree column is typed as the model class itself so that isCellEditable and the cell
     * editor can find it by class rather than by index.
     */
    protected Class[] colTypes = { OOBETTAbstractTreeModel.class,
                                   OOBETableButton.class,
                                   OOBETableButton.class };

    //
    // Constants for accessing table columns.
    //
    public static final int TREE_COL    = 0;
    public static final int LICENSE_COL = 1;
    public static final int TARGET_COL  = 2;
    /**
     * Not a visible column; getValueAt returns node details for it, and getColumnClass or
     * getColumnName would throw for this index.
     */
    public static final int DETAIL_COL  = 3;

    //
    // Constructor.
    //
    public IPWTreeModel(IPWTreeNode rootNode, ArrayList releasesList) {

        // The superclass must hold the root before loadData adds children to it.
        super(rootNode);

        // Icons must be loaded before loadData, because every node data object builds its buttons
        // from these fields at construction time.
        loadIcons();
        loadData(rootNode, releasesList);
    }

    //
    // Other.
    //
    public int getReleaseCount() { return m_releaseCount; }

    /**
     * Obtain the column class.
     */
    public Class getColumnClass(int column) { return colTypes[column]; }

    /**
     * Obtain a column name.
     */
    public String getColumnName(int column) { return colNames[column]; }

    /**
     * Obtain the count of columns.
     */
    public int getColumnCount() { return colNames.length; }

    /**
     * Obtain the object at row,column.
     */
    public Object getValueAt(OOBETTTree tree, int row, int column) {

        // Stays null for rows with no path, non-IPW user objects or unknown columns, and on any
        // caught exception.
        Object retval = null;
        Object userObj = null;
        IPWNodeData ndata = null;
        TreePath tpath = null;
        IPWTreeNode node = null;

        try {

            // 1.  Obtain the tree path.
            tpath = tree.getPathForRow(row);

            // getPathForRow returns null for a row outside the visible range, so an out-of-range
            // row yields null instead of throwing.
            if(tpath != null) {

                // 2.  Obtain the tree node.
                node = (IPWTreeNode)tpath.getLastPathComponent();

                // 3.  Obtain the node data.
                userObj = node.getUserObject();

            } // end of if

            if(userObj != null) {

                retval = null;
                StringBuffer details = null;

                //
                // Node data is correct and defined.
                //
                if(userObj instanceof IPWNodeData) {

                    ndata = (IPWNodeData)userObj;

                    switch(column) {

                    case TREE_COL:

                        // Name value is a string.
                        retval = ndata.toString();
                        break;

                    case LICENSE_COL:

                        // License value is a table button.
                        retval = ndata.getLicenseButton();
                        break;

                    case TARGET_COL:

                        // Target value is a table button.
                        retval = ndata.getTargetButton();
                        break;

                    case DETAIL_COL:

                        // Details of a node.
                        retval = ndata.getDetails();
                        break;

                    } // end of switch
                }

            } // end of if

        }

        /*
         * These exceptions are seen by the user.
         *
         * 1)  ASEC
         * 2)  NPE
         */
        catch(SecurityException ASEC) {

            ASEC.printStackTrace();

            StringBuffer tempStr = new StringBuffer(String.valueOf(ASEC.getMessage()));
            JTextArea plainText = new JTextArea("SecurityException thrown in " +
                                                "install product data model.");

            // The exception is reported to the user and then swallowed, so the cell renders as
            // null rather than failing the paint.
            Install.msgout(6,
                           "IPW176",
                           new StringBuffer("SecurityException Thrown"),
                           tempStr,
                           plainText);

        }

        catch(NullPointerException NPE) {

            // A null tree fails on the first call, so this branch reports that case under its own
            // message code.
            if(tree == null) {
                NPE.printStackTrace();

                StringBuffer tempStr = new StringBuffer(String.valueOf(NPE.getMessage()));
                JTextArea plainText = new JTextArea("NullPointerException thrown in " +
                                                    "install product data model (tree is null).");

                Install.msgout(6,
                               "IPW177",
                               new StringBuffer("NullPointerException Thrown"),
                               tempStr,
                               plainText);

            }
            else {
                NPE.printStackTrace();

                StringBuffer tempStr = new StringBuffer(String.valueOf(NPE.getMessage()));
                JTextArea plainText = new JTextArea("NullPointerException thrown in " +
                                                    "install product data model.");

                Install.msgout(6,
                               "IPW178",
                               new StringBuffer("NullPointerException Thrown"),
                               tempStr,
                               plainText);

            }

        }

        return retval;
    }

    /**
     * Implemented from OOBETTAbstractTreeModel.
     *
     * We want the table buttons to be editable. This is necessary to get
     * the tree data to respond properly. Those
     * columns not containing table buttons will never be activated.
     */
    public boolean isCellEditable(int column) {

        // We only want the table buttons and the tree column to be editable.
        if(getColumnClass(column) == OOBETableButton.class) {
            // Button cells must be editable so the cell editor receives the click that toggles the
            // button.
            return true;
        }

        else if(getColumnClass(column) == OOBETTAbstractTreeModel.class) {
            // The tree column is editable only so the editor can forward mouse events to the tree;
            // the editor itself never stays active.
            return true;
        }

        return false;
    }

    /*
     * Load a number of icons.  These icons are used to
     * dynamically create table buttons.
     */
    private void loadIcons() {
        this.blankII = InstallGUI.getImageIcon("Blank.gif");
        this.hasLicenseII = InstallGUI.getImageIcon("Key.gif");
        this.hasPartialLicenseII = InstallGUI.getImageIcon("BrokenKey.gif");
        this.existsOnTargetII = InstallGUI.getImageIcon("Target.gif");
    }

    /**
     * Load the release nodes into the installation tree.
     */
    private void loadData(IPWTreeNode root, ArrayList releasesList) {

        // Reset so the count reflects only releases that end up with at least one product or
        // category.
        this.m_releaseCount = 0;

        // Throws NullPointerException if releasesList is null; an empty list leaves the root with
        // no children.
        int     size = releasesList.size();
        boolean hasProducts;
        boolean hasSubProducts ;

        if(size < 1) {
            return;
        }

        IPWTreeNode releaseNode = null;
        IPWTreeNode productNode = null;
        IPWTreeNode categoryNode = null;

        // 1.  For each release, add release node to root node.  A release
        //     node consists of all product and category (folder) nodes.
        for(int i=0;i<size;i++) {

            hasProducts = false;
            hasSubProducts = false;

            // a.  Obtain GUI properties for release.
            Release.GUIInfo guiInfo = (Release.GUIInfo)releasesList.get(i);

            // b.  See if the release is legal.
            if(guiInfo.getReleaseValidity() != 0) {
                continue;
            }

            // c.  Add release node.
            releaseNode = new IPWTreeNode(new IPWReleaseNodeData(guiInfo),
                                          true, guiInfo.isSelected());
            // The node is added before its children are known and removed at the end if nothing
            // was added under it.
            root.add(releaseNode);

            // d.  For the current release, obtain the root products.
            Product.GUIInfo prodList[] = guiInfo.getProductInfos();

            if(prodList != null) {

            // e.
            for(int j=0;j<prodList.length;j++) {

                //Check with the vendor codes
                if(!prodList[j].productExistsForVCO()){
                    continue;
                }

                // f.
                if(!(prodList[j].appearsUnderRelease() ||
                     prodList[j].isCategoryNull())) {
                    continue;
                }

                if(!prodList[j].checkForAllPkgsPerVCO(prodList[j].getProductSelectedVco())){
                    continue;
                }

                // Must run before the node data is built, because IPWProductNodeData reads
                // existsAtTarget to choose the target button.
                prodList[j].loadTargetExistence();

                // g.  Add product node.

                //
                // In the event that we have an interface-generated install
                // script we must consult the saved package selection list
                // to determine whether to select a product.
                //
                if((InstallationSessionMgr.getInstance().isBatchMode() ||
                    InstallationSessionMgr.getInstance().isRebootMode()) &&
                    InstallationSessionMgr.getInstance().isProductSelected(
                                                            guiInfo.getReleaseName(),
                                                            prodList[j].getProductName(),
                                                            prodList[j].getRoot(),
                                                            prodList[j].getID())) {
                    prodList[j].selectProduct_VCO(true);
                }

		productNode =
                        new IPWTreeNode(
							new IPWProductNodeData(
								prodList[j]),
                            false,
                            prodList[j].isSelected());

                releaseNode.add(productNode);
						// setSelected runs after add so parent notification and the product select
						// broadcast see the node already in the tree.
						productNode.setSelected(prodList[j].isSelected());
                hasProducts = true;

            }

            } // end of if

            // h.  For the current release, obtain the category information.
            // We also have the Category.GUI class that handles category,
            // so use it to obtain our product nodes.
            Category.GUIInfo catArray[] = guiInfo.getCategoryInfos();

            if(catArray != null) {

              // Sorts the array in place using the element natural ordering, so category nodes
              // appear in that order.
              Arrays.sort(catArray);

              for(int k=0;k<catArray.length;k++) {

                // i.  Make sure there are items in the category.
                if(catArray[k].hasProducts()) {

                  // ii.  This array contains all category nodes.
                  categoryNode =
                         new IPWTreeNode(
								new IPWCategoryNodeData(
									catArray[k]), 
								true,
                                catArray[k].isSelected());
                  releaseNode.add(categoryNode);
					categoryNode.setSelected(catArray[k].isSelected());

                  // iii.  Add subproduct/subcategory nodes.
                  addCategoryNode(categoryNode, catArray[k], guiInfo);

                  hasSubProducts = true;

                }

              }

            }

            // After all current release's root products and categories
            // have been added, we can see if we added any products.
            if(hasProducts == true || hasSubProducts == true) {
                // Counts only releases that kept at least one child; skipped or removed releases
                // are not counted.
                this.m_releaseCount++;
            }
            // j.  There are no products, so remove the release node.
            else {
                // The release node is removed so no empty release stays in the tree.
                root.remove(releaseNode);
            }

            // Cleared for each release so a reference from the previous release cannot be reused.
            productNode = null;
            categoryNode = null;

        } // end of for

    }

    // This method adds a category node to another category node.  Each
    // category first populates itself with all products at this level
    // before recursively populating itself with subcategories (and
    // subsequently their products).
    private void addCategoryNode(IPWTreeNode parentNode,
                                 Category.GUIInfo gInfo,
                                 Release.GUIInfo releaseInfo) {

        int i,j;
        IPWTreeNode categoryNode = null;
        IPWTreeNode productNode = null;

      // 7.a.
      if(gInfo == null) {
        // Returns at once on a null category, so recursion ends safely.
        return;
      }

      // 7.b.  Obtain all products for the category.
      Product.GUIInfo prodList[] = gInfo.getProductInfos();

      // 7.c.
      if(prodList != null) {

        // 7.d.
        Arrays.sort(prodList);

        for(i=0;i<prodList.length;i++) {

          // Check with the vendor codes
          if(!prodList[i].productExistsForVCO()){
            continue;
          }

          // 7.e.
          prodList[i].loadTargetExistence();

          // 7.f.  Choose any previously selected items by user, by
          // means of previous interface-generated scripts.
          if((InstallationSessionMgr.getInstance().isBatchMode() ||
              InstallationSessionMgr.getInstance().isRebootMode()) &&
              InstallationSessionMgr.getInstance().isProductSelected(
                                                            releaseInfo.getReleaseName(),
                                                            prodList[i].getProductName(),
                                                            prodList[i].getRoot(),
                                                            prodList[i].getID())) {
             prodList[i].selectProduct_VCO(true);
          }

			productNode =
                    new IPWTreeNode(
						new IPWProductNodeData(prodList[i]),
                        false,
                        prodList[i].isSelected());

				parentNode.add(productNode);
				// setSelected on the new node broadcasts a product select message that other nodes
				// for the same product receive.
				productNode.setSelected(prodList[i].isSelected());

        }

      }

      // 7.g.  Now add category nodes.
      Category.GUIInfo catArray[] = gInfo.getCategoryInfos();

      if(catArray != null) {

        // 7.h.
        Arrays.sort(catArray);

        for(j=0;j<catArray.length;j++) {

          // i.  Make sure there are items in the category.
          if(catArray[j].hasProducts()) {

            categoryNode =
                 new IPWTreeNode(new IPWCategoryNodeData(catArray[j]), true, catArray[j].isSelected());

            parentNode.add(categoryNode);
			categoryNode.setSelected(catArray[j].isSelected());
            // Recursion depth follows the category nesting depth.
            addCategoryNode(categoryNode, catArray[j], releaseInfo);

          }
        }

      }

    }

    /**
     * Destroys all tree nodes and any data/resources that they hold.
     */
    public void freeResources() {

        // 1.  Clear all class data (i.e. icons for the table buttons).
        this.blankII = null;
        this.hasLicenseII = null;
        this.hasPartialLicenseII = null;
        this.existsOnTargetII = null;

        // 2.  Free model-specific resources.
        Object root = getRoot();

        if(root != null) {

            // 3.  Obtain enumeration of all nodes in the model.
            if(root instanceof IPWTreeNode) {

                // The depth-first enumeration visits children before parents and ends with the
                // root, so the call after the loop frees the root a second time.
                Enumeration e = ((IPWTreeNode)root).depthFirstEnumeration();

                // 4.  For each node, free its resources.
                while(e.hasMoreElements()) {
                    Object element = e.nextElement();
                    // The instanceof test already rejects null, so the null check adds nothing.
                    if(element != null && element instanceof IPWTreeNode) {
                         ((IPWTreeNode)element).freeResources();
                    }
                }

                // 5.  Now, free resources for root node.
                ((IPWTreeNode)root).freeResources();

            }

            else if(root instanceof CheckTreeNode) {

                Enumeration e = ((CheckTreeNode)root).depthFirstEnumeration();

                // 4.  For each node, free its resources.
                while(e.hasMoreElements()) {
                    Object element = e.nextElement();
                    if(element != null && element instanceof CheckTreeNode) {
                         ((CheckTreeNode)element).freeResources();
                    }
                }

            // 5.  Now, free resources for root node.
                ((CheckTreeNode)root).freeResources();

            }

        }

    }

    //
    // Inner Classes
    //

    /**
     * Inner class that extends IPWNodeData.  Holds product-specific
     * data for the model nodes.
     */
    public class IPWProductNodeData extends IPWNodeData {

        private Product.GUIInfo productInfo = null;

	/**
	 *Creates a new instance of IPWProductNodeData.
	 */
        public IPWProductNodeData(Product.GUIInfo pInfo) {
            super();
            this.productInfo = pInfo;

            // This determines which table button will be shown
            // for a particular product.
            int licInfo = productInfo.getLicenseInfo();

            // A license code of 1 shows the full-license icon and 2 shows the partial one; any
            // other value keeps the blank button from the superclass constructor.
            if(licInfo == 1) {
                // The second argument is a button id: 1 or 2 here, 4 for target, and 3 or 5 for
                // the blank defaults.
                this.licenseBtn = new OOBETableButton(hasLicenseII,
                                                      1);
            }
            else if(licInfo == 2) {
                this.licenseBtn = new OOBETableButton(hasPartialLicenseII,
                                                      2);
            }

            // Depends on loadTargetExistence having run before this node was built.
            if(productInfo.existsAtTarget()) {
                this.targetBtn = new OOBETableButton(existsOnTargetII,
                                                     4);
            }

        }

        /**
         * Obtain the name of the product represented by the tree node.
         */
        public String toString() { return this.productInfo.getProductName(); }

        /**
         * Detail information.
         */
        public StringBuffer getDetails() {
            return this.productInfo.getProductDetails();
        }

        /**
         * Select the product.  Broadcast message to notify others.
         */
        public void setSelected(boolean selected) {
            // Product selection also broadcasts, so IPWTreeNode listeners for the same product
            // update their checkboxes.
            this.productInfo.selectProduct_VCO(selected);
            CPMessageBroker.sendMessage(
                new IPWProductSelectMsg(selected, this.productInfo));
        }

        public Product.GUIInfo getProductInfo() { return productInfo; }

        public void freeResources() {
            // After this call, toString, getDetails and setSelected would throw
            // NullPointerException.
            this.productInfo = null;
            this.licenseBtn = null;
            this.targetBtn = null;
        }
    }

  /**
   * Inner class that extends IPWNodeData.  Holds category-specific
   * data for the model nodes.
   */
  public class IPWCategoryNodeData extends IPWNodeData {

    private Category.GUIInfo categoryInfo = null;

    public IPWCategoryNodeData(Category.GUIInfo cInfo) {
        super();
        this.categoryInfo = cInfo;
    }

    /**
     * Obtain the category info being represented by the tree node.
     */
    public String toString() { return categoryInfo.toString(); }

    /**
     * Select the category.
     */
    public void setSelected(boolean selected) { categoryInfo.select(selected); }

    /**
     * Detail information.
     */
    public StringBuffer getDetails() {
        return categoryInfo.getCategoryDetails();
    }

    public Category.GUIInfo getCategoryInfo() { return this.categoryInfo; }

    public void freeResources() {
        this.categoryInfo = null;
        this.licenseBtn = null;
        this.targetBtn = null;
    }

  }

  /**
   * Inner class that extends IPWNodeData.  Holds release-specific
   * data for the model nodes.
   */
  public class IPWReleaseNodeData extends IPWNodeData {

    private Release.GUIInfo releaseInfo = null;

    public IPWReleaseNodeData(Release.GUIInfo rInfo) {
        super();
        this.releaseInfo = rInfo;
    }

    public String toString() { return this.releaseInfo.getReleaseName(); }
    public StringBuffer getDetails() {
        return this.releaseInfo.getReleaseDetails(true);
    }
    /**
     * Release and category selection do not broadcast; only product nodes send messages.
     */
    public void setSelected(boolean selected) { this.releaseInfo.select(selected); }
    public Release.GUIInfo getReleaseInfo() { return this.releaseInfo; }

    public void freeResources() {
        this.releaseInfo = null;
        this.licenseBtn = null;
        this.targetBtn = null;
    }

  }

  /**
   * Abstract inner class for the tree model nodes.  Requires the
   * implementing class to override the toString() method.  License
   * and target buttons are initialized to be blank.  Whenever
   * necessary they are replaced by the calling subclass with
   * an appropriate icon.
   */
  public abstract class IPWNodeData {

    protected OOBETableButton licenseBtn = null;
    protected OOBETableButton targetBtn = null;

    public IPWNodeData() {
		// Runs before any subclass constructor body, so blankII must already be loaded; subclasses
		// may replace these buttons afterwards.
		licenseBtn = new OOBETableButton(blankII, 3);
		targetBtn = new OOBETableButton(blankII, 5);
    }

    public abstract String toString();
    public OOBETableButton getLicenseButton() { return licenseBtn; }
    public OOBETableButton getTargetButton() { return targetBtn; }
    public abstract StringBuffer getDetails();
    public abstract void setSelected(boolean selected);
    public abstract void freeResources();

  }

}
