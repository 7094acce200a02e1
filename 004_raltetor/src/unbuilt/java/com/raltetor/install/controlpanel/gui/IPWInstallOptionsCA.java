/*
 * Shows a Swing screen where the user chooses to install both parts, software only or
 * documentation only, and checks that choice before the screen can be left. setSelection rebuilds
 * the radio buttons from a list of EngineFacade sources and pre-selects one using the install
 * option stored in the ControlPanelEngine singleton. isValidExitState looks for existing installs
 * by sending ENGLoadReleasesMsg messages, asks the user to confirm, creates and tests the
 * documentation target directory, and stores the chosen option in the engine. It then sends the
 * source and target through IPWSetSourceTargetMsg. Labels, component names and layout constraints
 * come from a table of masked strings that is unmasked once at class load.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.SettingsManager;
import com.raltetor.install.controlpanel.ExitHandler;
import com.raltetor.install.controlpanel.InfoTextArea;
import com.raltetor.install.controlpanel.engine.EngineFacade;
import com.raltetor.install.controlpanel.engine.SimpleTargetRegistry;
import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
import com.raltetor.install.controlpanel.gui.InstallGUI.MIPTextPane;
import com.raltetor.install.controlpanel.messaging.CPAddTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetInstallOptionsMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceTargetMsg;
import com.raltetor.install.controlpanel.PathRegistry;
import com.raltetor.install.controlpanel.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The screen's state is held in the three radio buttons and in flags worked out from the source
 * list. Most public methods read those buttons directly, so setSelection must run before them.
 */
@SuppressWarnings("serial")
public class IPWInstallOptionsCA  extends ContentArea implements IPWSetPersistentSourceTargetMsg.Listener  {
	
  // product name, used in the QA locator
  public static String productName;
  // screen title that appears on the screen 
  public static String screenTitle;
  /**
   * Static, and the constructor replaces it with a second message from the table.
   */
  public static String altTitle;
  /**
   * Built once in the static initializer from the locator separator, the home-screen prefix and
   * section, and productName. getQALocator returns it when batch tool mode is off.
   */
  private static String qaLocator;

  // masked text table, unmasked once when the class is loaded
  private static final String[] STRINGS = {
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", ""
  };

  /**
   * The order matters: every table entry must be unmasked before productName reads entry 103, the
   * last of the 104, and qaLocator must be built after productName because it ends with it.
   */
  static
  {
    for (int index = 0; index < STRINGS.length; index++)
    {
      // The same five masks are used for every entry. Each element is overwritten with its
      // unmasked text, so later reads of STRINGS get plain text.
      STRINGS[index] = unmask(STRINGS[index], 121, 60, 82, 104, 19);
    }
    productName = new String(STRINGS[103]);
    // Both titles go through Messages.get, so the unmasked text is used as a lookup into Messages
    // rather than shown as is.
    screenTitle = Messages.get(unmask("", 121, 60, 82, 104, 19));
    altTitle = Messages.get(unmask("", 121, 60, 82, 104, 19));
    qaLocator = InstallGUI.locatorSeparator
              + HomeContentArea.qaPrefix + InstallGUI.locatorSeparator
              + HomeContentArea.qaSection + InstallGUI.locatorSeparator
              + productName;
  }

  /**
   * The three buttons stay null until setSelection builds them. Only isDocOnly and isSWOnly check
   * for null; the other methods that use the buttons need setSelection to have run first.
   */
  private JRadioButton bothButton = null;
  private JRadioButton swOnlyButton = null;
  private JRadioButton docOnlyButton = null;
  /**
   * Filled from the persistent source/target message by setPersistSrcTarMsgSent.
   */
  private LinkedList docTargetList = null;
  /**
   * Public, and also reachable through its getter and setter. When true, setSelection adds a help
   * panel, isValidExitState skips the release checks and the target checks, and getQALocator
   * returns a different locator.
   */
  public boolean batchToolMode = false;
  /**
   * Both flags start true, and setSelection ANDs each source into them. For example, with two
   * sources where only one is documentation-only, docOnlySource ends up false.
   */
  private boolean docOnlySource = true;
  private boolean swOnlySource = true;
  /**
   * Taken from the first source in setSelection. It is appended to target paths after
   * File.separatorChar.
   */
  private String adlSubdir = null;
  /**
   * Stored normalized. getDocTarget resolves it into an absolute directory when documentation-only
   * is selected.
   */
  private String docTarget = null;
  /**
   * When true, isValidExitState stores the option from STRINGS[25] no matter which button is
   * selected.
   */
  private boolean keepSelection = true;

  /** Reverses the position-dependent XOR masking of a stored string. */
  private static String unmask(String value, int mask0, int mask1, int mask2, int mask3, int mask4)
  {
    final char[] chars = value.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      // The mask is picked by the character's position modulo 5, so the pattern repeats every five
      // characters. For example, index 7 gives 7 % 5 = 2 and uses mask2.
      switch (index % 5)
      {
        case 0:
          mask = mask0;
          break;
        case 1:
          mask = mask1;
          break;
        case 2:
          mask = mask2;
          break;
        case 3:
          mask = mask3;
          break;
        default:
          mask = mask4;
          break;
      }
      // XOR with the same value undoes itself, so applying the same five masks again restores the
      // masked form.
      chars[index] = (char) (chars[index] ^ mask);
    }
    // intern returns the pooled instance, so equal results share one String object.
    return new String(chars).intern();
  }
    
  @Override
  public void removeAllMsgListeners()
  {
    // Unregisters this screen from both message types it can be registered for.
    CPMessageBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
    CPMessageBroker.removeMsgListener(IPWSetInstallOptionsMsg.getInstance(), this);
    return;
  }

  public String getADLSubdir()
  {
    // Never returns null: it returns an empty string until setSelection has read a subdirectory
    // from the sources.
    return null != adlSubdir ? adlSubdir : "";
  }
     
  @Override  
  public void resetScreen()
  {
    // Removes the child panels before ContentArea resets, so the next setSelection call builds on
    // an empty container.
    removeAll();
    super.resetScreen();
    
    return;
  }
  
  public void setBothSelected()
  {
    // Needs setSelection to have built the buttons first.
    this.bothButton.setSelected(true);
  }
  
  /**
   * Normalizes the path and picks the first combo item that is exactly equal to it, or adds it at
   * the top. For example, with items [A, B], target B selects index 1, while target C makes the
   * list [C, A, B] and selects index 0. Each item is cast to String.
   */
  public void setTargetPath(final JComboBox targetComboBox, final String docTarget)
  {
    String target = Install.normalizePath(docTarget);

    boolean matchFound = false;
    final int docTargetListLength = targetComboBox.getItemCount();
    for(int i = 0; i < docTargetListLength; i++)
    {
      if ( ((String) targetComboBox.getItemAt(i)).compareTo(target) == 0 )  // found!
      {
        matchFound = true;
        targetComboBox.setSelectedIndex(i);
        // Setting the index to the item count ends the loop at the first match.
        i = docTargetListLength;
      }
    }

    if (matchFound == false)
    {
      targetComboBox.insertItemAt(target,0);
      targetComboBox.setSelectedIndex(0);
    }

    // The tooltip shows the normalized path, which may differ from the text passed in.
    targetComboBox.setToolTipText(target);
    
    return;
  }
  

  public void setSelection(final ArrayList sourceList, final boolean keepSelection)
  {
    // The old selection is read before removeAll and before the buttons are replaced, so it can be
    // carried over into the new buttons.
    final boolean docOnlySelected = (this.isDocOnly());
    final boolean swOnlySelected = (this.isSWOnly());
    boolean bothSelected = false;
    // If a doc-only button from an earlier build exists and is selected, the engine's current
    // target path is saved into docTarget.
    if (null != this.docOnlyButton)
    {
      bothSelected = this.docOnlyButton.isSelected();
    }
    
    
    if ( bothSelected )
    {
      this.docTarget = ControlPanelEngine.getInstance().getTargetPath(); 
    }
    
    removeAll();
    
    this.keepSelection = keepSelection;
   
    // sourceList must not be empty; get(0) throws IndexOutOfBoundsException otherwise. Every
    // element is cast to EngineFacade.
    this.adlSubdir = ((EngineFacade) sourceList.get(0)).getAdlSubdir();
    
    this.docOnlySource = true;
    this.swOnlySource = true;
    // docOnlySource stays true only if every source is documentation-only. swOnlySource stays true
    // only if no source has documentation.
    for (int i = 0; i < sourceList.size(); i++)
    {
      this.docOnlySource = this.docOnlySource && ((EngineFacade) sourceList.get(i)).isDocumentationOnly();
      this.swOnlySource = this.swOnlySource && !((EngineFacade) sourceList.get(i)).hasDocumentation();
    }

    this.bothButton = new JRadioButton(Messages.get(STRINGS[88]));
    this.bothButton.setName(STRINGS[73]);
    this.bothButton.setOpaque(false);
    this.bothButton.setBackground(Color.white);
    this.bothButton.setFont(new Font(Install.fontName, Font.BOLD, Install.fontSize));

    this.swOnlyButton = new JRadioButton(Messages.get(STRINGS[77]));
    this.swOnlyButton.setVerticalTextPosition(SwingConstants.TOP);
    this.swOnlyButton.setOpaque(false);
    // Brings back a software-only choice from the previous build.
    if (swOnlySelected)
    {
      this.bothButton.setSelected(false);
      this.swOnlyButton.setSelected(true);
    }
    this.swOnlyButton.setBackground(Color.white);
    this.swOnlyButton.setFont(new Font(Install.fontName, Font.BOLD, Install.fontSize));
    this.swOnlyButton.setName(STRINGS[72]);

    this.docOnlyButton = new JRadioButton(Messages.get(STRINGS[100]));
    this.docOnlyButton.setOpaque(false);
    this.docOnlyButton.setBackground(Color.white);
    this.docOnlyButton.setVerticalTextPosition(SwingConstants.TOP);
    this.docOnlyButton.setFont(new Font(Install.fontName, Font.BOLD, Install.fontSize));
    this.docOnlyButton.setName(STRINGS[81]);
    
    if (docOnlySelected)
    {
      this.bothButton.setSelected(false);
      this.docOnlyButton.setSelected(true);
    }
    // The group allows only one selected button at a time, so selecting one clears the other two.
    final ButtonGroup optionsGroup = new ButtonGroup();
    optionsGroup.add(this.bothButton);
    optionsGroup.add(this.swOnlyButton);
    optionsGroup.add(this.docOnlyButton);
    
    final MIPTextPane bothButtonHelpText = new MIPTextPane(Messages.get(STRINGS[95]));

    final JPanel bothButtonHelpPanel = new JPanel(new BorderLayout());
    bothButtonHelpPanel.setBorder(new EmptyBorder(5, 40, 0, 0));
    bothButtonHelpPanel.setOpaque(false);
    // The BorderLayout position for each add call comes from the string table.
    bothButtonHelpPanel.add(bothButtonHelpText, STRINGS[80]);
    final JPanel bothButtonTextArea = new JPanel(new BorderLayout());
    bothButtonTextArea.setBorder(new EmptyBorder(30, 30, 30, 70)); // top, left, bottom, right
    bothButtonTextArea.setOpaque(false);
    bothButtonTextArea.add(this.bothButton, STRINGS[74]);
    bothButtonTextArea.add(bothButtonHelpPanel, STRINGS[79]);
    
    final MIPTextPane swOnlyButtonHelpText = new MIPTextPane(Messages.get(STRINGS[84]));
    final JPanel sonlyButtonHelpPanel = new JPanel(new BorderLayout());
    sonlyButtonHelpPanel.setBorder(new EmptyBorder(5, 40, 0, 0));
    sonlyButtonHelpPanel.setOpaque(false);
    sonlyButtonHelpPanel.add(swOnlyButtonHelpText, STRINGS[89]);
    final JPanel sonlyButtonTextArea = new JPanel(new BorderLayout());
    sonlyButtonTextArea.setBorder(new EmptyBorder(5, 30, 0, 70)); // top, left, bottom, right
    sonlyButtonTextArea.setOpaque(false);
    sonlyButtonTextArea.add(this.swOnlyButton, STRINGS[96]);
    sonlyButtonTextArea.add(sonlyButtonHelpPanel, STRINGS[93]);
    
    final JPanel docOnlyButtonTextArea = new JPanel(new BorderLayout());
    docOnlyButtonTextArea.setOpaque(false);
    docOnlyButtonTextArea.setBorder(new EmptyBorder(5, 30, 0, 70)); // top, left, bottom, right
    docOnlyButtonTextArea.add(this.docOnlyButton, STRINGS[75]);
    
    final MIPTextPane docOnlyButtonHelpText = new MIPTextPane(Messages.get(STRINGS[82]));
    final JPanel donlyButtonHelpPanel = new JPanel(new BorderLayout());
    donlyButtonHelpPanel.setBorder(new EmptyBorder(5, 40, 0, 0));
    donlyButtonHelpPanel.setOpaque(false);
    donlyButtonHelpPanel.add(docOnlyButtonHelpText, STRINGS[68]);
    final JLabel docEtcDir = new JLabel(); 
    docEtcDir.setBackground(Color.white);
    docEtcDir.setFont(new Font(Install.fontName, Font.PLAIN, Install.fontSize));
    // Shows the engine's current source path under the documentation-only help text.
    docEtcDir.setText(ControlPanelEngine.getInstance().getSourcePath());
    docEtcDir.setBorder(new EmptyBorder(5, 40, 30, 70));
    donlyButtonHelpPanel.add(docEtcDir, STRINGS[69]);
    docOnlyButtonTextArea.add(donlyButtonHelpPanel, STRINGS[86]);

    final JPanel batchToolModeHelpPanel = new JPanel(new BorderLayout());
    batchToolModeHelpPanel.setBorder(new EmptyBorder(10, 15, 10, 20)); // top, left, bottom, right
    batchToolModeHelpPanel.setOpaque(false);
    batchToolModeHelpPanel.add(new MIPTextPane(Messages.get(STRINGS[98])), STRINGS[83]);
    
    final JPanel btmBox = new JPanel();
    btmBox.setLayout(new BoxLayout(btmBox,BoxLayout.Y_AXIS));
    btmBox.setOpaque(false);
    // Only the batchToolMode value at the time of this call counts, so setBatchToolMode must be
    // called before setSelection to change the layout.
    if (this.batchToolMode)
    	btmBox.add(batchToolModeHelpPanel);    	

    final boolean cumulativeDownload = ControlPanelEngine.getInstance().isCumulativeDownload();

    // In cumulative download mode each button gets its own help panel, in the order both,
    // documentation, software. Otherwise the bare buttons are added with other texts, in the order
    // both, software, documentation.
    if (cumulativeDownload)
    {
      btmBox.add(bothButtonTextArea);
      btmBox.add(docOnlyButtonTextArea);
      btmBox.add(sonlyButtonTextArea);
    }
    
    
    else
    {
      this.bothButton.setText(Messages.get(STRINGS[76]));
      btmBox.add(this.bothButton);
      this.swOnlyButton.setText(Messages.get(STRINGS[70]));
      btmBox.add(this.swOnlyButton);
      this.docOnlyButton.setText(Messages.get(STRINGS[78]));
      btmBox.add(this.docOnlyButton);

      // Here "both" is forced on, replacing any restored choice until the doClick calls below run.
      this.bothButton.setSelected(true);
    }
    
    final JPanel optionsArea = new JPanel(new BorderLayout());
    optionsArea.setOpaque(false);
    optionsArea.add(btmBox, STRINGS[71]);
    this.add(optionsArea,STRINGS[94]);
    
    
    // A preset documentation target from Install wins; otherwise the engine source path is used.
    // Either way the path is normalized.
    if ( null != Install.getPresetDocTarget() )
    {
      this.docTarget = Install.normalizePath(Install.getPresetDocTarget());
    }
    
    else
    {
      this.docTarget = Install.normalizePath(ControlPanelEngine.getInstance().getSourcePath());
    }
    
    // doClick selects the button and fires its listeners as a user click would. Documentation-only
    // is chosen only if that is the stored option and the sources are not all software-only;
    // software-only likewise needs the sources not to be all documentation-only. Otherwise "both"
    // is clicked. For example, a stored documentation-only option with no source that has
    // documentation ends on "both".
    if ( (ControlPanelEngine.getInstance().getInstallOption().equals(SettingsManager.documentationOnlyValue)) && (!this.swOnlySource) )
    {
      this.docOnlyButton.doClick();
    }
    
    else if( (ControlPanelEngine.getInstance().getInstallOption().equals(SettingsManager.softwareOnlyValue)) && (!this.docOnlySource))
    {
      this.swOnlyButton.doClick();
    }
    
    else
    {
      this.bothButton.doClick();
    }
    
    // With only documentation sources, the software option is disabled and hidden, and the other
    // labels and help text are switched.
    if ( this.docOnlySource )
    {
      this.swOnlyButton.setEnabled(false);
      sonlyButtonTextArea.setVisible(false);
      this.bothButton.setText(Messages.get(STRINGS[87]));
      this.docOnlyButton.setText(Messages.get(STRINGS[90]));
      bothButtonHelpText.setText(Messages.get(STRINGS[92]));
    }
        
    // With no documentation in any source, the documentation option is disabled and hidden, and
    // the remaining texts are switched.
    if ( this.swOnlySource )
    {
      this.docOnlyButton.setEnabled(false);
      docOnlyButtonTextArea.setVisible(false);
      this.bothButton.setText(Messages.get(STRINGS[97]));
      this.swOnlyButton.setText(Messages.get(STRINGS[91]));
      bothButtonHelpText.setText(Messages.get(STRINGS[85]));
      swOnlyButtonHelpText.setText(Messages.get(STRINGS[99]));
    }
    
    return;
  }

  public boolean isDocOnly()
  {
    // Returns false before setSelection has built the buttons.
    if (null != this.docOnlyButton)
    {
      return this.docOnlyButton.isSelected();
    }
    
    else
    {
      return false;
    }
  }

  
  public boolean isSWOnly()
  {
    if (null != this.swOnlyButton)
    {
      return this.swOnlyButton.isSelected();
    }
    
    else
    {
      return false;
    }
  }

  
  public void setDocOnly()
  {
       // Goes through doClick, so the same listeners run as for a user click. It needs the buttons
       // to exist.
       this.docOnlyButton.doClick();
  }

  
  public void setSWOnly()
  {
       this.swOnlyButton.doClick();
  }

  
  public void setDocTarget(String targetName)
  {
    // Stored normalized, the same way setSelection stores the preset target.
    this.docTarget = Install.normalizePath(targetName);
  }

  /**
   * Checks the preset options in a fixed order, software-only then documentation-only then
   * typical, and the first flag set decides the result. Returns false when there is no options
   * object or none of the three flags is set.
   */
  public boolean allOptionsDefined()
  {
    if(null!=Install.installOptions)
    {
      if (Install.installOptions.getSWOnlyOption())
       {
         this.setSWOnly();
         return true;
       }
       if (Install.installOptions.getDocOnlyOption())
       {
         this.setDocOnly();
         // In cumulative mode a documentation-only choice also needs a target that is set and
         // exists on disk. The target is stored even when it does not exist. Outside cumulative
         // mode no target is needed.
         if (ControlPanelEngine.getInstance().isCumulativeDownload())
         {
           if (null== Install.installOptions.getDocTarget())
           {
             return false;
           }
           
           else 
           {
               this.setDocTarget(Install.installOptions.getDocTarget());
               
              File checkMip123 = new File(Install.installOptions.getDocTarget());
              if (checkMip123.exists())
              {
                return true;
              }
              
              else
              {
                return false;
              }
           }
         }
         else
         {
           return true;
         }
       }
       if (Install.installOptions.getTypicalOption())
       {
         return true;
       }
    }
      return false;
  }

	/** Creates the directory and any missing parents, leaving a marker file in each directory it creates. */
	public boolean mkdirsWithBreadcrumbs(File dir){
		  // An existing directory counts as failure. Because of this, the recursive call on the
		  // parent fails whenever the parent already exists, so recursion only helps when the
		  // parent is missing.
		  if(dir.exists())return false;
		  if(dir.mkdir()){
		    // A directory created on the first try gets a marker file named by STRINGS[64].
		    File f=new File(dir,STRINGS[64]);
		    try{
		    	f.createNewFile();
		      // The marker file's attribute is set only on Windows. NOFOLLOW_LINKS applies it to
		      // the file itself rather than to a link target.
		      if (Install.isWindows())
		        Files.setAttribute(f.toPath(), STRINGS[66], true, LinkOption.NOFOLLOW_LINKS);
		      // If creating the marker or setting its attribute throws, the method returns false
		      // even though the directory was created.
		      return true;
		    }
		    catch(IOException e){
		    // the breadcrumb could not be created
		    return false;
		    }
		  }

		   // mkdir failed, try creating parent
		   File canonDir=null;
		   try{
		     // Working with the canonical file gives a real parent even for relative paths. For
		     // example, a plain relative name would otherwise have a null parent.
		     canonDir=dir.getCanonicalFile();
		   }catch(IOException e){
			   return false;
		   }
		   File parentDir=canonDir.getParentFile();
		   // A filesystem root has no parent, so the climb stops there.
		   if(parentDir==null)
		     return false; // can't get parent, unable to continue
		   // Creating a/b/c where only a exists: making c fails, the call for b succeeds and
		   // leaves a marker in b, then c is made here and gets its own marker.
		   if(!mkdirsWithBreadcrumbs(parentDir))
			  return false; // can't create parent, unable to continue

		   // if parent still does not exist, fail
		   if(!parentDir.exists())
			  return false;
		   // parent created, now try again to make current dir
		   if(canonDir.mkdir()){
			   // Directories created on this retry get a marker named by STRINGS[63], except a
			   // directory whose name equals STRINGS[65].
			   String dirName=canonDir.getName();
			   // dir created, but this directory name needs no breadcrumb
			   if(dirName.equals(STRINGS[65]))
				  return true;
			   // create breadcrumb
			   File breadcrumb = new File(canonDir,STRINGS[63]);
			   try{
				 breadcrumb.createNewFile();
				 if (Install.isWindows())
				   Files.setAttribute(breadcrumb.toPath(), STRINGS[67], true, LinkOption.NOFOLLOW_LINKS);
			    return true;
			   }catch(IOException e){
			     return false;
			   }
		    }
		   else
		    return false;
		  }
  
  /** Checks the selected install options and the documentation target before the user leaves this screen.
   *
   *  @return <code>true</code> if the user is allowed to leave this screen, otherwise <code>false</code> to prevent
   *  the user from exiting.
   */
  public boolean isValidExitState()
  {
    // When validation is skipped, the method only sends the source and target and allows the exit.
    // The target is null if the engine has none, otherwise it gets adlSubdir appended.
    if (ControlPanelEngine.getInstance().isValidationSkipped())
    {
      String targetPath = null;
      if(null != ControlPanelEngine.getInstance().getTargetPath())
      {
        targetPath = ControlPanelEngine.getInstance().getTargetPath();
        targetPath += File.separatorChar + adlSubdir;
      }
      
      CPMessageBroker.sendMessage(new IPWSetSourceTargetMsg(null, null, ControlPanelEngine.getInstance().getSourcePath(), targetPath));
      
      return true;
    }   
    
    
    // Releases are probed only outside batch tool mode and alternate source mode. The engine
    // target is cleared during the probes and put back on every way out of this block.
    if ( !batchToolMode && !ControlPanelEngine.alternateSourceMode )
    {
      String source = ControlPanelEngine.getInstance().getSourcePath();
      String target = ControlPanelEngine.getInstance().getTargetPath();

      ControlPanelEngine.getInstance().setTargetPath(null);
	   
      // The first probe looks at the source path itself; the second looks at source plus
      // adlSubdir.
      SimpleTargetRegistry loadTargetReg = new SimpleTargetRegistry(source);
      ENGLoadReleasesMsg loadReleasesMsg = new ENGLoadReleasesMsg(loadTargetReg, true);
      CPMessageBroker.sendMessage(loadReleasesMsg);
      
      if (loadReleasesMsg.isSuccess())
      {
        // Only the first release in the loaded repository is checked.
        boolean existingSwInstall = loadReleasesMsg.getRepository().getRelease(0).hasSoftwareInstalled();
        
        if ( existingSwInstall )
        {
          File inf = new File (source);
          // Each dialog is sent between two busy messages, one with 1 before it and one with 0
          // after.
          CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 1));
          int defaultButton = Install.showMessage(1, STRINGS[38], new StringBuffer(Messages.get(STRINGS[55])), new StringBuffer(MessageFormat.format(Messages.get(STRINGS[6]), new String[]{inf.getParent()})), 10);
          CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 0));
          // Only a return value of 13 lets validation go on. Any other value unloads the
          // repository, restores the target and blocks the exit.
          if ( defaultButton != 13 )
          {
            // cancel pressed
            loadReleasesMsg.getRepository().unload();
            ControlPanelEngine.getInstance().setTargetPath(target);
            return false;
          }
        }
        
        // A second confirmation is needed when no software is installed at the source but
        // documentation-only is selected.
        if ( !existingSwInstall && docOnlyButton.isSelected() )
        {
          CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 1));
          int defaultButton = Install.showMessage(1, STRINGS[40], new StringBuffer(Messages.get(STRINGS[26])), new StringBuffer(Messages.get(STRINGS[30])), 10);
          CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 0));
          if ( defaultButton != 13 )
          {
            // cancel pressed
            loadReleasesMsg.getRepository().unload();
            ControlPanelEngine.getInstance().setTargetPath(target);
            return false;
          }
        }
      }
      
      // The first repository is unloaded before the second probe loads another one.
      loadReleasesMsg.getRepository().unload();
      
      SimpleTargetRegistry loadTargetReg2 = new SimpleTargetRegistry(source + File.separatorChar + adlSubdir);
      ENGLoadReleasesMsg loadReleasesMsg2 = new ENGLoadReleasesMsg(loadTargetReg2, true);
      CPMessageBroker.sendMessage(loadReleasesMsg2);
      
      if (loadReleasesMsg2.isSuccess())
      {
        boolean existingSwInstall = loadReleasesMsg2.getRepository().getRelease(0).hasSoftwareInstalled();
        
        // Software found under the subdirectory needs confirmation unless documentation-only is
        // selected.
        if ( existingSwInstall && !docOnlyButton.isSelected() )
        {
          CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 1));
          int defaultButton = Install.showMessage(1, STRINGS[15], new StringBuffer(Messages.get(STRINGS[8])), new StringBuffer(Messages.get(STRINGS[49])), 10);
          CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 0));
          if ( defaultButton != 13 )
          {
            // cancel pressed
            loadReleasesMsg2.getRepository().unload();
            ControlPanelEngine.getInstance().setTargetPath(target);
            return false;
          }
        }
      }
     
      
      loadReleasesMsg2.getRepository().unload();
      // The saved target is put back once both probes have passed.
      ControlPanelEngine.getInstance().setTargetPath(target);
    }
      
    
    // This is non-null only when documentation-only is selected in cumulative download mode. In
    // every other case the target checks below are skipped.
    final String docTargetDir = getDocTarget();

    if ( !batchToolMode && docTargetDir != null )
    {
      final String RESERVED_PATH = "";
      final String RESERVED_DRIVE = "";
      final String RESERVED_PATH_ALT = "";
      
      // An empty target shows an error dialog and blocks the exit.
      if (docTargetDir == null || docTargetDir.length() < 1)
      {
        Install.showMessage(6,
        	     STRINGS[32],
        	     new StringBuffer(Messages.get(STRINGS[39])),
        	     new StringBuffer(Messages.get(STRINGS[4])),
         10);   

        return false;
      }
			 
      // A target that starts with any of the three reserved prefixes is rejected by the branch
      // further down, which shows a dialog and sets an error ID.
      if ( !(docTargetDir.startsWith(RESERVED_PATH) || docTargetDir.startsWith(RESERVED_DRIVE) || docTargetDir.startsWith(RESERVED_PATH_ALT)) ) {
        
        // The checked path is the target plus adlSubdir. It may be missing or be a directory; an
        // existing plain file takes the error branch below.
        final File checkMip = new File(docTargetDir + File.separatorChar + adlSubdir);
        if ( (checkMip != null) && ( !checkMip.exists() || checkMip.isDirectory() ) )
        {    
          if ( !checkMip.isDirectory() )
          {
            boolean InstallSWOnlyBeenSelected=true;
            int mselect=14;
         
            // Interactive runs set the flag to false and mselect to 13. Silent, unattended and
            // automated runs keep true and 14.
            if(!(ControlPanelEngine.getInstance().isSilentMode() || ControlPanelEngine.getInstance().isUnattendedMode() || ControlPanelEngine.getInstance().isAutomatedMode()))
            {
              InstallSWOnlyBeenSelected=false;
              mselect=13;
            }
         
            if (InstallSWOnlyBeenSelected == false && mselect != 13)
            {
              CPMessageBroker.setErrorID(STRINGS[18]);
              return false;
            }
         
          
            // Building the STRINGS[11] child through mkdirsWithBreadcrumbs also creates the
            // checked path and any missing parents, each with a marker.
            File mrc = new File(checkMip, STRINGS[11]);
         
            if (!mkdirsWithBreadcrumbs(mrc))
            {
              Install.showMessage(6,
               	     STRINGS[60],
               	     new StringBuffer(Messages.get(STRINGS[17])),
               	     new StringBuffer(Messages.get(STRINGS[12])),
               	     new InfoTextArea(Messages.get(STRINGS[19]) + Messages.get(STRINGS[3]) + mrc.getPath()),
                10);
          
              return false;
            }   
               // setWritable(true, false) makes the new directory writable for everyone, not just
               // the owner. The engine then records that the target directory was created.
               mrc.setWritable(true,false);
               ControlPanelEngine.getInstance().setTargetDirCreated(true);
            }
         else
         {     // the target directory already exists, so reset the flag
               // An existing directory clears the engine's flag, so a target left from an earlier
               // run is not marked as created now.
               ControlPanelEngine.getInstance().setTargetDirCreated(false);
         }
          
          
         // check for write permission by creating and deleting a test file in the target directory
           String testwritedirectory = checkMip.getAbsolutePath() + File.separatorChar ;
           // Write access is tested by creating and deleting a file. Only an IOException counts as
           // failure; a file that already exists does not.
           String filetodelete= STRINGS[21];
            try 
            {
              File fn=new File (testwritedirectory + filetodelete);
            
              fn.createNewFile();
              fn.delete();
            } 
            catch (IOException e)
            {
              Install.showMessage(6,
                STRINGS[33], new StringBuffer(Messages.get(STRINGS[20])), new StringBuffer(Messages.get(STRINGS[2])), new InfoTextArea(Messages.get(STRINGS[58]) +Messages.get(STRINGS[13]) + checkMip.getPath()),10);
               
              return false;
            }  
        }
        
        else
        {
          Install.showMessage(6,
        	     STRINGS[43],
        	     new StringBuffer(Messages.get(STRINGS[10])),
        	     new StringBuffer(Messages.get(STRINGS[57])),
             10);
          return false;
        }  
        
  }
      else
      {
        Install.showMessage(1,
        	     STRINGS[34],
        	     new StringBuffer(Messages.get(STRINGS[16])),
        	     new StringBuffer(Messages.get(STRINGS[59])),
             10);
        CPMessageBroker.setErrorID(STRINGS[48]);
        return false;
        
  }
}
    
    // The engine target is set even when docTargetDir is null, which clears it when "both" or
    // software-only is selected.
    ControlPanelEngine.getInstance().setTargetPath(docTargetDir);    
    
    // In cumulative doc-only mode a target with no software installed needs confirmation. If the
    // repository cannot be loaded, no prompt is shown.
    if ( (getDocTarget() != null) && !batchToolMode && ControlPanelEngine.getInstance().isCumulativeDownload() && (ControlPanelEngine.getInstance().getTargetPath() != null) )
    {   
      
      SimpleTargetRegistry loadTargetReg = new SimpleTargetRegistry(ControlPanelEngine.getInstance().getTargetPath() + File.separatorChar + adlSubdir);
      ENGLoadReleasesMsg loadReleasesMsg = new ENGLoadReleasesMsg(loadTargetReg, true);
      CPMessageBroker.sendMessage(loadReleasesMsg);
      if ( loadReleasesMsg.isSuccess() )
      {
        boolean actualSwInstall = loadReleasesMsg.getRepository().getRelease(0).hasSoftwareInstalled();
    
        if ( !actualSwInstall )
        {
          CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 1));
          int defaultButton = Install.showMessage(3, STRINGS[35], new StringBuffer(Messages.get(STRINGS[14])), new StringBuffer(Messages.get(STRINGS[50])), new InfoTextArea(Messages.get(STRINGS[61])), -1);
          CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 0));
          if ( defaultButton != 13 )
          {
            // cancel pressed
            loadReleasesMsg.getRepository().unload();
            return false;
          }
        }
      } // if unable to load the targets now just assume no install
     
      loadReleasesMsg.getRepository().unload();
      
      File targetDir = new File(ControlPanelEngine.getInstance().getTargetPath());
      
  
      if(targetDir != null ){
      
          // Matches files ending in the unmasked suffix, except the current stamp file, so only
          // stamps from other installs are matched.
          FilenameFilter stampFiletoRemove= new FilenameFilter()
          {
            private final String suffix = unmask("", 42, 56, 68, 11, 88);
       
            public boolean accept(File thisDir, String name)
            {
              return name.endsWith(suffix) && ! name.equals(Install.getStampFileName());
            }
          };
      
            // listFiles returns null when the path is not a directory or cannot be read, and the
            // null check covers that. Leftover stamps are ignored in unattended mode. Interactive
            // mode deletes them after confirmation with 13 and otherwise blocks the exit. Silent
            // mode shows an error and blocks the exit.
            if( null != targetDir.getAbsoluteFile().listFiles(stampFiletoRemove) )
            {
              if( targetDir.getAbsoluteFile().listFiles(stampFiletoRemove).length > 0 )
              {
                if (!ControlPanelEngine.getInstance().isUnattendedMode())
                {
                  if (!ControlPanelEngine.getInstance().isSilentMode())
                  {

                    int fStampmselect=Install.showMessage(3,STRINGS[51], new StringBuffer(Messages.get(STRINGS[45])), new StringBuffer(Messages.get(STRINGS[31])),14);
                    if(fStampmselect==13)
                    {
                      File[] listOfFiles = targetDir.getAbsoluteFile().listFiles(stampFiletoRemove);  
                      for (int i = 0; i < listOfFiles.length; i++) {
                        listOfFiles[i].delete();
                      }
                    }
               
                    else
                    {
                      return false;
                    }
                  }
                  else
                  {
                    Install.showMessage(6,
                      STRINGS[37], new StringBuffer(Messages.get(STRINGS[29])),
                      new StringBuffer(Messages.get(STRINGS[56])),new InfoTextArea(Messages.get(STRINGS[24]) + Messages.get(STRINGS[52]) + targetDir.getAbsoluteFile()),10);
                    return false;
                  }
                }
              }
            }
          
          try 
          {
            // A stamp file is created in the target if it is missing, creating parent directories
            // if needed. deleteOnExit removes it when the JVM exits normally. Any exception blocks
            // the exit.
            final File fd = new File( targetDir.getAbsolutePath(), Install.getStampFileName());
        
             if (!fd.exists()) 
              {
                if(!fd.getParentFile().exists())
                {
                  fd.getParentFile().mkdirs(); 
                }
 
                 fd.createNewFile();
                 fd.deleteOnExit();    
              }
          } 
          catch (Exception e)
          { 
            return false;
          }
        }
      }
    
    // If keepSelection is true, the STRINGS[25] option is stored. Otherwise software-only stores
    // softwareOnlyValue, documentation-only stores documentationOnlyValue, and "both" stores
    // STRINGS[25]. For example, keepSelection false with documentation-only selected passes the
    // outer test and fails the inner one, giving documentationOnlyValue.
    if (swOnlyButton.isSelected() == false || this.keepSelection == true)
    {      
        if ( docOnlyButton.isSelected() == false || this.keepSelection == true )
        {
          ControlPanelEngine.getInstance().setInstallOption( STRINGS[25] );
        }
        
        else
        {
          ControlPanelEngine.getInstance().setInstallOption( SettingsManager.documentationOnlyValue );
        }
    }
    
    else
    {
      ControlPanelEngine.getInstance().setInstallOption( SettingsManager.softwareOnlyValue );
    }

    if ( null != ControlPanelEngine.getInstance().getTargetPath() )
    {
        CPAddTargetMsg addTargetMsg = new CPAddTargetMsg(ControlPanelEngine.getInstance().getTargetPath());
        // The target is registered as a documentation target before the source/target pair is
        // sent.
        addTargetMsg.setAsDocTarget();
        CPMessageBroker.sendMessage(addTargetMsg);
    }
    
    String source = ControlPanelEngine.getInstance().getSourcePath();
    
    // In alternate source mode the alternate path replaces the engine source path.
    if ( ControlPanelEngine.alternateSourceMode )
    {
      source = ControlPanelEngine.getInstance().getAlternateSourcePath();
    }
    
    String targetPath = null;
    if(null != ControlPanelEngine.getInstance().getTargetPath())
    {
      targetPath = ControlPanelEngine.getInstance().getTargetPath();
      targetPath += File.separatorChar + adlSubdir;
    }
    
    final IPWSetSourceTargetMsg setSourceTargetMsg = new IPWSetSourceTargetMsg(null,
                                                                               null,
                                                                               source,
                                                                               targetPath);
     
    CPMessageBroker.sendMessage(setSourceTargetMsg);
    
    // A failed alternate-source setup always sets an error ID and blocks the exit. The dialog is
    // shown only in interactive runs.
    if ( ControlPanelEngine.alternateSourceMode && !setSourceTargetMsg.isSuccess() )
    {
      if ( ControlPanelEngine.getInstance().isSilentMode() || ControlPanelEngine.getInstance().isUnattendedMode() || ControlPanelEngine.getInstance().isAutomatedMode() )
      {
        // no error
      }
      
      else
      {
        Install.showMessage( 6,
             	   STRINGS[27],
             	   new StringBuffer( Messages.get(STRINGS[44]) ),
             	   new StringBuffer( STRINGS[53] + setSourceTargetMsg.getErrorMsg() + STRINGS[9] + source + Messages.get(STRINGS[28]) ),
             	    10);
      }
                
      CPMessageBroker.setErrorID(STRINGS[36]);
      return false;
    }
    
    
    else if (!ControlPanelEngine.getInstance().isValidationSkipped())
    {
      final String minTarVer = setSourceTargetMsg.getMinTarVer();
      // A negative result means this installer's version is lower than the minimum version the
      // message reports.
      if ( (Install.getVersion().compareWith(minTarVer) ) < 0) 
          {
          String prependTxt = "";
          if (null != setSourceTargetMsg.getMIPUsedForInstall())
          {
            File mipFileExists = new File(setSourceTargetMsg.getMIPUsedForInstall());
            // If the MIP file used still exists and its version is at least the minimum, the
            // message points to that file. String.compareTo compares the two version strings
            // character by character.
            if (mipFileExists.exists() && minTarVer.compareTo(Install.getMipVersion(mipFileExists.getPath())) <= 0)
            {
              prependTxt = Messages.get(STRINGS[62]) + mipFileExists.getPath();
            }
          }         
          
          String messageTxt3 = Messages.get(STRINGS[5]);
          PathRegistry requiredVersion = new PathRegistry(minTarVer);
          String messageTxt = Messages.get(STRINGS[23]) + Install.getVersion().toDisplayString() + Messages.get(STRINGS[47]) + requiredVersion.toDisplayString();
          
          if ( !prependTxt.isEmpty() )
          {
            messageTxt3 = prependTxt;
          }
          
          else
          {
            StringBuffer messageBuffer = new StringBuffer(Messages.get(STRINGS[7]));
            InfoTextArea messageInfo = new InfoTextArea(messageTxt);
            // Choosing 13 here asks ExitHandler to exit. The second dialog is still shown
            // afterwards, with the version details cleared.
            int proceedSelection = Install.showMessage(3,
                                             STRINGS[41], 
                                             new StringBuffer(Messages.get(STRINGS[54])),
                                             messageBuffer,
                                             messageInfo,
                                             14);
          
            if ( proceedSelection == 13 )
            {
              ExitHandler.requestExit(false);
            }        

            messageTxt = "";
          }

          StringBuffer messageBuffer = new StringBuffer( Messages.get(STRINGS[42]) );
          InfoTextArea messageTxt4 = new InfoTextArea(messageTxt + messageTxt3);
          
          int proceedSelection = Install.showMessage(3,
                                       STRINGS[22], 
                                       new StringBuffer( Messages.get(STRINGS[46]) ),
                                       messageBuffer,
                                       messageTxt4,
                                       14);
        
          // Leaving the screen is allowed only if the final dialog returns 13.
          return (proceedSelection == 13); 
        }
    
    }      
    
    return true;
  }
   
  public String getDocTarget()
  {
    String docTargetDir = null;

    // Returns null unless neither "both" nor software-only is selected and the engine is in
    // cumulative download mode.
    if ( !(bothButton.isSelected() || swOnlyButton.isSelected()) && ControlPanelEngine.getInstance().isCumulativeDownload() )
          {
          String temp123 = Install.normalizePath(docTarget);
          if (temp123.startsWith("")&& temp123.endsWith(""))
            
          {
            // Drops the first and last characters when the normalized path matches the checks
            // above.
            temp123 = temp123.substring(1, temp123.length() - 1);
          }
      
       String temp1234 = Install.resolvePath(temp123);
       // An empty resolved path is returned as is instead of being made absolute. Any other path
       // is made absolute against the working directory by File.getAbsolutePath.
       if(temp1234.equals("")==true)
      {
         docTargetDir = temp1234;
       }
       else
      {
        docTargetDir = new File(temp1234).getAbsolutePath();
      }
    }

    return docTargetDir;
  }
  
  public boolean isDocOnlySource()
  {
      return this.docOnlySource;
  }
  
   
  public boolean isSwOnlySource()
  {
      return this.swOnlySource;
  }


  public boolean isBatchToolMode() {
    return batchToolMode;
  }

  public void setBatchToolMode(boolean batchToolMode) {
    this.batchToolMode = batchToolMode;
  }

  
  public void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg msg)
  {
    // Message callback that keeps the documentation target list from the persistent source/target
    // message.
    this.docTargetList = msg.getDocTargetList();   
  }
  
  public IPWInstallOptionsCA()
  {
    // super receives the static screenTitle set by the static initializer. The lines below then
    // replace it.
    super( IPWInstallOptionsCA.screenTitle,
           null,
           new ButtonNavArea.Configuration(3,
                                            2,
                                            ButtonNavArea.DEFAULT_LAYOUT));
    
    // screenTitle is static, so this assignment changes what getScreenTitle returns for every
    // instance.
    this.screenTitle = Messages.get(STRINGS[101]) /* title of screen */;
    title = this.screenTitle;
    altTitle = Messages.get(STRINGS[102]);
    this.setLayout(new BorderLayout()); 
    // The listener is registered before the get message is sent, so a reply sent during that call
    // can reach this screen.
    CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), 
                                   this);
    
    CPMessageBroker.sendMessage( IPWGetPersistentSourceTargetMsg.getInstance() );
    
  }
  public String getScreenTitle()
  {
    return screenTitle;
  }
  

  public String getQALocator()
  {
    // Batch tool mode builds its locator from the first two table entries plus productName.
    // Otherwise the locator built at class load is returned.
    if (this.batchToolMode)
    {
      return InstallGUI.locatorSeparator
      + STRINGS[0] + InstallGUI.locatorSeparator
      + STRINGS[1] + InstallGUI.locatorSeparator
      + productName;
    }
    
    return qaLocator.intern();
  }
}
