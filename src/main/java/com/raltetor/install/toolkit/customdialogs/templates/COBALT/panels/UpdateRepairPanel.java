/*
 * Builds a white Swing panel where the user chooses between updating or repairing an installed
 * product and removing it, with two check boxes that depend on that choice and a grid showing the
 * installed and available versions. While the panel is being built, it verifies the existing
 * installation by writing and running a generated batch or shell script. If that check fails, or
 * is skipped because the install has no _msidata folder, forceRepair is set and the repair box is
 * locked on. The radio-button listeners and the three getters share the button and check-box
 * state, and callers read the user's choice through the getters.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UpdateRepairPanel extends MainPanel {

	private static final long serialVersionUID = 1L;
	private ButtonGroup buttonGroup = new ButtonGroup();
	private final JRadioButton updateButton = new JRadioButton();
	private final JRadioButton removeButton = new JRadioButton();
	private JCheckBox licenseFileChkBox = new JCheckBox();
	private JCheckBox updateRepairChkBox = new JCheckBox();
	private String productName;
	/**
	 * Passed in by the caller. Like forceRepair, when it is true the repair box is checked and
	 * disabled while the update option is chosen.
	 */
	private boolean update;
	/**
	 * Set only during jbInit, from the verification result. The listeners read it afterwards, so
	 * it must be set before they can fire.
	 */
	private boolean forceRepair=false;
	private String installedVersion;
	private String availableVersion;	
	private String installedTarget;


	/**
	 * The fields are assigned before jbInit because jbInit reads installedTarget, productName and
	 * both versions. Any Throwable thrown while building is printed and swallowed, which can leave
	 * the panel partly built.
	 */
	public UpdateRepairPanel(String productName, boolean update, String installedVersion, String availableVersion, 
			String installedTarget) {
		super();
		this.productName = productName;
		this.update = update;
		this.installedVersion = installedVersion;
		this.availableVersion = availableVersion;
		this.installedTarget = installedTarget;
		try {
			jbInit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void jbInit() {

		JLabel manageLicenseTextHeader = new JLabel(Messages.getString("ManageLicensing.6"));
		manageLicenseTextHeader.setFont(new Font("Arial Unicode MS", Font.BOLD , 13));
		manageLicenseTextHeader.setBackground(Color.WHITE);

		JPanel panel2 = new JPanel(new BorderLayout(20, 0));
		panel2.setBorder(new EmptyBorder(10, 10, 10, 0));
		panel2.setOpaque(false);
		panel2.add(manageLicenseTextHeader, BorderLayout.NORTH);
		panel2.setBackground(Color.WHITE);
		
		JPanel topPanel  =  new JPanel(new BorderLayout());
		topPanel.setBorder(new EmptyBorder(10, 15, 50, 15));
		topPanel.setOpaque(true);
		topPanel.setBackground(Color.WHITE);
		topPanel.add(panel2, BorderLayout.NORTH);
	
		licenseFileChkBox.setBackground(Color.WHITE);
		
		updateRepairChkBox.setBackground(Color.WHITE);
		
		removeButton.setBackground(Color.WHITE);

		updateButton.setText(Messages.getString("ManageLicensing.7"));
		updateButton.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
		updateButton.setBackground(Color.WHITE);
		
		// Starts false, so an install without _msidata is treated the same as a failed check and
		// ends up forcing a repair.
		Boolean licenseVerifyResult=false;
		// Helper.directorPath supplies the installer command and also the folder where the
		// temporary answer file and script file are written.
		String studioPath =  Helper.directorPath+File.separator;
		String installCommand;

		if(Helper.isWindows()){
			installCommand = studioPath+"Install.exe";
		}else {
			installCommand = studioPath+"mgc_install";
		}
		// Verify the existing installation; a failed check forces a repair
		if(new File(installedTarget+File.separator+"_msidata").exists()) {
			// The answer file holds "yes" and is fed to the verifier on stdin. Any old copy is
			// deleted first so the write starts from a fresh file.
			File answerFile = new File(Helper.directorPath + File.separator + "ans.txt");

			if(answerFile.exists()){
				answerFile.delete();
			}
			Helper.writeToFile(answerFile,"yes");

			// The command is written to a script file rather than run directly, because the stdin
			// redirect needs a shell to interpret it. All three paths are quoted so that paths with
			// spaces still work.
			String scriptFileText =  "\"" + installCommand + "\""
					+ " -batchverify "+"\"" +installedTarget+ "\""
					+ " < " +  "\"" + answerFile.getAbsolutePath() + "\"";

			// Despite its name, this holds the whole script file name: install.bat on Windows,
			// install.sh elsewhere.
			String tempFileExtension="";

			if(Helper.isWindows()){
				tempFileExtension="install.bat";
			}else {
				tempFileExtension="install.sh";
			}

			String osCommandResult = "";

			File scriptFile = new File(Helper.directorPath + File.separator + tempFileExtension);

			if(scriptFile.exists()) {
				scriptFile.delete();
			}
			Helper.writeToFile(scriptFile,scriptFileText);	
			if(!Helper.isWindows())
			{
				// make the script executable
				Helper.executeCommand(new String[] {"chmod","-R", "700",scriptFile.getPath()});
			}
			// Waits one second after the script is written (and made executable) before running
			// it. An interrupt is only printed, and execution goes on.
			try {
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Runs the script and passes it two marker strings. A true result counts as a passed
			// check; false leaves licenseVerifyResult false.
			boolean check = Helper.executeCommandToggle(new String[] {scriptFile.toString()},"PASSED","ERROR... FAILED Product:",false);
			
			if(check!=false) {
				licenseVerifyResult = true;	
			}else {
				licenseVerifyResult = false;
			}
		
			// Both temporary files are removed after the run, whether the check passed or failed.
			if(answerFile.exists()){
				answerFile.delete();
			}
			if(scriptFile.exists()) {
				scriptFile.delete();
			}

			
		}
		// For example, a missing _msidata folder, or a check that returns false, gives
		// licenseVerifyResult == false, so forceRepair becomes true.
		if(!licenseVerifyResult) {
			forceRepair = true;
		}

		// Update is the default choice. The listener is added only after this setSelected call, so
		// it does not fire for the initial state; the block below applies the same locking
		// directly.
		updateButton.setSelected(true);
		updateButton.setMnemonic('P');
		// This mirrors the remove listener. With only two buttons in the group, switching the
		// choice fires both listeners, and either one sets the same enabled states.
		updateButton.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (updateButton.isSelected()) {					
					licenseFileChkBox.setEnabled(true);
					if(update || forceRepair) {
						updateRepairChkBox.setEnabled(false);
						updateRepairChkBox.setSelected(true);
					}
					else {
						updateRepairChkBox.setEnabled(true);
					}
				}else {
					licenseFileChkBox.setEnabled(false);
					updateRepairChkBox.setEnabled(false);
				}
			}
		}); 

		// Sets the starting state to match the listeners: in the forced or update case, the repair
		// box starts checked and cannot be cleared.
		if (update || forceRepair) {
			updateRepairChkBox.setEnabled(false);
			updateRepairChkBox.setSelected(true);
			
		}
		
		JPanel versionPanelContainer = new JPanel();
		// An axis value of 0 is BoxLayout.X_AXIS, so the 30-pixel strut indents the version grid
		// from the left.
		Box versionBox=new Box(0);
		versionBox.setOpaque(true);
    	versionBox.setBackground(Color.WHITE);
		versionBox.setBorder(new EmptyBorder(0, 0, 0, 0));
		versionBox.add(Box.createHorizontalStrut(30));
		versionBox.add(buildVersionPanel(installedVersion, availableVersion));
		versionPanelContainer.setLayout(new BorderLayout());
		versionPanelContainer.add(versionBox,BorderLayout.CENTER);
		
		
		JPanel versionAlignment  =  new JPanel(new BorderLayout());
		versionAlignment.setOpaque(true);
		versionAlignment.setBackground(Color.WHITE);
		versionAlignment.setBorder(new EmptyBorder(20, 20, 20, 180));
		versionAlignment.add(versionPanelContainer, BorderLayout.CENTER);
		
		// Stacked top to bottom: update radio, license box, repair box, version grid, remove
		// radio.
		Box radioButtons = new Box(BoxLayout.Y_AXIS);
		radioButtons.setBorder(new EmptyBorder(0, 0, 0, 0));
		radioButtons.setOpaque(true);
		radioButtons.setBackground(Color.WHITE);
		
		Box radioButtons1 = new Box(0);						
	    radioButtons1.add(updateButton);
		radioButtons1.add(Box.createHorizontalStrut(10));			
		
		JPanel p12=new JPanel(new BorderLayout());
		p12.setOpaque(true);
		p12.setBackground(Color.WHITE);
		p12.setBorder(new EmptyBorder(10,0,0,0));
		p12.add(radioButtons1,BorderLayout.WEST);
		
		removeButton.setText(Messages.getString("ManageLicensing.4"));
		removeButton.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
		removeButton.setMnemonic('V');
		removeButton.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (removeButton.isSelected()) {
					licenseFileChkBox.setEnabled(false);
					updateRepairChkBox.setEnabled(false);
				}else {					
					licenseFileChkBox.setEnabled(true);	
					if(update || forceRepair){
						updateRepairChkBox.setEnabled(false);	
						updateRepairChkBox.setSelected(true);
					}else {
						updateRepairChkBox.setEnabled(true);							
					}
				}
			}
		});
		JPanel p4=new JPanel(new BorderLayout());
		p4.setBorder(new EmptyBorder(17, 0, 0, 0));
		p4.setOpaque(true);
		p4.setBackground(Color.WHITE);				
		p4.add(removeButton,BorderLayout.WEST);

		
		// The product name is put in front of the localized label, e.g. "Foo " followed by the
		// message text.
		updateRepairChkBox.setText(productName+" "+Messages.getString("InstallLicensing.8"));
		updateRepairChkBox.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
		updateRepairChkBox.setMnemonic('R');
		JPanel p1=new JPanel(new BorderLayout());
		p1.setBorder(new EmptyBorder(20, 30, 0, 0));
		p1.setOpaque(true);
		p1.setBackground(Color.WHITE);
		p1.add(updateRepairChkBox,BorderLayout.WEST);


		licenseFileChkBox.setText(Messages.getString("ImportLicense.7"));
		licenseFileChkBox.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
		licenseFileChkBox.setMnemonic('A');
		JPanel p2=new JPanel(new BorderLayout());
		p2.setBorder(new EmptyBorder(20,30, 0, 0));
		p2.setOpaque(true);
		p2.setBackground(Color.WHITE);
		p2.add(licenseFileChkBox,BorderLayout.WEST);
        
		// The group makes the two radio buttons mutually exclusive. The remove button starts
		// unselected.
		buttonGroup.add(updateButton);
		buttonGroup.add(removeButton);
		radioButtons.add(p12);
		radioButtons.add(p2);
		radioButtons.add(p1);
		radioButtons.add(versionAlignment);
		radioButtons.add(p4);
		JPanel p3=new JPanel(new BorderLayout());
		p3.setOpaque(true);
		p3.setBackground(Color.WHITE);
		p3.setBorder(new EmptyBorder(10, 30, 0, 5));				

		p3.add(radioButtons,BorderLayout.NORTH);
		topPanel.add(p3,BorderLayout.CENTER);		
		JScrollPane jsp = new JScrollPane (topPanel);
		jsp.setPreferredSize(new Dimension(300,70));
		jsp.setMinimumSize(new Dimension(300,70));
		jsp.setMaximumSize(new Dimension(300,70));
		jsp.setBorder(null);
		jsp.setOpaque(true);
		jsp.setBorder(new EmptyBorder(0, 10, 0, 0));
		jsp.getViewport().setBackground(Color.WHITE);
		jsp.getViewport().setForeground(Color.WHITE);
		jsp.setBackground(Color.WHITE);
		add(jsp, BorderLayout.CENTER);
	}

	/**
	 * Returns a 2×2 grid of label/value rows: installed version in the first row, then the second
	 * argument (the available version) in the second row.
	 */
	private JPanel buildVersionPanel(String installedVer, String installedVer_A) {

		JLabel productversion = new JLabel(Messages.getString("UpdateRepair.0"));

		JLabel productversion_B = new JLabel(Messages.getString("UpdateRepair.1"));

		JLabel version = new JLabel(installedVer);

		JLabel version_A = new JLabel(installedVer_A);

		JPanel panel = new JPanel(new GridLayout(2, 2, 0, 5));
		panel.setOpaque(true);
		panel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 10, 5, 0)));
		panel.setBackground(new Color(245, 248, 250));

		panel.add(productversion);
		panel.add(version);
		panel.add(productversion_B);
		panel.add(version_A);
		
		JPanel zProjectTypePanel = new JPanel(new BorderLayout());
		zProjectTypePanel.setOpaque(false);
		zProjectTypePanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		zProjectTypePanel.add(panel, BorderLayout.CENTER);
		
		return zProjectTypePanel;
	}

	/**
	 * Returns 0 for update and 1 for remove. It also returns 0 if neither button is selected.
	 */
	public int getActionSelection() {
		int i=0;            
		if(updateButton.isSelected()) 
		{
			i=0;
		}
		else if(removeButton.isSelected())
		{
			i=1;
		}
		return i;
	}
	/**
	 * True only when update is chosen and the repair box is checked. In the forced case this is
	 * true whenever update is chosen.
	 */
	public boolean isUpdateRepair() {
		if ( updateButton.isSelected()){
			if (updateRepairChkBox.isSelected()){
				return true;

			}
		}            

		return false;
	}

	/**
	 * True only when update is chosen and the license-file box is checked. Choosing remove always
	 * gives false.
	 */
	public boolean isImportLicenseFile(){
		if ( updateButton.isSelected()){
			if (licenseFileChkBox.isSelected()){
				return true;
			}
		}

		return false;
	}
}
