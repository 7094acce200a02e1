/*
 * Shows an editable one-column list of environment variable entries in a scrolling table. Entries
 * can be appended, removed and moved up or down by the owning dialog. Every operation acts on the
 * single selected row, and the inner table model reads that selection from the outer table.
 * Listeners added through addChangeListener see every row change, including the swaps done by the
 * move methods.
 */
package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class EnvironmentVariableTable extends JPanel {

	/**
	 * This inner model needs entriesTable to exist before removeEntry is called, because it looks
	 * up the selected row there.
	 */
	private MyTableModel envTableModel = new MyTableModel();
	private DefaultListSelectionModel selectionModel = new DefaultListSelectionModel();

	private JTable entriesTable = null;

	public JTable getTableComponent() {
		return entriesTable;
	}

	public EnvironmentVariableTable() {
		super();

		this.setLayout(new FlowLayout(FlowLayout.CENTER));
		entriesTable = new JTable(envTableModel);

		entriesTable.setPreferredScrollableViewportSize(new Dimension(1000, 120));
		entriesTable.setFillsViewportHeight(true);
		entriesTable.setSelectionModel(selectionModel);
		// Single selection guarantees that getSelectedRow names the one row that move and remove
		// act on.
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Put the table inside a scroll pane
		JScrollPane scrollPane = new JScrollPane(entriesTable);
		// The scroll pane is 5 pixels shorter than the panel, which leaves a little room inside
		// the FlowLayout.
		scrollPane.setPreferredSize(new Dimension(450, 145));
		setPreferredSize(new Dimension(450, 150));
		this.setBackground(Color.WHITE);
		this.add(scrollPane);
	}

	public void addValue(String entry) {
		envTableModel.addRow(new String[] { entry });
	}

	public void removeSelected() {
		envTableModel.removeEntry();
	}

	public void moveUp() {
		// Commits any edit in progress first, so the swap moves the edited text and the open
		// editor cannot write its value back into the old row afterwards.
		if (entriesTable.isEditing()) {
			entriesTable.getCellEditor().stopCellEditing();
		}
		int selectedRow = entriesTable.getSelectedRow();
		// With row 2 selected, the values of rows 1 and 2 are swapped and the selection follows to
		// row 1. Row 0 or no selection (-1) does nothing.
		if (selectedRow >0) {
			String tempValue = (String) entriesTable.getValueAt(selectedRow - 1, 0);
			entriesTable.setValueAt(entriesTable.getValueAt(selectedRow, 0), selectedRow - 1, 0);
			entriesTable.setValueAt(tempValue, selectedRow, 0);
			selectionModel.setSelectionInterval(selectedRow-1, selectedRow-1);
		}
	}

	public void moveDown() {
		if (entriesTable.isEditing()) {
			entriesTable.getCellEditor().stopCellEditing();
		}
		int selectedRow = entriesTable.getSelectedRow();
		// The last row cannot move down. With no selection, getSelectedRow gives -1 and the method
		// does nothing.
		if (selectedRow != -1 && selectedRow < entriesTable.getRowCount() - 1) {
			String tempValue = (String) entriesTable.getValueAt(selectedRow + 1, 0);
			entriesTable.setValueAt(entriesTable.getValueAt(selectedRow, 0), selectedRow + 1, 0);
			entriesTable.setValueAt(tempValue, selectedRow, 0);
			selectionModel.setSelectionInterval(selectedRow+1, selectedRow+1);
		}
	}

	public String getValue(int row) {
		return (String) entriesTable.getValueAt(row, 0);
	}
	
	public void addChangeListener(TableModelListener l) {
		envTableModel.addTableModelListener(l);
	}
	
	public int getEntriesCount() {
		return entriesTable.getRowCount();
	}

	class MyTableModel extends DefaultTableModel {
		public MyTableModel() {
			super();
			// A single column with an empty header. getColumnCount below also fixes the count at
			// 1.
			addColumn(new String(""));
		}

		public int getColumnCount() {
			return 1;
		}

		public boolean isCellEditable(int row, int column) {
			return true;
		}

		public void addEntry(final String msi) {
			addRow(new Object[] { msi });
		}

		public void removeEntry() {
			// When nothing is selected, getSelectedRow gives -1 and nothing is removed.
			int selectedRow = entriesTable.getSelectedRow();
			if (selectedRow != -1) {
				removeRow(selectedRow);
			}
		}
	}
}
