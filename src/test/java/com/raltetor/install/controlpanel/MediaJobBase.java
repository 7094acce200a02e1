package com.raltetor.install.controlpanel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import junit.framework.TestCase;

import com.raltetor.install.controlpanel.engine.VerifyEngine;
import com.raltetor.install.toolkit.ChildJvm;

/**
 * Base of the control panel job tests: a temp folder with the installer's working folder (data/,
 * tmp/, bin/ with the stand-ins set_perm and msi_cmd from stubs/bin), an empty target, sample
 * media made by makeMedia, and Install.main (or a driver around it) run in a child JVM there
 * (toolkit ChildJvm).
 */
public abstract class MediaJobBase extends TestCase {

    public MediaJobBase(String name) {
        super(name);
    }

    protected File dir;
    protected File target;
    protected File work;

    protected int status;
    protected String out;

    protected void setUp() throws Exception {
        // The temp file is made only to reserve a unique name. It is deleted so the same path can
        // be recreated as a folder by the mkdirs below.
        dir = File.createTempFile("cpjobs", "");
        dir.delete();
        target = new File(dir, "tgt");
        work = new File(dir, "work");
        target.mkdirs();
        new File(work, "data").mkdirs();
        new File(work, "tmp").mkdirs();
        // Copied from stubs/bin relative to the test JVM's current directory, so tests must run
        // from the project root.
        for (String stub : new String[] {"set_perm", "msi_cmd"}) {
            File f = new File(work, "bin/" + stub);
            f.getParentFile().mkdirs();
            Files.copy(new File("stubs/bin/" + stub).toPath(), f.toPath());
            // The copies must be executable to be run as programs.
            f.setExecutable(true);
        }
    }

    /** A product of a sample media: one package (VCO lnx) with its files and scripts. */
    public static class Prod {
        final String name;
        final String pkg;
        /**
         * Default package version. ver() changes it so two media can carry the same package in
         * different versions.
         */
        String ver = "1";
        /**
         * -1 means each file is declared with its real length.
         */
        long declaredSize = -1;
        final List<String[]> files = new ArrayList<String[]>();
        final List<String[]> scripts = new ArrayList<String[]>();

        public Prod(String name, String pkg) {
            this.name = name;
            this.pkg = pkg;
        }

        public Prod ver(String v) {
            ver = v;
            return this;
        }

        /** Every file of the package is declared with this size (bytes) instead of its own. */
        public Prod declaredSize(long size) {
            declaredSize = size;
            return this;
        }

        public Prod file(String path, String text) {
            files.add(new String[] {path, text});
            return this;
        }

        /** A shell script of the given type (preinstall, postinstall, preuninstall, postuninstall). */
        public Prod script(String path, String type, String text) {
            // The shebang is prepended, so callers pass only the shell commands.
            scripts.add(new String[] {path, type, "#!/bin/sh\n" + text});
            return this;
        }
    }

    /**
     * Writes a source media: one release (path rel1, installVersion minimum 1.0) holding the
     * products, their package files read from the source tree (compress none) and the gzip XML
     * of _msidata that CPXMLparser reads.
     */
    public static File makeMedia(File source, String release, Prod... products) throws Exception {
        // Minimum installer version 1.0, which any installer meets.
        return makeMedia(source, "1.0", release, products);
    }

    /** The same for an installer of at least the given version. */
    public static File makeMedia(File source, String minimumVersion, String release, Prod... products) throws Exception {
        File msidata = new File(source, "_msidata");
        new File(msidata, "rel1").mkdirs();
        StringBuffer ptrs = new StringBuffer();
        StringBuffer prods = new StringBuffer();
        StringBuffer atomicIds = new StringBuffer();
        StringBuffer atomics = new StringBuffer();
        for (Prod p : products) {
            // Names and ids are inserted into the XML as given, so a value holding & must be
            // passed already escaped (as &amp;).
            ptrs.append("<productPtr name=\"" + p.name + "\"/>\n");
            prods.append("<product name=\"" + p.name + "\" id=\"" + p.pkg + "_id\" productType=\"product\" releaseName=\""
                         + release + "\">\n<productAbstract>" + p.name + "</productAbstract>\n"
                         + "<VCOBuiltOn vco=\"lnx\"><VCORunsOn vco=\"lnx\"/><packagePtr id=\"" + p.pkg
                         + "\" vco=\"lnx\" ver=\"" + p.ver + "\"/></VCOBuiltOn>\n</product>\n");
            atomicIds.append("<atomicID id=\"" + p.pkg + "\" vco=\"lnx\"/>");
            atomics.append("<atomic id=\"" + p.pkg + "\" type=\"product\" ver=\"" + p.ver + "\">\n");
            List<String> dirs = new ArrayList<String>();
            List<String[]> all = new ArrayList<String[]>();
            // Plain files get a null type so they share the script layout {path, type, text}. A
            // null at index 1 marks a file from here on.
            for (String[] f : p.files) all.add(new String[] {f[0], null, f[1]});
            for (String[] s : p.scripts) all.add(s);
            for (String[] f : all) {
                File file = new File(source, f[0]);
                file.getParentFile().mkdirs();
                write(new FileOutputStream(file), f[2]);
                String parent = new File(f[0]).getParent();
                // Each distinct parent folder is declared once per product, before its first file.
                // Top-level files have no parent and add no dir entry. dirs starts empty for each
                // product, so two products repeat a shared folder.
                if (parent != null && !dirs.contains(parent)) {
                    dirs.add(parent);
                    atomics.append("<dir path=\"" + parent + "\" mode=\"755\"/>\n");
                }
                // The declared size applies only to plain files. For example, declaredSize(1000)
                // declares every file of the package as 1000 bytes, while scripts keep their real
                // length.
                long size = f[1] == null && p.declaredSize >= 0 ? p.declaredSize : file.length();
                atomics.append(f[1] == null ? "<file path=\"" + f[0] + "\"" : "<installScript path=\"" + f[0]
                               + "\" type=\"" + f[1] + "\"");
                // mtime is in seconds: lastModified 1700000000123 ms is written as 1700000000.
                atomics.append(" cksum=\"" + VerifyEngine.getCheckSum(file) + "\" size=\"" + size + "\" mode=\""
                               + (f[1] == null ? "644" : "755") + "\" mtime=\"" + (file.lastModified() / 1000) + "\"/>\n");
            }
            atomics.append("</atomic>\n");
        }
        writeGz(new File(msidata, "releaseList.xml.gz"),
                "<?xml version=\"1.0\"?>\n<releaseList>\n<metadataVersion version=\"1\"/>\n"
                + "<installVersion minimum=\"" + minimumVersion + "\" latest=\"2.6\"/>\n"
                + "<release name=\"" + release + "\" path=\"rel1\" releaseDate=\"2601010000\">\n" + ptrs
                + "</release>\n</releaseList>\n");
        writeGz(new File(msidata, "rel1/releaseContent.xml.gz"),
                "<?xml version=\"1.0\"?>\n<releaseContent>\n<productList>\n" + prods + "</productList>\n<mediaList>\n"
                + "<media name=\"tree\" id=\"1\" compress=\"none\">" + atomicIds + "</media>\n"
                + "</mediaList>\n</releaseContent>\n");
        writeGz(new File(msidata, "rel1/packagesLNX.xml.gz"),
                "<?xml version=\"1.0\"?>\n<packageList>\n" + atomics + "</packageList>\n");
        return source;
    }

    /** An XML batch file that installs the products of the release from source into the target. */
    File batchFile(File source, String release, String... products) throws Exception {
        // Created in dir with a unique name, so several batch files in one test never collide.
        File f = File.createTempFile("batch", ".xml", dir);
        StringBuffer p = new StringBuffer();
        for (String name : products) p.append("<product name=\"" + name + "\"/>\n");
        write(new FileOutputStream(f), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<batchFile>\n"
              + "<source value=\"" + source.getPath() + "\"/>\n<target value=\"" + target.getPath() + "\"/>\n"
              + "<platform value=\"Linux\"/>\n<release name=\"" + release + "\"/>\n" + p + "</batchFile>\n");
        return f;
    }

    /** Install -batch of the batch file, the licence answered yes. */
    protected void batchInstall(File batch, String... more) throws Exception {
        List<String> args = new ArrayList<String>(Arrays.asList("-batch", batch.getPath()));
        args.addAll(Arrays.asList(more));
        run(Install.class.getName(), "yes", args.toArray(new String[0]));
    }

    /**
     * Runs a main in a child JVM in the working folder; a non-null answer answers the batch
     * licence prompt (D to display the text, then the answer).
     */
    void run(String mainClass, String answer, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        // With a null answer the child gets empty standard input.
        ChildJvm child = ChildJvm.run(work, answer == null ? "" : "D\n" + answer + "\n", null, cmd.toArray(new String[0]));
        status = child.exitCode;
        out = child.output;
    }

    /** Runs ControlPanelDriver (steps, then Install arguments); needs a display. */
    protected void drive(String... stepsAndArgs) throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        run(ControlPanelDriver.class.getName(), null, stepsAndArgs);
    }

    public static String read(File f) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Files ending in .gz are unzipped on the fly. Every other file is read as it is.
        copy(f.getName().endsWith(".gz") ? new GZIPInputStream(new FileInputStream(f)) : new FileInputStream(f), bytes);
        return bytes.toString("UTF-8");
    }

    /**
     * Closing the writer also closes the stream under it. For a GZIPOutputStream this writes the
     * gzip trailer, without which the .gz file cannot be read.
     */
    public static void write(OutputStream os, String text) throws Exception {
        Writer w = new OutputStreamWriter(os, "UTF-8");
        w.write(text);
        w.close();
    }

    public static void writeGz(File f, String text) throws Exception {
        write(new GZIPOutputStream(new FileOutputStream(f)), text);
    }

    static void copy(InputStream in, OutputStream to) {
        try {
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream. It returns 0 only for a zero-length buffer, which
            // this loop never passes.
            for (int n; (n = in.read(buf)) > 0;) to.write(buf, 0, n);
            in.close();
            // A ByteArrayOutputStream is left open because read takes its contents right after.
            if (!(to instanceof ByteArrayOutputStream)) to.close();
        } catch (Exception e) {
            // Checked exceptions are wrapped so callers need no handler of their own.
            throw new RuntimeException(e);
        }
    }
}
