package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The start options of Install.main around an install, each in a child JVM on a sample media:
 * -input (prefilled source and target), -silent, -quicksource with the GUI, -installOnly, and the
 * resumes -prereboot / -postreboot from the session file tmp/.msi_session.
 */
public class InstallModesTest extends MediaJobBase {

    /**
     * The constructor takes the test name, in the JUnit 3 style of MediaJobBase.
     */
    public InstallModesTest(String name) {
        super(name);
    }

    private File source;

    protected void setUp() throws Exception {
        super.setUp();
        // The post-install script's second argument is the target (see ScriptJobsTest), so "$2/.."
        // is dir. post_ran.txt therefore lands outside the installed tree, where the pre-reboot
        // test reads it.
        source = makeMedia(new File(dir, "src"), "Demo 1.0",
            new Prod("Hello", "hello_pkg").file("bin/hello.txt", "hello\n")
                .script("bin/post.sh", "postinstall", "echo ran >> \"$2/../post_ran.txt\"\n"));
    }

    private void assertInstalled() throws Exception {
        // Passing out as the message makes a failure print the child's whole output.
        assertEquals(out, "hello\n", read(new File(target, "bin/hello.txt")));
        assertTrue(out, new File(target, "_msidata/DO_NOT_DELETE_OR_MODIFY.txt").isFile());
    }

    /**
     * -input: the input file's MSI_SourcePath and MSI_TargetPath fill the source and target of the
     * install wizard, which then installs without either being typed.
     */
    public void testInputFilePrefillsSourceAndTarget() throws Exception {
        File input = new File(dir, "input.xml");
        // The paths go into the attribute values unescaped, so temp paths with quotes or
        // ampersands would break this XML.
        write(new FileOutputStream(input), "<?xml version=\"1.0\"?>\n<MSI_InputFile>\n"
              + "<MSI_SourcePath value=\"" + source.getPath() + "\"/>\n"
              + "<MSI_TargetPath value=\"" + target.getPath() + "\"/>\n</MSI_InputFile>\n");
        // No step types a path, so the install can only reach the target through the input file's
        // values.
        drive("click=noI_installProducts", "click=Agree", "click=Next", "check=0", "click=Next", "click=Install",
              "expect=Done", "-input", input.getPath());
        assertEquals(out, 0, status);
        assertInstalled();
    }

    /** -input of a file that cannot be read asks whether to go on; No ends the run with status 1. */
    public void testUnreadableInputFileAsksToContinue() throws Exception {
        drive("expect=No", "click=No", "exitwait", "-input", new File(dir, "missing.xml").getPath());
        assertTrue(out, out.indexOf("Unable to read the input file") >= 0);
        // Status 1 comes from the No answer. A crash would leave no "Unable to read" line.
        assertEquals(out, 1, status);
    }

    /** -silent: a batch install installs without printing its progress and result. */
    public void testSilentBatchInstall() throws Exception {
        batchInstall(batchFile(source, "Demo 1.0", "Hello"), "-silent");
        assertEquals(out, 0, status);
        assertInstalled();
        // -silent still asks the licence question, which run answers. Only the progress and result
        // lines go.
        assertTrue(out, out.indexOf("(yes/no)") >= 0);
        assertTrue(out, out.indexOf("Installation in progress") < 0);
        assertTrue(out, out.indexOf("Installation Complete!") < 0);
    }

    /**
     * -quicksource with the GUI: the wizard opens on the target page with the source preset
     * (target from -tgt); Install, Next, Install installs the source's products.
     */
    public void testQuickSourceWizard() throws Exception {
        drive("click=Agree", "expect=Install", "texts=browse", "click=Install", "click=Next", "click=Install", "expect=Done",
              "-quicksource", source.getPath(), "-tgt", target.getPath());
        assertEquals(out, 0, status);
        // This text in the output shows the wizard started on the target page, not on the home
        // page.
        assertTrue(out, out.indexOf("Target Selection") >= 0);
        assertInstalled();
    }

    /** -installOnly: the quick install wizard installs, and Done ends the run (main returns). */
    public void testInstallOnlyEndsAfterInstall() throws Exception {
        drive("click=Agree", "click=Install", "click=Next", "click=Install", "click=Done", "ended",
              "-installOnly", "-quicksource", source.getPath(), "-tgt", target.getPath());
        assertEquals(out, 0, status);
        // ENDED and status 0 show that main returned on its own instead of the driver closing it.
        assertTrue(out, out.indexOf("ENDED") >= 0);
        assertInstalled();
    }

    /** -installOnly: Disagree on the licence ends the run without installing (no home page). */
    public void testInstallOnlyDisagreeEndsRun() throws Exception {
        drive("click=Disagree", "ended", "-installOnly", "-quicksource", source.getPath(), "-tgt", target.getPath());
        assertEquals(out, 0, status);
        assertTrue(out, out.indexOf("ENDED") >= 0);
        // With Disagree nothing may reach the target, so only the file's absence is checked.
        assertFalse(out, new File(target, "bin/hello.txt").exists());
    }

    /**
     * -prereboot resumes the install of the session file tmp/.msi_session without the licence
     * prompt: the files are installed and the post-install script runs.
     */
    public void testPreRebootResumesSession() throws Exception {
        // A batch file has the layout -prereboot expects in tmp/.msi_session, so a fresh one
        // serves as the session to resume.
        Files.copy(batchFile(source, "Demo 1.0", "Hello").toPath(), new File(work, "tmp/.msi_session").toPath());
        drive("expect=Done", "-prereboot");
        assertEquals(out, 0, status);
        assertInstalled();
        assertEquals("ran\n", read(new File(dir, "post_ran.txt")));
    }

    /**
     * -postreboot resumes after a reboot that came during the post-install scripts: the files are
     * not installed again and only the scripts still to run are run. The reboot is a script that
     * ends the installer's JVM.
     */
    public void testPostRebootRunsTheScriptsLeft() throws Exception {
        // Both scripts share this text. The first to run creates ran.txt with its own path ($0)
        // and kills its parent, the installer JVM. Any later run only appends.
        String script = "if [ -f \"$2/../ran.txt\" ]; then echo $0 >> \"$2/../ran.txt\"; "
                        + "else echo $0 > \"$2/../ran.txt\"; kill -9 $PPID; fi\n";
        File src = makeMedia(new File(dir, "src2"), "Demo 1.0",
            new Prod("Hello", "hello_pkg").file("bin/hello.txt", "hello\n")
                .script("bin/a.sh", "postinstall", script).script("bin/b.sh", "postinstall", script));
        // Status is not checked because the child dies by kill -9 in the first script.
        batchInstall(batchFile(src, "Demo 1.0", "Hello"));
        // The session file is still there because the killed run never finished.
        assertTrue(out, new File(work, "tmp/.msi_session").isFile());
        String first = read(new File(dir, "ran.txt"));
        assertEquals(first, 1, first.split("\n").length);
        File hello = new File(target, "bin/hello.txt");
        // Deleted so that its absence after -postreboot proves the files were not installed again.
        hello.delete();
        // the killed run left its error and deinstall logs open (a restart starts only the todo log
        // anew); a reboot between two scripts leaves none
        new File(work, "tmp/errorLog.xml").delete();
        new File(work, "tmp/deinstallLog.xml").delete();

        drive("expect=Done", "-postreboot");
        assertEquals(out, 0, status);
        assertFalse(out, hello.exists());
        String both = read(new File(dir, "ran.txt"));
        String[] lines = both.split("\n");
        assertEquals(both, 2, lines.length);
        // Two different script paths mean the killed script was not rerun and the other one ran.
        // For example, a.sh then b.sh.
        assertFalse(both, lines[0].equals(lines[1]));
    }
}
