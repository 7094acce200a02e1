/*
 * Builds the installer's confirmation page. It stacks an HTML header loaded from a template, a
 * scrolling pane listing the install path, release and chosen products, and a footer with the
 * projects path on the left and the required and available disk space on the right. The
 * constructor lays out every component once through jbInit. After that, the caller fills the page
 * with buildProductListText and the three setters, and reads isNoProductsSelected to learn whether
 * the last list it built was empty.
 */
package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class ConfirmInstallationChoicesPanel extends JPanel {
	private final JEditorPane productsListTextArea = new JEditorPane();
	private final JLabel padsProjectsLabel = new JLabel();
	private final JLabel spaceRequiredLabel = new JLabel();
	private final JLabel spaceAvailableLabel = new JLabel();
	private final JLabel padsProjectsPathLabel = new JLabel();
	private final JLabel spaceRequiredValueLabel = new JLabel();
	private final JLabel spaceAvailableValueLabel = new JLabel();
	private final JEditorPane headerHtmlEditorPane = new JEditorPane();
	private final JScrollPane productsListPanel = new JScrollPane();
	private final JPanel footerPanel = new JPanel();
	private final JPanel padsProjectsPathActualPanel = new JPanel();
	private final JPanel paddingPanel_2 = new JPanel();
	private final JPanel diskSpaceLabelsPanel = new JPanel();
	private final JPanel diskSpaceValuesPanel = new JPanel();
	private final JPanel padsProjectsPathPanel = new JPanel();
	private final JPanel paddingPanel_1 = new JPanel();
	private final JPanel diskSpaceActualPanel = new JPanel();
	private final JPanel diskSpacePanel = new JPanel();
	private final JPanel paddingPanel_3 = new JPanel();

	/**
	 * Stays false until buildProductListText runs, and is rewritten on every call to match the
	 * list it was given.
	 */
	private boolean noProductsSelected = false;

	/**
	 * Any exception from jbInit is only printed, so a failure leaves the panel with whatever
	 * components were added before it.
	 */
	public ConfirmInstallationChoicesPanel() {

		try {
			jbInit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Components are stacked on the Y axis. The header and footer have fixed maximum heights, so
	 * the product list scroll pane takes all the remaining vertical space.
	 */
	private void jbInit() throws Exception {
		this.setBackground(Color.WHITE);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		/**
		 * Setting background of the panels to white
		 */
		productsListPanel.setBackground(Color.WHITE);
		footerPanel.setBackground(Color.WHITE);
		padsProjectsPathActualPanel.setBackground(Color.WHITE);
		paddingPanel_2.setBackground(Color.WHITE);
		diskSpaceLabelsPanel.setBackground(Color.WHITE);
		diskSpaceValuesPanel.setBackground(Color.WHITE);
		padsProjectsPathPanel.setBackground(Color.WHITE);
		paddingPanel_1.setBackground(Color.WHITE);
		diskSpaceActualPanel.setBackground(Color.WHITE);
		diskSpacePanel.setBackground(Color.WHITE);
		paddingPanel_3.setBackground(Color.WHITE);

		// Header
		this.add(headerHtmlEditorPane);
		headerHtmlEditorPane.setContentType("text/html");
		// The template path resolves against this class's package. If the resource is missing,
		// getResource gives null and setPage throws, which ends jbInit with only the header added.
		headerHtmlEditorPane.setPage(this.getClass().getResource("templates/ConfirmInstallationChoicesTemplate.html"));
		headerHtmlEditorPane.setEditable(false);
		// The width of 2000 lets the header stretch across any realistic window, while the maximum
		// height pins it at 140 pixels.
		headerHtmlEditorPane.setPreferredSize(new Dimension(2000, 140));
		headerHtmlEditorPane.setMaximumSize(new Dimension(2000, 140));

		// Product List
		productsListPanel.setBorder(new CompoundBorder(new EmptyBorder(0, 40, 0, 40), new LineBorder(Color.GRAY, 1)));
		productsListPanel.setViewportView(productsListTextArea);
		// The pane starts as plain text. buildProductListText later switches its content type to
		// HTML and replaces the whole text.
		productsListTextArea.setFont(new Font("Arial", Font.PLAIN, 14));
		productsListTextArea.setBackground(new Color(240, 250, 255));
		productsListTextArea
				.setText("\n Installing the following products to: C:\\MentorGraphics\n"
						+ "      Release: PADS VX.1\n" + "          Products:\n" + "              CAMCAD Professional\n"
						+ "              DxDataBook\n" + "              DxDesigner\n"
						+ "              DxDesigner Basic Libraries\n"
						+ "              DxLibraryStudio\n" + "              DxLibraryStudio\n"
						+ "              DxLibraryStudio\n" + "              DxLibraryStudio\n"
						+ "              DxLibraryStudio\n" + "              DxLibraryStudio\n"
						+ "              DxLibraryStudio\n" + "              DxLibraryStudio\n"
						+ "              DxLibraryStudio\n" + "              DxLibraryStudio\n"
						+ "              DxLibraryStudio\n" + "              DxLibraryStudio\n"
						+ "              HyperLynx Analog\n");
		// The footer is added now but filled below. The order of add calls on this panel fixes the
		// top-to-bottom order: header, list, footer.
		this.add(productsListPanel);
		this.add(footerPanel);

		// Footer
		// Footer Panel layout
		footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
		// PADS projects path panel
		{
			// The footer runs left to right with three children: this path column, an empty
			// padding panel, and the disk space column.
			footerPanel.add(padsProjectsPathPanel);
			padsProjectsPathPanel.setLayout(new BoxLayout(padsProjectsPathPanel, BoxLayout.Y_AXIS));
			// The 40-pixel left inset matches the 40-pixel side margins of the product list
			// border, so the footer text lines up with the list.
			padsProjectsPathPanel.setBorder(new EmptyBorder(10, 40, 10, 0));

			padsProjectsPathPanel.add(padsProjectsPathActualPanel);
			padsProjectsPathActualPanel.setLayout(new BoxLayout(padsProjectsPathActualPanel, BoxLayout.X_AXIS));

			padsProjectsPathActualPanel.add(padsProjectsLabel);
			padsProjectsLabel.setFont(new Font("Times New Roman", Font.BOLD, 14));
			padsProjectsLabel.setText("PADS Projects:  ");

			padsProjectsPathActualPanel.add(padsProjectsPathLabel);
			padsProjectsPathLabel.setFont(new Font("Arial", Font.PLAIN, 14));
			padsProjectsPathLabel.setText("C:\\PADS Projects");

			padsProjectsPathPanel.add(paddingPanel_1);
		}

		// Setting the footer panel height to be 60
		footerPanel.setPreferredSize(new Dimension(2000, 60));
		footerPanel.setMaximumSize(new Dimension(2000, 60));
		// Together with the preferred and maximum sizes, this keeps the footer exactly 60 pixels
		// tall however the window is resized.
		footerPanel.setMinimumSize(new Dimension(0, 60));

		// Padding panel
		footerPanel.add(paddingPanel_2);
		// This empty panel sits between the two footer columns and takes up the spare horizontal
		// width, pushing the disk space column to the right edge.
		paddingPanel_2.setLayout(new BorderLayout());

		// Disk Space Panel
		{
			footerPanel.add(diskSpacePanel);
			diskSpacePanel.setLayout(new BoxLayout(diskSpacePanel, BoxLayout.Y_AXIS));
			// The 40-pixel right inset mirrors the left inset of the projects path column.
			diskSpacePanel.setBorder(new EmptyBorder(10, 0, 10, 40));

			diskSpaceActualPanel.hashCode();
			diskSpaceActualPanel.setLayout(new BoxLayout(diskSpaceActualPanel, BoxLayout.X_AXIS));
			diskSpacePanel.add(diskSpaceActualPanel);

			// Disk Space Labels Panel
			{
				// Labels and values go in two separate vertical columns. Each row lines up only
				// because both columns hold two labels in the same 14-point size.
				diskSpaceActualPanel.add(diskSpaceLabelsPanel);
				diskSpaceLabelsPanel.setLayout(new BoxLayout(diskSpaceLabelsPanel, BoxLayout.Y_AXIS));

				diskSpaceLabelsPanel.add(spaceRequiredLabel);
				spaceRequiredLabel.setFont(new Font("Arial", Font.BOLD, 14));
				spaceRequiredLabel.setText("Space required:  ");

				diskSpaceLabelsPanel.add(spaceAvailableLabel);
				spaceAvailableLabel.setFont(new Font("Arial", Font.BOLD, 14));
				spaceAvailableLabel.setText("Space available:  ");
			}

			// Disk Space Values Panel
			{
				diskSpaceActualPanel.add(diskSpaceValuesPanel);
				diskSpaceValuesPanel.setLayout(new BoxLayout(diskSpaceValuesPanel, BoxLayout.Y_AXIS));
				diskSpaceValuesPanel.add(spaceRequiredValueLabel);
				spaceRequiredValueLabel.setFont(new Font("Arial", Font.PLAIN, 14));
				// Shown until setSpaceRequired is called.
				spaceRequiredValueLabel.setText("0.0 MB");

				diskSpaceValuesPanel.add(spaceAvailableValueLabel);
				spaceAvailableValueLabel.setFont(new Font("Arial", Font.PLAIN, 14));
				// Shown until setAvailableSpace is called.
				spaceAvailableValueLabel.setText("10000.0 MB");
			}
			diskSpacePanel.add(paddingPanel_3);
			paddingPanel_3.setLayout(new FlowLayout());
		}

	}

	/**
	 * Rebuilds the list pane as HTML and records whether the list was empty. Elements are written
	 * through their toString, one per line.
	 */
	public void buildProductListText(String installPath, String releaseName, ArrayList products) {
		StringBuffer sb = new StringBuffer();
		sb.append("<p style=\"font-family:Arial\">");
		// installPath and releaseName are inserted into the markup exactly as given.
		sb.append("\n <b> Installing the following products to:  </b>" + installPath + " <br>\n");
		// Each of the three divs opened here is nested inside the previous one, and each adds a
		// 0.75cm left margin. The release line is therefore indented once, the Products heading
		// twice and the product names three times.
		sb.append("\n <div class=\"instrtopmargdiv\" style=\"margin-left: .75cm;margin-right: 0.5cm;\">\n");
		sb.append("<b>Release: </b>" + releaseName + "<br>\n");
		sb.append("\n <div class=\"instrtopmargdiv\" style=\"margin-left: 0.75cm;margin-right: 0.5cm;\">\n");
		sb.append("<b>Products:</b><br>\n");
		sb.append("\n <div class=\"instrtopmargdiv\" style=\"margin-left: 0.75cm;margin-right: 0.5cm;\">\n");
		// A null list and an empty list both give the same message and set the flag to true.
		if (null == products || products.size() == 0) {
			sb.append("*** NO PRODUCTS SELECTED ***<br><br><br>");
			sb.append("Please click Modify<br>");
			noProductsSelected = true;
		} else {
			noProductsSelected = false;
			for (Iterator iter = products.iterator(); iter.hasNext();) {
				// For example, the products A and B produce "A<br>\nB<br>\n" inside the innermost
				// div.
				sb.append(iter.next() + "<br>\n");
			}
		}
		// Closes the three nested divs and the paragraph opened at the start.
		sb.append("</div></div></div></p>");
		// The content type must be set before setText, so that the string is parsed as HTML rather
		// than shown as raw tags.
		productsListTextArea.setContentType("text/html");
		productsListTextArea.setEditable(false);
		productsListTextArea.setText(sb.toString());
	}

	/**
	 * Appends only the unit, so "512" is shown as "512 MB".
	 */
	public void setSpaceRequired(String spaceRequired) {
		spaceRequiredValueLabel.setText(spaceRequired + " MB");
	}

	public void setPADSProjectPath(String path) {
		padsProjectsPathLabel.setText(path);
	}

	/**
	 * Appends ".0 MB", so "2048" is shown as "2048.0 MB". The caller is expected to pass a whole
	 * number without a decimal part.
	 */
	public void setAvailableSpace(String spaceAvailable) {
		spaceAvailableValueLabel.setText(spaceAvailable + ".0 MB");
	}

	/**
	 * Reflects only the most recent call to buildProductListText, and is false if that method has
	 * never run.
	 */
	public boolean isNoProductsSelected() {
		return noProductsSelected;
	}

}
