package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import junit.framework.TestCase;

import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.toolkit.DirectorCallback33;
import com.raltetor.install.toolkit.MSITK_DirectorProxy;

/**
 * The director interfaces (DirectorAccess26..50) of MSITK_DirectorProxy as the PADS directors
 * call them, and the control panel's messages reaching a director through DirectorCallback33.
 */
public class DirectorProxyTest extends TestCase {

    /** Records what the control panel reports to the director. */
    static class Recorder implements DirectorCallback33.ShowProductSelectionEvent {
        final List<String> events = new ArrayList<String>();
        public void showProductSelection(JPanel panel) { events.add("panel"); }
        public void diskSpaceRequired(String space) { events.add("space " + space); }
        public void productSelected(String name, boolean selected) { events.add(name + " " + selected); }
    }

    protected void setUp() {
        new CPMessageBroker();
    }

    protected void tearDown() {
        MSITK_DirectorProxy.getInterface33().removeMsgListeners();
    }

    /** MSI_Director asks for API 3.3 and stops with exit 1 when it is refused. */
    public void testVersionGate() {
        assertTrue(MSITK_DirectorProxy.getInterface().isVersionSupported(3, 3));
        assertFalse(MSITK_DirectorProxy.getInterface().isVersionSupported(5, 1));
    }

    /** installSetParseVCD without <media>/_msidata/releaseList.xml.gz leaves the install set empty. */
    public void testParseVCDWithoutReleaseListLeavesTheSetEmpty() throws Exception {
        File folder = DirectorChildJvm.newDir("novcd");

        MSITK_DirectorProxy.getInterface26().createInstallSet(folder.getPath());

        assertFalse(MSITK_DirectorProxy.getInterface50().installSetParseVCD(folder.getPath()));
        assertEquals(0, MSITK_DirectorProxy.getInterface26().installSetGetReleaseCount());
    }

    /** The directors build their required EAD "2019.08" from "Aug" at class load. */
    public void testMonthIndex() {
        assertEquals(8, MSITK_DirectorProxy.getInterface33().getMonthIndex("Aug"));
        assertEquals(0, MSITK_DirectorProxy.getInterface33().getMonthIndex("August"));
    }

    /** Product selection and disk space messages of the control panel reach the director. */
    public void testControlPanelMessagesReachTheDirector() {
        Recorder director = new Recorder();
        MSITK_DirectorProxy.getInterface26().createInstallSet("media");
        MSITK_DirectorProxy.getInterface33().installSetAddShowProdSelEvent(director);

        Product.GUIInfo pads = new Product("PADS Standard", null).getGUIInfo();
        CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, pads));
        CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, new Product("PADS Router", null).getGUIInfo()));
        CPMessageBroker.sendMessage(new IPWProductSelectMsg(false, pads));
        CPMessageBroker.sendMessage(new IPWDiskSpaceRequiredMsg(123456));
        CPMessageBroker.sendMessage(new IPWDiskSpaceRequiredMsg(40));

        assertEquals("[PADS Standard true, PADS Router true, PADS Standard false, space 123.4, space 0.1]",
                     director.events.toString());
        assertEquals(1, MSITK_DirectorProxy.getInterface32().installSetGetUserSelectedProductsCount());
        assertEquals("PADS Router", MSITK_DirectorProxy.getInterface32().installSetGetUserSelectedProducts(0));
    }

    /** A new install set (as installProducts makes) no longer reports to the old director. */
    public void testNewInstallSetDropsTheDirector() {
        Recorder director = new Recorder();
        MSITK_DirectorProxy.getInterface26().createInstallSet("media");
        MSITK_DirectorProxy.getInterface33().installSetAddShowProdSelEvent(director);
        MSITK_DirectorProxy.getInterface26().createInstallSet("media", "target", null, false, false, true);

        CPMessageBroker.sendMessage(new IPWDiskSpaceRequiredMsg(5000));

        assertEquals(0, director.events.size());
        assertEquals(0, MSITK_DirectorProxy.getInterface32().installSetGetUserSelectedProductsCount());
    }

    /** The target list the control panel keeps is handed to the director's modify panel. */
    public void testTargetListFromTheControlPanel() {
        assertEquals("", MSITK_DirectorProxy.getInterface33().getTargetListArray()[0]);
        MSITK_DirectorProxy.getInterface33().listenForTargetList();
        LinkedList targets = new LinkedList();
        targets.add("/opt/pads");
        targets.add("/home/u/pads");

        CPMessageBroker.sendMessage(new IPWSetPersistentSourceTargetMsg(new LinkedList(), targets));

        Object[] list = MSITK_DirectorProxy.getInterface33().getTargetListArray();
        assertEquals(2, list.length);
        assertEquals("/home/u/pads", list[1]);
    }

    /**
     * The licence file check LicenseKeyUtility relies on: only lmstat output showing mgcld up
     * passes; a licence file naming mgcld does not.
     */
    public void testMgcldCheckNeedsTheDaemonUp() throws Exception {
        File dir = DirectorChildJvm.newDir("lmstat");
        File lic = new File(dir, "license.dat");
        FileWriter w = new FileWriter(lic);
        w.write("VENDOR mgcld\nFEATURE pads_std mgcld 2019.08 permanent uncounted HOSTID=ANY\n");
        w.close();
        File lmstat = new File(dir, "lmstat.txt");
        w = new FileWriter(lmstat);
        w.write("License server status: 1717@host\n    host: license server UP v11.16\nVendor daemon status (on host):\n     mgcld: UP v11.16\n");
        w.close();

        assertFalse(MSITK_DirectorProxy.getInterface33().validMgcldLicense(lic));
        assertTrue(MSITK_DirectorProxy.getInterface33().validMgcldLicense(lmstat));
        assertFalse(MSITK_DirectorProxy.getInterface33().validMgcldLicense(new File(dir, "missing.txt")));
    }
}
