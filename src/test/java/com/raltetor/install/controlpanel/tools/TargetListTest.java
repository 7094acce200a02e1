package com.raltetor.install.controlpanel.tools;

import java.io.File;

import com.raltetor.install.controlpanel.MediaJobBase;

/**
 * Tools > Set Target List (TargetToolCA; CPAddTargetMsg / CPRemoveTargetMsg to SitePersistentData,
 * written to data/userData.xml.gz on exit) in the GUI of a child JVM, started twice in the same
 * folder to see what is kept across a restart.
 */
public class TargetListTest extends MediaJobBase {

    public TargetListTest(String name) {
        super(name);
    }

    /** Remove with nothing selected shows the code's error CP0021; nothing changes. */
    public void testRemoveWithoutSelection() throws Exception {
        drive("menu=toolsMenu:Set Target List", "click=removeNav", "see=[CP0021]");
        assertEquals(out, 0, status);
    }

    /**
     * Removing a live target (one holding _msidata) asks first (CP0070): "No" keeps it. A plain
     * folder is removed without asking, and stays removed after a restart.
     */
    public void testRemoveAsksForLiveTarget() throws Exception {
        File live = new File(dir, "live");
        // The _msidata folder makes this a live target, so removing it asks CP0070.
        new File(live, "_msidata").mkdirs();
        File plain = new File(dir, "plain");
        plain.mkdirs();
        drive("menu=toolsMenu:Set Target List",
              "click=addNav", "choose=" + live.getPath(), "see=[" + live.getPath() + "]",
              "click=addNav", "choose=" + plain.getPath(), "see=[" + plain.getPath() + "]",
              "select=" + live.getPath(), "click=removeNav", "see=[CP0070]", "click=No",
              "select=" + plain.getPath(), "click=removeNav", "see=list [" + live.getPath() + "]",
              "click=Done", "click=exit", "exitwait");
        assertTrue(out, out.indexOf("STEP click=exit") >= 0);

        // Second run in the same folder; the list must come from the data stored on exit.
        drive("menu=toolsMenu:Set Target List", "show");
        assertTrue(out, out.indexOf("list [" + live.getPath() + "]") >= 0);
        // The plain folder's path must not appear anywhere in the restarted run's output.
        assertTrue(out, out.indexOf(plain.getPath()) < 0);
    }
}
