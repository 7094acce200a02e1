package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ISMRebootPCMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadBatchFileMsg;
import com.raltetor.install.controlpanel.xml.CPXMLwriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JTextArea;

/**
 * This class manages selections made by user during the Install process.
 * These selections are persisted in a session file.
 *
 */
public class InstallationSessionMgr implements ISMRebootPCMsg.Listener {
	/**
	 * All session state is static, so it is shared by every reference to the singleton and
	 * survives initSessionMgr only where that method does not reset it. The mode flags are never
	 * reset there.
	 */
	private static boolean m_batchMode = false;
	private static boolean m_preRebootMode = false;
	private static boolean m_postRebootMode = false;
	
	/**
	 * A relative path, for example tmp/.msi_session on Unix or tmp\.msi_session on Windows, under
	 * the working directory.
	 */
	private static final String SESSION_FILE = new StringBuffer ("tmp").append(File.separator).append(".msi_session").toString();
	
	private static String m_selectedSource = null;
	private static String m_selectedTarget = null;
	private static String m_selectedPlatform = null;
	private static ArrayList m_selectedReleases = null;
	
	private static File m_sessionFile = null;
	
	private static final String SOURCETAG = "[SOURCE]";
	private static final String TARGETTAG = "[TARGET]";
	private static final String PLATFORMTAG = "[PLATFORM]";
	private static final String RELEASETAG = "[RELEASE]";
	private static final String PRODUCTSTAG = "[PRODUCTS]";
	
	private static final int BATCHFORMAT = 0;
	private static final int XMLFORMAT = 1;
	private static final int UNKNOWNFORMAT = -1;
	
	
	/**
	 * A release's identity is its name alone: equals and hashCode ignore prodList. That lets a
	 * throwaway instance built from a name be used with contains and indexOf to find the stored
	 * entry. relName must be non-null for equals and hashCode.
	 */
	public class SelectedRelease {
		public String relName = null;
		public ArrayList prodList = null;
		
		public SelectedRelease(String name) {
			relName = name;
		}
		
		/**
		 * The list is created lazily, so a release with no products has prodList == null rather
		 * than an empty list. Duplicates are decided by ProductTraits.equals.
		 */
		public void addProduct(String prodName, String prodVersion, String prodTitle) {
			if (prodList == null) {
				prodList = new ArrayList();
			}
			Product.ProductTraits pTs = new Product.ProductTraits(prodName,prodVersion,prodTitle);
			
			// can only have one selection of the same product
			if (!prodList.contains(pTs)) {
				prodList.add(pTs);
			}
		}
		
		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			}
			
			if (!(obj instanceof SelectedRelease)) {
				return false;
			}
			
			SelectedRelease rObj = (SelectedRelease)obj;
			
			return relName.equals(rObj.relName);
		}
		
		public int hashCode() {
			return relName.hashCode();
		}
		
		public String getName() {
			return relName;
		}
		
		public ArrayList getProducts() {
		    return prodList;
		}
	}
	
	
	/**
	 * Created eagerly at class load, so the reboot listener is registered as soon as the class is
	 * first used.
	 */
	private static final InstallationSessionMgr INSTANCE = new InstallationSessionMgr();
	
	/**
	 * Registration here keeps this instance reachable from the broker until removeMsgListeners is
	 * called.
	 */
	private InstallationSessionMgr() {
		CPMessageBroker.addMsgListener(ISMRebootPCMsg.getInstance(),this);
    }

    
	/**
	 * <p>Returns the singleton instance of this class
	 * @return the singleton instance of this class
	 */
	public static synchronized InstallationSessionMgr getInstance() {
		return (InstallationSessionMgr)INSTANCE;
	}

	
	/**
	 * Initialize the Session Manager
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> none</pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> none</pre></blockquote>
	 */
	public void initSessionMgr() {
		m_selectedSource = null;
		m_selectedTarget = null;
		m_selectedPlatform = null;
		
		initReleaseAndProducts();			
	}
	
	
	/**
	 * Initialize the releases and products
	 * 
	 * Called frequently during the wizard pane selections that would change the
	 * state of any releases selected
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> none</pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> none</pre></blockquote>
	 */
	public void initReleaseAndProducts() {
		// Entries are cleared and their names nulled before the list is dropped. Any
		// SelectedRelease a caller still holds from getSessionReleases becomes nameless, and its
		// equals and hashCode then stop working.
		if (m_selectedReleases != null) {
			for (int i=m_selectedReleases.size()-1; i >= 0; i--) {
				SelectedRelease sr = (SelectedRelease)m_selectedReleases.get(i);
				if (sr.prodList != null) {
					sr.prodList.clear();
				}
				sr.prodList = null;
				sr.relName = null;
			}
			
			m_selectedReleases.clear();
			m_selectedReleases = null;
		}	
	}
	
	
	/**
	 * Set Installation to run in batch mode 
	 * 
	 * @param yesNo true if wizard is in batch mode, otherwise false
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> Should not be called if running in normal mode</pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> Installation Program runs in batch mode w/o user interaction</pre></blockquote>
	 */
	public void setBatchMode(boolean yesNo) {
		m_batchMode = yesNo;
	}
	
	
	/**
	 * Returns true if Installation is to run in batch mode
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> none</pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> none</pre></blockquote>
	 * 
	 * @return true if running in batch mode, otherwise false
	 */
	public boolean isBatchMode() {
		return m_batchMode;
	}
	
	
	/**
	 * Set File to be used at session file
	 * 
	 * @param file to use as the session file
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> none</pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> session file used is user specificed file</pre></blockquote> 
	 */
	public void setSessionFile(File file) {
		m_sessionFile = file;
	}
	
	
	/**
	 * Set the installation to run in pre-reboot mode
	 * 
	 * @param yesNo
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> none </pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> installation reboot mode set to pre </pre></blockquote>
	 */
	public void setPreRebootMode(boolean yesNo) {
		m_preRebootMode = yesNo;
	}
	
	
	/**
   	 * Returns true if Installation is in pre-reboot mode
   	 * <br>
   	 * <blockquote><pre><b>Precondition:</b> none </pre></blockquote>
   	 * <blockquote><pre><b>Postcondition:</b> none </blockquote>
   	 * 
   	 * @return true if in pre-reboot mode, otherwise false
   	 */
	public boolean isPreRebootMode() {
		return m_preRebootMode;
	}
	
	
	/**
	 * Set the installation to run in post-reboot mode
	 * 
	 * @param yesNo
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> msi_rstrt.exe was run to auto-start the installation </pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> installation reboot mode set to post </pre></blockquote>
	 */
	public void setPostRebootMode(boolean yesNo) {
		m_postRebootMode = yesNo;
	}
	
	
	/**
	 * Returns true if Installation is in post-reboot mode
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> none </pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> none </blockquote>
	 * 
	 * @return true if in post-reboot mode, otherwise false
	 */
	public boolean isPostRebootMode() {
		return m_postRebootMode;
	}
	
	
	/**
	 * Returns true if run mode is pre- or post -reboot
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> none </pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> none </blockquote>
	 * 
	 * @return true if in reboot mode, otherwise false
	 */
	public boolean isRebootMode() {
		return m_preRebootMode || m_postRebootMode;
	}
	
	
	/**
	 * Returns true if the installation is in normal mode
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> none </pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> none </blockquote>
	 * 
	 * @return true if the installation is in normal mode, otherwise false
	 */
	public boolean isNormalMode() {
		return !m_batchMode && !m_preRebootMode && !m_postRebootMode;
	}
	
	
	/**
	 * Set from install directory source and target
	 * 
	 * Uses normalized path delimiters (/) with all path delimiters on a 
	 * windows platform converted to '\'
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> srcdir and tardir are valid</pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> -none</pre></blockquote>
	 * 
	 * @param srcdir source installation directory
	 * @param tardir target installation directory
	 */
	
	public void setSrcTar(String srcdir, String tardir) {
		setSource(srcdir);
		setTarget(tardir);
	}
	
	
	/**
	 * Set from install source directory
	 * 
	 * Uses normalized path delimiters (/) with all path delimiters on a 
	 * windows platform converted to '\'
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> srcdir is valid</pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> -none</pre></blockquote>
	 * 
	 * @param srcdir source installation directory
	 */
	public void setSource(String srcdir) {
		m_selectedSource = Install.nativePath(srcdir);
	}
	
	
	/**
	 * Set from install target directory
	 * 
	 * Uses normalized path delimiters (/) with all path delimiters on a 
	 * windows platform converted to '\'
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> tardir is valid</pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> -none</pre></blockquote>
	 * 
	 * @param tardir target installation directory
	 */
	public void setTarget(String tardir) {
		m_selectedTarget = Install.nativePath(tardir);
	}
	
	
	/**
	 * Set from install target platform
     * <br>
     * <blockquote><pre><b>Precondition:</b> arch is valid</pre></blockquote>
     * <blockquote><pre><b>Postcondition:</b> -none</pre></blockquote>
     * 
     * @param arch target installation architecture
     */
	public void setPlatform(String arch) {
		m_selectedPlatform = arch;
	}
	
	
	 /*
     * Get source installation directory
     * <br>
     * <blockquote><pre><b>Precondition:</b> none</pre></blockquote>
     * <blockquote><pre><b>Postcondition:</b> none</pre></blockquote>
     * 
     * @return the source directory or null if source directory has
     *         not yet been selected
     */
	public String getSessionSource() {
		return m_selectedSource;
	}
	
	
	/**
	 * Get target installation directory
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> none</pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> none</pre></blockquote>
	 * 
	 * @return the target directory or null if target directory has
	 *         not yet been selected
	 */
	public String getSessionTarget() {
		return m_selectedTarget;
	}
	 
	
	/**
	 * Get target installation platform
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> none</pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> none</pre></blockquote>
	 * 
	 * @return the target platform or null if target platform has
	 *         not yet been selected
	 */
	public String getSessionPlatform() {
		return m_selectedPlatform;
	}
	 
	
	/**
	 * Get Array List of selected releases
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> none</pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> none</pre></blockquote>
	 * 
	 * @return an ArrayList of SelectedRelease entries, or null if no
	 *         release has been selected
	 */
	public ArrayList getSessionReleases() {
		return m_selectedReleases;		
	}
	

   	/**
   	 * Set flag indicating a release has been selected.
   	 * <br>
   	 * <blockquote><pre><b>Precondition:</b> none </pre></blockquote>
   	 * <blockquote><pre><b>Postcondition:</b> release name added to the list of releases selected
   	 * 										  if the same release is added again there will
   	 * 										  be no change to the existing release entry in 
   	 * 										  the list
   	 * 											 </pre> </blockquote>
   	 * 
   	 * @param relName release name
   	 */
	public void setRelease(String relName) {
		// The first call creates the list. A repeated name keeps the original entry and its
		// products.
		if (m_selectedReleases == null) {
			m_selectedReleases = new ArrayList();
		}
		SelectedRelease sr = new SelectedRelease(relName);
		
		if (!m_selectedReleases.contains(sr)) {
			m_selectedReleases.add(sr);
		}
	}
	
	
	/**
	 * Check is this release directory is selected
	 *
	 * @param relName release name
	 * @return true if selected, otherwise false
	 */
	public boolean containsRelease(String relName) {
		// m_selectedReleases is null until a release is set or read, so call this only after that.
		SelectedRelease sr = new SelectedRelease(relName);
		return m_selectedReleases.contains(sr);
	}
	
	
	/**
	 * Set flag indicating a product has been selected.
	 * <br>
	 * <blockquote><pre><b>Precondition:</b> at least one release must be selected </pre></blockquote>
	 * <blockquote><pre><b>Postcondition:</b> product added to the last release selected
	 * 										  if the same product is specified more that 
	 * 										  once there will no change to the selected
	 * 										  product list.
	 * 											 </pre> </blockquote>
	 * 
	 * @param prodName product name
	 * @param prodVersion product version
	 * @param prodTitle product title
	 */	
	public void setProduct(String prodName, String prodVersion, String prodTitle) {
		// add product to last release in list
		int size = m_selectedReleases.size();
		
		// With an empty list the product is silently dropped.
		if (size > 0) {
			SelectedRelease sr = (SelectedRelease)m_selectedReleases.get(size-1);

			sr.addProduct(prodName,prodVersion,prodTitle);
		}
	}	
	
	
	/**
	 * Check is this product is selected
	 *
	 * @param srRelName release name
	 * @param prodName product name
	 * @param prodVersion product version
	 * @param prodTitle product title
	 * @return true if selected, otherwise false
	 */
	public boolean isProductSelected(String srRelName, String prodName, String prodVersion, String prodTitle) {
		// Requires the release list to exist. A known release whose prodList was never created
		// has no products selected.
		SelectedRelease sr = new SelectedRelease(srRelName);
		int pos = m_selectedReleases.indexOf(sr);
		
		if (pos < 0) {
			return false;
		}
		
		Product.ProductTraits pT = new Product.ProductTraits(prodName,prodVersion,prodTitle);
		sr = (SelectedRelease)m_selectedReleases.get(pos);
		
		return sr.prodList != null && sr.prodList.contains(pT);
	}		 
	
	
	/**
	 * Returns the Installation Session State as text
	 * 
	 * Precondition:  - none
	 * Postcondition: - none
	 * 
	 * @return the session state in batch file format
	 */
	public StringBuffer getSessionText() {
		// Builds the batch text layout that readBatchFormat accepts, but both releases and
		// products are emitted last-added first. A null field is skipped entirely, and the reader
		// would then reject the file because it expects all three headers.
		StringBuffer sb = new StringBuffer();
		
		if (m_selectedSource != null) {
			sb.append(SOURCETAG);
			sb.append("\n");
			sb.append(m_selectedSource);
			sb.append("\n");
		}
		
		if (m_selectedTarget != null) {
			sb.append(TARGETTAG);
			sb.append("\n");
			sb.append(m_selectedTarget);
			sb.append("\n");
		}
	
		if (m_selectedPlatform != null) {
			sb.append(PLATFORMTAG);
			sb.append("\n");
			sb.append(m_selectedPlatform);
			sb.append("\n");
		}		
	
		if (m_selectedReleases != null) {
			// Iterating backwards reverses the order, so a write-then-read round trip through this
			// text reverses the release order each time.
			for (int i=m_selectedReleases.size()-1; i >= 0; i--) {
	        	SelectedRelease sr = (SelectedRelease)m_selectedReleases.get(i);
	        	
	        	sb.append(RELEASETAG);
	        	sb.append("\n");
	        	sb.append(sr.relName);
	        	sb.append("\n");
			
	        	if (sr.prodList != null) {
					int size = sr.prodList.size();
					
					// [PRODUCTS] is written only when the list is non-empty. A release with no
					// products is output as a bare [RELEASE] and name, which the batch reader
					// rejects.
					if (size > 0) {
						sb.append(PRODUCTSTAG);
						sb.append("\n");
					}
					
					for (int j=size-1; j >= 0; j--) {
						sb.append(((Product.ProductTraits)sr.prodList.get(j)).getName());
						sb.append("\n");
					}
				}
			}			
		}
		
		return sb;
	}	
	
	
	/**
	 * Write Installation Session State to File Overwriting if Exists with
	 * a default file name
	 * 
	 * Precondition:  - none
	 * Postcondition: - none
	 * 
	 * @param -none
	 */
	public boolean writeSessionFile() {
		// The default path is relative, so it resolves against the process working directory.
		return writeSessionFile(new File(SESSION_FILE));	
	}
	
	
	/**
	 * Write Installation Session State to File Name Passed
	 * 
	 * Precondition:  - none
	 * Postcondition: - none
	 * 
	 * @param f session file to write
	 */
	public boolean writeSessionFile(File f) {
		if (f.exists()) {
			if (!f.delete()) {
				StringBuffer s1 = new StringBuffer("Session File Initialization Error");
				StringBuffer s2 = new StringBuffer("Error initializing the session file.");
				StringBuffer sbt = new StringBuffer();
				sbt.append("During installation the Contoso Install program could not initialize the ")
				.append(f.getPath())
				.append(" session file.  The session file may be set with Read Only permissions or may be in use by another program.");
				JTextArea details = new JTextArea(sbt.toString());
			
				Install.msgout(6, "IPW144", s1, s2, details);
				
				return false;
			}
		}
		
		try {
			// getParentFile is null for a bare file name with no directory, so the file passed in
			// must include a parent path. The default tmp path always has one.
			f.getParentFile().mkdirs();  // if any parent's don't exist - create
	        f.createNewFile();
	    } catch (IOException ioe) {
			StringBuffer s1 = new StringBuffer("Session File Initialization Error");
			StringBuffer s2 = new StringBuffer("Error creating the session file.");
			StringBuffer sbt = new StringBuffer();
			sbt.append("During installation the Contoso Install program could not create the ")
			.append(f.getPath())
			.append(" session file.  Check the details below.\n\n")
			.append("Details: ")
			.append(ioe.getMessage());
			JTextArea details = new JTextArea(sbt.toString());
			Install.msgout(6, "IPW145", s1, s2, details);
	        
	        return false;
	    }
		
		if (!f.canWrite()) {
			StringBuffer s1 = new StringBuffer("Session File Write Error");
			StringBuffer s2 = new StringBuffer("Error writing to session file.");
			StringBuffer sbt = new StringBuffer();
			sbt.append("During installation the Contoso Install program could not write the ")
			.append(f.getPath())
			.append(" session file.  The session file may be set with Read Only permissions or may be in use by another program.");
			JTextArea details = new JTextArea(sbt.toString());
			 
			Install.msgout(6, "IPW146", s1, s2, details);
			
			return false;
		}			
		CPXMLwriter xmlWriter = new CPXMLwriter();
    	// Whatever CPXMLwriter does on failure is not checked; true is returned once the
    	// pre-checks pass.
    	xmlWriter.writeSessionFile(f);
		
		return true;
	}		 
	

	/**
	 * Read Installation Session State from File set by setSessionFile()
	 * 
	 * Precondition:  - none
	 * Postcondition: - none
	 * 
	 * @return true if file format valid and read successfully, otherwise false
	 * 
	 * @param -none
	 */
	public boolean readSessionFile() {
		// Format detection reopens the file itself, so the file is opened twice: once to sniff the
		// format and once to parse it.
		int fFormat = UNKNOWNFORMAT;
		
	    if (m_sessionFile == null) {
	    	m_sessionFile = new File(SESSION_FILE);
	    }
		
		if (!m_sessionFile.exists()) {
			return false;
		}
		
		if (!m_sessionFile.canRead()) {
			StringBuffer s1 = new StringBuffer("Session File Read Error");
			StringBuffer s2 = new StringBuffer("Error reading the session file.");
			StringBuffer sbt = new StringBuffer();
			sbt.append("During installation the Contoso Install program could not read the ")
			.append(m_sessionFile.getPath())
			.append(" session file.  The session file may be in use by another program.");
			JTextArea details = new JTextArea(sbt.toString());
			
			Install.msgout(6, "IPW148", s1, s2, details);
			
			return false;
		}
		
		
		// determine format of the session file
		if ((fFormat=getFileFormat()) == BATCHFORMAT) {
        	// read session as batchfile format
        	return readBatchFormat();
		} else if (fFormat == XMLFORMAT) {
        	// assume xmlfile
        	return readXMLFormat();
		}
		
		StringBuffer s1 = new StringBuffer("Session File Read Error");
		StringBuffer s2 = new StringBuffer("Unknown session file format.");
		StringBuffer sbt = new StringBuffer();
		sbt.append("During installation the Contoso Install program could not determine the format of the")
		.append(m_sessionFile.getPath())
		.append(" session file.  The format of the session file may be incorrect.");
		JTextArea details = new JTextArea(sbt.toString());
		
		// Unlike the other errors, this one passes a blank message id.
		Install.msgout(6, " ", s1, s2, details);
		
		return false;
	}
	
	
	/**
	 * Parses the strict batch layout: [SOURCE], value, [TARGET], value, [PLATFORM], value, then
	 * one or more groups of [RELEASE], name, [PRODUCTS], and at least one product line. The header
	 * order is fixed and every value line must be non-blank. For example,
	 * "[SOURCE]\n/src\n[TARGET]\n/dst\n[PLATFORM]\nx\n[RELEASE]\nr1\n[PRODUCTS]\np1\np2\n" yields
	 * release r1 with products p1 and p2.
	 */
	private boolean readBatchFormat() {
		String fInLine = null;
		
		BufferedReader fIn = null;
		
		try {
			fIn = new BufferedReader(new FileReader(m_sessionFile));
			
			//read source
			fInLine = fIn.readLine();
			if (fInLine == null || isBlank(fInLine) || (fInLine.trim().compareTo(SOURCETAG) != 0)) {
				// error
				StringBuffer s1 = new StringBuffer("Session File Read Error");
				StringBuffer s2 = new StringBuffer("Error reading the session file.");
				StringBuffer sbt = new StringBuffer();
				sbt.append("During installation the Contoso Install program could not read the ")
				.append(SOURCETAG)
				.append(" tag for the ")
				.append(m_sessionFile.getPath())
				.append(" session file.  The session file may be corrupt.");
				JTextArea details = new JTextArea(sbt.toString());
				Install.msgout(6, "IPW149", s1, s2, details);
				
				return false;
			}
			
			fInLine = fIn.readLine();
			if (fInLine == null || isBlank(fInLine)) {
				StringBuffer s1 = new StringBuffer("Session File Read Error");
				StringBuffer s2 = new StringBuffer("Error reading the session file.");
				StringBuffer sbt = new StringBuffer();
				sbt.append("During installation the Contoso Install program could not read a source entry in the ")
				.append(m_sessionFile.getPath())
				.append(" session file.  The session file may be corrupt.");
				JTextArea details = new JTextArea(sbt.toString());
				
				Install.msgout(6, "IPW150", s1, s2, details);
				
				return false;
			}
			
			// normalize source path
			m_selectedSource = Install.nativePath(fInLine.trim());
			
			
			// read target
			fInLine = fIn.readLine();
			if (fInLine == null || isBlank(fInLine) || (fInLine.trim().compareTo(TARGETTAG) != 0)) {
				// error
				StringBuffer s1 = new StringBuffer("Session File Read Error");
				StringBuffer s2 = new StringBuffer("Error reading the session file.");
				StringBuffer sbt = new StringBuffer();
				sbt.append("During installation the Contoso Install program could not read the ")
				.append(TARGETTAG)
				.append(" tag for the ")
				.append(m_sessionFile.getPath())
				.append(" session file.  The session file may be corrupt.");
				JTextArea details = new JTextArea(sbt.toString());
				
				Install.msgout(6, "IPW151", s1, s2, details);
				
				return false;
			}
			
			fInLine = fIn.readLine();
			if (fInLine == null || isBlank(fInLine)) {
				StringBuffer s1 = new StringBuffer("Session File Read Error");
				StringBuffer s2 = new StringBuffer("Error reading the session file.");
				StringBuffer sbt = new StringBuffer();
				sbt.append("During installation the Contoso Install program could not read a target entry in the ")
				.append(m_sessionFile.getPath())
				.append(" session file.  The session file may be corrupt.");
				JTextArea details = new JTextArea(sbt.toString());
    			
				Install.msgout(6, "IPW152", s1, s2, details);
				
				return false;
			}
			
			// normalize target path
			m_selectedTarget = Install.nativePath(fInLine.trim());
			
			//read platform
			fInLine = fIn.readLine();
			if (fInLine == null || isBlank(fInLine) || (fInLine.trim().compareTo(PLATFORMTAG) != 0)) {
				// error
				StringBuffer s1 = new StringBuffer("Session File Read Error");
				StringBuffer s2 = new StringBuffer("Error reading the session file.");
				StringBuffer sbt = new StringBuffer();
				sbt.append("During installation the Contoso Install program could not read the ")
				.append(PLATFORMTAG)
				.append(" tag for the ")
				.append(m_sessionFile.getPath())
				.append(" session file.  The session file may be corrupt.");
				JTextArea details = new JTextArea(sbt.toString());
				
				Install.msgout(6, "IPW153", s1, s2, details);
				
				return false;
			}
			
			fInLine = fIn.readLine();
			if (fInLine == null || isBlank(fInLine)) {
				StringBuffer s1 = new StringBuffer("Session File Read Error");
				StringBuffer s2 = new StringBuffer("Error reading the session file.");
				StringBuffer sbt = new StringBuffer();
				sbt.append("During installation the Contoso Install program could not read a platform entry in the ")
				.append(m_sessionFile.getPath())
				.append(" session file.  The session file may be corrupt.");
				JTextArea details = new JTextArea(sbt.toString());
				
				Install.msgout(6, "IPW154", s1, s2, details);
				
				return false;
			}
			
			m_selectedPlatform = fInLine.trim();
			
			
			// read releases
			fInLine = fIn.readLine();
			if (fInLine == null || isBlank(fInLine) || (fInLine.trim().compareTo(RELEASETAG) != 0)) {
				// error
				StringBuffer s1 = new StringBuffer("Session File Read Error");
				StringBuffer s2 = new StringBuffer("Error reading the session file.");
				StringBuffer sbt = new StringBuffer();
				sbt.append("During installation the Contoso Install program could not read the ")
				.append(RELEASETAG)
				.append(" tag for the ")
				.append(m_sessionFile.getPath())
				.append(" session file.  The session file may be corrupt.");
				JTextArea details = new JTextArea(sbt.toString());
				
				Install.msgout(6, "IPW155", s1, s2, details);
				
				return false;
			}
			
			// done ends the outer release loop. It is set only when the product loop hits end of
			// file or a blank line, so a blank line ends the whole file, not just the current
			// release.
			boolean done = false;
			
    		while (!done) {
				fInLine = fIn.readLine();
				
				// A [RELEASE] tag must be followed immediately by a non-blank release name. End of
				// file or a blank line here fails the whole read.
				if (fInLine == null || isBlank(fInLine)) {
					StringBuffer s1 = new StringBuffer("Session File Read Error");
					StringBuffer s2 = new StringBuffer("Error reading the session file.");
					StringBuffer sbt = new StringBuffer();
					sbt.append("During installation the Contoso Install program could not read a release entry in the ")
					.append(m_sessionFile.getPath())
					.append(" session file.  The session file may be corrupt.");
					JTextArea details = new JTextArea(sbt.toString());
					
					Install.msgout(6, "IPW156", s1, s2, details);
					
					return false;
				}
				
				// add release to selected list and get ref to it
				SelectedRelease sr = new SelectedRelease(fInLine.trim());
				
				if (m_selectedReleases == null) {
					m_selectedReleases = new ArrayList();
				}
				
				int pos = m_selectedReleases.indexOf(sr);
				if (pos < 0) {
					m_selectedReleases.add(sr);
				} else {
					sr = (SelectedRelease)m_selectedReleases.get(pos);
				}				
				
				// read products
				fInLine = fIn.readLine();
				if (fInLine == null || isBlank(fInLine) || (fInLine.trim().compareTo(PRODUCTSTAG) != 0)) {
					// error
					StringBuffer s1 = new StringBuffer("Session File Read Error");
					StringBuffer s2 = new StringBuffer("Error reading the session file.");
					StringBuffer sbt = new StringBuffer();
					sbt.append("During installation the Contoso Install program could not read the ")
					.append(PRODUCTSTAG)
					.append(" tag for the ")
					.append(m_sessionFile.getPath())
					.append(" session file.  The session file may be corrupt.");
					JTextArea details = new JTextArea(sbt.toString());					
					
					Install.msgout(6, "IPW157", s1, s2, details);
					
					return false;
				}
				
				// Each [PRODUCTS] block needs at least one product. An empty block fails the read
				// even though getSessionText skips the tag when a list is empty.
				fInLine = fIn.readLine();
				
				if (fInLine == null || isBlank(fInLine)) {
					StringBuffer s1 = new StringBuffer("Session File Read Error");
					StringBuffer s2 = new StringBuffer("Error reading the session file.");
					StringBuffer sbt = new StringBuffer();
					sbt.append("During installation the Contoso Install program could not read a product entry in the ")
					.append(m_sessionFile.getPath())
					.append(" session file.  The session file may be corrupt.");
					JTextArea details = new JTextArea(sbt.toString());
					
					Install.msgout(6, "IPW158", s1, s2, details);
					
					return false;
				}
				
				// add product to selected list
				sr.addProduct(fInLine.trim(),"","");
				
				boolean done2 = false;
				
				// Lines are read as products until a [RELEASE] tag starts the next group. End of
				// file or a blank line stops all parsing.
				while (!done2) {
					fInLine = fIn.readLine();
					
					if (fInLine == null || isBlank(fInLine)) {
						done2 = done = true;
					} else {
					    // Only [RELEASE] is recognised inside the product list. Any other tag-like
					    // line, such as a second [PRODUCTS], is added as a product name.
					    if (fInLine.trim().compareTo(RELEASETAG) == 0) {
					    	done2 = true;
					    } else {
							sr.addProduct(fInLine.trim(),"","");
					    }
					}
				}
			}
			
			// The reader is closed here on the success path; the finally block closes it on each
			// early return.
			fIn.close();
		} catch (IOException ioe) {
			StringBuffer s1 = new StringBuffer("Session File Read Error");
			StringBuffer s2 = new StringBuffer("Error reading the session file.");
			StringBuffer sbt = new StringBuffer();
			sbt.append("During installation the Contoso Install program could not read the ")
			.append(m_sessionFile.getPath())
			.append(" session file.  The session file may be in use by another program or may be corrupt.");
			JTextArea details = new JTextArea(sbt.toString());
			
			Install.msgout(6, "IPW159", s1, s2, details);
			
			return false;				
		} finally {
			if (fIn != null) {
				try {
					fIn.close();
				} catch (IOException e) {
					// nothing more can be done if closing fails
				}
			}
		}
		
		return true;
	}
	
	
	/**
	 * XML sessions are loaded by whichever broker listener handles SITELoadBatchFileMsg. The
	 * result is read back from the message after sendMessage returns, which relies on delivery
	 * being synchronous.
	 */
	private boolean readXMLFormat() {
	    if (m_sessionFile != null) {
	    	SITELoadBatchFileMsg loadSession = new SITELoadBatchFileMsg(m_sessionFile.getAbsolutePath());
	    	CPMessageBroker.sendMessage(loadSession);
	    	
	    	return loadSession.isSuccess();
	    }
	    
	    return false;
	}
	
	
	/**
	 * Null, empty, and whitespace-only strings all count as blank. Callers check null separately
	 * before this, so the null test here is redundant for them.
	 */
	private boolean isBlank(String str) {
        int len;
        
        if (str == null || (len=str.length()) == 0) {
            return true;
        }
        
        for (int i = 0; i < len; i++) {
            if ((Character.isWhitespace(str.charAt(i)) == false)) {
                return false;
            }
        }
        
        return true;
	}
	
	
	/**
	 * Delete the Installation Session File
	 * 
	 * Precondition:  - none
	 * Postcondition: - none
	 * 
	 * @param -none
	 */
	public void removeSessionFile() {
		// Always targets the default path, not a file set by setSessionFile.
		File f = new File(SESSION_FILE);
		
		if (f.exists()) {
			if (!f.delete()) {
				// a session file that cannot be deleted is left in place silently
			}
		}			
	}
	 
	
	
	/**
	 * Recreate the session file and print the current selected dirs,
	 * releases and products to standard output
	 */
	public void _dumpSessionFile() {
		// Recreates the default session file empty as a side effect, then prints the same layout
		// as getSessionText to standard out. Unlike getSessionText, null fields are printed as
		// "null".
		File f = new File(SESSION_FILE);
		
		if (f.exists()) {
			if (!f.delete()) {
				String s2 = new StringBuffer("Error initializing the session file.").toString();
				System.out.println(s2);
				return;
			}
		}
		
		try {
			f.getParentFile().mkdirs();  // if any parent's don't exist - create
	        f.createNewFile();
	    } catch (IOException ioe) {
			String s2 = new StringBuffer("Error creating the session file.").toString();
	        System.out.println(s2);
	        
	        return;
	    }
		
		if (!f.canWrite()) {
			String s2 = new StringBuffer("Error writing to session file.").toString();
			System.out.println(s2);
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
	

		if (m_selectedReleases != null) {
			for (int i=m_selectedReleases.size()-1; i >= 0; i--) {
	        	SelectedRelease sr = (SelectedRelease)m_selectedReleases.get(i);
	        	System.out.print(RELEASETAG);
	        	System.out.print("\n");
	        	System.out.print(sr.relName);
	        	System.out.print("\n");
			
	        	if (sr.prodList != null) {
					int size = sr.prodList.size();
					
					if (size > 0) {
						System.out.print(PRODUCTSTAG);
						System.out.print("\n");
					}
					
					for (int j=size-1; j >= 0; j--) {
						System.out.print(((Product.ProductTraits)sr.prodList.get(j)).getName());
						System.out.print("\n");
					}
				}
			}			
		}
	}	
	

	
	/**
	 * set if rstrt will be used to restart Control Panel
	 * @param state if true, launch the msi_rstrt to auto re-launch the install executable,
	 *              otherwise turn the restarter off
	 * @param mode 1 to restart with -prereboot, otherwise -postreboot
	 */
	public void setRestart(boolean state, int mode) {
		// Only Windows is supported; on other systems this is a no-op.
		if (!Install.isWindowsOS()) { 
			return;
		}
		
		Runtime rt = Runtime.getRuntime();
		
		// sb holds the common message text. The exception handlers append to it, so the IPW163
		// text can include the IPW162 additions when both occur.
		StringBuffer sb = new StringBuffer(500);
		sb.append("Error attempting to set the machine for an automatic restart.  ");
		sb.append("This setting is so the Contoso Install program can restart automatically if a reboot occurs.  ");
		sb.append("This will not affect your installation.  ");
		sb.append("However, if a reboot does occur, then you will want to restart the Contoso Install program manually with the ");
		sb.append(mode == 1 ? " -prereboot" : " -postreboot");
		sb.append("  flag.   ");
		
		Process p = null;
		
		if (rt != null) {
			try {
				// install.exe is resolved against the working directory, which must therefore be
				// the install root. The helper path bin\msi_rstrt.exe is relative too.
				File f = new File("install.exe");
				
				if (f.exists()) {
					if (state) {
						// launch rstrt passing it the command line parms
						// to launch the msi program
						ArrayList sparm = new ArrayList();
						sparm.add("bin\\msi_rstrt.exe");
						sparm.add(f.getAbsolutePath());
						sparm.add(mode == 1 ? "-prereboot" : "-postreboot");
						
						if (Install.isSilentMode()) {
							sparm.add("-silent");
						}
						// Batch mode assumes m_sessionFile was already set, either by
						// setSessionFile or by a prior read.
						if (isBatchMode()) {
							sparm.add("-batch");
							sparm.add(m_sessionFile.getAbsolutePath());
						}
						// create process to run mode passed
						p = rt.exec((String[])sparm.toArray(new String[sparm.size()]));
					} else {
						// turn off restarter so that it is not used
						p = rt.exec(new String[] {"bin\\msi_rstrt.exe"});
					}
				} else {
					StringBuffer s = new StringBuffer("Could not set machine for automatic restart.");
					String msg = new StringBuffer(sb.toString()).append("\n\n").append("Details:")
						.append(" The ").append(f.getPath()).append(" file could not be found.").toString();
					
					Install.msgout(6, "IPW161", new StringBuffer("File Not Found Error"), s, (new JTextArea(msg)) );
					return;
				}
			} catch(Exception e) {
				sb.append("It is possible that the msi_rstrt.exe application is missing.  ");
				sb.append("\n\n").append("Details: ");
				
				Install.msgout(6, "IPW162", new StringBuffer("Reboot Setup Error"), new StringBuffer("Could not set machine for automatic restart."), (new JTextArea(sb.toString()+e.getMessage())) );
			}
			
			if (p != null) {
				try {
					// Blocks the caller until the helper exits. Its exit code is not examined.
					p.waitFor();
				} catch(Exception e) {
					sb.append("It is possible that the msi_rstrt.exe application is missing.  ");
					sb.append("\n\n").append("Details: ");
					
					Install.msgout(6, "IPW163", new StringBuffer("Reboot Setup Error"), new StringBuffer("Could not set machine for automatic restart."), (new JTextArea(sb.toString()+e.getMessage())) );
				}
			}
		}
	}
	
	
	
	/**
	 * Interface Method Implementation
	 */
	public void rebootPCMsgSent(ISMRebootPCMsg rbtMsg) {
		if (!Install.isWindowsOS()) { 
			return;
		}
		
		int msgRC = -1;
		
		// Batch mode skips the dialog and acts as if the user answered yes.
		if (isBatchMode()) {
			msgRC = 13;
		} else {
			StringBuffer s = new StringBuffer("Reboot Needed");
			StringBuffer s2 = new StringBuffer("The system needs to be rebooted.");
			JTextArea msgText = new JTextArea("Select Yes if you want to reboot now or No if you want to manually reboot later.");
			msgRC = Install.msgout(3, "IPW164", s, s2, msgText);
		}	
		
		// 13 is the "Yes" answer of the confirmation dialog
		if (msgRC == 13) {
			Process p = null;
			Runtime rt = Runtime.getRuntime();
			
			if (rt != null) {
				try {				
					// Action 2 means reboot without arranging a restart: setRestart is skipped
					// before and after.
					if (rbtMsg.getAction() != 2) {
						// restart app from specified script mode
						setRestart(true,rbtMsg.getScriptMode());
					}
						
					// When not silent a single space is passed as the argument placeholder, so the
					// helper always receives exactly one argument.
					p = rt.exec(new String[] {"bin\\msi_rb32.exe",(Install.isSilentMode()?"-silent":" ")});
				} catch (Exception e) {					
					StringBuffer sb = new StringBuffer();
					sb.append("Error attempting to reboot the machine.  It is possible that the msi_rb32.exe application is missing.")
					.append("\n\n").append("Details:");
					
					Install.msgout(6, "IPW165", new StringBuffer("Reboot Error"), new StringBuffer("Could not reboot machine."), (new JTextArea(sb.toString()+e.getMessage())) );
				}
				
				if (p != null) {
					try {
						p.waitFor();
								
						// A zero exit from the reboot helper ends this process. A non-zero exit
						// undoes the restart registration so the installer does not relaunch
						// unexpectedly.
						if (p.exitValue() == 0) { 
							System.exit(0);
						} else if (rbtMsg.getAction() != 2) {
							setRestart(false,rbtMsg.getScriptMode());						
						}
					} catch (Exception e) {
						StringBuffer sb = new StringBuffer();
						sb.append("Error attempting to reboot the machine.")
						.append("\n\n").append("Details: ");
						Install.msgout(6, "IPW166", new StringBuffer("Reboot Error"), new StringBuffer("Error rebooting machine."), (new JTextArea(sb.toString()+e.getMessage())) );
					}
				}
			}
		}
	}
	
	/**
	 * Decides the format by peeking only at the first line. If it is the [SOURCE] tag the file is
	 * treated as batch text. Any other first line, including an empty file or a blank first line,
	 * is treated as XML. So UNKNOWNFORMAT comes back only when the file is missing, unreadable, or
	 * an IOException occurs.
	 */
	private int getFileFormat() {
		int fFormat = UNKNOWNFORMAT;
		String fInLine = null;
		
	    // This default matches readSessionFile, so whichever of the two runs first picks the file,
	    // and the choice persists in m_sessionFile for later calls.
	    if (m_sessionFile == null) {
	    	m_sessionFile = new File(SESSION_FILE);
	    }
		
		if (!m_sessionFile.exists()) {
			return fFormat;
		}
		
		if (!m_sessionFile.canRead()) {
			StringBuffer s1 = new StringBuffer("Session File Read Error");
			StringBuffer s2 = new StringBuffer("Error reading the session file.");
			StringBuffer sbt = new StringBuffer();
			sbt.append("During installation the Contoso Install program could not read the ")
			.append(m_sessionFile.getPath())
			.append(" session file.  The session file may be in use by another program.");
			JTextArea details = new JTextArea(sbt.toString());
			
			Install.msgout(6, "IPW205", s1, s2, details);
			
			return fFormat;
		}
		
		BufferedReader fIn = null;
		
		try {
			fIn = new BufferedReader(new FileReader(m_sessionFile));
			
			//read source
			fInLine = fIn.readLine();
			// A leading [SOURCE] line is the only thing that marks batch format. Writing any other
			// first line in a batch file would send it to the XML reader instead.
			if (fInLine == null || isBlank(fInLine) || (fInLine.trim().compareTo(SOURCETAG) != 0)) {
				// assume xmlfile
				fFormat = XMLFORMAT;
			} else {
				fFormat = BATCHFORMAT;
			}
			  
			fIn.close();
		} catch (IOException ioe) {
			StringBuffer s1 = new StringBuffer("Session File Read Error");
			StringBuffer s2 = new StringBuffer("Error reading the session file.");
			StringBuffer sbt = new StringBuffer();
			sbt.append("During installation the Contoso Install program could not read the ")
			.append(m_sessionFile.getPath())
			.append(" session file.  The session file may be in use by another program or may be corrupt.");
			JTextArea details = new JTextArea(sbt.toString());
			
			Install.msgout(6, "IPW206", s1, s2, details);
			
			return UNKNOWNFORMAT;
		}
		
		return fFormat;		
	}
	
	/**
	 * Remove msg listeners from broker if still registered -
	 * 
	 * If they are still registered, then this will prevent gc of this instance
	 */
	public void removeMsgListeners() {
		// Needed to let the singleton be collected, since the broker otherwise retains it.
		CPMessageBroker.removeMsgListener(ISMRebootPCMsg.getInstance(),this);
	}	
}
