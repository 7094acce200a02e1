package com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller;

import junit.framework.TestCase;

import com.raltetor.install.toolkit.ChildJvm;

/**
 * Rules of the COBALT template's controller/Helper. Helper's class set-up runs "chmod -R 755" on the
 * working folder, so it is loaded only in a child JVM started in a fresh folder.
 */
public class LaterHelperTest extends TestCase {

    public LaterHelperTest(String name) {
        super(name);
    }

    /** Runs in the child: prints one result per line. */
    public static class Child {
        /**
         * Expected in order: OLD, NEW, SAME, NEW. 10.2 against 9.9 compares 10 with 9 as numbers,
         * not as text. 1.2 against 1.10 compares 2 with 10. 2.3 against 2.3.1 is SAME because only
         * the shared prefix is compared. A null version counts as new.
         */
        public static void main(String[] args) {
            System.out.println("RESULT " + Helper.compareVersions("10.2", "9.9")
                    + " " + Helper.compareVersions("1.2", "1.10")
                    + " " + Helper.compareVersions("2.3", "2.3.1")
                    + " " + Helper.compareVersions(null, "1.0"));
            // Expected: true true false false. Space and ".." pass; ':' and the part "dir." are
            // rejected.
            System.out.println("PATHS " + Helper.isValidPath("/opt/lic server/x")
                    + " " + Helper.isValidPath("/opt/../lic")
                    + " " + Helper.isValidPath("/opt/bad:name")
                    + " " + Helper.isValidPath("/opt/dir./x"));
        }
    }

    /** Runs in the child: writes to the log before any log file is set. */
    public static class LogChild {
        public static void main(String[] args) {
            // Must print false rather than throw, because no log file has been set.
            System.out.println("LOGGED " + Helper.writeToLogFile("no log file yet"));
        }
    }

    /**
     * compareVersions compares the parts as numbers and only over the shared prefix; a missing
     * version counts as new. isValidPath (off Windows) rejects ':' and a part ending in '.', and
     * lets ".." and spaces through.
     */
    public void testVersionsAndPaths() throws Exception {
        // A fresh folder for each child, because loading Helper runs chmod -R 755 on the working
        // folder.
        ChildJvm run = ChildJvm.run(ChildJvm.newWorkDir("cobalt"), Child.class.getName());
        assertEquals(run.output, 0, run.exitCode);
        String out = run.output;
        assertTrue(out, out.contains("RESULT " + Helper.OLD_VERSION + " " + Helper.NEW_VERSION + " "
                + Helper.SAME_VERSION + " " + Helper.NEW_VERSION));
        assertTrue(out, out.contains("PATHS true true false false"));
    }

    /** A log line written before the log file is set is dropped, and the caller goes on. */
    public void testLogBeforeLogFileIsSet() throws Exception {
        ChildJvm run = ChildJvm.run(ChildJvm.newWorkDir("cobalt-log"), LogChild.class.getName());
        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.contains("LOGGED false"));
    }
}
