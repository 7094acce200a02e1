package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultTreeSelectionModel;

/**************************************************************************************************
 * Tree table combining an OOBETTTree with button columns 
 **************************************************************************************************/
public class OOBETreeTable extends JTable {
		
	/**
	 * OOBETreeTable constructor.
	 * 
	 * @param t: The tree shown in the tree column
	 * @param actionListener: The actionlistener of the button editor
	 */
	public OOBETreeTable(OOBETTTree t,ActionListener actionListener) {
		
		//Create table containing the model
		super();
				
		// First: Let tree know of table instance
		t.setTable(this);

		// Second: Connect tree model and table model
		super.setModel(new OOBETTTableModelAdapter(t));
		
		// Third: Wrap the tree's selection model within a
		// ListToTreeSelectionModelWrapper, and set the selection model of both
		// the tree and the table to that object.
		ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
		
		t.setSelectionModel(selectionWrapper);
		setSelectionModel(selectionWrapper.getListSelectionModel());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);//one row only
		setRowHeight(Install.scale(21));
		t.setRowHeight(Install.scale(21));
		
		// Fourth: Renderer and Editor for OOBETableModel
		setDefaultRenderer(OOBETTAbstractTreeModel.class, t);//Prototyp-Class as key		
		setDefaultEditor(OOBETTAbstractTreeModel.class, new OOBETTCellEditor(this,t));

		// Fifth: Renderer and Editor for OOBEButton
		setDefaultRenderer(OOBETableButton.class, new OOBETableButton.OOBETableButtonRenderer());//Prototyp-Class as key
		setDefaultEditor(  OOBETableButton.class, new OOBETableButton.OOBETableButtonEditor(actionListener));

		//Sixth: Set grid to invisible, no grid needed when the first-column shows an treetable
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		
		
		// Setting the header and the columns of the table
		getTableHeader().setReorderingAllowed(false);//Bleibt ein fixer Tree
		getTableHeader().setResizingAllowed(false);  //Bleibt ein fixer Tree
		getTableHeader().setBackground(Color.WHITE);

		/*Boldtype */
		getTableHeader().setFont(new Font(Install.fontName, Font.BOLD, this.getTableHeader().getFont().getSize()));
		
		getColumnModel().getColumn(1).setMinWidth(40);
		getColumnModel().getColumn(1).setMaxWidth(40);
		getColumnModel().getColumn(1).setResizable(false);
		getColumnModel().getColumn(2).setMinWidth(40);
		getColumnModel().getColumn(2).setMaxWidth(40);
		getColumnModel().getColumn(2).setResizable(false);
		getColumnModel().getColumn(3).setMinWidth(40);
		getColumnModel().getColumn(3).setMaxWidth(40);
		getColumnModel().getColumn(3).setResizable(false);
		
		if(4 < getColumnModel().getColumnCount()) {
			getColumnModel().getColumn(4).setMinWidth(40);
			getColumnModel().getColumn(4).setMaxWidth(40);
			getColumnModel().getColumn(4).setResizable(false);
		}
	}
	
	/**
	 * Reports no editing row while the tree column is being edited  
	 */
	@Override
	public int getEditingRow() {
		return (getColumnClass(editingColumn) == OOBETTAbstractTreeModel.class) ? -1: editingRow;  
	}

	/**
	 * Cleaning up unused listeners etc.
	 */
	public void freeResources() {
		
		TableCellEditor c = getDefaultEditor(OOBETTAbstractTreeModel.class);
		
		if(c!=null && c instanceof OOBETTCellEditor) {
			
			((OOBETTCellEditor)c).freeResources();
			
			c = null;
		}
		
		c = getDefaultEditor(OOBETableButton.class);
		
		if(c!=null && c instanceof OOBETableButton.OOBETableButtonEditor) {
			
			((OOBETableButton.OOBETableButtonEditor)c).freeResources();
			
			c = null;
		}
	}
	
	class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {
		
		public ListToTreeSelectionModelWrapper() {
			super();
		}
		
		ListSelectionModel getListSelectionModel() {
			return listSelectionModel;
		}
	}
	
	
	/**
	 * Smooth scaled painting of components
	 */
	@Override
	public void paint(Graphics g) {
        RenderingHints rh = new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        ((Graphics2D) g).addRenderingHints(rh);
		
		/* Paint */
		super.paint(g);
	}
	
}
