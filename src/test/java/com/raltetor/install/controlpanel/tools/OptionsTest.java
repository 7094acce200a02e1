package com.raltetor.install.controlpanel.tools;

import java.io.File;
import java.io.FileOutputStream;

import com.raltetor.install.controlpanel.MediaJobBase;

/**
 * Tools > Application Options (AppArea.t_doOptions: HomePageArea + OptionsCA; CPSet*Msg to
 * SitePersistentData, written to data/userData.xml.gz on exit) in the GUI of a child JVM, started
 * again in the same folder to see what is kept.
 */
public class OptionsTest extends MediaJobBase {

    public OptionsTest(String name) {
        super(name);
    }

    private static final String CONFLICTS = "Check for conflicts in product selection";
    private static final String SBT = "Auto-select products that exist at target";

    private String optionsAfterRestart() throws Exception {
        drive("menu=toolsMenu:Application Options", "show");
        assertEquals(out, 0, status);
        // Only the output from the first SHOW on is checked. If SHOW is missing, indexOf gives -1
        // and substring throws.
        return out.substring(out.indexOf("SHOW"));
    }

    /** Options changed and accepted with Ok are shown so again after a restart. */
    public void testOptionChangedIsKept() throws Exception {
        // Both options are turned off and accepted. Exiting writes data/userData.xml.gz, which the
        // restart reads.
        drive("menu=toolsMenu:Application Options", "set=" + CONFLICTS + ":false",
              "set=" + SBT + ":false", "click=Ok", "click=exit", "exitwait");
        assertTrue(out, out.indexOf("STEP click=exit") >= 0);
        String shown = optionsAfterRestart();
        assertTrue(shown, shown.indexOf("check " + CONFLICTS + " off") >= 0);
        assertTrue(shown, shown.indexOf("check " + SBT + " off") >= 0);
    }

    /** A change left with Cancel is confirmed (CP0027) and not kept. */
    public void testCancelledChangeIsNotKept() throws Exception {
        // Cancel after a change asks CP0027; "Yes" discards the change.
        drive("menu=toolsMenu:Application Options", "set=" + CONFLICTS + ":false",
              "click=Cancel", "see=[CP0027]", "click=Yes", "click=exit", "exitwait");
        assertTrue(out, out.indexOf("STEP click=exit") >= 0);
        String shown = optionsAfterRestart();
        // The discarded change must leave the option on.
        assertTrue(shown, shown.indexOf("check " + CONFLICTS + " on") >= 0);
    }

    /**
     * After an accepted change, opening the options again and leaving with Cancel (nothing
     * changed) keeps the accepted value.
     */
    public void testCancelAfterAcceptedChange() throws Exception {
        // Ok, then Cancel with nothing changed, then Ok again; neither later step may undo the
        // first Ok.
        drive("menu=toolsMenu:Application Options", "set=" + CONFLICTS + ":false", "click=Ok",
              "menu=toolsMenu:Application Options", "click=Cancel",
              "menu=toolsMenu:Application Options", "click=Ok", "click=exit", "exitwait");
        assertTrue(out, out.indexOf("STEP click=exit") >= 0);
        String shown = optionsAfterRestart();
        assertTrue(shown, shown.indexOf("check " + CONFLICTS + " off") >= 0);
    }

    /** Options set by an -input file are shown disabled and are not stored as the site's own. */
    public void testInputFileOverridesOptions() throws Exception {
        File input = new File(dir, "input.xml");
        write(new FileOutputStream(input), "<?xml version=\"1.0\"?>\n<input>\n<MSI_ConflictDetectionOption value=\"false\"/>\n</input>\n");
        // Arguments after the steps go to the program; the option from -input shows off and
        // disabled.
        drive("menu=toolsMenu:Application Options", "show", "click=Ok", "click=exit", "exitwait",
              "-input", input.getPath());
        assertTrue(out, out.indexOf("check " + CONFLICTS + " off disabled") >= 0);
        assertTrue(out, out.indexOf("Install options have been overriden by an input file") >= 0);
        String shown = optionsAfterRestart();
        // Restarted without -input, the stored option is still on, so the input file's value was
        // not saved.
        assertTrue(shown, shown.indexOf("check " + CONFLICTS + " on") >= 0);
    }
}
