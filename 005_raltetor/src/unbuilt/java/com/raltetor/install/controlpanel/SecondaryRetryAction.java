/*
 * Action for the first retry button: stores 13, like SecondaryButtonAction, so callers cannot tell
 * the two buttons apart by their result.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.CPPushButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SecondaryRetryAction extends AbstractAction {

	final InstallPromptDialog dialog;

	SecondaryRetryAction(InstallPromptDialog dialog) {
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
		// Set before dispose, so the result is in place when the dialog closes.
		InstallPromptDialog.setResult(dialog, 13);
		dialog.dispose();

	}
}
