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
import com.raltetor.install.controlpanel.messaging.CPRemoveTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateProdMsg;
import com.raltetor.install.controlpanel.messaging.CPSetCheckConflictsMsg;
import com.raltetor.install.controlpanel.messaging.CPSetIgnoreTargetScriptsMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVersionMsg;
import com.raltetor.install.controlpanel.xml.CPXMLwriter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Properties;

/**
 * Place to hold all persistent data for the ControlPanel.
 */
public class SitePersistentData implements IPWGetPersistentSourceTargetMsg.Listener,
                                           IPWInstallProductMsg.Listener, 
                                           IPWSetVersionMsg.Listener, 
                                           CPGetLatestVersionMsg.Listener,
                                               CPAddTargetMsg.Listener,
					       CPRemoveTargetMsg.Listener,
                                           CPExitMsg.Listener,
                                           CPSetCheckConflictsMsg.Listener,
					       CPGetMSIOptionsMsg.Listener,
                                           CPSetAutoUpdateProdMsg.Listener,
                                           CPSetIgnoreTargetScriptsMsg.Listener,
                                           BTGetPersistentInstallerBatchMsg.Listener,
                                           BTBatchFileSavedMsg.Listener
{
    /**
     * These fields are static, so every instance shares one set of lists and properties, and each
     * constructor call replaces m_properties and drops any values loaded earlier.
     */
    private static ArrayList			m_osList	        = null;
    private static Properties                   m_properties            = null;
    // m_propOverride holds the overridden options; anything not overridden
    // falls back to m_properties. Used in SitePersistentData.getMSIOptionsMsgSent().
    private static Properties                   m_propOverride          = null; 
    private static LinkedList			m_sourceList	        = null;
    private static LinkedList			m_targetList	        = null;
    private static LinkedList                   m_installerList         = null;
    private static LinkedList                   m_batchList             = null;

    public static String CD_SOURCE                = "CD-ROM";
    public static String WEB_SOURCE               = "Acme Software Web Download";
    public static String AUTO_SELECT              = "option.autoselect";
    public static String LATEST_VERSION           = "information.latest";
    public static String IGNORE_TARGET_SCRIPTS    = "option.ignoretargetscripts";
    public static String CHECK_CONFLICTS          = "option.checkconflicts";
    public static String SELECT_BYTARGET          = "option.selectupdates";
    public static String SELECT_BYLICENSE         = "option.sblf";
    public static String SBLF_TIMEOUT             = "option.sblftimeout";

    private static String IGNORE_TARGET_SCRIPTS_OVRD    = "MSI_IgnoreTargetScriptOption";
    private static String CHECK_CONFLICTS_OVRD          = "MSI_ConflictDetectionOption";
    private static String SELECT_BYTARGET_OVRD          = "MSI_AutoSelectUpdatesOption";
    private static String SELECT_BYLICENSE_OVRD         = "MSI_LicenseFileSelectionOption";
    private static String SBLF_TIMEOUT_OVRD             = "MSI_SBLFTimeoutOption";
    private static String TARGET_PATH_OVRD              = "MSI_TargetPath";
    private static String SOURCE_PATH_OVRD              = "MSI_SourcePath";

    public static String FALSE = "false";
    public static String TRUE  = "true";

    static Class unitTestClass;

    public SitePersistentData()
    {
        // The defaults become the fallback layer of m_properties, so getProperty never returns
        // null for a key set in buildDefaultProperties, even when a loaded file omits it.
        m_properties = new Properties( buildDefaultProperties());
	CPMessageBroker.addMsgListener(IPWGetPersistentSourceTargetMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(IPWInstallProductMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(CPGetLatestVersionMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(IPWSetVersionMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPAddTargetMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPRemoveTargetMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPExitMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(CPSetCheckConflictsMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(CPSetAutoUpdateProdMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(CPGetMSIOptionsMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPSetIgnoreTargetScriptsMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(BTBatchFileSavedMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(BTGetPersistentInstallerBatchMsg.getInstance(), this);
    }

    private Properties buildDefaultProperties()
    {
        Properties properties = new Properties();

        properties.setProperty(AUTO_SELECT, FALSE);
        properties.setProperty(LATEST_VERSION, Install.getMSIVersion().getFullVersion());
        properties.setProperty(IGNORE_TARGET_SCRIPTS, TRUE);
        properties.setProperty(CHECK_CONFLICTS, TRUE);
        properties.setProperty(SELECT_BYTARGET, TRUE);
        properties.setProperty(SELECT_BYLICENSE, TRUE);
        properties.setProperty(SBLF_TIMEOUT, "30");

        return properties;
    }

    /**
     * called on exit. Write out persistent data and remove
     * the session lock file.
     */
    public void exitMsgSent()
    {
        CPXMLwriter writer = new CPXMLwriter();
	if (Install.getMSIVersion().compareTo(getProperties().getProperty(LATEST_VERSION)) > 0)
                getProperties().setProperty(LATEST_VERSION, Install.getMSIVersion().getFullVersion());
	writer.writeSitePersistentData(this);
        writer.removeMsgListeners();

        writer = null;
        // The lock file sits in the session target directory and is removed only after the data
        // has been written. A delete that fails is not reported.
        File lockFile = new File( InstallationSessionMgr.getInstance().getSessionTarget(), "msi.lock");
        if (lockFile.exists())
            lockFile.delete();

        return;
    }

    /**
     * Move the source and target of the installed product to the top of their lists
     * @param msg
     */
    public void installProductMsgSent(IPWInstallProductMsg msg)
    {
	// put the source in the top of the list.
        int pos;

	String source = msg.getSource();
	// Move-to-front step, used by every list method here: remove the existing entry, if any, then
	// add it at the head. Each path appears once, with the most recent first. For example [A,B,C]
	// with B becomes [B,A,C]. indexOf uses equals, so paths that differ only in case or a trailing
	// separator count as separate entries.
	pos = m_sourceList.indexOf(source);
	if (pos >= 0) m_sourceList.remove(pos);
	m_sourceList.addFirst(source);
	// put the target in the top of the list
        String target = msg.getTarget();
	pos = m_targetList.indexOf(target);
	if (pos >= 0) m_targetList.remove(pos);
	m_targetList.addFirst(target);

	return;
    }

    /**
     * Move the saved installer and batch file to the top of their lists
     * @param msg
     */
    public void batchFileSavedMsgSent(BTBatchFileSavedMsg msg)
    {
	// put the installer in the top of the list.
        int pos;

	String installer = msg.getInstaller();
	pos = m_installerList.indexOf(installer);
	if (pos >= 0) m_installerList.remove(pos);
	m_installerList.addFirst(installer);
	// put the batch file in the top of the list
        String batch = msg.getBatch();
	pos = m_batchList.indexOf(batch);
	if (pos >= 0) m_batchList.remove(pos);
	m_batchList.addFirst(batch);

	return;
    }

    /**
     * Send the sources and targets Linked List to the IPW Plugin
     */
    public void getPersistSrcTarMsgSent()
    {
      // Send the sources and targets to IPW plugin
      CPMessageBroker.sendMessage(new IPWSetPersistentSourceTargetMsg(m_sourceList, m_targetList));

      // The live lists are passed, not copies, so changes made by the receiver affect what is
      // saved on exit.
      return;
    }

    /**
     * Send the installers and batches Linked List to the BT Plugin
     */
    public void getPersistInstBatMsgSent()
    {
      // Send the installers and batches description to BT plugin
      CPMessageBroker.sendMessage(new BTSetPersistentInstallerBatchMsg(m_installerList, m_batchList));

      return;
    }

    /**
     * Add the target to top of list
     * @param msg
     */
    public void addNewTargetMsgSent(CPAddTargetMsg msg)
    {
        int pos;

        // Add new target
        String newTarget = msg.getNewTarget();
        pos = m_targetList.indexOf(newTarget);
        if (pos >= 0) m_targetList.remove(pos);
        m_targetList.addFirst(newTarget);
        
        return;
    }

    /**
     * Remove the target from the list
     * @param msg
     */
    public void removeTargetMsgSent(CPRemoveTargetMsg msg)
    {
	// Removes only the first match; since the move-to-front steps keep entries unique, that is the
	// only one.
	int foundPos = m_targetList.indexOf(msg.getTargetToRemove());
	if(foundPos >= 0) m_targetList.remove(foundPos);
    }

    /**
     * sets the OS list for this site
     * @param osList
     */
    public void setOSs(ArrayList osList)
    {
	m_osList = osList;
    }

    /**
     * sets the sources linked list
     * @param sources
     */
    public void setSources(LinkedList sources)
    {
	// The list passed in is stored and changed in place, not copied, so the caller sees the added
	// entries. A null argument throws on the contains call below.
	m_sourceList = sources;

        if (!Install.isWindowsOS()) {
            // Off Windows, "/cdrom" is always kept as a source choice and added last, so paths the
            // user saved stay ahead of it.
            if (!m_sourceList.contains("/cdrom")) m_sourceList.addLast("/cdrom");
        } else {
            // On Windows the original install source comes from native code and may be null, in
            // which case the list is left as given.
            String orig_src = getOriginalSource();
            if (orig_src != null) {
                if (!m_sourceList.contains(orig_src)) {
                    // With dashRegister the original source goes to the front, whether it is new
                    // or already present. Without it, a new entry is added last and an existing
                    // entry keeps its place.
                    if (Install.dashRegister()) m_sourceList.addFirst(orig_src);
                    else m_sourceList.addLast(orig_src);
                } else {
                    if (Install.dashRegister()) {
                        int pos = m_sourceList.indexOf(orig_src);
                        if (pos >= 0) m_sourceList.remove(pos);
                        m_sourceList.addFirst(orig_src);
                    }
                }
            }
        }

	return;
    }

    /**
     * sets the targets linked list
     * @param targets
     */
    public void setTargets(LinkedList targets)
    {
	m_targetList = targets;
        // The Windows default target is added last only when absent, so repeated loads do not
        // duplicate it.
        if (Install.isWindowsOS() && !m_targetList.contains("C:\\AcmeSoftware"))
            m_targetList.addLast("C:\\AcmeSoftware");
    }

    /**
     * sets the installers linked list
     * @param installers
     */
    public void setInstallers(LinkedList installers)
    {
	m_installerList = installers;
    }

    /**
     * sets the batches linked list
     * @param batches
     */
    public void setBatches(LinkedList batches)
    {
	m_batchList = batches;
    }

    /**
     * set the properties for this site
     * @param properties   the properties for this site.
     */
    public void setProperties(Properties properties)
    {
        String temp;

        // Only the seven known option keys are copied; any other key in the loaded file is
        // dropped. A key missing from the file keeps its current value or default.
        if (properties.containsKey(LATEST_VERSION))
        {
            temp = properties.getProperty(LATEST_VERSION);
            if (temp != null)
                m_properties.setProperty(LATEST_VERSION, temp);
        }

        if (properties.containsKey(IGNORE_TARGET_SCRIPTS))
        {
            temp = properties.getProperty(IGNORE_TARGET_SCRIPTS);
            if (temp != null)
                m_properties.setProperty(IGNORE_TARGET_SCRIPTS, temp);
        }

        if (properties.containsKey(CHECK_CONFLICTS))            
        {
            temp = properties.getProperty(CHECK_CONFLICTS);            
            if (temp != null)
                m_properties.setProperty(CHECK_CONFLICTS, temp);
        }

        if (properties.containsKey(AUTO_SELECT))
        {
            temp = properties.getProperty(AUTO_SELECT);
            if (temp != null)
                m_properties.setProperty(AUTO_SELECT, temp);
        }

        if (properties.containsKey(SELECT_BYTARGET))
        {
            temp = properties.getProperty(SELECT_BYTARGET);
            if (temp != null)
                m_properties.setProperty(SELECT_BYTARGET, temp);
        }

        if (properties.containsKey(SELECT_BYLICENSE))
        {
            temp = properties.getProperty(SELECT_BYLICENSE);
            if (temp != null)
                m_properties.setProperty(SELECT_BYLICENSE, temp);
        }

        if (properties.containsKey(SBLF_TIMEOUT))
        {
            temp = properties.getProperty(SBLF_TIMEOUT);
            if (temp != null)
                m_properties.setProperty(SBLF_TIMEOUT, temp);
        }
    }

    /**
     * Parse the input properties and take those that are of interest.
     * They are stored in m_propOverride, which falls back to m_properties
     * for anything not overridden. Source and target paths are moved to
     * the top of their lists.
     */
    public void overrideProperties(Properties propertyOverride) 
    {
        String value = null;
        Properties m_overideProperties = null;

        if (propertyOverride == null)
            return;

        // Chains onto m_properties, so lookups go override, then site value, then default. Each
        // call starts a new layer, so overrides from an earlier call are lost. Once this is
        // non-null, getMSIOptionsMsgSent reports an override and stops forcing the batch-mode
        // values.
        m_propOverride = new Properties(m_properties);

        // the keys are looked up in upper case.
        
        value = propertyOverride.getProperty(SELECT_BYLICENSE_OVRD.toUpperCase());
        if (value != null) {
            // Any casing of "true" or "false" is accepted; any other value is ignored and the site
            // or default value stays in effect.
            if (value.compareToIgnoreCase("true") == 0) {
                m_propOverride.setProperty(SELECT_BYLICENSE, "true");
            }
            else if (value.compareToIgnoreCase("false") == 0) {
                m_propOverride.setProperty(SELECT_BYLICENSE, "false");
            }
        }
        
        // The timeout is copied as given with no numeric check; getMSIOptionsMsgSent later runs
        // Integer.parseInt on it, so a value such as "abc" makes that call throw
        // NumberFormatException.
        value = propertyOverride.getProperty(SBLF_TIMEOUT_OVRD.toUpperCase());
        if (value != null) {
            m_propOverride.setProperty(SBLF_TIMEOUT, value);
        }
        
        value = propertyOverride.getProperty(CHECK_CONFLICTS_OVRD.toUpperCase());
        if (value != null) {
            if (value.compareToIgnoreCase("true") == 0) {
                m_propOverride.setProperty(CHECK_CONFLICTS, "true");
            }
            else if (value.compareToIgnoreCase("false") == 0) {
                m_propOverride.setProperty(CHECK_CONFLICTS, "false");
            }
        }
 
        value = propertyOverride.getProperty(IGNORE_TARGET_SCRIPTS_OVRD.toUpperCase());

        if (value != null) {
            if (value.compareToIgnoreCase("true") == 0) {
                m_propOverride.setProperty(IGNORE_TARGET_SCRIPTS, "true");
            }
            else if (value.compareToIgnoreCase("false") == 0) {
                m_propOverride.setProperty(IGNORE_TARGET_SCRIPTS, "false");
            }
        }

        value = propertyOverride.getProperty(SELECT_BYTARGET_OVRD.toUpperCase());
        if (value != null) {
            if (value.compareToIgnoreCase("true") == 0) {
                m_propOverride.setProperty(SELECT_BYTARGET, "true");
            }
            else if (value.compareToIgnoreCase("false") == 0) {
                m_propOverride.setProperty(SELECT_BYTARGET, "false");
            }
        }

        value = propertyOverride.getProperty(SOURCE_PATH_OVRD.toUpperCase());
        if (value != null) {
	    // Only the source and target paths change the shared lists rather than the override layer,
	    // so their reordering is kept and written out on exit. These steps assume setSources and
	    // setTargets have already run, or the lists are null.
	    int pos = m_sourceList.indexOf(value);
	    if (pos >= 0) m_sourceList.remove(pos);
	    m_sourceList.addFirst(value);
        }

        value = propertyOverride.getProperty(TARGET_PATH_OVRD.toUpperCase());
        if (value != null) {
	    int pos = m_targetList.indexOf(value);
	    if (pos >= 0) m_targetList.remove(pos);
	    m_targetList.addFirst(value);
        }

    }

    /**
     * returns the OS list for this site
     */
    public ArrayList getOSList()
    {
	return m_osList;
    }

    /**
     * returns the sources Linked List
     */
    public LinkedList getSourceList()
    {
	return m_sourceList;
    }

    /**
     * returns the targets Linked List
     */
    public LinkedList getTargetList()
    {
	return m_targetList;
    }

    /**
     * returns the installers Linked List
     */
    public LinkedList getInstallerList()
    {
	return m_installerList;
    }

    /**
     * returns the batches Linked List
     */
    public LinkedList getBatchList()
    {
	return m_batchList;
    }

    /**
     * returns the properties for this site
     */
    public Properties getProperties()
    {
        return m_properties;
    }

    /**
     * Sends the latest version information to the requestor
     * @param msg
     */
    public void getLatestVersionMsgSent(CPGetLatestVersionMsg msg)
    {
	msg.setLatestVersion(m_properties.getProperty(LATEST_VERSION));

	return;
    }

    /**
     * This method is called to update the latest version
     * of the MSI product that is installed.
     * @param msg
     */
    public void setVersionMsgSent(IPWSetVersionMsg msg)
    {
        // Unlike exitMsgSent this uses MSIVersion ordering. The stored value only ever moves to a
        // newer version, so an older version in the message is ignored.
        if (new Install.MSIVersion(msg.getLatestVersion()).compareTo(
                m_properties.getProperty(LATEST_VERSION)) > 0)
                m_properties.setProperty(LATEST_VERSION, msg.getLatestVersion());

        return;
    }

    /**
     * This method is called to set the state of the 'check conflicts' property.
     * @param msg
     */
    public void setCheckConflictsMsgSent(CPSetCheckConflictsMsg msg)
    {
	// Stored as the TRUE/FALSE strings so the equals(TRUE) checks in getMSIOptionsMsgSent read
	// them back.
	m_properties.setProperty(CHECK_CONFLICTS, msg.getCheckConflicts() ? TRUE : FALSE );
    }

    /**
     * This method is called to set the state of the 'ignore target script' property.
     * @param msg
     */
    public void setIgnoreTargetScriptsMsgSent(CPSetIgnoreTargetScriptsMsg msg)
    {
	m_properties.setProperty(IGNORE_TARGET_SCRIPTS, msg.ignoreTargetScripts() ? TRUE : FALSE );
    }

    /*
     * Returns the original source string on Windows, otherwise null.
     */
    private String getOriginalSource()
    {

        if (!Install.isWindowsOS())
            return null;

        NativeUtils nativeUtils    = new NativeUtils();
        return nativeUtils.getOrigSrc();
    }

    /**
     * This method is called to set auto selection properties.
     * @param msg
     */
     public void setAutoUpdateProdMsgSent(CPSetAutoUpdateProdMsg msg)
     {
        // Both options are set together from one message, so a caller that only means to change
        // one must send the current value of the other.
        m_properties.setProperty(SELECT_BYTARGET, msg.getSBT()? TRUE : FALSE);
	m_properties.setProperty(SELECT_BYLICENSE, msg.getSBLF()? TRUE : FALSE);
     }


    /**
     * return the options that controls the behavior of SBT, SBLF and Conflict Detection. 
     * @param msg
     */
    public void getMSIOptionsMsgSent( CPGetMSIOptionsMsg msg)
    {
        // Reads from the override layer when present. Because it falls back to m_properties and
        // its defaults, the getProperty calls below only return null for a key removed from every
        // layer.
        Properties props = m_properties;
  
        if (m_propOverride != null) {
            props = m_propOverride;
            msg.setOverride(true);
        }

        // Batch and quick install always turn off selection by license file, whatever the stored
        // or overridden option says.
        if (InstallationSessionMgr.getInstance().isBatchMode() ||
            InstallationSessionMgr.getInstance().isQuickInstallMode()) 
	{
            msg.setSBLF(false);
        }
	else
	{
            // The comparison is exact and case-sensitive, so only the string "true" enables the
            // option; "TRUE" counts as false.
            if (props.getProperty(SELECT_BYLICENSE).equals(TRUE))
                msg.setSBLF(true);
	    else
	    msg.setSBLF(false);
        }

        // Falls back to 30 seconds, the same value as the SBLF_TIMEOUT default, if no layer
        // supplies the key.
        String tmp = props.getProperty(SBLF_TIMEOUT);
        if (tmp == null)
            msg.setSBLFTimeout(30);
        else
            msg.setSBLFTimeout(Integer.parseInt(tmp));

        // SBT will be turned off if the install is in:
        //   batch mode, 
        //   quick install mode.
	     if (InstallationSessionMgr.getInstance().isBatchMode()  ||
            InstallationSessionMgr.getInstance().isQuickInstallMode()) 
	{
            msg.setSBT(false);
        }
	else
	{
            if (props.getProperty(SELECT_BYTARGET).equals(TRUE))
                msg.setSBT(true);
	    else
	    msg.setSBT(false);
        }
 

        // conflict detection will be turned on if the install is in:
        //   batch mode and property override is not set.
        if (InstallationSessionMgr.getInstance().isBatchMode()  && m_propOverride == null) {
            msg.setCheckConflicts(true);
        }
        else {
            // Outside the forced case, quick install still turns conflict checking on even when
            // the property is "false"; the property can only turn it on, never off, in quick
            // install.
            if (props.getProperty(CHECK_CONFLICTS).equals(TRUE))
                msg.setCheckConflicts(true);
            else if (InstallationSessionMgr.getInstance().isQuickInstallMode())
                msg.setCheckConflicts(true);
	    else
	    msg.setCheckConflicts(false);
        }    

        // ignore target scripts will be turned on if the install is in:
        //   batch mode and property override is not set.
        if (InstallationSessionMgr.getInstance().isBatchMode()  && m_propOverride == null) {
            msg.setIgnoreTargetScripts(true);
        }
        else {
            // As with conflict checking, quick install turns this on regardless of a "false"
            // property.
            if (props.getProperty(IGNORE_TARGET_SCRIPTS).equals(TRUE))
                msg.setIgnoreTargetScripts(true);
            else if (InstallationSessionMgr.getInstance().isQuickInstallMode())
                msg.setIgnoreTargetScripts(true);
            else
            msg.setIgnoreTargetScripts(false);
        }
    }

    /**
     * Must match the registrations in the constructor one for one, or a removed instance would
     * keep receiving messages.
     */
    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(IPWGetPersistentSourceTargetMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWInstallProductMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPGetLatestVersionMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWSetVersionMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPAddTargetMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPRemoveTargetMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPExitMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPSetCheckConflictsMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPSetAutoUpdateProdMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPGetMSIOptionsMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPSetIgnoreTargetScriptsMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(BTBatchFileSavedMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(BTGetPersistentInstallerBatchMsg.getInstance(), this);
    }

    /**
     * Loads the class. Wrap ClassNotFoundException in NoClassDefFoundError
     * as needed.
     */
    static Class loadClass(String className) {
        try {
            // Turns the checked ClassNotFoundException into an unchecked error, so callers need no
            // try block; the message of the original exception is kept, but not its stack trace.
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
