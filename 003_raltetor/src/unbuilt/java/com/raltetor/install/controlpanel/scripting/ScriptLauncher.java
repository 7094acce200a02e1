package com.raltetor.install.controlpanel.scripting;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.EngineHelper;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.Media;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.engine.repository.RemoveRepository;
import com.raltetor.install.controlpanel.engine.repository.Repository;
import com.raltetor.install.controlpanel.engine.repository.SourceRepository;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWCancelInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetSelectedOSMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetPackageMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallingProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWPauseInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWResumeInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSelectedOSMsg;
import com.raltetor.install.controlpanel.messaging.RPWRemovingProductMsg;
import com.raltetor.install.controlpanel.messaging.SITEGetInputFileDataMsg;
import com.raltetor.install.controlpanel.messaging.SMGetScriptListMsg;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JTextArea;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Chmod;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
*
* Launches the install scripts of the selected packages.  Pre-install scripts are
* first copied from the source archive or source tree to the target; in reboot mode
* the persisted script lists are read back and run.
*/
public class ScriptLauncher
implements IPWCancelInstallProductMsg.Listener, 
	IPWPauseInstallProductMsg.Listener, 
	IPWResumeInstallProductMsg.Listener, 
	IPWSetSelectedOSMsg.Listener {
	
	private static final String PREINSTALL_ARCHIVE          = "_preinstall.mi";
	private static       String m_userVCO                   = "";

	public static final  String PREINSTALL_DIRECTORY        = "_prescript";

	private static final String INSTALLDIR_SWITCH           = "-target";
	private static       String MGCHOME_SWITCH              = "-mgchome";
	private static final String MSICMD_SWITCH               = "-msicmd";
	private static final String VCO_SWITCH                  = "-vco";

	private static final int    RUN_BASE_FALSE_COUNT        = 0;
	private static final int    RUN_BASE_TRUE_COUNT         = 1;

	// scripting modes
	public static final  int    PREMODE                 = 0;
	public static final  int    POSTMODE                = 1;
	public static final  int    POSTUNINSTALLMODE       = 2;
	public static final  int    PREUNINSTALLMODE        = 3;
	public static final  int    NOMODE                  = -1;
	private              int    m_mode                  = NOMODE;

	// what shell we use in windows, either NUTC or MWE
	private static final int    NUTC                    = 1;
	private static final int    MWE                     = 2;
	private              int    m_shell                 = NUTC;  // default is NUTC
	private              String m_shellRoot             = "";

	// records whether or not to cancel the
	// script launcher
	private static boolean m_continueFlag = true;
	private static Object  m_continueFlagLock = new Object();
	private              boolean getContinueFlag()
	{
		boolean ret;
		synchronized( m_continueFlagLock )
		{
			ret = m_continueFlag;
		}
		return ret;
	}

	private static boolean m_pauseFlag = true;
	private static Object  m_pauseFlagLock = new Object();
	private              boolean getPauseFlag()
	{
		boolean ret;
		synchronized( m_pauseFlagLock )
		{
			ret = m_pauseFlag;
		}
		return ret;
	}

	// holds current process handle
	private static Process process = null;
	// the properties of the input data file
	private static Properties m_props = null;

	/**
	 * This class is used internally by the ScriptLauncher to handle input and
	 * output streams of a program it launches.
	 */
	private static class ProcessReader extends Thread
	{
		private InputStream m_is;
		private PrintStream m_ps;

		public ProcessReader(InputStream is, PrintStream ps) {
			m_is = is;
			m_ps = ps;
		}

		public void run()
		{
			BufferedReader br;
			String         curLine;
			try
			{
				br      = new BufferedReader(new InputStreamReader(m_is));
				curLine = null;
				while ((curLine = br.readLine()) != null) 
				{
					m_ps.println(curLine);
				} 
				br.close ();
			} catch (IOException ioe)
				{
					Install.msgout(6,"CP0063",
							new StringBuffer("Error Running Script"),
							new StringBuffer("An error occurred while running a script."),
							new JTextArea( "Error reading input stream.\n\nDetails: " + ioe.getMessage()));
				}
		}
	}

	/**
	 *  Blocks while scripting is paused, until a resume message wakes it up.
	 */
	private void waitSpin()
	{
		synchronized( this )
		{
			while( getPauseFlag() && getContinueFlag() )
			{
				try { wait();
				} catch(Exception e) {}
			}
		}
	}

	/**
	 * Installation received a pause message, sets the pause flag to wait
	 *
	 */
	public void pauseInstallProductMsgSent()
	{
		synchronized( m_pauseFlagLock )
		{
			m_pauseFlag = true;
		}
	}

	/**
	 * Installation received a resume message, sets the pause flag to false and notifies all waiting threads to go
	 *
	 */
	public void resumeInstallProductMsgSent()
	{
		synchronized( m_pauseFlagLock )
		{
			m_pauseFlag = false;
		}
		synchronized( this )
		{
			notifyAll();
		}
	}

	/**
	 * Message called when cancel command fired 
	 * calls cancel install process
	 */
	public void cancelInstallProductMsgSent() {
		cancelScripting();
		synchronized( this )
		{
			notifyAll();
		}
		if( process != null )
		{
			process.destroy();
		}
	}

	/**
	 * Sets m_continueFlag to false in a synchronized block.
	 */
	private void cancelScripting()
	{
		synchronized( m_continueFlagLock )
		{
			m_continueFlag = false;
		}
	}

	/**
	 * Scripts launcher constructor.
	 * 
	 * @param mode The mode of script launching (pre,post,preun,postun) defines what script lists to use
	 * from SM
	 */
	public ScriptLauncher(int mode) throws Exception
	{

		// sets mode of what type of script launcher (pre,post,preun,postun)
		if( (mode == PREMODE ) || (mode == POSTMODE ) || (mode == PREUNINSTALLMODE ) || (mode == POSTUNINSTALLMODE )   )
		{
			m_mode = mode;
		}
		else
		{
			throw new Exception("Aborting ... Unknown script launching mode.");
		}

		// get properties of data file (for command line options)
		SITEGetInputFileDataMsg infDatMsg = SITEGetInputFileDataMsg.getInstance();
		
		CPMessageBroker.sendMessage(infDatMsg);
		m_props = infDatMsg.getProperties();

		// register for pause resume cancel
		CPMessageBroker.addMsgListener(IPWCancelInstallProductMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWPauseInstallProductMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWResumeInstallProductMsg.getInstance(), this);
		// register to listen for the selected OS
		CPMessageBroker.addMsgListener(IPWSetSelectedOSMsg.getInstance(),  this);
	}


	/**
	 * Checks on Windows platform to see which type of shell is used, will be NUTC or MWE
	 * sets the shell root into m_shellRoot,
	 * @see      NativeUtils#getMWERoot()
	 * 
	 */
	private void selectWindowsShell()
	{
		String NUTCroot = "";
		String MWEroot  = "";
		NativeUtils nu = new NativeUtils();

		NUTCroot = nu.getNutcRoot();
		if( NUTCroot.length()>0 )
		{
			// normalize the separators before looking for the shell
			String dirlook = (NUTCroot.replace('\\', '/')) + "/mksnt/sh.exe"; 
			File f = new File(dirlook);
			if( f.exists() )
			{
				m_shell = NUTC;
				m_shellRoot=NUTCroot;
				return ;
			}
		}
		MWEroot = nu.getMWERoot();
		if( MWEroot.length()>0 )
		{
			String dirlook = MWEroot.replace('\\', '/') + "/bin/sh.exe";
			File f = new File( dirlook );
			if( f.exists() )
			{
				m_shell = MWE;
				m_shellRoot = MWEroot;
				return ;
			}
		}
		return;
	}

	/**
	 * Method that launches and monitors all scripts of all packages selected. 
	 * @param srcRepos
	 *   Source repository
	 * @param trgtRepos
	 *   The target Repository.
	 * @param msiCommand
	 *   The msiCommand which runs script launcher 
	 * @throws Exception
	 * 	 This exception is thrown when the script
	 * launching class encounters errors that result in 
	 * a canceled install.
	 */
	public void launchScripts(SourceRepository srcRepos, TargetRepository trgtRepos, String msiCommand)
			throws Exception 
	{
		// Get selected OS (call may fail ... failure is ignored)
		try 
		{
			// this will trigger set selected OS Msg ... where m_userVCO gets set if it has a value.
			CPMessageBroker.sendMessage(IPWGetSelectedOSMsg.getInstance());
		}
		catch(Exception ipwseloserr){}

		// set continue flag and pause
		synchronized( m_continueFlagLock )
		{
			m_continueFlag = true;
		}
		synchronized( m_pauseFlagLock )
		{
			m_pauseFlag = false;
		}

		// only get the scripts from SM if not in reboot mode.
		// else get from files
		SMGetScriptListMsg smMsg = null;
		if( InstallationSessionMgr.getInstance().isRebootMode() )
		{
			// read the persisted script lists
			ScriptLists.getInstance().readPersistentLists();
		}
		else
		{
		
			if( m_mode == PREMODE )
			{
				smMsg = new SMGetScriptListMsg(0);
			}
			else if( m_mode == POSTMODE )
			{
				smMsg = new SMGetScriptListMsg(1);
			}
			else if( m_mode == POSTUNINSTALLMODE )
			{
				RemoveRepository rep = (RemoveRepository)srcRepos;
				smMsg = new SMGetScriptListMsg(2,rep.getDeletePkgs());
			}
			else if( m_mode == PREUNINSTALLMODE )
			{
				RemoveRepository rep = (RemoveRepository)srcRepos;
				smMsg = new SMGetScriptListMsg(3,rep.getDeletePkgs());
			}
			
			CPMessageBroker.sendMessage(smMsg);
			
			// get what scripts to run
			ScriptLists.getInstance().addSIScriptContextList(smMsg.getSIScriptContextList());
			ScriptLists.getInstance().addSWScriptContextList(smMsg.getSWScriptContextList());
		}

		if( ScriptLists.getInstance().scriptsExist() )
		{				
			// reboot mode requires the pre-install script copy to be skipped
			if( m_mode == 0 && !InstallationSessionMgr.getInstance().isRebootMode())
			{
				if( isMediaCompressed(srcRepos) )
				{
					copyCompressedPreScripts(srcRepos, trgtRepos);
				}
				else
				{
					copyNonCompressedPreScripts(srcRepos, trgtRepos);
				}
			}
			 
			if( m_mode == PREMODE )
			{
				InstallationSessionMgr.getInstance().setRestart(true, 1);
			}
			else
			{
				InstallationSessionMgr.getInstance().setRestart(true, 2);
			}		
						
			if( ScriptLists.getInstance().hasSIScripts() && getContinueFlag() )
			{
				runSIScriptsOnList( srcRepos, trgtRepos );
			}
			
			if( ScriptLists.getInstance().hasSWScripts() && getContinueFlag() )
			{
				if( !InstallationSessionMgr.getInstance().isRebootMode() ) // fresh install mode
				{
					TodoLogReader.getInstance().initLog();
					ErrorLogReader.getInstance().initLog();
					DeinstallLogReader.getInstance().initLog();
				}
				else 
				{
					TodoLogReader.getInstance().initLog();
				}
				runSWScriptsOnList( trgtRepos, msiCommand, 0 );
				TodoLogReader.getInstance().finalizeLog();
				ErrorLogReader.getInstance().finalizeLog();
				DeinstallLogReader.getInstance().finalizeLog();
			}
		}
		else if( InstallationSessionMgr.getInstance().isRebootMode() )
		{
			// no scripts ... but logs left over in reboot mode
			// need to be finalized
			if( TodoLogReader.getInstance().logFileExists() )
			{
				TodoLogReader.getInstance().finalizeLog();	
			}
			if( ErrorLogReader.getInstance().logFileExists() )
			{
				ErrorLogReader.getInstance().finalizeLog();	
			}
			if( DeinstallLogReader.getInstance().logFileExists() )
			{
				DeinstallLogReader.getInstance().finalizeLog();	
			}
		}
		if( m_mode == PREMODE )
		{
			InstallationSessionMgr.getInstance().setRestart(false, 1);
		}
		else
		{
			InstallationSessionMgr.getInstance().setRestart(false, 2);
		}
		// turn off pre and post reboot mode
		InstallationSessionMgr.getInstance().setPreRebootMode(false);
		InstallationSessionMgr.getInstance().setPostRebootMode(false);
		// free resources
		ScriptLists.getInstance().clearLists();
	}

	/**
	 * Runs the self-install (SI) scripts from the package directories on the source.
	 * Begins by checking that the package directory is available. 
	 * Synchronous execution (it waits in method while process runs).
	 * @param srcRepos
	 *   The Source Repository.
	 * @param trgtRepos
	 *   The Target Repository.
	 * @throws CPException
	 * 	 Thrown when the user cancels because a package could not be opened.
 	 *
	 */
	private void runSIScriptsOnList( SourceRepository srcRepos, TargetRepository trgtRepos )
			throws CPException 
	{
		// get this once
		String repRoot =  srcRepos.getRepositoryPath();

		// used to calc percent  ... calc percent before removing from list
		int oCount = ScriptLists.getInstance().siCount();
		int tmp = oCount + 1;
		// scripts are run in reverse order
		for(int i = oCount - 1; (i >= 0) && getContinueFlag(); i-- )
		{
			// variables that might need to be reevaluated
			boolean retry           = true;
			boolean prompted        = false;
			boolean failed          = false;
			String  packageDir      = null;

			// get current scriptContext
			ScriptLists.ScriptContext scptCtx = ScriptLists.getInstance().getSI(i);
			PackagePtr     pkg    = scptCtx.getPkgPtr();
			EngPackage.InstallScript  scpt   = scptCtx.getScript();

			while( retry )
			{
				retry = false;

				// check for package existence
				if( srcRepos.getMetadataVersion().compareTo("3") == 0 )
				{
					packageDir = EngineHelper.getInstance().h_createVCORootPath(repRoot+File.separator+pkg.getPackage().getReleasePath()+File.separator, pkg);
				}
				else
				{
					packageDir = repRoot + File.separator + pkg.getPackage().getReleasePath() + File.separator + pkg.getName();
				}

				File packageDirFile = new File(packageDir);
				if(!packageDirFile.exists())
				{
					if( !prompted )
					{
						// first miss: ask for the correct cd for the package and look again
						prompted = true;
						retry = true;
						Release r = srcRepos.getRelease(pkg.getReleasePath());
						if (r.getMediaCount() > 1)
						{
							Install.msgout(1,"IPW184",
									new StringBuffer("Insert CD-ROM"),
									new StringBuffer("Insert the CD labeled "  + pkg.getMedia(srcRepos) +  " and click Ok."));
						}
						srcRepos.reEvaluatePath();
						repRoot =  srcRepos.getRepositoryPath();
						continue;
					}

					int msgret;
					if (srcRepos.getRelease(pkg.getReleasePath()).getMediaCount() > 1)
					{
						msgret = Install.msgout(11,"IPW185",
											new StringBuffer("Error Reading CD"),
											new StringBuffer("The " + pkg.getName() + " package could not be opened."),
											new JTextArea("Make sure the " + pkg.getMedia(srcRepos) + " CD is available."));
					}
					else
					{
						msgret = Install.msgout(11,"IPW185",
											new StringBuffer("Error Reading CD"),
											new StringBuffer("The " + pkg.getName() + " package could not be opened."));
					}
					if (msgret == 18)
					{
						// retry
						srcRepos.reEvaluatePath();
						repRoot =  srcRepos.getRepositoryPath();
						retry = true;
					}
					else if (msgret == 16)
					{
						// skip the script
						failed=true;
					}
					else
					{
						// cancel ... throw exception
						cancelScripting();
						throw new CPException("User cancelled installation ... the " + pkg.getName() + " package could not be opened.");
					}
				}
			}

			int pct = (tmp - ScriptLists.getInstance().siCount()) * 100 / (tmp);

			// report progress: script name and package name
			if( Install.isWindowsOS() )
			{
				selectWindowsShell(); // m_shell is set and shell is selected based on best.
			}
			
			CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(pkg.getPackage().getReleasePath(), pkg.getName(), scpt.getPath(), 5, null, pct));

			// remove script from list ... either going to run it or skip ... either way don't
			// need it in the list.
			//
			ScriptLists.getInstance().removeSIScriptContext(i);
			ScriptLists.getInstance().writePersistentLists();	

			// run the script unless it was skipped
			if(!failed)
			{
				Runtime rt = Runtime.getRuntime();
				if (rt != null)
				{
					String scriptFullPath = null;

					process = null;
					scriptFullPath = packageDir + File.separator + scpt.getPath();
					String DirFlagName =  EngineHelper.getInstance().h_createRootPath(trgtRepos.getRepositoryPath(), pkg.getRoot());
					try
					{
						// count the number of command line args
						int count = 0;
						String silentOptions = scpt.getSilentCmdLine();
						if( (InstallationSessionMgr.getInstance().isBatchMode() ) && (silentOptions != null ) )
						{
							count++;
						}
						
						String extractOptions = scpt.getExtraCmdLine();
						if( extractOptions != null )
						{
							count++;
						}
						if( scpt.getID() != null )
						{
							count++;
						}
										
						StringBuffer buffer = new StringBuffer();
						// create and fill in the command string array
						String [] cmdarray = new String[3+count];
						int next = 0;
						cmdarray[next++] = scriptFullPath;
						buffer.append(scriptFullPath + " ");
						
						cmdarray[next++] = packageDir;
						buffer.append(packageDir + " ");
						
						cmdarray[next++] = DirFlagName;
						buffer.append(DirFlagName + " ");
						
						if( (InstallationSessionMgr.getInstance().isBatchMode() ) && (silentOptions != null ) )
						{
							cmdarray[next++] = silentOptions;
							buffer.append(silentOptions + " ");
						}
						if( extractOptions != null )
						{
							cmdarray[next++] = extractOptions;
							buffer.append(extractOptions + " ");
						}
						
						if( scpt.getID() != null )
						{
							String value = m_props.getProperty(scpt.getID().toUpperCase());
							if( value != null )
							{	
								cmdarray[next++] = value;
								buffer.append(value + " ");
							}
							else
							{
								cmdarray[next++] = " ";
								buffer.append(" ");
							}
						}
						CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(512, " ", buffer.toString()));
	
						// execute the command
						process = rt.exec(cmdarray);
					}
					catch(Exception e)
					{
						Install.msgout(6,"IPW106",
						new StringBuffer("Self-Install Scripting Error"),
						new StringBuffer("Could not launch self-install script."),
						new JTextArea("Error attempting to run the following self-install script:\n\n" + "    " + scriptFullPath + "\n\nDetails: " + e.getMessage()));
					}
	
					// add error and output stream readers
					if( process != null )
					{
						ProcessReader msgErrProcessFreader = null;
						ProcessReader msgOutProcessFreader = null;

						try
						{	
							FileOutputStream errLogStream;
							File logFile = new File("msi_history.txt");
							if (!logFile.exists())
							{
								try
								{
									logFile.createNewFile();
								} catch(IOException e)
								{
									msgErrProcessFreader = new ProcessReader(process.getErrorStream(),System.err);
									msgOutProcessFreader = new ProcessReader(process.getInputStream(),System.out);								}
								    
							}
						    errLogStream = new FileOutputStream(logFile,true);
						    PrintStream err = new PrintStream(errLogStream,true);						
							PrintStream out = err;
						    msgErrProcessFreader = new ProcessReader(process.getErrorStream(),err);
							msgOutProcessFreader = new ProcessReader(process.getInputStream(),out);
							// just in case ... it failed
							if(msgErrProcessFreader == null)
							{
								msgErrProcessFreader = new ProcessReader(process.getErrorStream(),System.err);
							}
							if(msgOutProcessFreader == null)
							{
								msgOutProcessFreader = new ProcessReader(process.getInputStream(),System.out);
							}
													
							msgErrProcessFreader.start();
							msgOutProcessFreader.start();
							process.waitFor();
							
						}
						catch( Exception e)
						{
							Install.msgout(6,"IPW107",
							new StringBuffer("Self-Install Scripting Error"),
							new StringBuffer("Could not run self-install script."),
							new JTextArea("Error attempting to run the following self-install script:\n\n" + "    " + scriptFullPath + "\n\nDetails: " + e.getMessage()));
						}
					}
					CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(1024, " ", " "));
				}
			}
			waitSpin();
		}// end for loop through list

	}

	/**
	 * Runs the software (SW) scripts against the target.  Loop 0 runs the regular
	 * scripts, loop 1 the scripts flagged to run last.
	 * @param trgtRepos
	 *   The Target Repository.
	 * @param msiCommand
	 *   The msiCommand passed to the scripts.
	 * @param loop
	 *   The pass number (0 or 1).
 	 *
	 */
	private void runSWScriptsOnList( TargetRepository trgtRepos, String msiCommand, int loop )
	{
		// just skip this step
		if( (loop != 1) && (loop != 0) )
		{
			Install.msgout(6,"IPW108",
							new StringBuffer("Scripting Error"),
							new StringBuffer("Error while running scripts."),
							new JTextArea("It is possible that not all installation scripts have been run.  Products may not operate properly.  Try running the installation again."));			
			return;
		}
		
		if( Install.isWindowsOS() )
		{
			selectWindowsShell(); // m_shell is set and shell is selected based on best.
		}

		// used to calc percent  ... calc percent before removing from list
		int oCount = ScriptLists.getInstance().swCount();
		int tmp = oCount + 1;
		
		// scripts are run in reverse order
		for(int i = oCount - 1; (i >= 0) && getContinueFlag(); i-- )
		{
			String userVCO = m_userVCO;

			// get current scriptContext
			ScriptLists.ScriptContext scptCtx = ScriptLists.getInstance().getSW(i);
			PackagePtr pkg = scptCtx.getPkgPtr();
			EngPackage.InstallScript scpt = scptCtx.getScript();

			// the package root on the target
			String DirFlagName =
				EngineHelper.getInstance().h_createRootPath(trgtRepos.getRepositoryPath(), 
					pkg.getRoot());

			// no VCO selected by the user ... use the package's
			if( userVCO == null || userVCO.length() == 0 )
			{
				userVCO = pkg.getVCO();
			}

			// scripts flagged run-last are run on the second pass
			if( scpt.runLast() )
			{
				if( loop != 1 )
				{
					continue;
				}
			}
			else
			{
				if(loop==1)
				{
					Install.msgout(6,"IPW109",
							new StringBuffer("Scripting Error"),
							new StringBuffer("Error while running scripts."),
							new JTextArea("It is possible that not all installation scripts have been run.  Products may not operate properly.  Try running the installation again."));			
					return;
				}
			}
			
			int wct;
			switch(m_mode)
			{
				case PREMODE:
					wct = 6;
					break;
				case POSTMODE:
					wct = 7;
					break;
				case POSTUNINSTALLMODE:
					wct = 9;
					break;
				case PREUNINSTALLMODE:
					wct = 8;
					break;
				default:
					wct = 7;
				break;
			}

			int pct = (tmp - ScriptLists.getInstance().swCount()) * 100 / (tmp);
			
			// report progress
			if( (m_mode == PREMODE) || (m_mode == POSTMODE) )
			{
				// installing
				CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(pkg.getPackage().getReleasePath(), pkg.getName(), scpt.getPath(), wct, null, pct));
			}
			else
			{
				// uninstalling
				CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(pkg.getPackage().getReleasePath(), pkg.getName(), scpt.getPath(), wct, null, pct));
			}	
								
			// remove script from list ... either going to run it or skip ... either way don't
			// need it in the list.
			ScriptLists.getInstance().removeSWScriptContext(i);
			ScriptLists.getInstance().writePersistentLists();      	

			// before any scripts are run, start the package section in the logs
			ErrorLogReader  err = ErrorLogReader.getInstance();
			err.writeBeginningPackageTag(pkg.getID());

			// deinstall logging
			DeinstallLogReader  din = DeinstallLogReader.getInstance();
			din.writeBeginningPackageTag(pkg.getID());
			
			// TODO logging
			TodoLogReader todo = TodoLogReader.getInstance();
			todo.writeBeginningPackageTag(pkg.getID());
			
			// run the script here
			Runtime rt = Runtime.getRuntime();
			if(rt != null)
			{
				String scriptFullPath = null;

				process = null;
				try
				{
					
					if( m_mode == PREMODE )
					{
						// pre-install scripts run from where they were copied on the target
						scriptFullPath = scpt.getPreScriptInstallPath(trgtRepos, pkg, true);
					}
					else
					{
						scriptFullPath = DirFlagName + (File.separator + scpt.getPath());
					}
					String software_home = scpt.getMgchome();
					String mgchomeFlag = null;
					if( software_home != null )
					{
						software_home = DirFlagName + File.separator + software_home;
						mgchomeFlag = MGCHOME_SWITCH;
					}
					
					String batchcmd = scpt.getSilentCmdLine();
					String extractcmd = scpt.getExtraCmdLine();

					// shell scripts on windows run through sh.exe as a single command line
					if( scpt.isShellScript() && Install.isWindowsOS() )
					{
						String shellPath = "";
						if( m_shell == NUTC )
						{
							shellPath = m_shellRoot + File.separator+"mksnt";
						}
						else // MWE
						{
							shellPath = m_shellRoot + File.separator+"bin";
						}
						shellPath = shellPath.replace('\\','/');
						String shellRoot = m_shellRoot.replace('\\','/');
						String shellScriptPath = scriptFullPath.replace('\\','/');
						String shellTargetDir = DirFlagName.replace('\\','/');
						String shellMsiCommand = msiCommand.replace('\\','/');

						StringBuffer buffer = new StringBuffer(shellPath + File.separator + "sh.exe");
						if( m_shell == NUTC )
						{
							buffer.append(" -c 'PATH=$PATH\\;" + shellPath + ";export PATH;");
							buffer.append("NUTCROOT=" + shellRoot + ";export NUTCROOT;" + shellScriptPath + " ");
						}
						else // MWE
						{
							buffer.append(" -c 'PATH=$PATH\\:" + shellPath + ";export PATH;");
							buffer.append("MENTOR_WIN_ROOT=" + shellRoot + ";export MENTOR_WIN_ROOT;" + shellScriptPath + " ");
						}
						buffer.append(INSTALLDIR_SWITCH + " " + shellTargetDir + " ");
						buffer.append(MSICMD_SWITCH + " " + shellMsiCommand + " ");
						if( software_home != null )
						{
							buffer.append(mgchomeFlag + " " + software_home.replace('\\','/') + " ");
						}
						buffer.append(VCO_SWITCH + " " + userVCO);
						if( (InstallationSessionMgr.getInstance().isBatchMode() ) && (batchcmd != null ) )
						{
							buffer.append(" " + batchcmd);
						}
						if( extractcmd != null )
						{
							buffer.append(" " + extractcmd);
						}
						if( scpt.getID() != null )
						{
							String value = m_props.getProperty(scpt.getID().toUpperCase());
							if( value != null )
							{	
								buffer.append(" " + value);
							}
						}
						buffer.append("'");

						CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(512, " ", buffer.toString()));

						// execute the script
						process = rt.exec(buffer.toString());
					}
					else
					{
						int entries = 7;
						if( software_home != null )
						{
							entries += 2;
						}
						if( (InstallationSessionMgr.getInstance().isBatchMode() ) && (batchcmd != null ) )
						{
							entries++;
						}
						if( extractcmd != null )
						{
							entries++;
						}
						if( scpt.getID() != null )
						{
							entries++;
						}

						String[] cmdarray = new String[entries];
						StringBuffer buffer = new StringBuffer();

						// create and fill in the command string array
						int next = 0;
						cmdarray[next++] = scriptFullPath;
						buffer.append(scriptFullPath + " ");

						cmdarray[next++] = INSTALLDIR_SWITCH;
						buffer.append(INSTALLDIR_SWITCH + " ");
						
						cmdarray[next++] = DirFlagName;
						buffer.append(DirFlagName + " ");
						
						cmdarray[next++] = MSICMD_SWITCH;
						buffer.append(MSICMD_SWITCH + " ");
						
						cmdarray[next++] = msiCommand;
						buffer.append(msiCommand + " ");
						if( mgchomeFlag != null )
						{
							cmdarray[next++] = mgchomeFlag;
							buffer.append(mgchomeFlag + " ");
							cmdarray[next++] = software_home;
							buffer.append(software_home + " ");
						}
						cmdarray[next++] = VCO_SWITCH;
						buffer.append(VCO_SWITCH + " ");
						
						cmdarray[next++] = userVCO;
						buffer.append(userVCO + " ");
						
						if( (InstallationSessionMgr.getInstance().isBatchMode() ) && (batchcmd != null ) )
						{
							cmdarray[next++] = batchcmd;
							buffer.append(batchcmd + " ");
						}
						if( extractcmd != null )
						{
							cmdarray[next++] = extractcmd;
							buffer.append(extractcmd + " ");
						}
						if( scpt.getID() != null )
						{
							String value = m_props.getProperty(scpt.getID().toUpperCase());
							if( value != null )
							{	
								cmdarray[next++] = value;
								buffer.append(value + " ");
							}
							else
							{
								cmdarray[next++] = " ";
								buffer.append(" ");
							}
						}

						CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(512, " ", buffer.toString()));

						// execute the command
						process = rt.exec(cmdarray);
					}
				}
				catch(Exception e)
				{
					Install.msgout(6,"IPW110",
						new StringBuffer("Scripting Error"),
						new StringBuffer("Could not launch an installation script."),
						new JTextArea("Error attempting to run the following installation script:\n\n" +
						"    " + scriptFullPath + "\n\nDetails: " + e.getMessage()));
				}

				// add error and output stream readers
				if( process != null )
				{
					ProcessReader msgErrProcessFreader = null;
					ProcessReader msgOutProcessFreader = null;
					try
					{
						FileOutputStream errLogStream;
						File logFile = new File("msi_history.txt");
						if (!logFile.exists())
						{
							try
							{
								logFile.createNewFile();
							} catch(IOException e)
							{
								msgErrProcessFreader = new ProcessReader(process.getErrorStream(),System.err);
								msgOutProcessFreader = new ProcessReader(process.getInputStream(),System.out);								}
							    
						}
					    errLogStream = new FileOutputStream(logFile,true);
					    PrintStream logStream = new PrintStream(errLogStream,true);						
						PrintStream out = logStream;
					    msgErrProcessFreader = new ProcessReader(process.getErrorStream(),logStream);
						msgOutProcessFreader = new ProcessReader(process.getInputStream(),out);
						
						// just in case ... it failed
						if(msgErrProcessFreader == null)
						{
							msgErrProcessFreader = new ProcessReader(process.getErrorStream(),System.err);
						}
						if(msgOutProcessFreader == null)
						{
							msgOutProcessFreader = new ProcessReader(process.getInputStream(),System.out);
						}
						
						msgErrProcessFreader.start();
						msgOutProcessFreader.start();
						process.waitFor();
					}
					catch( Exception e)
					{
						Install.msgout(6,"IPW111",
						new StringBuffer("Scripting Error"),
						new StringBuffer("Could not run an installation script."),
						new JTextArea("Error attempting to run the following installation script:\n\n" +
						"    " + scriptFullPath + "\n\nDetails: " + e.getMessage()));
					}
				}
				CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(1024, " ", " "));
			}

			err.writeEndingPackageTag();
			din.writeEndingPackageTag();
			todo.writeEndingPackageTag();
			
			waitSpin();
		}

		if( loop == 0 )
		{
			// run again for the run-last scripts
			runSWScriptsOnList(trgtRepos, msiCommand, ++loop);
		}
	}

	/**
	 * Method which manages movement of scripts from a compressed archive file 
	 * to the target repository.
	 * @param srcRepos
	 *   The Source Repository.
	 * @param trgtRepos
	 *   The Target Repository.
	 * @throws CPException
	 */
	private void copyCompressedPreScripts( SourceRepository srcRepos, TargetRepository trgtRepos )
			throws CPException 
	{
		// assign ... might get overwritten
		String repRoot =  srcRepos.getRepositoryPath();
		ZipFile zipFile = null;

		// resolve preinstall list for zip extraction
		Hashtable scriptList = resolvePreScriptList(true);
		if( scriptList.size() <=0 )
		{
			// there are no pre scripts, return to continue CP
			return;
		}

		// the preinstall archive must be in the repository root
		boolean failed = false;
		do
		{
			failed = false;

			try
			{
				File archiveFile = new File(repRoot + File.separator + PREINSTALL_ARCHIVE);
				if( archiveFile.exists() )
				{
					zipFile = new ZipFile(repRoot + File.separator + PREINSTALL_ARCHIVE);
				}
				else
				{
					int msgret = Install.msgout(12,"IPW112",new StringBuffer("Error Opening Script Archive File"),
												new StringBuffer("The installation script archive could not be found."),
												new JTextArea("If you are using a source on a CD, then make sure the first CD is available and click Retry.  Selecting Cancel will cancel the installation."));
					if( msgret == 18 )
					{
						srcRepos.reEvaluatePath();
						repRoot =  srcRepos.getRepositoryPath();
						failed = true;
					}
					else
					{
						throw new CPException("Cancelling installation ... prescript archive not found.");
					}
				}
			}
			catch( java.io.IOException e )
			{
				int msgret = Install.msgout(12,"IPW113",new StringBuffer("Error Opening Script Archive File"),
											new StringBuffer("The installation script archive file could not be opened."),
											new JTextArea("If you are using a source on a CD, then make sure the first CD is available and click Retry.  Selecting Cancel will cancel the installation.\n\nDetails: " + e.getMessage()));
				if( msgret == 18 )
				{
					failed = true;
					srcRepos.reEvaluatePath();
					repRoot =  srcRepos.getRepositoryPath();
				}
				else
				{
					throw new CPException("Cancelling installation ... prescript archive not found.");
				}
			}
		}while(failed);

		Enumeration en = null;

		en = zipFile.getEntries();

		// while there are elements to process
		while(en.hasMoreElements() && getContinueFlag() ) 
		{
			ZipEntry zipEntry = (ZipEntry)en.nextElement();

			// check that name is in preinstall list (then continue processing)
			HashSet scriptContextSet = (HashSet)scriptList.get(Install.nativePathNoLead(zipEntry.getName()));
			if( scriptContextSet != null )
			{
				for(Iterator ia = scriptContextSet.iterator(); ia.hasNext();)
				{
					// get enclosing context and the package and script from the context 
					ScriptLists.ScriptContext scptCtx = (ScriptLists.ScriptContext)ia.next();
					if( scptCtx != null )
					{
						PackagePtr pkg = scptCtx.getPkgPtr();
						EngPackage.InstallScript scpt = scptCtx.getScript();

						if( scpt != null )
						{
							// get the target pre-install script location
							File scriptFile = new File(scpt.getPreScriptInstallPath(trgtRepos, pkg, true));

							if(  canCopyScript(scriptFile) )
							{
								copyArchivedScriptToTarget(scriptFile, zipFile, zipEntry);

								String scriptPermissions = getScriptPermissions(scpt, zipEntry);
								if( scriptPermissions != null )
								{
									changeScriptPermissions(scriptPermissions, scriptFile);   
								}
								else
								{
									String default_permission = "775";
									changeScriptPermissions(default_permission, scriptFile);
								}

								// older metadata keeps a copy of the script at its old location ... remove it
								if( !trgtRepos.getMetadataVersion().equals("3") )
								{
									removeOldSchoolScript(scpt.getPreScriptInstallPath(trgtRepos, pkg, false), trgtRepos);
								}
							}
						}
					}
								
				}
			}// end if script context set exists
			waitSpin();
		}

		try {
	    	zipFile.close();
		}
		catch(IOException ioe)
		{
			Install.msgout(6,"CP0064",
							new StringBuffer("Error Closing Archive"),
							new StringBuffer("An error occurred while closing the pre-install script archive."),
							new JTextArea( "Installation may be affected.\n\nDetails: " + ioe.getMessage()));
		}

	}
	
	/**
	 * Method which manages movement of scripts from a source tree (not compressed)
	 * to the target repository.
	 * 
	 * @param srcRepos
	 *   The Source Repository.
	 * @param trgtRepos
	 *   The Target Repository.
	 * @throws CPException
	 */
	private void copyNonCompressedPreScripts( SourceRepository srcRepos, TargetRepository trgtRepos )
			throws CPException 
	{
		// resolve preinstall list
		Hashtable scriptList = resolvePreScriptList(false);
		
		Enumeration en = scriptList.keys();

		// while there are elements to process
		while(en.hasMoreElements() && getContinueFlag() ) {

			// get a script path
			String nextKey = (String)en.nextElement();

			// use script path to get the script context set
			HashSet sctContextSet = (HashSet)scriptList.get(nextKey);

			if( sctContextSet != null )
			{
				for(Iterator ia = sctContextSet.iterator(); ia.hasNext();)
				{
					// get enclosing context and the package and script from the context 
					ScriptLists.ScriptContext scptCtx = (ScriptLists.ScriptContext)ia.next();
					if( scptCtx != null )
					{
						PackagePtr pkg = scptCtx.getPkgPtr();
						EngPackage.InstallScript scpt = scptCtx.getScript();

						if( scpt != null )
						{
							// get the target pre-install script location
							File scriptFile = new File(scpt.getPreScriptInstallPath(trgtRepos, pkg, true));

							if( canCopyScript(scriptFile) )
							{
								copyTreeScriptToTarget(srcRepos, scriptFile, pkg, scpt);
								
								// apply the mode explicitly set for the script
								String scriptPermissions = scpt.getMode();
								if( scriptPermissions != null )
								{
									changeScriptPermissions(scriptPermissions, scriptFile);
								}
								
								// older metadata keeps a copy of the script at its old location ... remove it
								if( !trgtRepos.getMetadataVersion().equals("3") )
								{
									removeOldSchoolScript(scpt.getPreScriptInstallPath(trgtRepos, pkg, false), trgtRepos);
								}
							}
						} // end of if ( scpt != null )
					} // end if unwrapped context is non null
				}
			}
			waitSpin();
		}

	}

	/**
	 * Removes the script and then its parent directories as long as they are
	 * empty, stopping at the repository root.
	 */
	public static void removeOldSchoolScript(String scriptFullPath, Repository repo)
	{
		// remove script
		File scriptFile = new File(scriptFullPath);
		if( scriptFile.exists() )
		{
			scriptFile.delete();
		}
				
		int prevSepIndex = scriptFullPath.lastIndexOf(File.separatorChar);
		while(prevSepIndex > 0 )
		{
			scriptFullPath = scriptFullPath.substring(0,prevSepIndex);
			if( repo.getRepositoryPath().equals(scriptFullPath) )
			{
				break;
			}
			File scriptRootFile = new File(scriptFullPath);
			// remove the directory if empty
			if( scriptRootFile.exists() )
			{
				if( scriptRootFile.isDirectory() )
				{
					if( scriptRootFile.listFiles().length == 0 )
					{
						scriptRootFile.delete();
					}
					else
					{
						break;
					}
				}
			}

			prevSepIndex = scriptFullPath.lastIndexOf(File.separatorChar);
		}
	}
	
	/**
	 * Computes the list of pre scripts that need to be copied to the target: those
	 * not yet on the target package or whose checksum differs.  SI scripts are only
	 * included for uncompressed sources.
	 * 	 
	 * @return     A Hashtable keyed by script path, whose values are sets of script contexts.
	 * 
	 */
	private Hashtable resolvePreScriptList(boolean isCompressed)
	{
		Hashtable scriptList = new Hashtable();

		if( !isCompressed && ScriptLists.getInstance().hasSIScripts() )
		{
			// get script ctx pairs from SI
			int siSize = ScriptLists.getInstance().siCount();
			for(int sicount = 0; sicount < siSize; sicount++ )
			{
				ScriptLists.ScriptContext curSICtx = ScriptLists.getInstance().getSI(sicount);
				PackagePtr pkgSIObj = curSICtx.getPkgPtr();
				EngPackage.InstallScript scriptSIObj = curSICtx.getScript();

				// look up the installed package on the target
				IPWGetTargetPackageMsg targPkgMsg = new IPWGetTargetPackageMsg(pkgSIObj.getID());
				CPMessageBroker.sendMessage(targPkgMsg);
				PackagePtr targetPkg = targPkgMsg.getPackagePtr();
				if( targetPkg != null )
				{
					EngPackage.InstallScript targetScript = targetPkg.getScript(scriptSIObj);
					if( targetScript == null )
					{
						// hasn't been pre-installed for this package yet ... do it now
						h_addToScriptSet(scriptList, curSICtx);
					}
					else // test checksums for equal ... if not .. copy
					{
						if (!scriptSIObj.getCksum().equalsIgnoreCase(targetScript.getCksum()) )
						{
							h_addToScriptSet(scriptList, curSICtx);
						}
					}
				}
				else  // not installed ... need to copy
				{
					h_addToScriptSet(scriptList, curSICtx);
				}
			}
		}

		if( ScriptLists.getInstance().hasSWScripts() )
		{
			// get script ctx pairs from SW
			int swSize = ScriptLists.getInstance().swCount();
			for(int swcount = 0; swcount < swSize; swcount++ )
			{
				ScriptLists.ScriptContext curSWCtx = ScriptLists.getInstance().getSW(swcount);
				PackagePtr pkgSWObj = curSWCtx.getPkgPtr();
				EngPackage.InstallScript scriptSWObj = curSWCtx.getScript();		
				// look up the installed package on the target
				IPWGetTargetPackageMsg targPkgMsg = new IPWGetTargetPackageMsg(pkgSWObj.getID());
				CPMessageBroker.sendMessage(targPkgMsg);
				PackagePtr targetPkg = targPkgMsg.getPackagePtr();
				
				if( targetPkg != null )
				{
					EngPackage.InstallScript targetScript = targetPkg.getScript(scriptSWObj);
					if( targetScript == null )
					{
						// hasn't been pre-installed for this package yet ... do it now
						h_addToScriptSet(scriptList, curSWCtx);
					}
					else // test checksums for equal ... if not .. copy
					{
						if (!scriptSWObj.getCksum().equalsIgnoreCase(targetScript.getCksum()) )
						{
							h_addToScriptSet(scriptList, curSWCtx);
						}
					}
				}
				else  // not installed ... need to copy
				{
					h_addToScriptSet(scriptList, curSWCtx);
				}
			}
		}
		return scriptList;
	}

	private void h_addToScriptSet(Hashtable scriptList, ScriptLists.ScriptContext curCtx)
	{
		EngPackage.InstallScript scriptSWObj = curCtx.getScript();

		if( scriptSWObj == null )
		{
			return;
		}
		String key = PREINSTALL_DIRECTORY + File.separator + scriptSWObj.getPath() ;

		Object o = scriptList.get( key );
		HashSet set = null;
		if (o == null) 
		{
			// if scripts of same name hashed ... compartmentalize them in a set
			set = new HashSet();
			scriptList.put( key, set );
		} else 
		{
			set = (HashSet)o;
		}

		// check for dups
		if( !set.contains(curCtx) )
		{
			set.add( curCtx );
		}
	}

	/**
	*   Makes the parent directory of the target file if it does not exist and
	*   checks that the file can be written.
	*
	*  @param scriptFile - target file
	*  @return boolean - is the file writable?
	*  @throws CPException
	*	if user cancels error display.
	*/
	private boolean canCopyScript( File scriptFile )
		throws CPException 
	{
		boolean canWriteFile = true;
		boolean retry        = false;

		File dirToFile = scriptFile.getParentFile();
		if( dirToFile != null )
		{
			dirToFile.mkdirs();
		}
		if (scriptFile.exists() && canWriteFile)
		{
			canWriteFile = scriptFile.canWrite();
			if( canWriteFile == false )
			{
				retry = true;
				do {
					retry = false;
					int retval = Install.msgout(11
					,"IPW114",
					new StringBuffer("File Write Error"),
					new StringBuffer("Error writing to file."),
					new JTextArea("Can not write to the " + scriptFile.getPath() + " file.  The file (or directory the file is in) may be set to Read Only permissions.  Would you like to retry?"));
					if (retval == 18)
					{
						canWriteFile = scriptFile.canWrite();
						if( canWriteFile == false )
						{
							retry = true;
						}
					}
					else if( retval == 6 )
					{
						throw new CPException("Cancelling installation ... could not write script to target.");
					}
				} while(retry);
			}
		}

		return canWriteFile;
	}   

	/**
	 * Copies the script found in archived file to location specified in
	 * target repository. Called from copyCompressedPreScripts.
	 *
	 * @throws CPException
	 */
	private void copyArchivedScriptToTarget( File scriptFile, ZipFile zipFile, ZipEntry zipEntry )
			throws CPException
	{
		InputStream input = null;
		FileOutputStream output = null;

		// create input stream from zip file
		try {
			input = new BufferedInputStream(zipFile.getInputStream( zipEntry ));
		}
		catch (Exception e)
		{
			Install.msgout(6,"IPW115",
			new StringBuffer("Error Opening Script Archive"),
			new StringBuffer("An error occurred while attempting to open the script archive."),
			new JTextArea("Could not open the " + zipEntry.getName() + " file.  Installation is being cancelled.\n\nDetails: " + e.getMessage()));
			throw new CPException("Cancelling installation ... could not find script in pre-install script archive.");
		}
		// create output stream to destination file
		try
		{
			output = new FileOutputStream(scriptFile);
		}
		catch( FileNotFoundException ffne )
		{
			Install.msgout(6,"IPW116",
						new StringBuffer("File Write Error"),
						new StringBuffer("An error occurred while attempting to write to a file."),
						new JTextArea("Acme Install program could not write to the " + scriptFile.getPath() + " file.\n\n" + "Installation is being cancelled.\n\n" + "Details: " + ffne.getMessage()));
			throw new CPException("Cancelling installation ... could not open script output file.");
		}
		// must stream the copy for jar file
		int bytesRead = -1;

		byte [] buf = new byte[2048];
		if( getContinueFlag() )
		{
			try
			{
				bytesRead = input.read(buf, 0, 2048);
			}
			catch ( IOException ioe )
			{
				Install.msgout(6,"IPW117",
				new StringBuffer("File Read Error"),
				new StringBuffer("An error occurred while reading the script archive."),
				new JTextArea("Could not read the " + zipEntry.getName() + " file.  Installation is being cancelled.\n\nDetails: " + ioe.getMessage()));
				throw new CPException("Cancelling installation ... could not read pre-install script archive.");
			}
		}
		BufferedOutputStream outputBuffer = new BufferedOutputStream(output, 2048);
		while(bytesRead != -1 && getContinueFlag() )
		{
			// write to file from archive
			try
			{
				outputBuffer.write( buf, 0, bytesRead );
			}
			catch ( IOException ferr )
			{
				Install.msgout(6,"IPW118",new StringBuffer("File Write Error"),new StringBuffer("An error occurred while attempting to write to a file."),new JTextArea("Acme Install program could not write to the " + scriptFile.getPath() + " file.\n\n" + "Installation is being cancelled.\n\n" + "Details: " + ferr.getMessage()));
				throw new CPException("Cancelling installation ... could not write pre-install script to target.");
			}
			try
			{
				bytesRead = input.read(buf, 0, 2048);
			}
			catch ( IOException ioe )
			{
				Install.msgout(6,"IPW119",
								new StringBuffer("File Read Error"),
								new StringBuffer("An error occurred while reading the script archive."),
								new JTextArea("Could not read the " + zipEntry.getName() + " file.  Installation is being cancelled.\n\nDetails: " + ioe.getMessage()));
				throw new CPException("Cancelling installation ... an error occurred while reading the pre-install script archive.");
			} 
		}

		// close buffers
		try
		{
			if( input != null )
			{
				input.close();
			}
		}
		catch(java.io.IOException ioe)
		{
			Install.msgout(6,"IPW120",
						new StringBuffer("File Close Error"),
						new StringBuffer("An error occurred trying to close the input file."),
						new JTextArea( "The Acme Install program could not close the " + zipEntry.getName() + " file.\n\n" + "Details: " + ioe.getMessage()));
			throw new CPException("Cancelling installation ... an error occurred while closing the pre-install script archive.");
		}
		try
		{
			if( outputBuffer != null )
			{
				outputBuffer.flush();
				outputBuffer.close();
			}
		}
		catch(java.io.IOException ioe)
		{
			Install.msgout(6,"IPW121",
						new StringBuffer("File Close Error"),
						new StringBuffer("An error occurred trying to close the output file."),
						new JTextArea( "The Acme Install program could not close the " + scriptFile.getPath() + " file.\n\n" + "Details: " + ioe.getMessage()));
			throw new CPException("Cancelling installation ... an error occurred while closing the pre-install script at the target.");
		}
	}
	

	/**
	 * Copies the script found on source media to location specified in
	 * target repository. Called from copyNonCompressedPreScripts.
	 *
	 * @throws CPException
	 */
	private void copyTreeScriptToTarget( SourceRepository srcRepos, File scriptFile, PackagePtr pkgObj, EngPackage.InstallScript scptObj )
			throws CPException 
	{
		int retval;
		boolean canWriteFile = true;
		boolean canReadFile = false;

		if (scriptFile.exists() && getContinueFlag() && canWriteFile)
		{
			canWriteFile = scriptFile.canWrite();

			if( canWriteFile == false )
			{
				boolean retry = false;
				do {
					retry = false;
					retval = Install.msgout( 12,"IPW122",
											new StringBuffer("File Write Error"),
											new StringBuffer("Error writing to file."),
											new JTextArea("Can not write to the " + scriptFile.getName() + " file.  The file (or directory the file is in) may be set to Read Only permissions.\n\nWould you like to retry?  Selecting Cancel will cancel the installation."));
					if (retval == 18)
					{
						canWriteFile = scriptFile.canWrite();
						if( canWriteFile == false )
						{
							retry = true;
						}
					}
					else
					{        
						throw new CPException("Cancelling installation ... an error occurred while opening the pre-install script at the target for writing.");
					}
				} while(retry);
			}
		}

		File scriptFileToCopy = null;
		if( canWriteFile && getContinueFlag() ) // go forth
		{
			scriptFileToCopy = new File(scptObj.getPreScriptInstallPath(srcRepos, pkgObj, false));
			if( !scriptFileToCopy.exists() )
			{
				throw new CPException("Cancelling installation ... script >" +scriptFileToCopy.getAbsolutePath()+ "< does not exist at source.");
			}
			canReadFile = true;
			if( !scriptFileToCopy.canRead() )
			{
				canReadFile = false;
				boolean retry = false;
				do {
					retry = false;
					retval = Install.msgout(12,"IPW123",
											new StringBuffer("File Read Error"),
											new StringBuffer("Error reading a file."),
											new JTextArea("Can not read the " + scriptFileToCopy.getAbsolutePath() + " file.\n\nWould you like to retry?  Selecting Cancel will cancel the installation."));
					if (retval == 18)
					{
						canReadFile = scriptFileToCopy.canRead();      
						if( canReadFile == false )
						{
							retry = true;
						}
					}
					else
					{
						throw new CPException("Cancelling installation ... an error occurred while opening the pre-install script at the source.");
					}
				} while(retry);
			}
		}

		if( canReadFile && canWriteFile && getContinueFlag() ) // all is ready
		{
			byte readData[] = new byte[2048]; // fixed buffer size for now
			FileInputStream fsScriptStreamIn;
			try
			{
				fsScriptStreamIn = new FileInputStream(scriptFileToCopy);
			}
			catch(FileNotFoundException fe1)
			{
				throw new CPException( "Error opening input stream to file >" + scriptFileToCopy.getAbsolutePath() + "<.  Installation is being cancelled.  Details: " + fe1.getMessage());
			}
			BufferedInputStream bsScriptStreamBufferedIn = new BufferedInputStream(fsScriptStreamIn, 2048);
			FileOutputStream fsScriptStreamOut;
			try
			{
				fsScriptStreamOut = new FileOutputStream(scriptFile);
			}
			catch(FileNotFoundException fe2)
			{
				throw new CPException( "Error opening script >" + scriptFile.getAbsolutePath() + "< for writing.  Installation is being cancelled.  Details: " + fe2.getMessage());
			}			
			BufferedOutputStream bsScriptStreamBufferedOut= new BufferedOutputStream(fsScriptStreamOut, 2048);				

			int len=0;
			try
			{
				// copy in 2 KB chunks
				while((len = bsScriptStreamBufferedIn.read(readData, 0, 2048)) != -1 && getContinueFlag())
				{    
					bsScriptStreamBufferedOut.write(readData, 0, len);
				}
			}
			catch(java.io.IOException ioe1)
			{
					throw new CPException( "Error writing file >" + scriptFile.getPath() + "<.  Installation is being cancelled.  Details: " + ioe1.getMessage());
			}

			try
			{
				if( bsScriptStreamBufferedIn != null )
				{
					bsScriptStreamBufferedIn.close();
				}
				if( bsScriptStreamBufferedOut != null )
				{
					bsScriptStreamBufferedOut.flush();
					bsScriptStreamBufferedOut.close();
				}
			}
			catch(java.io.IOException ioe2)
			{
				System.out.println( "Error closing stream.  Installation may be affected.\n\nDetails: " + ioe2.getMessage());
				System.out.flush();
			}      
		}
	}

	
	/**
	 * Gets the permissions for a script: the mode set for it, else the mode of the
	 * archive entry, else 775.  The result is stored back on the script.
	 * @param scpt		InstallScript containing mode if explictly set in INF
	 * @param zipEntry	zipEntry to get permissions from for non-installscript mode
	 * @return octal permissions as a string
	 */
	private String getScriptPermissions(EngPackage.InstallScript scpt, ZipEntry zipEntry)
	{
		String scriptPermissions = scpt.getMode();
		int permissions_bits;
		if (scriptPermissions == null)
		{
			if (zipEntry != null)
			{
				permissions_bits = zipEntry.getUnixMode();
				// entries without a unix mode report 0
				if (permissions_bits == 0)
				{
					scriptPermissions = "775";
				}
				else
				{
					// drop the regular-file bit from the entry mode
					permissions_bits = permissions_bits^0x8000;
					scriptPermissions = Integer.toOctalString(permissions_bits);
				}
			}
			else
			{
				scriptPermissions = "775";
			}
			scpt.setMode(scriptPermissions);
		}

		return scriptPermissions;
	}
		                                      
        		                                              
	/**
	 * This method will change the permissions of the script.  To send
	 * the octal number of permissions as a numeric string.
	 *   
	 * @param scriptPermissions String the octal value in numeric string
	 * @param scriptFile File 
	 */
	private void changeScriptPermissions(String scriptPermissions, File scriptFile)
	{
		if( scriptPermissions != null )
		{
			Chmod chmodFile = new Chmod();           
			chmodFile.setProject( new Project());
			chmodFile.setFile( scriptFile );
			chmodFile.setPerm( scriptPermissions );
			chmodFile.execute();
		}             	
	}
	

	/**
	 * Method which checks the media type (compressed or non-compressed)
	 * of the first selected release.
  	 *
	 * @param srcRepos
	 *   The Source Repository.
	 * @throws CPException
	 *   throws CPException upon error.
	 */		
	private boolean isMediaCompressed(SourceRepository srcRepos) 
		throws CPException 
	{
		if( srcRepos == null )
		{
			throw new CPException("Error: source repository null while running scripts.  Installation is being cancelled.");
		}
		// get each media
		int releaseCount = srcRepos.getReleaseCount();
		for(int i = 0; i < releaseCount && getContinueFlag(); i++ )
		{
			// media for this release
			Release release;
			release = srcRepos.getRelease(i);
			if (release.getGUIInfo().isSelected())
			{
				ArrayList mediaList = release.getMediaList();
				if( mediaList != null )
				{
					Media media = (Media)mediaList.get(0);
					if( media != null )
					{
						if (media.getCompress().compareTo("none") != 0)
						{
							return true;
						}
						else
						{
							return false;
						}
					}
					else
					{
						throw new CPException("Error: media is null while running scripts.  Installation is being cancelled.");
					}
				}
				else
				{
					throw new CPException("Error: media list is null while running scripts.  Installation is being cancelled.");
				}
			}
		}
		throw new CPException("Error calculating media type while running scripts.  Installation is being cancelled.");
	}

	public void freeResources() {
		removeMsgListeners();
	}

	/**
	 * Records the VCO of the OS selected by the user.
	 *
	 */
	public void setSelectedOSMsgSent( IPWSetSelectedOSMsg ipwMsg )
	{
		m_userVCO = ipwMsg.getVCO();
		m_userVCO = m_userVCO.toLowerCase();
	}
	
	public void removeMsgListeners() {
		CPMessageBroker.removeMsgListener(IPWCancelInstallProductMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWPauseInstallProductMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWResumeInstallProductMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
	}
}
