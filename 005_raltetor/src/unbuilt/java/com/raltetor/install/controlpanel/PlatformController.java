/*
 * Builds the installer's settings model and answers platform list, selected OS, VCO and input file
 * requests that arrive through the message broker. The constructor registers the four listeners,
 * loads stored install data through the broker (a second time when full sync applies) and handles
 * a failed load either by recovering or by prompting and sending exit messages. On success it also
 * applies the launch timeout and language options, and in both cases it then loads an optional
 * input file. Later, setVCOMsgSent fixes selectedPlatform and filteredPlatforms from the model's
 * source history, and the list and selected-OS handlers report those values. removeAllMsgListeners
 * undoes the registrations made in the constructor.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateProdMsg;
import com.raltetor.install.controlpanel.messaging.CPSetLanguageMsg;
import com.raltetor.install.controlpanel.messaging.CPUpdateUserDataMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPlatformListMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetSelectedOSMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSelectedOSMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVCOMsg;
import com.raltetor.install.controlpanel.messaging.SITEGetInputFileDataMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInputFileMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInstallDataMsg;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;

/**
 * PlatformController answers the platform, VCO and input file messages of
 * the ControlPanel tool from the settings model.
 * 
 *
 */
public class PlatformController
 implements IPWGetPlatformListMsg.Listener, IPWSetVCOMsg.Listener,
        SITEGetInputFileDataMsg.Listener, IPWGetSelectedOSMsg.Listener {

    /** The settings model. */
    private PersistentSettingsManager model = null;
    /** The selectedPlatform. */
    private InstallConfig selectedPlatform = null;
    /** The filteredPlatforms. */
    private ArrayList filteredPlatforms = new ArrayList();
    /** The inputProperties. */
    private Properties inputProperties = null;
    /** The error. */
    private boolean error = false;
    /** The error Message. */
    private String errorMessage = null;
    // Encoded strings, decoded once when the class is loaded
		                private static final String[] strings = new String[24];
		                static { 
                    // Each entry is built from its own character array by XOR-ing each position
                    // with a mask that cycles every five characters, then interned so the lookups
                    // below can share the instance.
                    for (int i = 0; i < strings.length; i++) {
                        char[] ca = ("").toCharArray();
                        for(int j=0; j<ca.length; j++) {
                            int m;
                            switch(j%5) {
                            case 0:
                                m = 26;
                                break;
                            case 1:
                                m = 101;
                                break;
                            case 2:
                                m = 15;
                                break;
                            case 3:
                                m = 23;
                                break;
                            default:
                                m = 11;
                            }
                            ca[j] ^= m;
                        }
                        strings[i] = new String(ca).intern();
                    }
		                }

    /**
     * Instantiates a new platform controller.
     * 
     * @param inputFileToLoad the input file to load
     */
    public PlatformController(File inputFileToLoad) {
	if (null != model) {
	    return;
	}
	model = new PersistentSettingsManager();
	CPMessageBroker.addMsgListener(IPWGetPlatformListMsg.getInstance(),
				       this);
	CPMessageBroker.addMsgListener(IPWGetSelectedOSMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(IPWSetVCOMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(SITEGetInputFileDataMsg.getInstance(),
				       this);

	SITELoadInstallDataMsg sendMsg = new SITELoadInstallDataMsg(true, 0);
	CPMessageBroker.sendMessage(sendMsg);
	boolean syncedSetting = false;
	// The all-users setting counts as on only when the first load returned the key and its value
	// equals the settings manager's true value exactly.
	Properties userProps = sendMsg.getProperties();
	if(null != userProps && 
		userProps.containsKey(PersistentSettingsManager.allUsersKey)) {
	    String value = (String)userProps.get(PersistentSettingsManager.allUsersKey);
	    syncedSetting = value.equals(PersistentSettingsManager.trueValue);
	}

	// A second load with full sync runs only in install or control panel mode, and either when the
	// stored setting is on and no sync option was given, or when a sync option was given and
	// enables it. For example, a stored setting that is on combined with a sync option that
	// disables it skips this step. sendMsg is replaced here, so the success check below looks at
	// the second load, not the first.
	if((Install.isInstallMode() || Install.isControlPanelMode()) 
		&& (( syncedSetting && !Install.isSyncSpecified())
		     || ((Install.isSyncSpecified()) && Install.isSyncEnabled()))) {
	    sendMsg = new SITELoadInstallDataMsg(true, 1);    
	    CPMessageBroker.sendMessage(sendMsg);
	    model.setFullSyncEnabled(true);
	}

	if (!sendMsg.isSuccess()) {
	    // When the error text contains this marker, the failure is treated as recoverable: the
	    // user is prompted, one file is renamed, the returned data is loaded anyway and the
	    // message's error state is cleared. Any other error hides the splash, prompts the user and
	    // sends both exit messages.
	    if (sendMsg.getErrorMsg().contains(strings[4])) {
        Install.showPrompt(
            6,
            strings[5],
            new StringBuffer(
                StringDecoder.decode(strings[7])),
            new StringBuffer(
                StringDecoder.decode(strings[1])),
            new MessageTextArea(
                MessageFormat.format(
                    StringDecoder.decode(strings[10]),
                    sendMsg.getErrorMsg()
                )
                ),
            10);

        new File(strings[2], ControlPanel.getFilePrefix() + strings[15] + strings[3])
            .renameTo(new File(strings[8],
                ControlPanel.getFilePrefix() + strings[17] + strings[11] + strings[9]));

        // The partial data in the failed message still goes into the model, so the source and
        // target lists are set on this path too.
        loadInstallData( sendMsg );

        // Reset the success and error status of the message
        sendMsg.resetErrorStatus();
	    } else {
                        if( Install.isSplashVisible() ) {
                                Install.hideSplash();
                        }

            Install.showPrompt(
                6,
                strings[13],
                new StringBuffer(
                    StringDecoder.decode(strings[6])),
                new StringBuffer(
                    StringDecoder.decode(strings[16])),
                new MessageTextArea(
                    StringDecoder.decode(strings[18])
                            + StringDecoder.decode(strings[12])
                            + sendMsg.getErrorMsg()
                        + StringDecoder.decode(strings[0])
                            + strings[14]
                    ),
                10);

            // Tell the Control Panel to exit
            CPMessageBroker.sendMessage(CPExitMsg.getInstance());
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
	    }
	} else {
	// Everything from here to the end of this else runs only when the load succeeded, so timeout
	// and language handling are skipped after either failure branch.
	loadInstallData(sendMsg);

    // AutoUpdate TimeOut 
    if(Install.launchOptions != null) {
		// The fallback timeout is 60 unless the loaded properties hold a timeout value, which is
		// parsed as an integer; a value that is not a number makes the Integer constructor throw
		// NumberFormatException out of this constructor.
		int fallbackTimeout = 60;
		if (null != sendMsg.getProperties().getProperty(PersistentSettingsManager.sblfTimeoutKey)) {
			fallbackTimeout = new Integer(sendMsg.getProperties().getProperty(PersistentSettingsManager.sblfTimeoutKey)).intValue();
		}
	
		if(fallbackTimeout != 0) { // do not do anything for a 0 value
		// The auto-update message is sent only when the launch timeout is 0 or larger than the
		// fallback. With a fallback of 60, a launch value of 90 or 0 sends it and 30 does not. The
		// launch option's own timeout is the one passed on.
		if((Install.launchOptions.getSBLFTimout() == 0)
				|| (Install.launchOptions.getSBLFTimout() > fallbackTimeout)) {
	
		CPGetMSIOptionsMsg mGetsbtsbltimeout = CPGetMSIOptionsMsg.getInstance();
		CPMessageBroker.sendMessage(mGetsbtsbltimeout);
	
		CPMessageBroker.sendMessage(new CPSetAutoUpdateProdMsg(
			    mGetsbtsbltimeout.getSBT(), 
			    mGetsbtsbltimeout.getSBLF(), 
			    Install.launchOptions.getSBLFTimout()) );
			}
		}
	}
	// A language given at launch takes priority and is forwarded as a message; otherwise the
	// stored language is applied only in GUI or console mode.
	if (Install.hasLanguageOption()) {
	    if (null != Install.launchOptions
		    && null != Install.launchOptions.getLanguage()) {
			CPMessageBroker.sendMessage(new CPSetLanguageMsg(
				Install.launchOptions.getLanguage()));
	    }
	} else if ((Install.isGuiMode() || Install.isConsoleMode())
		&& null != sendMsg.getProperties().getProperty(
			PersistentSettingsManager.languageKey))
	    Install.setLanguage(sendMsg.getProperties().getProperty(
		    PersistentSettingsManager.languageKey));
	}
    // The input file is loaded whatever the outcome of the install data load. A failure only sets
    // error and errorMessage for getError, and the returned properties are still kept for
    // getInputFileDataMsgSent. In settings update mode the effective settings derived from the
    // file are applied and user data is updated; otherwise the file's properties are applied as
    // user settings.
    if(null != inputFileToLoad ) {
	    SITELoadInputFileMsg inputSendMsg = new SITELoadInputFileMsg(inputFileToLoad
		    .getAbsolutePath());
	    CPMessageBroker.sendMessage(inputSendMsg);

	    if (!inputSendMsg.isSuccess()) {
		error = true;
	    	errorMessage = inputSendMsg.getErrorMsg();
	    }
	    inputProperties = inputSendMsg.getProperties();
	    if(Install.isSettingsUpdate()) {
		model.applySettings(model.getEffectiveSettings(
			inputProperties));
		CPMessageBroker.sendMessage(new CPUpdateUserDataMsg(true));
	    } else {
		model.applyUserSettings(inputProperties);
	    }
    } 
        
    }

    /**
     * Copies every list from a load message into the model and applies its properties; the
     * constructor calls it on success and on the recoverable failure path.
     */
    public void loadInstallData( SITELoadInstallDataMsg sendMsg ) {
	// Put the returned data into the model
	model.setSourceList(sendMsg.getSrcList());
	model.setTargetList(sendMsg.getTarList());
	model.setDocTargetList(sendMsg.getDocTarList());
	model.setDownloadTargetList(sendMsg.getDownloadTarList());
	model.setSourceHistory(sendMsg.getOSList());
	model.applySettings(sendMsg.getProperties());
	model.setInstallerList(sendMsg.getInstallerList());
	model.setBatchList(sendMsg.getBatchList());
	model.setNetworkPathList(sendMsg.getNetworkList());
	model.setInstallOptionsList(sendMsg.getAccessPathList());
    }
 
    /**
     * Gets the error.
     * 
     * @return boolean
     */
    public boolean getError() {
	// Only set by a failed input file load in the constructor, and reset by clearError.
	return error;
    }

    /**
     * Gets the error message.
     * 
     * @return String
     */
    public String getErrorMessage() {
	return errorMessage;
    }

    /**
     * Clear error and error Message.
     */
    public void clearError() {
	error = false;
	errorMessage = null;
    }

    /**
     * Fills the platform list message.
     * 
     * @param getPlatformListMsg the get platform list msg
     */
    @Override
    public void getPlatformListMsgSent(IPWGetPlatformListMsg getPlatformListMsg) {
	// Every platform in the source history is added to the message. Until defaultSet becomes true,
	// each platform whose OS name occurs anywhere in the second system property replaces the
	// default, so a later match overrides an earlier one. Once a match meets one of the locking
	// conditions below, that platform stays the default.
	String vco = System.getProperty(strings[19]);
	String value = System.getProperty(strings[22]);
	boolean defaultSet = false;
	InstallConfig platform = null;
	ArrayList platformList = model.getSourceHistory();
	if (null != platformList) {
	    for (int i = 0; i < platformList.size(); i++) {
		platform = (InstallConfig) platformList.get(i);
		    getPlatformListMsg.addPlatform(platform);
		    if (!defaultSet && (value.lastIndexOf(platform.getOsName()) != -1)) {
			getPlatformListMsg.setDefaultPlatform(platform);
            if (Install.isOverrideMode() && Install.useReportedVco()) {
				defaultSet = true;
			}
            if (Install.isOverrideMode() && Install.preferVendorPlatform()
                    && platform.getVco().
                    compareToIgnoreCase( strings[21] ) == 0) {
                defaultSet = true;
            }
            if(!Install.nativeMode && !Install.compatMode && !Install.isOverrideMode()
                    && Install.preferAlternatePlatform() && platform.getVco().
                    compareToIgnoreCase( strings[23]) == 0) {
                defaultSet = true;
            }
            
            // A platform matching the reported value becomes the default,
            // except the strings[20] platform in native mode
            if( (!Install.nativeMode
                 || platform.getPlatformName().compareToIgnoreCase( strings[20] 
                                                           ) != 0) && platform.getPlatformName().compareToIgnoreCase(vco) == 0) {
                defaultSet = true;
            }
        }
        }
	}
	// The filtered list and selected platform come from the last VCO message; selectedPlatform can
	// still be null here if no VCO has matched yet.
	getPlatformListMsg.addFilteredVCOList(filteredPlatforms);
	// If a selected platform has been identified, add it to message
	getPlatformListMsg.setSelectedOS(selectedPlatform);
    }

    /**
     * Sends the selected OS.
     */
    @Override
    public void getSelectedOSMsgSent() {
	// Broadcasts the current selection, which is null until setVCOMsgSent has found a matching
	// platform.
	CPMessageBroker.sendMessage(new IPWSetSelectedOSMsg(selectedPlatform));
    }

    /**
     * Sets the VCO from the message.
     * 
     * @param setVcoMsg the set vco msg
     */
    @Override
    public void setVCOMsgSent(IPWSetVCOMsg setVcoMsg) {
	// When the message carries no valid VCO set, filteredPlatforms keeps its contents from the
	// previous VCO message instead of being rebuilt.
	HashSet validVcoList = setVcoMsg.getValidVCOList();

	// Re-apply filtered VCOs
	if (null != validVcoList && null != filteredPlatforms) {
	    filteredPlatforms.clear();
	}
	String vco;
	InstallConfig platform;
	ArrayList platformList = model.getSourceHistory();
	if (null != platformList) {
            vco = setVcoMsg.getVCO();
	    for (int i = 0; i < platformList.size(); i++) {
		platform = (InstallConfig) platformList.get(i);
		// The match ignores case and the last matching platform wins. If nothing matches, the
		// previous selection is kept and is sent again below.
		if (vco.compareToIgnoreCase(platform.getVco()) == 0) {
		    // found the platform so set it
		    selectedPlatform = platform;
		}
		if (null != validVcoList) {
		    // Filtering uses the set's contains, so here the VCO must match exactly, including
		    // case.
		    if (validVcoList.contains(platform.getVco())) {
			filteredPlatforms.add(platform);
		    }
                }
	}

            if (selectedPlatform != null) {
                CPMessageBroker.sendMessage(new IPWSetSelectedOSMsg(selectedPlatform));
	    }
	}
    }

    /**
     * Fills the InputFile data message.
     * 
     * @param getDataMsg the get data msg
     */
    @Override
    public void getInputFileDataMsgSent(SITEGetInputFileDataMsg getDataMsg) {
	getDataMsg.setProperties(inputProperties);
    }

    /**
     * Removes the all msg listeners.
     */
    @Override
    public void removeAllMsgListeners() {
        removeListeners();    
    }

    /**
     * Remove all MsgListeners added by this class.
     */
    private void removeListeners() {
	// Removes the same four message registrations that the constructor added.
	CPMessageBroker.removeMsgListener(IPWGetPlatformListMsg.getInstance(),
		this);
	CPMessageBroker.removeMsgListener(IPWGetSelectedOSMsg.getInstance(),
		this);
	CPMessageBroker.removeMsgListener(IPWSetVCOMsg.getInstance(), this);
	CPMessageBroker.removeMsgListener(
		SITEGetInputFileDataMsg.getInstance(), this);
    }

}
