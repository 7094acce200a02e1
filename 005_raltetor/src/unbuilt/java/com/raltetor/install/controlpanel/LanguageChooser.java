package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPSetLanguageMsg;

import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * @class LanguageChooser
 * <p>
 * class which implements Runnable, launches the language chooser -- to be
 * called in the EDT to jump in for language selection.
 */
class LanguageChooser implements Runnable {
    // set a reference to the owner.
    final Install owner;

    /**
     * @param myinstall Install
     */
    LanguageChooser(final Install myinstall) {
        owner = myinstall;
    }

    /**
     * run -- on the EDT, handle selecting and then setting the language for UI
     * callbacks
     */
    @Override
    public void run() {
        if (Install.splash != null) {
            Install.splash.setVisible(false);
            Install.splash.dispose();
            Install.splash = null;
        }

        if (!GraphicsEnvironment.isHeadless()) {
            final JOptionPane pane = new JOptionPane(texts[0], JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
            final JDialog dialog = pane.createDialog(texts[1]);
            dialog.setAlwaysOnTop(true);
            pane.setWantsInput(true);
            pane.setSelectionValues(Install.getLanguageNames());
            pane.setInitialSelectionValue(Install.getCurrentLocale().getDisplayName(Install.getCurrentLocale()));
            dialog.pack();
            dialog.setVisible(true);
            final String val = (String)pane.getInputValue();
            if(null != val && JOptionPane.UNINITIALIZED_VALUE != val){
                CPMessageBroker.sendMessage(new CPSetLanguageMsg(val));
            }
        }
    }

    /*
     * Obfuscated string literals for the dialog.
     */
    private static final String[] texts;

    static {
        String elements[] = { "", "" };
        String f[] = new String[elements.length];
        // decode each literal in order
        for (int n = 0; n < elements.length; n++) {
            char[] ch = elements[n].toCharArray();
            int len = ch.length;
            for (int idx = 0; idx < (len>1?len:1); idx++) {
                int imod = idx % 5;
                ch[idx] ^= ((imod==0)?0x069:
                    (imod==1)?0x026:
                        (imod==2)?0x053:
                            (imod==3)?0x04d
                                    :0x01d
                                                );
            }
            f[n] = new String(ch).intern();
        }
        texts = f;
    }
}
