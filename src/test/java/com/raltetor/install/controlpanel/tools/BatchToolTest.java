package com.raltetor.install.controlpanel.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.swing.JRadioButton;

import junit.framework.TestCase;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.Engine;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.VerifyEngine;
import com.raltetor.install.controlpanel.engine.repository.Product;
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
public class BatchToolTest extends TestCase implements CPLogHistoryMsg.Listener {

    public BatchToolTest(String name) {
        super(name);
    }

    private static final String FILE_TEXT = "hello world\n";

    private File dir;
    private File source;
    private File target;
    private final List<String> messages = new ArrayList<String>();

    private static CPXMLparser parser;
    private static Engine engine;

    protected void setUp() throws Exception {
        dir = File.createTempFile("cpbatch", "");
        dir.delete();
        source = new File(dir, "src");
        target = new File(dir, "tgt");
        makeMedia(source);
        // the program's version, broker, reader and engine, as Install.main makes them
        if (parser == null) {
            new Install();
            new CPMessageBroker();
            parser = new CPXMLparser();
            engine = new Engine();
        }
        CPMessageBroker.addMsgListener(CPLogHistoryMsg.getInstance(), this);
        // the session the batch tool's screens leave behind (ToolsPageArea.startBatchTool)
        InstallationSessionMgr.getInstance().initSessionMgr();
        InstallationSessionMgr.getInstance().setBatchTool(true);
    }

    protected void tearDown() {
        removeMsgListeners();
        InstallationSessionMgr.getInstance().initSessionMgr();
    }

    /** The codes of the messages the program shows (Install.msgout logs each one). */
    public void logHistoryMsgSent(CPLogHistoryMsg msg) {
        messages.add(msg.getMessageId());
    }

    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(CPLogHistoryMsg.getInstance(), this);
    }

    /** One release with the product Hello: bin/hello.txt read from the source tree. */
    static void makeMedia(File source) throws Exception {
        File file = new File(source, "bin/hello.txt");
        file.getParentFile().mkdirs();
        write(new FileOutputStream(file), FILE_TEXT);
        File msidata = new File(source, "_msidata");
        new File(msidata, "rel1").mkdirs();
        writeGz(new File(msidata, "releaseList.xml.gz"),
                "<?xml version=\"1.0\"?>\n<releaseList>\n<metadataVersion version=\"1\"/>\n"
                + "<installVersion minimum=\"1.0\" latest=\"2.6\"/>\n"
                + "<release name=\"Demo 1.0\" path=\"rel1\">\n<productPtr name=\"Hello\"/>\n</release>\n</releaseList>\n");
        writeGz(new File(msidata, "rel1/releaseContent.xml.gz"),
                "<?xml version=\"1.0\"?>\n<releaseContent>\n<productList>\n"
                + "<product name=\"Hello\" id=\"hello\" productType=\"product\" releaseName=\"Demo 1.0\">\n"
                + "<VCOBuiltOn vco=\"lnx\"><VCORunsOn vco=\"lnx\"/><packagePtr id=\"hello_pkg\" vco=\"lnx\" ver=\"1\"/></VCOBuiltOn>\n"
                + "</product>\n</productList>\n<mediaList>\n"
                + "<media name=\"tree\" id=\"1\" compress=\"none\"><atomicID id=\"hello_pkg\" vco=\"lnx\"/></media>\n"
                + "</mediaList>\n</releaseContent>\n");
        writeGz(new File(msidata, "rel1/packagesLNX.xml.gz"),
                "<?xml version=\"1.0\"?>\n<packageList>\n<atomic id=\"hello_pkg\" type=\"product\" ver=\"1\">\n"
                + "<dir path=\"bin\" mode=\"755\"/>\n"
                + "<file path=\"bin/hello.txt\" cksum=\"" + VerifyEngine.getCheckSum(file) + "\" size=\""
                + file.length() + "\" mode=\"644\" mtime=\"1700000000\"/>\n</atomic>\n</packageList>\n");
    }

    /**
     * Saves a batch file for the product Hello of the release Demo 1.0 as the Save screen does,
     * with the source already chosen in the wizard (loaded by the engine).
     */
    private File save() throws Exception {
        CPMessageBroker.sendMessage(new IPWSetSourceTargetMsg(source.getPath(), source.getPath(), target.getPath()));
        InstallationSessionMgr.getInstance().setPlatform("Linux");
        InstallationSessionMgr.getInstance().setRelease("Demo 1.0");
        InstallationSessionMgr.getInstance().setProduct("Hello", "", "");
        BTOptionsCA.BatchToolPojo data = new BTOptionsCA().new BatchToolPojo();
        data.setBatchSource(source.getPath());
        data.setBatchTarget(target.getPath());
        data.setBatchMSI(new File(dir, "install").getPath());
        BTSaveCA save = new BTSaveCA();
        save.setBTData(data);
        save.setSelection(true);
        File file = new File(dir, "tool/batch.sh");
        save.setBatchFile(file.getPath());
        assertTrue(messages.toString(), save.saveButtonClicked());
        save.removeMsgListeners();
        return file;
    }

    /** The saved file is read back by the batch reader into the same session; Save installs nothing. */
    public void testSavedBatchFileReadsBack() throws Exception {
        File file = save();
        assertTrue(file.isFile());
        assertFalse("the batch tool installed into its target", new File(target, "_msidata").exists());

        InstallationSessionMgr session = InstallationSessionMgr.getInstance();
        session.initSessionMgr();
        session.setSessionFile(file);
        assertTrue(messages.toString(), session.readSessionFile());
        assertEquals(source.getPath(), session.getSessionSource());
        assertEquals(target.getPath(), session.getSessionTarget());
        assertEquals("Linux", session.getSessionPlatform());
        assertEquals(1, session.getSessionReleases().size());
        InstallationSessionMgr.SelectedRelease release = (InstallationSessionMgr.SelectedRelease) session.getSessionReleases().get(0);
        assertEquals("Demo 1.0", release.getName());
        assertEquals(1, release.getProducts().size());
        assertEquals("Hello", ((Product.ProductTraits) release.getProducts().get(0)).getName());
    }

    /** Install -batch with the saved file installs the product into the target. */
    public void testSavedBatchFileInstalls() throws Exception {
        File file = save();
        File work = new File(dir, "work");
        new File(work, "data").mkdirs();
        File setPerm = new File(work, "bin/set_perm");
        setPerm.getParentFile().mkdirs();
        copy(new FileInputStream(new File("stubs/bin/set_perm")), new FileOutputStream(setPerm));
        setPerm.setExecutable(true);

        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("--add-exports");
        cmd.add("java.desktop/sun.awt.shell=ALL-UNNAMED");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("com.raltetor.install.controlpanel.Install");
        cmd.add("-batch");
        cmd.add(file.getPath());
        Process p = new ProcessBuilder(cmd).directory(work).redirectErrorStream(true).start();
        // the licence prompt: display it, then agree
        OutputStream in = p.getOutputStream();
        in.write("D\nyes\n".getBytes());
        in.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(p.getInputStream(), out);
        assertEquals(out.toString(), 0, p.waitFor());
        File installed = new File(target, "bin/hello.txt");
        assertTrue(out.toString(), installed.isFile());
        assertEquals(FILE_TEXT.length(), installed.length());
    }

    /** Editing a saved batch file again (Load) starts from the options it holds. */
    public void testLoadedBatchFileKeepsOptions() throws Exception {
        File file = save();
        InstallationSessionMgr.getInstance().setSessionFile(file);
        BTOptionsCA options = new BTOptionsCA();
        options.setSelection(source.getPath(), target.getPath(), new ArrayList(), "", 0, false, false);
        BTOptionsCA.BatchToolPojo data = options.getBTData();
        assertEquals(new File(dir, "install").getPath(), data.getBatchMSI());
        assertFalse(data.isWindows());
        options.removeMsgListeners();
    }

    /** Loading a file that is not a batch file is refused with the code's error BTW000. */
    public void testLoadingNonBatchFileIsRefused() throws Exception {
        File other = new File(dir, "notes.sh");
        write(new FileOutputStream(other), "#!/bin/sh\necho not a batch file\n");
        BTCreateLoadCA load = new BTCreateLoadCA();
        load.setSelection("");
        for (java.awt.Component c : ((java.awt.Container) load.getComponent(0)).getComponents())
            select(c, "Load an existing batch file to edit.");
        assertFalse(load.isCreateMode());
        load.setBatchFile(other.getPath());
        assertFalse(load.isValidExitState());
        assertTrue(messages.toString(), messages.contains("BTW000"));
        load.removeMsgListeners();
    }

    private static void select(java.awt.Component c, String text) {
        if (c instanceof JRadioButton && text.equals(((JRadioButton) c).getText())) ((JRadioButton) c).doClick();
        if (c instanceof java.awt.Container)
            for (java.awt.Component child : ((java.awt.Container) c).getComponents()) select(child, text);
    }

    static void write(OutputStream out, String text) throws Exception {
        Writer w = new OutputStreamWriter(out, "UTF-8");
        w.write(text);
        w.close();
    }

    static void writeGz(File file, String text) throws Exception {
        write(new GZIPOutputStream(new FileOutputStream(file)), text);
    }

    static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        out.close();
    }
}
