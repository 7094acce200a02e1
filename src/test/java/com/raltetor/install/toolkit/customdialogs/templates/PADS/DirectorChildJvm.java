package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

import com.raltetor.install.controlpanel.engine.VerifyEngine;
import com.raltetor.install.toolkit.ChildJvm;

/**
 * Runs a director main (which ends with System.exit) in a child JVM in its own working folder,
 * with the given console input and SDD_DEBUG_INSTALL=2, so the directors' traces go to
 * sdd_debug_install.txt in that folder. Also writes the small install media the tests use.
 */
public class DirectorChildJvm {

    public final int exitCode;
    public final String output;
    public final File workDir;

    private DirectorChildJvm(int exitCode, String output, File workDir) {
        this.exitCode = exitCode;
        this.output = output;
        this.workDir = workDir;
    }

    /**
     * createTempFile reserves a unique name; the file is deleted and that name is reused as a
     * folder.
     */
    public static File newDir(String name) throws Exception {
        File dir = File.createTempFile("dir-" + name, "");
        dir.delete();
        dir.mkdirs();
        return dir;
    }

    public static DirectorChildJvm run(File workDir, String input, String... mainAndArgs) throws Exception {
        // The input string becomes the child's console input. SDD_DEBUG_INSTALL=2 makes the
        // directors write their traces to sdd_debug_install.txt in workDir.
        ChildJvm run = ChildJvm.run(workDir, input, Collections.singletonMap("SDD_DEBUG_INSTALL", "2"), mainAndArgs);
        return new DirectorChildJvm(run.exitCode, run.output, workDir);
    }

    /** The directors' trace file of the run, or "" if none was written. */
    public String trace() throws Exception {
        String trace = ChildJvm.read(new File(workDir, "sdd_debug_install.txt"));
        return trace == null ? "" : trace;
    }

    static void gzip(File file, String text) throws Exception {
        // Makes _msidata/ and _msidata/pads/ before the stream opens the file.
        file.getParentFile().mkdirs();
        OutputStream out = new GZIPOutputStream(new FileOutputStream(file));
        out.write(text.getBytes("UTF-8"));
        // Closing writes the gzip trailer; without it the archive is incomplete.
        out.close();
    }

    /**
     * Writes a media folder: _msidata/releaseList.xml.gz with the given release element(s), and
     * for release path "pads" a release content with one product "PADS Standard" (package
     * pads_core, the file pads/readme.txt of the media, for Linux).
     */
    public static File media(String name, String releases) throws Exception {
        // The readme is written first because its checksum and size go into packagesLNX.xml.gz
        // below.
        File media = newDir(name);
        File data = new File(media, "pads/readme.txt");
        data.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(data);
        out.write("PADS readme\n".getBytes("UTF-8"));
        out.close();
        gzip(new File(media, "_msidata/releaseList.xml.gz"),
             "<?xml version=\"1.0\"?>\n<releaseList>\n<metadataVersion version=\"1\"/>\n"
             + "<installVersion minimum=\"2.0\" latest=\"2.6\"/>\n" + releases + "</releaseList>\n");
        gzip(new File(media, "_msidata/pads/releaseContent.xml.gz"),
             "<?xml version=\"1.0\"?>\n<releaseContent>\n<productList>\n"
             + "<product name=\"PADS Standard\" id=\"pads_std\" productType=\"product\" releaseName=\"PADS VX.2.6\">\n"
             + "<VCOBuiltOn vco=\"lnx\"><VCORunsOn vco=\"lnx\"/><packagePtr id=\"pads_core\" vco=\"lnx\" ver=\"1\"/></VCOBuiltOn>\n"
             + "</product>\n</productList>\n"
             + "<mediaList>\n<media name=\"tree\" id=\"1\" compress=\"none\"><atomicID id=\"pads_core\" vco=\"lnx\"/></media>\n</mediaList>\n"
             + "</releaseContent>\n");
        gzip(new File(media, "_msidata/pads/packagesLNX.xml.gz"),
             "<?xml version=\"1.0\"?>\n<packageList>\n<atomic id=\"pads_core\" type=\"product\" ver=\"1\">\n"
             + "<dir path=\"pads\" mode=\"755\"/>\n<file path=\"pads/readme.txt\" cksum=\"" + VerifyEngine.getCheckSum(data)
             + "\" size=\"" + data.length() + "\" mode=\"644\" mtime=\"1700000000\"/>\n"
             + "</atomic>\n</packageList>\n");
        return media;
    }

    /**
     * A working folder for the control panel: its data/ and tmp/ folders, and bin/set_perm (the
     * stand-in in stubs/bin) that applies the installed files' modes.
     */
    public static File controlPanelWorkDir(String name) throws Exception {
        File work = newDir(name);
        new File(work, "data").mkdirs();
        new File(work, "tmp").mkdirs();
        File setPerm = new File(work, "bin/set_perm");
        setPerm.getParentFile().mkdirs();
        File stub = new File("stubs/bin/set_perm");
        // Falls back to the basedir property when the tests do not run from the project folder.
        if (!stub.exists()) stub = new File(System.getProperty("basedir", "."), "stubs/bin/set_perm");
        // Without REPLACE_EXISTING this copy fails if the file exists; the folder was just made,
        // so it does not.
        java.nio.file.Files.copy(stub.toPath(), setPerm.toPath());
        // The execute bit is set explicitly because the copy does not always carry it over.
        setPerm.setExecutable(true);
        return work;
    }

    /**
     * Copies the stand-in stubs/bin/NAME to the folder MSI_Director takes its helpers from (the
     * jar's folder; for the built classes target/).
     */
    public static void besideTheDirector(String name) throws Exception {
        // For a jar the code source is the jar file and its parent is the jar's folder. For built
        // classes it is target/classes, whose parent is target/.
        File classes = new File(Class.forName("MSI_Director").getProtectionDomain().getCodeSource().getLocation().toURI());
        File stub = new File("stubs/bin/" + name);
        if (!stub.exists()) stub = new File(System.getProperty("basedir", "."), "stubs/bin/" + name);
        // REPLACE_EXISTING because this folder is shared by all tests and all runs.
        java.nio.file.Files.copy(stub.toPath(), new File(classes.getParentFile(), name).toPath(),
                                 java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /** Builds the stand-in bin/libmsi_utils.so (stubs/native/msi_utils.c) in the working folder with gcc. */
    public static void buildMsiUtils(File work) throws Exception {
        File source = new File("stubs/native/msi_utils.c");
        if (!source.exists()) source = new File(System.getProperty("basedir", "."), "stubs/native/msi_utils.c");
        String jdk = System.getProperty("java.home");
        new File(work, "bin").mkdirs();
        // The two include folders give jni.h and the Linux jni_md.h; -shared and -fPIC make a
        // library the JVM can load.
        Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-I" + jdk + "/include", "-I" + jdk + "/include/linux",
                                         "-o", new File(work, "bin/libmsi_utils.so").getPath(), source.getPath())
                          .inheritIO().start();
        if (gcc.waitFor() != 0) throw new IllegalStateException("gcc failed on " + source);
    }

    /** The release element of the media written by media(): release "PADS VX.2.6" with its product. */
    public static final String PADS_RELEASE =
        "<release name=\"PADS VX.2.6\" path=\"pads\">\n<productPtr name=\"PADS Standard\" productroot=\"\" id=\"pads_std\"/>\n</release>\n";
}
