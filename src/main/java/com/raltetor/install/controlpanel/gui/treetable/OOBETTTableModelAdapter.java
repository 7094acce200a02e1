/*
 * Presents an OOBETTTree and its OOBETTAbstractTreeModel to a JTable as a table model. The row
 * count comes from the tree's currently visible rows. Column names, classes, values and
 * editability come from the tree model. Because expanding or collapsing a node changes how many
 * rows the tree shows, every expansion or collapse fires a full table data change.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;

/**
 * This is a wrapper class takes the TableModel and invokes the AbstractTableModel 
 * methods on it.
 */
public class OOBETTTableModelAdapter extends AbstractTableModel {

	private OOBETTTree tree = null;
	private OOBETTAbstractTreeModel treeModel = null;
	
	public OOBETTTableModelAdapter(OOBETTTree tree) {
        this.tree = tree;
        // The cast needs the tree to have been built with an OOBETTAbstractTreeModel; any other
        // model type throws ClassCastException here.
        this.treeModel = (OOBETTAbstractTreeModel) tree.getModel();

        // Without this listener the table would keep its old row count after a node opens or
        // closes, and rows would no longer match what the tree draws.
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) {
                fireTableDataChanged();
            }
            public void treeCollapsed(TreeExpansionEvent event) {
                fireTableDataChanged();
            }
        });
        
	}

    public int getRowCount() {
        return tree.getRowCount();
    }
    
    public Class getColumnClass(int column) { 
    	return treeModel.getColumnClass(column);
    }

    public String getColumnName(int column) {
    	return treeModel.getColumnName(column);
    }
    
    public int getColumnCount() { 
    	return treeModel.getColumnCount();
    }

    public Object getValueAt(int row, int column) {
        // The tree is handed to the model together with the row index, because the table only
        // knows row numbers and not tree nodes.
        return this.treeModel.getValueAt(this.tree, row, column);
    }
    
    public boolean isCellEditable(int row, int column) {
        return this.treeModel.isCellEditable(column);
    }        
}
