/*
 * Static helpers that locate, stop and unregister the "RCTECH" license daemon through Helper.
 * isRunning finds the daemon's port, stores "port@host" in the shared oldLicenseServer and
 * succeeds only if Helper returns the daemon's version. setRctechLicenseFile reads that same
 * field, so it acts only after an isRunning call that found a port. The constructor and
 * setTargetPath write static fields shared by all instances.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;

import java.io.File;

public class RCTECHLicenseUtil {

    private static String licTarget = "";
    private static String RCHTECH_LICENSE_FILE = "";

    /**
     * Selectors passed to Helper.getDaemonInfo to choose between the version and the license file
     * path.
     */
    public static final int VERSION = 0;
    public static final int LICENSE_FILE = 1;
    public static final int SERVICE_NOT_EXISTING = -1;
    public static final int SERVICE_STOPPED = 1;
    public static final int SERVICE_START_PENDING = 2;
    public static final int SERVICE_STOP_PENDING = 3;
    public static final int SERVICE_RUNNING = 4;
    public static final int SERVICE_STATE_OTHER = 9;

    public static final String FLEXLM_REGISTRY_KEY1 = "HKEY_LOCAL_MACHINE\\SOFTWARE\\FLEXlm License Manager";
    public static final String FLEXLM_REGISTRY_KEY4 = FLEXLM_REGISTRY_KEY1 + "\\License";

    private static final String RCTECH_DAEMON = "RCTECH";

    private static String oldLicenseServer = null;

    public RCTECHLicenseUtil(String licTarget) {
        this.licTarget = licTarget;
        this.RCHTECH_LICENSE_FILE = Helper.RCTECH_LICENSE_FILE;
    }

    public static void setTargetPath(String _licTarget){
        licTarget = _licTarget;
    }

    public static void removeService(){
        // Get old license server info if it exists
        String oldRCTECHPort = Helper.getServerPortByDaemon(RCTECH_DAEMON);
        // With no port found, nothing is stopped or deleted. On Windows, the service is deleted
        // with sc after the daemon is stopped.
        if(oldRCTECHPort != null){
            // Stop RCTECH and remove from Windows
            RCTECHLicenseUtil.stopRctechDaemon(oldRCTECHPort + "@" + Helper.getHostName());
            if(Helper.isWindows()){
                Helper.executeCommand(new String[]{"cmd.exe", "/c", "sc", "delete", "HEEDS License Server"});
            }
        }
    }

    public static boolean isRunning(){
        boolean daemonExists = false;
        // Get old license server info if it exists
        String oldRCTECHPort = Helper.getServerPortByDaemon(RCTECH_DAEMON);
        if(oldRCTECHPort == null){
            return false;
        }
        oldLicenseServer = oldRCTECHPort + "@" + Helper.getHostName();
        if(Helper.getDaemonInfo(oldLicenseServer, RCTECH_DAEMON, VERSION) != null){
            daemonExists = true;
        }
        return daemonExists;
    }

    public static void setRctechLicenseFile(){
        String oldLicenseFile = null;
        if(oldLicenseServer != null){
            oldLicenseFile = Helper.getDaemonInfo(oldLicenseServer, RCTECH_DAEMON, LICENSE_FILE);
        }
        // The path replaces Helper.RCTECH_LICENSE_FILE only when the file exists on disk.
        if(oldLicenseFile != null && new File(oldLicenseFile).exists()) {
            Helper.RCTECH_LICENSE_FILE = oldLicenseFile;
        }
    }

    public static void stopRctechDaemon(String licenseServer){
        // Runs Helper's license utility from Helper.directorPath with shutdown arguments for the
        // given port@host server; the command's result is discarded.
        Helper.executeCommand(new String[] {Helper.directorPath + File.separator + Helper.getLMUtilFileName(), "lmdown", "-c", licenseServer, "-q"});
    }
}
