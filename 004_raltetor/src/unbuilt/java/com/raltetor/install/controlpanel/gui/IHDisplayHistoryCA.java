package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IHGetHistoryCursorMsg;
import com.raltetor.install.controlpanel.messaging.IHSetHistoryCursorMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

/**
 * <b> Concrete class for the ContentArea to display installation history.</b>
 */
public
class IHDisplayHistoryCA
extends ContentArea
implements IHSetHistoryCursorMsg.Listener {

  public static
  String
  screenTitle = "View History";


  // Identifies the location of this ContentArea within the Control Panel.
  //
  private static
  String
  locatorString = InstallGUI.locatorSep +
                  ToolsContentArea.screenTitle + InstallGUI.locatorSep +
                  ToolsContentArea.ihName + InstallGUI.locatorSep +
                  IHDisplayHistoryCA.screenTitle
                  ;

  private static
  String
  ROOT_NODE_ID = "History";

  // The details JTextArea.
  //
  private
  FocusJTextArea
  detailsArea = null;


  //////////////////////////
  private
  IHSetHistoryCursorMsg.DataCursor
  cursor = null;
  //////////////////////////


  private
  JPanel
  detailsPanel = null;
  
  private
  JPanel
  treeFocusPanel = null;
  private
  JPanel
  detailsFocusPanel = null;
  
  /**
   * The constructor.
   */
  //
  public
  IHDisplayHistoryCA()
  {
    super(screenTitle,
          new String("Shows the history of past installations."),
          new ButtonNavArea.Configuration(5, 7, ButtonNavArea.BTN2));

    setLayout(new BorderLayout());

    // Add a listener so that we can receive the
    // latest data cursor from the Install History
    // engine.  
    // After we have added the listener, we then 
    // send a GetHistoryCursorMsg to 
    // the engine.
    CPMessageBroker.addMsgListener(IHSetHistoryCursorMsg.getInstance(), this);
    // The listener is registered before the request is sent, so a reply delivered synchronously by
    // the broker still reaches setHistoryCursorMsgSent.
    CPMessageBroker.sendMessage(IHGetHistoryCursorMsg.getInstance());

    // Create the tree containing the history information.  
    // Note that we use a custom JTree so that the border of the
    // surrounding panel shows when the tree has the focus.
    //
    DefaultMutableTreeNode  root = new DefaultMutableTreeNode(ROOT_NODE_ID);
    // The tree is filled only from a cursor that has already arrived by this point. If none has
    // arrived, the root stays empty and nothing below rebuilds it.
    createNodes(root);

    final FocusJTree tree = new FocusJTree(root);
    // The root only groups the events, so it is hidden. Its handles stay shown so each event can
    // still be expanded.
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    ToolTipManager.sharedInstance().registerComponent(tree);

    tree.setCellRenderer(new MyRenderer());
    
    tree.addTreeSelectionListener(new TreeSelectionListener() {
        //Invoked whenever the value of the selection changes.
        public void valueChanged(TreeSelectionEvent e) {                
            // This is null when the selection is cleared. The details panel then keeps the last
            // shown text.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
            if (node == null) {
                return;
            }
            Object object = node.getUserObject();
            // Nodes whose user object is not a HistoryNode, such as the root label, leave the
            // details unchanged.
            if (object instanceof HistoryNode) {
              doTreeSelection((HistoryNode)object);
            }
        }
    });
    JScrollPane scroller = new JScrollPane(tree);
    
    scroller.getHorizontalScrollBar().setName(new String("Tree Horizontal Scrollbar"));
    scroller.getVerticalScrollBar().setName(new String("Tree Vertical Scrollbar"));
    
    treeFocusPanel = new JPanel(new BorderLayout());
    treeFocusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
    // The panel shares the tree's background so the bevel frames the tree without a visible gap of
    // a different color.
    treeFocusPanel.setBackground(tree.getBackground());
    treeFocusPanel.add(scroller, BorderLayout.CENTER);

    detailsPanel = new JPanel(new BorderLayout());
    detailsPanel.setOpaque(false);
    detailsPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    JScrollPane dscroller = new JScrollPane(detailsPanel);
    
    dscroller.getHorizontalScrollBar().setName(new String("Details Horizontal Scrollbar"));
    dscroller.getVerticalScrollBar().setName(new String("Details Vertical Scrollbar"));
    
    // The viewport and the scroll pane are both made non-opaque so the transparent details panel
    // shows its container's background through them.
    dscroller.getViewport().setOpaque(false);
    dscroller.setOpaque(false);

    
    detailsFocusPanel = new JPanel(new BorderLayout());
    detailsFocusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
    detailsFocusPanel.setBackground(tree.getBackground());
    detailsFocusPanel.add(dscroller, BorderLayout.CENTER);
    

    JSplitPane treeDetails = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeFocusPanel, detailsFocusPanel);
    // When the split pane is resized, the tree side takes 40% of the extra width and the details
    // side takes 60%.
    treeDetails.setResizeWeight(0.4);
    treeDetails.setBorder(new EmptyBorder(10, 30, 0, 30));
    treeDetails.setOpaque(false);
    add(treeDetails, BorderLayout.CENTER);
    
    // Set up the save button.
    CPPushButton saveB = new CPPushButton("saveNav", 
                                           new AbstractAction() {
      public 
      void 
      actionPerformed(ActionEvent e)
      {
        JButton realSrc = (JButton)e.getSource();
        // Rollover is cleared before the dialog opens, so the button does not stay highlighted
        // while focus is elsewhere.
        realSrc.getModel().setRollover(false);
        saveButtonClicked();
      }
    } );
    // The negative insets pull the button's margin in by 2 pixels on each side around its image.
    saveB.setMargin(new Insets(-2, -2, -2, -2));
    saveB.setToolTipText("Click here to save the history to a file."); 
    saveB.setMnemonic(KeyEvent.VK_S);
    
    JPanel saveButtonPanel = new JPanel(new BorderLayout());
    saveButtonPanel.setOpaque(false);
    saveButtonPanel.setBorder(new EmptyBorder(0, 30, 0, 0));
    saveButtonPanel.add(saveB, BorderLayout.WEST);

    add(saveButtonPanel, BorderLayout.SOUTH);

    // Select the first row in the tree by default.
    if (tree.getRowCount() > 0) {
      // Selecting row 0 fires the selection listener, so the first event's details show at once.
      // If the tree has no rows, the details area stays null.
      tree.setSelectionPath(tree.getPathForRow(0));
    }
  }
  

  /**
   * Handles messages originating from the Install History engine 
   * causing this IHDisplayHistoryCA to receive its initial data cursor.
   */ 
  //
  public
  void
  setHistoryCursorMsgSent(IHSetHistoryCursorMsg m)
  {
    // This only stores the cursor. A tree that was already built is not refreshed.
    this.cursor = m.getDataCursor();
  }

  /**
   * Create the nodes for the tree view of the history details.
  
   */ 
  //
  private
  void
  createNodes(DefaultMutableTreeNode root)
  {
    // No cursor means there is no history yet, so the tree is left with its root alone.
    if (cursor == null) {
      return;
    }    
    
    DefaultMutableTreeNode eventNode = null;
    DefaultMutableTreeNode productNode = null;
    DefaultMutableTreeNode componentNode = null;

    int eventCount = cursor.getEventCount();
    // Events, products and components form three nesting levels. A product index is valid only
    // within its event, and a component index only within that product and event.
    for (int eventIndex = 0; eventIndex < eventCount; eventIndex++) {
      eventNode = new DefaultMutableTreeNode(
                      new HistoryNode(cursor.selectEventName(eventIndex), 
                                      cursor.isEventOK(eventIndex), 
                                      cursor.selectEventDetails(eventIndex) 
                                     )
                                            );
      root.add(eventNode);
      
      int prodCount = cursor.getProductCount(eventIndex);
      for (int pi = 0; pi < prodCount; pi++) {
        productNode = new DefaultMutableTreeNode(
                              new HistoryNode(cursor.selectProductName(eventIndex, pi), 
                                              cursor.isProductOK(eventIndex, pi), 
                                              cursor.selectProductDetails(eventIndex, pi)
                                             )
                                                );
        eventNode.add(productNode);

        int compCount = cursor.getComponentCount(eventIndex, pi);
        for (int ci = 0; ci < compCount; ci++) {
          componentNode = new DefaultMutableTreeNode(
                              new HistoryNode(cursor.selectComponentName(eventIndex, pi, ci), 
                                              cursor.isComponentOK(eventIndex, pi, ci), 
                                              cursor.selectComponentDetails(eventIndex, pi, ci)
                                             )
                                                    );
          productNode.add(componentNode);
        }       
      }
    }
  }

  /**
   * Handle a change to the tree selected node.
   */ 
  //
  public
  void
  doTreeSelection(HistoryNode node)
  {
    // A new text area replaces the old one on each selection, so the focus listeners of earlier
    // areas drop out with their components.
    detailsPanel.removeAll();
    detailsArea = new FocusJTextArea(node.details);
    detailsArea.setEditable(false);
    detailsArea.setLineWrap(true);
    detailsArea.setWrapStyleWord(true);
    detailsPanel.add(detailsArea, BorderLayout.CENTER);
    // Components were removed and added after layout, so validate must run before repaint for the
    // new area to be sized.
    detailsPanel.validate();
    detailsPanel.repaint();
  }

  // --------------------- Overriding ContentArea methods -------------------
  
  /**
   * We can always go away.
   */
  //
  public
  boolean
  isValidExitState()
  {
    return true;
  }

  /**
   * This step's screen title.
   */
  //
  public
  String
  getScreenTitle()
  {
    return screenTitle;
  }

  /**
   * This step's Locator String.
   */
  //
  public
  String
  getLocator()
  {
    // Interning means callers can compare locators with ==.
    return locatorString.intern();
  }

  // ---------- method for IHDisplayHistoryCA ----------

  /**
   * Let the user choose an XML file to save the history to.
   * Writing the file is not implemented yet.
   */
  //
  public
  void
  saveButtonClicked()
  {
    CPSaveFileChooser chooser = new CPSaveFileChooser();
    chooser.setFileDescription("xml");
    ArrayList ext = new ArrayList();
    ext.add("xml");
    chooser.setExtensions(ext);
    chooser.setSuggestedFileName("History.xml");
    // The chosen name is forced to end in the xml extension, for example "History" becomes
    // "History.xml".
    chooser.enforceExtension("xml");
    int returnVal = chooser.showSaveDialog(this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
       System.out.println("Need to write the right history file writer.");
       System.out.flush();
    }
  }

  public
  void
  removeMsgListeners() 
  {
    // This must pair with the registration in the constructor, or the broker keeps a reference to
    // this area.
    CPMessageBroker.removeMsgListener(IHSetHistoryCursorMsg.getInstance(), 
                                      this);
  }

  /**
   * Returns the text in the details area, or null if nothing was selected yet.
   */ 
  //
  public
  String
  getText()
  {    
    // The details area is created only on the first selection, so it stays null until a node has
    // been selected.
    if (detailsArea == null) {
      return null;
    }
    return detailsArea.getText();
  }

  
  private
  class 
  MyRenderer
  extends DefaultTreeCellRenderer {
    
    ImageIcon errorIcon = InstallGUI.getImageIcon("errorHistoryIcon.gif");
    ImageIcon okIcon = InstallGUI.getImageIcon("okHistoryIcon.gif");
  
    public
    MyRenderer() {
    }

    public 
    Component 
    getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {

        // The superclass call sets up the label's text and colors first. Only the icon and tool
        // tip are changed after it.
        super.getTreeCellRendererComponent(
                        tree, value, sel,
                        expanded, leaf, row,
                        hasFocus);
                                  
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        Object object = node.getUserObject();
                
        if (object instanceof HistoryNode) {
          // The flag is filled from the cursor's isEventOK, isProductOK and isComponentOK values.
          // A true value means OK, so the flag is inverted before the icon is chosen.
          boolean error = !((HistoryNode)object).error;
          if (error) {
              setIcon(errorIcon);
              setToolTipText("Installation Error.");
          } else {
              setIcon(okIcon);
              setToolTipText("Installation Ok.");
          }
        } else {
          // The tool tip is cleared because the renderer is shared across rows, and a tip from the
          // previous row would otherwise carry over.
          setToolTipText(null); //no tool tip
        }

        return this;
    }
  }

  /**
   * The label is both the text shown in the tree and the value returned by toString. The details
   * are shown in the text area when the node is selected.
   */
  private class HistoryNode {
    String label = null;
    boolean error = false;
    String details = null;
    public HistoryNode(String label, boolean error, String details) {
      this.label = label;
      this.error = error;
      this.details = details;
    }
    public String toString() {
      return label;
    }
  }

   /**
    * Text area that shows a focus border on the surrounding
    * details panel while it has the focus, and ignores the tab key.
    */    
    public class FocusJTextArea 
    extends JTextArea 
    implements FocusListener {
      private Border originalBorder = null;
      private Border focusBorder = null;
      
      public 
      FocusJTextArea(String s) {
        super(s);
        this.addFocusListener(this);
      }
      
      protected
      void
      processKeyEvent(KeyEvent e) {
        // Tab is swallowed here, so it neither inserts a tab nor is passed on by this area.
        if (e.getKeyCode() == KeyEvent.VK_TAB) {

        } else {
          super.processKeyEvent(e);
        }
      }
      
      public
      void 
      focusGained(FocusEvent e) {
        // The original border is captured on the first focus only, so the focus border is never
        // saved as the original. The matte border uses the same insets so the layout does not
        // shift.
        if (originalBorder == null) {
          originalBorder = detailsFocusPanel.getBorder();
          focusBorder = new MatteBorder(originalBorder.getBorderInsets(detailsFocusPanel), Color.darkGray);
        }
        detailsFocusPanel.setBorder(focusBorder);
      }

      public
      void 
      focusLost(FocusEvent e) {
        detailsFocusPanel.setBorder(originalBorder);
      }
    }

   /**
    * Tree that shows a focus border on the surrounding
    * tree panel while it has the focus, and ignores the tab and space keys.
    */    
    public class FocusJTree 
    extends JTree 
    implements FocusListener {

      private Border originalBorder = null;
      private Border focusBorder = null;
      
      public 
      FocusJTree(DefaultMutableTreeNode root) {
        super(root);
        addFocusListener(this);
      }
      
      protected
      void
      processKeyEvent(KeyEvent e) {
        // Tab and Space are swallowed. Other keys, such as the arrow keys, still navigate the
        // tree.
        if ((e.getKeyCode() == KeyEvent.VK_TAB) ||
            (e.getKeyCode() == KeyEvent.VK_SPACE)) {

        } else {
          super.processKeyEvent(e);
        }
      }
      
      public
      void 
      focusGained(FocusEvent e) {
        if (originalBorder == null) {
          originalBorder = treeFocusPanel.getBorder();
          focusBorder = new MatteBorder(originalBorder.getBorderInsets(treeFocusPanel), Color.darkGray);
        }
        treeFocusPanel.setBorder(focusBorder);
      }

      public
      void 
      focusLost(FocusEvent e) {
        treeFocusPanel.setBorder(originalBorder);
      }
      
    /**
     * Determines whether or not a row is visible.
     */ 
    //
    public
    boolean
    isRowVisible(int row)
    {
        Rectangle rRect = this.getRowBounds(row);
        // This assumes the tree sits directly in a JViewport, which is the case when it is wrapped
        // in the JScrollPane above.
        JViewport vport = (JViewport)this.getParent();
        Rectangle vRect = vport.getViewRect();
        int vertMin = vRect.y;
        int vertMax = vRect.y + vRect.height;
        
        // Only the row's top edge is tested. A row whose top is exactly at the bottom edge of the
        // view still counts as visible.
        if ((rRect.y >= vertMin) && (rRect.y <= vertMax)) {
          return true;
        }

        return false;
    }

    /**
     * Gets the top row; equivalent to getTopRow(0, 0).
     */ 
    //
    public
    int
    getTopRow()
    {
        return getTopRow(0, 0);
    }

    /**
     * Gets the top row at the offset.
     */ 
    //
    public
    int
    getTopRow(int xoff, int yoff)
    {
        Rectangle vRect = ((JViewport)this.getParent()).getViewRect();
        int tx = vRect.x + xoff;
        int ty = vRect.y + yoff;
        // The returned row is the one nearest the view's top-left corner plus the given offset.
        return this.getClosestRowForLocation(tx, ty);
    }

   /**
    * Collapse all tree nodes.
    */    
    //
    public 
    void 
    collapseAll() 
    {
      int oldRowCount = this.getRowCount();
      boolean keepGoing = true;
      // Collapsing a row shifts the rows below it, so passes repeat until the row count stops
      // changing.
      while (keepGoing) {
        for (int i = 0; i < oldRowCount; i++) {
          if (this.isExpanded(i)) {
            this.collapseRow(i);
          }
        }
        int currentRowCount = this.getRowCount();
        if (currentRowCount == oldRowCount) {
          keepGoing = false;
        } else {
          oldRowCount = currentRowCount;
        }
      }
    }

   /**
    * Deselect all tree nodes.
    */    
    //
    public 
    void 
    clearAll() 
    {
      this.clearSelection();
    }
  }

}
// Class IHDisplayHistoryCA ///////////////////////////////////////////////////
