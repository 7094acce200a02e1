package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Messages;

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

/**************************************************************************************************
 * Icon-button cell value, with Renderer and Editor for interaction with the OOBETreeTable
 **************************************************************************************************/
public class OOBETableButton {
	
	/** Available button kinds; the kind is also the index of the tooltip-text */
	public final static int KIND_0	= 0;
	public final static int KIND_1	= 1;
	public final static int KIND_2	= 2;
	public final static int KIND_3	= 3;
	public final static int KIND_4	= 4;
	public final static int KIND_5	= 5;
	public final static int KIND_6	= 6;
	public final static int KIND_7	= 7;
	public final static int KIND_8	= 8;
	public final static int KIND_9	= 9;
	public final static int KIND_10	= 10;
	public final static int KIND_11 = 11;

	
	/** Tooltips for the available buttons */
	private static String tooltips[] = {
		/*0*/ null,
		/*1*/ Messages.getString(decodeText("")),
		/*2*/ Messages.getString(decodeText("")),
		/*3*/ null,
		/*4*/ Messages.getString(decodeText("")),
		/*5*/ null,
		/*6*/ Messages.getString(decodeText("")),
		/*7*/ null,
		/*8*/ Messages.getString(decodeText("")),
		/*9*/ Messages.getString(decodeText("")),
		/*10*/ Messages.getString(decodeText("")),
		/*11*/ null
	};

	
	private int 		type	= -1;
	private ImageIcon	icon	= null;
	

	public int getType() {
		return type;
	}

	/**
	 * @param icon:	 icon of the button
	 * @param type:	 see available types, for index of the tooltip-texts 
	 */
	public OOBETableButton(ImageIcon icon, int type) {
		this.icon = icon;
		this.type = type;
	}	

	
	/* Depending on the icon-type, toString returns a different text for the button. */
	private static final String[]	labels		= new String[ ] {
		  decodeText("")
		, decodeText("")
		, decodeText("")
		, decodeText("")
		, decodeText("")
		, decodeText("")
	};

	/**
	 * Undoes the XOR scrambling of the embedded texts (the key cycles over five values).
	 */
	private static String decodeText(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:  key = 60;  break;
				case 1:  key = 127; break;
				case 2:  key = 92;  break;
				case 3:  key = 46;  break;
				default: key = 32;  break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	 
	/**
	 * OOBETableButtonRenderer
	 * 
	 * Renderer for showing OOBETableButton values as icon-buttons in the OOBETables.
	 *
	 */
	public static class OOBETableButtonRenderer extends JButton implements TableCellRenderer  {
		
		public OOBETableButtonRenderer() {

			super();

			// Alle Ränder des Buttons auf minimum setzten
			setMargin(new Insets(-1,-1,-1,-1));
			setOpaque(true);
			setBorderPainted(false);
			setFocusPainted(false);	
			setContentAreaFilled(false);
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			/* No value: the button is returned unchanged */
			if(null==value) return this;

			if(value instanceof OOBETableButton) {
				
				/* Set icon of button */
				setIcon(((OOBETableButton)value).icon);

				/* Set tooltip of button */
				setToolTipText(OOBETableButton.tooltips[((OOBETableButton)value).type]);

				/* For the following buttons: true-enabled, false-disabled */
				switch(((OOBETableButton)value).type) {
				
					case OOBETableButton.KIND_0:
					case OOBETableButton.KIND_3:
					case OOBETableButton.KIND_5:
					case OOBETableButton.KIND_7:
						setEnabled(false);
						break;
					default:
						setEnabled(true);
						break;
				}
			}
			else {
				
				/* No button value: clear the text of the button */
				setText("");
			}
			
			if(isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			}
			else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			return this;
		}		
	};
	

	@Override
	public String toString() {

		/* return the text of the class-button depending on the specified button type */
		String ret = super.toString();
		
		switch(type) {

			case OOBETableButton.KIND_1:
				ret=Messages.getString(OOBETableButton.labels[1]);
				break;
			case OOBETableButton.KIND_2:
				ret=Messages.getString(OOBETableButton.labels[3]);
				break;
			case OOBETableButton.KIND_3:
				ret=Messages.getString(OOBETableButton.labels[0]);
				break;
			case OOBETableButton.KIND_4:
			case OOBETableButton.KIND_8:
				ret=Messages.getString(OOBETableButton.labels[5]);
				break;
			case OOBETableButton.KIND_5:
				ret=Messages.getString(OOBETableButton.labels[4]);
				break;
			case OOBETableButton.KIND_6:
				ret=Messages.getString(OOBETableButton.labels[2]);
				break;
		}

		return ret;
	}
	
	
	/**
	 * OOBETableButtonEditor
	 * 
	 * An editor for OOBETables-cells, which directly reacts on an actionListener. For this reason this 
	 * cell-editor is specialized for OOBETables
	 *
	 */
	public static class OOBETableButtonEditor extends JButton implements TableCellEditor {
		
		protected transient Vector listeners;
		protected ActionListener actionListener = null;

		//Tooltip of the editor-button
		private static final String tooltipText = decodeTooltip("");

		/**
		 * Undoes the XOR scrambling of the tooltip (the key cycles over five values).
		 */
		private static String decodeTooltip(String text) {
			char[] chars = text.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int key;
				switch (index % 5) {
					case 0:  key = 75;  break;
					case 1:  key = 34;  break;
					case 2:  key = 83;  break;
					case 3:  key = 103; break;
					default: key = 48;  break;
				}
				chars[index] = (char) (chars[index] ^ key);
			}
			return new String(chars).intern();
		}
		
		public OOBETableButtonEditor(ActionListener actionListener) {
			
			super();
			
			// Alle Ränder des Buttons auf minimum setzten
			setMargin(new Insets(-1,-1,-1,-1));
			setOpaque(true);
			setBorderPainted(false);
			setFocusPainted(false);	
			setContentAreaFilled(false);
			setToolTipText(tooltipText);
			
			listeners = new Vector();
			
			this.actionListener = actionListener;
			addActionListener(this.actionListener);
		}
		
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

			/* No value: the button is returned unchanged */
			if(null==value) return this;
			
			if(value instanceof OOBETableButton) {

				/* Set icon of button */
				setIcon(((OOBETableButton)value).icon);
				
				/* Set tooltip of button */
				setToolTipText(OOBETableButton.tooltips[((OOBETableButton)value).type]);

				switch (((OOBETableButton)value).type) {

					case OOBETableButton.KIND_0:
					case OOBETableButton.KIND_3:						
					case OOBETableButton.KIND_5:
					case OOBETableButton.KIND_7:
						setEnabled(false);
					break;

					default:
						setEnabled(true);
					break;
				}
			}
			else {

				/* No button value: clear the text of the button */
				setText("");
			}

			table.setRowSelectionInterval(row, row);
			table.setColumnSelectionInterval(column, column);
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
			
			return this;
		}
		
		// CellEditor-Methodes

		@Override
		public void cancelCellEditing() {
			fireEditingCanceled();
		}

		@Override
		public Object getCellEditorValue() {
			return getText();
		}

		@Override
		public boolean isCellEditable(EventObject arg0) {
			return true;
		}

		@Override
		public boolean shouldSelectCell(EventObject arg0) {
			return false;
		}

		@Override
		public boolean stopCellEditing() {
			fireEditingStopped();
			return true;
		}
	
		@Override
		public void addCellEditorListener(CellEditorListener arg0) {
			listeners.addElement(arg0);
		}

		@Override
		public void removeCellEditorListener(CellEditorListener arg0) {
			listeners.removeElement(arg0);
		}
		
		
		protected void fireEditingCanceled() {
			ChangeEvent ce = new ChangeEvent(this);
			int index;
			for (index = this.listeners.size() - 1; index >= 0; index--) {
				((CellEditorListener) this.listeners.elementAt(index)).editingCanceled(ce);
			}
		}
		
		
		protected void fireEditingStopped() {
			ChangeEvent ce = new ChangeEvent(this);
			int index;
			for (index = this.listeners.size() - 1; index >= 0; index--) {
				((CellEditorListener) this.listeners.elementAt(index)).editingStopped(ce);
			}
		}
	
		public void freeResources() {
			
			//Removes all listeners
			this.listeners.removeAllElements();
			this.listeners = null;
			
			//removes the actionlistener from the button
			removeActionListener(actionListener);

			//removes all components from the editor
			removeAll(); 
			
			actionListener = null;
		}
		
	}

}
