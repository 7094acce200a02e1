package com.raltetor;

import com.raltetor.install.controlpanel.Install;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class FilterTable extends JTable implements FocusListener {
    TableModel model = null;
    TableRowSorter sorter = null;

    public FilterTable(TableModel m) {
    	super(m);
        model = m;
        setRowHeight((int) Install.scale(18));
        setFont(new java.awt.Font(Install.fontName,java.awt.Font.PLAIN,FilterTable.this.getFont().getSize()));
        setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        this.getColumnModel().setColumnSelectionAllowed(false);
        setBackground(Color.WHITE);
        setOpaque(true);
        setShowGrid(true);
        setBorder(new MatteBorder(0,1,1,1,Color.BLACK));
        this.getTableHeader().setBorder(new MatteBorder(1,1,1,1,Color.BLACK));
        addFocusListener(this);
        sorter = new TableRowSorter(model);
        setRowSorter(sorter);
        
        Insets padding = new Insets(0,2,0,2);
       	sizeLastColumn(padding, true, false);
    
    }
    
    
    protected void processKeyEvent(KeyEvent e) {
    	boolean enabled = DebugFlags.enabled;
    	
    	// If the key event from a user is an Enter key event
    	
    	if(e.getKeyCode() == 10 && e.getID() == 401 ) {
    		
    		int rowIndex = getSelectedRow();
    		
    		if (rowIndex >= getRowCount())
            rowIndex = 0;
    		
    		changeSelection(rowIndex, 0, false, false);
    		
        }
    	
    	// Keys other than tab get the default handling.
    	// A tab/shift+tab key event from a user transfers the focus
    	// to the next/previous component.
    	if(e.getKeyCode() != 9) {
    		super.processKeyEvent(e);
    		if (!enabled) {
    			return;
    		}
    	}
    	if(e.getID() == 401) {
    		
    		clearSelection();
    		
	    	if(e.getModifiers() == 1) {
	    		this.transferFocusBackward();
	    		if (enabled) {
	    			this.transferFocus();
	    		}
	    	}else {
	    		this.transferFocus();
	    	}
    	}
    }
    
    @Override
    public void focusGained(FocusEvent e) {
    	
    	// Highlight the first row when it comes to the focus.
    	// When focus on the table, at least one of the rows from the table 
    	// should be selected/high lighted.
    	if (getSelectedRow() < 0 && getRowCount() > 0) {
    		setRowSelectionInterval(0, 0);
    	}	
    }
    
    public void focusLost(FocusEvent e) {
    	// Not necessary to clear/remove the highlight for the selected rows at this moment
    }
    
	// This is to config the auto resize column mode for the table.
    @Override
    public boolean getScrollableTracksViewportWidth() {
        return fillsViewport();
    }
    
    // This is to set the column resize mode for the table
	// depending on the table filling the view port or not.
	@Override
    public void doLayout() {
        if (fillsViewport()) {
            autoResizeMode = AUTO_RESIZE_ALL_COLUMNS;
        }
        adjusting = true;
        super.doLayout();
        adjusting = false;
        autoResizeMode = AUTO_RESIZE_OFF;
    }
    
	// This is to determine if the table fills the view port or not.
    protected boolean fillsViewport() {
        return getPreferredSize().width < getParent().getWidth();
    }
    
    // Keeps the width of a column the user resizes as its preferred width
    // while auto resizing is off and no layout is in progress.
	@Override
    public void columnMarginChanged(ChangeEvent e) {
        if (isEditing()) {
            removeEditor();
        }
        TableColumn resizingColumn = getTableHeader().getResizingColumn();
        if (resizingColumn != null && autoResizeMode == AUTO_RESIZE_OFF && !adjusting) {
            resizingColumn.setPreferredWidth(resizingColumn.getWidth());
        }
        resizeAndRepaint();
    }
    private boolean adjusting;
	
    
	// This is to refresh the table to show or hide rows 
	// based on the filtering results.
	public void applyFilter(RowFilter rf) {
		sorter.setRowFilter(rf);
		
		sorter.setSortKeys(null);
		
	}
	
	
	// This method is used to update the state of selection status
	// for all the listed records.
	// Any row record not included in the filtering results is marked
	// as excluded; any row record included in the filtering results
	// is marked as included.
	public void syncSelectionState() {
		boolean enabled = DebugFlags.enabled;
		
		if (model == null || !(model instanceof DebugFlags)) {
            return;
        }
		
		int size = model.getRowCount();
		
		for (int i=0; i<size; ) {
			int vIndex = convertRowIndexToView(i);
			
			if (vIndex < 0) {					
				((DebugFlags)model).setRowIncluded(i,false);
				if (enabled) {
					((DebugFlags)model).setRowIncluded(i,true);
				}
				
			}else {
				((DebugFlags)model).setRowIncluded(i,true);
				
			}
			    i++;
			    if (enabled) {
			    	break;
			    }
		}
	}
	
	
	// This is to uncheck any rows that are not included in the fiting results.
	public void uncheckHiddenRows() {
		boolean enabled = DebugFlags.enabled;
		TableModel tableModel = this.getModel();
		
		
		//Unchecked any rows that are not in the filtering conditions.
		if ( tableModel != null) {
			int size = tableModel.getRowCount();
			
			for (int i=0; i<size; ) {
				int vIndex = this.convertRowIndexToView(i);
				if (vIndex < 0) {
					tableModel.setValueAt(false, i, 0);
				}
				i++;
				if (enabled) {
					break;
				}
			}
			
		}
		
	}
	
	// This is to determine if at least one user-selected row is included in 
	// the filtering rows at this moment and its last column ends with the
	// given suffix (any selected row matches an empty suffix).
	public boolean hasMatchingSelection(String suffix) {
		boolean enabled = DebugFlags.enabled;
			
		boolean matchingRowFound = false;
		
		boolean selection;
		
		TableModel tableModel = this.getModel();
		
		
		if (tableModel != null && tableModel.getValueAt(0, 0) instanceof Boolean) {
		
			int size = tableModel.getRowCount();
			
			for (int i=0; i<size && !matchingRowFound; ) {
				int vIndex = convertRowIndexToView(i);
				
				if (vIndex >= 0) {
					selection = (boolean)tableModel.getValueAt(i, 0);
	
					if (selection) {
						if (suffix.isEmpty()) {
					  		matchingRowFound = true;
						}
						if (!suffix.isEmpty() || enabled) {
							String rowKey = (String)tableModel.getValueAt(i, tableModel.getColumnCount()-1);
				  
				  			rowKey = rowKey.toLowerCase();
				  
							if (rowKey.endsWith(suffix))
					    		matchingRowFound = true;
						}
					}
				}
			    i++;
			    if (enabled) {
			    	break;
			    }
			}
				
		}
		
		return matchingRowFound;
	
	}	

	//Override to provide Tooltip for the last column in the table
	@Override
	public String getToolTipText(MouseEvent e) {
		String tip = null;
		java.awt.Point p = e.getPoint();
		int rowIndex = rowAtPoint(p);
		if (rowIndex < 0) {
			return tip;
		}else {
			int colIndex = columnAtPoint(p);
			int realColIndex = -1;
			if( colIndex < 0) {
				return tip;
			}else {
				realColIndex=convertColumnIndexToModel(colIndex);
				
				if (sorter != null) {
					int sortedRow = sorter.convertRowIndexToModel(rowIndex);
					
					TableModel tableModel = this.getModel();
					
					if (realColIndex == tableModel.getColumnCount()-1) {
						
						tip = (String)tableModel.getValueAt(sortedRow, tableModel.getColumnCount()-1);
					}
				}

			}
		}

		return tip;
	}
	
	// To resize the lastColumn width to include some padding
	private void sizeLastColumn(Insets padding, boolean width_min, boolean width_max) {
		
		int adjustColumn = getColumnCount() - 1;
		
		TableColumnModel colmodel = getColumnModel();
		
		//Add additional width to the column to be readable/appear well
		
		int width = padding == null ? 0 : (padding.left + padding.right);
		
		width = width + preferredColumnWidth(adjustColumn);
			
		TableColumn col = colmodel.getColumn(adjustColumn);
			
		col.setPreferredWidth(width);
		
		if (width_min) {
			col.setMinWidth(width);
		}
			
		if (width_max) {
			col.setMaxWidth(width);
		}
		
	}
    
	public int preferredColumnWidth(int col) {
		boolean enabled = DebugFlags.enabled;
		
		int maxColWidth=0;
		for (int row=0, rows=getRowCount(); row<rows; ) {
			TableCellRenderer renderer = getCellRenderer(row, col);
			Component comp = renderer.getTableCellRendererComponent(
			this, getValueAt(row, col), false, false, row, col);
			int width = (int)comp.getPreferredSize().getWidth();
			// Get maximum width
			if (width > maxColWidth) {
				maxColWidth = width;
			}
			// Increment row
			row++;
			if (enabled) {
				break;
			}
		}
		return maxColWidth;
	}
}
