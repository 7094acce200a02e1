package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CAWStartHWKeyInstallMsg;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import javax.swing.JTextArea;

/**
 * Summary of classes contents/responsibilities:  The page area of the
 * licensing application; drives the license file installation and
 * licensing system configuration wizards.
 */
public class AuthcodesPageArea extends PageArea {

  /** The button navigation area for all activity on this page. */
  private ButtonNavArea buttonNavArea = null;

  /** The content area within which the homepage is displayed initially. */
  private AuthcodesContentArea homeCA = null;

  /** The content area within which the installation source/target is selected. */
  private IAWSourceTargetCA installLicenseFilesCA = null;

  /** The content area within which the server setup settings are selected. */
  private CAWLocalServerCA setupServerCA = null;

  /** The content area within which the licensing environment is set. */
  private CAWEnvironmentCA setupEnvironmentCA = null;

  /** Enumeration of possible screens displayed within this content area. */
  private static final int SCREEN_HOME                = 0;
  /**
   * Value 2 is not used. Skip, Next and Cancel all switch on these values, so each new screen
   * needs a case in every one of those switches.
   */
  private static final int SCREEN_INSTALL_FILES       = 1;
  private static final int SCREEN_SETUP_SERVER        = 3;
  private static final int SCREEN_SETUP_ENVIRONMENT   = 4;
  private static final int WIZARD_INSTALL_FILES       = 5;
  private static final int WIZARD_INSTALL_HARDWARE    = 6;
  private static final int WIZARD_SETUP_SERVER        = 7;
  private static final int WIZARD_SETUP_ENVIRONMENT   = 8;


  /** Used to determine which screen is currently showing. */
  private int screenShowing = -1;

  /**
   * Used to quickly determine which button has been selected within
   * doNextSelected.
   */
  private int m_currentBtn = -1;

  /**
   * Busy messages displayed while the selected navigation button is
   * being processed.
   */
  private String installFilesNextMsg = null;
  /**
   * The Back message is used for every Back press, whatever screen is showing.
   */
  private String installFilesBackMsg = null;
  private String localServerSetupMsg = null;
  private String localServerSkipMsg = null;
  private String environmentApplyMsg = null;
  private String environmentSkipMsg = null;

  /**
   * Next, Apply and Skip all share this runnable; doNextSelected tells them apart by m_currentBtn
   * and screenShowing.
   */
  private final InstallGUI.BusyUIRunnable nextRunnable =
      new InstallGUI.BusyUIRunnable() {
        protected void codeBlock() {
          doNextSelected();
        }
      };
  private final InstallGUI.BusyUIRunnable backRunnable =
      new InstallGUI.BusyUIRunnable() {
        protected void codeBlock() {
          doBackSelected();
        }
      };


  public void setInitialFocus() {
    homeCA.setInitialFocus();
  }

  /**
   * Constructs the content areas and busy messages used by the licensing
   * page.
   */
  public AuthcodesPageArea(AppArea appPanel) {
    super(appPanel);
    // The four content areas are created once and reused, so each one keeps its own state between
    // visits.
    homeCA = new AuthcodesContentArea();
    installLicenseFilesCA = new IAWSourceTargetCA();
    setupServerCA = new CAWLocalServerCA();
    setupEnvironmentCA = new CAWEnvironmentCA();
    buttonNavArea = new ButtonNavArea();

    installFilesNextMsg = new String("Installing License Files ...");
    installFilesBackMsg = new String("Displaying parent screen ...");
    localServerSetupMsg = new String("Setting up license server ...");
    localServerSkipMsg = new String("Displaying Setup Environment screen ...");
    environmentApplyMsg = new String("Setting envrionment variables ...");
    environmentSkipMsg = new String("Displaying parent screen ...");
  }

  /** Displays the main user homepage within this content area. */
  public void showAuthcodesHomepage() {
    // The header is enabled only on the home screen; every wizard entry point disables it.
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(true));
    screenShowing = SCREEN_HOME;
    setContentArea(homeCA);
    setInstructArea(new InstructArea(homeCA.getMajorInst(),
                                     homeCA.getMinorInst()));
    setNavArea(new HomepageNavArea());
    appArea.setLocator(homeCA.getLocator());
  }

  /** Launches the Install License Files wizard screens. */
  public void startInstallAuthcodes() {
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));
    screenShowing = WIZARD_INSTALL_FILES;
    setContentArea(installLicenseFilesCA);
    setInstructArea(new InstructArea(installLicenseFilesCA.getMajorInst(),
                                     installLicenseFilesCA.getMinorInst()));
    buttonNavArea.setButtons(installLicenseFilesCA.getNavButtons());
    setNavArea(buttonNavArea);
    appArea.setLocator(installLicenseFilesCA.getLocator());
    InstallGUI.repaintGUI();
  }

  /** Launches the authcodes configuration wizard screens. */
  public void startConfigureAuthcodes(boolean firstTime) {
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));
    // This value is only temporary and is overwritten by WIZARD_SETUP_SERVER below, once the
    // driver prompt returns.
    screenShowing = WIZARD_INSTALL_HARDWARE;
    // Runs before the server screen is shown, so the driver question or install comes first.
    startInstallHardwareKeys(firstTime);

    setContentArea(setupServerCA);
    screenShowing = WIZARD_SETUP_SERVER;
    setInstructArea(new InstructArea(setupServerCA.getMajorInst(),
                                     setupServerCA.getMinorInst()));
    buttonNavArea.setButtons(setupServerCA.getNavButtons());
    setNavArea(buttonNavArea);
    appArea.setLocator(setupServerCA.getLocator());
    InstallGUI.repaintGUI();
  }

  public void startInstallHardwareKeys(boolean firstTime) {

    // If not called for the first time, start the hardware key
    // install without asking the user.
    if (!firstTime) {
      // Without the prompt, the install message is sent with no busy message around it.
      CPMessageBroker.sendMessage(CAWStartHWKeyInstallMsg.getInstance());
      return;
    }

    boolean tryAgain = false;
    do {
      tryAgain = false;
      // Any answer other than 13 (Yes) or 7 (Help) ends the loop and installs nothing.
      switch (Install.msgout(
        5, "CAW000",
        new StringBuffer("Hardware Key Driver Installation"),
        new StringBuffer("Would you like to install hardware key drivers?"),
        new JTextArea("Click Yes to begin the installation."),
        ButtonNavArea.BTN3)) {
      case 13:        // Yes
        CPMessageBroker.sendMessage(new CPBusyMsg("Working",
          "Installing hardware key drivers ...", 0));
        CPMessageBroker.sendMessage(CAWStartHWKeyInstallMsg.getInstance());
        // Clears the busy display that was set just above; the 1 is the value these messages pass
        // when clearing it.
        CPMessageBroker.sendMessage(new CPBusyMsg(" "," ", 1));
        break;
      case 7:         // Help
        // Help does not answer the question, so the loop asks again.
        doHelpSelected(false);
        tryAgain = true;
        break;
      }
    } while ( tryAgain == true );
  }

  /** Launches the server setup wizard screens. */
  public void startSetupLocalServer() {
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));
    screenShowing = SCREEN_SETUP_SERVER;
    setContentArea(setupServerCA);
    setInstructArea(new InstructArea(setupServerCA.getMajorInst(),
                                     setupServerCA.getMinorInst()));
    // The NO_SKIP variant is used here, unlike the wizard path, which calls getNavButtons() with
    // no argument.
    buttonNavArea.setButtons(setupServerCA.getNavButtons(
        CAWLocalServerCA.NO_SKIP));
    setNavArea(buttonNavArea);
    appArea.setLocator(setupServerCA.getLocator());
    InstallGUI.repaintGUI();
  }

  /** Launches the environment setup wizard screens. */
  public void startConfigureLicensingEnvironment() {
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));
    screenShowing = SCREEN_SETUP_ENVIRONMENT;
    setContentArea(setupEnvironmentCA);
    setInstructArea(new InstructArea(setupEnvironmentCA.getMajorInst(),
                                     setupEnvironmentCA.getMinorInst()));
    buttonNavArea.setButtons(setupEnvironmentCA.getNavButtons(
      CAWEnvironmentCA.NO_SKIP));
    setNavArea(buttonNavArea);
    appArea.setLocator(setupEnvironmentCA.getLocator());
    InstallGUI.repaintGUI();
  }


   /** Handles a button click event in the current navarea. */
  public void navButtonSelected(int selected) {

    // Stays null if Skip is pressed on a screen with no matching case, so a null text is then
    // passed to the busy message.
    String displayTxt = null;

    // Remember which button was selected.
    m_currentBtn = selected;

    switch (m_currentBtn) {
      // Every Back press uses the install-files back text, whatever screen is showing.
      case 3:                                             // Back
        CPMessageBroker.sendMessage(new CPExecuteBusyMsg(installFilesBackMsg,
            backRunnable));
        break;
      case 6:                                             // Exit
        doCancelSelected();
        break;
      case 7:                                             // Help
        doHelpSelected(true);
        break;
      case 8:                                             // Next
        CPMessageBroker.sendMessage(new CPExecuteBusyMsg(installFilesNextMsg,
            nextRunnable));
        break;
      // Button 11 always shows the server setup text, while button 17 shows the environment text.
      case 11:                                            // Apply
        CPMessageBroker.sendMessage(new CPExecuteBusyMsg(localServerSetupMsg,
            nextRunnable));
        break;
      case 16:
        // Skip
        switch (screenShowing) {
          // Skipping the wizard's server step leads on to the environment step, so its text names
          // that screen.
          case WIZARD_SETUP_SERVER:
            displayTxt = localServerSkipMsg;
            break;
          case SCREEN_INSTALL_FILES:
          case SCREEN_SETUP_SERVER:
          case SCREEN_SETUP_ENVIRONMENT:
          case WIZARD_SETUP_ENVIRONMENT:
            displayTxt = environmentSkipMsg;
            break;
          default:
            Install.msgout("Unaccounted for skip selection in AuthcodePageArea.", "CAW001");
        }
        CPMessageBroker.sendMessage(new CPExecuteBusyMsg(displayTxt, nextRunnable));
        break;
      case 17:                                            // Apply
        CPMessageBroker.sendMessage(new CPExecuteBusyMsg(environmentApplyMsg, nextRunnable));
        break;
      default:
        Install.msgout("Unaccounted for button selection >" + m_currentBtn + "<.", "CAW002");
        break;
    }

  }


  /** Handles the "next" selected operation. */
  private void doNextSelected() {

    // Before doing anything, ask the content area if it's ready.
    // If we can't continue, then return immediately.
    if (( m_currentBtn != 16 ) &&
        ( m_currentBtn != 13 ) &&
        ( !curContentArea.isValidExitState() )) {
      // On a failed check the user stays on this screen with focus back on the default button.
      buttonNavArea.setFocusDefault();
      return;
    }

    switch (screenShowing) {
      case SCREEN_SETUP_SERVER:
      case SCREEN_SETUP_ENVIRONMENT:
      case SCREEN_INSTALL_FILES:
      case WIZARD_SETUP_ENVIRONMENT:
        appArea.showCurrentHomepage(false, null);
        break;
      case WIZARD_INSTALL_FILES:
        // Clears the busy display before the modal question and sets it again afterwards with the
        // text returned by askConfigureAuthcodes.
        CPMessageBroker.sendMessage(new CPBusyMsg(" "," ", 1));
        String msg = askConfigureAuthcodes();
        CPMessageBroker.sendMessage(new CPBusyMsg("Working", msg, 0));
        break;
      case WIZARD_SETUP_SERVER:
        setContentArea(setupEnvironmentCA);
        screenShowing = WIZARD_SETUP_ENVIRONMENT;
        setInstructArea(new InstructArea(setupEnvironmentCA.getMajorInst(),
                                         setupEnvironmentCA.getMinorInst()));
        buttonNavArea.setButtons(setupEnvironmentCA.getNavButtons());
        setNavArea(buttonNavArea);
        appArea.setLocator(setupEnvironmentCA.getLocator());
        InstallGUI.repaintGUI();
        break;
      default:
        Install.msgout("Unaccounted for next selection in AuthcodePageArea.", "CAW003");
    }
  }


  /** Handles the "back" selected operation. */
  private void doBackSelected() {

    // Back is handled only on the install-files screens; on any other screen it is reported as an
    // error.
    switch (screenShowing) {
      case SCREEN_INSTALL_FILES:
      case WIZARD_INSTALL_FILES:
        CPMessageBroker.sendMessage(new CPBusyMsg(" "," ", 1));
        appArea.showCurrentHomepage(false, null);
        CPMessageBroker.sendMessage(new CPBusyMsg(" "," ", 0));
        break;
      default:
        Install.msgout("Unaccounted for back selection in AuthcodePageArea.", "CAW004");
    }
    InstallGUI.repaintGUI();
  }

  /**
   * Asks the user whether the licensing system should be configured now
   * that the license file installation is complete.
   *
   * @return A status string to display to the user if necessary.
   */
  private String askConfigureAuthcodes() {


    boolean tryAgain = false;
    String msg = null;
    do {
      tryAgain = false;
      // The dialog repeats only after Help; any other answer besides 13 or 14 leaves msg null.
      switch (Install.msgout(
        5, "CAW005",
        new StringBuffer("Installation Complete"),
        new StringBuffer("License file installation complete."),
        new JTextArea("Would you like to configure the licensing system?"),
          ButtonNavArea.BTN3)) {
        case 13:
          // Answering Yes always starts the configure wizard with the driver prompt shown.
          startConfigureAuthcodes(true);
          msg = new String("Starting Configure Licensing System Wizard ...");
          break;
        case 14:    // No, like back button
          appArea.showCurrentHomepage(false, null);
          msg = new String("Displaying parent screen ...");
          InstallGUI.repaintGUI();
          break;
        case 7:
          doHelpSelected(false);
          tryAgain = true;
          break;

      }
    } while ( tryAgain == true );
    // The caller always gets back a non-null string, with a single space standing for no text.
    if (msg == null)
      msg = new String(" ");
    return msg;
  }


  /** Handles cancel /exit operation.. */
  public void doCancelSelected() {

    if (Install.msgout(
      3, "CAW006",
      new StringBuffer("Confirm"),
      new StringBuffer("Do you really want to cancel the process?")) ==
      13) {
        switch (screenShowing) {
          case SCREEN_INSTALL_FILES:
          case WIZARD_INSTALL_FILES:
            appArea.showCurrentHomepage(true, "Canceling authcode installation ...");
            break;
          case SCREEN_SETUP_SERVER:
          case WIZARD_SETUP_SERVER:
            appArea.showCurrentHomepage(true, "Canceling license server setup ...");
            break;
          case SCREEN_SETUP_ENVIRONMENT:
          case WIZARD_SETUP_ENVIRONMENT:
            appArea.showCurrentHomepage(true, "Canceling environment setting process ...");
            break;
          default:
            Install.msgout("Unaccounted for cancel selection in AuthcodePageArea.", "CAW007");
            // An unknown screen still returns home, only without a cancel message.
            appArea.showCurrentHomepage(true, null);
        }
      InstallGUI.repaintGUI();
    }
  }

  /** Handles the help button selected operation. */
  public void doHelpSelected(boolean useParent) {
    CPMessageBroker.sendMessage(new CPHelpButtonMsg(useParent));
  }

  public boolean okToExit() {
    // Exit is allowed at once only from home-style areas. Elsewhere the cancel confirmation runs
    // and false is returned even if the user confirms.
    if ( this.curContentArea instanceof AuthcodesContentArea )
      return true;
    else if ( this.curContentArea instanceof HomeContentArea)
      return true;
    else {
      this.doCancelSelected();
      return false;
    }
  }
}
