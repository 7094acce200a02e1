/*
 * Runs an installer session through the `Install` class. `runInstall` works through these steps in
 * order: it records a log entry and makes a per-process work directory, copies static flags into
 * the `InstallEngine` singleton, and subscribes to `CPMessageBroker` messages. It then builds the
 * GUI on the Swing event thread, starts one run mode and, on interactive Windows runs, checks the
 * registry PATH values. Setters and outside code fill the static fields before `runInstall` reads
 * them. `runWithInstallSet`, `waitForGui` and `disposeGui` coordinate through
 * `InstallGUI.guiReady` and this object's monitor. `validateSource` vets a chosen source path,
 * partly through `getFileSize` and `getFileChecksum`, which answer from the cached `fileInfo`
 * record instead of reading the file.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.EngineServices;
import com.raltetor.install.controlpanel.engine.EngineSetup;
import com.raltetor.install.controlpanel.engine.InstallEngine;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.InstallSplash;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import com.raltetor.install.toolkit.MSITK_installSet;
import com.raltetor.licensing.LicenseInfo;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.nio.channels.FileLock;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.zip.ZipFile;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Implements four broker listener interfaces; `runInstall` registers this object for the exit,
 * install-exit and reset-source-offset messages early, and for the help message only after the GUI
 * exists.
 */
public class Install implements CPHelpButtonMsg.Listener, CPExitMsg.Listener, CPResetSourceOffsetMsg.Listener, CPInstallExitMsg.Listener {
    private static Settings settings;
    private static boolean debugMode;
    private static boolean adminPrivileges;
    public static final String VERSION;
    public static boolean debugMode3;
    public static boolean interactive;
    public static boolean autoAccept;
    public static final String configFileName;
    public static final String appName;
    public static final String cacheDir;
    private static boolean paused;
    public static ArrayList messages;
    private static LinkedHashMap callbacks;
    public static Console console;
    public static String lastDirPath;
    public static final String appName2;
    public static final String installerName;
    private static InstallSet installSet;
    private static LicenseInfo licenseInfo;
    static InstallSplash splash;
    private static String argumentValue;
    private static String appPath;
    private static String sourceLocation;
    private static String releaseName;
    private static FileInfo fileInfo;
    private static boolean confirmed;
    /**
     * Selects the batch branch in `runInstall`, but only while `isCancelled` and `noPrompt` are
     * both false; it also keeps `quickMode` from being forwarded to the engine.
     */
    static boolean batchMode;
    private static boolean isCancelled;
    private static boolean noPrompt;
    private static int retryCount;
    private static File batchFile;
    private static boolean batchToolRequested;
    private static File manifestFile;
    private static boolean envPathSet;
    private static boolean dialogFlag;
    /**
     * Either this or `detectedVm` routes `runInstall` to `runReboot` and suppresses the pre-GUI
     * task and the Windows PATH check.
     */
    static boolean aborted;
    static boolean detectedVm;
    private static boolean licenseInstallRequested;
    private static boolean debugMode2;
    private static boolean dryRange;
    /**
     * Built by `CreateGuiTask` on the event thread or by the fallback in `runInstall`; code that
     * reaches it checks for null because creation may not have happened.
     */
    static InstallGUI gui;
    /**
     * Set through `setGuiAllowed`; only the pre-GUI task condition in `runInstall` reads it.
     */
    private static boolean firstRun;
    static boolean quickMode;
    private static int exitStatus;
    public static String promptTitle;
    public static String companyName;
    public static String productCode;
    public static String installKey;
    /**
     * Filled by `validateSource` from `getFileSize`; a value of -1 makes `validateSource` reject
     * the source.
     */
    public static long fileSize;
    /**
     * Holds the value returned by `getFileChecksum`; -1 rejects the source, 0 accepts it without
     * loading entries, and any other value triggers `loadEntries`.
     */
    public static long bytesCopied;
    /**
     * Set through `setGuiEnabled`; when true, `runInstall` shows the splash before creating the
     * GUI.
     */
    public static boolean dryRun;
    /**
     * Set through `setRemoteMode`; when true, `runInstall` pushes the remote options into the
     * engine first and, at the end, blocks in `waitForGui` until `disposeGui` releases it.
     */
    public static boolean cleanupOnExit;
    public static MSITK_installSet installSet2;
    /**
     * This flag and `completed` are pushed into the engine only by `applyEngineOptions`, and only
     * when true.
     */
    public static boolean dirty2;
    public static boolean completed;
    public static JFrame mainFrame;
    /**
     * When set, `disposeGui` leaves the application window undisposed but still releases waiters.
     */
    public static boolean debugMode4;
    public static String docTargetDir;
    /**
     * Despite its name, this field stores the value given to `setInstallPath` and returned by
     * `getInstallPath`.
     */
    public static String errorText;
    /**
     * Root path; `setRootPath` ignores null, so the last non-null value stays.
     */
    private static String configName;
    private static GuiPanel helpBrokerDefault;
    private static GuiPanel helpBrokerJapanese;
    /**
     * Text table indexed throughout the class for file names, separators, commands and message
     * keys; the indexes are fixed and must match its layout.
     */
    private static final String[] STRINGS;

    /**
     * On non-Windows systems, writes a one-line script, named from the process id plus a fixed
     * suffix, into the working directory. The line holds the target's absolute path, a tab and a
     * fixed token. It then runs a command on that script, waits for it and deletes the script.
     * Every exception is swallowed, and if `exec` throws, the delete is skipped and the script
     * stays behind.
     */
    public static void runFileViaScript(File file) {
        if (isWindows()) { return; }

        File scriptFile = new File(getPid() + STRINGS[378]);
        FileOutputStream fileOutputStream = null;
        BufferedWriter bufferedWriter = null;
        try {
            fileOutputStream = new FileOutputStream(scriptFile);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            // Line format is `<absolute path>` TAB `<token>` newline, so the target must be
            // resolvable to an absolute path before the script is written.
            String line = new String(file.getAbsolutePath() + "\t" + STRINGS[377] + "\n");

            if (null != bufferedWriter) {
                bufferedWriter.write(line);
                bufferedWriter.flush();
                bufferedWriter.close();
            }

            if (null != fileOutputStream) {
                fileOutputStream.close();
            }

            // `waitFor` blocks until the command exits, so the script is deleted only after the
            // command has had the chance to read it.
            Runtime.getRuntime().exec(STRINGS[379] + scriptFile.getAbsolutePath()).waitFor();
            scriptFile.delete();
        }
        catch (Exception e) {
        }
    }

    /**
     * Writes two records. The first is a per-process log file, named from the process id, holding
     * a header, environment details and captured process output. The second is a single
     * `;`-terminated line appended under a file lock to a shared file in the working directory,
     * pointing at the per-process log. Every failure is printed and skipped, so installation
     * continues without logging.
     */
    public void writeInstallLog() {
        String name = null;
        try {
            // If the host lookup fails, `name` stays null and is written as the text "null" into
            // the shared record.
            InetAddress theAddress = InetAddress.getLocalHost();
            name = theAddress.getHostName();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        StringBuffer dummy = new StringBuffer();
        // `readProcessOutput` fills this buffer; its text is written between two message headers
        // in the per-process log.
        readProcessOutput(dummy);

        boolean doRestart = false;
        if (isWindows()) {
            // Only on Windows does `hasMatchingTool` decide whether the extra notice line is added
            // to the log.
            doRestart = hasMatchingTool(System.getProperty(STRINGS[44]));
        }

        // The path is built as base directory, separator, process id, suffix; the same suffix is
        // used alone as the shared file name below.
        File fLockFile = new File(STRINGS[47] + File.separator + getPid() + STRINGS[28]);
        String lockFile = fLockFile.getPath();
        File logFile = new File(fLockFile.getAbsolutePath());
        // Parent directories are created first because the `FileOutputStream` below fails when
        // they are missing.
        if (!logFile.getParentFile().exists()) {
            logFile.getParentFile().mkdirs();
        }
        runFileViaScript(logFile.getParentFile());
        Calendar now = Calendar.getInstance();

        BufferedOutputStream out = null;
        try {
            // Append mode, so a second call with the same process id adds to the file instead of
            // replacing it.
            out = new BufferedOutputStream(new FileOutputStream(lockFile, true));
            String start = new String(Messages.get(STRINGS[46]) + System.getProperty(STRINGS[48]) + STRINGS[37] + now.getTime() + STRINGS[35]);
            out.write(start.getBytes());

            String debugInfo = new String(MessageFormat.format(Messages.get(STRINGS[38]),
                    Install.getLogger().getName(),
                    System.getProperty(STRINGS[44]),
                    System.getProperty(STRINGS[36])));
            out.write(debugInfo.getBytes());
            if (doRestart) {
                out.write(new String(Messages.get(STRINGS[39])).getBytes());
            }
            out.write(new String(Messages.get(STRINGS[45])).getBytes());
            out.write(dummy.toString().getBytes());
            out.write(new String(Messages.get(STRINGS[43])).getBytes());
            out.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Relative path, so the shared file lands in the current working directory.
            File log = new File(STRINGS[28]);
            if (!log.exists()) {
                log.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(log.getAbsolutePath(), true);
            // An exclusive lock on the channel is taken before the record is written and released
            // before the stream is closed.
            FileLock fl = fos.getChannel().lock();
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // Record layout, with `STRINGS` separators between fields: a system property value,
            // the per-process log path, the process id, the host name, the timestamp, then `;`.
            String start = new String(STRINGS[50] + System.getProperty(STRINGS[48]) + STRINGS[42]
                                      + lockFile + STRINGS[49]
                                      + getPid() + STRINGS[40] + name + STRINGS[41]
                                      + now.getTime() + ";");
            bos.write(start.getBytes());

            fl.release();

            bos.close();
            // The script step runs on the shared file only after it is closed.
            runFileViaScript(log);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh broker, then a GUI whose first constructor flag is always true.
     */
    public static void createGui() {
        new CPMessageBroker();
        gui = new InstallGUI(true, mainFrame);
    }

    /**
     * Copies the remote-session statics into the engine; remote mode is always switched on. Each
     * flag is pushed only when true or non-null, so this never clears a value the engine already
     * holds.
     */
    private void applyEngineOptions() {
        InstallEngine.getInstance().setRemoteMode(true);
        if (completed) {
            InstallEngine.getInstance().setCompleted(true);
        }

        if (dirty2) {
            InstallEngine.getInstance().setDirty2(true);
        }

        if (installKey != null) {
            InstallEngine.getInstance().setInstallKey(Install.installKey);
        }

        if (installSet2 != null) {
            InstallEngine.getInstance().setInstallSet(installSet2);
            // Releases are forwarded only when the install set reports some, leaving the engine's
            // existing releases otherwise.
            if (installSet2.getReleases() != null) {
                InstallEngine.getInstance().setReleases(installSet2.getReleases());
            }

        }
    }

    public void runInstall() {
        // Read once; when true, the labelled blocks below fall through to later branches instead
        // of breaking out after the first match.
        boolean altFlow = Messages.alternateFlow;
        // The process id must be set before `writeInstallLog` and the directory names below, which
        // all embed it.
        initPid();
        detectDirectoryFromShell();
        writeInstallLog();

        // `mkdir` creates one level only, so the parent of this directory must already exist.
        File dir = new File(STRINGS[69]);
        if (!dir.exists()) {
            dir.mkdir();
        }
        runFileViaScript(dir);

        // Per-process subdirectory; a failed `mkdir` is ignored.
        File dirPidBase = new File(STRINGS[69] + File.separator + getPid());
        dirPidBase.mkdir();

        // The pre-GUI task runs only in a plain interactive first run; `invokeAndWait` blocks
        // until it finishes on the event thread, and any failure is printed and ignored.
        if (!batchMode && !aborted &&!detectedVm && firstRun && !quickMode && !cleanupOnExit) {
            try {
                SwingUtilities.invokeAndWait(new PreGuiTask(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The broker and listeners are set up before any message below is sent.
        new CPMessageBroker();
        new ListenerSetup();
        CPMessageBroker.addMsgListener(CPExitMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPInstallExitMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPResetSourceOffsetMsg.getInstance(), this);

        if (cleanupOnExit) {
            applyEngineOptions();
        }

        // `quickMode` is forwarded only outside batch mode.
        InstallEngine.getInstance().setBatchMode(batchMode);
        if (!batchMode) {
            InstallEngine.getInstance().setQuickMode(quickMode);
        }
        InstallEngine.getInstance().setAborted(aborted);
        InstallEngine.getInstance().setDetectedVm(detectedVm);
        InstallEngine.getInstance().setDryRun(dryRun);
        InstallEngine.getInstance().setLicenseInstallRequested(licenseInstallRequested);
        InstallEngine.getInstance().setDebugMode2(debugMode2);
        InstallEngine.getInstance().setDryRange(dryRange);
        if (installKey != null) {
            InstallEngine.getInstance().setInstallKey(installKey);
        }
        if (getLogDir() != null) {
            InstallEngine.getInstance().setLogDir(getLogDir());
        }
        if (getPromptTitle() != null) {
            InstallEngine.getInstance().setPromptTitle(getPromptTitle());
        }
        // If both options are set, software-only wins because it is applied last.
        if (installSet2 != null) {
            if (installSet2.getDocOnlyOption()) {
                InstallEngine.getInstance().setInstallMode(InstallMode.DOC_ONLY);
            }
            if (installSet2.getSWOnlyOption()) {
                InstallEngine.getInstance().setInstallMode(InstallMode.SOFTWARE_ONLY);
            }
        }

        Preparer.prepare();

        // Non-interactive modes print a console notice; otherwise the help panels are created
        consoleMessages: {
            // Batch mode without cancel or no-prompt asks for confirmation. A refusal sends the
            // exit messages with status 1 and returns before any GUI exists.
            if (batchMode && !isCancelled &&!noPrompt) {
                if (!confirmPrompt()) {
                    CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                    CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
                    return;
                }
                else {
                    // The batch file reaches the engine only after the user confirms.
                    InstallEngine.getInstance().setBatchFile(Install.batchFile);
                    Install.console.getOutput().println();
                    Install.showDialog(1, STRINGS[208], null, new StringBuffer(Messages.get(STRINGS[397])));
                    if (!altFlow) {
                        break consoleMessages;
                    }
                }
            }

            if (isCancelled) {
                Install.console.getOutput().println();
                Install.showDialog(1, STRINGS[217], null, new StringBuffer(Messages.get(STRINGS[409])));
                if (!altFlow) {
                    break consoleMessages;
                }
            }

            if (noPrompt) {
                Install.console.getOutput().println();
                Install.showDialog(1, STRINGS[207], null, new StringBuffer(Messages.get(STRINGS[408])));
                if (!altFlow) {
                    break consoleMessages;
                }
            }

            if (quickMode) {
                Install.console.getOutput().println();
                Install.showDialog(1, STRINGS[222], null, new StringBuffer(Messages.get(STRINGS[412])));
                if (!altFlow) {
                    break consoleMessages;
                }
            }

            // Reached only when no earlier branch broke out, or in alternate flow. The first panel
            // needs a display; the second, with its extra string argument, is built either way.
            if (!GraphicsEnvironment.isHeadless()) {
                helpBrokerDefault = new GuiPanel(this);
            }

            helpBrokerJapanese = new GuiPanel(this, STRINGS[395]);
        }

        new Initializer();
        // `manifestFile` may be null here.
        ExistingInstallCheck installCheck = new ExistingInstallCheck(manifestFile);

        new EngineSetup();
        new EngineServices();

        if (dryRun) {
        try {
            SwingUtilities.invokeAndWait(new ShowSplashTask(this));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        }

        // Builds the GUI on the event thread. If that throws, the GUI is built on this thread
        // instead, with its flag true for any non-interactive mode; e.g. `batchMode` true gives
        // `true`.
        try {
            SwingUtilities.invokeAndWait(new CreateGuiTask(this));
        } catch (Exception exception) {
            Install.gui = new InstallGUI(aborted ||detectedVm ||batchMode ||quickMode, Install.mainFrame);
        }

        // Each tool check is independent, so several tools can start in the same run.
        if (Install.gui != null && Install.dialogFlag) {
            Install.gui.startRemoveProducts();
        }

        if (Install.gui != null && Install.batchToolRequested) {
            Install.gui.startBatchTool();
        }

        if (Install.gui != null && Install.licenseInstallRequested) {
            Install.gui.startLicenseInstallTool();
        }

        if (Install.gui != null && Install.debugMode2) {
            Install.gui.startLicenseConfigurationTool();
        }

        if (Install.gui != null && Install.dryRange) {
            Install.gui.startHardwareKeyTool();
        }

        CPMessageBroker.addMsgListener(CPHelpButtonMsg.getInstance(), this);
        if (Install.splash != null) {
            // `invokeLater` queues the splash start without blocking this thread.
            SwingUtilities.invokeLater(new StartSplashTask(this));
        }

        // The existing-install notice uses dialog type 6 and is acknowledged only after the dialog
        // call returns.
        if (installCheck.isDetected()) {
            showDialog(6, STRINGS[404],
                       new StringBuffer(Messages.get(STRINGS[403])),
                       new StringBuffer(MessageFormat.format(Messages.get(STRINGS[396]),
                                                        appPath)),
                       new DialogMessage(MessageFormat.format(Messages.get(STRINGS[410]),
                                                          installCheck.getDetail(),
                                                          appPath)));
            installCheck.acknowledge();
        }

        if (Install.gui != null) {
            // The first matching mode wins, in this order: batch, verify, remove, reboot, quick,
            // else focus only. For example, `batchMode` and `noPrompt` both true fail the batch
            // test and run remove.
            runMode: {
                if (batchMode && !isCancelled &&!noPrompt) {
                    Install.gui.runBatch();
                    if (!altFlow) {
                        break runMode;
                    }
                }
                if (isCancelled) {
                    Install.gui.runVerify();
                    if (!altFlow) {
                        break runMode;
                    }
                }
                if (noPrompt) {
                    Install.gui.runRemove();
                    if (!altFlow) {
                        break runMode;
                    }
                }
                if (aborted ||detectedVm) {
                    Install.gui.runReboot();
                    if (!altFlow) {
                        break runMode;
                    }
                }
                if (isDryRun() || quickMode ||InstallEngine.getInstance().isQuickInstall()) {
                    Install.gui.runQuick();
                    if (altFlow) {
                        Install.gui.initFocus();
                    }
                } else {
                    Install.gui.initFocus();
                }
            }

            InstallGUI.getApp().toFront();
            InstallGUI.repaintGUI();
        }

        // In remote mode this thread blocks here until `disposeGui` clears `guiReady`.
        if (cleanupOnExit) {
            waitForGui();
        }

        // With `envPathSet` and no manifest, a type 3 dialog is shown; answer 14 sends the exit
        // messages with status 1, but execution continues afterwards.
        if (Install.envPathSet && Install.manifestFile == null) {
            int option = Install.showDialog(3, STRINGS[399],
                                            new StringBuffer(Messages.
                    get(STRINGS[401])),
                                            new StringBuffer(MessageFormat.
                                           format(Messages.get(STRINGS[417]),
                    Install.appPath)),
                                            new DialogMessage(
                    Messages.get(STRINGS[418]) +
                    Messages.get(STRINGS[411])));
            if (option == 14) {
                CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            }
        }

        // The PATH check runs only for interactive Windows sessions outside remote mode.
        if (!batchMode && !aborted && !detectedVm && !quickMode && !cleanupOnExit &&
            isWindows()) {
            // Two registry lookups, by scope letter; the results are scanned as the system path
            // and the user path below.
            final String systemPath = queryRegistry(STRINGS[402], "S");
            final String userPath = queryRegistry(STRINGS[402], "U");
            final String setPath = System.getenv(STRINGS[414]);

            // Three paths are derived from the environment value: the base, base plus one
            // subfolder, and that plus a further subfolder. `path` joins them as subfolder, base,
            // deeper subfolder, with the platform separator.
            String cellEnv = setPath + File.separator + STRINGS[405];
            String bin = cellEnv + File.separator + STRINGS[400];
            String path = cellEnv + File.pathSeparator + setPath +
                          File.pathSeparator + bin;
            boolean setpath = false;
            boolean cellenv = false;
            boolean bincellenv = false;

            //System path
            if (null != systemPath) {
                // PATH is split on `;` and compared case-insensitively. Each entry counts if it
                // matches either the environment-based path or the fixed `STRINGS[419]`-based
                // form.
                String[] eles = systemPath.split(";");

                for (int i = 0; i < eles.length; i++) {
                    if (eles[i].equalsIgnoreCase(setPath) ||
                        eles[i].equalsIgnoreCase(STRINGS[419])) {
                        setpath = true;
                    }

                    if (eles[i].equalsIgnoreCase(cellEnv) ||
                        eles[i].equalsIgnoreCase(STRINGS[419] + File.separator +
                                                 STRINGS[405])) {
                        cellenv = true;
                    }

                    if (eles[i].equalsIgnoreCase(bin) ||
                        eles[i].equalsIgnoreCase(STRINGS[419] + File.separator +
                                                 STRINGS[405] + File.separator +
                                                 STRINGS[400])) {
                        bincellenv = true;
                    }

                    // In alternate flow only the first entry is examined.
                    if (altFlow) {
                        break;
                    }
                }
            }

            //User path
            if (null != userPath) {
                // The user path is scanned only if a path is still missing; the flags carry over
                // from the system scan.
                if (setpath == false || cellenv == false || bincellenv == false) {
                    String[] eles = userPath.split(";");

                    for (int i = 0; i < eles.length; i++) {
                        if (eles[i].equalsIgnoreCase(setPath) ||
                            eles[i].equalsIgnoreCase(STRINGS[419])) {
                            setpath = true;
                        }

                        if (eles[i].equalsIgnoreCase(cellEnv) ||
                            eles[i].equalsIgnoreCase(STRINGS[419] + File.separator +
                                                     STRINGS[405])) {
                            cellenv = true;
                        }

                        if (eles[i].equalsIgnoreCase(bin) ||
                            eles[i].equalsIgnoreCase(STRINGS[419] + File.separator +
                                                     STRINGS[405] + File.separator +
                                                     STRINGS[400])) {
                            bincellenv = true;
                        }

                        if (altFlow) {
                            break;
                        }
                    }
                }
            }

            // If any of the three paths is absent from both scopes, the user is asked. Answer 13
            // writes the combined path with mode "P", shows a notice, sends exit status 0 and
            // returns.
            if (setpath == false || cellenv == false || bincellenv == false) {
                int option = Install.showDialog(3, STRINGS[406],
                                                new StringBuffer(Messages.
                        get(STRINGS[407])),
                                                new StringBuffer(MessageFormat.
                        format(Messages.get(STRINGS[416]),
                               setPath + File.pathSeparator + cellEnv +
                               File.pathSeparator + bin)),
                                                new DialogMessage(Messages.
                        get(STRINGS[421])));
                if (option == 13) {
                    Install.runInstallCommand3(STRINGS[413], path, "P");
                    Install.showDialog(6, STRINGS[398],
                                       new StringBuffer(Messages.
                            get(STRINGS[420])),
                                       new StringBuffer(Messages.get(STRINGS[415])));
                    CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                    CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
                    if (!altFlow) {
                        return;
                    }
                }

                // Reached when the user declines, or in alternate flow; the combined path is
                // recorded for later use.
                Environment.extraPath = path;
            }
        }
    }

    /**
     * The install set is applied before the engine options are pushed. `guiReady` is set before
     * `runQuick` so that `waitForGui` blocks until `disposeGui` clears it. `gui` must already
     * exist.
     */
    public void runWithInstallSet(MSITK_installSet set) {
        applyInstallSet(set);
        applyEngineOptions();
        InstallGUI.guiReady = true;
        Install.gui.runQuick();
        waitForGui();
    }

    /**
     * Delegates to the existing GUI, which must have been created already.
     */
    public void changeTarget(String license) {
        gui.runTargetChange(license);
    }

    /**
     * Waits on this object's monitor until `guiReady` is false; the loop re-checks the flag after
     * every wake-up. An interrupt is printed and waiting resumes, except in alternate flow, where
     * it ends the wait.
     */
    public synchronized void waitForGui() {
        boolean altFlow = Messages.alternateFlow;
        while (InstallGUI.guiReady) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                if (altFlow) {
                    break;
                }
            }
        }
    }

    /**
     * Same monitor as `waitForGui`: it clears `guiReady` and then wakes all waiters, so they see
     * the cleared flag when they re-check.
     */
    public synchronized void disposeGui() {
        if (!debugMode4) {
            InstallGUI.getApp().dispose();
        }
        InstallGUI.guiReady = false;
        notifyAll();
    }

    public static int getExitStatus() { return exitStatus; }

    public static void setExitStatus(int value) { exitStatus = value; }

    public void detachListeners() { removeMsgListeners(); }


    public static String getPromptTitle() { return promptTitle; }

public void setPromptTitle(String type) { promptTitle = type; }

/**
 * Sets `cleanupOnExit`, the remote-session flag read by `runInstall`.
 */
public void setRemoteMode(boolean flag) { cleanupOnExit = flag; }

/**
 * Sets `dryRun`, which controls the splash in `runInstall`.
 */
public void setGuiEnabled(boolean flag) { dryRun = flag; }

/**
 * Sets `firstRun`, a precondition for the pre-GUI task.
 */
public void setGuiAllowed(boolean flag) { firstRun = flag; }

public static void setProductCode(String pdc) { productCode = pdc; }

public static String getProductCode() { return productCode; }

/**
 * Shows a Swing dialog when a display exists. Otherwise it prints a type header, then the title
 * and the message, each prefixed with `STRINGS[37]`. A `NoClassDefFoundError` raised while showing
 * is passed to `exitWithError`.
 */
public static void showMessage(Component parent, Object message,
                               String title, final int type) {
    boolean altFlow = Messages.alternateFlow;
    try {
        if (!GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(parent, message, title, type);
            if (!altFlow) {
                return;
            }
        }

        String string = new String(STRINGS[37]);
        // Error messages print one header and every other type prints another; in alternate flow
        // an error prints both, and a dialog is also followed by console output.
        if (type == JOptionPane.ERROR_MESSAGE) {
            console.getMessageOutput().println(Messages.get(STRINGS[225]));
            if (altFlow) {
                console.getMessageOutput().println(Messages.get(STRINGS[227]));
            }
        } else {
            console.getMessageOutput().println(Messages.get(STRINGS[227]));
        }

        if (title != null) {
            console.getMessageOutput().println(string + Messages.get(STRINGS[226]) +
                                   title);
        }

        if (message != null) {
            console.getMessageOutput().println(string + Messages.get(STRINGS[228]) +
                                   message.toString());
        }
    } catch (NoClassDefFoundError ncdfe) {
        exitWithError(ncdfe.getMessage());
    }
}

/**
 * Returns `companyName`, the same field `setLogDir` writes.
 */
public static String getLogDir() { return companyName; }

public void setLogDir(String companyString) { companyName = companyString; }

public static String getTargetDir() { return docTargetDir; }

public static void setTargetDir(String dir) { docTargetDir = dir; }

public static void setInstallPath(String releaseName) {
    errorText = releaseName;
}

public static String getInstallPath() { return errorText; }

/**
 * A null argument is ignored, so the previous root path is kept.
 */
public static void setRootPath(String installKey2) {
    if (installKey2 != null) { configName = installKey2; }
}

public static String getRootPath() { return configName; }

/**
 * Checks, in order: exists, readable, installer file, directory, archive name. The first case that
 * applies decides the result. Each failure shows an error message before returning false, and a
 * path matching none of the cases is rejected with a generic message.
 */
public static boolean validateSource(String file, boolean canBeDir) {
    File fileFile = new File(file);

    if (!fileFile.exists()) {
        Install.showMessage(null,
                             MessageFormat.format(Messages.get(STRINGS[89]),
                         file),
                               Messages.get(STRINGS[87]),
                               JOptionPane.ERROR_MESSAGE);
        return false;
    }

    if (!fileFile.canRead()) {
        Install.showMessage(null,
                               MessageFormat.format(Messages.get(STRINGS[91]),
                           file),
                               Messages.get(STRINGS[86]),
                               JOptionPane.ERROR_MESSAGE);
        return false;
    }

    // For an installer file, size and checksum come from the cached record; -1 in either rejects
    // the file, and a checksum of 0 accepts it without loading entries.
    if (Install.isInstallerFile(fileFile)) {
        Install.fileSize = getFileSize(fileFile.getPath());
        Install.bytesCopied =
                      getFileChecksum(fileFile.getPath());

        if (Install.fileSize == -1 || Install.bytesCopied == -1) {
            showMessage(null,
                MessageFormat.format(Messages.get(STRINGS[82]),
                file),
                Messages.get(STRINGS[84]),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (Install.bytesCopied != 0) {
            loadEntries(fileFile.getPath());
        }

        return true;
    }

    if (fileFile.isDirectory()) {
        String manifest = fileFile.getPath() + File.separatorChar +
                         STRINGS[90] + File.separatorChar +
                         Install.configFileName;
        File manifestFile = new File(manifest);
        if (manifestFile.exists()) {
        }

        // With `canBeDir` false, any directory is accepted; with it true, the directory must hold
        // at least one entry passing `InstallerFileFilter`.
        if (!canBeDir) {
            return true;
        }

        File[] entries = fileFile.listFiles(new InstallerFileFilter());

        if (entries != null && entries.length > 0) {
            return true;
        }

        showMessage(null,
            MessageFormat.format(Messages.get(STRINGS[85]),
                file),
            Messages.get(STRINGS[80]),
            JOptionPane.ERROR_MESSAGE);
        return false;
    }

    // Uppercasing with `Locale.ENGLISH` keeps the name test independent of the default locale. The
    // archive is opened only to prove it is readable and is closed at once.
    if (file.toUpperCase(Locale.ENGLISH).indexOf(STRINGS[79]) != -1 &&
        !fileFile.isDirectory()) {
        try {
            ZipFile zipFile = new ZipFile(file);

            if (null != zipFile) {
                zipFile.close();
            }

            return true;
        } catch (Exception exception) {
            showMessage(null,
                MessageFormat.format(Messages.get(STRINGS[78]),
                file),
                Messages.get(STRINGS[83]),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    showMessage(null,
       Messages.get(STRINGS[88]),
       Messages.get(STRINGS[81]),
       JOptionPane.ERROR_MESSAGE);
    return false;
}

/**
 * Reads nothing from disk. On Windows the path's separators are first rewritten, and it is then
 * compared with the cached record's native-form path. A match returns the cached size. A mismatch
 * shows both paths and returns -1, and a missing record shows another error and returns -1. In
 * alternate flow a match still shows both errors but returns the size.
 */
public static long getFileSize(String file) {
  boolean altFlow = Messages.alternateFlow;
  long fileSize = -1;

  if (Install.isWindows()) {
    file = file.replace(STRINGS[120],
      STRINGS[119]);
  }

  if (Install.fileInfo != null) {
    if (Install.fileInfo.path.equals(toNativeSeparators(file))) {
      fileSize = Install.fileInfo.getSize();
      if (!altFlow) {
        return fileSize;
      }
    }

    Install.showMessage(null,
      Messages.get(STRINGS[123]) +
      Messages.get(STRINGS[125]) +
      Install.fileInfo.path +
      STRINGS[122] + toNativeSeparators(file),
      Messages.get(STRINGS[118]),
      JOptionPane.ERROR_MESSAGE);
    if (!altFlow) {
      return fileSize;
    }
  }

  Install.showMessage(null, Messages.get(STRINGS[124]),
      Messages.get(STRINGS[121]),
      JOptionPane.ERROR_MESSAGE);

  return fileSize;
}

/**
 * Same lookup as `getFileSize`, but it returns the cached checksum: a match gives the checksum,
 * while a mismatch or a missing record gives -1 after an error message.
 */
public static long getFileChecksum(String file) {
    boolean altFlow = Messages.alternateFlow;
    long cs = -1;

    if (Install.isWindows()) {
        file = file.replace(STRINGS[120], STRINGS[119]);
    }

    if (Install.fileInfo != null) {
        if (Install.fileInfo.path.equals(toNativeSeparators(file))) {
            cs = Install.fileInfo.checksum;
            if (!altFlow) {
                return cs;
            }
        }

        Install.showMessage(null,
                               Messages.get(STRINGS[150]) +
                               Messages.get(STRINGS[148]) +
                               Install.fileInfo.path +
                               STRINGS[122] + toNativeSeparators(file),
                               Messages.get(STRINGS[152]),
                               JOptionPane.ERROR_MESSAGE);
        if (!altFlow) {
            return cs;
        }
    }

    Install.showMessage(null,
                           Messages.get(STRINGS[151]),
                           Messages.get(STRINGS[149]),
                           JOptionPane.ERROR_MESSAGE);

    return cs;
}

/**
 * Parses the first line of the process's standard output as a long. With no output, or on a parse
 * or read failure (printed), it returns -1. It does not wait for the process to exit.
 */
public static long readProcessValue(Process p) {
    long retVal = -1;

    try {
        InputStream is = p.getInputStream();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);

        String line = br.readLine();

        if (line != null) {
            retVal = new Long(line);
        }

        if (null != br) {
            br.close();
        }

        if (null != isr) {
            isr.close();
        }

        if (null != is) {
            is.close();
        }
    } catch (Exception e) {
        e.printStackTrace();
    }

    return retVal;
}
}
