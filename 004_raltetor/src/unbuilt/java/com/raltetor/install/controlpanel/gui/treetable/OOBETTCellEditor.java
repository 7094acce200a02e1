package com.raltetor.install.controlpanel.gui.treetable;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for OOBE Tree Table (hilires the real components)
 */
public class OOBETTCellEditor extends AbstractCellEditor implements TableCellEditor {

    // Resource references
    private OOBETreeTable table = null;
    private OOBETTTree grTree = null;

	@Override
	public Object getCellEditorValue() {
	    return null;
	}

    /**
     * Constructor
     */
    public OOBETTCellEditor(OOBETreeTable Table, OOBETTTree Tree) {

		super();

	// Resources
	table = Table;
	grTree = Tree;

    }

	@Override
	public Component getTableCellEditorComponent(JTable table,
												  Object value,
												  boolean isSelected,
												  int row,
												  int column){

	// Just return the jtree object so the actual
	// tree gets rendered, not just an string rep of the tree
	return grTree;

    }

	@Override
	public boolean isCellEditable(EventObject e) {

		// Check to see which column we are editing
		if ( e instanceof MouseEvent ) {

			// Search the columns to find valid one
			for ( int i = table.getColumnCount() - 1; i >= 0 ; i-- ) {

				if ( table.getColumnClass(i) == OOBETTAbstractTreeModel.class ) {

					// Create a new event with the right off set
					MouseEvent treeEvent = (MouseEvent)e;
					MouseEvent e1 = new MouseEvent(grTree,
										 treeEvent.getID(),
										 treeEvent.getWhen(),
										 treeEvent.getModifiers(),
										 treeEvent.getX() - table.getCellRect(0, i, true).x,
										 treeEvent.getY(),
										 treeEvent.getClickCount(),
										 treeEvent.isPopupTrigger());

					grTree.dispatchEvent(e1);
					break;
				}

			}

		}

		return false;
	}

    public void freeResources() {

		table = null;
		grTree = null;

	}

}
