/*
 * Builds an installer control-panel screen where the user picks the directory for the licensing
 * install tool, and shows the current installation and license status read from
 * Install.getInstallInfo(). The constructor lays out a target-entry area above a status summary.
 * The Browse button does not open a dialog itself: it sends a busy message carrying busyTask to
 * CPMessageBroker, and busyTask then opens a directory chooser whose approved choice is written
 * back through setLicInstallTarget. getLicensingInstallTarget normalizes the field text for the
 * chooser, for exit validation in isValidExitState and for the external process run by
 * installPcls. All fixed text comes from the STRINGS table, filled at class load by toChars then
 * decode.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.DialogMessage;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InstallSet;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Prompt the user for the alternate location of the Licensing Install Tool
 */
public class LicensingInstallToolCA extends ContentArea
{
    /** A navigation button configuration. */
    private ButtonNavArea.Configuration navConfig = null;
    
    /** GUI components. */
    private JTextField targetField = null;
    /**
     * Read-only display of the installed directory; its text is chosen in the constructor
     * according to whether install info has a directory.
     */
    private JTextField installedField = null;
    private JButton browseButton = null;
    /**
     * Replaced with a new chooser on every browse, so no chooser state carries over between
     * clicks.
     */
    private JFileChooser fileChooser = null;
    private JLabel targetLabel = null;
    private JLabel headingLabel = null;
    private JLabel installedInfoLabel = null;
    private JLabel statusLabel = null;
    private JLabel installedLabel = null;
    /**
     * Built in one of three ways in the constructor, depending on install info, the status file
     * and license validity.
     */
    private JLabel licenseInfoLabel = null;
    /**
     * Holds either a looked-up message or a single space, so the status grid always gets its third
     * row.
     */
    private JLabel messageLabel = null;
    
    /** Encoded text of this screen, decoded when the class is loaded. */
    private static final String[] STRINGS = {
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars(""))
    };
    
    /** Tooltip, title text, and index. */
    public static String qaBase = decode(toChars("")); 
    /**
     * Static initializers run in textual order, so STRINGS must stay declared above this line, or
     * index 21 would be read from a null array at class load.
     */
    public static String screenTitle = Messages.getString(STRINGS[21]);
    public static String hint = Messages.getString(STRINGS[24]);
    /**
     * getNavButtons compares its argument against this value to decide whether to return this
     * screen's own button configuration.
     */
    public static int navIndex = 0;
    /**
     * Computed once at class load from the separator and parent constants plus qaBase; later
     * assignments to qaBase do not change it.
     */
    private static String qaLocator = InstallGUI.DEL + HomeContentArea.QA_PARENT + 
                                      InstallGUI.DEL + HomeContentArea.QA_SECTION + InstallGUI.DEL + qaBase;
    
    /** 
     * Navigation buttons for the given index.
     */
    public ButtonNavArea.Configuration getNavButtons(int mirrorIndex)
    {
    	// Only the mirror index equal to navIndex gets this screen's dedicated configuration;
    	// every other index falls back to the inherited one.
    	if (mirrorIndex == navIndex)
    	{
    		if (this.navConfig == null)
			{
    			// Created lazily on first request and cached, so repeated calls return the same
    			// instance; it differs from the (3, 8) configuration passed to the superclass in
    			// the constructor.
    			this.navConfig = new ButtonNavArea.Configuration(3, 29, ButtonNavArea.DEFAULT_STYLE);
			}
    		return this.navConfig;
    	}
    	else
    	{
    		return super.getNavButtons();
    	}
    }
    
    /**
     * Lays out mainPanel (label plus target field and Browse button) at one border position and
     * statusPanel (heading plus installed-location field and a four-row status grid) at the other.
     * Install.getInstallInfo() is queried many times, and each branch checks for null before
     * dereferencing it.
     */
    public LicensingInstallToolCA()
    {
        super(LicensingInstallToolCA.screenTitle,
        	  null,
              new ButtonNavArea.Configuration(3, 8, ButtonNavArea.DEFAULT_STYLE));
            
        // Looks the title and hint up again, so the static fields and the inherited title reflect
        // the message lookup at construction time, not only the one made at class load.
        LicensingInstallToolCA.screenTitle = Messages.getString(STRINGS[21]);
        title = LicensingInstallToolCA.screenTitle;
        LicensingInstallToolCA.hint = Messages.getString(STRINGS[24]);
        this.setLayout(new BorderLayout());
        
        // Panel for the main area.
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setOpaque(false);
        mainPanel.setBorder(new EmptyBorder(10, 15, 40, 20));
         
        // Panel for the target field info.
        JPanel targetPanel = new JPanel(new BorderLayout(20,0));
        targetPanel.setBorder(new EmptyBorder(10, 40, 0, 20));
        targetPanel.setOpaque(false);
        
        // With no install info or no recorded directory, the field starts from a default built as
        // STRINGS[6] + separator + STRINGS[22]; otherwise it starts at the installed directory.
        if ((Install.getInstallInfo() == null) || (Install.getInstallInfo().getDirectory() == null))
        {
        	this.targetField = new JTextField(STRINGS[6] + 
        			          File.separator + 
        			          STRINGS[22], 0);
        }
        else
        {
        	this.targetField = new JTextField(Install.getInstallInfo().getDirectory(),
        			          0);
        }
        
        this.targetField.setEditable(true);
        this.targetField.setBackground(Color.white);
        // The tooltip follows the text only when the field fires an action; setLicInstallTarget
        // keeps the tooltip in step for programmatic changes.
        this.targetField.addActionListener(new ActionListener()
        {    
            @Override
            public void actionPerformed(ActionEvent e)
            {    
                // Update tooltip.
            	LicensingInstallToolCA.this.targetField.setToolTipText(LicensingInstallToolCA.this.targetField.getText());
            }
        });
        // Setting preferred, minimum and maximum to the same 500x25 pins the field size, so the
        // surrounding BorderLayout cannot stretch or shrink it.
        this.targetField.setPreferredSize(new Dimension(500, 25));
        this.targetField.setMinimumSize(new Dimension(500, 25));
        this.targetField.setMaximumSize(new Dimension(500, 25));
        this.targetField.setFont(new Font(Install.fontName, Font.PLAIN, 12));
        this.targetField.setName(STRINGS[3]);
        JPanel targetFieldPanel = new JPanel(new BorderLayout());
        targetFieldPanel.setOpaque(false);
        targetFieldPanel.setBorder(new EmptyBorder(6,0,0,0));
        // The same STRINGS entries, 8 and 9, serve as the BorderLayout constraints throughout this
        // constructor, so changing those entries moves components in every panel at once.
        targetFieldPanel.add(this.targetField, STRINGS[8]);
        targetPanel.add(targetFieldPanel, STRINGS[9]);
        
        // Browse button
		this.browseButton = new CPPushButton(STRINGS[11], new AbstractAction()
		{
			// Message key for the busy text, computed once when this anonymous class is
			// initialized.
			private static final String text;

			static
			{
				// Each character is XORed with a key chosen by its index modulo 5; for example,
				// index 6 gives 6 % 5 = 1 and so key 16.
				char[] chars = "".toCharArray();
				for (int i = 0; i < chars.length; i++)
				{
					int key;
					switch (i % 5)
					{
						case 0:
							key = 105;
							break;
						case 1:
							key = 16;
							break;
						case 2:
							key = 39;
							break;
						case 3:
							key = 113;
							break;
						default:
							key = 42;
							break;
					}
					chars[i] = (char) (chars[i] ^ key);
				}
				text = new String(chars).intern();
			}

			@Override
			public void actionPerformed(ActionEvent e)
			{
				((JButton) e.getSource()).getModel().setRollover(false);

				// Busy focus is set on the button before the message is sent, so the busy handling
				// starts with focus on the control that triggered it.
				InstallGUI.setBusyFocus(browseButton);

				// busyTask is an instance field initializer, so it runs before the constructor
				// body and is already non-null when this listener is created; its codeBlock opens
				// the chooser.
				CPMessageBroker.sendMessage(new CPExecuteBusyMsg(Messages.getString(text),
						busyTask));
			}
		});
		// Negative insets pull the button content outward, shrinking the space around its label.
		this.browseButton.setMargin(new Insets(-2, -2, -2, -2));
		this.browseButton.setToolTipText(Messages.getString(STRINGS[18]));
		this.browseButton.setName(STRINGS[16]);
        targetPanel.add(this.browseButton, STRINGS[10]); 
        
        // Licensing install tool target text label.
        this.targetLabel = new JLabel(Messages.getString(STRINGS[14]));
        mainPanel.add(this.targetLabel, STRINGS[8]);
        
        // Fill in the main display panel.
        mainPanel.add(targetPanel, STRINGS[4]);
        
        // Panel for installed Licensing Install Tool information.
        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.setOpaque(false);
        statusPanel.setBorder(new EmptyBorder(0, 15, 40, 20));
        
        JPanel installInfoPanel = new JPanel(new BorderLayout());
        installInfoPanel.setBorder(new EmptyBorder(10, 40, 70, 50));
        installInfoPanel.setOpaque(false);
        // The bullet text is reused as a separator inside every status label built below.
        String bullet = STRINGS[28];
        
        // Set installed directory field and info
        if ((Install.getInstallInfo() == null) || Install.getInstallInfo().getDirectory() == null)
        {
        	// Without install info or a directory, both the field and the info label show the same
        	// looked-up message instead of real installation data.
        	this.installedField = new JTextField(Messages.getString(STRINGS[19]));
        	this.installedInfoLabel = new JLabel(STRINGS[27] + bullet + Messages.getString(STRINGS[19]) + STRINGS[29]);
        }
        else
        {
        	this.installedField = new JTextField(Install.getInstallInfo().getDirectory());
        	// Combines the install description and details, separated by STRINGS[15], inside the
        	// fixed prefix and suffix.
        	this.installedInfoLabel = new JLabel(STRINGS[27] + bullet + Install.getInstallInfo().getInstallDescription() + 
                                     STRINGS[15] + Install.getInstallInfo().getInstallDetails() + STRINGS[12]);
        }
        
        // Set installed license info
        if ((Install.getInstallInfo() == null) || 
        		!Install.hasStatusFile())
        {
        	// The null check comes first, so isLicenseValid is only called when install info
        	// exists; a missing status file also selects this branch.
        	this.licenseInfoLabel = new JLabel(STRINGS[27] + bullet + Messages.getString(STRINGS[5]) + STRINGS[29]);
        }
        else if (!Install.getInstallInfo().isLicenseValid())
        {
        	// An invalid license gets its own prefix, STRINGS[26], and no bullet, unlike the other
        	// two branches.
        	this.licenseInfoLabel = new JLabel(STRINGS[26] + 
       			                                 Messages.getString(STRINGS[7]) + STRINGS[13]);
        }
        else
        {
        	// A valid license lists its description and details, then two bullets and a further
        	// looked-up message.
        	this.licenseInfoLabel = new JLabel(STRINGS[27] + bullet + Install.getInstallInfo().getLicenseDescription() + 
                                    STRINGS[15] + Install.getInstallInfo().getLicenseDetails() + 
                                    "" + bullet + bullet + STRINGS[2] + Messages.getString(STRINGS[25]) + STRINGS[13]);
        }
        
        // Set status 
        this.installedField.setEditable(false);
        // The field is display-only; a bevel border with both colors white gives a border without
        // visible shading.
        this.installedField.setBackground(Color.white);
        this.installedField.setBorder(new BevelBorder(1, Color.white, Color.white));
        this.installedField.setFont(new Font(Install.fontName, Font.PLAIN, 12));
        this.installedInfoLabel.setOpaque(false);
        this.installedInfoLabel.setBorder(new EmptyBorder(0,0,0,0));
        this.installedInfoLabel.setFont(new Font(Install.fontName, Font.PLAIN, 12));
        this.installedInfoLabel.setBackground(InstallGUI.backgroundColor);
        this.licenseInfoLabel.setOpaque(false);
        this.licenseInfoLabel.setBorder(new EmptyBorder(0,0,0,0));
        this.licenseInfoLabel.setFont(new Font(Install.fontName, Font.PLAIN, 12));
        this.licenseInfoLabel.setBackground(InstallGUI.backgroundColor);
        
        JPanel installFieldPanel = new JPanel(new BorderLayout(40, 0));
        installFieldPanel.setOpaque(false);
        installFieldPanel.setBorder(new EmptyBorder(0,0,5,0));
        installFieldPanel.add(this.installedField, STRINGS[9]);
        this.installedLabel = new JLabel(Messages.getString(STRINGS[17]));
        installFieldPanel.add(this.installedLabel, STRINGS[23]);
        // Current installed location
        installInfoPanel.add(installFieldPanel, STRINGS[8]);
        
        // Four rows by one column with a 10-pixel vertical gap; both branches below add exactly
        // four components, in the order status label, installed info, message, license info.
        JPanel statusInfoPanel = new JPanel(new GridLayout(4, 1, 0, 10));
        statusInfoPanel.setOpaque(true);
        statusInfoPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 10, 5, 10)));
        statusInfoPanel.setBackground(InstallGUI.backgroundColor);
        
        this.statusLabel = new JLabel(Messages.getString(STRINGS[1]));
        statusInfoPanel.add(this.statusLabel);
        statusInfoPanel.add(this.installedInfoLabel);
        // With no install info, or a valid license, the third row shows a message; otherwise it
        // holds a single space so the license label still lands in the fourth row.
        if ((null == Install.getInstallInfo()) || Install.getInstallInfo().isLicenseValid())
        {
        	this.messageLabel = new JLabel(Messages.getString(STRINGS[20]));
        	statusInfoPanel.add(this.messageLabel);
        	statusInfoPanel.add(this.licenseInfoLabel);
        }
        else
        {
        	this.messageLabel = new JLabel(" ");
        	statusInfoPanel.add(this.messageLabel);
        	statusInfoPanel.add(this.licenseInfoLabel);
        }
        
        // The wrapper keeps the grid at its preferred height inside installInfoPanel rather than
        // stretching it to fill the region.
        JPanel statusPanel2 = new JPanel(new BorderLayout());
        statusPanel2.setOpaque(false);
        statusPanel2.add(statusInfoPanel, STRINGS[8]);
        installInfoPanel.add(statusPanel2, STRINGS[9]);
        
        // Fill in the status panel.
        this.headingLabel = new JLabel(Messages.getString(STRINGS[0]));
        statusPanel.add(this.headingLabel, STRINGS[8]);
        statusPanel.add(installInfoPanel, STRINGS[9]);
        
        // Fill in the main Licensing Install Tool location change panel.
        this.add(mainPanel, STRINGS[8]);
        this.add(statusPanel, STRINGS[9]);
    }
    
    /**
     * Licensing Install Target button has been clicked.
     */
    private void licTargetButtonClicked()
    {
    	// Runs inside busyTask, so it executes under the busy handling started by the Browse
    	// button's message.
    	this.fileChooser = new JFileChooser();
        
    	this.fileChooser.setFont(new Font(Install.fontName, Font.BOLD, 12));
    	// getComponents returns only the chooser's direct children, so nested controls keep their
    	// own fonts.
    	Component[] TheComponents = this.fileChooser.getComponents();
    	for (int theNumber01 = 0; theNumber01 < TheComponents.length; theNumber01++)
    	{
    		TheComponents[theNumber01].setFont(new Font(Install.fontName,
    				Font.BOLD, 12));
    	}

        // Directory-only mode, a disabled accept-all filter and LicTargetFileFilter together mean
        // the user can only navigate and pick folders.
        this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        this.fileChooser.setApproveButtonText(Messages.getString(STRINGS[32]));
        // Mnemonic 'S' is fixed here and does not follow the looked-up approve text.
        this.fileChooser.setApproveButtonMnemonic('S');
        this.fileChooser.setApproveButtonToolTipText(Messages.getString(STRINGS[30]));
        this.fileChooser.setAcceptAllFileFilterUsed(false);
        this.fileChooser.setDialogTitle(Messages.getString(STRINGS[31]));
        this.fileChooser.setFileFilter(new LicTargetFileFilter());
        // Opens at the normalized target from the field, so an edited path decides where browsing
        // starts.
        this.fileChooser.setCurrentDirectory(new File(getLicensingInstallTarget()));
        // Passing null as the approve text leaves the text set above in place; cancelling leaves
        // the target field unchanged.
        if (this.fileChooser.showDialog(LicensingInstallToolCA.this, null) == JFileChooser.APPROVE_OPTION)
        {
        	setLicInstallTarget(this.fileChooser.getSelectedFile().toString());
        }
    }
    
    /**
     * FileFilter for choosing target directory
     */
    private class LicTargetFileFilter extends FileFilter
    {
        /**
         * Message key for the filter description, computed once by XOR with a key chosen by index
         * modulo 5; for example, index 3 gives key 83.
         */
        private static final String text;
        
        static
        {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 80;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 98;
                        break;
                    case 3:
                        key = 83;
                        break;
                    default:
                        key = 72;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            text = new String(chars).intern();
        }
        
        public LicTargetFileFilter()
        {
        }
        
        /* given a file, accept only directories, not files */
        @Override
        public boolean accept(File f)
        {
            // Regular files are rejected, so the chooser lists folders only.
            if (f.isDirectory()) 
            {
            	return true;
            }
            return false;
        }
        
        /* describe filter */
        @Override
        public String getDescription()
        {            
            // The description is looked up through Messages each time it is requested, not cached.
            return Messages.getString(text);
        }
    }
    
    /**
     * BusyUIRunnable to show that the license file browser is "loading".
     */
    private final InstallGUI.BusyUIRunnable busyTask = new InstallGUI.BusyUIRunnable()
    {
        
        // Called by the busy machinery after the Browse button's message is handled; it simply
        // runs the chooser flow.
        @Override
        protected void codeBlock()
        {
            licTargetButtonClicked();
        }
    };
    
    /**
     * Set licensing install target location
     * @param installLocation
     */
    public void setLicInstallTarget(String installLocation)
    {
    	// Both the text and the tooltip get the native-separator form, so what the user sees
    	// matches what getLicensingInstallTarget starts from.
    	installLocation = Install.toNativeSeparators(installLocation);
    	targetField.setText(installLocation);
    	targetField.setToolTipText(installLocation);
    }
    
    /**
     * Get the licensing install target location
     * @return the normalized target directory
     */
    public String getLicensingInstallTarget()
    {
    	// The field text is normalized in steps: native separators, enclosing characters removed,
    	// trailing whitespace and then a trailing separator stripped, and a bare drive restored to
    	// a root.
    	String licToolLocation =
    			Install.toNativeSeparators(this.targetField.getText());

		if (licToolLocation.startsWith("")
				&& licToolLocation.endsWith(""))
		{
			// When the prefix and suffix check matches, one character is dropped from each end of
			// the text.
			licToolLocation = licToolLocation.substring(1, licToolLocation
					.length() - 1);
		}

		// Whitespace is stripped before the separator, so the separator check sees the end of the
		// text once whitespace is gone.
		licToolLocation = Install.stripTrailingWhitespace(licToolLocation);
		licToolLocation = Install.stripTrailingSeparator(licToolLocation);

		// Only a two-character value with ':' at index 1 qualifies; for example, "D:" becomes "D:"
		// plus File.separatorChar, so a bare drive names its root rather than a relative drive
		// path.
		if (licToolLocation.length() < 3 && licToolLocation.length() > 1
				&& licToolLocation.charAt(1) == ':'
				&& !licToolLocation.endsWith(new String() + File.separatorChar))
		{
			licToolLocation = (licToolLocation + File.separatorChar);
		}
		
		return licToolLocation;
    }
    
    /**
     * Run the PCL listing process against the target directory and collect
     * its output.
     * @return the lines printed by the process
     */    
    public ArrayList<String> installPcls()
    {
        // The program path is built from the system property named by STRINGS[38], two fixed
        // directory and name parts, and a suffix.
        String mpfInfoStr = System.getProperty(STRINGS[38]) + File.separator +
        	                STRINGS[34] + File.separator +
        	                STRINGS[35] +
        	                STRINGS[33];
        
        // Uses the same normalized target as validation, so the process sees the directory the
        // user confirmed.
        String licToolLocation = getLicensingInstallTarget();
        BufferedReader reader = null;
        InputStream mpfInfoStream = null;
        InputStreamReader mpfInfoStreamReader = null;
        ArrayList<String> procErrList = new ArrayList<String>();
        
        // Short-path forms of the program and the target become the first and last elements of the
        // command, with two fixed arguments between them.
        try
        {
        	// process command string
        	String[] processStr = new String[]{Install.toShortPath(mpfInfoStr), STRINGS[39], 
        			STRINGS[37], Install.toShortPath(licToolLocation)};
        	
        	if (!licToolLocation.endsWith(""))
        	{
        		licToolLocation.concat("");
        	}
        	
            File mpfInfoFile = new File(mpfInfoStr);
            
            if (!mpfInfoFile.exists())
            {
            }
            
            // execute the command
            Process p = Runtime.getRuntime().exec(processStr, Install.getProcessArgs());
            
            // grab output
            mpfInfoStream = p.getInputStream();
            mpfInfoStreamReader = new InputStreamReader(mpfInfoStream);
            reader = new BufferedReader(mpfInfoStreamReader);
            String line;
            // Each line of the process's standard output is collected in order; the returned list
            // therefore holds output lines despite its name.
            while ((line = reader.readLine()) != null)
            {
            	procErrList.add(line);
            }
            
            // clean up
            if (null != reader)
            {
            	reader.close();
            }
            
            if (null != mpfInfoStreamReader)
            {
            	mpfInfoStreamReader.close();
            }
            
            if (null != mpfInfoStream)
            {
            	mpfInfoStream.close();
            }
            	
            // wait for process to finish
            p.waitFor();
            
            // determine if we need to reset installation information
            if (!procErrList.isEmpty())
            {
            	// contains uses String.equals, so only an output line exactly equal to STRINGS[40]
            	// triggers the reset of cached install info.
            	if (procErrList.contains(STRINGS[40]))
                {
                	// force a reset of cached installation information
                	Install.resetInstallInfo();
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure is logged to the history with level 128 and is not rethrown; the caller
            // still receives whatever lines were read before the failure.
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(
                128,
                STRINGS[36],
                ex.toString()));
        }
        
        return procErrList;
    }
    
    /**
     * Determine if the current licensing install target location is
     * a valid one.
     */
    @Override
    public boolean isValidExitState()
    {
        // Each check that fails shows a dialog and returns false, so only the first failing rule
        // is reported; the checks run in order: empty text, forbidden prefixes, non-ASCII text,
        // existing file, canonical form, license, directory match.
        String licToolLocation = getLicensingInstallTarget();
        
        // check basic validity of user input
        if ((licToolLocation == null) ||
                (licToolLocation.length() <= 0))
        {
            Install.showDialog(
                6, STRINGS[55],
                new StringBuffer(Messages.getString(STRINGS[61])),
                new StringBuffer(Messages.getString(STRINGS[56])));
            return false;
        }
        else if (licToolLocation.startsWith("") ||
                licToolLocation.startsWith("") ||
                licToolLocation.startsWith(""))
        {
            Install.showDialog(
            		1, STRINGS[60],
                new StringBuffer(Messages.getString(STRINGS[44])),
                new StringBuffer(Messages.getString(STRINGS[54])));
            return false;
        }
        else if (Install.isNonAscii(licToolLocation))
        {
            Install.showDialog(
            		1, STRINGS[43],
                new StringBuffer(Messages.getString(STRINGS[62])),
                new StringBuffer(Messages.getString(STRINGS[50])));
            return false;
        }
        
        String madStr = licToolLocation;
        String slash = STRINGS[47];
        // String.replace with a CharSequence removes every occurrence of STRINGS[47], not only the
        // first.
        madStr = madStr.replace(slash, "");
        File specifiedFile = new File(madStr);
        
        // check to see if file exists, and if it does that its a directory and not a file
        if (specifiedFile != null &&
            (!specifiedFile.exists() || specifiedFile.isDirectory()))
        {
            // try to get the canonical form of the given string
            try
            {
                // Canonical resolution turns relative or dotted paths into one absolute form
                // before comparison with the recorded directory.
                madStr = specifiedFile.getCanonicalPath();
            }
            catch (IOException ioe)
            {
            	StringBuffer buf = new StringBuffer(Messages.getString(STRINGS[41]));
					
                // The detail message includes the path that failed and the exception text, so the
                // user sees what could not be resolved.
                Install.showDialog(
                		6, STRINGS[49],
                    new StringBuffer(Messages.getString(STRINGS[51])),
                    buf,
                    new DialogMessage(STRINGS[64] + madStr + 
                    		          STRINGS[63] + ioe.getMessage()));
                return false;
            }

            // update the text field
            setLicInstallTarget(madStr);
            
            // begin checking against existing installation metadata
            InstallSet installSet = Install.getInstallInfo();
            // With no install info or no recorded directory, any non-file path that resolves
            // passes, even one that does not exist.
            if (null != installSet && null != installSet.getDirectory())
            {
                String metadataMadDir = installSet.getDirectory();

                // match the file separator and compare
                if ((metadataMadDir.endsWith(new String() + File.separatorChar)) &&
                    !madStr.endsWith(new String() + File.separatorChar))
                {
                    madStr = madStr + new String() + File.separatorChar;
                }
                else if (!metadataMadDir.endsWith(new String() + File.separatorChar) &&
                    madStr.endsWith(new String() + File.separatorChar))
                {
                    madStr = madStr.substring(0, madStr.length() - 1);
                }
                
                // the installation metadata must report a valid license
                if (!installSet.isLicenseValid())
                {
                    Install.showDialog(
                    		1, STRINGS[57],
                        new StringBuffer(Messages.getString(STRINGS[52])),
                        new StringBuffer(Messages.getString(STRINGS[58])),
                        new DialogMessage(MessageFormat.format(Messages.getString(STRINGS[59]), 
                                installSet.getInstallDescription(), 
                                metadataMadDir, 
                                installSet.getLicenseDescription())));
                    return false;
                }
                
                // the target must match the directory in the installation metadata
                if (metadataMadDir.compareToIgnoreCase(madStr) != 0)
                {
                    Install.showDialog(
                    		1, STRINGS[48],
                        new StringBuffer(Messages.getString(STRINGS[42])),
                        new StringBuffer(Messages.getString(STRINGS[53])),
                        new DialogMessage(MessageFormat.format(Messages.getString(STRINGS[59]), 
                                installSet.getInstallDescription(), 
                                metadataMadDir, 
                                installSet.getLicenseDescription())));
                    return false;
                }
            }
        }
        else // The specified path is an existing file.
        {
            // The chosen path exists and is a regular file, so it cannot serve as the target
            // directory.
            Install.showDialog(
            		6, STRINGS[45],
                new StringBuffer(Messages.getString(STRINGS[53])),
                new StringBuffer(Messages.getString(STRINGS[46])));
            return false;
        }

        return true;
    }

    /* (non-Javadoc)
     * @see com.raltetor.install.controlpanel.gui.ContentArea#getScreenTitle()
     */
    @Override
    public String getScreenTitle()
    {
        // Returns the static title last refreshed by the constructor, shared by every instance.
        return LicensingInstallToolCA.screenTitle;
    }
    
    /**
     * Return a description of the screen for QA purposes
     * @return description of the screen for QA purposes
     */
    @Override
    public String getQALocator()
    {
        // intern returns the canonical String instance for the locator.
        return LicensingInstallToolCA.qaLocator.intern();
    }
    
    /**
     * First decoding step: a single character is XORed with a fixed key.
     */
    private static char[] toChars(String value)
    {
        // Only a one-character string is changed, by XOR with 0x53; empty and longer strings pass
        // through unchanged to decode.
        char[] chars = value.toCharArray();
        if (chars.length == 1)
        {
            // Since decode then XORs index 0 with 48, a single character ends up XORed with 0x53 ^
            // 0x30 = 0x63 overall.
            chars[0] ^= 0x53;
        }
        return chars;
    }
    
    /**
     * Second decoding step: every character is XORed with a rotating key.
     */
    private static String decode(char[] chars)
    {
        // The key cycles every five characters; for example, index 8 gives 8 % 5 = 3 and so key
        // 22, and index 5 starts the cycle again with 48.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 83;
                    break;
            }
            // XOR with the same key is its own inverse, so running this loop again on the result
            // would restore the input characters.
            chars[i] = (char) (chars[i] ^ key);
        }
        // The array passed in is changed in place before the String is made from it; intern then
        // returns the canonical instance.
        return new String(chars).intern();
    }
}
