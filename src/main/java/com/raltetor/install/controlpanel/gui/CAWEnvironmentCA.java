package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.messaging.CAWGetEnvVariablesMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetEnvVariablesMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetLicensingVariablesMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * CAWEnvironmentCA
 */

public class CAWEnvironmentCA extends ContentArea implements
         com.raltetor.install.controlpanel.messaging.CAWSetEnvVariablesMsg.Listener {

   public static String screenTitle = "Licensing System Environment";

   private static String locatorString = InstallGUI.locatorSep
            + AuthcodesContentArea.screenTitle + InstallGUI.locatorSep
            + AuthcodesContentArea.cawName + InstallGUI.locatorSep
            + screenTitle;

   /**
    * Branch option for getNavButtons. Values other than NO_SKIP fall back to the default set that
    * has Skip.
    */
   public static int NO_SKIP = 0;

   private ButtonNavArea.Configuration noSkipBtnConfig = null;

   // GUI components support

   private EnvEditor mglsEnv = null;

   private EnvEditor mglsReg = null;

   private EnvEditor lmEnv = null;

   private EnvEditor lmReg = null;

   private String mglsEnvValue = null;

   private String mglsRegValue = null;

   private String lmEnvValue = null;

   private String lmRegValue = null;

   // ----------------------------------------------------------------------------

   public ButtonNavArea.Configuration getNavButtons(int branchingOption) {
      if (branchingOption == NO_SKIP) {
         // Built lazily on first request and then cached.
         if (noSkipBtnConfig == null) {
            // Apply, Cancel and Help are given with no Skip.
            noSkipBtnConfig = new ButtonNavArea.Configuration(
                     17, 6,
                     7, ButtonNavArea.BTN3);
         }
         return noSkipBtnConfig;
      }
      return super.getNavButtons();
   }

   // ----------------------------------------------------------------------------

   public CAWEnvironmentCA() {

      // The default set is Skip, Apply, Cancel and Help, and it is used when the screen is reached
      // inside the wizard.
      super(screenTitle, new String("Verify your environment settings."),
               new ButtonNavArea.Configuration(16, // Skip
                        17, // Apply
                        6, // Cancel
                        7, // Help
                        ButtonNavArea.BTN3));

      // Registered before setupChildren, so the value reply to the get request below is caught.
      // removeMsgListeners undoes this.
      CPMessageBroker
               .addMsgListener(com.raltetor.install.controlpanel.messaging.CAWSetEnvVariablesMsg
                        .getInstance(), this);

      // Runs once in the constructor, so the editors show the values current at construction.
      setupChildren();

   }

   // ****************************************************************************

   // xxxxxxxxxxxxxxxx
   // Abstract method implementation.

   public String getScreenTitle() {
      return screenTitle;
   }

   // xxxxxxxxxxxxxxxxxx Abstract method implementation.

   public String getLocator() {
      return locatorString;
   }

   // xxxxxxxxxxxxxxxx
   // Abstract method implementation.

   public boolean isValidExitState() {

      // Get the current values for the environment variables from the GUI
      // components.

      mglsEnvValue = mglsEnv.getValue();
      // Each editor exists only if its value was non-null at setup. A missing editor here would
      // throw a NullPointerException.
      mglsRegValue = mglsReg.getValue();
      lmEnvValue = lmEnv.getValue();
      lmRegValue = lmReg.getValue();

      // Send a message that will cause official memory of the environment
      // variables to be modified.

      CPMessageBroker.sendMessage(new CAWSetLicensingVariablesMsg(mglsEnvValue,
               mglsRegValue, lmEnvValue, lmRegValue));

      // Always true. This method pushes the values instead of checking them, and it runs on every
      // Next or Apply.
      return true;
   }

   // xxxxxxxxxxxxxxxx

   private void setupChildren() {

      // Get the current values for the environment variables from official
      // memory.

      CPMessageBroker.sendMessage(CAWGetEnvVariablesMsg.getInstance());

      JPanel volumePanel = new JPanel();
      volumePanel.setLayout(new BoxLayout(volumePanel, BoxLayout.Y_AXIS));
      // Vertical glue goes first, with the editors added below it.
      volumePanel.add(Box.createVerticalGlue());
      volumePanel.setBackground(Color.white);

      // Create an editor for the MGLS_LICENSE_FILE environment variable.

      if (mglsEnvValue != null) {
         mglsEnv = new EnvEditor("MGLS_LICENSE_FILE environment variable:",
                  mglsEnvValue);
         volumePanel.add(mglsEnv);
      }

      // Create an editor for the MGLS_LICENSE_FILE registry setting.

      if (mglsRegValue != null) {
         mglsReg = new EnvEditor("MGLS_LICENSE_FILE registry setting:",
                  mglsRegValue);
         volumePanel.add(mglsReg);
      }

      // Create an editor for the FLEX environment variable.

      if (lmEnvValue != null) {
         lmEnv = new EnvEditor("LM_LICENSE_FILE environment variable:",
                  lmEnvValue);
         volumePanel.add(lmEnv);
      }

      // Create an editor for the FLEX registry setting.

      if (lmRegValue != null) {
         lmReg = new EnvEditor("LM_LICENSE_FILE registry setting:", lmRegValue);
         volumePanel.add(lmReg);
      }

      setLayout(new BorderLayout());
      // NORTH keeps the editors at their preferred height instead of stretching them.
      add(volumePanel, BorderLayout.NORTH);
   }

   // ****************************************************************************
   // Messaging support
   // ****************************************************************************

   // xxxxxxxxxxxxxxxx
   // Implementation of the CAWSetEnvVariablesMsg.Listener interface.

   public void setEnvVariables(CAWSetEnvVariablesMsg msg) {
      // Only stores the values. Editors already built are not updated.
      mglsEnvValue = msg.getMglsEnv();
      mglsRegValue = msg.getMglsReg();
      lmEnvValue = msg.getLmEnv();
      lmRegValue = msg.getLmReg();
   }

   // xxxxxxxxxxxxxxxx
   // Abstract method implementation.

   public void removeMsgListeners() {
      CPMessageBroker
               .removeMsgListener(
                        com.raltetor.install.controlpanel.messaging.CAWSetEnvVariablesMsg
                                 .getInstance(), this);
   }

} // End of CAWEnvironmentCA.
