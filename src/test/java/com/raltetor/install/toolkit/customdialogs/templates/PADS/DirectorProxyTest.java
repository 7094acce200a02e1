package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import junit.framework.TestCase;

import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;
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
        // The new broker is not kept; only its constructor's effect is needed before sendMessage
        // is called.
        new CPMessageBroker();
    }

    protected void tearDown() {
        // The interface is reached statically and shared, so listeners left here would receive the
        // next test's messages.
        MSITK_DirectorProxy.getInterface33().removeMsgListeners();
    }

    /** Product selection and disk space messages of the control panel reach the director. */
    public void testControlPanelMessagesReachTheDirector() {
        Recorder director = new Recorder();
        MSITK_DirectorProxy.getInterface26().createInstallSet("media");
        // The listener belongs to the install set created just above; the second test shows that a
        // new install set drops it.
        MSITK_DirectorProxy.getInterface33().installSetAddShowProdSelEvent(director);

        Product.GUIInfo pads = new Product("PADS Standard", null).getGUIInfo();
        CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, pads));
        CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, new Product("PADS Router", null).getGUIInfo()));
        // Deselecting "PADS Standard" leaves only "PADS Router" selected, which gives the count of
        // 1 and the name at index 0 below.
        CPMessageBroker.sendMessage(new IPWProductSelectMsg(false, pads));
        CPMessageBroker.sendMessage(new IPWDiskSpaceRequiredMsg(123456));
        // 123456 is expected as "123.4" and 40 as "0.1", so a small non-zero amount is not
        // reported as 0.0.
        CPMessageBroker.sendMessage(new IPWDiskSpaceRequiredMsg(40));

        // One event per message, in the order the messages were sent.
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
        // The six-argument form replaces the install set and clears both the listener and the
        // selected products.
        MSITK_DirectorProxy.getInterface26().createInstallSet("media", "target", null, false, false, true);

        // The message is sent after the replacement, so an empty event list shows that the old
        // listener is gone.
        CPMessageBroker.sendMessage(new IPWDiskSpaceRequiredMsg(5000));

        assertEquals(0, director.events.size());
        assertEquals(0, MSITK_DirectorProxy.getInterface32().installSetGetUserSelectedProductsCount());
    }
}
