package com.raltetor.install.controlpanel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * The start of the control panel: Install.main, run in a child JVM (it ends with System.exit).
 */
public class InstallStartTest extends TestCase {

    public InstallStartTest(String name) {
        super(name);
    }

    /** Exit status of the last child, its standard output and its error output. */
    private int status;
    private String out;
    private String err;

    /**
     * Runs a main class in a child JVM in a fresh working folder.
     */
    private void runChild(boolean headless, String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("--add-exports");
        cmd.add("java.desktop/sun.awt.shell=ALL-UNNAMED");
        if (headless) cmd.add("-Djava.awt.headless=true");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        File dir = File.createTempFile("cpstart", "");
        dir.delete();
        dir.mkdirs();
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir);
        Process p = pb.start();
        p.getOutputStream().close();
        final InputStream errStream = p.getErrorStream();
        final ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        Thread errReader = new Thread() {
            public void run() {
                copy(errStream, errBytes);
            }
        };
        errReader.start();
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        copy(p.getInputStream(), outBytes);
        errReader.join();
        status = p.waitFor();
        out = outBytes.toString();
        err = errBytes.toString();
    }

    private static void copy(InputStream in, ByteArrayOutputStream to) {
        try {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) to.write(buf, 0, n);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Without options the GUI opens on the home page with the header and the home buttons. */
    public void testHomePage() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        runChild(false, ControlPanelDriver.class.getName(),
                 "expect=Home,Products,Tools,Help,noI_installProducts,verifyInstallation,exit");
        assertEquals(out + err, 0, status);
        assertTrue(out, out.indexOf("SHOWN") >= 0);
    }

    /** -version shows the version and exits with -1. */
    public void testVersion() throws Exception {
        runChild(true, Install.class.getName(), "-version");
        assertEquals(255, status);
        assertTrue(err, err.indexOf("Version Information") >= 0);
        assertTrue(err, err.indexOf("v2.6-006") >= 0);
    }

    /** -batch without a file prints its usage error and main returns. */
    public void testBatchWithoutFile() throws Exception {
        runChild(true, Install.class.getName(), "-batch");
        assertEquals(0, status);
        assertTrue(err, err.indexOf("-batch switch requires a file.") >= 0);
        assertTrue(err, err.indexOf("Usage: Install -batch filename") >= 0);
    }

    /** An unknown option shows the usage with the option and exits with -1. */
    public void testUnknownArgument() throws Exception {
        runChild(true, Install.class.getName(), "-bogus");
        assertEquals(255, status);
        assertTrue(err, err.indexOf("Unknown argument:     -bogus") >= 0);
    }

    /** -iae needs -tgt and -quicksource. */
    public void testNoGuiNeedsTargetAndQuickSource() throws Exception {
        runChild(true, Install.class.getName(), "-iae");
        assertEquals(255, status);
        assertTrue(err, err.indexOf("Installation cannot be run in this mode.") >= 0);
    }
}
