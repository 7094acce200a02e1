package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.io.File;
import java.io.FileWriter;

import junit.framework.TestCase;

/**
 * MSI_Director (the PADS install wizard) run as a program: its batch install through the control
 * panel, its wizard on this machine, and its error exits.
 */
public class DirectorMainTest extends TestCase {

    private static final String DRIVER = DirectorDialogDriver.class.getName();

    private File work;

    protected void setUp() throws Exception {
        work = DirectorChildJvm.newDir("work");
    }

    /** -batch installs the media's product through the control panel (proxy DirectorAccess31). */
    public void testBatchInstallThroughTheControlPanel() throws Exception {
        work = DirectorChildJvm.controlPanelWorkDir("cpwork");
        File media = DirectorChildJvm.media("media", DirectorChildJvm.PADS_RELEASE);
        File target = new File(DirectorChildJvm.newDir("target"), "pads");
        File batch = new File(work, "batch.xml");
        FileWriter w = new FileWriter(batch);
        w.write("<?xml version=\"1.0\"?>\n<batch>\n<source value=\"" + media + "\"/>\n<target value=\"" + target
                + "\"/>\n<platform value=\"Linux\"/>\n<release name=\"PADS VX.2.6\"/>\n"
                + "<product name=\"PADS Standard\"/>\n</batch>\n");
        w.close();

        DirectorChildJvm run = DirectorChildJvm.run(work, "D\nyes\n", "MSI_Director", "-src", media.getPath(),
                                                     "-batch", batch.getPath());

        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.indexOf("Running Install in batch mode.") != -1);
        assertTrue(run.output, new File(target, "pads/readme.txt").isFile());
    }

    public void testWithoutSourceOnlyAnErrorIsPrinted() throws Exception {
        DirectorChildJvm run = DirectorChildJvm.run(work, "", "MSI_Director");

        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.indexOf("Error initializing installer") != -1);
    }

    public void testSourceWithoutMsidataExitsWithOne() throws Exception {
        DirectorChildJvm run = DirectorChildJvm.run(work, "", "MSI_Director", "-src", work.getPath(),
                                                     "-batch", "batch.xml");

        assertEquals(run.output, 1, run.exitCode);
        assertTrue(run.output, run.output.indexOf("Source not found.") != -1);
    }

    /** The release list is read through the proxy (installSetParseVCD); no release ends the run. */
    public void testMediaWithoutReleaseExitsWithOne() throws Exception {
        File media = DirectorChildJvm.media("norelease", "");

        DirectorChildJvm run = DirectorChildJvm.run(work, "", "MSI_Director", "-src", media.getPath(),
                                                     "-batch", "batch.xml");

        assertEquals(run.output, 1, run.exitCode);
        assertTrue(run.output, run.output.indexOf("Error reading install media") != -1);
    }

    public void testReleaseWithoutProductsExitsWithOne() throws Exception {
        File media = DirectorChildJvm.media("noproduct", "<release name=\"PADS VX.2.6\" path=\"pads\">\n</release>\n");

        DirectorChildJvm run = DirectorChildJvm.run(work, "", "MSI_Director", "-src", media.getPath(),
                                                     "-batch", "batch.xml");

        assertEquals(run.output, 1, run.exitCode);
        assertTrue(run.output, run.output.indexOf("Error reading product information") != -1);
    }

    /**
     * The wizard asks CheckPrivileges.exe for administrator rights; that Windows helper does not
     * run here, so the wizard warns and ends before any licence or install step.
     */
    public void testWizardEndsAtTheAdministratorCheck() throws Exception {
        File media = DirectorChildJvm.media("media", DirectorChildJvm.PADS_RELEASE);

        DirectorChildJvm run = DirectorChildJvm.run(work, "", DRIVER, "title=Rights checking failure>OK",
                                                     "title=Installation Warning!>OK", "MSI_Director", "-src",
                                                     media.getPath());

        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.indexOf("DRIVER pressing OK in \"Installation Warning!\"") != -1);
        assertTrue(run.trace(), run.trace().indexOf("You must be a member of the Administrators group") != -1);
        assertTrue(run.trace(), run.trace().indexOf("Hardware key") == -1);
    }
}
