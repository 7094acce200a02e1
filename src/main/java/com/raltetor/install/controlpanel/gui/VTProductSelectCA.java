package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTree;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.tree.TreePath;

/**
* Content area for choosing the installed products to verify.
*/

public class VTProductSelectCA extends ContentArea
{

	/**
	* 	Constant Messages
	*/

	public static String screenTitle = "Product Selection";
	private static String locatorString =
	InstallGUI.locatorSep +
	ToolsContentArea.screenTitle +
	InstallGUI.locatorSep +
	ToolsContentArea.vtName +
	InstallGUI.locatorSep +
	screenTitle;
	private static String ROOT_NODE_ID = "Verify Products";

	private FocusProductTargetTree tree = null;
	private JPanel mainPanel = null;
	private JScrollPane treeScrollPane = null;
	private ArrayList selectedProductsList = null;
	private Vector sortList = null;
	private JComboBox sortCombo = null;
	private static final String TARGET_SORT_STRING = new String("Sort by Target");
	private static final String PRODUCT_SORT_STRING = new String("Sort by Product");
	private ProductTargetTreeModel treeModel = null;
	private int m_sortedBy;
	private JPanel focusPanel = null;

	public VTProductSelectCA()
	{
		super
		(
			screenTitle,
			new String("Select the installed products to verify."),
			new ButtonNavArea.Configuration(15, 6, 7, ButtonNavArea.BTN3)
		);

		setLayout(new BorderLayout());
		// Make a panel with a Center->JScrollPane, NORTH->button panel
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setOpaque(false);
		mainPanel.setBorder(new EmptyBorder(10, 20, 10, 20));

		sortList = new Vector();

		sortList.add(TARGET_SORT_STRING);
		sortList.add(PRODUCT_SORT_STRING);
		sortCombo = new JComboBox(sortList);
		sortCombo.setFont(new Font(Install.currentFont, Font.PLAIN, sortCombo.getFont().getSize()));
		sortCombo.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					comboBoxSelected();
				}
			}
		);

		sortCombo.setBackground(Color.white);

		JPanel tempPanel = new JPanel(new BorderLayout());
		tempPanel.setOpaque(false);
		tempPanel.add(sortCombo, BorderLayout.WEST);
		mainPanel.add(tempPanel, BorderLayout.NORTH);

		ProductTargetTreeNode topLevel = new ProductTargetTreeNode(ROOT_NODE_ID);


		// 1 = sorted by target
		m_sortedBy = 1;

		treeModel = new ProductTargetTreeModel(topLevel);
		treeModel.buildModel(topLevel, m_sortedBy);
		tree = new FocusProductTargetTree(this, treeModel);
		treeScrollPane = new JScrollPane(tree);
		treeScrollPane.getHorizontalScrollBar().setName(new String("Tree Horizontal Scrollbar"));
		treeScrollPane.getVerticalScrollBar().setName(new String("Tree Vertical Scrollbar"));

		focusPanel = new JPanel(new BorderLayout());
		focusPanel.setBorder(new BevelBorder(
		BevelBorder.LOWERED,
		Color.gray,
		Color.gray));

		focusPanel.setBackground(tree.getBackground());

		// use the focusPanel on the mainPanel instead of treeScrollPane directly
		focusPanel.add(treeScrollPane,BorderLayout.CENTER);
		mainPanel.add(focusPanel,BorderLayout.CENTER);

		CPPushButton selectAllList = new CPPushButton("selectAllNav", new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
    			selectAllButtonClicked();
			}
		});

		selectAllList.setMargin(new Insets(-2, -2, -2, -2));
		selectAllList.setToolTipText("Click here to select all products.");
		selectAllList.setMnemonic('A');

		JPanel panelSouth = new JPanel(new BorderLayout());
		panelSouth.setOpaque(false);
		panelSouth.add(selectAllList, BorderLayout.WEST);
		mainPanel.add(panelSouth, BorderLayout.SOUTH);

		// Only the first row is expanded, so the targets or products at the top level show when
		// the screen opens.
		if (tree.getRowCount() > 0)
		{
			TreePath selectPath = tree.getPathForRow(0);
			tree.expandPath(selectPath);
		}

		add(mainPanel, BorderLayout.CENTER);
	}

	//------------------------------------------------------------------
	// Action callback to be executed when some item is selected in the
	// combo box.  This helps to sort the tree by hierarchy, so we have to
	// make sure that we build the tree with that option after reading the
	// combo box selection
	//------------------------------------------------------------------
	final void comboBoxSelected()
	{
		ProductTargetTreeNode topLevel = new ProductTargetTreeNode(ROOT_NODE_ID);
		// 1 = sorted by target, 2 = sorted by product
		if( ((Comparable) TARGET_SORT_STRING).compareTo(sortCombo.getSelectedItem())  == 0)
			m_sortedBy = 1;
		else
			m_sortedBy = 2;

		// A new empty root is put in place and reloaded before the build, so rows from the old
		// ordering are gone first.
		treeModel.setRoot(topLevel);
		treeModel.reload();
		treeModel.buildModel(topLevel, m_sortedBy);
		// The tree and scroll pane are replaced, not reused; the earlier tree still has its focus
		// listener but is no longer shown.
		tree = new FocusProductTargetTree(this, treeModel);
		treeScrollPane = new JScrollPane(tree);
		treeScrollPane.getHorizontalScrollBar().setName(new String("Tree Horizontal Scrollbar"));
		treeScrollPane.getVerticalScrollBar().setName(new String("Tree Vertical Scrollbar"));

		focusPanel.removeAll();
		focusPanel.add(treeScrollPane, BorderLayout.CENTER);


		if (tree.getRowCount() > 0)
		{
			TreePath selectPath = tree.getPathForRow(0);
			tree.expandPath(selectPath);
		}

		InstallGUI.repaintGUI();
	}

	//------------------------------------------------------------------
	// Helper method to return the root node object
	//------------------------------------------------------------------
	private ProductTargetTreeNode getTreeRoot()
	{
		// With no rows there is no root; callers take null to mean the tree is empty.
		if (tree.getRowCount() <= 0)
		{
			// Nothing to do all the tree is empty;
			return null;
		}

		//Take the root node from the first row path and work our way up;
		TreePath rPath = tree.getPathForRow(0);
		if (rPath == null)
		{
			StringBuffer messageText = new StringBuffer("Error reading tree path during product selection for verification.");
      		Install.msgout(6, "VPW000", new StringBuffer("Error Reading Tree"), messageText);
			return null;
		}

		// Row 0 is the first child because the root row is not shown; its parent must carry the
		// root label, otherwise an error is reported and null is returned.
		ProductTargetTreeNode parent = (ProductTargetTreeNode)((ProductTargetTreeNode)rPath.getLastPathComponent()).getParent();
		if (ROOT_NODE_ID.compareTo(parent.toString()) != 0)
		{
			StringBuffer messageText = new StringBuffer("Error reading root node during product selection for verification.");
      		Install.msgout(6, "VPW001", new StringBuffer("Error Reading Tree Root"), messageText);
			return null;
		}

		return parent;
	}

	//------------------------------------------------------------------
	// Action callback to be executed when user wishes to select all
	// products listed in the tree.
	//------------------------------------------------------------------
	final void selectAllButtonClicked()
	{
		ProductTargetTreeNode parent = getTreeRoot();
		if(parent != null)
		{
			parent.setSelected(true);
			tree.repaint();
		}
	}
	//------------------------------------------------------------------
	// Selects every top level target node whose label matches the path
	// of the given file.
	//------------------------------------------------------------------
	public boolean selectTarget(File pickedTarget)
	{
		boolean selectFoundTarget = false;
		ProductTargetTreeNode parent = getTreeRoot();

		if(parent != null)
		{
			ProductTargetTreeNode child = null;
			Enumeration children = parent.children();
			while(children.hasMoreElements())
			{
				child = (ProductTargetTreeNode)children.nextElement();

				//data nodes at this level mean the tree is sorted by product
				if(child.getUserObject() instanceof ProductTargetTreeModel.ProductTargetDataNode)
					continue;

				if(((ProductTargetTreeModel.ProductTargetLabelNode)child.getUserObject()).toString().equals(pickedTarget.getPath()))
				{
					child.setSelected(true);
					selectFoundTarget = true;
				}
			}
		}

		return selectFoundTarget;
	}

	//------------------------------------------------------------------
	// Selects the product nodes that belong to the given releases. Label
	// nodes that do not match the path of the given file are skipped.
	//------------------------------------------------------------------
	public boolean selectProducts(File defaultTarget, ArrayList selectedReleaseList)
	{
		boolean selectFoundTarget = false;
		ProductTargetTreeNode parent = getTreeRoot();

		if(parent != null)
		{
			ProductTargetTreeNode child = null;
			Enumeration children = parent.children();
			while(children.hasMoreElements())
			{
				child = (ProductTargetTreeNode)children.nextElement();

				//skip the target label nodes of other targets
				if(child.getUserObject() instanceof ProductTargetTreeModel.ProductTargetLabelNode
						&& !((ProductTargetTreeModel.ProductTargetLabelNode)child.getUserObject()).toString().equals(defaultTarget.getPath()))
					continue;

				Enumeration children2 = child.children();
				while(children2.hasMoreElements())
				{
					ProductTargetTreeNode child2 = (ProductTargetTreeNode)children2.nextElement();
					if(child2.getUserObject() instanceof ProductTargetTreeModel.ProductTargetDataNode)
					{

						ProductTargetTreeModel.ProductTargetDataNode temp =
						(ProductTargetTreeModel.ProductTargetDataNode)child2.getUserObject();
						int srsize = selectedReleaseList.size();
						for(int i = 0; i < srsize; i++)
						{
							ArrayList productsOfRelease
							= ((InstallationSessionMgr.SelectedRelease)selectedReleaseList.get(i)).getProducts();
							int prsize = productsOfRelease.size();
							for(int j = 0; j < prsize; j++)
							{
								// A product node is selected when its traits equal any product of
								// any selected release; matching the same product again does no
								// harm.
								if(((Product.ProductTraits)productsOfRelease.get(j)).equals(temp.getProduct().getProductTraits()))
								{
									child2.setSelected(true);
									selectFoundTarget = true;
								}
							}
						}
					}
				}
			}
		}

		return selectFoundTarget;
	}

	//------------------------------------------------------------------
	// Checks the tree selection and collects the checked products;
	// reports an error when there is nothing selected.
	//------------------------------------------------------------------
	public boolean isValidExitState()
	{
		ProductTargetTreeNode parent = getTreeRoot();

		if(parent == null)
		{
			StringBuffer messageText = new StringBuffer("There does not appear to be any items to select.");
			JTextArea area = new JTextArea("Using the Set Target List tool, add the target of the tree from where you want to verify products.");
      		Install.msgout(6, "VPW002", new StringBuffer("Product Selection Required"), messageText, area);
			return false;
		}
		else
		{
			// The list is rebuilt on every check, and getSelectedProducts returns null until this
			// has run once.
			selectedProductsList = new ArrayList();
			parent.getCheckedList(selectedProductsList, false);
			if(selectedProductsList.size() <= 0)
			{
				StringBuffer messageText = new StringBuffer("At least one product needs to be selected to continue with the product verification.");
				Install.msgout(6, "VPW003", new StringBuffer("Product Selection Required"), messageText);
				return false;
			}
			else
			{
				return true;
			}
		}

	}

	//------------------------------------------------------------------
	// Returns the products collected by isValidExitState().
	//------------------------------------------------------------------
	public ArrayList getSelectedProducts()
	{
		return selectedProductsList;
	}

	//------------------------------------------------------------------
	// Returns how the product tree is sorted: 1 by target, 2 by product.
	//------------------------------------------------------------------
	public int getSortedBy()
	{
		return m_sortedBy;
	}

	public String getScreenTitle()
	{
		return screenTitle;
	}

	public String getLocator()
	{
		return locatorString.intern();
	}

	public void freeResources()
	{
		tree = null;
		sortList.clear();
		sortList = null;
		// The list is still null if isValidExitState was never called.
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



  /**
   * INNER CLASS *
   *
   * Product tree that highlights the border of the surrounding panel
   * while it has the focus and ignores the TAB key.
   */
	public static class FocusProductTargetTree extends ProductTargetTree implements FocusListener
	{
		private javax.swing.border.Border originalBorder;
		private javax.swing.border.Border focusBorder;
		final private VTProductSelectCA owner;

		public FocusProductTargetTree(VTProductSelectCA v, ProductTargetTreeModel m)
		{
			super(m);
			owner = v;
			originalBorder = null;
			focusBorder =  null;
			addFocusListener(this);
		}

		protected void processKeyEvent(KeyEvent ke)
		{

			// TAB key events are not passed on to the tree.
			int keyCode = ke.getKeyCode();
			// TAB is kept away from the tree so it does not work inside it; it still leaves for
			// focus traversal.
			if(keyCode != KeyEvent.VK_TAB)
			{
				super.processKeyEvent(ke);
			}
		}

		public void focusGained(FocusEvent e)
		{
			// The matte border is made only once, from the insets of the bevel border, so the
			// panel keeps its size when focus moves.
			if (originalBorder == null)
			{
			    originalBorder = owner.focusPanel.getBorder();
			    // initialize once
			    focusBorder = (javax.swing.border.Border) new MatteBorder(
			       originalBorder.getBorderInsets(owner.focusPanel), Color.darkGray);
			}
			owner.focusPanel.setBorder(focusBorder);
		}

		public void focusLost(FocusEvent e)
		{
			owner.focusPanel.setBorder(originalBorder);
		}
	}

	static Class class$(String x) {
      try { return Class.forName(x); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

}
