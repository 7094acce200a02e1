/*
 * Builds the last batch tool screen: a bold success heading above a read-only HTML summary of the
 * source, target, installer and saved file name, taken from the shared batch settings. setBTData
 * must supply those settings before setSelection, which rebuilds the panel and calls buildHTML to
 * fill the summary. The nested FocusJEditorPane scrolls its owner's v_jsb with the arrow keys and
 * outlines the owner's focusPanel while it has focus.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class BTFinishedCA extends ContentArea
{
	public static String screenTitle = "Finished!";
	private static String locatorString = InstallGUI.locatorSep+ProductsContentArea.screenTitle+InstallGUI.locatorSep+ProductsContentArea.ipwName+InstallGUI.locatorSep+screenTitle;

	private FocusJEditorPane infoPane = null; // infoPane needs to be a member variable
	private JPanel focusPanel = null;
	JScrollBar v_jsb = null; // package-private, so FocusJEditorPane can access it
	private boolean m_createMode = true; // by default, we are creating a new batch tool
	
	/**
	 * Shared batch settings read by buildHTML; they must be non-null by the time setSelection
	 * runs.
	 */
	private BTOptionsCA.BatchToolPojo btData = null; 
	
	public void setBTData(BTOptionsCA.BatchToolPojo inData)
	{
		btData = inData; 
	}

	public BTFinishedCA() 
	{
		// Hands the title, the hint text and the navigation button configuration to ContentArea.
		super(screenTitle, new String("Click Done to exit or click Back to modify selections."), 
				new ButtonNavArea.Configuration(
						3,
						4,
						6,
						7
						,ButtonNavArea.BTN4
				)
		);

		// BorderLayout lets setSelection put the whole screen in the centre region.
		setLayout(new BorderLayout());
	}
	
	/**
	 * Releases the held pane and focus panel, clears the scroll bar reference and empties this
	 * panel before ContentArea resets, so the next setSelection builds from nothing.
	 */
	public void resetScreen()
	{ 
		if (infoPane != null)
		{
			infoPane.removeAll();
			infoPane = null;
		}
		if (focusPanel != null)
		{
			focusPanel.removeAll();
			focusPanel = null;
		}
		v_jsb = null;
		removeAll();
		super.resetScreen();
	}

	public void setSelection(boolean createMode)
	{
    this.removeAll();  // in case it was set before
    
    // Stored for the screen's state; the layout built below does not depend on it.
    m_createMode = createMode; // set create mode

    // create the layouts
    JPanel outerPnl = new JPanel();
    outerPnl.setLayout(new BoxLayout(outerPnl, BoxLayout.Y_AXIS));
    outerPnl.setOpaque(false);
    JPanel mentorPnl = new JPanel(new BorderLayout());
    mentorPnl.setBorder(new EmptyBorder(10,20,10,20));
    mentorPnl.setOpaque(false);

    JLabel mentorLbl = new JLabel("Batch file created successfully!");
    mentorLbl.setHorizontalAlignment(SwingConstants.CENTER);
    mentorLbl.setFont(new Font(Install.currentFont, Font.BOLD, 20));
    mentorPnl.add(mentorLbl, BorderLayout.CENTER);

    JEditorPane finText = new JEditorPane();
    // The HTML content type must be set before setText so the markup from buildHTML is rendered
    // rather than shown as tags.
    finText.setContentType("text/html");
    finText.setOpaque(true);
    finText.setEditable(false);
  	finText.setText(buildHTML()); 
    finText.setToolTipText("Displays Batch file information.");
    finText.setBackground(new Color(245, 255, 255));
    finText.setMargin(new Insets(10, 10, 10, 10));

    JScrollPane sp = new JScrollPane(finText);
    // The scroll pane and both of its scroll bars are kept out of focus traversal, leaving only
    // the content reachable by keyboard.
    sp.setFocusable(false);
    sp.getHorizontalScrollBar().setFocusable(false);
    sp.getVerticalScrollBar().setFocusable(false);
    sp.getHorizontalScrollBar().setName(new String("Details Horizontal Scrollbar"));
    sp.getVerticalScrollBar().setName(new String("Details Vertical Scrollbar"));
    sp.getViewport().setOpaque(false);
    sp.setOpaque(false);
    sp.setPreferredSize(new Dimension(200, 100));

    JPanel finPnl = new JPanel(new BorderLayout());
    finPnl.setOpaque(false);
    finPnl.setBorder(new EmptyBorder(0,50,50,50));
    finPnl.add(sp, BorderLayout.CENTER);

    outerPnl.add(mentorPnl);
    outerPnl.add(finPnl);
    this.add(outerPnl, BorderLayout.CENTER);
  }
	
	/**
	 * Builds one HTML body with a labelled line for each setting plus the saved file name. A null
	 * btData throws a NullPointerException at the first getter.
	 */
	private String buildHTML()
	{
		StringBuffer buff = new StringBuffer(256); 
		
		buff.append("<html><body>"); 
		
		buff.append("<font color=\"#666699\"><strong>Source: </strong></font>");
		buff.append(btData.getBatchSource());
		
		buff.append("<br><font color=\"#666699\"><strong>Target: </strong></font>");
		buff.append(btData.getBatchTarget());
		
		buff.append("<br><font color=\"#666699\"><strong>Installer: </strong></font>");
		buff.append(btData.getBatchMSI());
		
		buff.append("<br><br><font color=\"#666699\"><strong>Batch File Saved To: </strong></font>");
		buff.append(btData.getFilename());
		
		// The note is added only when the host platform and the batch platform differ. For
		// example, running on Windows with isWindows() false adds the red note, and matching
		// platforms add nothing.
		if ((Install.isWindowsOS() && !btData.isWindows()) || (Install.isWindowsOS() == false && btData.isWindows()))
			buff.append("<br><br><font color=\"red\"><strong>NOTE: Paths can be edited manually in the batch file.</strong></font>"); 
		
		buff.append("</body></html>");
		
		return buff.toString(); 
	}

	/**
	 * Nothing on this screen needs input, so leaving it is always allowed.
	 */
	public boolean isValidExitState()
	{
		return true;
	}

	public String getScreenTitle()
	{
		return screenTitle;
	}

	/**
	 * Gives <sep>Tools<sep>Batch Tool<sep>Finished!, where <sep> is InstallGUI.locatorSep.
	 */
	public String getLocator()
	{
		StringBuffer sb = new StringBuffer();

		// hard coded locator string
		sb.append(InstallGUI.locatorSep);
		sb.append("Tools");
		sb.append(InstallGUI.locatorSep);
		sb.append("Batch Tool");
		sb.append(InstallGUI.locatorSep);
		sb.append(screenTitle);

		return sb.toString();
	}

	/**
	 * Returns null while no info pane is held; otherwise returns the pane's current text.
	 */
	public String getText()
	{
		if (infoPane == null)
			return null;

		return infoPane.getText();
	}

	/**
	 * Editor pane that keeps TAB key events from its normal handling, scrolls the owner's v_jsb
	 * one block per arrow key, and outlines the owner's focusPanel while focused.
	 */
	public static class FocusJEditorPane extends JEditorPane implements FocusListener
	{
		private Border originalBorder = null;
		private Border focusBorder = null;
		final BTFinishedCA owner;
		
		public FocusJEditorPane(BTFinishedCA inowner)
		{
			super();
			owner = inowner;
			setFont(new Font(Install.currentFont, Font.BOLD, 12));
			addFocusListener(this);
			addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if (e.getKeyCode() == KeyEvent.VK_DOWN) // Navigation key
					{
						// owner.v_jsb must be non-null when an arrow key arrives; JScrollBar keeps
						// the new value within its range.
						owner.v_jsb.setValue(owner.v_jsb.getValue() + owner.v_jsb.getBlockIncrement());
					}
					else if (e.getKeyCode() == KeyEvent.VK_UP) // Navigation key
					{
						owner.v_jsb.setValue(owner.v_jsb.getValue() - owner.v_jsb.getBlockIncrement());
					}
				}
			});
		}

		protected void processKeyEvent(KeyEvent e)
		{
			if (e.getKeyCode() != KeyEvent.VK_TAB) // disable TAB key from
				// moving focus from
				// the JEditorPane
				super.processKeyEvent(e);
		}

		public void focusGained(FocusEvent fe)
		{
			if (originalBorder == null) // first time we are getting focus so we
			// draw it with focusBorder
			{
				// The first focus saves focusPanel's border and builds a dark gray matte border
				// with the same insets, so the panel's size stays the same when the outline
				// appears.
				originalBorder = owner.focusPanel.getBorder();
				Insets ins = originalBorder.getBorderInsets(owner.focusPanel);
				focusBorder = new MatteBorder(ins, Color.darkGray);
			}
			owner.focusPanel.setBorder(focusBorder);
		}

		public void focusLost(FocusEvent fe)
		{
			// Puts back the saved border; if focus is lost before it was ever gained, the border
			// becomes null.
			owner.focusPanel.setBorder(originalBorder);
		}

	}

}
