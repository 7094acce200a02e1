import com.raltetor.install.toolkit.MSITK_DirectorProxy;
import com.raltetor.install.toolkit.customdialogs.DirectorHelper;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.LicenseFileInputPanel;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.NetworkLicenseInputPanel;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.RegUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Drives the license-selection dialogs of the installer: checks a chosen license file or
 * port@host, installs node-locked licenses into a license_files directory, and records the result
 * in MGLS_LICENSE_FILE. Most fields are static, so values set through one instance are seen by
 * every instance.
 */
public class LicenseKeyUtility {
	/* Windows registry constants */
	private static final int HKEY_LOCAL_MACHINE = 0x80000002;
	private static final int KEY_READ = 0x20019;
	private static final int KEY_ALL_ACCESS = 0xF003F;

	private static LogMessage log;
	private static CommonTools tools = new CommonTools();
	private boolean aladdinDriverNeeded = false;
	private boolean containsServerLicense = false;

	private static String resource_path = "";
	private static String MglsLicenseFile = "";
	/**
	 * Filled from the key=value output of license_install_logic.exe. Entries are only added or
	 * overwritten, never removed, so a key missing from a later run keeps its value from an
	 * earlier run.
	 */
	private static HashMap<String, String> licLogicHashMap = new HashMap<String, String>();

	private static String EAD;
	private static String title;

	private static boolean licUtilOnly = false;

	private String nodelockedLicLocation = null;
	private String tmpLicDir = null;
	private String targetLicFile = null;
	private String missingHostids = null;
	private String miscLicErrors = null;

	private String MGLSregVal = null;

	private boolean x64bit = false;

	/**
	 * Returned by the install methods to keep the wizard on the current page. Any other return
	 * value lets the caller move on.
	 */
	public int STAY_IN_THE_SAME_SCREEN = -1;

	public void licSetMGLSreg() {
		/*
		 * always set x64 bit value in License section
		 */
		if (System.getenv("ProgramW6432") != null) {
			/* it is a 64 bit OS */
			x64bit = true;
		} else {
			/* it is a 32 bit OS */
			x64bit = false;
		}
		// Sets x64bit, which licRestoreMGLSreg reuses. Call this first so the restore goes to the
		// same branch.
		setMGLSreg("MGLS_LICENSE_FILE", MglsLicenseFile, x64bit);
	}

	/**
	 * Undoes licSetMGLSreg using the value it saved in MGLSregVal.
	 */
	public void licRestoreMGLSreg() {
		restoreMGLSreg("MGLS_LICENSE_FILE", x64bit);

	}

	/*******************************************************************************
	 * class initialization goes here
	 * 
	 * 
	 ******************************************************************************/

	public void Init(String ProductTitle_String, String EAD_String, String Res_path_String) {
		setPathToResources(Res_path_String);
		setEAD(EAD_String);
		setTitle(ProductTitle_String);
	}

	/*******************************************************************************
	 * Set the path to installation resources
	 * 
	 * @param path
	 * 
	 ******************************************************************************/
	public void setPathToResources(String path) {
		resource_path = path;
	}

	public void setEAD(String newEAD) {
		EAD = newEAD;
	}

	/******************************************************************************
	 * @param newTitle
	 *****************************************************************************/
	public void setTitle(String newTitle) {
		title = newTitle;
	}

	/*******************************************************************************
	 * Show Network/Floating Options
	 * 
	 * @param panel
	 * 
	 ******************************************************************************/
	public int installNetworkLicense(NetworkLicenseInputPanel panel, String helpPage, int exitStatus) {
		String hostName = panel.getHostName();
		String portNumber = panel.getPortNumber();
		String portAtHost = new StringBuilder().toString();

		if (panel.isHostnameProvided() && panel.isPortNumProvided()) {
			/* build the port@host string */
			portAtHost = portNumber + "@" + hostName;
			/* Get information about the license server */

			panel.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// With only port@host given, getLicLogicData never returns false, so this error shows
			// only if the call changes.
			if (!getLicLogicData(null, portAtHost, false)) {
				JOptionPane.showMessageDialog(null, "Unable to gather lmutil data" + "\n", "License logic data",
						JOptionPane.ERROR_MESSAGE);
				return STAY_IN_THE_SAME_SCREEN;

			} else {
				panel.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

			String msgError = null;
			String msgTitle = null;
			Object[] options = { "OK", "CANCEL", "HELP" };
			/* Prepare the warning for host not responding .. etc.. */
			if (licLogicHashMap.containsKey("host_exists") && licLogicHashMap.get("host_exists").equals("no")) {
				/* Problem found with Network/floating server */
				log.TRACE(
						"Host cannot be reached. Check the server name is correct. Check with your administrator to make sure you have the correct host name.",
						"network/floating error");
				msgTitle = "Host Not Detected  [L110]";
				msgError = "Host \"" + hostName + "\" cannot be reached. \n"
						+ "Check with your administrator to make sure you have the correct host name.";
			} else if (licLogicHashMap.containsKey("lmgrd_running") && licLogicHashMap.get("lmgrd_running").equals("no")) {
				log.TRACE("Lmgrd is not running on " + hostName, "network/floating error");
				msgTitle = "Lmgrd Not Detected  [L111]";
				msgError = "No license manager (lmgrd) detected on host \"" + hostName + "\" over\n" + "port \""
						+ portNumber + "\". \n\n" + "Check with your administrator to make sure the license "
						+ "manager (lmgrd)\n"
						+ "is running, that you have the correct port number and host name, and\n"
						+ "no firewall is blocking the communication.";
			} else if (licLogicHashMap.containsKey("mgcld_running")
					&& licLogicHashMap.get("mgcld_running").equals("no")) {
				log.TRACE("Lmgrd is running but no mgcld is running", "license logic warning");
				msgTitle = "Mgcld Not Detected  [L112]";
				msgError = "The license manager (lmgrd) is running, but no Mentor Graphics licenses\n"
						+ "are available because the \"mgcld\" (vendor) daemon is not running.\n\n"
						+ "Check with your administrator to make sure the license manager has\n"
						+ "been configured for Mentor Graphics (mgcld) licensing, and there is\n"
						+ "no firewall blocking the communication.";
			}

			int value = -9;
			/* should we continue? */
			if (msgError != null) {
				// The default button is CANCEL. HELP opens the help page and shows the dialog
				// again. OK (0) continues. CANCEL or closing the dialog (-1) stays on the screen.
				do {
					value = JOptionPane.showOptionDialog(null,
							msgError + "\n\n" + "Click OK to continue. Click CANCEL to go back.\n\n", msgTitle,
							JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
					if (value == 0) {
						/* Just for reporting */
						log.TRACE("Network/Floating license being installed with error", "Network/Floating licensing");
					} else if (value == 2) {
						tools.openByFileAssoc(resource_path + helpPage);
					}
				} while (value == 2);

				if (value != 0) {
					return STAY_IN_THE_SAME_SCREEN;
				}
			}

			log.TRACE("Installing Network/Floating licensing port@host: " + portAtHost, "Network/Floating licensing");
			// false appends port@host after the existing MGLS_LICENSE_FILE entries. Node-locked
			// files are prepended instead.
			setMGLSvar(portAtHost, false);
			return exitStatus;
		} else {
			/* missing field values */
			JOptionPane.showMessageDialog(null, "Please enter values for both the Port number and Host name fields",
					"Missing port or host name", JOptionPane.ERROR_MESSAGE);
			return STAY_IN_THE_SAME_SCREEN;
		}

	}

	/*******************************************************************************
	 * Validate the selected Mobile Compute (Node-locked) license file and install
	 * its node-locked licenses to the target license location.
	 * 
	 * @param panel
	 * 
	 ******************************************************************************/
	public int installNodelockLicense(final LicenseFileInputPanel panel, final String helpPage) {
		String licFileName = panel.getSelectedFile();

		File licFile = new File(licFileName);
		boolean hostidCheckOnly = false;

		int code = checkLicenseFile(licFile, helpPage);
		log.TRACE("checkLicenseFile:" + licFileName + "\n" + "returned: " + code + "\n" + "0=file exists",
				"showNodelockedOption");

		/* verifies that file exists */
		if (code == 0) {
			/* check for license inside license file */
			if (MSITK_DirectorProxy.getInterface33().validMgcldLicense(licFile)) {

				panel.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				/* Get information about license from temp install directory */
				log.TRACE("valid MGLS license file", "showNodelockedOption");
				// Besides the map, this run sets tmpLicDir and nodelockedLicLocation. The steps
				// below depend on both.
				if (!getLicLogicData(licFileName, null, hostidCheckOnly)) {

					JOptionPane.showMessageDialog(null, // Master Frame
							"Could not create temporary directory for separating licenses.\n\n"
									+ "Click OK and cancel this installation. Then make sure the TMP or TEMP environment\n"
									+ "variables are defined and open for writing, and try again.\n\n",
							"Cannot Create Temporary Directory", JOptionPane.ERROR_MESSAGE);
					return STAY_IN_THE_SAME_SCREEN;

				} else {
					/* finished setting value */

					panel.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					log.TRACE("tmpLicDir is " + tmpLicDir + " \n" + "nodelockedLicLocation is " + nodelockedLicLocation,
							"error");
					/* check nodelock status */
					String msgString = "";
					String msgTitle = "";
					// Reset first so flags from an earlier file choice don't carry over.
					setContainsServerLicense(false);
					setAladdinDriverNeeded(false);
					if (licLogicHashMap.containsKey("server_based_exists")
							&& licLogicHashMap.get("server_based_exists").equals("yes")) {
						log.TRACE("License contains network/floating licenses", "license logic warning");
						setContainsServerLicense(true);
					}

					if (licLogicHashMap.containsKey("nodelocked_uncounted_exists")
							&& licLogicHashMap.get("nodelocked_uncounted_exists").equals("no")) {
						log.TRACE("No Mobile Compute (Node-locked) licenses in license file [L103]",
								"license logic error");
						if (isContainsServerLicense()) {
							log.TRACE("Only floating licenses in license file", "license logic error");
							msgString = "The license file does not contain any Mobile Compute (Node-locked) licenses.\n"
									+ " It contains only Network/Floating licenses.\n";
						} else {
							msgString = "The license file does not contain any Mobile Compute (Node-locked) licenses.\n" +
	                               "\nPlease click OK and browse to a license file containing Mobile Compute (Node-locked) licenses\n" +
	                               ".Click the \"Download License File\" link to download your most current license file.\n\n";
						}
						msgString = msgString + "\nClick OK and browse to a license file containing Mobile Compute (Node-locked)\n"
								+ "licenses or to go back and install Network/Floating licensing.\n\n";
						msgTitle = "No Mobile Compute (Node-locked) Licenses  [L103]";
					}
					/* check license expiration date. If all expired - show prompt */
					else if (licLogicHashMap.containsKey("lic_exp_current")
							&& licLogicHashMap.get("lic_exp_current").equals("no")) {
						log.TRACE("Licenses are all expired [L104]", "license logic warning");
						msgString += "All licenses are expired.\n" + "\nClick OK and browse to a current license file.\n\n";
						msgTitle = "Expired Licenses  [L104]";
					}

					// No node-locked licenses, or all of them expired, cannot be overridden. The
					// user has to choose another file.
					if (!msgString.equals("")) {
						/*
						 * Missing Mobile Compute (Node-locked) licenses or expired licenses prompt
						 *******/

						Object[] options = { "OK", "HELP" };
						int value = -9;
						do {
							value = JOptionPane.showOptionDialog(null, msgString, msgTitle, JOptionPane.YES_NO_OPTION,
									JOptionPane.ERROR_MESSAGE, null, options, options[1]);
							if (value == 1) {
								tools.openByFileAssoc(resource_path + helpPage);
							}
						} while (value == 1);

						// Every early return after the temp directory exists calls cleanupLicDir,
						// so separated licenses are not left in TMP.
						cleanupLicDir();
						return STAY_IN_THE_SAME_SCREEN;
					}

					/*
					 * Check license EADs against the required EAD
					 */
					String licExpMsg = "";
					// The EAD check is skipped when only license utilities are being installed.
					if (!licUtilOnly) {
						if (licLogicHashMap.containsKey("license_EAD_current")
								&& licLogicHashMap.get("license_EAD_current").equals("no")) {
							log.TRACE("All EADs/version dates are old [L106]", "license logic warning");
							licExpMsg += "     - Exact Access version Dates (EAD) are older than the required date.  [L106]\n";
							licExpMsg += "            This PADS Flow release requires a minimum EAD of " + EAD
									+ " (format: YYYY.MM).\n";
							licExpMsg += "            EADs in your license file represent the support contract expiration date.\n\n";
						}

					}
					/* end of EAD check */

					/*
					 * Check whether "license_install_logic.exe" requests the Aladdin driver
					 */
					if (licLogicHashMap.containsKey("install_aladdin_driver")
							&& licLogicHashMap.get("install_aladdin_driver").equals("yes")) {
						/*
						 * If logic needs to install Aladdin dongle/driver, show a dialog with options
						 * to install it
						 **/
						log.TRACE("Need to install Aladdin driver", "license logic warning");
						setAladdinDriverNeeded(true);

					}

					/* this checks to see if driver is needed before going through this check */
					if (isAladdinDriverNeeded()) {

						/* check permissions and handles dongle driver installation */
						if (tools.checkPrivileges()) {
							// showDongleOptions stores the checkbox state in aladdinDriverNeeded.
							// The later checks read that state, not the earlier request from the
							// logic output.
							int result = showDongleOptions(isAladdinDriverNeeded());
							/* Dongle driver installation */
							if (result == 1) {
								panel.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								loadDongleDrivers(isAladdinDriverNeeded());
								panel.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

								/*
								 * don't need to do this if we didn't install any drivers
								 */
								if (isAladdinDriverNeeded()) {
									/* re-gather hostid's for the dongle determination */
									hostidCheckOnly = true;

									panel.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
									/* run check of hostids to see if we can get a match */
									getLicLogicData(nodelockedLicLocation, null, hostidCheckOnly);
									panel.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
								}
							}

							/* Dongle cancellation prompt */
							if (result == 2) {
								return STAY_IN_THE_SAME_SCREEN;
							}
						} else {
							/* admin privileges are needed to install dongle driver */
							Object[] options = { "OK", "CANCEL", "HELP" };
							int value = -9;
							do {
								value = JOptionPane.showOptionDialog(null,
										"Dongle drivers cannot be installed as you do not have Administrative permissions.\n\n"
												+ "Click OK to skip the dongle driver installation dialog and continue.\n"
												+ "Click CANCEL to go back.\n\n",
										"Cannot Install Dongle Drivers  [L109]", JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
								if (value == 0) {
									log.TRACE(
											"Not admin so can't install drivers, but skipping drivers and continuing license installation",
											"Skipping dongle drivers");
								} else if (value == 2) {
									tools.openByFileAssoc(resource_path + helpPage);
								}
							} while (value == 2);
							if (value != 0) {
								/* clean up if cancelled/skipped */
								cleanupLicDir();
								return STAY_IN_THE_SAME_SCREEN;
							}
						}

					}
					/* End of Aladdin Driver handling */

					if (licLogicHashMap.containsKey("matching_hostids")
							&& licLogicHashMap.get("matching_hostids").equals("<none> ") == true) {
						/* why dont we have any matching hostids? (if we have none) */
						log.TRACE("No matching HostIDs/hardware keys [L107]", "license logic warning");
						licExpMsg += "     - No matching HostIDs/hardware keys found.  [L107]\n";
						licExpMsg += "            Possible causes: Hardware key is unplugged, drivers are not installed, installing on the wrong machine.\n\n";

						if (licLogicHashMap.containsKey("system_hostids") == true
								&& licLogicHashMap.containsKey("license_hostids")) {
							licExpMsg += "            HostIDs/hardware keys detected on this computer:"
									+ formHostIDdata("system_hostids") + "\n";

							licExpMsg += "            HostIDs/hardware keys found in license file:"
									+ formHostIDdata("license_hostids") + "\n";
						}
					}

					// The EAD, hostid and floating-license issues are only warnings. OK installs
					// anyway, and CANCEL or closing goes back.
					if (!licExpMsg.equals("")) {

						/* netowrk based licensing found */
						if (isContainsServerLicense()) {
							licExpMsg += "     - Network/Floating licenses were detected.  [L108]\n";
							licExpMsg += "            These licenses are ignored and only the Mobile Compute (Node-locked) licenses will be installed.\n";
						}
						String fullLicExpMsg = "\nThe following issue(s) were encountered with the license file:\n\n" + licExpMsg;

						fullLicExpMsg += "\n\nClick OK to continue with the installation of this license file.\n"
								+ "Click CANCEL to go back and select a different or more current license file.\n\n";

						Object[] options = { "OK", "CANCEL", "HELP" };
						int value = -9;
						do {
							value = JOptionPane.showOptionDialog(null, fullLicExpMsg,
									"Mobile Compute (Node-locked) license issues  [L105]", JOptionPane.YES_NO_CANCEL_OPTION,
									JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
							if (value == 2) {
								tools.openByFileAssoc(resource_path + helpPage);
							} else if (value == 0) {
								log.TRACE(
										"Continuing to install license file even after one or more Mobile Compute (Node-locked) licensing issues",
										"Nodelocked issues");
							}
						} while (value == 2);

						if (value != 0) {
							/* used abort on dialog - clean up and leave method */
							cleanupLicDir();
							return STAY_IN_THE_SAME_SCREEN;
						}

					}

					File sourceLicensePath = new File(nodelockedLicLocation);
					// On failure targetLicFile keeps its earlier value, possibly null.
					// createTargetLicense then refuses a null path.
					if (setTargetLicLocation()) {
						log.TRACE(
								"Source Mobile Compute (Node-locked) license at " + nodelockedLicLocation + "\n"
										+ "Target license at " + targetLicFile,
								"temp NL license loction");

					} else {
						JOptionPane.showMessageDialog(null, "Unable to determine license location for license file",
								"temp NL license loction", JOptionPane.ERROR_MESSAGE);
						log.TRACE("Unable to determine license location for license file ", "License location");
					}

					if (createTargetLicense(nodelockedLicLocation, targetLicFile)) {
						log.TRACE("Success installing license file to  " + targetLicFile, "Lic file copy");

						/* set the MGLS_LICENSE_FILE variable */
						setMGLSvar(targetLicFile, true);

						File finalLicFile = new File(targetLicFile);
					} else {
						log.TRACE("Unable to install license file to " + targetLicFile, "Lic file copy");
						JOptionPane.showMessageDialog(null, "Unable to install license file", "License copy error",
								JOptionPane.ERROR_MESSAGE);
						return STAY_IN_THE_SAME_SCREEN;
					}

					/* clean up the temp directory for licen files */
					cleanupLicDir();
					// code is always 0 here.
					return code;
				}
			} else {
				/**
				 * license file provided does not have a license in it
				 **/ log.TRACE("Selected license file does not contain mgcld daemon licenses [L102]", "license error");

				Object[] options = { "OK", "HELP" };
				int value = -9;
				do {
					value = JOptionPane.showOptionDialog(null,
							"File does not contain any valid (mgcld daemon) licenses.\n"
									+ "\nClick OK and browse to a valid license file.\n\n",
							"Not a Valid License  [L102]", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
							null, options, options[1]);
					if (value == 1) {
						tools.openByFileAssoc(resource_path + helpPage);
					}
				} while (value == 1);

			} // /end license logic check
			return STAY_IN_THE_SAME_SCREEN;
		} // /end license checking
		else {
			/** bad license file **/
			return STAY_IN_THE_SAME_SCREEN;
		}
	}

	/*******************************************************************************
	 * Whether or not the environment require to install license utilities only
	 * 
	 * @return licUtilOnly boolean
	 * 
	 ******************************************************************************/
	public boolean isLicenseUtility() {
		return licUtilOnly;
	}

	/*******************************************************************************
	 * Set whether the environment requires to install license utilities only
	 * 
	 * @param newIsLicenseUtilOnly
	 * 
	 ******************************************************************************/
	public void setLicenseUtility(boolean newIsLicenseUtilOnly) {
		licUtilOnly = newIsLicenseUtilOnly;
	}

	/**
	 * @return aladdinDriverNeeded
	 */
	public boolean isAladdinDriverNeeded() {
		return aladdinDriverNeeded;
	}

	/**
	 * @param newAladdinDriverNeeded true/false to install Aladdin driver
	 */
	public void setAladdinDriverNeeded(boolean newAladdinDriverNeeded) {
		aladdinDriverNeeded = newAladdinDriverNeeded;
	}

	/**
	 * @return containsServerLicense
	 */
	public boolean isContainsServerLicense() {
		return containsServerLicense;
	}

	/**
	 * @param newContainsServerLicense the containsServerLicense to set
	 */
	public void setContainsServerLicense(boolean newContainsServerLicense) {
		containsServerLicense = newContainsServerLicense;
	}

	/**
	 * @return path to licensing utility
	 */
	private String getPathToLicensingUtility() {
		// Same executable that getLicLogicData runs. resource_path must end with a separator.
		String ret_val = new String(resource_path + "license_install_logic.exe");
		return ret_val;
	}

	/**
	 * 
	 * @return MGLS_LICENSE_FILE variable
	 */
	public String getMglsLicenseFile(boolean trim) {
		if (trim)
			return MglsLicenseFile.trim();
		else
			return MglsLicenseFile;
	}

	/**
	 * 
	 * @param error ..
	 */
	public void setMiscLicensingErrors(String error) {

		// The first error is stored without a leading space. Later ones are joined with a single
		// space, e.g. "a" then "b" gives "a b".
		if (miscLicErrors == null)
			miscLicErrors = new String();
		else
			miscLicErrors = miscLicErrors + " ";

		miscLicErrors = miscLicErrors + error;

	}

	/**
	 * This method resets all licensing errors
	 */
	public void resetErrors() {
		miscLicErrors = null;
		containsServerLicense = false;
	}

	/**
	 * 
	 * @return true if any errors were thrown by licensing code
	 */
	public boolean checkForLicensingErrors() {

		if (miscLicErrors != null) {
			return true;
		}

		return false;
	}

	/**
	 * 
	 * @return String containing concat of all licensing errors as a space delimied
	 *         string.
	 */
	public String getLicensingErrors() {
		return miscLicErrors;
	}

	/**
	 * 
	 * @param pathList
	 * @param filePath
	 * @return true if filePath is one of the ";" separated entries of pathList
	 */
	public boolean compareFilePaths(String pathList, String filePath) {

		// File.compareTo compares the path strings, case-insensitively on Windows, without
		// resolving them. "C:\x\..\a.txt" does not match "C:\a.txt".
		File fileName = new File(filePath);
		String[] files = pathList.split(";");
		for (int si = 0; si < files.length; si++) {
			if (fileName.compareTo(new File(files[si])) == 0)
				return true;
		}

		return false;
	}

	/**
	 * Adds a license path to the MGLS_LICENSE_FILE environment variable.
	 * 
	 * @param lf  license file path or port@host
	 * @param pre true to prepend, false to append
	 * @return always false
	 */
	public boolean setMGLSvar(String lf, boolean pre) {

		String varName = "MGLS_LICENSE_FILE";
		String mglsvalue = null;
		String userVar = null;
		String machVar = null;

		/**
		 * If the user has admin rights do this...
		 */
        if(tools.checkPrivileges()) {
        	/* first update the user MGLS_LICENSE_FILE variable */
			userVar = tools.getEnvVar(varName, false);

			if (userVar != null){
			
				mglsvalue = updateMGLSvar(userVar, lf, pre);
				// When the path is already listed, the variable is left as it is and the computed
				// mglsvalue is discarded.
				if (compareFilePaths(userVar.trim(), lf.trim())) {
					log.TRACE("Target license file exists in MGLS_LICENSE_FILE at " + lf, "LicPath in variable");
	                /*userVar has MGLS_LICENSE_FILE variable*/
					MglsLicenseFile = userVar;
				} else {
					log.TRACE("Target license file does not exist in MGLS_LICENSE_FILE: " + lf, "LicPath in variable");
					MglsLicenseFile = mglsvalue;
					tools.setenv(varName, MglsLicenseFile, false);		 	 
				}
			}else{
	                /*MCD MGLS_LICENSE_FILE variable doesnt exists*/
				   	MglsLicenseFile = lf;
					tools.setenv(varName, MglsLicenseFile, false);		 	  
			}
			
            
			/* then update the machine variable if it exists */
			machVar = tools.getEnvVar(varName, true);
			if (machVar != null) {
				mglsvalue = updateMGLSvar(machVar, lf, pre);
				if (compareFilePaths(machVar.trim(), lf.trim())) {
	                /*MCD variable exists in both userVar and machVar*/
					MglsLicenseFile = machVar;
				} else {
					MglsLicenseFile = mglsvalue;
					tools.setenv(varName, MglsLicenseFile, true);
				}
			}
		} 
		/*
         * *********************************************************************************** 
		 * User does not have admin rights - update the machine variable only
         * ***********************************************************************************
		 */
		else {
			machVar = tools.getEnvVar(varName, true);
			if (machVar != null) { 
				mglsvalue = updateMGLSvar(machVar, lf, pre);
                if(compareFilePaths(machVar.trim(), lf.trim())){
                  /*MCD machVar exists with license file path*/
                  MglsLicenseFile = machVar;
				} else {
                    MglsLicenseFile = mglsvalue;
                    /*MCD MGLS_LICENSE_FILE is updated*/
					tools.setenv(varName, MglsLicenseFile, true);
				}
			} else { 
				/*
				 * added this code to set
				 * MGLS_LICENSE_FILE even if MCD variable doesnt exists in MachineVariable
				 */
				if(tools.getEnvVar(varName, true) == null){
					userVar = tools.getEnvVar(varName, false);
					if (userVar != null) {
						if (compareFilePaths(userVar.trim(), lf.trim())) {
							MglsLicenseFile = userVar;
		                    /*MCD variable doesnt exists in MachineVariables but exists in userVariable
		                     *and have license file path
							 */
						} else {
							MglsLicenseFile = updateMGLSvar(userVar, lf, pre);
		                    /*MCD variable doesnt exists in MachineVariables but exists in userVariable
		                     *and is extended by license file path
							 */
						}
					}else {
						MglsLicenseFile = lf;
						/*MCD variable doesnt exists in both MachineVariable and userVariable
						 * and the environment is updated
					     */
					}
						// Without admin rights the result, even when taken from the user variable,
						// is written to the machine variable.
						tools.setenv(varName, MglsLicenseFile, true);
				}	
			}
		}
		
		
		return false;
	}

	/**
	 * Leading and trailing spaces of the existing value are trimmed, but lf is not. With pre true,
	 * "1717@srv " and "a.txt" give "a.txt;1717@srv". With pre false they give "1717@srv;a.txt".
	 */
	public String updateMGLSvar(String mglsVarVal, String lf, boolean pre) {

		String mglsvalue = null;

		if (pre) {
			mglsvalue = lf + ";" + mglsVarVal.trim();
		} else {
			mglsvalue = mglsVarVal.trim() + ";" + lf;
		}
		return mglsvalue;

	}

	public String getMGCroot() {

		String mgroot = null;
		String idata = null;

		/**
		 * read the install path from the registry
		 **/

		int[] key = RegUtil.RegOpenKey(HKEY_LOCAL_MACHINE, "SOFTWARE\\MentorGraphics\\MentorGraphicsJI\\",
				KEY_READ);

		// key[1] is the status of the open, where 0 means success. key[0] is the handle and must
		// be closed.
		if (key[1] == 0) {
			/**
			 * key exists
			 **/
			if (RegUtil.RegQueryValueEx(key[0], "InstPath") != null)
				idata = new String(RegUtil.RegQueryValueEx(key[0], "InstPath"));
			log.TRACE("HKLM\\SOFTWARE\\MentorGraphics\\MentorGraphicsJI\\InstPath key exists and is set to " + idata,
					"MIP Root");
			RegUtil.RegCloseKey(key[0]);
		} else {

			/**
			 * if we are on 64 bit windows we need to look for Wow6432Node branch
			 **/

			key = RegUtil.RegOpenKey(HKEY_LOCAL_MACHINE,
					"SOFTWARE\\Wow6432Node\\MentorGraphics\\MentorGraphicsJI\\",
					KEY_READ);

			if (key[1] == 0) {
				/**
				 * key exists
				 **/
				if (RegUtil.RegQueryValueEx(key[0], "InstPath") != null)
					idata = new String(RegUtil.RegQueryValueEx(key[0], "InstPath"));
				log.TRACE(
						"HKLM\\SOFTWARE\\Wow6432Node\\MentorGraphics\\MentorGraphicsJI\\InstPath key exists and is set to "
								+ idata,
						"MIP Root");

				RegUtil.RegCloseKey(key[0]);
			}

		}

		/*** pull root path before the \\install part ******/
		if (idata != null) {
			// The match is greedy, so the last "\install" is used and case is ignored.
			// "D:\MGC\Install\bin" gives "D:\MGC". Without a match the result is null.
			Pattern p = Pattern.compile("(.+)\\\\install", Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(idata);

			if (m.find()) {
				mgroot = m.group(1);
			}
		}
		return mgroot;
	}

	/*******************************************************************************
	 * Method: setTargetLicLocation
	 * 
	 * Description: Find or create a writable "license_files" directory and set
	 * targetLicFile to the license.txt inside it
	 ******************************************************************************/
	public boolean setTargetLicLocation() {
		/**
		 * Candidate locations, in order: MGC root, C:\MentorGraphics,
		 * %SystemDrive%\MentorGraphics, %appdata%\mgc
		 **/

		String[] arrInstPaths = { getMGCroot(), "C:" + File.separator + "MentorGraphics",
				System.getenv("SystemDrive") + File.separator + "MentorGraphics", System.getenv("appdata") };

		int appdataIndex = 3;

		for (int x = 0; x < arrInstPaths.length; x++) {
			// append the required extra directories only for appdata
			if (x == appdataIndex) {
				if (arrInstPaths[x] != null) {
					// Only the appdata candidate gets the "mgc" subfolder, created if needed so
					// the existence check below can pass.
					arrInstPaths[x] += File.separator + "mgc";
					File check = new File(arrInstPaths[x]);

					if (check.exists()) {

						log.TRACE("mgc directory already exists in %appdata% directory", "appdata dir");

					} else {

						try {
							boolean success = check.mkdir();
							if (success) {
								log.TRACE("mgc directory created in profile" + " at " + check, "Create mgc dir");
							} else {
								log.TRACE("Unable to create mgc directory under %appdata% ", "Create mgc dir");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} // /end null check

			} // /end "x" index check for appdata scenario

			File licFile = arrInstPaths[x] == null ? null : new File(arrInstPaths[x]);
			/* look for our main target directory */
			if (licFile != null && licFile.exists() == true) {

				/* looks for our license directory */
				licFile = new File(arrInstPaths[x] + File.separator + "license_files");
				File licFileName;

							
				if (licFile.exists()) {
 					licFileName = new File(licFile + File.separator + "license.txt");
					
					/* license file already exists in that directory */
					if (licFileName.exists()) {
						/* Check if license.txt is writable for the current user */
						try {
							// A license.txt that exists but can't be written does not fall back to
							// the directory. The search moves on to the next candidate.
							if (licFileName.canWrite()) {
								targetLicFile = licFileName.toString();
								log.TRACE("Found our target license location (already exists) at " + targetLicFile,
										"Target license path");
								return true;
							}
						} catch (Exception e) {
                        	/* Catching the exception if any thrown*/
							e.printStackTrace();
						}
					} else {
						/* Check if license file can be created in "license_files" folder  */
						try {
							if (licFile.canWrite()) {
				   			 	/*LicenseFileName doesn't exist but is writable for current user*/
								targetLicFile = licFileName.toString();
								log.TRACE(
										"Found our target license location (but license doesn't yet exist) at "
												+ targetLicFile,
										"Target license path");
								return true;
							}
						} catch (Exception e) {
		                   	/* Catching the exception if any thrown*/
							e.printStackTrace();
						}
					}
				} else {
					/* Create "license_files" folder */
					try {
						log.TRACE("Will attempt to create new directory " + licFile, "Create license dir");
						boolean success = licFile.mkdir();
						if (success == true) {
							log.TRACE(
									"Target license directory was created successfully" + " at "
											+ licFile,
									"Create license dir");
							targetLicFile = licFile.toString() + File.separator + "license.txt";
							log.TRACE(
									"Found our target license location (but license doesn't yet exist) at "
											+ targetLicFile,
									"Target license path");
							return true;
						}
					} catch (Exception e) {
						/* catch the exception if any thrown */
						e.printStackTrace();
					}
				}

			} /* /end directory exists */
		} /* /end for loop through possible License locations */

		return false;
	}

	/**
	 * cleanupLicDir will remove any temporary files copied over for licensing calls
	 */
	public void cleanupLicDir() {

		// tmpLicDir must be set by a file-mode getLicLogicData first. Before that it is null and
		// new File(null) throws.
		File tmpDir = new File(tmpLicDir);

		log.TRACE("Delete temporary directory with separated licenses " + tmpDir, "Delete tmpLicDir");

		if (deleteDirectory(tmpDir)) {

			log.TRACE(tmpDir + " directory successfully deleted", "delete tmpLicDir");

		} else {
			log.TRACE(tmpDir + " directory could NOT be deleted", "delete tmpLicDir");
		}

	}

	/**
	 * 
	 * @param path
	 * @return true if the path was deleted
	 */
	public static boolean deleteDirectory(File path) {
		/* recursive delete */
		try {
			if (path.isDirectory()) {
				// Stops at the first child that can't be deleted and returns false. The directory
				// itself then stays.
				for (String child : path.list()) {
					boolean ret = deleteDirectory(new File(path, child));
					if (!ret) {
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path.delete();
	}

	/**
	 * @param envVar
	 * @return true if a temporary directory was created under the given variable
	 */
	public boolean getTmpDir(String envVar) {

		String theEnvVar = System.getenv(envVar);
		if (theEnvVar == null) {
			log.TRACE(envVar + " variable is not defined", envVar + " var");
			return false;

		} else {

			// nextInt may be negative, e.g. "mgclicdir-1234". mkdir fails if that name already
			// exists, and that counts as failure.
			int rndNum = new Random().nextInt();

			tmpLicDir = theEnvVar + File.separator + "mgclicdir" + rndNum;
			log.TRACE("temp directory for separated licenses will be " + tmpLicDir, envVar + " var");
			/* try to make it */
			try {
				boolean success = (new File(tmpLicDir)).mkdir();

				if (success) {
					log.TRACE("SUCCESS - directory was created", envVar + " dir");
					return true;
				} else {
					log.TRACE("PERMISSION DENIED", envVar + " dir");
					return false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Runs license_install_logic.exe and stores its key=value output.
	 * 
	 * @param licFileName license file or null
	 * @return false if no temporary directory could be created, true otherwise
	 */
	public boolean getLicLogicData(String licFileName, String PortAtHost, boolean hostidCheckOnly) {
		/* run license install logic */
		log.TRACE(
				"Entering getLicLogicData routine to run license_install_logic.exe and collect results\n" + "licFileName = " + licFileName + "\n"
						+ "PortAtHost flag " + PortAtHost + "\n" + "hostidCheckOnly flag = " + hostidCheckOnly + "\n",
				"getLicLogicData");


		
		String path = new String(resource_path + "license_install_logic.exe");
		log.TRACE("Path: " + path, "Executing license_install_logic.exe");
		Runtime rt = Runtime.getRuntime();
		// Unused slots are empty strings. If both licFileName and PortAtHost are null, slots 1 to
		// 3 stay null.
		String[] executableArgs = new String[4];
		executableArgs[0] = path;

		if (licFileName != null) {

			if (!hostidCheckOnly) {
				/* full logic run on the license file */

				executableArgs[1] = "src_lic=" + licFileName;
				executableArgs[2] = "req_EAD=" + EAD;

				/**
				 * Generate a random directory and this is where ALL licenses will be appended
				 **/
				if (!getTmpDir("TMP")) {
					if (!getTmpDir("TEMP")) {
						log.TRACE("unable to create tmpLicDir " + tmpLicDir + " for licensing. Exiting...",
								"tmpdir problem");
						return false;
					}
				}
				log.TRACE("tmpLicDir " + tmpLicDir + " created now to set args", "setting args");
				executableArgs[3] = "tmp_dir=" + tmpLicDir;

				/** path to the location of nodelocked licenses **/
				nodelockedLicLocation = tmpLicDir + File.separator + "all_nodelocked.txt";

			} else {
				/* run that only checks the hostids */
				executableArgs[1] = "src_lic=" + licFileName;
				// Hostid-only runs don't create a temp directory and leave tmpLicDir and
				// nodelockedLicLocation unchanged.
				executableArgs[2] = "hostid_check_only=yes";
				executableArgs[3] = "";
			}

		} else {
			if (PortAtHost != null) {
				/* if network based licensing - provide information */
				executableArgs[1] = "src_lic=" + PortAtHost;
				executableArgs[2] = "";
				executableArgs[3] = "";

			}
		}

		// Log the arguments
		log.TRACE(executableArgs[0] + "\n" + executableArgs[1] + "\n" + executableArgs[2] + "\n" + executableArgs[3]
				+ "\n", "license_install_logic.exe args");

		try {

			/**
			 * Run the logic on the passed in source and capture its output in a temporary
			 * file
			 **/
			File licLogicPath = File.createTempFile("logic", ".log");
			log.TRACE("Creating temporary file for Logic output: " + licLogicPath, "licLogicPath");
			licLogicPath.deleteOnExit();

			Process process = rt.exec(executableArgs);
			// Output goes to a temp file, deleted at JVM exit, and is parsed only after the
			// process ends.
			MSITK_DirectorProxy.getInterface33().getProcessOutput(process, licLogicPath);
			process.waitFor();

			BufferedReader br = new BufferedReader(new FileReader(licLogicPath.getAbsolutePath()));

			String currentLine;
			String stringToOutput = null;

			while ((currentLine = br.readLine()) != null) {
				// Matches lines like "host_exists=no". The key is word characters only, and
				// everything after the first '=' is the value, trailing spaces included.
				Pattern p = Pattern.compile("^(\\b\\w+\\b)=(.+)$", Pattern.CASE_INSENSITIVE);

				Matcher m = p.matcher(currentLine);
				stringToOutput += currentLine + "\n";
				if (m.find()) {
					licLogicHashMap.put(m.group(1), m.group(2));
				}
			}

			br.close();
			log.TRACE(stringToOutput, "license logic output - hostidCheckOnly = " + hostidCheckOnly);

		} catch (Exception e) {
			e.printStackTrace();
		}
		/* end of try */
		return true;

	}

	/**
	 * Adds an entry to MGLS_LICENSE_FILE if it is not there yet
	 */
	public void addEntryToMglsLicenseVariable(String lf) {
		// Existing entries are found by substring, so "a.txt" counts as present when "aa.txt" is
		// listed.
		if (MglsLicenseFile.equals("")) {
			MglsLicenseFile = lf;
		} else {

			/* update MGLS_LICENSE_FILE variable value - if not existing there */
			if (MglsLicenseFile.indexOf(lf) == -1) {
				MglsLicenseFile += ";" + lf;
			}
		}
	}

	/**
	 * 
	 * @return true if CheckLicense.exe reports "[0]" or "[3]" for any listed
	 *         feature
	 */
	public boolean checkLicenseAvailablity() {

		String featureName, vendor = null;
		boolean licUnavailable = false;

		try {
			/**
			 * Must be running Windows, so a ".exe" will be appended to the run time
			 * argument.
			 **/
			String path = new String(resource_path + "CheckLicense.exe");

			File resources = new File(resource_path + "license_features.txt");

			BufferedReader br = new BufferedReader(new FileReader(resources));
			String currentLine = br.readLine();
			int loc = 0;

			// One output file is reused for every feature, so each run overwrites the last.
			File licOutputPath = File.createTempFile("lic", "output");
			licOutputPath.deleteOnExit();

			while (currentLine != null && licUnavailable == false) {
				loc = currentLine.indexOf("|");

				String[] executableArgs = null;
				if (loc != -1) {
					featureName = currentLine.substring(0, loc);
					vendor = currentLine.substring(loc + 1);
					executableArgs = new String[] { path, "-f", featureName, "-e", vendor };
				} else {
					currentLine = br.readLine();
					continue;
				}

				Process process = Runtime.getRuntime().exec(executableArgs);

				/**
				 * Store the output of running the CheckLicense.exe into a temporary file.
				 **/
				MSITK_DirectorProxy.getInterface33().getProcessOutput(process, licOutputPath);

				/** This is to read the contents of the output of CheckLicense.exe **/
				BufferedReader licCheckOutput = new BufferedReader(new FileReader(licOutputPath.getAbsolutePath()));

				// Only the first output line is checked. currentLine is reloaded from the feature
				// list right after.
				currentLine = licCheckOutput.readLine();
				licCheckOutput.close();

				/**
				 * Output starting with "[3]" or "[0]" ends the check
				 **/
				if (currentLine != null)
					if (currentLine.startsWith("[3]") || currentLine.startsWith("[0]"))
						licUnavailable = true;

				currentLine = br.readLine();

			} // End while line != null

			br.close();

		} catch (Exception e) {
			System.out.println(e.getMessage());
			System.out.println("");
			System.out.println("Confirm that CheckLicense.exe, mgls.dll, and mgc.pkinfo exist in the .\\tmp directory.");
		}

		return licUnavailable;
	}

	/**
	 * 
	 * @param licFile
	 * @return 0 if the file exists, -1 otherwise
	 */
	public int checkLicenseFile(File licFile, String helpPage) {

		/**
		 * check if file exists
		 **/
		if (!licFile.exists()) {
			// display warning
			String warnMsg = "License File \"" + licFile.getAbsolutePath() + "\" does not exist.\n"
					+ "\nClick OK and browse to a valid license file.\n\n";
			String warnTitle = "Missing License File  [L101]";
			log.TRACE("Selected license file does not exist [L101]", "license error");
			Object[] options = { "OK", "HELP" };
			int value = -9;
			do {
				value = JOptionPane.showOptionDialog(null, warnMsg, warnTitle, JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
				if (value == 1) {
					tools.openByFileAssoc(resource_path + helpPage);
				}
			} while (value == 1);
			return -1;
		}



		/* checking done return success */
		return 0;
	}

	/**
	 * 
	 * @param driverInstall
	 */
	public void loadDongleDrivers(boolean driverInstall) {
		try {
			if (driverInstall) {
				Runtime rt = Runtime.getRuntime();

				/*** admins must be able to do this */
				log.TRACE("loading aladdin dongle driver - runtime", "loadDongleDrivers");
				// Removes and reinstalls the driver in one call. This needs admin rights, which
				// the caller checks first.
				Process proc = rt.exec(new String[] { getPathToLicensingUtility(), "driver_installs_only=yes",
						"remove_aladdin_driver=yes", "install_aladdin_driver=yes" });
				proc.waitFor();
			}

		} catch (Exception e) {
			log.TRACE("loading dongle drivers - exception found:" + e.getMessage(), "loadDongleDrivers");
			e.printStackTrace();
		}
	}

	/**
	 * Returns 1 for OK and 2 for CANCEL. SKIP or closing the dialog returns 64.
	 * aladdinDriverNeeded is set from the checkbox whatever button is pressed.
	 */
	public int showDongleOptions(boolean driverInstall) {

		/* Dongle check box and settings */

		JCheckBox chooseAladdin = new JCheckBox("Aladdin (USB key)");
		
		JLabel dongleDrivers = new JLabel("Please select the hardware key drivers to be installed:");
		JLabel lowerText = new JLabel("Select OK to install the selected drivers (recommended).");
		JLabel lowerText2 = new JLabel("Select SKIP to skip the driver installation.");
		JLabel extraSpace = new JLabel(" ");
		JPanel myPanel = new JPanel();
        
		myPanel.setPreferredSize(new Dimension(400, 135));
		myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
		dongleDrivers.setBorder(new EmptyBorder(0, 0, 10, 0));
		myPanel.add(dongleDrivers);
		myPanel.add(chooseAladdin);
		myPanel.add(extraSpace);
		lowerText.setBorder(new EmptyBorder(0, 0, 5, 0));
		myPanel.add(lowerText);
		lowerText2.setBorder(new EmptyBorder(0, 0, 5, 0));
		myPanel.add(lowerText2);

		// Pre-checked when a driver is needed, so OK installs it unless the user unticks it.
		if (driverInstall){
			chooseAladdin.setSelected(true);
		}    		

		Object[] dongleOptions = { "OK", "SKIP", "CANCEL" };
        
		/* show dialog with multiple buttons - OK, SKIP, CANCEL  */       
		int value = JOptionPane.showOptionDialog(null, myPanel, "Hardware Key Driver Installation",
		  		JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, dongleOptions,
		  	  	dongleOptions[1]);
		
		setAladdinDriverNeeded(chooseAladdin.isSelected());  
		
		/* OK returns 1, CANCEL returns 2, anything else 64 */
		int ovalue = 64;
        if (value == 0){
            ovalue = 1;
       	}else if(value == 2){
            ovalue = 2;		
        }
		return ovalue;

	}

	public int showDongleOptions_Dec2(boolean driverInstall) {

		int value = 64;
		String contents = null;
		/* Dongle check box and settings */
		if (driverInstall) {
			/* dialog showing dongle options with at least one needing install */
			HashMap<String, String> MultiOptionDialogData = new HashMap<String, String>() {
				private static final long serialVersionUID = 1L;

				{
					put(DirectorHelper.PROPERTY_TITLE, title);
					put(DirectorHelper.PROPERTY_HEADER, "Dongle Selection");
					put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(16449));
					put(DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(1));

					put("messagePrompt",
							"Please Choose the dongle drivers to be installed. Select Cancel to skip the dongle driver installation.");

					put("checkboxgroup.count", "2");

					put("checkboxgroup.#1.title", "<b>Aladdin dongle</b>");
					put("checkboxgroup.#1.checked", "true");
				}
			};

			value = DirectorHelper.showDialog("basic_templates/checkboxDialog.html", MultiOptionDialogData);
		}

		// Reads the property even when no dialog was shown, so it holds the result of an earlier
		// dialog.
		contents = DirectorHelper.getProperty("checkboxgroup.#1.checked");
		if (contents.equalsIgnoreCase("true")) {
			setAladdinDriverNeeded(true);
		} else {
			setAladdinDriverNeeded(false);
		}
		return value;
	}

	/**
	 * @return missingHostids
	 */
	public String getMissingHostids() {
		return missingHostids;
	}

	/**
	 * @param licInfo the file to set containing a list of hostids
	 */
	public void setMissingHostid(File licInfo) {
		/* at this point we need to run getHostid if there is a host mismatch */
		log.TRACE("setMissingHostid method called\n" + licInfo, "setMissingHostid");
		int foundMissingHostid = 0;
		if (MSITK_DirectorProxy.getInterface33().checkForStringInFile("matching_hostids=<none>", licInfo)) {
			/* do we get the "missing hostids string" from the output code? */
			try {
				BufferedReader br = new BufferedReader(new FileReader(licInfo.getAbsolutePath()));
				String currentLine;

				while ((currentLine = br.readLine()) != null) {
					log.TRACE("reading licInfo file\n" + currentLine, "setMissingHostid");
					if (currentLine.indexOf("non_matching_hostids") != -1) {
						log.TRACE("checking if line contains the non matching host string", "setMissingHostid");
						if (currentLine.indexOf("non_matching_hostids=<none>") == -1) {
							log.TRACE("There are some non-matching hostid's, go ahead and register those.",
									"setMissingHostid");
							// 21 is the length of "non_matching_hostids=", so only the value is
							// kept. The line must start with that key.
							missingHostids = currentLine.substring(21);
							foundMissingHostid = 1;
							log.TRACE("missingHostids = " + currentLine.substring(21) + "\nValue assigned",
									"setMissingHostid");
							continue;
						} else {
							log.TRACE(
									"Check to see if the non matching hostid is none!!. If so nothing to report!!.",
									"setMissingHostid");
						}
					}
					log.TRACE("CASE non_matching_hostids=<none> not true - continuing\n" + "missingHostids= "
							+ missingHostids, "setMissingHostid");

					// After a non-matching list is found, every following line is appended
					// directly until the install_sentinel_driver line.
					if (foundMissingHostid != 0) {
						log.TRACE("Missing hostid detected", "setMissingHostid");

						// This marker is used to flag the end of the section
						if (currentLine.indexOf("install_sentinel_driver") != -1) {
							log.TRACE("install_sentinel marker hitted - hostid list is complete/nbreaking out checking",
									"setMissingHostid");
							break;
						}
						missingHostids += currentLine;
						log.TRACE("Adding missing hostid to the list", "setMissingHostid");
					}

				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/*******************************
	 * END OF MISSING HOSTID CHECKS *
	 ********************************/

	public boolean createTargetLicense(String srcPath, String destPath) {

		/* src and dest shouldn't be null */
		if ((srcPath == null) || (destPath == null)) {
			log.TRACE("Incorrect source or destination file path!", "createTargetLicense");
			return false;
		}

		/* src and dest shouldn't be empty strings */
		if ((srcPath.length() == 0) || (destPath.length() == 0)) {
			log.TRACE("Source or destination file path is empty!", "createTargetLicense");
			return false;
		}

		/* use compareToIgnoreCase because of wild OS */
		if (srcPath.compareToIgnoreCase(destPath) == 0) {
			log.TRACE("Source and destination paths are pointing to the same file!", "createTargetLicense");
			return false;
		}

		File srcFile = new File(srcPath);
		File destFile = new File(destPath);

		log.TRACE("VALUE IS " + srcFile, "createTargetLicense");

		boolean fexist = srcFile.exists();
		if (fexist == false) {
			log.TRACE("Source licesne file does not exist!", "createTargetLicense");
			return false;
		}

		boolean isreadible = srcFile.canRead();
		if (isreadible == false) {
			log.TRACE("Source licesne file is unreadable!", "createTargetLicense");
			return false;
		}

		boolean license_file_exist = destFile.exists();

		if (license_file_exist == false) {
			if (copyFile(srcFile, destFile, false) == false) {
				log.TRACE("Error found while creating license file!", "createTargetLicense");
				return false;
			}
		} else {
			/* date format used for the backup file name */
			DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss");

			Object[] options = { "REPLACE", "APPEND" };
			int value = JOptionPane.showOptionDialog(null,
					"The target license file \"" + destPath + "\" already exists.\n\n"
							+ "Click REPLACE to overwrite with the new license file.\n"
							+ "Click APPEND to add the new licenses to the existing license file\n\n",
					"Target License Exists", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
					options[1]);

			// APPEND: the old file is copied to a time-stamped backup, dest is overwritten with
			// the new licenses, then the old content is appended and the backup deleted. The new
			// licenses come first.
			if (value == 1) {
				/* check write permission to destination file */
				if (!destFile.canWrite()) {
					log.TRACE("Destination file is unwriteable!", "createTargetLicense");
					return false;
				}
				Date loc_date = new Date();
				// e.g. "license.txt.2000_01_31__13_05_09", using the pattern above.
				String filename = destPath + "." + dateFormat.format(loc_date);
				File backupFile = new File(filename);
				// concatenete the backup and the target and delete the back_up file.
				if (copyFile(destFile, backupFile, false) == false) {
					log.TRACE("Error found while appending license file!", "createTargetLicense");
					return false;
				} else {
					if (copyFile(srcFile, destFile, false) == false) {
						log.TRACE("Error found while appending license file!", "createTargetLicense");
						return false;
					} else {
						if (copyFile(backupFile, destFile, true) == false) {
							log.TRACE("Error found while appending license file!", "createTargetLicense");
							return false;
						}
						backupFile.delete();
					}
				}

			} else if (value == 0) {
				// Obtain the current date
				Date loc_date = new Date();
				String filename = destPath + "." + dateFormat.format(loc_date);

				File backupFile = new File(filename);
				// keep a backup of the old license with the new licenses appended
				if (copyFile(destFile, backupFile, false) == false) {
					log.TRACE("Error found while backuping license file!", "createTargetLicense");
					return false;
				} else {

					if (copyFile(srcFile, backupFile, true) == false) {
						log.TRACE("Error found while appending backup license file!", "createTargetLicense");
						return false;
					}
					if (copyFile(srcFile, destFile, false) == false) {
						log.TRACE("Error found while creating license file!", "createTargetLicense");
						return false;
					}

				}

			} else {
				return false;
			}

		}

		return true;

	}

	/**
	 * Character-wise file copy
	 * 
	 * @param file1  source file
	 * @param file2  destination file
	 * @param append true to append to the destination
	 * @return true if copying and closing succeeded
	 */
	private boolean copyFile(File file1, File file2, boolean append) {

		FileReader fin = null;
		FileWriter fout = null;
		int b;
		
		boolean returnValue = true;
		try {
			fin = new FileReader(file1);
			fout = new FileWriter(file2, append);
			try {
				// Copies char by char with the platform default encoding. A read error still
				// closes both streams and returns false.
				while ((b = fin.read()) != -1) {
					fout.write(b);
				}
			} catch (IOException e) {
				e.printStackTrace();
				log.TRACE(e.getMessage(), "copyFile");
				returnValue = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			log.TRACE(e.getMessage(), "copyFile");
			returnValue = false;
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
					log.TRACE(e.getMessage(), "copyFile");
					returnValue = false;
				}
			}
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
					log.TRACE(e.getMessage(), "copyFile");
					returnValue = false;
				}
			}
		}

		return returnValue;
	}

	/**
	 * Tabularize Hostids
	 * 
	 * @param hashKey ..
	 * @return the hostids, four per line
	 */
	public String formHostIDdata(String hashKey) {
		// Only call with a key present in the map. The trailing "\n" stays on the last id.
		String fdata = (String) licLogicHashMap.get(hashKey) + "\n";
		String idstring = "               ";
		String[] HostIDdata = fdata.split(",");
		String fHostIDdata = "";

		/** # of columns before throwing down new line in Hostids **/
		int numColumns = 4;

		if (HostIDdata.length > 0) {
			for (int i = 0; i < HostIDdata.length; i++) {

				// Starts a new indented line before ids 0, 4, 8 and so on. Six ids give a line of
				// four and a line of two.
				if (i == 0 || i % numColumns == 0) {
					fHostIDdata += "\n" + idstring;
				}
				fHostIDdata += "   " + HostIDdata[i];
			}
		}
		return fHostIDdata;
	}

	/**
	 * Restores the registry value saved by setMGLSreg, or deletes it if there was
	 * none.
	 * 
	 * @param MGLSreg_Key registry value name
	 * @param x64bit      use the Wow6432Node branch
	 */
	public void restoreMGLSreg(String MGLSreg_Key, boolean x64bit) {

		int key[] = null;
		String licensingRegKey = null;

		if (x64bit) {
			licensingRegKey = "SOFTWARE\\Wow6432Node\\MentorGraphics\\Licensing";
		} else {
			licensingRegKey = "SOFTWARE\\MentorGraphics\\Licensing";
		}

		/**
		 * check if key exists.. if not nothing to restore
		 **/

		key = RegUtil.RegOpenKey(HKEY_LOCAL_MACHINE, licensingRegKey, KEY_ALL_ACCESS);

		if (key[1] == 0) {
			// MGLSregVal is null unless setMGLSreg found an existing value, so a value this class
			// created is deleted rather than left behind.
			if (MGLSregVal == null) {
				/**
				 * Value didn't previously exist
				 **/
				RegUtil.RegDeleteValue(key[0], MGLSreg_Key);
				RegUtil.RegCloseKey(key[0]);
			} else {
				RegUtil.RegSetValueEx(key[0], MGLSreg_Key, MGLSregVal);
				RegUtil.RegCloseKey(key[0]);
			}
		}
	}

	/**
	 * Appends the license location to the registry value, saving the previous value.
	 * 
	 * @param MGLSreg_Key            registry value name
	 * @param licenseFileLocationold license location to add
	 * @param x64bit                 use the Wow6432Node branch
	 */
	private void setMGLSreg(String MGLSreg_Key, String licenseFileLocationold, boolean x64bit) {

		int key[] = null;

		String licensingRegKey = null;
		String mgcRegKey = null;

		/** Determine if we are Wow64 or not **/
		if (x64bit) {
			mgcRegKey = "SOFTWARE\\Wow6432Node\\MentorGraphics";
			licensingRegKey = "SOFTWARE\\Wow6432Node\\MentorGraphics\\Licensing";
		} else {
			mgcRegKey = "SOFTWARE\\MentorGraphics";
			licensingRegKey = "SOFTWARE\\MentorGraphics\\Licensing";
		}
		/**
		 * only continue if KEY SOFTWARE\\MentorGraphics exists
		 **/

		key = RegUtil.RegOpenKey(HKEY_LOCAL_MACHINE, mgcRegKey, KEY_ALL_ACCESS);

		if (key[1] == 0) {
			key = null;
			/**
			 * check if key exists.. if not create it.
			 **/
			key = RegUtil.RegOpenKey(HKEY_LOCAL_MACHINE, licensingRegKey, KEY_ALL_ACCESS);

			if (key[1] == 0) {
				/**
				 * key exists - read the previous value if it exists and append our addition to
				 * it
				 **/
				String licenseFileLocationnew = licenseFileLocationold;

				if (RegUtil.RegQueryValueEx(key[0], MGLSreg_Key) != null) {
					/** value already exists - read it out and save it **/
					MGLSregVal = new String(RegUtil.RegQueryValueEx(key[0], MGLSreg_Key));
					licenseFileLocationnew = MGLSregVal.trim() + ";" + licenseFileLocationold;

				}
				RegUtil.RegSetValueEx(key[0], MGLSreg_Key, licenseFileLocationnew);
				RegUtil.RegCloseKey(key[0]);

			} else {
				/**
				 * make a new key and set value
				 **/
				key = RegUtil.RegCreateKeyEx(HKEY_LOCAL_MACHINE, licensingRegKey);
				RegUtil.RegCloseKey(key[0]);

				key = RegUtil.RegOpenKey(HKEY_LOCAL_MACHINE, licensingRegKey, KEY_ALL_ACCESS);
				int KeyHandle = key[0];
				String licenseFileLocationnew = licenseFileLocationold;

				if (RegUtil.RegOpenKey(HKEY_LOCAL_MACHINE, licensingRegKey, KEY_ALL_ACCESS)[1] == 0) {
					/**
					 * key was created sucessfully
					 **/
					if (RegUtil.RegQueryValueEx(KeyHandle, MGLSreg_Key) != null) {
						/* we already have one.. use that instead */
						MGLSregVal = new String(RegUtil.RegQueryValueEx(KeyHandle, MGLSreg_Key));
						licenseFileLocationnew = MGLSregVal.trim() + ";" + licenseFileLocationold;

					}

					RegUtil.RegSetValueEx(KeyHandle, MGLSreg_Key, licenseFileLocationnew);
					RegUtil.RegCloseKey(KeyHandle);

				}
			}
		}

	}

}
