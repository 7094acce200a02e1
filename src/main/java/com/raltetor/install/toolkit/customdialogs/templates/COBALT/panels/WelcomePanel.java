/*
 * Shows a welcome panel holding a single bold label with a localized message, placed in the
 * inherited textPanel using the inherited first-label border.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;

import java.awt.Font;

import javax.swing.JLabel;

public class WelcomePanel extends MainPanel {

	private final JLabel targetLabel = new JLabel();
	/**
	 * Any Throwable thrown while building is printed and swallowed.
	 */
	public WelcomePanel() {
		super();
		try {
			jbInit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	private void jbInit() {
		targetLabel.setBorder(firstLabelEmptyBorder);
		targetLabel.setFont(new Font("Arial Unicode MS", Font.BOLD , 13));
		targetLabel.setText(Messages.getString("WelcomeCOBALT.1"));		
		textPanel.add(targetLabel);
	}

}
