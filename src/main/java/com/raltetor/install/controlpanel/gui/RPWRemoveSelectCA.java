package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.gui.treetable.CheckTreeNode;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTree;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeNode;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.RPWSetProductsMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.tree.TreePath;

/**
 *  This class represents the product selection screen displayed during component removal.
 */
public class RPWRemoveSelectCA extends ContentArea
{
  // -------------------------------------------------------------------------------------------
  // Members of RPWRemoveSelectCa
  // -------------------------------------------------------------------------------------------
  public static String screenTitle = "Product Removal Selection";
  /**
   * Built once at class load from the other screens' titles, so a title changed later at run time
   * is not reflected here.
   */
  private static String locatorString = (
    InstallGUI.locatorSep + ProductsContentArea.screenTitle +
    InstallGUI.locatorSep + ProductsContentArea.rpwName +
    InstallGUI.locatorSep + RPWRemoveSelectCA.screenTitle);
  private static String ROOT_NODE_ID = "Verify Products";
  private FocusProductTargetTree tree = null;
  private ProductTargetTreeModel treeModel = null;
  private JPanel mainPanel = null;
  private JScrollPane treeScrollPane = null;
  private ArrayList selectedProductsList = null;
  private Vector sortList = null;
  private JComboBox sortCombo = null;
  private final static String TARGET_SORT_STRING = new String("Sort by Target");
  private final static String PRODUCT_SORT_STRING = new String("Sort by Product");
  private int m_sortedBy;

  private JPanel focusPanel = null;


  // -------------------------------------------------------------------------------------------
  // Methods of RPWRemoveSelectCa
  // -------------------------------------------------------------------------------------------

  /**
   *  Constructor
   */
  public RPWRemoveSelectCA() {
    // The header text names the Select All button that initMainPanel adds below the tree.
    super(screenTitle, "Select individual products to be removed or click Select All.", new ButtonNavArea.Configuration(
            2, 6, 7, ButtonNavArea.BTN3));

    setLayout(new BorderLayout());

    mainPanel = new JPanel(new BorderLayout());
    mainPanel.setOpaque(false);
    mainPanel.setBorder(new EmptyBorder(10, 20, 10, 20));

    // mainPanel must exist before this call, because initMainPanel starts with resetScreen, which
    // empties mainPanel.
    initMainPanel();
  }

  /**
   *  mainPanel initialization method. Needed for screen reset method.
   */
  public void initMainPanel() {
    // reset the contents of the mainPanel.
    resetScreen();

    // show the currently selected sort
    sortList = new Vector();
    // The order of these entries has no effect on sorting; comboBoxSelected maps only
    // TARGET_SORT_STRING to 1 and any other selection to 2.
    sortList.add(TARGET_SORT_STRING);
    sortList.add(PRODUCT_SORT_STRING);
    sortCombo = new JComboBox(sortList);
    sortCombo.addActionListener(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        comboBoxSelected();
      }
    });
    sortCombo.setFont(new Font("Lucida Sans Regular", Font.PLAIN, sortCombo.getFont().getSize()));
    sortCombo.setBackground(Color.white);
    // create a panel for the combobox that is used minimal space.
    JPanel comboPanel = new JPanel(new BorderLayout());
    comboPanel.setOpaque(false);
    comboPanel.add(sortCombo, BorderLayout.WEST);
    mainPanel.add(comboPanel, BorderLayout.NORTH);

    // add the tree container to the mainPanel
    ProductTargetTreeNode root = new ProductTargetTreeNode(ROOT_NODE_ID);
    // set default sort by (sorted by target)
    m_sortedBy = 1;

    // Only a model left from an earlier call is freed here; the first call from the constructor
    // finds none.
    if (treeModel != null) {
      treeModel.freeResources();
      treeModel = null;
    }
    treeModel = new ProductTargetTreeModel(root);
    // The tree is filled at construction time, so the list shows the products found when the
    // screen was built or last re-sorted.
    treeModel.buildModel(root, m_sortedBy);
    tree = new FocusProductTargetTree(this, treeModel);
    treeScrollPane = new JScrollPane(tree);

    // Disable the scrollbar so they won't support any focus.
    treeScrollPane.setFocusable(false);
    treeScrollPane.getHorizontalScrollBar().setFocusable(false);
    treeScrollPane.getVerticalScrollBar().setFocusable(false);
    treeScrollPane.getHorizontalScrollBar().setName(new String("Tree Horizontal Scrollbar"));
    treeScrollPane.getVerticalScrollBar().setName(new String("Tree Vertical Scrollbar"));

    // set up focusPanel that will draw a pseudo focus for the tree panel during navigation.
    focusPanel = new JPanel(new BorderLayout());
    focusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
    // The panel shares the tree's background so the bevel border appears to belong to the tree.
    focusPanel.setBackground(tree.getBackground());
    focusPanel.add(treeScrollPane, BorderLayout.CENTER);

    mainPanel.add(focusPanel, BorderLayout.CENTER);

    // add the select all button to the south of the main panel.
    CPPushButton selectAllNav = new CPPushButton("selectAllNav", new AbstractAction() {
      public void actionPerformed(ActionEvent e)
      {
        ((JButton)e.getSource()).getModel().setRollover(false);
        selectAllButtonClicked();
      }
    });
    // Negative insets shrink the button's margin below the look-and-feel default.
    selectAllNav.setMargin(new Insets(-2,-2,-2,-2));
    selectAllNav.setToolTipText("Click here to select all products.");
    selectAllNav.setMnemonic('A');
    JPanel selectAllPanel = new JPanel(new BorderLayout());
    selectAllPanel.setOpaque(false);
    selectAllPanel.add(selectAllNav, BorderLayout.WEST);
    mainPanel.add(selectAllPanel, BorderLayout.SOUTH);

    add(mainPanel, BorderLayout.CENTER);

    // expand only if there is at least one row in the tree.
    if (tree.getRowCount() > 0) {
      // Expand to the first node. Ensure that the first row is visible.
      TreePath path = tree.getPathForRow(0);
      // The first row is a child of the hidden root, so expanding it opens the first group of
      // entries.
      tree.expandPath(path);
    }
  }

  /**
   *  Restores the order of the screen to it's original state.
   */
  public void resetScreen() {
    // Removes every child, including the combo box, tree and button added by an earlier
    // initMainPanel, so nothing is added twice.
    mainPanel.removeAll();
    tree = null;
    treeScrollPane = null;
    selectedProductsList = null;
    sortList = null;
    sortCombo = null;
    focusPanel = null;

    super.resetScreen();
  }

  /**
   * Performs the necessary actions if the Combobox was Selected.
   */
  final void comboBoxSelected() {
    // repaint tree display after changing internal sort option.
    ProductTargetTreeNode root = new ProductTargetTreeNode(ROOT_NODE_ID);
    // destroy the old treemodel
    if (treeModel != null) {
      // The old model is freed before the new one is built so that only one model holds resources
      // at a time.
      treeModel.freeResources();
      treeModel = null;
    }

    // set sorted by option (1 = by target, 2 = by product)
    if (((Comparable) TARGET_SORT_STRING).compareTo(sortCombo.getSelectedItem()) == 0)
      m_sortedBy = 1;
    else
      m_sortedBy = 2;

    treeModel = new ProductTargetTreeModel(root);
    treeModel.buildModel(root, m_sortedBy);

    tree = new FocusProductTargetTree(this, treeModel);
    treeScrollPane = new JScrollPane(tree);
    // Disable the scrollbar so they won't support any focus.
    treeScrollPane.setFocusable(false);
    treeScrollPane.getHorizontalScrollBar().setFocusable(false);
    treeScrollPane.getVerticalScrollBar().setFocusable(false);
    treeScrollPane.getHorizontalScrollBar().setName(new String("Tree Horizontal Scrollbar"));
    treeScrollPane.getVerticalScrollBar().setName(new String("Tree Vertical Scrollbar"));
    // focusPanel itself is kept, and its border stays as it was, while the old tree is swapped for
    // a new one built in the chosen order.
    focusPanel.removeAll();
    focusPanel.add(treeScrollPane, BorderLayout.CENTER);

    // expand the first node in the tree.
    if (tree.getRowCount() > 0) {
      // Expand to the first node. Ensure that the first row is visible.
      TreePath path = tree.getPathForRow(0);
      tree.expandPath(path);
    }

    // Needed because the scroll pane was replaced inside an already visible panel.
    InstallGUI.repaintGUI();
  }

  /**
   *  Returns the root node of the product tree.
   * @return the root node, or null if it cannot be read.
   */
  private CheckTreeNode getTreeRoot() {

     // No rows means there is nothing to select, so callers treat null as an empty tree.
     if (tree.getRowCount() <= 0)
       return null;

     // *** Product Target Tree Specific Code ***
     // get the root
     TreePath rootPath = tree.getPathForRow(0);
     if (rootPath == null) {
        StringBuffer msg = new StringBuffer("Error reading tree path during product selection for removal.");
        StringBuffer reason = new StringBuffer("Error Reading Tree Path");
       Install.msgout(6, "RPW000", reason, msg);
       return null;
     }
     // Row 0 holds a child of the root, not the root itself, so the root is found as that node's
     // parent.
     CheckTreeNode n = (CheckTreeNode)rootPath.getLastPathComponent();
     CheckTreeNode rootNode = (CheckTreeNode)n.getParent();
     // The label check guards against a tree whose first row is not directly under the
     // ROOT_NODE_ID node.
     if (ROOT_NODE_ID.compareTo(rootNode.toString()) != 0) {
       StringBuffer msg = new StringBuffer("Error reading root node during product selection for removal.");
       StringBuffer reason = new StringBuffer("Error Reading Root Node");
       Install.msgout(6, "RPW001", reason, msg);
       return null;
     }
     return rootNode;

  }

  /**
   *  Checks the products of the given target (batch remove of a target folder).
   * @return true if the target is in the tree.
   */
  public boolean selectTarget(File pickedTarget) {
    boolean found = false;
    CheckTreeNode r = getTreeRoot();
    if (r != null) {
      for (Enumeration e = r.children(); e.hasMoreElements();) {
        CheckTreeNode child = (CheckTreeNode)e.nextElement();
        if (child.getUserObject() instanceof ProductTargetTreeModel.ProductTargetLabelNode
            && child.getUserObject().toString().equals(pickedTarget.getPath())) {
          child.setSelected(true);
          found = true;
        }
      }
    }
    return found;
  }

  /**
   *  Checks the products of the given releases at the given target (batch remove
   *  from a batch file).
   * @return true if at least one product was checked.
   */
  public boolean selectProducts(File target, ArrayList selectedReleaseList) {
    boolean found = false;
    CheckTreeNode r = getTreeRoot();
    if (r != null) {
      for (Enumeration e = r.children(); e.hasMoreElements();) {
        CheckTreeNode child = (CheckTreeNode)e.nextElement();
        if (!child.getUserObject().toString().equals(target.getPath()))
          continue;
        for (Enumeration e2 = child.children(); e2.hasMoreElements();) {
          CheckTreeNode child2 = (CheckTreeNode)e2.nextElement();
          if (!(child2.getUserObject() instanceof ProductTargetTreeModel.ProductTargetDataNode))
            continue;
          Product.ProductTraits traits = ((ProductTargetTreeModel.ProductTargetDataNode)
                                          child2.getUserObject()).getProduct().getProductTraits();
          for (int i = 0; i < selectedReleaseList.size(); i++) {
            if (((InstallationSessionMgr.SelectedRelease)selectedReleaseList.get(i)).
                getProducts().contains(traits)) {
              child2.setSelected(true);
              found = true;
            }
          }
        }
      }
    }
    return found;
  }

  /**
   *  Handles the Navigation Button event for the Select All button.
   */
  final void selectAllButtonClicked() {
    CheckTreeNode r = getTreeRoot();
      if (r != null) {
       r.setSelected(true);
       // setSelected on the root marks the whole tree, and repaint is needed to redraw the check
       // boxes.
       tree.repaint();
      }
  }

  /**
   *  Returns true if the current screen is in a valid exit state.
   * @return true if at least one product node is checked.
   */
  public boolean isValidExitState() {

    CheckTreeNode r = getTreeRoot();

    if (r == null) {
      StringBuffer reason = new StringBuffer("Product Selection Required");
      StringBuffer msg = new StringBuffer("There does not appear to be any items to select.");
      JTextArea description = new JTextArea("Using the Set Target List tool, add the target of the " +
                                            "tree from where you want to remove products.");
      Install.msgout(6, "RPW002", reason, msg, description);
      return false;
    }

    // see if any node is selected.
    selectedProductsList = new ArrayList();
    // The list is rebuilt on every call, so it holds only the products checked at this exit
    // attempt.
    r.getCheckedList(selectedProductsList, false);

    // send the selected products to the message listeners
    CPMessageBroker.sendMessage(new RPWSetProductsMsg(selectedProductsList, m_sortedBy));

    if (selectedProductsList.size() > 0) {
     return true;
    } else {
     StringBuffer reason = new StringBuffer("Product Selection Required");
     StringBuffer msg = new StringBuffer("At least one product needs to be selected to continue with " +
                                        "the product removal process.");
      Install.msgout(6, "RPW003", reason, msg);
      return false;
    }
  }

  /**
   *  This method returns the title for this screen.
   * @return the title string
   */
  public String getScreenTitle() {
    return screenTitle;
  }

  /**
   *  This method returns the locator string suitable for use by the programmer.
   * @return the locator
   */
  public String getLocator() {
    return locatorString;
  }

  /**
   *  Frees the resources for this object.
   */
  public void freeResources() {
    // dispose of the tree model
    if (treeModel != null) {
      treeModel.freeResources();
      treeModel = null;
    }
    tree = null;
  }

  /**
  * Class used to implement focus logic on the treePanel.
  */
  public static class FocusProductTargetTree extends ProductTargetTree implements FocusListener{

     private Border originalBorder;
     private Border focusBorder;
     private final RPWRemoveSelectCA screen;

     /**
      * Creates the new ProductTargetTree instance.
      * @param s  the screen owning the focus panel.
      * @param model  the tree's model.
      */
     public FocusProductTargetTree(RPWRemoveSelectCA s, ProductTargetTreeModel model) {
        super(model);
        screen = s;
        originalBorder = focusBorder = null;

        addFocusListener(this);
     }

     /**
      * Used to filter tab key events so the treePanel can get the focus instead
      * of the tree.
      * @param e  the key event.
      */
    protected void processKeyEvent(KeyEvent e) {
      // Tab presses never reach the tree's own key handling.
      if(e.getKeyCode()!= KeyEvent.VK_TAB)
         super.processKeyEvent(e);
    }

    /**
      * Changes the border of the treePanel so that it appears as though it has
      * the focus.
      * @param e  the focus event.
      */
     public void focusGained(FocusEvent e)
     {
        if(originalBorder == null) {
           // The border is captured on first focus only, so focusPanel must already be set when
           // the tree first gains focus.
           originalBorder = screen.focusPanel.getBorder();
           // A matte border with the same insets as the bevel changes the look without moving the
           // tree.
           focusBorder = new MatteBorder(originalBorder.getBorderInsets(screen.focusPanel), Color.darkGray);
        }

        screen.focusPanel.setBorder(focusBorder);
     }

     public void focusLost(FocusEvent e)
     {
        // Restores the border saved in focusGained; if focus is lost before it has ever been
        // gained, the border is set to null.
        screen.focusPanel.setBorder(originalBorder);
     }

  }



}
