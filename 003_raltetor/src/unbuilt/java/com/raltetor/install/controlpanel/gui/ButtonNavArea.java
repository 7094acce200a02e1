package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

/**
  Subclass of the NavArea class created to contain one or more buttons.
 */
public class ButtonNavArea extends NavArea {

    /**
      The maximum number of buttons that this class supports. Redundant constant for code readability.
     */
    public static final int MAXBUTTONS = 4;
    /**
      The minimum number of buttons that this class supports. Redundant constant for code readability.
     */
    public static final int MINBUTTONS = 0;
    /**
      Indicates the default button is not set or there is no default button.
     */
    public static final int NONE = -1;
    /**
      Identifies a graphic for AGREE type button/
     */
    public static final int AGREE = 0;
    /**
      Identifies a graphic for DISAGREE type button/
     */
    public static final int DISAGREE = 1;
    /**
      Identifies a graphic for NEXT type button/
     */
    public static final int NEXT = 2;
    /**
      Identifies a graphic for BACK type button/
     */
    public static final int BACK = 3;
    /**
      Identifies a graphic for DONE type button/
     */
    public static final int DONE = 4;
    /**
      Identifies a graphic for CLOSE type button/
     */
    public static final int CLOSE = 5;
    /**
      Identifies a graphic for CANCEL type button/
     */
    public static final int CANCEL = 6;
    /**
      Identifies a graphic for HELP type button/
     */
    public static final int HELP = 7;
    /**
      Identifies a graphic for INSTALL type button/
     */
    public static final int INSTALL = 8;
    /**
      Identifies a graphic for REMOVE type button/
     */
    public static final int REMOVE = 9;
    /**
      Identifies a graphic for OK type button/
     */
    public static final int OK = 10;
    /**
      Identifies a graphic for SETUP type button/
     */
    public static final int SETUP = 11;
    /**
      Identifies a graphic for EDIT type button/
     */
    public static final int EDIT = 12;
    /**
      Identifies a graphic for YES type button/
     */
    public static final int YES = 13;
    /**
      Identifies a graphic for NO type button/
     */
    public static final int NO = 14;
    /**
      Identifies a graphic for VERIFY type button/
     */
    public static final int VERIFY = 15;
    /**
      Identifies a graphic for SKIP type button/
     */
    public static final int SKIP = 16;
    /**
      Identifies a graphic for APPLY type button/
     */
    public static final int APPLY = 17;
    /**
      Identifies a graphic for RETRY type button/
     */
    public static final int RETRY = 18;
    /**
      Identifies a graphic for SKIPALL type button/
     */
    public static final int SKIPALL = 19;
    /**
      Identifies a graphic for BROWSE type button/
     */
    public static final int BROWSE = 20;
    /**
      Identifies the number of buttons supported in order to keep arrays synchronized.
     */
    private static final int NUMGRAPHICS = 21;
    /***************************************
     ** Following are constants to use in
     ** specifying default buttons in
     ** constructors of Configuration classes...
     ***************************************/
    /**
     ** Button 4 reference.
     */
    public static int BTN4 = 4;
    /**
     ** Button 3 reference.
     */
    public static int BTN3 = 3;
    /**
     ** Button 2 reference.
     */
    public static int BTN2 = 2;
    /**
     ** Button 1 reference.
     */
    public static int BTN1 = 1;
    /**
     ** Button null reference.
     */
    public static int BTNNULL = 0;

    /**
     * These caches are static, so every ButtonNavArea shares them. Each is indexed by a graphic
     * constant from AGREE (0) to BROWSE (20) and filled lazily by setButtonGraphic the first time
     * that graphic is used.
     */
    private static javax.swing.ImageIcon[] buttonGraphics_ii = null;
    private static javax.swing.ImageIcon[] buttonGraphicsRoll_ii = null;
    private static javax.swing.ImageIcon[] buttonGraphicsPress_ii = null;
    private static javax.swing.ImageIcon[] buttonGraphicsFocus_ii = null;
    private static javax.swing.ImageIcon[] buttonGraphicsFocusRoll_ii = null;
    private static String[] buttonToolTip = null;
    private static char[] buttonMnemonic = null;
    private static String[] buttonName = null;

    Configuration currentConfig = null;

    /**
     * This array is indexed by button count rather than by position, so slot 2 holds the panel
     * built for two-button configurations. A panel built for one count is kept while other counts
     * are shown.
     */
    private ButtonPanel[] buttonPanels = null;


    /**
      Constructor that will create a NavArea to hold buttons; the buttons are set with setButtons.
     */
    public ButtonNavArea() {
        super();

        if (buttonPanels == null) {
            // The array has MAXBUTTONS+1 slots so every count from 0 to 4 has a slot, including
            // the empty zero-button panel.
            buttonPanels = new ButtonPanel[MAXBUTTONS+1];
        }

        // Only the first instance allocates the static arrays. Later instances keep the icons,
        // tooltips, mnemonics and names that earlier instances already loaded. NUMGRAPHICS must
        // stay equal to the highest graphic constant plus one (BROWSE 20 + 1 = 21), or indexing by
        // that constant runs past the end.
        if (buttonGraphics_ii == null) {
            buttonGraphics_ii = new javax.swing.ImageIcon[NUMGRAPHICS];
        }
        if (buttonGraphicsRoll_ii == null) {
            buttonGraphicsRoll_ii = new javax.swing.ImageIcon[NUMGRAPHICS];
        }
        if (buttonGraphicsPress_ii == null) {
            buttonGraphicsPress_ii = new javax.swing.ImageIcon[NUMGRAPHICS];
        }
        if (buttonGraphicsFocus_ii == null) {
            buttonGraphicsFocus_ii = new javax.swing.ImageIcon[NUMGRAPHICS];
        }
        if (buttonGraphicsFocusRoll_ii == null) {
            buttonGraphicsFocusRoll_ii = new javax.swing.ImageIcon[NUMGRAPHICS];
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
    }

    /**
        This method will load the proper descriptions (lables) into the button
        permutation defined by the button configuration 'cfg'...
     */
    public void setButtons(Configuration cfg) {
        int buttonCount = cfg.getButtonCount();

        // Counts outside 0..4 are reported through Install.msgout and the method returns at once.
        // In that case the displayed panel, buttonPanels and currentConfig are all left unchanged.
        if ((buttonCount > MAXBUTTONS) || (buttonCount < MINBUTTONS)) {
            StringBuffer msgStr_Obj = new StringBuffer("Internal button count error.");
            Install.msgout(6,
                "CP0007",
                new StringBuffer("Internal Error"),
                msgStr_Obj);

            return;
        }
        // Components are removed before the old panel for this count is freed and replaced, so the
        // area never holds a panel whose buttons have been released.
        removeAll();
        // Only the earlier panel for the same count is freed here. Panels cached for other counts
        // remain in buttonPanels until a later call with that count replaces them.
        if (buttonPanels[buttonCount] != null) {
            buttonPanels[buttonCount].freeResources();
        }
        buttonPanels[buttonCount] = new ButtonPanel(this, buttonCount);

        // The cases fall through on purpose, in the same order ButtonPanel uses, so a count of 3
        // sets graphics for b3, b2 and b1. For each count, only the buttons that ButtonPanel
        // created receive a graphic.
        switch(buttonCount) {
            case 4:
                setButtonGraphic(buttonPanels[buttonCount].b4, cfg.getB4());
            case 3:
                setButtonGraphic(buttonPanels[buttonCount].b3, cfg.getB3());
            case 2:
                setButtonGraphic(buttonPanels[buttonCount].b2, cfg.getB2());
            case 1:
                setButtonGraphic(buttonPanels[buttonCount].b1, cfg.getB1());
            default:
                break;
        }

        add(buttonPanels[buttonCount]);
        // currentConfig is assigned only after the new panel is in place. The doButton methods and
        // setFocusDefault read it, so it must match the buttons now shown.
        currentConfig = cfg;
    }

    /**
        This method will request the default button focus. If a default button is not
        specified in the current button configuration, then the default
        button is unmodified.
     */
    public void setFocusDefault() {

        //set default button to visibly selected
        int numButtons = currentConfig.getButtonCount();
        // A zero-button configuration has no button to focus. The null check also covers
        // setFocusDefault being called for a count whose panel was never built.
        if ((numButtons > 0) && (numButtons <= MAXBUTTONS) && (buttonPanels[numButtons] != null)) {
            // default button values match BTN1..BTN4
            switch (currentConfig.getDefaultButton()) {
                // The default-button values compare against BTN1..BTN4, which are 1..4. BTNNULL
                // (0) and any other value match no case, so no button is focused or selected.
                case 1:
                    if (buttonPanels[numButtons].b1 != null) {
                        buttonPanels[numButtons].b1.requestFocus();
                        // The focused button is also handed to InstallGUI.setBusyFocus, after
                        // requestFocus, for each default button.
                        InstallGUI.setBusyFocus(buttonPanels[numButtons].b1);
                        // Marking the button selected makes it draw its Focus icon set, because
                        // setButtonGraphic installs that icon as the selected icon.
                        buttonPanels[numButtons].b1.setSelected(true);
                    }
                    break;
                case 2:
                    if (buttonPanels[numButtons].b2 != null) {
                        buttonPanels[numButtons].b2.requestFocus();
                        InstallGUI.setBusyFocus(buttonPanels[numButtons].b2);
                        buttonPanels[numButtons].b2.setSelected(true);
                    }
                    break;
                case 3:
                    if (buttonPanels[numButtons].b3 != null) {
                        buttonPanels[numButtons].b3.requestFocus();
                        InstallGUI.setBusyFocus(buttonPanels[numButtons].b3);
                        buttonPanels[numButtons].b3.setSelected(true);
                    }
                    break;
                case 4:
                    if (buttonPanels[numButtons].b4 != null) {
                        buttonPanels[numButtons].b4.requestFocus();
                        InstallGUI.setBusyFocus(buttonPanels[numButtons].b4);
                        buttonPanels[numButtons].b4.setSelected(true);
                    }
                default:
            }
        }
        // The area is revalidated and repainted even when no default button was applied.
        invalidate();
        repaint();
    }

    /**
     ** This method will call the parent's Listener.navButtonSelected method.
     ** It is to be called when the button 4 is selected.
     */
    final void doButtonFour() {
        // The parent must implement ButtonNavArea.Listener, or this cast throws ClassCastException
        // when the button is pressed. The value passed on is the graphic constant from the
        // configuration (for example NEXT = 2), not the button position.
        Listener l = (Listener)getParent();

        l.navButtonSelected(currentConfig.getB4());
    }

    /**
     ** This method will call the parent's Listener.navButtonSelected method.
     ** It is to be called when the button 3 is selected.
     */
    final void doButtonThree() {
        // Same contract as doButtonFour: the parent must be a Listener, and it receives
        // currentConfig's B3 graphic constant.
        Listener l = (Listener)getParent();

        l.navButtonSelected(currentConfig.getB3());
    }

    /**
     ** This method will call the parent's Listener.navButtonSelected method.
     ** It is to be called when the button 2 is selected.
     */
    final void doButtonTwo() {
        // Same contract as doButtonFour: the parent must be a Listener, and it receives
        // currentConfig's B2 graphic constant.
        Listener l = (Listener)getParent();

        l.navButtonSelected(currentConfig.getB2());
    }

    /**
     ** This method will call the parent's Listener.navButtonSelected method.
     ** It is to be called when the button 1 is selected.
     */
    final void doButtonOne() {
        // Same contract as doButtonFour: the parent must be a Listener, and it receives
        // currentConfig's B1 graphic constant.
        Listener l = (Listener)getParent();

        l.navButtonSelected(currentConfig.getB1());
    }

    /**
     ** This is the procedure called to set the pushbutton's graphics
     */
    private void setButtonGraphic(CPPushButton pb, int graphic) {
        // If we haven't seen the given button graphic before,
        // load it now.
        if (buttonGraphics_ii[graphic] == null) {
            // This block loads a graphic only once, when its normal icon is still null. All eight
            // parallel entries for that graphic are filled together, so checking the normal icon
            // stands for the whole set. A graphic constant with no case leaves its entries null.
            switch(graphic) {
                case AGREE:
                    //Agree
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("agreeNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("agreeNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("agreeNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("agreeNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("agreeNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to agree.");
                    buttonMnemonic[graphic] = 'A';
                    buttonName[graphic] = new String("Agree Button");
                    break;
                case DISAGREE:
                    //Disagree
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("disagreeNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("disagreeNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("disagreeNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("disagreeNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("disagreeNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to disagree.");
                    buttonMnemonic[graphic] = 'D';
                    buttonName[graphic] = new String("Disagree Button");
                    break;
                case NEXT:
                    //Next
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("nextNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("nextNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("nextNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("nextNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("nextNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to go to the next step.");
                    buttonMnemonic[graphic] = 'N';
                    buttonName[graphic] = new String("Next Button");
                    break;
                case BACK:
                    //Back
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("backNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("backNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("backNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("backNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("backNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to go back one step.");
                    buttonMnemonic[graphic] = 'B';
                    buttonName[graphic] = new String("Back Button");
                    break;
                case DONE:
                    //Done
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("doneNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("doneNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("doneNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("doneNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("doneNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to when finished.");
                    buttonMnemonic[graphic] = 'D';
                    buttonName[graphic] = new String("Done Button");
                    break;
                case CLOSE:
                    //Close
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("closeNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("closeNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("closeNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("closeNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("closeNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to close dialog.");
                    buttonMnemonic[graphic] = 'L';
                    buttonName[graphic] = new String("Close Button");
                    break;
                case CANCEL:
                    //Cancel
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("cancelNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("cancelNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("cancelNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("cancelNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("cancelNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to cancel.");
                    buttonMnemonic[graphic] = 'C';
                    buttonName[graphic] = new String("Cancel Button");
                    break;
                case HELP:
                    //Help
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("helpNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("helpNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("helpNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("helpNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("helpNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here for help.");
                    buttonMnemonic[graphic] = 'H';
                    buttonName[graphic] = new String("Help Button");
                    break;
                case INSTALL:
                    //Install
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("installNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("installNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("installNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("installNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("installNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to begin installation.");
                    buttonMnemonic[graphic] = 'I';
                    buttonName[graphic] = new String("Install Button");
                    break;
                case REMOVE:
                    //Remove
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("removeNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("removeNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("removeNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("removeNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("removeNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to begin removal.");
                    buttonMnemonic[graphic] = 'R';
                    buttonName[graphic] = new String("Remove Button");
                    break;
                case OK:
                    //OK
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("okNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("okNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("okNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("okNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("okNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to accept.");
                    buttonMnemonic[graphic] = 'O';
                    buttonName[graphic] = new String("Ok Button");
                    break;
                case SETUP:
                    //Setup
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("setupNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("setupNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("setupNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("setupNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("setupNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to begin setup.");
                    buttonMnemonic[graphic] = 'S';
                    buttonName[graphic] = new String("Setup Button");
                    break;
                case EDIT:
                    //Edit
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("editNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("editNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("editNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("editNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("editNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to edit.");
                    buttonMnemonic[graphic] = 'E';
                    buttonName[graphic] = new String("Edit Button");
                    break;
                case YES:
                    //Yes
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("yesNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("yesNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("yesNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("yesNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("yesNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to accept.");
                    buttonMnemonic[graphic] = 'Y';
                    buttonName[graphic] = new String("Yes Button");
                    break;
                case NO:
                    //No
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("noNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("noNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("noNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("noNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("noNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to decline.");
                    buttonMnemonic[graphic] = 'N';
                    buttonName[graphic] = new String("No Button");
                    break;
                case VERIFY:
                    //Verify
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("verifyNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("verifyNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("verifyNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("verifyNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("verifyNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to begin verification.");
                    buttonMnemonic[graphic] = 'V';
                    buttonName[graphic] = new String("Verify Button");
                    break;
                case SKIP:
                    //Skip
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("skipNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("skipNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("skipNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("skipNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("skipNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to skip this process.");
                    buttonMnemonic[graphic] = 'K';
                    buttonName[graphic] = new String("Skip Button");
                    break;
                case APPLY:
                    //Apply
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("applyNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("applyNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("applyNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("applyNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("applyNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to apply the settings.");
                    buttonMnemonic[graphic] = 'A';
                    buttonName[graphic] = new String("Apply Button");
                    break;
                case RETRY:
                    //Retry
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("retryNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("retryNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("retryNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("retryNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("retryNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to retry the action.");
                    buttonMnemonic[graphic] = 'R';
                    buttonName[graphic] = new String("Retry Button");
                    break;
                case SKIPALL:
                    //Skip All
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("skipAllNavButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("skipAllNavButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("skipAllNavButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("skipAllNavButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("skipAllNavButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to skip all instances of this process.");
                    buttonMnemonic[graphic] = 'A';
                    buttonName[graphic] = new String("Skip All Button");
                    break;
                case BROWSE:
                    //Browse
                    buttonGraphics_ii[graphic] = InstallGUI.getImageIcon("browseButton.gif");
                    buttonGraphicsRoll_ii[graphic] = InstallGUI.getImageIcon("browseButtonRoll.gif");
                    buttonGraphicsPress_ii[graphic] = InstallGUI.getImageIcon("browseButtonPress.gif");
                    buttonGraphicsFocus_ii[graphic] = InstallGUI.getImageIcon("browseButtonFocus.gif");
                    buttonGraphicsFocusRoll_ii[graphic] = InstallGUI.getImageIcon("browseButtonFocusRoll.gif");
                    buttonToolTip[graphic] = new String("Click here to browse.");
                    buttonMnemonic[graphic] = 'B';
                    buttonName[graphic] = new String("Browse Button");
                    break;
            }
        }

        // The cached values are applied on every call, whether they were loaded just now or
        // earlier, so a reused graphic costs no further image loading.
        pb.setIcon(buttonGraphics_ii[graphic]);
        pb.setRolloverIcon(buttonGraphicsRoll_ii[graphic]);
        pb.setPressedIcon(buttonGraphicsPress_ii[graphic]);
        // The Focus images serve as the selected icons. setFocusDefault marks the default button
        // by selecting it, so the default shows the Focus look and the FocusRoll look under the
        // mouse.
        pb.setSelectedIcon(buttonGraphicsFocus_ii[graphic]);
        pb.setRolloverSelectedIcon(buttonGraphicsFocusRoll_ii[graphic]);
        pb.setToolTipText(buttonToolTip[graphic]);
        // Mnemonics are shared per graphic, not per panel, so two buttons in one panel can carry
        // the same letter. For example, AGREE, APPLY and SKIPALL all use 'A'.
        pb.setMnemonic(buttonMnemonic[graphic]);
        pb.setName(buttonName[graphic]);
    }

    /**
     * This method is called to remove all components from the NavArea.
     */
    public void freeResources(Configuration cfg) {
        // With a null cfg, only the components are removed and no panel is freed.
        removeAll();
        if (cfg != null) {
            int buttonCount = cfg.getButtonCount();
            // Only the panel matching cfg's button count is freed. Panels cached for other counts
            // are left as they are.
            if (buttonPanels[buttonCount] != null) {
                buttonPanels[buttonCount].freeResources();
            }
        }
    }

    /**
      This class is to be instantiated by ButtonNavArea class only.
     */
    static class ButtonPanel extends JPanel {

        /**
         * This is a back reference used by the button actions, so each press is routed to the
         * ButtonNavArea that built this panel.
         */
        final ButtonNavArea area;

        private CPPushButton b4 = null;
        private CPPushButton b3 = null;
        private CPPushButton b2 = null;
        private CPPushButton b1 = null;

        /**
         * Construct a ButtonPanel with the specified number of buttons and
         * button graphics.
         */
        public ButtonPanel(ButtonNavArea a, int buttonCount) {

            area = a;

            setBackground(Color.white);

            // The cases fall through on purpose, so the highest-numbered button is created and
            // added first. A count of 3 adds b3, then b2, then b1, and the buttons appear in that
            // order in the panel. A count of 0 or any other value adds no buttons and leaves all
            // four fields null.
            switch(buttonCount) {
                case 4:
                    this.b4 = new CPPushButton(new AbstractAction() {
                        public void actionPerformed(ActionEvent e) {
                            ((CPPushButton)e.getSource()).getModel().setRollover(false);
                            area.doButtonFour();
                        }
                    });
                    // Filling, border and focus painting are all switched off, so only the icons
                    // set by setButtonGraphic are drawn. Focus is shown through the selected icon
                    // instead.
                    this.b4.setOpaque(false);
                    this.b4.setContentAreaFilled(false);
                    this.b4.setBorderPainted(false);
                    this.b4.setRolloverEnabled(true);
                    this.b4.setFocusPainted(false);
                    add(this.b4);
                case 3:
                    this.b3 = new CPPushButton(new AbstractAction() {
                        public void actionPerformed(ActionEvent e) {
                            ((CPPushButton)e.getSource()).getModel().setRollover(false);
                            area.doButtonThree();
                        }
                    });
                    this.b3.setOpaque(false);
                    this.b3.setContentAreaFilled(false);
                    this.b3.setBorderPainted(false);
                    this.b3.setRolloverEnabled(true);
                    this.b3.setFocusPainted(false);
                    add(this.b3);
                case 2:
                    this.b2 = new CPPushButton(new AbstractAction() {
                        public void actionPerformed(ActionEvent e) {
                            ((CPPushButton)e.getSource()).getModel().setRollover(false);
                            area.doButtonTwo();
                        }
                    });
                    this.b2.setOpaque(false);
                    this.b2.setContentAreaFilled(false);
                    this.b2.setBorderPainted(false);
                    this.b2.setRolloverEnabled(true);
                    this.b2.setFocusPainted(false);
                    add(this.b2);
                case 1:
                    this.b1 = new CPPushButton(new AbstractAction() {
                        public void actionPerformed(ActionEvent e) {
                            ((CPPushButton)e.getSource()).getModel().setRollover(false);
                            area.doButtonOne();
                        }
                    });
                    this.b1.setOpaque(false);
                    this.b1.setContentAreaFilled(false);
                    this.b1.setBorderPainted(false);
                    this.b1.setRolloverEnabled(true);
                    this.b1.setFocusPainted(false);
                    add(this.b1);
                    break;
                default:
                    break;
            }
        }

        /**
         * This is safe for any button count, because absent buttons are null and skipped. Fields
         * are nulled after release so the buttons are not released twice by a repeat call.
         */
        public void freeResources() {
            removeAll();

            if (this.b1 != null) {
                this.b1.freeResources();
                this.b1 = null;
            }
            if (this.b2 != null) {
                this.b2.freeResources();
                this.b2 = null;
            }
            if (this.b3 != null) {
                this.b3.freeResources();
                this.b3 = null;
            }
            if (this.b4 != null) {
                this.b4.freeResources();
                this.b4 = null;
            }
        }
    }

    /**
      Listener interface for ButtonNavArea
     */
    public static interface Listener {
        /**
         ** Method to be called to suggest an action.
         */
        public void navButtonSelected(int buttonName);
    }

    /**
     ** This class is used to define the ButtonNavArea configuration.
     */
    public static class Configuration {
        /**
         * The no-argument configuration has zero buttons and no default button, so setButtons with
         * it shows an empty panel.
         */
        private int buttonCount = 0;
        /**
         * Unused button slots stay at NONE (-1). They are never read for display, because
         * setButtons only touches buttons up to buttonCount.
         */
        private int B1 = NONE;
        private int B2 = NONE;
        private int B3 = NONE;
        private int B4 = NONE;
        /**
         * BTNNULL (0) means no default button, so setFocusDefault focuses nothing.
         */
        private int defButton = BTNNULL;


        /**
         **
         ** Default constructor to be used for resetting ButtonNavArea
         */
        public Configuration() {
            buttonCount = 0;
            defButton = BTNNULL;
        }

        /**
         **
         ** Constructor for ButtonNavArea with 1 button.
         **
         ** @param b1 The identifier for the graphic to display in the button named b1
         **
         ** @param defButton The default button - only BTN1, BTNNULL, etc allowed
         */
        public Configuration(int b1, int defButton) {
            B1 = b1;
            buttonCount = 1;
            // defButton is stored unchecked. A value above buttonCount or outside BTN1..BTN4
            // simply results in no focused button.
            this.defButton = defButton;
        }

        /**
         **
         ** Constructor for ButtonNavArea with 2 buttons, given from the last button to the first.
         **
         ** @param b2 The identifier for the graphic to display in the button named b2
         **
         ** @param b1 The identifier for the graphic to display in the button named b1
         **
         ** @param defButton The default button - only BTN1, BTN2, BTNNULL, etc allowed
         */
        public Configuration(int b2, int b1, int defButton) {
            // Arguments arrive last button first. new Configuration(NEXT, BACK, BTN1) sets B2 =
            // NEXT and B1 = BACK. B2 is added to the panel before B1, so arguments are listed in
            // display order.
            B1 = b1;
            B2 = b2;
            buttonCount = 2;
            this.defButton = defButton;
        }

        /**
         **
         ** Constructor for ButtonNavArea with 3 buttons, given from the last button to the first.
         **
         ** @param b3 The identifier for the graphic to display in the button named b3
         **
         ** @param b2 The identifier for the graphic to display in the button named b2
         **
         ** @param b1 The identifier for the graphic to display in the button named b1
         **
         ** @param defButton The default button - only BTN1, BTN2, BTN3, BTNNULL, etc allowed
         */
        public Configuration(int b3, int b2, int b1, int defButton) {
            // Arguments are reversed in the same way: the first argument becomes B3, the button
            // added first.
            B1 = b1;
            B2 = b2;
            B3 = b3;
            buttonCount = 3;
            this.defButton = defButton;
        }

        /**
         **
         ** Constructor for ButtonNavArea with 4 buttons, given from the last button to the first.
         **
         ** @param b4 The identifier for the graphic to display in the button named b4
         **
         ** @param b3 The identifier for the graphic to display in the button named b3
         **
         ** @param b2 The identifier for the graphic to display in the button named b2
         **
         ** @param b1 The identifier for the graphic to display in the button named b1
         **
         ** @param defButton The default button - only BTN1, BTN2, BTN3, BTN4, BTNNULL, etc allowed
         */
        public Configuration(int b4, int b3, int b2, int b1, int defButton) {
            // Arguments are reversed in the same way: the first argument becomes B4, the button
            // added first.
            B1 = b1;
            B2 = b2;
            B3 = b3;
            B4 = b4;
            buttonCount = 4;
            this.defButton = defButton;
        }

        public int getButtonCount() {
            return(buttonCount);
        }
        public int getB1() {
            return(B1);
        }
        public int getB2() {
            return(B2);
        }
        public int getB3() {
            return(B3);
        }
        public int getB4() {
            return(B4);
        }

        /**
         ** Method to get the identifier of the field within this Configuration object
         ** that represents the default button for this configuration.
         **
         ** @return BTN1, BTN2, BTN3, BTN4, or BTNNULL
         */
        public int getDefaultButton() {
            return defButton;
        }

    } // end class ButtonNavArea.Configuration

}
