package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.PersistentSettingsManager;
import com.raltetor.install.controlpanel.MessageTextArea;
import com.raltetor.install.controlpanel.engine.ProductInfo;
import com.raltetor.install.controlpanel.engine.ControlNodeView;
import com.raltetor.install.controlpanel.engine.EngineConfig;
import com.raltetor.install.controlpanel.engine.SourceRepoInfo;
import com.raltetor.install.controlpanel.engine.AppSettings;
import com.raltetor.install.controlpanel.gui.treetable.CheckTreeNode;
import com.raltetor.install.controlpanel.gui.treetable.IPWTree;
import com.raltetor.install.controlpanel.gui.treetable.IPWTreeModel;
import com.raltetor.install.controlpanel.gui.treetable.IPWTreeNode;
import com.raltetor.install.controlpanel.gui.treetable.OOBETreeTable;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWCheckProductSelectionMsg;
import com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetDiskSpaceAvailableMsg;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;
import com.raltetor.install.controlpanel.messaging.IPWSelectProdUpdatesMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetDiskSpaceAvailableMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceRepoInfoMsg;
import com.raltetor.install.controlpanel.VersionComparator;
import com.raltetor.install.controlpanel.StringDecoder;
import com.raltetor.LicenseServerSetup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Product selection panel of the Installation Wizard. It shows the tree
 * table of products and releases, the required and available disk space,
 * and a popup dialog with the HTML details of the selected row.
 */
@SuppressWarnings({"serial", "unchecked", "rawtypes"})
public class IPWProductSelectCA extends ContentArea implements IPWDiskSpaceRequiredMsg.Listener,
			IPWSetSourceRepoInfoMsg.Listener, IPWSetDiskSpaceAvailableMsg.Listener {

	/** XOR key of the scrambled string constants of this class. */
	private static final int[] STRING_KEY = {24, 17, 36, 35, 13};

	/** Unscrambled string constants of this class. */
	private static final String[] strings = unscramble(STRING_KEY,
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "");

	/**
	 * Message displayed to user when available disk space is less than required
	 * disk space.
	 */
	public static final String diskWarningText = unscramble("", STRING_KEY)
			+ StringDecoder.decode(unscramble("", STRING_KEY));
	/** Name used to identify this panel in the QA Locator. */
	public static String qaLocatorName   = new String(strings[98]);
	/** Text displayed as the title of this panel. */
	public static String screenTitle     = StringDecoder.decode(unscramble("", STRING_KEY));
	/** Help description for this content area.*/
	public static String helpText        = StringDecoder.decode(unscramble("", STRING_KEY));
	/** QA Locator string of this panel in the default display mode. */
	private static String qaLocator      = InstallGUI.qaSeparator + HomeContentArea.qaLocatorGroup
			+ InstallGUI.qaSeparator + HomeContentArea.qaLocatorPanel + InstallGUI.qaSeparator + qaLocatorName;
	/** Name of root node of tree. Text label. */
	private static String productRootName    = StringDecoder.decode(unscramble("", STRING_KEY));

	/** The 'tablePanel' is a container for the JScrollPane that holds the product tree table. */
	private JPanel tablePanel              = null;
	/** The toggle button that shows or hides the details dialog. */
	private CPToggleButton detailsToggle   = null;
	/** A focus-aware <code>JEditorPane</code> for describing the selected table row. */
	private FocusJEditorPane detailsPane   = null;
	/** Label of the required software space row. */
	private JLabel swSpaceLabel            = null;
	/** Label of the available space row. */
	private JLabel docSpaceLabel           = null;
	/** Label containing the required software space value. */
	private JLabel swRequiredLabel         = null;
	/** Label containing the available space value. */
	private JLabel availableSpaceLabel     = null;
	/** Spacer placed before the required space value to align the values. */
	private JPanel deficitBar              = new JPanel();
	/** Spacer placed before the available space value to align the values. */
	private JPanel surplusBar              = new JPanel();
	/** Label containing the required doc space value. */
	private JLabel docRequiredLabel        = null;
	/** Label showing the disk space warning. */
	private JLabel diskWarningLabel        = null;
	/** The color used for the disk space labels when there is no warning. */
	private Color normalColor              = null;
	/** The amount of disk space available on the target drive. */
	private long availableSpace            = 0;
	/** The required software disk space. */
	private long swSpaceRequired           = 0;
	/** The available space for docs. */
	private long availableDocSpace         = 0;
	/** The required doc disk space. */
	private long docSpaceRequired          = 0;
	/** References the <code>DiskSpaceTableModel</code> containing the disk space labels. */
	private DiskSpaceTableModel diskSpaceModel = null;
	/** When the user selects a row in the grid it is remembered here. */
	private int selectedRow                = -1;
	/** Copy of the product list the table was built from. */
	private ArrayList productList          = null;
	/** Number of releases in the tree model. */
	private int releaseCount               = 0;
	/** Turns off the available disk space display and checks. */
	public boolean diskSpaceDisabled       = false;
	/** The tree table that shows the products. */
	private FocusOOBETreeTable productTable     = null;
	/** The tree that is presently displayed in the table. */
	private IPWTree productTree            = null;
	/** The previously displayed tree. */
	private IPWTree previousTree           = null;
	/** This is the root node of the product tree. */
	private IPWTreeNode rootNode           = null;
	/** The model of the product tree. */
	private IPWTreeModel treeModel         = null;
	/** The 'tableScrollPane' is the JScrollPane that holds the tree table. */
	JScrollPane tableScrollPane            = null;
	/** Information on the source repository. */
	private SourceRepoInfo sourceInfo      = null;
	/** The last source the table was built from. */
	private String lastSource              = null;
	/** Last repository version that was used. See {@link AppSettings#getRepositoryVersion()}. */
	private String lastRepoVersion         = null;
	/** Last table key used */
	private String lastTableKey            = null;
	/** This index points to which grid mode is displayed. */
	public int displayMode                 = MODE_DEFAULT;
	public static final int MODE_DEFAULT   = 0;
	public static final int MODE_ALT       = 1;
	public static final int MODE_TREE      = 2;


	/** This is the popup dialog associated with the details pane. */
	private DetailsDialog detailsDialog    = null;
	/** The panel that holds the details pane. */
	private JPanel detailsPanel            = null;
	/** Collection of selected releases. */
	private ArrayList selectedReleases     = null;
	/** Contains the details scroll pane. */
	private JPanel detailsContainer        = null;
	/** The scroll pane of the details panel. */
	private JScrollPane detailsScrollPane  = null;
	/** The scroll bar for the details container. */
	private JScrollBar detailsScrollBar    = null;

	/**
	 * Constructs a <code>IPWProductSelectCA</code> with an empty table. The
	 * table is set by {@link #setTable(ArrayList)}.
	 */
	public IPWProductSelectCA(){
		super(screenTitle, null, new ButtonNavArea.Configuration(
		                            3, 2,
							        ButtonNavArea.DEFAULT_LAYOUT));

		screenTitle = StringDecoder.decode(strings[26]); contentTitle = screenTitle;
		helpText = StringDecoder.decode(strings[25]);

	    if (Install.countInstalledTools(Install.getInstallRoot()) > 0 && 
	    	AppSettings.getInstance().isSilentMode())
	    	navConfig = new ButtonNavArea.Configuration(3, 8, ButtonNavArea.DEFAULT_LAYOUT);

		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(0, 15, 0, 10));
		setBackground(Color.WHITE);
		setOpaque(true);

		/*
		 * Listens to messages that tell how much disk space is available.
		 */
		if (!diskSpaceDisabled) {
			CPMessageBroker.addMsgListener(IPWSetDiskSpaceAvailableMsg.getInstance(), this);
		}
		/*
		 * Listens to messages that tell how much disk space is required.
		 */
		CPMessageBroker.addMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), this);

		/*
		 * Listen for the source repository info.
		 */
		CPMessageBroker.addMsgListener(IPWSetSourceRepoInfoMsg.getInstance(), this);
	}

	
	/**
	 * Resets the components of this panel so the instance can be reused.
	 * 
	 * @see ContentArea#resetScreen()
	 */
	@Override
	public void resetScreen() {
		if (null != detailsPane) { detailsPane.removeAll();     detailsPane = null;     }
		if (null != swRequiredLabel) { swRequiredLabel.removeAll();   swRequiredLabel = null;   }
		if (null != docRequiredLabel) { docRequiredLabel.removeAll();   docRequiredLabel = null;   }
		if (null != diskWarningLabel) { diskWarningLabel.removeAll();   diskWarningLabel = null;   }
		normalColor       = null;
		availableSpace    = 0;		
		swSpaceRequired         = 0;
		availableDocSpace = 0;
		docSpaceRequired  = 0;
		selectedRow       = -1;
		releaseCount      = 0;
		
		freeTrees();
		
		if (null != tablePanel) { tablePanel.removeAll();   tablePanel = null;   }
		if (null != detailsPanel) { detailsPanel.removeAll();   detailsPanel = null;   }
		if (null != selectedReleases) { 
			selectedReleases.clear();
			selectedReleases = null;
		}
		if (null != detailsContainer) { detailsContainer.removeAll(); detailsContainer = null; }
		detailsScrollBar  = null;
		removeAll();    // remove all components on layout
		
		super.resetScreen();
	}

	
	/**
	 * Sets the table without a table key.
	 * @param plist is an <code>ArrayList<code> of
	 * {@link ControlNodeView} objects representing the rows.
	 * @return the number of releases.
	 */
	public int setTable(ArrayList plist) {
		
		return setTable(plist, null);
	}

	
	/**
	 * Rebuilds the table when the key, the product list, the source or the
	 * repository version changed.
	 * @param list         - An {@link ArrayList} of
	 *                       {@link ControlNodeView} to use
	 *                       for a table model.
	 * @param tableKey     - A {@link String} identifying the table.
	 * @return int - The number of releases in the tree model.
	 */
	public int setTable(ArrayList list, String tableKey) {

		boolean tableKeyMissingOrDiffers = true;
		
		if (null != tableKey && null != lastTableKey) {
			tableKeyMissingOrDiffers = !lastTableKey.equals(tableKey);
		}

		boolean productListMissingOrDiffers = true;
		if (null != productList){
			productListMissingOrDiffers = !productList.equals(list);
		}

		boolean repoVersionMissingOrDiffers = true;

		String repoVer = AppSettings.getInstance().getRepositoryVersion();

		if (null != lastRepoVersion && 
			lastRepoVersion.equals(repoVer)) {

			repoVersionMissingOrDiffers = false;
		}
		
		if (tableKeyMissingOrDiffers || 
			productListMissingOrDiffers ||
			null == lastSource ||
			differentSource() ||
			repoVersionMissingOrDiffers) {

			lastTableKey = tableKey;

			productList = (ArrayList)list.clone();

			lastRepoVersion = repoVer;

			availableSpace = 0;
			availableDocSpace = 0;
			releaseCount      = 0;
			selectedRow = -1;
	
			/*
			 * Ask for the available disk space.
			 */
			if (!diskSpaceDisabled) {
				CPMessageBroker.sendMessage(IPWGetDiskSpaceAvailableMsg.getInstance());
			}
	
			this.removeAll();
	
			boolean allProdsFlagged = true;
			
			for (int i = 0; i < list.size(); i++) {
				allProdsFlagged = allProdsFlagged &&
					((ControlNodeView)list.get(i)).isFlagged();
			}
	
			JPanel bothTables = new JPanel(new BorderLayout());
			bothTables.setBackground(Color.WHITE);
			bothTables.setOpaque(false);
			bothTables.setBorder(
				new EmptyBorder(0, 0, 0, 5));

			bothTables.add(buildLeftSide(), strings[7]);
	
	
			/* Add the required and available disk space. */
			JPanel docPanel = new JPanel(new BorderLayout());
			docPanel.setBackground(Color.WHITE);
			docPanel.setOpaque(false);
			docPanel.add(buildDiskSpace(), strings[8]);
			bothTables.add(docPanel, strings[11]);
	
	
			/*
			 * The details dialog is only built outside of these modes.
			 */
			if (!AppSettings.getInstance().isConsoleMode() && 
				!AppSettings.getInstance().isBatchMode() && 
				!AppSettings.getInstance().isSilentMode()) {
				
				detailsDialog = new DetailsDialog(buildDetails());

				detailsDialog.addWindowListener(
					new WindowAdapter() {
						@Override
						public void windowClosing(WindowEvent evt) {
							closeDetailWindow();
						}
					}
				);
			}
	
			JPanel buttonsPanel = new JPanel(new BorderLayout());
			buttonsPanel.setBackground(Color.WHITE);
			buttonsPanel.setOpaque(false);
			buttonsPanel.setBorder(new EmptyBorder(0, 0, 20, 0));
			this.detailsToggle  = new CPToggleButton(
				new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						detailButtonClicked();
					}
				});
			JLabel spacedLabel = new JLabel(" ");
			spacedLabel.setBorder(new EmptyBorder(11, 0, 10, 0));
			
			buttonsPanel.add(spacedLabel, strings[12]);
			buttonsPanel.add(detailsToggle, strings[9]);
			
			bothTables.add(buttonsPanel, strings[6]);
	
			add(bothTables, strings[10]);
			expandFirstRow();
			autoSelectProducts(true);
			adjustTable();
			}
		
		/* The release count is set by buildTable. */
		return releaseCount;
	}
	
	
	/**
	 * This method forces the highlighting of the first product node in the
	 * tree.
	 */
	private void expandFirstRow() {
		if (productTree.getRowCount() > 0) {			
						
			TreePath path = productTree.getPathForRow(0);
			productTree.expandPath(path);	
			
			/*
			 * Remove message listeners of the previous tree and restore its
			 * expansion and selection in the new tree.
			 */
			if (null != previousTree) {
				IPWTreeModel prevModel = (IPWTreeModel)previousTree.getModel();			
				
				int prevModelRowCount = prevModel.getChildCount(prevModel.getRoot());	
				if (prevModelRowCount > 0)
					for(int x = 0; x < prevModelRowCount; x++) {						
						IPWTreeNode node = (IPWTreeNode)prevModel.getChild(prevModel.getRoot(), x);
						node.removeAllMsgListeners();
					}
								
				for (int y = 0; y < productTree.getRowCount(); y++) {
					if (previousTree.isExpanded(y)) {
						productTree.expandRow(y);
					}
				}
			
				int[] selectedIndex = previousTree.getSelectionRows();				
				if (null != selectedIndex && selectedIndex.length > 0) {
					productTree.setSelectionRow(selectedIndex[0]);					
				}
				else {
					productTree.setSelectionRow(0);
				}
				return;
			}
			
			IPWTreeModel model = (IPWTreeModel)productTree.getModel();
			if (model.getChildCount(model.getRoot()) > 0) {
				IPWTreeNode rootH = (IPWTreeNode)model.getChild(model.getRoot(), 0);			
				int rootChildCount = rootH.getChildCount();
				if (rootChildCount > 0) {
					IPWTreeNode child = null;
					boolean foundLeaf = false;
					/* 
					 * If the first node has a leaf child, select the first row,
					 * otherwise look for the first product.
					 */
					for(int idx = 0; idx < rootChildCount; idx++) {
						child = (IPWTreeNode)model.getChild(rootH, idx);
						if (child.isLeaf()) {
							foundLeaf = true;
							path = productTree.getPathForRow(0);
							productTree.expandPath(path);
							productTree.setSelectionPath(path);
							break;
						}
					}
					if (!foundLeaf) {
						findFirstProduct((IPWTreeNode)model.getRoot());
					}
				}
			}
		}
	}
	
	/**
	 * Expands and selects the child nodes of the given node until a node
	 * without children is found.
	 * 
	 * @param root - The node whose children are examined.
	 */
	private void findFirstProduct(IPWTreeNode root) {
		
		Enumeration children = root.children();
				
		while(children.hasMoreElements()) {
			IPWTreeNode thisNode = (IPWTreeNode)children.nextElement();
			if (thisNode.getChildCount() > 0) {
				TreePath path = productTree.getPathForRow(root.getIndex(thisNode));
				productTree.expandPath(path);
				productTree.setSelectionPath(path);
				findFirstProduct(thisNode);				
			}
			else {
				return;
			}
		}
	}
	
	/**
	 * Selects updates of the products on the first build of the table, or
	 * refreshes the automatically selected products on later builds.
	 */
	private void autoSelectProducts(boolean addingProd) {
		
		if (AppSettings.getInstance().isAutoSelectDisabled() || displayMode == MODE_TREE) {
			return;
		}

		if (AppSettings.getInstance().hasResponseFile()){
			if (null != AppSettings.getInstance().getResponseFile()) {
				if (!AppSettings.getInstance().getResponseFile().isAutoSelectProducts()) {
					return;
				}
			}
		}
		if (previousTree == null){
			
			/*
			 * See if any of our products are supposed to have updates
			 * selected.
			 */
			
			CPGetMSIOptionsMsg msg = CPGetMSIOptionsMsg.getInstance();
			CPMessageBroker.sendMessage(msg);
			if (msg.getSBT() || msg.getSBLF()) {
				CPMessageBroker.sendMessage(new IPWSelectProdUpdatesMsg(addingProd, msg.getSBT(), msg.getSBLF()));
			}
			return;
		}
		refreshSelectedProducts();
    	
	}
	
	
	/**
	 * Checks whether the source changed since the table was last built.
	 * 
	 * @return - True if the source is different.
	 */
	private boolean differentSource() {
		
		boolean different = false;

		if (null != lastSource &&
			null != sourceInfo) {
			different = !lastSource.equals(sourceInfo.getLocation());
		}

		return different;
	}
	
	
	/**
	 * Builds the left side of the panel which holds the product table.
	 * @return A JPanel which contains the product table.
	 */
	private JPanel buildLeftSide() {
		
		JPanel fWidth = new JPanel(new BorderLayout(0, 0));

		fWidth.setBackground(Color.WHITE);
		fWidth.setOpaque(false);

		JPanel tableContainer = buildTable();

		fWidth.add(tableContainer, strings[33]);

		return fWidth;
	}
	
	
	/**
	 * Builds the tree model, the tree and the tree table of the products.
	 * 
	 * @return JPanel - The panel holding the scrollable tree table.
	 */
	private JPanel buildTable() {		
		
		boolean diffSrc = this.differentSource();
		if (null != treeModel)
			treeModel.freeResources();
		
		if (null != rootNode)
			rootNode.freeResources();
		
		rootNode = new IPWTreeNode(productRootName);

		treeModel = new IPWTreeModel(rootNode, productList, displayMode == MODE_TREE);
		
		releaseCount = treeModel.getReleaseCount();

		/*
		 * Store the last source now.
		 */
		if (null != sourceInfo) {
			this.lastSource = sourceInfo.getLocation();
		}

		if (diffSrc) {
			this.freeTrees();

			swSpaceRequired = 0;
			docSpaceRequired = 0;
		}
		else {
			this.previousTree = this.productTree;
		}
				
		productTree = new IPWTree(treeModel);

		productTable = new FocusOOBETreeTable(productTree, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
				doTableButtonClicked();
		    }});
		productTable.addMouseListener(productTree);

		if (UIManager.getLookAndFeel().getName().equals(strings[2])) {		
			productTable.setBackground(Color.WHITE);
		}
		
		/*
		 * Set the scroll bar names so the QA locator can find them.
		 */
		tableScrollPane = new JScrollPane(productTable);
		tableScrollPane.setBorder(null);
		tableScrollPane.setFocusable(false);
		tableScrollPane.setOpaque(false);
		tableScrollPane.getHorizontalScrollBar().setFocusable(false);
		tableScrollPane.getVerticalScrollBar().setFocusable(false);
		tableScrollPane.getHorizontalScrollBar().setName(
			new String(strings[5]));
		tableScrollPane.getVerticalScrollBar().setName(
			new String(strings[0]));
		
		/*
		 * The viewport gets the same background as the table.
		 */
		tableScrollPane.getViewport().setBackground(productTable.getBackground());
		tableScrollPane.getViewport().addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent evt) {
					productTable.requestFocus();
				}});
		
		/*
		 * Add a name for the QA Locator to access this object. 
		 */
		productTable.setName(strings[3]);  
		tableScrollPane.setName(strings[1]);

		tablePanel = new JPanel(new BorderLayout());
		tablePanel.setOpaque(false);
		tablePanel.setBackground(productTable.getBackground());
		tablePanel.setBorder(new LineBorder(productTable.getBackground()));
		tablePanel.add(tableScrollPane, strings[4]);

		return tablePanel;
	}
	
	
	/**
	 * Builds the details panel which displays the HTML description of the
	 * selected row.
	 * @return JPanel  The panel holding the scrollable details.
	 */
	private JPanel buildDetails() {
		
		detailsPanel = new JPanel(new BorderLayout()) {
			/**
			 * Keeps the width of the panel to the width of the viewport
			 * containing it.
			 */
			@Override
			public Dimension getPreferredSize() {
				
				Dimension dim = super.getPreferredSize();
			    if (this.getParent() instanceof JViewport) {
			        dim.width =
			        		((JViewport)this.getParent()).getWidth();
			    }
			    return dim;
			}
		};

		detailsPanel.setOpaque(false);
		detailsPanel.setBorder(null);
		detailsScrollPane  = new JScrollPane(detailsPanel);
		detailsScrollPane.getHorizontalScrollBar().setFocusable(false);
		detailsScrollPane.getVerticalScrollBar().setFocusable(false);

		detailsScrollPane.getVerticalScrollBar().setUnitIncrement(20);
		detailsScrollPane.getHorizontalScrollBar().setUnitIncrement(20);
		detailsScrollPane.getHorizontalScrollBar().setName(
			new String(strings[28]));
		detailsScrollPane.getVerticalScrollBar().setName(
			new String(strings[29]));
		detailsScrollBar = detailsScrollPane.getVerticalScrollBar();

		detailsScrollPane.setName(strings[30]);
		detailsScrollPane.getViewport().setOpaque(false);
		detailsScrollPane.setOpaque(false);
		detailsScrollPane.setBorder(null);

		/*
		 * Show the details of the row selected in the table.
		 */
		productTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					ListSelectionModel lsm = (ListSelectionModel)e.getSource();
					if (!lsm.isSelectionEmpty()) {
						// Get the min selected index.
						int minIndex = lsm.getMinSelectionIndex();
						doTreeTableSelection(minIndex);
					}
				}}
		);

		detailsContainer = new JPanel(new BorderLayout());
		detailsContainer.setOpaque(false);
		detailsContainer.add(detailsScrollPane, strings[27]);
		detailsContainer.setPreferredSize(new Dimension(300, 300));
		detailsContainer.setBorder(new LineBorder(Color.WHITE));

		return detailsContainer;
	}
	
	
	/**
	 * Builds the labels for the required and available disk space and the
	 * disk space warning.
	 * @return JPanel This panel object contains the disk space labels.
	 */
	private JPanel buildDiskSpace() {
		DecimalFormatSymbols decimalChar =
			new DecimalFormatSymbols(Install.locale);

		swSpaceLabel = new JLabel(
			StringDecoder.decode(strings[20]) + strings[18]);
		swSpaceLabel.setFocusable(false);

		swSpaceLabel.setFont(
			new Font(Install.fontName, Font.BOLD,
			               swSpaceLabel.getFont().getSize()));

		swRequiredLabel = new JLabel(formatSpaceRequired(swSpaceRequired),
			SwingConstants.RIGHT);
		swRequiredLabel.setFocusable(false);
		swRequiredLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		swRequiredLabel.setFont(
			new Font(Install.fontName, Font.PLAIN,
			               swRequiredLabel.getFont().getSize()));

		docRequiredLabel = new JLabel(formatSpaceRequired(docSpaceRequired));
		docRequiredLabel.setFocusable(false);
		docRequiredLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		docRequiredLabel.setFont(
			new Font(Install.fontName, Font.PLAIN,
			               docRequiredLabel.getFont().getSize()));

		if (diskSpaceDisabled) {
			docSpaceLabel        = new JLabel("");
			availableSpaceLabel   = new JLabel("", SwingConstants.RIGHT);
		}
		else {
			docSpaceLabel        = new JLabel(StringDecoder.decode(strings[16]) + strings[19]);
			availableSpaceLabel   = new JLabel(
					Long.toString(availableSpace) + decimalChar.getDecimalSeparator() +
					"" + StringDecoder.decode(strings[17]), SwingConstants.RIGHT);
		}
		docSpaceLabel.setFocusable(false);

		docSpaceLabel.setFont(new Font(Install.fontName, Font.BOLD, docSpaceLabel.getFont().getSize()));
		availableSpaceLabel.setFocusable(false);
		availableSpaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		availableSpaceLabel.setFont(new Font(Install.fontName, Font.PLAIN, availableSpaceLabel.getFont().getSize()));
		diskWarningLabel = new JLabel("");
		diskWarningLabel.setFocusable(false);
		diskWarningLabel.setFont(new Font(Install.fontName, Font.BOLD, diskWarningLabel.getFont().getSize()));

		diskSpaceModel = new DiskSpaceTableModel();
		
		JPanel diskTablePanel    = new JPanel();

		JPanel requiredSpacePanel      = new JPanel();
		JPanel requiredDocSpacePanel   = new JPanel();
		
		JPanel swBarPanel  = new JPanel();
		JPanel dBarPanel   = new JPanel();

		diskTablePanel.setBackground(Color.WHITE);
		requiredSpacePanel.setBackground(Color.WHITE);
		swBarPanel.setBackground(Color.WHITE);
		requiredDocSpacePanel.setBackground(Color.WHITE);
		dBarPanel.setBackground(Color.WHITE);
		deficitBar.setBackground(Color.WHITE);
		surplusBar.setBackground(Color.WHITE);

		int diff = 0;
		if ((AppSettings.getInstance().getInstallContent()).equals(PersistentSettingsManager.docsOnlyFlag)) {
			diff = getWidthDifference(docRequiredLabel, availableSpaceLabel);
		}
		else {
			diff = getWidthDifference(swRequiredLabel, availableSpaceLabel);
		}
		
		if (diff < 0) {
			deficitBar.setPreferredSize(new Dimension(Math.abs(diff) + 5, 5));
			deficitBar.setMinimumSize(new Dimension(Math.abs(diff) + 5, 5));
			deficitBar.setMaximumSize(new Dimension(Math.abs(diff) + 5, 5));
			surplusBar.setPreferredSize(new Dimension(1, 5));
			surplusBar.setMinimumSize(new Dimension(1, 5));
			surplusBar.setMaximumSize(new Dimension(1, 5));
		}
		else {
			surplusBar.setPreferredSize(new Dimension(diff, 5));
			surplusBar.setMinimumSize(new Dimension(diff, 5));
			surplusBar.setMaximumSize(new Dimension(diff, 5));
			deficitBar.setPreferredSize(new Dimension(5, 5));
			deficitBar.setMinimumSize(new Dimension(5, 5));
			deficitBar.setMaximumSize(new Dimension(5, 5));
		}
		
		diskTablePanel.setLayout(new BoxLayout(diskTablePanel, BoxLayout.Y_AXIS));

		requiredSpacePanel.setLayout(new BoxLayout(requiredSpacePanel, BoxLayout.X_AXIS));
		requiredDocSpacePanel.setLayout(new BoxLayout(requiredDocSpacePanel, BoxLayout.X_AXIS));
		
		dBarPanel.setMaximumSize(new Dimension(2000, 20));
		swBarPanel.setMaximumSize(new Dimension(2000, 20));
		
		requiredSpacePanel.add(swSpaceLabel);
		requiredSpacePanel.add(deficitBar);
		requiredSpacePanel.add(swRequiredLabel);
		requiredSpacePanel.add(swBarPanel);

		requiredDocSpacePanel.add(docSpaceLabel);
		requiredDocSpacePanel.add(surplusBar);
		requiredDocSpacePanel.add(availableSpaceLabel);
		requiredDocSpacePanel.add(dBarPanel);

		diskTablePanel.add(requiredSpacePanel);
		diskTablePanel.add(requiredDocSpacePanel);

		/* Top level container for all the disk space items. */
		JPanel diskSpaceCompositePanel = new JPanel(new BorderLayout());
		diskSpaceCompositePanel.setFocusable(false);
		diskSpaceCompositePanel.setOpaque(false);

		diskSpaceCompositePanel.add(diskTablePanel, strings[15]);
		diskSpaceCompositePanel.add(diskWarningLabel, strings[21]);
		diskSpaceCompositePanel.setBorder(new EmptyBorder(10, 0, 0, 0));

		return diskSpaceCompositePanel;
	}
	
	
	/**
	 * Returns the difference in pixels between the text widths of the two labels.
	 * 
	 * @param firstLabel
	 * @param secondLabel
	 * @return width of the first text minus width of the second text
	 */
	private int getWidthDifference(JLabel firstLabel, JLabel secondLabel){
		String firstString = firstLabel.getText();
		int strLength = firstString.length();
		char[] theString = firstString.toCharArray();
		FontMetrics metrics = firstLabel.getFontMetrics(firstLabel.getFont());
		int strWidth = metrics.charsWidth(theString, 0, strLength);

		String secondString = secondLabel.getText();
		strLength = secondString.length();
		theString = secondString.toCharArray();
		metrics = secondLabel.getFontMetrics(secondLabel.getFont());
		strWidth -= metrics.charsWidth(theString, 0, strLength);
		return strWidth;
	}
	
	
	/**
	 * Formats a disk size for display. Sizes below 0.1 (but not 0) are shown
	 * as 0.1.
	 * 
	 * @param l       A long value
	 * @return String The string representation of space requirements.
	 */
	public String formatSpaceRequired(long l){
		double dTempspace = l / 1000.0;
		if (dTempspace != 0 && dTempspace < 0.1)
			dTempspace = 0.1;
		String strSizeGB = String.format(Install.locale, strings[31], Double.valueOf(dTempspace));
		
		String hardSpaceNeededString = strSizeGB + StringDecoder.decode(strings[32]);
		
		return hardSpaceNeededString;
	}
	
	
	/**
	 * Compares the required disk space with the available disk space.
	 * 
	 * @return int     - 0 for no warning, 1 for doc space, 2 for software
	 *                   space and 4 for both.
	 */
	public int diskSpaceWarning() {
		
		if (diskSpaceDisabled) {
			return 0;
		}
		
		
		double hardspace = getSWSpaceRequired()/1000.0;
		double docspace  = getDocSpaceRequired()/1000.0;		 

		if(AppSettings.getInstance().isSeparateDocLocation() && sameDrive()
					&& (hardspace + docspace > availableSpace)) {
					return 4;
		}
		else if(((hardspace > availableSpace)) && AppSettings.getInstance().isSeparateDocLocation()
					&& (docspace > availableDocSpace)) {
					return 4;
		}
		else if(((hardspace > availableSpace))) {
					return 2;
		}
		else if (AppSettings.getInstance().isSeparateDocLocation() && 
				 (docspace > availableDocSpace)) {
				return 1;
		}
		else {
					return 0;
		}
	}
	
	
	/**
	 * Checks whether the software location and the doc location are on the
	 * same drive. Outside of Windows the available sizes are compared.
	 * @return true if both are on the same drive
	 */
	private boolean sameDrive() {
		
		boolean identicalDrive = false;
		
		if (diskSpaceDisabled || 
			!AppSettings.getInstance().isSeparateDocLocation()) {
			identicalDrive = false;
		}
		else if (Install.isWindows()) {
			File swFile = new File(AppSettings.getInstance().getInstallLocation()).getAbsoluteFile();
			File dFile = new File(AppSettings.getInstance().getDocLocation()).getAbsoluteFile();

			if (!TreeDirChooser.isRoot(swFile)) {
				while (swFile.getParent() != null) {
					swFile = swFile.getParentFile();
					if (TreeDirChooser.isRoot(swFile)) {
						break;
					}
				}
			}
			if (!TreeDirChooser.isRoot(dFile)) {
				while (dFile.getParent() != null) {
					dFile = dFile.getParentFile();
					if (TreeDirChooser.isRoot(dFile)) {
						break;
					}
				}
			}

			identicalDrive = (swFile.equals(dFile));
		}
		else {
			identicalDrive = (availableSpace == availableDocSpace);
		}
		return identicalDrive;
	}
	
	
	/**
	 * Receives the amount of available software and doc disk space.
	 * 
	 * @param message The disk space message object.
	 */
	@Override
	public void setDiskSpaceAvailableMsgSent(
			com.raltetor.install.controlpanel.messaging.IPWSetDiskSpaceAvailableMsg message){
		
		DecimalFormatSymbols decimalChar = 
			new DecimalFormatSymbols(Install.locale);
		availableSpace = message.getSize();
		availableDocSpace = message.getDocSize();
		if (null != availableSpaceLabel)
			availableSpaceLabel.setText(Long.toString(availableSpace) + 
			decimalChar.getDecimalSeparator() + "" + StringDecoder.decode(strings[34]));
	}

	
	/**
	 * Receives the amount of required software and doc disk space.
	 * 
	 * @param message
	 */
	@Override
	public void diskSpaceRequiredMsgSent(
			com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg message){
		swSpaceRequired = message.getSize();
		docSpaceRequired = message.getDocSize();
		adjustTable();
	}
	
	
	/**
	 * Returns the required software space. It is 0 when installing docs only
	 * and includes the doc space when docs do not have a separate location.
	 * @return long The required software space.
	 */
	private long getSWSpaceRequired() {
		
		long totalSwSpaceRequired = swSpaceRequired;

		if ((AppSettings.getInstance().getInstallContent()).equals(PersistentSettingsManager.docsOnlyFlag)) {
			totalSwSpaceRequired = 0;
		}
		if(!AppSettings.getInstance().isSeparateDocLocation()) {
			totalSwSpaceRequired += getDocSpaceRequired();
		}
		return totalSwSpaceRequired;
	}
	
	
	/**
	 * If installing software only this is always 0.
	 * @return long
	 */
	private long getDocSpaceRequired() {
		
		long totalDocSpaceRequired = docSpaceRequired;

		if ((AppSettings.getInstance().getInstallContent()).equals(PersistentSettingsManager.softwareOnlyFlag)) {
		   totalDocSpaceRequired = 0;
		}
		return totalDocSpaceRequired;
	}
	
	
	/**
	 * Updates the disk space labels, their colors, the warning and the
	 * spacers.
	 */
	public void adjustTable() {
		String requiredSpaceValue = formatSpaceRequired(this.getSWSpaceRequired());
		String requiredSpaceDocValue = formatSpaceRequired(getDocSpaceRequired());

		if (null != swRequiredLabel && null != diskWarningLabel) {

			int diskwarning = diskSpaceWarning();
			if (diskwarning != 0) {
				if ((diskwarning == 4) ||
					(diskwarning == 2)) {
					swRequiredLabel.setForeground(Color.red);
					availableSpaceLabel.setForeground(Color.red);
				}
				swRequiredLabel.setText(requiredSpaceValue);
				if ((diskwarning == 4) ||
					(diskwarning == 1) ) {
					docRequiredLabel.setForeground(Color.red);
				}
				docRequiredLabel.setText(requiredSpaceDocValue);
				diskWarningLabel.setForeground(Color.red);
				diskWarningLabel.setText(diskWarningText);
			}
			else {
				swRequiredLabel.setForeground(normalColor);
				swRequiredLabel.setText(requiredSpaceValue);
				availableSpaceLabel.setForeground(normalColor);
				docRequiredLabel.setForeground(normalColor);
				docRequiredLabel.setText(requiredSpaceDocValue);
				diskWarningLabel.setForeground(normalColor);
				diskWarningLabel.setText("");
			}

			/*
			 * Re-adjust the deficit and surplus bars.
			 */
			int diff = 0;
			if ((AppSettings.getInstance().getInstallContent()).equals(PersistentSettingsManager.docsOnlyFlag)) {
				diff = getWidthDifference(docRequiredLabel, availableSpaceLabel);
			}
			else {
				diff = getWidthDifference(swRequiredLabel, availableSpaceLabel);
			}
			if (diff < 0) {
				deficitBar.setPreferredSize(new Dimension(Math.abs(diff) + 5, 5));
				deficitBar.setMinimumSize(new Dimension(Math.abs(diff) + 5, 5));
				deficitBar.setMaximumSize(new Dimension(Math.abs(diff) + 5, 5));
				surplusBar.setPreferredSize(new Dimension(1, 5));
				surplusBar.setMinimumSize(new Dimension(1, 5));
				surplusBar.setMaximumSize(new Dimension(1, 5));
			}
			else {
				surplusBar.setPreferredSize(new Dimension(diff, 5));
				surplusBar.setMinimumSize(new Dimension(diff, 5));
				surplusBar.setMaximumSize(new Dimension(diff, 5));
				deficitBar.setPreferredSize(new Dimension(5, 5));
				deficitBar.setMinimumSize(new Dimension(5, 5));
				deficitBar.setMaximumSize(new Dimension(5, 5));
			}

			if ((AppSettings.getInstance().getInstallContent()).equals(PersistentSettingsManager.docsOnlyFlag)) {
				swRequiredLabel.setText(requiredSpaceDocValue);
			}
			else {
				swRequiredLabel.setText(requiredSpaceValue);
			}
		}
	}
	
	
	/**
	 * Table model of the disk space labels.
	 */
	class DiskSpaceTableModel extends AbstractTableModel {
		/** Number of rows. */ 
		private int rowCount = 2;
		/** The column titles. */
		private String columnNames[] = { headerStrings[0], headerStrings[1] };
		private static final String[] headerStrings = unscramble(new int[] {98, 75, 93, 82, 106},
			"", "");

		public DiskSpaceTableModel() {
		}
	
		/**
		 * @return int The number of columns.
		 */
		@Override
		public int getColumnCount() {
			return this.columnNames.length;
		}

		
		/**
		 * @return<code>rowCount</code>
		 */
		@Override
		public int getRowCount() {
			return rowCount;
		}

	
	  	/**
	  	 * Returns the title of the given column.
	  	 * @param colIndex - The column number.
	  	 */
	  	@Override
	  	public String getColumnName(int colIndex) {
		  	return (String) this.columnNames[colIndex];
	  }

		
		/**
		 * Returns the class of the value in the first row of the column.
		 * @return Class The Class of the column values
		*/
		@Override
		public java.lang.Class getColumnClass(int colindex)
		{
			return getValueAt(0, colindex).getClass();
		}

		
		/**
		 * No cell is editable.
		 */
		@Override
		public boolean isCellEditable(int a, int b) {
			
			return false;
		}

		
		/**
		 * Returns the label that should be displayed in the table cell
		 * indicated by <code>rowIndex, colIndex</code>.
		 * @param rowIndex The integer indicating the row.
		 * @param colIndex The integer indicating the column.
		 * @return Object The label stored in the table cell.
		 */ 
		@Override
		public Object getValueAt(int rowIndex, int colIndex)
		{
			if (colIndex == 0) {
				if (rowIndex == 0) {
					return swSpaceLabel;
				}
				return docSpaceLabel;
			}

			if (rowIndex == 0) {

				if ((AppSettings.getInstance().getInstallContent()).equals(PersistentSettingsManager.docsOnlyFlag)) {
					return docRequiredLabel;
				}
				else {
					return swRequiredLabel;
				}
			}

			return availableSpaceLabel;
		}
	}
	
	
	/**
	 * Renderer that returns the label stored in the cell.
	 */
	public class LabelRenderer extends JLabel implements TableCellRenderer {
		
		/** Creates the renderer. */
		public LabelRenderer() {
			super();
			setOpaque(true); //Must do this for background to show up.
		}

		
		@Override
		public Component getTableCellRendererComponent(JTable table, 
				Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel aLabel = (JLabel) value;
			return aLabel;
		}
	}


	/**
	 * Renderer that returns the combo box stored in the cell.
	 */
	public class ComboBoxRenderer extends JComboBox implements TableCellRenderer {
		
		public ComboBoxRenderer() {
			super();
			setOpaque(true);
		}

		
		@Override
		public Component getTableCellRendererComponent(JTable table, 
				Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			return (JComboBox) value;
		}
	}

	
	/**
	 * A combo box used as a table cell editor.
	 */
	public static class ComboBoxEditor extends JComboBox implements TableCellEditor {
		protected transient Vector editorListeners;
		protected ActionListener actionListener = null;
		private static final String tooltip = unscramble("", new int[] {74, 79, 53, 14, 50});
		
		
		/**
		 * Creates the editor and registers the given action listener.
		 */
		public ComboBoxEditor(ActionListener actionListener) {
			super();
			setOpaque(true);
			setToolTipText(tooltip);
			editorListeners = new Vector();
			this.actionListener = actionListener;
			addActionListener(this.actionListener);
		}

		
		/**
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table, 
				Object value, boolean isSelected, int row, int column) {
			return this;
		}

		/** @see javax.swing.table.TableCellEditor#cancelCellEditing() */
		@Override
		public void cancelCellEditing() {
			fireEditingCanceled();
		}
		
		
		/**
		 * @return Object The editor itself.
		 * @see javax.swing.table.TableCellEditor#getCellEditorValue()
		 */
		@Override
		public Object getCellEditorValue() {
			return this;
		}

		
		/**
		 * @see javax.swing.table.TableCellEditor#isCellEditable(java.util.EventObject)
		 */
		@Override
		public boolean isCellEditable(EventObject anEvent) {
			return true;
		}

		
		/** @see javax.swing.table.TableCellEditor#shouldSelectCell(java.util.EventObject) */
		@Override
		public boolean shouldSelectCell(EventObject anEvent) {
			return false;
		}

		
		/** @see javax.swing.table.TableCellEditor#stopCellEditing() */
		@Override
		public boolean stopCellEditing() {
			fireEditingStopped();
			return true;
		}

		
		/**
		 * @param l
		 * @see javax.swing.table.TableCellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
		 */
		@Override
		public void addCellEditorListener(CellEditorListener l) {
			editorListeners.addElement(l);
		}

		
		/**
		 * @param l
		 * @see javax.swing.table.TableCellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
		 */
		@Override
		public void removeCellEditorListener(CellEditorListener l) {
			editorListeners.removeElement(l);
		}

		protected void fireEditingCanceled() {
			ChangeEvent ce = new ChangeEvent(this);
			for (int i = editorListeners.size()-1; i>=0; i -= 1) {
				CellEditorListener cl = (CellEditorListener)editorListeners.elementAt(i);
				cl.editingCanceled(ce);
			}
		}

		protected void fireEditingStopped() {
			ChangeEvent ce = new ChangeEvent(this);
			for (int i = editorListeners.size()-1; i>=0; i -= 1) {
				CellEditorListener cl = (CellEditorListener)editorListeners.elementAt(i);
				cl.editingStopped(ce);
			}
		}
		
		
		/**
		 * Frees the listeners and components of the editor.
		 */
		public void freeResources() {
			this.editorListeners.removeAllElements();
			this.editorListeners = null; 
			this.removeActionListener(actionListener);
			actionListener = null;
			this.removeAll();
		}
	}
	
	class PlainTableHeaderRenderer extends JLabel implements TableCellRenderer {
		public PlainTableHeaderRenderer() {
			super();
			this.setBorder(new javax.swing.border.EmptyBorder(10,0, 10, 0));
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, 
				Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			this.setText(value.toString());
			this.setBackground(Color.WHITE);
			this.setOpaque(true);
			
			return this;
		}
		
	}
	
	
	/**
	 * Toggle button showing an icon that changes on rollover and focus.
	 */
	public static class CPToggleButton extends JToggleButton {
		private static final String[] buttonStrings = unscramble(new int[] {92, 34, 91, 31, 88},
			"", "", "");
		
		
		/**
		 * Creates a <code>CPToggleButton</code> instance. 
		 * @param anAction The action to associate with the button
		 */
		public CPToggleButton(Action anAction) {
			super(anAction);
			setContentAreaFilled(false);
			setBorderPainted(false);
			setBackground(Color.WHITE);
			setToolTipText(StringDecoder.decode(buttonStrings[2]));

			final ImageIcon unselectedIcon  = InstallGUI.getImageIcon(buttonStrings[0]);
			final ImageIcon selectedIcon    = InstallGUI.getImageIcon(buttonStrings[1]);

			setIcon(unselectedIcon);
			setRolloverEnabled(true);
			setRolloverIcon(selectedIcon);
			setRolloverSelectedIcon(unselectedIcon);

			addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent fe) {
					JToggleButton self = (JToggleButton)fe.getComponent();
					if (!self.isSelected()) {
						setRolloverIcon(unselectedIcon);
					}
					else {
						setRolloverSelectedIcon(unselectedIcon);
					}
					self.setIcon(selectedIcon);
				}
				@Override
				public void focusLost(FocusEvent fe) {
					JToggleButton self = (JToggleButton)fe.getComponent();
					if (self.isSelected()) {
						setRolloverSelectedIcon(selectedIcon);
					}
					else {
						setRolloverIcon(selectedIcon);
					}
					self.setIcon(unselectedIcon);
				}
			});

			setPreferredSize(new Dimension(unselectedIcon.getIconWidth() + 5,
										   unselectedIcon.getIconHeight()));
			setMaximumSize(new Dimension(unselectedIcon.getIconWidth() + 5,
										   unselectedIcon.getIconHeight()));
			setMinimumSize(new Dimension(unselectedIcon.getIconWidth() + 5,
										   unselectedIcon.getIconHeight()));
			setMargin(new Insets(0, 0, 0, -5));
		}
		
		
		/**
		 * Paints the button with bilinear interpolation.
		 * @see javax.swing.JComponent#paint(java.awt.Graphics)
		 */
		@Override
		public void paint(Graphics g) {
			RenderingHints rh = new RenderingHints(RenderingHints.KEY_INTERPOLATION,
														RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			((Graphics2D)g).addRenderingHints(rh);
			super.paint(g);
		}
	}
	
	
	/**
	 * Editor pane of the details which handles its own scrolling keys,
	 * highlights its container on focus and opens activated links.
	 */
	public class FocusJEditorPane extends JEditorPane implements FocusListener, HyperlinkListener {
		private Border savedBorder  = null;
		private Border focusBorder  = null;

		public FocusJEditorPane() {
			super();

			setFont(new java.awt.Font(Install.fontName,
											Font.PLAIN,
											Install.fontSize));
			addFocusListener(this);

			addHyperlinkListener(this);
		}
		
		/**
		 * Scrolls the details for the navigation keys; other keys except TAB
		 * are passed on.
		 * @param evt - The {@link KeyEvent} that triggered the processing.
		 */
		@Override
		protected void processKeyEvent(KeyEvent evt) {
		    Rectangle r;
		    Point vp;
		    switch (evt.getKeyCode()) {
		        case KeyEvent.VK_PAGE_UP:
		            if (evt.getID() != KeyEvent.KEY_RELEASED) {
		            	return;
		            }
		            r = detailsScrollPane.getViewport().getViewRect();
		            vp = detailsScrollPane.getViewport().getViewPosition();
		            vp.y = vp.y - r.height + 20;
		            if (vp.y < 0) {
		                vp.y = 0;
		            }
		            detailsScrollPane.getViewport().setViewPosition(vp);
		            detailsScrollPane.revalidate();
		            return;
		        case KeyEvent.VK_PAGE_DOWN:
		            if (evt.getID() != KeyEvent.KEY_RELEASED) {
		            	return;
		            }
		            r = detailsScrollPane.getViewport().getViewRect();
		            vp = detailsScrollPane.getViewport().getViewPosition();
		            vp.y += r.height - 20;
		            int max = this.getHeight() - 1;
		            if (vp.y + r.height - 20 >= max) {
		                vp.y = max;
		            }
		            detailsScrollPane.getViewport().setViewPosition(vp);
		            detailsScrollPane.revalidate();
		            return;
		        case KeyEvent.VK_END:
		            vp = detailsScrollPane.getViewport().getViewPosition();
		            vp.y = this.getHeight() - 1;
		            detailsScrollPane.getViewport().setViewPosition(vp);
		            detailsScrollPane.revalidate();
		            return;
		        case KeyEvent.VK_HOME:
		            vp = detailsScrollPane.getViewport().getViewPosition();
		            vp.y = 0;
		            detailsScrollPane.getViewport().setViewPosition(vp);
		            detailsScrollPane.revalidate();
		            return;
		        case KeyEvent.VK_UP:
		        	detailsScrollBar.setValue(detailsScrollBar.getValue() - detailsScrollBar.getBlockIncrement());
		        	return;
		        case KeyEvent.VK_DOWN:
		        	detailsScrollBar.setValue(detailsScrollBar.getValue() + detailsScrollBar.getBlockIncrement());
		        	return;
		        default:
		            break;
		    }
		    if (evt.getKeyCode() != KeyEvent.VK_TAB) {
		        super.processKeyEvent(evt);
		    }
		}
				
		
		/**
		 * Shows the focus border on the details container.
		 * @param e
		 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
		 */
		@Override
		public void focusGained(FocusEvent e) {
			if (null == savedBorder) {
				savedBorder = detailsContainer.getBorder();
				if (null != savedBorder) {
					focusBorder  = new LineBorder(InstallGUI.focusColor);
				}
			}
			if (null != focusBorder) {
				detailsContainer.setBorder(focusBorder);
			}
		}

		/**
		 * @param e
		 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
		 */
		@Override
		public void focusLost(FocusEvent e) {
			detailsContainer.setBorder(savedBorder);
		}
		
		
		/**
		 * Scrolls the details pane to the given HTML reference.
		 */
		public void scrollToTag(String ref) {
			this.scrollToReference(ref);
		}

	    /**
	     * Opens an activated link.
	     * @param evt The event that triggered us
	     * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(javax.swing.event.HyperlinkEvent)
	     */
		@Override
		public void hyperlinkUpdate(HyperlinkEvent evt) {
	        if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
	            try {
	                Install.openLink(evt.getDescription());
	            }
	            catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    }
	}
	
	
	/**
	 * Variation of <code>OOBETreeTable</code> that forwards keys to the tree,
	 * scrolls the table for the navigation keys and offers the QA methods.
	 */
	@SuppressWarnings({"serial" })
	public class FocusOOBETreeTable extends OOBETreeTable implements FocusListener {
		private IPWTree tree              = null;
		private Border highlightBorder    = null;
		private Border plainBorder        = null;
		private static final String[] messages = unscramble(new int[] {20, 40, 22, 85, 121},
			"", "", "", "", "", "", "", "", "");
		
		
		/**
		 * @param treetable, the tree displayed by the table.
		 */
		public FocusOOBETreeTable(IPWTree treetable, ActionListener callback) {

			super(treetable, callback);
			tree = treetable;
            this.addFocusListener(this);
            
            this.getTableHeader().setDefaultRenderer(new PlainTableHeaderRenderer());
		}
		
	    /**
	     * Returns a special tooltip for unselectable nodes in the first column.
	     * @param event
	     * @return String
	     * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
	     */
	    @Override
	    public String getToolTipText(MouseEvent event) {

	    	int rowIdx = rowAtPoint(event.getPoint());
	    	int colIdx = columnAtPoint(event.getPoint());
	    	
			if (0 == colIdx) {
				TreePath path = tree.getPathForRow(rowIdx);
				if (null != path) {
					TreeNode node = (TreeNode)path.getLastPathComponent();
					if (null != node && node instanceof IPWTreeNode) {
						if (((IPWTreeNode)node).isUnselectable()) {
							return StringDecoder.decode(messages[8]);
						}
					}
				}
			}
			return super.getToolTipText(event);
	    }

		@Override
		protected void processKeyEvent(KeyEvent evt) {

			/*
			 * Give the key to the tree as well.
			 */
			if (null != tree) {
				tree.publicProcessKeyEvent(evt);
			}

			Rectangle rowRect = null;
			Rectangle viewRect = null;
			Point viewPt = null;
			switch(evt.getKeyCode()) {

				case KeyEvent.VK_UP:
					rowRect = getCellRect(getSelectedRow(), 0, true);

					viewRect = tableScrollPane.getViewport().getViewRect();
					if (rowRect.y < viewRect.y) {						
						viewPt = tableScrollPane.getViewport().getViewPosition();
						viewPt.y -=  rowRect.height;
						if (viewPt.y < 0)
							viewPt.y = 0;
						tableScrollPane.getViewport().setViewPosition(viewPt);
					}
				    break;
				    
				case KeyEvent.VK_PAGE_UP:     					
					if (evt.getID() == KeyEvent.KEY_RELEASED) {
						viewRect = tableScrollPane.getViewport().getViewRect();					
						
						viewPt = tableScrollPane.getViewport().getViewPosition();						
						viewPt.y -= viewRect.height - getRowHeight();
						if (viewPt.y < 0)
							viewPt.y = 0;
						int newIdx = this.rowAtPoint(viewPt);
						if (newIdx < 0)
							newIdx = 0;
						rowRect = getCellRect(newIdx, 0, true);
						viewPt.y = rowRect.y;
						tableScrollPane.getViewport().setViewPosition(viewPt);					
						tree.setSelectionInterval(newIdx, newIdx);
				   }
				break;
				     	
				case KeyEvent.VK_PAGE_DOWN:			
					if (evt.getID() == KeyEvent.KEY_RELEASED) {
			         	viewRect = tableScrollPane.getViewport().getViewRect();
			         	boolean movedDown = false;
						
						viewPt = tableScrollPane.getViewport().getViewPosition();						
						viewPt.y += viewRect.height;					
						int newIdx = this.rowAtPoint(viewPt);
						if (newIdx < 0)
							newIdx = getRowCount() - 1;
						
						rowRect = getCellRect(newIdx, 0, true);
						viewPt.y = rowRect.y;
						
						Rectangle lastRect = getCellRect(getRowCount() - 1, 0, true);
						int viewsize = (lastRect.y + lastRect.height) - viewRect.height;
						if (viewPt.y >= viewsize) {							
							tableScrollPane.getViewport().scrollRectToVisible(rowRect);
							movedDown = true;
						}
						if (!movedDown)
							tableScrollPane.getViewport().setViewPosition(viewPt);
						
						tree.setSelectionInterval(newIdx, newIdx);
			         }
				break;
				     	
				case KeyEvent.VK_DOWN:						
					rowRect = getCellRect(getSelectedRow(), 0, true);
					viewRect = tableScrollPane.getViewport().getViewRect();					
					if (rowRect.y + rowRect.height > viewRect.y + viewRect.height) {						
						viewPt = tableScrollPane.getViewport().getViewPosition();
						viewPt.y +=  rowRect.height;
						tableScrollPane.getViewport().setViewPosition(viewPt);
					}				
				break;
				     	
				case KeyEvent.VK_HOME:		
					viewPt = tableScrollPane.getViewport().getViewPosition();
					viewPt.y = 0;				
					tableScrollPane.getViewport().setViewPosition(viewPt);
				    break;
				     	
				case KeyEvent.VK_END:
					rowRect = getCellRect(getRowCount() - 1, 0, true);					
					tableScrollPane.getViewport().scrollRectToVisible(rowRect);
				break;
				
				default:
				    break;				    
			}
				
			/* TAB moves the focus instead of being processed by the table. */
			if (evt.getKeyCode() != KeyEvent.VK_TAB) {
				super.processKeyEvent(evt);
			}
			else {
				if (evt.getID() == KeyEvent.KEY_PRESSED) {
					if (evt.getModifiers() == KeyEvent.SHIFT_MASK) {
			            this.transferFocusBackward();
					}
					else {
					    this.transferFocus();
					}
				}
			}
		}


	@Override
	public void focusGained(FocusEvent e) {
	}

		
	@Override
	public void focusLost(FocusEvent e) { }
	
	
	/**
	 * Returns whether the node of the given row has children.
	 * 
	 * @param rowIdx - The row to check.
	 * @return boolean True if the node has children.
	 * @throws Exception Thrown for null tree, path or node.
	 */
	public boolean isExpandable(int rowIdx) throws java.lang.Exception {
		if (null != tree) {
			
			TreePath path = tree.getPathForRow(rowIdx);
			try {
				if (null == path) {
					throw new Exception(StringDecoder.decode(messages[0]));
				}
			}
			catch(java.lang.Exception e) {
				throw e;
			}

			TreeNode theNode = (TreeNode)path.getLastPathComponent();

			try {
				if (null == theNode) {
					throw new Exception(StringDecoder.decode(messages[2]));
				}
			}
			catch(java.lang.Exception e) {
				throw e;
			}

			try {
				if (theNode.getChildCount() > 0) 
					return true;
				
				return false;
			}
			catch(java.lang.Exception e) {
				throw e;
			}
		}
		else{
			throw new Exception(StringDecoder.decode(messages[1]));
		}
	}
	
	
	/**
	 * Passthrough returning whether supplied row is currently expanded
	 * or not.
	 * @param   rowIdx    The 0-based index of a row in this table.
	 * @return  True if the supplied row is currently expanded, false
	 *          otherwise.
	 */
	public boolean isExpanded(int rowIdx) throws java.lang.Exception {
		try {
			if (tree != null) {
				return tree.isExpanded(rowIdx);
			}
		}
		catch(java.lang.Exception e) {
			throw e;
		}
		throw new java.lang.Exception(StringDecoder.decode(messages[3]));
	}
	
	
	/**
	 * Returns the {@link Rectangle} of the checkbox on the given row.
	 * 
	 * @param rowIdx The 0-based index of a row in this table.
	 * @return Rectangle The rectangle of the check box for the row
	 */
	public Rectangle getRowCheckBoxRect(int rowIdx) throws java.lang.Exception {
		if (null != tree) {
			
			TreePath theTreePath = tree.getPathForRow(rowIdx);
			
			try {
				if (null == theTreePath) {				
					throw new Exception(StringDecoder.decode(messages[6]));
				}
			}
			catch(java.lang.Exception e) {
				throw e;
			}
			
			TreeNode theNode = (TreeNode)theTreePath.getLastPathComponent();
			
			try {
				if (null == theNode) {				
					throw new Exception(StringDecoder.decode(messages[4]));
				}
			}
			catch(java.lang.Exception e) {
				throw e;
			}
			
			if (theNode instanceof CheckTreeNode) {
								
				Rectangle bounds = tree.getRowBounds(rowIdx);
				return new Rectangle(bounds.x, 4, 12, 12);
			}
			else
				throw new Exception(StringDecoder.decode(messages[7]));
		}
		else
			throw new Exception(StringDecoder.decode(messages[5]));
	}
	
	
	/**
	 * Pass through request to the tree to collapse all rows.
	 */
	public void collapseAll() {

		tree.collapseAll();
	}
	
	
	/**
	 * Pass through request to the tree to collapse a row.
	 */
	public void collapseRow(int row) {

		tree.collapseRow(row);
	}
	
	
	/**
	 * Pass through request to the tree to expand a row.
	 * @param row
	 */
	public void expandRow(int row) {

		tree.expandRow(row);
	}
	
	
	/**
	 * Determines whether the supplied row is visible within the viewport.
	 * @param rowidx The 0 based index of a row in the table
	 * @return boolean True if row specified is visible.
	 */
	public boolean isRowVisible(int rowidx) {
		Rectangle rectBounds = tree.getRowBounds(rowidx);
		Rectangle rVisible = ((JViewport)this.getParent()).getViewRect();
		
		boolean retValue = true;
		int startRow = rVisible.y;
		int stopRow = rVisible.y + rVisible.height;		
		
		if (rectBounds.y >= startRow && rectBounds.y <= stopRow)
			retValue = true;
		else
			retValue = false;
		
		return retValue;
	}
	
	
	/**
	 * Determines whether the supplied row is checked.
	 * @param rowidx The 0 based index of a row in the table
	 * @return boolean True if row specified is checked
	 */
	public boolean isRowChecked(int rowidx) {
		
		TreePath thePath = tree.getPathForRow(rowidx);
		TreeNode aNode = (TreeNode)thePath.getLastPathComponent();
		
		if (((CheckTreeNode)aNode).isSelected())
			return true;
			
		return false;
	}
	
	
	/**
	 * Returns whether the specified row is unselectable.
	 * @return           boolean true if an unselectable node, false otherwise.
	 */
	public boolean isUnselectable(int rowidx) {
		
		TreePath thePath = tree.getPathForRow(rowidx);
		TreeNode aNode = (TreeNode)thePath.getLastPathComponent();
			
		if (((CheckTreeNode)aNode).isUnselectable()) {
			return true;
		}
			
		return false;
	}
	
	
	/**
	 * Returns whether the specified row is a radio button instead
	 * of a checkbox.
	 * @param rowidx The 0 based index of a row in the table
	 * @return         boolean true for radio button, false for checkbox
	 */
	public boolean isRadioButton(int rowidx) {
		
		TreePath thePath = tree.getPathForRow(rowidx);
		TreeNode aNode = (TreeNode)thePath.getLastPathComponent();
			
		return (((CheckTreeNode)aNode).getCheck() instanceof CheckTreeNode.TreeRadioButton);
	}
	
	
	/**
	 * Calls {@link #uncheckAll(boolean)} with false.
	 */
	public void uncheckAll() {
		
		uncheckAll(false);
	}
	
	
	/**
	 * Unchecks all nodes below the parent of the first row.
	 * @param	shouldClearSelectedItem	Also clears the table selection.
	 */
	public void uncheckAll(boolean shouldClearSelectedItem) {
		
		TreePath thePath =tree.getPathForRow(0);
		CheckTreeNode aNode = (CheckTreeNode)((CheckTreeNode)thePath.getLastPathComponent()).getParent();
		aNode.setSelected(false, EngineConfig.REASON_USER);

		if (shouldClearSelectedItem) {
			this.clearSelection();
		}
		repaint();
	}
	
	
	/**
	 * Expands or collapses all rows of the product tree.
	 * 
	 * @param expand Expand (true) or collapse (false) all rows in the tree.
	 * @return boolean False if there is no product tree.
	 */
	public boolean qaExpandAll(boolean expand) {
		
		if (null != productTree) {
			expandAllProducts(expand);
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Select or deselect a product in the list of available products.
	 * 
	 * @param bSelect
	 *            Select (true) or deselect (false) the product
	 * @param occurrence
	 *            Occurrence of the product to select; 0 selects every occurrence.
	 * @param prodLabel
	 *            Name of product to select or deselect.
	 * @return boolean Whether product was found and appropriately selected or
	 *         not.
	 */
	public boolean qaProdSel(boolean bSelect, int occurrence, String prodLabel) {

	    boolean bPass = false;
	    int iInstance = 0;

	    if (null != tree) {
	    	expandAllProducts(true);
	        int counter = tree.getRowCount();
			for (int i = 0; i < counter; i++) {
						
				TreePath thePath = tree.getPathForRow(i);
				TreeNode node = (TreeNode) thePath.getLastPathComponent();
				if (node instanceof IPWTreeNode) {
					JLabel label = ((IPWTreeNode) node).getLabel();
					if (null != label) {
						String productName = label.getText();
						if (0 == productName.compareToIgnoreCase(prodLabel)) {

							iInstance++;
							if (0 == occurrence) {
								((IPWTreeNode) node).setSelected(bSelect, EngineConfig.REASON_USER);
								/* Select the row itself. */
								tree.setSelectionPath(thePath);
								bPass = true;
							}
							if (occurrence == iInstance) {
								((IPWTreeNode) node).setSelected(bSelect, EngineConfig.REASON_USER);
								/* Select the row itself. */
								tree.setSelectionPath(thePath);

								return true;
							}
						}
					}
				}
			}
	    }
		return bPass;
	}
	
	
	/**
	 * Selects or deselects the product on the given 1-based row.
	 * 
	 * @param select
	 *            True to select the node.
	 * @param expand
	 *            True to expand all rows first.
	 * @param rowIdx
	 *            1-based row number.
	 * @return boolean True if a product node was found on the row.
	 */
	public boolean qaProdRowSel(boolean select, boolean expand, int rowIdx) {
		boolean found = false;
		rowIdx--;
		if (null != tree) {
			if (expand) {
				expandAllProducts(true);
			}

			int counter = tree.getRowCount();

			if (rowIdx >= 0 && rowIdx < counter) {
				TreePath thePath = tree.getPathForRow(rowIdx);
				TreeNode node = (TreeNode) thePath.getLastPathComponent();
				/* Select the row itself. */
				if (node instanceof IPWTreeNode) {

					((IPWTreeNode) node).setSelected(select, EngineConfig.REASON_USER);
					tree.setSelectionPath(thePath);
					found = true;
				}
			}
		}

		return found;
	}
	
	
	/**
	 * Highlights the given 1-based row.
	 * @param rowIdx
	 * @return boolean True if the row exists.
	 */
	public boolean qaProdRowHighlight(boolean expand, int rowIdx) {
		boolean found = false;
		rowIdx--;
		if (null != tree) {
			if (expand) {
				expandAllProducts(true);
			}

			int counter = tree.getRowCount();

			if (rowIdx >= 0 && rowIdx < counter) {
				/* Select the row itself. */
				tree.setSelectionRow(rowIdx);
				found = true;
			}
		}

		return found;
	}
	
	
	/**
	 * Highlights the given occurrence of a product in the tree.
	 * 
	 * @param occurrence
	 *            Occurrence of the product to highlight.
	 * @param prodLabel
	 *            The name of product node in the tree.
	 * @return true if the product was found in the list, false otherwise.
	 */
	public boolean qaProdHighlight(int occurrence, String prodLabel) {

		boolean bPass = false;
		int iInstance = 0;

		if (null != tree) {
			expandAllProducts(true);
			int counter = tree.getRowCount();

			for (int i = 0; i < counter; i++) {
				TreePath thePath = tree.getPathForRow(i);
				TreeNode node = (TreeNode) thePath.getLastPathComponent();
				if (node instanceof IPWTreeNode) {
					JLabel label = ((IPWTreeNode) node).getLabel();
					if (null != label) {
						String productName = label.getText();

						if (0 == productName.compareToIgnoreCase(prodLabel)) {
							iInstance++;

							if (occurrence == iInstance) {
								/* Select the row itself. */
								tree.setSelectionRow(i);
								return true;
							}
						}
					}
				}
			}
		}
		return bPass;
    }
	
}
	
	
	/**
	 * Dialog holding the details panel, placed next to the application
	 * window.
	 */
	public static class DetailsDialog extends JDialog {
		/* Sum of the widths of all screens. */
		private int totalScreenWidth = 0;
		private static final String[] dialogStrings = unscramble(new int[] {2, 21, 59, 51, 118},
			"", "");
		
		
		/**
		 * @param detailsContainer the panel to show in the dialog
		 */
		public DetailsDialog(JPanel detailsContainer) {
			super(InstallGUI.getApp());
			/* Closing is handled by the window listener. */
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			setAutoRequestFocus(true);

			JPanel allTogetherNow = new JPanel(new BorderLayout());
			allTogetherNow.add(detailsContainer, dialogStrings[1]);
			
			/*
			 * A focusable label which brings the application window to the
			 * front when it gets the focus.
			 */
			JLabel invisionFocusListener = new JLabel();
			invisionFocusListener.setFocusable(true);
			invisionFocusListener.addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
					InstallGUI.getApp().toFront();
				}
				@Override
				public void focusLost(FocusEvent e) {}
			});

			allTogetherNow.add(invisionFocusListener, dialogStrings[0]);
			this.getContentPane().add(allTogetherNow);
			
			java.awt.Rectangle theRect = InstallGUI.getApp().getBounds();
			this.setMinimumSize(
					new Dimension(400, theRect.height));
			
			/*
			 * Sum the widths of all screens to find out whether the dialog
			 * fits right of the application window.
			 */	
			GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice[] gs = env.getScreenDevices();
			
			for (int i = 0; i < gs.length; i++) {
              DisplayMode mode = gs[i].getDisplayMode();
            
              if (null != mode)
            	  totalScreenWidth += mode.getWidth();
            }
			this.pack();
		}

        
        /**
         * Removes the components of the dialog.
         */
        public void freeResources() {
        	this.removeAll();
        }
        
        
		/**
		 * Places the dialog right of the application window, or over its
		 * right edge when there is no room, before showing it.
		 * @param visible
		 * @see java.awt.Component#setVisible(boolean)
		 */
		@Override
		public void setVisible(boolean visible) {
			if (visible) {
				Rectangle bounds = InstallGUI.getApp().getBounds();
				Point location = new Point();
				
				if (totalScreenWidth < (bounds.x + bounds.width) + 400) {					
					location.x = bounds.x + bounds.width - 400;
					location.y = bounds.y;
				}
				else {
					location.x = bounds.x + bounds.width;
					location.y = bounds.y; 
				}
				
				this.setLocation(location);				
			}
			super.setVisible(visible);
			
			toFront();
		}
	}
	
	
	public void removeDetailsDlg() {
		closeDetailWindow();
	}
	
	/**
	 * Unselects the details button and hides the details dialog.
	 */
	private void closeDetailWindow() {
		
		if (null != detailsToggle) {
			detailsToggle.setSelected(false);
		}
		
		if (null != detailsDialog) {
			detailButtonClicked();
		}
	}
	
	
	/**
	 * This represents the action taken when the details button is clicked. We
	 * just display/hide the details dialog.
	 */
	private void detailButtonClicked() {
		
		if (null != detailsPane) {
			detailsPane.requestFocusInWindow();
		}
		if (detailsToggle.isSelected()) {
			detailsPane.requestFocusInWindow();
			detailsDialog.setVisible(true);
			detailsToggle.setToolTipText(StringDecoder.decode(strings[36]));
			detailsDialog.toFront();
		}
		else {
			detailsDialog.setVisible(false);
			detailsToggle.setToolTipText(StringDecoder.decode(strings[35]));
		}

		doTreeTableSelection(selectedRow);
	}
	
	
	/**
	 * Returns the releases selected at the last exit check.
	 * 
	 * @return ArrayList of the selected releases.
	 */
	public ArrayList getSelectedReleases() {
		
		return selectedReleases;
	}
	
	
	/**
	 * @return long representing total required disk space.
	 */
	public long getRequiredDiskSpace() {
		
		return getSWSpaceRequired();
	}
	
	
	/**
	 * @return long representing total required docspace.
	 */
	public long getRequiredDocDiskSpace() {
		
		return getDocSpaceRequired();
	}
	
	
	/**
	 * @return long Total disk space available
	 */
	public long getAvailableDiskSpace() {
		
		return availableSpace;
	}
	
	/**
	 * @return long Total doc disk space available
	 */
	public long getAvailableDocDiskSpace() {
		
		return availableDocSpace;
	}
	
	
	/**
	 * @return String  The title for this ContentArea.
	 */
	@Override
	public String getScreenTitle() {
		
		return screenTitle;
	}
	
	
	/**
	 * @return String - The QA Locator name of this panel.
	 * @see ContentArea#getQALocator()
	 */
	@Override
	public String getQALocator() {
		
		if (displayMode != 0) {
			return InstallGUI.qaSeparator + 
				strings[23] +
				InstallGUI.qaSeparator + strings[24] + InstallGUI.qaSeparator +
				qaLocatorName;
		}
		else
			return qaLocator.intern();
	}
	
	
	/**
	 * Receives the source repository information.
	 */
	@Override
	public void setSourceRepoInfoMsgSent(com.raltetor.install.controlpanel.messaging.IPWSetSourceRepoInfoMsg message){
		sourceInfo = message.getGUIInfo();
	}

	
	@Override
	public void removeAllMsgListeners(){
		
		removeMsgListenersHelper();
	}

	
	/**
	 * This method removes all message listeners this object has registered.
	 */
	private void removeMsgListenersHelper(){
		
		CPMessageBroker.removeMsgListener(IPWSetDiskSpaceAvailableMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWSetSourceRepoInfoMsg.getInstance(), this);
	}

	
	/**
	 * This just expands or collapses your product tree.
	 * 
	 * @param b
	 *            - True expands all rows, false collapses them.
	 */
	private void expandAllProducts(boolean b) {

		if (!b) {
			for (int i = productTree.getRowCount() - 1; i >= 0; i--) {
				productTree.collapseRow(i);
			}
		}
		else {
			for (int i = 0; i < productTree.getRowCount(); i++) {
				productTree.expandRow(i);
			}
		}
	}
	
	
	/**
	 * Deselects the automatically selected products and selects them again
	 * according to their reasons and the MSI options.
	 */
	private void refreshSelectedProducts() {

		for (Object element : productList) {
			ControlNodeView cnv = (ControlNodeView) element;
			if (null != cnv) {
				ProductInfo[] children = cnv.getChildren();
				if (null != children) {

					for (ProductInfo element2 : children) {
						element2.refreshAutoSelect();
					}

					/* Clear our selectedness. */
					for (ProductInfo element2 : children) {
						if (element2.isAutoSelected()) {
							element2.setSelected(false, element2.getSelectReason());
							CPMessageBroker.sendMessage(new IPWProductSelectMsg(false, element2));
						}
					}
					boolean configHasProducts = null != AppSettings.getInstance().getResponseFile()
							&& AppSettings.getInstance().getResponseFile().hasProducts();

					for (ProductInfo element2 : children) {

						boolean productSelectable = !element2.isUnselectable();
						
						if (element2.isAutoSelected() && element2.isInstallable(element2.getVersion())) {

							if (!configHasProducts && element2.getSelectReason() == EngineConfig.REASON_SBT
									&& !element2.isBaseRelease()) {
								element2.setSelectReason(EngineConfig.REASON_NONE);
							}
							else {
								element2.setSelected(true, element2.getSelectReason());
								CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, element2));
							}
						}
						else if (!configHasProducts
								&& (element2.getSelectReason() == EngineConfig.REASON_NONE
										|| element2.getSelectReason() == EngineConfig.REASON_DEPENDENCY)
								&& element2.isBaseRelease() && element2.isInstallable(element2.getVersion())) {
							CPGetMSIOptionsMsg msg = CPGetMSIOptionsMsg.getInstance();
							CPMessageBroker.sendMessage(msg);
							if (msg.getSBT()) {
								element2.setSelected(true, EngineConfig.REASON_SBT);
								CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, element2));
							}
						}
						else if (!configHasProducts && productSelectable
								&& (element2.getSelectReason() == EngineConfig.REASON_NONE
										|| element2.getSelectReason() == EngineConfig.REASON_DEPENDENCY)
								&& element2.getPatchState() == 1 && element2.isInstallable(element2.getVersion())) {
							CPGetMSIOptionsMsg msg = CPGetMSIOptionsMsg.getInstance();
							CPMessageBroker.sendMessage(msg);
							if (msg.getSBLF()) {
								element2.setSelected(true, EngineConfig.REASON_SBLF);
								CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, element2));
							}
						}

					}
				}
			}
		}
		InstallGUI.repaintGUI();
	}

	
	/**
	 * Determines whether the user may leave this panel. Checks that products
	 * are selected, selects missing dependencies, verifies the selected
	 * products, compares them with the license servers and checks the
	 * selection for conflicts.
	 */
	@Override
	public boolean isValidExitState(){
		
		StringBuffer disallowedProductListText = new StringBuffer();		
		StringBuffer verifyFailedText = new StringBuffer();
		ArrayList licenseConflictList = new ArrayList();
		boolean verifyFailed = false;
		boolean licenseConflict = false;
		boolean invalidSelection = false;
		boolean noPatchesAvail = false;

		if (AppSettings.getInstance().isSelectionCheckSkipped())
			return true;

		if (productTree.getRowCount() <=0 )
			return false;

		/*
		 * Check that the first path is OK.
		 */
		TreePath path = productTree.getPathForRow(0);
		
		if (null == path) {
			StringBuffer preface = new StringBuffer(
				StringDecoder.decode(strings[73]));
			Install.showMessage(6,
				strings[90],
				new StringBuffer(StringDecoder.decode(strings[81])), preface, 10);
			return false;
		}
		IPWTreeNode node = (IPWTreeNode)path.getLastPathComponent();

		/*
		 * The parent of the first row must be the root node.
		 */
		IPWTreeNode parent = (IPWTreeNode)node.getParent();
		if (productRootName.compareTo(parent.toString()) != 0) {
			StringBuffer preface = new StringBuffer(
						StringDecoder.decode(strings[67]));
			Install.showMessage(6,
					strings[55],
					new StringBuffer(StringDecoder.decode(strings[69])), preface, 10);
			return false;
		}
		
		this.selectedReleases = new ArrayList();
		parent.getCheckedList(this.selectedReleases, false);
		if (selectedReleases.size() <= 0) {
			if (parent.isAllReleaseUnselectableForPatch()) {
				disallowedProductListText.append(
						StringDecoder.decode(strings[44]));
		    	invalidSelection = true;
		    	noPatchesAvail = true;
			}
		}
		if (selectedReleases.size() <= 0 && !noPatchesAvail) {	
			if (!Install.isDependencySelectionEnabled()) {
				Install.showMessage(6,
						strings[54],
						new StringBuffer(StringDecoder.decode(strings[96])),
						new StringBuffer(StringDecoder.decode(strings[65])), 10);
				return false;
			}
			if (AppSettings.getInstance().isNonInteractive()) {
				Install.showMessage(6,
					strings[68],
					new StringBuffer(StringDecoder.decode(strings[77])),
					new StringBuffer(StringDecoder.decode(strings[70])), 10);
				return false;
			}
			if (AppSettings.getInstance().isPatchMode()) {
				Install.showMessage(6,
					strings[41],
					new StringBuffer(StringDecoder.decode(strings[40])),
					new StringBuffer(StringDecoder.decode(strings[46])), 10);
				return false;
			}
			Install.showMessage(6,
					strings[45],
					new StringBuffer(StringDecoder.decode(strings[72])),
					new StringBuffer(StringDecoder.decode(strings[89])), 10);
			return false;
		}
		
		boolean licenseServersLoaded = false;
		ArrayList licenseServers = new ArrayList();
		for(Object selectedRelObj : selectedReleases) {
			ProductInfo[] selRelProducts = ((ControlNodeView)selectedRelObj).getChildren();
			
			if (selRelProducts.length > 0) {
		    	for(int i=0; i < selRelProducts.length; i++) {
					ProductInfo prod = selRelProducts[i];
					if (prod.isSelected() && !prod.isBaseRelease() && prod.getProduct().requiresBaseRelease()
							&& !AppSettings.ignorePrerequisites) {
						invalidSelection = true;
						disallowedProductListText.append("\t" + prod.getName() + "\n");
					}
					/* Select the products this product depends on. */
					if (Install.isDependencySelectionEnabled() && prod.isSelected()) {
						ArrayList requiredIds = prod.getRequiredIds();
						if (null != requiredIds) {
							int foundCount = 0;
							int requiredCount = requiredIds.size();
							for (int j = 0; j < selRelProducts.length; j++) {
								if (requiredIds.contains(selRelProducts[j].getId())) {
									if (!selRelProducts[j].isSelected()) {
										selRelProducts[j].setSelected(true, EngineConfig.REASON_DEPENDENCY);
										Install.showMessage(1, strings[94],
												new StringBuffer(StringDecoder.decode(strings[85])),
												new StringBuffer(MessageFormat.format(StringDecoder.decode(strings[42]),
														selRelProducts[j].getName(), prod.getName())), 10);
									}
									foundCount++;
								}
							}
							if (foundCount != requiredCount) {
								Install.showMessage(6, strings[91],
										new StringBuffer(StringDecoder.decode(strings[87])),
										new StringBuffer(MessageFormat.format(StringDecoder.decode(strings[82]),
												prod.getName(), prod.getName())), 10);
							}
						}
					}
					if (AppSettings.getInstance().isConsoleMode() && prod.isObsolete() && prod.isSelected()) {
						Install.showMessage(6,
								strings[56],
								new StringBuffer(StringDecoder.decode(strings[78])),
								new StringBuffer(StringDecoder.decode(strings[58])),
								new MessageTextArea(StringDecoder.decode(strings[79]) + prod.getName()), 10);
					}
					if (prod.isSelected() && (prod.getLicenseInfo().getFeatures() != null
							&& !prod.getLicenseInfo().getFeatures().isEmpty()
							|| prod.getLicenseInfo().getLicenseVersion() != null)) {
						if (prod.getLicenseInfo().isVerifyRequired() || prod.isVerifyForced()) {
							CPMessageBroker.sendMessage(new CPBusyMsg(StringDecoder.decode(strings[59]),
									StringDecoder.decode(strings[57]), 0));
							boolean verified;
							if (prod.getProduct().requiresBaseRelease() && AppSettings.ignorePrerequisites) {
								verified = true;
							}
							else {
								verified = prod.verify();
							}
							if (!verified) {
								verifyFailed = true;
								verifyFailedText.append(prod.getName() + "\n");
								if (!prod.getVerifyMessage().isEmpty()) {
									verifyFailedText.append(prod.getVerifyMessage());
								}
								prod.setSelected(false, EngineConfig.REASON_VERIFY_FAILED);
								CPMessageBroker.sendMessage(new IPWProductSelectMsg(false, prod));
							}
						}
						if (Install.isWindows() && !Install.isLicenseCheckDisabled()) {
							if (prod.isSelected()) {
								AppSettings.getInstance().setSoftwareSelected(true);
							}
							if (!AppSettings.getInstance().isStrictVerification()
									&& !AppSettings.getInstance().isSilentMode()
									&& !AppSettings.getInstance().hasResponseFile()
									&& prod.isSelected() && prod.getLicenseInfo().getLicenseVersion() != null) {
								if (!licenseServersLoaded) {
									licenseServers = Install.getLicenseServers(true);
									licenseServersLoaded = true;
								}
								VersionComparator cmp = new VersionComparator(prod.getLicenseInfo().getLicenseVersion());
								String serverNames = "";
								if (!licenseServers.isEmpty()) {
									Iterator licIter = licenseServers.iterator();
									while(licIter.hasNext()) {
										LicenseServerSetup licServer = (LicenseServerSetup)licIter.next();
										VersionComparator cmp2 = new VersionComparator(licServer.getVersion());

										/* Compare the matching part of the product version with the server version. */
										String version;
										if (cmp2.getVersion().equals(cmp2.getReleaseVersion())) {
											version = cmp.getVersion();
										}
										else {
											version = cmp.getReleaseVersion();
										}

										if (new VersionComparator(version).compareTo(licServer.getVersion()) > 0) {
											licenseConflict = true;
											if (!serverNames.isEmpty()) {
												serverNames = serverNames + strings[64] + licServer.getName();
											}
											else {
												serverNames = licServer.getName();
											}
										}
									}
								}
				
								if (licenseConflict && !serverNames.isEmpty()) {
									String optMsg = StringDecoder.decode(strings[93]) + serverNames +
														strings[48];
					
									if (AppSettings.getInstance().isConsoleMode()) {
										optMsg = StringDecoder.decode(strings[97]) + serverNames;
									}
					
									licenseConflictList.add(prod.getName() + StringDecoder.decode(strings[92])
											+ prod.getLicenseInfo().getLicenseVersion() + optMsg);
								}
							}
						}
						CPMessageBroker.sendMessage(new CPBusyMsg("", "", 1));
					}
				}
			}
		}
				
		if (invalidSelection && displayMode == MODE_DEFAULT) {
			if (AppSettings.getInstance().isConsoleMode() && Install.showMessage(6,
					strings[50],
					new StringBuffer(StringDecoder.decode(strings[37])),
					new StringBuffer(StringDecoder.decode(strings[43])),
					new MessageTextArea(StringDecoder.decode(strings[62])
					 + disallowedProductListText), 10) == 10) {
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
			}
			if (AppSettings.getInstance().isSilentMode()) {
				Install.showMessage(6,
					strings[39],
					new StringBuffer(StringDecoder.decode(strings[49])),
					new StringBuffer(StringDecoder.decode(strings[63])),
					new MessageTextArea(StringDecoder.decode(strings[86])
					 + disallowedProductListText), 10);
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
			}
			else {
				if (noPatchesAvail) {
					Install.showMessage(6, strings[71],
							new StringBuffer(
									StringDecoder.decode(strings[53])),
									new StringBuffer(StringDecoder.decode(strings[51])), 
									new MessageTextArea(StringDecoder.decode(strings[83])), 10);
					return false;
				}
				Install.showMessage(6, 
					strings[66],
					new StringBuffer(StringDecoder.decode(strings[60])),
					new StringBuffer(StringDecoder.decode(strings[76])),
					new MessageTextArea(StringDecoder.decode(strings[75]) + disallowedProductListText), 10);
				return false;
			}
		}
		
		if (verifyFailed) {
			String prefix = "";
			if (Install.isReinstall()) {
				prefix = StringDecoder.decode(strings[84]);
			}
			if (!AppSettings.getInstance().isSilentMode()) {
				Install.showMessage(6, strings[88],
						new StringBuffer(StringDecoder.decode(strings[74])),
						new StringBuffer(StringDecoder.decode(strings[38])),
						new MessageTextArea(prefix + StringDecoder.decode(strings[80]) + verifyFailedText), 10);
			}
			if (AppSettings.getInstance().isStrictVerification()) {
				return false;
			}
		}
		
		CPGetMSIOptionsMsg msg = CPGetMSIOptionsMsg.getInstance();
		CPMessageBroker.sendMessage(msg);
		if (msg.getCheckConflicts())
		{
			IPWCheckProductSelectionMsg checkMsg = new IPWCheckProductSelectionMsg();
			CPMessageBroker.sendMessage(checkMsg);
			
			if (!checkMsg.getSuccess())
				return false;
		}
				
		if (licenseConflict) {
			Install.showMessage(1, strings[52],
					new StringBuffer(StringDecoder.decode(strings[47])),
					new StringBuffer(StringDecoder.decode(strings[95])),
					licenseConflictList,
					new MessageTextArea(StringDecoder.decode(strings[61])), 10);
		}
		
		if (!AppSettings.getInstance().isConsoleMode() && 
			!AppSettings.getInstance().isBatchMode() && 
			!AppSettings.getInstance().isSilentMode()) {
			this.closeDetailWindow();
		}
		
		return true;
	}
	
	
	/**
	 * Handles a click on a button of the table: column 1 toggles the details,
	 * columns 2 and 3 scroll the details to their anchors.
	 */
	public void doTableButtonClicked() {
		if (detailsPane instanceof FocusJEditorPane) {
			FocusJEditorPane pane = (FocusJEditorPane)detailsPane;
			int column = productTable.getEditingColumn();
			switch(column) {
			case 1:
				detailsToggle.doClick();
				break;
			case 2:
				pane.scrollToTag(EngineConfig.SECOND_COLUMN_ANCHOR);
				break;
			case 3:
				pane.scrollToTag(EngineConfig.THIRD_COLUMN_ANCHOR);
				break;
			default:
				break;
			}
		}
	}


	public void doTreeTableSelection(int rowIndex) {

		IPWTreeModel treeModel = (IPWTreeModel)this.productTree.getModel();

		/*
		 * Reset the details of the previously selected row.
		 */
		treeModel.showMoreDetails(productTree, selectedRow, 0);

		if (rowIndex != selectedRow) {
			switchDetails(rowIndex);
		}

		if (detailsDialog.isVisible()) {
			treeModel.showMoreDetails(productTree, rowIndex, 9);
		}
		else {
			treeModel.showMoreDetails(productTree, rowIndex, 10);
		}
		

		productTree.validate();
		productTree.repaint();
		InstallGUI.repaintGUI();
	}
	
	
	/**
	 * Rebuilds the details pane with the description of the given row.
	 * 
	 * @param rowIndex  @see #doTreeTableSelection(int)
	 */
	private void switchDetails(int rowIndex) {

		selectedRow = rowIndex;

		detailsPanel.removeAll();
		IPWTreeModel model = (IPWTreeModel)productTree.getModel();
		detailsPane = new FocusJEditorPane();
		detailsPane.setContentType(strings[13]);
		detailsPane.setOpaque(true);
		detailsPane.setEditable(false);
		detailsPane.setText(
			model.getValueAt(
				productTree, rowIndex,
				5).toString());
		detailsPane.setCaretPosition(0);
		detailsPane.setBorder(new LineBorder(Color.WHITE));
		JScrollPane detailsScrollPane = new JScrollPane(detailsPane);
		detailsScrollPane.setAutoscrolls(true);
		detailsPanel.add(detailsScrollPane, strings[14]);
		/*
		 * Always reset the viewport back to the upper left corner.
		 */
		if (detailsPanel.getParent() instanceof JViewport) {
			((JViewport)detailsPanel.getParent()).setViewPosition(new Point(0, 0));
		}
		detailsPanel.validate();
	}


	/**
	 * Frees the current and the previous tree and the tree table.
	 */
	private void freeTrees() {
		if (productTree != null) {
			productTree.freeResources();
			productTree.removeAll();
			productTree = null;
		}
		if (previousTree != null) {
			previousTree.freeResources();
			previousTree.removeAll();
			previousTree = null;
		}
		if (productTable != null) {
			productTable.freeResources();
			productTable = null;
		}
	}


	@Override
	public void freeResources() {
		removeMsgListenersHelper();
		freeTrees();
	}


	/**
	 * @return the text of the details pane, or null if there is none.
	 */
	public String getText() {
		if (detailsPane == null) {
			return null;
		}
		return detailsPane.getText();
	}


	/**
	 * @return the plain text of the details document.
	 */
	public String getTextFromHTML() {
		Document document = detailsPane.getDocument();
		int length = document.getLength();
		String text;
		try {
			text = document.getText(0, length);
		}
		catch (BadLocationException e) {
			e.printStackTrace();
			text = StringDecoder.decode(strings[22]) + e.getMessage();
		}
		return text;
	}


	public FocusOOBETreeTable getTable() {
		return productTable;
	}


	/**
	 * Reverses the XOR scrambling of a string constant.
	 */
	private static String unscramble(String scrambled, int[] key) {
		char[] chars = scrambled.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}


	/**
	 * Reverses the XOR scrambling of several string constants.
	 */
	private static String[] unscramble(int[] key, String... scrambled) {
		String[] plain = new String[scrambled.length];
		for (int i = 0; i < scrambled.length; i++) {
			plain[i] = unscramble(scrambled[i], key);
		}
		return plain;
	}
		
}
