package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeNode;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.RPWRemoveProductMsg;
import com.raltetor.install.controlpanel.messaging.RPWRemovingProductMsg;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 *  This class represents the status screen wizard while installed components are being removed.
 */
public class RPWRemoveStatusCA extends ContentArea
                               implements RPWRemovingProductMsg.Listener
{
  // -------------------------------------------------------------------------------------------
  // Members of RPWRemoveStatusCa
  // -------------------------------------------------------------------------------------------
  public static String screenTitle = "Removing Products";
  private static String locatorString = InstallGUI.locatorSep + ProductsContentArea.screenTitle +
                                        InstallGUI.locatorSep + ProductsContentArea.rpwName +
                                        InstallGUI.locatorSep + RPWRemoveStatusCA.screenTitle;
  private JProgressBar progBar = null;
  private JLabel statusLabel = null;
  /**
   * Static, so every instance of this screen shares one removal thread and sees whether it is
   * alive.
   */
  private static ExecuteRemoveThread removeThread = null;
  private JPanel mainPanel = null;


  // -------------------------------------------------------------------------------------------
  // Methods of RPWRemoveStatusCa
  // -------------------------------------------------------------------------------------------
  /**
   *  Constructor
   */
  public RPWRemoveStatusCA() {
    super(screenTitle, " ", new ButtonNavArea.Configuration(
            6, 7, ButtonNavArea.BTN1));
    setLayout(new BorderLayout());

    // register for messages from the Thread
    CPMessageBroker.addMsgListener(RPWRemovingProductMsg.getInstance(), this);

    // Registration comes before the widgets are built; any message that arrives before initScreen
    // finishes will find progBar and statusLabel still null.
    initScreen();
  }

  /**
   * Screen initialization method. Needed for screen reset method.
   */
  private void initScreen() {

    mainPanel = new JPanel(new BorderLayout());
    mainPanel.setOpaque(false);
    mainPanel.setBorder(new EmptyBorder( 10, 20, 10, 20 ));

    // set up progress bar
    statusLabel = new JLabel("Removal in progress ... Please Wait");
    statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
    statusLabel.setFont(new Font("Lucida Sans Regular", Font.BOLD, 20));
    mainPanel.add(statusLabel, BorderLayout.CENTER);

    progBar = new JProgressBar();
    progBar.setStringPainted(true);
    progBar.setFont(new Font("Lucida Sans Regular", Font.PLAIN, progBar.getFont().getSize()));
    mainPanel.add(progBar, BorderLayout.SOUTH);

    add(mainPanel, BorderLayout.CENTER);
  }

  /**
   *  Restores the order of the screen to it's original state.
   */
  public void resetScreen() {

    if (progBar != null) {
      progBar.removeAll();
      progBar = null;
    }
    if (statusLabel != null) {
      statusLabel.removeAll();
      statusLabel = null;
    }
    // Only the reference is dropped; a thread that is still running is not stopped.
    removeThread = null;

    // mainPanel is rebuilt by initScreen, which must run before super.resetScreen.
    mainPanel.removeAll();
    mainPanel = null;
    removeAll();
    initScreen();

    super.resetScreen();
  }

  /**
   *  Returns true if the current screen is in a valid exit state.
   * @return true if valid exit state
   */
  public boolean isValidExitState() {
    // do not all users to exit during the execution of the remove thread.
    if (removeThread != null) {
      if (removeThread.isAlive()) {
        return false;
      }
    }

    // disallow exit without finishing the removal process.
    if (progBar.getValue() < 100) {
      return false;
    }

    // For Windows OS's, if all products have been deleted, then offer to run
    // the uninstall application that removes the Install program.
    //
    // Search for remaining products.
    ProductTargetTreeNode ptNode = new ProductTargetTreeNode("Delete Check");

    final int sortBy = 1;
    ProductTargetTreeModel tModel = new ProductTargetTreeModel(ptNode);
    // A fresh model is built to count the products that remain after removal, sorted by target.
    tModel.buildModel(ptNode, sortBy);

    // Only proceed if no products remain in the tree.
    if (ptNode.getChildCount() == 0 && Install.isWindowsOS()) {
      // now should we remove the Mentor Graphics Install program?
      // display required.
      int choice = Install.msgout(3, "RPW034",
                                  new StringBuffer("Installer Removal?"),
                                  new StringBuffer("Would you like to remove the Mentor Graphics Install program?"));
      // Only reply code 13 starts the uninstaller; any other reply continues normally.
      if (choice == 13) { // user wants to delete the installer.
        // Windows specific: launch the uninstall application.
        Runtime rt = Runtime.getRuntime();
        if (rt != null) {
          try {
            // The relative path is resolved against the process working directory.
            rt.exec(new String[] {"bin\\uninstall.exe"});
          }
          catch (Exception e) {
            Install.msgout(6, "RPW035", new StringBuffer("Removal Error"),
                           new StringBuffer("Could not remove the Mentor Graphics Install program."),
                           new JTextArea("It is possible that the uninstall.exe application is missing.\n\nDetails:" + e.getMessage()));
          }
        }
        // exit without further questions ...
        System.exit(0);
      }
    }
    tModel.freeResources();

    return true;
  }

  /**
   *  This method returns the title for this screen.
   * @return the title string
   */
  public String getScreenTitle() {
    return screenTitle;
  }

  /**
   *  This method returns the locator string suitable for use by the programmer.
   * @return the locator
   */
  public String getLocator() {
    return locatorString;
  }


  /**
   *  This method invokes the removal operation.
   */
  public void removeProducts() {

    if (removeThread != null) {
      if (removeThread.isAlive()) {
        // Cannot just start another thread ... should never happen.
        StringBuffer msg = new StringBuffer("Cannot start product removal.");
        JTextArea description = new JTextArea("Thread conflict detected. Try restarting the Mentor " +
                                              "Graphics Install program.");
        Install.msgout(6, "RPW004", new StringBuffer("Error Starting Product Removal"), msg, description);
        statusLabel.setText("Removal Error!");
        return;
      }

    }
    // spawn the product removal thread.
    removeThread = new ExecuteRemoveThread(this);
    // Each call creates a new thread, because a Thread object cannot be started twice.
    removeThread.start();
  }


  /**
   * Handles messages required to change the current status of the removal process.
   * This message is usually sent by the remove products thread.
   * @param msg The status of the removal thread.
   */
  public void removingProductMsgSent(RPWRemovingProductMsg msg) {

    // Types 0, 8 and 9 report progress and keep the current buttons; every other type, including
    // any not listed, falls through to the button change below.
    switch (msg.getMsgType()) {
      case 1:
        progBar.setValue(100);
        statusLabel.setText(msg.getMsg());
        break;
      case 2:
        statusLabel.setText(msg.getMsg());
        break;
      case 0:
        progBar.setValue(msg.getPercentComplete());
        statusLabel.setText("Removal in progress ... Please Wait");
        return; // stay on the current screen
      case 3:
        progBar.setValue(100);
        statusLabel.setText(msg.getMsg());
        break;
      case 4:
        statusLabel.setText(msg.getMsg());
        break;
      case 8:
        progBar.setValue(msg.getPercentComplete());
        statusLabel.setText("Running pre uninstallation scripts ... Please Wait");
        return; // stay on the current screen
      case 9:
        progBar.setValue(msg.getPercentComplete());
        statusLabel.setText("Running post uninstallation scripts ... Please Wait");
        return; // stay on the current screen
    }
    // once the removal finishes, then change status of buttons.
    ProductsPageArea pPage = (ProductsPageArea) getParent();
    if (pPage != null) {
      // Replaces the navigation buttons once the removal reaches a final state.
      pPage.changeNavArea(new ButtonNavArea.Configuration(4, 7, ButtonNavArea.BTN1));
    }
  }


  /**
   * Used on wizard finish and/or cancel to unregistered the screen as a msg listener.
   */
  public void removeMsgListeners() {
    // Without this call, the broker keeps a reference to this screen and keeps delivering status
    // messages to it.
    CPMessageBroker.removeMsgListener(RPWRemovingProductMsg.getInstance(), this);
  }

  /**
   *  This class is used to perform the time consuming removal.
   */
  private static class ExecuteRemoveThread extends Thread {
    private final RPWRemoveStatusCA screen;

    /**
    *  Constructor
    * @param s the owning status screen
    */
    public ExecuteRemoveThread(RPWRemoveStatusCA s) {
      screen = s;
      // Minimum priority keeps the removal from competing with the user interface for processor
      // time.
      setPriority(Thread.MIN_PRIORITY);
    }

    /**
    * Required run method
    */
    public void run() {
      // The removal work is done by the listeners of this message, which run on this thread and
      // not on the event thread.
      CPMessageBroker.sendMessage(RPWRemoveProductMsg.getInstance());
    }
  }

}
