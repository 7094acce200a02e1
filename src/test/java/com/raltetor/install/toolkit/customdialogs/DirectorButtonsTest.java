package com.raltetor.install.toolkit.customdialogs;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

import com.raltetor.install.toolkit.ChildJvm;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.DirectorChildJvm;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.DirectorDialogDriver;

/**
 * The later button codes (4096 License, 8192 Modify, 16384 Help, 32768 Skip) that the PADS
 * directors put in .btnSet, shown and returned by RichUIDialog.
 */
public class DirectorButtonsTest extends TestCase {

    /**
     * LicenseTool's welcome page (.btnSet 0x5040): Help keeps the page, License goes on to the
     * licensing choice.
     */
    public void testLicenseToolWelcomePageHelpAndLicense() throws Exception {
        // The director and the driver open real Swing windows, so the test cannot run without a
        // display.
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        File work = DirectorChildJvm.newDir("buttons");

        // Steps run in order, each waiting for a window with that button. Help is pressed first
        // and the page stays, so OK is found on it; License then leads on. The driver takes every
        // argument before LicenseTool as a step.
        DirectorChildJvm run = DirectorChildJvm.run(work, "", DirectorDialogDriver.class.getName(),
                                                     "title=Rights checking failure>OK", "title=Privileges Warning!>No",
                                                     "Next", "Help", "OK", "License", "Cancel",
                                                     "title=Cancelling the Setup Process>Yes", "LicenseTool");

        assertEquals(run.output, 0, run.exitCode);
        String history = new String(Files.readAllBytes(new File(work, "msi_history.txt").toPath()), "UTF-8");
        // Both codes are bits of .btnSet 0x5040: 16384 is 0x4000 (Help) and 4096 is 0x1000
        // (License).
        assertTrue(history, history.indexOf(".commandResult=16384") != -1);
        assertTrue(history, history.indexOf(".commandResult=4096") != -1);
        assertTrue(run.trace(), run.trace().indexOf("Licensing options") != -1);
    }
}
