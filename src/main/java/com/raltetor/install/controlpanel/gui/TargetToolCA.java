package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPAddTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPRemoveTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileFilter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileView;

/** Main Content Area for Control Panel.  Presents a list of install
  * targets to the user for configuration.
  *
  */

public class TargetToolCA extends ContentArea implements IPWSetPersistentSourceTargetMsg.Listener {
    public static String screenTitle = "Set Target List";
    private static String locatorString = 
            new StringBuffer()
            .append(InstallGUI.locatorSep)
            .append(ToolsContentArea.screenTitle)
            .append(InstallGUI.locatorSep)
            .append(ToolsContentArea.ttName)
            .append(InstallGUI.locatorSep)
            .append(screenTitle)
            .toString();
    
    // Target list panel
    private JList dataList = null;
    private JScrollPane jsp = null;
    private JPanel focusPanel = null;
    
    // Buttons to show at right
    private CPPushButton addButton    = null;
    private CPPushButton removeButton = null;

    final InstallGUI.BusyUIRunnable addButtonClickedRunnable = new InstallGUI.BusyUIRunnable() {                                                              
        protected void codeBlock() { addButtonClicked(); }
    };
    
    // Directory chooser used to pick new targets
    private JFileChooser chooser = null;
    // Name of the data directory that marks a live installation target
    private static final String targetDirString = "_msidata";



    /** Sole constructor for this Main Content Area adds components and layout
      * accordingly.
      */

    public TargetToolCA(){
        super(screenTitle,
              new String(("Add or Remove targets to the list of targets " +
                          "that are known by Mentor Graphics Install.")),
              new ButtonNavArea.Configuration(4,
                                              7,
                                              ButtonNavArea.BTN2));

        // sign up to receive messages
        CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(),this);
    
        setLayout(new BorderLayout());

        // Left hand side of layout
        JPanel targetListPanel = new JPanel(new BorderLayout());
        targetListPanel.setOpaque(false);
        targetListPanel.setBorder(new EmptyBorder(10,20,10,20));

        dataList = new JList();
        // Several targets can be selected and removed in one action.
        dataList.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jsp = new JScrollPane(dataList);
        jsp.getHorizontalScrollBar().setName(new String("Horizontal Scrollbar"));
        jsp.getVerticalScrollBar().setName(new String("Vertical Scrollbar"));

        focusPanel = new JPanel(new BorderLayout()); 
        focusPanel.setOpaque(false);
        focusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
        focusPanel.add(jsp,"Center");

        targetListPanel.add(focusPanel,"Center");

        // Right hand side of layout

        addButton    = new CPPushButton("addNav", 
                new ActionListener () { 
                  public void actionPerformed (ActionEvent ev) {
                      addButtonClicked(); 
                  } });
        // Negative insets pull the button border in tight around its icon.
        addButton.setMargin(new Insets(-2,-2,-2,-2));
        addButton.setToolTipText("Click here to add a new target to the list.");
        addButton.setMnemonic(KeyEvent.VK_A);

        removeButton = new CPPushButton("removeNav", 
                new ActionListener () {
                  public void actionPerformed (ActionEvent ev) { 
                      removeButtonClicked(); 
                 } });
        removeButton.setMargin(new Insets(-2,-2,-2,-2));
        removeButton.setToolTipText("Click here to remove a target from the list.");
        removeButton.setMnemonic(KeyEvent.VK_R);

        Box buttonBox = new Box(BoxLayout.Y_AXIS);
        buttonBox.add(addButton);
        buttonBox.add(removeButton);

        targetListPanel.add(buttonBox,"East");

        this.add(targetListPanel,"Center");
    }


    /** Updates available target list
      *
      */

    public void updateList(){
        CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());
    }


    /** Initialize JFileChooser object
      */

    private void initFileChooser(){
        chooser = new JFileChooser();
        chooser.setFileView(new TargetFileView(this));
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
        chooser.setApproveButtonMnemonic(KeyEvent.VK_S);
        chooser.setApproveButtonToolTipText("Select a target directory to add to the list");
        // Browsing starts at the file system root on every platform.
        chooser.setCurrentDirectory(new File("/"));
    }


    /** Method called when the "Add Target" button is clicked by
      * the user.  It pops up a file system browser and allows the
      * user to select a new installation target directory.
      */

    public void addButtonClicked(){
        // The chooser is built lazily on first use and then reused, so it remembers the last
        // directory visited.
        if (chooser == null)
            initFileChooser();  // Initialize JFileChooser object

        CPMessageBroker.sendMessage(new CPBusyMsg(" "," ",
                                    1));
        int returnVal = chooser.showDialog(this,"Select Target");

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // The chooser allows directories only, but validateTarget still checks that the path
            // is a directory on disk before it is added.
            String newTarget = new String(chooser.getSelectedFile().toString());
            if (validateTarget(newTarget)) {
                CPMessageBroker.sendMessage(new CPAddTargetMsg(newTarget));
                // The add message does not refresh the view by itself; asking for the persistent
                // target list triggers the Set message that repopulates dataList.
                updateList();
            }
        } else {
            // Reached when the dialog is cancelled or closed as well as on error, so a cancel also
            // shows the invalid-directory message.
            Install.msgout(6,
                           "IPW015",
                           new StringBuffer("Invalid Target Directory"),
                           new StringBuffer(
                            "Supply a valid directory as an installation target."));
        }
    }


    /** Validate the target
      *
      * Here we check to make sure the user entered a directory as the target.
      * Since the file chooser limits the user to choosing directories,
      * we merely test to see if the string object points to a directory.
      */

    private boolean validateTarget(String newTarget){
        if (newTarget == null)
            return false;

        File targetFile = new File(newTarget);
        if (targetFile.isDirectory())
            return true;

        Install.msgout(6,
                       "IPW015",
                       new StringBuffer("Invalid Target Directory"),
                       new StringBuffer(
                        "Supply a valid directory as an installation target."));

        return false;
    }


    /** Method called when the "Remove Target" button is clicked to remove
      * the selected list items from the list.
      */

    public void removeButtonClicked(){
        boolean checkForLiveTarget = true;
        boolean remove = false;
        Object[] selectedIDS = dataList.getSelectedValues();

        // If there are no items selected, just return
        if ((selectedIDS == null) || ( selectedIDS.length == 0)) {
            Install.msgout(6,
                           "CP0021",
                           new StringBuffer("Target Selection Error"),
                           new StringBuffer("Please select a target to be removed."));
            return;
        }


        // If the target is a "live" one, then we warn the user

        for (int i=0; i < selectedIDS.length; i++) { 

            if (isLiveTarget(selectedIDS[i].toString())) {
                // Once the user answers a "to all" choice, later live targets skip the prompt and
                // reuse the last value of remove, so every remaining live target is treated the
                // same way.
                if (checkForLiveTarget){
                    switch (Install.msgout(4,
                                    "CP0070",
                                    new StringBuffer("Removing Target from List"),
                                    new StringBuffer("Are you sure you want to remove the selected target from the list?"),
                                    new JTextArea("Doing so will prevent you from removing or verifying any products at this target.  If you actually want to remove products from the target, then select Remove Products from the Products menu."))) {
                    // Return codes from the four-way confirmation dialog; any other code counts as
                    // a decline for this target only and leaves the prompt enabled for the next
                    // live one.
                    case -6000: // no
                        remove = false;
                        break;
                    case -5000: // no to all
                        checkForLiveTarget = false;
                        remove = false;
                        break;
                    // Deliberately falls through to the yes case so that "yes to all" both stops
                    // further prompts and removes this target.
                    case -3000: // yes to all
                        checkForLiveTarget = false;
                    case -4000: // yes
                        remove = true;
                        break;
                    default:
                        checkForLiveTarget = true;
                        remove = false;
                    } // switch
                } // if checkForLiveTarget
    
                if (remove) {
                    CPMessageBroker.sendMessage(
                            new CPRemoveTargetMsg(selectedIDS[i].toString()));
                }
            } else {
                // Targets without a _msidata entry, including paths that no longer exist, are
                // removed without asking.
                CPMessageBroker.sendMessage(
                        new CPRemoveTargetMsg(selectedIDS[i].toString()));
        
            }
        }
        // The list is refreshed once after all remove messages are sent, even when every live
        // target was declined.
        updateList();
    }
  

    /** Check for a live target
      *
      * Here we take a passed target and check to see if there is a _msidata 
      * entry underneath the target.
      *
      */

    boolean isLiveTarget(String targetSelected) {
        boolean found = false;
        File targetDir = new File(targetSelected);

        if ((targetDir != null) && (targetDir.exists())) { 
            // Get a list of all entries under targetSelected
            File[] files = targetDir.listFiles(); 
            // listFiles returns null for a path that is not a directory or cannot be read; that
            // case counts as not live.
            if (files != null) {
                for (int i=0; i < files.length; i++) {
                    // The name match is exact and case-sensitive, so only an entry named exactly
                    // _msidata marks a live target, and it can be either a file or a directory.
                    if (files[i].getName().compareTo(targetDirString) == 0) {
                        found = true;
                        break;
                    } 
                }
            }
        }
        
        return found;
    }

    
    /** Utility method to determine if we have a valid
      * exit state.  In order to exit this screen no special state 
      * conditions need to hold so we return true in all cases.
      *
      * @return - True, we can always exit normally from this screen.
      */

    public boolean isValidExitState(){
        return true;
    }


    /** Utility to return the screen title to parent objects.
      *
      * @return - Screen title.
      */

    public String getScreenTitle(){
	return screenTitle;
    }

    
    /** Utility to return locatorString to parent object.
      *
      * @return - Locator String.
      */

    public String getLocator(){
	// Interning gives back the canonical String instance, so callers may compare locators by
	// reference.
	return locatorString.intern();
    }


    /** Message acknowledgment for a IPWSetPersistentSourceTargetMsg.  Here we 
      * clear the list of previous targets and set it to the targets passed in
      * via the message.
      */

    public void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg msg){
        if (dataList!=null){
            // The whole list is replaced, not merged, so the display always mirrors the most
            // recent target list that was broadcast.
            dataList.setListData(msg.getTargetList().toArray());
            // Scrolls to the newly appended last entry so a just-added target is visible; with an
            // empty list lastIndex is -1 and no scrolling is done.
            int lastIndex = msg.getTargetList().size()-1;
            if(lastIndex>= 0)
                jsp.getViewport().scrollRectToVisible(dataList.getCellBounds(lastIndex,lastIndex));
        }
    }


    /** Remove all message listeners for this object
      */
    
    public void removeMsgListeners(){
        CPMessageBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(),this);
    }


    /** File view that marks installation target directories with a
     *  special icon.
     */

    public static class TargetFileView extends FileView {
        IconFileFilter filenameFilter;
        ImageIcon targetIcon;
        private final TargetToolCA toolCA;

        public class IconFileFilter implements FileFilter {
            public boolean accept(File f) {
                boolean targetFile = false;

                // Matches entries named exactly _msidata, the marker used by isLiveTarget as well.
                if (f.getName().compareTo(targetDirString) == 0) {
                    targetFile = true;
                }

                return targetFile;
            }
        }

      public TargetFileView(TargetToolCA localToolCA){
        toolCA = localToolCA;
            filenameFilter = null;
            targetIcon     = null;

            filenameFilter = new IconFileFilter();
            // The icon is loaded once per view and shared by every target directory it marks.
            targetIcon = InstallGUI.getImageIcon("Target.gif");
        }
    
        // We do not change filenames or get any other piece of information about
    // them ...
        public String getName(File f) {
            // Returning null from these FileView methods lets the chooser's look and feel supply
            // its default name, description and traversal behaviour.
            return null;
        }
    
        public String getDescription(File f){
            return null;
        }

        public Boolean isTraversable(File f){
            return null;
        }

        public String getTypeDescription(File f) {
            return null;
        }

        public Icon getIcon(File f) {
            Icon icon = null;
            
        // If the file is a directory containing a _msidata entry,
        // then it is an installation target.  Put a special icon near it.

        if (validDir(f)) {
                icon = targetIcon;
            } 

            // A null icon makes the chooser fall back to its default icon for the entry.
            return icon;
        }
        
        private boolean validDir(File f) {
            boolean validDir = false;
            
            if (f.isDirectory()) {
                // Only directories under the chooser's current directory are
                // checked for a _msidata entry
                File currentDirectory = toolCA.chooser.getCurrentDirectory();
                
                // Only directories whose path begins with the chooser's current directory are
                // listed, which limits the per-entry directory scan to what is on screen. This is
                // a plain string prefix test, so a sibling such as "/opt2" also passes when the
                // current directory is "/opt".
                if (f.getAbsolutePath().startsWith(currentDirectory.getAbsolutePath())) {
                    // A directory is a target when at least one of its entries is named exactly
                    // _msidata; a null result from an unreadable directory counts as not a target.
                    File[] tmp = f.listFiles(filenameFilter);
                    if ((tmp != null) && (tmp.length > 0)) {
                        validDir = true;
                    }
                }
            }
            
            return validDir;
        }
    }
}
