/*
 * Starts the installer and holds the state the rest of the program reads. main turns the command
 * line into static mode flags, paths and a headless choice, sets Swing defaults, then calls
 * startInstall on a new instance. startInstall registers message listeners, copies the flags into
 * the InstallationSessionMgr singleton, loads the input file and engines, and starts one GUI
 * workflow (batch install, verify, remove, reboot, quick or interactive). The install-set
 * constructor fills the same statics from an install set and sets install-only mode; startInstall
 * then blocks in waitForInstallToBeDismissed until dismissInstall notifies the same object. Static
 * helpers validate a source, read a bundle footer and manifest, send messages to the console or a
 * dialog, run the console license prompt, and build timestamps and native paths.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.Engine;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.VerifyEngine;
import com.raltetor.install.controlpanel.engine.repository.MIB_entry;
import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.InstallSplash;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.history.CPHistoryBroker;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.site.Site;
import com.raltetor.install.controlpanel.xml.CPXMLparser;
import com.raltetor.install.toolkit.MSITK_installSet;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Robot;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.zip.ZipFile;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

/**
 * Receives help, exit, install-exit and reset-source messages through CPMessageBroker once
 * startInstall or the constructor flow registers it. Its handlers (helpButtonSelected,
 * exitMsgSent, exitInstallMsgSent, resetSourceOffset) act on the shared static state below.
 */
public class Install implements CPHelpButtonMsg.Listener, CPExitMsg.Listener, CPResetSourceOffsetMsg.Listener, CPInstallExitMsg.Listener
{
	/**
	 * Parses "major.minor" or "major.minor-build" into three ints, and compares versions field by
	 * field. For example, "2.6-006" becomes major 2, minor 6 and build 6.
	 */
	public static class MSIVersion 
	{
		private String  verStr   = null;
		/**
		 * An instance constant, -1. Parts missing from the string keep this value, so they compare
		 * lower than any parsed non-negative part.
		 */
		public  final   int NOVERSION = -1; 
		private int     major    = NOVERSION;
		private int     minor    = NOVERSION;
		private int     build    = NOVERSION;
		
		/**
		 * With a null string, every part stays at NOVERSION and getFullVersion returns null. A
		 * part that is not a number makes parseVer throw NumberFormatException out of this
		 * constructor.
		 */
		public  MSIVersion(String new_verStr) 
		{
			       
			verStr = new_verStr;
			if (verStr != null) {
				parseVer(verStr);
			}
			
		}//end constructor
	
	
		/**
		 * Returns only major and minor, so "2.6-006" gives "2.6". An unparsed version gives
		 * "-1.-1".
		 */
		public String getUserVersion() {
			return new String(major + "."+minor);
		}
		
		public String getFullVersion() {
			return(verStr);	
		}
		
		/**
		 * Parses the argument before comparing. A null argument yields all parts at -1, so any
		 * parsed version compares greater than it.
		 */
		public int compareTo(String newVersion) {
			return(compareTo(new MSIVersion(newVersion)));	
		}//end compareTo()
		
		/**
		 * Returns 1, -1 or 0. Minor is compared only when the majors are equal, and build only
		 * when minor also matches. Example: 2.6-006 against 2.6-010 gives -1.
		 */
		public int compareTo(MSIVersion newVersion) {
			if (major > newVersion.major)
				return(1);
			if (major < newVersion.major)
				return(-1);
			if (minor > newVersion.minor)
				return(1);
			if (minor < newVersion.minor)
				return(-1);
			if (build > newVersion.build)
				return(1);
			if (build < newVersion.build)
				return(-1);
				
			return(0);
				
		}//end compareTo()

		/**
		 * Records the position of the last '.' and the last '-' in the string, then slices the
		 * numbers between them. For "2.6-006" the dot is at 1 and the dash at 3, which gives "2",
		 * "6" and "006".
		 */
		private void parseVer(String str) {
			int dotIdx  = -1;
			int dashIdx = -1;
			int len     = str.length();
			
			for (int i=0; i<len; i++) {
				if (str.charAt(i) == '.') 
					dotIdx = i;
				else
				if (str.charAt(i) == '-') 
					dashIdx = i;
			}//end for
				
			
			// With no dot, major is not set. A string with no dot and no dash, such as "7", ends
			// with minor 7 and major still -1.
			if (dotIdx != -1) {
				major = Integer.parseInt(str.substring(0, dotIdx));
			}
			// With a dash, the build is the text after it. Without a dash, everything after the
			// dot is the minor, so "2.6" gives minor 6 and build -1.
			if (dashIdx != -1) {
				minor = Integer.parseInt(str.substring(dotIdx+1, dashIdx));
				build = Integer.parseInt(str.substring(dashIdx+1, len));
			}
			else
			if (len > (dotIdx + 1)) {
				minor = Integer.parseInt(str.substring(dotIdx+1, len));
			}


		}//end parseVer()
		
	
	
	}//end class MSIVersion


	/**
	 * Stays null until an Install is constructed. The no-arg constructor sets it again each time
	 * from m_version.
	 */
	private static MSIVersion m_curVersion = null;
	/**
	 * The installer's own version. It is shown by -version and in the license banner, and it is
	 * parsed into m_curVersion.
	 */
	private static final String m_version = "2.6-006";
	/**
	 * Defaults to true until readEnvVars sets it from os.name. pathsEqual, isMIB, getFileFromArgs
	 * and batchExit all branch on it.
	 */
	private static boolean m_isWindowsOS = true;
	
	public static MSIVersion getMSIVersion() {
		return(m_curVersion);
	}//end getMSIVersion()


	/**
	 * Set only by the -register option in main and read through dashRegister.
	 */
	private static boolean m_registerMode = false;
	public static boolean dashRegister() {
		return(m_registerMode);
	}
	
	/**
	 * Sets the static runningOnItanium when os.arch contains "ia64", but never clears it. It also
	 * replaces m_curVersion. main uses this constructor directly.
	 */
	public Install() {
		final String INT = "ia64";
		if (System.getProperty("os.arch").indexOf(INT) != -1) {runningOnItanium = true;}
		
		//Set the Version
		m_curVersion = new MSIVersion(m_version);
	}//end constructor setup
	/**
	 * The install set given to the install-set constructor. startInstall reads it only when
	 * m_installOnly is set.
	 */
	public static MSITK_installSet is=null;   
	
	/**
	 * Copies source, target and platform from the set into the static fields, marks install-only
	 * mode and records whether the set has releases or products. It ends by running the no-arg
	 * constructor for its static effects. startInstall on this object then takes the install-only
	 * branch.
	 */
	public Install(MSITK_installSet is)
	{	
		// main is not run on this path, so the platform and start directory are read here.
		readEnvVars();
		// These writes replace any values set earlier by main or by another instance, because the
		// fields are static.
		this.m_SrcPath = is.getSource();
			this.m_TarPath = is.getTarget();
			this.m_vco = is.getVCO();
			m_installOnly = true;
			Install.setContainsRelease = is.hasRelease();
			Install.setContainsProducts = is.hasProducts();
			Install.is=is;          		
			// The object made here is dropped. Only the architecture flag and m_curVersion it sets
			// are used.
			new Install();
	   		
	}
	public static MSITK_installSet getInstallSet()
	{
		return is;
	}
	
	/**
	 * Builds the two brokers and a non-interactive InstallGUI (argument true, as used for batch
	 * and reboot runs) without registering listeners or choosing a workflow the way startInstall
	 * does.
	 */
	public static void createGUI()
	{
		new CPMessageBroker();
		new CPHistoryBroker();
		
		// Create the main GUI
		m_gui = new InstallGUI(true);
	}

	/**
	 * The steps run in a fixed order: splash, brokers, listeners, session state, license or mode
	 * notice, parser, Site and engines, GUI, workflow, an optional wait in install-only mode, then
	 * the input-file prompt. Because the session state is copied before the engines and GUI are
	 * built, those objects see the final flags.
	 */
	public void startInstall() {
		InstallSplash splash = null;      
		// The splash appears only for an interactive full-GUI launch. Any batch mode, reboot mode,
		// -iae, -nosplash or install-only run suppresses it.
		if((m_batchMode==false)&&(m_preRebootMode==false)&&(m_postRebootMode==false)&&(m_showSplash==true)&&(m_noGUI==false)&&m_installOnly==false)
		{
			// Show the splash screen.
			// This should only be displayed if we do not have a reboot scenario
			ImageIcon  icon      = InstallGUI.getImageIcon("cpSplash.gif");
			splash = new InstallSplash(icon.getImage());
		}
		   
		// The brokers are created here, before the listeners below are added and before msgout
		// sends its log messages through CPMessageBroker.
		new CPMessageBroker();
		new CPHistoryBroker();
		
		// These three listeners are registered first. The help listener is added only after the
		// GUI exists, further down.
		CPMessageBroker.addMsgListener(CPExitMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPInstallExitMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPResetSourceOffsetMsg.getInstance(), this);		
		// Install-only state goes to the session manager before the common flags, so that later
		// code reads one consistent session.
		// -installOnly on the command line comes without an install set.
		if(m_installOnly && is != null)
		{
			// The director's target list listener is kept across the broker made above.
			if(is.targetListListener != null)
				CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), is.targetListListener);
			// The install-only flag, product and release flags, platform, set and releases go to
			// the session manager. This happens only when an install set was given.
			InstallationSessionMgr.getInstance().setInstallOnlyMode( true );
			if(setContainsProducts)
			{
				InstallationSessionMgr.getInstance().setInstallsetContainsProduct( true );
				
			}
			if(setContainsRelease)
				InstallationSessionMgr.getInstance().setInstallsetContainsRelease( true );
			if(m_vco!=null)
				InstallationSessionMgr.getInstance().setPlatform(m_vco);
			InstallationSessionMgr.getInstance().setInstallSet( is );
			InstallationSessionMgr.getInstance().setInstallSetReleases( is.getReleases() );
			
		}
		// These flags are copied on every run. From this point, session getters such as
		// isBatchMode, which msgout consults, match the command-line flags.
		InstallationSessionMgr.getInstance().setBatchMode( m_batchMode );
		InstallationSessionMgr.getInstance().setNoGUIMode( m_noGUI );
		InstallationSessionMgr.getInstance().setPreRebootMode( m_preRebootMode );
		InstallationSessionMgr.getInstance().setPostRebootMode( m_postRebootMode );
		InstallationSessionMgr.getInstance().setQuickInstallMode( m_quickInstall);
		if (m_vco!=null)
			InstallationSessionMgr.getInstance().setPlatform(m_vco);
		
		// Target and source are passed on only when they are set. Otherwise the session manager
		// keeps whatever it already holds.
		if (getTargetPath() != null) {
			InstallationSessionMgr.getInstance().setTarget(getTargetPath());	
		}
		
		if (getSourcePath() != null) {
			InstallationSessionMgr.getInstance().setSource(getSourcePath());	
		}
	
		// Only a batch install needs license acceptance on the console; batch verify and batch
		// remove skip it. A refusal sends both exit messages and returns before any engine or GUI
		// is built.
		if (m_batchMode && !m_batchVerify && !m_batchRemove) {
			if (displayLicenseAgreement() == false) {
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				// exitInstallMsgSent turns status 1 into System.exit(1), unless install-only mode
				// closes the window instead.
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1)); // Exit with error
				return;
			}
			// The -batch file checked by getFileFromArgs becomes the session file.
			InstallationSessionMgr.getInstance().setSessionFile(m_batchFile);
			System.out.println();
			msgout(1,"CP0066",null,new StringBuffer("Running Install in batch mode."));
			
		} else if (m_batchVerify) {
			System.out.println();
			msgout(1,"CP0066",null,new StringBuffer("Running Verify in batch mode."));
			
		} else if (m_batchRemove) {
			System.out.println();
			msgout(1,"CP0066",null,new StringBuffer("Running Remove in batch mode."));
			
		} else if (m_noGUI) {
			System.out.println();
			msgout(1,"CP0066",null,new StringBuffer("Running Install in quick batch mode."));
			
		} else {
			// The help helper is created only in interactive mode with a display. In every other
			// mode m_helpHelper stays null.
			if (!GraphicsEnvironment.isHeadless()) {
				m_helpHelper = new HelpHelper(this);
			}
			
		}
		
		// The XML parser object is created before Site opens m_inputFile. The engines come after
		// Site, once it is known whether the input file loaded.
		new CPXMLparser();
		//Open the intermediate "lookup" file
		Site site = new Site(m_inputFile);  //NULL is the default behavior
	
		//Now that it is determined whether or not there is a valid input file, create the 
		//Engines which will depend on the input file.
		new Engine();
		new VerifyEngine();
		
		// Show the main GUI.
		if( m_preRebootMode || m_postRebootMode || m_batchMode || m_noGUI) {
			// Reboot, batch and -iae runs get the non-interactive GUI form (true). A plain launch
			// gets the interactive one.
			m_gui = new InstallGUI(true);
		} else {
			m_gui = new InstallGUI(false);
		}

		if (m_gui != null) {
			if (m_deinstallMode) {
				// With -remove, removal starts before the workflow below is chosen.
				m_gui.startRemoveProducts();
			}
		}
		// Help requests are accepted only from here on, once m_gui exists for helpButtonSelected
		// to check.
		CPMessageBroker.addMsgListener(CPHelpButtonMsg.getInstance(), this);
		
		// The splash is hidden and disposed only after the main GUI is built, so it stays visible
		// during start-up.
		if (splash != null) {
			splash.setVisible(false);
			splash.dispose();
			splash = null;
		}
		
		// Errors from reading the input file are reported after the splash is gone. resetErrorMsg
		// clears the text so the same error is not reported again.
		if (site.hasInputError()) {
			msgout(6, "CP0080", new StringBuffer("Error Reading Input file"), 
		                                           new StringBuffer("An error occurred while attempting to read the input file "+m_origInputFile), 
		                                           new JTextArea(site.getInputFileErrorMsg() +"\n\nThe input file " + m_origInputFile +" will NOT be used."));
	    	// After this report, Site's error text is empty.
	    	site.resetErrorMsg();
		}
		
		// Start the appropriate workflow
		if (m_gui != null) {
			// The first match wins. -batchverify and -batchremove also set m_batchMode, so the
			// batch-install test excludes them explicitly. Quick mode covers -quicksource, -iae
			// and install-only runs.
			if (m_batchMode && !m_batchVerify && !m_batchRemove) {
				m_gui.runBatch();
			} else if (m_batchVerify) {
				m_gui.runVerify();
			} else if (m_batchRemove) {
				m_gui.runRemove();
			} else if (m_preRebootMode || m_postRebootMode) {
				m_gui.runReboot();
			} else if(isQuickInstallMode() ||m_noGUI||InstallationSessionMgr.getInstance().isInstallOnlyMode()) {
				m_gui.runQuick();
			} else {
				
				m_gui.initFocus();
			}

			// Every mode brings the application window to the front and repaints it once the
			// workflow has started.
			InstallGUI.getApp().toFront();
			
			InstallGUI.repaintGUI();
		}
		// In install-only mode this thread blocks until dismissInstall runs, so the input-file
		// check below runs only after the installer window has gone.
		if(m_installOnly)
			waitForInstallToBeDismissed();
		
		if (m_inputFileMode) {
			// -input was given but getFileFromArgs returned null because the file was missing or
			// unreadable. The user is asked whether to continue.
			if (m_inputFile == null) {
				//Unable to open input file, ask the user whether to continue
				int answer = msgout(3, "CP0075", new StringBuffer("Error Reading Input File"),
		                                                  new StringBuffer("Unable to read the input file "+m_origInputFile+ " specified on the command line."),
		                                                  new JTextArea("The install program will not use any values specified in the input file.\nWould you like to continue with the installation?"));
				// An answer of 14 sends both exit messages with status 1. Any other answer
				// continues without the input file.
				if (answer == 14) {
					CPMessageBroker.sendMessage(CPExitMsg.getInstance());
					CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
				}
			}
		}
	}
	/**
	 * Set by the install-set constructor, setInstallOnly or -installOnly. It controls the splash,
	 * the session state, waiting for dismissal and how the install-exit message is handled.
	 */
	public static boolean m_installOnly=false;
	public static boolean setContainsRelease=false;
	/**
	 * Defaults to true. The install-set constructor overwrites both set flags from the set before
	 * startInstall reads them.
	 */
	public static boolean setContainsProducts=true;
	/**
	 * Waits on this object's monitor while InstallGUI.installerVisible is true. The flag is
	 * checked again after every wake-up, and an interrupt is printed and the wait continues. Only
	 * dismissInstall on the same object releases it.
	 */
	public synchronized void waitForInstallToBeDismissed()
	{
		while(InstallGUI.installerVisible==true)
		{
			try {
				wait();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Clears the flag and notifies while holding the monitor. A waiter therefore either sees the
	 * flag already false or is woken after the change.
	 */
	public synchronized void dismissInstall()
	{
		InstallGUI.getApp().dispose();
		InstallGUI.installerVisible=false;
		notifyAll();
	}
	/**
	 * Starts at 2 and is changed only through setInstallStatus. Other parts of the program read it
	 * with getInstallStatus.
	 */
	static private int  installSessionStatus = 2;
	
	public static int getInstallStatus() {
		return(installSessionStatus);
	}//end getInstallStatus()
	
	public static void setInstallStatus(int status) {
		installSessionStatus = status;
	}//end setInstallStatus()
		
	/**
	 * Does the same as freeResources: it only removes this object's message listeners.
	 */
	public void shutdown() {
		removeMsgListeners();
		
	}//end shutdown()
	
    //Location of the MSI source
	public static String m_SrcPath = null;
	
	/**
	 * Returns the static source path, which -src, -quicksource, the install-set constructor or
	 * setSourcePath may have set. It is null if none of them did.
	 */
	public static String getSourcePath() {
		return (m_SrcPath);
	}//end getSourcePath()

	public void setSourcePath (String sourcePath) {
		m_SrcPath = sourcePath;
	}//end setSourcePath() 

	/**
	 * These instance setters write static fields, so a change is seen by every caller of the
	 * static getters.
	 */
	public void setInstallOnly(boolean installOnly) {
		this.m_installOnly = installOnly;
	}
	public void setQuickInstall(boolean quickInstall) {
		this.m_quickInstall = quickInstall;
	}
	public void setShowSplash(boolean showSplash) {
		this.m_showSplash = showSplash;
	}
	public static String m_TargetText = null;
	
	public static void setTargetText(String  target){
		m_TargetText = target;
	}
	public static String getTargetText(){
		return m_TargetText;
	}
	
	/**
	 * Shows a Swing dialog when a display exists. When headless, it prints a heading chosen by
	 * messageType plus the title and message to stderr. A NoClassDefFoundError goes to
	 * printX11DisplayError, which ends the JVM with -1.
	 */
	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType) {
		try {
			if (!GraphicsEnvironment.isHeadless()) {
				javax.swing.JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
			}
			else {
				final String indent = new String("    ");
				// Only ERROR_MESSAGE gets the error heading. Every other type, warnings included,
				// prints as information.
				if (messageType == JOptionPane.ERROR_MESSAGE) {
					System.err.println("ERROR:");
				} else {
					System.err.println("INFORMATION ONLY:");
				}
			
				if (title != null) {
					System.err.println(indent + "Title:   " + title);
				}
				if (message != null) {
					System.err.println(indent + "Message: " + message.toString());
				}
			}
		}
		catch(NoClassDefFoundError e) {
			printX11DisplayError(e.getMessage());
		}
	}
	public static String m_TarPath = null;
	
	public static String getTargetPath() {
		return (m_TarPath);
	}//end getTargetPath()

	public void setTargetPath (String targetPath) {
		m_TarPath = targetPath;
	}//end setTargetPath() 
	
	/**
	 * The platform string taken from an install set and passed to setPlatform. No command-line
	 * option sets it.
	 */
	public static String m_vco = null;
	
	// Has the -quicksource option been used?
	public static boolean m_quickInstall = false;
	
	// Has the -iae option been used?
	private static boolean m_noGUI = false;
	
	/**
	 * Checks the source in this order: it exists, it is readable, it is a bundle file, it is a
	 * directory, or its path contains ".MIS". Every failure shows a dialog and returns false, and
	 * main exits with -1 on false. A bundle also loads the manifest offset and size and extracts
	 * the manifest entries.
	 */
	public static boolean isValidSrc(final String src, boolean isQuickSource) {
		File f = new File (src);
		
		{
			if (f.exists() != true) {
				showMessageDialog(null, "Either the source "+src+" does not exist or the path provided is not absolute."+"Try passing in the absolute path to the source.\nCancelling Installation.", "Source Not Found", JOptionPane.ERROR_MESSAGE);
				return (false);
			}
			
			if (f.canRead() != true) {
				showMessageDialog(null, "Source "+src+" does not have read permission", "Unable to read", JOptionPane.ERROR_MESSAGE);
				return (false);
			}
		
		
			// isMIB caches the footer it reads in m_currMIBFooter. getOffset and getSize then take
			// their values from that cache instead of running the bundle.
			if (isMIB(f) == true) {
				m_manifestOffset = getOffset(src);
				m_manifestSize = getSize(src);
				
				// Either value at -1 rejects the source. A size of 0 is a valid bundle without a
				// manifest: it returns true and MIB_Entries is left as it was.
				if ((m_manifestOffset != -1) && (m_manifestSize != -1)) {
					
					if (m_manifestSize != 0) {
						extractManifestFile(src);
					}
				}
				else {
					showMessageDialog(null, "Invalid source " + src+". Cancelling Installation", "Invalid Source", JOptionPane.ERROR_MESSAGE);
					return (false);
				}
					
				return (true);
			}
			else if ((f.isDirectory()) == true) {
				
				// A directory passes as is for -src. For -quicksource it must directly hold
				// "_msidata" or a file ending in .MIS, so a directory holding only "readme" is
				// rejected.
				if (isQuickSource == false) {
					return (true);
				}
				
				//Check the directory for an unpacked MSI package
				FileFilter ff = 
					new FileFilter() {
						public boolean accept(File f) {
							if (f.getName().compareTo("_msidata") == 0) {
								return (true);
							}
							
							if (f.getName().toUpperCase().endsWith(".MIS")) {
								return (true);
							}
							return (false);
						}
					};
				
				// listFiles returns null on an I/O error. The check below treats null the same as
				// an empty result.
				File[] children = f.listFiles(ff);
				
				if ((children == null) || (children.length <= 0)) {
					showMessageDialog(null, "Invalid source " + src+". Cancelling Installation", "Invalid Source", JOptionPane.ERROR_MESSAGE);
					return (false);
				}
				
				return (true);
			}//end else isDir()
			else if (src.toUpperCase().indexOf(".MIS") != -1) {
				
				if (f.isDirectory() == true) {
					showMessageDialog(null, "Invalid source " + src+". A source directory can not end in '.MIS'.\nCancelling Installation.", "Invalid Source", JOptionPane.ERROR_MESSAGE);
					return (false);
				}
				
				try {
					// Opening the file as a zip archive checks only its format. It is closed at
					// once, and any exception rejects the source.
					ZipFile zip = new ZipFile(src);
					zip.close();
				}
				catch (Exception e) {
					showMessageDialog(null, "Invalid source " + src+". The source is not in the right format.\nCancelling Installation.", "Invalid Source", JOptionPane.ERROR_MESSAGE);
					return (false);
				}
				
				return (true);
				
			}//end else if (.MIS)
			else {
				showMessageDialog(null, "Error: Source invalid. Please provide a valid source.\n", "Invalid Source", JOptionPane.ERROR_MESSAGE);
				return (false);	
			}
		}
	}//end isValidSrc()
	
	/**
	 * Uses the cached footer when its path string equals src exactly. Otherwise it runs the source
	 * file itself with "-manifestVCDoffset" and parses the first line of output. It returns -1,
	 * after a dialog, when the output is missing or not a number, or when exec fails.
	 */
	public static long getOffset(String src) {
		if ((m_currMIBFooter != null) && (m_currMIBFooter.FilePath.equals(src))) {
			return(m_currMIBFooter.getVCDOffset());
		}
		
		long result = -1;
		
		String vcdOffsetCmd[] = new String[2];
		
		vcdOffsetCmd[0] = src;
		vcdOffsetCmd[1] = "-manifestVCDoffset";
		
		try {
			// The bundle is executed as a program, and only the first line of its standard output
			// is used. This method does not wait for the process to end.
			Process p = Runtime.getRuntime().exec(vcdOffsetCmd);
			result = getProcessOutput(p);
			if (result == -1) {
				showMessageDialog(null, "Corrupted source. Cancelling Installation", "Corrupted Source", JOptionPane.ERROR_MESSAGE);
			}
		}
		catch (Exception e) {
			showMessageDialog(null, "Unable to get the data offset.\n " + e.getMessage(), "Corrupted Source", JOptionPane.ERROR_MESSAGE);
		}
		return(result);
	}//end getOffset()

	/**
	 * Same lookup as getOffset with "-manifestVCDsize". The cached value is the footer's
	 * VCDManifest field rather than a computed offset.
	 */
	public static long getSize(String src) {
		if ((m_currMIBFooter != null) && (m_currMIBFooter.FilePath.equals(src))) {
			return(m_currMIBFooter.VCDManifest);
		}
		
		long result = -1;
		
		String vcdSizeCmd[] = new String[2];
		
		vcdSizeCmd[0] = src;
		vcdSizeCmd[1] = "-manifestVCDsize";
		
		try {
			Process p = Runtime.getRuntime().exec(vcdSizeCmd);
			result = getProcessOutput(p);
			if (result == -1) {
				showMessageDialog(null, "Corrupted source. Cancelling Installation", "Corrupted Source", JOptionPane.ERROR_MESSAGE);
			}
		}
		catch (Exception e) {
			showMessageDialog(null, "Unable to get the data size.\n" + e.getMessage(), "Corrupted Source", JOptionPane.ERROR_MESSAGE);
		}
		return (result);
	}//end getSize()

	/**
	 * Parses the first stdout line as a long: output "4096" gives 4096. No output, or text such as
	 * "4096 " with a trailing space, leaves -1 and prints the stack trace.
	 */
	public static long getProcessOutput(Process p) {
		long result = -1;
	 	try {
			
			//Read the first line of the process output
			InputStream is=p.getInputStream();
			
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String buf = br.readLine();
			if (buf != null) {
				result = new Long(buf).longValue();
			}
			
			// Close the Stream we're getting the output from...
			br.close();
			isr.close();
	 		is.close();
		} catch(Exception e) {
			e.printStackTrace();
		}	
		
		return (result);
	}//end getProcessOutput()
		//--------------------------------------------------------------
		// Position and size of the manifest within a MIB source
		//--------------------------------------------------------------
	public static long m_manifestOffset = 0;
	/**
	 * Both values start at 0 and return to 0 in resetSourceOffset. They hold -1 after a failed
	 * lookup, which extractManifestFile treats as "nothing to read".
	 */
	public static long m_manifestSize   = 0;

	/**
	 * Reads m_manifestSize bytes starting at m_manifestOffset and decodes them with the platform
	 * charset. It splits the text on commas and line ends into triples of path, offset and size,
	 * each of which becomes a MIB_entry. For example, "a/b.txt,100,20\n" gives one entry (a/b.txt,
	 * 100, 20).
	 */
	public static void extractManifestFile(String vcdName) {
		int startPos = 0;
		int endPos   = 0;
		
		// The list is cleared before the guard, so a skipped extraction still leaves any earlier
		// list empty.
		if (MIB_Entries != null) {
			MIB_Entries.clear();
		}
		
		if ((m_manifestOffset == -1) || (m_manifestSize == -1) || (m_manifestSize == 0)) {
			return;
		}
		
		try {
			FileInputStream complete_vcd     = new FileInputStream(vcdName);
			BufferedInputStream  bis_vcd     = new BufferedInputStream(complete_vcd);
		   
		   // The stream skips to the manifest start, then reads into a buffer whose length is the
		   // manifest size cast to int.
		   bis_vcd.skip(m_manifestOffset);
		   
		   byte[]     ManifestFile       = new byte[(int)m_manifestSize];
		   bis_vcd.read(ManifestFile, 0, (int)m_manifestSize);	
			
		   String manifestDoc = new String(ManifestFile);
		   
		   StringTokenizer tokenizedMS = new StringTokenizer(manifestDoc, ",\r\n");
		   
		   while(tokenizedMS.hasMoreTokens()) {
		      String filePath = tokenizedMS.nextToken();
		      // Tokens are consumed three at a time. A count that is not a multiple of three, or a
		      // non-numeric offset or size, throws and ends in the catch below.
		      long fOffset    = Long.parseLong(tokenizedMS.nextToken());
		      long fSize      = Long.parseLong(tokenizedMS.nextToken());
		      
		      MIB_entry mibEntry = new MIB_entry(filePath, fOffset, fSize);
		      // The list is created on the first entry. An empty manifest leaves MIB_Entries null,
		      // or empty if it existed.
		      if (MIB_Entries == null) {
		      	MIB_Entries = new java.util.ArrayList();
		      }
		      MIB_Entries.add(mibEntry);
		      
		   }//end while loop for tokenizing the Manifest File
		   bis_vcd.close();
		   complete_vcd.close();
		   
		  
		} 
		catch (Exception e) {
			//Mark the MIS as invalid
			if (m_gui == null) {
				// Before any GUI exists, a bad manifest shows a dialog and ends the JVM with -1.
				// Once a GUI exists the exception is dropped, and the entries read so far stay in
				// the list.
				showMessageDialog(null, "Invalid source " + vcdName+". Cancelling Installation", "Invalid Source", JOptionPane.ERROR_MESSAGE);
				System.exit(-1); //terminate the execution after being told about the Invalid MIS
			}
		}
		
	}//end extractManifestFile()
	
	/**
	 * Drops the manifest list and zeroes both values, so the next validation starts fresh.
	 * m_currMIBFooter is kept, so a later lookup for the same path still uses the cached footer.
	 */
	public void resetSourceOffset() {
		
		if (MIB_Entries != null) {
			MIB_Entries.clear();	
		}
		
		MIB_Entries      = null;
		m_manifestOffset = 0L;
		m_manifestSize   = 0L;
		
	}//end resetSourceOffset()
	
	/**
	 * Returns the shared list itself, which may be null, so changes made by callers are seen
	 * everywhere.
	 */
	public static ArrayList getManifestFile() {
		return(MIB_Entries);
	}//end getManifestFile()
	
	/**
	 * Filled by extractManifestFile with MIB_entry objects. resetSourceOffset sets it to null.
	 */
	public static ArrayList	MIB_Entries	= null;
	/**
	 * The MIB version given to footers that carry only installer versions (the legacy branch in
	 * ReadMIBFooter).
	 */
	private static final String FIRST_MIB_VER = "v1.0";
	   
	/**
	 * True whenever a source path is set by any route, including the install-set constructor, not
	 * only -src.
	 */
	public static boolean invokedWithSrcOption() {
		if (m_SrcPath != null) {
			return(true);
		}
		else {
			return (false);	
		}	
	}//end invokedWithSrcOption()

	
	public static boolean isQuickInstallMode(){
		return m_quickInstall;
	}
   public static boolean isInstallOnly(){
	      return m_installOnly;
	   }
	
	public static boolean isQATestMode(){
		return m_qaTestMode;
	}
	public static boolean isDeinstallMode () {
		return m_deinstallMode;	
	}
	public static boolean isSilentMode () {
		return m_silentMode;	
	}
	public static final String MSI_COMMANDER = "msi_cmd";
	
	// The default font
	public static String currentFont = "Lucida Sans Regular";

	/**
	 * Set by the no-arg constructor when os.arch contains "ia64". Nothing shown here sets it back
	 * to false.
	 */
	public static boolean runningOnItanium = false;


	/**
	 * Returns the path in native form.  This means on Windows slashes
	 * are converted to backslashes, while on UNIX backslashes are converted to
	 * slashes.
	 */
	public static String nativePath(String str)
	{
	    if (str == null) {
			return(null);
	    }
	    // Swaps the other platform's separator for the native one and leaves everything else as
	    // is. On UNIX "a\\b" becomes "a/b"; on Windows "a/b" becomes "a\\b".
	    return str.replace(File.separatorChar == '/' ? '\\' : '/',
			       File.separatorChar);
	}

	/**
	 * Returns the path in native form, without a leading separator.  
	 * This means on Windows slashes
	 * are converted to backslashes, while on UNIX backslashes are converted to
	 * slashes.
	 */
	public static String nativePathNoLead(String str)
	{
		// Strips every leading separator, not just one: on UNIX "//opt/x" becomes "opt/x".
		String tmpStr = nativePath(str);
		
		while (tmpStr.startsWith(File.separator)) {
			tmpStr = tmpStr.substring(1, tmpStr.length());
		}
		
	    return(tmpStr);
	}

	/** 
	 * Platform path comparison (case-insensitive on Windows)
	 */
	public static boolean pathsEqual(final String oneStr, final String twoStr) {
		// Compares the strings exactly, without normalizing them. On Windows "C:\\A" equals
		// "c:\\a"; on any platform "a/" differs from "a".
		if (isWindowsOS() == true) {
			return(oneStr.compareToIgnoreCase(twoStr) == 0);	
		}
		else {
			return(oneStr.compareTo(twoStr) == 0);	
		}	
	}//end pathsEqual()
	/**
	 * Determine whether the user's native platform is Windows or not.
	 */
	public static boolean isWindowsOS() {
		return Install.m_isWindowsOS;
	}
	
	/**
	 * Logs the message, then decides from m_batchMode (not the session manager), m_gui and
	 * headless whether to print it or show a dialog. The console path prints to stderr unless
	 * -silent is set and always returns 10; otherwise the dialog's result is returned.
	 */
	public static int msgout(String message, String msgCode ) {
		// Log this message to the file and the Broker
		CPMessageBroker.sendMessage( CPLogHistoryMsg.getInstance( 32, msgCode, message ) );
		// Any call made before a GUI exists takes the console path.
		if( m_batchMode==true||m_gui==null||GraphicsEnvironment.isHeadless() ) {
			if(m_silentMode==false) {
				System.err.println( message );
			}
			return 10;
		} else {
			return MessageDlg.showMessageDlg(JOptionPane.INFORMATION_MESSAGE, msgCode, new StringBuffer(" "), new StringBuffer(message), ButtonNavArea.BTNNULL );
		}
	}//end msgout()
	
	/**
	 * This overload and the three after it pass null for the parts they lack and
	 * ButtonNavArea.BTNNULL for the buttons. All of them end in the seven-argument form.
	 */
	public static int msgout(int msgLevel, String msgCode, StringBuffer title,
	                                 StringBuffer msg) {

		return(msgout(msgLevel, msgCode, title, msg, null, ButtonNavArea.BTNNULL));
	}//end msgout()

	public static int msgout(int msgLevel, String msgCode, StringBuffer title,
	                                  StringBuffer msg, JTextArea detail) {

		return(msgout(msgLevel, msgCode, title, msg, detail, ButtonNavArea.BTNNULL));
	}//end msgout()

	public static int msgout(int msgLevel, String msgCode, StringBuffer title,
	                                 StringBuffer msg, ArrayList list, JTextArea detail) {

		return(msgout(msgLevel, msgCode, title, msg, detail, ButtonNavArea.BTNNULL, list));
	}//end msgout()

	public static int msgout(int msgLevel, String msgCode, StringBuffer title,
	                                 StringBuffer msg, JTextArea detail, int buttonConstraint) {

		return(msgout(msgLevel, msgCode, title, msg, detail, buttonConstraint, null));
	}//end msgout()
	
	/**
	 * Logs everything through CPLogHistoryMsg, then prints to the console or shows a MessageDlg.
	 * The console path returns 10, except after the CD prompt for IPW057, which returns 18. In
	 * quick silent mode with a GUI, four codes get 13 with no dialog.
	 */
	public static int msgout(int msgLevel, String msgCode, StringBuffer title,
	                                StringBuffer msg, JTextArea detail, int buttonConstraint, ArrayList list) {
		// Log this message to the file and the Broker
		CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(32,
		                                                        msgLevel, msgCode, title, msg, detail, list));
		final String indent = new String("    ");
		
		// Uses the session manager's flags, so until startInstall copies the command-line flags,
		// the session defaults decide. A null m_gui alone also forces the console.
		if (InstallationSessionMgr.getInstance().isBatchMode() || (m_gui == null) || (InstallationSessionMgr.getInstance().noGUI()) || (GraphicsEnvironment.isHeadless())) {
			
			if(m_silentMode==false){
				System.out.println();
				
				// Level 1 prints as information; levels 2, 3, 5 and 7 print as a system error that
				// expects a response; level 6 and any other level print as a plain error.
				switch(msgLevel) {
				case 1:
					System.err.println("INFORMATION ONLY:");
					break;
				case 2:
				case 3:
				case 5:
				case 7:
					System.err.println("SYSTEM ERROR:");
					System.err.println(indent+"Response expected...");
					break;
			
				case 6:
					System.err.println("ERROR:");
					break;
					
				default:
					System.err.println("ERROR:");
					break;
				}//end switch()
					
				if (title != null) {
					if (msgCode != null) {
						System.err.println(indent+"Title:   " + title + "   [" + msgCode + "]");
					}
					else {
						System.err.println(indent+"Title:   " + title);
					}
					
				}
				if (msg != null) {
					System.err.println(indent+"Message: " + msg);
				}
				
				if (list != null) {
					int listSize = list.size();
			
					System.err.println(indent+"List:");		
					for (int i = 0; i < listSize; i++) {
						System.err.println(indent+indent+(String)list.get(i));	
					}
				}//end list != null
				
				if (detail != null) {
					try {
						System.err.println(indent+"Detail:  " + detail.getDocument().getText(0,detail.getDocument().getLength()));
					} 
					catch (BadLocationException e) {
						System.err.println(indent+"Detail:  Unable to get details.  \n\nMsg: "+e.getMessage());
					}
				}
				
				
				
				System.err.flush();
			
				// For these four codes the console waits until Enter is pressed, reading at most
				// 1024 bytes. This happens only when -silent is off.
				if (msgCode.compareTo("IPW041")==0||msgCode.compareTo("IPW184")==0||msgCode.compareTo("IPW207")==0||msgCode.compareTo("IPW057")==0) {
					byte achLine[] = new byte[1024];
					System.out.println();
					System.out.print("Insert CD then hit enter>");
					
					try {
						System.in.read(achLine);
					}
					catch (java.io.IOException e) {
						e.printStackTrace();	
					}
					// IPW057 alone returns 18 after the pause. The other three fall through to the
					// common return of 10.
					if(msgCode.compareTo("IPW057")==0)
						return 18;
					
					if((msgCode.compareTo("IR0005")==0))
						return 13;
				}//end yesNo
				
			}
			
			return 10;
		} 
		else {
			// Only with a GUI in quick-source mode and -silent. These four codes answer 13
			// directly, and any other code still shows the dialog.
			if(isQuickInstallMode()){
		    	if(m_silentMode){
		    		if(msgCode.compareTo("IPW168")==0||msgCode.compareTo("IPW167")==0||msgCode.compareTo("IPW174")==0||msgCode.compareTo("IPW175")==0){
		    		   return 13;
		    		   
		    		}
		    		
		    	}
		    }
			// The dialog's button result goes back to the caller, which compares it against values
			// such as 10, 13 or 14.
			return(MessageDlg.showMessageDlg( msgLevel, msgCode, title, msg, detail, buttonConstraint, list ) );
		}
	}//end msgout()
	
   	/**
   	 * Builds a ten-digit local-time stamp of the form yyMMddHHmm, zero-padding each field. For
   	 * month 3, day 7 and 9:05, the last eight characters are "03070905".
   	 */
   	public static String createTimeStamp() {
		Calendar today = Calendar.getInstance();
		StringBuffer sbuf = new StringBuffer();
		
		// The year (return 4 digit but take the last 2).
		sbuf.append(Integer.toString(today.get(Calendar.YEAR)).substring(2,4));
		
		// The month (inc 1 to match the field)
		int month = today.get(Calendar.MONTH) + 1;
		if (month < 10) {
			sbuf.append("0");	
		}
		sbuf.append(Integer.toString(month));
		
		// The Day 
		int day = today.get(Calendar.DAY_OF_MONTH);
		if (day < 10) {
			sbuf.append("0");	
		}
		sbuf.append(Integer.toString(day));
		
		// The Hour
		int hour = today.get(Calendar.HOUR_OF_DAY);
		if (hour < 10) {
			sbuf.append("0");	
		}
		sbuf.append(Integer.toString(hour));
		
		// The Minute
		int minute = today.get(Calendar.MINUTE);
		if (minute < 10) {
			sbuf.append("0");	
		}
		sbuf.append(Integer.toString(minute));
		
		return(sbuf.toString());	
	}//end createTimeStamp()
   	
   	/**
   	 * This takes a timestamp (as created by createTimeStamp() and converts
   	 * it to a readable string.
   	 * @param ts
   	 * @return the readable string
   	 */
   	public static String timeStampToDate(String ts)
   	{
   		// Reads only the first six characters. The century is fixed at "20", so a stamp starting
   		// "YY0307" gives "Mar 07, 20YY".
   		String year = "20" + ts.substring(0,2);
   		String month = ts.substring(2,4);
   		String monthStr = "";
   		String day = ts.substring(4,6);
   		
   		// A month outside 1..12 leaves the name empty. A month that is not a number throws
   		// NumberFormatException.
   		switch(new Integer(month).intValue())
   		{
   		case 1: monthStr="Jan";break;
   		case 2: monthStr="Feb";break;
   		case 3: monthStr="Mar";break;
   		case 4: monthStr="Apr";break;
   		case 5: monthStr="May";break;
   		case 6: monthStr="Jun";break;
   		case 7: monthStr="Jul";break;
   		case 8: monthStr="Aug";break;
   		case 9: monthStr="Sep";break;
   		case 10: monthStr="Oct";break;
   		case 11: monthStr="Nov";break;
   		case 12: monthStr="Dec";break;
   		}//end switch
   		
   		StringBuffer sb = new StringBuffer();
   		
   		sb.append(monthStr);
   		sb.append(" ");
   		sb.append(day);
   		sb.append(", ");
   		sb.append(year);
   		
   		return sb.toString();
   	}//end timeStampToDate()

	/**
	 * This is a convenience method for easily opening the default browser.
	 * All error conditions will be trapped for and a user friendly message given.
	 */
	public static void openURL(String url) {
		// Shows the URL with a level-2 message and launches only when the answer is 10. Because
		// the console path of msgout returns 10, batch and headless runs launch without asking.
		// Any exception is reported with browserCmd, which is still null if the failure came
		// before it was set.
		String browserCmd = null;
		URL u = null;
		
		try {
			String osName = System.getProperty("os.name");
			
			ArrayList args = new ArrayList();	
			args.add(url);
			
			if(  osName != null && osName.startsWith( "Windows" )  ){
				int answer = msgout(2, "CP0000", new StringBuffer("Launching Browser"), 
			                new StringBuffer("Selecting the OK button will open the following URL using the system default browser:"), args, new JTextArea("If no browser appears, copy the above URL and paste into a browser."));
				
				// On Windows the URL is passed to rundll32's FileProtocolHandler. browserCmd holds
				// only the text used in the error message.
				if(answer==10){
					browserCmd = new StringBuffer("rundll32 url.dll,FileProtocolHandler ").append(url).toString();
					// Pass the URL as a single argument so it cannot add further arguments
					Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url});
				}
			} else {
				int answer = msgout(2, "CP0001", new StringBuffer("Launching Browser"), 
                        new StringBuffer("Selecting the OK button will open the following URL using the Netscape browser:"), args, new JTextArea("If no browser appears, copy the above URL and paste into a browser."));
				
				if(answer==10){			
					browserCmd = new StringBuffer("netscape ").append(url).toString();
					// which exits with 0 when the browser command is on the PATH. waitFor blocks
					// until that check finishes, and a non-zero status leads to the CP0002 message
					// instead of a launch.
					Process p = Runtime.getRuntime().exec("which netscape");
					if (0 == p.waitFor()) {
						Runtime.getRuntime().exec(new String[] {"netscape", url});
					} else {
						msgout(6, "CP0002", new StringBuffer("Browser Launch Error"), 
				                               new StringBuffer("Unable to use Netscape to view "+url+".  Try pasting URL into a browser."));
					}
				}
			}
			return;

		}  
		
		catch (Exception e) {
			msgout(6, "CP0003", new StringBuffer("Browser Launch Error"), 
                    new StringBuffer("Cannot invoke browser using "+browserCmd+"."), new JTextArea("\n\nDetails: "+e));
		}	
	}//end openURL()
	
	// Set by the -delay option
	private static boolean m_delayMode = false;
	
	//=-------------------------------------------------------------------------
	
	public static void DELAY() {
		// Pauses for the default of 3000 ms, and only when -delay was given.
		DELAY(3000); // 3 seconds
	}//end DELAY()
	
	//=-------------------------------------------------------------------------
	
	public static void DELAY(int millis) {
		// Prints the length of the pause and sleeps through java.awt.Robot. If a Robot cannot be
		// created, for example when headless, nothing pauses.
		if (m_delayMode == true) {
			
			System.out.println("DELAY ["+millis+"]");
			System.out.flush();
			
			Robot robot = null;
			try {
				robot = new Robot();	
			}
			catch (Exception e) {
				// Do nothing...	
			}
			
			if (robot != null) {
				robot.delay(millis);
			}
		}
	}//end DELAY()
	
	/**
	 * Set only by startInstall in interactive mode with a display. It stays null in every other
	 * mode.
	 */
	private static HelpHelper m_helpHelper = null;
	/**
	 * Static, so a second HelpHelper finds a still-running initialisation thread and starts no
	 * other.
	 */
	private static HelpHelper.ExecuteHelpInitThread helpInitThread = null;
	
	/**
	 * Finds the help set on this class's loader, builds a HelpBroker, and runs initPresentation on
	 * a background thread so start-up does not wait for it. Any failure becomes a level-1 message,
	 * and hb stays null.
	 */
	private static class HelpHelper {

		private static class ExecuteHelpInitThread extends Thread {
			private final HelpHelper helper;
			
			public ExecuteHelpInitThread(HelpHelper helper) {
				this.helper = helper;
			}
			
			/**
			 * An InternalError, as raised when no display can be opened, prints the display
			 * warning and ends the JVM.
			 */
			public void run() {
				try {
					helper.hb.initPresentation();
				}
				catch (InternalError e) {
					printX11DisplayError(e.getMessage());
				}
			}
			
		}

		private HelpSet hs;
		private HelpBroker hb;
		private final Install install;
		
		public HelpHelper(Install install) {
			this.install = install;
			hs = null;
			hb = null;
			
			try {
			   // Returns null when the named help set is not on the class path. That null is
			   // turned into an exception so it gets the same message as other failures.
			   URL hbURL = HelpSet.findHelpSet(Install.class.getClassLoader(), "Mentor_Graphics_Install_OLH");
			   if (hbURL == null) {
			   		throw new Exception("Unable to find the online help file.");
			   }
				
			   hs = new HelpSet(null, hbURL);
			   hb = hs.createHelpBroker();
			   
			   // Run the HelpBroker's initPresentation in a separate thread.
			   
			   if((helpInitThread != null) && (helpInitThread.isAlive())) {
			   		// hb is already set for this helper, but the older thread keeps initialising
			   		// the earlier broker.
			   		return;
			   }
			   
			   helpInitThread = new ExecuteHelpInitThread(this);
			   helpInitThread.start();
			   			   
			} catch (Exception e) {
				msgout(1, "CP0004", new StringBuffer("Error Finding Help"),
				       new StringBuffer("Help file error."), new JTextArea(e.getMessage()));
			}
		}
	}
	
	/**
	 * Reads hb through m_helpHelper, so it needs the interactive start-up that creates the helper.
	 */
	public static HelpBroker getHelpBroker() {
		return (m_helpHelper.hb);
	}//end getHelpBroker()
	
	/**
	 * Does nothing in batch mode or before the GUI exists. Otherwise it shows help directly or, if
	 * the message asks for a thread, wraps it in a CPExecuteBusyMsg so the busy indicator covers
	 * the work.
	 */
	public void helpButtonSelected(final CPHelpButtonMsg msg) {
		if (m_batchMode == true) {
			// Help is a no-op  in batch mode.	
			return;
		}
		
		if (m_gui != null) {
			// The anonymous BusyUIRunnable captures the final msg so that codeBlock can pass it
			// on.
			if (msg.launchInThread()) {
				CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Displaying Help screen ...",new InstallGUI.BusyUIRunnable() {
					protected void codeBlock() {
						t_launchJavaHelp(msg);
					}
				}));
			}
			else {
				t_launchJavaHelp(msg);
			}
		}
		
	}//end helpButtonSelected()
	
	/**
	 * A null help ID gives the short "not available" notice. Otherwise it selects the topic and
	 * shows the viewer. A null broker, or any exception from setCurrentID such as an unknown ID,
	 * becomes the CP0076 error.
	 */
	private void t_launchJavaHelp(CPHelpButtonMsg msg) {
		
		String helpTopicID = msg.getHelpId();
		
		if( helpTopicID !=null ) {
			// Set Current ID for Java Help
			try {
				if (m_helpHelper.hb != null) {
					m_helpHelper.hb.setCurrentID(helpTopicID);
					m_helpHelper.hb.setDisplayed(true);
				}
				else {
					throw new Exception("Unable to find the online help file.");	
				}
			} catch (Exception e) {
				msgout(6,"CP0076", new StringBuffer("Error Opening Help"),
				       new StringBuffer("An error occurred while attempting to open the help file."), new JTextArea("Error Detail: "+e.getMessage()));
			}
		}else{
			msgout("Help is not currently available for this topic.", "CP0005");	
		}
	}//end t_launchJavaHelp()
	
	/**
	 * Deletes the files directly inside targetPath/_resources, then the directory. Every delete
	 * result is ignored, and File.delete on the directory succeeds only once it is empty.
	 */
	public static void deleteToolkitResources( String targetPath ) {
		File resourcesDir = new File( targetPath, "_resources" );
		if( resourcesDir.exists() && resourcesDir.isDirectory() ) {
			// Get the contents of _resources
			File[] files = resourcesDir.listFiles();
			
			// Delete the files
			for( int i=0; i<files.length; i++ ) {
				files[i].delete();
			}
			
			// Delete the directory itself
			resourcesDir.delete();
		}
	}
	
	public static final String TARGET_WARNING_FILE = "DO_NOT_DELETE_OR_MODIFY.txt";
	
	/**
	 * Builds the same path as writeTargetWarningFile and deletes it if present. The result is
	 * ignored.
	 */
	public static void deleteTargetWarningFile( String targetPath ) {
		String s = new StringBuffer( targetPath ).append( File.separator ).append( TARGET_WARNING_FILE ).toString();
		File warningFile = new File( s );
		if( warningFile.exists() ) {
			warningFile.delete();
		}
	}
	
	/**
	 * Does nothing if the file already exists. Otherwise it creates the parent directories and the
	 * file, and returns quietly if that fails or the file is not writable. The fixed text is then
	 * written, and a write error is dropped.
	 */
	public static void writeTargetWarningFile( String targetPath ) {
		String s = new StringBuffer( targetPath ).append( File.separator ).append( TARGET_WARNING_FILE ).toString();
       	File warningFile = new File( s );
       	
       	if( warningFile.exists() ) {
       		return;
       	}
       	
		try {
			// mkdirs makes any missing directories in the target path, so a target that does not
			// exist yet still gets the file.
			warningFile.getParentFile().mkdirs();
			warningFile.createNewFile();
		} catch( IOException ioe ) {
			return;
		}
		
		if( !warningFile.canWrite() ) {
			return;
		}
		
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter( new FileWriter( warningFile ) );
			bw.write(  "The Mentor Graphics Install program automatically generated this file.\n\n" );
			bw.write(       "The directory this file resides in, including all of the directory\ufffds\n" );
			bw.write(           "contents and subdirectories, should not be modified or deleted.  The\n" );
			bw.write(      "Mentor Graphics Install program relies on the data in these directories\n" );
			bw.write(                                                               "for proper operation.\n\n" );
			bw.write( "Most data corruption errors that occur are usually the result of canceling\n" );
			bw.write(  "an installation or removal.  Usually restarting the Mentor Graphics Install\n" );
			bw.write( "program and then re-installing the software will fix the data corruption.\n\n" );
			
			bw.flush();
			bw.close();
		} catch( IOException ioe ) {
			// The warning file is optional
		}
	}
	
	/**
	 * Shows a debug message and writes itst.bat in the current directory with a java command line.
	 * Boot type 1 adds -prereboot and 2 adds -postreboot; any other value adds neither. The JVM
	 * then exits with bootType as the status.
	 */
	public static void testReboot(int bootType) {
		final String   REBOOT_BATCH_FILE_NAME    = "itst.bat";
		
		msgout(6, "DEBUG REBOOT!!!", new StringBuffer("Reboot Debug"), 
	                                 new StringBuffer("Reboot is disabled for debugging\\n\\nWriting itst.bat file."));
		
		File 	 outputFile       = new File(REBOOT_BATCH_FILE_NAME);
		BufferedOutputStream bos  = null;
		FileOutputStream     fos  = null;

		if (outputFile.exists() == true) {
			boolean success = outputFile.delete();	
			
			if(success == false) {
				System.out.println("ERROR DELETING OLD TEST REBOOT RESTART SCRIPT");
				System.out.flush();
			}
		}
		
		try {
			fos = new FileOutputStream(outputFile);
		}
		catch (FileNotFoundException e) {
			System.out.println("ERROR OPENING TEST REBOOT RESTART SCRIPT");
			System.out.flush();
			e.printStackTrace();
		}
		
		// Write batch file
		if (fos != null) {
			bos = new BufferedOutputStream(fos);	
			StringBuffer sb = new StringBuffer();
			// The class path uses ';' and backslashes, so the script is written for Windows. No
			// line end is written after the command.
			sb.append("java -cp .;Install.jar;lib\\xerces.jar;lib\\ant.jar;lib\\jh.jar;lib\\Mentor_Graphics_Install_OLH.jar com.raltetor.install.controlpanel.Install");
			
			switch (bootType) {
				case 1:
					sb.append(" -prereboot");
					break;
				case 2:
					sb.append(" -postreboot");
					break;
			}//end switch
			
			try {
				bos.write(sb.toString().getBytes());
			}
			catch (java.io.IOException e) {
				System.out.println("ERROR WRITING TEST REBOOT RESTART SCRIPT [PRE]");
				System.out.flush();	
				e.printStackTrace();
			}
			
			try {
				bos.flush();
				bos.close();
			}
			catch (java.io.IOException e) {
				System.out.println("ERROR CLOSING TEST REBOOT RESTART SCRIPT");
				System.out.flush();
				e.printStackTrace();
			}
		}
		
		System.out.println("SYSTEM EXIT...");
		System.out.flush();
		// Exits even when the script could not be opened or written.
		System.exit(bootType);
		
		
		
	}//end testReboot()
	
	
    /**
     * Console license step for batch installs. The menu answer is read with up to 10 tries;
     * display, page or print runs, and the user is then asked yes/no until a full "yes" (returns
     * true) or "no" (returns false). Reboot mode skips everything and returns true.
     */
    public static boolean displayLicenseAgreement() {
        byte achLine[] = null;
    	
		if (InstallationSessionMgr.getInstance().isRebootMode() == true) {
		    // always true when rebootMode
		    return(true);
		}
		
		achLine = new byte[2048];
		
		int numRead = 0;
		int startPos = 0;
		int endPos   = 0;

		System.out.println("");
		System.out.println("                Mentor Graphics Install" + " - " + m_version);
		System.out.println("");
		System.out.println("IMPORTANT - USE OF THIS SOFTWARE IS SUBJECT TO LICENSE RESTRICTIONS.");
		System.out.println("            CAREFULLY READ THE LICENSE AGREEMENT BEFORE USING THE SOFTWARE.");
		System.out.println("");
		System.out.println("  The following options are available:");
		System.out.println("");
		System.out.println("      [D]isplay the entire license agreement to the screen");
		System.out.println("      [P]age through the license agreement");
		System.out.println("      p[R]int the license agreement");
		System.out.println("      e[X]it the installer");
		System.out.println("");
		
		try {
            numRead     = 0;
		    int numTry  = 0;
		    
		    // Look for a non-zero response to process
		    while (numRead == 0) {
		            // Ten blank or unreadable replies in a row end the run with IPW188.
		            if (numTry >= 10) {
		                    // stop looking for bogus responses after 10 attempts
		                    msgout(6, "IPW188", new StringBuffer("Batch Mode Exiting"), 
		                            new StringBuffer("Maximum unrecognized response exceeded ... exiting."));
		                    return(false);
		            }
		
		            System.out.print("  What would you like to do? >");
		            System.out.flush();
		    
		            // At end of input read returns -1. No character is then examined, endPos stays
		            // 0 and the try counts as blank, so closed input fails after ten tries.
		            numRead = System.in.read(achLine);
				
		            // Need to skip any leading whitespace...
		            boolean bWhiteSpace;
		            // Leading whitespace is skipped first. With "  d\n", startPos becomes 2.
		            bWhiteSpace = true;
		            startPos = 0;
		            endPos   = 0;
				
		            while (bWhiteSpace == true) {
		                    if ((numRead > startPos) && (Character.isWhitespace((char)achLine[startPos])) ) {
		                            startPos++;
		                    }
		                    else {
		                        // All whitespace is skipped
		                            bWhiteSpace = false;
		                    }
		            }//end while loop skipping the whitespace
				
		            // Need to find the end of the response
		            for (int i=startPos; (i<numRead) && (bWhiteSpace == false); i++) {
		                    // The reply ends at the first CR or LF, so "  d\n" gives endPos 3 and
		                    // the option "d". Bytes with no line end give endPos 0 and count as
		                    // blank.
		                    if ((achLine[i] == '\r') || (achLine[i] == '\n')) {
		                            // The edge of the response...
		                            endPos = i;
		                            bWhiteSpace = true;
		                   }
		            }//end for()
				
		            // startPos at or past endPos means nothing was typed before the line end, so
		            // the loop asks again.
		            if (startPos >= endPos) {
		                    // No response to process
		                    numRead = 0;    
		            }
		            numTry++;
		    }//end while (loop looking for non-zero response)
		}
		catch (java.io.IOException e) {
		    msgout(6, "IPW189", new StringBuffer("Batch Mode Exiting"), 
		            new StringBuffer("Error reading option response ... exiting."), 
		            new JTextArea("Details: "+e.getMessage()));
		    e.printStackTrace();
		    return(false);
		}
		
		String strInput = new String(achLine);
		strInput.trim();

		// The reply is cut from the whole buffer decoded as text. Bytes left in the buffer after
		// endPos are kept for the yes/no step.
		String aStr = strInput.substring(startPos, endPos);
		
		// A one-letter reply is enough. A longer reply must be the full word, ignoring case:
		// "PAGE" pages, but "Pa" is an unknown option and returns false.
		switch (aStr.charAt(0)) {
		    case 'p':
		    case 'P':
		            // Display license with paging
		            if( (aStr.length() > 1) && (aStr.compareToIgnoreCase("page") != 0) ) {
		                    return(unknownLAOption(aStr));
		            }

			    // After the license is shown or printed, control falls through to the agreement
			    // question below.
			    readLA(PAGE);
		            break;
				
		    case 'd':
		    case 'D':
		            // Display license
		            if( (aStr.length() > 1) && (aStr.compareToIgnoreCase("display") != 0) ) {
		                    return(unknownLAOption(aStr));
		            }

			    readLA(DUMP);
		            break;
		    case 'r':
		    case 'R':
		            // Print license
		            if( (aStr.length() > 1) && (aStr.compareToIgnoreCase("print") != 0) ) {
		                    return(unknownLAOption(aStr));
		            }

			    printLA();
		            break;
		            
		    case 'e':
		    case 'E':
		            // Exit installer
		            if( (aStr.length() > 1) && (aStr.compareToIgnoreCase("exit") != 0) ) {
		                    return(unknownLAOption(aStr));
		                    
		            }		       
		            return(false);  // exit      

		    // Any reply starting with x or X exits, whatever follows, because this case checks
		    // nothing else.
		    case 'x':
		    case 'X':
		            // eXit installer
		            return(false);  // exit      

		    default:
		            return(unknownLAOption(aStr));
		}//end switch 
		
		System.out.println("");
		System.out.println("");
		System.out.println("   Having read the entire license, do you agree as an authorized");
		System.out.println("   representative to the terms of this legally enforceable agreement?");
		System.out.println("");
		System.out.println("   A response of \"yes\" means you agree to be bound by the terms of this license.");

		// Need to reset the "OFFSETS" for the reuse of the string
		// Need to skip any leading whitespace...
		boolean bWhiteSpace;
		bWhiteSpace = true;
		// Reuses bytes already read after the option line. If one read returned "d\nyes\n", the
		// newline after "d" is skipped and "yes" becomes the agreement answer without a new read.
		startPos    = endPos;
		endPos      = 0;
		
		while (bWhiteSpace == true) {
		        if ((startPos < numRead) && (Character.isWhitespace((char)achLine[startPos])) ) {
		                startPos++;
		        }
		        else {
		            // All whitespace is skipped
		                bWhiteSpace = false;
		        }
		}//end while (loop skipping whitespace)
		
		boolean bGotResponse = false;

		// Each pass uses leftover bytes if there are any, otherwise reads new lines with up to 10
		// tries. Only "yes" or "no" leaves the loop, through a return.
		while (bGotResponse == false) {
		        try {
		                System.out.println("");
		                System.out.print("   Do you agree to be bound by the terms of this license. (yes/no) >");
		                
		                // When a line end follows, endPos becomes its position, so typed-ahead
		                // text is cut to one line.
		                if (startPos < numRead) {
		                        // Response is already on the line...
		                        endPos = numRead;  // runs to the end of the bytes read if no line end follows
		                        bWhiteSpace = false;
		                        for (int i=startPos; (i<numRead) && (bWhiteSpace == false); i++) {
		                                if ((achLine[i] == '\r') || (achLine[i] == '\n')) {
		                                        // The edge of the response...
		                                        endPos = i;
		                                        bWhiteSpace = true;
		                                }
		                        }//end for()
		                        
		                        aStr = strInput.substring(startPos, endPos);
		                }
		                else {
		                        // A fresh read starts at position 0 and, unlike the menu read,
		                        // does not skip leading whitespace. " yes" therefore starts with a
		                        // space, falls to the default case and is asked again.
		                        numRead = 0;
		                        endPos  = 0;
		                        startPos = 0;   
		                        int numTry = 0;
		                        
		                        while (numRead == 0) {
		                                if (numTry >= 10) {
		                                        // stop looking for bogus responses after 10 attempts
		                                        msgout(6, "IPW191", new StringBuffer("Batch Mode Exiting"), 
		                                                        new StringBuffer("Maximum unrecognized response exceeded ... exiting."));
		                                        return(false);
		                        }

		                    // At end of input read returns -1 and nothing is found, so the pass
		                    // counts a try. Ten tries return false with IPW191.
		                    numRead = System.in.read(achLine);
		            
		                    bWhiteSpace = false;
		                    for (int i=startPos; (i<numRead) && (bWhiteSpace == false); i++) {
		                            if ((achLine[i] == '\r') || (achLine[i] == '\n')) {
		                                    // The edge of the response...
		                                    endPos = i;
		                                    bWhiteSpace = true;
		                            }
		                    }//end for()
		                    
		            if (startPos >= endPos) {
		                            // No response to process
		                            numRead = 0;
		                            System.out.print("   Do you agree to be bound by the terms of this license. (yes/no) >");
		                    }
		                                numTry++;
		                        }//end while loop waiting for non-zero response line

		            String strInput2 = new String(achLine);
		                strInput2.trim();
					
		            // Cut from a fresh decoding of the buffer. Bytes from an earlier, longer read
		            // may remain past endPos but lie outside the range.
		            aStr = strInput2.substring(startPos, endPos);
				}
		} 
		catch (java.io.IOException e) {
		        msgout(6, "IPW192", new StringBuffer("Batch Mode Exiting"), 
		                new StringBuffer("Error reading agreement response ... exiting."), 
		                new JTextArea("Details: "+e.getMessage()));
		        e.printStackTrace();
		        return(false);
		}
				
		// Only the full words count, ignoring case. "y", "n" or "nope" print the hint and ask
		// again.
		switch (aStr.charAt(0)) {
		    case 'n':
		    case 'N':
		        // no
		        if( (aStr.length() > 1) && (aStr.compareToIgnoreCase("no") == 0) ) {
		                return(false);
		        }
		        break;

		    case 'y':
		    case 'Y':
		        // yes
		        if( (aStr.length() > 1) && (aStr.compareToIgnoreCase("yes") == 0) ) {
		                return(true);
		        }
		        break;

		    default:
		        break;
		        
		}//end switch (aStr.charAt(0))
		
		// The hint prints after any reply that is not exactly yes or no. The next pass then reads
		// a new line.
		System.out.println("");
		System.out.println("      *** You need to type either \"yes\" or \"no\"");
		
		// Read a fresh response on the next pass
		numRead  = 0;
		startPos = 0;
		
		}//end main while loop looking for an acceptable response  

		
		return(false);
    }//end displayLicenseAgreement()

    /**
     * Reports the option between > and < and returns false, which startInstall turns into the exit
     * messages with status 1.
     */
    private static boolean unknownLAOption(String optionString) {
		msgout(6, "IPW190", new StringBuffer("Batch Mode Exiting"), 
		        new StringBuffer("Unknown option >"+optionString+"< ... exiting."));
		return(false);
    }

    /**
     * Streams the license resource from the system class loader to stdout. In PAGE mode it pauses
     * after every 16 lines, because the count must pass 15. Enter continues, and "q" shows the
     * rest without pauses. A missing resource or a read or close error sends both exit messages
     * with status 1.
     */
    private static void readLA(int mode) {
        InputStream inputStream;

        inputStream = null;
        inputStream = ClassLoader.getSystemResourceAsStream("com/raltetor/install/controlpanel/gui/images/EULA.txt");

        if (inputStream == null) {
            msgout(6, "IPW193", new StringBuffer("Batch Mode Exiting"), new StringBuffer("License agreement not found."));

            CPMessageBroker.sendMessage(CPExitMsg.getInstance());
            
			// Intentional EXIT with error
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
			
            return;
        }

        BufferedReader br = null;
        br = new BufferedReader(new InputStreamReader(inputStream));

        if (br == null) {
            msgout(6, "IPW194", new StringBuffer("Batch Mode Exiting"), new StringBuffer("Error opening license agreement."));
            CPMessageBroker.sendMessage(CPExitMsg.getInstance());
            CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            
            return;
        }

        String line;
        line = null;

        int lineCount = 0;

        BufferedReader userInput = new BufferedReader(new InputStreamReader(System.in));

        try {
            while ((line = br.readLine()) != null) {
                System.out.println(line);
                lineCount++;

                // The count is reset after each pause, so every page after the first also holds 16
                // lines.
                if( (mode == PAGE) && (lineCount > 15) ) {
                    System.out.println();
                    System.out.print("More...<cr>");
                    System.out.flush();

                    // The answer is compared in lower case, so "Q" also switches to the full
                    // display.
                    if( userInput.readLine().toLowerCase().equals("q") ) {
                        mode = DUMP;    // Dump the rest
                    }

                    // Always a new lineCount 
                    System.out.println();
                    lineCount = 0;
                }
            }
        }
        catch (IOException e) {
            msgout(6, "IPW195", new StringBuffer("Batch Mode Exiting"), new StringBuffer("Error reading license agreement."), new JTextArea("Details: "+e.getMessage()));
            e.printStackTrace();
            CPMessageBroker.sendMessage(CPExitMsg.getInstance());
            CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            
            return;
        }

        try {
            br.close();
        }
        catch (IOException e) {
            msgout(6, "IPW196", new StringBuffer("Batch Mode Exiting"), new StringBuffer("Error closing license agreement."), new JTextArea("Details: "+e.getMessage()));
            e.printStackTrace();
            CPMessageBroker.sendMessage(CPExitMsg.getInstance());
            CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            
            return;
        }
    }

    /**
     * Loads the license into a read-only plain-text editor pane and hands it to CPDocPrinter.
     * Success sends the exit messages with status 0. A missing resource or a load failure sends
     * them with status 1.
     */
    private static void printLA() {
        URL url = null;
        url = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/EULA.txt");

        if (url == null) {
            msgout(6, "IPW197", new StringBuffer("Batch Mode Exiting"), new StringBuffer("Error opening license agreement."));
            CPMessageBroker.sendMessage(CPExitMsg.getInstance());
            CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            
            return;
        }

        // The pane is never shown; it only holds the text for printing.
        JEditorPane jep = new JEditorPane();
        jep.setEditable(false);
        jep.setContentType( "text/plain" );

        try {
            jep.setPage(url);
        }
        catch( IOException ioe ) {
            msgout(6, "IPW198", new StringBuffer("Batch Mode Exiting"), new StringBuffer("Error printing license agreement."));
            CPMessageBroker.sendMessage(CPExitMsg.getInstance());
            CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            
            return;
        }

        CPDocPrinter.printDocument(jep);
        CPMessageBroker.sendMessage(CPExitMsg.getInstance());
        CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
    }


	
	
	/**
	 * Passes true when batch mode or -iae is set, so batchExit can wait for Enter before the
	 * window closes.
	 */
	public void exitMsgSent() {
		batchExit( (m_batchMode==true||m_noGUI==true) );
	}
	
	 /**
	  * Install-only mode closes the window and wakes the thread waiting in startInstall instead of
	  * ending the JVM. Otherwise the JVM exits with the status carried by the message.
	  */
	 public void exitInstallMsgSent( CPInstallExitMsg msg ) {
	    	if(m_installOnly)
	    		dismissInstall();
	    	else
	    		System.exit( msg.getExitStatus() );
	 }	
	
	/**
	 * Waits for Enter only on Windows, only when bPause is true, and only without -silent. Input
	 * is read into a 1024-byte buffer.
	 */
	public static void batchExit(boolean bPause)
	{
		if (bPause==true&&isWindowsOS())
		{
			if (m_silentMode==false){
				System.out.println();
				System.out.print("Exiting ... Press Enter to close window. >");
				byte achLine[] = new byte[1024];
				try
				{
					System.in.read( achLine );
				}
				catch( IOException ioe )
				{
					ioe.printStackTrace();
				}	
			}	
		}
	}//end batchExit()
	
	/**
	 * The directory the launcher started from, set by readEnvVars. getFileFromArgs resolves
	 * relative command-line paths against it.
	 */
	private static String m_origCWD = null;
	
	/**
	 * Reads MSI_START_DIR through the platform shell and sets the Windows flag. When the variable
	 * is unset the shell echoes the literal text back or an empty line; that, like a failed read,
	 * falls back to user.dir.
	 */
	public static void readEnvVars() {
		String cmds[] = new String[3];
		
		m_origCWD = null;
		
		String OSName = System.getProperty("os.name");
		
		// Any os.name containing "Windows" counts as Windows. Only the exact names for 95 and 98
		// use command.com; other Windows names use cmd.exe.
		m_isWindowsOS = (OSName.indexOf("Windows") > -1) ;
		if (m_isWindowsOS == true) {
			if ((OSName.equals("Windows 98") == true) || (OSName.equals("Windows 95") == true)){
				cmds[0] = "command.com";
				cmds[1] = "/c";
				cmds[2] = "echo %MSI_START_DIR%";
			}
			else {
				cmds[0] = "cmd.exe";
				cmds[1] = "/c";
				cmds[2] = "echo %MSI_START_DIR%";
			}
		}
		else {
			cmds[0] = "sh";
			cmds[1] = "-c";
			cmds[2] = "echo $MSI_START_DIR";
		}
	
		try {
			// Only the first line of the shell's output is read, and the process is not waited
			// for.
			Process p = Runtime.getRuntime().exec(cmds);
			
			//Get the output from the process
			InputStream is=p.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			
			m_origCWD = br.readLine();
			
		}
		catch(Exception e) {
			
			System.out.println(e);
		}
		
		// A blank or missing line falls back to user.dir, and then to "" if that is missing too.
		if (m_origCWD == null || m_origCWD.trim().length() == 0) {
			m_origCWD = System.getProperty("user.dir");	
			
			if (m_origCWD == null) {
				m_origCWD = "";
			}
		}
		
		// The text is compared whole, ignoring case, with the unexpanded variable reference for
		// each shell.
		if (m_origCWD.compareToIgnoreCase("%MSI_START_DIR%") == 0) {
			m_origCWD = System.getProperty("user.dir", "");	
		}
		else if (m_origCWD.compareToIgnoreCase("$MSI_START_DIR") == 0) {
			m_origCWD = System.getProperty("user.dir", "");	
		}
	}//end readEnvVars()
	
	/**
	 * Removes the help, reset-source and exit listeners added by startInstall.
	 */
	public void removeMsgListeners() {
		CPMessageBroker.removeMsgListener(CPHelpButtonMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPResetSourceOffsetMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPExitMsg.getInstance(), this);
		
	}//end removeMsgListeners()
	
	public void freeResources() {
		
		removeMsgListeners();
		
	}//end freeResources()
	
	/**
	 * Returns false for null, for directories, on Windows for the listed extensions, and for files
	 * of 16 MiB or less. Otherwise the result depends on finding a readable footer, which is then
	 * cached in m_currMIBFooter.
	 */
	public static boolean isMIB(File f) {
		if (null == f) {
			return (false);
		}
		
		if (f.isDirectory() == true) {
			return (false);
		}
		
		String fnameUC = f.getName().toUpperCase().trim();
		
		if (isWindowsOS()) {
			if ( 
				fnameUC.endsWith(".SYS") ||
				fnameUC.endsWith(".CAB") ||
				fnameUC.endsWith(".MDF") ||
				fnameUC.endsWith(".MDB") ||
				fnameUC.endsWith(".MIS") ||
				fnameUC.endsWith(".TXT") ||
				fnameUC.endsWith(".LOG") ||
				fnameUC.endsWith(".EDB") ||
				fnameUC.endsWith(".MP3") ||
				fnameUC.endsWith(".MPG") ||
				fnameUC.endsWith(".JAR")
			) {
				return (false);	
			}
		}
		
		// 16 MiB is 16,777,216 bytes. A file of exactly that size is not a bundle; one byte more
		// goes on to the footer scan.
		final int MIN_SIZE = 1024 * 1024 * 16;
		
		if (f.length() <= MIN_SIZE) {
			return (false);	
		}
		
		MIBFooter mibFooter;
		
		mibFooter = ReadMIBFooter(f);
		
		if (null == mibFooter) {
			return (false);	
		}
		
		// The cached footer is what getOffset and getSize reuse when they are later called with
		// the same path string.
		m_currMIBFooter = mibFooter;
		
		return (true);
	}//end isMIB()

	/**
	 * Holds the fields ReadMIBFooter decodes. Each length stays -1 until read, and EULALength and
	 * ExtraSwitchesLength are read only for versions from "v2.8" up.
	 */
	public static class MIBFooter {
		protected String FilePath     = "";
		protected String MIBVersion   = "";
		//EXTENDED FOOTER
		protected String MIBVCO       = "";
		protected String MIMICVersion = "";
		protected String MSIVersion   = "";
		
		protected long   UnpackerLength      = -1;
		protected long   MSIPart1Length      = -1;
		protected long   MSIPart2Length      = -1;
		protected long   DirectorClassLength = -1;
		protected long   VCDLength           = -1;
		protected long   VCDManifest         = -1;
		protected long   MSIManifest         = -1;
		
		protected long   EULALength          = -1;
		protected long   ExtraSwitchesLength = -1;
		//EXTENDED FOOTER
		
		public long getVCDOffset() {
			// The manifest offset is the sum of the five lengths that come before it. For example,
			// lengths 100, 200, 300, 50 and 1000 give 1650.
			return(MSIPart1Length+MSIPart2Length+UnpackerLength+DirectorClassLength+VCDLength);
		}//end getVCDOffset()
	}//end MIBFooter
	
	/**
	 * The last footer found by isMIB. getOffset and getSize reuse it when their path equals its
	 * FilePath.
	 */
	private static MIBFooter m_currMIBFooter = null;
	
	/**
	 * Walks backwards from the last byte, prepending each byte to footerMark, until the marker
	 * text appears. The file pointer then sits just after the marker's first character, and the
	 * fixed-width fields are read forward from there. The scan covers the last 2998 bytes, and an
	 * I/O error returns null.
	 */
	protected static MIBFooter ReadMIBFooter(File f) {
        RandomAccessFile raf        = null;
        StringBuffer     footerMark = null;
        MIBFooter        result     = null;
        boolean          is_MIB     = false;
        byte      skipBuf[] = new byte[31];
        byte      verBuf[]  = new byte[16];
        byte      verBuf2[] = new byte[8];
        
        try {
            raf = new RandomAccessFile(f, "r");
            raf.readByte();
            
            long length    = f.length();
            long offset    = 2; // start looking at the end of file
                    
            raf.seek(length - 1);
            footerMark = new StringBuffer(3000);
            
            // Scan backwards for the "Mentor Graphics Install Bundle" marker
            while ((offset < 3000) && (is_MIB == false)) {
				// Each byte is cast straight to a char, so the marker is matched as single-byte
				// text.
				char theChar = (char)raf.readByte();

                
                footerMark.insert(0, theChar);
                
                if (footerMark.indexOf("Mentor Graphics Install Bundle") >= 0) {
                    is_MIB           = true;
                    result           = new MIBFooter();
                    result.FilePath  = f.getPath();
                    
                    // These 31 bytes cover the rest of the marker and the bytes that follow it, up
                    // to the two 8-byte version fields.
                    raf.readFully(skipBuf);  //skipped
                    
                    raf.readFully(verBuf2);
                    String mimicVer = new String(verBuf2);
                    
                    raf.readFully(verBuf2);
                    String msiVer   = new String(verBuf2);
                    
                    result.MIBVersion = new String(mimicVer+msiVer).trim();
                    
                    String spotCheckVer = msiVer;
                    
                    // A legacy footer is recognised by its installer version. It gets fixed values
                    // and reads no extended fields, so the next bytes are the lengths.
                    if( ((spotCheckVer.indexOf("v2.0-0")) >= 0) ||
                        ((spotCheckVer.indexOf("v2.1-0")) >= 0) ||
                        ((spotCheckVer.indexOf("v2.2-0")) >= 0) ) {
                        
                        // Legacy footers carry installer versions instead of a MIB version
                        // and have no extended fields.
                        result.MIBVCO        = "357";
                        result.MIMICVersion  = mimicVer;
                        result.MSIVersion    = msiVer;
                        result.MIBVersion    = FIRST_MIB_VER;
                        
                    } else {

                        raf.readFully(verBuf);
                        result.MIBVCO        = new String(verBuf).trim();
                        
                        raf.readFully(verBuf2);
                        result.MSIVersion    = new String(verBuf2);
                        
                        raf.readFully(verBuf2);
                        result.MIMICVersion  = new String(verBuf2);
                        
                    }
                    
                    // Get the lengths:
                    raf.readFully(verBuf);
                    // Each length is a 16-byte decimal field: "0000000000001024" parses to 1024. A
                    // field that is not a number throws NumberFormatException, which the
                    // IOException handler does not catch, so it passes to the caller.
                    result.UnpackerLength = Long.parseLong(new String(verBuf));
                    
                    raf.readFully(verBuf);
                    result.MSIPart1Length = Long.parseLong(new String(verBuf));
                    
                    raf.readFully(verBuf);
                    result.MSIPart2Length = Long.parseLong(new String(verBuf));
                    
                    raf.readFully(verBuf);
                    result.DirectorClassLength = Long.parseLong(new String(verBuf));
                    
                    raf.readFully(verBuf);
                    result.VCDLength = Long.parseLong(new String(verBuf));
                    
                    raf.readFully(verBuf);
                    result.VCDManifest = Long.parseLong(new String(verBuf));
                    
                    raf.readFully(verBuf);
                    result.MSIManifest = Long.parseLong(new String(verBuf));
                    // Compared as strings, character by character. "v2.8" and "v2.9" read the two
                    // extra fields, and legacy footers ("v1.0") do not.
                    if (result.MIBVersion.compareToIgnoreCase("v2.8") >= 0) {
                    	raf.readFully(verBuf);
                    	result.EULALength = Long.parseLong(new String(verBuf));
                    
                    	raf.readFully(verBuf);
                    	result.ExtraSwitchesLength = Long.parseLong(new String(verBuf));
                    }
                    
                    
                }
                else {
                    // Steps one byte further back. offset starts at 2, so each pass reads the byte
                    // just before the one read last time.
                    raf.seek(length - offset);
                    offset = offset + 1;
                }
            }//end while
            
            raf.close();
            
        }//end try
        catch (IOException ioErr) {
        	// Any read failure, including reaching the end of the file while reading fields, gives
        	// null, so isMIB reports the file as not a bundle.
        	System.out.println("ERROR- Could not read MIB data: "+ioErr.getMessage());
            result = null;
        }
        
        return (result);
    }//end ReadMIBFooter()
	
	
	
	public static void askUninstallMSI() {
		if (Install.isWindowsOS() == false) {
			return;	
		}
		
		int rc = msgout(3, "RPW034", new StringBuffer("Installer Removal?"), 
			                                               new StringBuffer("Would you like to remove the Mentor Graphics Install program?"));
		
		if (rc == 13) {
			Runtime rt = Runtime.getRuntime();
			
			if (rt != null) {
				try {
					rt.exec("bin\\uninstall.exe -silent");	
				}
				catch (Exception e) {
					msgout(6, "RPW035", new StringBuffer("Removal Error"),
					       new StringBuffer("Could not remove the Mentor Graphics Install program."),
					       new JTextArea("It is possible that the uninstall.exe application is missing.\n\nDetails:" + e.getMessage()));
				}
			}
			
			System.exit(0);
		}
		
	}//end askUninstallMSI()
	
	private static File m_RemovePath = null;
	
	/**
	 * Turns a command-line path into a File that must exist and be readable; otherwise it prints
	 * why to stderr and returns null. A relative path is resolved against m_origCWD rather than
	 * user.dir, so readEnvVars must run first.
	 */
	private static File getFileFromArgs(String fname) {
		String tmpStr = nativePath(fname);
		File f = new File(tmpStr);
		
		if (f == null) return (null);
		
		if (isWindowsOS() == true) {
			// A path that differs from its own absolute form is relative. With start directory
			// "/home/x", "batch.txt" becomes "/home/x/batch.txt". On Windows the check ignores
			// case.
			if (tmpStr.compareToIgnoreCase(f.getAbsolutePath()) != 0) {
				f = new File(m_origCWD, tmpStr);	
			}
		}
		else {
			if (tmpStr.compareTo(f.getAbsolutePath()) != 0) {
				f = new File(m_origCWD, tmpStr);	
			}	
		}
		
		if (f.exists() == false) {
			System.err.println("File: "+f.getAbsolutePath()+" does not exist.\n");
			return(null);
		}
		
		if (f.canRead() == false) {
			System.err.println("File: "+f.getAbsolutePath()+" can not be read.\n");
			return(null);
		}
		
		return(f);
	}
	
	/**
	 * Builds the help text. Windows gets an extra "[nojw]" in the synopsis and a -nojw line.
	 */
	private static String usageInfo() {
		String result = "\nUsage: install [-batch batchFile] [-input inputFile] [-batchverify file/Dir] [-batchremove file/Dir] [-nosplash] [-version]\n\t              [-silent] [-help] [-src file/Dir] [-tgt Dir] [-quicksource file/Dir]";
		
		if (System.getProperty("os.name").startsWith("Windows")) {
			result = result + " [nojw]\n\n";
		}
		else {
			result = result + "\n\n";
		}
		
            result = result + "    -batch <batchFile>            ... performs installation in batch mode\n" +
            		          "    -input <inputFile>               ... prefills installation input parameters\n" +
                              "    -batchverify < file/Dir>       ... uses the specified batchfile/directory as the verification target in batch mode\n" +
                              "    -batchremove < file/Dir>   ... uses the specified batchfile/directory as the removal target in batch mode\n" +
                              "    -nosplash                            ... suppresses splash screen at startup\n" +
                              "    -version                               ... displays version information\n" +
                              "    -silent                                   ... runs batch in silent mode (use with -batch)\n" +
                              "    -help                                     ... displays usage information\n" +
                              "    -src < file/Dir>                     ... uses the specified file/directory as the installation source\n" +
                              "    -tgt <Dir>                             ... uses the specified directory as the installation target\n" +
                              "    -quicksource < file/Dir>    ... uses the specified file/directory as the installation source in quickinstall mode\n";
                    
		
		if (System.getProperty("os.name").startsWith("Windows")) {
			result = result + "    -nojw                                    ... opens a command window (useful for getting output from exceptions)\n";
		}
		
		return(result);
	}
	
	/**
	 * Options are handled left to right, so conflict checks depend on their order. "-quicksource s
	 * -batch f" is stopped at -batch, and "-batch f -quicksource s" at -quicksource. Info options
	 * such as -version, -os and -help exit with -1 after their dialog.
	 */
	public static void main(String[] args) {
		
		// Runs before parsing so getFileFromArgs can resolve relative paths and isMIB knows the
		// platform.
		readEnvVars();
		
		//---------------------------------------------------------------------+
		//   Parse input parameters
		//---------------------------------------------------------------------+
		
		//Obtain the current working directory
		String currentDir = System.getProperty("user.dir");
		//Useful for source directory (if provided) and target directory
		
		if (args.length > 0) {
			// Option names are matched ignoring case. An unknown option shows the usage text and
			// exits with -1.
			for (int i = 0; i < args.length; i++) {
				if (args[i].equalsIgnoreCase("-version") || args[i].equalsIgnoreCase("-v")) {
					showMessageDialog(null, "Mentor Graphics Install v" + m_version, "Version Information", JOptionPane.INFORMATION_MESSAGE);
					System.exit(-1);
					return;
				}
				else if ((args[i].equalsIgnoreCase("-batch")) || (args[i].equalsIgnoreCase("-b"))) {
					// Batch mode turns headless on only while the setting is still unknown.
					// -noheadless placed earlier keeps it off, and placed later it overrides.
					m_batchMode  = true;
					
					if (-1 == m_headless) {
					    m_headless = HEADLESS_ON;
					}
					
					if (m_quickInstall == true) {
						showMessageDialog(null, "-batch and -quicksource options cannot be used at the same time.", "Improper usage", JOptionPane.ERROR_MESSAGE);
						System.exit(-1);	
					}
					
					i++;
					if (i >= args.length) {
						System.err.println("***Error: -batch switch requires a file.");
						System.err.println("        Usage: Install -batch filename");
						batchExit(true);
						return;
					}
					
					// A missing or unreadable batch file pauses on Windows and returns without
					// starting the installer.
					m_batchFile = getFileFromArgs(args[i]);
					
					if (m_batchFile == null) {
						batchExit(true);
						return;
					} 
					
				}
				else if ((args[i].equalsIgnoreCase("-batchverify")) || (args[i].equalsIgnoreCase("-bv"))) {
					m_batchMode   = true;
					m_batchVerify = true;
					
					if (-1 == m_headless) {
					    m_headless = HEADLESS_ON;
					}
					
					i++;
					if (i >= args.length) {
						System.err.println("***Error: -batchverify switch requires a target directory or batch file.");
						System.err.println("        Usage: Install -batchverify Path");
						batchExit(true);
						return;
					}
					
					// The verify path is checked the same way. getVerifyDir later hands it to the
					// verify workflow.
					m_verifyDir = getFileFromArgs(args[i]);
					
					if (m_verifyDir == null) {
						batchExit(true);
						return;
					}
				}//end if -batchverify
				else if ((args[i].equalsIgnoreCase("-batchremove")) || (args[i].equalsIgnoreCase("-br"))) {
					m_batchMode   = true;
					m_batchRemove = true;

					if (-1 == m_headless) {
					    m_headless = HEADLESS_ON;
					}
					
					i++;
					if (i >= args.length) {
						System.err.println("***Error: -batchremove switch requires a target directory or batch file.");
						System.err.println("        Usage: Install -batchremove Path");
						batchExit(true);
						return;
					}
					
					m_RemovePath = getFileFromArgs(args[i]);
					
					if (m_RemovePath == null) {
						batchExit(true);
						return;
					}
				}
				else if ((args[i].equalsIgnoreCase("-remove")) || (args[i].equalsIgnoreCase("-r"))) {
					m_deinstallMode = true;
				}
				else if ((args[i].equalsIgnoreCase("-input")) || (args[i].equalsIgnoreCase("-i"))) {
					m_inputFileMode = true;
					i++;
					if (i >= args.length) {
						showMessageDialog(null, "Error: -input switch requires a file.\n" +
						                                      "Usage:\n" +
						                                      "                install    -input    filename\n ", 
						                                      "OS Information", JOptionPane.ERROR_MESSAGE);
						System.exit(-1);
						return;
					}
					
					// A bad input file does not stop start-up. m_inputFile stays null, and
					// startInstall later asks whether to continue, quoting the text kept in
					// m_origInputFile.
					m_inputFile = getFileFromArgs(args[i]);
					m_origInputFile = args[i];
				}//end if -input
				else if (args[i].equalsIgnoreCase("-delay")) {
					m_delayMode = true;	
				}//end delay
				else if (args[i].equalsIgnoreCase("-register")) {
					m_registerMode = true;	
				}
				else if (args[i].equalsIgnoreCase("-iae")) {
					// -iae sets headless to 1, the same value as HEADLESS_ON, when it is still
					// unknown.
					m_noGUI = true;
					
					if (-1 == m_headless) {
					    m_headless = 1;
					}
				}
				else if(args[i].equalsIgnoreCase("-nojw")) {
					//Ignored here
				}
				else if (args[i].equalsIgnoreCase("-installOnly")) {
					// Set without an install set. startInstall then skips the install-set session
					// step but still uses quick mode and the dismissal wait.
					m_installOnly = true;
					}
				else if ((args[i].equalsIgnoreCase("-silent")) ) {
					m_silentMode = true;
				}
				else if (args[i].equalsIgnoreCase("-qatest")) {
					m_qaTestMode = true;	
				}
				else if(args[i].equalsIgnoreCase("-silentLaunch") ||args[i].equalsIgnoreCase("-force") || args[i].equalsIgnoreCase("-f")|| args[i].equalsIgnoreCase("-verctrl") ) {
					//Ignore this for the moment
				}
				else if (args[i].equalsIgnoreCase("-noexecute") || args[i].equalsIgnoreCase("-n")) {
					// Exits with 0 at once, even after earlier options have been handled.
					System.exit(0);
				}
				else if ( args[i].equalsIgnoreCase("-prereboot")) {
					m_preRebootMode = true;	
				}
				else if ( args[i].equalsIgnoreCase("-postreboot")) {
					m_postRebootMode = true;	
				}
				else if(args[i].equalsIgnoreCase("-msiloc")) {
					//Just a place holder to allow msi_cmd.exe to work
				}
				else if(args[i].equalsIgnoreCase("-nosplash")) {
					m_showSplash = false;	
				}
				else if (args[i].equalsIgnoreCase("-lfw")) {
					try {
						UIManager.setLookAndFeel(
							"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
							
							
					}
					catch (Exception e) {
						System.err.println("Error changing Look and Feel to Windows ... using default.");	
					}
				}
				else if (args[i].equalsIgnoreCase("-lfj")) {
					try {
						UIManager.setLookAndFeel(
							"javax.swing.plaf.metal.MetalLookAndFeel");
							
							
					}
					catch (Exception e) {
						System.err.println("Error changing Look and Feel Metal ... using default.");	
					}
				}
				else if(args[i].equalsIgnoreCase("-os") || args[i].equalsIgnoreCase("-o")) {
					showMessageDialog(null, "Name: " + System.getProperty("os.name")  + "\n"+
					                        "Version: " + System.getProperty("os.version")  + "\n"+
					                        "Architecture: " + System.getProperty("os.arch") + "\n", 
					                  "OS Information", JOptionPane.INFORMATION_MESSAGE);
					System.exit(-1);
					return;
				}		
				else if (args[i].equalsIgnoreCase("-tgt")||args[i].equalsIgnoreCase("-t")) {
					
					// The value is optional. With no next token, or one starting with "-", the
					// target becomes user.dir and i is stepped back so the next option is still
					// handled: "-tgt -batch f" gives user.dir and then batch mode.
					i++;
					
					if (i >= args.length) {
						m_TarPath = currentDir;
					}
					else if ( args[i].startsWith("-")) {
						m_TarPath = currentDir;
						i--;	
					}
					else {
						m_TarPath = args[i];
						// Only a bare "." becomes the current directory. Other relative targets
						// are kept as typed.
						if(m_TarPath.compareToIgnoreCase(".") == 0) {
							m_TarPath = currentDir;
						}
					}	
				}
				else if(args[i].equalsIgnoreCase("-src")) {
					//Check out the type of Source path provided
					
					if (m_quickInstall == true) {
						showMessageDialog(null, "-src and -quicksource options cannot be used at the same time.", "Improper usage", JOptionPane.ERROR_MESSAGE);
						System.exit(-1);	
					}
					
					// The same optional-value rule as -tgt applies. The source is then validated
					// at once, and a failure exits with -1.
					i++;
					
					if (i >= args.length) {
						m_SrcPath = currentDir;
					}
					else if ( args[i].startsWith("-")) {
						m_SrcPath = currentDir;
						i--;	
					}
					else {
						m_SrcPath = args[i];
						if(m_SrcPath.compareToIgnoreCase(".") == 0) {
							m_SrcPath = currentDir;
						}
							
					}
					
					if (isValidSrc(m_SrcPath, false) == false) {
						System.exit(-1);	
					}
					
				}
				else if(args[i].equalsIgnoreCase("-quickSource")) {
					//Set "Quick Install" Flag
					m_quickInstall = true;
					
					// Quick source conflicts with a source or batch mode set earlier. The reverse
					// order is caught in the -src and -batch branches.
					if (m_SrcPath != null) {
						showMessageDialog(null, "-src and -quicksource options cannot be used at the same time.", "Improper usage", JOptionPane.ERROR_MESSAGE);
						System.exit(-1);	
					}
					
					if (m_batchMode == true) {
						showMessageDialog(null, "-batch and -quicksource options cannot be used at the same time.", "Improper usage", JOptionPane.ERROR_MESSAGE);
						System.exit(-1);	
					}
					i++;
					
					if (i >= args.length) {
						m_SrcPath = currentDir;
					}
					else if ( args[i].startsWith("-")) {
						m_SrcPath = currentDir;
						i--;	
					}
					else {
						m_SrcPath = args[i];
						if(m_SrcPath.compareToIgnoreCase(".") == 0) {
							m_SrcPath = currentDir;
						}
					}
					
					// Validated with isQuickSource true, so a directory must contain "_msidata" or
					// a .MIS file.
					if (isValidSrc(m_SrcPath, true) == false) {
						System.exit(-1);	
					}
					
				}
				else if (args[i].equalsIgnoreCase("-noheadless")) {
					// HEADLESS_OFF stops the java.awt.headless property from being set below.
					m_headless = HEADLESS_OFF;
				} else if(args[i].equalsIgnoreCase("-help") || args[i].equalsIgnoreCase("-h")) {
					showMessageDialog(null, usageInfo(), "Usage Information", JOptionPane.INFORMATION_MESSAGE);
					System.exit(-1);
					return;
				}
				else {
					showMessageDialog(null, "Unknown argument:     " + args[i] + usageInfo(), 
					                                "Unknown Argument", JOptionPane.ERROR_MESSAGE);
					System.exit(-1);
					return;	
				}
			}//end for loop going through the arguments
		}//end if command line arguments
		
		// The property is set before startInstall builds any Swing window, since AWT reads it when
		// the toolkit first starts.
		if (HEADLESS_ON == m_headless) {
		    System.setProperty("java.awt.headless", "true");
		}
		
		// File chooser key bindings
		UIManager.getDefaults().put("FileChooser.ancestorInputMap",
					new UIDefaults.LazyInputMap(
					new Object[]{
					"ESCAPE", "cancelSelection",
					"BACK_SPACE", "Go Up",
					"released ENTER", "approveSelection"}));
		
		// The catch blocks below cover the font setup and the whole startInstall run.
		try {
			// Prefer Arial Unicode MS when it is available
			Font font = new Font("Arial Unicode MS", Font.BOLD, 12);
			// The Font constructor falls back to a default family when the named one is not
			// installed, so comparing the family tells whether the preferred font exists.
			if (null != font && font.getFamily().equals("Arial Unicode MS")) {
				currentFont = "Arial Unicode MS";
			}
			// Every listed Swing component type gets the same bold 12-point font, whichever family
			// was chosen.
			UIManager.put("CheckBox.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("Tree.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("TextArea.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("TableHeader.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("Menu.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("MenuItem.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("TextField.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("Label.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("EditorPane.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("List.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("ToolTip.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("ComboBox.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("PopupMenu.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("RadioButton.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("ProgressBar.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("TextPane.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("Table.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("Viewport.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("RadioButtonMenuItem.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("FormattedTextField.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("ToolBar.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("ColorChooser.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("ToggleButton.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("Spinner.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("OptionPane.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("MenuBar.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("Button.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("PasswordField.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("ScrollPane.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("DesktopIcon.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("TabbedPane.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("CheckBoxMenuItem.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("TitledBorder.font", new java.awt.Font(currentFont, Font.BOLD, 12));
			UIManager.put("Panel.font", new java.awt.Font(currentFont, Font.BOLD, 12));

			// -iae needs both a target and -quicksource: "-iae -quicksource s" without -tgt exits
			// with -1.
			if (m_noGUI && (null == getTargetPath() || !m_quickInstall)) {
	                    showMessageDialog( null, "Installation cannot be run in this mode.", "Improper Usage", JOptionPane.ERROR_MESSAGE );
	                    System.exit(-1);
			}

		    // The no-arg constructor sets the version and architecture before startInstall runs on
		    // the same object.
		    new Install().startInstall();
		}
		catch (InternalError e) {
		    // An InternalError from the windowing system prints the display warning and exits with
		    // -1.
		    printX11DisplayError(e.getMessage());
		}
		catch (NoClassDefFoundError e) {
			// A NoClassDefFoundError is rethrown only when the splash was enabled. With -nosplash
			// it is dropped and main simply returns.
			if (false != m_showSplash) {
				/* if we're trying to show the Splash Screen, throw this error once more
				 * so that it can be appropriately handled.
				 */
				throw e;
			}
		}
	}//END MAIN()

	/**
	 * Writes the display warning to stdout and always ends the JVM with -1, so callers never
	 * continue after it.
	 */
	private static void printX11DisplayError(String msg) {
	    System.out.println("");
	    System.out.println("  WARNING: " + (msg != null ? msg : ""));
	    System.out.println("  (Failed to show a dialog that requires the DISPLAY to be set.)");
	    System.out.println("  ");
	    System.out.println("  Be sure an X11 Server is running and the DISPLAY environment variable must be set.");
	    System.out.println("  For example: export DISPLAY=somehost:0.0");
	    System.out.println("  Where: 'somehost' is the IP address or hostname where the X11 Server is running.");
	    System.out.println("");
	    System.out.flush();
		System.exit(-1);
	}

	public static File getVerifyDir() {
		return(m_verifyDir);
	}//end getVerifyDir()

	public static File getRemovePath() {
		return(m_RemovePath);
	}//end getRemovePath()

	/**
	 * Three-state setting: unknown until an option decides, and only HEADLESS_ON sets the
	 * java.awt.headless property.
	 */
	private static final int HEADLESS_UNKNOWN = -1;
	private static final int HEADLESS_OFF = 0;
	private static final int HEADLESS_ON = 1;
	/**
	 * -batch, -batchverify, -batchremove and -iae set this only while it is still unknown.
	 * -noheadless sets it to off whatever it was.
	 */
	private static int m_headless = HEADLESS_UNKNOWN;

	// Has the Installer been invoked with the -batch flag?
	private static boolean m_batchMode = false;

	/**
	 * -batchremove sets this together with m_batchMode, and startInstall tests it before the plain
	 * batch install.
	 */
	private static boolean m_batchRemove = false;

	/**
	 * -batchverify sets this together with m_batchMode, so startInstall runs verify rather than an
	 * install.
	 */
	private static boolean m_batchVerify = false;

	/**
	 * The verify target checked by getFileFromArgs. It is exposed through getVerifyDir.
	 */
	private static File m_verifyDir = null;

	// This is file passed in the command line with the "-i" flag
	private static File m_inputFile = null;

	// The input file name as given on the command line
	private static String m_origInputFile = null;

	// Has the Installer been invoked with the -i flag?
	private static boolean m_inputFileMode = false;

	// If Installer is invoked with -batch flag, this is the
	// filename given by the flag.
	static private File m_batchFile = null;

	// Has the Installer been invoked with the -silent flag?
	private static boolean m_silentMode = false;

	/**
	 * readLA prints every line without pausing in this mode. Answering "q" at a page prompt
	 * switches to it.
	 */
	private static final int DUMP = 1;

	/**
	 * readLA pauses after each 16 lines in this mode.
	 */
	private static final int PAGE = 2;

	/**
	 * Set by -qatest and read only through isQATestMode.
	 */
	private static boolean m_qaTestMode = false;

	/**
	 * Set by -remove. startInstall then starts product removal before choosing the workflow.
	 */
	private static boolean m_deinstallMode = false;

	/**
	 * The pre-reboot and post-reboot flags suppress the splash, select the reboot workflow and
	 * give the non-interactive GUI.
	 */
	private static boolean m_preRebootMode  = false;

	private static boolean m_postRebootMode = false;

	// This handle to the main GUI is used by everybody in the system.
	private static InstallGUI m_gui = null;

	// Flag that determines whether splash screen should be shown or not.
	private static boolean m_showSplash = true;

}//end class Install
