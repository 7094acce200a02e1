/*
 * Lets the user edit one environment variable's value as an ordered list of entries in a modal
 * dialog. During setup it sends the current value out through the message broker as a
 * CAWEnvStrToListMsg. The split list comes back through setEnvStrList and becomes the shared
 * 'data' list that the table model, the row buttons and the browse editor all read and change.
 * Each change that reaches envVarChanged joins the list back together with semicolons into the
 * value label, and getValue returns that label's text. Callers construct the dialog, call
 * showDialog to block until OK or Cancel hides it, read getValue, and then call removeMsgListeners
 * to undo the broker registration made in the constructor.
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
import java.awt.Font;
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
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Modal dialog that edits the semicolon-separated value of one variable; it receives the split
 * list as a broker listener and handles the browse button's action command as an ActionListener.
 */
public class CAWEnvEditDlg extends JDialog implements ActionListener, CAWSetEnvStrListMsg.Listener
{
   // Component Variables
   private FocusJTable           editTable = null;
   private EnvEditorTableModel   dataModel = null;
   private JScrollPane           scrollArea = null;
   private JLabel                varValue = null;
   private JLabel                varName = null;

   // Buttons
   private CPPushButton          addButton = null;
   private CPPushButton          upButton = null;
   private CPPushButton          downButton = null;
   private CPPushButton          deleteButton = null;
   private CPPushButton          okButton = null;
   private CPPushButton          cancelButton = null;
   private CPPushButton          helpButton = null;

   /**
    * Static so the static nested renderer and editor classes can reach it; every construction
    * reloads it.
    */
   private static ImageIcon browseImage = null;

   // Dialog response
   public static int OK = 0;
   public static int CANCEL = 1;
   /**
    * Starts at 1, the same as CANCEL, so the dialog reports a cancel unless okButtonClicked runs.
    */
   private int closeState = 1;

   // Data
   private ArrayList             data = null;
   private JPanel                productFocusPanel = null;

   /**
    * The caller supplies the variable name and its current value, which are shown as labels; the
    * value label is also the working copy that edits rewrite.
    */
   public CAWEnvEditDlg( String varName, String varValue)
   {
      super( InstallGUI.getApp(), "Edit Environment Setting", true);
      // The window's close control does nothing, so closeState changes only through the OK and
      // Cancel buttons.
      this.setDefaultCloseOperation( DO_NOTHING_ON_CLOSE);
      CPMessageBroker.addMsgListener( CAWSetEnvStrListMsg.getInstance(), this);

      this.varName = new JLabel( varName);
      this.varValue = new JLabel( varValue);

      browseImage = InstallGUI.getImageIcon( "folder.gif");

      // Must run before centering, because its pack() call fixes the size used below.
      setupChildren();

      Rectangle parentBounds = InstallGUI.getApp().getBounds();
      Point childLoc = new Point();

      // Centers the dialog on the application frame, e.g. parent x=100, width 800, dialog width
      // 400 gives 100 + 400 - 200 = 300; a negative result is clamped to 0 so the dialog stays on
      // screen.
      childLoc.x = parentBounds.x + (parentBounds.width/2 - this.getSize().width/2);
      if ( childLoc.x < 0) childLoc.x = 0;
      childLoc.y = parentBounds.y + (parentBounds.height/2 - this.getSize().height/2);
      if ( childLoc.y < 0) childLoc.y = 0;

      this.setLocation( childLoc);
      this.setResizable( false);
      this.setBackground( Color.white);

      this.addWindowListener( new WindowAdapter()
         {
            public void windowActivated( WindowEvent e)
            {
               // Deferred so the focus request runs after the activation event has been fully
               // processed.
               SwingUtilities.invokeLater( new Runnable()
                  {
                     public void run() {okButton.requestFocus();}
                  });
            }
         });
   }

   /**
    * Only the browse editor sends this command; the row and dialog buttons use their own actions.
    */
   public void actionPerformed( ActionEvent e)
   {
      if ( e.getActionCommand() == "browse")
      {
         browseButtonClicked();
      }

   }

   /**
    * Builds the layout top to bottom: the name and value labels, the add/up/down/delete row, the
    * list table in a bordered panel, then OK/Cancel/Help, and finally packs the dialog.
    */
   private void setupChildren()
   {
      JPanel panel = new JPanel();
      panel.setOpaque( true);
      panel.setBackground( Color.white);
      panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS));

      panel.add( Box.createVerticalStrut( 20));

      JPanel pandl = new JPanel( new BorderLayout());
      JLabel label = new JLabel("   Variable:  ");
      label.setForeground( Color.black);
      pandl.setBackground( Color.white);
      pandl.add( label, BorderLayout.WEST);
      varName.setForeground( Color.black);
      pandl.add( varName, BorderLayout.CENTER);
      panel.add( pandl);

      panel.add( Box.createVerticalStrut( 5));

      pandl = new JPanel( new BorderLayout());
      label = new JLabel("   Value:  ");
      label.setForeground( Color.black);
      pandl.setBackground( Color.white);
      pandl.add( label, BorderLayout.WEST);
      varValue.setForeground( Color.black);
      pandl.add(varValue, BorderLayout.CENTER);
      panel.add( pandl);

      panel.add( Box.createVerticalStrut( 30));

      pandl = new JPanel();
      pandl.setOpaque( false);
      pandl.setLayout( new BoxLayout( pandl, BoxLayout.X_AXIS));

      addButton = new CPPushButton( "addNav", new AbstractAction()
                                        {
                                           public void actionPerformed( ActionEvent e)
                                           {
                                              ((JButton)e.getSource()).getModel().setRollover( false);
                                              addButtonClicked();
                                           }
                                        }
                                     );

      deleteButton = new CPPushButton( "deleteNav", new AbstractAction()
                                        {
                                           public void actionPerformed( ActionEvent e)
                                           {
                                              ((JButton)e.getSource()).getModel().setRollover( false);
                                              deleteButtonClicked();
                                           }
                                        }
                                     );

      upButton = new CPPushButton( "upNav", new AbstractAction()
                                        {
                                           public void actionPerformed( ActionEvent e)
                                           {
                                              ((JButton)e.getSource()).getModel().setRollover( false);
                                              upButtonClicked();
                                           }
                                        }
                                     );

      downButton = new CPPushButton( "downNav", new AbstractAction()
                                        {
                                           public void actionPerformed( ActionEvent e)
                                           {
                                              ((JButton)e.getSource()).getModel().setRollover( false);
                                              downButtonClicked();
                                           }
                                        }
                                     );


      pandl.add( addButton);
      pandl.add( upButton);
      pandl.add( downButton);
      pandl.add( deleteButton);

      panel.add( pandl);
      panel.add( Box.createVerticalStrut( 10));

      // The reply arrives through setEnvStrList(), which fills 'data'
      CPMessageBroker.sendMessage( new CAWEnvStrToListMsg( this.varValue.getText()));

      // The model is built after the list request because its row count and column classes read
      // 'data'.
      dataModel = new EnvEditorTableModel();
      editTable = new FocusJTable( dataModel);
      editTable.setIntercellSpacing( new Dimension( 0, 1));
      editTable.setPreferredScrollableViewportSize( new Dimension( 500, 100));
      // Renderer and editor are chosen by column class, which getColumnClass derives from the
      // row-0 value, so column 1 gets the browse button and column 0 gets TableLabel when its
      // entries are Strings.
      editTable.setDefaultRenderer( CAWBrowseButton.class, new CAWBrowseButtonRenderer());
      editTable.setDefaultEditor( CAWBrowseButton.class, new CAWBrowseButtonEditor( this));
      editTable.setDefaultRenderer( String.class, new TableLabel( editTable));

      editTable.setShowVerticalLines( false);
      editTable.setBackground( Color.white);
      editTable.setOpaque( false);

      // Column 1 holds only the browse icon, so it is capped at 20 pixels.
      editTable.getColumnModel().getColumn(1).setMaxWidth(20);

      scrollArea = new JScrollPane( editTable);
      scrollArea.getHorizontalScrollBar().setName( new String( "Horizontal Scrollbar"));
      scrollArea.getVerticalScrollBar().setName( new String( "Vertical Scrollbar"));
      scrollArea.getViewport().setBackground( Color.white);
      // Wrapper whose border FocusJTable swaps to show when the table has focus.
      productFocusPanel = new JPanel( new BorderLayout());
      productFocusPanel.setOpaque( false);
      productFocusPanel.setBackground( editTable.getBackground());
      productFocusPanel.setBorder( new BevelBorder( BevelBorder.LOWERED, Color.gray, Color.gray));
      productFocusPanel.add( scrollArea, BorderLayout.CENTER);
      panel.add( productFocusPanel);

      panel.add( Box.createVerticalStrut( 20));

      pandl = new JPanel();
      pandl.setOpaque( false);
      pandl.setLayout( new BoxLayout( pandl, BoxLayout.X_AXIS));

      cancelButton = new CPPushButton( "cancelNav", new AbstractAction()
                                        {
                                           public void actionPerformed( ActionEvent e)
                                           {
                                              ((JButton)e.getSource()).getModel().setRollover( false);
                                              cancelButtonClicked();
                                           }
                                        }
                                     );

      okButton = new CPPushButton( "okNav", new AbstractAction()
                                        {
                                           public void actionPerformed( ActionEvent e)
                                           {
                                              ((JButton)e.getSource()).getModel().setRollover( false);
                                              okButtonClicked();
                                           }
                                        }
                                     );

      helpButton = new CPPushButton( "helpNav", new AbstractAction()
                                        {
                                           public void actionPerformed( ActionEvent e)
                                           {
                                              ((JButton)e.getSource()).getModel().setRollover( false);
                                              helpButtonClicked();
                                           }
                                        }
                                     );
      pandl.add( okButton);
      pandl.add( cancelButton);
      pandl.add( helpButton);
      panel.add( pandl);

      panel.add( Box.createVerticalStrut( 20));
      getContentPane().add( panel);
      pack();
   }

   /**
    * Opens a file chooser and writes the chosen file's absolute path into column 0 of the selected
    * row; the browse editor selected that row when it was activated.
    */
   private void browseButtonClicked()
   {
      JFileChooser fc = new JFileChooser();
      fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

      int res = fc.showOpenDialog( this);
      if ( res == JFileChooser.APPROVE_OPTION)
      {
         File file = fc.getSelectedFile();
         int row = editTable.getSelectedRow();
         // Going through the model updates 'data', repaints the cell and rebuilds the value label.
         dataModel.setValueAt( file.getAbsolutePath(), row, 0);
         // Drops the button editor so column 1 stops editing after the path is written.
         editTable.removeEditor();
      }
   }

   /**
    * Commits any text being typed in column 0 so it is saved to its own row before a new empty row
    * is appended, selected and focused for typing.
    */
   private void addButtonClicked()
   {
      int row = editTable.getSelectedRow();
      if ((row >= 0) && (editTable.getEditingColumn() == 0))
      {
         TableCellEditor ce = editTable.getCellEditor( row, 0);
         if (ce != null)
         {
            ce.stopCellEditing();
         }
      }
      // The empty entry does not reach the value label until it is edited or another change calls
      // envVarChanged.
      data.add( "");
      dataModel.fireTableDataChanged();
      editTable.changeSelection( data.size() - 1, 0, false, false);
      editTable.requestFocus();
   }

   /**
    * Commits any open edit, then removes the selected entry and rebuilds the value; with no
    * selection it shows an error instead.
    */
   private void deleteButtonClicked()
   {
      int row = editTable.getSelectedRow();

      // Committing first writes pending text into the row it belongs to before the indices shift.
      if (editTable.isEditing())
      {
         TableCellEditor ce = editTable.getCellEditor( row, 0);
         if (ce != null)
         {
           ce.stopCellEditing();
         }
      }

      if (row >= 0)
      {
         // For example, removing row 1 from [a, b, c] leaves [a, c] and the value "a;c".
         data.remove( row);
         dataModel.fireTableDataChanged();
         envVarChanged();
      }
      else
      {
         JOptionPane.showMessageDialog( null, "You must first select the row you wish to delete.", "Can Not Delete",
                                        JOptionPane.ERROR_MESSAGE);
      }
   }

   /**
    * Swaps the selected entry with the one above it and keeps it selected; row 0 or no selection
    * produces an error message.
    */
   private void upButtonClicked()
   {
      int row = editTable.getSelectedRow();

      if (editTable.isEditing())
      {
         TableCellEditor ce = editTable.getCellEditor( row, 0);
         if (ce != null)
         {
           ce.stopCellEditing();
         }
      }

      if (row < 0)
      {
         JOptionPane.showMessageDialog( null, "You must first select the row you wish to move.", "Can Not Move",
                                        JOptionPane.ERROR_MESSAGE);
      }
      else if (row == 0)
      {
         JOptionPane.showMessageDialog( null, "The selected row can not be moved up.", "Can Not Move",
                                        JOptionPane.ERROR_MESSAGE);
      }
      else
      {
         // For example, row 2 of [a, b, c] becomes [a, c, b] with selection moved to row 1.
         Object andy = data.get( row);
         Object BarNEY = data.get( row - 1);
         data.set( row, BarNEY);
         data.set( row - 1, andy);
         dataModel.fireTableDataChanged();
         envVarChanged();
         editTable.changeSelection( row - 1, 0, false, false);
      }
   }

   /**
    * Mirror of upButtonClicked: swaps the selected entry with the one below; the last row or no
    * selection produces an error message.
    */
   private void downButtonClicked()
   {
      int row = editTable.getSelectedRow();

      if (editTable.isEditing())
      {
         TableCellEditor ce = editTable.getCellEditor( row, 0);
         if (ce != null)
         {
           ce.stopCellEditing();
         }
      }

      if (row < 0)
      {
         JOptionPane.showMessageDialog( null, "You must first select the row you wish to move.", "Can Not Move",
                                        JOptionPane.ERROR_MESSAGE);
      }
      else if (row == ( data.size() - 1))
      {
         JOptionPane.showMessageDialog( null, "The selected row can not be moved down.", "Can Not Move",
                                        JOptionPane.ERROR_MESSAGE);
      }
      else
      {
         // For example, row 0 of [a, b, c] becomes [b, a, c] with selection moved to row 1.
         Object andy = data.get( row + 1);
         Object BarNEY = data.get( row);
         data.set( row, andy);
         data.set( row + 1, BarNEY);
         dataModel.fireTableDataChanged();
         envVarChanged();
         editTable.changeSelection( row + 1, 0, false, false);
      }
   }

   /**
    * Commits any open edit so typed text reaches the value label, then marks the result OK and
    * hides the dialog, which returns control to showDialog.
    */
   private void okButtonClicked()
   {
      int row = editTable.getSelectedRow();

      if (editTable.isEditing())
      {
         TableCellEditor ce = editTable.getCellEditor( row, 0);
         if (ce != null)
         {
           ce.stopCellEditing();
         }
      }

      closeState = OK;
      setVisible(false);
   }

   /**
    * Edits already made have rewritten the value label, so callers must check the showDialog
    * result before using getValue.
    */
   private void cancelButtonClicked()
   {
      closeState = CANCEL;
      setVisible(false);
   }

   private void helpButtonClicked()
   {
   }

   /**
    * Broker callback that replaces the list reference; it does not notify the table model itself.
    */
   public void setEnvStrList( CAWSetEnvStrListMsg msg)
   {
      data = msg.getPathList();
   }

   /**
    * Because the dialog is modal, setVisible(true) blocks until OK or Cancel hides it, so the
    * returned state is the one those handlers set.
    */
   public int showDialog()
   {
      setVisible( true);
      return closeState;
   }

   /**
    * Returns the value label's text as it stands after the latest change that called
    * envVarChanged.
    */
   public String getValue()
   {
      return varValue.getText();
   }

   /**
    * Joins the entries with semicolons and writes the result to the value label, e.g. [a, b, c]
    * gives "a;b;c" and an empty list gives "".
    */
   private void envVarChanged()
   {
      String result = "";
      String separator = ";";

      for (int i = 0; i < data.size(); i++)
      {
         if (i == 0)
         {
            result += data.get( i);
         }
         else
         {
            result += separator + data.get( i);
         }
      }

      this.varValue.setText( result);
   }

   /**
    * Undoes the registration made in the constructor; without this call the broker keeps
    * delivering list messages to this dialog.
    */
   public void removeMsgListeners()
   {
      CPMessageBroker.removeMsgListener( CAWSetEnvStrListMsg.getInstance(), this);
   }

   /**
    * Two-column view over 'data' with blank headers: column 0 is the entry text and column 1 is a
    * browse button.
    */
   private class EnvEditorTableModel extends AbstractTableModel
   {
      final String[] columnNames = {"", ""};

      public EnvEditorTableModel()
      {
         super();
      }

      public int getColumnCount()
      {
         return columnNames.length;
      }

      public int getRowCount()
      {
         return data.size();
      }

      public String getColumnName( int col)
      {
         return columnNames[col];
      }

      /**
       * Column 1 returns a new CAWBrowseButton on every call; the instance is used only for its
       * class and carries no data.
       */
      public Object getValueAt( int row, int col)
      {
         if (col == 1)
            return new CAWBrowseButton();
         else
            return data.get( row);
      }

      /**
       * Takes each column's class from its row-0 value, which is how the type-keyed renderers and
       * editors set up in setupChildren are matched.
       */
      public Class getColumnClass( int c)
      {
         return getValueAt( 0, c).getClass();
      }

      /**
       * Only column 0 writes through to 'data'; values offered for the button column are ignored.
       */
      public void setValueAt( Object value, int row, int col)
      {
         if (col == 0)
         {
           data.set( row, value);
           fireTableCellUpdated( row, col);
           envVarChanged();
         }
      }

      /**
       * Every cell is editable, so clicking column 1 activates the browse button editor.
       */
      public boolean isCellEditable( int row, int col)
      {
         return true;
      }
   }

   /**
    * Renderer for column 0 entries, shown in the install font at 12 point, plain style, using the
    * table's selection colors when selected.
    */
   public class TableLabel extends JLabel implements TableCellRenderer
   {
      public TableLabel( JTable table)
      {
         // Opaque so the selection background set below is actually painted.
         setOpaque( true);
         setFont( new Font( Install.currentFont, 0, 12));
      }

      public Component getTableCellRendererComponent( JTable table, Object value,
                                                      boolean isSelected, boolean hasFocus, int row, int column)
      {
         setText((String) value);

         if (isSelected)
         {
            setForeground( table.getSelectionForeground());
            setBackground( table.getSelectionBackground());
         }
         else
         {
            setForeground( table.getForeground());
            setBackground( table.getBackground());
         }
         return this;
      }
   }

   /**
    * Button that acts as column 1's cell editor; a click fires the "browse" action to the listener
    * passed in, which is the dialog.
    */
   public static class CAWBrowseButtonEditor extends JButton implements TableCellEditor
   {
      protected transient Vector listeners;

      public CAWBrowseButtonEditor( ActionListener actionListener)
      {
         super();
         // Negative insets let the icon fill the 20-pixel cell.
         setMargin(new Insets(-1,-1,-1,-1));
         setOpaque( true);
         setBorderPainted( false);
         setFocusPainted( false);
         // Holds the table's editor listeners, which are notified by the fire methods below.
         listeners = new Vector();
         addActionListener( actionListener);
         setActionCommand( "browse");
      }

      /**
       * Selects the clicked row and column so browseButtonClicked can read the target row from the
       * table selection.
       */
      public Component getTableCellEditorComponent( JTable table, Object value,
                                                    boolean isSelected, int row, int column)
      {
         setForeground( table.getSelectionForeground());
         setBackground( table.getSelectionBackground());
         table.setRowSelectionInterval( row, row);
         table.setColumnSelectionInterval( column, column);

         // A null value leaves the button without icon or tooltip.
         if (value == null) return this;

         setIcon( browseImage);
         setToolTipText( "Click here to browse to a file location");
         setEnabled( true);

         return this;
      }

      public void cancelCellEditing()
      {
         fireEditingCanceled();
      }

      /**
       * Returns the button text; the model ignores column 1 writes, so this value is not stored.
       */
      public Object getCellEditorValue()
      {
         return this.getText();
      }

      public boolean isCellEditable( EventObject e)
      {
         return true;
      }

      /**
       * Returning false keeps the table from changing the selection on its own;
       * getTableCellEditorComponent sets it explicitly instead.
       */
      public boolean shouldSelectCell( EventObject e)
      {
         return false;
      }

      public boolean stopCellEditing()
      {
         fireEditingStopped();
         return true;
      }

      public void addCellEditorListener( CellEditorListener l)
      {
         listeners.addElement( l);
      }

      public void removeCellEditorListener( CellEditorListener l)
      {
         listeners.removeElement( l);
      }

      /**
       * Notifies listeners from the most recently added one backward, the same order
       * fireEditingStopped uses.
       */
      protected void fireEditingCanceled()
      {
         ChangeEvent e = new ChangeEvent(this);
         for(int i = listeners.size()-1; i >= 0; i--)
            ((CellEditorListener)listeners.elementAt( i)).editingCanceled( e);
      }

      protected void fireEditingStopped()
      {
         ChangeEvent e = new ChangeEvent( this);
         for( int i = listeners.size() -1; i >= 0; i--)
            ((CellEditorListener)listeners.elementAt(i)).editingStopped( e);
      }
   }

   /**
    * Paints column 1 as the browse icon button, following the table's selection colors like
    * TableLabel.
    */
   public static class CAWBrowseButtonRenderer extends JButton implements TableCellRenderer
   {
      public CAWBrowseButtonRenderer()
      {
         super();
         setMargin(new Insets(-1,-1,-1,-1));
         setOpaque( true);
         setBorderPainted( false);
         setFocusPainted( false);
      }

      public Component getTableCellRendererComponent( JTable table, Object value,
                                                      boolean isSelected, boolean hasFocus, int row, int column)
      {
        if (isSelected)
        {
           setForeground( table.getSelectionForeground());
           setBackground( table.getSelectionBackground());
        }
        else
        {
           setForeground( table.getForeground());
           setBackground( table.getBackground());
        }

        if (value == null) return this;

        setIcon( browseImage);
        setToolTipText( "Click here to browse to a file location");
        setEnabled( true);

        return this;
      }
   }

   /**
    * Empty subclass used only as a type marker so column 1 can be given its own renderer and
    * editor by class.
    */
   public class CAWBrowseButton extends JButton
   {
   }

   /**
    * Table that highlights its surrounding panel while focused, keeps Tab from moving inside the
    * table, and commits column 0 edits when focus leaves.
    */
   public class FocusJTable extends JTable implements FocusListener
   {
      private Border originalBorder = null;
      private Border focusBorder = null;

      public FocusJTable( EnvEditorTableModel model)
      {
         super( model);
         this.addFocusListener(this);
         this.setFont( new Font( Install.currentFont, 0, 12));
      }

      // Tab key events are swallowed by the table
      protected void processKeyEvent( KeyEvent e)
      {
         if (e.getKeyCode() != KeyEvent.VK_TAB)
         {
            super.processKeyEvent( e);
         }
      }

      /**
       * Captures the panel's bevel border once and builds a dark gray matte border with the same
       * insets, so the focus highlight does not change the panel size.
       */
      public void focusGained( FocusEvent e)
      {
         if ( originalBorder == null)
         {
            originalBorder = productFocusPanel.getBorder();
            focusBorder = new MatteBorder( originalBorder.getBorderInsets( productFocusPanel), Color.darkGray);
         }

         productFocusPanel.setBorder( focusBorder);

         // Selects the first row when nothing is selected, so the row buttons have a target right
         // after the table gains focus.
         if (getSelectedRowCount() <= 0 && getRowCount() > 0)
         {
            setRowSelectionInterval( 0, 0);
         }
      }

      /**
       * Restores the original border whether or not an edit was committed.
       */
      public void focusLost( FocusEvent e)
      {
         int row = this.getEditingRow();

         // Losing focus outside the table while editing the path column commits the edit, so
         // clicking a button outside the table acts on the saved text.
         Component opposite = e.getOppositeComponent();
         if ((row >= 0) && (this.getEditingColumn() == 0)
             && !(opposite != null && SwingUtilities.isDescendingFrom( opposite, this)))
         {
           TableCellEditor ce = this.getCellEditor( row, 0);
           if (ce != null)
           {
             ce.stopCellEditing();
           }
           // After committing, moves focus on to the next component instead of leaving it on the
           // table.
           transferFocus();
         }

         productFocusPanel.setBorder( originalBorder);
      }
   }
}
