/*
 * Drives the licensing pages. It swaps content, instruction and navigation areas among a home
 * screen, a license-file install step, a license server step and an environment step, and tracks
 * the visible one in screenShowing. Button presses arrive through navButtonSelected, which records
 * the button in m_currentBtn and posts a CPExecuteBusyMsg whose runnable later calls
 * doNextSelected or doBackSelected. Those methods read both fields to pick the next screen, so the
 * fields must match what is shown. The configure path chains a hardware key prompt, the server
 * step and the environment step, while the standalone entries show one step and return home after
 * it.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import javax.swing.JTextArea;

/**
 * AuthcodesPageArea.java Page area for the licensing screens: the licensing
 * homepage, the install license files wizard, and the configure licensing
 * system wizard (hardware keys, license server, and environment).
 */

public class AuthcodesPageArea extends PageArea {

   /**
    * A single nav area is reused, and each screen change resets its buttons before installing it.
    */
   private ButtonNavArea buttonNavArea = null;

   private AuthcodesContentArea homeCA = null;

   private IAWSourceTargetCA installLicenseFilesCA = null;

   private CAWLocalServerCA setupServerCA = null;

   private CAWEnvironmentCA setupEnvironmentCA = null;

   /**
    * SCREEN_ values mark steps opened on their own and WIZARD_ values mark steps reached through a
    * wizard chain; Next, Skip, Back and Cancel branch on which one is current.
    */
   private final static int SCREEN_HOME = 0;

   private final static int SCREEN_INSTALL_FILES = 1;

   private final static int SCREEN_INSTALL_HARDWARE = 2;

   private final static int SCREEN_SETUP_SERVER = 3;

   private final static int SCREEN_SETUP_ENVIRONMENT = 4;

   private final static int WIZARD_INSTALL_FILES = 5;

   private final static int WIZARD_INSTALL_HARDWARE = 6;

   private final static int WIZARD_SETUP_SERVER = 7;

   private final static int WIZARD_SETUP_ENVIRONMENT = 8;

   /**
    * -1 until the first page action runs; it matches no listed value, so the navigation switches
    * send it to their default branches.
    */
   private int screenShowing = -1;

   /**
    * Set by navButtonSelected and read later, when the queued runnable runs doNextSelected, to
    * decide whether the content is validated.
    */
   private int m_currentBtn = -1;

   // xxxxxxxxxxxxxxx
   // Fixed formatted statusline messages.

   private String installFilesNextMsg = null;

   private String installFilesBackMsg = null;

   private String localServerSetupMsg = null;

   private String localServerSkipMsg = null;

   private String environmentApplyMsg = null;

   private String environmentSkipMsg = null;

   // ----------------------------------------------------------------------------

   public void setInitialFocus() {
      // Delegates to the home content, so focus lands on its install button even when another
      // screen is showing.
      homeCA.setInitialFocus();
   }

   // ----------------------------------------------------------------------------

   public AuthcodesPageArea(AppArea parent) {
      // Each content area is created once here and reused on every visit, so its state carries
      // over between visits; CAWEnvironmentCA requests its environment values inside its own
      // constructor, that is, when this page area is built.
      super(parent);
      homeCA = new AuthcodesContentArea();
      installLicenseFilesCA = new IAWSourceTargetCA();
      setupServerCA = new CAWLocalServerCA();
      setupEnvironmentCA = new CAWEnvironmentCA();
      buttonNavArea = new ButtonNavArea();

      // messages
      installFilesNextMsg = new String("Installing License Files ...");
      installFilesBackMsg = new String("Displaying parent screen ...");
      localServerSetupMsg = new String("Setting up license server ...");
      localServerSkipMsg = new String(
               "Displaying Setup Environment screen ...");
      environmentApplyMsg = new String("Setting envrionment variables ...");
      environmentSkipMsg = new String("Displaying parent screen ...");
   }

   // ****************************************************************************
   // Page actions
   // ****************************************************************************

   // xxxxxxxxxxxxxxxxx
   // Page action.

   public void showAuthcodesHomepage() {

      // Set the appropriate messages for displaying the page.

      CPMessageBroker
               .sendMessage(com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg
                        .getInstance(true));

      // Make the Homepage panel, content, buttons, and location the current.

      screenShowing = SCREEN_HOME;
      // Only this action enables the header; the other page actions disable it. The nav area is a
      // new HomepageNavArea each time instead of the shared buttonNavArea, and no repaint is
      // requested here.
      setContentArea(homeCA);
      setInstructArea(new InstructArea(homeCA.getMajorInst(), homeCA
               .getMinorInst()));
      setNavArea(new HomepageNavArea());
      appArea.setLocator(homeCA.getLocator());
   }

   // xxxxxxxxxxxxxxxx
   // Page action.

   public void startInstallAuthcodes() {

      // Set the appropriate messages for displaying the page.

      CPMessageBroker
               .sendMessage(com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg
                        .getInstance(false));

      // Make the authcode wizard, content, buttons, and location current.

      screenShowing = WIZARD_INSTALL_FILES;
      // With screenShowing at WIZARD_INSTALL_FILES, Next on this screen leads to the configure
      // prompt and Back returns home.
      setContentArea(installLicenseFilesCA);
      setInstructArea(new InstructArea(installLicenseFilesCA.getMajorInst(),
               installLicenseFilesCA.getMinorInst()));
      buttonNavArea.setButtons(installLicenseFilesCA.getNavButtons());
      setNavArea(buttonNavArea);
      appArea.setLocator(installLicenseFilesCA.getLocator());

      InstallGUI.repaintGUI();
   }

   // xxxxxxxxxxxxxxxx
   // Page action.

   public void startConfigureAuthcodes(boolean next) {

      // Set the appropriate messages for displaying the page.

      CPMessageBroker
               .sendMessage(com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg
                        .getInstance(false));

      // Make the configure authcode wizard, content, buttons, and location
      // current.

      screenShowing = WIZARD_INSTALL_HARDWARE;

      // screenShowing holds WIZARD_INSTALL_HARDWARE only while the hardware prompt or message
      // runs; it is then replaced by WIZARD_SETUP_SERVER, so Next on the server screen goes on to
      // the environment step.
      startInstallHardwareKeys(next);
      setContentArea(setupServerCA);
      screenShowing = WIZARD_SETUP_SERVER;
      setInstructArea(new InstructArea(setupServerCA.getMajorInst(),
               setupServerCA.getMinorInst()));
      // The wizard uses the server area's default buttons, unlike the NO_SKIP set that
      // startSetupLocalServer installs.
      buttonNavArea.setButtons(setupServerCA.getNavButtons());
      setNavArea(buttonNavArea);
      appArea.setLocator(setupServerCA.getLocator());

      InstallGUI.repaintGUI();
   }

   // xxxxxxxxxxxxxxxx
   // Page action.

   public void startInstallHardwareKeys(boolean next) {

      // Without prompting, just send a message that will step into the
      // hardware key installation.

      if (!next) {
         // With next false there is no dialog; the hardware key install message is sent at once.
         CPMessageBroker
                  .sendMessage(com.raltetor.install.controlpanel.messaging.CAWStartHWKeyInstallMsg
                           .getInstance());
         return;
      }

      // Prompt user for install.

      boolean repeat = true;

      int reply = -1;
      while (repeat) {
         repeat = false;
         // The switch below handles only the replies marked Yes and Help. Any other reply ends the
         // loop without sending anything, and startConfigureAuthcodes still goes on to the server
         // screen.
         reply = Install.msgout(
                  5, " ", new StringBuffer(
                           "Hardware Key Driver Installation"), new StringBuffer(
                           "Would you like to install hardware key drivers?"),
                  new JTextArea(
                           "Click Yes to begin the installation."),
                  ButtonNavArea.BTN3);
         switch (reply) {
            case 13: // Yes
               // The hardware key install message is sent between two CPBusyMsg messages, so it
               // runs inside that pair.
               CPMessageBroker
                        .sendMessage(new CPBusyMsg(
                                 "Working", "Installing hardware key drivers ...",
                                 0));
               // Send a message that will step into the Hardware Key
               // installation wizard.
               CPMessageBroker
                        .sendMessage(com.raltetor.install.controlpanel.messaging.CAWStartHWKeyInstallMsg
                                 .getInstance());
               CPMessageBroker
                        .sendMessage(new CPBusyMsg(
                                 " ",
                                 " ",
                                 1));
               break;
            case 7: // Help
               // Help shows the help and sets repeat, so the same question is asked again.
               doHelpSelected(false);
               repeat = true;
               break;
         } // End of switch.

      } // End of while.

   }

   // xxxxxxxxxxxxxxxxx
   // Page action.

   public void startSetupLocalServer() {
      // Set the appropriate messages for displaying the page.

      CPMessageBroker
               .sendMessage(com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg
                        .getInstance(false));

      // Make the local server setup content, buttons, and location current.

      screenShowing = SCREEN_SETUP_SERVER;
      // Opened on its own, so screenShowing is SCREEN_SETUP_SERVER and Next or Skip returns home
      // instead of going on to the environment step.
      setContentArea(setupServerCA);
      setInstructArea(new InstructArea(setupServerCA.getMajorInst(),
               setupServerCA.getMinorInst()));
      buttonNavArea.setButtons(setupServerCA.getNavButtons(CAWLocalServerCA.NO_SKIP));
      setNavArea(buttonNavArea);
      appArea.setLocator(setupServerCA.getLocator());

      InstallGUI.repaintGUI();
   }

   // xxxxxxxxxxxxxxxx
   // Page action.

   public void startConfigureLicensingEnvironment() {
      // Set the appropriate messages for displaying the page.

      CPMessageBroker
               .sendMessage(com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg
                        .getInstance(false));

      // Make the licensing environment content, buttons, and location
      // current.

      screenShowing = SCREEN_SETUP_ENVIRONMENT;
      setContentArea(setupEnvironmentCA);
      setInstructArea(new InstructArea(setupEnvironmentCA.getMajorInst(),
               setupEnvironmentCA.getMinorInst()));
      // The NO_SKIP configuration of CAWEnvironmentCA offers only Apply (17), Cancel (6) and Help
      // (7), so this standalone screen has no Skip button.
      buttonNavArea.setButtons(setupEnvironmentCA.getNavButtons(CAWEnvironmentCA.NO_SKIP));
      setNavArea(buttonNavArea);
      appArea.setLocator(setupEnvironmentCA.getLocator());

      InstallGUI.repaintGUI();
   }

   // ****************************************************************************
   // Button navigation actions.
   // ****************************************************************************

   // xxxxxxxxxxxxxxxx
   // Button navigation action.

   public void navButtonSelected(int currentBtn) {

      // Stored before dispatch because the queued runnable reads it later.
      m_currentBtn = currentBtn;

      switch (m_currentBtn) {
         case 3: // Back
            // Back always shows the install-files status text, but doBackSelected acts only on the
            // two install-files states.
            CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
                     installFilesBackMsg, backRunnable));
            break;
         case 6: // Cancel
            // Request shutdown of this wizard/screen and confirmation.
            doCancelSelected();
            break;
         case 7: // Help
            // Display the appropriate help.
            doHelpSelected(true);
            break;
         case 8: // Next
            // Next, Set up local server, Skip and Apply all queue the same nextRunnable. Only the
            // status text differs, and doNextSelected picks the destination from screenShowing.
            // This Next text is used on every screen.
            CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
                     installFilesNextMsg, nextRunnable));
            break;
         case 11: // Set up local server
            CPMessageBroker.sendMessage(new CPExecuteBusyMsg(localServerSetupMsg, nextRunnable));
            break;
         case 16: // Skip
            String nextMessage = null;
            // What screen we are viewing suggests what we need to do.
            switch (screenShowing) {
               // Example: Skip on the wizard server screen shows "Displaying Setup Environment
               // screen ..." and doNextSelected moves to the environment step. Skip there shows
               // "Displaying parent screen ..." and doNextSelected returns home.
               case (WIZARD_SETUP_SERVER):
                  nextMessage = localServerSkipMsg;
                  break;
               case SCREEN_INSTALL_FILES:
               case SCREEN_SETUP_ENVIRONMENT:
               case SCREEN_SETUP_SERVER:
               case (WIZARD_SETUP_ENVIRONMENT):
                  nextMessage = environmentSkipMsg;
                  break;
               default:
                  // Other states, such as the home screen, are reported through Install.msgout and
                  // the busy message is still sent.
                  Install
                           .msgout(
                                    "Unaccounted for skip selection in AuthcodePageArea.",
                                    " ");
                  break;
            }
            CPMessageBroker.sendMessage(new CPExecuteBusyMsg(nextMessage, nextRunnable));
            break;
         case 17: // Apply
            CPMessageBroker.sendMessage(new CPExecuteBusyMsg(environmentApplyMsg, nextRunnable));
            break;
         default:
            // Unknown buttons are only reported; nothing is queued and the screen stays.
            Install.msgout("Unaccounted for button selection >" + m_currentBtn
                     + "<.", " ");
      }

   }

   // xxxxxxxxxxxxxxxxx
   // Button navigation action.

   private void doNextSelected() {
      // Validate the current content area unless the selection bypasses it.
      if (m_currentBtn != 16
               && m_currentBtn != 13
               && !curContentArea.isValidExitState()) {
         // Put focus back on the appropriate button.
         buttonNavArea.setFocusDefault();
         // screenShowing is left unchanged, so the user can correct the input and press the button
         // again.
         return;
      }

      // Step through the configuration system.
      switch (screenShowing) {
         // Validation above is skipped when m_currentBtn is 16 (Skip) or 13. On the environment
         // step, isValidExitState is what sends the edited values, so Skip leaves them unsent.
         case SCREEN_INSTALL_FILES:
         case SCREEN_SETUP_SERVER:
         case SCREEN_SETUP_ENVIRONMENT:
         case WIZARD_SETUP_ENVIRONMENT:
            // Back to the home screen.
            appArea.showCurrentHomepage(false, null);
            break;
         case (WIZARD_INSTALL_FILES):
            // The dialog runs between two CPBusyMsg messages, and the status that
            // askConfigureAuthcodes returns becomes the text of the second, for example "Starting
            // Configure Licensing System Wizard ..." after Yes.
            CPMessageBroker
                     .sendMessage(new CPBusyMsg(" ", " ", 1));
            // Ask whether to go on with configuring the licensing system.
            String nextMessage = askConfigureAuthcodes();
            CPMessageBroker.sendMessage(new CPBusyMsg("Working", nextMessage, 0));
            break;
         case (WIZARD_SETUP_SERVER):
            // Second wizard step, from the server screen to the environment screen with its
            // default buttons, which include Skip.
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
            Install.msgout("Unaccounted for next selection in AuthcodePageArea.", " ");
            // The home screen and the hardware state end up here and only get a report.
            break;
      }
   }

   // xxxxxxxxxxxxxxxx
   // Runnable reference.

   private final InstallGUI.BusyUIRunnable nextRunnable = new InstallGUI.BusyUIRunnable() {

      protected void codeBlock() {
         doNextSelected();
      }

   };

   // xxxxxxxxxxxxxxxx
   // Button navigation action.
   private void doBackSelected() {
      switch (screenShowing) {
         case SCREEN_INSTALL_FILES:
         case WIZARD_INSTALL_FILES:
            // The move home runs between two CPBusyMsg messages.
            CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 1));

            // Back to the home screen.
            appArea.showCurrentHomepage(false, null);

            CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 0));
            break;
         default:
            Install.msgout("Unaccounted for back selection in AuthcodePageArea.", " ");
      }

      // Repaints in every case, including after the report in the default branch.
      InstallGUI.repaintGUI();
   }

   // xxxxxxxxxxxxxxxxx
   // Runnable reference.

   private final InstallGUI.BusyUIRunnable backRunnable = new InstallGUI.BusyUIRunnable() {

      protected void codeBlock() {
         doBackSelected();
      }

   };

   // ****************************************************************************
   // Dialog support.
   // ****************************************************************************

   // xxxxxxxxxxxxxxxx
   // Dialog.

   private String askConfigureAuthcodes() {
      boolean repeat = true;

      String status = null;

      int reply = -1;
      while (repeat) {
         repeat = false;
         // Loops only while Help is chosen. Yes starts the configure wizard, which may first ask
         // about hardware keys, and No returns home.
         reply = Install.msgout(5, " ", new StringBuffer(
                  "Installation Complete"), new StringBuffer(
                  "License file installation complete."), new JTextArea(
                  "Would you like to configure the licensing system?"),
                  ButtonNavArea.BTN3);
         switch (reply) {
            case 13: // Yes
               startConfigureAuthcodes(true);
               status = new String(
                        "Starting Configure Licensing System Wizard ...");
               break;
            case 14: // No
               // Return to the parent screen.
               appArea.showCurrentHomepage(false, null);
               status = new String("Displaying parent screen ...");
               InstallGUI.repaintGUI();
               break;
            case 7: // Help
               doHelpSelected(false);
               repeat = true;
               break;
         } // End of switch.
      } // End of while.

      // A default status message.
      if (status == null) status = new String(" ");

      // Any reply other than Yes, No or Help returns a single space and leaves the install-files
      // screen showing with screenShowing unchanged.
      return status;
   }

   // ****************************************************************************
   // Button Actions.
   // ****************************************************************************

   public void doCancelSelected() {

      // Only a Yes reply does anything; any other reply leaves the current screen and
      // screenShowing as they are.
      int reply = Install.msgout(3, " ", new StringBuffer(
               "Confirm"), new StringBuffer(
               "Do you really want to cancel the process?"));

      switch (reply) {
         case 13: // Yes
            // Shutdown the current wizard and return to the Homepage.
            switch (screenShowing) {
               case SCREEN_INSTALL_FILES:
               case WIZARD_INSTALL_FILES:
                  // The message depends on which step is cancelled, and the standalone and wizard
                  // forms of a step share it.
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
                  Install.msgout("Unaccounted for cancel selection in AuthcodePageArea.", " ");
                  // The home and hardware states fall here; they are reported, then the home
                  // screen is shown without a message.
                  appArea.showCurrentHomepage(true, null);
                  break;
            }
            InstallGUI.repaintGUI();
            break;
      } // End of switch(reply).
   }

   // xxxxxxxxxxxxxxxx

   public void doHelpSelected(boolean buttonInvoked) {
      // The flag tells the help handler whether a nav button triggered the request (true) or a
      // dialog's Help reply did (false).
      CPMessageBroker.sendMessage(new CPHelpButtonMsg(buttonInvoked));
   }

   // ****************************************************************************
   // Check-in procedures
   // ****************************************************************************

   public boolean okToExit() {
      // Home content can be left at once. Any other screen opens the cancel confirmation and
      // returns false even when the user confirms, leaving the move home to doCancelSelected.
      if (curContentArea instanceof AuthcodesContentArea) {return true;}
      if (curContentArea instanceof HomeContentArea) {return true;}
      doCancelSelected();
      return false;
   }

} // End of AuthcodesPageArea.
