/*
 * Builds and runs a Swing wizard screen that collects the options for a generated installer batch
 * file: target platform (UNIX or Windows), the installer executable, and the silent and verify
 * flags. The constructor subscribes to BTSetPersistentInstallerBatchMsg and requests it, and the
 * reply's list later seeds the executable combo box. setSelection builds the controls, registers
 * the chosen releases and products with InstallationSessionMgr, can read options back from an
 * existing session file, and then applies any BatchToolPojo through LoadBTData. Each path is kept
 * in both a Windows and a UNIX form, converted by convertToWindows and convertToUNIX, which share
 * the remembered drive letter. getBTData copies the current choices back into the pojo, so it only
 * works after setSelection has created the controls.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.messaging.BTGetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.BTSetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class BTOptionsCA extends ContentArea implements BTSetPersistentInstallerBatchMsg.Listener
{
	public static  String screenTitle = "Batch File Options";
	/**
	 * Built once when the class loads, from ProductsContentArea's static title and name;
	 * getLocator builds its own path and does not read this field.
	 */
	private static String locatorString = InstallGUI.locatorSep+ProductsContentArea.screenTitle+InstallGUI.locatorSep+ProductsContentArea.ipwName+InstallGUI.locatorSep+screenTitle;

	// Static constants
	private static String STR_MB = " MB";

    private FocusJEditorPane infoPane = null;
    private JPanel focusPanel = null;
    JScrollBar v_jsb = null;
	/**
	 * Options exchanged with the caller; getBTData creates it lazily, and LoadBTData does nothing
	 * while it is null.
	 */
	private BatchToolPojo btData = null;

	/**
	 * Installer paths delivered by BTSetPersistentInstallerBatchMsg; when non-null, setSelection
	 * uses them as the initial combo box entries.
	 */
	private LinkedList installerList = null;

	/**
	 * Each location is stored twice, once in Windows form and once in UNIX form, so a platform
	 * switch can show the matching form without losing what the user chose.
	 */
	private String batchSourceWin = null;
	private String batchTargetWin = null;
	private String batchSourceUnix = null;
	private String batchTargetUnix = null;
	private String batchMSIWin = null;
	private String batchMSIUnix = null;
    /**
     * Drive prefix that convertToWindows prepends; convertToUNIX overwrites it whenever it strips
     * a drive, so conversion results depend on the order of calls.
     */
    private String lastDriveUsed = "C:";
    private ArrayList batchReleases = null;
    /**
     * False when an existing session is being opened; setSelection then reads the session file.
     */
    private boolean m_createMode = true;

	/**
	 * Runs the file dialog inside InstallGUI's busy wrapper; the browse button sends it through a
	 * CPExecuteBusyMsg instead of calling the dialog directly.
	 */
	final InstallGUI.BusyUIRunnable batchBrowseButtonClickedRunnable =
		new InstallGUI.BusyUIRunnable()
		{	
			protected void codeBlock() { batchBrowseButtonClicked(); }
		};

	JButton batchBrowseButton = null;
	private JComboBox batchFileField = null;
	private JRadioButton unixRadioButton = null;
	private JRadioButton winRadioButton = null;
	private JCheckBox silentCheckBox = null;
	private JCheckBox verifyCheckBox = null;
	private PlatformRadioListener radioListener = null;
	
	/**
	 * Action commands of the two radio buttons, compared by PlatformRadioListener.
	 */
	private final String UNIX = "unix", WIN32 = "windows";
	/**
	 * Last platform command handled by the radio listener; "none" makes sure the first click is
	 * always processed.
	 */
	private String lastAction="none";
	
	/**
	 * @return Returns the btData.
	 */
	public BatchToolPojo getBTData()
	{
		// Source and target come from the Windows pair when the Windows radio is selected and from
		// the UNIX pair otherwise, despite the temporaries' names. The installer path is whatever
		// the combo box shows; eula is left as it was, and filename is always reset to an empty
		// string.
		if (btData == null) btData = new BatchToolPojo();
		String tmpUnixSource = batchSourceUnix;
		String tmpUnixTarget = batchTargetUnix;

		if(winRadioButton.isSelected())
		{
			tmpUnixSource = batchSourceWin;
			tmpUnixTarget = batchTargetWin;
		}
		
		btData.batchSource = tmpUnixSource;
		btData.batchTarget = tmpUnixTarget;
		btData.batchMSI = getBatchMSI();
		btData.verify = verifyCheckBox.isSelected();
		btData.silent = silentCheckBox.isSelected();
		btData.windows = winRadioButton.isSelected();
		btData.filename = "";
		
		return btData;
	}

	/**
	 * @param btData The btData to set.
	 */
	public void setBTData(BatchToolPojo btData)
	{
		this.btData = btData;
	}
	
	public BTOptionsCA()
	{
		// Registers for the installer list before sending the request, so the reply message can
		// reach setPersistInstBatMsgSent.
		super(screenTitle, "Click Next to continue or click Back to modify selections.",
			new ButtonNavArea.Configuration(3, 2, 6, 7, ButtonNavArea.BTN4));
		setLayout(new BorderLayout());

		CPMessageBroker.addMsgListener(BTSetPersistentInstallerBatchMsg.getInstance(), this);
		CPMessageBroker.sendMessage(BTGetPersistentInstallerBatchMsg.getInstance());
	}
	
	public void resetScreen()
	{
		// Drops the references to the info and focus panels and their children, so a later
		// setSelection starts from an empty screen before the superclass resets its own state.
		if (infoPane != null)
		{
		    infoPane.removeAll();
			infoPane = null;
		}
		
		if(focusPanel != null)
		{
			focusPanel.removeAll();
			focusPanel = null;
		}

		v_jsb = null;
		removeAll();
		super.resetScreen();
	}
	
	private String getBatchMSI()
	{
		// Reads the combo box's current (possibly typed) value. When nothing is selected it falls
		// back to the source directory in the host OS's form, not to an executable path.
		String rtnValue = (String)batchFileField.getSelectedItem();
		if(rtnValue == null){
			if (Install.isWindowsOS())
				rtnValue = batchSourceWin;
			else
				rtnValue = batchSourceUnix;
		}
		
		return rtnValue;
	}
	
	private void setBatchMSI(String newValue)
	{
		// Selects an exact existing match; otherwise the value is inserted at the top and
		// selected, so repeated values never duplicate. newValue must be non-null whenever the
		// list has entries, because compareTo is called with it.
		boolean foundIt = false;
		int size = batchFileField.getItemCount();
		
		for(int x = 0; x < size; x++){
			if(((String)batchFileField.getItemAt(x)).compareTo(newValue) == 0){
				foundIt = true;
				batchFileField.setSelectedIndex(x);
				break;
			}
		}
		
		if(foundIt == false){
			batchFileField.insertItemAt(newValue, 0);	
			batchFileField.setSelectedIndex(0);
		}
		
		batchFileField.setToolTipText(newValue);
	}

	private void batchBrowseButtonClicked()
	{
		// Create a file chooser dialog
		JFileChooser chooser = new JFileChooser();
		// The font is also applied to the chooser's direct children, because setting it on the
		// chooser alone does not restyle them.
		chooser.setFont(new Font(Install.currentFont, Font.BOLD, 12));
		
		Component cA[] = chooser.getComponents();
		for (int i = 0; i < cA.length; i++) cA[i].setFont(new Font(Install.currentFont, Font.BOLD, 12));
		
		// Specify that only files will be selected, no directories
	    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setApproveButtonText("Select Install executable");
		chooser.setApproveButtonMnemonic('S');
		chooser.setApproveButtonToolTipText("Select Acme Install executable");
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setDialogTitle("Select Install Executable");
		
		// set default filename
		String defaultName = "Setup.exe";
		// With the UNIX radio selected, the suggested file name depends on the host OS; on a
		// Windows host it becomes the wildcard "install.*". In every other case it stays
		// "Setup.exe".
		String osName = System.getProperty("os.name").toUpperCase();
		
		if( osName.indexOf("AIX") != -1 && unixRadioButton.isSelected() ) defaultName = "install.ira";
		if( osName.indexOf("LINUX") != -1 && unixRadioButton.isSelected() ) defaultName = "install.ixl";
		if( osName.indexOf("SUNOS") != -1 && unixRadioButton.isSelected() ) defaultName = "install.ss5";
		if( osName.indexOf("HP-UX") != -1 && unixRadioButton.isSelected() ) defaultName = "install.hpu";
		if( Install.isWindowsOS() && unixRadioButton.isSelected() ) defaultName = "install.*";
		((BasicFileChooserUI)chooser.getUI()).setFileName(defaultName);
		
		// Only show install executables
		MSIFileFilter msiFileFilter = new MSIFileFilter(this);
		chooser.setFileFilter(msiFileFilter);

		// The dialog starts at the current installer path or, if the combo box is empty, at the
		// source directory.
		chooser.setCurrentDirectory(new File(getBatchMSI()));
		
		if (chooser.showDialog(this, null)
				== JFileChooser.APPROVE_OPTION)
		{
			// The chosen file is always a host path, so it is stored in the host's form first and
			// converted for the other platform; the combo box then shows the form that matches the
			// radio. For example, on Linux with Windows selected and lastDriveUsed still "C:",
			// choosing /mnt/cd/Setup.exe shows C:\mnt\cd\Setup.exe.
			if( winRadioButton.isSelected() && !Install.isWindowsOS()){
				batchMSIUnix = chooser.getSelectedFile().toString();
				batchMSIWin = convertToWindows(batchMSIUnix);
				setBatchMSI(batchMSIWin);				
			} else if( unixRadioButton.isSelected() && Install.isWindowsOS()){
				batchMSIWin= chooser.getSelectedFile().toString();
				batchMSIUnix = convertToUNIX(batchMSIWin);
				setBatchMSI(batchMSIUnix);
			} else if (Install.isWindowsOS()) {
				batchMSIWin = chooser.getSelectedFile().toString();
				batchMSIUnix = convertToUNIX(batchMSIWin);
				setBatchMSI(batchMSIWin);
			} else {
				batchMSIUnix = chooser.getSelectedFile().toString();
				batchMSIWin = convertToWindows(batchMSIUnix);
				setBatchMSI(batchMSIUnix);
			}
		}
	}

	/**
	 * Flips slashes and prefixes lastDriveUsed, so "/opt/inst" becomes "C:\opt\inst" while the
	 * drive is "C:". An empty string is returned unchanged, so no bare drive prefix is produced.
	 */
	private String convertToWindows(String unixLocation){
		if(unixLocation.equals("")) return unixLocation;
		String rtnValue = unixLocation.replace('/','\\');
		rtnValue = lastDriveUsed + rtnValue;
		return rtnValue;
	}
	
	/**
	 * Flips backslashes; if the second character is a colon it strips the drive and remembers it
	 * for convertToWindows. For example, "D:\cd\Setup.exe" yields "/cd/Setup.exe" and sets
	 * lastDriveUsed to "D:". Strings shorter than two characters are returned as they are.
	 */
	private String convertToUNIX(String windowsLocation){
		if(windowsLocation.equals("") || windowsLocation.length()<2) return windowsLocation;
		String rtnValue = windowsLocation.replace('\\','/');
		if(rtnValue.charAt(1) == ':'){
			lastDriveUsed = rtnValue.substring(0, 2);
			rtnValue = rtnValue.substring(2);
		}
		return rtnValue;
	}
	
	public void LoadBTData()
	{
		// The pojo's source and target are in the form of the platform it records; the other form
		// is derived by conversion. The installer path in the combo box is replaced by the pojo's
		// value, overriding anything populateFromFile set.
		if(btData == null) return;
		if(btData.isWindows()){
			batchSourceWin = btData.getBatchSource();
			batchTargetWin = btData.getBatchTarget();
			batchSourceUnix = convertToUNIX(btData.getBatchSource());
			batchTargetUnix = convertToUNIX(btData.getBatchTarget());
		} else {
			batchSourceWin = convertToWindows(btData.getBatchSource());
			batchTargetWin = convertToWindows(btData.getBatchTarget());
			batchSourceUnix = btData.getBatchSource();
			batchTargetUnix = btData.getBatchTarget();
		}
		// Default executables are derived from the source directories and serve as the swap values
		// for PlatformRadioListener.
		batchMSIWin = batchSourceWin + "\\SETUP.EXE";
		batchMSIUnix= batchSourceUnix + "/install.*";
		(btData.isWindows() ? winRadioButton : unixRadioButton).setSelected(true);
		batchFileField.setSelectedItem(btData.getBatchMSI());
		silentCheckBox.setSelected(btData.isSilent());
		verifyCheckBox.setSelected(btData.isVerify());
	}
	
	public void setSelection(String batchSource, String batchTarget, ArrayList batchReleases, String batchMSI, int checkboxIndex, boolean verify, boolean createMode)
	{
		// Remove all included components
		removeAll();
		
		m_createMode = createMode;
		
		// Incoming paths are in host form. For example, "C:\cd" on Windows gives batchSourceUnix
		// "/cd", batchMSIWin "C:\cd\SETUP.EXE", batchMSIUnix "/cd/install.*" and leaves
		// lastDriveUsed at "C:".
		if (Install.isWindowsOS()){
			batchSourceWin = batchSource;
			batchTargetWin = batchTarget;
			batchSourceUnix = convertToUNIX(batchSource);
			batchTargetUnix = convertToUNIX(batchTarget);
		} else {
			batchSourceWin = convertToWindows(batchSource);
			batchTargetWin = convertToWindows(batchTarget);
			batchSourceUnix = batchSource;
			batchTargetUnix = batchTarget;
		}
		batchMSIWin = batchSourceWin + "\\SETUP.EXE";
		batchMSIUnix= batchSourceUnix + "/install.*";

		this.batchReleases = batchReleases;

		unixRadioButton = new JRadioButton("UNIX        (Creates a .sh file)");
		unixRadioButton.setOpaque(false);
		unixRadioButton.setBackground(Color.white);
		unixRadioButton.setFont(new Font(Install.currentFont, Font.PLAIN, 12));
		unixRadioButton.setActionCommand(UNIX);
		// Both radios default to the host OS; the ButtonGroup below keeps exactly one of them
		// selected.
		unixRadioButton.setSelected(!Install.isWindowsOS());

		winRadioButton = new JRadioButton("Windows   (Creates a .BAT file)");
		winRadioButton.setOpaque(false);
		winRadioButton.setBackground(Color.white);
		winRadioButton.setFont(new Font(Install.currentFont, Font.PLAIN, 12));
		winRadioButton.setActionCommand(WIN32);
		winRadioButton.setSelected(Install.isWindowsOS());

        ButtonGroup group = new ButtonGroup();
		group.add(unixRadioButton);
		group.add(winRadioButton);
		radioListener = new PlatformRadioListener();
		unixRadioButton.addActionListener(radioListener);
		winRadioButton.addActionListener(radioListener);

		JPanel radioPanel = new JPanel(new BorderLayout(20, 0));
		radioPanel.setBorder(new EmptyBorder(5, 40, 0, 70));
		radioPanel.setOpaque(false);
		radioPanel.add(unixRadioButton, BorderLayout.NORTH);
		radioPanel.add(winRadioButton, BorderLayout.SOUTH);

		JPanel panel0 = new JPanel(new BorderLayout());
		panel0.setOpaque(false);
		panel0.setBorder(new EmptyBorder(15, 50, 10, 70));
		JLabel label0 = new JLabel("Select a platform to execute the batch file on:");
		panel0.add(label0, BorderLayout.NORTH);
		panel0.add(radioPanel, BorderLayout.CENTER);

		// Browse button to select location for the build
		batchBrowseButton = new CPPushButton("browse",
			new AbstractAction()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// Set the button model to false to remove rollover effect
					((JButton)ae.getSource()).getModel().setRollover(false);
					// The rollover is cleared before the busy state starts, so the button does not
					// stay highlighted while the dialog is shown.
					InstallGUI.setBusyFocus(batchBrowseButton);
					CPMessageBroker.sendMessage(
						new CPExecuteBusyMsg("Displaying Directory Selection screen ...",
							batchBrowseButtonClickedRunnable));
				}
			}
		);
		batchBrowseButton.setMargin(new Insets(-2, -2, -2, -2));
		batchBrowseButton.setToolTipText("Click here to browse for Setup.exe or install.*");
		// Uses installerList only if the reply message has already set it; otherwise the list
		// starts empty.
		if(installerList != null){
			batchFileField = new JComboBox(installerList.toArray());
		} else {
			batchFileField = new JComboBox();
		}
		batchFileField.setOpaque(false);
		// Editable, so the user may type a path that is not in the list; PlatformRadioListener
		// treats such values as user-supplied.
		batchFileField.setEditable(true);
		batchFileField.setBackground(Color.white);
		batchFileField.setFont(new Font(Install.currentFont, Font.PLAIN, 12));
		batchFileField.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Keeps the tooltip showing the full selected path, which may be wider than the
				// field.
				if(e.getActionCommand().equals("comboBoxChanged")){
					batchFileField.setToolTipText((String)batchFileField.getSelectedItem());
				}
			}
		});

		// Preselects the default executable under the source directory in host form; LoadBTData or
		// the session file may replace it later.
		batchFileField.setSelectedItem(batchSource + (Install.isWindowsOS() ? "\\SETUP.EXE":"/install.*"));
		
		JPanel fpanel0 = new JPanel(new BorderLayout());
		fpanel0.setOpaque(false);
		fpanel0.setBorder(new EmptyBorder(5, 0, 0, 0));
		fpanel0.add(batchFileField, BorderLayout.NORTH);

		JPanel panel1 = new JPanel(new BorderLayout(20, 0));
		panel1.setBorder(new EmptyBorder(5, 40, 0, 70));
		panel1.setOpaque(false);
		panel1.add(fpanel0, BorderLayout.CENTER);
		panel1.add(batchBrowseButton, BorderLayout.EAST);
		
		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.setOpaque(false);
		panel2.setBorder(new EmptyBorder(15, 50, 10, 70));
		JLabel label2 = new JLabel("Location of installation executable (e.g. setup.exe or install.ss5):");

		panel2.add(label2, BorderLayout.NORTH);
		panel2.add(panel1, BorderLayout.CENTER);
	
		silentCheckBox = new JCheckBox("Silent Mode");
		silentCheckBox.setOpaque(false);
		silentCheckBox.setFont(new Font(Install.currentFont, Font.PLAIN, 12));
		silentCheckBox.setBackground(Color.white);
		// Silent mode starts checked, while verify starts unchecked; populateFromFile and
		// LoadBTData can override both.
		silentCheckBox.setSelected(true);

		JPanel panel3 = new JPanel(new BorderLayout(20, 0));
		panel3.setBorder(new EmptyBorder(5, 40, 0, 70));
		panel3.setOpaque(false);
		panel3.add(silentCheckBox, BorderLayout.NORTH);

		JPanel panel4 = new JPanel(new BorderLayout());
		panel4.setOpaque(false);
		panel4.setBorder(new EmptyBorder(15, 50, 10, 70));
		JLabel label4 = new JLabel("Check if you want to run with as little user interaction as possible:");

		panel4.add(label4, BorderLayout.NORTH);
		panel4.add(panel3, BorderLayout.CENTER);
		
		verifyCheckBox = new JCheckBox("Perform Verify (Takes extra time.)");
		verifyCheckBox.setOpaque(false);
		verifyCheckBox.setFont(new Font(Install.currentFont, Font.PLAIN, 12));
		verifyCheckBox.setBackground(Color.white);

		JPanel panel5 = new JPanel(new BorderLayout(20, 0));
		panel5.setBorder(new EmptyBorder(5, 40, 0, 70));
		panel5.setOpaque(false);
		panel5.add(verifyCheckBox, BorderLayout.NORTH);

		JPanel panel6 = new JPanel(new BorderLayout());
		panel6.setOpaque(false);
		panel6.setBorder(new EmptyBorder(15, 50, 10, 70));
		JLabel label6 = new JLabel("Check if you want to verify the files after installation:");

		panel6.add(label6, BorderLayout.NORTH);
		panel6.add(panel5, BorderLayout.CENTER);
	
		JTextField batchFilenameField = new JTextField();
		batchFilenameField.setOpaque(false);
		batchFilenameField.setEditable(true);
		batchFilenameField.setBackground(Color.white);
		batchFilenameField.setFont(new Font(Install.currentFont, Font.PLAIN, 12));
		
		JPanel fpanel1 = new JPanel(new BorderLayout());
		fpanel1.setOpaque(false);
		fpanel1.setBorder(new EmptyBorder(5, 0, 0, 0));
		fpanel1.add(batchFilenameField, BorderLayout.NORTH);
		
		
		JTextField tbpanelCheckbox = new JTextField();
		tbpanelCheckbox.setOpaque(false);
		tbpanelCheckbox.setEditable(true);
		tbpanelCheckbox.setBackground(Color.white);
		tbpanelCheckbox.setFont(new Font(Install.currentFont, Font.PLAIN, 12));
		
		JPanel fpanel2 = new JPanel(new BorderLayout());
		fpanel2.setOpaque(false);
		fpanel2.setBorder(new EmptyBorder(5, 0, 0, 0));
		fpanel2.add(tbpanelCheckbox, BorderLayout.NORTH);
		
		
		// Stacks the four option groups vertically in the top region of the BorderLayout, in the
		// order platform, executable, silent, verify.
		JPanel nrth = new JPanel();
		nrth.setLayout(new BoxLayout(nrth, BoxLayout.Y_AXIS));
		nrth.setOpaque(false);
		nrth.add(panel0);
		nrth.add(panel2);
		nrth.add(panel4);
		nrth.add(panel6);
		add(nrth, BorderLayout.NORTH);
		

		// Initialize the session's release and product data
		InstallationSessionMgr.getInstance().initReleaseAndProducts();

		// For each release selected for the package, register the release and its selected products
		for (int i = 0; i < batchReleases.size(); i++)
		{
			Release.GUIInfo releaseInfo = (Release.GUIInfo) batchReleases.get(i);
			InstallationSessionMgr.getInstance().setRelease(releaseInfo.getReleaseName());
			Product.GUIInfo[] pgi = releaseInfo.getProductInfos();
			if (pgi != null)
			{
				for (int j = 0; j < pgi.length; j++)
				{
					// Only products marked selected are registered under the release that was just
					// set.
					if (pgi[j].isSelected())
					{
						InstallationSessionMgr.getInstance().setProduct(
							pgi[j].getProductName(), pgi[j].getRoot(), pgi[j].getID());
					}
				}
			}
		} //End for (i=0; i < count...)
		
		//If an existing session is being opened then populate data from file.
		if(!m_createMode)
		{
			File optionsFile = InstallationSessionMgr.getInstance().getSessionFile();
			if(optionsFile!=null){
				// File values are applied before LoadBTData, so a non-null btData wins for the
				// fields it sets.
				populateFromFile(optionsFile);
			}
		}
		LoadBTData();
	}
	
	private void populateFromFile(File baseFile)
	{
		FileInputStream fin=null;
		BufferedInputStream bin=null;
		try
		{
			fin = new FileInputStream(baseFile);
			bin = new BufferedInputStream(fin);
			
			//Read file content into a string.
			byte[] content = new byte[(int)baseFile.length()+1];
			bin.read(content);
			String contentStr = new String(content);
			
			//Begin scanning the file for options.
			String lnBreak = "\n";
			int marker;
			
			//If it's a windows or unix session.
			if(contentStr.indexOf("REM Generated")!=-1){
				winRadioButton.setSelected(true);
				lnBreak = "\r\n";
			}else if(contentStr.indexOf("# Generated")!=-1){
				unixRadioButton.setSelected(true);
				lnBreak = "\n";
			}else{
				return;
			}
			
			//Start looking for different parts.
			marker = contentStr.indexOf("MSI_LOC=");
			// Eight is the length of "MSI_LOC=", so the value runs from just after the marker to
			// the next line break. A missing marker leaves mi empty, and setBatchMSI then inserts
			// an empty entry.
			String mi = "";
			if(marker>=0){
				mi = contentStr.substring(marker+8,contentStr.indexOf(lnBreak,marker));
				// the UNIX script holds the value in double quotes (CPXMLwriter.writeShellScriptCode)
				if (mi.length() > 1 && mi.startsWith("\"") && mi.endsWith("\"")) mi = mi.substring(1, mi.length() - 1);
			}
			setBatchMSI(mi);

			//Look for -silent.
			if(contentStr.indexOf(" -silent ")!=-1){
				silentCheckBox.setSelected(true);
			}else{
				silentCheckBox.setSelected(false);
			}
			
			//Look for -batchverify.
			if(contentStr.indexOf(" -batchverify ")!=-1){
				verifyCheckBox.setSelected(true);
				
			}else{
				verifyCheckBox.setSelected(false);
			}
			fin.close();
			bin.close();
			
		}catch(IOException ioe){
			// A read failure only reports a message; any controls already set from the file keep
			// their values.
			Install.msgout(6," ",new StringBuffer("Batch File Read Error"),new StringBuffer("Could not populate options from existing file."));
		}
	}
	
	public void setPersistInstBatMsgSent(BTSetPersistentInstallerBatchMsg msg)
	{
		// Stores the reply's installer list for the next setSelection; it does not change a combo
		// box that has already been built.
		installerList = msg.getInstallList();
	}
	
	public void removeMsgListeners()
	{
		CPMessageBroker.removeMsgListener(BTSetPersistentInstallerBatchMsg.getInstance(), this);
	}
	
	public boolean isValidExitState()
	{
		//Perform some high-level checks before exiting the panel.
		boolean rtnValue = true;
		
		//Check if the batch-setup file exists for the desired platform.
		if(((winRadioButton.isSelected() && Install.isWindowsOS()) || (!Install.isWindowsOS() && !winRadioButton.isSelected()))  && !new File(getBatchMSI()).exists()){
			int rc = 13;
			
			if(winRadioButton.isSelected() && Install.isWindowsOS()){
				rc = Install.msgout(3,"BTW006",new StringBuffer("WARNING: SETUP.EXE not found."),new StringBuffer("Installation application not found. Would you like to continue?"));
			}else if(!Install.isWindowsOS() && !winRadioButton.isSelected()){
				rc = Install.msgout(3,"BTW007",new StringBuffer("WARNING: install.* not found."),new StringBuffer("Installation application not found. Would you like to continue?"));
			}

			if(rc != 13) return false;
		}
		
		return rtnValue;
	}

	public String getScreenTitle()
	{
		return screenTitle;
	}

	public String getLocator()
	{
		return InstallGUI.locatorSep+"Tools"+InstallGUI.locatorSep+"Batch Tool"+InstallGUI.locatorSep+screenTitle;
	}
	
	/**
	 * @return Returns the text of the infoPane.
	 */
	public String getText()
	{
		return infoPane == null ? null : infoPane.getText();
	}

	class PlatformRadioListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// If it's the same, we don't need to handle the change
			if (e.getActionCommand().equals(lastAction)) return;
			
			if (e.getActionCommand() == UNIX)
			{
				lastAction=UNIX;
				//There's no need to change if we're cycling over the same value.
				if(batchMSIUnix.equals(getBatchMSI())) return;

				if(batchMSIWin.equals(getBatchMSI())){
					setBatchMSI(batchMSIUnix);
				}else{
					//This must be a user supplied value.
					batchMSIWin =getBatchMSI();
					batchMSIUnix = convertToUNIX(batchMSIWin);
					setBatchMSI(batchMSIUnix);
				}
			}
			else if (e.getActionCommand() == WIN32)
			{
				lastAction=WIN32;
				//There's no need to change if we're cycling over the same value.
				if(batchMSIWin.equals(getBatchMSI())) return;
				
				if(batchMSIUnix.equals(getBatchMSI())){
					setBatchMSI(batchMSIWin);
				}else{
					//This must be a user supplied value.
					batchMSIUnix =getBatchMSI();
					batchMSIWin = convertToWindows(batchMSIUnix);
					setBatchMSI(batchMSIWin);
				}
			}
		}
	}


	/**
	 * MSIFileFilter is a FileFilter for install executables
	 */
	private static class MSIFileFilter extends FileFilter
	{
		private final BTOptionsCA owner;

		public MSIFileFilter(BTOptionsCA o)
		{
			owner = o;
		}

		public String getDescription()
		{
			return "Install Executables";
		}

		public boolean accept(File f)
		{
			// Upper-casing makes the extension test case-insensitive, so "setup.exe" and
			// "SETUP.EXE" both pass.
			String name = f.getName().toUpperCase();

			// Directories must pass, or the chooser could not navigate into them.
			if (f.isDirectory()) return true;    // Accept directories for access

			if (name.endsWith(".EXE")) return true;  
			if (name.endsWith(".HPU")) return true;  
			if (name.endsWith(".SS5")) return true;  
			if (name.endsWith(".IXL")) return true;  
			if (name.endsWith(".IIL")) return true;              
			if (name.endsWith(".IRA")) return true;  
			if (name.endsWith(".IX5")) return true;  
			
			return false;
		}
	}
	
	/**
	 * Inner class whose private fields getBTData writes directly; eula defaults to true and
	 * nothing on this screen changes it.
	 */
	public class BatchToolPojo{
		private String batchSource=null;
		private String batchTarget=null;
		private String batchMSI=null;
		private boolean verify=false; 
		private boolean silent=false;
		private boolean eula=true;
		private boolean windows=false;
		private String filename=null;
		
		public boolean isEula() {
			return eula;
		}
		public void setEula(boolean eula) {
			this.eula = eula;
		}
		public String getFilename() {
			return filename;
		}
		public void setFilename(String filename) {
			this.filename = filename;
		}
		public String getBatchMSI() {
			return batchMSI;
		}
		public String getBatchSource() {
			return batchSource;
		}
		public String getBatchTarget() {
			return batchTarget;
		}
		public void setBatchMSI(String batchMSI) {
			this.batchMSI = batchMSI;
		}
		public void setBatchSource(String batchSource) {
			this.batchSource = batchSource;
		}
		public void setBatchTarget(String batchTarget) {
			this.batchTarget = batchTarget;
		}
		public boolean isSilent() {
			return silent;
		}
		public boolean isVerify() {
			return verify;
		}
		public boolean isWindows() {
			return windows;
		}
		
		
	}
	
	/**
	 * A JEditorPane that supports focus gained/lost events and changes its border accordingly
	 */
	public static class FocusJEditorPane extends JEditorPane implements FocusListener
	{
		private Border originalBorder = null;
		private Border focusBorder = null;
		final BTOptionsCA owner;

		public FocusJEditorPane(BTOptionsCA o)
		{
			owner = o;			
			setFont(new Font(Install.currentFont, Font.BOLD, 12));
			addFocusListener(this);
			// allow use of KEY_UP and KEY_DOWN to scroll
			addKeyListener(new KeyAdapter()
				{
					public void keyPressed(KeyEvent evt)
					{
						// Up and down move the owner's vertical scroll bar by one block; v_jsb
						// must be set, or these keys throw.
						if (evt.getKeyCode() == KeyEvent.VK_DOWN)
							owner.v_jsb.setValue(owner.v_jsb.getValue() + owner.v_jsb.getBlockIncrement());
						else if (evt.getKeyCode() == KeyEvent.VK_UP)
							owner.v_jsb.setValue(owner.v_jsb.getValue() - owner.v_jsb.getBlockIncrement());
					}
				});
		}

		/**
		 * Override processKeyEvent() so that if TAB key pressed, the default behavior of the class
		 * is NOT executed, leaving the TAB key to the container's keyboard focus traversal.
		 */
		protected void processKeyEvent(KeyEvent evt)
		{
			// Dropping TAB here leaves it to the container's focus traversal instead of inserting
			// a tab character.
			if (evt.getKeyCode() == KeyEvent.VK_TAB) 
				return;
			else
				super.processKeyEvent(evt);
		}

		/**************************************
		 *  FocusListener methods
		 **************************************/
		public void focusGained(FocusEvent fe)
		{
			// On the first focus the panel's existing border is saved and a dark gray MatteBorder
			// with the same insets is built, so switching between them does not shift the layout;
			// owner.focusPanel must be non-null.
			if (originalBorder == null)
			{
				originalBorder = owner.focusPanel.getBorder();
				focusBorder = new MatteBorder(originalBorder.getBorderInsets(owner.focusPanel), Color.darkGray);
			}
			owner.focusPanel.setBorder(focusBorder);
		}
		
		public void focusLost(FocusEvent fe)
		{
			// Restores the border saved on the first focus gain.
			owner.focusPanel.setBorder(originalBorder);
		}
	} 
}
