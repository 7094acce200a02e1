package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.ExitHandler;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InfoTextArea;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.ComponentId;
import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
import com.raltetor.install.controlpanel.engine.InstallEngineState;
import com.raltetor.install.controlpanel.engine.NamedGroup;
import com.raltetor.install.controlpanel.gui.IPWProductSelectCA.CPToggleButton;
import com.raltetor.install.controlpanel.gui.IPWProductSelectCA.DetailsDialog;
import com.raltetor.install.controlpanel.gui.treetable.CheckTreeNode;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTree;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel.ProductTargetDataNode;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel.ProductTargetLabelNode;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeNode;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.RPWSetProductsMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RPWRemoveSelectCA extends ContentArea {
    /** last part of the qa locator */
    public static String rootDir;
    /** title to be displayed in title panel */
    public static String screenTitle;
    /** screen description */
    public static String description;
    /*qaLocator*/
    private static String qaLocator;
    /** root node label */
    public static String rootLabel;
    
    /** the product/target tree */
    private FocusProductTargetTree productTree = null;
    /** the product/target tree model */
    private ProductTargetTreeModel treeModel = null;
    /** content pane for this content area */
    private JPanel mainPanel = null;
    /** tree panel */
    private JScrollPane treeScrollPane = null;
    /** list of checked subtrees */
    @SuppressWarnings("unchecked")
    private ArrayList checkedProducts = null;
    /** combo box choices */
    private Vector productNames = null;
    /** combox box */
    private JComboBox productCombo = null;
    /** first choice in combo box */
    private String allOption = 
        new String(Messages.localize(encodedStrings[35]));
    /** second choice in combo box */
    private String selectedOption = 
        new String(Messages.localize(encodedStrings[32]));
    /** current selecion mode */
    private int selectionMode;
    /** panel that contains tree and detail buttons + buttons */
    private JPanel treePanel = null;
    /** details dialog */
    private DetailsDialog detailsDialog = null;
    /** button for detail dialog */
    private CPToggleButton detailToggle = null;
    /** toggle button panel with spacer */
    private JPanel togglePanel = null;
    /** text pane for product details */
    private JEditorPane detailsPane = null;
    /** details panel */
    private JPanel detailsPanel = null;
    /** details scroll panel to hold details */
    private JScrollPane detailsScrollPane = null;
    
    /**
     * constructor
     */
    public RPWRemoveSelectCA()
    {
        super(screenTitle,null,new ButtonNavArea.Configuration(
                                3,
                                2,ButtonNavArea.DEFAULT_PARAM));
        screenTitle = Messages.localize(encodedStrings[33]);
        title = screenTitle;
        description = Messages.localize(encodedStrings[34]);

        // extended nav bar?
        if (Install.isNavigationExtended()) {

            this.navConfiguration
                = new ButtonNavArea.Configuration(
                                    6,
                                    2,
                                    ButtonNavArea.DEFAULT_PARAM);
        }

        setLayout(new BorderLayout());
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setOpaque(false);
        mainPanel.setBorder(new EmptyBorder(10,15,0,20));
        initMainPanel();
    }


    /**
     * initializes the main panel for this style.
     */
    public void initMainPanel() {
        resetScreen();
        productNames = new Vector();
        productNames.add(allOption);
        productNames.add(selectedOption);
        productCombo = new JComboBox(productNames);
        productCombo.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                comboBoxSelected();
            }
        });
        Font f = new Font(Install.fontName,Font.PLAIN,
                productCombo.getFont().getSize());
        productCombo.setFont(f);
        productCombo.setBackground(Color.white);
        productCombo.setName(encodedStrings[8]);
        JPanel temp = new JPanel(new BorderLayout());
        temp.setOpaque(false);
        temp.setBorder(new EmptyBorder(0,0,10,0));
        temp.add(productCombo,encodedStrings[7]);
        mainPanel.add(temp,encodedStrings[21]);

        // build the tree model and tree
        ProductTargetTreeNode rootNode =
            new ProductTargetTreeNode(
                    rootLabel,
                    CheckTreeNode.DEFAULT_CHECK);
        selectionMode = 1;
        if(treeModel != null) {
            treeModel.freeResources();
            treeModel = null;
        }
        treeModel = new ProductTargetTreeModel(rootNode);
        treeModel.buildModel(rootNode,selectionMode);
        productTree = new FocusProductTargetTree(treeModel);
        productTree.addTreeSelectionListener(new MyTreeSelectionListener());
        ToolTipManager.sharedInstance().registerComponent(productTree);

        // make tree scrollable
        treeScrollPane = new JScrollPane(productTree);
        treeScrollPane.setFocusable(false);
        treeScrollPane.setBorder(null);
        treeScrollPane.getHorizontalScrollBar().setFocusable(false);
        treeScrollPane.getVerticalScrollBar().setFocusable(false);
        treeScrollPane.getHorizontalScrollBar().setName(
                new String(encodedStrings[5]));
        treeScrollPane.getVerticalScrollBar().setName(
                new String(encodedStrings[13]));

        // create details pane with empty text
        detailsPane = new JEditorPane();
        detailsPane.setContentType(encodedStrings[11]);
        detailsPane.setOpaque(true);
        detailsPane.setEditable(false);
        detailsPane.setText(encodedStrings[16]
                            + Messages.localize(encodedStrings[9]));

        detailsScrollPane = new JScrollPane(detailsPane);
        detailsScrollPane.setBorder(null);
        detailsScrollPane.setFocusable(false);
        detailsScrollPane.getHorizontalScrollBar().setFocusable(false);
        detailsScrollPane.getVerticalScrollBar().setFocusable(false);
        detailsScrollPane.getHorizontalScrollBar().setName(
                                    new String(encodedStrings[10]));
        detailsScrollPane.getVerticalScrollBar().setName(
                                    new String(encodedStrings[23]));
        detailsScrollPane.setName(encodedStrings[25]);
        detailsScrollPane.getViewport().setOpaque(false);
        detailsScrollPane.setOpaque(false);


        // create panel to hold details scroll pane
        detailsPanel = new JPanel(new BorderLayout());
        detailsPanel.setOpaque(false);
        detailsPanel.add(detailsScrollPane,encodedStrings[6]);

        // create the details dialog
        if (!Install.isDetailsHidden()) {
            detailsDialog = new DetailsDialog(detailsPanel);
            detailsDialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent event) {
                    closeDetailWindow();
                }
                
            });
        }

        // detail buttons. This is a toggle button.
        togglePanel = new JPanel(new BorderLayout());
        togglePanel.setBackground(Color.WHITE);
        togglePanel.setOpaque(false);
        togglePanel.setBorder(new EmptyBorder(0,0,20,0));
        detailToggle = new CPToggleButton(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                detailButtonClicked();
            }
        });
        JLabel spacer = new JLabel(" ");
        spacer.setBorder(new EmptyBorder(11,0,10,0));
        togglePanel.add(spacer,encodedStrings[20]);
        togglePanel.add(detailToggle,encodedStrings[24]);

        // create the panel that holds the tree and the details button
        treePanel = new JPanel(new BorderLayout());
        treePanel.setBackground(Color.WHITE);
        treePanel.add(treeScrollPane,encodedStrings[22]);
        treePanel.add(togglePanel,encodedStrings[4]);
        
        mainPanel.add(treePanel,encodedStrings[2]);

        // create the select all button
        CPPushButton selectAll = new CPPushButton(encodedStrings[14],
                   new AbstractAction() {
                       public void actionPerformed(ActionEvent e) {
                           ((JButton)e.getSource()).getModel().setRollover(
                                   false);
                           selectAllButtonClicked();
                       }
                   }
        );
        selectAll.setToolTipText(Messages.localize(encodedStrings[15]));
        selectAll.setMnemonic('A');
        selectAll.setName(encodedStrings[18]);
        JPanel p3 = new JPanel(new BorderLayout());
        p3.setOpaque(false);
        p3.setBorder(new EmptyBorder(10,0,0,0));
        p3.add(selectAll,encodedStrings[19]);

        // add an extra label when the current setup has a source directory
        if (   Install.getCurrentSetup() != null
            && Install.getCurrentSetup().getSourceDir() != null) {
            JLabel remoteLabel = new JLabel(Messages.localize(
                    encodedStrings[17]));
            JPanel p4 = new JPanel(new BorderLayout());
            p4.setOpaque(false);
            p4.setBorder(new EmptyBorder(0,0,10,0));
            p4.add(remoteLabel,encodedStrings[1]);
            p3.add(p4,encodedStrings[3]);
        }
        mainPanel.add(p3,encodedStrings[0]);

        add(mainPanel,encodedStrings[12]);
        
        if (productTree.getRowCount() > 0) {
            TreePath path = productTree.getPathForRow(0);
            productTree.expandPath(path);
        }
    }
    
    /**
     * called when a tree cell selection event occurs
     * 
     * @param text to be displayed in the details pane
     */
    public void doRowSelect(String text) {
        // set the text and scroll back to the top
        detailsPane.setText(text);
        detailsPane.setCaretPosition(0);    
    }

    /**
     * remove the details dialog.
     */
    public void removeDetailsDlg() {
        closeDetailWindow();
    }

    /**
     * used to close detail window when this content area is left.
     */
    private void closeDetailWindow() {
        // clears the check on the toggle button and hides the window
        detailToggle.setSelected(false);
        detailButtonClicked();
    }
    
    /**
     * when the detail button is clicked, display/hide the details dialog
     */
    private void detailButtonClicked() {
        if (detailToggle.isSelected()){
            if (detailsDialog != null) {
                detailsDialog.setVisible(true);
            }
            detailToggle.setToolTipText(
                    Messages.localize(encodedStrings[40]));
            if (!ContentArea.qaMode) {
                return;
            }
        }
        if (detailsDialog != null) {
            detailsDialog.setVisible(false);
        }
        detailToggle.setToolTipText(
                Messages.localize(encodedStrings[41]));
    }

    /**
     * set the data model to empty
     * (non-Javadoc)
     * @see com.raltetor.install.controlpanel.gui.ContentArea#resetScreen()
     */
    public void resetScreen() {
        mainPanel.removeAll();
        productTree = null;
        treeScrollPane = null;
        checkedProducts = null;
        productNames = null;
        productCombo = null;
        treePanel = null;
        super.resetScreen();
    }
    
    /**
     * called when an item in the combo box at the top of the panel is selected
     */
    private void comboBoxSelected() {
        // build the tree model and tree
        ProductTargetTreeNode rootNode =
            new ProductTargetTreeNode(
                    rootLabel,
                    CheckTreeNode.DEFAULT_CHECK);
        if(treeModel != null) {
            treeModel.freeResources();
            treeModel = null;
        }
        if (allOption.compareTo((String)productCombo.getSelectedItem()) == 0) {
            selectionMode = 1;
            if (ContentArea.qaMode){
                selectionMode = 2;
            }
        } else {
            selectionMode = 2;
        }
        treeModel = new ProductTargetTreeModel(rootNode);
        treeModel.buildModel(rootNode,selectionMode);
        productTree = new FocusProductTargetTree(treeModel);
        productTree.addTreeSelectionListener(new MyTreeSelectionListener());

        treeScrollPane = new JScrollPane(productTree);
        treeScrollPane.setFocusable(false);
        treeScrollPane.getHorizontalScrollBar().setFocusable(false);
        treeScrollPane.getVerticalScrollBar().setFocusable(false);
        treeScrollPane.getHorizontalScrollBar().setName(
                new String(encodedStrings[36]));
        treeScrollPane.getVerticalScrollBar().setName(
                new String(encodedStrings[37]));
        treeScrollPane.setBorder(null);
        treePanel.removeAll();
        treePanel.add(treeScrollPane,encodedStrings[39]);
        treePanel.add(togglePanel,encodedStrings[38]);
        
        if(productTree.getRowCount() > 0) {
            TreePath path = productTree.getPathForRow(0);
            productTree.expandPath(path);
        }
        
        InstallGUI.repaintGUI();
    }

    /**
     * returns the root node of the tree, or null if the tree is empty or
     * its first row does not lead to the expected root.
     */
    private CheckTreeNode getTreeRoot() {
        if (productTree.getRowCount() <= 0) {
            return null;
        }
        TreePath path = productTree.getPathForRow(0);
        if (path == null) {
            StringBuffer message = new StringBuffer(Messages.localize(encodedStrings[29]));
            Install.showMessage(6, encodedStrings[26],
                    new StringBuffer(Messages.localize(encodedStrings[30])), message, 10);
            return null;
        }
        CheckTreeNode rootNode =
            (CheckTreeNode) ((CheckTreeNode) path.getLastPathComponent()).getParent();
        if (rootLabel.compareTo(rootNode.toString()) != 0) {
            StringBuffer message = new StringBuffer(Messages.localize(encodedStrings[27]));
            Install.showMessage(6, encodedStrings[31],
                    new StringBuffer(Messages.localize(encodedStrings[28])), message, 10);
            return null;
        }
        return rootNode;
    }

    /**
     * called when the user clicks on the select all button. This checks the
     * root node, or unchecks it when it is enabled and already checked.
     */
    private void selectAllButtonClicked() {
        
        CheckTreeNode rootNode = getTreeRoot();
        
        if (rootNode != null) {
            boolean selected = false;
            if (!rootNode.getCheck().isEnabled() ||
                    !rootNode.isSelected()) {
                selected = true;
            }
            rootNode.setSelected(selected,InstallEngineState.SELECT_BY_DEFAULT);
            productTree.repaint();
        }
    }
    
    /**
     * checks and expands the target tree given a file representing the 
     * target root 
     * 
     * @param targetDirectory
     * @return true if one or more targets were found
     */
    public boolean selectTarget(
            File targetDirectory) {
        String repository = ControlPanelEngine.getInstance().
            getRepositoryRoot (targetDirectory);

        if(!repository.isEmpty()){
            String targetPath = targetDirectory.getPath();
            String productDirPath = targetPath.substring(0, 
                    targetPath.lastIndexOf(repository));
            File productDirectory = new File(productDirPath);
            return selectRootProducts(productDirectory, repository);
        }
        
        return selectTargetNoRoot(targetDirectory);
    }
    
    /**
     * checks the target nodes whose label matches the given target
     * directory
     * 
     * @param targetDirectory
     * @return true if one or more targets were found
     */
    private boolean selectTargetNoRoot(
            File targetDirectory) {
        
        boolean targetsFound = false;

        boolean qamode = ContentArea.qaMode;
        CheckTreeNode rootNode = getTreeRoot();
        if (rootNode != null) {
            ProductTargetTreeNode childNode = null;
            Enumeration children = rootNode.children();
            while(children.hasMoreElements()) {
                childNode = (ProductTargetTreeNode)children.nextElement();
                if(childNode.getUserObject() instanceof
                        ProductTargetDataNode) {
                    continue;
                } else {
                    ProductTargetLabelNode labelNode =
                        (ProductTargetLabelNode)
                            childNode.getUserObject();
                    if(labelNode.toString().equals(
                            targetDirectory.getPath())) {
                        childNode.setSelected(true,InstallEngineState.SELECT_BY_DEFAULT);
                        targetsFound = true;
                        ControlPanelEngine.getInstance().
                            removeSelectedTarget(labelNode.toString());
                    }
                    if(qamode) {
                        return targetsFound;
                    }
                }
            }
        }
        return targetsFound;
    }
    
    /**
     * checks boxes for a list of products that are present in the passed in 
     * list. This method recursively walks the tree looking for products
     * that are present in the passed in list.
     * 
     * @param targetDirectory 
     *            target directory that indicates which node to start at
     * @param productTree 
     *            list of products to be selected
     * @return true if one or more target items were found in the list
     *            passed in 
     */
    public boolean selectProducts(
            File targetDirectory,
            ArrayList productTree) {
        
        boolean qamode = ContentArea.qaMode;
        boolean success = false;
        CheckTreeNode rootNode = getTreeRoot();
        if (rootNode != null) {
            ProductTargetTreeNode childNode = null;
            Enumeration children = rootNode.children();
            while(children.hasMoreElements()) {
                childNode = (ProductTargetTreeNode)children.nextElement();
                // skip any nodes that do not correspond to the
                // target directory being checked.
                if (!(childNode.getUserObject() instanceof
                                            ProductTargetLabelNode)
                     || ((ProductTargetLabelNode) childNode.getUserObject()).
                             toString().equals(targetDirectory.getPath())
                     || qamode) {
                    success = success || recurseProductTargetNodes(childNode,productTree);
                    if(qamode) {
                        return success;
                    }
                }
            }
        }
        return success;
    }
    
    
    /**
     * recursively called method to walk the tree looking for products
     * that are present in the passed in list of objects. If matches are found
     * to the data nodes, the node is checked.
     * 
     * @param target the node to be processed
     * @param productList list of objects to be inspected
     * @return true if one or more objects were selected.
     */
    private boolean recurseProductTargetNodes(
            ProductTargetTreeNode target,
            ArrayList productList) {
        
        ProductTargetDataNode targetNode;
        ArrayList productGroups = null;
        boolean qamode = ContentArea.qaMode;
        boolean success = false;
        ComponentId componentID;
        
        ProductTargetTreeNode childNode = null;
        Enumeration children = target.children();
        while(children.hasMoreElements()) {
            childNode = (ProductTargetTreeNode)children.nextElement();
            if (childNode.getUserObject() instanceof ProductTargetDataNode) {
                targetNode = (ProductTargetDataNode)childNode.getUserObject();
                for (int i = 0, size = productList.size(); i < size; i++) {
                    productGroups = ((NamedGroup)(productList.get(i))).
                    getItems();
                    boolean match = false;
                    for (int k = 0, size1 =  productGroups.size();
                         k < size1 && !match; k++) {
                        componentID =
                            (ComponentId)productGroups.get(k);
                        if(componentID.equals( 
                                targetNode.getProduct().getComponentId())) {
                            match = true;
                            childNode.setSelected(true,InstallEngineState.SELECT_BY_DEFAULT);
                            success = true;
                        }
                        if(qamode) {
                            break;
                        }
                    }
                    if(qamode) {
                        break;
                    }
                }
                if(!qamode) {
                    continue;
                }
            }
            boolean childResult = recurseProductTargetNodes(childNode,productList);
            success = childResult || success; 
            if(qamode) {
                break;
            }
        }
        
        return success;
    }
    
    /**
     * checks boxes for the products that are present in the repository
     * root passed in by the repository parameter. This method recursively 
     * walks the tree looking for products that are present in the passed
     * in repository.
     * 
     * @param targetDirectory 
     *            target directory that indicates which node to start at
     * @param repository 
     *            root repository whose products are to be selected
     * @return true if one or more target items were found in the
     *            repository passed in 
     */
    public boolean selectRootProducts(
            File targetDirectory,
            String repository) {

        CheckTreeNode rootNode;
        ProductTargetTreeNode childNode;
        Enumeration children;
        boolean qamode = ContentArea.qaMode;
        boolean success = false;

        rootNode = getTreeRoot();
        if (rootNode != null) {
            childNode = null;
            children = rootNode.children();
            while(children.hasMoreElements()) {
                childNode = (ProductTargetTreeNode)children.nextElement();
                // skip any nodes that do not correspond to the
                // target directory being checked.
                if (!(childNode.getUserObject() instanceof
                        ProductTargetLabelNode)
                        || ((ProductTargetLabelNode) childNode.getUserObject()).
                        toString().equals(targetDirectory.getPath())
                        || qamode) {
                    success = success || recurseRootProductTargetNodes(childNode,repository);
                    if(qamode) {
                        return success;
                    }
                }

            }
        }
        return success;
    }


    
    /**
     * recursively called method to walk the tree looking for products
     * that are present in the passed in repository. If matches are found
     * to the data nodes, the node is checked.
     * 
     * @param target the node to be processed
     * @param repository root repository to search for
     * @return true if one or more objects were selected.
     */
    private boolean recurseRootProductTargetNodes(
            ProductTargetTreeNode target,
            String repository) {

        ProductTargetTreeNode  childNode;
        Enumeration children;
        boolean qamode = ContentArea.qaMode;
        boolean success = false;

        childNode = null;
        children = target.children();
        while (children.hasMoreElements()) {
            childNode = (ProductTargetTreeNode) children.nextElement();
            if (childNode.getUserObject() instanceof ProductTargetDataNode) {
                if(repository.equals(
                        ((ProductTargetDataNode)childNode.getUserObject()).
                                        getProduct().getComponentId().getRoot())) {
                    childNode.setSelected(true,InstallEngineState.SELECT_BY_DEFAULT);
                    success = true;
                }
                if (!qamode) {
                    continue;
                }
            }
            boolean childResult = recurseRootProductTargetNodes(childNode, repository);
            success = childResult || success;
            if (qamode) {
                break;
            }
        }

        return success;
    }


    /**
     * method to check to see if we are in a valid state.
     * @return true if valid.
     * (non-Javadoc)
     * @see com.raltetor.install.controlpanel.gui.ContentArea#isValidExitState()
     */
    public boolean isValidExitState() {

        boolean qamode =  ContentArea.qaMode;
        CheckTreeNode rootNode = getTreeRoot();
        if (rootNode == null) {
            Install.resetState();
            Install.showMessage(6,
                    encodedStrings[52],
                    new StringBuffer(Messages.localize(encodedStrings[42])),
                    new StringBuffer(Messages.localize(encodedStrings[47])),
                    new InfoTextArea(Messages.localize(
                            encodedStrings[43])),
                    10);
            return false;
        }

        
        checkedProducts = new ArrayList();
        rootNode.getCheckedList(checkedProducts,false);
        
       
        // pass the checked products and the selection mode to the
        // message handlers.
        CPMessageBroker.sendMessage(
                new RPWSetProductsMsg(checkedProducts,selectionMode));
            
        if (checkedProducts.size() > 0 ) {

            // test each product to see if it requires a newer version
            // than the running control panel.
            String version;
            Object object;
            StringBuffer title;
            InfoTextArea message;
            for( int i = 0 ; i < checkedProducts.size() ; i++) {
                object = checkedProducts.get(i);
                if (object instanceof ProductTargetDataNode) {
                    ProductTargetDataNode node = (ProductTargetDataNode)
                        checkedProducts.get(i);
                    version = node.getRepository().getRequiredVersion();
                    if(    version != null
                        && Install.getVersionInfo().getVersion().
                                                     compareTo(version) < 0) {
                        title = new StringBuffer(Messages.localize(
                                encodedStrings[48]));
                        message = new InfoTextArea(MessageFormat.format(
                                Messages.localize(encodedStrings[44]),
                                Install.getVersionInfo().getVersion(),
                                version));
                        if (Install.showMessage(3,
                                encodedStrings[45],
                                new StringBuffer(Messages.localize(
                                        encodedStrings[46])),title,
                                message,-1) ==
                                                                13){
                            ExitHandler.exit(false);
                        }
                        return false;
                    }
                }
                if(qamode) {
                    break;
                }
            }

            if (!ControlPanelEngine.getInstance().hasProducts()
                 && !ControlPanelEngine.getInstance().hasTargets()
                 && !ControlPanelEngine.getInstance().hasConflicts()) {
                closeDetailWindow();
            }
            return true;

        }else {
            Install.showMessage(6,encodedStrings[49],
                new StringBuffer(Messages.localize(encodedStrings[51])),
                new StringBuffer(Messages.localize(encodedStrings[50])),
                10);
        }
        
        return false;
    }

    /**
     * override to allow the screen title used for navigation to be set.
     * @return the screen title 
     */
    public String getScreenTitle() {
        return screenTitle;
    }

    /**
     *  return the qa locator.
     */
    public String getQALocator() {
        return qaLocator;
    }

    /**
     * free resources consumed by this content area
     * (non-Javadoc)
     * @see com.raltetor.install.controlpanel.gui.ContentArea#freeResources()
     */
    public void freeResources() {
        if(treeModel != null) {
            treeModel.freeResources();
            treeModel = null;
        }
        productTree = null;
    }

    public class FocusProductTargetTree extends ProductTargetTree
       implements FocusListener 
    {

        /** last row selected */
        private int lastSelectedRow = 0;
        /** normal border */
        private Border normalBorder = null;
        /** focus border */
        private Border focusBorder = null;
        /** tooltip for unselectable */
        private static final String unselectableTip = xorDecode("", 56, 54, 1, 76, 12);

        /**
         * constructor
         * @param treeModel 
         */
        public FocusProductTargetTree(ProductTargetTreeModel treeModel)
        {
            super(treeModel);
            addFocusListener(this);
        }

        /**
         * disable tab key
         * @param event the key event
         */
        @Override
        protected void processKeyEvent(KeyEvent event) {
            if (event.getKeyCode() != KeyEvent.VK_TAB) {
                super.processKeyEvent(event);
            }
        }

        /**
         * restores the last selected row when the tree gains focus
         * (non-Javadoc)
         * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
         * @param event the focus event
         */
        public void focusGained(FocusEvent event) {
            Component t = event.getComponent();
            if ( null != t && t instanceof ProductTargetTree) {
                ProductTargetTree dTree = (ProductTargetTree) t;
                if (dTree.getSelectionCount() <= 0) {
                    dTree.setSelectionRow(lastSelectedRow);
                    if(!ContentArea.qaMode) {
                        return;
                    }
                }
                lastSelectedRow = dTree.getSelectionRows()[0];

            }
        }

        /**
         * focusLost - used to remove selection when control loses focus
         * (non-Javadoc)
         * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
         */
        public void focusLost(FocusEvent event) {
            Component t = event.getComponent();
            if ( null != t && t instanceof ProductTargetTree) {
                ProductTargetTree dTree = (ProductTargetTree) t;
                lastSelectedRow = dTree.getSelectionRows()[0];
                dTree.removeSelectionRow(lastSelectedRow);
            }
        }
        
        
        /**
         * Override the getToolTipText method in JTree to provide custom
         * tool tips for unselectable nodes.
         * 
         * @param event the mouse event
         * @return String the tool tip text
         */
        @Override
        public String getToolTipText(MouseEvent event) {
            TreePath path 
                = getPathForRow(getRowForLocation(event.getX(),event.getY()));
            if (null != path) {
                TreeNode node = (TreeNode) path.getLastPathComponent();
                if (   null != node 
                    && node instanceof ProductTargetTreeNode
                    && ((ProductTargetTreeNode) node).isUnselectable()) {
                    return Messages.localize(unselectableTip);
                }
            }
            return super.getToolTipText(event);
        }

        /**
         * this method is used to check a product specified by shortName. If
         * occurrenceNumber is 0 all of the products with the given shortName
         * are set to state, otherwise only the given occurrence is set.
         * @param state the state to set the product check box to
         *            at the specified location in the tree
         * @param occurrenceNumber the occurancenumber of the shortrname
         *            that should be set, or 0 for all of them
         * @param shortName the short name of the product
         * @return true if the product was set
         */
        public boolean qaProdSel(boolean state,int occurrenceNumber,
                String shortName) {
            boolean qaMode = ContentArea.qaMode;
            boolean success = false;
            int selectedCount = 0;
            
            if (RPWRemoveSelectCA.this.productTree != null) {

                // expand all of the rows
                expandAllRows(true);

                int rowIndex = 0;
                int rowCount = RPWRemoveSelectCA.this.productTree.getRowCount();
                while (rowIndex < rowCount) {
                    TreePath path = 
                        RPWRemoveSelectCA.this.productTree.getPathForRow(rowIndex);
                    TreeNode node = (TreeNode)path.getLastPathComponent();
                    if(node instanceof ProductTargetTreeNode) {
                        JLabel label = ((ProductTargetTreeNode)node).getLabel();
                        if (label != null && 
                                label.getText().compareToIgnoreCase(shortName) == 0) {
                            selectedCount++;
                            if(occurrenceNumber == 0) {
                                ((ProductTargetTreeNode)node).setSelected(state,InstallEngineState.
                                        SELECT_BY_QA);
                                RPWRemoveSelectCA.this.productTree.setSelectionPath(path);
                                success = true;
                            }
                            if (occurrenceNumber == selectedCount) {
                                ((ProductTargetTreeNode)node).setSelected(
                                        state,InstallEngineState.SELECT_BY_QA);
                                RPWRemoveSelectCA.this.productTree.setSelectionPath(path);
                                success = true;
                                break;
                            }
                        }
                    }
                    ++rowIndex;
                    if(qaMode) {
                        break;
                    }
                }

            }
            return success;
        }

        /**
         * sets the qa sub-tree expanding
         * @param expand if true - expand the nodes
         *               else collapse the node
         * @return true if the tree exists
         */
        public boolean qaExpandAll(boolean expand) {
            if(null != RPWRemoveSelectCA.this.productTree) {
                expandAllRows(expand);
                return true;
            }
            return false;
        }
        
        /**
         * expands all of the rows, or collapses them when expand is false.
         */
        private void expandAllRows(boolean expand) {
            
            boolean qaMode = ContentArea.qaMode;
            
            if (!expand) {
                int index = 
                    RPWRemoveSelectCA.this.productTree.getRowCount() - 1;
                while (index >= 0) {
                    RPWRemoveSelectCA.this.productTree.collapseRow(index);
                    index--;
                    if(qaMode) {
                        break;
                    }
                }
                if (!qaMode) {
                    return;
                }
            }
            
            // the row count grows while rows are expanded
            int rowIndex = 0;
            while (rowIndex < RPWRemoveSelectCA.this.productTree.getRowCount()) {
                RPWRemoveSelectCA.this.productTree.expandRow(rowIndex);
                ++rowIndex;
                if (qaMode) {
                    break;
                }
            }
        }
    }
    
    public class MyTreeSelectionListener implements TreeSelectionListener {

        /**
         * texts for the details pane when no product is selected
         */
        private static final String[] infoText = new String[] {
            xorDecode("", 63, 46, 7, 3, 112),
            xorDecode("", 63, 46, 7, 3, 112)
        };
        /**
         * the event handler for when the user selects a tree node
         */
        public void valueChanged(TreeSelectionEvent event) {
        	FocusProductTargetTree tree = (FocusProductTargetTree)event.getSource();
        	TreePath path = tree.getSelectionPath();

        	if(null == path) return;

        	ProductTargetTreeNode node = 
        		(ProductTargetTreeNode)path.getLastPathComponent();
        	Object object = node.getUserObject();
        	if (object instanceof ProductTargetDataNode) {
        		ProductTargetDataNode dataNode =
        			(ProductTargetDataNode) object;
        		String text = dataNode.getProduct().getInfo().getDetails().toString();
        		doRowSelect(text);
        		if(!ContentArea.qaMode) {
        			return;
        		}
        	} 
        	doRowSelect(infoText[1] + Messages.localize(infoText[0]));
        	
        }
    }

    private static final String[] encodedStrings = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("")
    };

    // static texts and the qa locator
    static {
        rootDir = decode("");
        screenTitle = Messages.localize(decode(""));
        description = Messages.localize(decode(""));
        qaLocator = InstallGUI.locatorSeparator + HomeContentArea.qaParentName
                + InstallGUI.locatorSeparator + HomeContentArea.qaScreenName
                + InstallGUI.locatorSeparator + rootDir;
        rootLabel = Messages.localize(decode(""));
    }
     
    
    /**
     * Returns the string after xor'ing each character in the string with
     * a key character. Note that encoding and then decoding returns the
     * original string
     * 
     * @param strToDecode the string to decode
     * @return the decoded string
     */
    private static String decode(String strToDecode)
    {
        return xorDecode(strToDecode, 34, 40, 112, 9, 11);
    }

    /**
     * xors each character with the key chosen by its position modulo 5.
     * 
     * @param strToDecode the string to decode
     * @return the decoded, interned string
     */
    private static String xorDecode(String strToDecode,
            int key0, int key1, int key2, int key3, int key4)
    {
    	int index;
    	char tc;
    	int key;
    	int msize;
	    char[] ca = strToDecode.toCharArray();
        int modLen = 5;
        
    	for(index=0;index < ca.length ; index++) {
    		msize = index%modLen;
    		switch(msize){
    			case 0: key = key0; break;
    			case 1: key = key1; break;
    			case 2: key = key2; break;
    			case 3: key = key3; break;
    			default: key = key4; break;
    		}
    		tc = (char)(ca[index]^key);
    		ca[index] = tc;
    	}
    	return new String(ca).intern();
    }
}
