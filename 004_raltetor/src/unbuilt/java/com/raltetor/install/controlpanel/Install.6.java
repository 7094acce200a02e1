/*
 * Entry point that parses command-line switches into static state and then starts the program. It
 * loads the environment and settings first. On Windows it reads the admin privilege and a locale.
 * It then walks the arguments, where each switch sets a flag or path, or shows a message and
 * exits. Afterwards it may set a system property, registers a Swing input map, calls prepare,
 * checks the strict-mode rule, and starts one Install instance. The static fields are the shared
 * state read elsewhere, and buildEnvironment and readProgramOutput run a helper executable with
 * the loaded environment plus the locale.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import javax.swing.JFrame;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Listens for help-button, exit, source-offset-reset and install-exit messages; main ends by
 * constructing one instance and calling start on it.
 */
public class Install implements CPHelpButtonMsg.Listener, CPExitMsg.Listener, CPResetSourceOffsetMsg.Listener,
        CPInstallExitMsg.Listener {
    private static InstallContext context;
    private static boolean initialized;
    /**
     * Set in main only on Windows, from NativeUtils; on other platforms it keeps its initial
     * value.
     */
    private static boolean adminPrivilege;
    public static final String EXECUTABLE_NAME;
    public static boolean started;
    /**
     * main replaces it on Windows when the environment variable holds at least two
     * underscore-separated parts; buildEnvironment calls toString on it, so it must be non-null by
     * then.
     */
    public static Locale locale;
    public static InstallConsole console;
    public static final String PRODUCT_NAME;
    private static InstallerSession session;
    private static String extraFilePath;
    private static String extraArgument;
    private static String storedPath;
    private static boolean keepLogs;
    /**
     * Set by any of the three file switches; a set value makes the update switch fail and lets the
     * strict-mode check pass.
     */
    static boolean fileMode;
    private static boolean secondaryFileMode;
    private static boolean tertiaryFileMode;
    /**
     * The file switches and the strict switch raise this to 1 only while it is still -1, and
     * another switch forces it to 0; after parsing, a value of 1 sets a system property.
     */
    private static int systemPropertyMode;
    private static File primaryFile;
    private static File secondaryFile;
    private static File tertiaryFile;
    private static boolean forceOption;
    private static File extraFile;
    private static boolean extraFileMode;
    private static boolean skipChecks;
    private static boolean traceOption;
    private static boolean debugOption;
    private static boolean waitOption;
    static boolean noSplash;
    static boolean simpleMode;
    private static boolean sessionOption;
    private static boolean windowsOption;
    private static boolean privilegedOption;
    /**
     * One switch clears this; when false, a NoClassDefFoundError from prepare or start is
     * swallowed instead of rethrown.
     */
    private static boolean rethrowMissingClass;
    private static boolean logOption;
    static boolean strictMode;
    /**
     * Filled by the target or update switch; a non-null value makes a later update switch fail.
     */
    public static String targetDir;
    public static String sourceDir;
    /**
     * Set by the update switch; while true, a later target switch or primary file switch ends the
     * process.
     */
    public static boolean updateMode;
    public static boolean reportOption;
    public static boolean showDetails;
    public static boolean useDefaults;
    public static boolean verified;
    public static JFrame frame;
    private static boolean consoleOption;
    /**
     * Filled by loadEnvironment; buildEnvironment loads it lazily and copies it into the array
     * handed to child processes.
     */
    public static ArrayList<String> environment;
    /**
     * Table of text constants indexed by number throughout the class, used for switch names,
     * message keys, property names and paths.
     */
    private static final String[] strings;

    // Environment for child processes: the loaded variables plus the current locale.
    public static String[] buildEnvironment() {
        // Loads the list on demand, so callers that run before main has loaded it still get a
        // complete environment.
        if (null == environment) {
            loadEnvironment();
        }
        int size = environment.size();
        // The target array has one more slot than the list, so toArray copies the variables into
        // it and leaves the last slot for the locale entry. For example, three variables give a
        // length-4 array: indices 0 to 2 are copied and index 3 is then overwritten.
        String[] env = environment.toArray(new String[size + 1]);
        // Appends a string-table prefix followed by the locale text, such as en_US, so the child
        // process sees the current locale.
        env[size] = strings[372] + locale.toString();
        return env;
    }

    /**
     * Runs a helper executable from a fixed directory and appends its output to the buffer. Each
     * non-empty line is followed by the value of a system property named in the string table. When
     * Messages.flowFlag is set, reading stops after the first non-empty line. Any failure prints a
     * stack trace and leaves the buffer holding whatever lines already arrived.
     */
    public static void readProgramOutput(StringBuffer buffer) {
        boolean altFlow = Messages.flowFlag;
        File file;
        // On Windows without flowFlag, the name gets an extra suffix from the string table; in
        // every other case the plain executable name is used.
        l1: {
            if (isWindows()) {
                file = new File(strings[5] + File.separator + Install.EXECUTABLE_NAME + strings[1]);
                if (!altFlow) {
                    break l1;
                }
            }
            file = new File(strings[5] + File.separator + Install.EXECUTABLE_NAME);
        }
        String absolutePath = file.getAbsolutePath();
        try {
            // The command is the absolute path joined with a string-table argument, and the child
            // gets buildEnvironment's array in place of the parent's variables.
            Process process = Runtime.getRuntime().exec(absolutePath + strings[11], buildEnvironment());
            InputStream inputStream = process.getInputStream();
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Blank lines are dropped so they add no separators to the buffer.
                if (line.length() == 0) {
                    continue;
                }
                buffer.append(line);
                buffer.append(System.getProperty(strings[12]));
                if (altFlow) {
                    break;
                }
            }
            // The reader chain is closed from the outermost wrapper inward before waiting for the
            // process.
            if (null != bufferedReader) {
                bufferedReader.close();
            }
            if (null != reader) {
                reader.close();
            }
            if (null != inputStream) {
                inputStream.close();
            }
            // Waits only after stdout has been read to the end, so the child cannot stall on a
            // full output pipe while this thread waits.
            process.waitFor();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses switches in order, and several checks depend on that order. For example, target after
     * update fails, update after target or any file switch fails, and a primary file switch after
     * update fails. When Messages.flowFlag is set, a matched switch does not break out, so later
     * checks in the chain also test the same argument, and the loop ends after one pass.
     */
    public static void main(String[] args) {
        boolean altFlow = Messages.flowFlag;
        // The environment and settings are loaded before anything else, so the Windows checks,
        // buildEnvironment and prepare see them.
        loadEnvironment();
        loadSettings();
        if (isWindows()) {
            adminPrivilege = new NativeUtils().hasAdminPrivilege();
            // The environment variable is split on underscores. For example, de_AT gives language
            // de and country AT; de alone leaves the locale unchanged; and de_AT_x uses only the
            // first two parts.
            String localeValue = System.getenv(strings[474]);
            if (null != localeValue) {
                String[] parts = localeValue.split("_");
                if (2 <= parts.length) {
                    locale = new Locale(parts[0], parts[1]);
                }
            }
        }
        // Read once and used as the fallback directory when the source, target or update switch
        // has no value, is followed by another switch, or is given as a dot.
        String property = System.getProperty(strings[117]);
        if (isWindows()) {
            setupWindows();
        }
        // The index is advanced at the bottom of each pass; switches that take a value advance it
        // an extra step themselves, or step back when the value is missing.
        if (args.length > 0) {
            int i = 0;
            do {
                if (i >= args.length) {
                    break;
                }
                // The first alias pair shows an informational message and ends the process with
                // status -1 before any later argument is looked at.
                if (args[i].equalsIgnoreCase(strings[463]) || args[i].equalsIgnoreCase(strings[423])) {
                    showMessage(null, strings[436], Messages.get(strings[434]), 1);
                    System.exit(-1);
                    return;
                }
                // Every handled switch leaves this block by breaking out of it, which reaches the
                // index increment; an argument that matches nothing falls through to the
                // unknown-switch message.
                l2: {
                    // The three alias pairs tested in these nested conditions are the three file
                    // switches, handled in the matching else branches further down.
                    if (!args[i].equalsIgnoreCase(strings[499]) && !args[i].equalsIgnoreCase(strings[482])) {
                        if (!args[i].equalsIgnoreCase(strings[453]) && !args[i].equalsIgnoreCase(strings[485])) {
                            if (!args[i].equalsIgnoreCase(strings[433]) && !args[i].equalsIgnoreCase(strings[458])) {
                                // The extra-file switch needs a following value; without one it
                                // shows an error and exits with -1. Otherwise it stores both the
                                // resolved File and the raw argument text.
                                if (args[i].equalsIgnoreCase(strings[483]) || args[i].equalsIgnoreCase(strings[429])) {
                                    extraFileMode = true;
                                    i++;
                                    if (i >= args.length) {
                                        showMessage(null, Messages.get(strings[498]) + Messages.get(strings[477]) + strings[435] + " ", Messages.get(strings[524]), 0);
                                        System.exit(-1);
                                        return;
                                    }
                                    extraFile = resolveFile(resolveArgument(strings[523], args[i]));
                                    extraFilePath = args[i];
                                    if (!altFlow) {
                                        break l2;
                                    }
                                }
                                if (args[i].equalsIgnoreCase(strings[444]) || args[i].equalsIgnoreCase(strings[486])) {
                                    forceOption = true;
                                    if (!altFlow) {
                                        break l2;
                                    }
                                }
                                if (args[i].equalsIgnoreCase(strings[424]) || args[i].equalsIgnoreCase(strings[502])) {
                                    waitOption = true;
                                    if (!altFlow) {
                                        break l2;
                                    }
                                }
                                if (args[i].equalsIgnoreCase(strings[493])) {
                                    noSplash = true;
                                    if (!altFlow) {
                                        break l2;
                                    }
                                }
                                if (args[i].equalsIgnoreCase(strings[459])) {
                                    simpleMode = true;
                                    if (!altFlow) {
                                        break l2;
                                    }
                                }
                                if (args[i].equalsIgnoreCase(strings[505])) {
                                    logOption = true;
                                    if (!altFlow) {
                                        break l2;
                                    }
                                }
                                // The session switch is ignored on platforms other than Windows;
                                // on Windows it is accepted only when a session with a handle
                                // exists, otherwise the process exits.
                                if (args[i].equalsIgnoreCase(strings[519])) {
                                    if (!isWindows()) {
                                        break l2;
                                    }
                                    if (null == session || null == session.getHandle()) {
                                        showMessage(null, Messages.get(strings[520]), Messages.get(strings[466]), 0);
                                        System.exit(-1);
                                        return;
                                    }
                                    sessionOption = true;
                                    if (!altFlow) {
                                        break l2;
                                    }
                                }
                                if (args[i].equalsIgnoreCase(strings[526])) {
                                    if (!isWindows()) {
                                        break l2;
                                    }
                                    windowsOption = true;
                                    if (!altFlow) {
                                        break l2;
                                    }
                                }
                                // The privileged switch is ignored on platforms other than
                                // Windows, and on Windows it fails when hasPrivilegeSupport
                                // reports no support.
                                if (args[i].equalsIgnoreCase(strings[475])) {
                                    if (!isWindows()) {
                                        break l2;
                                    }
                                    if (!hasPrivilegeSupport()) {
                                        showMessage(null, Messages.get(strings[422]), Messages.get(strings[431]), 0);
                                        System.exit(-1);
                                        return;
                                    }
                                    privilegedOption = true;
                                    if (!altFlow) {
                                        break l2;
                                    }
                                }
                                // Strict mode always sets the flag, but it raises
                                // systemPropertyMode only from -1. So the forcing switch wins in
                                // either order: strict then force gives 0 after 1, and force then
                                // strict leaves 0.
                                if (args[i].equalsIgnoreCase(strings[511])) {
                                    strictMode = true;
                                    if (-1 != systemPropertyMode) {
                                        break l2;
                                    }
                                    systemPropertyMode = 1;
                                    if (!altFlow) {
                                        break l2;
                                    }
                                }
                                // Shows the values of three system properties from the string
                                // table, then exits with -1.
                                if (args[i].equalsIgnoreCase(strings[464]) || args[i].equalsIgnoreCase(strings[442])) {
                                    showMessage(null, Messages.get(strings[513]) + System.getProperty(strings[44]) + "\n" + Messages.get(strings[515])
                                            + System.getProperty(strings[36]) + "\n" + Messages.get(strings[454])
                                            + System.getProperty(strings[53]) + "\n", Messages.get(strings[494]), 1);
                                    System.exit(-1);
                                    return;
                                }
                                // Each of the three look-and-feel switches installs a class name
                                // from the string table; on failure it prints a message to the
                                // console and parsing goes on.
                                if (args[i].equalsIgnoreCase(strings[441])) {
                                    try {
                                        UIManager.setLookAndFeel(strings[504]);
                                        break l2;
                                    } catch (Exception ex) {
                                        console.getOut().println(Messages.get(strings[521]));
                                        if (!altFlow) {
                                            break l2;
                                        }
                                    }
                                }
                                if (args[i].equalsIgnoreCase(strings[506])) {
                                    try {
                                        UIManager.setLookAndFeel(strings[449]);
                                        break l2;
                                    } catch (Exception ex) {
                                        console.getOut().println(Messages.get(strings[469]));
                                        if (!altFlow) {
                                            break l2;
                                        }
                                    }
                                }
                                if (args[i].equalsIgnoreCase(strings[471])) {
                                    try {
                                        UIManager.setLookAndFeel(strings[467]);
                                        break l2;
                                    } catch (Exception ex) {
                                        console.getOut().println(Messages.get(strings[439]));
                                        if (!altFlow) {
                                            break l2;
                                        }
                                    }
                                }
                                if (args[i].equalsIgnoreCase(strings[456])) {
                                    traceOption = true;
                                    if (!altFlow) {
                                        break l2;
                                    }
                                }
                                if (args[i].equalsIgnoreCase(strings[478])) {
                                    debugOption = true;
                                    if (!altFlow) {
                                        break l2;
                                    }
                                }
                                if (args[i].equalsIgnoreCase(strings[452])) {
                                    consoleOption = true;
                                    if (!altFlow) {
                                        break l2;
                                    }
                                }
                                if (args[i].equalsIgnoreCase(strings[517])) {
                                    keepLogs = true;
                                    if (!altFlow) {
                                        break l2;
                                    }
                                }
                                // This switch matches no branch below and leaves the block without
                                // changing any state.
                                if (!args[i].equalsIgnoreCase(strings[489])) {
                                    if (args[i].equalsIgnoreCase(strings[500])) {
                                        skipChecks = true;
                                        if (!altFlow) {
                                            break l2;
                                        }
                                    }
                                    if (args[i].equalsIgnoreCase(strings[468])) {
                                        reportOption = true;
                                        if (!altFlow) {
                                            break l2;
                                        }
                                    }
                                    // These four aliases, like the single switch tested next, are
                                    // accepted without changing any state here.
                                    if (!args[i].equalsIgnoreCase(strings[446]) && !args[i].equalsIgnoreCase(strings[501])
                                            && !args[i].equalsIgnoreCase(strings[488]) && !args[i].equalsIgnoreCase(strings[443])) {
                                        // Ends the process at once with status 0.
                                        if (args[i].equalsIgnoreCase(strings[473]) || args[i].equalsIgnoreCase(strings[370])) {
                                            System.exit(0);
                                            if (!altFlow) {
                                                break l2;
                                            }
                                        }
                                        if (!args[i].equalsIgnoreCase(strings[495])) {
                                            // Source switch with an optional value. If no argument
                                            // follows, or the next one starts with a dash, the
                                            // fallback property is used and the index is stepped
                                            // back. For example, with source followed by -v, the
                                            // index returns to -v so it is parsed on the next
                                            // pass.
                                            if (args[i].equalsIgnoreCase(strings[427]) || args[i].equalsIgnoreCase(strings[455])) {
                                                i++;
                                                if (i >= args.length) {
                                                    sourceDir = property;
                                                    if (!altFlow) {
                                                        break l2;
                                                    }
                                                }
                                                if (args[i].startsWith("-")) {
                                                    sourceDir = property;
                                                    i--;
                                                    if (!altFlow) {
                                                        break l2;
                                                    }
                                                }
                                                sourceDir = resolveArgument(strings[525], args[i]);
                                                // A resolved value other than a dot is kept; a dot,
                                                // compared without case, is replaced by the fallback
                                                // property.
                                                if (sourceDir.compareToIgnoreCase(".") != 0) {
                                                    break l2;
                                                }
                                                sourceDir = property;
                                                if (!altFlow) {
                                                    break l2;
                                                }
                                            }
                                            // Target switch: it fails if update was given earlier,
                                            // takes the same optional value as the source switch,
                                            // and swaps two string-table markers for a forward
                                            // slash and a backslash.
                                            if (args[i].equalsIgnoreCase(strings[462])) {
                                                if (updateMode) {
                                                    showMessage(null, Messages.get(strings[516]), Messages.get(strings[460]), 0);
                                                    System.exit(-1);
                                                }
                                                i++;
                                                l3: {
                                                    if (i >= args.length) {
                                                        targetDir = property;
                                                        if (!altFlow) {
                                                            break l3;
                                                        }
                                                    }
                                                    if (args[i].startsWith("-")) {
                                                        targetDir = property;
                                                        i--;
                                                        if (!altFlow) {
                                                            break l3;
                                                        }
                                                    }
                                                    targetDir = resolveArgument(strings[529], args[i]);
                                                    if (targetDir.compareToIgnoreCase(".") == 0) {
                                                        targetDir = property;
                                                    }
                                                    if (targetDir.contains(strings[518])) {
                                                        targetDir = targetDir.replace(strings[518], "/");
                                                    }
                                                    if (targetDir.contains(strings[496])) {
                                                        targetDir = targetDir.replace(strings[496], "\\");
                                                    }
                                                }
                                                // The target is validated with false as the second
                                                // argument, and a failed check ends the process with
                                                // -1.
                                                if (!validateTarget(targetDir, false)) {
                                                    System.exit(-1);
                                                }
                                                if (!altFlow) {
                                                    break l2;
                                                }
                                            }
                                            // updateMode is set before the checks, so a target or
                                            // file switch seen earlier ends the process here. The
                                            // value is resolved like the target switch but without
                                            // the separator swaps, and it is validated with true.
                                            if (args[i].equalsIgnoreCase(strings[527])) {
                                                updateMode = true;
                                                if (targetDir != null) {
                                                    showMessage(null, Messages.get(strings[476]), Messages.get(strings[428]), 0);
                                                    System.exit(-1);
                                                }
                                                if (fileMode) {
                                                    showMessage(null, Messages.get(strings[451]), Messages.get(strings[492]), 0);
                                                    System.exit(-1);
                                                }
                                                i++;
                                                l4: {
                                                    if (i >= args.length) {
                                                        targetDir = property;
                                                        if (!altFlow) {
                                                            break l4;
                                                        }
                                                    }
                                                    if (args[i].startsWith("-")) {
                                                        targetDir = property;
                                                        i--;
                                                        if (!altFlow) {
                                                            break l4;
                                                        }
                                                    }
                                                    targetDir = resolveArgument(strings[529], args[i]);
                                                    if (targetDir.compareToIgnoreCase(".") == 0) {
                                                        targetDir = property;
                                                    }
                                                }
                                                if (!validateTarget(targetDir, true)) {
                                                    System.exit(-1);
                                                }
                                                if (!altFlow) {
                                                    break l2;
                                                }
                                            }
                                            // Clears the flag so a missing class during prepare or
                                            // start no longer propagates out of main.
                                            if (args[i].equalsIgnoreCase(strings[457])) {
                                                rethrowMissingClass = false;
                                                if (!altFlow) {
                                                    break l2;
                                                }
                                            }
                                            // Forces systemPropertyMode to 0, which the file and
                                            // strict switches then leave alone because it is no
                                            // longer -1.
                                            if (args[i].equalsIgnoreCase(strings[490])) {
                                                systemPropertyMode = 0;
                                                if (!altFlow) {
                                                    break l2;
                                                }
                                            }
                                            if (!args[i].equalsIgnoreCase(strings[508]) && !args[i].equalsIgnoreCase(strings[432])) {
                                                // Takes the next argument verbatim as extraArgument,
                                                // with no resolving.
                                                if (args[i].equalsIgnoreCase(strings[507])) {
                                                    i++;
                                                    extraArgument = args[i];
                                                    if (!altFlow) {
                                                        break l2;
                                                    }
                                                }
                                                // Any unrecognised argument ends here: the message
                                                // names it, appends the usage text, and exits with
                                                // -1.
                                                showMessage(null, Messages.get(strings[510]) + strings[437] + args[i] + usageText(), Messages.get(strings[514]), 0);
                                                System.exit(-1);
                                                return;
                                            }
                                            // The two aliases excluded just above show only the
                                            // usage text, then exit with -1.
                                            showMessage(null, usageText(), Messages.get(strings[503]), 1);
                                            System.exit(-1);
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // Third file switch: it sets fileMode and its own flag and raises
                                // systemPropertyMode from -1 to 1. A missing value prints two
                                // console lines and shuts down; a file that does not resolve also
                                // shuts down.
                                fileMode = true;
                                tertiaryFileMode = true;
                                if (-1 == systemPropertyMode) {
                                    systemPropertyMode = 1;
                                }
                                i++;
                                if (i >= args.length) {
                                    console.getOut().println(Messages.get(strings[470]));
                                    console.getOut().println(strings[487] + Messages.get(strings[447]) + strings[450]);
                                    shutdown(true);
                                    return;
                                }
                                tertiaryFile = resolveFile(resolveArgument(strings[497], args[i]));
                                if (tertiaryFile == null) {
                                    shutdown(true);
                                    return;
                                }
                            }
                        } else {
                            // Second file switch, with the same handling as the third but its own
                            // flag and messages.
                            fileMode = true;
                            secondaryFileMode = true;
                            if (-1 == systemPropertyMode) {
                                systemPropertyMode = 1;
                            }
                            i++;
                            if (i >= args.length) {
                                console.getOut().println(Messages.get(strings[461]));
                                console.getOut().println(strings[487] + Messages.get(strings[426]) + strings[440]);
                                shutdown(true);
                                return;
                            }
                            secondaryFile = resolveFile(resolveArgument(strings[497], args[i]));
                            if (secondaryFile == null) {
                                shutdown(true);
                                return;
                            }
                        }
                    } else {
                        // Primary file switch: it also fails when update was given earlier, then
                        // requires a value that resolves to a file, or it shuts down.
                        fileMode = true;
                        if (-1 == systemPropertyMode) {
                            systemPropertyMode = 1;
                        }
                        if (updateMode) {
                            showMessage(null, Messages.get(strings[430]), Messages.get(strings[480]), 0);
                            System.exit(-1);
                        }
                        i++;
                        if (i >= args.length) {
                            console.getOut().println(Messages.get(strings[484]));
                            console.getOut().println(strings[487] + Messages.get(strings[448]) + strings[509]);
                            shutdown(true);
                            return;
                        }
                        primaryFile = resolveFile(resolveArgument(strings[497], args[i]));
                        if (primaryFile == null) {
                            shutdown(true);
                            return;
                        }
                    }
                }
                i++;
            } while (!altFlow);
        }
        // Applied after the whole argument list, so the final systemPropertyMode is what counts,
        // whatever order the switches came in.
        if (1 == systemPropertyMode) {
            System.setProperty(strings[479], strings[77]);
        }
        try {
            // Registers a LazyInputMap under a UIManager defaults key; its six entries form three
            // key-stroke and action-name pairs. A missing class or native library is reported, and
            // startup then continues.
            UIManager.getDefaults()
                    .put(strings[465],
                    new UIDefaults.LazyInputMap(new Object[]{strings[512], strings[522], strings[528], strings[438], strings[445], strings[491]}));
        } catch (NoClassDefFoundError ex) {
            reportFatal(ex.getMessage());
        } catch (UnsatisfiedLinkError ex) {
            reportLinkError(ex.getMessage());
        }
        try {
            // prepare runs before the strict-mode check. In strict mode, the check passes only
            // when a file switch was given, or when an update is requested and getStoredPath
            // returns non-null. For example, strict alone with no file exits with -1.
            prepare();
            if (strictMode && (getStoredPath() == null || !updateMode) && !fileMode) {
                showMessage(null, Messages.get(strings[481]), Messages.get(strings[425]), 0);
                System.exit(-1);
            }
            // Starts the program on a fresh instance once all static state has been set.
            new Install().start();
        } catch (InternalError ex) {
            reportFatal(ex.getMessage());
        } catch (HeadlessException ex) {
            reportFatal(ex.getMessage());
        } catch (NoClassDefFoundError ex) {
            // A missing class propagates out of main only while rethrowMissingClass is still true.
            if (false != rethrowMissingClass) {
                throw ex;
            }
        } catch (ClassCastException ex) {
            // A ClassCastException is swallowed only when its message contains a string-table
            // fragment; any other, or one with no message, is rethrown.
            if (null == ex.getMessage() || !ex.getMessage().contains(strings[472])) {
                throw ex;
            }
        }
    }
}
