package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;

/**
 * The rules an install rests on, on sample media: package resolution against what the target
 * holds (PackageResolver), conflict detection with an installed product (ConflictArbitrator) and
 * the disk-space check of the product selection (DiskSpaceModule).
 */
public class InstallRulesTest extends MediaJobBase {

    public InstallRulesTest(String name) {
        super(name);
    }

    /**
     * Installing the same release again from an updated media replaces the changed file, adds the
     * new one and removes the file the package no longer lists.
     */
    public void testUpdateReplacesAddsAndRemovesFiles() throws Exception {
        File v1 = makeMedia(new File(dir, "v1"), "Demo 1.0",
            new Prod("Hello", "hello_pkg").file("bin/hello.txt", "one\n").file("bin/old.txt", "old\n"));
        batchInstall(batchFile(v1, "Demo 1.0", "Hello"));
        assertEquals(out, 0, status);
        assertTrue(out, new File(target, "bin/old.txt").isFile());

        File v2 = makeMedia(new File(dir, "v2"), "Demo 1.0",
            new Prod("Hello", "hello_pkg").file("bin/hello.txt", "two, longer\n").file("bin/new.txt", "new\n"));
        batchInstall(batchFile(v2, "Demo 1.0", "Hello"));
        assertEquals(out, 0, status);
        assertTrue(out, out.indexOf("Installation Complete!") >= 0);
        assertEquals("two, longer\n", read(new File(target, "bin/hello.txt")));
        assertTrue(out, new File(target, "bin/new.txt").isFile());
        assertFalse(out, new File(target, "bin/old.txt").exists());
    }

    /** Installing the same release again to the same target keeps its packages and their files. */
    public void testSameReleaseTwiceKeepsFiles() throws Exception {
        File src = makeMedia(new File(dir, "src"), "Demo 1.0", new Prod("Hello", "hello_pkg").file("bin/hello.txt", "hello\n"),
            new Prod("World", "world_pkg").file("lib/world.txt", "world\n"));
        File batch = batchFile(src, "Demo 1.0", "Hello", "World");
        batchInstall(batch);
        assertEquals(out, 0, status);
        batchInstall(batch);
        assertEquals(out, 0, status);
        assertTrue(out, out.indexOf("Installation Complete!") >= 0 && out.indexOf("[IR0005]") < 0);
        assertEquals("hello\n", read(new File(target, "bin/hello.txt")));
        assertEquals("world\n", read(new File(target, "lib/world.txt")));
        assertTrue(read(new File(target, "_msidata/ReleaseInfo/releaseContent.xml.gz")).indexOf("world_pkg") > 0);
    }

    /** A batch install overwrites a file at the target that no product owns, and logs it. */
    public void testBatchOverwritesUnknownFile() throws Exception {
        File src = makeMedia(new File(dir, "src"), "Demo 1.0", new Prod("Hello", "hello_pkg").file("bin/hello.txt", "hello\n"));
        new File(target, "bin").mkdirs();
        write(new FileOutputStream(new File(target, "bin/hello.txt")), "someone else's\n");
        batchInstall(batchFile(src, "Demo 1.0", "Hello"));
        assertEquals(out, 0, status);
        assertEquals("hello\n", read(new File(target, "bin/hello.txt")));
        String history = read(new File(work, "msi_history.txt"));
        assertTrue(history, history.indexOf("Overwriting bin/hello.txt") >= 0);
    }

    /**
     * A product that shares a package, in another version, with an installed product of another
     * release conflicts with it: a batch install does not go on and installs nothing.
     */
    public void testConflictWithInstalledProductStopsBatch() throws Exception {
        File v1 = makeMedia(new File(dir, "v1"), "Demo 1.0", new Prod("Hello", "hello_pkg").file("bin/hello.txt", "hello\n"));
        batchInstall(batchFile(v1, "Demo 1.0", "Hello"));
        assertEquals(out, 0, status);

        File v2 = makeMedia(new File(dir, "v2"), "Demo 2.0",
            new Prod("Greeter", "hello_pkg").ver("2").file("bin/greeter.txt", "greeter\n"));
        batchInstall(batchFile(v2, "Demo 2.0", "Greeter"));
        assertTrue(out, out.indexOf("[IPW168]") >= 0);
        assertTrue(out, out.indexOf("Hello is already installed and shares components with selected products") >= 0);
        assertTrue(out, out.indexOf("[IPW201]") >= 0);
        assertFalse(out, new File(target, "bin/greeter.txt").exists());
    }

    /**
     * A product that needs more space than the target has is flagged on the product selection
     * and on the confirmation page, which still offers Install: the check warns, it does not stop.
     * (The package declares 1 PB; nothing is installed here.)
     */
    public void testMoreSpaceThanAvailableIsWarned() throws Exception {
        File src = makeMedia(new File(dir, "src"), "Demo 1.0",
            new Prod("Hello", "hello_pkg").declaredSize(1000000000000000L).file("bin/hello.txt", "hello\n"));
        drive("click=noI_installProducts", "click=Agree", "click=Next", "check=0", "texts=Next", "click=Next",
              "texts=Install", "-src", src.getPath(), "-tgt", target.getPath());
        assertEquals(out, 0, status);
        int select = out.indexOf("Product Selection | Select the product(s)");
        int confirm = out.indexOf("Confirm Selections | Click Install to proceed");
        String warning = "*** WARNING: space required exceeds space available ! ! ***";
        assertTrue(out, select > 0 && confirm > select);
        assertTrue(out, out.indexOf(warning) > 0 && out.indexOf(warning) < select);
        assertTrue(out, out.indexOf(warning, select) > select && out.indexOf(warning, select) < confirm);
    }

    /**
     * A product named by its label alone (no build id) is the same product as the one recorded
     * with its build id, in a hash set as well.
     */
    public void testProductWithoutBuildIdMatchesByLabel() {
        ProductIdentity built = new ProductIdentity("Hello", "1.0", "lnx", "b42", "Demo 1.0");
        ProductIdentity byLabel = new ProductIdentity("Hello", "1.0", "lnx", "", "Demo 1.0");
        assertEquals(built, byLabel);
        assertTrue(new HashSet<ProductIdentity>(Collections.singleton(built)).contains(byLabel));
    }
}
