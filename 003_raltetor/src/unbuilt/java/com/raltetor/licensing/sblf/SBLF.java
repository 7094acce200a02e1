package com.raltetor.licensing.sblf;

import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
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
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JTextArea;

/**
 * This is a wrapper for the sblf shared library.
 * It will be used to obtain and use elements from the mgc.pkginfo
 * file for Select by License feature filtering.
 */

public class SBLF {

    /* a value for an invalid package size */
    private static final long INITIAL_PKGINFOSZ = -1;

    /* last used package information size (smaller than
     * the current package information size indicates
     * that there is new data to set)
     */
    private static long m_lastUsedPkgInfoLen = INITIAL_PKGINFOSZ;

    /**
     * nested class to contain structured feature versions
     */
    public static class FeatureVersion {
        /* version numbers as type double */
        private double VERUNDEFINED = -1;
        /**
         * Both bounds start at -1, so a feature whose maximum was never set or failed to parse
         * accepts only versions at or below -1.
         */
        private double minVer = VERUNDEFINED;
        private double maxVer = VERUNDEFINED;

        public void setMinVer(String m)
        {
            if (m != null)
                try
                {
                    // A value that fails to parse resets the bound to -1 rather than keeping the
                    // earlier value; a null argument leaves the bound unchanged.
                    minVer = Double.parseDouble(m);
                }
                catch(NumberFormatException nfe1)
                {
                    minVer = VERUNDEFINED;
                }
        }

        public void setMaxVer(String m)
        {
            if (m != null)
                try
                {
                    maxVer = Double.parseDouble(m);
                }
                catch(NumberFormatException nfe)
                {
                    maxVer = VERUNDEFINED;
                }
        }

        public double getMinVer()
        {
            return minVer;
        }

        public double getMaxVer()
        {
            return maxVer;
        }
        /*
         * Check whether version (as a string) does not exceed the max version
         * defined within the FeatureVersion object.  A null version is always
         * considered valid.
         */

        public boolean isVersionValid(String v)
        {
            double dVer;

            if(v == null)
            {
                return true;
            }
            else
                try
                {
                    dVer = Double.parseDouble(v);
                }
                catch(NumberFormatException nfe)
                {
                    // A version string that is not a number is rejected, but a null version is
                    // accepted.
                    return false;
                }
            // Only the maximum is compared; the minimum version is stored but never checked here.
            // For example, with a maximum of 8.0, "8.0" passes and "8.1" fails.
            if( dVer <= maxVer)
                return true;
            return false;
        }
    }

    // inner class to hold License Server information
    public static class SBLFServer
    {
        /**
         * State strings are sent to listeners through SBLFServerMsg, and the error state is built
         * by appending the numeric status to ERROR.
         */
        public static String PENDING =  "Pending";
        public static String PROCESSING = "Processing";
        public static String COMPLETED = "Completed";
        public static String TIMEDOUT = "Timedout";
        public static String PKGINFO_ERROR = "PkgInfo Error";
        public static String ERROR = "Error";

		public String serverName = null;
        public String serverState = PENDING;

        public SBLFServer(String name)
        {
            serverName = name;
            // Each server is announced to listeners as pending as soon as it is created.
            CPMessageBroker.sendMessage(new SBLFServerMsg(serverName,serverState));
        }
    }
    /**
     * The license servers and a Hashtable representing the cached licensing data.
     */
	private static ArrayList m_sblfServers = null;
    private static Hashtable m_itemTable = null;
    private static boolean m_sblfDisabled = false;
    private static boolean m_loadingFlag = false;
    private static boolean m_sblfDoneFlag = false;
    private static boolean m_stopServerProc = false;
    private static Object m_stopServerProcLock = new Object();

    /* native function to retrieve the server listed in the
     * mgc.pkginfo file
     */
    public static native String sblf_get_server();
    public static native void sblf_set_timeout(int timeout);
    public static native int sblf_process_server_data(String serverName);
    public static native String sblf_get_processed_item();
    public static native void sblf_pkginfo_path(String path);
    public static native int sblf_composite_scanned(String composite, String version);
    public static native void sblf_cleanup();
    public static native void sblf_reset();

    // methods to protect stopServerProc usage
    private static boolean getStopServerProc() {
        boolean value;
        // The stop flag can be set from another thread while processServers runs, so reads and
        // writes both go through the same lock.
        synchronized (m_stopServerProcLock) {
            value = m_stopServerProc;
        }
        return value;
    }

    public static void setStopServerProc(boolean value) {
        synchronized (m_stopServerProcLock) {
            m_stopServerProc = value;
        }
    }


    /**
     * True indicates successful loading of shared library,
     * False indicates unsuccessful loading of shared library
     */
	private static boolean m_libraryLoadedFlag = false;

    /*
     * Load the shared object OR log an error message and
     * indicate an error.
     */
    static
    {
        // The library is loaded only from the "bin" directory under the working directory, with
        // the platform name from mapLibraryName. If it fails, the completion message is still sent
        // so listeners stop waiting, and loadData later disables SBLF.
        m_libraryLoadedFlag = false;
        String libname = System.mapLibraryName("sblf");
        File libfile = new File("bin", libname);
		if (libfile.exists()) {
            try {
                System.load(libfile.getAbsolutePath());
                m_libraryLoadedFlag = true;
            } catch (Exception ex) {
                CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Error Loading Library"),
                                           new StringBuffer("An error occurred while attempting to load a licensing library."), new JTextArea("Select by License feature may be unavailable.\n\nDetails: " + ex.getMessage()), null));
            }
        } else {
            CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Error Loading Library"),
                                         		  		   new StringBuffer("An error occurred while attempting to load a licensing library."), new JTextArea("Licensing library " + libfile.getAbsolutePath() + " does not exist.  Select by License feature may be unavailable."), null));
        }
    }

    /** 
     * The static INSTANCE of this Singleton class.
     */
    public static final SBLF INSTANCE = new SBLF();

    /** 
     * The current source directory.
     */
    private static String m_src = null;

    /** 
     * The current target directory.
     */
    private static String m_tar = null;

    /**
     * Default constructor.
     */
    private SBLF()
    {
    	super();
    	if (m_sblfServers == null) {
    		m_sblfServers = new ArrayList();
    	}
		if (m_itemTable == null) {
			m_itemTable = new Hashtable();
		}
    }

    public static SBLF getInstance()
    {
        return INSTANCE;
    }

    /**
     * Get whether SBLF is disabled.
     * @return True if SBLF is disabled.
     */     
    public boolean getSBLFOption()
    {
        return m_sblfDisabled;
    }

    /**
     * Load the licensing data.
     */     
	public void loadData() 
	{
		// Batch mode turns SBLF off before the session directories are read.
		if (InstallationSessionMgr.getInstance().isBatchMode()==true) {
    		CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
			m_sblfDisabled = true;
			return;
		}
		m_src = InstallationSessionMgr.getInstance().getSessionSource();
		m_tar = InstallationSessionMgr.getInstance().getSessionTarget();
			
		// if the loading already completed, then return
		if (m_sblfDoneFlag) {
			CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
			return;
        }

		// this assumption that sblf will remain enabled is made
		// because of some checks that happen below
		m_sblfDisabled = false;
		
        // get the preference for Select Products by License Feature
        CPGetMSIOptionsMsg getMSIOptions = CPGetMSIOptionsMsg.getInstance();
        CPMessageBroker.sendMessage(getMSIOptions);
		
		if (!getMSIOptions.getSBLF()) {
    		CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
			m_sblfDisabled = true;
			return;
		}
			
		// if the shared library did not load successfully...
		if (!m_libraryLoadedFlag) {
			// notify listeners that loading is no longer in progress ...
    		CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
			// ... SBLF is now disabled (for all intents and purposes) ...
			m_sblfDisabled = true;
			// a report regarding the not-loading of shared library will
			// be generated in the static/loading block of this class.
			return;
		}

		// check to see if the loading task is already in progress
        boolean loadingSuccessful = false;
        // A call made while a load is already running returns at once with a completion message
        // and does not start a second load.
        if (m_loadingFlag) {
           loadingSuccessful = true;
        } else {
           m_loadingFlag = true;
        }
        if (loadingSuccessful) {
    		CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
            return;
        }
        
        // if the argument for the pkginfo file is not valid...
        if (!setPkgInfo(m_src,m_tar)) {
            // notify listeners that loading is no longer in progress ...
            CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
            // ... loading is no longer under way
			m_loadingFlag = false;
            return;
        }
        // go ahead and start loading the license data
		h_loadData();
		// loading data task has completed ...
		m_loadingFlag = false;
		// ... data should never be loaded again ...
		m_sblfDoneFlag = true;
		// ... generate notification that data has been loaded
		CPMessageBroker.sendMessage(SBLFCompletedMsg.getInstance());
	}

    /**
     * Reset the contents of sblf.
     */     
	public void resetSBLF() 
	{
       sblf_reset();
    }
    
    /**
     * Clean up the resources used by the SBLF library.
     */     
	public void freeResources() 
	{
       sblf_cleanup();		
	}
	/**
	 * The worker routine to load license cache data.  Obtain the
	 * name of the first server to be processed.  If there is no server
	 * then useful licensing information can't be obtained.  If there is
	 * at least one server, then collect all servers; set the timeout
	 * before the sblf load action is aborted; do the loading action
	 * itself.  Once that has completed, obtain (returned) values from
	 * sblf and add them to a data structure.
	 */
private void h_loadData() {
        // The item table is rebuilt from the start, but servers found in earlier runs stay in the
        // server list.
        m_itemTable.clear();
        String server = sblf_get_server();
        // The native call gives an empty string when there are no more servers; the first empty
        // result means no servers at all.
        if (server.length() <= 0) {
            m_sblfDisabled = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("No License Servers Found"),
                                         		  		   new StringBuffer("No license servers were found."), new JTextArea("Select by License feature may be unavailable."), null));
            return;
        }
        /* some server was found, so */
        /* add it to the list ... */
        while(server.length() != 0) {
            m_sblfServers.add(new SBLFServer(server));
            /* ... and attempt to obtain
             * the next server
             */
            server = sblf_get_server();
        }
        /* timeout for this process */
        sblf_set_timeout(10);
		// Any earlier stop request is cleared so this run processes servers.
		setStopServerProc(false);
        processServers();
        String item = sblf_get_processed_item();
        // Items are read until the native call returns an empty string.
        while(item.length() != 0) {
            parseAndAddItem(item);
            item = sblf_get_processed_item();
        }
    }
    /**
     * Process one server at a time and notify the message broker
     * of server processing status.
     */
     private void processServers()
     {
        SBLFServer serverStub = null;
        int status = 0;

        for(int i=0, cnt = m_sblfServers.size(); i < cnt; i++) {
			// A stop request is checked before each server, so the server currently being
			// processed always finishes.
			if (getStopServerProc())
			{
				return;
			}
             serverStub = (SBLFServer)m_sblfServers.get(i);
             serverStub.serverState = SBLFServer.PROCESSING;
             CPMessageBroker.sendMessage(new SBLFServerMsg(serverStub.serverName,serverStub.serverState));
             status = sblf_process_server_data(serverStub.serverName);
             // Statuses 2 and 3 abort the whole loop and disable SBLF. Status 4 marks only this
             // server as timed out and moves on. Any other status except 1 is recorded as "Error"
             // followed by the number, for example "Error5".
             if(status == 3 || status == 2) {
                // an error in the pkginfo file occurred
                serverStub.serverState = SBLFServer.PKGINFO_ERROR;
                m_sblfDisabled = true;
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Error Reading Package Info File"),
                                         		  		   new StringBuffer("An error occurred while attempting to read the mgc.pkginfo."), new JTextArea("Select by License feature may be unavailable."), null));
                return;
             } else if(status == 4) {
                // the server timed out
                serverStub.serverState = SBLFServer.TIMEDOUT;
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256," ",
                        "The server [" + serverStub.serverName +
                        "] timed out before the license features could be read."));
             } else if(status == 1) {
             	// the server completed processing
                serverStub.serverState = SBLFServer.COMPLETED;
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256," ",
                        "The server [" + serverStub.serverName +
                        "] completed reading the license features."));
             } else {
                // some other type of record error occurred
                serverStub.serverState = SBLFServer.ERROR + status;
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256," ",
                        "The server [" + serverStub.serverName +
                        "] had Error Status [" +status+
                        "] while reading the license features."));
             }
             CPMessageBroker.sendMessage(new SBLFServerMsg(serverStub.serverName,serverStub.serverState));
       }
    }
    /**
     * Set the path for the particular mgc.pkginfo file and verify that the
     * file exists with no errors.
     * @return whether or not the path was set and an "in progress" process
     * could continue.
     */
    private boolean setPkgInfo(String sourceDir, String targetDir) {
		String pkginfoName = "_msidata/mgc.pkginfo";
		long sourcePkgInfoLen = INITIAL_PKGINFOSZ;
		long targetPkgInfoLen = INITIAL_PKGINFOSZ;
		// The source copy decides whether to proceed. The target copy is refreshed only when the
		// source file is strictly longer, so a missing target, with length -1, is always copied.
		File pkgInfoFile = new File(sourceDir, pkginfoName);
        if(pkgInfoFile.exists()) {
            if(pkgInfoFile.isFile()) {
				sourcePkgInfoLen=pkgInfoFile.length();
			}
			File targetPkgInfoFile = new File(targetDir, pkginfoName);
			if ((targetPkgInfoFile.exists()) && (targetPkgInfoFile.isFile())) {
				targetPkgInfoLen = targetPkgInfoFile.length();
			}
			// A path that exists but is not a regular file keeps the -1 length and disables SBLF.
			if (sourcePkgInfoLen == INITIAL_PKGINFOSZ) {
               m_sblfDisabled = true;
               return false;
			}
			if (sourcePkgInfoLen > targetPkgInfoLen) {
				copyFile(pkgInfoFile,targetPkgInfoFile);
			}
            /* only if the new pkginfo file is longer should
             * the pkginfo file be set
             */
             if(m_lastUsedPkgInfoLen < sourcePkgInfoLen) {
          		m_lastUsedPkgInfoLen = sourcePkgInfoLen; 
				sblf_pkginfo_path(pkgInfoFile.getPath());
                return true;
			}
        } else {
            m_sblfDisabled = true;
			return false;
        }
		return false;
    }
    /**
     * Delete an mgc.pkginfo file from the directory indicated
     * by the passed directory path String.
     */
	public static void deletePkgInfoFile(String pkgInfoDir) {
		// Unlike setPkgInfo, this takes the _msidata directory itself and adds only the file name.
		String dirAndFile = pkgInfoDir + File.separator + "mgc.pkginfo";
		File pkgInfoFile = new File(dirAndFile);
		if (pkgInfoFile.exists()) {
			pkgInfoFile.delete();
		}
	}
    /**
     * Parse a tab separated item (name, min version, max version)
     * and add it to the licensing data store.
     */
	private void parseAndAddItem(String itemString)
	{
		String key = null;
		FeatureVersion verInfo = new FeatureVersion();

		// Items are tab separated as name, minimum, maximum. If there are fewer fields the missing
		// bounds stay -1; an empty item gives a null key, which makes Hashtable.put throw.
		StringTokenizer tokens = new StringTokenizer(itemString, "\t");
		try {
			key = tokens.nextToken();
			verInfo.setMinVer(tokens.nextToken());
			verInfo.setMaxVer(tokens.nextToken());
		} catch( NoSuchElementException nsee ) {
			// there should always be a key/value pair.
		}
		m_itemTable.put(key, verInfo);
	}
	/**
	 * Determine if a specified feature is valid according to the licensing data.
	 * @return false if SBLF is disabled or the feature is not valid.
	 */
	public boolean validFeature(String feature, String version)
	{
		// A disabled SBLF rejects every feature, so callers see nothing as licensed.
		if( m_sblfDisabled )
			return false;
		if (feature == null)
			return false;
		FeatureVersion checkVer = (FeatureVersion)m_itemTable.get(feature);
		if (checkVer == null) {
		    /* the feature/item was not in the hashtable
             * so a default version is passed
             */
		    if (version == null)
		        version = "8.0";

		    if (sblf_composite_scanned(feature, version) == 1)
			    return true;

			return false;
		}

		return checkVer.isVersionValid(version);
	}
		/**
		 * Copy the file from source to destination.
		 * However, if the destination file exists and cannot be "written"
		 * no copy will occur.  If the source file does not exist, no
		 * copy will take place.
		 */
	private void copyFile(File in, File out) {
	    // An existing target that cannot be written stops the copy and disables SBLF; each failure
	    // below also returns early and leaves SBLF disabled.
	    if( out.exists() ) {
	        if( out.canWrite() == false ) {
	            m_sblfDisabled = true;
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Write Error"),
                                         		  		   new StringBuffer("Can not write " + out.getPath() + " file."), new JTextArea("Select by License feature may be unavailable."), null));
	            return;
	        }
	    }
	    if( in.exists() == false ) {
	        m_sblfDisabled = true;
	        return;
	    }
	    if( in.canRead() == false ) {
	        m_sblfDisabled = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Write Error"),
                                         		  		   new StringBuffer("Can not read " + in.getPath() + " file."), new JTextArea("Select by License feature may be unavailable."), null));
	        return;
	    }

        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(in);
        } catch ( FileNotFoundException e) {
	        m_sblfDisabled = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("File Access Error"),
                                         		  		   new StringBuffer("Error opening input file."), new JTextArea("Error opening the " + in.getPath() +
                     					                   " input file.\n\nSelect by License feature may be unavailable.\n\nDetails: " + e.getMessage()), null));
            return;
        }
        BufferedInputStream inStream = new BufferedInputStream(fileIn, 2048);
        
        // Ensure that the parent of the output file exists for the file copy.
        File dir = out.getParentFile();
        // The parent directory is created if missing, because FileOutputStream does not create
        // directories.
        if (dir.exists()) {
            if (!dir.isDirectory()) {
		        m_sblfDisabled = true;
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Error Creating Output File"),
                                         		  		                new StringBuffer("An error occurred while attempting to install a file."), new JTextArea("An error occurred while attempting to install the " +
                     					                                        out.getName() + " file.  The parent directory did not appear to be a directory.\n\nSelect by License feature may be unavailable."), null));
                return;
            }
        } else {
            if (!dir.mkdirs()) {
		        m_sblfDisabled = true;
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("Error Creating Output File"),
                                         		  		               new StringBuffer("An error occurred while attempting to install a file."), new JTextArea("An error occurred while attempting to install the " +
                     					                                  out.getName() + " file.\n\nSelect by License feature may be unavailable."), null));
                return;
            }
        }

        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(out);
        } catch (FileNotFoundException e) {
	        m_sblfDisabled = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("File Access Error"),
                                         		  		                                             new StringBuffer("Error opening output file."), new JTextArea("Error opening the " + out.getPath() +
                 					                                                                         " output file.\n\nSelect by License feature may be unavailable.\n\nDetails: " + e.getMessage()), null));
            return;
        }
        BufferedOutputStream outStream = new BufferedOutputStream(fileOut, 2048);

        byte[] buf = new byte[2048];
        int len = 0;
        try {
            // Bytes are copied in 2048-byte blocks until read returns -1 at end of file.
            while((len = inStream.read(buf,0,2048)) != -1) {
                outStream.write(buf, 0, len);
            }
        } catch (IOException e) {
	        m_sblfDisabled = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("File Write Error"),
                                         		  		    new StringBuffer("Error writing output file."), new JTextArea("Error writing " + out.getPath() +
                 					                                                                         " output file.\n\nSelect by License feature may be unavailable.\n\nDetails: " + e.getMessage()), null));
            return;
        }
        
        // Close the file streams.
		try {
			if (outStream != null) {
				outStream.close();
			}
			if (fileOut != null) {
				fileOut.close();
			}
			if (fileIn != null) {
				fileIn.close();
			}
			if (inStream != null) {
				inStream.close();
			}
		} catch (IOException e) {
	        m_sblfDisabled = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6, " ", new StringBuffer("File Close Error"),
                    							   		            new StringBuffer("Error closing output stream."), new JTextArea("Select by License feature may be unavailable.\n\nDetails: " + e.getMessage()), null));
        }
	}
	
    public void removeMsgListeners()
    {
    }		
}
