/*
 * Installs, queries and removes Linux services for license-server vendor daemons, using either
 * systemd unit files or init.d scripts. setServiceManager has to run first: it inspects process 1
 * and sets the shared serviceManager flag that the install, start, stop, status and removal
 * methods branch on, and while it is still -1 those methods return -1 or take the init.d branch.
 * Service files are made by copying a template line by line, replacing @...@ placeholders with the
 * install directory, license file, user, group, daemon names and port, and then running chown and
 * chmod on the result. The license user, the first missing target folder and the SLIM flag live in
 * static fields. The install state is also saved to a key=value registry file, which
 * getInstalledPath and getInstalledVersion read back before falling back to the installed service
 * files.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Locales;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Every member is static, so the state set by one installer step is seen by all later calls in the
 * same JVM.
 */
public class LinuxCommonLicenseUtil {
	
	// These patterns are also used in the service template files and the vendor script files
	    
	private static final String LICENSE_VER_PATTERN = "@LICENSE_VER@";
    private static final String LICENSE_DIR_PATTERN = "@LICENSE_DIR@";
    private static final String SERVICE_FILE_TEMPLATE = "service.template";
    private static final String LICENSE_FILE_PATTERN = "@LICENSE_FILE@";
    private static final String LICENSE_USER_PATTERN = "@LICENSE_USER@";
    private static final String LICENSE_PORT_PATTERN = "@PORT@";
    private static final String LICENSE_USER_GROUP_PATTERN = "@GROUP@";
    private static final String LICENSE_VER_FIELD_PATTERN = "# Version=";
    private static final String VENDOR_DAEMON_PATTERN = "@VENDOR_DAEMON@";
    private static final String LICENSE_DAEMON_PATTERN = "@LICENSE_DAEMON@";
    private static final String CONTROL_SCRIPT_PATTERN = "@CONTROL_SCRIPT@";
    private static final String CTRL_SCRIPT_NAME = "@CTRL_SCRIPT_NAME@";
    private static final String LICENSE_DIR_BACKSLASHED = "@LICENSE_DIR_BACKSLASHED@";
    private static final String LOG_FILE_PATTERN = "@LOG_FILE@";
    
    /**
     * Registry file written by createLinuxRegistryFile and read by getRegistryFileValue; each line
     * is FIELD=value, with the directory value in double quotes.
     */
    private static final String REGISTRY_FILE = "/var/.SiemensLicenseServer";
    public static final String CLT_LICENSE_DIR_FIELD = "LICENSE_DIR=";
    public static final String CLT_LICENSE_VER_FIELD = "LICENSE_VER="; 
    public static final String SLIM_VERSION_FILED = "SLIM_VER=";
    private static final String LICENSE_USER_FIELD = "LICENSE_USER=";
    private static final String LOCALE = "LOCALE=";
    public static final String DEFAULT_LICENSE_USER = "saltd";
    private static final String DEFAULT_LICENSE_USER_GROUP = "saltd";
    
    /**
     * Set by setTargetFirstParentFolder; when non-null, changeOwner runs chown -R on this folder
     * instead of the directory it was given, so newly created parent folders get the same owner.
     */
    private static String targetFirstParent = null;
    /**
     * Substituted into templates and used for chown. getInstalledPath overwrites it from the
     * registry or service files, so it can become null when neither holds the field; changeOwner
     * treats null as the default user.
     */
    private static String licenseUser = DEFAULT_LICENSE_USER;
    /**
     * When true, createLinuxRegistryFile appends the SLIM_VER line.
     */
    private static boolean installSlim = true;
    
    /**
     * License manager ids index VENDOR_DAEMONS, SERVICE_NAMES and CTRL_SCRIPT_NAMES in parallel;
     * SLIM_SERVICE (3) exists only in SERVICE_NAMES, so the template methods reject it, while -1
     * selects OLD_CLT_SERVICE_NAME in the status, stop and remove methods.
     */
    public static final int SALT_LICENSE = 0;
    public static final int MGC_LICENSE = 1;
    public static final int CLT_LICENSE = 2;
    public static final int SLIM_SERVICE = 3;
    
    /**
     * Status values returned by getServiceStatus; under systemd they are the raw systemctl status
     * exit codes, and init.d results are mapped onto the same numbers.
     */
    public static final int SERVICE_RUNNING = 0;
    public static final int SERVICE_STOPPED = 3;
    public static final int SERVICE_NOT_EXISTING = 4;
    
    /**
     * Results of validateUser; only DEFAULT_LICENSE_USER_USED and EXISTING_NORMAL_USER also store
     * the user in licenseUser.
     */
    public static final int DEFAULT_LICENSE_USER_USED = 0;
    public static final int NEW_NON_DEFAULT_LICENSE_USER = 1;
    public static final int EXISTING_SERVICE_USER = 2;
    public static final int ROOT_USER = 3;
    public static final int EXISTING_NORMAL_USER = 10;
    
    public static final String[] VENDOR_DAEMONS = { "saltd", "mgcld", "ugslmd"};
    public static final String[] SERVICE_NAMES = { "saltd", "mgcld", "ugslmd", "SLIMService"};
    private static final String[] CTRL_SCRIPT_NAMES = { "saltld_ctrl", "mgcld_ctrl", "ugslmd_ctrl"};
    private static final String OLD_CLT_SERVICE_NAME = "splmld";
    
    private static final String SCRIPT_TEMPLATE_FILE = "vendor_script.template";
    private static final String CTRL_SCRIPT_TEMPLATE_FILE = "vendor_ctrl_script.template";

	private static final String SERVICE_INITD_PATH = "/etc/init.d";
	private static final String SYSTEMD_SERVICE_PATH = "/etc/systemd/system";
	private static final String INIT_PROCESS_NAME = "init";
	private static final String SYSTEMD_PROCESS_NAME = "systemd";
	private static final String LICENSE_DAEMON = "lmgrd";
	private static final int SYSTEMD = 0;
	private static final int INITD = 1;
	/**
	 * Stays -1 until setServiceManager recognises the init system; the other methods compare it
	 * with SYSTEMD and INITD.
	 */
	private static int serviceManager = -1;
	private static String installedPath = null;
	private static String foundVersion = null;
	private static String cltInstalledPath;	
	private static String cltInstalledVersion;
	
    /**
     * Reads the command of PID 1: a name ending in systemd means SYSTEMD. A name ending in init is
     * resolved with which and checked with file, and a symbolic link mentioning systemd still
     * counts as SYSTEMD, otherwise INITD. Any other name or empty output leaves serviceManager
     * unchanged.
     */
    public static void setServiceManager() {
    	Helper.executeCommand(new String[]{ "ps", "-p", "1"});
		ArrayList<String> processName = Helper.getLastCommandOutput();
		if (processName != null && processName.size() > 0) {
			// ps prints a header and then the process row; the lines are joined with no separator,
			// so endsWith tests the command column of the last row.
			String strProcess = String.join("", processName);
			if (strProcess.endsWith(SYSTEMD_PROCESS_NAME)) {
				serviceManager = SYSTEMD;
			} else if (strProcess.endsWith(INIT_PROCESS_NAME)) {
				Helper.executeCommand(new String[]{ "which", INIT_PROCESS_NAME});
				ArrayList<String> initProcess = Helper.getLastCommandOutput();
				if (initProcess != null && initProcess.size() > 0) {
					String initProcessPath = String.join("", initProcess);
					// which reports "no init in ..." when init is not on PATH, so the usual sbin
					// location is tried instead.
					if (initProcessPath.contains("no init")) {
						// try one more location
						initProcessPath = "/sbin/init";
					}
					Helper.executeCommand(new String[]{ "file", initProcessPath});
					ArrayList<String> output = Helper.getLastCommandOutput();
					if (output != null && output.size() > 0) {
						String out = String.join("", output);
						if (out.contains(SYSTEMD_PROCESS_NAME) && out.contains("symbolic")) {
							serviceManager = SYSTEMD;
						} else {
							serviceManager = INITD;
						}
					}
				}
			}
		}
    }
    
    /**
     * Returns -1 without writing anything when serviceManager was never set by setServiceManager.
     */
    public static int editAndMoveServiceFiles(String insallDir, int licenseManagerId, String licenseFile) {
    	int ret = -1;
    	
    	if (serviceManager == SYSTEMD) {
    		ret = editAndMoveFileToSystemd(insallDir, licenseManagerId, licenseFile);
    	} else if (serviceManager == INITD) {
    		ret = editAndMoveFileToInitD(insallDir, licenseManagerId, licenseFile);
    	}
    	
		return ret;
    }
    
    /**
     * Writes one unit file, /etc/systemd/system/<service>.service, from service.template with the
     * install directory left unescaped. Ids of 3 and above are rejected because they have no
     * vendor daemon or control script.
     */
    public static int editAndMoveFileToSystemd(String insallDir, int licenseManagerId, String licenseFile) {
    	int ret = -1;
    	
    	if (licenseManagerId >= VENDOR_DAEMONS.length) {
    		return ret;
    	}
    	
    	String templateFile = Helper.directorPath + File.separator + SERVICE_FILE_TEMPLATE;
    	String destination = SYSTEMD_SERVICE_PATH + File.separator + SERVICE_NAMES[licenseManagerId] + ".service";
    	ret = adjustScriptFileFromTemplate(templateFile, destination, insallDir, licenseManagerId, licenseFile);
    	
		return ret;
    }
	
    /**
     * Registers the service for boot without starting it and returns the exit code of systemctl or
     * chkconfig. Under systemd a leftover lock file is deleted first; for example id 1 gives
     * /var/tmp/lockmgcld.
     */
    public static int installLinuxService(int licenseManagerId) {
    	int ret = -1;
    	
    	if(serviceManager == SYSTEMD) {
    		String lockFile = "/var/tmp/lock" + SERVICE_NAMES[licenseManagerId];
    		File fLockedFile = new File(lockFile);
        	if (fLockedFile.exists()) {
        		fLockedFile.delete();
        	}
			String serviceName = SERVICE_NAMES[licenseManagerId];
			ret = Helper.executeCommand(new String[]{"systemctl", "enable", serviceName});
    	} else {
			String serviceName = SERVICE_NAMES[licenseManagerId];
			ret = Helper.executeCommand(new String[]{ "chkconfig", "--add", serviceName });
    	}
    	 
    	return ret;
    }
    
    /**
     * With init.d, a missing script or a nonzero exit from "status" counts as
     * SERVICE_NOT_EXISTING. An exit of 0 is refined by searching the output for RUNNING or
     * STOPPED, and if the output is empty the status stays 0. With systemd the systemctl exit code
     * is returned unchanged.
     */
    public static int getServiceStatus(int licenseManagerId) {
		int status = -1;
		
		String serviceName;
		if (licenseManagerId == -1) {
			serviceName = OLD_CLT_SERVICE_NAME;
		} else {
			serviceName = SERVICE_NAMES[licenseManagerId];
		}

		if (serviceManager != SYSTEMD) {
			// Check if the /etc/init.d script exists
			String serviceFile = SERVICE_INITD_PATH + File.separator + serviceName;
			File fService = new File(serviceFile);
			if (fService.exists()) {
				status = Helper.executeCommand(new String[] { serviceFile, "status" });
				// for compatibility with systemd - status can be 0-3
				if (status == SERVICE_RUNNING) {
					// check if anything is running
					ArrayList<String> serviceStatus = Helper.getLastCommandOutput();
					if (serviceStatus != null && serviceStatus.size() > 0) {
						String str = String.join("", serviceStatus);
						if (str.contains("RUNNING")) {
							status = SERVICE_RUNNING;
						} else if (str.contains("STOPPED")) {
							status = SERVICE_STOPPED;
						} else {
							status = SERVICE_NOT_EXISTING;
						}
					}
				} else {
					status = SERVICE_NOT_EXISTING;
				}

			} else {
				status = SERVICE_NOT_EXISTING;
			}
		} else {
			status = Helper.executeCommand(new String[] { "systemctl", "status", serviceName });
		}

		return status;
    }
    
    /**
     * daemon-reload runs before start so a unit file just written by editAndMoveFileToSystemd is
     * picked up.
     */
    public static int startService(int licenseManagerId) {
    	int ret = -1;
    	
    	String serviceName = SERVICE_NAMES[licenseManagerId];
    	if (serviceManager == SYSTEMD) {
    		Helper.executeCommand(new String[] {"systemctl", "daemon-reload"});
    		ret = Helper.executeCommand(new String[] {"systemctl", "start", serviceName});
    	} else {
    		ret = Helper.executeCommand(new String[] {SERVICE_INITD_PATH + File.separator + serviceName, "start"});
    	}
    	return ret;
    }
    
	/**
	 * Runs create_user.sh from the installer directory and returns its exit code.
	 */
	public static int createUser() {
		String strScript = Helper.directorPath + File.separator + "create_user.sh";
		int ret = Helper.executeCommand(new String[] {strScript});
		return ret;
	}
	
	/**
	 * The owner is "user:group". The group comes from id -gn, so user bob in group staff gives
	 * "bob:staff", and the bare user name is used when id fails. The default user always maps to
	 * the default group without running id.
	 */
	public static int changeOwner(String strDir) {
		int ret = 0;
		
		String target = strDir;
		File fDir = new File(strDir);
		// Only directories are redirected to targetFirstParent and changed recursively; plain
		// files are chowned exactly as given.
		if (fDir.isDirectory()) {
			if (targetFirstParent != null) {
				target = targetFirstParent;
			}
		}
		
		String owner = "";
		if (licenseUser == null || licenseUser.equals(DEFAULT_LICENSE_USER)) {
			owner = DEFAULT_LICENSE_USER + ":" + DEFAULT_LICENSE_USER_GROUP;
		} else {
			ret = Helper.executeCommand(new String[] {"id", licenseUser, "-gn"});
			if (ret == 0) {
				ArrayList<String> userGroup = Helper.getLastCommandOutput();
				if (userGroup != null && userGroup.size() > 0) {
					String group = userGroup.get(0);
					owner = licenseUser + ":" + group;
				}
			} else {
				owner = licenseUser;
			}
		}
		String[] cmd;
		if (fDir.isDirectory()) {
			cmd = new String[] {"chown", "-R", owner, target };
		} else {
			cmd = new String[] {"chown", owner, target};
		}
		ret = Helper.executeCommand(cmd);
		return ret;
	}
	
	/**
	 * chmod runs only after chown succeeded, so the first nonzero exit code is returned.
	 */
	public static int changePermissions(String strDir, String permissions) {
		int ret = changeOwner(strDir);
		if (ret == 0) {
			ret = Helper.executeCommand(new String[] {"chmod", permissions, strDir });
		}
		return ret;
	}
	
	/**
	 * Id -1 always uses the init.d script because the old service has no unit file; a missing
	 * script is not an error and returns 0.
	 */
	public static int stopService(int licenseManagerId) {
		int ret = 0;
		
		String serviceName;
		if (licenseManagerId == -1) {
			serviceName = OLD_CLT_SERVICE_NAME;
		} else {
			serviceName = SERVICE_NAMES[licenseManagerId];
		}
		
		if (licenseManagerId == -1 || serviceManager != SYSTEMD) {
			String serviceFile = SERVICE_INITD_PATH + File.separator + serviceName;
			File fService = new File(serviceFile);
			if (fService.exists()) {
				ret = Helper.executeCommand(new String[] {serviceFile, "stop"});
			}
		} else {
			ret = Helper.executeCommand(new String[] {"systemctl", "stop", serviceName});
		}
		return ret;
	}
	
	/**
	 * Returns 0 at once when the service is already absent. The exit codes of the individual
	 * commands are overwritten, and the result comes from a second status check: 0 if it now
	 * reports SERVICE_NOT_EXISTING (4), otherwise 1.
	 */
	public static int removeService(int licenseManagerId) {
		int ret = 0;
		
		String serviceName;
		if (licenseManagerId == -1) {
			serviceName = OLD_CLT_SERVICE_NAME;
		} else {
			serviceName = SERVICE_NAMES[licenseManagerId];
		}
		
		int status = getServiceStatus(licenseManagerId);
		if (status == SERVICE_NOT_EXISTING) {
			return ret;
		}
		
		if (licenseManagerId == -1 || serviceManager != SYSTEMD) {
			ret = Helper.executeCommand(new String[] { "chkconfig", serviceName, "off"});
			ret = Helper.executeCommand(new String[] { "chkconfig", "--del", serviceName});
			ret = Helper.executeCommand(new String[] {"rm", SERVICE_INITD_PATH + File.separator + serviceName});
		} else {
			ret = Helper.executeCommand(new String[] {"systemctl", "disable", serviceName});
			ret = Helper.executeCommand(new String[] {"rm", SYSTEMD_SERVICE_PATH + File.separator + serviceName + ".service"});
			// Reloading makes systemd drop the deleted unit, and reset-failed clears any failed
			// state still recorded for it.
			ret = Helper.executeCommand(new String[] {"systemctl", "daemon-reload"});
			ret = Helper.executeCommand(new String[] {"systemctl", "reset-failed"});
		}
		
		status = getServiceStatus(licenseManagerId);
		if (status == SERVICE_NOT_EXISTING) {
			ret = 0;
		} else {
			ret = 1;
		}
		
		return ret;
	}
	
	/**
	 * Both the directory and the user come from the registry file first. Only when the directory
	 * is missing are both read from the installed service files, where under systemd the user is
	 * on the unit's User= line.
	 */
	public static String getInstalledPath() {
		installedPath = getRegistryFileValue(CLT_LICENSE_DIR_FIELD);
		licenseUser = getRegistryFileValue(LICENSE_USER_FIELD);
		if (installedPath == null) {
			installedPath = getValueFromServiceFile(CLT_LICENSE_DIR_FIELD);
			String userValue;
			if (serviceManager == SYSTEMD) {
				userValue = "User=";
			} else {
				userValue = LICENSE_USER_FIELD;
			}
			licenseUser = getValueFromServiceFile(userValue);
		}

		return installedPath;
	}
	
	/**
	 * Scans the service file of each name in SERVICE_NAMES, and the first line found stops the
	 * search. A line matches when it contains the field anywhere, unlike the startsWith test on
	 * the registry. Under systemd the directory is read from WorkingDirectory=.
	 */
	private static String getValueFromServiceFile(String field) {
		String value = null;
		for (String serviceName : SERVICE_NAMES) {
			String fileName;
			if (serviceManager == SYSTEMD) {
				fileName = SYSTEMD_SERVICE_PATH + File.separator + serviceName + ".service";
				if (field.equals(CLT_LICENSE_DIR_FIELD)) {
					field = "WorkingDirectory=";
				}
			} else {
				fileName = SERVICE_INITD_PATH + File.separator + serviceName;
			}
			File fServiceFile = new File(fileName);
			if (fServiceFile.exists()) {
				try {
					BufferedReader br = new BufferedReader(new FileReader(fileName));
					String strLine;
					while (value == null && (strLine = br.readLine()) != null) {
						if (strLine.contains(field)) {
							// Takes the text after the first '='; a quoted value is cut between
							// the first and last quote of the line, so LICENSE_DIR="/opt/lic dir"
							// yields /opt/lic dir.
							value = strLine.substring(strLine.indexOf('=') + 1);
							if (value.startsWith("\"")) {
								value = strLine.substring(strLine.indexOf("\"") + 1, strLine.lastIndexOf('\"'));
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}

    /**
     * Looks up the field in the registry file, then in the installed service files, and caches the
     * result in foundVersion.
     */
    public static String getInstalledVersion(String filed) {
		
    	foundVersion = getRegistryFileValue(filed);
		if (foundVersion == null) {
			foundVersion = getValueFromServiceFile(filed);
		}
		
		return foundVersion;
	}
    
    public static String getLicenseUser() {
    	return licenseUser;
    }
    
	/**
	 * Returns the value of the first line starting with the field, or null when the file, the line
	 * or the read fails. For example LICENSE_VER=2.1 yields 2.1.
	 */
	private static String getRegistryFileValue(String field) {
		String value = null;
	
		File fRegistryFile = new File(REGISTRY_FILE);
		if ( fRegistryFile.exists() ) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(REGISTRY_FILE));
				String strLine;
				while (value == null && (strLine = br.readLine()) != null) {
					if (strLine.startsWith(field)) {
						value = strLine.substring(strLine.indexOf('=') + 1);
						if (value.startsWith("\"")) {
							value = strLine.substring(strLine.indexOf("\"") + 1, strLine.lastIndexOf('\"'));
						}
					}
				}
			} catch (IOException e) {
			}
		}
		
		return value;
	}
	
	/**
	 * Rewrites the whole file. The directory is quoted so getRegistryFileValue keeps spaces, and
	 * the SLIM version line goes last, with no trailing newline.
	 */
	public static void createLinuxRegistryFile(String installDir) {
		File fRegistryFile = new File(REGISTRY_FILE);
		if ( fRegistryFile.exists() ) {
			fRegistryFile.delete();
		}
		
		String installDirLine = CLT_LICENSE_DIR_FIELD + '\"' + installDir + "\"\n";
		String versionLine = CLT_LICENSE_VER_FIELD + Helper.currentLicInstallerVersion + "\n";
		String userLine = LICENSE_USER_FIELD + licenseUser + "\n";
		String localeLine = LOCALE + Locales.getPreferredLocale().toString() + "\n";
		String content = installDirLine + versionLine + userLine + localeLine;
		if (installSlim) {
			String slimVersionLine = SLIM_VERSION_FILED + Helper.currentSlimInstallerVersion;
			content += slimVersionLine;
		}
		Helper.writeToFile(fRegistryFile, content);
	}
	
	/**
	 * Works only when the old init.d script has a quoted LICENSE_DIR line. It stops and removes
	 * that service, deletes matching init.d files, then clears the directory while keeping the
	 * license_backup folder and any .lic and .log files.
	 */
	public static int uninstallClt() {
		int ret = -1;
	
		String serviceFile = SERVICE_INITD_PATH + File.separator + OLD_CLT_SERVICE_NAME;
		File fServiceFile = new File(serviceFile);
		if (fServiceFile.exists()) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(serviceFile));
				String strLine;
				String rootDir = null;
				while (rootDir == null && (strLine = br.readLine()) != null) {
					if (strLine.contains("LICENSE_DIR=")) {
						// Requires the =" form; the path is the text between =" and the last quote
						// of the line.
						rootDir = strLine.substring(strLine.indexOf("=\"") + 2, strLine.lastIndexOf('\"'));
					}
				}
					
				if (rootDir != null) {
					stopService(-1);
					removeService(-1);
					cleanupServiceFiles(-1);
					String[] filesToBeRemoved = new File(rootDir).list();
					for (int i =0;filesToBeRemoved != null && i < filesToBeRemoved.length; i ++) {
						String strFile = filesToBeRemoved[i];
						File fFileToRemove = new File(rootDir + File.separator +strFile);
						if (fFileToRemove.isDirectory()) {
							if (!strFile.equals("license_backup")) {
								Helper.deleteDirectory(fFileToRemove);
							}
						} else {
							if (!strFile.endsWith(".lic") && !strFile.endsWith(".log")) {
								fFileToRemove.delete();
							}
						}
					}
				}
					
				} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Clears the cached path and version, then scans the whole old init.d script, so the last
	 * matching line of each field wins. The path is read in quoted form and the version as the raw
	 * text after '='. getcltInstalledPath returns the path found by the latest call.
	 */
	public static String checkCltVersionInstalled() {
		
		String serviceFile = SERVICE_INITD_PATH + File.separator + OLD_CLT_SERVICE_NAME;
		File fServiceFile = new File(serviceFile);
		cltInstalledVersion = null;
		cltInstalledPath = null;
		
		if (fServiceFile.exists()) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(serviceFile));
				String strLine;
				while ((strLine = br.readLine()) != null) {
					if (strLine.contains(CLT_LICENSE_DIR_FIELD)) {
						cltInstalledPath = strLine.substring(strLine.indexOf("=\"") + 2, strLine.lastIndexOf('\"'));
					}
					if (strLine.contains(CLT_LICENSE_VER_FIELD)) {
						cltInstalledVersion = strLine.substring(strLine.indexOf("=") + 1);
					}
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		
		return cltInstalledVersion;
	}
	
	/**
	 * Lists all processes with ps -few and returns true at the first line that contains "mgcld "
	 * but not the given directory, meaning that daemon runs from another location. Any failure
	 * gives false.
	 */
	public static boolean isOldMslInstalled(String oldLicenseDir) {
		BufferedReader stdInput = null;
		boolean oldInstalled = false;
		String cmd = "ps -few";
		
		Runtime rt = Runtime.getRuntime();
		try {
			Process proc = rt.exec(cmd);
			String strline = null;
            stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            
            while (!oldInstalled) {
            	if (null == stdInput || (strline = stdInput.readLine()) == null)
            		break;
	            if ((strline.contains("mgcld ")) && (!strline.contains(oldLicenseDir))) {
	            	oldInstalled = true;;
	            }
            }
            if (null != stdInput) {
            	stdInput.close();
            }
            proc.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != stdInput)
					stdInput.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return oldInstalled;
	}
	
	/**
	 * Writes the init.d script and then, only if that succeeded, the control script into the
	 * install directory. Template values get spaces escaped for the shell, so "/opt/my lic"
	 * becomes "/opt/my\ lic", while the control script destination keeps the plain path because it
	 * is opened as a Java file.
	 */
	public static int editAndMoveFileToInitD(String insallDir, int licenseManagerId, String licenseFile) {
    	int ret = -1;
    	
    	if (licenseManagerId >= VENDOR_DAEMONS.length) {
    		return ret;
    	}
    	
    	// Install the init.d service file
    	String templateFile =  Helper.directorPath + File.separator + SCRIPT_TEMPLATE_FILE;
    	String dest = SERVICE_INITD_PATH + File.separator + SERVICE_NAMES[licenseManagerId];
    	String newPath = insallDir.replace(" ", "\\ ");
    	ret = adjustScriptFileFromTemplate(templateFile, dest, newPath, licenseManagerId, licenseFile);
    	if (ret == 0) {
    		// Install the licensing control script
    		String template = Helper.directorPath + File.separator + CTRL_SCRIPT_TEMPLATE_FILE;
    		String destination = insallDir + File.separator + CTRL_SCRIPT_NAMES[licenseManagerId];
    		ret = adjustScriptFileFromTemplate(template, destination, newPath, licenseManagerId, licenseFile);
    	}
    	
		return ret;
    }
    
    /**
     * Returns the exit code of the init.d script's status command with no output parsing; the
     * script must exist.
     */
    public static int getInitdServiceStatus(int licenseManagerId) {
		String serviceName = SERVICE_NAMES[licenseManagerId];
		int status = Helper.executeCommand(new String[] {SERVICE_INITD_PATH + File.separator + serviceName, "status" });
		return status;
    }
    
	/**
	 * Each line may contain several placeholders, and each one is replaced in turn. Returns 0 on
	 * success, -2 if the template or destination cannot be opened and -3 on a read or write error.
	 * The permission step's result is ignored: unit files get 644, and init.d scripts get 744 so
	 * they are executable.
	 */
	public static int adjustScriptFileFromTemplate(String templateFile, String destination, String newPath, int licenseManagerId, String licenseFile) {
		int ret = 0;
		
		File fDestFile = new File(destination);
		try {
			BufferedReader br = new BufferedReader(new FileReader(templateFile));
			BufferedWriter bw = new BufferedWriter(new FileWriter(fDestFile));

			String nextLine;
			String encodedValue;
			while ((nextLine = br.readLine()) != null) {
				if (nextLine.contains(LICENSE_VER_PATTERN)) {
					encodedValue = Helper.currentLicInstallerVersion;
					nextLine = nextLine.replace(LICENSE_VER_PATTERN, encodedValue);
				}
				if (nextLine.contains(LICENSE_DIR_PATTERN)) {
					encodedValue = newPath;
					nextLine = nextLine.replace(LICENSE_DIR_PATTERN, encodedValue);
				}
				if (nextLine.contains(LICENSE_DIR_BACKSLASHED)) {
					encodedValue = newPath;
					nextLine = nextLine.replace(LICENSE_DIR_BACKSLASHED, encodedValue);
				}
				if (nextLine.contains(LICENSE_FILE_PATTERN)) {
					encodedValue = licenseFile;
					// Only shell templates get the license path escaped; service.template receives
					// it unchanged.
					if (!templateFile.contains(SERVICE_FILE_TEMPLATE)) {
						encodedValue = encodedValue.replace(" ", "\\ ");
					} 
					nextLine = nextLine.replace(LICENSE_FILE_PATTERN, encodedValue);
				}
				if (nextLine.contains(LOG_FILE_PATTERN)) {
					// For example, newPath /opt/lic with id 0 gives /opt/lic/saltd.log.
					encodedValue = newPath + File.separator + VENDOR_DAEMONS[licenseManagerId] + ".log";
					nextLine = nextLine.replace(LOG_FILE_PATTERN, encodedValue);
				}
				if (nextLine.contains(CONTROL_SCRIPT_PATTERN)) {
					encodedValue = CTRL_SCRIPT_NAMES[licenseManagerId];
					nextLine = nextLine.replace(CONTROL_SCRIPT_PATTERN, encodedValue);
				}
				if (nextLine.contains(LICENSE_USER_PATTERN)) {
					encodedValue = licenseUser;
					nextLine = nextLine.replace(LICENSE_USER_PATTERN, encodedValue);
				}
				if (nextLine.contains(LICENSE_USER_GROUP_PATTERN)) {
					// The group is resolved as in changeOwner, except that a failing id falls back
					// to the default group instead of omitting it.
					String group = "";
					if (licenseUser.equals(DEFAULT_LICENSE_USER)) {
						group = DEFAULT_LICENSE_USER_GROUP;
					} else {
						if (Helper.executeCommand(new String[] {"id", licenseUser, "-gn"}) == 0) {
							ArrayList<String> userGroup = Helper.getLastCommandOutput();
							if (userGroup != null && userGroup.size() > 0) {
								group = userGroup.get(0);
							}
						} else {
							group = DEFAULT_LICENSE_USER_GROUP;
						}
					}
					nextLine = nextLine.replace(LICENSE_USER_GROUP_PATTERN, group);
				}
				if (nextLine.contains(VENDOR_DAEMON_PATTERN)) {
					encodedValue = VENDOR_DAEMONS[licenseManagerId];
					nextLine = nextLine.replace(VENDOR_DAEMON_PATTERN, encodedValue);
				}
				if (nextLine.contains(LICENSE_DAEMON_PATTERN)) {
					encodedValue = LICENSE_DAEMON;
					nextLine = nextLine.replace(LICENSE_DAEMON_PATTERN, encodedValue);
				}
				if (nextLine.contains(CTRL_SCRIPT_NAME)) {
					encodedValue = CTRL_SCRIPT_NAMES[licenseManagerId];
					nextLine = nextLine.replace(CTRL_SCRIPT_NAME, encodedValue);
				}
				if (nextLine.contains(LICENSE_PORT_PATTERN)) {
					// The port comes from SALTLicenseUtil at the time the file is written.
					encodedValue = SALTLicenseUtil.getLicenseServerPort();
					nextLine = nextLine.replace(LICENSE_PORT_PATTERN, encodedValue);
				}
				bw.write(nextLine);
				bw.newLine();
			}
			// The writer is closed before chown and chmod so those commands act on the complete
			// file.
			bw.close();
			
			if (serviceManager == SYSTEMD) {
				changePermissions(destination, "644");
			} else {
				changePermissions(destination, "744");
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ret = -2;
		} catch (IOException e) {
			e.printStackTrace();
			ret = -3;
		}
		
		return ret;
	}
    
	/**
	 * Deletes every /etc/init.d entry whose name contains the service name, not only the exact
	 * script.
	 */
	private static void cleanupServiceFiles(int licenseManagerId) {
		String name;
		if (licenseManagerId == -1) {
			name = OLD_CLT_SERVICE_NAME;
		} else {
			name = SERVICE_NAMES[licenseManagerId];
		}
		
		File fDir = new File(SERVICE_INITD_PATH);
		File[] matchingFiles = fDir.listFiles(new FilenameFilter() {
		    public boolean accept(File dir, String filename) {
		        return filename.contains(name);
		    }
		});
		
		if (matchingFiles != null) {
			for (File file : matchingFiles) {
				Helper.executeCommand(new String[] {"rm", file.getAbsolutePath()});
			}
		}
	}
	
	
	public static String getcltInstalledPath() {
		return cltInstalledPath;
	}
	
	/**
	 * File.delete returns false without throwing when the file is absent, so this is harmless when
	 * no registry exists.
	 */
	public static void deleteRegFile() {
		File fRegistryFile = new File(REGISTRY_FILE);
		fRegistryFile.delete();
	}
	
	/**
	 * Walks up until a path exists, leaving the topmost folder that does not yet exist. For
	 * example, if /opt/a exists, /opt/a/b/c gives /opt/a/b, and an existing path is kept as given.
	 */
	public static void setTargetFirstParentFolder(String tarFirstParent) {
		LinuxCommonLicenseUtil.targetFirstParent = tarFirstParent;
		File aFile = new File(tarFirstParent);
		while (!aFile.exists()) {
			LinuxCommonLicenseUtil.targetFirstParent = aFile.getAbsolutePath();
			aFile = new File(aFile.getParent());
		}
	}
	
	/**
	 * A user that id does not know is NEW_NON_DEFAULT_LICENSE_USER and is not stored. A passwd
	 * entry containing nologin or false marks a service account, and only ordinary existing users
	 * and the default user are saved to licenseUser.
	 */
	public static int validateUser(String user) {
		
		if (user.equals(DEFAULT_LICENSE_USER)) {
			setLicenseUser(DEFAULT_LICENSE_USER);
			return DEFAULT_LICENSE_USER_USED;
		}
		
		String result = "";
		int exist = Helper.executeCommand(new String[] {"id", user});
		ArrayList<String> res = Helper.getLastCommandOutput();
		if (res != null && res.size() > 0) {
			result = String.join("\n", res);
		}
		
		if (exist != 0) {
			return NEW_NON_DEFAULT_LICENSE_USER;
		} else {
			
			// id prints uid=0(root) for root, so any account with uid 0 is reported as ROOT_USER
			// whatever its name.
			if (result.contains("uid=0(")) {
				return ROOT_USER;
			}
			
			String passwdFile = "/etc/passwd";
			File fPasswdFile = new File(passwdFile);
			if (fPasswdFile.exists()) {
				
				try {
					BufferedReader br = new BufferedReader(new FileReader(passwdFile));
					String strLine;
					while ((strLine = br.readLine()) != null) {
						if (strLine.startsWith(user + ":")) {
							if (strLine.contains("nologin") || strLine.contains("false")) {
								return EXISTING_SERVICE_USER;
							} 
						}
					} 
				} catch (IOException e) {
					e.printStackTrace();
				}			
				
			}
				
		}	
		
		setLicenseUser(user);
		return EXISTING_NORMAL_USER;
	}
	
    public static void setLicenseUser(String user) {
    	licenseUser = user;
	}
    
    public static void setInstallSlim(boolean install) {
    	installSlim = install;
    }

}
