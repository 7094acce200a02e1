/*
 * Shows a local server setup screen with host name and port fields, two path browsers and two
 * restart checkboxes, and fills them from replies received through the message broker. The
 * constructor registers this object for four "set" messages and then builds the widgets, which
 * ends by sending the four matching "get" requests. Each reply handler writes into a widget, so
 * the widgets must exist before the requests go out. On leaving the screen it asks the broker to
 * set up the server, and to start it when the start checkbox is ticked. removeMsgListeners undoes
 * the constructor's registrations.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.messaging.CAWGetDefaultHostnameMsg;
import com.raltetor.install.controlpanel.messaging.CAWGetDefaultPortMsg;
import com.raltetor.install.controlpanel.messaging.CAWGetLicenseFilePathMsg;
import com.raltetor.install.controlpanel.messaging.CAWGetLicenseSoftwarePathMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetDefaultHostnameMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetDefaultPortMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetLicenseFilePathMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetLicenseSoftwarePathMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetupLocalServerMsg;
import com.raltetor.install.controlpanel.messaging.CAWStartLocalServerMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Content area where a user configures their local server on their
 * machine.
 */
public class CAWLocalServerCA extends ContentArea
  implements CAWSetDefaultHostnameMsg.Listener,
             CAWSetDefaultPortMsg.Listener,
             CAWSetLicenseFilePathMsg.Listener,
             CAWSetLicenseSoftwarePathMsg.Listener {

  public static String screenTitle = "Local Server Setup";
  /**
   * Built once when the class loads: the authcodes screen title, the authcodes CAW name and this
   * screen's title, each preceded by InstallGUI.locatorSep.
   */
  private static String locatorString = InstallGUI.locatorSep +
    AuthcodesContentArea.screenTitle + InstallGUI.locatorSep +
    AuthcodesContentArea.cawName + InstallGUI.locatorSep +
    CAWLocalServerCA.screenTitle;

  // skip options
  public static int NO_SKIP  = 0;

  // button configurations
  private ButtonNavArea.Configuration noSkipBtnConfig = null;

  // components
  private JLabel hostLabel = null;
  private JLabel portLabel = null;

  private JTextField    hostField = null;
  private JTextField   portField  = null;

  private PathBrowser licenseFilePath = null;
  private PathBrowser softwarePath    = null;

  private JCheckBox restartOnRebootCB = null;
  private JCheckBox restartNowCB      = null;


  /**
   * get button configuration
   */
  public ButtonNavArea.Configuration getNavButtons(int skip) {
    // no skip
    if (skip == NO_SKIP) {

      // Created on the first NO_SKIP call and reused afterwards; any other skip value falls
      // through to the superclass's default buttons.
      if (noSkipBtnConfig == null) {
        noSkipBtnConfig =
          new ButtonNavArea.Configuration(11, 6, 7, ButtonNavArea.BTN3);
      }
      return noSkipBtnConfig;
    }
    return super.getNavButtons();
  }

  public CAWLocalServerCA() {
    super(screenTitle,
          new String("Set the values for your local server using " +
                     "hostid: <hostid>."),
          new ButtonNavArea.Configuration(16, 11, 6, 7, ButtonNavArea.BTN3));

    // install listeners
    CPMessageBroker.addMsgListener(CAWSetDefaultHostnameMsg.getInstance(),
                                   this);
    // Registration happens before setupChildren sends the get requests, so replies to those
    // requests find this object already listening.
    CPMessageBroker.addMsgListener(CAWSetDefaultPortMsg.getInstance(), this);
    CPMessageBroker.addMsgListener(CAWSetLicenseFilePathMsg.getInstance(),
                                   this);
    CPMessageBroker.addMsgListener(CAWSetLicenseSoftwarePathMsg.getInstance(),
    this);

    setupChildren();
  }

  public String getScreenTitle() {
    return screenTitle;
  }

  public String getLocator() {
    return locatorString;
  }

  /**
   * Asks for the local server to be set up and, if requested, started.
   */
  public boolean isValidExitState() {
    // The setup request is sent every time, and the start request only when "Start server now?" is
    // ticked; returning true means this screen never blocks leaving.
    CPMessageBroker.sendMessage(CAWSetupLocalServerMsg.getInstance());
    if (restartNowCB.isSelected()) {
      CPMessageBroker.sendMessage(CAWStartLocalServerMsg.getInstance());
    }
    return true;
  }

  /**
   * Set up children of this ca.
   */
  private void setupChildren() {
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    add(Box.createVerticalStrut(20));

    // value frame path
    JPanel  valuePath      = new JPanel();
    JPanel  valuePathPanel = new JPanel(new BorderLayout());
    Dimension pathSize;

    valuePath.setOpaque(false);
    valuePathPanel.setOpaque(false);

    hostLabel = new JLabel("Host Name:");
    hostLabel.setForeground(Color.black);
    hostField = new JTextField();
    portLabel = new JLabel("Port:");
    portLabel.setForeground(Color.black);
    portField = new JTextField();

    valuePath.setLayout(new BoxLayout(valuePath, BoxLayout.X_AXIS));
    // Horizontal spacing of the row: 100 before the host label, 5 between each label and its
    // field, 30 between the host and port pairs, and 150 at the end.
    valuePath.add(Box.createHorizontalStrut(100));
    valuePath.add(hostLabel);
    valuePath.add(Box.createHorizontalStrut(5));
    valuePath.add(hostField);
    valuePath.add(Box.createHorizontalStrut(30));
    valuePath.add(portLabel);
    valuePath.add(Box.createHorizontalStrut(5));
    valuePath.add(portField);
    valuePath.add(Box.createHorizontalStrut(150));

    valuePathPanel.add(valuePath, BorderLayout.NORTH);
    // Keeps the panel's maximum width but caps its height at 25, so the vertical BoxLayout cannot
    // stretch the host and port row into the space meant for the glue.
    pathSize = valuePathPanel.getMaximumSize();
    pathSize.height = 25;
    valuePathPanel.setMaximumSize(pathSize);

    add(valuePathPanel);
    
    add(Box.createVerticalStrut(20));
    add(Box.createVerticalGlue());

    // value and license paths
    softwarePath    = new PathBrowser("Path to licensing software:", 1);
    licenseFilePath = new PathBrowser("Path to license file:", 0);
    
    add(softwarePath);
    add(licenseFilePath);

    add(Box.createVerticalGlue());

    // restart checkboxes
    JPanel checkboxPanel = new JPanel();
    checkboxPanel.setLayout(new BoxLayout(checkboxPanel, BoxLayout.Y_AXIS));
    
    restartNowCB = new JCheckBox("Start server now?");
    restartNowCB.setOpaque(false);
    // Both checkboxes start ticked, so unless the user clears "Start server now?", leaving the
    // screen also sends the start request.
    restartNowCB.setSelected(true);
    checkboxPanel.add(Box.createHorizontalStrut(100));
    checkboxPanel.add(restartNowCB);

    restartOnRebootCB = new JCheckBox("Always restart server on reboot?");
    restartOnRebootCB.setOpaque(false);
    restartOnRebootCB.setSelected(true);
    checkboxPanel.add(Box.createHorizontalStrut(100));
    checkboxPanel.add(restartOnRebootCB);
    checkboxPanel.add(Box.createHorizontalGlue());

    checkboxPanel.setOpaque(false);
    add(checkboxPanel);    

    add(Box.createVerticalStrut(100));
    add(Box.createVerticalGlue());

    // get initial values
    requestInitialValues();
  }


  /**
   * Queries initial values from the system
   */
  private void requestInitialValues() {

    // Replies come back through setDefaultHostname, setDefaultPort, setLicenseSoftwarePath and
    // setLicenseFilePath, which write into the fields and browsers created above.
    CPMessageBroker.sendMessage(CAWGetDefaultHostnameMsg.getInstance());
    CPMessageBroker.sendMessage(CAWGetDefaultPortMsg.getInstance());
    CPMessageBroker.sendMessage(CAWGetLicenseSoftwarePathMsg.getInstance());    
    CPMessageBroker.sendMessage(CAWGetLicenseFilePathMsg.getInstance());
  }

  public void setDefaultHostname(CAWSetDefaultHostnameMsg msg) {
    // Replaces whatever is in the field, including text the user has already typed.
    hostField.setText(msg.getHostname());
  }

  public void setDefaultPort(CAWSetDefaultPortMsg msg) {
    portField.setText(msg.getPort());
  }

  public void setLicenseFilePath(CAWSetLicenseFilePathMsg msg) {
    // add the paths to the browser
    Vector myVector = msg.getPaths();
    
    // Appends each path in order without clearing earlier entries, so a second reply adds its
    // paths after the first one's; an empty vector adds nothing, and a non-String element throws
    // ClassCastException.
    for (int i = 0; i < myVector.size(); ++i) {
      licenseFilePath.addPath((String) myVector.get(i));
    }
  }

  public void setLicenseSoftwarePath(CAWSetLicenseSoftwarePathMsg msg) {
    // add the paths to the browser
    Vector myVector = msg.getPaths();
    
    // Same accumulation as the license file handler, but for the licensing software browser.
    for (int i = 0; i < myVector.size(); ++i) {
      softwarePath.addPath((String) myVector.get(i));
    }
  }

  /**
   * Removes the message listeners installed by this content area.
   */
  public void removeMsgListeners() {
    // Mirrors the four registrations made in the constructor; until this runs, the broker can keep
    // delivering set messages to this object and its widgets.
    CPMessageBroker.removeMsgListener(CAWSetDefaultHostnameMsg.getInstance(), 
                                      this);
    CPMessageBroker.removeMsgListener(CAWSetDefaultPortMsg.getInstance(), 
                                      this);
    CPMessageBroker.removeMsgListener(CAWSetLicenseFilePathMsg.getInstance(), 
                                      this);
    CPMessageBroker.removeMsgListener(CAWSetLicenseSoftwarePathMsg.getInstance(),
                                      this);
  }

}
