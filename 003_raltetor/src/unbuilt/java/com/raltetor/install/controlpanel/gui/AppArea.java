package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWInstallingProductMsg;
import com.raltetor.install.controlpanel.messaging.RPWRemovingProductMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyingProductMsg;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

/**
 *  This class implements the "application area": the header area,
 *  the current page area and the status area.
 */
public class AppArea extends JPanel
                     implements
                                IPWInstallingProductMsg.Listener,
                                RPWRemovingProductMsg.Listener,
                                VTVerifyingProductMsg.Listener {

// ___Variables___________________________________________________________________

  // -----------------------------------------------------------
  // sub-areas of the application area (maybe)
  // -----------------------------------------------------------

  private HeaderArea        headerArea        = null;

  // There is a HomePageArea, as well as a ProductsPageArea, etc.
  // for each top-level page.
  private PageArea          currentPageArea   = null;
  private HomePageArea      homePageArea      = null;
  private ProductsPageArea  productsPageArea  = null;
  private AuthcodesPageArea authcodesPageArea = null;
  private ToolsPageArea     toolsPageArea     = null;

  // The status area is the bar displayed at the bottom.
  private StatusArea        statusArea        = null;


  //
  // Runnables for the busy actions, run via CPExecuteBusyMsg.
  //

  private final InstallGUI.BusyUIRunnable showHomeHomepageRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyShowHomeHomepage(); }
    };

  private final InstallGUI.BusyUIRunnable showProductsHomepageRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyShowProductsHomepage(); }
    };

  private final InstallGUI.BusyUIRunnable showAuthcodesHomepageRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyShowAuthcodesHomepage(); }
    };

  private final InstallGUI.BusyUIRunnable showToolsHomepageRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyShowToolsHomepage(); }
    };

  private final InstallGUI.BusyUIRunnable doOptionsRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyDoOptions(); }
    };

  private final InstallGUI.BusyUIRunnable doInstallProductsRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyDoInstallProducts(); }
    };

  private final InstallGUI.BusyUIRunnable doRemoveProductsRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyDoRemoveProducts(); }
    };

  private final InstallGUI.BusyUIRunnable doInstallAuthcodesRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyDoInstallAuthcodes(); }
    };

  private final InstallGUI.BusyUIRunnable doConfigureAuthcodesRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyDoConfigureAuthcodes(true); }
    };

  private final InstallGUI.BusyUIRunnable doInstallHardwareKeysRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyDoInstallHardwareKeys(); }
    };

  private final InstallGUI.BusyUIRunnable doSetupLocalServerRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyDoSetupLocalServer(); }
    };

  private final InstallGUI.BusyUIRunnable doConfigureLicensingEnvironmentRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyDoConfigureLicensingEnvironment(); }
    };

  private final InstallGUI.BusyUIRunnable doVerifyInstallationRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyDoVerifyInstallation(); }
    };

  private final InstallGUI.BusyUIRunnable doInstallationHistoryRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyDoInstallationHistory(); }
    };

  private final InstallGUI.BusyUIRunnable doTargetToolRunnable =
    new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyDoTargetTool(); }
    };

  // -----------------------------------------------------------
  // The application area can display one of multiple homepages
  // -----------------------------------------------------------
  private static final int PA_HOME = 0;            // HomePageArea
  private static final int PA_PRODUCTS = 1;        // ProductsPageArea
  private static final int PA_AUTHCODES = 2;       // AuthcodesPageArea
  private static final int PA_TOOLS = 3;           // ToolsPageArea
  private int currentPageAreaId = PA_HOME; // keep for checking/repainting, etc.

// ___Code________________________________________________________________________

  // ------------------------------------------------
  // convenience proxy method for setting focus on
  // initial panel
  // ------------------------------------------------
  /**
   *  Sets the initial focus on the home page area.
   */
  public void setInitialFocus () {
    homePageArea.setInitialFocus();
  }

  // ------------------------------------------------
  // convenience proxy method for setting current
  // navigation buttons area focus
  // ------------------------------------------------
  /**
   *  Proxy method for direct focus assignment to current
   *  pane's navigation buttons.
   */
  public void setCurrentNavFocus() {
    if (currentPageArea != null)
      currentPageArea.setButtonNavFocus();
  }

  /**
   *  Constructor sets initial layout and manager for contained areas,
   *  and adds them to the area.
   */
  public AppArea() {

    // set the intial Layout
    super(new BorderLayout());

    //
    // Initialize as IPWInstallingProductMsg, RPWRemovingProductMsg
    // and VTVerifyingProductMsg listener
    //
    CPMessageBroker.addMsgListener(IPWInstallingProductMsg.getInstance(), this);
    CPMessageBroker.addMsgListener(RPWRemovingProductMsg.getInstance(),   this);
    CPMessageBroker.addMsgListener(VTVerifyingProductMsg.getInstance(), this);

    // Skip adding the UI if we are running in Batch mode.
    if (!InstallationSessionMgr.getInstance().isBatchMode()) {
      // create the areas, and add them to the AppArea in order, top-down
      headerArea = new HeaderArea();
      add(headerArea,    BorderLayout.NORTH);
      
      homePageArea = new HomePageArea(this);
      homePageArea.showHomeHomepage();	// Displays HomePageArea immediately

      add(homePageArea, BorderLayout.CENTER);
      currentPageAreaId = PA_HOME;      // Update current page
      currentPageArea = homePageArea;   // var for validating, repainting, etc.


      statusArea = new StatusArea();
      // statusArea must be created before this call, since resetStatusArea writes to it directly.
      resetStatusArea();                // make sure to set the Statusbar to Ready.
      add(statusArea,    BorderLayout.SOUTH);
    } // if(InstallationSessionMgr.getInstance().isBatchMode()) 
  }

  /**
   *  Set the locator (sub-title) at top of the Application area.
   */
  public void setLocator(String locator) {
    // headerArea exists only outside batch mode, so this check keeps batch runs from dereferencing
    // null.
    if (!InstallationSessionMgr.getInstance().isBatchMode()) {  // Only if we have a header area (i.e. not batch mode).
      headerArea.setLocator(locator);
    }
    
    // In QA Test Mode, also show the locator in the title bar.
    if (Install.isQATestMode()) {
      InstallGUI.getApp().setTitle(" Mentor Graphics Install (QA Test Mode) " + locator);

    } // if (Install.isQATestMode())
  }

  /**
   *  Set the specified tetx in one of the panes of the
   *  status bar.  See StatusArea for more information.
   */
  public void setStatusArea(int pane, String text) {
    statusArea.setStatusPane(pane, text);
  }

  /**
   *  Turn on the status area busy icon.
   */
  public void setBusyIcon() {
    statusArea.setBusyIcon(true);
  }

  /**
   *  Enables the header and redisplays the homepage of the
   *  current page area.
   */
  public void showCurrentHomepage(boolean useBusy, String msg) {

    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(true));

    // An unknown page id falls back to the home page.
    switch (currentPageAreaId) {
    case PA_HOME :
      t_showHomeHomepage(useBusy, msg);
      break;
    case PA_PRODUCTS :
      t_showProductsHomepage(useBusy, msg);
      break;
    case PA_AUTHCODES :
      t_showAuthcodesHomepage(useBusy, msg);
      break;
    case PA_TOOLS :
      t_showToolsHomepage(useBusy, msg);
      break;
    default :
      t_showHomeHomepage(useBusy, msg);
      break;
    }

    // Get rid of dangling objects.
    System.gc();
  }

  /**
   *  Draws the HomePageArea, with the buttons
   *  and pane initialized for selecting the page.
   * <p>
   *  If 'busy' is true, the drawing is done as a busy action.
   */
  public void t_showHomeHomepage(boolean useBusy, String msg) {

    // BUSY

    if (useBusy) {
    // A non-null msg replaces the default busy text, and the work runs later through the busy
    // message rather than inline.
    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
      ((msg == null) ? "Displaying Home screen ..." : msg),
      showHomeHomepageRunnable));

    } else /* not busy */ {
      busyShowHomeHomepage();
    }
  }

  /**
   * The old area is removed before the new one is added, since BorderLayout.CENTER holds one
   * component and a stale one would stay in the container.
   */
  private void busyShowHomeHomepage() {
    // if there is a page area displayed, replace with
    // the new Page area (remember to remove first)
    if (currentPageArea != null)
      remove(currentPageArea);

    // create a new HomePageArea only if necessary
    if (homePageArea == null)
      homePageArea = new HomePageArea(this);

    homePageArea.showHomeHomepage();
    currentPageAreaId = PA_HOME;
    currentPageArea = homePageArea;

    add(homePageArea, BorderLayout.CENTER);

    // Focus is set after add, once the area is in the container.
    homePageArea.setInitialFocus();

    InstallGUI.repaintGUI();
  }

  /**
   *  Draws the ProductsPageArea, with the buttons
   *  and pane initialized for selecting the page.
   * <p>
   *  If 'busy' is true, the drawing is done as a busy action.
   */
  public void t_showProductsHomepage(boolean useBusy, String msg) {

    // BUSY

    if (useBusy) {
    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
      ((msg == null) ? "Displaying Products screen ..." : msg),
      showProductsHomepageRunnable));

    } else /* not busy */ {
      busyShowProductsHomepage();
    }
  }

  private void busyShowProductsHomepage() {

    // if there is a page area displayed, replace with
    // the new Page area (remember to remove first)
    if (currentPageArea != null)
      remove(currentPageArea);

    // create a new ProductsPageArea only if necessary
    if (productsPageArea == null)
      productsPageArea = new ProductsPageArea(this);

    productsPageArea.showProductsHomepage();
    currentPageAreaId = PA_PRODUCTS;
    currentPageArea = productsPageArea;

    add(productsPageArea, BorderLayout.CENTER);

    productsPageArea.setInitialFocus();

    InstallGUI.repaintGUI();
  }

  /**
   * Draws the AuthcodesPageArea, with the buttons
   * and pane initialized for selecting the page.
   * <p>
   * If 'busy' is true, the drawing is done as a busy action.
   */
  public void t_showAuthcodesHomepage(boolean useBusy, String msg) {

    // BUSY

    if (useBusy) {
      CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
        ((msg == null) ? "Displaying Licensing screen ..." : msg),
        showAuthcodesHomepageRunnable));

    } else /* not busy */ {
      busyShowAuthcodesHomepage();
    }
  }

  private void busyShowAuthcodesHomepage() {

    // if there is a page area displayed, replace with
    // the new Page area (remember to remove first)
    if (currentPageArea != null)
      remove(currentPageArea);

    // create a new AuthcodesPageArea only if necessary
    if (authcodesPageArea == null)
      authcodesPageArea = new AuthcodesPageArea(this);

    authcodesPageArea.showAuthcodesHomepage();
    // Unlike the home and products pages, the licensing and tools pages also refresh the locator
    // from the page area.
    currentPageArea = authcodesPageArea;
    currentPageAreaId = PA_AUTHCODES;
    setLocator(currentPageArea.getLocator());
    add(authcodesPageArea, BorderLayout.CENTER);

    authcodesPageArea.setInitialFocus();

    InstallGUI.repaintGUI();
  }

  /**
   *  Draws the ToolsPageArea, with the buttons
   *  and pane initialized for selecting the page.
   * <p>
   *  If 'busy' is true, the drawing is done as a busy action.
   */
  public void t_showToolsHomepage(boolean useBusy, String msg) {

    // BUSY

    if (useBusy) {
    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
      ((msg == null) ? "Displaying Tools screen ..." : msg),
      showToolsHomepageRunnable));

    } else /* not busy */ {
      busyShowToolsHomepage();
    }
  }

  private void busyShowToolsHomepage() {

    // if there is a page area displayed, replace with
    // the new Page area (remember to remove first)
    if (currentPageArea != null)
      remove(currentPageArea);

    // create a new ToolsPageArea only if necessary
    if (toolsPageArea == null)
      toolsPageArea = new ToolsPageArea(this);

    toolsPageArea.showToolsHomepage();
    currentPageArea = toolsPageArea;
    currentPageAreaId = PA_TOOLS;
    setLocator(currentPageArea.getLocator());
    add(toolsPageArea, BorderLayout.CENTER);

    toolsPageArea.setInitialFocus();

    InstallGUI.repaintGUI();
  }

  /**
   *  Execute the "Options" action for the Home Page as a busy action.
   */
  public void t_doOptions() {

    // BUSY

    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
      "Showing options screen ...",
      doOptionsRunnable));
  }

  /**
   * The options view changes currentPageArea but not currentPageAreaId, so showCurrentHomepage
   * later returns to the page chosen before.
   */
  private void busyDoOptions() {

    if (homePageArea == null)
      homePageArea = new HomePageArea(this);

    homePageArea.startOptions();

    // remove is called without a null check, so a current page area must already exist; this holds
    // outside batch mode once the constructor has run.
    remove(currentPageArea);
    currentPageArea = homePageArea;

    add(homePageArea, BorderLayout.CENTER);

  }

  /**
   *  Execute the "Install Products" action for the Products Page
   *  as a busy action.
   */
  public void t_doInstallProducts() {

    // BUSY

    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
      "Starting Install Products wizard ...",
      doInstallProductsRunnable));
  }

  private void busyDoInstallProducts() {

    if (productsPageArea == null)
      productsPageArea = new ProductsPageArea(this);

    // The wizard is started before the batch check, so a batch install does the work without
    // touching the panels, which do not exist then.
    productsPageArea.startInstallProducts();

    // In batch mode currentPageArea is null, and remove would have nothing to work on, so the
    // panel swap is skipped.
    if (!InstallationSessionMgr.getInstance().isBatchMode()) {  // If we are running the UI, then fix up the panels.
      remove(currentPageArea);
      currentPageArea = productsPageArea;

      add(productsPageArea, BorderLayout.CENTER);
    }
  }

  /**
   *  Start an Install Products from the command-line.
   *  This method just forwards to the private method busyDoInstallProducts() which actually
   *  does the work.
   */
  public void batchInstallProducts() {
    // Just forward
    busyDoInstallProducts();
  }

  /**
   *  Execute the "Remove Products" action for the Products Page
   *  as a busy action.
   */
  public void t_doRemoveProducts() {

    // BUSY

    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
      "Starting Remove Products wizard ...",
      doRemoveProductsRunnable));
  }

  private void busyDoRemoveProducts() {

    if (productsPageArea == null)
      productsPageArea = new ProductsPageArea(this);

    productsPageArea.startRemoveProducts();

    remove(currentPageArea);
    currentPageArea = productsPageArea;

    add(productsPageArea, BorderLayout.CENTER);
  }

  /**
   *  Execute the "Install License Files" action for the Licensing Page
   *  as a busy action.
   */
  public void t_doInstallAuthcodes() {

    // BUSY

    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
      "Starting Install License Files wizard ...",
      doInstallAuthcodesRunnable));
  }

  private void busyDoInstallAuthcodes() {

    if (authcodesPageArea == null)
      authcodesPageArea = new AuthcodesPageArea(this);

    authcodesPageArea.startInstallAuthcodes();

    remove(currentPageArea);
    currentPageArea = authcodesPageArea;

    add(authcodesPageArea, BorderLayout.CENTER);
  }

  /**
   *  Execute the "Configure Licensing System" action for the Licensing Page
   *  as a busy action.
   */
  public void t_doConfigureAuthcodes() {

    // BUSY

    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
      "Starting Configure Licensing System wizard ...",
      doConfigureAuthcodesRunnable));
  }

  private void busyDoConfigureAuthcodes(boolean synchronizeEnv) {

    if (authcodesPageArea == null)
      authcodesPageArea = new AuthcodesPageArea(this);

    authcodesPageArea.startConfigureAuthcodes(synchronizeEnv);

    remove(currentPageArea);
    currentPageArea = authcodesPageArea;

    add(authcodesPageArea, BorderLayout.CENTER);
  }

  /**
   *  Execute the "Hardware Keys" action for the Licensing Page
   *  as a busy action.
   */
  public void t_doInstallHardwareKeys() {

    // BUSY

    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
      "Displaying Hardware Keys screen ...",
      doInstallHardwareKeysRunnable));
  }

  private void busyDoInstallHardwareKeys() {

    if (authcodesPageArea == null)
      authcodesPageArea = new AuthcodesPageArea(this);

    // the current page area is left unchanged here
    authcodesPageArea.startInstallHardwareKeys(true);
  }

  /**
   *  Execute the "Local Server Setup" action for the Licensing Page
   *  as a busy action.
   */
  public void t_doSetupLocalServer() {

    // BUSY

    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
      "Displaying Local Server Setup screen ...",
      doSetupLocalServerRunnable));
  }

  private void busyDoSetupLocalServer() {

    if (authcodesPageArea == null)
      authcodesPageArea = new AuthcodesPageArea(this);

    authcodesPageArea.startSetupLocalServer();

    remove(currentPageArea);
    currentPageArea = authcodesPageArea;

    add(authcodesPageArea, BorderLayout.CENTER);
  }

  /**
   *  Execute the "Licensing System Environment" action for the Licensing Page
   *  as a busy action.
   */
  public void t_doConfigureLicensingEnvironment() {

    // BUSY

    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
      "Displaying Licensing System Environment screen ...",
      doConfigureLicensingEnvironmentRunnable));
  }

  private void busyDoConfigureLicensingEnvironment() {

    if (authcodesPageArea == null)
      authcodesPageArea = new AuthcodesPageArea(this);

    authcodesPageArea.startConfigureLicensingEnvironment();

    remove(currentPageArea);
    currentPageArea = authcodesPageArea;

    add(authcodesPageArea, BorderLayout.CENTER);
  }

  /**
   *  Execute the "Verify Installation" action for the Tools Page
   *  as a busy action.
   */
  public void t_doVerifyInstallation() {

    // BUSY

    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
      "Starting Verify Installation wizard ...",
      doVerifyInstallationRunnable));
  }

  private void busyDoVerifyInstallation() {

    if (toolsPageArea == null)
      toolsPageArea = new ToolsPageArea(this);

    toolsPageArea.startVerifyInstallation();

    remove(currentPageArea);
    currentPageArea = toolsPageArea;

    add(toolsPageArea, BorderLayout.CENTER);
  }

  /**
   *  Execute the "View History" action for the Tools Page
   *  as a busy action.
   */
  public void t_doInstallationHistory() {

    // BUSY

    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
      "Displaying View History screen ...",
      doInstallationHistoryRunnable));
  }

  private void busyDoInstallationHistory() {

    if (toolsPageArea == null)
      toolsPageArea = new ToolsPageArea(this);

    toolsPageArea.startInstallationHistory();

    remove(currentPageArea);
    currentPageArea = toolsPageArea;

    add(toolsPageArea, BorderLayout.CENTER);
  }

  /**
   *  Execute the "Target Tool" action for the Tools Page
   *  as a busy action.
   */
  public void t_doTargetTool() {

    // BUSY

    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
      "Displaying Target Tool screen ...",
      doTargetToolRunnable));
  }

  private void busyDoTargetTool() {

    if (toolsPageArea == null)
      toolsPageArea = new ToolsPageArea(this);

    toolsPageArea.startTargetTool();

    remove(currentPageArea);
    currentPageArea = toolsPageArea;

    add(toolsPageArea, BorderLayout.CENTER);

    // set the default focus once the area has been added
    toolsPageArea.getButtonNavArea().setFocusDefault();
  }

  /**
   *  Sets the status bar back to "Ready" with empty panes
   *  and no busy icon.
   */
  public void resetStatusArea() {
    // Panes 1 to 3 are reset; blank text keeps panes 2 and 3 shown with no content.
    statusArea.setStatusPane(1, "Ready");
    statusArea.setStatusPane(2, "          ");
    statusArea.setStatusPane(3, "          ");
    statusArea.setBusyIcon(false);
  }

  /**
   *  Receives install progress messages and shows them
   *  in the status bar.
   */
  public void installingProductMsgSent(IPWInstallingProductMsg msg) {

    // Nothing is displayed in Batch Mode.

    if (!InstallationSessionMgr.getInstance().isBatchMode()) {
      // bookkeep values for statusbar

      // Check if we are complete (i.e. 100% complete)
      // if so, reset status area fields to blank/ready
      if (msg.getPercentComplete() >= 100) {
        resetStatusArea();
      } else if (msg.getMsgType() == 8) {
        // TODO: Localize/internationalize
        statusArea.setStatusPane(1, "Preparing");
        statusArea.setStatusPane(2, msg.getPackageName());
      } else {
        // TODO: Localize/internationalize
        statusArea.setStatusPane(1, "Installing");
        statusArea.setStatusPane(2, msg.getReleaseName() + "  "
                                  + msg.getProductName() + "  "
                                  + msg.getFileName());
      }
    } // If we are NOT in batch mode.
  }

  /**
   *  Receives removal progress messages and shows them
   *  in the status bar.
   */
  public void removingProductMsgSent(RPWRemovingProductMsg msg) {

    // Like install messages, removal messages are not shown in batch mode, where statusArea is
    // null.
    if (InstallationSessionMgr.getInstance().isBatchMode()) {
      return;
    }
    if (msg.getPercentComplete() >= 100) {
      resetStatusArea();
    } else {
      // TODO: Localize/internationalize
      statusArea.setStatusPane(1, "Removing");
      statusArea.setStatusPane(2, msg.getReleaseName() + "  "
                                + msg.getProductName() + "  "
                                + msg.getFileName());
    }
  }

  /**
   *  Receives a message that the verification process
   *  is in progress, and what component is being checked at the moment.
   */
  public void verifyingProductMsgSent(VTVerifyingProductMsg msg) {

    // Nothing is displayed in batch mode, where statusArea is null.
    if (InstallationSessionMgr.getInstance().isBatchMode()) {
      return;
    }
    // An empty product name marks the end of verification; a null name is taken as still in
    // progress.
    if ("".equals(msg.getProductName())) {   // Operation complete.  Reset StatusArea pane.
      resetStatusArea();
    } else {
      // TODO: Localize/internationalize
      statusArea.setStatusPane(1, "Verifying");
      statusArea.setStatusPane(2, msg.getProductName() + "  "
                                + msg.getFileName());
    }

  }

  /**
   *  Allows the Application Area to get
   *  veto power on exiting.
   */
  public boolean okToExit() {

    // With no page shown, as in batch mode, exit is always allowed; otherwise the current page
    // decides.
    if (currentPageArea == null)
      return true;

    return currentPageArea.okToExit();
  }

  /**
   *  Removes the message listeners registered in the constructor.
   */
  public void removeMsgListeners() {

    // The same message instances used at registration must be passed here for the listeners to be
    // removed.
    CPMessageBroker.removeMsgListener(
                               IPWInstallingProductMsg.getInstance(), this);
    CPMessageBroker.removeMsgListener(
                               RPWRemovingProductMsg.getInstance(),   this);
    CPMessageBroker.removeMsgListener(
                               VTVerifyingProductMsg.getInstance(), this);
  }

  /**
   *  Sends the key event on to AppArea's superclass (JPanel)
   *  via processKeyEvent().
   */
  public void handleKeyEvent(KeyEvent event) {

    // Passes the event through the normal Swing key handling of this panel.
    this.processKeyEvent(event);
  }

  static Class class$(String className) {
      try {
          return Class.forName(className);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
