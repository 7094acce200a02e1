package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.io.File;
import java.io.FileWriter;

import junit.framework.TestCase;

import com.raltetor.install.controlpanel.MediaJobBase;

/**
 * MSI_Director (the PADS install wizard) run as a program: its batch install through the control
 * panel, its wizard installing through the control panel, its licence path, and its error exits.
 */
public class DirectorMainTest extends TestCase {

    private static final String DRIVER = DirectorDialogDriver.class.getName();

    private File work;

    protected void setUp() throws Exception {
        work = DirectorChildJvm.newDir("work");
    }

    /** -batch installs the media's product through the control panel (proxy DirectorAccess31). */
    public void testBatchInstallThroughTheControlPanel() throws Exception {
        // Replaces the setUp folder with one that has data/, tmp/ and bin/set_perm, which the
        // control panel needs.
        work = DirectorChildJvm.controlPanelWorkDir("cpwork");
        File media = DirectorChildJvm.media("media", DirectorChildJvm.PADS_RELEASE);
        // The "pads" folder is not created here; the install must create it.
        File target = new File(DirectorChildJvm.newDir("target"), "pads");
        File batch = new File(work, "batch.xml");
        FileWriter w = new FileWriter(batch);
        w.write("<?xml version=\"1.0\"?>\n<batch>\n<source value=\"" + media + "\"/>\n<target value=\"" + target
                + "\"/>\n<platform value=\"Linux\"/>\n<release name=\"PADS VX.2.6\"/>\n"
                + "<product name=\"PADS Standard\"/>\n</batch>\n");
        w.close();

        // The console input answers the batch mode's prompts in order.
        DirectorChildJvm run = DirectorChildJvm.run(work, "D\nyes\n", "MSI_Director", "-src", media.getPath(),
                                                     "-batch", batch.getPath());

        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.indexOf("Running Install in batch mode.") != -1);
        // The file must land at the target plus the package's path, pads/readme.txt.
        assertTrue(run.output, new File(target, "pads/readme.txt").isFile());
    }

    public void testWithoutSourceOnlyAnErrorIsPrinted() throws Exception {
        DirectorChildJvm run = DirectorChildJvm.run(work, "", "MSI_Director");

        // With no -src, the director prints an error and still exits with 0.
        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.indexOf("Error initializing installer") != -1);
    }

    public void testSourceWithoutMsidataExitsWithOne() throws Exception {
        // The work folder has no _msidata, so the source is rejected with exit status 1.
        DirectorChildJvm run = DirectorChildJvm.run(work, "", "MSI_Director", "-src", work.getPath(),
                                                     "-batch", "batch.xml");

        assertEquals(run.output, 1, run.exitCode);
        assertTrue(run.output, run.output.indexOf("Source not found.") != -1);
    }

    /** The release list is read through the proxy (installSetParseVCD); no release ends the run. */
    public void testMediaWithoutReleaseExitsWithOne() throws Exception {
        // An empty release list: the media is read through the proxy and yields no release.
        File media = DirectorChildJvm.media("norelease", "");

        DirectorChildJvm run = DirectorChildJvm.run(work, "", "MSI_Director", "-src", media.getPath(),
                                                     "-batch", "batch.xml");

        assertEquals(run.output, 1, run.exitCode);
        assertTrue(run.output, run.output.indexOf("Error reading install media") != -1);
    }

    public void testReleaseWithoutProductsExitsWithOne() throws Exception {
        // A release with no productPtr yields no product information.
        File media = DirectorChildJvm.media("noproduct", "<release name=\"PADS VX.2.6\" path=\"pads\">\n</release>\n");

        DirectorChildJvm run = DirectorChildJvm.run(work, "", "MSI_Director", "-src", media.getPath(),
                                                     "-batch", "batch.xml");

        assertEquals(run.output, 1, run.exitCode);
        assertTrue(run.output, run.output.indexOf("Error reading product information") != -1);
    }

    /**
     * The wizard (CheckPrivileges.exe beside it, run as root here) shows the licence text on its
     * agreement page and hands the control panel's product selection to its Modify page: both
     * products of the media are listed, one is unchecked, and Install installs only the other to
     * the target chosen there. A second run in the same working folder lists that target beside
     * the default one, and picked there it is the target on the confirm page.
     */
    public void testWizardInstallsTheChosenProduct() throws Exception {
        // The wizard runs CheckPrivileges.exe from its own folder, so the stub is copied there
        // first.
        DirectorChildJvm.besideTheDirector("CheckPrivileges.exe");
        work = DirectorChildJvm.controlPanelWorkDir("cpwork");
        File media = MediaJobBase.makeMedia(DirectorChildJvm.newDir("media"), "PADS VX.2.6",
                                            new MediaJobBase.Prod("PADS Standard", "std").file("std/std.txt", "std\n"),
                                            new MediaJobBase.Prod("PADS Router", "rtr").file("rtr/rtr.txt", "router\n"));
        File target = DirectorChildJvm.newDir("target");

        // Each step waits for its button. holds= checks the agreement text; uncheck= drops PADS
        // Router; combo= sets the target; radio= picks the option of the last dialog.
        DirectorChildJvm run = DirectorChildJvm.run(work, "", DRIVER, "Next", "Skip", "holds=END-USER LICENSE AGREEMENT>Agree",
                                                     "title=IPW017>Yes", "Modify",
                                                     "tab=Product Selection>uncheck=PADS Router>tab=Target Path>combo="
                                                     + target + ">Done", "Install",
                                                     "title=Example Corp Install>radio=at a later time>Done", "MSI_Director", "-src", media.getPath());

        assertEquals(run.output, 0, run.exitCode);
        // The trace must list both products, in this order, one per line.
        assertTrue(run.trace(), run.trace().indexOf("PADS Standard\nPADS Router") != -1);
        assertTrue(run.output, run.output.indexOf("DRIVER pressing Done") != -1);
        assertTrue(new File(target, "std/std.txt").isFile());
        // The unchecked product must not be installed at all.
        assertFalse(new File(target, "rtr/rtr.txt").exists());

        // Same work folder, so the first run's target is now listed second, after the default.
        // holds= checks that the chosen target is on the confirm page; Cancel and Yes then end the
        // run without installing.
        run = DirectorChildJvm.run(work, "", DRIVER, "Next", "Skip", "Agree", "Modify", "tab=Target Path>items=C:/MentorGraphics|"
                                   + target + ">combo=" + target + ">Done", "holds=" + target + ">Cancel",
                                   "title=Cancelling the Setup Process>Yes", "MSI_Director", "-src", media.getPath());

        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.indexOf("DRIVER pressing Cancel") != -1);
    }

    /**
     * A licence server refused by license_install_logic.exe [L110] can still be taken: the
     * wizard sets MGLS_LICENSE_FILE (bin/libmsi_utils.so) and shows the licence agreement.
     */
    public void testRefusedLicenceServerGoesOnToTheAgreement() throws Exception {
        DirectorChildJvm.besideTheDirector("CheckPrivileges.exe");
        DirectorChildJvm.besideTheDirector("license_install_logic.exe");
        // Builds bin/libmsi_utils.so in the working folder. The UnsatisfiedLinkError check below
        // shows that it was loaded.
        DirectorChildJvm.buildMsiUtils(work);
        File media = DirectorChildJvm.media("media", DirectorChildJvm.PADS_RELEASE);

        // The [L110] refusal is dismissed with OK, and the wizard must still reach the agreement,
        // where Disagree is pressed.
        DirectorChildJvm run = DirectorChildJvm.run(work, "", DRIVER, "Next", "Next", "radio=Network/Floating>Next",
                                                     "type=lichost>Next", "title=[L110]>OK", "Next", "Disagree",
                                                     "title=Cancelling the Setup Process>Yes", "MSI_Director", "-src",
                                                     media.getPath());

        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.indexOf("DRIVER pressing Disagree") != -1);
        assertTrue(run.output, run.output.indexOf("UnsatisfiedLinkError") == -1);
    }
}
