/*
 * Provides static helpers for an installer: mapping between menu names and indexes, formatting a
 * timestamp, opening a file with a platform command or a found program, making and removing a
 * config file, a marker file and a subfolder, writing an options file before ending the JVM, and a
 * console prompt. The prompt offers viewing text pages or an HTML page, or leaving, then asks a
 * yes/no question. The instance implements broker listener interfaces, and its help handler shows
 * context help through a holder picked by the static locale. All state is static and shared: the
 * console, locale, flags such as batchMode, debugMode and autoAnswer, and a byte buffer with
 * start, end and length marks that carries typed input from one prompt to the next. Most visible
 * text and command parts come from the numbered strings table. Messages.altMode, read at the start
 * of several methods, switches them to an alternate flow that skips early returns and stops loops
 * after one pass.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.InstallEngine;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.InstallSplash;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import com.raltetor.licensing.LicenseInfo;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Robot;
import java.awt.Window;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.help.DefaultHelpBroker;

/**
 * Help handling uses the instance, through helpBrokerForLocale; the other shown methods are static
 * and need no instance.
 */
public class Install implements CPHelpButtonMsg.Listener,
        CPExitMsg.Listener, CPResetSourceOffsetMsg.Listener,
        CPInstallExitMsg.Listener {
    private static InstallManager manager;

    private static boolean dialogFlag;

    private static boolean errorFlag;

    public static final String VERSION;

    public static String fontName;

    public static final String configFileName;

    public static final String markerFileName;

    public static Locale locale;

    public static Console console;

    private static InstallSettings settings;

    private static LicenseInfo licenseInfo;

    static InstallSplash splash;

    private static String argumentValue;

    private static String logPath;

    private static String sourcePath;

    private static String targetPath;

    private static InstallQueue queue;

    private static boolean confirmed;

    /**
     * When true, helpButtonSelected ignores every help request.
     */
    static boolean batchMode;

    private static boolean silent;

    private static boolean windows;

    /**
     * Help is shown only while this is non-null and batchMode is false.
     */
    static InstallGUI gui;

    private static boolean consoleMode;

    // Answer prompts with the built-in default instead of reading the console.
    static boolean autoAnswer;

    private static int copyCount;

    public static String sourceDir;

    public static String targetDir;

    public static String platformName;

    public static long startTime;

    /**
     * Gates debugDelay; when false, debugDelay and pauseBriefly return at once with no output.
     */
    private static boolean debugMode;

    /**
     * Help holder used for every locale whose language is not Japanese; its helpBroker field may
     * be null, which showHelp reports as an error.
     */
    private static GuiPanel helpBrokerDefault;

    /**
     * Help holder picked by helpBrokerForLocale when the static locale's language is Japanese.
     */
    private static GuiPanel helpBrokerJapanese;

    // Console input buffer and the bounds of the current answer in it.
    private static int inputStart;

    /**
     * Index of the line end (byte 13 or 10) that closes the current answer; the next prompt starts
     * scanning here, so one console read can answer several prompts in turn.
     */
    private static int inputEnd;

    /**
     * Count of valid bytes in inputBuffer; set to 0 to force a fresh console read, and briefly -1
     * after a read at end of input, until the empty check resets it to 0.
     */
    private static int inputLength;

    /**
     * Raw bytes from System.in; autoAnswer replaces the array with the bytes of a fixed answer
     * string.
     */
    private static byte[] inputBuffer;

    /**
     * Numbered text table; menu names, message keys, command parts and file names in this class
     * are looked up here by index.
     */
    private static final String[] strings;

    /**
     * Maps a menu name to a zero-based position by case-insensitive comparison with twelve table
     * entries; a name that matches none also yields 0, so 0 cannot tell the first name apart from
     * no match.
     */
    public static int indexFromName(String menuStr) {
        if (menuStr.compareToIgnoreCase(strings[183]) == 0) {
            return 0;
        }
        else if (menuStr.compareToIgnoreCase(strings[181]) == 0) {
            return 1;
        }
        else if (menuStr.compareToIgnoreCase(strings[184]) == 0) {
            return 2;
        }
        else if (menuStr.compareToIgnoreCase(strings[185]) == 0) {
            return 3;
        }
        else if (menuStr.compareToIgnoreCase(strings[178]) == 0) {
            return 4;
        }
        else if (menuStr.compareToIgnoreCase(strings[186]) == 0) {
            return 5;
        }
        else if (menuStr.compareToIgnoreCase(strings[176]) == 0) {
            return 6;
        }
        else if (menuStr.compareToIgnoreCase(strings[177]) == 0) {
            return 7;
        }
        else if (menuStr.compareToIgnoreCase(strings[179]) == 0) {
            return 8;
        }
        else if (menuStr.compareToIgnoreCase(strings[180]) == 0) {
            return 9;
        }
        else if (menuStr.compareToIgnoreCase(strings[175]) == 0) {
            return 10;
        }
        else if (menuStr.compareToIgnoreCase(strings[182]) == 0) {
            return 11;
        }
        else {
            return 0;
        }
    }

    /**
     * Inverse lookup, but one-based: 1 to 12 return the same entries in the order indexFromName
     * checks them, so nameFromIndex(k) gives the name that indexFromName maps to k - 1; 0,
     * negatives and values above 12 return the empty string.
     */
    public static String nameFromIndex(int index) {
        String result = "";
        switch (index) {
            case 1:
                return strings[183];
            case 2:
                return strings[181];
            case 3:
                return strings[184];
            case 4:
                return strings[185];
            case 5:
                return strings[178];
            case 6:
                return strings[186];
            case 7:
                return strings[176];
            case 8:
                return strings[177];
            case 9:
                return strings[179];
            case 10:
                return strings[180];
            case 11:
                return strings[175];
            case 12:
                return strings[182];
            default:
                return result;
        }
    }

    /**
     * Needs at least six leading characters; a shorter string throws
     * StringIndexOutOfBoundsException, and non-digit month characters throw NumberFormatException
     * from Integer.valueOf.
     */
    public static String formatStamp(String timestamp) {
        // Build a human readable string from a timestamp that begins
        // with YYMMDD.
        String year = strings[376]
                + timestamp.substring(0, 2);
        String month = timestamp.substring(2, 4);
        String day = timestamp.substring(4, 6);
        // The two month digits go to the one-based nameFromIndex, so "07" picks case 7, while "00"
        // or "13" give an empty name.
        String adjustedMonth =
                nameFromIndex(Integer.valueOf(month).intValue());
        // Result is the name, a space, the two day digits, a table separator, then the table
        // prefix joined to the two year digits; for example, month "07" and day "15" give the
        // case-7 name followed by " 15".
        timestamp = adjustedMonth + " " + day + strings[375] + year;
        return timestamp;
    }

    /**
     * Shows a file or address to the user. A plain path is checked first, then either handed to a
     * fixed platform command or opened with the first candidate program that a lookup command
     * confirms. Each failure ends in an error dialog naming the file instead of an exception
     * reaching the caller.
     */
    public static void openFile(String fileName) {
        boolean altFlow = Messages.altMode;
        ArrayList errorMsg = new ArrayList();

        int extIndex;
        String fileExt = "";
        // Read once, and used both to choose the platform branch and, lowercased, to decide which
        // lookup command runs.
        String os = System.getProperty(strings[44]);

        // Names with this prefix skip the file checks, the extension and the wait dialog, so for
        // them fileExt stays empty.
        if (!fileName.startsWith(strings[553])) {
            File file = new File(fileName);
            if (!file.exists() || !file.isFile()) {
                showDialogWithDetail(
                        6,
                        strings[540],
                        new StringBuffer(Messages.getString(strings[551])),
                        new StringBuffer(Messages.getString(strings[545])),
                        new DialogMessage("\n" + fileName));
                return;
            }
            else {
                if (!file.canRead()) {
                    showDialogWithDetail(
                            6,
                            strings[543],
                            new StringBuffer(Messages.getString(strings[530])),
                            new StringBuffer(Messages.getString(strings[549])),
                            new DialogMessage("\n" + fileName));
                    return;
                }
                else {
                    // The extension keeps its dot, so "notes.txt" yields ".txt"; a name with no
                    // dot keeps fileExt empty, which matches none of the extension tests below.
                    extIndex = fileName.lastIndexOf(".");
                    if (extIndex >= 0) {
                        fileExt = fileName.substring(extIndex);
                    }
                    // Only the desktop interface gets the wait cursor and the type-1 dialog;
                    // console runs go straight to launching.
                    if (isConsoleMode() == false) {
                        InstallGUI.getApp().setCursor(
                                Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        showDialog(
                                1,
                                strings[547],
                                new StringBuffer(
                                        Messages.getString(strings[569])),
                                new StringBuffer(
                                        Messages.getString(strings[560])));
                    }
                }
            }
        }

        // This one-entry list is passed to every failure dialog below, so the name is shown with
        // the error.
        errorMsg.add(fileName);

        try {
            // When the property value starts with this table entry, the file goes to a fixed
            // three-part command instead of a program search.
            if (os != null && os.startsWith(strings[359])) {
                String cmd[] =
                        {
                                strings[556],
                                strings[558],
                                strings[567],
                                fileName
                        };
                Process process = Runtime.getRuntime().exec(cmd);
                if (process != null) {
                    // A result of zero or more from readProcessValue becomes an exception, so the
                    // shared catch shows the error dialog; only a negative result passes without a
                    // dialog.
                    long rval = readProcessValue(process);
                    if (rval >= 0) {
                        String errStr =
                                Messages.getString(strings[532])
                                        + fileName;
                        throw new Exception(errStr);
                    }
                }
            }
            else {
                // Candidates are tried in list order, so the two entries inserted at position 0
                // for the strings[565] extension end up reversed: strings[537] first, then
                // strings[541].
                Vector browsers = new Vector();

                if (fileExt.equalsIgnoreCase(strings[565])) {
                    browsers.insertElementAt(strings[541], 0);
                    browsers.insertElementAt(strings[537], 0);
                }
                // The four general candidates are added only for prefixed names or the
                // strings[550] and strings[548] extensions, never for strings[557] or
                // strings[566], and for strings[565] only in altMode.
                if ((altFlow || !fileExt.equalsIgnoreCase(strings[565]))
                        && !fileExt.equalsIgnoreCase(strings[557])
                        && !fileExt.equalsIgnoreCase(strings[566])) {
                    if (fileName.startsWith(strings[553])
                            || fileExt.equalsIgnoreCase(strings[550])
                            || fileExt.equalsIgnoreCase(strings[548])) {
                        browsers.add(strings[546]);
                        browsers.add(strings[554]);
                        browsers.add(strings[538]);
                        browsers.add(strings[544]);
                    }
                }
                String url = null;
                // Stops at the first accepted candidate; an empty list skips the loop and leads
                // straight to the not-found dialogs.
                for (int i = 0; i < browsers.size() && null == url; ++i) {
                    boolean tryLookup = true;
                    // When the lowercased property contains strings[539], a first command checks
                    // the candidate: exit status 0 accepts it, and any other status skips the
                    // second lookup for it. A null property throws here, and the catch below shows
                    // the error dialog.
                    if (os.toLowerCase(Locale.ENGLISH).indexOf(
                            strings[539]) != -1) {
                        Process p =
                                Runtime.getRuntime()
                                        .exec(new String[] { strings[568],
                                                strings[570],
                                                (String) browsers.get(i), });
                        int status = p.waitFor();
                        if (status == 0) {
                            url = (String) browsers.get(i);
                            // Outside altMode an accepted candidate needs no second lookup.
                            tryLookup = altFlow;
                        }
                        else {
                            tryLookup = false;
                        }
                    }
                    // Second lookup, run whenever the first check did not apply and also after an
                    // acceptance in altMode; exit status 0 accepts the candidate.
                    if (tryLookup) {
                        Process p =
                                Runtime.getRuntime().exec(
                                        new String[] { strings[542],
                                                (String) browsers.get(i) });
                        int status = p.waitFor();
                        if (status == 0) {
                            url = (String) browsers.get(i);
                        }
                    }
                    // In altMode only the first candidate is ever tried.
                    if (altFlow) {
                        break;
                    }
                }
                // No program found: the viewable extensions first get a dialog that lists the
                // tried candidates, formatted into the message with MessageFormat; outside altMode
                // that dialog is the only one shown.
                if (null == url) {
                    if (fileExt.equalsIgnoreCase(strings[565])
                            || fileExt.equalsIgnoreCase(strings[548])
                            || fileExt.equalsIgnoreCase(strings[550])) {
                        showDialogWithFiles(
                                6,
                                strings[564],
                                new StringBuffer(
                                        Messages.getString(strings[552])),
                                new StringBuffer(MessageFormat.format(
                                        Messages.getString(strings[535]),
                                        browsers.toString())),
                                errorMsg,
                                new DialogMessage(
                                        Messages.getString(strings[562])));
                        if (!altFlow) {
                            return;
                        }
                    }
                    // Generic not-found dialog, reached for other extensions, or after the first
                    // dialog in altMode.
                    showDialogWithFiles(
                            6,
                            strings[536],
                            new StringBuffer(Messages.getString(strings[531])),
                            new StringBuffer(Messages.getString(strings[561])),
                            errorMsg,
                            new DialogMessage(
                                    Messages.getString(strings[563])));
                    return;
                }
                // The launched process is not waited on, and its exit status is not checked.
                Runtime.getRuntime().exec(new String[] { url, fileName });
            }

        }
        catch (Exception e) {
            // Any exception from the checks or launches ends here with one error dialog, including
            // an InterruptedException from waitFor.
            showDialogWithFiles(
                    6,
                    strings[533],
                    new StringBuffer(Messages.getString(strings[559])),
                    new StringBuffer(Messages.getString(strings[534])),
                    errorMsg,
                    new DialogMessage(Messages.getString(strings[555])));
        }
    }

    /**
     * A fixed three-second debugDelay, so it does nothing unless debugMode is set.
     */
    public static void pauseBriefly() {
        debugDelay(3000);
    }

    /**
     * Only in debugMode, prints the delay in milliseconds and pauses through java.awt.Robot. If
     * Robot cannot be created, for example on a headless display, the exception is swallowed and
     * no pause happens.
     */
    public static void debugDelay(int delay) {
        if (debugMode) {
            console.getOut().println(
                    Messages.getString(strings[373])
                            + strings[374]
                            + delay + "]");
            console.getOut().flush();
            Robot robot = null;
            try {
                robot = new Robot();
            }
            catch (Exception e) {}
            if (robot != null) {
                robot.delay(delay);
            }
        }
    }

    /**
     * Re-reads the static locale on every call, so a locale change takes effect on the next help
     * request; only the language is compared, so any Japanese locale, whatever its country, gets
     * the Japanese holder.
     */
    private GuiPanel helpBrokerForLocale() {
        if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
            return helpBrokerJapanese;
        }
        else {
            return helpBrokerDefault;
        }
    }

    @Override
    public void helpButtonSelected(CPHelpButtonMsg message) {
        if (false == batchMode && null != gui) {
            if (message.launchInThread()) {
                final CPHelpButtonMsg msgRef = message;

                Runnable runThis = new Runnable() {
                    public void run() {
                        showHelp(msgRef);
                    }
                };

                CPMessageBroker.sendMessage(new CPExecuteBusyMsg(Messages
                        .getString(strings[142]), runThis));
                if (!Messages.altMode) {
                    return;
                }
            }
            showHelp(message);
        }
    }

    /**
     * A null help id skips the help window and goes straight to logAndPrompt. Success returns
     * right after the window is displayed, and a failure outside altMode returns after its dialog.
     */
    private void showHelp(CPHelpButtonMsg message) {
        String id = message.getHelpId();
        if (null != id) {
            try {
                // A missing broker is raised as an exception so it shares the error dialog with
                // every later failure, including a ClassCastException when the broker is not a
                // DefaultHelpBroker.
                if (null == helpBrokerForLocale().helpBroker) {
                    throw new Exception(
                            Messages.getString(strings[74]));
                }
                helpBrokerForLocale().helpBroker.setCurrentID(id);

                Window helpWindow =
                        ((DefaultHelpBroker) helpBrokerForLocale().helpBroker)
                                .getWindowPresentation().getHelpWindow();
                // Keeping the window on top and excluded from toolkit modality lets it be used
                // while the installer's modal dialogs block other windows.
                helpWindow.setAlwaysOnTop(true);
                helpWindow.setModalExclusionType(
                        Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
                // The locale comes from getLocale on each request, so the help follows the current
                // setting before the window is displayed.
                helpBrokerForLocale().helpBroker.setLocale(getLocale());
                helpBrokerForLocale().helpBroker.setDisplayed(true);
                helpBrokerForLocale().helpBroker.setViewDisplayed(true);
                return;
            }
            catch (Exception e) {
                // The exception's message is appended to the detail text, which shows "null" for
                // an exception without a message.
                showDialogWithDetail(
                        6,
                        strings[76],
                        new StringBuffer(Messages.getString(strings[70])),
                        new StringBuffer(
                                Messages.getString(strings[71])),
                        new DialogMessage(
                                Messages.getString(strings[72])
                                        + e.getMessage()));
                if (!Messages.altMode) {
                    return;
                }
            }
        }
        // Reached for a null help id, or after a failure in altMode.
        logAndPrompt(Messages.getString(strings[75]),
                strings[73]);
    }

    /**
     * Delete a subfolder of the given folder and the files in it.
     */
    public static void deleteSubfolder(String destFolder) {
        // The subfolder name is the table entry strings[27], resolved under destFolder.
        File folder = new File(destFolder, strings[27]);
        if (folder.exists() && folder.isDirectory()) {
            // listFiles returns direct children only, and File.delete removes only files and empty
            // folders, so a child folder with contents stays and the final delete of the subfolder
            // then returns false without notice.
            File[] files = folder.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
                // In altMode only the first listed entry is removed.
                if (Messages.altMode) {
                    break;
                }
            }

            folder.delete();
        }

    }

    public static void deleteMarkerFile(String argumentValue) {
        // Removes markerFileName from the given folder if present; the result of delete is
        // ignored, so a file that cannot be removed stays without any report.
        String tmpName = argumentValue + File.separator + markerFileName;
        File tmpFile = new File(tmpName);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    /**
     * Delete a configuration file.
     *
     * @param argumentValue
     *            Folder holding the configuration file.
     */
    public static void deleteConfigFile(String argumentValue) {
        // Same pattern as deleteMarkerFile, with configFileName; a failed delete is not reported.
        String tmpName = argumentValue + File.separator + configFileName;
        File tmpFile = new File(tmpName);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    /**
     * Create a configuration file.
     *
     * @param argumentValue
     *            Folder to hold the configuration file.
     */
    public static void createConfigFile(String argumentValue) {
        // An existing file is left untouched, so its content is never rewritten here.
        String tmpName = argumentValue + File.separator + configFileName;
        File tmpFile = new File(tmpName);
        if (tmpFile.exists()) {
            return; // Already exists.
        }
        try {
            // Missing parent folders are made first; createNewFile throws IOException when the
            // file cannot be made, which ends the method quietly.
            tmpFile.getParentFile().mkdirs();
            tmpFile.createNewFile();
        }
        catch (IOException e1) {
            return;
        }
        if (!tmpFile.canWrite()) {
            return; // Cannot write to file.
        }

        BufferedWriter bWriter = null;
        try {
            // Writes three message texts in order with no separators added, so any line breaks
            // must come from the texts; a write error is swallowed, leaving whatever was written
            // before it.
            bWriter = new BufferedWriter(new FileWriter(tmpFile));
            if (null != bWriter) {
                bWriter.write(Messages.getString(strings[338]));
                bWriter.write(Messages.getString(strings[337]));
                bWriter.write(Messages.getString(strings[336]));
                bWriter.flush();
                bWriter.close();
            }
        }
        catch (IOException e) {

        }
    }

    /**
     * Terminate the Install process and return to the command line with the
     * given exit status.
     *
     * @param status
     */
    public static void exitWithStatus(int status) {
        // The type-6 dialog is shown first, then the options file strings[61] is rewritten, then
        // the JVM exits, so the method never returns.
        showDialog(
                6,
                strings[57],
                new StringBuffer(strings[67]),
                new StringBuffer(strings[64]));

        // The path is relative and resolves against the JVM's working directory; a failed delete
        // is only reported, and opening the stream below truncates the file anyway.
        File file = new File(strings[61]);
        if (file.exists() && file.delete() == false) {
            console.getOut()
                    .println(strings[65]);
            console.getOut().flush();
        }

        BufferedOutputStream bufferedOutput = null;
        try {
            // If the file cannot be opened, the error goes to the console and the writing steps
            // are skipped, but the exit still happens.
            bufferedOutput = new BufferedOutputStream(new FileOutputStream(file));
        }
        catch (FileNotFoundException e) {
            console.getOut().println(strings[60]);
            console.getOut().flush();
            e.printStackTrace();
        }

        if (bufferedOutput != null) {
            // Content depends on status: 1 adds strings[68] (and also strings[59] in altMode), 2
            // adds strings[59], and any other status writes the base text only.
            StringBuffer options = new StringBuffer(strings[58]);
            switch (status) {
                case 1:
                    options.append(strings[68]);
                    if (Messages.altMode) {
                        options.append(strings[59]);
                    }
                    break;
                case 2:
                    options.append(strings[59]);
                    break;
                default:
                    break;
            }

            try {
                // getBytes uses the platform default charset.
                bufferedOutput.write(options.toString().getBytes());
            }
            catch (IOException e) {
                console.getOut()
                        .println(strings[62]);
                console.getOut().flush();
                e.printStackTrace();
            }

            try {
                bufferedOutput.flush();
                bufferedOutput.close();
            }
            catch (IOException e) {
                console.getOut().println(strings[63]);
                console.getOut().flush();
                e.printStackTrace();
            }
        }
        console.getOut().println(strings[66]);
        console.getOut().flush();
        // Ends the JVM with the same status, after any file errors have only been reported.
        System.exit(status);
    }

    public static boolean confirmPrompt() {
        // Prompt with no info and no license name, which selects the general header.
        return promptForConfirmation(null, null);
    }

    /**
     * Console menu: shows a header and four choices, reads one answer, shows text pages or an HTML
     * page for the view choices, then asks a yes/no question until an accepted word, ten failures
     * or an I/O error. Returns true only for the accepted yes, or at once when the engine is
     * already confirmed.
     */
    public static boolean promptForConfirmation(String info,
            String licenseName) {
        boolean altFlow = Messages.altMode;

        // An earlier confirmation skips all output and input.
        if (true == InstallEngine.getInstance().isConfirmed()) {
            return true;
        }

        PrintStream out;
        // Japanese text on Windows goes through a stream the console builds with the strings[105]
        // setting; every other case uses the normal console output.
        if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())
                && Install.isWindows())
            out = Install.console.getStream(true, strings[105]);
        else
            out = Install.console.getOut();

        // A null info selects the general header; with info, or in altMode, the license name line
        // is printed.
        if (null == info) {
            out.println("");
            out.println(strings[635]
                    + Messages.getString(strings[621])
                    + strings[55]);
            out.println("");
            out.println(Messages.getString(strings[619]));
            out.println(strings[607]
                    + Messages.getString(strings[631]));
        }
        if (null != info || altFlow) {
            out.println("");
            out.println(strings[635] + licenseName);
        }
        out.println("");
        out.println(strings[23]
                + Messages.getString(strings[638]));
        out.println("");
        out.println(strings[642]
                + Messages.getString(strings[611]));
        out.println(strings[642]
                + Messages.getString(strings[637]));
        out.println(strings[642]
                + Messages.getString(strings[643]));
        out.println(strings[642]
                + Messages.getString(strings[623]));
        out.println("");

        // Skip whitespace left over from the previous answer.
        inputStart = inputEnd;
        boolean run = true;
        // Moves past whitespace, such as the line end that closed the previous answer; in altMode
        // at most one whitespace byte is skipped.
        while (run && inputStart < inputLength) {
            if (Character.isWhitespace((char) inputBuffer[inputStart])) {
                ++inputStart;
                if (!altFlow) {
                    continue;
                }
            }
            run = false;
        }

        run = true;
        // Finds the first CR (13) or LF (10) from the answer's start. If none is found, inputEnd
        // keeps its old value, which is not past inputStart, so the buffer counts as used up and a
        // fresh read follows.
        for (int i = inputStart; i < inputLength && run; ++i) {
            if (inputBuffer[i] == 13 || inputBuffer[i] == 10) {
                inputEnd = i;
                run = false;
            }
            if (altFlow) {
                break;
            }
        }
        if (inputStart >= inputEnd) {
            inputLength = 0;
        }

        // Reads the console up to ten times until a line with content and a line end arrives; end
        // of input (-1) and blank lines each use one attempt.
        if (inputLength == 0) {
            try {
                inputLength = 0;
                int attempts = 0;
                while (inputLength == 0 && attempts < 10) {
                    ++attempts;
                    out.print(strings[23]
                            + Messages.getString(strings[618]));
                    out.flush();

                    if (autoAnswer) {
                        // autoAnswer replaces the buffer with the bytes of strings[625] and uses
                        // its first two bytes as if typed; altMode reads the console into that
                        // array instead.
                        inputBuffer = strings[625].getBytes();
                        inputLength = 2;
                        if (altFlow) {
                            inputLength = System.in.read(inputBuffer);
                        }
                    }
                    else {
                        inputLength = System.in.read(inputBuffer);
                    }
                    boolean go = true;
                    // Each read restarts the marks at the buffer start. A read with no line end
                    // leaves inputEnd at 0 and so counts as empty; for example, the bytes 'd', 10
                    // give inputStart 0 and inputEnd 1.
                    inputStart = 0;
                    inputEnd = 0;
                    while (go && inputStart < inputLength) {
                        if (Character.isWhitespace((char) inputBuffer[inputStart])) {
                            ++inputStart;
                            if (!altFlow) {
                                continue;
                            }
                        }
                        go = false;
                    }

                    boolean continueOn = true;
                    for (int i = inputStart; i < inputLength
                            && continueOn == true; ++i) {
                        if (inputBuffer[i] == 13 || inputBuffer[i] == 10) {
                            inputEnd = i;
                            continueOn = false;
                        }
                        if (altFlow) {
                            break;
                        }
                    }
                    if (inputStart >= inputEnd) {
                        inputLength = 0;
                        if (altFlow) {
                            break;
                        }
                    }
                }
                if (attempts >= 10) {
                    // After ten attempts, silent mode is reset before the dialog, and the prompt
                    // returns false.
                    if (isSilent() == true)
                        resetSilentFlags();
                    showDialog(
                            6,
                            strings[640],
                            new StringBuffer(
                                    Messages.getString(strings[633])),
                            new StringBuffer(
                                    Messages.getString(strings[639])));
                    return false;
                }
            }
            catch (IOException e) {
                // An I/O error takes the same path as running out of attempts, with the exception
                // text added to the detail.
                if (Install.isSilent() == true)
                    resetSilentFlags();
                showDialogWithDetail(
                        6,
                        strings[602],
                        new StringBuffer(Messages.getString(strings[614])),
                        new StringBuffer(
                                Messages.getString(strings[644])),
                        new DialogMessage(
                                Messages.getString(strings[617])
                                        + e.getMessage()));
                e.printStackTrace();
                return false;
            }
        }

        // The whole buffer becomes a String, and byte positions are used as character positions,
        // which line up while the typed bytes are single-byte characters.
        String response = new String(inputBuffer);
        response.trim();
        String selection = response.substring(inputStart, inputEnd);
        // Only the first character picks the action. A single letter is taken as is, while a
        // longer answer must equal the table's full word, ignoring case, or it is passed to
        // failure.
        switch (selection.charAt(0)) {
            case 'D':
            case 'd':
                if (selection.length() > 1
                        && selection.compareToIgnoreCase(strings[615]) != 0) {
                    return failure(selection);
                }
                showPagedText(1, info);
                // Outside altMode each view choice breaks to the yes/no question; in altMode D and
                // P fall through into the next cases, whose word checks also apply, and the R case
                // then returns false.
                if (!altFlow) {
                    break;
                }

            case 'P':
            case 'p':
                if (selection.length() > 1
                        && selection.compareToIgnoreCase(strings[609]) != 0) {
                    return failure(selection);
                }
                showPagedText(2, info);
                if (!altFlow) {
                    break;
                }

            case 'R':
            case 'r':
                if (selection.length() > 1
                        && selection.compareToIgnoreCase(strings[628]) != 0) {
                    return failure(selection);
                }
                showHtmlPage(info);
                if (altFlow) {
                    return false;
                }
                break;

            case 'E':
            case 'e':
                if (selection.length() > 1
                        && selection.compareToIgnoreCase(strings[636]) != 0) {
                    return failure(selection);
                }
                return false;

            case 'X':
            case 'x':
                // X leaves without the full-word check that E makes.
                return false;

            default:
                return failure(selection);
        }

        // Reached only after a view choice outside altMode; prints the question text before the
        // yes/no loop.
        out.println("");
        out.println("");
        out.println(strings[641] + Messages.getString(strings[626]));
        out.println(strings[641] + Messages.getString(strings[632]));
        out.println("");
        out.println(strings[641] + Messages.getString(strings[622]));

        run = true;
        // Continues scanning after the menu answer, so a line typed ahead in the same read can
        // answer the question without another read.
        inputStart = inputEnd;
        while (run && inputStart < inputLength) {
            if (Character.isWhitespace((char) inputBuffer[inputStart])) {
                ++inputStart;
                if (!altFlow) {
                    continue;
                }
            }
            run = false;
        }

        // Ask until the answer is an accepted yes or no.
        int failedAnswers = 0;
        // failedAnswers counts empty reads and unrecognized first letters across passes; the limit
        // of ten is checked only when a fresh read is needed.
        while (true) {
            String answer;
            try {
                boolean searching = true;
                out.println("");
                out.print(strings[641] + Messages.getString(strings[634]));
                // Use bytes still left in the buffer before reading the console again. If no line
                // end is found, the answer runs to the end of the bytes read.
                if (inputStart < inputLength) {
                    inputEnd = inputStart;
                    // Same CR/LF scan; the answer is cut from response, the String built from the
                    // buffer before this loop, which matches the buffer until a new read replaces
                    // it.
                    for (int i = inputStart; i < inputLength && searching; ++i) {
                        if (inputBuffer[i] == 13 || inputBuffer[i] == 10) {
                            inputEnd = i;
                            searching = false;
                        }
                        if (altFlow) {
                            break;
                        }
                    }
                    if (searching) {
                        inputEnd = inputLength;
                    }
                    answer = response.substring(inputStart, inputEnd);
                }
                else {
                    inputLength = 0;
                    inputStart = 0;
                    inputEnd = 0;
                    // Fresh read, repeated until a line end follows at least one byte; an empty
                    // line or a read with no line end prints a notice and counts as one failure.
                    while (inputLength == 0 && failedAnswers < 10) {
                        if (autoAnswer) {
                            // autoAnswer uses the first four bytes of strings[606] as the reply.
                            inputBuffer = strings[606].getBytes();
                            inputLength = 4;
                            if (altFlow) {
                                inputLength = System.in.read(inputBuffer);
                            }
                        }
                        else {
                            inputLength = System.in.read(inputBuffer);
                        }
                        boolean lookForEnd = true;
                        for (int i = 0; i < inputLength && lookForEnd; ++i) {
                            if (inputBuffer[i] == 13 || inputBuffer[i] == 10) {
                                inputEnd = i;
                                lookForEnd = false;
                            }
                            if (altFlow) {
                                break;
                            }
                        }
                        if (inputStart >= inputEnd) {
                            inputLength = 0;
                            out.print(strings[641] + Messages.getString(strings[605]));
                            failedAnswers++;
                            if (altFlow) {
                                break;
                            }
                        }
                    }
                    // If the limit was already reached when this branch began, the read loop is
                    // skipped and this dialog follows directly.
                    if (failedAnswers >= 10) {
                        if (isSilent()) {
                            resetSilentFlags();
                        }
                        showDialog(
                                6,
                                strings[630],
                                new StringBuffer(Messages.getString(strings[612])),
                                new StringBuffer(Messages.getString(strings[629])));
                        return false;
                    }
                    String reply = new String(inputBuffer);
                    reply.trim();
                    answer = reply.substring(inputStart, inputEnd);
                }
            }
            catch (IOException e) {
                if (isSilent()) {
                    resetSilentFlags();
                }
                showDialogWithDetail(
                        6,
                        strings[603],
                        new StringBuffer(Messages.getString(strings[610])),
                        new StringBuffer(Messages.getString(strings[604])),
                        new DialogMessage(
                                Messages.getString(strings[616])
                                        + e.getMessage()));
                e.printStackTrace();
                return false;
            }
            // Only the full word from strings[620] or strings[608], compared ignoring case, ends
            // the question; a lone N or Y, or another word starting with them, repeats it without
            // counting a failure, while any other first letter counts one.
            switch (answer.charAt(0)) {
                case 'N':
                case 'n':
                    if (answer.length() > 1
                            && answer.compareToIgnoreCase(strings[620]) == 0) {
                        return false;
                    }
                    break;
                case 'Y':
                case 'y':
                    if (answer.length() > 1
                            && answer.compareToIgnoreCase(strings[608]) == 0) {
                        // With info given, the acceptance is also written to the console's log
                        // stream.
                        if (null != info) {
                            console.getLogStream().println();
                            console.getLogStream().println(
                                    strings[37] + Messages.getString(strings[613]));
                        }
                        return true;
                    }
                    break;
                default:
                    failedAnswers++;
                    break;
            }
            // After an answer that does not end the question, the notice is printed and the marks
            // reset, so the next pass reads the console; in altMode the loop ends here and the
            // method returns false.
            out.println();
            out.println(strings[627] + Messages.getString(strings[624]));
            inputLength = 0;
            inputStart = 0;
            inputEnd = 0;
            if (altFlow) {
                break;
            }
        }
        return false;
    }
}
