package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;

/**
 * Summary of contents/responsibilities:  Creates and displays and processes
 * all aspects associated with the homepage content area for this
 * application of the control panel.
 */
public class AuthcodesContentArea extends ContentArea {

  /** The title of this screen.  Used in locator. */
  public static String screenTitle = "Licensing";
  public static String aawName = "Acquire Licenses";
  public static String iawName = "Install License File";
  public static String cawName = "Configure Licensing System";

  /**
   * Used to specify where in a navigation hierarchy one is.  This string
   * includes this page and those above it.
   */
  private static String locatorString =
    InstallGUI.locatorSep + screenTitle;

  /**
   * Kept as a field because setInitialFocus needs it after construction; the configure button
   * stays a local.
   */
  private CPPushButton installAuthcodesB = null;
  /**
   * Built once per instance so every install click hands the same runnable to the busy message
   * instead of a new one.
   */
  private final InstallGUI.BusyUIRunnable doInstallAuthcodesRunnable =
      new InstallGUI.BusyUIRunnable() {
        protected void codeBlock() {
          busyDoInstallAuthcodes();
        }
      };
  private final InstallGUI.BusyUIRunnable doConfigureAuthSysRunnable =
      new InstallGUI.BusyUIRunnable() {
        protected void codeBlock() {
          busyDoConfigureAuthSys();
        }
      };


  /**
   * Performs necessary actions to set the focus at the location this
   * content area displays.
   */
  public void setInitialFocus() {
    installAuthcodesB.requestFocus();
    InstallGUI.setBusyFocus(installAuthcodesB);
  }

  /** Constructs and displays this content area. */
  public AuthcodesContentArea() {
    // The second argument is a one-space string, not an empty one, passed as this screen's initial
    // text.
    super( screenTitle, new String (" ") );
    this.setLayout (new BorderLayout());

    Box box = Box.createVerticalBox();
    box.add(Box.createVerticalStrut(20));

    installAuthcodesB =
      new CPPushButton("installAuthcodes", new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        // The cast assumes this action is only fired by a JButton; any other source throws
        // ClassCastException.
        JButton b = (JButton) evt.getSource();
        // Clears the rollover highlight before the busy message starts, so the button is not left
        // drawn as hovered while the wizard loads.
        b.getModel().setRollover(false);
        doInstallAuthcodes();
      }
      });
    // Negative insets let the button's content run past the default border margin on all four
    // sides.
    installAuthcodesB.setMargin(new Insets(-4,-4,-4,-4));
    installAuthcodesB.setToolTipText(
      "Click here to install Example Vendor license files.");
    installAuthcodesB.setMnemonic('F');

    Box bbox = Box.createHorizontalBox();
    // The 60-pixel strut indents this button; the glue after it pushes free space to the right so
    // the row stays left-aligned.
    bbox.add(Box.createRigidArea(new Dimension(60,10)));
    bbox.add(installAuthcodesB);
    bbox.add(Box.createHorizontalGlue());

    box.add(bbox);

    CPPushButton configureAuthSysB =
      new CPPushButton("configureAuthSys", new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        JButton b = (JButton) evt.getSource();
        b.getModel().setRollover(false);
        doConfigureAuthSys();
      }
      });
    configureAuthSysB.setMargin(new Insets(-4,-4,-4,-4));
    configureAuthSysB.setToolTipText(
      "Click here to configure the Example Vendor licensing system.");
    configureAuthSysB.setMnemonic('C');

    bbox = Box.createHorizontalBox();
    // Indented 100 pixels, further than the install button's 60, so the two buttons sit staggered.
    bbox.add(Box.createRigidArea(new Dimension(100,10)));
    bbox.add(configureAuthSysB);
    bbox.add(Box.createHorizontalGlue());

    box.add(bbox);

    this.add(box, BorderLayout.CENTER);
  }

  /**
   * When this page state is used in such a way that this page can
   * be considered finished and it is logical to go to the home page,
   * this method will determine that via the return value.
   */
  public boolean isValidExitState() { return true; }

  /** Returns the title of the screen. */
  public String getScreenTitle() { return screenTitle; }

  /**
   * Gets the locator string for this function location.
   */
  public String getLocator() { return locatorString; }

  /** Handles installation of licenses request. */
  private void doInstallAuthcodes() {
    // The work runs through CPExecuteBusyMsg so the busy text shows while the wizard is being
    // opened.
    CPMessageBroker.sendMessage(
      new CPExecuteBusyMsg(
        "Starting Install License Files wizard ...", doInstallAuthcodesRunnable));
  }
  /**
   * Assumes this area's Swing parent is an AuthcodesPageArea; under any other parent the cast
   * throws ClassCastException.
   */
  private void busyDoInstallAuthcodes() {
    ((AuthcodesPageArea) this.getParent()).startInstallAuthcodes();
  }

  /** Handles configuration of licensing system request. */
  private void doConfigureAuthSys() {
    CPMessageBroker.sendMessage(
      new CPExecuteBusyMsg(
        "Starting Configure Licensing System wizard ...", doConfigureAuthSysRunnable));
  }
  /**
   * Passes true so the page area asks the user before installing hardware key drivers.
   */
  private void busyDoConfigureAuthSys() {
    ((AuthcodesPageArea) this.getParent()).startConfigureAuthcodes(true);
  }

}
