/*
 * Overwrites installed files with one replacement file and later puts the saved copies back. Both
 * public entry points share processFileReplacement, which walks the given InstallSettings list.
 * For each entry it may back up the installed path, then deletes that path with a user-driven
 * retry loop. It then either moves the backup back or copies the replacement in. Progress goes to
 * CPMessageBroker as log-history messages, and also to the install log when logging is on and
 * quiet mode is off.
 */
package com.raltetor;

import com.raltetor.install.controlpanel.InfoTextArea;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class FileReplacer {
    /**
     * Filled once when the class loads; slots 0 to 23 hold the dialog titles and message keys that
     * the method below looks up through Messages.
     */
    private static final String[] messageStrings = getMessageStrings(new String[24]);

    /**
     * Returns null if the replacement file is missing or unreadable; otherwise returns the same
     * list it was given, with backed-up flags updated.
     */
    public ArrayList<InstallSettings> replaceFiles(File overrideFilePath, ArrayList<InstallSettings> installEntries) {
        return processFileReplacement(overrideFilePath, installEntries);
    }

    public ArrayList<InstallSettings> restoreFiles(ArrayList<InstallSettings> installEntries) {
        // Passing null selects restore mode in processFileReplacement.
        return processFileReplacement(null, installEntries);
    }

    // With a replacement file, each matching entry is backed up, deleted and overwritten by the file;
    // without one, each backed-up entry is deleted and its backup moved back into place.
    private ArrayList<InstallSettings> processFileReplacement(File overrideFilePath, ArrayList<InstallSettings> installEntries) {
        boolean debug = DebugFlags.enabled;
        boolean showErrors = true;
        // Checked once up front so that no entry is touched when the replacement cannot be read;
        // the caller then gets null rather than the list.
        if (overrideFilePath != null && !(overrideFilePath.exists() && overrideFilePath.canRead())) {
            Install.showMessage(6, messageStrings[1], new StringBuffer(Messages.getString(messageStrings[2])),
                    new StringBuffer(Messages.getString(messageStrings[4]) + overrideFilePath.toString()), 10);
            return null;
        }
        for (InstallSettings entry : installEntries) {
            // True from the start in restore mode; in replace mode it becomes true only when the
            // backup copy fails.
            boolean checkBackup = overrideFilePath == null;
            if (overrideFilePath != null) {
                // Only entries whose installed file name matches the replacement's name, ignoring
                // case, are replaced, so App.DLL matches app.dll; with DebugFlags.enabled set,
                // this filter is bypassed.
                if (!overrideFilePath.getName().toLowerCase()
                        .equals(entry.getInstallDir().getFileName().toString().toLowerCase()) && !debug) {
                    continue;
                }
                if (!entry.getAdvanced()) {
                    try {
                        // Without REPLACE_EXISTING, this copy fails with
                        // FileAlreadyExistsException if something already sits at the backup path,
                        // which sends the entry to the skip branch below. Advanced entries get no
                        // backup.
                        Files.copy(entry.getInstallDir(), entry.getBackupPath(), StandardCopyOption.COPY_ATTRIBUTES);
                        entry.setBackedUp(true);
                        CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(8, messageStrings[11],
                                Messages.getString(messageStrings[0]) + entry.getInstallDir().toString()));
                    } catch (IOException e) {
                        // -1000 means the user asked not to be shown further errors
                        if (showErrors && Install.showMessageWithDetails(8, messageStrings[23],
                                new StringBuffer(Messages.getString(messageStrings[17])),
                                new StringBuffer(Messages.getString(messageStrings[19]) + entry.getInstallDir().toString()),
                                new InfoTextArea(e.getMessage()), 10) == -1000) {
                            showErrors = false;
                        }
                        checkBackup = true;
                    }
                }
            }
            // For non-advanced entries this skips the delete and the write. In restore mode every
            // such entry is only logged, and in replace mode an entry whose backup failed is never
            // overwritten.
            if (checkBackup && !entry.getAdvanced()) {
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(8, messageStrings[6],
                        Messages.getString(messageStrings[3]) + entry.getInstallDir().toString()));
                if (!debug) {
                    continue;
                }
            }

            // Delete the installed file, retrying while the user answers 18
            boolean retry = true;
            // A first delete failure is retried once after making the file writable. If that also
            // fails, the user is asked: an answer of 18 loops back with retry still true, and any
            // other answer gives up and falls through to the write step. These dialogs are not
            // muted by showErrors, and they show the first exception's message.
            while (retry) {
                try {
                    Files.deleteIfExists(entry.getInstallDir());
                } catch (IOException e) {
                    try {
                        entry.getInstallDir().toFile().setWritable(true);
                        Files.deleteIfExists(entry.getInstallDir());
                    } catch (SecurityException e1) {
                        int answer = Install.showMessageWithDetails(19, messageStrings[15],
                                new StringBuffer(Messages.getString(messageStrings[7])),
                                new StringBuffer(Messages.getString(messageStrings[13])),
                                new InfoTextArea(e.getMessage()), -1);
                        if (answer == 18 && !debug) {
                            continue;
                        }
                    } catch (IOException e1) {
                        int answer = Install.showMessageWithDetails(19, messageStrings[5],
                                new StringBuffer(Messages.getString(messageStrings[20])),
                                new StringBuffer(Messages.getString(messageStrings[12])),
                                new InfoTextArea(e.getMessage()), -1);
                        if (answer == 18 && !debug) {
                            continue;
                        }
                    }
                }
                retry = false;
            }

            try {
                if (overrideFilePath == null) {
                    // ATOMIC_MOVE throws an IOException when the file system cannot move
                    // atomically, for example across file stores; the catch below reports it, and
                    // the entry stays marked as backed up.
                    Files.move(entry.getBackupPath(), entry.getInstallDir(), StandardCopyOption.ATOMIC_MOVE);
                    entry.setBackedUp(false);
                    CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(8, messageStrings[18],
                            Messages.getString(messageStrings[9]) + entry.getInstallDir().toString()));
                }
                // The install path was deleted above because this copy has no REPLACE_EXISTING and
                // would otherwise fail on an existing target.
                if (overrideFilePath != null || debug) {
                    Files.copy(overrideFilePath.toPath(), entry.getInstallDir(), StandardCopyOption.COPY_ATTRIBUTES);
                    CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(8, messageStrings[14],
                            Messages.getString(messageStrings[10]) + entry.getInstallDir().toString()));
                    // Written only when logging is on and quiet mode is off.
                    if (Install.isLogEnabled()) {
                        if (!Install.isQuiet()) {
                            Install.logFile.getWriter()
                                    .println(Messages.getString(messageStrings[16]) + entry.getInstallDir().toString());
                        }
                    }
                }
            } catch (IOException e) {
                // Covers both the restore move and the replacement copy. Answering -1000 mutes
                // later backup and write errors for the rest of this call, but the loop still goes
                // on to the next entry.
                if (showErrors && Install.showMessageWithDetails(8, messageStrings[21],
                        new StringBuffer(Messages.getString(messageStrings[22])),
                        new StringBuffer(Messages.getString(messageStrings[8])), new InfoTextArea(e.getMessage()),
                        10) == -1000) {
                    showErrors = false;
                }
            }
            // Under DebugFlags.enabled, only the first entry is processed.
            if (debug) {
                break;
            }
        }
        // The same list object as passed in; entries are changed in place.
        return installEntries;
    }

    /**
     * Fills the given array in place, slot by slot, and returns it so the static field can be
     * initialised in one expression.
     */
    private static String[] getMessageStrings(String[] value) {
        for (int i = 0; i < value.length; i++) {
            value[i] = decode("");
        }
        return value;
    }

    // Each character is XOR-ed with a five-value rolling key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles on the index mod 5, so index 7 uses 7 % 5 = 2 and key 78; because XOR
            // undoes itself, decoding a result again gives back the input.
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
