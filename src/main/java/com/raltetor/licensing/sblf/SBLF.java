/*
 * Decides whether license-based feature filtering applies, finds a package-info file named
 * mgc.pkginfo and hands its path to a native library loaded when the class initialises. The
 * package-info file can come from a plain directory, a zip archive ending in .MIS, or an MIB
 * container, and it is copied into the target when it is larger than the copy already there.
 * h_loadData then gets server names from native code and processes them in order, posting a state
 * message for each. It reads back tab-separated feature lines into a table that validFeature
 * consults, with a native composite check as fallback. All state is static and shared, and any
 * failing step sets m_sblfDisabled, which makes every later validation fail.
 */
package com.raltetor.licensing.sblf;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.MIB_entry;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.SBLFCompletedMsg;
import com.raltetor.install.controlpanel.messaging.SBLFServerMsg;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JTextArea;

public class SBLF {
	
	/**
	 * Holds a version range as doubles parsed from strings, with -1 meaning unset; a null argument
	 * leaves the bound unchanged, while unparseable text resets it to -1.
	 */
	public static class FeatureVersion
	{
		private double VERUNDEFINED = -1;
		private double minVer = VERUNDEFINED;
		private double maxVer = VERUNDEFINED;
		
		public void setMinVer(String min) {
			if (null == min) return;
			try {
				minVer = Double.parseDouble(min);
				
			} catch (NumberFormatException e) {
				minVer = VERUNDEFINED;
				return;
			}
		}
		public void setMaxVer(String max) {
			if (null == max) return;
			try {
				maxVer = Double.parseDouble(max);
				
			} catch (NumberFormatException e) {
				maxVer = VERUNDEFINED;
				return;
			}
		}
		public double getMinVer() {
			return minVer;
		}
		public double getMaxVer() {
			return maxVer;
		}
		/**
		 * A null version is accepted and unparseable text is rejected; otherwise only maxVer is
		 * compared. For example, with max "8.2", "8.0" gives 8.0 <= 8.2 and passes, while "9"
		 * fails. If maxVer is still -1, only versions at or below -1 pass.
		 */
		public boolean isVersionValid(String inVer) {
			if (null == inVer) return true;
			
		    double d;
		    try 
		    {
		        d = Double.parseDouble(inVer);
		    } 
		    catch(NumberFormatException nfe) 
		    {
		        return false;
		    }
		    
		    if (d<=maxVer) return true;
		    else return false;
		}
	}
	
	
	/**
	 * Pairs a server name with a state string; the constructor posts the initial Pending state as
	 * soon as the server is discovered, before any processing.
	 */
	public static class SBLFServer {
		public static String PENDING = "Pending";
		public static String PROCESSING = "Processing";
		public static String COMPLETED = "Completed";
		public static String TIMEDOUT = "Timedout";
		public static String PKGINFO_ERROR = "PkgInfo Error";
		public static String ERROR = "Error";

		public String serverName = null;
		public String serverState = PENDING;
		
		public SBLFServer(String serverName) {
			this.serverName = serverName;
			CPMessageBroker.sendMessage(new SBLFServerMsg(this.serverName, this.serverState));
		}
	}
		
	/**
	 * Servers in the order native code reported them; processServers walks this list by index.
	 */
	private static ArrayList     m_sblfServers = null;
	/**
	 * Maps a feature name to its FeatureVersion; it is cleared at the start of each h_loadData, so
	 * only the latest load is consulted.
	 */
	private static Hashtable     m_itemTable = null;
	/**
	 * When true, validFeature rejects every feature. Any failing step sets it, and loadData resets
	 * it to false only after the mode checks pass.
	 */
	private static boolean 		 m_sblfDisabled = false;
	/**
	 * Guards loadData so that a call arriving while loading is already under way returns without
	 * loading again.
	 */
	private static boolean		 m_loadingFlag = false;
	private static boolean		 m_sblfDoneFlag = false;
	/**
	 * Stop request checked between servers; it is read and written only under m_stopServerProcLock
	 * so that other threads see changes.
	 */
	private static boolean		 m_stopServerProc = false;
	private static Object 		 m_stopServerProcLock = new Object();
	private static boolean       m_libraryLoadedFlag = false;
	private static final long    INITIAL_PKGINFOSZ = -1;
	/**
	 * Largest package-info size already handed to native code. Only a strictly larger file is
	 * registered again, and it starts at -1 so the first file of any size counts.
	 */
	private static long		     m_lastUsedPkgInfoLen = INITIAL_PKGINFOSZ;
	
	
    /**
     * sblf_get_server and sblf_get_processed_item are called repeatedly until they return an empty
     * string, and sblf_process_server_data returns the status codes handled in processServers.
     */
    public static native String sblf_get_server();
    public static native void   sblf_set_timeout(int timeout);
    public static native int	 sblf_process_server_data(String server);
    public static native String sblf_get_processed_item();
    public static native void   sblf_pkginfo_path(String pikinfofile);
    public static native int	 sblf_composite_scanned(String feature, String version);
    public static native void	 sblf_cleanup();
    public static native void	 sblf_reset();
    
    private static boolean getStopServerProc() {
    	synchronized(m_stopServerProcLock) {
    		return m_stopServerProc;
    	}
    }
    
    /**
     * Callable from other threads; it takes effect before the next server in processServers, not
     * during the current one.
     */
    public static void setStopServerProc(boolean state) {
    	synchronized(m_stopServerProcLock) {
    		m_stopServerProc = state;
    	}
    }

    static {
	    m_libraryLoadedFlag = false;
    	// mapLibraryName gives the platform file name, for example libsblf.so on Linux or sblf.dll
    	// on Windows, and it is looked for under the relative bin directory.
    	String libname = System.mapLibraryName("sblf");
    	String sblfFullName = "bin" + File.separator + libname;
    	File libFile = new File(sblfFullName);
    	if (libFile.exists()) {
    		try {
    			if (Install.runningOnItanium) {
    				// On Itanium the library is not loaded; the feature is marked disabled and done
    				m_sblfDisabled = true;
    				m_loadingFlag  = false;
    				m_sblfDoneFlag = true;
    				m_libraryLoadedFlag = true;
    				// The Itanium path counts as loaded but disabled, so loadData stops at its own
    				// Itanium check, and the completion message goes out here straight away.
    				CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
    			} else {
    				// System.load needs an absolute path, which is why getAbsolutePath is used
    				// instead of the relative name.
    				System.load(libFile.getAbsolutePath());
    				m_libraryLoadedFlag = true;
    			}
    		} catch (Exception e) {
    			// On failure, listeners still receive a completion message, followed by a logged
    			// error, even though no data will be loaded.
    			CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
    			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Error Loading Library"), new StringBuffer("An error occurred while attempting to load a licensing library."), new JTextArea("Select by License feature may be unavailable.\n\nDetails: " + e.getMessage()), null));
    		}
    	}
    	else {
			CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
    		CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Error Loading Library"), new StringBuffer("An error occurred while attempting to load a licensing library."), new JTextArea("Licensing library " + libFile.getAbsolutePath() + " does not exist.  Select by License feature may be unavailable."), null));
    	}
       
    }

    /**
     * Created after the static block in textual order, so the library flags are settled before the
     * constructor runs.
     */
    public static final SBLF INSTANCE = new SBLF();
    
    private SBLF() {
    	if (m_sblfServers == null) m_sblfServers = new ArrayList();
    	if (m_itemTable   == null) m_itemTable   = new Hashtable();
    }
    
    public static SBLF getInstance(){
        return INSTANCE;
    }
    
    /**
     * Returns the disabled flag, so true means validation is off.
     */
    public boolean getSBLFOption(){
        return m_sblfDisabled;
    }
    
    private static String m_src = null;
	private static String m_tar = null;

    /**
     * The checks run in order: non-interactive or Itanium sessions, then the option flag, then the
     * library flag, then the loading guard. Each one that stops the load sends a completion
     * message before returning.
     */
    public void loadData() {
       	if (InstallationSessionMgr.getInstance().isBatchMode()  || 
       	    Install.isQuickInstallMode()                        ||     // quick installs should not try to read feature list
       	    InstallationSessionMgr.getInstance().noGUI()        || 
       		Install.runningOnItanium)
        {
        	CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
        	m_sblfDisabled = true;
        	return;
        }

        // The session source is the default location; it is replaced per MIS file further down.
        m_src = InstallationSessionMgr.getInstance().getSessionSource();
        m_tar = InstallationSessionMgr.getInstance().getSessionTarget();
    	m_sblfDisabled = false;

        // The option values are read from this same message object after it has been sent through
        // the broker.
        CPGetMSIOptionsMsg optmsg = CPGetMSIOptionsMsg.getInstance();
        CPMessageBroker.sendMessage(optmsg);
        boolean sblf = optmsg.getSBLF();
        
        if (sblf == false){
			CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
            m_sblfDisabled = true;
            return;
        }
        
        if (!m_libraryLoadedFlag) {
		   CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
           m_sblfDisabled = true;
           return;
        }

        // The first caller sets the flag and continues; a caller that finds it already set only
        // posts completion.
        boolean isloading = m_loadingFlag;
        if (!isloading)
            m_loadingFlag = true;
        
        if (isloading) {
			CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
           return;
        }
    	
        int timeout = optmsg.getSBLFTimeout();
        
        boolean readPkgInfo = false;
        boolean isAnyMisFound = false;
        
        String[] misFiles = InstallationSessionMgr.getInstance().getMISFiles();
	    if(null != misFiles) {
	    	// setPkgInfo is on the left of || so it runs for every MIS file instead of being
	    	// skipped once readPkgInfo is true. As a result, the largest file among them ends up
	    	// registered.
	    	for(int i = 0; i < misFiles.length; i++) {
	    		isAnyMisFound = true;
	    		m_src = InstallationSessionMgr.getInstance().getSessionSource() + File.separator + InstallationSessionMgr.getInstance().getMISFiles()[i];
	    		readPkgInfo = setPkgInfo(m_src, m_tar) || readPkgInfo;
	    	}
	    }
		// With no MIS files, the session source itself is tried as a directory, archive or MIB.
		if(isAnyMisFound == false) {
			readPkgInfo = setPkgInfo(m_src, m_tar);
		}
		
		
	    
	    // Server data is reloaded only when a larger package-info file was registered on this
	    // call; otherwise the loading flag is cleared and the previous table stays in place.
	    if (readPkgInfo) {
	        h_loadData(timeout);
	        m_loadingFlag  = false;
	        m_sblfDoneFlag = true;
			CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
	    }else {
			CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
	        m_loadingFlag = false;
	    }
	}
    
    public void resetSBLF(){
    	sblf_reset();
    }
    
    public void freeResources(){
    	sblf_cleanup();
    }
    
    /**
     * An empty first server name disables the feature and logs a message instead of processing
     * anything.
     */
    private void h_loadData(int timeout) {
    	
    	m_itemTable.clear();
    	
        String server = sblf_get_server();

        if (server.length() <= 0) {
        	m_sblfDisabled = true;
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("No License Servers Found"), new StringBuffer("No license servers were found."), new JTextArea("Select by License feature may be unavailable."), null));
        	return;
        }

        // Each non-empty name becomes an SBLFServer, which posts its Pending state on
        // construction.
        while (server.length() != 0) {
        	m_sblfServers.add(new SBLFServer(server));
            server = sblf_get_server();
        }
        
        // The timeout is set before processing, and the stop flag is cleared so that an earlier
        // stop does not skip this run.
        sblf_set_timeout(timeout);
        setStopServerProc(false);
        
        processServers();
        
        // Feature lines are read only after every server has been processed or the loop has
        // stopped, and each one is parsed into m_itemTable.
        String item = sblf_get_processed_item();
        while (item.length() != 0) {
            parseAndAddItem(item);
            item = sblf_get_processed_item();
        }
    }
    
    /**
     * The size is captured once, and the stop flag is checked before each server is started.
     */
    private void processServers() {
    	
    	SBLFServer temp = null;
    	int size = m_sblfServers.size();
    	for (int i=0; i<size; i++){
    		
	      	if (getStopServerProc())
	    		return;

	      	temp = (SBLFServer) m_sblfServers.get(i);
	      	temp.serverState = SBLFServer.PROCESSING;
			CPMessageBroker.sendMessage(new SBLFServerMsg(temp.serverName, temp.serverState));

    		int ret = sblf_process_server_data(temp.serverName);
			// Status 2 or 3 means the package-info file could not be read, so the whole loop ends,
			// the feature is disabled, and the remaining servers are left Pending.
			if (ret == 3 || ret == 2) {
    			temp.serverState = SBLFServer.PKGINFO_ERROR;
    			m_sblfDisabled = true;
    			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Error Reading Package Info File"), new StringBuffer("An error occurred while attempting to read the mgc.pkginfo."), new JTextArea("Select by License feature may be unavailable."), null));
    			return;
  			}
    		// 1: normal termination, server completed 
	      	// 2: error reading mgc.pkginfo
	     	// 3: fail to load mgc.pkginfo
    		// 4: read features from server timeout
    		else if (ret == 4) {
    			temp.serverState = SBLFServer.TIMEDOUT;
    			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, " ", "The server [" + temp.serverName + "] timed out before the license features could be read."));
    		}
    		else if (ret == 1) {
    			temp.serverState = SBLFServer.COMPLETED;
    			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, " ", "The server [" + temp.serverName + "] completed reading the license features."));
    		}
    		else {
    			// An unknown status is appended to the state text, so a return value of 5 gives
    			// "Error5".
    			temp.serverState = SBLFServer.ERROR + ret;
				CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, " ", "The server [" + temp.serverName + "] had Error Status [" + ret + "] while reading the license features."));
			}

  			CPMessageBroker.sendMessage(new SBLFServerMsg(temp.serverName, temp.serverState));
    	}
    }
    
    /**
     * Returns true only when the package-info size found here is strictly larger than
     * m_lastUsedPkgInfoLen. Every path that finds no file disables the feature and returns false.
     */
    private boolean setPkgInfo(String src, String tar) {
    	String relative_targetFile_path =  "_msidata" + "/" + "mgc.pkginfo";
		File targetFile = null;
		long srcLen = -1;
		long tarLen = -1;
		
		boolean isMis = false;
		boolean isMib = false;
		
    	InputStream srcStream  = null;
    	
    	// The .MIS test ignores case, and the MIB test is delegated to Install.isMIB on the same
    	// path.
    	if (src.toUpperCase().endsWith(".MIS")) isMis = true;
    	if (Install.isMIB (new File(src))) isMib  = true;
    	
    	
    	// A real _msidata/mgc.pkginfo file under the source takes priority; the archive and MIB
    	// branches run only when it does not exist.
    	File sourceFile = new File(src, relative_targetFile_path);
    	if (sourceFile.exists()) { 
    		if (sourceFile.isFile()) srcLen = sourceFile.length();
    	} 
    	else {
    		if (isMis) {
    			ZipFile zipMISFile = null;
    			try 
    			{
    				zipMISFile = new ZipFile(src);
    				String name = null;
    				ZipEntry entreePointer = null;
    				boolean foundFile = false;
    				Enumeration zipEnum = zipMISFile.entries();
    				// The first entry whose name ends in mgc.pkginfo is taken, whatever directory
    				// it is in.
    				while (zipEnum.hasMoreElements()) {
    					entreePointer = (ZipEntry) zipEnum.nextElement();
    					name = entreePointer.toString();
    					if(name.endsWith("mgc.pkginfo")) {
    						foundFile = true;
    						break;
    					}
    				}
    				
    				if (!foundFile)
    				{
    					m_sblfDisabled = true;
    					return false;
    				}

    				ZipEntry entry = zipMISFile.getEntry(name);
    				// ZipEntry.getSize returns -1 when the size is unknown, which equals
    				// INITIAL_PKGINFOSZ, so such an entry is treated as not found below.
    				srcLen = entry.getSize();
    				srcStream = zipMISFile.getInputStream(entry);   					
    					
    			} 
    			catch (Exception e) 
    			{
    				e.printStackTrace();
    			}
    		}
    		else if (isMib) {
    			File misfile = null;
				long size = 0;
    			long offset = -1;
    		
    			Install.getManifestFile();
    			MIB_entry mib_entry = MIB_entry.getSpecificEntryEndingWithThis("mgc.pkginfo");
    			if (null != mib_entry) {
    				size = mib_entry.getSize();
    				offset = mib_entry.getOffset();
    				// For an MIB the size and offset come from the manifest entry, and the
    				// container file itself is opened as the stream.
    				srcLen = size;
    				misfile = new File(src);
    			}
    			else {
    				m_sblfDisabled = true;
    				return false;
    			}
    	
    			try {
    				srcStream = new FileInputStream(misfile);
    				// The stream is positioned at the entry's offset so that the copy reads the
    				// srcLen bytes that follow it.
    				srcStream.skip(offset);						
    			} catch (Exception e) {
    				e.printStackTrace();
    			}	
    		}
    		else {
    			m_sblfDisabled = true;
    			return false;
    		}
    	}
    	
    	
    	targetFile = new File(tar, relative_targetFile_path);
    	// A missing target leaves tarLen at -1, so any source of size 0 or more compares as
    	// larger.
    	if (targetFile.exists() && targetFile.isFile()) tarLen = targetFile.length();
    		
    	
    	if (srcLen == INITIAL_PKGINFOSZ) {
    		m_sblfDisabled = true;
    		return false;
    	}
    	else {
	    	// The target is overwritten only when the source is larger. For example, a source of
	    	// 4096 bytes replaces a 2048-byte target, but a 1024-byte source leaves it alone.
	    	if (srcLen > tarLen) {
	    		if (isMis || isMib) copyFileFromStream(srcStream,targetFile, (int)srcLen);
	    		else copyFile(sourceFile, targetFile);
	    	}
    	}
    	
    	// Example: the first call with 4096 bytes moves the value from -1 to 4096 and returns
    	// true; a second file of 4096 returns false; a file of 5000 registers its path and returns
    	// true again.
    	if( m_lastUsedPkgInfoLen < srcLen ) {
    		m_lastUsedPkgInfoLen = srcLen;
			// Archive and MIB contents are registered through the copied target file, while a
			// directory source is registered in place.
			if (isMib || isMis) {
    			sblf_pkginfo_path(targetFile.getPath());
    		} else {
    			sblf_pkginfo_path(sourceFile.getPath());
    		}
    		return true;
    	}
    	return false;
    }

    /**
     * Looks for mgc.pkginfo directly under the given path, not under an _msidata subdirectory, and
     * deletes it if present.
     */
    public static void deletePkgInfoFile( String path ){
    	String fileName = path + File.separator + "mgc.pkginfo";
    	File file = new File(fileName);
    	if(file.exists())
    		file.delete();
    }
    
    /**
     * Expects a tab-separated line of name, min and max, for example "featA\t1.0\t2.5". If tokens
     * run out, the fields already read are kept and the missing bounds stay at -1.
     */
    private void parseAndAddItem(String item) {
    
        String Name = null;
        FeatureVersion version = new FeatureVersion();
        StringTokenizer tokenizer = new StringTokenizer(item, "\t");
        try {
            Name = tokenizer.nextToken();
            version.setMinVer(tokenizer.nextToken());
            version.setMaxVer(tokenizer.nextToken());
        } catch (NoSuchElementException e) {
            // No min/max tags given; the entry keeps undefined versions
        }
        m_itemTable.put(Name, version);
    }

    /**
     * A disabled state or a null feature always fails. A feature found in the table is checked
     * with isVersionValid; otherwise native code decides, and only a return of 1 accepts.
     */
    public boolean validFeature(String feature, String version) {
    	if(m_sblfDisabled) 
    		return false;
    	if(feature == null) 
    		return false;
    	
        FeatureVersion rec = (FeatureVersion) m_itemTable.get(feature);
        
        if (rec == null) {
            // feature was not found in table
            if (sblf_composite_scanned(feature, (version == null) ? "8.0" : version) == 1) {
               return true;
            }
            return false;
        }
        return rec.isVersionValid(version);
    }

    /**
     * Copies fileSize bytes from an already positioned stream into dstFile. Each failure disables
     * the feature, logs a message and returns without throwing.
     */
    private void copyFileFromStream(InputStream srcStream, File dstFile, int fileSize){
    
    	if (dstFile.exists() && !dstFile.canWrite()) {
    		m_sblfDisabled = true;
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Write Error"), new StringBuffer("Can not write " + dstFile.getPath() + " file."), new JTextArea("Select by License feature may be unavailable."), null));
    		return;
    	}
    
    	File parent = dstFile.getParentFile();
        // The parent directory is created when missing; an existing parent that is not a directory
        // stops the copy.
        if (parent.exists()) {
            if (!parent.isDirectory()) {
               m_sblfDisabled = true;
               CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Error Creating Output File"), new StringBuffer("An error occurred while attempting to install a file."), new JTextArea("An error occurred while attempting to install the " + dstFile.getName() + " file.  The parent directory did not appear to be a directory.\n\nSelect by License feature may be unavailable."), null));
               return;
            }
         } else {
            boolean dirCreated = parent.mkdirs();
            if (!dirCreated) {
            	m_sblfDisabled = true;
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Error Creating Output File"), new StringBuffer("An error occurred while attempting to install a file."), new JTextArea("An error occurred while attempting to install the " + dstFile.getName() + " file.\n\nSelect by License feature may be unavailable."), null));
                return;
            }
         }
        
        FileOutputStream outStream = null;
        BufferedOutputStream outBuf = null;
        try {
            outStream = new FileOutputStream(dstFile);
         } catch (FileNotFoundException efnf) {
			 m_sblfDisabled = true;
             CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("File Access Error"), new StringBuffer("Error opening output file."), new JTextArea("Error opening the " + dstFile.getPath() + " output file.\n\nSelect by License feature may be unavailable.\n\nDetails: " + efnf.getMessage()), null));
             return;
         }
        outBuf = new BufferedOutputStream(outStream);

	    InputStream inStream = srcStream;
	    BufferedInputStream inBuf = new BufferedInputStream(inStream);

	    // The buffer is sized to the whole entry, filled with a single read call and written out
	    // in one go.
	    byte[] b = new byte[fileSize];
	    int bytesRead = 0;
    
        try {
	    	inBuf.read(b);
            outBuf.write(b);
            }	
        catch (IOException eIO) {
			m_sblfDisabled = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("File Write Error"), new StringBuffer("Error writing output file."), new JTextArea("Error writing " + dstFile.getPath() + " output file.\n\nSelect by License feature may be unavailable.\n\nDetails: " + eIO.getMessage()), null));
            return;
        }
        try {
            if (outBuf != null) outBuf.close();
            if (outStream != null) outStream.close();
            if (inBuf != null) inBuf.close();
         }
        catch (IOException eClose) {
			m_sblfDisabled = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("File Close Error"), new StringBuffer("Error closing output stream."), new JTextArea("Select by License feature may be unavailable.\n\nDetails: " + eClose.getMessage()), null));
            return;
         }
         return;
        
    }
    
    /**
     * Copies a plain file in 2048-byte chunks until read returns -1. A missing source disables the
     * feature silently, and the other failures also log a message.
     */
    private void copyFile(File srcFile, File dstFile){
        FileInputStream inputStream = null;
        BufferedInputStream inputBuf = null;
        FileOutputStream outStream = null;
        BufferedOutputStream outputBuf = null;
		
		
    	if (dstFile.exists() && !dstFile.canWrite()) {
    		m_sblfDisabled = true;
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Write Error"), new StringBuffer("Can not write " + dstFile.getPath() + " file."), new JTextArea("Select by License feature may be unavailable."), null));
    		return;
    	}
    
    	if (srcFile.exists()) {
    		// An unreadable source is logged under the heading "Write Error", as in the other
    		// checks.
    		if (!srcFile.canRead()){
    			m_sblfDisabled = true;
    			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Write Error"), new StringBuffer("Can not read " + srcFile.getPath() + " file."), new JTextArea("Select by License feature may be unavailable."), null));
    			return;
    		}
    	
			try {
                inputStream = new FileInputStream(srcFile);
            } catch (FileNotFoundException efnf) {
    			m_sblfDisabled = true;
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("File Access Error"), new StringBuffer("Error opening input file."), new JTextArea("Error opening the " + srcFile.getPath() + " input file.\n\nSelect by License feature may be unavailable.\n\nDetails: " + efnf.getMessage()), null));
                return;
            }
            inputBuf = new BufferedInputStream(inputStream, 2048);

            File parent = dstFile.getParentFile();
            if (parent.exists()) {
               if (!parent.isDirectory()) {
            	   m_sblfDisabled = true;
                   CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Error Creating Output File"), new StringBuffer("An error occurred while attempting to install a file."), new JTextArea("An error occurred while attempting to install the " + dstFile.getName() + " file.  The parent directory did not appear to be a directory.\n\nSelect by License feature may be unavailable."), null));
                   return;
               }
            } else {
               boolean dirCreated = parent.mkdirs();
               if (!dirCreated) {
               	m_sblfDisabled = true;
                   CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Error Creating Output File"), new StringBuffer("An error occurred while attempting to install a file."), new JTextArea("An error occurred while attempting to install the " + dstFile.getName() + " file.\n\nSelect by License feature may be unavailable."), null));
                   return;
               }
            }
           
            try {
                  outStream = new FileOutputStream(dstFile);
               } catch (FileNotFoundException efnf) {
       			m_sblfDisabled = true;
                   CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("File Access Error"), new StringBuffer("Error opening output file."), new JTextArea("Error opening the " + dstFile.getPath() + " output file.\n\nSelect by License feature may be unavailable.\n\nDetails: " + efnf.getMessage()), null));
                   return;
               }
               outputBuf = new BufferedOutputStream(outStream, 2048);
               byte[] b = new byte[2048];
               int bytesRead = 0;
               try {
               // Only bytesRead bytes are written from each chunk, so a short final chunk does not
               // copy stale buffer contents.
               while ((bytesRead = inputBuf.read(b, 0, 2048)) != -1) {
                  outputBuf.write(b, 0, bytesRead);
               }
            }	catch (IOException eIO) {
    			m_sblfDisabled = true;
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("File Write Error"), new StringBuffer("Error writing output file."), new JTextArea("Error writing " + dstFile.getPath() + " output file.\n\nSelect by License feature may be unavailable.\n\nDetails: " + eIO.getMessage()), null));
                 return;
               }
                  
                     try
                        {
                            if (outputBuf != null) outputBuf.close();
                            if (outStream != null) outStream.close();
                            if (inputStream != null) inputStream.close();
							if (inputBuf != null) inputBuf.close();
                     }
           			catch (IOException eClose) {
            			m_sblfDisabled = true;
                         CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("File Close Error"), new StringBuffer("Error closing output stream."), new JTextArea("Select by License feature may be unavailable.\n\nDetails: " + eClose.getMessage()), null));
                         return;
                     }
        }
    	else {
    		m_sblfDisabled = true;
    		return;
    	}
    }
    
    /**
     * The body is empty, so calling it has no effect.
     */
    public void removeMsgListeners() {
    }
}
