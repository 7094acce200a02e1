/*
 * Shows a logo image beside an HTML pane whose template reports whether a license was detected;
 * setLicenseDetected stores the flag and loads the matching template. Activating any link in the
 * pane opens the path given to setReadMeFilePath through showInBrowser, whatever the link's own
 * target. showInBrowser runs the Windows start command, or on other systems a shell that tries a
 * fixed list of browsers in turn, and reports failure to launch with a warning dialog.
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

public class LicenseDetectedPanel extends JPanel
{
	private JEditorPane licenseDetectedHtmlPane = new JEditorPane();
	/**
	 * Field initializers run in textual order, so this URL must be declared before the icon that
	 * uses it.
	 */
	URL imgURL = getClass().getResource("images/Sidebar_new_180x135.jpg");
	private final ImageIcon padsImageIcon = new ImageIcon(imgURL);
	private final JLabel padsImageLabel = new JLabel(padsImageIcon);
	private final JPanel PadsLogoPanel = new JPanel();
	private final JPanel textPanel = new JPanel();
	private final JPanel buttomPaddingPanel = new JPanel();
	
	private boolean licenseDetected = false;
	/**
	 * Stores the path that every activated link opens; until this is called, that path is an empty
	 * string.
	 */
	public void setReadMeFilePath(String readMeFilePath) {
		this.readMeFilePath = readMeFilePath;
	}

	private String readMeFilePath = new String("");

	public LicenseDetectedPanel()
	{
		super();
		try
		{
			// Anything thrown while building is printed and swallowed, so the panel may be missing
			// parts instead of failing construction.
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
		// X_AXIS places the logo panel on the left and the text panel on its right, in the order
		// they are added at the end.
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		PadsLogoPanel.setBackground(Color.WHITE);
		PadsLogoPanel.add(padsImageLabel);
		
		padsImageLabel.setBorder(new EmptyBorder(20, 15, 0, 15));
		
                licenseDetectedHtmlPane.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
                
                licenseDetectedHtmlPane.setEditorKit(new HTMLEditorKit());
                licenseDetectedHtmlPane.setEditable(false);
                
                HyperlinkListener hyperListener = new HyperlinkListener()
		{
			public void hyperlinkUpdate(HyperlinkEvent e)
			{
				// Only ACTIVATED events react; hover enter and exit events are ignored. The
				// event's own URL is not used, so every link opens readMeFilePath.
				if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				{
					showInBrowser(readMeFilePath, null);
				}
			}
		};
		
		licenseDetectedHtmlPane.addHyperlinkListener(hyperListener);
                
                licenseDetectedHtmlPane.setContentType("text/html");
		licenseDetectedHtmlPane.setBorder(new EmptyBorder(10, 0, 0, 35));
		
		
		licenseDetectedHtmlPane.setBackground(Color.WHITE);
		// The no-license page is shown by default until setLicenseDetected changes it.
		licenseDetectedHtmlPane.setPage(this.getClass().getResource("templates/noLicenseDetectedTemplate.html"));

		
		textPanel.setBackground(Color.WHITE);
		buttomPaddingPanel.setBackground(Color.WHITE);
		textPanel.setLayout(new BorderLayout());

		// In the NORTH slot the HTML pane keeps its preferred height, and the padding panel in
		// CENTER takes any remaining height.
		textPanel.add(licenseDetectedHtmlPane, BorderLayout.NORTH);
		textPanel.add(buttomPaddingPanel, BorderLayout.CENTER);
		
		
		this.add(PadsLogoPanel);
		this.add(textPanel);
	}
	
	static boolean showInBrowser(String url, Frame parentFrame)
	{
		if(parentFrame != null)
		{
			// A given parent frame is minimized first; the hyperlink listener passes null, so this
			// step is skipped there.
			parentFrame.setExtendedState(Frame.ICONIFIED);
		}
		
		String osName = System.getProperty("os.name").toLowerCase();
		Runtime rt = Runtime.getRuntime();

		try
		{
			if(osName.indexOf("win") >= 0)
			{
				// "start" is a cmd.exe builtin, so it must be run through cmd.exe /C rather than
				// executed directly.
				// The empty quoted argument is the window title, so a quoted url is not taken as one.
				String[] cmdArray = new String[5];
				cmdArray[0] = "cmd.exe";
				cmdArray[1] = "/C";
				cmdArray[2] = "start";
				cmdArray[3] = "\"\"";
				// The url is one separate array element, so Runtime.exec passes it as a single
				// argument to cmd.exe.
				cmdArray[4] = url;
				

				rt.exec(cmdArray);
			}
			else
			{
				String[] browsers =
				{
					"firefox", "mozilla", "konqueror",
					"epiphany", "netscape", "opera",
					"links", "lynx"
				};

				StringBuffer cmdString = new StringBuffer();
				
				// the url is handed to the shell as $1 so it is never parsed as shell code
				for (int count = 0; count < browsers.length; count++)
				{
					// The first pass appends firefox "$1", each later one appends || name "$1", so
					// the shell tries the next browser only when the previous command fails.
					cmdString.append((count == 0 ? "" : " || ") + browsers[count] + " \"$1\" ");
				}

				// With sh -c, the word after the script becomes $0 and url becomes $1, which each
				// "$1" in the script expands to.
				rt.exec(new String[]
				{
					"sh", "-c", cmdString.toString(), "sh", url
				});
			}
			
			// true means only that the process was started without an IOException; the method does
			// not wait for or check the browser.
			return(true);
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
			
			// A failure to launch is printed and also shown to the user, with the url, in a
			// warning dialog attached to parentFrame.
			JOptionPane.showMessageDialog(parentFrame, 
				"\n\n The system failed to invoke your default web browser while attempting to access: \n\n " + url + "\n\n",
				"Browser Error", JOptionPane.WARNING_MESSAGE);
		}
		
		return(false);
	}
	
	public boolean isLicenseDetected()
	{
		return licenseDetected;
	}
	
	public void setLicenseDetected(boolean hasLicenseDetected)
	{
		// The flag is updated before the page load, so it keeps the new value even if loading the
		// template fails.
		licenseDetected = hasLicenseDetected;

                try
                {
                    if(licenseDetected)
                    {
                        licenseDetectedHtmlPane.setPage(this.getClass().getResource("templates/licenseDetectedTemplate.html"));
                    }
                    else
                    {
                        licenseDetectedHtmlPane.setPage(this.getClass().getResource("templates/noLicenseDetectedTemplate.html"));
                    }
                } catch(IOException ex) {}
                
	}
}
