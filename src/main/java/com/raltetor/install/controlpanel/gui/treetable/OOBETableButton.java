/*
 * Pairs an icon with a type constant so that one value can sit in a tree-table cell and be drawn
 * or clicked as a button. The nested renderer and editor read the icon and type directly. Both use
 * the type to pick a tooltip from toolTips and to decide whether the button is enabled. The editor
 * passes button clicks to the ActionListener it was built with, and it keeps its own Vector of
 * CellEditorListeners. freeResources sets that Vector to null, so the editor must not receive
 * listener calls or editing events after it.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * OOBETableButton (Control Panel / Tree Table / Button)
 *
 */
public class OOBETableButton {

    /*****************************************************************
     * Constants
     ****************************************************************/

    // Types
    public static final int BLANK = 0;
    /**
     * The type values 0 to 7 are also used as indexes into toolTips, so any new type needs a
     * matching entry there.
     */
    public static final int ALL_LICENSE = 1;
    public static final int PARTIAL_LICENSE = 2;
    public static final int NO_LICENSE = 3;
    public static final int TARGET = 4;
    public static final int NO_TARGET = 5;
    public static final int PATCH = 6;
    public static final int NO_PATCH = 7;
    
    /**
     * Holds one entry per type constant, in the same order. A null entry turns the tooltip off. A
     * type outside 0 to 7 makes the renderer and editor throw ArrayIndexOutOfBoundsException.
     */
    private static String[] toolTips = { null,
        "You have all the required licenses installed for this product.",
        "You have some of the required licenses installed for this product.",
        null,
        "A version of this product exists at the target.",
        null,
        null,
        null
	};
    
    /**
     * Returns the type passed to the constructor unchanged; the constructor does not check it.
     */
    public int getType() {
    	return m_type;
    }

    /*****************************************************************
     * Instance Variables
     ****************************************************************/
    private int m_type = -1;

    /**
     * Can be null, in which case the renderer and editor show a button with no icon.
     */
    private ImageIcon m_image = null;

    /*****************************************************************
     * Constructor
     ****************************************************************/
    public OOBETableButton(ImageIcon image, int type) {
        m_image = image;
        m_type = type;
    }

    /*****************************************************************
     * Object Methods
     ****************************************************************/
    public String toString() {

        String retval = null;
        // Only five types have a short label. BLANK, PATCH and NO_PATCH fall through to
        // Object.toString, so a PATCH value gives the class name followed by a hash code.
        switch (m_type) {
        case ALL_LICENSE:
            retval = "All";
            break;
        case PARTIAL_LICENSE:
            retval = "Partial";
            break;
        case NO_LICENSE:
            retval = "None";
            break;
        case TARGET:
            retval = "At Target";
            break;
        case NO_TARGET:
            retval = "Not At Target";
            break;
        default:
            retval = super.toString();
            break;
        }
        return retval;
    }

    /*****************************************************************
     * Static Inner Classes
     ****************************************************************/
    /**
     * This class prepares the button very similar to any other button
     */
    public static class OOBETableButtonRenderer extends JButton
                                                    implements TableCellRenderer {

        /**
         * A single renderer instance paints every cell of its column, so the state set for one
         * cell carries over until the next call overwrites it.
         */
        public OOBETableButtonRenderer() {
            super();
            
            // Negative insets let the icon reach the cell edges. The button draws no border and no
            // focus ring, and its opaque background takes the table colours set below.
            setMargin(new Insets(-1, -1, -1, -1));
            setOpaque(true);
            setBorderPainted(false);
            setFocusPainted(false);
        }
        
        public java.awt.Component getTableCellRendererComponent(JTable table,
                                                                Object value,
                                                                boolean isSelected,
                                                                boolean hasFocus,
                                                                int row,
                                                                int column) {

            // A null cell gets the component back as it is, so it shows the icon, tooltip, enabled
            // state and colours left by the previous cell.
            if (value == null)
                return this;

            if (value instanceof OOBETableButton) {
                setIcon(((OOBETableButton) value).m_image);
                setToolTipText(toolTips[((OOBETableButton) value).m_type]);
                
                // The "no" types and BLANK are drawn greyed out. The other types, including PATCH,
                // are enabled. For example, type 3 (NO_LICENSE) disables the button, and type 2
                // (PARTIAL_LICENSE) enables it.
                switch(((OOBETableButton) value).m_type)
                {
                case NO_LICENSE:
                case BLANK:
                case NO_TARGET:
                case NO_PATCH:
                	setEnabled(false);
                	break;
                default:
                	setEnabled(true);
                }

            } else
                setText("");

            // Follows the table's selection colours, so a button in the selected row blends in
            // with that row.
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            return this;
        }
    }

    /**
     * Makes the button clickable inside the table. The click goes to the ActionListener given at
     * construction, and the table's editing lifecycle is handled through this class's own listener
     * list.
     */
    public static class OOBETableButtonEditor extends JButton
    									implements TableCellEditor {


        /**
         * Filled by JTable through addCellEditorListener. The field is transient, so it is not
         * serialized with the button.
         */
        protected transient Vector  listeners; 
        protected ActionListener btnListener = null;

        /**
         * Constructor for the OOBETableButtonEditor object
         *
         * @param actionListener the listener notified when the button is pressed
         */
        public OOBETableButtonEditor(ActionListener actionListener) {
            super();
            
            setMargin(new Insets(-1,-1,-1,-1));
            setOpaque(true);
            setBorderPainted(false);
            setFocusPainted( false );
            // A placeholder tooltip, which is replaced whenever the edited value is an
            // OOBETableButton.
            setToolTipText("OOBETableButtonEditor");
            
            listeners = new Vector();
            
            this.btnListener = actionListener;
            // The supplied listener receives the button's ActionEvent. Nothing here stops editing
            // after a click; that happens only when the table calls stopCellEditing.
            addActionListener( this.btnListener);
        }


        /**
         * Prepares the button for editing the given cell.
         *
         * @param  jTable JTable
         * @param  value the new value
         * @param  isSelected flag
         * @param  row the row number
         * @param  column the column number
         * @return the table cell editor component related with this object
         * @see    TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,java.lang.Object,boolean,int,int)
         */
        public  java.awt.Component  getTableCellEditorComponent( JTable jTable, Object value, boolean isSelected, int row, int column ) {

            // A null value returns the editor with whatever icon and enabled state it had from the
            // last edit.
            if (value == null)
                return this;

            if (value instanceof OOBETableButton) {
                setIcon(((OOBETableButton) value).m_image);
                setToolTipText(toolTips[((OOBETableButton) value).m_type]);
                
                switch(((OOBETableButton) value).m_type)
                {
                case NO_LICENSE:
                case BLANK:
                case NO_TARGET:
                case NO_PATCH:
                	setEnabled(false);
                	break;
                default:
                	setEnabled(true);
                }
            } else
                setText("");

            // Starting an edit selects exactly the cell being edited. That is why the editor
            // always uses the selection colours instead of checking isSelected.
            jTable.setRowSelectionInterval( row, row );
            jTable.setColumnSelectionInterval( column, column );                    

            setForeground( jTable.getSelectionForeground() );
            setBackground( jTable.getSelectionBackground() );
            
            return  this;
        }
        
        
        /**
         * Tells the table that editing was cancelled; the button itself keeps no state that needs
         * to be undone.
         */
        public  void  cancelCellEditing() {
            fireEditingCanceled();
        }

        /**
         * Gets the cellEditorValue attribute of the OOBETableButtonEditor object
         *
         * @return The cellEditorValue value
         * @see    TableCellEditor#getCellEditorValue()
         */
        public  Object  getCellEditorValue() {

            // The editor returns its button text as the value, and the OOBETableButton in the cell
            // is never returned.
            return  getText();
        }

        /**
         * Gets the cellEditable attribute of the OOBETableButtonEditor object
         *
         * @param  event    the event
         * @return The cellEditable value
         * @see             TableCellEditor#isCellEditable(java.util.EventObject)
         */
        public  boolean  isCellEditable( EventObject event ) {

            // Any event, including a single click, starts editing, so one click reaches the
            // button.
            return  true;
        }


        /**
         * Gets the shouldSelectCell attribute of the OOBETableButtonEditor object
         *
         * @param  event    The event
         * @return boolean false, this cell should not be selected
         * @see             TableCellEditor#shouldSelectCell(java.util.EventObject)
         */

        public  boolean  shouldSelectCell( EventObject event ) {
            // Returning false leaves selection to getTableCellEditorComponent, which already
            // selects the cell.
            return  false;
        }


        /**
         * Stops editing and notifies the listeners.
         *
         * @return  boolean true
         */
        public boolean  stopCellEditing() {

            // Always succeeds, because no value needs to be checked before editing ends.
            fireEditingStopped();

            return  true;
        }


        /**
         * Adds the specified listener to receive cell editor events from this cell editor.
         *
         * @param  listener    the new cellEditorListener
         * @see                TableCellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
         */
        public  void addCellEditorListener( CellEditorListener listener ) {

            // Duplicates are not filtered, so a listener added twice is notified twice.
            listeners.addElement( listener );
        }


        /**
         * Removes the specified listener from this cell editor.
         *
         * @param  listener    the listener to remove
         */
        public  void removeCellEditorListener( CellEditorListener listener ) {

            // Removes one occurrence only, which matters when a listener has been added twice.
            listeners.removeElement( listener );
        }
        

        protected  void fireEditingCanceled() {

            ChangeEvent event = new ChangeEvent( this );
            // Iterating from the end means a listener that removes itself during the callback does
            // not cause another listener to be skipped.
            for( int i = listeners.size() - 1; i >= 0; i-- )
                ((CellEditorListener)listeners.elementAt( i )).editingCanceled( event );
        }


        protected  void fireEditingStopped() {

            ChangeEvent event = new ChangeEvent( this );
            for( int i = listeners.size() - 1; i >= 0; i-- )
                ((CellEditorListener)listeners.elementAt( i )).editingStopped( event );
        }
        
        /**
         * Empties and drops the listener Vector, detaches the click listener, then removes any
         * child components. After this, firing or adding listeners would throw
         * NullPointerException.
         */
        public void freeResources() {
            listeners.removeAllElements();
            listeners = null;
            
            removeActionListener(this.btnListener);
            btnListener = null;
            removeAll();	
        }
    }
    
}
