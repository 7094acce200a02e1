package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPAddTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPRemoveTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileFilter;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileView;

/**
 *  Tools Page target tool content area.
 *
 */

public class TargetToolCA
  extends ContentArea
  implements IPWSetPersistentSourceTargetMsg.Listener
{

  /**
   *  The screen title.
   */

  public static String screenTitle = "Set Target List";


  /**
   *  Uniquely identifies this panel.
   */

  private static String locatorString = new StringBuffer()
    .append(InstallGUI.locatorSep)
    .append(ToolsContentArea.screenTitle)
    .append(InstallGUI.locatorSep)
    .append(ToolsContentArea.ttName)
    .append(InstallGUI.locatorSep)
    .append(TargetToolCA.screenTitle)
    .toString();


  /**
   *  Display area for the list of targets.
   */

  private JList dataList = null;


  /**
   *  Scroll pane for the dataList.
   */

  private JScrollPane jsp = null;


  /**
   *  Bordered panel holding the scroll pane.
   */

  private JPanel focusPanel = null;


  /**
   *  Add button.
   */

  private CPPushButton addButton = null;


  /**
   *  Remove button.
   */

  private CPPushButton removeButton = null;


  /**
   *  Invoked by the user clicking on the {@link #addButton Add} button.
   */

  final InstallGUI.BusyUIRunnable addButtonClickedRunnable
    = new InstallGUI.BusyUIRunnable()
	{

	  protected void codeBlock()
	  {
	    addButtonClicked();
	  }


	}; // addButtonClickedRunnable


  /**
   *  Directory chooser to be used in adding targets.
   */

  private JFileChooser m_chooser = null;


  /**
   *  The mandatory directory under the root of a target
   *  directory to indicate that it is a valid target.
   */

  private static final String targetDirString = "_msidata";


  /**
   *  Sole constructor.
   */

  public TargetToolCA()
  {
    super( screenTitle,
           new String(
	     "Add or Remove targets to the list of targets that "
	     + "are known by Acme Setup."),
	   new ButtonNavArea.Configuration(4,7,ButtonNavArea.BTN2)
	 );

    // Register IPWSetPersistentSourceTargetMsg for callbacks
    CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(),this);

    // Create the GUI.

    setLayout( new BorderLayout() );

    JPanel panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);
    panel.setBorder(new EmptyBorder(10,20,10,20));
    {
      dataList = new JList();
      dataList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

      jsp = new JScrollPane(dataList);
      jsp.getHorizontalScrollBar()
        .setName(new String("Horizontal Scrollbar"));
      jsp.getVerticalScrollBar()
        .setName(new String("Vertical Scrollbar"));

      focusPanel = new JPanel(new BorderLayout());
      focusPanel.setOpaque(false);
      focusPanel.setBorder(
        new BevelBorder(BevelBorder.LOWERED,Color.gray,Color.gray));
      focusPanel.add(jsp,BorderLayout.CENTER);
      panel.add(focusPanel,BorderLayout.CENTER);

      addButton = new CPPushButton("addNav",
        new AbstractAction()
          { public void actionPerformed(ActionEvent e)
	    {
	      // Clear the rollover state of the pressed button.
	      ((JButton)e.getSource()).getModel().setRollover(false);
              // The chooser is opened through a busy message rather than directly, so the busy
              // state wraps the dialog.
              CPMessageBroker.sendMessage(
	        new CPExecuteBusyMsg(
	          "Displaying new target selection dialog ...",
		  addButtonClickedRunnable));
            }
          });
      addButton.setMargin(new Insets((int)-2,(int)-2,(int)-2,(int)-2));
      addButton.setToolTipText("Click here to add a new target to the list.");
      addButton.setMnemonic('A');

      removeButton = new CPPushButton("removeNav",
        new AbstractAction()
          { public void actionPerformed(ActionEvent e)
	    {
	      // Clear the rollover state of the pressed button.
	      ((JButton)e.getSource()).getModel().setRollover(false);
              removeButtonClicked();
            }
          });
      removeButton.setMargin(new Insets((int)-2,(int)-2,(int)-2,(int)-2));
      removeButton.setToolTipText("Click here to remove a target from the list.");
      removeButton.setMnemonic('R');

      Box box = new Box(BoxLayout.Y_AXIS);
      box.add(addButton);
      box.add(removeButton);

      panel.add(box,BorderLayout.EAST);
    }
    add(panel,BorderLayout.CENTER);

  } // ctor


  /**
   *  Causes the list of targets to be updated.
   */

  public void updateList()
  {
    CPMessageBroker.sendMessage(
      IPWGetPersistentSourceTargetMsg.getInstance());

  } // updateList


  /**
   *  Invoked by the user pressing on the add button.
   */

  public void addButtonClicked()
  {
    // Provide "Target Chooser" dialog.
    {
      // A new chooser is built on every click, and the file view reads its current directory
      // through m_chooser, so this field must be set before the dialog is shown.
      m_chooser = new JFileChooser();

      m_chooser.setFileView(new TargetFileView(this));
      m_chooser.setAcceptAllFileFilterUsed(false);
      m_chooser.setFileSelectionMode(m_chooser.DIRECTORIES_ONLY);
      m_chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
      m_chooser.setApproveButtonMnemonic('S');
      m_chooser.setApproveButtonToolTipText(
        "Select a target directory to add to the list");
      m_chooser.setCurrentDirectory(new File("/"));

      // Sent before the modal dialog opens, while this code still runs inside the busy runnable.
      CPMessageBroker.sendMessage(new CPBusyMsg(" "," ",1));

      // Anything other than APPROVE_OPTION, such as cancel or closing the dialog, adds nothing and
      // leaves the list unrefreshed.
      if ( m_chooser.showDialog(this,"Select Target")
           == JFileChooser.APPROVE_OPTION )
      {
	String str =
	  new String(m_chooser.getSelectedFile().toString());
	// Only a null path is rejected; the chosen directory is not checked for the marker directory
	// here.
	if ( validateTarget(str) )
	{
	  CPMessageBroker.sendMessage(new CPAddTargetMsg(str));
	  updateList();
	}
      } // code block
    }

  } // addButtonClicked


  private boolean validateTarget( String in_target )
  {
    if ( in_target == null ) return false;
    return true;

  } // validateTarget


  /**
   *  Invoked by the user pressing on the remove button.
   */

  public void removeButtonClicked()
  {
    boolean removeSelection = false;
    boolean askForDecision = true;

    // An empty selection returns before any message is sent, so updateList is not called in that
    // case.
    Object [] selection = dataList.getSelectedValues();
    if ( selection == null || selection.length == 0 )
    {
      Install.msgout(6, "CP0021",
		     new StringBuffer("Target Selection Error"),
		     new StringBuffer("Please select a target to be removed."));
      return;
    }

    // Each selected entry is handled on its own; an entry that no longer holds the marker
    // directory is removed without asking, while a live one may prompt the user.
    for ( int cnt = 0; cnt < selection.length; cnt++ )
    {
      if ( isLiveTarget(selection[cnt].toString()) )
      {
	// Once the user answers with one of the "apply to all" replies (-5000 or -3000),
	// askForDecision stays false and removeSelection keeps that answer for the remaining live
	// entries.
	if ( askForDecision )

	  switch (Install.msgout(4,
				 "CP0070",
				 new StringBuffer("Removing Target from List"),
				 new StringBuffer("Are you sure you want to remove the selected target from the list?"),
				 new JTextArea("Doing so will prevent you from removing or verifying any products at this target.  If you actually want to remove products from the target, then select Remove Products from the Products menu.")))
	  {
	    case -6000:
	      removeSelection = false;
	      break;
	    case -5000:
	      askForDecision = false;
	      removeSelection = false;
	      break;
	    // Falls through on purpose into -4000 so the entry is removed as well as suppressing later
	    // prompts.
	    case -3000:
	      askForDecision = false;
	    case -4000:
	      removeSelection = true;
	      break;
	    // Any other reply, such as closing the dialog, keeps this entry and asks again for the
	    // next live one.
	    default:
	      askForDecision = true;
	      removeSelection = false;
	      break;
	  }
	if ( removeSelection )
	{
	  CPMessageBroker.sendMessage(
	    new CPRemoveTargetMsg(selection[cnt].toString()));

	} // removeSelection == true
      }
      else
      {
	CPMessageBroker.sendMessage(new CPRemoveTargetMsg(selection[cnt].toString()));

      } // isLiveTarget == true
    } // for ( selection
    // The list is refreshed once after all removal messages are sent, not per entry.
    updateList();

  } // removeButtonClicked


  /**
   * A target is live when its directory exists and directly contains an entry named exactly
   * "_msidata" (case-sensitive compare); a missing or unreadable directory counts as not live.
   */
  boolean isLiveTarget( String targetDir )

  {

    File target_dir = new File(targetDir);
    if ( target_dir != null && target_dir.exists() )
    {
      // listFiles returns null when the path is not a directory or cannot be read, which is
      // treated as not live.
      File [] files = target_dir.listFiles();
      if ( files != null )
      {
	for ( int cnt = 0; cnt < files.length; cnt++ )
	  if ( files[cnt].getName().compareTo(targetDirString) == 0 )
	    return true;
      }
    }
    else
      return false;
    return false;

  } // isLiveTarget


  /**
   *  Always a valid exit state.
   *  @return true.
   */
  
  public boolean isValidExitState()
  {
    return true;
  }


  public String getScreenTitle()
  {
    return screenTitle;
  }


  public String getLocator()
  {
    // intern() returns the canonical instance, so locators compared by identity still match.
    return locatorString.intern();
  }


  public void setPersistSrcTarMsgSent
    (IPWSetPersistentSourceTargetMsg persistSrcTar)

  {

    // Messages may arrive before the list exists; they are ignored until dataList is built.
    if ( dataList != null )
    {
      // Add contents to list
      dataList.setListData(persistSrcTar.getTargetList().toArray());

      // Scroll to last entry
      int lastIndex = persistSrcTar.getTargetList().size() - 1;
      // An empty target list gives lastIndex -1, so no scrolling is attempted.
      if ( lastIndex >= 0 )
	jsp.getViewport().scrollRectToVisible(
	  dataList.getCellBounds(lastIndex, lastIndex));
    }

  } // setPersistSrcTarMsgSent


  public void removeMsgListeners()
  {
    CPMessageBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg
      .getInstance(),this);
  }


  /**
   * A missing class is rethrown as an Error, so callers need no checked exception handling.
   */
  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  /**
   * 
   *  Class used by the {@link #m_chooser fileChooser} to give targets
   *  their own icon.
   */

  public static class TargetFileView
    extends FileView
  {

    /**
     *  File filter for the target marker directory.
     */

    public class IconFileFilter implements FileFilter
    {

      /**
       *  Returns if the passed in file is the target marker directory.
       *  @return true if the file name is the target marker name
       */

      public boolean accept(File f)
      {
	if ( f.getName().compareTo(TargetToolCA.targetDirString) == 0 )
	  return true;
	return false;

      } // accept

    } // class IconFileFilter


    /**
     *  Filename filter
     */

    IconFileFilter filenameFilter;


    /**
     *  The target icon gif.
     */

    ImageIcon targetIcon;


    /**
     *  The tool area that this view is associated with.
     */

    private final TargetToolCA toolArea;


    /**
     *  Sole constructor.
     */

    public TargetFileView( TargetToolCA in_area )
    {
      super();

      toolArea = in_area;

      filenameFilter = null;
      targetIcon     = null;

      // Create file filter
      filenameFilter = new IconFileFilter();

      // Get target icon
      targetIcon = InstallGUI.getImageIcon("Target.gif");

    } // ctor


    /**
     *  No name change, return null.
     *  @return null
     */

    public String getName(File f)
    {
      // Returning null from these FileView methods leaves the decision to the chooser's default
      // look and feel.
      return null;

    } // getName


    /**
     *  No descriptions, return null.
     *  @return null
     */

    public String getDescription(File f)
    {
      return null;

    } // getDescription


    /**
     *  No traversal decision, return null.
     *  @return null
     */

    public Boolean isTraversable(File f)
    {
      return null;

    } // isTraversable


    /**
     *  No file type description, return null.
     *  @return null
     */

    public String getTypeDescription(File f)
    {
      return null;

    } // getTypeDescription


    /**
     *  Returns an icon for the specified file.
     *  @return ImageIcon
     */

    public Icon getIcon( File f )
    {

      return(validDir(f) ? targetIcon : null);

    } // getIcon


    /**
     * Only directories under the chooser's current directory that hold the marker entry get the
     * target icon; everything else falls back to the default icon.
     */
    private boolean validDir( File f )
    {

      // Validate that this directory is contained in the current folder
      if ( f.isDirectory() )
      {
	File whereAmI = toolArea.m_chooser.getCurrentDirectory();
	// This is a plain string prefix test, so a sibling whose name begins with the current
	// directory's name also passes.
	if ( f.getAbsolutePath().startsWith(whereAmI.getAbsolutePath()) )
	{
          // Ensure it contains the target marker directory
	  File [] files = f.listFiles(filenameFilter);
	  // null means f could not be listed; either case shows no target icon.
	  if ( files == null || files.length == 0 )
	    return false;
	} // the prefix starts with current directory
	else
	  return false;
      } // is a directory
      else
      {
        return false;
      } // not a directory

      return true;

    } // validDir


  } // class TargetFileView


} // class TargetToolCA
