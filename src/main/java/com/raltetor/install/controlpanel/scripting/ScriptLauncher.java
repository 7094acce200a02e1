package com.raltetor.install.controlpanel.scripting;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.EngineHelper;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.MIB_entry;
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
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.JTextArea;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Chmod;

public class ScriptLauncher
    implements IPWCancelInstallProductMsg.Listener,
               IPWPauseInstallProductMsg.Listener,
               IPWResumeInstallProductMsg.Listener,
               IPWSetSelectedOSMsg.Listener
{

    private static final String PREINSTALL_ARCHIVE = "_preinstall.mi";
    private static String m_userVCO =""; // OS to run the script on
    // Directory where we will keep pre-install scripts.
    public static final String PREINSTALL_DIRECTORY = "_prescript";
    private static final String SOURCE_ENV_VAR = "MG_INSTALL_SOURCE";
    private static final String INSTALLDIR_SWITCH = "-target";
    private static String MGCHOME_SWITCH = "-mgchome";
    private static final String MSICMD_SWITCH = "-msicmd";
    private static final String VCO_SWITCH = "-vco";
    private static final String MODE_ENV_VAR = "MG_INSTALL_MODE";
    private static final String DOUBLE_QUOTE = "\"";
    private static final String TARGET_ENV_VAR = "MG_INSTALL_TARGET";
    private static final String COMMANDER_ENV_VAR = "MG_INSTALL_MSI_COMMANDER";
    private static final String MGC_HOME_ENV_VAR = "MG_INSTALL_MGC_HOME";
    private static final String VCO_ENV_VAR  = "MG_INSTALL_VCO";

    //Variables used to determine if we should copy a prescript or not.
    private static final int RUN_BASE_FALSE_COUNT = 0;
    private static final int RUN_BASE_TRUE_COUNT = 1;

    // "Public" constants to denote modes
    public static final int PREMODE = 0;
    public static final int POSTMODE = 1;
    public static final int POSTUNINSTALLMODE = 2;
    public static final int PREUNINSTALLMODE = 3;
    public static final int NOMODE = -1;

    private int m_mode = NOMODE;   // Use "public constants" to set
    private static final int NUTC = 1;
    private static final int MWE = 2;

    private int m_shell = NUTC; // Using MKS Shell
    private String m_shellRoot = "";
    private ArrayList removeFiles = new ArrayList();
    private File tempDir = null;
    private boolean removeTmpScripts = true;
    private boolean noNag = false;

    // Must access this flag only through the synchronized methods below!!
    private static boolean m_continueFlag = true;
    // Monitor used to control access to m_continueFlag.
    private static Object m_continueFlagLock = new Object();

    // Must access this flag only through synchronized methods below!!
    private static boolean m_pauseFlag = true;
    private static Object m_pauseFlagLock = new Object();

    //Process to run the scripts
    private static Process process = null;

    //Hold the properties for the self-installs
    private static Properties m_props = null;
    
    //A new environment variable array
    private static String[] updatedEnvVariables = null;
    
    //Index of the path variable within the environment variables
    static int indexOfPathWithinArray = 0;
    
    //Index of MG_INSTALL_TARGET within the environment variables
    static int indexOfTarget = -1;
    
    //Index of MG_INSTALL_MGC_HOME within the environment variables
    static int indexOfMgcHome = -1;
    
    //Index of MG_INSTALL_VCO within the environment variables
    static int indexOfVCO = -1;
    /*
     * Nested class whose purpose is to start a thread to read data from
     * an input stream and print it to a print stream.
     */
    private static class ProcessReader extends Thread {
        private InputStream m_is;
        private PrintStream m_ps;
        private final ScriptLauncher scriptLauncher; // owning launcher

        public ProcessReader(ScriptLauncher scriptLauncher, InputStream is, PrintStream ps)
        {
            this.scriptLauncher = scriptLauncher;
            m_is = is;
            m_ps = ps;
        }

        public void run()
        {
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(m_is));
                String line = null;
                while ( (line = br.readLine()) != null)
                    m_ps.println(line);
                br.close();
            } catch (IOException ioe) {
                Install.msgout( 6, "CP0063",
                                new StringBuffer("Error Running Script"), 
                                new StringBuffer("An error occurred while running a script."),
                                new JTextArea("Error reading input stream.\n\nDetails: "+ioe.getMessage()));
            }
        }
    }

    // access m_continueFlag in a thread-safe manner!
    // Accessor method!
    private boolean getContinueFlag() {
        boolean tmpFlag;
        synchronized (m_continueFlagLock) {
            tmpFlag = m_continueFlag;
        }
        return tmpFlag;
    }

    private boolean getPauseFlag() {
        boolean tmpFlag;
        synchronized (m_pauseFlagLock) {
            tmpFlag = m_pauseFlag;
        }
        return tmpFlag;
    }

    /**
     * This blocks only while the pause flag is set, and wakes on the notifyAll in
     * resumeInstallProductMsgSent. It is called between scripts, so a pause never stops a script
     * that is already running.
     */
    private void waitSpin() {
        synchronized (this) {
            while (getPauseFlag()) {
                try {
                    wait();
                } catch (Exception e) {}
            }
        }
    }


    // Implementation of IPWPauseInstallProductMsg.Listener
    public void pauseInstallProductMsgSent() {
        synchronized (m_pauseFlagLock) {
            m_pauseFlag = true;
        }
    }

    // Implementation of IPWResumeInstallProductMsg.Listener
    public void resumeInstallProductMsgSent() {
        synchronized (m_pauseFlagLock) {
            m_pauseFlag = false;
        }

        // The notify happens after the flag is cleared, so a waiting thread that wakes and
        // re-reads the flag sees the resumed state.
        synchronized (this) {
            notifyAll();
        }
    }

    // Implementation of IPWCancelInstallProductMsg.Listener
    public void cancelInstallProductMsgSent() {
        // The flag is cleared before the child is destroyed, so the list loops stop at their next
        // check instead of starting another script.
        cancelScripting();
        resumeInstallProductMsgSent();
        if (process != null)
           process.destroy();
    }

    // access m_continueFlag in a thread-safe manner!
    // Accessor method!
    private void cancelScripting() {
        synchronized (m_continueFlagLock) {
            m_continueFlag = false;
        }
    }


    /**
     *  Constructor.
     *  @parm mode The mode in which to run the scripts -- Pre-Install,
     *             Post-Install, Pre-UnInstall or Post-UnInstall.
    */
    public ScriptLauncher(int mode) throws Exception {
        // Only the four mode constants are accepted. NOMODE is an initial value only and can never
        // reach the script runners.
        if ( (mode != PREMODE) && (mode != POSTMODE) && (mode != PREUNINSTALLMODE) && (mode != POSTUNINSTALLMODE)) {
            throw new Exception("Aborting ... Unknown script launching mode.");
        }
        m_mode = mode;


        // Get the properties
        SITEGetInputFileDataMsg siteMsg = SITEGetInputFileDataMsg.getInstance();
        CPMessageBroker.sendMessage(siteMsg);
        // The site properties are static and are replaced each time a launcher is built. They map
        // an upper-cased script ID to extra command-line text.
        m_props = siteMsg.getProperties();

        // The environment must be captured before any launch, because both runners pass
        // updatedEnvVariables to Runtime.exec.
        getParentEnv();
        // Add message listeners.
        CPMessageBroker.addMsgListener(IPWCancelInstallProductMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWPauseInstallProductMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWResumeInstallProductMsg.getInstance(), this);
        // Add message listener for OS setting.
        CPMessageBroker.addMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
        ArrayList removeFiles = new ArrayList();
    }
    
    /**
     * getParentEnv is for checking the parent environment variables and merge it with the additional variables needed for the install process.
     * 
     * The msi commander path handed to the scripts is resolved against the working directory.
     */    
    public static void getParentEnv()
    {
        
        String  strEnv = "";
        String commanderPath = null;
        File commanderFile = null;
        if(Install.isWindowsOS())
            commanderFile = new File("bin" + File.separator + "msi_cmd" + ".exe");
        else
            commanderFile = new File("bin" + File.separator + "msi_cmd");
        commanderPath =  commanderFile.getAbsolutePath();
        /*
         * Step 1 of 2
         * 
         * 1) This step is for getting all the env variables and storing it in a temporary file
         * 
         * 2) Reading it into a string seperating each entity (name and value) with a new line
         */
        try 
        {
            // On Windows the output of "set" is redirected by cmd.exe itself. Elsewhere the output
            // of "env" is copied to the file by getProcessOutput before waitFor is called. Reading
            // the output first keeps a full pipe from blocking the child.
            File tempEnv = File.createTempFile("env", "log");
            tempEnv.deleteOnExit();
            Runtime rt = Runtime.getRuntime();
            Process p;
            if(Install.isWindowsOS())
                p = rt.exec("cmd.exe /c set > " + DOUBLE_QUOTE + tempEnv.getAbsolutePath() + DOUBLE_QUOTE);
            else
            {
                p = rt.exec("env");
                getProcessOutput(p,tempEnv);
            }
            // Any failure in this step is only printed, and strEnv stays empty or partial. Step 2
            // then builds an array holding just the seven added slots.
            p.waitFor();
            BufferedReader br = new BufferedReader (new FileReader(tempEnv));
            String sLine = null;
            
            /*
             * Read each line from the temporary file, add the system line seperator to it and then add it
             * to strEnv
             */
            
            while (( sLine = br.readLine()) != null) 
            {
                strEnv += sLine;
                strEnv += System.getProperty("line.separator");
            }
            if(br != null)
                br.close();
        }
        catch (Exception e )
        {
            e.printStackTrace();
        }
		
        /*
         * Step 2 of 2
         * 
         * 1) Read the stored environment variables into Properties
         * 2) Add MSI_COMMANDER
         * 3) Merge Properties and New Variables
         */
        BufferedWriter tempOutputBuffer = null;
        
        try 
        {
            File tempEnv = File.createTempFile("env_Mod", "log");
            tempEnv.deleteOnExit();
            tempOutputBuffer = new BufferedWriter(new FileWriter(tempEnv));
            // Properties treats backslashes as escapes, so swap them out before loading.
            if(Install.isWindowsOS())
                strEnv = strEnv.replace('\\', '/');   
            tempOutputBuffer.write(strEnv);
            if(tempOutputBuffer != null)
            {
             tempOutputBuffer.close();   
            }
            Properties tempProps = new Properties();
            tempProps.load(new FileInputStream(tempEnv));
											
            int tempEnvSize = tempProps.size();
            
            // Seven slots are reserved after the inherited variables. For example, 30 inherited
            // variables give an array of 37. The order written below must match the index fields
            // that updateEnvVariable relies on.
            tempEnvSize += 7;//Adding MODE, SOURCE, TARGET, MSI_COMMANDER, MGC_HOME, VCO and the shell root slot
            
            int count = 0;
            updatedEnvVariables =  new String[tempEnvSize];

            Enumeration keys = tempProps.keys();
            while (keys.hasMoreElements()) 
            {
                Object key = keys.nextElement();

                if(Install.isWindowsOS())
                {
                    // Only the Windows branch records where PATH sits, because only Windows shell
                    // scripts append the shell's bin directory to it. The name comparison ignores
                    // case because Windows variable names are case-insensitive.
                    updatedEnvVariables[count++] = key.toString() + "=" + tempProps.getProperty(key.toString()).replace('/','\\');

                    if(key.toString().compareToIgnoreCase("PATH") == 0)
                    {
                        indexOfPathWithinArray = count -1;
                    }
                }
                else
                    updatedEnvVariables[count++] = key.toString() + "=" + tempProps.getProperty(key.toString());
            }
            
            //MODE: Batch / interactive
            
            String mode;
            if (InstallationSessionMgr.getInstance().isBatchMode()||InstallationSessionMgr.getInstance().noGUI())
            {
                mode = "batch";
            }
            else
            {
                mode = "interactive";
            }
            updatedEnvVariables[count++] = "MG_INSTALL_MODE=" + mode ;
							

            updatedEnvVariables[count++] = "MG_INSTALL_SOURCE=\"" + InstallationSessionMgr.getInstance().getSessionSource()+"\"";
            updatedEnvVariables[count++] = "MG_INSTALL_TARGET="; //Target will be populated later  --> Absolute path of target
            // These recorded indexes let each script overwrite its own value in place, so the
            // array never has to be rebuilt per script.
            indexOfTarget = count -1;

            updatedEnvVariables[count++] = "MG_INSTALL_MSI_COMMANDER=\"" + commanderPath + "\"";
            updatedEnvVariables[count++] = "MG_INSTALL_MGC_HOME="; //MGC_HOME will be populated later
            indexOfMgcHome = count -1;

            updatedEnvVariables[count++] = "MG_INSTALL_VCO="; //VCO will be populated later
            indexOfVCO = count -1;
            // Placeholder, replaced by the shell root for shell scripts on Windows.
            updatedEnvVariables[count++] = " = ";    
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
			
    }
    
    /**
     * updateEnvVariable is for updating the value of one of the added environment variables
     * 
     * @param index corresponds to index of the array that needs to be modified.
     * @param key env varible that needs to be modified.
     * @param value value of the env variable.
     * 
     */
    public static void updateEnvVariable(int index,String key, String value)
    {
        // An index of -1 means getParentEnv never reached the slot, for example because it failed
        // while reading the environment. In that case the update is dropped instead of writing out
        // of range.
        if(index == -1)
            return;
        updatedEnvVariables[index] = key + "=" + value;
    }
               
	
    /**
     * getProcess Output Gets the input stream of the process running on the command line
     * and prints to the specified file.
     * 
     * @param pr
     * @param file
     */
    public static void getProcessOutput(Process pr, File file)
    {
        InputStream is;
        InputStreamReader isr;
        BufferedReader br;
        FileOutputStream fos;
        PrintWriter pw;
        final long TIME_OUT = -1;
        try
        {
            fos = new FileOutputStream(file.getAbsolutePath());
            pw = new PrintWriter(fos);			
            is = pr.getInputStream();
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line = null;
            while((line = br.readLine())!= null)
            {
                if(pw != null)
                    pw.println(line);
            }
            if(pw != null)
                pw.flush();
            br.close();
            isr.close();
            is.close();
            fos.close();
            pw.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Selects the shell used to run scripts on Windows.
     * @parm shellName  Valid options are the String "mwe_sh" or "mks_sh".  For any
     *        other value, the MWE shell is used if found, otherwise the MKS shell.
     */
    private void selectWindowsShell(String shellName)
    {
        if (shellName.length() > 0 && shellName.compareToIgnoreCase("mwe_sh") == 0) {
            selectMWEShell();
            return;
        }
        if (shellName.length() > 0 && shellName.compareToIgnoreCase("mks_sh") == 0) {
            selectMKSShell();
            return;
        }
        /*
         * Precedence for selecting shell is as follows:
         * 1. MWE.
         * 2. MKS if MWE not found.
         */
        if (selectMWEShell().length() == 0) 
            selectMKSShell();
    }

    /**
     * Selects the MKS shell if it is installed.
     * @return string The shell root currently selected.
     */
    private String selectMKSShell()
    {
        String nutcRoot = new NativeUtils().getNutcRoot();
        if (nutcRoot.length() > 0)
        {
            String tempPath = nutcRoot.replace('\\', '/')+"/mksnt/sh.exe";
            if (new File(tempPath).exists())
            {
                m_shell = NUTC;
                m_shellRoot = nutcRoot;
            }
        }
        return m_shellRoot;
    }

    /**
     * Selects the MWE shell if it is installed.
     * @return string The shell root currently selected.
     */
    private String selectMWEShell()
    {
        String MWERoot = new NativeUtils().getMWERoot();
        if (MWERoot.length() > 0)
        {
            String tempPath = MWERoot.replace('\\', '/')+"/bin/sh.exe";
            if (new File(tempPath).exists())
            {
                m_shell = MWE;
                m_shellRoot = MWERoot;
            }
        }
        return m_shellRoot;
    }
    /**
     *  Launches the scripts for the current mode.
     *
     *  @param sr The source repository.
     *  @param tr The target repository.
     *  @param msiCmdPath Absolute path to the msi commander.
    */
    public void launchScripts(SourceRepository sr, TargetRepository tr, String msiCmdPath)
        throws Exception
    {
        // Get user-defined OS value.
        try {
            IPWGetSelectedOSMsg osMsg = IPWGetSelectedOSMsg.getInstance();
            CPMessageBroker.sendMessage(osMsg);
        }
        catch (Exception e) {}

        // Check to see if we should continue.
        synchronized (m_continueFlagLock) {
            m_continueFlag = true;
        }

        // Reset the pause flag.
        synchronized (m_pauseFlagLock) {
            m_pauseFlag = false;
        }

        SMGetScriptListMsg sgslMsg = null;

        // If this is a restart, read in the list(s) of scripts to be run.
        if (InstallationSessionMgr.getInstance().isRebootMode()) {
            ScriptLists.getInstance().readPersistentLists();
        } else {
            if (m_mode == PREMODE) {
                sgslMsg = new SMGetScriptListMsg(0);
            } else if (m_mode == POSTMODE) {
                sgslMsg = new SMGetScriptListMsg(1);
            } else if (m_mode == POSTUNINSTALLMODE) {
                // The two uninstall modes require the source repository to be a RemoveRepository.
                // Any other type fails with a ClassCastException.
                RemoveRepository rr = (RemoveRepository) sr;
                sgslMsg = new SMGetScriptListMsg(2, rr.getDeletePkgs());
            } else if (m_mode == PREUNINSTALLMODE) {
                RemoveRepository rr = (RemoveRepository) sr;
                sgslMsg = new SMGetScriptListMsg(3, rr.getDeletePkgs());
            }
            // Get the scripts to be run.
            CPMessageBroker.sendMessage(sgslMsg);

            // Retrieve the scripts and place them on the global lists.
            ScriptLists.getInstance().addSIScriptContextList(sgslMsg.getSIScriptContextList());
            ScriptLists.getInstance().addSWScriptContextList(sgslMsg.getSWScriptContextList());
        }
        // Set the variables from the scriptContextList.  Make sure there
        // is a list before proceeding.
        if (ScriptLists.getInstance().scriptsExist() == true) {
            // If we're doing pre-installs and this is not a restart,
            // then copy the pre-install scripts.
            if ((m_mode == PREMODE) && ( !InstallationSessionMgr.getInstance().isRebootMode()) ) {
                if (isMediaCompressed(sr))
                    copyCompressedPreScripts(sr, tr);
                else
                    copyNonCompressedPreScripts(sr, tr);
            }

            // Mark the restart point for this phase.
            if (m_mode == PREMODE) {
                // The restart marker is set before any script runs, so an interruption during this
                // phase resumes it. It is cleared unconditionally further down.
                InstallationSessionMgr.getInstance().setRestart(true, 1);
            } else {
                InstallationSessionMgr.getInstance().setRestart(true, 2);
            }

            // Run self-installs first.
            // Die if m_continueFlag set to false.
            if (ScriptLists.getInstance().hasSIScripts() && getContinueFlag()) {
                runSIScriptsOnList(sr, tr);
            }

            // Then run installation scripts.
            if (ScriptLists.getInstance().hasSWScripts() && getContinueFlag()) {
                // Initialize any error or todo list readers.
                // If this is a reboot, only the todo log is re-initialized.
                if ( !(InstallationSessionMgr.getInstance().isRebootMode())) {
                    TodoLogReader.getInstance().initLog();
                    ErrorLogReader.getInstance().initLog();
                    DeinstallLogReader.getInstance().initLog();
                } else {
                    TodoLogReader.getInstance().initLog();
                }
                // Pass 0 runs the ordinary scripts and then recurses once into pass 1 for the
                // run-last scripts.
                runSWScriptsOnList(sr, tr, msiCmdPath,0);
                TodoLogReader.getInstance().finalizeLog();
                ErrorLogReader.getInstance().finalizeLog();
                DeinstallLogReader.getInstance().finalizeLog();
            }
        } else {
            // If there were no scripts, let's finalize the log
            // if we're in a restart situation.
            if (InstallationSessionMgr.getInstance().isRebootMode()) {

                if (TodoLogReader.getInstance().logFileExists()) {
                    TodoLogReader.getInstance().finalizeLog();
                }

                if (ErrorLogReader.getInstance().logFileExists()) {
                    ErrorLogReader.getInstance().finalizeLog();
                }

                if (DeinstallLogReader.getInstance().logFileExists()) {
                    DeinstallLogReader.getInstance().finalizeLog();
                }
            }
        }

        // Whether we ran scripts or not, turn off the restart flag.
        if (m_mode == PREMODE)
            InstallationSessionMgr.getInstance().setRestart(false, 1);
        else
            InstallationSessionMgr.getInstance().setRestart(false, 2);

        // Clear the reboot modes.
        InstallationSessionMgr.getInstance().setPreRebootMode(false);
        InstallationSessionMgr.getInstance().setPostRebootMode(false);

        // Clear the lists of scripts.
        ScriptLists.getInstance().clearLists();
    }

    /**
     * Launches the self installs in their own space.
     *
     * @param sr The source repository.
     * @param tr The target repository.
     *
     */
    private void runSIScriptsOnList(SourceRepository sr, TargetRepository tr)
        throws CPException, IOException 
    {
        // Initialize a bunch of local variables.
        int i = 0;
        String sourcePath = sr.getRepositoryPath();
        boolean skipScript = false;
        String localScriptDirPath = null;
        PackagePtr pkg = null;
        EngPackage.InstallScript script = null;
        Runtime rt = null;
        String mode = "batch";

        // Get the size of the list so when we generate percent complete
        // we don't have to keep calling the method.
        int siListSize = ScriptLists.getInstance().siCount();
        // The extra 1 keeps the percentage below 100 and the division away from zero. For example,
        // with 4 scripts, saveSize is 5 and the first script reports (5 - 4) * 100 / 5 = 20.
        int saveSize = siListSize + 1;

        // We're doing self-installs.  Add this to the mode.
        if (InstallationSessionMgr.getInstance().isBatchMode()||InstallationSessionMgr.getInstance().noGUI()){
            mode = "batch";
        }
        else{
            mode = "interactive";
        }
        String envMode = mode;

        // Save the original repository path.
        String ogSourcePath = sr.getRepositoryPath();

        // Iterate through the list of SI scripts and run the scripts.
        for(i = siListSize-1; i >= 0 && getContinueFlag() == true; i--) {
            skipScript = false;

            // Get the next PackagePtr and/or script to be run
            ScriptLists.ScriptContext sContext = ScriptLists.getInstance().getSI(i);
            pkg = sContext.getPkgPtr();
            script = sContext.getScript();

            boolean goAhead = true;
            boolean mediaRequested = false;
            localScriptDirPath = null;

            // Make sure the package directory is available: ask for the media,
            // or extract the package locally when the source is a bundle.
            while (goAhead) {
                goAhead = false;
                // Find the path for the local copy of the scripts.
                // First see if the directory is there.
                if ((sr.getMetadataVersion().compareTo("3")) == 0)
                    localScriptDirPath = EngineHelper.getInstance().h_createVCORootPath(sourcePath+File.separator+pkg.getPackage().getReleasePath()+File.separator,pkg);
                else
                    localScriptDirPath = sourcePath+File.separator+pkg.getPackage().getReleasePath()+File.separator+pkg.getName();

                File localScriptDir = new File(localScriptDirPath);
                if (!(localScriptDir.exists())) {

                    if (!(sr.misBundle || sr.mibBundle)) {
                        // First time around, ask for the media and look again.
                        if (!mediaRequested) {
                            mediaRequested = true;
                            goAhead = true;
                            if (sr.getRelease(pkg.getReleasePath()).getMediaCount() > 1) {
                                Install.msgout(1, "IPW184", new StringBuffer("Insert CD-ROM"),
                                               new StringBuffer("Insert the CD labeled "+pkg.getMedia(sr).getName()+" and click Ok."));
                            }
                            sr.reEvaluatePath();
                            sourcePath = sr.getRepositoryPath();
                            continue;
                        }

                        int retVal;
                        if (sr.getRelease(pkg.getReleasePath()).getMediaCount() > 1) {
                            retVal = Install.msgout(11, "IPW185", new StringBuffer("Error Reading CD"),
                                                    new StringBuffer("The "+pkg.getName()+" package could not be opened."),
                                                    new JTextArea("Make sure the "+pkg.getMedia(sr).getName()+" CD is available."));
                        } else {
                            retVal = Install.msgout(11, "IPW185", new StringBuffer("Error Reading CD"),
                                                    new StringBuffer("The "+pkg.getName()+" package could not be opened."));
                        }

                        // Retry: look for the media again.
                        if (retVal == 18) {
                            sr.reEvaluatePath();
                            sourcePath = sr.getRepositoryPath();
                            goAhead = true;
                            continue;
                        }

                        // Skip this script.
                        if (retVal == 16) {
                            skipScript = true;
                            continue;
                        }

                        cancelScripting();
                        throw new CPException("User cancelled installation ... the "+pkg.getName()+" package could not be opened.");
                    }

                    // For bundles the package is extracted from the archive into the tmp directory
                    // under MSI data. That extracted copy becomes the script's working directory.
                    String tmpTopDir = sr.getTopDir();

                    // Multi-source.  We must reset the zipfile source
                    // and top-level directory for the repository based on the
                    // media.
                    if (sr.multiSource) {

                        // Check to see if a multi source path exists, and set repository
                        // source and top directory to this path.
                        if (pkg.getMedia(sr).getMultiSourcePath() != null) {
                            sourcePath = pkg.getMedia(sr).getMultiSourcePath();
                            int index = pkg.getPackage().getAssociatedRelease().indexOfRepoPath(sourcePath);
                            tmpTopDir = pkg.getPackage().getAssociatedRelease().getZippedSource(index).getTopLevelDir();
                        } else {
                            // No multi source path is known, so use the first
                            // zipped source of the release.
                            sourcePath = pkg.getPackage().getAssociatedRelease().getZippedSource(0).getRepositoryPath();
                            tmpTopDir = pkg.getPackage().getAssociatedRelease().getZippedSource(0).getTopLevelDir();
                        }
                    }

                    // Do the copy.
                    copySIscriptsLocally(sourcePath, pkg.getPackage().getReleasePath(), pkg.getName(), tr.getMSIDataPath(), tmpTopDir);
                    localScriptDirPath = tr.getMSIDataPath()+File.separator+"tmp"+File.separator+pkg.getName();
                    // This directory is deleted by freeResources unless a script failure has
                    // cleared removeTmpScripts.
                    tempDir = new File(tr.getMSIDataPath()+File.separator+"tmp");
                }
            }
            // Calculate percent complete
            int percentComplete = (((saveSize - ScriptLists.getInstance().siCount())*100)/saveSize);

            // Send the 'about-to-run' message to the gui
            CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(pkg.getPackage().getReleasePath(),
                                                                            pkg.getName(),
                                                                            script.getPath(),
                                                                            5, null,percentComplete));
            // Remove the script that's at the end of the list,
            // then update the persistent scripts list.
            ScriptLists.getInstance().removeSIScriptContext(i);

            ScriptLists.getInstance().writePersistentLists();

            // Now let's run the script, unless the user chose to skip it.
            if (!skipScript) {

            // Set up the shell to run the script
            if (Install.isWindowsOS()) 
                selectWindowsShell(script.getExtension());


            // Create the new process to run the script
            rt = Runtime.getRuntime();
            if (rt != null) {
                process = null;
                // Use this for storing the complete path of script.
                String scriptPath = localScriptDirPath+File.separator+script.getPath();

                // Create target path from the repository path and the package root.
                String targetPath = EngineHelper.getInstance().h_createRootPath(tr.getRepositoryPath(), pkg.getRoot());

                try {
                    int numItems = 0;

                    // Get the silent command line.
                    String silentCmdLine = script.getSilentCmdLine();

                    // See if we're in silent mode, and see if we have silent command line
                    // switches.  If so, increment the number of arguments needed for the
                    // command line to be created.
                    if (((InstallationSessionMgr.getInstance().isBatchMode())) && silentCmdLine != null) {
                            numItems++;
                    }

                    String extraCmdLine = script.getExtraCmdLine();
                    if (extraCmdLine != null) {
                        numItems++;
                    }

                    // Check to see if we need to add self-install properties.
                    // If we don't have any special parameters to be passed in
                    // to the self-install, do not increment.
                    if (script.getID() != null && m_props.getProperty(script.getID().toUpperCase()) != null) {
                        numItems++;
                    }

                    // The command that will be run is of the general format:
                    // <scriptPath> <localScriptDir> <targetForPackage> <silentCommand> <extraCommand> <self properties>
                    StringBuffer commandLine = new StringBuffer();

                    // We need 3 spots in the array for the first three params: path to script,
                    // local script directory and target for the package.
                    String commandArray[] = null;
                    int counter = 0;
                    // The three fixed slots hold the script, the local script directory and the
                    // package target.
                    commandArray = new String[numItems+3];
                    commandArray[counter++] = scriptPath;
                    commandLine.append(scriptPath+" ");
                    commandArray[counter++] = localScriptDirPath;
                    commandLine.append(localScriptDirPath+" ");
                    commandArray[counter++] = targetPath;
                    commandLine.append(targetPath+" ");
                    
                    // Set up environment variables so other programs can access them.
                    updateEnvVariable(indexOfTarget, TARGET_ENV_VAR,DOUBLE_QUOTE+targetPath+DOUBLE_QUOTE);
                    updateEnvVariable(indexOfVCO,VCO_ENV_VAR,m_userVCO); 
                               
                    updateEnvVariable(indexOfMgcHome, MGC_HOME_ENV_VAR, DOUBLE_QUOTE+script.getMgchome()+DOUBLE_QUOTE);

                    // If we're in silent mode, set the silent command line parameters on the
                    // command line.
                    if (((InstallationSessionMgr.getInstance().isBatchMode())) && silentCmdLine != null ) {
                        commandArray[counter++] = silentCmdLine;
                        commandLine.append(silentCmdLine+" ");
                    }

                    // If we have extra command line switches, set them up.
                    if (extraCmdLine != null) {
                        commandArray[counter++] = extraCmdLine;
                        commandLine.append(extraCmdLine+" ");
                    }

                    // If we have self-install properties, set them up.
                    if ( script.getID() != null ) {
                        String props = m_props.getProperty(script.getID().toUpperCase());
                        if ( props != null ) {
                            commandArray[counter++] = props;
                            commandLine.append(props+" ");
                        }
                    }

                    commandLine.append("\nENV VARIABLES:"+"\n"+MODE_ENV_VAR+"="+envMode+" ");

                    commandLine.append("\n"+SOURCE_ENV_VAR+"="+ogSourcePath);
                   
                    CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(512,
                                                                " ",
                                                                commandLine.toString(),
                                                                "Self Install"));

                    // The child receives updatedEnvVariables as its whole environment, so it
                    // inherits only what getParentEnv captured plus the added slots.
                    process = rt.exec(commandArray,updatedEnvVariables);
                }
                catch (Exception e)
                {
                    Install.msgout(6, "IPW106", 
                                   new StringBuffer("Self-Install Scripting Error"),
                                   new StringBuffer("Could not launch self-install script."),
                                   new JTextArea("Error attempting to run the following self-install script:\n\n    "+scriptPath+"\n\nDetails: "+e.getMessage()));

                    // Keep the temporary scripts around after a failure.
                    removeTmpScripts = false;
                }

                // Capture the script output in the history file and wait for it to finish.

                int exitValue ;
                if(process != null)
                {
                    PrintStream ps = null;
                    FileOutputStream fos = null;
                    ProcessReader pr = null;
                    ProcessReader err = null;
                    File f = null;
                    try {
                        // Output is appended to msi_history.txt in the working directory. The
                        // error-dialog text points the user at this file.
                        f = new File("msi_history.txt");
                        if(!f.exists())
                        {
                            try
                            {
                                f.createNewFile();
                            }
                            catch (IOException ioe)
                            {
                                err = new ProcessReader(this, process.getErrorStream(), System.err);
                                pr = new ProcessReader(this, process.getInputStream(), System.out);
                            }
                        }
                        fos = new FileOutputStream(f, true);
                        ps = new PrintStream(fos,true);
                        // Both streams are read on their own threads, so neither pipe can fill and
                        // stall the script while the launcher waits.
                        err = new ProcessReader(this,process.getErrorStream(),ps);

                        pr = new ProcessReader(this,process.getInputStream(),ps);

                        if(err == null)
                            err = new ProcessReader(this, process.getErrorStream(), System.err);
                        if(pr == null)
                            pr = new ProcessReader(this, process.getInputStream(), System.out);

                        //Start Reading the stream appearing on console from each process
                        err.start();
                        pr.start();

                        //Wait Until all the stream has been read.
                        process.waitFor();

                        //Get the process Status
                        exitValue = process.exitValue();

                        //Based on Exit value show the message to the user..If the exit value is anything other than 0
                        if (exitValue !=0 && !noNag)
                            if(Install.msgout(8,"IPW213",new StringBuffer("Script Failure"), new StringBuffer("The script " + scriptPath +" failed. System Error Code " + exitValue),new JTextArea("For more information, please see the history file "+ f.getAbsolutePath() + ".")) == -1000)
                                noNag = true;
                    } catch (Exception e) {
                        Install.msgout(6, "IPW107", 
                                       new StringBuffer("Self-Install Scripting Error"),
                                       new StringBuffer("Could not run self-install script."),
                                       new JTextArea("Error attempting to run the following self-install script:\n\n    "+scriptPath+"\n\nDetails: "+e.getMessage()));
                        removeTmpScripts = false;
                    }
                }

                // This is sent whether or not the launch succeeded, so each logged start has a
                // matching end entry.
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(1024," "," "));
            }
            }
            // A pause takes effect after the current script has finished.
            waitSpin();
        }
    }

    private void copySIscriptsLocally(String sourcePath, String releasePath, String pName, String destPath, String topDirName)
    {
        String pkgPath = null;
        ZipInputStream tmpZipInputStream  = null;
        ZipFile zipReader = null;
        //-------------------------------------------------------------------
        //The following flag is used to ensure whether the source is a MIB 
        //in nature. If source is a MIB, the flag is set to 1 or else
        //it is set to 0. Based on this flag, the code to copy the files will 
        //decide if it is to copying from a MIB or other types of media.
        //------------------------------------------------------------------- 
        int  misBundle = 0;
        
        if(Install.isMIB(new File(sourcePath) ))
        {
            misBundle = 1;
        }

        try{
            if(misBundle == 1)
            {
                File mibFile = new File(sourcePath);
                // For a MIB the package zip is found by its offset in the bundle, and the stream
                // is skipped forward to that offset before it is read as a zip.
                MIB_entry mibe = MIB_entry.getSpecificEntryEndingWithThis(releasePath+"/"+pName);
                InputStream readMib = new FileInputStream(mibFile);
                long length = mibe.getOffset();
                readMib.skip(length);			
                tmpZipInputStream  = new ZipInputStream(readMib);
            }
            else
            {
                zipReader = new ZipFile(sourcePath);			 
                // Entry names in the zip always use "/" separators, whatever the platform's
                // separator is.
                pkgPath = topDirName+"/"+releasePath+"/"+pName;
		         
                ZipEntry entry = zipReader.getEntry(pkgPath); 
		  
                // get an InputStream from the zipfile
                InputStream inputStream = zipReader.getInputStream(entry);
			
                if(inputStream == null){
                    Install.msgout( 6, " ",
                                    new StringBuffer("Unable to read the package"), 
                                    new StringBuffer("The package " + pName +" is not in the right format."));
                }
                else
                {
                    tmpZipInputStream = new ZipInputStream(inputStream);
                }
            }
			
            String localDirName = destPath+File.separator+"tmp";
            File localDir = new File(localDirName);
            // Every created directory and file is recorded in removeFiles.
            removeFiles.add(localDir);

            // Get the first entry within the package.
            ZipEntry packEntry = null;

            if(tmpZipInputStream != null)
                packEntry = tmpZipInputStream.getNextEntry();

            // As long as there are entries within the package, let's get 'em.
            for(; packEntry != null; packEntry = tmpZipInputStream.getNextEntry()) {
                if (packEntry.isDirectory()) {
                    File tmpFile = new File(localDirName+File.separator+packEntry.getName());
                    // Entries that resolve outside the local tmp directory are skipped silently.
                    // They are neither created nor recorded in removeFiles.
                    if (!isInsideDirectory(localDir, tmpFile))
                        continue;
                    tmpFile.mkdirs();
                    removeFiles.add(tmpFile);
                    continue;
                } else {
                    File tmpFile = new File(localDirName+File.separator+packEntry.getName());
                    if (!isInsideDirectory(localDir, tmpFile))
                        continue;
                    // If the parent directory doesn't yet exist, add it.
                    if (!(tmpFile.getParentFile().exists())) {
                        tmpFile.getParentFile().mkdirs();
                    }

                    // Copy the file to the destination directory.
                    copyFile( tmpZipInputStream, new BufferedOutputStream(new FileOutputStream(tmpFile)) );
                    removeFiles.add(tmpFile);
                }
            }

            // Clean everything up.
            if (tmpZipInputStream != null)
                tmpZipInputStream.close();
            if (zipReader != null)
                zipReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Canonical paths resolve "..", "." and symbolic links, so an archive entry named like "../x"
     * is judged by where it really lands and not by its text.
     */
    private static boolean isInsideDirectory(File base, File file)
        throws IOException
    {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The separator is appended before the prefix test so a sibling directory is not taken as
        // inside. For a base of /a/tmp the prefix is "/a/tmp/", so "/a/tmpx/f" is rejected and
        // "/a/tmp/f" is accepted.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    private void copyFile(InputStream in, OutputStream out)
        throws IOException
    {
        int bytesRead = 0;
        byte[] buff = new byte[1024];

        // The loop ends only on -1. A read of 0 bytes just writes nothing and tries again.
        while ((bytesRead=in.read(buff)) >= 0) {
            out.write(buff, 0, bytesRead);
        }
        out.close();
    }


    /**
     * Launches the installation scripts on a list.
     *
     * @param sr The source repository.
     * @param tr The target repository.
     * @param msiCmdPath Absolute path to the msi commander.
     * @param passNumber 0 for scripts run first, 1 for scripts to be run last.
     *
     */
    private void runSWScriptsOnList(SourceRepository sr, TargetRepository tr, String msiCmdPath, int passNumber)
    {

        // Initialize a bunch of local variables.
        EngPackage.InstallScript script = null;
        Runtime rt = null;
        String userVCOString = "";
        String installMode;

        // Flag to tell us if the source is less than 2.4 or not
        boolean isLessThanTwoPointFour = sr.isOlderThanV24();


        // If we've been passed something besides Pass 1 or Pass 2, bail
        if (passNumber != 1 && passNumber != 0) {
            Install.msgout( 6, "IPW108",
                            new StringBuffer("Scripting Error"),
                            new StringBuffer("Error while running scripts."),
                            new JTextArea("It is possible that not all installation scripts have been run.  Products may not operate properly.  Try running the installation again."));
            return;
        }

        // Get the size of the list so when we generate percent complete
        // we don't have to keep calling the method.
        int swListSize = ScriptLists.getInstance().swCount();
        int saveSize = swListSize + 1;

        // Iterate through the list of SW scripts and run the scripts.
        for(int i = swListSize-1; i >= 0 && getContinueFlag() == true; i--) 
        {
            String targetPath;

            //Get the user specified VCO
            userVCOString = m_userVCO;
            
            // Get the next PackagePtr and/or script to be run
            ScriptLists.ScriptContext sContext = ScriptLists.getInstance().getSW(i);
            PackagePtr pkg = sContext.getPkgPtr();
            script = sContext.getScript();

            targetPath = EngineHelper.getInstance().h_createRootPath(tr.getRepositoryPath(), pkg.getRoot());

            // Fall back to the package's VCO if the user didn't select one.
            if(userVCOString == null || userVCOString.length()==0)
                userVCOString = pkg.getVCO();
			
            // Scripts to be run last are skipped on the first pass.
            if (script.runLast() && passNumber != 1) 
                continue;
            // If the script's supposed to be re-run and we're not in re-run
            // mode, bail right here.
            else if (!script.runLast() && passNumber == 1) {
                Install.msgout( 6, "IPW109",
                                new StringBuffer("Scripting Error"),
                                new StringBuffer("Error while running scripts."),
                                new JTextArea("It is possible that not all installation scripts have been run.  Products may not operate properly.  Try running the installation again."));
                return;
            }

            // Send the 'about-to-run' or 'running prescript' message to the gui.
            int percentComplete = 0;
            int infoConstant;
            String progTitle = null;

            switch (m_mode) {
                case PREMODE: infoConstant = 6;
                              progTitle = "Pre Install";
                              break;
                case POSTMODE: infoConstant = 7;
                                progTitle = "Post Install";
                               break;
                case POSTUNINSTALLMODE: infoConstant = 9;
                                progTitle = "Post UnInstall";
                                break;
                case PREUNINSTALLMODE: infoConstant = 8;
                                progTitle = "Pre UnInstall";
                                break;
                default: infoConstant = 7;
                         progTitle = "Post Install";
                         break;

            }
            // This uses the same saveSize = count + 1 scheme as the self-install percentages.
            percentComplete = (((saveSize - ScriptLists.getInstance().swCount())*100)/saveSize);
            if ((m_mode == PREMODE) || (m_mode == POSTMODE))
                CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(pkg.getPackage().getReleasePath(),
                                                                                pkg.getName(),
                                                                                script.getPath(),
                                                                                infoConstant, null,
                                                                                percentComplete));
            else
               CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(pkg.getPackage().getReleasePath(),
                                                                                pkg.getName(),
                                                                                script.getPath(),
                                                                                infoConstant, null,
                                                                                percentComplete));


            // Remove the script that's at the end of the list,
            // then update the persistent scripts list.
            ScriptLists.getInstance().removeSWScriptContext(i);
            ScriptLists.getInstance().writePersistentLists();

            // Get the logs set up to deal with the new package we're
            // dealing with.
            ErrorLogReader.getInstance().writeBeginningPackageTag(pkg.getID());
            DeinstallLogReader.getInstance().writeBeginningPackageTag(pkg.getID());
            TodoLogReader.getInstance().writeBeginningPackageTag(pkg.getID());

            rt = Runtime.getRuntime();
            if (rt != null) {
                process = null;
                
                // The command that will be run is of the general format:
                // <scriptPath> -target <targetPath> -msicmd <msiCmdPath> [-mgchome <mgchome>] -vco <vco> <silentCommand> <extraCommand> <properties>

                // We need 7 spots in the array for the fixed params:
                // path to script, the word "-target", the target path,
                // the word "-msicmd", the path to the msi commander, the word
                // "-vco" and the actual os value selected by the user.
                String commandArray[] = null;
                int counter = 0;
                String scriptPath = null;
                String mgchome = null;

                try {
                    // Pre-install scripts run from the copy made at the target. Other modes run
                    // the script from the installed package tree.
                    if (m_mode == PREMODE)  // Run from temp location
                        scriptPath = script.getPreScriptInstallPath(tr, pkg, true);
                    else
                        scriptPath = targetPath+File.separator+script.getPath();
                    
                    
                    String mgchomeSwitch = null;
                    mgchome = script.getMgchome();
                    if ( mgchome != null ) {
                        // The mgchome value is made absolute against the package target before it
                        // goes into the arguments.
                        mgchome = targetPath+File.separator+mgchome;
                        mgchomeSwitch = MGCHOME_SWITCH;
                    }

                    int numCommands = 0;
                    String silentCommand = null;
                    String extraCommand = null;

                    // Send silent command-line args to both pre- and post-install scripts.
                    silentCommand = script.getSilentCmdLine();

                    extraCommand = script.getExtraCmdLine();

                    // Get the UI mode and send it to the log reader before any extra parameters.

                    if (InstallationSessionMgr.getInstance().isBatchMode() ||InstallationSessionMgr.getInstance().noGUI()){
                        installMode = "batch";
                    }
                    else {
                        installMode = "interactive";
                    }

                    String ogSourcePath = sr.getRepositoryPath();

                    // Shell scripts on Windows are run through sh.exe of the selected shell.
                    if(script.isShellScript() && Install.isWindowsOS())
                    {
                        //This is the command used when running the shell. It will be executed in the final run command.
                        StringBuffer shellString = new StringBuffer();
                        String tempMsiCmdPath = msiCmdPath; //Inorder to convert to Unix path syntax
                        String shellPathName = null;
                        String cygwinPathName = null;
                        String mgcHome = null;
					
                        selectWindowsShell(script.getExtension());
                    	
                        //m_shell is set in select windows shell.
                        if (m_shell == NUTC)
                        {
                            shellPathName = m_shellRoot+File.separator+"mksnt";
                            cygwinPathName = m_shellRoot;
                        }
                        else
                        {
                            shellPathName = m_shellRoot+File.separator+"bin";
                            cygwinPathName = m_shellRoot;
                        }
                    
                        shellPathName = shellPathName.replace('\\', '/');
                        cygwinPathName = cygwinPathName.replace('\\', '/');
                        String shellScriptPath = scriptPath.replace('\\', '/');
                        String shellTargetPath = targetPath.replace('\\', '/');
                        tempMsiCmdPath = tempMsiCmdPath.replace('\\','/');
                        String tempSourcePath = sr.getRepositoryPath();
                        tempSourcePath = tempSourcePath.replace('\\', '/');
                        shellString.append(shellPathName+File.separator+"sh.exe -c '");
                        // Sources older than 2.4 get unquoted paths. Newer ones quote every path.
                        if (isLessThanTwoPointFour)
                        {	
                            shellString.append(shellScriptPath + " ");
                        }
                        else
                        {
                            shellString.append("\""+shellScriptPath + "\" ");
                        }
					
                        if(m_shell == NUTC)
                        {
                            updatedEnvVariables[updatedEnvVariables.length -1]= "NUTCROOT="+cygwinPathName;
                        }
                        else
                        {
                            updatedEnvVariables[updatedEnvVariables.length -1]= "MENTOR_WIN_ROOT="+cygwinPathName;
                        }
                        // The shell directory is appended to the shared PATH entry every time a
                        // Windows shell script runs. The shared array is never reset between
                        // scripts, so the appends accumulate across the list.
                        updatedEnvVariables[indexOfPathWithinArray] =updatedEnvVariables[indexOfPathWithinArray] +File.pathSeparator+shellPathName+File.pathSeparator;
                    
                        // Sources at or beyond 2.4 get quoted arguments.
                        if( isLessThanTwoPointFour ){
                            shellString.append(INSTALLDIR_SWITCH + " " + shellTargetPath +" ");
                            shellString.append(MSICMD_SWITCH + " "+ tempMsiCmdPath +" ");
                        }
                        else{
                            shellString.append(INSTALLDIR_SWITCH + " \"" + shellTargetPath +"\"" +" ");
                            shellString.append(MSICMD_SWITCH + " \""+ tempMsiCmdPath +"\"" +" ");
                        }
					
                        // Set the MGC home if it is available, append the value to the command line.
                        if (mgchome != null) {
                            String tmpPath = mgchome;
                            mgcHome = tmpPath;
                            tmpPath = tmpPath.replace('\\', '/');
                            if (isLessThanTwoPointFour)
                            {
                                shellString.append(mgchomeSwitch + " " +tmpPath+" ");
                            }
                            else
                            {
                                shellString.append(mgchomeSwitch + " " +"\""+tmpPath+"\""+" ");
                            }
                        } 
					
                        shellString.append(VCO_SWITCH +" " + userVCOString);

                        if( InstallationSessionMgr.getInstance().isBatchMode() && silentCommand != null )
                        {
                            shellString.append(" " + silentCommand);
                        }
                    	
                        if( extraCommand != null )
                        {
                            shellString.append(" " + extraCommand);
                        }
                        
                        if( script.getID() != null )
                        {
                            String propLine = m_props.getProperty(script.getID().toUpperCase());
                            if ( propLine != null )
                                shellString.append(" " + propLine);
                        }
                        shellString.append("'");					

                        updateEnvVariable(indexOfTarget, TARGET_ENV_VAR,DOUBLE_QUOTE+targetPath+DOUBLE_QUOTE);
                        updateEnvVariable(indexOfVCO,VCO_ENV_VAR,userVCOString);                    		
                        // When the script has no mgchome, this writes the text null between
                        // quotes.
                        updateEnvVariable(indexOfMgcHome, MGC_HOME_ENV_VAR, DOUBLE_QUOTE+mgcHome+DOUBLE_QUOTE);
					
                        // Log this message to the event file.
                        CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(512,
                                                                                " ",
                                                                                (shellString.toString() + "\nENV Variables\n"+MODE_ENV_VAR+"="+installMode+"\n"+SOURCE_ENV_VAR+"="+tempSourcePath),
                                                                                progTitle));

                        // This uses the string form of exec, which splits the command on
                        // whitespace.
                        process = rt.exec(shellString.toString(),updatedEnvVariables);
                    
                    }
                    else
                    {
                        if (mgchome != null) 
                            numCommands = 2;

                        if( InstallationSessionMgr.getInstance().isBatchMode() && silentCommand != null ) 
                            numCommands++;

                        if( extraCommand != null )
                            numCommands++;

                        if( script.getID() != null ) 
                            numCommands++;

                        // The properties line is passed as separate tokens.
                        int realTokens = 0;
                        if( script.getID() != null ) 
                        {
                            String propLine = m_props.getProperty(script.getID().toUpperCase());
                            if ( propLine != null )
                            {
                                // The slot counted for the ID above is given back here because the
                                // property line goes in token by token, and realTokens counts
                                // those tokens. When the ID has no property line, the one slot
                                // stays and is filled with a single blank argument below.
                                numCommands--;
                                String st = m_props.getProperty(script.getID().toUpperCase());
                                StringTokenizer tokens =new StringTokenizer(st);
                                realTokens = tokens.countTokens();
                            }
                        }
                    
                        // The seven fixed slots hold the script path, "-target", the target path,
                        // "-msicmd", the msi commander path, "-vco" and the VCO value. For
                        // example, with mgchome set (2), an extra command (1) and an ID whose
                        // property line has three tokens (1 - 1 + 3), the array has 7 + 3 + 3 = 13
                        // slots.
                        commandArray = new String[7+numCommands+realTokens];
                        StringBuffer commandLine = new StringBuffer();

                        commandArray[counter++] = scriptPath;
                        commandLine.append(scriptPath +" ");

                        commandArray[counter++] = INSTALLDIR_SWITCH;
                        commandLine.append(INSTALLDIR_SWITCH +" ");

                        commandArray[counter++] = targetPath;
                        commandLine.append(targetPath +" ");

                        commandArray[counter++] = MSICMD_SWITCH;
                        commandLine.append(MSICMD_SWITCH +" ");

                        commandArray[counter++] = msiCmdPath;
                        commandLine.append(msiCmdPath +" ");

                        if ( mgchome != null ) 
                        {
                            commandArray[counter++] = mgchomeSwitch;
                            commandLine.append(mgchomeSwitch + " ");
                            commandArray[counter++] = mgchome;
                            commandLine.append(mgchome + " ");
                        }
					
                        commandArray[counter++] = VCO_SWITCH;
                        commandLine.append(VCO_SWITCH +" ");
                        commandArray[counter++] = userVCOString;
                        commandLine.append(userVCOString +" ");

                        // If we're launching silently and we have silent cmd line switches,
                        // load those up into the array.
                        if( InstallationSessionMgr.getInstance().isBatchMode() && silentCommand != null ) 
                        {
                            commandArray[counter++] = silentCommand;
                            commandLine.append(silentCommand + " ");
                        }

                        // If we have extra cmd line switches, load them on up.
                        if( extraCommand != null ) 
                        {
                            commandArray[counter++] = extraCommand;
                            commandLine.append(extraCommand + " ");
                        }

                        // If we have self-install properties specified on the command line,
                        // set them into the arguments array.
                        if( script.getID() != null ) 
                        {
                            String propLine = m_props.getProperty(script.getID().toUpperCase());
                            if ( propLine != null ) 
                            {
                                // Each value of the property line is a separate argument.
                                String propertiesLine = propLine; 
                                commandLine.append(propLine + " ");
                        	
                                StringTokenizer st =new StringTokenizer(propertiesLine);
                                while(st.hasMoreTokens())
                                {
                                    commandArray[counter++] = st.nextToken();
                                }
                            } 
                            else 
                            {
                                // This fills the slot reserved for an ID that has no property
                                // line. Without it the array would end with a null element.
                                commandArray[counter++] = " ";
                                commandLine.append(" ");
                            }
                        }

                        commandLine.append("\nENV Variables\n"+MODE_ENV_VAR+"="+installMode+" ");
                        commandLine.append("\n"+SOURCE_ENV_VAR+"="+ogSourcePath+" ");
					
                        updateEnvVariable(indexOfTarget, TARGET_ENV_VAR,DOUBLE_QUOTE+targetPath+DOUBLE_QUOTE);
                        updateEnvVariable(indexOfVCO,VCO_ENV_VAR,userVCOString);                    		
                        updateEnvVariable(indexOfMgcHome, MGC_HOME_ENV_VAR, DOUBLE_QUOTE+mgchome+DOUBLE_QUOTE);
                        // Log this message to the event file.
                        CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(512,
                                                                                " ",
                                                                                commandLine.toString(),
                                                                                progTitle));

                        process = rt.exec(commandArray,updatedEnvVariables);
                    }
                }
                catch (Exception e) 
                {
                    // Once noNag is set, no launch-failure dialog appears again. If the dialog
                    // returns -1000, noNag is set.
                    if (noNag || (Install.msgout( 8, "IPW110",
                                        new StringBuffer("Scripting Error"),
                                        new StringBuffer("Could not launch an installation script."),
                                        new JTextArea("Error attempting to run the following installation script:\n\n    "+scriptPath+"\n\nDetails: "+e.getMessage()))== -1000))
                        noNag =true;
                }

                if(process != null)
                {
                    PrintStream ps = null;
                    FileOutputStream fos = null;
                    ProcessReader pr = null;
                    ProcessReader err = null;
                    File f = null;
                    try {
                        f = new File("msi_history.txt");
                        if(!f.exists())
                        {
                            try
                            {
                                f.createNewFile();
                            }
                            catch (IOException ioe)
                            {
                                err = new ProcessReader(this, process.getErrorStream(), System.err);
                                pr = new ProcessReader(this, process.getInputStream(), System.out);
                            }
                        }
                        fos = new FileOutputStream(f, true);
                        ps = new PrintStream(fos,true);
                        err = new ProcessReader(this,process.getErrorStream(),ps);

                        pr = new ProcessReader(this,process.getInputStream(),ps);
                        if(err == null)
                            err = new ProcessReader(this, process.getErrorStream(), System.err);
                        if(pr == null)
                            pr = new ProcessReader(this, process.getInputStream(), System.out);
		      
                        //Start Reading the stream appearing on console from each process
                        err.start();
                        pr.start();

                        //Wait Until all the stream has been read.
                        process.waitFor();

                        //Get the process Status
                        int exitValue = process.exitValue();

                        //Based on Exit value show the message to the user..If the exit value is anything other than 0
                        if (exitValue !=0 && !noNag)
                            if(Install.msgout(8,"IPW213",new StringBuffer("Script Failure"), new StringBuffer("The script " + scriptPath +" failed. System Error Code " + exitValue),new JTextArea("For more information, please see the history file "+ f.getAbsolutePath() + ".")) == -1000)
                                noNag = true;
		                    
                    } catch (Exception e) {
                        Install.msgout( 6, "IPW111",
                                        new StringBuffer("Scripting Error"),
                                        new StringBuffer("Could not run an installation script."),
                                        new JTextArea("Error attempting to run the following installation script:\n\n    "+scriptPath+"\n\nDetails: "+e.getMessage()));
                    }
                }

                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(1024," "," "));
            }
            //Close the package tag in each log file.
            ErrorLogReader.getInstance().writeEndingPackageTag();
            DeinstallLogReader.getInstance().writeEndingPackageTag();
            TodoLogReader.getInstance().writeEndingPackageTag();

            waitSpin();
        }
		
        //Finished the first pass.  Now run the scripts that are to be
        //run last.
        if (passNumber == 0)
        {
            // The recursion runs only from pass 0, so the run-last scripts get exactly one more
            // pass.
            runSWScriptsOnList(sr,tr,msiCmdPath, ++passNumber);
        }
    }

    /**
     *  Copies all selected scripts in a compressed server image from
     *  the repository archive to the repository.  Checks to see if the script
     *  already exists at the target and checks the cksums of the files
     *  about to be copied.  If the cksums do not match, or the file doesn't
     *  exist, then we copy the file.
     *
     *  @parm SourceRepository An object containing repository attributes.
     *  @parm TargetRepository An object containing repository attributes.
     *
     */

    private void copyCompressedPreScripts(SourceRepository sr, TargetRepository tr)
        throws CPException
    {
        String sourcePath = sr.getRepositoryPath();
        org.apache.tools.zip.ZipFile zipFile1 = null;
        ZipFile zipFile2 = null;
        ZipEntry entry = null;
        ZipInputStream zipInputStream = null;
        Enumeration entries = null;
        // Get the list of prescripts by directory.
        Hashtable prescriptList = resolvePreScriptList(true);  

        if(prescriptList.size() <= 0 )
            return;
        boolean tryAgain = true;
        while(tryAgain) {
            String zipFilePath = null;

            tryAgain = false;

            // Let's try to open the pre-archive.
            try {
                // A plain archive file in the source wins. Otherwise the archive is looked for
                // inside the MIS bundle, and for a MIB it is read later.
                zipFilePath = sourcePath + File.separator + PREINSTALL_ARCHIVE;
                if(new File(zipFilePath).exists())
                {
                    zipFile1 =  new org.apache.tools.zip.ZipFile(zipFilePath);
                }
                else
                {
                    String topDirName = null;

                    // No plain archive; look inside the bundle.
                    if(sr.misBundle)
                    {
                        if(!sr.multiSource)
                        {
                            topDirName =sr.getTopDir();
                            zipFile2 = new ZipFile(sr.getRepositoryPath());
                            String pkgPath = topDirName+"/"+PREINSTALL_ARCHIVE;
                            entry = zipFile2.getEntry(pkgPath);   
                        }
                    }
                    else if(sr.mibBundle)
                    {
                        // The archive is read from the MIB below.
                    }    
                    else 
                    {
                        // On a return of 18 the source path is re-evaluated and the open is tried
                        // again. Any other answer cancels the installation.
                        if (Install.msgout( 12, "IPW112",
                                            new StringBuffer("Error Opening Script Archive File"), 
                                            new StringBuffer("The installation script archive could not be found."),
                                            new JTextArea("If you are using a source on a CD, then make sure the first CD is available and click Retry.  Selecting Cancel will cancel the installation."))
                                == 18) 
                        {
                            sr.reEvaluatePath();
                            sourcePath = sr.getRepositoryPath();
                            tryAgain = true;
                        } 
                        else 
                            throw new CPException("Cancelling installation ... prescript archive not found.");
                    }
                }
            } catch (IOException ioe) {
                if (Install.msgout( 12, "IPW113",
                                    new StringBuffer("Error Opening Script Archive File"), 
                                    new StringBuffer("The installation script archive file could not be opened."),
                                    new JTextArea("If you are using a source on a CD, then make sure the first CD is available and click Retry.  Selecting Cancel will cancel the installation.\n\nDetails: "+ioe.getMessage())) 
                        == 18) {
                    sr.reEvaluatePath();
                    sourcePath = sr.getRepositoryPath();
                    tryAgain = true;
                }
                else
                    throw new CPException("Cancelling installation ... prescript archive not found.");
            }
        }
        //Enumeration to hold all the entries in the archive.
        //This will help parse the files from the pre-install archive directly
	    
        org.apache.tools.zip.ZipEntry zipFile1Entry = null;
        ZipEntry zipFile2Entry = null;
        InputStream in = null;

        if(zipFile1 != null)
        {
            entries= zipFile1.getEntries();
        }
        else 
        {
            if( ( sr.misBundle) && ( !sr.multiSource ) )
            {
                try
                {
                    in = zipFile2.getInputStream(entry);
                    zipInputStream = new ZipInputStream(in);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }	
            }

            if(sr.mibBundle)
            {
                zipInputStream = MIB_entry.getPreInstallScriptContents(sourcePath,PREINSTALL_ARCHIVE);
            }

            if(sr.multiSource)
            {
                Vector mediaZipRootDirTable = new Vector();     
                int numReleases = sr.getReleaseCount();
                for (int i=0; i<numReleases; i++)
                {
                    try
                    {
                        Release r = sr.getRelease(i);

                        for (int mediaLnRt=0; mediaLnRt < r.zippedSourceList.size(); mediaLnRt++)
                        {
                            Release.zippedSource tmpZippedSource = (Release.zippedSource)r.zippedSourceList.get(mediaLnRt);
                            String fileToRead = null;

                            zipFile2 = new ZipFile(tmpZippedSource.getRepositoryPath());
                            fileToRead =tmpZippedSource.getTopLevelDir()+"/"+PREINSTALL_ARCHIVE;	
								
                            entry = zipFile2.getEntry(fileToRead);
                            ZipInputStream tmpZipInputStream = null;
                            ZipEntry newEntry = null;
                            if(null != entry)
                            {
                                in = zipFile2.getInputStream(entry);
                                tmpZipInputStream = new ZipInputStream(in);
                                newEntry = tmpZipInputStream.getNextEntry();
                            }

                            while (newEntry != null) 
                            {
                                //remember where the entry came from
                                newEntry.setComment(tmpZippedSource.getRepositoryPath()+ "/" + fileToRead);
                                mediaZipRootDirTable.addElement(newEntry);
                                newEntry = tmpZipInputStream.getNextEntry();
                            }

                            if(tmpZipInputStream != null)
                                tmpZipInputStream.close();
                        }
						
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                entries = mediaZipRootDirTable.elements();   
            }
            else
            {	
                Vector mediaZipRootDirTable = new Vector();  
                try
                {
                    ZipEntry newEntry = zipInputStream.getNextEntry();

                    while (newEntry != null) {
                        mediaZipRootDirTable.addElement(newEntry);
                        newEntry = zipInputStream.getNextEntry();
                    }

                    entries = mediaZipRootDirTable.elements();   
                    zipInputStream.close();
					
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Let's get each entry in the archive.
        while (entries.hasMoreElements() && getContinueFlag() == true) {
            String path = null;
            HashSet preScriptList = null;

            // Get the next entry in the archive
            if(zipFile1 != null)
            {
                zipFile1Entry = (org.apache.tools.zip.ZipEntry)entries.nextElement();
                // Determine if the entry is in the list of scripts we'll be copying.
                path = Install.nativePathNoLead(zipFile1Entry.getName());	
            }
            else 
            {
                zipFile2Entry = (ZipEntry)entries.nextElement();
                // Determine if the entry is in the list of scripts we'll be copying.
                path = Install.nativePathNoLead(zipFile2Entry.getName());	
            }


            // Pull them up in one shot, then check for != null
            preScriptList = (HashSet)prescriptList.get(path);

            // Get the HashSet of PackagePtrs that use this script.
            if (preScriptList != null) {

                // Iterate through the list of ScriptContexts.
                Iterator i = preScriptList.iterator();
                while (i.hasNext()) {
                    ScriptLists.ScriptContext context = (ScriptLists.ScriptContext)i.next();

                    if (context == null)
                        continue;

                    PackagePtr pkgPtr = context.getPkgPtr();
                    EngPackage.InstallScript script = context.getScript();

                    // Make sure we have a return value from the scriptContext.
                    if (script != null) {
                        // Let's just try to open the target file for writing.
                        File tmpFile = new File(script.getPreScriptInstallPath(tr, pkgPtr, true));
                        if (canCopyScript(tmpFile)) 
                        {
                            // Re-open the media zip that holds this entry's pre-install archive.
                            if (sr.multiSource)
                            {
                                try
                                {
                                    // The search starts before "/" plus the archive name, so it
                                    // finds the slash that ends the media zip path. What comes
                                    // before it is reopened as the zip, and what follows is the
                                    // entry name.
                                    int lastIndexOfSlash = zipFile2Entry.getComment().lastIndexOf('/',zipFile2Entry.getComment().length()-PREINSTALL_ARCHIVE.length()-2);

                                    String tmpTopDir = zipFile2Entry.getComment().substring(0,lastIndexOfSlash);
                                    zipFile2 = new ZipFile(tmpTopDir);
                                    String tmpFilePath = zipFile2Entry.getComment().substring(lastIndexOfSlash+1);
                                    entry = zipFile2.getEntry(tmpFilePath);
                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            copyArchivedScriptToTarget(tmpFile, zipFile1, zipFile1Entry, zipFile2, zipFile2Entry,entry, sourcePath);


                            // If there's permissions on the script in the archive, then set
                            // 'em.  Otherwise, use the permissions for read, write and
                            // execute for user and group and read and execute for
                            // everyone else.
                            String permissions = getScriptPermissions(script, zipFile1Entry);
                            // When the script has no stored mode, 775 is used.
                            if (permissions != null)
                                changeScriptPermissions(permissions, tmpFile);
                            else
                                changeScriptPermissions("775", tmpFile);

                            // If we're in VCP3 metadata mode, there is no pre-install path.
                            if (!(tr.getMetadataVersion().equals("3"))) {
                                // Delete this old school prescript.
                                removeOldSchoolScript(script.getPreScriptInstallPath(tr, pkgPtr, false), tr);
                            }
                        }
                    }
                }
            }

            waitSpin();
        }

        try {

            if (zipFile1 != null)
                zipFile1.close();

            if (zipFile2 != null)
                zipFile2.close();

        } catch ( IOException e ) {
            Install.msgout(6, "CP0064",
                           new StringBuffer("Error Closing Archive"), 
                           new StringBuffer("An error occurred while closing the pre-install script archive."),
                           new JTextArea("Installation may be affected.\n\nDetails: "+e.getMessage()));
        }
    }

    /**
     *  Copies all selected scripts in a non-compressed server image from
     *  the source tree to the repository.  Checks to see if the script
     *  already exists at the target and checks the cksums of the files
     *  about to be copied.  If the cksums do not match, or the file doesn't
     *  exist, then we copy the file.
     *
     *  @parm SourceRepository An object containing repository attributes.
     *  @parm TargetRepository An object containing repository attributes.
     *
     */

    private void copyNonCompressedPreScripts(SourceRepository sr, TargetRepository tr)
        throws CPException
    {
        // Get the list of prescripts by directory.
        Hashtable prescriptList = resolvePreScriptList(false);

        // Let's get each script path in the list.
        Enumeration keysEnum = prescriptList.keys();
        while (keysEnum.hasMoreElements() && getContinueFlag() ==true) {
            String path = null;
            HashSet preScriptList = null;

            // Get the next script path
            path = (String)keysEnum.nextElement();

            // Pull them up in one shot, then check for != null
            preScriptList = (HashSet)prescriptList.get(path);

            // Get the HashSet of PackagePtrs that use this script.
            if (preScriptList != null) {

                // Iterate through the list of ScriptContexts.
                Iterator i = preScriptList.iterator();
                while (i.hasNext()) {
                    ScriptLists.ScriptContext context = (ScriptLists.ScriptContext)i.next();

                    if (context == null)
                        continue;

                    PackagePtr installPkg = context.getPkgPtr();
                    EngPackage.InstallScript script = context.getScript();

                    // Make sure we have a return value from the scriptContext.
                    if (script != null) {
                        // Let's just try to open the target file for writing.
                        File tmpFile = new File(script.getPreScriptInstallPath(tr, installPkg, true));

                        if (canCopyScript(tmpFile)) {

                            // Copy the script from the source tree to the target.
                            copyTreeScriptToTarget(sr, tmpFile, installPkg, script);

                            // If the script has permissions set, apply them.
                             if((script.getMode()) != null)
                                changeScriptPermissions(script.getMode(), tmpFile);

                             // If we're in VCP3 metadata mode, there is no pre-install path.
                             if (!(tr.getMetadataVersion().equals("3"))) {
                                 // Delete this old school prescript.
                                 removeOldSchoolScript(script.getPreScriptInstallPath(tr, installPkg, false), tr);
                             }
                        }
                    }
                }
            }

            waitSpin();
        }
    }

    /*
     * Removes an old-school script and then any parent directories left
     * empty, stopping at the repository path.
     */
    public static void removeOldSchoolScript(String scriptPath, Repository rep) {
        File tmpFile = new File(scriptPath);

        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        int lastIndex = scriptPath.lastIndexOf(File.separatorChar);
        String tmpPath = null;
        // The walk stops at the repository root or at the first directory that is not empty, so
        // only directories left empty are removed.
        while (lastIndex > 0) {
            tmpPath = scriptPath.substring(0, lastIndex);

            // Need to make sure that the last directory checked isn't the root
            // path.
            String rootPath = rep.getRepositoryPath();
            if (rootPath.equals(tmpPath)) {
                return;
            } else {
                tmpFile = new File(tmpPath);

                if (tmpFile.exists() && tmpFile.isDirectory()) {
                    // If there are any files in the directory, we can't delete
                    // this directory.
                    if (tmpFile.listFiles().length != 0)
                        return;

                    // Delete this directory.
                    tmpFile.delete();
                }
            }
            lastIndex = tmpPath.lastIndexOf(File.separatorChar);
        }
    }

    /**
     *  Resolves the prescripts by calculating whether the script exists at
     *  the target.
     *
     *  @param preCompress true when the media is compressed, in which case
     *         self-install scripts are left out.
     *
     *  @return A Hashtable containing the list of scripts to copy by directory.
     */
    private Hashtable resolvePreScriptList(boolean preCompress) {
        Hashtable scriptList = new Hashtable();

        // If we've got self-install scripts, resolve them.
        if ( !preCompress && ScriptLists.getInstance().hasSIScripts()) {
            // Get the list of self installs.
            int siSize = ScriptLists.getInstance().siCount();
            for (int i=0; i < siSize; i++) {
                // Get the next packageptr
                ScriptLists.ScriptContext context = ScriptLists.getInstance().getSI(i);
                PackagePtr srPkg = context.getPkgPtr();

                EngPackage.InstallScript srScript = context.getScript();

                IPWGetTargetPackageMsg msg = new IPWGetTargetPackageMsg(srPkg.getID());
                CPMessageBroker.sendMessage(msg);
                PackagePtr tgPkgPtr = msg.getPackagePtr();

                // If the package isn't even there, copy the script.
                if (tgPkgPtr != null) {
                    EngPackage.InstallScript tgScript = tgPkgPtr.getScript(srScript);

                    // If we don't find the script on the target, we've got to copy.
                    if (tgScript == null) {
                        h_addToScriptSet(scriptList, context);
                    } else {
                        // A target package whose script checksum differs, ignoring case, gets a
                        // fresh copy. A matching checksum means the copy is skipped.
                        if (srScript.getCksum().compareToIgnoreCase(tgScript.getCksum()) != 0) {
                            // Now see if their cksums are equal.  If we get a
                            // match, then the scripts are the same.  If not,
                            // we should copy 'em.
                            h_addToScriptSet(scriptList,context);
                        }
                    }
                } else {
                    h_addToScriptSet(scriptList, context);
                }
            }
        }

        // Get installation scripts.
        if (ScriptLists.getInstance().hasSWScripts()) {
            int swSize = ScriptLists.getInstance().swCount();
            for (int i=0; i < swSize; i++) {
                // Get the next packageptr
                ScriptLists.ScriptContext context = ScriptLists.getInstance().getSW(i);
                PackagePtr srPkg = context.getPkgPtr();
                EngPackage.InstallScript srScript = context.getScript();

                IPWGetTargetPackageMsg msg = new IPWGetTargetPackageMsg(srPkg.getID());
                CPMessageBroker.sendMessage(msg);
                PackagePtr tgPkgPtr = msg.getPackagePtr();

                // If the package isn't even there, copy the script.
                if (tgPkgPtr != null) {
                    EngPackage.InstallScript tgScript = tgPkgPtr.getScript(srScript);

                    // If we don't find the script on the target, we've got to copy.
                    if (tgScript == null) {
                        h_addToScriptSet(scriptList, context);
                    } else {
                        if (srScript.getCksum().compareToIgnoreCase(tgScript.getCksum()) != 0) {
                            // Now see if their cksums are equal.  If we get a
                            // match, then the scripts are the same.  If not,
                            // we should copy 'em.
                            h_addToScriptSet(scriptList, context);
                        }
                    }
                } else {
                    h_addToScriptSet(scriptList, context);
                }
            }
        }

        return scriptList;
    }

    private void h_addToScriptSet(Hashtable scriptList, ScriptLists.ScriptContext context) {
        String directory = null;
        EngPackage.InstallScript script = context.getScript();

        if (script == null)
            return;

        directory = PREINSTALL_DIRECTORY + File.separator + script.getPath();

        // Pull them up in one shot, then check for != null
        HashSet scriptSet = (HashSet)scriptList.get(directory);

        // Create the set for this path the first time it is seen.
        if (scriptSet == null) {
            scriptSet = new HashSet();
            scriptList.put(directory, scriptSet);
        }

        // A context is added at most once per directory, even when several lists name it.
        if (!(scriptSet.contains(context)))
            scriptSet.add(context);
    }

    /**
     *  Checks to see if we can copy the script and creates the directory
     *  if it isn't already there.
     *
     *  @parm File A file object representing the local prescript
     *
     *  @return A boolean indicating whether we should copy the script or not.
     */
    private boolean canCopyScript(File tmpFile) throws CPException {
        boolean shouldCopy = true;

        // Check to see if the parent directory exists.  If it doesn't,
        // create it.
        File parentFile = tmpFile.getParentFile();
        if (parentFile != null) {
            // Parent directories are created before the write checks, so a fresh target path can
            // be written to.
            parentFile.mkdirs();
        }

        // If the file exists, let's see if we have the proper permissions
        // to write.
        if (tmpFile.exists()) {
            if (shouldCopy) {
                // If the file isn't writeable, sent out a message to warn the user.
                if ( !(tmpFile.canWrite())) {
                    shouldCopy = false;
                    boolean tryAgain = true;

                    while (tryAgain) {
                        tryAgain = false;

                        // Now let's put out the message to see what we should do.
                        int retVal = Install.msgout( 11, "IPW114",
                                                     new StringBuffer("File Write Error"), 
                                                     new StringBuffer("Error writing to file."),
                                                     new JTextArea("Can not write to the "+tmpFile.getPath()+" file.  The file (or directory the file is in) may be set to Read Only permissions.  Would you like to retry?"));

                        // IF the answer is RETRY, let's try again
                        // If the answer is CANCEL, lets throw an exception and
                        // exit.
                        if (retVal == 18) {
                            shouldCopy = tmpFile.canWrite();
                            tryAgain = !(shouldCopy);
                        } else if (retVal == 6) {
                            throw new CPException("Cancelling installation ... could not write script to target.");
                        }
                    }
                }
            }
        }

        return shouldCopy;
    }

    /**
     *  Copies a script from an archive.
     *
     *  @parm File A file object representing the local prescript
     *  @parm tmpZipFile The pre-install archive, if it is a plain file
     *  @parm tmpZipEntry The script entry in tmpZipFile
     *  @parm tmpNonZipFile The bundle holding the pre-install archive
     *  @parm tmpNonZipEntry The script entry within the pre-install archive
     *  @parm substituteEntry The pre-install archive entry in tmpNonZipFile, or null for a MIB
     *  @parm String If MIB...the repository Path
     */
    private void copyArchivedScriptToTarget( File tmpFile, 
                                             org.apache.tools.zip.ZipFile tmpZipFile,
                                             org.apache.tools.zip.ZipEntry tmpZipEntry,
                                             ZipFile tmpNonZipFile,
                                             ZipEntry tmpNonZipEntry,
                                             ZipEntry substituteEntry,
                                             String sourcePath) 
        throws CPException
    {
        // Get an input stream for the zip entry
        BufferedInputStream in = null;

        try {
            if(tmpZipFile != null)
            {
                in = new BufferedInputStream(tmpZipFile.getInputStream(tmpZipEntry));
            }
            else
            {
                ZipInputStream inputZip = null;
                if(substituteEntry != null)
                {
                    inputZip = new ZipInputStream(tmpNonZipFile.getInputStream(substituteEntry));
                }
                else
                {
                    //If a call is coming to this method, then we are certain, we have reached the correct MIB and the prescript needs to be read from it.	
                    inputZip = MIB_entry.getPreInstallScriptContents(sourcePath,PREINSTALL_ARCHIVE);       
                }

                // Skip ahead to the script's entry within the pre-install archive.
                ZipEntry tmpEntry = inputZip.getNextEntry();
                while(tmpEntry!= null)
                {
                    if((tmpEntry.getName()).compareTo(tmpNonZipEntry.getName())== 0)
                    {
                        break;
                    }
                    tmpEntry = inputZip.getNextEntry();
                }
                in = new BufferedInputStream(inputZip);
            }
        } catch (Exception e) {
            Install.msgout( 6, "IPW115", new StringBuffer("Error Opening Script Archive"), 
                            new StringBuffer("An error occurred while attempting to open the script archive."),
                            new JTextArea("Could not open the "+tmpZipEntry.getName()+" file"+"."+"  Installation is being cancelled.\n\nDetails: "+ e.getMessage()));
            throw new CPException("Cancelling installation ... could not find script in pre-install script archive.");
        }

        // Open up the target file
        FileOutputStream out = null;   
        try {
            out = new FileOutputStream(tmpFile);
        }
        catch(FileNotFoundException fnfe) {
            Install.msgout( 6, "IPW116", new StringBuffer("File Write Error"), 
                            new StringBuffer("An error occurred while attempting to write to a file."),
                            new JTextArea("Mentor Graphics Install program could not write to the "+tmpFile.getPath()+" file."+"\n\nInstallation is being cancelled.\n\nDetails: " + fnfe.getMessage()));
            throw new CPException("Cancelling installation ... could not open script output file.");
        }


        byte buff[] = new byte[2048];

        // Read a chunk of data from the input stream
        int bytesRead = -1;
        // A cancel before the first read leaves bytesRead at -1, which creates an empty target
        // file.
        if (getContinueFlag() == true) {
            try {
                bytesRead = in.read(buff, 0, buff.length);
            } catch (IOException bytesReadIOException) {
                Install.msgout( 6, "IPW117", new StringBuffer("File Read Error"), new StringBuffer("An error occurred while reading the script archive."),
                                new JTextArea("Could not read the "+tmpZipEntry.getName()+" file.  Installation is being cancelled.\n\nDetails: "+bytesReadIOException.getMessage()));
                throw new CPException("Cancelling installation ... could not read pre-install script archive.");
            }
        }

        // Wrap the file stream in a buffered output stream
        BufferedOutputStream bufOut = new BufferedOutputStream( out, buff.length );
        while(bytesRead != -1 && getContinueFlag() == true) {
            try {
                bufOut.write(buff,0,bytesRead);
            } catch (IOException ioException) {
                Install.msgout( 6, "IPW118", new StringBuffer("File Write Error"), 
                                new StringBuffer("An error occurred while attempting to write to a file."),
                                new JTextArea("Mentor Graphics Install program could not write to the "+tmpFile.getPath()+" file."+"\n\nInstallation is being cancelled.\n\nDetails: " + ioException.getMessage()));
                throw new CPException("Cancelling installation ... could not write pre-install script to target.");
            }
            try {
                bytesRead = in.read(buff, 0, buff.length);
            } catch (IOException bytesReadIOException) {
                Install.msgout( 6, "IPW119", new StringBuffer("File Read Error"), new StringBuffer("An error occurred while reading the script archive."),
                                new JTextArea("Could not read the "+tmpZipEntry.getName()+" file.  Installation is being cancelled.\n\nDetails: "+bytesReadIOException.getMessage()));
                throw new CPException("Cancelling installation ... an error occurred while reading the pre-install script archive.");
            }
        }

        try {
            if ( in != null )
                in.close();
        } catch ( IOException ioe ) {
            Install.msgout( 6, "IPW120", new StringBuffer("File Close Error"), 
                            new StringBuffer("An error occurred trying to close the input file."),
                            new JTextArea("The Mentor Graphics Install program could not close the "+tmpZipEntry.getName()+" file."+"\n\nDetails: " + ioe.getMessage()));
            throw new CPException("Cancelling installation ... an error occurred while closing the pre-install script archive.");
        }

        try {
            if ( bufOut != null ) {
                bufOut.flush();
                bufOut.close();
            }
        } catch ( IOException ioe ) {
            Install.msgout( 6, "IPW121", new StringBuffer("File Close Error"), 
                            new StringBuffer("An error occurred trying to close the output file."),
                            new JTextArea("The Mentor Graphics Install program could not close the "+tmpFile.getPath()+" file."+"\n\nDetails: " + ioe.getMessage()));
            throw new CPException("Cancelling installation ... an error occurred while closing the pre-install script at the target.");
        }
    }

    /**
     * Copies a non-compressed script from the source to the target
     *
     *  @parm SourceRepository The source repository
     *  @parm File The target file (hopefully) to be copied to.
     *  @parm PackagePtr The PackagePtr that owns the script to be copied
     *  @parm InstallScript The script to be copied from the source repository
     *
     */
    private void copyTreeScriptToTarget( SourceRepository sr, 
                                          File tmpFile,
                                          PackagePtr installPkg,
                                          EngPackage.InstallScript script) 
        throws CPException
    {
        boolean isExists = true;
        File sourceFile = null;

        // If we can't write to the local *.pre script, let's see what
        // we should do.
        // Can write to the script?
        if (tmpFile.exists() && getContinueFlag()==true && isExists) {
            if (!(tmpFile.canWrite())) {
                isExists = false;
                boolean tryAgain = true;

                // Now let's put out the message to see what we should do.
                while(tryAgain) {
                    int retVal = Install.msgout( 12, "IPW122", new StringBuffer("File Write Error"), 
                                new StringBuffer("Error writing to file."),
                                new JTextArea("Can not write to the "+tmpFile.getName()+" file.  The file (or directory the file is in) may be set to Read Only permissions."+"\n\nWould you like to retry?  Selecting Cancel will cancel the installation."));

                    tryAgain = false;
                    // IF the answer is RETRY, let's try again
                    // If the answer is CANCEL, lets throw an exception and
                    // exit.
                    if (retVal == 18) {
                        isExists = tmpFile.canWrite();
                        tryAgain = !(isExists);
                    } else {
                        throw new CPException("Cancelling installation ... an error occurred while opening the pre-install script at the target for writing.");
                    }
                }
            }
        }

        // If we can't read from the source *.pre script, let's see what
        // we should do.
        boolean canRead = false;
        if (isExists == true && getContinueFlag()==true) {
            sourceFile = new File(script.getPreScriptInstallPath(sr, installPkg,false));
            if (sourceFile.exists()) {
                canRead = true;
                if (!(sourceFile.canRead())) {
                    canRead = false;
                    boolean tryAgain = true;

                    // Now let's put out the message to see what we should do.
                    while(tryAgain) {
                        int retVal = Install.msgout( 12, "IPW123", new StringBuffer("File Read Error"), 
                                    new StringBuffer("Error reading a file."),
                                    new JTextArea("Can not read the "+sourceFile.getAbsolutePath()+" file."+"\n\nWould you like to retry?  Selecting Cancel will cancel the installation."));

                        tryAgain = false;
                        // IF the answer is RETRY, let's try again
                        // If the answer is CANCEL, lets throw an exception and
                        // exit.
                        if (retVal == 18) {
                            canRead = sourceFile.canRead();
                            tryAgain = !(canRead);
                        } else {
                            throw new CPException("Cancelling installation ... an error occurred while opening the pre-install script at the source.");
                        }
                    }
                }
            } else {
                // A missing source script always cancels the installation.
                throw new CPException("Cancelling installation ... script >"+sourceFile.getAbsolutePath()+"< does not exist at source.");
            }
        }

        if (canRead == true && isExists == true && getContinueFlag()==true) {
            // Get an input stream for the source file
            FileInputStream sourceRead = null;
            BufferedInputStream in = null;
            try {
                sourceRead = new FileInputStream(sourceFile);
            } catch (FileNotFoundException fnfeIn) {
                throw new CPException("Error opening input stream to file >"+sourceFile.getAbsolutePath()+"<.  Installation is being cancelled.  Details: "+fnfeIn.getMessage());
            }
            in = new BufferedInputStream(sourceRead, 2048);

            // Open up the target file
            FileOutputStream out = null;   
            try {
                out = new FileOutputStream(tmpFile);
            } catch ( FileNotFoundException fnfe ) {
                throw new CPException("Error opening script >"+tmpFile.getAbsolutePath()+"< for writing.  Installation is being cancelled.  Details: "+fnfe.getMessage());
            }

            // Set a 2K buffer
            byte buff[] = new byte[2048];

            // Read a chunk of data from the input stream
            int bytesRead = 0;

            BufferedOutputStream outWriter = new BufferedOutputStream(out, 2048);
            try {
                while ( ( (bytesRead = in.read(buff, 0, buff.length)) != -1 ) && getContinueFlag()==true) {
                    outWriter.write(buff,0,bytesRead);
                }
            } catch(IOException ioe) {
                throw new CPException("Error writing file >"+tmpFile.getPath()+"<.  Installation is being cancelled.  Details: "+ioe.getMessage());
            }

            try {
                if ( in != null )
                    in.close();
                if ( outWriter != null ) {
                    outWriter.flush();
                    outWriter.close();
                }
            } catch(IOException ioeclose) {
                System.out.println("Error closing stream.  Installation may be affected.\n\nDetails: "+ioeclose.getMessage());
                System.out.flush();
            }
        }
    }

    /**
     *  Gets the permissions from the zip entry if the files are defined in the
     *  package and returns the string of the permissions.  Otherwise, it
     *  sets the permissions in the package for the future installs so as to
     *  normalize the permissions for all prescripts.
     *
     *  @parm InstallScript The script to be checked for permissions
     *  @parm ZipEntry The archive entry of the real script
     *
     *  @return A String, either null or containing the permissions in octal format.
     */
    private String getScriptPermissions(EngPackage.InstallScript script, org.apache.tools.zip.ZipEntry tmpJAREntry) {
        // Try to get the script's mode from the package.
        String returnVal = script.getMode();

        // If this isn't at 'null' then at some pt, the mode was set.
        // Normal correct value == "775"
        if (returnVal == null) {
            if ( tmpJAREntry != null ) {
                // Get the permissions from the archive entry.
                int val = tmpJAREntry.getUnixMode();

                // No mode stored in the entry; use the default.
                if(val == 0) {
                    returnVal = "775";
                } else {
                    // Strip the regular-file type bit.
                    returnVal = Integer.toOctalString( val ^ 0100000 );
                }
            } else {
                returnVal = "775";
            }
            // Now let's set the permissions into the package.
            script.setMode(returnVal);
        }
        return returnVal;
    }

    /**
     *  Sets the permissions on the locally copied prescript to match the
     *  permissions set on the package or recreated in getScriptPermissions.
     *
     *  @parm permissions The permissions in octal format
     *  @parm File A representation of the file to be changed
     *
     *  @return N/A
     */
    private void changeScriptPermissions( String permissions, File filePerms )  {
        if ( permissions != null ) {
            // Ant's Chmod sets the permissions. It needs a Project before it is executed.
            Chmod task = new Chmod();
            task.setProject(new Project());
            task.setFile(filePerms);
            task.setPerm(permissions);
            task.execute();
        }
    }

    /**
     *  Determines whether the media being used is compressed or non-compressed
     *  in nature.
     *
     *  @parm SourceRepository The source repository
     *
     */
    private boolean isMediaCompressed(SourceRepository sr)
        throws CPException
    {
        // Make sure we have a source repository.
        if (sr == null) {
            throw new CPException("Error: source repository null while running scripts.  Installation is being cancelled.");
        }

        int numReleases = sr.getReleaseCount();
        for (int i=0; i<numReleases && getContinueFlag()==true; i++) {
            Release r = sr.getRelease(i);
            // Only the first selected release is checked, and only its first media decides. A
            // compress value of "none" means the media is not compressed.
            if (r.getGUIInfo().isSelected()) {
                ArrayList tmpList = r.getMediaList();
                if (tmpList == null)
                    throw new CPException("Error: media list is null while running scripts.  Installation is being cancelled.");
                else {
                    Media tmpMedia = (Media)tmpList.get(0);
                    if (tmpMedia == null) {
                        throw new CPException("Error: media is null while running scripts.  Installation is being cancelled.");
                    } else {
                        if (tmpMedia.getCompress().compareTo("none") == 0)
                            return false;
                        else
                            return true;
                    }
                }
            }
        }

        // No selected release was found.  This is an error
        throw new CPException("Error calculating media type while running scripts.  Installation is being cancelled.");
    }

    /**
     *  Free all resources obtained as a result of running scripts.
     */
    public void freeResources() {
        removeMsgListeners();
        // Temporary scripts are kept for inspection once any self-install has failed.
        if (removeTmpScripts) {
            deleteTempDir(tempDir);
        }
    }

    /**
     *  Implementation of IPWSetSelectedOSMsg.Listener
     */
    public void setSelectedOSMsgSent(IPWSetSelectedOSMsg osMsg)
    {
        m_userVCO = osMsg.getVCO();
        m_userVCO.toLowerCase();
    }

    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(IPWCancelInstallProductMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWPauseInstallProductMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWResumeInstallProductMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
    }

    public void deleteTempDir(File f) {
        if (f == null)
            return;

        if (f.exists() && f.isDirectory()) {
            // First, iterate through the list of files and make sure we
            // delete 'em.
            File tmpFiles[] = f.listFiles();
            // Subdirectories are emptied recursively before each directory is deleted, because
            // File.delete does not remove non-empty directories.
            for (int i=0; i<tmpFiles.length; i++) {
                if (tmpFiles[i].isDirectory())
                    deleteTempDir(tmpFiles[i]);
                else
                    tmpFiles[i].delete();
            }
            // Now delete the directory.
            f.delete();
        } else {
            if (f.exists()) {
                f.delete();
            }
        }
    }
}
