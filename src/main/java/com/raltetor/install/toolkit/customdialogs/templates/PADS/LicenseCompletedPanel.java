/*
 * Shows a completion page loaded from an HTML template resource, and below it a read-only,
 * line-wrapping text area holding the MGLS_LICENSE_FILE value. Callers push that value in with
 * setMglsLicenseFile and read it back with getMglsLicenseFile. actionPerformed opens
 * SetEnvironmentVariableDialog seeded with the current text and copies its value back unless the
 * dialog reports cancellation. The warning flag and the warning page are handled separately:
 * setWarning only stores a boolean, while addWarning swaps the page for a warning template.
 */
package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class LicenseCompletedPanel extends JPanel implements ActionListener
{
	/**
	 * Only stored by setWarning and returned by hasWarning; it does not choose which template is
	 * displayed.
	 */
	private boolean hasWarnings = false;
	private final JTextPane LicenseCompletedText = new JTextPane();
	private final JPanel mgls_panel = new JPanel();
	private final JPanel label_panel = new JPanel();
	private final JLabel mgls_label = new JLabel();
	private final JPanel label_padding = new JPanel();
	private final JPanel text_panel = new JPanel();
	private final JTextArea mgls_license_file_value = new JTextArea();
	private final JPanel text_padding = new JPanel();
	private final JPanel panel_padding = new JPanel();
	private final JButton editButton = new JButton("Edit");
	
	/**
	 * Passed to the edit dialog as the name of the variable being edited.
	 */
	public static final String MGLS_LICENSE_FILE = "MGLS_LICENSE_FILE";

	public LicenseCompletedPanel()
	{
		super();
		try
		{
			// Anything thrown while building the panel is printed and swallowed, so the
			// constructor returns even when the layout is incomplete.
			jbInit();
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception
	{
		this.setBackground(Color.WHITE);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		LicenseCompletedText.setContentType("text/html");
		LicenseCompletedText.setBorder(new EmptyBorder(20,0,0,30));
		// getResource resolves this relative name against the class's own package, so the template
		// has to be packaged under templates/ beside this class.
		URL imgURL = getClass().getResource("templates/LicenseCompletedTemplate.html");
		// If the resource cannot be found or loaded, setPage throws, jbInit stops here, and the
		// components below are never added.
		LicenseCompletedText.setPage(imgURL);
		// Caps the page at 250 pixels high so the Y_AXIS layout cannot stretch the HTML over the
		// license section beneath it.
		LicenseCompletedText.setMaximumSize(new Dimension(3000,250));
		this.add(LicenseCompletedText);
		
		//build the mgls license panel
		mgls_panel.setLayout(new BoxLayout(mgls_panel, BoxLayout.Y_AXIS));
		mgls_panel.setBackground(Color.white);
		label_panel.setBorder(BorderFactory.createEmptyBorder(1, 1, 10, 1));		
		label_panel.setLayout(new BoxLayout(label_panel, BoxLayout.X_AXIS));
		label_panel.setBackground(Color.white);
		mgls_label.setBackground(Color.white);
		mgls_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 14));
		mgls_label.setText("MGLS_LICENSE_FILE environment variable set to:");
		label_panel.add(mgls_label);
		// This filler is 1 pixel high but may grow to Short.MAX_VALUE wide, so it takes the spare
		// width of the X_AXIS row and keeps the label at the left.
		label_padding.setMaximumSize(new Dimension(Short.MAX_VALUE,1));
		label_padding.setBackground(Color.white);
		label_panel.add(label_padding);
		mgls_panel.add(label_panel);

		text_panel.setLayout(new BoxLayout(text_panel, BoxLayout.X_AXIS));
		text_panel.setBackground(Color.white);
		mgls_license_file_value.setLineWrap(true);
		JScrollPane mgls_license_file_scroll_pane = new JScrollPane(mgls_license_file_value);
		mgls_license_file_scroll_pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		mgls_license_file_value.setFont(new java.awt.Font("Arial", Font.PLAIN, 14));
		mgls_license_file_value.setText("");
		// Writes to the shared UIManager defaults, so the white inactive background applies to
		// text areas in general, not just to this one.
		UIManager.put("TextArea.inactiveBackground", Color.WHITE);
		mgls_license_file_scroll_pane.setBorder(BorderFactory.createLineBorder(new Color(0,0,0)));
		mgls_license_file_value.setEditable(false);
		// The area asks for 580 by 40 pixels; because lines wrap, a long value grows downward, and
		// the vertical scroll bar appears once it needs more than 40 pixels.
		mgls_license_file_scroll_pane.setPreferredSize(new Dimension(580,40));
		mgls_license_file_scroll_pane.setMinimumSize(new Dimension(500, 40));
		text_panel.add(mgls_license_file_scroll_pane);

		text_padding.setMaximumSize(new Dimension(Short.MAX_VALUE,1));
		text_padding.setBackground(Color.white);
		JLabel spacer = new JLabel("");
		spacer.setBorder(new EmptyBorder(0, 10, 0, 0));
		text_panel.add(spacer);
		editButton.setPreferredSize(new Dimension(80,25));
		// This panel is the button's listener, so a click runs actionPerformed below.
		editButton.addActionListener(this);
		text_panel.add(text_padding);
		mgls_panel.add(text_panel);

		panel_padding.setBackground(Color.white);
		// Insets of 50 above and 60 on the left set the license section apart from the HTML page
		// and indent it.
		mgls_panel.setBorder(BorderFactory.createEmptyBorder(50, 60, 15, 1));
		this.add(mgls_panel);
		// The trailing empty panel can absorb leftover height in the Y_AXIS layout, so the
		// sections above keep their sizes.
		this.add(panel_padding);
	}
	
	public void setWarning(boolean hasWarning)
	{
		this.hasWarnings = hasWarning;
	}
	
	public boolean hasWarning()
	{
		return(hasWarnings);
	}
	
	public void addWarning()
	{
		// Loads the warning template into the same pane; a load failure is printed rather than
		// thrown to the caller.
		URL imgURL = getClass().getResource("templates/LicenseCompletedWithWarningTemplate.html");
		try
		{
			LicenseCompletedText.setPage(imgURL);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public void setMglsLicenseFile(String mglsLicenseFile)
	{
		// Replaces the whole displayed text; since the area is read-only, this method and the edit
		// dialog are the two ways its content changes here.
		mgls_license_file_value.setText(mglsLicenseFile);
	}	
	
	public void actionPerformed(ActionEvent e)
	{
		// The dialog is seeded with the text currently shown, so editing starts from the displayed
		// value.
		SetEnvironmentVariableDialog setEnvDia = new SetEnvironmentVariableDialog(MGLS_LICENSE_FILE,mgls_license_file_value.getText());
		setEnvDia.setTitle("Edit MGLS_LICENSE_FILE Entries");
		setEnvDia.pack();
   		setEnvDia.setLocationRelativeTo(null);
		setEnvDia.setVisible(true);
		// The outcome is read as soon as setVisible returns; when the dialog reports cancellation
		// the displayed value stays as it was.
		if(setEnvDia.isCanceled()==false)
		{
			mgls_license_file_value.setText(setEnvDia.getVarValue());
		}
	}	
	
	public String getMglsLicenseFile()
	{
		// Returns the displayed text, which is an empty string until a value is set or edited.
		return(mgls_license_file_value.getText());
	}
}
