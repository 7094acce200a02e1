/*
 * Installs, starts, checks and removes a license server as an operating-system service, using
 * Windows commands on Windows and LinuxCommonLicenseUtil elsewhere. All state lives in static
 * fields shared by every instance and static caller: the collected license file list, the target
 * directory holding the server executables, and the port strings. A caller fills the list through
 * setLicenseFiles or addLicenseFile, sets the port and target (constructor or setTargetPath), then
 * calls startService. startService registers the service, starts it, and polls
 * Helper.checkVendorState until the daemon reports a state. removeService stops and unregisters
 * the service, and startService also calls it after some start failures; progress goes to console
 * output or to ProgressBarPanel depending on Helper.isCommandLine.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels.ProgressBarPanel;

import java.io.File;
import java.util.ArrayList;

/* Class to handle SALT Licenses*/
public class SALTLicenseUtil {

    /**
     * Directory holding the server executables; being static, the constructor and setTargetPath
     * overwrite it for every user, and removeService reads whatever was last set.
     */
    private static String licTarget = "";
    /**
     * Copied from Helper by the constructor; the messages in startService read
     * Helper.SALT_LICENSE_FILE directly instead of this copy.
     */
    private static String SALT_LICENSE_FILE = "";
    private static String licenseServerPort = "";
	/**
	 * Stored and returned through its accessors; startService does not read it.
	 */
	private static String vendorDaemonPort = "";

	/**
	 * Ordered list of license file paths with no duplicates; order matters because startService
	 * passes the first entry to Helper.updateServerInfo on Windows.
	 */
	private static ArrayList<String> License_Files = new ArrayList<String>();
	/**
	 * Only stored and returned here through its getter and setter; no method in this class reads
	 * it.
	 */
	private static boolean skipRedundantServerInstall = false;


    /**
     * Instance constructor that only assigns static fields, so creating a second instance replaces
     * the target seen by the first and by static callers.
     */
    public SALTLicenseUtil(String licTarget) {
        this.licTarget = licTarget;
        this.SALT_LICENSE_FILE = Helper.SALT_LICENSE_FILE;

    }


    /**
     * Adds Helper's license paths in a fixed order and skips nulls; with only the SALT and CDLMD
     * paths set, the list becomes [SALT, CDLMD]. Calling it again adds nothing already present,
     * because addLicenseFile drops duplicates.
     */
    public static void setLicenseFiles() {
		if(Helper.SALT_LICENSE_FILE != null) {
			addLicenseFile(Helper.SALT_LICENSE_FILE);
		}
		if(Helper.MGC_LICENSE_FILE != null) {
			addLicenseFile(Helper.MGC_LICENSE_FILE);
		}
		if(Helper.CLT_LICENSE_FILE != null) {
			addLicenseFile(Helper.CLT_LICENSE_FILE);
		}
		if(Helper.CDLMD_LICENSE_FILE != null) {
			addLicenseFile(Helper.CDLMD_LICENSE_FILE);
		}
		if(Helper.RCTECH_LICENSE_FILE != null) {
			addLicenseFile(Helper.RCTECH_LICENSE_FILE);
		}		
    }
    
	/**
	 * Matches exact strings only, so the same file written with different case or separators is
	 * stored twice.
	 */
	public static void addLicenseFile(String filePath) {
		if(!License_Files.contains(filePath))
			License_Files.add(filePath);
	}
	
	/**
	 * Returns the shared list itself, so changes a caller makes alter what startService uses.
	 */
	public static ArrayList<String> getLicenseFiles() {
		return License_Files;
	}
	
    public static String getLicenseServerPort() {
        return (licenseServerPort);
    }

    public static void setLicenseServerPort(String port) {
      SALTLicenseUtil.licenseServerPort = port;
    }

    public static String getVendorDaemonPort() {
        return (vendorDaemonPort);
    }

    public static void setVendorDaemonPort(String vendorDaemonPort) {
        SALTLicenseUtil.vendorDaemonPort = vendorDaemonPort;
    }

    /**
     * Registers and starts the service, then waits for the daemon; increment scales the progress
     * steps, e.g. increment 0.5 turns the first step of 10 into 5. It does anything only when
     * Helper reports at least one active license file; with none it returns without logging.
     */
    public void startService(float increment) {
      String LM_LICENSE_FILE = null;

      ArrayList<String> activatedLicenses = Helper.getActiveLicensesLicenseFiles();
      // The ActiveLicenses directory under the log location is what the service gets as its
      // license path (the -c argument on Windows, and the argument to the Linux service files),
      // not License_Files.
      File activatedLicensesDir = new File(Helper.logLoc + File.separator + "ActiveLicenses");

      // On non-Windows systems, ownership of that directory is changed first, before the service
      // files that refer to it are written.
      if(!Helper.isWindows()) LinuxCommonLicenseUtil.changeOwner(Helper.logLoc + File.separator + "ActiveLicenses");

      if(activatedLicenses.size() > 0) {
      	LM_LICENSE_FILE = String.join(Helper.isWindows()? ";" : ":", License_Files);

		Helper.writeToLogFile("\n");
		Helper.writeToLogFile("Installing Siemens License Server service");
		if(Helper.isCommandLine()) {
			Helper.showOutputToUser("     "+ Messages.getString("Log.31"));
		} else {
			ProgressBarPanel.setDisplayMessage(Messages.getString("Log.31"));
			ProgressBarPanel.increment(10 * increment);
		}

		ArrayList<String> output;
		// Starts at -1 so that a skipped command counts as a failure below.
		int returnCode = -1;
		if(Helper.isWindows()) {
			File installsPath = new File(licTarget + File.separator + "installs.exe");
			File lmgrdPath = new File(licTarget + File.separator + "lmgrd.exe");
			// Both executables must exist; if either is missing, the install command never runs,
			// returnCode stays -1, and the failure branch below ends the method after the message.
			if(installsPath.exists() && lmgrdPath.exists()) {
				returnCode = Helper.executeCommand(new String[] {licTarget + File.separator + "installs.exe", "-c", "\"" + activatedLicensesDir.getAbsolutePath() + "\"", "-e",
						licTarget + File.separator + "lmgrd.exe", "-l", Helper.logLoc + File.separator + "saltd.log", "-n", "Siemens License Server", "-k", "-local"});
			} else {
				if(Helper.isCommandLine()) {
					Helper.showOutputToUser ("\n     " + Messages.getString("InstallationCompleted.6") + ".", true);
				}
				else {
					ProgressBarPanel.setDisplayMessage(Messages.getString("InstallationCompleted.6") + ".");
					ProgressBarPanel.increment(15 * increment);
				}
			}
		}
		else {
			// Linux path: edits the service files with the target and license directory, then
			// installs the service; both helpers receive 0 as shown.
			LinuxCommonLicenseUtil.editAndMoveServiceFiles(licTarget, 0, activatedLicensesDir.getAbsolutePath());
			returnCode = LinuxCommonLicenseUtil.installLinuxService(0);
		}

	    // Read after either branch; when no command ran, this holds whatever the last earlier
	    // command produced.
	    output = Helper.getLastCommandOutput();
		// Any nonzero code marks server configuration failed and returns, so the start and polling
		// steps never run.
		if(returnCode != 0) {
			Helper.setServerConfigFailed();
			Helper.writeToLogFile("\n");
			if (output != null && output.size() > 0) {
				Helper.writeToLogFile("Failed to create Siemens License Server service. "+"\n"+output);
				Helper.writeToLogFile(output.get(0));
			}
			else {
				Helper.writeToLogFile("Failed to create Siemens License Server service. Exit code: "+"\n"+returnCode);
			}
			if(Helper.isCommandLine()) {
				Helper.showOutputToUser("\n");
				Helper.showOutputToUser("     " + Messages.getString("ServerInfo.38"));
			}
			else {
				ProgressBarPanel.setDisplayMessage("\n");
				ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.38"));
			}
			return;
		} else {
			// On success, the GUI gets two more progress steps; console mode shows nothing extra
			// here.
			if(!Helper.isCommandLine()) {
			    ProgressBarPanel.increment(20 * increment);
				ProgressBarPanel.increment(30 * increment);
			}
		}
		// Reached only when installation returned 0, so the logged code here is always 0.
		Helper.writeToLogFile(Messages.getString("Log.11") + " " + returnCode);
		Helper.writeToLogFile("\n");

		// Stored in Helper so that updateServerInfo and the closing failure message point to the
		// log that the -l argument named.
		Helper.serverLogfile =  Helper.logLoc + File.separator + "saltd.log";

		Helper.writeToLogFile("Script output:");
		if (output != null && output.size() > 0) {
			for (int i = 0; i < output.size(); i++) {
				Helper.writeToLogFile(output.get(i));
			}
		}
		Helper.writeToLogFile("\n");

		/** Now Start the service */
		Helper.writeToLogFile("Starting Siemens License Server");
		if(Helper.isCommandLine()) {
			Helper.showOutputToUser("     "+ Messages.getString("Log.32"));
		} else {
			ProgressBarPanel.setDisplayMessage(Messages.getString("Log.32"));
			ProgressBarPanel.increment(45 * increment);
			ProgressBarPanel.increment(60 * increment);
		}

		if(Helper.isWindows()) {
			// Issue command to start service
			String[] cmd = {"cmd.exe","/c","sc","start","Siemens License Server"};
			returnCode = Helper.executeCommand(cmd);
			// Up to three retries one second apart follow the first attempt, so at most four start
			// commands run; resetServerConfigFailed runs only when a retry succeeds.
			if (returnCode != 0) {
				// Retry the start command a few times with a short delay
				int count = 0;
				try {
					while (returnCode != 0 && count < 3) {
						Thread.sleep(1000);
						returnCode = Helper.executeCommand(cmd);
						count++;
					}
					if(returnCode != 0) {
						output = Helper.getLastCommandOutput();
						Helper.setServerConfigFailed();
						Helper.writeToLogFile("\n");
						Helper.writeToLogFile("Failed to start Siemens License Server service.\n");
						if(output != null && output.size() > 0) {
							Helper.writeToLogFile(output.get(0));
						}
						if(Helper.isCommandLine()) {
							Helper.showOutputToUser("\n");
							Helper.showOutputToUser("     " + Messages.getString("ServerInfo.37"));
						}
						else {
							ProgressBarPanel.setDisplayMessage("\n");
							ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.37"));
						}
						return;
					} else {
						Helper.resetServerConfigFailed();
					}
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		} else {
			// The return value of the Linux start is not checked; the polling below decides the
			// outcome.
			LinuxCommonLicenseUtil.startService(0);
		}

		if(Helper.isWindows()) {
			// Finally, go ahead and set the description of the service.
			String description = "License server for Siemens Software products v" + Helper.getCurrentLicInstallerVersion() + " (" + Helper.getOS() + ")";
			String[] cmd = {"cmd.exe","/c","sc","description","Siemens License Server", description};
			returnCode = Helper.executeCommand(cmd);
			// A failed description is only logged; it neither marks configuration failed nor stops
			// the method.
			if (returnCode == 0) {
				Helper.writeToLogFile("Description was set successfully for service Siemens License Server" +
						" to \"" + description + "\"");
			} else {
				Helper.writeToLogFile("Failed to set description for service Siemens License Server");
			}
			File lmgrdFile = new File(licTarget+File.separator+"lmgrd.exe");
			String lmgrdDir = lmgrdFile.getParent();
			// License_Files must be non-empty here, because get(0) throws
			// IndexOutOfBoundsException otherwise; this records the service name, the first
			// license file, the executable directory and the log.
			Helper.updateServerInfo("Siemens License Server", License_Files.get(0), lmgrdDir, Helper.serverLogfile, "saltd.exe");
		}
		// Now that the service has been registered, wait for the service to startup
		int count = 0;
		boolean failureNotice = false;
		boolean firstAttempt = true;
		boolean checkSuccess = false;
		String resultMessage = "";
		// Polls at most 12 times with a 5 second sleep before each check, so for up to about 60
		// seconds; checkSuccess means polling is finished and is also set on definitive failures.
		while (count < 12 && !checkSuccess) {
			count++;
			try {
				Thread.sleep(5000);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			// Reset before each check so a code from an earlier round is never read again; if
			// checkVendorState leaves it unset, the default branch handles -1.
			Helper.flexLmOutput = -1;
			// The address is built as port@host, e.g. port "27000" on host "srv1" gives
			// "27000@srv1"; count is passed along as the attempt number.
			Helper.checkVendorState(licTarget, licenseServerPort +"@"+Helper.getHostName(), "saltd", count);
			switch (Helper.flexLmOutput) {      
			case 0:
				failureNotice = false;
				Helper.writeToLogFile("\n");
				Helper.writeToLogFile("Service was started successfully.");
				String message = "License server was started successfully. Please review the log above for additional information.";
				String detailMessage = Messages.getString("ServerInfo.36");
				String detailMessage2 =  Messages.getString("ServerInfo.01");
				Helper.writeMsgs(message, detailMessage, detailMessage2, true, false);
				if(!Helper.isCommandLine()) {
					// Progress grows with the attempt number: success on the third round passes
					// (60+6)*increment, i.e. 66*increment.
					ProgressBarPanel.increment((60+(count*2)) * increment);
					ProgressBarPanel.increment(75 * increment);
				}
				Helper.writeServerLog();
				Helper.resetServerConfigFailed();
				checkSuccess = true;
				break;
			case 1:
				message = "Failed to start license server. No features to serve; Please correct the license file and re-start daemons: " + Helper.SALT_LICENSE_FILE;
				detailMessage = Messages.getString("ServerInfo.02")+" "+Messages.getString( "ServerInfo.25" ) + " " + Helper.SALT_LICENSE_FILE;
				// In redundant-server mode the extra hint is blank and the service stays
				// installed; otherwise the method waits ten seconds and removes the service.
				if (!Helper.REDUNDANT_SERVER_FILE) {
					detailMessage2 = Messages.getString("ServerInfo.101");
				} else {
					detailMessage2 = "";
				}
				Helper.writeMsgs(message,detailMessage, detailMessage2, true, true);
				if(!Helper.isCommandLine()) {
					ProgressBarPanel.increment((60+(count*2)) * increment);
					ProgressBarPanel.increment(75 * increment);
				}
				// Ends polling although the start failed; failureNotice is not cleared here, so a
				// retryable result from an earlier round still triggers the closing message.
				checkSuccess = true;
				if (!Helper.REDUNDANT_SERVER_FILE) {
					// If we see an error, pause for ten seconds, then shutdown the service
					try {
						Thread.sleep(10000);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}

					removeService();
				}
				break;
				// Requested vendor daemon(s) are down or not configured
			case 2:
				// Same handling as case 1; only the message keys differ.
				message = "Failed to start license server. One (or more) of the desired vendor daemon(s) is down; Please correct the license file and re-start daemons: " + Helper.SALT_LICENSE_FILE;
				detailMessage = Messages.getString("ServerInfo.02")+" "+Messages.getString( "ServerInfo.106" ) + " " + Helper.SALT_LICENSE_FILE;
				if (!Helper.REDUNDANT_SERVER_FILE) {
					detailMessage2 = Messages.getString("ServerInfo.101");
				} else {
					detailMessage2 = "";
				}
				Helper.writeMsgs(message,detailMessage, detailMessage2, true, true);
				if(!Helper.isCommandLine()) {
					ProgressBarPanel.increment((60+(count*2)) * increment);
					ProgressBarPanel.increment(75 * increment);
				}
				checkSuccess = true;
				if (!Helper.REDUNDANT_SERVER_FILE) {
					// If we see an error, pause for ten seconds, then shutdown the service
					try {
						Thread.sleep(10000);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					removeService();
				}
				break;
			// A retryable state unless the host name or host ID is flagged invalid, which marks
			// configuration failed and ends polling; otherwise the Log.36 notice appears only on
			// the first such round and polling continues.
			case 3:
				if(Helper.isCommandLine()) {
					if (Helper.invalidHostName) {
						Helper.setServerConfigFailed();
						Helper.showOutputToUser("\n");
						Helper.showOutputToUser("     " + Messages.getString("ServerInfo.02"));
						Helper.showOutputToUser("\n");
						Helper.showOutputToUser("     " + Messages.getString("ServerInfo.105"));
						Helper.showOutputToUser("\n");
						checkSuccess = true;
					} else if (Helper.invalidHostID) {
						Helper.setServerConfigFailed();
						Helper.showOutputToUser("\n");
						Helper.showOutputToUser("     " + Messages.getString("ServerInfo.02"));
						Helper.showOutputToUser("\n");
						Helper.showOutputToUser("     " + Messages.getString("ServerInfo.110"));
						Helper.showOutputToUser("\n");
						checkSuccess = true;
					} else {
						if(firstAttempt) {
							Helper.showOutputToUser("\n");
							Helper.showOutputToUser("     " + Messages.getString("Log.36"));
						}
						failureNotice = true;
						firstAttempt = false;
					}
				}
				else {
					if (Helper.invalidHostName) {
						Helper.setServerConfigFailed();
						ProgressBarPanel.setDisplayMessage("\n");
						ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.02"));
						ProgressBarPanel.setDisplayMessage("\n");
						ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.105"));
						ProgressBarPanel.increment(90);
						ProgressBarPanel.increment(100);
						checkSuccess = true;
					} else if (Helper.invalidHostID) {
						Helper.setServerConfigFailed();
						Helper.showOutputToUser("\n");
						Helper.showOutputToUser("     " + Messages.getString("ServerInfo.02"));
						Helper.showOutputToUser("\n");
						Helper.showOutputToUser("     " + Messages.getString("ServerInfo.110"));
						Helper.showOutputToUser("\n");
						checkSuccess = true;
					} else {
						if(firstAttempt) {
							ProgressBarPanel.setDisplayMessage("\n");
							ProgressBarPanel.setDisplayMessage(Messages.getString("Log.36"));
						}
						ProgressBarPanel.increment(60+(count*2));
						failureNotice = true;
						firstAttempt = false;
					}
				}
				break;
			// Any other code, including the -1 left when no state was reported, marks
			// configuration failed at once and logs the server log path on the first such round.
			// It then follows the same host checks and retry rules as case 3.
			default:
				Helper.setServerConfigFailed();
				if (firstAttempt) {
					Helper.writeToLogFile("\n");
					Helper.writeToLogFile("Failed to start license server. Please review this log for additional information: "+Helper.serverLogfile);
				}
				if(Helper.isCommandLine()) {
					if (Helper.invalidHostName) {
						Helper.showOutputToUser("\n");
						Helper.showOutputToUser("     " + Messages.getString("ServerInfo.02"));
						Helper.showOutputToUser("\n");
						Helper.showOutputToUser("     " + Messages.getString("ServerInfo.105"));
						Helper.showOutputToUser("\n");
						checkSuccess = true;
					} else if (Helper.invalidHostID) {
						Helper.setServerConfigFailed();
						Helper.showOutputToUser("\n");
						Helper.showOutputToUser("     " + Messages.getString("ServerInfo.02"));
						Helper.showOutputToUser("\n");
						Helper.showOutputToUser("     " + Messages.getString("ServerInfo.110"));
						Helper.showOutputToUser("\n");
						checkSuccess = true;
					} else {
						if(firstAttempt) {
							Helper.showOutputToUser("\n");
							Helper.showOutputToUser("     " + Messages.getString("Log.36"));
						}
						failureNotice = true;
						firstAttempt = false;
					}
				}
				else {
					if (Helper.invalidHostName) {
						ProgressBarPanel.setDisplayMessage("\n");
						ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.02"));
						ProgressBarPanel.setDisplayMessage("\n");
						ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.105"));
						ProgressBarPanel.increment(90);
						ProgressBarPanel.increment(100);
						checkSuccess = true;
					} else if (Helper.invalidHostID) {
						Helper.setServerConfigFailed();
						Helper.showOutputToUser("\n");
						Helper.showOutputToUser("     " + Messages.getString("ServerInfo.02"));
						Helper.showOutputToUser("\n");
						Helper.showOutputToUser("     " + Messages.getString("ServerInfo.110"));
						Helper.showOutputToUser("\n");
						checkSuccess = true;
					} else {
						if(firstAttempt) {
							ProgressBarPanel.setDisplayMessage("\n");
							ProgressBarPanel.setDisplayMessage(Messages.getString("Log.36"));
						}
						ProgressBarPanel.increment((60+(count*2)) * increment);
						failureNotice = true;
						firstAttempt = false;
					}
				}
				break;
			}
		}
		// Display that an error occurred and point to the server's log file
		if (failureNotice) {
			if(Helper.isCommandLine()) {
				Helper.showOutputToUser("     " + Messages.getString("ServerInfo.02"));
			}
			else {
				ProgressBarPanel.increment(90);
				ProgressBarPanel.setDisplayMessage("\n");
				ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.02"));

				if(Helper.serverLogfile != null) {
					if(new File(Helper.serverLogfile).exists()) {
						ProgressBarPanel.setDisplayMessage("\n");
						ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.10")+Helper.serverLogfile);
					}
				}
			}
		}
      }
    }

  /**
   * Lets static callers such as removeService set the directory without creating an instance; call
   * it before removeService, which builds the installs.exe path from licTarget.
   */
  public static void setTargetPath(String value) {
    licTarget = value;
  }

  /**
   * Stops the service if it exists and is running, then unregisters it, and on Windows finally
   * deletes it through the service controller if it is still listed. The unregister step runs even
   * when the service was reported missing or already stopped.
   */
  public static void removeService() {
    Helper.writeToLogFile("Stopping Siemens License Server");

    boolean serviceDoesNotExist = false;
    boolean flag = false;
    if(Helper.isWindows()) {
    	// On Windows, status is judged from the text of the service query, and the query runs
    	// twice, once for each string.
    	serviceDoesNotExist = Helper.checkServiceStatus("Siemens License Server").contains ( "does not exist" );
    	flag = Helper.checkServiceStatus("Siemens License Server").contains ( "STOPPED" );
    } else {
    	int ret = LinuxCommonLicenseUtil.getServiceStatus(0);
    	serviceDoesNotExist = ret == 4; // Service is not loaded
    	flag = ret == 3; // the Siemens License Server service is not running
    }
    // Skips the registry cleanup and the stop steps when the service is missing or already
    // stopped.
    if (serviceDoesNotExist != true) {
      if (flag != true) {
    	  if(Helper.isWindows()) {
    		  // The service's registry entries are removed before the stop command, under both the
    		  // native and the Wow6432Node registry views.
    		  Helper.removeRegistrykey ( "HKEY_LOCAL_MACHINE\\SOFTWARE\\FLEXlm License Manager\\Siemens License Server" );
    		  String path = "HKLM"+File.separator+"SOFTWARE\\Wow6432Node\\FLEXlm License Manager";
    		  String path2 = "HKLM"+File.separator+"SOFTWARE\\FLEXlm License Manager";
    		  Helper.removeRegistrySubkey(path,"Service");
    		  Helper.removeRegistrySubkey(path2,"Service");
    	  }
    	  Helper.writeToLogFile("Stopping Siemens License Server service");
    	  Helper.writeToLogFile("\n");
    	  if(Helper.isCommandLine()) {
    		  Helper.showOutputToUser("     "+ Messages.getString("Log.33"));
    	  }
    	  else {
    		  ProgressBarPanel.setDisplayMessage("\n");
    		  ProgressBarPanel.setDisplayMessage(Messages.getString("Log.33"));
    	  }
    	  int returnCode = -1;
    	  if(Helper.isWindows()) {
    		  returnCode = Helper.executeCommand(new String[] {"cmd.exe","/c","sc","stop", "Siemens License Server"});
    	  }
    	  else {
    		  returnCode = LinuxCommonLicenseUtil.stopService(0);
    	  }
    	  int count = 0;

    	  // Up to five retries three seconds apart follow the first stop command, so at most six
    	  // attempts and about 15 seconds of waiting.
    	  while (returnCode != 0 && count < 5) {
    		  try {
    			  Thread.sleep(3000);
    		  }
    		  catch (InterruptedException ex) {
    			  ex.printStackTrace();
    		  }
    		  if(Helper.isWindows()) {
    			  returnCode = Helper.executeCommand(new String[] {"cmd.exe","/c","sc","stop", "Siemens License Server" });
    		  }
    		  else {
    			  returnCode = LinuxCommonLicenseUtil.stopService(0);
    		  }
    		  count++;
    	  }
    	  // Success is only logged; whatever the stop result, the uninstall step below still runs.
    	  if(returnCode == 0) {
    		  Helper.writeToLogFile("\n");
    		  Helper.writeToLogFile( "Service was stopped successfully. Siemens License Server" );
    	  } else {
    		  if(Helper.isWindows()) {
    			  // After a failed stop on Windows, tasklist filtered to saltd.exe runs and its
    			  // output is logged; its exit code only chooses which log heading comes before
    			  // that output.
    			  String cmd = System.getenv("windir") + File.separator + "System32" + File.separator + "tasklist.exe /FI \"IMAGENAME eq saltd.exe\"";
    			  String[] tlistCmd = { cmd };
    			  int tlistReturnCode = Helper.executeCommand(tlistCmd);
    			  ArrayList<String> output = Helper.getLastCommandOutput();
    			  Helper.writeToLogFile ("Process to stop service Siemens License Server failed with exit code "+ returnCode + "\n");

    			  if(tlistReturnCode == 0) {
    				  if (output != null && output.size() > 0) {
    					  Helper.writeToLogFile("Stop Service Siemens License Server done successfully, command output:\n");
    					  for (int i = 0; i < output.size(); i++) {
    						  Helper.writeToLogFile(output.get(i) + "\n");
    					  }
    				  }
    				  else {
    					  Helper.writeToLogFile("Stop Service Siemens License Server done successfully.\n");
    				  }
    			  } else {
    				  if (output != null && output.size() > 0) {
    					  Helper.writeToLogFile("Stop Service Siemens License Server failed, command output:\n");
    					  for (int i = 0; i < output.size(); i++) {
    						  Helper.writeToLogFile(output.get(i) + "\n");
    					  }
    				  }
    				  else {
    					  Helper.writeToLogFile("Stop Service Siemens License Server failed.\n");
    				  }
    			  }
    		  } else {
    			  Helper.writeToLogFile("Stop Service Siemens License Server failed, command output:\n");
    			  ArrayList<String> output = Helper.getLastCommandOutput();
    			  if (output != null && output.size() > 0) {
    				  for (int i = 0; i < output.size(); i++) {
    					  Helper.writeToLogFile(output.get(i) + "\n");
    				  }
    			  }
    		  }
    	  }
    	  Helper.writeToLogFile("Uninstalling Siemens License Server service");
    	  Helper.writeToLogFile("\n");
    	  if(Helper.isCommandLine()) {
    		  Helper.showOutputToUser("     "+ Messages.getString("Log.34"));
    	  } else {
    		  ProgressBarPanel.setDisplayMessage(Messages.getString("Log.34"));
    	  }
      }
      ArrayList<String> output;
      int returnCode = -1;
      // On Windows, if installs.exe is missing from licTarget, nothing runs and returnCode stays
      // -1.
      if(Helper.isWindows()) {
    	  File installsPath = new File(licTarget + File.separator + "installs.exe");
    	  if(installsPath.exists()) {
    		  returnCode = Helper.executeCommand(new String[] {installsPath.getAbsolutePath(), "-r", "-n", "Siemens License Server"});
    	  }
      }
      else {
    	  returnCode = LinuxCommonLicenseUtil.removeService(0);
      }
      int count = 0;
      // Retries look for installs.exe under Helper.directorPath instead of licTarget; if it is
      // missing there too, the loop only sleeps five times, about 15 seconds, before the failure
      // is logged.
      while(returnCode != 0 && count < 5) {
    	  try {
    		  Thread.sleep(3000);
    	  }
    	  catch (InterruptedException ex) {
    		  ex.printStackTrace();
    	  }

    	  if(Helper.isWindows()) {
    		  File installsPath = new File(Helper.directorPath + File.separator + "installs.exe");
    		  if(installsPath.exists()) {
    			  returnCode = Helper.executeCommand(new String[] {installsPath.getAbsolutePath(),"-r","-n", "Siemens License Server"});
    		  }
    	  }
    	  else {
    		  returnCode = LinuxCommonLicenseUtil.removeService(0);
    	  }
    	  count++;
      }

      // Holds the output of the last command run, which may be an earlier command if no removal
      // command ran; a nonzero final code marks configuration failed.
      output = Helper.getLastCommandOutput();
      Helper.writeToLogFile(Messages.getString("Log.11") + " " + returnCode);
      Helper.writeToLogFile("\n");
      if(returnCode == 0) {
    	  if (output != null && output.size() > 0) {
    		  Helper.writeToLogFile("Script output:");
    		  for (int i = 0; i < output.size(); i++) {
    			  Helper.writeToLogFile(output.get(i));
    		  }
    	  }
      } else {
    	  Helper.writeToLogFile("\n");
    	  Helper.writeToLogFile("Could not remomve saltd service "+ "\n");
    	  if (output != null && output.size() > 0) {
    		  Helper.writeToLogFile("Script stderr:");
    		  Helper.writeToLogFile("\n");
    		  for (int i = 0; i < output.size(); i++) {
    			  Helper.writeToLogFile(output.get(i));
    		  }
    	  }
    	  Helper.setServerConfigFailed();
      }

      if(Helper.isWindows()) {
    	  // Last step on Windows: if the service query does not yet report the service missing, it
    	  // is deleted with sc delete, and only the result is logged.
    	  if(!Helper.checkServiceStatus("Siemens License Server").contains("does not exist")) {
    		  Helper.writeToLogFile("Uninstalling Siemens License Server service");
    		  Helper.writeToLogFile("\n");
    		  if(Helper.isCommandLine()) {
    			  Helper.showOutputToUser("     "+ Messages.getString("Log.34"));
    		  } else {
    			  ProgressBarPanel.setDisplayMessage(Messages.getString("Log.34"));
    		  }
    		  returnCode = -1;
    		  returnCode = Helper.executeCommand(new String[] {"cmd.exe","/c","sc","delete", "Siemens License Server"});
    		  if(returnCode == 0) {
    			  Helper.writeToLogFile("Service Siemens License Server was removed successfully.\n");
    		  } else {
    			  Helper.writeToLogFile("Failed to remove service Siemens License Server\n");
    		  }
    	  }
      }
    }

  }


public static boolean isSkipRedundantServerInstall() {
	return skipRedundantServerInstall;
}


public static void setSkipRedundantServerInstall(boolean skipRedundantServerInstall) {
	SALTLicenseUtil.skipRedundantServerInstall = skipRedundantServerInstall;
}


} //End of class
