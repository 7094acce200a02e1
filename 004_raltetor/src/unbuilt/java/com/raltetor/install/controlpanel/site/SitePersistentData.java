/*
 * Holds the installer's remembered user data in static fields shared by every instance: source,
 * target and documentation-target path lists, installer, batch and network lists, and option
 * properties. The constructor registers the object with CPMessageBroker for fifteen message types,
 * and removeMsgListeners unregisters the same fifteen. The lists are filled by setPersistentData
 * or the setters, and the handlers that index them need that to have happened first. Most path
 * handlers move the given path to the front of its list, so each list reads most recent first.
 * overrideProperties builds a separate option set, which getMSIOptionsMsgSent prefers when it
 * exists. updateUserData reloads the stored data, lays the in-memory values back over it and hands
 * this object to CPXMLwriter; exitMsgSent calls it and then deletes the target lock files.
 */
package com.raltetor.install.controlpanel.site;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.messaging.BTBatchFileSavedMsg;
import com.raltetor.install.controlpanel.messaging.BTGetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.BTSetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.CPAddTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPGetLatestVersionMsg;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPRemoveSourceMsg;
import com.raltetor.install.controlpanel.messaging.CPRemoveTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateProdMsg;
import com.raltetor.install.controlpanel.messaging.CPSetCheckConflictsMsg;
import com.raltetor.install.controlpanel.messaging.CPSetIgnoreTargetScriptsMsg;
import com.raltetor.install.controlpanel.messaging.CPUpdateUserDataMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVersionMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInstallDataMsg;
import com.raltetor.install.controlpanel.xml.CPXMLwriter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;

/**
 * SitePersistentData is responsible for receiving messages from different
 * sources and using those messages to update the persistent data that is
 * written out by the CPXMLwriter class.<br>
 * On shutdown, the Install Wizard will check if a lock file exists on the
 * target location.<br>
 * If one is found, the lock file is deleted.
 * 
 */
public class SitePersistentData implements IPWGetPersistentSourceTargetMsg.Listener, IPWInstallProductMsg.Listener, IPWSetVersionMsg.Listener, CPGetLatestVersionMsg.Listener,
    CPAddTargetMsg.Listener, CPRemoveTargetMsg.Listener, CPRemoveSourceMsg.Listener, CPExitMsg.Listener, CPSetCheckConflictsMsg.Listener, CPGetMSIOptionsMsg.Listener,
    CPSetAutoUpdateProdMsg.Listener, CPSetIgnoreTargetScriptsMsg.Listener, CPUpdateUserDataMsg.Listener, BTGetPersistentInstallerBatchMsg.Listener, BTBatchFileSavedMsg.Listener
{

    /**
     * Only setOSs writes this and only getOSList reads it; nothing else in this class uses it.
     */
    private static ArrayList<String> m_osList = null;  // List of OS types

    /**
     * Static, so each new instance replaces it in the constructor. Values set before that are
     * lost.
     */
    private static Properties m_properties = null;  // User option properties
    /**
     * Stays null until overrideProperties runs with non-null input. Its defaults chain is
     * m_properties, so any key it does not set falls through to the live user value.
     */
    private static Properties m_propOverride = null;  // Option properties with overrides applied
    private static LinkedList<String> m_sourceList = null;  // Source file paths
    private static LinkedList<String> m_docTargetList = null;  // Doc Target file paths
    private static LinkedList<String> m_targetList = null;  // Target file paths
    private static LinkedList<String> m_installerList = null;  // Batch Installer file paths and file names
    private static LinkedList<String> m_batchList = null;  // Batch file paths and file names
    private static LinkedList<String> m_networkList = null;  // Network path for batch install file
    /**
     * Cleared only in setSources when the original source is newly added to the front. While it
     * stays true, the move-to-front of an already listed original source happens on every
     * setSources call in register mode.
     */
    private static boolean firstTime = true;

    /**
     * Public labels; no code in this class reads them.
     */
    public static String CD_SOURCE = "CD-ROM";
    public static String WEB_SOURCE = "Mentor Graphics Web Download";

    /**
     * Keys stored in m_properties and written out through CPXMLwriter; their values are the
     * TRUE/FALSE strings below, except LATEST_VERSION and SBLF_TIMEOUT.
     */
    public static String AUTO_SELECT = "option.autoselect";
    public static String LATEST_VERSION = "information.latest";
    public static String IGNORE_TARGET_SCRIPTS = "option.ignoretargetscripts";
    public static String CHECK_CONFLICTS = "option.checkconflicts";
    public static String SELECT_BYTARGET = "option.selectupdates";
    public static String SELECT_BYLICENSE = "option.sblf";
    public static String SBLF_TIMEOUT = "option.sblftimeout";
    /**
     * These two keys are only ever set in the override set by overrideProperties, never in
     * m_properties.
     */
    public static String INSTALL_SOFTWARE_ONLY = "option.installsoftwareonly";
    public static String INSTALL_DOCUMENTATION_ONLY = "option.installdocumentationonly";
    /**
     * Compared case-insensitively with the MSI_InstallType override value and passed to the
     * session manager as the install type.
     */
    public static String SOFTWARE = "software";
    public static String DOCUMENTATION = "documentation";

    // Keys read from the override properties
    private static String IGNORE_TARGET_SCRIPTS_OVRD = "MSI_IgnoreTargetScriptOption";
    /**
     * Each override key is looked up in upper case with Locale.ENGLISH, so the override Properties
     * must hold upper-cased names, e.g. MSI_TARGETPATH rather than MSI_TargetPath.
     */
    private static String CHECK_CONFLICTS_OVRD = "MSI_ConflictDetectionOption";
    private static String SELECT_BYTARGET_OVRD = "MSI_AutoSelectUpdatesOption";
    private static String SELECT_BYLICENSE_OVRD = "MSI_LicenseFileSelectionOption";
    private static String SBLF_TIMEOUT_OVRD = "MSI_SBLFTimeoutOption";
    private static String TARGET_PATH_OVRD = "MSI_TargetPath";
    private static String SOURCE_PATH_OVRD = "MSI_SourcePath";
    private static String DOC_TARGET_PATH_OVRD = "MSI_DocTargetPath";
    private static String INSTALL_TYPE_OVRD = "MSI_InstallType";

    /**
     * Option checks in getMSIOptionsMsgSent use equals, so only the exact lowercase "true" counts
     * as set. Override parsing accepts any case but always stores lowercase.
     */
    public static String FALSE = "false";
    public static String TRUE = "true";

    //-------------------------
    // PUBLIC
    //-------------------------

    public SitePersistentData() {
        // The defaults become the Properties defaults chain, not entries. getProperty falls back
        // to them while containsKey and clone do not see them. The lists are not created here and
        // stay null until a setter or setPersistentData supplies them.
        m_properties = new Properties(buildDefaultProperties());
        // Register all the messages that need a listener
        CPMessageBroker.addMsgListener(IPWGetPersistentSourceTargetMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWInstallProductMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPGetLatestVersionMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWSetVersionMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPAddTargetMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPRemoveTargetMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPRemoveSourceMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPExitMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPSetCheckConflictsMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPSetAutoUpdateProdMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPGetMSIOptionsMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPSetIgnoreTargetScriptsMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(BTBatchFileSavedMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(BTGetPersistentInstallerBatchMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPUpdateUserDataMsg.getInstance(), this);
    }

    /**
     * LATEST_VERSION starts as the running version, so with no stored value the current version
     * counts as latest. The timeout default "60" matches the fallback used in
     * getMSIOptionsMsgSent.
     */
    private Properties buildDefaultProperties() {
        Properties p = new Properties();
        p.setProperty(AUTO_SELECT, FALSE);
        p.setProperty(LATEST_VERSION, Install.getMSIVersion().getFullVersion());
        p.setProperty(IGNORE_TARGET_SCRIPTS, TRUE);
        p.setProperty(CHECK_CONFLICTS, TRUE);
        p.setProperty(SELECT_BYTARGET, TRUE);
        p.setProperty(SELECT_BYLICENSE, TRUE);
        p.setProperty(SBLF_TIMEOUT, "60");
        return p;
    }

    /**
     * Each setter adopts the given list object rather than copying it. setSources and setTargets
     * may append platform defaults to it. Properties are merged key by key into the existing set
     * rather than replacing it.
     */
    public void setPersistentData(SITELoadInstallDataMsg msg) {
        setSources(msg.getSrcList());
        setTargets(msg.getTarList());
        setDocTargets(msg.getDocTarList());
        setProperties(msg.getProperties());
    }

    /**
     * updateUserData(true) runs first, so the session's paths are saved before the lock files are
     * removed.
     */
    @Override
    public void exitMsgSent() {
        updateUserData(true);
        // delete the lock file located on the target path
        File tempFile;
        // The lock file name comes from Install and is resolved inside the session target
        // directory; the exists check skips the delete when no lock is there.
        tempFile = new File(InstallationSessionMgr.getInstance().getSessionTarget(), Install.getTargetLockFileName());
        if (tempFile.exists())
            tempFile.delete();
        // if there is a doc target, delete the lock file from the doc location
        if (InstallationSessionMgr.getInstance().getSessionDocTarget() != null) {
            // The documentation target gets its own lock file with the same name, checked only
            // when a doc target was set for the session.
            tempFile = new File(InstallationSessionMgr.getInstance().getSessionDocTarget(), Install.getTargetLockFileName());
            if (tempFile.exists())
                tempFile.delete();
        }
    }

    /**
     * The flag in the message decides whether the current session's source, target and doc target
     * are added to the lists before writing.
     */
    @Override
    public synchronized void CPUpdateUserDataMsgSent(CPUpdateUserDataMsg msg) {
        updateUserData(msg.OKtoAddCurrentSessionInfo());
    }

    /**
     * Returns without writing only when both the target and source lists are null. Otherwise it
     * snapshots the current properties and lists, then sends a load message and applies the stored
     * data it carries. It then puts the snapshots back so in-memory values win, and optionally
     * adds the session paths. Finally CPXMLwriter writes this object out. The snapshots are needed
     * because setPersistentData replaces the list references and merges properties.
     */
    public void updateUserData(boolean okToAddSessionInfo) {
        if (getTargetList() == null && getSourceList() == null) {
            return;
        }

        // A new writer is created for each save; its broker listeners are removed again once
        // writing is done.
        CPXMLwriter lwriter = new CPXMLwriter();

        // Cache properties
        Properties savedProperties = (Properties) getProperties().clone();

        // Cache target list
        LinkedList<String> savedTargetList = new LinkedList<String>(getTargetList());

        // With no doc target list in memory, the snapshot stays null and the doc targets loaded
        // from storage are kept.
        LinkedList<String> savedDocTargetList = null;
        if (getDocTargetList() != null) {
            savedDocTargetList = new LinkedList<String>(getDocTargetList());
        }

        // Cache source list
        LinkedList<String> savedSourceList = new LinkedList<String>(getSourceList());

        // Reload the stored user data, then put the cached values back on top of it.
        SITELoadInstallDataMsg fstDataMsg = new SITELoadInstallDataMsg(true);
        // The message is sent through the broker first, and only then does setPersistentData read
        // its lists and properties.
        CPMessageBroker.sendMessage(fstDataMsg);
        // Set user persistent data
        setPersistentData(fstDataMsg);

        // Set properties
        setProperties(savedProperties);

        // Restore the cached target list
        setTargets(savedTargetList);

        // Skipped when there was no doc list before the reload, so the stored doc targets stay in
        // place. Just below, the stored latest version is raised to the running version if it
        // compares lower as a plain string, e.g. "2.1" against "2.3".
        if (savedDocTargetList != null) {
            setDocTargets(savedDocTargetList);
        }

        // Restore the cached source list
        setSources(savedSourceList);

        // raise the latest version to the running MSI version if it is older
        if (getProperties().getProperty(LATEST_VERSION).compareTo(Install.getMSIVersion().getFullVersion()) < 0)
            getProperties().setProperty(LATEST_VERSION, Install.getMSIVersion().getFullVersion());

        // Each session path is added at the front only when it is non-empty and not already
        // listed. An entry that already exists keeps its position here, unlike the move-to-front
        // handlers.
        if (okToAddSessionInfo) {
            if (InstallationSessionMgr.getInstance().getSessionSource() != null && InstallationSessionMgr.getInstance().getSessionSource().length() > 0
                && !getSourceList().contains(InstallationSessionMgr.getInstance().getSessionSource()))
                getSourceList().addFirst(InstallationSessionMgr.getInstance().getSessionSource());

            if (InstallationSessionMgr.getInstance().getSessionTarget() != null && InstallationSessionMgr.getInstance().getSessionTarget().length() > 0
                && !getTargetList().contains(InstallationSessionMgr.getInstance().getSessionTarget()))
                getTargetList().addFirst(InstallationSessionMgr.getInstance().getSessionTarget());

            if (InstallationSessionMgr.getInstance().getSessionDocTarget() != null && InstallationSessionMgr.getInstance().getSessionDocTarget().length() > 0
                && !getDocTargetList().contains(InstallationSessionMgr.getInstance().getSessionDocTarget()))
                getDocTargetList().addFirst(InstallationSessionMgr.getInstance().getSessionDocTarget());
        }

        // The writer reads the lists and properties back through this object's getters.
        lwriter.writeSitePersistentData(this);
        lwriter.removeMsgListeners();
        lwriter = null;
    }

    /**
     * Moves the installed source and target to the front of their lists. Example: sources [A, B,
     * C] and an install from B give [B, A, C]; a new D gives [D, A, B, C]. A doc target is
     * recorded only for an ADL-enabled session with a non-empty session doc target.
     */
    @Override
    public void installProductMsgSent(IPWInstallProductMsg msg) {
        // Get the source path and file name
        String src = msg.getSource();

        // Determine if it already exists on the list else add it
        int index = m_sourceList.indexOf(src);
        // indexOf matches with String.equals, so paths spelled differently stay as separate
        // entries. Only overrideProperties uses Install.pathsEqual.
        if (index >= 0)
            m_sourceList.remove(index);

        m_sourceList.addFirst(src);

        // Get the target path
        String tgt = msg.getTarget();

        // Determine if it already exists on the list else add it
        index = m_targetList.indexOf(tgt);
        if (index >= 0)
            m_targetList.remove(index);

        m_targetList.addFirst(tgt);

        // if we are doing an ADL install, get user-specified doc target
        if (InstallationSessionMgr.getInstance().getADLEnabled() && InstallationSessionMgr.getInstance().getSessionDocTarget() != null && InstallationSessionMgr.getInstance().getSessionDocTarget().length() > 0) {
            // The doc target comes from the session manager, not from the install message.
            String dtgt = InstallationSessionMgr.getInstance().getSessionDocTarget();

            // Determine if it already exists on the list else add it
            index = m_docTargetList.indexOf(dtgt);
            if (index >= 0)
                m_docTargetList.remove(index);
            m_docTargetList.addFirst(dtgt);
        }
    }

    /**
     * Records a saved batch setup, moving each of the three values to the front of its list. The
     * installer and network path are skipped when null or empty. The batch value has no such check
     * and is recorded as given.
     */
    @Override
    public void batchFileSavedMsgSent(BTBatchFileSavedMsg msg) {
        String installer = msg.getInstaller();

        // Determine if it already exists on the list else add it
        if (null != installer) {
            if (!installer.equals("")) {
                int index = m_installerList.indexOf(installer);
                if (index >= 0)
                    m_installerList.remove(index);

                m_installerList.addFirst(installer);
            }
        }

        String batch = msg.getBatch();

        // Determine if it already exists on the list else add it
        int index = m_batchList.indexOf(batch);
        if (index >= 0)
            m_batchList.remove(index);

        m_batchList.addFirst(batch);

        String networkPath = msg.getNetworkPath();

        // Same rule as the installer: an empty or null network path leaves the network list
        // unchanged.
        if (null != networkPath) {
            if (!networkPath.equals("")) {
                int netIndex = m_networkList.indexOf(networkPath);
                if (netIndex >= 0)
                    m_networkList.remove(netIndex);

                m_networkList.addFirst(networkPath);
            }
        }
    }

    /**
     * Synchronized like CPUpdateUserDataMsgSent. It answers by broadcasting the three current
     * source, target and doc target lists.
     */
    @Override
    public synchronized void getPersistSrcTarMsgSent() {
        // Sends a message containing the list of sources and targets
        CPMessageBroker.sendMessage(new IPWSetPersistentSourceTargetMsg(m_sourceList, m_targetList, m_docTargetList));
    }

    /**
     * Answers by broadcasting the current installer, batch and network lists.
     */
    @Override
    public void getPersistInstBatMsgSent() {
        // Sends a message containing the list of installers, batches and network paths
        CPMessageBroker.sendMessage(new BTSetPersistentInstallerBatchMsg(m_installerList, m_batchList, m_networkList));
    }

    /**
     * A doc target goes only to the doc list and returns early. Any other target goes to the
     * product target list. In both cases an existing entry moves to the front.
     */
    @Override
    public void addNewTargetMsgSent(CPAddTargetMsg msg) {
        String newTgt = msg.getNewTarget();

        // if this is a doctarget, put it in the doc target list
        if (msg.isDocTarget()) {
            // Determine if it already exists on the list else add it
            int index = m_docTargetList.indexOf(newTgt);
            if (index >= 0) {
                m_docTargetList.remove(index);
            }
            m_docTargetList.addFirst(newTgt);
            return;
        }

        // Determine if it already exists on the list else add it
        int index = m_targetList.indexOf(newTgt);
        if (index >= 0)
            m_targetList.remove(index);

        m_targetList.addFirst(newTgt);
    }

    /**
     * The remove-all flag clears both target lists. Otherwise the single path is removed from both
     * the product and doc lists, because the message does not say which one holds it; only the
     * first matching entry is removed from each.
     */
    @Override
    public void removeTargetMsgSent(CPRemoveTargetMsg msg) {
        if (msg.getRemoveAllTargets()) {
            removeAllTargets();
            return;
        }

        // Remove the target from both lists if it is there
        int index = m_targetList.indexOf(msg.getTargetToRemove());
        if (index >= 0) {
            m_targetList.remove(index);
        }

        int docIndex = m_docTargetList.indexOf(msg.getTargetToRemove());
        if (docIndex >= 0) {
            m_docTargetList.remove(docIndex);
        }
    }

    /**
     * Ignores the message contents: every source is removed, not one chosen path.
     */
    @Override
    public void removeSourceMsgSent(CPRemoveSourceMsg msg) {
        // remove all sources
        if (m_sourceList != null) { // just in case
            m_sourceList.clear();
        }
    }

    /**
     * Clears the lists in place instead of replacing them, so anyone holding these list objects
     * sees them empty.
     */
    public void removeAllTargets() {
        // remove all product and doc targets
        if (m_targetList != null) { // just in case
            m_targetList.clear();
        }
        if (m_docTargetList != null) {
            m_docTargetList.clear();
        }
    }

    //-------------------------
    // SET VALUES IN PERSISTENT DATA
    //-------------------------

    public void setOSs(ArrayList<String> inOSList) {
        m_osList = inOSList;
    }

    /**
     * Adopts the caller's list and may add to it. On non-Windows platforms "/cdrom" is appended
     * when missing. On Windows the native original source location is added when missing: at the
     * front in register mode, otherwise at the end.
     */
    public void setSources(LinkedList<String> inSourceList) {
        m_sourceList = inSourceList;

        if (!Install.isWindowsOS()) {
            // Uses the cdrom mount point on non-Windows platforms.
            if (!m_sourceList.contains("/cdrom")) {
                m_sourceList.addLast("/cdrom");
            }
        }
        else {
            // check to add original source location to the list
            String origSrc = getOriginalSource();
            if (origSrc != null) {
                if (!m_sourceList.contains(origSrc)) {
                    if (Install.dashRegister()) {
                        // When registering, the original source goes to the front of the list.
                        m_sourceList.addFirst(origSrc);
                        firstTime = false;
                    }
                    else {
                        m_sourceList.addLast(origSrc);
                    }
                }
                else {
                    // Already listed, register mode: the original source is moved to the front
                    // while firstTime is still true.
                    if (Install.dashRegister() && firstTime) {
                        // Move the original source to the front; only done on the first call.
                        int index = m_sourceList.indexOf(origSrc);
                        if (index >= 0)
                            m_sourceList.remove(index);
                        m_sourceList.addFirst(origSrc);
                    }
                }
            }
        }
    }

    /**
     * On Windows a fixed default install folder on drive C is appended when missing, so the list
     * always has at least that entry; on other platforms the list is kept as given.
     */
    public void setTargets(LinkedList<String> inTargetList) {
        m_targetList = inTargetList;

        if (Install.isWindowsOS()) {
            if (!m_targetList.contains("C:\\MentorGraphics"))
                m_targetList.addLast("C:\\MentorGraphics");
        }
    }

    public void setDocTargets(LinkedList<String> inDocTargetList) {
        m_docTargetList = inDocTargetList;
    }

    public void setInstallers(LinkedList<String> inInstLaunchList) {
        m_installerList = inInstLaunchList;
    }

    public void setBatches(LinkedList<String> inBatchList) {
        m_batchList = inBatchList;
    }

    /**
     * Appends the platform separator (for example "/" on Unix) as an entry when missing, so the
     * network list is never empty after this call.
     */
    public void setNetworks(LinkedList<String> inNetworkList) {
        m_networkList = inNetworkList;

        if (!m_networkList.contains(File.separator)) {
            m_networkList.add(File.separator);
        }
    }

    /**
     * Merges only the seven known option keys into m_properties and leaves every other key in
     * inProps alone. containsKey checks only the entries held directly in inProps, not its
     * defaults, and a key that is absent keeps its current value.
     */
    public void setProperties(Properties inProps) {
        // copy each known property that is present and not null
        if (inProps.containsKey(LATEST_VERSION)) {
            String msiVersion = inProps.getProperty(LATEST_VERSION);
            if (msiVersion != null)
                m_properties.setProperty(LATEST_VERSION, msiVersion);
        }

        if (inProps.containsKey(IGNORE_TARGET_SCRIPTS)) {
            String scripts = inProps.getProperty(IGNORE_TARGET_SCRIPTS);
            if (scripts != null)
                m_properties.setProperty(IGNORE_TARGET_SCRIPTS, scripts);
        }

        if (inProps.containsKey(CHECK_CONFLICTS)) {
            String checkConflicts = inProps.getProperty(CHECK_CONFLICTS);
            if (checkConflicts != null)
                m_properties.setProperty(CHECK_CONFLICTS, checkConflicts);
        }

        if (inProps.containsKey(AUTO_SELECT)) {
            String autoSelect = inProps.getProperty(AUTO_SELECT);
            if (autoSelect != null)
                m_properties.setProperty(AUTO_SELECT, autoSelect);
        }

        if (inProps.containsKey(SELECT_BYTARGET)) {
            String selectUpdates = inProps.getProperty(SELECT_BYTARGET);
            if (selectUpdates != null)
                m_properties.setProperty(SELECT_BYTARGET, selectUpdates);
        }

        if (inProps.containsKey(SELECT_BYLICENSE)) {
            String sblf = inProps.getProperty(SELECT_BYLICENSE);
            if (sblf != null)
                m_properties.setProperty(SELECT_BYLICENSE, sblf);
        }

        if (inProps.containsKey(SBLF_TIMEOUT)) {
            String timeout = inProps.getProperty(SBLF_TIMEOUT);
            if (timeout != null)
                m_properties.setProperty(SBLF_TIMEOUT, timeout);
        }
    }

    /**
     * Each call builds a new override set over m_properties, replacing any earlier one. Boolean
     * options are applied only for "true" or "false" in any case, so a value like "yes" is ignored
     * and the user value shows through. Path overrides reorder the live lists and the install type
     * also updates the session.
     */
    public void overrideProperties(Properties inProps) {
        // Apply the override values on top of the current properties and lists.
        String s = null;

        if (inProps == null)
            return;

        m_propOverride = new Properties(m_properties);

        // Example: "TRUE" stores "true"; an empty string matches neither branch and leaves
        // SELECT_BYLICENSE at its user value.
        s = inProps.getProperty(SELECT_BYLICENSE_OVRD.toUpperCase(Locale.ENGLISH));
        if (s != null) {
            if (s.compareToIgnoreCase("true") == 0) {
                m_propOverride.setProperty(SELECT_BYLICENSE, "true");
            }
            else if (s.compareToIgnoreCase("false") == 0) {
                m_propOverride.setProperty(SELECT_BYLICENSE, "false");
            }
        }

        // The timeout text is stored as given; getMSIOptionsMsgSent parses it with
        // Integer.parseInt later.
        s = inProps.getProperty(SBLF_TIMEOUT_OVRD.toUpperCase(Locale.ENGLISH));
        if (s != null) {
            m_propOverride.setProperty(SBLF_TIMEOUT, s);
        }

        s = inProps.getProperty(CHECK_CONFLICTS_OVRD.toUpperCase(Locale.ENGLISH));
        if (s != null) {
            if (s.compareToIgnoreCase("true") == 0) {
                m_propOverride.setProperty(CHECK_CONFLICTS, "true");
            }
            else if (s.compareToIgnoreCase("false") == 0) {
                m_propOverride.setProperty(CHECK_CONFLICTS, "false");
            }
        }

        s = inProps.getProperty(IGNORE_TARGET_SCRIPTS_OVRD.toUpperCase(Locale.ENGLISH));
        if (s != null) {
            if (s.compareToIgnoreCase("true") == 0) {
                m_propOverride.setProperty(IGNORE_TARGET_SCRIPTS, "true");
            }
            else if (s.compareToIgnoreCase("false") == 0) {
                m_propOverride.setProperty(IGNORE_TARGET_SCRIPTS, "false");
            }
        }

        s = inProps.getProperty(SELECT_BYTARGET_OVRD.toUpperCase(Locale.ENGLISH));
        if (s != null) {
            if (s.compareToIgnoreCase("true") == 0) {
                m_propOverride.setProperty(SELECT_BYTARGET, "true");
            }
            else if (s.compareToIgnoreCase("false") == 0) {
                m_propOverride.setProperty(SELECT_BYTARGET, "false");
            }
        }

        // restrict the install to software only or documentation only
        s = inProps.getProperty(INSTALL_TYPE_OVRD.toUpperCase(Locale.ENGLISH));
        // Any value other than software or documentation sets neither restriction and leaves the
        // session install type unchanged.
        if (s != null) {
            if (s.compareToIgnoreCase(SOFTWARE) == 0) {
                m_propOverride.setProperty(INSTALL_SOFTWARE_ONLY, "true");
                InstallationSessionMgr.getInstance().setInstallType(SOFTWARE);
            }
            else if (s.compareToIgnoreCase(DOCUMENTATION) == 0) {
                m_propOverride.setProperty(INSTALL_DOCUMENTATION_ONLY, "true");
                InstallationSessionMgr.getInstance().setInstallType(DOCUMENTATION);
            }
        }

        // move the overriding source and target paths to the front of their lists

        s = inProps.getProperty(SOURCE_PATH_OVRD.toUpperCase(Locale.ENGLISH));
        // If the list already holds a path that Install.pathsEqual treats as the same, that listed
        // spelling is used so no second entry appears. The loop does not stop at the first match,
        // so the last matching entry wins. The chosen path then moves to the front, or is added
        // there when nothing matched.
        if (s != null) {
            int i, nElms;
            String tmpstr;

            // find the matching override path already in the list
            nElms = m_sourceList.size();
            for (i = 0; i < nElms; i++) {
                tmpstr = m_sourceList.get(i);
                if (Install.pathsEqual(s, tmpstr)) {

                    // if a matching path was found, then use its
                    // original spelling
                    s = tmpstr;
                }
            }

            // After the spelling swap indexOf finds the existing entry; with no match it returns
            // -1 and the override path is simply added.
            int index = m_sourceList.indexOf(s);
            if (index >= 0)
                m_sourceList.remove(index);
            m_sourceList.addFirst(s);
        }

        // Same matching and move-to-front as for the source path, applied to the product target
        // list.
        s = inProps.getProperty(TARGET_PATH_OVRD.toUpperCase(Locale.ENGLISH));
        if (s != null) {
            int i, nElms;
            String tmpstr;

            // find the matching override path already in the list
            nElms = m_targetList.size();
            for (i = 0; i < nElms; i++) {
                tmpstr = m_targetList.get(i);
                if (Install.pathsEqual(s, tmpstr)) {
                    // if a matching path was found, then use its
                    // original spelling
                    s = tmpstr;
                }
            }

            int index = m_targetList.indexOf(s);
            if (index >= 0)
                m_targetList.remove(index);
            m_targetList.addFirst(s);
        }

        // Same as the target override, but for the doc target list; the chosen doc path is also
        // passed to Install.setDocPath.
        s = inProps.getProperty(DOC_TARGET_PATH_OVRD.toUpperCase(Locale.ENGLISH));
        if (s != null) {
            int i, nElms;
            String tmpstr;

            // find the matching override path already in the list
            nElms = m_docTargetList.size();
            for (i = 0; i < nElms; i++) {
                tmpstr = m_docTargetList.get(i);
                if (Install.pathsEqual(s, tmpstr)) {
                    // if a matching path was found, then use its
                    // original spelling
                    s = tmpstr;
                }
            }

            int index = m_docTargetList.indexOf(s);
            if (index >= 0)
                m_docTargetList.remove(index);

            m_docTargetList.addFirst(s);
            Install.setDocPath(s);
        }
    }

    //-------------------------
    // GET VALUES FROM PERSISTENT DATA
    //-------------------------

    public ArrayList<String> getOSList() {
        // The getters hand out the stored objects themselves, not copies, so changes made by a
        // caller such as CPXMLwriter affect the data held here.
        return m_osList;
    }

    public LinkedList<String> getSourceList() {
        return m_sourceList;
    }

    public LinkedList<String> getTargetList() {
        return m_targetList;
    }

    public LinkedList<String> getDocTargetList() {
        return m_docTargetList;
    }

    public LinkedList<String> getInstallerList() {
        return m_installerList;
    }

    public LinkedList<String> getBatchList() {
        return m_batchList;
    }

    public LinkedList<String> getNetworkList() {
        return m_networkList;
    }

    //-------------------------
    // GET VALUES FROM CONTROL PANEL
    // Information needed to get user preferences
    //-------------------------

    public Properties getProperties() {
        // The live option set; getProperty on it falls back to the defaults built in the
        // constructor.
        return m_properties;
    }

    // msg CPGetLatestVersionMsg
    //-- return the latest IPW version
    @Override
    public void getLatestVersionMsgSent(CPGetLatestVersionMsg msg) {
        // With no stored value this returns the default, which is the running version.
        msg.setLatestVersion(m_properties.getProperty(LATEST_VERSION));
    }

    // msg IPWSetVersionMsg
    @Override
    public void setVersionMsgSent(IPWSetVersionMsg msg) {
        // Only raises the stored latest version, comparing through Install.MSIVersion. Unlike the
        // plain string comparison in updateUserData, this goes by MSIVersion's own ordering.
        if (new Install.MSIVersion(msg.getLatestVersion()).compareTo(m_properties.getProperty(LATEST_VERSION)) > 0)
            m_properties.setProperty(LATEST_VERSION, msg.getLatestVersion());
    }

    /**
     * Stores the flag as the TRUE/FALSE strings that getMSIOptionsMsgSent compares against.
     */
    @Override
    public void setCheckConflictsMsgSent(CPSetCheckConflictsMsg msg) {
        m_properties.setProperty(CHECK_CONFLICTS, msg.getCheckConflicts() ? TRUE : FALSE);
    }

    @Override
    public void setIgnoreTargetScriptsMsgSent(CPSetIgnoreTargetScriptsMsg msg) {
        m_properties.setProperty(IGNORE_TARGET_SCRIPTS, msg.ignoreTargetScripts() ? TRUE : FALSE);
    }

    /**
     * Returns null on non-Windows platforms; on Windows it asks NativeUtils for the location the
     * install originally ran from.
     */
    private String getOriginalSource() {
        if (!Install.isWindowsOS())
            return null;

        NativeUtils utils = new NativeUtils();
        return utils.getOrigSrc();
    }

    /**
     * Sets the auto-select-by-target flag, the license-file selection flag and its timeout
     * together. The timeout is stored as decimal text, e.g. 90 becomes "90".
     */
    @Override
    public void setAutoUpdateProdMsgSent(CPSetAutoUpdateProdMsg msg) {
        m_properties.setProperty(SELECT_BYTARGET, msg.getSBT() ? TRUE : FALSE);
        m_properties.setProperty(SELECT_BYLICENSE, msg.getSBLF() ? TRUE : FALSE);
        m_properties.setProperty(SBLF_TIMEOUT, Integer.toString(msg.getSBLFTimeout()));
    }

    /**
     * Answers from the override set when one exists and marks the message as overridden; otherwise
     * it uses the user options. Batch and quick install modes always turn off the by-target and
     * by-license selection. The timeout falls back to 60 only when the lookup returns null.
     */
    @Override
    public void getMSIOptionsMsgSent(CPGetMSIOptionsMsg msg) {
        // Use the overridden options if there are any, even in batch mode.

        Properties props = m_properties;
        if (m_propOverride != null) {
            props = m_propOverride;
            msg.setOverride(true);
        }

        if (InstallationSessionMgr.getInstance().isBatchMode() || InstallationSessionMgr.getInstance().isQuickInstallMode()) {
            msg.setSBLF(false);
        }
        else {
            // Exact comparison with "true"; any other stored value gives false.
            if (props.getProperty(SELECT_BYLICENSE).equals(TRUE))
                msg.setSBLF(true);
            else
                msg.setSBLF(false);
        }

        String timeout = props.getProperty(SBLF_TIMEOUT);

        if (timeout == null)
            msg.setSBLFTimeout(60); //if this property is missing, set to default value..
        else {
            int timeout_sec = Integer.parseInt(timeout);
            msg.setSBLFTimeout(timeout_sec);
        }

        if (InstallationSessionMgr.getInstance().isBatchMode() || InstallationSessionMgr.getInstance().isQuickInstallMode()) {
            msg.setSBT(false);
        }
        else {
            if (props.getProperty(SELECT_BYTARGET).equals(TRUE))
                msg.setSBT(true);
            else
                msg.setSBT(false);
        }
        // Conflict checking: in batch mode without overrides it is always on. Otherwise it is on
        // when the option is "true" or quick install mode is active. Example: interactive, option
        // "false", not quick gives off; batch with an override of "false" in quick mode gives on.
        if (InstallationSessionMgr.getInstance().isBatchMode()) {
            if (m_propOverride == null) {
                msg.setCheckConflicts(true);
            }
            else {
                if (props.getProperty(CHECK_CONFLICTS).equals(TRUE) || InstallationSessionMgr.getInstance().isQuickInstallMode())
                    msg.setCheckConflicts(true);
                else
                    msg.setCheckConflicts(false);
            }
        }
        else {
            if (props.getProperty(CHECK_CONFLICTS).equals(TRUE) || InstallationSessionMgr.getInstance().isQuickInstallMode())
                msg.setCheckConflicts(true);
            else
                msg.setCheckConflicts(false);
        }
        // The same decision table as conflict checking, applied to ignoring target scripts.
        if (InstallationSessionMgr.getInstance().isBatchMode()) {
            if (m_propOverride == null) {
                msg.setIgnoreTargetScripts(true);
            }
            else {
                if (props.getProperty(IGNORE_TARGET_SCRIPTS).equals(TRUE) || InstallationSessionMgr.getInstance().isQuickInstallMode())
                    msg.setIgnoreTargetScripts(true);
                else
                    msg.setIgnoreTargetScripts(false);
            }
        }
        else {
            if (props.getProperty(IGNORE_TARGET_SCRIPTS).equals(TRUE) || InstallationSessionMgr.getInstance().isQuickInstallMode())
                msg.setIgnoreTargetScripts(true);
            else
                msg.setIgnoreTargetScripts(false);
        }
        // software-only and documentation-only install types
        if (props.containsKey(INSTALL_SOFTWARE_ONLY) && props.getProperty(INSTALL_SOFTWARE_ONLY).equals(TRUE))
            msg.setInstallSoftwareOnly(true);
        else
            msg.setInstallSoftwareOnly(false);

        // Without an override set both install-only flags end up false, because m_properties never
        // holds these keys. With one, containsKey finds them only if overrideProperties set them.
        if (props.containsKey(INSTALL_DOCUMENTATION_ONLY) && props.getProperty(INSTALL_DOCUMENTATION_ONLY).equals(TRUE))
            msg.setInstallDocumentationOnly(true);
        else
            msg.setInstallDocumentationOnly(false);
    }

    //-------------------------
    // DESTRUCTION
    //-------------------------

    @Override
    public void removeMsgListeners() {
        // Unregisters exactly the fifteen listeners added in the constructor. It does not touch
        // the static data, which stays available to later instances.
        CPMessageBroker.removeMsgListener(IPWGetPersistentSourceTargetMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWInstallProductMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPGetLatestVersionMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWSetVersionMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPAddTargetMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPRemoveTargetMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPRemoveSourceMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPExitMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPSetCheckConflictsMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPSetAutoUpdateProdMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPGetMSIOptionsMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPSetIgnoreTargetScriptsMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(BTBatchFileSavedMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(BTGetPersistentInstallerBatchMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPUpdateUserDataMsg.getInstance(), this);
    }
}
