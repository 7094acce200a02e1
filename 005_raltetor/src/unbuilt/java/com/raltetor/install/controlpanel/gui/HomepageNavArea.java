/*
 * Builds the Homepage navigation panel: every instance gets an exit button, and an instance made
 * in the homepage mode also gets a product and version label plus a read-only editor pane with
 * hyperlinks. Pressing exit deletes any lock files in the install and shared directories, then
 * sends a busy message whose code block sends the exit and install-exit messages. Activating the
 * link that matches one table entry sends another busy message, and that message's runnable opens
 * the license dialog. All visible text, layout constraints and link descriptions come from a
 * string table built once when the class loads.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.AppSettings;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.StringDecoder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 Navigation area of the Homepage: exit button, product information and the
 license agreement link.
 */

public class HomepageNavArea extends NavArea implements HyperlinkListener {

    /**
     * The mode constructor compares its argument with this value, and it is a non-final static, so
     * assigning it elsewhere changes which instances get the extra panels.
     */
    public static int homepageMode = 1;

    /**
     * The field initializer runs before any constructor body, so the mode constructor can
     * configure this pane; in any other mode it is never added.
     */
    private NoFocusJEditorPane infoPane = new NoFocusJEditorPane();
    private CPPushButton exitButton = null;

    // Used for CPExecuteBusyDialog...
    private final InstallGUI.BusyUIRunnable licenseRunnable = new InstallGUI.BusyUIRunnable() {
        protected void codeBlock() {
            t_displayLicenseAgreement();
        }
    };

    /**
     * Each entry is passed through unmask once at class load; some are decoded again by
     * StringDecoder for display, others are used directly as layout constraints, a component name,
     * a content type or link descriptions.
     */
    private static final String[] texts = new String[]{
/*0*/unmask(""),
/*1*/unmask(""),
/*2*/unmask(""),
/*3*/unmask(""),
/*4*/unmask(""),
/*5*/unmask(""),
/*6*/unmask(""),
/*7*/unmask(""),
/*8*/unmask(""),
/*9*/unmask(""),
/*10*/unmask(""),
/*11*/unmask(""),
/*12*/unmask(""),
/*13*/unmask(""),
/*14*/unmask(""),
/*15*/unmask(""),
/*16*/unmask(""),
/*17*/unmask(""),
/*18*/unmask(""),
/*19*/unmask(""),
/*20*/unmask(""),
/*21*/unmask(""),
/*22*/unmask(""),
/*23*/unmask(""),
/*24*/unmask(""),
/*25*/unmask(""),
	};

    // Reverses the XOR masking of the string table entries
    private static String unmask(String masked) {
        // The key repeats every five characters: index 0 uses 67, 1 uses 41, 2 uses 53, 3 uses
        // 114, 4 uses 122, and index 7 gives 7 % 5 = 2, so 53; XOR with the same key restores each
        // char.
        char[] chars = masked.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning returns the canonical instance, so equal results share one String object.
        return new String(chars).intern();
    }

    public CPPushButton getExitBtn() {
        return exitButton;
    }

    public HomepageNavArea() {
        exitButton = new CPPushButton(texts[6], new javax.swing.AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                exitGracefully();
            }
        }
        );
        exitButton.setToolTipText(StringDecoder.decode(texts[5]));
        exitButton.setMnemonic('X');
        exitButton.setName(texts[7]);
        exitButton.setFont(exitButton.getFont().deriveFont(
                (float) Install.getScaledFontSize(HomeContentArea.buttonFontSize)));
        add(exitButton, texts[8]);
    }

    /**
     * The chained call always creates and adds the exit button first; for any mode other than
     * homepageMode the method returns with only that button.
     */
    public HomepageNavArea(int mode) {

        this();

        if (mode != homepageMode) {
            return;
        }

        this.setBorder(new EmptyBorder(-1, 1, 0, 0));

        JPanel productInfo = new JPanel(new BorderLayout());
        productInfo.setBorder(new EmptyBorder(0, 5, 5, 0));
        productInfo.setOpaque(false);

        // Label text is the product name, a separator entry and the version; a beta release adds
        // one more entry at the end.
        String productInfoString = Install.getProduct().getName() + texts[14] + Install.getVersion();

        if (Install.betaRelease) {
            productInfoString += texts[15];
        }
        JLabel productInfoLabel = new JLabel(productInfoString);
        // Uses the shared font name at three points below Install.fontSize.
        productInfoLabel.setFont(new Font(Install.fontName, Font.PLAIN, Install.fontSize - 3));
        productInfoLabel.setForeground(Color.LIGHT_GRAY);

        productInfo.add(productInfoLabel, texts[18]);

        add(productInfo, texts[12]);

        // Read-only, so clicks on links reach hyperlinkUpdate on this object instead of editing
        // the text.
        infoPane.setEditable(false);
        infoPane.addHyperlinkListener(this);
        infoPane.setContentType(texts[10]);
        infoPane.setBorder(new EmptyBorder(0, 0, 7, 0));

        StringBuffer sb = new StringBuffer(texts[9]);

        sb.append(texts[16]);

        // Scales an inserted value with the font size: fontSize 15 gives 15 / 5.0 = 3.0, which
        // rounds to 3, and fontSize 12 gives 2.4, which rounds to 2.
        sb.append(texts[19] + Math.round(Install.fontSize / 5.0) + texts[20]);

        sb.append(StringDecoder.decode(texts[11]) + texts[17]);

        infoPane.setText(sb.toString());


        add(infoPane, texts[13]);
    }

    private void exitGracefully() {

        // Remove the lock files if present; a failed delete is ignored
        {
            File lockFile1 = new File(AppSettings.getInstance().getInstallDir(), Install.getLockFileName());
            if (lockFile1.exists()) {
                lockFile1.delete();
            }
        }
        // The shared directory is checked only for a shared install with a non-null shared
        // directory; in both places a failed delete is not reported.
        if (AppSettings.getInstance().isSharedInstall() && AppSettings.getInstance().getSharedDir() != null) {
            File lockFile2 = new File(AppSettings.getInstance().getSharedDir(), Install.getLockFileName());
            if (lockFile2.exists()) {
                lockFile2.delete();
            }
        }

        // Shut down through a busy UI code block
        CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
                StringDecoder.decode(texts[4]),
                new InstallGUI.BusyUIRunnable() {
            // Sends the plain exit message first, then the install-exit message with status 0.
            protected void codeBlock() {
                // Exit the application
                CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                // Stop execution of program (with completion msg)
                CPInstallExitMsg msg = CPInstallExitMsg.getInstance(0);
                CPMessageBroker.sendMessage(msg);
            }
        }));
    }

    /**
     * Only ACTIVATED events are acted on, so hover enter and exit events are ignored; a
     * description matches only when compareTo returns 0, which means the strings are equal.
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            if (e.getDescription().compareTo(texts[22]) == 0) {
                // The license dialog opens inside a busy UI message, with a decoded busy text,
                // rather than by a direct call.
                CPExecuteBusyMsg msg = new CPExecuteBusyMsg(StringDecoder.decode(texts[21]), licenseRunnable);
                CPMessageBroker.sendMessage(msg);
            }

            if (e.getDescription().compareTo(texts[25]) == 0 ||
                    e.getDescription().compareTo(texts[24]) == 0 ||
                    e.getDescription().compareTo(texts[23]) == 0) {
            }
        }
    }

    /**
     * Runs only from licenseRunnable's code block; when Install has no license URL, it shows an
     * error dialog and opens no dialog.
     */
    private void t_displayLicenseAgreement() {
        URL licenseURL = Install.getLicenseURL();
        if (licenseURL == null) {
            Install.showErrorDialog(
                    StringDecoder.decode(texts[2]),
                    texts[1]);
        } else {
            // Display html agreement file in a dialog
            CPShowHTMLDlg csd = new CPShowHTMLDlg(
                    StringDecoder.decode(texts[3]),
                    StringDecoder.decode(texts[0]),
                    licenseURL);
            // Display dialog
            csd.pack();
            csd.setVisible(true);
            csd.freeResources();
            csd.dispose();
            licenseURL = null;
        }
    }


    /**
     * Returns the text of the information pane.
     */
    public String getText() {
        return infoPane.getText();
    }


    /**
     * Simulates activation of a hyperlink in the information pane.
     *
     * @param urlString description of the activated hyperlink
     */
    public void hyperlinkActivate(final String urlString) {
        // Builds an ACTIVATED event with a null URL and the given description, so it takes the
        // same description matching as a real click, with this nav area as its source.
        hyperlinkUpdate(new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null, urlString));
    }

    /**
     * A pane that reports itself as not focusable and, if it gains focus anyway, passes focus to
     * the next component.
     */
    public class NoFocusJEditorPane extends JEditorPane implements FocusListener {
        public NoFocusJEditorPane() {
            this.addFocusListener(this);
        }

        public boolean isFocusable() {
            return false;
        }

        public void focusGained(FocusEvent fe) {
            this.transferFocus();
        }

        public void focusLost(FocusEvent fe) {
        }
    }
}
