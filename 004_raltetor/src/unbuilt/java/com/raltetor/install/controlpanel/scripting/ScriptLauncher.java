/*
 * Runs the pre-install, post-install, pre-uninstall and post-uninstall scripts of packages as
 * external processes, one launcher per phase chosen by the constructor's mode. launchScripts is
 * the entry point. It gets the script lists by broker message, or from the persistent lists after
 * a reboot. In the pre-install phase it first copies new or changed scripts from the source media
 * or archives into each target repository, then runs the self-install scripts, then the other
 * scripts in two passes that put run-last scripts at the end. Before each script, getParentEnv
 * rebuilds a shared static environment array from msi_cmd -getEnv plus installer variables, and
 * updateEnvVariable fills the per-script slots through remembered indexes. Pause, resume, cancel
 * and OS selection arrive as broker messages that flip lock-guarded flags, checked between
 * scripts, and freeResources must run at the end to drop the listeners and delete extracted
 * temporary scripts.
 */
package com.raltetor.install.controlpanel.scripting;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.EngineHelper;
import com.raltetor.install.controlpanel.engine.EngineInfo;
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
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.JTextArea;

/**
 * The ScriptLauncher class.
 * <p/>
 * Launches the pre/post install and uninstall scripts of the selected packages.
 */
public class ScriptLauncher implements IPWCancelInstallProductMsg.Listener,
        IPWPauseInstallProductMsg.Listener,
        IPWResumeInstallProductMsg.Listener,
        IPWSetSelectedOSMsg.Listener {
    // various constants
    private static final String PREINSTALL_ARCHIVE = "_preinstall.mi";

    // user selection of the virtual OS
    private static String m_userVCO = "";
    /**
     * The PREINSTALL_DIRECTORY constant.  The name of the directory used to store pre-installation scripts
     */
    public static final String PREINSTALL_DIRECTORY = "_prescript";
    /**
     * Environment variable names; getParentEnv adds them to every script's environment and
     * getMIPEnvVariables matches entries against them as name prefixes when it builds the history
     * log block.
     */
    private static final String SOURCE_ENV_VAR = "MG_INSTALL_SOURCE";
    /**
     * Switches that runSWScriptsOnList puts on a script's command line, each followed by its
     * value: the target directory, the msi_cmd path, the MGC home and the VCO. Self-install
     * scripts get positional arguments instead and see none of these switches.
     */
    private static final String INSTALLDIR_SWITCH = "-target";
    private static String MGCHOME_SWITCH = "-mgchome";
    private static final String MSICMD_SWITCH = "-msicmd";
    private static final String VCO_SWITCH = "-vco";
    private static final String MODE_ENV_VAR = "MG_INSTALL_MODE";
    /**
     * Literal quote used to wrap environment values for repositories older than 3.4, and to wrap
     * arguments of non-shell scripts on Windows for sources of version 2.4 or later.
     */
    private static final String DOUBLE_QUOTE = "\"";
    /**
     * Backslash-quote pair written into the single command string given to sh.exe -c on Windows,
     * so that paths containing spaces stay grouped as one word for the shell.
     */
    private static final String ESCAPE_DOUBLE_QUOTE = "\\\"";

    /**
     * These slots start empty in getParentEnv and are filled per script through the index fields
     * below; MSI_COMMANDER always holds the absolute msi_cmd path that getParentEnv resolved.
     */
    private static final String TARGET_ENV_VAR = "MG_INSTALL_TARGET";
    private static final String COMMANDER_ENV_VAR = "MG_INSTALL_MSI_COMMANDER";
    private static final String MGC_HOME_ENV_VAR = "MG_INSTALL_MGC_HOME";
    private static final String VCO_ENV_VAR = "MG_INSTALL_VCO";
    private static final String PID_ENV_VAR = "MG_INSTALL_PID";
    /**
     * Left empty for the two uninstall modes; for install modes it holds the session's install
     * type.
     */
    private static final String INSTALLATION_TYPE = "MG_INSTALL_TYPE";
    private static final String ADL_SUB_DIR_ENV_VAR = "MG_INSTALL_ADL_SUB_DIR";
    private static final String ADL_PATH_ENV_VAR = "MG_INSTALL_ADL_PATH";
    /**
     * Filled only in PREUNINSTALLMODE with "true" or "false", depending on whether the matching
     * target release is an ADL target release; otherwise it stays empty.
     */
    private static final String INVOKED_FROM_DOC_TARGET = "MG_INSTALL_ISDOCTARGET";

    /**
     * Values come from Install.getSelectedProducts and Install.getDelimiter, so a script can split
     * the product list on the given delimiter.
     */
    private static final String PRODUCT_DELIMITER = "MG_INSTALL_PRODUCT_DELIMITER";
    private static final String SELECTED_PRODUCTS = "MG_INSTALL_SELECTED_PRODUCTS";

    /**
     * Both stay empty until a script has a silent command line (used only in batch mode) or an
     * extra command line; getParentEnv clears them again before the next script.
     */
    private static final String SCRIPT_SILENT = "MG_INSTALL_SCRIPT_SILENT";
    private static final String SCRIPT_EXTRA = "MG_INSTALL_SCRIPT_EXTRA";

    /**
     * Pass numbers for runSWScriptsOnList: pass 0 runs only scripts not marked run-last, pass 1
     * only the run-last ones; any other value stops with the IPW108 dialog.
     */
    private static final int RUN_BASE_FALSE_COUNT = 0;
    private static final int RUN_BASE_TRUE_COUNT = 1;

    /**
     * The PREMODE constant.  A flag used in the constructor.
     */
    public static final int PREMODE = 0;
    /**
     * The POSTMODE constant.  A flag used in the constructor.
     */
    public static final int POSTMODE = 1;
    /**
     * The POSTUNINSTALLMODE constant.  A flag used in the constructor.
     */
    public static final int POSTUNINSTALLMODE = 2;
    /**
     * The PREUNINSTALLMODE constant.  A flag used in the constructor.
     */
    public static final int PREUNINSTALLMODE = 3;
    /**
     * The NOMODE constant.  A flag used in the constructor.
     */
    public static final int NOMODE = -1;

    /**
     * Set only by the constructor; it chooses which script list is requested, the message level
     * and phase name shown per script, and whether progress goes to the install or the remove
     * window.
     */
    private int m_mode = ScriptLauncher.NOMODE;

    /**
     * Windows shell kinds: NUTC runs mksnt/sh.exe under the NUTC root and exports NUTCROOT, MWE
     * runs bin/sh.exe under the MWE root and exports the MWE root variable.
     */
    private static final int NUTC = 1;
    private static final int MWE = 2;

    /**
     * Kind and root of the last shell found by selectMWEShell or selectMKSShell; the root stays
     * empty until one of them finds an existing sh.exe.
     */
    private int m_shell = NUTC;
    private String m_shellRoot = "";

    /**
     * Every directory and file extracted by copySIscriptsLocally is added here, along with the tmp
     * directory itself.
     */
    private ArrayList removeFiles = new ArrayList();
    /**
     * The tmp directory under the first target repository's MSI data path, set when a self-install
     * script had to be extracted from an archive; freeResources deletes it recursively.
     */
    private File tempDir = null;
    /**
     * Cleared when a self-install script could not be launched or run, so freeResources then keeps
     * the extracted scripts on disk.
     */
    private boolean removeTmpScripts = true;

    /**
     * Set when the user answers -1000 to a script failure dialog; from then on this launcher shows
     * no IPW213 failure dialogs and no IPW110 launch-error dialogs.
     */
    private boolean noNag = false;

    /**
     * Flag to tell the thread if it should continue or not to run scripts.
     */
    private static boolean m_continueFlag = true;
    /**
     * Flag to tell the thread if it should pause or not to run scripts.
     */
    private static boolean m_pauseFlag = true;

    // locks guarding the flags above
    private static Object m_continueFlagLock = new Object();
    /**
     * Both flags are read and written only inside their own lock, because message callbacks arrive
     * on other threads than the one running the scripts.
     */
    private static Object m_pauseFlagLock = new Object();

    /**
     * Static, so the cancel handler of any launcher destroys the process most recently started by
     * any launcher; it is reset to null before each launch attempt.
     */
    private static Process process = null;


    /**
     * Input-file properties fetched by the constructor; a script's ID, upper-cased with the
     * English locale, is looked up here and a found value is appended to that script's command
     * line.
     */
    private static Properties m_props = null;

    //These will be updated to the sh environment
    //Before the script will be executed
    private static String[] updatedEnvVariables = null;
    /**
     * Reused buffer for the environment block written to the history log; getMIPEnvVariables
     * clears it on each call.
     */
    private static StringBuffer MIP_env_variables = null;
    /**
     * Position of PATH in the environment array, recorded only on Windows; the Windows shell
     * branch appends the shell bin directory to that entry.
     */
    static int indexOfPathWithinArray = 0;
    /**
     * Slot positions of the per-script variables, -1 until getParentEnv writes the slot, and
     * updateEnvVariable ignores -1. The slots follow the parent variables in a fixed order, so
     * with 40 parent variables MODE lands at 40, SOURCE at 41, TARGET at 42, MGC_HOME at 44 and
     * VCO at 45.
     */
    static int indexOfTarget = -1;
    static int indexOfMgcHome = -1;
    static int indexOfVCO = -1;
    static int indexofADLSubdir = -1;
    static int indexOfInvokedFromDocTarget = -1;
    static int indexOfScriptSilent = -1;
    static int indexOfScriptExtra = -1;
    /**
     * False until runSWScriptsOnList sets it from the source repository; getParentEnv and the
     * self-install path read it to decide whether values get surrounding double quotes.
     */
    public boolean isOlderThanV34 = false;

    /**
     * This subclass of Thread copies the lines of a process stream to a print stream.
     */
    private class ProcessReader extends Thread {
        /**
         * Stream of the child process being drained, and the stream each of its lines is copied
         * to.
         */
        private InputStream m_is;
        private PrintStream m_ps;

        /**
         * Sole constructor.  Supply the stream to read and the stream to copy it to.
         */
        public ProcessReader(InputStream is,PrintStream ps) {
            m_is = is;
            m_ps = ps;
        }

        /**
         * Run method.  Reads the stream until EOF, printing each line.
         */
        public void run() {
            try {
                // One reader thread runs per child stream, so stdout and stderr are drained at the
                // same time and the child does not stall writing to a full pipe.
                BufferedReader reader =
                        new BufferedReader(new InputStreamReader(m_is));
                String l_line = null;
                while ((l_line = reader.readLine()) != null) {
                    m_ps.println(l_line);
                }
                // Reaching here means the child closed its end of the stream, which normally
                // happens when it exits.
                reader.close();
            } catch (IOException e) {
                // Errors are reported as a dialog because this runs on its own thread and there is
                // no caller to throw to.
                Install.msgout(6, "CP0063",
                        new StringBuffer("Error Running Script"),
                        new StringBuffer("An error occurred while running a script."),
                        new JTextArea("Error reading input stream.\n\n" +
                                "Details: " + e.getMessage()));
            }

        }
    }

    /**
     * Read under the lock so the script thread sees a cancel set by a message callback on another
     * thread.
     */
    private boolean getContinueFlag() {
        boolean result = true;

        synchronized (m_continueFlagLock) {
            result = m_continueFlag;
        }

        return result;
    }

    /**
     * Read under its own lock for the same reason; the pause and resume handlers write it.
     */
    private boolean getPauseFlag() {
        boolean result = true;

        synchronized (m_pauseFlagLock) {
            result = m_pauseFlag;
        }

        return result;
    }

    /**
     * Called between scripts and between archive entries. The flags are checked while holding this
     * object's monitor, and resume and cancel call notifyAll under the same monitor, so a wake-up
     * cannot slip in between the check and the wait.
     */
    private void waitSpin() {
        // if pause, then spin in the wait until resume
        synchronized (this) {
            if (getPauseFlag() && getContinueFlag()) {
                try {
                    // A single wait with no loop: any notifyAll, from resume or cancel, lets the
                    // caller go on to its next flag check.
                    wait();
                } catch (Exception e) {
                    // ignored, processing simply continues
                }
            }
        }
    }

    /**
     * Implement Listener's pauseInstallProductMsgSent method.
     * This is called when some other part of the CP wants to pause threaded processing.
     */
    public void pauseInstallProductMsgSent() {
        // Pausing takes effect only at the next waitSpin; a script process that is already running
        // continues.
        synchronized (m_pauseFlagLock) {
            m_pauseFlag = true;
        }
    }

    /**
     * Implement Listener's resumeInstallProductMsgSent method.
     * This is called when some other part of the CP wants to resume threaded processing.
     */
    public void resumeInstallProductMsgSent() {
        // The flag is cleared before the notify, so the woken thread is not sent back to wait.
        synchronized (m_pauseFlagLock) {
            m_pauseFlag = false;
        }

        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * Implement Listener's cancelInstallProductMsgSent method.
     * This is called when some other part of the CP wants to cancel threaded processing.
     */
    public void cancelInstallProductMsgSent() {
        // Cancel clears the continue flag so the loops stop at their next check, wakes a paused
        // thread so it can see the flag, then destroys the running process so its waitFor returns.
        cancelScripting();

        synchronized (this) {
            notifyAll();
        }

        if (process != null)
            process.destroy();
    }

    private void cancelScripting() {
        synchronized (m_continueFlagLock) {
            m_continueFlag = false;
        }
    }


    /**
     * Constructor.  The mode flag specifies what scripts are to be run:
     * Use the PREMODE, POSTMODE, PREUNINSTALLMODE, POSTUNINSTALLMODE constants.
     * Anything else is an error.
     */
    public ScriptLauncher(int mode) throws Exception {
        // Only the four mode constants are accepted; NOMODE or any other value makes the
        // constructor throw.
        if ((mode == PREMODE) || (mode == POSTMODE) || (mode == PREUNINSTALLMODE) || (mode == POSTUNINSTALLMODE)) {
            m_mode = mode;
        } else {
            throw new Exception("Aborting ... Unknown script launching mode.");
        }

        // Properties are fetched once into the static field, so every launcher shares the values
        // loaded last.
        SITEGetInputFileDataMsg nm = SITEGetInputFileDataMsg.getInstance();
        CPMessageBroker.sendMessage(nm);
        m_props = nm.getProperties();

        // Initialize updatedEnvVariables from the parent environment
        getParentEnv();

        // These four registrations are removed again by removeMsgListeners, which freeResources
        // calls.
        CPMessageBroker.addMsgListener(IPWCancelInstallProductMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWPauseInstallProductMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWResumeInstallProductMsg.getInstance(), this);

        CPMessageBroker.addMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
    }

    /**
     * Builds the environment array for the next script: runs msi_cmd -getEnv, parses its
     * NAME=value lines, then appends 16 installer slots and records the indexes of those filled
     * later. The script loops call it before every script, so values written for one script do not
     * carry over to the next, including the PATH extension made in the Windows shell branch.
     */
    public void getParentEnv() {
        StringBuffer envVars = new StringBuffer();
        int numberOfENVVariables = 0;
        int ENV_Variable_index = 0;
        boolean isUninstall = false;
        if (m_mode == POSTUNINSTALLMODE || m_mode == PREUNINSTALLMODE) {
            isUninstall = true;
        }
        File f = null;
        // The msi_cmd path is relative to the current working directory; the absolute form is both
        // run here and exported as the commander variable.
        if (Install.isWindowsOS()) {
            f = new File("bin" + File.separator + "msi_cmd" + ".exe");
        } else {
            f = new File("bin" + File.separator + "msi_cmd");
        }

        String path = f.getAbsolutePath();
        Process p = null;
        try {
            // Output is captured through a temporary file, read back into envVars, then deleted,
            // or left for deletion on exit if the delete fails.
            File logF = File.createTempFile("env", "log");
            Runtime rt = Runtime.getRuntime();
            if (Install.isWindowsOS())
            {
                p = rt.exec(path + " -getEnv ");
                getProcessOutput(p, logF.getAbsoluteFile());
                // getProcessOutput reads the child's output to end of stream before returning, so
                // waitFor runs only after the output is drained.
                p.waitFor();
            } else {
                p = rt.exec(path + " -getEnv");
                getProcessOutput(p, logF);
                p.waitFor();
            }


            BufferedReader br = new BufferedReader(new FileReader(logF));
            String line = null;
            while ((line = br.readLine()) != null) {
                envVars.append(line);
                envVars.append(System.getProperty("line.separator"));
            }
            if (br != null) {
                br.close();
            }
            // get rid of it if we can
            if (!logF.delete()) {
                // no joy, we'll let the exit clean this up
                logF.deleteOnExit();
            }
        } catch (Exception e) {
            // On failure envVars keeps whatever was read, possibly nothing; the next block still
            // builds the installer variables, so at least the 16 fixed slots exist.
            e.printStackTrace();
        }
        try {
            Properties props = new Properties();
            File tempFile = File.createTempFile("env_Mod", "log");

            // Create file which is compatible for parsing with prop object
            BufferedWriter bw = new BufferedWriter(new FileWriter(tempFile));
            if (Install.isWindowsOS())
            {
                // Properties.load treats a backslash as an escape character, so on Windows every
                // backslash becomes a slash before loading and is turned back below; for example
                // C:\tools becomes C:/tools and then C:\tools again.
                bw.write(envVars.toString().replace('\\', '/'));
            } else {
                bw.write(envVars.toString());
            }
            if (bw != null) {
                bw.close();
            }
            // initialize properties
            props.load(new FileInputStream(tempFile));
            // The 16 extra slots match exactly the 16 entries written after the loop, the last
            // being the shell-root placeholder; for example 40 parent variables give 56 slots with
            // the placeholder at 55. Names that repeat in the output collapse into one property.
            numberOfENVVariables = props.size() + 16;
            updatedEnvVariables = new String[numberOfENVVariables];
            MIP_env_variables = new StringBuffer();
            // Convert the property list to NAME=value entries.
            for (Enumeration e = props.keys(); e.hasMoreElements(); ) {
                Object curKey = e.nextElement();
                if (Install.isWindowsOS()) {
                    updatedEnvVariables[ENV_Variable_index++] = (curKey.toString() + "=" + props.getProperty(curKey.toString()).replace('/', '\\'));
                    // Need to remember where on the index the PATH resides
                    if ((curKey.toString()).compareToIgnoreCase("PATH") == 0) {
                        // The name compare ignores case, so Path and PATH both match.
                        indexOfPathWithinArray = ENV_Variable_index - 1;
                    }
                } else {
                    // On other systems values are copied as loaded and the PATH index stays at its
                    // previous value.
                    updatedEnvVariables[ENV_Variable_index++] = (curKey.toString() + "=" + props.getProperty(curKey.toString()));
                }
            }
            boolean batchMode = false;
            // A session with no GUI is reported to scripts as batch even if batch mode itself is
            // off.
            if (InstallationSessionMgr.getInstance().isBatchMode() || InstallationSessionMgr.getInstance().noGUI()) {
                batchMode = true;
            }
            String mode;
            if (batchMode) {
                mode = "batch";
            } else {
                mode = "interactive";
            }
            // Missing session values become empty strings, so the variables are always present,
            // with an empty value.
            String ADLRoot = InstallationSessionMgr.getInstance().getSessionDocTarget();
            if (null == ADLRoot) {
                ADLRoot = "";
            }
            String MIPsource = InstallationSessionMgr.getInstance().getSessionSource();
            if (null == MIPsource) {
                MIPsource = "";
            }
            updatedEnvVariables[ENV_Variable_index++] = (MODE_ENV_VAR + "=" + mode);
            // Sources older than 3.4 get this value and the ADL path wrapped in double quotes.
            if (false == isOlderThanV34) {
                updatedEnvVariables[ENV_Variable_index++] = (SOURCE_ENV_VAR + "=" + MIPsource);
            } else {
                //MIP sources that are pre v3.4 need a "" around them, for pre 3.4 backwards compatibility.
                updatedEnvVariables[ENV_Variable_index++] = (SOURCE_ENV_VAR + "=" + DOUBLE_QUOTE + MIPsource + DOUBLE_QUOTE);
            }
            // The target directory is only known per script; the slot starts empty and its index
            // is kept for updateEnvVariable.
            updatedEnvVariables[ENV_Variable_index++] = (TARGET_ENV_VAR + "=");
            indexOfTarget = ENV_Variable_index - 1;
            if (false == isOlderThanV34) {
                updatedEnvVariables[ENV_Variable_index++] = (COMMANDER_ENV_VAR + "=" + path);
            } else {
                updatedEnvVariables[ENV_Variable_index++] = (COMMANDER_ENV_VAR + "=" + DOUBLE_QUOTE + path + DOUBLE_QUOTE);
            }
            updatedEnvVariables[ENV_Variable_index++] = (MGC_HOME_ENV_VAR + "=");
            indexOfMgcHome = ENV_Variable_index - 1;
            updatedEnvVariables[ENV_Variable_index++] = (VCO_ENV_VAR + "=");
            indexOfVCO = ENV_Variable_index - 1;
            // Install.getPid also names the per-run history file LOGS/<pid>mip_history.txt used
            // when scripts run.
            updatedEnvVariables[ENV_Variable_index++] = (PID_ENV_VAR + "=" + Install.getPid());

            // Uninstall phases get an empty install type.
            if (true == isUninstall) {
                updatedEnvVariables[ENV_Variable_index++] = (INSTALLATION_TYPE + "=");
            } else {
                updatedEnvVariables[ENV_Variable_index++] = (INSTALLATION_TYPE + "=" + InstallationSessionMgr.getInstance().getInstallType());
            }
            //to show ADL installations ADL_ROOT and ADL_Subdir is required
            if (false == isOlderThanV34) {
                updatedEnvVariables[ENV_Variable_index++] = (ADL_PATH_ENV_VAR + "=" + ADLRoot);
            } else {
                //Release pre-34 needs the " around ADL_PATH to handle backwards compatibility
                updatedEnvVariables[ENV_Variable_index++] = (ADL_PATH_ENV_VAR + "=" + DOUBLE_QUOTE + ADLRoot + DOUBLE_QUOTE);
            }
            // The ADL subdirectory is per package, so this slot is filled when a script runs.
            updatedEnvVariables[ENV_Variable_index++] = (ADL_SUB_DIR_ENV_VAR + "=");
            indexofADLSubdir = ENV_Variable_index - 1;
            updatedEnvVariables[ENV_Variable_index++] = (INVOKED_FROM_DOC_TARGET+ "=");
            indexOfInvokedFromDocTarget = ENV_Variable_index - 1;

            //Filling selected products
            updatedEnvVariables[ENV_Variable_index++] = (SELECTED_PRODUCTS + "=" + Install.getSelectedProducts());
            // The delimiter goes in its own variable so a script knows how to split the
            // selected-products value.
            updatedEnvVariables[ENV_Variable_index++] = (PRODUCT_DELIMITER + "=" + Install.getDelimiter());

            //SCRIPT_SILENT
            updatedEnvVariables[ENV_Variable_index++] = (SCRIPT_SILENT + "=");
            // Filled only when a script has a silent command line and the session is in batch
            // mode.
            indexOfScriptSilent = ENV_Variable_index - 1;

            //SCRIPT_EXTRA
            updatedEnvVariables[ENV_Variable_index++] = (SCRIPT_EXTRA + "=");
            // Filled only when a script has an extra command line.
            indexOfScriptExtra = ENV_Variable_index - 1;

            //the empty last slot, later used for the shell root variable
            updatedEnvVariables[ENV_Variable_index++] = (" = ");

            // The reformatted copy is removed right away, or marked for deletion on exit if that
            // fails.
            if (!tempFile.delete()) {
                tempFile.deleteOnExit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a log block listing the installer-defined variables found in the
     * given environment array.
     *
     * @return the log block, or null if the array is null or empty.
     */
    public static StringBuffer getMIPEnvVariables(String[] updatedEnvVariables) {
        // Returns null for a null or empty array; otherwise it rebuilds the shared buffer and
        // returns it.
        if (updatedEnvVariables == null || updatedEnvVariables.length == 0) {
            return null;
        }
        // The static buffer is cleared and reused, so a second call overwrites the block returned
        // by the first.
        if (MIP_env_variables == null) {
            MIP_env_variables = new StringBuffer();
        } else {
            MIP_env_variables.delete(0, MIP_env_variables.length());
        }
        String curVar = "";
        MIP_env_variables.append("\n***START of MIP ENV block***\n");
        for (int i = 0; i < updatedEnvVariables.length; i++) {
            curVar = updatedEnvVariables[i];

            // Entries are matched by name prefix, so a parent variable whose name starts with one
            // of these names is listed too. SCRIPT_SILENT and SCRIPT_EXTRA are not on the list and
            // never appear in the block.
            if (curVar.startsWith(ADL_PATH_ENV_VAR)
                    || curVar.startsWith(ADL_SUB_DIR_ENV_VAR)
                    || curVar.startsWith(COMMANDER_ENV_VAR)
                    || curVar.startsWith(INSTALLATION_TYPE)
                    || curVar.startsWith(INVOKED_FROM_DOC_TARGET)
                    || curVar.startsWith(MGC_HOME_ENV_VAR)
                    || curVar.startsWith(MODE_ENV_VAR)
                    || curVar.startsWith(SOURCE_ENV_VAR)
                    || curVar.startsWith(TARGET_ENV_VAR)
                    || curVar.startsWith(PID_ENV_VAR)
                    || curVar.startsWith(VCO_ENV_VAR)
                    || curVar.startsWith(PRODUCT_DELIMITER)
                    || curVar.startsWith(SELECTED_PRODUCTS)) {
                MIP_env_variables.append("\n" + curVar);
            }
        }
        MIP_env_variables.append("\n\n***END of MIP ENV block***\n");
        return MIP_env_variables;
    }

    public static void resetEnvVarIndex() {
    }

    /**
     * update a given environment variable to the new specified value
     *
     * @param index pass this index to save the performance of searching again
     * @param evar  env var to be updated
     * @param value new value of the env var. use "" to remove the value
     */
    public void updateEnvVariable(int index, String evar, String value) {
        // An index of -1 means getParentEnv never reached that slot, so the call does nothing.
        if (index == -1) {
            return;
        }
        // The whole entry is replaced, so with value "" the script still sees the variable, with
        // an empty value.
        updatedEnvVariables[index] = evar + "=" + value;
    }

    /* Utility method to get the output of a running process and write it to a temp file, an overloaded method of
    * getProcessOutput
    * @param  p_in process
    * @param  p_file file to be used as output
    * */
    public static void getProcessOutput(Process p_in, File p_file) {
        // Overwrites the file, unlike the three-argument form, which can append.
        boolean appendToFile = false;
        getProcessOutput(p_in, p_file, appendToFile);
    }

    /* Utility method to get the output of a running process and write it to a temp file.
    * @param  p_in process
    * @param  p_file file to be used as output
    * @param  appendToFile append to an existing file (if it exists)
    * */
    public static void getProcessOutput(Process p_in, File p_file, boolean appendToFile) {
        try {
            // Only the child's standard output is read; standard error is not consumed here.
            FileOutputStream fos = new FileOutputStream(p_file.getAbsolutePath(), appendToFile);
            PrintWriter pw = new PrintWriter(fos);

            InputStream is = p_in.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                if (pw != null) {
                    pw.println(line);
                }
            }
            if (pw != null) {
                pw.flush();
            }
            // All streams are closed after the loop; an exception is printed and whatever was
            // already written stays in the file.
            br.close();
            isr.close();
            is.close();
            fos.close();
            pw.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Utility method to get the complete contents of a file.
     *
     * @param f the file for which contents are to be collected.
     * @return contents of the file.
     */
    public static String getContentsOfTheFile(File f) {
        // A missing file yields a fixed message instead of its contents, and that text is then
        // shown in the failure dialog.
        if (!f.exists()) {
            return new String("Unable to get the System Error information.");
        }
        BufferedReader reader = null;
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        try {
            // Lines are joined with the platform line separator, so the text ends with one
            // separator.
            reader = new BufferedReader(new FileReader(f));
            try {
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                    stringBuilder.append(System.getProperty("line.separator"));
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After a read error the text gathered so far is returned.
        return stringBuilder.toString();
    }

    /**
     * Utility method to get the error string for an error code by calling msi_cmd.
     *
     * @param p_errorCode   error code to look up
     * @param p_msiCmdPath  path to msi_cmd
     * @return error string as taken out from MSI_CMD
     */
    public static String getSystemErrorInfoFromCmdr(int p_errorCode, String p_msiCmdPath) {
        // Runs msi_cmd -getErrorString <code> as an argument array, so a path with spaces stays
        // one argument; for exit code 5 the command is {path, "-getErrorString", "5"}. Returns
        // null when launching or capturing fails.
        String errorString = null;
        String commandPassed[] = new String[3];
        String command = p_msiCmdPath;
        String option = "-getErrorString";
        String errorCode = String.valueOf(p_errorCode);
        commandPassed[0] = command;
        commandPassed[1] = option;
        commandPassed[2] = errorCode;
        try {
            // The output goes through a temporary file that is deleted once read.
            File logF = File.createTempFile("msiCmdr", "output");
            Runtime rt = Runtime.getRuntime();
            Process p = rt.exec(commandPassed);
            getProcessOutput(p, logF);
            errorString = getContentsOfTheFile(logF);
            logF.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return errorString;
    }
    
    /**
     * An extension of mwe_sh or mks_sh, compared without case, forces that shell. Any other
     * extension tries MWE first and falls back to MKS when selectMWEShell returns an empty root.
     */
    private void selectWindowsShell(String script_ext) {
        if (script_ext.length() > 0 && script_ext.compareToIgnoreCase("mwe_sh") == 0) {
            selectMWEShell();
        } else if (script_ext.length() > 0 && script_ext.compareToIgnoreCase("mks_sh") == 0) {
            selectMKSShell();
        } else if (selectMWEShell().length() == 0) {
            selectMKSShell();
        }
    }

    /**
     * Returns m_shellRoot instead of the MWE root, so when no MWE shell is found it returns
     * whatever root an earlier selection left behind.
     */
    private String selectMWEShell() {
        String mweRoot = "";
        String mweShell = "";

        // The shell is accepted only when <root>/bin/sh.exe exists; backslashes are turned into
        // slashes before the check.
        mweRoot = new NativeUtils().getMWERoot();
        if (mweRoot.length() > 0) {
            mweShell = mweRoot.replace('\\', '/') + "/bin/sh.exe";
            File mweShellFile = new File(mweShell);
            if (mweShellFile.exists()) {
                m_shell = MWE;
                m_shellRoot = mweRoot;
            }
        }
        return m_shellRoot;
    }

    /**
     * Same as selectMWEShell, but checks <root>/mksnt/sh.exe under the NUTC root and sets NUTC as
     * the shell kind.
     */
    private String selectMKSShell() {
        String nutcRoot = "";
        String nutcShell = "";

        nutcRoot = new NativeUtils().getNutcRoot();
        if (nutcRoot.length() > 0) {
            nutcShell = nutcRoot.replace('\\', '/') + "/mksnt/sh.exe";
            File nutcShellFile = new File(nutcShell);
            if (nutcShellFile.exists()) {
                m_shell = NUTC;
                m_shellRoot = nutcRoot;
            }
        }
        return m_shellRoot;
    }

    /**
     * Script launching entry point.
     *
     * @param repository          source repository to run scripts
     * @param releaseRepositories target repositories to hold the scripts
     * @param fullmsiCmdPath      path to msi_cmd
     * @throws Exception
     */
    public void launchScripts(SourceRepository repository, ArrayList<TargetRepository> releaseRepositories, String fullmsiCmdPath) throws Exception {
        // need vco
        try {
            // The VCO reaches this launcher only through setSelectedOSMsgSent; this request gives
            // the selecting side a chance to send it before scripts run.
            CPMessageBroker.sendMessage(IPWGetSelectedOSMsg.getInstance());
        } catch (Exception e) {
            // just ignore this here, the system will send the default with out asking
        }

        SMGetScriptListMsg scriptListReply = null;

        // Cancel and pause flags are static and may hold values from an earlier launch, so both
        // are reset before any script runs.
        synchronized (m_continueFlagLock) {
            m_continueFlag = true;
        }
        synchronized (m_pauseFlagLock) {
            m_pauseFlag = false;
        }

        // After a reboot, the lists saved by writePersistentLists are reloaded, so only the
        // scripts not yet removed from them run.
        if (InstallationSessionMgr.getInstance().isRebootMode()) {
            // read the persistent script lists back in
            ScriptLists.getInstance().readPersistentLists();
        } else {
            // The number sent matches the mode constant; for example POSTUNINSTALLMODE is 2. The
            // uninstall modes pass the packages being deleted, which requires the repository to be
            // a RemoveRepository.
            if (m_mode == PREMODE) {
                scriptListReply = new SMGetScriptListMsg(0);
            } else if (m_mode == POSTMODE) {
                scriptListReply = new SMGetScriptListMsg(1);
            } else if (m_mode == POSTUNINSTALLMODE) {
                RemoveRepository remRepo = (RemoveRepository) repository;
                scriptListReply =
                        new SMGetScriptListMsg(2, remRepo.getDeletePkgs());
            } else if (m_mode == PREUNINSTALLMODE) {
                RemoveRepository remRepo = (RemoveRepository) repository;
                scriptListReply =
                        new SMGetScriptListMsg(3, remRepo.getDeletePkgs());
            }

            // The reply carries the self-install and other script lists, which are added to the
            // shared ScriptLists singleton.
            CPMessageBroker.sendMessage(scriptListReply);

            ScriptLists.getInstance().addSIScriptContextList(scriptListReply.getSIScriptContextList());
            ScriptLists.getInstance().addSWScriptContextList(scriptListReply.getSWScriptContextList());
        }
        // run the list
        // We put in this condition checks as the global flag is checked inside each method.
        if (ScriptLists.getInstance().scriptsExist()) {
            // Pre-install scripts must be copied into the target repositories before they run;
            // after a reboot this copy is already done and is skipped.
            if ((m_mode == PREMODE) && (!InstallationSessionMgr.getInstance().isRebootMode())) {
                // extract scripts
                // Source is assumed to be the same media type, so it is a good enough check to do
                //it once below
                if (isMediaCompressed(repository)) {
                    // isMediaCompressed looks only at the first selected release, and the same
                    // copy method is used for every target repository; null entries are skipped.
                    int sz = releaseRepositories.size();
                    for (int i = 0; i < sz; i++) {
                        if (releaseRepositories.get(i) != null) {
                            copyCompressedPreScripts(repository, (TargetRepository) releaseRepositories.get(i));
                        }
                    }
                } else {
                    int sz = releaseRepositories.size();
                    for (int i = 0; i < sz; i++) {
                        if (releaseRepositories.get(i) != null) {
                            copyNonCompressedPreScripts(repository, (TargetRepository) releaseRepositories.get(i));
                        }
                    }
                }
            }
            // start reboot mode
            if (m_mode == PREMODE) {
                // Restart is marked for the length of the script run, with 1 for pre-install and 2
                // for every other phase; it is cleared again after the run.
                InstallationSessionMgr.getInstance().setRestart(true, 1);
            } else {
                InstallationSessionMgr.getInstance().setRestart(true, 2);
            }
            // run scripts
            boolean silenced = false;

            // first test to see if any of the scripts will work, then switch to not silent run
            boolean runScripts = ((ScriptLists.getInstance().hasSWScripts() || ScriptLists.getInstance().hasSIScripts()) && getContinueFlag());
            if (runScripts) {
                // seems we do have scripts to run, so silence to clean up logs
                silenced = true;
                if (InstallationSessionMgr.getInstance().isRebootMode()) {
                    /*
                     * silence in reboot mode
                     */
                    TodoLogReader.getInstance().initLog();
                } else {
                    /**
                     * silence
                     */
                    TodoLogReader.getInstance().initLog();
                    ErrorLogReader.getInstance().initLog();
                    DeinstallLogReader.getInstance().initLog();
                }
            }

            // self-install scripts run first
            if (ScriptLists.getInstance().hasSIScripts() && getContinueFlag()) {
                // Self-install scripts run before the others, and each group runs only if cancel
                // has not been requested.
                runSIScriptsOnList(repository, releaseRepositories, fullmsiCmdPath);
            }
            // then other scripts
            if (ScriptLists.getInstance().hasSWScripts() && getContinueFlag()) {
                // run SW scripts in a seperate pass, first for run_last=false, then true
                int pass = RUN_BASE_FALSE_COUNT;
                // Starting at pass 0 makes runSWScriptsOnList recurse once into pass 1 for the
                // run-last scripts.
                runSWScriptsOnList(repository, releaseRepositories, fullmsiCmdPath, pass);
            }

            // Logs are finalized only if they were started above.
            if (silenced) {
                /*
                * unsilence
                */
                TodoLogReader.getInstance().finalizeLog();
                ErrorLogReader.getInstance().finalizeLog();
                DeinstallLogReader.getInstance().finalizeLog();
            }

        } else {
            /*
            * Complete or clean up our logs, even if we don't have scripts
            * to run...
            */
            if (InstallationSessionMgr.getInstance().isRebootMode()) {
                /*
                 * finalize any logs left from the reboot
                 */
                if (TodoLogReader.getInstance().logFileExists()) {
                    // With no scripts, logs left over from a reboot are finalized only if their
                    // files exist.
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
        // stop reboot mode
        if (m_mode == PREMODE) {
            // Restart and the pre- and post-reboot modes are cleared on every path that reaches
            // here, so the next run starts without a reboot state.
            InstallationSessionMgr.getInstance().setRestart(false, 1);
        } else {
            InstallationSessionMgr.getInstance().setRestart(false, 2);
        }

        InstallationSessionMgr.getInstance().setPreRebootMode(false);
        InstallationSessionMgr.getInstance().setPostRebootMode(false);
        // clear out the lists for the next call
        ScriptLists.getInstance().clearLists();
    }

    /**
     * Runs the self-install scripts from the last list entry down to the first. It finds each
     * package's script directory, asking for a CD or extracting an archive if needed, then starts
     * the script with three positional arguments and the rebuilt environment, copies its output to
     * the history file and waits for it to finish.
     */
    private void runSIScriptsOnList(SourceRepository repository, ArrayList<TargetRepository> releaseRepositories, String fullmsiCmdPath) throws CPException, IOException {
        String path = "";

        ScriptLists.ScriptContext curScriptContext = null;
        PackagePtr pkgPtr = null;
        EngPackage.InstallScript iscript = null;

        path = repository.getRepositoryPath();

        // lastsw is one more than the starting count so the progress percentage never reaches 100
        // before the last script ends.
        int count = ScriptLists.getInstance().siCount();

        // variables for tracking progress
        int lastsw = count + 1;
        int cursw = -1;
        int perc = 0;

        cursw = ScriptLists.getInstance().siCount() - 1;
        // Walking from the end lets each entry be removed by its index without shifting the
        // entries still to be visited; a cancel stops the loop before the next entry.
        for (; (cursw >= 0) && (getContinueFlag());) {
            // The environment is rebuilt before each script so slots filled for the previous
            // package are cleared.
            getParentEnv();

            boolean stop = false;
            curScriptContext = ScriptLists.getInstance().getSI(cursw);
            pkgPtr = (PackagePtr) curScriptContext.getPkgPtr();
            iscript = curScriptContext.getScript();
            // variables for media handling
            File testPath = null;
            boolean pathIsBad = false;
            boolean abort = false;
            boolean pass = false;
            String scriptPathNew = null;
            // clear the ADL subdirectory when ADL is disabled
            if (false == InstallationSessionMgr.getInstance().getADLEnabled()) {
                // With ADL disabled, the package's ADL subdirectory is cleared, so the variable
                // below is empty.
                pkgPtr.set_ADLsubdir("");
            }
            // Loops until the script directory is settled: found, re-located after a media prompt,
            // extracted from an archive, or marked to abort.
            while (pass == false) {
                pass = true;
                // Metadata version 3 builds the directory through the VCO root path helper; other
                // versions use <repository>/<release path>/<package name>.
                if (repository.getMetadataVersion().compareTo("3") == 0) {
                    // handles the ADL subdir
                    scriptPathNew = path + File.separator + pkgPtr.getPackage().getReleasePath() + File.separator;
                    scriptPathNew = EngineHelper.getInstance().h_createVCORootPath(scriptPathNew, pkgPtr);
                } else {
                    scriptPathNew = path + File.separator + pkgPtr.getPackage().getReleasePath() + File.separator + pkgPtr.getName();
                }
                // media flipping stuff
                testPath = new File(scriptPathNew);
                // A missing directory leads either to a media prompt (plain repositories) or to
                // archive extraction (MIS or MIB bundles).
                if (!testPath.exists()) {
                    pathIsBad = true;
                } else {
                    pathIsBad = false;
                }
                // The first time the directory is missing the user is asked to insert the CD and
                // the path is rechecked; only if it is still missing does the retry or abort
                // dialog appear.
                if (!(repository.misBundle || repository.mibBundle) && pathIsBad) {
                    if (stop) {
                        int opt = Install.msgout(11, "IPW185", new StringBuffer("Error Reading CD"),
                                new StringBuffer("The " + pkgPtr.getName() + " package could not be opened."),
                                new JTextArea("Make sure the " + pkgPtr.getMedia(repository).getName() + " CD is available."));
                        // 18 re-reads the repository path and tries again; 16 marks the script to
                        // be skipped; any other answer cancels all scripting and throws.
                        if (opt == 18) {
                            pass = false;
                            //refresh source to new location
                            repository.reEvaluatePath();
                            path = repository.getRepositoryPath();
                            continue;
                        } else if (opt == 16) {
                            // An aborted script is still removed from the list below, so it is not
                            // offered again after a reboot.
                            abort = true;
                            continue;
                        } else {
                            cancelScripting();
                            throw new CPException("User cancelled installation ... the " + pkgPtr.getName() + " package could not be opened.");
                        }
                    } else {
                        // stop records that the insert-CD prompt was already shown for this
                        // package, so a second miss goes to the retry dialog.
                        stop = true;
                        pass = false;
                        //tell the user to put the correct CD in
                        Install.msgout(1, "IPW184", new StringBuffer("Insert CD-ROM"),
                                new StringBuffer("Insert the CD labeled " + pkgPtr.getMedia(repository).getName() + " and click Ok."));
                        //refresh source to new location
                        repository.reEvaluatePath();
                        path = repository.getRepositoryPath();
                        continue;
                    }
                } else if (pathIsBad) {
                    // need to extract the archive
                    String sourcePath = (repository.getTopDir());

                    // For multi-source repositories the archive is the media's own source path if
                    // it has one, otherwise the release's first zipped source; the top-level
                    // directory comes from the same zipped source.
                    if (repository.multiSource) {
                        if (pkgPtr.getMedia(repository).getMultiSourcePath() != null) {
                            path = pkgPtr.getMedia(repository).getMultiSourcePath();
                            int zsindex = pkgPtr.getPackage().getAssociatedRelease().indexOfRepoPath(path);
                            sourcePath = pkgPtr.getPackage().getAssociatedRelease().getZippedSource(zsindex).getTopLevelDir();
                        } else {
                            // Without a media-specific path, the release's first zipped source is
                            // used.
                            Release.zippedSource zs = pkgPtr.getPackage().getAssociatedRelease().getZippedSource(0);
                            path = zs.getRepositoryPath();
                            sourcePath = pkgPtr.getPackage().getAssociatedRelease().getZippedSource(0).getTopLevelDir();
                        }
                    }
                    // Extracts the package archive into <MSI data path>/tmp of the first target
                    // repository; the script then runs from tmp/<package name>.
                    copySIscriptsLocally(path, pkgPtr.getPackage().getReleasePath(), pkgPtr.getName(), (String) releaseRepositories.get(0).getMSIDataPath(), sourcePath);
                    scriptPathNew = (String) releaseRepositories.get(0).getMSIDataPath() + File.separator + "tmp" + File.separator + pkgPtr.getName();
                    // Recorded so freeResources can delete the extracted copies.
                    tempDir = new File((String) releaseRepositories.get(0).getMSIDataPath() + File.separator + "tmp");
                }
            }
            // throw a little progress out to the install progress window
            perc = (lastsw - ScriptLists.getInstance().siCount()) * 100 / lastsw;
            // Progress is computed before the entry is removed; with 4 scripts lastsw is 5 and the
            // scripts report 20, 40, 60 and 80 percent.
            CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(pkgPtr.getPackage().getReleasePath(), pkgPtr.getName(), iscript.getPath(), 5, null, perc));

            // remove the element from the script lists
            ScriptLists.getInstance().removeSIScriptContext(cursw);
            // force a rewrite of the persistent lists
            ScriptLists.getInstance().writePersistentLists();
            // Removal and the persistent write happen before the script runs, so a reboot in the
            // middle of a script does not start that script again.
            if (abort == false) {
                if (Install.isWindowsOS()) {
                    // On Windows the shell is chosen from the script's extension, even though
                    // self-install scripts are started directly below and not through sh.
                    selectWindowsShell(iscript.getExtension());
                }

                // Each package's log entries are bracketed by beginning and ending tags written
                // around the run.
                ErrorLogReader.getInstance().writeBeginningPackageTag(pkgPtr.getID());
                DeinstallLogReader.getInstance().writeBeginningPackageTag(pkgPtr.getID(), pkgPtr.getType());
                TodoLogReader.getInstance().writeBeginningPackageTag(pkgPtr.getID());

                Runtime rt = Runtime.getRuntime();
                if (rt != null) {
                    // Cleared first so a failed launch leaves it null and the output-reading block
                    // below is skipped.
                    process = null;

                    // Arguments are the script path, the script directory and the install root, in
                    // that order.
                    String fullPath = scriptPathNew + File.separator + iscript.getPath();
                    String installDir = EngineHelper.getInstance().h_createRootPath(EngineInfo.getTargetRepositoryPath(pkgPtr.getType()), pkgPtr.getRoot());
                    try {
                        // The array length must match the number of cmd[index++] writes below.
                        // Silent counts only in batch mode, extra whenever it is non-null, and the
                        // ID whenever it has a property value.
                        int len = 3; // Three fixed args are MIP_script_full_path path_to_pkgs products-location
                        // For example, a batch session with both a silent and an extra command
                        // line and a property for the ID gives len 6.
                        String scriptSilent = null;

                        scriptSilent = iscript.getSilentCmdLine();

                        if (InstallationSessionMgr.getInstance().isBatchMode()) {
                            if (scriptSilent != null) {
                                len++;
                            }
                        }

                        String scriptExtra = null;
                        scriptExtra = iscript.getExtraCmdLine();
                        if (scriptExtra != null) {
                            len++;
                        }

                        // IDs are upper-cased with the English locale so the lookup does not
                        // depend on the default locale.
                        if (null != iscript.getID() && null != m_props.getProperty(iscript.getID().toUpperCase(Locale.ENGLISH))) {
                            len++;
                        }

                        StringBuffer fullCmd = new StringBuffer();

                        int index = 0;
                        String[] cmd = new String[len];
                        // cmd is what runs; fullCmd only records the same words, separated by
                        // spaces, for the history log.
                        cmd[index++] = fullPath;
                        fullCmd.append(fullPath + " ");
                        cmd[index++] = scriptPathNew;
                        fullCmd.append(scriptPathNew + " ");
                        cmd[index++] = installDir;
                        fullCmd.append(installDir + " ");
                        // now throw the rest of the cmd line together
                        String mgc = iscript.getMgchome();
                        if (null == mgc) {
                            mgc = "";
                        }
                        // The VCO is the user's selection only, empty if none was received; the
                        // self-install path does not fall back to the package's VCO.
                        updateEnvVariable(indexOfVCO, VCO_ENV_VAR, m_userVCO);
                        // Sources older than 3.4 get the target, MGC home and ADL subdirectory
                        // wrapped in double quotes; newer ones get them bare.
                        if (true == isOlderThanV34) {                        
                            updateEnvVariable(indexOfTarget, TARGET_ENV_VAR, "\"" + installDir + "\"");
                            updateEnvVariable(indexOfMgcHome, MGC_HOME_ENV_VAR, "\"" + mgc + "\"");
                            updateEnvVariable(indexofADLSubdir, ADL_SUB_DIR_ENV_VAR, "\"" + pkgPtr.get_ADLsubdir() + "\"");
                        } else {
                            updateEnvVariable(indexOfTarget, TARGET_ENV_VAR, installDir);
                            updateEnvVariable(indexOfMgcHome, MGC_HOME_ENV_VAR, mgc);
                            updateEnvVariable(indexofADLSubdir, ADL_SUB_DIR_ENV_VAR, pkgPtr.get_ADLsubdir());
                        }
                        //Fill in the  INVOKED_FROM_DOC_TARGET map variable
                        if(m_mode == ScriptLauncher.PREUNINSTALLMODE) {
                            // The release is matched by name against the first release of each
                            // target repository; a match decides true or false, and with no match
                            // the variable stays empty.
                            Release curRelease = pkgPtr.getPackage().getAssociatedRelease();

                            for(int ri = 0; ri < releaseRepositories.size(); ri++)
                            {
                                if(releaseRepositories.get(ri) != null &&
                                        curRelease.getName().equals(releaseRepositories.get(ri).getRelease(0).getName()))
                                {
                                    if(releaseRepositories.get(ri).getRelease(0).isADLTargetRelease())
                                    {
                                        updateEnvVariable(indexOfInvokedFromDocTarget, INVOKED_FROM_DOC_TARGET, "true");
                                    }
                                    else
                                    {
                                        updateEnvVariable(indexOfInvokedFromDocTarget, INVOKED_FROM_DOC_TARGET, "false");
                                    }
                                }
                            }
                        }
                        // The silent command line is used only in batch mode, and then appears
                        // both as an argument and in SCRIPT_SILENT.
                        if (InstallationSessionMgr.getInstance().isBatchMode() && (null != scriptSilent)) {
                            cmd[index++] = scriptSilent;
                            updateEnvVariable(indexOfScriptSilent, SCRIPT_SILENT, scriptSilent);
                            fullCmd.append(scriptSilent + " ");
                        }
                        if (null != scriptExtra) {
                            cmd[index++] = scriptExtra;
                            updateEnvVariable(indexOfScriptExtra, SCRIPT_EXTRA, scriptExtra);
                            fullCmd.append(scriptExtra + " ");
                        }
                        // A property value is passed as one argument here, spaces included, unlike
                        // runSWScriptsOnList, which splits it on whitespace.
                        if (null != iscript.getID()) {
                            String value = m_props.getProperty(iscript.getID().toUpperCase(Locale.ENGLISH));
                            if (null != value) {
                                cmd[index++] = value;
                                fullCmd.append(value + " ");
                            }
                        }

                        // The local name hides the static field; the block is appended to the
                        // logged command line.
                        String MIP_env_variables = getMIPEnvVariables(updatedEnvVariables).toString();
                        // VBScripts run through cmd.exe /C with only the script path, so the other
                        // arguments are not passed to them.
                        String[] cmd1 = {"cmd.exe", "/C", cmd[0]};

                        if (iscript.isVBScript()) {
                            fullCmd.delete(0, fullCmd.length());
                            fullCmd.append("cmd.exe /C " + cmd[0]);
                        }
                        // The command is logged before it is started, so the history shows it even
                        // if the launch fails.
                        CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(512, "IPW301", fullCmd.toString() + MIP_env_variables, "Self Install"));
                        if (iscript.isVBScript()) {
                            // The full rebuilt array is passed, so the child sees exactly these
                            // variables.
                            process = rt.exec(cmd1, updatedEnvVariables);
                        } else {
                            process = rt.exec(cmd, updatedEnvVariables);
                        }


                    } catch (Exception e) {
                        Install.msgout(6, "IPW106", new StringBuffer("Self-Install Scripting Error"),
                                new StringBuffer("Could not launch self-install script."),
                                new JTextArea("Error attempting to run the following self-install script:\n\n    " +
                                        fullPath + "\n\n" +
                                        "Details: " + e.getMessage()));
                        // A failed launch keeps the extracted scripts on disk by skipping the temp
                        // directory delete in freeResources.
                        removeTmpScripts = false;
                    }
                    // run the script, copying its output to the history file
                    if (process != null) {
                        try {
                            ProcessReader errReader = null, outReader = null;
                            PrintStream ps = null;
                            // History file per installer process in the LOGS directory under the
                            // working directory; output is appended to it.
                            File historyName = new File("LOGS" + File.separator + Install.getPid() + "mip_history.txt");
                            if (!historyName.exists()) {
                                try {
                                    historyName.createNewFile();
                                } catch (IOException e) {
                                    // the file may fail to be created on Unicode paths
                                    new ProcessReader(process.getErrorStream(), System.err);
                                    new ProcessReader(process.getInputStream(), System.out);
                                }
                            }
                            // One auto-flushing PrintStream is shared by both reader threads, so
                            // stdout and stderr lines interleave in the file.
                            FileOutputStream fos = new FileOutputStream(historyName, true);
                            ps = new PrintStream(fos, true);
                            errReader = new ProcessReader(process.getErrorStream(),ps);
                            outReader = new ProcessReader(process.getInputStream(), ps);
                            if(errReader == null)
                                errReader = new ProcessReader(process.getErrorStream(), System.err);
                            if(outReader == null)
                                outReader = new ProcessReader(process.getInputStream(), System.out);
                            errReader.start();
                            outReader.start();
                            // Blocks until the script exits, so scripts run one at a time.
                            process.waitFor();
                            // A non-zero exit is reported only for sources of version 3.0 or later
                            // and while the user has not silenced the dialog; the text of the code
                            // comes from msi_cmd.
                            if ((process.exitValue() != 0) && (!repository.isOlderThanV30()) && (!noNag)) {
                                String err = getSystemErrorInfoFromCmdr(process.exitValue(), fullmsiCmdPath);
                                int option = Install.msgout(8, "IPW213", new StringBuffer("Script Failure"), new StringBuffer("The script " + fullPath + " failed. System Error Code " + process.exitValue() + " " + err), new JTextArea("For more information, please see the history file " + historyName.getAbsolutePath() + "."));
                                // An answer of -1000 turns off further failure dialogs for this
                                // launcher.
                                if (option == -1000) {
                                    noNag = true;
                                }
                            }
                        } catch (Exception e) {
                            Install.msgout(6, "IPW107", new StringBuffer("Self-Install Scripting Error"),
                                    new StringBuffer("Could not run self-install script."),
                                    new JTextArea("Error attempting to run the following self-install script:\n\n    " +
                                            fullPath + "\n\n" +
                                            "Details: " + e.getMessage()));
                            removeTmpScripts = false;
                        }
                    }

                    // Marks the end of this script's entry in the history log.
                    CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(1024, "IPW302", " "));

                }

                // write identifying tags out for the log files
                ErrorLogReader.getInstance().writeEndingPackageTag();
                // Ending tags are written even for aborted scripts, since the beginning tags were
                // written earlier.
                DeinstallLogReader.getInstance().writeEndingPackageTag();
                TodoLogReader.getInstance().writeEndingPackageTag();
            }
            // this ensures that the flag is checked often
            waitSpin();
            // Moves to the previous entry, which removing the current one did not shift.
            cursw--;
        }
    }

    /**
     * Extracts one package's contents into <installDataPath>/tmp. For a MIB archive the package is
     * found by a path suffix and read from its offset inside the MIB file; otherwise the package
     * is an entry at <topLevelDir>/<packagePath>/<packageName> in the outer zip and is read as a
     * nested zip stream.
     */
    private void copySIscriptsLocally(
            String zipName,
            String packagePath,
            String packageName,
            String installDataPath,
            String topLevelDir) {
        ZipInputStream tmpZeen = null;

        boolean mib = false;

        MIB_entry mibEntry;
        ZipFile srcZipFile = null;
        InputStream zIs = null;

        File tmp = null;

        // The MIB check uses the archive file itself and decides how the package is located.
        if (Install.isMIB(new File(zipName))) {
            mib = true;
        }

        try {
            if (mib) {
                File mibArchive = new File(zipName);
                mibEntry = MIB_entry.getSpecificEntryEndingWithThis(packagePath + "/" + packageName);
                InputStream ips = new FileInputStream(mibArchive);
                // Skipping to the entry's offset puts the stream at the start of the package's own
                // zip data.
                ips.skip(((MIB_entry) mibEntry).getOffset());
                tmpZeen = new ZipInputStream(ips);
            } else {
                srcZipFile = new ZipFile(zipName);
                // The package is itself a zip stored inside the source zip, hence a ZipInputStream
                // over the entry's stream.
                zIs = srcZipFile.getInputStream(srcZipFile.getEntry(topLevelDir + "/" + packagePath + "/" + packageName));
                // A null stream shows IPW303 and leaves tmpZeen null, so nothing is extracted.
                if (zIs == null) {
                    Install.msgout(6, "IPW303",
                            new StringBuffer("Unable to read the package"), new StringBuffer("The package " + packageName + " is not in the right format."));
                } else {
                    tmpZeen = new ZipInputStream(zIs);
                }
            }
            String installDir = installDataPath + File.separator + "tmp";
            // The tmp directory is registered before any entry, so it is on the removal list even
            // for an empty package.
            removeFiles.add(new File(installDir));
            ZipEntry io = null;
            if (tmpZeen != null) {
                io = tmpZeen.getNextEntry();
            }
            while (io != null) {
                // Entries whose canonical path falls outside tmp, for example a name beginning
                // with ../, are skipped and not written.
                if (!isInsideDir(new File(installDir), new File(installDir + File.separator + io.getName()))) {
                    io = tmpZeen.getNextEntry();
                    continue;
                }
                // A directory entry whose mkdirs fails still goes on the removal list after the
                // IPW226 dialog.
                if (io.isDirectory()) {
                    tmp = new File(installDir + File.separator + io.getName());
                    if (!tmp.mkdirs()) {
                        Install.msgout(6, "IPW226", new StringBuffer("Directory Creation Error"), new StringBuffer("Error Creating a directory."), new JTextArea("Unable to create the directory " + tmp.getAbsolutePath() + ". Please check if the directory name is in the right format supported by the OS. "));
                    }
                    removeFiles.add(tmp);
                    io = tmpZeen.getNextEntry();
                } else {
                    tmp = new File(installDir + File.separator + io.getName());

                    // Parent directories are created for file entries whose directory entry was
                    // missing or came later in the archive.
                    if (!tmp.getParentFile().exists()) {
                        if (!tmp.getParentFile().mkdirs()) {
                            Install.msgout(6, "IPW226", new StringBuffer("Directory Creation Error"), new StringBuffer("Error Creating a directory."), new JTextArea("Unable to create the directory " + tmp.getParentFile().getAbsolutePath() + ". Please check if the directory name is in the right format supported by the OS. "));
                        }
                    }

                    BufferedOutputStream xStream = new BufferedOutputStream(new FileOutputStream(tmp));
                    // copyFile closes the output but not the zip stream, which is still needed for
                    // the next entry.
                    copyFile(tmpZeen, xStream);
                    removeFiles.add(tmp);
                    io = tmpZeen.getNextEntry();
                }
            }
            // The outer zip is closed after the nested stream; any exception is only printed, and
            // files already extracted stay.
            if (tmpZeen != null) {
                tmpZeen.close();
            }
            if (srcZipFile != null) {
                srcZipFile.close();
            }
        } catch (Exception ize) {
            ize.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so .. parts and links are resolved first. The separator is
     * appended so that /a/tmp2/x is not treated as inside /a/tmp.
     */
    private static boolean isInsideDir(File baseDir, File f) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = f.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    /**
     * On a ZipInputStream, read returns -1 at the end of the current entry, so this copies exactly
     * one entry; the output is closed here.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
        }
        out.close();
    }

    /**
     * Runs the non-self-install scripts from the last list entry down to the first, skipping
     * run-last scripts in pass 0, then calls itself once for pass 1. On Windows, shell scripts run
     * through sh.exe -c with a single command string; other scripts run directly with an argument
     * array of switches.
     */
    private void runSWScriptsOnList(SourceRepository repository, ArrayList<TargetRepository> releaseRepositories, String fullmsiCmdPath, int pass) {
        String targetPath = "ERROR";

        ScriptLists.ScriptContext curScriptContext = null;
        PackagePtr pkgPtr = null;
        EngPackage.InstallScript iscript = null;

        // Sources older than 2.4 get unquoted paths on the command line; isOlderThanV34 is set
        // here so the getParentEnv calls below read this repository's version.
        boolean olderThan24 = repository.isOlderThanV24();
        isOlderThanV34 = repository.isOlderThanV34();

        // Only the two pass numbers are valid.
        if ((pass != RUN_BASE_TRUE_COUNT) && (pass != RUN_BASE_FALSE_COUNT)) {
            Install.msgout(6, "IPW108", new StringBuffer("Scripting Error"),
                    new StringBuffer("Error while running scripts."),
                    new JTextArea("It is possible that not all installation scripts have been run.  Products may not operate properly.  Try running the installation again."));
            return;
        }

        int count = ScriptLists.getInstance().swCount();

        // variables for tracking progress
        int lastsw = count + 1;
        int perc = 0;

        int index = ScriptLists.getInstance().swCount() - 1;

        // Unlike the self-install loop, the index is decremented by the for statement, so the
        // continue below also moves to the previous entry.
        for (; (index >= 0) && (getContinueFlag()); index--) {
            // Rebuilding clears the slots and the PATH extension of the previous script; it must
            // come before the per-script updates below.
            getParentEnv();
            String userPlatformManually = m_userVCO;

            // Entries are read by index from the shared list, which also holds entries skipped in
            // pass 0.
            curScriptContext = ScriptLists.getInstance().getSW(index);
            pkgPtr = curScriptContext.getPkgPtr();
            iscript = curScriptContext.getScript();

            // The install root is computed from the package type's target repository path and the
            // package root, and it is used both as -target and as the base for MGC home.
            targetPath = EngineHelper.getInstance().h_createRootPath(EngineInfo.getTargetRepositoryPath(pkgPtr.getType()), pkgPtr.getRoot());
            // clear the ADL subdirectory when ADL is disabled
            if (false == InstallationSessionMgr.getInstance().getADLEnabled()) {
                pkgPtr.set_ADLsubdir("");
            }
            // fall back to the package VCO when the user did not select one
            if (userPlatformManually == null || userPlatformManually.length() == 0) {
                // Without a user VCO, the package's own VCO is passed in -vco and in the VCO
                // variable.
                userPlatformManually = pkgPtr.getVCO();
            }
            // Pass 0 skips run-last scripts without removing them, so they are still in the list
            // for pass 1; pass 1 treats any remaining script that is not run-last as an error and
            // stops.
            if (iscript.runLast()) {
                // only run if true
                if (pass != RUN_BASE_TRUE_COUNT) {
                    // Skipped entries get neither progress, log tags nor a waitSpin.
                    continue;
                }
            } else if (pass == RUN_BASE_TRUE_COUNT) {
                // throw up error message and get out
                Install.msgout(6, "IPW109", new StringBuffer("Scripting Error"),
                        new StringBuffer("Error while running scripts."),
                        new JTextArea("It is possible that not all installation scripts have been run.  Products may not operate properly.  Try running the installation again."));
                return;
            }

            // for screens down the road
            int msgLevel = 0;
            String phase = "Pre Install";
            // Message level and phase name differ per mode; the phase names the section in the
            // history log.
            switch (m_mode) {
                case PREMODE:
                    msgLevel = 6;
                    phase = "Pre Install";
                    break;
                case POSTMODE:
                    msgLevel = 7;
                    phase = "Post Install";
                    break;
                case POSTUNINSTALLMODE:
                    msgLevel = 9;
                    phase = "Post UnInstall";
                    break;
                case PREUNINSTALLMODE:
                    msgLevel = 8;
                    phase = "Pre UnInstall";
                    break;
                default:
                    msgLevel = 7;
                    phase = "Post Install";
                    break;
            }

            // progress for the progress screen
            perc = (lastsw - ScriptLists.getInstance().swCount()) * 100 / lastsw;

            // Install modes report to the installing-product window, uninstall modes to the
            // removing-product window; progress is worked out as in the self-install loop.
            if ((m_mode == PREMODE) || (m_mode == POSTMODE)) {
                CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(pkgPtr.getPackage().getReleasePath(), pkgPtr.getName(), iscript.getPath(), msgLevel, null, perc));
            } else {
                CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(pkgPtr.getPackage().getReleasePath(), pkgPtr.getName(), iscript.getPath(), msgLevel, null, perc));
            }
            // remove the element from the script lists
            ScriptLists.getInstance().removeSWScriptContext(index);
            // force a rewrite of the persistent lists
            ScriptLists.getInstance().writePersistentLists();

            // Beginning tags are written before the launch; ending tags follow the run, even if it
            // failed.
            ErrorLogReader.getInstance().writeBeginningPackageTag(pkgPtr.getID());
            DeinstallLogReader.getInstance().writeBeginningPackageTag(pkgPtr.getID(), pkgPtr.getType());
            TodoLogReader.getInstance().writeBeginningPackageTag(pkgPtr.getID());
            Runtime rt = Runtime.getRuntime();
            if (rt != null) {

                // Reset so a launch failure leaves no earlier process to wait on.
                process = null;
                String fullPath = null;
                try {
                    // In PREMODE the script runs from where the pre-install copy put it in the
                    // first target repository; in other modes it runs from its installed place
                    // under the install root.
                    if (m_mode == PREMODE) {
                        // extraction staging is done in iscript
                        fullPath = iscript.getPreScriptInstallPath(releaseRepositories.get(0), pkgPtr, true);
                    } else {
                        // source is in final place, just follow rel path
                        fullPath = targetPath + File.separator + iscript.getPath();
                    }
                    // now throw the rest of the cmd line together
                    String mgc = iscript.getMgchome();
                    // A non-null MGC home is taken relative to the install root; for example mgc
                    // "share" and root /opt/x give /opt/x/share.
                    String mgc_dir = null; // the directory for mgchome
                    if (null != mgc) {
                        mgc_dir = targetPath + File.separator + mgc;
                        mgc = mgc_dir;
                    }
                    String scriptExtra = null;
                    String scriptSilent = null;
                    // Either may be null; null means that part is left out of the command and its
                    // variable stays empty.
                    scriptSilent = iscript.getSilentCmdLine();
                    scriptExtra = iscript.getExtraCmdLine();

                    String[] cmd = null;
                    StringBuffer fullCmd = null;
                    String MIP_env_variables = null;


                    // Only shell scripts on Windows take this branch; on other systems all scripts
                    // are started directly below.
                    if (iscript.isShellScript() && Install.isWindowsOS()) {
                        selectWindowsShell(iscript.getExtension());
                        String shellBinDir;
                        String shellDir;
                        // The bin directory depends on the shell kind: mksnt under the NUTC root,
                        // bin under the MWE root.
                        if (m_shell == NUTC) {
                            shellBinDir = m_shellRoot + File.separator + "mksnt";
                        } else {
                            shellBinDir = m_shellRoot + File.separator + "bin";
                        }

                        String scriptPathForward = shellBinDir.replace('\\', '/');
                        shellDir = m_shellRoot.replace('\\', '/');
                        String scriptFileForward;
                        String installDirForward;
                        String commanderPathForward;

                        // paths handed to the shell use short names when they contain Unicode
                        scriptFileForward = stripUnicodeForWindows(fullPath);
                        // Paths are converted to short names if they contain Unicode, then to
                        // forward slashes for the shell.
                        scriptFileForward = scriptFileForward.replace('\\', '/');

                        installDirForward = stripUnicodeForWindows(targetPath);
                        installDirForward = installDirForward.replace('\\', '/');
                        // The msi_cmd path is not converted to a short name, only to forward
                        // slashes.
                        commanderPathForward = fullmsiCmdPath.replace('\\', '/');

                        fullCmd = new StringBuffer();
                        //Final shell path
                        String shellScriptPath = scriptPathForward + File.separator + "sh.exe";

                        //Backward compatibility for pre 2.4 sources
                        if (olderThan24) {
                            // For 2.4 and later sources the script path is wrapped in escaped
                            // quotes; older sources get it bare.
                            fullCmd.append(scriptFileForward + " ");
                        } else {
                            fullCmd.append(ESCAPE_DOUBLE_QUOTE + scriptFileForward + ESCAPE_DOUBLE_QUOTE + " ");
                        }

                        // the last element holds the shell root
                        if (m_shell == NUTC) {
                            // The last slot, left as a placeholder by getParentEnv, receives the
                            // shell root variable for the chosen shell kind.
                            updatedEnvVariables[updatedEnvVariables.length - 1] = "NUTCROOT=" + shellDir;
                        } else {
                            updatedEnvVariables[updatedEnvVariables.length - 1] = "MENTOR_WIN_ROOT=" + shellDir;
                        }
                        // append the shell bin dir to PATH
                        updatedEnvVariables[indexOfPathWithinArray] = updatedEnvVariables[indexOfPathWithinArray] + File.pathSeparator + scriptPathForward + File.pathSeparator;

                        // Like the script path, the target and msi_cmd values are quoted for 2.4
                        // and later sources.
                        if (olderThan24) {
                            fullCmd.append(INSTALLDIR_SWITCH + " " + installDirForward + " ");
                            fullCmd.append(MSICMD_SWITCH + " " + commanderPathForward + " ");
                        } else {
                            //NOTE:: WINDOWS EXCEPTION... MUST EXPLICITLY PASS QUOTES
                            fullCmd.append(INSTALLDIR_SWITCH + " " + ESCAPE_DOUBLE_QUOTE + installDirForward + ESCAPE_DOUBLE_QUOTE + " ");
                            fullCmd.append(MSICMD_SWITCH + " " + ESCAPE_DOUBLE_QUOTE + commanderPathForward + ESCAPE_DOUBLE_QUOTE + " ");
                        }

                        //Getting mgchome
                        if (null != mgc) {
                            //Setup for MGCHOME
                            mgc_dir = stripUnicodeForWindows(mgc);
                            mgc_dir = mgc_dir.replace('\\', '/');

                            if (olderThan24) {
                                fullCmd.append(MGCHOME_SWITCH + " " + mgc_dir + " ");
                            } else {
                                fullCmd.append(MGCHOME_SWITCH + " " + ESCAPE_DOUBLE_QUOTE + mgc_dir + ESCAPE_DOUBLE_QUOTE + " ");
                            }

                        }
                        // -vco always appears, followed by the user's VCO or the package's
                        // fallback value.
                        fullCmd.append(VCO_SWITCH + " " + userPlatformManually);
                        if (InstallationSessionMgr.getInstance().isBatchMode() && (null != scriptSilent)) {
                            fullCmd.append(" " + scriptSilent);
                            //Adding SCRIPT_SILENT to the var list
                            updateEnvVariable(indexOfScriptSilent, SCRIPT_SILENT, scriptSilent);
                        }
                        if (null != scriptExtra) {
                            fullCmd.append(" " + scriptExtra);
                            //Adding SCRIPT_EXTRA to the var list
                            updateEnvVariable(indexOfScriptExtra, SCRIPT_EXTRA, scriptExtra);
                        }
                        // The property value is appended as raw text, so a value with spaces
                        // becomes several words for the shell.
                        if (null != iscript.getID()) {
                            String value = m_props.getProperty(iscript.getID().toUpperCase(Locale.ENGLISH));
                            if (null != value) {
                                fullCmd.append(" " + value);
                            }
                        }

                        // MGC home defaults to an empty string only after the command is built, so
                        // -mgchome is left out but the variable is still set.
                        if (null == mgc) {
                            mgc = "";
                            mgc_dir = "";
                        }
                        updateEnvVariable(indexOfVCO, VCO_ENV_VAR, userPlatformManually);
                        // Sources older than 3.4 get quoted target, MGC home and ADL subdirectory
                        // values.
                        if (true == isOlderThanV34) {
                            updateEnvVariable(indexOfTarget, TARGET_ENV_VAR, "\"" + targetPath + "\"");
                            updateEnvVariable(indexOfMgcHome, MGC_HOME_ENV_VAR, "\"" + mgc + "\"");
                            updateEnvVariable(indexofADLSubdir, ADL_SUB_DIR_ENV_VAR, "\"" + pkgPtr.get_ADLsubdir() + "\"");
                        } else {
                            updateEnvVariable(indexOfTarget, TARGET_ENV_VAR, targetPath);
                            updateEnvVariable(indexOfMgcHome, MGC_HOME_ENV_VAR, mgc);
                            updateEnvVariable(indexofADLSubdir, ADL_SUB_DIR_ENV_VAR, pkgPtr.get_ADLsubdir());
                        }
                        // Same ADL target check as in the self-install loop: the first matching
                        // release by name sets true or false.
                        if(m_mode == ScriptLauncher.PREUNINSTALLMODE) {
                            Release curRelease = pkgPtr.getPackage().getAssociatedRelease();

                            for(int ri = 0; ri < releaseRepositories.size(); ri++)
                            {
                                if(releaseRepositories.get(ri) != null &&
                                        curRelease.getName().equals(releaseRepositories.get(ri).getRelease(0).getName()))
                                {
                                    if(releaseRepositories.get(ri).getRelease(0).isADLTargetRelease())
                                    {
                                        updateEnvVariable(indexOfInvokedFromDocTarget, INVOKED_FROM_DOC_TARGET, "true");
                                    }
                                    else
                                    {
                                        updateEnvVariable(indexOfInvokedFromDocTarget, INVOKED_FROM_DOC_TARGET, "false");
                                    }
                                }
                            }
                        }
                        // The block is built after all per-script updates so it logs the values
                        // the script will see.
                        MIP_env_variables = getMIPEnvVariables(updatedEnvVariables).toString();

                        //Call sh directly
                        String shellCmdLine = shellScriptPath + " -c '" + fullCmd.toString() + "'";
                        // The logged line shows the command in single quotes, while the process
                        // receives it as one argument after -c.
                        CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(512, "IPW304", shellCmdLine + MIP_env_variables, phase));
                        // sh.exe gets the whole command as a single argument, so quoting inside it
                        // is up to the shell.
                        String strCmd[] = {shellScriptPath, "-c", fullCmd.toString()};

                        // Runs with the environment that now includes the shell root and the
                        // extended PATH.
                        process = rt.exec(strCmd, updatedEnvVariables);


                    } else {
                        // len counts optional slots beyond the 7 fixed ones (script, -target,
                        // path, -msicmd, path, -vco, VCO): 2 for -mgchome and its path, 1 for
                        // silent in batch, 1 for extra, and for an ID either 1 placeholder or the
                        // token count of its property value.
                        int len = 0;

                        if (null != mgc) {
                            len = 2;
                        }

                        if (InstallationSessionMgr.getInstance().isBatchMode() && (null != scriptSilent)) {
                            len++;
                        }

                        if (null != scriptExtra) {
                            len++;
                        }
                        // For example, an ID whose property value is "-a -b c" adds 3 slots, with
                        // the len increment cancelled by the decrement below.
                        int otherProductLen = 0;
                        if (null != iscript.getID()) {
                            len++;
                            String value = m_props.getProperty(iscript.getID().toUpperCase(Locale.ENGLISH));
                            if (null != value) {
                                //Since arguments may contain a single space, so maintain
                                //their count separately
                                otherProductLen = (new StringTokenizer(value)).countTokens();
                                // Cancels the increment above, since the tokens are counted in
                                // otherProductLen instead.
                                len -= 1;
                            }
                        }
                        /*
                     * creating here an array of 7 for the static arguments
                     * + n for options/arguments in the product.cf
                     */
                        cmd = new String[7 + len + otherProductLen];

                        fullCmd = new StringBuffer();
                        int cmdIndex = 0;
                        // On Windows, for 2.4 and later sources, path arguments get literal double
                        // quotes; on other systems and for older sources they are passed bare.
                        if (olderThan24 || Install.isWindowsOS() == false) {
                            cmd[cmdIndex++] = stripUnicodeForWindows(fullPath);
                        } else {
                            // The logged command below keeps the original path, not the short name
                            // or the quoted form.
                            cmd[cmdIndex++] = DOUBLE_QUOTE + stripUnicodeForWindows(fullPath) + DOUBLE_QUOTE;
                        }
                        // fullCmd mirrors cmd for the history log but uses the plain path values.
                        fullCmd.append(fullPath + " ");

                        cmd[cmdIndex++] = INSTALLDIR_SWITCH;
                        fullCmd.append(INSTALLDIR_SWITCH + " ");
                        if (olderThan24 || Install.isWindowsOS() == false) {
                            cmd[cmdIndex++] = stripUnicodeForWindows(targetPath);
                        } else {
                            cmd[cmdIndex++] = DOUBLE_QUOTE + stripUnicodeForWindows(targetPath) + DOUBLE_QUOTE;
                        }
                        fullCmd.append(targetPath + " ");

                        cmd[cmdIndex++] = MSICMD_SWITCH;
                        fullCmd.append(MSICMD_SWITCH + " ");
                        if (olderThan24 || Install.isWindowsOS() == false) {
                            cmd[cmdIndex++] = fullmsiCmdPath;
                        } else {
                            cmd[cmdIndex++] = DOUBLE_QUOTE + fullmsiCmdPath + DOUBLE_QUOTE;
                        }
                        fullCmd.append(fullmsiCmdPath + " ");

                        if (null != mgc) {
                            cmd[cmdIndex++] = MGCHOME_SWITCH;
                            fullCmd.append(MGCHOME_SWITCH + " ");
                            if (olderThan24 || Install.isWindowsOS() == false) {
                                cmd[cmdIndex++] = stripUnicodeForWindows(mgc);
                            } else {
                                cmd[cmdIndex++] = DOUBLE_QUOTE + stripUnicodeForWindows(mgc) + DOUBLE_QUOTE;
                            }
                            fullCmd.append(mgc + " ");
                        }
                        // pass the VCO to the script

                        cmd[cmdIndex++] = VCO_SWITCH;
                        fullCmd.append(VCO_SWITCH + " ");
                        // The VCO value is never quoted.
                        cmd[cmdIndex++] = userPlatformManually;
                        fullCmd.append(userPlatformManually + " ");

                        if (InstallationSessionMgr.getInstance().isBatchMode() && (null != scriptSilent)) {
                            cmd[cmdIndex++] = scriptSilent;
                            //Adding SCRIPT_SILENT to the var list
                            updateEnvVariable(indexOfScriptSilent, SCRIPT_SILENT, scriptSilent);
                            fullCmd.append(scriptSilent + " ");
                        }
                        if (null != scriptExtra) {
                            cmd[cmdIndex++] = scriptExtra;
                            //Adding SCRIPT_EXTRA to the var list
                            updateEnvVariable(indexOfScriptExtra, SCRIPT_EXTRA, scriptExtra);
                            fullCmd.append(scriptExtra + " ");
                        }
                        if (null != iscript.getID()) {
                            String value = m_props.getProperty(iscript.getID().toUpperCase(Locale.ENGLISH));
                            if (null != value) {
                                String temp = value;
                                fullCmd.append(value + " ");
                                StringTokenizer st = new StringTokenizer(temp);
                                while (st.hasMoreTokens()) {
                                    cmd[cmdIndex++] = st.nextToken();
                                }
                            } else {
                                // An ID with no property value still uses its reserved slot,
                                // filled with a single space.
                                cmd[cmdIndex++] = " ";
                                fullCmd.append(" ");
                            }
                        }

                        if (null == mgc) {
                            mgc = "";
                        }
                        // In this branch the target, MGC home and ADL subdirectory variables are
                        // quoted whatever the source's version.
                        updateEnvVariable(indexOfTarget, TARGET_ENV_VAR, "\"" + targetPath + "\"");
                        updateEnvVariable(indexOfVCO, VCO_ENV_VAR, userPlatformManually);
                        updateEnvVariable(indexOfMgcHome, MGC_HOME_ENV_VAR, "\"" + mgc + "\"");
                        updateEnvVariable(indexofADLSubdir, ADL_SUB_DIR_ENV_VAR, "\"" + pkgPtr.get_ADLsubdir() + "\"");

                        if(m_mode == ScriptLauncher.PREUNINSTALLMODE)
                        {
                            Release curRelease = pkgPtr.getPackage().getAssociatedRelease();

                            for(int ri = 0; ri < releaseRepositories.size(); ri++)
                            {
                                if(releaseRepositories.get(ri) != null &&
                                                curRelease.getName().equals(releaseRepositories.get(ri).getRelease(0).getName()))
                                {
                                    if(releaseRepositories.get(ri).getRelease(0).isADLTargetRelease())
                                    {
                                        updateEnvVariable(indexOfInvokedFromDocTarget, INVOKED_FROM_DOC_TARGET, "true");
                                    }
                                    else
                                    {
                                        updateEnvVariable(indexOfInvokedFromDocTarget, INVOKED_FROM_DOC_TARGET, "false");
                                    }
                                }
                            }
                        }
                        MIP_env_variables = getMIPEnvVariables(updatedEnvVariables).toString();

                        // As in the self-install loop, VBScripts get only the script path through
                        // cmd.exe /c.
                        String[] cmd1 = {"cmd.exe", "/c", cmd[0]};
                        if (iscript.isVBScript()) {
                            fullCmd.delete(0, fullCmd.length());
                            fullCmd.append("cmd.exe /C " + cmd[0]);
                        }

                        // The command and its environment block are logged before the launch.
                        CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(512, "IPW305", fullCmd.toString() + MIP_env_variables, phase));

                        if (iscript.isVBScript()) {
                            // cmd has no unused slots here because len counted each write above.
                            process = rt.exec(cmd1, updatedEnvVariables);
                        } else {
                            process = rt.exec(cmd, updatedEnvVariables);
                        }
                    }
                } catch (Exception e) {
                    // A launch error shows a dialog unless silenced; an answer of -1000 silences
                    // later ones. Unlike the self-install loop, removeTmpScripts is not changed
                    // here.
                    if (!noNag && Install.msgout(8, "IPW110", new StringBuffer("Scripting Error"),
                            new StringBuffer("Could not launch an installation script."),
                            new JTextArea("Error attempting to run the following installation script:\n\n    " +
                                    fullPath + "\n\n" +
                                    "Details: " + e.getMessage())) == -1000) {
                        noNag = true;
                    }
                }

                // run the script, copying its output to the history file
                if (process != null) {
                    try {
                        ProcessReader errReader = null, outReader = null;
                        PrintStream ps = null;
                        // The same per-process history file as the self-install scripts, opened
                        // for appending.
                        File historyName = new File("LOGS" + File.separator + Install.getPid() + "mip_history.txt");
                        if (!historyName.exists()) {
                            try {
                                historyName.createNewFile();
                            } catch (IOException e) {
                                // the file may fail to be created on Unicode paths
                                new ProcessReader(process.getErrorStream(), System.err);
                                new ProcessReader(process.getInputStream(), System.out);
                            }
                        }
                        FileOutputStream fos = new FileOutputStream(historyName, true);
                        ps = new PrintStream(fos, true);
                        errReader = new ProcessReader(process.getErrorStream(),ps);
                        outReader = new ProcessReader(process.getInputStream(), ps);
                        if(errReader == null)
                            errReader = new ProcessReader(process.getErrorStream(), System.err);
                        if(outReader == null)
                            outReader = new ProcessReader(process.getInputStream(), System.out);
                        errReader.start();
                        outReader.start();
                        process.waitFor();
                        // report script failure
                        if ((process.exitValue() != 0) && (!repository.isOlderThanV30()) && (!noNag)) {
                            // The error text comes from msi_cmd; as before, failure dialogs appear
                            // only for 3.0 and later sources, and an answer of -1000 stops them.
                            String err = getSystemErrorInfoFromCmdr(process.exitValue(), fullmsiCmdPath);
                            int option = Install.msgout(8, "IPW213", new StringBuffer("Script Failure"), new StringBuffer("The script " + fullPath + " failed. System Error Code " + process.exitValue() + " " + err), new JTextArea("\nFor more information, please see the history file " + historyName.getAbsolutePath() + "."));
                            if (option == -1000) {
                                noNag = true;
                            }
                        }
                    } catch (Exception e) {
                        Install.msgout(6, "IPW111", new StringBuffer("Scripting Error"),
                                new StringBuffer("Could not run an installation script."),
                                new JTextArea("Error attempting to run the following installation script:\n\n    " +
                                        fullPath + "\n\n" +
                                        "Details: " + e.getMessage()));
                    }
                }

                // Closes this script's section in the history log.
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(1024, "IPW306", " "));

            }
            // make a quick little identifying note in the logs
            ErrorLogReader.getInstance().writeEndingPackageTag();
            DeinstallLogReader.getInstance().writeEndingPackageTag();
            TodoLogReader.getInstance().writeEndingPackageTag();

            // this ensures that the flag is checked often
            waitSpin();
        }
        // second pass runs the run_last scripts
        if (pass == RUN_BASE_FALSE_COUNT) {
            // Only pass 0 recurses, so the run-last scripts get exactly one more pass.
            runSWScriptsOnList(repository, releaseRepositories, fullmsiCmdPath, pass + 1);
        }
    }

    /**
     * Copies pre-install scripts out of the _preinstall.mi archive into one target repository. It
     * first opens the archive, directly or through a bundle, builds the list of archive entries,
     * then copies each entry whose name matches a new or changed script to every package that
     * needs it and sets its permissions.
     */
    private void copyCompressedPreScripts(SourceRepository repository, TargetRepository targetRepository)
            throws CPException {
        String path = "ERROR";

        ZipFile srcZipFile = null;
        ZipFile dstZipFile = null;
        ZipEntry iom = null;

        // Declared and hoisted; the loop below may replace it after the user changes media.
        path = repository.getRepositoryPath();

        // assemble a hashtable with a key for each install script and an associated set of target packages
        Hashtable scriptSets = resolvePreScriptList(true);

        // Nothing to copy when no script is new or changed.
        if (scriptSets.size() <= 0) {
            // quit early if no scripts
            return;
        }

        InputStream conZipFile = null;
        String scriptPathNew = null;

        // make sure we can open the package archive by flopping on the repository path
        boolean pass = false;
        // Loops until the archive is open or found inside a bundle; a retry answer re-reads the
        // repository path and tries again.
        while (pass == false) {
            pass = true;

            try {
                // The plain case is a _preinstall.mi file directly in the repository directory.
                scriptPathNew = path + File.separator + PREINSTALL_ARCHIVE;
                File testPath = new File(scriptPathNew);
                if (!testPath.exists()) {
                    // For a single-source MIS bundle, the repository path itself is a zip and the
                    // archive is the entry <topDir>/_preinstall.mi; multi-source and MIB bundles
                    // are handled after the loop.
                    if (repository.misBundle) {
                        if (repository.multiSource) {
                        } else {
                            dstZipFile = new ZipFile(repository.getRepositoryPath());
                            iom = (ZipEntry) dstZipFile.getEntry(repository.getTopDir() + "/" + PREINSTALL_ARCHIVE);
                        }
                    } else if (repository.mibBundle) {
                        // the MIB archive is read further below
                    } else {
                        // With no bundle and no archive file, 18 re-reads the path and retries;
                        // any other answer throws and cancels.
                        int option = Install.msgout(12, "IPW112", new StringBuffer("Error Opening Script Archive File"), new StringBuffer("The installation script archive could not be found."), new JTextArea("If you are using a source on a CD, then make sure the first CD is available and click Retry.  Selecting Cancel will cancel the installation."));
                        if (option == 18) {
                            //refresh source to new location
                            repository.reEvaluatePath();
                            path = repository.getRepositoryPath();

                            pass = false;
                        } else {
                            // throw an exception out
                            throw new CPException("Cancelling installation ... prescript archive not found.");
                        }
                    }
                    // With pass still true this leaves the loop without opening srcZipFile, so the
                    // bundle branches below supply the entries.
                    continue;
                }
                // srcZipFile being non-null selects the direct entry path in the rest of the
                // method.
                srcZipFile = new ZipFile(scriptPathNew);
            } catch (IOException e) {
                // Open failures get the same retry or cancel choice as a missing file.
                int option = Install.msgout(12, "IPW113", new StringBuffer("Error Opening Script Archive File"), new StringBuffer("The installation script archive file could not be opened."), new JTextArea("If you are using a source on a CD, then make sure the first CD is available and click Retry.  Selecting Cancel will cancel the installation.\n\nDetails: " + e.getMessage()));
                if (option == 18) {
                    pass = false;
                    //refresh source to new location
                    repository.reEvaluatePath();
                    path = repository.getRepositoryPath();

                    continue;
                } else {
                    // throw an exception out
                    throw new CPException("Cancelling installation ... prescript archive not found.");
                }
            }
        }

        Enumeration archiveList = null;
        ZipEntry currentEntry = null;
        ZipEntry ze = null;
        ZipInputStream tmpZeen = null;

        // With a directly opened archive, its entries are enumerated; otherwise entries are
        // gathered from nested zip streams into a Vector.
        if (srcZipFile != null) {
            archiveList = srcZipFile.entries();
        } else {
            // The single-source MIS stream reads the archive entry as a nested zip.
            if (repository.misBundle) {
                if (!repository.multiSource) {
                    try {
                        conZipFile = dstZipFile.getInputStream(iom);
                        tmpZeen = new ZipInputStream(conZipFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (repository.mibBundle) {
                // For a MIB bundle the nested stream comes from the MIB contents.
                tmpZeen = MIB_entry.getPreInstallScriptContents(path, PREINSTALL_ARCHIVE);
            }
            // Multi-source repositories search every zipped source of every release for a
            // _preinstall.mi entry and collect all of its inner entries.
            if (repository.multiSource) {
                ZipEntry ze1;
                ZipInputStream zinput;
                InputStream input;
                // condense data from multiple repositories into Vector for further processing
                Vector zipped = new Vector();
                int releaseCount = repository.getReleaseCount();
                for (int r = 0; r < releaseCount; r++) {
                    try {
                        Release release = repository.getRelease(r);
                        // An exception in one release is printed and the next release is tried, so
                        // one bad source does not stop the others.
                        for (int z = 0; z < release.zippedSourceList.size(); z++) {
                            Release.zippedSource zss = (Release.zippedSource) release.zippedSourceList.get(z);
                            dstZipFile = new ZipFile(zss.getRepositoryPath());
                            String topDir = zss.getTopLevelDir();
                            String target = topDir + "/" + PREINSTALL_ARCHIVE;
                            iom = (ZipEntry) dstZipFile.getEntry(target);
                            if (null != iom) {
                                // condense entries for later processing
                                input = dstZipFile.getInputStream(iom);
                                zinput = new ZipInputStream(input);
                                // Each inner entry's comment is overwritten with <zip
                                // path>/<topDir>/_preinstall.mi, so the entry can later be traced
                                // back to the zip that holds it.
                                ze1 = zinput.getNextEntry();
                                while (ze1 != null) {
                                    // remember the source of each entry
                                    ze1.setComment(zss.getRepositoryPath() + "/" + target);
                                    zipped.addElement(ze1);
                                    ze1 = zinput.getNextEntry();
                                }
                                zinput.close();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Entries from all sources are combined in one enumeration; entries with the same
                // name from different sources each appear.
                archiveList = zipped.elements();
            } else {
                // Single-source bundle: only the entry headers are collected here; the stream is
                // closed and the contents are read again later by name.
                Vector zipped = new Vector();
                try {
                    ze = tmpZeen.getNextEntry();
                    while (ze != null) {
                        zipped.addElement(ze);
                        ze = tmpZeen.getNextEntry();
                    }
                    archiveList = zipped.elements();
                    tmpZeen.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        ScriptLists.ScriptContext curScriptContext = null;
        PackagePtr pkgPtr = null;
        EngPackage.InstallScript iscript = null;
        HashSet packageSet = null;

        String targetScriptPath = null;
        File targetScriptFile = null;

        // Stops at the end of the entries or on cancel; pause is honored through waitSpin after
        // each entry.
        while (archiveList.hasMoreElements() && (getContinueFlag())) {
            // read a script name from the archive list
            String nextPathToCompare = "";
            if (srcZipFile != null) // standard
            {
                currentEntry = (ZipEntry) archiveList.nextElement();
                // The entry name is turned into a native path with no leading separator, so it can
                // match the _prescript/<script path> keys from h_addToScriptSet.
                nextPathToCompare = Install.nativePathNoLead(currentEntry.getName());
            } else {
                ze = (ZipEntry) archiveList.nextElement();
                nextPathToCompare = Install.nativePathNoLead(ze.getName());
            }

            // A null set means no script needing a copy has this name.
            packageSet = (HashSet) (scriptSets.get(nextPathToCompare));
            if (packageSet != null) {
                // get each target package where this script is to be run
                Iterator iter = packageSet.iterator();
                while (iter.hasNext()) {
                    curScriptContext = (ScriptLists.ScriptContext) iter.next();
                    if (curScriptContext != null) {
                        pkgPtr = curScriptContext.getPkgPtr();
                        iscript = curScriptContext.getScript();
                        if (iscript != null) {
                            // normal target path in repository
                            targetScriptPath = iscript.getPreScriptInstallPath(targetRepository, pkgPtr, true);
                            // The destination is the pre-install script path of this package in
                            // the target repository.
                            targetScriptFile = new File(targetScriptPath);
                            // Also creates the parent directories; false means the user chose to
                            // skip this file.
                            boolean canCopyScript = canCopyScript(targetScriptFile);
                            if (canCopyScript == true) {
                                // for multi-source handling, get the archive holding this entry
                                if (repository.multiSource) {
                                    try {
                                        // For a multi-source entry, the zip holding it is
                                        // recovered from the comment set above.
                                        String comment = ze.getComment();
                                        // The search starts two characters before the length of
                                        // "_preinstall.mi" from the end, just before the slash
                                        // preceding the archive name, so it finds the slash
                                        // between zip path and top directory; with a comment of
                                        // /s/a.zip/top/_preinstall.mi it finds the slash after
                                        // a.zip.
                                        int index = comment.lastIndexOf('/', comment.length() - PREINSTALL_ARCHIVE.length() - 2);
                                        // In that example path1 is /s/a.zip.
                                        String path1 = comment.substring(0, index);
                                        dstZipFile = new ZipFile(path1);

                                        // targetOnly is then top/_preinstall.mi, the entry name
                                        // inside that zip.
                                        String targetOnly = comment.substring(index + 1);
                                        iom = (ZipEntry) dstZipFile.getEntry(targetOnly);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                                // The copy reads from srcZipFile in the plain case, or from the
                                // nested archive in dstZipFile or in the MIB contents.
                                copyArchivedScriptToTarget(targetScriptFile, srcZipFile, currentEntry, dstZipFile, ze, iom, path);
                                // When the control file gives no mode, getScriptPermissions
                                // returns 775, so the else branch is reached only if it returns
                                // null.
                                String mode = getScriptPermissions(iscript, currentEntry);
                                if (mode != null) {
                                    changeScriptPermissions(mode, targetScriptFile);
                                } else {
                                    mode = "775";
                                    changeScriptPermissions(mode, targetScriptFile);
                                }
                                // For targets whose metadata is not version 3, the copy at the
                                // older script location is deleted, along with directories it
                                // leaves empty.
                                if (!targetRepository.getMetadataVersion().equals("3")) {
                                    // get rid of the old file
                                    removeOldSchoolScript(iscript.getPreScriptInstallPath(targetRepository, pkgPtr, false), targetRepository);
                                }
                            }
                        }
                    }
                }
            }
            // this ensures that the flag is checked often
            waitSpin();
        }
        // Closes the archives at the end; a close failure shows a warning and does not cancel.
        try {

            if (srcZipFile != null) {
                srcZipFile.close();
            }
            if (dstZipFile != null) {
                dstZipFile.close();
            }
        } catch (IOException e) {
            Install.msgout(6, "CP0064", new StringBuffer("Error Closing Archive"),
                    new StringBuffer("An error occurred while closing the pre-install script archive."),
                    new JTextArea("Installation may be affected.\n\nDetails: " + e.getMessage()));
        }
    }

    /**
     * Copies pre-install scripts from the uncompressed source tree into one target repository, one
     * file per package in each set. Unlike the compressed path, self-install scripts are included,
     * and permissions are set only when the control file gives a mode.
     */
    private void copyNonCompressedPreScripts(SourceRepository repository, TargetRepository targetRepository)
            throws CPException {
        // get a hashtable with a key for each install script and an associated set of target packages
        Hashtable scriptSets = resolvePreScriptList(false);

        ScriptLists.ScriptContext curScriptContext = null;
        PackagePtr pkgPtr = null;
        EngPackage.InstallScript iscript = null;
        String scriptPath = null;
        HashSet packageSet = null;

        String targetScriptPath = null;
        File targetScriptFile = null;

        // step through our multitude of scripts
        Enumeration e = scriptSets.keys();
        // Keys come from a Hashtable in no fixed order; a cancel stops before the next key.
        while (e.hasMoreElements() && (getContinueFlag())) {
            scriptPath = (String) e.nextElement();
            packageSet = (HashSet) (scriptSets.get(scriptPath));
            if (packageSet != null) {
                // get each target package where this script is to be run
                Iterator iter = packageSet.iterator();
                while (iter.hasNext()) {
                    curScriptContext = (ScriptLists.ScriptContext) iter.next();
                    if (curScriptContext != null) {
                        pkgPtr = curScriptContext.getPkgPtr();
                        iscript = curScriptContext.getScript();
                        if (iscript != null) {
                            // normal target path in repository
                            targetScriptPath = iscript.getPreScriptInstallPath(targetRepository, pkgPtr, true);
                            targetScriptFile = new File(targetScriptPath);
                            // copy the file contents across
                            boolean canCopyScript = canCopyScript(targetScriptFile);
                            if (canCopyScript == true) {
                                // Reads from the source tree path of the script and writes to the
                                // target path; errors throw CPException and cancel the install.
                                copyTreeScriptToTarget(repository, targetScriptFile, pkgPtr, iscript);
                                // set file permissions from the control file version
                                String mode = iscript.getMode();
                                // Without a control-file mode the copy keeps the default
                                // permissions of a newly created file.
                                if (mode != null) {
                                    changeScriptPermissions(mode, targetScriptFile);
                                }
                                // Same removal of the older location as in the compressed path.
                                if (!targetRepository.getMetadataVersion().equals("3")) {
                                    // get rid of the old file
                                    removeOldSchoolScript(iscript.getPreScriptInstallPath(targetRepository, pkgPtr, false), targetRepository);
                                }
                            }
                        }
                    }
                }
            }

            // this ensures that the flag is checked often
            waitSpin();
        }
    }

    /**
     * Deletes an old script and the directories it leaves empty, up to the repository root.
     *
     * @param oldPath path to file in repository that is being removed
     * @param targetR repository object being removed from
     */
    public static void removeOldSchoolScript(String oldPath, Repository targetR) {
        // get rid of the file
        File oldFile = new File(oldPath);
        // The file is deleted only if it exists, but the directory walk runs either way.
        if (oldFile.exists()) {
            oldFile.delete();
        }
        // strip the last path element, then check whether any files are left
        int chopIndex = oldPath.lastIndexOf(File.separatorChar);
        // Walks up one path element at a time; for example /repo/a/b/s.sh with root /repo removes
        // the file, then /repo/a/b and /repo/a if each is empty, then stops at /repo.
        while (chopIndex > 0) {
            oldPath = oldPath.substring(0, chopIndex);

            // stop at the repository root
            String rPath = targetR.getRepositoryPath();
            // The exact string compare means the repository root itself is never removed.
            if (rPath.equals(oldPath)) {
                // get out
                break;
            }

            //otherwise, just check for the path
            File parent = new File(oldPath);
            if (parent.exists() && parent.isDirectory()) {
                // A directory that still has files stops the walk; a missing directory does not,
                // and the walk goes on upward.
                if (parent.listFiles().length == 0) {
                    parent.delete();
                } else {
                    // directory still in use, get out now
                    break;
                }
            }

            chopIndex = oldPath.lastIndexOf(File.separatorChar);
        }
    }

    /**
     * Builds a table from "_prescript/<script path>" to the set of script contexts needing that
     * file. A script is included when no installed target package is found for its package ID, the
     * installed package has no such script, or the checksums differ ignoring case.
     */
    private Hashtable resolvePreScriptList(boolean compressed) {
        Hashtable scriptSets = new Hashtable();

        // Only uncompressed media includes the self-install scripts here.
        if (compressed == false) {
            // in compressed mode, the self installers are already in place, no need to deal with them
            // in the non-compressed mode we will do so
            // first, go through the self installers' script list
            if (ScriptLists.getInstance().hasSIScripts()) {
                int curSIscript = ScriptLists.getInstance().siCount();
                ScriptLists.ScriptContext curScriptContext = null;
                PackagePtr pkgPtr = null;
                EngPackage.InstallScript iscript = null;
                for (int x = 0; x < curSIscript; x++) {
                    curScriptContext = (ScriptLists.ScriptContext) ScriptLists.getInstance().getSI(x);
                    pkgPtr = curScriptContext.getPkgPtr();
                    iscript = curScriptContext.getScript();

                    // get the target of the package, compare the cksums to the new script, if it is new
                    // or changed, add it to the copy list

                    IPWGetTargetPackageMsg tpmsg = new IPWGetTargetPackageMsg(pkgPtr.getID());
                    // The broker fills in the installed package with the same ID, or leaves it
                    // null when there is none.
                    CPMessageBroker.sendMessage(tpmsg);

                    // A null result means the package is not yet installed, so its script is
                    // always copied.
                    PackagePtr targetPkgPtr = tpmsg.getPackagePtr();
                    if (targetPkgPtr != null) {
                        // A null script means the installed package does not have this script yet.
                        EngPackage.InstallScript targetScript = targetPkgPtr.getScript(iscript);
                        if (targetScript == null) {
                            h_addToScriptSet(scriptSets, curScriptContext);
                        } else {
                            // Equal checksums, compared ignoring case, mean the installed script
                            // is unchanged and nothing is copied.
                            if (iscript.getCksum().compareToIgnoreCase(targetScript.getCksum()) != 0) {
                                h_addToScriptSet(scriptSets, curScriptContext);
                            }
                        }
                    } else {
                        // Same decision as the branches above for a package with no installed
                        // target.
                        h_addToScriptSet(scriptSets, curScriptContext);
                    }
                }
            }
        }

        // add the others
        if (ScriptLists.getInstance().hasSWScripts()) {
            // Run-last and normal scripts both come from the same list and are treated alike.
            int curSWscript = ScriptLists.getInstance().swCount();
            ScriptLists.ScriptContext curScriptContext = null;
            PackagePtr pkgPtr = null;
            EngPackage.InstallScript iscript = null;
            for (int x = 0; x < curSWscript; x++) {
                curScriptContext = ScriptLists.getInstance().getSW(x);
                pkgPtr = curScriptContext.getPkgPtr();
                iscript = curScriptContext.getScript();

                IPWGetTargetPackageMsg tpmsg = new IPWGetTargetPackageMsg(pkgPtr.getID());
                CPMessageBroker.sendMessage(tpmsg);

                PackagePtr targetPkgPtr = tpmsg.getPackagePtr();
                if (targetPkgPtr != null) {
                    EngPackage.InstallScript targetScript = targetPkgPtr.getScript(iscript);
                    if (targetScript == null) {
                        h_addToScriptSet(scriptSets, curScriptContext);
                    } else {
                        if (iscript.getCksum().compareToIgnoreCase(targetScript.getCksum()) != 0) {
                            h_addToScriptSet(scriptSets, curScriptContext);
                        }
                    }
                } else {
                    h_addToScriptSet(scriptSets, curScriptContext);
                }
            }
        }

        return scriptSets;
    }

    /**
     * Groups contexts by the script's path under the pre-install directory, so one archive entry
     * or source file is copied to every package that uses it; contexts without a script are
     * ignored.
     */
    private void h_addToScriptSet(Hashtable scriptSets, ScriptLists.ScriptContext curScriptContext) {
        EngPackage.InstallScript iscript = null;
        String scriptPath = null;

        HashSet targetSet = null;

        iscript = curScriptContext.getScript();
        if (iscript == null) {
            return;
        }

        // resolve target path
        scriptPath = PREINSTALL_DIRECTORY + File.separator + iscript.getPath();
        // A set is created the first time a path is seen.
        targetSet = (HashSet) (scriptSets.get(scriptPath));
        if (targetSet == null) {
            targetSet = new HashSet();
            scriptSets.put(scriptPath, targetSet);
        }
        // A context already in the set is not added twice.
        if (!targetSet.contains(curScriptContext)) {
            targetSet.add(curScriptContext);
        }
    }

    /**
     * Creates the target's parent directories, then returns true unless the file exists and is
     * read-only and the user does not clear that. The answer 18 checks again and repeats the
     * dialog while the file stays read-only, 6 throws, and any other answer returns false so the
     * file is skipped.
     */
    private boolean canCopyScript(File targetScriptFile) throws CPException {
        boolean canCopyScript = true;

        File parentDir = targetScriptFile.getParentFile();
        if (parentDir != null) {
            // Directories are created before the write check, so later FileOutputStream calls have
            // a directory to write into.
            parentDir.mkdirs();
        }

        // A missing file or a writable existing one returns true without a dialog.
        if ((targetScriptFile.exists()) && (canCopyScript) && (!targetScriptFile.canWrite())) {
            canCopyScript = false;
            boolean needAnswer = true;
            while (needAnswer) {
                needAnswer = false;
                int opt = Install.msgout(11, "IPW114", new StringBuffer("File Write Error"),
                        new StringBuffer("Error writing to file."),
                        new JTextArea("Can not write to the " + targetScriptFile.getPath() + " file.  The file (or directory the file is in) may be set to Read Only permissions.  Would you like to retry?"));
                // A retry rechecks writability; the dialog is shown again only if the file is
                // still read-only.
                if (opt == 18) {
                    canCopyScript = targetScriptFile.canWrite();
                    if (!canCopyScript) {
                        needAnswer = true;
                    }
                } else if (opt == 6) {
                    // throw an exception out
                    throw new CPException("Cancelling installation ... could not write script to target.");
                }
            }
        }
        // False leads the callers to skip this file without an error.
        return canCopyScript;
    }

    /**
     * Copies one archived script to the target file in 2048-byte chunks. With zipF set the entry
     * is read directly; otherwise the named entry is found by scanning a nested zip stream. Each
     * open, read, write or close failure shows a dialog and throws CPException.
     */
    private void copyArchivedScriptToTarget(File targetScriptFile,
                                            ZipFile zipF,
                                            ZipEntry currentEntry,
                                            ZipFile dstzz,
                                            ZipEntry ze,
                                            ZipEntry iom,
                                            String path)
            throws CPException {
        BufferedInputStream zIs = null;
        InputStream is = null;

        try {

            // Plain archive: currentEntry belongs to zipF.
            if (zipF != null) {
                is = zipF.getInputStream(currentEntry);
                zIs = new BufferedInputStream(is);
            } else {
                ZipInputStream in;
                // Otherwise the nested archive comes from dstzz at entry iom, or from the MIB
                // contents when iom is null.
                if (iom != null) {
                    is = dstzz.getInputStream(iom);
                    in = new ZipInputStream(is);
                } else {
                    in = MIB_entry.getPreInstallScriptContents(path, PREINSTALL_ARCHIVE);
                }
                // skip forward to the entry with the requested name
                ZipEntry files = in.getNextEntry();
                // Scans forward to the entry with ze's exact name; after that, reads on the stream
                // return only that entry's bytes.
                while (files != null && (files.getName().compareTo(ze.getName()) != 0)) {
                    files = in.getNextEntry();
                }
                // The stream now reads the found entry's data.
                zIs = new BufferedInputStream(in);
            }

        } catch (Exception e) {
            Install.msgout(6, "IPW115", new StringBuffer("Error Opening Script Archive"),
                    new StringBuffer("An error occurred while attempting to open the script archive."),
                    new JTextArea("Could not open the " + currentEntry.getName() + " file.  Installation is being cancelled.\n\nDetails: " + e.getMessage()));

            // throw an exception out
            throw new CPException("Cancelling installation ... could not find script in pre-install script archive.");
        }

        OutputStream os = null;
        try {
            // Opening the output creates or truncates the target file.
            os = new FileOutputStream(targetScriptFile);
        } catch (FileNotFoundException e) {
            Install.msgout(6, "IPW116", new StringBuffer("File Write Error"),
                    new StringBuffer("An error occurred while attempting to write to a file."),
                    new JTextArea("SILVER Install program could not write to the " + targetScriptFile.getPath() + " file.\n\nInstallation is being cancelled.\n\nDetails: " + e.getMessage()));

            // exit the install program by throwing exception
            throw new CPException("Cancelling installation ... could not open script output file.");
        }

        byte[] buffer = new byte[2048];
        int bytesRead = -1;

        // read initial bytes out first, in case this is a really big file
        if (getContinueFlag()) {
            try {
                // The first chunk is read only if the run is not cancelled; bytesRead stays -1
                // otherwise, so the loop below writes nothing.
                bytesRead = zIs.read(buffer, 0, 2048);
            } catch (IOException e) {
                Install.msgout(6, "IPW117", new StringBuffer("File Read Error"),
                        new StringBuffer("An error occurred while reading the script archive."),
                        new JTextArea("Could not read the " + currentEntry.getName() + " file.  Installation is being cancelled.\n\nDetails: " + e.getMessage()));

                // throw an exception out
                throw new CPException("Cancelling installation ... could not read pre-install script archive.");
            }
        }

        BufferedOutputStream bos = new BufferedOutputStream(os, 2048);

        // spin through reading and writing the target script
        while (bytesRead != -1 && (getContinueFlag())) {
            // otherwise, we are ready to write out the file
            try {
                // Writes stop as soon as cancel is seen, which can leave a partial target file.
                bos.write(buffer, 0, bytesRead);
            } catch (IOException e) {
                Install.msgout(6, "IPW118", new StringBuffer("File Write Error"),
                        new StringBuffer("An error occurred while attempting to write to a file."),
                        new JTextArea("SILVER Install program could not write to the " + targetScriptFile.getPath() + " file.\n\nInstallation is being cancelled.\n\nDetails: " + e.getMessage()));

                // bail by throwing an exception
                throw new CPException("Cancelling installation ... could not write pre-install script to target.");
            }

            // read the next chunk
            try {
                // read returns -1 at the end of the entry, which ends the loop.
                bytesRead = zIs.read(buffer, 0, 2048);
            } catch (IOException e) {
                Install.msgout(6, "IPW119", new StringBuffer("File Read Error"),
                        new StringBuffer("An error occurred while reading the script archive."),
                        new JTextArea("Could not read the " + currentEntry.getName() + " file.  Installation is being cancelled.\n\nDetails: " + e.getMessage()));

                // throw it out
                throw new CPException("Cancelling installation ... an error occurred while reading the pre-install script archive.");
            }
        }
        try {
            if (zIs != null) {
                // Input is closed before the output is flushed; errors in either throw
                // CPException.
                zIs.close();
            }
        } catch (IOException e) {
            Install.msgout(6, "IPW120", new StringBuffer("File Close Error"),
                    new StringBuffer("An error occurred trying to close the input file."),
                    new JTextArea("The SILVER Install program could not close the " + currentEntry.getName() + " file.\n\nDetails: " + e.getMessage()));

            throw new CPException("Cancelling installation ... an error occurred while closing the pre-install script archive.");
        }

        try {
            if (bos != null) {
                bos.flush();
                bos.close();
            }
        } catch (IOException e) {
            Install.msgout(6, "IPW121", new StringBuffer("File Close Error"),
                    new StringBuffer("An error occurred trying to close the output file."),
                    new JTextArea("The SILVER Install program could not close the " + targetScriptFile.getPath() + " file.\n\nDetails: " + e.getMessage()));

            throw new CPException("Cancelling installation ... an error occurred while closing the pre-install script at the target.");
        }
    }

    /**
     * Copies one script file from the source tree to the target in 2048-byte chunks after checking
     * both ends. A read-only target or unreadable source gets a dialog where 18 rechecks and any
     * other answer throws; a missing source throws at once.
     */
    private void copyTreeScriptToTarget(SourceRepository repository, File targetScriptFile,
                                        PackagePtr pkgPtr, EngPackage.InstallScript iscript) throws CPException {
        boolean canWrite = true;
        boolean canRead = false;

        // The writability check repeats the canCopyScript check with a stricter dialog that always
        // cancels on a non-retry answer.
        if ((targetScriptFile.exists()) && (getContinueFlag()) && (canWrite) && (!targetScriptFile.canWrite())) {
            canWrite = false;
            boolean needAnswer = true;
            while (needAnswer) {
                needAnswer = false;
                // The dialog repeats while the retry keeps finding the file read-only.
                int opt = Install.msgout(12, "IPW122", new StringBuffer("File Write Error"),
                        new StringBuffer("Error writing to file."),
                        new JTextArea("Can not write to the " + targetScriptFile.getName() + " file.  The file (or directory the file is in) may be set to Read Only permissions.\n\nWould you like to retry?  Selecting Cancel will cancel the installation."));
                if (opt == 18) {
                    canWrite = targetScriptFile.canWrite();
                    if (!canWrite) {
                        needAnswer = true;
                    }
                } else {
                    // throw an exception out
                    throw new CPException("Cancelling installation ... an error occurred while opening the pre-install script at the target for writing.");
                }
            }
        }
        // check to see if it exists, and we can read from it
        File sourceScriptFile = null;
        if ((canWrite) && (getContinueFlag())) {
            // The source is the pre-install script path inside the source repository.
            String sourcePath = iscript.getPreScriptInstallPath(repository, pkgPtr, false);
            sourceScriptFile = new File(sourcePath);
            if (!sourceScriptFile.exists()) {
                // A missing source file is not recoverable and cancels the installation.
                throw new CPException("Cancelling installation ... script >" + sourceScriptFile.getAbsolutePath() + "< does not exist at source.");
            } else {
                // check read permissions
                canRead = true;
                if (!sourceScriptFile.canRead()) {
                    canRead = false;
                    boolean needAnswer = true;
                    while (needAnswer) {
                        needAnswer = false;
                        int opt = Install.msgout(12, "IPW123", new StringBuffer("File Read Error"),
                                new StringBuffer("Error reading a file."),
                                new JTextArea("Can not read the " + sourceScriptFile.getAbsolutePath() + " file.\n\nWould you like to retry?  Selecting Cancel will cancel the installation."));
                        if (opt == 18) {
                            canRead = sourceScriptFile.canRead();
                            if (!canRead) {
                                needAnswer = true;
                            }
                        } else {
                            // throw an exception out
                            throw new CPException("Cancelling installation ... an error occurred while opening the pre-install script at the source.");
                        }
                    }
                }
            }
        }

        // copy the script across
        if ((canRead == true) && (canWrite == true) && (getContinueFlag())) {
            InputStream is = null;
            BufferedInputStream bIs = null;
            try {
                is = new FileInputStream(sourceScriptFile);
            } catch (FileNotFoundException e) {
                throw new CPException("Error opening input stream to file >" + sourceScriptFile.getAbsolutePath() + "<.  Installation is being cancelled.  Details: " + e.getMessage());
            }
            bIs = new BufferedInputStream(is, 2048);

            OutputStream os = null;
            try {
                os = new FileOutputStream(targetScriptFile);
            } catch (FileNotFoundException e) {
                throw new CPException("Error opening script >" + targetScriptFile.getAbsolutePath() + "< for writing.  Installation is being cancelled.  Details: " + e.getMessage());
            }
            BufferedOutputStream bos = new BufferedOutputStream(os, 2048);

            // now read and write
            byte[] buffer = new byte[2048];
            int bytesRead = 0;
            try {
                // Copying stops early on cancel; as with the archive copy, this can leave a
                // partial target.
                while ((bytesRead = bIs.read(buffer, 0, 2048)) != -1 && (getContinueFlag())) {
                    bos.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                throw new CPException("Error writing file >" + targetScriptFile.getPath() + "<.  Installation is being cancelled.  Details: " + e.getMessage());
            }

            try {
                if (bIs != null) {
                    bIs.close();
                }
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
            } catch (IOException e) {
                System.out.println("Error closing stream.  Installation may be affected.\n\nDetails: " + e.getMessage());
                System.out.flush();
            }
        }
    }

    /**
     * Returns the control-file mode; without one, 775 is used and stored back on the script, so
     * later calls see it as set.
     */
    private String getScriptPermissions(EngPackage.InstallScript iscript, ZipEntry archiveEntry) {
        String mode = iscript.getMode();
        if (mode == null) {
            int attr = 0;
            if (0 == attr){
                mode = "775";
            }else {
                mode = Integer.toOctalString(attr^0100000);
            }

            // Storing the mode on the script object makes later callers read it through getMode.
            iscript.setMode(mode);
        }
        return mode;
    }

    /**
     * Permissions are applied only on non-Windows systems; on Windows this does nothing.
     */
    private void changeScriptPermissions(String mode, File targetScriptFile) {
        if ((mode != null) && (!Install.isWindowsOS())) {
            chmod(targetScriptFile, mode);
        }
    }


    /**
     * Decides by the first selected release only: its first media's compress value "none" means
     * uncompressed, anything else compressed. No selected release, or a cancel before one is
     * found, ends in a thrown CPException.
     */
    private boolean isMediaCompressed(SourceRepository repository) throws CPException {
        if (repository == null) {
            throw new CPException("Error: source repository null while running scripts.  Installation is being cancelled.");
        }

        int noOfRelease = repository.getReleaseCount();
        Release rel = null;
        boolean retVal = false;

        Media obj = null;
        ArrayList medialist = null;
        for (int i = 0; i < noOfRelease && getContinueFlag(); i++) {
            rel = repository.getRelease(i);
            // Unselected releases are skipped.
            if (!rel.getGUIInfo().isSelected()) {
                continue;
            }

            medialist = rel.getMediaList();
            if (medialist == null) {
                throw new CPException("Error: media list is null while running scripts.  Installation is being cancelled.");
            }

            // Only the first media entry is examined.
            obj = (Media) medialist.get(0);
            if (obj == null) {
                throw new CPException("Error: media is null while running scripts.  Installation is being cancelled.");
            }

            String strType = obj.getCompress();
            // The string compare is exact, so "None" would count as compressed.
            if (strType.compareTo("none") == 0) {
                retVal = false;
            } else {
                retVal = true;
            }
            // The first selected release returns from the loop.
            return retVal;
        }

        // Reached when no release is selected or the run was cancelled during the loop.
        throw new CPException("Error calculating media type while running scripts.  Installation is being cancelled.");
    }

    /**
     * Removes the message listeners and, unless a script failed, the temporary script directory.
     */
    public void freeResources() {
        // Listener removal happens first, so later messages no longer reach this launcher.
        removeMsgListeners();
        if (removeTmpScripts) {
            deleteTempDir(tempDir);
        }
    }


    /**
     * Stores the VCO in a static field, so every launcher uses the last selection received.
     */
    public void setSelectedOSMsgSent(IPWSetSelectedOSMsg msg) {
        // The value is stored as received; the following toLowerCase call does not replace it.
        m_userVCO = msg.getVCO();
        m_userVCO.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Must match the four registrations made in the constructor.
     */
    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(IPWCancelInstallProductMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWPauseInstallProductMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWResumeInstallProductMsg.getInstance(), this);

        CPMessageBroker.removeMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
    }

    /**
     * Deletes a directory tree depth-first so each directory is empty when it is deleted; a plain
     * file is deleted on its own, and null does nothing.
     */
    public void deleteTempDir(File dirToDelete) {
        if (dirToDelete == null) {
            return;
        }
        if (dirToDelete.exists() && dirToDelete.isDirectory()) {
            File[] x = dirToDelete.listFiles();
            // Files whose delete fails stay, and then their directory cannot be deleted either.
            for (int y = 0; y < x.length; y++) {
                if (x[y].isDirectory()) {
                    deleteTempDir(x[y]);
                } else {
                    x[y].delete();
                }
            }
            dirToDelete.delete();
        } else {
            if (dirToDelete.exists()) {
                dirToDelete.delete();
            }
        }
    }

    /**
     * Accepts only a 3-digit mode and returns -1 otherwise or if a step fails, 0 on success. Only
     * the first (owner) and last (others) digits are applied; the middle one is ignored.
     */
    public int chmod(File dir , String mod){
        // we are going to support only 3 digit chmod e.g
        // total length should be 3
        if( 3 !=  mod.length() ) {
            // For example "0755" or "75" is rejected with -1.
            return -1;
        }

        // only the owner and other digits are applied
        char z1 =  mod.charAt( mod.length()-1 );
        // The others digit is applied first with ownerOnly false, which sets the bits for
        // everyone; the owner digit then overrides the owner's bits. For "754", all users get read
        // only, then the owner gets read, write and execute.
        char z2 =  mod.charAt( mod.length()-3 );

        // Applying the others digit first keeps it from overwriting the owner bits.
        if(  ! setPermissions( dir, z1, false)  ) {
            return -1;
        }

        // The owner digit is set second so it wins for the owner.
        if( ! setPermissions( dir, z2, true )) {
            return -1;
        }

        return 0;
    }

    /**
     * Sets execute, write and read from the bits 1, 2 and 4 of one octal digit, for everyone or
     * only the owner depending on isUserS.
     */
    private boolean setPermissions(File f, char z, boolean isUserS ) {
        // A character that is not an octal digit gives -1, whose low bits are all set, so all
        // three permissions are granted.
        int z1 = Character.digit(z, 8);
        try {

            // The return values of the set calls are ignored; only a thrown exception makes this
            // return false.
            if( ( z1&1 ) != 0 )
                f.setExecutable(true, isUserS);
            else
                f.setExecutable(false,isUserS);

            if( (z1&2) !=0 )
                f.setWritable(true,isUserS);
            else
                f.setWritable(false,isUserS);

            if( (z1&4)!=0 )
                f.setReadable(true, isUserS);
            else
                f.setReadable(false, isUserS);

            return true;

        }catch(Exception e) {

            return false;
        }

    }


    /**
     * Returns the path unchanged except on Windows when it contains Unicode characters; then the
     * native short path name is returned.
     */
    private String stripUnicodeForWindows(String strPath) {
        String strReturn = strPath;

        if (false == Install.isWindowsOS()) {

            return strReturn;
        }

        if (false == Install.containsUnicodeChars(strPath)) {
            return strReturn;
        }

        // use the short path name for paths containing Unicode characters
        NativeUtils nu = new NativeUtils();
        // The short name keeps the path usable where the command line or shell would not carry the
        // Unicode characters.
        strReturn = nu. getShortPathName(strPath);

        return strReturn;
    }
}
