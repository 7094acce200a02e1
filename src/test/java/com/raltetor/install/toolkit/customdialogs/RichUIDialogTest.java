package com.raltetor.install.toolkit.customdialogs;

import java.io.File;

import junit.framework.TestCase;

import com.raltetor.install.toolkit.ChildJvm;
import com.raltetor.install.toolkit.DialogDriver;

/**
 * Java panel pages and the window a director sets aside, as the 001 directors use them.
 */
public class RichUIDialogTest extends TestCase {

    public void testPanelPageThenDetachedWindowComesBack() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        File dir = ChildJvm.newWorkDir("panel");
        ChildJvm run = ChildJvm.run(dir, DialogDriver.class.getName(), "click=Next", PanelPageMain.class.getName());
        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.indexOf("RESULT 4 DETACHED true SECOND 1 REATTACHED true") != -1);
    }

    public void testSplashTimeoutDismissesOnlyTheSplash() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        File dir = ChildJvm.newWorkDir("splash");
        ChildJvm run = ChildJvm.run(dir, DialogDriver.class.getName(), "click=Ok", SplashThenPageMain.class.getName());
        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.indexOf("RESULT 1") != -1);
    }
}
