/*
 * Builds the installer screen where the user picks a source directory and a target directory. Each
 * is chosen from an editable combo box preloaded with remembered paths, or through a browse button
 * that opens a directories-only file chooser. The remembered lists arrive through the persistent
 * source/target message listener, which the constructor registers before asking the broker for
 * them. Browse clicks go through the broker as busy messages whose runnables open the chooser and
 * pass the choice to setSource or setTarget. When the screen is left, isValidExitState checks both
 * paths, may create the target, hands them to the broker, checks the required version and starts
 * SBLF data loading.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceTargetMsg;
import com.raltetor.licensing.sblf.SBLF;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class IPWSourceTargetCA extends ContentArea implements PropertyChangeListener , IPWSetPersistentSourceTargetMsg.Listener
{ 
	public static String screenTitle = "Source and Target";       
	/**
	 * Path that identifies this screen: separator, products screen title, separator, ipwName,
	 * separator, this screen's title, joined in that order.
	 */
	private static String locatorString = new StringBuffer().append(InstallGUI.locatorSep).
			append(ProductsContentArea.screenTitle).append(InstallGUI.locatorSep).
			append(ProductsContentArea.ipwName).append(InstallGUI.locatorSep).
			append(IPWSourceTargetCA.screenTitle).toString();
	/**
	 * Folder name created inside a new target directory, and the entry whose presence makes
	 * SourceFileView mark a directory with its icon.
	 */
	private static final String targetDirString = "_msidata";

	/**
	 * Remembered paths, filled only by setPersistSrcTarMsgSent; they stay null until a persistent
	 * source/target message has been received.
	 */
	private LinkedList sourceList = null ;
	private JComboBox sourceCombo = null;
	JButton sourceButton = null;

	private LinkedList targetList = null;
	private JComboBox targetCombo = null;  
	JButton targetButton = null; 
	/**
	 * Latest chooser opened by either browse action; propertyChange and SourceFileView both read
	 * it, so it is replaced before each dialog is configured.
	 */
	private JFileChooser m_chooser = null;

	/*******************************************************************************
	* CLASS CONSTRUCTOR
	*******************************************************************************/
	public IPWSourceTargetCA()
	{
		super(screenTitle, new String("Select the source and target for your installation."),
				new ButtonNavArea.Configuration(
						3, 2, 6,
						7, ButtonNavArea.BTN3));

		setLayout(new BorderLayout(15,15));

		// The listener is registered before the request is sent because sourceList and targetList
		// are read a few lines below. They are non-null there only if the reply reaches
		// setPersistSrcTarMsgSent before sendMessage returns.
		CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
		CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());

		JPanel tempPanel1 = new JPanel (new BorderLayout());
		tempPanel1.setOpaque(false);
		tempPanel1.setBorder(new EmptyBorder(15,50,15,70));        

		JPanel tempPanel2 = new JPanel (new BorderLayout(20,0));
		tempPanel2.setBorder(new EmptyBorder(10,40,0,70));        
		tempPanel2.setOpaque(false);

		if (sourceList != null)
		{

			// List elements become the combo items; they are later cast to String by setSource, so
			// the list must hold Strings.
			sourceCombo = new JComboBox(sourceList.toArray());

			// If first source is not found then just display no
			// matched found.

			String str = (String) sourceList.getFirst();
			if (str != null)
			{
				File srcFile = new File(str);
				// A first entry that no longer exists on disk is left unselected, so the editor
				// starts empty instead of showing a stale path.
				if ((srcFile != null) && (!srcFile.exists()))
					sourceCombo.setSelectedIndex(-1);
			}

		}
		else
		{
			sourceCombo = new JComboBox();
		}        
		sourceCombo.setEditable(true);
		sourceCombo.setBackground(Color.white);

		// Keeps the tooltip equal to the full selected path, which may be wider than the field.
		sourceCombo.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent event) {
				sourceCombo.setToolTipText((String) sourceCombo.getSelectedItem());
				return;
			}
		});
		sourceCombo.setFont(new Font("Lucida Sans Regular", Font.PLAIN, 12));


		JPanel tempPanel3 = new JPanel (new BorderLayout());		
		tempPanel3.setOpaque(false);
		tempPanel3.setBorder(new EmptyBorder(6,0,0,0));        
		tempPanel3.add(sourceCombo, BorderLayout.NORTH);


		tempPanel2.add(tempPanel3, BorderLayout.CENTER);             

		// The chooser is not opened here; the runnable is wrapped in a busy message so the
		// broker's busy handling runs around sourceButtonClicked.
		sourceButton = new CPPushButton("browse", new AbstractAction(){
			public void actionPerformed(ActionEvent event){
				JButton button = (JButton) event.getSource();
				button.getModel().setRollover(false);
				InstallGUI.setBusyFocus(sourceButton);

				CPMessageBroker.sendMessage(
						new CPExecuteBusyMsg("Displaying Directory Selection screen ...", 
								sourceButtonClickedRunnable));
			}
		});
		sourceButton.setMargin(new Insets(-2,-2,-2,-2));
		sourceButton.setToolTipText("Click here to browse for a source.");

		tempPanel2.add(sourceButton, BorderLayout.EAST);

		// add source selection items to source selection panel
		tempPanel1.add(new JLabel("Select a source location:"), BorderLayout.NORTH);
		tempPanel1.add(tempPanel2, BorderLayout.CENTER);

		// create new target selection panel
		JPanel tempPanel4 = new JPanel (new BorderLayout());
		tempPanel4.setOpaque(false);
		tempPanel4.setBorder(new EmptyBorder(15,50,15,70));        

		JPanel tempPanel5 = new JPanel (new BorderLayout(20,0));
		tempPanel5.setBorder(new EmptyBorder(10,40,0,70));        
		tempPanel5.setOpaque(false);



		if (targetList != null) // set up target selection combo box
			targetCombo = new JComboBox(targetList.toArray());
		else
			targetCombo = new JComboBox();

		targetCombo.setEditable(true);
		targetCombo.setBackground(Color.white);

		targetCombo.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent event) {
				targetCombo.setToolTipText((String) targetCombo.getSelectedItem());
				return;
			}
		});
		targetCombo.setFont(new Font("Lucida Sans Regular", Font.PLAIN, 12));

		JPanel tempPanel6 = new JPanel (new BorderLayout());
		tempPanel6.setOpaque(false);
		tempPanel6.setBorder(new EmptyBorder(6,0,0,0));        
		tempPanel6.add(targetCombo, BorderLayout.NORTH);

		tempPanel5.add(tempPanel6, BorderLayout.CENTER);    

		// add target selection buttons
		targetButton = new CPPushButton("browse", new AbstractAction(){
			public void actionPerformed(ActionEvent event){
				JButton button = (JButton) event.getSource();
				button.getModel().setRollover(false);
				InstallGUI.setBusyFocus(targetButton);

				CPMessageBroker.sendMessage(
						new CPExecuteBusyMsg("Displaying Directory Selection screen ...", 
								targetButtonClickedRunnable));
			}
		});
		targetButton.setMargin(new Insets(-2,-2,-2,-2));
		targetButton.setToolTipText("Click here to browse for a target.");
		tempPanel5.add(targetButton, BorderLayout.EAST);

		// complete target selection panel 
		tempPanel4.add(new JLabel("Select a target location:"), BorderLayout.NORTH);
		tempPanel4.add(tempPanel5, BorderLayout.SOUTH);     

		// add source and target selection panels to content panel
		JPanel cPanel = new JPanel();
		cPanel.setLayout(new BoxLayout(cPanel, BoxLayout.Y_AXIS));
		cPanel.setOpaque(false);        
		cPanel.add(new JLabel(" "));        
		cPanel.add(tempPanel1);    
		cPanel.add(new JLabel(" "));        
		cPanel.add(tempPanel4);

		add(cPanel, BorderLayout.NORTH);
		return;
	}

	public void resetScreen()
	{
		super.resetScreen();
	}

	/*******************************************************************************
	* Shows the chooser's current directory in the file name field when the
	* directory changes.
	*******************************************************************************/
	public void propertyChange(PropertyChangeEvent e)
	{
		String prop = e.getPropertyName();
		if (    JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop) &&
				m_chooser            != null)
		{
			BasicFileChooserUI ui = (BasicFileChooserUI)m_chooser.getUI();
			File curDir      = m_chooser.getCurrentDirectory();
			File selectedFile     = m_chooser.getSelectedFile();
			// The field is overwritten when nothing is selected or the selection equals the new
			// directory by Install.pathsEqual; a different file the user already selected is kept.
			if (curDir != null)
				if (selectedFile == null)
					ui.setFileName(curDir.getPath());
				else
					if (Install.pathsEqual(curDir.getPath(), selectedFile.getPath()))
						ui.setFileName(curDir.getPath());

		}
	}

	/**
	 * Run through the busy message sent by the source browse button; codeBlock only forwards to
	 * sourceButtonClicked.
	 */
	final InstallGUI.BusyUIRunnable sourceButtonClickedRunnable = new InstallGUI.BusyUIRunnable()
	{
		protected void codeBlock()
		{
			sourceButtonClicked();
		}
	};

	final InstallGUI.BusyUIRunnable targetButtonClickedRunnable = new InstallGUI.BusyUIRunnable()
	{
		protected void codeBlock()
		{
			targetButtonClicked();
		}
	};

	/**
	 * Builds a fresh chooser on every click, so settings from an earlier dialog never carry over.
	 * It opens at the current source and passes an approved directory to setSource; a cancel
	 * leaves the combo unchanged.
	 */
	private void sourceButtonClicked()
	{

		// create new panel for source selection
		m_chooser = new JFileChooser();
		m_chooser.setFont(new Font("Lucida Sans Regular", Font.BOLD, 12));
		Component c[] = m_chooser.getComponents();
		// getComponents returns only the chooser's direct children, so nested controls keep their
		// own fonts.
		for (int i=0; i<c.length; i++)
			c[i].setFont(new Font("Lucida Sans Regular", Font.BOLD, 12));

		m_chooser.addPropertyChangeListener(this);
		m_chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		m_chooser.setApproveButtonText("Select Source");
		m_chooser.setApproveButtonMnemonic('S');
		m_chooser.setApproveButtonToolTipText("Select source directory");

		m_chooser.setAcceptAllFileFilterUsed(false);

		m_chooser.setDialogTitle("Select Source Directory");
		m_chooser.setFileFilter(new SourceFileFilter(this));
		// Must follow the assignment of m_chooser, because SourceFileView reads the owner's
		// chooser to find the current directory.
		m_chooser.setFileView(new SourceFileView(this));
		File srcDir = new File(getSource());
		m_chooser.setCurrentDirectory(srcDir);

		// pop-up the JFileChooser and set the source
		if (m_chooser.showDialog(this, null) == JFileChooser.APPROVE_OPTION)
		{
			setSource(m_chooser.getSelectedFile().toString());
		}
		return;
	}

	/**
	 * Selects the item whose text equals the normalised path exactly, or inserts the path at the
	 * top and selects it. For example, with items "/a" and "/b", setSource("/b") selects index 1,
	 * while setSource("/c") gives "/c", "/a", "/b" with index 0 selected. Paths spelled
	 * differently but naming the same place are treated as new items.
	 */
	public void setSource(String source)
	{
		source = Install.nativePath(source);

		boolean found = false;        
		int len = sourceCombo.getItemCount();
		for (int i = 0; i < len; i++)
		{ 
			if (((String)sourceCombo.getItemAt(i)).compareTo(source) == 0)
			{
				found = true;
				sourceCombo.setSelectedIndex(i);
				i = len;    // effectively breaks the loop
			}
		} 

		if (found == false)
		{ 
			sourceCombo.insertItemAt(source, 0);
			sourceCombo.setSelectedIndex(0);
		}
		sourceCombo.setToolTipText(source);

		return;
	}     

	/**
	 * Same flow as sourceButtonClicked but for the target. No file view is set, so directories get
	 * the look and feel's default icons.
	 */
	private void targetButtonClicked()
	{

		// create new panel for target selection
		m_chooser = new JFileChooser();
		m_chooser.setFont(new Font("Lucida Sans Regular", Font.BOLD, 12));
		Component c[] = m_chooser.getComponents();
		for (int i=0; i<c.length; i++)
			c[i].setFont(new Font("Lucida Sans Regular", Font.BOLD, 12));

		m_chooser.addPropertyChangeListener(this);
		m_chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		m_chooser.setApproveButtonText("Select Target");
		m_chooser.setApproveButtonMnemonic('S');
		m_chooser.setApproveButtonToolTipText("Select directory for installation");

		m_chooser.setAcceptAllFileFilterUsed(false);

		m_chooser.setDialogTitle("Select Install Target");
		m_chooser.setFileFilter(new TargetFileFilter(this));
		File srcDir = new File(getTarget());
		m_chooser.setCurrentDirectory(srcDir);

		// pop-up the JFileChooser and set the target
		if (m_chooser.showDialog(this, null) == JFileChooser.APPROVE_OPTION)
		{
			setTarget(m_chooser.getSelectedFile().toString());

		}
		return;
	}

	/**
	 * Same matching rule as setSource: exact text compare after Install.nativePath, otherwise
	 * insert at index 0.
	 */
	public void setTarget(String target)
	{
		target = Install.nativePath(target);

		boolean found = false;        
		int len = targetCombo.getItemCount();
		for (int i = 0; i < len; i++)
		{ 
			if (((String)targetCombo.getItemAt(i)).compareTo(target) == 0)
			{
				found = true;
				targetCombo.setSelectedIndex(i);
				i = len;    // effectively breaks the loop
			}
		} 

		if (found == false)
		{ 
			targetCombo.insertItemAt(target, 0);
			targetCombo.setSelectedIndex(0);
		}        
		targetCombo.setToolTipText(target);
		return;
	}      

	/*******************************************************************************
	* Validates the source and target before leaving the screen.
	*******************************************************************************/
	public boolean isValidExitState()
	{
		String source = null;
		source = getSource();
		String path = null;

		// check for a non-null string
		if(source == null || source.length() < 1)
		{
			Install.msgout(6, "IPW011", 
					new StringBuffer("Installation Source Required"),
					new StringBuffer("Supply valid installation source to continue."));
			return false;
		}

		// verify source directory
		File sourceFile = new File(source);
		if (sourceFile == null || !sourceFile.isDirectory())
		{
			Install.msgout(6, "IPW012", 
					new StringBuffer("Invalid Source Directory"),
					new StringBuffer("Supply valid installation source to continue."),
					new JTextArea(
							new StringBuffer().append("The path ")
							.append(source)
							.append(" is not a valid source directory.").
							toString()));
			return false;
		}

		try
		{
			// The canonical path resolves relative parts and links, so srcPath can be compared
			// with the canonical target later on.
			path = sourceFile.getCanonicalPath();
			if (path == null)
				throw new IOException();
		}
		catch (IOException e)
		{
			StringBuffer extraMsg = new StringBuffer("Error calculating path for source.");
			Install.msgout(6, "IPW013", new StringBuffer("Path Error"), extraMsg);
			return false;
		}

		String srcPath = path;

		// check for a non-null string
		String target = getTarget();
		if(target == null || target.length() < 1)
		{
			Install.msgout(6, "IPW014", 
					new StringBuffer("Installation Target Required"),
					new StringBuffer("Supply valid installation target to continue."));
			return false;
		}

		// target directory doesn't need to exist
		String originalTarget = null;
		File targetFile = new File(target);
		if (targetFile != null)
		{
			if (targetFile.exists() && !targetFile.isDirectory())
			{
				Install.msgout(6, "IPW015", 
						new StringBuffer("Invalid Target Directory"),
						new StringBuffer("Supply valid installation target to continue."));
				return false;
			}

			try
			{
				path = targetFile.getCanonicalPath();
			}
			catch (IOException e)
			{
				StringBuffer extraMsg = new StringBuffer("Error calculating path for target.");
				Install.msgout(6, "IPW016", new StringBuffer("Path Error"), extraMsg);
				return false;
			}
			// originalTarget holds the canonical form even when the directory does not exist yet;
			// this is what is compared with the source and sent on.
			originalTarget = path;

			if (!targetFile.isDirectory())
			{
				// user did not have an existing directory, create it?
				boolean reply = false;
				// In batch or reboot mode nobody is asked and creation is assumed. Otherwise only
				// a dialog result of 13 leads to creating the directory; any other value returns
				// false.
				if ((!InstallationSessionMgr.getInstance().isBatchMode()) &&
						(!InstallationSessionMgr.getInstance().isRebootMode()))
				{
					int retval = -1;
					retval = Install.msgout(3, "IPW017", 
							new StringBuffer("Directory does not exist"),
							new StringBuffer("The target directory does not exist.  Would you like to create it now?"));
					if (retval != 13)
						reply = false;
					else
						reply = true;
				}
				else
				{
					reply = true;
				}
				if (reply)
				{
					// create the target directory together with its _msidata folder
					File target_msidataFile = new File(targetFile, targetDirString);

					// mkdirs on the _msidata child creates the target and that folder in one call.
					// It returns false if either cannot be made, including when the child already
					// exists.
					if (!target_msidataFile.mkdirs())
					{
						Install.msgout(6, "IPW018", 
								new StringBuffer("Error creating directory"),
								new StringBuffer("The target directory could not be created."),
								new JTextArea(
										new StringBuffer().append("Verify the target path ")
										.append(target_msidataFile.getPath())
										.append(" is valid and a file does not already exist with that same path.")
										.toString()));     

						return false;
					}

				}
				else
				{
					return false;
				}
			}
		}

		// check to see if targetFile exists and is writeable
		try {
			// Writing and deleting a probe file checks that the target accepts new files. Only an
			// IOException from createNewFile is treated as not writable.
			File temptf = new File(targetFile.getAbsolutePath() + File.separatorChar + "msi_write_test.del");
			temptf.createNewFile();
			temptf.delete();
		} catch(IOException ioe) {
			Install.msgout(6, "IPW186", 
					new StringBuffer("Read-only Directory"),
					new StringBuffer(
							new StringBuffer().append("Install could not write to the target directory ")
							.append(targetFile.getPath())
							.append(".")
							.toString()),
							new JTextArea("Change the permissions on the target path, or specify a new path."));
			return false;
		} 

		// Compared after the target may have been created, using canonical forms, so "/x/../src"
		// and "/src" count as the same.
		if (srcPath.equals(originalTarget))
		{
			Install.msgout(6, "IPW019", 
					new StringBuffer("Source and Target Error"),
					new StringBuffer("The source directory and the target directory cannot be the same."));
			return false;
		}

		// set the source and the target
		IPWSetSourceTargetMsg msg = new IPWSetSourceTargetMsg(source, srcPath, originalTarget);
		CPMessageBroker.sendMessage(msg);

		// check to see if command succeed
		if (!msg.isSuccess())
		{
			// The two busy messages bracket the error dialog with arguments 1 and 0; both are sent
			// whenever the dialog is shown.
			CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 1));        

			Install.msgout(6, "IPW020", 
					new StringBuffer("Source/Target Error"),
					new StringBuffer("Error initializing source and target."),
					new JTextArea(
							new StringBuffer().append("Details:\n\n")
							.append(msg.getErrorMsg())
							.toString()));

			CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 0));        

			return false;
		}

		// The version check is skipped in post-reboot mode. Elsewhere a missing minimum version
		// counts as a bad source, and a running version that compares lower than the minimum
		// blocks the exit.
		if (!InstallationSessionMgr.getInstance().isPostRebootMode())
		{
			// do a version check against the currently running version
			String iVer = msg.getMinVer();  // requested version

			if(iVer == null)
			{
				Install.msgout(6, "IPW021", 
						new StringBuffer("Invalid Source Directory"),
						new StringBuffer("Supply valid installation source to continue."));
				return false;
			}
			if(Install.getMSIVersion().compareTo(iVer) < 0)// our version is older
			{

				Install.MSIVersion iv = new Install.MSIVersion(iVer); // Create MSIVersion obj from string

				StringBuffer toBuffer = new StringBuffer("Version incompatibility.");
				JTextArea debugTextArea = new JTextArea(
						new StringBuffer().append("The version of Mentor Graphics Install you are currently using is v")
						.append(Install.getMSIVersion().getFullVersion())
						.append(".\n\nThe minimum version required for this release is v")
						.append(iv.getFullVersion())
						.append(" and is available from the latest installation media.")
						.append("\n\nPlease update to the required version in order to continue.  To update the Mentor Graphics Install program, exit this application now and refer to the Installing Mentor Graphics Software manual.")
						.toString());

				Install.msgout(6, "IPW022", 
						new StringBuffer("Version Error"),
						toBuffer,
						debugTextArea);
				return false;
			}
		}
		// set source and target in normal mode
		if (InstallationSessionMgr.getInstance().isNormalMode())
		{
			// The session manager only receives the canonical paths in normal mode; other modes
			// rely on the message sent above.
			InstallationSessionMgr.getInstance().setSrcTar(srcPath, originalTarget);
		}

		if(InstallationSessionMgr.getInstance().isNormalMode())
		{
			// Load SBLF data in the background
			Thread st = new Thread("SBLF_Thread")
			{
				public void run()
				{
					SBLF.getInstance().loadData();
				}
			};
			st.start();
		}
		return true;
	}


	/*******************************************************************************
	* Returns the title of this screen.
	*******************************************************************************/
	public String getScreenTitle()                   
	{
		return screenTitle; 
	}

	public String getLocator()
	{
		// intern returns the canonical String instance for this text.
		return locatorString.intern();
	}

	public String getSource()
	{
		String retval = null;
		// Reads the editor's text rather than the selected item, so a typed path that was never
		// committed to the list is still returned.
		retval = Install.nativePath((String) sourceCombo.getEditor().getItem());
		// Non-empty paths shorter than three characters get a trailing separator, so a bare drive such as
		// "C:" becomes "C:\" and names the drive root rather than the drive's current directory. A
		// value that already ends in the separator is left as it is.
		if ( retval.length() > 0 && retval.length() < 3 && ! retval.endsWith(new StringBuffer().append(new String()).append(File.separatorChar).toString() ))
			retval = new StringBuffer().append(retval).append(File.separatorChar).toString();

		return retval;
	}     

	/**
	 * Same editor read and short-path separator rule as getSource.
	 */
	public String getTarget()
	{
		String target = null;
		target = Install.nativePath((String) targetCombo.getEditor().getItem());

		if ( target.length() > 0 && target.length() < 3 && ! target.endsWith(new StringBuffer().append(new String()).append(File.separatorChar).toString() ))
			target = new StringBuffer().append(target).append(File.separatorChar).toString();

		// When the typed target matches a remembered entry by Install.pathsEqual, that entry is
		// selected and its stored spelling is returned instead of the typed text. The entry is
		// selected by value, so items that setTarget inserts at index 0 do not affect it.
		if (targetList != null)
		{
			boolean found_a_match = false;
			boolean target_matches = false;
			// Matching uses Install.pathsEqual, not exact text, so a typed spelling that
			// pathsEqual treats as the same remembered path returns the stored spelling.
			int size = targetList.size();
			for (int i = 0; i < size; i++)
			{
				target_matches = Install.pathsEqual(target, (String) targetList.get(i));
				if (target_matches)
				{
					found_a_match = true;
					targetCombo.setSelectedItem(targetList.get(i));
					break;
				}
			}
			if (found_a_match)
			{
				return (String) targetCombo.getSelectedItem();
			}
		}
		return target;        
	}     

    /**
     * Asks for the remembered lists again and rebuilds the target combo from targetList alone.
     * Entries added by setTarget that are not in the list are dropped, and the source combo is
     * left untouched. targetList is read right after the send, so it reflects the reply only if it
     * arrived during sendMessage.
     */
    public void updateList()
    {
        CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());
        targetCombo.setModel( new DefaultComboBoxModel(targetList.toArray() ) );
    }
	/*******************************************************************************
	* Implements the IPWSetPersistentSourceTargetMsg.Listener interface.
	*******************************************************************************/
	public void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg msg)
	{
		// Stores the lists as received; the constructor reads them once, while getTarget and
		// updateList read targetList each time they run.
		sourceList = msg.getSourceList();
		targetList = msg.getTargetList();
		return;
	}

	/*******************************************************************************
	* Stops listening for persistent source/target messages.
	*******************************************************************************/
	public void removeMsgListeners()
	{
		// Counterpart of the registration in the constructor; after this call, persistent
		// source/target messages no longer reach this screen.
		CPMessageBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
	}    

	/*******************************************************************************
	*  Loads a class by name, reporting a missing class as NoClassDefFoundError.
	*******************************************************************************/
	static Class loadClass(String className)
	{
		try
		{
			// A missing class is rethrown as NoClassDefFoundError with the same message, so
			// callers need not catch a checked exception.
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}    

	private static class TargetFileFilter extends FileFilter
	{
		private final IPWSourceTargetCA owner;

		public TargetFileFilter (IPWSourceTargetCA owner)
		{
			this.owner = owner;
		}
		public String getDescription()
		{
			String description = "Target Directory";
			return description;
		}

		/**
		 * Together with DIRECTORIES_ONLY and the disabled accept-all filter, this keeps plain
		 * files out of the target chooser.
		 */
		public boolean accept(File f)
		{
			// show directories only
			if (f.isDirectory())
			{
				return true;
			}

			return false;
		}
	}

	private static class SourceFileFilter extends FileFilter
	{
		private final IPWSourceTargetCA owner;
		public SourceFileFilter (IPWSourceTargetCA owner)
		{
			this.owner = owner;
		}

		public String getDescription()
		{
			String description = "Source Directory";
			return description;
		}

		/**
		 * Same directories-only rule as TargetFileFilter, used by the source chooser.
		 */
		public boolean accept (File f)
		{
			// show directories only
			if (f.isDirectory())
			{
				return true;
			}
			return false;
		}
	}
	/**
	 * Custom icon logic for the source chooser. Every method except getIcon returns null, which
	 * lets the chooser's UI supply names, descriptions, traversal and type text.
	 */
	public static class SourceFileView extends FileView
	{
		IconFileFilter filenameFilter;

		ImageIcon targetIcon;
		private final IPWSourceTargetCA owner;
		public class IconFileFilter implements java.io.FileFilter
		{
			/**
			 * Matches an entry named exactly as targetDirString, case-sensitively, whether it is a
			 * file or a folder.
			 */
			public boolean accept(File pathname)
			{
				if (pathname.getName().compareTo(targetDirString) == 0)
					return true;
				return false;
			}
		}        
		public SourceFileView(IPWSourceTargetCA owner) 
		{
			this.owner = owner;
			filenameFilter = null;
			targetIcon = null;
			filenameFilter = new IconFileFilter();
			targetIcon = InstallGUI.getImageIcon("folder.gif");
		}

		public String getName(File f)
		{
			return null;
		}

		public String getDescription(File f)
		{
			return null;
		}

		public Boolean isTraversable(File f)
		{
			return null;
		}

		public String getTypeDescription(File f)
		{
			return null;
		}

		public Icon getIcon(File f)
		{
			// Directories that pass validDir show folder.gif; null leaves all other entries with
			// the UI's default icon.
			return (validDir(f) ? targetIcon : null);
		}

		private boolean validDir(File f)
		{
			boolean validDir = false;
			// we are only concerned with all our directories having
			// the _msidata present
			if(f.isDirectory())
			{
				// check that the directory lies under the current directory
				// and contains a _msidata folder.
				File cDir = owner.m_chooser.getCurrentDirectory();
				String cAbsPath = cDir.getAbsolutePath();
				String fAbsPath = f.getAbsolutePath();
				if(fAbsPath.startsWith(cAbsPath))
				{
					// listFiles returns null when the directory cannot be read, which leaves
					// validDir false.
					File[] cf = f.listFiles(filenameFilter);
					if(cf != null && cf.length > 0)
						validDir = true;
				}
			}
			return validDir;
		}
	}
}
