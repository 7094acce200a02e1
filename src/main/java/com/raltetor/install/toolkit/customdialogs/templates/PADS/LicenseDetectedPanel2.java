/*
 * Shows a white panel with a sidebar image on the left and a read-only HTML pane on the right, and
 * `setLicenseDetected` swaps that pane between two bundled templates. The constructor builds the
 * layout through `jbInit` and starts on the no-license page. Clicking any link in either page
 * opens `readMeFilePath` through `showInBrowser`, whatever the link's own target is. Until
 * `setReadMeFilePath` is called, that path is an empty string. `showInBrowser` picks a Windows or
 * a Unix shell command from the `os.name` property and returns whether spawning it succeeded.
 */
package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.io.IOException;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class LicenseDetectedPanel2 extends JPanel {
	private JEditorPane licenseDetectedHtmlPane = new JEditorPane();
	/**
	 * Resolved relative to this class's package on the classpath, alongside the HTML templates.
	 */
	URL imgURL = this.getClass().getResource("images/Sidebar_new_180x135.jpg");
	private final ImageIcon padsImageIcon = new ImageIcon(imgURL);
	private final JLabel padsImageLabel = new JLabel(padsImageIcon);
	private final JPanel PadsLogoPanel = new JPanel();
	private final JPanel textPanel = new JPanel();
	private final JPanel buttomPaddingPanel = new JPanel();
	private boolean licenseDetected = false;
	private String readMeFilePath = new String("");
	
	public void setReadMeFilePath(String readMeFilePath) {
		this.readMeFilePath = readMeFilePath;
	}
	
	/**
	 * `jbInit` failures are caught as `Throwable` and only printed, so a failed template load
	 * leaves a partly built panel instead of failing construction.
	 */
	public LicenseDetectedPanel2() {
		try {
			jbInit();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		this.setBackground(Color.WHITE);
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		PadsLogoPanel.setBackground(Color.WHITE);
		PadsLogoPanel.add(padsImageLabel);
		padsImageLabel.setBorder(new EmptyBorder(20, 15, 0, 15));
		licenseDetectedHtmlPane.setFont(new Font("Arial", Font.PLAIN, 12));
		licenseDetectedHtmlPane.setEditorKit(new HTMLEditorKit());
		licenseDetectedHtmlPane.setEditable(false);
		
		HyperlinkListener hyperlinkListener = new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only clicks react here; hover events (ENTERED and EXITED) pass through
				// unhandled.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					// Open a web page in the default browser.
					LicenseDetectedPanel2.showInBrowser(readMeFilePath, null);
				}
			}
		};
		licenseDetectedHtmlPane.addHyperlinkListener(hyperlinkListener);
		licenseDetectedHtmlPane.setContentType("text/html");
		licenseDetectedHtmlPane.setBorder(new EmptyBorder(10, 0, 0, 35));
		licenseDetectedHtmlPane.setBackground(Color.WHITE);
		// `setPage` can throw `IOException`, which is why `jbInit` declares `throws Exception`.
		licenseDetectedHtmlPane.setPage(this.getClass().getResource("templates/noLicenseDetectedTemplate2.html"));
		textPanel.setBackground(Color.WHITE);
		buttomPaddingPanel.setBackground(Color.WHITE);
		textPanel.setLayout(new BorderLayout());
		textPanel.add(licenseDetectedHtmlPane, BorderLayout.NORTH);
		textPanel.add(buttomPaddingPanel, BorderLayout.CENTER);
		this.add(PadsLogoPanel);
		this.add(textPanel);
	}
	
	/**
	 * Returns true as soon as the command is spawned, not once a browser is actually shown, and
	 * false only when `exec` throws `IOException`; a non-null frame is minimised first.
	 */
	static boolean showInBrowser(String url, Frame sourceFrame) {
		if (sourceFrame != null)
			sourceFrame.setExtendedState(Frame.ICONIFIED);
		final String osName = System.getProperty("os.name").toLowerCase();
		Runtime rt = Runtime.getRuntime();
		try {
			// Any `os.name` containing "win" after lowercasing takes the `cmd.exe` path.
			if (osName.indexOf("win") >= 0) {
				// For Windows users.
				String[] cmd = new String[5];
				cmd[0] = "cmd.exe";
				cmd[1] = "/C";
				cmd[2] = "start";
				// An empty title first, so start does not take a quoted url as the window title.
				cmd[3] = "\"\"";
				cmd[4] = url;
				rt.exec(cmd);
			} else {
				// For Unix users: try each browser in turn, the url is passed as $1.
				String[] browsers = { "firefox", "mozilla", "konqueror",
				"epiphany", "netscape", "opera", "links", "lynx" };
				StringBuffer cmd = new StringBuffer();
				// With just the first two browsers this builds `firefox "$1"  || mozilla "$1" `,
				// so each later browser runs only if the one before it exits non-zero.
				for (int i = 0; i < browsers.length; i++)
					cmd.append((i == 0 ? "" : " || ") + browsers[i] + " \"$1\" ");
				// The second "sh" becomes $0 and the url becomes $1, so the url is never parsed as
				// shell text.
				rt.exec(new String[] { "sh", "-c", cmd.toString(), "sh", url });
			}
		} catch (IOException eq) {
			// No Browser available
			eq.printStackTrace();
			// With a null `sourceFrame` the warning dialog has no owner frame.
			JOptionPane
			.showMessageDialog(
					sourceFrame,
					"\n\n The system failed to invoke your default web browser while attempting to access: \n\n "
					+ url + "\n\n",
					"Browser Error",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
	/**
	 * @return the licenseDetected
	 */
	public boolean isLicenseDetected() {
		return licenseDetected;
	}
	/**
	 * @param licenseDetected the licenseDetected to set
	 */
	public void setLicenseDetected(boolean licenseDetected) {
		// The flag is stored before loading, so if the template fails to load the flag and the
		// displayed page disagree.
		this.licenseDetected = licenseDetected;
		try {
			if (this.licenseDetected) {
				licenseDetectedHtmlPane.setPage(this.getClass().getResource(
				"templates/licenseDetectedTemplate2.html"));
			}
			else {
				licenseDetectedHtmlPane.setPage(this.getClass().getResource(
				"templates/noLicenseDetectedTemplate2.html"));
			}
		} catch (IOException ignore) {
			// Ignore
		}
	}
	
	
}
