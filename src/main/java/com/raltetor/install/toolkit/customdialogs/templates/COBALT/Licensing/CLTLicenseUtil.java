/*
 * Installs, starts, checks and removes the license server as an operating-system service, and
 * reports each step to the log and to either the console or the progress bar panel. The
 * constructor copies the target directory and license file path into static fields that
 * startService and removeService read later, so it must run before either of them. startService
 * calls removeOldVersion, creates the service, starts it with retries, and then polls the vendor
 * daemon state through Helper until it sees success, a definite failure or a timeout. On Windows
 * the work goes through installs.exe and the sc command, and elsewhere it goes to
 * LinuxCommonLicenseUtil with the argument 2. Failures are recorded with
 * Helper.setServerConfigFailed rather than thrown.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels.ProgressBarPanel;

import java.io.File;
import java.util.ArrayList;

/**
 * CLTLicenseUtil, class that installs, starts, stops and uninstalls the service that starts FlexNet license Software. 
 */

public class CLTLicenseUtil
{
  /**
   * Static, so every instance and every static method shares the most recent value set by the
   * constructor or setTargetPath.
   */
  private static String  licTarget          = "";
  /**
   * Copied from Helper.CLT_LICENSE_FILE only when an instance is constructed; startService does
   * nothing while this is null.
   */
  private static String  CLT_LICENSE_FILE   = "";
  /**
   * Set to true only by removeOldVersion on Windows, after it runs an old uninstaller. In polling
   * results 1 and 2 it suppresses the extra message and skips the delayed call to removeService.
   */
  private static boolean removedOldCLTVersion = false;

  
  /**
   * Initialize target installation path and license file name.
   * @param licT - string containing the target installation path.
   */
  
  public CLTLicenseUtil (String licT)
  {
    // Both assignments write static fields, so creating a new instance changes the paths used by
    // every caller.
    licTarget        = licT;
    CLT_LICENSE_FILE = Helper.CLT_LICENSE_FILE;
  }

  
  /**
   * Start the service that starts FlexNet license Software.
   */
  
  public void startService (float percentage)
  {
    ArrayList desOutput = null;
    if (CLT_LICENSE_FILE != null)
    {
      Helper.writeToLogFile("\n");
      Helper.writeToLogFile("Installing Siemens PLM License Server service");

      // Runs before the new service is created. When it uninstalls an old version on Windows it
      // sets removedOldCLTVersion, which changes how the polling failures below are handled.
      removeOldVersion();
      
      if (Helper.isCommandLine())
      {
      	Helper.showOutputToUser("     " + Messages.getString("Log.18"));
      }
      else
      {
        ProgressBarPanel.setDisplayMessage(Messages.getString("Log.18"));
        ProgressBarPanel.increment(10);
      }
      
      // Stays -1 when installs.exe or lmgrd.exe is missing, so that branch shows its message and
      // then still takes the failure path at the rtv check.
      int rtv = -1;
      if (Helper.isWindows())
      {
        File installsExe = new File(licTarget + File.separator + "installs.exe");
        File lmgrdExe = new File(licTarget + File.separator + "lmgrd.exe");
        if (installsExe.exists() && lmgrdExe.exists())
        {
          // The log path passed with -l is the same ugslmd.log under Helper.logLoc that is stored
          // in Helper.serverLogfile once creation succeeds.
          String createService [] = new String[] { licTarget + File.separator + "installs.exe", 
                                         "-c", CLT_LICENSE_FILE, 
                                         "-e", licTarget + File.separator + "lmgrd.exe", 
                                         "-l", Helper.logLoc + File.separator + "ugslmd.log", 
                                         "-n", "Siemens PLM License Server", 
                                         "-k", "-local"};
          rtv = Helper.executeCommand(createService);
        }
        else
        {
          if (Helper.isCommandLine())
            Helper.showOutputToUser("\n" + "     " + Messages.getString("InstallationCompleted.6") + ".", true);
          else
          {
            ProgressBarPanel.setDisplayMessage(Messages.getString("InstallationCompleted.6") + ".");
            ProgressBarPanel.increment(15);
          }
        }
      }
      else
      {
    	  LinuxCommonLicenseUtil.editAndMoveServiceFiles(licTarget, 2, CLT_LICENSE_FILE);
    	  rtv = LinuxCommonLicenseUtil.installLinuxService(2);
      }
      // Holds the output of the most recent command run through Helper. It is logged either as
      // failure detail or as script output.
      desOutput = Helper.getLastCommandOutput();
      // Any non-zero value, including the -1 left by missing executables, marks the configuration
      // failed and returns before start or polling.
      if (rtv != 0)
      {
        Helper.setServerConfigFailed();
        Helper.writeToLogFile("\n");
        Helper.writeToLogFile("Failed to create Siemens PLM License Server service. \n");
        if ((desOutput != null) && (desOutput.size() > 0))
        {
          for (int j = 0; j < desOutput.size(); j++)
          {
            Helper.writeToLogFile((String) desOutput.get(j));
          }
        }

        if (Helper.isCommandLine())
        {
          Helper.showOutputToUser("\n");
          Helper.showOutputToUser("     " + Messages.getString("ServerInfo.38"));
        }
        else
        {
          ProgressBarPanel.setDisplayMessage("\n");
          ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.38"));
        }
        return;
      }
      else
      {
        if (!Helper.isCommandLine())
        {
          ProgressBarPanel.increment(20);
          ProgressBarPanel.increment(30);
        }
      }
  
      Helper.writeToLogFile(Messages.getString("Log.11") + " " + rtv);
      Helper.writeToLogFile("\n");
      // Set only after the service is created; updateServerInfo and the final didItFail message
      // read it.
      Helper.serverLogfile = Helper.logLoc + File.separator + "ugslmd.log";
      Helper.writeToLogFile("Script output:");
      if (desOutput != null && desOutput.size() > 0)
      {
        for (int j = 0; j < desOutput.size(); j++)
        {
          Helper.writeToLogFile((String) desOutput.get(j));
        }
      }
  
      Helper.writeToLogFile("\n");
      Helper.writeToLogFile("Starting Siemens PLM License Server");
      if (Helper.isCommandLine())
      {
      	Helper.showOutputToUser("     " + Messages.getString("Log.19"));
      }
      else
      {
        ProgressBarPanel.setDisplayMessage(Messages.getString("Log.19"));
        ProgressBarPanel.increment(45);
        ProgressBarPanel.increment(60);
      }

      if (Helper.isWindows())
      {
        int startServiceRTV = -1;
        // One attempt, then up to 3 more spaced 1 s apart, so at most 4 start attempts. Only the
        // output of the last attempt is logged on failure.
        String startService [] = new String[] { "cmd.exe", "/c", "sc", "start", "Siemens PLM License Server" };
        startServiceRTV = Helper.executeCommand(startService);
        if (startServiceRTV != 0)
        {
          int trys = 0;
          try
          {
            while ((startServiceRTV != 0) && (trys < 3))
            {
              Thread.sleep(1000);
              startServiceRTV = Helper.executeCommand(startService);
              trys++;
            }
            if (startServiceRTV != 0)
            {
              desOutput = Helper.getLastCommandOutput();
              Helper.setServerConfigFailed();
              Helper.writeToLogFile("\n");
              Helper.writeToLogFile("Failed to start Siemens PLM License Server service.\n");
              if ((desOutput != null) && (desOutput.size() > 0))
              {
                for (int k = 0; k < desOutput.size(); k++)
                {
                  Helper.writeToLogFile((String) desOutput.get(k));
                }
              }
              if (Helper.isCommandLine())
              {
                Helper.showOutputToUser("\n");
                Helper.showOutputToUser("     " + Messages.getString("ServerInfo.37"));
              }
              else
              {
                ProgressBarPanel.setDisplayMessage("\n");
                ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.37"));
              }
              return;
            }
            else
            {
              // A success on a retry clears any failure flag set earlier.
              Helper.resetServerConfigFailed();
            }
          }
          catch (InterruptedException ex)
          {
            ex.printStackTrace();
          }
        }
      }
      else
      {
    	  // The Linux start result is not checked here; the polling loop below decides the
    	  // outcome.
    	  LinuxCommonLicenseUtil.startService(2);
      }
      
      
      // Runs only on Windows and only after the start attempt succeeded, because every start
      // failure returned earlier.
      if (Helper.isWindows())
      {
    	  // Set the service description
    	  String descRegUGS = "License server for Siemens Software products v" + Helper.getCurrentLicInstallerVersion() + " (" + Helper.getOS() + ")";
    	  // The description text combines the installer version and the OS name taken from Helper.
    	  int rtvReg = Helper.executeCommand(new String[] { "cmd.exe", "/c", "sc", "description", "Siemens PLM License Server", descRegUGS });
    	  if (rtvReg == 0)
    	      Helper.writeToLogFile("Description was set successfully for service Siemens PLM License Server to " + "\"" + descRegUGS + "\"");
    	  else
    	      Helper.writeToLogFile("Failed to set description for service Siemens PLM License Server");
    	  
    	  // getParent of licTarget joined with lmgrd.exe is the licTarget directory itself, which
    	  // is passed as the daemon location.
    	  File vendor = new File(licTarget + File.separator + "lmgrd" + ".exe");
    	  String lmgrdParent = vendor.getParent();
    	  
    	  Helper.updateServerInfo("Siemens PLM License Server", CLT_LICENSE_FILE, lmgrdParent, Helper.serverLogfile, "ugslmd.exe");
      }

      // exit ends polling. didItFail is set by result 3 or the default case when the host name is
      // valid, and cleared only by a later success. first limits the Log.36 message and the
      // default-case log line to the first such result.
      boolean exit = false;
      boolean didItFail = false;
      int trys = 0;
      boolean first = true;

      String message1 = "";
      String message2 = "";
      String message3 = "";
      
      // Up to 12 checks, each after a 5 s sleep, so about 60 s in all. For example, a success on
      // the third check ends the loop after about 15 s.
      while ((trys < 12) && (!exit))
      {
        trys++;
        try
        {
          Thread.sleep(5000);
        }
        catch (InterruptedException ex)
        {
          ex.printStackTrace();
        }
        // Reset before each check so a value left by an earlier check is never read again. If
        // checkVendorState leaves it at -1, the default case handles it.
        Helper.flexLmOutput = -1;
        Helper.checkVendorState(licTarget, Helper.CLT_LICENSE_FILE, "ugslmd", trys);
        switch (Helper.flexLmOutput)
        {
          // Success: writes the messages and the server log, clears the failure flag and stops
          // polling.
          case 0:
          {
            didItFail = false;
            Helper.writeToLogFile("\n");
            Helper.writeToLogFile("Service was started successfully.");
            message1 = "License server was started successfully. Please review the log above for additional information.";
            message2 = Messages.getString("ServerInfo.36");
            message3 = Messages.getString("ServerInfo.01");
            Helper.writeMsgs(message1, message2, message3, true, false);
            if (!Helper.isCommandLine())
            {
              // The progress value rises with the attempt count, for example 60 + 3*2 = 66 on the
              // third check.
              ProgressBarPanel.increment(60 + (trys*2));
              ProgressBarPanel.increment(75);
            }
            Helper.writeServerLog();
            Helper.resetServerConfigFailed();
            exit = true;
            break;
          }
          // No features to serve. With a redundant server file, or after an old version was just
          // removed, polling stops and the service stays installed. Otherwise the code waits 55 s
          // and then removes the service.
          case 1:
            message1 = "Failed to start license server. No features to serve; Please correct the license file and re-start daemons: " + Helper.CLT_LICENSE_FILE;
            message2 = Messages.getString("ServerInfo.02") + " " + Messages.getString("ServerInfo.25") + " " + Helper.CLT_LICENSE_FILE;
            if (Helper.REDUNDANT_SERVER_FILE || removedOldCLTVersion)
              message3 = "";
            else
              message3 = Messages.getString("ServerInfo.101");
            Helper.writeMsgs(message1, message2, message3, true, true);
            if (!Helper.isCommandLine())
            {
              ProgressBarPanel.increment(60 + (trys*2));
              ProgressBarPanel.increment(75);
            }
            if (Helper.REDUNDANT_SERVER_FILE || removedOldCLTVersion)
              exit = true;
            else
            {
              try
              {
                Thread.sleep(55000);
              }
              catch (InterruptedException ex)
              {
                ex.printStackTrace();
              }
              // removeService does nothing while Helper.cltOldVersionExists is still true.
              removeService();
              exit = true;
            }
            break;
          // Vendor daemon down: handled the same way as result 1, with a different message.
          case 2:
            message1 = "Failed to start license server. One (or more) of the desired vendor daemon(s) is down; Please correct the license file and re-start daemons: " + Helper.CLT_LICENSE_FILE;
            message2 = Messages.getString("ServerInfo.02") + " " + Messages.getString("ServerInfo.106") + " " + Helper.CLT_LICENSE_FILE;
            if (Helper.REDUNDANT_SERVER_FILE || removedOldCLTVersion)
              message3 = "";
            else
              message3 = Messages.getString("ServerInfo.101");
            Helper.writeMsgs(message1, message2, message3, true, true);
            if (!Helper.isCommandLine())
            {
              ProgressBarPanel.increment(60 + (trys*2));
              ProgressBarPanel.increment(75);
            }
            if (Helper.REDUNDANT_SERVER_FILE || removedOldCLTVersion)
              exit = true;
            else
            {
              try
              {
                Thread.sleep(55000);
              }
              catch (InterruptedException ex)
              {
                ex.printStackTrace();
              }
              removeService();
              exit = true;
            }
            break;
          // With an invalid host name polling stops at once after the configuration is marked
          // failed. Otherwise polling continues, the Log.36 message is shown only the first time,
          // and didItFail is set.
          case 3:
            if (Helper.isCommandLine())
            {
              if (Helper.invalidHostName)
              {
                Helper.setServerConfigFailed();
                Helper.showOutputToUser("\n");
                Helper.showOutputToUser("     " + Messages.getString("ServerInfo.02"));
                Helper.showOutputToUser("\n");
                Helper.showOutputToUser("     " + Messages.getString("ServerInfo.105"));
                Helper.showOutputToUser("\n");
                exit = true;
              }
              else
              {
                if (first)
                {
                  Helper.showOutputToUser("\n");
                  Helper.showOutputToUser("     " + Messages.getString("Log.36"));
                }  
                didItFail = true;
                first = false;
              }  
            }
            else
            {
              if (Helper.invalidHostName)
              {
                Helper.setServerConfigFailed();
                ProgressBarPanel.setDisplayMessage("\n");
                ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.02"));
                ProgressBarPanel.setDisplayMessage("\n");
                ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.105"));
                ProgressBarPanel.increment(90);
                ProgressBarPanel.increment(100);
                exit = true;
              }    
              else
              {
                if (first)
                {
                  ProgressBarPanel.setDisplayMessage("\n");
                  ProgressBarPanel.setDisplayMessage(Messages.getString("Log.36"));
                }
                ProgressBarPanel.increment(60 + (trys*2));
                didItFail = true;
                first = false;
              }    
            }    
            break;
          // Any other value, including -1, marks the configuration failed on each pass, which only
          // a later success clears. It splits on the host name the same way as result 3.
          default:
            Helper.setServerConfigFailed();
            if (first)
            {
              Helper.writeToLogFile("\n");
              Helper.writeToLogFile("Failed to start license server. Please review this log for additional information: " + Helper.serverLogfile);
            }
            if (Helper.isCommandLine())
            {
              if (Helper.invalidHostName)
              {
                Helper.showOutputToUser("\n");
                Helper.showOutputToUser("     " + Messages.getString("ServerInfo.02"));
                Helper.showOutputToUser("\n");
                Helper.showOutputToUser("     " + Messages.getString("ServerInfo.105"));
                Helper.showOutputToUser("\n");
                
                exit = true;
              }
              else
              {
                if (first)
                {
                  Helper.showOutputToUser("\n");
                  Helper.showOutputToUser("     " + Messages.getString("Log.36"));
                }
                didItFail = true;
                first = false;
              }  
            }
            else
            {
              if (Helper.invalidHostName)
              {
                ProgressBarPanel.setDisplayMessage("\n");
                ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.02"));
                ProgressBarPanel.setDisplayMessage("\n");
                ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.105"));
                ProgressBarPanel.increment(90);
                ProgressBarPanel.increment(100);
                exit = true;
              }  
              else
              {
                if (first)
                {
                  ProgressBarPanel.setDisplayMessage("\n");
                  ProgressBarPanel.setDisplayMessage(Messages.getString("Log.36"));
                }
                ProgressBarPanel.increment(60 + (trys*2));
                didItFail = true;
                first = false;
              }    
            }
        }
      }
      // True when a result 3 or default result was seen and no success followed, for example
      // twelve checks that all returned 3.
      if (didItFail)
      {
        if (Helper.isCommandLine())
          Helper.showOutputToUser("     " + Messages.getString("ServerInfo.02"));
        else
        {
          ProgressBarPanel.increment(90);
          ProgressBarPanel.setDisplayMessage("\n");
          ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.02"));
  
          // The server log path is offered only in GUI mode, and only when that file exists on
          // disk.
          if ((Helper.serverLogfile != null) && (new File(Helper.serverLogfile).exists()))
          {
            ProgressBarPanel.setDisplayMessage("\n");
            ProgressBarPanel.setDisplayMessage(Messages.getString("ServerInfo.10") + Helper.serverLogfile);
          }
        }
      }
    }
  }
  
  /**
   * Uninstall an old license server version if one is present.
   */
  
  public static void removeOldVersion()
  {
		// On Windows an old version is uninstalled only when Helper.cltOldVersionExists is set.
		// The registry value only supplies the directory of the uninstaller.
		if (Helper.isWindows())
		{
		  String oldVersion = Helper.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Siemens PLM License Server", "InstallLocation");
		  if (Helper.cltOldVersionExists)
		  {
		    // Runs the old uninstaller without user interaction; its exit code is not checked.
		    String[] cmd = new String[] { oldVersion + "\\uninstall\\Uninstall.exe", "--mode", "unattended" };
		    Helper.executeCommand(cmd);
		    // Clearing the flag lets removeService run its body later, and removedOldCLTVersion
		    // changes the polling failure handling in startService.
		    Helper.cltOldVersionExists = false;
		    removedOldCLTVersion = true;
		  }
		 }
		 else
		 {
			  // On Linux the uninstall is delegated, and both flags are left as they are.
			  if (Helper.cltOldVersionExists)
			  {
			    LinuxCommonLicenseUtil.uninstallClt();
			  }
		}
 }
     
  /**
   * Set the target installation path.
   * @param licT - string containing target installation path.
   */
  
  public static void setTargetPath (String licT)
  {
    // Changes only the directory; the license file path stays as the constructor set it.
    licTarget = licT;
  }
  
  
  /**
   * Remove a service(FlexNet license service). 
   */
  
  public static void removeService ()
  {
    String lmceService = "Siemens PLM License Server";

    // The whole method does nothing while an old version is flagged as present.
    if (!Helper.cltOldVersionExists)
    {
      Helper.writeToLogFile("Stopping " + lmceService);
      
      boolean cltdoesntExist = false;
      boolean cltstopped = false;
      
      // On Windows the state comes from text in the service query output, and on Linux from status
      // codes, where 4 means missing and 3 means stopped in this mapping.
      if (Helper.isWindows())
      {
        String status = Helper.checkServiceStatus(lmceService);
        cltdoesntExist = status.contains("does not exist");
        cltstopped = status.contains("STOPPED");
      }
      else
      {
      	int status = LinuxCommonLicenseUtil.getServiceStatus(2);
      	cltdoesntExist = status == 4;
      	cltstopped = status == 3;
      }
      
      // When the service does not exist, nothing is stopped or uninstalled.
      if (!cltdoesntExist)
      {
        // An already stopped service skips the stop step and goes straight to uninstall.
        if (!cltstopped)
        {
          if (Helper.isWindows())
          {
            // On Windows the service's registry key is removed before the stop command is sent.
            Helper.removeRegistrykey("HKEY_LOCAL_MACHINE\\SOFTWARE\\FLEXlm License Manager\\" + lmceService);
          }  
  
          Helper.writeToLogFile("Stopping " + lmceService + " service");
          Helper.writeToLogFile("\n");
          if (Helper.isCommandLine())
          {
            Helper.showOutputToUser("     " + Messages.getString("Log.15"));
          }
          else
          {
            ProgressBarPanel.setDisplayMessage("\n");
      	    ProgressBarPanel.setDisplayMessage(Messages.getString("Log.15"));
      	  }
          
          int cmdStatus = -1;
          if (Helper.isWindows())
          {
            String[] cmdToStop = new String[] { "cmd.exe", "/c", "sc", "stop", lmceService };
            cmdStatus = Helper.executeCommand(cmdToStop);
          }
          else
          {
          	cmdStatus = LinuxCommonLicenseUtil.stopService(2);
          }
          
          // Up to 5 more stop attempts spaced 3 s apart, so at most 6 attempts over about 15 s of
          // waiting.
          int count = 0;
          while (cmdStatus != 0 && count < 5)
          {
            try
            {
              Thread.sleep(3000);
            }
            catch (InterruptedException ex)
            {
            	ex.printStackTrace();
            }
      
            if (Helper.isWindows())
            {
              String[] cmdToStop = new String[] { "cmd.exe", "/c", "sc", "stop", lmceService };
              cmdStatus = Helper.executeCommand(cmdToStop);
            }
            else
            {
        	  cmdStatus = LinuxCommonLicenseUtil.stopService(2);
            }
            count++;
          }
          
          if (cmdStatus == 0)
          {
            Helper.writeToLogFile("\n");
          	Helper.writeToLogFile("Service was stopped successfully. " + lmceService);
          }
          else
          {
            // After a failed stop, Windows runs tasklist for ugslmd.exe and logs its output. The
            // success and failure wording below follows tasklist's exit code, not the stop
            // command's.
            if (Helper.isWindows())
          	{
              String lmgrdName = "ugslmd.exe";
              String windir = System.getenv("windir");
              String [] cmd = new String[] { windir + File.separator + "System32" + File.separator + "tasklist.exe /FI \"IMAGENAME eq " + lmgrdName + "\"" };
              int rtv = Helper.executeCommand(cmd);
              ArrayList desOutput = Helper.getLastCommandOutput();
              Helper.writeToLogFile("Process to stop service " + lmceService + " failed with exit code " + cmdStatus + "\n");
              if (rtv == 0)
              {
                if ((desOutput != null) && (desOutput.size() > 0))
                {
                  Helper.writeToLogFile("Stop Service " + lmceService + " done successfully, command output:\n");
                  for (int j = 0; j < desOutput.size(); j++)
                  {
                    Helper.writeToLogFile((String) desOutput.get(j) + "\n");
                  }
                }
                else
                {
                  Helper.writeToLogFile("Stop Service " + lmceService + " done successfully.\n");
                }
              }
              else
              {
                if ((desOutput != null) && (desOutput.size() > 0))
                {
                  Helper.writeToLogFile("Stop Service " + lmceService + " failed, command output:\n");
                  for (int j = 0; j < desOutput.size(); j++)
                  {
                    Helper.writeToLogFile((String) desOutput.get(j) + "\n");
                  }
                }
                else
                {
                  Helper.writeToLogFile("Stop Service " + lmceService + " failed.\n");
              	}
              }
          	}
          	else
          	{
              Helper.writeToLogFile("Stop Service " + lmceService + " failed, command output:\n");
              ArrayList desOutput = Helper.getLastCommandOutput();
              if ((desOutput != null) && (desOutput.size() > 0))
              {
                for (int j = 0; j < desOutput.size(); j++)
                {
                  Helper.writeToLogFile((String) desOutput.get(j) + "\n");
                }
              }
          	}
          }

          Helper.writeToLogFile("Uninstalling " + lmceService + " service");
          Helper.writeToLogFile("\n");
          if (Helper.isCommandLine())
            Helper.showOutputToUser("     " + Messages.getString("Log.16"));
          else
            ProgressBarPanel.setDisplayMessage(Messages.getString("Log.16"));
        }
        // Stays -1 when installs.exe is absent from licTarget, which sends control into the retry
        // loop.
        int rtv = -1;
        if (Helper.isWindows())
        {
          File cmdScript = new File(licTarget + File.separator + "installs.exe");
          if (cmdScript.exists())
          {
            String[] cmdToInstall2 = new String[] { cmdScript.getAbsolutePath(), "-r", "-n", lmceService };
            rtv = Helper.executeCommand(cmdToInstall2);
          }
        }
        else
        {
        	rtv = LinuxCommonLicenseUtil.removeService(2);
        }
        
        int count = 0;
        // Up to 5 more uninstall attempts, 3 s apart. The retries look for installs.exe under
        // Helper.directorPath, and when it is absent there rtv keeps its previous value.
        while (rtv != 0 && count < 5)
        {
          try
          {
            Thread.sleep(3000);
          }
          catch (InterruptedException ex)
          {
        	ex.printStackTrace();
          }
          
          if (Helper.isWindows())
          {
            File cmdScript = new File(Helper.directorPath + File.separator + "installs.exe");
            if (cmdScript.exists())
            {
              String[] cmdToInstall2 = new String[] { cmdScript.getAbsolutePath(), "-r", "-n", lmceService };
              rtv = Helper.executeCommand(cmdToInstall2);
            }
          }
          else
          {
        	    rtv = LinuxCommonLicenseUtil.removeService(2);
          }
          count++;
        }

        // This is the output of whichever command ran last, which may be the stop or tasklist
        // command if no uninstall command ran.
        ArrayList desOutput = Helper.getLastCommandOutput();
        Helper.writeToLogFile(Messages.getString("Log.11") + " " + rtv);
        Helper.writeToLogFile("\n");
        if (rtv == 0)
        {
          if ((desOutput != null) && (desOutput.size() > 0))
          {
            Helper.writeToLogFile("Script output:");
            for (int j = 0; j < desOutput.size(); j++)
            {
              Helper.writeToLogFile((String) desOutput.get(j));
            }
          }
        }
  	    else
        {
          if ((desOutput != null) && (desOutput.size() > 0))
          {
            Helper.writeToLogFile("\n");
            Helper.writeToLogFile("Script stderr:");
            Helper.writeToLogFile("\n");
            for (int j = 0; j < desOutput.size(); j++)
            {
              Helper.writeToLogFile((String) desOutput.get(j));
            }
          }
          // A failed uninstall is recorded but does not stop the Windows check that follows.
          Helper.setServerConfigFailed();
        }

        // On Windows the service state is queried again, and if the service still exists it is
        // deleted with sc delete, whose result is only logged.
        if (Helper.isWindows())
        {
          String status = Helper.checkServiceStatus(lmceService);
          cltdoesntExist = status.contains("does not exist");

          if (!cltdoesntExist)
          {
            Helper.writeToLogFile("Uninstalling " + lmceService + " service");
            Helper.writeToLogFile("\n");
            if (Helper.isCommandLine())
              Helper.showOutputToUser("     " + Messages.getString("Log.16"));
            else
              ProgressBarPanel.setDisplayMessage(Messages.getString("Log.16"));
            int toRemoveRTV = -1;
            if (Helper.isWindows())
            {
              String[] toRemove = new String[] { "cmd.exe", "/c", "sc", "delete", lmceService };
              toRemoveRTV = Helper.executeCommand(toRemove);
            }
            else
            {
          	toRemoveRTV = LinuxCommonLicenseUtil.removeService(2);
            }
            if (toRemoveRTV == 0)
            {
              Helper.writeToLogFile("Service " + lmceService + " was removed successfully.\n");
            }
            else
            {
              Helper.writeToLogFile("Failed to remove service " + lmceService + "\n");
            }
          }
        }
      }
    }
  }
}
