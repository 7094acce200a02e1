/*
 * Drives the products page of the control panel through two step-by-step wizards, one that
 * installs products in six screens and one that removes them in three, plus a homepage listing
 * products. startInstallProducts and startRemoveProducts build the screens once, place the wizard
 * on its first screen, and then either wait for button presses or, in batch, reboot or no-GUI
 * runs, advance the wizard by direct calls. Button presses arrive in navButtonSelected, which runs
 * doNextSelected or doBackSelected under a busy dialog sent through CPMessageBroker. These two
 * methods move the shared index currentWizardScreen within currentWizard and prepare each screen
 * from data gathered on earlier ones. Moving past the last screen, backing out of the first, or
 * cancelling sets the index to -1 and returns to the homepage. When the session runs for a
 * director install set, some screens are skipped or shown elsewhere, and a run can end with exit
 * messages instead.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGClearReposMsg;
import com.raltetor.install.controlpanel.messaging.IPWCancelInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWPauseInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWResumeInstallProductMsg;
import com.raltetor.install.controlpanel.scripting.Scripter;
import com.raltetor.install.toolkit.MSITK_installSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTextArea;

/** <p>ContentAreas and Navigation for installing products.</p>
 *
 */

public class ProductsPageArea extends PageArea {
  /**
   * Created on the first wizard start and shared by both wizards, with only its button layout
   * swapped per screen; setPageArea and changeNavArea therefore need a wizard to have been started
   * first.
   */
  private ButtonNavArea     buttonNavArea              = null;
  /**
   * Created once per page and kept, so isSBLFDone remembers across repeated installs that the
   * license data has already been handled. A headless run (batch, no GUI) has no dialog; it only
   * serves the interactive mode.
   */
  private SBLFDlg           sblfDlg                    = java.awt.GraphicsEnvironment.isHeadless() ? null : new SBLFDlg();

  // Home page.
  private ProductsContentArea  productsContentArea       = null;

  // Install Products Wizard.
  private ContentArea[]        installProductsWizard     = null;

  // Remove Products Wizard.
  private ContentArea[]        removeProductsWizard      = null;

  // Wizard Navigation Logic.
  private static final int  MAXIPW                    = 6;
  /**
   * Screen counts of the two wizards; each equals the length of that wizard's screen array and
   * status-message arrays, and doNextSelected treats reaching it as leaving the wizard.
   */
  private static final int  MAXRPW                    = 3;

  /**
   * Screen indexes of the install wizard, in the order doNextSelected walks them. resetScreens
   * reaches the same slots as INSTALL_WIZ plus 0 to 5, which matches because INSTALL_WIZ is 0.
   */
  private static final int  IPW_LICENSEAGREEMENT      = 0;
  private static final int  IPW_SOURCETARGET          = 1;
  private static final int  IPW_RELEASE               = 2;
  private static final int  IPW_PRODUCTSELECT         = 3;
  private static final int  IPW_VERIFYSELECT          = 4;
  private static final int  IPW_INSTALLSTATUS         = 5;

  /**
   * Screen indexes of the remove wizard. RPW_REMOVESTATUS has the value 2, the same as
   * IPW_RELEASE, so checks on the screen index also test currentWizardState.
   */
  private static final int  RPW_PRODUCTSELECT         = 0;
  private static final int  RPW_VERIFYREMOVE          = 1;
  private static final int  RPW_REMOVESTATUS          = 2;

  /**
   * Texts for the busy dialog when Next or Back is pressed, indexed by the screen the user is on
   * at that moment, and built once on the first start of each wizard.
   */
  private String[]  ipw_nextStatusMsg      = null;
  private String[]  ipw_backStatusMsg      = null;
  private String[]  rpw_nextStatusMsg      = null;
  private String[]  rpw_backStatusMsg      = null;

  /**
   * Index into currentWizard of the screen shown. -1 means no wizard is active, which makes the
   * status-message getters fall back to a blank text and leaves the help switch with nothing to
   * send.
   */
  private int   currentWizardScreen   = -1;
  /**
   * Screen count of the active wizard, copied from MAXIPW or MAXRPW at start; doNextSelected
   * leaves the wizard once the index reaches it.
   */
  private int   currentMAX            = -1;
  private ContentArea[] currentWizard = null;
  /**
   * Which wizard is active. It keeps its last value after a wizard ends, so the getters and
   * doHelpSelected still branch on it while the index is -1.
   */
  private int           currentWizardState  = 0;
  private static final int INSTALL_WIZ = 0;
  private static final int REMOVE_WIZ  = 1;

  /**
   * Swaps in another button configuration for the current screen without rebuilding the content or
   * instruction areas.
   */
  public void changeNavArea(ButtonNavArea.Configuration buttonConfig) {
    // changes ONLY the layout of the buttons, keeps status and other text
    // fields the same:
    buttonNavArea.setButtons(buttonConfig);
    setNavArea(buttonNavArea);  // makes sure it re-draws
    // all layout changes should be done before requesting a re-paint:
    InstallGUI.repaintGUI();
  }

  /**
   * Works only once showProductsHomepage has created the homepage content; before that
   * productsContentArea is null.
   */
  public void setInitialFocus() {
    productsContentArea.setInitialFocus();
  }

  /** Constructor. Creates an empty page with just the AppArea.
   *
   * @param appArea  The AppArea associated with this page.
   */
  public ProductsPageArea(AppArea appArea) {
    super(appArea);
  }

  /** Reset all screens
   */
  private void resetScreens() {
    // A wizard's array stays null until its start method first runs, so a page that has used only
    // one wizard skips the other here.
    if (installProductsWizard != null) {
      if (installProductsWizard[INSTALL_WIZ] != null) {
        installProductsWizard[INSTALL_WIZ].resetScreen();
      }
      if (installProductsWizard[INSTALL_WIZ + 1] != null) {
        installProductsWizard[INSTALL_WIZ + 1].resetScreen();
      }
      if (installProductsWizard[INSTALL_WIZ + 2] != null) {
        installProductsWizard[INSTALL_WIZ + 2].resetScreen();
      }
      if (installProductsWizard[INSTALL_WIZ + 3] != null) {
        installProductsWizard[INSTALL_WIZ + 3].resetScreen();
      }
      if (installProductsWizard[INSTALL_WIZ + 4] != null) {
        installProductsWizard[INSTALL_WIZ + 4].resetScreen();
      }
      if (installProductsWizard[INSTALL_WIZ + 5] != null) {
        installProductsWizard[INSTALL_WIZ + 5].resetScreen();
      }
    }

    if (removeProductsWizard != null) {
      if (removeProductsWizard[RPW_PRODUCTSELECT] != null) {
        removeProductsWizard[RPW_PRODUCTSELECT].resetScreen();
      }
      if (removeProductsWizard[RPW_VERIFYREMOVE] != null) {
        removeProductsWizard[RPW_VERIFYREMOVE].resetScreen();
      }
      if (removeProductsWizard[RPW_REMOVESTATUS] != null) {
        removeProductsWizard[RPW_REMOVESTATUS].resetScreen();
      }
    }
  }

  /** Creates and shows the homepage.
   */
  public void showProductsHomepage() {
    // Make sure the header is enabled.
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(true));

    // The homepage content is built once and reused on later visits, so whatever it holds is kept
    // across returns to the homepage.
    if (productsContentArea == null) {
      productsContentArea = new ProductsContentArea();
    }

    setContentArea(productsContentArea);
    setInstructArea(new InstructArea(productsContentArea.getMajorInst(),
                                     productsContentArea.getMinorInst()));
    setNavArea(new HomepageNavArea());

    // The locator comes from the content area, so it matches the homepage just set above.
    appArea.setLocator(productsContentArea.getLocator());
  }

  /** Starts the process of install a new product.
   */
  public void startInstallProducts() {
    MessageDlg.initNags();
    // Disable the header.
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));

    // First, ensure we have a clear set of repositories.
    CPMessageBroker.sendMessage(ENGClearReposMsg.getInstance());

    // Next, initialize the Session Manager.
    if (!InstallationSessionMgr.getInstance().isRebootMode()) {
      // In reboot mode the session manager is not re-initialized, so whatever session state it
      // already holds is kept for the resumed run.
      InstallationSessionMgr.getInstance().initSessionMgr();
    }

    // Create the screens to be used.
    if (installProductsWizard == null) {
      // Screens are built on the first install and reused afterwards. On reuse only the source and
      // target screen refreshes its list and the license screen is reset below; the other screens
      // were reset by resetScreens if the previous run ended through Next, Back or a confirmed
      // cancel.
      installProductsWizard = new ContentArea[MAXIPW];

      installProductsWizard[IPW_LICENSEAGREEMENT] =
                                        new IPWLicenseAgreementCA();
      installProductsWizard[IPW_SOURCETARGET    ] =
                                        new IPWSourceTargetCA();
      installProductsWizard[IPW_RELEASE         ] = new IPWReleaseCA();
      installProductsWizard[IPW_PRODUCTSELECT   ] =
                                        new IPWProductSelectCA();
      installProductsWizard[IPW_VERIFYSELECT    ] =
                                        new IPWVerifySelectCA();
      installProductsWizard[IPW_INSTALLSTATUS   ] =
                                        new IPWInstallStatusCA();
    } else {
      ((IPWSourceTargetCA)installProductsWizard[IPW_SOURCETARGET]).updateList();
    }

    // Get the status messages for each screen.
    if (ipw_nextStatusMsg == null) {
      // Each next text names the screen the user moves to from that index. For example, pressing
      // Next on IPW_RELEASE (2) shows the Product Selection text, since doNextSelected then enters
      // screen 3.
      ipw_nextStatusMsg    = new String[MAXIPW];
      ipw_nextStatusMsg[IPW_LICENSEAGREEMENT] =
                              new String("Displaying Source and Target screen ...");
      ipw_nextStatusMsg[IPW_SOURCETARGET]     =
                              new String("Displaying Release screen ...");
      ipw_nextStatusMsg[IPW_RELEASE]          =
                              new String("Displaying Product Selection screen ...");
      ipw_nextStatusMsg[IPW_PRODUCTSELECT]    =
                              new String("Displaying Confirm Selections screen ...");
      ipw_nextStatusMsg[IPW_VERIFYSELECT]     =
                              new String("Displaying Installing Products screen ...");
      ipw_nextStatusMsg[IPW_INSTALLSTATUS]    =
                              new String("Displaying parent screen ...");
    }

    if (ipw_backStatusMsg == null) {
      // Back texts name the screen one index lower. Index 0 leaves the wizard, and the status
      // screen has only a blank text.
      ipw_backStatusMsg    = new String[MAXIPW];
      ipw_backStatusMsg[IPW_LICENSEAGREEMENT] =
                              new String("Terminating installation.  Displaying parent screen ...");
      ipw_backStatusMsg[IPW_SOURCETARGET]     =
                              new String("Displaying License Agreement screen ...");
      ipw_backStatusMsg[IPW_RELEASE]          =
                              new String("Displaying Source and Target screen ...");
      ipw_backStatusMsg[IPW_PRODUCTSELECT]    =
                              new String("Displaying Releases screen ...");
      ipw_backStatusMsg[IPW_VERIFYSELECT]     =
                              new String("Displaying Product Selection screen ...");
      ipw_backStatusMsg[IPW_INSTALLSTATUS]    =
                              new String(" ");
    }

    // All four of currentWizard, currentWizardState, currentWizardScreen and currentMAX must be
    // set before any doNextSelected call, because it reads each of them.
    currentWizard = installProductsWizard;
    currentWizardState = INSTALL_WIZ;

    // Start the wizard.
    currentWizardScreen   = IPW_LICENSEAGREEMENT;
    currentMAX            = MAXIPW;
    // The license screen is reset on every start, even when the whole array was just created.
    installProductsWizard[IPW_LICENSEAGREEMENT].resetScreen();
    setContentArea(installProductsWizard[IPW_LICENSEAGREEMENT]);
    setInstructArea(new InstructArea(
                     installProductsWizard[IPW_LICENSEAGREEMENT].getMajorInst(),
                     installProductsWizard[IPW_LICENSEAGREEMENT].getMinorInst()));

    // Change the buttons.
    if (buttonNavArea == null) {
      buttonNavArea = new ButtonNavArea();
    }

    buttonNavArea.setButtons(
                 installProductsWizard[IPW_LICENSEAGREEMENT].getNavButtons());
    setNavArea(buttonNavArea);

    appArea.setLocator(
                 installProductsWizard[IPW_LICENSEAGREEMENT].getLocator());
    // Only a run that is neither batch, reboot nor no-GUI waits for the user; every other run is
    // driven straight through driveBatch.
    if (!InstallationSessionMgr.getInstance().isBatchMode() &&
        !InstallationSessionMgr.getInstance().isRebootMode() &&
        !InstallationSessionMgr.getInstance().noGUI()) {
      InstallGUI.repaintGUI();
      // A director's install set shows no licence agreement and gives source and target.
      if (directorSet() != null && !directorSet().showEULA()) {
        // Each call validates the screen being left before advancing: the first leaves the license
        // screen for source and target, the second leaves that screen for the release step, so the
        // user first sees the release screen or a later one if that step skips itself.
        doNextSelected(false);
        doNextSelected(false);
      }
    } else {
      // Batch mode (or an install without GUI).  Drive the whole wizard.
      driveBatch();
    }
  }

  /** Starts the process of remove an installed product.
   */
  public void startRemoveProducts () {
    MessageDlg.initNags();

    // Disable the header.
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));

    // Create the screens to be used.
    if (removeProductsWizard == null) {
      removeProductsWizard = new ContentArea[MAXRPW];

      // On reuse only the selection screen re-initializes its main panel; the verify screen is
      // refilled by requestData each time doNextSelected enters it.
      removeProductsWizard[RPW_PRODUCTSELECT] = new RPWRemoveSelectCA();
      removeProductsWizard[RPW_VERIFYREMOVE ] = new RPWVerifyRemoveCA();
      removeProductsWizard[RPW_REMOVESTATUS ] = new RPWRemoveStatusCA();
    } else {
      ((RPWRemoveSelectCA)removeProductsWizard[RPW_PRODUCTSELECT]).initMainPanel();
    }

    // Get the status messages for each screen.
    if (rpw_nextStatusMsg == null) {
      rpw_nextStatusMsg = new String[MAXRPW];
      rpw_nextStatusMsg[RPW_PRODUCTSELECT] =
                              new String("Displaying Verify Product Removal screen ...");
      rpw_nextStatusMsg[RPW_VERIFYREMOVE]  =
                              new String("Displaying Removing Products screen ...");
      rpw_nextStatusMsg[RPW_REMOVESTATUS]  =
                              new String("Displaying parent screen ...");
    }

    if (rpw_backStatusMsg == null) {
      rpw_backStatusMsg = new String[MAXRPW];
      rpw_backStatusMsg[RPW_PRODUCTSELECT] =
                              new String("Displaying parent screen ...");
      rpw_backStatusMsg[RPW_VERIFYREMOVE]  =
                              new String("Displaying Product Removal Selection screen ...");
      rpw_backStatusMsg[RPW_REMOVESTATUS]  =
                              new String(" ");
    }

    // Switching currentWizardState here redirects doNextSelected, the status getters and
    // doHelpSelected to the remove screens.
    currentWizard = removeProductsWizard;
    currentWizardState = REMOVE_WIZ;
    // Start the wizard.
    currentWizardScreen = RPW_PRODUCTSELECT;
    currentMAX          = MAXRPW;

    setContentArea(removeProductsWizard[RPW_PRODUCTSELECT]);
    setInstructArea(new InstructArea(
                     removeProductsWizard[RPW_PRODUCTSELECT].getMajorInst(),
                     removeProductsWizard[RPW_PRODUCTSELECT].getMinorInst()));

    // Change the buttons.
    if (buttonNavArea == null) {
      buttonNavArea = new ButtonNavArea();
    }

    buttonNavArea.setButtons(
                 removeProductsWizard[RPW_PRODUCTSELECT].getNavButtons());
    setNavArea(buttonNavArea);

    appArea.setLocator(
                 removeProductsWizard[RPW_PRODUCTSELECT].getLocator());

    // In batch mode the remove wizard is driven with no user input.
    if (InstallationSessionMgr.getInstance().isBatchMode()) {
      // Batch removal takes no user input; driveRemove picks the products and runs both remaining
      // steps.
      driveRemove();
    } else {
      InstallGUI.repaintGUI();
    }
  }

  /**
   * Drives the remove wizard in batch mode: checks the products of the remove target (a
   * folder), or those of the batch file's releases at its target, then removes them.
   */
  private void driveRemove() {
    // The remove path decides the mode: an existing directory is searched for installed products,
    // while anything else falls back to the session target and the releases read for the session.
    File removePath = Install.getRemovePath();
    RPWRemoveSelectCA select = (RPWRemoveSelectCA)removeProductsWizard[RPW_PRODUCTSELECT];
    boolean found;
    if (removePath.isDirectory()) {
      found = select.selectTarget(removePath);
    } else {
      removePath = new File(InstallationSessionMgr.getInstance().getSessionTarget());
      found = select.selectProducts(removePath, InstallationSessionMgr.getInstance().getSessionReleases());
    }
    // On failure the error is reported and the wizard stays on the selection screen; no step is
    // taken.
    if (!found) {
      Install.msgout(6, " ", new StringBuffer("Products Not Found Error"), new StringBuffer("Products were not found at Target."),
        new JTextArea("During removal the Install program could not find the products to remove at the " + removePath.getPath() + " target."));
      return;
    }
    // Two steps: from selection to verify, whose entry calls requestData, then from verify to the
    // status screen, whose entry starts removeProducts. Each step validates the screen it leaves.
    doNextSelected(false);
    doNextSelected(false);
  }

  /**
   * Called only from startInstallProducts for batch, reboot and no-GUI runs, after the wizard has
   * been placed on the license screen.
   */
  private void driveBatch() {
    // Drive the entire wizard.
    // Read the session file.
    // An install without GUI takes its source and target from the command line instead.
    if (!InstallationSessionMgr.getInstance().noGUI() &&
        !InstallationSessionMgr.getInstance().readSessionFile()) {
      // Something went wrong, exit.
      CPMessageBroker.sendMessage(CPExitMsg.getInstance());
      // Exits with status 1 after the exit message, so a session file that cannot be read never
      // reaches the wizard.
      System.exit(1);
    }

    // Everything has checked out.  Move through the wizard.
    doNextSelected(false);
    // Five steps in all walk from the license screen (0) to the install status screen (5), whose
    // entry starts installProducts. Each step validates the screen it leaves and, outside normal
    // mode, a failed check ends the program.
    doNextSelected(false);
    doNextSelected(false);
    doNextSelected(false);
    doNextSelected(false);
    // Only a batch run takes a sixth step, which moves the index to 6, past the last screen, and
    // performs the end-of-wizard cleanup; a no-GUI run stays on the status screen.
    if (InstallationSessionMgr.getInstance().isBatchMode()) {
      // Leave the wizard once the install has run.
      doNextSelected(false);
    }
  }

  /** Processes selection of a navigation button.
   */
  public void navButtonSelected(int buttonNum) {
    // Buttons 0, 2, 4, 8 and 9 advance, 1 and 3 go back, 6 cancels and 7 opens help; any other
    // value, including 5, is only logged with code CP0017.
    switch (buttonNum) {
      // The status text is read here, before the runnable executes, so it is chosen by the screen
      // the user is leaving.
      case 0:
      case 2:
      case 4:
      case 8:
      case 9:
        // Drive a busy msg.
        CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
                                               getNextStatusMsg(),
                                               nextRunnable));
        break;

      case 1:
      case 3:
        CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
                                               getBackStatusMsg(),
                                               backRunnable));
        break;

      case 6:
        doCancelSelected();
        break;

      case 7:
        doHelpSelected();
        break;

      default:
        Install.msgout(
                 "Unaccounted for button selection >" + buttonNum + "<.",
                                                            "CP0017");
        break;
    }
  }

  // Runnables executed under a busy dialog:
  private final InstallGUI.BusyUIRunnable cancelInstallRunnable = new InstallGUI.BusyUIRunnable() {
                                       // Runs under the busy dialog that doCancelSelected sends
                                       // once a cancel is confirmed on a status screen whose work
                                       // is still running.
                                       protected void codeBlock() {
                                         CPMessageBroker.sendMessage(
                                                         IPWCancelInstallProductMsg.getInstance());
                                       }
                                     };

  /**
   * Button-driven Next always validates the screen being left, unlike the bypass calls
   * doNextSelected makes to itself when skipping screens.
   */
  private final InstallGUI.BusyUIRunnable nextRunnable = new InstallGUI.BusyUIRunnable() {
                                       protected void codeBlock() {
                                         doNextSelected(false);
                                       }
                                     };

  /**
   * Back does no validation, so a screen can be left backwards in any state.
   */
  private final InstallGUI.BusyUIRunnable backRunnable = new InstallGUI.BusyUIRunnable() {
                                       protected void codeBlock() {
                                         doBackSelected();
                                       }
                                     };

  /** Handles the selection of the Install, Next buttons.
   */
  private void doNextSelected(boolean bypass) {
    // bypass skips the exit check of the screen being left; it is passed as true only by nested
    // calls inside this method.
    if (!bypass && !currentWizard[currentWizardScreen].isValidExitState()){
      // In normal mode an invalid screen keeps the user there with focus reset to the default
      // button; in other modes the error is reported and the program exits.
      if (InstallationSessionMgr.getInstance().isNormalMode()) {
        buttonNavArea.setFocusDefault();
        return;
      } else {
        // Bombed in some screen.  Exit the install.
        Install.msgout(1,
                       "IPW201",
			new StringBuffer("Processing Error"),
			new StringBuffer("An error occured during validation."),
                       new JTextArea("Error occurred while processing " +
                                     currentWizard[currentWizardScreen].getScreenTitle() +
                                     "."));
        CPMessageBroker.sendMessage(CPExitMsg.getInstance());
        System.exit(0);
      }
    }

    // The index is advanced first, and each case below prepares the screen it now points at, so
    // the case labels name the screen being entered.
    currentWizardScreen++;

    // If this moves beyond the last screen, return to the homepage.
    if (currentWizardScreen >= currentMAX) {
      // Make sure log files are deleted.
      Scripter.getInstance().removeLogFiles();
      // Remove the session file.
      InstallationSessionMgr.getInstance().removeSessionFile();
      // Reset the screens.
      resetScreens();
      // Reset the current wizard.
      currentWizard = null;
      // Reset current wizard screen.
      currentWizardScreen   = -1;

      // Cleanup above happens in every mode, but only normal mode shows the homepage again; a
      // batch run arrives here as the last step of driveBatch.
      if (InstallationSessionMgr.getInstance().isNormalMode()) {
        appArea.showCurrentHomepage(false, null);
        InstallGUI.repaintGUI();
      }
      // A director's install set with auto exit ends the control panel.
      if (directorSet() != null && directorSet().getAutoExit()) {
        // A director's install set with auto exit sends both exit messages, the install exit
        // carrying code 0.
        CPMessageBroker.sendMessage(CPExitMsg.getInstance());
        CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
      }
      return;
    }

    // Next, initialize the current screen.  Install wizard.
    if (currentWizardState == INSTALL_WIZ) {
      switch (currentWizardScreen) {
        case IPW_SOURCETARGET:
          // Batch and reboot runs fill the screen from the session instead of showing it;
          // interactive runs just display it.
          if (InstallationSessionMgr.getInstance().isBatchMode() ||
              InstallationSessionMgr.getInstance().isRebootMode()) {
            ((IPWSourceTargetCA)installProductsWizard[IPW_SOURCETARGET]).
                                 setSource(
                                  InstallationSessionMgr.getInstance().getSessionSource());
            ((IPWSourceTargetCA)installProductsWizard[IPW_SOURCETARGET]).
                                 setTarget(
                                  InstallationSessionMgr.getInstance().getSessionTarget());
          } else {
            setPageArea();
          }
          break;
        case IPW_RELEASE:
          // After a reboot the release, product and verify steps do no preparation and show
          // nothing, and the index still advances through them toward the status screen.
          if (!InstallationSessionMgr.getInstance().isPostRebootMode()) {
            // Source and target are read from the screen before the release screen loads its
            // releases.
            String source = ((IPWSourceTargetCA)installProductsWizard[IPW_SOURCETARGET]).
                                getSource();
            String target = ((IPWSourceTargetCA)installProductsWizard[IPW_SOURCETARGET]).
                                getTarget();
  
            ((IPWReleaseCA)installProductsWizard[IPW_RELEASE]).setSource();
  
            // Figure out the next screen.
            if (InstallationSessionMgr.getInstance().isBatchMode() ||
                InstallationSessionMgr.getInstance().isRebootMode()) {
              ((IPWReleaseCA)installProductsWizard[IPW_RELEASE]).preselectReleases();
            } else {
              // Only interactive runs store the chosen source and target in the session; batch and
              // reboot runs took them from it.
              InstallationSessionMgr.getInstance().setSrcTar(source, target);
              // With exactly one release the release screen is skipped; with none the user stays
              // on source and target; with two or more the release screen is shown.
              if (((IPWReleaseCA)installProductsWizard[IPW_RELEASE]).getReleaseCount() ==
                   1) {
                // Only one release, skip the release screen.
                if (!installProductsWizard[IPW_RELEASE].isValidExitState()) {
                  // If the single release is not a valid choice, the index drops back to 1 while
                  // the source and target page is still on display.
                  currentWizardScreen = IPW_SOURCETARGET;
                  buttonNavArea.setFocusDefault();
                } else {
                  // bypass is true because the release screen was just validated; the nested call
                  // enters IPW_PRODUCTSELECT, so Next on source and target lands on product
                  // selection.
                  doNextSelected(true);
                }
              } else if (((IPWReleaseCA)installProductsWizard[IPW_RELEASE]).getReleaseCount() ==
                   0) {
                // No releases to install, stay on the source and target screen.
                currentWizardScreen = IPW_SOURCETARGET;
              } else {
                setPageArea();
              }
            }
          }
          break;
        case IPW_PRODUCTSELECT:
          if (!InstallationSessionMgr.getInstance().isPostRebootMode()) {
            // The license-data dialog is considered only in normal mode, and a director set can
            // turn it off through skipSBLF.
            if (InstallationSessionMgr.getInstance().isNormalMode() &&
                (directorSet() == null || !directorSet().skipSBLF)) {
              // Check for the SBLF option.
              CPGetMSIOptionsMsg msg = CPGetMSIOptionsMsg.getInstance();
              // The answer is read back from the same message object after sending it.
              CPMessageBroker.sendMessage(msg);
              if (msg.getSBLF()) {
                // The dialog keeps its completion state, so a later install on this page skips
                // both the wait and the dialog.
                if (!sblfDlg.isSBLFDone()) {
                  CPMessageBroker.sendMessage(new CPBusyMsg("Loading", "Please wait...  Install is reading the license data, this may take a minute", 0));
                  try {
                    // A fixed five-second pause runs under the busy message, then completion is
                    // checked again before the dialog is shown; an interrupt only prints its stack
                    // trace and the check goes on.
                    Thread.sleep(5000);
                  } catch (InterruptedException e) {
                    e.printStackTrace();
                  }
                  if (!sblfDlg.isSBLFDone()) {
                    sblfDlg.show();
                  }
                  CPMessageBroker.sendMessage(new CPBusyMsg("", "", 1));
                }
              }
            }
  
            // The count returned by setTable decides the path: below 1 the error is reported,
            // otherwise the director options or the page itself follow.
            ArrayList selectedReleases = ((IPWReleaseCA)installProductsWizard[IPW_RELEASE]).
                                        getSelectedReleases();
            int number = ((IPWProductSelectCA)installProductsWizard[IPW_PRODUCTSELECT]).
                                        setTable(selectedReleases);
            if (number < 1) {
              // Nothing got loaded.
              Install.msgout(
                             1,
                             "IPW000",
			     new StringBuffer("Product Platform Mismatch"),
			     new StringBuffer("Unrecognized platforms for release selection."),
                             new JTextArea("The platforms associated with the products in the release(s) "+
                                           "are not recognized by the Install program.  "+
                                           "Make sure the appropriate version of the Install program "+
                                           "is being used with the source you are trying to install."));
              // Stepping back to IPW_RELEASE means the normal-mode setPageArea below shows the
              // release screen again, since both director branches require a count of at least 1.
              currentWizardScreen--;
            } else if (number < selectedReleases.size()) {
              // Some, but not all platforms, were recognized.
            }
            // A director shows the product selection in its own window and goes on.
            if (number >= 1 && directorSet() != null && directorSet().prodSelEvent != null) {
              // The control panel frame is hidden while the director shows the product screen in
              // its own window; the nested call then enters verify without validating product
              // selection.
              InstallGUI.showFrame(false);
              directorSet().prodSelEvent.showProductSelection(installProductsWizard[IPW_PRODUCTSELECT]);
              doNextSelected(true);
              break;
            }
            // The products a director gives need no choosing.
            if (number >= 1 && directorSet() != null && directorSet().hasProducts()) {
              // Products given by the director need no page; this nested call still validates the
              // product screen before entering verify.
              doNextSelected(false);
              break;
            }
            if (InstallationSessionMgr.getInstance().isNormalMode()) {
              setPageArea();
            }
          }
          break;
        case IPW_VERIFYSELECT:
          // A director's skip-install run ends here, keeping the products selected.
          if (directorSet() != null && directorSet().skipInstall) {
            // Names of every product marked selected in the chosen releases are collected into the
            // director set before exiting.
            Iterator rels = ((IPWReleaseCA)installProductsWizard[IPW_RELEASE]).getSelectedReleases().iterator();
            while (rels.hasNext()) {
              Product.GUIInfo[] prods = ((Release.GUIInfo)rels.next()).getProductInfos();
              for (int i = 0; prods != null && i < prods.length; i++)
                if (prods[i].isSelected()) directorSet().userSelectedProducts.add(prods[i].getProductName());
            }
            // Both exit messages are sent and the case ends without showing the verify page; the
            // final repaint still runs in normal mode.
            CPMessageBroker.sendMessage(CPExitMsg.getInstance());
            CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
            break;
          }
          // setSelection gets source and target from screen 1 and the releases, required space,
          // free space and warning from screen 3.
          if (!InstallationSessionMgr.getInstance().isPostRebootMode()) {
            ((IPWVerifySelectCA)installProductsWizard[IPW_VERIFYSELECT]).
                         setSelection(
                         ((IPWSourceTargetCA)installProductsWizard[IPW_SOURCETARGET]).
                                                   getSource(),
                         ((IPWSourceTargetCA)installProductsWizard[IPW_SOURCETARGET]).
                                                   getTarget(),
                         ((IPWProductSelectCA)installProductsWizard[IPW_PRODUCTSELECT]).
                                                   getSelectedReleases(),
                         ((IPWProductSelectCA)installProductsWizard[IPW_PRODUCTSELECT]).
                                                   formatSpaceRequired(),
                         ((IPWProductSelectCA)installProductsWizard[IPW_PRODUCTSELECT]).
                                                   getAvailableDiskSpace(),
                         ((IPWProductSelectCA)installProductsWizard[IPW_PRODUCTSELECT]).
                                                   diskSpaceWarning());
            // When the director set declines the confirmation, the nested call validates the
            // verify screen and enters the status screen, which starts the install.
            if (directorSet() != null && !directorSet().okTOShowConfirmation()) {
              doNextSelected(false);
              break;
            }
            if (InstallationSessionMgr.getInstance().isNormalMode()) {
              setPageArea();
            }
          }
          break;
        case IPW_INSTALLSTATUS:
          // The status screen is reset and shown before installProducts starts, in every mode, so
          // progress has a page to appear on.
          installProductsWizard[IPW_INSTALLSTATUS].resetScreen();
          setPageArea();
          ((IPWInstallStatusCA)installProductsWizard[IPW_INSTALLSTATUS]).
           installProducts(
             ((IPWSourceTargetCA)installProductsWizard[IPW_SOURCETARGET]).getSource(),
             ((IPWSourceTargetCA)installProductsWizard[IPW_SOURCETARGET]).getTarget());
          break;
        default:
          break;
      }
    } else if (currentWizardState == REMOVE_WIZ) {
      // Remove wizard.
      switch (currentWizardScreen) {
        // Verify data is requested before the page is shown; the selection screen needs no case,
        // as it is entered only by startRemoveProducts.
        case RPW_VERIFYREMOVE:
          ((RPWVerifyRemoveCA)removeProductsWizard[RPW_VERIFYREMOVE]).
                          requestData();
          setPageArea();
          break;
        case RPW_REMOVESTATUS:
          // As with installing, the status screen is reset and shown before the removal starts.
          removeProductsWizard[RPW_REMOVESTATUS].resetScreen();
          setPageArea();
          ((RPWRemoveStatusCA)removeProductsWizard[RPW_REMOVESTATUS]).
                          removeProducts();
          break;
        default:
          break;
      }
    }
    // Batch and no-GUI runs skip the repaint, as nothing is meant to be on display.
    if (InstallationSessionMgr.getInstance().isNormalMode()) {
      InstallGUI.repaintGUI();
    }
  }

  /** The install set a director runs the control panel on, else null. */
  private MSITK_installSet directorSet() {
    // Read afresh on each call; outside install-only mode it is null, so every director check in
    // this class is false.
    return InstallationSessionMgr.getInstance().isInstallOnlyMode() ?
           InstallationSessionMgr.getInstance().getInstallSet() : null;
  }

  /** Returns the appropriate message after clicking the next/finish button.
   */
  private String getNextStatusMsg() {
    // The range check returns a blank text when no wizard is active (index -1) or the index is out
    // of bounds.
    if (currentWizardState == INSTALL_WIZ) {
      if (currentWizardScreen >= 0 && currentWizardScreen < MAXIPW)
        return ipw_nextStatusMsg[currentWizardScreen];
    } else {
      if (currentWizardScreen >= 0 && currentWizardScreen < MAXRPW)
        return rpw_nextStatusMsg[currentWizardScreen];
    }

    return new String(" ");
  }

  private void setPageArea() {
    // Needs an active wizard and an index within it, and buttonNavArea created by a start method.
    setContentArea(currentWizard[currentWizardScreen]);
    setInstructArea(new InstructArea(
                           currentWizard[currentWizardScreen].getMajorInst(),
                           currentWizard[currentWizardScreen].getMinorInst()));

    buttonNavArea.setButtons(currentWizard[currentWizardScreen].getNavButtons());
    setNavArea(buttonNavArea);
    appArea.setLocator(currentWizard[currentWizardScreen].getLocator());
  }

  /** Handles the selection of the Back button.
   */
  private void doBackSelected() {
    // Move back one screen.
    currentWizardScreen--;

    // Back on the first screen leaves the wizard, resetting its screens without asking for
    // confirmation.
    if (currentWizardScreen < 0) {
      // Reset the screens.
      resetScreens();
      // Reset the current wizard.
      currentWizard = null;
      currentWizardScreen   = -1;

      // Move back out to remove/install window.
      appArea.showCurrentHomepage(false, null);
    } else {
      // Go to the back screen.
      if (currentWizardState == INSTALL_WIZ && currentWizardScreen == IPW_RELEASE &&
          ((IPWReleaseCA)installProductsWizard[IPW_RELEASE]).getReleaseCount() == 1) {
        // Need to move to the previous screen.
        doBackSelected();
        // Mirrors the forward skip. Example: Back on product selection (3) lowers the index to 2;
        // with one release the nested call lowers it to 1 and shows source and target, and this
        // return avoids a second repaint, since the nested call has already repainted.
        return;
      } else {
        // Any other screen, including the release screen when there are several releases, is shown
        // directly.
        setPageArea();
      }
    }
    InstallGUI.repaintGUI();
  }

  /** Returns the appropriate message after clicking the back button.
   */
  private String getBackStatusMsg() {
    // As for Next, a blank text is returned when no wizard is active or the index is out of range.
    if (currentWizardState == INSTALL_WIZ) {
      if (currentWizardScreen >= 0 && currentWizardScreen < MAXIPW)
        return ipw_backStatusMsg[currentWizardScreen];
    } else {
      if (currentWizardScreen >= 0 && currentWizardScreen < MAXRPW)
        return rpw_backStatusMsg[currentWizardScreen];
    }

    return new String(" ");
  }

  /** Handles the selection of the Cancel button.
   */
  public void doCancelSelected() {
    // cancelAns starts at 14, so the closing reset runs only when a confirmation dialog returned
    // 13; the completed-transaction path shows no dialog and keeps 14.
    int cancelAns = 14;

    // Each status index is paired with its wizard because RPW_REMOVESTATUS is 2, the same value as
    // IPW_RELEASE.
    if ( (currentWizardScreen == IPW_INSTALLSTATUS && currentWizardState == INSTALL_WIZ) ||
         (currentWizardScreen == RPW_REMOVESTATUS && currentWizardState == REMOVE_WIZ)) {

      // A status screen in a valid exit state goes home at once; this path calls
      // showCurrentHomepage with true but does not call resetScreens.
      if (currentWizard[currentWizardScreen].isValidExitState()) {
        // No confirm required for any completed transaction.

        // Reset the current wizard.
        currentWizard = null;
        currentWizardScreen   = -1;

        // Move back out to remove/install window.
        appArea.showCurrentHomepage(true, null);
        InstallGUI.repaintGUI();
      } else {
        // The running work is paused while the dialog is open and resumed whatever the answer. On
        // 13 the cancel runnable runs under a busy dialog, and the common reset below runs as
        // well.
        CPMessageBroker.sendMessage(IPWPauseInstallProductMsg.getInstance());
        // Install in progress.  Confirm canceling the install.
        cancelAns = Install.msgout(3,
                                   "IPW002",
	                           new StringBuffer("Confirm"),
	                           new StringBuffer("Canceling this operation will leave the target in an "
                                   + "unreliable state."),
                                   new JTextArea("Are you sure you want to cancel this "
                                   + "operation?\n\nIf you select Yes, you will "
                                   + "need to either repeat the installation or remove the partially "
                                   + "installed products from the target location."));
        CPMessageBroker.sendMessage(IPWResumeInstallProductMsg.getInstance());

        if (cancelAns == 13) {
          // Drive a busy dialog to clean up the install.
          CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Canceling installation ...",
                                                           cancelInstallRunnable));
        }
      }
    } else {
      // Install not running, free to cancel.
      if (currentWizardState == INSTALL_WIZ) {
        // Screens other than status screens have started nothing, so a plain confirmation for the
        // active wizard is enough.
        cancelAns = Install.msgout(3,
                                   "IPW003",
	                           new StringBuffer("Confirm"),
	                           new StringBuffer("Do you really want to cancel the install?"));
      } else {
        // Remove wizard.
        cancelAns = Install.msgout(3,
                                   "IPW004",
	                           new StringBuffer("Confirm"),
	                           new StringBuffer("Do you really want to cancel the uninstall?"));
      }
    }

    // A confirmed cancel resets all screens and shows the homepage with the canceling text, for
    // either wizard.
    if (cancelAns == 13) {
      // Reset the screens.
      resetScreens();
      // Reset the current wizard.
      currentWizard = null;
      currentWizardScreen   = -1;

      // Move back out to remove/install window.
      appArea.showCurrentHomepage(true, "Canceling installation ...");
      InstallGUI.repaintGUI();
    }
  }

  /** Handles the help button, brings up a web browser.
   */
  public void doHelpSelected() {
    // Each screen of either wizard has its own help key; with no active wizard (index -1) the
    // default cases send nothing.
    if (currentWizardState == INSTALL_WIZ) {
      // Install wizard.
      switch (currentWizardScreen) {
        case IPW_LICENSEAGREEMENT:
          CPMessageBroker.sendMessage(new CPHelpButtonMsg(
                                                "proc_help3_html_wp7089",
                                                true));
          break;
        case IPW_SOURCETARGET:
          CPMessageBroker.sendMessage(new CPHelpButtonMsg(
                                                "proc_help4_html_wp7116",
                                                true));
          break;
        case IPW_RELEASE:
          CPMessageBroker.sendMessage(new CPHelpButtonMsg(
                                                "proc_help5_html_wp7182",
                                                true));
          break;
        case IPW_PRODUCTSELECT:
          CPMessageBroker.sendMessage(new CPHelpButtonMsg(
                                                "proc_help6_html_wp9495",
                                                true));
          break;
        case IPW_VERIFYSELECT:
          CPMessageBroker.sendMessage(new CPHelpButtonMsg(
                                                "proc_help7_html_wp7245",
                                                true));
          break;
        case IPW_INSTALLSTATUS:
          CPMessageBroker.sendMessage(new CPHelpButtonMsg(
                                                "proc_help8_html_wp7615",
                                                true));
          break;
        default:
          break;
      }
    } else if (currentWizardState == REMOVE_WIZ) {
      // Remove wizard.
      switch (currentWizardScreen) {
        case RPW_PRODUCTSELECT:
          CPMessageBroker.sendMessage(new CPHelpButtonMsg(
                                                "proc_help13_html_wp7331",
                                                true));
          break;
        case RPW_VERIFYREMOVE:
          CPMessageBroker.sendMessage(new CPHelpButtonMsg(
                                                "proc_help14_html_wp7339",
                                                true));
          break;
        case RPW_REMOVESTATUS:
          CPMessageBroker.sendMessage(new CPHelpButtonMsg(
                                                "proc_help15_html_wp7348",
                                                true));
          break;
        default:
          break;
      }
    }
  }

  /** Returns true if it is OK to exit AppArea (e.g. user says yes to exit
   *  confirmation dialog or no confirm is needed).
   *
   * @return  boolean value where true means OK to exit.
   */
  public boolean okToExit() {
    // Homepage content may always be left; any other content is a wizard screen, so the cancel
    // flow runs and false is returned whatever answer the user gives.
    if (curContentArea instanceof ProductsContentArea) {
      // Not really a wizard, allow exit if at root screen.
      return true;
    } else if (curContentArea instanceof HomeContentArea) {
      // Always allow leaving this screen.
      return true;
    } else {
      // Do a cancel operation.  Uses normal cancel protocol.
      doCancelSelected();
      return false;
    }
  }
}
