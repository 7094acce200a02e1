/*
 * Shows editable source, target and installer paths for the batch tool, taken from a BatchToolPojo
 * and written back to it. setBTData must come before setSelection for the fields to be prefilled,
 * and getBTData reads the fields that setSelection creates. resetScreen clears the panel, so the
 * next setSelection starts from nothing. The View action sends a busy message to the broker; the
 * message's runnable opens the license HTML dialog. The nested FocusJEditorPane reaches into its
 * owner's focusPanel and v_jsb to change the border on focus and to scroll on arrow keys.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * Content Area panel for Batch Tool Confirm screen.
 */
public class BTConfirmCA extends ContentArea
{
    /**
     * The constructor passes this to the base class, getScreenTitle returns it, and it is the last
     * part of each locator path.
     */
    public static String screenTitle = "Confirm Paths";

    /**
     * Joins the products screen's title and ipwName with this title, with locatorSep before each
     * part.
     */
    private static String locatorString = InstallGUI.locatorSep + ProductsContentArea.screenTitle
            + InstallGUI.locatorSep + ProductsContentArea.ipwName + InstallGUI.locatorSep + screenTitle;

    /**
     * getText reads from this pane and returns null while it is null.
     */
    private FocusJEditorPane infoPane = null;

    /**
     * FocusJEditorPane swaps this panel's border, so it must exist and have a border whenever such
     * a pane gains focus.
     */
    private JPanel focusPanel = null;

    // provides vertical scrollbar
    JScrollBar v_jsb = null;

    /**
     * Holds the flag passed to the latest setSelection call.
     */
    private boolean m_createMode = true;
    /**
     * The same instance is read into the fields by setSelection and updated in place by getBTData.
     */
    private BTOptionsCA.BatchToolPojo btData = null;

    /**
     * setSelection recreates these on each call, so references from an earlier call no longer
     * point at the displayed fields.
     */
    JTextField sourceField = null;
    JTextField targetField = null;
    JTextField installField = null;

    public void setBTData(BTOptionsCA.BatchToolPojo btData) {
        this.btData = btData;
    }

    /**
     * BorderLayout is set here so that setSelection can place its whole content at NORTH.
     */
    public BTConfirmCA() {
        super(screenTitle,
                "Click Next to go to the Save screen or click Back to modify selections.",
                new ButtonNavArea.Configuration(3, 2, 6, 7, ButtonNavArea.BTN4));

        setLayout(new BorderLayout());

    }

    /**
     * Drops the panel references and removes all children before the base reset, so no stale
     * component survives into the next setSelection.
     */
    public void resetScreen() {
        if (infoPane != null) {
            infoPane.removeAll();
            infoPane = null;
        }

        if (focusPanel != null) {
            focusPanel.removeAll();
            focusPanel = null;
        }
        v_jsb = null;

        removeAll();

        super.resetScreen();
    }

    /**
     * Each call clears the panel and builds a new tree: source, target and installer rows at
     * NORTH, CENTER and SOUTH of allPanel, then the hint label. These are stacked vertically below
     * a blank spacer label.
     */
    public void setSelection(boolean createMode) {
        this.removeAll();
        this.m_createMode = createMode;

        sourceField = new JTextField();

        targetField = new JTextField();

        installField = new JTextField();

        makeTextPanel(installField, 20);

        JPanel sourcePanel = new JPanel(new BorderLayout());
        sourcePanel.setBorder(new EmptyBorder(5, 5, 0, 0));
        sourcePanel.setOpaque(false);
        sourcePanel.add(makeTextPanel(sourceField, 20), BorderLayout.CENTER);
        JLabel sourceLabel = new JLabel("Source:");

        sourcePanel.add(sourceLabel, BorderLayout.WEST);

        JPanel targetPanel = new JPanel(new BorderLayout());
        targetPanel.setBorder(new EmptyBorder(5, 5, 0, 0));
        targetPanel.setOpaque(false);
        // The left padding differs per row (20, 24, 12), which gives each field its own offset
        // after labels of different width.
        targetPanel.add(makeTextPanel(targetField, 24), BorderLayout.CENTER);
        JLabel targetLabel = new JLabel("Target:");

        targetPanel.add(targetLabel, BorderLayout.WEST);

        JPanel installPanel = new JPanel(new BorderLayout());
        installPanel.setBorder(new EmptyBorder(5, 5, 0, 0));
        installPanel.setOpaque(false);
        installPanel.add(makeTextPanel(installField, 12), BorderLayout.CENTER);
        JLabel installLabel = new JLabel("Installer:");

        installPanel.add(installLabel, BorderLayout.WEST);

        JLabel pathLabel = new JLabel(
                "You can edit the paths above so that they will work on the platform the batch file will run.");
        pathLabel.setFont(new Font(Install.currentFont, Font.BOLD, 12));
        JPanel pathPanel = new JPanel(new BorderLayout(20, 0));
        pathPanel.setBorder(new EmptyBorder(30, 30, 40, 70));
        pathPanel.setOpaque(false);

        pathPanel.add(pathLabel, BorderLayout.NORTH);

        JPanel allPanel = new JPanel(new BorderLayout(20, 20));

        allPanel.setOpaque(false);
        allPanel.setBorder(new EmptyBorder(5, 50, 0, 70));
        allPanel.add(sourcePanel, BorderLayout.NORTH);
        allPanel.add(targetPanel, BorderLayout.CENTER);
        allPanel.add(installPanel, BorderLayout.SOUTH);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setOpaque(false);
        JLabel blankLabel = new JLabel(" ");
        mainPanel.add(blankLabel);
        mainPanel.add(allPanel);
        mainPanel.add(pathPanel);

        add(mainPanel, BorderLayout.NORTH);

        // Fields are only prefilled when setBTData supplied data; otherwise they start empty.
        if (btData != null) {
            sourceField.setText(btData.getBatchSource());
            targetField.setText(btData.getBatchTarget());
            installField.setText(btData.getBatchMSI());
        }

    }

    /**
     * Wraps the field in a white panel with a 2-pixel inset, then in a transparent panel with
     * padit on the left and 170 on the right. With padit 24, for example, the field starts 24
     * pixels in and stops 170 pixels short of the right edge.
     */
    private JPanel makeTextPanel(JTextField addRef, int padit) {
        addRef.setOpaque(true);
        addRef.setEditable(true);
        addRef.setBackground(Color.white);
        addRef.setFont(new Font(Install.currentFont, Font.PLAIN, 12));

        JPanel jp1 = new JPanel(new BorderLayout());
        jp1.setOpaque(true);
        jp1.setBackground(Color.white);
        jp1.setBorder(new EmptyBorder(2, 2, 2, 2));
        jp1.add(addRef, BorderLayout.NORTH);
        JPanel jp2 = new JPanel(new BorderLayout());
        jp2.setOpaque(false);

        jp2.setBorder(new EmptyBorder(5, padit, 0, 170));
        jp2.add(jp1, BorderLayout.NORTH);
        return jp2;
    }

    /**
     * The dialog is not opened here; the broker receives a busy message, and the runnable's
     * codeBlock does the display.
     */
    public void viewButtonClicked() {
        CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Displaying License Agreement screen ...",
                displayLicenseAgreementRunnable));
    }

    private final InstallGUI.BusyUIRunnable displayLicenseAgreementRunnable = new InstallGUI.BusyUIRunnable() {
        protected void codeBlock() {
            t_displayLicenseAgreement();
        }
    };

    private void t_displayLicenseAgreement() {
        // Looks up the HTML through the system class loader; when the resource is missing, message
        // code CP0010 is reported instead.
        URL jURL = ClassLoader
                .getSystemResource("com/raltetor/install/controlpanel/gui/images/EULA.html");

        if (jURL != null) {

            String labelStr = "End User License Agreement that must be agreed to in order to install and use Northwind Systems software.";
            CPShowHTMLDlg showHTMLDlg = new CPShowHTMLDlg("License Agreement", labelStr, jURL);
            showHTMLDlg.pack();

            showHTMLDlg.setVisible(true);
            // freeResources and dispose run once setVisible returns, and the local reference is
            // then cleared.
            showHTMLDlg.freeResources();
            showHTMLDlg.dispose();
            showHTMLDlg = null;
        }

        else
            Install.msgout("License Agreement not found.", "CP0010");

    }

    /**
     * Copies the current text of all three fields into btData before returning it, which needs
     * setSelection to have created the fields. Returns null if no data was ever set.
     */
    public BTOptionsCA.BatchToolPojo getBTData() {
        if (btData != null) {
            btData.setBatchSource(sourceField.getText());
            btData.setBatchTarget(targetField.getText());
            btData.setBatchMSI(installField.getText());
        }
        return btData;
    }

    /**
     * Has no checks, so leaving this screen is always accepted.
     */
    public boolean isValidExitState() {
        return true;

    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public String getLocator() {
        // Built at each call as Tools, then Batch Tool, then this title, each preceded by
        // locatorSep.
        return InstallGUI.locatorSep + "Tools" + InstallGUI.locatorSep + "Batch Tool"
                + InstallGUI.locatorSep + screenTitle;
    }

    public String getText() {
        if (infoPane == null)
            return null;

        return infoPane.getText();
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * same message, so callers need no try block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Editor pane bound to a BTConfirmCA: focus changes set the owner's focusPanel border, and
     * up/down arrows move the owner's v_jsb by one block increment.
     */
    public static class FocusJEditorPane extends JEditorPane implements FocusListener {
        private Border originalBorder;

        private Border focusBorder;

        final BTConfirmCA owner;

        public FocusJEditorPane(BTConfirmCA owner) {
            super();
            this.owner = owner;
            originalBorder = null;
            focusBorder = null;

            setFont(new Font(Install.currentFont, Font.BOLD, 12));
            addFocusListener(this);

            this.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {

                    // With a value of 100 and a block increment of 50, for example, Down sets 150
                    // and Up sets 50; the scrollbar's model keeps the value within its range.
                    if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                        BTConfirmCA.FocusJEditorPane.this.owner.v_jsb
                                .setValue(BTConfirmCA.FocusJEditorPane.this.owner.v_jsb.getValue()
                                        + BTConfirmCA.FocusJEditorPane.this.owner.v_jsb
                                                .getBlockIncrement());
                    } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                        BTConfirmCA.FocusJEditorPane.this.owner.v_jsb
                                .setValue(BTConfirmCA.FocusJEditorPane.this.owner.v_jsb.getValue()
                                        - BTConfirmCA.FocusJEditorPane.this.owner.v_jsb
                                                .getBlockIncrement());
                    }

                }
            });

        }

        // TAB is swallowed so the pane does not consume focus traversal keys as text
        protected void processKeyEvent(KeyEvent kEvt) {
            // Every key other than TAB, the arrows included, still goes through normal processing
            // and reaches the KeyAdapter.
            if (kEvt.getKeyCode() != KeyEvent.VK_TAB) {
                super.processKeyEvent(kEvt);
            }
        }

        /*
         * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
         */
        public void focusGained(FocusEvent focEvt) {
            // On the first gain, stores focusPanel's border and builds a dark gray matte border
            // with the same insets, so swapping borders keeps the panel's size. Later gains reuse
            // both borders.
            if (originalBorder == null) {
                originalBorder = owner.focusPanel.getBorder();

                focusBorder = new MatteBorder(originalBorder
                        .getBorderInsets(owner.focusPanel), Color.darkGray);
            }

            owner.focusPanel.setBorder(focusBorder);
        }

        /*
         * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
         */
        public void focusLost(FocusEvent focEvt) {
            // Puts back the border saved on the first focus gain.
            owner.focusPanel.setBorder(originalBorder);
        }

    }

}
