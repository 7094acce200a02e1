/*
 * Sets the static InstallGUI.deactivated flag whenever a window it listens to loses activation;
 * the constructor ignores its dialog argument.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.InstallGUI;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowDeactivatedAdapter extends WindowAdapter {

   WindowDeactivatedAdapter(InstallProgressDialog parent) {
      super();
   }

   @Override
   public void windowDeactivated(WindowEvent we) {
      InstallGUI.deactivated = true;
   }
}
