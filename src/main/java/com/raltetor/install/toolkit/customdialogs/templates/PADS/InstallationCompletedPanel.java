/*
 * Builds the final installer page. A logo image sits on the left, and on the right a column stacks
 * an HTML message, three radio buttons for choosing how to register, and a second HTML section.
 * Activating any link in the lower section opens the readme path set through setReadmeFilePath.
 * The caller reads the registration choice through the two isRegisterVia methods.
 */
package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class InstallationCompletedPanel extends JPanel {
	/**
	 * Field initializers run in textual order, so this URL is resolved before padsImageIcon below
	 * uses it.
	 */
	URL imgURL = this.getClass().getResource("images/Sidebar_new_180x135.jpg");
	private JEditorPane licenseDetectedHtmlPane = new JEditorPane();
	private JEditorPane licenseDetectedHtmlLowerPane = new JEditorPane();
	private final ImageIcon padsImageIcon = new ImageIcon(imgURL);
	private final JLabel padsImageLabel = new JLabel(padsImageIcon);
	private final JPanel PadsLogoPanel = new JPanel();
	private final JPanel textPanel = new JPanel();
	private final JPanel buttomPaddingPanel = new JPanel();
	private ButtonGroup registerationMethodsGroup = new ButtonGroup();
	private JRadioButton internetButton = new JRadioButton();
	private JRadioButton emailButton = new JRadioButton();
	private JRadioButton laterTimeButton = new JRadioButton();
	private JPanel radioButtonsPanel = new JPanel();
	private JPanel registerationPanel = new JPanel();
	private JPanel radioButtonsPaddingPanel = new JPanel();

	public void setReadmeFilePath(String readmeFilePath) {
		this.readmeFilePath = readmeFilePath;
	}

	/**
	 * Starts empty. The hyperlink listener reads this field only when a link is clicked, so a path
	 * set after construction still takes effect.
	 */
	private String readmeFilePath = new String("");

	public InstallationCompletedPanel() {
		try {
			jbInit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {

		this.setBackground(Color.WHITE);
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));


		PadsLogoPanel.setBackground(Color.WHITE);
		PadsLogoPanel.add(padsImageLabel);

		padsImageLabel.setBorder(new EmptyBorder(15, 15, 0, 15));

		licenseDetectedHtmlPane.setFont(new Font("Arial", Font.PLAIN, 12));
		licenseDetectedHtmlPane.setEditorKit(new HTMLEditorKit());
		licenseDetectedHtmlPane.setEditable(false);
		// Applied after setEditorKit, so the pane keeps HTML handling before the template page is
		// loaded.
		licenseDetectedHtmlPane.setContentType("text/html");
		licenseDetectedHtmlPane.setBorder(new EmptyBorder(0, 0, 0, 35));
		licenseDetectedHtmlPane.setBackground(Color.WHITE);
		licenseDetectedHtmlPane.setPage(this.getClass().getResource("templates/installationCompletedTemplate.html"));
		licenseDetectedHtmlPane.setMaximumSize(new Dimension(1024, 200));

		licenseDetectedHtmlLowerPane.setFont(new Font("Arial", Font.PLAIN, 12));
		licenseDetectedHtmlLowerPane.setEditorKit(new HTMLEditorKit());
		licenseDetectedHtmlLowerPane.setEditable(false);
		// Ignores the link's own target. Every activated link opens readmeFilePath through
		// LicenseDetectedPanel.showInBrowser, with a null second argument.
		HyperlinkListener listener = new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent he) {
				if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					// Runs only for ACTIVATED events, so moving the mouse over a link or away from
					// it does nothing.
					LicenseDetectedPanel.showInBrowser(readmeFilePath,null);
				}
			}
		};
		licenseDetectedHtmlLowerPane.addHyperlinkListener(listener);

		licenseDetectedHtmlLowerPane.setContentType("text/html");
		licenseDetectedHtmlLowerPane.setBorder(new EmptyBorder(0, 0, 0, 35));
		licenseDetectedHtmlLowerPane.setBackground(Color.WHITE);
		licenseDetectedHtmlLowerPane.setPage(this.getClass().getResource(
				"templates/InstallationCompletedLowerTemplate.html"));

		textPanel.setBackground(Color.WHITE);
		buttomPaddingPanel.setBackground(Color.WHITE);
		textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
		textPanel.add(licenseDetectedHtmlPane);
		
		// Both minimum heights are 69 pixels, which keeps the three stacked radio buttons visible
		// when the column shrinks.
		registerationPanel.setMinimumSize(new Dimension(100, 69));
		registerationPanel.setLayout(new BoxLayout(registerationPanel, BoxLayout.X_AXIS));
		
		radioButtonsPanel.setMinimumSize(new Dimension(200, 69));
		radioButtonsPanel.setLayout(new BoxLayout(radioButtonsPanel, BoxLayout.Y_AXIS));
		// The group allows only one button to be selected. Internet is selected at the start, so
		// exactly one choice is always active.
		registerationMethodsGroup.add(internetButton);
		internetButton.setText("via the Internet");
		internetButton.setBackground(Color.WHITE);
		internetButton.setSelected(true);
		radioButtonsPanel.add(internetButton);

		registerationMethodsGroup.add(emailButton);
		emailButton.setText("via email");
		emailButton.setBackground(Color.WHITE);
		radioButtonsPanel.add(emailButton);

		registerationMethodsGroup.add(laterTimeButton);
		laterTimeButton.setText("at a later time");
		laterTimeButton.setBackground(Color.WHITE);
		radioButtonsPanel.add(laterTimeButton);
		radioButtonsPanel.setBackground(Color.WHITE);
		registerationPanel.add(radioButtonsPanel);
		
		// The unbounded maximum width lets this 1-pixel-high panel absorb the spare horizontal
		// space, which holds the radio buttons against the left inset.
		radioButtonsPaddingPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, 1));
		radioButtonsPaddingPanel.setPreferredSize(new Dimension(1024, 1));
		radioButtonsPaddingPanel.setBackground(Color.WHITE);
		
		registerationPanel.setBorder(new EmptyBorder(0, 50, 0, 0));
		registerationPanel.setBackground(Color.WHITE);
		registerationPanel.add(radioButtonsPaddingPanel);
		// The registration row is added between the two HTML panes, so the choices appear between
		// the upper and lower text.
		textPanel.add(registerationPanel);
		
		textPanel.add(licenseDetectedHtmlLowerPane);

		// The empty bottom panel is last in the column, beneath the lower HTML section.
		textPanel.add(buttomPaddingPanel);

		this.add(PadsLogoPanel);
		this.add(textPanel);

	}

	/**
	 * The later-time choice has no accessor of its own. It is the selection whenever both this
	 * method and isRegisterViaInternet return false.
	 */
	public boolean isRegisterViaEmail(){
		return emailButton.isSelected();
	}
	
	public boolean isRegisterViaInternet(){
		return internetButton.isSelected();
	}
	
}
