package com.raltetor.install.controlpanel;

import java.io.File;

/**
 * Product scripts around install and remove (ScriptLauncher, Scripter): a post-install script that
 * registers a file it made through the commander msi_cmd (stand-in stubs/bin/msi_cmd -f), which
 * the install keeps as a deinstall item of the target (DeinstallLogEngine, ScriptDeinstallManager),
 * and a pre-uninstall script that the remove runs.
 */
public class ScriptJobsTest extends MediaJobBase {

    public ScriptJobsTest(String name) {
        super(name);
    }

    private File media() throws Exception {
        // The post-install script writes extra.txt into the target ($2) and passes it with -f to
        // the program given as its fourth argument. The pre-uninstall script writes all its
        // arguments to dir/preun_ran.txt.
        return makeMedia(new File(dir, "src"), "Tools 1.0",
            new Prod("Tool", "tool_pkg")
                .file("bin/tool.txt", "tool\n")
                .script("bin/post.sh", "postinstall", "echo made > \"$2/extra.txt\"\n\"$4\" -f \"$2/extra.txt\"\n")
                .script("bin/preun.sh", "preuninstall", "echo ran \"$@\" > \"$2/../preun_ran.txt\"\n"));
    }

    /**
     * The file a post-install script registers with msi_cmd -f becomes a deinstall item of the
     * target, and a remove deletes it along with the product's files.
     */
    public void testDeinstallItemRemovedWithProduct() throws Exception {
        batchInstall(batchFile(media(), "Tools 1.0", "Tool"));
        assertEquals(out, 0, status);
        File extra = new File(target, "extra.txt");
        assertTrue(out, extra.isFile());
        String list = read(new File(target, "_msidata/ReleaseInfo/deinstallList.xml.gz"));
        // The list holds the file's full path, not a path relative to the target.
        assertTrue(list, list.indexOf(extra.getPath()) >= 0);

        // The remove gets no input, so it must not wait on a prompt. "Removal Complete!" stands in
        // for a status check.
        run(Install.class.getName(), null, "-batchremove", target.getPath());
        assertTrue(out, out.indexOf("Removal Complete!") >= 0);
        assertFalse(out, new File(target, "bin/tool.txt").exists());
        assertFalse(out, extra.exists());
    }

    /**
     * A package whose name holds an ampersand keeps the file its post-install script registers
     * as a deinstall item of the target.
     */
    public void testDeinstallItemKeptForNameWithAmpersand() throws Exception {
        File media = makeMedia(new File(dir, "src"), "Tools 1.0",
            new Prod("Tool", "r&amp;d_pkg")
                .file("bin/tool.txt", "tool\n")
                .script("bin/post.sh", "postinstall", "echo made > \"$2/extra.txt\"\n\"$4\" -f \"$2/extra.txt\"\n"));
        batchInstall(batchFile(media, "Tools 1.0", "Tool"));
        assertEquals(out, 0, status);
        File extra = new File(target, "extra.txt");
        assertTrue(out, extra.isFile());
        String list = read(new File(target, "_msidata/ReleaseInfo/deinstallList.xml.gz"));
        // The ampersand must survive the round trip into deinstallList for the registered path to
        // be kept.
        assertTrue(list, list.indexOf(extra.getPath()) >= 0);
    }

    /** The remove runs the product's pre-uninstall script with the target. */
    public void testPreUninstallScriptRunsOnRemove() throws Exception {
        batchInstall(batchFile(media(), "Tools 1.0", "Tool"));
        assertEquals(out, 0, status);
        File ran = new File(dir, "preun_ran.txt");
        assertFalse(ran.exists());

        run(Install.class.getName(), null, "-batchremove", target.getPath());
        assertTrue(out, out.indexOf("Removal Complete!") >= 0);
        assertTrue(out, ran.isFile());
        // The arguments start with "-target <path>", which is why the scripts here find the target
        // in $2.
        assertTrue(read(ran), read(ran).startsWith("ran -target " + target.getPath()));
    }
}
