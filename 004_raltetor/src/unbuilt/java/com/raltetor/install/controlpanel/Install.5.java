/*
 * Drives an installer front end from static state and answers the control-panel message broker's
 * exit messages. It prints the license text to the console with paging or shows it as HTML. On
 * exit it marks this process's record complete in a shared pid record file and appends a summary
 * line to a per-pid log. It finds the working directory by running an external command. It
 * recognizes installer archives by parsing a fixed-width header in the file's tail. It also builds
 * the usage text, snapshots the process environment and can restart the host on Windows.
 */
package com.raltetor.install.controlpanel;
import com.raltetor.install.controlpanel.engine.InstallEngine;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import com.raltetor.install.toolkit.MSITK_installSet;
import com.raltetor.licensing.LicenseInfo;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.swing.JEditorPane;

/**
 * exitMsgSent and exitInstallMsgSent, below, are the handlers for the exit and install-exit
 * messages that this class's error paths send.
 */
public class Install implements
                     CPHelpButtonMsg.Listener,
                     CPExitMsg.Listener,
                     CPResetSourceOffsetMsg.Listener,
                     CPInstallExitMsg.Listener {

    private static InstallSettings settings;
    /**
     * Set by initWorkingDir when the os-name property contains strings[359].
     */
    private static boolean windowsHost;
    /**
     * Set only on a Windows host, from detectWindowsVariant.
     */
    private static boolean windowsVariant;
    public static final String RELEASE;
    public static boolean debug;
    public static boolean interactive;
    public static boolean installOnly;
    public static ArrayList products;
    public static Locale locale;
    private static LinkedHashMap machineEnvVars;
    public static InstallConsole console;
    private static LicenseInfo license;
    private static String workingDir;
    /**
     * Header of the last file isInstallerArchive accepted, cached together with archiveName.
     */
    private static ArchiveInfo archiveInfo;
    private static boolean checkDeps;
    /**
     * With quietMode, decides whether exitMsgSent asks pauseBeforeExit to finish.
     */
    static boolean consoleMode;
    private static boolean bypassDeps;
    /**
     * When set, pauseBeforeExit never waits for a key.
     */
    private static boolean autoExit;
    private static int errorCode;
    private static boolean noPause;
    private static boolean showLogLocation;
    private static boolean dryRun;
    static boolean dialogShown;
    static boolean quietMode;
    public static String installerFileName;
    public static long timeOut;
    public static ArrayList messages;
    public static boolean apiMode;
    /**
     * When set, exitInstallMsgSent calls restart() and, outside legacy mode, returns without
     * calling System.exit.
     */
    public static boolean restartOnExit;
    public static MSITK_installSet installSet;
    public static boolean forceWindows;
    public static boolean forceUnix;
    public static boolean xWindow;
    /**
     * Upper-cased, normalized and trimmed name of the accepted archive. A later file with an equal
     * name is accepted without reading its header again.
     */
    private static String archiveName;
    /**
     * KEY=VALUE entries filled by captureEnvironment.
     */
    public static ArrayList<String> environment;
    /**
     * Text constants looked up by index throughout the class, for resource names, property names,
     * message keys and command words.
     */
    private static final String[] strings;

    /**
     * Hides the splash so the type-6 dialog is visible, with the file name formatted into the
     * second message. It always returns false, so a caller can write return reportError(name).
     */
    private static boolean reportError(String fileName) {
        if (isSplashShown()) {
            hideSplash();
        }
        showDialog(6, strings[24], new StringBuffer(Messages.get(strings[26])),
                new StringBuffer(MessageFormat.format(Messages.get(strings[25]), fileName)));
        return false;
    }

    /**
     * Mode 2 pages the output and other modes print straight through. A null text loads the
     * license resource; otherwise the given text is printed as is. Each failure path hides the
     * splash, shows a type-6 dialog, then sends the exit message followed by install-exit with
     * status 1.
     */
    private static void printLicense(int mode, String text) {
        boolean legacy = Messages.legacyMode;
        // locale must be set before this runs, since its language code is read here.
        boolean japanese = Locale.JAPANESE.getLanguage().equals(locale.getLanguage());
        BufferedReader reader;
        if (null == text) {
            InputStream resource;
            // Japanese locales try strings[16] first and other locales strings[13]. The fallbacks
            // below are strings[14] and strings[15] respectively.
            if (japanese) {
                resource = ClassLoader.getSystemResourceAsStream(strings[16]);
            } else {
                resource = ClassLoader.getSystemResourceAsStream(strings[13]);
            }
            if (resource == null) {
                if (japanese) {
                    resource = ClassLoader.getSystemResourceAsStream(strings[14]);
                    if (legacy) {
                        resource = ClassLoader.getSystemResourceAsStream(strings[15]);
                    }
                } else {
                    resource = ClassLoader.getSystemResourceAsStream(strings[15]);
                }
            }
            if (resource == null) {
                if (isSplashShown()) {
                    hideSplash();
                }
                showDialog(6, strings[108], new StringBuffer(Messages.get(strings[100])),
                        new StringBuffer(Messages.get(strings[98])));
                CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
                return;
            }
            try {
                // The charset name comes from strings[102]; an unsupported name throws, which
                // leaves reader null and is handled just below.
                reader = new BufferedReader(new InputStreamReader(resource, strings[102]));
            } catch (Exception e) {
                reader = null;
            }
            if (reader == null) {
                if (isSplashShown()) {
                    hideSplash();
                }
                showDialog(6, strings[97], new StringBuffer(Messages.get(strings[92])),
                        new StringBuffer(Messages.get(strings[106])));
                CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
                return;
            }
        } else {
            // Caller-supplied text skips the resource lookup and the charset step entirely.
            reader = new BufferedReader(new StringReader(text));
        }
        PrintStream out;
        // Japanese output on Windows gets a console stream built with an extra argument; every
        // other case uses the default stream.
        if (japanese && isWindows()) {
            out = console.out(Boolean.valueOf(true), strings[105]);
        } else {
            out = console.out();
        }
        int lineCount = 0;
        // Answers to the paging prompt are read from standard input, so paging blocks until the
        // user types a line.
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                out.println(line);
                lineCount++;
                // In paging mode, stop every 15 lines; answering "q" prints the rest without stopping.
                if (mode == 2 && lineCount > 15) {
                    out.println();
                    out.print(Messages.get(strings[103]));
                    out.flush();
                    if ("q".equalsIgnoreCase(input.readLine())) {
                        mode = 1;
                    }
                    out.println();
                    lineCount = 0;
                    if (legacy) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // A read failure puts the exception message in the dialog details and ends with status
            // 1, so a partly printed license is not followed by the install.
            if (isSplashShown()) {
                hideSplash();
            }
            showDialog(6, strings[94], new StringBuffer(Messages.get(strings[101])),
                    new StringBuffer(Messages.get(strings[107])),
                    new ErrorDetails(Messages.get(strings[96]) + e.getMessage()));
            e.printStackTrace();
            CPMessageBroker.sendMessage(CPExitMsg.getInstance());
            CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            return;
        }
        try {
            reader.close();
            return;
        } catch (IOException e) {
            if (isSplashShown()) {
                hideSplash();
            }
            showDialog(6, strings[104], new StringBuffer(Messages.get(strings[93])),
                    new StringBuffer(Messages.get(strings[99])),
                    new ErrorDetails(Messages.get(strings[95]) + e.getMessage()));
            e.printStackTrace();
            CPMessageBroker.sendMessage(CPExitMsg.getInstance());
            CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            return;
        }
    }

    /**
     * Uses the same locale-based lookup order as printLicense but returns a URL, or null when no
     * candidate resource exists.
     */
    public static URL getLicenseUrl() {
        boolean japanese = Locale.JAPANESE.getLanguage().equals(locale.getLanguage());
        URL resource;
        if (japanese) {
            resource = ClassLoader.getSystemResource(strings[16]);
        } else {
            resource = ClassLoader.getSystemResource(strings[13]);
        }
        if (resource == null) {
            if (japanese) {
                resource = ClassLoader.getSystemResource(strings[14]);
                if (!Messages.legacyMode) {
                    return resource;
                }
            }
            resource = ClassLoader.getSystemResource(strings[15]);
        }
        return resource;
    }

    /**
     * A null html loads the license URL into a read-only pane of content type strings[388]. On
     * success the viewer is shown and exit is requested with status 0; a missing URL or a load
     * error ends with status 1 instead.
     */
    private static void showLicense(String html) {
        URL url = null;
        if (null == html) {
            url = getLicenseUrl();
            if (url == null) {
                if (isSplashShown()) {
                    hideSplash();
                }
                showDialog(6, strings[382], new StringBuffer(Messages.get(strings[383])),
                        new StringBuffer(Messages.get(strings[385])));
                CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
                return;
            }
        }
        JEditorPane pane = new JEditorPane();
        pane.setEditable(false);
        pane.setContentType(strings[388]);
        try {
            if (null == html) {
                pane.setPage(url);
                if (Messages.legacyMode) {
                    pane.setText(html);
                }
            } else {
                pane.setText(html);
            }
        } catch (IOException e) {
            if (isSplashShown()) {
                hideSplash();
            }
            showDialog(6, strings[387], new StringBuffer(Messages.get(strings[384])),
                    new StringBuffer(Messages.get(strings[386])));
            CPMessageBroker.sendMessage(CPExitMsg.getInstance());
            CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            return;
        }
        ContentViewer.show(pane);
        CPMessageBroker.sendMessage(CPExitMsg.getInstance());
        CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
    }

    @Override
    public void exitMsgSent() {
        // Passing true makes pauseBeforeExit print the log location or pause; otherwise it does
        // nothing.
        pauseBeforeExit(consoleMode || quietMode);
    }

    @Override
    public void exitInstallMsgSent(CPInstallExitMsg msg) {
        ShutdownTasks.getInstance().run();
        cleanupPidRecords();
        File pidDir = new File(strings[69] + File.separator + getPid());
        if (null != pidDir && pidDir.exists() && pidDir.listFiles().length == 0) {
            pidDir.delete();
        }
        if (restartOnExit) {
            restart();
            if (!Messages.legacyMode) {
                return;
            }
        }
        System.exit(msg.getExitStatus());
    }

    /**
     * Reads the shared pid record file, marks this process's record complete, writes the records
     * back, and appends its summary to this process's install log.
     */
    public void cleanupPidRecords() {
        boolean legacy = Messages.legacyMode;
        String summary = null;
        ArrayList records = new ArrayList<>();
        File recordFile = new File(strings[28]);
        syncRecordFile(recordFile);
        // The temp name is prefixed with this pid, so concurrent processes move the shared file to
        // distinct names.
        File tempFile = new File(getPid() + strings[28]);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        recordFile.renameTo(tempFile);
        // I/O errors are ignored. The temp file is still deleted afterwards and any summary found
        // is still logged.
        try {
            BufferedReader reader = new BufferedReader(new FileReader(tempFile));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0) {
                    continue;
                }
                PidRecord record = new PidRecord(line);
                // Pids match case-insensitively. If several lines match, each is completed, and
                // the summary of the last one is logged.
                if (record.getPid().compareToIgnoreCase(getPid()) == 0) {
                    record.complete();
                    summary = record.getSummary();
                }
                records.add(record);
                if (legacy) {
                    break;
                }
            }
            reader.close();
            // Up to 10 records, as PidRecord.count reports, are ordered by pid alone; more are
            // ordered by status and then by pid.
            if (PidRecord.count() <= 10) {
                PidRecord.sortByPid(records);
                if (legacy) {
                    PidRecord.sortByStatus(records);
                    PidRecord.sortByPid(records);
                }
            } else {
                PidRecord.sortByStatus(records);
                PidRecord.sortByPid(records);
            }
            // Appended, so records that other processes added since the rename are kept.
            BufferedWriter writer = new BufferedWriter(new FileWriter(recordFile, true));
            for (Object record : records) {
                writer.write(record + "\n");
            }
            writer.close();
        } catch (IOException e) {}
        tempFile.delete();
        appendToInstallLog(summary);
    }

    /**
     * Does nothing for a null summary. Otherwise it appends one line: a message, the strings[48]
     * system property, a separator and the summary. It writes to the per-pid log under strings[47]
     * and ignores write errors.
     */
    public void appendToInstallLog(String summary) {
        if (summary == null) {
            return;
        }
        File logFile = new File(strings[47] + File.separator + getPid() + strings[28]);
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(logFile.getAbsolutePath(), true));
            writer.write(Messages.get(strings[229]) + System.getProperty(strings[48]) + strings[37] + summary + "\n");
            writer.flush();
            writer.close();
        } catch (Exception e) {}
    }

    /**
     * Does nothing unless finished is true. The pause happens only on Windows when noPause and
     * autoExit are both off and console and quiet mode are not both on. For example, console mode
     * alone still pauses, but console plus quiet does not.
     */
    public static void pauseBeforeExit(boolean finished) {
        File logFile = new File(strings[47] + File.separator + getPid() + strings[28]);
        if (finished) {
            if (showLogLocation) {
                console.out().println();
                console.out().println(Messages.get(strings[110]) + Messages.get(strings[109]) + logFile.getAbsolutePath());
            }
            if (isWindows() && !noPause && (!consoleMode || !quietMode) && !autoExit) {
                console.out().println();
                console.out().print(Messages.get(strings[111]));
                // wait for a key press before the window closes
                byte[] keys = new byte[2];
                try {
                    // Blocks until at least one byte arrives and reads at most two, enough to
                    // absorb a key and its line end.
                    System.in.read(keys);
                } catch (IOException e) {}
            }
        }
    }

    /**
     * Runs a three-word command chosen from the os-name property and takes the first line of its
     * output as workingDir. It falls back to the strings[117] system property and then to "". Two
     * specific answers are mapped to "". It also sets windowsHost and windowsVariant.
     */
    public static void initWorkingDir() {
        boolean legacy = Messages.legacyMode;
        String[] command = new String[3];
        workingDir = null;
        String osName = System.getProperty(strings[44]);
        windowsHost = osName.indexOf(strings[359]) > -1;
        select: {
            if (windowsHost) {
                windowsVariant = detectWindowsVariant();
                // Only these two exact os names get the strings[572] command word; other Windows
                // hosts use strings[556] with the same arguments.
                if (osName.equals(strings[577]) || osName.equals(strings[574])) {
                    command[0] = strings[572];
                    command[1] = strings[558];
                    command[2] = strings[578];
                    if (!legacy) {
                        break select;
                    }
                }
                command[0] = strings[556];
                command[1] = strings[558];
                command[2] = strings[578];
                if (legacy) {
                    command[0] = strings[576];
                    command[1] = strings[330];
                    command[2] = strings[573];
                }
            } else {
                command[0] = strings[576];
                command[1] = strings[330];
                command[2] = strings[573];
            }
        }
        try {
            // The command runs without a shell and only its first output line is read. Any
            // exception is printed, and the fallback below takes over.
            Process process = Runtime.getRuntime().exec(command);
            workingDir = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        } catch (Exception e) {
            console.out().println(e);
        }
        if (workingDir == null) {
            workingDir = System.getProperty(strings[117]);
            if (workingDir == null) {
                workingDir = "";
            }
        }
        if (workingDir.compareToIgnoreCase(strings[571]) == 0) {
            workingDir = "";
            if (!legacy) {
                return;
            }
        }
        if (workingDir.compareToIgnoreCase(strings[575]) == 0) {
            workingDir = "";
        }
    }

    @Override
    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(CPHelpButtonMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPResetSourceOffsetMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPExitMsg.getInstance(), this);
    }

    public void unregisterListeners() {
        removeMsgListeners();
    }

    /**
     * True only for an existing non-directory whose upper-cased path ends with strings[79].
     * Locale.ENGLISH keeps the case mapping independent of the user's locale.
     */
    public static boolean isPackageFile(String path) {
        if (null == path) {
            return false;
        }
        File file = new File(path);
        if (!file.isDirectory() && file.exists()) {
            return path.toUpperCase(Locale.ENGLISH).endsWith(strings[79]);
        }
        return false;
    }

    /**
     * Accepts an existing file under any of three tests. Its cleaned name equals the cached
     * archiveName; or, with none of the listed Windows suffixes, it is larger than 16 MiB and has
     * a header with a positive payload offset. An accepted header and name replace the cached
     * pair.
     */
    public static boolean isInstallerArchive(File file) {
        if (null == file) {
            return false;
        }
        if (!file.isDirectory() && file.exists()) {
            String name = trimName(normalizeName(file.getName().toUpperCase()));
            if (name.equals(archiveName)) {
                return true;
            }
            if (isWindows() && (name.endsWith(strings[591].toUpperCase()) || name.endsWith(strings[589].toUpperCase())
                    || name.endsWith(strings[592].toUpperCase()) || name.endsWith(strings[593].toUpperCase())
                    || name.endsWith(strings[587].toUpperCase()) || name.endsWith(strings[548].toUpperCase())
                    || name.endsWith(strings[588].toUpperCase()) || name.endsWith(strings[584].toUpperCase())
                    || name.endsWith(strings[586].toUpperCase()) || name.endsWith(strings[585].toUpperCase())
                    || name.endsWith(strings[590].toUpperCase()))) {
                return false;
            }
            // 16777216 bytes is 16 × 1024 × 1024. A file of exactly that size is rejected; one
            // byte more is read.
            if (file.length() <= 16777216L) {
                return false;
            }
            ArchiveInfo info = readArchiveInfo(file);
            if (null != info && info.payloadOffset > 0L) {
                archiveInfo = info;
                archiveName = name;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Reads the last 1024 bytes, or 10240 for names ending in strings[1], as text in the platform
     * charset. It returns null when the file is not longer than that tail, when no marker is
     * found, or on an I/O error. Non-numeric or truncated fields throw unchecked exceptions to the
     * caller.
     */
    protected static ArchiveInfo readArchiveInfo(File file) {
        boolean legacy = Messages.legacyMode;
        ArchiveInfo result = null;
        int tailSize = 1024;
        try {
            if (normalizeName(file.getName().toUpperCase()).endsWith(strings[1].toUpperCase())) {
                tailSize = 10240;
            }
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            FileChannel channel = raf.getChannel();
            long tailOffset = channel.size() - tailSize;
            if (tailOffset <= 0L) {
                raf.close();
                return result;
            }
            StringBuffer text = new StringBuffer(tailSize);
            ByteBuffer bytes = ByteBuffer.allocate(tailSize);
            channel.read(bytes, tailOffset);
            text.insert(0, new String(bytes.array()));
            // The header sits in the file's tail: a marker followed by fixed-width text fields.
            int pos = text.indexOf(strings[129]);
            if (pos >= 0) {
                ArchiveInfo info = new ArchiveInfo();
                info.path = file.getPath();
                pos += 32;
                String first = text.substring(pos, pos + 8);
                pos += 8;
                String second = text.substring(pos, pos + 8);
                pos += 8;
                info.version = new String(first + second).trim();
                fields: {
                    // If the second 8-character field contains one of three markers, the two
                    // fields are taken as date and time instead. Name and version become
                    // constants, and the numbers start right after them at p+48.
                    if (second.indexOf(strings[128]) < 0 && second.indexOf(strings[134]) < 0 && second.indexOf(strings[133]) < 0) {
                        info.name = text.substring(pos, pos + 16).trim();
                        pos += 16;
                        info.time = text.substring(pos, pos + 8);
                        pos += 8;
                        info.date = text.substring(pos, pos + 8);
                        pos += 8;
                        if (!legacy) {
                            break fields;
                        }
                    }
                    info.name = strings[130];
                    info.date = first;
                    info.time = second;
                    info.version = strings[127];
                }
                info.headerOffset = Long.parseLong(text.substring(pos, pos + 16));
                pos += 16;
                info.headerSize = Long.parseLong(text.substring(pos, pos + 16));
                pos += 16;
                info.indexOffset = Long.parseLong(text.substring(pos, pos + 16));
                pos += 16;
                info.indexSize = Long.parseLong(text.substring(pos, pos + 16));
                pos += 16;
                info.payloadOffset = Long.parseLong(text.substring(pos, pos + 16));
                pos += 16;
                info.payloadSize = Long.parseLong(text.substring(pos, pos + 16));
                pos += 16;
                info.totalSize = Long.parseLong(text.substring(pos, pos + 16));
                pos += 16;
                // Versions are compared as strings, case-insensitively, so the presence of the
                // optional pairs follows lexicographic order.
                if (info.version.compareToIgnoreCase(strings[131]) >= 0) {
                    info.extraOffset = Long.parseLong(text.substring(pos, pos + 16));
                    pos += 16;
                    info.extraSize = Long.parseLong(text.substring(pos, pos + 16));
                    pos += 16;
                }
                if (info.version.compareToIgnoreCase(strings[132]) >= 0) {
                    info.signatureOffset = Long.parseLong(text.substring(pos, pos + 16));
                    pos += 16;
                    info.signatureSize = Long.parseLong(text.substring(pos, pos + 16));
                    pos += 16;
                    if (legacy) {
                        info.signatureOffset = 0L;
                        info.signatureSize = 0L;
                    }
                } else {
                    info.signatureOffset = 0L;
                    info.signatureSize = 0L;
                }
                raf.close();
                return info;
            }
            raf.close();
        } catch (IOException e) {
            console.out().println(Messages.get(strings[126]) + e.getMessage());
            result = null;
        }
        return result;
    }

    /**
     * Windows only. Answer code 13 shuts the engine down, deletes the strings[69] tree, launches
     * strings[598] with the captured environment and exits with status 0. The exit happens even if
     * the launch fails and its error dialog was shown; other answers simply return.
     */
    public static void promptRestart() {
        if (!isWindows()) {
            return;
        }
        if (showDialog(3, strings[599], new StringBuffer(Messages.get(strings[594])),
                new StringBuffer(Messages.get(strings[601]))) == 13) {
            InstallEngine.getInstance().shutdown();
            deleteRecursively(new File(strings[69]));
            Runtime runtime = Runtime.getRuntime();
            if (runtime != null) {
                try {
                    runtime.exec(strings[598], getEnvironmentArray());
                } catch (Exception e) {
                    showDialog(6, strings[597], new StringBuffer(Messages.get(strings[596])),
                            new StringBuffer(Messages.get(strings[600])),
                            new ErrorDetails(Messages.get(strings[595]) + e.getMessage()));
                }
            }
            System.exit(0);
        }
    }

    /**
     * Deletes children before their parent, because File.delete cannot remove a directory that
     * still has entries. A missing path is ignored.
     */
    public static void deleteRecursively(File file) {
        boolean legacy = Messages.legacyMode;
        file.getAbsolutePath();
        if (file.exists()) {
            if (file.isDirectory()) {
                String[] children = file.list();
                int index = 0;
                do {
                    if (index >= children.length) {
                        break;
                    }
                    deleteRecursively(new File(file, children[index]));
                    index++;
                } while (!legacy);
            }
            file.delete();
        }
    }

    /**
     * Relative paths are resolved against the JVM's current directory, not against workingDir.
     */
    public static String toAbsolutePath(String path) {
        File file = new File(path);
        if (!file.isAbsolute()) {
            return file.getAbsolutePath();
        }
        return path;
    }

    /**
     * Expands the path, then resolves it against workingDir when it is relative, detected by
     * comparing it with its absolute form. On Windows that comparison ignores case, so with
     * workingDir C:\w the input data\a.txt becomes C:\w\data\a.txt. It returns null after printing
     * to stderr when the file is missing or unreadable.
     */
    private static File resolveReadableFile(String path) {
        String expanded = expandPath(path);
        File file = new File(expanded);
        if (file == null) {
            return null;
        }
        // relative paths are taken from the working directory
        resolve: {
            if (isWindows()) {
                if (expanded.compareToIgnoreCase(file.getAbsolutePath()) == 0) {
                    break resolve;
                }
                file = new File(workingDir, expanded);
                if (!Messages.legacyMode) {
                    break resolve;
                }
            }
            if (expanded.compareTo(file.getAbsolutePath()) != 0) {
                file = new File(workingDir, expanded);
            }
        }
        if (!file.exists()) {
            console.err().println(Messages.get(strings[30]) + file.getAbsolutePath());
            return null;
        }
        if (!file.canRead()) {
            console.err().println(Messages.get(strings[29]) + file.getAbsolutePath());
            return null;
        }
        return file;
    }

    /**
     * Concatenates a header and a platform token with alternating literal and translated pieces.
     * Hosts whose os name starts with strings[359] get the Windows token and two extra option
     * lines.
     */
    private static String buildUsage() {
        String usage = Messages.get(strings[350]) + strings[347];
        platform: {
            if (System.getProperty(strings[44]).startsWith(strings[359])) {
                usage = usage + strings[346];
                if (!Messages.legacyMode) {
                    break platform;
                }
            }
            usage = usage + strings[365];
        }
        String text = usage + strings[360] + Messages.get(strings[344]) + strings[349] + Messages.get(strings[348]) + strings[340] + Messages.get(strings[362]) + strings[351]
                + Messages.get(strings[341]) + strings[352] + Messages.get(strings[366]) + strings[342] + Messages.get(strings[357]) + strings[358] + Messages.get(strings[361]) + strings[355]
                + Messages.get(strings[345]) + strings[363] + Messages.get(strings[364]);
        if (System.getProperty(strings[44]).startsWith(strings[359])) {
            String withWindowsOptions = text + strings[343] + Messages.get(strings[353]);
            text = withWindowsOptions + strings[354] + Messages.get(strings[356]);
        }
        return text;
    }

    /**
     * Replaces environment with a fresh KEY=VALUE snapshot of the process environment, in the
     * map's iteration order.
     */
    private static void captureEnvironment() {
        boolean legacy = Messages.legacyMode;
        environment = new ArrayList<>();
        Map env = System.getenv();
        for (String key : (Set<String>) env.keySet()) {
            String value = (String) env.get(key);
            environment.add(key + "=" + value);
            if (legacy) {
                break;
            }
        }
    }
}
