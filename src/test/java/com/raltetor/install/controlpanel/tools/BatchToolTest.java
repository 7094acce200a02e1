package com.raltetor.install.controlpanel.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.MediaJobBase;
import com.raltetor.install.controlpanel.engine.Engine;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.gui.BTCreateLoadCA;
import com.raltetor.install.controlpanel.gui.BTOptionsCA;
import com.raltetor.install.controlpanel.gui.BTSaveCA;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceTargetMsg;
import com.raltetor.install.controlpanel.xml.CPXMLparser;

/**
 * The batch tool's last screens: BTSaveCA saves the batch file (InstallationSessionMgr.writeBatchFile,
 * CPXMLwriter: a script with the XML after it), the batch reader (readSessionFile, CPXMLparser)
 * reads it back, and -batch installs from it; BTCreateLoadCA refuses a file that is not a batch file.
 */
public class BatchToolTest extends MediaJobBase implements CPLogHistoryMsg.Listener {

    public BatchToolTest(String name) {
        super(name);
    }

    private static final String FILE_TEXT = "hello world\n";

    private File source;
    private final List<String> messages = new ArrayList<String>();

    private static CPXMLparser parser;
    private static Engine engine;

    protected void setUp() throws Exception {
        super.setUp();
        // one release with the product Hello: bin/hello.txt read from the source tree
        source = makeMedia(new File(dir, "src"), "Demo 1.0", new Prod("Hello", "hello_pkg").file("bin/hello.txt", FILE_TEXT));
        // the program's version, broker, reader and engine, as Install.main makes them
        if (parser == null) {
            // The fields are static, so these objects are made only once per JVM and are shared by
            // every test method.
            new Install();
            new CPMessageBroker();
            parser = new CPXMLparser();
            engine = new Engine();
        }
        // Each test instance records into its own list; tearDown removes the listener so an
        // earlier instance stops collecting.
        CPMessageBroker.addMsgListener(CPLogHistoryMsg.getInstance(), this);
        // the session the batch tool's screens leave behind (ToolsPageArea.startBatchTool)
        InstallationSessionMgr.getInstance().initSessionMgr();
        // Reset before and after each test so no session state carries over.
        InstallationSessionMgr.getInstance().setBatchTool(true);
    }

    protected void tearDown() {
        removeMsgListeners();
        // Leaves a fresh session for the next test, as setUp also expects.
        InstallationSessionMgr.getInstance().initSessionMgr();
    }

    /** The codes of the messages the program shows (Install.msgout logs each one). */
    public void logHistoryMsgSent(CPLogHistoryMsg msg) {
        messages.add(msg.getMessageId());
    }

    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(CPLogHistoryMsg.getInstance(), this);
    }

    /**
     * Saves a batch file for the product Hello of the release Demo 1.0 as the Save screen does,
     * with the source already chosen in the wizard (loaded by the engine).
     */
    private File save() throws Exception {
        // The source is chosen before the session setters below, as the wizard page would do it.
        CPMessageBroker.sendMessage(new IPWSetSourceTargetMsg(source.getPath(), source.getPath(), target.getPath()));
        InstallationSessionMgr.getInstance().setPlatform("Linux");
        InstallationSessionMgr.getInstance().setRelease("Demo 1.0");
        InstallationSessionMgr.getInstance().setProduct("Hello", "", "");
        // BatchToolPojo is an inner class, so it needs an enclosing BTOptionsCA instance.
        BTOptionsCA.BatchToolPojo data = new BTOptionsCA().new BatchToolPojo();
        data.setBatchSource(source.getPath());
        data.setBatchTarget(target.getPath());
        // This path is read back by testLoadedBatchFileKeepsOptions.
        data.setBatchMSI(new File(dir, "install").getPath());
        BTSaveCA save = new BTSaveCA();
        save.setBTData(data);
        save.setSelection(true);
        File file = new File(dir, "tool/batch.sh");
        save.setBatchFile(file.getPath());
        // saveButtonClicked returns false on failure; the logged message codes become the failure
        // text.
        assertTrue(messages.toString(), save.saveButtonClicked());
        // Unregisters the screen's own listeners so they do not outlive this test.
        save.removeMsgListeners();
        return file;
    }

    /** Save installs nothing; Install -batch with the saved file installs the product into the target. */
    public void testSavedBatchFileInstalls() throws Exception {
        File file = save();
        // _msidata in the target would mean something was installed; saving alone must not create
        // it.
        assertFalse("the batch tool installed into its target", new File(target, "_msidata").exists());
        // the licence prompt: display it, then agree
        batchInstall(file);
        assertEquals(out, 0, status);
        File installed = new File(target, "bin/hello.txt");
        assertTrue(out, installed.isFile());
        // FILE_TEXT is ASCII, so its 12 characters are 12 bytes on disk.
        assertEquals(FILE_TEXT.length(), installed.length());
    }

    /** Editing a saved batch file again (Load) starts from the options it holds. */
    public void testLoadedBatchFileKeepsOptions() throws Exception {
        File file = save();
        // Makes the options screen start from the saved file instead of blank options.
        InstallationSessionMgr.getInstance().setSessionFile(file);
        BTOptionsCA options = new BTOptionsCA();
        options.setSelection(source.getPath(), target.getPath(), new ArrayList(), "", 0, false, false);
        BTOptionsCA.BatchToolPojo data = options.getBTData();
        assertEquals(new File(dir, "install").getPath(), data.getBatchMSI());
        // The platform was saved as "Linux", so the batch file must not read back as Windows.
        assertFalse(data.isWindows());
        options.removeMsgListeners();
    }

    /** Loading a file that is not a batch file is refused with the code's error BTW000. */
    public void testLoadingNonBatchFileIsRefused() throws Exception {
        File other = new File(dir, "notes.sh");
        write(new FileOutputStream(other), "#!/bin/sh\necho not a batch file\n");
        BTCreateLoadCA load = new BTCreateLoadCA();
        load.setSelection("");
        // Picks the radio button by its exact label; its doClick switches the screen out of create
        // mode.
        for (java.awt.Component c : ((java.awt.Container) load.getComponent(0)).getComponents())
            select(c, "Load an existing batch file to edit.");
        assertFalse(load.isCreateMode());
        load.setBatchFile(other.getPath());
        assertFalse(load.isValidExitState());
        // BTW000 must be among the codes logged while the file was checked.
        assertTrue(messages.toString(), messages.contains("BTW000"));
        load.removeMsgListeners();
    }

    private static void select(java.awt.Component c, String text) {
        // Label match is exact and case-sensitive; every matching button anywhere in the tree is
        // clicked.
        if (c instanceof JRadioButton && text.equals(((JRadioButton) c).getText())) ((JRadioButton) c).doClick();
        if (c instanceof java.awt.Container)
            for (java.awt.Component child : ((java.awt.Container) c).getComponents()) select(child, text);
    }
}
