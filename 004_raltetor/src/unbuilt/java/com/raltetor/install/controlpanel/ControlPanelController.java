/*
 * Builds the settings model at startup and answers platform, selected-OS, VCO and input-file
 * messages sent through the message broker. The constructor creates a SettingsManager, registers
 * for four message kinds and asks the service for install data, with a second load in mode 1 when
 * bundled components and the multi-user or client settings call for it. If the load fails, it
 * either renames a file and loads the data anyway or shows an error and sends exit messages. If
 * the load succeeds, it loads the data and applies timeout and language options. It then
 * optionally reads an input file. The handlers share the model's platform cache together with
 * selectedPlatform and filteredVCOList.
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
 * This class is the controller for the Control Panel MVC model.
 * It acts as a middleman between the view and the model.
 */
public class ControlPanelController implements IPWGetPlatformListMsg.Listener,
    IPWSetVCOMsg.Listener, SITEGetInputFileDataMsg.Listener, IPWGetSelectedOSMsg.Listener
{
    private SettingsManager model = null;    // Model manager
    /**
     * Last platform whose VCO name matched a set-VCO message; null until one matches, and passed
     * in every platform list reply.
     */
    private Platform selectedPlatform = null;
    /**
     * Platforms whose VCO names were in the last valid-VCO set; rebuilt by setVCOMsgSent and
     * handed to every platform list reply.
     */
    private ArrayList filteredVCOList = new ArrayList();
    /**
     * Properties read from the input file given to the constructor; null when none was given, and
     * returned as is by getInputFileDataMsgSent.
     */
    private Properties inputFileProperties = null;
    /**
     * Set together with loadError when the input file load fails; cleared only by clearLoadError.
     */
    private boolean loadFailed = false;
    private String loadError = null;
    /**
     * Decoded once in the static block; the constructor and getPlatformListMsgSent pick entries by
     * fixed index, so the array order must not change.
     */
    private static final String[] texts;

    /**
     * Decodes every entry at class load, keeping each decoded string at the same index as its
     * source.
     */
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        texts = new String[encoded.length];
        for (int i = 0; i < encoded.length; ++i)
        {
            texts[i] = decode(encoded[i]);
        }
    }

    // Reverses the XOR masking applied to the string literals.
    private static String decode(String encoded)
    {
        // Each char is XORed with a mask chosen by its position modulo 5, so the masks repeat
        // every five chars; position 7, for example, gives 7 % 5 = 2 and mask 3.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 65;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Constructor creates the MVC model and loads the install data.
     * @param inputFile an input file from the command line, or null.
     */
    public ControlPanelController(File inputFile)
    {
        if (null != model )
        {
            return;
        }

        // Create the model for the GUI
        model = new SettingsManager();

        // Listen for messages from the model manager
        CPMessageBroker.addMsgListener(IPWGetPlatformListMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWGetSelectedOSMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWSetVCOMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(SITEGetInputFileDataMsg.getInstance(), this);

        // Load the install data from the service
        SITELoadInstallDataMsg msg = new SITELoadInstallDataMsg(true, 0);
        // The properties and success flag are read from msg right after this call, so the reply
        // must be filled in before it returns.
        CPMessageBroker.sendMessage(msg);

        boolean multiUserMachine = false;
        Properties props = msg.getProperties();

        // The multi-user flag is true only when the key is present and its value equals
        // SettingsManager.onValue; a missing key or null props leaves it false.
        if (null != props && props.containsKey(SettingsManager.allUsersKey)) {
            multiUserMachine = ((String) props.get(SettingsManager.allUsersKey)).equals(SettingsManager.onValue);
        }

        // A second load in mode 1 runs only when a bundled component is present and either the
        // machine is multi-user for a non-client install or a client install keeps its local copy;
        // its message replaces the first, so the checks below see only the second load.
        if ((Install.bundlesSblf() || Install.bundlesSbt())  &&
            ( (multiUserMachine && !Install.isClientInstall()) ||
              (Install.isClientInstall() && Install.keepsLocalSblf()) ))
        {
            // Reload the install data in the second load mode.
            msg = new SITELoadInstallDataMsg(true, 1);

            CPMessageBroker.sendMessage(msg);

            // Marks the model for a forced reload, to match the second load.
            model.setForceReload(true);
        }

        if( !msg.isSuccess() )
        {
            // One known error text leads to recovery: show a notice, rename a file, load the data
            // anyway and clear the error; any other error ends the session.
            if( msg.getErrorMsg().contains(texts[16]) )
            {
                Install.showMessage( 6, texts[11],
                    new StringBuffer(Messages.get(texts[8])),
                    new StringBuffer(Messages.get(texts[14])),
                    new InfoTextArea(MessageFormat.format(Messages.get(texts[3]), msg.getErrorMsg())), 10 );

                // Rename the file, then reload the install data.
                new File(texts[4], Config.getProductPrefix() + texts[9] + texts[12]).renameTo(
                    new File(texts[17], Config.getProductPrefix() + texts[15] + texts[1] + texts[18]));

                // The data are loaded from the failed message itself, after the rename.
                loadInstallData(msg);

                msg.resetErrorStatus();
            }
            else
            {
                // Close the splash screen if it is showing.
                if( Install.isSplashShowing() )
                {
                    Install.closeSplash();
                }

                // Display the error message.
                Install.showMessage( 6, texts[5],
                    new StringBuffer(Messages.get(texts[13])),
                    new StringBuffer(Messages.get(texts[10])),
                    new InfoTextArea(Messages.get(texts[6])
                        + Messages.get(texts[0])
                        + msg.getErrorMsg()
                        + Messages.get(texts[2])
                        + texts[7]), 10 );

                // Two exit messages follow the error dialog, the install exit one built with the
                // value 1.
                CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            }
        }
        else
        {
            // Load the installation data and model into the GUI
            loadInstallData(msg);

            // Auto-update options are only set when command-line options exist.
            if( null != Install.commandOptions )
            {
                // Default timeout when the properties give none.
                int autoUpdateTimeout = 60;

                // The property value replaces the default of 60; a non-numeric value throws
                // NumberFormatException from the Integer constructor.
                if( null != msg.getProperties().getProperty(SettingsManager.sblfTimeoutKey) )
                {
                    autoUpdateTimeout = new Integer(
                        msg.getProperties().getProperty(SettingsManager.sblfTimeoutKey)).intValue();
                }

                if( autoUpdateTimeout != 0 &&
                    (Install.commandOptions.getSBLFTimout() == 0 ||
                    Install.commandOptions.getSBLFTimout() > autoUpdateTimeout) )
                {
                    // The current SBT and SBLF settings are fetched first so they are passed back
                    // with the command-line timeout.
                    CPGetMSIOptionsMsg msiOptionsMsg = CPGetMSIOptionsMsg.getInstance();
                    CPMessageBroker.sendMessage(msiOptionsMsg);

                    CPSetAutoUpdateProdMsg autoUpdateProdMsg = new CPSetAutoUpdateProdMsg(
                        msiOptionsMsg.getSBT(),
                        msiOptionsMsg.getSBLF(),
                        Install.commandOptions.getSBLFTimout());
                    CPMessageBroker.sendMessage(autoUpdateProdMsg);
                }
            }

            // A GUI session takes the language from the command line, while text and silent
            // sessions take it from the loaded properties; other session kinds set none.
            if ( Install.isGuiSession() )
            {
                if ( null != Install.commandOptions &&
                    null != Install.commandOptions.getLanguage() )
                {
                    CPSetLanguageMsg langMsg = new CPSetLanguageMsg(Install.commandOptions.getLanguage());
                    CPMessageBroker.sendMessage(langMsg);
                }
            }
            else if ( Install.isTextSession() ||
                Install.isSilentSession() )
            {
                if ( null != msg.getProperties().getProperty(SettingsManager.languageKey) )
                {
                    Install.setLanguage(msg.getProperties().getProperty(SettingsManager.languageKey));
                }
            }
        }

        // The input file is read after the install data, so its values reach the model after the
        // install data.
        if (null != inputFile)
        {
            // Tell the service to read the input file
            SITELoadInputFileMsg fileMsg = new SITELoadInputFileMsg(inputFile.getAbsolutePath());
            CPMessageBroker.sendMessage(fileMsg);

            // A failed load is recorded rather than thrown; callers check isLoadFailed and
            // getLoadError, and the returned properties are stored anyway.
            if( !fileMsg.isSuccess() )
            {
                loadFailed = true;
                loadError = fileMsg.getErrorMsg();
            }

            inputFileProperties = fileMsg.getProperties();

            // Response-file mode merges the file with defaults, applies the result and asks the
            // service to update user data; otherwise the model loads the file properties directly.
            if ( Install.isResponseFileMode() )
            {
                model.applyProperties(model.mergeWithDefaults(inputFileProperties));

                CPUpdateUserDataMsg updateUserDataMsg = new CPUpdateUserDataMsg(true);
                CPMessageBroker.sendMessage(updateUserDataMsg);
            }
            else
            {
                model.loadFromProperties(inputFileProperties);
            }
        }
    }

    /**
     * Load install data.
     */
    public void loadInstallData(SITELoadInstallDataMsg msg)
    {
        // Every list and the properties come from the same reply; the platform cache set here is
        // what the platform and VCO handlers read.
        model.setSources(msg.getSrcList());
        model.setTargets(msg.getTarList());
        model.setDocTargets(msg.getDocTarList());
        model.setDownloadTargets(msg.getDownloadTarList());
        model.setCache(msg.getOSList());
        model.applyProperties(msg.getProperties());
        model.setInstallers(msg.getInstallerList());
        model.setBatches(msg.getBatchList());
        model.setNetworkPaths(msg.getNetworkList());
        model.setInstallOptions(msg.getAccessPathList());
    }

    /**
     * Return true if there was an error loading the input
     * file.
     * @return true if an error occurred.
     */
    public boolean isLoadFailed() {
        return loadFailed;
    }

    public String getLoadError() {
        return loadError;
    }

    public void clearLoadError()
    {
        // Resets both fields so a later isLoadFailed call returns false.
        loadFailed = false;
        loadError = null;
    }

    /**
     * Fills the message with the platform list and the default platform.
     */
    @Override
    public void getPlatformListMsgSent(IPWGetPlatformListMsg msg)
    {
        // Two system properties drive the default choice: matchValue is compared with each
        // platform's match key, and searchValue is searched for each name fragment.
        String matchValue = System.getProperty(texts[21]);
        String searchValue = System.getProperty(texts[19]);
        boolean defaultSet = false;
        // Reads the platform cache set by loadInstallData; a null cache adds no platforms, but the
        // filtered list and selection are still sent.
        ArrayList platformList = model.getCache();

        if (platformList != null)
        {
            for (int i = 0; i < platformList.size(); ++i)
            {
                Platform platform = (Platform)platformList.get(i);

                msg.addPlatform(platform);

                // Every platform whose fragment occurs in searchValue becomes the default until a
                // check below sets defaultSet, so a later match overwrites an earlier one; if
                // platforms A then B both match, B wins unless A passed a locking check.
                if ( !defaultSet &&
                     searchValue.lastIndexOf(platform.getNameFragment()) != -1 )
                {
                    msg.setDefaultPlatform(platform);

                    // Each of the four checks below can lock the current default on its own.
                    if( Install.isCommandLineMode() &&
                        Install.isBatchScript() )
                    {
                        defaultSet = true;
                    }

                    if( Install.isCommandLineMode() &&
                        Install.isShellScript() &&
                        platform.getVcoName().compareToIgnoreCase(texts[22]) == 0)
                    {
                        defaultSet = true;
                    }

                    if( !Install.nativeMode &&
                        !Install.remoteMode &&
                        !Install.isCommandLineMode() &&
                        Install.prefersHostPlatform() &&
                        platform.getVcoName().compareToIgnoreCase(texts[23]) == 0 )
                    {
                        defaultSet = true;
                    }

                    // In native mode a platform whose match key equals texts[20] cannot lock by
                    // this rule; otherwise the match key must equal matchValue, ignoring case.
                    if( (!Install.nativeMode ||
                        platform.getMatchKey().compareToIgnoreCase(texts[20]) != 0) &&
                        platform.getMatchKey().compareToIgnoreCase(matchValue) == 0 )
                    {
                        defaultSet = true;
                    }
                }
            }
        }

        // The filtered list and the selection come from the last setVCOMsgSent call, so they may
        // be empty or null before one arrives.
        msg.addFilteredVCOList(filteredVCOList);
        msg.setSelectedOS(selectedPlatform);
    }

    /**
     * Cause user selected OS setting to be reported.
     */
    @Override
    public void getSelectedOSMsgSent()
    {
        // Answers by sending a new message rather than filling in a reply; selectedPlatform may be
        // null if no VCO has matched yet.
        IPWSetSelectedOSMsg msg = new IPWSetSelectedOSMsg(selectedPlatform);
        CPMessageBroker.sendMessage(msg);
    }

    /**
     * Selects the platform matching the VCO and collects the platforms
     * found in the valid VCO list.
     */
    @Override
    public void setVCOMsgSent(IPWSetVCOMsg msg)
    {
        HashSet validPlatformSet = msg.getValidVCOList();

        // The filtered list is cleared only when the message carries a valid set; without one the
        // previous list is kept.
        if (validPlatformSet != null && filteredVCOList != null)
        {
            filteredVCOList.clear();
        }
        ArrayList platformList = model.getCache();
        if (platformList != null)
        {
            // selectedVCO must not be null, because compareToIgnoreCase is called on it for each
            // platform.
            String selectedVCO = msg.getVCO();

            for (int i = 0; i < platformList.size(); ++i)
            {
                Platform platform = (Platform)platformList.get(i);
                // If several platforms share the VCO name, the last one in the cache is kept; if
                // none match, the previous selection stays.
                if (selectedVCO.compareToIgnoreCase(platform.getVcoName()) == 0)
                {
                    // Save selected VCO in controller
                    selectedPlatform = platform;
                }

                if (validPlatformSet != null && validPlatformSet.contains(platform.getVcoName()))
                {
                    filteredVCOList.add(platform);
                }
            }

            // The selection is announced whenever one exists, including a selection kept from an
            // earlier message.
            if (selectedPlatform != null)
            {
                IPWSetSelectedOSMsg selectedOSMsg = new IPWSetSelectedOSMsg(selectedPlatform);
                CPMessageBroker.sendMessage(selectedOSMsg);
            }
        }
    }

    /**
     * Supplies the properties read from the input file.
     */
    @Override
    public void getInputFileDataMsgSent(SITEGetInputFileDataMsg msg)
    {
        // Hands back null when no input file was given.
        msg.setProperties(inputFileProperties);
    }

    /**
     * Removes this controller's message listeners.
     */
    @Override
    public void removeAllMsgListeners()
    {
        // Delegates to unregisterListeners, which removes the same four registrations the
        // constructor made.
        unregisterListeners();
    }

    /**
     * Stop listening for messages.
     */
    private void unregisterListeners()
    {
        CPMessageBroker.removeMsgListener(IPWGetPlatformListMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWGetSelectedOSMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWSetVCOMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(SITEGetInputFileDataMsg.getInstance(), this);
    }
}
