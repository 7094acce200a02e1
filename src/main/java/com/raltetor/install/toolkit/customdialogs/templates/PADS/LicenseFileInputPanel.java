/*
 * Builds a white, vertically stacked form that asks for a license file: an instructions block, a
 * path field paired with a `TK_FileBrowser` button, an info block with a clickable download label,
 * and a tall bottom padding panel. The path field is the only state read back: `getSelectedFile`
 * returns its text, whether the user typed it or the browse button filled it. Clicking the
 * download label calls `LicenseDetectedPanel.showInBrowser` with a fixed address. Moving the mouse
 * over the label switches its cursor to a hand.
 */
package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import com.raltetor.install.toolkit.customdialogs.TK_FileBrowser;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class LicenseFileInputPanel extends JPanel {
	
	private final JLabel specifyTheLocationLabel = new JLabel();
	private final JLabel infoLabel = new JLabel();
	private final JLabel noteLabel = new JLabel();
	private final JLabel downloadLicenseFileLabel = new JLabel();
	private final JLabel licenseFilePathLabel = new JLabel();
	private final JPanel upperTextPanel = new JPanel();
	private final JPanel lowerTextPanel = new JPanel();
	private final JPanel upperPanel = new JPanel();
	private final JPanel upperPaddingPanel = new JPanel();
	private final JPanel lowerPanel = new JPanel();
	private final JPanel lowerPaddingPanel = new JPanel();
	private final JPanel fileBrowserPanel = new JPanel();
	private final JPanel bottomPaddingPanel = new JPanel();
	
	private final JTextField licenseFilePathField = new JTextField();
	private final TK_FileBrowser tkFileBroserButton = new TK_FileBrowser();
	
	/**
	 * Like the other panels, a `jbInit` failure is only printed, so the form may be incomplete
	 * rather than construction failing.
	 */
	public LicenseFileInputPanel() {
		try {
			jbInit();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		this.setBackground(Color.WHITE);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(upperPanel);
		upperPanel.setBackground(Color.WHITE);
		// `BoxLayout` grows children only up to their maximum size, so this 105-pixel height cap
		// keeps the upper block from absorbing spare vertical space.
		upperPanel.setMaximumSize(new Dimension(1000, 105));
		upperPanel.setLayout(new BoxLayout(upperPanel, BoxLayout.X_AXIS));
		upperPanel.add(upperTextPanel);
		upperTextPanel.setBackground(Color.WHITE);
		upperTextPanel.setLayout(new BoxLayout(upperTextPanel, BoxLayout.Y_AXIS));
		upperTextPanel.add(specifyTheLocationLabel);
		specifyTheLocationLabel.setBorder(new EmptyBorder(30, 30, 10, 30));
		specifyTheLocationLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		// Wrapping the text in html lets the `JLabel` wrap it over several lines instead of one
		// long line.
		specifyTheLocationLabel.setText("<html>Specify the location of the license file. Type a path or click on Browse to select a path.</html>");
		upperTextPanel.add(licenseFilePathLabel);
		licenseFilePathLabel.setBorder(new EmptyBorder(5, 70, 20, 20));
		licenseFilePathLabel.setFont(new Font("Arial", Font.BOLD, 12));
		licenseFilePathLabel.setText("License File Path:");
		upperPaddingPanel.setBackground(Color.WHITE);
		upperPanel.add(upperPaddingPanel);
		
		// selection mode 0: files only
		tkFileBroserButton.setFile_selection_mode(Integer.toString(0));
		// The path field is passed to the browse button as its bound text component, which ties
		// the button's choice to what `getSelectedFile` later reads.
		tkFileBroserButton.setUserDefinedBoundTextComponent(licenseFilePathField);
		
		this.add(fileBrowserPanel);
		fileBrowserPanel.setBorder(new EmptyBorder(0, 70, 0, 30));
		fileBrowserPanel.setLayout(new BoxLayout(fileBrowserPanel, BoxLayout.X_AXIS));
		fileBrowserPanel.setPreferredSize(new Dimension(100, 25));
		fileBrowserPanel.setBackground(Color.WHITE);
		// The outer empty border leaves a 10-pixel gap between the field and the browse button;
		// the inner line border draws the visible gray frame.
		licenseFilePathField.setBorder(new CompoundBorder(new EmptyBorder(0, 0, 0, 10), new LineBorder(Color.gray, 1, false)));
		licenseFilePathField.setPreferredSize(new Dimension(500, 25));
		fileBrowserPanel.add(licenseFilePathField);
		tkFileBroserButton.setBackground(Color.WHITE);
		fileBrowserPanel.add(tkFileBroserButton);
		this.add(lowerPanel);
		lowerPanel.setBackground(Color.WHITE);
		lowerPanel.setLayout(new BoxLayout(lowerPanel, BoxLayout.X_AXIS));
		lowerPanel.add(lowerTextPanel);
		lowerTextPanel.setBorder(new EmptyBorder(30, 0, 0, 100));
		lowerTextPanel.setBackground(Color.WHITE);
		lowerTextPanel.setLayout(new BoxLayout(lowerTextPanel, BoxLayout.Y_AXIS));
		lowerTextPanel.add(infoLabel);
		infoLabel.setBackground(Color.WHITE);
		infoLabel.setBorder(new EmptyBorder(10, 70, 10, 30));
		infoLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		infoLabel.setText("<html>If you don't have a copy of your license file you may click on the link below  to download one (opens in a browser window)</html>");
		lowerTextPanel.add(noteLabel);
		noteLabel.setBackground(Color.WHITE);
		noteLabel.setBorder(new EmptyBorder(10, 70, 20, 30));
		noteLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		noteLabel.setText("<html><b>NOTE:</b>&nbsp;&nbsp;You must have a Support Center login and must be connected to the " +
				"internet</html>");
		downloadLicenseFileLabel.setBorder(new EmptyBorder(5, 100, 5, 30));
		downloadLicenseFileLabel.setBackground(Color.WHITE);
		lowerTextPanel.add(downloadLicenseFileLabel);
		// A `JLabel` does not follow anchors; the HTML only makes the text look like a link, and
		// the mouse listener below does the opening.
		downloadLicenseFileLabel.setText("<html><a href=\"https://account.vendor.example/licenses/site\" target=\"_blank\">Download License File</a></html>");
		downloadLicenseFileLabel.addMouseListener(new DownloadLicenseFileLabelMouseListener());
		downloadLicenseFileLabel.addMouseMotionListener(new DownloadLicenseFileLabelMouseMotionListener());
		lowerPanel.add(lowerPaddingPanel);
		lowerPaddingPanel.setBackground(Color.WHITE);
		bottomPaddingPanel.setBackground(Color.WHITE);
		// The 300 by 300 preferred size pushes the form content toward the top when the window is
		// taller than the form.
		bottomPaddingPanel.setPreferredSize(new Dimension(300, 300));
		this.add(bottomPaddingPanel);
	}
	
	private class DownloadLicenseFileLabelMouseListener extends MouseAdapter {
		
		// Invoked when a mouse button is pressed on a component and then released on that component.
		public void mouseClicked(MouseEvent e) {
			// The address is repeated here and in the label's HTML, so both must be changed
			// together.
			LicenseDetectedPanel.showInBrowser("https://account.vendor.example/licenses/site", null);
		}
		
		
	}
	
	private class DownloadLicenseFileLabelMouseMotionListener extends MouseMotionAdapter {
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
		 */
		public void mouseMoved(MouseEvent e) {
			// Setting the cursor on each move is enough, because a component's cursor applies only
			// while the pointer is over that component.
			downloadLicenseFileLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		
	}
	
	/**
	 * Returns the raw field text with no trimming or existence check, so it may be empty or name a
	 * missing file.
	 */
	public String getSelectedFile() {
		return licenseFilePathField.getText();
	}
}
