/*
 * Holds the installer's global state in static fields and supplies shared helpers built around it.
 * The helpers read a table of file entries from the tail of the package file, normalise paths and
 * separators, probe the platform by running external commands, and parse and load locales. They
 * also route messages either to a Swing dialog or to the console. loadEntries uses fileSize as a
 * byte offset and bytesCopied as the table length, and resetSourceOffset zeroes both so later
 * loads return at once. Both logAndPrompt and the full showDialog end by posting a CPLogHistoryMsg
 * through CPMessageBroker, and both report an unset response of -1 as 10.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.ComponentRegistry;
import com.raltetor.install.controlpanel.engine.EngineState;
import com.raltetor.install.controlpanel.engine.FileEntry;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import java.awt.GraphicsEnvironment;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

/**
 * State lives in static fields, and the one instance method shown, resetSourceOffset, changes only
 * static fields, so every instance sees and changes the same state.
 */
public class Install
    implements CPHelpButtonMsg.Listener, CPExitMsg.Listener, CPResetSourceOffsetMsg.Listener,
        CPInstallExitMsg.Listener
{
    private static InstallEngine engine;
    private static boolean windows;
    private static boolean unixLike;
    public static final String VERSION;
    public static boolean ready;
    private static boolean exceptionLogged;
    public static ArrayList messages;
    public static Locale locale;
    /**
     * Maps a locale's display name, not its code, to the Locale. It stays null until loadLocales
     * first runs and is replaced by a new map on each later call.
     */
    private static LinkedHashMap localeMap;

    /** The default locale. */
    public static final String defaultLocaleName;

    public static ArrayList autoAnswer;

    /**
     * Output target for logAndPrompt and showDialog whenever no dialog is shown; it must be set
     * before those methods run in that mode.
     */
    public static Console console;

    public static String lastDirPath;

    public static final String appName2;
    public static final String installerName;

    /** Are we in console mode? */
    static boolean batchMode;

    /**
     * Read by isGuiAllowed, together with noGUIFlag, to refuse the GUI in console mode.
     */
    private static boolean cancelRequested;

    private static boolean noGUIFlag;

    private static int exitCode;

    private static File logFile;

    private static File errorLogFile;

    private static File batchFile;

    private static boolean showAllInfo;

    private static File transcriptFile;

    private static boolean createLogFile;

    /**
     * When set, console-mode messages are suppressed and showDialog only echoes a fixed set of
     * titles that carry a message.
     */
    private static boolean silent;

    private static boolean flushed;

    private static boolean finished;

    private static boolean nativeOk;

    private static boolean installed;

    static boolean doRollback;

    static boolean preferExisting;

    private static boolean debugLogging;

    private static boolean traceMode;

    private static boolean dirty;

    /**
     * When null, loadEntries treats a read failure as fatal, and logAndPrompt and showDialog fall
     * back to console output.
     */
    static InstallGUI gui;

    private static boolean tarzFile;

    private static boolean noExitCodeAllowed;

    static boolean removeLogFile;

    private static int currentPercent;

    public static String appPath;
    public static String companyName;
    /**
     * Byte offset in the package file at which the entry table starts; a value of -1 makes
     * loadEntries skip reading.
     */
    public static long fileSize;
    /**
     * Byte length of that entry table. loadEntries skips reading on -1 or 0, and the value is cast
     * to int, so it must fit in an int.
     */
    public static long bytesCopied;
    /**
     * FileEntry objects built by loadEntries. It stays null until the first entry is read, and
     * resetSourceOffset sets it back to null.
     */
    public static ArrayList componentList;
    public static boolean dryRun;
    /**
     * Reported by isVerbose.
     */
    public static boolean cleanupOnExit;

    private static final String[] strings;

    public static void loadEntries(String filename)
    {
        // The list is emptied before the guard below, so a skipped or failed load never leaves
        // entries from an earlier call behind.
        if (componentList != null)
            componentList.clear();

        // Nothing is read when the offsets were never set (-1) or the table is empty, as it is
        // after resetSourceOffset.
        if (fileSize == -1 ||
            bytesCopied == -1 ||
            bytesCopied == 0)
            return;

        try
        {
            FileInputStream fis = new FileInputStream(filename);
            BufferedInputStream bis = new BufferedInputStream(fis);
            // Jumps past the first fileSize bytes to reach the entry table stored after them in
            // the file.
            bis.skip(fileSize);
            byte[] buf = new byte[(int)bytesCopied];

            bis.read(buf, 0, (int)bytesCopied);

            // Decoded with the platform default charset.
            String bufString = new String(buf);

            // Tokens come in triples of path, size and offset: the tokens a.txt, 120, 4096 become
            // one FileEntry for a.txt of 120 bytes at offset 4096. A token count not divisible by
            // three, or a non-numeric size or offset, ends the loop with an exception.
            StringTokenizer tok = new StringTokenizer(bufString, strings[189]);

            while(tok.hasMoreTokens())
            {
                String path = tok.nextToken();
                long fsize = Long.parseLong(tok.nextToken());
                long poffset = Long.parseLong(tok.nextToken());

                FileEntry e = new FileEntry(path, fsize, poffset);

                // The list is created lazily, so an empty table leaves componentList as it was
                // after the clear above.
                if (componentList == null)
                {
                    componentList = new ArrayList();
                }

                componentList.add(e);
            }

            if (null != bis)
                bis.close();
            if (null != fis)
                fis.close();
        }
        catch(Exception e)
        {
            // A failure is fatal only before the GUI exists: the error is shown and the process
            // exits with -1. With a GUI present, the exception is dropped and componentList keeps
            // whatever was parsed before it.
            if (gui == null)
            {
                String message = Messages.get(strings[188]);
                message =
                    MessageFormat.format(message, filename);

                String title = Messages.get(strings[187]);

                Install.showMessage(
                                       null,
                                       message,
                                       title,
                                       0);

                System.exit(-1);
            }
        }
    }

    /**
     * When we get this, we no longer want to handle the payload.
     */
    @Override
    public void resetSourceOffset()
    {
        // Zeroing fileSize and bytesCopied makes any later loadEntries call return before opening
        // the file.
        if (componentList != null)
            componentList.clear();
        componentList = null;
        fileSize = 0;
        bytesCopied = 0;
    }

    public static ArrayList getEntries()
    {
        return componentList;
    }

    public static boolean hasSourceName()
    {
        if (appPath != null)
        {
            return true;
        }

        return false;
    }

    /**
     * Are we doing a dry run?
     */
    public static boolean isDryRun()
    {
        return dryRun;
    }

    public static boolean isVerbose()
    {
        return cleanupOnExit;
    }

    public static boolean isDebugMode()
    {
        return debugLogging;
    }

    public static boolean isTraceMode()
    {
        return traceMode;
    }

    public static boolean isDirty()
    {
        return dirty;
    }

    public static boolean isFinished()
    {
        return finished;
    }

    public static boolean isNativeOk()
    {
        return nativeOk;
    }

    public static boolean hasInstall()
    {
        return installed;
    }

    public static boolean isSilent()
    {
        return silent;
    }

    public static void markFlushed()
    {
        flushed = true;
    }

    public static boolean isFlushed()
    {
        return flushed;
    }

    public static String normalizePath(String rawPath)
    {
        String fileName = rawPath;

        // Only strings containing the marker are rewritten. The three replacements run in order:
        // first to spaces, then to the value of a system property, then a regex removal, so each
        // later step sees the output of the earlier ones.
        if (rawPath.contains(strings[232]))
        {
            fileName = rawPath.replace(strings[230], " ");
            fileName = fileName.replace(strings[233], java.lang.System.getProperty(strings[12]));
            fileName = fileName.replaceAll(strings[231], "");
        }
        return fileName;
    }

    public static String toShortPath(String file)
    {
        // The input is returned unchanged off Windows and for names isNonAscii rejects; only the
        // remaining case calls into NativeUtils.
        if (!Install.isWindows())
            return file;

        if (!isNonAscii(file))
            return file;

        // try to get the short pathname on windows
        NativeUtils nu = new NativeUtils();
        return nu.getShortPathName(file);
    }

    public static String toNativeSeparators(String file)
    {
        if (file == null)
            return null;
        char from = '/';
        char target = '\\';

        // On systems whose separator is '/', backslashes become slashes; elsewhere slashes become
        // backslashes, so "a/b" becomes "a\b" on Windows.
        if (File.separatorChar == '/')
        {
            from = '\\';
            target = '/';
        }

        return file.replace(from, target);
    }

    public static String stripTrailingSeparator(String source)
    {
        // Removes one trailing copy of the separator taken from a system property, so a value
        // ending in two copies keeps one.
        if (null != source && source.endsWith(System.getProperty(strings[12])))
        {
            source =
                source.substring(0, source.length() - System.getProperty(strings[12]).length());
        }

        return source;
    }

    public static String stripLeadingSeparators(String source)
    {
        // Removes unnecessary leading separators.

        source = toNativeSeparators(source);
        // This runs after conversion, so both slash styles are stripped: "//opt/x" on a '/' system
        // becomes "opt/x". A string made only of separators becomes empty.
        while(source.startsWith(File.separator))
        {
            source = source.substring(1, source.length());
        }

        return source;
    }

    public static String stripTrailingWhitespace(String destName)
    {
        // Removes trailing whitespace in the file or directory name.
        if (destName == null)
            return null;

        String result = destName;
        // Walks back from the end while j records the lowest index of the trailing whitespace run,
        // and result is cut there on each step. For "ab  " the steps give "ab " and then "ab", and
        // the loop stops at 'b'. An all-whitespace string ends up empty.
        for (int i = destName.length() - 1, j = -1; i >= 0; i--)
        {
            if (!Character.isWhitespace(destName.charAt(i)))
                break;
            else
                j = i;
            if (j >= 0)
                result = destName.substring(0, j);
        }
        return result;
    }

    public static boolean equalsPlatform(String path_1, String path_2)
    {
        // Paths compare case-insensitively on Windows and exactly elsewhere; both arguments must
        // be non-null.
        if (Install.isWindows())
            return (path_1.compareToIgnoreCase(path_2) == 0);
        else
            return (path_1.compareTo(path_2) == 0);
    }

    public static boolean isTrue(String value)
    {
        boolean result = false;

        if (null == value)
            return false;

        // Accepts "t" or one other token, compared after lower-casing, so "T" counts as true;
        // anything else, including an empty string, is false.
        if (value.toLowerCase().contentEquals("t") ||
            value.toLowerCase().contentEquals(strings[77]))
            result = true;

        return result;
    }

    /**
     * Is the current OS Windows?
     */
    public static boolean isWindows()
    {
        return windows;
    }

    /**
     * Is the current OS some Unix variation?
     */
    public static boolean isUnixLike()
    {
        return unixLike;
    }

    public static boolean checkSystemInfo()
    {
        String osName = null;
        String procIdent = null;
        StringBuffer stringBuf = new StringBuffer();
        try
        {
            // Runs an external command and gathers its non-empty output lines, each followed by
            // the value of a system property.
            Process p = Runtime.getRuntime().exec(strings[392]);
            final InputStream inputStream = p.getInputStream();
            final InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader in = new BufferedReader(isr);
            String newline = null;

            while((newline = in.readLine()) != null)
            {
                if (newline.length() == 0)
                    continue;

                stringBuf.append(newline);
                stringBuf.append(System.getProperty(strings[12]));
            }

            if (in != null)
                in.close();
            if (null != isr)
                isr.close();
            if (null != inputStream)
                inputStream.close();

            // Waits for the process only after its output has been read to the end.
            p.waitFor();
        }
        catch(final Exception e)
        {
            // Failures are only printed; parsing below then works on whatever was collected,
            // possibly nothing.
            e.printStackTrace();
        }

        // Parse the command output as a property list.
        Properties sysprops = null;
        try
        {
            // A regex replacement to "/" runs before the text is loaded as key=value properties.
            String sysInfo = stringBuf.toString().replaceAll(strings[389], "/");
            StringReader reader = new StringReader(sysInfo);
            sysprops = new Properties();
            sysprops.load(reader);

            // Keys match regardless of case; if two keys differ only in case, the one seen last in
            // enumeration order wins.
            for(final Enumeration e = sysprops.keys(); e.hasMoreElements();)
            {
                final Object key = e.nextElement();
                if (key.toString().compareToIgnoreCase(strings[393]) == 0)
                {
                    osName = sysprops.getProperty(key.toString());
                }

                if (key.toString().compareToIgnoreCase(strings[390]) == 0)
                {
                    procIdent = sysprops.getProperty(key.toString());
                }
            }
            if (reader != null)
                reader.close();
        }
        catch(final Exception e1)
        {
            e1.printStackTrace();
        }

        // The result is false when the OS key was missing, or when the OS value matches one
        // specific name but the processor key is absent; otherwise it is true.
        if (null == osName)
            return false;

        if (osName.compareToIgnoreCase(strings[391]) == 0 && procIdent == null)
        {
            return false;
        }

        return true;
    }

    public static boolean hasMatchingTool(String value)
    {
        // The result is true when any output line of the command contains "7" and value does not;
        // whenever value contains "7", the result is false.
        final String SEVEN = "7";
        final String[] cmd =
            {
                strings[322],
                strings[319],
                strings[320],
                strings[321],
                strings[323]
            };

        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader in = null;
        String newline = null;
        boolean result = false;

        try
        {
            // The command is passed as an argument array, so each element reaches the process as
            // one argument without shell word splitting.
            Process p = Runtime.getRuntime().exec(cmd);
            inputStream = p.getInputStream();
            isr = new InputStreamReader(inputStream);
            in = new BufferedReader(isr);

            while((newline = in.readLine()) != null)
            {
                if (newline.contains(SEVEN) &&
                    !value.contains(SEVEN))
                {
                    result = true;
                }
            }

            if (null != in)
                in.close();
            if (null != isr)
                isr.close();
            if (null != inputStream)
                inputStream.close();

            p.waitFor();
        }
        catch(final Exception e)
        {
        }

        // Any failure to start or read the command is swallowed and leaves the result false unless
        // a match was already seen.
        return result;
    }

    public static boolean isReady()
    {
        return ready;
    }

    public static boolean hasSystemProperty()
    {
        String value = null;

        // The property is consulted only on Windows, so elsewhere the answer is false; on Windows
        // it is true only for a non-empty value.
        if (isWindows())
        {
            value = System.getProperty(strings[339]);
            if (value == null)
                return false;
            if (value.length() > 0)
                return true;
        }

        return false;
    }

    public static void resetSilentFlags()
    {
        // Turns silent off and sets flushed at the same time, so isFlushed reports true
        // afterwards.
        silent = false;
        flushed = true;
    }

    public static void enableSilent()
    {
        silent = true;
    }

    public static boolean isConsoleMode()
    {
        return batchMode;
    }

    public static boolean isGuiAllowed()
    {
        // The GUI is refused only in console mode and only when the no-GUI flag or a cancel
        // request is set; outside console mode it is always allowed.
        if (isConsoleMode() && (noGUIFlag || cancelRequested))
        {
            return false;
        }
        return true;
    }

    private static void applyUiDefaults()
    {
        // Stores localized text under Swing UIManager keys so built-in Swing components pick up
        // the current language. Most keys take the message of the same name, but a few take the
        // text of another key.
        UIManager.put(strings[164], Messages.get(strings[164]));
        UIManager.put(strings[162], Messages.get(strings[162]));
        UIManager.put(strings[156], Messages.get(strings[156]));
        UIManager.put(strings[166], Messages.get(strings[166]));
        UIManager.put(strings[169], Messages.get(strings[169]));
        UIManager.put(strings[165], Messages.get(strings[165]));
        UIManager.put(strings[163], Messages.get(strings[163]));
        UIManager.put(strings[153], Messages.get(strings[153]));
        // This key and the last one in the method both take the text of the same message.
        UIManager.put(strings[161], Messages.get(strings[155]));
        UIManager.put(strings[159], Messages.get(strings[159]));
        UIManager.put(strings[174], Messages.get(strings[154]));
        UIManager.put(strings[168], Messages.get(strings[170]));
        UIManager.put(strings[173], Messages.get(strings[172]));

        UIManager.put(strings[158], Messages.get(strings[158]));
        UIManager.put(strings[167], Messages.get(strings[167]));
        UIManager.put(strings[157], Messages.get(strings[157]));
        UIManager.put(strings[171], Messages.get(strings[171]));
        UIManager.put(strings[160], Messages.get(strings[155]));
    }

    public static Locale getLocale()
    {
        return locale;
    }

    public static void setLocale(Locale locale)
    {
        Install.locale = locale;
    }

    public static void setLocaleByName(String localeName)
    {
        // Builds the map on first use.
        if (null == localeMap)
            loadLocales();

        // Lookup is by display name as stored by loadLocales, so a code such as en_US does not
        // match; an unknown name changes nothing.
        Locale newLocale = (Locale)localeMap.get(localeName);

        if (null != newLocale)
        {
            Install.locale = newLocale;

            // UI text is reapplied only when a matching locale was found and set.
            applyUiDefaults();
        }
    }

    /**
    * Parse a string locale name.
    * 
    * @param localeName Locale name of the form language or
    * language_country or language_country_variant
    * or language__variant, optionally with a leading underscore,
    * case-sensitive.
    * @return Locale, or null if the name is null
    * @throws IllegalArgumentException if the name is invalid
    */
    public static java.util.Locale parseLocale(String localeName)
    {
        if (localeName == null)
            return null;

        // Remove a leading underscore if used.
        if (localeName.charAt(0) == '_')
            localeName = localeName.substring(1);

        // After stripping, only lengths 2, 5, and 7 or more pass; lengths 3, 4 and 6 are rejected
        // here.
        int nNameLength = localeName.length();

        switch(nNameLength)
        {
            case 2:
            case 5:
                break;
            default:
                if (nNameLength < 7) // Shortest possible name with a variant
                    throwBadLocale(localeName);
        }

        // Language is 2 lower case chars.
        char c1 = localeName.charAt(0);
        char c2 = localeName.charAt(1);

        // The language must be two lower-case ASCII letters, so "EN" is rejected.
        if (c1 < 'a' || c1 > 'z'
            || c2 < 'a' || c2 > 'z')
            throwBadLocale(localeName);

        if (nNameLength == 2)
            return new java.util.Locale(localeName, "");

        if (localeName.charAt(2) != '_')
            throwBadLocale(localeName);
        // An underscore at index 3 means there is no country: "en__win" gives language en and
        // variant win.
        c1 = localeName.charAt(3);
        if (c1 == '_')
            return new java.util.Locale(localeName.substring(0, 2), "", localeName.substring(4));

        c2 = localeName.charAt(4);
        // The country must be two upper-case ASCII letters, so "en_us" is rejected.
        if (c1 < 'A' || c1 > 'Z' || c2 < 'A' || c2 > 'Z')
            throwBadLocale(localeName);

        if (nNameLength == 5)
            return new java.util.Locale(localeName.substring(0, 2), localeName.substring(3, 5));

        // A longer name needs an underscore at index 5: "en_US_POSIX" gives en, US and variant
        // POSIX, while "en_USxx" is rejected.
        if (localeName.charAt(5) != '_')
            throwBadLocale(localeName);

        return new java.util.Locale(localeName.substring(0, 2), localeName.substring(3, 5), localeName.substring(6));
    }

    public static void throwBadLocale(final String nameParm)
    {
        // Always throws, with the bad name substituted into a format pattern, so no caller
        // continues past this call.
        throw new IllegalArgumentException(String.format(strings[328], nameParm));
    }

    /** 
     * Loads the locales from the directory. 
     * @return An object array containing locale name strings. 
     */
    public static Object[] loadLocales()
    {
        // The map is rebuilt on each call, so display names from earlier calls do not linger.
        localeMap = new LinkedHashMap();

        // Add our default locale to the list first.
        Locale defaultLoc = parseLocale(defaultLocaleName);
        // LinkedHashMap keeps insertion order, so the default stays first and the rest follow in
        // sorted name order. A later locale with the same display name replaces the value but
        // keeps that first position.
        localeMap.put(defaultLoc.getDisplayName(), defaultLoc);

        // Figure out where the various locales are
        String localeDirPath = strings[139] + File.separator + strings[138];
        File localeDir = new File(localeDirPath).getAbsoluteFile();
        // If the first path does not exist, a second path is tried; both relative paths resolve
        // against the working directory.
        if (!localeDir.exists())
        {
            localeDirPath = strings[140];
            localeDir = new File(localeDirPath).getAbsoluteFile();
        }
        // Get a list of locale files in the parent directory.
        File[] configFiles = localeDir.getParentFile().listFiles(new LocaleFileFilter());

        // Put all the locale names into a sorted set.
        Set<String> localeNames = new TreeSet<>();
        // Only file names are used: a regex strips a pattern from each, and the sorted set drops
        // duplicates.
        for(File file : configFiles)
        {
            localeNames.add(file.getName().replaceAll(strings[141], ""));
        }

        // Put all the locales into the map.
        for(String localeName : localeNames)
        {
            // A name reduced to nothing is skipped; any other malformed name makes parseLocale
            // throw IllegalArgumentException out of this method.
            if (localeName.length() == 0)
                continue;
            Locale locale = parseLocale(localeName);
            localeMap.put(locale.getDisplayName(), locale);
        }

        // Returns display names, which are the keys setLocaleByName expects.
        Object[] retval = localeMap.keySet().toArray();
        return retval;
    }

    public static int logAndPrompt(String string, String title)
    {
        int answer = -1;

        // Console output is used in batch mode, without a GUI, or when no display exists. The text
        // is still sent to the history below even when silent hides it.
        if (batchMode ||
            gui == null ||
            GraphicsEnvironment.isHeadless())
        {
            if (!silent)
            {
                console.getLog().println(string);
            }
        }
        else
        {
            // create a dummy string buffer
            final StringBuffer sampleBox = new StringBuffer(" ");
            // A one-space buffer fills the slot that showDialog uses for title2.
            answer = MessageDlg.showMessageDlg(javax.swing.JOptionPane.INFORMATION_MESSAGE,
                title,
                sampleBox,
                new StringBuffer(string),
                ButtonNavArea.DEFAULT_BUTTONS);
        }

        // Every call records the prompt and any answer in the history, whichever way it was shown.
        CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(
            32,
            title,
            string,
            answer));

        // Console paths leave answer at -1, which is reported as 10.
        if (answer != -1)
            return answer;
        else
            return 10;
    }

    public static int showDialog(int messageType,
        String title,
        StringBuffer title2,
        StringBuffer message)
    {
        // Each overload ends in the seven-argument form. They fill a missing dialog message with
        // null, a missing modal flag with DEFAULT_BUTTONS, and a missing button list with null.
        return showDialog(messageType,
            title,
            title2,
            message,
            null,
            ButtonNavArea.DEFAULT_BUTTONS);
    }

    public static int showDialog(int messageType,
        String title,
        StringBuffer title2,
        StringBuffer message,
        DialogMessage dm)
    {
        return showDialog(messageType,
            title,
            title2,
            message,
            dm,
            ButtonNavArea.DEFAULT_BUTTONS);
    }

    public static int showDialog(int messageType,
        String title,
        StringBuffer title2,
        StringBuffer message,
        ArrayList buttonText,
        DialogMessage dm)
    {
        // In this overload buttonText comes before dm, but in the target it comes after modalFlag.
        return showDialog(messageType,
            title,
            title2,
            message,
            dm,
            ButtonNavArea.DEFAULT_BUTTONS,
            buttonText);
    }

    /**
     * Invokes the message dialog with the specified parameters. If this
     * is console mode install then messages are printed to the console.
     */
    public static int showDialog(int messageType,
        String title,
        StringBuffer title2,
        StringBuffer message,
        DialogMessage dm,
        int modalFlag)
    {
        return showDialog(messageType,
            title,
            title2,
            message,
            dm,
            modalFlag,
            null);
    }

    public static int showDialog(int messageType,
        String title,
        StringBuffer title2,
        StringBuffer message,
        DialogMessage dm,
        int modalFlag,
        ArrayList buttonText)
    {

        final String indent = new String(strings[37]);
        int response = -1;

        boolean processed = false;

        // A real dialog is shown only when the engine is neither unattended nor console-only, a
        // GUI exists and a display is available; otherwise the console branch runs.
        if (!EngineState.getInstance().isUnattended() &&
            gui != null &&
            !EngineState.getInstance().isConsoleOnly() &&
            !GraphicsEnvironment.isHeadless())
        {
            // In a silent dry run, four titles are answered with 13 without showing anything.
            if (isDryRun() &&
                silent &&
                (title.compareTo(strings[206]) == 0 ||
                    title.compareTo(strings[220]) == 0 ||
                    title.compareTo(strings[203]) == 0 ||
                    title.compareTo(strings[198]) == 0))
            {
                processed = true;
                response = 13;
            }
            else if (title.compareTo(strings[196]) == 0 ||
                title.compareTo(strings[193]) == 0)
            {
                // Two titles are answered with 1 in GUI mode, without a dialog.
                processed = true;
                response = 1;
            }
            else
            {
                response =
                    MessageDlg.showMessageDlg(messageType,
                        title,
                        title2,
                        message,
                        dm,
                        modalFlag,
                        buttonText);
            }
        }
        else
        {
            // When silent, only the else branch near the end prints anything.
            if (!silent)
            {
                // dump messages to the console
                console.getOut().println();

                // A heading line is chosen by messageType: 1, the group 2, 3, 5 and 7, then 6, and
                // any other value each print a different message.
                switch(messageType)
                {
                    case 1:
                    {
                        console.getLog().println(
                            Messages.get(strings[216]));
                        break;
                    }
                    case 2:
                    case 3:
                    case 5:
                    case 7:
                    {
                        // For one title in the 2, 3, 5 and 7 group, the prompt is skipped: the
                        // answer becomes 14 and ComponentRegistry.proceed is cleared.
                        if (title.compareTo(strings[210]) == 0)
                        {
                            // no prompt appropriate
                            dm = null;
                            response = 14;
                            processed = true;
                            ComponentRegistry.proceed = false;

                            console.getLog().println(
                                Messages.get(strings[211]));
                            break;
                        }
                        console.getLog().println(
                            Messages.get(strings[191]));
                        console.getLog().println(
                            indent + Messages.get(strings[192]));
                        break;
                    }
                    case 6:
                    {
                        console.getLog().println(
                            Messages.get(strings[214]));
                        break;
                    }
                    default:
                    {
                        console.getLog().println(
                            Messages.get(strings[199]));
                        break;
                    }
                }

                // title2 is printed, followed by title and a closing bracket when title exists
                // too.
                if (title2 != null)
                {
                    if (title != null)
                    {
                        console.getLog().println(indent + Messages.get(strings[209]) + title2
                            + strings[195] + title + "]");
                    }
                    else
                    {
                        console.getLog().println(indent + Messages.get(strings[221]) + title2);
                    }
                }
                if (message != null)
                {
                    console.getLog().println(indent + Messages.get(strings[204]) + message);
                }
                // Each button label is printed on its own line with a double indent.
                if (buttonText != null)
                {
                    final int size = buttonText.size();
                    console.getLog().println(indent + Messages.get(strings[218]));
                    for(int i = 0; i < size; i++)
                    {
                        final String label = (String)buttonText.get(i);
                        console.getLog().println(indent + indent + label);
                    }
                }
                if (dm != null)
                {
                    try
                    {
                        // The full text of the dialog message's document is printed; on
                        // BadLocationException the exception's message is printed instead.
                        final javax.swing.text.Document d =
                            dm.getDocument();
                        console.getLog().println(indent + Messages.get(strings[190]) + d.getText(0, d.getLength()));
                    }
                    catch(final BadLocationException e)
                    {
                        console.getLog().println(indent + Messages.get(strings[205]) + e.getMessage());
                    }
                }
                console.getLog().flush();

                // Only four titles pause for the user; the reply is read into a 1024-byte buffer,
                // and its content is not used.
                if (title.compareTo(strings[212]) == 0 ||
                    title.compareTo(strings[197]) == 0 ||
                    title.compareTo(strings[194]) == 0 ||
                    title.compareTo(strings[224]) == 0)
                {
                    // wait for input from the user
                    byte[] buffer = new byte[1024];

                    console.getOut().println();
                    console.getOut().print(Messages.get(strings[201]));

                    try
                    {
                        System.in.read(buffer);
                    }
                    catch(final IOException ioe)
                    {
                        ioe.printStackTrace();
                    }

                    // Once the reply is read, a title matching this check gets 18, and titles
                    // matching the two checks after it get 10.
                    if (title.compareTo(strings[224]) == 0)
                    {
                        response = 18;
                        processed = true;
                    }
                    if (title.compareTo(strings[196]) == 0 ||
                        title.compareTo(strings[193]) == 0)
                    {
                        response = 10;
                        processed = true;
                    }
                    if (title.compareTo(strings[213]) == 0)
                    {
                        response = 10;
                        processed = true;
                    }
                }
            }
            else
            {
                // In silent mode, only eight titles that carry a message are echoed, as a single
                // indented line.
                if ((title.compareTo(strings[208]) == 0 ||
                    title.compareTo(strings[217]) == 0 ||
                    title.compareTo(strings[207]) == 0 ||
                    title.compareTo(strings[222]) == 0 ||
                    title.compareTo(strings[219]) == 0 ||
                    title.compareTo(strings[215]) == 0 ||
                    title.compareTo(strings[200]) == 0 ||
                    title.compareTo(strings[202]) == 0) &&
                    message != null)
                {
                    console.getLog().println(indent + Messages.get(strings[223]) + message);
                    console.getLog().flush();
                }
            }

        }

        // The history receives the message with normalizePath applied, while the dialog and
        // console showed the raw text.
        CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(
            32,
            messageType,
            title,
            title2,
            message == null ? null : new StringBuffer(normalizePath(message.toString())),
            dm,
            buttonText,
            response,
            processed));

        // A response of -1, left when nothing answered, is reported as 10.
        if (response != -1)
            return response;
        else
            return 10;
    }

    /**
     * Builds a timestamp for use with the log file name. The format
     * of the timestamp is as follows: YYmmDDHHMM.
     */
    public static String buildTimestamp()
    {
        //yymmddHHMM
        Calendar calendar = Calendar.getInstance();
        // Builds ten digits: two for the year, then month, day, hour and minute, each zero-padded
        // to two, so a month of 3 and a minute of 7 appear as 03 and 07.
        StringBuffer timestamp = new StringBuffer();
        // substring(2, 4) keeps the last two digits of a four-digit year.
        timestamp.append(Integer.toString(calendar.get(Calendar.YEAR)).
            substring(2, 4));

        // month
        int month = calendar.get(Calendar.MONTH) + 1;
        // Calendar numbers January as 0, so the month is shifted by one before single digits get a
        // leading zero.
        if (month < 10)
        {
            timestamp.append("0");
        }
        timestamp.append(Integer.toString(month));

        // day
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day < 10)
        {
            timestamp.append("0");
        }
        timestamp.append(Integer.toString(day));

        // hour
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY runs from 0 to 23, so afternoon hours need no conversion.
        if (hour < 10)
        {
            timestamp.append("0");
        }
        timestamp.append(Integer.toString(hour));

        // minute
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10)
        {
            timestamp.append("0");
        }
        timestamp.append(Integer.toString(minute));
        return timestamp.toString();
    }

}
