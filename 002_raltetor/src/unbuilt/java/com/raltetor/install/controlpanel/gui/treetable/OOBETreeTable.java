/*
 * Builds a JTable around an OOBETTTree. The tree is wrapped in OOBETTTableModelAdapter as the
 * table model and is itself the renderer for the tree column. OOBETableButton cells get their own
 * renderer, and an editor that forwards button actions to the given ActionListener. One
 * DefaultTreeSelectionModel subclass is the tree's selection model and hands the list selection
 * model it keeps inside to the table, so both views select through shared state. Column classes
 * are resolved by name once and cached in static fields, and freeResources releases the two custom
 * editors when the table is discarded.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultTreeSelectionModel;

/** A JTable that shows an OOBETTTree in its tree column and
 *  OOBETableButtons in the license and target columns. The tree
 *  and the table share one selection model.
 */

public class OOBETreeTable extends JTable {

    public OOBETreeTable(OOBETTTree tree, ActionListener actionListen) {
        
        // The tree is linked back to this table before the model adapter wraps it.
        tree.setTable( this );
        super.setModel(new OOBETTTableModelAdapter( tree ) );

        // The tree gets the wrapper and the table gets the list selection model held inside it, so
        // both views read and change one selection.
        ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper(this);
        tree.setSelectionModel(selectionWrapper);
        setSelectionModel(selectionWrapper.getListSelectionModel());
        // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one row can be selected at a time.
        setSelectionMode(0);
        setRowHeight( 20 ); //might need to change this....
        // Tree and table use the same 20-pixel row height so each tree row lines up with its table
        // row.
        tree.setRowHeight( 20 ); //might need to change this....
        // Columns whose class is OOBETTAbstractTreeModel are painted by the tree itself and edited
        // through OOBETTCellEditor; the Class object is looked up on first use and cached.
        setDefaultRenderer(abstractTreeModelClass == null ? (abstractTreeModelClass = class_("com.raltetor.install.controlpanel.gui.treetable.OOBETTAbstractTreeModel")) : abstractTreeModelClass, tree);
        setDefaultEditor(abstractTreeModelClass == null ? (abstractTreeModelClass = class_("com.raltetor.install.controlpanel.gui.treetable.OOBETTAbstractTreeModel")) : abstractTreeModelClass, new OOBETTCellEditor(this, tree));
        // Button columns share one renderer, and the button editor passes clicks to the listener
        // given to this constructor.
        setDefaultRenderer(tableButtonClass == null ? (tableButtonClass = class_("com.raltetor.install.controlpanel.gui.treetable.OOBETableButton")) : tableButtonClass, new OOBETableButton.OOBETableButtonRenderer());
        setDefaultEditor(tableButtonClass == null ? (tableButtonClass = class_("com.raltetor.install.controlpanel.gui.treetable.OOBETableButton")) : tableButtonClass, new OOBETableButton.OOBETableButtonEditor( actionListen ));
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        // Configure the header...
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed( false );
        getTableHeader().setBackground(Color.white);
        // Keeps the header's current point size but switches to the application's font family in
        // bold.
        getTableHeader().setFont(new Font( Install.currentFont, Font.BOLD, 
                                           getTableHeader().getFont().getSize()));
        // License and target columns are fixed at exactly 60 pixels, because min and max width are
        // equal, and the user cannot resize them.
        getColumnModel().getColumn(IPWTreeModel.LICENSE_COL).setMinWidth(60);
        getColumnModel().getColumn(IPWTreeModel.LICENSE_COL).setMaxWidth(60);
        getColumnModel().getColumn(IPWTreeModel.LICENSE_COL).setResizable(false);
        getColumnModel().getColumn(IPWTreeModel.TARGET_COL).setMinWidth(60);
        getColumnModel().getColumn(IPWTreeModel.TARGET_COL).setMaxWidth(60);
        getColumnModel().getColumn(IPWTreeModel.TARGET_COL).setResizable(false);
    }

    public int getEditingRow() {
        // While the tree column is being edited this reports -1, as if no row were being edited;
        // for any other column it returns the real editing row.
        return (getColumnClass(editingColumn) == (abstractTreeModelClass == null ? (abstractTreeModelClass = class_("com.raltetor.install.controlpanel.gui.treetable.OOBETTAbstractTreeModel")) : abstractTreeModelClass)) ? -1 : editingRow;
    }

    /**
	 * Cleans up the table and the default renderer, editor... etc
     */
    public void freeResources()
    {
    	// The instanceof checks skip default editors that are not of the expected type; each
    	// matching editor has its freeResources called.
    	TableCellEditor treeEditor = this.getDefaultEditor(abstractTreeModelClass == null ? (abstractTreeModelClass = class_("com.raltetor.install.controlpanel.gui.treetable.OOBETTAbstractTreeModel")) : abstractTreeModelClass);
    	if( treeEditor != null && treeEditor instanceof OOBETTCellEditor )
    	{
    		((OOBETTCellEditor)treeEditor).freeResources();
    		treeEditor = null;
    	}
        
    	TableCellEditor editor = this.getDefaultEditor(tableButtonClass == null ? (tableButtonClass = class_("com.raltetor.install.controlpanel.gui.treetable.OOBETableButton")) : tableButtonClass);
        if(editor != null && editor instanceof OOBETableButton.OOBETableButtonEditor)
        {
        	((OOBETableButton.OOBETableButtonEditor)editor).freeResources();
        	editor = null;
        }
    }
    
    /**
     * Resolves a class by name with Class.forName and rethrows a missing class as
     * NoClassDefFoundError, an Error, so callers need no checked exception handling.
     */
    static Class class_(String name) {

        try
        {
            return Class.forName(name);
            
        }
        catch(ClassNotFoundException classnotfoundexception)
        {       
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     *  Tree selection model whose underlying list selection model is
     *  also used as the table's selection model.
     */
    static class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {
        private final OOBETreeTable treeTable;
        public ListToTreeSelectionModelWrapper(OOBETreeTable treetable)
        {
            treeTable = treetable;
        }
        /**
         * Exposes DefaultTreeSelectionModel's protected listSelectionModel field so the table can
         * install it as its own selection model.
         */
        ListSelectionModel getListSelectionModel()
        {
            return listSelectionModel;
        }
    }
    
    /**
     * Filled by class_ on first use and then reused by every later lookup in this class.
     */
    static Class abstractTreeModelClass;
    static Class tableButtonClass;
    static Class unitTestClass;
    
}
