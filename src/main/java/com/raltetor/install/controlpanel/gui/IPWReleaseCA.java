/*
 * Shows the releases found in a source repository as a table with one check box per row, and shows
 * the selected row's details as HTML in a pane beside it. setSource sends IPWGetSourceRepoInfoMsg,
 * and the broker answers through setSourceRepoInfoMsgSent, which stores m_SrcRepoGuiInfo;
 * setSource then builds the model, table and split pane from it. When the user leaves the screen,
 * isValidExitState gathers the checked releases, loads their content, picks a VCO and broadcasts
 * it as IPWSetVCOMsg. This screen also listens for that message through setVCOMsgSent. The
 * constructor registers both listeners, and removeMsgListeners unregisters them.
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
import com.raltetor.install.toolkit.MSITK_installSet;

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

public class IPWReleaseCA extends ContentArea implements IPWSetSourceRepoInfoMsg.Listener, IPWSetVCOMsg.Listener
{
	/**
	 * Public and not final; getScreenTitle returns it and it ends the locator path built below.
	 */
	public static String screenTitle = "Releases";
	/**
	 * Built once when the class loads, from the products screen title, the ipw name and this
	 * title, each preceded by InstallGUI.locatorSep; getLocator returns it unless batchToolMode is
	 * set.
	 */
	private static final String locatorString = InstallGUI.locatorSep + ProductsContentArea.screenTitle +
										InstallGUI.locatorSep + ProductsContentArea.ipwName +
										InstallGUI.locatorSep + screenTitle;
	/**
	 * Release.GUIInfo objects that were checked at the last isValidExitState call; null before
	 * that call and after resetScreen.
	 */
	private ArrayList selectedReleases = null;
	/**
	 * Last chosen VCO, set either by isValidExitState or by any IPWSetVCOMsg broadcast; a non-null
	 * value is kept across exit checks while the selected releases still allow it.
	 */
	private String m_vco = null;
	/**
	 * Written only by setSourceRepoInfoMsgSent, when the broker delivers the repository info.
	 */
	private SourceRepository.GUIInfo m_SrcRepoGuiInfo = null;
	/**
	 * Source path whose releases are currently shown; setSource compares it with the repository's
	 * path so that the table is not rebuilt for the same source.
	 */
	private String m_curPath = null;
	private JPanel releaseFocusPanel = null;
	/**
	 * When true, getLocator reports a Tools/Batch Tool path instead of the products path.
	 */
	public boolean batchToolMode = false;
	
	/**
	 * Created by setSource; null until then and after resetScreen.
	 */
	FocusJTable table = null;
	
	private JPanel detailsFocusPanel = null;
	/**
	 * Vertical bar of the details scroll pane, which FocusJEditorPane moves for the Up and Down
	 * keys.
	 */
	private JScrollBar v_detailsScrollBar = null;
	private JScrollPane detailsPane = null;
	private ReleaseTableModel mdl = null;
	private FocusJEditorPane detailsHTMLPane = null;
	
	public IPWReleaseCA()
	{
		// Registers for two broadcast messages; removeMsgListeners undoes this.
		super(screenTitle, new String("Select the release(s)."), 
				new ButtonNavArea.Configuration(3, 2, 6, 7, ButtonNavArea.BTN3));
		this.setLayout(new BorderLayout());
		CPMessageBroker.addMsgListener(IPWSetSourceRepoInfoMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWSetVCOMsg.getInstance(), this);
	}
	
	/**
	 * Drops every cached object, including the repository info and the current path, so the next
	 * setSource always rebuilds the table; setSource also calls this itself.
	 */
	public void resetScreen()
	{
		if (this.selectedReleases != null)
		{
			this.selectedReleases.clear();
			this.selectedReleases = null;
		}
		this.m_vco = null;
		this.m_SrcRepoGuiInfo = null;
		this.m_curPath = null;
		if (releaseFocusPanel != null)
		{
			releaseFocusPanel.removeAll();
			releaseFocusPanel = null;
		}
		if (this.table != null)
		{
			this.table.removeAll();
			this.table = null;
		}
		if (detailsFocusPanel != null)
		{
			detailsFocusPanel.removeAll();
			detailsFocusPanel = null;
		}
		this.v_detailsScrollBar = null;
		if (detailsHTMLPane != null)
		{
			detailsHTMLPane.removeAll();
			detailsHTMLPane = null;
		}
		mdl = null;
		this.removeAll();
		// Called after this class's own cleanup, so that the parent's reset runs last.
		super.resetScreen();
	}
	
	/**
	 * Uses SrcRepo info to populate the content area if the source path has changed.
	 */
	public boolean setSource()
	{
		// The null check below relies on the reply having reached setSourceRepoInfoMsgSent by the
		// time sendMessage returns.
		CPMessageBroker.sendMessage(IPWGetSourceRepoInfoMsg.getInstance());
		
		if (m_SrcRepoGuiInfo == null)
		{
			StringBuffer msgbuf = new StringBuffer("Error loading data from source.");
			Install.msgout(6, "IPW007", new StringBuffer("Data Read Error"),msgbuf);
			return false;
		}
		
		// Same source path as the table already shows: the existing rows and their check marks are
		// kept.
		if ((m_curPath != null) && (m_curPath.compareTo(m_SrcRepoGuiInfo.getSourcePath()) == 0))
		{
			return true;
		}
		
		// resetScreen nulls m_SrcRepoGuiInfo, so the info is saved here and put back afterwards.
		SourceRepository.GUIInfo sInfo = m_SrcRepoGuiInfo;
		this.removeAll();
		this.resetScreen();
		m_SrcRepoGuiInfo = sInfo;
		m_curPath = m_SrcRepoGuiInfo.getSourcePath();
		Release.GUIInfo[] rlsArray = m_SrcRepoGuiInfo.getReleases();
		
		// An empty or missing release list ends here with IPW008, and the screen stays empty
		// because it was already reset.
		if ((rlsArray == null) ||  (rlsArray.length < 1))
		{
			StringBuffer msgbuf = new StringBuffer("Error loading release data from source.");
			Install.msgout(6, "IPW008", new StringBuffer("Data Read Error"),msgbuf);
			return false;
		}
		
		this.mdl = new ReleaseTableModel(rlsArray);
		
		if (mdl == null)
		{
			StringBuffer msgbuf = new StringBuffer("Error loading release data from source.");
			Install.msgout(6, "IPW009", new StringBuffer("Data Read Error"),msgbuf);
			return false;
		}

		// Single row selection drives the details pane through the listener added below; check
		// marks are separate state held in the release objects.
		this.table = new FocusJTable(mdl);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TableCellRenderer myrenderer = new TableLabel();
		// This renderer only handles String columns; the check box column keeps JTable's Boolean
		// check box renderer, because getColumnClass reports Boolean for it.
		table.setDefaultRenderer(String.class, myrenderer);
		
		// set column sizes
		TableColumnModel tcm = table.getColumnModel();
		// Column 0 holds the check box at a fixed 20 px and column 1 is a fixed 15 px spacer; the
		// release name column takes the rest.
		tcm.getColumn(0).setMaxWidth(20);
		tcm.getColumn(0).setMinWidth(20);
		tcm.getColumn(1).setMaxWidth(15);
		tcm.getColumn(1).setMinWidth(15);
		
		tcm.setColumnSelectionAllowed(false);
		tcm.setColumnMargin(0);
		
		table.setShowGrid(false);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e) 
			{
				// Ignores intermediate events while a selection is still changing, so the details
				// pane is filled once per settled change.
				if (e.getValueIsAdjusting())
				{
					return;
				}
				
				ListSelectionModel lsm =
					(ListSelectionModel)e.getSource();
				if (!lsm.isSelectionEmpty()) 
				{				
					doCheckBox(lsm.getMinSelectionIndex());
				}
			}
		});
		JScrollPane sPane = new JScrollPane(table);
		sPane.setFocusable(false);
		sPane.getHorizontalScrollBar().setFocusable(false);
		sPane.getVerticalScrollBar().setFocusable(false);
		sPane.getHorizontalScrollBar().setName(new String("Release Horizontal Scrollbar"));
		sPane.getVerticalScrollBar().setName(new String("Release Vertical Scrollbar"));
		sPane.getViewport().setBackground(table.getBackground());
		// A click on the empty viewport below the last row gives focus to the table, unless a
		// navigation button currently holds focus.
		sPane.getViewport().addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent me)
			{
				if (!ContentAreaMgr.getInstance().isButtonFocused())
				{
					ContentAreaMgr.getInstance().addFocusToComponent(table);
				}
			}			
		});
		releaseFocusPanel = new JPanel(new BorderLayout());
		releaseFocusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
		releaseFocusPanel.add(sPane, BorderLayout.CENTER);
		
		this.detailsHTMLPane = new FocusJEditorPane();
		detailsHTMLPane.setContentType("text/html");
		detailsHTMLPane.setOpaque(true);
		detailsHTMLPane.setEditable(false);
		
		this.detailsPane = new JScrollPane(detailsHTMLPane);
		detailsPane.setFocusable(false);
		detailsPane.getHorizontalScrollBar().setFocusable(false);
		detailsPane.getVerticalScrollBar().setFocusable(false);
		detailsPane.getHorizontalScrollBar().setName(new String("Details Horizontal Scrollbar"));
		detailsPane.getVerticalScrollBar().setName(new String("Details Vertical Scrollbar"));	
		// Kept so that FocusJEditorPane can scroll with the Up and Down keys.
		this.v_detailsScrollBar = detailsPane.getVerticalScrollBar();
		detailsPane.getViewport().setOpaque(false);
		detailsPane.setOpaque(false);
		detailsFocusPanel = new JPanel(new BorderLayout());
		detailsFocusPanel.setOpaque(false);
		detailsFocusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
		detailsFocusPanel.add(detailsPane, BorderLayout.CENTER);
		JSplitPane sP = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, releaseFocusPanel, detailsFocusPanel);
		// The release list receives 30% of any extra width and the details pane 70%.
		sP.setResizeWeight(0.3);
		sP.setBorder(new EmptyBorder(10, 30, 10, 30));
		sP.setOpaque(false);
		this.add(sP, BorderLayout.CENTER);
		// Selecting row 0 fires the selection listener, so the details of the first release appear
		// at once.
		table.setRowSelectionInterval(0, 0);
		
		// The model constructor unchecked every release, so a lone release is checked here for the
		// user.
		if (rlsArray.length == 1)
		{
			rlsArray[0].select(true);		
		}
		
		// In quick install mode every release is checked.
		if (Install.isQuickInstallMode())
		{
			int numSelected = 0;
			for (int i = 0; i < rlsArray.length; i++)
			{	
				rlsArray[i].select(true);
			}
		}
		return true;
	}
	
	/**
	 * Counts the releases in the stored repository info rather than in the table model; returns 0
	 * when no info or no array is present.
	 */
	public int getReleaseCount()
	{
		if (m_SrcRepoGuiInfo == null)
		{
			return 0;
		}
		
		Release.GUIInfo[] rlsArray = m_SrcRepoGuiInfo.getReleases();
		
		if (rlsArray == null)
		{
			return 0;
		}
		
		return rlsArray.length;
	}
	
	/**
	 * Order: post-reboot mode passes at once; otherwise it collects and loads the checked
	 * releases, builds the set of allowed VCOs, chooses a VCO, broadcasts it, then builds the load
	 * lists and packages; the first failure returns false.
	 */
	public boolean isValidExitState()
	{
		boolean doVCOLookup = false;
		
		// A lookup is needed when no VCO has been chosen yet; further down it is also forced when
		// the earlier choice is no longer allowed.
		if (m_vco == null)
		{
			doVCOLookup = true;
		}
		
		if (InstallationSessionMgr.getInstance().isPostRebootMode())
		{
			return true;
		}

		int rowCount = this.mdl.getRowCount();
		
		if (this.selectedReleases != null)
		{
			selectedReleases.clear();
			selectedReleases = null;
		}
		
		// Rebuilt from the check boxes on every call; if a release fails to load, the method
		// returns at once and the list holds only the releases loaded before it.
		selectedReleases = new ArrayList();
		for (int i = 0; i < rowCount; i++)
		{
			if (((Boolean)(this.mdl.getValueAt(i, ReleaseTableModel.SELECT_COL))).booleanValue())
			{
				Release.GUIInfo curInfo = mdl.getInfoObject(i);
				
				if (curInfo.loadSrcProdsAndReleaseContent() == false)
				{
					return false;
				}
				
				selectedReleases.add(curInfo);
			}
		}
		
		if (selectedReleases.size() <= 0)
		{
			Install.msgout(6, "IPW203", new StringBuffer("Release Selection Required"), 
					new StringBuffer("At least one release needs to be selected to continue with the installation."));
			return false;
		}
		
		//build list of all possible VCOs that are allowed by the list of selected releases.
		//If we have a previously chosen VCO, check to be sure that this is valid.
		Iterator it = selectedReleases.iterator();
		HashSet allowedVCOList = new HashSet();
		while (it.hasNext())
		{
			Release.GUIInfo curInfo = (Release.GUIInfo)it.next();
			if (curInfo != null)
			{
				// Each selected release folds its VCOs into the set, and the returned set is
				// carried on to the next release.
				allowedVCOList = curInfo.buildFilteredVCOList(allowedVCOList);
			}	
		}
		
		if (doVCOLookup == false) //we potentially have a previous choice for a VCO.
		{
			if ((m_vco != null) && (allowedVCOList.contains(m_vco) == false)) //Previously chosen VCO is no longer found in the list
			{
				m_vco = null;
				doVCOLookup = true; //calculate a new VCO.
			}
		}
		
		// In batch mode, in reboot mode, or in install-only mode with Install.m_vco set, the VCO
		// is taken from the platform entry whose OS name matches the session platform, ignoring
		// case; the loop runs only while m_vco is null, so an earlier choice that is still allowed
		// is kept.
		if ((InstallationSessionMgr.getInstance().isBatchMode() == true) ||
			(InstallationSessionMgr.getInstance().isRebootMode() == true) || 
			((InstallationSessionMgr.getInstance().isInstallOnlyMode() == true) && (Install.m_vco != null)))
		{
			IPWGetPlatformListMsg msg = IPWGetPlatformListMsg.getInstance();
			CPMessageBroker.sendMessage(msg);
			String thisPlat = InstallationSessionMgr.getInstance().getSessionPlatform();
			Iterator iter = msg.getPlatformList().iterator();			
			
			while (iter.hasNext() && (m_vco == null))
			{
				OS curOS = (OS)iter.next();
				
				if ((thisPlat != null) && (thisPlat.compareToIgnoreCase(curOS.getOSName()) == 0))
				{
					m_vco = curOS.getVCO();
				}
			}
		}
		else
		{
			// Otherwise the first non-null result of hasNativeProduct is taken, visiting the
			// selected releases in table order.
			it = selectedReleases.iterator();
			while (it.hasNext() && (m_vco == null))
			{
				Release.GUIInfo curInfo = (Release.GUIInfo)it.next();
				if (curInfo != null)
				{
					m_vco = curInfo.hasNativeProduct();			
				}			
			}
			// A substitute is tried only when a fresh lookup is needed, and it is accepted only if
			// it is in the allowed set; otherwise the native VCO stays.
			if ((m_SrcRepoGuiInfo != null) && (m_vco != null) && (doVCOLookup == true)) //try a substitute on this VCO.
			{
				String tempVCO = m_SrcRepoGuiInfo.getSubstituteVCO(m_vco); //check if this VCO can be mapped.
				if ((tempVCO != null) && (allowedVCOList.contains(tempVCO) == true)) //the substitution is available by one of the products in the list
				{
					m_vco = tempVCO;
				}
			}
			
			// Last resort: the first valid VCO reported by a selected release.
			it = selectedReleases.iterator();
			while (it.hasNext() && (m_vco == null))
			{
				Release.GUIInfo curInfo = (Release.GUIInfo)it.next();
				if (curInfo != null)
				{
					m_vco = curInfo.getFirstValidVCO();
				}			
			}
		}

		// Still no VCO: shows an error dialog and the user stays on this screen.
		if (m_vco == null)
		{
			JTextArea jta = new JTextArea("Installation cannot continue with the selected release.");
			Install.msgout(6, " ", new StringBuffer("Release has no products"), 
					new StringBuffer("The selected release does not have any valid product(s)."), jta);
			return false;
		}
		
		// This screen is also a listener, so setVCOMsgSent receives the same value back.
		CPMessageBroker.sendMessage(new IPWSetVCOMsg(m_vco, allowedVCOList));//We've got a valid VCO that has to be broadcast
		
		// Load lists are built only after the VCO has been broadcast; the first release that fails
		// stops the exit.
		it = selectedReleases.iterator();
		while (it.hasNext())
		{
			Release.GUIInfo curInfo = (Release.GUIInfo)it.next();
			
			if (curInfo == null)
			{
				continue;
			}
			
			if (curInfo.createVCOLoadList() == false)
			{
				return false;
			}
		}
		
		it = selectedReleases.iterator();
		while (it.hasNext())
		{
			Release.GUIInfo curInfo = (Release.GUIInfo)it.next();
			if (curInfo != null)
			{
				if (curInfo.loadPackagesIfOldMD() == false)
				{
					return false;
				}
			}
		}
		
		return true;
	}
	
	public void setVCOMsgSent(IPWSetVCOMsg msg)
	{
		m_vco = msg.getVCO();
	}
	
	/**
	 * Returns the list from the last isValidExitState call, or null if no such call has happened
	 * or the screen was reset.
	 */
	public ArrayList getSelectedReleases()
	{
		return(this.selectedReleases);
	}
	
	public String getScreenTitle()
	{
		return(this.screenTitle);
	}
	
	public String getLocator()
	{
		if (this.batchToolMode == true)
		{
			return (InstallGUI.locatorSep + "Tools" + 
					InstallGUI.locatorSep + "Batch Tool" + 
					InstallGUI.locatorSep + this.getScreenTitle());
		}
		else
		{
			// The non-batch locator is the fixed path built when the class loaded.
			return (this.locatorString.intern());
		}
	}

	/**
	 * Receives the source repository info used to populate the releases list
	 */
	public void setSourceRepoInfoMsgSent(IPWSetSourceRepoInfoMsg msg)
	{
		// Replaces any earlier info; setSource decides whether to rebuild by comparing its source
		// path with m_curPath.
		m_SrcRepoGuiInfo = msg.getGUIInfo();
	}
	
	/**
	 * Despite its name, this leaves the check box alone: it loads the row's details into the HTML
	 * pane and puts the caret at 0, so the pane shows its top.
	 */
	public void doCheckBox(int row)
	{
		this.detailsHTMLPane.setText(this.mdl.getValueAt(row, ReleaseTableModel.DETAILS_COL).toString());
		this.detailsHTMLPane.setCaretPosition(0);
	}
	
	/**
	 * Checks each release whose name the session contains and unchecks all the others; returns
	 * whether any matched, or false without changes when no model exists.
	 */
	public boolean preselectReleases()
	{
		boolean found = false;
		if (this.mdl == null)
		{
			return found;
		}
		
		int rowCount = this.mdl.getRowCount();
		
		for (int i = 0; i < rowCount; i++)
		//for each release
		{
			Release.GUIInfo ginfo = mdl.getInfoObject(i);
			String relName = ginfo.getReleaseName();
			
			if (InstallationSessionMgr.getInstance().containsRelease(relName) == true)
			{
				ginfo.select(true);
				found = true;
			}
			else
			{
				ginfo.select(false);
			}			
		}
		
		return(found);
	}
	
	/**
	 * The elements of relList must be MSITK_installSet.Rls. For each row, the list is scanned: a
	 * name that differs unchecks the row, and a name that matches checks it and stops the scan, so
	 * a row ends up checked if any entry matches. With list [A, B] and row B, A unchecks it and B
	 * checks it again.
	 */
	public boolean preselectReleases(ArrayList relList)
	{
		boolean found = false;
		if ((this.mdl == null) ||
			(relList == null) ||
			(relList.size() == 0))
		{
			return found;
		}
		
		int rowCount = this.mdl.getRowCount();
		
		for (int i = 0; i < rowCount; i++)
		//for each release
		{
			Release.GUIInfo ginfo = mdl.getInfoObject(i);
			
			Iterator it = relList.iterator();
			
			while (it.hasNext() == true)
			{
				MSITK_installSet.Rls curRel = (MSITK_installSet.Rls)it.next();
				
				if (((curRel.getRlsName()).compareTo(ginfo.getReleaseName())) == 0)
				{
					ginfo.select(true);
					found = true;
					break;
				}
				else
				{
					ginfo.select(false);
				}			
				
			}
		}
		
		return(found);
	}
	
	public void removeMsgListeners()
	{
		CPMessageBroker.removeMsgListener(IPWSetSourceRepoInfoMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWSetVCOMsg.getInstance(), this);
	}
	
	/**
	 * Returns the pane's HTML markup, or null once the screen has been reset.
	 */
	public String getText()
	{
		String text = null;
		
		if (this.detailsHTMLPane == null)
		{
			return null;
		}
		
		text = detailsHTMLPane.getText();
		return text;
	}
	
	/**
	 * Returns the document's plain text without markup; on BadLocationException it returns an
	 * error message string instead.
	 */
	public String getTextFromHTML()
	{
		String text;
		
		Document d = this.detailsHTMLPane.getDocument();
		
		Object e = null;
		int length = d.getLength();
		try
		{
			text = d.getText(0, length);
		}
		catch (BadLocationException e1)
		{
			e1.printStackTrace();
			text = new StringBuffer("Error getting text: ").append(e1.getMessage()).toString();
		}
		
		return(text);
	}
	
	/**
	 * Checks or unchecks each release whose name equals ipName, ignoring case, and moves the table
	 * selection there, which refreshes the details pane; when several names match, the last one
	 * stays selected. Requires that setSource has built the model.
	 */
	public boolean qaRelSel(boolean select, String ipName)
	{
		boolean found = false;
		int rowCount = this.mdl.getRowCount();
		
		for (int i = 0; i < rowCount; i++)
		//for each release
		{
			Release.GUIInfo ginfo = mdl.getInfoObject(i);
			
			String curName = ginfo.getReleaseName();
			
			if (ipName.compareToIgnoreCase(curName) == 0)
			{
				ginfo.select(select);
				table.setRowSelectionInterval(i, i);
				found = true;
			}			
		}
		
		return(found);
		
	}
	
	/**
	 * Wraps the release array itself, so the check state lives in the Release.GUIInfo objects and
	 * survives any rebuild of the table.
	 */
	class ReleaseTableModel extends AbstractTableModel
	{
		public static final int SELECT_COL = 0; //if you modify these, be sure to check any hardcoded references to SELECT/SPACE/RELEASE/DETAILS columns as well
		public static final int SPACE_COL = 1;
		public static final int RELEASE_COL = 2;
		public static final int DETAILS_COL = 3;
		/**
		 * Three names give three visible columns; DETAILS_COL is never shown as a column and is
		 * read only through getValueAt for the details pane.
		 */
		private final String[] columnNames = {"", "", ""};
		private Release.GUIInfo[] releases = null;
		private String space = new String("");
	
		/**
		 * Unchecks every release, so a rebuild clears earlier choices; the array must not be null.
		 */
		public ReleaseTableModel(Release.GUIInfo[] relArray)
		{
			releases = relArray;
			
			for (int i = 0; i < releases.length; i++)
			{	
				releases[i].select(false);
			}
		}
	
		public int getColumnCount()
		{
			return columnNames.length;
		}
	
		public int getRowCount()
		{
			if (releases == null)
			{
				return 0;
			}
			return releases.length;
		}
	
		public String getColumnName(int col)
		{
			return columnNames[col];
		}
	
		/**
		 * Column 1, and any column that is not named, returns the shared empty string used as a
		 * spacer.
		 */
		public Object getValueAt(int row, int col)
		{
			if (releases == null)
			{
				return null;
			}
			
			if (col == ReleaseTableModel.SELECT_COL)//select
			{
				return(new Boolean(releases[row].isSelected()));
			}
			else if (col == ReleaseTableModel.RELEASE_COL)//releaseName
			{
				return(releases[row].getReleaseName());
			}
			else if (col == ReleaseTableModel.DETAILS_COL)//detailsOfContent
			{
				// The result is shown in the details pane, whose content type is text/html.
				return(releases[row].getReleaseDetails(false, true));
			}
			else //space
			{
				return(space);
			}
		}
	
		/*
		 * JTable uses this method to determine the default renderer/
		 * editor for each cell.  If we didn't implement this method,
		 * then the select column would contain text ("true"/"false"),
		 * rather than a check box.
		 */
		public Class getColumnClass(int c)
		{
			// Reads row 0, which setSource guarantees by refusing an empty release array.
			Object o = getValueAt(0, c);
			if (o != null)
				return o.getClass();
			else
				return null;
		}

		public boolean isCellEditable(int row, int col)
		{
			//Note that the data/cell address is constant,
			//no matter where the cell appears onscreen.
			if (col == ReleaseTableModel.SELECT_COL)//just the select column is editable
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	
		/**
		 * Only the check box column changes a release, but an update event is fired for any
		 * column.
		 */
		public void setValueAt(Object value, int row, int col)
		{
			if (col == ReleaseTableModel.SELECT_COL)
			{
				releases[row].select(((Boolean)value).booleanValue());
			}
			fireTableCellUpdated(row, col);
		}
		
		/**
		 * Returns null for a row past the end of the array or when the model has no array.
		 */
		public Release.GUIInfo getInfoObject(int row)
		{
			if (this.releases == null)
			{
				return null;
			}
			if (row >= this.releases.length)
			{
				return null;
			}
			
			return(this.releases[row]);
		}
	}
	/**
	 * Read-only details pane that scrolls its enclosing viewport from the keyboard and gives its
	 * panel a dark border while it has focus.
	 */
	public class FocusJEditorPane extends JEditorPane implements FocusListener
	{
		private Border originalBorder = null;
		private Border focusBorder = null;
		
		public FocusJEditorPane()
		{
			super();
			this.addFocusListener(this);
			this.setFont(new Font(Install.currentFont, Font.PLAIN, 12));
		}
		
		/**
		 * End and Home jump to the bottom and the top; Up and Down move the scroll bar by one
		 * block increment; Page keys move by one viewport height less 20 px, so 20 px of the old
		 * view stay visible.
		 */
		protected void processKeyEvent(KeyEvent e)
		{
			Point curPos;
			Rectangle portRect;
			
			switch(e.getKeyCode())
			{
				case KeyEvent.VK_END:
					curPos = detailsPane.getViewport().getViewPosition();
					curPos.y = this.getHeight() - 1;
					detailsPane.getViewport().setViewPosition(curPos);
					detailsPane.revalidate();
					break;
				case KeyEvent.VK_HOME:
					curPos = detailsPane.getViewport().getViewPosition();
					curPos.y = 0;
					detailsPane.getViewport().setViewPosition(curPos);
					detailsPane.revalidate();
					break;
				case KeyEvent.VK_UP:
					v_detailsScrollBar.setValue(v_detailsScrollBar.getValue() - v_detailsScrollBar.getBlockIncrement());
					break;
				case KeyEvent.VK_DOWN:
					v_detailsScrollBar.setValue(v_detailsScrollBar.getValue() + v_detailsScrollBar.getBlockIncrement());
					break;
				case KeyEvent.VK_PAGE_UP:
					//only scroll on key press, not on release
					if (e.getID() == KeyEvent.KEY_PRESSED)
					{
						portRect = detailsPane.getViewport().getViewRect();
						curPos = detailsPane.getViewport().getViewPosition();
						//now update the curPos
						curPos.y = curPos.y - portRect.height + 20;
						if (curPos.y < 0)
						{
							curPos.y = 0;
						}
						detailsPane.getViewport().setViewPosition(curPos);
						detailsPane.revalidate();
					}
					break;
				case KeyEvent.VK_PAGE_DOWN:
					//only scroll on key press, not on release
					if (e.getID() == KeyEvent.KEY_PRESSED)
					{
						portRect = detailsPane.getViewport().getViewRect();
						curPos = detailsPane.getViewport().getViewPosition();
						//now update the curPos
						curPos.y = curPos.y + portRect.height - 20;
						int thisVal = this.getHeight() - 1;
						if ((curPos.y + portRect.height - 20)>= thisVal)
						{
							curPos.y = thisVal;
						}
						detailsPane.getViewport().setViewPosition(curPos);
						detailsPane.revalidate();
					}
					break;				
				default:
					//tab is swallowed here
					if (e.getKeyCode() != KeyEvent.VK_TAB)
					{
						super.processKeyEvent(e);
					}
			}
		}
		
		public void focusGained(FocusEvent e)
		{
			// On first focus, the panel's bevel border is saved and a dark gray matte border with
			// the same insets is built, so the layout does not shift when the two are swapped.
			if (originalBorder == null)
			{
				originalBorder = detailsFocusPanel.getBorder();
				focusBorder = new MatteBorder(originalBorder.getBorderInsets(detailsFocusPanel), Color.darkGray);	
			}
			detailsFocusPanel.setBorder(focusBorder);
		}
		
		public void focusLost(FocusEvent e)
		{
			detailsFocusPanel.setBorder(originalBorder); 
		}
	}		
	
	/**
	 * Header-less release table: Enter moves the selection down one row and wraps to the top, Tab
	 * moves focus, and focus switches the border of its enclosing panel.
	 */
	public class FocusJTable extends JTable implements FocusListener
	{
		private Border originalBorder = null;
		private Border focusBorder = null;
		
		public FocusJTable(ReleaseTableModel relMdl)
		{
			super(relMdl);
			this.addFocusListener(this);
			this.originalBorder = null;
			this.focusBorder = null;
			this.setFont(new Font(Install.currentFont, Font.PLAIN, 12));
			this.setTableHeader(null);
		}
		
		protected void processKeyEvent(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				if (e.getID() == KeyEvent.KEY_PRESSED)
				{
					// Example: with 3 rows and row 2 selected, 3 wraps to 0; with no row selected,
					// -1 becomes 0.
					int row = this.getSelectedRow();
					row ++;
					if (row >= this.getRowCount())
					{
						row = 0;
					}
					this.changeSelection(row, 0, false, false);
				}
			}
			
			if (e.getKeyCode() != KeyEvent.VK_TAB)
			{
				super.processKeyEvent(e);
			}
			else
			{
				if (e.getID() == KeyEvent.KEY_PRESSED)
				{
					// Only Shift alone moves focus backward; Shift combined with any other
					// modifier moves it forward.
					if (e.getModifiers() == KeyEvent.SHIFT_MASK)
					{
						transferFocusBackward();
					}
					else
					{
						transferFocus();
					}
				}
			}
		}
		
		public void focusGained(FocusEvent e)
		{
			if (originalBorder == null)
			{
				originalBorder = releaseFocusPanel.getBorder();
				focusBorder = new MatteBorder(originalBorder.getBorderInsets(releaseFocusPanel), Color.darkGray);	
			}
			releaseFocusPanel.setBorder(focusBorder);
		}
		
		public void focusLost(FocusEvent e)
		{
			releaseFocusPanel.setBorder(originalBorder); 
		}
	}
	
	/**
	 * Draws the String columns (the release name and the spacer) as an opaque label, so the
	 * table's selection and normal background colours fill the cell.
	 */
	public class TableLabel extends JLabel implements TableCellRenderer 
	{
		public TableLabel()
		{
		    super();
		    this.setOpaque(true);
			this.setFont(new Font(Install.currentFont, Font.PLAIN, 12));
		}
	
		public Component getTableCellRendererComponent(	JTable table, Object value,	boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The cast requires String values, which holds because this renderer is registered
			// only for String.class.
			this.setText((String)value);
			if (isSelected) 
			{
				this.setForeground(table.getSelectionForeground());
				this.setBackground(table.getSelectionBackground());
			} 
			else 
			{
				this.setForeground(table.getForeground());
				this.setBackground(table.getBackground());
			}
			return this;
		}
	}
}
