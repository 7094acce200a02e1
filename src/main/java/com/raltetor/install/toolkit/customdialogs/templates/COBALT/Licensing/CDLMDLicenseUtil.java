/*
 * Locates and shuts down a local license daemon, and reads where its license server or file is
 * configured. A daemon is found by asking Helper for the port bound to the daemon name, which
 * gives a port@host server string. On Windows, removeService also asks a batch script for a
 * running service and unregisters it with installs.exe after stopping the daemon; elsewhere it
 * only stops the daemon. State is kept in static fields, so isRunning must run before
 * setCdlmdLicenseFile, which reuses the server string isRunning stores and copies any existing
 * license path back into Helper.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class CDLMDLicenseUtil {
	
	/**
	 * Both fields are static, so all instances and the static methods share the values from the
	 * last constructor call.
	 */
	private static String licTarget = "";
	private static String CDLMD_LICENSE_FILE = "";
	
	public static final int VERSION = 0;
	public static final int LICENSE_FILE = 1;
	
	public static final int SERVICE_NOT_EXISTING = -1;
	public static final int SERVICE_STOPPED = 1;
	public static final int SERVICE_START_PENDING = 2;
	public static final int SERVICE_STOP_PENDING = 3;
	public static final int SERVICE_RUNNING = 4;
	public static final int SERVICE_STATE_OTHER = 9;
	
	public static final String FLEXLM_REGISTRY_KEY1 = "HKEY_LOCAL_MACHINE\\SOFTWARE\\FLEXlm License Manager";
	public static final String FLEXLM_REGISTRY_KEY4 = "HKEY_LOCAL_MACHINE\\SOFTWARE\\FLEXlm License Manager\\License";
	
	public static final String CDLMD_LICENSE_FILE_EV_NAME = "CDLMD_LICENSE_FILE";
	
	private static final String FIND_CDLMD_SERVICE_BAT = "find_cdlmd_service.bat";
	private static final String CDLMD_WIN_PROCESS_NAME = "cdlmd.exe";

	private static final String CDLMD_DAEMON = "cdlmd";
	/**
	 * Holds the port@host string set by isRunning; while it is null, setCdlmdLicenseFile changes
	 * nothing.
	 */
	private static String oldLicenseServer = null;
	

	public CDLMDLicenseUtil (String target)
	{
		licTarget = target;
		CDLMD_LICENSE_FILE = Helper.CDLMD_LICENSE_FILE;
	}

	public static void setTargetPath (String target)
	{
		licTarget = target;
	}
	
	public static void removeService() {
		
		ArrayList<String> response = null;
		if (Helper.isWindows())
		{
			String daemonPort = Helper.getServerPortByDaemon(CDLMD_DAEMON);
			if (daemonPort != null)
			{
				String daemonServer = daemonPort + "@" + Helper.getHostName();			
				stopCdlmdService(getCdlmdService(), daemonServer, true);
			}

		}
		else
		{
		    // Non-Windows
			String daemonPort = Helper.getServerPortByDaemon(CDLMD_DAEMON);
			if (daemonPort != null)
			{
				String daemonServer = daemonPort + "@" + Helper.getHostName();
				stopCdlmdDaemon(daemonServer);
			}
		}
		
		return;
	}

	public static boolean isRunning() {

		String daemonPort = Helper.getServerPortByDaemon(CDLMD_DAEMON);
		if (daemonPort == null)
		{
			return false;
		}
		
		// This is stored before the version check, so a port with no answering daemon still leaves
		// a server for setCdlmdLicenseFile to query.
		oldLicenseServer = daemonPort + "@" + Helper.getHostName();
		
		if (Helper.getDaemonInfo(oldLicenseServer, CDLMD_DAEMON, VERSION) != null) {
			return true;
		}
		return false;
		
	}


	public static void setCdlmdLicenseFile() {
		
		String licenseFile = null;
		if (oldLicenseServer != null)
		{
			licenseFile = Helper.getDaemonInfo(oldLicenseServer, CDLMD_DAEMON, LICENSE_FILE);
		}
		// Helper keeps its current path unless the daemon reports one that exists on disk.
		if ((licenseFile != null) && ((new File(licenseFile)).exists())) {
			Helper.CDLMD_LICENSE_FILE = licenseFile;
	    }
	}
	

	public static String getLicenseServer()
	{
		String licServ = "";
		if (Helper.isWindows())
		{
			// On Windows the value comes straight from the registry, and a missing value gives an
			// empty string rather than the hostname fallback used elsewhere.
			String s = Helper.getRegistryKeyValue(FLEXLM_REGISTRY_KEY1, CDLMD_LICENSE_FILE_EV_NAME);
			if (s != null)
				return s;	
			return "";
		}
		else
		{
		    // Non-Windows
			String home = System.getProperty ("user.home");
	    	File flexlmrc = new File (home + File.separator + ".flexlmrc");
	    	if (flexlmrc.exists ()) {
	    		try {
	    			BufferedReader rdbuff = new BufferedReader (new FileReader (flexlmrc.toString ()));
	    			String line;
	    			while (licServ.isEmpty () && ((line = rdbuff.readLine ()) != null)) {
	    				if (line.contains (CDLMD_LICENSE_FILE + "=")) {
	    					// Everything after the first equals sign is kept, so a line
	    					// KEY=27000@host yields 27000@host.
	    					licServ = line.substring (line.indexOf ("=") + 1, line.length ());
	    					break;
	    				}
	    			}
	    			rdbuff.close ();
	    		} catch (IOException e) {
	    			// Ignore, will return ""
	    			licServ = "";
	    		}
	    	} else {
	    		// If no .flexlmrc then return hostname
	    		licServ = Helper.getHostName ();
	    	}
			return licServ;
		}
	}

	
	public static String getCdlmdService() {
		
		ArrayList<String> response = null;
		response = findcdlmdService("servicename");
		if (response != null)
		{
			for (String serviceName : response)
			{
				// Status is matched by substring, and the first service found running or starting
				// wins. The name is returned untrimmed, and stopCdlmdService trims it before use.
				String state = Helper.checkServiceStatus(serviceName.trim());
				
				// Check to see if the service is Running or starting
				if (state.contains("RUNNING") || state.contains("START_PENDING"))
				{
					return serviceName;
				}
			}
		}
		return null;
	}
	
	public static ArrayList<String> findcdlmdService(String type) {
		
		ArrayList<String> response = null;
			
		String[] findProcessCmd = null;
		if (Helper.isWindows()) {
			findProcessCmd = new String[] {Helper.directorPath + File.separator + FIND_CDLMD_SERVICE_BAT, type};
		}

		int rc = Helper.executeCommand(findProcessCmd);
		// A non-zero exit code leaves the result null, which getCdlmdService treats as no service
		// found.
		if (rc == 0) {
			response = Helper.getLastCommandOutput();
		}
		
		return response;
	}
	
	public static void stopCdlmdService(String serviceName, String daemonServer, boolean stopDaemon) {
		
		// The daemon is stopped before the service entry is removed; with a null service name,
		// only the stop is done.
		if (stopDaemon)
		{
			stopCdlmdDaemon(daemonServer);
		}

		if (serviceName != null)
		{
			String runInstallsCmd = Helper.directorPath + File.separator + "installs.exe";
			String[] cdlmdUninstallCmd = new String[] {runInstallsCmd, "-r", "-n", serviceName.trim()};
			Helper.executeCommand(cdlmdUninstallCmd);
		}
		
		return;
	}
	
	public static void stopCdlmdDaemon(String daemonServer) {
		
		String lmdown = Helper.directorPath + File.separator + Helper.getLMUtilFileName();
		// The -c argument aims the shutdown at the given port@host server.
		String[] cdlmdDownCmd = new String[] {lmdown, "lmdown", "-c", daemonServer,"-q"};
		Helper.executeCommand(cdlmdDownCmd);
		
		return;
	}
}
