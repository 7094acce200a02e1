package com.raltetor.install.controlpanel.tools;

import java.io.File;
import java.io.FileOutputStream;

import com.raltetor.install.controlpanel.MediaJobBase;

/**
 * The licence screen's Save (CPSaveFileChooser) on the first step of Install Products,
 * Help > About (HeaderArea; CPGetLatestVersionMsg answered by SitePersistentData from the
 * stored "information.latest"), the License Agreement link of the home page (CPShowHTMLDlg) and
 * the online help (Install.HelpHelper's help set) in the GUI of a child JVM.
 */
public class InfoScreensTest extends MediaJobBase {

    public InfoScreensTest(String name) {
        super(name);
    }

    /** About shows the program's version; with nothing newer stored it is CP0009. */
    public void testAboutShowsVersion() throws Exception {
        // With no newer version stored, About gives CP0009 and shows the program's own version.
        drive("menu=helpMenu:About...", "see=[CP0009]", "show", "click=Ok");
        assertEquals(out, 0, status);
        assertTrue(out, out.indexOf("Version: 2.6-006") >= 0);
    }

    /**
     * A newer installer version stored by an earlier run is told by About (CP0008), and is still
     * stored after this run has ended.
     */
    public void testNewerVersionIsKept() throws Exception {
        // Stores "10.0" as the latest version. It is newer than the program's 2.6-006, so About
        // must report CP0008.
        writeGz(new File(work, "data/userData.xml.gz"),
                "<userData>\n<persistentData>\n<option name=\"information.latest\" value=\"10.0\"/>\n</persistentData>\n</userData>\n");
        // Exits through the GUI so the stored data is written. The second run in the same folder
        // then checks it is still there.
        drive("menu=helpMenu:About...", "see=[CP0008]", "show", "click=Ok", "click=exit", "exitwait");
        // Proves the run reached the exit step rather than failing earlier.
        assertTrue(out, out.indexOf("STEP click=exit") >= 0);
        assertTrue(out, out.indexOf("A newer version, v10.0") >= 0);
        drive("menu=helpMenu:About...", "see=[CP0008]", "click=Ok");
        assertEquals(out, 0, status);
    }

    /**
     * Help > Help Index opens the help viewer at the title topic, and a wizard page's Help button
     * at that page's topic (the source and target page); the help set is found at the start.
     */
    public void testHelpOpensAtTopic() throws Exception {
        drive("menu=helpMenu:Help Index", "help=title_html_wp1169", "click=noI_installProducts",
              "click=Agree", "expect=Next", "click=Help", "help=proc_help4_html_wp7116");
        assertEquals(out, 0, status);
        // Neither code may appear; they would show the help set was not found at the start.
        assertTrue(out, out.indexOf("CP0004") < 0 && out.indexOf("CP0076") < 0);
    }

    /** The License Agreement link opens the agreement (EULA.html) in the HTML viewer. */
    public void testLicenceLinkShowsAgreement() throws Exception {
        drive("link=license", "see=dialog License Agreement", "show", "click=Ok");
        assertEquals(out, 0, status);
        assertTrue(out, out.indexOf("End-User License Agreement") >= 0);
    }

    /**
     * Save on the licence screen writes the agreement to the chosen file; saving onto a file that
     * exists asks first (CP0014), and "No" leaves it as it was.
     */
    public void testLicenceSavedToFile() throws Exception {
        File existing = new File(work, "kept.txt");
        write(new FileOutputStream(existing), "kept\n");
        File saved = new File(work, "eula.txt");
        // The existing file triggers CP0014 and "No" cancels that save. The second save goes to a
        // new file, and file= waits for it.
        drive("click=noI_installProducts", "click=saveNav", "choose=" + existing.getPath(),
              "see=[CP0014]", "click=No", "click=saveNav", "choose=" + saved.getPath(),
              "file=" + saved.getPath());
        assertEquals(out, 0, status);
        assertEquals("kept\n", read(existing));
        // The saved text is upper case, unlike the link's "End-User License Agreement".
        assertTrue(read(saved).indexOf("END-USER LICENSE AGREEMENT") >= 0);
    }
}
