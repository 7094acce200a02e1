/*
 * Builds a two-tab Swing screen where the user sets the source, target, installer paths, license
 * choice and silent or verify options for a batch install file, then saves that file or loads one
 * back. The constructor registers with CPMessageBroker for persisted source, target, installer and
 * batch lists and asks for them; setSelection then rebuilds all widgets from those lists, fills
 * them from the shared BatchToolPojo through populateFields, and shows release details for the
 * current source. getBTData copies widget state back into that pojo, which saveBatchFile checks
 * with isValidSessionFile and hands to InstallEngine.writeBatchFile. loadBatchFile runs the other
 * way: it resets the engine, loads the session and reads options back from the file text.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.DialogMessage;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.InstallEngine;
import com.raltetor.install.controlpanel.engine.ProductComponent;
import com.raltetor.install.controlpanel.engine.ProductFile;
import com.raltetor.install.controlpanel.engine.ReleaseLocation;
import com.raltetor.install.controlpanel.messaging.BTBatchFileSavedMsg;
import com.raltetor.install.controlpanel.messaging.BTGetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.BTSetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGClearReposMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.zip.ZipFile;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * Listens to property changes of the target chooser and to the two persistent-list messages;
 * widget fields stay null until setSelection has built the panels, so most methods here need that
 * call first.
 */
public class BTAdvancedCA extends ContentArea 
	implements PropertyChangeListener, 
	BTSetPersistentInstallerBatchMsg.Listener,
	IPWSetPersistentSourceTargetMsg.Listener {	

	/**
	 * Only 0 or 1 changes the page; any other value keeps the previous page and still reselects
	 * it, so setDisplayPage(5) after page 1 shows tab 1 again. tabbedPane starts null, so this
	 * needs setSelection to have run.
	 */
	public void setDisplayPage(int d) {
		if (d == 0 || d ==1) {
			displayPage = d;
		}
		tabbedPane.setSelectedIndex(displayPage);
	}
	
	/**
	 * Writes the current widget states into batchData and returns that same object, not a copy.
	 * getSource also updates Install's static size, checksum and entries as a side effect, so
	 * calling this is not free of effects.
	 */
	public BatchToolPojo getBTData() {
		batchData.setVerify(verifyCheckBox.isSelected());
		batchData.setSilent(silentCheckBox.isSelected());
		batchData.setBatchTarget((String)targetCombo.getSelectedItem());
		batchData.setBatchServerSource(getSource() );
		batchData.setBatchClientSource((String)alternateSourceCombo.getSelectedItem());
		batchData.setBatchServerMSI((String)serverMsiCombo.getSelectedItem());
		batchData.setBatchClientMSI((String)unixMsiCombo.getSelectedItem());
		batchData.setEula(eulaAcceptRadio.isSelected());
		return batchData;
	}

	/**
	 * Keeps the caller's object itself; later getBTData calls overwrite its fields from the
	 * widgets.
	 */
	public void setBTData(BatchToolPojo c) {
		batchData = c;
	}
	
	/**
	 * With no data set yet, loadDefaults first builds a pojo from what the new widgets already
	 * show; after that every widget is set from batchData. Only the source path is converted to
	 * native separators.
	 */
	private void populateFields() {
		if (batchData == null) {
			loadDefaults();
		} 
		silentCheckBox.setSelected(batchData.isSilent());
		verifyCheckBox.setSelected(batchData.isVerify());
		
		setComboBoxPath(sourceCombo, batchData.getBatchServerSource(), true);
		setComboBoxPath(targetCombo, batchData.getBatchTarget(), false);	
		setComboBoxPath(alternateSourceCombo, batchData.getBatchClientSource(), false);
		setComboBoxPath(serverMsiCombo, batchData.getBatchServerMSI(), false);
		setComboBoxPath(unixMsiCombo, batchData.getBatchClientMSI(), false);		
		
		// The two radios share one ButtonGroup, so selecting one clears the other.
		if (batchData.isEula()) {
			eulaAcceptRadio.setSelected(true);
		} else {
			eulaDeclineRadio.setSelected(true) ;			
		} 
	}
	
	/**
	 * Starting from a fresh pojo, getBTData pulls in whatever the combo boxes currently hold, so
	 * the defaults build on the displayed values.
	 */
	private void loadDefaults() {
		batchData = new BatchToolPojo();
		
		getBTData();
		// An empty string replaces a null target so setComboBoxPath later compares items against a
		// real string.
		if (null == batchData.getBatchTarget()) {
			batchData.setBatchTarget("");
		}
		batchData.setEula(true);
		batchData.setSilent(true);
		batchData.setVerify(false);
		// This platform flag decides later which default file names are offered and whether
		// saveBatchFile writes the client or the server values.
		batchData.setWindows(Install.isWindows());
		// When a source is known, the default file location is its directory: a source
		// "/opt/rel/inst.bin" that is not a directory gives "/opt/rel". The server installer path
		// then defaults to that directory plus a platform-specific file name.
		String sourceDir = batchData.getBatchServerSource();
		if (null != sourceDir) {
			File sourceFile = new File(sourceDir);
			if (sourceFile != null && !sourceFile.isDirectory()) {
				sourceFile = sourceFile.getParentFile();
			}
			if (null != sourceFile) {
				batchData.setFilename( sourceFile.getPath());
			} else {
				// Reached only when the source has no parent, so the raw source string is kept.
				batchData.setFilename(batchData.getBatchServerSource() );
			}
			if (null == batchData.getBatchServerMSI()) {
				batchData.setBatchServerMSI(batchData.getFilename() + File.separator + (batchData.isWindows() ? STRINGS[23] : STRINGS[17]));
			}
			// Returning here skips the fixed platform file names used when no source exists.
			return;
		}
		// Without a source the file name falls back to a fixed name chosen by the pojo's platform
		// flag.
		if (batchData.isWindows()) {
			batchData.setFilename(STRINGS[80]);
		} else {
			batchData.setFilename(STRINGS[79]);
		}
		
	}

	// Question Answer settings
	public static String qaName;
	private static String qaBase;
	
	// ContentArea title
	public static String screenTitle;

	/**
	 * Table of 167 constants, filled once in the static block and read by index everywhere in the
	 * class.
	 */
	private static final String[] STRINGS;

	static {
		// STRINGS must be filled before screenTitle is looked up by index 155, so the order inside
		// this block matters.
		String[] strings = new String[167];
		for (int index = 0; index < strings.length; index++) {
			strings[index] = decode(unmaskShort(""), 41, 21, 63, 112, 91);
		}
		STRINGS = strings;
		qaName = decode(unmaskShort(""), 41, 21, 63, 112, 91);
		screenTitle = Messages.getString(STRINGS[155]);
		// qaName must already be set here, since it ends the concatenated value.
		qaBase = InstallGUI.appTitle + HomeContentArea.qaPanelKey + InstallGUI.appTitle + HomeContentArea.qaButtonKey
				+ InstallGUI.appTitle + qaName;
	}

	// Undoes the masking of the first character of very short encoded constants
	private static char[] unmaskShort(String encoded) {
		// Inputs of two or more characters are returned unchanged.
		char[] chars = encoded.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x5b;
		}
		return chars;
	}

	// Decodes an encoded string constant with a repeating five-value XOR key
	private static String decode(char[] chars, int... key) {
		// The XOR is done in place on the given array, cycling the key by index: with a five-value
		// key, character 5 uses key[0] again.
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= key[i % key.length];
		}
		// Interning makes equal decoded constants the same object, which the == comparisons in
		// PlatformRadioListener rely on.
		return new String(chars).intern();
	}

	/**
	 * Tab index restored whenever setSelection rebuilds the tabs.
	 */
	private int displayPage = 0;
	
	// Content area contents
	private JTabbedPane tabbedPane = null;
	/**
	 * Shared settings object read by save and load; null until setBTData or loadDefaults supplies
	 * one.
	 */
	private BatchToolPojo batchData = null;
	

	public BTAdvancedCA() {
		// The title is passed to the superclass before this constructor re-reads it from the same
		// message key.
		super(screenTitle, null, new ButtonNavArea.Configuration(26, 22, 5, ButtonNavArea.defaultOptions));
		screenTitle = Messages.getString(STRINGS[155]);
		
		title = screenTitle;
		
		// platformLabelText is built into the labels of the alternate source and second installer
		// panels.
		if (Install.isWindows()) {
			platformLabelText = STRINGS[156];
		} else {	
			platformLabelText = STRINGS[154];			
		}

		// Each listener is added before its request is sent, so a reply can reach this object and
		// fill the source, target, installer and batch lists.
		CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this); 
		CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());
		CPMessageBroker.addMsgListener(BTSetPersistentInstallerBatchMsg.getInstance(), this); 
		CPMessageBroker.sendMessage(BTGetPersistentInstallerBatchMsg.getInstance());
		// BorderLayout is needed because setSelection adds the tab pane with a BorderLayout
		// position constraint.
		this.setLayout(new BorderLayout());
	}

	@Override
	public void resetScreen() {
		// Children are removed first; the next setSelection builds the whole screen again.
		this.removeAll();
		super.resetScreen();
	}

	/**
	 * The list holds ProductComponent objects, as buildHTML casts them; saveButtonClicked refuses
	 * to save while it is null or empty.
	 */
	public void setSelectedReleases(ArrayList selectedReleases) {
		this.selectedReleases = selectedReleases;
	}


	@Override
	public void setPersistInstBatMsgSent(BTSetPersistentInstallerBatchMsg msg)	{
		// These lists are read only when panels are built, so values arriving after setSelection
		// show up on the next rebuild.
		installList = msg.getInstallList();
		batchList = msg.getBatchList();
	}
	@Override
	public void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg msg)	{
		// sourceList feeds the source and alternate source combos, targetList the target combo and
		// getTarget's matching.
		sourceList = msg.getSourceList();
		targetList = msg.getTargetList();
	}	
	@Override
	public void removeMsgListeners() {
		CPMessageBroker.removeMsgListener(BTSetPersistentInstallerBatchMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
	}
	
	/**
	 * Rebuilds every widget from scratch; edits not copied into batchData by getBTData before this
	 * call are replaced by populateFields with the pojo's values.
	 */
	public void setSelection() {
		boolean showRadioButtons = false;
		// The current tab is captured before the old pane is dropped, so a rebuild stays on the
		// same page.
		if (null != tabbedPane) {
			// The old tab pane's selection is the only state carried over from the previous build.
			displayPage = tabbedPane.getSelectedIndex();			
		}
		this.removeAll();
				
		Icon icon = null;

		tabbedPane = new JTabbedPane();
		JPanel optionsPane = new JPanel(new BorderLayout(15, 15));
		optionsPane.setBackground(Color.white);
		tabbedPane.addTab(Messages.getString(STRINGS[70]), icon,
                optionsPane,
                Messages.getString(STRINGS[67]));    
		tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);

		JPanel targetPane = new JPanel(new BorderLayout(15, 15));
		targetPane.setBackground(Color.white);
		tabbedPane.addTab(Messages.getString(STRINGS[68]), icon,
                targetPane,
                Messages.getString(STRINGS[66]));
        
		tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
		
		// makeSourcePanel must run before anything calls getSource, since it creates sourceCombo.
		JPanel sourceOptions = new JPanel(); 
		sourceOptions.setLayout(new BoxLayout(sourceOptions, BoxLayout.Y_AXIS));
        sourceOptions.setOpaque(false);
        sourceOptions.add(new JLabel(" ")); 
        sourceOptions.add(makeSourcePanel());
        sourceOptions.add(CreateAlternateSourcePanel());
        sourceOptions.add(makeInstallerPath());
        sourceOptions.add(makeUnixInstallerPath());

        // With showRadioButtons false, only two tabs are built and the license and options panels
        // go onto the target tab.
        JPanel targetOptions = new JPanel(); 
        targetOptions.setLayout(new BoxLayout(targetOptions, BoxLayout.Y_AXIS));
        targetOptions.setOpaque(false);
        if (showRadioButtons) {
        	targetOptions.add(new JLabel(" "));        
        }
        if (showRadioButtons) {
        	targetOptions.add(new JLabel(" "));
        }
        targetOptions.add(makeTargetPanel());
        if (showRadioButtons) {
        	targetOptions.add(new JLabel(" "));
        }
        if (showRadioButtons) {
            targetOptions.add(new JLabel(" "));        
        }
        // Building the products panel also runs buildHTML, which reselects the chosen products in
        // InstallEngine.
        targetOptions.add(makeProductsPanel(selectedReleases));
        if (!showRadioButtons) {
        	targetOptions.add(makeEulaPanel());
        	targetOptions.add(makeOptionsPanel());        
        }
        if (showRadioButtons) {
        	JPanel eulaPane = new JPanel(new BorderLayout(15, 15));
        	eulaPane.setBackground(Color.white);
            tabbedPane.addTab(Messages.getString(STRINGS[69]), icon,
                    eulaPane,
                    Messages.getString(STRINGS[71]));

            tabbedPane.setMnemonicAt(2, KeyEvent.VK_O);
            JPanel eulaOptions = new JPanel(); 
            eulaOptions.setLayout(new BoxLayout(eulaOptions, BoxLayout.Y_AXIS));
            eulaOptions.setOpaque(false);
        	eulaOptions.add(new JLabel(" "));        
        	eulaOptions.add(new JLabel(" "));
        	eulaOptions.add(makeEulaPanel());        
        	eulaOptions.add(new JLabel(" "));        
        	eulaOptions.add(new JLabel(" "));        
        	eulaOptions.add(makeOptionsPanel());

        	eulaPane.add(eulaOptions, STRINGS[6]);
        }
        optionsPane.add(sourceOptions, STRINGS[6]);
        targetPane.add(targetOptions, STRINGS[6]);

        this.add(tabbedPane, STRINGS[1]);
        
        // Runs after every panel exists, because it sets the radios, checkboxes and combos those
        // panels created.
        populateFields();
        
        tabbedPane.setSelectedIndex(displayPage);
        
        // Refreshes the source information pane for whatever source the combo now shows.
        File sFile = new File(getSource());
        loadReleases(sFile);
	}
	@Override
	public boolean isValidExitState() {
		return true;
	}

	@Override
	public String getScreenTitle() {
		return screenTitle;
	}

	@Override
	public String getQALocator() {
		return InstallGUI.appTitle + STRINGS[162] +
			InstallGUI.appTitle + STRINGS[161] +
			InstallGUI.appTitle + qaName;
	}
	/**
	 * Without selected releases it shows an error dialog and switches to the target tab instead of
	 * opening the chooser.
	 */
	public boolean saveButtonClicked() {
		boolean saved = false;
		if (null == selectedReleases || selectedReleases.size() <= 0) {
			Install.showDialog(6, 
				STRINGS[150],
				new StringBuffer(Messages.getString(STRINGS[153])),
				new StringBuffer(Messages.getString(STRINGS[149])));
			setDisplayPage(1);
			return false;
		}

		boolean showLicense = !eulaDeclineRadio.isSelected();		
		
		// The font is applied to the chooser and to its direct child components only, not to
		// deeper nested ones.
		JFileChooser fc = new JFileChooser();
		fc.setFont(new Font(Install.fontName, Font.BOLD, 12));
		Component comps[] = fc.getComponents();
		for (int i = 0; i < comps.length; i++) {
			comps[i].setFont(new Font(Install.fontName, Font.BOLD, 12));
		}
		
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	fc.setApproveButtonText(Messages.getString(STRINGS[152]));
    	fc.setApproveButtonMnemonic('S');
    	fc.setApproveButtonToolTipText(Messages.getString(STRINGS[151]));
    	fc.setAcceptAllFileFilterUsed(false);
		fc.setDialogTitle(Messages.getString(STRINGS[148]));
		if (null!=fc) {
			if (batchData.isWindows()) {
				// The cast assumes a look and feel whose chooser UI extends BasicFileChooserUI;
				// another UI class would throw ClassCastException.
				BasicFileChooserUI ui = (BasicFileChooserUI)fc.getUI();
				ui.setFileName(STRINGS[80]);
			} else {
				BasicFileChooserUI ui = (BasicFileChooserUI)fc.getUI();
				ui.setFileName(STRINGS[79]);
			}
			String fileName = null;
			// The chooser opens in the pojo's file location, or its parent when that is a file:
			// "C:\b\x.bat" opens "C:\b"; with no parent or no file name the server source is used.
			fileName = batchData.getFilename();
			if (null != fileName) {				
				File fileDir = new File(fileName);
				if (fileDir != null && !fileDir.isDirectory()) {
					fileDir = fileDir.getParentFile();
				}
				if (null != fileDir) {
					fc.setCurrentDirectory(fileDir);
				} else {
					fc.setCurrentDirectory(new File(batchData.getBatchServerSource() ));		
				}
			} else {
				fc.setCurrentDirectory(new File(batchData.getBatchServerSource() ));
			}
			// A null approve text keeps the custom button text set above.
			int value = fc.showDialog(this, null);
			    // Check it
	        if (value == JFileChooser.APPROVE_OPTION) {
	        	File f = fc.getSelectedFile();
	        	// batchData is refreshed from the widgets right before saving, so the file
	        	// reflects the screen as shown.
	        	this.getBTData();
	        	saveBatchFile(f.getPath());
	        }
		}
		return saved;
	}
	
	private boolean saveBatchFile(String fileName) {		
		boolean saved = false;
		File f = new File(fileName);
		// Nothing is announced or written unless the target file passes the directory, overwrite
		// and writability checks.
		if (isValidSessionFile(f)) {
			// Server and client sources, and both installer paths with their network paths, are
			// announced over the broker before the file itself is written.
			CPMessageBroker.sendMessage(new IPWInstallProductMsg(batchData.getBatchServerSource(), batchData.getBatchTarget()));
			CPMessageBroker.sendMessage(new IPWInstallProductMsg(batchData.getBatchClientSource(), batchData.getBatchTarget()));
			CPMessageBroker.sendMessage(new BTBatchFileSavedMsg(batchData.getBatchServerMSI(), f.getPath(), 
					batchData.getNetworkServerPath()));					
			CPMessageBroker.sendMessage(new BTBatchFileSavedMsg(batchData.getBatchClientMSI(), f.getPath(), 
					batchData.getNetworkClientPath()));	
			batchData.setFilename(f.getPath());
			
				// flip for Windows to Unix
			if ((Install.isWindows() && !batchData.isWindows()) || (!Install.isWindows() && batchData.isWindows())) {
				saved = InstallEngine.getInstance().writeBatchFile(f, batchData.getBatchClientSource(), batchData.getBatchTarget(),
					batchData.getBatchClientMSI(), batchData.isVerify(), batchData.isSilent(), !batchData.isEula(),
					batchData.isWindows(), batchData.isCopyLog(), batchData.getEulaCount());
			} else {
				saved = InstallEngine.getInstance().writeBatchFile(f, batchData.getBatchServerSource(), batchData.getBatchTarget(),
					batchData.getBatchServerMSI(), batchData.isVerify(), batchData.isSilent(), !batchData.isEula(),
					batchData.isWindows(), batchData.isCopyLog(), batchData.getEulaCount());
			}
			// On failure a dialog names the path; on success the pojo keeps the chosen file name.
			if (!saved) {
				Install.showDialog(6, 
					STRINGS[165],
					new StringBuffer(Messages.getString(STRINGS[164])),
					new StringBuffer(Messages.getString(STRINGS[166])),
					new DialogMessage(Messages.getString(STRINGS[163]) + f.getPath()));
			} else {
				batchData.setFilename(fileName);
			}
		}
		return saved;
	}
	
	/**
	 * Returns true if the file can be written, creating missing directories and
	 * asking before an existing file is replaced.
	 */
	private boolean isValidSessionFile(File f) {
		  // A null file is rejected before any disk access.
		  if (f==null || f.equals(null)) {
			  return false;
		  }
		  try {
			    // An existing parent that is not a directory is an error, a missing parent is
			    // created with mkdirs, and a bare file name with no parent skips both checks.
			    File dir = f.getParentFile();
			    if (dir != null && dir.exists()) {
			      if (!dir.isDirectory()) {
			        Install.showDialog(6, 
			          STRINGS[118],
			          new StringBuffer(Messages.getString(STRINGS[116])),
			          new StringBuffer(MessageFormat.format(Messages.getString(STRINGS[119]), new Object[]{dir.toString()})),
			          new DialogMessage(Messages.getString(STRINGS[131])));
			        return false;
			      } 
			    } else if (dir != null) {
			      if (!dir.mkdirs()) {
			        Install.showDialog(6, 
			          STRINGS[125],
			          new StringBuffer(Messages.getString(STRINGS[127])),
			          new StringBuffer(MessageFormat.format(Messages.getString(STRINGS[115]), new Object[]{dir.toString()})),
			          new DialogMessage(Messages.getString(STRINGS[126])));
			        return false;
			      }
			    }
			    // createNewFile returns false when the file already exists, so this branch handles
			    // replacing an existing file.
			    if (!f.createNewFile()) {
			      if (f.exists()) {
			        int returnValue = Install.showDialog(3, 
			          STRINGS[130],
			          new StringBuffer(Messages.getString(STRINGS[129])),
			          new StringBuffer(MessageFormat.format(Messages.getString(STRINGS[120]), new Object[]{f.toString()}))
			          );
			        // Any answer other than 13 cancels the save.
			        if (returnValue != 13) {
			          return false;
			        }
			      }
			      // For a read-only file the dialog repeats while the answer is 18 and the file is
			      // still not writable; any other answer returns false, and the loop ends with
			      // true once the file can be written.
			      if (!f.canWrite()) {
			          boolean cannotOverwrite = true;
			          while (cannotOverwrite == true) {
			              int returnValue = Install.showDialog(12, 
			              							STRINGS[114],
			              							new StringBuffer(Messages.getString(STRINGS[132])),
			              							new StringBuffer(Messages.getString(STRINGS[128])),
			              							new DialogMessage(Messages.getString(STRINGS[113])+ f.getPath() + Messages.getString(STRINGS[117])));
			             	if (returnValue == 18) {
			             		if (f.canWrite()) {
				               	cannotOverwrite = false;
			             		}
				          } else {
				          	return false;
				          }
			          }
			          return true;			           
			      }
			    }
			  } catch (java.io.IOException ioe) {
				  // An IOException, for example from createNewFile, becomes an error dialog with
				  // the exception text and a false result.
				  StringBuffer message = new StringBuffer(Messages.getString(STRINGS[123]));
			      DialogMessage expand = new DialogMessage (Messages.getString(STRINGS[122]) + ioe.getMessage());
				  Install.showDialog(6, 
					  STRINGS[124], 
					  new StringBuffer(Messages.getString(STRINGS[121])),
					  message, expand);
			    return false;
			  }
		  // Reached when the file was newly created, or already existed, writable, with
		  // replacement confirmed.
		  return true;

	}
	
	public boolean loadBrowseButtonClicked() {
		boolean loaded = false;
		// CPLoadFileChooser's UI receives batchList as a list of file names to pick from, when
		// that list exists.
		CPLoadFileChooser fc = new CPLoadFileChooser();
		fc.setFont(new Font(Install.fontName, Font.BOLD, 12));
		Component comps[] = fc.getComponents();
		for (int i = 0; i < comps.length; i++) {
			comps[i].setFont(new Font(Install.fontName, Font.BOLD, 12));
		}		
		if (null != batchList) {
			((CPLoadFileChooser.CPLoadFileChooserUI)fc.getUI()).setFileNameList(batchList.toArray());
		}
		
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	fc.setApproveButtonText(Messages.getString(STRINGS[160]));
    	fc.setApproveButtonMnemonic('S');
    	fc.setApproveButtonToolTipText(Messages.getString(STRINGS[159]));
    	fc.setAcceptAllFileFilterUsed(false);
    	fc.setDialogTitle(Messages.getString(STRINGS[158]));
        // The default file name follows the running platform here, unlike the save chooser, which
        // follows the pojo's flag.
        String defaultFileName = STRINGS[79];
        if (Install.isWindows()) {
        	defaultFileName = STRINGS[80];
        }
	
        BasicFileChooserUI ui = (BasicFileChooserUI)fc.getUI();
        ui.setFileName(defaultFileName);

        fc.setFileFilter(new BatchFileFilter());
        
		// batchData must be non-null here, since its file name gives the starting directory.
		fc.setCurrentDirectory(new File(Install.toNativeSeparators(batchData.getFilename())));
		int value = fc.showDialog(this, null);
	        // Check it
        if (value == CPLoadFileChooser.APPROVE_OPTION) {
        	File f = fc.getSelectedFile();
        	// The result is true only when loadBatchFile accepted and read the file.
        	loaded = loadBatchFile(f.toString());
        }
		return loaded;
	}
	
	private boolean loadBatchFile(String fileName) {
		File f = new File(fileName);
		// A missing file is rejected with a dialog before the engine is touched.
		if (!f.exists()) {
			Install.showDialog(6, 
					STRINGS[109],
					new StringBuffer(Messages.getString(STRINGS[107])),
					new StringBuffer(Messages.getString(STRINGS[112])),
					new DialogMessage(Messages.getString(STRINGS[110])+f.getPath()));

			return false;			
		}  

		// Repositories are cleared and the engine is reset and put in batch mode before the
		// session is known to load, so a failed load still leaves the engine reset.
		CPMessageBroker.sendMessage(ENGClearReposMsg.getInstance());
		InstallEngine.getInstance().reset();
		InstallEngine.getInstance().setBatchMode(true);		
		InstallEngine.getInstance().loadSession(f);
		if (!InstallEngine.getInstance().isSessionLoaded()) {
			Install.showDialog(6, 
					STRINGS[111],
					new StringBuffer(Messages.getString(STRINGS[108])),
					new StringBuffer(Messages.getString(STRINGS[106])),
					new DialogMessage(Messages.getString(STRINGS[105]) + f.getPath()));
			return false;
		}
		
		// After a good load the source and target come from the engine, the remaining options from
		// the file text, and getBTData then copies the whole screen into batchData.
		batchData.setFilename(fileName);
		setComboBoxPath(sourceCombo, InstallEngine.getInstance().getSourcePath(), true);		
		setComboBoxPath(targetCombo, InstallEngine.getInstance().getTargetPath(), true);
		
		populateFromFile(new File(fileName));
		
		this.getBTData();
		
		return true;
	}
	
	/**
	 * Reads the whole file with one read call into a buffer one byte longer than the file,
	 * decoding it with the platform default charset.
	 */
	private void populateFromFile(File f) {
		try {
			FileInputStream fs = new FileInputStream(f);
			BufferedInputStream bs = new BufferedInputStream(fs);
			byte[] data = new byte[(int)f.length() + 1];
			bs.read(data);
			String fileText = new String(data);
			String lineBreak = "\n";
			// On Windows a file containing marker 40 is parsed with line break STRINGS[33];
			// elsewhere a file containing marker 34 uses "\n". Any other combination returns
			// without changing a widget, so on Windows a file lacking marker 40 leaves the fields
			// as they were.
			if (fileText.indexOf(STRINGS[40]) != -1 && Install.isWindows()) {
				lineBreak = STRINGS[33];
			} else {
				if (fileText.indexOf(STRINGS[34]) == -1 || Install.isWindows()) {
					return;
				}
			}

			// The root value is found by marker 29, or marker 30 as a fallback.
			int startRoot = fileText.indexOf(STRINGS[29]);
			if (startRoot < 0) {
				startRoot = fileText.indexOf(STRINGS[30]);
			}
			String root = "";
			if (startRoot >= 0 ) {
				int itemEnd = fileText.indexOf(lineBreak, startRoot);
				// The value starts 8 characters after the marker and runs to the next line break,
				// with quotes turned into spaces and trimmed: a marker at index 100 yields text
				// from index 108 onward.
				root = fileText.substring(startRoot + 8, itemEnd).replace('"', ' ').trim();
			}
			// The server installer combo is always set, to an empty entry when no root marker was
			// found.
			setComboBoxPath(serverMsiCombo, root, false);

			// Silent, verify and license choice each depend only on whether a marker string
			// appears anywhere in the text.
			if (fileText.indexOf(STRINGS[35]) != -1) { 
				silentCheckBox.setSelected(true) ;
			} else {
				silentCheckBox.setSelected(false) ;
			}
			
			if (fileText.indexOf(STRINGS[37]) != -1) { 
				verifyCheckBox.setSelected(true) ;
			} else {
				verifyCheckBox.setSelected(false) ;
			}
			
			if (fileText.indexOf(STRINGS[31]) != -1) { 
				eulaDeclineRadio.setSelected(true) ;
			} else {
				eulaAcceptRadio.setSelected(true) ;
			} 
			
			fs.close();
			bs.close();
		} catch (IOException ioe) {
			Install.showDialog(6, 
				STRINGS[39], 
				new StringBuffer(Messages.getString(STRINGS[36])),
				new StringBuffer(Messages.getString(STRINGS[38])),
				new DialogMessage(Messages.getString(STRINGS[32]) + ioe.getMessage()));
		} 
	}

	/**
	 * Re-renders the products pane; buildHTML also clears and re-registers the products in
	 * InstallEngine as a side effect.
	 */
	public void populateProductDetails() {
		productsPane.setText(buildHTML(selectedReleases));
	}
	
	// Options panel ---------
	private LinkedList batchList = null;
	private JCheckBox silentCheckBox = null;
	private JCheckBox verifyCheckBox = null;
	

	/**
	 * Each call replaces the checkbox fields, so only the checkboxes from the latest build are
	 * read by getBTData.
	 */
	public JPanel makeOptionsPanel() {
		silentCheckBox = new JCheckBox(Messages.getString(STRINGS[72]));
		silentCheckBox.setOpaque(false) ;
		silentCheckBox.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		silentCheckBox.setBackground(Color.white);
		
		
		JPanel silentCheckPanel = new JPanel(new BorderLayout(20, 0));
	    silentCheckPanel.setBorder( new EmptyBorder( 0, 40, 0, 70) );
	    silentCheckPanel.setOpaque(false);
	
	    silentCheckPanel.add(silentCheckBox, STRINGS[6]);
		
		JPanel optionsPanel1 = new JPanel(new BorderLayout());
		optionsPanel1.setOpaque(false);
		optionsPanel1.setBorder(new EmptyBorder( 0, 50, 0, 70));
		optionsPanel1.add(new JLabel(Messages.getString(STRINGS[75])), STRINGS[14]);
		optionsPanel1.add(silentCheckPanel, STRINGS[1]);
		        
		verifyCheckBox = new JCheckBox(Messages.getString(STRINGS[74]));
		verifyCheckBox.setOpaque(false) ;
		verifyCheckBox.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		verifyCheckBox.setBackground(Color.white);
		
		JPanel verifyCheckPanel = new JPanel(new BorderLayout(20, 0));
		verifyCheckPanel.setBorder( new EmptyBorder( 0, 40, 0, 50) );
		verifyCheckPanel.setOpaque(false);
	
	    verifyCheckPanel.add(verifyCheckBox, STRINGS[6]);
		
		JPanel optionsPanel2 = new JPanel(new BorderLayout());
		optionsPanel2.setOpaque(false);
		optionsPanel2.setBorder(new EmptyBorder( 0, 50, 0, 50));
		optionsPanel2.add(new JLabel(Messages.getString(STRINGS[73])), STRINGS[14]);
		optionsPanel2.add(verifyCheckPanel, STRINGS[1]);
		
		JPanel optionsPanel3 = new JPanel(new BorderLayout());
		optionsPanel3.setOpaque(false);
		optionsPanel3.add(optionsPanel1, STRINGS[6]);
		optionsPanel3.add(optionsPanel2, STRINGS[43]);

		return optionsPanel3;
	}	

	ArrayList selectedReleases = null;
	
	//Target--------------
	private LinkedList targetList = null;

	private JComboBox targetCombo = null;
	private JButton targetButton = null;
	private JLabel targetLabel = null;	
	
	/**
	 * Wraps targetButtonClicked in a busy-UI runnable; the target button sends it through
	 * CPExecuteBusyMsg instead of calling it directly.
	 */
	private final InstallGUI.BusyUIRunnable targetBrowseTask = new InstallGUI.BusyUIRunnable() {
		@Override
		protected void codeBlock() {
			targetButtonClicked();
		}
	};
	
    /**
     * The target combo is seeded from targetList, then Install.getLogDir, or else
     * Install.getProductCode, is put at the top and selected.
     */
    public JPanel makeTargetPanel() {
    	JPanel targetPanel = new JPanel(new BorderLayout());
        targetPanel.setOpaque(false);
        targetPanel.setBorder(new EmptyBorder( 5, 50, 0, 20));
        
        JPanel promptPanel1 = new JPanel(new BorderLayout(20, 0));
        promptPanel1.setBorder(new EmptyBorder( 5, 40, 0, 20));
        promptPanel1.setOpaque(false);
          
        
		if (targetList != null) {
            targetCombo = new JComboBox(targetList.toArray());
		} else {
	        targetCombo = new JComboBox();			
		}
		
		if (Install.getLogDir() != null) {
			targetCombo.insertItemAt(Install.getLogDir(), 0);
			targetCombo.setSelectedIndex(0);
		} else {
			if (Install.getProductCode() != null) {
				targetCombo.insertItemAt(Install.getProductCode(), 0);
				targetCombo.setSelectedIndex(0);
			}		
		}
		
		
		// Editable so a typed path counts; getTarget reads the editor text rather than the
		// selected item.
		targetCombo.setEditable(true);
        targetCombo.setBackground(Color.white);
        
        targetCombo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
            	// The tooltip shows the full selected path, which may be wider than the combo.
            	targetCombo.setToolTipText((String)targetCombo.getSelectedItem());
            } 
        });
        targetCombo.setFont(new Font(Install.fontName, Font.PLAIN, 12));

        int top = 6;
        int left = 0;
        int bottom = 0;
        int right = 0;
        JPanel promptComboPanel = new JPanel(new BorderLayout());
        promptComboPanel.setOpaque(false);
        promptComboPanel.setBorder(new EmptyBorder( top, left, bottom, right));
        promptComboPanel.add(targetCombo, STRINGS[6]);
        promptPanel1.add(promptComboPanel, STRINGS[1]);
        
		this.targetButton = new CPPushButton(STRINGS[12], new AbstractAction() 
		{
			private static final String targetBusyText = decode("".toCharArray(), 73, 75, 59, 122, 119);
            @Override
            public void actionPerformed (ActionEvent evt)
            {
				((JButton)evt.getSource()).getModel().setRollover(false);
				
				InstallGUI.setBusyFocus(targetButton);
				// The browse runs as a busy task delivered over the broker, with the busy text
				// looked up from the message key.
				CPMessageBroker.sendMessage(new CPExecuteBusyMsg(Messages.getString(targetBusyText), targetBrowseTask));
            }
        });

        // Negative margins let the button's content fill its edges.
        this.targetButton.setMargin(new Insets(-2, -2, -2, -2));
        this.targetButton.setToolTipText(Messages.getString(STRINGS[140]));
        
        promptPanel1.add(this.targetButton, STRINGS[7]);
        this.targetLabel = new JLabel(Messages.getString(STRINGS[139]));
        
        targetPanel.add(targetLabel, STRINGS[14]);
        targetPanel.add(promptPanel1, STRINGS[1]);    
    	return targetPanel;
    }

    private JFileChooser targetChooser = null;
    
    /**
     * Opens a directories-only chooser starting at getTarget; the property listener added below
     * keeps the name field showing the current directory.
     */
    private void targetButtonClicked()
    {
        this.targetChooser = new JFileChooser();
        targetChooser.setFont(new Font(Install.fontName, Font.BOLD, 12));
        
		Component comps[] = targetChooser.getComponents();
		for (int i = 0; i < comps.length; i++) {
			comps[i].setFont(new Font(Install.fontName, Font.BOLD, 12));
		}
		
        targetChooser.addPropertyChangeListener(this);
        targetChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        targetChooser.setApproveButtonText(Messages.getString(STRINGS[78]));
        targetChooser.setApproveButtonMnemonic('S');
        targetChooser.setApproveButtonToolTipText(Messages.getString(STRINGS[77]));
        targetChooser.setAcceptAllFileFilterUsed(false);
        targetChooser.setDialogTitle(Messages.getString(STRINGS[76]));
        // Add a custom file filter and disable the default
        // (Accept All) file filter.
        
        targetChooser.setFileFilter(new TargetFileFilter());
        targetChooser.setCurrentDirectory(new File(getTarget()));
        
        // Show it.
        int returnVal = targetChooser.showDialog(this, null);
        // Check it
        if (returnVal == JFileChooser.APPROVE_OPTION) {
        	File f = targetChooser.getSelectedFile();
        	// The chosen directory is converted to native separators and put at the top of the
        	// target combo if not already listed.
        	setComboBoxPath(targetCombo, f.toString(), true);
        }
    }
    
    /**
     * Empty text is returned as is; text shorter than three characters gets a separator, so "C:"
     * becomes "C:\".
     */
    public String getTarget() {
    	String s = (String)targetCombo.getEditor().getItem();
    	s = Install.toNativeSeparators(s);
    	
    	if (s.equals("")) {
    		return s;
    	} else if ((s.length() < 3) && !s.endsWith(new String() + File.separatorChar)) {
    		s += File.separatorChar;
    	}
    	// When a persisted target matches by Install.equalsPlatform, that entry is selected and
    	// its own spelling returned instead of the typed text.
    	if (targetList != null) {
    		int size = targetList.size();
    		for (int i = 0; i < size; i++) {
    			if (Install.equalsPlatform(s, (String)targetList.get(i))) {
    				targetCombo.setSelectedItem((String)targetList.get(i));
    				return (String)targetCombo.getSelectedItem();
    			}
    		}
    	}
    	return s;
    }       
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
	   	String prop = evt.getPropertyName();
	   	if (STRINGS[134].equals(prop)) {	    
	        if (targetChooser != null) {
	            BasicFileChooserUI ui = (BasicFileChooserUI)targetChooser.getUI();    	
	        	File currentDirectory = targetChooser.getCurrentDirectory();
	        	File selectedFile = targetChooser.getSelectedFile();
	        	if (currentDirectory != null) {
		        	if (selectedFile == null) {
		        		ui.setFileName(currentDirectory.getPath());
		        	} else if (Install.equalsPlatform(currentDirectory.getPath(), selectedFile.getPath())) {
			    		ui.setFileName(currentDirectory.getPath());
		        	}	
	        	}
	        }
	   	}
    }
    /**
     * Shows and accepts directories only; any plain file is hidden.
     */
    private class TargetFileFilter extends javax.swing.filechooser.FileFilter 
    {
		private final static String targetDescription = decode("".toCharArray(), 25, 52, 4, 38, 44);
		public TargetFileFilter() {
		}

		//Accept directories only.
		@Override
		public boolean accept(File f) {
			if (f.isDirectory()) {
		    	return true;
		    }
			return false;
		}

		//The description of this filter
		@Override
		public String getDescription() {
		    return Messages.getString(targetDescription);
		}
    }
    
    
    // Source Panel	---------
	private LinkedList sourceList = null;
	private JComboBox sourceCombo = null;
	private JButton sourceBrowseButton = null;
	private JLabel sourceLabel = null;
	/**
	 * Read-only pane showing release details for the current source, filled by loadReleases.
	 */
	private JEditorPane sourceInfoPane = null;
	
	/**
	 * Set by getSource whenever it loads installer entries: the parent directory when the checksum
	 * is zero, else the path itself.
	 */
	public String sourceDirectory = null;
	
	/**
	 * The combo is seeded from sourceList; when its first entry does not exist on disk, the
	 * selection is cleared.
	 */
	public JPanel makeSourcePanel() {
		JPanel sourcePanel = new JPanel(new BorderLayout());
        sourcePanel.setOpaque(false);
        sourcePanel.setBorder(new EmptyBorder( 5, 50, 0, 14));
		
		JPanel promptPanel = new JPanel(new BorderLayout(20, 0));
        promptPanel.setBorder(new EmptyBorder( 5, 40, 0, 20));
        promptPanel.setOpaque(false);

		if (sourceList != null) {
            sourceCombo = new JComboBox(sourceList.toArray());
            //check if the first item in the list exists; if not set the combo selection to none
            String sourceFile = (String)sourceList.getFirst();
            if (sourceFile != null) {
            	File fdir = new File(sourceFile);
            	if ((fdir != null) && !fdir.exists()) {
            		
            		sourceCombo.setSelectedIndex(-1);
            	}
            }
		} else {
	        sourceCombo = new JComboBox();			
		}
		
		// A prompt title that is an installer file with zero checksum contributes its parent
		// directory; any other title is added as is. Either way it becomes the selected top entry.
		if (Install.getPromptTitle() != null) {
			if (Install.isInstallerFile(new File(Install.getPromptTitle())) 
				&& Install.getFileChecksum(Install.getPromptTitle()) == 0 ) { 
				String parent = new File(Install.getPromptTitle()).getParent();
				sourceCombo.insertItemAt(parent, 0);
			} else {
				sourceCombo.insertItemAt(Install.getPromptTitle(), 0);
			}
			sourceCombo.setSelectedIndex(0);
		}
		
		sourceCombo.setEditable(true);
        sourceCombo.setBackground(Color.white);
        sourceCombo.addActionListener(new ActionListener() {
        	private final static String sourceCommand = decode("".toCharArray(), 17, 115, 47, 1, 14); 
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the action command stored in sourceCommand updates the tooltip and reloads
                // release details for the chosen source.
                if (e.getActionCommand().equals(sourceCommand)) {
                	sourceCombo.setToolTipText((String)sourceCombo.getSelectedItem());
                	File f = new File((String)sourceCombo.getSelectedItem());
                	loadReleases(f);
                }
            }
        });

        sourceCombo.setFont(new Font(Install.fontName, Font.PLAIN, 12));
        int top = 6;
        int left = 0;
        int bottom = 0;
        int right = 0;
        JPanel promptComboPanel = new JPanel(new BorderLayout());
        promptComboPanel.setOpaque(false);
        promptComboPanel.setBorder(new EmptyBorder( top, left, bottom, right));
        promptComboPanel.add(sourceCombo, STRINGS[6]);

        sourceInfoPane = new JEditorPane();
        sourceInfoPane.setContentType(STRINGS[0]);
        sourceInfoPane.setOpaque(true);
        sourceInfoPane.setEditable(false);
        // Starts with a placeholder message until loadReleases replaces the text.
        sourceInfoPane.setText(STRINGS[141] + Messages.getString(STRINGS[142]) + STRINGS[99]);
        sourceInfoPane.setToolTipText(Messages.getString(STRINGS[147]));
        sourceInfoPane.setBackground(InstallGUI.backgroundColor);
        sourceInfoPane.setMargin(new Insets(10,10,10,10));
        JScrollPane sourceScrollPane = new JScrollPane(sourceInfoPane);
        sourceScrollPane.setFocusable(false);
        sourceScrollPane.getHorizontalScrollBar().setFocusable(false);
        sourceScrollPane.getVerticalScrollBar().setFocusable(false);
        // The scroll bars get names from STRINGS[3] and STRINGS[5], the same ones used in
        // makeProductsPanel.
        sourceScrollPane.getHorizontalScrollBar().setName(new String(STRINGS[3]));
        sourceScrollPane.getVerticalScrollBar().setName(new String(STRINGS[5]));
        sourceScrollPane.getViewport().setOpaque(false);
        sourceScrollPane.setOpaque(false);
        sourceScrollPane.setPreferredSize(new Dimension(200,100));

        JPanel sourceInfoPanel = new JPanel(new BorderLayout());
        sourceInfoPanel.setOpaque(false);
        sourceInfoPanel.setBorder(new EmptyBorder( top, left, bottom, right));
        sourceInfoPanel.add(new JLabel(Messages.getString(STRINGS[145])), STRINGS[6]);
        sourceInfoPanel.add(sourceScrollPane, STRINGS[1]);
        promptComboPanel.add(sourceInfoPanel, STRINGS[1]);
        
		// Unlike the target and installer buttons, this browse runs directly on the event thread
		// rather than through a busy message.
		this.sourceBrowseButton = new CPPushButton(STRINGS[146], new AbstractAction() 
		{
			private final static String[] sourceBrowseMessages = {
				decode("".toCharArray(), 1, 97, 41, 88, 60),
				decode("".toCharArray(), 1, 97, 41, 88, 60),
				decode("".toCharArray(), 1, 97, 41, 88, 60),
				decode("".toCharArray(), 1, 97, 41, 88, 60) };

            @Override
            public void actionPerformed (ActionEvent evt)
            {

				((JButton)evt.getSource()).getModel().setRollover(false);
				
				InstallGUI.setBusyFocus(sourceBrowseButton);
        	    String startDir = getSource();
        	    File f = new File(startDir);
        	    // A missing current source shows a dialog and the chooser then starts from the
        	    // system property named by sourceBrowseMessages[2].
        	    if (!f.exists()) {
        		  Install.showDialog(6, 
        				  sourceBrowseMessages[0],
        				  new StringBuffer(Messages.getString(sourceBrowseMessages[1])),
        				  new StringBuffer(Messages.getString(sourceBrowseMessages[3])));
        		  startDir = System.getProperty(sourceBrowseMessages[2]);
        	    }
        	    // The wait cursor covers only the creation of the chooser, not the time it is
        	    // shown.
        	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        	    CPSourceBrowserChooser.createChooser(startDir);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                CPSourceBrowserChooser.showChooser();
        	    // selectedDirectory is a static field of CPSourceBrowserChooser and stays null
        	    // when nothing was picked.
        	    if (CPSourceBrowserChooser.selectedDirectory != null) {
        		  setComboBoxPath(sourceCombo, CPSourceBrowserChooser.selectedDirectory.getPath(), true);
        	    }
            } 
        });

        
        this.sourceBrowseButton.setMargin(new Insets(-2, -2, -2, -2));
        this.sourceBrowseButton.setToolTipText(Messages.getString(STRINGS[144]));
        
        JPanel promptButtonPanel = new JPanel(new BorderLayout());
        promptButtonPanel.setOpaque(false);
        promptButtonPanel.add(sourceBrowseButton, STRINGS[6] );
        promptPanel.add(promptButtonPanel, STRINGS[7]);
        promptPanel.add(promptComboPanel, STRINGS[1]);

        this.sourceLabel = new JLabel(Messages.getString(STRINGS[143]));
        sourcePanel.add(sourceLabel, STRINGS[6]);
        sourcePanel.add(promptPanel, STRINGS[1]);
        
    	return sourcePanel;
   }
	
    /**
     * Normalizes the editor text: native separators, trailing whitespace and one trailing
     * separator removed, and a final STRINGS[133] segment cut off at its last occurrence.
     */
    public String getSource() {
    	String returnString = Install.stripTrailingSeparator(Install.stripTrailingWhitespace(
    			Install.toNativeSeparators((String)sourceCombo.getEditor().getItem())));

    	if (null != returnString && (returnString.endsWith(STRINGS[133]) || returnString.endsWith(STRINGS[133] + File.separatorChar))) {
    		returnString = returnString.substring(0, returnString.lastIndexOf(STRINGS[133]));
    	}
    	File realSourceFile = new File(returnString);
    	// For installer files this updates Install's static file size, checksum and entries.
    	// Entries load when none exist yet, or when sourceDirectory differs from the path; when
    	// sourceDirectory is still null and Install.hasSourceName holds, appPath is tried first.
    	if (Install.isInstallerFile(realSourceFile)) {
    		if (Install.getEntries() == null) {
    			Install.fileSize = Install.getFileSize(returnString);
    			Install.bytesCopied = Install.getFileChecksum(returnString);
        		Install.loadEntries(returnString);
        		if (Install.bytesCopied == 0) {
        			this.sourceDirectory = new File(returnString).getParent();
        		} else {
        			this.sourceDirectory = returnString;
        		}
        	} else {
            	if (null== this.sourceDirectory && Install.hasSourceName()) {
            		this.sourceDirectory = Install.appPath;
            	}
            		
            	if (null== this.sourceDirectory || this.sourceDirectory.compareTo(returnString) != 0) {
        			Install.fileSize = Install.getFileSize(returnString);
        			Install.bytesCopied = Install.getFileChecksum(returnString);        		
        			Install.loadEntries(returnString);
        			if (Install.bytesCopied == 0) {
        				this.sourceDirectory = new File(returnString).getParent();
        			} else {
            			this.sourceDirectory = returnString;        				
        			}
        		}
        	}	
    	}
    	// Short results get a separator, so "C:" becomes "C:\", matching getTarget.
    	if ((returnString.length() < 3) && !returnString.endsWith(new String() + File.separatorChar)) {
    		returnString += File.separatorChar;
    	}
    	return returnString;
    }	

    /**
     * Shows release details for a source, or an error text in the same pane.
     */
    private void loadReleases(File loadFile) {
        try {
            ZipFile zf = null;

            // Opening and closing the archive checks it can be read; a failure throws and lands in
            // the catch below.
            if (Install.isArchiveFile(loadFile.getPath())) {
                zf = new ZipFile(loadFile.getPath());
                zf.close();
            }

            if (Install.isInstallerFile(loadFile)) {
            	Install.fileSize = Install.getFileSize(loadFile.getPath());
            	Install.bytesCopied = Install.getFileChecksum(loadFile.getPath());
            	// A size or checksum of -1 shows an error and stops; entries load only when the
            	// checksum is nonzero.
            	if (Install.fileSize != -1 && Install.bytesCopied != -1 ) {
            		if (Install.bytesCopied != 0) {
            			Install.loadEntries(loadFile.getPath());
            		} 
            	} else {
	                sourceInfoPane.setText(STRINGS[61] + Messages.getString(STRINGS[64])
	                		+ STRINGS[60] + Messages.getString(STRINGS[53]));                        		
	                return;
            	}                 		
            }
				
            ReleaseLocation repos = new ReleaseLocation(loadFile.getPath(), loadFile.getCanonicalPath());
            ENGLoadReleasesMsg msg = new ENGLoadReleasesMsg(repos, true);

            // The result is read from the same message object right after sendMessage, so its
            // handling must be complete when the call returns.
            CPMessageBroker.sendMessage(msg);
		
            if (!msg.isSuccess()) {
                sourceInfoPane.setText(STRINGS[51] + Messages.getString(STRINGS[52]) +
                		STRINGS[60] + Messages.getString(STRINGS[54]) + 
                		STRINGS[59] + Messages.getString(STRINGS[63])
                		+ msg.getErrorMsg());
            } else {
                int version_Count = msg.getRepository().getReleaseCount();
                StringBuffer html = new StringBuffer();
                // A heading with the count is added only for more than one release; releases are
                // joined by STRINGS[50], so three releases get two separators.
                if (version_Count > 1) {
            		html.append(MessageFormat.format(Messages.getString(STRINGS[58]), 
                			new Object [] { Integer.valueOf(version_Count) }));
                }

                for (int i = 0; i < version_Count; i++) {
                    html.append(msg.getRepository().getRelease(i).getDetails().toHtml(true, false));
                    if (i < version_Count - 1) {
                        html.append(STRINGS[50]);
                    }
                }
                // replaceAll treats STRINGS[56] as a regular expression, removing every match.
                sourceInfoPane.setText(html.toString().replaceAll(STRINGS[56], ""));
                // The caret goes back to the start so the pane opens scrolled to the top.
                sourceInfoPane.setCaretPosition(0);
            }
            msg.getRepository().dispose();
        } catch (Exception ex) {
            // Any exception, not only I/O errors, is shown in the pane with its message.
            sourceInfoPane.setText(STRINGS[51] + Messages.getString(STRINGS[57])
            		+ STRINGS[60] + Messages.getString(STRINGS[62]) + 
            		STRINGS[59] + Messages.getString(STRINGS[55]) + ex.getMessage());
    	}
    }	
	
 // Install panels---------------
	private JComboBox alternateSourceCombo = null;

	/**
	 * Hidden at build time; PlatformRadioListener toggles it together with unixPanel.
	 */
	private JPanel alternatePanel = null;
	private JComboBox serverMsiCombo = null;
    /**
     * Persisted installer paths that seed both installer combos.
     */
    private LinkedList installList = null;

	private JButton installerBrowseButton = null;
	private JComboBox unixMsiCombo = null;

	/**
	 * Busy-UI wrapper around batchBrowseButtonClicked, sent by the installer browse button.
	 */
	private final InstallGUI.BusyUIRunnable batchBrowseTask = new InstallGUI.BusyUIRunnable() {
		@Override
		protected void codeBlock() {
			batchBrowseButtonClicked();
		}
	};

	/**
	 * Built from the same sourceList as the main source combo and hidden until a platform radio
	 * shows it.
	 */
	private JPanel CreateAlternateSourcePanel() {
		if (sourceList != null) {
            alternateSourceCombo = new JComboBox(sourceList.toArray());
		} else {
	        alternateSourceCombo = new JComboBox();			
		}
		
		alternateSourceCombo.setOpaque(false);
		
		alternateSourceCombo.setEditable(true);
        alternateSourceCombo.setBackground(Color.white);
        alternateSourceCombo.setFont(new Font(Install.fontName, Font.PLAIN, 12));
        alternateSourceCombo.addActionListener(new ActionListener() {
        	private final static String alternateCommand = decode("".toCharArray(), 11, 116, 64, 5, 99); 
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the command in alternateCommand updates the tooltip; no releases are
                // reloaded for this combo.
                if (e.getActionCommand().equals(alternateCommand)) {
                	alternateSourceCombo.setToolTipText((String)alternateSourceCombo.getSelectedItem());
                }
            }
        });
        
        JPanel alternateSourcePanel = new JPanel(new BorderLayout());
        alternateSourcePanel.setOpaque(false);
        int top = 5;
        int left = 0;
        int bottom = 0;
        int right = 0;
        alternateSourcePanel.setBorder(new EmptyBorder( top, left, bottom, right));
        alternateSourcePanel.add(alternateSourceCombo, STRINGS[6]);

        JPanel alternateSourcePanel1 = new JPanel(new BorderLayout(20, 0));
        alternateSourcePanel1.setBorder(new EmptyBorder( top, 40, bottom, 70));
        alternateSourcePanel1.setOpaque(false);
        
        alternateSourcePanel1.add(alternateSourcePanel, STRINGS[1]);
        alternatePanel = new JPanel(new BorderLayout());
        alternatePanel.setOpaque(false);
        alternatePanel.setBorder(new EmptyBorder( top, 50, bottom, 70));
        alternatePanel.add(new JLabel(Messages.getString(STRINGS[65]) + platformLabelText + ""), 
        		STRINGS[14]);
        alternatePanel.add(alternateSourcePanel1, STRINGS[1]);

        alternatePanel.setVisible(false);
        return alternatePanel;
	}

	/**
	 * The installer combo is seeded from installList, and its browse button goes through a busy
	 * message.
	 */
	private JPanel makeInstallerPath() {
		this.installerBrowseButton = new CPPushButton(STRINGS[12], new AbstractAction() 
		{
			private static final String installerBusyText = decode("".toCharArray(), 84, 5, 81, 1, 108);


            @Override
            public void actionPerformed(ActionEvent evt)
            {
				((JButton)evt.getSource()).getModel().setRollover(false);
				
				InstallGUI.setBusyFocus(installerBrowseButton);
				CPMessageBroker.sendMessage(new CPExecuteBusyMsg(Messages.getString(installerBusyText), batchBrowseTask));
            }
        });

        this.installerBrowseButton.setMargin(new Insets(-2, -2, -2, -2));
        this.installerBrowseButton.setToolTipText(Messages.getString(STRINGS[11]));
		
		
		if (installList != null) {
            serverMsiCombo = new JComboBox(installList.toArray());
		} else {
	        serverMsiCombo = new JComboBox();			
		}
		
		serverMsiCombo.setOpaque(false);
		
        serverMsiCombo.setEditable(true);
        serverMsiCombo.setBackground(Color.white);
		serverMsiCombo.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		serverMsiCombo.addActionListener(new ActionListener() {
        	private final static String installerCommand = decode("".toCharArray(), 72, 40, 25, 109, 115); 
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the command in installerCommand updates the tooltip to the selected path.
                if (e.getActionCommand().equals(installerCommand)) {
                	serverMsiCombo.setToolTipText((String)serverMsiCombo.getSelectedItem());
                }
            }
        });
		
        JPanel serverMsiPanel = new JPanel(new BorderLayout());
        serverMsiPanel.setOpaque(false);
        int top = 5;
        int left = 0;
        int bottom = 0;
        int right = 0;
        serverMsiPanel.setBorder(new EmptyBorder( top, left, bottom, right));
        serverMsiPanel.add(serverMsiCombo, STRINGS[6]);

        JPanel serverMsiPanel1 = new JPanel(new BorderLayout(20, 0));
        serverMsiPanel1.setBorder(new EmptyBorder( top, 40, bottom, 14));
        serverMsiPanel1.setOpaque(false);
        
        serverMsiPanel1.add(serverMsiPanel, STRINGS[1]);
        serverMsiPanel1.add(installerBrowseButton, STRINGS[7]);
        JPanel serverMsiPanel2 = new JPanel(new BorderLayout());
        serverMsiPanel2.setOpaque(false);
        serverMsiPanel2.setBorder(new EmptyBorder( 25, 50, 0, 20));
        serverMsiPanel2.add(new JLabel(Messages.getString(STRINGS[10])), STRINGS[6]);
        serverMsiPanel2.add(serverMsiPanel1, STRINGS[1]);
       
		return serverMsiPanel2;
	}

	JPanel unixPanel = null;
	/**
	 * Shares installList with the server installer combo and starts hidden.
	 */
	private JPanel makeUnixInstallerPath() {
		if (installList != null) {
            unixMsiCombo = new JComboBox(installList.toArray());
		} else {
	        unixMsiCombo = new JComboBox();			
		}
		
		unixMsiCombo.setOpaque(false);
		
        unixMsiCombo.setEditable(true);
        unixMsiCombo.setBackground(Color.white);
        unixMsiCombo.setFont(new Font(Install.fontName, Font.PLAIN, 12));
        unixMsiCombo.addActionListener(new ActionListener() {
        	private final static String unixCommand = decode("".toCharArray(), 44, 60, 17, 55, 89); 
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the command in unixCommand updates the tooltip.
                if (e.getActionCommand().equals(unixCommand)) {
                	unixMsiCombo.setToolTipText((String)unixMsiCombo.getSelectedItem());
                }
            }
        });
        
        JPanel unixMsiPanel = new JPanel(new BorderLayout());
        unixMsiPanel.setOpaque(false);
        int top = 5;
        int left = 0;
        int bottom = 0;
        int right = 0;
        unixMsiPanel.setBorder(new EmptyBorder( top, left, bottom, right));
        unixMsiPanel.add(unixMsiCombo, STRINGS[6]);

        JPanel unixMsiPanel1 = new JPanel(new BorderLayout(20, 0));
        unixMsiPanel1.setBorder(new EmptyBorder( top, 40, bottom, 70));
        unixMsiPanel1.setOpaque(false);
        
        unixMsiPanel1.add(unixMsiPanel, STRINGS[1]);
        unixPanel = new JPanel(new BorderLayout());
        unixPanel.setOpaque(false);
        unixPanel.setBorder(new EmptyBorder( top, 50, bottom, 70));
        unixPanel.add(new JLabel(Messages.getString(STRINGS[13]) + platformLabelText + ""), 
                STRINGS[14]);
        unixPanel.add(unixMsiPanel1, STRINGS[1]);
        
        unixPanel.setVisible(false);
        return unixPanel;
	}
	/**
	 * Entries 0 through 6 are file name suffixes and entry 7 is the description key.
	 */
	private class MSIFileFilter extends FileFilter {
		private final static String[] msiExtensions = {
			decode("".toCharArray(), 77, 100, 119, 38, 13),
			decode("".toCharArray(), 77, 100, 119, 38, 13),
			decode("".toCharArray(), 77, 100, 119, 38, 13),
			decode("".toCharArray(), 77, 100, 119, 38, 13),
			decode("".toCharArray(), 77, 100, 119, 38, 13),
			decode("".toCharArray(), 77, 100, 119, 38, 13),
			decode("".toCharArray(), 77, 100, 119, 38, 13),
			decode("".toCharArray(), 77, 100, 119, 38, 13) };
		private final static int numOfValidExtensions = 6;
		
		public MSIFileFilter() {
		}
	
		@Override
		public boolean accept(File f) {
			boolean answer = false;
			
			// Upper-casing with Locale.ENGLISH keeps the comparison independent of the user's
			// locale.
			String s =f.getName().toUpperCase(Locale.ENGLISH);
			if (f.isDirectory()) {
			    answer = true;
	    	} else {
	    			// Entry 6 is tested first, then entries 0 to 5 in the loop; directories pass
	    			// so the user can navigate.
	    			if (s.endsWith(msiExtensions[msiExtensions.length -2])) {
	    				answer = true;
	    			} else {
	    				for (int i = 0; i < numOfValidExtensions; i++) {
	    					if (s.endsWith(msiExtensions[i])) {
	    						return true;
	    					}
	    				}
	    			}
	    	}
	    	return answer;
		}
	
		@Override
		public String getDescription() {
		    return Messages.getString(msiExtensions[msiExtensions.length - 1]);
		}
    }

    /**
     * Picks a default installer name from the pojo's platform flag; for a non-Windows pojo the
     * running system name is checked against four markers, and a later match overrides an earlier
     * one.
     */
    private void batchBrowseButtonClicked() {
        JFileChooser fc = new JFileChooser();
        fc.setFont(new Font(Install.fontName, Font.BOLD, 12));
        
		Component comps[] = fc.getComponents();
		for (int i = 0; i < comps.length; i++) {
			comps[i].setFont(new Font(Install.fontName, Font.BOLD, 12));
		}		
		
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setApproveButtonText(Messages.getString(STRINGS[19]));
        fc.setApproveButtonMnemonic('S');
        fc.setApproveButtonToolTipText(Messages.getString(STRINGS[20]));
        fc.setAcceptAllFileFilterUsed(false);
        fc.setDialogTitle(Messages.getString(STRINGS[21]));
 		String defaultFileName = STRINGS[17];
        if (batchData.isWindows()) {
        	defaultFileName = STRINGS[23];
        }
        
        String osname = System.getProperty(STRINGS[25]).toUpperCase(Locale.ENGLISH);
        if (osname.indexOf(STRINGS[18]) != -1 && !batchData.isWindows()) {
        	defaultFileName = STRINGS[27];
        }
        if (osname.indexOf(STRINGS[28]) != -1 && !batchData.isWindows()) {
        	defaultFileName = STRINGS[15];
        }
        if (osname.indexOf(STRINGS[22]) != -1 && !batchData.isWindows()) {
        	defaultFileName = STRINGS[26];
        }
        if (osname.indexOf(STRINGS[16]) != -1 && !batchData.isWindows()) {
        	defaultFileName = STRINGS[24];
        }
        
        BasicFileChooserUI ui = (BasicFileChooserUI)fc.getUI();
        ui.setFileName(defaultFileName);
        
        // Add a custom file filter and disable the default
        // (Accept All) file filter.
        
        fc.setFileFilter(new MSIFileFilter());
        // The chooser starts in the selected installer path or its parent when that is a file;
        // with nothing selected, or no parent, the server source is used.
        String curDir = (String)serverMsiCombo.getSelectedItem() ;
		if (null != curDir) {				
			File fileDir = new File(curDir);
			if (fileDir != null && !fileDir.isDirectory()) {
				fileDir = fileDir.getParentFile();
			}
			if (null != fileDir) {
				fc.setCurrentDirectory(fileDir);
			} else {
				fc.setCurrentDirectory(new File(batchData.getBatchServerSource() ));		
			}
		} else {
			fc.setCurrentDirectory(new File(batchData.getBatchServerSource() ));
		}

		int value = fc.showDialog(this, null);
        // Check it
        if (value == JFileChooser.APPROVE_OPTION) {
        	File f = fc.getSelectedFile();
        	// The picked file goes into the server installer combo only, never the second
        	// installer combo.
        	setComboBoxPath(serverMsiCombo, f.toString(), true);
        }

    }

    /**
     * Selects the first item equal to the value by exact, case-sensitive comparison; otherwise
     * inserts it at the top. With items ["/a","/b"], "/b" selects index 1, while "/c" gives
     * ["/c","/a","/b"] with index 0 selected.
     */
    public void setComboBoxPath(JComboBox comboBox, String newString, boolean convert) {
    	int itemCount = 0;
    	String item = null;
    	boolean hasItem = false;
    	
    	String uiName = newString;
    	if (convert)  {
    		uiName = Install.toNativeSeparators(newString);
    	}    	
    	itemCount = comboBox.getItemCount();
    	for (int i=0; i<itemCount; i++) {
    		item = (String)comboBox.getItemAt(i);
    		if (null != item) {
    			if (item.compareTo(uiName) == 0) {
    				hasItem = true;
    				comboBox.setSelectedIndex(i);
    				// Setting i to the count ends the loop at the first match, so later duplicates
    				// are ignored.
    				i = itemCount;
    			}
    		}
    	}
    	if (!hasItem) {
			comboBox.insertItemAt(uiName, 0);
			comboBox.setSelectedIndex(0);
		}
    	// The tooltip always shows the value just set, whether found or inserted.
    	comboBox.setToolTipText(uiName);
    }
	
	public JPanel makeEulaPanel() {
		eulaAcceptRadio = new JRadioButton(Messages.getString(STRINGS[44]));
		eulaAcceptRadio.setOpaque(false) ;
		eulaAcceptRadio.setBackground(Color.white);
		eulaAcceptRadio.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		
		// The action has an empty body; it serves only to give the radio its label from the action
		// name.
		eulaDeclineRadio = new JRadioButton(new AbstractAction(Messages.getString(STRINGS[41])) {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		eulaDeclineRadio.setOpaque(false) ;
		eulaDeclineRadio.setBackground(Color.white);
		eulaDeclineRadio.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		
		ButtonGroup eulaButtons = new ButtonGroup();
		eulaButtons.add(eulaAcceptRadio);
		eulaButtons.add(eulaDeclineRadio);
		JPanel eulaPanel = new JPanel(new BorderLayout(20, 0));
		eulaPanel.setBorder( new EmptyBorder( 0, 50, 0, 70) );
		eulaPanel.setOpaque(false);
		eulaPanel.add(eulaAcceptRadio, STRINGS[6]);
		eulaPanel.add(eulaDeclineRadio, STRINGS[43]);
		
		JPanel eulaPanel1 = new JPanel(new BorderLayout());
		eulaPanel1.setOpaque(false);
		eulaPanel1.setBorder(new EmptyBorder( 5, 50, 0, 5));
		eulaPanel1.add(new JLabel(Messages.getString(STRINGS[42])), STRINGS[6]);
		eulaPanel1.add(eulaPanel, STRINGS[1]);
		
		return eulaPanel1;
	}

	private JRadioButton eulaAcceptRadio = null;
	private JRadioButton eulaDeclineRadio = null;

	/**
	 * Busy-UI wrapper that shows the license agreement.
	 */
	private final InstallGUI.BusyUIRunnable licenseTask = new InstallGUI.BusyUIRunnable() {
		@Override
		protected void codeBlock() {
			displayLicenseAgreement();
		}
	};
	
	private void displayLicenseAgreement() {
		URL licUrl = Install.getLicenseUrl();
		if (licUrl != null) {
			// freeResources and dispose run after setVisible returns; without a license URL the
			// problem is logged and prompted instead.
			CPShowHTMLDlg eulaDlg = new CPShowHTMLDlg(Messages.getString(STRINGS[137]),
					Messages.getString(STRINGS[136]), licUrl);
			
			eulaDlg.pack();
			eulaDlg.setVisible(true);
			eulaDlg.freeResources();
			eulaDlg.dispose();
		} else {
			Install.logAndPrompt(Messages.getString(STRINGS[138]),
					STRINGS[135]);
		}
		
	}

	
	/**
	 * Directories always pass; the last entry is the accepted suffix on Windows, the middle entry
	 * elsewhere, and the first entry is the description key.
	 */
	private class BatchFileFilter extends FileFilter {
		private final static String[] batchExtensions = {
			decode("".toCharArray(), 59, 63, 65, 40, 17),
			decode("".toCharArray(), 59, 63, 65, 40, 17),
			decode("".toCharArray(), 59, 63, 65, 40, 17) };
	
		public BatchFileFilter() {
		}
	
		@Override
		public boolean accept(File f) {
			String s =f.getName().toUpperCase(Locale.ENGLISH);
			
			if (f.isDirectory()) {
			    return true;
	    	} else if (s.endsWith(batchExtensions[batchExtensions.length -1]) && Install.isWindows()){
	    		return true;
	    	} else if (s.endsWith(batchExtensions[batchExtensions.length -2]) && !Install.isWindows()){
	    		return true;
	    	} else {
	    		return false;
	    	}
		}
	
		@Override
		public String getDescription() {
		    return Messages.getString(batchExtensions[0]);
		}
    }

	private JRadioButton firstPlatformRadio = null;
	private JRadioButton secondPlatformRadio = null;
	
	private PlatformRadioListener platformListener = null;
	/**
	 * Holds the last handled command, so clicking the already chosen radio again does nothing.
	 */
	private String platformCommand = STRINGS[157];
	private String platformLabelText = null;

	private final String firstPlatformCommand = STRINGS[47];
	private final String secondPlatformCommand = STRINGS[49];


	/**
	 * Two platform radios in one group, sharing one PlatformRadioListener that reads their action
	 * commands.
	 */
	public JPanel makePickOSPanel() {
		firstPlatformRadio = new JRadioButton(Messages.getString(STRINGS[48]));
		firstPlatformRadio.setOpaque(false) ;
		firstPlatformRadio.setBackground(Color.white);
		firstPlatformRadio.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		firstPlatformRadio.setActionCommand(firstPlatformCommand);
		
		secondPlatformRadio = new JRadioButton(Messages.getString(STRINGS[46]));
		secondPlatformRadio.setOpaque(false) ;
		secondPlatformRadio.setBackground(Color.white);
		secondPlatformRadio.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		secondPlatformRadio.setActionCommand(secondPlatformCommand);
		
		ButtonGroup platformButtons = new ButtonGroup();
		platformButtons.add(firstPlatformRadio);
		platformButtons.add(secondPlatformRadio);

		platformListener = new PlatformRadioListener();
		firstPlatformRadio.addActionListener(platformListener);
		secondPlatformRadio.addActionListener(platformListener);
		
		JPanel platformPanel = new JPanel(new BorderLayout(20, 0));
		platformPanel.setBorder( new EmptyBorder( 15, 40, 20, 5) );
		platformPanel.setOpaque(false);
		platformPanel.add(firstPlatformRadio, STRINGS[6]);
		platformPanel.add(secondPlatformRadio, STRINGS[43]);

		JPanel platformPanel1 = new JPanel(new BorderLayout());
		platformPanel1.setOpaque(false);
		platformPanel1.setBorder(new EmptyBorder( 5, 50, 0, 5));
		platformPanel1.add(new JLabel(Messages.getString(STRINGS[45])), STRINGS[14]);
		platformPanel1.add(platformPanel, STRINGS[1]);

		return platformPanel1;
	}

    
    /**
     * Creates the products pane and fills it at once, so building this panel already updates
     * InstallEngine's product selection.
     */
    private JPanel makeProductsPanel(ArrayList selectedReleases) {
        this.productsPane = new JEditorPane();
        this.productsPane.setContentType(STRINGS[0]);
        this.productsPane.setOpaque(true);
        this.productsPane.setEditable(false);

        productsPane.setText ( buildHTML(selectedReleases) );
        this.productsPane.setToolTipText(Messages.getString(STRINGS[4]));
        this.productsPane.setBackground(InstallGUI.backgroundColor);
        this.productsPane.setMargin(new Insets(10,10,10,10));
        JScrollPane productsScrollPane = new JScrollPane(this.productsPane);
        productsScrollPane.setFocusable(false);
        productsScrollPane.getHorizontalScrollBar().setFocusable(false);
        productsScrollPane.getVerticalScrollBar().setFocusable(false);
        productsScrollPane.getHorizontalScrollBar().setName(new String(STRINGS[3]));
        productsScrollPane.getVerticalScrollBar().setName(new String(STRINGS[5]));
        productsScrollPane.getViewport().setOpaque(false);
        productsScrollPane.setOpaque(false);
        productsScrollPane.setPreferredSize(new Dimension(200,100));

        JPanel productsPanel1 = new JPanel(new BorderLayout());
        productsPanel1.setOpaque(false);
        productsPanel1.setBorder(new EmptyBorder( 0, 20, 5, 10));
        productsPanel1.add(new JLabel(Messages.getString(STRINGS[9])), STRINGS[6]);
        productsPanel1.add(productsScrollPane, STRINGS[1]);

        this.productsButton = new CPPushButton(STRINGS[2], new AbstractAction() 
        {
            @Override
            public void actionPerformed (ActionEvent evt)
            {
				((JButton)evt.getSource()).getModel().setRollover(false);
                ((ButtonNavArea.Listener)getParent()).navButtonSelected(2);
            }
        });
        
        this.productsButton.setMargin(new Insets(-2, -2, -2, -2));
        this.productsButton.setToolTipText(Messages.getString(STRINGS[8]));
        this.productsButton.setMnemonic('P');
        
        JPanel productsPanel2 = new JPanel(new BorderLayout(5,0));
        productsPanel2.setBorder( new EmptyBorder( 0, 30, 0, 40) );
        productsPanel2.setOpaque(false);
        productsPanel2.add(productsPanel1, STRINGS[1]);
        productsPanel2.add(productsButton, STRINGS[7]);
        
        return productsPanel2;
    }
    
    /**
     * Clears the engine's products, then for each release selects it in the engine and registers
     * every available file. Duplicate names are listed once but registered each time: files A, A
     * and unavailable B give one A line, two engine additions and no B.
     */
    private String buildHTML(ArrayList selectedReleases) {
		StringBuffer htmlText = new StringBuffer();
		StringBuffer productText = new StringBuffer();
		
		boolean requiresILA = false;
		URL warnIconURL = ClassLoader.getSystemResource(STRINGS[94]);
		InstallEngine.getInstance().clearProducts(); 
		
		boolean needsLine = false;
		htmlText.append(STRINGS[95]);
		int numberOfProducts = 0;
		if (null != selectedReleases) {
			numberOfProducts = selectedReleases.size();
		}
		for (int i = 0; i < numberOfProducts; i++) {
			ArrayList fileList = new ArrayList();
			ProductComponent somePC = (ProductComponent) selectedReleases.get(i);
			// needsLine puts a separator before every product except the first.
			if (needsLine) { productText.append(STRINGS[103]); }
			needsLine = true;
			productText.append(STRINGS[92] + Messages.getString(STRINGS[82]) + STRINGS[102]);
			productText.append(somePC.getName() + STRINGS[101]);
			productText.append(STRINGS[89] + Messages.getString(STRINGS[97]) + STRINGS[102] );
			productText.append(STRINGS[84]);
			InstallEngine.getInstance().selectProduct(somePC.getName());
			ProductFile[] products = somePC.getFiles();
			int filesPresent = 0;
			if (null != products) {
				productText.append(STRINGS[98]);
				for (int j = 0; j < products.length; j++) {
					ProductFile currentFile = products[j];
					String productName = products[j].getName();
					if (currentFile.isAvailable()) {
						if (!fileList.contains(productName)) {
							fileList.add(productName);
							if (products[j].hasWarning()) {
								requiresILA = true;
								productText.append(STRINGS[83] + warnIconURL + STRINGS[104] + 
										products[j].getName() + STRINGS[85]);
							} else {
						    	productText.append(STRINGS[88] + 
						    			products[j].getName() + STRINGS[85]);
							}
						}
						filesPresent = 1;
						InstallEngine.getInstance().addProductFile(
								products[j].getName(), 
								products[j].getVersion(), 
								products[j].getPath());
					}

				}
				productText.append(STRINGS[90]);
			}
			// A release with no available file gets a notice in place of a file list.
			if (filesPresent == 0) {
				productText.append(STRINGS[81] + Messages.getString(STRINGS[93]) + 
						STRINGS[99]);
			}
		}
		// The warning block is placed before all product text, once, if any listed file had a
		// warning.
		if (requiresILA) {
			htmlText.append(STRINGS[98]);
			htmlText.append(STRINGS[91] + warnIconURL + STRINGS[96] + Messages.getString(STRINGS[87]) + 
					STRINGS[100]);
			htmlText.append(STRINGS[90]);
		}
		htmlText.append(productText);
		htmlText.append(STRINGS[86]);
		return htmlText.toString();
	}

	private CPPushButton productsButton = null;
	private JEditorPane productsPane = null;

	class PlatformRadioListener implements ActionListener {
		private final static String[] radioCommands = {
			decode("".toCharArray(), 127, 4, 13, 82, 110),
			decode("".toCharArray(), 127, 4, 13, 82, 110) };
        @Override
        public void actionPerformed(ActionEvent e) {
        	
        	// Repeats of the last command return early; the == checks work because decode interns
        	// its results, so equal constants are one object.
        	if (e.getActionCommand().equals(platformCommand)) {
        		return;
        	} else if (e.getActionCommand() == radioCommands[1]) {
	    		// Command 1 shows the alternate and second installer panels only when not running
	    		// on Windows; command 0 shows them only on Windows.
	    		platformCommand = radioCommands[1];
	    		alternatePanel.setVisible(!Install.isWindows());
	    	    unixPanel.setVisible(!Install.isWindows());
        	} else if (e.getActionCommand() == radioCommands[0]) {
	    		platformCommand = radioCommands[0];
	    		alternatePanel.setVisible(Install.isWindows());
	    	    unixPanel.setVisible(Install.isWindows());
        	} 
        }

	}
}
