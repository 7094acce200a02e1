/*
 * Manages the control panel's home page by placing one of two screens into the inherited content,
 * instruction and nav slots. One is the home screen with its link nav strip, and the other is the
 * options screen with a button nav strip. Each screen's areas are built on first use and then
 * reused. Each switch also toggles the header through CPMessageBroker and updates the app area's
 * locator. On the options screen, OK and a confirmed Cancel both return to the home page through
 * appArea.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import javax.swing.JTextArea;

public class HomePageArea extends PageArea {

    /**
     * Needs showHomeHomepage to have run first, since homeContentArea stays null until then.
     */
    public void setInitialFocus() {
      homeContentArea.setInitialFocus();
    }

    public HomePageArea(AppArea curAppArea) {
        super(curAppArea);
    }

    /**
     * Each area below is created on the first switch to its screen and kept, so later switches
     * reuse the same component instances.
     */
    private ButtonNavArea buttonNavArea = null;

    private HomeContentArea homeContentArea = null;
    private InstructArea homeInstructArea = null;
    private HomepageNavArea homeNavArea = null;

    private OptionsCA optionsContentArea = null;
    private InstructArea optionsInstructArea = null;

    protected ContentArea currentCA = null;

    public void showHomeHomepage() {
        // The home screen shows the header, while startOptions sends false to hide it.
        CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(true));

        if (homeContentArea == null) {
            homeContentArea = new HomeContentArea();
        }
        currentCA = homeContentArea;
        super.setContentArea(homeContentArea);

        // Create the instruction area
        if (homeInstructArea == null)
            homeInstructArea = new InstructArea(homeContentArea.getMajorInst(),
                                                homeContentArea.getMinorInst());
        // The instruction text is read from the content area only when this area is first built,
        // so later calls show that same text.
        super.setInstructArea(homeInstructArea);

        // Create the navigation area
        if (homeNavArea == null)
            homeNavArea = new  HomepageNavArea(HomepageNavArea.ALL);

        super.setNavArea(homeNavArea);

        // Set the locator
        appArea.setLocator(homeContentArea.getLocator());
    }

    public void startOptions() {
        CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));

        if (optionsContentArea == null) {
            optionsContentArea = new OptionsCA();
        }
        currentCA = optionsContentArea;
        super.setContentArea(optionsContentArea);

        // Create the instruction area
        if (optionsInstructArea == null)
            optionsInstructArea = new InstructArea(optionsContentArea.getMajorInst(),
                                                   optionsContentArea.getMinorInst());
        super.setInstructArea(optionsInstructArea);

        // Create the button navigation area 
        // and add the buttons to it
        if (buttonNavArea == null)
            buttonNavArea = new ButtonNavArea();

        // The one ButtonNavArea is shared, so its buttons are reset from the options content on
        // every call.
        buttonNavArea.setButtons(optionsContentArea.getNavButtons());

        super.setNavArea(buttonNavArea);


        // Set the locator
        appArea.setLocator(optionsContentArea.getLocator());


        // Repaint the GUI
        InstallGUI.repaintGUI();
    }


    public void navButtonSelected(int button) {
        switch (button) {
            // Any value other than 6, 7 or 10 falls to the default and is reported. For example, 8
            // gives "Unaccounted for button selection >8<.".
            case 6:
                doCancelSelected();
                break;
            case 7:
                // Call help context system
                doHelpSelected();
                break;
            case 10:
                doOkSelected();
                break;
            default:
                String msgtxt = new StringBuffer().append("Unaccounted for button selection >").
                                append(button).append("<.").toString();
                Install.msgout(msgtxt, "CP0011");
                break;
        } // switch
    } // navButtonSelected()


    /**
     *  The only time doOkSelected is used is with OptionsCA.
     *
     */
    public void doOkSelected() {
        // Relies on startOptions having created optionsContentArea. If the exit state is not
        // valid, the options screen stays shown.
        if (optionsContentArea.isValidExitState()) {
            appArea.showCurrentHomepage(true,null);
        }
    } // doOkSelected


    // Asks for confirmation, then returns to the home page without saving the option changes.
    public void doCancelSelected() {

        // Only a return of 13 from the dialog counts as confirmation. Any other answer leaves the
        // options screen open with its edits.
        if ( Install.msgout(3, 
                            "CP0027", 
                            new StringBuffer("Confirm"),
                            new StringBuffer("Your changes will not be saved."),
                             new JTextArea("Do you really want to cancel?")) == 
            13 ) {

            //user OK'd the cancel, go back to home page
            appArea.showCurrentHomepage(true,"Cancelling option changes ...");
        }
    }

    public void doHelpSelected() {
        CPMessageBroker.sendMessage(new CPHelpButtonMsg("proc_help23_html_wp10584", true));
    }


    // Checks if it's ok to exit.
    public boolean okToExit() {  
        // Tests the inherited curContentArea field. Exit is allowed only while a HomeContentArea
        // is shown, and the result is false when none is set.
        boolean okToExit = false;
       
        //only on the home content area
        if (curContentArea instanceof HomeContentArea) {
            okToExit = true;
        }

        return okToExit;
    }



} // Class HomePageArea
