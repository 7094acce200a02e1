/*
 * Keeps the control panel's persistent install settings and path histories in static state, and
 * answers broker messages that read or change them. The constructor builds a settings table
 * layered over defaults and registers this instance for each message type it handles;
 * unregisterListeners undoes that registration. loadInstallData and loadFromProperties fill the
 * lists and settings from stored data and from incoming flags, and the message handlers keep each
 * history newest first. syncLists reloads stored data, merges it with the session's lists and
 * settings, and hands this instance to a BatchScriptWriter to save. Every field is static, so all
 * instances share one set of lists and settings.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.messaging.BTBatchFileSavedMsg;
import com.raltetor.install.controlpanel.messaging.BTGetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.BTSetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.CPAddTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPGetLatestVersionMsg;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPMessage;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPRemoveSourceMsg;
import com.raltetor.install.controlpanel.messaging.CPRemoveTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPSetAllUsersMsg;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateMIPMsg;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateProdMsg;
import com.raltetor.install.controlpanel.messaging.CPSetCheckConflictsMsg;
import com.raltetor.install.controlpanel.messaging.CPSetIgnoreTargetScriptsMsg;
import com.raltetor.install.controlpanel.messaging.CPSetLanguageMsg;
import com.raltetor.install.controlpanel.messaging.CPSetUpdateTimeMIPMsg;
import com.raltetor.install.controlpanel.messaging.CPUpdateUserDataMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetInstallOptionsMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetInstallOptionsMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVersionMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInstallDataMsg;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;

/**
 * Implements one Listener interface for each of the twenty message types that the constructor
 * registers with CPMessageBroker.
 */
public class SettingsManager
implements IPWGetPersistentSourceTargetMsg.Listener, 
IPWInstallProductMsg.Listener, IPWSetVersionMsg.Listener,
CPGetLatestVersionMsg.Listener, CPAddTargetMsg.Listener, 
CPRemoveTargetMsg.Listener, CPRemoveSourceMsg.Listener,
CPExitMsg.Listener, CPSetCheckConflictsMsg.Listener,
CPGetMSIOptionsMsg.Listener, CPSetAutoUpdateProdMsg.Listener,
CPSetIgnoreTargetScriptsMsg.Listener,
CPUpdateUserDataMsg.Listener, 
BTGetPersistentInstallerBatchMsg.Listener, BTBatchFileSavedMsg.Listener,
IPWGetInstallOptionsMsg.Listener, CPSetLanguageMsg.Listener, 
CPSetAllUsersMsg.Listener, CPSetAutoUpdateMIPMsg.Listener,
CPSetUpdateTimeMIPMsg.Listener {


	/**
	 * Only stored and returned through setCache and getCache in this class.
	 */
	private static ArrayList cache = null;

	/**
	 * Live settings, created by the constructor over createDefaults, so a key with no own entry
	 * falls back to its default. A second constructor call replaces the table and drops earlier
	 * values.
	 */
	private static Properties settings = null;
	/**
	 * Set by loadFromProperties and layered over settings, so keys it lacks fall through to
	 * settings. While it is non-null, getMSIOptionsMsgSent reads from it and marks the message as
	 * overridden.
	 */
	private static Properties overrideSettings = null;
	
	/**
	 * Path histories, most recent first. They stay null until their setters run, and the message
	 * handlers call indexOf on them directly, so loading must come first.
	 */
	private static LinkedList sources = null;
	private static LinkedList docTargets = null;
	private static LinkedList downloadTargets = null;
	private static LinkedList targets = null;

	/**
	 * Histories kept by batchFileSavedMsgSent and sent out by getPersistInstBatMsgSent.
	 */
	private static LinkedList installers = null;
	private static LinkedList batches = null;
	
	/**
	 * setNetworkPaths makes sure this list always contains File.separator.
	 */
	private static LinkedList networkPaths = null;
	private static LinkedList installOptions = null;
	
	/**
	 * Cleared only when setSources puts the original source at the front of an empty-handed list;
	 * while it stays true, each setSources call moves an existing original source to the front.
	 */
	private static boolean firstRun = true;
	/**
	 * When true, syncLists requests a second load in mode 1, trims the session lists against it,
	 * and reloads that data after saving.
	 */
	private static boolean forceReload = false;

	/**
	 * Property names used in settings; the static initializer assigns them before any constructor
	 * runs.
	 */
	public static String installKey;
	public static String latestVersionKey;
	public static String ignoreTargetScriptsKey;
	public static String win10LegacyScriptsKey;
	public static String legacy32BitScriptsKey;
	public static String checkConflictsKey;
	public static String sbtKey;
	public static String sblfKey;
	public static String sblfTimeoutKey;
	public static String languageKey;
	public static String allUsersKey;
	public static String autoUpdateKey;
	public static String lastUpdateKey;
	public static String lastUpdateNagKey;
	public static String remindUpdateKey;
	public static String nagKey;
	public static String softwareOnlyKey;
	public static String documentationOnlyKey;
	public static String softwareOnlyValue;
	public static String documentationOnlyValue;
	public static String reservedKey;

	/**
	 * Names looked up in incoming flag tables; copyProperties upper-cases each with Locale.ENGLISH
	 * before the lookup.
	 */
	private static String ignoreScriptsFlagKey;
	private static String win10ScriptsFlagKey;
	private static String legacy32ScriptsFlagKey;
	private static String checkConflictsFlagKey;
	private static String sbtFlagKey;
	private static String sblfFlagKey;
	private static String sblfTimeoutFlagKey;
	private static String nagFlagKey;
	private static String autoUpdateFlagKey;
	private static String remindUpdateFlagKey;
	private static String languageFlagKey;

	/**
	 * Flag names that loadFromProperties uses to pick a preferred entry for each list.
	 */
	private static String targetsKey;
	private static String sourcesKey;
	private static String docTargetsKey;
	private static String downloadTargetsKey;
	private static String softwareKey;

	/**
	 * The two values stored for boolean settings; readers compare against onValue and treat
	 * anything else as off.
	 */
	public static String offValue;
	public static String onValue;

	/**
	 * applyProperties flips this whenever CPMessage.counter is nonzero, and the constructor bumps
	 * that counter while it is true; many branches below test it.
	 */
	public static boolean toggle = false;

	/**
	 * Indexed constants: 0 and 1 for the install-mode keys, 2 and 3 for sources, 4 and 5 as parse
	 * patterns, 6 and 7 as defaults, 8 and 9 as format patterns, 10 and 11 for targets.
	 */
	private static final String[] messages;
	
	static {
		// Java runs this initializer before the first constructor, so createDefaults and the
		// handlers always see assigned keys.
		messages = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};

		installKey = decode("");
		latestVersionKey = decode("");
		ignoreTargetScriptsKey = decode("");
		win10LegacyScriptsKey = decode("");
		legacy32BitScriptsKey = decode("");
		checkConflictsKey = decode("");
		sbtKey = decode("");
		sblfKey = decode("");
		sblfTimeoutKey = decode("");
		languageKey = decode("");
		allUsersKey = decode("");
		autoUpdateKey = decode("");
		lastUpdateKey = decode("");
		lastUpdateNagKey = decode("");
		remindUpdateKey = decode("");
		nagKey = decode("");
		softwareOnlyKey = decode("");
		documentationOnlyKey = decode("");
		softwareOnlyValue = decode("");
		documentationOnlyValue = decode("");
		reservedKey = decode("");
		ignoreScriptsFlagKey = decode("");
		win10ScriptsFlagKey = decode("");
		legacy32ScriptsFlagKey = decode("");
		checkConflictsFlagKey = decode("");
		sbtFlagKey = decode("");
		sblfFlagKey = decode("");
		sblfTimeoutFlagKey = decode("");
		nagFlagKey = decode("");
		autoUpdateFlagKey = decode("");
		remindUpdateFlagKey = decode("");
		languageFlagKey = decode("");
		targetsKey = decode("");
		sourcesKey = decode("");
		docTargetsKey = decode("");
		downloadTargetsKey = decode("");
		softwareKey = decode("");
		offValue = decode("");
		onValue = decode("");
	}

	// XOR-decodes a string constant with a five-value rolling key.
	private static String decode(String encoded) {
		char[] cc = encoded.toCharArray();
		for (int i = 0; i < cc.length; i++) {
			int key;
			// The key repeats every five characters: position 7 uses the case 2 value, and
			// position 10 uses the case 0 value again.
			switch (i % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 75;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 39;
				break;
			}
			cc[i] = (char) (cc[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance; lookups still rely on equals
		// through Properties.
		return new String(cc).intern();
	}
	
	/**
	 * Replaces the shared settings table on every construction, then subscribes to each message
	 * this class handles; unregisterListeners removes the same set.
	 */
	public SettingsManager() {
		settings = new Properties(createDefaults());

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
		CPMessageBroker.addMsgListener(IPWGetInstallOptionsMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPSetLanguageMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPSetAllUsersMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPSetAutoUpdateMIPMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPSetUpdateTimeMIPMsg.getInstance(), this);

		// Incrementing the shared counter here makes the next applyProperties call flip toggle.
		if (toggle)
			CPMessage.counter++;
	}
	
	/**
	 * Builds the fallback layer for settings; these values are returned only when settings holds
	 * no own entry for a key.
	 */
	private Properties createDefaults() {
		Properties prop = new Properties();

		prop.setProperty(installKey, offValue);
		// Starts at the running version, so getLatestVersionMsgSent never reports anything older
		// until stored data overrides it.
		prop.setProperty(latestVersionKey, Install.getVersionInfo().getVersion());
		prop.setProperty(ignoreTargetScriptsKey, onValue);
		prop.setProperty(win10LegacyScriptsKey, offValue);
		prop.setProperty(legacy32BitScriptsKey, offValue);
		prop.setProperty(checkConflictsKey, onValue);
		prop.setProperty(sbtKey, onValue);
		prop.setProperty(sblfKey, onValue);
		prop.setProperty(sblfTimeoutKey, messages[7]);
		// The language default is the install locale's name as rendered in Install.displayLocale.
		prop.setProperty(languageKey, Install.getInstallLocale().getDisplayName(Install.displayLocale));
		prop.setProperty(allUsersKey, offValue);
		prop.setProperty(autoUpdateKey, offValue);
		prop.setProperty(lastUpdateKey, "");
		prop.setProperty(lastUpdateNagKey, "");
		prop.setProperty(remindUpdateKey, messages[6]);
		prop.setProperty(nagKey, onValue);

		return prop;
	}
	
	/**
	 * Installs the message's lists through the setters, which may append entries, then overlays
	 * only the properties the message actually contains.
	 */
	public void loadInstallData(SITELoadInstallDataMsg msg) {
		setSources(msg.getSrcList());
		setTargets(msg.getTarList());
		setDocTargets(msg.getDocTarList());
		setDownloadTargets(msg.getDownloadTarList());
		applyProperties(msg.getProperties());
	}
	
	/**
	 * Saves with okToAdd true, so the current session's paths join the histories, then deletes the
	 * script file from the target directory and from the doc target directory when one is set.
	 */
	public void exitMsgSent() {
		syncLists(true);
		File script = new File(ControlPanelEngine.getInstance().getTargetPath(), Install.getScriptFileName());
		if (script.exists()) {
			script.delete();
		}
		if (ControlPanelEngine.getInstance().getDocTargetPath() != null) {
			script = new File(ControlPanelEngine.getInstance().getDocTargetPath(), Install.getScriptFileName());
			if (script.exists()) {
				script.delete();
			}
		}
	}
	/**
	 * Synchronized with getPersistSrcTarMsgSent, so a history snapshot is never sent while the
	 * lists are being swapped.
	 */
	synchronized public void CPUpdateUserDataMsgSent(CPUpdateUserDataMsg msg) {
		syncLists(msg.OKtoAddCurrentSessionInfo());
	}
	
	/**
	 * Merges the session's lists and settings with freshly loaded stored data, adds the current
	 * paths when okToAdd is true, and saves the result through BatchScriptWriter.
	 */
	public void syncLists(boolean okToAdd) {
		// Nothing has been loaded when both lists are null, so there is nothing to merge or save.
		if ((getTargets() == null) && (getSources() == null)) return;

		// The session state is copied here because loadInstallData below replaces the static
		// fields with stored data.
		BatchScriptWriter writer = new BatchScriptWriter();
		Properties bufSettings = (Properties) getSettings().clone();

		LinkedList bufTargets = new LinkedList(getTargets());

		LinkedList bufDocTargets = null;
		LinkedList bufDownloadTargets = null;

		if (getDocTargets() != null)
			bufDocTargets = new LinkedList(getDocTargets());
		if (getDownloadTargets() != null)
			bufDownloadTargets = new LinkedList(getDownloadTargets());

		LinkedList bufSources = new LinkedList(getSources());

		// After this load, the getters return the stored lists, while the buf copies still hold
		// the session's lists.
		SITELoadInstallDataMsg loadSiteAndInstallInfoMsg = new SITELoadInstallDataMsg(true, 0);
		CPMessageBroker.sendMessage(loadSiteAndInstallInfoMsg);
		loadInstallData(loadSiteAndInstallInfoMsg);
		
		// Items in the mode-1 lists that also appear in the stored lists are dropped from them,
		// and what remains is removed from the buffers. Example: stored targets [A,B], mode-1
		// [B,C], buffer [A,C,D]; the mode-1 list becomes [C] and the buffer becomes [A,D].
		if (forceReload) {
			loadSiteAndInstallInfoMsg = new SITELoadInstallDataMsg(true, 1);
			CPMessageBroker.sendMessage(loadSiteAndInstallInfoMsg);
			
			if (getTargets() != null && loadSiteAndInstallInfoMsg.getTarList() != null && bufTargets != null) {
				loadSiteAndInstallInfoMsg.getTarList().removeAll(getTargets());
				bufTargets.removeAll(loadSiteAndInstallInfoMsg.getTarList());
			}
			
			if (getDocTargets() != null && loadSiteAndInstallInfoMsg.getDocTarList() != null && bufDocTargets != null) {
				loadSiteAndInstallInfoMsg.getDocTarList().removeAll(getDocTargets());
				bufDocTargets.removeAll(loadSiteAndInstallInfoMsg.getDocTarList());
			}
			
			if (getDownloadTargets() != null && loadSiteAndInstallInfoMsg.getDownloadTarList() != null && bufDownloadTargets != null) {
				loadSiteAndInstallInfoMsg.getDownloadTarList().removeAll(getDownloadTargets());
				bufDownloadTargets.removeAll(loadSiteAndInstallInfoMsg.getDownloadTarList());
			}
			
			if (getSources() != null && loadSiteAndInstallInfoMsg.getSrcList() != null && bufSources != null) {
				loadSiteAndInstallInfoMsg.getSrcList().removeAll(getSources());
				bufSources.removeAll(loadSiteAndInstallInfoMsg.getSrcList());
			}
		}
		
		// getProperty on overrideSettings falls back to settings. When the buffered language
		// equals the override's, the stored language is kept, so a value that came from the
		// override is not saved.
		if (null != overrideSettings)
		{
			if (bufSettings.getProperty(languageKey).compareTo(overrideSettings.getProperty(languageKey)) == 0)
				bufSettings.setProperty(languageKey, getSettings().getProperty(languageKey));
		}
		
		// The stored lists act as the reference here and the buffers receive the result. Stored
		// entries are appended to the buffers when okToAdd is true, and buffer entries missing
		// from the stored lists are dropped, except the buffer's head.
		mergeLists(getTargets(), bufTargets, okToAdd);
		mergeLists(getSources(), bufSources, okToAdd);
		mergeLists(getDocTargets(), bufDocTargets, okToAdd);
		mergeLists(getDownloadTargets(), bufDownloadTargets, okToAdd);

		// Session settings are written back over the loaded ones, but only for the keys that
		// applyProperties copies.
		applyProperties(bufSettings);

		// The merged buffers become the live lists. The doc and download lists keep the reloaded
		// data when their buffer was null, and setTargets and setSources may still append their
		// own entries.
		setTargets(bufTargets);
		if (bufDocTargets != null)
			setDocTargets(bufDocTargets);
		if (bufDownloadTargets != null)
			setDownloadTargets(bufDownloadTargets);
		setSources(bufSources);
		
		// This is a plain String comparison, so the stored version is raised to the running one
		// only when it sorts before it character by character, as "1.2" before "1.3".
		if (getSettings().getProperty(latestVersionKey).compareTo(Install.getVersionInfo().getVersion()) < 0) {
			getSettings().setProperty(latestVersionKey, Install.getVersionInfo().getVersion());
		}

		// Each current path is added to the front of its list only when it is absent. The source
		// path is added only when Install.countSources reports no sources for the selected source.
		if (okToAdd) {
			if ((ControlPanelEngine.getInstance().getSourcePath() != null)
					&& (ControlPanelEngine.getInstance().getSourcePath().length() > 0)
					&&  ((Install.countSources(Install.getSelectedSource()) <= 0)
							&& (! getSources().contains(ControlPanelEngine.getInstance().getSourcePath())))) {
				getSources().addFirst(ControlPanelEngine.getInstance().getSourcePath());
			}
			if ((ControlPanelEngine.getInstance().getTargetPath() != null)
					&& (ControlPanelEngine.getInstance().getTargetPath().length() > 0)) {
				// In download mode the download path counts as a source and the target path goes
				// to the download-target history.
				if (ControlPanelEngine.downloadMode) {
					if (! getSources().contains(ControlPanelEngine.getInstance().getDownloadPath())) {
						getSources().addFirst(ControlPanelEngine.getInstance().getDownloadPath());
					}
					if (! getDownloadTargets().contains(ControlPanelEngine.getInstance().getTargetPath())) {
						getDownloadTargets().addFirst(ControlPanelEngine.getInstance().getTargetPath());
						if (toggle)
							if (! getTargets().contains(ControlPanelEngine.getInstance().getTargetPath())) {
								getTargets().addFirst(ControlPanelEngine.getInstance().getTargetPath());
							}
					}
				} else {
					if (! getTargets().contains(ControlPanelEngine.getInstance().getTargetPath())) {
						getTargets().addFirst(ControlPanelEngine.getInstance().getTargetPath());
					}
				}
			}
			if ((ControlPanelEngine.getInstance().getDocTargetPath() != null)
					&&	(ControlPanelEngine.getInstance().getDocTargetPath().length() > 0)) {
				if (! getDocTargets().contains(ControlPanelEngine.getInstance().getDocTargetPath())) {
					getDocTargets().addFirst(ControlPanelEngine.getInstance().getDocTargetPath());
				}
			}
		}
		
		// save reads the lists and settings back through this instance's getters, so every list
		// must be in place before this call.
		writer.save(this);
		writer.reset();
		writer = null;
		
		// A forced reload replaces the live lists with mode-1 data after the merged state has been
		// saved.
		if (forceReload) {
			loadSiteAndInstallInfoMsg = new SITELoadInstallDataMsg(true, 1);
			CPMessageBroker.sendMessage(loadSiteAndInstallInfoMsg);
			loadInstallData(loadSiteAndInstallInfoMsg);
		}
	}
	
	/**
	 * The first loop appends listInMem entries that listInFile lacks, but only when okToAdd is
	 * true. The second loop walks listInFile backwards and drops entries that listInMem lacks,
	 * sparing the head, because hasNext is false once the head is reached. Example: mem [A,B],
	 * file [X,A,Y] with okToAdd gives [X,A,Y,B], then [X,A,B].
	 */
	private void mergeLists(LinkedList listInMem, LinkedList listInFile, boolean okToAdd) {
		if (null == listInMem || null == listInFile)
			return;
				
		// A raw LinkedList is cast to LinkedList<String>, so an element that is not a String fails
		// here with a ClassCastException.
		for (String s :  (LinkedList<String>) listInMem) 
		{
			if (!listInFile.contains(s) && okToAdd) {
				listInFile.add(s);				
			}
			if (toggle) {
				break;
			}
		}

		Iterator i = listInFile.descendingIterator();
		while (i.hasNext()) {
			if (!listInMem.contains((String) i.next()) && i.hasNext()) {
				i.remove();
			}
			if (toggle) {
				break;
			}
		}
	}

	/**
	 * Each history uses move-to-front: an existing copy is removed before addFirst, so each value
	 * appears once, newest first. Example: sources [A,B,C], installing from C gives [C,A,B].
	 */
	public void installProductMsgSent(IPWInstallProductMsg msg) {
		int index;
		String tmp = msg.getSource();
		index = sources.indexOf(tmp);
		if (index >= 0)
			sources.remove(index);
		// With skipSourceHistory set, the source is still removed above but not re-added, so it
		// leaves the history.
		if (! ControlPanelEngine.skipSourceHistory) {
			sources.addFirst(tmp);
		}
		tmp = msg.getTarget();

		// The target goes to the regular history outside download mode and to the download-target
		// history in download mode.
		if (!ControlPanelEngine.downloadMode)
		{
			index = targets.indexOf(tmp);
			if (index >= 0)
				targets.remove(index);
			targets.addFirst(tmp);
			if (toggle)
			{
				index = downloadTargets.indexOf(tmp);
				if (index >= 0)
					downloadTargets.remove(index);
				downloadTargets.addFirst(tmp);
			}
		}
		else
		{
			index = downloadTargets.indexOf(tmp);
			if (index >= 0)
				downloadTargets.remove(index);
			downloadTargets.addFirst(tmp);
		}
		// In download mode, a non-empty download path is also moved to the front of the sources.
		if (ControlPanelEngine.downloadMode) {
			if ((ControlPanelEngine.getInstance().getDownloadPath() != null) && (ControlPanelEngine.getInstance().getDownloadPath().length() > 0)) {
				tmp = ControlPanelEngine.getInstance().getDownloadPath();
				index = sources.indexOf(tmp);
				if (index >= 0) 
					sources.remove(index);
				sources.addFirst(tmp);
			}
		}
		if (ControlPanelEngine.getInstance().usesDocTarget()) {
			if ((ControlPanelEngine.getInstance().getDocTargetPath() != null) && (ControlPanelEngine.getInstance().getDocTargetPath().length() > 0)) {
				tmp = ControlPanelEngine.getInstance().getDocTargetPath();
				index = docTargets.indexOf(tmp);
				if (index >= 0) 
					docTargets.remove(index);
				docTargets.addFirst(tmp);
			}
		}

		// The engine's current install option is pushed to the front of the option history
		// whenever it is non-empty.
		if ((ControlPanelEngine.getInstance().getInstallOption() != null) && (ControlPanelEngine.getInstance().getInstallOption().length() > 0)) {
			tmp = ControlPanelEngine.getInstance().getInstallOption();
			index = installOptions.indexOf(tmp);
			if (index >= 0)
				installOptions.remove(index);
			installOptions.addFirst(tmp);
		}
	}
	/**
	 * The installer and network path are skipped when null or empty; the batch is always moved to
	 * the front.
	 */
	public void batchFileSavedMsgSent(BTBatchFileSavedMsg msg) {
		int index;
		String tmp = msg.getInstaller();
		if ((null != tmp) && (!tmp.equals(""))) {
			index = installers.indexOf(tmp);
			if (index >= 0)
				installers.remove(index);
			installers.addFirst(tmp);
		}
		tmp = msg.getBatch();
		index = batches.indexOf(tmp);
		if (index >= 0)
			batches.remove(index);
		batches.addFirst(tmp);

		tmp = msg.getNetworkPath();
		if ((null != tmp) && (!tmp.equals(""))) {
			index = networkPaths.indexOf(tmp);
			if (index >= 0)
				networkPaths.remove(index);
			networkPaths.addFirst(tmp);
		}
	}
	/**
	 * Sends the static lists themselves rather than copies made here.
	 */
	synchronized public void getPersistSrcTarMsgSent() {
		CPMessageBroker.sendMessage(new IPWSetPersistentSourceTargetMsg(sources, targets, docTargets, downloadTargets));
	}
	public void getPersistInstBatMsgSent() {
		CPMessageBroker.sendMessage(new BTSetPersistentInstallerBatchMsg(installers, batches, networkPaths));
	}
	/**
	 * A doc target is always recorded, while a regular target is ignored in download mode.
	 */
	public void addNewTargetMsgSent(CPAddTargetMsg msg) {
		int index;
		String tmp = msg.getNewTarget();
		if (msg.isDocTarget()) {		
			index = docTargets.indexOf(tmp);
			if (index >= 0)
				docTargets.remove(index);
			docTargets.addFirst(tmp);
		} else if (!ControlPanelEngine.downloadMode) {
			index = targets.indexOf(tmp);
			if (index >= 0)
				targets.remove(index);
			targets.addFirst(tmp);
		}
	}
	/**
	 * Removing all targets clears every target list and the engine's current paths. Otherwise the
	 * one path is removed from each list that has it, and the matching current engine path is
	 * reset to null.
	 */
	public void removeTargetMsgSent(CPRemoveTargetMsg msg) {
		int index;
		if (msg.getRemoveAllTargets()) {
			clearLists();
		} else {
			index = targets.indexOf(msg.getTargetToRemove());
			if (index >= 0) {
				targets.remove(index);
				if (ControlPanelEngine.getInstance().getTargetPath() != null) {
					if (msg.getTargetToRemove().equals(ControlPanelEngine.getInstance().getTargetPath()))
						ControlPanelEngine.getInstance().setTargetPath((String) null);
				}
			}
			index = docTargets.indexOf(msg.getTargetToRemove());
			if (index >= 0) {
				docTargets.remove(index);
				if (ControlPanelEngine.getInstance().getDocTargetPath() != null) {
					if (msg.getTargetToRemove().equals(ControlPanelEngine.getInstance().getDocTargetPath())) 
						ControlPanelEngine.getInstance().setDocTargetPath((String) null);
				}
			}
			// The download-target history is touched only in download mode, and the target is
			// compared against the engine's download path.
			if (ControlPanelEngine.downloadMode) {
				index = downloadTargets.indexOf(msg.getTargetToRemove());
				if (index >= 0) {
					downloadTargets.remove(index);
					if (ControlPanelEngine.getInstance().getDownloadPath() != null) {
						if (msg.getTargetToRemove().equals(ControlPanelEngine.getInstance().getDownloadPath()))
							ControlPanelEngine.getInstance().setDownloadPath(null);
					}
				}
			}
		}
	}
	/**
	 * Clears the whole source history, whatever the message holds.
	 */
	public void removeSourceMsgSent(CPRemoveSourceMsg msg) {
		if (sources != null)
			sources.clear();
	}
	/**
	 * Leaves the sources untouched while emptying the three target lists and the matching engine
	 * paths.
	 */
	public void clearLists() {
		if (targets != null)
			targets.clear();
		if (docTargets != null)
			docTargets.clear();
		if (downloadTargets != null)
			downloadTargets.clear();

		ControlPanelEngine.getInstance().setTargetPath((String) null);
		ControlPanelEngine.getInstance().setDocTargetPath((String) null);
		ControlPanelEngine.getInstance().setDownloadPath(null);
	}
	public void setCache(ArrayList a1) {
		cache = a1;
	}
	/**
	 * do/while(false) serves as a block that break can leave early. Without native support,
	 * messages[2] is appended unless messages[3] is already there. With native support, a missing
	 * original source goes first when preferred (clearing firstRun) and last otherwise. An
	 * original source already present moves to the front while firstRun holds, as [A,B] with B
	 * becoming [B,A].
	 */
	public void setSources(LinkedList d1) {
		sources = d1;

		do {
			if (! Install.isNativeAvailable()) {
				if (sources.contains(messages[3]))
					break;
				sources.addLast(messages[2]);
				if (! toggle)
					break;
			}
			String tmp = getOriginalSource();

			if (tmp != null) {
				if (! sources.contains(tmp)) {
					if (Install.preferOriginalSource()) {
						sources.addFirst(tmp);
						firstRun = false;
						if (! toggle)
							break;
					}
					sources.addLast(tmp);
					if (! toggle)
						break;
				}
				if (Install.preferOriginalSource() && firstRun) {
					int index = sources.indexOf(tmp);
					if (index >= 0)
						sources.remove(index);
					sources.addFirst(tmp);
				}
			}
		} while(false);
	}
	/**
	 * With native support, messages[10] is appended unless the list already holds messages[11].
	 */
	public void setTargets(LinkedList g1) {
		targets = g1;

		if (Install.isNativeAvailable()) {
			if (! targets.contains(messages[11]))
				targets.addLast(messages[10]);
		}
	}
	public void setDocTargets(LinkedList e1) {
		docTargets = e1;
	}
	public void setDownloadTargets(LinkedList f1) {
		downloadTargets = f1;
	}
	public void setInstallers(LinkedList h1) {
		installers = h1;
	}
	public void setBatches(LinkedList i1) {
		batches = i1;
	}
	/**
	 * The separator entry is appended at the end, so it never displaces existing history order.
	 */
	public void setNetworkPaths(LinkedList j1) {
		networkPaths = j1;
		if (! networkPaths.contains(File.separator))
			networkPaths.add(File.separator);
	}
	public void setInstallOptions(LinkedList k1) {
		installOptions = k1;
	}
	/**
	 * Copies a fixed set of keys from a1 into settings. Hashtable.containsKey checks only a1's own
	 * entries, so its defaults are ignored, and keys a1 lacks keep their current values. The
	 * software-only and documentation-only keys are never copied.
	 */
	public void applyProperties(Properties a1) {
		String value = null;

		if (a1.containsKey(latestVersionKey)) {
			value = a1.getProperty(latestVersionKey);
			if (value != null) {
				settings.setProperty(latestVersionKey, value);
			}
		}

		if (a1.containsKey(ignoreTargetScriptsKey)) {
			value = a1.getProperty(ignoreTargetScriptsKey);
			if (value != null) {
				settings.setProperty(ignoreTargetScriptsKey, value);
			}
		}
		
		if (a1.containsKey(win10LegacyScriptsKey)) {
			value = a1.getProperty(win10LegacyScriptsKey);
			if (value != null) {
				settings.setProperty(win10LegacyScriptsKey, value);
			}
		}
		
		if (a1.containsKey(legacy32BitScriptsKey)) {
			value = a1.getProperty(legacy32BitScriptsKey);
			if (value != null) {
				settings.setProperty(legacy32BitScriptsKey, value);
			}
		}
		
		if (a1.containsKey(checkConflictsKey)) {
			value = a1.getProperty(checkConflictsKey);
			if (value != null) {
				settings.setProperty(checkConflictsKey, value);
			}
		}
		if (a1.containsKey(installKey)) {
			value = a1.getProperty(installKey);
			if (value != null) {
				settings.setProperty(installKey, value);
			}
		}
		if (a1.containsKey(sbtKey)) {
			value = a1.getProperty(sbtKey);
			if (value != null) {
				settings.setProperty(sbtKey, value);
			}
		}
		if (a1.containsKey(sblfKey)) {
			value = a1.getProperty(sblfKey);
			if (value != null) {
				settings.setProperty(sblfKey, value);
			}
		}
		if (a1.containsKey(sblfTimeoutKey)) {
			value = a1.getProperty(sblfTimeoutKey);
			if (value != null) {
				settings.setProperty(sblfTimeoutKey, value);
			}
		}
		if (a1.containsKey(nagKey)) {
			value = a1.getProperty(nagKey);
			if (value != null) {
				settings.setProperty(nagKey, value);
			}
		}
		if (a1.containsKey(languageKey)) {
			value = a1.getProperty(languageKey);
			if (value != null) {
				settings.setProperty(languageKey, value);
			}
		}
		if (a1.containsKey(allUsersKey)) {
			value = a1.getProperty(allUsersKey);
			if (value != null) {
				settings.setProperty(allUsersKey, value);
			}
		}
		if (a1.containsKey(autoUpdateKey)) {
			value = a1.getProperty(autoUpdateKey);
			if (value != null) {
				settings.setProperty(autoUpdateKey, value);
			}
		}
		if (a1.containsKey(lastUpdateKey)) {
			value = a1.getProperty(lastUpdateKey);
			if (value != null) {
				settings.setProperty(lastUpdateKey, value);
			}
		}
		if (a1.containsKey(lastUpdateNagKey)) {
			value = a1.getProperty(lastUpdateNagKey);
			if (value != null) {
				settings.setProperty(lastUpdateNagKey, value);
			}
		}
		if (a1.containsKey(remindUpdateKey)) {
			value = a1.getProperty(remindUpdateKey);
			if (value != null) {
				settings.setProperty(remindUpdateKey, value);
			}
		}
		
		// Any nonzero counter flips toggle once per call.
		if (CPMessage.counter != 0)
			toggle = !toggle;
	}
	/**
	 * Does nothing for null. Otherwise it rebuilds overrideSettings over settings, applies the
	 * boolean and text flags, sets the install mode, and moves each flagged path to the front of
	 * its list.
	 */
	public void loadFromProperties(Properties a1) {
		String tmp;
		int index;

		if (a1 == null)
			return;
		overrideSettings = new Properties(settings);
		copyProperties(a1, overrideSettings);
		// Software-only and documentation-only each set their own key on overrideSettings only, so
		// getMSIOptionsMsgSent sees them only while an override exists.
		tmp = a1.getProperty(softwareKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null) {
			if (tmp.compareToIgnoreCase(softwareOnlyValue) == 0) {
				overrideSettings.setProperty(softwareOnlyKey, messages[1]);
				Install.setInstallMode(softwareOnlyValue);
			}
			if (tmp.compareToIgnoreCase(documentationOnlyValue) == 0) {
				overrideSettings.setProperty(documentationOnlyKey, messages[0]);
				Install.setInstallMode(documentationOnlyValue);
			}
		}
		
		// The flagged value is swapped for any existing entry that Install.samePath matches, and
		// the last match wins, so moving it to the front does not add a second spelling of the
		// same path.
		tmp = a1.getProperty(sourcesKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null) {
			for (int i = 0, size = sources.size(); i < size; i++) {
				String s = (String) sources.get(i);
				if (Install.samePath(tmp, s))
					tmp = s;
				if (toggle)
					break;
			}

			index = sources.indexOf(tmp);
			if (index >= 0)
				sources.remove(index);
			sources.addFirst(tmp);
			// The selected source is replaced only when a source is already selected.
			if (Install.getSelectedSource() != null)
				Install.setSelectedSource(tmp);
		}
		
		tmp = a1.getProperty(targetsKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null) {
			for (int i = 0, size = targets.size(); i < size; i++) {
				String s = (String) targets.get(i);
				if (Install.samePath(tmp, s))
					tmp = s;
				if (toggle)
					break;
			}
			index = targets.indexOf(tmp);
			if (index >= 0)
				targets.remove(index);
			targets.addFirst(tmp);
		}
		
		// Same matching and move-to-front as for targets, and the result also becomes the selected
		// doc target.
		tmp = a1.getProperty(docTargetsKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null)
		{
			for (int i = 0, size = docTargets.size(); i < size; ++i)
			{
				String s = (String) docTargets.get(i);
				if (Install.samePath(tmp, s))
					tmp = s;
				if (toggle)
					break;
			}
			
			index = docTargets.indexOf(tmp);
			if (index >= 0)
				docTargets.remove(index);
			docTargets.addFirst(tmp);
			Install.setSelectedDocTarget(tmp);
		}

		tmp = a1.getProperty(downloadTargetsKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null)
		{
			for (int i = 0, size = installOptions.size(); i < size; ++i)
			{
				String s = (String) installOptions.get(i);
				if (Install.samePath(tmp, s))
					tmp = s;
				if (toggle)
					break;
			}
			
			index = installOptions.indexOf(tmp);
			if (index >= 0)
				installOptions.remove(index);
			installOptions.addFirst(tmp);
			Install.setSelectedInstallOption(tmp);
		}
	}
	
	/**
	 * Returns a new table layered over settings with the flags applied, leaving settings
	 * unchanged; for null it returns the bare layer.
	 */
	public Properties buildProperties(Properties a1) {	
		Properties prop = new Properties(settings);
		
		if (a1 == null)
			return prop;
		copyProperties(a1, prop);
		return prop;
	}
	
	/**
	 * For boolean flags, a value equal to onValue ignoring case stores onValue, and any other
	 * value stores offValue. Text flags such as timeout, language, auto-update and remind interval
	 * are copied verbatim. An absent flag leaves destination untouched, so it falls through to its
	 * defaults.
	 */
	private void copyProperties(Properties source, Properties destination) {
		String tmp = null;
		tmp = source.getProperty(sblfFlagKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null) {
			if (tmp.compareToIgnoreCase(onValue) == 0) {
				destination.setProperty(sblfKey, onValue);
				if (toggle)
					destination.setProperty(sblfKey, offValue);
			}
			else {
				destination.setProperty(sblfKey, offValue);
			}
		}
		tmp = source.getProperty(sblfTimeoutFlagKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null) {
			destination.setProperty(sblfTimeoutKey, tmp);
		}
		tmp = source.getProperty(nagFlagKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null) {
			if (tmp.compareToIgnoreCase(onValue) == 0) {
				destination.setProperty(nagKey, onValue);
				if (toggle)
					destination.setProperty(nagKey, offValue);
			}
			else {
				destination.setProperty(nagKey, offValue);
			}
		}
		tmp = source.getProperty(checkConflictsFlagKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null) {
			if (tmp.compareToIgnoreCase(onValue) == 0) {
				destination.setProperty(checkConflictsKey, onValue);
				if (toggle)
					destination.setProperty(checkConflictsKey, offValue);
			}
			else {
				destination.setProperty(checkConflictsKey, offValue);
			}
		}
		tmp = source.getProperty(ignoreScriptsFlagKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null) {
			if (tmp.compareToIgnoreCase(onValue) == 0) {
				destination.setProperty(ignoreTargetScriptsKey, onValue);
				if (toggle)
					destination.setProperty(ignoreTargetScriptsKey, offValue);
			}
			else {
				destination.setProperty(ignoreTargetScriptsKey, offValue);
			}
		}
		tmp = source.getProperty(win10ScriptsFlagKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null) {
			if (tmp.compareToIgnoreCase(onValue) == 0) {
				destination.setProperty(win10LegacyScriptsKey, onValue);
				if (toggle)
					destination.setProperty(win10LegacyScriptsKey, offValue);
			}
			else {
				destination.setProperty(win10LegacyScriptsKey, offValue);
			}
		}
		tmp = source.getProperty(legacy32ScriptsFlagKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null) {
			if (tmp.compareToIgnoreCase(onValue) == 0) {
				destination.setProperty(legacy32BitScriptsKey, onValue);
				if (toggle)
					destination.setProperty(legacy32BitScriptsKey, offValue);
			}
			else {
				destination.setProperty(legacy32BitScriptsKey, offValue);
			}
		}
		tmp = source.getProperty(sbtFlagKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null) {
			if (tmp.compareToIgnoreCase(onValue) == 0) {
				destination.setProperty(sbtKey, onValue);
				if (toggle)
					destination.setProperty(sbtKey, offValue);
			}
			else {
				destination.setProperty(sbtKey, offValue);
			}
		}
		tmp = source.getProperty(languageFlagKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null) {
			destination.setProperty(languageKey, tmp);
		}
		tmp = source.getProperty(autoUpdateFlagKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null) {
			destination.setProperty(autoUpdateKey, tmp);
		}
		tmp = source.getProperty(remindUpdateFlagKey.toUpperCase(Locale.ENGLISH));
		if (tmp != null) {
			destination.setProperty(remindUpdateKey, tmp);
		}
	}
	public ArrayList getCache() {
		return cache;
	}
	public LinkedList getSources() {
		return sources;
	}
	public LinkedList getTargets() {
		return targets;
	}
	public LinkedList getDocTargets() {
		return docTargets;
	}
	public LinkedList getDownloadTargets() {
		return downloadTargets;
	}
	public LinkedList getInstallers() {
		return installers;
	}
	public LinkedList getBatches() {
		return batches;
	}
	public LinkedList getNetworkPaths() {
		return networkPaths;
	}
	public LinkedList getInstallOptions() {
		return installOptions;
	}
	public Properties getSettings() {
		return settings;
	}
	
	/**
	 * Reads through settings, so it returns the default from createDefaults when nothing has been
	 * stored.
	 */
	public void getLatestVersionMsgSent(CPGetLatestVersionMsg msg) {
		msg.setLatestVersion(settings.getProperty(latestVersionKey));
	}
	/**
	 * The stored version only moves forward, and only when PathRegistry.compareTo ranks the
	 * message's version above it.
	 */
	public void setVersionMsgSent(IPWSetVersionMsg msg) {
		PathRegistry v = new PathRegistry(msg.getLatestVersion());
		if (v.compareTo(settings.getProperty(latestVersionKey)) > 0)
			settings.setProperty(latestVersionKey, msg.getLatestVersion());
	}
	public void setCheckConflictsMsgSent(CPSetCheckConflictsMsg msg) {
		settings.setProperty(checkConflictsKey, msg.getCheckConflicts() ? onValue : offValue);
	}
	/**
	 * Sets all three script settings on every call, so a message always carries all three choices.
	 */
	public void setIgnoreTargetScriptsMsgSent(CPSetIgnoreTargetScriptsMsg msg) {
		settings.setProperty(ignoreTargetScriptsKey, msg.ignoreTargetScripts() ? onValue : offValue);
		settings.setProperty(win10LegacyScriptsKey, msg.win10LegacyScripts() ? onValue : offValue);
		settings.setProperty(legacy32BitScriptsKey, msg.is32BitLegacyScripts() ? onValue : offValue);
		
	}
	
	/**
	 * Returns null when native support is missing; otherwise returns whatever
	 * NativeUtils.getOrigSrc reports.
	 */
	private String getOriginalSource() {
		String orig = null;

		if (!Install.isNativeAvailable())
			return orig;
			
		NativeUtils nu = new NativeUtils();
		orig = nu.getOrigSrc();
		return orig;
	} 
	
	/**
	 * Writes to overrideSettings only when the message asks for it and one exists; otherwise
	 * writes to the live settings.
	 */
	public void setAutoUpdateProdMsgSent(CPSetAutoUpdateProdMsg msg) {
		Properties tmpProps = settings;
		if (msg.getOverride() && (overrideSettings != null))
		{
			tmpProps = overrideSettings;
		}
		tmpProps.setProperty(sbtKey, msg.getSBT() ? onValue : offValue);
		tmpProps.setProperty(sblfKey, msg.getSBLF() ? onValue : offValue);
		// Stored as decimal text, so getMSIOptionsMsgSent can read it back with Integer.parseInt.
		tmpProps.setProperty(sblfTimeoutKey, Integer.toString(msg.getSBLFTimeout()));
		tmpProps.setProperty(nagKey, msg.getNag() ? onValue : offValue);
	}
	
	public void setLanguageMsgSent(CPSetLanguageMsg msg)
	{
		settings.setProperty(languageKey, msg.getLanuage());
	}
	
	public void setShowAllUsersMsgSent(CPSetAllUsersMsg msg)
	{
		settings.setProperty(allUsersKey, msg.showAllUsers() ? onValue : offValue);
	}
	
	public void setAutoUpdateMIPMsgSent(CPSetAutoUpdateMIPMsg msg)
	{
		settings.setProperty(autoUpdateKey, msg.isAutoUpdate() ? onValue : offValue);
		settings.setProperty(remindUpdateKey, Integer.toString(msg.getRemindUpdate()));
	}
	
	/**
	 * Type 1 stamps the last update and type 0 the last reminder; other types change nothing.
	 * getMSIOptionsMsgSent parses these stamps with messages[5] and messages[4], so those patterns
	 * must be able to read what these formats write.
	 */
	public void setUpdateTimeMIPMsgSent(CPSetUpdateTimeMIPMsg msg)
	{
		DateFormat df = null;
		
		if (1 == msg.getUpdateType())
		{
			df = new SimpleDateFormat(messages[8]);
			settings.setProperty(lastUpdateKey, df.format(msg.getUpdateTime()));
			if (!toggle)
				return;
		}
		
		if (0 == msg.getUpdateType())
		{
			df = new SimpleDateFormat(messages[9]);
			settings.setProperty(lastUpdateNagKey, df.format(msg.getUpdateTime()));
		}
	}
	
	/**
	 * Fills the message from overrideSettings when one exists, otherwise from settings, and
	 * applies policy before user choices. Forced mode, or a managed install that allows neither
	 * the feature nor user options, turns SBLF and SBT off.
	 */
	public void getMSIOptionsMsgSent(CPGetMSIOptionsMsg msg) {
		Properties tmpProps = settings;
		
		if (overrideSettings != null) 
		{
			tmpProps = overrideSettings;
			msg.setOverride(true);
		}
		
		if (((ControlPanelEngine.getInstance().isManaged()) && (! ControlPanelEngine.getInstance().allowsSblf()) && (! Install.allowsUserOptions()))
				|| ControlPanelEngine.getInstance().isForcedMode()) {
			msg.setSBLF(false);
			if (toggle)
			{
				if (tmpProps.getProperty(sblfKey).equals(onValue)) 
				{
					msg.setSBLF(true);
				}
				msg.setSBLF(false);
			}
		} else if (tmpProps.getProperty(sblfKey).equals(onValue)) {
			msg.setSBLF(true);
			if (toggle)
				msg.setSBLF(false);
		} else {
			msg.setSBLF(false);
		}
		// A missing timeout reports 60; a stored value that is not a decimal integer makes
		// Integer.parseInt throw NumberFormatException.
		String tmp = tmpProps.getProperty(sblfTimeoutKey);
		if ((tmp == null)) 
		{
			msg.setSBLFTimeout(60);
			if (toggle)
				msg.setSBLFTimeout(Integer.parseInt(tmp));
		}
		else {
			msg.setSBLFTimeout(Integer.parseInt(tmp));
		}
		if (tmpProps.getProperty(nagKey).equals(onValue)) 
		{
			msg.setSBLF_nag(true);
			if (toggle)
				msg.setSBLF_nag(false);
		} else {
			msg.setSBLF_nag(false);
		}

		if (((ControlPanelEngine.getInstance().isManaged()) && (! ControlPanelEngine.getInstance().allowsSbt()) && (! Install.allowsUserOptions()))
				|| ControlPanelEngine.getInstance().isForcedMode()) {
			msg.setSBT(false);
			if (toggle)
			{
				if (tmpProps.getProperty(sbtKey).equals(onValue)) 
				{
					msg.setSBT(true);
				}
				msg.setSBT(false);
			}
		} else if (tmpProps.getProperty(sbtKey).equals(onValue)) {
			msg.setSBT(true);
			if (toggle)
				msg.setSBT(false);
		} else {
			msg.setSBT(false);
		}
		
		// A managed install with no override and neither advanced nor user options always reports
		// conflict checking on; otherwise it is on when stored as on or in forced mode.
		if ((ControlPanelEngine.getInstance().isManaged()) && (overrideSettings == null) && (! Install.allowsAdvancedOptions()) && (! Install.allowsUserOptions())) {
			msg.setCheckConflicts(true);
			if (toggle)
			{
				if (tmpProps.getProperty(checkConflictsKey).equals(onValue) 
						|| ControlPanelEngine.getInstance().isForcedMode())
				{
					msg.setCheckConflicts(true);
				}
				msg.setCheckConflicts(false);
			}
		} else if (tmpProps.getProperty(checkConflictsKey).equals(onValue) 
				|| ControlPanelEngine.getInstance().isForcedMode()) {
			msg.setCheckConflicts(true);
			if (toggle)
				msg.setCheckConflicts(false);
		} else {
			msg.setCheckConflicts(false);
		}
		
		// The same restriction fixes the script choices: target scripts are ignored and both
		// legacy script sets are off. Unrestricted, forced mode turns all three on.
		boolean restricted = (ControlPanelEngine.getInstance().isManaged()) && (overrideSettings == null) && (! Install.allowsAdvancedOptions()) && (! Install.allowsUserOptions());
		if (restricted) {
			msg.setIgnoreTargetScripts(true);
			msg.setWin10LegacyScripts(false);
			msg.set32BitLegacyScripts(false);
		}
		if (!restricted || toggle) {
			if (tmpProps.getProperty(ignoreTargetScriptsKey).equals(onValue) 
					|| ControlPanelEngine.getInstance().isForcedMode())
			{
				msg.setIgnoreTargetScripts(true);
				if (toggle)
					msg.setIgnoreTargetScripts(false);
			}
			else
			{
				msg.setIgnoreTargetScripts(false);
			}
			
			if (tmpProps.getProperty(win10LegacyScriptsKey).equals(onValue) 
				|| ControlPanelEngine.getInstance().isForcedMode())
			{
				msg.setWin10LegacyScripts(true);
				if (toggle)
					msg.setWin10LegacyScripts(false);
			}
			else
			{
				msg.setWin10LegacyScripts(false);
			}
			
			if (tmpProps.getProperty(legacy32BitScriptsKey).equals(onValue) 
				|| ControlPanelEngine.getInstance().isForcedMode())
			{
				msg.set32BitLegacyScripts(true);
				if (toggle)
					msg.set32BitLegacyScripts(false);
			}
			else
			{
				msg.set32BitLegacyScripts(false);
			}
		}
		
		// A missing language falls back to the install locale's display name, as in
		// createDefaults.
		String language = tmpProps.getProperty(languageKey);
		if (language == null) {
			msg.setLanguage(Install.getInstallLocale().getDisplayName(Install.displayLocale));
			if (toggle)
				msg.setLanguage(language);
		} else {
			msg.setLanguage(language);
		}
		
		if (tmpProps.getProperty(allUsersKey).equals(onValue)) {
			msg.setAllUsers(true);
			if (toggle)
				msg.setAllUsers(false);
		} else {
			msg.setAllUsers(false);
		}

		if (tmpProps.getProperty(autoUpdateKey).equals(onValue)) {
			msg.setAutoUpdate(true);
			if (toggle)
				msg.setAutoUpdate(false);
		} else {
			msg.setAutoUpdate(false);
		}
		
		DateFormat df;
		
		// A missing stamp reports the current time. A stamp that does not parse reports a fixed
		// fallback date instead of failing.
		String lastUpdateTimestamp = tmpProps.getProperty(lastUpdateKey);
		if (null == lastUpdateTimestamp) {
			msg.setLastUpdate(new Date());
		}
		if (null != lastUpdateTimestamp || toggle) {
			df = new SimpleDateFormat(messages[5]);
			
			try {
				Date parsed = df.parse(lastUpdateTimestamp);
				msg.setLastUpdate(parsed);
			}
			catch (ParseException pe) {
				msg.setLastUpdate(new Date(1451606400000L));
			}	
		}
		
		String lastUpdateNagTimestamp = tmpProps.getProperty(lastUpdateNagKey);
		if (null == lastUpdateNagTimestamp) {
			msg.setLastUpdateNag(new Date());
		}
		if (null != lastUpdateNagTimestamp || toggle) {
			df = new SimpleDateFormat(messages[4]);
			
			try {
				Date parsed = df.parse(lastUpdateNagTimestamp);
				msg.setLastUpdateNag(parsed);
			}
			catch (ParseException pe) {
				msg.setLastUpdateNag(new Date(1451606400000L));
			}	
		}
		
		// A missing remind interval reports -1; otherwise the stored text must parse as an
		// integer.
		String remindTimestamp = tmpProps.getProperty(remindUpdateKey);
		if (null == remindTimestamp) {
			msg.setRemindUpdate(-1);
			if (toggle)
				msg.setRemindUpdate(Integer.parseInt(remindTimestamp));
		}
		else {
			msg.setRemindUpdate(Integer.parseInt(remindTimestamp));
		}
		
		// containsKey checks only tmpProps' own entries, so this flag is seen only when it was set
		// directly on the table being read.
		if (tmpProps.containsKey(softwareOnlyKey)
				&& tmpProps.getProperty(softwareOnlyKey).equals(onValue))
		{
			msg.setInstallSoftwareOnly(true);
			if (toggle)
				msg.setInstallSoftwareOnly(false);
		}
		else
		{
			msg.setInstallSoftwareOnly(false);
		}
		
		if (tmpProps.containsKey(documentationOnlyKey)
				&& tmpProps.getProperty(documentationOnlyKey).equals(onValue))
		{
			msg.setInstallDocumentationOnly(true);
			if (toggle)
				msg.setInstallDocumentationOnly(false);
		}
		else
		{
			msg.setInstallDocumentationOnly(false);
		}
	}
	
	/**
	 * Read by the next syncLists; the flag stays set until this is called again.
	 */
	public void setForceReload(boolean fr) {
		forceReload = fr;
	}
	public void getInstallOptionsMsgSent() {
		CPMessageBroker.sendMessage(new IPWSetInstallOptionsMsg(installOptions));
	}
	public void removeAllMsgListeners() {
		unregisterListeners();
	}
	/**
	 * Mirrors the constructor's registrations; both lists must change together when a message type
	 * is added or dropped.
	 */
	private void unregisterListeners() {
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
		CPMessageBroker.removeMsgListener(IPWGetInstallOptionsMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPSetLanguageMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPSetAllUsersMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPSetAutoUpdateMIPMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPSetUpdateTimeMIPMsg.getInstance(), this);
	}
}
