/*
 * Builds the install wizard's confirmation screen. setSelection lays out an HTML summary of the
 * chosen releases and products, a save button, and a footer comparing required and available
 * space. While buildHTML renders that summary, it also registers each release and each selected
 * product with the InstallationSessionMgr singleton. Both save paths check the target through
 * isValidSessionFile before asking the session manager to write the file. isValidExitState sends a
 * package-preload message unless the session is in post-reboot mode. The nested FocusJEditorPane
 * lets Tab move focus out of the summary and darkens the enclosing panel's border while the pane
 * has focus.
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class IPWVerifySelectCA extends ContentArea
{
	public static String screenTitle = "Confirm Selections";
	/**
	 * Breadcrumb path: the products screen title, that screen's ipwName, then this screen's title,
	 * each preceded by the locator separator. It is built once, when the class loads.
	 */
	private static String locatorString =
		InstallGUI.locatorSep +
		ProductsContentArea.screenTitle + InstallGUI.locatorSep +
		ProductsContentArea.ipwName + InstallGUI.locatorSep + IPWVerifySelectCA.screenTitle;	
	
	/**
	 * Suffix for the available-space figure only; the required-space text is shown exactly as the
	 * caller passes it.
	 */
	private static String STR_MB = " MB";
	/**
	 * Created by setSelection and cleared by resetScreen; getText returns null while this is null.
	 */
	private FocusJEditorPane infoPane = null;
	/**
	 * Read by FocusJEditorPane's focus handlers to swap borders, so it must be non-null whenever
	 * the pane can gain focus.
	 */
	private JPanel focusPanel = null;
	JScrollBar v_jsb = null;
	/**
	 * Static, so each setSelection call replaces the one button shared by every instance of this
	 * screen.
	 */
	private static CPPushButton saveButton = null;

	// ----------------------------------------------------------------------------
	public IPWVerifySelectCA()
	{
		// Passes the title, the instruction line and the navigation-button configuration to
		// ContentArea. The layout is set afterwards because setSelection adds its components by
		// BorderLayout region.
		super(screenTitle,
		      "Click Install to proceed or click Back to modify selections.",
			  new ButtonNavArea.Configuration(3, 
											  8,
											  6, 
											  7,
										      ButtonNavArea.BTN4));
		
		// Lay out the content area                
		setLayout(new BorderLayout());
	}
	
	// ----------------------------------------------------------------------------	
	public void resetScreen()
	{
		// Drops the summary pane and the focus panel, with their children, so the next
		// setSelection builds fresh ones. Own components are removed before ContentArea's own
		// reset runs.
		if (infoPane!=null)
		{
			infoPane.removeAll();
			infoPane = null;
		}
		
		if (focusPanel!=null)
		{
			focusPanel.removeAll();
			focusPanel = null;
		}
		
		v_jsb = null;

		removeAll();				 				
		super.resetScreen();
	}
	
	
	// ----------------------------------------------------------------------------
	public void setSelection(String selectionName, String rootPath, ArrayList listGUIReleaseInfo, String requiredSpace, int availableMB, boolean isWarning)
	{
		// Clears earlier content so that repeated calls replace the screen rather than stacking
		// panels.
		removeAll();
				
		// ------------------------------------------------------------
		// Install summary
		// ------------------------------------------------------------
		infoPane = new FocusJEditorPane(this);

		infoPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		infoPane.setContentType("text/html");
		infoPane.setEditable(false);
		infoPane.setOpaque(true);
		infoPane.setEditable(false);
		
		// buildHTML also updates the session manager, so every call here re-registers the release
		// and product selections.
		String htmlText = buildHTML(rootPath, listGUIReleaseInfo);					

		infoPane.setText(htmlText);
		// Moves the caret back to the start, so the scroll pane opens at the top of the summary
		// rather than wherever setText left the caret.
		infoPane.setCaretPosition(0);
		
		JScrollPane sp = new JScrollPane(infoPane);	
		
		// The scroll pane and its bars are kept out of focus traversal, so Tab lands on the editor
		// pane itself, whose focus border is then drawn on focusPanel.
		sp.setFocusable(false);
		sp.getHorizontalScrollBar().setFocusable(false);
		sp.getVerticalScrollBar().setFocusable(false);
		sp.getHorizontalScrollBar().setName(new String("Horizontal Scrollbar"));
		sp.getVerticalScrollBar().setName(new String("Vertical Scrollbar"));
		v_jsb = sp.getVerticalScrollBar();
		
		sp.getViewport().setBackground(Color.white);
		
		
		// Its lowered bevel border is the one FocusJEditorPane captures and swaps for a dark matte
		// border of the same insets.
		focusPanel = new JPanel(new BorderLayout());
		focusPanel.setOpaque(false);
		focusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
		focusPanel.add(sp, BorderLayout.CENTER);					
				
		JPanel infoPanel = new JPanel(new BorderLayout());
		infoPanel.setBorder(new EmptyBorder(20, 20, 20, 20));
		infoPanel.setBackground(Color.white);
		
		infoPanel.add(focusPanel, BorderLayout.CENTER);
		
		// Place the save button in the upper right corner
		saveButton = new CPPushButton("saveNav", new NavigationButtonListener()  					
 		        { public void press() { saveButtonClicked(); } });
  		saveButton.setMargin(new Insets(-2,-2,-2,-2));
 		saveButton.setToolTipText("Click here to save selections to a session file.");
  		saveButton.setMnemonic('S');
  		saveButton.setDisabledIcon(InstallGUI.getImageIcon("saveNavButtonDisable.gif"));  		
  		saveButton.setEnabled(true);
  		  		
		JPanel rightOfPanel = new JPanel(new BorderLayout());
		rightOfPanel.setBorder(new EmptyBorder(20, 20, 20,0));
		rightOfPanel.setDoubleBuffered(true);
		rightOfPanel.setOpaque(true);
		rightOfPanel.setBackground(Color.white);
		
		rightOfPanel.add(saveButton, BorderLayout.NORTH);
		infoPanel.add(rightOfPanel, BorderLayout.EAST);

		add(infoPanel, BorderLayout.CENTER);
		
		// ------------------------------------------------------------
		// Space requirements
		// ------------------------------------------------------------
		JLabel availLabel0 = new JLabel("Space available: ");
		availLabel0.setFont(new Font(Install.currentFont, Font.BOLD, availLabel0.getFont().getSize()));

		// The whole-MB count gets a fixed ".0" and the suffix, so 512 becomes "512.0 MB".
		JLabel availLabel1 = new JLabel(Integer.toString(availableMB) + ".0" + STR_MB);
		availLabel1.setFont(new Font(Install.currentFont, Font.PLAIN, availLabel1.getFont().getSize()));
		availLabel1.setHorizontalAlignment(SwingConstants.RIGHT);

		JLabel reqdLabel0 = new JLabel("Space required:    ");
		reqdLabel0.setFont(new Font(Install.currentFont, Font.BOLD, reqdLabel0.getFont().getSize()));

		JLabel reqdLabel1 = new JLabel(requiredSpace);
		reqdLabel1.setFont(new Font(Install.currentFont, Font.PLAIN, reqdLabel1.getFont().getSize()));
		reqdLabel1.setHorizontalAlignment(SwingConstants.RIGHT);

		JLabel warning = new JLabel();
		
		// Whether space is short is decided by the caller; this method never compares
		// requiredSpace with availableMB.
		if (isWarning)
		{
			reqdLabel1.setForeground(Color.red);
			warning.setForeground(Color.red);
			warning.setText("     *** WARNING: space required exceeds space available ! ! ***");
			warning.setFont(new Font(Install.currentFont, Font.PLAIN, warning.getFont().getSize()));
		}
					
		// --- Add to panel, in a particular order			
		JPanel labelPanel = new JPanel(new BorderLayout());
		labelPanel.setOpaque(false);			
		// NORTH/SOUTH in both label columns keeps "required" above "available", with the names in
		// the left column and the values in the right column.
		labelPanel.add(reqdLabel0, BorderLayout.NORTH);
		labelPanel.add(availLabel0, BorderLayout.SOUTH);
		
		JPanel labelPanel2 = new JPanel(new BorderLayout());
		labelPanel2.setOpaque(false);			
		labelPanel2.add(reqdLabel1, BorderLayout.NORTH);
		labelPanel2.add(availLabel1, BorderLayout.SOUTH);

		JPanel labelTop = new JPanel(new BorderLayout());
		labelTop.setOpaque(false);			
		labelTop.add(labelPanel, BorderLayout.WEST);
		labelTop.add(labelPanel2, BorderLayout.EAST);

		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.setOpaque(false);	
		listPanel.add(labelTop, BorderLayout.WEST);
		// Fills the centre with the warning text, or with an empty label when isWarning is false.
		listPanel.add(warning, BorderLayout.CENTER);
		// add empty border around the panel
		listPanel.setBorder(new EmptyBorder(0, 30, 10, 30));
		
		// Now actually layout the components on the panel
		add(listPanel, BorderLayout.SOUTH);
	}

	/**
	 * Produces the summary HTML: a heading with the install root, an optional conflict banner,
	 * then one block per release listing its selected products. As a side effect it reinitialises
	 * the session's release and product data, then calls setRelease for each release before
	 * setProduct for each of that release's selected products.
	 */
	private String buildHTML(String rootValue, ArrayList listReleaseInfo)
	{
		StringBuffer htmlData = new StringBuffer();
		StringBuffer listData = new StringBuffer();

		boolean isAnyProductConflict = false;
		// Conflict icon, resolved through the system class loader. Its URL is written straight
		// into each img src attribute.
		URL url = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/conflict.gif");

		// Runs before the loop so the setRelease and setProduct calls below start from a freshly
		// initialised session.
		InstallationSessionMgr.getInstance().initReleaseAndProducts(); 

		htmlData.append("<html><body>");
		htmlData.append("<font color=\"#666699\"><strong>");
		htmlData.append("Installing the following products to: "+" " );
		htmlData.append("</strong></font>");
		htmlData.append(rootValue);
		htmlData.append("<blockquote>");

		//Build table of the products selected for installation
		boolean isReleaseInfoFirst=false;
		// Each release opens a product blockquote. Every release after the first closes the
		// previous one first, and the final trailer closes the last, so two releases give two
		// opens and two closes.
		for (int i = 0 ; i < listReleaseInfo.size() ; i++)
		{
			// Recreated for each release, so a product name repeated within one release is listed
			// once, while the same name under another release is listed again.
			ArrayList alreadyDisplayed = new ArrayList();
			Release.GUIInfo guiRelease = (Release.GUIInfo) listReleaseInfo.get(i);
			boolean isAnyPlaceforms = false;

			if (isReleaseInfoFirst)
			{
				listData.append("</blockquote>");
			}
			isReleaseInfoFirst = true;

			listData.append("<font color=\"#666699\">");
			listData.append("<strong>Release: </strong>");
			listData.append("</font>");
			listData.append(guiRelease.getReleaseName() + "<br>");
			listData.append("<font color=\"#666699\">");
			listData.append("<strong>&nbsp;&nbsp;&nbsp;&nbsp;Products: </strong>");
			listData.append("</font>");
			listData.append("<blockquote>");

			InstallationSessionMgr.getInstance().setRelease(guiRelease.getReleaseName());

			// A null product array skips the table entirely and leads to the "No Products" message
			// below.
			Product.GUIInfo[] listProductGUIInfo = guiRelease.getProductInfos();

			if (listProductGUIInfo != null)
			{
				listData.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");

				StringBuffer selectedPlatformName  = new StringBuffer();

				for (int j = 0; j < listProductGUIInfo.length ; j++)
				{
					Product.GUIInfo guiProduct = listProductGUIInfo[j];
					String productName = listProductGUIInfo[j].getProductName();

					if (guiProduct.isSelected())
					{
						if (!alreadyDisplayed.contains(productName))
						{
							alreadyDisplayed.add(productName);

							// Any conflicting product gets the icon in its row and also turns on
							// the banner above the list.
							if (listProductGUIInfo[j].getHasConflicts())
							{
								isAnyProductConflict = true;
								listData.append("<tr> <td  width=\"11%\" valign=center align=center><img width=30 height=29 src=" +
										url + "></td><td width=\"89%\">" + listProductGUIInfo[j].getProductName() + "</td></tr>");
							}
							else
							{

								listData.append("<tr><td width=\"11%\"></td><td width=\"89%\">" + listProductGUIInfo[j].getProductName() + "</td></tr>");
							}
						}

						// Set for every selected product, duplicates included. setProduct is
						// likewise called once per selected entry, even when the row was not
						// redrawn.
						isAnyPlaceforms = true;
						InstallationSessionMgr.getInstance().setProduct(listProductGUIInfo[j].getProductName(),
						   												listProductGUIInfo[j].getRoot(),
						   												listProductGUIInfo[j].getID());				   	
					} //isSelected
				} //j
				listData.append("</table>");
			}
			
			// Shown in red when the release has no selected product or no product array at all.
			if (!isAnyPlaceforms)
			{
				listData.append("<font color=\"#990000\">");
				listData.append("<strong>No Products for this Release!</strong>");
				listData.append("</font>");

			}
		}

		//Display the head of the html with image and text if any product
		//has a conflict.
		if (isAnyProductConflict)
		{
		// Built only after the loop, because isAnyProductConflict is known only then; appending it
		// to htmlData before listData puts the banner above the release list.
		htmlData.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
		htmlData.append(
		"<tr><td  width=\"11%\" valign=center align=left><img width=30 height=29 src=" +
				url + "></td><td valign=center align=left width=\"89%\"><font color=\"#FF0000\"><b>" +
				"*Conflicts with products already installed at the target*" +
				"</b></font></td<</tr><p>&nbsp;</p>"			
		);
		
		htmlData.append("</table>");	
		}
		

		

		//Display the rest of the html
		htmlData.append(listData);

		// add an extra empty paragraph at the bottom
		htmlData.append("<p>&nbsp;</p></blockquote></body></html>");

		return htmlData.toString();
	}

	// ----------------------------------------------------------------------------		
	// Saves the session to the given path; public so it can be called from QA tests
	public void QAsaveButtonClicked(String pathToSave)
	{
		// Same validation and write as the button path, but the path is used directly with no
		// dialog; problems are still shown through Install.msgout.
		File saveSessionFile = new File(pathToSave);
		
		if (isValidSessionFile(saveSessionFile))
		{
			if (!InstallationSessionMgr.getInstance().writeSessionFile(saveSessionFile))
			{
				Install.msgout( 6, "IPW001", new StringBuffer("Session File Save Error"),
					   			new StringBuffer("Error saving the session file."),
					   			new JTextArea("The Acme Design Install program could not create the " + pathToSave + 
					   						  	" session file."));
			}	
		}

	}

	// ----------------------------------------------------------------------------	
	public void saveButtonClicked()
	{
		// The chooser's resources are freed after the dialog, whether or not the user approved a
		// file.
		CPSaveFileChooser fc = new CPSaveFileChooser();
		
		if (fc != null)
		{	
			fc.setFileDescription("Session File");
			int returnVal = fc.showSaveDialog(IPWVerifySelectCA.this);
			
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				// Validate the selected file, reporting any problem to the user
				File saveSessionFile = fc.getSelectedFile();
				
				// Validation may already create missing directories and an empty file before the
				// session manager writes to it.
				if (isValidSessionFile(saveSessionFile))
				{
					if (!InstallationSessionMgr.getInstance().writeSessionFile(saveSessionFile))
					{
						
						Install.msgout(6,
										"IPW001",
										new StringBuffer("Session File Save Error"),
										new StringBuffer("Error saving the session file."),
																				
										new JTextArea("The Acme Design Install program could not create the " + fc.getSelectedFile().getPath() + 
										" session file.")
										);
					}	
				}
			}
		
			fc.freeResources();
			fc = null;
		}
	} // end 'save' button pressed

	// ----------------------------------------------------------------------------
	// Validate the new session file - return false if invalid
	private boolean isValidSessionFile(File thisFile)
	{
		// Starts as valid; each check below may set it false. A null file returns false without
		// any message.
		boolean isValidFile = true;
		
		if ((thisFile != null) && !(thisFile.equals(null)))
		{
			try
			{	
				File thisFileParent = thisFile.getParentFile();
	
				// An existing parent that is not a directory fails with a message. A missing
				// parent is created with mkdirs, and a failure there also reports and fails.
				if (thisFileParent.exists())
				{
					if (thisFileParent.isDirectory())
					{
							isValidFile = true;
					}
					else
					{
						isValidFile = false;
						Install.msgout(6, " ", new StringBuffer("Invalid Path Name"),
							   new StringBuffer("Path name ").append(thisFileParent.toString()).append(" is not valid."),
							   new JTextArea("Check path name and try again."));
					}
				}
				else  // Create the missing parent directories
				{	
					if (! thisFileParent.mkdirs())
					{
						Install.msgout(6, " ", new StringBuffer("Error Creating New Directory"), 
							new StringBuffer("Error creating the following directory: " + thisFileParent.toString()),
							new JTextArea("Check path name and try again."));
						isValidFile = false;
					}
				}
					
				if (isValidFile) // create the file
				{
					// createNewFile returns false when the file already exists; canWrite then
					// decides. For example, an existing writable file passes, while an existing
					// read-only one goes to the retry prompt.
					if (thisFile.createNewFile() || thisFile.canWrite()) // file created or already writable
					{
						isValidFile = true;
					}
					else
					{
						// The file can't be written - ask the user whether to retry
						StringBuffer msgTitle = new StringBuffer("Confirm");
						StringBuffer msgName = new StringBuffer("Can not write to file.");
						
						JTextArea taMsg = new JTextArea("The " + thisFile.getPath() +" file exists and it (or the directory it is " +
									   "in) may have Read Only rights.\n\nWould you like to retry?");
						
						boolean retry = true;
						
						// Keeps prompting while the file is still not writable and the reply is
						// 18. Any other reply sets the result false and stops the loop. If the
						// file becomes writable in between, the loop ends with the result true.
						do  // Retry
						{
							int optch = Install.msgout(12, 
									 " ", msgTitle, msgName, taMsg);
							if (optch == 18)
							{	
									isValidFile = true;
									retry = true;
							}
							else
							{
								isValidFile = false;
								retry = false;
							}
						}
						while (!thisFile.canWrite() && retry);
					} // can write to the file
				} // isValidFile
			} // end try
			catch (IOException e)
			{
				isValidFile = true;
				StringBuffer msgName = new StringBuffer("Cannot save file.");
				
				JTextArea taDetails = new JTextArea(new StringBuffer("Details: ").append(e.getMessage()).toString());
				
				Install.msgout(6, " ", new StringBuffer("File Save Error"), msgName, taDetails);
			}
		}
		else
		{
			isValidFile = false;
		}
		
		return isValidFile;
	}
	                
	// ----------------------------------------------------------------------------	
	// Starts preloading the packages unless resuming after a reboot
	public boolean isValidExitState()
	{
		// Always returns true, so leaving this screen is never blocked. The preload message is
		// sent only outside post-reboot mode.
		if (InstallationSessionMgr.getInstance().isPostRebootMode()) return true;
		
		// Not resuming from a reboot, so normal (first-time) install
		CPMessageBroker.sendMessage(new ENGPreLoadPackagesMsg());
		return true;
	}

	// ----------------------------------------------------------------------------	
	public String getScreenTitle() { return screenTitle; }
	public String getLocator()
	{
		// Returns the canonical interned instance of the locator string.
		return locatorString.intern();
	}
			
	public String getText()
	{
		// Returns the pane's current document text: the generated HTML after setSelection, or null
		// before it runs or after a reset.
		if (infoPane == null)
			return null;
		else
			return infoPane.getText();
	}

	// Cached unit-test class
	static Class unitTestClass = null;        

	// Loads a class by name, rethrowing a missing class as NoClassDefFoundError
	static Class classForName(String className)
	{ 
		// Turns the checked ClassNotFoundException into an Error, so callers need no throws
		// clause.
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Read-only summary pane that hands Tab to focus traversal and marks its focus on the owner's
	 * focusPanel.
	 */
	public static class FocusJEditorPane extends JEditorPane implements FocusListener
	{
		/**
		 * Both borders are filled in on the first focus gain; a new pane is built on each
		 * setSelection, so they always come from the current focusPanel.
		 */
		private Border originalBorder=null;
		private Border focusBorder=null;
		
		final IPWVerifySelectCA owner;

		public FocusJEditorPane(IPWVerifySelectCA owner)
		{
			super();
			
			this.owner=owner;

			// Fixed 12-point bold in the installer's current font family.
			setFont(new Font(Install.currentFont, Font.BOLD, 12));

			addFocusListener(this);

			// Tab moves focus forward and Shift+Tab moves it backward. processKeyEvent is what
			// delivers Tab presses to this listener.
			addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent ke)
				{
					int keyCode = ke.getKeyCode();
					if (keyCode == KeyEvent.VK_TAB)
					{
						if (ke.isShiftDown())
							transferFocusBackward();
						else
							transferFocus();
					}
				}
			});
		}

		// TAB is not passed on to the editor
		protected void processKeyEvent(KeyEvent e)
		{
			// Tab events never reach the editor's own handling. Only the KEY_PRESSED Tab event is
			// passed to the registered key listeners, including the adapter above; typed and
			// released Tab events are dropped.
			if (e.getKeyCode() != KeyEvent.VK_TAB)
			{
				super.processKeyEvent(e);
			}
			else if (e.getID() == KeyEvent.KEY_PRESSED)
			{
				KeyListener[] listeners = getKeyListeners();
				for (int i = 0; i < listeners.length; i++)
					listeners[i].keyPressed(e);
			}
		} // end processKeyEvent

		// FocusListener
		public void focusGained(FocusEvent e)
		{
			// Lazily capture the original border
			if (originalBorder==null)
			{
				// Reuses the bevel's insets so the dark matte border takes exactly the same space,
				// and the layout does not shift when focus arrives.
				originalBorder = owner.focusPanel.getBorder();
				focusBorder= new MatteBorder(originalBorder.getBorderInsets(owner.focusPanel), Color.darkGray);
			}
			
			owner.focusPanel.setBorder(focusBorder);
		}

		// Focus Listener
		public void focusLost(FocusEvent e)
		{
			// Puts back the bevel border captured on the first focus gain.
			owner.focusPanel.setBorder(originalBorder);
		}
	}
}
