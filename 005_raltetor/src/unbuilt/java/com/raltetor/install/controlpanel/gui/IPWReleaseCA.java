/*
 * Builds an installer wizard screen that lists a source repository's release roots in a table and
 * shows the selected row's report in a read-only editor pane. When the user leaves the screen, it
 * checks the releases they ticked. Repository data arrives through the message broker: setSource
 * sends a request, and the listener callback setSourceRepoInfoMsgSent stores the reply in
 * repoInfo, which setSource reads right after sending. isValidExitState gathers the checked rows
 * and builds a shared platform set from them. It then picks a VCO by mode-dependent rules,
 * broadcasts it, and records the release names in AppSettings. Nested classes supply the table
 * model, the cell renderers, a button editor that toggles the details dialog, and table and pane
 * subclasses that handle keys and focus.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InstallConfig;
import com.raltetor.install.controlpanel.MessageTextArea;
import com.raltetor.install.controlpanel.StringDecoder;
import com.raltetor.install.controlpanel.engine.AppSettings;
import com.raltetor.install.controlpanel.engine.ControlNodeView;
import com.raltetor.install.controlpanel.engine.EngineConfig;
import com.raltetor.install.controlpanel.engine.SourceRepoInfo;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetPlatformListMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetSourceRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVCOMsg;
import com.raltetor.install.toolkit.MSITK_installSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Registers itself in the constructor for both the set-source-repo and set-VCO messages, and stays
 * registered until removeAllMsgListeners runs; resetScreen does not unregister it.
 */
public class IPWReleaseCA extends ContentArea implements IPWSetSourceRepoInfoMsg.Listener, IPWSetVCOMsg.Listener {

    /**
     * Static and public; the static block copies it from entry 46 of the string table, and both QA
     * locator forms end with it.
     */
    public static String qaSuffix;
    /**
     * Shared by all instances: the static block decodes it first, and every constructor call
     * overwrites it from entry 4, so creating an instance changes the value other code reads.
     */
    public static String screenTitle;
    /**
     * Decoded in the static block and overwritten from entry 5 by every constructor call.
     */
    public static String subtitle;
    /**
     * Built once in the static block and returned by getQALocator when qaMode is false.
     */
    private static String qaLocator;
    /**
     * Null until isValidExitState runs; it then holds the ControlNodeView of each checked row, and
     * getSelectedReleases hands out this same list.
     */
    private ArrayList selectedReleases = null;
    /**
     * Written by isValidExitState and by every IPWSetVCOMsg received through setVCOMsgSent; a
     * non-null value on entry to isValidExitState counts as an earlier choice.
     */
    private String selectedVco = null;
    /**
     * Set only by the setSourceRepoInfoMsgSent callback; setSource holds on to it across its own
     * call to resetScreen, which nulls it.
     */
    private SourceRepoInfo repoInfo = null;
    /**
     * Name of the repository the table was last built for; setSource compares it to decide whether
     * a rebuild can be skipped.
     */
    private String repoName = null;

    private JPanel tablePanel = null;
    /**
     * When true, getQALocator builds its locator from table entries 2 and 3 instead of returning
     * the static qaLocator.
     */
    public boolean qaMode = false;
    private FocusJTable releaseTable = null;
    private JPanel detailPanel = null;
    /**
     * Vertical bar of the details scroll pane; the up and down keys in FocusJEditorPane move it
     * directly.
     */
    private JScrollBar textScrollBar = null;
    private JScrollPane textScrollPane = null;
    private ReleaseTableModel releaseModel = null;
    private FocusJEditorPane textPane = null;

    /**
     * Only created outside pathreg, properties and silent modes, so it stays null in those modes.
     */
    private IPWProductSelectCA.DetailsDialog detailDialog = null;
    private IPWProductSelectCA.CPToggleButton detailToggle = null;
    /**
     * Loaded in setSource before the table is built, because the TableButton and ButtonEditor
     * constructors copy it into their buttons when they are created.
     */
    private ImageIcon buttonIcon = null;

    /**
     * Holds 47 entries, indexed 0 to 46, and filled once when the class loads; entries are used as
     * message keys, component names, layout positions and text.
     */
    private static final String[] encodedStrings;

    // decoded string table
    static {
        // The table has to be filled before the lines below read entries from it, since qaSuffix
        // is copied from entry 46.
        encodedStrings = new String[] {
            unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""),
            unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""),
            unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""),
            unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""),
            unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""),
            unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""),
            unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""),
            unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""),
            unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""),
            unscramble(""), unscramble("")
        };
        // Takes a separate String copy of the interned table entry.
        qaSuffix = new String(encodedStrings[46]);
        screenTitle = StringDecoder.decode(unscramble(""));
        subtitle = StringDecoder.decode(unscramble(""));
        // Reads static fields of InstallGUI and HomeContentArea, so those classes are initialized
        // as a side effect of loading this one.
        qaLocator = InstallGUI.qaSeparator + HomeContentArea.qaLocatorRoot + InstallGUI.qaSeparator
                + HomeContentArea.qaLocatorGroup + InstallGUI.qaSeparator + qaSuffix;
    }

    // reverses the XOR scrambling of the string table
    private static String unscramble(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask cycles through five values by position modulo 5, so characters 0, 5, 10 and
            // so on share one mask; XOR with the same mask undoes itself, so applying the method
            // twice returns the input.
            switch (index % 5) {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 101;
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    public IPWReleaseCA() {
        // The superclass gets the static screenTitle as it stood before this constructor runs; the
        // value decoded on the next line only reaches areaTitle.
        super( screenTitle, null, new ButtonNavArea.Configuration(3, 2, ButtonNavArea.STANDARD) );
        screenTitle = StringDecoder.decode(encodedStrings[4]);
        areaTitle = screenTitle;
        subtitle = StringDecoder.decode(encodedStrings[5]);
        this.setLayout(new BorderLayout());
        this.setBorder(new EmptyBorder(0, 15, 0, 10));
        // Both registrations last beyond resetScreen; they are removed only through
        // removeAllMsgListeners.
        CPMessageBroker.addMsgListener(IPWSetSourceRepoInfoMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWSetVCOMsg.getInstance(), this);
    }

    /**
     * Drops the selection, repository data, table, model and panels, then lets the superclass
     * reset; detailToggle, detailDialog and buttonIcon keep their values until setSource replaces
     * them.
     */
    @Override
    public void resetScreen() {
        if(selectedReleases != null) {
            selectedReleases.clear();
            selectedReleases = null;
        }
        selectedVco = null;
        repoInfo = null;
        repoName = null;
        
        if(tablePanel != null) {
            tablePanel.removeAll();
            tablePanel = null;
        }
        if(releaseTable != null) {
            releaseTable.removeAll();
            releaseTable = null;
        }
        if(detailPanel != null) {
            detailPanel.removeAll();
            detailPanel = null;
        }
        textScrollBar = null;
        if(textPane != null) {
            textPane.removeAll();
            textPane = null;
        }
        releaseModel = null;
        
        this.removeAll();
        super.resetScreen();
    }

    public boolean setSource() {
        // The reply comes in through setSourceRepoInfoMsgSent, so repoInfo on the next line is
        // only set if the broker delivers it before sendMessage returns.
        CPMessageBroker.sendMessage( IPWGetSourceRepoInfoMsg.getInstance() );

        if(repoInfo == null) {
            StringBuffer errorMessage = new StringBuffer(StringDecoder.decode(encodedStrings[16]));
            Install.showMessage(6, encodedStrings[39], new StringBuffer(StringDecoder.decode(encodedStrings[20])), errorMessage,
                                        10);
            return false;
        }
        
        // Skips the rebuild when the table already shows the same repository and every row's node
        // has a name; one row with a null name forces a full rebuild.
        if( (repoName != null) && (repoName.compareTo(repoInfo.getRepoName()) == 0) && (releaseModel != null) ) {
            // short-circuit if already complete
            boolean allComplete = true;
            final int TOTALROWS = releaseModel.getRowCount();
            for(int r=0; r < TOTALROWS; r++) {
                ControlNodeView infoObject = releaseModel.getInfoObject(r);
                if( (infoObject != null) && (infoObject.getName() == null) ) {
                    allComplete = false;
                }
            }
            if(allComplete == true) {                
                return true;
            }
        }

        // clear out in any case
        removeAll();
        // resetScreen sets repoInfo to null, so the reply is saved before the call and restored
        // after it.
        SourceRepoInfo tmpRepo = repoInfo;
        resetScreen();
        repoInfo = tmpRepo;
        repoName = repoInfo.getRepoName();
        // Must come before the renderers and editor below are created, because their constructors
        // copy buttonIcon.
        buttonIcon = InstallGUI.getImageIcon(encodedStrings[43]);

        ControlNodeView[] releaseRoots = repoInfo.getReleaseRoots();
        // A null or empty root array leaves the screen empty and shows an error.
        if( (releaseRoots == null) || (releaseRoots.length < 1) ) {
            StringBuffer errorMessage = new StringBuffer(StringDecoder.decode(encodedStrings[33]));
            Install.showMessage(6, encodedStrings[24], new StringBuffer(StringDecoder.decode(encodedStrings[18])), errorMessage,
                                        10);
            return false;
        }

        // The model constructor resets every root's state with SOURCE_INIT, so no release starts
        // out checked.
        releaseModel = new ReleaseTableModel(releaseRoots);
        if(releaseModel == null) {
            StringBuffer errorMessage = new StringBuffer(StringDecoder.decode(encodedStrings[35]));
            Install.showMessage(6, encodedStrings[17], new StringBuffer(StringDecoder.decode(encodedStrings[37])), errorMessage,
                                        10);
            return false;
        }

        // setup the release table to display
        releaseTable = new FocusJTable( releaseModel );
        releaseTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // JTable picks these by column class, which the model takes from row 0: Boolean for the
        // check box, TableButton for the button, and String for the name and status columns.
        releaseTable.setDefaultRenderer(String.class, new TableLabel());
        releaseTable.setDefaultRenderer(Boolean.class, new TableCheck());
        releaseTable.setDefaultRenderer(TableButton.class, new TableButton());
        releaseTable.setDefaultEditor(TableButton.class, new ButtonEditor(new JCheckBox()));
        TableColumnModel columnModel = releaseTable.getColumnModel();
        // Fixes the check box at 20 pixels, status at 15 and button at 20, so the name column gets
        // all remaining width.
        columnModel.getColumn(ReleaseTableModel.COL_SELECT).setMaxWidth((int) (20));        
        columnModel.getColumn(ReleaseTableModel.COL_SELECT).setMinWidth((int) (20));
        columnModel.getColumn(ReleaseTableModel.COL_STATUS).setMaxWidth((int) (15));        
        columnModel.getColumn(ReleaseTableModel.COL_STATUS).setMinWidth((int) (15));        
        columnModel.getColumn(ReleaseTableModel.COL_BUTTON).setMaxWidth((int) (20));
        columnModel.getColumn(ReleaseTableModel.COL_BUTTON).setMinWidth((int) (20));
        columnModel.setColumnSelectionAllowed(false);
        columnModel.setColumnMargin(0);
        releaseTable.setShowGrid(false);
        releaseTable.setName(encodedStrings[31]);

        // Only under the look and feel whose name matches table entry 28 is the table background
        // forced to white.
        if( UIManager.getLookAndFeel().getName().equals(encodedStrings[28]) ) {
            releaseTable.setBackground(Color.WHITE);
        }
        
        releaseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
			
				// Ignores intermediate events while a selection is still changing, so details are
				// loaded once per settled selection.
				if (e.getValueIsAdjusting()) return;
				
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if (!lsm.isSelectionEmpty()) {
					// Find out which indexes are selected.
					int minIndex = lsm.getMinSelectionIndex();
				
					// With single selection the minimum index is the one selected row, and its
					// report is shown in the details pane.
					doCheckBox( minIndex );
				}
			}

		} );
        
        JScrollPane tableScrollPane = new JScrollPane(releaseTable);
        tableScrollPane.setBorder( null );
        tableScrollPane.setFocusable( false );
        tableScrollPane.getHorizontalScrollBar().setFocusable( false );
        tableScrollPane.getVerticalScrollBar().setFocusable( false );
        tableScrollPane.getHorizontalScrollBar().setName(new String(encodedStrings[23]));
        tableScrollPane.getVerticalScrollBar().setName(new String(encodedStrings[19]));

        tableScrollPane.getViewport().setBackground( releaseTable.getBackground() );
        // A click in the empty viewport area below the rows gives focus back to the table.
        tableScrollPane.getViewport().addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				releaseTable.requestFocus();					
			}
        	
        } );
        
        final JPanel downloadPanel = new JPanel(new BorderLayout(20,10));
        downloadPanel.setBorder(new EmptyBorder(10, 0, 0, 70));
        downloadPanel.setOpaque(false);
        downloadPanel.add(new JLabel(StringDecoder.decode(encodedStrings[42])), encodedStrings[29]);
        downloadPanel.setBackground( Color.white );

        tablePanel = new JPanel( new BorderLayout() );
        tablePanel.add(tableScrollPane, encodedStrings[22]);
        tablePanel.setName( encodedStrings[26] );
        tablePanel.setBorder( new LineBorder( releaseTable.getBackground() ) );

        textPane = new FocusJEditorPane();
        textPane.setContentType(encodedStrings[41]);
        textPane.setOpaque(true);
        textPane.setEditable(false);
        textScrollPane = new JScrollPane(textPane);
        textScrollPane.setBorder( null );
        textScrollPane.setFocusable( false );
        textScrollPane.getHorizontalScrollBar().setFocusable( false );
        textScrollPane.getVerticalScrollBar().setFocusable( false );
        textScrollPane.getHorizontalScrollBar().setName(new String(encodedStrings[34]));
        textScrollPane.getVerticalScrollBar().setName(new String(encodedStrings[21]));
        textScrollBar = textScrollPane.getVerticalScrollBar();
        textScrollPane.setName(encodedStrings[44]);
        textScrollPane.getViewport().setOpaque(false);
        textScrollPane.setOpaque(false);

        detailPanel = new JPanel( new BorderLayout() );
        detailPanel.setOpaque(false);
        detailPanel.setBorder( new LineBorder(Color.WHITE) );
        detailPanel.add(textScrollPane, encodedStrings[27]);

        final JPanel rightPanel = new JPanel( new BorderLayout() );
        rightPanel.setBackground(Color.WHITE);
        rightPanel.setOpaque(false);
        rightPanel.setBorder( new EmptyBorder(0, 5, 10, 5) );

        // The dialog exists only in interactive modes; closing its window goes through
        // closeDetailWindow so the toggle button and tooltip follow the dialog's state.
        if( ! ( AppSettings.getInstance().isPathregMode() || AppSettings.getInstance().isPropertiesMode() || AppSettings.getInstance().isSilentMode() ) ) {
            detailDialog = new IPWProductSelectCA.DetailsDialog(detailPanel);
            detailDialog.addWindowListener(new WindowAdapter() {

				public void windowClosing(WindowEvent e) {
		            closeDetailWindow();
				}

            });
        }

        final JPanel detailsToolbar = new JPanel( new BorderLayout() );
        detailsToolbar.setBackground(Color.WHITE);
        detailsToolbar.setOpaque(false);
        detailsToolbar.setBorder( new EmptyBorder(0, 0, 20, 0) );

        // Created in every mode, even when detailDialog is not.
        detailToggle = new IPWProductSelectCA.CPToggleButton(new AbstractAction() {

            public void actionPerformed(ActionEvent a) {
                detailButtonClicked();
            }

        } );
        // A blank label with vertical padding sets the toolbar's height beside the toggle.
        JLabel gap = new JLabel(" ");
        gap.setBorder(new EmptyBorder(11, 0, 10, 0));
        detailsToolbar.add( gap, encodedStrings[25]);
        detailsToolbar.add( detailToggle, encodedStrings[32]);

        rightPanel.add( detailsToolbar, encodedStrings[38] );
        rightPanel.add( tablePanel, encodedStrings[30] );
        this.add( rightPanel, encodedStrings[40] );
        this.add( downloadPanel, encodedStrings[36] );
        // Selecting row 0 fires the selection listener, which fills the details pane; this works
        // only because textPane has been built above.
        releaseTable.setRowSelectionInterval(0,0);
        // A repository with one release has it checked automatically.
        if(releaseRoots.length == 1) {
            releaseRoots[0].applyState(true, EngineConfig.SOURCE_GUI);
        }

        // handle taking preselected release(s)
        if( AppSettings.getInstance().isSilentMode() ||
            AppSettings.getInstance().isPathregInstall() ||
            AppSettings.getInstance().isConfigInstall() ||
            AppSettings.getInstance().isDeployMode() ) {
            // In silent, pathreg-install, config-install and deploy modes every release is
            // checked, whatever the single-release check above did.
            for(int p=0; p < releaseRoots.length; p++) {
                releaseRoots[p].applyState(true, EngineConfig.SOURCE_GUI);
            }
        }
        return true;
    }

    /**
     * Clears the toggle first, so detailButtonClicked takes its hide branch and resets the
     * tooltip.
     */
    private void closeDetailWindow() {
        detailToggle.setSelected( false );
        detailButtonClicked();
    }
    
    /**
     * Shows or hides the dialog to match the toggle and sets the tooltip to the text for the next
     * action.
     */
    private void detailButtonClicked() {
        if( detailToggle.isSelected() ) {
            detailDialog.setVisible(true);
            detailToggle.setToolTipText(StringDecoder.decode(encodedStrings[0]));
        }
        else {
            detailDialog.setVisible(false);
            detailToggle.setToolTipText(StringDecoder.decode(encodedStrings[1]));
        }
    }
    
    /**
     * Counts from repoInfo, not from the table model, and returns 0 when no repository or no roots
     * are known.
     */
    public int getReleaseCount() {
        if(repoInfo == null) {
            return 0;
        }
        ControlNodeView[] releaseRoots = repoInfo.getReleaseRoots();
        if(releaseRoots == null) { 
            return 0;
        }
        return releaseRoots.length;
    }

    @Override
    public boolean isValidExitState() {
        // True when no VCO was chosen before this call; it later lets the pathreg mapping replace
        // a default picked from the releases.
        boolean overrideVco = false;
        if(selectedVco == null) {
            overrideVco = true;
        }

        // When blank releases are allowed, every check below is skipped and selectedReleases keeps
        // its earlier contents.
        if( AppSettings.getInstance().isBlankReleaseAllowed() ) {
            return true;
        }
        // collect the checked releases
        final int TOTALROWS = releaseModel.getRowCount();
        if(selectedReleases != null) {
            selectedReleases.clear();            
        }
        // A new list is made on each call, so the result reflects only the current check boxes.
        selectedReleases = new ArrayList();
        for(int r=0; r < TOTALROWS; r++) {

            Boolean isSelected = (Boolean) releaseModel.getValueAt(r, ReleaseTableModel.COL_SELECT);
            if( isSelected.booleanValue() ) {
                ControlNodeView infoObject = releaseModel.getInfoObject(r);
                // A release that fails to load ends validation at once, leaving selectedReleases
                // holding only the rows collected so far.
                if(!infoObject.loadIfNeeded()) {
                    return false;
                }
                selectedReleases.add(infoObject);
            }
        }
        if(selectedReleases.size() <= 0) {
            Install.showMessage(6, encodedStrings[15],
                                        new StringBuffer(StringDecoder.decode(encodedStrings[11])), new StringBuffer(StringDecoder.decode(encodedStrings[6])),
                                        10);
            return false;
        }
        // Single-release mode rejects two or more checked releases with its own message.
        if( (selectedReleases.size() > 1) && (AppSettings.getInstance().isSingleRelease() == true) ) {
            Install.showMessage(6, encodedStrings[8],
                                        new StringBuffer(StringDecoder.decode(encodedStrings[12])), new StringBuffer(StringDecoder.decode(encodedStrings[13])),
                                        10);
            return false;
        }
        Iterator selectedIter = selectedReleases.iterator();
        HashSet allPlatforms = new HashSet();
        while( selectedIter.hasNext() ) {
            ControlNodeView release = (ControlNodeView) selectedIter.next();
            if(release != null) {
                // Each non-null release's filterSet gets the running set and its result replaces
                // it, so allPlatforms is built up across all checked releases in list order.
                allPlatforms = release.filterSet( allPlatforms );
            }
        }
        // An earlier VCO that none of the checked releases support is dropped, and the default
        // search below is allowed to override it.
        if( (overrideVco == false) && (selectedVco != null) && !allPlatforms.contains( selectedVco ) ) {
            selectedVco = null;            
            overrideVco = true;
        }
        
        // in these modes use the requested platform,
        // otherwise, try to pick a default
        if( (AppSettings.getInstance().isPathregMode() && ! AppSettings.getInstance().isPathregInstall() && ! AppSettings.getInstance().isConfigInstall() && ! AppSettings.getInstance().isDeployMode()) ||
            (AppSettings.getInstance().isDluMode()) ||
            (AppSettings.getInstance().isBatchMode() && (Install.batchConfig != null)) ) {

            // The platform list is read from the shared message instance after sending it.
            IPWGetPlatformListMsg platformMsg = IPWGetPlatformListMsg.getInstance();
            CPMessageBroker.sendMessage( platformMsg );

            // wanting a specific platform?
            String wantedPlatform = AppSettings.getInstance().getTargetPlatform();
            Iterator platIter = platformMsg.getPlatformList().iterator();
            // Stops at the first platform whose name equals the target ignoring case; a VCO that
            // is already set is kept and the search does not run.
            while( platIter.hasNext() && (selectedVco == null) ) {
                InstallConfig aPlat = (InstallConfig) platIter.next();
                if( (wantedPlatform != null) && (wantedPlatform.compareToIgnoreCase(aPlat.getPlatformName()) == 0) ) {
                    selectedVco = aPlat.getVcoName();
                }
            }            
        }
        else {
            IPWGetPlatformListMsg platformMsg = IPWGetPlatformListMsg.getInstance();
            CPMessageBroker.sendMessage( platformMsg );

            // take a default from the selected releases
            Iterator selectIter = selectedReleases.iterator();
            // Takes computeSummary from the first non-null checked release whose result is
            // non-null.
            while( selectIter.hasNext() && (selectedVco == null) ) {
                ControlNodeView selectedRelease = (ControlNodeView) selectIter.next();
                if(selectedRelease != null) {
                    selectedVco = selectedRelease.computeSummary();
                }
            }

            // Maps the chosen VCO, or the default platform's VCO when none was found, through the
            // repository's pathreg table; the mapped value wins only if allPlatforms contains it,
            // e.g. a summary VCO mapped to one the releases support replaces it.
            if( (repoInfo != null) && (overrideVco == true) ) {

                String pathregVCO = null;
                if(selectedVco != null) {
                     pathregVCO = repoInfo.getPathregVco(selectedVco);
                }
                else {
                     pathregVCO = repoInfo.getPathregVco(platformMsg.getDefaultPlatform().getVcoName());
                }
                if( (pathregVCO != null) && allPlatforms.contains(pathregVCO) ) {
                    selectedVco = pathregVCO;
                }
            }
            // look for any you can find
            Iterator searchIter = selectedReleases.iterator();
            // Last fallback: getDetails of the first release that returns a non-null value.
            while( searchIter.hasNext() && (selectedVco == null) ) {
                ControlNodeView selectedRelease = (ControlNodeView) searchIter.next();
                if(selectedRelease != null) {
                    selectedVco = selectedRelease.getDetails();
                }
            }
        }

        if(selectedVco == null) {
            Install.showMessageWithDetail(6, encodedStrings[14],
                                        new StringBuffer(StringDecoder.decode(encodedStrings[10])), new StringBuffer(StringDecoder.decode(encodedStrings[7])), new MessageTextArea(StringDecoder.decode(encodedStrings[9])),
                                        10);
            return false;
        }
        else {
            // inform the world of the final default select VCO
            CPMessageBroker.sendMessage( new IPWSetVCOMsg(selectedVco, allPlatforms) );
        }

        // Every checked release must be complete, and then every one must be ready; the first
        // failure returns false without showing a message here.
        ControlNodeView selectedRelease = null;
        Iterator selectIter = selectedReleases.iterator();
        while(selectIter.hasNext()) {
            selectedRelease = (ControlNodeView) selectIter.next();
            if( (selectedRelease != null) && ! selectedRelease.isComplete() ) {
                return false;
            }
        }
        selectIter = selectedReleases.iterator();
        while(selectIter.hasNext()) {
            selectedRelease = (ControlNodeView) selectIter.next();
            if( (selectedRelease != null) && ! selectedRelease.isReady() ) {
                return false;
            }
        }

        // In interactive modes the details dialog is closed, and unless history is off or batch
        // mode is on, the recorded release names are replaced with those just checked.
        if( ! ( AppSettings.getInstance().isPathregMode() || AppSettings.getInstance().isPropertiesMode() || AppSettings.getInstance().isSilentMode() ) ) {
            closeDetailWindow();
            if( ! ( AppSettings.getInstance().isNoHistoryMode() || AppSettings.getInstance().isBatchMode() ) ) {
                AppSettings.getInstance().clearReleaseNames();
                
    	        selectIter = selectedReleases.iterator();
    	        while(selectIter.hasNext()) {
    	            selectedRelease = (ControlNodeView) selectIter.next();
    	            if(selectedRelease != null) {
    	                AppSettings.getInstance().addReleaseName(selectedRelease.getName());
    	            }
    	        }
            }
        }
        return true;
    }
    
    /**
     * Any broadcast VCO overwrites selectedVco, and the next isValidExitState treats it as an
     * earlier choice.
     */
    @Override
    public void setVCOMsgSent(IPWSetVCOMsg msg) {
        selectedVco = msg.getVCO();
    }

    /**
     * Returns the live list, which stays null until isValidExitState has collected the checked
     * rows.
     */
    public ArrayList getSelectedReleases() {
        return selectedReleases;
    }

    @Override
    public String getScreenTitle() {
        return screenTitle;
    }

    /**
     * In QA mode the locator is rebuilt from table entries on each call; otherwise the static one
     * is returned.
     */
    @Override
    public String getQALocator() {
        if(qaMode) {
            return InstallGUI.qaSeparator + encodedStrings[2] + InstallGUI.qaSeparator + encodedStrings[3] + InstallGUI.qaSeparator + qaSuffix;
        }
        return qaLocator.intern();
    }

    @Override
    public void setSourceRepoInfoMsgSent( IPWSetSourceRepoInfoMsg msg ) {
        // Only stores the reply; the table is not rebuilt until setSource runs.
        repoInfo = msg.getGUIInfo();
    }

    public void doCheckBox ( int row )
    {
        // Reads the COL_DETAILS column, which the table never displays, and moves the caret to 0
        // so the report opens scrolled to its start.
        textPane.setText(releaseModel.getValueAt(row, ReleaseTableModel.COL_DETAILS).toString());
        textPane.setCaretPosition(0);
    }

    /**
     * Returns true if any row ends up checked and false when no model has been built.
     */
    public boolean preselectReleases() {
        boolean foundPreSelect = false;
        if(releaseModel == null) {
            return foundPreSelect;
        }
        final int TOTALROWS = releaseModel.getRowCount();
        for(int r=0; r < TOTALROWS; r++) {
            ControlNodeView infoObject = releaseModel.getInfoObject(r);
            // these modes take every release and record its name
            if( AppSettings.getInstance().isPathregInstall() ||
                AppSettings.getInstance().isConfigInstall() ||
                AppSettings.getInstance().isDeployMode() ) {
                infoObject.applyState(true, EngineConfig.SOURCE_GUI);
                foundPreSelect = true;
                if( AppSettings.getInstance().hasReleaseName( infoObject.getName() ) ) {
                    continue;
                }
                AppSettings.getInstance().addReleaseName( infoObject.getName() );
                continue;
            }
            
            // otherwise select only the releases already recorded
            if( AppSettings.getInstance().hasReleaseName( infoObject.getName() ) ) {
                infoObject.applyState(true, EngineConfig.SOURCE_GUI);
                foundPreSelect = true;
            }
            else {
                infoObject.applyState(false, EngineConfig.SOURCE_GUI);
            }
        }
        return foundPreSelect;
    }

    /**
     * Checks exactly the rows whose name appears in selectList, compared case-sensitively; an
     * empty or null list, or no model, returns false with no rows changed.
     */
    public boolean preselectReleases(ArrayList selectList) {
        boolean foundPreSelect = false;
        if( (releaseModel == null) || (selectList == null) || (selectList.size() == 0) ) {
            return foundPreSelect;
        }
        final int TOTALROWS = releaseModel.getRowCount();
        for(int r=0; r < TOTALROWS; r++) {
            ControlNodeView infoObject = releaseModel.getInfoObject(r);
            // select the release if the list names it
            Iterator siter = selectList.iterator();
            // Each non-matching entry unchecks the row before the match is reached, e.g. for the
            // list [A, B] row B is unchecked on A and then checked on B; a row with no match ends
            // unchecked.
            while(siter.hasNext()) {
                MSITK_installSet.Rls sreleaseList = (MSITK_installSet.Rls) siter.next();
                if(sreleaseList.getRlsName().compareTo( infoObject.getName() ) == 0) {
                    infoObject.applyState(true, EngineConfig.SOURCE_GUI);
                    foundPreSelect = true;
                    break;
                }
                else {
                    infoObject.applyState(false, EngineConfig.SOURCE_GUI);
                }
            }
        }
        return foundPreSelect;
    }
    
    @Override
    public void removeAllMsgListeners() {
        removeMsgListenersHelper();
    }
    
    private void removeMsgListenersHelper() {
        CPMessageBroker.removeMsgListener(IPWSetSourceRepoInfoMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWSetVCOMsg.getInstance(), this);
    }

    /**
     * Returns the pane's text in the form of its content type, or null before setSource has built
     * the pane.
     */
    public String getText ()
    {
        String textValue = null;
        if(textPane != null) {
            textValue = textPane.getText();
        }    
        return textValue;
    }

    /**
     * Reads the Document's characters without markup; if that read fails, returns table entry 45
     * followed by the exception message.
     */
    public String getTextFromHTML ()
    {
        String textValue = null;
        Document doc = textPane.getDocument();
        int docLen = doc.getLength();
        try {
            textValue = doc.getText(0, docLen);
        } catch (BadLocationException ble) {
            ble.printStackTrace();
            textValue = new String(encodedStrings[45] + ble.getMessage());
        }
        return textValue;
    }

    /**
     * Rows are the release roots; the check state lives in each node's isEnabled, not in the
     * model.
     */
    class ReleaseTableModel extends AbstractTableModel {
        public static final int COL_SELECT = 0;
        public static final int COL_STATUS = 1;
        public static final int COL_NAME = 2;
        public static final int COL_BUTTON = 3;
        /**
         * Lies past the four columns that getColumnCount reports, so JTable never shows it; only
         * doCheckBox asks for it.
         */
        public static final int COL_DETAILS = 4;

        /**
         * Its length, four, sets the visible column count.
         */
        private final String[] columnNames = {"", "", "", ""};

        private ControlNodeView[] releases = null;
        private String blankValue = new String("");

        /**
         * Keeps the caller's array by reference and resets each root with SOURCE_INIT.
         */
        public ReleaseTableModel( ControlNodeView[] releaseRoots ) {
            super();
            releases = releaseRoots;
            for(int r=0; r < releases.length; r++) {
                releases[r].applyState(false, EngineConfig.SOURCE_INIT);
            }
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public int getRowCount() {
            if(releases == null) {
                return 0;
            }
            return releases.length;
        }

        @Override
        public String getColumnName(int col) {
            return columnNames[col];
        }

        /**
         * The select column reflects isEnabled, the button column yields a new TableButton on each
         * call, and the status column falls through to blankValue.
         */
        @Override
        public Object getValueAt(int row, int col) {
            if(releases == null) {
                return null;
            }
            if (col == ReleaseTableModel.COL_SELECT) {
                return new Boolean( releases[row].isEnabled() );
            }            
            if (col == ReleaseTableModel.COL_NAME) {
                return releases[row].getName();
            }
            if (col == ReleaseTableModel.COL_BUTTON) {
                return new TableButton();
            }
            if (col == ReleaseTableModel.COL_DETAILS) {
                // If buildReport throws, the details column yields an empty string, so doCheckBox
                // shows blank text.
                try {
                    return releases[row].buildReport( false, ( ! AppSettings.compactReports ) );
                }
                catch(Exception ex) {
                    return "";
                }
            }
            return blankValue;
        }

        /*
         * JTable picks the default renderer/editor for each column
         * from the class of the value in the first row.
         */
        @Override
        public Class getColumnClass(int col) {
            Object tmpObj = getValueAt(0,col);
            if(tmpObj != null) {
                return tmpObj.getClass();                
            }
            return null;
        }

        /*
         * Only the check box and button columns can be edited.
         */
        @Override
        public boolean isCellEditable(int row, int col) {
            if( (col == ReleaseTableModel.COL_SELECT) ||
                (col == ReleaseTableModel.COL_BUTTON) ) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Only the select column changes a node; values written to the button column are ignored,
         * though an update event is still fired.
         */
        @Override
        public void setValueAt(Object value, int row, int col) {
            if (col == ReleaseTableModel.COL_SELECT) {
                boolean target = ((Boolean) value).booleanValue();
                releases[row].applyState( target, EngineConfig.SOURCE_GUI);
            }
            fireTableCellUpdated(row, col);
        }
        
        public ControlNodeView getInfoObject(int row) {
            if(releases == null) {
                return null;
            }
            if(row > releases.length) {
                return null;
            }
            return releases[row];
        }
    }

    /**
     * Always hands the table its own icon button rather than the check box passed to the
     * constructor.
     */
    class ButtonEditor extends DefaultCellEditor
    {
        protected JButton button = new JButton();
        private boolean pressed;

        public ButtonEditor(JCheckBox checkBox) {
            super(checkBox);
            button.setOpaque(true);
            button.setMargin( new Insets(-1,-1,-1,-1) );
            button.setBorderPainted(false);
            button.setFocusPainted(false);
            button.setContentAreaFilled( false );
            button.setIcon(buttonIcon);
            // A click ends editing directly through fireEditingStopped, without the reset that
            // stopCellEditing does.
            button.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					fireEditingStopped();			
				}
            	
            });                
        }

        @Override
        public Component getTableCellEditorComponent( JTable table, Object value,
                boolean isSelected, int row, int column) {
            // Marks a press when editing begins on a button cell.
            pressed = true;
            return button;
        }

        @Override
        public Object getCellEditorValue()
        {
            // JTable asks for the value when editing stops; a pending press then clicks the detail
            // toggle, opening or closing the details dialog.
            if(pressed) {
                detailToggle.doClick();
            }
            pressed = false;
            return new String( "" );
        }

        @Override
        public boolean stopCellEditing()
        {
            // Clearing the flag before the superclass stops editing means editing ended any other
            // way does not click the toggle.
            pressed = false;
            return super.stopCellEditing();
        }

        @Override
        protected void fireEditingStopped()
        {
            super.fireEditingStopped();
        }
    }    

    /**
     * Shows the icon only on the selected row and leaves other rows disabled with no icon; a null
     * value returns the component unchanged.
     */
    public class TableButton extends JButton implements TableCellRenderer {

    	public TableButton() {
            setMargin( new Insets(-1,-1,-1,-1) );
            setOpaque(true);
            setBorderPainted( false );
            setFocusPainted( false );
            setContentAreaFilled(false);
            setIcon(buttonIcon);
    	}

        @Override
        public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, 
            int row, int column) {
            if(value == null) {
                return this;
            }

            if(isSelected) {
                setEnabled(true);
                setIcon(buttonIcon);
            } else {
                setIcon(null);
            	setEnabled(false);
            }
            return this;
        }
    }

    public class TableCheck extends JCheckBox implements TableCellRenderer {
        public TableCheck() {
            super();
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, 
            int row, int column) {
            // The cell value is the Boolean from the select column, which reflects the node's
            // isEnabled.
            setSelected( (Boolean) value );

            if(isSelected) {
            	setBackground(InstallGUI.selectionColor);
            } else {
            	setBackground(Color.WHITE);
            }
            return this;
        }
    }

    public class TableLabel extends JLabel implements TableCellRenderer {
        public TableLabel() {
            super();
            setOpaque(true);
            setFont(new Font(Install.fontName, Font.PLAIN, Install.fontSize));
        }
        /**
         * Gives a tooltip only when the text is wider than column 2, e.g. text 180 pixels wide in
         * a 150-pixel name column shows its full text as a tip.
         */
        @Override
        public String getToolTipText(MouseEvent event) {
            FontMetrics fm = this.getFontMetrics( this.getFont() );
            String buttonTip = getText();
            int size = fm.stringWidth( buttonTip );
            if( size > releaseTable.getColumnModel().getColumn(2).getWidth() ) {
                return buttonTip;
            }
            return null;
        }
        @Override
        public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, 
            int row, int column) {
            this.setText((String) value);
            if(isSelected) {
                // Selected rows use a fixed light blue background and other rows white.
                setBackground(new Color(184, 207, 229));
            } else {
                setBackground(Color.WHITE);
            }
            return this;
        }
    }

    /**
     * Handles navigation keys by moving the enclosing viewport itself instead of moving the caret.
     */
    public class FocusJEditorPane extends JEditorPane implements FocusListener, HyperlinkListener {
        private Border savedBorder = null;
        private Border focusBorder = null;

        public FocusJEditorPane() {
            super();
            addFocusListener( this );
            setFont(new Font(Install.fontName, Font.PLAIN, Install.fontSize));
            addHyperlinkListener(this);
        }

        @Override
        protected void processKeyEvent(KeyEvent keyEvent) {
            switch(keyEvent.getKeyCode())
            {
            // Up and down move by the bar's block increment rather than one line.
            case KeyEvent.VK_UP:
                textScrollBar.setValue( textScrollBar.getValue() - textScrollBar.getBlockIncrement() );
                return;
                
            case KeyEvent.VK_DOWN:
                textScrollBar.setValue( textScrollBar.getValue() + textScrollBar.getBlockIncrement() );
                return;

            case KeyEvent.VK_HOME:
                {
                Point currentViewPoint = textScrollPane.getViewport().getViewPosition();
                currentViewPoint.y=0;
                textScrollPane.getViewport().setViewPosition(currentViewPoint);
                textScrollPane.revalidate();
                }
                return;
                
            case KeyEvent.VK_END:
                {
                Point currentViewPoint = textScrollPane.getViewport().getViewPosition();
                // End asks for a view position one pixel above the pane's full height.
                currentViewPoint.y = this.getHeight() - 1;
                textScrollPane.getViewport().setViewPosition(currentViewPoint);
                textScrollPane.revalidate();
                }
                return;

            case KeyEvent.VK_PAGE_DOWN:
                // Page Down acts only on key release, so a key press is ignored and holding the
                // key moves once.
                if(keyEvent.getID() != KeyEvent.KEY_RELEASED) {
                    return;
                }
                {
                Rectangle currentRect = textScrollPane.getViewport().getViewRect();
                Point currentViewPoint = textScrollPane.getViewport().getViewPosition();
                // Advances by the visible height minus 20 pixels of overlap, e.g. from y 0 with a
                // 300-pixel view to 280; if that would pass the bottom, y jumps to the pane height
                // minus one.
                currentViewPoint.y = currentViewPoint.y + currentRect.height - 20;
                int stopPoint = this.getHeight() - 1;
                if(( currentViewPoint.y + currentRect.height - 20) >= stopPoint) {
                    currentViewPoint.y = stopPoint;
                }
                textScrollPane.getViewport().setViewPosition(currentViewPoint);
                textScrollPane.revalidate();
                }
                return;

            case KeyEvent.VK_PAGE_UP:
                if(keyEvent.getID() != KeyEvent.KEY_RELEASED) {
                    return;
                }
                {
                Rectangle currentRect = textScrollPane.getViewport().getViewRect();
                Point currentViewPoint = textScrollPane.getViewport().getViewPosition();
                // Moves back by the visible height minus 20 pixels, never going above 0.
                currentViewPoint.y = currentViewPoint.y - currentRect.height + 20;
                if(currentViewPoint.y < 0) {
                    currentViewPoint.y = 0;
                }
                textScrollPane.getViewport().setViewPosition(currentViewPoint);
                textScrollPane.revalidate();
                }
                return;
            }
           
            // tab is not passed on to the editor
            if(keyEvent.getKeyCode() != KeyEvent.VK_TAB) {
                super.processKeyEvent(keyEvent);
            }
        }

        @Override
        public void focusGained(FocusEvent e) {
            // On first focus it saves detailPanel's current border and creates the focus border
            // once; focusLost puts the saved border back.
            if(savedBorder == null) {
                savedBorder = detailPanel.getBorder();
                focusBorder = new LineBorder(InstallGUI.focusColor);
            }
            detailPanel.setBorder(focusBorder);
        }
        @Override
        public void focusLost(FocusEvent e) {
            detailPanel.setBorder(savedBorder);
        }

        @Override
        public void hyperlinkUpdate( HyperlinkEvent hle )
        {
            if ( hle.getEventType().equals( HyperlinkEvent.EventType.ACTIVATED ) )
            {
                try
                {
                    // Passes the link's raw description string to the browser, and any exception
                    // is printed instead of being thrown.
                    Install.openBrowser( hle.getDescription() );
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }

    }

    public class FocusJTable extends JTable implements FocusListener {
        private Border savedBorder = null;
        private Border focusBorder = null;

        public FocusJTable(ReleaseTableModel releaseModel) {
            super(releaseModel);
            addFocusListener( this );
            // The table has no header, so only the rows are shown.
            setFont(new Font(Install.fontName, Font.PLAIN, Install.fontSize));
            // remove the column header component
            setTableHeader(null);
        }

        @Override
        protected void processKeyEvent(KeyEvent keyEvent) {
            if( (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) && 
                (keyEvent.getID() == KeyEvent.KEY_PRESSED) ) {
                // Enter on key press moves to the next row and wraps, e.g. with 3 rows and row 2
                // selected it goes to row 0.
                int nextRow = getSelectedRow()+1;
                if(nextRow >= getRowCount()) {
                    nextRow = 0;
                }
                changeSelection(nextRow, 0, false, false);
            }    
            if(keyEvent.getKeyCode() == KeyEvent.VK_TAB) {
                if(keyEvent.getID() == KeyEvent.KEY_PRESSED) {
                    // Only a modifier value of exactly Shift moves focus backward; any other
                    // combination moves forward, and Tab never reaches the superclass.
                    if(keyEvent.getModifiers() == KeyEvent.SHIFT_MASK) {
                    	transferFocusBackward();
                    }
                    else {
                	    transferFocus();
                    }
                }
            }
            else {
                super.processKeyEvent(keyEvent);
            }
        }

        /**
         * Both focus handlers are empty, so this table does not change any border on focus.
         */
        @Override
        public void focusGained(FocusEvent e) {
        }
        @Override
        public void focusLost(FocusEvent e) {
        }

        /**
         * Sets the check state with SOURCE_QA on each row whose name matches ignoring case and
         * selects it; with several matches the last one stays selected, and it works on the
         * screen's releaseModel and releaseTable fields.
         */
        public boolean qaRelSel(boolean wantToCheckThis, String releaseName) {
            boolean foundMatch = false;
            final int TOTALROWS = releaseModel.getRowCount();
            for(int r=0; r < TOTALROWS; r++) {
                ControlNodeView infoObject = releaseModel.getInfoObject(r);
                if( releaseName.compareToIgnoreCase( infoObject.getName() ) == 0 ) {
                    infoObject.applyState(wantToCheckThis, EngineConfig.SOURCE_QA);
                    releaseTable.setRowSelectionInterval(r,r);    
                    foundMatch = true;
                }
            }
            return foundMatch;
        }

    }
    
}
