/*
 * Installs and removes a license manager service whose executable lives under <root>/slim.
 * Progress goes to the log file and to either the console or the progress panel, depending on
 * Helper.isCommandLine. licTarget is static and is set by the constructor or setTargetPath, and
 * both install and removal build the executable path from it, so one of those must run first. On
 * Windows the service "SLIMService" is handled through Helper and sc; otherwise through
 * LinuxCommonLicenseUtil with service index 3. The class also checks web keys for an email form
 * and runs vc_redist.x64.exe from the same folder.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels.ProgressBarPanel;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SLIMUtil {

    private static String licTarget = "";

    public static final String SLIM_EXEC_WIN = "slimservice.exe";
    public static final String SLIM_EXEC_UNX = "SlimService";
    public static int SLIM_PORT = 12088;
    public static final String SLIM_ROOT = "slim";

    public SLIMUtil(String rootDir){
        // Writes the static licTarget, so the last constructor call or setTargetPath wins for
        // every caller.
        this.licTarget = rootDir + File.separator + SLIM_ROOT;
    }

    /**
     * Returns 0 only when the service is confirmed running after install. It returns -1 if the
     * executable is missing or the service does not start, and both failure paths call
     * Helper.setSlimInstallFailed(true).
     */
    public int installSlimService(){
        int status = -1;
        String slimExec = Helper.isWindows()? SLIM_EXEC_WIN : SLIM_EXEC_UNX;

        if(new File(licTarget + File.separator + slimExec).exists()){
            Helper.writeToLogFile("\nInstalling Siemens License Install Manager service");
            if(Helper.isCommandLine()){
                Helper.showOutputToUser("     " + Messages.getString("Log.40"));
            }
            else{
                ProgressBarPanel.setDisplayMessage("\n\n");
                ProgressBarPanel.setDisplayMessage(Messages.getString("Log.40"));
                ProgressBarPanel.increment(75);
            }
            // A service that is already running is terminated and uninstalled first, so the
            // -install that follows registers it again.
            if (Helper.isServiceRunning("SLIMService")) {
                Helper.executeCommand(new String[] {licTarget + File.separator + slimExec, "-terminate"});
                Helper.executeCommand(new String[] {licTarget + File.separator + slimExec, "-uninstall"});
            }

            Helper.executeCommand(new String[] {licTarget + File.separator + slimExec, "-install"});
            if(!Helper.isCommandLine()){
                ProgressBarPanel.increment(80);
            }
            // The pause before starting, and the one before the status check, let the check see
            // the state after the start command.
            Helper.delay(3);
            Helper.writeToLogFile("\nStarting Siemens License Install Manager service");
            if(Helper.isWindows()){
                Helper.startService("SLIMService");
            }
            else {
                LinuxCommonLicenseUtil.startService(3);
            }
            if(!Helper.isCommandLine()){
                ProgressBarPanel.increment(85);
            }
            Helper.delay(3);

            boolean isSlimRunning;
            if(Helper.isWindows()){
                isSlimRunning = Helper.isServiceRunning("SLIMService");
            }
            else{
                // On this path, status 0 from LinuxCommonLicenseUtil is taken to mean running.
                isSlimRunning = LinuxCommonLicenseUtil.getServiceStatus(3) == 0;
            }
            // In GUI mode the progress bar ends at 90 on success or 95 on failure, after 75, 80
            // and 85 during the install steps.
            if(isSlimRunning){
                status = 0;
                Helper.writeToLogFile("\nSiemens License Install Manager service installer successfully.");
                if(Helper.isCommandLine()){
                    Helper.showOutputToUser("     " + Messages.getString("ServerInfo.40"));
                }
                else{
                    ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.40"));
                    ProgressBarPanel.increment(90);
                }
            }
            else
            {
                status = -1;
                Helper.setSlimInstallFailed(true);
                Helper.writeToLogFile("\nFailed to start Siemens License Install Manager service");
                if(Helper.isCommandLine()){
                    Helper.showOutputToUser("     " + Messages.getString("ServerInfo.41"));
                }
                else{
                    ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.41"));
                    ProgressBarPanel.increment(95);
                }
            }
        }
        else{
            status = -1;
            Helper.writeToLogFile("\nUnable to locate slimservice executable");
            Helper.setSlimInstallFailed(true);
        }
        return status;
    }

    /**
     * Nothing runs unless the service exists. A running service with its executable present is
     * stopped with -t and removed with -u, then removal is checked, and serviceStopped stays
     * false, so the later sc delete block is skipped. A running service whose executable is gone
     * is stopped directly, then falls through to delete. A service that is already stopped goes
     * straight to delete.
     */
    public static void removeService(){
        boolean serviceExist = true;
        boolean serviceStopped = false;

        if (Helper.isWindows()) {
            // checkServiceStatus is called once for each check. The Windows state comes from the
            // status text, while the other branch reads codes from LinuxCommonLicenseUtil: 4 means
            // absent and 3 means stopped.
            serviceExist = !(Helper.checkServiceStatus("SLIMService").contains("does not exist"));
            serviceStopped = Helper.checkServiceStatus("SLIMService").contains("STOPPED");
        }
        else{
            int RDstatus = LinuxCommonLicenseUtil.getServiceStatus(3);
            serviceExist = !(RDstatus == 4);
            serviceStopped = RDstatus == 3;
        }

        if (serviceExist) {
            if (!serviceStopped) {
                String slimExec = Helper.isWindows()? SLIM_EXEC_WIN : SLIM_EXEC_UNX;
                if(new File(licTarget + File.separator + slimExec).exists()) {
                    Helper.writeToLogFile("\nStopping Siemens License Install Manager service");
                    if(Helper.isCommandLine()){
                        Helper.showOutputToUser("     "+Messages.getString("Log.42"));
                    }
                    else {
                        ProgressBarPanel.setDisplayMessage(Messages.getString("Log.42"));
                    }
                    Helper.executeCommand(new String[]{licTarget + File.separator + slimExec, "-t"});
                    Helper.delay(1);

                    Helper.writeToLogFile("\nRemoving Siemens License Install Manager service");
                    if(Helper.isCommandLine()){
                        Helper.showOutputToUser("     "+Messages.getString("Log.43"));
                    }
                    else{
                        ProgressBarPanel.setDisplayMessage(Messages.getString("Log.43"));
                    }
                    Helper.executeCommand(new String[]{licTarget + File.separator + slimExec, "-u"});
                    Helper.delay(1);

                    // Removal is confirmed with the same tests used above: "does not exist" on
                    // Windows, status 4 elsewhere.
                    boolean removalSucceeded = false;
                    if (Helper.isWindows()) {
                        removalSucceeded = Helper.checkServiceStatus("SLIMService").contains("does not exist");
                    }
                    else{
                        removalSucceeded = LinuxCommonLicenseUtil.getServiceStatus(3) == 4;
                    }

                    if (removalSucceeded) {
                        Helper.writeToLogFile("\nSiemens License Install Manager service was uninstalled successfully!");

                    }
                    else {
                        Helper.writeToLogFile("\nFailed to remove Siemens License Install Manager service");
                    }
                }
                else{
                    if(Helper.isWindows()){
                        Helper.writeToLogFile("\nslimservice.exe already doesn't exist");
                    }
                    else{
                        Helper.writeToLogFile("\nslimservice already doesn't exist");
                    }
                    // Executable is gone, so stop the service directly
                    Helper.writeToLogFile("\nStopping Siemens License Install Manager service");
                    if(Helper.isCommandLine()){
                        Helper.showOutputToUser("     "+Messages.getString("Log.42"));
                    }
                    else {
                        ProgressBarPanel.setDisplayMessage(Messages.getString("Log.42"));
                    }
                    int stop = -1;
                    if (Helper.isWindows()) {
                        stop = Helper.executeCommand(new String[]{"cmd.exe", "/c", "sc", "stop", "SLIMService"});
                    } else {
                        stop = LinuxCommonLicenseUtil.stopService(3);
                    }
                    if(stop == 0){
                        Helper.writeToLogFile("\nService was stopped successfully. SLIMService");
                    }
                    else{
                        Helper.writeToLogFile("\nUnable to stop SLIMService");
                    }
                    // This is set whatever the stop result was, so deletion is still attempted
                    // below.
                    serviceStopped = true;
                }
            }

            if (serviceStopped) {
                Helper.writeToLogFile("\nRemoving Siemens License Install Manager service");
                if(Helper.isCommandLine()){
                    Helper.showOutputToUser("     "+Messages.getString("Log.43"));
                }
                else{
                    ProgressBarPanel.setDisplayMessage(Messages.getString("Log.43"));
                }
                int delete = -1;
                if (Helper.isWindows()) {
                    delete = Helper.executeCommand(new String[]{"cmd.exe", "/c", "sc", "delete", "SLIMService"});
                } else {
                    delete = LinuxCommonLicenseUtil.removeService(3);
                }
                // Success is judged only by a zero exit value from sc or from
                // LinuxCommonLicenseUtil.removeService.
                if(delete == 0){
                    Helper.writeToLogFile("Service " + "SLIMService" + " was removed successfully.\n");
                }
                else{
                    Helper.writeToLogFile("Failed to remove service " + "SLIMService" + "\n");
                }
            }
        }
    }


    //Sets the installation target path
    //Path: <licenseRootDirectory>/slim
    public static void setTargetPath(String licRootDir){
        licTarget = licRootDir + File.separator + SLIM_ROOT;
    }


    public static boolean validateWebKey(String webKey){
        boolean isValid = false;

        if(webKey.trim().isEmpty())
            return isValid;
        
        Pattern regex = Pattern.compile("^[A-Z0-9._-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = regex.matcher(webKey);
        isValid = matcher.matches();
        
        return isValid;
    }


    /**
     * Returns the command's result when vc_redist.x64.exe exists in licTarget, or -1 after logging
     * that it is missing.
     */
    public static int runMSRedistributeable(String fileName) {
        if(new File(licTarget + File.separator + "vc_redist.x64.exe").exists())
        {
            return Helper.executeCommand(new String[]{licTarget + File.separator + "vc_redist.x64.exe", "/install", "/passive", "/norestart"});
        }
        else
        {
            Helper.writeToLogFile("Unable to locate \"vc_redist.x64.exe\"");
            return -1;
        }
    }

}
