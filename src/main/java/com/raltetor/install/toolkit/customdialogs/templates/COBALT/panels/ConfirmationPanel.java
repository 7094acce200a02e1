/*
 * Builds the last confirmation screen of the install from values given to the constructor, which
 * stores them and then runs jbInit once to lay out the labels and panels. In normal mode it shows
 * the selected products above a details block with the install folder, the license user on
 * non-Windows systems, the required and available disk space, and a firewall checkbox. When
 * skipInstall is set it shows only the license file message and the checkbox. Callers read the
 * user's choice through allowFirewall.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing.LinuxCommonLicenseUtil;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class ConfirmationPanel extends MainPanel
{
	private static final long serialVersionUID = 1L;
	private final JLabel instProductsLabel = new JLabel();
	private final JLabel installFolderLabel = new JLabel();
	private final JLabel spaceHeaderLabel = new JLabel();
	private final JLabel userLabel = new JLabel();
	private final JLabel requiredSpaceLabel = new JLabel();
	private final JLabel availableSpaceLabel = new JLabel();
	private final JPanel infoPanel = new JPanel();
	private JCheckBox licenseServerFirewallChkBox = new JCheckBox();

	/**
	 * Selected product names joined into one string with "<br />" between them, built in the
	 * constructor.
	 */
	private String products = null;
	private String targetLocation = null;
	private String requiredSpaceValue = null;
	private String availableSpaceValue = null;
	private boolean skipInstall;
	private String licFile = "";
	private String newFileName ="";
	private String test="";


	/**
	 * Every argument is copied into a field before jbInit runs, because jbInit reads only the
	 * fields. Any Throwable from layout, such as a NumberFormatException from non-numeric space
	 * values, is printed and swallowed, so the panel can end up with only some of its components
	 * added.
	 */
	public ConfirmationPanel(final ArrayList<String> selectedProducts, final String installPath,
			final String space, final String reqdSpace, boolean skipInstall, final String licFile, final String newFileName)
	{
		products = String.join("<br />", selectedProducts);
		targetLocation = installPath;
		availableSpaceValue = space;
		requiredSpaceValue = reqdSpace;
		this.skipInstall = skipInstall;
		this.licFile = licFile;
		this.newFileName = newFileName;

		try
		{
			jbInit();
		} catch (final Throwable e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() {

		textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
		textPanel.setOpaque(false);

		// In skip mode the header text is set only when both the license file name and the new
		// file name are non-empty; otherwise the label keeps its empty text.
		if (skipInstall) {

			instProductsLabel.setFont(new java.awt.Font("Arial Unicode MS", 0, 13));
			if(!licFile.isEmpty() && !newFileName.isEmpty()){
				instProductsLabel.setText(Messages.getString("Confirmation.8")+licFile+Messages.getString("Confirmation.10")+newFileName);
			}

		} else {
			instProductsLabel.setFont(new java.awt.Font("Arial Unicode MS", 0, 13));
			instProductsLabel.setText(Messages.getString("Confirmation.1") + " " + products);

		}
		instProductsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		instProductsLabel.setBorder(new EmptyBorder(0, 0, 0, 0));

		installFolderLabel.setFont(new java.awt.Font("Arial Unicode MS", 0, 13));
		installFolderLabel.setText(Messages.getString("Confirmation.2") + "\t" + targetLocation);
		installFolderLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		installFolderLabel.setBorder(new EmptyBorder(0, 0, 10, 0));

		// linux only - user label
		JPanel userPanel = null;
		// userPanel stays null on Windows; the same Helper.isWindows check guards adding it to
		// detailsPanel, so the null is never added.
		if(!Helper.isWindows())
		{
			userLabel.setFont(new java.awt.Font("Arial Unicode MS", 0, 13));
			// The HTML markup makes the caption bold and joins it to the user name with a
			// non-breaking space; the user name is looked up when the panel is built, not when it
			// is shown.
			String labelText = "<html><B>"+Messages.getString("CmdLine.41")+":"+ "&nbsp;</B>" + LinuxCommonLicenseUtil.getLicenseUser()+"</html>";
			userLabel.setText(labelText);
			userLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			userLabel.setBorder(new EmptyBorder(0, 0, 0, 5));
			// Pinning preferred, minimum and maximum to the same 1000x25 keeps the surrounding
			// layouts from stretching or shrinking this row.
			userLabel.setPreferredSize(new Dimension(1000, 25));
			userLabel.setMaximumSize(new Dimension(1000, 25));
			userLabel.setMinimumSize(new Dimension(1000, 25));

			userPanel = new JPanel(new BorderLayout());
			userPanel.setBackground(Color.WHITE);
			userPanel.setBorder(new EmptyBorder(0, 10, 10, 0));
			userPanel.add(userLabel, BorderLayout.WEST);
		}

		spaceHeaderLabel.setFont(new java.awt.Font("Arial Unicode MS", 0, 13));
		spaceHeaderLabel.setText(Messages.getString("Confirmation.3"));
		spaceHeaderLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		requiredSpaceLabel.setFont(new java.awt.Font("Arial Unicode MS", 0, 13));

		String requiredspace = requiredSpaceValue;
		String availablespace = availableSpaceValue;
		// Both values are parsed as whole MB counts and compared. Required 1200 and available 800
		// gives 1200 > 800, so the required line gets the Confirmation.6 text appended and turns
		// red; equal values count as enough. Text that is not a plain long throws here and stops
		// the rest of the layout.
		if (Long.parseLong(requiredspace) > Long.parseLong(availablespace))
		{
			requiredSpaceLabel.setText(Messages.getString("Confirmation.4") + "  " + requiredSpaceValue + " MB           " + Messages.getString("Confirmation.6"));
			requiredSpaceLabel.setForeground(Color.RED);
		} else
		{
			requiredSpaceLabel.setText(Messages.getString("Confirmation.4") + "  " + requiredSpaceValue + " MB");
		}
		requiredSpaceLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

		availableSpaceLabel.setFont(new java.awt.Font("Arial Unicode MS", 0, 13));
		availableSpaceLabel.setText(Messages.getString("Confirmation.5") + "  " + availableSpaceValue + " MB");
		availableSpaceLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

		final JPanel licenseServerPanel = new JPanel(new BorderLayout());
		licenseServerPanel.setBackground(Color.WHITE);
		// The checkbox is the only state allowFirewall reads; it sits in its own white panel fixed
		// at 1000x200 so it takes the same space in either layout.
		licenseServerFirewallChkBox.setBackground(Color.WHITE);
		licenseServerFirewallChkBox.setText(Messages.getString("Confirmation.14"));
		licenseServerFirewallChkBox.setFont(new java.awt.Font("Arial Unicode MS", 0, 13));
		licenseServerFirewallChkBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		licenseServerFirewallChkBox.setBorder(new EmptyBorder(0, 10, 30, 0));
		licenseServerFirewallChkBox.setFocusPainted(false);
		licenseServerFirewallChkBox.setSelected(true); // By default check box has to be selected
		licenseServerPanel.setPreferredSize(new Dimension(1000, 200));
		licenseServerPanel.setMaximumSize(new Dimension(1000, 200));
		licenseServerPanel.setMinimumSize(new Dimension(1000, 200));
		licenseServerPanel.add(licenseServerFirewallChkBox, BorderLayout.WEST);

		// This scroll pane wraps the install-folder label in a fixed 1000x70 box, so a long path
		// scrolls instead of widening the screen.
		JScrollPane instProdsSP = new JScrollPane(installFolderLabel);
		instProdsSP.setPreferredSize(new Dimension(1000, 70));
		instProdsSP.setMinimumSize(new Dimension(1000, 70));
		instProdsSP.setMaximumSize(new Dimension(1000, 70));

		instProdsSP.setBorder(null);
		instProdsSP.setOpaque(true);
		instProdsSP.setBorder(new EmptyBorder(0, 10, 0, 0));

		instProdsSP.getViewport().setBackground(Color.WHITE);
		instProdsSP.getViewport().setForeground(Color.WHITE);
		instProdsSP.setBackground(Color.WHITE);

		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
		infoPanel.setOpaque(false);
		infoPanel.setBorder(new EmptyBorder(10, 10, 0, 0));
		infoPanel.add(spaceHeaderLabel);
		infoPanel.add(requiredSpaceLabel);
		infoPanel.add(availableSpaceLabel);


		final JPanel spaceRequirmentPanel = new JPanel(new BorderLayout());
		spaceRequirmentPanel.setBackground(Color.WHITE);
		spaceRequirmentPanel.add(infoPanel, BorderLayout.WEST);

		final JPanel detailsPanel = new JPanel();
		detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.Y_AXIS));
		detailsPanel.setBorder(new EmptyBorder(10, 10, 50, 15));
		detailsPanel.setOpaque(true);
		detailsPanel.setPreferredSize(new Dimension(1000, 420));
		detailsPanel.setMinimumSize(new Dimension(1000, 420));
		detailsPanel.setMaximumSize(new Dimension(1000, 420));

		detailsPanel.add(instProdsSP);
		if(!Helper.isWindows())
		{ detailsPanel.add(userPanel); }
		detailsPanel.add(spaceRequirmentPanel);
		// BoxLayout stacks children in the order they are added and ignores the SOUTH constraint,
		// so the checkbox panel simply comes last.
		detailsPanel.add(licenseServerPanel, BorderLayout.SOUTH);
		detailsPanel.setBackground(Color.WHITE);

		final JPanel instProductsLabelPanel = new JPanel(new BorderLayout());
		instProductsLabelPanel.setBorder(new EmptyBorder(20, 8, 20, 0));
		instProductsLabelPanel.setOpaque(true);
		instProductsLabelPanel.add(instProductsLabel, BorderLayout.NORTH);
		instProductsLabelPanel.setBackground(Color.WHITE);

		// Header width follows the name lengths: with both names at most 75 characters the panel
		// is 550 wide, and if either is longer, say an 80-character license file name, it widens
		// to 1000.
		if(null != licFile){
			if(newFileName.length()<=75 && licFile.length()<=75){
				instProductsLabelPanel.setPreferredSize(new Dimension(550, 100));
				instProductsLabelPanel.setMinimumSize(new Dimension(550, 100));
				instProductsLabelPanel.setMaximumSize(new Dimension(550, 100));
			}else{
				instProductsLabelPanel.setPreferredSize(new Dimension(1000, 100));
				instProductsLabelPanel.setMinimumSize(new Dimension(1000, 100));
				instProductsLabelPanel.setMaximumSize(new Dimension(1000, 100));
			}
		}

		// Skip mode wraps the header in its own 1000x200 scroll pane above the checkbox panel.
		// Adding licenseServerPanel here takes it out of detailsPanel, since a Swing component has
		// only one parent; detailsPanel is not shown in this mode.
		if (skipInstall) {
			JScrollPane spInstProdsSP = new JScrollPane(instProductsLabelPanel);
			spInstProdsSP.setPreferredSize(new Dimension(1000, 200));
			spInstProdsSP.setMinimumSize(new Dimension(1000, 200));
			spInstProdsSP.setMaximumSize(new Dimension(1000, 200));

			spInstProdsSP.setBorder(null);
			spInstProdsSP.setOpaque(true);
			spInstProdsSP.setBorder(new EmptyBorder(0, 10, 0, 0));

			spInstProdsSP.getViewport().setBackground(Color.WHITE);
			spInstProdsSP.getViewport().setForeground(Color.WHITE);
			spInstProdsSP.setBackground(Color.WHITE);

			final JPanel view1 = new JPanel();
			view1.setLayout(new BoxLayout(view1, BoxLayout.Y_AXIS));
			view1.add(spInstProdsSP, BorderLayout.NORTH);
			view1.add(licenseServerPanel, BorderLayout.SOUTH);
			view1.setBackground(Color.WHITE);
			this.add(view1, BorderLayout.CENTER);
		} else {
			// Normal mode stacks the header over the details block, and licenseServerPanel stays
			// inside detailsPanel.
			final JPanel view1 = new JPanel();
			view1.setLayout(new BoxLayout(view1, BoxLayout.Y_AXIS));
			view1.add(instProductsLabelPanel);
			view1.add(detailsPanel);
			view1.setBackground(Color.WHITE);
			this.add(view1, BorderLayout.CENTER);
		}

	}
	/**
	 * Returns true unless the user cleared the checkbox, which starts selected; the value is the
	 * checkbox state at the moment of the call.
	 */
	public boolean allowFirewall()  {
		return licenseServerFirewallChkBox.isSelected();
	}

}
