/*
 * Builds the content of the licensing home screen: two push buttons, one that starts the
 * license-file install wizard and one that starts the licensing-system configuration. A click does
 * not switch screens itself. It posts a CPExecuteBusyMsg that carries a status line and a stored
 * BusyUIRunnable. When that runnable's codeBlock runs, it casts the parent container to
 * AuthcodesPageArea and calls the matching start method there. The screen sets no condition on
 * leaving and reports a fixed title and locator.
 */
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
 * AuthcodesContentArea
 */

public class AuthcodesContentArea extends ContentArea {

   /**
    * CAWEnvironmentCA also reads this to build its locator path, so renaming it changes that path
    * too.
    */
   public static String screenTitle = "Licensing";

   public static String aawName = "Acquire Licenses";

   public static String iawName = "Install License File";

   /**
    * CAWEnvironmentCA uses this as the middle part of its locator path.
    */
   public static String cawName = "Configure Licensing System";

   /**
    * Computed once, when the class loads, from the separator and the title, so a later assignment
    * to screenTitle does not change it.
    */
   private static String locatorString = InstallGUI.locatorSep + screenTitle;

   // GUI component support.

   private CPPushButton installAuthcodesB = null;

   // ----------------------------------------------------------------------------

   public void setInitialFocus() {
      // installAuthcodesB is created in the constructor, so this must not run before construction
      // has finished, or it throws NullPointerException.
      installAuthcodesB.requestFocus();
      InstallGUI.setBusyFocus(installAuthcodesB);
   }

   // ----------------------------------------------------------------------------

   public AuthcodesContentArea() {

      super(screenTitle, new String(" "));

      setLayout(new BorderLayout());

      Box verticalBox = Box.createVerticalBox();
      verticalBox.add(Box.createVerticalStrut(20));

      // Create the install license files button and add to GUI.

      installAuthcodesB = new CPPushButton("installAuthcodes",
               new AbstractAction() {
                  // Rollover is turned off on the clicked button's model before the work is
                  // queued.
                  public void actionPerformed(ActionEvent e) {
                     ((JButton) e.getSource()).getModel().setRollover(false);
                     doInstallAuthcodes();
                  }
               });
      // Negative insets pull the button's content into its border area, giving a margin smaller
      // than zero.
      installAuthcodesB.setMargin(new Insets(-4, -4, -4, -4));
      installAuthcodesB
               .setToolTipText("Click here to install Acme Design license files.");
      installAuthcodesB.setMnemonic('F');

      Box horizontalBox = Box.createHorizontalBox();
      // The 60-pixel strut here and the 100-pixel strut in the second row indent the two buttons
      // by different amounts, and the trailing glue keeps each row left-aligned.
      horizontalBox.add(Box.createRigidArea(new Dimension(60, 10)));
      horizontalBox.add(installAuthcodesB);
      horizontalBox.add(Box.createHorizontalGlue());
      verticalBox.add(horizontalBox);

      // Create the configure licensing system button and add to GUI.

      CPPushButton configureAuthSysB = new CPPushButton("configureAuthSys",
               new AbstractAction() {
                  public void actionPerformed(ActionEvent e) {
                     ((JButton) e.getSource()).getModel().setRollover(false);
                     doConfigureAuthSys();
                  }
               });
      configureAuthSysB.setMargin(new Insets(-4, -4, -4, -4));
      configureAuthSysB
               .setToolTipText("Click here to configure the Acme Design licensing system.");
      configureAuthSysB.setMnemonic('C');

      horizontalBox = Box.createHorizontalBox();
      horizontalBox.add(Box.createRigidArea(new Dimension(100, 10)));
      horizontalBox.add(configureAuthSysB);
      horizontalBox.add(Box.createHorizontalGlue());
      verticalBox.add(horizontalBox);

      add(verticalBox, BorderLayout.CENTER);

   }

   // ****************************************************************************

   // --------------------------------------------------------------------------
   // Abstract method implementation.

   public boolean isValidExitState() {
      // The home screen has no input to check, so leaving it is never blocked.
      return true;
   }

   // xxxxxxxxxxxxxxxx
   // Abstract method implementation.

   public String getScreenTitle() {
      return screenTitle;
   }

   // xxxxxxxxxxxxxxxx
   // Abstract method implementation.

   public String getLocator() {
      return locatorString;
   }

   // ----------------------------------------------------------------------------
   // Button action implementation.
   // ----------------------------------------------------------------------------

   // xxxxxxxxxxxxxxxxx
   // Button action implementation.

   final void doInstallAuthcodes() {
      // The page switch happens only when the runnable's codeBlock runs, not at this call.
      CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
               "Starting Install License Files wizard ...",
               doInstallAuthcodesRunnable));
   }

   // xxxxxxxxxxxxxxxx
   // Runnable reference.

   private final InstallGUI.BusyUIRunnable doInstallAuthcodesRunnable = new InstallGUI.BusyUIRunnable() {
      // Calls busyDoInstallAuthcodes, which needs this content area's parent at that moment to be
      // an AuthcodesPageArea, or the cast throws ClassCastException.
      protected void codeBlock() {
         busyDoInstallAuthcodes();
      }
   };

   // xxxxxxxxxxxxxxxx
   // Method for Runnable execution.

   private void busyDoInstallAuthcodes() {
      ((AuthcodesPageArea) this.getParent()).startInstallAuthcodes();
   }

   // xxxxxxxxxxxxxxxxx
   // Button action implementation.

   final void doConfigureAuthSys() {
      // Same pattern as the install button, but the runnable calls startConfigureAuthcodes(true),
      // which asks about hardware key drivers before it shows the license server step.
      CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
               "Starting Configure Licensing System wizard ...",
               doConfigureAuthSysRunnable));
   }

   // xxxxxxxxxxxxxxxx
   // Runnable reference.

   private final InstallGUI.BusyUIRunnable doConfigureAuthSysRunnable = new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() {
         busyDoConfigureAuthSys();
      }
   };

   // xxxxxxxxxxxxxxxx
   // Method for Runnable execution.

   private void busyDoConfigureAuthSys() {
      ((AuthcodesPageArea) this.getParent()).startConfigureAuthcodes(true);
   }

} // End of AuthcodesContentArea.
