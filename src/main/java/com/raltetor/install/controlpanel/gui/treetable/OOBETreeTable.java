/*
 * Builds a JTable whose tree column is painted and edited by an OOBETTTree, while the other
 * columns show OOBETableButton cells. The constructor links the tree and the table both ways,
 * shares one selection state between them, installs the renderers and editors, and fixes the
 * header and the widths of the two button columns. The tree is already wired to the table when
 * construction ends, so no further setup call is needed. freeResources releases the two custom
 * editors when the table is discarded.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultTreeSelectionModel;

/**
 * OOBETreeTable (Control Panel / Tree Table)
 */
public class OOBETreeTable extends JTable {

    /*****************************************************************
     * Constructor
     ****************************************************************/
    public OOBETreeTable(OOBETTTree oobeTree, ActionListener actionListener) {

	// Must come before any layout, because OOBETTTree.setBounds reads this table's height to size
	// the tree.
	oobeTree.setTable(this);
	// The adapter reads the tree's model, so the tree must already carry an
	// OOBETTAbstractTreeModel at this point.
	super.setModel(new OOBETTTableModelAdapter(oobeTree));

	// The tree uses the wrapper as its tree selection model, and the table uses the wrapper's
	// inner list selection model. Selecting a row in either one therefore updates both.
	ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper(
		this);
	oobeTree.setSelectionModel(selectionWrapper);
	setSelectionModel(selectionWrapper.getListSelectionModel());
	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	// Make the tree and table row heights the same.
	setRowHeight(20);
	// Equal row heights are needed because the tree shifts its painting by row times its own row
	// height. With different heights, each table row would show the wrong tree row.
	oobeTree.setRowHeight(20);

	// Install the tree editor renderer and editor.
	setDefaultRenderer(OOBETTAbstractTreeModel.class, oobeTree);
	// Any column whose model class is OOBETTAbstractTreeModel is drawn by the tree itself, acting
	// as a cell renderer.
	setDefaultEditor(OOBETTAbstractTreeModel.class, new OOBETTCellEditor(
		this, oobeTree));

	setDefaultRenderer(OOBETableButton.class,
		new OOBETableButton.OOBETableButtonRenderer());
	setDefaultEditor(OOBETableButton.class,
		new OOBETableButton.OOBETableButtonEditor(actionListener));
	// No grid.
	setShowGrid(false);
	// No intercell spacing
	setIntercellSpacing(new Dimension(0, 0));

	// The header background is white.
	getTableHeader().setReorderingAllowed(false);
	getTableHeader().setResizingAllowed(false);
	getTableHeader().setBackground(Color.white);
	getTableHeader().setFont(new Font("Lucida Sans Regular", Font.BOLD, getTableHeader().getFont().getSize()));

	// Squish the button columns a bit.
	getColumnModel().getColumn(1).setMinWidth(60);
	// Columns 1 and 2 are fixed at 60 pixels. The model must already report at least three
	// columns, or getColumn throws.
	getColumnModel().getColumn(1).setMaxWidth(60);
	getColumnModel().getColumn(1).setResizable(false);
	getColumnModel().getColumn(2).setMinWidth(60);
	getColumnModel().getColumn(2).setMaxWidth(60);
	getColumnModel().getColumn(2).setResizable(false);
    }

    /***************************************************************
     * Public Methods
     ***************************************************************/
    public int getEditingRow() {

	// While a tree-column cell is being edited, this reports -1 instead of the real row. For
	// example, editing row 4 in the tree column gives -1, and editing row 4 in column 1 gives 4.
	return (getColumnClass(editingColumn) == OOBETTAbstractTreeModel.class) ? -1
		: editingRow;
    }

    /**
     * Frees only editors of the expected classes. A replacement editor installed through
     * setDefaultEditor is left untouched.
     */
    public void freeResources() {
	// Free the tree list cell editor
	TableCellEditor defaultEditor = getDefaultEditor(OOBETTAbstractTreeModel.class);
	if (defaultEditor != null && defaultEditor instanceof OOBETTCellEditor) {

	    ((OOBETTCellEditor) defaultEditor).freeResources();
	    defaultEditor = null;

	}

	// Free the button editor
	defaultEditor = getDefaultEditor(OOBETableButton.class);
	if (defaultEditor != null
		&& defaultEditor instanceof OOBETableButton.OOBETableButtonEditor) {

	    ((OOBETableButton.OOBETableButtonEditor) defaultEditor)
		    .freeResources();
	    defaultEditor = null;

	}
    }

    /*****************************************************************
     * Static Class
     ****************************************************************/
    /**
     * Unit test harness.
     */
    protected static class UnitTest implements ActionListener {

	protected static void test_OOBETreeTable_tree_simpleDefault() {

	}

	/**
	 * Runs the single test method declared in this class.
	 */
	static public void main(String[] args) {

	    // Test OOBETreeTable - Basic Default
	    test_OOBETreeTable_tree_simpleDefault();

	}

	public void actionPerformed(ActionEvent event) {

	}
    }

    /*****************************************************************
     * Static Class
     ****************************************************************/
    static class ListToTreeSelectionModelWrapper extends
	    DefaultTreeSelectionModel {
	private final OOBETreeTable treeTable;

	public ListToTreeSelectionModelWrapper(OOBETreeTable treetable) {
	    this.treeTable = treetable;
	}

	/**
	 * Exposes the list selection model that DefaultTreeSelectionModel keeps internally, so that
	 * the table can share it with the tree.
	 */
	ListSelectionModel getListSelectionModel() {

	    return listSelectionModel;
	}
    }
}
