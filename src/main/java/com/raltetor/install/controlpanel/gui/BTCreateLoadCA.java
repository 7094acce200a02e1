/*
 * Lets the user pick between creating a new batch file and loading an existing one for the batch
 * tool, and checks that choice before the screen is left. The constructor registers for the
 * persistent batch list reply and then requests it; the reply's list is stored and later fills the
 * editable path combo box each time setSelection builds the panel. The radio buttons enable or
 * disable the path field and browse button. Browsing runs through a busy message that opens a file
 * chooser and puts the chosen path at the front of the combo box. setSelection must run before
 * setBatchFile, isCreateMode, resetCreateMode or isValidExitState, because the buttons and combo
 * box are null until it does.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.BTGetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.BTSetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGClearReposMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;
import java.awt.event.KeyAdapter;

/**
 * ContentArea for choosing whether to create a new batch file or
 * to load an existing batch file.
 *
 */

public class BTCreateLoadCA extends ContentArea implements BTSetPersistentInstallerBatchMsg.Listener
{
	/**
	 * The screen title that will be found in the title bar of the control panel.
	 * This title is also used in the ContentArea's locatorArea.
	 */
	public static String screenTitle = "Create or Load";
	/**
	 * Built once at class load as separator, products title, separator, ipwName, separator, this
	 * screen's title.
	 */
	private static String locatorString = new StringBuffer()
		.append( InstallGUI.locatorSep )
		.append( ProductsContentArea.screenTitle )
		.append( InstallGUI.locatorSep )
		.append( ProductsContentArea.ipwName )
		.append( InstallGUI.locatorSep )
		.append( BTCreateLoadCA.screenTitle )
		.toString();

	private static String STR_MB = " MB";

	/**
	 * FocusJEditorPane reaches focusPanel and v_jsb through its owner reference, so both must be
	 * set before such a pane gains focus or receives an arrow key.
	 */
	private FocusJEditorPane infoPane = null;
	private JPanel focusPanel = null;

	JScrollBar v_jsb = null;

	/**
	 * Null until the broker reply arrives; setSelection then builds an empty combo box instead,
	 * and later entries are read back as Strings.
	 */
	private LinkedList batchList = null;

	/**
	 * The browse button hands this runnable to a CPExecuteBusyMsg rather than calling
	 * loadBrowseButtonClicked directly, so the chooser runs under the busy-UI handling.
	 */
	final InstallGUI.BusyUIRunnable loadBrowseButtonClickedRunnable = new InstallGUI.BusyUIRunnable() {
		protected void codeBlock() {
			loadBrowseButtonClicked();
		}
	};

	JButton batchBrowseButton = null;
	private JComboBox batchFileField = null;
	private JRadioButton createRadioButton = null;
	private JRadioButton loadRadioButton = null;
	private PlatformRadioListener radioListener = null;
	/**
	 * CREATE and LOAD are the radio buttons' action commands; lastAction holds the one last
	 * handled and starts at "none", so the first click on either button is acted on.
	 */
	private final String CREATE = "create";
	private final String LOAD = "load";
	private String lastAction = "none";

	/**
	 * Class constructor.  Calls ContentArea super class constructor and
	 * sets screen title and locator area args for super class.
	 */
	public BTCreateLoadCA(){
		super (screenTitle, new String("Choose Create for a new batch file or Load to edit an existing batch file."),
	    		new ButtonNavArea.Configuration (3, 2, 6, 7, ButtonNavArea.BTN4));
		setLayout( new BorderLayout());
		// Registration comes before the request so this screen is already a listener when the
		// reply is sent; removeMsgListeners undoes it.
		CPMessageBroker.addMsgListener(
			BTSetPersistentInstallerBatchMsg.getInstance(),this);
		CPMessageBroker.sendMessage(BTGetPersistentInstallerBatchMsg.getInstance());
	}

	/**
	 * Resets the content area to its original default state.
	 */
	public void resetScreen(){
		if(infoPane != null) {
			infoPane.removeAll();
			infoPane = null;
		}
		if(focusPanel != null) {
			focusPanel.removeAll();
			focusPanel = null;
		}
		v_jsb = null;
		// All child components are dropped here, so setSelection must run again to rebuild the
		// panel.
		this.removeAll();
		super.resetScreen();
	}

	/**
	 * Executes loading the batch file pressing the Browse Button.
	 */
	private void loadBrowseButtonClicked() {
		/*
		 * set up the JFileChooser to assist user in selecting a file
		 */
		JFileChooser cd = new JFileChooser();
		cd.setFont( new Font (Install.currentFont, Font.BOLD, 12) );
		// getComponents returns only the chooser's direct children, so deeper nested components
		// keep their own fonts.
		Component[] cdCmp = cd.getComponents();
		for( int x=0; x< cdCmp.length; x++)
			cdCmp[x].setFont( new Font (Install.currentFont, Font.BOLD, 12) );
		cd.setFileSelectionMode(JFileChooser.FILES_ONLY);
		cd.setApproveButtonText("Select Batch File");
		cd.setApproveButtonMnemonic('S');
		cd.setApproveButtonToolTipText("Select batch file to load.");
		// With the accept-all filter hidden, BatchFileFilter is the only filter offered.
		cd.setAcceptAllFileFilterUsed(false);
		cd.setDialogTitle("Load Batch File");
		String filename = "batch.sh";
		if (Install.isWindowsOS()) {
			filename = "Batch.BAT";
		}
		((BasicFileChooserUI)cd.getUI()).setFileName(filename);
		BatchFileFilter filterBat = new BatchFileFilter(this);
		cd.setFileFilter(filterBat);

		/*
		 * start the JFileChooser at the path currently in the batch file field
		 */
		File chosenPath = null;

		// The chooser starts from whatever the combo box currently holds; when that path names a
		// file rather than a directory, JFileChooser uses its parent.
		chosenPath = new File(Install.nativePath( (String)batchFileField.getSelectedItem()) );
		cd.setCurrentDirectory(chosenPath);

		// Only the approve button changes the field; cancelling leaves the current selection as it
		// was.
		if(cd.showDialog(this, null) == JFileChooser.APPROVE_OPTION){
			/*
			 * get pathname from JFileChooser and set path to the batch file field
			 */
			File afile = cd.getSelectedFile();
			setBatchFile(afile.toString());
		}

	}

	/**
	 * Normalizes the path, then scans the combo box for an exact, case-sensitive match. A match is
	 * selected, and setting i to size ends the loop after the i++. With no match, the path is
	 * inserted at index 0 and selected. Example: items [a, b] with path b selects index 1; path c
	 * gives [c, a, b] and selects index 0. The tooltip always shows the normalized path.
	 */
	public void setBatchFile(String checkPath) {
		checkPath = Install.nativePath(checkPath);
		int size = batchFileField.getItemCount();
		int i = 0;
		boolean match = false;
		while(i<size) {
			if( ((String)batchFileField.getItemAt(i)).compareTo(checkPath) == 0 ){
				batchFileField.setSelectedIndex(i);
				i=size;
				match = true;
			}
			i++;
		}
		if ( !match ){
			batchFileField.insertItemAt(checkPath, 0);
			batchFileField.setSelectedIndex(0);
		}
		batchFileField.setToolTipText(checkPath);
	}


	/**
	 * Creates and sets up the ContentArea.  Creates and layouts components
	 * and adds button listeners.
	 *
	 * @param area The String indicating which area of the screen is currently
	 *    selected in the locatorArea object of the contentWrapper.
	 */
	public void setSelection(String area){

		/* *****************************************************************
		 * Design for layout of ContentArea is BorderLayout with the main
		 * panel added to north
		 *
		 * Create Panels
		 *		BorderLayout(overall structure layout for ContentArea)
		 *		-- BoxLayout(main structure holder)
		 *			-- ... content sub-panels...
		 *		END-- BoxLayout(main structure holder)
		 *  END -- BorderLayout (overall structure layout)
		 ********************************************************************/

		this.removeAll();
		JPanel mainPanel;

		// Every rebuild returns to create mode, so the remembered action is cleared to match the
		// freshly selected create button.
		lastAction = "none";
		createRadioButton = new JRadioButton("Create a NEW batch file.");
		createRadioButton.setOpaque(false);
		createRadioButton.setBackground(Color.white);
		createRadioButton.setFont( new Font (Install.currentFont, Font.PLAIN, 12) );
		createRadioButton.setActionCommand(CREATE);
		createRadioButton.setSelected(true);
		loadRadioButton = new JRadioButton("Load an existing batch file to edit.");
		loadRadioButton.setOpaque(false);
		loadRadioButton.setBackground(Color.white);
		loadRadioButton.setFont( new Font (Install.currentFont, Font.PLAIN, 12) );
		loadRadioButton.setActionCommand(LOAD);
		// The ButtonGroup makes the two choices mutually exclusive.
		ButtonGroup platformGroup = new ButtonGroup();
		platformGroup.add(createRadioButton);
		platformGroup.add(loadRadioButton);
		radioListener = new PlatformRadioListener();
		createRadioButton.addActionListener( (ActionListener)radioListener );
		loadRadioButton.addActionListener( (ActionListener)radioListener );
		JPanel radioPlacer = new JPanel( new BorderLayout(20, 0));
		radioPlacer.setBorder(new EmptyBorder(15, 40, 20, 70));
		radioPlacer.setOpaque(false);
		radioPlacer.add(createRadioButton, BorderLayout.NORTH);
		radioPlacer.add(loadRadioButton, BorderLayout.SOUTH);

		JPanel radioPanel = new JPanel(new BorderLayout() );
		radioPanel.setOpaque(false);
		radioPanel.setBorder(new EmptyBorder(5, 50, 0, 70) );
		radioPanel.add(new JLabel("Select create or load batch file:"), BorderLayout.NORTH);
		radioPanel.add(radioPlacer, BorderLayout.CENTER);

		batchBrowseButton = new CPPushButton("browse", new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				((JButton)e.getSource()).getModel().setRollover(false);
				// The rollover state is cleared and busy focus set before the chooser is queued
				// through the broker.
				InstallGUI.setBusyFocus(batchBrowseButton);
				CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Displaying Batch File Selection screen ..." , loadBrowseButtonClickedRunnable));

			}});
		batchBrowseButton.setMargin(new Insets(-2, -2, -2, -2));
		batchBrowseButton.setToolTipText("Click here to browse for an existing batch file.");
		batchBrowseButton.setDisabledIcon(InstallGUI.getImageIcon("browseNavButtonDisable2.gif"));

		if ( batchList != null ) {
			// The combo box copies the list as it stands now; a later reply only changes batchList
			// and shows up on the next setSelection.
			batchFileField = new JComboBox(batchList.toArray());
		} else {
		    batchFileField = new JComboBox();
		}


		batchFileField.setOpaque(false);
		// Being editable, the box lets a path be typed, and getSelectedItem then returns that
		// typed text.
		batchFileField.setEditable(true);
		batchFileField.setBackground(Color.white);
		batchFileField.setFont( new Font (Install.currentFont, Font.PLAIN, 12) );
		(batchFileField).addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae) {
					// "comboBoxChanged" is the command JComboBox sends when its selection changes,
					// so the tooltip tracks the chosen path.
					if (ae.getActionCommand().equals("comboBoxChanged")) {
						batchFileField.setToolTipText((String)batchFileField.getSelectedItem());
					}
				}
		});

		JPanel boxPlacer = new JPanel(new BorderLayout() );
		boxPlacer.setOpaque(false);
		boxPlacer.setBorder(new EmptyBorder(5, 0, 0, 0));
		boxPlacer.add(batchFileField, BorderLayout.NORTH);

		JPanel borderPanel = new JPanel(new BorderLayout(20, 0) );
		borderPanel.setBorder(new EmptyBorder(5, 40, 0, 70));
		borderPanel.setOpaque(false);
		borderPanel.add(boxPlacer, BorderLayout.CENTER);
		borderPanel.add(batchBrowseButton, BorderLayout.EAST);

		// setSelected does not fire action events, so the disabled state that suits the
		// preselected create button is set here by hand.
		batchFileField.setEnabled(false);
		batchBrowseButton.setEnabled(false);

		JPanel buttonPanel = new JPanel(new BorderLayout() );
		buttonPanel.setOpaque(false);
		buttonPanel.setBorder(new EmptyBorder(5, 50, 0, 70) );
		buttonPanel.add(new JLabel("Location of batch file to load:"), BorderLayout.NORTH);
		buttonPanel.add(borderPanel, BorderLayout.CENTER);

		/* ***********************************************
		 * add subpanels to main panel
		 * add main panel to ContentArea
		 *
		 */

		mainPanel = new JPanel();
		// Stacks top to bottom: a blank label used as a spacer, the radio choices, then the path
		// row.
		mainPanel.setLayout( new BoxLayout(mainPanel, BoxLayout.Y_AXIS) );
		mainPanel.setOpaque(false);
		mainPanel.add(new JLabel(" "));
		mainPanel.add(radioPanel);
		mainPanel.add(buttonPanel);
		this.add(mainPanel, BorderLayout.NORTH);
	}

	public void setPersistInstBatMsgSent(BTSetPersistentInstallerBatchMsg msg) {
		// The stored list is only read by the next setSelection call.
		batchList = msg.getBatchList();
	}

	public void removeMsgListeners() {
		CPMessageBroker.removeMsgListener(BTSetPersistentInstallerBatchMsg.getInstance(),this);
	}

	public boolean isCreateMode() {
		// Reads the button built by setSelection, so calling this earlier throws
		// NullPointerException.
		return createRadioButton.isSelected();
	}

	public void resetCreateMode() {
		createRadioButton.setSelected(true);
		return;
	}

	/**
	 * Testing the path name to determine that it ends with a valid
	 * installer actions batch file
	 *
	 * @param theFile - java.io.File object to be tested
	 * @return true if a valid selection is returned
	 */
	private boolean isValidSessionFile(File theFile){

		// Returns false for null. A parent path that exists but is not a directory is rejected
		// with BTW001; a missing parent is created with mkdirs, and failure reports BTW002 and
		// returns false.
		if( theFile == null || theFile.equals(null) ) return false;
		try {
			File batchFile = theFile;
			File batchDir = batchFile.getParentFile();

			// if parent directory does not exist attempt to create it.
			if (batchDir.exists()) {
				if (!batchDir.isDirectory()) {

					Install.msgout(6,"BTW001",
						new StringBuffer("Invalid Path Name"),
						new StringBuffer("Path name ")
							.append(batchDir.toString())
							.append(" is not valid."),
						new JTextArea("Check path name and try again."));
					return false;
				}
			} else if ( !batchDir.mkdirs() ) {
				Install.msgout(6,"BTW002",
					new StringBuffer("Error Creating New Directory"),
					new StringBuffer("Error creating the following directory: ")
						.append(batchDir.toString()),
					new JTextArea("Check path name and try again."));
				return false;
			}

			// createNewFile returns false when the file already exists; then any prompt answer
			// other than 13 rejects the file.
			if (batchFile.createNewFile() == false) {
	    	    if (batchFile.exists() && Install.msgout(3,"BTW003",
	                		new StringBuffer("Confirm Overwrite"),
	                		new StringBuffer("The file, ").append(batchFile.toString()).append(" already exists.  Ok to overwrite it?")) != 13) {
	                return false;
	            }

				// While the file stays unwritable, each answer of 18 re-checks canWrite and
				// repeats the prompt if it still fails; any other answer returns false.
				if ( !batchFile.canWrite() ) {
					boolean retry = true;
					while (retry) {
						retry = false;
						int result = Install.msgout(
								12,
								"BTW004",
								new StringBuffer("Confirm"),
								new StringBuffer("Can not write to file."),
								new JTextArea(new StringBuffer("The ").append(batchFile.getPath()).append(" file exists and it (or the directory it is in) may have Read Only rights.\n\n" +
								"Would you like to retry?").toString()));

						if ( result == 18) {
							if ( !batchFile.canWrite() ){
								retry = true;
							}
						} else {
							return false;
						}
					}
	            }
	    	}
		}
		catch( IOException ioes ){
			StringBuffer title = new StringBuffer("Cannot save file.");
			JTextArea message = new JTextArea(new StringBuffer("Details: ").append(ioes.getMessage()).toString());
			Install.msgout(6,"BTW005",
	        		new StringBuffer("File Save Error"),
					title,
					message);

			// After reporting the IOException, the method still returns true.
			return true;
		}

		return true;
	}

	/**
	 * Create mode returns true without touching the session. Load mode clears the repository,
	 * reinitializes the session manager, marks it as the batch tool and sets the file, all before
	 * reading it; a failed read shows BTW000 and returns false so the screen is not left. The
	 * typed path is used as is, without nativePath.
	 */
	public boolean isValidExitState() {

		if (createRadioButton.isSelected()) {
			return true;
		} else {
			File theFile = new File( (String)batchFileField.getSelectedItem() );
			CPMessageBroker.sendMessage(ENGClearReposMsg.getInstance());
			InstallationSessionMgr.getInstance().initSessionMgr();
			InstallationSessionMgr.getInstance().setBatchTool(true);
			InstallationSessionMgr.getInstance().setSessionFile(theFile);
			if (InstallationSessionMgr.getInstance().readSessionFile() == false) {
				Install.msgout(  6
								,"BTW000"
								,new StringBuffer("Batch File Read Error")
								,new StringBuffer("Error reading file.")
								,new JTextArea(new StringBuffer("The Acme Software Install program could not read the ").append(theFile.getPath()).append(" batch file.  The format of the batch file may be incorrect.").toString())
								);
				return false;
			}
			return true;
		}
	}

	/**
	 * Returns screen title.
	 *
	 * @return the screen title.
	 */
	public String getScreenTitle(){
		return screenTitle;
	}

	/**
	 * Returns locator.
	 *
	 * @return the locator string.
	 */
	public String getLocator(){
		// Built fresh on each call from fixed labels, ending in this screen's title.
		return new StringBuffer()
			.append( InstallGUI.locatorSep )
			.append( "Tools" )
			.append( InstallGUI.locatorSep )
			.append( "Batch Tool" )
			.append( InstallGUI.locatorSep )
			.append( BTCreateLoadCA.screenTitle )
			.toString();
	}

    /**
     * Returns text
     *
     * @return text
     */
    public String getText() {
		// Returns null when no info pane exists, for example after resetScreen.
		if (infoPane == null) return null;
		return infoPane.getText();
    }

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, which callers need not
	 * catch or declare.
	 */
	static Class classForName(String name) {
		try {
			Class retVal = Class.forName(name);
			return retVal;
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * A repeat of the last handled command is ignored. Create disables the path field and browse
	 * button, and load enables both.
	 */
	class PlatformRadioListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals(lastAction)) return;
			if (e.getActionCommand() == CREATE) {
				lastAction = CREATE;
				batchFileField.setEnabled(false);
				batchBrowseButton.setEnabled(false);
			} else if (e.getActionCommand() == LOAD) {
				lastAction = LOAD;
				batchFileField.setEnabled(true);
				batchBrowseButton.setEnabled(true);
			}
		}
	}

		private static class BatchFileFilter extends FileFilter {

			private final BTCreateLoadCA owner;

			public BatchFileFilter(BTCreateLoadCA owner) {
				this.owner = owner;
			}
			/* (non-Javadoc)
			 * @see javax.swing.filechooser.FileFilter#getDescription()
			 */
			public String getDescription() {
				return ("Batch Files");
			}

			/* (non-Javadoc)
			 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
			 */
			public boolean accept(File f) {
				// Directories are accepted so the user can navigate. Files pass on an uppercased
				// .BAT or .SH suffix, so "run.Bat" and "batch.sh" both pass but "batch.txt" does
				// not.
				String filename = f.getName().toUpperCase();
				if( f.isDirectory() ) {
					return (true);
				}
				else if(	filename.endsWith(".BAT")){
					return (true);
				}
				else if(	filename.endsWith(".SH")){
					return (true);
				}
				else{
					return (false);
				}
			}
	}

	/**
	 * Editor pane whose up and down arrow keys scroll the owner's v_jsb by one block increment,
	 * which drops TAB key events, and which outlines the owner's focusPanel while it has focus.
	 */
	public static class FocusJEditorPane extends JEditorPane
			implements FocusListener {

	    private Border originalBorder;
		private Border focusBorder;
		final BTCreateLoadCA owner;

	    public FocusJEditorPane(final BTCreateLoadCA owner) {
	        super ();
	        this.owner = owner;
	        originalBorder = null;
	        focusBorder = null;
	        setFont( new Font (Install.currentFont, Font.BOLD, 12));
			addFocusListener(this);
			addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_DOWN){
						owner.v_jsb.setValue(owner.v_jsb.getValue() + owner.v_jsb.getBlockIncrement() );
					}
					else if (e.getKeyCode() == KeyEvent.VK_UP){
						owner.v_jsb.setValue( owner.v_jsb.getValue() - owner.v_jsb.getBlockIncrement() );
					}
				}
		    });
		}

		/**
		 * This is a hack solution.  Because JEditorPane uses
		 * TAB key to move cursor, we need to completely ignore
		 * TAB key processing which (when applied at superclass)
		 * actually moves cursor to next editPane.
		 *
		 * @param e event to processed
		 */
		protected void processKeyEvent(KeyEvent e) {
			if(e.getKeyCode() != KeyEvent.VK_TAB) super.processKeyEvent(e);
		}

		public void focusGained(FocusEvent e) {
			// On first focus the panel's current border is saved and a dark gray MatteBorder with
			// the same insets is built, so swapping the two never changes layout; the panel must
			// already have a border, since its insets are read.
			if (originalBorder == null) {
				originalBorder = owner.focusPanel.getBorder();
				focusBorder = new MatteBorder(originalBorder.getBorderInsets(owner.focusPanel), Color.darkGray);
			}
			owner.focusPanel.setBorder(focusBorder);
		}

		public void focusLost(FocusEvent e) {
			// Puts back the border saved on first focus.
			owner.focusPanel.setBorder(originalBorder);
		}
	}

}
