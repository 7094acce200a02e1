/*
 * Collects command entries that a caller passes one at a time to parseArgument into four lists
 * (files, folders, paths, excludes) and keeps an error state. parseArgument matches the command
 * case-insensitively against the decoded STRINGS table, logs it unless quiet, and stores the first
 * parameter only when the second parameter equals the text paired with that command. The getters
 * return the live lists, so they reflect any later parsing.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ControlPanelException;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.util.ArrayList;

/**
 * Class collecting the entries passed to parseArgument.
 */
public class CommandLineOptions {

    /**
     * Each list holds the first parameter of accepted entries of one command kind, in arrival
     * order, with duplicates kept.
     */
    private ArrayList files = null;
    private ArrayList folders = null;
    private ArrayList paths = null;
    private ArrayList excludes = null;

    /**
     * Set by setErrorMessage, or just before parseArgument throws; getErrorMessage returns
     * errorMessage only while this is true.
     */
    private boolean failed = false;
    private String errorMessage = null;
    private boolean quiet = false;

    /**
     * Decoded once at class load; parseArgument reads command names, their expected second
     * parameters and a Messages lookup key from it by index.
     */
    private static final String[] STRINGS;

    // The texts are stored XOR-encoded with a repeating five-character key.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        char[] key = {6, 112, 93, 119, 22};
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            STRINGS[i] = new String(chars).intern();
        }
    }

    public void onUpdate(EntryKey b) {}

    /**
     * Constructor creating empty entry lists.
     */
    public CommandLineOptions() {
        files = new ArrayList();
        folders = new ArrayList();
        paths = new ArrayList();
        excludes = new ArrayList();
        failed = false;
        errorMessage = null;
    }

    /**
     * Constructor creating empty entry lists, optionally without log messages.
     */
    public CommandLineOptions(boolean quietIn) {
        this();

        quiet = quietIn;
    }

    /**
     * Method to parse one command entry.
     */
    public void parseArgument(String cmd, String param1, String param2, String param3) throws ControlPanelException {

        // Read once so every branch sees the same value: when false, an accepted entry jumps
        // straight to the error check; when true, the call falls through and tests the next
        // command too.
        boolean halt = EngineFlags.halt;

        // Only a matched command reaches the error check below.
        matched: {
            // cmd must be non-null here, and param2 must be non-null once cmd matches a branch,
            // since both are receivers of compareToIgnoreCase.
            if (cmd.compareToIgnoreCase(STRINGS[4]) == 0) {
                if (!quiet) {
                    CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 3, param1));
                }
                // A second parameter that differs from the paired text skips storing but still
                // leaves the block, so the error check runs; the log message has already been
                // sent.
                if (param2.compareToIgnoreCase(STRINGS[0]) != 0) {
                    break matched;
                }
                files.add(param1);
                if (!halt) {
                    break matched;
                }
            }

            if (cmd.compareToIgnoreCase(STRINGS[8]) == 0) {
                if (!quiet) {
                    CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 2, param1));
                }
                if (param2.compareToIgnoreCase(STRINGS[3]) != 0) {
                    break matched;
                }
                folders.add(param1);
                if (!halt) {
                    break matched;
                }
            }

            if (cmd.compareToIgnoreCase(STRINGS[1]) == 0) {
                if (!quiet) {
                    CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 1, param1));
                }
                if (param2.compareToIgnoreCase(STRINGS[2]) != 0) {
                    break matched;
                }
                paths.add(param1);
                if (!halt) {
                    break matched;
                }
            }

            if (cmd.compareToIgnoreCase(STRINGS[7]) == 0) {
                if (!quiet) {
                    CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 0, param1, param3));
                }
                if (param2.compareToIgnoreCase(STRINGS[6]) != 0) {
                    break matched;
                }
                excludes.add(param1);
                if (!halt) {
                    break matched;
                }
            }

            // Reached only when no command matched, so the call returns with no change and no
            // error check.
            return;
        }

        // After a matched branch, a cmd that also equals STRINGS[5] marks the object failed and
        // throws with a Messages text plus param1; errorMessage is left as it was.
        if (cmd.compareToIgnoreCase(STRINGS[5]) == 0) {
            failed = true;
            throw new ControlPanelException(Messages.getString(STRINGS[9]) + param1);
        }
    }

    /**
     * Method to return the files list.
     */
    public ArrayList getFiles() {
        return files;
    }

    /**
     * Method to return the folders list.
     */
    public ArrayList getFolders() {
        return folders;
    }

    /**
     * Method to return the paths list.
     */
    public ArrayList getPaths() {
        return paths;
    }

    /**
     * Method to return the excluded strings
     */
    public ArrayList getExcludes() {
        return excludes;
    }

    /**
     * Method to indicate whether there are any entries to process
     */
    public boolean hasEntries() {
        if (files.size() > 0 || folders.size() > 0 || paths.size() > 0 || excludes.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method to set the failed error message
     */
    public void setErrorMessage(String e) {
        failed = true;
        errorMessage = e;
    }

    /**
     * Method to get the failed error message
     */
    public String getErrorMessage() {
        // After a parseArgument failure this returns whatever setErrorMessage last stored, or null
        // if it was never called.
        if (failed) {
            return errorMessage;
        } else {
            return null;
        }
    }
}
