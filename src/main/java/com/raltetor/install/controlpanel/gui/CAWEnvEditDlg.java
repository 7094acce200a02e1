/*
 * Provides a modal dialog that edits one environment variable's value as a list, one entry per
 * table row, and joins the list back with semicolons. The constructor registers for
 * CAWSetEnvStrListMsg before setupChildren sends CAWEnvStrToListMsg with the current value, and
 * setEnvStrList stores the list it receives in data. The table model, the add/delete/up/down
 * handlers and envVarChanged all read and change that list. Callers use showDialog, which blocks
 * until OK or Cancel hides the dialog, then read getValue and call removeMsgListeners to drop the
 * broker registration.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CAWEnvStrToListMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetEnvStrListMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The dialog itself is the ActionListener for the browse cell editor, and the broker listener that
 * supplies the row list.
 */
public class CAWEnvEditDlg extends JDialog implements ActionListener, CAWSetEnvStrListMsg.Listener {
   private FocusJTable editTable = null;
   private EnvEditorTableModel dataModel = null;

   private JScrollPane scrollArea = null;
   private JLabel varValue = null;
   private JLabel varName = null;

   /**
    * Add, up, down and delete sit in the row above the table; OK, cancel and help sit below it.
    */
   private CPPushButton addButton = null;
   private CPPushButton upButton = null;
   private CPPushButton downButton = null;
   private CPPushButton deleteButton = null;
   /**
    * Package-visible so the window listener's invokeLater task can focus it on each activation.
    */
   CPPushButton okButton = null;
   private CPPushButton cancelButton = null;
   private CPPushButton helpButton = null;

   /**
    * Shared by the browse renderer and editor; it is loaded again by each dialog constructor.
    */
   private static ImageIcon browseImage =  null;

   public static int OK = 0;
   public static int CANCEL = 1;
   /**
    * Starts as CANCEL and becomes OK only in okButtonClicked, so any other way of hiding the
    * dialog reports CANCEL.
    */
   private int closeState = CANCEL;

   // data stuff
   private ArrayList data = null;

   /**
    * Bevelled wrapper around the scroll pane; FocusJTable swaps its border to mark when the table
    * has keyboard focus.
    */
   private javax.swing.JPanel productFocusPanel = null;


  public CAWEnvEditDlg (String varName, String varValue) {
      super(InstallGUI.getApp(), "Edit Environment Setting", true);
      // The window's close box does nothing, so only the OK and Cancel buttons end the modal
      // show() in showDialog.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

      // The listener must be in place before setupChildren sends its request, so that a reply
      // arriving through the broker can fill data before the table model reads it.
      CPMessageBroker.addMsgListener(CAWSetEnvStrListMsg.getInstance(), this);
      this.varName = new JLabel(varName);
      this.varValue = new JLabel(varValue);
      this.browseImage = InstallGUI.getImageIcon("folder.gif");

      // setup the window
      setupChildren();

      // setup dialog
      Rectangle rect = InstallGUI.getApp().getBounds();
      Point pt = new Point();

      // Centres the dialog over the application frame using the size fixed by pack(); for example,
      // a frame at x=100 with width 800 and a dialog 500 wide gives 100 + (400 - 250) = 250.
      // Negative results are clamped to 0 so the dialog stays on screen.
      pt.x = rect.x + ((rect.width/2) - (getSize().width/2));
      if (pt.x < 0) {pt.x = 0;}
      pt.y = rect.y + ((rect.height/2) - (getSize().height/2));
      if (pt.y < 0) {pt.y = 0;}

      this.setLocation(pt);
      setResizable(false);
      setBackground(Color.white);

      addWindowListener(new WindowAdapter() {
         public void windowActivated(WindowEvent evt) {
            // Deferred with invokeLater so the focus request runs after the activation event is
            // handled.
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  okButton.requestFocus();
               }
            });
         }
      });
  }   // end constructor

  /**
   * Only the browse cell editor sets the "browse" action command, so this path runs when a row's
   * folder button is clicked.
   */
  public void actionPerformed(ActionEvent evt) {
      if(evt.getActionCommand() == "browse") {
           browseButtonClicked();
      }
  }

    private void setupChildren() {
      // setup container for children
      JPanel contents = new JPanel();
      contents.setOpaque(true);
      contents.setBackground(Color.white);
      contents.setLayout(new BoxLayout(contents, BoxLayout.Y_AXIS));        // border panel
      contents.add(Box.createVerticalStrut(20));


      // setup variable panel
      JPanel varPanel = new JPanel(new BorderLayout());
      JLabel varLabel = new JLabel("   Variable:  ");
      varLabel.setForeground(Color.black);
      varPanel.setBackground(Color.white);
      varPanel.add(varLabel, BorderLayout.WEST);
      varName.setForeground(Color.black);
      varPanel.add(varName, BorderLayout.CENTER);
      contents.add(varPanel);
      contents.add(Box.createVerticalStrut(5));

      // setup value panel
      JPanel valPanel = new JPanel(new BorderLayout());
      JLabel valLabel = new JLabel("   Value:  ");
      valLabel.setForeground(Color.black);
      valPanel.setBackground(Color.white);
      valPanel.add(valLabel, BorderLayout.WEST);
      varValue.setForeground(Color.black);
      valPanel.add(varValue, BorderLayout.CENTER);
      contents.add(valPanel);
      contents.add(Box.createVerticalStrut(30));

      // set up up/down/add/delete buttons
      JPanel topPanel = new JPanel();
      topPanel.setOpaque(false);
      topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
      addButton = new CPPushButton("addNav", new AbstractAction() {
         public void actionPerformed(ActionEvent evt) {
            JButton button = (JButton)evt.getSource();
            button.getModel().setRollover(false);
            addButtonClicked();
         }
      });
      deleteButton = new CPPushButton("deleteNav", new AbstractAction() {
         public void actionPerformed(ActionEvent evt) {
            JButton button = (JButton)evt.getSource();
            button.getModel().setRollover(false);
            deleteButtonClicked();
         }
      });
      upButton = new CPPushButton("upNav", new AbstractAction() {
         public void actionPerformed(ActionEvent evt) {
            JButton button = (JButton)evt.getSource();
            button.getModel().setRollover(false);
            upButtonClicked();
         }
      });
      downButton = new CPPushButton("downNav", new AbstractAction() {
         public void actionPerformed(ActionEvent evt) {
            JButton button = (JButton)evt.getSource();
            button.getModel().setRollover(false);
            downButtonClicked();
         }
      });
      topPanel.add(addButton);
      topPanel.add(upButton);
      topPanel.add(downButton);
      topPanel.add(deleteButton);
      contents.add(topPanel);
      contents.add(Box.createVerticalStrut(10));

      // set up center panel
      CPMessageBroker.sendMessage(new CAWEnvStrToListMsg(varValue.getText()));
      dataModel = new EnvEditorTableModel(this);
      editTable = new FocusJTable(this, dataModel);
      editTable.setIntercellSpacing(new Dimension(0,1));
      editTable.setPreferredScrollableViewportSize(new Dimension(500, 100));
      // These lookups are keyed by the runtime class that getColumnClass reports. Column 1 always
      // yields CAWBrowseButton, and column 0 uses TableLabel when its first entry is a String.
      editTable.setDefaultRenderer(CAWBrowseButton.class, new CAWBrowseButtonRenderer());
      editTable.setDefaultEditor(CAWBrowseButton.class, new CAWBrowseButtonEditor(this));
      editTable.setDefaultRenderer(String.class, new TableLabel(this, editTable));
      editTable.setShowVerticalLines(false);
      editTable.setBackground(Color.white);
      editTable.setOpaque(false);

      // special widths
      editTable.getColumnModel().getColumn(1).setMaxWidth(20);

      // setup scroll area
      scrollArea = new JScrollPane(editTable);
      scrollArea.getHorizontalScrollBar().setName(new String("Horizontal Scrollbar"));
      scrollArea.getVerticalScrollBar().setName(new String("Vertical Scrollbar"));
      scrollArea.getViewport().setBackground(Color.white);
      productFocusPanel = new JPanel(new BorderLayout());
      productFocusPanel.setOpaque(false);
      productFocusPanel.setBackground(editTable.getBackground());
      productFocusPanel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED,Color.gray, Color.gray));
      productFocusPanel.add(scrollArea, BorderLayout.CENTER);
      contents.add(productFocusPanel);
      contents.add(Box.createVerticalStrut(20));

      // set up bottom OK/Cancel/Help buttons
      JPanel bottomPanel = new JPanel();
      bottomPanel.setOpaque(false);
      bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
      cancelButton = new CPPushButton("cancelNav", new AbstractAction() {
         public void actionPerformed(ActionEvent evt) {
            JButton button = (JButton)evt.getSource();
            button.getModel().setRollover(false);
            cancelButtonClicked();
         }
      });
      okButton = new CPPushButton("okNav", new AbstractAction() {
         public void actionPerformed(ActionEvent evt) {
            JButton button = (JButton)evt.getSource();
            button.getModel().setRollover(false);
            okButtonClicked();
         }
      });
      helpButton = new CPPushButton("helpNav", new AbstractAction() {
         public void actionPerformed(ActionEvent evt) {
            JButton button = (JButton)evt.getSource();
            button.getModel().setRollover(false);
            helpButtonClicked();
         }
      });
      bottomPanel.add(okButton);
      bottomPanel.add(cancelButton);
      bottomPanel.add(helpButton);
      contents.add(bottomPanel);
      contents.add(Box.createVerticalStrut(20));

      // pack contents
      this.getContentPane().add(contents);
      this.pack();
  }

   /**
    * Stores the absolute path of the chosen file in column 0 of the selected row; that row is the
    * browse button's row because the browse editor selects its own row when editing starts.
    * setValueAt then refreshes the value label. removeEditor drops the button editor so the cell
    * is drawn by the renderer again.
    */
   private void browseButtonClicked() {
      JFileChooser chooser = new JFileChooser();
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      int selVal = chooser.showOpenDialog(this);
      if (selVal == JFileChooser.APPROVE_OPTION) {
         File file = chooser.getSelectedFile();
         int row = editTable.getSelectedRow();
         EnvEditorTableModel model = dataModel;
         model.setValueAt(file.getAbsolutePath(), row, 0);
         editTable.removeEditor();
      }
   }

   final void addButtonClicked() {
      // A pending text edit is committed first; otherwise the edit would be applied after the list
      // has grown, or be lost when the model fires a data change.
      int row = editTable.getSelectedRow();
      TableCellEditor editor = null;
      if (row >= 0) {
         if (editTable.getEditingColumn() == 0) {
            editor = editTable.getCellEditor(row, 0);
            if (editor != null) {
               editor.stopCellEditing();
            }
         }
      }
      // An empty entry is appended at the end and selected. The value label is not rebuilt here;
      // it changes when that cell is later edited through setValueAt.
      data.add("");
      dataModel.fireTableDataChanged();
      editTable.changeSelection(data.size() - 1, 0, false, false);
      editTable.requestFocus();
   }

   final void deleteButtonClicked() {
      int row = editTable.getSelectedRow();
      TableCellEditor editor = null;
      // Any active editor is stopped so that typed text is committed to its row before the list is
      // changed.
      if(editTable.isEditing()) {
         editor = editTable.getCellEditor(row, 0);
         if (editor != null) {
            editor.stopCellEditing();
         }
      }
      if (row >= 0) {
         // Removing a row shifts the later entries up; for example, deleting row 1 of [a, b, c]
         // leaves [a, c] and the label "a;c".
         data.remove(row);
         dataModel.fireTableDataChanged();
         envVarChanged();
      } else {
         JOptionPane.showMessageDialog(null,
            "You must first select the row you wish to delete.",
            "Can Not Delete",
            JOptionPane.ERROR_MESSAGE);
      }
   }

   final void upButtonClicked() {
      int row = editTable.getSelectedRow();
      TableCellEditor editor = null;
      if(editTable.isEditing()) {
         editor = editTable.getCellEditor(row, 0);
         if (editor != null) {
            editor.stopCellEditing();
         }
      }
      if (row < 0) {
         JOptionPane.showMessageDialog(null,
            "You must first select the row you wish to move.",
            "Can Not Move",
            JOptionPane.ERROR_MESSAGE);
      } else if(row == 0) {
         JOptionPane.showMessageDialog(null,
            "The selected row can not be moved up.",
            "Can Not Move",
            JOptionPane.ERROR_MESSAGE);
      } else {
         // Swaps the selected entry with the one above and moves the selection with it; for
         // example, row 2 of [a, b, c] gives [a, c, b] with row 1 selected.
         Object first = data.get(row);
         Object second = data.get(row - 1);
         data.set(row, second);
         data.set(row - 1, first);
         dataModel.fireTableDataChanged();
         envVarChanged();
         editTable.changeSelection(row - 1, 0, false, false);
      }
   }

   final void downButtonClicked() {
      int row = editTable.getSelectedRow();
      TableCellEditor editor = null;
      if(editTable.isEditing()) {
         editor = editTable.getCellEditor(row, 0);
         if (editor != null) {
            editor.stopCellEditing();
         }
      }
      if (row < 0) {
         JOptionPane.showMessageDialog(null,
            "You must first select the row you wish to move.",
            "Can Not Move",
            JOptionPane.ERROR_MESSAGE);
      } else if(row == data.size() - 1) {
         JOptionPane.showMessageDialog(null,
            "The selected row can not be moved down.",
            "Can Not Move",
            JOptionPane.ERROR_MESSAGE);
      } else {
         // Swaps the selected entry with the one below; for example, row 0 of [a, b, c] gives [b,
         // a, c] with row 1 selected.
         Object first = data.get(row + 1);
         Object second = data.get(row);
         data.set(row, first);
         data.set(row + 1, second);
         dataModel.fireTableDataChanged();
         envVarChanged();
         editTable.changeSelection(row + 1, 0, false, false);
      }
   }

   final  void okButtonClicked() {
      int row = editTable.getSelectedRow();
      TableCellEditor editor = null;
      // Committing an open cell edit first makes sure its text reaches data and the value label
      // before the caller reads getValue.
      if(editTable.isEditing()) {
         editor = editTable.getCellEditor(row, 0);
         if (editor != null) {
            editor.stopCellEditing();
         }
      }
      closeState = OK;
      // Hiding the modal dialog lets the show() call in showDialog return, and that call then
      // reports closeState.
      this.hide();
   }

   final void cancelButtonClicked() {
      // No editor is stopped here. The value label has already been updated by every committed
      // edit, so callers check the returned state instead.
      closeState = CANCEL;
      this.hide();
   }

   final void helpButtonClicked() {
      Install.msgout("Help button clicked.", " ");
   }

   public void setEnvStrList(CAWSetEnvStrListMsg msg) {
      // The list object is kept as given, not copied, so edits in the dialog change that same
      // list.
      data = msg.getPathList();
   }

  public int showDialog() {
      // show() blocks on a modal dialog until one of the button handlers hides it.
      this.show();
      return closeState;
  }

   public String getValue() {
      return varValue.getText();
   }

   /**
    * Rebuilds the label text by joining the entries with ";" and no trailing separator; for
    * example, [a, b, c] gives "a;b;c", one entry gives just that entry, and an empty list gives
    * "".
    */
   private void envVarChanged () {
      String newValue = "";
      String separator = ";";
      for (int i = 0; i < data.size(); i++) {
         if (i == 0) {
            newValue += data.get(i);
         } else {
            newValue += (separator + data.get(i));
         }
      }
      varValue.setText(newValue);
   }

   public void removeMsgListeners() {
      CPMessageBroker.removeMsgListener(CAWSetEnvStrListMsg.getInstance(), this);
   }


   /**
    * Presents data as two columns: column 0 holds the entry text and column 1 a browse button. The
    * row count is always data.size().
    */
   private static class EnvEditorTableModel extends AbstractTableModel {
      private final CAWEnvEditDlg dialog;
      final String[] columnNames;

      private EnvEditorTableModel(CAWEnvEditDlg dlg) {
         dialog = dlg;
         columnNames = new String[] {"", ""};

      }

      public int getColumnCount() {
         return columnNames.length;
      }

      public int getRowCount() {
         return dialog.data.size();
      }

      public String getColumnName(int column) {
         return columnNames[column];
      }

      public Object getValueAt(int row, int col) {
         if (col == 1) {
            // A new button object is returned on each call; only its class matters, because the
            // renderer and editor registered for that class draw and handle it.
            return new CAWBrowseButton(dialog);
         } else {
            return dialog.data.get(row);
         }

      }
      /*
       * JTable uses this method to determine the default renderer/
       * editor for each cell.
       */
      public Class getColumnClass(int c) {
         // The runtime class of row 0 picks the renderer and editor. For column 1 this works with
         // no rows, but column 0 reads data.get(0), so it relies on the list having at least one
         // entry.
         return getValueAt(0, c).getClass();
      }

      public void setValueAt(Object value, int row, int col) {
         // Writes to column 1 are ignored, so the button editor's value never reaches data. A
         // column-0 write updates the list, repaints the cell and rebuilds the value label.
         if (col == 0) {
            dialog.data.set(row, value);
            fireTableCellUpdated(row, col);
            dialog.envVarChanged();
         }
      }


      public boolean isCellEditable(int row, int col) {
         return true;
      }
   }

   /**
    * Renders column 0 entries as plain labels using the table's selection or normal colours; the
    * value must be a String because of the cast.
    */
   public static class TableLabel extends JLabel implements TableCellRenderer {
      private final CAWEnvEditDlg dialog;

      public TableLabel(CAWEnvEditDlg dlg, JTable table) {
         dialog = dlg;
         setOpaque(true);
         setFont(new java.awt.Font ("Lucida Sans Regular", 0, 12));
      }

      public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus,int row, int column) {
         this.setText((String)value);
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
    * A button used as the cell editor for the browse column. Clicking it fires the "browse" action
    * to the dialog, and it keeps its own list of CellEditorListeners because it does not extend a
    * Swing editor base class.
    */
   public static class CAWBrowseButtonEditor extends JButton implements TableCellEditor {
       protected transient Vector listeners; // vector of listeners

       public CAWBrowseButtonEditor(ActionListener listener) {
           setMargin(new Insets(-1, -1, -1, -1)); // make space for border when selected
           setOpaque(true);
           setBorderPainted(false);
           setFocusPainted(false);
           listeners = new Vector();
           addActionListener(listener);
           setActionCommand("browse");
       }

       public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
           this.setForeground(table.getSelectionForeground());
           this.setBackground(table.getSelectionBackground());
           // Selecting the edited row here is what lets browseButtonClicked find the target row
           // through getSelectedRow.
           table.setRowSelectionInterval(row,row);
           table.setColumnSelectionInterval(column,column);
           if(value == null) {
              return this;
           }

           this.setIcon(CAWEnvEditDlg.browseImage);
           this.setToolTipText("Click here to browse to a file location");
           setEnabled(true);
           return this;
       }

       public void cancelCellEditing(){
           fireEditingCanceled();
       }

       public Object getCellEditorValue() {
           // The button's text is returned; setValueAt ignores column 1, so this value has no
           // effect on the data.
           return this.getText();
       }

       public boolean isCellEditable(EventObject e) {
           return true;
       }

       public boolean shouldSelectCell(EventObject anEvent) {
           // Returning false tells JTable not to change the selection when the editing click
           // arrives; the row is selected in getTableCellEditorComponent instead.
           return false;
       }

       public boolean stopCellEditing() {
           fireEditingStopped();
           return true;
       }

       public void addCellEditorListener(CellEditorListener l) {
           listeners.addElement(l);
       }

       public void removeCellEditorListener(CellEditorListener l) {
           listeners.removeElement(l);
       }

       protected void fireEditingCanceled(){
           ChangeEvent e = null;
           // Listeners are notified from last to first, and one shared ChangeEvent is created only
           // if there is at least one listener.
           int i = (listeners.size() -1);
           for ( ; i >= 0; i--) {
               // Lazily create the event:
               if (e == null)
                   e = new ChangeEvent(this);
               ((CellEditorListener)listeners.elementAt(i)).editingCanceled(e);
           }
       }

       protected void fireEditingStopped() {
           ChangeEvent e = null;
           int i = (listeners.size() -1);
           for ( ; i >= 0;  i--) {
               if (e == null)
                   e = new ChangeEvent(this);
               ((CellEditorListener)listeners.elementAt(i)).editingStopped(e);
           }
       }
   }

   /**
    * Draws the browse column as an icon button that follows the row's selection colours; it
    * handles no clicks, since the editor takes over once editing starts.
    */
   public static class CAWBrowseButtonRenderer extends JButton implements TableCellRenderer {
       public CAWBrowseButtonRenderer() {
           setMargin(new Insets(-1, -1, -1, -1)); // make space for border when selected
           setOpaque(true);
           setBorderPainted(false);
           setFocusPainted(false);
       }

       public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
           if (isSelected) {
               setForeground(table.getSelectionForeground());
               setBackground(table.getSelectionBackground());
           } else {
               setForeground(table.getForeground());
               setBackground(table.getBackground());
           }

           if (value == null) {
              return this;
           }

           this.setIcon(CAWEnvEditDlg.browseImage);
           this.setToolTipText("Click here to browse to a file location");
           setEnabled(true);
           return this;
       }
   }

   /**
    * Marker type for column 1 values; its class is the key for the browse renderer and editor, and
    * it holds the dialog it was created for.
    */
   public static class CAWBrowseButton extends JButton
   {
      private final CAWEnvEditDlg dialog;

      public CAWBrowseButton(CAWEnvEditDlg dlg)
      {
         dialog = dlg;
      }
   }

   /**
    * A table that marks focus by changing the surrounding panel's border, selects a first row on
    * entry, and commits column-0 edits when focus leaves the table.
    */
   public static class FocusJTable extends JTable implements FocusListener {
      private Border originalBorder;
      private Border focusBorder;
      private final CAWEnvEditDlg dialog;

      public FocusJTable(CAWEnvEditDlg dlg, EnvEditorTableModel model)  {
         super(model);
         dialog = dlg;
         originalBorder = null;
         focusBorder = null;
         addFocusListener(this);
         setFont(new java.awt.Font ("Lucida Sans Regular", 0, 12));
      }

      protected void  processKeyEvent(KeyEvent e) {
         // Key events with code 9 (KeyEvent.VK_TAB) never reach JTable's handling, so that key
         // does not move between cells.
         if (e.getKeyCode() != 9) {
            super.processKeyEvent(e);
         }
      }

      public void focusGained(FocusEvent e) {
         // The original border is captured once, on first focus, and a dark-gray MatteBorder with
         // the same insets is built so the layout does not shift when the borders are swapped.
         if (originalBorder == null) {
            originalBorder = dialog.productFocusPanel.getBorder();
            focusBorder = new MatteBorder(originalBorder.getBorderInsets(dialog.productFocusPanel), java.awt.Color.darkGray);
         }

         dialog.productFocusPanel.setBorder(focusBorder);

         // With rows present but none selected, row 0 is selected so the up, down and delete
         // buttons have a target.
         if (getSelectedRowCount() <= 0 && getRowCount() > 0) {
            setRowSelectionInterval(0, 0);
         }
      }

      public void focusLost(FocusEvent e) {
         TableCellEditor editor = null;
         int row = -1;

         Component opposite = e.getOppositeComponent();
         // Editing is stopped only when focus goes outside the table. Focus moving into the cell
         // editor, which is a descendant of the table, must not end the edit.
         if ((row = getEditingRow()) >= 0
               && (opposite == null || !SwingUtilities.isDescendingFrom(opposite, this))) {
            if (getEditingColumn() == 0) {
               editor = getCellEditor(row, 0);
               if (editor != null) {
                  editor.stopCellEditing();
               }
               transferFocus();
            }
         }
         // Restores the bevel border captured in focusGained.
         dialog.productFocusPanel.setBorder(originalBorder);
      }
   }
}
