/*
 * Builds the product-selection screen of an installer wizard: a platform combo box on top, a split
 * pane with a checkable product tree table and an HTML details pane in the middle, and disk-space
 * figures at the bottom. setTable builds the screen from a list of release records, and
 * comboBoxSelected rebuilds the tree for a new platform after pushing the chosen VCO through the
 * message broker. Disk space and source-repository info arrive asynchronously through broker
 * listener callbacks and are stored in fields that the builders and validators read later.
 * isValidExitState checks the checked products before the wizard may leave the screen and stores
 * them for getSelectedReleases. Two nested components add focus borders and custom scrolling keys
 * to the tree table and the details pane.
 */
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
import java.awt.Font;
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
 * Registers itself as a broker listener for disk-space-required, disk-space-available and
 * source-repository messages, and holds the widget references that those callbacks update in
 * place.
 */
public class IPWProductSelectCA extends ContentArea
	implements IPWDiskSpaceRequiredMsg.Listener,
	IPWSetSourceRepoInfoMsg.Listener,
	IPWSetDiskSpaceAvailableMsg.Listener
{
	/**
	 * Shown in the warning label by diskSpaceRequiredMsgSent when diskSpaceWarning reports more
	 * space required than available.
	 */
	public static final String SPACEWARNING = 
		"     *** WARNING: space required exceeds space available ! ! ***";

	public static String screenTitle = "Product Selection";
	private FocusJEditorPane jep = null;

	/**
	 * Built once at class load from the products screen's names, so later changes to those static
	 * strings do not reach it.
	 */
	private static String locatorString = 
		new StringBuffer().append(InstallGUI.locatorSep)
		.append(ProductsContentArea.screenTitle)
		.append(InstallGUI.locatorSep)
		.append(ProductsContentArea.ipwName)
		.append(InstallGUI.locatorSep)
		.append(IPWProductSelectCA.screenTitle)
		.toString();
	private static String STR_MB = " MB";
	private static String ROOT_NODE_ID = "Products";

	/**
	 * Holds the display names of listOfValidVCOs in the same order, and is handed to the combo box
	 * as its item list.
	 */
	private Vector platformList = null;
	private JComboBox platformCombo = null;
	private ArrayList listOfValidVCOs = null; 
	private JLabel spaceRequiredLabel = null;
	private JLabel spaceAvailableLabel = null;
	private JLabel warningLabel = null;
	private Color labelColor;
	/**
	 * Space available is a whole number that is always shown with ".0 MB"; space required is a raw
	 * long that is divided by 1000 before being compared or shown.
	 */
	private int m_spaceAvailable = 0;
	private long m_spaceRequired = 0L;
	/**
	 * Index of the tree-table row whose details are shown; -1 means none, so the next selection
	 * always rebuilds the details pane.
	 */
	private int currentRow = -1;
	private ArrayList m_releases = null;
	private int m_releaseCount = 0;

	FocusOOBETreeTable treeTable = null;
	private IPWTree tree = null;
	/**
	 * Previous tree, kept only while the same source repository is rebuilt, so that expandFirstRow
	 * can copy its expansion and selection state.
	 */
	private IPWTree oldTree = null;
	private JPanel productFocusPanel = null;
	private JSplitPane m_splitPane = null;
	private JPanel m_ExpAllAndSpacePanel = null;

	/**
	 * Toggled on each select-all click, so the clicks alternate between checking and unchecking
	 * every product.
	 */
	private boolean selectAllState = true;

	JScrollPane treeTablePane = null;
	private SourceRepository.GUIInfo m_srcRepoGUIInfo;
	/**
	 * Source path of the repository the current tree was built from; buildTable compares it with
	 * the latest repository info to decide whether the old tree's state is worth keeping.
	 */
	private String m_curSrcRepoPath = null;

	/**
	 * When true, the available-space request, label and warning are all skipped, and
	 * diskSpaceWarning never reports a shortage.
	 */
	public boolean skipSpaceAvailable = false;

	/**
	 * One of BT_OFF, BT_CREATE or BT_LOAD; BT_LOAD builds the model in its load form and
	 * suppresses automatic product selection, and any value other than BT_OFF switches the locator
	 * to the batch-tool path.
	 */
	public int batchToolMode = BT_OFF;
	public static final int BT_OFF = 0;
	public static final int BT_CREATE = 1;
	public static final int BT_LOAD = 2;

	private JPanel detailsPanel = null;
	private ArrayList selectedReleaseInfoList = null;
	private JPanel detailsFocusPanel = null;
	private JScrollPane detailsPane = null;
	/**
	 * Vertical scroll bar of the details pane, used by FocusJEditorPane for its up and down keys.
	 */
	private JScrollBar v_jsb = null;

	/**
	 * Registers the three broker listeners at construction; removeMsgListeners and freeResources
	 * undo this. skipSpaceAvailable still holds its initial false here, so the available-space
	 * listener is registered.
	 */
	public IPWProductSelectCA() {
		super(IPWProductSelectCA.screenTitle,
		new String("Select the product(s) for the chosen platform."),
		new ButtonNavArea.Configuration(3,
				    2,
				    6,
				    7,
				    ButtonNavArea.BTN3));

		setLayout(new BorderLayout());

		setBorder(new EmptyBorder(0, 5, 0, 5));

		if (!skipSpaceAvailable) {
			CPMessageBroker.addMsgListener(
				IPWSetDiskSpaceAvailableMsg.getInstance(), this);
		}
		CPMessageBroker.addMsgListener(
			IPWDiskSpaceRequiredMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(
			IPWSetSourceRepoInfoMsg.getInstance(), this);
	}

	/**
	 * Drops every widget and per-table counter and removes all children, but leaves m_releases,
	 * the repository info, m_curSrcRepoPath and the broker listeners in place.
	 */
	public void resetScreen() {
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

		labelColor = null;

		m_spaceAvailable = 0;
		m_spaceRequired = 0L;
		currentRow = -1;

		m_releaseCount = 0;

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

		removeAll();
		super.resetScreen();
	}

	/**
	 * Requests the available disk space, rebuilds the whole screen from the given release records,
	 * and returns the release count that the tree model reports.
	 */
	public int setTable(ArrayList releases) {
		m_releases = releases;
		m_spaceAvailable = 0;
		m_releaseCount = 0;
		currentRow = -1;

		if (!skipSpaceAvailable) {
			CPMessageBroker.sendMessage(
				IPWGetDiskSpaceAvailableMsg.getInstance());
		}

		// Order matters below: buildPlatformSelect reads m_srcRepoGUIInfo, so a repository message
		// must already have been received; the split pane's arguments are evaluated left to right,
		// so buildTable creates treeTable before buildDetails registers on its selection model.
		removeAll();

		// Top
		add( buildPlatformSelect(), BorderLayout.NORTH);

		// Middle
		m_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
					     buildTable(), buildDetails());

		m_splitPane.setResizeWeight(.6);
		m_splitPane.setDividerLocation(.6);
		m_splitPane.setOpaque(false);

		add(m_splitPane, BorderLayout.CENTER);

		// Needs the new tree from buildTable; selecting a row here fires the selection listener
		// that fills the details pane.
		expandFirstRow();

		// Bottom
		add(buildDiskSpace(), BorderLayout.SOUTH);

		// Runs after the tree is built so that any product-update selection it triggers has nodes
		// to act on.
		autoSelectProducts(true);

		return m_releaseCount;
	}

	/**
	 * The first call checks every product and the second unchecks them, because selectAllState
	 * starts true and is flipped after each use.
	 */
	private void selectAllButtonClicked() {
		selectProducts(selectAllState);
		selectAllState = !selectAllState;
	}

	/**
	 * Opens the first row, then either copies the previous tree's row expansion and first selected
	 * row by index, or selects the first row when no previous tree is kept.
	 */
	private void expandFirstRow() {
		// Expand the tree to the first level.
		if (tree.getRowCount() > 0) {
			TreePath treePath = tree.getPathForRow(0);
			tree.expandPath(treePath);

			// The old tree's top-level nodes stop listening to the broker before the new tree
			// takes over, so messages reach only the new nodes.
			if (oldTree != null) {
				IPWTreeModel ompatModel =
					(IPWTreeModel)oldTree.getModel();
				int childCount = ompatModel.getChildCount(
					ompatModel.getRoot() );

				if (childCount > 0) {
					for (int ii = 0; ii < childCount; ii++) {
						((IPWTreeNode)ompatModel.getChild(
							ompatModel.getRoot(),
							ii)).removeMsgListeners();
					}
				}

				// getRowCount is re-read on every pass, so rows revealed by one expansion are also
				// checked against the old tree at the same index.
				for (int ii = 0; ii < tree.getRowCount(); ii++) {
					if (oldTree.isExpanded( ii)) {
						tree.expandRow( ii);
					}
				}

				// Only the first selected row is carried over; with no old selection the first row
				// is selected instead.
				int[] selRows = oldTree.getSelectionRows();
				if ((selRows != null) && (selRows.length > 0)) {
					tree.setSelectionRow( selRows[0]);
				} else {
					tree.setSelectionRow( 0);
				}
			} else {
				// Fresh tree with no old state: the first row is expanded and selected, which also
				// brings up its details.
				TreePath root = tree.getPathForRow(0);
				tree.expandPath(root);
				tree.setSelectionPath( root);
			}
		}
	}

	/**
	 * In batch mode or when loading a batch-tool file nothing is chosen automatically. Otherwise,
	 * for a fresh tree only, the MSI options are fetched and an update-selection message is sent
	 * when either flag is set.
	 */
	private void autoSelectProducts(boolean viaGUI) {
		if ( InstallationSessionMgr.getInstance().isBatchMode()
			|| (batchToolMode == BT_LOAD) ) {
			return;
		}

		// oldTree is non-null only when the same repository is being rebuilt, so products already
		// chosen by the user are not auto-selected again.
		if (oldTree == null) {
			CPGetMSIOptionsMsg msg = CPGetMSIOptionsMsg.getInstance();
			CPMessageBroker.sendMessage(msg);
			boolean bSBT = msg.getSBT();
			boolean bSBLF = msg.getSBLF();

			if (bSBT || bSBLF) {
				CPMessageBroker.sendMessage(
					new IPWSelectProdUpdatesMsg(viaGUI,
							bSBT,
							bSBLF));
			}
		}
	}

	/**
	 * Asks the broker for the filtered platform list and the selected OS, fills the combo box with
	 * display names, and records the chosen platform in the session.
	 */
	private JPanel buildPlatformSelect() {
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setOpaque( false);
		centerPanel.setBorder(new EmptyBorder(0, 0, 5, 0));

		JPanel platformPanel = new JPanel(new BorderLayout(0, 0));
		// The large right inset keeps the combo box narrow instead of stretching across the
		// screen.
		platformPanel.setBorder(new EmptyBorder(0, 0, 0, 400));
		platformPanel.setOpaque( false);
		platformList = new Vector();

		IPWGetPlatformListMsg message =
			IPWGetPlatformListMsg.getInstance();
		CPMessageBroker.sendMessage(message);
		listOfValidVCOs = message.getFilteredVCOList();

		if (listOfValidVCOs != null) {
			for (int ii = 0; ii < listOfValidVCOs.size(); ii++) {
				String vco = ((OS)listOfValidVCOs.get(ii)).getVCO();
				// Each OS name is reset on every build, either to the repository's definition for
				// its VCO or back to its unmodified name, so a name from an earlier repository
				// does not carry over.
				if (m_srcRepoGUIInfo.getVCODefinition(vco) != null) {
					((OS)listOfValidVCOs.get(ii)).setOSName(
						m_srcRepoGUIInfo.getVCODefinition(vco));
				} else {
					((OS)listOfValidVCOs.get(ii)).setOSName(
						((OS)listOfValidVCOs.get(ii))
						.getUnmodifiedOSName());
				}

				platformList.add(
					((OS)listOfValidVCOs.get(ii)).getOSName());
			}
		}

		platformCombo = new JComboBox(platformList);
		OS selectedOS = message.getSelectedOS();
		if (selectedOS != null) {
			String osName = selectedOS.getOSName();
			// The listener is added only after this call, so setting the initial item does not
			// trigger comboBoxSelected and a rebuild.
			platformCombo.setSelectedItem(osName);
			InstallationSessionMgr.getInstance().setPlatform(osName);
		} else {
			Install.msgout( 6, "IPW215",
				new StringBuffer("Platform Selection Error"),
				new StringBuffer("Error getting selected ")
					.append("platform."));
		}

		platformCombo.setBackground(Color.white);
		platformCombo.setFont(
			new Font(Install.currentFont, Font.PLAIN,
			platformCombo.getFont().getSize()));
		platformCombo.addActionListener(
			new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					comboBoxSelected();
				}
			}
		);
		platformPanel.add(platformCombo, BorderLayout.CENTER);
		centerPanel.add( platformPanel, BorderLayout.CENTER);

		return centerPanel;
	}

	/**
	 * Builds a tree model under a "Products" root from m_releases and wraps it in the focus-aware
	 * tree table inside a scroll pane and a bevelled panel.
	 */
	private JPanel buildTable() {
		IPWTreeNode root = new IPWTreeNode(ROOT_NODE_ID);
		IPWTreeModel treeModel = new IPWTreeModel(root, m_releases,
			(batchToolMode == BT_LOAD));
		m_releaseCount = treeModel.getReleaseCount();

		boolean newRepo = false;

		// Any missing value or a changed source path counts as a new repository. For example, a
		// stored path that differs from the one in the latest repository message frees both trees,
		// so no old state is restored.
		if (m_curSrcRepoPath == null) {
			newRepo = true;
		} else if (m_srcRepoGUIInfo == null) {
			newRepo = true;
		} else if (!m_curSrcRepoPath.equals(
			m_srcRepoGUIInfo.getSourcePath())) {
			newRepo = true;
		}
		if (m_srcRepoGUIInfo != null) {
			m_curSrcRepoPath = m_srcRepoGUIInfo.getSourcePath();
		}

		// For the same repository the current tree becomes oldTree, and expandFirstRow later reads
		// its expansion and selection before the old tree is freed.
		if (newRepo) {
			freeTrees();
		} else {
			oldTree = tree;
		}

		tree = new IPWTree(treeModel);
		treeTable = new FocusOOBETreeTable(this, tree,
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					doTableButtonClicked();
				}
			}
		);
		// The tree also listens to mouse events on the table, so clicks on the table's tree column
		// reach it.
		treeTable.addMouseListener( tree);

		treeTablePane = new JScrollPane(treeTable);
		treeTablePane.setFocusable( false);
		treeTablePane.getHorizontalScrollBar().setFocusable( false);
		treeTablePane.getVerticalScrollBar().setFocusable( false);
		treeTablePane.getHorizontalScrollBar().setName(
			new String("Tree Horizontal Scrollbar"));
		treeTablePane.getVerticalScrollBar().setName(
			new String("Tree Vertical Scrollbar"));
		treeTablePane.getViewport().setBackground(
			treeTable.getBackground());

		// A click on empty space below the rows still gives the table keyboard focus.
		treeTablePane.getViewport().addMouseListener(
			new MouseAdapter() {
				public void mouseClicked(MouseEvent me) {
					treeTable.requestFocus();
				}
			}
		);

		productFocusPanel = new JPanel(new BorderLayout());
		productFocusPanel.setOpaque( false);
		// looks better with background be the same as the one of treeTable
		productFocusPanel.setBackground(treeTable.getBackground());
		productFocusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED,
			Color.gray, Color.gray));

		productFocusPanel.add(treeTablePane, BorderLayout.CENTER);

		return productFocusPanel;
	}

	private JPanel buildDetails() {
		// Overriding the preferred width to the viewport's width makes the HTML wrap inside the
		// pane instead of scrolling sideways.
		detailsPanel = new JPanel(new BorderLayout()) {
			// looks better with string wrap
			public Dimension getPreferredSize() {
				Dimension baseSize = super.getPreferredSize();
				if (getParent() instanceof JViewport) {
					baseSize.width =
						((JViewport)getParent()).getWidth();
				}
				return baseSize;
			}
		};
		detailsPanel.setOpaque( false);

		detailsPane = new JScrollPane(detailsPanel);
		detailsPane.setFocusable( false);
		detailsPane.getHorizontalScrollBar().setFocusable( false);
		detailsPane.getVerticalScrollBar().setFocusable( false);
		detailsPane.getVerticalScrollBar().setUnitIncrement(20);
		detailsPane.getHorizontalScrollBar().setUnitIncrement(20);
		detailsPane.getHorizontalScrollBar().setName(
			new String("Details Horizontal Scrollbar"));
		detailsPane.getVerticalScrollBar().setName(
			new String("Details Vertical Scrollbar"));

		v_jsb = detailsPane.getVerticalScrollBar();

		detailsPane.getViewport().setOpaque( false);
		detailsPane.setOpaque( false);

		// Only a final, non-empty selection is acted on, and the lowest selected row is the one
		// whose details are shown.
		treeTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent le) {
					if (le.getValueIsAdjusting())
						return;

					ListSelectionModel sel =
						(ListSelectionModel)le.getSource();
					if ( !sel.isSelectionEmpty() ) {
						doTreeTableSelection(
							sel.getMinSelectionIndex() );
					}
				}
			}
		);

		detailsFocusPanel = new JPanel(new BorderLayout());
		detailsFocusPanel.setOpaque( false);
		detailsFocusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED,
			Color.gray, Color.gray));
		detailsFocusPanel.add(detailsPane, BorderLayout.CENTER);
		// Fixed preferred size for the right-hand side; the split pane's 0.6 resize weight gives
		// the tree most of any extra width.
		detailsFocusPanel.setPreferredSize(new Dimension(300, 300));

		return( detailsFocusPanel);
	}

	/**
	 * Builds the bold captions and the right-aligned values for required and available space, plus
	 * an initially empty warning label, and hides the available-space pair when skipSpaceAvailable
	 * is set.
	 */
	private JPanel buildDiskSpace() {
		JLabel spaceReqLabel = new JLabel("Space required:    ");
		spaceReqLabel.setFont(
			new Font(Install.currentFont, Font.BOLD,
			spaceReqLabel.getFont().getSize()));
		JLabel spaceAvailLabel = new JLabel("Space available: ");
		spaceAvailLabel.setFont(
			new Font(Install.currentFont, Font.BOLD,
			spaceAvailLabel.getFont().getSize()));
		spaceRequiredLabel = new JLabel( formatSpaceRequired());
		spaceRequiredLabel.setFont(
			new Font(Install.currentFont, Font.PLAIN,
			spaceRequiredLabel.getFont().getSize()));
		spaceRequiredLabel.setHorizontalAlignment(JLabel.RIGHT);

		// keep the normal text color, restored after a space warning
		labelColor = spaceRequiredLabel.getForeground();

		// The available value is an int, so it is always shown with ".0"; for example 2048 becomes
		// "2048.0 MB".
		spaceAvailableLabel = new JLabel(
			new StringBuffer()
				.append(Integer.toString(m_spaceAvailable))
				.append(".0")
				.append(STR_MB)
				.toString() );
		spaceAvailableLabel.setHorizontalAlignment(JLabel.RIGHT);
		spaceAvailableLabel.setFont(
			new Font(Install.currentFont, Font.PLAIN,
			spaceAvailableLabel.getFont().getSize()));

		JPanel labelPanel = new JPanel(new BorderLayout());
		labelPanel.setOpaque( false);
		labelPanel.add(spaceReqLabel, BorderLayout.NORTH);

		if ( !skipSpaceAvailable ) {
			labelPanel.add(spaceAvailLabel, BorderLayout.SOUTH);
		}

		JPanel spinner = new JPanel(new BorderLayout());
		spinner.setOpaque( false);
		spinner.add(spaceRequiredLabel, BorderLayout.NORTH);

		if ( !skipSpaceAvailable ) {
			spinner.add(spaceAvailableLabel, BorderLayout.SOUTH);
		}

		JPanel selectPanel = new JPanel(new BorderLayout());
		selectPanel.setOpaque( false);
		selectPanel.add(labelPanel, BorderLayout.WEST);
		selectPanel.add(spinner, BorderLayout.EAST);

		JPanel diskPanel =  new JPanel(new BorderLayout());
		diskPanel.setOpaque( false);
		warningLabel = new JLabel();
		diskPanel.add(warningLabel, BorderLayout.CENTER);

		diskPanel.add(selectPanel, BorderLayout.WEST);
		diskPanel.setBorder(new EmptyBorder(0, 30, 10, 30));

		// Sent only after spaceRequiredLabel and warningLabel exist, so a space-required update
		// that comes afterwards has labels to write into.
		CPMessageBroker.sendMessage( new IPWProductSelectMsg( true ));

		return diskPanel;
	}

	/**
	 * Divides the raw value by 1000 and keeps one digit after the point by cutting the string. For
	 * example 12345 gives 12.345, the point is at index 2, and the cut at 4 gives "12.3 MB".
	 */
	public String formatSpaceRequired() {
		double space = (double)m_spaceRequired / 1000.0;
		// A non-zero amount under 0.1 is raised to 0.1, so a small selection never shows as zero;
		// for example 50 shows as "0.1 MB" while 0 shows as "0.0 MB".
		if (space != 0 && space < 0.1) {
			space = 0.1;
		}

		String preStr = Double.toString( space);

		// keep one digit after the decimal point
		int index = preStr.indexOf('.') + 2;
		// The cut happens only when the string has a digit after the point.
		if (index <= preStr.length()) {
			try {
				preStr = preStr.substring(0, index);
			} catch (Exception e) { }
		}

		return new StringBuffer().append(preStr).append(STR_MB)
			.toString();
	}

	public boolean diskSpaceWarning() {
		if (skipSpaceAvailable) {
			return false;
		}

		// Compares the scaled required value with the whole available value. For example 12345
		// becomes 12.345, which exceeds an available 12 and returns true.
		if ( (double)m_spaceRequired / 1000.0 > m_spaceAvailable) {
			return true;
		}

		return false;
	}

	/**
	 * Stores the broker's available size and updates the label only if the disk-space panel has
	 * already been built.
	 */
	public void setDiskSpaceAvailableMsgSent(
		IPWSetDiskSpaceAvailableMsg msg) {
			m_spaceAvailable = msg.getSize();
			if (spaceAvailableLabel != null) {
				spaceAvailableLabel.setText(
					new StringBuffer()
						.append(Integer.toString(
							m_spaceAvailable))
						.append(".0")
						.append(STR_MB)
						.toString() );
			}
	}

	/**
	 * The value is stored even before the labels exist, so getRequiredDiskSpace and later checks
	 * see it. The label colours switch between red and the saved normal colour labelColor.
	 */
	public void diskSpaceRequiredMsgSent(IPWDiskSpaceRequiredMsg msg) {
		m_spaceRequired = msg.getSize();

		String strSpace = formatSpaceRequired();
		if ( (spaceRequiredLabel == null) || (warningLabel == null) ) {
			return;
		}

		if ( diskSpaceWarning()) {
			spaceRequiredLabel.setForeground(Color.red);
			spaceRequiredLabel.setText( strSpace );

			warningLabel.setForeground(Color.red);
			warningLabel.setText( SPACEWARNING );
		} else {
			spaceRequiredLabel.setForeground( labelColor);
			spaceRequiredLabel.setText( strSpace);

			warningLabel.setForeground( labelColor);
			warningLabel.setText(" ");
		}
	}

	/**
	 * Reselecting the row already shown is ignored; any other row rebuilds the details pane.
	 */
	public void doTreeTableSelection(int rowSelected) {
		if (rowSelected == this.currentRow) {
			return;
		} else {
			h_switchDetails(rowSelected);
		}
	}

	/**
	 * Replaces the details pane with a new read-only HTML pane holding the row's column-3 text,
	 * scrolled to the top anchor.
	 */
	private void h_switchDetails(int rowSelected) {
		currentRow = rowSelected;

		// remove current item in the panel ...
		detailsPanel.removeAll();

		IPWTreeModel treeModel = (IPWTreeModel)tree.getModel();

		jep = new FocusJEditorPane(this);
		jep.setContentType("text/html");
		jep.setOpaque(true);
		jep.setEditable(false);
		// The new pane replaces jep, so getText and getTextFromHTML read the row shown last.
		jep.setText(treeModel.getValueAt(tree,rowSelected,3).toString());
		jep.setCaretPosition( 0);
		jep.scrollToTag( Product.TOPTAG);

		detailsPanel.add(jep, BorderLayout.CENTER);

		// A reused viewport keeps its old scroll offset, so it is moved back to the top here.
		if (detailsPanel.getParent() instanceof JViewport) {
			// scroll to top first line ...
			((JViewport)detailsPanel.getParent()).setViewPosition(
				new Point(0, 0));
		}
		detailsPanel.validate();
	}

	/**
	 * Expects the details panel to already hold a pane, which h_switchDetails adds when a row is
	 * selected.
	 */
	public void doTableButtonClicked() {
		Component cmp = detailsPanel.getComponent(0);
		if (cmp instanceof FocusJEditorPane) {
			FocusJEditorPane jep = (FocusJEditorPane)cmp;

			// The table's editing column picks the anchor: column 1 scrolls to the license
			// section, column 2 to the target section, and any other column does nothing.
			switch (treeTable.getEditingColumn()) {
			case 1: jep.scrollToTag(Product.LICENSETAG);
				break;

			case 2: jep.scrollToTag(Product.TARGETTAG);
				break;

			default:
				break; // do nothing
			}
		}
	}

	/**
	 * Changes platform in a fixed order: uncheck all, map the name to its VCO, send it out,
	 * rebuild each release's load lists, then rebuild the tree and details. Any failure stops with
	 * a message and leaves the old table in place.
	 */
	final void comboBoxSelected()
	{
		// Every product is unchecked first, so no selections from the previous platform remain
		// when the tree is rebuilt.
		selectProducts(false);

		// Changes the platform selection for all products.
		String selectedPlatform = (String)platformCombo.getSelectedItem();
		String selectedVCO = null ;

		// Get the selected VCO.
		if (listOfValidVCOs != null) {
			// Names are matched ignoring case, and the loop stops at the first match.
			Iterator itr = listOfValidVCOs.iterator();
			while (itr.hasNext() && (selectedVCO == null) ) {
				OS os = (OS)itr.next();
				if ( selectedPlatform.compareToIgnoreCase(
					os.getOSName())==0 ) {
					selectedVCO = os.getVCO();
				}
			}
		}

		// The VCO is sent before the per-release work below, so that work runs after the broker
		// has delivered the new platform.
		if (selectedVCO != null) {
			CPMessageBroker.sendMessage(new IPWSetVCOMsg(selectedVCO));
		} else {
			Install.msgout(6, " ",
				new StringBuffer("Platform Selection Error"),
				new StringBuffer("Error changing platform."));

			return;
		}

		// Create Platform Package List for all release objects.
		for (Iterator ii = m_releases.iterator(); ii.hasNext(); ) {
			// All releases get their VCO load lists in this pass before any package loading
			// happens in the next; the first release that fails stops the whole change.
			Release.GUIInfo releaseInfo = (Release.GUIInfo)ii.next();
			if (releaseInfo != null) {
				if ( !releaseInfo.createVCOLoadList()) {
					Install.msgout( 6, " ",
						new StringBuffer(
							"Release Selection Error"),
						new StringBuffer("Data error.  ")
							.append("Error creating ")
							.append("platform list."));

					return;
				}
			}
		}

		// Load Package List for all release objects.
		for (Iterator ii = m_releases.iterator(); ii.hasNext(); ) {
			// Second pass; a failure here returns after the VCO has already been sent and every
			// load list rebuilt, but before the tree is replaced.
			Release.GUIInfo releaseInfo = (Release.GUIInfo)ii.next();
			if (releaseInfo != null) {
				if ( !releaseInfo.loadPackagesIfOldMD()) {
					Install.msgout( 6, " ",
						new StringBuffer(
							"Release Selection Error"),
						new StringBuffer("Data error.  ")
							.append("Error loading ")
							.append("package ")
							.append("information."));

					return;
				}
			}
		}

		// The trees are freed before buildTable, so oldTree stays null, no previous expansion is
		// copied, and autoSelectProducts runs again.
		remove( m_splitPane);
		freeTrees();

		m_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
					     buildTable(), buildDetails());

		m_splitPane.setResizeWeight(.6);
		m_splitPane.setDividerLocation(.6);
		m_splitPane.setOpaque(false);

		add(m_splitPane, BorderLayout.CENTER);

		expandFirstRow();

		autoSelectProducts(true);

		InstallationSessionMgr.getInstance().setPlatform(selectedPlatform);

		// Called directly rather than through doTreeTableSelection, because currentRow may still
		// equal 0 from the old tree and the details must be rebuilt anyway.
		h_switchDetails( 0);

		InstallGUI.repaintGUI();
	}

	/**
	 * Walks every product of every non-null release and sends a select message only for those
	 * whose state changes, so products already in the requested state produce no messages.
	 */
	private void selectProducts(boolean checkAll) {
		for (Iterator ii = m_releases.iterator(); ii.hasNext(); ) {
			Release.GUIInfo releaseData = (Release.GUIInfo)ii.next();

			if (releaseData != null) {
				Product.GUIInfo[] products =
					releaseData.getProductInfos();
				if (products != null) {
					for (int jj = 0; jj < products.length; jj++) {
						if (products[jj].isSelected() !=
							checkAll) {
								products[jj].selectProduct_VCO(checkAll);

								CPMessageBroker.sendMessage( new IPWProductSelectMsg( checkAll, products[jj] ));
						}
					}
				}
			}
		}
		InstallGUI.repaintGUI();
	}

	/**
	 * Collapsing runs from the last row upward so indexes of rows not yet visited stay valid.
	 * Expanding runs downward and re-reads the row count, so newly revealed rows are expanded too.
	 */
	private void expandAllProducts(boolean action) {
		if (!action) {
			for (int ii = tree.getRowCount() - 1; ii >= 0; ii--) {
				tree.collapseRow(ii);
			}
		} else {
			for (int ii = 0; ii < tree.getRowCount(); ii++) {
				tree.expandRow(ii);
			}
		}
	}

	/**
	 * Outside post-reboot mode, requires a non-empty tree under the "Products" root, at least one
	 * checked product, a passing conflict check when enabled, and on Windows a warning for some
	 * platforms. It fills selectedReleaseInfoList on the way.
	 */
	public boolean isValidExitState() {
		// Skip the checks in post reboot mode.
		if ( InstallationSessionMgr.getInstance().isPostRebootMode()) {
			return true;
		}

		// Following tests are performed.
		// 1. Ensure that at least one product is selected from the tree
		// 2. Run the product conflict check if enabled
		// 3. Warn when a non-windows platform is selected on a PC

		// Get the root node to count how many release subnodes with products
		// are selected.
		if (tree.getRowCount() <= 0) {
			return false;
		}
		// Row 0 is a child of the root, so the root itself is not shown as a row and is reached
		// through its parent below.
		TreePath root = tree.getPathForRow(0);
		if (root == null) {
			StringBuffer errMsg = new StringBuffer(
				"Error reading tree path during product ")
				.append("selection.");
			Install.msgout(6, "IPW025",
				new StringBuffer("Error Reading Tree Path"),
				errMsg);
			return false;
		}
		// The parent's text must be "Products", the id buildTable gives the root; any other node
		// stops validation with an error message.
		IPWTreeNode r_node = (IPWTreeNode)((IPWTreeNode)root.getLastPathComponent())
			.getParent();
		if (ROOT_NODE_ID.compareTo(r_node.toString()) != 0) {
			StringBuffer errMsg = new StringBuffer(
				"Error reading root node during product ")
				.append("selection.");
			Install.msgout(6, "IPW026",
				new StringBuffer("Error Reading Root Node"),
				errMsg);
			return false;
		}

		// Check here to see if at least one product selected.
		// Save this list in a member variable.
		selectedReleaseInfoList = new ArrayList();
		// Fills the list with the checked entries under the root; getSelectedReleases returns this
		// same list after a successful check.
		r_node.getCheckedList(selectedReleaseInfoList, false);
		if (selectedReleaseInfoList.size() <= 0) {
			Install.msgout(6, "IPW027",
				new StringBuffer("Product Selection Required"),
				new StringBuffer("At least one product needs ")
					.append("to be selected to continue ")
					.append("with the installation."));
			return false;
		}

		// conflict check go/no go
		CPGetMSIOptionsMsg smsg = CPGetMSIOptionsMsg.getInstance();
		CPMessageBroker.sendMessage( smsg);
		// The conflict check runs only when the MSI options ask for it, and its failure blocks
		// leaving the screen.
		if ( smsg.getCheckConflicts()) {
			IPWCheckProductSelectionMsg msg =
				new IPWCheckProductSelectionMsg();
			CPMessageBroker.sendMessage( msg);

			if ( !msg.getSuccess()) {
				return false;
			}
		}

		// If we are installing on a pc and selected a non-windows platform,
		// issue a warning.
		if (Install.isWindowsOS()) {
			String selectedPlatform =
				(String)platformCombo.getSelectedItem();
			String selectedVCO = null ;
			if (listOfValidVCOs != null) {
				Iterator itr = listOfValidVCOs.iterator();
				while (itr.hasNext() && (selectedVCO == null) ) {
					OS os = (OS)itr.next();
					if ( selectedPlatform.compareToIgnoreCase(
						os.getOSName())==0 ) {
							selectedVCO = os.getVCO();
					}
				}
			}
			if (selectedVCO == null) {
				Install.msgout(6, "IPW024",
					new StringBuffer("Platform Error"),
					new StringBuffer("Error determining ")
						.append("platform selection.")
						.append("  Installation may ")
						.append("not be successful."));
			}
			// The warning appears only for a found VCO other than the three listed codes, and only
			// when not install-only or when Install.m_vco is null. A missing VCO gets its own
			// error message above, and neither message blocks leaving the screen.
			if (selectedVCO != null &&
				selectedVCO.compareToIgnoreCase("ixn") != 0 &&
				selectedVCO.compareToIgnoreCase("ixz") != 0 &&
				selectedVCO.compareToIgnoreCase("357") != 0 &&
				(!Install.isInstallOnly() ||
				Install.m_vco == null)) {
					Install.msgout(1, "IPW023",
						new StringBuffer("WARNING: ")
							.append("Platform ")
							.append("Incompatibility"),
						new StringBuffer("Attempting ")
							.append("to install a ")
							.append("Unix ")
							.append("installation ")
							.append("using a PC."),
						new JTextArea("Installation "
							+ "may not work "
							+ "if links or "
							+ "incompatible "
							+ "file names "
							+ "are used."));
			}
		}

		return true;
	}

	/**
	 * Null until isValidExitState reaches its checked-list step, and again after resetScreen.
	 */
	public ArrayList getSelectedReleases() {
		return selectedReleaseInfoList;
	}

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
	 * Batch-tool modes use a "Tools / Batch Tool" path, and normal mode returns the fixed locator
	 * built at class load.
	 */
	public String getLocator() {
		if (batchToolMode != BT_OFF) {
			return (new StringBuffer().append(InstallGUI.locatorSep)
				.append("Tools").append(InstallGUI.locatorSep)
				.append("Batch Tool").append(InstallGUI.locatorSep)
				.append(getScreenTitle())
				.toString());
		}

		return locatorString.intern();
	}

	/**
	 * Must arrive before setTable, because buildPlatformSelect and buildTable both read this info.
	 */
	public void setSourceRepoInfoMsgSent(IPWSetSourceRepoInfoMsg msg) {
		m_srcRepoGUIInfo = msg.getGUIInfo();
	}

	public void removeMsgListeners() {
		CPMessageBroker.removeMsgListener(
			IPWSetDiskSpaceAvailableMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
			IPWDiskSpaceRequiredMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
			IPWSetSourceRepoInfoMsg.getInstance(), this);
	}

	/**
	 * Releases the current tree, the kept old tree and the table wrapper, and nulls each so that
	 * the checks in buildTable and expandFirstRow see no previous state.
	 */
	private void freeTrees() {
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

	/**
	 * Detaches from the broker and frees the trees; the other widgets are cleared only by
	 * resetScreen.
	 */
	public void freeResources() {
		removeMsgListeners();
		freeTrees();
	}

	/**
	 * Returns the HTML source of the details shown last, or null when none has been shown.
	 */
	public String getText() {
		if (jep != null) {
			return( jep.getText());
		} else {
			return(null);
		}
	}

	/**
	 * Reads the plain text of the details document, without markup, and needs a details pane to
	 * exist. A bad range yields an error string rather than null.
	 */
	public String getTextFromHTML() {
		Document jepd = jep.getDocument();

		int len = jepd.getLength();
		String iStr = null;
		try {
			iStr = jepd.getText(0, len);
		} catch (BadLocationException ex) {
			ex.printStackTrace();
			iStr = new StringBuffer().append("Error getting text: ")
				.append(ex.getMessage()).toString();
		}

		return( iStr);
	}

	public FocusOOBETreeTable getTable() {
		return( treeTable);
	}

	/**
	 * Read-only HTML details pane that scrolls its enclosing detailsPane by key, draws a dark
	 * focus frame around detailsFocusPanel, and follows the "top" link back to the top anchor.
	 */
	public static class FocusJEditorPane extends JEditorPane
		implements FocusListener, HyperlinkListener
	{
		/**
		 * Captured on first focus; the focus border reuses the original's insets so the layout
		 * does not shift.
		 */
		private Border originalBorder, focusBorder;

		private final IPWProductSelectCA ca;

		public FocusJEditorPane(IPWProductSelectCA ca) {
			this.ca = ca;
			originalBorder = null;
			focusBorder = null;

			setFont(
				new Font(Install.currentFont, Font.BOLD, 12));

			addFocusListener( this);

			// add a HyperlinkListener to our JEditorPane
			addHyperlinkListener( this);
		}

		/**
		 * Handled keys are not passed to the default handling, so they move the view without
		 * moving the caret; page keys act on key release only, so one press scrolls once.
		 */
		protected void processKeyEvent(KeyEvent evt) {
			switch (evt.getKeyCode()) {
			case KeyEvent.VK_PAGE_UP:
				if (evt.getID() == KeyEvent.KEY_RELEASED) {
					Rectangle r =
						ca.detailsPane.getViewport()
							.getViewRect();
					Point p =
						ca.detailsPane.getViewport()
							.getViewPosition();

					// shorten by 1 line from regular scroll area
					p.y -= r.height - 20;
					// Moves up one view height less 20 pixels and stops at 0. For example a
					// 300-pixel view at 500 moves to 220.
					if (p.y < 0) {
						p.y = 0;
					}

					ca.detailsPane.getViewport()
						.setViewPosition(p);
					ca.detailsPane.revalidate();
				}
				break;

			case KeyEvent.VK_PAGE_DOWN:
				if (evt.getID() == KeyEvent.KEY_RELEASED) {
					Rectangle r =
						ca.detailsPane.getViewport()
							.getViewRect();
					Point p =
						ca.detailsPane.getViewport()
							.getViewPosition();

					// shorten by 1 line from regular scroll area
					p.y += r.height - 20;

					// some special test for the last page ...
					int height = getHeight() - 1;
					// If the next page would reach the bottom, the position snaps to the pane's
					// height less one and the viewport shows the last part. For example at 500
					// with a 300-pixel view, 780 plus 280 against height 1000 snaps to 999.
					if (p.y + r.height - 20 >= height) {
						p.y = height;
					}

					ca.detailsPane.getViewport()
						.setViewPosition(p);
					ca.detailsPane.revalidate();
				}
				break;

			case KeyEvent.VK_HOME:
				Point pHome =
					ca.detailsPane.getViewport()
						.getViewPosition();

				// set position to first line
				pHome.y = 0;

				ca.detailsPane.getViewport()
					.setViewPosition(pHome);
				ca.detailsPane.revalidate();
				break;

			case KeyEvent.VK_END:
				Point pEnd =
					ca.detailsPane.getViewport()
						.getViewPosition();

				// set position to last line
				pEnd.y = getHeight() - 1;

				ca.detailsPane.getViewport()
					.setViewPosition(pEnd);
				ca.detailsPane.revalidate();
				break;

			// Arrow keys step the scroll bar by its block increment rather than moving the caret a
			// line.
			case KeyEvent.VK_UP:
				ca.v_jsb.setValue(ca.v_jsb.getValue() -
					ca.v_jsb.getBlockIncrement());
				break;

			case KeyEvent.VK_DOWN:
				 ca.v_jsb.setValue(ca.v_jsb.getValue() +
					ca.v_jsb.getBlockIncrement());
				break;

			// Every key not handled above except TAB goes to the default handling, so the editor
			// never sees TAB.
			default: // TAB is not passed on
				if (evt.getKeyCode() != KeyEvent.VK_TAB) {
					super.processKeyEvent(evt);
				}
				break;
			}
		}

		public void focusGained(FocusEvent event) {
			// get and set a focus frame around the details panel

			if (originalBorder == null) {
				originalBorder = ca.detailsFocusPanel.getBorder();

				if (originalBorder != null) {
					// No focus frame is drawn when the panel had no border to copy the insets
					// from.
					focusBorder =
						new MatteBorder(
						originalBorder.getBorderInsets(
							ca.detailsFocusPanel),
							Color.darkGray);
				}
			}

			if (focusBorder != null) {
				ca.detailsFocusPanel.setBorder(focusBorder);
			}
		}

		/**
		 * Restores the border captured on first focus.
		 */
		public void focusLost(FocusEvent event) {
			if (originalBorder != null) {
				ca.detailsFocusPanel.setBorder(originalBorder);
			}
		}

		public void scrollToTag(String tag) {
			scrollToReference( tag);
		}

		// implementation of HyperlinkListener interface
		public void hyperlinkUpdate(HyperlinkEvent e) {
			// if the user clicked on the top link, go to the top anchor
			if (e.getEventType() ==
				HyperlinkEvent.EventType.ACTIVATED) {

				// Only an activated link whose description equals the top reference is handled;
				// other links are ignored.
				if (e.getDescription().compareTo(
					Product.TOPTAGREF) == 0) {
						scrollToTag( Product.TOPTAG);
				}
			}
		}
	}

	/**
	 * Tree table that forwards keys to its tree, keeps the selected row in view while paging,
	 * moves focus on TAB, and answers row queries for the table's renderers and for the QA
	 * selection helpers below.
	 */
	public static class FocusOOBETreeTable extends OOBETreeTable
		implements FocusListener
	{
		/**
		 * The same tree passed to the superclass; the row queries below read from it.
		 */
		private IPWTree focusTree = null;
		private Border originalBorder, focusBorder;

		private final IPWProductSelectCA ca;

		public FocusOOBETreeTable(IPWProductSelectCA ca,
					  IPWTree aTree, 
					  ActionListener buttonListener)
		{
			super(aTree, buttonListener);

			this.ca = ca;

			focusTree = null;
			originalBorder = null;
			focusBorder = null;

			focusTree = aTree;

			addFocusListener( this);
		}

		/**
		 * Each key first goes to the tree, which moves the selection; the cases below then adjust
		 * the scroll position to follow it.
		 */
		protected void processKeyEvent(KeyEvent evt) {
			if (focusTree != null) {
				focusTree.publicProcessKeyEvent(evt);
			}

			Rectangle r = null;
			Point p = null;

			switch (evt.getKeyCode()) {
			case KeyEvent.VK_PAGE_UP:
				// Moves up one view height less one row height, stops at 0, then snaps to the top
				// of the row found there and selects it. For example rows of 20 pixels, a
				// 200-pixel view at 500 give 320, which is row 16.
				if (evt.getID() == KeyEvent.KEY_RELEASED) {
					r = ca.treeTablePane.getViewport()
						.getViewRect();
					p = ca.treeTablePane.getViewport()
						.getViewPosition();
					p.y -= (r.height - getRowHeight());
					if (p.y < 0) {
						p.y = 0;
					}

					// rowAtPoint gives -1 where there is no row, and the first row is used then.
					int ix = rowAtPoint(p);
					if (ix < 0) {
						ix = 0;
					}
					Rectangle cr =
						getCellRect(ix, 0, true);
					p.y = cr.y;

					ca.treeTablePane.getViewport()
						.setViewPosition(p);

					focusTree.setSelectionInterval(ix, ix);
				}
				break;

			// Moves down one full view height and snaps to the top of the row found there.
			case KeyEvent.VK_PAGE_DOWN:
				if (evt.getID() == KeyEvent.KEY_RELEASED) {
					r = ca.treeTablePane.getViewport()
						.getViewRect();
					p = ca.treeTablePane.getViewport()
						.getViewPosition();
					p.y += r.height;

					int ix = rowAtPoint(p);
					// Below the last row rowAtPoint gives -1, so the last row is used.
					if (ix < 0) {
						ix = getRowCount() - 1;
					}
					Rectangle cr = getCellRect(ix, 0, true);
					p.y = cr.y;

					Rectangle fr =
						getCellRect(getRowCount() - 1,
							0, true);
					// The largest scroll position that still fills the view; at or past it the
					// target row is just scrolled into view instead of placed at the top, so the
					// view does not run past the end.
					int height = fr.y + fr.height - r.height;

					if (p.y >= height) {
						ca.treeTablePane.getViewport()
							.scrollRectToVisible(cr);
					} else {
						ca.treeTablePane.getViewport()
							.setViewPosition(p);
					}

					focusTree.setSelectionInterval(ix, ix);
				}
				break;

			case KeyEvent.VK_HOME:
				p = ca.treeTablePane.getViewport()
					.getViewPosition();
				p.y = 0;
				ca.treeTablePane.getViewport()
					.setViewPosition(p);
				break;

			case KeyEvent.VK_END:
				// last item must be fully showing in viewport
				Rectangle fr =
					getCellRect(getRowCount() - 1, 0, true);
				// scrollRectToVisible scrolls only as far as needed for the last row to show
				// completely.
				ca.treeTablePane.getViewport()
					.scrollRectToVisible(fr);
				break;

			case KeyEvent.VK_UP:
				fr =
					getCellRect(getSelectedRow(), 0, true);
				r = ca.treeTablePane.getViewport()
					.getViewRect();
				// After the tree has moved the selection up, the view scrolls up by one row height
				// only if the new row's top is above the view, and stops at 0.
				if (fr.y < r.y) {
					p = ca.treeTablePane.getViewport()
						.getViewPosition();
					p.y -= fr.height;

					if (p.y < 0) {
						p.y = 0;
					}
					ca.treeTablePane.getViewport()
						.setViewPosition(p);
				}
				break;

			case KeyEvent.VK_DOWN:
				fr =
					getCellRect(getSelectedRow(), 0, true);
				r = ca.treeTablePane.getViewport()
					.getViewRect();
				// Scrolls down one row height only when the selected row's bottom lies below the
				// view.
				if (fr.y + fr.height > r.y + r.height) {
					p = ca.treeTablePane.getViewport()
						.getViewPosition();

					p.y += fr.height;
					ca.treeTablePane.getViewport()
						.setViewPosition(p);
				}
				break;

			default:
				break; // do nothing
			}

			// TAB moves focus on key press only. Shift alone moves backward, and any other
			// modifier set moves forward; all other keys go on to the table's default handling.
			if (evt.getKeyCode() == KeyEvent.VK_TAB) {
				if (evt.getID() == KeyEvent.KEY_PRESSED) {
					if (evt.getModifiers() ==
						KeyEvent.SHIFT_MASK) {
						transferFocusBackward();
					} else {
						transferFocus();
					}
				}
			} else {
				super.processKeyEvent(evt);
			}
		}

		/**
		 * The dark frame copies the insets of the bevelled panel border from buildTable, captured
		 * on first focus.
		 */
		public void focusGained(FocusEvent event) {
			// get and set a focus frame around the tree panel
			if (originalBorder == null) {
				originalBorder =
					ca.productFocusPanel.getBorder();
				focusBorder = new MatteBorder(
					originalBorder.getBorderInsets(
						ca.productFocusPanel),
						Color.darkGray);
			}
			ca.productFocusPanel.setBorder(focusBorder);
		}

		public void focusLost(FocusEvent event) {
			ca.productFocusPanel.setBorder(originalBorder);
		}

		/**
		 * Throws instead of returning false when the tree, path or node is missing; otherwise a
		 * row is expandable if its node has children.
		 */
		public boolean isExpandable(int row) throws Exception {
			if (focusTree != null) {
				TreePath tp = focusTree.getPathForRow(row);
				if (tp == null) {
					throw new Exception("Error in " +
						"isExpandedable ... NULL " +
						"TreePath.");
				}
				TreeNode tn =
					(TreeNode)tp.getLastPathComponent();
				if (tn == null) {
					throw new Exception("Error in " +
						"isExpandedable ... NULL " +
						"TreeNode.");
				}
				return (tn.getChildCount() > 0);
			} else {
				throw new Exception("Error in isExpandedable " +
					"... NULL tree.");
			}
		}

		public boolean isExpanded(int row) throws Exception {
			if (focusTree != null) {
				return focusTree.isExpanded(row);
			} else {
				throw new Exception("Error in isExpanded ... " + 
					"NULL tree.");
			}
		}

		/**
		 * Only the x offset comes from the tree's row bounds; the y of 4 and the 12-by-12 size are
		 * fixed, and rows whose node is not a CheckTreeNode throw.
		 */
		public Rectangle getRowCheckBoxRect(int row) throws Exception {
			if (focusTree != null) {
				TreePath tp = focusTree.getPathForRow(row);
				if (tp == null) {
					throw new Exception("Error in " + 
					"getRowCheckBoxRect ... NULL" + 
					" TreePath.");
				}
				TreeNode tn = (TreeNode)tp.getLastPathComponent();
				if (tn == null) {
					throw new Exception("Error in " + 
					"getRowCheckBoxRect ... NULL " + 
					"TreeNode.");
				}
				if (tn instanceof CheckTreeNode) {
					Rectangle r = focusTree.getRowBounds(row);
					return new Rectangle(r.x, 4, 12, 12);
				} else {
					throw new Exception("Error in " + 
					"getRowCheckBoxRect ... TreeNode not " +
					"instance of CheckTreeNode.");
				}
			} else {
				throw new Exception("Error in " + 
					"getRowCheckBoxRect ... NULL Tree.");
			}
		}

		public void collapseAll() {
			focusTree.collapseAll();
		}

		public void collapseRow(int row) {
			focusTree.collapseRow(row);
		}

		public void expandRow(int row) {
			focusTree.expandRow(row);
		}

		/**
		 * The table must sit directly in a viewport. A row counts as visible when its top edge
		 * lies within the view, both ends inclusive, even if its lower part is cut off.
		 */
		public boolean isRowVisible(int row) {
			Rectangle r = focusTree.getRowBounds(row);
			JViewport aViewport = (JViewport)getParent();
			Rectangle viewport = aViewport.getViewRect();

			int top = viewport.y;
			int bottom = viewport.y + viewport.height;

			if ((r.y >= top) && (r.y <= bottom)) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Assumes the row's node is a CheckTreeNode and reports its checked state.
		 */
		public boolean isRowChecked(int row) {
			TreePath tp = focusTree.getPathForRow(row);
			CheckTreeNode ctn = (CheckTreeNode)
				tp.getLastPathComponent();
			return ctn.isSelected();
		}

		public void uncheckAll() {
			uncheckAll(false);
		}

		/**
		 * Clears the check on the parent of the first row, the model root built in buildTable, and
		 * can also clear the table's row selection.
		 */
		public void uncheckAll(boolean clearSelection) {
			TreePath tp = focusTree.getPathForRow(0);
			CheckTreeNode ctn = (CheckTreeNode)
				tp.getLastPathComponent();
			CheckTreeNode pn = (CheckTreeNode)ctn.getParent();
			pn.setSelected(false);
			if (clearSelection) {
				clearSelection();
			}
			repaint();
		}

		/**
		 * Expands everything, then matches row labels to prodName ignoring case. With num 0 every
		 * match is set to flag and the last one selected; with num n only the n-th match is
		 * changed and the method returns at once. For example labels "A", "B", "a" with num 2 and
		 * "a" change the third row.
		 */
		public boolean qaProdSel(boolean flag, int num, String prodName) {
			boolean found = false;
			int pos = 0;
			if (focusTree != null) {
				// expand all
				ca.expandAllProducts(true);

				if (num == 0) // select every matching row
				{
					int row_count = focusTree.getRowCount();

					for (int row = 0; row < row_count; row++)
					{
						TreePath tp = focusTree.getPathForRow(row);
						TreeNode tn = (TreeNode)tp.getLastPathComponent();
						if (tn instanceof IPWTreeNode) {
							JLabel nl = ((IPWTreeNode)tn).getLabel();

							if (nl != null) {

								String slab = nl.getText();

								if (slab.compareToIgnoreCase(prodName) == 0) {
									found = true;
									((IPWTreeNode)tn).setSelected(flag);
									focusTree.setSelectionPath(tp);
								}
							}
						}
					}
				} else {
					// pos counts matches only, not rows, so num refers to the n-th row with a
					// matching label.
					int row_count = focusTree.getRowCount();

					for (int row = 0; row < row_count; row++) {
						TreePath tp = focusTree.getPathForRow(row);
						TreeNode tn = (TreeNode)tp.getLastPathComponent();
						if (tn instanceof IPWTreeNode) {
							JLabel nl = ((IPWTreeNode)tn).getLabel();
							if (nl != null) {
								String slab = nl.getText();
								if (slab.compareToIgnoreCase(prodName) == 0) {
									pos += 1;
									if (num == pos) {
										((IPWTreeNode)tn).setSelected(flag);
										focusTree.setSelectionPath(tp);
										return true;
									}
								}
							}
						}
					}
				}
			}
			return found;
		}

		/**
		 * Sets the check state of one row given by a 1-based number, optionally after expanding
		 * all rows, and returns false when the number is out of range or the node is not an
		 * IPWTreeNode.
		 */
		public boolean qaProdRowSel(boolean flag, boolean expandAll, int row_num) {
			// Converts the 1-based row number to the tree's 0-based index; for example 1 refers to
			// row 0.
			row_num--;
			boolean found = false;
			if (focusTree != null) {

				// expand all
				if (expandAll) {
					ca.expandAllProducts(true);
				}

				int row_count = focusTree.getRowCount();

				// Range is checked after any expansion, so rows revealed by expanding count as
				// well.
				if (row_num < 0 || row_num >= row_count) {
					return found;
				}

				TreePath tp = focusTree.getPathForRow(row_num);
				TreeNode tn = (TreeNode)tp.getLastPathComponent();
				if (tn instanceof IPWTreeNode) {
					((IPWTreeNode)tn).setSelected(flag);
					focusTree.setSelectionPath(tp);
					found = true;
				}
			}
			return found;
		}
	}
}
