package com.raltetor.install.controlpanel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import junit.framework.TestCase;

import com.raltetor.install.controlpanel.engine.VerifyEngine;

/**
 * The control panel's batch jobs run from Install.main in a child JVM (it ends with System.exit)
 * on a tiny source media made by the test: batch install from either batch-file form, batch
 * verify of a good and of a broken install, the refused licence and the refused source.
 */
public class InstallJobsTest extends TestCase {

    public InstallJobsTest(String name) {
        super(name);
    }

    private static final String FILE_TEXT = "hello world\n";

    private File dir;
    private File source;
    private File target;
    private File work;

    private int status;
    private String out;

    protected void setUp() throws Exception {
        dir = File.createTempFile("cpjobs", "");
        dir.delete();
        source = new File(dir, "src");
        target = new File(dir, "tgt");
        work = new File(dir, "work");
        target.mkdirs();
        // The installer's working folder: data/ and tmp/ for its own files, bin/set_perm (the
        // stand-in from stubs/bin) for the file modes.
        new File(work, "data").mkdirs();
        new File(work, "tmp").mkdirs();
        File setPerm = new File(work, "bin/set_perm");
        setPerm.getParentFile().mkdirs();
        copy(new FileInputStream(new File("stubs/bin/set_perm")), new FileOutputStream(setPerm));
        setPerm.setExecutable(true);
        makeMedia(source, "1.0");
    }

    /**
     * A source media with one release holding the product Hello: one package (LNX) with a
     * directory bin, the file bin/hello.txt and the post-install script bin/post.sh (it writes its
     * arguments into post_ran.txt at the target), read from the source tree (compress none).
     */
    static void makeMedia(File source, String minimumVersion) throws Exception {
        File file = new File(source, "bin/hello.txt");
        file.getParentFile().mkdirs();
        write(new FileOutputStream(file), FILE_TEXT);
        long cksum = VerifyEngine.getCheckSum(file);
        File script = new File(source, "bin/post.sh");
        write(new FileOutputStream(script), "#!/bin/sh\necho ran \"$@\" > \"$2/post_ran.txt\"\n");
        File msidata = new File(source, "_msidata");
        new File(msidata, "rel1").mkdirs();
        writeGz(new File(msidata, "releaseList.xml.gz"),
                "<?xml version=\"1.0\"?>\n<releaseList>\n<metadataVersion version=\"1\"/>\n"
                + "<installVersion minimum=\"" + minimumVersion + "\" latest=\"2.6\"/>\n"
                + "<release name=\"Demo 1.0\" path=\"rel1\" releaseDate=\"2026-01-01\">\n"
                + "<productPtr name=\"Hello\"/>\n</release>\n</releaseList>\n");
        writeGz(new File(msidata, "rel1/releaseContent.xml.gz"),
                "<?xml version=\"1.0\"?>\n<releaseContent>\n<productList>\n"
                + "<product name=\"Hello\" id=\"hello\" productType=\"product\" releaseName=\"Demo 1.0\">\n"
                + "<productAbstract>Hello product</productAbstract>\n"
                + "<VCOBuiltOn vco=\"lnx\"><VCORunsOn vco=\"lnx\"/><packagePtr id=\"hello_pkg\" vco=\"lnx\" ver=\"1\"/></VCOBuiltOn>\n"
                + "</product>\n</productList>\n<mediaList>\n"
                + "<media name=\"tree\" id=\"1\" compress=\"none\"><atomicID id=\"hello_pkg\" vco=\"lnx\"/></media>\n"
                + "</mediaList>\n</releaseContent>\n");
        writeGz(new File(msidata, "rel1/packagesLNX.xml.gz"),
                "<?xml version=\"1.0\"?>\n<packageList>\n<atomic id=\"hello_pkg\" type=\"product\" ver=\"1\">\n"
                + "<dir path=\"bin\" mode=\"755\"/>\n"
                + "<file path=\"bin/hello.txt\" cksum=\"" + cksum + "\" size=\"" + file.length()
                + "\" mode=\"644\" mtime=\"1700000000\"/>\n"
                + "<installScript path=\"bin/post.sh\" type=\"postinstall\" cksum=\"" + VerifyEngine.getCheckSum(script)
                + "\" size=\"" + script.length() + "\" mode=\"755\" mtime=\"1700000000\"/>\n</atomic>\n</packageList>\n");
    }

    private File taggedBatchFile() throws Exception {
        File f = new File(dir, "batch.txt");
        write(new FileOutputStream(f), "[SOURCE]\n" + source.getPath() + "\n[TARGET]\n" + target.getPath()
              + "\n[PLATFORM]\nLinux\n[RELEASE]\nDemo 1.0\n[PRODUCTS]\nHello\n");
        return f;
    }

    private File xmlBatchFile() throws Exception {
        File f = new File(dir, "batch.xml");
        write(new FileOutputStream(f), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<batchFile>\n"
              + "<source value=\"" + source.getPath() + "\"/>\n<target value=\"" + target.getPath() + "\"/>\n"
              + "<platform value=\"Linux\"/>\n<release name=\"Demo 1.0\"/>\n<product name=\"Hello\"/>\n</batchFile>\n");
        return f;
    }

    /**
     * Runs Install.main in a child JVM in the working folder. When answer is not null the
     * licence prompt is answered: D (display), then the answer once the yes/no question shows.
     */
    private void runInstall(String answer, String... args) throws Exception {
        run(Install.class.getName(), answer, args);
    }

    private void run(String mainClass, String answer, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("--add-exports");
        cmd.add("java.desktop/sun.awt.shell=ALL-UNNAMED");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(work).redirectErrorStream(true).start();
        final InputStream in = p.getInputStream();
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Thread reader = new Thread() {
            public void run() {
                copy(in, bytes);
            }
        };
        reader.start();
        OutputStream stdin = p.getOutputStream();
        if (answer != null) {
            stdin.write("D\n".getBytes());
            stdin.flush();
            long end = System.currentTimeMillis() + 60000;
            while (bytes.toString().indexOf("(yes/no)") < 0 && System.currentTimeMillis() < end)
                Thread.sleep(100);
            stdin.write((answer + "\n").getBytes());
            stdin.flush();
        }
        stdin.close();
        reader.join(120000);
        status = p.waitFor();
        out = bytes.toString();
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
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        run(ControlPanelDriver.class.getName(), null,
            "click=noI_installProducts", "click=Agree", "click=Next", "check=0", "click=Next",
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
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        runInstall("yes", "-batch", taggedBatchFile().getPath());
        assertInstalled();
        writeGz(new File(work, "data/userData.xml.gz"), "<?xml version=\"1.0\"?>\n<userData><persistentData>"
                + "<target uri=\"" + target.getPath() + "\"/></persistentData></userData>\n");

        run(ControlPanelDriver.class.getName(), null,
            "click=selectAllNav", "click=Next", "click=Remove", "expect=Done", "-remove");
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
        ByteArrayOutputStream ran = new ByteArrayOutputStream();
        copy(new FileInputStream(new File(target, "post_ran.txt")), ran);
        assertTrue(ran.toString(), ran.toString().startsWith("ran -target " + target.getPath()));
    }

    /** -batch with an XML batch file installs the product into the target. */
    public void testBatchInstallXmlFile() throws Exception {
        runInstall("yes", "-batch", xmlBatchFile().getPath());
        assertInstalled();
    }

    /** Without "yes" to the licence nothing is installed. */
    public void testBatchInstallLicenceRefused() throws Exception {
        runInstall("no", "-batch", taggedBatchFile().getPath());
        assertEquals(out, 1, status);
        assertFalse(out, new File(target, "bin/hello.txt").exists());
    }

    /** A source that needs a newer installer is refused and nothing is installed. */
    public void testBatchInstallNewerSourceRefused() throws Exception {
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

        write(new FileOutputStream(new File(target, "bin/hello.txt")), "changed\n");
        runInstall(null, "-batchverify", target.getPath());
        assertTrue(out, out.indexOf("FAILED Product: Hello") >= 0);
        assertTrue(out, out.indexOf("bin/hello.txt") >= 0);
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

    private static void write(OutputStream os, String text) throws Exception {
        Writer w = new OutputStreamWriter(os, "UTF-8");
        w.write(text);
        w.close();
    }

    private static void writeGz(File f, String text) throws Exception {
        write(new GZIPOutputStream(new FileOutputStream(f)), text);
    }

    private static void copy(InputStream in, OutputStream to) {
        try {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) to.write(buf, 0, n);
            in.close();
            if (!(to instanceof ByteArrayOutputStream)) to.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
