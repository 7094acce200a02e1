/*
 * Shows a modal dialog for finding install sources on disk: a directory tree on the left, a
 * sortable table of sources found in the tree's current directory on the right, and an HTML pane
 * below with release details for the selected row. A change of directory in the tree, or the Find
 * button, starts a worker thread that walks the directory and tests each entry with the source
 * filter. Find makes the walk recursive; otherwise only direct entries are tested. Hits are posted
 * to the table with invokeLater, and stopping sets a shared flag the walk polls. Selecting a row
 * loads its releases into the details pane. Select or a double click stores the chosen file in the
 * static SelectedSource and hides the dialog. createChooser must run before showChooser, because
 * both act on the single static instance.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.SourceRepository;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.zip.ZipFile;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import sun.awt.shell.ShellFolder;

/**
 * Instances of this class allow a user to browse for a source
 */
public class CPSourceBrowserChooser extends JDialog implements  PropertyChangeListener, ActionListener, ItemListener, FindProgressCallback, PopupMenuListener {

    /**
     * The directory tree. Its property changes start searches, and its current directory is the
     * root the worker walks on every search.
     */
    private TreeDirChooser fc = null;                      // Instance of the directory selection widget
    private CPPushButton btnFind = null;
    private CPPushButton btnStop = null;
    private CPPushButton btnSelect = null;
    private JLabel progressText=null;               // [hits/total] in
    private JLabel actionText=null;                 // Searching... or Found:
    private JLabel currentDir=null;                 // current directory
    private JLabel selectedText=null;               // to tell to the user he has to select sources
    /**
     * Shows the selected source's release details as HTML, or an error text when loading them
     * fails.
     */
    private JEditorPane detailsHTMLPane = null;               // label for details area
    private ValidSources validSrcPanel = null;      // instance of the displaying files class

    private JSplitPane splitPaneH=null;                 // main splitpane horizontal
    private JSplitPane splitPaneV=null;                 // main splitpane Vertical

    /**
     * Set by doSelect to the tree's selected file and cleared by Cancel. Closing the window
     * through its frame only stops the search and leaves this value as it was.
     */
    public static File SelectedSource=null;            // THE selected source should turn back here
    /**
     * The single dialog made by createChooser. showChooser, displayFile's listener re-registration
     * and the end-of-search selection all reach through it, so it must exist before any of them
     * run.
     */
    private static  CPSourceBrowserChooser sbc=null;               // static instance of this chooser

    /**
     * The path given by setStartSource. After the first search ends, the worker's cleanup tries to
     * select it in the table and then sets it to null, so it affects only that first result list.
     */
    private File startSource = null;
    /**
     * Read by findFiles after each entry and returned by reportProgress to abort a directory scan
     * inside the filter. doStop sets it; start clears it only after the previous worker has ended.
     */
    private boolean stopFind = false;
    /**
     * True only for a search started by Find. findFiles descends into subdirectories only while it
     * is set, and the worker's finally block puts it back to false.
     */
    private boolean recursiveFlag = false;

    /**
     * Null when no search has been started or the last one has finished. The worker nulls it in
     * its finally block, and start makes a new Thread whenever it is null.
     */
    private Thread findThread = null;               // background operation that is being tracked.
    /**
     * Count of entries examined in the current search, the root included. It is reset with hits by
     * clearValidSrcPanelInEDT and shown as the second number in [hits/total].
     */
    private int total = 0;
    private int hits = 0;
    /**
     * findFiles unwinds the whole walk once hits reaches this cap of 500; a value of zero or less
     * would remove the cap.
     */
    private int maxHits = 500;

    /**
     * Put back into the details pane every time the result list is cleared.
     */
    private String DETAILS_INITIAL_TEXT = "<p align=CENTER><strong>No source selected.</strong></p>";

    /**
     * Shown in the "NONE" card of the result panel when a search ends with no rows.
     */
    private String SOURCES_TEXT = "<p><TABLE align=CENTER cellpadding=\"15\" " +
            "style=\"border-width:1px;" +
            "border-style:solid;" +
            "border-color:black;\"><TR style=\"background-color:#F5FFFF;border-style:none;padding:5px;\" align=CENTER>" +
            "<font color=\"#0021B5\"><strong>Current directory sources appear here.</strong></font> " +
            "<p><font color=\"#666699\">" +
            "<strong>TIP: Use \"FIND\" to search subdirectories.</strong></font>" +
            "</TR></TABLE>";
    /**
     * Also works as a marker: updateProgressTextInEDT compares its action argument to this string
     * with equals to tell an in-progress update from the final one.
     */
    private String SEARCH_TEXT = "        Searching... ";

    /**
     * resized() grows the dialog back to at least 640 by 450 whenever the user shrinks it below
     * either size.
     */
    private static int MIN_WIDTH = 640;
    private static int MIN_HEIGHT = 450;

    /**
     * Lets the popup listener methods reopen a combo popup once: the first opening is cancelled,
     * popupMenuCanceled sets this to true and calls showPopup, and that second opening is allowed
     * through.
     */
    boolean stateCmb = false; // visibility state, false for invisible
    /**
     * The combo's own width, recorded on the first popup so it can be restored after the combo is
     * widened to 450. Set back to 0 when the popup closes.
     */
    int cmbSize = 0;


    /**
     * The dialog is built as a child of the application frame. The property listener is added only
     * after setStartSource, so the directory change made there does not start a search through
     * propertyChange; showChooser starts the first search.
     */
    public static void createChooser(String sourcePath) {
        /** actualy creates the TreeDirChooser
         */
        sbc = new CPSourceBrowserChooser(InstallGUI.getApp());
        sbc.setStartSource(new File(sourcePath));
        sbc.fc.addPropertyChangeListener(sbc);
        // Runs over the tree's whole component hierarchy: it hides some of the chooser's panels
        // and hooks the popup listener onto each combo box.
        sbc.removeChooserComponents(sbc.fc.getComponents()); // removes unwanted components from the chooser
        sbc.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window only raises the stop flag. Unlike Cancel, it does not clear
                // SelectedSource.
                sbc.doStop();
            }
        });
    }

    /**
     * The worker takes its root from fc itself, so the argument only names the directory. Because
     * the dialog is modal, setVisible(true) does not return until Select, Cancel or closing hides
     * it.
     */
    public static synchronized void showChooser() {
        /** show the dialog and search the start directory
         */
        sbc.searchCurrentDir(sbc.fc.getCurrentDirectory());
        sbc.setVisible(true);
    }


    /** set the starting source which is used to :
     *  display it's parent folder contents by default (if it's a file)
     *  highlight it after the search is over to mimic the same path in the two
     *  panels on the left/right
     */
    public void setStartSource(File tPath) {
        startSource = tPath;
        SourceFileFilter sf = new SourceFileFilter();
        boolean validFile=false;
        try {
            // A null callback means this check cannot be cut short by stopFind. An
            // InterruptedException leaves validFile false, so the else branch handles the path.
            validFile = sf.accept(tPath,null);
        } catch (InterruptedException e){
        }
        if(validFile==true) {
            fc.setCurrentDirectory(tPath.getParentFile());
            fc.OpenDirectory(tPath,false);
        }
        else {
            fc.setCurrentDirectory(tPath);
            if (tPath.isDirectory()) fc.OpenDirectory(tPath,true);
            else fc.OpenDirectory(tPath,false);
        }
    }

    /**
     * handles the resizing of different elements
     * within the Dialog, it's called by the ComponentListeners
     */
    final void resized(){
        int currentWidth = this.getWidth();
        int currentHeight = this.getHeight();
        boolean bResized = false;


        if (currentWidth < MIN_WIDTH){
            bResized = true;
            currentWidth = MIN_WIDTH;
        }
        if (currentHeight < MIN_HEIGHT){
            bResized = true;
            currentHeight = MIN_HEIGHT;
        }


        if (bResized){
            this.setSize(currentWidth, currentHeight);
            splitPaneH.resetToPreferredSizes();
            splitPaneV.resetToPreferredSizes();
            splitPaneH.setDividerLocation(100);
            splitPaneV.setDividerLocation(200);
        }

        // Column 1 takes whatever viewport width column 0 leaves. Example: with a viewport 420
        // wide and column 0 at 150, column 1 gets a preferred width of 270.
        int tWidth = validSrcPanel.sp.getViewport().getWidth();
        int tFirstColWidth = validSrcPanel.fileTable.getColumnModel().getColumn(0).getWidth();
        validSrcPanel.fileTable.getColumnModel().getColumn(1).setPreferredWidth(tWidth - tFirstColWidth);
        // The same widths are copied to the header of the "NONE" card, so that it lines up with
        // the real table when the results are empty.
        validSrcPanel.thNone.getColumnModel().getColumn(0).setWidth(tFirstColWidth);
        validSrcPanel.thNone.getColumnModel().getColumn(1).setWidth(tWidth - tFirstColWidth);
       }


    /**
     * Sets the Dialog's size and location and sets the components.
     */
    private CPSourceBrowserChooser(Frame myFrame) {
        // The last argument makes the dialog modal, which is what lets showChooser block until a
        // choice is made.
        super(myFrame, "Source Browser",true);

        // add a listenet to resize elements
           this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                resized();
            }
        });

        // Add the JFileChooser files navigation panel
        fc = new TreeDirChooser();
        fc.setFont(new Font(Install.currentFont,Font.BOLD,12));
        Component[] origChooser = fc.getComponents();
        // Only the chooser's direct children get the bold font here; deeper components keep their
        // own.
        for (int i=0;i<origChooser.length;i++) {
            origChooser[i].setFont(new Font(Install.currentFont,Font.BOLD,12));
        }
        fc.tree.setToolTipText("Click to Browse folders on your filesytem.");

        JPanel p = new JPanel(new BorderLayout());
        p.setBackground(Color.white);
        p.add(fc,BorderLayout.CENTER);

        JLabel lbl = new JLabel("   Navigate to a CD or Download location");
        lbl.setOpaque(false);
        lbl.setBorder(new EmptyBorder(5,10,5,0));

        JPanel tp1 = new JPanel(new BorderLayout());
        tp1.add(lbl, BorderLayout.NORTH);
        tp1.add(p, BorderLayout.CENTER);

        // Add the JFileChooser background search window
        validSrcPanel = new ValidSources(this);
        validSrcPanel.setDoubleBuffered(true);
        validSrcPanel.fileTable.setToolTipText("Click to select, double click to select and close.");
        validSrcPanel.fileTable.setCursor(Cursor.getDefaultCursor());

        // Add the results panel
        actionText = new JLabel("");
        actionText.setToolTipText("Shows results of current search.");
        progressText = new JLabel("");
        progressText.setToolTipText("Shows results of current search.");
        Font csFont = progressText.getFont();
        progressText.setFont(new Font(csFont.getFontName(),Font.PLAIN,csFont.getSize()));
        currentDir = new JLabel("");
        currentDir.setToolTipText("Shows directory being searched.");
        csFont = currentDir.getFont();
        currentDir.setFont(new Font(csFont.getFontName(),Font.PLAIN,csFont.getSize()));
        JPanel resultsPanel = new JPanel(new BorderLayout());
        resultsPanel.setBackground(Color.white);
        resultsPanel.setBorder(new EmptyBorder(10,10,15,10));
        resultsPanel.add(new JLabel(" "), BorderLayout.NORTH);
        JPanel rp1 = new JPanel(new BorderLayout());
        rp1.setBackground(Color.white);
        rp1.add(actionText, BorderLayout.WEST);
        rp1.add(progressText, BorderLayout.CENTER);
        resultsPanel.add(rp1,BorderLayout.WEST);
        resultsPanel.add(currentDir, BorderLayout.CENTER);

        // Add the "Find" and "Stop" Buttons
        btnFind = new CPPushButton("findNav");
        btnFind.setDisabledIcon(InstallGUI.getImageIcon("findNavButtonDisabled.gif"));
        btnFind.setOpaque(false);
        btnFind.setMnemonic(KeyEvent.VK_F);
        btnFind.setActionCommand("find");
        btnFind.addActionListener(this);
        btnFind.setToolTipText("Click to start searching for sources.");
        // Find starts enabled and Stop disabled. startSearch swaps them, and enableBtnFindInEDT
        // swaps them back when the worker ends.
        btnFind.setEnabled(true);
        btnStop = new CPPushButton("stopNav");
        btnStop.setDisabledIcon(InstallGUI.getImageIcon("stopNavButtonDisable.gif"));
        btnStop.setMnemonic(KeyEvent.VK_T);
        btnStop.setActionCommand("stop");
        btnStop.addActionListener(this);
        btnStop.setToolTipText("Click to stop the current search.");
        btnStop.setCursor(Cursor.getDefaultCursor());
        btnStop.setEnabled(false);
        JPanel a = new JPanel(new FlowLayout());
        a.setBackground(Color.white);
        a.add(btnFind);
        a.add(btnStop);
        JPanel b = new JPanel(new BorderLayout());
        b.setBorder(new EmptyBorder(0, 0, 10, 0));
        b.setBackground(Color.white);
        b.add(a, BorderLayout.CENTER);

        // Populates the right hand background scanning panel
        JPanel tp2 = new JPanel(new BorderLayout());
        tp2.add(validSrcPanel, BorderLayout.CENTER);
        tp2.setMinimumSize(new Dimension(200,150));
        tp2.add(resultsPanel, BorderLayout.SOUTH);
        // Find and Stop sit under the tree, in the same panel as the chooser.
        p.add(b,BorderLayout.SOUTH);

        // Adds the two panels / split them
        splitPaneH = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tp1, tp2);
        splitPaneH.setDividerLocation(375);
        splitPaneH.setPreferredSize(new Dimension(650, 300));
        tp2.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
               resized();
            }
        });
        fc.setMinimumSize(new Dimension(200,150));

        // Add Select Button
        btnSelect = new CPPushButton("selectNav");
        btnSelect.setDisabledIcon(InstallGUI.getImageIcon("selectNavButtonDisable.gif"));
        btnSelect.setMnemonic(KeyEvent.VK_S);
        btnSelect.setActionCommand("select");
        btnSelect.addActionListener(this);
        btnSelect.setToolTipText("Click to select this source to install.");
        btnSelect.setCursor(Cursor.getDefaultCursor());
        // Select stays disabled until displayFile enables it for a chosen row. Any load failure in
        // loadReleases and each clear of the results disable it again.
        btnSelect.setEnabled(false);

        // Add Cancel button
        CPPushButton btnCancel = new CPPushButton("cancelNav");
        btnCancel.setMnemonic(KeyEvent.VK_C);
        btnCancel.setActionCommand("cancel");
        btnCancel.addActionListener(this);
        btnCancel.setToolTipText("Click to exit this window.");
        btnCancel.setCursor(Cursor.getDefaultCursor());

        // actionbuttons
        JPanel actionButtons = new JPanel(new FlowLayout());
        actionButtons.setBorder(new EmptyBorder(10,10,0,10));
        actionButtons.setBackground(Color.white);
        actionButtons.add(btnSelect);
        actionButtons.add(btnCancel);

        // the bottom actions panel
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.setBackground(Color.white);
        bottomPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED),
                                                            new EmptyBorder(0,0,10,0)));
        bottomPanel.add(actionButtons, BorderLayout.CENTER);

        selectedText = new JLabel("Select a valid source from above");
        selectedText.setOpaque(true);
        selectedText.setBackground(Color.white);
        selectedText.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED),
                                                            new EmptyBorder(10,10,10,0)));
        bottomPanel.add(selectedText, BorderLayout.NORTH);

        detailsHTMLPane = new JEditorPane();
        detailsHTMLPane.setContentType("text/html");
        detailsHTMLPane.setOpaque(true);
        detailsHTMLPane.setEditable(false);
        detailsHTMLPane.setText(DETAILS_INITIAL_TEXT);
        detailsHTMLPane.setToolTipText("Displays Release information from selected source.");
        detailsHTMLPane.setBackground(new Color(245, 255, 255));
        detailsHTMLPane.setMargin(new Insets(10,10,10,10));
        detailsHTMLPane.setCaretPosition(0);
        detailsHTMLPane.setCursor(null);

        JScrollPane detailsScroller = new JScrollPane(detailsHTMLPane);

        detailsScroller.setFocusable(false);
        detailsScroller.getHorizontalScrollBar().setFocusable(false);
        detailsScroller.getVerticalScrollBar().setFocusable(false);
        detailsScroller.getHorizontalScrollBar().setName(new String("Details Horizontal Scrollbar"));
        detailsScroller.getVerticalScrollBar().setName(new String("Details Vertical Scrollbar"));
        detailsScroller.getViewport().setOpaque(false);
        detailsScroller.setOpaque(false);
        JLabel lbl1 = new JLabel("Currently selected install source details:");
        lbl1.setBorder(new EmptyBorder(5,10,5,0));
        JPanel detailsPanel = new JPanel(new BorderLayout());
        detailsPanel.setOpaque(false);
        detailsPanel.setBackground(Color.white);
        detailsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        detailsPanel.add(lbl1, BorderLayout.NORTH);
        detailsPanel.add(detailsScroller, BorderLayout.CENTER);

        // add the splitpane to the main panel
        splitPaneV = new JSplitPane(JSplitPane.VERTICAL_SPLIT, splitPaneH, detailsPanel);
        splitPaneV.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        splitPaneV.setDividerLocation(300);
        splitPaneV.setPreferredSize(new Dimension(750, 485));
        splitPaneV.setOneTouchExpandable(true);

        JPanel p1 = new JPanel(new BorderLayout());
        p1.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED),
                        new EmptyBorder(4, 4, 4, 4)));
        p1.add(splitPaneV, BorderLayout.CENTER);
        p1.add(bottomPanel, BorderLayout.SOUTH);

        getContentPane().add(p1, BorderLayout.CENTER);

        //placing
        this.pack();
        int offset = 50;
        Rectangle xR = InstallGUI.getApp().getBounds();
        Point xPt = new Point();
        // Centres the dialog over the application frame and then shifts it 50 pixels right and
        // down. Example: a frame at x=100 with width 800 and a dialog 750 wide give 100 + (400 -
        // 375) + 50 = 175. Negative results are clamped to 0.
        xPt.x = (xR.x + ((xR.width/2) - (this.getSize().width)/2))+offset;
        if(xPt.x<0) xPt.x=0;
        xPt.y = (xR.y + ((xR.height/2) - (this.getSize().height)/2))+offset;
        if(xPt.y<0) xPt.y=0;
        this.setLocation(xPt);
    }

    /**
     * Depth-first walk over the chooser's components. Because a JPanel is also a Container, the
     * recursion continues into panels even after hiding them.
     */
    private void removeChooserComponents(Component[] myComp) {
        /** removes the components we don't want to show
         * we look for empty JPanels and make them invisible
         */

        for (int i=0;i<myComp.length;i++) {
            if (myComp[i] instanceof JPanel) { // get all the JPanels inside the chooser
                JPanel j = (JPanel) myComp[i];
                if (j.getLayout() instanceof BoxLayout) { // get the JPanel with BoxLayout
                    // Only panels that use BoxLayout and have fewer than four children are hidden;
                    // panels with any other layout stay visible.
                    if (((Container)myComp[i]).getComponentCount() < 4) { // get the JPanel empty
                        myComp[i].setVisible(false); // make it invisible
                    }
                }
            }

            // The popup listener must be on every combo so the widen-and-reopen cycle below
            // applies to each of them.
            if (myComp[i] instanceof JComboBox) {
                ((JComboBox)myComp[i]).addPopupMenuListener(this); // set a listener on this component
            }

            // recursive call on containers to clean all containers
            if (myComp[i] instanceof Container) {
                removeChooserComponents(((Container)myComp[i]).getComponents());
            }
        }
    }

    /**
     * Ends the reopen cycle, so the next opening of any combo is again cancelled once and reopened
     * wide.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        stateCmb = false;
        cmbSize=0;
    }

    /**
     * On the first call stateCmb is false: the combo is widened to 450 and the popup is cancelled.
     * popupMenuCanceled then reopens it with stateCmb true, so the nested call leaves it open
     * while the combo is still 450 wide. Both calls then restore the recorded width.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        JComboBox cmb = (JComboBox)e.getSource();
        if (cmbSize == 0) {
            cmbSize = cmb.getWidth();
            }

        cmb.setSize(450,cmb.getHeight());
        if (stateCmb==false) {
            cmb.firePopupMenuCanceled();
        }

        stateCmb = false;
        cmb.setSize(cmbSize,cmb.getHeight());
    }

    /**
     * Sets the flag before calling showPopup, so the nested popupMenuWillBecomeVisible lets the
     * popup open instead of cancelling it again.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
        JComboBox cmb = (JComboBox)e.getSource();
        stateCmb = true;
        cmb.showPopup();
    }


    /**
     * Uses the action commands set on the buttons in the constructor. Find sets recursiveFlag
     * before starting, while a directory-change search goes through searchCurrentDir, which clears
     * it.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("stop")) {
            doStop();
        } else if (e.getActionCommand().equals("find")) {
            recursiveFlag=true;
            startSearch();
        } else if (e.getActionCommand().equals("cancel")) {
            // Stops the search and clears the result before hiding, so the modal showChooser
            // returns with SelectedSource null.
            doStop();
            SelectedSource=null;
            this.setVisible(false);
        } else if (e.getActionCommand().equals("select")) {
            doSelect();
        }
    }

    /**
     * A deselection re-enables Find and stops the search. Any other state change restarts a
     * non-recursive search of the tree's current directory.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            btnFind.setEnabled(true);
            doStop();
        }else {
            restart(fc.getCurrentDirectory());
        }

    }


    /**
     * Listens for property changes on the internal JFileChooser
     */
    public void propertyChange(PropertyChangeEvent evt) {

        String propertyName = evt.getPropertyName();

        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(propertyName)) {
            if (fc != null) {

                File currentDirectory = fc.getCurrentDirectory();
                File toCompareTo = fc.getSelectedFile();
                if (currentDirectory != null && toCompareTo != null && Install.pathsEqual(currentDirectory.getPath(), toCompareTo.getPath())) {
                }
                if (!isRunning()) {
                    // While a worker is running, the clear is left to the new worker, which clears
                    // the panel as its first step.
                    clearValidSrcPanelInEDT();
                }
                restart(currentDirectory);
            }
        } else if ("SelectedFileChangedProperty".equals(propertyName)) {
            if (fc != null) {
                File selected = fc.getSelectedFile();
                if (selected != null) {
                    // setSelected does nothing if the file is not in the table, so picking a
                    // folder that is not a source leaves the table selection as it was.
                    validSrcPanel.setSelected(selected);
                }
            }
        }
    }

    /**
     * Stops any running search, checks every 500 ms until the worker has ended, then starts a
     * non-recursive search. An interrupt while waiting drops the restart without a message.
     */
    private synchronized void restart(File newHome) {
        doStop();

        try {
            while (isRunning()) Thread.sleep(500);
            searchCurrentDir(newHome);
        } catch (InterruptedException ie) {
        }

    }

    /**
     * Clearing recursiveFlag limits the walk to the root and its direct entries. The worker reads
     * the root from fc, not from f.
     */
    private void searchCurrentDir(File f) {
        recursiveFlag=false;
        startSearch();
    }

    /**
     * Buttons are switched before start so Stop is usable as soon as the worker begins.
     */
    private void startSearch() {
        btnFind.setEnabled(false);
        btnStop.setEnabled(true);
        start();
    }

    private synchronized void start() {
        // A Thread can be started only once. findThread is set back to null in the worker's
        // finally block, so a new thread is made for each search; a search that is still
        // stopping (e.g. after Select) is waited for first, as restart does.
        try {
            while (isRunning()) Thread.sleep(500);
        } catch (InterruptedException ie) {
            return;
        }
        // Cleared only after the old worker has ended, so the old walk still sees the stop and the
        // new one does not.
        stopFind = false;

        // findThread is null at this point unless a worker started between the wait above and this
        // check, so each search normally gets a fresh thread named "Find Sources".
        if (findThread == null) {
            findThread = new Thread(findrunnable);
            findThread.setName("Find Sources");
        }
        if (findThread != null) {
            findThread.start();
        }
    }

    /**
     * False both when no thread exists and when the last one has ended but has not yet nulled the
     * field.
     */
    public boolean isRunning() {
        if (findThread == null) return false;
        return findThread.isAlive();
    }

    /**
     * Only raises the flag and returns at once; the worker ends at its next check, after the entry
     * it is testing.
     */
    private synchronized void doStop() {
        stopFind = true;
    }

    /**
     * Called from the Select button and from a double click on a row. The tree's selected file is
     * the file displayFile last put there, so SelectedSource gets the highlighted row's file.
     */
    final void doSelect(){
        doStop();
        SelectedSource = fc.getSelectedFile();
        setVisible(false);
    }


   /**
    * Depth-first walk. Each entry is counted, tested with this dialog as the progress callback,
    * posted to the table if it is a source, and shown in the progress line. Then the walk checks
    * for a stop, descends only during a Find, and checks the hit cap. After a nested call returns
    * on stop or cap, the enclosing level tests at most one more entry and then returns too.
    */
   private void findFiles(File dir, FindFilter filter) throws InterruptedException {
         // listFiles gives null for unreadable entries and for entries that are not directories;
         // the walk then returns with nothing counted.
         File[] list = dir.listFiles();

      if(list == null)
         return;

      for(int x=0;x<list.length;x++) {
         total++;
         if(filter.accept(list[x],this)) {
            this.hits++;

            if(this.validSrcPanel != null)
               appendValidSrcPanelInEDT(list[x]);
         }

         // Posts one update per entry, naming only the last part of the directory being scanned.
         updateProgressTextInEDT(SEARCH_TEXT, dir.getName());

         if(this.stopFind)
            return;

         Thread.currentThread().sleep(0L);
         // safeIsDirectory keeps Windows .LNK shortcuts out of the recursion.
         if((safeIsDirectory(list[x])) && (this.recursiveFlag == true))
            this.findFiles(list[x], filter);

         // Checked after the recursive call, so a cap reached deep in the tree stops every level
         // above it as well.
         if((this.maxHits > 0) && (this.hits >= this.maxHits))
            return;
      }
   }

    //Runnable -----------------------------------------------------------------

    private final Runnable findrunnable = new Runnable() {
        public void run() {
            try {
                clearValidSrcPanelInEDT();
                File root = fc.getCurrentDirectory();

                // A root the tree gives as a ShellFolder is walked only by Find; a
                // directory-change search returns at once.
                if(root instanceof ShellFolder && recursiveFlag == false)
                    return;

                SourceFileFilter sf = new SourceFileFilter();

                // if the root is also acceptable, consider it
                total++;
                if(sf.accept(root, null)) {
                    hits++;

                    if(validSrcPanel != null)
                        appendValidSrcPanelInEDT(root);
                }

                findFiles(root, sf);
                // Final progress line. With no hits it reads NO SOURCES FOUND; it is skipped if an
                // InterruptedException ends the walk.
                updateProgressTextInEDT("        Found: ", root.getPath());
            }
            catch(InterruptedException ie) {}
            finally {
                repaintValidSrcScrollerInEDT();
                enableBtnFindInEDT(true);
                recursiveFlag=false;
                findThread = null;
            }
        }
    };

    /**
     * Decides what counts as a source. A directory counts if it has a "_msidata" entry, or a file
     * directly inside it whose name ends in ".MIS" in any case. A plain file counts if its name
     * ends in ".MIS" or Install.isMIB accepts it. Example: "Disk1" holding only "sub\x.mis" is not
     * a source itself, but "sub" is, and Find will list it.
     */
    private class SourceFileFilter implements FindFilter {

        public SourceFileFilter() {
        }

        public String getDescription() {
            return "Install Sources";
        }

        //accept the item/directory
        public boolean accept(File myFile, FindProgressCallback progressObj) throws InterruptedException{
            String name = myFile.getName().toUpperCase();

            // a directory is a source if it has _msidata or directly contains a .MIS file
            if(safeIsDirectory(myFile)) {

                // exists() accepts "_msidata" whether it is a file or a directory.
                String p = myFile.getAbsolutePath()+File.separatorChar+"_msidata";
                if(new File(p).exists()) return true;

                File[] list = myFile.listFiles();

                // An unreadable directory is treated as not a source.
                if(list == null) return false;

                for(int i=0;i<list.length;i++) {
                    if(progressObj != null) {
                        // The callback returns stopFind, so pressing Stop during the scan of a
                        // large directory ends it early and reports the directory as not a source.
                        // The chooser's running hits and total are passed along.
                        if(progressObj.reportProgress(this,myFile,hits,total)) return false;
                    }
                    Thread.currentThread().sleep(0L);
                    // Subdirectories are skipped here; only files directly inside myFile can make
                    // it a source.
                    if(!(safeIsDirectory(list[i]))) {
                    String name1 = list[i].getName().toUpperCase();
                    if(name1.endsWith(".MIS")) return true;
                    }
                }
            }
            else {
                if(name.endsWith(".MIS"))
                    return true;
                // A file that does not end in .MIS can still be accepted through Install.isMIB.
                if(Install.isMIB(myFile))
                    return true;
            }
            return false;
        }
    }

    /**
     * Fills the details pane for one file. displayFile enables Select before calling this, so each
     * failure branch disables it again. Any exception, including the ZipFile check below, ends in
     * the MIS error text followed by the exception message.
     */
    private void loadReleases(File sourceFile) {
        // Using ZipFile constructor to get the PROPER error message of why file is unreadable
        try {
            // The zip is only opened and closed; an unreadable or non-zip .MIS throws here and its
            // message reaches the catch.
            if (sourceFile.getPath().toUpperCase().endsWith(".MIS")) {
                ZipFile f = new ZipFile(sourceFile.getPath());
                f.close();
            }

            if (Install.isMIB(sourceFile)) {
                detailsHTMLPane.setText("<p> Please wait while reading release data...");
                // Painted at once, so the wait text is visible before the manifest reads below run
                // on this same thread.
                detailsHTMLPane.paintImmediately(detailsHTMLPane.getBounds());
                // Offset and size go into static fields of Install. Either one being -1 marks the
                // MIB as unreadable, and a size of zero skips extracting the manifest.
                Install.m_manifestOffset = Install.getOffset(sourceFile.getPath());
                Install.m_manifestSize = Install.getSize(sourceFile.getPath());
                if (Install.m_manifestOffset == -1 || Install.m_manifestSize == -1) {
                    detailsHTMLPane.setText("<font color=\"red\"><stong> *** UNREADABLE MIB SOURCE *** </strong></font>"+
                    "<p> Please select another source.");
                    btnSelect.setEnabled(false);
                    return;
                }
                if (Install.m_manifestSize != 0) {
                    Install.extractManifestFile(sourceFile.getPath());
                }
            }
            SourceRepository mySrcRepository = new SourceRepository(sourceFile.getPath(), sourceFile.getCanonicalPath());
            // The broker handles the message before sendMessage returns here, and the same message
            // object carries back the success flag, the error text and the loaded repository.
            ENGLoadReleasesMsg loadReleasesMsg = new ENGLoadReleasesMsg(mySrcRepository, true);
            CPMessageBroker.sendMessage(loadReleasesMsg);
            if (!loadReleasesMsg.isSuccess()) {
                detailsHTMLPane.setText("<font color=\"red\"><stong> *** UNREADABLE SOURCE *** </strong></font>"+
                "<p> Please select another source.<p>Details: "+loadReleasesMsg.getErrorMsg());
                btnSelect.setEnabled(false);
            } else {
                int mySize = (loadReleasesMsg.getRepository()).getReleaseCount();
                StringBuffer mySBuf = new StringBuffer();
                // The count header appears only when there is more than one release; the details
                // of each release are then appended in order.
                if (mySize > 1) mySBuf.append("There are "+mySize+" releases.<p>");
                for (int i = 0; i < mySize; i++) {
                    mySBuf.append(loadReleasesMsg.getRepository().getRelease(i).getGUIInfo().getReleaseDetails(true, false));
                }

                // Every "</body></html>" in the joined text is removed before it is shown, and the
                // caret moves to the start so the view opens at the top.
                detailsHTMLPane.setText(mySBuf.toString().replaceAll("</body></html>",""));
                detailsHTMLPane.setCaretPosition(0);
                // Resources are freed only on the success path, once the details text has been
                // built.
                loadReleasesMsg.getRepository().freeResources();
            }
        } catch (Exception e) {
            detailsHTMLPane.setText("<font color=\"red\"><stong> *** UNREADABLE MIS SOURCE *** </strong></font>"+
            "<p> Please select another source.<p>Details: "+e.getMessage());
            btnSelect.setEnabled(false);
         }
    }

    //Utilities methods-----------------------------------------------------------------


	/**
	 * On Windows, shortcuts (.lnk) are treated as files rather than directories.
	 */
	private boolean safeIsDirectory(File f) {
		if(Install.isWindowsOS() && f.getName().toUpperCase().endsWith(".LNK"))
			return false;

		return f.isDirectory();
	}

    /**
     * Updates the UI controls on the event dispatch thread,
     * so it can be called from a non-UI thread.
     */
    private void enableBtnFindInEDT (final boolean bState) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                btnFind.setEnabled(bState);                 // enable btnFind when bState is true
                btnStop.setEnabled(!bState);                // and btnStop the opposite
                setCursor(Cursor.getDefaultCursor());
            }
        });
    }

    /**
     * The counters are reset at once on the calling thread, and the widgets are reset later on the
     * event thread. The worker calls this first, so hit counting restarts at 0 before any entry is
     * tested. The wait cursor stays until enableBtnFindInEDT runs.
     */
    private void clearValidSrcPanelInEDT () {
        hits=0;
        total=0;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                btnSelect.setEnabled(false);
                detailsHTMLPane.setText(DETAILS_INITIAL_TEXT);
                detailsHTMLPane.setCaretPosition(0);
                selectedText.setText(fc.getCurrentDirectory().getPath());
                actionText.setText(" ");
                progressText.setText(" ");
                currentDir.setText(" ");
                validSrcPanel.clear();
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        });
    }

    /**
     * Each hit is inserted at its sorted place, the table is repainted at once, and a directory
     * hit is also passed to fc.goldenize.
     */
    private void appendValidSrcPanelInEDT (final File fFile) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                validSrcPanel.append(fFile);
                validSrcPanel.redrawTable();
                validSrcPanel.invalidate();
                validSrcPanel.paintImmediately(validSrcPanel.getBounds());
                if(safeIsDirectory(fFile)) fc.goldenize(fFile);
            }
        });
    }

    /**
     * At the end of a search, the row to select is chosen in this order: the start source (once
     * only), then the tree's current directory, then the first row. With no rows, highlightFirst
     * switches to the "NONE" card. Selecting a row fires valueChanged, which loads that row's
     * details.
     */
    private void repaintValidSrcScrollerInEDT () {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                validSrcPanel.redrawTable();
                validSrcPanel.invalidate();
                validSrcPanel.repaint();
                if (sbc.startSource!=null) {
                    if (!validSrcPanel.setSelected(sbc.startSource)) {
                        validSrcPanel.highlightFirst();
                    }
                    sbc.startSource = null;
                } else if (!validSrcPanel.setSelected(fc.getCurrentDirectory())) {
                    validSrcPanel.highlightFirst();
                }
            }
        });
    }

   /**
    * hits and total are read when the task runs on the event thread, not when it was posted, so
    * the counts shown can be ahead of the path. Example: a final call with no hits shows "NO
    * SOURCES FOUND in Disk1" with only the last path part. An update during the search shows
    * "Searching... [3/120] in Disk1".
    */
   private void updateProgressTextInEDT(final String action, final String path) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            // During the search the action equals SEARCH_TEXT, so even with zero hits the else
            // branch shows [0/n]. Only the final call can print the no-sources text.
            if(hits <= 0 && !action.equals(SEARCH_TEXT)) {
               actionText.setText("NO SOURCES FOUND");
               progressText.setText(" in ");
               File f = new File(path);
               currentDir.setText(f.getName());
            }
            else {
               actionText.setText(action);
               progressText.setText("[" + hits + "/" + total +"] in ");
               currentDir.setText(path);
            }
        }});
    }


    //FindProgressCallback interface methods -----------------------------------------------------------------

    public boolean reportProgress(FindFilter filter, File f, long matchCount, long total) {
        return stopFind;
    }

    //nested class -----------------------------------------------------------------

    static class ValidSources extends JPanel implements ListSelectionListener {

        protected SourcesTableModel dtm = null;
        protected JTable fileTable = null;
        protected JScrollPane sp = null;
        protected JPanel lp = null;
        protected JTableHeader thNone = null;

        /**
         * Current sort column and direction, changed by ColumnListener and read by the header
         * renderer. New rows are still inserted by name in ascending order, whatever these say.
         */
        protected int m_sortCol = 0;
        protected boolean m_sortAsc = true;
        final CPSourceBrowserChooser chooser;
        /* Simple constructor */
        ValidSources(CPSourceBrowserChooser csbc) {
            chooser = csbc;
            setLayout(new BorderLayout());
            //table model we use
            dtm = new SourcesTableModel(this);

            fileTable = new JTable(dtm);
            fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            fileTable.setRowSelectionAllowed(true);
            FindResultsCellRenderer frcr = new FindResultsCellRenderer(this);

            Class type;
            // The File and String Class objects are cached in static fields and get the same
            // renderer type. getColumnClass returns File for column 0 and String for column 1.
            if(CPSourceBrowserChooser.fileClass == null) {
                 type = CPSourceBrowserChooser.classForName("java.io.File");
                 CPSourceBrowserChooser.fileClass = type;
            }
            else
                 type = CPSourceBrowserChooser.fileClass;
            fileTable.setDefaultRenderer(type, frcr);

            if(CPSourceBrowserChooser.stringClass == null) {
                 type = CPSourceBrowserChooser.classForName("java.lang.String");
                 CPSourceBrowserChooser.stringClass = type;
            }
            else
                 type = CPSourceBrowserChooser.stringClass;
            fileTable.setDefaultRenderer(type, new FindResultsCellRenderer(this));

            // Automatic resizing is off so that resized() alone sets the column widths.
            fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            fileTable.getColumnModel().getColumn(0).setPreferredWidth(150);
            fileTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            fileTable.setRowHeight(24);
            fileTable.setGridColor(Color.lightGray);
            fileTable.setDoubleBuffered(true);
            fileTable.getSelectionModel().addListSelectionListener(this);
            // A click below the last row gives rowAtPoint -1 and is ignored. A double click on a
            // row selects and closes; single clicks reach the details through the selection
            // listener.
            fileTable.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent me) {
                    if(fileTable.rowAtPoint(me.getPoint()) < 0)
                        return;

                    if(me.getClickCount() == 2)
                        chooser.doSelect();
                }
            });
            JTableHeader th = fileTable.getTableHeader();
            // The custom header draws the sort arrow, and the mouse listener re-sorts on header
            // clicks.
            th.setDefaultRenderer(new SourcesTableModel.TableHeaderRenderer(dtm));
            ((JLabel)th.getDefaultRenderer()).setPreferredSize(new Dimension(0, 26));
            th.addMouseListener(new SourcesTableModel.ColumnListener(dtm, fileTable));

            sp = new JScrollPane(fileTable);
            sp.setDoubleBuffered(true);
            sp.getViewport().setBackground(fileTable.getBackground());

            lp = new JPanel();
            lp.setBackground(Color.white);
            lp.setLayout(new CardLayout());
            lp.add(sp, "VALID");
            JEditorPane infoPane = new JEditorPane();
            infoPane.setContentType("text/html");
            infoPane.setOpaque(true);
            infoPane.setEditable(false);
            infoPane.setText(chooser.SOURCES_TEXT);
            infoPane.setToolTipText("Navigate on the left to find sources.");
            infoPane.setMargin(new Insets(10,10,10,10));
            infoPane.setCaretPosition(0);
            JPanel ip = new JPanel(new BorderLayout());
            ip.setOpaque(false);
            ip.add(infoPane, BorderLayout.CENTER);
            JPanel tp = new JPanel();
            tp.setLayout(new BorderLayout());
            tp.setBackground(Color.white);
            tp.setBorder(new LineBorder(Color.black));

           // A second model that never gets rows; its table exists only to supply the header shown
           // above the info pane.
           SourcesTableModel tm = new SourcesTableModel(this);
           JTable sampleTable = new JTable(tm);
           sampleTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
           sampleTable.getColumnModel().getColumn(0).setWidth(150);
           sampleTable.getColumnModel().getColumn(1).setWidth(100);
           sampleTable.setGridColor(Color.lightGray);
           sampleTable.setDoubleBuffered(true);

                thNone = sampleTable.getTableHeader();
                thNone.setReorderingAllowed(false);
                thNone.setResizingAllowed(false);
                ((JLabel)thNone.getDefaultRenderer()).setPreferredSize(new Dimension(0, 26));
                tp.add(thNone, BorderLayout.NORTH);
                tp.add(ip, BorderLayout.CENTER);
                lp.add(tp, "NONE");
                add(lp, BorderLayout.CENTER);
         }

        /**
         * Adjusting events and empty selections are skipped, so details load once per settled
         * single-row choice.
         */
        public void valueChanged(ListSelectionEvent evt) {
            if(evt.getValueIsAdjusting())
                return;

            ListSelectionModel lsm = (ListSelectionModel)evt.getSource();

            if(lsm.isSelectionEmpty())
                return;

            int minIndex = lsm.getMinSelectionIndex();
            displayFile(minIndex);
        }

        /**
         * Enables Select, loads the details and shows the path, then makes the tree select the
         * same file. The dialog's property listener is removed meanwhile so propertyChange does
         * not call setSelected back. Setting null first makes the second call a change even when f
         * was already selected.
         */
        private void displayFile(int selectedIndex) {
            chooser.btnSelect.setEnabled(true);
            File f = (File)dtm.data.get(selectedIndex);
            chooser.loadReleases(f);
            chooser.selectedText.setText(f.getPath().replaceFirst(":\\\\.\\\\", ":\\\\"));
            chooser.selectedText.setForeground(Color.black);
            chooser.fc.removePropertyChangeListener(CPSourceBrowserChooser.sbc);
            chooser.fc.setSelectedFile(null);
            chooser.fc.setSelectedFile(f);
            chooser.fc.invalidate();
            chooser.fc.repaint();
            chooser.fc.addPropertyChangeListener(CPSourceBrowserChooser.sbc);
        }

        //simple utility methods-----------------------------------------------------------------

        public void append(File fFile) {
            if(fFile == null)
                return;

            dtm.setValueAt(fFile, dtm.data.size(), 0);
        }

        /**
         * Empties the list and switches back to the table card. The table itself is refreshed by
         * the redrawTable calls that follow appends and end each search.
         */
        public void clear() {
            if(dtm != null) {
                dtm.data.clear();
                ((CardLayout)lp.getLayout()).show(lp, "VALID");
                invalidate();
                repaint();
            }
        }

        /**
         * Looks the file up with File.equals and scrolls its row into view. It returns false when
         * the file is not listed, so callers can fall back to another row.
         */
        public boolean setSelected(File fFile) {
            int index = dtm.data.indexOf(fFile);
            if (index >= 0){
                fileTable.getSelectionModel().setSelectionInterval(index, index);
                Rectangle rect = fileTable.getCellRect(index, 0, true);
                fileTable.scrollRectToVisible(rect);
                return true;
            }
            return false;
        }

        /**
         * With rows, the first one is selected, which loads its details. With none, the header
         * widths are matched and the "NONE" card is shown.
         */
        public void highlightFirst() {
            if (dtm.data.size() > 0) {
                fileTable.getSelectionModel().setSelectionInterval(0, 0);
            }
            else {
                thNone.getColumnModel().getColumn(0).setWidth(fileTable.getColumnModel().getColumn(0).getWidth());
                thNone.getColumnModel().getColumn(1).setWidth(fileTable.getColumnModel().getColumn(1).getWidth());

                ((CardLayout)lp.getLayout()).show(lp, "NONE");
            }
        }

        public void redrawTable() {
            dtm.fireTableDataChanged();
        }

        //nested class -----------------------------------------------------------------

       class FileCompare implements Comparator {
            protected int m_sortcol = 0;
            protected boolean m_sortasc = true;

            public FileCompare(int col, boolean asc) {
                m_sortcol = col;
                m_sortasc = asc;
            }

            public int compare(Object o1, Object o2) {
                int result = -1;
                // Anything other than two Files compares as -1, or +1 when descending. Column 1
                // compares parent paths, and a root with no parent compares as an empty path.
                if(o1 instanceof File && o2 instanceof File) {
                    if(m_sortcol == 0) {
                        if(Install.isWindowsOS())
                            result = ((File)o1).getName().toUpperCase().compareTo(((File)o2).getName().toUpperCase());
                        else
                            result = ((File)o1).getName().compareTo(((File)o2).getName());
                    }
                    else if(m_sortcol == 1) {
                        if(Install.isWindowsOS())
                            result = parentPath((File)o1).toUpperCase().compareTo(parentPath((File)o2).toUpperCase());
                        else
                            result = parentPath((File)o1).compareTo(parentPath((File)o2));
                    }
                }

                if(m_sortasc)
                    return result;
                else
                    return -result;
            }
        }
    }

    /**
     * Holds the found Files as rows: column 0 shows each File, and column 1 shows its parent path
     * as a String.
     */
    static class SourcesTableModel extends AbstractTableModel  {
        private String[] columnNames;
        /**
         * Untyped list of File read and changed directly by ValidSources and ColumnListener.
         */
        private ArrayList data;

        private final ValidSources validSources;


        SourcesTableModel(ValidSources vs) {
            validSources = vs;
            columnNames = new String[] { "Source", "Path" };
            data = new ArrayList();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data.size();
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            // Root entries have no parent and show an empty string here.
            if(col == 1)
                return parentPath((File)data.get(row));

            return  data.get(row);
        }

        /**
         * Takes the class from row 0, so it needs at least one row. It gives File for column 0 and
         * String for column 1, matching the two renderer registrations.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        public void setValueAt(Object value, int row, int col) {
            // binarySearch returns -(insertion point) - 1 when the file is absent; for example -3
            // becomes index 2. A file already present gets its found index, so a duplicate is
            // inserted next to it rather than rejected.
            int index = Collections.binarySearch(data, value, validSources.new FileCompare(0, true));
            if(index < 0)
                index = -index - 1;

            data.add(index, value);
            // Reports rows from the insertion point to the old size as updated; redrawTable later
            // refreshes the whole table.
            fireTableRowsUpdated(index, row);
        }
        //nested class -----------------------------------------------------------------

        static class ColumnListener extends MouseAdapter {
            protected JTable m_table;
            private final SourcesTableModel model;

            public ColumnListener(SourcesTableModel myModel, JTable table) {
                model = myModel;
                m_table = table;
            }

            public void mouseClicked(MouseEvent e) {
                TableColumnModel colModel = m_table.getColumnModel();
                int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
                int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

                if(modelIndex < 0)
                    return;

                if(this.model.validSources.m_sortCol == modelIndex)
                    this.model.validSources.m_sortAsc = !this.model.validSources.m_sortAsc;
                else
                    this.model.validSources.m_sortCol = modelIndex;

                // Header titles are set again from the model names so the renderer redraws them
                // with the arrow matching the new sort state.
                for(int i=0;i<this.model.columnNames.length;i++) {
                    TableColumn column = colModel.getColumn(i);
                    column.setHeaderValue(this.model.getColumnName(column.getModelIndex()));
                }

                this.m_table.getTableHeader().repaint();
                // Sorting the list in place changes the order that later binary-search inserts in
                // setValueAt rely on.
                Collections.sort(this.model.data, this.model.validSources.new FileCompare(modelIndex, this.model.validSources.m_sortAsc));
                this.m_table.tableChanged(new TableModelEvent(this.model));
                this.m_table.repaint();
            }
        }

        /**
         * Draws header cells with the header's colours and font, and puts an up arrow on the
         * sorted column when ascending or a down arrow when descending.
         */
        static class TableHeaderRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
            private  ImageIcon   ascending = null;
            private  ImageIcon   decending = null;
            private final SourcesTableModel model;

            TableHeaderRenderer(SourcesTableModel inModel) {
                model=inModel;
                ascending = InstallGUI.getImageIcon("uparrow.gif");
                decending = InstallGUI.getImageIcon("downarrow.gif");
            }

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                if (table != null) {
                    JTableHeader header = table.getTableHeader();
                    if (header != null) {
                        setForeground(header.getForeground());
                        setBackground(header.getBackground());
                        setFont(header.getFont());
                    }
                }

                setText((value == null) ? "" : value.toString());
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                setHorizontalAlignment(JLabel.CENTER);
                setHorizontalTextPosition(JLabel.LEFT);

                // Compares the view column index with the model index in m_sortCol. Column
                // reordering is not turned off for this header, so the arrow follows view
                // position.
                if(this.model.validSources.m_sortCol == column) {
                    if(this.model.validSources.m_sortAsc)
                        setIcon(ascending);
                    else
                        setIcon(decending);
                }
                else
                    setIcon(null);

                return this;
            }
        }
    }

    //nested class -----------------------------------------------------------------
    static class FindResultsCellRenderer extends JLabel implements TableCellRenderer {
        private ImageIcon   targetIcon = null;
        private ImageIcon   MISIcon = null;
        private ImageIcon   bundleIcon = null;
        private final ValidSources validSources;

        FindResultsCellRenderer(ValidSources vs) {
            validSources = vs;
            setOpaque(true);
            targetIcon = InstallGUI.getImageIcon("folder2.gif");
            MISIcon = InstallGUI.getImageIcon("folder.gif");
            bundleIcon = InstallGUI.getImageIcon("bundle.gif");
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setBorder(new EmptyBorder(1, 10, 1, 2));
            setFont(new Font(Install.currentFont,Font.BOLD,12));

            if(value instanceof File) {
                String name = ((File)value).getName();
                // An empty name, as for a filesystem root, or "." falls back to the full path.
                if(!name.equals("") && !name.equals("."))
                    setText(name);
                else
                    setText(((File)value).getPath());

                // Directories get the folder icon and files the bundle icon, decided by
                // isDirectory at paint time.
                if(((File)value).isDirectory()) setIcon(MISIcon);
                else setIcon(bundleIcon);
            }
            else if(value instanceof String) {
                setText((String)value);
                // Only String cells, the path column, set a tooltip.
                setToolTipText((String)value);
            }

            if(isSelected) {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            }
            else {
                setBackground(Color.white);
                setForeground(Color.black);
            }

            return this;
        }
    }

    /**
     * Returns an empty string instead of null, so sorting and the path column never get null.
     */
    private static String parentPath(File f) {
        String parent = f.getParent();
        return (parent == null) ? "" : parent;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
     * message.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

/**
 * Filled on the first ValidSources construction and reused by later ones.
 */
static Class fileClass;
static Class stringClass;
}
