package com.raltetor.install.controlpanel.gui.treetable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * An abstract tree model that provides a substitution for
 * TreeTableModel.  Its abstract methods are the same as
 * the TTM methods.  It also declares the isCellEditable method.
 */
public abstract class OOBETTAbstractTreeModel extends DefaultTreeModel {

    public OOBETTAbstractTreeModel(DefaultMutableTreeNode root) {

        super(root);

    }

    //
    // Same methods as found in TreeTableModel.
    //
    public abstract Class getColumnClass(int column);
    /**
     * Implementations must accept the same column indexes that getColumnCount reports.
     */
    public abstract String getColumnName(int column);
    public abstract int getColumnCount();
    /**
     * The tree is passed in because rows are resolved through the tree's current expansion state.
     */
    public abstract Object getValueAt(OOBETTTree tree, int row, int column);
    public abstract boolean isCellEditable(int column);

}
