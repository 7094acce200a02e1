package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.Platform;
import com.raltetor.install.controlpanel.InfoTextArea;
import com.raltetor.install.controlpanel.engine.EngineFacade;
import com.raltetor.install.controlpanel.engine.InstallEngineState;
import com.raltetor.install.controlpanel.engine.ConfigAccessor;
import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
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
 *			Wizard screen that lists the releases available from the current source,
 *			lets the user select the ones to install and shows the description of
 *			the selected release.
 */

public class IPWReleaseCA extends ContentArea implements	IPWSetSourceRepoInfoMsg.Listener,
															IPWSetVCOMsg.Listener
{
	public static String screenTitle;
	public static String detailTitle;
	public static String qaLocatorPrefix;
	private static String defaultQaLocator;

	  /**
		 *			The releases selected on this page.
		 */
	private ArrayList selectedReleases=null;


	 /**
		*			The selected platform (VCO).
		*/
	private String selectedPlatform = null;


	 /**
		*			Source repository info received from the control panel engine.
		*/
	private ConfigAccessor guiInfo = null;


	 /**
		 *			Name of the source the release table was built from.
		 */
	private String sourceName = null;


	 /**
		 *			The visible panel containing the JTable that holds the version information.
		 */
	private JPanel tablePanel = null;

	public boolean qaMode = false;

	  /**
		 *			JTable that contains the version names and checkboxes.
		 */
	private FocusJTable releaseTable = null;
	private JPanel detailPanel = null;

	  /**
		 *			Vertical scroll bar of the release description pane.
		 */
	private JScrollBar detailScrollBar = null;
	private JScrollPane detailScrollPane = null;

	  /**
		 *			Internal class for holding and managing the version names and selections
		 *			stored in the JTable.
		 */
	private ReleaseTableModel tableModel = null;

	 /**
		 *			Shows the description of the selected release.
		 */
	private FocusJEditorPane detailPane = null;

	private IPWProductSelectCA.DetailsDialog detailsDialog = null;

	 /**
		 *			The button for showing or hiding the Details window.
		 */
	private IPWProductSelectCA.CPToggleButton detailToggle = null;

	private ImageIcon buttonIcon = null;

	// Encoded string literals, decoded when the class is loaded
	private static final String[] stringTable = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode("")
	};

	static {
		qaLocatorPrefix = new String(stringTable[46]);
		screenTitle = Messages.getString(decode(""));
		detailTitle = Messages.getString(decode(""));
		defaultQaLocator = InstallGUI.qaSeparator + HomeContentArea.qaWizardLocator + InstallGUI.qaSeparator
				+ HomeContentArea.qaScreenLocator + InstallGUI.qaSeparator + qaLocatorPrefix;
	}

	{
		screenTitle = Messages.getString(IPWReleaseCA.stringTable[45]);
		pageName = screenTitle;
		detailTitle = Messages.getString(IPWReleaseCA.stringTable[44]);
	}

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0:
					key = 15;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 72;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}


	public IPWReleaseCA(){
		// Call super class with button protocol defined
		super(screenTitle, null, new ButtonNavArea.Configuration(3, 2, ButtonNavArea.DEFAULT_OPTIONS));
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(0,15,0,10));
		CPMessageBroker.addMsgListener(IPWSetSourceRepoInfoMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWSetVCOMsg.getInstance(), this);
	}


	 /**
		 *			Clears internal data structures so that the screen is rebuilt
		 *			when it is re-entered.
		 */
	public void resetScreen(){
		if (selectedReleases != null){
			selectedReleases.clear();
			selectedReleases = null;
		}
		selectedPlatform = null;

		// Clear GUI info
		guiInfo = null;

		// Clear table
		sourceName = null;
		if (tablePanel != null){
			tablePanel.removeAll();
			tablePanel = null;
		}
		if (releaseTable != null){
			releaseTable.removeAll();
			releaseTable = null;
		}
		if (detailPanel != null){
			detailPanel.removeAll();
			detailPanel = null;
		}
		detailScrollBar = null;
		if (detailPane != null){
			detailPane.removeAll();
			detailPane = null;
		}
		tableModel = null;

		//empty all components and call parent reset
		removeAll();
		super.resetScreen();
	} //** end resetScreen()


	 /**
		 *			Requests the source repository info from the control panel engine
		 *			and builds the screen from it. Returns false if no releases are
		 *			available.
		 */
	public boolean setSource() {
		// Request the source repository info
		CPMessageBroker.sendMessage(IPWGetSourceRepoInfoMsg.getInstance());
		if (guiInfo == null) {
			StringBuffer hintBuf = new StringBuffer(Messages.getString(IPWReleaseCA.stringTable[20]));
			Install.showMessage(6, IPWReleaseCA.stringTable[17],
						new StringBuffer(Messages.getString(IPWReleaseCA.stringTable[28])),
						hintBuf, 10);
			return false;
		}
		// Same data?
		if (sourceName != null && sourceName.compareTo(guiInfo.getSourceName())==0
				&& tableModel != null){
			boolean allOK = true;
			int c = tableModel.getRowCount();
			for (int n=0; n<c; n++){
				EngineFacade v = tableModel.getInfoObject(n);
				if(v!=null && v.getName() == null)
					allOK = false;
			}
			if (allOK)
				return true;
		}
		removeAll();
		ConfigAccessor ivo = guiInfo;
		
		resetScreen();

		guiInfo = ivo;
		sourceName = guiInfo.getSourceName();

		buttonIcon = InstallGUI.getImageIcon(IPWReleaseCA.stringTable[38]);

		EngineFacade[] e = guiInfo.getReleases();
		if (e == null || e.length < 1) {
			StringBuffer hintBuf = new StringBuffer(Messages.getString(IPWReleaseCA.stringTable[42]));
			Install.showMessage(6, IPWReleaseCA.stringTable[15],
						new StringBuffer(Messages.getString(IPWReleaseCA.stringTable[22])),
						hintBuf, 10);
			return false;
		}

		tableModel = new ReleaseTableModel(e);
		if (tableModel == null) {
			StringBuffer hintBuf = new StringBuffer(Messages.getString(IPWReleaseCA.stringTable[33]));
			Install.showMessage(6, IPWReleaseCA.stringTable[25],
						new StringBuffer(Messages.getString(IPWReleaseCA.stringTable[21])),
						hintBuf, 10);
			return false;
		}
		releaseTable = new FocusJTable(tableModel);
		releaseTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		releaseTable.setDefaultRenderer(String.class, new TableLabel());
		releaseTable.setDefaultRenderer(Boolean.class, new TableCheck());
		releaseTable.setDefaultRenderer(TableButton.class, new TableButton());
		releaseTable.setDefaultEditor(TableButton.class, new ButtonEditor(new JCheckBox()));

		// setting column sizes
		TableColumnModel columnModel = releaseTable.getColumnModel();
		columnModel.getColumn(ReleaseTableModel.SELECT_COLUMN).setMaxWidth(20);
		columnModel.getColumn(ReleaseTableModel.SELECT_COLUMN).setMinWidth(20);


		columnModel.getColumn(ReleaseTableModel.STATUS_COLUMN).setMaxWidth(15);
		columnModel.getColumn(ReleaseTableModel.STATUS_COLUMN).setMinWidth(15);

		columnModel.getColumn(ReleaseTableModel.ACTION_COLUMN).setMaxWidth(20);
		columnModel.getColumn(ReleaseTableModel.ACTION_COLUMN).setMinWidth(20);

		columnModel.setColumnSelectionAllowed(false);
		columnModel.setColumnMargin(0);
		releaseTable.setShowGrid(false);
		releaseTable.setName(IPWReleaseCA.stringTable[18]);

		// Look-and-feel check
		if( UIManager.getLookAndFeel().getName().equals(IPWReleaseCA.stringTable[35]))
			releaseTable.setBackground(Color.WHITE);

		// Show the description of the selected release
		releaseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		  public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) return;
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			if (!lsm.isSelectionEmpty()){
			  int minIndex = lsm.getMinSelectionIndex();
			  doCheckBox( minIndex );
			}
		  }
		});
		JScrollPane tableScrollPane = new JScrollPane(releaseTable);
		tableScrollPane.setBorder(null);
		tableScrollPane.setFocusable(false);
		tableScrollPane.getHorizontalScrollBar().setFocusable(false);
		tableScrollPane.getVerticalScrollBar().setFocusable(false);
		tableScrollPane.getHorizontalScrollBar().setName(new String(IPWReleaseCA.stringTable[43]));
		tableScrollPane.getVerticalScrollBar().setName(new String(IPWReleaseCA.stringTable[23]));
		tableScrollPane.getViewport().setBackground(releaseTable.getBackground());
		// Clicking the empty area of the viewport focuses the table
		tableScrollPane.getViewport().addMouseListener( new MouseAdapter() {
			public void mouseClicked( MouseEvent e ){
				releaseTable.requestFocus();
			} //** end mouseclicked
		});	// end mouse listener

		JPanel instructionPanel = new JPanel(new BorderLayout(20, 10));
		instructionPanel.setBorder(new EmptyBorder(10,0,0,70));
		instructionPanel.setOpaque(false);
		instructionPanel.add(
				new JLabel(Messages.getString(IPWReleaseCA.stringTable[41])),
				IPWReleaseCA.stringTable[29]);
		instructionPanel.setBackground(Color.white);

		tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(tableScrollPane, IPWReleaseCA.stringTable[31]);
		tablePanel.setName(IPWReleaseCA.stringTable[32]);
		tablePanel.setBorder(new LineBorder(releaseTable.getBackground()));


		detailPane = new FocusJEditorPane();
		detailPane.setContentType(IPWReleaseCA.stringTable[24]);
		detailPane.setOpaque(true);
		detailPane.setEditable(false);

		detailScrollPane = new JScrollPane(detailPane);
		detailScrollPane.setBorder(null);
		detailScrollPane.setFocusable(false);
		detailScrollPane.getHorizontalScrollBar().setFocusable(false);
		detailScrollPane.getVerticalScrollBar().setFocusable(false);
		detailScrollPane.getHorizontalScrollBar().setName(new String(IPWReleaseCA.stringTable[26]));
		detailScrollPane.getVerticalScrollBar().setName(new String(IPWReleaseCA.stringTable[19]));
		detailScrollBar = detailScrollPane.getVerticalScrollBar();
		detailScrollPane.setName(IPWReleaseCA.stringTable[36]);
		detailScrollPane.getViewport().setOpaque(false);
		detailScrollPane.setOpaque(false);
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setOpaque(false);
		detailPanel.setBorder(new LineBorder(Color.WHITE));
		detailPanel.add(detailScrollPane, IPWReleaseCA.stringTable[39]);

		JPanel detailPanel2 = new JPanel( new BorderLayout());
		detailPanel2.setBackground(Color.WHITE);
		detailPanel2.setOpaque(false);
		detailPanel2.setBorder(new EmptyBorder(0,5,10,5));
		if( !ControlPanelEngine.getInstance().isUpgrade() && !ControlPanelEngine.getInstance().isSetup() &&
			!ControlPanelEngine.getInstance().isLicenseServer() ){
			detailsDialog = new IPWProductSelectCA.DetailsDialog( detailPanel );
			detailsDialog.addWindowListener( new WindowAdapter(){
				public void windowClosing( WindowEvent evt ){
					closeDetailWindow();
				} //** end windowClosing
			});
		} //** end if calling the details popup window

		JPanel detailPanel3 = new JPanel(new BorderLayout());
		detailPanel3.setBackground(Color.WHITE);
		detailPanel3.setOpaque(false);
		detailPanel3.setBorder( new EmptyBorder(0,0,20,0));
		detailToggle = new IPWProductSelectCA.CPToggleButton( new AbstractAction()
		{ public void actionPerformed( ActionEvent evt ){
			detailButtonClicked();
		  } //** end actionPerformed()
		}); //** end new AbstractAction

		JLabel detailPanelEmptyLabel;
		detailPanelEmptyLabel = new JLabel(" " );
		detailPanelEmptyLabel.setBorder( new EmptyBorder( 11,0,10,0 ));
		detailPanel3.add( detailPanelEmptyLabel, IPWReleaseCA.stringTable[16] );
		detailPanel3.add( detailToggle, IPWReleaseCA.stringTable[40] );

		detailPanel2.add( detailPanel3, IPWReleaseCA.stringTable[27] );
		detailPanel2.add( tablePanel, IPWReleaseCA.stringTable[30] );
		add( detailPanel2, IPWReleaseCA.stringTable[37]);
		add(instructionPanel, IPWReleaseCA.stringTable[34]);
		// Select the first row of the table
		releaseTable.setRowSelectionInterval(0, 0);
		if (e.length == 1){
			e[0].setSelected(true, InstallEngineState.BY_USER);
		}
		// In these modes all releases are selected
		if( ControlPanelEngine.getInstance().isLicenseServer() ||
			ControlPanelEngine.getInstance().isUninstall() ||
			ControlPanelEngine.getInstance().isUninstallAll() ||
			ControlPanelEngine.getInstance().isRemove()) {
			for(int i = 0; i < e.length; i++) {
				e[i].setSelected(true, InstallEngineState.BY_USER);
			}
		}
		return true;
	} //** end setSource()


	 /**
		*	Hides the releases Details Dialog
		*/
	private void closeDetailWindow()
	{ detailToggle.setSelected( false );
	  detailButtonClicked();
	} //** end closeDetailWindow()
	private void detailButtonClicked()
	{
	  if( detailToggle.isSelected() )
	  {
		  detailsDialog.setVisible( true );
		detailToggle.setToolTipText(Messages.getString(IPWReleaseCA.stringTable[1]));
	  } //** end if not active or not shown detail dialog
	  else
	  {
		  detailsDialog.setVisible( false );
		detailToggle.setToolTipText(Messages.getString(IPWReleaseCA.stringTable[0]));
	  } //** end if active or shown detail dialog
	} //** end detailButtonClicked

	public int getReleaseCount() {
		if (guiInfo == null)
			return 0;

		EngineFacade[] releases = guiInfo.getReleases();
		if (releases == null)
			return 0;

		return releases.length;
	}

	 /**
		 *	Overrides ContentArea abstract.  Validates the release selection,
		 *	determines the platform (VCO) to use and passes it on.  Returns false
		 *	if the user has to correct the selection.
		 */
	public boolean isValidExitState(){
		int i;
		boolean platformSearch = false;
		if (selectedPlatform==null) platformSearch = true;

				if (ControlPanelEngine.getInstance().isQaSelection()){
					return true;
				}

		int c = tableModel.getRowCount();
		// clean out previously selected releases
		if (selectedReleases != null)
			selectedReleases.clear();
		selectedReleases = new ArrayList();
		EngineFacade ei;
		for(i=0; i<c; i++){
			if ( ((Boolean)tableModel.getValueAt(i,
					ReleaseTableModel.SELECT_COLUMN)).booleanValue() ){
				ei = tableModel.getInfoObject(i);
				if(!ei.confirmSelection())
					return false;
				selectedReleases.add(ei);
			}
		}
		if (selectedReleases.size() <= 0){
			StringBuffer messageBuf = new StringBuffer(Messages.getString(IPWReleaseCA.stringTable[10]));
			StringBuffer hintBuf = new StringBuffer(Messages.getString(IPWReleaseCA.stringTable[2]));
			Install.showMessage(6, IPWReleaseCA.stringTable[5], messageBuf, hintBuf, 10);
			return false;
		}
		// Only one release may be selected in Unity mode
		if (selectedReleases.size() > 1 &&
			ControlPanelEngine.getInstance().isUnityMode()) {
			StringBuffer messageBuf = new StringBuffer(Messages.getString(IPWReleaseCA.stringTable[6]));
			StringBuffer hintBuf = new StringBuffer(Messages.getString(IPWReleaseCA.stringTable[7]));
			Install.showMessage(6, IPWReleaseCA.stringTable[3], messageBuf, hintBuf, 10);
			return false;
		}

		// Collect the platforms (VCOs) supported by the selected releases
		Iterator iter = selectedReleases.iterator();
		EngineFacade eng;
		HashSet vcoSet = new HashSet();
		while (iter.hasNext()){
			eng = (EngineFacade)iter.next();
			if (eng != null)
				vcoSet = eng.addSupportedVcos(vcoSet);
		} //** end while (iter.hasNext()) - go through selected releases and get supported vcos.

		// A previously selected platform that the selected releases
		// do not support has to be chosen again
		if (!platformSearch &&
			selectedPlatform != null &&
			!vcoSet.contains(selectedPlatform)){
			platformSearch = true;
			selectedPlatform = null;
		}

		IPWGetPlatformListMsg ipwGetPlatformListmsgInstance = null;
		if ((ControlPanelEngine.getInstance().isUpgrade() && !ControlPanelEngine.getInstance().isUninstall() &&
			!ControlPanelEngine.getInstance().isUninstallAll() && !ControlPanelEngine.getInstance().isRemove()) ||
			ControlPanelEngine.getInstance().isMissingProducts() ||
			(ControlPanelEngine.getInstance().isBatch() && Install.presetInstallSet != null)){
			// use the locked platform
			ipwGetPlatformListmsgInstance = IPWGetPlatformListMsg.getInstance();
			CPMessageBroker.sendMessage(ipwGetPlatformListmsgInstance);
			String locked = ControlPanelEngine.getInstance().getLockedPlatform();
			Iterator pit = ipwGetPlatformListmsgInstance.getPlatformList().iterator();
			while(pit.hasNext() && selectedPlatform==null) {
				Platform p = (Platform)pit.next();
				if (locked != null && locked.compareToIgnoreCase(p.getName())==0)
					selectedPlatform = p.getId();
			}
		}
		else {
			EngineFacade engine = null;
			ipwGetPlatformListmsgInstance = IPWGetPlatformListMsg.getInstance();
			CPMessageBroker.sendMessage(ipwGetPlatformListmsgInstance);
			Iterator selectReleasesIterator = this.selectedReleases.iterator();
			while (selectReleasesIterator.hasNext() && selectedPlatform == null){
				engine = (EngineFacade)selectReleasesIterator.next();
				if (engine != null){
					selectedPlatform = engine.getPreferredVco();
				}
			} //** end while (selectedReleases.iterator()...
			if (guiInfo != null && platformSearch == true){
				engine = null;
				String defaultEngine = null;
				if (selectedPlatform != null){
					defaultEngine = guiInfo.getVcoForPlatform(selectedPlatform);
				}else {
					defaultEngine = guiInfo.getVcoForPlatform(ipwGetPlatformListmsgInstance.getDefaultPlatform().getId());
				}
				if (defaultEngine != null && vcoSet.contains(defaultEngine)){
					selectedPlatform = defaultEngine;
				}
			}
			selectReleasesIterator = this.selectedReleases.iterator();
			while (selectReleasesIterator.hasNext() && selectedPlatform == null){
				engine = (EngineFacade)selectReleasesIterator.next();
				if (engine != null){
					selectedPlatform = engine.getFallbackVco();
				}
			} //** end while (selectedReleases.iterator()...
		}
		
		if(selectedPlatform == null) {
			
			StringBuffer messageBuf = new StringBuffer(Messages.getString(IPWReleaseCA.stringTable[4]));
			StringBuffer hintBuf = new StringBuffer(Messages.getString(IPWReleaseCA.stringTable[9]));
			InfoTextArea hintBoxFix = new InfoTextArea(Messages.getString(IPWReleaseCA.stringTable[11]));

			Install.showMessageWithDetails(6,
						IPWReleaseCA.stringTable[8],
						messageBuf,
						hintBuf,
						hintBoxFix,
						10);
			
			return false;
		}
		else {
			// pass the selected VCO to the VCO selected message listeners
			CPMessageBroker.sendMessage(new IPWSetVCOMsg(selectedPlatform, vcoSet));
			Iterator itt = selectedReleases.iterator();
			while(itt.hasNext()){
				eng = (EngineFacade) itt.next();
				if(eng != null && !eng.checkPrerequisites()){
					return false;
				}
			} //** end while(itt.hasNext())
			itt = selectedReleases.iterator();
			while(itt.hasNext()){
				eng = (EngineFacade) itt.next();
				if(eng != null && !eng.checkLicenses()){
					return false;
				}
			} //** end while(itt.hasNext())

			if(ControlPanelEngine.getInstance().isUpgrade() ||
			ControlPanelEngine.getInstance().isSetup() ||
			ControlPanelEngine.getInstance().isLicenseServer()) {
			} //** end if - nothing to do in these modes
			else {
				// Close the details dialog in case it is still open
				closeDetailWindow();
				if(!ControlPanelEngine.getInstance().isSilent() &&
						!ControlPanelEngine.getInstance().isBatch()) {
					// save the selections
					ControlPanelEngine.getInstance().clearSelectedReleases();
					for (i = 0; i < selectedReleases.size(); i++){
						eng = (EngineFacade) selectedReleases.get(i);
						if(eng != null){
							ControlPanelEngine.getInstance().addSelectedRelease(eng.getName());
						}
					} //end for (i = 0; i < selectedReleases.size(); i++){
				} //end save current selections
			}
			return true;
		} //** end else verify vco selection
	} //** end isValidExitState()


	public void setVCOMsgSent(IPWSetVCOMsg msg) {
		selectedPlatform = msg.getVCO();
	}

	 /**
		 *			Returns an ArrayList of EngineFacade objects representing the
		 *			selected release(s).
		 */
	public ArrayList getSelectedReleases(){
		return selectedReleases;
	}


	 /**
		 *			The screen name for the ControlPanel wizard.
		 */
	public String getScreenTitle(){
		return screenTitle;
	}

	public String getQALocator() {
			if (qaMode)
				return InstallGUI.qaSeparator +
						IPWReleaseCA.stringTable[12] + InstallGUI.qaSeparator+
						IPWReleaseCA.stringTable[13] + InstallGUI.qaSeparator+ qaLocatorPrefix;
			else
				return defaultQaLocator.intern();
	}

	//*********************************************************************
	//	MessagingInterfaces
	//*********************************************************************

	 /**
		 *			Stores the source repository info sent by the control panel engine.
		 */
	public void setSourceRepoInfoMsgSent(IPWSetSourceRepoInfoMsg msg) {
		guiInfo = msg.getGUIInfo();
	} //** end setSourceRepoInfoMsgSent


	//**
	// shows the description of the release in the given row
	//**
	public void doCheckBox( int minIndex ) {
		this.detailPane.setText(tableModel.getValueAt(minIndex, ReleaseTableModel.DETAIL_COLUMN).toString());
		this.detailPane.setCaretPosition(0); 
	}

	public boolean preselectReleases(){
		int i;
		boolean res = false;
		if (tableModel == null) return res;
		int c = tableModel.getRowCount();
		EngineFacade ei;
		for(i=0; i<c; i++){
			ei = tableModel.getInfoObject(i);
			if(ControlPanelEngine.getInstance().isUninstall() ||
				ControlPanelEngine.getInstance().isUninstallAll() ||
				ControlPanelEngine.getInstance().isRemove() ){
				ei.setSelected(true, InstallEngineState.BY_USER);
				res = true;
				if(!ControlPanelEngine.getInstance().isSelectedRelease(ei.getName())) {
					ControlPanelEngine.getInstance().addSelectedRelease(ei.getName());
				}
			}
			else if(ControlPanelEngine.getInstance().isSelectedRelease(ei.getName())){
				ei.setSelected(true, InstallEngineState.BY_USER);
				res = true;
			}else {
				ei.setSelected(false, InstallEngineState.BY_USER);
			}
		}
		return res;
	}

	public boolean preselectReleases(ArrayList release){
		int i;
		boolean res = false;
		if (tableModel == null || release == null ||
				release.size() == 0) return res;
		int c = tableModel.getRowCount();
		Iterator itt;
		MSITK_installSet.Rls r;
		for(i=0; i<c; i++){
			EngineFacade ei = tableModel.getInfoObject(i);
			itt = release.iterator();
			while(itt.hasNext()){
				r = (MSITK_installSet.Rls)itt.next();
				if (r.getRlsName().compareTo(ei.getName()) == 0){
					ei.setSelected(true, InstallEngineState.BY_USER);
					res = true;
				} //** end if name is equals
				else {
					ei.setSelected(false, InstallEngineState.BY_USER);
				} //** end else name is not equals
 			} //** end iterate list of given releases
 		} //** end for
		return res;
	}

	public void removeAllMsgListeners() {
		// Must remove the message listeners...
		removeMsgListenersHelper();
	}
	private void removeMsgListenersHelper() {
		CPMessageBroker.removeMsgListener(IPWSetSourceRepoInfoMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWSetVCOMsg.getInstance(), this);
	}
	
	class ReleaseTableModel extends AbstractTableModel{
		// Variables
		private final String[] columnNames = {"", "", "", ""};
		private EngineFacade[] releases = null;
		public static final int SELECT_COLUMN = 0;
		public static final int STATUS_COLUMN = 1;
		public static final int NAME_COLUMN = 2;
		public static final int ACTION_COLUMN = 3;
		public static final int DETAIL_COLUMN = 4;
		private String blankValue = new String("");
		// Constructor
		public ReleaseTableModel(EngineFacade[] releases){
			this.releases = releases;
			// Start with all releases deselected
			for (int i=0; i<this.releases.length; i++)
				this.releases[i].setSelected(false, InstallEngineState.INITIAL);
		}
		// TableModel methods
		public int getColumnCount(){
			return columnNames.length;
		}
		public int getRowCount(){
			if (releases == null)
				return 0;
			return releases.length;
		}
		public String getColumnName(int col){
			return columnNames[col];
		}
		public Object getValueAt(int row, int col){
			if(releases == null)
				return null;
			if (col == SELECT_COLUMN)
				return new Boolean(releases[row].isSelected());
			else if (col == NAME_COLUMN)
				return releases[row].getName();
			else if (col == ACTION_COLUMN)
				return new TableButton();
			else if (col == DETAIL_COLUMN)
				try{
					return releases[row].getDetails(false, !ControlPanelEngine.plainText);
				}catch (Exception e) {
					return "";
				}
			else
				return (String)blankValue;
		} //** end getValueAt()
		public Class getColumnClass(int c) {
			Object thisObj = getValueAt(0, c);
			if (thisObj != null)
				return thisObj.getClass();
			else
				return null;
		}
		public boolean isCellEditable(int row, int col){
			if (col == SELECT_COLUMN || col == ACTION_COLUMN)
				return true;
			return false;
		}
		public void setValueAt(Object aValue, int row, int column){
			if (column == SELECT_COLUMN)
				releases[row].setSelected( ((Boolean)aValue).booleanValue(), InstallEngineState.BY_USER);
			fireTableCellUpdated(row, column);
		}
		public EngineFacade getInfoObject(int row){
			if (releases == null)
				return null;
			if (row>releases.length)
				return null;
			return releases[row];
		}

	} //** end class ReleaseTableModel


	class ButtonEditor extends DefaultCellEditor
	{
		protected JButton button = new JButton();
		private boolean editing;

		public ButtonEditor( JCheckBox checkBox ) {
			super( checkBox );

			button.setOpaque( true );
			button.setMargin( new Insets( -1, -1, -1, -1 ));
			button.setBorderPainted( false );
			button.setFocusPainted( false );
			button.setContentAreaFilled( false );
			button.setIcon( buttonIcon );

			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireEditingStopped();
				}
			});
	    } //** end constructor ButtonEditor()


	  public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column) {
		editing = true;
		return button;
	    } //** end getTabelCellEditorComponent()


	  public Object getCellEditorValue() {
		if (editing) {
			// toggles the details dialog
			detailToggle.doClick();
		}
		editing = false;
		return new String( "" );
	    } //** end getCellEditorValue()


	  public boolean stopCellEditing() {
		editing = false;
		return super.stopCellEditing();
	    } //** end stopCellEditing()


	  protected void fireEditingStopped() {
		super.fireEditingStopped();
    } //end fireEditingStopped()

	} //** end class ButtonEditor
	
	


	public class TableLabel extends JLabel implements TableCellRenderer {
		public TableLabel(){
			setOpaque(true);
			setFont(
					new Font(
							Install.fontName,
							Font.PLAIN,
							Install.fontSize));
		}

		public String getToolTipText( MouseEvent evt ) {
			 FontMetrics metrics = getFontMetrics( getFont());
			 int stringWidth = metrics.stringWidth( getText());
			 if( stringWidth > releaseTable.getColumnModel().getColumn( ReleaseTableModel.NAME_COLUMN ).getWidth())
				return getText();
			 else
			   return null;
		} //** end getToolTipText()


		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column)
		{
			setText((String) value);

			if (isSelected) {
				setBackground(new Color(184,207,229));
			} else {
				setBackground(Color.WHITE);
			}
			return this;
		} //** end getTableCellRendererComponent()
	}	//end class TableLabel


	public class TableCheck extends JCheckBox implements TableCellRenderer {

		public TableCheck(){
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(	JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column)
		{
			setSelected( ((Boolean)value).booleanValue() );
			if (isSelected) {
				setBackground(InstallGUI.selectionColor);
			} else {
				setBackground(Color.WHITE);
			}
			return this;
		}
	}	//end class TableCheck

	public class TableButton extends JButton implements TableCellRenderer {

		public TableButton() {
			setMargin( new Insets( -1, -1, -1, -1 ));
			setOpaque(true);
			setBorderPainted( false );
			setFocusPainted( false );
			setContentAreaFilled( false );
			setIcon( buttonIcon );
		}	//end constructor

		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

				if (value == null)
					return this;
				else{
					if (isSelected) {
						setEnabled(true);
						setIcon( buttonIcon );
					} else {
						setIcon( null );
						setEnabled(false);
					}
				}
				return this;
		} //** end getTableCellRendererComponent
	} //** end class TableButton


	public class FocusJTable extends JTable implements FocusListener{
		private Border normalBorder = null;
		private Border focusBorder = null;

		public FocusJTable(ReleaseTableModel tableModel) {
			super(tableModel);
			addFocusListener(this);
			setFont(new Font(
					Install.fontName,
					Font.PLAIN,
					Install.fontSize));
			setTableHeader(null);
		}

		protected void processKeyEvent( KeyEvent evt ){
		  // Enter moves the selection to the next row, wrapping to the top
		  if( evt.getKeyCode() == KeyEvent.VK_ENTER && evt.getID() == KeyEvent.KEY_PRESSED ) {
				   int nextSelectedRow = getSelectedRow() + 1;
				   	if( nextSelectedRow >= getRowCount()) {
						 nextSelectedRow = 0;
				   	}
				   	changeSelection( nextSelectedRow, 0, false, false );
		  } //** end if enter
	      if( evt.getKeyCode() != KeyEvent.VK_TAB )
	      { super.processKeyEvent( evt );
	      } //end if the user did not hit tab
		//**
		// Tab moves the focus out of the table, Shift+Tab moves it backwards
		//**
 		else if( evt.getID() == KeyEvent.KEY_PRESSED )
        {
		  if( evt.getModifiers() == 1 )
          { transferFocusBackward();
          } //** end if tabbed backwards
          else
          { transferFocus();
          } //** end if tabbed forwards
        } //** end if processing tab
	 } //** end processKeyEvent( KeyEvent evt )


		public void focusGained(FocusEvent e) {
		  } //** end focusGained()


		  public void focusLost(FocusEvent e) {
		  } //** end focusLost()


	public boolean qaRelSel(boolean select, String txt) {
		EngineFacade r;
		boolean ok = false;
		int c = tableModel.getRowCount();
		for (int i = 0; i < c; i++){
			r = tableModel.getInfoObject(i);
			if (txt.compareToIgnoreCase(r.getName()) == 0) {
				r.setSelected(select, InstallEngineState.BY_QA);
				releaseTable.setRowSelectionInterval(i, i);
				ok = true;
			}
		}
		return ok;
		}

	} //** end class FocusJTable
	public String getText(){
		if(detailPane == null)
			return null;
		return detailPane.getText();
	} //end getText

	public String getTextFromHTML() {
		Document doc = detailPane.getDocument();
		String contentString = null;
		int docLen = doc.getLength();
		try {
			contentString = doc.getText(0, docLen);
		} catch (BadLocationException ble) {
			ble.printStackTrace();
			contentString = (IPWReleaseCA.stringTable[14])+ble.getMessage();
		}
		return contentString;
	}

	public class FocusJEditorPane extends JEditorPane implements FocusListener, HyperlinkListener {
		private Border normalBorder = null;
		private Border focusBorder = null;

		public FocusJEditorPane(){
			addFocusListener(this);
			setFont(new Font(
					Install.fontName,
					Font.PLAIN,
					Install.fontSize));
			addHyperlinkListener(this);
		}


	//**
	// page up, page down, arrow, home and end keys scroll the details scroll pane,
	// whose scroll bars cannot get the focus
	//**
	protected void processKeyEvent( KeyEvent evt ){
	  switch( evt.getKeyCode()){
		case KeyEvent.VK_PAGE_UP:
		{ if( evt.getID() != KeyEvent.KEY_RELEASED )
		    return;
		  Rectangle visibleRect;
		  Point position;
	      visibleRect = detailScrollPane.getViewport().getViewRect();
	      position = detailScrollPane.getViewport().getViewPosition();
	      position.y = position.y - visibleRect.height + 20;
	      // don't scroll above the top
	      if( position.y < 0 ){
	      	position.y = 0;
	      }
	      detailScrollPane.getViewport().setViewPosition( position );
	      detailScrollPane.revalidate();
	      return;
		} //** end VK_PAGE_UP
		case KeyEvent.VK_PAGE_DOWN:
		{ if( evt.getID() != KeyEvent.KEY_RELEASED )
		    return;
		  Rectangle visibleRect;
		  Point position;
		  visibleRect = detailScrollPane.getViewport().getViewRect();
		  position = detailScrollPane.getViewport().getViewPosition();
		  position.y = position.y + visibleRect.height - 20;
		  int bottomOfDialog = this.getHeight() - 1;
		  // don't want to have to much white space in the view port
		  // so we need to catch it here.
		  if( position.y + visibleRect.height - 20 >= bottomOfDialog )
		  { position.y = bottomOfDialog;
		  }
		  detailScrollPane.getViewport().setViewPosition( position );
		  detailScrollPane.revalidate();
		  return;
		} //** end VK_PAGE_DOWN
		case KeyEvent.VK_UP:
		{ processUpKeys();
		  return;
		} //** end VK_UP
		case KeyEvent.VK_DOWN:
		{ processDownKeys();
		  return;
		} //** end VK_DOWN
		case KeyEvent.VK_HOME:
		{ processHomeKey();
		  return;
		} //** end VK_HOME
        case KeyEvent.VK_END:
		  processEndKey();
		  return;
		} //** end switch
        if( evt.getKeyCode() != KeyEvent.VK_TAB )
          { super.processKeyEvent( evt );
          }
 	  } //** end processKeyEvent()

	  public void focusGained(FocusEvent e) {
		if (normalBorder == null) {
		  normalBorder = detailPanel.getBorder();
		  focusBorder = new LineBorder(InstallGUI.focusColor);
		}
		detailPanel.setBorder(focusBorder);
	  } //** end focusGained()
	  public void focusLost(FocusEvent e) {
		detailPanel.setBorder(normalBorder);
	  } //** end focusLost()
	  
	  public void hyperlinkUpdate(HyperlinkEvent event) {
			if (event.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)){
				try{
					Install.openUrl(event.getDescription());
				}catch (Exception e){
					e.printStackTrace();
				}
			}		
		}
	  
	  //**
	  // scrolls the details pane up by one block
	  //**
	  private void processUpKeys() {
			detailScrollBar.setValue( detailScrollBar.getValue() - detailScrollBar.getBlockIncrement());
	  } //** end processUpKeys()


	  //**
	  // scrolls the details pane down by one block
	  //**
	  private void processDownKeys() {
	      detailScrollBar.setValue( detailScrollBar.getValue() + detailScrollBar.getBlockIncrement());
	  } //** end processDownKeys()


	  //**
	  // scrolls the details pane to the top
	  //**
	  private void processHomeKey() {
		  Point point = detailScrollPane.getViewport().getViewPosition();
	      point.y = 0;
	      detailScrollPane.getViewport().setViewPosition( point );
	      detailScrollPane.revalidate();
	    } //end processHomeKey()


	  //**
	  // scrolls the details pane to the bottom
	  //**
	  private void processEndKey() {
	      Point point = detailScrollPane.getViewport().getViewPosition();
	      point.y = this.getHeight() - 1;
	      detailScrollPane.getViewport().setViewPosition( point );
	      detailScrollPane.revalidate();
	  } //** end processEndKey()


	} //end class FocusJEditorPane

} //** end class IPWReleaseCA
