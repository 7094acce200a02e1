package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.CPAddTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallingProductMsg;
import com.raltetor.install.controlpanel.messaging.RPWRemovingProductMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyingProductMsg;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Top-level layout panel for the Control Panel.
 */
public class AppArea extends JPanel
  implements IPWInstallingProductMsg.Listener
  	, RPWRemovingProductMsg.Listener
  	, VTVerifyingProductMsg.Listener
{
  // Flags so each status label is only written once per operation.
  public static boolean printInstalling = true;
  /**
   * These flags are static, so they are shared by every AppArea and reset by any instance's
   * resetStatusArea.
   */
  public static boolean printPreparing = true;
  public static boolean printRemoving = true;

  private HeaderArea headerArea = null;
  private PageArea currentPageArea = null;
  private HomePageArea homePageArea = null;
  private ProductsPageArea productsPageArea = null;
  private AuthcodesPageArea authcodesPageArea = null;
  private ToolsPageArea toolsPageArea = null;

  private StatusArea statusArea = null;

  public void setInitialFocus() {
    homePageArea.setInitialFocus();
  }

  public void setCurrentNavFocus() {
    if (currentPageArea != null) {
      currentPageArea.setButtonNavFocus();
    }
  }

  /**
   * Listeners are registered in every mode, but child areas are built only outside batch mode. In
   * batch mode the header, status and page fields stay null.
   */
  public AppArea() {
    super(new BorderLayout());

    CPMessageBroker.addMsgListener(IPWInstallingProductMsg.getInstance(), this);
    CPMessageBroker.addMsgListener(RPWRemovingProductMsg.getInstance(), this);
    CPMessageBroker.addMsgListener(VTVerifyingProductMsg.getInstance(), this);

    if (!InstallationSessionMgr.getInstance().isBatchMode()) {
      headerArea = new HeaderArea();

      add(headerArea, BorderLayout.NORTH);

      homePageArea = new HomePageArea(this);
      homePageArea.showHomeHomepage();
      add(homePageArea, BorderLayout.CENTER);
      // The home page is always built first, even when quick-install or install-only mode replaces
      // it just below. That keeps homePageArea non-null for setInitialFocus.
      currentPageAreaId = PA_HOME;
      currentPageArea = homePageArea;

      statusArea = new StatusArea();
      resetStatusArea();
      add(statusArea, BorderLayout.SOUTH);

      // In quick-install or install-only mode the products page takes the center slot and becomes
      // the current page. quickInstallProducts relies on this to find productsPageArea already
      // created.
      if (Install.isQuickInstallMode() || Install.m_installOnly) {
        if(productsPageArea==null)
          productsPageArea = new ProductsPageArea(this);
        if (currentPageArea != null)
          remove(currentPageArea);

        currentPageAreaId =  PA_PRODUCTS;
        currentPageArea = productsPageArea;
        add(productsPageArea, BorderLayout.CENTER);
      }
    }
  }

  public void setLocator(String locator) {
    if (!InstallationSessionMgr.getInstance().isBatchMode()) {
      headerArea.setLocator(locator);
    }

    if (Install.isQATestMode()) {
      InstallGUI.getApp().
        setTitle(" Mentor Graphics Install (QA Test Mode) " + locator);
    }
  }

  /**
   * The update is queued on the event dispatch thread, so this can be called from worker threads.
   * The parameters are final because the anonymous Runnable captures them.
   */
  public void setStatusArea(final int label,final String text) {
    SwingUtilities.invokeLater(
       new Runnable() {
        public void run() {
          statusArea.setStatusPane(label, text);
       }
    });
  }

  public void setBusyIcon() {
    statusArea.setBusyIcon(true);
  }

  /**
   * The header is re-enabled first. Then the page recorded in currentPageAreaId is redisplayed,
   * and any unknown id falls back to the home page.
   */
  public void showCurrentHomepage(boolean busy, String message) {
    // An install-only run has no home page: leaving the wizard ends it, as Exit does.
    if (Install.m_installOnly) {
      CPMessageBroker.sendMessage(CPExitMsg.getInstance());
      CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
      return;
    }
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(true));

    switch (currentPageAreaId) {
    case PA_PRODUCTS:
      t_showProductsHomepage(busy, message);
      break;
    case PA_AUTHCODES:
      t_showAuthcodesHomepage(busy, message);
      break;
    case PA_TOOLS:
      t_showToolsHomepage(busy, message);
      break;
    case PA_HOME:
    default:
      t_showHomeHomepage(busy, message);
    }
    // help garbage collector
    System.gc();

  }

  /**
   * Show the home page.
   *
   * After creating the home page area if it hasn't already been created,
   * displays it, and sets initial focus to the appropriate button in its
   * button navigation area.  Removes the current page area,
   * updating applications GUI.
   *
   * @param busy specifies whether to display the standard busy UI.
   * @param message the message to display in the busy UI.
   */
  public void t_showHomeHomepage(boolean busy, String message) {
    // With busy set, the switch runs through the busy UI via a CPExecuteBusyMsg. A null message
    // becomes a default text. Without busy, the switch runs directly on the calling thread.
    if (busy) {
      CPMessageBroker.sendMessage(
          new CPExecuteBusyMsg(message==null?
                     "Displaying Home screen ...":message,
                     showHomeHomepageRunnable));
    }
    else {
      busyShowHomeHomepage();
    }
  }

  /**
   * Each runnable is created once per AppArea and reused for every busy request of that kind.
   */
  private final InstallGUI.BusyUIRunnable showHomeHomepageRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyShowHomeHomepage();
    }
  };

  /**
   * The old page is removed before the new one is added, so only one page is a child in the
   * BorderLayout center. The id and current page are updated together so showCurrentHomepage and
   * okToExit follow the page shown.
   */
  private void busyShowHomeHomepage() {
    if (currentPageArea != null) {
      remove(currentPageArea);
    }

    if (homePageArea == null) {
      homePageArea = new HomePageArea(this);
    }

    homePageArea.showHomeHomepage();
    currentPageAreaId = PA_HOME;
    currentPageArea = homePageArea;

    add(homePageArea, BorderLayout.CENTER);

    homePageArea.setInitialFocus();

    InstallGUI.repaintGUI();
  }

  /**
   * Show the products page.
   *
   * After creating the products page area if it hasn't already been created,
   * displays it, and sets initial focus to the appropriate button in its
   * button navigation area.  Removes the current page area,
   * updating applications GUI.
   *
   * @param busy specifies whether to display the standard busy UI.
   * @param message the message to display in the busy UI.
   */
  public void t_showProductsHomepage(boolean busy, String message) {
    if (busy) {
      CPMessageBroker.sendMessage(
          new CPExecuteBusyMsg(message==null?
                     "Displaying Products screen ...":message,
                     showProductsHomepageRunnable));
    }
    else {
      busyShowProductsHomepage();
    }
  }

  private final InstallGUI.BusyUIRunnable showProductsHomepageRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyShowProductsHomepage();
    }
  };

  private void busyShowProductsHomepage() {
    if (currentPageArea != null) {
      remove(currentPageArea);
    }

    if (productsPageArea == null) {
      productsPageArea = new ProductsPageArea(this);
    }

    productsPageArea.showProductsHomepage();
    currentPageAreaId =  PA_PRODUCTS;
    currentPageArea = productsPageArea;

    add(productsPageArea, BorderLayout.CENTER);

    productsPageArea.setInitialFocus();

    InstallGUI.repaintGUI();
  }

  /**
   * Show the licensing page.
   *
   * After creating the licensing page area if it hasn't already been created,
   * displays it, and sets initial focus to the appropriate button in its
   * button navigation area.  Removes the current page area,
   * updating applications GUI.
   *
   * @param busy specifies whether to display the standard busy UI.
   * @param message the message to display in the busy UI.
   */
  public void t_showAuthcodesHomepage(boolean busy, String message) {
    if (busy) {
      CPMessageBroker.sendMessage(
          new CPExecuteBusyMsg(message==null?
                     "Displaying Licensing screen ...":message,
                     showAuthcodesHomepageRunnable));
    }
    else {
      busyShowAuthcodesHomepage();
    }
  }

  private final InstallGUI.BusyUIRunnable showAuthcodesHomepageRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyShowAuthcodesHomepage();
    }
  };

  private void busyShowAuthcodesHomepage() {
    if (currentPageArea != null) {
      remove(currentPageArea);
    }

    if (authcodesPageArea == null) {
      authcodesPageArea = new AuthcodesPageArea(this);
    }

    authcodesPageArea.showAuthcodesHomepage();
    currentPageArea = authcodesPageArea;
    currentPageAreaId = PA_AUTHCODES;
    // Only the licensing and tools pages push their locator to the header. The home and products
    // pages leave the previous locator in place.
    setLocator(currentPageArea.getLocator());

    add(authcodesPageArea, BorderLayout.CENTER);

    authcodesPageArea.setInitialFocus();

    InstallGUI.repaintGUI();
  }

  /**
   * Show the tools page.
   *
   * After creating the tools page area if it hasn't already been created,
   * displays it, and sets initial focus to the appropriate button in its
   * button navigation area.  Removes the current page area,
   * updating applications GUI.
   *
   * @param busy specifies whether to display the standard busy UI.
   * @param message the message to display in the busy UI.
   */
  public void t_showToolsHomepage(boolean busy, String message) {
    if (busy) {
      CPMessageBroker.sendMessage(
          new CPExecuteBusyMsg(message==null?
                     "Displaying Tools screen ...":message,
                     showToolsHomepageRunnable));
    }
    else {
      busyShowToolsHomepage();
    }
  }

  private final InstallGUI.BusyUIRunnable showToolsHomepageRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyShowToolsHomepage();
    }
  };

  private void busyShowToolsHomepage() {
    if (currentPageArea != null) {
      remove(currentPageArea);
    }

    if (toolsPageArea == null) {
      toolsPageArea = new ToolsPageArea(this);
    }

    toolsPageArea.showToolsHomepage();
    currentPageArea = toolsPageArea;
    currentPageAreaId = PA_TOOLS;
    setLocator(currentPageArea.getLocator());

    add(toolsPageArea, BorderLayout.CENTER);

    toolsPageArea.setInitialFocus();

    InstallGUI.repaintGUI();
  }

  /**
   * Start the Options wizard.
   *
   * After creating the home page area if it hasn't already been created,
   * starts the wizard.
   */
  public void t_doOptions() {
    CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg("Showing options screen ...",doOptionsRunnable));
  }

  private final InstallGUI.BusyUIRunnable doOptionsRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyDoOptions();
    }
  };

  /**
   * This and the other wizard starters swap currentPageArea but leave currentPageAreaId alone.
   * showCurrentHomepage therefore returns to the section that was last shown. These methods also
   * do not call repaintGUI.
   */
  private void busyDoOptions() {
    if (homePageArea == null) {
      homePageArea = new HomePageArea(this);
    }

    homePageArea.startOptions();

    remove(currentPageArea);
    currentPageArea = homePageArea;

    add(homePageArea, BorderLayout.CENTER);
  }

  /**
   * Start the Install Products wizard.
   *
   * After creating the products page area if it hasn't already been created,
   * starts the wizard.
   */
  public void t_doInstallProducts() {
    CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg("Starting Install Products wizard ...",
               doInstallProductsRunnable));
  }

  private final InstallGUI.BusyUIRunnable doInstallProductsRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyDoInstallProducts();
    }
  };

  private void busyDoInstallProducts() {
    if (productsPageArea == null) {
      productsPageArea = new ProductsPageArea(this);
    }

    productsPageArea.startInstallProducts();

    // In batch mode the wizard still starts, but the page is not swapped into the layout.
    if (!InstallationSessionMgr.getInstance().isBatchMode()) {
      // For an interactive session, show the products page.

      remove(currentPageArea);
      currentPageArea = productsPageArea;

      add(productsPageArea, BorderLayout.CENTER);
    }
  }

  /**
   * This runs synchronously, with no busy UI message.
   */
  public void batchInstallProducts() {
     busyDoInstallProducts();
  }

  public void quickInstallProducts() {

      productsPageArea.startInstallProducts();

  }

  /**
   * The verify directory, or the target named by a session file, is added to the target list
   * before verification starts.
   */
  public void batchVerifyProducts() {
    File installVerifyDir = Install.getVerifyDir();

    loadSessionAndAddToTargetList(installVerifyDir);

    busyDoVerifyInstallation();
  }

  /**
   * Same sequence as batch verify, but using the remove path and the remove wizard.
   */
  public void batchRemoveProducts() {
    File installRemoveDir = Install.getRemovePath();

    loadSessionAndAddToTargetList(installRemoveDir);

    busyDoRemoveProducts();
  }

  /**
   * Anything that is not a directory is read as a batch session file. The session's target
   * directory then takes the place of the file. If the session file cannot be read, the error is
   * reported and the process exits. If the resulting path is not a directory, no target is added
   * and no message is sent.
   */
  private void loadSessionAndAddToTargetList(File file) {
    // A non-directory is treated as a batch session file whose target
    // directory is added to the target list.

    if (!file.isDirectory()) {
      InstallationSessionMgr.getInstance().setSessionFile(file);
      if (!InstallationSessionMgr.getInstance().readSessionFile()) {
        Install.msgout(6,
                       " ",
                       new StringBuffer("Batch File Read Error"),
                       new StringBuffer("Error reading file."),
                       new JTextArea(new StringBuffer().
                           append("The Mentor Graphics Install program could not read the ").
                           append(file.getPath()).
                           append(" batch file.  The batch file may be corrupt.")
                           .toString()));
        CPMessageBroker.sendMessage(CPExitMsg.getInstance());
        // The exit message is broadcast before System.exit so listeners can react to the shutdown.
        // The exit status is nonzero so callers see the read error.
        System.exit(1);
      }

      // Over ride the target location in the session file with the location
      // set at command line.
      if (Install.getTargetPath() != null) {
         InstallationSessionMgr.getInstance().setTarget(Install.getTargetPath());
      }

      String sessionTarget = InstallationSessionMgr.getInstance().getSessionTarget();
      file = new File(sessionTarget);
    }


    // This is checked again rather than using else, because the file above may have just been
    // replaced by the session target.
    if (file.isDirectory()) {
      CPMessageBroker.sendMessage(new CPAddTargetMsg(file.getPath()));
      // The persistent source/target request is sent only after the target has been added, so it
      // sees the new entry.
      CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());
    }
  }

  /**
   * Start the Remove Products wizard.
   *
   * After creating the products page area if it hasn't already been created,
   * starts the wizard.
   */
  public void t_doRemoveProducts() {
    CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg("Starting Remove Products wizard ...",
                doRemoveProductsRunnable));
  }

  private final InstallGUI.BusyUIRunnable doRemoveProductsRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyDoRemoveProducts();
    }
  };

  private void busyDoRemoveProducts() {
    if (productsPageArea == null) {
      productsPageArea = new ProductsPageArea(this);
    }

    productsPageArea.startRemoveProducts();

    if (!InstallationSessionMgr.getInstance().isBatchMode()) {
      remove(currentPageArea);
      currentPageArea = productsPageArea;

      add(productsPageArea, BorderLayout.CENTER);
    }
  }

  /**
   * Start the Install Authcodes wizard.
   *
   * After creating the authcodes page area if it hasn't already been created,
   * starts the wizard.
   */
  public void t_doInstallAuthcodes() {
    CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg("Starting Install License Files wizard ...",
                doInstallAuthcodesRunnable));
  }

  private final InstallGUI.BusyUIRunnable doInstallAuthcodesRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyDoInstallAuthcodes();
    }
  };

  private void busyDoInstallAuthcodes() {
    if (authcodesPageArea == null) {
      authcodesPageArea = new AuthcodesPageArea(this);
    }

    authcodesPageArea.startInstallAuthcodes();
    remove(currentPageArea);
    currentPageArea = authcodesPageArea;
    add(authcodesPageArea, BorderLayout.CENTER);
  }

  /**
   * Start the Configure Authcodes wizard.
   *
   * After creating the authcodes page area if it hasn't already been created,
   * starts the wizard.
   */
  public void t_doConfigureAuthcodes() {
    CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg("Starting Configure Licensing System wizard ...",
                doConfigureAuthcodesRunnable));
  }

  private final InstallGUI.BusyUIRunnable doConfigureAuthcodesRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyDoConfigureAuthcodes(true);
    }
  };

  private void busyDoConfigureAuthcodes(boolean interactive) {
    if (authcodesPageArea == null) {
      authcodesPageArea = new AuthcodesPageArea(this);
    }

    authcodesPageArea.startConfigureAuthcodes(interactive);
    remove(currentPageArea);
    currentPageArea = authcodesPageArea;
    add(authcodesPageArea, BorderLayout.CENTER);
  }

  /**
   * Show the Hardware Keys screen.
   *
   * After creating the authcodes page area if it hasn't already been created,
   * starts the screen.
   */
  public void t_doInstallHardwareKeys() {
    CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg("Displaying Hardware Keys screen ...",
                doInstallHardwareKeysRunnable));
  }

  private final InstallGUI.BusyUIRunnable doInstallHardwareKeysRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyDoInstallHardwareKeys();
    }
  };

  /**
   * Unlike the other licensing actions, this starts the screen without swapping the page into the
   * center area.
   */
  private void busyDoInstallHardwareKeys() {
    if (authcodesPageArea == null) {
      authcodesPageArea = new AuthcodesPageArea(this);
    }

    authcodesPageArea.startInstallHardwareKeys(true);
  }

  /**
   * Show the Local Server Setup screen.
   *
   * After creating the authcodes page area if it hasn't already been created,
   * starts the screen.
   */
  public void t_doSetupLocalServer() {
    CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg("Displaying Local Server Setup screen ...",
                doSetupLocalServerRunnable));
  }

  private final InstallGUI.BusyUIRunnable doSetupLocalServerRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyDoSetupLocalServer();
    }
  };

  private void busyDoSetupLocalServer() {
    if (authcodesPageArea == null) {
      authcodesPageArea = new AuthcodesPageArea(this);
    }

    authcodesPageArea.startSetupLocalServer();
    remove(currentPageArea);
    currentPageArea = authcodesPageArea;
    add(authcodesPageArea, BorderLayout.CENTER);
  }

  /**
   * Start the Licensing System Environment display.
   *
   * After creating the authcodes page area if it hasn't already been created,
   * starts the wizard.
   */
  public void t_doConfigureLicensingEnvironment() {
    CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg("Displaying Licensing System Environment screen ...",
                doConfigureLicensingEnvironmentRunnable));
  }

  private final InstallGUI.BusyUIRunnable doConfigureLicensingEnvironmentRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyDoConfigureLicensingEnvironment();
    }
  };

  private void busyDoConfigureLicensingEnvironment() {
    if (authcodesPageArea == null) {
      authcodesPageArea = new AuthcodesPageArea(this);
    }

    authcodesPageArea.startConfigureLicensingEnvironment();
    remove(currentPageArea);
    currentPageArea = authcodesPageArea;
    add(authcodesPageArea, BorderLayout.CENTER);
  }

  /**
   * Start the Verify Installation wizard.
   *
   * After creating the tools page area if it hasn't already been created,
   * starts the wizard.
   */
  public void t_doVerifyInstallation() {
    CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg("Starting Verify Installation wizard ...",
                doVerifyInstallationRunnable));
  }

  private final InstallGUI.BusyUIRunnable doVerifyInstallationRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyDoVerifyInstallation();
    }
  };

  private void busyDoVerifyInstallation() {
    if (toolsPageArea == null) {
      toolsPageArea = new ToolsPageArea(this);
    }

    toolsPageArea.startVerifyInstallation();

    if (!InstallationSessionMgr.getInstance().isBatchMode()) {
       // For an interactive session, show the tools page.

       remove(currentPageArea);
       currentPageArea = toolsPageArea;

       add(toolsPageArea, BorderLayout.CENTER);
     }
  }

  /**
   * Show the installation history.
   *
   * After creating the tools page area if it hasn't already been created,
   * start the installation history.
   */
  public void t_doInstallationHistory() {
    CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg("Displaying View History screen ...",
                doInstallationHistoryRunnable));
  }

  private final InstallGUI.BusyUIRunnable doInstallationHistoryRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyDoInstallationHistory();
    }
  };

  private void busyDoInstallationHistory() {
    if (toolsPageArea == null) {
      toolsPageArea = new ToolsPageArea(this);
    }

    toolsPageArea.startInstallationHistory();
    remove(currentPageArea);
    currentPageArea = toolsPageArea;
    add(toolsPageArea, BorderLayout.CENTER);
  }

  /**
   * Start the Target Tool wizard.
   *
   * After creating the tools page area if it hasn't already been created,
   * starts the wizard.
   */
  public void t_doTargetTool() {
    CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg("Displaying Target Tool screen ...",
                doTargetToolRunnable));
  }

  private final InstallGUI.BusyUIRunnable doTargetToolRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyDoTargetTool();
    }
  };

  private void busyDoTargetTool() {
    if (toolsPageArea == null) {
      toolsPageArea = new ToolsPageArea(this);
    }

    toolsPageArea.startTargetTool();
    remove(currentPageArea);
    currentPageArea = toolsPageArea;

    add(toolsPageArea, BorderLayout.CENTER);

    // Focus goes to the button area's default here instead of calling setInitialFocus on the page.
    toolsPageArea.getButtonNavArea().setFocusDefault();
  }

  /**
   * Start the Batch Tool wizard.
   *
   * After creating the tools page area if it hasn't already been created,
   * starts the wizard.
   */
  public void t_doBatchTool() {
    CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg("Displaying Batch Tool screen ...",
                doBatchToolRunnable));
  }

  private final InstallGUI.BusyUIRunnable doBatchToolRunnable = new InstallGUI.BusyUIRunnable() {
    protected void codeBlock() {
      busyDoBatchTool();
    }
  };

  private void busyDoBatchTool() {
    if (toolsPageArea == null) {
      toolsPageArea = new ToolsPageArea(this);
    }

    toolsPageArea.startBatchTool();
    remove(currentPageArea);
    currentPageArea = toolsPageArea;

    add(toolsPageArea, BorderLayout.CENTER);

    toolsPageArea.getButtonNavArea().setFocusDefault();
  }

  /**
   * This puts all three label flags back to true and clears panes 2 and 3 to ten spaces each
   * rather than to an empty string. It also turns the busy icon off.
   */
  public void resetStatusArea() {
    printInstalling = true;
    printPreparing = true;
    printRemoving = true;

    statusArea.setStatusPane(1,"Ready");
    statusArea.setStatusPane(2,"          ");
    statusArea.setStatusPane(3,"          ");
    statusArea.setBusyIcon(false);
  }

  public void installingProductMsgSent(IPWInstallingProductMsg msg) {
    // Install progress is also ignored when noGUI is set. The remove and verify handlers below
    // check batch mode only.
    if ((!InstallationSessionMgr.getInstance().isBatchMode()) && (!InstallationSessionMgr.getInstance().noGUI())) {
      // At 100 percent or more the whole status area is reset, and that re-arms the print flags.
      // The next operation writes its "Installing" or "Preparing" label again.
      if (msg.getPercentComplete() >= 100) {
        resetStatusArea();
      }
      else if (msg.getMsgType() == 8) {
        if (printPreparing) {
          printPreparing = false;
          statusArea.setStatusPane(1,"Preparing");
        }

        statusArea.setStatusPane(2,msg.getPackageName());
      }
      else {
        if (printInstalling) {
          printInstalling = false;
          statusArea.setStatusPane(1,"Installing");
        }
        // Pane 2 is rewritten only when the message says its label changed, so repeated progress
        // messages do not flicker the text.
        if (msg.labelChanged == true) {
          statusArea.setStatusPane(2,msg.getLabel());
        }
      }
    }
  }

  public void removingProductMsgSent(RPWRemovingProductMsg msg) {
    if (!InstallationSessionMgr.getInstance().isBatchMode()) {
      if (msg.getPercentComplete() >= 100) {
        resetStatusArea();
      }
      else {
        // "Removing" is written once until resetStatusArea sets printRemoving back to true.
        if (printRemoving) {
          printRemoving = false;
          statusArea.setStatusPane(1,"Removing");
        }

        if (msg.labelChanged == true) {
          statusArea.setStatusPane(2,msg.getLabel());
        }
      }
    }
  }

  public void verifyingProductMsgSent(VTVerifyingProductMsg msg) {
    if (!InstallationSessionMgr.getInstance().isBatchMode()) {
      // An empty product name marks the end of verification and resets the status area. Any other
      // name shows the product and file separated by two spaces.
      if ("".equals(msg.getProductName())) {
        resetStatusArea();
      }
      else {
        statusArea.setStatusPane(1, "Verifying");
        statusArea.setStatusPane(2, msg.getProductName()+"  "+msg.getFileName());
      }
    }
  }

  /**
   * With no page shown, exit is always allowed. Otherwise the current page decides.
   */
  public boolean okToExit() {
    if (currentPageArea == null) {
      return true;
    }
    else {
      return currentPageArea.okToExit();
    }
  }

  /**
   * These are the same three registrations made in the constructor. Call this when the panel is
   * discarded so the broker stops delivering to it.
   */
  public void removeMsgListeners() {
    CPMessageBroker.removeMsgListener(IPWInstallingProductMsg.getInstance(), this);
    CPMessageBroker.removeMsgListener(RPWRemovingProductMsg.getInstance(), this);
    CPMessageBroker.removeMsgListener(VTVerifyingProductMsg.getInstance(), this);
  }

  /**
   * These ids are used only for currentPageAreaId and the switch in showCurrentHomepage.
   */
  private static final int PA_HOME = 0;
  private static final int PA_PRODUCTS = 1;
  private static final int PA_AUTHCODES = 2;
  private static final int PA_TOOLS = 3;

  /**
   * Field initializers run before the constructor body, so the assignments in the constructor
   * override this default.
   */
  private int currentPageAreaId = PA_HOME;

  /**
   * This exposes the protected processKeyEvent so key events can be forwarded into this panel from
   * outside.
   */
  public void handleKeyEvent(KeyEvent event) {
    processKeyEvent(event);
  }

  static Class unitTestClass;

  /**
   * The checked ClassNotFoundException is rethrown as NoClassDefFoundError, so callers need no try
   * block.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
