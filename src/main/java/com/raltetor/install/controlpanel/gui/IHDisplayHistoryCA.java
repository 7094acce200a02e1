/*
 * Shows past installations as a tree with a details pane beside it. On construction it asks the
 * message broker for a history cursor and builds a hidden-root tree of events, their products and
 * those products' components from that cursor. Selecting a node puts its details text into a
 * read-only, wrapped text area; the renderer marks each entry with an error or ok icon and
 * tooltip. The tree and text area subclasses swap their surrounding panel's bevel border for a
 * dark matte border while focused, and ignore some keys. The save button opens a file chooser for
 * an XML file.
 */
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

public class IHDisplayHistoryCA extends ContentArea implements IHSetHistoryCursorMsg.Listener
{
    public static String screenTitle = "View History";
    private static String locatorString = new StringBuffer().append(InstallGUI.locatorSep)
        .append(ToolsContentArea.screenTitle).append(InstallGUI.locatorSep).append(ToolsContentArea.ihName)
        .append(InstallGUI.locatorSep).append(IHDisplayHistoryCA.screenTitle).toString();
    /**
     * Label of the root node, which is never displayed because setRootVisible(false) hides it.
     */
    private static String ROOT_NODE_ID = "History";
    private FocusJTextArea jta = null;
    /**
     * Set only by setHistoryCursorMsgSent and read only by createNodes in the constructor.
     */
    private IHSetHistoryCursorMsg.DataCursor m_cursor = null;
    private JPanel detailsPanel = null;
    private JPanel treeFocusPanel = null;
    private JPanel detailsFocusPanel = null;

    public IHDisplayHistoryCA()
    {
        super(screenTitle, new String("Shows the history of past installations."), new ButtonNavArea.Configuration(5, 7, ButtonNavArea.BTN2));
        setLayout(new BorderLayout());
        // The listener is registered before the request is sent, so a reply delivered during
        // sendMessage already reaches setHistoryCursorMsgSent before createNodes reads m_cursor.
        CPMessageBroker.addMsgListener(IHSetHistoryCursorMsg.getInstance(), this);
        CPMessageBroker.sendMessage(IHGetHistoryCursorMsg.getInstance());

        //Create a tree that allows one selection at a time.
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(ROOT_NODE_ID);
        // If no cursor has arrived by this point, createNodes adds nothing and the tree has no
        // rows, so the initial selection at the end of the constructor is skipped.
        createNodes(top);
        final JTree tree = new FocusJTree(this, top);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // JTree shows tooltips only when registered with the ToolTipManager; the tooltip texts
        // themselves come from MyRenderer.
        ToolTipManager.sharedInstance().registerComponent(tree);
        tree.setCellRenderer(new MyRenderer(this));

        //Listen for when the selection changes.
        tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                // With single selection, the last path component is the one selected node; it is
                // null when the selection is cleared.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
                if(node == null)
                {
                    // Nothing is selected
                    return;
                }
    
                // Retrieve the node that was selected
                Object nodeInfo = node.getUserObject();
                // Only the root holds a plain String user object; every node made by createNodes
                // holds a HistoryNode.
                if(!(nodeInfo instanceof HistoryNode))
                {
                    // Not a history entry
                    return;
                }
    
                // Update the details panel
                doTreeSelection((HistoryNode)nodeInfo);
            }
        });


        // Create the scroll pane and add the tree to it.
        JScrollPane treeView = new JScrollPane(tree);
        treeView.getHorizontalScrollBar().setName(new String("Tree Horizontal Scrollbar"));
        treeView.getVerticalScrollBar().setName(new String("Tree Vertical Scrollbar"));
        treeFocusPanel = new JPanel(new BorderLayout());
        treeFocusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
        // Matching the tree's background makes the panel blend with the tree inside its bevel
        // border.
        treeFocusPanel.setBackground(tree.getBackground());
        treeFocusPanel.add(treeView, BorderLayout.CENTER);


        // Set up the filler panel
        detailsPanel = new JPanel(new BorderLayout());
        detailsPanel.setOpaque(false);
        detailsPanel.setBorder(new EmptyBorder(10,10,10,10));
        JScrollPane detailsView = new JScrollPane(detailsPanel);
        detailsView.getHorizontalScrollBar().setName(new String("Details Horizontal Scrollbar"));
        detailsView.getVerticalScrollBar().setName(new String("Details Vertical Scrollbar"));
        // The viewport and scroll pane are non-opaque so the details area shows the content area's
        // background until a text area fills it.
        detailsView.getViewport().setOpaque(false);
        detailsView.setOpaque(false);
        detailsFocusPanel = new JPanel(new BorderLayout());
        detailsFocusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
        detailsFocusPanel.setBackground(tree.getBackground());
        detailsFocusPanel.add(detailsView, BorderLayout.CENTER);

        // Add the scroll panes to a split pane
        JSplitPane treeDetailView = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeFocusPanel, detailsFocusPanel);
        // The tree side receives 40% of any extra width when the split pane is resized.
        treeDetailView.setResizeWeight(0.4);
        treeDetailView.setBorder(new EmptyBorder(10,30,0,30));
        treeDetailView.setOpaque(false);
        add(treeDetailView, BorderLayout.CENTER);

        // Create the save button
        JButton saveButton = new CPPushButton(
            "saveNav",
            new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Clears the rollover look before saveButtonClicked opens its modal dialog.
                    JButton source = (JButton)e.getSource();
                    javax.swing.ButtonModel model = source.getModel();
                    model.setRollover(false);
                    saveButtonClicked();
                }
            }
        );
        saveButton.setMargin(new Insets(-2,-2,-2,-2));
        saveButton.setToolTipText("Click here to save the history to a file.");
        saveButton.setMnemonic(KeyEvent.VK_S);

        // Places the save button at the left below the split pane
        JPanel localButtonPanel = new JPanel(new BorderLayout());
        localButtonPanel.setOpaque(false);
        localButtonPanel.setBorder(new EmptyBorder(0, 30, 0, 0));
        localButtonPanel.add(saveButton, BorderLayout.WEST);
        add(localButtonPanel, BorderLayout.SOUTH);


        // Fill the content area with the first history entry.
        if(tree.getRowCount() > 0)
        {
            // Selecting row 0 fires the selection listener, which fills the details pane with the
            // first event's text.
            tree.setSelectionPath(tree.getPathForRow(0));
        }
    }

    /**
     * Only stores the cursor. The tree is built from it once, in the constructor, so a cursor that
     * arrives later does not change the existing tree.
     */
    public void setHistoryCursorMsgSent(IHSetHistoryCursorMsg msg)
    {
        m_cursor = msg.getDataCursor();
    }

    /**
     * Walks the cursor by index tuples: events by ev_i, their products by (ev_i, pr_i), and
     * components by (ev_i, pr_i, cp_i). Each level's error flag is the negation of the cursor's OK
     * test. For example, one event with two products, where the second product has three
     * components, yields one event node with two children, the second holding three leaves.
     */
    private void createNodes(DefaultMutableTreeNode top)
    {
        DefaultMutableTreeNode ev = null;
        DefaultMutableTreeNode pr = null;
        DefaultMutableTreeNode cp = null;
        if(m_cursor == null) return;
        int evCount = m_cursor.getEventCount();
        for(int ev_i = 0; ev_i < evCount; ++ev_i)
        {
            ev = new DefaultMutableTreeNode(new HistoryNode(m_cursor.selectEventName(ev_i), !m_cursor.isEventOK(ev_i), m_cursor.selectEventDetails(ev_i)));
            top.add(ev);
            int prCount = m_cursor.getProductCount(ev_i); 
            for(int pr_i = 0; pr_i < prCount; ++pr_i)
            {
                pr = new DefaultMutableTreeNode(new HistoryNode(m_cursor.selectProductName(ev_i, pr_i), !m_cursor.isProductOK(ev_i, pr_i), m_cursor.selectProductDetails(ev_i, pr_i)));
                ev.add(pr);
                int cpCount = m_cursor.getComponentCount(ev_i, pr_i);
                for(int cp_i = 0; cp_i < cpCount; ++cp_i)
                {
                    cp = new DefaultMutableTreeNode(new HistoryNode(m_cursor.selectComponentName(ev_i, pr_i, cp_i), !m_cursor.isComponentOK(ev_i, pr_i, cp_i), m_cursor.selectComponentDetails(ev_i, pr_i, cp_i)));
                    pr.add(cp);
                }
            }
        }
    }

    /**
     * User object of every tree node; toString supplies the label that DefaultTreeCellRenderer
     * paints as the row text.
     */
    private class HistoryNode
    {
        String label = null;
        boolean error = false;
        String details = null;
        public HistoryNode(String label, boolean error, String details)
        {
            this.label = label;
            this.error = error;
            this.details = details;
        }
        public String toString()
        {
            return label;
        }
    }

    /**
     * Replaces any previous text area with a new one. jta is updated so getText reflects the
     * current selection. validate and repaint are needed because children were removed and added
     * after layout.
     */
    public void doTreeSelection(HistoryNode node)
    {
        detailsPanel.removeAll();
        jta = new FocusJTextArea(this, node.details);
        jta.setEditable(false);
        jta.setLineWrap(true);
        jta.setWrapStyleWord(true);
        detailsPanel.add(jta, BorderLayout.CENTER);
        detailsPanel.validate();
        detailsPanel.repaint();
    }



    /**
     * DefaultTreeCellRenderer returns itself for every row, so the icon and tooltip are set on
     * every call; otherwise a row would show values left over from the previous row painted.
     */
    private static class MyRenderer extends DefaultTreeCellRenderer
    {
        ImageIcon errorIcon;
        ImageIcon okIcon;
    
        public MyRenderer(IHDisplayHistoryCA disHisp)
        {
            errorIcon = InstallGUI.getImageIcon("errorHistoryIcon.gif");
            okIcon = InstallGUI.getImageIcon("okHistoryIcon.gif");
        }
    
        public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus)
        {
            // The superclass first sets the text from toString and the default colours and icon,
            // which are then overridden for history entries.
            super.getTreeCellRendererComponent(tree, value, sel,
                                            expanded, leaf, row,
                                            hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            Object nodeInfo = node.getUserObject();
            if(nodeInfo instanceof HistoryNode)
            {
                HistoryNode historyNode = (HistoryNode)nodeInfo;
                if(historyNode.error)
                {
                    setIcon(errorIcon);
                    setToolTipText("Installation Error.");
                }
                else
                {
                    setIcon(okIcon);
                    setToolTipText("Installation Ok.");
                }
            }
            else
            {
                // The root keeps the superclass's default icon and gets no tooltip.
                setToolTipText(null); //no tool tip
            }
    
            return this;
        }
    }

    /**
     * This is the ContentAreaIfc method that will be called before the
     * a new content is presented by the main frame listener code.
     * Since this content area doesn't have any thing to do or say, we march
     * on.
     * @return true is always returned.
     */
     public boolean isValidExitState()
     {
         return true;
     }

    /**
     * This is the ContentAreaIfc method that returns the screen
     * title for this content area.
     * @return wizard sub-chapter name
     */
    public String getScreenTitle()
    {
        return screenTitle;
    }

    public String getLocator()
    {
        return locatorString.intern();
    }

    /**
     * Configures the chooser for .xml files with History.xml as the suggested name and shows it
     * relative to this content area.
     */
    public void saveButtonClicked()
    {
        // Ask for an XML file to save the history to; the writer itself is still missing.
        CPSaveFileChooser fc = new CPSaveFileChooser();
        fc.setFileDescription("xml");
        ArrayList extensions = new ArrayList();
        extensions.add("xml");
        fc.setExtensions(extensions);
        fc.setSuggestedFileName("History.xml");
        fc.enforceExtension("xml");
        int response = fc.showSaveDialog(this);
        // Only the approve response is acted on; cancel or error returns without output.
        if(response == JFileChooser.APPROVE_OPTION)
        {
            System.out.println("Need to write the right history file writer!!!");
            System.out.flush();
            return;
        }
    }

    public void removeMsgListeners()
    {
        CPMessageBroker.removeMsgListener(IHSetHistoryCursorMsg.getInstance(), this);
    }


    /**
     * Returns null until a node has been selected, because jta is created only by doTreeSelection.
     */
    public String getText()
    {
        if(jta == null) return null;
        return jta.getText();
    }


    /**
     * Static, so it reaches detailsFocusPanel through the owner reference passed in. Tab key
     * events never reach the text area's own key handling.
     */
    public static class FocusJTextArea extends JTextArea implements FocusListener
    {
        private Border originalBorder;
        private Border focusBorder;
        private final IHDisplayHistoryCA owner;
        public FocusJTextArea(IHDisplayHistoryCA owner, String doc)
        {
            super(doc);
            this.owner = owner;
            originalBorder = null;
            focusBorder = null;
            addFocusListener(this);
        }
        protected void processKeyEvent(KeyEvent e)
        {
            if(e.getKeyCode() != KeyEvent.VK_TAB)
            {
                super.processKeyEvent(e);
            }
        }
        public void focusGained(FocusEvent fe)
        {
            // The original border is captured once, on the first focus. The matte border reuses
            // the panel's border insets so the layout does not shift when the border changes.
            if(originalBorder == null)
            {
                originalBorder = owner.detailsFocusPanel.getBorder();
                focusBorder = new MatteBorder(originalBorder.getBorderInsets(owner.detailsFocusPanel), Color.darkGray);
            }
            owner.detailsFocusPanel.setBorder(focusBorder);
        }
        public void focusLost(FocusEvent fe)
        {
            // Restores the border captured on the first focus gain.
            owner.detailsFocusPanel.setBorder(originalBorder);
        }
    }

    public static class FocusJTree extends JTree implements FocusListener
    {
        private Border originalBorder;
        private Border focusBorder;
        private final IHDisplayHistoryCA owner;
        public FocusJTree(IHDisplayHistoryCA owner, DefaultMutableTreeNode top)
        {
            super(top);
            this.owner = owner;
            originalBorder = null;
            focusBorder = null;
            addFocusListener(this);
        }
        /**
         * Tab and Space key events never reach the tree's own key handling; all other keys behave
         * normally.
         */
        protected void processKeyEvent(KeyEvent e)
        {
            if( (e.getKeyCode() != KeyEvent.VK_TAB) && (e.getKeyCode() != KeyEvent.VK_SPACE) )
            {
                super.processKeyEvent(e);
            }
        }
        public void focusGained(FocusEvent fe)
        {
            if(originalBorder == null)
            {
                originalBorder = owner.treeFocusPanel.getBorder();
                focusBorder = new MatteBorder(originalBorder.getBorderInsets(owner.treeFocusPanel), Color.darkGray);
            }
            owner.treeFocusPanel.setBorder(focusBorder);
        }
        public void focusLost(FocusEvent fe)
        {
            owner.treeFocusPanel.setBorder(originalBorder);
        }




        /**
         * A row counts as visible when its top edge lies in the viewport's visible range,
         * inclusive at both ends. For example, with view y 100 and height 200, rows whose tops are
         * from 100 to 300 qualify. The tree must sit directly in a JViewport, as it does here
         * inside the JScrollPane.
         */
        public boolean isRowVisible(int row)
        {
            Rectangle rowBounds = getRowBounds(row);

            // get the visible rectangle from the viewpane above the tree
            Rectangle vrect = ((JViewport)getParent()).getViewRect();
            int ty = vrect.y;
            int by = vrect.y + vrect.height;
            int rt = rowBounds.y;

            if(rt >= ty && rt <= by)
            {
                return true;
            }
            return false;
        }

        public int getTopRow()
        {
            return getTopRow(0, 0);
        }
        /**
         * getViewRect returns a new rectangle, so shifting it by the offsets does not move the
         * view; the result is the row closest to the shifted top-left corner.
         */
        public int getTopRow(int inx, int iny)
        {
            Rectangle vrect = ((JViewport)getParent()).getViewRect();
            vrect.x += inx;
            vrect.y += iny;
            int row = getClosestRowForLocation(vrect.x, vrect.y);
            return row;
        }
        /**
         * Collapsing a row removes its visible descendants, which shifts later row indices, so the
         * pass repeats until the row count stops changing. For example, six rows (E0, P0, C0, P1,
         * E1, E2) collapse to three on the first pass at i = 0, and a second pass over three rows
         * changes nothing and ends the loop.
         */
        public void collapseAll()
        {
            int oldRowCount = getRowCount();
            boolean done = false;
            while(!done)
            {
                for(int i = 0; i < oldRowCount; ++i)
                {
                    if(isExpanded(i))
                        collapseRow(i);
                }
                int newRowCount = getRowCount();
                if(newRowCount == oldRowCount) done = true;
                else oldRowCount = newRowCount;
            }
        }
    
    
    
        /**
         * Clear the selection.
         */
        public void clearAll()
        {
            clearSelection();
        }
    
    
    }

} //class IHDisplayHistoryCA
