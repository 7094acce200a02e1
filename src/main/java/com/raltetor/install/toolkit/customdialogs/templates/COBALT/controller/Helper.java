/*
 * Static toolkit for a license-server installer. It detects the platform and runs external
 * commands such as reg, sc, systemctl, netstat, netsh, firewall-cmd, lmutil, msi_cmd and the
 * bundled install program. It also reads and rewrites license files, installs and removes the
 * product, and manages firewall rules, lock files, log output and Swing dialogs. Many command
 * runners go through executeCommand, which stores the child's standard output in
 * lastCommandOutput, so a caller must read it with getLastCommandOutput before the next command
 * replaces it. Class loading sets directorPath, the Windows flag and logLoc and reads both
 * installer versions, while log writing, host name, ARM and admin state stay empty or false until
 * setLogFilePath, setHostName, setIsArmOs and setIsAdmin run.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller;

import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing.LinuxCommonLicenseUtil;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing.ServerEntry;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels.ProgressBarPanel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Every member is static, so each field below is one value shared by the whole installer process,
 * and a setter called anywhere changes what every later caller sees.
 */
public class Helper {

    /**
     * Built lazily by createInitialEnvironmentWithLang on the first call to
     * getInitialEnvironmentWithLang and reused after that; it holds one "NAME=value" string per
     * variable of this process, without the LC_ALL entry, which is appended on each call.
     */
    public static ArrayList<String> initialEnvironmentWithLang = null;
    /**
     * Its toString() becomes the LC_ALL value passed to msi_cmd child processes, for example
     * "LC_ALL=en_US".
     */
    public static Locale preferredLocale = Locale.getDefault();
    /**
     * Filled by the static block from the first line of version.txt; it stays null if that file is
     * missing or shorter than expected.
     */
    public static String currentLicInstallerVersion;
    /**
     * Filled by the static block from the second line of version.txt, read through the
     * LICENSE_FILE index.
     */
    public static String currentSlimInstallerVersion;
    public static final String LANGUAGE_ENV_VAR = "LC_ALL";
    public static final String HKLM_Query_rootkey = "HKLM";
    public static final String MSI_COMMANDER ="msi_cmd";
    /**
     * Registry subkey that updateServerInfo and cleanUp append a service name to; the Wow6432Node
     * variant below is chosen when the JRE is 64-bit.
     */
    public static final String LicMgr_subkey ="SOFTWARE\\FLEXlm License Manager";
    public static final String LicMgr_subkey_WOW_area="SOFTWARE\\Wow6432Node\\FLEXlm License Manager";
    /**
     * Key read by getRegistryKeyValue for the DisplayVersion, SlimVersion and InstallLocation
     * values on Windows.
     */
    public static final String REG_KEY_LOC = "HKEY_LOCAL_MACHINE\\SOFTWARE\\WOW6432Node\\Siemens\\Siemens License Server";
    public static final String UNINSTALL_REG_KEY_LOC = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Siemens License Server";    
    public static final String MGC_FLEXlm_REG_KEY_LOC="HKEY_LOCAL_MACHINE\\SOFTWARE\\FLEXlm License Manager\\Mentor License Manager";
    public static final String MGC_FLEXlm_REG_KEY_LOC2= "HKEY_LOCAL_MACHINE\\SOFTWARE\\WOW6432Node\\FLEXlm License Manager\\Mentor License Manager";
    public static final String CLT_FLEXlm_REG_KEY_LOC= "HKEY_LOCAL_MACHINE\\SOFTWARE\\FLEXlm License Manager\\Siemens PLM License Server";
    public static final String SALT_FLEXlm_REG_KEY_LOC= "HKEY_LOCAL_MACHINE\\SOFTWARE\\FLEXlm License Manager\\Siemens License Server";
    /**
     * removeStartMenuEntry reads the "Common Programs" value under this key to find the shared
     * Start menu folder.
     */
    public static final String START_MENU_REG_KEY_LOC = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";
    public static final String REG_SERVICE_TAG = "Service";
    public static final String MENTOR_DAEMON_NAME = "mgcld";
    public static final String CLT_DAEMON_NAME = "ugslmd";  
    public static final String SALT_DAEMON_NAME = "saltd";
    public static final String CDLMD_DAEMON_NAME = "cdlmd";
    public static final String RCTECH_DAEMON_NAME = "RCTECH"; 
    /**
     * getLMUtilFileName picks one of these three names: the .exe name on Windows, the aarch name
     * on ARM Linux, the plain name on other Linux.
     */
    public static final String LMUTIL = "lmutil.exe";
    public static final String LMUTIL_LINUX = "lmutil";
    public static final String LMUTIL_ARM = "lmutil_aarch"; 
    public static final String REG_LMGRD_TAG="lmgrd";
    /**
     * parseLmgrdFlexVersion takes the text between this prefix and FLEX_BUILD_TAG on the lmgrd -v
     * output line.
     */
    public static final String START_LMGRD_FLEX_VERSION_TAG="lmgrd v";
    /**
     * parseVendorFlexVersion reads the token that follows this exact word in the vendor daemon's
     * -v output.
     */
    public static final String START_MGCLD_FLEX_VERSION_TAG="version";
    public static final String FLEX_BUILD_TAG="build";
    public static final String LOCALHOST = "localhost";
    /**
     * These placeholders, together with LOCALHOST and LOCAL_IP, are the host names that
     * isLocalHost treats as the local machine.
     */
    public static final String YOUR_HOSTNAME = "YourHostname";
    public static final String THIS_HOST = "this_host";
    public static final String PUT_SERVER_NAME = "put_server_name_here";
    public static final String PUT_SERVER_NAME2 = "put_servername_here";
    public static final String LOCAL_IP = "127.0.0.1";
    public static final String DASH = "-";
    public static final String SERVER = "SERVER";
    public static final String DAEMON = "DAEMON";
    public static final String VENDOR = "VENDOR";
    public static final String VERSION_FILE = "version.txt";
    public static final String STARTMENU_FILE = "startMenu.ini";
    public static final String CLT_REG_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Siemens PLM License Server";
    public static final String MGC_REG_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\WOW6432Node\\MentorGraphics\\Licensing";
    public static String MGC_LICENSE_FILE = null;
    public static String CLT_LICENSE_FILE = null;
    public static String SALT_LICENSE_FILE = null;
    public static String CDLMD_LICENSE_FILE = null;
    public static String RCTECH_LICENSE_FILE = null;

    /**
     * copyAndReplaceFile sets the first three of these from the last token of a SERVER line,
     * choosing by the target file name; all start empty.
     */
    public static String MGC_LICENSE_PORT = "";
    public static String CLT_LICENSE_PORT = "";
    public static String SALT_LICENSE_PORT = "";
    public static String CDLMD_LICENSE_PORT = "";
    public static String RCTECH_LICENSE_PORT = "";
    
    public static String MGC_VENDOR_PORT = "";
    public static String CLT_VENDOR_PORT = "";
    public static String SALT_VENDOR_PORT = "";
    public static String CDLMD_VENDOR_PORT = "";
    public static String RCTECH_VENDOR_PORT = "";
	
	/**
	 * Base folder for the lock file and the re-encoded license copy on Windows; it is null when
	 * APPDATA is not set.
	 */
	public static String windowsLockFileDir = System.getenv("APPDATA");
    /**
     * Same role as windowsLockFileDir on Linux and other non-Windows systems.
     */
    public static String linuxLockFileDir = "/var/tmp";
    public static final String LOCK_FILE_NAME = "salt.lck";
    /**
     * convertFileEncoding writes its UTF-8 copy under this name, and removeEncodedFile deletes it
     * when exitInstaller runs.
     */
    public static final String Encoded_FILE_NAME = "tmpEncodedLicFile.lic"; 
    
    /**
     * When any of isSilent, helpRequested or versionRequested is true, showOutputToUser(output,
     * true) sends its text to silent_output.txt on Windows instead of the console.
     */
    public static boolean isSilent = false; 
    public static boolean helpRequested = false; 
    public static boolean versionRequested = false;
    /**
     * When true, the install routines skip the Linux steps that create the user, the registry
     * file, ownership and permissions after a successful install.
     */
    public static boolean unzipOnly = false; 
    /**
     * Return codes of compareVersions; OLD_VERSION means the first argument is the higher one.
     */
    public static final int SAME_VERSION = 0;
    public static final int OLD_VERSION = 1;
    public static final int NEW_VERSION = 2;
	
	/**
	 * Codes stored in flexLmOutput by checkVendorState, one per lmstat outcome it recognises.
	 */
	public static final int RUNNING = 0; 
    public static final int NO_FEATURES = 1;
    public static final int SERVER_DOWN = 2;  
    public static final int CANNOT_CONNECT = 3;
    public static final int INVALID_LIC_FILE = 4;
    public static final String MGC_LICENSE_SERVICE = "Mentor License Manager";
    public static final String SIEMENS_PLM_LIC_SERVICE = "Siemens PLM License Server";
    public static final String SIEMENS_LIC_SERVICE = "Siemens License Server";
    public static final String SLIM_SERVICE = "SLIMService";
    public static final String HEEDS_SERVICE = "HEEDS License Server";

    public static final String CLT_TARGET_PATH = "ugslmd_utils";
    public static final String MGC_TARGET_PATH = "mgcld_utils";
    public static final String MGC_LIC_SERVER_LOG = "mgcld.log";
    public static final String CLT_SERVER_LOG_FILE = "ugslmd.log";
    public static final String SALT_SERVER_LOG_FILE = "saltd.log";
    public static final String CLT_LICENSE_FILE_NAME = "ugslmd.lic"; 
    public static final String MGC_LICENSE_FILE_NAME = "mgcld.lic";
    public static final String SALT_LICENSE_FILE_NAME = "saltd.lic";
    public static final String CDLMD_LICENSE_FILE_NAME = "cdlmd.lic";
    public static final String RCTECH_LICENSE_FILE_NAME = "RCTECH.lic";
    public static final String REG_LICENSE_TAG = "License";
    public static final String REG_LOG_TAG = "LMGRD_LOG_FILE";
    public static final String DATA_FOLDER = "data"; 
    private static final String DONGLE_DRIVER_SUBFOLDER = "HardwareKeys"; 
    private static final String DONGLE_SETUP_FILE = "dongle_setup.exe";
    public static final String defaultWindowsLicTgt = "C:\\Program Files\\Siemens\\License Server";
    public static final String defaultLinuxLicTgt = "/opt/Siemens/LicenseServer";
    /**
     * Set by the static block to the ProgramData folder on Windows or defaultLinuxLicTgt on Linux;
     * getLicServerInstLocation overwrites it on Linux. It is the base for ActiveLicenses,
     * slimusers.json on Windows and the icacls grant.
     */
    public static String logLoc = ""; 
    /**
     * Working directory at class load; version.txt, the install program, getcid, ans.txt and the
     * generated install scripts are all looked up or written here.
     */
    public static String directorPath ="";
    public static final String LICENSES_SUBDIR_NAME = "ActiveLicenses";
    /**
     * Replaced with a new list by each executeCommand and executeCommandToggle call; methods that
     * run a command and then call getLastCommandOutput depend on no other command running in
     * between.
     */
    private static ArrayList<String> lastCommandOutput = null; 
    
    public static File svrDetails = null;
    /**
     * Set from the LMGRD_LOG_FILE registry value in parseIndividualServerInfo, cleared by cleanUp,
     * and read by writeServerLog and writeMsgs.
     */
    public static String serverLogfile = null; 
    /**
     * serverName, serverPort and serverHostId are filled by checkForOnlyMgcVendor from the SERVER
     * line that precedes the matching vendor line, and set back to null when another vendor is
     * found.
     */
    public static String serverName = null; 
    public static String serverPort = null; 
    public static String serverHostId = null;
    /**
     * Holds -1 until checkVendorState first runs, then one of RUNNING through INVALID_LIC_FILE.
     */
    public static int flexLmOutput = -1; 
    public static String startMenuEntryName = "Siemens License Server";
    
    /**
     * Stored by setInstalledLicPath and returned by getInstalledLicPath.
     */
    private static String path = ""; 
    /**
     * Backing value of setCurrentLicInstallerVersion/getCurrentLicInstallerVersion; it is separate
     * from the public currentLicInstallerVersion field filled at class load.
     */
    private static String version = ""; 
    
    private static boolean isCommandLine = false; 
    private static boolean isFailed = false; 
    private static boolean isServerConfigFailed = false; 
    private static boolean isSlimFailed = false; 
    
    public static boolean forceTextInteractiveMode = false; 
    public static boolean isInteractive = false; 
    public static boolean invalidHostName = false; 
    public static boolean invalidHostID = false; 

    /**
     * Path of the installer log; while it is null, writeToLogFile returns false and executeCommand
     * writes nothing to a log.
     */
    private static String logFile = null; 
    /**
     * When qaWriteToFile is true, showOutputToUser appends every message to the file at qaTarget
     * and prints nothing.
     */
    public static String qaTarget = null;
    public static boolean qaWriteToFile = false;
    public static boolean cltOldVersionExists = false;
    public static boolean mslOldVersionExists = false;
    
    /**
     * In copyAndReplaceFile, when true, a SERVER line with an undotted host name is kept even if
     * it differs from the given host name.
     */
    public static boolean REDUNDANT_SERVER_FILE = false; 
    public static ArrayList<String> errorInfos = new ArrayList<>(); 
    public static boolean writeErrorInfos = false; 

    private static boolean isAdmin = false; 
    /**
     * Starts true but is overwritten by setIsWindows in the static block before any other use.
     */
    private static boolean isWindows = true; 
    private static boolean isWinServer2016 = false; 
    private static boolean isWinServer2019 = false; 
    /**
     * Stays false until setIsArmOs is called, which affects getLMUtilFileName and the getcid
     * variant in getMACAdd.
     */
    private static boolean isArmOs = false; 
    
    /**
     * Null until setHostName runs; getHostName returns it as stored.
     */
    private static String hostname = null; 
    public static final String UNKNOWN_COMPUTER = "Unknown Computer";
    /**
     * Indexes into the list from getVersionFromFile; the same values 0 and 1 are the infoType
     * choices of getDaemonInfo.
     */
    public static final int VERSION = 0; 
    public static final int LICENSE_FILE = 1; 
    
    private static final String FIREWALL_FLEXNET = "SLS License Manager FlexNet";
    private static final String FIREWALL_LM_SIEMENS = "SLS License Manager Siemens";
    private static final String FIREWALL_SLIM_SERVICE = "SLS SLIM Service";
    /**
     * java.io.File collapses the doubled slashes, so these resolve to files under
     * /etc/firewalld/services.
     */
    private static final String FIREWALL_LINUX_SALTD_FILE = "//etc//firewalld//services//saltd.xml";
    private static final String FIREWALL_LINUX_SLIM_FILE = "//etc//firewalld//services//slim.xml";

    static {     
    	// Captured first because every branch below and many methods build paths from it.
    	directorPath=System.getProperty("user.dir");
    	// Must run before isWindows() is used, since the branch below and most methods depend on
    	// the flag.
    	setIsWindows();
        if(isWindows()) {
        	String programDataPath = System.getenv("PROGRAMDATA");
            logLoc = programDataPath + File.separator + "Siemens" + File.separator + "License Server";
        }else {
            // Gives the whole working-directory tree mode 755; logFile is still null here, so this
            // command's output is not logged.
            String[] command = { "chmod", "-R", "755", directorPath };
            executeCommand(command);
            logLoc = defaultLinuxLicTgt;
        }
    	
    	// An absent version.txt yields an empty list and a one-line file yields one entry; in both
    	// cases a get below throws IndexOutOfBoundsException and the message Check.7 is shown.
    	ArrayList<String> versionInfo = getVersionFromFile(new File(directorPath + File.separator + VERSION_FILE));
    	try {
	    	currentLicInstallerVersion = versionInfo.get(VERSION);
	    	currentSlimInstallerVersion = versionInfo.get(LICENSE_FILE); 
        } catch (NullPointerException | IndexOutOfBoundsException e) {
        	showOutputToUser(Messages.getString("Check.7"));
        	e.printStackTrace();
        }
    }
    
    /**
     * Copies src to dest byte for byte in 1 KB blocks, creating or overwriting dest; a missing
     * source or any I/O error is printed and the method returns normally.
     */
    public static void copyFile(String src, String dest) {
    	File srcFile = new File(src);
		File targetFile = new File(dest);

		try (InputStream in = new BufferedInputStream(new FileInputStream(srcFile));
				OutputStream out = new BufferedOutputStream(new FileOutputStream(targetFile))) {
            byte[] buffer = new byte[1024];
            int lengthRead;
            while ((lengthRead = in.read(buffer)) > 0) {
                out.write(buffer, 0, lengthRead);
                out.flush();
            }
		} catch (FileNotFoundException fnf) {
			fnf.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Writes newFilePath line by line from the current license file. SERVER lines get the given
     * port and, when needToChange is set, possibly the given host name, and every VENDOR or DAEMON
     * line is replaced by a single saltd vendor line with vendorPort. Errors are printed and not
     * rethrown.
     */
    public static void copyAndReplaceFile(String currentFilePath, String newFilePath, String IP, String HostName,
            String Port, String vendorPort, boolean needToChange) {

    	// A different target is backed up; when source and target are the same file, the source is moved to a backup and read from there.
    	if (!currentFilePath.equals(newFilePath)) {
    		File currentLicenseFile = new File(newFilePath);
        	if (currentLicenseFile.exists()) {
                currentLicenseFile.renameTo(new File(currentLicenseFile.getParent() + File.separator + currentLicenseFile.getName() + ".bak"));
        	}
    	} else {
    		File currentLicenseFile = new File(currentFilePath);
    		if (currentLicenseFile.exists()) {
    			File backupFile = new File(currentLicenseFile.getParent() + File.separator + currentLicenseFile.getName() + ".bak");
    			if (backupFile.exists()) {
    				backupFile.delete();
    			}
    			currentLicenseFile.renameTo(backupFile);
    			// Reading continues from the backup because newFilePath, the original name, is
    			// about to be truncated by the writer below.
    			currentFilePath = backupFile.getAbsolutePath();
    		}
    		if(!Helper.isWindows()) {
                LinuxCommonLicenseUtil.changeOwner(newFilePath);
            }
    	}

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(currentFilePath)));
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newFilePath)));
            // The header is always empty here, so nothing is written before the copied lines.
            String header = "";
            if (header != null) {
            	bw.write(header);
            }
            String strLine;
            while ((strLine = br.readLine()) != null) {
                // A SERVER line has the form "SERVER host hostid port"; the port is the text after
                // the last space of the trimmed line, so "SERVER hostA ANY 27000" yields "27000".
                if (strLine.startsWith(SERVER + " ")) {
                	if (newFilePath.endsWith(CLT_LICENSE_FILE_NAME)) {
                		CLT_LICENSE_PORT = strLine.substring(strLine.trim().lastIndexOf(" ") + 1);
                	} else if (newFilePath.endsWith(MGC_LICENSE_FILE_NAME)) {
                		MGC_LICENSE_PORT = strLine.substring(strLine.trim().lastIndexOf(" ") + 1);
                	} else if (newFilePath.endsWith(SALT_LICENSE_FILE_NAME)) {
                		SALT_LICENSE_PORT = strLine.substring(strLine.trim().lastIndexOf(" ") + 1);
                	}
                	// String.replace swaps every occurrence of the old port text in the line, not
                	// only the final token, for the Port argument.
                	strLine = strLine.replace(strLine.substring(strLine.trim().lastIndexOf(" ") + 1), Port);
                    if (needToChange) { 
                        // strLoc is everything after the first space, so serverName is the host
                        // token; with "SERVER hostA ANY 27000", serverName is "hostA".
                        String strLoc = strLine.substring(strLine.indexOf(" ") + 1);
                        String serverName = strLoc.substring(0, strLoc.indexOf(" "));
                        boolean replace = false; 
                        // For a dotted name whose first label equals HostName the line is kept
                        // when the full name answers within 5000 ms; a dotted name with another
                        // first label is always replaced.
                        if (serverName.contains(".")) {
                            if (strLoc.split("\\.")[0].equalsIgnoreCase(HostName)) {
                                if (!isMachineReachable(serverName, 5000)) {
                                    replace = true; 
                                }
                            } else {
                                replace = true; 
                            }
                        } else {
                            if (REDUNDANT_SERVER_FILE == false && !serverName.equalsIgnoreCase(HostName)) {
                                replace = true; 
                            }
                        }
                        if (replace) {
                            // hostPort keeps the text after the host, with its leading space, so
                            // "SERVER old ANY 27000" with HostName "new" becomes "SERVER new ANY
                            // 27000".
                            String hostPort = strLoc.substring(strLoc.indexOf(" "));
                            strLine = strLine.replace(strLine.substring(strLine.indexOf(" ")), " " + HostName + hostPort);
                        }
                    }
                }
				// Every vendor/daemon line is replaced by the SALT vendor line with the given port.
                if(strLine.startsWith(DAEMON+" ") || strLine.startsWith(VENDOR+" ")){
                	// With vendorPort "28000" the line becomes "VENDOR saltd saltd PORT=28000",
                	// whatever daemon the original line named.
                	strLine = VENDOR+" "+SALT_DAEMON_NAME+" "+SALT_DAEMON_NAME+" PORT=" +vendorPort;
				}
                bw.write(strLine);
                bw.newLine();
            }
            br.close();
            bw.close();
            // Ownership is set after closing so the rewritten file belongs to the user chosen by
            // LinuxCommonLicenseUtil.
            if(!Helper.isWindows()) {
                LinuxCommonLicenseUtil.changeOwner(newFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the last token of the first SERVER line, for example "27000" from "SERVER hostA ANY
     * 27000", or "" when no such line exists or the file cannot be read.
     */
    public static String getLicensePort(String licensepath) {
        String line = "";
        String port = "";
          try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(licensepath)));   
            while ((line = br.readLine()) != null) {
                if (line.startsWith(SERVER + " ")) {
                    port = line.substring(line.trim().lastIndexOf(" ") + 1);
                    break;
                }
            }       
            br.close();    
          } catch (Exception e) {
              e.printStackTrace();
          }       
          return port;
      }

    /**
     * Returns the text after the last '=' of the first VENDOR or DAEMON line that has PORT=, so
     * "VENDOR saltd PORT=28000" gives "28000"; "" when none matches or reading fails.
     */
    public static String getDaemonPort(String licensepath) {
        String line = "";
        String port = "";
          try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(licensepath))); 
            while ((line = br.readLine()) != null) {
                if ((line.startsWith(VENDOR+" ") || line.startsWith(DAEMON+" ")) && line.contains("PORT=")) {
                    port = line.substring(line.lastIndexOf("=") + 1);
                    break;
                }
            }       
            br.close();    
          } catch (Exception e) {
              e.printStackTrace();
          }       
          return port;
      }
    
    /**
     * Walks up to the nearest existing ancestor so a target folder not yet created can be
     * measured, then reports free megabytes with integer division: 5,368,709,120 free bytes gives
     * "5120". A path with no existing ancestor reaches a null parent, and new File(null) throws
     * NullPointerException.
     */
    public static String getAvailableSpace(String dest) {
        File temp = new File(dest);
        while (!temp.exists()) {
            temp = new File(temp.getParent());
        }
        Long mb = temp.getFreeSpace() / 1024 / 1024;
        return mb.toString();
    }
    
    /**
     * Deletes children depth first and returns only the result of deleting path itself, which is
     * false if any child could not be removed; a plain file is simply deleted.
     */
    public static boolean deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			if (null != files) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						deleteDirectory(files[i]);
					} else {
						files[i].delete();
					}
				}
			}
		}
		return (path.delete());
	}
    
    /**
     * Windows reads the installed version from the registry and Linux from the LICENSE_VER= entry
     * kept by LinuxCommonLicenseUtil.
     */
    public static String getLicServerVersion() {
        String versionNumber = "";
        if (isWindows())
            versionNumber = getRegistryKeyValue(REG_KEY_LOC, "DisplayVersion");
        else
            versionNumber =LinuxCommonLicenseUtil.getInstalledVersion("LICENSE_VER=");
        
        return versionNumber;
    }
    
    /**
     * Same lookup as getLicServerVersion for the SLIM version; it starts from null, so a failed
     * registry query can return null.
     */
    public static String getSlimVersion() {
        String versionNumber = null;
        if (isWindows())
            versionNumber = getRegistryKeyValue(REG_KEY_LOC, "SlimVersion");
        else
            versionNumber = LinuxCommonLicenseUtil.getInstalledVersion("SLIM_VER=");
        
        return versionNumber;
    }
    
    /**
     * Runs reg query and takes the third output line, such as "    InstallLocation    REG_SZ
     * C:\x". Splitting it on four spaces gives "", name, type and data, so element 3 is the value.
     * Fewer than three lines returns "", and an I/O error or a line with fewer fields returns
     * null.
     */
    public static String getRegistryKeyValue(String keyLocation, String value) {
        String lineSeparator = "    ";
        String[] query = { "reg", "query",    "\"" + keyLocation + "\"", "/v", "\"" + value + "\"" };
        String result = null;
        Runtime rt = Runtime.getRuntime();
                try {
                    Process proc = rt.exec(query);
                    BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                    List<String> list = new ArrayList<String>();
                    String s = null;
                    while (stdInput != null && (s = stdInput.readLine()) != null) {
                        list.add(s);
                    }
                    if(null != stdInput) {
                        stdInput.close();
                    }
                    if (list.size() <= 2)
                        return "";
                    result = list.get(2).split(lineSeparator)[3];
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
        return result;
    }
    
    /**
     * reg add with /f overwrites an existing value without asking; the exit code and logged output
     * come from executeCommand.
     */
    public static int setRegistrykey(String keyLocation, String key, String value) {
        String[] command = { "reg", "add", "\"" + keyLocation + "\"", "/v", "\"" + key + "\"", "/t", "REG_SZ", "/d",
                "\"" + value + "\"", "/f" };
        return executeCommand(command);
    }
    
    /**
     * Runs reg delete on the whole key without executeCommand, so its output is neither stored in
     * lastCommandOutput nor logged; -1 means the process could not be run or the wait was
     * interrupted.
     */
    public static int removeRegistrykey(String keyLocation) {
        String[] command = { "reg", "delete", "\"" + keyLocation + "\"", "/f" };
        Runtime rt = Runtime.getRuntime();
        int result = -1;
        try {
            Process p = rt.exec(command);
            p.waitFor();
            result = p.exitValue(); 
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } 
        return result;
    }
    
    /**
     * Same as removeRegistrykey but deletes only the named value (/v) inside the key.
     */
    public static int removeRegistrySubkey(String keyLocation, String subkey) {
        String[] command = { "reg", "delete", "\"" + keyLocation + "\"", "/v", "\"" + subkey + "\"", "/f" };
        Runtime rt = Runtime.getRuntime();
        int result = -1;
        try {
            Process p = rt.exec(command);
            p.waitFor();
            result = p.exitValue();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } 
        return result;
    }
 
    // old version = 1, new version = 2, Same = 0
    public static int compareVersions(String oldVer, String newVer) {
    	// A null or dotless argument counts as NEW_VERSION without comparing anything.
    	if (null == oldVer || !oldVer.contains(".") || null == newVer || !newVer.contains(".")) {
    		return Helper.NEW_VERSION; 
    	}
        String[] old = oldVer.split("\\.");
        String[] n = newVer.split("\\.");
        // Only the common leading parts are compared, so "2.1" against "2.1.5" is SAME_VERSION;
        // "2.10" against "2.9" returns OLD_VERSION because 10 > 9 numerically. A non-numeric part
        // throws NumberFormatException to the caller.
        int length = (old.length > n.length) ? n.length : old.length;
        for (int i = 0; i < length; i++) {
            if (Integer.parseInt(old[i]) > Integer.parseInt(n[i]))
                return Helper.OLD_VERSION;
            else if (Integer.parseInt(old[i]) < Integer.parseInt(n[i]))
                return Helper.NEW_VERSION;
        }
        return Helper.SAME_VERSION;
    }
    
    // runs the command and writes its output to the log file
    public static int executeCommand(String[] command) {
        return executeCommand(command, true);
    }

    /**
     * Reads only standard output, line by line, until the child closes it, then waits for the exit
     * code; standard error is not read. Returns -1 when the process cannot start, in which case
     * the exception text is shown and stored as the only output line.
     */
    public static int executeCommand(String[] command, boolean writeOutputToLogFile) {
        lastCommandOutput = new ArrayList<String>();
        String out = "";
        Process process;
        int exitVal = -1;
        try {
            process = new ProcessBuilder(command).start();
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                lastCommandOutput.add(line);
                out += line + "\n";
            }
            process.waitFor();
            exitVal = process.exitValue();
        } catch (Exception e) {
        	showOutputToUser("Exception : " + e);
            lastCommandOutput.add("Exception : " + e);
        }
        if (logFile != null && writeOutputToLogFile) {
            writeToLogFile("Command <" + String.join(" ", command) + "> Output:\n" + out);
        }
        return exitVal;
    }
    // Reads the output after the separator line until falseString or three blank lines, without waiting for the process to end
    public static boolean executeCommandToggle(String[] command, String trueString,
            String falseString, boolean writeOutputToLogFile) {
        lastCommandOutput = new ArrayList<String>();
        String out = "";
        Process process;
        boolean exitVal=false;
        int lineVal=0;
        int count=0;
        try {
            process = new ProcessBuilder(command).start();
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            // count counts blank lines after the separator, so three of them end the read even
            // when neither marker appeared.
            while (count<3 && (line = br.readLine()) != null) {
                lastCommandOutput.add(line);
                out += line + "\n";
                if(lineVal!=0)
                {
                	if(line.equalsIgnoreCase("")) {
                		count++;
                	}
                    if(line.contains(trueString)) {
                    	exitVal=true;
                    }
                    else if(line.contains(falseString)) {
                    	exitVal=false;
                    	break;
                    }
                }
               // The marker is tested after the checks above, so the separator line itself is
               // never compared with trueString or falseString.
               if(line.contains("|||||||||||||||||||||||||||||||||||||||||||||||||")) {
            	   lineVal=1;
               }
            }
            // The child is destroyed rather than awaited, so this method does not block on a
            // command that keeps running.
            process.destroy();
        } catch (Exception e) {
        	showOutputToUser("Exception : " + e);
            lastCommandOutput.add("Exception : " + e);
        }
        if (logFile != null && writeOutputToLogFile) {
            writeToLogFile("Command <" + String.join(" ", command) + "> Output:\n" + out);
        }
        return exitVal;
    }

    
    /**
     * Returns the list filled by the most recent executeCommand or executeCommandToggle, not a
     * copy; it is null only before any command has run.
     */
    public static ArrayList<String> getLastCommandOutput() {
        return lastCommandOutput;
    }
    
    /**
     * On Linux this also sets logLoc to the install path without a trailing slash, so "/opt/x/"
     * gives logLoc "/opt/x" while "/opt/x/" is returned.
     */
    public static String getLicServerInstLocation() {
        String DisplayName = "";
        if (isWindows()) {
            DisplayName = getRegistryKeyValue(REG_KEY_LOC, "InstallLocation");
        } else {
            DisplayName = LinuxCommonLicenseUtil.getInstalledPath();
            if(DisplayName.endsWith("/")) {
            logLoc=DisplayName.substring(0, DisplayName.length()-1);
            }
            else {
            logLoc=DisplayName;
            }
        }
        return DisplayName;
    }
    
    //general function to write to log file 
    public static boolean writeToLogFile(String out) {
    	try {
    		// When logFile is null, nothing is written and false is returned.
    		if (logFile == null) {
    			return false;
    		}
    		if (!new File(logFile).exists()) {
    	    	//log file doesn't exist 
        		new File(logFile).createNewFile();
        	}
    		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
    		FileWriter fw = new FileWriter(logFile, true);
    		fw.write(timestamp + "     " + out);
    		fw.write(System.getProperty("line.separator"));
    		fw.close();
    	} catch (IOException e) {
    		return false ; 
    	}
    	return true; 
    }
    
    /**
     * The Server 2016 and 2019 flags are set only when the OS name contains "Windows"; otherwise
     * they keep their last value, which starts false.
     */
    public static void setIsWindows() {
    	String osName = System.getProperty("os.name");
        // The static block runs this before it picks the Windows or Linux set-up.
        isWindows = osName.indexOf("Windows") > -1; 
        if(isWindows) {
            isWinServer2016 = osName.indexOf("Server 2016") > -1;
            isWinServer2019 = osName.indexOf("Server 2019") > -1;
        }
    }
    
    public static boolean isWindows() {
        return isWindows;
    }
    
    public static boolean isWinServer2016() {
    	return isWinServer2016;
    }
    
    public static boolean isWinServer2019() {
    	return isWinServer2019;
    }
    
    /**
     * Must be called before isArmOs() or getLMUtilFileName can report the ARM case; it looks for
     * "aarch64" in os.arch.
     */
    public static void setIsArmOs() {
    	String osArc = System.getProperty("os.arch");
    	isArmOs = osArc.indexOf("aarch64") != -1; 
    }
    
    public static boolean isArmOs() {
    	return isArmOs; 
    }
    
    /**
     * Joins lines with no separator between them, so a stream holding "a\nb" gives "ab"; the
     * stream is closed in every case.
     */
    public static String getStringFromInputStream(InputStream is) {

		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {

			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}
    
    /**
     * On non-Windows systems only the part before the first dot is kept ("host1.lab.local" becomes
     * "host1"); Windows keeps the name as returned. An unknown local host stores UNKNOWN_COMPUTER.
     */
    public static void setHostName() {
    	try {
	    	String hostname = InetAddress.getLocalHost().getHostName();
	    	if (!isWindows() && hostname.contains(".")) {
	    		hostname = hostname.substring(0, hostname.indexOf("."));
	    	}
	    	Helper.hostname = hostname; 
		} catch (UnknownHostException e) {
			e.printStackTrace();
			Helper.hostname = UNKNOWN_COMPUTER;
		}
    }
    
    public static String getHostName() {
    	return hostname; 
    }
    
    /**
     * Reading stops as soon as ready() reports no buffered data, and a missing file yields an
     * empty list after the stack trace is printed.
     */
    public static ArrayList<String> getFileLines(String path) {
    	ArrayList<String> lines = new ArrayList<>(); 
    	File file = new File(path);
    	BufferedReader bReader;
		try {
			bReader = new BufferedReader(new FileReader(file));
	    	 while (bReader.ready()) {
	    		 lines.add(bReader.readLine());
	    	 }
	         bReader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	return lines; 
    }
    
    /**
     * Treats Windows as 64-bit when the ProgramFiles(x86) variable exists; on other systems it
     * returns false.
     */
    public static boolean isWindows64() {
    	boolean is64bit = false;
        if (System.getProperty("os.name").contains("Windows")) {
            is64bit = (System.getenv("ProgramFiles(x86)") != null);
        }
        return is64bit; 
    }
    
    /**
     * Joins every output line without separators into one string, which isServiceRunning searches
     * for a state word; an exec failure returns "" or whatever was read before it.
     */
    public static String checkServiceStatus(String serviceName) {
    	String command;
    	BufferedReader reader = null;
    	if (isWindows()) {
    		command = "sc.exe query \"" + serviceName + "\"";
    	} else {
    		command = "systemctl status " + serviceName;
    	}    	    	
    	String status = "";
    	Runtime exe = Runtime.getRuntime();
    	Process p = null;
    	try {
    	 p = exe.exec(command);
    	reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
		 String s = null;
		while (null !=  reader && (s = reader.readLine()) != null) {
			 status += s;
		  }
		if(null != reader) {
			reader.close();
		}
    	p.waitFor();
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		if(null != reader) {
    		try {
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
    		}
    		p = null;
    	}
        return status; 
    }
    
    /**
     * On Linux the service name is not used; stopping is delegated to
     * LinuxCommonLicenseUtil.stopService(1).
     */
    public static int stopServiceManager(String serviceName) {
    	if (isWindows()) {
    		return executeCommand(new String[] { "cmd.exe", "/c", "sc.exe", "stop", serviceName });
    	} else {
    		return LinuxCommonLicenseUtil.stopService(1);
    	}
    }
    
    /**
     * Returns the exit code of sc.exe start on Windows or systemctl start elsewhere, with output
     * logged by executeCommand.
     */
    public static int startService(String serviceName) {
        if (isWindows()) {
            return executeCommand(new String[] { "cmd.exe", "/c", "sc.exe", "start", serviceName });
        } else {
            return executeCommand(new String[] { "systemctl", "start", serviceName });
        }
    }
    
    /**
     * Removes only one trailing separator, so "C:\a\" becomes "C:\a"; null is returned unchanged.
     */
    public static String trimTrailingFileSeperator (String str) {
    	if (str != null) {
    		if (str.endsWith(File.separator)) {
    			str = str.substring(0, str.length() - File.separator.length());
    		}
    	}
    	return str; 
    }
    
    /**
     * Lists ExecutablePath of processes with the given image name through wmic. With a path, a
     * match needs path plus name in one line, case-insensitive, so path must end with a separator
     * (for example "C:\tools\" + "lmgrd.exe"). Stops at the first match and returns false on any
     * error.
     */
    public static boolean isProcessRunning(String processName, String path) {
    	boolean isRunning = false;
		String[] command = new String[] { "wmic", "process", "where", "name='" + processName + "'", "get", "ExecutablePath" };
        Process p;
		try {
			p = Runtime.getRuntime().exec(command);
	        BufferedReader reader =  new BufferedReader(new InputStreamReader(p.getInputStream()));
	        String line;
	        if (null != reader) {
    	        while ((line = reader.readLine()) != null && isRunning == false) {
    	        	if (!line.trim().equals("")) {
    		        	if (null != path) {
    		        		if (line.toLowerCase().contains(path.toLowerCase() + processName.toLowerCase())) {
    		        			isRunning = true;
    		        		}
    		        	} else {
    		        		if (line.toLowerCase().contains(processName.toLowerCase())) {
    		        			isRunning = true;
    		        		}
    		        	}
    	        	}
    	        }
    	        reader.close();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return isRunning; 
    }
    
    // use the msi_cmd command to set environment variables 
    public static void setEnvironment(String key,String value, String envType) {
    	setEnvironment(key, value, envType, "");
    }
    
    /**
     * Builds an eight-argument msi_cmd call, by default "-env key value envType flag". The process
     * is started but not awaited, so the change may not be done when this method returns, and
     * start errors are only printed.
     */
    public static void setEnvironment(String key,String value, String envType, String flag) {
 	  String path = null; 
 	  String commandType = "-env"; 
 	  String param1=key;
 	  String param2=value;
 	  String param3=envType;
 	  String param4=flag;
 	  String param5="";
 	  String param6="";
 	  
 	  if (isWindows()) {
     	  path = new File("bin" + File.separator + MSI_COMMANDER + ".exe").getAbsolutePath();
 	  } else { 
 		  path = new File("bin" + File.separator + MSI_COMMANDER).getAbsolutePath();
 	  }
 	  // An empty value with envType R and a flag other than R unsets instead: on Windows with flag
 	  // U it becomes "-unsetR Environment key HKEY_CURRENT_USER", otherwise "-unsetE key value"
 	  // with blank type and flag.
 	  if (value.equals("") && envType.equalsIgnoreCase("R") && !flag.equalsIgnoreCase("R")) {
 		 if (flag.equalsIgnoreCase("U") && isWindows()) {
 			commandType = "-unsetR";
 			param1 = "Environment";
 			param2 = key;
 			param3 = "HKEY_CURRENT_USER";
 			param4 = "";
 		 } else {
 			commandType = "-unsetE";
 			param3=""; 
 			param4=""; 
 		 }
      }
 	 // On Windows flag R switches to a registry value under HKEY_LOCAL_MACHINE. MGLS_LICENSE_FILE
 	 // goes under a fixed Licensing subkey and any other key under the license manager subkey. An
 	 // empty value unsets it and any other value is set as REGDB_STRING.
 	 if (flag.equalsIgnoreCase("R") && isWindows()) { 
		 if (key.equalsIgnoreCase("MGLS_LICENSE_FILE")) {
			 param1 = "Software"+ "\\" + "MentorGraphics"+ "\\" + "Licensing"; 
			 param2 = key;
		 } else {
	     	 param1 = "Software\\FLEXlm License Manager"; 
		 	 param2=key;
		 }
		 
		 if (value.equals("")) {
			//unset registry key
			  commandType = "-unsetR";
			  param3="HKEY_LOCAL_MACHINE";  
			  param4="";
			  param5="";
			  param6=""; 
		  } else {   
			//set actual registry key
			  commandType = "-set";
			  param3="REGDB_STRING"; 
			  param4=value;
			  param5="HKEY_LOCAL_MACHINE";
			  param6="R"; 
		  }
     }
    
    // Blank params are still passed as empty arguments, so msi_cmd always sees eight entries.
    String[] command = {path, commandType, param1,param2 , param3, param4, param5, param6};
    
    //exec to set things 
    Process p;
    try {
   	  p = Runtime.getRuntime().exec(command,getInitialEnvironmentWithLang());
   	 } catch (Exception e) {
    		e.printStackTrace();
    	}
   }
   
   /**
    * Returns a fresh array one longer than the cached list, with "LC_ALL=<preferredLocale>" in the
    * last slot; if the environment already has LC_ALL, both entries are present.
    */
   public static String[] getInitialEnvironmentWithLang() {
       if(null == initialEnvironmentWithLang) {
           createInitialEnvironmentWithLang();
       }
       int numberOfEntries = initialEnvironmentWithLang.size();
       String[] env = initialEnvironmentWithLang.toArray(new String[numberOfEntries + 1]);
       env[numberOfEntries] = LANGUAGE_ENV_VAR + "=" + preferredLocale.toString();
       return env;
   }
   
   private static void createInitialEnvironmentWithLang() {
       initialEnvironmentWithLang = new ArrayList<String>();
       Map<String, String> env = System.getenv();
        for (String envName : env.keySet()) {
            String value = env.get(envName);
            initialEnvironmentWithLang.add(envName + "="  + value);
        }     
   }   
    
    /*
     *  Removes all entries of entry from pathEnv and re-appends it again
     */
    public static String removeAndAppend(String pathEnv , String entry) {
        String result = "";
        String[] envAry = parseEnvironmentVar(pathEnv);
        for(int i = 0; i < envAry.length; i++) {
            if(!envAry[i].equalsIgnoreCase(entry)) {
                result += envAry[i] + File.pathSeparator;
            }
        }
        result += entry;   
        return result;
     }

   /**
    * Normalises separators through nativePath, splits on ';' on Windows or ':' elsewhere, and
    * keeps the first copy of each non-empty part. On Windows "C:/a;;C:\a" yields one element,
    * "C:\a"; the duplicate test is case-sensitive.
    */
   public static String[] parseEnvironmentVar(String var) {
	   ArrayList<String> parts = new ArrayList<String>();
	   String delim = ";"; 
	   if (!isWindows()) {
		   delim = ":"; 
	   }
	   String newVar = nativePath(var);
	   if (!newVar.equals("")) {
		   String[] a = newVar.split(delim);
		   for(String s : a) {
			   if((!s.isEmpty()) && (!parts.contains(s))) { // skip empty paths
				   parts.add(s);
			   }
		   }
	   }
	   return parts.toArray(new String[parts.size()]);
   }
   
   /*
    * Converts the path to native form. 
    * The separator of the other platform is replaced with the native one.
    * if path is null, null is returned
    */
   public static String nativePath(String path) {
      if(path == null) {
         return null;
      }
      // Only the separator character is swapped: on Linux "a\b" becomes "a/b", on Windows "a/b"
      // becomes "a\b".
      return path.replace(File.separatorChar=='/'?'\\':'/', File.separatorChar);
   }
   
   /**
    * On Windows the R type returns "" and any other type is looked up with getEnvSetting.
    * Elsewhere msi_cmd -query runs with a key path and hive picked by keyType, and the text after
    * "Value:" on the last such line is returned. Parts are normalised and de-duplicated, so
    * "Value:/a::/b" gives "/a:/b".
    */
   public static String getLicEnvSetting(String envVarName, String keyType) {
	   
	   String commandType="-query";
	   String param3="";
	   String param4="";
	   String value="";
	
	   File commanderPath = null; 
	   if(isWindows()) {
		   commanderPath = new File("bin" + File.separator + MSI_COMMANDER + ".exe");
		   if (keyType.equalsIgnoreCase("R")) {
			   return ""; 
		   } else {
			   return getEnvSetting(envVarName);
		   }
	   } else {
		   commanderPath = new File("bin" + File.separator + MSI_COMMANDER);
	   }
	   String commander = commanderPath.getAbsolutePath();

	   if (keyType.equalsIgnoreCase("R")) {
		   param3 = "HKEY_LOCAL_MACHINE";
		   if (envVarName.equalsIgnoreCase("MGLS_LICENSE_FILE")) {
			   param4= "Software" + "\\" + "MentorGraphics" + "\\" + "Licensing";
		   } else {
			   param4 = "Software\\FLEXlm License Manager"; 
		   }
	   } else if (keyType.equalsIgnoreCase("U")) {
		   param3 = "HKEY_CURRENT_USER";
		   param4 = "Environment";
	   } else {
		   param3 = "HKEY_LOCAL_MACHINE";
		   param4 = "System\\CurrentControlSet\\Control\\Session Manager\\Environment";
	   }	   
	   
	   String [] command = { commander, commandType, param4, envVarName, param3};
	
	   Process p;
	   try {
	      p =Runtime.getRuntime().exec(command,getInitialEnvironmentWithLang());
	      InputStream is = p.getInputStream();
	      InputStreamReader isr = new InputStreamReader(is);
	      BufferedReader br = new BufferedReader(isr);
	      String line = null;
	      while ( (line = br.readLine()) != null) {
	           if(line.length() == 0)
	              continue;

	           if(line.startsWith("Value:")) {
	              value = line.substring(6);
	           }
	      }
	      String[] parts = parseEnvironmentVar(value);
	      String result = "";
	      for(String part : parts) {
	         if(part.isEmpty()) {
	            continue;
	         }
	         if (!result.isEmpty()) {
	            result += File.pathSeparator + part;
	         } else {
	            result = part;
	         }
	      }
	      value = result;
	      if(null != br) {
	    	  br.close();
	      }
	      if(null != isr) {
	    	  isr.close();
	      }
	      if(null != is) {
	    	  is.close();
	      }
	      p.waitFor();
	      p = null;
	   }
	   catch (IOException e) {
	      e.printStackTrace();
	   }
	   catch (Exception e) {
	      e.printStackTrace();
	   }
	  return value;
   }
   
 //Looks up a single env var in the output of getSystemEnvVariables()
   public static String getEnvSetting(String envVarName) {
       String envValue="";
       StringBuffer outAry = new StringBuffer();
       getSystemEnvVariables(outAry);
       String search = envVarName;
       int idx = outAry.indexOf(search);
          // The lookup is a plain substring search over all output, so the first line containing
          // the name anywhere wins; the value runs from one character after the name, the '=', to
          // the end of that line, so "PATH=/bin" gives "/bin".
          if(idx >= 0) {
              int newLineIdx = outAry.indexOf(System.getProperty("line.separator"), idx);
              envValue = outAry.substring(idx + search.length() +1, newLineIdx);
          }
       return envValue;
   }
   
 //Appends ALL env. variables to outAry using msi_cmd
   public static void getSystemEnvVariables(StringBuffer outAry) {
   
       File commanderPath = null; 
	   if(isWindows()) {
		   commanderPath = new File("bin" + File.separator + MSI_COMMANDER  + ".exe");
	   } else {
		   commanderPath = new File("bin" + File.separator + MSI_COMMANDER);
	   }
	   String commander = commanderPath.getAbsolutePath();
       
       Process p;
       try {
           p = Runtime.getRuntime().exec(new String[] { commander, "-getEnv" }, getInitialEnvironmentWithLang());
           InputStream is = p.getInputStream();
           InputStreamReader isr = new InputStreamReader(is,"UTF-8");
           BufferedReader br = new BufferedReader(isr);
           String line = null;
           
           while ( (line = br.readLine()) != null) {
                if(line.length() == 0)
                continue;

                // The platform line separator appended after each line is what getEnvSetting
                // searches for to find the end of a value.
                outAry.append(line);
                outAry.append(System.getProperty("line.separator"));
           }
           if(null != br) {
        	   br.close();
           }
           if(null !=isr) {
        	   isr.close();
           }
           if(null != is) {
        	   is.close();
           }
           p.waitFor();
           p = null;
       }
       catch (IOException e) {
           e.printStackTrace();
       }
       catch (Exception e) {
           e.printStackTrace();
       }
   }
   
   /**
    * Looks for "64" in the sun.arch.data.model property, so "64" gives true and "32" false.
    */
   public static boolean isRunningIn64bitJRE() {
       String dataModel = System.getProperty("sun.arch.data.model");
       boolean is64bitJRE = false;
       
      if (dataModel.indexOf("64") != -1)
          is64bitJRE = true;
     
     return is64bitJRE;
   }
   
     /**
      * Uses plain substring tests on netstat lines: a line counts when it contains the port text
      * and LISTENING or ESTABLISHED. "2700" therefore also matches a line for port 27000; a
      * non-empty protocol is passed to netstat with -anp.
      */
     public static boolean isPortInUse(String portAsString, String protocol) {
		 boolean found = false;
		 String line = "";
	     Process process = null;
	     ProcessBuilder processBuilder;
	
	     try {
		     if (protocol.isEmpty()) {
		    	 processBuilder = new ProcessBuilder("netstat", "-an");
		     } else {
		    	 processBuilder = new ProcessBuilder("netstat", "-anp", protocol);
		     }
	         process = processBuilder.start();
	         
	         BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
	         if (null != reader) {
	        	 while ((line = reader.readLine()) != null && found == false) {
	        		 if (false == line.trim().equals("")) {
	        			 if (line.toLowerCase().contains(portAsString)) {
	        				if ( (line.toLowerCase().contains("listening")) 
	        						|| (line.toLowerCase().contains("established")) ) {
			        			found = true;
	        				}
	        			 }
		        	}
	        	 }
	        	 
	       		 reader.close();
		     }
		
	     } catch(Exception e) {
	         e.printStackTrace();
	     } 
		
	     return found;
     }
   
   	public static boolean checkPortAvailability(int portNumber) {
   		boolean isAvailable;
   		String loopbackAddress = LOCAL_IP;
   		try {
   			InetAddress loopback = InetAddress.getByName(loopbackAddress);
           	ServerSocket ss = new ServerSocket(portNumber, 0, loopback); 
   			if(ss.getLocalPort() > 0) {
   				ss.close();
   				ss = null; 
   				isAvailable = true;
   			} else {
   				ss.close();
   				ss = null;
   				isAvailable = false;
   			}
   		} catch (Exception exc) {
   			isAvailable = false;
   		} 
   		return isAvailable;
   	}
   	
   	/**
   	 * A non-numeric string throws NumberFormatException to the caller.
   	 */
   	public static boolean checkPortAvailability(String portNumber) {
   		return checkPortAvailability(Integer.parseInt(portNumber));
   	}

   	/**
   	 * Accepts 1 through 65534; 0, 65535, negatives and non-numbers give false.
   	 */
   	public static boolean isValidPort(String portStr) {
   		boolean isValid = false; 
   		try {
   			int port = Integer.parseInt(portStr); 
   			if ( 0 < port && port < 65535) {
   				isValid = true; 
   			}
   		} catch (Exception exc) {}
   		
   		return isValid; 
   	}
   	
   	
   	/**
   	 * True when no owning process is found or its name equals any entry of applicationName,
   	 * case-insensitive; false when a different program holds the port. An empty array with a found
   	 * owner returns true.
   	 */
   	public static boolean isCorrectApplicationRunning(String portNumber, String[] applicationName) {
        boolean isCorrect = true;
        String processName = null;
        String pid = null;
        String appName = null;

        if(isWindows()) {
			// On Windows the owner is found in two steps: the PID from netstat, then the image
			// name from tasklist.
			pid = getPIDByPort(portNumber);
			
			processName = getProcessNamebyPID(pid);
            if(processName == null) { // if no process, then return true
                return true;
            }
            
            for (int i = 0; i < applicationName.length; i++) {
            	if (processName.equalsIgnoreCase(applicationName[i])) {
            		return true;
            	} else {
            		isCorrect = false;
            	}
            }
        } else {
			// On Linux, no listening process counts as correct, as on Windows.
			appName = getAppNameUsingPort(portNumber);
			if (appName == null) {
				return true;
			}
			
			for (int i = 0; i < applicationName.length; i++) {
            	if (appName.equalsIgnoreCase(applicationName[i])) {
            		return true;
            	} else {
            		isCorrect = false;
            	}
            }
		}
		return isCorrect;
	}
	
	public static String getPIDByPort(String portNumber) {
        BufferedReader reader = null;
        if (portNumber != null) {
            String[] command = new String[] { "netstat", "-ano" };
            Runtime exe = Runtime.getRuntime();
            try {
                Process p = exe.exec(command);
                reader =  new BufferedReader(new InputStreamReader(p.getInputStream()));
                String pid = null;
                String s = null;
                while (null != reader && (s = reader.readLine()) != null) {
                    if (s.contains("127.0.0.1:" + portNumber + " ") || s.contains("0.0.0.0:" + portNumber + " ")) { 
                        String[] output = s.split(" ");
                        pid = output[output.length - 1];
                        break;
                    }
                }
                if(null != reader) {
                    reader.close();
                }
                return pid;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return null;
	}

	/**
	 * Returns the first token of the first tasklist /svc line containing " " + pid; this is a
	 * substring test, so pid 12 also matches a line showing 1234.
	 */
	public static String getProcessNamebyPID(String pid) {
        if (pid != null) {
            String[] command = new String[] { "tasklist", "/svc" };
            Runtime exe = Runtime.getRuntime();
            Process p;
            BufferedReader reader = null;
            try {
                p = exe.exec(command);
                reader =  new BufferedReader(new InputStreamReader(p.getInputStream()));
                String s = null;
                String processName = null;
                while (null != reader && (s = reader.readLine()) != null) {
                    if (s.contains(" " + pid)) {
                        processName = s.split(" ")[0];
                        break;               
                    }
                }
                if(null != reader) {
                    reader.close();
                }
                return processName;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } 
        }
        return null;
	}
	
	/**
	 * lsof puts the command name in the first column, so the first line containing ":port "
	 * supplies it; null when lsof prints no such line.
	 */
	public static String getAppNameUsingPort(String portNumber) {
        BufferedReader reader = null;
        if (portNumber != null) {
            String[] command = new String[] { "lsof", "-i", "TCP:" + portNumber };
            Runtime exe = Runtime.getRuntime();
            Process p;
            try {
                p = exe.exec(command);
                reader =  new BufferedReader(new InputStreamReader(p.getInputStream()));
                String stdOutput = null;
                String applicationName = null;
                while (null != reader && (stdOutput = reader.readLine()) != null) {
                    if (stdOutput.contains(":" + portNumber + " ")) { 
                        applicationName = stdOutput.split(" ")[0];
                        break;
                    }
                }
                if(null != reader) {
                    reader.close();
                }
                return applicationName;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } 
        }
        return null;
    }

    /**
     * Treats the second output line as the rule-name line; output of exactly one line makes get(1)
     * throw IndexOutOfBoundsException.
     */
    private static boolean isRuleExists(String ruleName) {
        executeCommand(new String[] { "netsh", "advfirewall", "firewall", "show", "rule", "name=" + ruleName });
        ArrayList<String> result = getLastCommandOutput();
        if (result != null && result.size() > 0 && result.get(1).contains(ruleName)) {
            return true;
        }
        return false;
    }

    /**
     * Adds an inbound allow rule for the executable on all profiles only when no rule of that name
     * exists, without logging the output, then pauses one second.
     */
    private static void addFirewallRuleWindows(String ruleName, String execPath, String appDesc) {
        if (!isRuleExists(ruleName)) {
            executeCommand(new String[] { "netsh", "advfirewall", "firewall", "add", "rule",
                    "name=" + ruleName, "dir=in", "action=allow", "program=" + execPath,
                    "description=" + appDesc, "profile=Any" }, false);
            delay(1);
        }
    }

    /**
     * The old file is deleted first because writeToFile appends. Each port becomes one tcp entry,
     * so {"27000","28000"} writes two <port> lines. The file is then set to 644 and firewalld is
     * reloaded.
     */
    private static void addFirewallFileLinux(String fileName, String shortName, String description, String[] ports) {
        File firewalldFile = new File(fileName);
        if (firewalldFile.exists()) {
            firewalldFile.delete();
        }
        String portXMLTagStr = "";
        for (int i = 0; i < ports.length; i++) {
            portXMLTagStr += "     <port protocol=\"tcp\" port=\"" + ports[i] + "\" />\n\n";
        }
        writeToFile(firewalldFile, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n\n" +
                                   "<service>\n\n" +
                                   "     <short>" + shortName + "</short>\n\n" +
                                   "     <description>" + description + "</description>\n\n" +
                                   portXMLTagStr + 
                                   "</service>");
        String[] chmodCommand = { "chmod", "-R", "644", firewalldFile.getPath() };
        executeCommand(chmodCommand);
        executeCommand(new String[] { "firewall-cmd", "--reload" });
    }

    /**
     * Windows rules are tied to lmgrd.exe, saltd.exe and optionally slim\SlimService.exe under
     * targetDir, so the port arguments are not used there; on Linux, licPort and vendorPort go
     * into one service file and slimPort into another.
     */
    public static void allowLicenseServerFirewall(String targetDir, String licPort, String vendorPort, 
                                                String slimPort, boolean includeSLIM) {
        if (isWindows()) {
            addFirewallRuleWindows(FIREWALL_FLEXNET, targetDir + "\\lmgrd.exe", "Siemens License Service Manager");
            addFirewallRuleWindows(FIREWALL_LM_SIEMENS, targetDir + "\\saltd.exe", "Siemens License Service");
            if (includeSLIM) {
                addFirewallRuleWindows(FIREWALL_SLIM_SERVICE, targetDir + "\\" + "slim" + "\\SlimService.exe", "Siemens License Install Manager");
            }
        } else {
            addFirewallFileLinux(FIREWALL_LINUX_SALTD_FILE, SALT_DAEMON_NAME, "Siemens License Server", new String[] { licPort, vendorPort });
            if (includeSLIM) {
                addFirewallFileLinux(FIREWALL_LINUX_SLIM_FILE, "slim", "Siemens License Install Manager", new String[] { slimPort });
            }
        }
    }

    /**
     * Deletes every rule with that name and then pauses one second, whether or not any existed.
     */
    private static void deleteFirewallRuleWindows(String ruleName) {
        executeCommand(new String[] { "netsh", "advfirewall", "firewall", "delete", "rule",
        "name=" + ruleName });
        delay(1);
    }

    /**
     * firewalld is reloaded even when no file was there to delete.
     */
    private static void deleteFirewallFileLinux(String fileName) {
        File firewalldFile = new File(fileName);
        if (firewalldFile.exists()) {
            firewalldFile.delete();
        }
        executeCommand(new String[] { "firewall-cmd", "--reload" });
    }

    /**
     * Removes the SLIM rule or file as well, whether or not allowLicenseServerFirewall created it.
     */
    public static void deleteFirewallRules() {
        if (isWindows()) {
            deleteFirewallRuleWindows(FIREWALL_FLEXNET);
            deleteFirewallRuleWindows(FIREWALL_LM_SIEMENS);
            deleteFirewallRuleWindows(FIREWALL_SLIM_SERVICE);
        } else {
            deleteFirewallFileLinux(FIREWALL_LINUX_SALTD_FILE);
            deleteFirewallFileLinux(FIREWALL_LINUX_SLIM_FILE);
        }
    }
    
    public static void setInstalledLicPath(String path) {
    	Helper.path = path; 
    }
    public static String getInstalledLicPath() {
    	return Helper.path; 
    }
    
    public static void setIsCommandLine(boolean isCmdLine) {
    	Helper.isCommandLine = isCmdLine; 
    }
    
    public static boolean isCommandLine() {
    	return Helper.isCommandLine; 
    }
    
    /**
     * writeMsgs also sets this flag, and only resetServerConfigFailed clears it.
     */
    public static void setServerConfigFailed() {
    	Helper.isServerConfigFailed = true; 
    }
    
    public static void resetServerConfigFailed() {
    	Helper.isServerConfigFailed = false;
    }
    
    public static boolean isServerConfigFailed() {
    	return Helper.isServerConfigFailed; 
    }
    
    public static void setSlimInstallFailed(boolean failed) {
    	Helper.isSlimFailed = failed; 
    }
    
    public static boolean isSlimInstallFailed() {
    	return Helper.isSlimFailed; 
    }

    public static void setInstallationFailed(boolean failed) {
    	Helper.isFailed = failed; 
    }
    
    public static boolean isInstallationFailed() {
    	return Helper.isFailed; 
    }
    
    public static void setLogFilePath(String path) {
    	Helper.logFile = path; 
    }
    
    public static String getLogFilePath() {
    	return Helper.logFile; 
    }
    
    /**
     * Reports whether the file has a line containing the literal status text "mgcld: UP".
     */
    public static boolean serverRunning(File commandFile) {
        String searchLine = "mgcld: UP"; 
        int idx = 0; 
        return checkForStringInFile(searchLine, commandFile.getAbsoluteFile());
    }
    
    /**
     * Returns true at the first line containing searchLine; a missing or unreadable file gives
     * false.
     */
    public static boolean checkForStringInFile(String searchLine, File file) {
        boolean isFound = false;
        String sline;
        BufferedReader outfileReader;
        try {
            outfileReader = new BufferedReader(new FileReader(file.getAbsolutePath()));
            while ((sline = outfileReader.readLine()) != null) {
                if (sline.indexOf(searchLine)!= -1) {
                    isFound = true;
                    break;
                }
            }
            if(null != outfileReader) {
            	outfileReader.close();
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }
        return isFound;
    }
    
    public static void setCurrentLicInstallerVersion(String path) {
    	Helper.version = path;
    }
    
    public static String getCurrentLicInstallerVersion()
    {
    	return Helper.version; 
    }
    
    /**
     * Uses wmic on Windows and uname -m elsewhere and reports "64bit" when "64" appears anywhere
     * in the output, so "x86_64" and "aarch64" both give "64bit"; "" when the command printed
     * nothing.
     */
    public static String getOS()
    {
    	String cmd[] = { "cmd.exe","/c","wmic OS get OSArchitecture" }; 
    	String os = ""; 
    	if(isWindows())
    		cmd = new String[] { "cmd.exe","/c","wmic OS get OSArchitecture" }; 
    	else
    		cmd = new String[] { "uname","-m"}; 

		executeCommand(cmd);
		ArrayList<String> resList = getLastCommandOutput(); 
		if (resList != null && resList.size() > 0) {
		    String res = String.join("\n", resList);
		    if (res.contains("64")) {
		    	os = "64bit"; 
		    } else {
		    	os = "32bit";
		    }
		}
		return os;
    }
    
	/**
	 * Runs the bundled installer with -batchremove, then removes leftover files and folders under
	 * installDir. On Windows the installer is started without waiting, so later steps may overlap
	 * it; on Linux executeCommand waits and the registry file is deleted. Returns -1 only when the
	 * Windows start fails, otherwise 0.
	 */
	public static int removeLicensingSW(String installDir) {
		String mgcLicDir = directorPath + File.separator;
		String installPath;
		if (isWindows()) {
			installPath = mgcLicDir + "Install.exe";
		} else {
			installPath = mgcLicDir + "mgc_install";
		}
		
		if (isWindows()) {
			String[] command = { installPath, "-batchremove", installDir };
			Runtime runTime = Runtime.getRuntime();
			try {
				runTime.exec(command);
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		} else {
			String[] command = { installPath, "-batchremove", installDir };
			executeCommand(command);
			LinuxCommonLicenseUtil.deleteRegFile();
		}
		
		if (new File(installDir + File.separator + "uninstall.ico").exists()) {
			new File(installDir + File.separator + "uninstall.ico").delete();
		}
		if (new File(installDir + File.separator + VERSION_FILE).exists()) {
			new File(installDir + File.separator + VERSION_FILE).delete();
		}
		if (new File(installDir + File.separator + "logs").exists()) {
			deleteDirectory(new File(installDir + File.separator + "logs"));
		}

		File ansFile = new File(directorPath + File.separator + "ans.txt");
		if (ansFile.exists()) {
			ansFile.delete();
		}
		try {
			// Wait 5 seconds after "-batchremove" before deleting the "data" folder.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		if (new File(installDir + File.separator + "data").exists()) {
			deleteDirectory(new File(installDir + File.separator + "data"));
		}
		deleteSlimUsers(installDir);
		
		return 0;
	}
 
    
    /**
     * Deletes the Start menu folder named startMenuEntryName inside the shared Programs folder; on
     * other systems nothing happens.
     */
    public static void removeStartMenuEntry() {
    	if (Helper.isWindows()) {
    		String programShortcutPath = null; 
    		String programFolderPath = null; 
    		programShortcutPath = getRegistryKeyValue(START_MENU_REG_KEY_LOC, "Common Programs");
			programFolderPath = programShortcutPath + File.separator + Helper.startMenuEntryName;
			File programFolderFile = new File(programFolderPath);
			deleteDirectory(programFolderFile);
    	}
    }
    
    /**
     * Deletes the _msidata folder only when the files under it total zero bytes, so empty files
     * and subfolders still allow the deletion.
     */
    public static void deleteEmptyMsidataDir(String outDir) {
		String msidataDirPath = outDir + File.separator + "_msidata"; 
		File msidataDir = new File(msidataDirPath);
		if (msidataDir.exists()) {
			// check file size: if zero, delete directory 
			long dirsize = getFolderSize(msidataDir);
			if (dirsize == 0l) {
				deleteDirectory(msidataDir);
			}
		}
    }
    
    /**
     * Adds file lengths recursively; folder must be a readable directory, because otherwise
     * listFiles returns null and the loop throws NullPointerException.
     */
    public static long getFolderSize(File folder) {
        long length = 0;
        File[] files = folder.listFiles();
        for (File file : files) {
            if (file.isFile())
                length += file.length();
            else
            	length += getFolderSize(file);
        }
        return length;
    }
    
    /**
     * slimusers.json sits under logLoc on Windows but under installDir elsewhere.
     */
    private static void deleteSlimUsers(String installDir) {
        File slimFile;
        if (isWindows()) {
            slimFile = new File(Helper.logLoc + File.separator + "slimusers.json");
        } else {
            slimFile = new File(installDir + File.separator + "slimusers.json");
        }
        if (slimFile.exists()) {
            slimFile.delete();
        }
    }

    /**
     * With wait set, it waits for exit and returns only the first output line; without wait, or on
     * any error, it returns null.
     */
    public static String execute(String[] command, boolean wait) {
        String retVal = null;
        try {
            Process process = Runtime.getRuntime().exec(command);
            if (wait)
                try {
                    process.waitFor();
                    retVal = new BufferedReader(new InputStreamReader(
                            process.getInputStream())).readLine();
                } finally {
                    new BufferedReader(new InputStreamReader(
                            process.getInputStream())).close();

                }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return retVal;

    }
    
    
    //Install products from data directory to installation directory given by user
	public static int installProdCmdLine(String dataFolder, String installationPath) {
		if (!isWindows()) {
			LinuxCommonLicenseUtil.setTargetFirstParentFolder(installationPath);
		}
		// Creates the target before the installer runs; on Linux the first parent folder has
		// already been recorded with LinuxCommonLicenseUtil.
		createTargetIfNeeded(installationPath);
		String mgcLicDir = directorPath + File.separator;
		String installPath;
		if (isWindows()) {
			installPath = mgcLicDir + "Install.exe";
		} else {
			installPath = mgcLicDir + "mgc_install";
		}
		// The answer file is deleted first because writeToFile appends; the two calls leave "D"
		// and "yes" on separate lines, fed to the installer as standard input.
		File ansFile = new File(directorPath  + File.separator  + "ans.txt");
		if (ansFile.exists()) {
			ansFile.delete();
		}
		writeToFile(ansFile, "D");
		writeToFile(ansFile, "yes");

		// The input redirection needs a shell, so the command is written into install.bat or
		// install.sh in the working directory and that script is run.
		String command = "\"" + installPath + "\" -batchall -src " + "\"" + dataFolder + "\""
				+ " -tgt " + "\"" + installationPath + "\""
				+ " < " + "\"" + ansFile + "\"";
		
		String scriptFileName = "";
		
		if (isWindows()) {
			scriptFileName = "install.bat";
		} else {
			scriptFileName = "install.sh"; 
		}
		
		File scriptFile = new File(directorPath  + File.separator + scriptFileName);
		
		if(scriptFile.exists())
			scriptFile.delete();
		writeToFile(scriptFile, command); 
        // chmod 700 makes the script runnable for its owner on Linux; Windows runs the .bat as is.
        String[] chmodCommand = { "chmod", "-R", "700", scriptFile.getPath()  };
        if(!Helper.isWindows()) {
            executeCommand(chmodCommand);
        }
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// The script's exit code is the method's result; 0 means success and starts the data copy
		// and the Linux set-up below.
		int result =  executeCommand(new String[] {scriptFile.toString()});
		
		if(result == 0) {
			// no error will copy data folder to installation folder
			try {
				copyFolder(new File(directorPath + File.separator + DATA_FOLDER),
						new File(installationPath + File.separator + DATA_FOLDER));
			} catch (IOException e) {
				e.printStackTrace();
			}
			//changing permission of target path on Linux
            if(!Helper.isWindows() && !Helper.unzipOnly) {
                LinuxCommonLicenseUtil.createUser(); //create user
                LinuxCommonLicenseUtil.createLinuxRegistryFile(installationPath); //create Registry File
                LinuxCommonLicenseUtil.changeOwner(installationPath); //change owner
                String[] command1 = { "chmod", "-R", "755", installationPath };
                if (executeCommand(command1) == 0) {
                	Helper.writeToLogFile("set permission of directory " + installationPath + " to 755 successfully.\n");
                }else {
                	Helper.writeToLogFile("unable to set permission of directory " + installationPath + " to 755.\n");
                }
				
			}
		}
		return result;
	}
	
	/**
	 * Installs only the listed products by giving the installer an XML batch file, written as
	 * batchfile.txt in the target with ans.txt and the script beside it. These three files are
	 * deleted only when the install returns 0.
	 */
	public static int installProdCmdLine(String dataFolder, String installationPath,
			ArrayList<String> Productslist) {
		String mgcLicDir = directorPath + File.separator;
		String installPath;
		if (isWindows()) {
			installPath = mgcLicDir + "Install.exe";
		} else {
			installPath = mgcLicDir + "mgc_install";
		}

		File tempfile = new File(installationPath + File.separator + "batchfile.txt");
		if (tempfile.exists()) {
			tempfile.delete();
		}
        createTargetIfNeeded(installationPath);
        String writetotempfile="";
        // For any non-null list this is true, so even an empty list produces a batch file with no
        // products; a null list throws NullPointerException at isEmpty.
        if(!Productslist.isEmpty()||Productslist!=null)
        {
        	if (isWindows()) {
            	writetotempfile=createBatchFile(dataFolder,installationPath,"SiemensLicenseServers", "Windows 64-bit" , Productslist); 
			}else {
				writetotempfile=createBatchFile(dataFolder,installationPath,"SiemensLicenseServers", "Linux Opteron" , Productslist);
			}
        }
         //writting the data to file
		writeToFile(tempfile,writetotempfile);
		
		File ansFile = new File(installationPath + File.separator + "ans.txt");
		if (ansFile.exists()) {
			ansFile.delete();
		}
		// One write with embedded newlines gives "D", "yes" and an empty last line, the same
		// answers as in the other overload.
		writeToFile(ansFile, "D\nyes\n");
		
		String command = "\"" + installPath + "\" -batch " +"\"" + tempfile.toString() + "\""
					+ " < " + "\"" + ansFile + "\"";
		
		String scriptFileName = "";
		
		if (isWindows()) {
			scriptFileName = "install.bat";
		} else {
			scriptFileName = "install.sh"; 
		}
		
		File scriptFile = new File(installationPath + File.separator + scriptFileName);
		
		if(scriptFile.exists())
			scriptFile.delete();
		writeToFile(scriptFile, command); 
        String[] chmodCommand = { "chmod", "-R", "700", scriptFile.getPath()  };
        if(!Helper.isWindows()) {
            executeCommand(chmodCommand);
        }
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		int result =  executeCommand(new String[] {scriptFile.toString()});
		
		//Code to delete ans.txt, tempfile and script file 
		if (result == 0) {
			// no error remove the file created

			ansFile.delete();
			tempfile.delete();
			scriptFile.delete();
			// copy data folder to license installation folder
			try {
				copyFolder(new File(directorPath + File.separator + DATA_FOLDER),
						new File(installationPath + File.separator + DATA_FOLDER));
			} catch (IOException e) {
				e.printStackTrace();
			}
			//changing permission of target path on Linux
            if(!Helper.isWindows() && !Helper.unzipOnly) {
                LinuxCommonLicenseUtil.createUser(); //create user
                LinuxCommonLicenseUtil.createLinuxRegistryFile(installationPath); //create Registry File
                LinuxCommonLicenseUtil.changeOwner(installationPath); //change owner
                String[] command1 = { "chmod", "-R", "755", installationPath };
                if (executeCommand(command1) == 0) {
                    Helper.writeToLogFile("set permission of directory " + installationPath + " to 755 successfully.\n");
                }else {
                    Helper.writeToLogFile("unable to set permission of directory " + installationPath + " to 755.\n");
                }
				
			}
		}
		return result;
	}

	/**
	 * Produces XML of the form <batchFile> with source, target, installType "all", platform and
	 * one <release> holding a <product name=… productroot=""/> per name; values are inserted as
	 * given.
	 */
	public static String createBatchFile(String dataFolder, String installationPath, String productId, 
			String platformInfo, ArrayList<String> productNames) {
		StringBuilder xmlStringBuilder = new StringBuilder("<batchFile>\n");
		xmlStringBuilder.append("\t<source value=\""+dataFolder+"\"/>\n");
		xmlStringBuilder.append("\t<target value=\""+installationPath+"\"/>\n");
		xmlStringBuilder.append("\t<installType value=\"all\"/>\n");
		xmlStringBuilder.append("\t<platform value=\""+platformInfo+"\"/>\n");
		xmlStringBuilder.append("\t<release name=\""+productId+"\">\n");
		for(int i =0; i <productNames.size(); i++) {
			xmlStringBuilder.append("\t\t<product name=\""+productNames.get(i)+"\" productroot=\"\"/>\n");
		}
		xmlStringBuilder.append("\t</release>\n");
		xmlStringBuilder.append("</batchFile>");
		
		return xmlStringBuilder.toString();
	}
	
	/**
	 * Probes write access by creating, appending to and deleting tmp.txt in the nearest existing
	 * ancestor; any exception gives false, and an existing tmp.txt there is appended to and then
	 * deleted.
	 */
	public static boolean checkAccess(String src) {
		try {
		    File file = new File(src);
		    while(!file.exists()) {
			    file = new File(file.getParent());
		    }
		    
			String tempStr = file.getAbsolutePath() + File.separator + "tmp.txt"; 
			
			if (tempStr != null) {
		    	if (!new File(tempStr).exists()) {
		    		new File(tempStr).createNewFile();
		    	}
		    }
			
		    
		    FileWriter fw = new FileWriter(tempStr, true);
		    fw.write("     ");
		    fw.write(System.getProperty("line.separator"));
			fw.close();
			 
			Files.delete(new File(tempStr).toPath());
			
		} catch (Exception e) {
			return false;
		}
		return true; 
	}
	
	/**
	 * Appends content and a line separator, creating the file if needed; callers that need fresh
	 * content delete the file first.
	 */
	public static boolean writeToFile(File file, String content) {
		boolean isSuccess = true;
		try {
			FileWriter fw = new FileWriter(file, true);
	        fw.write(content);
	        fw.write(System.getProperty("line.separator"));
	        fw.close();
		} catch (IOException e) {
			isSuccess = false;
			e.printStackTrace();
		}
        return isSuccess;
    }
    
	/**
	 * Same script flow as installProdCmdLine with -repair added to the installer call; it does not
	 * copy the data folder or run the Linux set-up, and leaves ans.txt and the script in place.
	 */
	public static int repairInstallProdCmdLine(String dataFolder, String installationPath) {
		String mgcLicDir = directorPath + File.separator; 
		String installPath;
		installPath = mgcLicDir + "Install.exe";
		File ansFile = new File(directorPath + File.separator + "ans.txt");
		
		if (ansFile.exists()) {
			ansFile.delete();
		}
		writeToFile(ansFile, "D");
		writeToFile(ansFile, "yes");

		String command = "\"" + installPath + "\" -batchall -src " + "\"" + dataFolder + "\""
				+ " -tgt " + "\"" + installationPath + "\"" + " -repair" 
				+ " < " + "\"" + ansFile + "\"";
		
		String scriptFileName = "";
		if (isWindows()) {
			scriptFileName = "install.bat";
		} else {
			scriptFileName = "install.sh";
		}
		File scriptFile = new File(directorPath + File.separator + scriptFileName);
		if(scriptFile.exists())
			scriptFile.delete();
		writeToFile(scriptFile,command); 
		
        String[] chmodCommand = { "chmod", "-R", "700",scriptFile.getPath()  };
        if(!Helper.isWindows()) {
            executeCommand(chmodCommand);
        }
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		int result =  executeCommand(new String[] {scriptFile.toString()});
		return result;
		
	}
	
	/**
	 * Registers path with msi_cmd -f, using directorPath to make the bin path absolute.
	 */
	public static int registerFileForUninstall(String path) {
		File msi_cmd = null; 
		if (Helper.isWindows()) {
			msi_cmd = new File("bin" + File.separator + MSI_COMMANDER + ".exe");
		} else {
			msi_cmd = new File("bin" + File.separator + MSI_COMMANDER);
		}
    	return executeCommand( new String[] {directorPath + File.separator + msi_cmd.getPath(), "-f", path});
	}
	
	/**
	 * Starts pruning once the folder holds ten or more entries.
	 */
	public static void checkLogFilesNumber(String logFilePath) {
		File logFiles = new File(logFilePath);
		File[] fileList = logFiles.listFiles(); 
		if (fileList != null && fileList.length >= 10) {
			deleteOldLogFiles(logFilePath, fileList.length);
		}
	}
	
	public static void deleteOldLogFiles(String dir, int fileNum) {
		// only need to keep 10 latest files. 9 current files + 1 new
		HashMap<Long, File> fileHash = new HashMap<>();
		File folder = new File(dir);
		File[] fileList = folder.listFiles();
		if (fileList != null && fileList.length > 0) {
			for (int i = 0; i < fileList.length; i++) {
				File tempFile = fileList[i];
				// Files are keyed by modification time, so files with the same timestamp collapse
				// to one map entry and only the last one seen can be deleted.
				fileHash.put(tempFile.lastModified(), tempFile);
			}
		}
		
		ArrayList<Long> fileKeyList = new ArrayList<>(fileHash.keySet());
		Collections.sort(fileKeyList);
		
		// Deletes all but the newest nine keys: with 12 distinct timestamps i runs 0 to 2 and the
		// three oldest files go.
		for (int i = 0; i <= fileKeyList.size() - 10; i++) {
			File temp = fileHash.get(fileKeyList.get(i));
			temp.delete();
		}
	}
	
	/**
	 * Windows asks NativeUtils; elsewhere the output of id must contain "uid=0(", as in
	 * "uid=0(root) gid=0(root)". isAdmin is only ever set to true, never back to false.
	 */
	public static void setIsAdmin() {
		if (Helper.isWindows()) {
			NativeUtils nu = new NativeUtils();
			isAdmin = nu.hasAdminPrivilege();
		} else {
			String[] cmd = { "id"}; 
			executeCommand(cmd);
			ArrayList<String> arrayList = getLastCommandOutput(); 
			if (arrayList != null && arrayList.size() > 0) {
				String idOutput = String.join("", arrayList);
				if (idOutput.contains("uid=0(")) {
					isAdmin = true; 
				}
			}
		}
	}
	
	public static boolean isAdmin() {
		return isAdmin; 
	}
	
	/**
	 * Searches the joined status text for "RUNNING" from sc.exe or "active (running)" from
	 * systemctl.
	 */
	public static boolean isServiceRunning (String serviceName) {
		boolean isRunning = false; 
		if (Helper.isWindows()) {
			String status = Helper.checkServiceStatus(serviceName);
			if (status.contains("RUNNING")) {
				isRunning = true;
			}
		} else {
			String status = Helper.checkServiceStatus(serviceName);
			if (status.contains("active (running)")) {
				isRunning = true;
			}
		}
		return isRunning; 
	}
	
	/**
	 * Matches the placeholder names case-insensitively, plus any name starting with "yourhostname"
	 * such as "YourHostname2"; a null host throws NullPointerException.
	 */
	public static boolean isLocalHost(String host) {
		boolean isLocal = false;
		if (host.equalsIgnoreCase(THIS_HOST) || host.equalsIgnoreCase(LOCALHOST)
				|| host.equalsIgnoreCase(YOUR_HOSTNAME) || host.equalsIgnoreCase(PUT_SERVER_NAME)
				|| host.equalsIgnoreCase(PUT_SERVER_NAME2) 
				|| host.toLowerCase().startsWith(YOUR_HOSTNAME.toLowerCase())
				|| host.equalsIgnoreCase(LOCAL_IP)) {
			isLocal = true;
		}
		return isLocal;
	}
	
	/**
	 * Compares only the text before the first dot, case-insensitively, so "hostA.lab.local" and
	 * "HOSTA" are the same; a null host1 throws NullPointerException.
	 */
	public static boolean isHostSame(String host1, String host2) {
		if (host2 == null) {
			return false;
		}
		
		String[] tempStr = host1.split("\\.");
		String[] tempSrr2 = host2.split("\\.");

		if (tempStr[0].equalsIgnoreCase(tempSrr2[0])) {
			return true;
		}
		return false;
	}
	
	/**
	 * Unknown hosts and I/O errors both give false.
	 */
	public static boolean isReachable(String host) {
		boolean isReachable = true;
		try {
			// 10ms max delay
			isReachable = InetAddress.getByName(host).isReachable(10);
		} catch (java.net.UnknownHostException exc) {
			isReachable = false;
		} catch (java.io.IOException exc) {
			isReachable = false;
		} 
		return isReachable;
	}
	
	public static String convertIPtoHostname(String url) {
	    String hostname = url;
	    Pattern ipPattern = Pattern.compile("^(?:[0-9]{1,3}\\.){3}[0-9]{1,3}$", Pattern.CASE_INSENSITIVE);

	    try {
	        if (ipPattern.matcher(url).matches()) {
	            InetAddress address = Inet4Address.getByName(url);
	            hostname = address.getHostName();
	            if(ipPattern.matcher(hostname).matches()) {
	                hostname = url;
	            }else {
	                hostname = hostname.split("\\.")[0];
	            }
	        }else if(url.contains(":")) {
	            InetAddress address = Inet6Address.getByName(url);
                hostname = address.getHostName();
                if(hostname.contains(":")) {
                    hostname = url;
                }else {
                    hostname = hostname.split("\\.")[0];
                }
	        }
	       
	    } catch (Exception e) {
	    	hostname = null; 
	    }
	    return hostname;

	}
	
	public static void checkVendorState (String lmutilPath, String filePath, String vendor, int loops) {
		// loops = attempts
		try {
			// The five-second wait comes before every lmstat probe.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		String output = getServerStats(true, lmutilPath, filePath, true);
		// Checked in this order: "<vendor>: UP" is RUNNING, then the no-features, vendor-down and
		// cannot-connect texts; any other output, including "" from getServerStats, is
		// INVALID_LIC_FILE.
		if (output.contains(vendor + ": UP")) {
			flexLmOutput = RUNNING;
		} else {
			if (output.contains(" daemon found no features")) { 
				flexLmOutput = NO_FEATURES;
			} else if (output.contains(" The desired vendor daemon is down")) {
				flexLmOutput = SERVER_DOWN;
			} else if (output.contains(" Cannot connect to license server system")) {
				flexLmOutput = CANNOT_CONNECT;
			} else {
				flexLmOutput = INVALID_LIC_FILE;
			}
		}
		
		// The full lmstat output is logged only when the vendor is up or loops equals 12; every
		// other call logs one waiting line.
		if (flexLmOutput != RUNNING && loops != 12) {
			writeToLogFile("Looking for a started license server...");
		} else { // write the output of the lmstat to the log file
			writeToLogFile("\n");
			writeToLogFile("Server output start ********************************************************");
			String[] lmstatArray = output.split("\\n");
			for (int i = 0; i < lmstatArray.length; i++) {
				writeToLogFile("   " + lmstatArray[i]);
			}
			writeToLogFile("Server output end **********************************************************");
		} 
	}
	
	/**
	 * Starts with five spaces and adds each word after a space while the measured line fits
	 * wrappingLength. A word that would overflow is added after prefixTab and six spaces, and
	 * position marks the new line start. No newline is added here, so prefixTab must hold any line
	 * break. "aa bb cc" with "\n" and 10 gives "      aa bb\n      cc".
	 */
	public static String wrapString(String text, String prefixTab, int wrappingLength) {
		String result = "     ";
		int position = 0;
		String[] words = text.split(" ", -1);
		for(String word : words) {
			if(result.length() - position +word.length() > wrappingLength) {
				if(!result.equals("     ")) {
					result += prefixTab + "      " + word;
				} else {
					result += word;
				}
				position = result.length() +1;
			} else {
				result += (result.isEmpty()?"":" ") + word;
			}
			
		}
		return result;
	}
	

	/**
	 * Runs lmstat -c, or lmstat -a -c when noDetails is false, with lmutil from lmutilPath. A
	 * missing lmutil shows a message when showMsg is set and returns "", as does a null filePath.
	 * Output lines come back joined with "\n" without being written to the log.
	 */
	public static String getServerStats(boolean noDetails, String lmutilPath, String filePath, boolean showMsg) {
		try {
			// Check if lmutil exists.
			File lmutilFile = new File(lmutilPath + File.separator + ((Helper.isWindows()) ? LMUTIL : LMUTIL_LINUX));
			
			if (!lmutilFile.exists()) {
				lmutilFile = new File(lmutilPath + File.separator + ((Helper.isWindows()) ? LMUTIL : LMUTIL_LINUX));
			}
			
			if (!lmutilFile.exists()) {
				if (showMsg) {
					writeToLogFile("Error Displaying Details, File not found: " + filePath);
					if (Helper.isCommandLine()) {
						Helper.showOutputToUser("     " + Messages.getString("ServerInfo.4") +
								"\n" + Messages.getString("ServerInfo.5") + filePath);
					} else {
						// Outside command-line mode messages go to the progress panel instead of
						// the console.
						ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.4") +
								"\n" + Messages.getString("ServerInfo.5") + filePath);
					}
				}
				return "";
			}
			
			if (null == filePath) {
				return "";
			}

			// Display server statistics
			String[] command;
			if (noDetails) {
				command = new String[] { lmutilFile.getAbsolutePath(), "lmstat", "-c", filePath };
			} else {
				command = new String[] { lmutilFile.getAbsolutePath(), "lmstat", "-a", "-c", filePath };
			}
			
			executeCommand(command, false);
			ArrayList<String> resList = getLastCommandOutput();
			if (resList != null && resList.size() > 0) {
				String info = String.join("\n", resList);
				return info;
			}
		} catch (Exception exc) {
			if (showMsg) {
				writeToLogFile("Error displaying current license server details: " + filePath);
				if (Helper.isCommandLine()) {
					Helper.showOutputToUser("     " + Messages.getString("ServerInfo.8"));
				} else {
					ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.8") + filePath);
				}
			}
		}
		return "";
	}

	/**
	 * Returns the file text with "\n" after each line, or the ServerInfo.9 not-found text plus the
	 * path when the file is missing, empty or unreadable.
	 */
	public static String readFileContent(String filePath) {
		String content = Messages.getString("ServerInfo.9") + filePath;
		
		File file = new File(filePath);
		if (file.exists()) {
			try {
				BufferedReader fReader = new BufferedReader(new FileReader(file));
				String s = null;
				String fileContent = "";
				while (null != fReader && (s = fReader.readLine()) != null) {
					fileContent += s +"\n";
				}
				if(null != fReader) {
					fReader.close();
				}
				if (!fileContent.isEmpty()) {
					content = fileContent;
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		
		return content;
	}

	/**
	 * Parses the reg query output of one service key and acts on it. A line such as "    License
	 * REG_SZ    C:\x.lic" splits on runs of two or more blanks or a tab into "", tag, type, value,
	 * so each tag's value sits two places after it. licenseFile and regValue are parameters, so
	 * reassigning them affects only this call.
	 */
	public static void parseIndividualServerInfo(String registryString, String regValue, String licenseFile, String lmgrdFile,
			String vendorDaemon) {
		// Use registry to check the information
		String[] command = { "reg", "query", registryString };
		Runtime exe = Runtime.getRuntime();
		BufferedReader reader = null;
		Pattern p = null;
		try {
			Process process = exe.exec(command);
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			if (reader != null) {
				String line = null;
				p = Pattern.compile("[\\s]{2,}|\\t");

				while ((line = reader.readLine()) != null) {
					String[] patternMatch = p.split(line);
					for (int i = 0; i < patternMatch.length; i++) {
						if (patternMatch[i].length() <= 0 || patternMatch.length <= 1 || (i + 2) >= patternMatch.length) {
							continue;
						}
						if (patternMatch[i].compareToIgnoreCase(REG_LICENSE_TAG) == 0) {
							// The License value is taken only when checkForOnlyMgcVendor accepts
							// the file, and that call also fills serverName, serverHostId and
							// serverPort.
							if (checkForOnlyMgcVendor(patternMatch[i+2], vendorDaemon)) {
								licenseFile = patternMatch[i+2];
							}
						} else if (patternMatch[i].compareToIgnoreCase(REG_LMGRD_TAG) == 0) {
							// If the lmgrd path in the registry does not exist, the rest of this
							// line is skipped.
							if (!new File(patternMatch[i+2]).exists()) {
								break;
							}
							String fileLoc = new File(lmgrdFile).getParent();
							if (null != fileLoc && !fileLoc.endsWith(new String()+File.separatorChar)) {
								fileLoc += File.separatorChar;
							}
						} else if (patternMatch[i].compareToIgnoreCase(REG_LOG_TAG) == 0) {
							serverLogfile = patternMatch[i+2];
						} else if (patternMatch[i].compareToIgnoreCase(REG_SERVICE_TAG) == 0) {
							regValue = patternMatch[i+2];
						} 
					}
				}
				reader.close();
				process.waitFor();
			}
			// Cleanup the service, registry keys
			if (lmgrdFile == null && registryString.endsWith(regValue)) {
				cleanUp(regValue, licenseFile, lmgrdFile);
			}
			//Displays the flex version
			if (lmgrdFile != null) {
				setFlexVersion(lmgrdFile, vendorDaemon);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
	/**
	 * On Windows the separator is '\', so the key becomes "HKLM\<subkey>\<regValue>"; a 64-bit JRE
	 * reads the Wow6432Node copy.
	 */
	public static void updateServerInfo(String regValue, String licenseFile, String lmgrdFile,
			String licenseDir, String vendorDaemon) {
		String startPoint = HKLM_Query_rootkey + File.separator + LicMgr_subkey;
		if (isRunningIn64bitJRE()) {
			startPoint = HKLM_Query_rootkey + File.separator + LicMgr_subkey_WOW_area;
		}
		parseIndividualServerInfo(startPoint +"\\" + regValue, regValue, licenseFile, lmgrdFile, vendorDaemon);
	}
	
	/**
	 * Stops and deletes the Windows service, then deletes its registry key. The sc and reg
	 * processes are started without waiting, so the delete can begin before the stop has finished.
	 */
	public static void cleanUp(String regValue, String licenseFile, String lmgrdFile) {
		// Cleanup the service, registry keys, log file
		try {
			Process process;
			// Stop service
			String[] command = { "sc", "stop", "\"" + regValue + "\"" };
			process = Runtime.getRuntime().exec(command);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		
		try {
			Process process;
			// Delete service
			String[] command = { "sc", "delete", "\"" + regValue + "\"" };
			process = Runtime.getRuntime().exec(command);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		String delRegValue = HKLM_Query_rootkey + File.separator + LicMgr_subkey + File.separator + regValue;
		String delRegValue1 = HKLM_Query_rootkey + File.separator + LicMgr_subkey_WOW_area + File.separator + regValue;
		if (delRegValue != null) {
			try {
				Process process;
				// Clear registry
				String[] command = { "reg", "delete", "\"" + delRegValue + "\"", "/f" };
				process = Runtime.getRuntime().exec(command);

				// On 64-bit Windows a second delete covers the other registry view: a 64-bit JRE
				// removes the Wow6432Node copy, a 32-bit JRE removes the native key through
				// /reg:64.
				if (isWindows64()) {
					String[] command64 = { "reg", "delete", "\"" + delRegValue + "\"", "/f", "/reg:64"  };
					String[] command32 = { "reg", "delete", "\"" + delRegValue1 + "\"", "/f" };
					String[] currentCommand = (isRunningIn64bitJRE()) ? command32 : command64;
					process = Runtime.getRuntime().exec(currentCommand);
				}
				
				// Of these three assignments only serverLogfile is a static field; the other two
				// are parameters, so callers see no change.
				licenseFile = null;
				serverLogfile = null;
				lmgrdFile = null;
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	/**
	 * location is a directory: lmgrd.exe inside it and the executable named vendor are each run
	 * with -v.
	 */
	public static void setFlexVersion(String location, String vendor) {
		parseLmgrdFlexVersion(location+ File.separator + REG_LMGRD_TAG +".exe");
		parseVendorFlexVersion(location, vendor);
	}

	public static String parseLmgrdFlexVersion(String path) {
		String flexstr = "";
		if (new File(path).exists()) {
			String[] command = { path, "-v" };
			Runtime exe = Runtime.getRuntime();
			BufferedReader reader = null;
			try {
				Process process = exe.exec(command);
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line = null;
				while (null != reader  && (line = reader.readLine()) != null) {
					if (line.startsWith(START_LMGRD_FLEX_VERSION_TAG)) {
						// Takes the text between "lmgrd v" and "build", so "lmgrd v11.19.0 build
						// 1234" gives "11.19.0 " with its trailing space; the last matching line
						// wins, and a line without "build" makes substring throw, which returns
						// "".
						flexstr = line.substring(START_LMGRD_FLEX_VERSION_TAG.length(), line.indexOf(FLEX_BUILD_TAG));
					}
				}
				if(null != reader) {
					reader.close();
				}
				process.waitFor();
			} catch (Exception ex) {
				ex.getMessage();
				return "";
			}
		}
		return flexstr;
	}
	
	public static String parseVendorFlexVersion(String path, String mgcld) {
		File vendorD = new File(path + File.separator + mgcld);
		String flexstr = "";
		if (vendorD.exists()) {
			String[] command = { vendorD.getAbsolutePath(), "-v" };
			Runtime exe = Runtime.getRuntime();
			BufferedReader reader = null;
			try {
				Process process = exe.exec(command);
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line = null;
				Pattern p = Pattern.compile("[\\s]+");
				while (null != reader && (line = reader.readLine()) != null) {
					String[] patternMatch = p.split(line);
					for (int i = 0; i < patternMatch.length; i++) {
						if (patternMatch[i].length() <= 0 || patternMatch.length <= 1) {
							continue;
						}
						// The token after the word "version" loses its first character, so
						// "version v11.19.0" gives "11.19.0"; tokens of one character are ignored.
						if (patternMatch[i].contentEquals(START_MGCLD_FLEX_VERSION_TAG) && (i +1 ) < patternMatch.length && patternMatch[i +1].length() > 1) {
							flexstr = patternMatch[i +1].substring(1);
						}
					}
				}
				if(null != reader) {
					reader.close();
				}
				process.waitFor();
			} catch (Exception ex) {
				ex.getMessage();
				return "";
			}
		}
		return flexstr;
	}

	/**
	 * Scans a license file, remembering the latest SERVER line as a ServerEntry. A VENDOR or
	 * DAEMON line containing vendor copies that entry's name, host ID and port into the static
	 * fields and marks success. Any VENDOR or DAEMON line without vendor marks another vendor,
	 * which forces false and clears those fields.
	 */
	public static boolean checkForOnlyMgcVendor(String filePath, String vendor) {
		File licenseFile = new File(filePath);
		boolean isMgc = false;
		boolean isOtherVendorLicense = false;
		BufferedReader fReader = null;
		if (licenseFile.exists() && licenseFile.isFile()) {
			try {
				fReader = new BufferedReader(new FileReader(licenseFile.getAbsolutePath()));
				String s = null;
				ServerEntry serverEntry = null;
				if (fReader != null) {
					while ((s = fReader.readLine()) != null) {
						if (s.startsWith(SERVER)) {
							serverEntry = new ServerEntry(s);
						} else if (s.startsWith(VENDOR) || s.startsWith(DAEMON)) {
							if (s.contains(vendor)) {
								// Found Mgc Vendor, get the server details and return true
								if (null != serverEntry) {
									serverName = serverEntry.getName();
									serverHostId = serverEntry.getHostID();
									serverPort = serverEntry.getPort();
									isMgc = true;
								}
							} else {
								isOtherVendorLicense = true;
							}
						}
					}
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			} finally {
				if(null != fReader) {
					try {
						fReader.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				fReader = null;
			}
		}
		
		// Check Invalid scenario and return false
		if (isOtherVendorLicense) {
			serverName = null;
			serverHostId = null;
			serverPort = null;
			isMgc = false;
		}
		
		return isMgc;
	}
	
	
	/**
	 * Copies a file or a whole tree, overwriting files in dest; mkdir creates one level only, so
	 * dest's parent must already exist.
	 */
	public static void copyFolder(File src, File dest) throws IOException {
		if (src.isDirectory()) {
			// if directory not exists, create it
			if (!dest.exists()) {
				dest.mkdir();
			}

			// list all the directory contents
			String files[] = src.list();

			for (String file : files) {
				// construct the src and dest file structure
				File srcFile = new File(src, file);
				File destFile = new File(dest, file);
				// recursive copy
				copyFolder(srcFile, destFile);
			}

		} else {
			// if file, then copy it
			// Use bytes stream to support all file types
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dest);

			byte[] buffer = new byte[1024];

			int length;
			// copy the file content in bytes
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}

			in.close();
			out.close();
		}
	}
	
	/**
	 * Runs the getcid variant for the platform with -allids, turns the output list into its "[a,
	 * b]" string and splits it at commas. Every piece containing "MAC" gives the text between "MAC
	 * : " and the next ')', so "(MAC : abc)" yields "abc". isArmOs must already be set for ARM to
	 * be detected.
	 */
	public static ArrayList<String> getMACAdd()
	{
		ArrayList<String> mac_add=new ArrayList<String>(); 
		String args=null;
		if(isWindows())
		{
			args=directorPath+File.separator+"getcid.exe";
			String []command= {args,"-allids","-nopause"};
			executeCommand(command);
		}
		else if(isArmOs())
		{
			args=directorPath+File.separator+"getcid.aaw";
			String []command= {args,"-allids","-nopause"};
			executeCommand(command);
		}
		else
		{
			args=directorPath+File.separator+"getcid.aol";
			String []command= {args,"-allids","-nopause"};
			executeCommand(command);
		}
		String sresult=getLastCommandOutput().toString();
		if (sresult != null && sresult.length()>0) {
		   String mac[]= sresult.split(",");
		   for(int i=0;i<mac.length;i++)
		   {
			   if(mac[i].contains("MAC"))
			   {
				   mac_add.add(mac[i].substring(mac[i].indexOf("MAC : ")+6, mac[i].indexOf(")")));
			   }
		   }
		}
		return mac_add;
	}
	
	public static boolean isAIXOS() {
		if(System.getProperty("os.name").toUpperCase(Locale.ENGLISH).indexOf("AIX") != -1 ){
			return true;
		}
		return false;
	}
	

	
	/**
	 * Checks for string value in file
	 * @param filePath filepath to read
	 * @param value value to check
	 * @return true if a line of the file contains the value
	 */
	public static boolean checkNoFeaturesFound(String filePath, String value) {
		boolean isFound = false;
		// A missing file is searched through readFileContent's not-found text, not through file
		// lines.
		String content = readFileContent(filePath);
		String[] lines = content.split("\\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].contains(value)) {
				isFound = true;
				break;
			}
		}
		return isFound;
	}
	
	/**
	 * Returns false only when mkdirs fails; an existing path that is a file still returns true.
	 */
	public static boolean createTargetIfNeeded(String tgtPath) {
        File tgtDir = new File(tgtPath);
        if (tgtDir.exists()) {
            if (!tgtDir.isDirectory()) {
            }
        } else {
            if (!tgtDir.mkdirs()) {
                return false;
            }
        }
        return true;
    }
	
	/**
	 * The relative bin path resolves against the process working directory.
	 */
	public static String getCommanderPath() {
		File commanderPath = null; 
		if (isWindows()) {
			commanderPath = new File("bin" + File.separator + MSI_COMMANDER  + ".exe");
		} else {
			commanderPath = new File("bin" + File.separator + MSI_COMMANDER);
		}
		String commander = commanderPath.getAbsolutePath();
		return commander;
	}
	
	/**
	 * Waits half a second, then moves src into destDir under the same name, replacing any file
	 * there; if the rename fails, the source stays where it was and the old destination file is
	 * already gone.
	 */
	public static void moveFile(File src, File destDir) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if (src.exists()) {
			File destFile = new File(destDir.getAbsoluteFile() + File.separator + src.getName());
			if (destFile.exists()) {
				destFile.delete();
			}
			if (src.renameTo(destFile)) {
				src.delete();
			}
		}
	}
	
	/**
	 * Windows only. Reads startMenu.ini from the working directory and builds one StartMenuEntry
	 * per [section], using its title, fileName, basepath and args lines, matched by prefix. A
	 * value is the text after the first '=' up to any next '='. A key missing from a section stays
	 * null, while a key with nothing after '=' gets null for title and fileName and "" for
	 * basepath and args.
	 */
	public static void readINIAndCreateStartMenuEntries(String directory) {
		if(Helper.isWindows()) {
	    	try {
				List<String> inputLines = Files.readAllLines(Paths.get(STARTMENU_FILE));
				Helper.writeToLogFile("Creating start menu entries: \n");
				for (int i=0; i < inputLines.size(); i++) {
					boolean stopLoop = false;
					StartMenuEntry startMenuEntry = null; 
					String sectionName = null; // e.g., [Installation Guide]
					String title = null; // e.g., CDL Installation Guide
					String fileName = null; // e.g. doc\install_guide.pdf
					String basePath = null; // e.g., %COMMANDER_PRODROOT%/docs
					String args = null; // e.g. install_guide.pdf
					String currentLine = inputLines.get(i).trim();
					// Lines outside a section, before the first header, are skipped.
					if (currentLine.startsWith("[") && currentLine.endsWith("]")) {
						sectionName =currentLine.substring(1, currentLine.length() -1);
					} else {
						continue; 
					}
					i++;
					while (!stopLoop) {
						String lineToProcess = ""; 
						try {
							lineToProcess = inputLines.get(i).toString().trim();
						} catch (IndexOutOfBoundsException e) {
							break;
						}
						if (lineToProcess.equals("")) {
							i++;
							continue;
						}
						stopLoop = (lineToProcess.startsWith("[") && lineToProcess.endsWith("]")) ? true : false; 
						if (stopLoop) {
							break; 
						} else {
							if(lineToProcess.startsWith("title")) {
								try {
									title = lineToProcess.split("=")[1];
								} catch (ArrayIndexOutOfBoundsException e) {
									title = null; 
								}
							} else if(lineToProcess.startsWith("fileName")) {
								try {
									fileName = lineToProcess.split("=")[1];
								} catch (ArrayIndexOutOfBoundsException e) {
									fileName = null; 
								}
							} else if(lineToProcess.startsWith("basepath")) {
								try {
									basePath = lineToProcess.split("=")[1];
								} catch (ArrayIndexOutOfBoundsException e) {
									basePath = ""; 
								}
							} else if(lineToProcess.startsWith("args")) {
								try {
									args = lineToProcess.split("=")[1];
								} catch (ArrayIndexOutOfBoundsException e) {
									args = ""; 
								}
							}
						}
						if (!stopLoop) {
							i++;
						} 
					}
					// The inner loop stopped on the next header or past the end, so stepping back
					// lets the outer i++ land on that header.
					i--;
					createCommanderOutputParentFolder();
					startMenuEntry = new StartMenuEntry(directory, sectionName, title, fileName, basePath, args);
					startMenuEntry.createStartMenuEntry();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
	}
	
	/**
	 * Returns the first two lines, trimmed; a file with only one line gives a one-entry list after
	 * the NullPointerException is caught, and a missing file gives an empty list.
	 */
	public static ArrayList<String> getVersionFromFile(File file) {
		ArrayList<String> result = new ArrayList<>(); 
		if (file.exists()) {
			try {
				BufferedReader reader =  new BufferedReader(new FileReader(file));
				result.add(reader.readLine().trim());
				result.add(reader.readLine().trim());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return result; 
	}
	
	/**
	 * Sorts the locale strings lexicographically, so "de" comes before "en_US".
	 */
	public static ArrayList<String> getSupportedLocalsSorted(){
		ArrayList<String> locales = new ArrayList<String>();
		Object[] supported_loc = Locales.getSupportedLocales();
		for(int j=0; j <supported_loc.length; j++) {
			locales.add(supported_loc[j].toString());
		}
		Collections.sort(locales);
		return locales;
	}
	
	/**
	 * Creates the lock file in the platform folder, making that folder first if needed; an
	 * existing lock file is left as it is.
	 */
	public static void createLockFile(){
		File file = null;
		String lockLoc = "";
		if (isWindows()) {
			createTargetIfNeeded(windowsLockFileDir);
			lockLoc = windowsLockFileDir + File.separator + LOCK_FILE_NAME;
		}else {
			createTargetIfNeeded(linuxLockFileDir);
			lockLoc = linuxLockFileDir + File.separator + LOCK_FILE_NAME;
		}
		file = new File(lockLoc);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void removeLockFile(){
		String lockLoc = "";
		if (isWindows()) {
			lockLoc = windowsLockFileDir + File.separator + LOCK_FILE_NAME;
		}else {
			lockLoc = linuxLockFileDir + File.separator + LOCK_FILE_NAME;
		}
		if (new File(lockLoc).exists()) {
			new File(lockLoc).delete();
		}
	}
	
	public static boolean isLockFileExists(){
		String lockLoc = "";
		if (isWindows()) {
			lockLoc = windowsLockFileDir + File.separator + LOCK_FILE_NAME;
		}else {
			lockLoc = linuxLockFileDir + File.separator + LOCK_FILE_NAME;
		}
		
		if (new File(lockLoc).exists()) {
			return true;
		}
		return false;
	}
	
	public static void removeEncodedFile() {
		String lockLoc = ""; 
		if (isWindows()) {
			lockLoc = windowsLockFileDir  + File.separator + Encoded_FILE_NAME;
		} else {
			lockLoc = linuxLockFileDir  + File.separator + Encoded_FILE_NAME;
		}
		if (new File(lockLoc).exists()) {
			new File(lockLoc).delete();
		} 
	}
	
	/**
	 * Removes the lock file and the re-encoded license copy before exiting, which exits that
	 * bypass this method do not do.
	 */
	public static void exitInstaller(int code) {
		removeLockFile();
		removeEncodedFile(); 
		System.exit(code);
	}
	
	/**
	 * Returns true only when at least one token contains "FLEXID=" and every such token has a '-'
	 * after it; the part before the '-' is collected in lower case, for example "flexid=9" from
	 * "FLEXID=9-abc". A FLEXID token without '-' returns false at once, as does a missing file.
	 */
	public static boolean checkForFlexIDs(String filePath) {
		boolean isTrustedStorageLicense = false;
		File licFile = new File(filePath);
		BufferedReader reader = null;
		Pattern p = null;
		ArrayList<String> flexIDs = null;
		
		try {
			// Splitting on quotes and whitespace makes a quoted value such as "FLEXID=9-abc" a
			// token of its own.
			p = Pattern.compile("[\"\\s]+");
			
			reader = new BufferedReader(new FileReader(licFile));
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				if (line.equals(" ")) {
					continue;
				}
				String[] patternMatches = p.split(line);
				for (int i = 0; i < patternMatches.length; i++) {
					// save mac addresses to an array list 
					if (Pattern.matches(".*FLEXID=.*", patternMatches[i])) {
						String startWithFlexId = patternMatches[i].substring(patternMatches[i].indexOf("FLEXID="));
						if (startWithFlexId.contains("-")) {
							String macAddress = startWithFlexId.substring(0, startWithFlexId.indexOf("-"));
							if (flexIDs == null) {
								flexIDs = new ArrayList<String>(); 
							}
							flexIDs.add(macAddress.toLowerCase());
						} else {
							return isTrustedStorageLicense;
						}
					}
				}
			}
			
			if (null != reader) {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// no FlexIDs: cannot check trusted storage
		if (flexIDs == null) {
			return isTrustedStorageLicense;
		} 
		
		isTrustedStorageLicense = true; 
		return isTrustedStorageLicense;
	}
	
	/**
	 * Runs dongle_setup.exe from the HardwareKeys folder under the MGC_TARGET_PATH folder of
	 * installPath with -c and the config file name, returning its exit code.
	 */
	public static int installDongleDrivers(String installPath, String mgcDongleDriverConfigFileName ) {
		String installerPath = installPath + File.separator + MGC_TARGET_PATH + File.separator + DONGLE_DRIVER_SUBFOLDER + File.separator + DONGLE_SETUP_FILE;
		return executeCommand(new String[] {installerPath ,"-c", mgcDongleDriverConfigFileName});
	}
	
	/**
	 * Paths of two characters or fewer, and relative paths when MSI_CURRENT_DIR is unset, give "".
	 */
	public static String getAbsolutePath(String path) {
		String absPath = ""; 
		if (path != null && path.length() > 2) {
			if (Helper.isWindows()) {
				// handle windows path 
				if (path.substring(1, 2).equals(":") || path.startsWith("\\\\")) {
					// this is c:\whatever or \\whatever
					absPath = path;
					// handle relative path here too 
					while (absPath.contains("..")) {
						String tempStr = absPath;
						String tempStr2 = absPath;
						// Each ".." is removed with the segment before it: "C:\a\b\..\c" keeps
						// "C:\a\" and appends "c", giving "C:\a\c".
						tempStr = tempStr.substring(0, tempStr.indexOf("..") -1 ); // getting the part up to \.. exclusive
						if (tempStr.lastIndexOf(File.separator) != -1) {
							tempStr = tempStr.substring(0,  tempStr.lastIndexOf(File.separator) +1); // getting up to the last slash
						} else if (tempStr.lastIndexOf("/") != -1) {
							tempStr = tempStr.substring(0,  tempStr.lastIndexOf("/") +1); // getting up to the last slash
						}
						tempStr2 = tempStr2.substring(tempStr2.indexOf("..") +3);
						absPath = tempStr+tempStr2;
					}
					return absPath;
				} else {
					// relative path, resolved below
				}
			} else {
				// handle linux path 
				if (path.startsWith(File.separator)) {
					// This is /blah, possibly containing ..
					absPath = path;
					// Same removal on Linux: "/opt/a/../b" becomes "/opt/b".
					while (absPath.contains("..")) {
						String tempStr = absPath;
						String tempStr2 = absPath;
						tempStr = tempStr.substring(0, tempStr.indexOf("..") -1 ); // getting the part up to \.. exclusive
						tempStr = tempStr.substring(0, tempStr.lastIndexOf(File.separator) +1); // getting up to the last slash
						tempStr2 = tempStr2.substring(tempStr2.indexOf("..") +3);
						absPath = tempStr+tempStr2;
					}
					return absPath; 
				} else {
					// ignore
				}
			}
			
			// relative path: resolve leading .. and . against MSI_CURRENT_DIR
			String absoluteBase = System.getenv("MSI_CURRENT_DIR"); 
			if (absoluteBase != null) {
				if (path.startsWith("..")) {
					// Each leading "../" drops three characters from path and one folder from the
					// base, so base "/home/u/kit" with "../x" gives "/home/u/x"; a leading "./"
					// leaves "/x", joined to the base as "/home/u/kit/x".
					while (path.startsWith("..")) {
						path = path.substring(3);
						absoluteBase = absoluteBase.substring(0, absoluteBase.lastIndexOf(File.separator));
					}
				}
				
				if (path.startsWith(".")) {
					path = path.substring(1);
				}
				
				if (path.startsWith(File.separator)) {
					absPath = absoluteBase + path; 
				} else {
					absPath = absoluteBase + File.separator + path; 
				}
			}
		}
		
		return absPath;
	}
	
	/**
	 * On Windows the path must parse with Paths.get and contain none of % * ? ; " | < >. On Linux
	 * every segment after the first must match the pattern, with ".." allowed.
	 */
	public static boolean isValidPath(String path) {
		boolean isValid = true; 
		if (isWindows()) {
			try {
			    Paths.get(path);
			    Pattern pattern = Pattern.compile("[%*?;\"|<>]+"); 
				Matcher search = pattern.matcher(path);
				if (search.find()) {
					System.out.println("search.toMatchResult(): " + search.toMatchResult());
					isValid = false;
				}
			} catch (InvalidPathException exc) {
				isValid = false;
			}
		} else {
			String[] linuxPaths = path.split("/");
			// COMMENTS mode ignores the unescaped blanks and "#" notes, so a segment needs at
			// least one allowed character and must not end in a space or dot; an empty segment
			// from "//" or a "." segment therefore fails.
			Pattern linuxPattern = Pattern.compile(
					 "[^<>:;%\"/\\\\|?*\\x00-\\x1F]*               # Zero or more valid filename chars.\n" +
					 "[^<>:;%\"/\\\\|?*\\x00-\\x1F\\ .]            # Last char is not a space or dot.\n" +
					 "$                                           # Anchor to end of string.            ", 
					 Pattern.CASE_INSENSITIVE | Pattern.COMMENTS | Pattern.UNICODE_CASE);
			if (linuxPaths != null) {
				
				// the first element will be empty 
				for (int idx = 1; idx < linuxPaths.length; idx++) {
					if (linuxPaths[idx].equals("..")) {
						continue; 
					} else {
						Matcher matcher = linuxPattern.matcher(linuxPaths[idx]);
						if (!matcher.matches()) {
							return false;
						}
					}
				}
			}
		}
		return isValid; 
	}
	
	/**
	 * Runs lmstat without messages and returns true only when the output has the port text and ":
	 * UP" but not vendorName, that is when a running server other than this vendor reports that
	 * port; all tests are substring tests.
	 */
	public static boolean isPortUsed(int portNo, String lmutilPath, String vendorName, String lmgrdFile) {
		int numOfLic = 0;
		int numOfUsed = 0;
		int statOfVendor = 0;
		String licFile = getServerStats(true, lmutilPath, lmgrdFile, false);
		boolean hasVendorDeamon = licFile.contains(vendorName);
		boolean isSamePort = licFile.contains(Integer.valueOf(portNo).toString());
		boolean isUp = licFile.contains(": UP"); 
		
		if (isSamePort && isUp) {
			return !hasVendorDeamon ;
		}
		return false;
	}
	
	/**
	 * Falls back to the bundled lmutil from getlmutilFile, then reads the port from "License
	 * server status: 27000@host", which gives "27000"; the last such line wins, and any error
	 * gives "".
	 */
	public static String getUsedPortLmutil(String lmutilPath, String filePath) {
		String usedPort = "";
		try {
			// Check if lmutil exists.
			File lmutilFile = new File(lmutilPath + File.separator + ((Helper.isWindows()) ? LMUTIL : LMUTIL_LINUX));
			
			if (!lmutilFile.exists()) {
				lmutilFile = getlmutilFile();
			}
			
			if (lmutilFile.exists() && null != filePath) {
				// Get server statistics
				String[] command = new String[] { lmutilFile.getAbsolutePath(), "lmstat", "-a", "-c", filePath };
				executeCommand(command);
				ArrayList<String> resList = getLastCommandOutput();
				if (resList != null && resList.size() > 0 ) {
					for(String str : resList) {
						if (str.contains("License server status:")) {
							usedPort = str.substring(str.indexOf(":")+2, str.indexOf("@"));
						}
					}
				}
			}
		} catch (Exception exc) {
		}
		return usedPort;
	}
	
	/**
	 * Splits the "License file(s) on host: …:" list of Windows paths joined by ':'. Each
	 * letter-colon-letter match marks a separator, so "C:\a.lic:C:\b.lic" splits at the colon
	 * after "lic" into "C:\a.lic" and "C:\b.lic"; drive colons are followed by '\' and do not
	 * match. Repeats are dropped and any error leaves the list as built so far.
	 */
	public static ArrayList<String> getUsedLicensesLmutil(String lmutilPath, String filePath) {
		String usedLicenseFiles = "";
		ArrayList<String> usedLicenseFilesList = new ArrayList<>();
		ArrayList<Integer> usedLicenseFilesIndex = new ArrayList<>();
		try {
			// Check if lmutil exists.
			File lmutilFile = new File(lmutilPath + File.separator + ((Helper.isWindows()) ? LMUTIL : LMUTIL_LINUX));
			
			if (!lmutilFile.exists()) {
				lmutilFile = getlmutilFile();
			}
			
			if (lmutilFile.exists() && null != filePath) {
				String[] command = new String[] { lmutilFile.getAbsolutePath(), "lmstat", "-a", "-c", filePath };
				executeCommand(command);
				ArrayList<String> resList = getLastCommandOutput();
				if (resList != null && resList.size() > 0 ) {
					for(String str : resList) {
						if (str.contains("License file(s) on")) {
							// Skips the first ':' and the space after it and drops the trailing
							// character, the closing ':'.
							usedLicenseFiles = str.substring(str.indexOf(":")+2, str.length()-1);
							Pattern ptmPaths = Pattern.compile("[a-zA-Z]:[a-zA-Z]");
							Matcher mtcPaths = ptmPaths.matcher(usedLicenseFiles);  
							int start = 0;
							int end = 0;
							while (mtcPaths.find()) {
								usedLicenseFilesIndex.add(mtcPaths.start()+1);
							}
							usedLicenseFilesIndex.add(usedLicenseFiles.length());
							end = usedLicenseFilesIndex.get(0);
							if(!usedLicenseFilesList.contains(usedLicenseFiles.substring(start, end))) {
								usedLicenseFilesList.add(usedLicenseFiles.substring(start, end));
							}
							for(int i = 1; i < usedLicenseFilesIndex.size(); i++) {
								start = end+1;
								end = usedLicenseFilesIndex.get(i);
								if(!usedLicenseFilesList.contains(usedLicenseFiles.substring(start, end))) {
									usedLicenseFilesList.add(usedLicenseFiles.substring(start, end));		    			
								}
							}
						}
					}
				}
			}
		} catch (Exception exc) {
		}
		return usedLicenseFilesList;
	}
	
	public static ArrayList<String> parseMultipleLicFiles(String str) {
		ArrayList<String> fileList = new ArrayList<String>();
		
		// The string is split at each literal ".lic". Pieces lose a leading ':' and get ".lic"
		// appended, and only pieces naming an existing file are returned.
		String[] split = str.split("\\.lic");
		
		// For "/a/x.lic:/b/y.lic" the pieces are "/a/x" and ":/b/y", giving "/a/x.lic" and
		// "/b/y.lic" if those files exist.
		for (String s : split) {
			// Trim starting ':'
			if (s.startsWith(":")) {
				s = s.substring(1, s.length());
			}
			
			if (!s.endsWith(".lic"))
				s += ".lic";
			
			File fileCheck = new File(s);
			
			if (fileCheck.exists())
				fileList.add(s);
		}
		return fileList;
	}
	
	/**
	 * Creates directorPath/tmp/<name of directorPath>; mkdir makes one level only, so nothing is
	 * created unless tmp already exists.
	 */
	private static void createCommanderOutputParentFolder () {
		File runningPath = new File(directorPath);
		new File( runningPath + File.separator + "tmp" + File.separator + runningPath.getName()).mkdir();
	}
	
	/**
	 * Copies the server log into the installer log with each line indented by three spaces, then
	 * tells the user where it is; a null or missing serverLogfile does nothing.
	 */
	public static void writeServerLog () {
		String content = ""; 
		if (null != Helper.serverLogfile) {
			File logFile = new File(Helper.serverLogfile);
			if (logFile.exists()) {
				content += readFileContent(Helper.serverLogfile);

				Helper.writeToLogFile("\n");
				Helper.writeToLogFile("LOGFILE: " + logFile.getPath());
				Helper.writeToLogFile("\n");
				Helper.writeToLogFile("------------------------------------------------------------------------------------");
				Helper.writeToLogFile("\n");  
				String[] lmstatArray = content.split("\\n");
				for (int i = 0; i < lmstatArray.length; i++) {
					Helper.writeToLogFile("   " + lmstatArray[i]);
				}
				
				if (Helper.isCommandLine()) {
					Helper.showOutputToUser("     " + Messages.getString("ServerInfo.14") +
									logFile.getPath());
				} else {
					ProgressBarPanel.setDisplayMessage("\n");
					ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.14"));
					ProgressBarPanel.setDisplayMessage(logFile.getPath());
					// Moves the progress panel's bar by 80.
					ProgressBarPanel.increment(80);
				}
			}
		}
	}
	
	/**
	 * Logs logMsg, marks the server configuration as failed and shows uiMsg. uiMsg2 is shown only
	 * when its condition is true, and in GUI mode the server log path is added when
	 * testServerLogFile is set and that file exists.
	 */
	public static void writeMsgs(String logMsg, String uiMsg, String uiMsg2, boolean uiMsg2Condition, boolean testServerLogFile) {
		writeToLogFile("\n");
		writeToLogFile(logMsg);
		Helper.setServerConfigFailed();
		if (Helper.isCommandLine()) {
			Helper.showOutputToUser("\n");
			Helper.showOutputToUser("     " + uiMsg);
			
			if (uiMsg2Condition) {
				Helper.showOutputToUser("     " + uiMsg2);
				Helper.showOutputToUser("\n");
			}
		} else {
			ProgressBarPanel.setDisplayMessage("\n");
			ProgressBarPanel.setDisplayMessage(uiMsg);
			
			if (testServerLogFile && Helper.serverLogfile != null && new File(Helper.serverLogfile).exists()) {
				ProgressBarPanel.setDisplayMessage("\n");
				ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.10") + Helper.serverLogfile);
			}
			
			if (uiMsg2Condition) {
				ProgressBarPanel.setDisplayMessage("\n");
				ProgressBarPanel.setDisplayMessage(uiMsg2);
			}
		}
	}
	
	/**
	 * Maps a mapped drive letter to its network path from net use output. For a line "OK  Z:
	 * \\srv\share" and tgtPath "Z:\data" the result is "\\srv\share\data"; the rest of the line
	 * from the first '\' is used, trimmed. An unmapped drive returns tgtPath unchanged.
	 */
	public static String getNetworkDrivePath(String tgtPath) {
		Runtime runTime = Runtime.getRuntime();
		BufferedReader bR;
		try {
			Process p = runTime.exec("net use");
			InputStream in = p.getInputStream();
			InputStreamReader inR = new InputStreamReader(in);
			bR = new BufferedReader(inR);
			String line = null;
			while ( (line = bR.readLine()) != null) {
				String[] parts = line.split("\\s+");
				
				if (parts.length > 2) {
					if (parts[1].equals(tgtPath.substring(0, 2))) {
						String pathWithoutDriveAlphabet = line.substring(line.indexOf("\\")).trim();
						
						tgtPath = tgtPath.replace(parts[1], pathWithoutDriveAlphabet);
						return tgtPath;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return tgtPath;
	}
	
	public static void showOutputToUser(String output) {
		showOutputToUser(output, false);
	}
	
	/**
	 * The QA file takes precedence over everything. When writeToFile is set and silent, help or
	 * version mode is on, Windows writes the text in UTF-8 to silent_output.txt in the working
	 * directory, replacing earlier contents, and other systems print it. All remaining cases print
	 * to standard output.
	 */
	public static void showOutputToUser(String output, boolean writeToFile) {
		if (Helper.qaWriteToFile) {
			writeToFile(new File(qaTarget), output);
		}
		else if (writeToFile && (isSilent || helpRequested || versionRequested)) {
			if (isWindows()) {
				try {
					File file = new File(directorPath + "\\silent_output.txt");
					if (file.exists()) {
						file.delete();
					} else {
						file.createNewFile();
					}
					Writer output_file = new BufferedWriter(new OutputStreamWriter(
			              new FileOutputStream(file), "UTF8"));
					output_file.write(output);
					output_file.close();
			    } catch (IOException ex) {
			      	System.out.println("An error occurred.");
			      	ex.printStackTrace();
			    }
				
			}
			else
			{
				System.out.println(output);
			}
		} else {
			System.out.println(output);
		}
	}
	
	public static boolean showPopupDialogYesNo(String dialogTitle, String message) {
		return showPopupDialogTwoOptions(dialogTitle, message, Messages.getString("Error.14"), Messages.getString("Error.15"));
	}
	
	/**
	 * Shows a modal, always-on-top dialog and returns true only for textOption1; closing the
	 * dialog leaves a null value, whose equals call throws and is caught, so the result is false.
	 */
	public static boolean showPopupDialogTwoOptions(String dialogTitle, String message, String textOption1, String textOption2) {
		Object[] options = { textOption1, textOption2 };
		try {
			final JOptionPane optionPane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options);
			final JDialog dialog = optionPane.createDialog(null, dialogTitle);
			dialog.setAlwaysOnTop(true);
			dialog.setVisible(true);
	
			String selectedValue = (String) optionPane.getValue();
	
			if (selectedValue.equals(textOption1)) {
				return true;
			} else if (selectedValue.equals(textOption2)) {
				return false;
			}
		} catch (Exception exc) {/* No Exception */} 
		return false;
	}
	
	public static int showPopupDialogMultipleOptions(String dialogTitle, String message, String[] options) {
		final JOptionPane optionPane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null, options);
		final JDialog dialog = optionPane.createDialog(null, dialogTitle);
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);

		// Closing the dialog without choosing makes the value null, which matches no option.
		String selectedValue = (String) optionPane.getValue();

		// A closed dialog matches nothing and falls through to 0, the same result as choosing the
		// first option.
		for (int i = 0; i < options.length; i++) {
			if (options[i].equals(selectedValue)) {
				return i;
			}
		}
		
		return 0;
	}
	
	/**
	 * Valid when every dot-separated part parses as an int: "1.2.3" and "-1" pass, while "1.a",
	 * "1..2" and "" fail. "1.2." passes because split drops the trailing empty part.
	 */
	public static boolean isValidVersionFormat(String version) {
		boolean isValid = false;

		int val_int = 0;
		
		String val = version.trim();

		try {
			String[] parts = val.split("\\.");

			for (int i = 0; i < parts.length; i++) {
				val_int = Integer.parseInt(parts[i]);
			}
			isValid = true;
		} catch (Exception exc) {
			isValid = false;
		} 

		return isValid;
	}
	
	public static int grantLocalServicePermissions() {
        /* S-1-5-19 is the LOCAL SERVICE account */
        String[] command = { "icacls", "\"" + Helper.logLoc + "\"" , "/grant", "*S-1-5-19:(OI)(CI)(M)" };
        // Output lines are written to the log only when icacls returns non-zero; (OI)(CI)(M)
        // grants modify access inherited by files and subfolders.
        int retcode = Helper.executeCommand(command);
        if(retcode != 0)
        {
        	ArrayList<String> resList = getLastCommandOutput(); 
        	if (resList != null && resList.size() > 0 ) {
        		for(int i = 0; i<resList.size() ; i++)
        			writeToLogFile(resList.get(i));
        	}
        }
        return retcode; 
	}
	
	public static int grantLocalServicePermissionstoTarget(String tgtPath) {
        /* S-1-5-19 is the LOCAL SERVICE account */
        String[] command = { "icacls", "\"" + tgtPath + "\"" , "/grant", "*S-1-5-19:(OI)(CI)(M)" };
        // Same grant as grantLocalServicePermissions on the given target folder.
        int retcode = Helper.executeCommand(command);
        if(retcode != 0)
        {
        	ArrayList<String> resList = getLastCommandOutput(); 
        	if (resList != null && resList.size() > 0 ) {
        		for(int i = 0; i<resList.size() ; i++)
        			writeToLogFile(resList.get(i));
        	}
        }
        return retcode; 
	}
	
	/**
	 * Returns false for unknown hosts and any other error, after printing the stack trace.
	 */
	public static boolean isMachineReachable(String hostname, int timeout) {
		boolean result = false; 
		
		try {
			result = InetAddress.getByName(hostname).isReachable(timeout); 
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result; 
	}
	
	/**
	 * Sleeps for sTime seconds; an interrupt ends the sleep early and is only printed.
	 */
	public static void delay(int sTime) {
		int sleepTime = sTime * 1000;
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets true only for an output line that holds both "ExecutablePath" and the process name, and
	 * ends with false as soon as wmic reports that no instance is available.
	 */
	public static boolean isWindowsProcessRunning(String processName) {
		boolean processRunning = false;
		int count = 0; 
		try {
			String[] command = new String[] { "wmic", "process", "where", "\"name='" + processName + "'\"", "get", "ExecutablePath" };
            Process p = Runtime.getRuntime().exec(command);
	        BufferedReader reader =  new BufferedReader(new InputStreamReader(p.getInputStream()));
	        String line;
	        if (null != reader) {
		        while ((line = reader.readLine()) != null) {
		        	if (line.contains("ExecutablePath")) {
			        	if (line.toLowerCase().contains(processName.toLowerCase())) {
			        		processRunning = true;
			        	}
		        	}
		        	if (line.contains("No Instance(s) Available")) {
		        		processRunning = false;
		        		break;
		        	}
		        }
		        reader.close();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return processRunning;
	}
	
	public static String getLMUtilFileName() {		
		if (Helper.isWindows()) {
			return Helper.LMUTIL;
		} else {
			if (Helper.isArmOs()) {
				return Helper.LMUTIL_ARM;
			} else {
				return Helper.LMUTIL_LINUX;
			}
		}
	}

	
	/**
	 * Looks for lmutil next to the jar reported by Locales, using the platform name from
	 * getLMUtilFileName.
	 */
	public static File getlmutilFile() {
		return new File(Locales.getJarPath() + File.separator + getLMUtilFileName());
	}
	
	/**
	 * Finds the port a daemon shares with lmgrd. On Windows netstat -bnp TCP prints the owner line
	 * " [name.exe]" after the connection line, so the port comes from the line before: the vendor
	 * takes the part after the last ':', the remote end, and lmgrd after the first ':', its local
	 * end. On Linux lsof lists listening sockets only. The first vendor port also in lmgrd's list
	 * is returned, null otherwise.
	 */
	public static String getServerPortByDaemon(String daemonName) {
        String serverPort = null;
        if (daemonName != null) {

            String vendorLine = "";
            String mgrdLine = "";
            ArrayList<String> vendorPorts = new ArrayList<String>();
            ArrayList<String> mgrdPorts = new ArrayList<String>();

            if (isWindows) {
                executeCommand(new String[] { "netstat", "-bnp", "TCP" }, false);
            } else {
                executeCommand(new String[] { "lsof", "-iTCP", "-P", "-sTCP:LISTEN" }, false);
            }

            ArrayList<String> resList = getLastCommandOutput();
            if (resList != null && resList.size() > 0) {

                if (isWindows) {
                    for (int i = 0; i < resList.size(); i++) {
                        if (resList.get(i).startsWith(" [" + daemonName + ".exe")) {
                            vendorLine = resList.get(i - 1);
                            vendorPorts.add(vendorLine.substring(vendorLine.lastIndexOf(":") + 1).split(" ")[0]);
                        }

                        if (resList.get(i).startsWith(" [lmgrd.exe]")) {
                            mgrdLine = resList.get(i - 1);
                            mgrdPorts.add(mgrdLine.substring(mgrdLine.indexOf(":") + 1).split(" ")[0]);
                        }
                    }
                } else {
                    for (String line : resList) {
                        if (line.startsWith(daemonName + " ")) {
                            vendorLine = line;
                            // From "saltd 123 u 5u IPv4 0 0t0 TCP *:28000 (LISTEN)" this takes the
                            // text after the first ':' up to the space before '(', giving "28000".
                            vendorPorts.add(vendorLine.substring(vendorLine.indexOf(":") + 1, vendorLine.indexOf("(") - 1));
                        }

                        if (line.startsWith(REG_LMGRD_TAG + " ")) {
                            mgrdLine = line;
                            mgrdPorts.add(mgrdLine.substring(mgrdLine.indexOf(":") + 1, mgrdLine.indexOf("(") - 1));
                        }
                    }
                }

                if (vendorPorts == null || vendorPorts.size() <= 0) {
                    return null;
                }

                for (String vendorPort : vendorPorts) {
                    if (mgrdPorts.contains(vendorPort)) {
                        return vendorPort;
                    }
                }

            }
        }
        return serverPort;
    }
	
	/*
	 * Get server information of the daemon
	 * 
	 * 0 - Version
	 * 1 - License File Path
	 */
	public static String getDaemonInfo(String licenseServer, String daemonName, int infoType) {
        String buildxx = ""; 
        String filePath[] = new String[] { directorPath + File.separator + getLMUtilFileName(), "lmstat","-c",licenseServer};
        BufferedReader reader = null;
        String result = null;
        Runtime exe = Runtime.getRuntime();
        Process p;
			try {
				p = exe.exec(filePath);
				reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
		        String s = null;
		        while (null != reader && (s = reader.readLine()) != null) {
		        	// Version Check
		        	if (infoType == 0) {
			        	if (s.contains(daemonName + ": UP")) {
			        		buildxx = s.replace(daemonName + ": UP v", "").trim();
			        		result = buildxx;
			        	}
		        	}
		        	
		        	// File Check
		        	if (infoType == 1) {
		        		if (s.contains("License file(s) on")) {
		        			String fileLoc = s.substring(s.indexOf(": ") + 2);
		        			// delete last character if its ':'
		        			if (fileLoc.endsWith(":")) {
		        				fileLoc = fileLoc.substring(0, fileLoc.length() - 1);
		        			}
		        			result = fileLoc;
		        		}
		        	}
		        }
		        
		        if(null != reader) {
		        	reader.close();
		        }
		        
		    	p.waitFor();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(null != reader) {
					try {
						reader.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				reader = null; 
				p = null;
			}
	        return result;
	}
	
	/**
	 * Lists absolute paths of *.lic files in logLoc/ActiveLicenses, changing the folder's owner
	 * first on Linux; a missing folder gives an empty list.
	 */
	public static ArrayList<String> getActiveLicensesLicenseFiles() {
		ArrayList<String> result = new ArrayList<String>();
		File ActiveLicensesPath = new File(Helper.logLoc + File.separator + LICENSES_SUBDIR_NAME);
		if(!Helper.isWindows()) {
            LinuxCommonLicenseUtil.changeOwner(Helper.logLoc + File.separator + LICENSES_SUBDIR_NAME);
        }
		File[] files = ActiveLicensesPath.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".lic"))
					result.add(file.getAbsolutePath());
			}
		}
		return result;
	}
	
	/**
	 * Formats the bytes of the first three characters, in the default charset, as hex and drops
	 * three characters for either listed three-byte value, otherwise two characters for a listed
	 * prefix. The string needs at least three characters, or substring throws.
	 */
	public static String cutBOM(String str) {
		String first3 = String.format("%x", new BigInteger(1, str.substring(0, 3).getBytes()));
		if(first3.equals("efbbbf") || first3.equals("3f3f3f")) {
			return str.substring(3, str.length());
		}
		else if(first3.substring(0, 2).equals("feff") || first3.substring(0, 2).equals("ffe")){
			return str.substring(2, str.length());
		}
		return str;
	}
	
	
	/**
	 * Writes a UTF-8 copy of the license file to the temporary location, overwriting any earlier
	 * copy, and returns that path even when reading failed. UTF-8 input is read with the platform
	 * default charset and its first line goes through cutBOM; any other format is read as UTF-16.
	 */
	public static String convertFileEncoding(String filePath, Charset fileFormat) {
		String encodedLicFilePath; 
		if (isWindows()) {
			encodedLicFilePath = windowsLockFileDir + File.separator + Encoded_FILE_NAME;
		} else {
			encodedLicFilePath = linuxLockFileDir + File.separator + Encoded_FILE_NAME;
		}

		try {
			BufferedReader br  = null; 
			String strLine; 
			if (fileFormat.equals(StandardCharsets.UTF_8)) {
				br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
				// An empty input file makes readLine return null, and cutBOM then throws
				// NullPointerException, which the catches below do not handle.
				strLine = cutBOM(br.readLine());
				
			} else {
				br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_16));
				strLine = br.readLine();
			}
			BufferedWriter bw = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(encodedLicFilePath), StandardCharsets.UTF_8));
			while (strLine != null) {
				bw.append(strLine);
				bw.newLine();
				strLine = br.readLine();
			}
			br.close();
			bw.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return encodedLicFilePath;
	}
}
