package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import com.raltetor.install.toolkit.ChildJvm;

/**
 * The control panel's batch jobs run from Install.main in a child JVM (it ends with System.exit)
 * on a tiny source media made by the test: batch install from either batch-file form, batch
 * verify of a good and of a broken install, the refused licence and the refused source.
 */
public class InstallJobsTest extends MediaJobBase {

    public InstallJobsTest(String name) {
        super(name);
    }

    /**
     * "hello world\n" is 12 ASCII characters, so an intact installed copy is 12 bytes long.
     */
    private static final String FILE_TEXT = "hello world\n";

    private File source;

    /**
     * Each test starts from fresh source media with minimum version 1.0.
     */
    protected void setUp() throws Exception {
        super.setUp();
        source = new File(dir, "src");
        makeMedia(source, "1.0");
    }

    /**
     * The source media: release Demo 1.0 with the product Hello, one package (LNX) with the file
     * bin/hello.txt and the post-install script bin/post.sh (it writes its arguments into
     * post_ran.txt at the target), and the product World, its own package with lib/world.txt.
     */
    static void makeMedia(File source, String minimumVersion) throws Exception {
        // The post-install script writes "ran" and its arguments to post_ran.txt in the folder
        // given as its second argument.
        makeMedia(source, minimumVersion, "Demo 1.0", new Prod("Hello", "hello_pkg").file("bin/hello.txt", FILE_TEXT)
                  .script("bin/post.sh", "postinstall", "echo ran \"$@\" > \"$2/post_ran.txt\"\n"),
                  new Prod("World", "world_pkg").file("lib/world.txt", FILE_TEXT));
    }

    private File taggedBatchFile() throws Exception {
        File f = new File(dir, "batch.txt");
        // Tagged form: each [SECTION] line is followed by its value; only Hello is named as a
        // product.
        write(new FileOutputStream(f), "[SOURCE]\n" + source.getPath() + "\n[TARGET]\n" + target.getPath()
              + "\n[PLATFORM]\nLinux\n[RELEASE]\nDemo 1.0\n[PRODUCTS]\nHello\n");
        return f;
    }

    /** Runs Install.main in a child JVM in the working folder (answer: see MediaJobBase.run). */
    private void runInstall(String answer, String... args) throws Exception {
        run(Install.class.getName(), answer, args);
    }

    private void assertInstalled() throws Exception {
        assertEquals(out, 0, status);
        assertTrue(out, out.indexOf("Installation Complete! Installed to: " + target.getPath()) >= 0);
        File installed = new File(target, "bin/hello.txt");
        assertTrue(out, installed.isFile());
        assertEquals(FILE_TEXT.length(), installed.length());
        assertTrue(new File(target, "_msidata/releaseList.xml.gz").isFile());
        assertTrue(new File(target, "_msidata/ReleaseInfo/releaseContent.xml.gz").isFile());
        assertTrue(new File(target, "_msidata/DO_NOT_DELETE_OR_MODIFY.txt").isFile());
        assertTrue(new File(work, "msi_history.txt").isFile());
    }

    /**
     * The install wizard on the GUI (Home, Install Products; licence, source and target preset by
     * -src/-tgt, release, product selection, confirmation, Install) installs the product.
     */
    public void testInstallWizard() throws Exception {
        // Steps come first: the driver takes leading step arguments, and -src starts the arguments
        // for Install. check=0 ticks the first row of the product tree table.
        drive("click=noI_installProducts", "click=Agree", "click=Next", "check=0", "click=Next",
            "click=Install", "expect=Done",
            "-src", source.getPath(), "-tgt", target.getPath());
        assertEquals(out, 0, status);
        assertTrue(out, out.indexOf("DONE") >= 0);
        File installed = new File(target, "bin/hello.txt");
        assertTrue(out, installed.isFile());
        assertEquals(FILE_TEXT.length(), installed.length());
        assertTrue(new File(target, "_msidata/ReleaseInfo/releaseContent.xml.gz").isFile());
        assertTrue(new File(target, "_msidata/DO_NOT_DELETE_OR_MODIFY.txt").isFile());
    }

    /**
     * -remove starts the GUI in the remove wizard: with the target on the target list (the
     * installer's data/userData.xml.gz), Select All, Next, Remove takes the product's files and
     * inventory off the target.
     */
    public void testRemoveWizard() throws Exception {
        // Fails at once without an X display, before the batch install runs.
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        runInstall("yes", "-batch", taggedBatchFile().getPath());
        assertInstalled();
        // The remove wizard is given the target through this list, so it is written after the
        // install and before -remove starts.
        writeGz(new File(work, "data/userData.xml.gz"), "<?xml version=\"1.0\"?>\n<userData><persistentData>"
                + "<target uri=\"" + target.getPath() + "\"/></persistentData></userData>\n");

        drive("click=selectAllNav", "click=Next", "click=Remove", "expect=Done", "-remove");
        assertEquals(out, 0, status);
        assertTrue(out, out.indexOf("DONE") >= 0);
        assertFalse(out, new File(target, "bin/hello.txt").exists());
        assertFalse(out, new File(target, "_msidata/ReleaseInfo/releaseContent.xml.gz").exists());
    }

    /**
     * -batch with a tagged batch file installs the product into the target and runs its
     * post-install script (through ScriptLauncher) with the target.
     */
    public void testBatchInstallTaggedFile() throws Exception {
        runInstall("yes", "-batch", taggedBatchFile().getPath());
        assertInstalled();
        assertTrue(out, out.indexOf("running bin/post.sh") >= 0);
        String ran = read(new File(target, "post_ran.txt"));
        // The launcher passed -target and the path as the first two arguments, so "$2" is the
        // target and the file lands there.
        assertTrue(ran, ran.startsWith("ran -target " + target.getPath()));
    }

    /** -batch with an XML batch file naming World alone installs World and not Hello. */
    public void testBatchInstallXmlFile() throws Exception {
        runInstall("yes", "-batch", batchFile(source, "Demo 1.0", "World").getPath());
        assertEquals(out, 0, status);
        assertTrue(out, out.indexOf("Installation Complete! Installed to: " + target.getPath()) >= 0);
        assertTrue(out, new File(target, "lib/world.txt").isFile());
        assertFalse(out, new File(target, "bin/hello.txt").exists());
    }

    /** Without "yes" to the licence nothing is installed. */
    public void testBatchInstallLicenceRefused() throws Exception {
        runInstall("no", "-batch", taggedBatchFile().getPath());
        // A refused licence ends with status 1.
        assertEquals(out, 1, status);
        assertFalse(out, new File(target, "bin/hello.txt").exists());
    }

    /** A source that needs a newer installer is refused and nothing is installed. */
    public void testBatchInstallNewerSourceRefused() throws Exception {
        // Rebuilds the media in place with a minimum version of 9.9.
        makeMedia(source, "9.9");
        runInstall("yes", "-batch", taggedBatchFile().getPath());
        assertTrue(out, out.indexOf("Version incompatibility") >= 0);
        assertFalse(out, new File(target, "bin/hello.txt").exists());
    }

    /** -batchverify passes a good install and reports the product of a changed file. */
    public void testBatchVerify() throws Exception {
        runInstall("yes", "-batch", taggedBatchFile().getPath());
        assertInstalled();

        runInstall(null, "-batchverify", target.getPath());
        assertEquals(out, 0, status);
        assertTrue(out, out.indexOf("PASSED") >= 0);

        // Replacing the 12 bytes with the 8 bytes of "changed\n" makes the next verify fail for
        // Hello and name the file.
        write(new FileOutputStream(new File(target, "bin/hello.txt")), "changed\n");
        runInstall(null, "-batchverify", target.getPath());
        assertTrue(out, out.indexOf("FAILED Product: Hello") >= 0);
        assertTrue(out, out.indexOf("bin/hello.txt") >= 0);
    }

    /**
     * A relative -batch file is found from where the installer was started when MSI_START_DIR
     * is not set.
     */
    public void testBatchInstallRelativeFile() throws Exception {
        taggedBatchFile();
        ChildJvm child = ChildJvm.run(work, "D\nyes\n", Collections.singletonMap("MSI_START_DIR", ""),
                                      Install.class.getName(), "-batch", "../batch.txt");
        // assertInstalled checks these fields, so the child's result is copied into them.
        status = child.exitCode;
        out = child.output;
        assertInstalled();
    }

    /** -batchverify compares a recorded size above the int range and reports the file. */
    public void testBatchVerifyLargeRecordedSize() throws Exception {
        runInstall("yes", "-batch", taggedBatchFile().getPath());
        assertInstalled();
        File packages = new File(target, "_msidata/ReleaseInfo/LNX/hello_pkg.xml.gz");
        String text = read(packages);
        // The real size as recorded at install: size="12".
        String size = "size=\"" + FILE_TEXT.length() + "\"";
        assertTrue(text, text.indexOf(size) >= 0);
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so the recorded size no longer fits
        // an int.
        writeGz(packages, text.replace(size, "size=\"3000000000\""));

        runInstall(null, "-batchverify", target.getPath());
        assertTrue(out, out.indexOf("FAILED Product: Hello") >= 0);
        assertTrue(out, out.indexOf("is 3000000000, the actual size is " + FILE_TEXT.length()) >= 0);
    }

    /** -batchverify of a batch file that cannot be read ends with a failure status. */
    public void testBatchVerifyUnreadableBatchFile() throws Exception {
        File batch = new File(dir, "broken.txt");
        // Text in none of the batch file forms.
        write(new FileOutputStream(batch), "not a batch file\n");
        runInstall(null, "-batchverify", batch.getPath());
        assertTrue(out, out.indexOf("batch file.  The batch file may be corrupt.") >= 0);
        assertEquals(out, 1, status);
    }

    /** -batchremove of the target folder removes the installed product. */
    public void testBatchRemoveTarget() throws Exception {
        runInstall("yes", "-batch", taggedBatchFile().getPath());
        assertInstalled();
        runInstall(null, "-batchremove", target.getPath());
        assertEquals(out, 0, status);
        assertTrue(out, out.indexOf("Removal Complete!") >= 0);
        assertFalse(out, new File(target, "bin/hello.txt").exists());
        assertFalse(out, new File(target, "_msidata/ReleaseInfo/releaseContent.xml.gz").exists());
    }

    /** -batchremove of a batch file removes the file's products at its target. */
    public void testBatchRemoveFromBatchFile() throws Exception {
        File batch = taggedBatchFile();
        runInstall("yes", "-batch", batch.getPath());
        assertInstalled();
        // The same batch file names both the target and Hello for removal.
        runInstall(null, "-batchremove", batch.getPath());
        assertEquals(out, 0, status);
        assertTrue(out, out.indexOf("Removal Complete!") >= 0);
        assertFalse(out, new File(target, "bin/hello.txt").exists());
    }

    /** -iae -tgt -quicksource installs every product of the source without a GUI. */
    public void testQuickInstallWithoutGui() throws Exception {
        runInstall(null, "-iae", "-tgt", target.getPath(), "-quicksource", source.getPath());
        assertEquals(out, 0, status);
        assertTrue(out, out.indexOf("The products were installed at " + target.getPath()) >= 0);
        assertTrue(out, new File(target, "bin/hello.txt").isFile());
        assertTrue(new File(target, "_msidata/DO_NOT_DELETE_OR_MODIFY.txt").isFile());
    }
}
