package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.engine.repository.SourceRepository;
import com.raltetor.install.controlpanel.gui.treetable.CheckTreeNode;
import com.raltetor.install.controlpanel.gui.treetable.IPWTree;
import com.raltetor.install.controlpanel.gui.treetable.IPWTreeModel;
import com.raltetor.install.controlpanel.gui.treetable.IPWTreeNode;
import com.raltetor.install.controlpanel.gui.treetable.OOBETreeTable;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWCheckProductSelectionMsg;
import com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetDiskSpaceAvailableMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPlatformListMsg;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;
import com.raltetor.install.controlpanel.messaging.IPWSelectProdUpdatesMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetDiskSpaceAvailableMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVCOMsg;
import com.raltetor.install.controlpanel.site.OS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Product Selection screen: a platform combo on top, a split pane in the centre (product tree on
 * the left, HTML details on the right) and disk-space labels at the bottom. It listens for
 * disk-space and source-repository messages from the time it is constructed until
 * removeMsgListeners() runs.
 */
public class IPWProductSelectCA extends ContentArea implements IPWDiskSpaceRequiredMsg.Listener, IPWSetSourceRepoInfoMsg.Listener, IPWSetDiskSpaceAvailableMsg.Listener {
  //
  // Public static data.
  //
  public static final String SPACEWARNING = "     *** WARNING: space required exceeds space available ! ! ***";

  public static String    screenTitle = "Product Selection";

  //
  // Private data.
  //
  private FocusJEditorPane jep = null;
  private static String   locatorString = new StringBuffer().append(InstallGUI.locatorSep).append(ProductsContentArea.screenTitle).append(InstallGUI.locatorSep).append(ProductsContentArea.ipwName).append(InstallGUI.locatorSep).append(screenTitle).toString();
  private static String   STR_MB = " MB";
  private static String   ROOT_NODE_ID = "Products";
  private Vector          platformList=null;
  private JComboBox       platformCombo=null;
  private ArrayList       listOfValidVCOs=null;
  private JLabel          spaceRequiredLabel = null;
  private JLabel          warningLabel = null;
  private Color           labelColor;
  private int             m_spaceAvailable = 0;
  private long            m_spaceRequired = 0;
  private int             currentRow  = -1;
  private ArrayList       m_releases = null;
  private int             m_releaseCount = 0;
  FocusOOBETreeTable        treeTable = null;
  private IPWTree         tree = null;
  private IPWTree         oldTree = null;
  private JPanel          productFocusPanel = null;
  private JSplitPane      m_splitPane = null;
  JScrollPane             treeTablePane = null;
  private SourceRepository.GUIInfo m_srcRepoGUIInfo;
  private String          m_curSrcRepoPath = null;
  private JPanel          detailsPanel = null;
  private ArrayList       selectedReleaseInfoList = null;
  private JPanel          detailsFocusPanel = null;
  private JScrollPane     detailsPane = null;
  private JScrollBar      v_jsb = null;

  public IPWProductSelectCA() {
    super(screenTitle,
          new String("Select the product(s) for the chosen platform."),
          new ButtonNavArea.Configuration(3,
                                          2,
                                          6,
                                          7,
                                          ButtonNavArea.BTN3));
    this.setLayout(new BorderLayout());
    this.setBorder(new EmptyBorder(0,5,0,5));

    CPMessageBroker.addMsgListener(IPWSetDiskSpaceAvailableMsg.getInstance(), this);
    CPMessageBroker.addMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), this);
    CPMessageBroker.addMsgListener(IPWSetSourceRepoInfoMsg.getInstance(), this);
  }

  public void resetScreen() {
    //
    // Release resources.
    //
    if (jep != null) {
      jep.removeAll();
      jep = null;
    }

    if (spaceRequiredLabel != null) {
      spaceRequiredLabel.removeAll();
      spaceRequiredLabel = null;
    }

    if (warningLabel != null) {
      warningLabel.removeAll();
      warningLabel = null;
    }

    labelColor      = null;
    m_spaceAvailable = 0;
    m_spaceRequired = 0;
    currentRow      = -1;
    m_releaseCount  = 0;
    
    // tree:
    freeTrees();


    if (productFocusPanel != null) {
      productFocusPanel.removeAll();
      productFocusPanel = null;
    }

    if (detailsPanel != null) {
      detailsPanel.removeAll();
      detailsPanel = null;
    }

    if (selectedReleaseInfoList != null) {
      selectedReleaseInfoList.clear();
      selectedReleaseInfoList = null;
    }

    if (detailsFocusPanel != null) {
      detailsFocusPanel.removeAll();
      detailsFocusPanel = null;
    }

    v_jsb = null;

    //
    // All other resources.
    //
    removeAll();
    super.resetScreen();
  }

  public int setTable (ArrayList releases) {
    m_releases = releases;
    m_spaceAvailable = 0;
    m_releaseCount = 0;
    currentRow  = -1;
    CPMessageBroker.sendMessage(IPWGetDiskSpaceAvailableMsg.getInstance());

    // The screen is rebuilt from scratch on each call. The disk-space request above runs before
    // buildDiskSpace(), so the listener can fill m_spaceAvailable before the label reads it.
    removeAll();

    // The combobox goes first:
    this.add(buildPlatformSelect(),BorderLayout.NORTH);

    // Next comes the table:

    /*
     * The new layout for Product Selection is based on a split pane at the center
     * of this screen.  The tree will be on the left and the details panel on 
     * the right.
     */
    m_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, buildTable(), buildDetails());
    // Extra width goes 60% to the tree. The divider also starts at 60% of the width.
    m_splitPane.setResizeWeight(0.6);
    m_splitPane.setDividerLocation(0.6);
    m_splitPane.setOpaque(false); // Transparent

    this.add(m_splitPane, BorderLayout.CENTER);

    /*
     * Expand the tree table to the first node level.
     */
    expandFirstRow();

    // And, finally, the disk space widget:
    this.add(buildDiskSpace(),BorderLayout.SOUTH);

    // Select products if user so indicated but ignore for product updates
    autoSelectProducts(true);

    // Returns the release count that buildTable() took from the tree model.
    return m_releaseCount;
  }

  /**
   * Requires buildTable() to have set 'tree'. An empty tree is left untouched.
   */
  private void expandFirstRow() {
    if (tree.getRowCount() > 0) {
      /*
       * Remember to expandPath first
       * before calling expandRow to avoid
       * an ArrayOutOfBounds...
       */
      TreePath path = tree.getPathForRow(0);
      tree.expandPath(path);

      /*
       * If there's an oldTree, which
       * is the case when the OS changes, we
       * need to figure out which rows 
       * were expanded in the last tree
       * and expand them in the new tree.
       */
      if (oldTree == null) {
        TreePath oldpath = tree.getPathForRow(0);
        tree.expandPath(oldpath);
        tree.setSelectionPath(oldpath);
      } else {
        /*
         * Remove message listeners for all nodes in the
         * old tree.  That will free up memory for garbage
         * collection.
         */
        IPWTreeModel model = (IPWTreeModel)oldTree.getModel();
        int numChildren = model.getChildCount(model.getRoot());
        if (numChildren > 0) {
          // Listeners on the old top-level nodes are detached before the old rows are read, so the
          // old tree stops reacting to broker messages.
          for (int i = 0; i < numChildren; i++) {
            ((IPWTreeNode)model.getChild(model.getRoot(), i)).removeMsgListeners();
          }
        }

        /*
         * Now run through the rows of the tree
         * and expand the rows that need to be 
         * expanded based on the old tree.
         */
        for (int i = 0; i < tree.getRowCount(); i++) {
          // Rows are matched by index, not by node. If the new tree has different rows, the
          // expansion lands on whatever rows now sit at those indices.
          if (oldTree.isExpanded(i)) {
            tree.expandRow(i);
          }
        } // end for all rows

        /*
         * Set the selection row.
         */

        int selectedRows[] = oldTree.getSelectionRows();
        if (selectedRows != null && selectedRows.length > 0) {
          // Only the first selected row of the old tree is carried over. With no selection, the
          // first row is selected.
          tree.setSelectionRow(selectedRows[0]);
        } else {
          tree.setSelectionRow(0);
        }
      } // end if oldTree is not null
    } // end if there are rows in the tree
  }

  private void autoSelectProducts(boolean bMsg) {
    /*
     * No need to do this in batch mode.
     */
    if (InstallationSessionMgr.getInstance().isBatchMode()) {
      return;
    }

    /*
     * Select products if user so indicated
     * but ignore for product updates
     */
    if (oldTree == null) {
      CPGetMSIOptionsMsg msg = CPGetMSIOptionsMsg.getInstance();
      CPMessageBroker.sendMessage(msg);

      /*
       * This message also handles auto-select
       * of the large text and large log file
       * updates.
       */
      if (msg.getSBT() || msg.getSBLF()) {
        IPWSelectProdUpdatesMsg npumsg = new IPWSelectProdUpdatesMsg(bMsg, msg.getSBT(), msg.getSBLF());
        CPMessageBroker.sendMessage(npumsg);
      }
    }
  }

  private JPanel buildPlatformSelect() {
    JPanel returnPanel = new JPanel(new BorderLayout());
    returnPanel.setOpaque(false); // Transparent
    returnPanel.setBorder(new EmptyBorder(0,0,5,0));
    JPanel platformPanel = new JPanel(new BorderLayout(0,0));
    platformPanel.setBorder(new EmptyBorder(0,0,0,400));
    platformPanel.setOpaque(false); // Transparent

    // Get the platform list. 
    platformList = new Vector();
    IPWGetPlatformListMsg platMsg = IPWGetPlatformListMsg.getInstance();
    CPMessageBroker.sendMessage(platMsg);
    // The combo lists only the OS names from the filtered VCO list. A null list leaves the combo
    // empty.
    listOfValidVCOs = platMsg.getFilteredVCOList();
    if (listOfValidVCOs!=null){
      for (int i=0; i<listOfValidVCOs.size(); i++) {
        platformList.add(((OS)listOfValidVCOs.get(i)).getOSName());
      }
    }

    platformCombo = new JComboBox(platformList);
    OS selectedOS = platMsg.getSelectedOS();
    if (selectedOS!=null) {
      platformCombo.setSelectedItem(selectedOS.getOSName());
      // The session platform is set by name here. comboBoxSelected() keeps it in step whenever the
      // user changes the platform.
      InstallationSessionMgr.getInstance().setPlatform(selectedOS.getOSName());
    } else {
      // log an error
      Install.msgout(6, " ", 
                     new StringBuffer("Platform Selection Error"),
                     new StringBuffer("Error getting selected platform."));
    }

    platformCombo.setBackground(Color.white);
    platformCombo.setFont(new java.awt.Font("Lucida Sans Regular", java.awt.Font.PLAIN, platformCombo.getFont().getSize()));

    // The listener is added after setSelectedItem(). This way the initial selection does not
    // trigger a platform change and a rebuild.
    platformCombo.addActionListener(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        comboBoxSelected();
      }
    });
    
    platformPanel.add(platformCombo,BorderLayout.CENTER);
    returnPanel.add(platformPanel,BorderLayout.CENTER);

    return returnPanel;
  }

  private JPanel buildTable() {
    // The new layout requires JTree with a check-able
    // column and decorations
    IPWTreeNode root = new IPWTreeNode(ROOT_NODE_ID);
    IPWTreeModel ipwModel = new IPWTreeModel(root, m_releases);
    m_releaseCount = ipwModel.getReleaseCount();

    // See if the source path changed... if it did then
    // we need to free up some room.
    boolean bNewRepo = false;
    // A null path or null repo info counts as a new repository. In that case both trees are freed,
    // and the next expandFirstRow() starts fresh, with no expansion state carried over.
    if (m_curSrcRepoPath == null || m_srcRepoGUIInfo == null
        || !m_curSrcRepoPath.equals(m_srcRepoGUIInfo.getSourcePath())) {
      bNewRepo = true;
    }
    if (m_srcRepoGUIInfo != null) {
      m_curSrcRepoPath = m_srcRepoGUIInfo.getSourcePath();
    }
    // This must run before 'tree' is replaced, because freeTrees() releases whatever 'tree' still
    // refers to.
    if (bNewRepo) {
      freeTrees();
    } else {
      // When the repository is the same, the current tree is kept as oldTree. expandFirstRow()
      // then copies its expanded rows and selection onto the new tree.
      oldTree = tree;
    }
    tree = new IPWTree(ipwModel);
    treeTable = new FocusOOBETreeTable(this, tree, new ActionListener() {
      public void actionPerformed(ActionEvent arg0) {
        // Handle tree table button click
        doTableButtonClicked();
      }
    });
    treeTable.addMouseListener(tree);

    // Put the tree table in a scroll pane.
    treeTablePane = new JScrollPane(treeTable);

    /*
     * We don't want focus to automatically go to the JScrollBars.
     */
    treeTablePane.setFocusable(false);
    treeTablePane.getHorizontalScrollBar().setFocusable(false);
    treeTablePane.getVerticalScrollBar().setFocusable(false);
    treeTablePane.getHorizontalScrollBar().setName(new String("Tree Horizontal Scrollbar"));
    treeTablePane.getVerticalScrollBar().setName(new String("Tree Vertical Scrollbar"));

    /*
     * The background color of the tree table will
     * be determined by the background color of the 
     * JViewport (of which JScrollPane has one).
     */
    /*
     * If a user clicks in the part of the
     * viewport that is not covered by the 
     * tree table, be sure to set focus
     * back to the tree table.
     */
    treeTablePane.getViewport().setBackground(treeTable.getBackground());
    treeTablePane.getViewport().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent arg0) {
        // Just set focus back on the tree table.
        treeTable.requestFocus();
      }
    });
    
    /*
     * Wrap the scroll pane in a plain JPanel.  The viewport
     * carries the background color of the tree table, and
     * the panel's border is switched when the tree table
     * gains or loses focus.
     */
    productFocusPanel = new JPanel(new BorderLayout());
    productFocusPanel.setOpaque(false); // Transparent
    productFocusPanel.setBackground(treeTable.getBackground());
    productFocusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, 
                                    Color.gray,
                                    Color.gray)); 
    productFocusPanel.add(treeTablePane, BorderLayout.CENTER);

    return productFocusPanel;
  }

  private JPanel buildDetails() {
    // Create a JPanel to hold the product details.
    // Its preferred width follows the width of the viewport.
    detailsPanel = new JPanel(new BorderLayout()) {
      public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        // The preferred width follows the viewport, so the HTML wraps to the visible width instead
        // of scrolling sideways. The height stays at the natural preferred height.
        if (getParent() instanceof JViewport) {
          dim.width = ((JViewport)getParent()).getWidth();
        }
        return dim;
      }
    };

    // Make the JPanel transparent.
    detailsPanel.setOpaque(false);

    // Add the JPanel to the JScrollPanel
    detailsPane = new JScrollPane(detailsPanel);

    /*
     * We don't want focus to automatically go to the JScrollBars.
     */
    detailsPane.setFocusable(false);
    detailsPane.getHorizontalScrollBar().setFocusable(false);
    detailsPane.getVerticalScrollBar().setFocusable(false);

    detailsPane.getVerticalScrollBar().setUnitIncrement(20);
    detailsPane.getHorizontalScrollBar().setUnitIncrement(20);
    detailsPane.getHorizontalScrollBar().setName(new String("Details Horizontal Scrollbar"));
    detailsPane.getVerticalScrollBar().setName(new String("Details Vertical Scrollbar"));
    v_jsb = detailsPane.getVerticalScrollBar();

    // Make the viewport of the scroll pane transparent.
    detailsPane.getViewport().setOpaque(false);

    // Since the view port is transparent, we have to make
    // the JScrollPane transparent as well.
    detailsPane.setOpaque(false);

    // Switch details panels on row change
    final ListSelectionModel rowSM = treeTable.getSelectionModel();
    rowSM.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Only the final event of a selection gesture switches the details. An empty selection
        // leaves the current details showing.
        if (e.getValueIsAdjusting()) return;
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty()) {
          // no rows are selected
        } else {
          doTreeTableSelection(lsm.getMinSelectionIndex());
        }
      }
    });

    /*
     * Create a JPanel to wrap the details scrollpane.
     * When the details pane has focus, we will turn the
     * border on, otherwise, we'll turn it off.
     */
    detailsFocusPanel = new JPanel(new BorderLayout());
    detailsFocusPanel.setOpaque(false); // Transparent
    detailsFocusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, 
                                    Color.gray,
                                    Color.gray)); 
    detailsFocusPanel.add(detailsPane, BorderLayout.CENTER);
    // This is the starting size of the right-hand side of the split pane. The resize weight still
    // governs later resizing.
    detailsFocusPanel.setPreferredSize(new Dimension(300, 300));
    
    // All done.
    return detailsFocusPanel;
  }

  private JPanel buildDiskSpace() {
    JLabel spaceRequiredText = new JLabel("Space required:    ");
    spaceRequiredText.setFont(new java.awt.Font("Lucida Sans Regular", java.awt.Font.BOLD, spaceRequiredText.getFont().getSize()));

    JLabel spaceAvailableText = new JLabel("Space available: ");
    spaceAvailableText.setFont(new java.awt.Font("Lucida Sans Regular", java.awt.Font.BOLD, spaceAvailableText.getFont().getSize()));

    // use message from diskSpaceRequiredMsgSent()
    spaceRequiredLabel = new JLabel(formatSpaceRequired());
    spaceRequiredLabel.setFont(new java.awt.Font("Lucida Sans Regular", java.awt.Font.PLAIN, spaceRequiredLabel.getFont().getSize()));
    spaceRequiredLabel.setHorizontalAlignment(JLabel.RIGHT);
    labelColor = spaceRequiredLabel.getForeground();
    
    // use message from setDiskSpaceAvailableMsgSent()
    JLabel spaceAvailableLabel = new JLabel(Integer.toString(m_spaceAvailable) + STR_MB);
    spaceAvailableLabel.setHorizontalAlignment(JLabel.RIGHT);
    spaceAvailableLabel.setFont(new java.awt.Font("Lucida Sans Regular", java.awt.Font.PLAIN, spaceAvailableLabel.getFont().getSize()));

    JPanel labelPanel = new JPanel(new BorderLayout());
    labelPanel.setOpaque(false); // Transparent
    labelPanel.add(spaceRequiredText,BorderLayout.NORTH);
    labelPanel.add(spaceAvailableText,BorderLayout.SOUTH);

    JPanel numberPanel = new JPanel(new BorderLayout());
    numberPanel.setOpaque(false); // Transparent
    numberPanel.add(spaceRequiredLabel,BorderLayout.NORTH);
    numberPanel.add(spaceAvailableLabel,BorderLayout.SOUTH);

    JPanel spaceRequiredPanel = new JPanel(new BorderLayout());
    spaceRequiredPanel.setOpaque(false); // Transparent
    spaceRequiredPanel.add(labelPanel,BorderLayout.WEST);
    spaceRequiredPanel.add(numberPanel,BorderLayout.EAST);

    JPanel warningPanel = new JPanel(new BorderLayout());
    warningPanel.setOpaque(false); // Transparent
    warningLabel = new JLabel();
    warningPanel.add(warningLabel, BorderLayout.CENTER);
    warningPanel.add(spaceRequiredPanel, BorderLayout.WEST);
    warningPanel.setBorder(new EmptyBorder(0, 30, 10, 30));

    // This announcement is sent after the labels exist, so a disk-space reply can update them.
    IPWProductSelectMsg psm = new IPWProductSelectMsg( true );
    CPMessageBroker.sendMessage( psm );

    return warningPanel;
  }

  public String formatSpaceRequired()
  {
    String outputStr;
    double dbl;

    // m_spaceRequired is divided by 1000 to get the MB figure. For example, 1234 becomes 1.234,
    // which is shown as "1.2 MB".
    dbl = ((double)m_spaceRequired) / 1000.0;   // DOUBLE
    
    //  show at least 0.1 and cut off after one decimal place
    if ((dbl != 0.0) && (dbl < 0.1))
      dbl = .1;
    outputStr = Double.toString(dbl);
    int index = outputStr.indexOf('.');
    // The cut keeps the '.' and one digit after it. Double.toString always writes a '.', so with
    // the +2 the index is never past the length.
    index = index + 2;
    if (index <= outputStr.length()) {
      try {
        outputStr = outputStr.substring(0, index);
      } catch (Exception ex) {
      }
    }

    outputStr += STR_MB;
    return outputStr;
  }

  public boolean diskSpaceWarning() {
    // This uses the same /1000 scaling as formatSpaceRequired(), so the warning matches the figure
    // that is displayed. The comparison is strict: a requirement exactly equal to the available
    // space gives no warning.
    double spaceReq = ((double)m_spaceRequired) / 1000;  // DOUBLE conversion
    
    if (spaceReq > m_spaceAvailable)
      return true;

    return false;
  }

  public void setDiskSpaceAvailableMsgSent(IPWSetDiskSpaceAvailableMsg m) {
    m_spaceAvailable = m.getSize();
  }

  /**
   * spaceRequiredLabel and warningLabel must already exist, so this handler must not fire before
   * buildDiskSpace() or after resetScreen().
   */
  public void diskSpaceRequiredMsgSent(IPWDiskSpaceRequiredMsg m) {
    m_spaceRequired = m.getSize();
    String required = formatSpaceRequired();
    
    if ( diskSpaceWarning() ) {
      spaceRequiredLabel.setForeground(Color.red);
      spaceRequiredLabel.setText(required);

      warningLabel.setForeground(Color.red);
      warningLabel.setText(SPACEWARNING);
    } else {
      spaceRequiredLabel.setForeground(labelColor);
      spaceRequiredLabel.setText(required);

      warningLabel.setForeground(labelColor);
      // A single space rather than an empty string keeps the label's height, so the layout does
      // not jump when the warning clears.
      warningLabel.setText(" ");
    }
  }

  /**
   * Re-selecting the row already shown does not rebuild the details pane.
   */
  public void doTreeTableSelection(int row) {
    if (row != currentRow)
      h_switchDetails(row);
  }

  /**
   * A new editor pane replaces the old one on each switch. Its HTML comes from column 3 of the
   * tree model for the given row.
   */
  private void h_switchDetails(int row) {
    currentRow = row;

    // Remove the existing product details
    detailsPanel.removeAll();

    IPWTreeModel model = (IPWTreeModel) tree.getModel();

    // Create the new FocusJEditorPane for the HTML...
    jep = new FocusJEditorPane(this);
    jep.setContentType("text/html");
    jep.setOpaque(true);
    jep.setEditable(false);
    jep.setText(model.getValueAt(tree, row, 3).toString());
    // The caret is reset before scrolling to the top tag, so the pane does not keep a scroll
    // position taken from the end of the inserted text.
    jep.setCaretPosition(0);
    jep.scrollToTag(Product.TOPTAG);

    // Add it to the panel...
    /*
     * Put the editor pane into a JPanel with a
     * BorderLayout so that it fills the width of
     * the viewport.
     */
    detailsPanel.add(jep, BorderLayout.CENTER);
    if (detailsPanel.getParent() instanceof JViewport) {
      JViewport vp = (JViewport)detailsPanel.getParent();
      // The viewport is reset so that the new product's details start at the top.
      vp.setViewPosition(new Point(0,0));
    }

    // Revalidate the panel to get
    // scrollbars on there
    detailsPanel.validate();
  }

  // crude search and scroll through details...start with single input
  public void doTableButtonClicked() {
    Component cmp = detailsPanel.getComponent(0);
    if (cmp instanceof FocusJEditorPane) {
      FocusJEditorPane pane = (FocusJEditorPane) cmp;

      // Editing column 1 jumps to the license section and column 2 to the target section. Other
      // columns do nothing.
      switch (treeTable.getEditingColumn()) {
        case 1:
          pane.scrollToTag(Product.LICENSETAG);
          break;
        case 2:
          pane.scrollToTag(Product.TARGETTAG);
          break;
        default:
          break;
      }
    }
  }

  /**
   * The old selections are cleared before the platform changes, and each deselect is broadcast.
   */
  final void comboBoxSelected() {
    // Clear the selections made for the previous platform.
    deselectProducts();

    // Get the selected item in an unambiguous manner: take it by name from a list of valid OS's.
    // This avoids trouble if the same OS name appears twice, for different VCO's.
    String selectedOSName = (String)platformCombo.getSelectedItem();
    String selectedVCO=null;
    if (listOfValidVCOs!=null) {
      Iterator iter = listOfValidVCOs.iterator();
      while ((iter.hasNext()) && (selectedVCO==null)) {
        OS os = (OS)iter.next();
        // The name is matched case-insensitively and the first match wins. Equal names under
        // different VCOs therefore resolve to the first one in the list.
        if (selectedOSName.compareToIgnoreCase(os.getOSName()) == 0) {
          selectedVCO=os.getVCO();
        }
      }
    }

    // If no VCO matches, the screen is left as it was, although the product selections above have
    // already been cleared.
    if (selectedVCO==null) {
      // log an error
      Install.msgout(6, " ", 
                     new StringBuffer("Platform Selection Error"),
                     new StringBuffer("Error changing platform."));
      return;
    }

    // Send the Set VCO message (for all listeners, e.g., this object)
    IPWSetVCOMsg setVCOMsg = new IPWSetVCOMsg(selectedVCO);
    CPMessageBroker.sendMessage(setVCOMsg);

    // First pass: create VCO load lists for each relevant product.
    Iterator iter = m_releases.iterator();
    boolean success=true;
    while (iter.hasNext() && success) {
      Release.GUIInfo guiInfo = (Release.GUIInfo)iter.next();
      if (guiInfo != null) {
        success = guiInfo.createVCOLoadList();
      }
      if (!success) {
        // This should never happen
        Install.msgout(6, " ",
                       new StringBuffer("Release Selection Error"),
                       new StringBuffer("Data error.  Error creating platform list."));
        return;
      }
    }

    // Second pass: load in package data for each relevant product.
    // Do this after creating VCO load lists (above).
    iter = m_releases.iterator();
    while (iter.hasNext() && success) {
      Release.GUIInfo guiInfo = (Release.GUIInfo)iter.next();
      if (guiInfo != null) {
        success = guiInfo.loadPackagesIfOldMD();
      }
      if (!success) {
        // This should never happen
        Install.msgout(6, " ",
                       new StringBuffer("Release Selection Error"),
                       new StringBuffer("Data error.  Error loading package information."));
        return;
      }
    }

    // Clear out the existing product data and reload the product list with the new platform.
    this.remove(m_splitPane);

    /*
     * Free memory.
     */

    freeTrees();
    
    m_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, buildTable(), buildDetails());
    m_splitPane.setResizeWeight(0.6);
    m_splitPane.setDividerLocation(0.6);
    m_splitPane.setOpaque(false); // Transparent
    this.add(m_splitPane, BorderLayout.CENTER);

    /*
     * Expand the tree table to the first node level.
     */
    expandFirstRow();

    // This would be a good time to select 
    // products if the user had appropriate defaults set
    autoSelectProducts(true);

    // Save the platform info for subsequent products to use
    InstallationSessionMgr.getInstance().setPlatform(selectedOSName);

    // Show the first product
    h_switchDetails(0);

    // Repaint the GUI
    InstallGUI.repaintGUI();
  }

  private void deselectProducts() {
    // Every product that is currently selected is deselected and reported with its own message.
    Iterator iter = m_releases.iterator();
    while (iter.hasNext()) {
      Release.GUIInfo guiInfo = (Release.GUIInfo)iter.next();
      if (guiInfo != null) {
        Product.GUIInfo [] pinfos = guiInfo.getProductInfos();
        if (pinfos != null) {
          for (int i = 0; i < pinfos.length; i++) {
            if (pinfos[i].isSelected()) {
              pinfos[i].selectProduct_VCO(false);
              IPWProductSelectMsg msg = new IPWProductSelectMsg(false, pinfos[i]);
              CPMessageBroker.sendMessage(msg);
            }
          }
        }
      }
    }
  }

  /**
   * Decides whether the user may leave this screen. It fills selectedReleaseInfoList as a side
   * effect, and getSelectedReleases() returns that list.
   */
  public boolean isValidExitState() {
    /*
     * If we are in post-reboot mode, simply return true.
     */
    if (InstallationSessionMgr.getInstance().isPostRebootMode()) {
      return true;
    }

    /*
     * Make sure that there is at least one
     * product selected.
     */
    if (tree.getRowCount() <= 0) {
      return false;
    }

    /*
     * Get the path for the first row.
     */
    TreePath myPath = tree.getPathForRow(0);
    if (myPath == null) {
      StringBuffer sb = new StringBuffer("Error reading tree path during product selection.");
      Install.msgout(6, "IPW025", 
                     new StringBuffer("Error Reading Tree Path"),
                     sb);
      return false;
    }

    /*
     * Get the root node.
     */
    IPWTreeNode dummyRoot = (IPWTreeNode)(myPath.getLastPathComponent());
    IPWTreeNode realRoot = (IPWTreeNode)(dummyRoot.getParent());
    if (ROOT_NODE_ID.compareTo(realRoot.toString()) != 0) {
      StringBuffer sb = new StringBuffer("Error reading root node during product selection.");
      Install.msgout(6, "IPW026", 
                     new StringBuffer("Error Reading Root Node"),
                     sb);
      return false;
    }

    /*
     * Recurse through the tree and build a list
     * of nodes/products that are checked.
     */
    selectedReleaseInfoList = new ArrayList();
    realRoot.getCheckedList(selectedReleaseInfoList, false);

    /*
     * If the selected list count is not greater than 0, then
     * issue an error message and return false because at least
     * one product must be selected.
     */
    if (selectedReleaseInfoList.size() <= 0) {
      StringBuffer sb = new StringBuffer("At least one product needs to be selected to continue with the installation.");
      Install.msgout(6,
                     "IPW027", 
                     new StringBuffer("Product Selection Required"),
                     sb);
      return false;      
    }

    /*
     * Call to check for product conflict.
     */
    CPGetMSIOptionsMsg getSilentOptionsMsg = CPGetMSIOptionsMsg.getInstance();
    CPMessageBroker.sendMessage(getSilentOptionsMsg); 

    // Silent Options can disable conflict check occasionally
    if( getSilentOptionsMsg.getCheckConflicts() == true) {
      // The conflict check runs only when the MSI options request it. A failed check blocks exit.
      // The message sent on failure comes from elsewhere.
      IPWCheckProductSelectionMsg  checkSelectionMsg = new IPWCheckProductSelectionMsg();
      CPMessageBroker.sendMessage(checkSelectionMsg); 
  
      if( checkSelectionMsg.getSuccess() == false) {
        return false;
      }
    }
    
    // If we are running on windows, warn when the selected
    // platform is not a PC platform.
    if (Install.isWindowsOS()) {
      // Get the selected item in an unambiguous manner: take it by name from a list of valid OS's.
      // This avoids trouble if the same OS name appears twice, for different VCO's.
      String selectedOSName = (String)platformCombo.getSelectedItem();
      String selectedVCO=null;
      if (listOfValidVCOs!=null) {
        Iterator iter = listOfValidVCOs.iterator();
        while ((iter.hasNext()) && (selectedVCO==null)) {
          OS os = (OS)iter.next();
          if (selectedOSName.compareToIgnoreCase(os.getOSName()) == 0) {
            selectedVCO=os.getVCO();
          }
        }
      }
      
      if (selectedVCO==null) {
        Install.msgout(6,
                       "IPW024", 
                       new StringBuffer("Platform Error"),
                       new StringBuffer("Error determining platform selection.  Installation may not be successful."));
      }
      
      // On Windows, any VCO other than "ixn" or "ixz" draws a Unix-platform warning. This warning
      // does not block exit.
      if ((selectedVCO != null) &&
          (selectedVCO.compareToIgnoreCase("ixn") != 0) &&
          (selectedVCO.compareToIgnoreCase("ixz") != 0)) {

        StringBuffer warningMsg = new StringBuffer("Attempting to install a Unix installation using a PC.");

        JTextArea warningArea = new JTextArea("Installation may not work if links or incompatible file names are used.");

        Install.msgout(6,
                       "IPW023",
                       new StringBuffer("Platform Incompatibility Error"),
                       warningMsg,
                       warningArea);
      }      
    } // end if isWindows
    
    return true;
  }

  public ArrayList getSelectedReleases() {
    return selectedReleaseInfoList;
  }

 
  // 
  // CA Implementations
  //

  public long getRequiredDiskSpace() {
    return m_spaceRequired;
  } 

  public int getAvailableDiskSpace() {
    return m_spaceAvailable;
  } 

  public String getScreenTitle() {
	  return screenTitle;
	}

  /**
   * Built once from three static titles joined with InstallGUI.locatorSep.
   */
  public String getLocator() {
	return locatorString.intern();
  }
    
  // Remember the source repository info.
  public void setSourceRepoInfoMsgSent(IPWSetSourceRepoInfoMsg m) {
    m_srcRepoGUIInfo = m.getGUIInfo();
  }

  public void removeMsgListeners() {
    CPMessageBroker.removeMsgListener(IPWSetDiskSpaceAvailableMsg.getInstance(), this);
    CPMessageBroker.removeMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), this);
    CPMessageBroker.removeMsgListener(IPWSetSourceRepoInfoMsg.getInstance(), this);
  }
  
  /**
   * Frees the current tree, the retained tree and the tree table. Afterwards 'tree' is null until
   * the next buildTable().
   */
  private void freeTrees() {
    /*
     * Keep code duplicated for readability.
     */
    if (tree != null) {
      tree.freeResources();
      tree.removeAll();
      tree = null;
    }

    if (oldTree != null) {
      oldTree.freeResources();
      oldTree.removeAll();
      oldTree = null;
    }
    
    if (treeTable != null) {
      treeTable.freeResources();
      treeTable = null;   
    }
  }

  public void freeResources() {
    removeMsgListeners();

    /*
     * Tell the tree to free resources and remove all
     * of its children (to free up memory).
     */
    freeTrees();

  } // end freeResources()

  /*==========================================
   * Methods for external classes to see
   * a designated piece of text in the 
   * JEditorPane.
   *==========================================
   */
  public String getText() {
    if (jep == null) {
      return null;
    }

    return jep.getText();
  }

  /*
   * Returns the text content of the details
   * document, or an error text if it cannot be read.
   */
  public String getTextFromHTML() {
    Document doc = jep.getDocument();

    String retString = null;
    int length = doc.getLength();

    try {
      retString = doc.getText(0, length);
    } catch (BadLocationException be) {
      be.printStackTrace();
      retString = new StringBuffer("Error getting text: ").append(be.getMessage()).toString();
    }

    return retString;
  }

  public FocusOOBETreeTable getTable() {
    return treeTable;
  }
  
  /*=======================================================*
   * FocusOOBETreeTable:
   * 
   * Wrapper class to handle focus information.  The
   * onset of focus handlers will set the border for the
   * panel around the JScrollPane, NOT the table.
   *=======================================================*/
  public static class FocusOOBETreeTable extends OOBETreeTable implements FocusListener {
    private IPWTree focusTree = null;
    private Border originalBorder;
    private Border focusBorder;
    private final IPWProductSelectCA owner;

    public FocusOOBETreeTable(IPWProductSelectCA _o, IPWTree tree, ActionListener _listener) {
      super(tree, _listener);
      owner = _o;
      focusTree = null;
      originalBorder = null;
      focusBorder = null;

      // Save the ref to the tree for processKeyEvent().
      focusTree = tree;
    
      // Capture focus events in order to modify the border.
      addFocusListener(this);
    }
    
    /**
     * Overrides the default processKeyEvent so that
     * we can handle appropriate KeyEvents.
     * 
     * @param keyEvt The KeyEvent to be processed
     */
    protected void processKeyEvent(KeyEvent keyEvt) {
      /*
       * Pass the event not only to the JTable,
       * but also to the underlying JTree.
       */
      if (focusTree != null) {
        focusTree.publicProcessKeyEvent(keyEvt);
      }

      /*
       * Variables reused for functions below.
       */
      Rectangle bottomRect = null;
      Rectangle nextRect = null;
      Rectangle currRow = null;
      Rectangle currRect = null;
      Point currPos = null;

      /*
       * Take care of the PAGE_UP and PAGE_DOWN keys.
       * Note that KEY_RELEASED is used to prevent double scrolling.
       * HOME, END and the arrow keys adjust the scroll position.
       */
      switch(keyEvt.getKeyCode())
      {
        case KeyEvent.VK_PAGE_UP:
          // Paging acts only on KEY_RELEASED, so one key press scrolls once and not on both press
          // and release.
          if (keyEvt.getID() == KeyEvent.KEY_RELEASED) {

            //
            // Move up by height of viewport.
            //
            currRect = owner.treeTablePane.getViewport().getViewRect();
            Point upPos = owner.treeTablePane.getViewport().getViewPosition();
            // This moves up one viewport minus one row, so the old top row stays visible. The
            // position is clamped at 0.
            upPos.y = upPos.y-currRect.height+getRowHeight();
            if (upPos.y < 0) {
              upPos.y = 0;
            }

            /*
             * Set the position in order to determine the row
             * which will be scrolled to the top.
             */
            int row = rowAtPoint(upPos);
            if (row < 0) {
              row = 0;
            }

            /*
             * Get the exact rectangle to be the top row once
             * we scroll.
             */
            upPos.y = getCellRect(row, 0, true).y;

            /*
             * Scroll so that the row is in the top position.
             */
            owner.treeTablePane.getViewport().setViewPosition(upPos);

            /*
             * Set the selection interval in order to highlight
             * the row. 
             */
            focusTree.setSelectionInterval(row, row);
          } 
          break;

          case KeyEvent.VK_PAGE_DOWN:
            //
            // Forward by the height of the viewport.
            //
            if (keyEvt.getID() == KeyEvent.KEY_RELEASED) {

              //
              // Forward by viewport height.
              //
              currRect = owner.treeTablePane.getViewport().getViewRect();
              Point fwdPos = owner.treeTablePane.getViewport().getViewPosition();
              fwdPos.y += (currRect.height);

              // Now get the row at that point.
              int row = rowAtPoint(fwdPos);
              // Paging past the last row selects the last row.
              if (row < 0) {
                // apparently, we're past the last row.
                // just select the last row
                row = (getRowCount() - 1);
              }

              /*
               * Call to set the next y position to be set.
               */
              currRow = getCellRect(row, 0, true);
              fwdPos.y = currRow.y;

              /*
               * Check to see if the selected row is at the 
               * last row.
               */
              bottomRect = getCellRect((getRowCount() - 1), 0, true);
              /*
               * Subtract the viewport height in order
               * to see if any part of the bottom cell rectangle
               * is in the bottom of the viewport.
               */
              int bottomOfViewport = bottomRect.y + bottomRect.height - currRect.height;
              if (fwdPos.y >= bottomOfViewport) {
                /*
                 * We're at the last view, just scroll to make it visible.
                 */
                owner.treeTablePane.getViewport().scrollRectToVisible(currRow);
              }
              else {
                /*
                 * We had enough room to scroll
                 */
                owner.treeTablePane.getViewport().setViewPosition(fwdPos);
              }

              // Select the row at the top of the
              // new scroll position.
              focusTree.setSelectionInterval(row, row);
            }    
            break;

        case KeyEvent.VK_END:
          //
          // Scroll to the END of the viewport
          //
          // Get the rectangle bounds of the LAST row.
          nextRect = getCellRect((getRowCount() - 1), 0, true);
          
          // Scroll until the last row is visible.
          owner.treeTablePane.getViewport().scrollRectToVisible(nextRect);
          break;

        case KeyEvent.VK_HOME:
          //
          // Scroll to the start of the list.
          //
          Point orgPos = owner.treeTablePane.getViewport().getViewPosition();
          orgPos.y = 0;
          owner.treeTablePane.getViewport().setViewPosition(orgPos);
          break;

        /*
         * Keep the selected row visible when
         * moving with the arrow keys.
         */
        case KeyEvent.VK_UP:
          // With no selected row, getSelectedRow() is -1. This relies on getCellRect() returning
          // an empty rectangle in that case.
          currRect = getCellRect(getSelectedRow(), 0, true);
          nextRect = owner.treeTablePane.getViewport().getViewRect();
          if (currRect.y < nextRect.y) {
            /*
             * Make sure the row above the 
             * currently selected row is 
             * visible.
             */
            currPos = owner.treeTablePane.getViewport().getViewPosition(); 
            currPos.y -= currRect.height;
            if (currPos.y < 0) {
              /*
               * User tried to scroll
               * past the very top row.
               * Don't let that happen.
               */
              currPos.y = 0;
            }
            owner.treeTablePane.getViewport().setViewPosition(currPos);
          }
          break;   
          
        case KeyEvent.VK_DOWN:
          currRect = getCellRect(getSelectedRow(), 0, true);
          nextRect = owner.treeTablePane.getViewport().getViewRect();
          if (currRect.y + currRect.height > nextRect.y + nextRect.height) {
            /*
             * Make sure the row below the 
             * currently selected row is 
             * visible.
             */
            currPos = owner.treeTablePane.getViewport().getViewPosition(); 
            currPos.y += currRect.height;
            owner.treeTablePane.getViewport().setViewPosition(currPos);
          }
          break;       
 
        default:
          break;
      }

      /*
       * If the keystroke is not a TAB, pass the key event
       * to the parent class for the standard keyboard handling.
       * Otherwise, on KEY_PRESSED, move the focus forward
       * (or backward with SHIFT).
       */
      if (keyEvt.getKeyCode()!=KeyEvent.VK_TAB) {
        // Every key except TAB gets the standard JTable handling. TAB moves focus on KEY_PRESSED
        // only, and SHIFT+TAB moves it backward.
        super.processKeyEvent(keyEvt);
      } else {
        if (keyEvt.getID() == KeyEvent.KEY_PRESSED) {
          if (keyEvt.getModifiers() == KeyEvent.SHIFT_MASK ) {
            // SHIFT+TAB: move the focus backward.
            transferFocusBackward();
          }
          else {
            // TAB: move the focus forward.
            transferFocus();
          }
        }
      }
    } 

    /*
     * When the table gains focus, show a focus
     * border on the surrounding panel.  On
     * focusLost(), restore the original border.
     * 
     * NOTE: The borders are created the first time
     * this is called, afterwards, we can simply use
     * the ref's. 
     */
    public void focusGained(FocusEvent fe) {
      // The borders are created once, on the first focus. The matte border reuses the bevel's
      // insets, so the panel does not change size when focus moves.
      if (originalBorder == null) {
        // This is the first time we're been called, let's save
        // our settings.
        originalBorder = owner.productFocusPanel.getBorder();
        focusBorder = new MatteBorder(originalBorder.getBorderInsets(owner.productFocusPanel), Color.darkGray);
      }

      // Make sure the panel has the focus border to show
      // it as the active area.
      owner.productFocusPanel.setBorder(focusBorder);
    }

    public void focusLost(FocusEvent fe) {
      // Simply set the border to whatever it was 
      // previously.
      owner.productFocusPanel.setBorder(originalBorder);
    }

    // The following methods are used to query
    // the state of the rows in the table.
    public boolean isExpandable(int row) throws Exception {
      if (focusTree != null) {
        TreePath path = focusTree.getPathForRow(row);
        if (path == null) {
          throw new Exception("Error in isExpandedable ... NULL TreePath.");
        }
        TreeNode dummyNode = (TreeNode)path.getLastPathComponent();
        if (dummyNode == null) {
          throw new Exception("Error in isExpandedable ... NULL TreeNode.");
        }
        return dummyNode.getChildCount() > 0;
      }
      else {
        throw new Exception("Error in isExpandedable ... NULL tree.");
      }
    }

    public boolean isExpanded(int row) throws Exception {
      if (focusTree != null) {
        return focusTree.isExpanded(row);
      }
      else {
        throw new Exception("Error in isExpanded ... NULL tree.");
      }
    }

    public Rectangle getRowCheckBoxRect(int row) throws Exception {
      if (focusTree != null) {
        TreePath path = focusTree.getPathForRow(row);
        if (path == null) {
          throw new Exception("Error in getRowCheckBoxRect ... NULL TreePath.");
        }

        TreeNode dummyNode = (TreeNode)path.getLastPathComponent();
        if (dummyNode == null) {
          throw new Exception("Error in getRowCheckBoxRect ... NULL TreeNode.");
        }
        if (dummyNode instanceof CheckTreeNode) {
          Rectangle rowRect = focusTree.getRowBounds(row);
          // The checkbox rectangle is fixed at 12x12, placed at y=4 at the row's x.
          return new Rectangle(rowRect.x, 4, 12, 12);
        }
        else {
          throw new Exception("Error in getRowCheckBoxRect ... TreeNode not instance of CheckTreeNode.");
        }
      }
      else {
        throw new Exception("Error in getRowCheckBoxRect ... NULL Tree.");
      }
    }

    // Now, some public methods to get information
    // from our tree (that we'll need in our JTable
    // facade).
    public void collapseAll() {
      focusTree.collapseAll();
    }

    public void collapseRow(int visibleRow) {
      focusTree.collapseRow(visibleRow);
    }

    public void expandRow(int visibleRow) {
      focusTree.expandRow(visibleRow);
    }

    public boolean isRowVisible(int currRow) {
      // Check whether the top of the row lies
      // within the viewport.
      Rectangle currRect = focusTree.getRowBounds(currRow);
      Rectangle viewRect = ((JViewport)getParent()).getViewRect();
      int lower = viewRect.y;
      int upper = viewRect.y + viewRect.height;
      // Only the top edge is tested. A row whose top is at or just above the viewport bottom
      // counts as visible.
      if ((currRect.y < lower) || (currRect.y > upper)) {      
        return false;
      }
      return true;
    }

    public boolean isRowChecked(int selrow) {
      TreePath tp = focusTree.getPathForRow(selrow);
      CheckTreeNode ctn = (CheckTreeNode)tp.getLastPathComponent();
      return ctn.isSelected();
    }   

    public void uncheckAll() {
      uncheckAll(false);   
    }

    public void uncheckAll(boolean doSelectRows) {
      TreePath rootNode = focusTree.getPathForRow(0);
      ((CheckTreeNode)((CheckTreeNode)rootNode.getLastPathComponent()).getParent()).setSelected(false);
      if (doSelectRows) {
        clearSelection();
      }
      repaint();
    }
  }// end static class FocusOOBETreeTable

  /*=======================================================*
   * FocusJEditorPane:
   * 
   * Wrapper class to handle focus information.  The
   * onset of focus handlers will set the border for the
   * panel around the JScrollPane, NOT the editor pane.
   *=======================================================*/
  public static class FocusJEditorPane extends JEditorPane implements FocusListener, HyperlinkListener {
    private Border originalBorder;
    private Border focusBorder;
    private final IPWProductSelectCA owner;

    public FocusJEditorPane(IPWProductSelectCA _o) {
      super();

      owner = _o;
      originalBorder = null;
      focusBorder = null;
      addFocusListener(this);
      addHyperlinkListener(this);   
    }

    /**
     * Overrides the default processKeyEvent so that
     * we can handle appropriate KeyEvents.
     * 
     * @param keyEvt The KeyEvent to be processed
     */
    protected void processKeyEvent(KeyEvent keyEvt) {
      Point currPos = null;

      /*
       * Take care of the PAGE_UP and PAGE_DOWN keys.
       * Note that KEY_RELEASED is used to prevent double scrolling.
       * HOME, END and the arrow keys adjust the scroll position.
       */
      switch(keyEvt.getKeyCode())
      {
        case KeyEvent.VK_PAGE_UP:
          if (keyEvt.getID() == KeyEvent.KEY_RELEASED) {

            //
            // Move up by height of viewport.
            //
            Rectangle currRect = owner.detailsPane.getViewport().getViewRect();
            currPos = owner.detailsPane.getViewport().getViewPosition();
            // Paging overlaps by 20 pixels, so one line of context stays visible.
            currPos.y -= (currRect.height - 20);

            if (currPos.y < 0) {
              currPos.y = 0;
            }

            // Apply the new position and revalidate the scroll pane.
            owner.detailsPane.getViewport().setViewPosition(currPos);
            owner.detailsPane.revalidate();
          } 
          break;

        case KeyEvent.VK_PAGE_DOWN:
          //
          // Forward by the height of the viewport.
          //
          if (keyEvt.getID() == KeyEvent.KEY_RELEASED) {

            //
            // Forward by viewport height.
            //
            Rectangle currRect = owner.detailsPane.getViewport().getViewRect();
            currPos = owner.detailsPane.getViewport().getViewPosition();
            // Set the rectangle position to be viewport.height
            currPos.y += (currRect.height - 20);

            int myHeight = getHeight() - 1;
            // If the next page would reach the end, the position jumps to the last pixel, and the
            // viewport clamps it to the bottom.
            if ((currPos.y + currRect.height - 20) >= myHeight) {
              /*
               * We're at the last view, jump to the bottom.
               */
              currPos.y = myHeight;
            }

            // Apply the new position and revalidate the scroll pane.
            owner.detailsPane.getViewport().setViewPosition(currPos);
            owner.detailsPane.revalidate();
          } 
          break;

        case KeyEvent.VK_HOME:
          //
          // Scroll to the start of the list.
          //
          currPos = owner.detailsPane.getViewport().getViewPosition();
          currPos.y = 0;

          // Apply the new position and revalidate the scroll pane.
          owner.detailsPane.getViewport().setViewPosition(currPos);
          owner.detailsPane.revalidate();
          break;

        case KeyEvent.VK_END:
          //
          // Scroll to the END of the viewport
          //
          currPos = owner.detailsPane.getViewport().getViewPosition();
          currPos.y = getHeight() - 1;
          // Apply the new position and revalidate the scroll pane.
          owner.detailsPane.getViewport().setViewPosition(currPos);
          owner.detailsPane.revalidate();
          break;

        /*
         * The arrow keys scroll the details
         * by one block increment.
         */      
        case KeyEvent.VK_UP:
          // UP and DOWN scroll by a block increment and do not move the caret.
          owner.v_jsb.setValue(owner.v_jsb.getValue() - owner.v_jsb.getBlockIncrement());
          break;

        case KeyEvent.VK_DOWN:
          owner.v_jsb.setValue(owner.v_jsb.getValue() + owner.v_jsb.getBlockIncrement());
          break;

        default:
          /*
           * Make sure the TAB key will not go into
           * our JEditorPane.
           */
          if (keyEvt.getKeyCode() != KeyEvent.VK_TAB) { 
            super.processKeyEvent(keyEvt);
          }
          break;
      }
    } 

    /*
     * When the editor pane gains focus, show a focus
     * border on the surrounding panel.  On
     * focusLost(), restore the original border.
     * 
     * NOTE: The borders are created the first time
     * this is called, afterwards, we can simply use
     * the ref's. 
     */
    public void focusGained(FocusEvent fe) {
      if (originalBorder == null) {
        // This is the first time we're been called, let's save
        // our settings.
        originalBorder = owner.detailsFocusPanel.getBorder();
        // The focus border is made only if the panel has a border to copy insets from. Otherwise
        // focus changes leave the border alone.
        if (originalBorder != null) {
          focusBorder = new MatteBorder(originalBorder.getBorderInsets(owner.detailsFocusPanel), Color.darkGray);
        }
      }

      // Make sure the panel has the focus border to show
      // it as the active area.
      if (focusBorder != null) {
        owner.detailsFocusPanel.setBorder(focusBorder);
      }
    }

    public void focusLost(FocusEvent fe) {
      // Simply set the border to whatever it was 
      // previously.
      if (originalBorder != null) {
        owner.detailsFocusPanel.setBorder(originalBorder);
      }
    }   

    public void scrollToTag(String tag) {
      // Scroll to the named reference in the document.
      scrollToReference(tag);
    }

    public void hyperlinkUpdate(HyperlinkEvent hle) {
      if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        // Only the link to the top is handled. Every other activated hyperlink is ignored.
        if (hle.getDescription().compareTo(Product.TOPTAGREF) == 0) {
          // Hyperlink to the top.
          scrollToReference(Product.TOPTAG);
        }
      }
    }
  }// end static class FocusJEditorPane
}
