package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import junit.framework.TestCase;

/**
 * LicenseTool (the licence-install wizard) run as a program: its licence decisions stay with the
 * code, so a licence file is refused and nothing is installed.
 */
public class LicenseToolTest extends TestCase {

    private static final String DRIVER = DirectorDialogDriver.class.getName();

    private File work;

    protected void setUp() throws Exception {
        work = DirectorChildJvm.newDir("lic");
    }

    /**
     * -licutil starts at the licensing choice; a node-locked licence file is checked by the
     * installer (validMgcldLicense) and refused with [L102]; the user can only cancel.
     */
    public void testNodeLockedLicenceFileIsRefused() throws Exception {
        File lic = new File(work, "license.dat");
        FileWriter w = new FileWriter(lic);
        // Only the refusal message and the missing success message are checked below, not the
        // fields of this file.
        w.write("SERVER this_host ANY 1717\nVENDOR mgcld\nFEATURE pads_std mgcld 2019.08 permanent uncounted HOSTID=ANY\n");
        w.close();

        // The driver answers the dialogs in the order they appear: rights warning, licensing
        // choice, file path, the [L102] refusal, Cancel and its confirmation. The last two
        // arguments are the main class and its option.
        DirectorChildJvm run = DirectorChildJvm.run(work, "", DRIVER, "title=Rights checking failure>OK",
                                                     "radio=Node-locked>Next", "text=" + lic.getPath() + ">Next",
                                                     "title=[L102]>OK", "Cancel", "title=Cancelling the Setup Process>Yes",
                                                     "LicenseTool", "-licutil");

        assertEquals(run.output, 0, run.exitCode);
        // The tool's own messages are looked for in the trace, and the driver's messages in the
        // output.
        String trace = run.trace();
        assertTrue(trace, trace.indexOf("Selected license file does not contain mgcld daemon licenses [L102]") != -1);
        // The success message is absent, which shows that no licence file was installed.
        assertTrue(trace, trace.indexOf("Success installing license file") == -1);
        assertTrue(run.output, run.output.indexOf("DRIVER pressing Yes in \"Cancelling the Setup Process\"") != -1);
    }

    /**
     * A licence server is checked by license_install_logic.exe in bin/ beside the folder the tool
     * is loaded from (its stand-in in stubs/bin always refuses): the tool warns that the host is not
     * detected [L110], and going back sets no MGLS_LICENSE_FILE.
     */
    public void testLicenceServerNotDetected() throws Exception {
        // LicenseTool loaded from a copy in the working folder takes the working folder's bin/
        File classes = new File(work, "classes");
        classes.mkdirs();
        // This is the folder LicenseTool was loaded from. Nested classes compile to files named
        // LicenseTool$..., so the prefix test copies them too.
        File built = new File(Class.forName("LicenseTool").getProtectionDomain().getCodeSource().getLocation().toURI());
        for (File f : built.listFiles())
            if (f.getName().startsWith("LicenseTool")) Files.copy(f.toPath(), new File(classes, f.getName()).toPath());
        File helper = new File(work, "bin/license_install_logic.exe");
        helper.getParentFile().mkdirs();
        File stub = new File("stubs/bin/license_install_logic.exe");
        // The stubs folder is looked for relative to the current folder first, then under the
        // basedir property.
        if (!stub.exists()) stub = new File(System.getProperty("basedir", "."), "stubs/bin/license_install_logic.exe");
        Files.copy(stub.toPath(), helper.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The copied file must be executable, or the tool cannot run it.
        helper.setExecutable(true);

        // The copy comes first on the class path, so LicenseTool loads from work/classes and uses
        // work/bin. The surefire property is used when it is set, otherwise java.class.path.
        String path = classes + File.pathSeparator + System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // "-cp" and its path come before the driver, so they are options of the child JVM and not
        // driver actions.
        DirectorChildJvm run = DirectorChildJvm.run(work, "", "-cp", path, DRIVER, "title=Rights checking failure>OK",
                                                     "radio=Network/Floating>Next", "type=lichost>Next",
                                                     "title=[L110]>CANCEL", "Cancel", "title=Cancelling the Setup Process>Yes",
                                                     "LicenseTool", "-licutil");

        assertEquals(run.output, 0, run.exitCode);
        String trace = run.trace();
        assertTrue(trace, trace.indexOf("Host cannot be reached.") != -1);
        // The floating licence install never starts after the host check fails.
        assertTrue(trace, trace.indexOf("Installing Network/Floating licensing") == -1);
    }

    /** Without administrator rights the tool offers to exit before its first page. */
    public void testWithoutAdministratorRightsTheToolOffersToExit() throws Exception {
        // Answering Yes to the privileges warning ends the tool before any licensing page.
        DirectorChildJvm run = DirectorChildJvm.run(work, "", DRIVER, "title=Rights checking failure>OK",
                                                     "title=Privileges Warning!>Yes", "LicenseTool");

        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.trace(), run.trace().indexOf("Returned value: Yes - exitting license file installation software.") != -1);
        // "Hardware key" would only appear in the trace if the tool went past the warning.
        assertTrue(run.trace(), run.trace().indexOf("Hardware key") == -1);
    }
}
