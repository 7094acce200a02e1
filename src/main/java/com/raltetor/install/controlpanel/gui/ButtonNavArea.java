/*
 * Builds the row of zero to four image buttons in a navigation area and reports clicks to the
 * parent component. A Configuration records which integer button code sits at each position 1 to 4
 * and which position is the default. setButtons turns it into a ButtonPanel, and setButtonGraphic
 * skins each button from static per-code caches that are filled on first use and shared by every
 * instance. A click runs a button's action, then one of doButtonOne to doButtonFour, which calls
 * the parent, which must implement Listener, with the code stored at that position. Static helpers
 * map names to codes and map codes to and from a separate power-of-two code set.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The ButtonNavArea class provides the button sub-region of the navigation area of the CP.
 */
public class ButtonNavArea extends NavArea {

    /**
     * MAXBUTTONS and MINBUTTONS bound the counts setButtons accepts. buttonPanels has MAXBUTTONS +
     * 1 slots, so any accepted count from 0 to 4 indexes it directly.
     */
    public static final int MAXBUTTONS = 4;
    public static final int MINBUTTONS = 0;
    /**
     * NONE is -1 and has no slot in the per-code arrays. AGREE 0 through MODIFY 27 are used
     * directly as indexes into those arrays, so these values must stay contiguous and below
     * NUMGRAPHICS.
     */
    public static final int NONE = -1;
    public static final int AGREE = 0;
    public static final int DISAGREE = 1;
    public static final int NEXT = 2;
    public static final int BACK = 3;
    public static final int DONE = 4;
    public static final int CLOSE = 5;
    public static final int CANCEL = 6;
    public static final int HELP = 7;
    public static final int INSTALL = 8;
    public static final int REMOVE = 9;
    public static final int OK = 10;
    public static final int SETUP = 11;
    public static final int EDIT = 12;
    public static final int YES = 13;
    public static final int NO = 14;
    public static final int VERIFY = 15;
    public static final int SKIP = 16;
    public static final int APPLY = 17;
    public static final int RETRY = 18;
    public static final int SKIPALL = 19;
    public static final int BROWSE = 20;
    public static final int FINISH = 21;
    public static final int SAVE = 22;
    public static final int PRINT = 23;
    public static final int SEARCH = 24;
    public static final int SELECTALL = 25;
    public static final int LICENSE = 26;
    public static final int MODIFY = 27;
    /**
     * This is one more than the highest button code, MODIFY (27), and sets the size of every
     * per-button array.
     */
    private static final int NUMGRAPHICS = 28;
    static Class unitTestClass;

    /**
     * The buttonList transforms button strings to button values.
     */
    public static Hashtable buttonList = new Hashtable();

    /*
     * The following constants define the possible button positions.
     *
     * 1 2 3 4 = button positions     0 = no button
     * 
     */
    public static int BTN4 = 4;
    public static int BTN3 = 3;
    public static int BTN2 = 2;
    public static int BTN1 = 1;
    /**
     * BTNNULL is the default position of a Configuration built with no default. setFocusDefault
     * has no case for 0, so no button gets focus.
     */
    public static int BTNNULL = 0;

    /**
     * These caches are static, so every ButtonNavArea shares them. They are allocated by the first
     * constructor and filled one code at a time by setButtonGraphic. Entry n in each array belongs
     * to button code n.
     */
    private static ImageIcon buttonGraphics_ii[] = null;
    private static ImageIcon buttonGraphicsRoll_ii[] = null;
    private static ImageIcon buttonGraphicsPress_ii[] = null;
    private static ImageIcon buttonGraphicsFocus_ii[] = null;
    private static ImageIcon buttonGraphicsFocusRoll_ii[] = null;
    /**
     * The tool tip, mnemonic and name arrays use the same code index as the icon arrays and are
     * filled in the same switch case. getButtonName reads buttonName, so a name is only available
     * after that code has been shown once.
     */
    private static String buttonToolTip[] = null;
    private static char buttonMnemonic[] = null;
    private static String buttonName[] = null;

    /**
     * Holds the configuration of the last successful setButtons. setFocusDefault and the doButton
     * methods read it, so it must be set before focus is requested or a button is clicked.
     */
    Configuration currentConfig = null;
    /**
     * There is one panel slot per button count, indexed by the count itself. setButtons replaces
     * only the slot for the count it is given. Panels in other slots keep their buttons until
     * freed.
     */
    private ButtonPanel buttonPanels[] = null;

    /**
     * Initialize arrays of images, strings (tool tips), characters (mnemonics), and Strings (names).
     */
    public ButtonNavArea() {

        if (buttonPanels == null) {
            buttonPanels = new ButtonPanel[MAXBUTTONS + 1];
        }

        // Each array is allocated only when still null. Later instances therefore keep the icons
        // and text already cached by earlier ones instead of reloading them.
        if (buttonGraphics_ii == null) {
            buttonGraphics_ii = new ImageIcon[NUMGRAPHICS];
        }

        if (buttonGraphicsRoll_ii == null) {
            buttonGraphicsRoll_ii = new ImageIcon[NUMGRAPHICS];
        }

        if (buttonGraphicsPress_ii == null) {
            buttonGraphicsPress_ii = new ImageIcon[NUMGRAPHICS];
        }

        if (buttonGraphicsFocus_ii == null) {
            buttonGraphicsFocus_ii = new ImageIcon[NUMGRAPHICS];
        }

        if (buttonGraphicsFocusRoll_ii == null) {
            buttonGraphicsFocusRoll_ii = new ImageIcon[NUMGRAPHICS];
        }

        if (buttonToolTip == null) {
            buttonToolTip = new String[NUMGRAPHICS];
        }

        if (buttonMnemonic == null) {
            buttonMnemonic = new char[NUMGRAPHICS];
        }

        if (buttonName == null) {
            buttonName = new String[NUMGRAPHICS];
        }

        // The shared table is refilled on every construction. Hashtable.put replaces the value
        // under an existing key, so repeated calls leave the same entries.
        createButtonList();
    }

    /**
     * createButtonList method fills the buttonList table with Strings representing the button constant names and
     * Integers representing the button constants themselves.
     */
    public static void createButtonList() {
        // The table holds 27 entries, NONE (-1) through SELECTALL (25). getButtonValue returns
        // NONE for any name without an entry here, including "LICENSE" and "MODIFY".
        buttonList.put("NONE", new Integer(-1));
        buttonList.put("AGREE", new Integer(0));
        buttonList.put("DISAGREE", new Integer(1));
        buttonList.put("NEXT", new Integer(2));
        buttonList.put("BACK", new Integer(3));
        buttonList.put("DONE", new Integer(4));
        buttonList.put("CLOSE", new Integer(5));
        buttonList.put("CANCEL", new Integer(6));
        buttonList.put("HELP", new Integer(7));
        buttonList.put("INSTALL", new Integer(8));
        buttonList.put("REMOVE", new Integer(9));
        buttonList.put("OK", new Integer(10));
        buttonList.put("SETUP", new Integer(11));
        buttonList.put("EDIT", new Integer(12));
        buttonList.put("YES", new Integer(13));
        buttonList.put("NO", new Integer(14));
        buttonList.put("VERIFY", new Integer(15));
        buttonList.put("SKIP", new Integer(16));
        buttonList.put("APPLY", new Integer(17));
        buttonList.put("RETRY", new Integer(18));
        buttonList.put("SKIPALL", new Integer(19));
        buttonList.put("BROWSE", new Integer(20));
        buttonList.put("FINISH", new Integer(21));
        buttonList.put("SAVE", new Integer(22));
        buttonList.put("PRINT", new Integer(23));
        buttonList.put("SEARCH", new Integer(24));
        buttonList.put("SELECTALL", new Integer(25));
    }

    /**
     * This returns the value of the passed string button constant.
     * 
     * @return buttonValue int The value of the passed string button constant. -1 if fail.
     * @param buttonName String the string button constant to compare.
     */
    public static int getButtonValue(String buttonName) {

        // The name is upper-cased before lookup, so "next", "Next" and "NEXT" all give 2. A null
        // name throws NullPointerException from toUpperCase.
        Integer buttonValue = (Integer) buttonList.get(buttonName.toUpperCase());

        // An unknown name and the name "NONE" both return -1, so a caller cannot tell them apart
        // by the result.
        if (buttonValue != null) {
            return (buttonValue.intValue());
        } else
            return (NONE);
    }

    /**
     * This sets the buttons panel to the passed configuration.
     * 
     * @param currentConfig This defines the button meanings.
     */
    public void setButtons(Configuration currentConfig) {

        // The configuration must not be null, because its count is read before any check.
        int buttonCount = currentConfig.getButtonCount();

        // A count of 0 is accepted and produces an empty panel with no buttons. Counts above 4 or
        // below 0 take the error branch.
        if ((buttonCount <= MAXBUTTONS) && (buttonCount >= MINBUTTONS)) {

            // Removes whatever panel is currently shown, whatever its count, so only the new panel
            // is displayed.
            removeAll();

            // Only the panel previously built for this same count is freed before its slot is
            // overwritten. A panel for a different count stays in buttonPanels, removed from
            // display but not freed.
            if (buttonPanels[buttonCount] != null) {
                buttonPanels[buttonCount].freeResources();
            }

            // The new panel creates buttons b1 up to the given count. Positions above the count
            // stay null.
            buttonPanels[buttonCount] = new ButtonPanel(this, buttonCount);

            /**
             * Add buttons and load configuration into model.
             */
            switch (buttonCount) {
            // The cases fall through, so each position from the count down to 1 gets the code
            // stored at that position. For a count of 3, b3 gets getB3(), then b2 gets getB2(),
            // then b1 gets getB1(). A count of 0 skins nothing.
            case 4:
                setButtonGraphic(buttonPanels[buttonCount].b4, currentConfig.getB4());

            case 3:
                setButtonGraphic(buttonPanels[buttonCount].b3, currentConfig.getB3());

            case 2:
                setButtonGraphic(buttonPanels[buttonCount].b2, currentConfig.getB2());

            case 1:
                setButtonGraphic(buttonPanels[buttonCount].b1, currentConfig.getB1());

            default:
                break;
            }

            // The panel is added after skinning so that it appears with its icons, tool tips and
            // mnemonics already set.
            add(buttonPanels[buttonCount]);

            /**
             * Save the configuration for later use.
             */
            this.currentConfig = currentConfig;
        } else {
            // On a bad count nothing is removed or replaced. The previous panel and the previous
            // currentConfig stay in place, and only the message is sent.
            StringBuffer sb = new StringBuffer("Internal button count error.");

            Install.msgout(6, "CP0007", new StringBuffer("Internal Error"), sb);
        }
    }

    /**
     * This sets the keyboard focus to the default button.
     */
    public void setFocusDefault() {

        // This needs a prior successful setButtons. Otherwise currentConfig is null and this line
        // throws NullPointerException.
        int buttonCount = currentConfig.getButtonCount();

        // A zero-button panel has nothing to focus. The null check guards against a slot freed by
        // freeResources.
        if ((buttonCount > MINBUTTONS) && (buttonCount <= MAXBUTTONS) && (buttonPanels[buttonCount] != null)) {

            // getDefaultButton is read as a position from 1 to 4, not as a button code. Any other
            // value, such as BTNNULL, falls to default and focuses nothing.
            switch (currentConfig.getDefaultButton()) {
            case 1:
                // The button is null when the default position is above the panel's count or the
                // panel has been freed, and focus is then skipped.
                if (buttonPanels[buttonCount].b1 != null) {
                    buttonPanels[buttonCount].b1.requestFocus();
                    InstallGUI.setBusyFocus(buttonPanels[buttonCount].b1);
                    // Selecting the button makes it draw the Focus and FocusRoll images that
                    // setButtonGraphic installed as its selected and rollover-selected icons.
                    buttonPanels[buttonCount].b1.setSelected(true);

                }
                break;

            case 2:
                if (buttonPanels[buttonCount].b2 != null) {
                    buttonPanels[buttonCount].b2.requestFocus();
                    InstallGUI.setBusyFocus(buttonPanels[buttonCount].b2);
                    buttonPanels[buttonCount].b2.setSelected(true);
                }
                break;

            case 3:
                if (buttonPanels[buttonCount].b3 != null) {
                    buttonPanels[buttonCount].b3.requestFocus();
                    InstallGUI.setBusyFocus(buttonPanels[buttonCount].b3);
                    buttonPanels[buttonCount].b3.setSelected(true);
                }
                break;

            case 4:
                if (buttonPanels[buttonCount].b4 != null) {
                    buttonPanels[buttonCount].b4.requestFocus();
                    InstallGUI.setBusyFocus(buttonPanels[buttonCount].b4);
                    buttonPanels[buttonCount].b4.setSelected(true);
                }
                break;

            default:
                break;
            }
        }

        // The area is invalidated and repainted whether or not a button received focus.
        invalidate();
        repaint();
    }

    /**
     * doButtonFour method listens for a click from the fourth button, and passes its value on to the listeners of the
     * class.
     * 
     * @see com.raltetor.install.controlpanel.gui.ButtonNavArea.Configuration
     */
    final void doButtonFour() {
        ((ButtonNavArea.Listener) getParent()).navButtonSelected(currentConfig.getB4());
    }

    /**
     * doButtonThree method listens for a click from the third button, and passes its value on to the listeners of the
     * class.
     * 
     * @see com.raltetor.install.controlpanel.gui.ButtonNavArea.Configuration
     */
    final void doButtonThree() {
        ((ButtonNavArea.Listener) getParent()).navButtonSelected(currentConfig.getB3());
    }

    /**
     * doButtonTwo method listens for a click from the second button, and passes its value on to the listeners of the
     * class.
     * 
     * @see com.raltetor.install.controlpanel.gui.ButtonNavArea.Configuration
     */
    final void doButtonTwo() {
        ((ButtonNavArea.Listener) getParent()).navButtonSelected(currentConfig.getB2());

    }

    /**
     * doButtonOne method listens for a click from the first button, and passes its value on to the listeners of the
     * class.
     * 
     * @see com.raltetor.install.controlpanel.gui.ButtonNavArea.Configuration
     */
    final void doButtonOne() {
        ((ButtonNavArea.Listener) getParent()).navButtonSelected(currentConfig.getB1());
    }

    /**
     * Set the graphic of the passed button according to the semantics of the passed integer.
     * 
     * @param b CPPushButton, the button to modify.
     * @param graphicIndex int, the resource index of the graphic to set the button to.
     */
    private void setButtonGraphic(CPPushButton b, int graphicIndex) {

        // Only the plain icon is tested as the cache marker. Once a code's case has run, every
        // later button with that code reuses all eight cached entries without loading images
        // again.
        if (buttonGraphics_ii[graphicIndex] == null) {
            // Codes without a case here (NONE, SETUP is present, but e.g. -1) are not handled. Any
            // code outside 0 to 27 throws ArrayIndexOutOfBoundsException at the check above,
            // because the arrays hold NUMGRAPHICS entries. A valid code with no case leaves a null
            // icon, a null tool tip and a zero mnemonic, and is retried on every call.
            switch (graphicIndex) {
            // Each case loads the five state images for its code by file name through
            // InstallGUI.getImageIcon, then sets the tool tip, mnemonic letter and name at the
            // same index.
            case AGREE:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("agreeNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("agreeNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("agreeNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("agreeNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("agreeNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to agree.");
                // Mnemonic letters are not unique across codes. 'A' is used by AGREE, SKIPALL,
                // APPLY and SELECTALL, 'D' by DISAGREE and DONE, and 'S' by SETUP, SAVE and
                // SEARCH.
                buttonMnemonic[graphicIndex] = 'A';
                buttonName[graphicIndex] = new String("Agree");
                break;

            case DISAGREE:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("disagreeNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("disagreeNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("disagreeNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("disagreeNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("disagreeNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to disagree.");
                buttonMnemonic[graphicIndex] = 'D';
                buttonName[graphicIndex] = new String("Disagree");
                break;

            case CANCEL:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("cancelNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("cancelNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("cancelNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("cancelNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("cancelNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to cancel.");
                buttonMnemonic[graphicIndex] = 'C';
                buttonName[graphicIndex] = new String("Cancel");
                break;

            case INSTALL:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("installNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("installNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("installNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("installNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("installNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to begin installation.");
                buttonMnemonic[graphicIndex] = 'I';
                buttonName[graphicIndex] = new String("Install");
                break;

            case NEXT:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("nextNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("nextNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("nextNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("nextNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("nextNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to go to the next step.");
                buttonMnemonic[graphicIndex] = 'N';
                buttonName[graphicIndex] = new String("Next");
                break;

            case BACK:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("backNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("backNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("backNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("backNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("backNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to go back one step.");
                buttonMnemonic[graphicIndex] = 'B';
                buttonName[graphicIndex] = new String("Back");
                break;

            case DONE:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("doneNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("doneNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("doneNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("doneNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("doneNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here when finished.");
                buttonMnemonic[graphicIndex] = 'D';
                buttonName[graphicIndex] = new String("Done");
                break;

            case CLOSE:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("closeNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("closeNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("closeNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("closeNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("closeNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to close dialog.");
                buttonMnemonic[graphicIndex] = 'L';
                buttonName[graphicIndex] = new String("Close");
                break;

            case EDIT:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("editNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("editNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("editNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("editNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("editNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to edit.");
                buttonMnemonic[graphicIndex] = 'E';
                buttonName[graphicIndex] = new String("Edit");
                break;

            case HELP:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("helpNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("helpNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("helpNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("helpNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("helpNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here for help.");
                buttonMnemonic[graphicIndex] = 'H';
                buttonName[graphicIndex] = new String("Help");
                break;

            case NO:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("noNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("noNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("noNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("noNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("noNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to decline.");
                buttonMnemonic[graphicIndex] = 'N';
                buttonName[graphicIndex] = new String("No");
                break;

            case OK:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("okNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("okNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("okNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("okNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("okNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to accept.");
                buttonMnemonic[graphicIndex] = 'O';
                buttonName[graphicIndex] = new String("Ok");
                break;

            case REMOVE:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("removeNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("removeNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("removeNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("removeNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("removeNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to begin removal.");
                buttonMnemonic[graphicIndex] = 'R';
                buttonName[graphicIndex] = new String("Remove");
                break;

            case SETUP:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("setupNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("setupNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("setupNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("setupNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("setupNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to begin setup.");
                buttonMnemonic[graphicIndex] = 'S';
                buttonName[graphicIndex] = new String("Setup");
                break;

            case YES:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("yesNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("yesNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("yesNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("yesNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("yesNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to accept.");
                buttonMnemonic[graphicIndex] = 'Y';
                buttonName[graphicIndex] = new String("Yes");
                break;

            case VERIFY:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("verifyNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("verifyNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("verifyNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("verifyNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("verifyNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to begin verification.");
                buttonMnemonic[graphicIndex] = 'V';
                buttonName[graphicIndex] = new String("Verify");
                break;

            case SKIP:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("skipNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("skipNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("skipNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("skipNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("skipNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to skip this process.");
                buttonMnemonic[graphicIndex] = 'K';
                buttonName[graphicIndex] = new String("Skip");
                break;

            case SKIPALL:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("skipAllNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("skipAllNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("skipAllNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("skipAllNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("skipAllNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to skip all instances of this process.");
                buttonMnemonic[graphicIndex] = 'A';
                buttonName[graphicIndex] = new String("SkipAll");
                break;

            case APPLY:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("applyNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("applyNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("applyNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("applyNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("applyNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to apply the settings.");
                buttonMnemonic[graphicIndex] = 'A';
                buttonName[graphicIndex] = new String("Apply");
                break;

            case RETRY:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("retryNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("retryNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("retryNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("retryNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("retryNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to retry the action.");
                buttonMnemonic[graphicIndex] = 'R';
                buttonName[graphicIndex] = new String("Retry");
                break;

           case BROWSE:
                // BROWSE and SELECTALL load images named "...Button.gif" rather than
                // "...NavButton.gif", so their image files follow a different naming pattern.
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("browseButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("browseButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("browseButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("browseButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("browseButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to browse.");
                buttonMnemonic[graphicIndex] = 'B';
                buttonName[graphicIndex] = new String("Browse");
                break;

            case FINISH:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("finishNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("finishNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("finishNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("finishNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("finishNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here when finished.");
                buttonMnemonic[graphicIndex] = 'F';
                buttonName[graphicIndex] = new String("Finish");
                break;

           case SAVE:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("saveNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("saveNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("saveNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("saveNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("saveNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to save to a file.");
                buttonMnemonic[graphicIndex] = 'S';
                buttonName[graphicIndex] = new String("Save");
                break;

           case PRINT:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("printNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("printNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("printNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("printNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("printNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to print the agreement.");
                buttonMnemonic[graphicIndex] = 'P';
                buttonName[graphicIndex] = new String("Print");
                break;

           case SEARCH:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("searchNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("searchNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("searchNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("searchNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("searchNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to search.");
                buttonMnemonic[graphicIndex] = 'S';
                buttonName[graphicIndex] = new String("Search");
                break;


           case SELECTALL:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("selectAllButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("selectAllButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("selectAllButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("selectAllButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("selectAllButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to select all products.");
                buttonMnemonic[graphicIndex] = 'A';
                buttonName[graphicIndex] = new String("SelectAll");
                break;

           case LICENSE:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("licenseNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("licenseNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("licenseNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("licenseNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("licenseNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to go to the licensing options.");
                buttonMnemonic[graphicIndex] = 'L';
                buttonName[graphicIndex] = new String("License");
                break;

           case MODIFY:
                buttonGraphics_ii[graphicIndex] = InstallGUI.getImageIcon("modifyNavButton.gif");
                buttonGraphicsRoll_ii[graphicIndex] = InstallGUI.getImageIcon("modifyNavButtonRoll.gif");
                buttonGraphicsPress_ii[graphicIndex] = InstallGUI.getImageIcon("modifyNavButtonPress.gif");
                buttonGraphicsFocus_ii[graphicIndex] = InstallGUI.getImageIcon("modifyNavButtonFocus.gif");
                buttonGraphicsFocusRoll_ii[graphicIndex] = InstallGUI.getImageIcon("modifyNavButtonFocusRoll.gif");
                buttonToolTip[graphicIndex] = new String("Click here to modify the choices.");
                buttonMnemonic[graphicIndex] = 'M';
                buttonName[graphicIndex] = new String("Modify");
                break;

            default:
                break;
            }
        }

        // The cached entries are applied on every call, including when they were already loaded.
        // The Focus images become the selected icons, which setFocusDefault shows by selecting the
        // default button.
        b.setIcon(buttonGraphics_ii[graphicIndex]);
        b.setRolloverIcon(buttonGraphicsRoll_ii[graphicIndex]);
        b.setPressedIcon(buttonGraphicsPress_ii[graphicIndex]);
        b.setSelectedIcon(buttonGraphicsFocus_ii[graphicIndex]);
        b.setRolloverSelectedIcon(buttonGraphicsFocusRoll_ii[graphicIndex]);
        b.setToolTipText(buttonToolTip[graphicIndex]);
        b.setMnemonic(buttonMnemonic[graphicIndex]);
        // Sets the component name to the display name, for example "Next" for NEXT. getButtonName
        // returns the same string.
        b.setName(buttonName[graphicIndex]);
    }

    /**
     * Removes the shown panel and frees the panel in the slot for the given configuration's count.
     * The configuration passed should be the one last given to setButtons, or a different slot is
     * freed. A null configuration only clears the display. currentConfig is not cleared.
     */
    public void freeResources(Configuration currentConfig) {
        removeAll();

        if (currentConfig != null) {
            int buttonCount = currentConfig.getButtonCount();

            // The slot may be null if no panel was ever built for this count.
            if (buttonPanels[buttonCount] != null) {
                buttonPanels[buttonCount].freeResources();
            }
        }
    }

    /**
     * Return a ButtonNavArea configuration given an arrayList of Integers representing buttons that appear in that
     * dialog, and set its default button accordingly.
     * 
     * @return buttonConf Configuration the configuration object to pass to the ButtonNavArea, or null if the list
     *         size is not supported.
     * @param arrayl ArrayList the arrayList of Integer values.
     * @param defaultButton int the button code of the default button.
     * @param is_TK_install boolean if true, a fixed two button configuration is returned.
     */
    public static Configuration returnConfigurationfromArrayListOfButtonsInt(ArrayList arrayl, int defaultButton,
        boolean is_TK_install) {
        // The result stays null when the list size has no matching case.
        Configuration buttonConf = null;

        // With the flag set, the list and defaultButton are ignored. Configuration(DISAGREE,
        // AGREE, 2) stores B1 = AGREE and B2 = DISAGREE with default position 2.
        // setTK_DefultButton is not called, so setFocusDefault focuses b2, which holds DISAGREE.
        if (is_TK_install == true) {
            buttonConf = new Configuration(DISAGREE, AGREE, 2);

        } else {
            // The list size chooses the constructor. Every element must be an Integer, or the cast
            // throws ClassCastException, and a null list throws NullPointerException here.
            switch (arrayl.size()) {
            case 1:
                // defaultButton is first stored unchanged as the default. The call at the end of
                // this branch then overwrites it with a position.
                buttonConf = new Configuration(((Integer) arrayl.get(0)).intValue(), defaultButton);
                break;

            case 2:
                buttonConf = new Configuration(((Integer) (arrayl.get(0))).intValue(), ((Integer) (arrayl.get(1)))
                    .intValue(), defaultButton);
                break;

            case 3:
                buttonConf = new Configuration(((Integer) arrayl.get(0)).intValue(), ((Integer) arrayl.get(1))
                    .intValue(), ((Integer) arrayl.get(2)).intValue(), defaultButton);
                break;

            case 4:
                buttonConf = new Configuration(((Integer) arrayl.get(0)).intValue(), ((Integer) arrayl.get(1))
                    .intValue(), ((Integer) arrayl.get(2)).intValue(), ((Integer) arrayl.get(3)).intValue(),
                    defaultButton);
                break;

            // Sizes 0 and above 4 match no case, so the method returns null.
            default:
            }

            if (buttonConf != null) {
                // Converts the default from a button code to a position. For the list [BACK, NEXT,
                // CANCEL] with default NEXT (2), the constructor stores B1 = CANCEL, B2 = NEXT and
                // B3 = BACK. NEXT matches B2, so the default becomes BTN2.
                buttonConf.setTK_DefultButton(defaultButton);
            }
        }

        return (buttonConf);
    }

    /**
     * Given a button constant, returns a TK value that corresponds to that button value.
     * 
     * @return int the TK button value to set the default dialog button to or -1 if fail.
     * @param defaultMSI_ButtonCode int the button constant of the default button.
     */
    public static int getCorspondingTK_buttonCode(int defaultMSI_ButtonCode) {
        // Only sixteen button codes have a TK value, each a distinct power of two from 1 to 32768.
        // The others return -1.
        int tK_ButtonCode = -1;

        // For example, NEXT (2) gives 4 and CLOSE (5) has no case, so it gives -1.
        switch (defaultMSI_ButtonCode) {
        case AGREE:
            tK_ButtonCode = 2048;
            break;

        case DISAGREE:
            tK_ButtonCode = 1024;
            break;

        case NEXT:
            tK_ButtonCode = 4;
            break;

        case BACK:
            tK_ButtonCode = 2;
            break;

        case DONE:
            tK_ButtonCode = 128;
            break;

        case CANCEL:
            tK_ButtonCode = 64;
            break;

        case INSTALL:
            tK_ButtonCode = 32;
            break;

        case OK:
            tK_ButtonCode = 1;
            break;

        case YES:
            tK_ButtonCode = 8;
            break;

        case NO:
            tK_ButtonCode = 16;
            break;

        case FINISH:
            tK_ButtonCode = 256;
            break;

        case SAVE:
            tK_ButtonCode = 512;
            break;

        case LICENSE:
            tK_ButtonCode = 4096;
            break;

        case MODIFY:
            tK_ButtonCode = 8192;
            break;

        case HELP:
            tK_ButtonCode = 16384;
            break;

        case SKIP:
            tK_ButtonCode = 32768;
            break;

        default:
            break;
        }

        return (tK_ButtonCode);
    }

    /**
     * Given a TK value for the default button, returns the button constant for that button.
     * 
     * @return int the button constant that corresponds to passed TK value, or -1 if fail.
     * @param defaultTK_ButtonCode int the TK value of the default button.
     */
    public static int getCorspondingMSI_buttonCode(int defaultTK_ButtonCode) {
        // The result stays -1 unless a case matches.
        int mSI_ButtonCode = -1;

        // This is the inverse of getCorspondingTK_buttonCode for its sixteen codes. For example, 4
        // gives NEXT, and NEXT gives 4 there. A value that combines bits, such as 6, or 0, matches
        // no case and gives -1.
        switch (defaultTK_ButtonCode) {
        case 1:
            mSI_ButtonCode = OK;
            break;

        case 2:
            mSI_ButtonCode = BACK;
            break;

        case 4:
            mSI_ButtonCode = NEXT;
            break;

        case 8:
            mSI_ButtonCode = YES;
            break;

        case 16:
            mSI_ButtonCode = NO;
            break;

        case 32:
            mSI_ButtonCode = INSTALL;
            break;

        case 64:
            mSI_ButtonCode = CANCEL;
            break;

        case 128:
            mSI_ButtonCode = DONE;
            break;

        case 256:
            mSI_ButtonCode = FINISH;
            break;

        case 512:
            mSI_ButtonCode = SAVE;
            break;

        case 1024:
            mSI_ButtonCode = DISAGREE;
            break;

        case 2048:
            mSI_ButtonCode = AGREE;
            break;

        case 4096:
            mSI_ButtonCode = LICENSE;
            break;

        case 8192:
            mSI_ButtonCode = MODIFY;
            break;

        case 16384:
            mSI_ButtonCode = HELP;
            break;

        case 32768:
            mSI_ButtonCode = SKIP;
            break;

        default:
            break;
        }

        return (mSI_ButtonCode);
    }

    /**
     * Loads the named class, turning a missing class into a NoClassDefFoundError.
     * 
     * @return Class the loaded class.
     * @param s String the fully qualified class name.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            // ClassNotFoundException is a checked exception. Rethrowing it as
            // NoClassDefFoundError, with the same message, lets callers use this method without a
            // throws clause or catch block.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Returns the display name of the passed button code.
     * 
     * @return String "None" for NONE, otherwise the loaded button name.
     */
    public static String getButtonName(int buttonCode) {
        // NONE maps to "None" without touching the array. Any other code returns null until
        // setButtonGraphic has loaded that button, and a code outside 0 to 27 throws.
        return (buttonCode == NONE ? "None" : buttonName[buttonCode]);
    }

    /*
     * Returns the number of known button types.
     * 
     * @return int
     */
    public static int getButtonCount() {
        // This is the number of button codes, 28 (AGREE 0 through MODIFY 27), not the number of
        // buttons on the panel.
        return (NUMGRAPHICS);
    }

    /**
     * This interface allows buttons on the navigation bar to interface with their parent.
     */
    public interface Listener {
        /**
         * Called with the code of the selected button.
         * 
         * @param buttonCode
         */
        public void navButtonSelected(int buttonCode);
    }

    /**
     * The JPanel that contains the buttons.
     */
    static class ButtonPanel extends JPanel {
        /**
         * The owning area is kept so that each button's action can call back into it.
         */
        final ButtonNavArea navArea;
        /**
         * bN is the button at position N. Buttons above the panel's count stay null, and
         * setFocusDefault checks for that.
         */
        private CPPushButton b4, b3, b2, b1;

        /**
         * ButtonPanel constructor passes in parent, and the button count to create.
         * 
         * @see com.raltetor.install.controlpanel.gui.ButtonNavArea.Configuration
         */
        public ButtonPanel(ButtonNavArea navArea, int buttonCount) {
            this.navArea = navArea;
            // Every position starts as null, so only the positions created below become non-null.
            b4 = b3 = b2 = b1 = null;

            // A white background shows through the transparent buttons configured below.
            setBackground(Color.white);

            // Cases fall through so that every button up to the count is created.
            switch (buttonCount) {
            // Buttons are added from b4 down to b1. In JPanel's default FlowLayout this puts the
            // highest position on the left and b1 on the right; with three buttons, the order is
            // b3, b2, b1 from left to right.
            case 4:
                // The action forwards the click to doButtonFour, which reports the code stored at
                // position 4.
                b4 = new CPPushButton(new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        navArea.doButtonFour();
                    }
                });
                // No opaque fill, content area, border or focus ring is painted, so only the icon
                // images show. Rollover is enabled so that the Roll images appear under the mouse.
                b4.setOpaque(false);
                b4.setContentAreaFilled(false);
                b4.setBorderPainted(false);
                b4.setRolloverEnabled(true);
                b4.setFocusPainted(false);
                add(b4);

            case 3:
                b3 = new CPPushButton(new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        navArea.doButtonThree();
                    }
                });
                b3.setOpaque(false);
                b3.setContentAreaFilled(false);
                b3.setBorderPainted(false);
                b3.setRolloverEnabled(true);
                b3.setFocusPainted(false);
                add(b3);

            case 2:
                b2 = new CPPushButton(new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        navArea.doButtonTwo();
                    }
                });
                b2.setOpaque(false);
                b2.setContentAreaFilled(false);
                b2.setBorderPainted(false);
                b2.setRolloverEnabled(true);
                b2.setFocusPainted(false);
                add(b2);

            case 1:
                b1 = new CPPushButton(new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        navArea.doButtonOne();
                    }
                });
                b1.setOpaque(false);
                b1.setContentAreaFilled(false);
                b1.setBorderPainted(false);
                b1.setRolloverEnabled(true);
                b1.setFocusPainted(false);
                add(b1);

            // A count of 0, or any count outside 1 to 4, creates no buttons and leaves an empty
            // panel.
            default:
                break;
            }

        }

        /**
         * The panel's children are removed first, then each button is freed and its field set to
         * null. A later setFocusDefault on this panel therefore finds no buttons and focuses
         * nothing.
         */
        public void freeResources() {
            removeAll();

            // Each check tolerates positions that were never created for a smaller count.
            if (b1 != null) {
                b1.freeResources();
                b1 = null;
            }

            if (b2 != null) {
                b2.freeResources();
                b2 = null;
            }

            if (b3 != null) {
                b3.freeResources();
                b3 = null;
            }

            if (b4 != null) {
                b4.freeResources();
                b4 = null;
            }
        }
    }

    /**
     * The configuration of the buttons to appear on the panel.
     */
    public static class Configuration {
        /**
         * Unused positions keep -1, the value of NONE, and buttonCount is 0 until a constructor
         * sets it.
         */
        private int buttonCount = 0;
        private int B1 = -1;
        private int B2 = -1;
        private int B3 = -1;
        private int B4 = -1;
        /**
         * defButton holds a position from 1 to 4, or BTNNULL for no default, as read by
         * setFocusDefault.
         */
        private int defButton = ButtonNavArea.BTNNULL;

        /**
         * Constructor for Configuration object. Zero button panel.
         * 
         * @see com.raltetor.install.controlpanel.gui.ButtonNavArea
         */
        public Configuration() {
            // A zero-button configuration leads setButtons to show an empty panel, and
            // setFocusDefault does nothing for it.
            buttonCount = 0;
            defButton = ButtonNavArea.BTNNULL;
        }

        /**
         * Constructor for Configuration object. One button panel.
         * 
         * @see com.raltetor.install.controlpanel.gui.ButtonNavArea
         */
        public Configuration(int b1, int defaultButton) {
            // With one button, the argument goes directly to position 1. defaultButton is stored
            // as a position, so only 1 gives focus.
            B1 = b1;
            buttonCount = 1;
            defButton = defaultButton;
        }

        /**
         * Constructor for Configuration object. Two button panel.
         * 
         * @see com.raltetor.install.controlpanel.gui.ButtonNavArea
         */
        public Configuration(int b1, int b2, int defaultButton) {
            // Arguments are stored in reverse, so they appear left to right in argument order.
            // Configuration(BACK, NEXT, BTN1) stores B1 = NEXT and B2 = BACK. The panel adds b2
            // first, so BACK shows on the left, NEXT on the right, and the default BTN1 focuses
            // NEXT.
            B1 = b2;
            B2 = b1;
            buttonCount = 2;
            defButton = defaultButton;

        }

        /**
         * Constructor for Configuration object. Three button panel.
         * 
         * @see com.raltetor.install.controlpanel.gui.ButtonNavArea
         */
        public Configuration(int b1, int b2, int b3, int defaultButton) {
            // The first argument goes to position 3 and the third to position 1. Since b3 is added
            // leftmost, the buttons read b1, b2, b3 argument order from left to right.
            B1 = b3;
            B2 = b2;
            B3 = b1;
            buttonCount = 3;
            defButton = defaultButton;
        }

        /**
         * Constructor for Configuration object. Four button panel.
         * 
         * @see com.raltetor.install.controlpanel.gui.ButtonNavArea
         */
        public Configuration(int b1, int b2, int b3, int b4, int defaultButton) {
            // The four arguments are reversed into positions 4 to 1, which matches the
            // left-to-right order in which ButtonPanel adds b4, b3, b2 and b1.
            B1 = b4;
            B2 = b3;
            B3 = b2;
            B4 = b1;
            buttonCount = 4;
            defButton = defaultButton;
        }

        /**
         * Method Configuration.getButtonCount
         * 
         * @return int the number of buttons.
         */
        public int getButtonCount() {
            return (buttonCount);
        }

        /**
         * Method Configuration.getB1
         * 
         * @return int the first button.
         */
        public int getB1() {
            // This is the code at position 1, which is the rightmost button when more than one is
            // shown.
            return (B1);
        }

        /**
         * Method Configuration.getB2
         * 
         * @return int the second button.
         */
        public int getB2() {
            return (B2);
        }

        /**
         * Method Configuration.getB3
         * 
         * @return int the third button.
         */
        public int getB3() {
            return (B3);
        }

        /**
         * Method Configuration.getB4
         * 
         * @return int the fourth button.
         */
        public int getB4() {
            return (B4);
        }

        /**
         * Returns the position of the default button.
         * 
         * @return int The default button.
         */
        public int getDefaultButton() {
            // This is normally a position. After setTK_DefultButton finds no matching position, it
            // holds the unmatched value unchanged.
            return (defButton);
        }

        /**
         * Sets the default button to the position holding the passed button code, or to the code itself if no
         * position holds it.
         */
        public void setTK_DefultButton(int defButton) {
            // Positions are tried in order 1 to 4 and the first match wins, so a code placed twice
            // picks its lower position. NONE (-1) can match an unused position. In a three-button
            // configuration it becomes BTN4, and setFocusDefault then finds b4 null and focuses
            // nothing.
            if (defButton == B1) {
                this.defButton = ButtonNavArea.BTN1;
            } else if (defButton == B2) {
                this.defButton = ButtonNavArea.BTN2;
            } else if (defButton == B3) {
                this.defButton = ButtonNavArea.BTN3;
            } else if (defButton == B4) {
                this.defButton = ButtonNavArea.BTN4;
            } else {
                // An unmatched value is stored as is, and setFocusDefault still reads it as a
                // position. For example, CLOSE (5) is not on the panel, is stored as 5, matches no
                // case there, and no button gets focus.
                this.defButton = defButton;
            }
        }
    }
}
