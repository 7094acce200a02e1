/*
 * Builds the final installer screen as a white column of rows: a two-column status summary, the
 * install location, port lines, a support text and link, a closing message and, when a log file
 * exists, a button that opens it. The constructor stores the messages and ports, sets succeeded
 * from whether all three ports are empty, and reads the log path from Helper. jbInit then lays out
 * every row once, and nothing is updated afterwards. jbInit depends on those fields and on the
 * font and border values inherited from MainPanel, whose constructor has already run.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels;

import com.raltetor.install.controlpanel.gui.CPPushButton;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class InstallationCompletedPanel extends MainPanel {

	private final JLabel 	installationLabel = new JLabel();
	private JLabel 			statusLabel = new JLabel();
	private JLabel 			installationLocationLabel = new JLabel();
	private JLabel 			selectOptionsLabel = new JLabel();
	private JLabel 			supportNetLabel = new JLabel();
	private JLabel 			portsLabel = new JLabel();
	private JLabel 			portsInUseLabel = new JLabel();

	private CPPushButton viewLogButton;

	private String msg1;
	private String msg2;
	private String msg3;
	private String logfileName;
	private String saltPort;
	private String vendorPort;
	private String slimPort;
	/**
	 * True when at least one of the three ports is non-empty; it decides whether the ports-in-use
	 * row is shown and how its text is built.
	 */
	private boolean succeeded;


	public InstallationCompletedPanel(final String msg1, final String msg2, final String msg3, final String saltPort,
			final String vendorPort, final String slimPort) {
		this.msg1 = msg1;
		this.msg2 = msg2;
		this.msg3 = msg3;
		this.saltPort = saltPort;
		this.vendorPort = vendorPort;
		this.slimPort = slimPort;
		// These compare string contents, so any empty string counts as empty here, whether it is a
		// literal or built at run time.
		if ("".equals(saltPort) && "".equals(vendorPort) && "".equals(slimPort))
			this.succeeded = false;
		else
			this.succeeded = true;
		// The log path is read once here; both the check that adds the log row and the button's
		// click handler use this value.
		this.logfileName = Helper.getLogFilePath();
		// Any Throwable from building the layout is only printed, so the panel is still
		// constructed, holding whatever rows were added before the failure.
		try {
			jbInit();
		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}

	private void jbInit() {
		// Index 0 fills installationLabel and index 1 fills statusLabel, which sit side by side in
		// installationPanel below.
		final String[] installationStatus = this.formatInstallationStatus(this.msg1);

		this.installationLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		installationLabel.setFont(new Font(MainPanel.currentFont, Font.PLAIN, MainPanel.currentFontSize));
		// Wrapping the text in <html> lets the <br /> and <b> tags from formatInstallationStatus
		// render as line breaks and bold text.
		installationLabel.setText(String.format("<html>%s</html>", installationStatus[0]));

		statusLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		statusLabel.setFont(new Font(MainPanel.currentFont, Font.PLAIN, MainPanel.currentFontSize));
		statusLabel.setText(String.format("<html>%s</html>", installationStatus[1]));

		this.installationLocationLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.installationLocationLabel.setFont(new Font(MainPanel.currentFont, Font.PLAIN, MainPanel.currentFontSize));
		this.installationLocationLabel.setText(String.format("<html>%s</html>", this.msg3));

		this.portsLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.portsLabel.setFont(new Font(MainPanel.currentFont, Font.PLAIN, MainPanel.currentFontSize));
		// This text uses the raw saltPort, including anything after '@'; the row is added only
		// when saltPort is non-empty.
		this.portsLabel.setText(Messages.getString("InstallationCompleted.27") + this.saltPort); //$NON-NLS-1$

		// Three cases: slim and salt both set shows salt, vendor and slim; salt set without slim
		// shows salt and vendor; salt empty with some port set shows slimPort alone, even when
		// only vendorPort holds a value. With all ports empty the text stays blank and the row is
		// not added.
		this.portsInUseLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.portsInUseLabel.setFont(new Font(MainPanel.currentFont, Font.PLAIN, MainPanel.currentFontSize));
		// The salt port is cut at its first '@', if it has one; otherwise it is shown whole.
		// Example: "1717@host" shows as "1717".
		if (!"".equals(this.slimPort) && !"".equals(this.saltPort))
			this.portsInUseLabel.setText(Messages.getString("InstallationCompleted.31") + this.saltPort.split("@", 2)[0] + ", " + this.vendorPort + ", " + this.slimPort); //$NON-NLS-1$
		else if (this.succeeded && !"".equals(this.saltPort))
			this.portsInUseLabel.setText(Messages.getString("InstallationCompleted.31") + this.saltPort.split("@", 2)[0] + ", " + this.vendorPort);
		else if (this.succeeded)
			this.portsInUseLabel.setText(Messages.getString("InstallationCompleted.31") + this.slimPort); //$NON-NLS-1$


		// The top border comes from MainPanel and gives a 20-pixel gap; the 550x100 maximum keeps
		// the wrapped HTML text from widening inside the box layout.
		final JLabel label = new JLabel(String.format("<html>%s</html>", Messages.getString("InstallationCompleted.24"))); //$NON-NLS-1$ //$NON-NLS-2$
		label.setBorder(this.firstLabelEmptyBorder);
		label.setFont(new Font(MainPanel.currentFont, Font.PLAIN, MainPanel.currentFontSize));
		label.setMaximumSize(new Dimension(550, 100));

		this.supportNetLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.supportNetLabel.setFont(new Font(MainPanel.currentFont, Font.PLAIN, MainPanel.currentFontSize));
		this.supportNetLabel.setText(Messages.getString("InstallationCompleted.25")); //$NON-NLS-1$
		// A click opens a fixed support page through Desktop when BROWSE is supported, and
		// otherwise by running xdg-open. Failures are only printed.
		this.supportNetLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent evt) {
				final String uri = "https://support.vendor.example/en-US/knowledge-base/MG11512"; //$NON-NLS-1$
				try {
					if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
						Desktop.getDesktop().browse(new URI(uri));
					else
						Runtime.getRuntime().exec("xdg-open " + uri);
				} catch (URISyntaxException | IOException e) {
					e.printStackTrace();
				}
			}
		});

		// The 20-pixel bottom border separates the closing message from the log button row below
		// it.
		this.selectOptionsLabel.setBorder(new EmptyBorder(0, 0, 20, 0));
		this.selectOptionsLabel.setFont(new Font(MainPanel.currentFont, Font.PLAIN, MainPanel.currentFontSize));
		// Unlike the other labels, this text is not wrapped in <html>, so it renders as HTML only
		// if msg2 itself starts with that tag.
		this.selectOptionsLabel.setText(msg2);

		// Logfile button
		this.viewLogButton = new CPPushButton("", new AbstractAction() { //$NON-NLS-1$
					@Override
					public void actionPerformed(final ActionEvent e) {
						// Both conditions are checked again at click time; if either fails, the
						// click does nothing. LogFileViewerFrame shows itself from its
						// constructor.
						if (Desktop.isDesktopSupported() && new File(InstallationCompletedPanel.this.logfileName).exists())
							new LogFileViewerFrame(Messages.getString("InstallationCompleted.11"),InstallationCompletedPanel.this.logfileName);//$NON-NLS-1$
					}
				}) {
			// A press of Enter clicks the button once, and the matching release is consumed so the
			// default key handling does not act on it. All other keys take the normal path.
			@Override
			protected void processKeyEvent(final KeyEvent ev) {
				if (ev.getKeyCode() == KeyEvent.VK_ENTER
						&& ev.getID() == KeyEvent.KEY_RELEASED) {
					ev.consume();
				} else if (ev.getKeyCode() == KeyEvent.VK_ENTER
						&& ev.getID() == KeyEvent.KEY_PRESSED) {
					this.doClick();
				} else {
					super.processKeyEvent(ev);
				}
			}
		};
		this.viewLogButton.setText(Messages.getString("InstallationCompleted.3")); //$NON-NLS-1$
		this.viewLogButton.setFont(new Font(MainPanel.currentFont, Font.BOLD, MainPanel.currentFontSize));
		this.viewLogButton.setMnemonic('V'); //$NON-NLS-1$

		//Window definition
		final JPanel mainInstallationCompletedPanel = new JPanel(new BorderLayout());
		// Outer padding is 10 pixels at the top, 15 on each side and 50 at the bottom.
		mainInstallationCompletedPanel.setBorder(new EmptyBorder(10, 15, 50, 15));
		mainInstallationCompletedPanel.setOpaque(true);
		mainInstallationCompletedPanel.setBackground(Color.WHITE);

		//Installation status
		final JPanel installationPanel = new JPanel();
		installationPanel.setLayout(new BoxLayout(installationPanel, BoxLayout.X_AXIS));
		installationPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		installationPanel.setOpaque(true);
		installationPanel.add(this.installationLabel);
		installationPanel.add(this.statusLabel);
		installationPanel.setBackground(Color.WHITE);

		//Logfile view
		final JPanel panelViewLogButton = new JPanel();
		panelViewLogButton.setLayout(new BorderLayout());
		panelViewLogButton.add(this.viewLogButton, BorderLayout.CENTER);
		panelViewLogButton.setBackground(Color.WHITE);
		// The same 180x30 size is set as preferred, maximum and minimum so the button keeps one
		// size. Placing it WEST in logfileButtonPanel stops it from stretching across the row.
		panelViewLogButton.setPreferredSize(new Dimension(180, 30));
		panelViewLogButton.setMaximumSize(new Dimension(180, 30));
		panelViewLogButton.setMinimumSize(new Dimension(180, 30));
		final JPanel logfileButtonPanel = new JPanel(new BorderLayout());
		logfileButtonPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		logfileButtonPanel.setBackground(Color.WHITE);
		logfileButtonPanel.add(panelViewLogButton, BorderLayout.WEST);

		//Support solutions
		final JPanel supportPanel = new JPanel();
		supportPanel.setLayout(new BoxLayout(supportPanel, BoxLayout.X_AXIS));
		supportPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		supportPanel.add(label, BorderLayout.WEST);
		supportPanel.setBackground(Color.WHITE);

		// Installation message
		final JPanel selectOptionsPanel = new JPanel();
		selectOptionsPanel.setLayout(new BorderLayout());
		selectOptionsPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		selectOptionsPanel.add(this.selectOptionsLabel, BorderLayout.CENTER);
		selectOptionsPanel.setBackground(Color.WHITE);

		// Support.net label
		final JPanel supportNetPanel = new JPanel();
		supportNetPanel.setLayout(new BorderLayout());
		supportNetPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		supportNetPanel.add(this.supportNetLabel, BorderLayout.WEST);
		supportNetPanel.setBackground(Color.WHITE);

		final JPanel portsPanel = new JPanel();
		portsPanel.setLayout(new BorderLayout());
		portsPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		portsPanel.add(this.portsLabel, BorderLayout.WEST);
		portsPanel.setBackground(Color.WHITE);

		final JPanel portsInUsePanel = new JPanel();
		portsInUsePanel.setLayout(new BorderLayout());
		portsInUsePanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		portsInUsePanel.add(this.portsInUseLabel, BorderLayout.WEST);
		portsInUsePanel.setBackground(Color.WHITE);

		// Directory label
		final JPanel directoryPanel = new JPanel();
		directoryPanel.setLayout(new BorderLayout());
		directoryPanel.setBorder(new EmptyBorder(0, 0, 10, 0));
		directoryPanel.add(this.installationLocationLabel);
		directoryPanel.setBackground(Color.WHITE);

		// Texts column
		final JPanel textsPanel = new JPanel();
		textsPanel.setLayout(new BoxLayout(textsPanel, BoxLayout.Y_AXIS));
		textsPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		textsPanel.setOpaque(true);
		textsPanel.setBackground(Color.WHITE);
		textsPanel.add(installationPanel);
		textsPanel.add(directoryPanel);
		// The order of these adds sets the top-to-bottom order of the rows. The port rows depend
		// on the same empty-string checks as in the constructor.
		if (!"".equals(this.saltPort))
			textsPanel.add(portsPanel);
		if (this.succeeded)
			textsPanel.add(portsInUsePanel);
		textsPanel.add(supportPanel);
		textsPanel.add(supportNetPanel);
		textsPanel.add(selectOptionsPanel);
		// The log row depends on the file existing when the layout is built; a log file that
		// appears later does not add the button.
		if (this.logfileName != null && new File(this.logfileName).exists())
			textsPanel.add(logfileButtonPanel);

		//Aggregates all previous panels
		mainInstallationCompletedPanel.add(textsPanel, BorderLayout.NORTH);

		//creates the main panel which will be the window
		add(mainInstallationCompletedPanel, BorderLayout.CENTER);

	}

	/*
	 * Transform the original message into two columns
	 */

	private String[] formatInstallationStatus(final String m) {
		// Splits the message on commas and alternates the pieces: even positions become plain
		// lines in column 0, and odd positions become bold lines in column 1. Both columns then
		// get one extra trailing break. Example: "Product,A,Version,2" gives "Product<br
		// />Version<br /><br />" and "<b>A</b><br /><b>2</b><br /><br />". A comma inside a value
		// splits it as well.
		final String[] result = new String[2];
		// Starting both entries as "" keeps the += below from prepending "null".
		Arrays.fill(result, ""); //$NON-NLS-1$
		final String[] aux = m.split(","); //$NON-NLS-1$
		for (int i = 0; i < aux.length; i++) {
			if (i % 2 == 0) {
				result[0] += aux[i] + "<br />"; //$NON-NLS-1$
			} else {
				result[1] += "<b>" + aux[i] + "</b><br />"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		result[0] += "<br />"; //$NON-NLS-1$
		result[1] += "<br />"; //$NON-NLS-1$
		return result;
	}

}
