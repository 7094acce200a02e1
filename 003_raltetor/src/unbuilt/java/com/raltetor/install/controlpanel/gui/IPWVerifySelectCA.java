/*
 * Builds the install wizard's confirmation screen. setSelection lays out an HTML summary of the
 * chosen releases and products, a save button and the disk-space figures, and resetScreen takes
 * that layout apart again. While it writes the summary, buildHTML also passes each shown release
 * and selected product to the InstallationSessionMgr singleton, so showing this screen is what
 * records the selections for the session. The save button writes that session to a file the user
 * picks, after isValidSessionFile checks the path. Leaving the screen through isValidExitState
 * asks the engine to preload packages. The nested editor pane reaches into its owner for the
 * vertical scroll bar and the bordered focus panel.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGPreLoadPackagesMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class IPWVerifySelectCA extends ContentArea
{
	public static String screenTitle = "Confirm Selections";
	/**
	 * Built once when the class loads by joining separator, products title, separator, wizard
	 * name, separator and this screen's title, in that order.
	 */
	private static String locatorString = new StringBuffer().append(InstallGUI.locatorSep).append(ProductsContentArea.screenTitle).append(InstallGUI.locatorSep).append(ProductsContentArea.ipwName).append(InstallGUI.locatorSep).append(IPWVerifySelectCA.screenTitle).toString();

	private static String STR_MB = " MB";

	private FocusJEditorPane infoPane = null;
	private JPanel focusPanel = null;
	/**
	 * Package-visible so the nested pane's arrow-key handler can scroll it. It is set in
	 * setSelection and cleared in resetScreen.
	 */
	JScrollBar v_jsb = null;
	/**
	 * Static, so all instances share one button, and every setSelection call replaces it with a
	 * new one.
	 */
	private static CPPushButton saveButton = null;

	public IPWVerifySelectCA()
	{
		// The numbers in the navigation configuration are read by ButtonNavArea, not by this
		// class.
		super(IPWVerifySelectCA.screenTitle,
				new String("Click Install to proceed or click Back to modify selections."),
				new ButtonNavArea.Configuration(
					3, 8, 6, 7, ButtonNavArea.BTN4));
		setLayout(new BorderLayout());
	}

	/**
	 * Drops the pane and panel references, so the next setSelection builds every component afresh
	 * rather than reusing stale ones.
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

	public void setSelection(String productRoot, String disk, ArrayList selectedReleases, String totalDiskSpaceRequired, int availDiskSpace, boolean exceedsDisk)
	{   	
    	// Just in case we were called and reset screen was not called first.
    	removeAll();

		// The pane gets this screen as its owner so its focus and key handlers can reach
		// focusPanel and v_jsb.
		infoPane = new FocusJEditorPane(this);
		infoPane.setBorder(new EmptyBorder(10,10,10,10));
		infoPane.setContentType("text/html");
		infoPane.setEditable(false);
		infoPane.setOpaque(true);
		infoPane.setEditable(false);

		// buildHTML has side effects as well as returning markup: it resets the session manager's
		// release and product data and fills it again from selectedReleases.
		infoPane.setText(buildHTML(disk, selectedReleases));
		//Place the caret at the top of the text.  This will force the scroll pane
		//to show the top of the text at the onset.
		infoPane.setCaretPosition(0);

		JScrollPane scrollPane = new JScrollPane(infoPane);
		//The following prevents the scroll-pane's scrollbars from gaining focus
		//In essence, they are ignored in the traversal tree.
		scrollPane.setFocusable(false);
		// With the scroll bars unfocusable, keyboard focus lands only on the editor pane, whose
		// arrow-key handler does the scrolling through v_jsb.
		scrollPane.getHorizontalScrollBar().setFocusable(false);
		scrollPane.getVerticalScrollBar().setFocusable(false);
		scrollPane.getHorizontalScrollBar().setName(new String("Horizontal Scrollbar"));
		scrollPane.getVerticalScrollBar().setName(new String("Vertical Scrollbar"));
		// Kept so FocusJEditorPane can move the view with the up and down keys.
		v_jsb = scrollPane.getVerticalScrollBar();

		scrollPane.getViewport().setBackground(Color.white);
		// focusPanel holds the border that FocusJEditorPane swaps out while the pane has focus;
		// its bevel border is the one restored on focus loss.
		focusPanel = new JPanel(new BorderLayout());
		focusPanel.setOpaque(false);
		focusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
		focusPanel.add(scrollPane, BorderLayout.CENTER);

		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.setBorder(new EmptyBorder(20,20,20,20));
		leftPanel.setBackground(Color.white);
		leftPanel.add(focusPanel, BorderLayout.CENTER);

		// build save button
		saveButton = new CPPushButton("saveNav",
						 				new AbstractAction()
						 				{
						 					public void actionPerformed(ActionEvent e)
						 					{
												// Clears the rollover state before the save dialog
												// opens, so the button is not left drawn as hovered.
												JButton b = (JButton) e.getSource();
												b.getModel().setRollover(false);
						 						saveButtonClicked();
						 					}
						 				}
						 			  );
		// Negative margins pull the button's content outward over its default inset.
		saveButton.setMargin(new Insets(-2,-2,-2,-2));
		saveButton.setToolTipText("Click here to save selections to a session file.");
		saveButton.setMnemonic('S');
		saveButton.setDisabledIcon(InstallGUI.getImageIcon("saveNavButtonDisable.gif"));

		// activate the button
		saveButton.setEnabled(true);

		// put saveEnable button panel together
		JPanel saveEnablePanel = new JPanel(new BorderLayout());
		saveEnablePanel.setBorder(new EmptyBorder(20, 20, 20, 0));
		saveEnablePanel.setDoubleBuffered(true);
		saveEnablePanel.setOpaque(true);
		saveEnablePanel.setBackground(Color.white);

		saveEnablePanel.add(saveButton, BorderLayout.NORTH);
		leftPanel.add(saveEnablePanel, BorderLayout.EAST);

		add(leftPanel, BorderLayout.CENTER);

		//put the disk space panel together
		JLabel spaceAvailableLabel = new JLabel("Space available: ");
		spaceAvailableLabel.setFont(new Font("Lucida Sans Regular", Font.BOLD, spaceAvailableLabel.getFont().getSize()));
		// The available space gets a unit appended, so 512 shows as "512 MB". The required space
		// is shown exactly as the caller formatted it.
		JLabel availtextLabel = new JLabel(new StringBuffer().append(Integer.toString(availDiskSpace)).append(STR_MB).toString());
		availtextLabel.setFont(new Font("Lucida Sans Regular", Font.PLAIN, availtextLabel.getFont().getSize()));
		availtextLabel.setHorizontalAlignment(JLabel.RIGHT);

		JLabel spaceRequiredLabel = new JLabel("Space required:    ");
		spaceRequiredLabel.setFont(new Font("Lucida Sans Regular", Font.BOLD, spaceRequiredLabel.getFont().getSize()));
		JLabel reqdtextLabel = new JLabel(totalDiskSpaceRequired);
		reqdtextLabel.setFont(new Font("Lucida Sans Regular", Font.PLAIN, reqdtextLabel.getFont().getSize()));
		reqdtextLabel.setHorizontalAlignment(JLabel.RIGHT);
		JLabel warningLabel = new JLabel();
		// The caller decides whether space is exceeded. Otherwise the warning label stays empty
		// but still takes the CENTER slot beside the figures.
		if (exceedsDisk)
		{
			reqdtextLabel.setForeground(Color.red);
			warningLabel.setForeground(Color.red);
			warningLabel.setText("     *** WARNING: space required exceeds space available ! ! ***");
			warningLabel.setFont(new Font("Lucida Sans Regular", Font.PLAIN, warningLabel.getFont().getSize()));
		}

		// Captions sit in a west column and values in an east column, each with required on top
		// and available below, so each value lines up with its caption.
		JPanel labelPanel= new JPanel(new BorderLayout());
		labelPanel.setOpaque(false);
		labelPanel.add(spaceRequiredLabel, BorderLayout.NORTH);
		labelPanel.add(spaceAvailableLabel, BorderLayout.SOUTH);

		JPanel labelTextPanel = new JPanel(new BorderLayout());
		labelTextPanel.setOpaque(false);
		labelTextPanel.add(reqdtextLabel, BorderLayout.NORTH);
		labelTextPanel.add(availtextLabel, BorderLayout.SOUTH);

		JPanel textAreaPanel = new JPanel(new BorderLayout());
		textAreaPanel.setOpaque(false);
		textAreaPanel.add(labelPanel, BorderLayout.WEST);
		textAreaPanel.add(labelTextPanel, BorderLayout.EAST);

		JPanel infoPanel = new JPanel(new BorderLayout());
		infoPanel.setOpaque(false);
		infoPanel.add(textAreaPanel, BorderLayout.WEST);
		infoPanel.add(warningLabel, BorderLayout.CENTER);
		infoPanel.setBorder(new EmptyBorder(0, 30, 10, 30));
		add(infoPanel, BorderLayout.SOUTH);

	}

	private String buildHTML(String disk, ArrayList selectedReleases)
	{
		StringBuffer buf = new StringBuffer();
		boolean oneRelease = false;
		// Called before the loop so the setRelease and setProduct calls below start from fresh
		// session data, each release followed by its selected products.
		InstallationSessionMgr.getInstance().initReleaseAndProducts();
		buf.append("<html><body>");
		  buf.append("<font face=\"Lucida Sans Regular\" color=\"#666699\"><strong>");
		  buf.append("Installing the following products to:  ");
		  buf.append("</strong></font>");
		  buf.append("<font face=\"Lucida Sans Regular\">");
		  buf.append(disk);
		buf.append("</font>");
		buf.append("<blockquote>");
		// Each entry is cast to Release.GUIInfo, so any other element type in the list throws
		// ClassCastException.
		for (int i = 0; i < selectedReleases.size(); i++)
		{
			// Despite its name, this holds the product names already shown for the current
			// release. It is recreated per release, so a name repeats only across releases.
			ArrayList conflictingProducts = new ArrayList();
			Release.GUIInfo guiRelease = (Release.GUIInfo) selectedReleases.get(i);
			// Closes the previous release's product blockquote before the next release starts. The
			// last release's block is closed after the loop.
			if (oneRelease)
				buf.append("</blockquote>");
			oneRelease = true;

			buf.append("<font face=\"Lucida Sans Regular\" color=\"#666699\">");
			buf.append("<strong>");
			  buf.append("Release: ");
			buf.append("</strong>");
			buf.append("</font>");
			buf.append("<font face=\"Lucida Sans Regular\">");
			// The blockquote opened here indents this release's products under its name.
			buf.append(new StringBuffer().append(guiRelease.getReleaseName()).append("<blockquote>").toString());
			buf.append("</font>");
			InstallationSessionMgr.getInstance().setRelease(guiRelease.getReleaseName());

			Product.GUIInfo[] guiProducts = guiRelease.getProductInfos();
			boolean foundProduct = false;
			if (guiProducts != null)
				for (int j = 0; j < guiProducts.length; j++)
				{
					Product.GUIInfo curProduct = guiProducts[j];
					String productName = guiProducts[j].getProductName();

					// A product is shown only when selected and its name has not yet been listed
					// for this release. For example, two selected entries named "A" give one row.
					if (curProduct.isSelected() && !conflictingProducts.contains(productName))
					{
						conflictingProducts.add(productName);
						// Only need to display one of each product...even if there are multiple
						if (guiProducts[j].getHasConflicts())
						{
							// The conflict flag comes from the product's GUI info. A conflicting
							// product gets a red note in a second cell beside its name.
							buf.append(
								new StringBuffer()
									.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td width=220><p>")
									.append(guiProducts[j].getProductName())
									.append("</p></td>")
									.append("<td><p><font face=\"Lucida Sans Regular\" color=\"#FF0000\"><strong> ")
									.append("*** conflicts with products already installed ***</strong></font></p></td></tr></table>")
									.toString()
							)
							;
						}
						else
						{
							buf.append(
								new StringBuffer()
									.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td width=220><p>")
									.append(guiProducts[j].getProductName())
									.append("</p></td>")
									.append("</tr></table>")
									.toString()
							)
							;
						}
					}
					// Unlike the display check, this runs for every selected entry, duplicates
					// included, so the session manager gets a setProduct call for each one.
					if (curProduct.isSelected())
					{
						foundProduct = true;
						//Set the product name and root
						InstallationSessionMgr.getInstance().setProduct(guiProducts[j].getProductName(), guiProducts[j].getRoot(), guiProducts[j].getID());
					}
				}
			// A release with no selected products, or a null product array, gets a red notice
			// instead of an empty block.
			if (!foundProduct)
			{
				buf.append("<font face=\"Lucida Sans Regular\" color=\"#990000\"><strong>No Products for this Release!</strong></font>");
			}
		}
		buf.append("<p>&nbsp;</p>");
		buf.append("</blockquote>");
		buf.append("</body></html>");
		return buf.toString();
	}

	public void saveButtonClicked()
	{
		//**** Put up a saveFileChooser so that user can pick a location
		//**** and/or select the pre-existing filename to save to.
		CPSaveFileChooser chooser = new CPSaveFileChooser();
		if (chooser == null)
			return;
		chooser.setFileDescription("Session File");
		// Only an approved choice goes on to validation and writing; cancelling or a dialog error
		// goes straight to freeResources.
		int returnVal = chooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File saveFile = chooser.getSelectedFile();
			// Validation can create directories or an empty file and can ask the user questions.
			// The session is written only when it returns true.
			if (isValidSessionFile(saveFile) == true)
			{
				if (InstallationSessionMgr.getInstance().writeSessionFile(saveFile) == false)
				{
	        StringBuffer imagePath = new StringBuffer("Session File Save Error");
					StringBuffer buf1 = new StringBuffer("Error saving the session file.");
	        StringBuffer buf2 = new StringBuffer()
					  .append("The ")
	          .append("Mentor Graphics Install program ")
		        .append("could not create the ")
		        .append(chooser.getSelectedFile().getPath())
		        .append(" session file.");
					JTextArea msgTextArea = new JTextArea(buf2.toString());
	        // Failure is reported through Install.msgout, using the full path the user chose.
	        Install.msgout(6, "IPW001", imagePath, buf1, msgTextArea);
				}
			}
		}
		// Reached on every path that gets past the null check, so the chooser's resources are
		// released whatever the user chose.
		chooser.freeResources();
		chooser = null;
	}

	private boolean isValidSessionFile(File saveFile)
	{
		if (saveFile == null || saveFile.equals(null)) return false;
		try
		{
			// if path doesn't exist and if we cannot create it then return error
			// and return the error msg.
			File savePathFile = saveFile.getParentFile();
			if (!savePathFile.exists())
			{
				if (savePathFile.mkdirs()) {
					// successfully created directories
				} else {
					StringBuffer buf2 = new StringBuffer().append("Error creating the following directory: ").append(savePathFile.toString());
					JTextArea msgTextArea = new JTextArea("Check path name and try again.");
					Install.msgout(6, " ", new StringBuffer("Error Creating New Directory"), buf2, msgTextArea);
					return false;
				}
			}
			else if (!savePathFile.isDirectory())
			{
				StringBuffer buf2 = new StringBuffer().append("Path name ").append(savePathFile.toString()).append(" is not valid.");
				JTextArea msgTextArea = new JTextArea("Check path name and try again.");
				Install.msgout(6, " ", new StringBuffer("Invalid Path Name"), buf2, msgTextArea);
				return false;
			}

			// createNewFile returns false when the file already exists. In that case the user must
			// confirm overwrite and the file must be writable. A newly created file skips both
			// checks.
			if (saveFile.createNewFile() == false)
			{
				if (saveFile.exists())
				{
					StringBuffer buf2 = new StringBuffer().append("The file, ").append(saveFile.toString()).append(" already exists.  ").append("Ok to overwrite it?");
					// 13 is the "yes" answer
					if (Install.msgout(3, " ", new StringBuffer("Confirm Overwrite"), buf2) != 13)
						return false;
				}
				if (saveFile.canWrite() == false)
				{
					boolean retry = true;
					// The loop repeats only while the user keeps choosing retry and the file is
					// still not writable. Any other answer rejects the file.
					while (retry)
					{
						retry = false;
						StringBuffer buf1 = new StringBuffer("Can not write to file.");
						JTextArea msgTextArea = new JTextArea(new StringBuffer()
							.append("The ")
							.append(saveFile.getPath()).append(" file exists and it ")
							.append("(or the directory it is in) may have Read Only rights.\n\n")
							.append("Would you like to retry?").toString()
						);
						// 18 is the "retry" answer
						if (Install.msgout(12, " ", new StringBuffer("Confirm"), buf1,msgTextArea) == 18)
						{
							if (saveFile.canWrite() == false)
								retry = true;
						}
						else
							return false;
					}
				}
			}
		}
		catch (IOException e)
		{
			StringBuffer buf1 = new StringBuffer("Cannot save file.");
			JTextArea msgTextArea = new JTextArea(new StringBuffer().append("Details: ").append(e.getMessage()).toString());
			Install.msgout(6, " ", new StringBuffer("File Save Error"), buf1,msgTextArea);
			return true;
    }


		return true;
	}
	
	public boolean isValidExitState()
	{
		// In post-reboot mode the screen exits without sending the preload message.
		boolean isPostReboot = InstallationSessionMgr.getInstance().isPostRebootMode();
		if (isPostReboot)
			return true;

		// Tell the engine to start preloading the packages
		CPMessageBroker.sendMessage(new ENGPreLoadPackagesMsg());
		// Both paths return true, so this screen never blocks leaving.
		return true;
	}
	
	public String getScreenTitle()
	{
		return screenTitle;
	}
	public String getLocator()
	{
		// intern returns the canonical instance, so every call yields the same String reference.
		return locatorString.intern();
	}
	/**
	 * Returns null before setSelection has run or after resetScreen. Otherwise it returns the
	 * pane's current HTML.
	 */
	public String getText()
	{
		if (infoPane == null)
			return null;
		return infoPane.getText();
	}

	/**
	 * Editor pane that outlines its owner's focus panel while it has focus, ignores Tab, and
	 * scrolls by blocks with the arrow keys.
	 */
	public static class FocusJEditorPane extends JEditorPane implements FocusListener
	{

		private Border originalBorder;
		private Border focusBorder;
		final IPWVerifySelectCA owner;

		public FocusJEditorPane(IPWVerifySelectCA aOwner)
		{
			super();
			owner = aOwner;
			originalBorder = null;
			focusBorder = null;
			// The pane is its own focus listener, so focusGained and focusLost below track its own
			// focus.
			this.addFocusListener(this);

			// scroll the view a block at a time with the up and down arrow keys
			addKeyListener(new KeyAdapter() {
				// Up and down move the owner's vertical bar by one block increment.
				// JScrollBar.setValue clamps to the bar's range, so pressing past the top or
				// bottom leaves the view at that end.
				public void keyPressed (KeyEvent e) {
					switch (e.getKeyCode()) {
						case KeyEvent.VK_DOWN:
							owner.v_jsb.setValue(owner.v_jsb.getValue() + owner.v_jsb.getBlockIncrement());
							break;
						case KeyEvent.VK_UP:
							owner.v_jsb.setValue(owner.v_jsb.getValue() - owner.v_jsb.getBlockIncrement());
							break;
					}
				}
			});
		}

		/**
		 * Tab events are dropped here before the key listeners and the editor's own handling see
		 * them, so the read-only pane does nothing with Tab itself.
		 */
		protected void processKeyEvent(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_TAB)
			{
				return;
			}
			super.processKeyEvent(e);
		}

		public void focusGained(FocusEvent e)
		{
			// The original border is captured lazily on first focus, after setSelection has
			// installed the bevel border. The dark-gray matte border reuses its insets so the
			// layout does not shift when borders swap.
			if (originalBorder == null)
			{
				originalBorder = owner.focusPanel.getBorder();
				Insets borderInsets = originalBorder.getBorderInsets(owner.focusPanel);
				focusBorder = new MatteBorder(borderInsets, Color.darkGray);
			}
			owner.focusPanel.setBorder(focusBorder);
		}

		public void focusLost(FocusEvent e)
		{
			// Puts back the bevel border captured on first focus.
			owner.focusPanel.setBorder(originalBorder);
		}
	}

}
