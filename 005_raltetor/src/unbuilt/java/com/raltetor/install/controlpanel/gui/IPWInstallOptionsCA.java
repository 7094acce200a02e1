/*
 * Swing screen of an installer wizard where the user chooses to install both parts, software only
 * or documents only, and which checks that choice before the wizard may leave the screen. The
 * constructor subscribes to the persistent source/target message and requests it. setSelection
 * then builds the radio buttons and picks the initial option from the selected views and the
 * stored install option. isValidExitState probes the install and document paths for existing
 * releases through ENGLoadReleasesMsg, creates and tests the document folder, writes the chosen
 * option into AppSettings and sends IPWSetSourceTargetMsg. The radio buttons, docTargetPath and
 * adlSubdir are shared by these methods, and setSelection must run before any method that reads
 * the buttons without a null check.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.PersistentSettingsManager;
import com.raltetor.install.controlpanel.ExitHandler;
import com.raltetor.install.controlpanel.MessageTextArea;
import com.raltetor.install.controlpanel.engine.ControlNodeView;
import com.raltetor.install.controlpanel.engine.RepositoryLocation;
import com.raltetor.install.controlpanel.engine.AppSettings;
import com.raltetor.install.controlpanel.messaging.CPAddTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetInstallOptionsMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceTargetMsg;
import com.raltetor.install.controlpanel.VersionComparator;
import com.raltetor.install.controlpanel.StringDecoder;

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

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * Implements the listener so the persistent document target list can be handed to this screen
 * through setPersistSrcTarMsgSent.
 */
public class IPWInstallOptionsCA extends ContentArea implements IPWSetPersistentSourceTargetMsg.Listener {
	public static String qaLocatorSuffix;
	/**
	 * Static and so shared by all instances; each constructor translates it again and overwrites
	 * it, so getScreenTitle returns the value set by the latest instance.
	 */
	public static String screenTitle;
	public static String hintText;
	/**
	 * Built once in the static block from the HomeContentArea group and name plus qaLocatorSuffix;
	 * getQALocator returns it only outside batch tool mode.
	 */
	private static String qaLocator;
	
	/**
	 * The three buttons stay null until setSelection runs; isDocOnly and isSWOnly check for null,
	 * but getDocTarget, setBothSelected, setDocOnly, setSWOnly and isValidExitState do not.
	 */
	private JRadioButton bothRadio = null;
	private JRadioButton swOnlyRadio = null;
	private JRadioButton docOnlyRadio = null;
	
	private LinkedList docTargetList = null;
	/**
	 * When true, setSelection adds an extra text pane at the top, isValidExitState skips the
	 * release probes and the document folder checks, and getQALocator returns a different locator.
	 */
	public boolean batchToolMode = false;
	
	/**
	 * Both source flags start true and are ANDed over every view in setSelection: docOnlySource
	 * stays true only if every view is flagged, and swOnlySource stays true only if no view is
	 * checked.
	 */
	private boolean docOnlySource = true;
	private boolean swOnlySource = true;
	/**
	 * Taken from the first view's descriptor and appended as a subdirectory to the install and
	 * document target paths.
	 */
	private String adlSubdir = null;
	private String docTargetPath = null; 
	/**
	 * When true, isValidExitState records the install option from strings[9] even if software only
	 * or documents only is selected.
	 */
	private boolean useDefaultSelection = true;
	
	private static final String[] strings;
	
	static {
		// masked string table, unmasked once when the class is loaded
		String[] encoded = {
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", ""
		};
		// Each entry is unmasked with the same five mask values and stored at the same index, so
		// code elsewhere reads the text by fixed position.
		String[] table = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			table[index] = unmask(encoded[index], 98, 32, 51, 18, 119);
		}
		strings = table;
		// Reads index 103, so the table must keep at least 104 entries; the 13 rows of 8 give
		// exactly that.
		qaLocatorSuffix = new String(strings[103]);
		// These load-time values are only what the superclass receives first; the constructor
		// replaces both from table entries 66 and 67.
		screenTitle = StringDecoder.translate(unmask("", 98, 32, 51, 18, 119));
		hintText = StringDecoder.translate(unmask("", 98, 32, 51, 18, 119));
		qaLocator = InstallGUI.locatorSeparator + HomeContentArea.qaGroup
				+ InstallGUI.locatorSeparator + HomeContentArea.qaName + InstallGUI.locatorSeparator + qaLocatorSuffix;
	}
	
	// XORs each character with the mask value chosen by its position modulo 5
	private static String unmask(String encoded, int mask0, int mask1, int mask2, int mask3, int mask4) {
		// The mask cycles with period five: index 7 gives 7 % 5 = 2 and uses mask2, and index 10
		// wraps back to mask0. XOR is its own inverse, so applying the same masks twice returns
		// the input. The result is interned, so equal results share one String instance.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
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
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public IPWInstallOptionsCA() {

		// The superclass receives the static title as it stands at this point, which is why the
		// title field is set again just below.
		super(screenTitle, null, new ButtonNavArea.Configuration(3, 2, ButtonNavArea.standardButtons));

		screenTitle = StringDecoder.translate(strings[66]);
		// Keeps the inherited title in step with the title that was just translated, since super
		// got the earlier value.
		title = screenTitle;
		hintText = StringDecoder.translate(strings[67]);
		
		this.setLayout(new BorderLayout());
		
		/* listen to the persistent source target message */

		CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
		
		IPWGetPersistentSourceTargetMsg getpersistSourceTargetMsg = IPWGetPersistentSourceTargetMsg.getInstance();
		
		CPMessageBroker.sendMessage(getpersistSourceTargetMsg);
	}
	
	@Override
	public void resetScreen() {
		// Drops the components that setSelection added, so a later setSelection call starts from
		// an empty panel.
		this.removeAll();
		super.resetScreen();
	}
	
	@Override
	public void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg persistSetSrcTarMsg) {
		// Replaces any earlier list with the one carried by the message.
		docTargetList = persistSetSrcTarMsg.getDocTargetList();
	}
	
	@Override
	public void removeAllMsgListeners() {
		
		// Unsubscribes this screen from both the persistent source/target message and the install
		// options message.
		CPMessageBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWSetInstallOptionsMsg.getInstance(), this);

	}
	
	public String getADLSubdir(){
		// adlSubdir is null until setSelection runs, so callers get an empty string instead of
		// null.
		if (null != adlSubdir) return adlSubdir;
		else return "";
	}
	
	public void setBothSelected(){
		// Requires setSelection to have run first, otherwise bothRadio is null.
		bothRadio.setSelected(true);
	}
	
	/**
	 * Normalizes the path first, so two spellings of the same location match one entry instead of
	 * adding a duplicate. Example: if the combo holds "/opt/x" at index 2 and the path normalizes
	 * to "/opt/x", index 2 is selected; otherwise the path is inserted at index 0 and selected.
	 * Every item must be a String because each one is cast for compareTo.
	 */
	public void setTargetPath(JComboBox targetPathComboBox, String path){
		//  makes sure that all matching paths reference the same absolute path
		String absoluteFile = Install.normalizePath(path);

		boolean entryExists = false;
		for (int i=0;i<targetPathComboBox.getItemCount();i++){
			if (((String)targetPathComboBox.getItemAt(i)).compareTo(absoluteFile) == 0){
				entryExists = true;
				targetPathComboBox.setSelectedIndex(i);
				break;
			}
		}
		if (!entryExists){
			targetPathComboBox.insertItemAt(absoluteFile, 0);
			targetPathComboBox.setSelectedIndex(0);
		}
		targetPathComboBox.setToolTipText(absoluteFile);

	}
	
	public void setSelection(ArrayList viewList, boolean defaultSelect ){
		
		// The old selection is read before the buttons are replaced, so rebuilding the screen can
		// carry a software-only or documents-only choice over.
		boolean oldDocsOnly=isDocOnly();
		boolean oldSWOnly=isSWOnly();
		
		boolean docOnly = false;
		if (docOnlyRadio != null){
			docOnly=docOnlyRadio.isSelected();
		}
		
		if (docOnly){
			docTargetPath = AppSettings.getInstance().getDocTarget();
		}
		this.removeAll();
		useDefaultSelection = defaultSelect;
		// Reads the first view, so viewList must hold at least one element or get(0) throws.
		adlSubdir = ((ControlNodeView)viewList.get(0)).getDescriptor();
		docOnlySource = true;
		swOnlySource = true;
		
		// Example: view A flagged and checked, view B flagged and unchecked; docOnlySource ends
		// true because both are flagged, and swOnlySource ends false because A is checked.
		for (int i=0;i<viewList.size();i++) {
			docOnlySource = docOnlySource && ((ControlNodeView)viewList.get(i)).isFlagged();
			swOnlySource = swOnlySource && (!((ControlNodeView)viewList.get(i)).isChecked());
		}
		
		bothRadio = new JRadioButton(StringDecoder.translate(strings[99]));
		bothRadio.setName(strings[94]);
		bothRadio.setOpaque(false);
		bothRadio.setBackground(Color.white);
		bothRadio.setFont(new Font(Install.fontName,Font.BOLD,Install.fontSize));
		swOnlyRadio = new JRadioButton(StringDecoder.translate(strings[78]));
		swOnlyRadio.setVerticalTextPosition(AbstractButton.TOP);
		swOnlyRadio.setOpaque(false);
		// These setSelected calls only seed the new buttons; one of the three doClick calls
		// further down makes the final selection.
		if (oldSWOnly){
			bothRadio.setSelected(false);
			swOnlyRadio.setSelected(true);		
		}
		swOnlyRadio.setBackground(Color.white);
		swOnlyRadio.setFont(new Font(Install.fontName,Font.BOLD,Install.fontSize));
		swOnlyRadio.setName(strings[96]);

		docOnlyRadio = new JRadioButton(StringDecoder.translate(strings[97]));
		docOnlyRadio.setOpaque(false);
		docOnlyRadio.setBackground(Color.white);
		docOnlyRadio.setVerticalTextPosition(AbstractButton.TOP);
		docOnlyRadio.setFont(new Font(Install.fontName,Font.BOLD,Install.fontSize));
		docOnlyRadio.setName(strings[68]);

		if (oldDocsOnly){
			bothRadio.setSelected(false);
			docOnlyRadio.setSelected(true);				
		}
		
		// Grouping makes the three options mutually exclusive, so selecting one by doClick clears
		// the others.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(bothRadio);
		buttonGroup.add(swOnlyRadio);
		buttonGroup.add(docOnlyRadio);
		
		// Each option panel holds its radio button plus an indented description pane, with
		// BorderLayout constraint names read from the table.
		InstallGUI.MIPTextPane pane0 = new InstallGUI.MIPTextPane(StringDecoder.translate(strings[88]));
		
		JPanel tp0 = new JPanel(new BorderLayout());
		tp0.setBorder(new EmptyBorder(5,40,0,0));
		tp0.setOpaque(false);
		tp0.add(pane0, strings[95]);
		
		JPanel both = new JPanel(new BorderLayout());
		both.setBorder(new EmptyBorder(30,30,30,70));
		both.setOpaque(false);
		both.add(bothRadio, strings[79]);
		both.add(tp0, strings[100]);
		
		InstallGUI.MIPTextPane pane1 = new InstallGUI.MIPTextPane(StringDecoder.translate(strings[83]));

		JPanel tp1 = new JPanel(new BorderLayout());
		tp1.setBorder(new EmptyBorder(5,40,0,0));
		tp1.setOpaque(false);
		tp1.add(pane1, strings[89]);
		
		JPanel software = new JPanel(new BorderLayout());	
		software.setBorder(new EmptyBorder(5,30,0,70));
		software.setOpaque(false);
		software.add(swOnlyRadio, strings[92]);
		software.add(tp1, strings[84]);
		
		JPanel documents = new JPanel(new BorderLayout());
		documents.setOpaque(false);
		documents.setBorder(new EmptyBorder(5,30,0,70));
		documents.add(docOnlyRadio, strings[91]);
		
		InstallGUI.MIPTextPane pane2 = new InstallGUI.MIPTextPane(StringDecoder.translate(strings[98]));

		JPanel tp2 = new JPanel(new BorderLayout());
		tp2.setBorder(new EmptyBorder(5,40,0,0));
		tp2.setOpaque(false);
		tp2.add(pane2, strings[85]);
		
		JLabel label = new JLabel();
		label.setBackground(Color.white);
		label.setFont(new Font(Install.fontName,Font.PLAIN,Install.fontSize));
		// Shows the current install path beneath the documents option description.
		label.setText(AppSettings.getInstance().getInstallPath());
		label.setBorder(new EmptyBorder(5,40,30,70));
		
		tp2.add(label, strings[81]);
		
		documents.add(tp2, strings[86]);
		
		JPanel tp3 = new JPanel(new BorderLayout());
		tp3.setBorder(new EmptyBorder(10,15,10,20));
		tp3.setOpaque(false);	
		InstallGUI.MIPTextPane pane3 = new InstallGUI.MIPTextPane(StringDecoder.translate(strings[69]));
		tp3.add(pane3, strings[75]);
		
		JPanel pane0_1 = new JPanel();
		pane0_1.setLayout(new BoxLayout(pane0_1, BoxLayout.Y_AXIS));	
		pane0_1.setOpaque(false);
		
		// batchToolMode must be set before this call for the extra pane to appear.
		if (batchToolMode){
			pane0_1.add(tp3);
		}
		// With a document target enabled, the full panels are added in the order both, documents,
		// software; otherwise only the bare buttons are added, in the order both, software,
		// documents, with shorter texts and both preselected.
		if(AppSettings.getInstance().isDocTargetEnabled()){
			pane0_1.add(both);
			pane0_1.add(documents);
			pane0_1.add(software);
		}else {
			bothRadio.setText(StringDecoder.translate(strings[72]));
			pane0_1.add(bothRadio);
			swOnlyRadio.setText(StringDecoder.translate(strings[76]));
			pane0_1.add(swOnlyRadio);
			docOnlyRadio.setText(StringDecoder.translate(strings[71]));
			pane0_1.add(docOnlyRadio);
			
			bothRadio.setSelected(true);
		}
		JPanel operation = new JPanel(new BorderLayout());
		operation.setOpaque(false);
		operation.add(pane0_1, strings[87]);
		
		this.add(operation, strings[90]);
		
		// A preset document target wins over the install path; this overwrites any value loaded
		// from AppSettings earlier in this method.
		if(Install.getPresetDocTarget() != null){
			docTargetPath = Install.normalizePath(Install.getPresetDocTarget());
		}else{
			docTargetPath = Install.normalizePath(AppSettings.getInstance().getInstallPath());
		}
		
		// A stored docs-only option is honored only when the source is not software only, and a
		// stored software-only option only when it is not documents only; anything else selects
		// both. Example: option docsOnlyFlag with swOnlySource true fails the first test and the
		// second, so bothRadio is clicked.
		if (AppSettings.getInstance().getInstallOption().equals(PersistentSettingsManager.docsOnlyFlag) && (!swOnlySource)){
			docOnlyRadio.doClick();
		}
		else if (AppSettings.getInstance().getInstallOption().equals(PersistentSettingsManager.softwareOnlyFlag) && (!docOnlySource)) {
			swOnlyRadio.doClick();
		}
		else
			bothRadio.doClick();
		
		// A documents-only source disables and hides the software option and relabels the
		// remaining choices.
		if (docOnlySource){
			swOnlyRadio.setEnabled(false);
			software.setVisible(false);
			bothRadio.setText(StringDecoder.translate(strings[82]));
			docOnlyRadio.setText(StringDecoder.translate(strings[73]));
			pane0.setText(StringDecoder.translate(strings[93]));
		}
		// A software-only source hides the documents option; if both source flags are true, both
		// blocks run, both option panels are hidden and the texts from this second block win.
		if (swOnlySource){
			docOnlyRadio.setEnabled(false);
			documents.setVisible(false);
			bothRadio.setText(StringDecoder.translate(strings[77]));
			swOnlyRadio.setText(StringDecoder.translate(strings[80]));
			pane0.setText(StringDecoder.translate(strings[70]));
			pane1.setText(StringDecoder.translate(strings[74]));

		}
	}

	
	/**
	 * Returns false before setSelection has built the button.
	 */
	public boolean isDocOnly(){
		if (docOnlyRadio != null){
			return docOnlyRadio.isSelected();
		}
		return false;
	}
	
	public boolean isSWOnly(){
		if (swOnlyRadio != null){
			return swOnlyRadio.isSelected();
		}
		return false;
	}
	
	/**
	 * doClick selects the button and fires its listeners; it needs setSelection to have run first.
	 */
	public void setDocOnly(){
		docOnlyRadio.doClick();
	}
	
	public void setSWOnly(){
		swOnlyRadio.doClick();
	}
	
	/**
	 * Stored normalized; getDocTarget uses it only while documents only is selected and a document
	 * target is enabled.
	 */
	public void setDocTarget(String target){
		docTargetPath = Install.normalizePath(target);
	}
	
	/**
	 * Software only wins over documents only, which wins over typical. Documents only with a
	 * document target enabled succeeds only if a target is given and already exists; for example,
	 * a target that is missing is still stored, but the method returns false. Without batch
	 * options the result is false.
	 */
	public boolean allOptionsDefined(){
		if (Install.batchOptions != null){
			if (Install.batchOptions.getSWOnlyOption()){
				setSWOnly();
				return true;
			}
			if (Install.batchOptions.getDocOnlyOption()){
				setDocOnly();
				if(AppSettings.getInstance().isDocTargetEnabled()){
					if(Install.batchOptions.getDocTarget() == null){
						return false;
					}
					setDocTarget(Install.batchOptions.getDocTarget());
					if(new File(Install.batchOptions.getDocTarget()).exists()){
						return true;
					}else{
						return false;
					}
				}else{
					return true;
				}
			}
			if (Install.batchOptions.getTypicalOption()){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean isValidExitState() {
		
		// Skip-validation mode sends the source and target at once and accepts the screen without
		// any of the checks below; tarSubDir stays null when there is no document target.
		if (AppSettings.getInstance().isSkipValidation()){
			String tarSubDir = null;
			if (null != AppSettings.getInstance().getDocTarget()){
				tarSubDir = AppSettings.getInstance().getDocTarget() + File.separatorChar + adlSubdir; 
			}
			IPWSetSourceTargetMsg sourceMsg = new IPWSetSourceTargetMsg(null, null, 
					AppSettings.getInstance().getInstallPath(),tarSubDir);
			CPMessageBroker.sendMessage(sourceMsg);
			return true;
		}
		
		if (!batchToolMode && !AppSettings.injectMode){
			ENGLoadReleasesMsg loadSwRelMsg;
			RepositoryLocation location;
			String tempInstallPath = AppSettings.getInstance().getInstallPath();
			String tempTargetPath = AppSettings.getInstance().getDocTarget();
			// The document target is cleared while the install path is probed and restored on
			// every way out of this block, through each of the three cancel returns and the final
			// restore at the end.
			AppSettings.getInstance().setDocTarget((String)null);
			location = new RepositoryLocation(tempInstallPath);
			loadSwRelMsg = new ENGLoadReleasesMsg(location, true);
			CPMessageBroker.sendMessage(loadSwRelMsg);

			// Release 0 of the repository found at the install path decides the prompt: an active
			// release triggers an over-install warning that names the parent directory, and any
			// reply other than 13 cancels.
			if (loadSwRelMsg.isSuccess()) {						
				// A software release found
				boolean releaseActive = loadSwRelMsg.getRepository().getRelease(0).isActive();
				if (releaseActive) {
					// Warn user
					File installDir = new File(tempInstallPath);
					// Busy state 1 before the dialog and 0 after it bracket each prompt in this
					// method.
					CPMessageBroker.sendMessage(new CPBusyMsg(" " , " ", 1));
					int response = Install.showDialog(					
							1 , strings[57]  ,					 
							new StringBuffer(StringDecoder.translate(strings[10])),										 
							new StringBuffer(MessageFormat.format(StringDecoder.translate(strings[12]), 													 
									installDir.getParent()))						 
							,10);
					
					CPMessageBroker.sendMessage(new CPBusyMsg(" " , " ", 0));
					
					// User not want to over install
					if (response != 13) {

						loadSwRelMsg.getRepository().unload();
						AppSettings.getInstance().setDocTarget(tempTargetPath);
						return false;
					}
				}
		         else if(docOnlyRadio.isSelected()){
		        	 CPMessageBroker.sendMessage(new CPBusyMsg(" " , " ", 1));
		        	 	int response = Install.showDialog(					
								1 , strings[47]  ,
								// Intall software with Docs only ?
								new StringBuffer(StringDecoder.translate(strings[1])),										 
								new StringBuffer(StringDecoder.translate(strings[11]))						 
								,10);
						
						CPMessageBroker.sendMessage(new CPBusyMsg(" " , " ", 0));
					
						// User not want to install software
						if (response != 13) {
		
							loadSwRelMsg.getRepository().unload();
							AppSettings.getInstance().setDocTarget(tempTargetPath);
							return false;
						}
		         }	
			}
			
			// The first repository is unloaded before the variable is reused for the second probe.
			loadSwRelMsg.getRepository().unload();
			
			// Second probe in the subdirectory below the install path; it warns only when that
			// release is active and documents only is not selected.
			location = new RepositoryLocation(tempInstallPath + File.separatorChar + adlSubdir);
			loadSwRelMsg = new ENGLoadReleasesMsg(location, true);
			CPMessageBroker.sendMessage(loadSwRelMsg);
			
			if (loadSwRelMsg.isSuccess()) {	
				// A software release found
				if (loadSwRelMsg.getRepository().getRelease(0).isActive()&& (!docOnlyRadio.isSelected())) {
					// Warn user
					CPMessageBroker.sendMessage(new CPBusyMsg(" " , " ", 1));
					int response = Install.showDialog(					
							1 , strings[21],				 
							new StringBuffer(StringDecoder.translate(strings[52]))	, 							 
							new StringBuffer(StringDecoder.translate(strings[15]))			 
							,10);
					
					CPMessageBroker.sendMessage(new CPBusyMsg(" " , " ", 0));
					
					// User not want to over install sw
					if (response != 13) {
						
						loadSwRelMsg.getRepository().unload();
						AppSettings.getInstance().setDocTarget(tempTargetPath);
						return false;
					}
								
				}
			}
			
			loadSwRelMsg.getRepository().unload();
			AppSettings.getInstance().setDocTarget(tempTargetPath);
		}
		
		/* validate docTarget path */
		String	docTargetPath = getDocTarget();
		if (!batchToolMode && null !=  docTargetPath){	
			
			// getDocTarget returns an empty string when the path cannot be resolved, and that case
			// ends here with an error dialog.
			if ((docTargetPath == null)|| (docTargetPath.length() <1)) {
				Install.showDialog(
						6  				 
						, strings[29],							 
						new StringBuffer(StringDecoder.translate(strings[13])),
						new StringBuffer(StringDecoder.translate(strings[0])),10);
			return false;
			}
				if ( !( docTargetPath.startsWith("")||
						docTargetPath.startsWith("") ||
						docTargetPath.startsWith(""))) {
				
					File f  = new File(docTargetPath+File.separatorChar+adlSubdir );
					
					// an existing plain file is in the way of the target directory
					if( (null == f) || (f.exists() && !f.isDirectory())) {
						Install.showDialog(6  				 
								, strings[41],							 
								new StringBuffer(StringDecoder.translate(strings[24])),
								new StringBuffer(StringDecoder.translate(strings[23]))
								,10);
						return false;
					}
					
					if (!f.isDirectory()) {
						// For installs that are not flexlm-only, hub or studio, createFolder is
						// cleared but reply becomes 13, so the test below passes for those
						// installs too.
						int reply = 14;
						boolean createFolder = true;
						if(!AppSettings.getInstance().isFlexlmOnly() && !AppSettings.getInstance().isHubInstall() && !AppSettings.getInstance().isStudioInstall()) {
							createFolder = false;
							reply = 13;
						}
						
						if (createFolder || reply == 13) {
							// The subfolder inside the target subdirectory is created together
							// with any missing parents; mkdirsWithBreadcrumbs returns false if it
							// already exists, but since f is not a directory here, it cannot.
							File bin  = new File(f, strings[14]);
							
							if (!mkdirsWithBreadcrumbs(bin)) {
								Install.showDialog(6  				 
										, strings[31],							 
										new StringBuffer(StringDecoder.translate(strings[4])),
										new StringBuffer(StringDecoder.translate(strings[27])),
										new MessageTextArea(StringDecoder.translate(strings[49]) +  StringDecoder.translate(strings[18] ) + bin.getPath()),
										10);
								return false;
							}
							// Write permission is granted to all users, not only the owner, where
							// the platform allows it.
							bin.setWritable(true, false);
							// Records whether this screen created the document folder or found it
							// already there.
							AppSettings.getInstance().setDocFolderCreated(true);
						}
						else {
							CPMessageBroker.setErrorID(strings[40]);
							return false;
						}
					}
					else {
						AppSettings.getInstance().setDocFolderCreated(false);
					}
					
					// verify that the directory we're writing to is writable
					try {
						// Writability is tested by creating and deleting a probe file;
						// createNewFile throws IOException when creation is denied, and a probe
						// file that already exists gives false without an exception, so it passes
						// the test.
						File canIwritePlease= new File(f.getAbsolutePath()+File.separatorChar+strings[34]);
						canIwritePlease.createNewFile();				
						
						canIwritePlease.delete();
					} 
					// write denied
					catch (IOException ie) {
						Install.showDialog(6  				 
								, strings[32],							 
								new StringBuffer(StringDecoder.translate(strings[43])),
								new StringBuffer(StringDecoder.translate(strings[7])),
								new MessageTextArea(StringDecoder.translate(strings[50])+
										StringDecoder.translate(strings[51])+
										f.getPath()),
								10);
						return false;
					}
			} 
				else {
					
					// Refusal branch of the prefix test: a dialog is shown, an error ID is
					// recorded and the screen stays.
					Install.showDialog(1  				 
							, strings[58],							 
							new StringBuffer(StringDecoder.translate(strings[45]))	,
							new StringBuffer(StringDecoder.translate(strings[26]))
							,10);	
					CPMessageBroker.setErrorID(strings[48]);
					return false;
				}
		}
			
		// Stores the result of getDocTarget, which may be null, even in batch tool mode.
		AppSettings.getInstance().setDocTarget(docTargetPath);	
			
		// Probes the subdirectory of the document target; unlike the install path probes, it warns
		// when release 0 is not active, and only reply 13 continues.
		if ((null != getDocTarget()) && !batchToolMode && AppSettings.getInstance().isDocTargetEnabled() && AppSettings.getInstance().getDocTarget() != null){
			RepositoryLocation loc = new RepositoryLocation(
					AppSettings.getInstance().getDocTarget() + File.separatorChar + adlSubdir);
			ENGLoadReleasesMsg docLoadSwRelMsg;
			docLoadSwRelMsg = new ENGLoadReleasesMsg(loc,true);
			CPMessageBroker.sendMessage(docLoadSwRelMsg);
			
			if (docLoadSwRelMsg.isSuccess()) {							
				if (!docLoadSwRelMsg.getRepository().getRelease(0).isActive()) {
					// Warn user
					CPMessageBroker.sendMessage(new CPBusyMsg(" " , " ", 1));
				
					int response = Install.showDialog(						
							3  				 
							, strings[44]  , 						 
							new StringBuffer(StringDecoder.translate(strings[59]))	 ,
							new StringBuffer(StringDecoder.translate(strings[2]))	 ,
							new MessageTextArea(StringDecoder.translate(strings[35]))	
							,-1);	 
					
					CPMessageBroker.sendMessage(new CPBusyMsg(" " , " ", 0));
							
					// User does not want to over install docs
					if (response != 13) {
						docLoadSwRelMsg.getRepository().unload();
						return false;
					}
				}
			}
			docLoadSwRelMsg.getRepository().unload();
		
			//look to see if any docs are already in the target
			File tpath = new File(AppSettings.getInstance().getDocTarget());			
			
			if ( null != tpath) {
					
				FilenameFilter filter = new FilenameFilter() {
					// accept only the files with the document suffix that are not the lock file
					private final String suffix = unmask("", 24, 35, 95, 98, 52);
												 
					@Override
					public boolean accept(File directory, String filename) {
						return (filename.endsWith(suffix) && !filename.equals(Install.getLockFileName()));
					}
				};

				// listFiles returns null for a non-directory or an I/O error, so the null test
				// comes before the length test.
				if( (null != tpath.getAbsoluteFile().listFiles(filter)) &&
						tpath.getAbsoluteFile().listFiles(filter).length>0){ 
					
					// hub installs keep the existing documents
					if (!AppSettings.getInstance().isHubInstall()){
						if (!AppSettings.getInstance().isFlexlmOnly()){
							
							int resp= Install.showDialog(3
								 	, strings[38]
								 	,new StringBuffer(StringDecoder.translate(strings[3]))
								 	,new StringBuffer(StringDecoder.translate(strings[36]))
								 	,14);
							
							if (resp == 13){
								File [] docFiles=tpath.getAbsoluteFile().listFiles(filter);
								for(int i=0; i< docFiles.length; i++) {
									docFiles[i].delete();
								}	
							}else{
								return false;
							}
						}else{										
							Install.showDialog(6  				 
								 	, strings[60]
								 	,new StringBuffer(StringDecoder.translate(strings[46]))
								 	,new StringBuffer(StringDecoder.translate(strings[42]))
								 	,new MessageTextArea(StringDecoder.translate(strings[37])+StringDecoder.translate(strings[16]) +tpath.getAbsoluteFile())
								 	,10);
							return false;	
						}
					}
				}
				
				// A lock file is placed in the document target, with its parent created if it is
				// missing, and removed when the JVM exits; any exception keeps the user on this
				// screen.
				try {
					File lockFile = new File(tpath.getAbsolutePath(), Install.getLockFileName());
					if(!lockFile.exists()) {
						if(!lockFile.getParentFile().exists()) {
							lockFile.getParentFile().mkdirs();
						}
						lockFile.createNewFile();
						lockFile.deleteOnExit();						
					}
				} catch(Exception e) {
					return false;
				}
			}
		}
		
		// Example: software only selected while useDefaultSelection is true falls to the last
		// branch and stores strings[9].
		if(swOnlyRadio.isSelected() && !useDefaultSelection)
		{
				AppSettings.getInstance().setInstallOption(PersistentSettingsManager.softwareOnlyFlag);
		}
		else if (docOnlyRadio.isSelected() && !useDefaultSelection)
		{
				AppSettings.getInstance().setInstallOption(PersistentSettingsManager.docsOnlyFlag);
		}
		else
			AppSettings.getInstance().setInstallOption(strings[9]);			
		
		// Registers the document target as a target before the source/target message is sent.
		if (AppSettings.getInstance().getDocTarget()  != null){
			
			CPAddTargetMsg targetMsg = new CPAddTargetMsg(AppSettings.getInstance().getDocTarget());
			targetMsg.setAsDocTarget();
			CPMessageBroker.sendMessage(targetMsg);
		}
		
		String tarSubDir = null;
		String insPath = AppSettings.getInstance().getInstallPath();
		// Inject mode takes its source path from the inject path instead of the install path.
		if(AppSettings.injectMode){
			insPath = AppSettings.getInstance().getInjectPath();
		}
		if (null != AppSettings.getInstance().getDocTarget()){
			tarSubDir = AppSettings.getInstance().getDocTarget() + File.separatorChar + adlSubdir; 
		}
		IPWSetSourceTargetMsg sourceMsg = new IPWSetSourceTargetMsg(null, null, insPath, tarSubDir);
		CPMessageBroker.sendMessage(sourceMsg);
		/* 
		 * Validate path 
		 */
		if (AppSettings.injectMode && !sourceMsg.isSuccess()){
			if(!AppSettings.getInstance().isFlexlmOnly() && !AppSettings.getInstance().isHubInstall() && !AppSettings.getInstance().isStudioInstall())
			{
				Install.showDialog(6 , strings[54],					
						new StringBuffer(StringDecoder.translate(strings[8])), 					
						new StringBuffer(strings[28]+
								sourceMsg.getErrorMsg()
								+strings[55]+insPath+StringDecoder.translate(strings[25]))
								,10);
			}
			CPMessageBroker.setErrorID(strings[30]);
			return false;				
		}
		
		/* Validate if minTarVer and current version are same */
		
		if (!AppSettings.getInstance().isSkipValidation())
		{
			// The minimum target version comes from the source/target message that was just sent,
			// so this check must follow it.
			String minTarVerforMipUsed = sourceMsg.getMinTarVer();
			// When the installer version is lower, desc is filled only if the package used for the
			// install exists and its version is not below the minimum; this comparison is plain
			// String compareTo.
			if(Install.getVersionInfo().compareWith(minTarVerforMipUsed) < 0) {
				String desc="";	
				if(null != sourceMsg.getMIPUsedForInstall()){
					File mipUsedForInstall = new File(sourceMsg.getMIPUsedForInstall());
					if(mipUsedForInstall.exists()){
						if(minTarVerforMipUsed.compareTo
							(Install.getMipVersion(mipUsedForInstall.getPath())) <= 0) {
							desc = StringDecoder.translate(strings[56])+ mipUsedForInstall.getPath();
							}
					}
				}
				String message="";
				String title=	StringDecoder.translate(strings[17]);
				VersionComparator vcompare = new VersionComparator(minTarVerforMipUsed);
				message+= StringDecoder.translate(strings[19])+ Install.getVersionInfo().getVersion()+StringDecoder.translate(strings[39]) +vcompare.getVersion();
				// With desc set, the final dialog shows the version message followed by desc.
				// Without it, a first dialog offers to exit on reply 13, and the final dialog then
				// shows only the translated title.
				if(!desc.isEmpty()) {
					title=desc;
				} else {
					
					StringBuffer msg1 =new StringBuffer(StringDecoder.translate(strings[20]));								
					MessageTextArea x;
					x = new MessageTextArea(message	);
					int temp = Install.showDialog(3                     	
							,	strings[6],					 
							new StringBuffer(StringDecoder.translate(strings[33]))	,	
							msg1,x
							,	14);
					
					if(temp == 13) {
						ExitHandler.exit(false);
					}
					message="";
				}
				// Only reply 13 accepts the screen despite the version mismatch.
				if (Install.showDialog(3                     	
				,	strings[22],					 
						new StringBuffer(StringDecoder.translate(strings[5]))	,													
						new StringBuffer(StringDecoder.translate(strings[53]))	,													
						new MessageTextArea(message+title)								
						,	14)== 13) {
					return true;
				} else return false;			

			}
		}
		
		return true;
	}

	/**
	 * Returns false if dir already exists, so the top-level call must name a missing directory.
	 * Trace with /a existing and /a/b/c requested: mkdir of c fails, so the recursion creates b
	 * with a marker file; c is then created and gets its own marker, and the result is true.
	 */
	public boolean mkdirsWithBreadcrumbs(File dir) {
		 
		//base case - the file is already there - don't do anything
		
		if(dir.exists()) {
			return false;
		}
		
		//base case - just make the directory since the parent dir exists
		else {
			// Direct case: the parent exists, so one mkdir suffices and a marker file is added,
			// with the attribute set to TRUE when file attributes are supported.
			if(dir.mkdir()) {
				 //bread crumbs
				File lock = new File(dir, strings[63]); 
				try {
					lock.createNewFile();
					if(Install.supportsFileAttributes()) {
						Files.setAttribute(lock.toPath(), strings[62], Boolean.TRUE,
								LinkOption.NOFOLLOW_LINKS);
					}
				} catch(IOException ie){
					// If the marker cannot be written, the directory stays created but the caller
					// sees false.
					return false;
				}
				
				return true;
			}
		}
		
		//need to first recursively make directories, then make second dir
		File canonicalDir;
		
		// get the parent of this dir, and make parent directories if necessary
		try {
			// The canonical form gives a real parent; without it, a relative path could report no
			// parent.
			canonicalDir = dir.getCanonicalFile();
		}
		catch (IOException e) {
			return false;
		}
		File parent = canonicalDir.getParentFile();
		
		if (parent == null) {
			return false;
		}
		
		// When the parent already exists, this call returns false, so the method fails whenever
		// mkdir failed for a reason other than a missing parent.
		if (!mkdirsWithBreadcrumbs(parent)) {
			return false;
		}
		
		//run against the base case
		if(!parent.exists()) {
			return false;
		} else {
			
			if(canonicalDir.mkdir()) {
			   		 
				 //bread crumbs
					if (canonicalDir.getName().equals(strings[64])) {
						return true;
					}
					
					File lock = new File(canonicalDir, strings[65]); 
					try {
						lock.createNewFile();
						if(Install.supportsFileAttributes()) {
							Files.setAttribute(lock.toPath(), strings[61], Boolean.TRUE,
									LinkOption.NOFOLLOW_LINKS);
						}
					} catch(IOException ie) {
						return false;
						}
					
			} else {
				return false;
			}
		}
		
		return true;
	}
	/**
	 * Returns null unless neither both nor software only is selected and a document target is
	 * enabled. Requires setSelection to have run, because the buttons are read without a null
	 * check.
	 */
	public String getDocTarget() {
		
		String docTargetLocation = null;
		
		if (!bothRadio.isSelected() && !swOnlyRadio.isSelected() && AppSettings.getInstance().isDocTargetEnabled()){
			
			docTargetLocation =  Install.normalizePath(docTargetPath) ;
			if(docTargetLocation.startsWith("") && docTargetLocation.endsWith("")){				
				docTargetLocation = docTargetLocation.substring(1,docTargetLocation.length() - 1);
			}  
			// An empty resolved path is returned as is, not null, so isValidExitState reaches its
			// empty-path dialog; any other result is made absolute.
			String temp = Install.resolvePath(docTargetLocation);
			if(temp.equals("")){
				return temp;
			}
			
			docTargetLocation = new File(temp).getAbsolutePath();
		}
		return docTargetLocation;
	}
	
	public boolean isDocOnlySource(){
		return docOnlySource;
	}
	
	public boolean isSwOnlySource(){
		return swOnlySource;
	}
	public boolean isBatchToolMode() {
		return batchToolMode;
	}
	/**
	 * Must be set before setSelection for the batch-mode pane to be added.
	 */
	public void setBatchToolMode(boolean batchToolMode) {
		this.batchToolMode = batchToolMode;
	}
	
	@Override
	public String getScreenTitle() {
		// Returns the static title, so all instances report the value set by the latest
		// constructor.
		return screenTitle;
	}
	@Override
	public String getQALocator() {
		if(batchToolMode) {
			// Batch tool mode builds its locator from table entries 102 and 101; both locators end
			// with qaLocatorSuffix.
			return InstallGUI.locatorSeparator + strings[102] + InstallGUI.locatorSeparator + strings[101] + InstallGUI.locatorSeparator + qaLocatorSuffix;
		}
		return qaLocator.intern();
	}	
}
