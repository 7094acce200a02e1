/*
 * Carries out the repository-level work of an install or removal run. It checks the source and
 * target repositories, totals the sizes of selected packages, runs pre- and post-scripts and reads
 * their logs, and copies selected package pointers into the target release. It also deletes the
 * links, files, scripts and directories that the target no longer needs. Many methods read static
 * state on EngineInfo (source repository, target repository list, progress counters, pending
 * directory list) and branch on an action argument, where 0 takes the installation path and any
 * other value the removal path. On Windows, deferred moves and deletes are handed to an external
 * helper program under bin.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.Media;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;
import com.raltetor.install.controlpanel.gui.CPShowErrorsDlg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWInstallingProductMsg;
import com.raltetor.install.controlpanel.messaging.ISMRebootPCMsg;
import com.raltetor.install.controlpanel.messaging.RPWRemovingProductMsg;
import com.raltetor.install.controlpanel.scripting.Scripter;
import com.raltetor.install.controlpanel.scripting.TodoLogReader;
import com.raltetor.install.controlpanel.xml.CPXMLparser;
import com.raltetor.install.controlpanel.xml.CPXMLwriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JTextArea;

/**
 * Single shared instance, so the two instance fields below carry over between calls. h_initMedia
 * resets them at its start, and deleteEntities reads or fills them during that same call.
 */
public class EngineHelper 
{
  /**
   * Null until deleteEntities refuses to delete a file that failed verification; it then holds the
   * paths of the files left on disk, and h_initMedia reports them at the end of a removal run.
   */
  private ArrayList m_didNotRemove = null;
  /**
   * Copied from the session manager at the start of each h_initMedia call; when false,
   * deleteEntities deletes existing files without calling isVerified.
   */
  private boolean m_verifyRemove = true;
  
  /**
   * Prints a stack trace of the current call site to standard error, shows msg in a debug dialog,
   * then broadcasts an exit message built with 0.
   */
  public void blowup(String msg)
  {
    (new Exception()).printStackTrace();
    Install.msgout(msg, "DEBUG ERROR MESSAGE");
    CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
  }
  
  /**
   * Static and set lazily by h_setGUID on Windows only; once set it keeps the same value, naming
   * the tmp subdirectory that h_moveFileAfterReboot uses and h_requestReboot schedules for
   * removal.
   */
  private static String m_tmpGUID = null;
  
  //singleton instance declaration
  private static final EngineHelper INSTANCE = new EngineHelper();

  //private constructor to enforce singleton behavior
  private EngineHelper() 
  {
  }
  
  /** 
   * Gets the EngineHelper's singleton instance.
   * 
   * @return  EngineHelper's singleton instance
   */
  public static EngineHelper getInstance()
  {
    return INSTANCE;
  }
  
  /**
   * Checks, in this order, that the source repository exists, that it has at least one release,
   * that the first target repository is non-null and that it has a release at index 0. The first
   * failure shows a dialog whose code depends on action, sends a status message built with 4 and
   * returns null; success returns that first target release.
   */
  public Release h_checkRepositories(int action, EngineInfo engInfo)
  {
    // This check must come first, because the following branches call methods on the source
    // repository.
    if(EngineInfo.m_sourceRepo == null)
    {
      // can't install w/o a valid source repository
      if(action == 0)
      {
        Install.msgout(6, "IPW032",
          new StringBuffer("Source Read Error"), 
          new StringBuffer("An error occurred while trying to " +
            "read the install source."), 
          new JTextArea("Installation is being cancelled.  " +
            "Restart the Example Corp Install program.")); 
        
        CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(
          4, 
          "ERROR: No Source Repository"));
      }
      else
      {
        Install.msgout(6, "RPW005",
          new StringBuffer("Removal Setup Error"), 
          new StringBuffer("An error occurred while trying to " +
            "start the product removal."), 
          new JTextArea("Product removal is being cancelled.  " +
            "Restart the Example Corp Install program.")); 
        
        CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(
          4, 
          "ERROR: No Source Repository"));
      }
        
      return null;
    }
    else if(EngineInfo.m_sourceRepo.getReleaseCount() < 1) 
    {
      // can't install w/o at least 1 release
      if(action == 0)
      {
        Install.msgout(6, "IPW033",
          new StringBuffer("Source Read Error"), 
          new StringBuffer("An error occurred while trying to " +
            "read the release(s) at the install source."), 
          new JTextArea("Installation is being cancelled.  " +
            "Restart the Example Corp Install program.")); 
        
        CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(
          4, 
          "ERROR: No Releases Selected"));
      }
      else 
      {
        Install.msgout(6, "RPW006",
          new StringBuffer("Product Removal Error"), 
          new StringBuffer("An error occurred while trying to " +
            "start the product removal."), 
          new JTextArea("Product removal is being cancelled.  " +
            "Restart the Example Corp Install program.")); 
        
        CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(
          4, 
          "ERROR: No Releases Selected"));
      }
        
      return null;
    }
    else if(EngineInfo.m_targetRepos.get(0) == null)
    {
      // can't install w/o a valid target repository
      if(action == 0)
      {
        Install.msgout(6, "IPW034",
          new StringBuffer("Target Setup Error"), 
          new StringBuffer("An error occurred while trying to " +
            "setup the installation target."), 
          new JTextArea("Installation is being cancelled.  " +
            "Restart the Example Corp Install program.")); 
        
        CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(
          4, 
          "ERROR: No Target Repository"));
      }
      else
      {
        Install.msgout(6, "RPW007", 
          new StringBuffer("Product Removal Error"), 
          new StringBuffer("An error occurred while trying to " +
            "setup the target for product removal."),
          new JTextArea("Product removal is being cancelled.  " +
            "Restart the Example Corp Install program.")); 
        
        CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(
          4, 
          "ERROR: No Target Repository"));
      }
        
      return null;
    }
    else
    {
      // The returned release is always index 0 of the first target repository, whatever the
      // action.
      Release release = EngineInfo.m_targetRepos.get(0).getRelease(0);
      
      if(release == null)
      {
        // can't install w/o a release in the target
        if(action == 0)
        {
          Install.msgout(6, "IPW035",
            new StringBuffer("Target Setup Error"), 
            new StringBuffer("An error occurred while trying to " +
              "setup the installation target."), 
            new JTextArea("Installation is being cancelled.  " +
              "Restart the Example Corp Install program.")); 
        
          CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(
            4, 
            "ERROR: No release at selected target"));
        }
        else 
        {
          Install.msgout(6, "RPW008",
            new StringBuffer("Product Removal Error"), 
            new StringBuffer("An error occurred while trying to " +
              "setup the target for product removal."), 
            new JTextArea("Product removal is being cancelled.  " +
              "Restart the Example Corp Install program.")); 
          
          CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(
            4, 
            "ERROR: No release at selected target"));
        }
        
        return null;
      }
      else
      {
        return release;
      }    
    }
  }
  
  /**
   * Sums calcByteSize over the selected package pointers reachable from every media of one
   * release, taken from the source for action 0 and from the first target otherwise. A missing or
   * unselected release yields 0. A missing or empty media list, a null media or a null atomic-id
   * set shows a dialog and throws CPException. Example: atomic A with one selected pointer of 1000
   * bytes plus atomic B with two pointers of 500 bytes, one selected, gives 1500.
   */
  public long h_calcReleaseSize(int action, int index, EngineInfo engInfo) 
  throws CPException
  {
    HashSet atomics = null;
    Iterator iterator = null;
    long totalSize = 0;
    Media media = null;
    Release release = null;
    PackagePtr pkgptr = null;
    ArrayList pkgptrList = null;
    ArrayList mediaList = null;
    
    if(0 == action)
    {
      release = EngineInfo.m_sourceRepo.getRelease(index);
    }
    else
    {
      release = EngineInfo.m_targetRepos.get(0).getRelease(index);
    }
    
    if(release == null)
    {
      return 0;
    }
    
    // Letting unselected releases return 0 lets a caller sum this method over every release index
    // without filtering first.
    if(!release.getGUIInfo().isSelected())
    {
      return 0;
    }
    
    mediaList = release.getMediaList();
    
    // Missing and empty media lists are both fatal; each sends a status message before the throw,
    // which the null-media and null-atomic cases below do not.
    if(mediaList == null)
    {
      // failed to read media list
      if(action == 0)
      {
        Install.msgout(6, "IPW079",
          new StringBuffer("Media Read Error"), 
          new StringBuffer("An error occurred while " +
            "trying to read the installation media for release " +
            release.getName()), 
          new JTextArea("Installation is being cancelled.  " +
            "The data that the Example Corp " +
            "Install program uses for installation " +
            "information may be corrupt.")); 
        
        CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(
          4, 
          "ERROR: No Media List"));          
      }
      else
      {
        Install.msgout(6, "RPW015",
          new StringBuffer("Media Read Error"), 
          new StringBuffer("An error occurred while " +
            "trying to read the target media."), 
          new JTextArea("Product removal is being cancelled.  " +
            "The data that the Example Corp " +
            "Install program uses for installation " +
            "information may be corrupt.")); 
        
        CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(
          4, 
          "ERROR: No Media List"));
      }
            
      throw new CPException("Cancel Installation...");
    }
    
    int x = mediaList.size();
    
    // An empty list is handled the same way as a missing one, only with a different message code
    // and status text.
    if(x <= 0)
    {
      // ok, definitely something wrong here
      if(action == 0)
      {
        Install.msgout(6, "IPW080",
          new StringBuffer("Media Read Error"), 
          new StringBuffer("An error occurred while " +
            "trying to read the installation media for release " +
            release.getName()), 
          new JTextArea("Installation is being cancelled.  " +
            "The data that the Example Corp " +
            "Install program uses for installation " +
            "information may be corrupt.")); 
        
        CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(
          4, 
          "ERROR: Media List Size Invalid"));          
      }
      else
      {
        Install.msgout(6, "RPW016",
          new StringBuffer("Media Read Error"), 
          new StringBuffer("An error occurred while " +
            "trying to read the target media."), 
          new JTextArea("Product removal is being cancelled.  " +
            "The data that the Example Corp " +
            "Install program uses for removal " +
            "information may be corrupt.")); 
        
        CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(
          4, 
          "ERROR: Media List Size Invalid"));
      }   
            
      throw new CPException("Cancel Installation...");
    }
    
    for(int i = 0; i < x; i++)
    {
      media = (Media) mediaList.get(i);
      
      if(media == null)
      {
        // definitely something wrong!
        if(action == 0)
        {
          Install.msgout(6, "IPW081",
            new StringBuffer("Media Access Error"), 
            new StringBuffer("An error occurred while " +
              "trying to access the installation media for release " +
              release.getName()), 
            new JTextArea("Installation is being cancelled.  " +
              "The data that the Example Corp " +
              "Install program uses for installation " +
              "information may be corrupt.")); 
        }
        else
        {
          Install.msgout(6, "RPW017",
            new StringBuffer("Media Access Error"), 
            new StringBuffer("An error occurred while " +
              "trying to access the media for product removal."), 
            new JTextArea("Product removal is being cancelled.  " +
              "The data that the Example Corp " +
              "Install program uses for removal " +
              "information may be corrupt.")); 
        }
            
        throw new CPException("Cancel Installation...");
      }
      
      atomics = media.getAtomicIdSet();
      
      if(atomics == null)
      {
        // definitely something wrong!
        if(action == 0)
        {
          Install.msgout(6, "IPW082",
            new StringBuffer("Media Access Error"), 
            new StringBuffer("An error occurred while " +
              "trying to access the installation media for release " +
              release.getName()), 
            new JTextArea("Installation is being cancelled.  " +
              "The data that the Example Corp " +
              "Install program uses for installation " +
              "information may be corrupt.")); 
        }
        else
        {
          Install.msgout(6, "RPW018",
            new StringBuffer("Media Access Error"), 
            new StringBuffer("An error occurred while " +
              "trying to access the media for product removal."), 
            new JTextArea("Product removal is being cancelled.  " +
              "The data that the Example Corp " +
              "Install program uses for removal " +
              "information may be corrupt.")); 
        }
            
        throw new CPException("Cancel Installation...");
      }
      
      iterator = atomics.iterator();
      
      while(iterator.hasNext())
      {
        Media.AtomicID atomic = (Media.AtomicID) iterator.next();
        
        // For metadata version "3", name, root and VCO pick out at most one pointer; for any other
        // version every pointer sharing the atomic's name is summed, as long as it is selected.
        if(release.getMetadataVersion().equals("3"))
        {
          pkgptr = release.getPackagePtr(atomic.getName(), 
            atomic.getRoot(), atomic.getVCO());
          
          if((pkgptr != null) && pkgptr.isSelected())
          {
            totalSize += pkgptr.calcByteSize();
            pkgptr = null;
          }
        }
        else
        {
          pkgptrList = release.getPackagePtrListByName(atomic.getName());
          
          for(int y = 0; y < pkgptrList.size(); y++)
          {
            pkgptr = (PackagePtr) pkgptrList.get(y);
            
            if((pkgptr != null) && pkgptr.isSelected())
            {
              totalSize += pkgptr.calcByteSize();
              pkgptr = null;
            }
          }
        }
      }
    }
    
    return totalSize;
  }
  
  public Object h_runPreScripts(int action, EngineInfo engInfo)
  {
    Object lastState = null;
    
    // Must run before the launch so the package pointers carry their script data and, for non-"3"
    // metadata, the atomics carry their pre/post flags.
    h_loadScriptData(engInfo);
    
    if(InstallationSessionMgr.getInstance().isRebootMode())
    {
      // reboot mode -- discard the todo log
      TodoLogReader.getInstance().removeLog();
    }
    else
    {
      // not re-boot -- clear old script logs and write the session file
      Scripter.getInstance().removeLogFiles();
      
      // A failed session-file write stops the method before any script runs.
      if(!InstallationSessionMgr.getInstance().writeSessionFile())
      {
        return lastState;
      }
    }
    
    try
    {
      File msi_cmd = null;
      
      // The helper path is relative to the working directory: bin/msi_cmd.exe on Windows and
      // bin/msi_cmd elsewhere; only its absolute form is passed on.
      if(Install.isWindowsOS())
      {
        msi_cmd = new File("bin" + File.separator + "msi_cmd" + ".exe");
      }
      else
      {
        msi_cmd = new File("bin" + File.separator + "msi_cmd");
      }
      
      Scripter.getInstance().launchPreInstalls(EngineInfo.m_sourceRepo,
        EngineInfo.m_targetRepos, msi_cmd.getAbsolutePath(), action);
    }
    catch(Exception exc)
    {
      // Only the installation action reports the failure and stops; for any other action the
      // exception is dropped and the script logs are still processed below.
      if(action == 0)
      {
        Install.msgout(6, "IPW036",
          new StringBuffer("Scripting Error"), 
          new StringBuffer("An error occurred while " +
            "running pre-installation scripts."), 
          new JTextArea("Pre-installation scripts need " +
            "to run successfully in order for the " +
            "installation to continue.\n\n" + 
            "Installation is being cancelled.\n\n" +
            "Details: " + exc.getMessage())); 
        
        return lastState;
      }
    }
    
    lastState = processScriptLogs(EngineInfo.m_targetRepos, action);
    
    // instanceof is already false for null, so these tests only tell the two engine types apart;
    // any other type ends in the final null.
    if((lastState != null) && (lastState instanceof TodoLogEngine))
    {
      return (TodoLogEngine) lastState;
    }
    else if((lastState != null) && (lastState instanceof ErrorLogEngine))
    {
      return (ErrorLogEngine) lastState;
    }
    else
    {
      return null;
    }
  }
  
  public TodoLogEngine h_runPostScripts(EngineInfo engInfo, int mode)
  {
    if(InstallationSessionMgr.getInstance().isRebootMode())
    {
      // reboot mode -- discard the todo log
      TodoLogReader.getInstance().removeLog();
    }
    else
    {
      // not re-boot -- clear old script logs
      Scripter.getInstance().removeLogFiles();
    }
    
    try
    {
      File msi_cmd = null;
      
      if(Install.isWindowsOS())
      {
        msi_cmd = new File("bin" + File.separator + "msi_cmd" + ".exe");
      }
      else
      {
        msi_cmd = new File("bin" + File.separator + "msi_cmd");
      }
      
      Scripter.getInstance().launchPostInstalls(EngineInfo.m_sourceRepo,
        EngineInfo.m_targetRepos, msi_cmd.getAbsolutePath(), 
        0);
    }
    catch(Exception exc)
    {
      Install.msgout(6, "IPW049",
        new StringBuffer("Scripting Error"), 
        new StringBuffer("An error occurred while " +
          "running post-installation scripts."), 
        new JTextArea("Installation is being cancelled.\n\n" + 
          "Details: " + exc.getMessage())); 
        
      return null;
    }
           
    // mode only reaches processScriptLogs, where it is passed to the error dialog; the launch
    // above is fixed at 0.
    Object lastState = processScriptLogs(EngineInfo.m_targetRepos, mode);
    
    if((lastState != null) && (lastState instanceof TodoLogEngine))
    {
      return (TodoLogEngine) lastState;
    }
    
    return null;
  }
  
  /**
   * Same sequence as h_runPostScripts, but passes 1 both to the post-script launcher and to
   * processScriptLogs.
   */
  public TodoLogEngine h_runPostUninstallScripts(EngineInfo engInfo)
  {
    if(InstallationSessionMgr.getInstance().isRebootMode())
    {
      // reboot mode -- discard the todo log
      TodoLogReader.getInstance().removeLog();
    }
    else
    {
      // not re-boot -- clear old script logs
      Scripter.getInstance().removeLogFiles();
    }
    
    try
    {
      File msi_cmd = null;
      
      if(Install.isWindowsOS())
      {
        msi_cmd = new File("bin" + File.separator + "msi_cmd" + ".exe");
      }
      else
      {
        msi_cmd = new File("bin" + File.separator + "msi_cmd");
      }
      
      Scripter.getInstance().launchPostInstalls(EngineInfo.m_sourceRepo,
        EngineInfo.m_targetRepos, msi_cmd.getAbsolutePath(), 
        1);
    }
    catch(Exception exc)
    {
      Install.msgout(6, "IPW049",
        new StringBuffer("Scripting Error"), 
        new StringBuffer("An error occurred while " +
          "running post-installation scripts."), 
        new JTextArea("Installation is being cancelled.\n\n" + 
          "Details: " + exc.getMessage())); 
        
      return null;
    }
    
    Object lastState = processScriptLogs(EngineInfo.m_targetRepos, 1);
    
    if((lastState != null) && (lastState instanceof TodoLogEngine))
    {
      return (TodoLogEngine) lastState;
    }
    
    return null;
  }
  
  /**
   * If a temporary GUID directory was created, asks the helper to delete it, since its target is
   * null. It then removes the script logs and broadcasts a reboot message whose second argument is
   * 2 when message is 1 and 1 for any other value.
   */
  public void h_requestReboot(int action, int message)
  {
    if(m_tmpGUID != null)
    {
      // If we created a GUID for rebooting, we must schedule it to go away
      // before we tell the user to reboot.
      h_callMoveFileEx(new File("tmp" + File.separator + m_tmpGUID), null);
    }
    
    // clean up files
    Scripter.getInstance().removeLogFiles();
        
    if(message == 1)
    {
      CPMessageBroker.sendMessage(ISMRebootPCMsg.getInstance(
        action, 2));
    }

    else
    {
      CPMessageBroker.sendMessage(ISMRebootPCMsg.getInstance(
        action, 1));
    }
  }
  
  /**
   * Runs only on Windows: starts bin\msi_dlymovx.exe with the source's absolute path and either
   * the target's absolute path or the literal NULL. The process is neither waited on nor checked,
   * and any launch exception is dropped, so callers get no result. On other systems nothing
   * happens.
   */
  public void h_callMoveFileEx(File source, File target)
  {
    if(Install.isWindowsOS())
    {
      try
      {
        String[] cmd = {"bin\\msi_dlymovx.exe", source.getAbsolutePath(), 
          ((target == null) ? "NULL" : target.getAbsolutePath())};
            
        Runtime.getRuntime().exec(cmd);
      }
      catch(Exception exc)
      {
      }
    }
  }
  
  /**
   * Windows only. Creates an empty file tmp/<guid>/<source name> and asks the helper to move it
   * onto source, so whatever the caller writes there replaces the original later. Example:
   * C:\app\lib.dll gives tmp\<guid>\lib.dll. It returns null on other systems and whenever the old
   * copy cannot be deleted, creation throws or the new file is not writable.
   */
  public File h_moveFileAfterReboot(File source)
  {
    if(!Install.isWindowsOS())
    {
      // not desirable on non-Windows OS's
      return null;
    }
    
    // Now we do this by telling Windows to move the file later.  First,
    // we need to create a location for the file.
    h_setGUID();
    
    File newLocation = new File("tmp" + File.separator + 
      m_tmpGUID + File.separator + source.getName());
    
    // Any leftover file from an earlier call is removed so that createNewFile below makes a fresh
    // empty file.
    if(newLocation.exists())
    {
      if(!newLocation.delete())
      {
        // cannot delete existing file!
        return null;
      }
    }
    
    try
    {
      // Makes the per-GUID directory on first use; later calls find it already there.
      newLocation.getParentFile().mkdirs();
      newLocation.createNewFile();
    }
    catch(IOException ioe)
    {
      return null;
    }
    
    if(!newLocation.canWrite())
    {
      // cannot write to new location
      return null;
    }
    
    h_callMoveFileEx(newLocation, source);
    
    return newLocation;
  }
  
  /**
   * Only the first call on Windows asks NativeUtils for a value; later calls keep it, so every
   * deferred file in one run shares one directory.
   */
  private void h_setGUID()
  {
    if((m_tmpGUID == null) && (Install.isWindowsOS()))
    {
      NativeUtils nu = new NativeUtils();
      m_tmpGUID = nu.getGUID();
      nu = null;
    }
  }
  
  private Object processScriptLogs(ArrayList targetRepos, int action)
  {
    ArrayList scriptManagers = new ArrayList();
   
    try
    {
      for(int i = 0; i < targetRepos.size(); i++)
      {
        if((targetRepos.get(i) == null) || 
           (((TargetRepository)targetRepos.get(i)).getReleaseCount() < 1))
        {
          continue;
        }
        
        // Each manager works on release 0 of its repository; residue engine z below wraps manager
        // z, so the two lists keep the same order.
        ScriptDeinstallManager man = new ScriptDeinstallManager(
          (TargetRepository)targetRepos.get(i), 
          ((TargetRepository)targetRepos.get(i)).getRelease(0));
        man.readTarget();
        scriptManagers.add(man);
      }
    }
    catch(CPException cpe)
    {
      Install.msgout(6, "IPW050",
        new StringBuffer("Scripting Error"), 
        new StringBuffer("An error occurred while " +
          "running installation scripts."), 
        new JTextArea("Installation is being cancelled.\n\n" + 
          "Details: " + cpe.getMessage())); 
      
      scriptManagers.clear();
      scriptManagers = null;
      return null;
    }
    
    TodoLogEngine todoEngine = new TodoLogEngine();
    ErrorLogEngine errorEngine = new ErrorLogEngine();
    ArrayList residueEngines = new ArrayList();
    
    for(int z = 0; z < scriptManagers.size(); z++)
    {
      residueEngines.add(new DeinstallLogEngine(
        ((ScriptDeinstallManager)scriptManagers.get(z))));
    }
    
    // this one method call handles everything
    Scripter.getInstance().readLogFiles(todoEngine, errorEngine, residueEngines); 
    
    // One writer is shared by all managers and has its listeners removed once they are all
    // written.
    CPXMLwriter xmlwriter = new CPXMLwriter();
        
    // okay, now we write all of the data
    for(int z = 0; z < scriptManagers.size(); z++)
    {
      if(scriptManagers.get(z) != null)
      {
        ((ScriptDeinstallManager)scriptManagers.get(z)).writeTarget(xmlwriter);
      
        ((ScriptDeinstallManager)scriptManagers.get(z)).freeResources();
        // Clearing the slot after freeing makes sure no manager is written or freed twice.
        scriptManagers.set(z, null);
      }
    }
    
    xmlwriter.removeMsgListeners();
    xmlwriter = null;
    scriptManagers.clear();
    residueEngines = null;
    scriptManagers = null;
    
    String errMsg = null;
    boolean bCritical = false;
    
    // A non-null message from isInstallCancelled marks the run as critical and is also the text
    // shown when cancelling below.
    if((errMsg = errorEngine.isInstallCancelled()) != null)
    {
      bCritical = true;
    }
    
    // The error dialog appears only outside batch mode, with a GUI and when the error engine has
    // something to show; it is freed and disposed once setVisible returns.
    if(!InstallationSessionMgr.getInstance().isBatchMode() && 
       !InstallationSessionMgr.getInstance().noGUI() && errorEngine.shouldDisplay())
    {
      CPShowErrorsDlg display = new CPShowErrorsDlg(
          errorEngine.getCriticalErrors(), errorEngine.getWarningErrors(), 
          errorEngine.getInformationErrors(), errorEngine.getSystemErrors(),
          bCritical, action);
        
      display.pack();
      display.setVisible(true);
      display.freeResources();
      display.dispose();
      display = null;
      
      // After a shown critical dialog the error engine itself is returned, which tells callers to
      // stop.
      if(bCritical)
      {
        return (ErrorLogEngine) errorEngine;
      }
    }
    
    if((!InstallationSessionMgr.getInstance().isBatchMode() && errorEngine.shouldDisplay() &&
        !InstallationSessionMgr.getInstance().noGUI()) || (errMsg == null))
    {
      todoEngine.writeRemoveList();
      
      return (TodoLogEngine) todoEngine;
    }
    else
    {
      // Silent mode is switched off around the dialog so the message is shown, then switched back
      // on.
      boolean bWasSilent = false;
      
      // pack up shop, show error msg and cancel installation...
      if(Install.isSilentMode())
      {
        // issue dialog in non-silent mode
        Install.resetSilentSwitch();
        bWasSilent = true;
      }
        
      Install.msgout(6, "IPW051",
        new StringBuffer("Scripting Error"), 
        new StringBuffer("An error occurred while " +
          "running installation scripts."), 
        new JTextArea("Installation is being cancelled.\n\n" + 
          "Details: " + errMsg)); 
      
      if(bWasSilent)
      {
        Install.setSilentMode();
      }
      
      return null;
    }
  }

  /**
   * For each selected source release it copies selected products into targetRelease, registers
   * each media in the manifest with the selected pointer lists per atomic id, and collects
   * packages to delete. For every selected package pointer it then creates a target copy and
   * removes entities the target no longer needs. Media errors show a dialog and throw CPException.
   * Files kept back during a removal run are reported at the end.
   */
  public void h_initMedia(int action, Release targetRelease,
    PackageResolver.NagInfo nagInfo, EngineInfo engInfo) throws CPException
  {
    Release srcRelease = null;
    Media media = null;
    EngineInfo.MediaItem item  = null;
    boolean bWasSilentMode = false;
    ArrayList pkgptrList = null;
    Product prod = null;
    HashSet atomics = null;
    int releaseCount = EngineInfo.m_sourceRepo.getReleaseCount();

    // Read once per call, so every deleteEntities call in this run uses the same setting.
    m_verifyRemove = InstallationSessionMgr.getInstance().verifyRemove();
    
    // The list from a previous call is dropped, so the final report covers only this call.
    if(m_didNotRemove != null)
    {
      m_didNotRemove.clear();
      m_didNotRemove = null;
    }
    
    for(int i = 0; i < releaseCount; ++i)
    {
      srcRelease = (Release) EngineInfo.m_sourceRepo.getRelease(i);
      
      if(srcRelease.getGUIInfo().isSelected())
      {
        // add products for metadata list
        int x = srcRelease.getProductList().size();
        for(int y = 0; y < x; y++)
        {
          prod = (Product) srcRelease.getProductList().get(y);
          
          // Only selected products are copied, in the release's product-list order.
          if(prod.getGUIInfo().isSelected())
          {
            targetRelease.createTargetProductCopy(prod, nagInfo, action);
          }
        }
        
        // get list of media associated with source release
        ArrayList mediaList = srcRelease.getMediaList();
       
        if(mediaList == null)
        {
          // failed to read media list
          if(action == 0)
          {
            Install.msgout(6, "IPW037",
              new StringBuffer("Media Read Error"), 
              new StringBuffer("An error occurred while " +
                "trying to read the installation media for release " +
                srcRelease.getName()), 
              new JTextArea("Installation is being cancelled.  " +
                "The data that the Example Corp " +
                "Install program uses for installation " +
                "information may be corrupt.")); 
        
            CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(
              4, 
              "ERROR: No Media List"));          
          }
          else
          {
            Install.msgout(6, "RPW009",
              new StringBuffer("Media Read Error"), 
              new StringBuffer("An error occurred while " +
                "trying to read the target media."), 
              new JTextArea("Product removal is being cancelled.  " +
                "The data that the Example Corp " +
                "Install program uses for installation " +
                "information may be corrupt.")); 
        
            CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(
              4, 
              "ERROR: No Media List"));
          }
          
          throw new CPException("Media Read Error [No List]");
        }
        
        int size = mediaList.size();

        if(size <= 0)
        {
          // ok, definitely something wrong here
          if(action == 0)
          {
            Install.msgout(6, "IPW038",
              new StringBuffer("Media Read Error"), 
              new StringBuffer("An error occurred while " +
                "trying to read the installation media for release " +
                srcRelease.getName()), 
              new JTextArea("Installation is being cancelled.  " +
                "The data that the Example Corp " +
                "Install program uses for installation " +
                "information may be corrupt.")); 
        
            CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(
              4, 
              "ERROR: Media List Size Invalid"));          
          }
          else
          {
            Install.msgout(6, "RPW010",
              new StringBuffer("Media Read Error"), 
              new StringBuffer("An error occurred while " +
                "trying to read the target media."), 
              new JTextArea("Product removal is being cancelled.  " +
                "The data that the Example Corp " +
                "Install program uses for removal " +
                "information may be corrupt.")); 
        
            CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(
              4, 
              "ERROR: Media List Size Invalid"));
          }   
            
          throw new CPException("Media Read Error [No Media]");
        }
              
        // iterate over media list elements
        for(int z = 0; z < size; ++z)
        {
          media = (Media) mediaList.get(z);
          
          if(media == null)
          {
            // definitely something wrong!
            if(action == 0)
            {
              Install.msgout(6, "IPW039",
                new StringBuffer("Media Access Error"), 
                new StringBuffer("An error occurred while " +
                  "trying to access the installation media for release " +
                  srcRelease.getName()), 
                new JTextArea("Installation is being cancelled.  " +
                  "The data that the Example Corp " +
                  "Install program uses for installation " +
                  "information may be corrupt.")); 
            }
            else
            {
              Install.msgout(6, "RPW011",
                new StringBuffer("Media Access Error"), 
                new StringBuffer("An error occurred while " +
                  "trying to access the media for product removal."), 
                new JTextArea("Product removal is being cancelled.  " +
                  "The data that the Example Corp " +
                  "Install program uses for removal " +
                  "information may be corrupt.")); 
            }
            
            throw new CPException("Media Access Error [No Media]");
          }
          
          // The media is added to the manifest before its atomic set is checked, so the manifest
          // already holds it if the check below throws.
          item = engInfo.m_manifest.addMedia(media);
          
          atomics = media.getAtomicIdSet();
      
          if(atomics == null)
          {
            // definitely something wrong!
            if(action == 0)
            {
              Install.msgout(6, "IPW040",
                new StringBuffer("Media Access Error"), 
                new StringBuffer("An error occurred while " +
                  "trying to access the installation media for release " +
                  srcRelease.getName()), 
                new JTextArea("Installation is being cancelled.  " +
                  "The data that the Example Corp " +
                  "Install program uses for installation " +
                  "information may be corrupt.")); 
            }
            else
            {
              Install.msgout(6, "RPW012",
                new StringBuffer("Media Access Error"), 
                new StringBuffer("An error occurred while " +
                  "trying to access the media for product removal."), 
                new JTextArea("Product removal is being cancelled.  " +
                  "The data that the Example Corp " +
                  "Install program uses for removal " +
                  "information may be corrupt.")); 
            }
            
            throw new CPException("Media Access Error [No Atomics]");
          }
          
          Iterator pkgptrIterator = atomics.iterator();
          
          ArrayList ptrlist = null;
          
          // iterate over media package list elements
          while(pkgptrIterator.hasNext())
          {
            Media.AtomicID atomic = (Media.AtomicID) pkgptrIterator.next();
            
            ptrlist = srcRelease.getSelectedPackagePtrList(atomic);
            
            // Null and empty pointer lists are not attached to the manifest item.
            if((ptrlist != null) && (ptrlist.size() > 0))
            {
              item.addSelPkgPtrList(ptrlist);
              ptrlist = null;
            }
          }
        }
        
        // Target package pointers whose IDs are not selected in the source and that no retained
        // target product still references.
        HashSet ptrSet = getDeletePkgPtrs(srcRelease, targetRelease);
        if(ptrSet != null)
        {
          Iterator pkgIter = ptrSet.iterator();
          PackagePtr packptr = null;
          while(pkgIter.hasNext())
          {
            packptr = (PackagePtr) pkgIter.next();
            
            if(packptr != null)
            {
              // creates package pointer for source release (if possible)
              PackagePtr deleteptr = srcRelease.createDeletePackage(packptr); 
              
              // When no delete pointer can be made and ADL is enabled, the source pointer with the
              // same ID is looked up; if its type differs, it is flagged pkgTypeMismatch and
              // queued anyway, and h_removeDeletePkgs then skips writing it.
              if((deleteptr == null) && InstallationSessionMgr.getInstance().
                  getADLEnabled())
              {
                // problem conflict with types ('do'/'sw')
                PackagePtr targetptr = srcRelease.getPackagePtr(packptr.getID());
                
                if((targetptr != null) && 
                   !packptr.getType().equals(targetptr.getType()))
                {
                  targetptr.pkgTypeMismatch = true;
                  engInfo.addDeletePkgPtr(targetptr);
                }
              }
              else if(deleteptr != null)
              {
                engInfo.addDeletePkgPtr(deleteptr);
              }
            }
          }
        }
        
        // copy the selected packages to the target and remove the entities
        // that are no longer needed
        pkgptrList = srcRelease.getSelectedPackagePtrList();

        PackagePtr ptr = null;
        
        if (pkgptrList != null)
        {
          int pkgptrListSize = pkgptrList.size();
          
          for (int z = 0; z < pkgptrListSize; z++)
          {
            // The selected-list entries are still checked for null and selection before use.
            ptr = (PackagePtr) pkgptrList.get(z);
            
            if ((ptr != null) && (ptr.isSelected()))
            {	
              // The new target pointer gets the source's VCO, type, root flag and version, so
              // later path building uses the source values.
              PackagePtr tptr = targetRelease.createPkgPtr(ptr);
              tptr.setVCO(ptr.getVCO());
              tptr.setType(ptr.getType());
              tptr.setApplyRoot(ptr.useRoot());
              tptr.setVersion(ptr.getVersion());

              // Progress message carrying the package name and 8, sent before any data is loaded.
              CPMessageBroker.sendMessage(
                IPWInstallingProductMsg.getInstance(
                  ptr.getName(), 
                  8));

              // Packages marked for delete are only flagged; their data is not loaded and no
              // definition nag is shown.
              if ( ptr.isMarkedForDelete() )
              {
                // mark the package for delete
                ptr.setDeletePkg();
              }
              else 
              {
                if (srcRelease.getMetadataVersion().compareTo("3") == 0)
                {
                  // solely for the purpose of error reporting
                  ptr.loadData();
                }

                EngPackage tepkg = ptr.getPackage();
                
                // A package missing from the metadata and not set for delete causes a nag. A -1000
                // answer sets bWasSilentMode, which silences further nags for the rest of this
                // call only.
                if ((tepkg != null) && (!tepkg.isDefinedInMetaData() && 
                    !tepkg.isSetForDelete()))
                {
                  // show NAG message here
                  if(!bWasSilentMode)
                  {
                    if(Install.msgout(8, "IPW210",
                      new StringBuffer("Package Definition Error"), 
                      new StringBuffer("An error occurred while " +
                        "reading the package definitions at the source."), 
                      new JTextArea("The " + ptr.getName() + 
                        " package associated with a product you " +
                        "selected will not be installed.  This may " +
                        "affect the operation of the products.")) == -1000)
                    {
                      bWasSilentMode = true;
                    }
                  }  
                }
              }
                              
              // For "3" metadata the freshly copied target pointer is loaded, so its size can be
              // checked and later unloaded.
              if (targetRelease.getMetadataVersion().compareTo("3") == 0)
              {
                // load the target package pointer (the one we just copied over)
                // to check its size
                tptr.loadData();

                // The block size used is the last entry of CPXMLparser.blockSizes; a zero size for
                // it means sizes were never set, so they are calculated.
                if (tptr.getPackageSize(
                    ((Integer)CPXMLparser.blockSizes.get(
                      CPXMLparser.blockSizes.size() - 1)).intValue()) == 0)
                {
                  // sizes not set yet, so calculate them
                  tptr.calculatePackageSizes();
                }
              }

              // get the target repository path for the package type
              String path = EngineInfo.getTargetRepositoryPath(tptr.getType());

              // but functionally, we want actual repository path
              String actualRepoPath = getInstance().
                h_createRootPath(path, tptr.getRoot());

              // remove any files/directories/links that should not be there anymore
              PackageResolver pkgres = new PackageResolver(ptr, targetRelease, 
                actualRepoPath, nagInfo, 2);

              // Removes the links, files, scripts and directories that the resolver marked as no
              // longer needed under actualRepoPath.
              deleteEntities(pkgres, actualRepoPath, tptr, nagInfo, action,
                engInfo, path);

              // remove the data to avoid using up memory...
              if (srcRelease.getMetadataVersion().compareTo("3") == 0)
              {
                ptr.unloadData();
              }

              if (targetRelease.getMetadataVersion().compareTo("3") == 0)
              {
                tptr.unloadData();
              }

              // original package pointer is no longer necessary
              tptr = null;
              ptr = null;
            }
          }
        }
        
        // The selected-pointer list is cleared once this release is done.
        if (pkgptrList != null)
        {
          pkgptrList.clear();
        }
        pkgptrList = null;
      }
    }
    
    // Reported only for removal and only if deleteEntities kept at least one file that failed
    // verification.
    if((action == 1) && (m_didNotRemove != null))
    {
      Install.msgout(6, "IPW209",
        new StringBuffer("Incomplete Removal"), 
        new StringBuffer("The following files have been modified " +
          "since installation and therefore could not be removed:"), 
        m_didNotRemove,
        new JTextArea("These files will need to be manually removed."));
    }
    
  }
  
  /**
   * Three passes: collect the IDs of selected source pointers; add every target VCO-table pointer
   * whose ID is not among them; then spare the pointers used by target products whose traits match
   * no source product. Example: source IDs {A,B} and target pointers A, C, D give {C,D}; a
   * target-only product using D leaves {C}. The result is never null.
   */
  private HashSet getDeletePkgPtrs(Release srcRel, Release targetRel)
  {
    // source PackagePointers
    HashSet srcptrs = new HashSet();
    
    // delete PackagePointers
    HashSet delptrs = new HashSet();
    
    // source product traits
    HashSet traits = new HashSet();
    
    // get list of package pointers associated with source release
    ArrayList pkgptrList = srcRel.getSelectedPackagePtrList();
    
    if(pkgptrList != null)
    {
      int size = pkgptrList.size();
      
      for(int y = 0; y < size; ++y)
      {       
        PackagePtr pkgptr = (PackagePtr) pkgptrList.get(y);
        
        if(pkgptr != null)
        {
          srcptrs.add(pkgptr.getID());
        }
      }
    }

    if(pkgptrList != null)
    {
      pkgptrList.clear();
    }
    pkgptrList = null;
    
    // get list of hashtable associated with target release
    Hashtable pkgptrTable = targetRel.getVCOPackagePtrList();
    
    if(pkgptrTable != null)
    {
      Enumeration items = pkgptrTable.elements();
      PackagePtr pkg = null;
      
      // iterate over target release elements
      while(items.hasMoreElements())
      {       
        pkg = (PackagePtr) items.nextElement();
        
        // This pass compares IDs, while the sparing pass below compares PackagePtr objects through
        // the set's equality.
        if((pkg != null) && !srcptrs.contains(pkg.getID()))
        {
          delptrs.add(pkg);
        }
      }
      
      pkgptrTable.clear();
      pkgptrTable = null;
    } 
    
    // Traits of the source products; a target product with the same traits is treated as one the
    // source provides, so its packages may still be deleted.
    ArrayList srcProds = srcRel.getProductList(true);
    if(srcProds != null)
    {
      for(int i = 0; i < srcProds.size(); ++i)
      {
        Product prod = (Product) srcProds.get(i);
        
        if(prod != null)
        {
          traits.add(prod.getProductTraits());
        }
      }
    }
    
    // get list of products associated with target release
    ArrayList targetProducts = targetRel.getProductList();
    
    if(targetProducts != null)
    {
      Product tprod = null;    
      
      for(int i = 0; i < targetProducts.size(); ++i)
      {
        tprod = (Product) targetProducts.get(i);
                
        // Target products the source does not provide keep their packages, so those pointers are
        // taken out of the delete set.
        if((tprod != null) && !traits.contains(tprod.getProductTraits()))
        {
          pkgptrList = tprod.getPackagePtrList();
          
          if(pkgptrList != null)
          {
            PackagePtr pkgptr = null;
          
            Iterator ptrIterator = pkgptrList.iterator();
          
            while(ptrIterator.hasNext())
            {       
              pkgptr = (PackagePtr) ptrIterator.next();
              
              if(delptrs.contains(pkgptr))
              {
                delptrs.remove(pkgptr);
              }
            }
          }
        }
      }
    }
    
    return delptrs;
  }
  
  /**
   * Runs four passes over the resolver's entries, handling only those whose action is 3: links,
   * files, scripts and then directories. Each entry is deleted from disk under root, its empty
   * parent directories up to repositoryPath are cleaned, and it is removed from both the package
   * and the resolver. Directories come last, so they may already be empty by then.
   */
  private void deleteEntities(PackageResolver pkgres, String root, 
    PackagePtr pkgptr, PackageResolver.NagInfo nagInfo, int action, 
    EngineInfo engInfo, String repositoryPath)
  {
    boolean bVerifyFiles = false;
    EngPackage engpkg = pkgptr.getPackage();
    
    // Verification before deleting a file applies only when the package asks for it and
    // m_verifyRemove is also true.
    if(engpkg.VerifyBeforeRemove())
    {
      // if metadata file attribute, only then consider verify attribute,
      // otherwise, always bypass
      bVerifyFiles = true;
    }
      
    PackageResolver.EntityTagger entity = null;
      
    Enumeration entityList = pkgres.getLinkKeys();
    File linkFile;
    Runtime runtime = null;
    InputStream is = null;
    InputStream es = null;
    OutputStream os = null;
    Process process = null;
    
    while(entityList.hasMoreElements())
    {
      String x = (String) entityList.nextElement();
      entity = pkgres.getLinkEntry(x);
      
      if(entity.getAction() == 3)
      {
        // The link path is resolved against root, the same base the file and directory passes use.
        linkFile = new File(root, entity.getProdLink().getLinkTarget());
        
        if(linkFile.exists())
        {
          // A link that exists but cannot be deleted only causes a nag; its entry is still removed
          // from the package and resolver below.
          if(!linkFile.delete()) 
          {
            // log if failed to delete old link
            if(!nagInfo.nonag)
            {
              if(Install.msgout(8, "IR0011", 
                new StringBuffer("Link Resolution Error"),
                new StringBuffer("Error removing unused link."),
                new JTextArea("Could not remove the " + 
                  linkFile.getAbsolutePath() + 
                  " link from the target.  This will not " +
                  "affect the operation of your program.")) == -1000)
              {
                nagInfo.nonag = true;
              }
            }
          }
        }
        else
        {
          // a dangling link does not show up as existing, so remove it
          // with "rm -f" on non-Windows platforms
          
          if(!Install.isWindowsOS())
          {
            runtime = Runtime.getRuntime();
          
            if(runtime != null)
            {
              String cmd[] = null;
               
              // only do this check on *nix platforms
              cmd = new String[]{"rm", "-f", linkFile.getAbsolutePath()};
                          
              try
              {
                process = runtime.exec(cmd);
              }
              catch(Exception e)
              {  
                // log if failed to delete old link
                if(!nagInfo.nonag)
                {
                  if(Install.msgout(8, "IR0021", 
                      new StringBuffer("Link Removal Error"),
										  new StringBuffer("Error removing unused link."),
										  new JTextArea("Could not remove the " + 
                        linkFile.getAbsolutePath() + 
										    " link from the target.  This will not " +
                        "affect the operation of your program.")) == 
                            -1000)
                  { 
                    nagInfo.nonag = true;
                  }
                }
              }
              
              // A started process is waited on; an interrupted wait only nags, and the streams are
              // still closed below.
              if(process != null)
              {
                is = process.getInputStream();
                es = process.getErrorStream();
                os = process.getOutputStream();
                
                try
                {
                  process.waitFor();
                }
                catch(Exception e)
                {  
                  // log if failed to delete old link
                  if(!nagInfo.nonag)
                  {
                    if(Install.msgout(8, "IR0022", 
                              new StringBuffer("Link Removal Error"),
														  new StringBuffer("Error removing unused link."),
														  new JTextArea("Could not remove the " + 
                                linkFile.getAbsolutePath() + 
														    " link from the target.  This will not " +
                                "affect the operation of your program.")) == 
                                    -1000)
                    { 
                      nagInfo.nonag = true;
                    }
                  }
                }
              }
              
              // Streams are closed and the process destroyed every time, so the next link starts
              // clean; close errors are dropped.
              try
              {
                if(is != null)
                {
                  is.close();
                }
                   
                if(es != null)
                {
                  es.close();
                }
                
                if(os != null)
                {
                  os.close();
                }
               
                if(process != null)
                {
                  process.destroy();                 
                }
              }
              catch(Exception e)
              { 
                // who cares, at least we tried        
              }
               
              is = null;
              es = null;
              os = null;
              process = null;
            }
          }
        }
        
        // if the old link has a parent directory, get rid of it too!
        deleteParentDir(linkFile, new File(repositoryPath), engInfo);


        // finally,remove process from package list
        engpkg.removeLink(entity.getProdLink().getLinkTarget());
        pkgres.removeLinkEntry(x);
      }
    }
    
    entityList = pkgres.getFileKeys();
    
    // Shared across every file in this pass and handed to isVerified, so any details it writes
    // build up here.
    StringBuffer fileDetails = new StringBuffer("Details: ");
    File file = null;
    EngPackage.ProdFile prodfile = null;
    
    while(entityList.hasMoreElements())
    {
      String x = (String) entityList.nextElement();
      entity = pkgres.getFileEntry(x);
            
      if(entity.getAction() == 3)
      {
        file = new File(root, entity.getProdFile().getPath());
        
        if(file.exists())
        {
          // Deletes when verification is off for the run or the package, or when the file passes
          // isVerified; a file that fails is left on disk and its path is recorded for the final
          // report.
          if((!m_verifyRemove) || (!bVerifyFiles) || 
              entity.getProdFile().isVerified(root, fileDetails))
          {
            // A file that cannot be deleted now is handed to the helper with no target and a
            // reboot is requested through EngineInfo.
            if(!file.delete())
            {
              getInstance().h_callMoveFileEx(file,null);
              EngineInfo.f_rebootRequested = true;
            }
          }
          else
          {
            if(m_didNotRemove == null)
            {
              m_didNotRemove = new ArrayList();
            }
            
            m_didNotRemove.add(file.getPath());
          }
        }
                
        // For removal, each entry adds its byte size to the progress count even if the file was
        // absent. Percent is current*100/total, 0 when total is not positive, and capped at 99.
        // Example: 450 of 1000 gives 45; 1000 of 1000 gives 99.
        if(1 == action)
        {
          prodfile = entity.getProdFile();
          
          EngineInfo.currentSize 
            += (long) Integer.parseInt(prodfile.getByteSize());
      
          int percent = 0;
      
          if(EngineInfo.totalInstallSize > 0)    
          {
            percent = (int) 
              ((EngineInfo.currentSize * 100) / EngineInfo.totalInstallSize);
          }
            
          if(percent >= 100)
          {
            percent = 99;
          }
                   
          CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(
            " ", 
            pkgptr.getName(), 
            prodfile.getPath(),
            percent));
        }
        
        // if the old file has a parent directory, get rid of it too!
        deleteParentDir(file, new File(repositoryPath), engInfo);
        
        // finally,remove process from package list
        engpkg.removeFile(entity.getProdFile().getPath());
        pkgres.removeFileEntry(x);
      }
    }
    
    entityList = pkgres.getScriptKeys();
    
    while(entityList.hasMoreElements())
    {
      String y = (String) entityList.nextElement();
      entity = pkgres.getScriptEntry(y);
      
      if(entity.getAction() == 3)
      {
        file = null;
        EngPackage.InstallScript currentScript = entity.getInstallScript();
        // Pre-install scripts live at the path built from the first target repository and this
        // pointer, not under root; other scripts are resolved against root.
        boolean isPre = (currentScript.getType().compareTo(
          EngPackage.PRE_INSTALL_SCRIPT_TYPE) == 0);
        
        if(isPre)
        {
          file = new File(entity.getInstallScript().getPreScriptInstallPath(
            EngineInfo.m_targetRepos.get(0), 
            pkgptr, false)); 
        }
        else
        {
          file = new File(root, entity.getInstallScript().getPath());
        }
        
        if(file.exists())
        {
          if(!file.delete())
          {
            getInstance().h_callMoveFileEx(file,null);
            EngineInfo.f_rebootRequested = true;
          }
        }
        
        if(1 == action)
        {
          currentScript = entity.getInstallScript();
          
          EngineInfo.currentSize += 
            (long) Integer.parseInt(currentScript.getByteSize());
      
          int percent = 0;
      
          if(EngineInfo.totalInstallSize > 0)    
          {
            percent = (int) 
              ((EngineInfo.currentSize * 100) / EngineInfo.totalInstallSize);
          }
            
          if(percent >= 100)
          {
            percent = 99;
          }
                   
          CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(
            " ", 
            pkgptr.getName(), 
            currentScript.getPath(),
            percent));
        }
        
        // if the old script has a parent directory, get rid of it too!
        deleteParentDir(file, new File(repositoryPath), engInfo);
                
        // finally, remove process from package list
        engpkg.removeScript(currentScript.getPath());
        pkgres.removeScriptEntry(y);
        
        // A pre-script also leaves the directories above its install path, which are cleaned up
        // separately.
        if(isPre)
        {
          // now to remove sub-directories when pre-scripts...
          removePreScriptDirs(repositoryPath, pkgptr, 
            currentScript, nagInfo);
        }
      }
    }
    
    entityList = null;
    
    // before deleting, sort all of the directories so that the deepest ones
    // are found first (and also get deleted first)
    ArrayList dirList = new ArrayList();
    entityList = pkgres.getDirKeys();
    File dirFile = null;
   
    while(entityList.hasMoreElements())
    {
      String x = (String) entityList.nextElement();
      entity = pkgres.getDirEntry(x);
      
      // Only action-3 directories are deleted; action-0 entries count as already done and are just
      // dropped from the resolver.
      if(entity.getAction() == 3)
      {
        dirList.add(x);
      }
      else if(entity.getAction() == 0)
      {
        // remove any already-completed entities
        pkgres.removeDirEntry(x);
      }
    }
    
    // now, do the sorting...
    Collections.sort(dirList);
    
    // and finally... get rid of the directories...
    for(int i = dirList.size() - 1; i >= 0; --i)
    {
      String x = (String) dirList.get(i);
      entity = pkgres.getDirEntry(x);

      dirFile = new File(root, entity.getProdDir().getPath());
      
      if(dirFile.exists())
      {
        // A non-directory at a directory path only nags; the entry stays in the package and the
        // resolver.
        if(!dirFile.isDirectory())
        {
          // log if failed to delete directory
          if(!nagInfo.nonag)
          {
            if(Install.msgout(8, "IR0014", 
              new StringBuffer("Directory Resolution Error"),
						  new StringBuffer("Error removing unused directory."),
						  new JTextArea("While removing unused directories, " +
                "the application could not remove the " + 
							  dirFile.getAbsolutePath() + 
							  " object from the target because it is not a directory.")) 
                == -1000) 
            {
              nagInfo.nonag = true;
            }
          }
        }
        else if(dirFile.listFiles().length != 0)
        {
          // checking each dir, and then marking it done
          engpkg.removeDir(entity.getProdDir().getPath());
          pkgres.removeDirEntry(x);
        }
        else if(!dirFile.delete())
        {
          // failed to delete, try again later
          EngineInfo.m_dirsToDelete.add(dirFile);
        }
        else
        {
          // now to delete parent dir...
          deleteParentDir(dirFile, new File(repositoryPath), engInfo);
          
          engpkg.removeDir(entity.getProdDir().getPath());
          pkgres.removeDirEntry(x);
        }
      }
      else
      {
        // if dir didn't previously exist, got to delete new parent dir too!
        deleteParentDir(dirFile, new File(repositoryPath), engInfo);
        
        // finally, remove process from package list
        engpkg.removeDir(entity.getProdDir().getPath());
        pkgres.removeDirEntry(x);
      }
    }
    
    dirList.clear();
    dirList = null; 
  }
  
  /**
   * Climbs from the file's parent towards parent, stopping on reaching it or on leaving its path
   * prefix. Missing directories are skipped and the climb goes on. A non-empty directory is queued
   * in m_dirsToDelete and ends the climb, and an empty one is deleted before climbing further.
   * Example: parent /repo and file /repo/a/b/f check /repo/a/b, then /repo/a, then stop at /repo.
   */
  public void deleteParentDir(File file, File parent, EngineInfo engInfo)
  {
    File nextParent = file.getParentFile();
    
    if(nextParent.equals(parent))
    {
      return;
    }
    else if(!(nextParent.getPath().startsWith(parent.getPath())))
    {
      return;
    }
    else if(!nextParent.exists())
    {
      deleteParentDir(nextParent, parent, engInfo);      
    }
    else if(nextParent.listFiles().length > 0)
    {
      if((null != EngineInfo.m_dirsToDelete) && 
         (!EngineInfo.m_dirsToDelete.contains(nextParent)))
      {
        EngineInfo.m_dirsToDelete.add(nextParent);
      }
      
      return;
    }    
    else
    {
      // The directory is taken off the pending list first, so a successful delete does not leave
      // it queued; a failed delete queues it again.
      if((null != EngineInfo.m_dirsToDelete) && 
         (EngineInfo.m_dirsToDelete.contains(nextParent)))
      {
        EngineInfo.m_dirsToDelete.remove(nextParent);
      }
      
      if(!nextParent.delete())
      {
        EngineInfo.m_dirsToDelete.add(nextParent);
      }
      else
      {
        deleteParentDir(nextParent, parent, engInfo);
      }
    }
  }
 
  /**
   * Drops the last path component of the pre-script install path again and again, checking each
   * ancestor under root. It stops at the first non-empty directory, treating it as shared;
   * non-directories and failed deletes nag and the walk goes on. Example: scripts/pkg/pre/x.sh
   * checks scripts/pkg/pre, scripts/pkg and scripts.
   */
  private void removePreScriptDirs(String root, PackagePtr pkgptr, 
    EngPackage.InstallScript preScript, PackageResolver.NagInfo nagInfo)
  {
    int index = -1;
    String directory = preScript.getPreScriptInstallPath(
      EngineInfo.m_targetRepos.get(0), 
      pkgptr, false);
    File actualDir = null;
        
    index = directory.lastIndexOf(File.separatorChar);
    
    // The loop ends once no separator remains after the first character, so a single remaining
    // component is never examined.
    while(index > 0)
    {
      directory = directory.substring(0, index);
      actualDir = new File(root, directory); 
      
      if(actualDir.exists())
      {
        if(!actualDir.isDirectory())
        {
          // log if failed to delete directory
          if(!nagInfo.nonag)
          {
            if(Install.msgout(8, "IR0016", 
              new StringBuffer("Directory Resolution Error"),
						  new StringBuffer("Error removing unused directory."),
						  new JTextArea("While removing unused pre-installation script " +
                "directories, the application could not remove the " + 
							  actualDir.getAbsolutePath() + 
							  " object from the target because it is not a directory.")) 
                == -1000) 
            {
              nagInfo.nonag = true;
            }
          }
        }
        else if(actualDir.listFiles().length != 0)
        {
          // nothing else to do, must be a shared dir...
          return;
        }
        else if(!actualDir.delete())
        {
          // failed to delete, but we'll be nice and keep going...
          if(!nagInfo.nonag)
          {
            if(Install.msgout(8, "IR0017", 
              new StringBuffer("Directory Resolution Error"),
						  new StringBuffer("Error removing unused pre-installation script directory."),
						  new JTextArea("Could not remove the " + 
                actualDir.getAbsolutePath() + 
                " directory from the target.  This will not " +
                "affect the operation of your program.")) 
                  == -1000) 
            {
              nagInfo.nonag = true;
            }
          }
        }
      }
      
      index = directory.lastIndexOf(File.separatorChar);
    }
  }

  /**
   * Prepares a deinstall manager for the first target repository and targetRel; a read failure is
   * ignored and the manager is still passed on. For each queued delete pointer it strips the ID
   * from every target product, removes the package from the release and writes the pointer unless
   * it is flagged pkgTypeMismatch.
   */
  public void h_removeDeletePkgs(Release targetRel, EngineInfo engInfo)
  {
    ScriptDeinstallManager man = null;

    try
    {
      man = new ScriptDeinstallManager(EngineInfo.m_targetRepos.get(0), targetRel);
      man.readTarget();
    }
    catch(CPException cpe)
    {
      // this is not important
    }

    HashSet delPkgPtrSet = engInfo.getDeletePkgPtrs();
    
    if(delPkgPtrSet != null)
    {
      Iterator packptrList = delPkgPtrSet.iterator();
      PackagePtr packptr = null;
      ArrayList gList = null;
    
      while(packptrList.hasNext())
      {
        packptr = (PackagePtr) packptrList.next();

        if(InstallationSessionMgr.getInstance().getADLEnabled()) 
        {
          // With ADL enabled, "do" pointers are skipped for an ADL target release and "sw"
          // pointers for a non-ADL one.
          if(((packptr.getType().equals("do")) && 
              (targetRel.isADLTargetRelease())) || ((packptr.getType().equals(
              "sw")) && (!targetRel.isADLTargetRelease())))
          {
            // ignore case where package type does not match
            continue;
          }
        }
        
        // remove package from existing product profiles
        gList = targetRel.getProductList();

        if(gList != null)
        {
          for(int x = 0; x < gList.size(); ++x)
          {
            Product prod = (Product) gList.get(x);
            
            if(prod != null)
            {
              prod.removePkgPtrID(packptr.getID());
            }
          }
        }

        targetRel.removePackage(packptr.getID(), man);
        
        // Pointers queued only because of a type mismatch are removed from the release but not
        // written out.
        if(!packptr.pkgTypeMismatch)
        {
          // write out result
          new CPXMLwriter().writePackagePtr(packptr, engInfo);
        }
      }
    }
  }
 
  /**
   * Joins repoPath and rootPath with exactly one separator between them, then converts the result
   * with Install.nativePath. Example: "/opt/r/" plus "/x" gives "/opt/r/x", "/opt/r" plus "x"
   * gives "/opt/r" + File.separator + "x", and a null or empty root returns the repository path
   * alone.
   */
  public String h_createRootPath(String repoPath, String rootPath)
  {
    // let's do everything dependent on the root...
    if((rootPath == null) || (rootPath.length() <= 0))
    {
      return Install.nativePath(repoPath);
    }
    
    StringBuffer sBuffer = new StringBuffer(repoPath);
            
    if(new String(repoPath).endsWith("/") || 
       new String(repoPath).endsWith("\\"))
    {
      // Both sides have a separator here, so only the root's first character is dropped.
      if(new String(rootPath).startsWith("/") || 
         new String(rootPath).startsWith("\\"))
      {
        // if ending with a separator && starting with a separator
        // strip off the leading slash in the root
        sBuffer.append(rootPath.substring(1, rootPath.length()));
        rootPath = null;
      }
      else
      {
        // if ending with a separator && not starting with one
        // just stick 'em together
        sBuffer.append(rootPath);   
        rootPath = null;
      }
    }
    else
    {
      // Only the root has a separator, so the two are joined as they are.
      if(new String(rootPath).startsWith("/") || 
         new String(rootPath).startsWith("\\"))
      {
        // if not ending with a separator && starting with one
        // just stick 'em together
        sBuffer.append(rootPath);   
        rootPath = null;
      }
      else
      {
        // if not ending with a separator && not starting with one
        // add a native file separator (whatever that should be)
        sBuffer.append(File.separator);
        sBuffer.append(rootPath);   
        rootPath = null;
      }
    }
      
    repoPath = null;
    
    // return fixed path    
    return Install.nativePath(sBuffer.toString());
  }
  
  /**
   * Builds repository / VCO / root. The repository loses one trailing separator, and the VCO and
   * root each lose one leading and one trailing separator before a File.separator goes in front of
   * each. Null or empty parts are skipped. Example: "/repo/", "/v1/", "bin" gives "/repo" + sep +
   * "v1" + sep + "bin", then Install.nativePath.
   */
  public String h_createVCORootPath(String repository, PackagePtr pkgptr)
  {
    StringBuffer path = null;
    String vcoPath = pkgptr.getVCO();
    String rootPath = pkgptr.getRoot();
       
    // strip a trailing separator from the repository
    if(new String(repository).endsWith("/") || 
            new String(repository).endsWith("\\"))
    {
      path = new StringBuffer(repository.substring(0, repository.length() - 1));
    }
    else
    {
      path = new StringBuffer(repository);
    }
    
		if((vcoPath != null) && (vcoPath.length() > 0))
    {
      path.append(File.separator);
      
      if(new String(vcoPath).endsWith("/") || 
         new String(vcoPath).endsWith("\\"))
      {
        if(new String(vcoPath).startsWith("/") || 
           new String(vcoPath).startsWith("\\"))
        {
          // if ending with a separator && starting with a separator
          // strip off the leading slash in the vco

					// and the trailing slash in the vco...
          path.append(vcoPath.substring(1, vcoPath.length() - 1));
        }
        else
        {
          // if ending with a separator && not starting with one
          // strip off the trailing slash in the vco
          path.append(vcoPath.substring(0, vcoPath.length() - 1));
        }
      }
      else
      {
        if(new String(vcoPath).startsWith("/") || 
           new String(vcoPath).startsWith("\\"))
        {
          // if not ending with a separator && starting with one
          // just chop off the leading sep
          path.append(vcoPath.substring(1, vcoPath.length()));   
        }
        else
        {
          // if not ending with a separator && not starting with one
          // stick it on... we out!
          path.append(vcoPath);   
        }
      }
    }
    
    vcoPath = null;
    
    if((rootPath != null) && (rootPath.length() > 0))
    {
      path.append(File.separator);
      
      if(new String(rootPath).endsWith("/") || 
         new String(rootPath).endsWith("\\"))
      {
        if(new String(rootPath).startsWith("/") || 
           new String(rootPath).startsWith("\\"))
        {
          // if ending with a separator && starting with a separator
          // strip off the leading slash in the root

					// and the trailing slash in the root...
          path.append(rootPath.substring(1, rootPath.length() - 1));
        }
        else
        {
          // if ending with a separator && not starting with one
          // strip off the trailing slash in the root
          path.append(rootPath.substring(0, rootPath.length() - 1));
        }
      }
      else
      {
        if(new String(rootPath).startsWith("/") || 
           new String(rootPath).startsWith("\\"))
        {
          // if not ending with a separator && starting with one
          // just chop off the leading sep
          path.append(rootPath.substring(1, rootPath.length()));   
        }
        else
        {
          // if not ending with a separator && not starting with one
          // stick it on... we out!
          path.append(rootPath);   
        }
      }
    }
    
    rootPath = null;
    repository = null;
    
    // return fixed path    
    return Install.nativePath(path.toString());
  }

  /**
   * Loads only script data for the media of every selected source release, then for release 0 of
   * each non-null target repository. For "3" metadata it loads only atomics already flagged as
   * having pre- or post-scripts, looked up by name, root and VCO. For other versions it loads
   * every pointer with the atomic's name and sets the atomic's flags from what the package
   * reports.
   */
  public void h_loadScriptData(EngineInfo engInfo)
  {
    Media media = null;
    Release targetRel = null;
    ArrayList whichPkgId = null;
    ArrayList mediaList = null;
    PackagePtr packptr = null;
    int x = 0;
    int y = 0;

    Iterator iter = null;
    int releaseCount = EngineInfo.m_sourceRepo.getReleaseCount();

    // first grab all of the source repository information...
    for(int i = 0; i < releaseCount; ++i)
    {
      Release srcRelease = (Release) EngineInfo.m_sourceRepo.getRelease(i);
      if(srcRelease.getGUIInfo().isSelected())
      {
        mediaList = srcRelease.getMediaList();
        if(mediaList != null)
        {
          iter = mediaList.iterator();

          while((iter != null) && iter.hasNext())
          {
            media = (Media) iter.next();

            if(media != null)
            {
              HashSet atomicIdSet = media.getAtomicIdSet();
              if(atomicIdSet != null)
              {
                Iterator iter2 = atomicIdSet.iterator();
                while((iter2 != null) && iter2.hasNext())
                {
                  Media.AtomicID atomic = (Media.AtomicID) iter2.next();
                    
                  // The version checked here belongs to the repository, unlike h_calcReleaseSize,
                  // which checks each release.
                  if(EngineInfo.m_sourceRepo.getMetadataVersion().
                    equals("3"))
                  {
                    // For "3" metadata the atomic's existing flags decide what is loaded; they are
                    // not recomputed.
                    if(atomic.getPostScripts() || atomic.getPreScripts())
                    {
                      packptr = srcRelease.getPackagePtr(atomic.getName(), 
                        atomic.getRoot(), atomic.getVCO());

                      if (packptr != null)
                      {
                        packptr.loadScriptDataOnly();
                      }
                    }
                  }
                  else
                  {
                    whichPkgId = srcRelease.getPackagePtrListByName(
                      atomic.getName());
                  
                    for (y = 0; y < whichPkgId.size(); y++)
                    {
                      packptr = (PackagePtr) whichPkgId.get(y);

                      if(packptr != null)
                      {
                        packptr.loadScriptDataOnly();

                        // Flags are only ever set to true here, so a flag set by any pointer with
                        // this name stays set.
                        if(packptr.getPackage().hasPreScripts())
                        {
                          atomic.setPreScripts(true);
                        }

                        if(packptr.getPackage().hasPostScripts())
                        {
                          atomic.setPostScripts(true);
                        }
                      }
                    }
                  }
                }
              }
              media = null;
            }
          }
        }
      }
    }

    x = EngineInfo.m_targetRepos.size();
    for(int i = 0; i < x; i++)
    {
      if(EngineInfo.m_targetRepos.get(i) != null)
      {
        // Only release 0 of each target repository is scanned; a repository without one is skipped
        // through the null media list.
        targetRel =
          EngineInfo.m_targetRepos.get(i).getRelease(0);

        mediaList = (targetRel == null) ? null : targetRel.getMediaList();
        if(mediaList != null)
        {
          iter = mediaList.iterator();

          while((iter != null) && iter.hasNext())
          {
            media = (Media) iter.next();

            if(media != null)
            {
              HashSet atomicIdSet = media.getAtomicIdSet();
              if(atomicIdSet != null)
              {
                Iterator iter2 = atomicIdSet.iterator();
                while((iter2 != null) && iter2.hasNext())
                {
                  Media.AtomicID atomic = (Media.AtomicID) iter2.next();
                    
                  // Uses the same version rule as the source pass, read from this target
                  // repository.
                  if(EngineInfo.m_targetRepos.get(i).getMetadataVersion().
                    equals("3"))
                  {
                    if(atomic.getPostScripts() || atomic.getPreScripts())
                    {
                      packptr = targetRel.getPackagePtr(atomic.getName(), 
                        atomic.getRoot(), atomic.getVCO());

                      if (packptr != null)
                      {
                        packptr.loadScriptDataOnly();
                      }
                    }
                  }
                  else
                  {
                    whichPkgId = targetRel.getPackagePtrListByName(
                      atomic.getName());
                  
                    for (y = 0; y < whichPkgId.size(); y++)
                    {
                      packptr = (PackagePtr) whichPkgId.get(y);

                      if(packptr != null)
                      {
                        packptr.loadScriptDataOnly();

                        if(packptr.getPackage().hasPreScripts())
                        {
                          atomic.setPreScripts(true);
                        }

                        if(packptr.getPackage().hasPostScripts())
                        {
                          atomic.setPostScripts(true);
                        }
                      }
                    }
                  }
                }
              }
              media = null;
            }
          }
        }
      }
    }

    targetRel = null;
    whichPkgId = null;
    mediaList = null;
    packptr = null;
  }
}
