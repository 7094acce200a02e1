/*
 * Builds the licensing step: an instruction label and a FileBrowserPanel limited to directories
 * and prefilled with the license folder path, followed on non-Windows systems by a user name
 * caption and a text field that starts as "saltd". jbInit also assembles the product name next to
 * a box of installed and available versions from buildVersionPanel. Callers read the chosen folder
 * with getSelectedLicensingTarget and the user with getSelectedUser.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class InstallLicensingPanel extends MainPanel {
	private static final long serialVersionUID = 1L;
	private FileBrowserPanel fileBrowserPanel;
	private String installedVersion;
	private String availableVersion;
	private JLabel prodNameLabel = new JLabel();

	private JLabel usernameLabel = new JLabel();//linux only
	private JLabel usernameTitleLabel = new JLabel();//linux only
	/**
	 * getSelectedUser returns this field's text on every platform; on Windows the field is never
	 * added to the screen, so the default comes back unchanged.
	 */
	private JTextField usernameTextField = new JTextField("saltd");//linux only

	/**
	 * The versions are stored before jbInit runs because jbInit reads them from the fields when it
	 * builds the version box. A Throwable during layout is printed and swallowed, which leaves the
	 * panel partly built.
	 */
	public InstallLicensingPanel(final String prodName, final String licFileFolderPath,
			final String installedVersion, final String availableVersion) {
		this.installedVersion = installedVersion;
		this.availableVersion = availableVersion;

		try {
			jbInit(prodName, licFileFolderPath);
		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}

	private void jbInit(final String prodName, final String licFileFolderPath) {
		// JFileChooser.DIRECTORIES_ONLY is passed as its decimal string, so the browse dialog
		// picks a folder, not a file.
		fileBrowserPanel = new FileBrowserPanel(licFileFolderPath, Integer.toString(JFileChooser.DIRECTORIES_ONLY),
				Messages.getString("FileChooser.targetSelTitle"), Messages.getString("FileChooser.selectButtonText"));

		// Passing true keeps the path field editable and the browse button visible.
		fileBrowserPanel.setFileBrowserPanelEnable(true);

		final JLabel instructionLabel = new JLabel(Messages.getString("InstallLicensing.0"));
		instructionLabel.setFont(new java.awt.Font("Arial Unicode MS", 0, 13));

		final JPanel instructionsPanel = new JPanel(new BorderLayout(20, 0));
		instructionsPanel.setBorder(new EmptyBorder(0, 0, 0, 70));
		instructionsPanel.setOpaque(false);
		instructionsPanel.add(instructionLabel, BorderLayout.NORTH);

		//linux only - user field
		usernameTitleLabel = new JLabel(Messages.getString("CmdLine.40"));//linux only
		usernameTitleLabel.setFont(new java.awt.Font("Arial Unicode MS", 0, 13));
		usernameTitleLabel.setHorizontalAlignment(SwingConstants.LEFT);

		// The title row is built on every platform but attached to textPanel only when
		// Helper.isWindows is false; its 50-pixel top border separates it from the folder browser.
		final JPanel titlePanel = new JPanel(); //linux only
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS)); //linux only
		titlePanel.setBackground(Color.WHITE); //linux only

		titlePanel.add(usernameTitleLabel); //linux only
		titlePanel.setBorder(new EmptyBorder(50, 0, 10, 0)); //linux only

		// This filler panel, up to 1000 pixels wide, can grow in the horizontal BoxLayout while
		// the caption keeps its preferred width, so the caption stays at the left edge.
		final JPanel blankPanelSpace = new JPanel(); //linux only
		blankPanelSpace.setPreferredSize(new Dimension(1000, 10));
		blankPanelSpace.setMaximumSize(new Dimension(1000, 10));
		blankPanelSpace.setBackground(Color.WHITE);
		titlePanel.add(blankPanelSpace);

		// The BorderLayout given here is replaced by the horizontal BoxLayout set a few steps
		// later, so the label, the field and a filler panel line up left to right.
		final JPanel usernamePanel = new JPanel(new BorderLayout(20, 0));
		usernameLabel = new JLabel(Messages.getString("CmdLine.41"));
		usernameLabel.setBackground(Color.WHITE);
		usernameLabel.setFont(new java.awt.Font("Arial Unicode MS", 0, 13));
		usernameLabel.setBorder(new EmptyBorder(0, 0, 0, 10));

		usernameTextField.setFont(new java.awt.Font("Arial Unicode MS", 0, 13));
		// Pinning all three sizes to 120x25 stops the BoxLayout from stretching the field across
		// the row; the filler after it takes the spare width.
		usernameTextField.setPreferredSize(new Dimension(120, 25));
		usernameTextField.setMaximumSize(new Dimension(120, 25));
		usernameTextField.setMinimumSize(new Dimension(120, 25));



		usernamePanel.setLayout(new BoxLayout(usernamePanel, BoxLayout.X_AXIS));
		usernamePanel.setBackground(Color.WHITE);
		usernamePanel.add(usernameLabel);
		usernamePanel.add(usernameTextField);


		final JPanel blankUserPanelSpace = new JPanel();
		blankUserPanelSpace.setPreferredSize(new Dimension(1000, 10));
		blankUserPanelSpace.setMaximumSize(new Dimension(1000, 10));
		blankUserPanelSpace.setBackground(Color.WHITE);

		usernamePanel.add(blankUserPanelSpace);

		// Main Panel
		JPanel MainPanel;
		MainPanel = new JPanel(new BorderLayout());
		MainPanel.setBorder(new EmptyBorder(10, 15, 20, 70));
		MainPanel.setOpaque(true);
		MainPanel.setBackground(Color.WHITE);
		MainPanel.add(instructionsPanel, BorderLayout.NORTH);

		Box box2 = null;

		box2 = new Box(BoxLayout.Y_AXIS);
		box2.setBorder(new EmptyBorder(20, 0, 0, 0));
		box2.setOpaque(true);
		box2.setBackground(Color.WHITE);
		final JPanel prodPanel = new JPanel();
		prodPanel.setBackground(Color.WHITE);
		prodPanel.setOpaque(true);

		prodNameLabel.setText(prodName);
		// Style 1 is Font.BOLD, so the product name shows in bold 12-point type.
		prodNameLabel.setFont(new java.awt.Font("Arial Unicode MS", 1, 12));
		prodNameLabel.setBackground(Color.WHITE);
		prodNameLabel.setOpaque(true);
		prodNameLabel.setName(prodName);


		// Container panel
		final JPanel prodNameContainerPanel = new JPanel(new BorderLayout());
		prodNameContainerPanel.setOpaque(true);
		prodNameContainerPanel.setBackground(Color.WHITE);
		prodNameContainerPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		prodNameContainerPanel.add(prodNameLabel, BorderLayout.WEST);

		final JPanel blankPanel = new JPanel(new BorderLayout());
		blankPanel.setOpaque(true);
		blankPanel.setBackground(Color.WHITE);
		blankPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		prodNameContainerPanel.add(blankPanel, BorderLayout.EAST);

		// Container panel
		final JPanel mainLabelPanel = new JPanel(new BorderLayout());
		mainLabelPanel.setOpaque(true);
		mainLabelPanel.setBackground(Color.WHITE);
		mainLabelPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		mainLabelPanel.add(prodNameContainerPanel, BorderLayout.NORTH);

		final Box box3 = new Box(BoxLayout.X_AXIS);
		box3.setOpaque(true);
		box3.setBackground(Color.WHITE);
		box3.setBorder(new EmptyBorder(0, 0, 0, 0));

		box3.add(mainLabelPanel);
		// Version panel
		final JPanel versionPanel = buildVersionPanel(prodNameLabel.getText(), this.installedVersion,
				this.availableVersion);
		// A 30-pixel strut separates the product name from the version box built from the
		// constructor's versions.
		box3.add(Box.createHorizontalStrut(30));
		box3.add(versionPanel);

		prodPanel.setLayout(new BorderLayout());
		prodPanel.add(box3, BorderLayout.CENTER);

		final JPanel panel4 = new JPanel(new BorderLayout());
		panel4.setOpaque(true);
		panel4.setBackground(Color.WHITE);
		panel4.setBorder(new EmptyBorder(10, 0, 40, 0));
		panel4.add(prodPanel, BorderLayout.CENTER);

		box2.add(panel4);

		final JPanel containerPanel = new JPanel(new BorderLayout());
		containerPanel.setOpaque(true);
		containerPanel.setBackground(Color.WHITE);
		containerPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

		containerPanel.add(box2, BorderLayout.NORTH);
		final JScrollPane spContainerPanel = new JScrollPane(containerPanel);
		spContainerPanel.setOpaque(true);
		spContainerPanel.setBackground(Color.WHITE);
		spContainerPanel.setBorder(new EmptyBorder(10, 10, 0, 0));

		MainPanel.add(spContainerPanel, BorderLayout.CENTER);

		// Fixed 1000x50 sizes with a 30-pixel top border keep the instruction row at a constant
		// height.
		instructionLabel.setAlignmentX(RIGHT_ALIGNMENT);
		instructionLabel.setBorder(new EmptyBorder(30, 0, 10, 0));
		instructionLabel.setMaximumSize(new Dimension(1000, 50));
		instructionLabel.setPreferredSize(new Dimension(1000, 50));
		instructionLabel.setMinimumSize(new Dimension(1000, 50));

		fileBrowserPanel.setBorder(new EmptyBorder(5, 0, 5, 0));

		// textPanel receives its rows in display order: instruction, folder browser, then the
		// non-Windows user rows.
		textPanel.add(instructionLabel);
		textPanel.add(fileBrowserPanel);

		if(!Helper.isWindows())
		{
			textPanel.add(titlePanel); //Linux only
			textPanel.add(usernamePanel);//Linux only
		}
	}

	/**
	 * Returns a 2x2 grid with captions in the left column and version strings in the right, 5
	 * pixels between the rows, an etched outline and a fixed light fill. It is wrapped in a
	 * transparent BorderLayout panel so the grid fills its container. The captions are fixed
	 * English text, not Messages lookups.
	 */
	private JPanel buildVersionPanel(final String prodName, final String existingVersion, final String latestVersion) {
		final JLabel existingVersionLabel = new JLabel("Version Installed:");
		final JLabel latestVersionLabel = new JLabel("Version Available:");

		final JPanel versionPanel = new JPanel(new GridLayout(2, 2, 0, 5));
		versionPanel.setOpaque(true);
		versionPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 10, 5, 0)));
		versionPanel.setBackground(new Color(245, 248, 250));

		versionPanel.add(existingVersionLabel);
		versionPanel.add(new JLabel(existingVersion));

		versionPanel.add(latestVersionLabel);
		versionPanel.add(new JLabel(latestVersion));

		final JPanel containerPanel = new JPanel(new BorderLayout());
		containerPanel.setOpaque(false);
		containerPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		containerPanel.add(versionPanel, BorderLayout.CENTER);

		return containerPanel;

	}

	/**
	 * Returns the folder path as typed or chosen; no check is made here that it exists.
	 */
	public String getSelectedLicensingTarget() {
		return fileBrowserPanel.getPathText();
	}

	public String getSelectedUser() {
		return usernameTextField.getText();
	}

}
