/*
 * Builds the license-agreement screen of the installer. A bundled plain-text agreement is loaded
 * into a read-only editor pane inside a scroll pane, with an agree/disagree prompt below it and
 * save and print buttons on the east side. If the text cannot be found or loaded, the screen
 * reports the error, sends the exit message and ends the process. The nested editor pane handles
 * paging keys itself by moving this screen's viewport and scrollbar, and it swaps the surrounding
 * panel's border when focus changes. It reads those outer fields only from its event handlers,
 * which run after the constructor has filled them in.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.CPDocPrinter;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * IPWLicenseAgreementCA is the view for the license agreement
 * screen of the installation process.
 *
 */
public class IPWLicenseAgreementCA extends ContentArea {
    /**
     * Both the title accessor and the locator read this, but the locator is built once at class
     * initialisation, so later changes to this field do not reach it.
     */
    public static String screenTitle = "License Agreement";

    private FocusJEditorPane eula = null;
    /**
     * A separator goes before each of the three parts: the products screen title, the product name
     * and this screen's title.
     */
    private static String locatorString =
        new StringBuffer().append(InstallGUI.locatorSep).
            append(ProductsContentArea.screenTitle).append(InstallGUI.locatorSep).
                append(ProductsContentArea.ipwName).append(InstallGUI.locatorSep).
                    append(IPWLicenseAgreementCA.screenTitle).toString();

    // we need this for scrolling; we need a handle to the viewport
    private JPanel focusPanel = null;
    /**
     * Package-private so the nested editor pane can move its viewport for paging keys.
     */
    JScrollPane m_scrollpane = null;
    /**
     * Cached vertical scrollbar; the Up and Down keys step it by its block increment.
     */
    private JScrollBar v_jsb = null;

    public IPWLicenseAgreementCA() {
        super(screenTitle,
            new String("Carefully read this license agreement before installing the software."),
            new ButtonNavArea.Configuration(1,
                0,
                6,
                7,
                ButtonNavArea.BTN4));

        // the content area itself uses a BorderLayout
        this.setLayout(new BorderLayout());

        JPanel textAreaPanel = new JPanel(new BorderLayout());
        textAreaPanel.setOpaque(false);

        // The pane gets its owner before the scroll pane and focus panel exist. Its key and focus
        // handlers only read them once events arrive.
        this.eula = new FocusJEditorPane(this);
        this.eula.setEditable(false);
        this.eula.setContentType("text/plain");
        try {
            // The path is resolved from the classpath root by the system class loader; the call
            // returns null when nothing is found there.
            URL url = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/EULA.txt");
            // The exit call ends the JVM with status 0, so setPage is never reached with a null
            // URL. IPW005 marks a missing resource and IPW006 a failed load.
            if (url == null) {
                StringBuffer title = new StringBuffer("ERROR loading license agreement.");
                JTextArea bodyText = new NoFocusJTextArea(this, "The application will be terminated.");
                Install.msgout(6, "IPW005", new StringBuffer(
                    "Error Loading License Agreement"), title, bodyText);
                CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                System.exit(0);
            }
            this.eula.setPage(url);
        } catch (Exception e) {
            StringBuffer title = new StringBuffer("ERROR loading license agreement.");
            JTextArea bodyText = new NoFocusJTextArea(this, "The application will be terminated.");
            Install.msgout(6, "IPW006", new StringBuffer(
                "Error Loading License Agreement"), title, bodyText);
            CPMessageBroker.sendMessage(CPExitMsg.getInstance());
            System.exit(0);
        }

        m_scrollpane = new JScrollPane(this.eula);
        // None of the scroll pane's parts can take focus, so keyboard focus lands on the editor
        // pane, whose key handler does the scrolling.
        m_scrollpane.setFocusable(false);
        m_scrollpane.getHorizontalScrollBar().setFocusable(false);
        m_scrollpane.getVerticalScrollBar().setFocusable(false);

        m_scrollpane.getHorizontalScrollBar().setName(new String("Horizontal Scrollbar"));
        m_scrollpane.getVerticalScrollBar().setName(new String("Vertical Scrollbar"));

        this.v_jsb = m_scrollpane.getVerticalScrollBar();

        // The viewport background matches the pane, so the space below a short text has the same
        // colour as the text area.
        this.m_scrollpane.getViewport().setBackground(this.eula.getBackground());

        this.focusPanel = new JPanel(new BorderLayout());
        this.focusPanel.setOpaque(false);

        // focusGained later saves this bevel as the original border and builds its focus border
        // with the same insets.
        this.focusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));

        this.focusPanel.add(m_scrollpane, BorderLayout.CENTER);

        JPanel borderPanel = new JPanel(new BorderLayout(0, 20));
        borderPanel.setOpaque(false);
        borderPanel.setBorder(new EmptyBorder(10, 20, 10, 20));
        borderPanel.add(this.focusPanel, BorderLayout.CENTER);

        textAreaPanel.add(borderPanel, BorderLayout.CENTER);

        // text area used for the message text, with a border around the text
        JTextArea jta = new NoFocusJTextArea(this, "Having read the entire license, do you ");
        jta.append("agree as an authorized representative to the terms of this ");
        jta.append("legally enforceable agreement?  If you select \"Disagree,\" ");
        jta.append("the software will not install.  Selecting \"Agree\" means ");
        jta.append("you agree to be bound by the terms of this license.");
        jta.setEditable(false);
        jta.setDoubleBuffered(true);
        jta.setFont(new Font("Lucida Sans Regular", Font.BOLD, 12));
        jta.setLineWrap(true);
        jta.setWrapStyleWord(true);
        jta.setBorder(new EmptyBorder(10, 20, 10, 20));

        textAreaPanel.add(jta, BorderLayout.SOUTH);

        // add the panel with message and eula display to CA
        this.add(textAreaPanel, BorderLayout.CENTER);

        // panel used for save and print buttons
        JButton savebutton = new CPPushButton("saveNav", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JButton src = (JButton) e.getSource();
                javax.swing.ButtonModel model = src.getModel();
                // turn off rollover, if it's on
                model.setRollover(false);
                saveButtonClicked();
            }
        });

        savebutton.setMargin(new Insets(-2, -2, -2, -2));
        savebutton.setToolTipText("Click here to save the agreement to a file.");
        savebutton.setMnemonic('S');
        savebutton.setEnabled(true);

        JButton printbutton = new CPPushButton("printNav", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JButton src = (JButton) e.getSource();
                javax.swing.ButtonModel model = src.getModel();
                // turn off rollover, if it's on
                model.setRollover(false);
                printButtonClicked();
            }
        });

        printbutton.setMargin(new Insets(-2, -2, -2, -2));

        printbutton.setToolTipText("Click here to print the agreement.");
        printbutton.setMnemonic('P');
        printbutton.setEnabled(true);

        JPanel savePrint = new JPanel();
        savePrint.setLayout(new BoxLayout(savePrint, BoxLayout.Y_AXIS));
        savePrint.setBorder(new EmptyBorder(20, 0, 20, 20));
        savePrint.setDoubleBuffered(true);
        savePrint.setOpaque(true);
        savePrint.setBackground(Color.white);

        savePrint.add(savebutton);
        // A label holding one space acts as a spacer between the two buttons in the vertical box.
        savePrint.add(new JLabel(" "));
        savePrint.add(printbutton);
        this.add(savePrint, BorderLayout.EAST);
    }

    /**
     * Returns the agreement to its top, so the screen starts at the first line each time it is
     * reset.
     */
    public void resetScreen() {
        if (this.m_scrollpane != null) {
            this.m_scrollpane.getViewport().setViewPosition(new Point(0, 0));
        }
    }

    /**
     * The screen never blocks leaving because of its own state.
     */
    public boolean isValidExitState() {
        return true;
    }

    public String getScreenTitle() {
        return IPWLicenseAgreementCA.screenTitle;
    }

    /**
     * Returns the pooled copy of the locator, so it is the same instance as any other interned
     * string with the same content.
     */
    public String getLocator() {
        return locatorString.intern();
    }

    /**
     * Shows a save dialog over this screen and writes the pane's current text only when the user
     * approves. freeResources runs whether the dialog was approved or cancelled.
     */
    public void saveButtonClicked() {
        CPSaveFileChooser fch = new CPSaveFileChooser();
        if (fch != null) {
            fch.setFileDescription("txt");
            int retrieval = fch.showSaveDialog(this);
            if (retrieval == JFileChooser.APPROVE_OPTION) {
                if (this.eula != null) {
                    fch.saveFile(fch.getSelectedFile(), this.eula.getText(), true, true);
                } else {
                    // Reports the chosen file's path in the error text when there is no editor
                    // pane to take text from.
                    Install.msgout(6, " ", new StringBuffer(
                        "EULA Save Error"), new StringBuffer(
                        "Error saving the End User License Agreement."),
                        new JTextArea(new StringBuffer().append(
                        "The Acme Install program could not create the ").append(
                        fch.getSelectedFile().getPath()).append(" to save the EULA.").toString()));
                }

            }
            fch.freeResources();
            fch = null;
        }
    }

    /**
     * Hands the editor pane to the document printer, then repaints the whole installer window.
     */
    public void printButtonClicked() {
        CPDocPrinter.printDocument(this.eula);
        InstallGUI.repaintGUI();
    }

    /**
     * Returns the loaded agreement text, or null if the pane was never created.
     */
    public String getText() {
	if(eula!=null)
            return (eula.getText());

	return null;
    }

    /**
     * Package-private access to the locator without interning.
     */
    static String getLocatorString() {
        return locatorString;
    }

    private static Class unitTestClass;

    private static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public static class NoFocusJTextArea extends JTextArea {
        private final IPWLicenseAgreementCA owner;
        public NoFocusJTextArea(IPWLicenseAgreementCA owner, String str) {
            super(str);
            this.owner = owner;
        }

        public boolean isFocusable() {
            return false;
        }
    }

    /**
     * Editor pane that takes over the paging keys and signals focus by changing the border of the
     * owner's focus panel.
     */
    public static class FocusJEditorPane extends JEditorPane implements FocusListener {
        private Border originalBorder = null;
        private Border focusBorder = null;
        private final IPWLicenseAgreementCA owner;

        public FocusJEditorPane(IPWLicenseAgreementCA owner) {
            this.owner = owner;
            this.originalBorder = null;
            this.focusBorder = null;
            addFocusListener(this);
            this.setFont(new Font("Lucida Sans Regular", Font.PLAIN, 12));
        }

        /**
         * Page Up and Page Down act only on key release, and their other events are not passed on,
         * so the default editor paging never runs as well. Home, End, Up and Down act on every
         * event that carries their key code.
         */
        protected void processKeyEvent(KeyEvent keyEvent) {
            switch(keyEvent.getKeyCode()) {
                case KeyEvent.VK_PAGE_UP:
                    if (keyEvent.getID() == KeyEvent.KEY_RELEASED) {
                        Rectangle view = this.owner.m_scrollpane.getViewport().getViewRect();
                        Point pos = this.owner.m_scrollpane.getViewport().getViewPosition();
                        // Moves up one view height less 20 pixels, so 20 pixels stay on screen.
                        // Example: view height 300 at y=500 gives 220; at y=100 it gives -180,
                        // which becomes 0.
                        pos.y = pos.y - view.height + 20;
                        if (pos.y < 0) {
                            pos.y = 0;
                        }
                        this.owner.m_scrollpane.getViewport().setViewPosition(pos);
                        this.owner.m_scrollpane.revalidate();
                    }

                break;

                case KeyEvent.VK_PAGE_DOWN:
                    if (keyEvent.getID() == KeyEvent.KEY_RELEASED) {
                        Rectangle view = this.owner.m_scrollpane.getViewport().getViewRect();
                        Point pos = this.owner.m_scrollpane.getViewport().getViewPosition();
                        pos.y = pos.y + view.height - 20;
                        // The top limit is the pane height less the view height, and never below 0
                        // when the text is shorter than the view. Example: a 1000-pixel pane in a
                        // 300-pixel view gives max 700, so y=500 moves to 780 and is clamped to
                        // 700.
                        int max = Math.max(0, this.getHeight() - view.height);
                        // Clamped so the last page fills the view rather than scrolling past the
                        // end of the text.
                        if (pos.y >= max) {
                            pos.y = max;
                        }
                        this.owner.m_scrollpane.getViewport().setViewPosition(pos);
                        // Revalidated after the view moves, as each of the other position-setting
                        // keys also does.
                        this.owner.m_scrollpane.revalidate();
                    }
                break;
                case KeyEvent.VK_END:
                    Point pos = this.owner.m_scrollpane.getViewport().getViewPosition();
                    // Puts the view top one view height above the pane's bottom, the same value
                    // Page Down uses when it reaches the end.
                    pos.y = Math.max(0, this.getHeight()
                        - this.owner.m_scrollpane.getViewport().getExtentSize().height);
                    this.owner.m_scrollpane.getViewport().setViewPosition(pos);
                    this.owner.m_scrollpane.revalidate();
                break;
                case KeyEvent.VK_HOME:
                    // This pos is the variable declared in the End case, because all cases of a
                    // switch share one scope.
                    pos = this.owner.m_scrollpane.getViewport().getViewPosition();
                    pos.y = 0;
                    this.owner.m_scrollpane.getViewport().setViewPosition(pos);
                    this.owner.m_scrollpane.revalidate();
                break;
                case KeyEvent.VK_UP:
                    // The scrollbar model clamps the new value to its range, so repeated presses
                    // stop at the top or bottom.
                    this.owner.v_jsb.setValue(this.owner.v_jsb.getValue() - this.owner.v_jsb.getBlockIncrement());
                break;
                case KeyEvent.VK_DOWN:
                    this.owner.v_jsb.setValue(this.owner.v_jsb.getValue() + this.owner.v_jsb.getBlockIncrement());
                break;
                default:
                    // Tab events are dropped here. Every other key, such as selection and copy
                    // shortcuts, gets the default editor handling.
                    if (keyEvent.getKeyCode() != KeyEvent.VK_TAB) {
                        super.processKeyEvent(keyEvent);
                    }
                break;
            }
        }

        /**
         * On the first focus gain, the panel's bevel border is saved and a dark gray matte border
         * with the same insets is built, so the panel keeps its size when the border is swapped.
         */
        public void focusGained(FocusEvent fe) {
            if (this.originalBorder == null) {
                this.originalBorder = this.owner.focusPanel.getBorder();
                this.focusBorder = new MatteBorder(this.originalBorder.getBorderInsets(
                    this.owner.focusPanel), Color.darkGray);
            }
            this.owner.focusPanel.setBorder(this.focusBorder);
        }

        /**
         * Puts back the border that was saved on the first focus gain.
         */
        public void focusLost(FocusEvent fe) {
            this.owner.focusPanel.setBorder(this.originalBorder);
        }
    } // done with FocusJEditorPane
}
