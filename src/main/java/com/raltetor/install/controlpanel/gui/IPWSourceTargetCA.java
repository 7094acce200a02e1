/*
 * Swing wizard screen that lets the user pick an installation source (a directory, a .MIS zip, an
 * MIB file or an .EXE) and a target directory, shows the releases found in the source, and checks
 * both before the wizard may move on. The constructor registers for the persisted source/target
 * lists, asks the message broker for them and builds both combo boxes from whatever lists have
 * arrived by then. Choosing a source in the combo runs loadReleases, which asks the engine to load
 * the source and renders its release details as HTML. isValidExitState runs the full chain of
 * source checks, then target checks, then hands both paths to the engine. getSource, loadReleases
 * and isValidExitState all read and write the shared static manifest offset and size in Install.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.SourceRepository;
import com.raltetor.install.controlpanel.messaging.CPAddTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGClearReposMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceTargetMsg;
import com.raltetor.licensing.sblf.SBLF;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.zip.ZipFile;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class IPWSourceTargetCA extends ContentArea implements java.beans.PropertyChangeListener, IPWSetPersistentSourceTargetMsg.Listener
{
    /**
     * Public, static and overwritten by the constructor in target-only modes, so the new title is
     * seen by every instance and by getScreenTitle from then on.
     */
    public static String screenTitle = "Source and Target";
    /**
     * Built once at class load from the first value of screenTitle, so it keeps "Source and
     * Target" even after the constructor renames the screen.
     */
    private static String locatorString = InstallGUI.locatorSep + ProductsContentArea.screenTitle + InstallGUI.locatorSep
    + ProductsContentArea.ipwName + InstallGUI.locatorSep + screenTitle;
    /**
     * Name of the data directory: SourceFileView's icon filter matches it, getSource strips it
     * from the end of a path, and isValidExitState creates a directory of this name inside a new
     * target.
     */
    private static final String targetDirString = "_msidata";

    /**
     * Raw list of String paths, set only by setPersistSrcTarMsgSent; the constructor reads it once
     * to fill the source combo.
     */
    private LinkedList sourceList = null;
    private JComboBox sourceCombo = null;
    JButton sourceButton = null;

    /**
     * Raw list of String paths, set only by setPersistSrcTarMsgSent; getTarget and updateList read
     * it on each call.
     */
    private LinkedList targetList = null;
    private JComboBox targetCombo = null;
    JButton targetButton = null;

    /**
     * The chooser most recently created by sourceButtonClicked or targetButtonClicked;
     * propertyChange and SourceFileView.validDir both read it, so it stays null until one of those
     * methods has run.
     */
    private JFileChooser m_chooser = null;
    private JLabel sourceLabel = null;
    private JLabel targetLabel = null;
    private JEditorPane detailsHTMLPane = null;
    
    // Handle long-time task on source browse button click
    private final InstallGUI.BusyUIRunnable sourceButtonClickedRunnable = new InstallGUI.BusyUIRunnable()
	{
		// The chosen path reaches the combo through setSourceInEDT, so the combo update is queued
		// on the event thread wherever codeBlock runs.
		protected void codeBlock()
		{
			CPSourceBrowserChooser.showChooser();
			if (CPSourceBrowserChooser.SelectedSource != null)
				setSourceInEDT(CPSourceBrowserChooser.SelectedSource.getPath());
		}
	};
	
	// Handle long-time task on target button click
	final InstallGUI.BusyUIRunnable targetButtonClickedRunnable = new InstallGUI.BusyUIRunnable()
	{
		// Delegates all work to targetButtonClicked, which builds and shows a new chooser.
		protected void codeBlock()
		{
		    targetButtonClicked();
		}
	};

    // Source the MIB manifest was last extracted for
    public String origSource = null;
    
    // Skips the target checks in isValidExitState
    public boolean skipTargetValidation = false;
    
    /**
     * When set, getLocator returns the batch-tool path and getTarget accepts an empty target.
     */
    private boolean batchToolMode = false;

    // Handle long-time task on source load button click
    private final InstallGUI.BusyUIRunnable loadSourceButtonClickedRunnable = new InstallGUI.BusyUIRunnable()
	{
		// Same selection flow as the browse runnable, but createChooser is not called before
		// showChooser here.
		protected void codeBlock()
		{
			CPSourceBrowserChooser.showChooser();
			if (CPSourceBrowserChooser.SelectedSource != null)
				setSourceInEDT(CPSourceBrowserChooser.SelectedSource.getPath());
		}
	};
    
    public void setSourceLabel(String sLabel)
    {
    	sourceLabel.setText(sLabel);
    }
    
    public void setTargetLabel(String sLabel)
    {
    	targetLabel.setText(sLabel);
    }
    
    /**
     * Changes what getLocator returns and whether getTarget returns an empty target as is.
     */
    public void setBatchToolMode(boolean bMode)
    {
    	batchToolMode = bMode;
    }
    
    /**
     * Builds the source and target rows, preselects paths that Install already holds, renders the
     * releases of the initial source and adds only the target row in target-only modes.
     */
    public IPWSourceTargetCA()
    {
        super(screenTitle,
				new String("Select the source and target for your installation."),
				new ButtonNavArea.Configuration(3, 2, 6, 7, ButtonNavArea.BTN3));

		// Quick-install mode, or install-only mode with a source path given and no target path,
		// turns this into a target-only screen with its own title and instructions; quick-install
		// also gets a different nav-button configuration.
		if(Install.isQuickInstallMode() || (Install.isInstallOnly() && Install.m_SrcPath != null && Install.m_TarPath == null))
        {
        	screenTitle = "Target Selection";
        	majorInst = screenTitle;
        	minorInst = "Select the target for your installation.";
        	if(Install.isQuickInstallMode())
        	{
        		buttonConfig = new ButtonNavArea.Configuration(3, 8, 6, 7, ButtonNavArea.BTN3);        		
        	}
        }
		
        setLayout(new BorderLayout(15, 15));
        
	    // The listener is registered before the request is sent so that a reply can fill
	    // sourceList and targetList; the combos below read those lists right away, so they are
	    // only filled if the reply arrives during sendMessage.
	    CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);	
        CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());

        JPanel sourcePanel = new JPanel(new BorderLayout());
        sourcePanel.setOpaque(false);
        sourcePanel.setBorder(new EmptyBorder(5, 50, 0, 20));

        JPanel sourceRow = new JPanel(new BorderLayout(20, 0));
        sourceRow.setBorder(new EmptyBorder(10, 40, 0, 20));
        sourceRow.setOpaque(false);

        // When the first persisted source no longer exists on disk, nothing is preselected (index
        // -1), so a stale path is not shown as the current source.
        if (sourceList != null)
        {
            sourceCombo = new JComboBox(sourceList.toArray());
            String tmp = (String)sourceList.getFirst();
            if (tmp != null)
            {
            	File tmpFile = new File(tmp);
            	if(tmpFile != null && tmpFile.exists() != true)
            			sourceCombo.setSelectedIndex(-1);
            }
        }
        else
        {
            sourceCombo = new JComboBox();
        }
        // A source already known to Install is put first and selected; for an MIB whose manifest
        // size is 0 its parent directory is listed instead, e.g. /media/rel.mib becomes /media.
        if (Install.getSourcePath() != null)
        {
            if(Install.isMIB( new File(Install.getSourcePath())) && Install.getSize(Install.getSourcePath()) == 0)
            	sourceCombo.insertItemAt(new File(Install.getSourcePath()).getParent(), 0);
			else
				sourceCombo.insertItemAt(Install.getSourcePath(), 0);

            sourceCombo.setSelectedIndex(0);
        }
        // Editable so that paths can be typed; getSource and getTarget read the editor text, so
        // typed text counts even before it is committed as a selection.
        sourceCombo.setEditable(true);
        sourceCombo.setBackground(Color.white);

        // Added after the initial setSelectedIndex, so building the screen does not load releases;
        // that is why the constructor calls loadReleases itself. Later selections, including those
        // made by setSource, do fire it.
        sourceCombo.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
					// "comboBoxChanged" is the command JComboBox uses for a selection change;
					// other commands, such as the editor's "comboBoxEdited", are ignored here.
					if(e.getActionCommand().equals("comboBoxChanged"))
                    {
                        sourceCombo.setToolTipText ((String)sourceCombo.getSelectedItem());
                        loadReleases(new File((String)sourceCombo.getSelectedItem()));
                    }
                }

            }
        );

        sourceCombo.setFont(new Font(Install.currentFont,Font.PLAIN, 12));

        JPanel sourceFieldPanel = new JPanel(new BorderLayout());
        sourceFieldPanel.setOpaque(false);
        sourceFieldPanel.setBorder(new EmptyBorder(6,0,0,0));
        sourceFieldPanel.add(sourceCombo, BorderLayout.NORTH);


        // Create source details panel and add it to sourceFieldPanel
        detailsHTMLPane = new JEditorPane();
        detailsHTMLPane.setContentType("text/html");
        detailsHTMLPane.setOpaque(true);
        detailsHTMLPane.setEditable(false);
        detailsHTMLPane.setText("<font color=\"red\"><strong>Please enter an install source above.</strong></font>");
        detailsHTMLPane.setToolTipText("Displays Release information from selected source.");
        detailsHTMLPane.setBackground(new Color(245,255,255));
        detailsHTMLPane.setMargin(new Insets(10,10,10,10));

		JScrollPane detailsScroll = new JScrollPane(detailsHTMLPane);
		detailsScroll.setFocusable(false);
		detailsScroll.getHorizontalScrollBar().setFocusable(false);
		detailsScroll.getVerticalScrollBar().setFocusable(false);
        detailsScroll.getHorizontalScrollBar().setName(new String("Details Horizontal Scrollbar"));
        detailsScroll.getVerticalScrollBar().setName(new String("Details Vertical Scrollbar"));
        detailsScroll.getViewport().setOpaque(false);
        detailsScroll.setOpaque(false);
        detailsScroll.setPreferredSize(new Dimension(200,100));


		JPanel detailsPanel = new JPanel(new BorderLayout());
		detailsPanel.setOpaque(false);
		detailsPanel.setBorder(new EmptyBorder(6,0,0,0));
		detailsPanel.add(detailsScroll, BorderLayout.CENTER);

		sourceFieldPanel.add(detailsPanel, BorderLayout.CENTER);


        // Resets the rollover state, moves focus away while busy, then opens the source browser at
        // the current source path.
        sourceButton = new CPPushButton("searchNav",
            new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    JButton srcButton = (JButton)e.getSource();
                    srcButton.getModel().setRollover(false);

                    InstallGUI.setBusyFocus(sourceButton);
                    
                    
                    String sourceDir = getSource();
                    // Example: a typed path /nope that does not exist gives warning IPW214 and the
                    // browser opens at the user's home directory.
                    if (!(new File(sourceDir)).exists())
                    {
                    	Install.msgout(6, "IPW214", 
								new StringBuffer ("Invalid path "), 
								new StringBuffer ("The specified path does not exist. The HOME directory will be used."));
                      	sourceDir = System.getProperty("user.home");
					}
                    
                    CPSourceBrowserChooser.createChooser(sourceDir);
					CPSourceBrowserChooser.showChooser();
					if (CPSourceBrowserChooser.SelectedSource != null)
							setSourceInEDT(CPSourceBrowserChooser.SelectedSource.getPath());
                }
            }
        );

        sourceButton.setMargin(new Insets(-2, -2, -2, -2));
        sourceButton.setToolTipText("Click here to search for a source.");

        JPanel stmp = new JPanel(new BorderLayout());
        stmp.setOpaque(false);
        stmp.add(sourceButton, BorderLayout.NORTH);
        sourceRow.add(stmp, BorderLayout.EAST);

        sourceRow.add(sourceFieldPanel, BorderLayout.CENTER);

        sourceLabel = new JLabel("Select a source:");
        sourcePanel.add(sourceLabel, BorderLayout.NORTH);
        sourcePanel.add(sourceRow, BorderLayout.CENTER);

        JPanel targetPanel = new JPanel(new BorderLayout());
        targetPanel.setOpaque(false);
        targetPanel.setBorder(new EmptyBorder(40, 50, 40, 20));

        JPanel targetRow = new JPanel(new BorderLayout(20, 0));
        targetRow.setBorder(new EmptyBorder(10, 40, 0, 20));
        targetRow.setOpaque(false);
        // Unlike the source list, persisted targets are not checked for existence.
        if (targetList != null)
        {
            targetCombo = new JComboBox(targetList.toArray());
        }
        else
        {
            targetCombo = new JComboBox();
        }

		// An explicit target path from Install takes precedence over Install's target text.
		if (Install.getTargetPath() != null)
        {
			targetCombo.insertItemAt(Install.getTargetPath(), 0);
			targetCombo.setSelectedIndex(0);
        }
        else if (Install.getTargetText() != null)
        {
            targetCombo.insertItemAt(Install.getTargetText(), 0);
            targetCombo.setSelectedIndex(0);
        }
        targetCombo.setEditable(true);
        targetCombo.setBackground(Color.white);
        // Only keeps the tooltip in step with the selection; a target change triggers no reload.
        targetCombo.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    targetCombo.setToolTipText ((String)targetCombo.getSelectedItem());
                }
            }
        );


        targetCombo.setFont(new Font(Install.currentFont,Font.PLAIN, 12));

		JPanel targetFieldPanel = new JPanel(new BorderLayout());
		targetFieldPanel.setOpaque(false);
		targetFieldPanel.setBorder(new EmptyBorder(6,0,0,0));
		targetFieldPanel.add(targetCombo, BorderLayout.NORTH);

        targetRow.add(targetFieldPanel, BorderLayout.CENTER);

        targetButton = new CPPushButton("browse",
            new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    JButton tarButton = (JButton)e.getSource();
                    tarButton.getModel().setRollover(false);

                    InstallGUI.setBusyFocus(targetButton);
                    // run() is called directly from the button handler, on the event thread.
                    targetButtonClickedRunnable.run();
                }
            }
        );

        targetButton.setMargin(new Insets(-2, -2, -2, -2));
        targetButton.setToolTipText("Click here to browse for a target.");
        targetRow.add(targetButton, BorderLayout.EAST);

        targetLabel = new JLabel("Select a target location:");
        targetPanel.add(targetLabel, BorderLayout.NORTH);
        targetPanel.add(targetRow, BorderLayout.SOUTH);

		// Show the release info of the current source as HTML
        loadReleases(new File(getSource()));

        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setOpaque(false);

        // The same mode test as at the top of the constructor, evaluated again; in target-only
        // modes the source panel is built but never added, yet sourceCombo still exists and
        // getSource still works.
        if(!(Install.isQuickInstallMode() || (Install.isInstallOnly() && Install.m_SrcPath != null && Install.m_TarPath == null)))
        {
        	contentPanel.add(sourcePanel, BorderLayout.CENTER);
        	contentPanel.add(targetPanel, BorderLayout.SOUTH);
        }
        else
        {
        	contentPanel.add(targetPanel, BorderLayout.NORTH);
        }
        add(contentPanel, BorderLayout.CENTER);
    }

    public void resetScreen()
    {
        super.resetScreen();
    }

    /**
     * Fires for m_chooser; when the user navigates into a directory, its path is copied into the
     * file-name field if nothing is selected or the selection is that same directory, so approving
     * picks the directory just entered.
     */
    public void propertyChange(PropertyChangeEvent chEvent)
    {
        if ("directoryChanged".equals(chEvent.getPropertyName()) && m_chooser != null)
        {
            BasicFileChooserUI ui = (BasicFileChooserUI)m_chooser.getUI();
            File currentDir = m_chooser.getCurrentDirectory();
            File selectedPath = m_chooser.getSelectedFile();


			if (currentDir != null)
			{
				if (selectedPath == null)
				{
					ui.setFileName(currentDir.getPath());
				}
				else
				{
					// Example: after entering /opt/app with /opt/app selected the field shows
					// /opt/app; if a file elsewhere is selected, the field is left alone.
					if (Install.pathsEqual(currentDir.getPath(), selectedPath.getPath()))
					{
						ui.setFileName(currentDir.getPath());
					}
				}
			}
		}
    }

    /**
     * Steps in order: a cursory zip check for .MIS, reading MIB offset and size and extracting the
     * manifest, building a SourceRepository, sending ENGLoadReleasesMsg and rendering either the
     * releases or an error. Any exception thrown along the way ends in the catch block, which
     * shows the exception message as the details.
     */
    private void loadReleases(File selectedFile)
    {
    	try
    	{
    	    // perform a cursory check of the MIS file
    	    if (selectedFile.getPath().toUpperCase().endsWith(".MIS"))
    		    new ZipFile (selectedFile.getPath()).close(); // make sure it's a valid zip
    		
    	    // Offset and size go into static Install fields that getSource and the rest of Install
    	    // also use; -1 from either means the MIB cannot be read, and a size of 0 marks an
    	    // empty MIB, whose manifest is not extracted.
    	    if(Install.isMIB(selectedFile))
    	    {
				// set size and offset parameters if needed
				Install.m_manifestOffset = Install.getOffset(selectedFile.getPath());
				Install.m_manifestSize = Install.getSize(selectedFile.getPath());
				if(Install.m_manifestOffset == -1 || Install.m_manifestSize == -1)
				{
					detailsHTMLPane.setText("<font color=\"red\"><stong> *** UNREADABLE MIB SOURCE *** </strong></font><p> Please select another source.");
					return;
				}

				//in case if an  empty mib is selected don't extract msi.data from it
				if(Install.m_manifestSize != 0)
					Install.extractManifestFile(selectedFile.getPath());
			}

    	    // Receives both the path as given and its canonical form; getCanonicalPath can throw
    	    // IOException, which the catch below reports.
    	    SourceRepository repository = new SourceRepository (selectedFile.getPath(), selectedFile.getCanonicalPath());
    	    
    	    // Get source details from engine
            ENGLoadReleasesMsg loadMsg = new ENGLoadReleasesMsg(repository, true);
            CPMessageBroker.sendMessage(loadMsg);
            // Success and error text are set on the message by the engine while it handles
            // sendMessage.
            if (!loadMsg.isSuccess())
					detailsHTMLPane.setText("<font color=\"red\"><strong> *** UNREADABLE SOURCE *** </strong></font><p>" +
										   " Please enter another source.<p>" +
										   "Details: " + loadMsg.getErrorMsg());
			else
			{
			    // Example: cnt = 3 gives the "3 releases" header, then three detail blocks
			    // separated by two <HR> rules; cnt = 1 gives no header; cnt = 0 leaves the pane
			    // empty.
			    int cnt = loadMsg.getRepository().getReleaseCount();
			
			    StringBuffer source = new StringBuffer();
			    if (cnt > 1)
				    source.append("<b>This source contains " + cnt + " releases.</b>");
			
			    // Setup the release/version in the source panel
			    for (int i = 0; i < cnt; ++i) 
			    {
				    source.append(loadMsg.getRepository().getRelease(i).getGUIInfo().getReleaseDetails(true, false));	    
				    if (i < cnt - 1)
					    source.append("<HR>");
			    }
			    // Every closing "</body></html>" pair is removed from the combined text, and the
			    // caret is reset so the pane shows the top of the details.
			    detailsHTMLPane.setText(source.toString().replaceAll ("</body></html>", ""));
			    detailsHTMLPane.setCaretPosition(0);

			    // release engine's source details
			    loadMsg.getRepository().freeResources();
			}
        }
        catch (Exception e)
        {
            detailsHTMLPane.setText("<font color=\"red\"><strong> *** UNREADABLE MIS SOURCE *** </strong></font><p>" +
                                   " Please enter another source.<p>" +
                                   "Details: " + e.getMessage());
        }

    }

    /**
     * Builds a fresh source chooser on each call: files and directories, a filter for directories
     * and .MIS files, custom icons from SourceFileView, and a start at the current source; an
     * approved choice goes to setSourceInEDT.
     */
    private void sourceButtonClicked()
    {
        m_chooser = new JFileChooser();

        m_chooser.setFont(new Font(Install.currentFont,Font.BOLD, 12));

        // getComponents returns only the chooser's direct children, so nested components keep
        // their own fonts.
        Component[] children = m_chooser.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            children[i].setFont(new Font(Install.currentFont,Font.BOLD, 12));
        }

        // Lets propertyChange mirror directory navigation into the file-name field; each call
        // creates a new chooser, so the listener is on that chooser only.
        m_chooser.addPropertyChangeListener(this);

        m_chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        m_chooser.setApproveButtonText("Select Source");
        m_chooser.setApproveButtonMnemonic('S');
        m_chooser.setApproveButtonToolTipText("Select source directory");
        m_chooser.setAcceptAllFileFilterUsed(true);
        m_chooser.setDialogTitle("Select Source Directory");

        SourceFileFilter filter = new SourceFileFilter(this);
        m_chooser.setFileFilter(filter);

        // SourceFileView reads owner.m_chooser, so m_chooser must already hold this chooser, as
        // set above, before icons are requested.
        SourceFileView fv = new SourceFileView(this);
        m_chooser.setFileView(fv);

        m_chooser.setCurrentDirectory(new File(getSource()));
        int ret = m_chooser.showDialog(this, null);
        if (ret == JFileChooser.APPROVE_OPTION)
        {
            setSourceInEDT(m_chooser.getSelectedFile().toString());
            }
    }
	
	/**
	 * Sets the source in the EDT thread.
	 */
	public void setSourceInEDT(final String fDir)
	{
        // invokeLater queues setSource on the event thread and returns at once, so the combo has
        // not yet changed when this method returns.
        SwingUtilities.invokeLater(new Runnable()
		{
            public void run()
            {
            	setSource(fDir);
            }
        });
	}
	
	/**
	 * Sets the source combo box.
	 */
    public void setSource(String source)
    {
		// Normalises the path with nativePath, then selects an exact match or inserts the path at
		// the top. Selecting fires the combo's listener, which runs loadReleases. Example: items
		// [/a, /b] with source /b selects index 1; source /c gives [/c, /a, /b] with index 0
		// selected. compareTo is exact, so paths that differ only in case or a trailing separator
		// are added as new items.
		boolean found = false;
		source = Install.nativePath(source);
		int j = sourceCombo.getItemCount();
		for(int i = 0; i < j; i++)
		{
			String item = (String)sourceCombo.getItemAt(i);
			if (item.compareTo(source) == 0)
			{
				found = true;
				sourceCombo.setSelectedIndex(i);
				// Setting i to j ends the loop after the first match.
				i = j; // exit loop
				}
			}

		if (!found)
		{
			sourceCombo.insertItemAt(source, 0);
			sourceCombo.setSelectedIndex(0);
		}
		sourceCombo.setToolTipText(source);
    }

    /**
     * Builds a fresh target chooser that shows directories only, with no all-files option and no
     * custom icons, starting at the current target; an approved choice goes straight to setTarget,
     * not through invokeLater.
     */
    private void targetButtonClicked()
    {
        m_chooser = new JFileChooser();
        m_chooser.setFont(new Font(Install.currentFont,Font.BOLD, 12));
        Component[] children = m_chooser.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            children[i].setFont(new Font(Install.currentFont,Font.BOLD, 12));
        }        
        m_chooser.addPropertyChangeListener(this);

        m_chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        m_chooser.setApproveButtonText("Select Target");
        m_chooser.setApproveButtonMnemonic('S');
        m_chooser.setApproveButtonToolTipText("Select directory for installation");
        m_chooser.setAcceptAllFileFilterUsed(false);
        m_chooser.setDialogTitle("Select Install Target");

        TargetFileFilter filter = new TargetFileFilter(this);
        m_chooser.setFileFilter(filter);
		
        m_chooser.setCurrentDirectory(new File(getTarget()));
        int ret = m_chooser.showDialog(this, null);
        if (ret == JFileChooser.APPROVE_OPTION)
        {
            setTarget(m_chooser.getSelectedFile().toString());
        }
    }

	/**
	 * Sets the target combo box.
	 */
    public void setTarget(String target)
    {
		boolean found = false;
		target = Install.nativePath(target);
		int j = targetCombo.getItemCount();
		for(int i = 0; i < j; i++)
		{
			String item = (String)targetCombo.getItemAt(i);
			if (item.compareTo(target) == 0)
			{
				found = true;
				targetCombo.setSelectedItem(item);
				i = j; // exit loop
				}
			}
		if (!found)
		{
			targetCombo.insertItemAt(target, 0);
			targetCombo.setSelectedIndex(0);
			}
		targetCombo.setToolTipText(target);
	}

    /**
      * Before going to the next screen, make sure the neccessary info has been captured
      * @return boolean
      */
    public boolean isValidExitState()
    {
		StringBuffer msg = null;
		// getSource can extract an MIB manifest and update origSource as a side effect, so this
		// call may extract it again.
		String source = getSource();
		if (source == null || (source != null && source.length() < 1))
		{
			msg = new StringBuffer("Supply valid installation source to continue.");
			Install.msgout(6, "IPW011", new StringBuffer ("Installation Source Required"), msg);
			return false;
		}
        
        // A .MIS source must be a readable zip file, not a directory
        if(source.toUpperCase().endsWith(".MIS"))
        {
			File source2 = new File(source);
			// Example: a directory named rel.MIS is rejected with IPW200 and a request to rename
			// it.
			if(source2.isDirectory() == true)
			{
				Install.msgout( 6, "IPW200", new StringBuffer ("Invalid Source"),
							   new StringBuffer("Source directory " + source + " can not end in '.MIS'. " +
							   "Rename the installation source directory to continue."));
				return false;
			}
			else
				try
				{
					(new ZipFile (source)).close();
				}

				catch (Exception e)
				{
					Install.msgout( 6, "IPW200", new StringBuffer ("Invalid Source"),
									new StringBuffer ("Source " + source + " is not in proper format. " +
									"Supply valid installation source to continue."));
					return false;
				}
        }

		// Allow source to be a directory, .MIS, MIB or .EXE file
		File sourceFile = new File(source);
		// Only four kinds of source pass: a directory, a name ending in .MIS, an MIB, or a name
		// ending in .EXE; any other source first makes the engine clear its repositories.
		if (sourceFile == null ||
			  !(sourceFile.isDirectory() || 
			    sourceFile.getName().toUpperCase().endsWith(".MIS") ||
			    Install.isMIB(sourceFile) ||
			    sourceFile.getName().toUpperCase().endsWith(".EXE")))
			{
				CPMessageBroker.sendMessage(ENGClearReposMsg.getInstance());
			
				Install.msgout( 6, "IPW012", new StringBuffer ("Invalid Source "),
							       new StringBuffer ("Supply valid installation source to continue."),
								   new JTextArea ("The path " + source + " is not a valid source directory."));
				return false;
			}

		String canonicalSource  = null;
		String canonicalTarget	= null;

		try
		{
			// An unreadable source gives IPW208; an IOException while finding the canonical path
			// gives IPW013.
			if (!sourceFile.canRead())
			{
				msg = new StringBuffer("Source " + sourceFile.getAbsolutePath() + " " +
								   "does not have read permission.");
				Install.msgout( 6, "IPW208", new StringBuffer ("File permission issue"), msg);
				return false;
			}
			
			canonicalSource = sourceFile.getCanonicalPath();
			if(canonicalSource == null)
				throw new IOException();
		}

		catch (IOException ioe)
		{
			msg = new StringBuffer("Error calculating path for source.");
			Install.msgout(6, "IPW013", new StringBuffer ("Path Error"), msg);
			return false;
		}
		String target = getTarget();
		// Starts as the raw target text, so with skipTargetValidation set the uncanonicalised
		// target is compared with the source and sent to the engine, and targetFile stays null, so
		// no target is added to the list and no lock file is written.
		canonicalTarget = target;
		File targetFile = null;
		if(! skipTargetValidation){
		if (target == null || (target != null && target.length() < 1))
		{
			Install.msgout(6, "IPW014", new StringBuffer ("Installation Target Required"),
						   new StringBuffer ("Supply valid installation target to continue."));
			return false;
		}

		int reply;
		targetFile = new File(target);
		// An existing file at the target path is rejected; a path that does not exist yet passes
		// and is created below.
		if (targetFile == null || (targetFile.exists() && !targetFile.isDirectory()))
		{
			Install.msgout(6, "IPW015", new StringBuffer ("Invalid Target Directory"),
						   new StringBuffer ("Supply valid installation target to continue."));
			return false;
		}
		    
		try
		{
			canonicalTarget = targetFile.getCanonicalPath();
		}
		catch (IOException ioe)
		{
			msg = new StringBuffer("Error calculating path for target.");
			Install.msgout(6, "IPW016", new StringBuffer ("Path Error"), msg);
			return false;
		}


		// The target does not exist at this point. Batch, reboot and no-GUI modes create it
		// without asking; otherwise the user is asked, and the initial reply value is never read,
		// since reply is only tested when the question was asked.
		if(!targetFile.isDirectory())
		{
			reply = 14;
			boolean skipReplyCondition = false;
			
			//In case of batch mode do not ask, the user, simply create the directory
			if(InstallationSessionMgr.getInstance().isBatchMode() || InstallationSessionMgr.getInstance().isRebootMode() ||
			 InstallationSessionMgr.getInstance().noGUI())
			{
				skipReplyCondition = true;
			}
			
			if(!skipReplyCondition)
				reply = Install.msgout( JOptionPane.QUESTION_MESSAGE, "IPW017", new StringBuffer ("Directory does not exist")
							   ,new StringBuffer ("The target directory does not exist.  Would you like to create it now?"));

			// User says no (13 is yes), let him pick again
			if(!skipReplyCondition && reply != 13)
				return false;

			// User said yes, create directory AND _msidata directory
			File targetLocation = new File (targetFile, "_msidata");
			// Creates the target and its _msidata child in one call; mkdirs returns false when
			// creation fails or the directory already exists, and both cases give IPW018.
			if (!targetLocation.mkdirs())
			{
				Install.msgout( 6, "IPW018", new StringBuffer ("Error creating directory") ,
							   new StringBuffer ("The target directory could not be created."),
								   new JTextArea ("Verify the target path " + targetLocation.getPath() + " is valid and a file does not already exist with that same path."));
				return false;
			}
		}
		
		//Read write permission check takes place here.
		try
		{
			// Creates and deletes a probe file; only an IOException counts as a read-only target,
			// while createNewFile returning false because the file exists does not.
			File writeFile = new File(targetFile.getAbsolutePath() + File.separatorChar + "msi_write_test.del");
			
			writeFile.createNewFile();
			writeFile.delete();
		}
		catch(java.io.IOException ioe)
		{
			Install.msgout(6, "IPW186", new StringBuffer ("Read-only Directory"), 
						   new StringBuffer ("Install could not write to the target directory " + targetFile.getPath() + "."),
						   new JTextArea ("Change the permissions on the target path, or specify a new path."));
			
			return false;
		   	
		}
		}
		

		// Canonical forms are compared, so e.g. /opt/x and /opt/./x count as the same directory
		// and are rejected.
		if (canonicalSource != null && canonicalSource.equals(canonicalTarget))
		{
			// source and target cannot be equal
			Install.msgout(6, "IPW019", new StringBuffer ("Source and Target Error"),
							new StringBuffer("The source directory and the target directory cannot be the same."));
			return false;
		    }

		// Add new target directory to list
		if (targetFile != null)
		{
			// The target is recorded in its original form, not the canonical one, both in the
			// broker's target list and in this screen's combo.
			CPMessageBroker.sendMessage(new CPAddTargetMsg(targetFile.toString()));
			// and to the combo box on this screen
			setTarget(targetFile.toString());
		}
		   
		// Sends the source as typed together with both canonical paths; the engine reports
		// success, an error text and the minimum version on this message.
		IPWSetSourceTargetMsg sourceTargetMsg = new IPWSetSourceTargetMsg(source, canonicalSource, canonicalTarget);
		CPMessageBroker.sendMessage(sourceTargetMsg);

		if (!sourceTargetMsg.isSuccess())
		{
			String details = sourceTargetMsg.getErrorMsg();
			// The two CPBusyMsg messages bracket the logged history entry and the error dialog.
			CPMessageBroker.sendMessage(new CPBusyMsg(" "," ",1));
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(32, 
																	6, 
																	"IPW020",
																	new StringBuffer("Source/Target Error"),
																	new StringBuffer("Error initializing source and target."),
																	new JTextArea("Details:\n\n" + details),
																	null));
			Install.msgout( 6, "IPW020", new StringBuffer ("Invalid Source "),
							new StringBuffer ("Supply valid installation source to continue."),
							new JTextArea(sourceTargetMsg.getErrorMsg()));
			CPMessageBroker.sendMessage(new CPBusyMsg(" "," ",0));
			return false;
		}

		// The version check is skipped in post-reboot mode; a null minimum version means the
		// engine found no usable source, and an empty MIB gets its own message.
		if (!InstallationSessionMgr.getInstance().isPostRebootMode())
		{
			// Perform MSI version check here
			String minRequired = sourceTargetMsg.getMinVer();
			if (null == minRequired)
			{
				//In case of emtpy mib 
				//And if the user selects an .mis file which is not valid.
				if(Install.isMIB(new File(canonicalSource)) && Install.getSize(canonicalSource) == 0)
					Install.msgout(6, "IPW021", new StringBuffer("Invalid Source "),
												new StringBuffer("The selected file does not have source information. Supply valid source to continue."));
				else
					Install.msgout(6, "IPW021", new StringBuffer("Invalid Source "),
											new StringBuffer("Supply valid installation source to continue."),
											new JTextArea(sourceTargetMsg.getErrorMsg()));
				return false;
			}
			else
			if (Install.getMSIVersion().compareTo(minRequired) < 0)
			{
				Install.MSIVersion ver = new Install.MSIVersion (minRequired);
				Install.msgout(6, "IPW022", new StringBuffer("Version Error"),
								new StringBuffer("Version incompatibility."), new JTextArea(
								"The version of Contoso Install you are currently using is v" + Install.getMSIVersion().getFullVersion() + ".\n\n" +
								"The minimum version required for this release is v" + ver.getFullVersion() + " and is available from the latest installation media." +
								"\n\nPlease update to the required version in order to continue.  To update the Contoso Install program, exit this application now and refer to the Installing Contoso Software manual."));
				return false;
				}
		}

		try
		{
			if(targetFile != null)
			{
				// An msi.lock file is created in the target if missing; any exception here returns
				// false without a message.
				File f1 = new File(targetFile.getAbsolutePath(),"msi.lock");
				if (!f1.exists())
					f1.createNewFile();
			}
		}
		catch(Exception e)
		{
			return false;
		}
		
		// Only in normal mode and not on Itanium: the paths are cached in the session and SBLF
		// data loads on a background thread; this method returns true without waiting for it.
		if(InstallationSessionMgr.getInstance().isNormalMode() && !Install.runningOnItanium)
		{
		    // Cache the chosen source/target
			InstallationSessionMgr.getInstance().setSrcTar(canonicalSource, canonicalTarget);	
		
    		Thread th = new Thread("SBLF_Thread")
    		{
    		    public void run()
    		    {
    				// Load the SBLF data in the background
    				SBLF.getInstance().loadData();
    		    }
    		}; 
    		th.start();
		}

		return true;
    }

    public String getScreenTitle()
    {
        return screenTitle;
    }

    public String getLocator()
    {
    	if(batchToolMode == true)
    		return InstallGUI.locatorSep + "Tools" + InstallGUI.locatorSep + "Batch Tool" + InstallGUI.locatorSep +
    				getScreenTitle();
    	else
    		return locatorString.intern();
    }

	/**
	 * Gets the source path from the source combo box.
	 */
    public String getSource()
    {
		String source = Install.nativePath(((String)sourceCombo.getEditor().getItem())).trim();
		
		// strip a trailing _msidata directory from the path
		if(source != null && (source.endsWith("_msidata") || source.endsWith("_msidata" + File.separatorChar)))
			source = source.substring(0, source.lastIndexOf("_msidata"));

		///////////////////////////////////////////////////////
		if(Install.isMIB(new File(source)))
		{
			// With no manifest file yet, offset, size and manifest are always read from this
			// source; for an empty MIB, origSource becomes the parent directory.
			if(Install.getManifestFile() == null)
			{
				// need to set these for first time with GUI
				Install.m_manifestOffset = Install.getOffset(source);
				Install.m_manifestSize = Install.getSize(source);
                
				Install.extractManifestFile(source);

				if(Install.m_manifestSize == 0)
					origSource = new File(source).getParent(); //extracted folder found here
				else
					origSource = source;
			}
			else
			{
				// Seeds origSource from the command-line source so that the first call for that
				// same path does not extract again.
				if(origSource == null && Install.invokedWithSrcOption())
					origSource = Install.m_SrcPath;
                
				// Re-extracts whenever the source differs from origSource; for an empty MIB
				// origSource holds the parent directory, which never equals the MIB path, so each
				// call reads it again.
				if(origSource == null || origSource.compareTo(source) != 0)
				{
					// set size and offset parameters from selected file
					Install.m_manifestOffset = Install.getOffset(source);
					Install.m_manifestSize = Install.getSize(source);

					Install.extractManifestFile(source);

					if(Install.m_manifestSize == 0)
						origSource = new File(source).getParent(); //extracted folder found here
					else
						origSource = source;
				}
			}
		}
        ///////////////////////////////////////////////////////
        
		if (source.length() < 3 &&
		    !source.endsWith(new String() + File.separatorChar))
		{
			source += File.separatorChar;
		}
		return source;
    }

    /**
     * Reads the editor text, normalised but not trimmed. An empty target is returned as is in
     * batch-tool mode; otherwise a non-empty path of one or two characters gets a trailing
     * separator.
     */
    public String getTarget()
    {
		String target = Install.nativePath(((String)targetCombo.getEditor().getItem()));
		
		// In batch tool mode an empty target is allowed. Directly return target in that case.
		if(batchToolMode && target.equals("")){
			return target;
		}
		
		if (target.length() > 0 && target.length() < 3 &&
		    !target.endsWith(new String() + File.separatorChar))
		{
			target += File.separatorChar;
		}
		
		// If pathsEqual matches the target with a persisted entry, that entry is selected and its
		// stored spelling returned, e.g. typed /opt/App comes back as the listed /opt/app when
		// pathsEqual treats them as equal.
		if (targetList != null)
		{
			int tl = targetList.size();
			for(int cnt = 0; cnt < tl; cnt++)
			{
				if (Install.pathsEqual(target, (String)targetList.get(cnt)))
				{
					targetCombo.setSelectedItem((String)targetList.get(cnt));
					return (String)targetCombo.getSelectedItem();
				}
			}
		}
        return target;
    }

	/**
	 * Asks for the persisted lists again and rebuilds the target combo from targetList, which must
	 * be set by the reply before setModel runs; targets added only by setTarget drop out, and the
	 * source combo is left unchanged.
	 */
	public void updateList ()
	{
		CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());
		targetCombo.setModel(new DefaultComboBoxModel(targetList.toArray()));
	}

    // Implement IPWSetPersistentSourceTargetMsg.Listener
    public void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg msg)
    {
        sourceList = msg.getSourceList();
        targetList = msg.getTargetList();
        return;
    }

    /**
     * Undoes the registration made in the constructor.
     */
    public void removeMsgListeners()
    {
        CPMessageBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
    }

	/**
	 * Inner class extends FileFilter.
	 */
    private static class TargetFileFilter extends FileFilter
    {
    	private final IPWSourceTargetCA owner;
    	
		public TargetFileFilter(IPWSourceTargetCA owner)
		{
			super();
			this.owner = owner;
		}

		public String getDescription()
		{
			return "Target Directory";
		}

		public boolean accept(File f)
		{
			if (f.isDirectory())
				return true;
		
			return false;
		}
    }

	/**
	 * Inner class extends FileFilter.
	 */
    private static class SourceFileFilter extends FileFilter
    {
    	private final IPWSourceTargetCA owner;
    	
		public SourceFileFilter(IPWSourceTargetCA owner)
		{
			super();
			this.owner = owner;
		}

		public String getDescription()
		{
			return "Install Sources";
		}

		public boolean accept(File f)
		{
			String name = f.getName().toUpperCase();

			if (f.isDirectory())
				return true;
			if (name.endsWith(".MIS"))
				return true;
            
			return false;
		}
    }

	/**
	 * Inner class extends FileView.
	 */
    public static class SourceFileView extends FileView
    {
    	private final IPWSourceTargetCA owner;
    	
		/**
		 * Inner class implements java.io.FileFilter.
		 */
		public class IconFileFilter implements java.io.FileFilter
		{
			public IconFileFilter()
			{
			}
			
			public boolean accept(File f)
			{
				if (f.getName().compareTo(targetDirString) == 0)
					return true;
				else if (f.getName().toUpperCase().endsWith(".MIS"))
				{
					containsMIS = true;
					return true;
				}
				return false;
			}
		}

		IconFileFilter filenameFilter;
		ImageIcon targetIcon;
		ImageIcon MISIcon;
		ImageIcon bundleIcon;
		/**
		 * Reset before each directory listing in validDir and set by IconFileFilter during it.
		 */
		boolean containsMIS;

        public SourceFileView(IPWSourceTargetCA owner)
		{
			super();
			this.owner = owner;
			
			filenameFilter = null;
			targetIcon = null;
            MISIcon = null;
            bundleIcon = null;
			containsMIS = false;

			filenameFilter = new IconFileFilter();
			targetIcon = InstallGUI.getImageIcon("folder.gif");
            MISIcon = InstallGUI.getImageIcon("folder2.gif");
            bundleIcon = InstallGUI.getImageIcon("bundle.gif");
		}

        public String getName(File f)
        {
            return null;
        }

        public String getDescription(File f)
        {
            return null;
        }

        public Boolean isTraversable(File f)
        {
            return null;
        }

        public String getTypeDescription(File f)
        {
            return null;
        }

        public Icon getIcon(File f)
        {
            return validDir (f);
        }

        /**
         * Only directories under the chooser's current directory are inspected. Each call lists
         * the directory: any .MIS entry gives MISIcon, a _msidata entry alone gives targetIcon,
         * and .MIS files themselves get bundleIcon. Null leaves the default icon. Example: a
         * folder holding rel.mis gets MISIcon.
         */
        private ImageIcon validDir(File dir)
        {
            String name = dir.getName().toUpperCase();

            if (dir.isDirectory() == true)
            {
				// Relies on owner.m_chooser being the chooser that shows this view.
				File dir2 = owner.m_chooser.getCurrentDirectory();
				if (dir.getAbsolutePath().startsWith(dir2.getAbsolutePath()))
				{
					containsMIS = false;
					File fList[] = dir.listFiles(filenameFilter);
					if (fList != null && fList.length > 0)
					{
						// Folder holds a _msidata directory or a .MIS file
						if (containsMIS)
							return MISIcon;
						else
							return targetIcon;
					}
				}
            }
            else if (name.endsWith(".MIS"))
                return bundleIcon;
            
            return null;
        }
    }

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that carries the same
	 * message.
	 */
	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError (e.getMessage());
		}
	}

static Class unitTestClass;
}
