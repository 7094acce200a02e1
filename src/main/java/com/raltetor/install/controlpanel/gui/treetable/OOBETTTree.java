package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.gui.InstallGUI;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * OOBETTTree (Control Panel / Tree Table / Tree)
 */
public class OOBETTTree extends JTree implements TableCellRenderer {

    /***************************************
     * Instance Variables
     ***************************************/
	protected int visibleRow = 0;
	/**
	 * Set by the OOBETreeTable constructor; setBounds reads this table's height.
	 */
	protected OOBETreeTable table = null;

	/***************************************
	 * Constructor
	 ***************************************/
	public OOBETTTree(OOBETTAbstractTreeModel treeTableModel) {
		super(treeTableModel);

	}

    /***************************************
     * Public Methods
     ***************************************/
    public void setTable(OOBETreeTable table) {
       this.table = table; 
    }
    
	// / **********************************
	// / Overridden JTree Methods
	// / **********************************
    public void setBounds(int x, int y, int w, int h) {
    	// If the table has not been set yet, the NullPointerException is logged instead of thrown.
    	try {
    		// y is forced to 0 and the height to the whole table's height, so the tree is one tall
    		// component; paint then shifts it so each cell shows a single row.
    		super.setBounds(x, 0, w, this.table.getHeight());
    	} catch (NullPointerException npe) {
    		StringBuffer            description = new StringBuffer();
    		
    		description.append("Error setting table bounds.");
    		Install.msgout(6, "CP0028",
    				new StringBuffer("Table Bounds Error"),
    				description);
    	}

    }
    
	public void paint(Graphics g) {

		// Moves the tree up so that the row last given by the renderer lands at the top of the
		// cell; e.g. row 3 at height 20 shifts by -60.
		g.translate(0, -this.visibleRow * getRowHeight());
		super.paint(g);
	}

	// / **********************************
	// / TableCellRenderer Methods
	// / *********************************
	public java.awt.Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		// This renderer instance is shared by all cells, so visibleRow holds the row rendered
		// last; paint uses it.
		this.visibleRow = row;
		return this;
	}

	// Exposes processKeyEvent so callers can forward keyboard events to the tree.
	public void publicProcessKeyEvent(KeyEvent e) {
		processKeyEvent(e);
	}

	protected void processKeyEvent(KeyEvent ev) {

		// Right-arrow events of every kind stop here. Left and space act only on release, and
		// their other events fall through to JTree's default handling.
		if (ev.getKeyCode() == KeyEvent.VK_RIGHT) {
			if (ev.getID() == KeyEvent.KEY_RELEASED) {
				// Expand the node
				TreePath currentPath = this.getSelectionPath();
				// The cast requires every node in the model to be a DefaultMutableTreeNode.
				if (currentPath != null
						&& !((DefaultMutableTreeNode) currentPath
								.getLastPathComponent()).isLeaf()) {
					expandPath(currentPath);
					// Selecting the same path again keeps it highlighted after the rows below it
					// shift.
					setSelectionPath(currentPath);
					InstallGUI.repaintGUI();
				}
			}
		} else if (ev.getKeyCode() == KeyEvent.VK_LEFT
				&& ev.getID() == KeyEvent.KEY_RELEASED) {
			// Collapse the node
			TreePath currentPath = this.getSelectionPath();
			if (currentPath != null
					&& !((DefaultMutableTreeNode) currentPath
							.getLastPathComponent()).isLeaf()) {
				collapsePath(currentPath);
				setSelectionPath(currentPath);
				InstallGUI.repaintGUI();
			}
			// Selecting a Component
		} else if (ev.getKeyCode() == KeyEvent.VK_SPACE
				&& ev.getID() == KeyEvent.KEY_RELEASED) {
			// Toggle the check state of the current row
			TreePath currentPath = this.getSelectionPath();
			// The space toggle acts on the selection path.
			if (currentPath != null) {
				// The cast requires the node to be an IPWTreeNode.
				IPWTreeNode n = (IPWTreeNode) currentPath
						.getLastPathComponent();
				// nodeChanged below makes the tree redraw the row with its new check state.
				n.setSelected(!n.isSelected());
				((DefaultTreeModel) this.getModel()).nodeChanged(n);
				setSelectionPath(currentPath);
				InstallGUI.repaintGUI();
			}
		} else if (ev.getKeyCode() == KeyEvent.VK_TAB) {

		} else {
			// Tab events never get here, so JTree's default handling never sees them.
			super.processKeyEvent(ev);
		}
	}

	// / **********************************
	// / Utility Methods
	// / *********************************

	/**
	 * Returns true if the specifed row is visible.
	 * 
	 * @param r the row to test
	 */
	public boolean isRowVisible(int r) {

		Rectangle rowBounds = getRowBounds(r);
		// Requires the tree's parent to be a JViewport; any other parent throws
		// ClassCastException.
		Rectangle topRow = ((JViewport) getParent()).getViewRect();
		int top = topRow.y; // top of rectangle
		int bottom = topRow.y + topRow.height; // bottom of rectangle
		// Only the row's top edge is tested, so a row that starts inside the view counts as
		// visible, even when its top is exactly at the bottom edge.
		if (rowBounds.y < top || rowBounds.y > bottom) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the visible top row in the viewport. Equivalent
	 * to call getTopRow( 0, 0 ).
	 */
	public int getTopRow() {
		return getTopRow(0, 0);
	}

	/**
	 * Returns the row closest to the given x,y offset from the top-left of the viewport.
	 */
	public int getTopRow(int x, int y) {
		// Same JViewport parent requirement as isRowVisible.
		Rectangle topRow = ((JViewport) getParent()).getViewRect();
		return this.getClosestRowForLocation(topRow.x + x, topRow.y + y);
	}

	/**
	 * Collapse all trees in the widget.
	 */
	public void collapseAll() {
		// Collapsing a row shifts the rows below it, so one pass can miss rows; passes repeat
		// until the row count stops changing.
		boolean collapsed = true;
		int cRows = getRowCount();
		int nRows;
		while (collapsed) {
			// collapse all
			for (int iR = 0; iR < cRows; iR++) {
				if (isExpanded(iR))
					collapseRow(iR);
			}
			nRows = getRowCount();
			if (nRows != cRows) {
				cRows = nRows;
			} else {
				collapsed = false;
			}
		}

	}

	/**
	 * Clear all entries from the feature tree table.
	 */
	public void clearAll() {
		clearSelection();
	}

	public boolean isRowChecked(int iRow) {
		// Requires the row to exist and its node to be a CheckTreeNode.
		CheckTreeNode n = (CheckTreeNode) getPathForRow(iRow)
				.getLastPathComponent();
		return n.isSelected();
	}

	/**
	 * Uncheck All Nodes in the JTree. See the "clear" (clearAll) method to
	 * fully cleanup the selections.
	 */
	public void uncheckAll() {
		uncheckAll(false);
	}

	public void uncheckAll(boolean bClear) {
		// Only the parent of row 0's node is unchecked here; row 0 must exist and that parent must
		// be a CheckTreeNode.
		CheckTreeNode cr = (CheckTreeNode) getPathForRow(0)
				.getLastPathComponent();
		((CheckTreeNode) cr.getParent()).setSelected(false);

		if (bClear)
			clearSelection();

		repaint();
	}

	/**
	 * Returns a rectangle representing the "bounds" of a check box by the row
	 * passed into the method.
	 * 
	 * @param row
	 * @return rectangle of check box size at node path
	 * @throws Exception
	 */
	public Rectangle getRowCheckBoxRect(int row) throws Exception {
		TreePath tp = getPathForRow(row);

		if (tp == null)
			throw new Exception("Error in getRowCheckBoxRect ... NULL TreePath.");

		TreeNode n = (TreeNode) tp.getLastPathComponent();

		if (n == null)
			throw new Exception("Error in getRowCheckBoxRect ... NULL TreeNode.");

		if (n instanceof CheckTreeNode) {
			Rectangle nodeRect = getRowBounds(row);
			// A 12x12 box at the row's x and a fixed y of 4, so it is centred in the 20-pixel
			// rows; e.g. row x 18 gives (18, 4, 12, 12).
			Rectangle checkBoxRect = new Rectangle(nodeRect.x, 4, 12, 12);
			return checkBoxRect;
		} else
			throw new Exception(
					"Error in getRowCheckBoxRect ... TreeNode not instance of CheckTreeNode.");
	}

    /*****************************************************************
     * Static Inner Classes Used For Test
     ****************************************************************/
    protected static class UnitTest implements ActionListener {

        protected static void test_IPWFeatureTreeTable_keyboardNavigation() {

        }

        protected static void test_IPWFeatureTreeTable_bounds() {

        }

        protected static void test_IPWFeatureTreeTable_sizing() {

        }

        static public void main(String[] args) {

            test_IPWFeatureTreeTable_keyboardNavigation();
            
            test_IPWFeatureTreeTable_bounds();
            
            test_IPWFeatureTreeTable_sizing();

        }

        public void actionPerformed(ActionEvent ev) {

        }

    }
}
