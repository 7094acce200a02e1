package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTree;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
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
 * This class allows the user to select which products in the source tree they
 * want to verify. A wizard panel used as a content area.
 */

public class VTProductSelectCA extends ContentArea
{
  //**************************************************************************/
  // Private Static Data

  // Screen specific data
  public static String screenTitle = "Product Selection";
  /**
   * The locator path is built once per class load from the tools title, the tool name and this
   * screen's title, each after a separator.
   */
  private static String locatorString = new StringBuffer().append(InstallGUI.locatorSep).append(ToolsContentArea.screenTitle)
                                                          .append(InstallGUI.locatorSep).append(ToolsContentArea.vtName)
                                                          .append(InstallGUI.locatorSep).append(VTProductSelectCA.screenTitle).toString();

  // Root node for tree
  private static String ROOT_NODE_ID = "Verify Products";

  //**************************************************************************/
  // Private Data

  private FocusProductTargetTree tree = null;
  private JPanel mainPanel = null;
  private JScrollPane treeScrollPane = null;

  private ArrayList selectedProductsList = null;

  // Combo box data
  private Vector sortList = null;
  private JComboBox sortCombo = null;
  private static final String TARGET_SORT_STRING = new String("Sort by Target");
  private static final String PRODUCT_SORT_STRING = new String("Sort by Product");

  // Tree specific data
  private ProductTargetTreeModel treeModel = null;
  private int m_sortedBy;

  private JPanel focusPanel = null;

  //**************************************************************************/
  //**************************************************************************/

  /**
   * Construct a VTProductSelectCA, a wizard panel for choosing the products to verify.
   */
  public VTProductSelectCA()
  {
    // Call super class's constructor
    super(screenTitle, new String("Select the installed products to verify."),
      new ButtonNavArea.Configuration(15,
                                      6,
                                      7,
                                      ButtonNavArea.BTN3));
    setLayout(new BorderLayout());

    // Main panel
    mainPanel = new JPanel(new BorderLayout());
    mainPanel.setOpaque(false);
    mainPanel.setBorder(new EmptyBorder(10, 20, 10, 20));

    // The Combo Box
    sortList = new Vector();
    sortList.add(TARGET_SORT_STRING);
    sortList.add(PRODUCT_SORT_STRING);

    sortCombo = new JComboBox(sortList);
    // Only the font family changes; the combo's own size is kept.
    Font cbFont = new Font("Lucida Sans Regular", Font.PLAIN, sortCombo.getFont().getSize());
    sortCombo.setFont(cbFont);
    sortCombo.addActionListener(new AbstractAction()
              {
                public void actionPerformed(ActionEvent action) { comboBoxSelected(); }
              });
    sortCombo.setBackground(Color.white);

    JPanel comboPanel = new JPanel(new BorderLayout());
    comboPanel.setOpaque(false);
    comboPanel.add(sortCombo, BorderLayout.WEST);
    mainPanel.add(comboPanel, BorderLayout.NORTH);

    // Tree Panel
    ProductTargetTreeNode rootNode = new ProductTargetTreeNode(ROOT_NODE_ID);
    // 1 means sort by target and 2 sort by product; this matches the first combo entry,
    // TARGET_SORT_STRING.
    m_sortedBy = 1;
    treeModel = new ProductTargetTreeModel(rootNode);
    treeModel.buildModel(rootNode, m_sortedBy);

    tree = new FocusProductTargetTree(this, treeModel);

    // Main panel's scroll pane for overflowed data on tree.
    treeScrollPane = new JScrollPane(tree);
    treeScrollPane.getHorizontalScrollBar().setName(new String("Tree Horizontal Scrollbar"));
    treeScrollPane.getVerticalScrollBar().setName(new String("Tree Vertical Scrollbar"));

    // This panel takes care of whether to show the border or not when
    // the tree gets focus or loses focus.
    focusPanel = new JPanel(new BorderLayout());
    focusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
    focusPanel.setBackground(tree.getBackground());
    focusPanel.add(treeScrollPane, BorderLayout.CENTER);

    // Add to the main table panel
    mainPanel.add(focusPanel, BorderLayout.CENTER);

    // Select All button
    CPPushButton selectAllButton = new CPPushButton( "selectAllNav", new AbstractAction()
                     {
                       public void actionPerformed(ActionEvent action)
                       {
                         JButton button = (JButton) action.getSource();
                         // Rollover is cleared by hand so the button does not stay lit after it is
                         // clicked.
                         button.getModel().setRollover(false);
                         selectAllButtonClicked();
                       }
                     }
               );
    selectAllButton.setMargin( new Insets( -2, -2, -2, -2 ) );
    selectAllButton.setToolTipText("Click here to select all products.");
    selectAllButton.setMnemonic('A');

    JPanel buttonPanel = new JPanel(new BorderLayout());
    buttonPanel.setOpaque(false);
    buttonPanel.add(selectAllButton, BorderLayout.WEST);

    // Add the buttons to the bottom of the main table panel
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    // Expand the first row of the tree
    if (tree.getRowCount() > 0)
    {
      TreePath basePath = tree.getPathForRow( 0 );
      tree.expandPath( basePath );
    }

    add(mainPanel, BorderLayout.CENTER);
  }

  //**************************************************************************/
  //**************************************************************************/

  // Rebuild the tree with the sorting chosen in the combo box
  final void comboBoxSelected()
  {
    ProductTargetTreeNode rootNode = new ProductTargetTreeNode(ROOT_NODE_ID);
    // Any entry other than the target string counts as product sort.
    if (TARGET_SORT_STRING.compareTo((String) sortCombo.getSelectedItem()) == 0)
      m_sortedBy = 1;
    else
      m_sortedBy = 2;

    // A new root replaces the old tree instead of re-sorting it, so checked products are lost when
    // the sort changes.
    treeModel.setRoot(rootNode);
    treeModel.reload();
    treeModel.buildModel(rootNode, m_sortedBy);

    // A new tree and scroll pane are made, and focusPanel is emptied first so only one scroll pane
    // is ever held in it.
    tree = new FocusProductTargetTree(this, treeModel);

    // Main panel's scroll pane for overflowed data on tree.
    treeScrollPane = new JScrollPane(tree);
    treeScrollPane.getHorizontalScrollBar().setName(new String("Tree Horizontal Scrollbar"));
    treeScrollPane.getVerticalScrollBar().setName(new String("Tree Vertical Scrollbar"));
    focusPanel.removeAll();
    focusPanel.add(treeScrollPane, BorderLayout.CENTER);

    if (tree.getRowCount() > 0)
    {
      TreePath basePath = tree.getPathForRow( 0 );
      tree.expandPath( basePath );
    }
    InstallGUI.repaintGUI();
  }

  //**************************************************************************/

  // Return the root node of the tree
  private ProductTargetTreeNode getTreeRoot()
  {
    // Collect the tree's root node
    ProductTargetTreeNode rootNode = null;
    // With no rows there is nothing to select; callers see null, the same as a read error.
    if (tree.getRowCount() <= 0)
      return(null);
    else
    {
      TreePath basePath = tree.getPathForRow( 0 );
      if (basePath == null)
      {
        StringBuffer msgStr = new StringBuffer("Error reading tree path during product selection for verification.");
        Install.msgout( 6, "VPW000", new StringBuffer("Error Reading Tree"), msgStr );
        return(null);
      }
      else
        rootNode = (ProductTargetTreeNode)((ProductTargetTreeNode)basePath.getLastPathComponent()).getParent();
    }

    // A parent whose label is not ROOT_NODE_ID means row 0 was not a top-level node.
    if (ROOT_NODE_ID.compareTo(rootNode.toString()) != 0)
    {
      StringBuffer msgStr = new StringBuffer("Error reading root node during product selection for verification.");
      Install.msgout( 6, "VPW001", new StringBuffer("Error Reading Tree Root"), msgStr );
      return(null);
    }

    return(rootNode);
  }

  // Select All Button Click
  final void selectAllButtonClicked()
  {
    ProductTargetTreeNode rootNode = getTreeRoot();
    if (rootNode != null)
    {
      rootNode.setSelected(true);
      tree.repaint();
    }
  }

  //**************************************************************************/

  /**
   * @return true if this is in a valid state to proceed.
   * Before determining it's in a valid state this needs to store the data
   * that the user input into the panel.
   */
  public boolean isValidExitState()
  {
    // get current tree's root node
    ProductTargetTreeNode rootNode = getTreeRoot();
    if (rootNode == null)
    {
      StringBuffer msgStr = new StringBuffer("There does not appear to be any items to select.");
      Install.msgout( 6, "VPW002", new StringBuffer("Product Selection Required"), msgStr,
                      new JTextArea("Using the Set Target List tool, add the target of the tree from where you want to verify products.")
                    );
      return( false );
    }
    else
    {
      // A new list is made on each check, so getSelectedProducts returns null until the first
      // successful call to this method.
      selectedProductsList = new ArrayList();
      // Judging selection here keeps the stored list in step with the tree at the moment the user
      // leaves the screen.
      rootNode.getCheckedList(selectedProductsList, false);

      if (selectedProductsList.size() <= 0)
      {
        StringBuffer msgStr = new StringBuffer("At least one product needs to be selected to continue with the product verification.");
        Install.msgout( 6, "VPW003", new StringBuffer("Product Selection Required"), msgStr );
        return( false );
      }

      return( true );
    }
  }

  //**************************************************************************/

  /**
   * @return a list of the selected products
   */
  public ArrayList getSelectedProducts()
  {
    return(selectedProductsList);
  }

  /**
   * @return the way the tree was sorted (1 = by target, 2 = by product)
   */
  public int getSortedBy()
  {
    return(m_sortedBy);
  }

  //**************************************************************************/

  // Returns the screen title
  public String getScreenTitle()
  { return( screenTitle ); }

  // Returns the Locator Label
  public String getLocator()
  { return( locatorString.intern() ); }

  //**************************************************************************/

  /**
   * Free any resources no longer needed by this object.
   * To be called before object is finalized.
   */
  public void freeResources()
  {
    // selectedProductsList is still null if isValidExitState was never called.
    tree = null;

    sortList.clear();
    sortList = null;

    if (selectedProductsList != null)
      selectedProductsList.clear();
    selectedProductsList = null;

    sortCombo.removeAllItems();
    sortCombo = null;

    mainPanel = null;
    treeScrollPane = null;

    treeModel.freeResources();
    treeModel = null;
  }

  //**************************************************************************/
  //**************************************************************************/

  public static class FocusProductTargetTree extends ProductTargetTree implements FocusListener
  {
    //**********************************************************************/
    // Private Data

    // Owner
    private final VTProductSelectCA owner;

    // Border settings
    private Border originalBorder = null;
    private Border focusBorder = null;

    //**********************************************************************/
    //**********************************************************************/

    // Constructor
    public FocusProductTargetTree(VTProductSelectCA owner, ProductTargetTreeModel model)
    {
      super(model);

      this.owner = owner;
      originalBorder = null;
      focusBorder = null;

      // Add listener to color border when tree gains and loses focus
      addFocusListener(this);
    }

    //**********************************************************************/
    //**********************************************************************/

    // Ignore TAB key strokes in the tree so they are not consumed by it.
    protected void processKeyEvent(KeyEvent event)
    {
      // Dropping TAB here lets focus move on to the next component instead of staying in the tree.
      if (event.getKeyCode() != KeyEvent.VK_TAB)
        super.processKeyEvent(event);
    }

    //**********************************************************************/

    // FocusListener: Event that is fired if the tree gets focus
    public void focusGained(FocusEvent event)
    {
      // remember the original border
      if (originalBorder == null)
      {
        originalBorder = owner.focusPanel.getBorder();
        // The focus border takes the bevel's insets so the layout does not shift when focus
        // changes.
        focusBorder = new MatteBorder(originalBorder.getBorderInsets(owner.focusPanel), Color.darkGray);
      }

      // color the border when tree has focus
      owner.focusPanel.setBorder(focusBorder);
    }

    //**********************************************************************/

    // FocusListener: Event that is fired if the tree loses focus
    public void focusLost(FocusEvent event)
    {
      // return original border
      owner.focusPanel.setBorder(originalBorder);
    }

    //**********************************************************************/
  }

  //**************************************************************************/
}
