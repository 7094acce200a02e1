package com.raltetor.install.controlpanel.gui.treetable;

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

/**
* This class is the implementation of the JTree that is used
* to display the target locations and the products within them,
* each node carrying a check box.
*/
public class ProductTargetTree extends JTree implements MouseListener 
{
	/**
	 * Builds a single-selection, non-editable tree whose hidden root lets each target or product
	 * appear as a top-level row with its own expand handle.
	 */
	public ProductTargetTree(ProductTargetTreeModel newModel) 
	{
		super(newModel);
		
		// Only one node may be selected at a time.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	
		// Show connecting lines in the tree.
		putClientProperty("JTree.lineStyle", "Angled");
		
		// Editing is turned off.
		setEditable(false);
	
		setCellRenderer(new CheckTreeCellRenderer());
	
		// Do not make the root visible.
		setRootVisible(false);
		// With the root hidden, root handles are the only way to expand the top-level rows.
		setShowsRootHandles(true);
		
		// Check box clicks are handled in mouseClicked().
		addMouseListener(this);
	}

	/////////////////////////////////////////////////
	//
    // on checkbox selection ...
    //
    public void mouseClicked(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();
        // Clicks below the last row give -1, which makes getPathForRow return null, so the click
        // is ignored.
        int row = getRowForLocation(x, y);
        TreePath  currentPath = getPathForRow(row);
        if (currentPath != null) {
                CheckTreeNode node = (CheckTreeNode)currentPath.getLastPathComponent();
                
                // Only a click inside the node's check box toggles it; a click elsewhere on the
                // row still refreshes the node.
                if (node.checkBoxHit(x,y,getRowBounds(row)))
                        node.setSelected(!node.isSelected());
                
                ((DefaultTreeModel)getModel()).nodeChanged(node);
                
                // the first row needs a revalidate
                if (row == 0) {
            		// Row 0 is the first visible row and needs a full revalidate and repaint, not
            		// just the node refresh.
            		this.revalidate();
            		this.repaint();
                }
        }
    }
    
    public void mousePressed(MouseEvent e) { }
    public void mouseReleased(MouseEvent e) { }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
    
    
	/////////////////////////////////////////////////
	//
	/**
	 * process the key event, especially the left and right cursor keys
	 * 
	 * @param e KeyEvent
	 */
    
	protected void processKeyEvent(KeyEvent e) 
	{                
	    // Arrow and space keys act only on key release, so a held key does not repeat the action.
	    if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
	        if (e.getID() == KeyEvent.KEY_RELEASED) {
	            TreePath path = getSelectionPath();        
	            if (path != null) {
	                // Leaves cannot expand or collapse, so right and left arrows do nothing on
	                // them.
	                if (!((DefaultMutableTreeNode)path.getLastPathComponent()).isLeaf())   
	                {
	                    expandPath(path);	                    
	                    // Reselects the path so the selection stays on the node after expanding or
	                    // collapsing.
	                    setSelectionPath(path);
						InstallGUI.repaintGUI();
	                }
	            }
	        }   
	    } else if (e.getKeyCode() == KeyEvent.VK_LEFT && e.getID() == KeyEvent.KEY_RELEASED) {
	            TreePath path = getSelectionPath();        
	            if (path != null) {
	                if (!((DefaultMutableTreeNode)path.getLastPathComponent()).isLeaf())   
	                {
	                    collapsePath(path);
	                    setSelectionPath(path);
						InstallGUI.repaintGUI();
	                }
	            }
	    } else if (e.getKeyCode() == KeyEvent.VK_SPACE && e.getID() == KeyEvent.KEY_RELEASED) {
	            TreePath path = getSelectionPath();        
	            if (path != null) {
					// Space toggles the check box of the selected node, which must be a
					// CheckTreeNode.
					CheckTreeNode selectedNode = (CheckTreeNode)path.getLastPathComponent();
					selectedNode.setSelected(!selectedNode.isSelected());

					// Invoke nodeChanged so that the model notifies listeners
					DefaultTreeModel model = (DefaultTreeModel)getModel();
					// Without nodeChanged the renderer keeps drawing the old check state.
					model.nodeChanged(selectedNode);

					setSelectionPath(path);
					InstallGUI.repaintGUI();
	            }
		} else if (e.getKeyCode() == KeyEvent.VK_TAB) {
				// Tab is swallowed here and never reaches the default tree handling.
				;	// Ignore the tab key
		} else {
	        // All other keys keep the standard JTree navigation.
	        super.processKeyEvent(e);
	    }
	}
	
	/////////////////////////////////////////////////
	//
	/**
	 * determine if the node for this row is visible or not-
	 * if its above or below the currently viewable portion of the scroll box
	 * this is only necessary for vertical scrolling the
	 * horizontal scrolling is handled by the headers
	 * 
	 * note: this only works with individual rows,
	 *       and not subtrees
	 * 
	 * @return boolean (true if visible)
	 */
    
	public boolean isRowVisible(int row)
	{
		boolean isVisible = false;
		
        // Assumes the tree sits directly inside a JViewport; any other parent makes this cast
        // fail.
        JViewport vp = (JViewport)this.getParent();
        
        // get the y locations for the viewable area of the scrollPane 
        // note: that the y origin is at the top of the screen and
        // increases from the top down
        Rectangle r = vp.getViewRect();
        int top = r.y;
        // A row counts as visible when its top edge lies in [top, bottom], so a row starting
        // exactly at the bottom edge counts as visible.
        int bottom = r.y + r.height;
        
        //get the node
        Rectangle rowRect = this.getRowBounds(row);
        
        // if the nodes y is above the top of the viewable 
        // area or below the bottom then dont show it
        //
        if((rowRect.y >= top)
        && (rowRect.y <= bottom) ) {
            isVisible = true;
        }
		        
		return(isVisible);
	}
	
	
	/////////////////////////////////////////////////
	//
	/**
	 * return the topmost row that falls within the current 
	 * scroll window
	 * 
	 * @return int (index of the row)
	 */
    
	public int getTopRow() {
	    return( this.getTopRow(0,0) );
	}
	
	/**
	 * The offsets move the probe point away from the viewport's top-left corner, for example past
	 * a header.
	 */
	public int getTopRow(int myOffSetX, int myOffSetY) {
        JViewport vp = (JViewport)this.getParent();
        
	    // get the top of the viewable area of the scroll pane
	    Rectangle r = vp.getViewRect();        
	    
	    // convert that to a row number
	    return(this.getClosestRowForLocation( r.x + myOffSetX, 
	                							  r.y + myOffSetY) );
	}
	
	
	/////////////////////////////////////////////////
	//
	/**
	 * collapse all nodes in the tree
	 */
    
	public void collapseAll()
	{
		boolean again = true;
		int numRows;
		int newNumRows;
	    
		// get the lastCount
		numRows = this.getRowCount();
		// Collapsing a row changes the row indexes after it, so the pass repeats until the row
		// count stops changing.
		while( again )
		{
			for(int i=0; i<numRows; i++) {
				if(this.isExpanded(i)) {
		            this.collapseRow(i);		                
		        }
			}
			newNumRows = this.getRowCount();
			
			if(numRows == newNumRows) {
				again = false;
			} else {
				numRows = newNumRows;
			}
		} 				
	}
    
    public void clearAll() {
        clearSelection();
	}
	
	public boolean isRowChecked(int nRow) {
		TreePath currentPath = getPathForRow(nRow);
		// Throws NullPointerException when nRow is out of range, because there is no path for that
		// row.
		CheckTreeNode node = (CheckTreeNode) currentPath.getLastPathComponent();
		boolean selected = node.isSelected();
		return selected;
	}
	
	public void uncheckAll() {
		uncheckAll(false);
	}
	
	public void uncheckAll(boolean clearselected) {
		// Reaches the hidden root through the parent of row 0; fails when the tree has no rows.
		TreePath currentPath = getPathForRow(0);
		CheckTreeNode node = (CheckTreeNode) currentPath.getLastPathComponent();
		CheckTreeNode root = (CheckTreeNode) node.getParent();
		// Unchecking the root also unchecks every descendant through setSelected.
		root.setSelected(false);
		if (clearselected) {
			clearSelection();
		}
		repaint();
	}
	
	public Rectangle getRowCheckBoxRect(int nRow) throws Exception {
		TreePath treepath = getPathForRow(nRow);
		if (treepath == null) {
			throw new Exception("Error in getRowCheckBoxRect ... NULL TreePath.");
		}
		
		TreeNode treenode = (TreeNode) treepath.getLastPathComponent();
		if (treenode == null) {
			throw new Exception("Error in getRowCheckBoxRect ... NULL TreeNode.");
		} else if (treenode instanceof CheckTreeNode) {
			Rectangle rect = getRowBounds(nRow);
			// The check box is taken as a 12x12 square 4 pixels from the top, measured from the
			// left edge of the row.
			return (new Rectangle(rect.x, 4, 12, 12));			
		} else {
			throw new Exception("Error in getRowCheckBoxRect ... TreeNode not instance of CheckTreeNode.");
		}
	}
}
