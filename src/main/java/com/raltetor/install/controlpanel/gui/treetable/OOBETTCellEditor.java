/*
 * A table cell editor that never starts an edit: it offers the tree itself as the editor component
 * and passes mouse clicks on to the tree, so clicking an item selects it there; freeResources
 * drops the table and tree references.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class OOBETTCellEditor extends AbstractCellEditor implements TableCellEditor {

  private OOBETreeTable table = null;
  private OOBETTTree tree = null;

  public Object getCellEditorValue() {
    return null;
  }

  /**
   * Constructor.
   */
  public OOBETTCellEditor(OOBETreeTable table, OOBETTTree tree) {
    this.table = table;
    this.tree = tree;
  }

  /**
   * Overriden from TableCellEditor.
   */

  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row,
                                               int column) {
    return this.tree;
  }

  /**
   * Override.  We want to dispatch the mouse event to the tree so that when we click on "product", etc... items,
   * we select them.
   * @param evnt java.util.EventObject The event object
   * @return boolean Always false.
   */
  public boolean isCellEditable(EventObject evnt) {

    if(evnt instanceof MouseEvent) {

      // Scans the columns from last to first and stops at the first one whose class marks it as
      // the tree column.
      for(int i=table.getColumnCount()-1;i>=0;i--) {

        if(table.getColumnClass(i) == OOBETTAbstractTreeModel.class) {

          MouseEvent mEvent = (MouseEvent)evnt;
          // Row 0's cell rectangle gives the column's left edge; subtracting it moves the click
          // into tree coordinates, e.g. a column starting at x=200 with a click at x=230 reaches
          // the tree at x=30, while y is kept.
          Rectangle r = table.getCellRect(0,i,true);

          MouseEvent newEvent =
                  new MouseEvent(this.tree, mEvent.getID(), mEvent.getWhen(),
                                 mEvent.getModifiers(), mEvent.getX()-r.x,
                                 mEvent.getY(), mEvent.getClickCount(),
                                 mEvent.isPopupTrigger());

          this.tree.dispatchEvent(newEvent);
          break;
        }

      }

    }

    // Returning false stops the table from editing; the click acts only through the redispatch
    // above.
    return false;
  }

  public void freeResources() {
    this.table = null;
    this.tree = null;
  }

  /**
   * Unit test helper.
   */
  final static class UnitTest {

    java.awt.event.ActionListener listener = new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent ace) { ; }
    };

  }

}
