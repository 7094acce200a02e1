/*
 * Collects InstallSettings entries by walking one or more directory trees and then post-processing
 * the results. scanFiles resets the shared entries list and size counter, then hands each existing
 * root to a TreeWalker that holds this scanner. After the walk it runs ScanPostProcessor's
 * prepareEntries before processEntries on the collected list. scanAndPrint is a console entry
 * point that loads a native library, scans one fixed root and prints each entry's fields.
 */
package com.raltetor;

import com.raltetor.install.controlpanel.InfoTextArea;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

public class FileScanner {
    /**
     * Package-private, so code in com.raltetor, such as the TreeWalker given this scanner, can
     * reach it. The list is reused across scans, so the next scan clears a list that was returned
     * earlier.
     */
    ArrayList<InstallSettings> entries = new ArrayList<>();
    long totalSize = 0;
    boolean dirty = false;
    boolean done = false;
    boolean skipErrors = false;
    private static final String[] scanStrings = getScannerStrings(new String[9]);

    public void setSkipErrors(boolean value) {
        this.skipErrors = value;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public boolean isDone() {
        return this.done;
    }

    /**
     * Wraps a single root in a list; a root that does not exist is skipped, so nothing is walked.
     */
    public ArrayList<InstallSettings> scan(File start) {
        ArrayList<File> files = new ArrayList<>();
        files.add(start);
        return scanFiles(files);
    }

    public ArrayList<InstallSettings> scanFiles(ArrayList<File> files) {
        boolean debug = DebugFlags.enabled;
        this.entries.clear();
        this.totalSize = 0L;
        new Date();
        for (File file : files) {
            // Roots that do not exist are skipped silently rather than reported.
            if (!file.exists()) {
                continue;
            }
            try {
                Files.walkFileTree(file.toPath(), new TreeWalker(this));
            } catch (IOException e) {
                // A walk error on one root shows a dialog and moves on to the next root; anything
                // added to entries before the error is kept.
                Install.showMessageWithDetails(6, scanStrings[6], new StringBuffer(Messages.getString(scanStrings[7])),
                        new StringBuffer(Messages.getString(scanStrings[8]) + file.getPath()),
                        new InfoTextArea(e.getMessage()), 10);
            }
            // Under DebugFlags.enabled, only the first existing root is walked, because missing
            // roots continue past this break.
            if (debug) {
                break;
            }
        }
        new Date();
        ScanPostProcessor processor = new ScanPostProcessor();
        // prepareEntries must run before processEntries on the same list, which is then returned
        // as this scanner's own field.
        processor.prepareEntries(this.entries);
        processor.processEntries(this.entries);
        return this.entries;
    }

    private static String[] getScannerStrings(String[] value) {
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
            // Same scheme as FileReplacer's decode but with its own five keys, so index 3 here
            // uses key 18 instead of 77.
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void scanAndPrint(String[] args) {
        boolean debug = DebugFlags.enabled;
        FileScanner fileScanner = new FileScanner();
        String scanDir = scanStrings[4];
        // System.load needs an absolute path and throws UnsatisfiedLinkError if the library cannot
        // be loaded, which ends the run before any scan.
        System.load(scanStrings[5]);
        // A broker is created before scanning, and the instance itself is not kept.
        new CPMessageBroker();
        for (InstallSettings entry : fileScanner.scan(new File(scanDir))) {
            // Prints one line per entry: install path, user, host, server and advanced flag,
            // joined by the first four table strings.
            System.out.println(entry.getInstallDir().toString() + scanStrings[0] + entry.getUserName() + scanStrings[1] + entry.getHostName() + scanStrings[2] + entry.getServerName() + scanStrings[3] + entry.getAdvanced());
            if (debug) {
                break;
            }
        }
    }
}
