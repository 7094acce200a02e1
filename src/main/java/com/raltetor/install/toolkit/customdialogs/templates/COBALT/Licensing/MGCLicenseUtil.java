/*
 * Removes any older license server install, then creates, starts, checks and removes the license
 * manager service that runs lmgrd from the license target folder. On Windows this is done through
 * the registry, installs.exe and sc commands; elsewhere it goes through LinuxCommonLicenseUtil
 * with service id 1. setupNewServer drives the flow: removeOldVersion, then
 * createLicManagerService, then restart, then a polling loop that reads Helper.flexLmOutput to
 * pick the messages and progress shown. The static licTarget is shared by every instance and by
 * the static methods, so it must name the folder holding lmgrd before any of them run. The fields
 * lmgrdLocation and lmgrdParentFolder are filled only by createLicManagerRegEntries, and restart
 * and the Windows server-info update read them afterwards.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing;

import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels.ProgressBarPanel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

public class MGCLicenseUtil {

	/**
	 * Folder holding lmgrd.exe, set by createLicManagerRegEntries; restart checks that lmgrd.exe
	 * runs from this folder, so it stays null until registry entries have been written.
	 */
	private String lmgrdParentFolder = null;
	/**
	 * Full path of lmgrd.exe, set together with lmgrdParentFolder; setupNewServer takes its parent
	 * folder when recording server info on Windows.
	 */
	private String lmgrdLocation = null;
	/**
	 * Static, so the last constructor or setTargetPath call decides the folder for every instance
	 * and for removeOldVersion.
	 */
	private static String licTarget = "";
	/**
	 * Becomes true only when the old uninstaller exits with 0; while it is false, the start
	 * failures in setupNewServer add a third message and remove the new service again.
	 */
	private static boolean removedOldMSLVersion = false;

	public MGCLicenseUtil(String licTgt) {
		// Overwrites the shared static target, which also changes the folder that other instances
		// use.
		licTarget = licTgt;

	}

	public void setupNewServer(float progress) {

		Helper.writeToLogFile("\n");
		Helper.writeToLogFile("Creating Mentor License Manager service");
		// Set first so that every later message, the server-info update and the down notice all
		// point at mgcld.log in Helper.logLoc.
		Helper.serverLogfile = Helper.logLoc + File.separator + "mgcld.log";
		// Runs before creation because the old service has the same service name and must be
		// deleted first.
		removeOldVersion();
		if (Helper.isCommandLine()) {
			Helper.showOutputToUser("     " + Messages.getString("ServerInfo.33"));
		} else {
			ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.33"));
			ProgressBarPanel.increment(10);
		}
		// Nonzero means that the registry entries, installs.exe or one of the sc config steps
		// failed; in that case the service is never started.
		int returnCode = createLicManagerService();
		if (returnCode != 0) {
			Helper.writeToLogFile("Failed to create service.\n");
			if (Helper.isCommandLine()) {
				Helper.showOutputToUser("     " + Messages.getString("ServerInfo.38"));
			} else {
				ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.38"));
				ProgressBarPanel.increment(15);
			}
		} else {
			Helper.writeToLogFile("Starting Mentor License Manager service\n");
			if (Helper.isCommandLine()) {
				Helper.showOutputToUser("     " + Messages.getString("ServerInfo.34"));
			} else {
				ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.34"));
				ProgressBarPanel.increment(20);
			}
			// On Linux, restart returns RUNNING whenever the start call returns 0. On Windows it
			// returns RUNNING only if the sc output shows PENDING and lmgrd.exe is found running.
			// Any other result goes to the failure branch at the end.
			String operationStatus = this.restart();
			String logMsg = "";
			String logMsg2 = "";
			String logMsg3 = "";
			if (operationStatus.equals("RUNNING")) {
				if (Helper.isWindows()) {
					// lmgrdLocation was filled by createLicManagerRegEntries during
					// createLicManagerService above, so its parent here is the licTarget folder.
					Helper.updateServerInfo("Mentor License Manager", Helper.MGC_LICENSE_FILE,
							new File(this.lmgrdLocation).getParent(), Helper.serverLogfile, "mgcld.exe");
				}
				if (!Helper.isCommandLine()) {
					ProgressBarPanel.increment(30);
				}
				try {
					// A fixed 3 s pause before the first vendor-state check.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int count = 0;
				boolean serverIsDown = false;
				boolean firstIteration = true;
				boolean foundFlexlm138 = false;
				// Polls at most 12 times, 5 s apart, so about a minute after the first pause. The
				// loop also ends as soon as a case sets foundFlexlm138. The progress step 60 +
				// count * 2 runs from 62 on the first poll to 84 on the twelfth.
				while (count < 12 && !foundFlexlm138) {
					count++;
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Reset before each check so that a value from the previous poll is never read
					// again; if checkVendorState leaves it at -1, the default branch handles it.
					Helper.flexLmOutput = -1;
					Helper.checkVendorState(licTarget, Helper.MGC_LICENSE_FILE, "mgcld", count);
					// Results 0, 1 and 2 always end the loop. Result 3 and any other value end it
					// only when Helper.invalidHostName is set; otherwise they mark the server down
					// and poll again.
					switch (Helper.flexLmOutput) {
					// Success clears serverIsDown and the config-failed flag, then writes the
					// server log.
					case 0:
						serverIsDown = false;
						Helper.writeToLogFile("\n");
						Helper.writeToLogFile("Service was started successfully.");
						logMsg = "License server was started successfully. Please review the log above for additional information.";
						logMsg2 = Messages.getString("ServerInfo.36");
						logMsg3 = Messages.getString("ServerInfo.01");
						Helper.writeMsgs(logMsg, logMsg2, logMsg3, true, false);
						if (!Helper.isCommandLine()) {
							ProgressBarPanel.increment(60 + count * 2);
							ProgressBarPanel.increment(75);
						}
						Helper.writeServerLog();
						Helper.resetServerConfigFailed();
						foundFlexlm138 = true;
						break;
					// A failed start that still ends polling; the extra message is added only when
					// no redundant server file is in use and no old version was removed.
					case 1:
						logMsg = "Failed to start license server. No features to serve; Please correct the license file and re-start daemons: "
								+ Helper.MGC_LICENSE_FILE;
						logMsg2 = Messages.getString("ServerInfo.02") + " "
								+ Messages.getString("ServerInfo.25") + " " + Helper.MGC_LICENSE_FILE;
						if (!Helper.REDUNDANT_SERVER_FILE && !removedOldMSLVersion) {
							logMsg3 = Messages.getString("ServerInfo.101");
						}
						Helper.writeMsgs(logMsg, logMsg2, logMsg3, true, true);
						if (!Helper.isCommandLine()) {
							ProgressBarPanel.increment(60 + count * 2);
							ProgressBarPanel.increment(75);
						}
						foundFlexlm138 = true;
						// Under the same condition as the extra message, waits 55 s and then
						// removes the freshly created service.
						if (!Helper.REDUNDANT_SERVER_FILE && !removedOldMSLVersion) {
							try {
								Thread.sleep(55000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							removeService();
						}
						break;
					case 2:
						logMsg = "Failed to start license server. One (or more) of the desired vendor daemon(s) is down; Please correct the license file and re-start daemons: "
								+ Helper.MGC_LICENSE_FILE;
						logMsg2 = Messages.getString("ServerInfo.02") + " "
								+ Messages.getString("ServerInfo.106") + " " + Helper.MGC_LICENSE_FILE;
						if (!Helper.REDUNDANT_SERVER_FILE && !removedOldMSLVersion) {
							logMsg3 = Messages.getString("ServerInfo.101");
						}
						Helper.writeMsgs(logMsg, logMsg2, logMsg3, true, true);
						if (!Helper.isCommandLine()) {
							ProgressBarPanel.increment(60 + count * 2);
							ProgressBarPanel.increment(75);
						}
						foundFlexlm138 = true;
						if (!Helper.REDUNDANT_SERVER_FILE && !removedOldMSLVersion) {
							try {
								Thread.sleep(55000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							removeService();
						}
						break;
					// Unlike the default branch, this case marks the config as failed only when
					// the host name is invalid.
					case 3:
						if (Helper.isCommandLine()) {
							if (Helper.invalidHostName) {
								Helper.setServerConfigFailed();
								Helper.showOutputToUser("\n");
								Helper.showOutputToUser("     " + Messages.getString("ServerInfo.02"));
								Helper.showOutputToUser("\n");
								Helper.showOutputToUser("     " + Messages.getString("ServerInfo.105"));
								Helper.showOutputToUser("\n");
								foundFlexlm138 = true;
							} else {
								// The down notice is shown on the first such poll only; later
								// polls just set the flag again.
								if (firstIteration) {
									Helper.showOutputToUser("\n");
									Helper.showOutputToUser("     " + Messages.getString("Log.36"));
								}
								serverIsDown = true;
								firstIteration = false;
							}
						} else {
							if (Helper.invalidHostName) {
								Helper.setServerConfigFailed();
								ProgressBarPanel.setDisplayMessage("\n");
								ProgressBarPanel
										.setDisplayMessage(Messages.getString("ServerInfo.02"));
								ProgressBarPanel.setDisplayMessage("\n");
								ProgressBarPanel
										.setDisplayMessage(Messages.getString("ServerInfo.105"));
								ProgressBarPanel.increment(90);
								ProgressBarPanel.increment(100);
								foundFlexlm138 = true;
							} else {
								if (firstIteration) {
									ProgressBarPanel.setDisplayMessage("\n");
									ProgressBarPanel.setDisplayMessage(Messages.getString("Log.36"));
								}
								// Progress keeps rising with each poll, for example to 70 on the
								// fifth.
								ProgressBarPanel.increment(60 + count * 2);
								serverIsDown = true;
								firstIteration = false;
							}
						}
						break;
					// Marks the config as failed on every poll that reaches this branch, but logs
					// the server-log path only once.
					default:
						Helper.setServerConfigFailed();
						if (firstIteration) {
							Helper.writeToLogFile("\n");
							Helper.writeToLogFile(
									"Failed to start license server. Please review this log for additional information: "
											+ Helper.serverLogfile);
						}

						if (Helper.isCommandLine()) {
							if (Helper.invalidHostName) {

								Helper.showOutputToUser("\n");
								Helper.showOutputToUser(
										"     " + Messages.getString("ServerInfo.02"));
								Helper.showOutputToUser("\n");
								Helper.showOutputToUser(
										"     " + Messages.getString("ServerInfo.105"));
								Helper.showOutputToUser("\n");
								foundFlexlm138 = true;
							} else {
								if (firstIteration) {
									Helper.showOutputToUser("\n");
									Helper.showOutputToUser("     " + Messages.getString("Log.36"));
								}
								serverIsDown = true;
								firstIteration = false;
							}
						} else {
							if (Helper.invalidHostName) {

								ProgressBarPanel.setDisplayMessage("\n");
								ProgressBarPanel
										.setDisplayMessage(Messages.getString("ServerInfo.02"));
								ProgressBarPanel.setDisplayMessage("\n");
								ProgressBarPanel
										.setDisplayMessage(Messages.getString("ServerInfo.105"));
								ProgressBarPanel.increment(90);
								ProgressBarPanel.increment(100);
								foundFlexlm138 = true;
							} else {
								if (firstIteration) {
									ProgressBarPanel.setDisplayMessage("\n");
									ProgressBarPanel.setDisplayMessage(Messages.getString("Log.36"));
								}
								ProgressBarPanel.increment(60 + count * 2);
								serverIsDown = true;
								firstIteration = false;
							}
						}
						break;
					}

				}
				// True when some poll gave result 3 or another value without an invalid host name
				// and no later poll returned 0; results 1 and 2 leave the flag unchanged.
				if (serverIsDown) {
					if (Helper.isCommandLine()) {
						Helper.showOutputToUser("     " + Messages.getString("ServerInfo.02"));
					} else {
						ProgressBarPanel.increment(90);
						ProgressBarPanel.setDisplayMessage("\n");
						ProgressBarPanel
								.setDisplayMessage(Messages.getString("ServerInfo.02"));

						// Points the user at the server log only when the file is actually there.
						if (Helper.serverLogfile != null
								&& new File(Helper.serverLogfile).exists()) {
							ProgressBarPanel.setDisplayMessage("\n");
							ProgressBarPanel.setDisplayMessage(
									Messages.getString("ServerInfo.10") + Helper.serverLogfile);
						}
					}
				}
			} else {
				// Reached when restart did not report RUNNING; Helper.invalidHostName is passed as
				// the fourth writeMsgs argument, where the other calls pass true.
				logMsg = "Failed to start license server. Please review this log for additional information: "
						+ Helper.serverLogfile;
				logMsg2 = Messages.getString("ServerInfo.02");
				logMsg3 = Messages.getString("ServerInfo.105");
				Helper.writeMsgs(logMsg, logMsg2, logMsg3, Helper.invalidHostName, true);
				if (!Helper.isCommandLine()) {
					ProgressBarPanel.increment(60);
					ProgressBarPanel.increment(75);
				}
			}
		}

	}

	public static void removeOldVersion() {
		// Acts only on Windows, and only when Helper.mslOldVersionExists is set.
		if (Helper.isWindows()) {
			// The value is joined directly to uninstall.exe below, so the stored path must end
			// with a separator to form a valid file name.
			String oldMSLInstLoc = Helper.getRegistryKeyValue(
					"HKEY_LOCAL_MACHINE\\SOFTWARE\\WOW6432Node\\MentorGraphics\\Licensing",
					"InstPath");
			if (Helper.mslOldVersionExists) {
				// The old service is stopped and deleted before its uninstaller runs.
				Helper.stopServiceManager("Mentor License Manager");
				Helper.executeCommand(new String[] { "cmd.exe", "/c", "sc", "delete",
						"Mentor License Manager" });
				File tmpFile = new File(licTarget + File.separator + "service.txt");
				if (tmpFile.exists())
					tmpFile.delete();

				// service.txt holds the single line y.
				Helper.writeToFile(tmpFile, "y");

				// The batch file runs the old uninstaller with service.txt redirected to its
				// standard input, so it reads y from there. The quotes keep paths with spaces
				// intact.
				String command = "\"" + oldMSLInstLoc + "uninstall.exe" + "\" < \"" + tmpFile
						+ "\"";
				String command2 = "";
				File tmpBat = new File(licTarget + File.separator + "service.bat");
				if (tmpBat.exists())
					tmpBat.delete();

				Helper.writeToFile(tmpBat, command);

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				int exitVal = Helper.executeCommand(new String[] { tmpBat.toString() });

				// Clearing mslOldVersionExists lets removeService act later, and
				// removedOldMSLVersion suppresses the extra failure handling in setupNewServer.
				if (exitVal == 0) {
					Helper.mslOldVersionExists = false;
					removedOldMSLVersion = true;
				}

				File FlexLogfile = new File("C:\\ProgramData\\Flexlm\\lmgrd\\MGserver.log");

				// All three deletes share one try block, so if one throws, for example because the
				// log file is missing, the deletes after it are skipped.
				try {
					Files.delete(tmpBat.toPath());
					Files.delete(tmpFile.toPath());
					Files.delete(FlexLogfile.toPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes the registry values that point the service at the license file, lmgrd.exe and the log
	 * file. The values are written through reg.exe processes, so this is only called on Windows.
	 */
	private void createLicManagerRegEntries(String serverlicenseFile) {

		File lmgrdBin = new File(licTarget + File.separator + "lmgrd" + (".exe"));

		String programData = System.getenv("PROGRAMDATA");
		if (null == programData || programData.isEmpty()) {
			lmgrdBin.getParent();
		}

		String logfile = Helper.logLoc + File.separator + "mgcld.log";

		// On Windows File.separator is a backslash, so these strings form ordinary registry key
		// paths.
		String regUninstallFlexLmPath = "HKLM" + File.separator
				+ "SOFTWARE\\FLEXlm License Manager";
		String regMSLPath = regUninstallFlexLmPath + File.separator
				+ "Mentor License Manager";

		String regUninstallFlexLmWow6432NodePath = "HKLM" + File.separator
				+ "SOFTWARE\\Wow6432Node\\FLEXlm License Manager";
		String regMSLWow6432NodePath = regUninstallFlexLmWow6432NodePath + File.separator
				+ "Mentor License Manager";

		// First test if this is 64-bit windows
		if (Helper.isWindows64()) {
			// add the forced registry/64 options
			String[] regCommands64 = {
					"reg add \"" + regUninstallFlexLmPath + "\" /v " + "Service" + " /d \""
							+ "Mentor License Manager" + "\" /f /reg:64",

					"reg add \"" + regMSLPath + "\" /v " + "License" + " /d \"" + serverlicenseFile
							+ "\" /f /reg:64",

					"reg add \"" + regMSLPath + "\" /v " + "lmgrd" + " /d \"" + lmgrdBin.getPath()
							+ "\" /f /reg:64",

					"reg add \"" + regMSLPath + "\" /v " + "LMGRD_LOG_FILE" + " /d \"" + logfile
							+ "\" /f /reg:64",

					"reg add \"" + regMSLPath + "\" /v " + "Service" + " /d \""
							+ "Mentor License Manager" + "\" /f /reg:64" };

			// the same entries under Wow6432Node
			String[] regCommands32 = {
					"reg add \"" + regUninstallFlexLmWow6432NodePath + "\" /v " + "Service"
							+ " /d \"" + "Mentor License Manager" + "\" /f",

					"reg add \"" + regMSLWow6432NodePath + "\" /v " + "License" + " /d \""
							+ serverlicenseFile + "\" /f",

					"reg add \"" + regMSLWow6432NodePath + "\" /v " + "lmgrd" + " /d \""
							+ lmgrdBin.getPath() + "\" /f",

					"reg add \"" + regMSLWow6432NodePath + "\" /v " + "LMGRD_LOG_FILE" + " /d \""
							+ logfile + "\" /f",

					"reg add \"" + regMSLWow6432NodePath + "\" /v " + "Service" + " /d \""
							+ "Mentor License Manager" + "\" /f" };

			Runtime rt = Runtime.getRuntime();
			Process p = null;

			try {
				// Only one of the two sets is written, chosen by the JRE bitness; in either case
				// the plain set below is written afterwards as well.
				String regCommandsToUse[] = regCommands64;
				if (Helper.isRunningIn64bitJRE()) {
					// in a 64-bit JRE the Wow6432Node entries are written instead
					regCommandsToUse = regCommands32;
				}

				// Each command sets or clears the config-failed flag, so after the loop the flag
				// reflects only the last command.
				for (String command : regCommandsToUse) {
					p = rt.exec(command);
					p.waitFor();
					if (p.exitValue() != 0) {
						Helper.setServerConfigFailed();
					} else {
						Helper.resetServerConfigFailed();
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// An exception here returns without writing the plain entries and without setting
				// lmgrdLocation or lmgrdParentFolder.
				return;
			}
		}

		String[] regCommands = {
				"reg add \"" + regUninstallFlexLmPath + "\" /v " + "Service" + " /d \""
						+ "Mentor License Manager" + "\" /f",

				"reg add \"" + regMSLPath + "\" /v " + "License" + " /d \"" + serverlicenseFile
						+ "\" /f",

				"reg add \"" + regMSLPath + "\" /v " + "lmgrd" + " /d \"" + lmgrdBin.getPath()
						+ "\" /f",

				"reg add \"" + regMSLPath + "\" /v " + "LMGRD_LOG_FILE" + " /d \"" + logfile
						+ "\" /f",

				"reg add \"" + regMSLPath + "\" /v " + "Service" + " /d \""
						+ "Mentor License Manager" + "\" /f" };

		Runtime rt = Runtime.getRuntime();
		Process p = null;

		try {
			// The fields are set before the commands run, so they hold the paths even if a reg
			// command fails.
			lmgrdLocation = lmgrdBin.getPath();
			lmgrdParentFolder = lmgrdBin.getParent();
			for (String command : regCommands) {
				p = rt.exec(command);
				Helper.writeToLogFile("\n");
				Helper.writeToLogFile("Executing: " + command);
				// The command is logged before the wait; a nonzero exit also logs its code, but
				// the loop carries on with the next command.
				p.waitFor();
				if (p.exitValue() != 0) {
					Helper.writeToLogFile("\n");
					Helper.writeToLogFile(
							"Failed to start service; Script exit code: " + p.exitValue());
					Helper.setServerConfigFailed();
				} else {
					Helper.resetServerConfigFailed();
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * starts the service
	 * 
	 * @return "RUNNING" if the service is known to be running, otherwise an empty string
	 */
	public String restart() {
		ArrayList<String> scQueryLastOutput = null;
		String output = "";

		int returnCode = -1;
		// Only when the license file exists is the service first brought to a known state: created
		// if missing and stopped if it is not already stopped, so the start below begins from a
		// stopped service.
		if ((new File(Helper.MGC_LICENSE_FILE)).exists()) {

			boolean serviceNotInstalled = false;
			boolean isServiceStopped = false;
			if (Helper.isWindows()) {
				String status = Helper.checkServiceStatus("Mentor License Manager");
				serviceNotInstalled = status.contains("does not exist");
				isServiceStopped = status.contains("STOPPED");
			} else {
				// LinuxCommonLicenseUtil status 4 is treated as not installed and status 3 as
				// stopped; the status is queried separately for each test.
				serviceNotInstalled = (LinuxCommonLicenseUtil.getServiceStatus(1) == 4);
				isServiceStopped = (LinuxCommonLicenseUtil.getServiceStatus(1) == 3);
			}
			if (serviceNotInstalled) {
				createLicManagerService();
			} else {
				if (!isServiceStopped) {
					Helper.stopServiceManager("Mentor License Manager");
				}
			}
		}

		if (Helper.isWindows()) {
			returnCode = Helper.executeCommand(new String[] { "sc.exe", "start",
					"\"" + "Mentor License Manager" + "\"" });
			// Captured right after the start, before the description command below replaces
			// Helper's last command output.
			scQueryLastOutput = Helper.getLastCommandOutput();
			Helper.writeToLogFile("Executing: sc.exe start "
					+ "Mentor License Manager" + "\n");
		} else {
			int srvcID = 1;
			Helper.writeToLogFile("Starting Service "
					+ LinuxCommonLicenseUtil.SERVICE_NAMES[srvcID] + "\n");
			returnCode = LinuxCommonLicenseUtil.startService(srvcID);
		}
		try {
			if (returnCode == 0) {
				// On Windows a successful start only sets the service description; the RUNNING
				// result is decided by the output scan further down.
				if (Helper.isWindows()) {
					String serviceDescription = "License server for " + "Mentor License Manager"
							+ " products";
					int returnCode2 = Helper.executeCommand(new String[] { "cmd.exe", "/c", "sc",
							"description", "Mentor License Manager", serviceDescription });
					if (returnCode2 == 0) {
						Helper.writeToLogFile(
								"Description was set successfully for service "
										+ "Mentor License Manager" + " to \""
										+ serviceDescription + "\"");
					} else {
						Helper.writeToLogFile("Failed to set description for service "
								+ "Mentor License Manager");
					}
				} else {
					int srvcID = 1;
					Helper.writeToLogFile("Service "
							+ LinuxCommonLicenseUtil.SERVICE_NAMES[srvcID] + " started successfuly.\n");
					// On Linux, exit code 0 is taken as proof that the service is running.
					output = "RUNNING";
				}

				Helper.resetServerConfigFailed();
			} else {
				Helper.writeToLogFile("\n");
				Helper.writeToLogFile("Failed to start service. Script exit code: " + returnCode);
				Helper.setServerConfigFailed();
			}
			// Scans the captured sc start output; the first line containing PENDING while
			// lmgrd.exe runs from lmgrdParentFolder sets RUNNING and stops the scan.
			if (Helper.isWindows()) {
				if (null != scQueryLastOutput && scQueryLastOutput.size() > 0) {
					for (int i = 0; i < scQueryLastOutput.size(); i++) {

						if (((String) scQueryLastOutput.get(i)).contains("PENDING")) {

							String logParentFolder = Helper.trimTrailingFileSeperator(lmgrdParentFolder);
							boolean processOpen = Helper.isProcessRunning("lmgrd.exe", logParentFolder + File.separator);

							if (processOpen) {
								output = "RUNNING";
								break;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return output;
	}

	/*
	 * creates and configures the Service for mgcld
	 */
	private int createLicManagerService() {
		// Starts at -1, so when installs.exe or lmgrd.exe is missing, the method reports failure.
		int returnCode = -1;
		String lmgrdLocation = "";
		if (Helper.isWindows()) {
			// Writes the registry entries first; this also fills lmgrdLocation and
			// lmgrdParentFolder, which restart needs.
			createLicManagerRegEntries(Helper.MGC_LICENSE_FILE);
			File lmgrdRegistryBin = new File(
					licTarget + File.separator + "lmgrd" + (".exe"));

			lmgrdLocation = lmgrdRegistryBin.getPath();

			File installsBin = new File(
					licTarget + File.separator + "installs" + (".exe"));
			File flexLmBin = new File(licTarget + File.separator + "lmgrd" + (".exe"));

			// installs.exe registers the service only when both binaries exist in licTarget. It is
			// passed the license file, the lmgrd.exe path, the mgcld.log path and the service
			// name.
			if (installsBin.exists() && flexLmBin.exists()) {
				returnCode = Helper.executeCommand(
						new String[] { licTarget + File.separator + "installs.exe", "-c", Helper.MGC_LICENSE_FILE, "-e",
								licTarget + File.separator + "lmgrd.exe", "-l", Helper.logLoc + File.separator + "mgcld.log",
								"-n", "Mentor License Manager", "-k", "-local" });
			} else {
				if (Helper.isCommandLine()) {
					Helper.showOutputToUser(
							"\n     " + Messages.getString("InstallationCompleted.6") + ".", true);
				} else {
					String msg = Messages.getString("InstallationCompleted.6") + ".";
					ProgressBarPanel.setDisplayMessage(msg);

					ProgressBarPanel.increment(15);
				}
			}

		} else {
			int srvcId = 1;
			returnCode = LinuxCommonLicenseUtil.editAndMoveServiceFiles(licTarget, srvcId,
					Helper.MGC_LICENSE_FILE);
		}

		// On failure, the last captured command output is copied to the log before the code is
		// returned.
		if (returnCode != 0) {
			ArrayList<String> list = Helper.getLastCommandOutput();
			if (null != list && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					Helper.writeToLogFile(((String) list.get(i)));
				}
			}
			return returnCode;
		} else {
			// Three sc config steps run in order (delayed automatic start, the LocalService
			// account, a dependency on WinMgmt); the first one that fails returns its code, and
			// the later steps are skipped.
			if (Helper.isWindows()) {
				int subRC = Helper.executeCommand(new String[] { "cmd", "/c", "sc", "config",
						"\"" + "Mentor License Manager" + "\"", "start=",
						"delayed-auto" });
				if (subRC != 0) {
					ArrayList<String> list = Helper.getLastCommandOutput();
					if (null != list && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							Helper.writeToLogFile(((String) list.get(i)));
						}
					}
					return subRC;
				}
				subRC = Helper.executeCommand(new String[] { "cmd", "/c", "sc", "config",
						"\"" + "Mentor License Manager" + "\"", "obj=",
						"NT AUTHORITY\\LocalService" });
				if (subRC != 0) {
					ArrayList<String> list = Helper.getLastCommandOutput();
					if (null != list && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							Helper.writeToLogFile(((String) list.get(i)));
						}
					}
					return subRC;
				}
				// make the service depend on WinMgmt
				subRC = Helper.executeCommand(new String[] { "cmd", "/c", "sc", "config",
						"\"" + "Mentor License Manager" + "\"", "depend=", "WinMgmt" });
				if (subRC != 0) {
					ArrayList<String> list = Helper.getLastCommandOutput();
					if (null != list && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							Helper.writeToLogFile(((String) list.get(i)));
						}
					}
					return subRC;
				}
			} else {

				int srvcID = 1;
				// On Linux, the install result becomes the return value, so 0 means both the file
				// setup and the install succeeded.
				returnCode = LinuxCommonLicenseUtil.installLinuxService(srvcID);

			}
		}

		return returnCode;
	}

	public boolean isDongle() {
		boolean isDongle = false;
		if (Helper.serverHostId != null) {
			// True only when a host id is set and contains a hyphen; a null host id gives false.
			isDongle = (Helper.serverHostId.contains("-"));
		}
		return isDongle;
	}

	private void addServerToEnvironment() {
		// Environment variables are only set on Windows
		if (!Helper.isWindows()) {
			return;
		}
		String authority = "U";// user
		String valueName = "MGLS_LICENSE_FILE";
		// The user-scope value is tried first; the system scope is used only when the user value
		// is empty, and the value is then written back to that same scope.
		String envValue = Helper.getLicEnvSetting(valueName, authority);
		if (envValue.equals("")) {
			authority = "S";// system
			envValue = Helper.getLicEnvSetting(valueName, authority);
		}
		String serverValue = "";
		NativeUtils nu = new NativeUtils();

		// if the old information is for this server then remove it and append the server
		// information
		serverValue = Helper.serverPort + "@" + Helper.serverName;

		// The match ignores case; when the entry is already present, Helper.removeAndAppend builds
		// the new value from the old one.
		if (envValue.toUpperCase().contains(serverValue.toUpperCase())) {
			String replaceString = Helper.removeAndAppend(envValue, serverValue);
			// For user/system : Set value of MGLS_LICENSE_FILE to user/system variables
			Helper.setEnvironment(valueName, replaceString, "R", authority);
			Helper.writeToLogFile("\n");
			Helper.writeToLogFile("Setting MGLS_LICENSE_FILE to " + replaceString);
			nu.setShellEnv(valueName + "=" + replaceString);

		} else {
			// Adds a semicolon only when needed: "1717@a" becomes "1717@a;1717@srv", while
			// "1717@a;" and an empty value get the entry appended directly.
			if (!envValue.isEmpty() && !envValue.endsWith(";")) {
				// For user/system : Set value of MGLS_LICENSE_FILE to user/system variables
				Helper.setEnvironment(valueName, envValue + ";" + serverValue, "R", authority);
				Helper.writeToLogFile("\n");
				Helper.writeToLogFile("Setting MGLS_LICENSE_FILE to " + envValue + ";" + serverValue);
				nu.setShellEnv(valueName + "=" + envValue + ";" + serverValue);

			} else {
				// For user/system : Set value of MGLS_LICENSE_FILE to user/system variables
				Helper.setEnvironment(valueName, envValue + serverValue, "R", authority);
				Helper.writeToLogFile("\n");
				Helper.writeToLogFile("Setting MGLS_LICENSE_FILE to " + envValue + serverValue);
				nu.setShellEnv(valueName + "=" + envValue + serverValue);

			}
		}
	}

	/**
	 * @param licTgt
	 *            the license target folder to set
	 */
	public static void setTargetPath(String licTgt) {
		// Writes the same static field as the constructor, so removeOldVersion sees this folder
		// even without an instance.
		licTarget = licTgt;
	}

	/*
	 * removes the Service for mgcld
	 */
	public static void removeService() {
		// Does nothing while an old version is still flagged as present; removeOldVersion clears
		// that flag only after a successful uninstall.
		if (!Helper.mslOldVersionExists) {
			boolean serviceNotInstalled = false;
			int count = 0;
			if (Helper.isWindows()) {
				String status = Helper.checkServiceStatus("Mentor License Manager");
				serviceNotInstalled = status.contains("does not exist");
			} else {
				int status = LinuxCommonLicenseUtil
						.getServiceStatus(1);
				serviceNotInstalled = (status == 4);
			}
			if (!serviceNotInstalled) {
				if (Helper.isWindows()) {
					// Both registry keys written by createLicManagerRegEntries are removed before
					// the service is stopped.
					String path = "HKEY_LOCAL_MACHINE\\SOFTWARE\\FLEXlm License Manager" + "\\"
							+ "Mentor License Manager";
					Helper.removeRegistrykey(path);
					String regUninstallFlexLmWow6432NodePath = "HKEY_LOCAL_MACHINE\\SOFTWARE\\WOW6432Node\\FLEXlm License Manager";
					String regMSLWow6432NodePath = regUninstallFlexLmWow6432NodePath + "\\"
							+ "Mentor License Manager";
					Helper.removeRegistrykey(regMSLWow6432NodePath);
				}
				int returnCode1 = Helper.stopServiceManager("Mentor License Manager");
				// If Windows verify that service is not running using tasklist
				if (Helper.isWindows()) {
					String status = Helper.checkServiceStatus("Mentor License Manager");
					// If sc already reports STOPPED, nothing is logged; otherwise a tasklist
					// filter on mgcld.exe runs, and its exit code decides which line goes to the
					// log.
					if (status.contains("STOPPED")) {
						// Service has been stopped
					} else {
						String tasklistCmd = System.getenv("windir") + File.separator + "System32"
								+ File.separator + "tasklist.exe";
						int returnCode = Helper.executeCommand(
								new String[] { tasklistCmd, "/FI", "\"IMAGENAME eq mgcld.exe\"" });

						if (returnCode == 0) {
							Helper.writeToLogFile("Service "
									+ "Mentor License Manager" + " was stopped successfully.\n");
						} else {
							Helper.writeToLogFile("Failed to stop service "
									+ "Mentor License Manager");
						}
					}

				}

				// Retries the stop at most 5 more times, 3 s apart, so about 15 s in the worst
				// case before deletion is tried anyway.
				while (returnCode1 != 0 && count < 5) {

					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					returnCode1 = Helper.stopServiceManager("Mentor License Manager");
					if (Helper.isWindows()) {
						String status = Helper.checkServiceStatus("Mentor License Manager");
						if (status.contains("STOPPED")) {
							Helper.writeToLogFile("Service "
									+ "Mentor License Manager" + " was stopped successfully.\n");
							// On Windows, a STOPPED status counts as success even if the stop
							// command itself returned nonzero.
							returnCode1 = 0;
						} else {
							String tasklistCmd = System.getenv("windir") + File.separator + "System32"
									+ File.separator + "tasklist.exe";
							int returnCode = Helper.executeCommand(new String[] { tasklistCmd, "/FI",
									"\"IMAGENAME eq mgcld.exe\"" });

							if (returnCode == 0) {
								Helper.writeToLogFile("Service " + "Mentor License Manager"
										+ " was stopped successfully.\n");
							} else {
								Helper.writeToLogFile("Failed to stop service "
										+ "Mentor License Manager");
							}
						}
					}

					count++;
				}
				if (returnCode1 == 0) {
					if (Helper.isCommandLine()) {
						Helper.showOutputToUser("     " + Messages.getString("Log.29"));
					} else {
						ProgressBarPanel.setDisplayMessage("\n");
						ProgressBarPanel.setDisplayMessage(Messages.getString("Log.29"));
					}
				}

				int returnCode = 0;
				// The retry counter is reused for the delete loop, which again allows 5 retries 3
				// s apart.
				count = 0;
				if (Helper.isWindows()) {
					returnCode = Helper.executeCommand(new String[] { "cmd.exe", "/c", "sc",
							"delete", "Mentor License Manager" });
				} else {
					int srvcID = 1;
					returnCode = LinuxCommonLicenseUtil.removeService(srvcID);

				}
				while (returnCode != 0 && count < 5) {

					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (Helper.isWindows()) {
						returnCode = Helper.executeCommand(new String[] { "cmd.exe", "/c", "sc",
								"delete", "Mentor License Manager" });
					} else {
						int srvcID = 1;
						returnCode = LinuxCommonLicenseUtil.removeService(srvcID);

					}
					count++;
				}
				// Success is shown to the user and logged; a failure is only logged.
				if (returnCode == 0) {
					if (Helper.isCommandLine()) {
						Helper.showOutputToUser("     " + Messages.getString("Log.30"));
					} else {
						ProgressBarPanel.setDisplayMessage(Messages.getString("Log.30"));
					}
					Helper.writeToLogFile("Service "
							+ "Mentor License Manager" + " was removed successfully.\n");
				} else {
					Helper.writeToLogFile(
							"Failed to remove service " + "Mentor License Manager");
				}
			}
		}
	}

}
