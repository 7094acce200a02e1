package com.raltetor.install.controlpanel.tools;

import java.io.File;

import junit.framework.TestCase;

/**
 * Tools > Set Target List (TargetToolCA; CPAddTargetMsg / CPRemoveTargetMsg to SitePersistentData,
 * written to data/userData.xml.gz on exit) in the GUI of a child JVM, started twice in the same
 * folder to see what is kept across a restart.
 */
public class TargetListTest extends TestCase {

    public TargetListTest(String name) {
        super(name);
    }

    private File dir;
    private File work;

    protected void setUp() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        dir = File.createTempFile("cptargets", "");
        dir.delete();
        work = new File(dir, "work");
        work.mkdirs();
    }

    private String run(String... args) throws Exception {
        return ToolsDriver.run(work, args);
    }

    /** A target added with the tool is listed, and is listed again after a restart. */
    public void testTargetAddedIsKeptAfterRestart() throws Exception {
        File target = new File(dir, "tgtA");
        target.mkdirs();
        String out = run("menu=toolsMenu:Set Target List", "click=addNav", "choose=" + target.getPath(),
                         "expect=[" + target.getPath() + "]", "click=Done", "click=exit", "exitwait");
        assertTrue(out, out.indexOf("STEP click=exit") >= 0);
        assertTrue(new File(work, "data/userData.xml.gz").isFile());

        out = run("menu=toolsMenu:Set Target List", "show", "--");
        assertTrue(out, out.startsWith("STATUS 0"));
        assertTrue(out, out.indexOf("list [" + target.getPath() + "]") >= 0);
    }

    /** Remove with nothing selected shows the code's error CP0021; nothing changes. */
    public void testRemoveWithoutSelection() throws Exception {
        String out = run("menu=toolsMenu:Set Target List", "click=removeNav", "expect=[CP0021]", "--");
        assertTrue(out, out.startsWith("STATUS 0"));
    }

    /**
     * Removing a live target (one holding _msidata) asks first (CP0070): "No" keeps it. A plain
     * folder is removed without asking, and stays removed after a restart.
     */
    public void testRemoveAsksForLiveTarget() throws Exception {
        File live = new File(dir, "live");
        new File(live, "_msidata").mkdirs();
        File plain = new File(dir, "plain");
        plain.mkdirs();
        String out = run("menu=toolsMenu:Set Target List",
                         "click=addNav", "choose=" + live.getPath(), "expect=[" + live.getPath() + "]",
                         "click=addNav", "choose=" + plain.getPath(), "expect=[" + plain.getPath() + "]",
                         "select=" + live.getPath(), "click=removeNav", "expect=[CP0070]", "click=No",
                         "select=" + plain.getPath(), "click=removeNav", "expect=list [" + live.getPath() + "]",
                         "click=Done", "click=exit", "exitwait");
        assertTrue(out, out.indexOf("STEP click=exit") >= 0);

        out = run("menu=toolsMenu:Set Target List", "show", "--");
        assertTrue(out, out.indexOf("list [" + live.getPath() + "]") >= 0);
        assertTrue(out, out.indexOf(plain.getPath()) < 0);
    }
}
