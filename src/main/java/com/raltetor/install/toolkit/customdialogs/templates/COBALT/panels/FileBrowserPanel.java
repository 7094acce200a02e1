/*
 * Lays out one row holding a path text field, a 10-pixel spacer panel and a TK_FileBrowser button
 * that is given the field, the selection mode, the dialog title and the approve text. The field
 * starts with the given path, and callers read it back with getPathText.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels;

import com.raltetor.install.toolkit.customdialogs.TK_FileBrowser;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileBrowserPanel extends JPanel {

	private JTextField filePathTextField = new JTextField();
	public static final java.awt.Font preferredFont = new java.awt.Font("Arial Unicode MS", 0, 13);

	private TK_FileBrowser fileBrowserButton = new TK_FileBrowser();
	public FileBrowserPanel(String filePathText, String selectionMode, String dlgTitle, String approveBtnText) {

		this.setMaximumSize(new Dimension(1000, 50));
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setPreferredSize(new Dimension(1000, 50));
		this.setMinimumSize(new Dimension(450, 50));
		this.setBackground(Color.WHITE);

		// Windows gets a fixed 420-pixel field; elsewhere the width depends on the screen size.
		if(Helper.isWindows()){

			filePathTextField.setPreferredSize(new Dimension(420, 25));
			filePathTextField.setMinimumSize(new Dimension(420, 25));
			filePathTextField.setMaximumSize(new Dimension(420, 25));

		}else{

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			double height = screenSize.getHeight();
			double width = screenSize.getWidth();

			// On a small screen, height up to 800 or width up to 580, the field takes half of the
			// screen width less 155 pixels, truncated by integer division: a 1366x768 screen gives
			// (1366 - 155) * 5 / 10 = 605.
			if(height <= 800 || width <= 580){

				filePathTextField.setPreferredSize(new Dimension(((int)width-155)*5/10, 30));
				filePathTextField.setMinimumSize(new Dimension(((int)width-155)*5/10, 30));
				filePathTextField.setMaximumSize(new Dimension(((int)width-155)*5/10, 30));

			}else{

				filePathTextField.setPreferredSize(new Dimension(420, 30));
				filePathTextField.setMinimumSize(new Dimension(420, 30));
				filePathTextField.setMaximumSize(new Dimension(420, 30));

			}

		}

		filePathTextField.setFont(preferredFont);
		filePathTextField.setText(filePathText);
		filePathTextField.setBackground(Color.WHITE);

		fileBrowserButton.setPreferredSize(new Dimension(100, 30));
		fileBrowserButton.setFile_selection_mode(selectionMode);
		fileBrowserButton.setUserDefinedBoundTextComponent(filePathTextField);
		fileBrowserButton.setBackground(Color.WHITE);

		fileBrowserButton.setDialogTitle(dlgTitle);
		fileBrowserButton.setApprove_button_text(approveBtnText);
		fileBrowserButton.setMnemonic_("W");

		final JPanel spaceBetweenBrowseButtonAndPathTextField = new JPanel();
		spaceBetweenBrowseButtonAndPathTextField.setBackground(Color.WHITE);
		spaceBetweenBrowseButtonAndPathTextField.setMaximumSize(new Dimension(10, 30));


		// With no starting path on Windows, the browser opens in the Downloads folder under the
		// user's home; passing it through File normalizes the separators and drops the trailing
		// slash.
		if(Helper.isWindows() && filePathText.equals("")){

			final String userHome = System.getProperty("user.home");
			final File file = new File(userHome + "/Downloads/");

			fileBrowserButton.setCurrent_directory(file.toString());
		}

		add(filePathTextField);
		add(spaceBetweenBrowseButtonAndPathTextField);
		add(fileBrowserButton);
	}
	public String getPathText() {
		return filePathTextField.getText();
	}

	/**
	 * The flag enables or disables the text field but shows or hides the button, so a disabled row
	 * has no browse button at all.
	 */
	public void setFileBrowserPanelEnable(Boolean isVisible) {

		filePathTextField.setEnabled(isVisible);
		fileBrowserButton.setVisible(isVisible);
	}
}
