package com.raltetor.install.controlpanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

import com.raltetor.install.toolkit.ChildJvm;

/**
 * The start of the control panel: Install.main, run in a child JVM (it ends with System.exit).
 */
public class InstallStartTest extends TestCase {

    public InstallStartTest(String name) {
        super(name);
    }

    /** Exit status of the last child and its output (standard output and error). */
    private int status;
    private String out;

    /**
     * Runs a main class in a child JVM in a fresh working folder.
     */
    private void runChild(boolean headless, String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        // GUI runs such as testHomePage pass false so the window can open on DISPLAY.
        if (headless) cmd.add("-Djava.awt.headless=true");
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        // Each child gets a new working folder, so one test's leftovers cannot affect another.
        ChildJvm child = ChildJvm.run(ChildJvm.newWorkDir("cpstart"), cmd.toArray(new String[0]));
        status = child.exitCode;
        out = child.output;
    }

    /** Without options the GUI opens on the home page with the header and the home buttons. */
    public void testHomePage() throws Exception {
        // Fails early with a hint instead of letting the GUI child fail to open.
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        runChild(false, ControlPanelDriver.class.getName(),
                 "expect=Home,Products,Tools,Help,noI_installProducts,verifyInstallation,exit");
        assertEquals(out, 0, status);
        assertTrue(out, out.indexOf("SHOWN") >= 0);
    }

    /** -version shows the version and exits with -1. */
    public void testVersion() throws Exception {
        runChild(true, Install.class.getName(), "-version");
        // System.exit(-1) reaches the parent as 255, since exit statuses are taken modulo 256.
        assertEquals(255, status);
        assertTrue(out, out.indexOf("Version Information") >= 0);
        assertTrue(out, out.indexOf("v2.6-006") >= 0);
    }

    /** -batch without a file prints its usage error and main returns. */
    public void testBatchWithoutFile() throws Exception {
        runChild(true, Install.class.getName(), "-batch");
        // The usage error returns from main instead of exiting, hence status 0.
        assertEquals(0, status);
        assertTrue(out, out.indexOf("-batch switch requires a file.") >= 0);
        assertTrue(out, out.indexOf("Usage: Install -batch filename") >= 0);
    }

    /** An unknown option shows the usage with the option and exits with -1. */
    public void testUnknownArgument() throws Exception {
        runChild(true, Install.class.getName(), "-bogus");
        assertEquals(255, status);
        assertTrue(out, out.indexOf("Unknown argument:     -bogus") >= 0);
    }

    /** -iae needs -tgt and -quicksource. */
    public void testNoGuiNeedsTargetAndQuickSource() throws Exception {
        runChild(true, Install.class.getName(), "-iae");
        assertEquals(255, status);
        // Status 255 shows this refusal exits with -1 like an unknown option.
        assertTrue(out, out.indexOf("Installation cannot be run in this mode.") >= 0);
    }
}
