/*
 * Holds one install session in static fields behind a single shared instance: source, target and
 * platform, the chosen releases with their products, run-mode flags and the install set. Session
 * and batch files are written by CPXMLwriter only after each target file has been deleted,
 * recreated and checked for write access, and writeBatchFile then makes the file executable.
 * readSessionFile checks the first line to choose a parser: a line-tagged text format is parsed
 * here, and any other content goes to a SITELoadBatchFileMsg sent through CPMessageBroker. The
 * instance also handles ISMRebootPCMsg and, on Windows, confirms the reboot, arranges an automatic
 * restart and runs the reboot helper.
 */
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

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Chmod;

/**
 * Registers itself for ISMRebootPCMsg in its private constructor, so rebootPCMsgSent runs for each
 * such message until removeMsgListeners is called. All session state is static, so every caller of
 * getInstance sees the same values.
 */
public class InstallationSessionMgr implements ISMRebootPCMsg.Listener {
	
	//  INITIALIZE static boolean variables to their default values
	private static boolean  m_batchMode = false;
	/**
	 * The pre- and post-reboot flags together make up isRebootMode, and either one makes
	 * isNormalMode false.
	 */
	private static boolean  m_preRebootMode = false;
	private static boolean  m_postRebootMode = false;
	private static boolean  m_quickInstallMode = false;
	private static boolean  m_noGUImode = false;  // headless install
	private static boolean  m_InstallOnlyMode = false;
	/**
	 * Of the mode flags, only this one is reset by initSessionMgr; batch, reboot, quick, headless
	 * and InstallOnly flags survive a reset.
	 */
	private static boolean  m_batchTool = false;

	// Path of the default session file
	private static final String  SESSION_FILE = (new StringBuffer()).append("tmp").
												  append(File.separator).
												  append(".msi_session").toString();

	/**
	 * Source and target are stored after Install.nativePath, both through the setters and when
	 * readBatchFormat parses them. getSessionText leaves out any of these three values that is
	 * null.
	 */
	private static String   m_selectedSource = null;
	private static String   m_selectedTarget = null;
	private static String   m_selectedPlatform = null;
	/**
	 * Holds SelectedRelease objects that are unique by name, and is null until the first release
	 * is added. Order matters: setProduct adds to the last element, and the text output walks the
	 * list from its end.
	 */
	private static ArrayList   m_selectedReleases = null;
	/**
	 * When null, readSessionFile and getFileFormat replace it with SESSION_FILE. setRestart passes
	 * its absolute path after -batch.
	 */
	private static File   m_sessionFile = null;
	private static String[]  m_misFiles = null;
	
	// Declare tags for the session file
	private static final String SOURCETAG = "[SOURCE]";
	private static final String TARGETTAG = "[TARGET]";
	private static final String PLATFORMTAG = "[PLATFORM]";
	private static final String RELEASETAG = "[RELEASE]";
	private static final String PRODUCTSTAG = "[PRODUCTS]";
	/**
	 * Codes returned by getFileFormat and dispatched on in readSessionFile; UNKNOWNFORMAT covers a
	 * missing or unreadable file.
	 */
	private static final int BATCHFORMAT = 0;
	private static final int XMLFORMAT = 1;
	private static final int UNKNOWNFORMAT = -1;
	
	/**
	 * These two flags are only stored and returned here; no method in this class sets them from
	 * the install set.
	 */
	private static boolean m_setContainsRelease = false;
	private static boolean m_setContainsProduct = false;
	
	private static ArrayList m_installSetReleases = null;
	private static MSITK_installSet m_is = null;
	
	/**
	 * Inner class that pairs a release name with its chosen products. Equality and hash code use
	 * only relName, so a new object built from just a name can be used with contains or indexOf to
	 * find an existing entry whatever products that entry holds.
	 */
	public class SelectedRelease {
		public SelectedRelease(String relName){
			this.relName = relName;
		}
		public String relName = null;
		public ArrayList prodList = null;
		/**
		 * prodList is created on the first product, so a release that has no products keeps a null
		 * list. getSessionText, _dumpSessionFile and isProductSelected check for that null.
		 */
		public void addProduct(String name, String install, String icensed){
			if(prodList == null)
				prodList = new ArrayList();
			// Duplicates are not added
			Product.ProductTraits pt = new Product.ProductTraits(name, install, icensed);
            // Duplicate detection depends on Product.ProductTraits equality, because
            // ArrayList.contains compares with equals.
            if(!prodList.contains(pt))
            	prodList.add(pt);
		}
		public boolean equals(Object o) {
			if (o == this)
		    	return true;
		    
		    if (!(o instanceof SelectedRelease))
		    	return false;
		    
		    SelectedRelease lhs = (SelectedRelease)o;
		    return (this.relName.equals(lhs.relName));
		}
		

		public int hashCode() {
			return this.relName.hashCode();
		}
		public String getName() { return relName; }
		public ArrayList getProducts() { return prodList; }
	}
	
	
	/**
	 * Built eagerly when the class is initialised, so the broker registration in the constructor
	 * happens at that point, once.
	 */
	private static final InstallationSessionMgr INSTANCE = new InstallationSessionMgr();
	
	private InstallationSessionMgr() {
		super();
		// Ties this instance to the ISMRebootPCMsg type; removeMsgListeners undoes exactly this
		// registration.
		CPMessageBroker.addMsgListener(ISMRebootPCMsg.getInstance(), this);
	}

    public static synchronized InstallationSessionMgr getInstance() {
    	return INSTANCE;
    }
    
    /**
     * Clears only the per-session selections: source, target, platform, MIS files, the batch-tool
     * flag and the releases. Mode flags, the install set, the session file and the install-set
     * flags keep their values.
     */
    public void initSessionMgr() {
    	m_selectedSource = null;
		m_selectedTarget = null;
		m_selectedPlatform = null;
		m_misFiles = null;
		m_batchTool = false;
    	initReleaseAndProducts();
    }
    
    /**
     * Empties each release and then the list itself in place, so a list obtained earlier from
     * getSessionReleases is emptied too, and the names in its entries become null. Afterwards the
     * list field is null again, so containsRelease, setProduct and isProductSelected need a
     * setRelease call made after the reset.
     */
    public void initReleaseAndProducts() {
    	if (null != m_selectedReleases) {
    		for(int idx = m_selectedReleases.size() - 1; idx >= 0; idx--) {
    			SelectedRelease rt = (SelectedRelease)m_selectedReleases.get(idx);
    			if (null != rt.prodList) {
    				rt.prodList.clear();
    			}
    			rt.prodList = null;
    			rt.relName = null;
    		}
    		m_selectedReleases.clear();
    		m_selectedReleases = null;
    	}
    }

	public void setMISFiles(String[] misFiles) {
		m_misFiles = misFiles;
	}
	
	/**
	 * Returns the stored array itself, as setMISFiles received it.
	 */
	public String[] getMISFiles() {
		return m_misFiles;
	}
	
	/**
     * Sets batch installation mode.
     */
    public void setBatchMode(boolean b) {
    	m_batchMode = b;
    }
    
    /**
     * Sets headless install mode (noGUIinstall)
     */
    
    public void setNoGUIMode(boolean b) {
    	m_noGUImode = b;
    }
    
    /**
    * Returns state of headless install.
    */
    public boolean noGUI() {
    	return(m_noGUImode);
    }
    
    /**
     * Returns state of batch install.
     */
    public boolean isBatchMode() { return m_batchMode; }
    
    
    /**
     * Chooses the file that readSessionFile reads and that setRestart passes after -batch. The
     * no-argument writeSessionFile ignores it and always writes SESSION_FILE.
     */
    public void setSessionFile(File f) {
    	m_sessionFile = f;
    }
    
    
    public File getSessionFile() {
    	return(m_sessionFile);
    }
    
    
    /**
     * Sets state of pre-reboot for bulk installation.
     */
    public void setPreRebootMode(boolean b) {
    	m_preRebootMode = b;
    }
    
    /**
     * Returns state of pre-reboot for bulk installation.
     */
    public boolean isPreRebootMode() { return m_preRebootMode; }
    
    
    /**
     * Sets state of post-reboot for bulk installation.
     */
    public void setPostRebootMode(boolean b) {
    	m_postRebootMode = b;
    }
    
    
    /**
     * Returns state of post-reboot for bulk installation.
     */
    public boolean isPostRebootMode() { return m_postRebootMode; }
    
    /**
     * Returns state of reboot mode (pre or post reboot) for bulk installation.
     */
    public boolean isRebootMode() { return (m_preRebootMode || m_postRebootMode); }
    
    
    /**
     * Returns normal mode state (interactive), which means that
     * batch, pre-reboot, post-reboot and headless modes are not active.
     */
    public boolean isNormalMode() {
    	return (!m_batchMode && !m_preRebootMode && !m_postRebootMode && !m_noGUImode);
    }
    
    
    /**
     * Sets state of quick install mode.
     */
    public void setQuickInstallMode(boolean b) {
    	m_quickInstallMode = b;
    }
    
    /**
     * Returns state of quick install mode.
     */
    public boolean isQuickInstallMode() { return m_quickInstallMode; }
    
    
    /**
     * Sets state of InstallOnly mode.
     */
    public void setInstallOnlyMode(boolean b) {
    	m_InstallOnlyMode = b;
    }
    
    /**
     * Returns state of InstallOnly mode.
     */
    public boolean isInstallOnlyMode() { return m_InstallOnlyMode; }
    
    
    /**
     * Sets install set for the session.
     */
    public void setInstallSet(MSITK_installSet is) {
    	// Only the reference is stored; this class never reads from the install set.
    	m_is = is;
    }
    
    
    /**
     * Returns install set for the session.
     */
    public MSITK_installSet getInstallSet() {
    	return(m_is);
    }
    
    /**
     * Returns whether or not the installset contains product installers
     */
    public boolean installsetContainsProduct() {
    	return m_setContainsProduct;
    }
    
    /**
     * Sets whether or not the installset contains product installers
     */
    public void setInstallsetContainsProduct(boolean setContainsProduct) {
    	m_setContainsProduct = setContainsProduct;
    }
    
    /**
     * Returns whether or not the installset contains release installers
     */
    public boolean installsetContainsRelease() {
    	return m_setContainsRelease;
    }
    
    /**
     * Sets whether or not the installset contains release installers
     */
    public void setInstallsetContainsRelease(boolean setContainsRelease) {
    	m_setContainsRelease = setContainsRelease;
    }
    
    /**
     * Sets the releases contained in the installset.
     */
    public void setInstallSetReleases(ArrayList installSetReleases) {
    	m_installSetReleases = installSetReleases;
    }
    
    /**
     * Returns the list exactly as setInstallSetReleases stored it, or null if it was never set.
     */
    public ArrayList getInstallSetReleases() {
    	return m_installSetReleases;
    }
    
    
    /**
     * Sets source and target directories for this session.
     */
    public void setSrcTar(String source, String target) {
    	// Both values go through the same native-path conversion as the single setters.
    	setSource(source);
    	setTarget(target);
    }
    
    /**
     * Sets source for this session.
     */
    public void setSource(String s) {
    	m_selectedSource = Install.nativePath(s);
    }
    
    
    /**
     * Sets target for this session.
     */
    public void setTarget(String t) {
    	m_selectedTarget = Install.nativePath(t);
    }
    
    
    /**
     * Sets the platform for this session.
     */
    public void setPlatform(String p) {
    	m_selectedPlatform = p;
    }
	
    
    /**
     * Gets the session source.
     */
    public String getSessionSource() {
    	return(m_selectedSource);
    }
    
    
    /**
     * Gets the session target.
     */
    public String getSessionTarget() {
    	return(m_selectedTarget);
    }
    
    
    /**
     * Gets the session platform.
     */
    public String getSessionPlatform() {
    	return(m_selectedPlatform);
    }
    
    
    /**
     * Gets the session releases.
     */
    public ArrayList getSessionReleases() {
    	// Returns the live list, not a copy, so changes made by the caller change the session, and
    	// initReleaseAndProducts empties what the caller holds.
    	return(m_selectedReleases);
    }
    
    
    /**
     * Sets a particular release for this session.
     */
    public void setRelease(String s) {
		// The list is created lazily, so the first release added after initReleaseAndProducts
		// starts a new list.
		if(m_selectedReleases == null){
			m_selectedReleases = new ArrayList();
		}
		SelectedRelease rt = new SelectedRelease(s);
		// A repeated name is not added again and keeps its old position. For example, after
		// setRelease("A"), setRelease("B") and setRelease("A"), the list is still [A, B], so a
		// later setProduct adds to B.
		if(!m_selectedReleases.contains(rt))
			m_selectedReleases.add(rt);
    }
    
    /**
     * Returns true if the passed in release is contained in the existing
     * selected releases.
     * @return boolean
     */
    public boolean containsRelease(String s) {
    	// Builds a probe object from the name alone, which is enough because SelectedRelease
    	// compares names only.
    	SelectedRelease rt = new SelectedRelease(s);
    	return m_selectedReleases.contains(rt);
    }
    
    
    
    /**
     * Sets a particular product for the last selected release of this session.
     */
    public void setProduct(String name, String install, String icensed) {
    	// The product always goes to the release at the end of the list, so calls have to follow
    	// the setRelease for that release. An empty list makes this a no-op.
    	int size = m_selectedReleases.size();
    	if(size > 0){
    		SelectedRelease rt = (SelectedRelease)m_selectedReleases.get(size - 1);
    		rt.addProduct(name, install, icensed);
    	}
    }
    
    /**
     * Determines if a particular product is selected for the specified session release.
     */
    public boolean isProductSelected(String relName, String name, String install, String licensed) {
    	SelectedRelease rt = new SelectedRelease(relName);
    	// A missing release name returns false before any product comparison is made.
    	int idx = m_selectedReleases.indexOf(rt);
    	if(idx < 0)
    		return false;
    	Product.ProductTraits pt = new Product.ProductTraits(name, install, licensed);
    	// A release with no products has a null prodList and selects no product.
    	ArrayList prods = ((SelectedRelease)m_selectedReleases.get(idx)).prodList;
    	return((null != prods) && prods.contains(pt));
    }
    
    
    /**
     * Builds this session's source, target, platform, releases and products as text.
     */
    public StringBuffer getSessionText() {
    	// Emits the sections in a fixed order, each as a tag line followed by a value line.
    	// Sections whose values are null are left out entirely.
    	StringBuffer sessionText = new StringBuffer();
	  
		if (null != m_selectedSource) {
			sessionText.append(SOURCETAG);
			sessionText.append("\n");
			sessionText.append(m_selectedSource);
			sessionText.append("\n");
		}

	
		if (null != m_selectedTarget) {
			sessionText.append(TARGETTAG);
			sessionText.append("\n");
			sessionText.append(m_selectedTarget);
			sessionText.append("\n");
		}

	
		if (null != m_selectedPlatform) {
			sessionText.append(PLATFORMTAG);
			sessionText.append("\n");
			sessionText.append(m_selectedPlatform);
			sessionText.append("\n");
		}

    
		if (null != m_selectedReleases) {
			// Releases are written from the last added to the first, and products inside each
			// release also in reverse. For example, releases [A, B] where B holds products [p1,
			// p2] produce [RELEASE] B [PRODUCTS] p2 p1 [RELEASE] A.
			for(int idx = m_selectedReleases.size() - 1; idx >= 0; idx--) {
		  
				SelectedRelease rt = (SelectedRelease)m_selectedReleases.get(idx);
				sessionText.append(RELEASETAG);
				sessionText.append("\n");
				sessionText.append(rt.relName);
				sessionText.append("\n");

				if(null != rt.prodList) {
					int size = rt.prodList.size();
					// The [PRODUCTS] tag appears only when there is at least one product, and only
					// product names are written, not their install or licensed values.
					if (size > 0) {
						sessionText.append(PRODUCTSTAG);	
						sessionText.append("\n");
					}
					for (int i = size - 1; i >= 0; i--) {
						sessionText.append(((Product.ProductTraits)rt.prodList.get(i)).getName());
						sessionText.append("\n");
					}
				}
			}
		} 
		return(sessionText);
	}
    
    
    /**
     * Creates the default session file and writes this session into it.
     */
    public boolean writeSessionFile() {
    	// SESSION_FILE is a relative path, so it resolves against the process working directory.
    	return(writeSessionFile(new File(SESSION_FILE)));
    }
    
    
    /**
     * Creates the given session file and writes this session into it.
     */
    public boolean writeSessionFile(File f) {
		// An existing file is removed first so that createNewFile starts from an empty file. If
		// the delete fails, an IPW144 message is shown and nothing is written.
		if (f.exists()) {
			if (!f.delete()) {
				Install.msgout(6,  
							   "IPW144", 
							   (new StringBuffer("Session File Initialization Error")),
							   (new StringBuffer("Error initializing the session file.")),
							   new JTextArea((new StringBuffer()).
											   append("During installation the Mentor Graphics Install ").
											   append("program could not initialize the ").
											   append(f.getPath()).
											   append(" session file.  The session file may be ").
											   append("set with Read Only permissions or may be ").
											   append("in use by another program.").toString()));
			
				return(false);
			}
		}
	
		try {
			// Missing parent directories are created before the file itself, since createNewFile
			// does not create them.
			f.getParentFile().mkdirs();
			f.createNewFile();
		} catch (IOException ioe) {
			Install.msgout(6,  
								"IPW145", 
								(new StringBuffer("Session File Initialization Error")),
								(new StringBuffer("Error creating the session file.")),
								new JTextArea((new StringBuffer()).
												append("During installation the Mentor Graphics Install ").
												append("program could not create the ").
												append(f.getPath()).
												append(" session file.  Check the details below.\n\n").
												append("Details: ").
												append(ioe.getMessage()).
												toString()));
		
				return(false);
		}
	
		// Checked after creation so that a file that cannot be written is reported as IPW146
		// before CPXMLwriter is called.
		if (!f.canWrite()) {
			Install.msgout(6,  
								"IPW146", 
								(new StringBuffer("Session File Write Error")),
								(new StringBuffer("Error writing to session file.")),
								new JTextArea((new StringBuffer()).
												append("During installation the Mentor Graphics Install ").
												append("program could not write the ").
												append(f.getPath()).
												append(" session file.  The session file may be ").
												append("set with Read Only permissions or may be ").
												append("in use by another program.").toString()));
	
	
			return(false);
		}
	
		// Write the session file
		CPXMLwriter xmlWriter = new CPXMLwriter();
		// Only the file is passed, so the content is whatever CPXMLwriter assembles.
		xmlWriter.writeSessionFile(f);
		
		return(true);			
    }
    
    
    /**
     * Creates the given batch file, writes the batch settings into it and
     * makes it executable.
     */
    public boolean writeBatchFile(
    							File f, 
    							String source,
		    					String target,
		    					String platform,
		    					boolean noninteractiveMode,
		    					boolean preRebootMode,   
		    					boolean postRebootMode, 
		    					boolean quickInstall) {
		// Same delete, create and write-check sequence as writeSessionFile, with batch-file
		// wording in the messages.
		if (f.exists()) {
			if (!f.delete()) {
				Install.msgout(6,  
							   "IPW144", 
							   (new StringBuffer("Batch File Initialization Error")),
							   (new StringBuffer("Error initializing the batch file.")),
							   new JTextArea((new StringBuffer()).
											   append("The Mentor Graphics Install ").
											   append("program could not initialize the ").
											   append(f.getPath()).
											   append(" batch file.  The batch file may be ").
											   append("set with Read Only permissions or may be ").
											   append("in use by another program.").toString()));
			
				return(false);
			}
		}
	
		try {
			f.getParentFile().mkdirs();
			f.createNewFile();
		} catch (IOException ioe) {
			Install.msgout(6,  
								"IPW145", 
								(new StringBuffer("Batch File Initialization Error")),
								(new StringBuffer("Error creating the batch file.")),
								new JTextArea((new StringBuffer()).
												append("The Mentor Graphics Install ").
												append("program could not create the ").
												append(f.getPath()).
												append(" batch file.  Check the details below.\n\n").
												append("Details: ").
												append(ioe.getMessage()).
												toString()));
		
				return(false);
		}
	
		if (!f.canWrite()) {
			Install.msgout(6,  
								"IPW146", 
								(new StringBuffer("Batch File Write Error")),
								(new StringBuffer("Error writing to batch file.")),
								new JTextArea((new StringBuffer()).
												append("The Mentor Graphics Install ").
												append("program could not write the ").
												append(f.getPath()).
												append(" batch file.  The batch file may be ").
												append("set with Read Only permissions or may be ").
												append("in use by another program.").toString()));
	
	
			return(false);
		}
	
		// Write the batch file
		CPXMLwriter xmlWriter = new CPXMLwriter();
		// The settings come from the arguments, not from this session's stored source, target,
		// platform or flags.
		xmlWriter.writeBatchFile(f,
								source,
								target,
								platform,
								noninteractiveMode,
								preRebootMode,   
								postRebootMode,
								quickInstall);
			
	    // Ant's Chmod task needs a Project set before execute. The octal mode 775 gives the owner
	    // and group read, write and execute, and others read and execute.
	    Chmod chmod = new Chmod();
		chmod.setProject(new Project());
		chmod.setFile(f);
		chmod.setPerm("775");
		chmod.execute();	

		return(true);			
    }
    
    
    /**
     * A missing file returns false without a message, while an unreadable file or an unknown
     * format is reported first. The format check reads the first line again, so the file is opened
     * twice on the batch path.
     */
    public boolean readSessionFile() {
	
		int fileFormat = UNKNOWNFORMAT;
		
		if (null == m_sessionFile) {
			m_sessionFile = new File(SESSION_FILE);
		} 
	
		if (!m_sessionFile.exists()) {
			return(false);
		}
	
		if (!m_sessionFile.canRead()) {
			Install.msgout(6,  
							   "IPW148", 
							   (new StringBuffer("Session/Batch File Read Error")),
							   (new StringBuffer("Error reading the file.")),
							   new JTextArea((new StringBuffer()).
											   append("During installation the Mentor Graphics Install ").
											   append("program could not read the ").
											   append(m_sessionFile.getPath()).
											   append(" file.  The file may be in use by another program.").toString()));
		
			return(false);
		}
			
		// getFileFormat repeats the existence and read checks and returns UNKNOWNFORMAT if opening
		// or reading throws, which leads to the unknown-format message below.
		fileFormat = getFileFormat();
	
		if (fileFormat == BATCHFORMAT) {
			return(readBatchFormat());
		} else if (fileFormat == XMLFORMAT) {
			return(readXMLFormat());
		} else {
			Install.msgout(6,  
						   " ", 
						   (new StringBuffer("Session/Batch File Read Error")),
						   (new StringBuffer("Unknown file format.")),
						   new JTextArea(((new StringBuffer()).
										  append("During installation the Mentor Graphics ").
										  append("Install program could not determine the format of the").
										  append(m_sessionFile.getPath()).
										  append(" file.  The format of the file may be incorrect.")).toString()));
		
			return(false);
		}

    }
    
    
    /**
     * Expects the line-tagged layout: [SOURCE], source, [TARGET], target, [PLATFORM], platform,
     * [RELEASE], then per release a name line, [PRODUCTS] and one or more product lines. Fields
     * are assigned as each section is parsed, so a failure partway leaves the earlier fields
     * replaced. A blank line or end of file after products ends parsing with success.
     */
    private boolean readBatchFormat() {
		BufferedReader r = null;
		
		try {
			r = new BufferedReader(new FileReader(m_sessionFile));
		
			// Process Source entry
			String  l = r.readLine();
	
			// Tag lines must match exactly after trimming, including case, because compareTo
			// compares characters.
			if ((null == l) || isBlank(l) || (l.trim().compareTo(SOURCETAG) != 0)) {
				Install.msgout(6,  
							   "IPW149", 
							   (new StringBuffer("Session File Read Error")),
							   (new StringBuffer("Error reading the session file.")),
							   new JTextArea((new StringBuffer()).
											   append("During installation the Mentor Graphics Install ").
											   append("program could not read the ").
											   append(SOURCETAG).
											   append(" tag for the ").
											   append(m_sessionFile.getPath()).
											   append(" session file.  The session file may be corrupt.").toString()));
		
				return(false);
			}
	
			l = r.readLine();
			if ((null == l) || isBlank(l)) {
				Install.msgout(6,  
							   "IPW150", 
							   (new StringBuffer("Session File Read Error")),
							   (new StringBuffer("Error reading the session file.")),
							   new JTextArea((new StringBuffer()).
											   append("During installation the Mentor Graphics Install ").
											   append("program could not read a source entry in the ").
											   append(m_sessionFile.getPath()).
											   append(" session file.  The session file may be corrupt.").toString()));
		
				return(false);
			}
	
			m_selectedSource = Install.nativePath(l.trim());
	
			// Process Target entry
			l = r.readLine();

			if ((null == l) || isBlank(l) || (l.trim().compareTo(TARGETTAG) != 0)) {
				Install.msgout(6,  
							   "IPW151", 
							   (new StringBuffer("Session File Read Error")),
							   (new StringBuffer("Error reading the session file.")),
							   new JTextArea((new StringBuffer()).
											   append("During installation the Mentor Graphics Install ").
											   append("program could not read the ").
											   append(TARGETTAG).
											   append(" tag for the ").
											   append(m_sessionFile.getPath()).
											   append(" session file.  The session file may be corrupt.").toString()));
		
				return(false);
			}
	
			l = r.readLine();
			if ((null == l) || isBlank(l)) {
				Install.msgout(6,  
							   "IPW152", 
							   (new StringBuffer("Session File Read Error")),
							   (new StringBuffer("Error reading the session file.")),
							   new JTextArea((new StringBuffer()).
											   append("During installation the Mentor Graphics Install ").
											   append("program could not read a target entry in the ").
											   append(m_sessionFile.getPath()).
											   append(" session file.  The session file may be corrupt.").toString()));
		
				return(false);
			}
	
			m_selectedTarget = Install.nativePath(l.trim());
	
			// Process Platform
			l = r.readLine();
			if ((null == l) || isBlank(l) || (l.trim().compareTo(PLATFORMTAG) != 0)) {
				Install.msgout(6,  
							   "IPW153", 
							   (new StringBuffer("Session File Read Error")),
							   (new StringBuffer("Error reading the session file.")),
							   new JTextArea((new StringBuffer()).
											   append("During installation the Mentor Graphics Install ").
											   append("program could not read the ").
											   append(PLATFORMTAG).
											   append(" tag for the ").
											   append(m_sessionFile.getPath()).
											   append(" session file.  The session file may be corrupt.").toString()));
		
				return(false);
			}
	
			l = r.readLine();
			if ((null == l) || isBlank(l)) {
				Install.msgout(6,  
							   "IPW154", 
							   (new StringBuffer("Session File Read Error")),
							   (new StringBuffer("Error reading the session file.")),
							   new JTextArea((new StringBuffer()).
											   append("During installation the Mentor Graphics Install ").
											   append("program could not read a platform entry in the ").
											   append(m_sessionFile.getPath()).
											   append(" session file.  The session file may be corrupt.").toString()));
		
				return(false);
			}
	
			m_selectedPlatform = l.trim();
	
			// Read in the release tag
			l = r.readLine();
		
			if ((null == l) || isBlank(l) || (l.trim().compareTo(RELEASETAG) != 0)) {
				Install.msgout(6,  
							   "IPW155", 
							   (new StringBuffer("Session File Read Error")),
							   (new StringBuffer("Error reading the session file.")),
							   new JTextArea((new StringBuffer()).
											   append("During installation the Mentor Graphics Install ").
											   append("program could not read the ").
											   append(RELEASETAG).
											   append(" tag for the ").
											   append(m_sessionFile.getPath()).
											   append(" session file.  The session file may be corrupt.").toString()));
		
				return(false);
			}
		
			// Read in the releases entries
			boolean  readRels = true;
			// Example: lines [RELEASE], R1, [PRODUCTS], p1, p2, [RELEASE], R2, [PRODUCTS], p3 give
			// R1 with p1 and p2, then R2 with p3. The second [RELEASE] ends the inner loop but not
			// this one.
			while (readRels) {
				l = r.readLine();
	
				if ((null == l) || isBlank(l)) {
					Install.msgout(6,  
								   "IPW156", 
								   (new StringBuffer("Session File Read Error")),
								   (new StringBuffer("Error reading the session file.")),
								   new JTextArea((new StringBuffer()).
												   append("During installation the Mentor Graphics Install ").
												   append("program could not read a release entry in the ").
												   append(m_sessionFile.getPath()).
												   append(" session file.  The session file may be corrupt.").toString()));
			
					return(false);
				}
		
				SelectedRelease rt = new SelectedRelease(l.trim());
				int idx = -1;
	
				// A release name already in the list is merged: its existing entry is reused, so
				// the products from both blocks collect under one release.
				if(m_selectedReleases == null){
					m_selectedReleases = new ArrayList();
				}
				else
					idx = m_selectedReleases.indexOf(rt);
	
				if ((idx < 0)) 
					m_selectedReleases.add(rt);
				else
					rt = (SelectedRelease)m_selectedReleases.get(idx);
	
				// Process products for this release
				l = r.readLine();

				// Every release block needs a [PRODUCTS] tag and at least one product, or the read
				// fails with IPW157 or IPW158.
				if ((null == l) || isBlank(l) || (l.trim().compareTo(PRODUCTSTAG) != 0)) {
					Install.msgout(6,  
								   "IPW157", 
								   (new StringBuffer("Session File Read Error")),
								   (new StringBuffer("Error reading the session file.")),
								   new JTextArea((new StringBuffer()).
												   append("During installation the Mentor Graphics Install ").
												   append("program could not read the ").
												   append(PRODUCTSTAG).
												   append(" tag for the ").
												   append(m_sessionFile.getPath()).
												   append(" session file.  The session file may be corrupt.").toString()));
			
					return(false);
				}
		
				l = r.readLine();
				if ((null == l) || isBlank(l)) {
					Install.msgout(6,  
								   "IPW158", 
								   (new StringBuffer("Session File Read Error")),
								   (new StringBuffer("Error reading the session file.")),
								   new JTextArea((new StringBuffer()).
												   append("During installation the Mentor Graphics Install ").
												   append("program could not read a product entry in the ").
												   append(m_sessionFile.getPath()).
												   append(" session file.  The session file may be corrupt.").toString()));
			
					return(false);
				}
		
				
				// Products from this format have only a name; install and licensed are set to
				// empty strings.
				rt.addProduct(l.trim(), "", "");

				boolean  readProds = true;
			
				// Ends on a blank line or end of file, which also ends the release list below, or
				// on a [RELEASE] line, after which the outer loop reads the next release name.
				while (readProds) {
					l = r.readLine();
			
					if ((null == l)  || isBlank(l))
						readProds = false;
					else
						if (l.trim().compareTo(RELEASETAG) == 0) {
							readProds = false;
						} else {
							rt.addProduct(l.trim(), "", "");
						}
				}
		

				// A blank line or end of file ends the release list
				if ((null == l) || isBlank(l))
					readRels = false;		
			}
	
			// Closing here and again in finally is harmless, because closing an already closed
			// BufferedReader has no effect.
			r.close();

		}
	    catch (IOException ioe) {
			Install.msgout(6,  
						   "IPW159", 
						   (new StringBuffer("Session File Read Error")),
						   (new StringBuffer("Error reading the session file.")),
						   new JTextArea((new StringBuffer()).
										   append("During installation the Mentor Graphics Install ").
										   append("program could not read the ").
										   append(m_sessionFile.getPath()).
										   append(" session file.  The session file may be in use by another program or may be corrupt.").toString()));
		
			return(false);
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (IOException e) {
					// nothing more can be done if closing fails
				}
			}
		}
		return(true);
	}
    
    
    /**
     * Sends the absolute path through CPMessageBroker and reads the message's success flag once
     * sendMessage returns; with no session file the result is false.
     */
    private boolean readXMLFormat() {
		
		boolean b = false;
		if(null != m_sessionFile){
			SITELoadBatchFileMsg msg = new SITELoadBatchFileMsg(m_sessionFile.getAbsolutePath());
			CPMessageBroker.sendMessage(msg);
			b = msg.isSuccess();
		}
		return b;
    }
    
    
    /**
     * Null, empty and all-whitespace strings all count as blank, using Character.isWhitespace for
     * each character.
     */
    private boolean isBlank(String s) {
		if (null == s) {
			return(true);
		}
	
		int  numchars = s.length();
		if (0 == numchars) {
			return(true);
		}
	
		for (int i=0; i<numchars; i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return(false);
			}
		}

		return(true);
    }
    
    
    /**
     * Try to remove the session file.  
     */
    public void removeSessionFile() {
		// Works only on the default SESSION_FILE path, not on a file chosen with setSessionFile. A
		// failed delete is ignored.
		File f = new File(SESSION_FILE);
    	if (f.exists()) {
			if (!f.delete()) {
				// Nothing to do if the file cannot be removed.
			}
		}
    }
    
    /**
     * Deletes and recreates the default session file as an empty file, then prints the session to
     * standard output in the getSessionText layout. Source, target and platform are printed even
     * when null, which shows as the text null.
     */
    public void _dumpSessionFile() {
		File f = new File(SESSION_FILE);

		if (f.exists()) {
			if (!f.delete()) {
				System.out.println("Error initializing the session file.");
		    	return;
			}
		}
	
		try {
			f.getParentFile().mkdirs();
			f.createNewFile();
		} catch (IOException ioe) {
		    System.out.println("Error creating the session file.");
		    return;
		}
	
		if (!f.canWrite()) {
		    System.out.println("Error writing to session file.");
		    return;
		}
	
	
	    System.out.print(SOURCETAG);
	    System.out.print("\n");
	    System.out.print(m_selectedSource);
	    System.out.print("\n");
	
	    System.out.print(TARGETTAG);
	    System.out.print("\n");
	    System.out.print(m_selectedTarget);
	    System.out.print("\n");

	    System.out.print(PLATFORMTAG);
	    System.out.print("\n");
	    System.out.print(m_selectedPlatform);
	    System.out.print("\n");

		// Releases and products are printed in the same reverse order that getSessionText uses.
		if (null != m_selectedReleases) {
			for(int idx = m_selectedReleases.size() - 1; idx >= 0; idx--) {
		    	SelectedRelease rt = (SelectedRelease)m_selectedReleases.get(idx);
		    	System.out.print(RELEASETAG);
		    	System.out.print("\n");
		    	System.out.print(rt.relName);
		    	System.out.print("\n");

				if(null != rt.prodList) {
					int size = rt.prodList.size();
					if (size > 0) {
					    System.out.print(PRODUCTSTAG);
					    System.out.print("\n");
					}
		
				    for (int i = size - 1; i >= 0; i--) {
		    			System.out.print(((Product.ProductTraits)rt.prodList.get(i)).getName());
				    	System.out.print("\n");
					}
				}
			}
		} 
	}
    
    
    /**
     * On Windows, runs msi_rstrt.exe to set up (setRestart true) or clear
     * (setRestart false) an automatic restart of the install program.
     */
    public void setRestart(boolean setRestart, int scriptMode) {
    
		// Does nothing off Windows. The error text is assembled up front so that every failure
		// message below can reuse it.
		if (Install.isWindowsOS()) {
		
		    Runtime rt = Runtime.getRuntime();
		    StringBuffer msg = new StringBuffer ("Error attempting to set the machine for an automatic restart.  ");
		    msg.append("This setting is so the Mentor Graphics Install program can restart ");
		    msg.append("automatically if a reboot occurs.  This will not affect your installation.  ");
		    msg.append("However, if a reboot does occur, then you will want to restart the Mentor Graphics ");
		    msg.append("Install program manually with the ");
		    // A scriptMode of 1 names the prereboot flag; any other value names the postreboot
		    // flag.
		    msg.append((scriptMode == 1) ? " -prereboot" : " -postreboot");
		    msg.append("  flag.   ");
	
		    if (null != rt) {
			
				Process p = null;
				try {
				    // install.exe is looked up relative to the working directory, and its absolute
				    // path becomes the first argument for the restart helper.
				    File f = new File("install.exe");
				
				    if (!f.exists()) {
						Install.msgout(6,  
										"IPW161", 
										(new StringBuffer("File Not Found Error")),
										(new StringBuffer("Could not set machine for automatic restart.")),
										new JTextArea((new StringBuffer()).
														append(msg.toString()).
														append("\n\nDetails: ").
														append("The ").
														append(f.getPath()).
														append(" file could not be found.").toString()));
						return;
			    	}
		
			    
				    // Example: scriptMode 2, silent and batch mode give bin\msi_rstrt.exe, the
				    // absolute install.exe path, -postreboot, -silent, -batch and the absolute
				    // session-file path.
				    if (setRestart) {	    
						ArrayList cmd = new ArrayList();
						cmd.add("bin\\msi_rstrt.exe");
						cmd.add(f.getAbsolutePath());
						cmd.add((scriptMode == 1) ? "-prereboot" : "-postreboot");
		    	    
						if (Install.isSilentMode()) {
				    		cmd.add("-silent");
						}
		    	    
						if (isBatchMode()) {
				    		cmd.add("-batch");
						    cmd.add(m_sessionFile.getAbsolutePath());
						}
		    	    
						if (isQuickInstallMode()) {
				    		cmd.add("-quicksource");
						    cmd.add(String.valueOf(m_selectedSource));
						}
					
						if (isInstallOnlyMode()) {
				    		cmd.add("-installOnly");
						}
					
						// Each argument is passed to exec separately, so an install, session or
						// source path that contains spaces stays one argument.
						p = rt.exec((String[])cmd.toArray(new String[0]));
				    } else {
						// Clearing the restart runs the helper with no arguments.
						p = rt.exec(new String [] {"bin\\msi_rstrt.exe"});
				    }
				}
				catch (Exception ioe) {
					msg.append("It is possible that the msi_rstrt.exe application is missing.  ");
					msg.append("\n\nDetails: ");		
					Install.msgout(6,  
									"IPW162", 
									(new StringBuffer("Reboot Setup Error")),
									(new StringBuffer("Could not set machine for automatic restart.")),
									new JTextArea((new StringBuffer()).
													append(msg.toString()).
													append(ioe.getMessage()).toString()));
			    }
			
				// Blocks until the helper ends. Its exit value is not checked; only an interrupted
				// or failed wait is reported.
				if (null != p) {
					try {
						p.waitFor();
			    	}
		    		catch (Exception ie){
						msg.append("It is possible that the msi_rstrt.exe application is missing.  ");
						msg.append("\n\nDetails: ");		    
						Install.msgout(6,  
										"IPW163", 
										(new StringBuffer("Reboot Setup Error")),
										(new StringBuffer("Could not set machine for automatic restart.")),
										new JTextArea((new StringBuffer()).
													append(msg.toString()).
													append(ie.getMessage()).toString()));
						return;		
			    	}
			    }	
			} // endif runtime OK
		} // endif Windows
    }
    
    
    /**
     * Does nothing off Windows. When the value checked below is reached, with or without the
     * prompt, the restart may be set up, the reboot helper runs, and its exit code decides between
     * exiting the application and clearing the restart again.
     */
    public void rebootPCMsgSent(ISMRebootPCMsg msg) {
		if (Install.isWindowsOS()) {
	
		    // Initialize to something other than the Yes answer
		    int confirm = -1;
		
			// Batch mode skips the prompt by assigning the same value that the next test accepts,
			// so a batch run always goes on to the reboot.
			confirm = isBatchMode() ? 13 : 
						Install.msgout(3, 
									"IPW164", 
									(new StringBuffer("Reboot Needed")),
							   		(new StringBuffer("The system needs to be rebooted.")),
									(new JTextArea("Select Yes if you want to reboot now or No if you want to manually reboot later.")));
	    
			if (confirm == 13) {
	    		Runtime rt = Runtime.getRuntime();
		    
				if (null != rt) {
					Process p = null;
				
					try {			
						// When the message action is 2, no automatic restart is set up here, and
						// none is cleared after a failed reboot.
						if (msg.getAction() != 2) {
							setRestart(true, msg.getScriptMode());
						}
			
						// Launch the reboot process, passing the silent mode flag.
						p = rt.exec(new String [] {"bin\\msi_rb32.exe",
							    ((Install.isSilentMode()) ? 
							     	"-silent" : 
							     	" ")});
					}
					catch (Exception ioe){
						Install.msgout(6,  
									"IPW165", 
									(new StringBuffer("Reboot Error")),
									(new StringBuffer("Could not reboot machine.")),
									new JTextArea(((new StringBuffer()).
													append("Error attempting to reboot the machine.  It is possible that the msi_rb32.exe application is missing.\n\n").
													append("Details:").
													append(ioe.getMessage())).toString()));
					}

					// Waiting for the reboot helper before reading exitValue is what makes the
					// exit code available.
					if (null != p) {
						try {
							p.waitFor();
						
							if (p.exitValue() == 0) {
								// Reboot succeeded, so exit the application.
								CPInstallExitMsg logMsg = CPInstallExitMsg.getInstance(0);
								CPMessageBroker.sendMessage(logMsg);
							} else {
									// Reboot failed, so clear the automatic restart again.
									if (msg.getAction() != 2) {
										setRestart(false, msg.getScriptMode());
									}
							} 
						}
						catch (Exception ie) {			
							Install.msgout(6,  
									"IPW166", 
									(new StringBuffer("Reboot Error")),
									(new StringBuffer("Error rebooting machine.")),
									new JTextArea(((new StringBuffer()).
													append("Error attempting to reboot the machine.\n\n").
													append("Details: ").
													append(ie.getMessage())).toString()));
						}
					} // endif process started
				} // endif runtime OK
			} // endif reboot OK
		} // endif Windows
    }
    
    /**
     * Returns UNKNOWNFORMAT for a missing or unreadable file or a read error. Otherwise only the
     * first line decides: for example, an empty file gives a null first line and is classed as
     * XML.
     */
    private int getFileFormat() {
	
		int  fileFormat = -1;
	
		if (null == m_sessionFile) {
			m_sessionFile = new File(SESSION_FILE);
		} 
	
		if (!m_sessionFile.exists()) {
			return(UNKNOWNFORMAT);
		}
	
		if (!m_sessionFile.canRead()) {
			Install.msgout(6,  
							   "IPW205", 
							   (new StringBuffer("Session/Batch File Read Error")),
							   (new StringBuffer("Error reading the file.")),
							   new JTextArea((new StringBuffer()).
											   append("During installation the Mentor Graphics Install ").
											   append("program could not read the ").
											   append(m_sessionFile.getPath()).
											   append(" file.  The file may be in use by another program.").toString()));
		
			return(UNKNOWNFORMAT);
		}
		
		BufferedReader r = null;

		try {
			r = new BufferedReader(new FileReader(m_sessionFile));
			String  l = r.readLine();
	
			// Files starting with the source tag are batch format, everything else is XML
			if ((null == l) || isBlank(l) || (l.trim().compareTo(SOURCETAG) != 0)) {
				fileFormat = XMLFORMAT;
			} else {
			    fileFormat = BATCHFORMAT;
			}
	
			r.close();

		}
		catch (IOException ioe) {
			Install.msgout(6,  
						   "IPW206", 
						   (new StringBuffer("Session/Batch File Read Error")),
						   (new StringBuffer("Error reading the file.")),
						   new JTextArea((new StringBuffer()).
										   append("During installation the Mentor Graphics Install ").
										   append("program could not read the ").
										   append(m_sessionFile.getPath()).
										   append(" file.  The file may be in use by another program or may be corrupt.").toString()));
		
			fileFormat = -1;
		}
     
		return(fileFormat);	
    }
    
    /**
     * Stored only; initSessionMgr resets it to false.
     */
    public boolean isBatchTool(){
    	return m_batchTool;
    }
    
    public void setBatchTool(boolean batchTool){
    	m_batchTool = batchTool;
    }
    
    /**
     * Reverses the constructor's registration, after which ISMRebootPCMsg no longer reaches
     * rebootPCMsgSent.
     */
    public void removeMsgListeners(){
    	CPMessageBroker.removeMsgListener(ISMRebootPCMsg.getInstance(), this);
    }

}
