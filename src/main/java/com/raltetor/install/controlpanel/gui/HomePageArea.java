package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import javax.swing.JTextArea;

/**
 * <p>Title: HomePageArea</p>
 *
 * <p>This class manages the home page panel.</p>
 *
 * @see PageArea
**/
public class HomePageArea
  extends PageArea
{

    ///////////////////////////////////////////////////////////////////////
    // static

    static Class class$com$mentor$install$controlpanel$gui$HomePageArea$UnitTest;

    ///////////////////////////////////////////////////////////////////////
    // local

    /**
     * This is the button navigation area panel, which is currently only
     * used for the options.
    **/
    private ButtonNavArea buttonNavArea = null;

    /**
     * This is the home page content area panel.
    **/
    private HomeContentArea homeContentArea  = null;

    /**
     * This is the home page instruction area panel.
    **/
    private InstructArea homeInstructArea = null;

    /**
     * This is the main home page navigation area panel.
    **/
    private HomepageNavArea homeNavArea = null;

    /** This is the content area panel for the options screen. **/
    private OptionsCA optionsContentArea = null;

    /**
     * This is the options page instruction area panel.
    **/
    private InstructArea optionsInstructArea = null;

    /**
     * This is the current content area panel.
    **/
    protected ContentArea currentCA = null;

    //////////////////////////////////////////////////////////////////////////
    // public
    public void setInitialFocus() {
      // Requires showHomeHomepage to have run first; before that homeContentArea is null.
      homeContentArea.setInitialFocus();
    }
    /**
     * The HomePageArea class constructor. This builds and displays
     * the Home page.
     *
     * @param ma The AppArea that this class works off of
     *        within the messaging pattern.
    **/
    public HomePageArea (AppArea ma)
    {
            super(ma);
    }

    /**
     * This method shows the Home Page of installation.
    **/
    public void showHomeHomepage()
    {
            // The header is enabled on the home page and disabled in startOptions, so the two
            // views toggle it.
            CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(true));

            // Each area is created once on first use and reused, so switching back and forth keeps
            // the same panel instances.
            if(homeContentArea == null) {
              homeContentArea = new HomeContentArea();
            }
            currentCA = homeContentArea;
            setContentArea(homeContentArea);

            if(homeInstructArea == null)
              homeInstructArea = new InstructArea(
                                  homeContentArea.getMajorInst(),
                                  homeContentArea.getMinorInst());
            setInstructArea(homeInstructArea);

            if(homeNavArea == null) {
                homeNavArea = new HomepageNavArea(HomepageNavArea.ALL);
            }
            setNavArea(homeNavArea);

            appArea.setLocator(homeContentArea.getLocator());
    }


    /**
     * This method shows the Options pane.
    **/
    public void startOptions()
    {
            CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));

            if(optionsContentArea == null) {
                optionsContentArea = new OptionsCA();
            }
            currentCA = optionsContentArea;
            setContentArea(optionsContentArea);

            if(optionsInstructArea == null)
              optionsInstructArea = new InstructArea(
                                    optionsContentArea.getMajorInst(),
                                    optionsContentArea.getMinorInst());
            setInstructArea(optionsInstructArea);

            if(buttonNavArea == null)
              buttonNavArea = new ButtonNavArea();
            // Buttons are set again on every visit because the shared button area takes its button
            // set from the options content area.
            buttonNavArea.setButtons(optionsContentArea.getNavButtons());
            setNavArea(buttonNavArea);
            appArea.setLocator(optionsContentArea.getLocator());

            InstallGUI.repaintGUI();
    }


    /////////////////////////////////////////////////////////////////////////////
    // ButtonNavArea.Listener
    public void navButtonSelected(int whichButton)
    {
      // Switch off the button selected
      switch(whichButton) {
        case 10: // OK
          doOkSelected();
        break;

        case 6: // Cancel
          doCancelSelected();
        break;

        case 7: // Help
          doHelpSelected();
        break;

        default:
          Install.msgout(
            "Unaccounted for button selection >" +
            whichButton + "<.","CP0011");
      }
    }


    /**
      * Action for Ok buttons. This method makes a call to the AppArea
      * to change to the current homepage, which for options is the
      * Home page.
    **/
    public void doOkSelected()
    {
      // Stays on the options page while the content area reports an invalid exit state.
      if(optionsContentArea.isValidExitState()) {
        appArea.showCurrentHomepage(true,null);
      }
    }


    /**
      * Further action for cancel buttons. This action happens when the user
      * clicks the Cancel button on an options pane. This method closes out
      * the pane without making any modifications to the parms values.
      * This method makes a call to the AppArea to goto the current homepage,
      * which for options is the Home page.
    **/
    public void doCancelSelected()
    {
      // Asks for confirmation only when changes were made. Setting 13 directly lets the no-change
      // path share the reset branch below.
      int response = 0;
      if(optionsContentArea.changesMade()) {
        response = Install.msgout(
                     3,
                     "CP0027",
                     new StringBuffer("Confirm"),
                     new StringBuffer("Your changes will not be saved."),
                     new JTextArea("Do you really want to cancel?"));
      }
      else {
        response = 13;
      }
      // 13 means the cancel was confirmed (or nothing needed confirming)
      if(response == 13) {
        // Options are reset before the home page is shown, so leaving through Cancel discards the
        // edits.
        optionsContentArea.resetOptions();
        appArea.showCurrentHomepage(true,"Cancelling option changes ...");
      }
    }


    public void doHelpSelected()
    {
      CPMessageBroker.sendMessage(
        new CPHelpButtonMsg("proc_help23_html_wp10584", true));
    }


    /**
     * Reads curContentArea, not currentCA, when deciding whether exit is allowed.
     */
    public boolean okToExit()
    {
      // Exiting is only allowed while the Home page content area is shown.
      if(curContentArea instanceof HomeContentArea) { return true; }
      return false;
    }

} // end class HomePageArea
