package com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import junit.framework.TestCase;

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
        public static void main(String[] args) {
            System.out.println("RESULT " + Helper.compareVersions("10.2", "9.9")
                    + " " + Helper.compareVersions("1.2", "1.10")
                    + " " + Helper.compareVersions("2.3", "2.3.1")
                    + " " + Helper.compareVersions(null, "1.0"));
            System.out.println("PATHS " + Helper.isValidPath("/opt/lic server/x")
                    + " " + Helper.isValidPath("/opt/../lic")
                    + " " + Helper.isValidPath("/opt/bad:name")
                    + " " + Helper.isValidPath("/opt/dir./x"));
        }
    }

    private String runChild() throws Exception {
        File dir = File.createTempFile("cobalt", "");
        dir.delete();
        dir.mkdirs();
        ProcessBuilder pb = new ProcessBuilder(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                Child.class.getName()).directory(dir).redirectErrorStream(true);
        Process p = pb.start();
        p.getOutputStream().close();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            bytes.write(buf, 0, n);
        }
        assertEquals(0, p.waitFor());
        return bytes.toString();
    }

    /**
     * compareVersions compares the parts as numbers and only over the shared prefix; a missing
     * version counts as new. isValidPath (off Windows) rejects ':' and a part ending in '.', and
     * lets ".." and spaces through.
     */
    public void testVersionsAndPaths() throws Exception {
        String out = runChild();
        assertTrue(out, out.contains("RESULT " + Helper.OLD_VERSION + " " + Helper.NEW_VERSION + " "
                + Helper.SAME_VERSION + " " + Helper.NEW_VERSION));
        assertTrue(out, out.contains("PATHS true true false false"));
    }
}
