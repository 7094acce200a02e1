package com.raltetor.install.controlpanel.site;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.toolkit.ChildJvm;

import junit.framework.TestCase;

/**
 * EulaUpdater keeps legal/eula.txt (under the working folder) at the newest revision found in a
 * source. It writes relative to the working folder, so it runs in a child JVM started in a fresh one.
 */
public class LaterEulaUpdaterTest extends TestCase {

    public LaterEulaUpdaterTest(String name) {
        super(name);
    }

    /** Runs in the child: starts the message broker as Install does, then updates from args[0]. */
    public static class Child {
        public static void main(String[] args) {
            new CPMessageBroker();
            EulaUpdater.updateEULAfromSource(args[0]);
            // Ends the child explicitly; the parent waits for the process to end and asserts exit
            // code 0.
            System.exit(0);
        }
    }

    private File work;

    protected void setUp() throws Exception {
        // Reserves a unique temp name, then replaces the file with a folder of that name so the
        // child has an empty working folder.
        work = File.createTempFile("eula", "");
        work.delete();
        work.mkdirs();
    }

    private void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
    }

    private String cached() throws Exception {
        return new String(Files.readAllBytes(new File(work, "legal/eula.txt").toPath()));
    }

    private void update(File source) throws Exception {
        // Headless so the child needs no display. The child's working folder is work, so
        // legal/eula.txt is written under it.
        ChildJvm child = ChildJvm.run(work, "-Djava.awt.headless=true", Child.class.getName(), source.getPath());
        assertEquals(child.output, 0, child.exitCode);
    }

    /**
     * From an unpacked source folder: copied when nothing is cached, a newer cached revision is
     * kept, an older one is replaced.
     */
    public void testSourceFolderRevisions() throws Exception {
        File source = new File(work, "media");
        write(new File(source, "_msidata/eula.txt"), "Terms of use. Rev. 2.1, 2020");

        update(source);
        assertEquals("Terms of use. Rev. 2.1, 2020", cached());

        // Rev. 3.0 is newer than the source's 2.1, so the cached copy must be kept.
        write(new File(work, "legal/eula.txt"), "Newer terms. Rev. 3.0, 2021");
        update(source);
        assertEquals("Newer terms. Rev. 3.0, 2021", cached());

        // Rev. 1.0 is older than 2.1, so the source copy must replace it.
        write(new File(work, "legal/eula.txt"), "Old terms. Rev. 1.0, 2019");
        update(source);
        assertEquals("Terms of use. Rev. 2.1, 2020", cached());
    }

    /** From a .mis package (a zip): the entry ending in eula.txt is used. */
    public void testMisPackage() throws Exception {
        File mis = new File(work, "product.mis");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(mis));
        // Comes first and does not end in eula.txt, so the updater has to skip it.
        zip.putNextEntry(new ZipEntry("readme.txt"));
        zip.write("not this".getBytes());
        zip.putNextEntry(new ZipEntry("pkg/_msidata/eula.txt"));
        zip.write("Packaged terms. Rev. 4.2, 2022".getBytes());
        zip.close();

        update(mis);
        assertEquals("Packaged terms. Rev. 4.2, 2022", cached());
    }
}
