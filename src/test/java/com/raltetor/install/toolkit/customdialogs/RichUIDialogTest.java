package com.raltetor.install.toolkit.customdialogs;

import java.io.File;

import junit.framework.TestCase;

import com.raltetor.install.toolkit.ChildJvm;
import com.raltetor.install.toolkit.DialogDriver;

/**
 * A splash and a Java panel page shown one after the other, as the 001 directors show them.
 */
public class RichUIDialogTest extends TestCase {

    public void testSplashTimeoutDismissesOnlyTheSplash() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        File dir = ChildJvm.newWorkDir("splash");
        ChildJvm run = ChildJvm.run(dir, DialogDriver.class.getName(), "click=Ok", SplashThenPageMain.class.getName());
        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.indexOf("RESULT 1") != -1);
    }
}
