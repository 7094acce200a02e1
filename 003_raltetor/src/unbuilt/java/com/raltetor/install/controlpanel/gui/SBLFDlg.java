/*
 * Shows a modal dialog that lists license servers and their latest states while license data
 * loads, and lets the user stop further server processing. Server and completion messages arrive
 * through the message broker, which calls the two listener methods registered in the constructor.
 * Server updates go into two parallel lists whose indexes match table rows. The table model reads
 * those lists directly and is told to refresh on the event dispatch thread. A completion message
 * sets a static done flag and hides the dialog, and that flag keeps any later show call from
 * displaying it. Listeners stay registered until removeMsgListeners or freeResources is called.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.SBLFCompletedMsg;
import com.raltetor.install.controlpanel.messaging.SBLFServerMsg;
import com.raltetor.licensing.sblf.SBLF;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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

public class SBLFDlg extends JDialog implements SBLFCompletedMsg.Listener, SBLFServerMsg.Listener {

    CPPushButton stopButton = null;
    /**
     * Static, so once any instance receives the completion message, every instance's show returns
     * without displaying. Nothing here sets it back to false.
     */
    private static boolean m_sblfDone = false;

    private JPanel navButtonPane = null;

    private SBLFTableModel m_dataModel = new SBLFTableModel (this);
    /**
     * Parallel lists: index i in both holds one server's name and its most recent state, and table
     * row i shows that pair.
     */
    private ArrayList m_svrNameList = new ArrayList();
    private ArrayList m_svrStateList = new ArrayList();

    public SBLFTableModel getTableModel(){
        m_dataModel = new SBLFTableModel(this);
        return m_dataModel;
    }

    public SBLFDlg(){
        // Modal, so a caller's show blocks until the dialog is hidden. With the close control set
        // to do nothing, only sblfCompletedMsgSent hides it here.
        super(InstallGUI.getApp(), "Loading License Data", true);
        setDefaultCloseOperation (JDialog.DO_NOTHING_ON_CLOSE);
        CPMessageBroker.addMsgListener(SBLFServerMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(SBLFCompletedMsg.getInstance(), this);
        // Must run before the position maths below, because its pack call gives the dialog the
        // size used to centre it.
        setupChildren();
        Rectangle rect = InstallGUI.getApp().getBounds();

        // Position the dialog
        Point pt = new Point();
        // Centres the dialog on the application frame and clamps each coordinate at zero. A frame
        // at x 100 and width 800 with a 520-wide dialog gives 100 + 400 - 260 = 240.
        pt.x = rect.x + ((int)(rect.width/2) - (int)(this.getSize().width/2));
        if (pt.x < 0) pt.x = 0;
        pt.y = rect.y + ((int)(rect.height/2) - (int)(this.getSize().height/2));
        if (pt.y < 0) pt.y = 0;
        this.setLocation(pt);
        this.setResizable(false);
        this.setBackground(Color.white);
    }

    private void setupChildren() {
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new BoxLayout(jpanel, BoxLayout.Y_AXIS));

        // Insert an empty space above the table
        jpanel.add(Box.createVerticalStrut(20));

        jpanel.setBorder(new EmptyBorder(0, 20, 0, 20));
        jpanel.setOpaque(true);
        jpanel.setBackground(Color.white);
        if(m_dataModel != null){
           JTable jtable = new JTable(m_dataModel);
           jtable.setPreferredScrollableViewportSize(new Dimension(500, 100));
           // Cells whose column class is String are drawn by SBLFTableLabel. Column classes come
           // from the model's getColumnClass, which reads row 0.
           jtable.setDefaultRenderer(String.class, new SBLFDlg.SBLFTableLabel(this, jtable));
           jtable.setShowVerticalLines(false);
           jtable.setShowHorizontalLines(false);
           jtable.setBackground(Color.white);
           jtable.setOpaque(false);
           jtable.setCellSelectionEnabled(false);
           // Fixes the State column at 140 pixels, so the Server column takes the rest of the
           // 500-pixel preferred width.
           jtable.getColumnModel().getColumn(1).setMaxWidth(140);
           jtable.getColumnModel().getColumn(1).setMinWidth(140);
           JScrollPane jscrollpane = new JScrollPane(jtable);
           jscrollpane.getHorizontalScrollBar().setName(new String("Horizontal Scrollbar"));
           jscrollpane.getVerticalScrollBar().setName(new String("Vertical Scrollbar"));
           jscrollpane.getViewport().setBackground(Color.white);
           JPanel jpanel1 = new JPanel(new BorderLayout());
           jpanel1.setOpaque(false);
           jpanel1.setBackground(jtable.getBackground());
           jpanel1.setBorder(new BevelBorder(1, Color.gray, Color.gray));
           jpanel1.add(jscrollpane, "Center");
           jpanel.add(jpanel1);
        }

        JPanel jpanel2 = new JPanel(new BorderLayout());
        jpanel2.setBorder(new EmptyBorder(0, 20, 10, 20));
        jpanel2.setBackground(Color.white);
        JTextArea jtextpane1 = new JTextArea("For optimal performance, allow all servers to reach the Completed state.\n\nSelecting STOP discontinues processing of the license servers.  Use only if the\nservers processed thus far contain all the licensing data needed for product selection.");
        jtextpane1.setBorder(new EmptyBorder(0, 20, 10, 20));
        jtextpane1.setFont( new Font("Lucida Sans Regular", Font.PLAIN, 14));
        jtextpane1.setForeground(Color.black);
        jtextpane1.setOpaque(false);
        jpanel2.add(jtextpane1,"South");
        jpanel.add(Box.createVerticalStrut(20));
        jpanel.add(jpanel2);

        navButtonPane = new JPanel();
        navButtonPane.setOpaque(false);
        BoxLayout  blo = new BoxLayout(navButtonPane, BoxLayout.X_AXIS);
        navButtonPane.setLayout(blo);

        // STOP sets the shared SBLF stop flag and then swaps the button for a wait message. The
        // dialog stays up until the completion message arrives.
        stopButton = new CPPushButton("stopNav", new AbstractAction(){
            public void actionPerformed(ActionEvent actionevent){
                SBLF.getInstance();
                SBLF.setStopServerProc(true);
                ((JButton)actionevent.getSource()).getModel().setRollover(false);
                SBLFDlg.this.changeNavArea();
            }
        });
        navButtonPane.add(stopButton);
        jpanel.add(navButtonPane);
        // Ids 0 to 3 are the forward, backward, up-cycle and down-cycle traversal key sets.
        // Emptying them stops keyboard traversal keys from moving focus within this panel.
        jpanel.setFocusTraversalKeys(0, Collections.EMPTY_SET);
        jpanel.setFocusTraversalKeys(1, Collections.EMPTY_SET);
        jpanel.setFocusTraversalKeys(2, Collections.EMPTY_SET);
        jpanel.setFocusTraversalKeys(3, Collections.EMPTY_SET);

        getContentPane().add(jpanel);
        pack();
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent windowevent){
               // Deferred so the focus request runs after the activation event has been handled.
               // On each activation the stop button is focused, selected and passed to
               // InstallGUI.setBusyFocus.
               SwingUtilities.invokeLater(new Runnable(){
                  public void run(){
                     if (stopButton != null){
                        stopButton.requestFocus();
                        InstallGUI.setBusyFocus(stopButton);
                        stopButton.setSelected(true);
                     }
                  }
               });
            }
         });
    }

    /**
     * Called from the stop action. It empties the button row, adds the wait label and repacks so
     * the dialog fits the new content.
     */
    final void changeNavArea(){
        navButtonPane.removeAll();
        JPanel jpanel = new JPanel();
        jpanel.setBackground(Color.white);
        JLabel jlabel = new JLabel("Please wait while we cancel further processing ...");
        jlabel.setBorder(new EmptyBorder(10, 0, 20, 0));
        jlabel.setBackground(Color.white);
        jpanel.add(jlabel);
        navButtonPane.add(jpanel);
        pack();
        InstallGUI.repaintGUI();
    }

    public boolean isSBLFDone(){
        return m_sblfDone;
    }

    /**
     * Returns at once after loading has completed, so a dialog shown after completion does not
     * appear or block the caller.
     */
    public void show(){
        if(m_sblfDone) return;
        super.show();
    }

    public void sblfServerMsgSent(SBLFServerMsg msg){
        String serverName = msg.getServerName();
        String serverState = msg.getServerState();
        // A new server name appends a row, and a known name updates that row's state. For example,
        // A Connecting, B Connecting, then A Completed leaves rows A Completed and B Connecting.
        int i = m_svrNameList.indexOf(serverName);
        if(i < 0){
            m_svrNameList.add(serverName);
            m_svrStateList.add(serverState);
        } else{
            // Handles the case where the parallel lists fall out of step. The update is dropped
            // after an error is printed, and no refresh is queued.
            if(i >= m_svrStateList.size()){
                System.out.println("Server State Error");
                System.out.flush();
                return;
            }
            m_svrStateList.set(i, serverState);
        }
        // The model reads the lists live, so a full data-changed event is enough. It is queued on
        // the event dispatch thread.
        if(m_dataModel != null) SwingUtilities.invokeLater(new Runnable() {
            public void run(){
               m_dataModel.fireTableDataChanged();
            }
         });
    }

    public void sblfCompletedMsgSent(){
        // Set before hiding so a later show cannot reopen the dialog. Hiding a modal dialog also
        // returns control to the caller of show.
        m_sblfDone = true;
        hide();
    }

    public void removeMsgListeners(){
        CPMessageBroker.removeMsgListener(SBLFServerMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(SBLFCompletedMsg.getInstance(), this);
    }

    /**
     * Releasing resources here consists only of unregistering both message listeners.
     */
    public void freeResources(){
        removeMsgListeners();
    }

    /**
     * Renders a cell as an opaque label holding its string. It uses the table's selection colours
     * when the cell is selected and its normal colours otherwise.
     */
    public static class SBLFTableLabel extends JLabel implements TableCellRenderer
    {
        private final SBLFDlg owner;

        public SBLFTableLabel(SBLFDlg dlg, JTable jtable)
        {
            owner = dlg;
            setOpaque(true);
            setFont(jtable.getFont());
        }

        public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int i, int j)
        {
            String obj2 = (String)obj;
            setText(obj2);
            if(flag)
            {
                setForeground(jtable.getSelectionForeground());
                setBackground(jtable.getSelectionBackground());
            } else
            {
                setForeground(jtable.getForeground());
                setBackground(jtable.getBackground());
            }
            return this;
        }
    }
    /**
     * Provides two read-only columns, Server and State, backed directly by the owner's parallel
     * lists; the model stores no rows of its own.
     */
    public static class SBLFTableModel extends AbstractTableModel
    {
        final String columnNames[];
        private final SBLFDlg owner;

        public SBLFTableModel(SBLFDlg dlg)
        {
            owner = dlg;
            columnNames = (new String[] {
                "Server", "State"
            });
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
            if(owner.m_svrNameList == null)
                return 0;
            else
                return owner.m_svrNameList.size();
        }

        public String getColumnName(int i)
        {
            return columnNames[i];
        }

        /**
         * Column 0 reads the name list and any other column reads the state list. A row past the
         * end of either list yields null instead of an exception.
         */
        public Object getValueAt(int i, int j)
        {
            if(j == 0)
            {
                if(owner.m_svrNameList == null)
                    return null;
                if(i >= owner.m_svrNameList.size())
                    return null;
                else
                    return owner.m_svrNameList.get(i);
            }
            if(owner.m_svrStateList == null)
                return null;
            if(i >= owner.m_svrStateList.size())
                return null;
            else
                return owner.m_svrStateList.get(i);
        }

        public Class getColumnClass(int i)
        {
            return getValueAt(0, i).getClass();
        }

        public boolean isCellEditable(int i, int j)
        {
            return false;
        }
    }

}
