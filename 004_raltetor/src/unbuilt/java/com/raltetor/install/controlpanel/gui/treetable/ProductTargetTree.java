/*
 * A Swing tree of check-box nodes, shown in single-selection mode with its root hidden. A click on
 * a node's check box or a Space key press flips the node's checked state with SOURCE_USER and
 * tells the model through nodeChanged. The static flag clickToggleEnabled carries state from
 * mousePressed to mouseClicked, so a click only toggles if its press landed on a row. Right and
 * Left arrows expand or collapse a selected non-leaf node, and Tab never reaches JTree's own key
 * handling. Helpers read the viewport's visible rows, expand or collapse every row, and uncheck
 * everything through the hidden root.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.InstallEngineState;
import com.raltetor.install.controlpanel.gui.InstallGUI;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ProductTargetTree extends JTree implements MouseListener {

	/**
	 * Static, so every tree instance shares it: mousePressed writes it and mouseClicked reads it.
	 */
	private static boolean clickToggleEnabled = false;
	private static final String[] resourceStrings;
	static {
		// Indexes 0 and 1 are a client property key and value set in the constructor; indexes 2 to
		// 4 are message keys for the errors in getRowCheckBoxRect.
		String[] strings0 = new String[5];
		strings0[0] = decode("");
		strings0[1] = decode("");
		strings0[2] = decode("");
		strings0[3] = decode("");
		strings0[4] = decode("");
		resourceStrings = strings0;
		clickToggleEnabled = true;
	}

	// XORs each character with a repeating five-character key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			char c;
			// The key character comes from the index modulo 5, so index 7 uses the same key
			// character as index 2.
			switch (index % 5) {
			case 0:
				c = '8';
				break;
			case 1:
				c = 'T';
				break;
			case 2:
				c = '\u001f';
				break;
			case 3:
				c = 'T';
				break;
			default:
				c = 'E';
				break;
			}
			chars[index] = (char) (chars[index] ^ c);
		}
		return new String(chars).intern();
	}

	/**
	 * Single selection means getSelectionPath names at most one node for the key handlers. With
	 * the root hidden, row 0 is a child of the root, which uncheckAll relies on.
	 */
	public ProductTargetTree(ProductTargetTreeModel model) {
		super(model);
		getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		putClientProperty(resourceStrings[0], resourceStrings[1]);
		setEditable(false);
		CheckTreeCellRenderer renderer = new CheckTreeCellRenderer();
		setCellRenderer(renderer);
		setRootVisible(false);
		setShowsRootHandles(true);
		addMouseListener(this);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int x1 = e.getX();
		int y = e.getY();

		// This is -1 when the point is off every row, which yields no path, so clicks on empty
		// space do nothing.
		int j = this.getRowForLocation(x1, y);

		TreePath path = getPathForRow(j);
		if (path != null) {
			if (clickToggleEnabled) {
				// The cast requires every node in the model to be a CheckTreeNode.
				CheckTreeNode newNode = (CheckTreeNode) path
						.getLastPathComponent();
				// Only a hit inside the check box, judged against this row's bounds, flips the
				// state; clicking the label still refreshes the node.
				boolean hit = newNode.checkBoxHit(x1, y,
						getRowBounds(j));
				if (hit)
					newNode.setSelected(!newNode.isSelected(),
							InstallEngineState.SOURCE_USER);

				((DefaultTreeModel) getModel()).nodeChanged(newNode);
				revalidate();
				repaint();
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// A press outside any row clears the flag, so the click that follows will not toggle.
		if (this.getRowForLocation(e.getX(), e.getY()) == -1) {
			clickToggleEnabled = false;
			if (!CheckTreeNode.loopGuard)
				return;
		}
		clickToggleEnabled = true;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {
		int keyCode = e.getKeyCode();
		boolean loopGuard = CheckTreeNode.loopGuard;

		if (keyCode == java.awt.event.KeyEvent.VK_RIGHT) {
			// Right-arrow events other than key presses return here and never reach the default
			// handling.
			if (KeyEvent.KEY_PRESSED != e.getID()) {
				return;
			}
			TreePath path = getSelectionPath();
			if (path != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				if (!node.isLeaf()) {
					expandPath(path);
					// The path is selected again after expanding so the focus stays on the same
					// node.
					setSelectionPath(path);

					InstallGUI.repaintGUI();
				}
			}
			if (!loopGuard)
				return;
		}

		if (keyCode == java.awt.event.KeyEvent.VK_LEFT
				&& KeyEvent.KEY_PRESSED == e.getID()) {
			TreePath path = getSelectionPath();
			if (path != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				if (!node.isLeaf()) {
					collapsePath(path);
					setSelectionPath(path);

					InstallGUI.repaintGUI();
				}
			}
			if (!loopGuard)
				return;
		}

		// Space flips the checked state of the selected node with the same source as a mouse
		// click.
		if (keyCode == java.awt.event.KeyEvent.VK_SPACE
				&& KeyEvent.KEY_PRESSED == e.getID()) {
			TreePath path = getSelectionPath();
			if (path != null) {
				Object obj = path.getLastPathComponent();
				CheckTreeNode node = (CheckTreeNode) obj;
				node.setSelected(!node.isSelected(),
						InstallEngineState.SOURCE_USER);
				((DefaultTreeModel) getModel()).nodeChanged(node);
				setSelectionPath(path);

				InstallGUI.repaintGUI();
			}
			if (!loopGuard)
				return;
		}

		if (keyCode != java.awt.event.KeyEvent.VK_TAB)
			super.processKeyEvent(e);
	}

	/**
	 * The parent must be a JViewport. Only the row's top edge is tested: with a view at y 100 and
	 * height 200, rows whose top lies between 100 and 300 count as visible.
	 */
	public boolean isRowVisible(int row) {
		Rectangle bounds = getRowBounds(row);
		JViewport viewPort = (JViewport) getParent();
		Rectangle vr = viewPort.getViewRect();
		int top = vr.y;
		int bottom = top + vr.height;
		return bounds.y >= top && bounds.y <= bottom;
	}

	public int getTopRow() {
		return getTopRow(0, 0);
	}

	/**
	 * The offsets are measured from the top-left corner of the visible area, and the nearest row
	 * is returned.
	 */
	public int getTopRow(int x, int y) {
		Rectangle vr = ((JViewport) getParent()).getViewRect();
		return getClosestRowForLocation(vr.x + x, vr.y + y);
	}

	/**
	 * Collapsing removes rows, so passes repeat until one pass leaves the row count unchanged.
	 */
	public void collapseAll() {
		boolean loopGuard = CheckTreeNode.loopGuard;
		int rowCount = getRowCount();
		int changed = 1;
		// repeat until collapsing no longer changes the row count
		while (changed != 0) {
			int row = 0;
			while (row < rowCount) {
				if (isExpanded(row))
					collapseRow(row);
				row++;
				if (loopGuard)
					break;
			}
			int previous = rowCount;
			rowCount = getRowCount();
			if (previous == rowCount)
				changed = 0;
			if (loopGuard)
				break;
		}
	}

	/**
	 * Each pass is bounded by the row count from before it. For example, 3 rows where row 0 opens
	 * to add 2 give 5 rows, and those new rows are covered by the next pass.
	 */
	public void expandAll() {
		boolean loopGuard = CheckTreeNode.loopGuard;
		int rowCount = getRowCount();
		int changed = 1;
		// repeat until expanding no longer changes the row count
		while (changed != 0) {
			int row = 0;
			while (row < rowCount) {
				if (!isExpanded(row)) {
					expandRow(row);
				}
				row++;
				if (loopGuard)
					break;
			}
			int previous = rowCount;
			rowCount = getRowCount();
			if (previous == rowCount) {
				changed = 0;
			}
			if (loopGuard)
				break;
		}
	}

	public void clearAll() {
		clearSelection();
	}

	/**
	 * The row must exist and hold a CheckTreeNode.
	 */
	public boolean isRowChecked(int row) {
		TreePath path = getPathForRow(row);

		Object obj = path.getLastPathComponent();
		CheckTreeNode node = (CheckTreeNode) obj;
		return node.isSelected();
	}

	public void uncheckAll() {
		uncheckAll(false);
	}

	/**
	 * Row 0 must exist. Its parent is the hidden root, which is unchecked with the
	 * SOURCE_UNCHECK_ALL source.
	 */
	public void uncheckAll(boolean clearSelection) {
		TreePath path = getPathForRow(0);

		Object obj = path.getLastPathComponent();
		CheckTreeNode node = (CheckTreeNode) obj;
		CheckTreeNode root = (CheckTreeNode) node.getParent();
		root.setSelected(false, InstallEngineState.SOURCE_UNCHECK_ALL);

		if (clearSelection)
			clearSelection();

		repaint();
	}

	/**
	 * Throws with a localized message when there is no path, no node, or a node that is not a
	 * CheckTreeNode. Otherwise it returns a 12 by 12 box at the row's x and a fixed y of 4.
	 */
	public Rectangle getRowCheckBoxRect(int row) throws Exception {
		TreePath path = getPathForRow(row);
		if (path == null) {
			String errorMessage = Messages
					.getMessage(resourceStrings[2]);
			throw new Exception(errorMessage);
		}

		TreeNode node = (TreeNode) path.getLastPathComponent();
		if (node == null) {
			String s = Messages
					.getMessage(resourceStrings[3]);
			throw new Exception(s);
		}

		if (node instanceof CheckTreeNode) {
			Rectangle bounds = getRowBounds(row);
			return new Rectangle(bounds.x, 4, 12, 12);
		}

		String s = Messages
				.getMessage(resourceStrings[4]);
		throw new Exception(s);
	}

}
