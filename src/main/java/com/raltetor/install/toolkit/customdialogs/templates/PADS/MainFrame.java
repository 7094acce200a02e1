/*
 * Opens a test window at (20, 10), sized 700 by 500, that shows a `HardwareKeyPanel` for manual
 * viewing of these installer panels.
 */
package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import javax.swing.JFrame;

public class MainFrame extends JFrame {
	public static void main(String[] args) {
		JFrame frame = new MainFrame();
		frame.setBounds(20, 10, 700, 500);
		// Create instance of panel to be tested
		HardwareKeyPanel newPanel = new HardwareKeyPanel();
		ModifyHome newPanel5 = new ModifyHome();
		LicenseDetectedPanel newPanel6 = new LicenseDetectedPanel();
		LicenseFileInputPanel newPanel7 = new LicenseFileInputPanel();
		LicChooseScheme newPanel8 = new LicChooseScheme();
		NetworkLicenseInputPanel newPanel9 = new NetworkLicenseInputPanel();
		ConfirmInstallationChoicesPanel newPanel10 = new ConfirmInstallationChoicesPanel();
		// Only the panel added here appears in the frame.
		frame.add(newPanel);
		
		frame.setVisible(true);
	}
}
