package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.EngineInfo.MediaItem;
import com.raltetor.install.controlpanel.engine.PackageResolver.EntityTagger;
import com.raltetor.install.controlpanel.engine.PackageResolver.NagInfo;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.EngPackage.InstallScript;
import com.raltetor.install.controlpanel.engine.repository.EngPackage.ProdFile;
import com.raltetor.install.controlpanel.engine.repository.Media;
import com.raltetor.install.controlpanel.engine.repository.Media.AtomicID;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;
import com.raltetor.install.controlpanel.gui.CPShowErrorsDlg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWInstallingProductMsg;
import com.raltetor.install.controlpanel.messaging.ISMRebootPCMsg;
import com.raltetor.install.controlpanel.messaging.RPWRemovingProductMsg;
import com.raltetor.install.controlpanel.scripting.Scripter;
import com.raltetor.install.controlpanel.scripting.TodoLogReader;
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
 * Holds no instance state; the only field that changes is the static m_tmpGUID. Callers reach the
 * one eagerly built instance through getInstance.
 */
public class EngineHelper
{
/*** 
 * Method - blowup
 * - print the current stack trace, show the given message in a debug dialog
 *   and then exit the application
 * 
 *   input: msg = message to show
 *   output: none
 *      
 * ***/
 public  void blowup(String msg){
   // Prints a fresh exception's stack trace so the caller's location appears on standard error,
   // shows msg, then ends the JVM with exit status 0. Code after a call to this method never runs.
   new Exception().printStackTrace();
   Install.msgout(msg,"DEBUG ERROR MESSAGE");
   System.exit( 0 );
}
  
 /*
 * Method - h_checkRepositories 
 *     Check the Source and Target Repository
 *     output:
 *        returns the first release of the target, or null on error
 *        
 *  ***/

 public Release h_checkRepositories(
                               int         action,  
                               EngineInfo  f_engInfo
                               )
 {

   // Four checks run in a fixed order: source repository, its release count, target repository,
   // first target release. The first one that fails reports and returns null, so a non-null result
   // means all four passed. For each check, action 0 gives an IPW code and an installing-product
   // message; any other action gives an RPW code and a removing-product message.
   if( EngineInfo.m_sourceRepo == null )
   {
     if ( action == 0 )   
     {
       Install.msgout( 6,
                       "IPW032",
                       new StringBuffer("Source Read Error"),
                       new StringBuffer("An error occurred while trying to read the install source."),
                       new JTextArea("Installation is being cancelled.  Restart the Acme Install program.") );
       CPMessageBroker.sendMessage( IPWInstallingProductMsg.getInstance( 4,
                                                                         "ERROR: No Source Repository" ) );
    
     }
     else
     {
       Install.msgout( 6,
                       "RPW005",
                       new StringBuffer("Removal Setup Error"),
                       new StringBuffer("An error occurred while trying to start the product removal."),
                       new JTextArea("Product removal is being cancelled.  Restart the Acme Install program.") );
       CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance( 4,
                                                                       "ERROR: No Source Repository" ) );
    
     }
     return null;
   }

   int releaseCount  = EngineInfo.m_sourceRepo.getReleaseCount();
   // A source with zero releases is treated the same way as a missing source: report, then null.
   if( releaseCount < 1 )
   {
     if ( action == 0 ) 
     {
       Install.msgout( 6,
                       "IPW033",
                       new StringBuffer("Source Read Error"),
                       new StringBuffer("An error occurred while trying to read the release(s) at the install source."),
                       new JTextArea("Installation is being cancelled.  Restart the Acme Install program.") );
       CPMessageBroker.sendMessage( IPWInstallingProductMsg.getInstance( 4,
                                                                         "ERROR: No Releases Selected" ) );
    
     }
     else
     {
       Install.msgout( 6,
                       "RPW006",
                       new StringBuffer("Product Removal Error"),
                       new StringBuffer("An error occurred while trying to start the product removal."),
                       new JTextArea("Product removal is being cancelled.  Restart the Acme Install program.") );
       CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance( 4,
                                                                       "ERROR: No Releases Selected" ) );
    
     }
     return null;
   }

   if( EngineInfo.m_targetRepo == null )
   {
     if ( action == 0 )    
     {
       Install.msgout( 6,
                       "IPW034",
                       new StringBuffer("Target Setup Error"),
                       new StringBuffer("An error occurred while trying to setup the installation target."),
                       new JTextArea("Installation is being cancelled.  Restart the Acme Install program.") );
       CPMessageBroker.sendMessage( IPWInstallingProductMsg.getInstance( 4,
                                                                         "ERROR: No Target Repository" ) );
    
     }
     else
     {
       Install.msgout( 6,
                       "RPW007",
                       new StringBuffer("Product Removal Error"),
                       new StringBuffer("An error occurred while trying to setup the target for product removal."),
                       new JTextArea("Product removal is being cancelled.  Restart the Acme Install program.") );
       CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance( 4,
                                                                       "ERROR: No Target Repository" ) );
    
     }
     return null;
   }
   
   // Only release 0 of the target is checked and returned; later target releases are never looked
   // at here.
   Release release = EngineInfo.m_targetRepo.getRelease(0);
   if( release == null )
   {
     if ( action == 0 )      
     {
       Install.msgout( 6,
                       "IPW035",
                       new StringBuffer("Target Setup Error"),
                       new StringBuffer("An error occurred while trying to setup the installation target."),
                       new JTextArea("Installation is being cancelled.  Restart the Acme Install program.") );
       CPMessageBroker.sendMessage( IPWInstallingProductMsg.getInstance( 4,
                                                                         "ERROR: No release at selected target" ) );

     }
     else
     {
       Install.msgout( 6,
                       "RPW008",
                       new StringBuffer("Product Removal Error"),
                       new StringBuffer("An error occurred while trying to setup the target for product removal."),
                       new JTextArea("Product removal is being cancelled.  Restart the Acme Install program.") );
       CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance( 4,
                                                                       "ERROR: No release at selected target" ) );
    
     }
     return null;
   }

   return release;
 }

 // Methods for installing
 
/****
 * Method - h_calcReleaseSize 
 *     input:
 *           action     = 0 to read the release from the source, otherwise from the target
 *           index      = index of the release
 *
 *     output:
 *           byte size of the selected packages of the release
 *
 **/
 public long h_calcReleaseSize(
                               int            action,  
                               int            index,  
                               EngineInfo      f_engInfo)
 throws CPException
 {
   // action 0 reads the release from the source repository and anything else reads it from the
   // target, so the same routine sizes both an install and a removal.
   Release relItem = null;
   long        byteSize = 0;
   PackagePtr  pkg      = null;

   // Get the release at the current index
    if( 0 == action )
     relItem = EngineInfo.m_sourceRepo.getRelease(index);
    else
      relItem = EngineInfo.m_targetRepo.getRelease(index);
    
    // A missing or unselected release contributes 0 without any message, unlike the damaged media
    // cases below, which throw.
    if( relItem == null ) return 0;

    if( ! relItem.getGUIInfo().isSelected() ) return 0;

    ArrayList mediaList  = relItem.getMediaList();

    
    // A null list, an empty list, a null media entry or a null atomic ID set each stop the whole
    // calculation with a CPException. The two list cases also broadcast an error message, while
    // the last two only show a dialog.
    if( mediaList == null )
    {
      if ( action == 0 )       
      {
        Install.msgout( 6,
                        "IPW079",
                        new StringBuffer("Media Read Error"),
                        new StringBuffer("An error occurred while trying to read the installation media for release "+relItem.getName()),
                        new JTextArea("Installation is being cancelled.  The data that the Acme Install program uses for installation information may be corrupt.") );
        CPMessageBroker.sendMessage( IPWInstallingProductMsg.getInstance( 4,
                                                                          "ERROR: No Media List" ) );
      }
      else
      {
        Install.msgout( 6,
                        "RPW015",
                        new StringBuffer("Media Read Error"),
                        new StringBuffer("An error occurred while trying to read the target media."),
                        new JTextArea("Product removal is being cancelled.  The data that the Acme Install program uses for installation information may be corrupt.") );
        CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance( 4,
                                                                        "ERROR: No Media List" ) );
      }
      throw new CPException("Cancel Installation...");
    }

    int mediaCount = mediaList.size();

    if( mediaCount <= 0 )
    {
      if ( action == 0 )     
      {
        Install.msgout( 6,
                        "IPW080",
                        new StringBuffer("Media Read Error"),
                        new StringBuffer("An error occurred while trying to read the installation media for release "+relItem.getName()),
                        new JTextArea("Installation is being cancelled.  The data that the Acme Install program uses for installation information may be corrupt.") );
        CPMessageBroker.sendMessage( IPWInstallingProductMsg.getInstance( 4,
                                                                          "ERROR: Media List Size Invalid" ) );
      }
      else
      {
        Install.msgout( 6,
                        "RPW016",
                        new StringBuffer("Media Read Error"),
                        new StringBuffer("An error occurred while trying to read the target media."),
                        new JTextArea("Product removal is being cancelled.  The data that the Acme Install program uses for removal information may be corrupt.") );
        CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance( 4,
                                                                        "ERROR: Media List Size Invalid" ) );
      }
      throw new CPException("Cancel Installation...");
    }

    for( int m = 0; m < mediaCount; m++ )
    {
      Media media = (Media) mediaList.get( m );
      if( media == null )
      {
        if ( action == 0 )       
        {          
          Install.msgout( 6,
                          "IPW081",
                          new StringBuffer("Media Access Error"),
                          new StringBuffer("An error occurred while trying to access the installation media for release "+relItem.getName()),
                          new JTextArea("Installation is being cancelled.  The data that the Acme Install program uses for installation information may be corrupt.") );
        }
        else
        {
          Install.msgout( 6,
                          "RPW017",
                          new StringBuffer("Media Access Error"),
                          new StringBuffer("An error occurred while trying to access the media for product removal."),
                          new JTextArea("Product removal is being cancelled.  The data that the Acme Install program uses for removal information may be corrupt.") );
        }
        throw new CPException("Cancel Installation...");
      }

      HashSet atomicSet = media.getAtomicIdSet();
      
      if( atomicSet == null )
      {
        if ( action == 0 )     
        {
          Install.msgout( 6,
                          "IPW082",
                          new StringBuffer("Media Access Error"),
                          new StringBuffer("An error occurred while trying to access the installation media for release "+relItem.getName()),
                          new JTextArea("Installation is being cancelled.  The data that the Acme Install program uses for installation information may be corrupt.") );
        }
        else
        {
          Install.msgout( 6,
                          "RPW018",
                          new StringBuffer("Media Access Error"),
                          new StringBuffer("An error occurred while trying to access the media for product removal."),
                          new JTextArea("Product removal is being cancelled.  The data that the Acme Install program uses for removal information may be corrupt.") );
        }
        throw new CPException("Cancel Installation...");
      }
      
      // Sizes are summed per atomic ID across every media. For example, if the IDs resolve to
      // selected packages of 1000 and 250 bytes and an unselected one of 400 bytes, byteSize ends
      // at 1250.
      Iterator i = atomicSet.iterator();
      while( i.hasNext() )
      {
        AtomicID id = (AtomicID) i.next();
        
        // Metadata version "3" pins one package pointer by name, root and VCO. Older metadata
        // matches every pointer with the same name, so several pointers can add to the size for
        // one ID.
        if( relItem.getMetadataVersion().equals( "3" ) )
        {
          pkg = relItem.getPackagePtr( id.getName(), id.getRoot(), id.getVCO() );
          if( pkg != null && pkg.isSelected() )
          {
            long pkgSize = pkg.calcByteSize();
            byteSize += pkgSize;
            pkg = null;
          }
        }
        else
        {
          String name =  id.getName();
          ArrayList pkgList = relItem.getPackagePtrListByName( name );

          Iterator it = pkgList.iterator();
          while( it.hasNext() )
          {
            pkg = (PackagePtr) it.next();
            if( pkg != null && pkg.isSelected() )
            {
              long pkgSize = pkg.calcByteSize(); 
              byteSize += pkgSize;
              pkg = null;
            }
          }
        }
      }
    
    }
    
    return byteSize;
    
 }

/**** 
 * Method - h_runPreScripts
 * 
 *   input:
 *     action = 0 for installation, otherwise product removal
 *
 *   output:
 *     TodoLogEngine
 ***/
 public TodoLogEngine h_runPreScripts(
                                      int          action,   
                                      EngineInfo    f_engInfo)
{
 
 // Script data of the source and target packages is loaded first, before any log is cleared or any
 // script is launched.
 h_loadScriptData( f_engInfo );

 if( ! InstallationSessionMgr.getInstance().isRebootMode() )
 {
   // Remove any existing log file
   Scripter.getInstance().removeLogFiles();
   
   if( ! InstallationSessionMgr.getInstance().writeSessionFile() )
     return null;
 }
 else
 {
   TodoLogReader.getInstance().removeLog();
 }

   try
   {
     // run the pre-install scripts
     File msi_cmd = null;

     // The msi_cmd helper is resolved relative to the working directory, with an .exe suffix on
     // Windows. Its absolute path is handed to the Scripter.
     if( Install.isWindowsOS() )
       msi_cmd =  new File("bin"+File.separator+"msi_cmd.exe");
     else
       msi_cmd =  new File("bin"+File.separator+"msi_cmd");
     Scripter etr = Scripter.getInstance();
     // action is passed through unchanged, so the same launch serves both install (0) and removal.
     etr.launchPreInstalls( EngineInfo.m_sourceRepo, EngineInfo.m_targetRepo, msi_cmd.getAbsolutePath(), action );
   }
   catch( Exception e )
   {
     // A failed pre-removal script does not stop the removal
     if ( action == 0 )      
     {
       Install.msgout( 6,
                       "IPW036",
                       new StringBuffer("Scripting Error"),
                       new StringBuffer("An error occurred while running pre-installation scripts."),
                       new JTextArea("Pre-installation scripts need to run successfully in order for the installation to continue.\n\nInstallation is being cancelled.\n\nDetails: "+e.getMessage()) );
       return null;
     }
   }
   // Reached after a successful launch, and also after a failed launch during removal. In both
   // cases the logs are processed, and a cancel recorded in them still yields null.
   return processScriptLogs(EngineInfo.m_targetRepo); 
 }

/*** 
 * Method - h_runPostScripts
 * 
 *   input:
 *     f_engInfo = engine information
 *
 *   output:
 *     TodoLogEngine
 *****/
 public TodoLogEngine h_runPostScripts(EngineInfo    f_engInfo)
{
  // Clears logs the same way as h_runPreScripts, but loads no script data and writes no session
  // file.
  if( ! InstallationSessionMgr.getInstance().isRebootMode() )
    Scripter.getInstance().removeLogFiles();
  else
    TodoLogReader.getInstance().removeLog();
 


  try
  {
    File msi_cmd = null;
    // run the post-install scripts
    if( Install.isWindowsOS() )
      msi_cmd =  new File("bin"+File.separator+"msi_cmd.exe");
    else
      msi_cmd =  new File("bin"+File.separator+"msi_cmd");
    // The final argument 0 runs the post scripts for installation; h_runPostUninstallScripts
    // passes 1 instead.
    Scripter.getInstance().launchPostInstalls( EngineInfo.m_sourceRepo, EngineInfo.m_targetRepo, msi_cmd.getAbsolutePath(), 0 );
  }
  catch( Exception e )
  {
    // Any exception from the launch cancels with null; there is no action value that lets a
    // failure fall through here.
    Install.msgout( 6,
                    "IPW049",
                    new StringBuffer("Scripting Error"),
                    new StringBuffer("An error occurred while running post-installation scripts."),
                    new JTextArea("Installation is being cancelled.\n\nDetails: "+e.getMessage()) );
    return null;
  }

  // Log processing only happens when the launch did not throw.
  return processScriptLogs(EngineInfo.m_targetRepo); 
}


/*** 
 * Method - h_runPostUninstallScripts
 * 
 *   input:
 *     f_engInfo = engine information
 *
 *   output:
 *     TodoLogEngine
 *****/
 public TodoLogEngine h_runPostUninstallScripts(EngineInfo    f_engInfo)
{
  // Mirrors h_runPostScripts step for step; the only difference is the action passed to
  // launchPostInstalls.
  if( ! InstallationSessionMgr.getInstance().isRebootMode() )
    Scripter.getInstance().removeLogFiles();
  else
    TodoLogReader.getInstance().removeLog();
 


  try
  {
    File msi_cmd = null;
    // run the post-install scripts
    if( Install.isWindowsOS() )
      msi_cmd =  new File("bin"+File.separator+"msi_cmd.exe");
    else
      msi_cmd =  new File("bin"+File.separator+"msi_cmd");
    // 1 selects the removal side of the post scripts.
    Scripter.getInstance().launchPostInstalls( EngineInfo.m_sourceRepo, EngineInfo.m_targetRepo, msi_cmd.getAbsolutePath(), 1 );
  }
  catch( Exception e )
  {
    // Reports with the same IPW049 code and text as the install path.
    Install.msgout( 6,
                    "IPW049",
                    new StringBuffer("Scripting Error"),
                    new StringBuffer("An error occurred while running post-installation scripts."),
                    new JTextArea("Installation is being cancelled.\n\nDetails: "+e.getMessage()) );
    return null;
  }

  return processScriptLogs(EngineInfo.m_targetRepo); 
}

 /*****
 * Method - h_requestReboot
 * 
 *   input:
 *     requestor = requestor passed on to the reboot message
 *     mode      = 1 selects reboot type 2, anything else reboot type 1
 *
 *   output:
 *     none
 ***/
 public void h_requestReboot(int     requestor,
                             int     mode
                             )
 {
   // Delete any temporary files we created
   if( m_tmpGUID != null )
   {
     // Schedules the tmp/<GUID> directory that h_moveFileAfterReboot fills to be deleted on
     // reboot. m_tmpGUID is only set on Windows, so on other platforms this step is skipped.
     h_callMoveFileEx( new File("tmp"+File.separator+m_tmpGUID), null );
   }

   // Make sure to remove the log file  
   Scripter.getInstance().removeLogFiles();

   
   // mode 1 maps to reboot type 2 in the message, and every other mode maps to type 1; requestor
   // is forwarded unchanged.
   if( mode == 1 )
   {
     // send a reboot request to the installer
     CPMessageBroker.sendMessage( ISMRebootPCMsg.getInstance( requestor, 2 ) );
   }
   else
   {
     CPMessageBroker.sendMessage( ISMRebootPCMsg.getInstance( requestor, 1 ) );
   }
 }
 
 
/*****
 * Method - h_callMoveFileEx
 * 
 *   This calls msi_dlymovx to set up a file move/delete after reboot.
 *   Set target to null if you want to delete the file after reboot.
 *
 ***/
 public void h_callMoveFileEx( File source, File target )
 {
   // Does nothing on other platforms. On Windows it starts bin\msi_dlymovx.exe with the source
   // path and either the target path or the literal string NULL when target is null.
   if( Install.isWindowsOS() )
   {
     try
     {
       String paths[] = { "bin\\msi_dlymovx.exe", source.getAbsolutePath(), target == null ? "NULL" : target.getAbsolutePath() };
       // exec returns without waiting, so the helper may still be running when this method
       // returns, and its exit status is never read.
       Runtime.getRuntime().exec( paths );
     }
     catch( Exception e )
     {
       // Couldn't set up a "delete on reboot"...that's ok, not a big problem.
     }
   }
 }
 
 
 /*****
 * Method -h_moveFileAfterReboot
 * 
 *   Set up a file for moving to a final location after reboot.  Returns a temporary file in
 *   the "tmp" directory which will be moved to the location passed in as an argument after reboot.
 *   The caller should write to the returned file.
 *
 *   This routine will return null if the OS is not Windows, or if the resources necessary to create
 *   a file for moving after reboot were not available.
 *
 ***/
 public File h_moveFileAfterReboot( File fileToReplace )
 {
   // Returns null on non-Windows systems before a GUID is made, so the tmp/<GUID> layout only
   // exists on Windows.
   if( !Install.isWindowsOS() )
     return null;
   
   h_setGUID();
   
   // Only the file name is kept. For example, replacing C:\app\lib\x.dll gives tmp\<GUID>\x.dll,
   // so two targets with the same name in one session share one temporary file.
   File moveFile = new File( "tmp"+File.separator+m_tmpGUID+File.separator+fileToReplace.getName() );
   // A leftover copy is deleted first; if it cannot be deleted, the method returns null rather
   // than reuse it.
   if( moveFile.exists() && ! moveFile.delete() )
     return null;
   
   try
   {
     // The mkdirs result is not checked. A directory that could not be made shows up through the
     // IOException path or through the canWrite check that follows.
     moveFile.getParentFile().mkdirs();
     moveFile.createNewFile();
   }
   catch( IOException e )
   {
     return null;
   }
   
   // canWrite is the last check; a created file that is not writable gives null and stays in tmp.
   if( ! moveFile.canWrite() )
     return null;
   
   // The move is scheduled before the caller writes, so the caller must finish writing the
   // returned file before the reboot.
   h_callMoveFileEx( moveFile, fileToReplace );
   return moveFile;
 }


 
  /*****
  * Method -h_setGUID
  *
  *   Call native utils to generate a GUID for this install session.
  *
  ***/
  private void h_setGUID()
  {
    // Generated at most once per process and kept in the static field, so every file moved after
    // reboot in a session lands in the same tmp directory.
    if( m_tmpGUID == null && Install.isWindowsOS() )
    {
      NativeUtils nu = new NativeUtils();
      // NativeUtils.getGUID supplies the directory name, and its result is used as-is in file
      // paths.
      m_tmpGUID = nu.getGUID();
    }
  }
 


 // Used only on Windows.  Holds the GUID naming the temporary directory under "tmp"
 // that receives files to be moved into place after a reboot.  When set,
 // h_requestReboot schedules that directory for deletion on reboot.
 private static String m_tmpGUID = null;

//*********************************
//* Private section.
//*********************************   
 private static final EngineHelper INSTANCE  = new EngineHelper();
 
 /**
  * Private, so INSTANCE stays the only object of this class.
  */
 private EngineHelper() {}

 /**
  * Code in this class, such as h_initMedia and deleteEntities, also goes back through this
  * accessor.
  */
 public static EngineHelper getInstance() {
   return INSTANCE;
 }

//*********************************
//* Private section.
//*********************************   

 /*****
 * Method - processScriptLogs
 * 
 *   input:
 *     targetRepo = target repository
 *
 *   output:
 *     Script Output, or null if the installation is cancelled
 * ****/
  private TodoLogEngine processScriptLogs( TargetRepository targetRepo )
  {
   
   // The deinstall manager must read the target before the log engines are built, because
   // DeinstallLogEngine is constructed around it. A read failure cancels with null before any log
   // is read.
   ScriptDeinstallManager       scriptDeinstall = null;

   try
   {
     // Get the script deinstall log engine
     scriptDeinstall = new ScriptDeinstallManager( targetRepo );
     scriptDeinstall.readTarget( targetRepo );
   }
   catch( CPException e )
   {
     Install.msgout( 6,
                     "IPW050",
                     new StringBuffer("Scripting Error"),
                     new StringBuffer("An error occurred while running installation scripts."),
                     new JTextArea("Installation is being cancelled.\n\nDetails: "+e.getMessage()) );
     return null;
   }

   TodoLogEngine    installMsi   = new TodoLogEngine();
   ErrorLogEngine   errorLogger  = new ErrorLogEngine();
   DeinstallLogEngine deinstall    = new DeinstallLogEngine( scriptDeinstall );
   
   // Write the log file info to the log engines
   Scripter.getInstance().readLogFiles( installMsi, errorLogger, deinstall );

	// Write the scripts/log/variables from the deinstaller into the target repository
	CPXMLwriter xmlEngine = new CPXMLwriter();
	// The deinstall data is written out through a fresh CPXMLwriter. The manager's resources are
	// then freed and the writer's message listeners detached, so neither object is used after this
	// point.
	if ( scriptDeinstall != null )   
   {
		scriptDeinstall.writeTarget(xmlEngine);
		scriptDeinstall.freeResources();
		scriptDeinstall = null;
	}
	xmlEngine.removeMsgListeners();
	xmlEngine = null;

   // Open a JDialog to show any errors            
   if( ! InstallationSessionMgr.getInstance().isBatchMode() && errorLogger.shouldDisplay() )
   {
         // The error dialog appears only outside batch mode, and only when errorLogger asks for
         // it. It is packed, shown, then freed and disposed in that order.
         CPShowErrorsDlg showErrors = new CPShowErrorsDlg(
                          errorLogger.getCriticalErrors(),
                          errorLogger.getWarningErrors(),
                          errorLogger.getInformationErrors(),
                          errorLogger.getSystemErrors());
         showErrors.pack();
         showErrors.show();
         showErrors.freeResources();
         showErrors.dispose();
         showErrors = null;
   }

   String errorMessage = null;
   // A non-null message from isInstallCancelled cancels the run: the message is shown and null is
   // returned, so the remove list is never written for a cancelled run.
   if( ( errorMessage = errorLogger.isInstallCancelled() ) != null )
   {
     Install.msgout( 6,
                     "IPW051",
                     new StringBuffer("Scripting Error"),
                     new StringBuffer("An error occurred while running installation scripts."),
                     new JTextArea("Installation is being cancelled.\n\nDetails: "+errorMessage) );
     
     return null;
   }

   //*** Write all the remove.lst data
   installMsi.writeRemoveList();

   return installMsi;
 }
 
/**** 
 * Method - h_initMedia
 * 
 *   input:
 *     action     = 0 for installation, otherwise product removal
 *     f_trelease = target release
 *     f_tagger   = nag information
 *     f_engInfo  = engine information
 *
 *   output:
 *     target products, media manifest and delete list of f_engInfo updated
 * 
 * ****/
 public void  h_initMedia(                
                          int               action,  
                          Release           f_trelease, 
                          NagInfo           f_tagger, 
                          EngineInfo        f_engInfo
                          )
 throws CPException
 {
   Release         release ;
   Product         prod    ;
   Media           media   ;
   AtomicID        id      ;
   PackagePtr      pkgPtr  ;
 
   int releaseCount  = EngineInfo.m_sourceRepo.getReleaseCount();

   // nagged is local to this call. Once the user answers a package-definition warning with the
   // result -1000, later such warnings in this call are skipped. Link and directory warnings use
   // f_tagger.nonag instead, which lives outside this call.
   boolean nagged = false;
   for( int i = 0; i < releaseCount; i++ )
   {
     release = EngineInfo.m_sourceRepo.getRelease(i);
     if( ! release.getGUIInfo().isSelected() )
       continue;
     
     // Initialize the target products
     ArrayList prodList = release.getProductList();
     
     int size = prodList.size();
     for( int pr = 0; pr < size; pr++ )
     {
       // Target product copies are made before any media check, so they stay in f_trelease even if
       // a media error then throws.
       prod = (Product) prodList.get( pr );
       if( ! prod.getGUIInfo().isSelected() )
         continue;

       // Create a target product for this release
       f_trelease.createTargetProductCopy( prod, f_tagger, action );
     }
     prodList = null;

     // Initialize the media information
     ArrayList mediaList  = release.getMediaList();
 
     // The media checks mirror h_calcReleaseSize, but each failure throws a CPException with its
     // own bracketed reason. The throw follows the per-action dialog and, for the two list checks,
     // a broadcast.
     if( mediaList == null )
     {
       if ( action == 0 )        
       {
         Install.msgout( 6,
                         "IPW037",
                         new StringBuffer("Media Read Error"),
                         new StringBuffer("An error occurred while trying to read the installation media for release "+release.getName()),
                         new JTextArea("Installation is being cancelled.  The data that the Acme Install program uses for installation information may be corrupt.") );
         CPMessageBroker.sendMessage( IPWInstallingProductMsg.getInstance( 4,
                                                                           "ERROR: No Media List" ) );
       }
       else
       {
         Install.msgout( 6,
                         "RPW009",
                         new StringBuffer("Media Read Error"),
                         new StringBuffer("An error occurred while trying to read the target media."),
                         new JTextArea("Product removal is being cancelled.  The data that the Acme Install program uses for installation information may be corrupt.") );
         CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance( 4,
                                                                         "ERROR: No Media List" ) );
       }
       throw new CPException("Media Read Error [No List]");
     }

     int mediaCount = mediaList.size();
 
     if( mediaCount <= 0 )
     {
       if ( action == 0 )        
       {
         Install.msgout( 6,
                         "IPW038",
                         new StringBuffer("Media Read Error"),
                         new StringBuffer("An error occurred while trying to read the installation media for release "+release.getName()),
                         new JTextArea("Installation is being cancelled.  The data that the Acme Install program uses for installation information may be corrupt.") );
         CPMessageBroker.sendMessage( IPWInstallingProductMsg.getInstance( 4,
                                                                           "ERROR: Media List Size Invalid" ) );
       }
       else
       {
         Install.msgout( 6,
                         "RPW010",
                         new StringBuffer("Media Read Error"),
                         new StringBuffer("An error occurred while trying to read the target media."),
                         new JTextArea("Product removal is being cancelled.  The data that the Acme Install program uses for removal information may be corrupt.") );
         CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance( 4,
                                                                         "ERROR: Media List Size Invalid" ) );
       }
       throw new CPException("Media Read Error [No Media]");
     }
 
     for( int m = 0; m < mediaCount; m++ )
     {
       // Media are checked one at a time, so media before a null entry are already in the manifest
       // when the exception is thrown.
       media  =  (Media) mediaList.get( m );
       if( media == null )
       {
         if ( action == 0 )         
         {
           Install.msgout( 6,
                           "IPW039",
                           new StringBuffer("Media Access Error"),
                           new StringBuffer("An error occurred while trying to access the installation media for release "+release.getName()),
                           new JTextArea("Installation is being cancelled.  The data that the Acme Install program uses for installation information may be corrupt.") );
         }
         else
         {
           Install.msgout( 6,
                           "RPW011",
                           new StringBuffer("Media Access Error"),
                           new StringBuffer("An error occurred while trying to access the media for product removal."),
                           new JTextArea("Product removal is being cancelled.  The data that the Acme Install program uses for removal information may be corrupt.") );
    
         }
         throw new CPException("Media Access Error [No Media]");
       }
 
       // Add the list to the file lock list
       MediaItem mItem = f_engInfo.m_manifest.addMedia( media );
 
       HashSet atomicSet = media.getAtomicIdSet();
       
       if( atomicSet == null )
       {
         if ( action == 0)         
         {
           Install.msgout( 6,
                           "IPW040",
                           new StringBuffer("Media Access Error"),
                           new StringBuffer("An error occurred while trying to access the installation media for release "+release.getName()),
                           new JTextArea("Installation is being cancelled.  The data that the Acme Install program uses for installation information may be corrupt.") );
         }
         else
         {
           Install.msgout( 6,
                           "RPW012",
                           new StringBuffer("Media Access Error"),
                           new StringBuffer("An error occurred while trying to access the media for product removal."),
                           new JTextArea("Product removal is being cancelled.  The data that the Acme Install program uses for removal information may be corrupt.") );
    
         }
         throw new CPException("Media Access Error [No Atomics]");
       }
 
       Iterator itr = atomicSet.iterator();
  
       // Loop through all the atomic packages
       while( itr.hasNext() )
       {
         // Get the next package associated with the package pointer
         id = (AtomicID) itr.next();
         
         // For each atomic ID, the release's selected pointers for that ID are attached to this
         // media's manifest entry; IDs with no selected pointers add nothing.
         ArrayList pkgList = release.getSelectedPackagePtrList( id );
         if( pkgList != null && pkgList.size() > 0 )
           mItem.addSelPkgPtrList( pkgList );
       }
     }
     
     // Get the list of pkg pointers to be deleted or to remove files from
     HashSet deletePkgPtrs = getDeletePkgPtrs( release, f_trelease );
     if( deletePkgPtrs != null )
     {
       Iterator it = deletePkgPtrs.iterator();
       while( it.hasNext() )
       {
         // Each obsolete target pointer is turned into a delete package by the source release.
         // Null results are skipped, and the rest are added to f_engInfo through addDeletePkgPtr.
         pkgPtr = (PackagePtr) it.next();
         if( pkgPtr == null ) continue;
         
         // create a pkg ptr for the delete lst
         PackagePtr delete = release.createDeletePackage( pkgPtr );
         if( delete != null ) f_engInfo.addDeletePkgPtr( delete );
       }
       it = null;
     }
     deletePkgPtrs = null;
 
     // Get all the "selected" package pointers defined on this media, 
     // for the selected product(s) (if any).
     ArrayList pkgArray = release.getSelectedPackagePtrList();
     
     // If there were no selected pkg pointers, then there's nothing to do.
     if( pkgArray == null ) 
       continue;
 
     // Loop through all the selected packages
     int pkgCount = pkgArray.size();
     for( int pk = 0; pk < pkgCount; pk++ )
     {
 
       pkgPtr   = (PackagePtr) pkgArray.get( pk );
       // Entries of the selected list are still checked with isSelected, and those that answer
       // false are skipped.
       if( pkgPtr == null || ! pkgPtr.isSelected()) 
         continue;
       
       // Create a pkg ptr for this release in the target
       PackagePtr targetPtr = f_trelease.createPkgPtr(pkgPtr);
       // The target pointer takes VCO, type, root use and version from the source pointer, so the
       // root path built from it below follows the source's settings.
       targetPtr.setVCO( pkgPtr.getVCO() );
       targetPtr.setType( pkgPtr.getType() );
       targetPtr.setApplyRoot( pkgPtr.useRoot() );
       targetPtr.setVersion( pkgPtr.getVersion() );
 
       // A progress message naming the package is sent for every processed pointer, always as an
       // installing-product message whatever the action is.
       CPMessageBroker.sendMessage( IPWInstallingProductMsg.getInstance( pkgPtr.getName(), 8 ));
       
       // Remove the package if specified
       if( pkgPtr.isMarkedForDelete() )
       {
         pkgPtr.setDeletePkg();
       }
       else
       {
         // Version "3" source data is loaded here per pointer, and the matching unload comes at
         // the end of the same iteration.
         if( release.getMetadataVersion().compareTo( "3" ) == 0 )
           pkgPtr.loadData();
 
         // Get the package definition
         EngPackage pkg = pkgPtr.getPackage();
         
         // A package that exists but is neither defined in the metadata nor set for delete
         // triggers the warning; a null package is passed over silently.
         if( pkg != null && ! pkg.isDefinedInMetaData() && ! pkg.isSetForDelete() )
         {
           if( ! nagged )
           {
             int answer = Install.msgout( 
                                    8,
                                    " ",
                                    new StringBuffer("Package Definition Error"),
                                    new StringBuffer("An error occurred while reading the package definitions at the source."),
                                    new JTextArea("The "+pkgPtr.getName()+" package associated with a product you selected will not be installed.  This may affect the operation of the products.") );
             if( answer == -1000 )
               nagged = true;
           }
         }
       }
       
       // The target pointer is loaded according to the target release's own metadata version,
       // which is tested separately from the source's.
       if( f_trelease.getMetadataVersion().compareTo( "3" ) == 0 )
         targetPtr.loadData();
 
       // Get the root path to this pkg ptr in the target repository
       String pkgRoot = getInstance().h_createRootPath( EngineInfo.m_targetRepo.getRepositoryPath(), targetPtr.getRoot() );
       
       // Get the appropriate package resolver for it's update/link list
       PackageResolver pkgResolver = new PackageResolver( pkgPtr, f_trelease, pkgRoot, f_tagger, 2 );
 
       // Remove delete/remove file entries and directories
       deleteEntities( pkgResolver, pkgRoot, targetPtr, f_tagger, action, f_engInfo );
 
       // Each unload is guarded by the same version test as its load.
       if( release.getMetadataVersion().compareTo( "3" ) == 0 )
         pkgPtr.unloadData();
       if( f_trelease.getMetadataVersion().compareTo( "3" ) == 0 )
         targetPtr.unloadData();
       
     }
     pkgArray.clear();
     pkgArray = null;
   }
 }
 
 /*****
 * Method - getDeletePkgPtrs
 * 
 *   input:
 *     f_sourceRel = source release
 *     f_targetRel = target release
 *
 *   output:
 *     delete pkg ptr list
 * ****/
 private HashSet getDeletePkgPtrs( Release f_sourceRel, Release f_targetRel )
 {
   // Builds the set of target pointers to drop in three steps. Example: the source selects IDs A
   // and B; the target holds A, B, C and D, where C belongs to a target product whose traits match
   // no source product. A and B are kept by ID, C is protected by its product, and the result is
   // {D}.
   PackagePtr pkgPtr  ;
 
   HashSet keepSet = new HashSet();
   // keepSet holds IDs, while deleteSet holds PackagePtr objects; the product step below therefore
   // matches pointers with PackagePtr equality, not by ID.
   HashSet deleteSet = new HashSet();
 
   // Collect the IDs of the selected source packages
   ArrayList pkgList = f_sourceRel.getSelectedPackagePtrList();
 
   if( pkgList != null )
   {
     int pkgCount = pkgList.size();
     for( int i = 0; i < pkgCount; i++ )
     {
       pkgPtr = (PackagePtr) pkgList.get( i );
       if( pkgPtr == null  ) continue;
       keepSet.add( pkgPtr.getID() );
     }
     pkgCount = 0;
     pkgList.clear();
   }
   pkgList = null;
 
   // Every target package not kept is a candidate for deletion
   Hashtable vcoPkgList = f_targetRel.getVCOPackagePtrList();
   if( vcoPkgList != null )
   {
     Enumeration pkgEnum = vcoPkgList.elements();
     while( pkgEnum.hasMoreElements() )
     {
       pkgPtr = (PackagePtr) pkgEnum.nextElement();
       if( pkgPtr == null  ) continue;
 
       // Any pointer in the target's VCO table whose ID is not in keepSet becomes a candidate for
       // deletion.
       if( !keepSet.contains( pkgPtr.getID() ) )
       {
         deleteSet.add( pkgPtr );
       }
     }
     pkgEnum = null;
     vcoPkgList.clear();
     vcoPkgList = null;
   }
 
   // pTraits collects the traits of every product returned by getProductList(true) on the source.
   ArrayList prodList = f_sourceRel.getProductList( true );
 
   Product prod    ;
   
   HashSet  pTraits  = new HashSet();
   if( prodList != null )
   {
     int size = prodList.size();
     for( int i = 0; i < size; i++ )
     {
       prod  = (Product) prodList.get( i );
       if( prod == null  ) continue;
       pTraits.add( prod.getProductTraits() );
     }
     size = 0;
   }
 
   // The target's plain getProductList() is compared against those source traits.
   prodList = f_targetRel.getProductList();
 
   // Keep the packages of target products not present in the source
   if( prodList != null )
   {
     int size = prodList.size();
     for( int i = 0; i < size; i++ )
     {
       prod  = (Product) prodList.get( i );
       // Target products whose traits match a source product are skipped, so their unselected
       // packages stay candidates. Products the source does not carry protect all of their
       // pointers.
       if( prod == null || pTraits.contains( prod.getProductTraits() ) ) continue;
 
       pkgList = prod.getPackagePtrList();
       if( pkgList != null )
       {
         int pkgCount = pkgList.size();
         for( int j = 0; j < pkgCount; j++ )
         {
           pkgPtr = (PackagePtr) pkgList.get( j );
           if( deleteSet.contains( pkgPtr ) )
             deleteSet.remove( pkgPtr );
         }
         pkgCount = 0;
       }
     }
     size = 0;
   }
   pTraits = null;
 
   // Always returns a set, never null, though it may be empty.
   return deleteSet;
 }
 
/**** 
 * Method - deleteEntities
 * 
 *   input:
 *     pkgResolver = entity package resolver
 *     f_trootPath = target root path for this pkg pointer
 *     pkgPtr      = target package pointer
 *     f_tagger    = nag information
 *     f_action    = 0 for installation, 1 for product removal (reports progress)
 *     f_engInfo   = engine information
 *
 * ****/
 private void deleteEntities(  
                             PackageResolver  pkgResolver, 
                             String           f_trootPath,
                             PackagePtr       pkgPtr,
                             NagInfo           f_tagger,
                             int              f_action,
                             EngineInfo        f_engInfo)
 {
 
   // Makes four passes over the resolver (links, files, scripts, directories) and acts only on
   // entries whose action is 3. Each handled entry is removed from disk, its metadata is removed
   // from pkg, and its resolver entry is dropped. pkg comes from the target pointer, so the
   // metadata changes land on the target package.
   EngPackage pkg = pkgPtr.getPackage();
 
   // Loop through all the links to remove
   Enumeration links = pkgResolver.getLinkKeys();
   while( links.hasMoreElements() )
   {
     String key    = (String) links.nextElement();
     EntityTagger linkTagger = pkgResolver.getLinkEntry( key );
   
     if( linkTagger.getAction() == 3 )
     {
       // Link targets are resolved against this package's root path, not against the repository
       // root.
       File target = new File( f_trootPath, linkTagger.getProdLink().getLinkTarget() );
   
       // Get the link and remove it
       if( target.exists() )
       {
         // Remove the link or file and it's shared metadata
         if( ! target.delete() )
         {
           // f_tagger.nonag is shared by every warning below and beyond this call. Once any
           // warning returns -1000, all of them stay silent.
           if( ! f_tagger.nonag )
           {
             int answer = Install.msgout( 8,
                                          "IR0011",
                                    new StringBuffer("Link Resolution Error"),
                                    new StringBuffer("Error removing unused link."),
                                    new JTextArea("Could not remove the "+target.getAbsolutePath()+" link from the target.  This will not affect the operation of your program.") );
             if( answer == -1000 ) 
               f_tagger.nonag = true;
           }
         }
       }
       else
       {
         // exists() is false for a dangling link, so remove it with rm
          if( ! Install.isWindowsOS() ) {
           Runtime rt = Runtime.getRuntime();
           if( rt != null )
           {           
             // Delete the link using cmd line args
              String[] cmd = { "rm", "-f", target.getAbsolutePath() };
              InputStream     s_stdout    = null;
              InputStream     s_stderr    = null;
              OutputStream    s_stdin     = null;
              Process         s_proc       = null;
         
             // Execute the cmd script
             try
             {              
                 // rm -f deletes the link entry itself and does not fail when nothing is there.
                 s_proc = rt.exec( cmd );
             }
             catch( Exception e )
             {
                 if( ! f_tagger.nonag )
                 {
                 int answer = Install.msgout( 8,
                                              "IR0021",
                                       new StringBuffer("Link Removal Error"),
                                       new StringBuffer("Error removing unused link."),
                                       new JTextArea("Could not remove the "+target.getAbsolutePath()+" link from the target.  This will not affect the operation of your program.") );
                  if( answer == -1000 ) 
                    f_tagger.nonag = true;
                 }
             }
            
             if( s_proc != null )
             {
                   // Wait for the script to finish
                   s_stdout  = s_proc.getInputStream();
                   s_stderr  = s_proc.getErrorStream();
                   s_stdin   = s_proc.getOutputStream();
                   try
                   {
                       // The process is waited for before its streams are closed and it is
                       // destroyed. The exit code is not checked, so a failed rm goes unreported.
                       s_proc.waitFor();
                   }
                   catch( Exception e )
                   {
                           
                 if( ! f_tagger.nonag )
                 {
                 int answer = Install.msgout( 8,
                                              "IR0022",
                                       new StringBuffer("Link Removal Error"),
                                       new StringBuffer("Error removing unused link."),
                                       new JTextArea("Could not remove the "+target.getAbsolutePath()+" link from the target.  This will not affect the operation of your program.") );
                         if( answer == -1000 ) 
                     f_tagger.nonag = true;
                           }
                 }
             }
            
             // Runs even when exec failed, since every handle is null-checked; errors while
             // closing are ignored.
             try
             {
                if( s_stdout != null ) s_stdout.close();
                if( s_stderr != null ) s_stderr.close();
                if( s_stdin  != null ) s_stdin.close();
                if( s_proc   != null ) s_proc.destroy();
              }
              catch( Exception e )
              {
              }
              s_stdout = null;
              s_stderr = null;
              s_stdin  = null;
              s_proc   = null;
           }
         }
       }
 
       // Remove the link from empty directories
       File instance = new File( EngineInfo.m_targetRepo.getRepositoryPath() );
       // Whether or not deletion succeeded, empty parents up to the repository root are cleaned,
       // and the link's metadata and resolver entry are dropped.
       deleteParentDir( target, instance, f_engInfo );
       instance = null;
 
       // remove the shared link metadata
       pkg.removeLink( linkTagger.getProdLink().getLinkTarget() );
         
       // remove the linkTagger
       pkgResolver.removeLinkEntry( key );
     }
   }
   links = null;
   
   // Loop through all the files to delete
   Enumeration files = pkgResolver.getFileKeys();
   while( files.hasMoreElements() )
   {
     String key     = (String) files.nextElement();
     EntityTagger fileTagger = pkgResolver.getFileEntry( key );
   
     if( fileTagger.getAction() == 3 )
     {
       // A missing file is treated as already gone. A file that exists but cannot be deleted is
       // scheduled for delete on reboot and sets EngineInfo.f_rebootRequested.
       File target = new File( f_trootPath, fileTagger.getProdFile().getPath() );
       if( target.exists() )
       {
         // Remove the link or file and it's shared metadata
         if( ! target.delete() )
         {
           // h_callMoveFileEx does nothing off Windows, so there the file stays and only the
           // reboot flag is set.
           getInstance().h_callMoveFileEx( target, null );
           EngineInfo.f_rebootRequested = true;
         }
       }
 
       // Only removal (action 1) reports progress. The byte size string is parsed and added to
       // EngineInfo.currentSize; a non-numeric size throws NumberFormatException out of this
       // method. Example: currentSize 750 of totalInstallSize 1000 gives 75. The value is capped
       // at 99, so this step never reports completion, and a total of 0 gives 0.
       if( 1 == f_action )
       {
         ProdFile tFileInfo = fileTagger.getProdFile();
         EngineInfo.currentSize += Long.parseLong(tFileInfo.getByteSize());
 
         int percentComplete = 0;
         if( EngineInfo.totalInstallSize > 0 ) percentComplete = (int) (EngineInfo.currentSize * 100/EngineInfo.totalInstallSize);
         if( percentComplete >= 100 ) percentComplete = 99;
 
         CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance(" "," ",tFileInfo.getPath(),percentComplete));
 
       }
 
       // remove the shared file metadata
       File instance = new File( EngineInfo.m_targetRepo.getRepositoryPath() );
       deleteParentDir( target, instance, f_engInfo );
       instance = null;
       
       pkg.removeFile( fileTagger.getProdFile().getPath() );
 
       pkgResolver.removeFileEntry( key );
     }
   }
   files = null;
   
   // Loop through all the scripts to remove
   Enumeration scripts = pkgResolver.getScriptKeys();
   while( scripts.hasMoreElements() )
   {
     String key       = (String) scripts.nextElement();
     EntityTagger scriptTagger = pkgResolver.getScriptEntry( key );
   
     if( scriptTagger.getAction() == 3 )
     {
       // isPreScript records the type, so the extra walk up the directories after the metadata
       // update runs only for pre-installation scripts.
       boolean isPreScript = false;
       
       File target = null; 
       
       // Pre-installation scripts live at their own install path
       if( scriptTagger.getInstallScript().getType().compareTo( EngPackage.PRE_INSTALL_SCRIPT_TYPE ) == 0 )
       {
         isPreScript = true;
         target = new File( scriptTagger.getInstallScript().getPreScriptInstallPath(EngineInfo.m_targetRepo, pkgPtr, false ));
       }
       else // other scripts live under the package root
       {
         target = new File( f_trootPath, scriptTagger.getInstallScript().getPath() );
       }
       
       if( target.exists() )
       {
         // Remove the link or file and it's shared metadata
         if( ! target.delete() )
         {
           getInstance().h_callMoveFileEx( target, null );
           EngineInfo.f_rebootRequested = true;
         }
       }
 
       // Same progress arithmetic as for files, using the script's byte size and path.
       if( 1 == f_action )
       {
         InstallScript script = scriptTagger.getInstallScript();
         EngineInfo.currentSize += Long.parseLong(script.getByteSize());
 
         int percentComplete = 0;
         if( EngineInfo.totalInstallSize > 0 ) percentComplete = (int) (EngineInfo.currentSize * 100/EngineInfo.totalInstallSize);
         if( percentComplete >= 100 ) percentComplete = 99;
 
         CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance(" "," ",script.getPath(),percentComplete));
 
       }
 
       // remove the shared file metadata
       File instance = new File( EngineInfo.m_targetRepo.getRepositoryPath() );
       deleteParentDir( target, instance, f_engInfo );
       instance = null;
       
       pkg.removeScript( scriptTagger.getInstallScript().getPath() );
 
       pkgResolver.removeScriptEntry( key );
       
       // recursively remove pre-installation directories if necessary
       if( isPreScript )
         removePreScriptDirs( EngineInfo.m_targetRepo, pkgPtr, scriptTagger.getInstallScript(), f_tagger );
       
     }
   }
   scripts = null;
   
   // Loop through all the directories to delete
   ArrayList dirList = new ArrayList();

   // Only action-3 keys are collected for deletion. Action-0 entries are dropped from the resolver
   // without touching disk or pkg, and entries with any other action are left alone.
   Enumeration dirs = pkgResolver.getDirKeys();
   while( dirs.hasMoreElements() )
   {
     String key       = (String) dirs.nextElement();
     EntityTagger dirTagger    = pkgResolver.getDirEntry( key );
   
     if( dirTagger.getAction() == 3 )
     {
       dirList.add( key );
     }
     else if( dirTagger.getAction() == 0 )
     {
       pkgResolver.removeDirEntry( key );
     }
   }
   dirs = null;
   
   // Sort dirs and remove directories in reverse order
   Collections.sort( dirList );

   // Now go in reverse order deleting directories
   int dirCount = dirList.size();
   // Collections.sort orders keys as strings, and a string sorts before any longer string it
   // prefixes. Walking backwards therefore visits a key such as a/b/c before a/b, which for
   // path-like keys deletes children before their parents.
   for( int i = dirCount-1; i >= 0; i-- )
   {

     String key  = (String) dirList.get( i );
     // Keys are looked up again here; every key in dirList had action 3 in the first pass.
     EntityTagger dirTagger  = pkgResolver.getDirEntry( key );
   
     // Remove the directory
     
       File target = new File( f_trootPath, dirTagger.getProdDir().getPath() );
       // A directory that is already gone only needs its empty parents cleaned and its metadata
       // dropped.
       if( ! target.exists() )
       {
         
         File instance = new File( EngineInfo.m_targetRepo.getRepositoryPath() );
         deleteParentDir( target, instance, f_engInfo );
         instance = null;
         pkg.removeDir( dirTagger.getProdDir().getPath() );
         pkgResolver.removeDirEntry( key );
       }
       else if( ! target.isDirectory() )
       {
       // A path that exists but is not a directory is reported and left in both pkg and the
       // resolver.
       if( ! f_tagger.nonag )
       {
         int answer = Install.msgout( 8,
                              "IR0014",
                        new StringBuffer("Directory Resolution Error"),
                        new StringBuffer("Error removing unused directory."),
                        new JTextArea("While removing unused directories, the application could not remove the "+target.getAbsolutePath()+" object from the target because it is not a directory.") );
         if( answer == -1000 ) 
           f_tagger.nonag = true;
       }
       }
       else if( target.listFiles().length == 0 )
       {
         // An empty directory that cannot be deleted is queued in EngineInfo.m_dirsToDelete and
         // keeps its metadata and resolver entry. On success, its empty parents are cleaned and
         // both entries are dropped.
         if( ! target.delete() )
         {
         // Add the directory to the list to delete
         EngineInfo.m_dirsToDelete.add( target );
         }
         else
       {
         // Make sure we delete empty parent dirs
       File instance = new File( EngineInfo.m_targetRepo.getRepositoryPath() );
       deleteParentDir( target, instance, f_engInfo );
       instance = null;
       pkg.removeDir( dirTagger.getProdDir().getPath() );
         pkgResolver.removeDirEntry( key );
       }
    }
       else
       {
         // Keep a non-empty directory on disk but drop it from the package
         pkg.removeDir( dirTagger.getProdDir().getPath() );
         pkgResolver.removeDirEntry( key );
       }
   }

   pkg    = null;
   dirList = null;
 }

 
 /*****
 * Method - deleteParentDir 
 *     Clean up any empty directories, recursively
 *        
 *  ***/
 public void deleteParentDir( File target, File instance, EngineInfo  f_engInfo )
 {
   // Get the parent directory
   File parent = target.getParentFile();
   
   // Walks upward from target's parent. It stops at instance, at any path whose string does not
   // start with instance's path, at a non-empty directory, or at one that fails to delete (which
   // is queued in EngineInfo.m_dirsToDelete). Missing directories are passed through. Example:
   // with instance /repo and target /repo/a/b/f, an empty /repo/a/b is deleted, then /repo/a is
   // checked, and the walk ends at /repo.
   if( parent.equals( instance ) )
     return;

   // The prefix test compares path strings as given, so target and instance must use the same
   // form, both absolute or both relative, for the walk to continue.
   if( ! parent.getPath().startsWith( instance.getPath() ) )
     return;

   if( ! parent.exists() )
   {
     deleteParentDir( parent, instance, f_engInfo );
     return;
   }

   // Delete if the dir is empty
   if( parent.listFiles().length <= 0 )
   {
     if( ! parent.delete() )
     {
       EngineInfo.m_dirsToDelete.add( parent );
       return;
     }
   }
   else
   {
       return;
   }

   deleteParentDir( parent, instance, f_engInfo );
 }

 /*****
 * Method - removePreScriptDirs 
 * 
 * 
 *   input:
 *     target   = target repository
 *     pkgPtr   = package pointer owning the script
 *     script   = pre-installation script data
 *     f_tagger = nag information
 *
 *   output:
 *     deleted directory
 * 
 * ****/
 private void removePreScriptDirs(  
                                    TargetRepository   target, 
                                    PackagePtr           pkgPtr,
                                    InstallScript      script,
                                    NagInfo             f_tagger)
 {
   // Instantiate the target path
   String targetPath = script.getPreScriptInstallPath(target, pkgPtr, false );
 
   // get the index of the end of the path string
   int index = targetPath.lastIndexOf(File.separatorChar);
   
   // Go through the target path, deleting each parent up
   while( (index > 0 ) )
   {
     // Strips one trailing segment per pass and treats each prefix as a directory under the
     // repository path. Example: a/b/c/run.sh gives a/b/c, then a/b, then a. The loop ends when no
     // separator is left or the only one is at position 0.
     targetPath = targetPath.substring(0,index);
     File dir = new File( target.getRepositoryPath(), targetPath );
     // Missing entries and non-directories are stepped over toward the root. A non-empty directory
     // ends the walk, since none of its ancestors can be empty.
     if( ! dir.exists() ) 
     {
       index = targetPath.lastIndexOf(File.separatorChar);
       continue;
     }
     else if( ! dir.isDirectory() )
     {
       if( ! f_tagger.nonag )
       {
         int answer = Install.msgout( 8,
                                      "IR0016",
                                new StringBuffer("Directory Resolution Error"),
                                new StringBuffer("Error removing unused directory."),
                                new JTextArea("While removing unused pre-installation script directories, the application could not remove the "+dir.getAbsolutePath()+" object from the target because it is not a directory.") );
         if( answer == -1000 ) 
           f_tagger.nonag = true;
       }
       index = targetPath.lastIndexOf(File.separatorChar);
       continue;
     }
   
     if( dir.listFiles().length != 0 )
     {
       return;
     }
   
     // A failed delete is reported but the walk continues upward; the next directory still holds
     // this one, so it is non-empty and stops the walk.
     if( ! dir.delete() )
     {
       if( ! f_tagger.nonag )
       {
         int answer = Install.msgout( 8,
                                      "IR0017",
                                new StringBuffer("Directory Resolution Error"),
                                new StringBuffer("Error removing unused pre-installation script directory."),
                                new JTextArea("Could not remove the "+dir.getAbsolutePath()+" directory from the target.  This will not affect the operation of your program.") );
         if( answer == -1000 ) 
           f_tagger.nonag = true;
       }
     }
     
     // go the next directory up
     index = targetPath.lastIndexOf(File.separatorChar);
   }
 }

 
 /*****
 * Method - h_removeDeletePkgs 
 *     clean up packages from all products
 *        
 *  ***/
 public void h_removeDeletePkgs(  
                              Release  tRel,
                              EngineInfo   f_engInfo)

 {
   // A CPException from the constructor leaves deinstall null, and one from readTarget leaves a
   // partly read manager. Either way the removal continues and that value is passed to
   // removePackage.
   ScriptDeinstallManager deinstall = null;
   try
   {
   // Initialize a manager object to update the script deinstall logs
   deinstall = new ScriptDeinstallManager( EngineInfo.m_targetRepo );
   deinstall.readTarget( EngineInfo.m_targetRepo );
   }
   catch( CPException e ) 
   {
     // continue without a fully read deinstall manager
   }

   HashSet deleteList = f_engInfo.getDeletePkgPtrs();
     
   // Returns before any change when EngineInfo holds no delete list.
   if( deleteList == null ) return;
   
   PackagePtr pkg = null;
   Iterator it = deleteList.iterator();
   while( it.hasNext() )
   {
     pkg = (PackagePtr) it.next();
       
     // Remove the pointer from the products
   
     ArrayList prodList = tRel.getProductList();
   
     // The target's product list is fetched again for every pointer. The pointer's ID is removed
     // from each product before the package itself is removed from the release.
     if( prodList != null )
     {
       int size = prodList.size();
       Product prod = null;
       for( int i = 0; i < size; i++ )
       {
         prod = (Product) prodList.get( i );
         if( prod == null ) continue;
         prod.removePkgPtrID( pkg.getID() );
       }
       size = 0;
       prod    = null;
     }
       
     // Remove the delete pkg
   
     tRel.removePackage( pkg.getID(), deinstall );
 
     // After the release is updated, the removed pointer is written through a new CPXMLwriter
     // together with f_engInfo.
     CPXMLwriter pMgr = new CPXMLwriter();
     pMgr.writePackagePtr( pkg, f_engInfo );
     pMgr       = null;

     // free up resources
     pkg     = null;
     prodList = null;
   }
 }
 
 
 /*****
 * Method - h_createRootPath 
 *     set up the repository path string
 *        
 *  ***/
 public String h_createRootPath( String path, String pkgRoot )
 {
   // Joins path and pkgRoot with a single separator between them. Examples: /repo/ and /usr give
   // /repo/usr; /repo and usr give /repo, File.separator, usr; /repo and /usr give /repo/usr. A
   // trailing separator on pkgRoot is kept. A null or empty pkgRoot returns just path, and both
   // results pass through Install.nativePath.
   if( pkgRoot != null && pkgRoot.length() > 0)
   {
     // Construct the target path based on the pkg root
     StringBuffer   targetPath  = new StringBuffer( path );
     
     if( path.endsWith( "/" ) || path.endsWith( "\\" ) )
     {
       if( pkgRoot.startsWith( "/" ) || pkgRoot.startsWith( "\\" ) )
       {
         // avoid a doubled separator
           targetPath.append(pkgRoot.substring(1, pkgRoot.length()));
       }
       else
         targetPath.append( pkgRoot );
     }
     else // path does not end with a separator
     {
       if( pkgRoot.startsWith( "/" ) || pkgRoot.startsWith( "\\" ) )
       {
           targetPath.append(pkgRoot);
       }
       else
       {
           targetPath.append(File.separator);
         targetPath.append( pkgRoot );
       }
      }
     return Install.nativePath( targetPath.toString() );
   }
   else
     return Install.nativePath( path );
 }
 
 /*****
 * Method - h_createVCORootPath 
 *     set up the repository path string (for VCO roots).
 *        
 *  ***/
 public String h_createVCORootPath( String path, PackagePtr pkgPtr )
 {
   // Builds path, then VCO, then root, joined with File.separator. One trailing separator is
   // stripped from path, and one leading and one trailing separator from VCO and root. Example
   // with separator /: /repo/, /v1/ and usr give /repo/v1/usr. A null or empty VCO or root is
   // skipped along with its separator.
   String pkgRoot = pkgPtr.getRoot();
   String vco     = pkgPtr.getVCO();

   // Construct the target path based on the pkg root
   StringBuffer   targetPath  = null;
 
   if( path.endsWith( "/" ) || path.endsWith( "\\" ) )
     targetPath = new StringBuffer( path.substring(0,path.length()-1) );
   else
     targetPath = new StringBuffer( path );

   if( vco != null && vco.length() > 0 )
   {
    targetPath.append(File.separator);
    if( vco.endsWith( "/" ) || vco.endsWith( "\\" ) )
    {
      if( vco.startsWith( "/" ) || vco.startsWith( "\\" ) )
       {
            targetPath.append(vco.substring(1, vco.length()-1));
       }
       else
        targetPath.append(vco.substring(0, vco.length()-1)); // strip off ending char
    }
     else // vco does not end with a separator
     {
        if( vco.startsWith( "/" ) || vco.startsWith( "\\" ) )
       {
            targetPath.append(vco.substring(1, vco.length()));
       }
       else
        targetPath.append(vco);
    }
  }
  
   if( pkgRoot != null && pkgRoot.length() > 0)
   {
    targetPath.append(File.separator);
    if( pkgRoot.endsWith( "/" ) || pkgRoot.endsWith( "\\" ) )
    {
      if( pkgRoot.startsWith( "/" ) || pkgRoot.startsWith( "\\" ) )
       {
            targetPath.append(pkgRoot.substring(1, pkgRoot.length()-1));
       }
       else
        targetPath.append(pkgRoot.substring(0, pkgRoot.length()-1)); // strip off ending char
    }
     else // root does not end with a separator
     {
        if( pkgRoot.startsWith( "/" ) || pkgRoot.startsWith( "\\" ) )
       {
            targetPath.append(pkgRoot.substring(1, pkgRoot.length()));
       }
       else
        targetPath.append(pkgRoot);
    }
  }
  
     return Install.nativePath( targetPath.toString() );
 }
 
 
 /*****
 * Method - h_loadScriptData
 *
 *     Loads the script data of the packages in the selected source releases and
 *     in the target release, and marks the atomic IDs that have pre/post scripts.
 *        
 *  ***/
 public void h_loadScriptData(EngineInfo f_engInfo)
 {
   // Visits every atomic ID of every media in the selected source releases, then in target release
   // 0, and loads script data only. With metadata version "3", only IDs already flagged with pre
   // or post scripts are loaded, through one pointer found by name, root and VCO. Older metadata
   // loads every pointer with the ID's name and sets the ID's flags from the package, so those
   // flags are filled here rather than read.
   PackagePtr pkgPtr = null;
 
   int releaseCount  = EngineInfo.m_sourceRepo.getReleaseCount();
   for( int i = 0; i < releaseCount; i++ )
   {
     Release release = EngineInfo.m_sourceRepo.getRelease(i);
     if( ! release.getGUIInfo().isSelected() )
       continue;

     ArrayList mediaList  = release.getMediaList();
     if( mediaList != null )
     {
       Iterator mediaIt = mediaList.iterator();
       while( mediaIt.hasNext() )
       {
         Media media = (Media) mediaIt.next();
         if( media == null ) continue;
   
         HashSet atomicSet = media.getAtomicIdSet();
         if( atomicSet == null ) continue;
         
         Iterator itr = atomicSet.iterator();
         while( itr.hasNext() )
         {
           AtomicID id = (AtomicID) itr.next();
 
           // The version test here is on the repository, whereas h_calcReleaseSize and h_initMedia
           // test each release.
           if( EngineInfo.m_sourceRepo.getMetadataVersion().equals( "3" ) )
           {
             if( ! id.getPostScripts() && ! id.getPreScripts() ) continue;
             pkgPtr = release.getPackagePtr( id.getName(), id.getRoot(), id.getVCO() );
             if( pkgPtr != null )
             {
               // Load the script data for this pkg pointer
               pkgPtr.loadScriptDataOnly();
               pkgPtr = null;
             }
           }
           else
           {
             ArrayList pkgList = release.getPackagePtrListByName( id.getName() );
             
             Iterator pit = pkgList.iterator();
             while( pit.hasNext() )
             {
               pkgPtr = (PackagePtr) pit.next();
               if( pkgPtr == null ) continue;
               pkgPtr.loadScriptDataOnly();
               EngPackage pkg = pkgPtr.getPackage();
               
               if( pkg.hasPreScripts() )
                 id.setPreScripts(true);
               if( pkg.hasPostScripts() )
                 id.setPostScripts(true);
               pkg      = null;
               pkgPtr   = null;
             }
           }
         }
       }
       pkgPtr = null;
       mediaIt = null;
     }
   }
   
   // Target release 0 is read without a null check, so it must exist. h_checkRepositories is the
   // method in this class that reports its absence.
   Release release = EngineInfo.m_targetRepo.getRelease(0);
   ArrayList mediaList  = release.getMediaList();
   if( mediaList != null )
   {
     Iterator mediaIt = mediaList.iterator();
     while( mediaIt.hasNext() )
     {
       Media media = (Media) mediaIt.next();
       if( media == null ) continue;
   
       HashSet atomicSet = media.getAtomicIdSet();
       if( atomicSet == null ) continue;
       
       Iterator itr = atomicSet.iterator();
       while( itr.hasNext() )
       {
         AtomicID id = (AtomicID) itr.next();
 
         if( EngineInfo.m_targetRepo.getMetadataVersion().equals( "3" ) )
         {
           if( ! id.getPostScripts() && ! id.getPreScripts() ) continue;
           pkgPtr = release.getPackagePtr( id.getName(), id.getRoot(), id.getVCO() );
           if( pkgPtr != null )
           {
             // Load the script data for this pkg pointer
             pkgPtr.loadScriptDataOnly();
             pkgPtr = null;
           }
         }
         else
         {
           ArrayList pkgList = release.getPackagePtrListByName( id.getName() );
           
           Iterator pit = pkgList.iterator();
           while( pit.hasNext() )
           {
             pkgPtr = (PackagePtr) pit.next();
             if( pkgPtr == null ) continue;
             pkgPtr.loadScriptDataOnly();
             EngPackage pkg = pkgPtr.getPackage();
             
             if( pkg.hasPreScripts() )
               id.setPreScripts(true);
             if( pkg.hasPostScripts() )
               id.setPostScripts(true);
             pkg      = null;
             pkgPtr   = null;
           }
         }
       }
     }
     pkgPtr = null;
     mediaIt = null;
   }
 }

 /**
  * Resolves a class by name and turns a ClassNotFoundException into a NoClassDefFoundError
  * carrying the same message.
  */
 static Class class$(String className) {
        try {
                return Class.forName(className);
        } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
        }
 }
}
