package com.raltetor.install.controlpanel.tools;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.GZIPOutputStream;

import junit.framework.TestCase;

/**
 * The licence screen's Save (CPSaveFileChooser) on the first step of Install Products,
 * Help > About (HeaderArea; CPGetLatestVersionMsg answered by SitePersistentData from the
 * stored "information.latest") and the License Agreement link of the home page (CPShowHTMLDlg)
 * in the GUI of a child JVM.
 */
public class InfoScreensTest extends TestCase {

    public InfoScreensTest(String name) {
        super(name);
    }

    private File work;

    protected void setUp() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        File dir = File.createTempFile("cpinfo", "");
        dir.delete();
        work = new File(dir, "work");
        new File(work, "data").mkdirs();
    }

    private String run(String... args) throws Exception {
        return ToolsDriver.run(work, args);
    }

    /** About shows the program's version; with nothing newer stored it is CP0009. */
    public void testAboutShowsVersion() throws Exception {
        String out = run("menu=helpMenu:About...", "expect=[CP0009]", "show", "click=Ok", "--");
        assertTrue(out, out.startsWith("STATUS 0"));
        assertTrue(out, out.indexOf("Version: 2.6-006") >= 0);
    }

    /**
     * A newer installer version stored by an earlier run is told by About (CP0008), and is still
     * stored after this run has ended.
     */
    public void testNewerVersionIsKept() throws Exception {
        Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(new File(work, "data/userData.xml.gz"))), "UTF-8");
        w.write("<userData>\n<persistentData>\n<option name=\"information.latest\" value=\"10.0\"/>\n</persistentData>\n</userData>\n");
        w.close();
        String out = run("menu=helpMenu:About...", "expect=[CP0008]", "show", "click=Ok", "click=exit", "exitwait");
        assertTrue(out, out.indexOf("STEP click=exit") >= 0);
        assertTrue(out, out.indexOf("A newer version, v10.0") >= 0);
        out = run("menu=helpMenu:About...", "expect=[CP0008]", "click=Ok", "--");
        assertTrue(out, out.startsWith("STATUS 0"));
    }

    /** The License Agreement link opens the agreement (EULA.html) in the HTML viewer. */
    public void testLicenceLinkShowsAgreement() throws Exception {
        String out = run("link=license", "expect=dialog License Agreement", "show", "click=Ok", "--");
        assertTrue(out, out.startsWith("STATUS 0"));
        assertTrue(out, out.indexOf("End-User License Agreement") >= 0);
    }

    /**
     * Save on the licence screen writes the agreement to the chosen file; saving onto a file that
     * exists asks first (CP0014), and "No" leaves it as it was.
     */
    public void testLicenceSavedToFile() throws Exception {
        File existing = new File(work, "kept.txt");
        FileWriter w = new FileWriter(existing);
        w.write("kept\n");
        w.close();
        File saved = new File(work, "eula.txt");
        String out = run("click=noI_installProducts", "click=saveNav", "choose=" + existing.getPath(),
                         "expect=[CP0014]", "click=No", "click=saveNav", "choose=" + saved.getPath(),
                         "file=" + saved.getPath(), "--");
        assertTrue(out, out.startsWith("STATUS 0"));
        assertEquals("kept\n", read(existing));
        assertTrue(read(saved).indexOf("END-USER LICENSE AGREEMENT") >= 0);
    }

    private static String read(File file) throws Exception {
        char[] text = new char[(int) file.length()];
        FileReader r = new FileReader(file);
        int n = r.read(text);
        r.close();
        return new String(text, 0, Math.max(n, 0));
    }
}
