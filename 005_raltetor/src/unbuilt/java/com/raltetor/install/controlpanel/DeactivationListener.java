package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.InstallGUI;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DeactivationListener extends WindowAdapter {

	final InstallPromptDialog dialog;

	DeactivationListener(InstallPromptDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Handler for window deactivated event.
	 * 
	 * @param e The window event.
	 */
	@Override
	public void windowDeactivated(WindowEvent e) {
		InstallGUI.deactivated = true;
	}
}
