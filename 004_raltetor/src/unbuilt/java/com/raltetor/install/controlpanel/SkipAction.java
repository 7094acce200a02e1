package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.CPPushButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Button action that stores its result code in the dialog and closes it.
 */
class SkipAction extends AbstractAction {

   final InstallProgressDialog dialog;

   SkipAction(InstallProgressDialog parent) {
      super();
      dialog = parent;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      ((CPPushButton)e.getSource()).getModel().setRollover(false);
      dialog.result = 14;
      dialog.dispose();
   }
}
