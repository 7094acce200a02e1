/*
 * Builds and validates the release-selection screen: a table with a checkbox per release from the
 * current source repository sits on the left, and an HTML pane on the right shows the details of
 * the highlighted row. setSource asks the message broker for the source repository info, which
 * arrives through setSourceRepoInfoMsgSent into m_SrcRepoGuiInfo, and then rebuilds the table
 * model, table and details pane only when the source path has changed. Checkbox state lives in the
 * Release.GUIInfo objects themselves, so the model, preselectReleases and isValidExitState all
 * read and write the same release objects. isValidExitState gathers the checked releases, picks a
 * VCO, broadcasts it with IPWSetVCOMsg, and then prepares each release's load lists. The inner
 * focus-aware table and editor pane reach into the owner's panels, scroll pane and scroll bar, so
 * they only work after setSource has built those components.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.engine.repository.SourceRepository;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetPlatformListMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetSourceRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVCOMsg;
import com.raltetor.install.controlpanel.site.OS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * IPW release screen
 * <p>
 * Allows the user to select one or more releases from a source location.
 */

public class IPWReleaseCA extends ContentArea
                             implements IPWSetSourceRepoInfoMsg.Listener,
                                        IPWSetVCOMsg.Listener {

    /**
     * Used both as this screen's title and as the last segment of the locator path.
     */
    public static String screenTitle = "Releases";
    /**
     * Separator-joined path of Products screen, IPW name and this title; getLocator returns its
     * interned form.
     */
    private static String locatorString =
        InstallGUI.locatorSep +
        ProductsContentArea.screenTitle +
        InstallGUI.locatorSep +
        ProductsContentArea.ipwName +
        InstallGUI.locatorSep +
        IPWReleaseCA.screenTitle;

    /**
     * Checked Release.GUIInfo objects, rebuilt on each isValidExitState call; null until then and
     * after resetScreen.
     */
    private ArrayList       selectedReleases = null;
    /**
     * Chosen VCO; also overwritten by the IPWSetVCOMsg listener, and null means none chosen yet,
     * which enables the substitute-VCO check in isValidExitState.
     */
    private String          m_vco = null;
    /**
     * Repository info delivered by setSourceRepoInfoMsgSent; the source of the release list and of
     * the path used to detect changes.
     */
    private SourceRepository.GUIInfo m_SrcRepoGuiInfo = null;
    /**
     * Source path the current table was built for; setSource skips rebuilding while the repository
     * reports the same path.
     */
    private String          m_curPath = null;

    /**
     * Bevelled panel around the release table; FocusJTable swaps its border to show focus.
     */
    private JPanel releaseFocusPanel = null;
    FocusJTable table    = null; 

    /**
     * Bevelled panel around the details pane; FocusJEditorPane swaps its border to show focus.
     */
    private JPanel detailsFocusPanel = null;
    /**
     * Vertical scroll bar of detailsPane, kept so Up and Down keys in the details pane can scroll
     * by its block increment.
     */
    private JScrollBar v_detailsScrollBar = null;
    private JScrollPane detailsPane = null;
    private ReleaseTableModel  mdl = null;
    private FocusJEditorPane  detailsHTMLPane = null;

    /** Initializes the screen and adds this screen as a msg listener */
    public IPWReleaseCA() {
        // Passes the title, the prompt text and a button navigation configuration to ContentArea.
        super (screenTitle,
               new String("Select the release(s)."),
               new ButtonNavArea.Configuration
               (3,2,6,7,ButtonNavArea.BTN3));
        setLayout(new BorderLayout());

        // Registers for both message types; removeMsgListeners undoes exactly these two
        // registrations.
        CPMessageBroker.addMsgListener(
            IPWSetSourceRepoInfoMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(
            IPWSetVCOMsg.getInstance(), this);
	}

    /**
     * Clears the screen of all previous components
     */
    public void resetScreen() {
        // the selected releases are cleared as well
        if (selectedReleases != null) {
            // Clearing the list also empties it for any caller still holding the reference from
            // getSelectedReleases.
            selectedReleases.clear();
            selectedReleases = null;
        }
        // Nulling m_curPath forces the next setSource to rebuild, and nulling m_SrcRepoGuiInfo is
        // why setSource saves it before calling here.
        m_vco = null;       
        m_SrcRepoGuiInfo = null;
        m_curPath = null;
       
        // Component references are dropped so setSource creates a fresh table, panels and model.
        if(releaseFocusPanel != null){
            releaseFocusPanel.removeAll();
            releaseFocusPanel = null;
        }
        if(table != null){
            table.removeAll();
            table = null;
        }
       
        if(detailsFocusPanel!=null){
            detailsFocusPanel.removeAll();
            detailsFocusPanel = null;
        }
        v_detailsScrollBar = null;
        if(detailsHTMLPane != null){
            detailsHTMLPane.removeAll();
            detailsHTMLPane = null;
        }        
        mdl = null;
        
        // Removes the split pane from this screen before ContentArea does its own reset.
        this.removeAll();
        super.resetScreen();
    }

    /** 
     * Create the content for the screen from the releases of the
     * current source repository.
     */
    public void setSource() {
        // get the source panel info first, if the path changed, then reconstruct
        CPMessageBroker.sendMessage(IPWGetSourceRepoInfoMsg.getInstance());
        // The message sent above is expected to deliver the repository info back through
        // setSourceRepoInfoMsgSent; if nothing arrived, error IPW007 is shown and the current
        // screen is left untouched.
        if (m_SrcRepoGuiInfo == null) {
            StringBuffer msg = new StringBuffer(
                "Error loading data from source."
            );
            Install.msgout(6,
                "IPW007",
                new StringBuffer("Data Read Error"),
                msg
            );
            return;
        }
       
        // check to make sure the path changed, don't redo unless it's changed
        if ((m_curPath != null) && (m_curPath.compareTo(m_SrcRepoGuiInfo.getSourcePath()) == 0)) {
            // Same path: the existing table and its checkbox state are kept as they are.
            return;
        }

        // Past this point the screen is cleared, so every error return below leaves an empty
        // screen.
        this.removeAll();

        // this is done so we don't lose the source repository panels info when we resetScreen()
        SourceRepository.GUIInfo tmpInfo = m_SrcRepoGuiInfo;

        // resetScreen nulls the repository info and path, so the saved info is restored right
        // after.
        resetScreen();
        // if we get here, then the paths must be different, so
        // get the info from the SourceRepositoryPanel GUI
        m_SrcRepoGuiInfo = tmpInfo;
        m_curPath = m_SrcRepoGuiInfo.getSourcePath();
        
        Release.GUIInfo[] releases = m_SrcRepoGuiInfo.getReleases();
        // A repository with a null or empty release list gets error IPW008 and an empty screen,
        // which also guarantees row 0 exists for the selection below.
        if (releases == null || releases.length < 1) { 
            StringBuffer msg = new StringBuffer(
                "Error loading release data from source."
            );
            Install.msgout(
                6,
                "IPW008",
                new StringBuffer("Data Read Error"),
                msg
            );        
            return;
        }

        // Building the model unchecks every release, so each rebuild starts with nothing checked.
        this.mdl   = new ReleaseTableModel(this,releases);
        if (mdl == null) {
            StringBuffer msg = new StringBuffer(
                "Error loading release data from source."
            );
            Install.msgout(
                6,
                "IPW009",
                new StringBuffer("Data Read Error"),
                msg
            );        
            return;
        }

        // Setting the default renderer for String uses the cached stringClass, loading it only on
        // first use.
        table = new FocusJTable(this,mdl);

        // only one row can be selected at a time
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Place in the TableLabel overriding default renderer
        // for Strings
        table.setDefaultRenderer(
            (stringClass == null) ?
                (stringClass = loadClass("java.lang.String"))
                : stringClass, new TableLabel(this,table));

        // Checkbox column is fixed at 20 pixels and the spacer column at 15, leaving the remaining
        // width to the release name column.
        TableColumnModel cmodel = table.getColumnModel();

        cmodel.getColumn(ReleaseTableModel.SELECT_COL).setMaxWidth(20);
        cmodel.getColumn(ReleaseTableModel.SELECT_COL).setMinWidth(20);

        cmodel.getColumn(ReleaseTableModel.SPACE_COL).setMaxWidth(15);
        cmodel.getColumn(ReleaseTableModel.SPACE_COL).setMinWidth(15);

        // set column selection to false
        cmodel.setColumnSelectionAllowed(false);
        // With zero column margin and no grid, rows render as plain lines of text.
        cmodel.setColumnMargin(0);

        table.setShowGrid(false);

        // When the row selection settles, the details pane shows the details of the selected row;
        // with single selection the minimum index is that row.
        table.getSelectionModel().addListSelectionListener(
            new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e) {
                    // Ignore extra messages.
                    if (e.getValueIsAdjusting()) {
                        return;
                     }
                    ListSelectionModel lsm = (ListSelectionModel)
                        e.getSource();
                    if (!lsm.isSelectionEmpty()) {
                        doCheckBox(lsm.getMinSelectionIndex());
                    } 
                }
            });

        // The scroll pane and its scroll bars are made non-focusable so they are not stops in
        // focus traversal.
        JScrollPane pane = new JScrollPane(table);
        pane.setFocusable(false);
        pane.getHorizontalScrollBar().setFocusable(false);
        pane.getVerticalScrollBar().setFocusable(false);

        pane.getHorizontalScrollBar().setName(new String("Release Horizontal Scrollbar"));
        pane.getVerticalScrollBar().setName(new String("Release Vertical Scrollbar"));
        // Make the background color of the scrollpane match that of the table. 
        pane.getViewport().setBackground(this.table.getBackground());

        // A click on empty viewport space below the rows still gives the table focus and its focus
        // border.
        pane.getViewport().addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    table.requestFocus();
                }
            });

        // The table's scroll pane goes in a bevelled panel whose border FocusJTable swaps on
        // focus.
        this.releaseFocusPanel = new JPanel(new BorderLayout());
        this.releaseFocusPanel.setBorder(
            new BevelBorder(BevelBorder.LOWERED,
                Color.gray,Color.gray));
        this.releaseFocusPanel.add(pane,"Center");

        // Non-editable HTML pane that displays the details string of the selected release.
        this.detailsHTMLPane = new FocusJEditorPane(this);

        this.detailsHTMLPane.setContentType("text/html");

        this.detailsHTMLPane.setOpaque(true);            
        this.detailsHTMLPane.setEditable(false);

        // Details scroll pane and bars are non-focusable like the table's, and transparent so the
        // panel shows through.
        detailsPane = new JScrollPane(detailsHTMLPane);
        detailsPane.setFocusable(false);
        detailsPane.getHorizontalScrollBar().setFocusable(false);
        detailsPane.getVerticalScrollBar().setFocusable(false);

        detailsPane.getHorizontalScrollBar().setName(new String("Details Horizontal Scrollbar"));
        detailsPane.getVerticalScrollBar().setName(new String("Details Vertical Scrollbar"));
        // Kept for the Up and Down key handling in FocusJEditorPane.
        this.v_detailsScrollBar = detailsPane.getVerticalScrollBar();
        detailsPane.getViewport().setOpaque(false);
        detailsPane.setOpaque(false);
       
        this.detailsFocusPanel = new JPanel(new BorderLayout());
        this.detailsFocusPanel.setOpaque(false);
        this.detailsFocusPanel.setBorder(
            new BevelBorder(BevelBorder.LOWERED,
                Color.gray,Color.gray));
        this.detailsFocusPanel.add(detailsPane,"Center"); 

        // The resize weight of 0.3 gives the release table 30 percent of any extra width when the
        // split pane is resized.
        final JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
            this.releaseFocusPanel, this.detailsFocusPanel);
        sp.setResizeWeight(0.3);
        // Padding is 10 pixels top and bottom and 30 left and right around both halves.
        sp.setBorder(new EmptyBorder(10,30,10,30));
        // don't draw into the padding area
        sp.setOpaque(false);

        this.add(sp,"Center");
        // Selecting row 0 fires the selection listener, so the first release's details appear at
        // once; at least one release exists at this point.
        table.setRowSelectionInterval(0,0);

        // if only one release, select it
        if (releases.length == 1) {
            // With a single release it starts checked; the model reads isSelected live, so the
            // checkbox shows it.
            releases[0].select(true);
        }
    }

    /**
     * Counts releases in the latest repository info, which can differ from the table rows if new
     * info arrived without a setSource rebuild; returns 0 when there is no info or no release
     * array.
     */
    public int getReleaseCount()
    {
        if (this.m_SrcRepoGuiInfo == null) {
            return 0;
        }
        Release.GUIInfo [] releases = this.m_SrcRepoGuiInfo.getReleases();
        if (releases == null) {
            return 0;
        }
        return releases.length;
    }

    public boolean isValidExitState()
    {
        // Records whether no VCO was known on entry; only then is the substitute VCO considered in
        // step 2.
        boolean getVCO = false;
        if (this.m_vco == null) {
            getVCO = true;
        }
        // Don't need to ask for VCO after a reboot
        if (InstallationSessionMgr.getInstance().isPostRebootMode()) {
            // Post-reboot mode returns before the model is touched, so no selection or VCO is
            // rebuilt.
            return true;
        }

        // Requires that setSource built the model; each call rebuilds selectedReleases from the
        // checkboxes.
        int numRows = this.mdl.getRowCount();

        // rebuild the selection with fresh data
        if (this.selectedReleases != null) {
            this.selectedReleases.clear();
        }
        this.selectedReleases = new ArrayList();

        for (int i = 0; i < numRows; i++) {

            Boolean selected = (Boolean)this.mdl.getValueAt(i,
                ReleaseTableModel.SELECT_COL);

            // Each checked release loads its products and content; the first failure returns
            // false, leaving selectedReleases partly filled.
            if (selected.booleanValue()) {

                Release.GUIInfo r = this.mdl.getInfoObject(i);
                if (!r.loadSrcProdsAndReleaseContent()) {
                    return false;
                }
                this.selectedReleases.add(r);
            }
        }
        // if none selected, popup a message and don't allow
        // user to continue
        if (this.selectedReleases.size() <= 0) {
            // With nothing checked, message IPW203 is shown and the user stays on this screen.
            Install.msgout(
                6,
                "IPW203",
                new StringBuffer("Release Selection Required"),
                new StringBuffer(
                    "At least one release needs to be selected to continue with the installation."
                )
            );
            return false;
        }
        
        // step 1: build list of filtered VCOs
        // This list is used for the substitute VCO check and is
        // sent along with the chosen VCO.
        Iterator iter = this.selectedReleases.iterator();
        // Each release adds to the set and returns the set to keep, so it accumulates the filtered
        // VCOs across all selected releases.
        HashSet filteredVcoSet = new HashSet();
        while (iter.hasNext()) {
        Release.GUIInfo r =
            (Release.GUIInfo)iter.next();
            if (r != null) {
                filteredVcoSet = r.buildFilteredVCOList(filteredVcoSet);
            }
        }

        // step 2: determine "primary" VCO from native product
        if (!InstallationSessionMgr.getInstance().isBatchMode() &&
            !InstallationSessionMgr.getInstance().isRebootMode()) {
            // In interactive mode, unless a VCO is already known, the first selected release whose
            // hasNativeProduct returns a non-null value supplies it.
            iter = this.selectedReleases.iterator();
            while (iter.hasNext() && this.m_vco == null) {
                Release.GUIInfo r =
                     (Release.GUIInfo)iter.next();
                if (r != null) {
                    this.m_vco = r.hasNativeProduct();
                }
            }
            // Example: native VCO "A" has substitute "B"; if "B" is in the filtered set, m_vco
            // becomes "B", otherwise "A" stays.
            if (this.m_SrcRepoGuiInfo != null && this.m_vco != null && getVCO) {
                String substVCO = this.m_SrcRepoGuiInfo.getSubstituteVCO(this.m_vco);
                if (substVCO != null && filteredVcoSet.contains(substVCO)) {
                    this.m_vco = substVCO;
                }
            }
            // Fallback when no release has a native product: the first selected release that
            // reports a valid VCO supplies it.
            iter = this.selectedReleases.iterator();
            while (iter.hasNext() && this.m_vco == null) {
                Release.GUIInfo r =
                    (Release.GUIInfo)iter.next();
                if (r != null) {
                   this.m_vco = r.getFirstValidVCO();
               }
            }
        }
        else {
            // Batch or reboot mode: the platform list comes from the broker, and the VCO is taken
            // from the first OS whose name equals the session platform, ignoring case.
            IPWGetPlatformListMsg platMsg = IPWGetPlatformListMsg.getInstance();
            CPMessageBroker.sendMessage(platMsg);
            String targetPlat = InstallationSessionMgr.getInstance().getSessionPlatform();
            Iterator ops = platMsg.getPlatformList().iterator();
            while (ops.hasNext() && this.m_vco == null) {
                OS os = (OS) ops.next();
                if (targetPlat.compareToIgnoreCase(os.getOSName()) == 0) {
                    this.m_vco = os.getVCO();
                }
            }
        }
        // No VCO from any path: the user is told no valid products exist and cannot leave.
        if (this.m_vco == null) {
            StringBuffer msg = new StringBuffer(
                "The selected release does not have any valid product(s)."
            );
            Install.msgout(
                6,
                " ",
                new StringBuffer("Release has no products"),
                msg,
                new JTextArea("Installation cannot continue with the selected release.")
            );
            return false;
        }

        // Broadcasts the VCO and filtered set; this screen is itself registered for the message
        // through setVCOMsgSent.
        CPMessageBroker.sendMessage(new IPWSetVCOMsg(this.m_vco, filteredVcoSet));
        // Load lists are created for every selected release before any packages are loaded; the
        // first failure in either loop returns false.
        for(Iterator i=this.selectedReleases.iterator();i.hasNext();){
            Release.GUIInfo release = (Release.GUIInfo)i.next();
            if(release==null)
                continue;
            if(!release.createVCOLoadList())
                return false;
        }
        for(Iterator i=this.selectedReleases.iterator();i.hasNext();){
            Release.GUIInfo release = (Release.GUIInfo)i.next();
            if(release==null)
                continue;
            if(!release.loadPackagesIfOldMD())
                return false;
        }
        return true;
    }

    /** This is the message receiver for the IPWSetVCOMsg
     * @param msg the Message object that caused this receive.
     */
    public void setVCOMsgSent(IPWSetVCOMsg msg) {
        // A VCO received here stays in m_vco, so a later isValidExitState skips the native-product
        // search and the substitute check.
        this.m_vco = msg.getVCO();
    }

    /**
     * Returns the live list, which is null until isValidExitState has run and after resetScreen.
     */
    public ArrayList getSelectedReleases()
    {
        return this.selectedReleases;
    }

    public String getScreenTitle() {
        return IPWReleaseCA.screenTitle;
    }
    public String getLocator() {
        return IPWReleaseCA.locatorString.intern();
    }

    /**
     * This is the message receiver for the IPWSetSourceRepoInfoMsg.
     * 
     * @param msg a SetSourceRepoInfoMsg containing the Source Repo panel's GUIInfo object.
     */
    public void setSourceRepoInfoMsgSent(IPWSetSourceRepoInfoMsg msg) {
        // Only stores the info; the table is rebuilt only when setSource later sees a changed
        // source path.
        m_SrcRepoGuiInfo = msg.getGUIInfo();
    }    

    /**
     * Called from the table's selection listener: shows the row's details HTML and sets the caret
     * to 0 so the view starts at the top.
     */
    public void doCheckBox(int row) {
        detailsHTMLPane.setText(this.mdl.getValueAt(row,
            ReleaseTableModel.DETAILS_COL).toString());
        detailsHTMLPane.setCaretPosition(0);
    }

    /**
     * Checks each release whose name the installation session contains and unchecks all others;
     * does nothing before setSource has built the model.
     */
    public void preselectReleases()
    {
        if (this.mdl == null) {
            // nothing to do if panel is empty or not initialized yet
            return;
        }
        int numReleases = this.mdl.getRowCount();
        for (int i = 0; i < numReleases; i++) {
            Release.GUIInfo rel = (Release.GUIInfo)this.mdl.getInfoObject(i);
            if (InstallationSessionMgr.getInstance().containsRelease(rel.getReleaseName())) {
                rel.select(true);
            } else {
                rel.select(false);
            }
        }
    }

    /**
     * Used to remove all message listeners associated with this screen.
     */
    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(IPWSetSourceRepoInfoMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWSetVCOMsg.getInstance(), this);
    }

    /**
     * Raw HTML source of the details pane, or null before the pane exists.
     */
    public String getText() {
        return (detailsHTMLPane==null) ? null : detailsHTMLPane.getText();
    }

    /**
     * Text content of the details document with markup dropped; requires that the pane exists, and
     * returns an error string instead of null if the read fails.
     */
    public String getTextFromHTML() {
        Document doc = detailsHTMLPane.getDocument();
        BadLocationException exception = null;
        String docText = null;
        int docLength = doc.getLength();
        try {
            docText = doc.getText(0, docLength);
        } catch (BadLocationException e) {
            e.printStackTrace();
            // make sure receiver knows it failed
            docText = "Error getting text: " + e.getMessage();
           
        }
        return docText;
    }

    /**
     * Cached String class, filled on first use by setSource for the table's default renderer.
     */
    static Class stringClass;
    static Class unitTestClass;
    
    /**
     * Loads a class by name.
     * 
     * @param arg0 the class String we need the matching Class object for.
     */
    static Class loadClass(String arg0) {
        // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
        // same message.
        try {
            return Class.forName(arg0);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
  

    /** Release table model.
     *  This class specifies the data that is displayed 
     *  inside the table.
     */
    static class ReleaseTableModel extends AbstractTableModel {
        private final IPWReleaseCA owner;

        /** Constants representing the 4 columns. */
        public static final int SELECT_COL   = 0;
        /**
         * Only three headers exist, so getColumnCount returns 3 and DETAILS_COL is never a
         * displayed column; doCheckBox reads it through getValueAt.
         */
        public static final int SPACE_COL    = 1;
        public static final int RELEASE_COL  = 2;
        public static final int DETAILS_COL  = 3;

        /* Table Column names */
        private final String columnNames[];

       /**
        * Shared with the repository info, so select calls here change the same release objects
        * other code reads.
        */
       private Release.GUIInfo[] releases = null;
       /**
        * Value returned for the spacer column and any other column without its own data.
        */
       private String space;

        public ReleaseTableModel(IPWReleaseCA _passedOwner, Release.GUIInfo[] rlist) {
            this.owner = _passedOwner;
            columnNames = new String[]
                 {"","",""};
            releases = rlist;
            space = new String("");
            // Unchecks every release so a rebuilt table starts with no selection.
            for (int i = 0; i < this.releases.length; i++) {
                this.releases[i].select(false);
            }
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
            if (releases == null) { return 0; }
            return releases.length;
        }

        public String getColumnName(int c)
        {
            return columnNames[c];
        }

        /**
         * Column 0 gives a Boolean of the checked state, 2 the release name, 3 the details HTML,
         * and any other column the empty spacer string.
         */
        public Object getValueAt(int r, int c)
        {
            if (releases == null) { return null; }
            else if (c == SELECT_COL) {
                Boolean rv = new Boolean(releases[r].isSelected());
                return rv;
            }
            else if (c == RELEASE_COL) return releases[r].getReleaseName();
            else if (c == DETAILS_COL) return releases[r].getReleaseDetails(false);
            else return this.space;
        }

        /**
         * Samples row 0 (SELECT_COL is 0 and is used as the row index): column 0 reports Boolean,
         * so JTable draws a checkbox, while columns 1 and 2 report String and use TableLabel.
         */
        public Class getColumnClass(int c)
        {
        // If the column has a Boolean class, we want to draw
        // it as a check box. 
            Object o = getValueAt(SELECT_COL,c);
            if ( o != null) {
                return o.getClass();
            } else {
                return null;
            }
        }

        /**
         * Only the checkbox column is editable, so a click toggles it through setValueAt.
         */
        public boolean isCellEditable(int r, int c)
        {
            if (c  == 0) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Stores the new checked state in the release object and repaints that cell.
         */
        public void setValueAt(Object o, int r, int c)
        {
            if (c == SELECT_COL) { releases[r].select(((Boolean)o).booleanValue()); };
            fireTableCellUpdated(r, c);
        }

        /**
         * Returns the release shown in a row, or null when the model has no release array.
         */
        public Release.GUIInfo getInfoObject(int r) {
            if (this.releases == null) {
                return null;
            }
            if (r > this.releases.length) {
                return null;
            }
            else {
                return this.releases[r];
            }
        }
    }

    /** TableLabel is the default renderer for the table. It controls
     *  how the individual rows are drawn. 
     */
    public static class TableLabel extends JLabel
                                   implements TableCellRenderer {
        private final IPWReleaseCA owner;
                                          
        /**
         * Opaque so the selection background is painted; the table argument is not used.
         */
        public TableLabel(IPWReleaseCA _passedOwner, JTable table) {
            this.owner = _passedOwner;
            setOpaque(true);
            setFont(new Font("Lucida Sans Regular", Font.PLAIN, 12));
        }

        /** TableCellRenderer method */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row, int column) {
            // Text comes straight from the cell value, with selection or plain colors taken from
            // the table.
            setText((String) value);
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
           }
            return this;
        }
    } // End inner class

    /** 
     * This is a subclass of the JTable with a modified processKeyEvent method.
     * We modify the behavior to handle the transferring of the focus.  It also
     * makes the enter key move the selection to the next row, wrapping
     * around at the end.
     *
     * @see Component#processKeyEvent(KeyEvent event)  for its super class's method signature
     */
    public static class FocusJTable
    extends JTable implements FocusListener {
        private final IPWReleaseCA owner;
        private Border originalBorder = null;
        private Border focusBorder = null;

        /**
         * Listens to its own focus to swap the surrounding panel's border; the header is removed
         * because all column names are empty.
         */
        public FocusJTable(IPWReleaseCA _passedOwner, ReleaseTableModel model) {
            super(model);
            this.owner = _passedOwner;
            this.addFocusListener(this);
           
            setFont(new Font("Lucida Sans Regular", Font.PLAIN, 12));           

            setTableHeader(null);
        }


        /**
         * This overrides the default JTable.KeyListener
         * processKeyEvent is overriden to handle the transferring
         * of focus.
         *
         * @param e the key event that was just generated.
         */
        protected void processKeyEvent(KeyEvent e) {
            // Enter, acted on when pressed, moves the selection to the next row and wraps: with 3
            // rows and row 2 selected, 3 >= 3 gives row 0; the selection listener then updates the
            // details.
            if(e.getKeyCode() == KeyEvent.VK_ENTER && e.getID() == KeyEvent.KEY_PRESSED) {
                // we will either get 401 (PRESSED) or 402(RELEASED), we act on PRESSED
                int selRow = getSelectedRow() + 1;
                if (selRow >= getRowCount()) {
                    selRow = 0; // wrap, if needed 
                }
                changeSelection(selRow, 0, false, false);
            }
            // Keys other than Tab continue to JTable's own handling; Tab is handled here and never
            // reaches JTable.
            if ( e.getKeyCode() != KeyEvent.VK_TAB ) {
                super.processKeyEvent(e);
            } else {
                if (e.getID() == KeyEvent.KEY_PRESSED) {
                    // Only a modifier state of exactly Shift moves focus backward; Tab with any
                    // other modifiers moves forward.
                    if( e.getModifiers() == KeyEvent.SHIFT_MASK) {
                        transferFocusBackward();
                    } else {
                        transferFocus();
                    }
                }
            }
        }

        // focus listener
        public void focusGained(FocusEvent e) {
            // On first focus the panel's bevel border is saved and a dark gray matte border with
            // the same insets is built, so the layout does not shift when swapping.
            if (originalBorder == null) {
                originalBorder = this.owner.releaseFocusPanel.getBorder();
                focusBorder = new MatteBorder(
                    originalBorder.getBorderInsets(this.owner.releaseFocusPanel),Color.darkGray);
            }
            this.owner.releaseFocusPanel.setBorder(focusBorder);
        }

        public void focusLost(FocusEvent e) {
            // Restores the bevel border saved on the first focus gain.
            this.owner.releaseFocusPanel.setBorder(originalBorder);
        }

    } // END FocusJTable

    /**
     * This extends the half panel focus paint code, and overrides the text pane
     * (used to show the selected release's details).
     * Scrolling keys are handled manually on the details scroll pane.
     */
    public static class FocusJEditorPane
    extends JEditorPane implements FocusListener {
        private final IPWReleaseCA owner;

        private Border originalBorder = null;
        private Border focusBorder = null;

        /**
         * Listens to its own focus to swap the details panel's border, like FocusJTable does.
         */
        public FocusJEditorPane(IPWReleaseCA _passedOwner) {
            super();
            this.owner = _passedOwner;
            this.originalBorder = null;
            this.focusBorder = null;
            this.addFocusListener(this);
            setFont(new Font("Lucida Sans Regular", Font.PLAIN, 12));
        }

        /**
         * This overrides the default JEditorPane key handling
         * to scroll the details view vertically.
         *
         * @param e the key event that was just generated.
         */
        protected void processKeyEvent(KeyEvent e) {
            // Home and End act on every key event, Page Up and Page Down only on release, Up and
            // Down move the scroll bar, and other keys except Tab go to JEditorPane.
            switch(e.getKeyCode()) {
                // go backwards (paint from home position)
                case KeyEvent.VK_HOME: {
                        // Home moves the viewport to the top while keeping the horizontal
                        // position.
                        Point p = this.owner.detailsPane.getViewport().getViewPosition();
                        p.y = 0;
                        this.owner.detailsPane.getViewport().setViewPosition(p);
                        this.owner.detailsPane.revalidate();
                    }
                    break;
                case KeyEvent.VK_END: {
                      // End sets the view position to this pane's height minus one.
                      Point p = this.owner.detailsPane.getViewport().getViewPosition();
                      p.y = this.getHeight()-1;
                      this.owner.detailsPane.getViewport().setViewPosition(p);
                      this.owner.detailsPane.revalidate();
                  }
                  break;

                  case KeyEvent.VK_PAGE_UP:
                      if (e.getID() == KeyEvent.KEY_RELEASED) {
                        // Page Up keeps 20 pixels of overlap: at y=500 with a 300-pixel view it
                        // gives 220, and at y=100 it gives -180, which is clamped to 0.
                        Rectangle visRect = this.owner.detailsPane.getViewport().getViewRect();
                        Point p = this.owner.detailsPane.getViewport().getViewPosition();
                        p.y = p.y - visRect.height + 20;
                        if (p.y < 0) {
                            p.y = 0;
                        }
                        this.owner.detailsPane.getViewport().setViewPosition(p);
                        this.owner.detailsPane.revalidate();
                    }
                  break;

                case KeyEvent.VK_PAGE_DOWN: 
                    if (e.getID() == KeyEvent.KEY_RELEASED) {
                        // Page Down with a 300-pixel view on a 1000-pixel pane: y=0 gives 280, and
                        // 280+280 < 999 keeps it; y=700 gives 980, and 980+280 >= 999 sets y to
                        // 999.
                        Rectangle visRect = this.owner.detailsPane.getViewport().getViewRect();
                        Point p = this.owner.detailsPane.getViewport().getViewPosition();
                        p.y = p.y +visRect.height - 20;
                        int curHeight = this.getHeight()-1;
                        if (p.y + visRect.height - 20 >= curHeight) {
                          p.y = curHeight;
                        }
                        this.owner.detailsPane.getViewport().setViewPosition(p);
                        this.owner.detailsPane.revalidate();
                    }
                  break;
                case KeyEvent.VK_UP : {
                    // move the current view up by one block increment of the vertical scroll bar.
                    this.owner.v_detailsScrollBar.setValue(this.owner.v_detailsScrollBar.getValue() - this.owner.v_detailsScrollBar.getBlockIncrement());
                    break; }
                    case KeyEvent.VK_DOWN : {
                        // move the current view down by one block increment of the vertical scroll bar.
                        this.owner.v_detailsScrollBar.setValue(this.owner.v_detailsScrollBar.getValue() + this.owner.v_detailsScrollBar.getBlockIncrement());
                        break; }             
                    default:  {
                        if ( e.getKeyCode() != KeyEvent.VK_TAB ) {
                            super.processKeyEvent(e);
                        }
                    }
            } // end switch 
        } // end processKeyEvent

        // focus listener
        public void focusGained(FocusEvent e) {
            // On first focus the panel's bevel border is saved and a dark gray matte border with
            // the same insets is built to mark focus.
            if (originalBorder == null) {
                originalBorder = this.owner.detailsFocusPanel.getBorder();
                focusBorder = new MatteBorder(
                    originalBorder.getBorderInsets(this.owner.detailsFocusPanel),Color.darkGray);
            }
            this.owner.detailsFocusPanel.setBorder(focusBorder);
        }

        public void focusLost(FocusEvent e) {
            // Restores the bevel border saved on the first focus gain.
            this.owner.detailsFocusPanel.setBorder(originalBorder);
        }

    } // END FocusJEditorPane


} // END CLASS
