/*
 * Shows a modal dialog that lists license servers and their states while license data is gathered,
 * with a button to stop the search early. sblfServerMsgSent receives server messages and keeps two
 * parallel lists, names and states. SBLFTableModel exposes them as two table columns, and
 * SBLFTableLabel paints the cells. A completed message, which the stop button also broadcasts,
 * sets the static done flag and hides the dialog, and show then refuses to open it again.
 * Listeners registered in the constructor stay in place until removeMsgListeners or freeResources
 * is called.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.SBLFCompletedMsg;
import com.raltetor.install.controlpanel.messaging.SBLFServerMsg;
import com.raltetor.licensing.sblf.SBLF;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**************************************************************************
* Purpose: Displays license servers and some basic info about them.
*          Gives an abort capability (user feels in control) and lets us
*          finish gathering the data I hope.
*
**************************************************************************/
public class SBLFDlg extends javax.swing.JDialog implements
                        SBLFCompletedMsg.Listener, SBLFServerMsg.Listener
{
   
   // Buttons ...
   
   CPPushButton stopButton = null;
   
   // Static vars ...
   
   private static boolean m_sblfDone = false;

   // Instance vars ...
   
   private JPanel              navButtonPane = null;
   /**
    * Model shown by the table built in setupChildren and the target of the row notifications in
    * sblfServerMsgSent.
    */
   private SBLFTableModel      m_dataModel;
   /**
    * Parallel to m_svrStateList: the name at index i belongs to the state at index i. Names are
    * kept unique by an equals match in sblfServerMsgSent.
    */
   private ArrayList           m_svrNameList;
   private ArrayList           m_svrStateList;


  /*------------------------------------------------------------------------*
   * getTableModel ()
   *------------------------------------------------------------------------*/
  
  public SBLFTableModel getTableModel()
  {
    // Each call builds a new model over this dialog's lists and stores it in m_dataModel. From
    // then on, sblfServerMsgSent sends its row notifications to the returned model.
    m_dataModel = new SBLFTableModel(this);
    return m_dataModel;
  }
  
  

  /*------------------------------------------------------------------------
   * SBLFDlg ()
   *   Constructor
   *------------------------------------------------------------------------*/

  public SBLFDlg()
  {
    // Modal and owned by the main application window.
    super(InstallGUI.getApp(), "Loading License Data", true);

    // The model must exist before setupChildren runs, because setupChildren builds the table only
    // when m_dataModel is not null.
    m_dataModel = new SBLFTableModel(this);
    m_svrNameList = new ArrayList();
    m_svrStateList = new ArrayList();
    
    // The window close control does nothing, so the dialog goes away only through hide on a
    // completed message.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    // Register message listeners ...
    
    CPMessageBroker.addMsgListener(SBLFServerMsg.getInstance(), this);
    // Both registrations stay until removeMsgListeners is called.
    CPMessageBroker.addMsgListener(SBLFCompletedMsg.getInstance(), this);

    // Content ...   
    
    setupChildren();
    
    // Locate dead center of parent window ...
    
    Rectangle parentBounds = InstallGUI.getApp().getBounds();
    Point     point          = new Point();
    
    // setupChildren has already called pack, so getSize is the real dialog size here. Example: a
    // parent at x 100 and 800 wide, with a dialog 540 wide, gives 100 + 400 - 270 = 230.
    point.x = parentBounds.x + ((parentBounds.width  / 2) - (this.getSize().width  / 2));
    // A negative result, as when the dialog is wider than a parent near the screen's left edge, is
    // clamped to 0; y is clamped the same way below.
    if (point.x < 0) 
    {
      point.x = 0;
    }
    point.y = parentBounds.y + ((parentBounds.height / 2) - (this.getSize().height / 2));
    if (point.y < 0) 
    {
      point.y = 0;
    }
    
    setLocation(point);    
    setResizable(false);
    setBackground(Color.white);
  }



  /*------------------------------------------------------------------------
   * setupChildren ()
   *   
   *------------------------------------------------------------------------*/

  private void setupChildren()
  {
    // Main panel for dialog ...

    JPanel mainPane = new JPanel();
    // Vertical stack: a 20 pixel gap, the framed table, another gap, the help text, then the
    // button row.
    mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.Y_AXIS));
    mainPane.add(Box.createVerticalStrut(20));
    mainPane.setBorder(new EmptyBorder(0, 20, 0, 20));
    mainPane.setOpaque(true);
    mainPane.setBackground(Color.white);
    
    // Data table ...
    
    if (m_dataModel != null)
    {
      JTable dataTable = new JTable(m_dataModel);
      dataTable.setPreferredScrollableViewportSize(new Dimension(500, 100));
      // Applies to columns whose getColumnClass is String, a class taken from the value in row 0.
      dataTable.setDefaultRenderer(String.class, 
                                   new SBLFTableLabel(this, dataTable));
      
      dataTable.setShowVerticalLines(false);
      dataTable.setShowHorizontalLines(false);
      dataTable.setBackground(Color.white);
      dataTable.setOpaque(false);
      dataTable.setCellSelectionEnabled(false);
      // The State column is fixed at 140 pixels, so the Server column takes the rest of the 500
      // pixel viewport.
      dataTable.getColumnModel().getColumn(1).setMaxWidth(140);
      dataTable.getColumnModel().getColumn(1).setMinWidth(140);
      
      JScrollPane scrollPane = new JScrollPane(dataTable);
      scrollPane.getHorizontalScrollBar().setName(new String("Horizontal Scrollbar"));
      scrollPane.getVerticalScrollBar().setName(new String("Vertical Scrollbar"));
      scrollPane.getViewport().setBackground(Color.white);
      
      // The lowered gray bevel frames the scroll pane; the wrapping panel itself is not opaque.
      JPanel aPanel = new JPanel(new BorderLayout());
      aPanel.setOpaque(false);
      aPanel.setBackground(dataTable.getBackground());
      aPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
      aPanel.add(scrollPane, BorderLayout.CENTER);
      
      mainPane.add(aPanel);
    }
    
    // Some text ...
    
    JPanel addlInfo = new JPanel(new BorderLayout());
    addlInfo.setBorder(new EmptyBorder(0, 20, 10, 20));
    addlInfo.setBackground(Color.white);

    JTextArea txtdata = new JTextArea("For optimal performance, " +
           "allow all servers to reach the Completed state.\n\n" +
           "Selecting STOP discontinues processing of the license servers. " +
           " Use only if the\nservers processed thus far contain all " + 
           "the licensing data needed for product selection.");
       
    txtdata.setBorder(new EmptyBorder(0, 20, 10, 20));
    txtdata.setFont(new Font(Install.currentFont, Font.PLAIN, 14));
    txtdata.setForeground(Color.black);
    txtdata.setOpaque(false);
    txtdata.setEditable(false);
    addlInfo.add(txtdata, BorderLayout.SOUTH);
    
    mainPane.add(Box.createVerticalStrut(20));
    mainPane.add(addlInfo);

    // Stop button ...
    
    navButtonPane = new JPanel();
    navButtonPane.setOpaque(false);
    navButtonPane.setLayout(new BoxLayout(navButtonPane, BoxLayout.X_AXIS));
    
    // The stop action runs on the event thread. It tells the SBLF singleton to stop server
    // processing, logs the stop as IPW211 and replaces the button with a wait message. It then
    // broadcasts the completed message that this dialog is registered for.
    stopButton = new CPPushButton("stopNav", new AbstractAction()
                             {
                               public void actionPerformed(ActionEvent evt)
                               {
                                 // Indicate we're going to exit ...
                                 SBLF lf = SBLF.getInstance();
                                 // Set before the completed message is sent, so the stop request
                                 // is in place by the time completed listeners are called.
                                 lf.setStopServerProc(true);  
                                 
                                 ((JButton)evt.getSource()).getModel().setRollover(false);
                                 
                                 //
                                 // Log Message ...
                                 //
                                 
                                 CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(
                                                       256,
                                                       1,
                                                       "IPW211",
                                                       new StringBuffer("SBLF search stopped"),
                                                       new StringBuffer("The search for available license(s) at the license server(s) were stopped before completion."),
                                                       new JTextArea("Select by License feature may be unavailable or incomplete as the search was stopped."),
                                                       null));
                                 // Change navarea ...
                                 changeNavArea(); 
                                 
                                 // Broadcast Completed Msg ...
                                 CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
                               }
                             });
    navButtonPane.add(stopButton);
    mainPane.add(navButtonPane);
    
    // Turn off "tabbing" ...
    
    mainPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, 
                                   Collections.EMPTY_SET);
    // Empty key sets for all four traversal directions mean Tab and the other focus keys do not
    // move focus within this pane.
    mainPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, 
                                   Collections.EMPTY_SET);
    mainPane.setFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS, 
                                   Collections.EMPTY_SET);
    mainPane.setFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS, 
                                   Collections.EMPTY_SET);

    
    // Main panel into dialog ...

    this.getContentPane().add(mainPane);
    // pack sizes the dialog to its content, and the constructor's centering depends on it having
    // run.
    pack();
    
    // Window listener ...
    
    addWindowListener(new WindowAdapter() { } );
  }



/*------------------------------------------------------------------------
 * changeNavArea ()
 *------------------------------------------------------------------------*/

  final void changeNavArea()
  {
    // Removing the stop button here means the stop action can run only once per dialog.
    navButtonPane.removeAll();
    
    JPanel      panel0 = new JPanel();
    panel0.setBackground(Color.white);
    
    JLabel      label1 = new JLabel("Please wait while we cancel further processing ...");
    label1.setBorder(new EmptyBorder(10, 0, 20, 0));
    label1.setBackground(Color.white);
    
    panel0.add(label1);
    navButtonPane.add(panel0);
    // pack recomputes the dialog size for the new content before the whole GUI is repainted.
    pack();
    InstallGUI.repaintGUI();
  }



  /*------------------------------------------------------------------------
   * isSBLFDone ()
   * NOTE: WARNING: Able to set this s only within this class!!!!
   *------------------------------------------------------------------------*/

  public boolean isSBLFDone()
  {
    // Get value requested
    
    return m_sblfDone;
  }



  /*------------------------------------------------------------------------
   * show ()
   *   Don't show once the search has completed.
   *------------------------------------------------------------------------*/

  public void show()
  {
    // The done flag is static, so once any dialog has seen a completed message, show does nothing
    // for every instance; nothing in this class clears it.
    if (m_sblfDone)
    {
      return;
    }

    super.show();
  }
    


  /***********************************************************************
   * Inner Class: SBLFTableModel
   * Purpose: Supplies sblf info to table
   ***********************************************************************/

  public static class SBLFTableModel extends AbstractTableModel
  {
    /**
     * Column 0 is the server name and column 1 its state; getValueAt treats every column other
     * than 0 as state.
     */
    final String[]   columnNames = {"Server", "State"};
    /**
     * Owning dialog, whose two lists back every cell; the model holds no data of its own.
     */
    private final SBLFDlg owner;

    
    /*---------------------------------------------------------------------
     * SBLFTableModel ()
     *   Constructor ...
     *---------------------------------------------------------------------*/

    public SBLFTableModel(SBLFDlg aOwner)
    {
      // Set owner ...
      
      owner = aOwner;
    }



    /*---------------------------------------------------------------------
     * getColumnCount (TableModel)
     *---------------------------------------------------------------------*/

    public int getColumnCount()
    {
      return columnNames.length;
    }



    /*---------------------------------------------------------------------
     * getRowCount (TableModel)
     *---------------------------------------------------------------------*/

    public int getRowCount()
    {
      // The row count follows the name list, so a state list shorter than it yields null state
      // cells.
      if (owner.m_svrNameList == null)
      {
        return 0;
      }
      
      return owner.m_svrNameList.size();
    }



    /*---------------------------------------------------------------------
     * getColumnName (TableModel)
     *---------------------------------------------------------------------*/

    public String getColumnName(int col)
    {
      return columnNames[col];
    }



    /*---------------------------------------------------------------------
     * getValueAt (TableModel)
     *---------------------------------------------------------------------*/

    public Object getValueAt(int row, int col)
    {
      if (col == 0)
      {
        if (owner.m_svrNameList == null)
        {
          return null;
        }
        
        // Rows past the end return null rather than throwing, here and for the state column below.
        if (row >= owner.m_svrNameList.size())
        {
          return null;
        }
        
        return owner.m_svrNameList.get(row);
      }
      
      // State ...
      
      if (owner.m_svrStateList == null)
      {
        return null;
      }
      
      if (row >= owner.m_svrStateList.size())
      {
        return null;
      }

      return owner.m_svrStateList.get(row);
    }



    /*---------------------------------------------------------------------
     * getColumnClass (TableModel)
     *---------------------------------------------------------------------*/

    public Class getColumnClass(int col)
    {
      // The class comes from the row 0 value, so a String there makes SBLFTableLabel the renderer
      // for both columns.
      return getValueAt(0, col).getClass();
    }



    /*---------------------------------------------------------------------
     * isCellEditable (TableModel)
     *---------------------------------------------------------------------*/

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      // No cell is editable; the lists change only through server messages.
      return false;
    }
  }



  /*------------------------------------------------------------------------
   * sblfServerMsgSent (SBLFServerMsg.Listener)
   *------------------------------------------------------------------------*/

  public void sblfServerMsgSent(SBLFServerMsg aSvrMsg)
  {
    // Keep state info for server in memory ...
    
    String foundServer = aSvrMsg.getServerName();
    String state       = aSvrMsg.getServerState();
    // indexOf matches with equals, so a repeated name updates its existing row instead of adding a
    // new one.
    final int idx      = m_svrNameList.indexOf(foundServer);
    
    // Is this a new server or just a state udpate??
       
    if (idx < 0)
    {
      // Add server to collection (the list) ...
      
      m_svrNameList.add(foundServer);
      // Both lists grow together, keeping index i aligned in each.
      m_svrStateList.add(state);
    }
    else 
    {
      // Paranoid check ...
     
      if (idx >= m_svrStateList.size())
      {
        // A known name with no matching state entry is reported on the console, and the table is
        // left unchanged.
        System.out.println("Server State Error");
        System.out.flush();
        return;
      }
      
      // Update ...
      
      m_svrStateList.set(idx, state);
    }
        
    // Display it ...
    
    if ((m_dataModel != null) && (isShowing() == true))
    {
      // row and added are captured as finals, so the posted Runnable sees the values from this
      // message. Example: with two servers listed, a new name gives idx -1, row 2 and an insert of
      // row 2, while an update to the first server gives row 0.
      final boolean added = (idx < 0);
      final int     row   = added ? (m_svrNameList.size() - 1) : idx;
      // Table events are fired later on the event thread. Nothing is fired while the dialog is not
      // showing; the lists are still updated above.
      SwingUtilities.invokeLater(new Runnable()
                                 {
                                   public void run()
                                   {
                                     // A newly added row is fired as inserted, and an existing
                                     // row as updated.
                                     if (added)
                                     {
                                       m_dataModel.fireTableRowsInserted(row, row);
                                     }
                                     else
                                     {
                                       m_dataModel.fireTableRowsUpdated(row, row);
                                     }
                                   }
                                 });
    }
  }
  


  /*------------------------------------------------------------------------
   * sblfCompletedMsgSent (SBLFCompletedMsg.Listener)
   *------------------------------------------------------------------------*/

  public void sblfCompletedMsgSent()
  {
    // Remember ...

    m_sblfDone = true;

    // The flag is set before hiding, so a later call to show keeps the dialog closed.
    hide();
  }



  /*------------------------------------------------------------------------
   * removeMsgListeners ()
   *------------------------------------------------------------------------*/

  public void removeMsgListeners()
  {
    // Remove message listeners ...
    
    CPMessageBroker.removeMsgListener(SBLFServerMsg.getInstance(), this);
    CPMessageBroker.removeMsgListener(SBLFCompletedMsg.getInstance(), this);
  }



  /*------------------------------------------------------------------------
   * freeResources ()
   *------------------------------------------------------------------------*/

  public void freeResources()
  {
    // Remove listeners ...
    
    removeMsgListeners();
  }



  /**************************************************************************
   * Inner Class: SBLFTableLabel
   *
   * Purpose: Customizes drawing of data in cell (color).
   **************************************************************************/

  public static class SBLFTableLabel extends JLabel implements TableCellRenderer
  {
    private final SBLFDlg owner;


    /*-----------------------------------------------------------------------
     * SBLFTableLabel ()
     *   Constructor ...
     *-----------------------------------------------------------------------*/

    public SBLFTableLabel(SBLFDlg aOwner, JTable table)
    {
      owner = aOwner;
      // Opaque so that the per-cell background set below is painted, since a JLabel is transparent
      // by default.
      setOpaque(true);
      setFont(table.getFont());
    }



    /*-----------------------------------------------------------------------
     * getTableCellRendererComponent (TableCellRenderer)
     *-----------------------------------------------------------------------*/

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
      // The value is cast to String, matching the String class under which this renderer is
      // installed.
      setText((String)value);

      // Selected cells use the table's selection colors and others its normal colors; cell
      // selection is turned off in setupChildren.
      if (isSelected == true)
      {
        setForeground(table.getSelectionForeground());
        setBackground(table.getSelectionBackground());
      }
      else
      {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }

      return this;
    }
  }
}
