package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ISMRebootPCMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadBatchFileMsg;
import com.raltetor.install.controlpanel.xml.CPXMLwriter;
import com.raltetor.install.toolkit.MSITK_installSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JTextArea;

/** The session and batch manager class.
 *  This is a singleton where part of its responsibility is to manage installation sessions and is aware of a lot 
 *  of GUI related items as a consequence. 
 *  The manager includes methods to write each selection to the session or batch file and subsequently 
 *  read the session or batch file if the -batch or -quick flag is used.
 */
public class InstallationSessionMgr implements ISMRebootPCMsg.Listener
{

	/** Whether the execution is batch mode. */
	private static boolean m_batchMode = false;

	/** Whether the execution is pre reboot mode. */
	private static boolean m_preRebootMode = false;

	/** Whether the execution is post reboot mode. */
	private static boolean m_postRebootMode = false;
	
	/** Whether the execution is quickInstall mode. */
	private static boolean m_quickInstallMode = false;
	
	/**Whether GUI is disabled */
	private static boolean m_noGUImode = false;
	
	/**  A flag use to determine if the batch file  will be used for install only */
	private static boolean m_InstallOnlyMode = false;
	
	private static boolean m_verifyRemove = true;
	
	private static boolean m_batchTool = false;

	/** The location of the session file. */
	private static String SESSION_FILE = null;

	/** The selected source. */
	private static String m_selectedSource = null;

	/** The selected target. */
	private static String m_selectedTarget = null;
	
	 /** The selected documentation target. */
	private static String m_selectedDocTarget = null;

	/** Used to check if selected target already exist */
	private static boolean m_tarFolderExists = false;

	/** whether we are ADL enabled. */
	private static boolean m_ADLEnabled = false;

	/** Whether to show the ADL screen to the user. */
	private static boolean m_ShowADLScreen = false;

	/** The selected platform. */
	private static String m_selectedPlatform = null;

	/** The list of selected releases. */
	private static ArrayList m_selectedReleases = null;

	/** The pointer to the session file object. */
	private static File m_sessionFile = null;

	/** The selected install type. */
	private static String m_installType = "all";
	
	/** The indicator to identify if target has just been created by Install */
	private static boolean m_newlyCreatedTarget = false;
	
	/** The indicator to identify if document target has just been created by Install */
	private static boolean m_newlyCreatedDocTarget = false;
	
	/** The SOIL indicator */
	private static boolean m_soil = false;
	
	/** The MIS files */
	private static String[] m_misFiles = null;
	
	/**
	 *  The session file identifiers.
	 */
	private static final String SOURCETAG			= "[SOURCE]";
	private static final String TARGETTAG			= "[TARGET]";
	private static final String DOCTARGETTAG		= "[DOCUMENT TARGET]";
	private static final String PLATFORMTAG			= "[PLATFORM]";
	private static final String RELEASETAG			= "[RELEASE]";
	private static final String PRODUCTSTAG			= "[PRODUCTS]";
	
	/**
	 *  The file formats
	 */
	private static final int BATCHFORMAT			= 0;
	private static final int XMLFORMAT				= 1;	
	private static final int UNKNOWNFORMAT			= -1;
	
	/** The indicator to identify if install set contains releases/products */
	private static boolean m_setContainsRelease = false;
	private static boolean m_setContainsProduct = false;
	
	/** The list of install set releases */
	private static ArrayList m_installSetReleases = null;
	
	/** The indicator identifying if the SBLF setting has been reverted. */
	private static boolean m_revertSBLF = false;


	/**
	 * This class represents a Release selected by a user. It records the
	 * products that in the release that were also selected.
	 */
	public class SelectedRelease
	{
		/** Name of the Release. */
		public String relName = null;

		/** Name of the products that are part of the release, also selected */
		public ArrayList prodList = null;

		/**
		 * This constructor stores the releases that the user selected.
		 * 
		 * @param relName
		 *            name of the release selected by the user.
		 */
		public SelectedRelease(String relName)
		{
			this.relName = relName;
		}

		/**
		 * This method stores the products that the user selected.
		 * 
		 * @param name
		 *            product name.
		 * @param version
		 *            product version.
		 * @param platform
		 *            products platform.
		 */
		public void addProduct(String name, String version, String platform)
		{
			if (this.prodList == null)
				this.prodList = new ArrayList();

			Product.ProductTraits product = new Product.ProductTraits(name, version, platform);

			// Duplicates are skipped using ProductTraits equality, so each product appears once
			// per release in insertion order.
			if (!this.prodList.contains(product))
				this.prodList.add(product);
		}

		/**
		 * This method compares itself with the provided object and checks if
		 * they are the same.
		 * 
		 * @param obj
		 *            object to compare with the SelectedRelease object.
		 */
		public boolean equals(Object obj)
		{
			if (obj == this)
				return true;
			if (obj instanceof InstallationSessionMgr.SelectedRelease)
			{
				InstallationSessionMgr.SelectedRelease releaseObj = (InstallationSessionMgr.SelectedRelease) obj;
				// Equality is by release name alone; a release whose name was cleared by
				// initReleaseAndProducts throws here and in hashCode.
				return (this.relName.equals(releaseObj.relName));
			}
			return false;
		}

		/**
		 * This method overrides the Object hashCode to provide a corresponding
		 * hashCode based on the SelectedRelease properties.
		 */
		public int hashCode()
		{
			return this.relName.hashCode();
		}

		/**
		 *  Get the Name of the selected Release
		 */
		public String getName()
		{
			return this.relName;
		}
		
		/**
		 *  Get the Array of ProductTraits which is part of the selected Release
		 */
		public ArrayList getProducts()
		{
			return this.prodList;
		}
	}


	// return single instance of object
	private static final InstallationSessionMgr INSTANCE = new InstallationSessionMgr();

	/**
	 * Private constructor to prevent instantiation.
	 */
	private InstallationSessionMgr()
	{
		setSessionFileLocation();
		// The singleton registers itself at class load, so reboot requests are handled as soon as
		// getInstance is first touched; removeMsgListeners undoes this.
		CPMessageBroker.addMsgListener(ISMRebootPCMsg.getInstance(),this);

	}
	
	/**
	 * Sets the session file location
	 */
	private void setSessionFileLocation()
	{
		// After a reboot the old pid is used so the session file written before the reboot is
		// found again under tmp/<pid>/.msi_session.
		if(Install.getOldPid() != null)
			SESSION_FILE = "tmp" + File.separator + Install.getOldPid()+ File.separator + ".msi_session";
	    else
	    	SESSION_FILE = "tmp" + File.separator + Install.getPid()+ File.separator + ".msi_session";
		
	}

	/**
	 * gets the single instance of this object.
	 */
	public static synchronized InstallationSessionMgr getInstance()
	{
		return INSTANCE;
	}

	/**
	 * This method initializes the session data structures.
	 */
	public void initSessionMgr()
	{
		m_selectedSource = null;
		m_selectedTarget = null;
		m_selectedPlatform = null;
		m_ADLEnabled = false;
		m_selectedDocTarget = null;
		m_ShowADLScreen = false;
		m_misFiles = null;
		m_batchTool = false;
		m_installType = "all";
		// The mode flags, the SOIL and SBLF flags, the install set data and the session File are
		// not reset here; only selections are cleared.
		initReleaseAndProducts();
	}
	
	/**
	 * This method clears  the selected Releases and Products.
	 */
	public void initReleaseAndProducts()
	{
		if(m_selectedReleases != null)
		{
			
			// Each release is emptied before the list is cleared, so any caller still holding a
			// SelectedRelease sees a null name and product list.
			for (int index = m_selectedReleases.size()-1; index >=0; index--)
			{
				SelectedRelease currentRelease = (SelectedRelease) m_selectedReleases.get(index);
				
				if (null != currentRelease)
				{
					if (null != currentRelease.prodList)
						currentRelease.prodList.clear();
					currentRelease.prodList = null;
					currentRelease.relName = null;
				}
			}
			
			m_selectedReleases.clear();
			m_selectedReleases = null;
		}
	}
	
	
	public void setMISFiles(String[] misFiles)
	{
		m_misFiles = misFiles;
	}
	
	public String[] getMISFiles()
	{
		return m_misFiles;
	}

	/**
	 * This method sets whether the session runs in batch mode.
	 * 
	 * @param mode mode to execute.
	 */
	public void setBatchMode(boolean mode)
	{
		m_batchMode = mode;		
	}
	
	/**
	 * This method sets the session mode to no GUI.
	 * 
	 * @param mode mode to execute.
	 */
	public void setNoGUIMode(boolean mode)
	{
		m_noGUImode = mode;		
	}

	/**
	 * This method will return if the current session runs without a GUI
	 *
	 */
	public boolean noGUI()
	{
		return m_noGUImode;
	}
	
	/**
	 * This method will return true if in batch mode.
	 *
	 */
	public boolean isBatchMode()
	{
		return m_batchMode;
	}

	/**
	 * This method sets a Session File object.
	 * @param SF Sessionfile object
	 */
	public void setSessionFile(File SF)
	{
		m_sessionFile = SF;
	}
	
	/**
	 * This method returns the sessionFile
	 */
	public File getSessionFile()
	{
		return m_sessionFile; 
	}

	/**
	 * This method sets the session mode to a pre reboot session.
	 * 
	 * @param mode mode to execute.
	 */
	public void setPreRebootMode(boolean mode)
	{
		m_preRebootMode = mode;		
	}

	/**
	 * This method returns whether install is running with -prereboot.
	 *   
	 * @return true if running in pre-reboot mode, false otherwise.
	 */
	public boolean isPreRebootMode()
	{
		return m_preRebootMode;	
	}

	/**
	 * This method sets the session mode to a post reboot session.
	 * 
	 * @param mode mode to execute.
	 */
	public void setPostRebootMode(boolean mode)
	{
		m_postRebootMode = mode;		
	}

	/**
	 * This method returns whether install is running with -postreboot.
	 *   
	 * @return true if running in post-reboot mode, false otherwise.
	 */
	public boolean isPostRebootMode()
	{
		return m_postRebootMode;	
	}

	/**
	 * This method will return true if mode is pre or post reboot.
	 *
	 */
	public boolean isRebootMode()
	{
		return (m_preRebootMode || m_postRebootMode);
	}

	/**
	 * This method determines if we are in normal mode where a user interface drives the process.
	 *
	 */
	public boolean isNormalMode()
	{
		// Normal mode requires every non-interactive flag to be off; quick install and
		// install-only do not affect it.
		return ((m_batchMode == false) && (m_preRebootMode == false) && (m_postRebootMode == false) && (m_noGUImode == false));
	}
	
	/**
	 * This method sets the session mode to quickInstall mode.
	 * 
	 * @param mode mode to execute.
	 */
	public void setQuickInstallMode(boolean mode)
	{
		m_quickInstallMode = mode;		
	}
	
	/**
	 * This method will return true if mode is quickInstall.
	 * 
	 *
	 */
	public boolean isQuickInstallMode()
	{
		return m_quickInstallMode;
	}

	/**
	 * This method sets the session mode to installOnly mode.
	 * 
	 * @param mode mode to execute.
	 */
	public void setInstallOnlyMode(boolean mode)
	{
		m_InstallOnlyMode = mode;		
	}
	
	/**
	 * This method will return true if mode is installOnly.
	 *
	 */
	public boolean isInstallOnlyMode()
	{
		return m_InstallOnlyMode;
	}
	
	/**
	 *  This method sets the SOIL indicator 
	 */
	public void setSOIL(boolean isSOIL) { m_soil = isSOIL; }
	
	/**
	 *  This method will return true if SOIL currently in play 
	 */
	public boolean getSOIL() { return m_soil; }

	/**
	 * Sets the flag identifying that the original SBLF setting has been restored.
	 */
	public void setRevertSBLFsetting()
	{
		m_revertSBLF = true;
	}
	
	/**
	 * Method to check whether the original SBLF setting has been restored.
	 */
	public boolean revertSBLFSetting()
	{
		return m_revertSBLF;
	}
	
	
	/** Variable identifying the current active Install set */
	private static MSITK_installSet m_is = null;
	
	/**
	 * Set the install set object
	 */
	public void setInstallSet(MSITK_installSet is)
	{
		m_is = is;
	}
	
	/**
	 * get the install set object
	 */
	public MSITK_installSet getInstallSet()
	{
		return m_is;
	}
	
	/**
	 * Returns whether the install set contains products.
	 */
	public boolean installsetContainsProduct() 
	{ 
		return m_setContainsProduct; 
	}
	
	/**
	 * Sets whether the install set contains products.
	 */
	public void setInstallsetContainsProduct(boolean containsProduct) 
	{ 
		m_setContainsProduct = containsProduct; 
	}
	
	/**
	 * Returns whether the install set contains releases.
	 */
	public boolean installsetContainsRelease() 
	{ 
		return m_setContainsRelease; 
	}
	
	/**
	 * Sets whether the install set contains releases.
	 */
	public void setInstallsetContainsRelease(boolean containsRelease) 
	{ 
		m_setContainsRelease = containsRelease; 
	}
	
	/**
	 * Sets the list of install set releases.
	 */
	public void setInstallSetReleases(ArrayList installSetReleases) 
	{ 
		m_installSetReleases = installSetReleases; 
	}
	
	/**
	 * Returns the list of install set releases.
	 */
	public ArrayList getInstallSetReleases() 
	{ 
		return m_installSetReleases; 
	}
	
	
	/**
	 * This method sets the source and target.
	 * 
	 * @param newSource new source.
	 * @param newTarget new target.	 
	 */
	public void setSrcTar(String newSource, String newTarget)
	{
		setSource(newSource);
		setTarget(newTarget);
	}
	
	/**
	 * This method sets the source.
	 * 
	 * @param newSource new source.
	 */
	public void setSource(String newSource)
	{
		// Paths are converted to native form on entry, so every getter returns the converted
		// value.
		m_selectedSource = Install.nativePath(newSource);	
	}

	/**
	 * This method sets the target.
	 * 
	 * @param newTarget new target.
	 */
	public void setTarget(String newTarget)
	{
		m_selectedTarget = Install.nativePath(newTarget);	
	}
	
	/**
	 * This method sets the documentation target.
	 * 
	 * @param newTarget new target.
	 */
	public void setDocTarget(String newTarget)
	{
		m_selectedDocTarget = Install.nativePath(newTarget);	
	}
	
	
	public void setNewlyCreatedTarget(boolean created) 
	{ 
		m_newlyCreatedTarget = created; 
	}
	
	public boolean isNewlyCreatedTarget()
	{
		return m_newlyCreatedTarget;
	}
	
	public void setNewlyCreatedDocTarget(boolean created) 
	{ 
		m_newlyCreatedDocTarget = created; 
	}
	
	
	public boolean isNewlyCreatedDocTarget()
	{
		return m_newlyCreatedDocTarget;		
	}
	
	/**
	 * This method sets the platform.
	 * 
	 * @param selectedPlatform new platform.
	 */
	public void setPlatform(String selectedPlatform)
	{
		m_selectedPlatform = selectedPlatform;	
	}

	/**
	 * This method returns the source.
	 * 
	 * @return source.
	 */
	public String getSessionSource()
	{
		return m_selectedSource;	
	}

	
	/**
	 * This method sets the target existence
	 *  
	 */
	public void setSessionTargetExistence(boolean targetfolderexists)
	{
		m_tarFolderExists = targetfolderexists;
	}
	
	public boolean isSessionTargetPreexist()
	{
		return m_tarFolderExists;	
	}
	
	/**
	 * This method returns the target.
	 * 
	 * @return target.
	 */
	public String getSessionTarget()
	{
		return m_selectedTarget;	
	}
	
	/**
	 * This method returns the documentation target.
	 * 
	 * @return target.
	 */
	public String getSessionDocTarget()
	{
		return m_selectedDocTarget;
	}

	// ====================================================================
	//  ADL LOGIC
	// ====================================================================

	/**
	 * set Attribute whether install set needs an ADL screen
	 *
	 * @param bIsEnabled - true will "turn it on"
	 */
	public void setADLEnabled(boolean bIsEnabled)
	{
		// Enabling ADL also shows its screen; setShowADLScreen can hide the screen later without
		// turning ADL off.
		m_ADLEnabled = bIsEnabled;
		m_ShowADLScreen = bIsEnabled;
	}


	/**
	 * get Attribute whether the gui thinks we need an ADL screen
	 */
	public boolean showADLScreen()
	{
		return m_ShowADLScreen;
	}

	public void setShowADLScreen(boolean bAdlScreen)
	{
		m_ShowADLScreen = bAdlScreen;
	}



	/**
	 * returns whether the install set is ADL enabled
	 */
	public boolean srcADLEnabled()
	{
		return m_ADLEnabled;
	}

	public boolean getADLEnabled( )
	{

		// ADL is in effect only when enabled and a non-empty docs-target has been captured

		return (  (m_ADLEnabled ) &&
				 (( null != m_selectedDocTarget ) &&
                  (0 < m_selectedDocTarget.length() )) );
	}

	/**
	 * This method returns the selected platform.
	 */
	public String getSessionPlatform()
	{
		return m_selectedPlatform;
	}

	/**
	 * This method returns a list of the Releases and their products.
	 * 
	 * @return ArrayList a list of the selected releases and products
	 */
	public ArrayList getSessionReleases()
	{
		return m_selectedReleases;
	}


	/**
	 * This method stores the releases that the user selected.
	 * 
	 * @param release release name.
	 * 
	 */
	public void setRelease(String release)
	{
		if (m_selectedReleases == null)
			m_selectedReleases = new ArrayList();
		// Duplicate names are ignored, so the first SelectedRelease with a given name keeps its
		// position and products.
		SelectedRelease relObj = new SelectedRelease(release);
		if (!m_selectedReleases.contains(relObj))
			m_selectedReleases.add(relObj);
	}
	
	
	/**
	 * This method check if a release is in the list of selected.
	 * 
	 * 
	 */
	public boolean containsRelease(String rel) 
	{
		SelectedRelease relObj = new SelectedRelease(rel);
		// The release list must have been created by setRelease first; after
		// initReleaseAndProducts it is null.
		return m_selectedReleases.contains(relObj);
	}

	/**
	 * This method stores the product that the user selected.
	 * 
	 * @param name name of the product.
	 * @param version version of the product.
	 * @param platform platform of the product.
	 */
	public void setProduct(String name, String version, String platform)
	{
		// Products always attach to the most recently added release; if no release was added yet
		// they are dropped, and a null release list throws here.
		int indx = m_selectedReleases.size();
		if (indx > 0)
		{
			SelectedRelease relObj = (SelectedRelease) m_selectedReleases.get(indx - 1);
			relObj.addProduct(name, version, platform);
		}
	}
	
	
	/**
	 * This method checks if a product is part of the selected produt list.
	 * 
	 * @param relName name of the release.
	 * @param name name of the product.
	 * @param version version of the product.
	 * @param platform platform of the product.
	 */
	public boolean isProductSelected(String relName, String name, String version, String platform) 
	{	
		boolean found =  false;
		SelectedRelease rel = new SelectedRelease(relName);
		// Lookup is by release name only, because SelectedRelease equality and hash use relName
		// alone.
		int indx = m_selectedReleases.indexOf(rel);
		if (indx < 0)
			return found;
		else
		{
			Product.ProductTraits prod = new Product.ProductTraits(name, version, platform);
			// A release found but with no products has a null prodList, so this call needs at
			// least one product added to that release first.
			return ((SelectedRelease)m_selectedReleases.get(indx)).prodList.contains(prod);			 
		}		
	}
		
	/**
	 * This method returns the session info as text.
	 * 
	 * @return StringBuffer containing the session data. 
	 */
	public StringBuffer getSessionText()
	{
		StringBuffer buffer = new StringBuffer();

		if (m_selectedSource != null)
		{
			buffer.append(SOURCETAG);
			buffer.append("\n");
			buffer.append(m_selectedSource);
			buffer.append("\n");
		}

		if (m_selectedTarget != null)
		{
			buffer.append(TARGETTAG);
			buffer.append("\n");
			buffer.append(m_selectedTarget);
			buffer.append("\n");
		}

		if (m_selectedDocTarget != null)
		{
			buffer.append(DOCTARGETTAG);
			buffer.append("\n");
			buffer.append(m_selectedDocTarget);
			buffer.append("\n");
		}
		
		if (m_selectedPlatform != null)
		{
			buffer.append(PLATFORMTAG);
			buffer.append("\n");
			buffer.append(m_selectedPlatform);
			buffer.append("\n");
		}

		if (m_selectedReleases != null)
		{
			// Releases and their products are emitted in reverse of insertion order; a release
			// line is written even when it has no products.
			for (int index = m_selectedReleases.size()-1; index >=0 ; index--)
			{
				SelectedRelease currentRelease = (SelectedRelease) m_selectedReleases.get(index);
				buffer.append(RELEASETAG);
				buffer.append("\n");
				buffer.append(currentRelease.relName);
				buffer.append("\n");

				if (currentRelease.prodList != null)
				{
					int prodSize = currentRelease.prodList.size();

					// The products tag is written only when at least one product follows it, so a
					// release with an empty list has no products section.
					if (prodSize > 0)
					{
						buffer.append(PRODUCTSTAG);
						buffer.append("\n");
					}

					for (int i = prodSize-1; i>=0 ; i--)
					{
						// Entries in prodList are added by addProduct as Product.ProductTraits; the
						// product name is written, as the batch reader reads it back.
						buffer.append(((Product.ProductTraits) currentRelease.prodList.get(i)).getName());
						buffer.append("\n");
					}
				}

			}
		}
		return buffer;
	}

	/**
	 * This method writes the data to the session.
	 * @return boolean indicating success of operation
	 */
	public boolean writeSessionFile()
	{
		return writeSessionFile(new File(SESSION_FILE));
	}

	/**
	 * This method writes the data to the session file.
	 * 
	 * @param sessionFile name of the session file.
	 * @return boolean indicating success of operation	
	 */
	public boolean writeSessionFile(File sessionFile)
	{
		// Create the session file before writing to it.
		if (sessionFile.exists())
		{
			if (!sessionFile.delete())
			{
				// Something went wrong replacing the old session file.
				Install.msgout(
						6, 
						"IPW144", 
						new StringBuffer("Session File Initialization Error"), 
						new StringBuffer("Error initializing the session file."),
						new JTextArea("During installation the Acme Install program could not initialize the " + sessionFile.getPath()
								+ " session file.  " + "The session file may be set with Read Only permissions or may be in use by another program."));
				return false;
			}
		}

		try
		{
			// Parent directories are created because the default location sits in a per-pid tmp
			// directory that may not exist yet.
			sessionFile.getParentFile().mkdirs();
			sessionFile.createNewFile();
		}
		catch (IOException e)
		{
			// Something happened when attempting to create the session file.
			Install.msgout(
					6, 
					"IPW145", 
					new StringBuffer("Session File Initialization Error"), 
					new StringBuffer("Error creating the session file."),
					new JTextArea("During installation the Acme Install program could not create the " + sessionFile.getPath()
							+ " session file.  Check the details below.\n\nDetails: " + e.getMessage()));
			return false;
		}

		if (!sessionFile.canWrite())
		{
			// The session file cannot be written to.
			Install.msgout(
					6, 
					"IPW146", 
					new StringBuffer("Session File Write Error"), 
					new StringBuffer("Error writing to session file."),
					new JTextArea("During installation the Acme Install program could not write the " + sessionFile.getPath()
							+ " session file.  " + "The session file may be set with Read Only permissions or may be in use by another program."));
			return false;
		}

 		CPXMLwriter sessionWriter = new CPXMLwriter();
 		// The writer gathers its content itself; this method only prepares the file and reports
 		// success once the write call returns.
 		sessionWriter.writeSessionFile(sessionFile);

		return true;
	}
	
	/**
	 * This method writes the data to the batch file.
	 * 
	 * @param sessionFile			name of the batch file.
	 * @param srcLoc				install set location
	 * @param tarLoc				install set installation location
	 * @param docTarget				install set user doc location
	 * @param preserveSource 		Preserve source media
	 * @param silentInstall			silent installation
	 * @param verifyWrite			verifyWrite should run 
	 * @param verifyInstall			verifyInstall should run
	 * @param verifyRemove			verifyRemove should run
	 * @param scriptMode			installation mode that outputs preboot or postboot installit objects
	 * @return				 		True if batchfile was successfully written
	 */
	public boolean writeBatchFile(File sessionFile, String srcLoc, String tarLoc, String docTarget, boolean preserveSource,boolean silentInstall, 
										boolean verifyWrite, boolean verifyInstall, boolean verifyRemove, int scriptMode)
	{
		// Create the batch file before writing to it.
		if (sessionFile.exists())
		{
			if (!sessionFile.delete())
			{
				// Something went wrong replacing the old batch file.
				Install.msgout(
						6, 
						"IPW144", 
						new StringBuffer("Batch File Initialization Error"), 
						new StringBuffer("Error initializing the batch file."),
						new JTextArea("The Acme Install program could not initialize the " + sessionFile.getPath()
								+ " batch file.  " + "The batch file may be set with Read Only permissions or may be in use by another program."));
				return false;
			}
		}

		try
		{
			sessionFile.getParentFile().mkdirs();
			sessionFile.createNewFile();
		}
		catch (IOException e)
		{
			// Something happened when attempting to create the batch file.
			Install.msgout(
					6, 
					"IPW145", 
					new StringBuffer("Batch File Initialization Error"), 
					new StringBuffer("Error creating the batch file."),
					new JTextArea("The Acme Install program could not create the " + sessionFile.getPath()
							+ " batch file.  Check the details below.\n\nDetails: " + e.getMessage()));
			return false;
		}

		if (!sessionFile.canWrite())
		{
			// The batch file cannot be written to.
			Install.msgout(
					6, 
					"IPW146", 
					new StringBuffer("Batch File Write Error"), 
					new StringBuffer("Error writing to batch file."),
					new JTextArea("The Acme Install program could not write the " + sessionFile.getPath()
							+ " batch file.  " + "The batch file may be set with Read Only permissions " +
							"or may be in use by another program."));
			return false;
		}

		CPXMLwriter sessionWriter = new CPXMLwriter();
		sessionWriter.writeBatchFile(sessionFile, srcLoc, tarLoc, docTarget, preserveSource,silentInstall, verifyWrite, verifyInstall, verifyRemove, scriptMode);

		// On non-Windows systems the batch file is made readable and executable by everyone, but
		// writable only by its owner.
		if (!Install.isWindowsOS())
		{
			// Make the file readable and executable by all users, writable by the owner
			sessionFile.setExecutable(true, false);
			sessionFile.setReadable(true, false);
			sessionFile.setWritable(true, true);
		}

		return true;
	}

	/**
	 * This method reads a session file, identifies the file format, and then
	 * delegates the parsing based on file format.
	 * 
	 * @return a boolean indicating successful reading of session file.
	 */
	public boolean readSessionFile()
	{
		
		int fileFormat = UNKNOWNFORMAT;
		boolean result = false;
		
		if (m_sessionFile == null)
			m_sessionFile = new File(SESSION_FILE);


		// A missing file returns false without a message, so a first run with no session file is
		// not reported as an error.
		if (!m_sessionFile.exists())
		{
			return false;
		}

		if (!m_sessionFile.canRead())
		{
			Install.msgout(
					6, 
					"IPW148", 
					new StringBuffer("Session/Batch File Read Error"), 
					new StringBuffer("Error reading the file."),
					new JTextArea("During installation the Acme Install program could not read the " + m_sessionFile.getPath() + " file.  "
							+ "The file may be in use by another program."));
			return false;
		}

		// Find out what type of File we're reading from
		fileFormat = getFileFormat();
		
		// Call the appropriate file reading method based on the fileformat
		if (fileFormat == XMLFORMAT)
		{
			result = readXMLFormat();
		}
		else 
		{
			Install.msgout(
					6, 
					"IPW224", 
					new StringBuffer("File Read Error"), 
					new StringBuffer("Unknown file format."),
					new JTextArea("The Acme Install program could not determine the " +
							"format of the [" + m_sessionFile.getPath() + "] file.  " +
							"The format of the file may be incorrect or no longer supported."));
			result = false;
			
		}
		
		return result;
	}
	
	
	/**
	 * This method reads a session file.
	 * 
	 * @return a boolean indicating successful reading of session file.
	 */
	private boolean readXMLFormat()
	{	
		// This method will parse the session/batch file and load the values needed into InstallationSessionMgr Singleton
		boolean bSuccessful = false;
		
		if (m_sessionFile != null)
		{
			

			SITELoadBatchFileMsg msg = new SITELoadBatchFileMsg(m_sessionFile.getAbsolutePath());
			
			// Send the SITELoadBatchFileMsg
			CPMessageBroker.sendMessage(msg);
			
			// A non-null source (when needed) and a non-null target are required to continue.
			if ((null == m_selectedSource && Install.isSourceNeeded()) 
					|| null == m_selectedTarget) 
			{
				Install.msgout(
						6,
						"IPW149",
						new StringBuffer("Session/Batch File Read Error"),
						new StringBuffer("Error reading the file."),
						new JTextArea("During installation the Acme Install program could not read the " +
								m_sessionFile.getPath() + " file.  The file may be corrupt."));
			}
			else
			{
				if(!msg.isSuccess())
				{
					// Found an error in the batch/session file parsing, report it to the user.
					Install.msgout(
							6,
							"IPW149",
							new StringBuffer("Session/Batch File Read Error"),
							new StringBuffer("Error reading the file."),
							new JTextArea(msg.getErrorMsg()));
					
				}
				// Success depends both on the required fields being set and on the parser
				// reporting no error.
				bSuccessful = msg.isSuccess();
			}
		}

		return (bSuccessful);
	}
	

	/**
	 * This method returns a boolean indicating whether the String is a blank value.  A blank value is either null,
	 * empty or whitespace.
	 * 
	 * @return boolean	true if the String is blank, else false. 
	 */
	private boolean isBlank(String statement)
	{
		if (statement == null)
		{
			return true;
		}
		
		int len = statement.length();		
	
		if (len == 0)
		{
			return true;
		}
		
		for (int i = 0; i < len; i++)
		{
			if (Character.isWhitespace(statement.charAt(i)) == false)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * This method removes the session file.
	 */
	public void removeSessionFile()
	{
		File sessionFile = new File(SESSION_FILE);

		if (sessionFile.exists())
		{
			if (!sessionFile.delete())
			{
			}

			//If the directory is empty, then we will delete the directory
			if (sessionFile.getParentFile().listFiles().length == 0)
			{
				sessionFile.getParentFile().delete();
			}
		}		
	}

	/**
	 * This method dumps the data to standard out for testing purposes.
	 */
	public void _dumpSessionFile()
	{
		File sessionFile = new File(SESSION_FILE);

		// Create the session file before writing to it.
		if (sessionFile.exists())
		{
			if (!sessionFile.delete())
			{
				// Something went wrong replacing the old session file.
				System.out.println("Error initializing the session file.");
				return;
			}
		}

		try
		{
			sessionFile.getParentFile().mkdirs();
			sessionFile.createNewFile();
		}
		catch (IOException e)
		{
			// Something happened when attempting to create the session file.
			System.out.println("Error creating the session file.");
			return;
		}

		if (!sessionFile.canWrite())
		{
			// The session file cannot be written to.
			System.out.println("Error writing to session file.");
			return;
		}

		// Unlike getSessionText, fields are printed even when null, appearing as the text null.
		System.out.print(SOURCETAG);
		System.out.print("\n");
		System.out.print(m_selectedSource);
		System.out.print("\n");
		System.out.print(TARGETTAG);
		System.out.print("\n");
		System.out.print(m_selectedTarget);
		System.out.print("\n");
		
		System.out.print(DOCTARGETTAG);
		System.out.print("\n");
		System.out.print(m_selectedDocTarget);
		System.out.print("\n");
			
		System.out.print(PLATFORMTAG);
		System.out.print("\n");
		System.out.print(m_selectedPlatform);
		System.out.print("\n");

		if (m_selectedReleases != null)
		{
			for (int index = m_selectedReleases.size()-1; index >=0; index--)
			{
				SelectedRelease currentRelease = (SelectedRelease) m_selectedReleases.get(index);
				System.out.print(RELEASETAG);
				System.out.print("\n");
				System.out.print(currentRelease.relName);
				System.out.print("\n");

				if (currentRelease.prodList != null)
				{
					int prodSize = currentRelease.prodList.size();

					if (prodSize > 0)
					{
						System.out.print(PRODUCTSTAG);
						System.out.print("\n");
					}

					for (int i = prodSize-1; i >=0; i--)
					{
						System.out.print(((Product.ProductTraits) currentRelease.prodList.get(i)).getName());
						System.out.print("\n");
					}
				}
			}
		}
	}

	/**
	 * This method enables restart for windows.
	 * @param silent 	true to register the restart command with its flags, false to run msi_rstrt.exe without arguments
	 * @param scriptMode	1 for pre-reboot, otherwise post-reboot
	 */
	public void setRestart(boolean silent, int scriptMode)  
	{
		Runtime rt = null;
		Process prc = null;
		StringBuffer details = null;
		File install = null;

		if (com.raltetor.install.controlpanel.Install.isWindowsOS())
		{
			rt = Runtime.getRuntime();
			details = new StringBuffer("Error attempting to set the machine for an automatic restart.  ");
			details.append("This setting is so the Acme Install program can restart automatically if a reboot occurs.  ");
			details.append("This will not affect your installation.  ");
			details.append("However, if a reboot does occur, then you will want to restart the Acme Install program manually with the ");
			details.append(scriptMode == 1 ? " -prereboot" : " -postreboot");
			details.append("  flag.   ");

			if (rt != null)
			{
				try
				{
					ArrayList flagBuff = new ArrayList();
					// The relative name resolves against the working directory, so the restart
					// helper must be launched from the install root.
					install = new File("install.exe");

					if (!install.exists())
					{
						//install.exe doesn't exist show error
						Install.msgout(
								6, 
								"IPW161", 
								new StringBuffer("File Not Found Error"), 
								new StringBuffer("Could not set machine for automatic restart."),
								new JTextArea(details.toString() + "\n\nDetails: The " + install.getPath() + " file could not be found."));
						return;
					}

					if (silent)
					{
						// Each flag and path is passed as a separate argument, so a path containing
						// spaces stays whole.
						flagBuff.add("bin\\msi_rstrt.exe");
						flagBuff.add(install.getAbsolutePath());
						flagBuff.add(scriptMode == 1 ? "-prereboot" : "-postreboot");

						if (com.raltetor.install.controlpanel.Install.isSilentMode())
						{
							flagBuff.add("-silent");
						}

						// Batch mode passes the session File's absolute path, so m_sessionFile
						// must be set before a silent restart in batch mode.
						if (isBatchMode())
						{
							flagBuff.add("-batch");
							flagBuff.add(m_sessionFile.getAbsolutePath());
						}
						
						if (isQuickInstallMode())
						{
							flagBuff.add("-quicksource");
							flagBuff.add("" + m_selectedSource);
						}
						
						if(isInstallOnlyMode())
						{
							flagBuff.add("-installOnly");
						}
													
						flagBuff.add("-pid");
						flagBuff.add("" + Install.getPid());
						prc = rt.exec((String[]) flagBuff.toArray(new String[0]));
					}
					else
					{
						// Without silent, the helper runs with no arguments, which the reboot path
						// uses after a failed reboot request.
						prc = rt.exec(new String[] { "bin\\msi_rstrt.exe" });
					}
				}
				catch (Exception e)
				{
					details.append("It is possible that the msi_rstrt.exe application is missing.  ");
					details.append("\n\nDetails: ");

					Install.msgout(
							6, 
							"IPW162", 
							new StringBuffer("Reboot Setup Error"), 
							new StringBuffer("Could not set machine for automatic restart."),
							new JTextArea(details.toString() + e.getMessage()));
				}

				if (prc != null)
				{
					try
					{
						// Waiting ensures the restart is registered before the caller continues to
						// the reboot itself.
						prc.waitFor();
					}
					catch (Exception e)
					{
						details.append("It is possible that the msi_rstrt.exe application is missing.  ");
						details.append("\n\nDetails: ");

						Install.msgout(
								6, 
								"IPW163", 
								new StringBuffer("Reboot Setup Error"), 
								new StringBuffer("Could not set machine for automatic restart."),
								new JTextArea(details.toString() + e.getMessage()));
					}
				}
			}
		}
	}

	/**
	 * This method reboots the machine if on Windows platform.
	 * @param rebootPCMsg 	the reboot request message
	 */
	public void rebootPCMsgSent(ISMRebootPCMsg rebootPCMsg){

		Runtime rt = null;
		Process prc = null;
		StringBuffer details = null;
		int retVal = -1;

		if (Install.isWindowsOS())
		{
			if (isBatchMode())
			{
				retVal = 13;
			}
			else
			{
				retVal = Install.msgout(
						3, 
						"IPW164", 
						new StringBuffer("Reboot Needed"), 
						new StringBuffer("The system needs to be rebooted."),
						new JTextArea("Select Yes if you want to reboot now or No if you want to manually reboot later."));
			}			
			
			// A return of 13 from msgout is taken as the Yes answer; batch mode forces 13 so the
			// reboot proceeds without prompting.
			if (retVal == 13 /* Yes, reboot machine. */)
			{
				rt = Runtime.getRuntime();

				if (rt != null)
				{
					try
					{
						// Action 2 skips registering an automatic restart, so after this reboot
						// the installer is not relaunched by msi_rstrt.exe.
						if(rebootPCMsg.getAction() != 2)
						{
							setRestart(true, rebootPCMsg.getScriptMode());
						}

						// The current pid is passed so the rebooted run can find this session's
						// tmp directory, which is keyed by pid.
						String flagBuff = "-pid " + Install.getPid();
						// A single space stands in for the silent flag when not silent, so the
						// argument array always holds three entries.
						prc = rt.exec(new String[] { "bin\\msi_rb32.exe", com.raltetor.install.controlpanel.Install.isSilentMode() ? "-silent" : " ", flagBuff });
					}
					catch (Exception e)
					{
						details = new StringBuffer();
						details.append("Error attempting to reboot the machine.  ");
						details.append("It is possible that the msi_rb32.exe application is missing.");
						details.append("\n\nDetails:");
						details.append(e.getMessage());

						Install.msgout(
								6, 
								"IPW165", 
								new StringBuffer("Reboot Error"), 
								new StringBuffer("Could not reboot machine."),
								new JTextArea(details.toString()));
					}

					if (prc != null)
					{
						try
						{
							prc.waitFor();

							// An exit value of 0x40010004 is also treated as a successful reboot request.
							if (prc.exitValue() == 0 || prc.exitValue() == 0x40010004)
							{
								CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
							}
							else
							{
								if(rebootPCMsg.getAction() != 2)
								{
									setRestart(false, rebootPCMsg.getScriptMode());
								}
							}
						}
						catch (Exception e)
						{
							details = new StringBuffer();
							details.append("Error attempting to reboot the machine.\n\nDetails: ");
							details.append(e.getMessage());

							Install.msgout(
									6, 
									"IPW166", 
									new StringBuffer("Reboot Error"), 
									new StringBuffer("Error rebooting machine."),
									new JTextArea(details.toString()));
						}
					}
				}
			}
		}
	}	
	
	/**
	 * This method reads a session file and returns the file format.
	 * 
	 * @return the file format, or UNKNOWNFORMAT if the file could not be read.
	 */
	private int getFileFormat()
	{		
		int fileFormat = UNKNOWNFORMAT;
		
		if (m_sessionFile == null)
			m_sessionFile = new File(SESSION_FILE);


		if (!m_sessionFile.exists())
		{
			return UNKNOWNFORMAT;
		}

		if (!m_sessionFile.canRead())
		{
			Install.msgout(
					6, 
					"IPW205", 
					new StringBuffer("Session/Batch File Read Error"), 
					new StringBuffer("Error reading the file."),
					new JTextArea("During installation the Acme Install program could not read the " + m_sessionFile.getPath() + " file.  "
							+ "The file may be in use by another program."));
			return UNKNOWNFORMAT;
		}

		BufferedReader buffReader = null;
		String currentLine = null;
				
		//  Create a new FileReader that will read from the session file
		try
		{
			buffReader = new BufferedReader(new FileReader(m_sessionFile));
			currentLine = buffReader.readLine();
			
			// Determine the Format of the file based on the first line.  If the first line is
			//	[SOURCE] tag, then the file must be the old batch file format, else it must be the new XML format.
			if (currentLine != null && !isBlank(currentLine) && currentLine.trim().compareTo(SOURCETAG) == 0)
				fileFormat = BATCHFORMAT;
			else 
				fileFormat = XMLFORMAT;
			
			buffReader.close();
		}
		catch (IOException e)
		{
			// Something happened when attempting to read the session file.
			Install.msgout(
					6, 
					"IPW206", 
					new StringBuffer("Session/Batch File Read Error"), 
					new StringBuffer("Error reading the file."),
					new JTextArea("During installation the Acme Install program could not read the " + m_sessionFile.getPath() + " file.  " + "The file may be" +
					" in use by another program or may be corrupt."));
			return UNKNOWNFORMAT;
		}
		
		return fileFormat;
	}
	
	
	/**
	 * Query if ismt is in BATCH/WTT mode
	 * 
	 * @return true if ismt is indeed in batch mode
	 */
	public boolean isBatchTool()
	{
		return m_batchTool;
	}
	
	/**
	 * Identify ismt is in BATCH/WTT mode
	 * 
	 * @param bisBatch  A boolean indicting if batch is being used
	 */
	public void setBatchTool(boolean bisBatch)
	{
		m_batchTool = bisBatch;
	}

	
	/**
	 * Check whether verification is requested before removal 
	 * 
	 * @return 	boolean		
	 */
	public boolean verifyRemove()
	{
		return m_verifyRemove;
	}

	/**
	 * Set whether verification is requested before removal 
	 * 
	 * @param 	bool		indication of whether verification is requested before removal 
	 */
	public void setVerifyRemove(boolean bool)
	{
		m_verifyRemove = bool;
	}
	
	public void removeMsgListeners()
	{
		CPMessageBroker.removeMsgListener(ISMRebootPCMsg.getInstance(),this);
	}

	/**
	 * This method sets the install type based on arg passed; a null arg is ignored.
	 * @param arg install type to execute.
	 */
	
	public void setInstallType(String arg) {
		// A null argument keeps the current type, which defaults to "all".
		if (arg != null)
			m_installType = arg;
	}
	
	/**
	 * Get the installtype
	 * @return String
	 */
	public String getInstallType() { return m_installType;	}

	
}
