/*
 * Runs each toolkit dialog's main in a child JVM through DialogDriver, which applies scripted
 * toggles, typed text and clicks; the answer and return code are then read from files in the work
 * directory. setUp gets a work directory from ChildJvm.newWorkDir before each test, and the files
 * written and read are relative to it. The last tests call the static parsers of AbstractTKDlg
 * directly, with no child JVM and no display.
 */
package com.raltetor.install.toolkit.dialogs;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import junit.framework.TestCase;

import com.raltetor.install.toolkit.ChildJvm;
import com.raltetor.install.toolkit.DialogDriver;

/**
 * Each dialog command shown under Xvfb, driven to a button press, with tmp/MSI_TK_OUT and
 * tmp/MSI_TK_RTN checked.
 */
public class DialogCommandsTest extends TestCase {

    /**
     * Work directory of the child JVM; tmp/MSI_TK_OUT, tmp/MSI_TK_RTN, msi_history.txt and marker
     * files all resolve against it.
     */
    private File dir;

    protected void setUp() throws Exception {
        dir = ChildJvm.newWorkDir("dialogs");
    }

    /** Runs the dialog main through DialogDriver: driver actions first, then the main's arguments. */
    private void drive(String[] actions, Class dialog, String... args) throws Exception {
        // Two extra slots hold the driver and dialog class names: 2 actions and 11 arguments make
        // 15 slots, with the driver at 0, the actions at 1 and 2, the dialog at 3 and the
        // arguments at 4 to 14.
        String[] cmd = new String[actions.length + args.length + 2];
        cmd[0] = DialogDriver.class.getName();
        System.arraycopy(actions, 0, cmd, 1, actions.length);
        cmd[actions.length + 1] = dialog.getName();
        System.arraycopy(args, 0, cmd, actions.length + 2, args.length);
        ChildJvm run = ChildJvm.run(dir, cmd);
        // A non-zero exit fails the test, with the child's output as the message.
        assertEquals(run.output, 0, run.exitCode);
    }

    /**
     * Holds the dialog's answer; the Output and EULA tests assert null here because those dialogs
     * give none.
     */
    private String out() throws Exception {
        return ChildJvm.read(new File(dir, "tmp/MSI_TK_OUT"));
    }

    private String rtn() throws Exception {
        return ChildJvm.read(new File(dir, "tmp/MSI_TK_RTN"));
    }

    /**
     * The writer is closed before returning, so the file is complete before a child JVM reads it.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(dir, name);
        FileWriter w = new FileWriter(file);
        w.write(text);
        w.close();
        return file;
    }

    public void testCheckBoxDialog() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        // The initial state 101 with the middle box toggled gives 111.
        drive(new String[] {"toggle=1", "click=Ok"}, CheckBoxDlg.class, "-tkCheckBoxDlg",
                "Choose the parts", "Alpha^Beta^Gamma", "a^b^c", "", "101", "1", "1", "", "Title", "Header");
        assertEquals("111", out());
        assertEquals("1", rtn());
    }

    public void testRadioButtonDialog() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        // Selecting the third button writes its index, 2, as the answer.
        drive(new String[] {"toggle=2", "click=Next"}, RadioButtonDlg.class, "-tkRadioButtonDlg",
                "Pick one", "One^Two^Three", "x^y^z", "", "0", "5", "4", "", "Title", "Header");
        assertEquals("2", out());
        assertEquals("4", rtn());
    }

    public void testInputDialog() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        // The typed text is expected as the answer even though the dialog is closed with Cancel,
        // which returns 64.
        drive(new String[] {"text=/opt/target", "click=Cancel"}, InputDlg.class, "-tkInputdlg",
                "Target folder:", "/opt/default", "1", "65", "64", "", "Title", "Header", "");
        assertEquals("/opt/target", out());
        assertEquals("64", rtn());
    }

    public void testOutputDialog() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        File notes = write("notes.txt", "Line one\nLine two\n");
        drive(new String[] {"click=Ok"}, OutputDlg.class, "-tkOutputdlg",
                "Release notes:", notes.getAbsolutePath(), "1", "1", "", "Title", "Header", "");
        assertNull(out());
        assertEquals("1", rtn());
        // String.valueOf turns a null read into "null", so indexOf still runs when there is no
        // history file; the check is that [TKD027] was not logged.
        assertEquals(-1, String.valueOf(ChildJvm.read(new File(dir, "msi_history.txt"))).indexOf("[TKD027]"));
    }

    public void testEulaDialog() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        File eula = write("eula.html", "<html><body><p>Terms</p></body></html>");
        // Disagree is expected to write no answer and to return 1024.
        drive(new String[] {"holds=Terms", "click=Disagree"}, EULA_displayerModule.class, "-tkShowEULA",
                "Read the licence", eula.getAbsolutePath(), "600^400");
        assertNull(out());
        assertEquals("1024", rtn());
    }

    public void testWrongArgumentCountShowsNoDialog() throws Exception {
        // Run without DialogDriver and without needing a display: with too few arguments, no
        // return file is written and [TKD038] is logged.
        ChildJvm run = ChildJvm.run(dir, CheckBoxDlg.class.getName(), "-tkCheckBoxDlg", "Choose", "A^B");
        assertEquals(run.output, 0, run.exitCode);
        assertNull(rtn());
        assertTrue(ChildJvm.read(new File(dir, "msi_history.txt")).indexOf("[TKD038]") != -1);
    }

    public void testOldEngineCheckBoxDialog() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        // An empty TK_USE_OLD_ENGINE file in the work directory selects the other engine, and the
        // same run must give the same results.
        write("TK_USE_OLD_ENGINE", "");
        drive(new String[] {"toggle=1", "click=Ok"}, CheckBoxDlg.class, "-tkCheckBoxDlg",
                "Choose the parts", "Alpha^Beta^Gamma", "a^b^c", "", "101", "1", "1", "", "Title", "Header");
        assertEquals("111", out());
        assertEquals("1", rtn());
    }

    /** An instructions file with plain LF line endings and an empty line keeps every line whole. */
    public void testInstructionsFileWithEmptyLine() throws Exception {
        File instructions = write("instructions.txt", "First\n\nThird\nLast\n");
        // Two LFs in a row must give one empty string rather than being dropped.
        assertEquals(Arrays.asList(new String[] {"First", "", "Third", "Last"}),
                Arrays.asList(AbstractTKDlg.instructionsFileParser(instructions.getAbsolutePath())));
    }

    /** A last line of a single character is kept too. */
    public void testInstructionsFileWithShortLastLine() throws Exception {
        File instructions = write("short.txt", "Alpha\nBeta\nC\n");
        // The one-character last line, C, must come back whole.
        assertEquals(Arrays.asList(new String[] {"Alpha", "Beta", "C"}),
                Arrays.asList(AbstractTKDlg.instructionsFileParser(instructions.getAbsolutePath())));
    }

    public void testCaretListsSplitIntoEveryItem() {
        // Every item around the ^ separator is returned, including the last one.
        assertEquals(Arrays.asList(new String[] {"a", "b", "c"}),
                Arrays.asList(AbstractTKDlg.parseStringFromUpArrows("a^b^c")));
    }
}
