/*
 * Action for the focused retry button: stores 14, like TertiaryButtonAction, then disposes the
 * dialog.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.CPPushButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TertiaryRetryAction extends AbstractAction {

	final InstallPromptDialog dialog;

	TertiaryRetryAction(InstallPromptDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Handler for button press.
	 * 
	 * @param e The action event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		((CPPushButton) e.getSource()).getModel().setRollover(false);
		// The result must be set before dispose, because the caller reads it after the dialog
		// closes.
		InstallPromptDialog.setResult(dialog, 14);
		dialog.dispose();

	}
}
