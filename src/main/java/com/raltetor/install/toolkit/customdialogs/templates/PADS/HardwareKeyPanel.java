/*
 * Shows a white panel whose only content is an HTML page loaded from a template next to this
 * class. If loading fails, the exception is printed and the panel stays empty.
 */
package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.awt.Color;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class HardwareKeyPanel extends JPanel {
	private final JTextPane hardwareKeyUsersText = new JTextPane();

	public HardwareKeyPanel() {

		try {
			jbInit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setBackground(Color.WHITE);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		hardwareKeyUsersText.setContentType("text/html");
		hardwareKeyUsersText.setBorder(new EmptyBorder(20, 0, 0, 30));
		// Resolved relative to this class's package. A missing file gives null, and setPage then
		// throws.
		URL helpURL = this.getClass().getResource("templates/hardwareKeyTemplate.html");

		hardwareKeyUsersText.setPage(helpURL);

		this.add(hardwareKeyUsersText);
	}

}
