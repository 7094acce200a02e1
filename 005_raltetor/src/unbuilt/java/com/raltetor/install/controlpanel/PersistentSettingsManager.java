/*
 * Keeps an installer control panel's persistent settings and its most-recently-used lists
 * (sources, targets, doc targets, download targets, installers, batch files, network paths and
 * install options), and answers broker messages that read or change them. The constructor
 * registers the instance as a listener on each message type it implements, and unregisterListeners
 * removes the same set. Stored data comes in through loadInstallData, user overrides through
 * applyUserSettings, and syncPersistentData merges the session state with a fresh reload before
 * writing it out through ConfigWriter. Every field is static, so all instances share one set of
 * lists and settings. Most list updates move an entry to the front after removing its first
 * earlier copy.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.InstallSession;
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
 * Handlers run when the broker delivers the matching message, and many of them change the shared
 * static lists in place; the lists must have been set by loadInstallData or the setters before
 * those handlers run, because they dereference the lists without null checks.
 */
public class PersistentSettingsManager implements
		IPWGetPersistentSourceTargetMsg.Listener,
		IPWInstallProductMsg.Listener, IPWSetVersionMsg.Listener,
		CPGetLatestVersionMsg.Listener, CPAddTargetMsg.Listener,
		CPRemoveTargetMsg.Listener, CPRemoveSourceMsg.Listener,
		CPExitMsg.Listener, CPSetCheckConflictsMsg.Listener,
		CPGetMSIOptionsMsg.Listener, CPSetAutoUpdateProdMsg.Listener,
		CPSetIgnoreTargetScriptsMsg.Listener,
		CPUpdateUserDataMsg.Listener,
		BTGetPersistentInstallerBatchMsg.Listener,
		BTBatchFileSavedMsg.Listener, IPWGetInstallOptionsMsg.Listener,
		CPSetLanguageMsg.Listener, CPSetAllUsersMsg.Listener,
		CPSetAutoUpdateMIPMsg.Listener, CPSetUpdateTimeMIPMsg.Listener {

	/**
	 * Most-recently-used lists, newest entry first; installer, batch and network path lists are
	 * set only through their setters and updated by batchFileSavedMsgSent.
	 */
	private static LinkedList installerList;
	private static LinkedList batchList;
	private static LinkedList networkPathList;
	private static LinkedList installOptionsList;
	/**
	 * Stays true until setSourceList puts a newly found original source at the front while Install
	 * reports a default source; afterwards setSourceList no longer moves that source forward.
	 */
	private static boolean defaultsPending = true;
	/**
	 * Current settings; the constructor creates it with buildDefaults as its defaults table, so
	 * getProperty falls back to a default for any key not set directly.
	 */
	private static Properties settings;
	/**
	 * Per-run layer built by applyUserSettings on top of settings; while non-null,
	 * getMSIOptionsMsgSent reads from it and setAutoUpdateProdMsgSent can write to it.
	 */
	private static Properties overrideSettings;
	private static LinkedList sourceList;
	private static LinkedList docTargetList, downloadTargetList;
	private static LinkedList targetList;

	/**
	 * Only stored and returned by this class.
	 */
	private static ArrayList sourceHistory;

	/**
	 * When true, syncPersistentData also sends a second load message and drops entries known only
	 * to that second data set.
	 */
	private static boolean fullSyncEnabled = false;

	/**
	 * Property names used in settings; all are filled once by the static initializer through
	 * decode and are public so other classes can read the same entries.
	 */
	public static String installDirKey;
	public static String latestVersionKey;
	public static String ignoreScriptsKey;
	public static String win10ScriptsKey;
	public static String legacy32ScriptsKey;
	public static String checkConflictsKey;
	public static String  sbtKey;
	public static String  sblfKey;
	public static String sblfTimeoutKey;
	public static String languageKey;
	public static String allUsersKey;
	public static String autoUpdateKey;
	public static String lastUpdateKey;
	public static String lastUpdateNagKey;
	public static String remindUpdateKey;
	public static String sblfNagKey;
	public static String installSoftwareOnlyKey;
	public static String installDocsOnlyKey;
	public static String softwareOnlyFlag;
	public static String docsOnlyFlag;
	public static String spareKey;

	/**
	 * Names looked up in user-supplied Properties; each lookup uppercases the name with the
	 * English locale first, so a user table must hold the uppercased form exactly.
	 */
	private static String ignoreScriptsLookupKey;
	private static String win10ScriptsLookupKey;
	private static String legacy32ScriptsLookupKey;
	private static String checkConflictsLookupKey;
	private static String sbtLookupKey;
	private static String sblfLookupKey;
	private static String sblfTimeoutLookupKey;
	private static String sblfNagLookupKey;
	private static String autoUpdateLookupKey;
	private static String remindUpdateLookupKey;
	private static String languageLookupKey;
	private static String targetLookupKey;
	private static String sourceLookupKey;
	private static String docTargetLookupKey;
	private static String installOptionsLookupKey;
	private static String installOptionLookupKey;

	/**
	 * Strings stored for boolean settings; stored values are compared with equals, so only an
	 * exact match reads as true.
	 */
	public static String trueValue;
	public static String falseValue;

	public static boolean legacyFlag;

	/**
	 * Masked constants read by index elsewhere in this class; buildDefaults, the list setters,
	 * applyUserSettings and the date formatting all depend on their positions.
	 */
	private static final String[] defaultStrings;

	static {
		// The static initializer runs before any constructor, so buildDefaults and every handler
		// see the decoded keys.
		defaultStrings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
		installDirKey = decode("");
		latestVersionKey = decode("");
		ignoreScriptsKey = decode("");
		win10ScriptsKey = decode("");
		legacy32ScriptsKey = decode("");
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
		sblfNagKey = decode("");
		installSoftwareOnlyKey = decode("");
		installDocsOnlyKey = decode("");
		softwareOnlyFlag = decode("");
		docsOnlyFlag = decode("");
		spareKey = decode("");
		ignoreScriptsLookupKey = decode("");
		win10ScriptsLookupKey = decode("");
		legacy32ScriptsLookupKey = decode("");
		checkConflictsLookupKey = decode("");
		sbtLookupKey = decode("");
		sblfLookupKey = decode("");
		sblfTimeoutLookupKey = decode("");
		sblfNagLookupKey = decode("");
		autoUpdateLookupKey = decode("");
		remindUpdateLookupKey = decode("");
		languageLookupKey = decode("");
		targetLookupKey = decode("");
		sourceLookupKey = decode("");
		docTargetLookupKey = decode("");
		installOptionsLookupKey = decode("");
		installOptionLookupKey = decode("");
		falseValue = decode("");
		trueValue = decode("");
	}

	// Removes the XOR mask from a stored string constant.
	private static String decode(String masked) {
		// Each character is XORed with one of five values chosen by its index modulo 5; for
		// example index 7 gives 7 % 5 = 2, which selects 47. Because XOR undoes itself, applying
		// the same mask to a decoded string gives back the masked form.
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 65;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 47;
				break;
			case 3:
				key = 110;
				break;
			default:
				key = 13;
				break;
			}
			// Every mask value is below 128, so only the low seven bits of each character can
			// change.
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal constants share one String instance.
		return new String(chars).intern();
	}

	public PersistentSettingsManager() {
		boolean localWarping = legacyFlag;
		// The settings field is static, so each construction replaces the shared table and drops
		// any values set before.
		settings = new Properties(buildDefaults());

		// Registration order has no effect inside this class; each call ties one message type to
		// this instance.
		CPMessageBroker.addMsgListener(
				IPWGetPersistentSourceTargetMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWInstallProductMsg.getInstance(),
				this);
		CPMessageBroker.addMsgListener(CPGetLatestVersionMsg.getInstance(),
				this);
		CPMessageBroker.addMsgListener(IPWSetVersionMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPAddTargetMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPRemoveTargetMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPRemoveSourceMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPExitMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPSetCheckConflictsMsg.getInstance(),
				this);
		CPMessageBroker.addMsgListener(CPSetAutoUpdateProdMsg.getInstance(),
				this);
		CPMessageBroker
				.addMsgListener(CPGetMSIOptionsMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(
				CPSetIgnoreTargetScriptsMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(BTBatchFileSavedMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(
				BTGetPersistentInstallerBatchMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPUpdateUserDataMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWGetInstallOptionsMsg.getInstance(),
				this);
		CPMessageBroker.addMsgListener(CPSetLanguageMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPSetAllUsersMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPSetAutoUpdateMIPMsg.getInstance(),
				this);
		CPMessageBroker.addMsgListener(CPSetUpdateTimeMIPMsg.getInstance(),
				this);
		if (localWarping) {
			CPMessage.count++;
		}
	}

	/**
	 * Fallback values for every key the settings table reads without a guard. The latest version
	 * starts as the running installer's version, and the language starts as the display name of
	 * Install's locale shown in Install.defaultLocale.
	 */
	private Properties buildDefaults() {
		Properties defaults = new Properties();
		defaults.setProperty(installDirKey, falseValue);
		defaults.setProperty(latestVersionKey, Install.getInstance()
				.getVersion());
		defaults.setProperty(ignoreScriptsKey, trueValue);
		defaults.setProperty(win10ScriptsKey, falseValue);
		defaults.setProperty(legacy32ScriptsKey, falseValue);
		defaults.setProperty(checkConflictsKey, trueValue);
		defaults.setProperty(sbtKey, trueValue);
		defaults.setProperty(sblfKey, trueValue);
		defaults.setProperty(sblfTimeoutKey, defaultStrings[7]);
		defaults.setProperty(languageKey, Install.getLocale().getDisplayName(
				Install.defaultLocale));
		defaults.setProperty(allUsersKey, falseValue);
		defaults.setProperty(autoUpdateKey, falseValue);
		// The last-update keys default to an empty string, not null, so getMSIOptionsMsgSent goes
		// down its parse path and uses the catch fallback date when the text can't be parsed.
		defaults.setProperty(lastUpdateKey, "");
		defaults.setProperty(lastUpdateNagKey, "");
		defaults.setProperty(remindUpdateKey, defaultStrings[6]);
		defaults.setProperty(sblfNagKey, trueValue);

		return defaults;
	}

	/**
	 * Installs the message's lists as the live lists by reference; going through the setters lets
	 * setSourceList and setTargetList add their default entries. applySettings then copies only
	 * the keys it knows from the message properties.
	 */
	public void loadInstallData(SITELoadInstallDataMsg msg) {
		setSourceList(msg.getSrcList());
		LinkedList temp = msg.getTarList();
		setTargetList(temp);
		setDocTargetList(msg.getDocTarList());
		setDownloadTargetList(msg.getDownloadTarList());
		applySettings(msg.getProperties());
	}

	/**
	 * Saves with session values allowed into the lists, then deletes the marker file named by
	 * Install from the session target and, if one is set, from the doc target.
	 */
	@Override
	public void exitMsgSent() {
		syncPersistentData(true);
		File file = null;
		file = new File(InstallSession.getInstance().getTarget(), Install.getMarkerFileName());
		if (file.exists()) {
			file.delete();
		}
		if (InstallSession.getInstance().getDocTarget() != null) {
			file = null;
			file = new File(InstallSession.getInstance().getDocTarget(), Install.getMarkerFileName());
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Synchronized on this instance; the flag from the message decides whether current session
	 * paths may be added to the saved lists.
	 */
	@Override
	public synchronized void CPUpdateUserDataMsgSent(CPUpdateUserDataMsg msg) {
		syncPersistentData(msg.OKtoAddCurrentSessionInfo());
	}

	/**
	 * Snapshots the session settings and lists, reloads the stored data into the live fields,
	 * merges the stored lists into the snapshots, puts the snapshots back as live state,
	 * optionally adds the session's paths and writes everything. The snapshot must be taken before
	 * the reload, because loadInstallData replaces the live lists and overwrites the settings
	 * entries.
	 */
	public void syncPersistentData(boolean allowAdd) {
		// Nothing is saved when neither the source nor the target list has been loaded.
		if ((getTargetList() == null) && (getSourceList() == null))
			return;
		ConfigWriter writer = new ConfigWriter();
		// The clone keeps the session values, because applySettings inside loadInstallData
		// overwrites the live settings entries with the stored ones.
		Properties stored = (Properties) getSettings().clone();
		LinkedList targets = new LinkedList(getTargetList());
		LinkedList docTargets = null;
		LinkedList downloadTargets = null;
		if (getDocTargetList() != null) {
			docTargets = new LinkedList(getDocTargetList());
		}
		if (getDownloadTargetList() != null) {
			downloadTargets = new LinkedList(getDownloadTargetList());
		}
		LinkedList sources = new LinkedList(getSourceList());

		// The broker fills this message with stored data, and loadInstallData then makes it live,
		// so from here the getters return the stored lists while targets, sources and the rest
		// hold the session copies.
		SITELoadInstallDataMsg msg = new SITELoadInstallDataMsg(true, 0);
		CPMessageBroker.sendMessage(msg);

		loadInstallData(msg);
		// Example with targets: stored [A,B], second load [B,C] and snapshot [A,C,D]. The second
		// load's list becomes [C] after removing stored entries, and the snapshot becomes [A,D],
		// so entries known only to the second data set are not written back.
		if (fullSyncEnabled) {
			SITELoadInstallDataMsg msg1 = new SITELoadInstallDataMsg(true, 1);
			CPMessageBroker.sendMessage(msg1);

			if (getTargetList() != null && msg1.getTarList() != null) {
				if (targets != null) {
					msg1.getTarList().removeAll(getTargetList());
					targets.removeAll(msg1.getTarList());
				}
			}
		
			if (getDocTargetList() != null && msg1.getDocTarList() != null) {
				if ((docTargets != null)) {
					msg1.getDocTarList().removeAll(getDocTargetList());
					docTargets.removeAll(msg1.getDocTarList());
				}
			}

			if (getDownloadTargetList() != null && msg1.getDownloadTarList() != null ) {
				if ((downloadTargets != null )) {
					msg1.getDownloadTarList().removeAll(getDownloadTargetList());
					downloadTargets.removeAll(msg1.getDownloadTarList());
				}
			}

			if (getSourceList() != null  && msg1.getSrcList() != null ) {
				if ((sources != null)) {
					msg1.getSrcList().removeAll(getSourceList());
					sources.removeAll(msg1.getSrcList());
				}
			}
		}
		// update overriden main settings including in session changes.
		if (null != overrideSettings) {
			if (stored.getProperty(languageKey).compareTo(
					overrideSettings.getProperty(languageKey)) == 0) {
				stored.setProperty(languageKey, getSettings().getProperty(
						languageKey));
			}
		}
		// Stored entries are merged into the session snapshots, and snapshot entries absent from
		// storage are pruned, as mergeLists describes.
		mergeLists(getTargetList(), targets, allowAdd);
		mergeLists(getSourceList(), sources, allowAdd);
		mergeLists(getDocTargetList(), docTargets, allowAdd);
		mergeLists(getDownloadTargetList(), downloadTargets, allowAdd);
		// Session values win over the reloaded ones for every key applySettings copies.
		applySettings(stored);
		// The doc and download snapshots are put back only when they exist; otherwise the reloaded
		// lists stay live.
		setTargetList(targets);
		if (docTargets != null) { setDocTargetList(docTargets); }
		if (downloadTargets != null) { setDownloadTargetList(downloadTargets); }
		setSourceList(sources);
		// Ensure that current version is the latest version stored.
		if (getSettings().getProperty(latestVersionKey).compareTo(Install.getInstance().getVersion()) < 0) {
			getSettings().setProperty(latestVersionKey,Install.getInstance().getVersion());
		}
		// Each session path below is put at the front only when it is non-empty and not already
		// listed.
		if (allowAdd) {
			if ((InstallSession.getInstance().getStartupSource() != null)
					&& (InstallSession.getInstance().getStartupSource().length() > 0)) {
				// The startup source is recorded only when Install.compareVersions returns zero or
				// less for the current version.
				if (Install.compareVersions(Install.getCurrentVersion()) <= 0) {
					if (!getSourceList().contains(InstallSession.getInstance().getStartupSource())) {
						getSourceList().addFirst(InstallSession.getInstance().getStartupSource());
					}
				}
			}
			if ((InstallSession.getInstance().getTarget() != null)
					&& (InstallSession.getInstance().getTarget().length() > 0)) {
				// In legacy mode the session source goes to the source list and the session target
				// to the download list. The target joins the target list as well only when it was
				// newly added to the download list and legacyFlag is set.
				if (InstallSession.legacyMode) {
					if (!getSourceList().contains(InstallSession.getInstance().getSource())) {
						getSourceList().addFirst(InstallSession.getInstance().getSource());
					}
					if ((getDownloadTargetList().contains(InstallSession.getInstance().getTarget())) == false) {
						getDownloadTargetList().addFirst(
								InstallSession.getInstance().getTarget());
						if (legacyFlag) {
							if ((getTargetList().contains(InstallSession.getInstance().getTarget())) == false) {
								getTargetList().addFirst(InstallSession.getInstance().getTarget());
							}
						}
					}
				} else {
					if ((getTargetList().contains(InstallSession.getInstance().getTarget())) == false) {
						getTargetList().addFirst(InstallSession.getInstance().getTarget());
					}
				}

			}
			if ((InstallSession.getInstance().getDocTarget() != null)
					&& (InstallSession.getInstance().getDocTarget().length() > 0)) {
				if ((getDocTargetList().contains(InstallSession.getInstance().getDocTarget())) == false) {
					getDocTargetList().addFirst(InstallSession.getInstance().getDocTarget());
				}
			}
		}

		// ConfigWriter writes the state of this manager, and reset follows each write.
		writer.write(this);
		writer.reset();
		// now use the current session values to create a new merge and update settings
		if (fullSyncEnabled) {
			SITELoadInstallDataMsg msg1 = new SITELoadInstallDataMsg(true, 1);
			CPMessageBroker.sendMessage(msg1);
			loadInstallData(msg1);
		}
	}

	/**
	 * The first pass appends stored entries missing from newList when addNew is true. The second
	 * pass walks newList from the back and removes entries absent from the stored list, except the
	 * front entry, where hasNext is false. Example: stored [A], newList [C,D,A] and addNew false:
	 * A is kept, D is removed and C is kept at the front, giving [C,A]. A null list on either side
	 * leaves both unchanged.
	 */
	private void mergeLists(LinkedList persistant, LinkedList newList,
			boolean addNew) {
		boolean localWarping = legacyFlag;
		if ((null == persistant) || (null == newList)) {
			return;
		}
		Iterator list = persistant.iterator();
		while (list.hasNext()) {
			String item = (String) list.next();
			if (newList.contains(item) == false) {
				if (addNew) {
					newList.add(item);
				}
			}
			if (localWarping) {
				break;
			}
		}
		list = newList.descendingIterator();
		while (list.hasNext()) {
			String item = (String) list.next();
			if (persistant.contains(item) == false) {
				if (list.hasNext()) {
					// Never remove the front entry of the list.
					list.remove();
				}
			}
			if (localWarping) {
				break;
			}
		}
	}

	/**
	 * Moves the installed source and target to the front of their lists. The message's source is
	 * always taken out first and put back only when InstallSession.keepSource is false.
	 */
	@Override
	public void installProductMsgSent(IPWInstallProductMsg msg) {
		int index;
		String source = msg.getSource();
		index = sourceList.indexOf(source);
		if (index >= 0) {
			sourceList.remove(index);
		}
		if (!InstallSession.keepSource) {
			sourceList.addFirst(source);
		}

		String target = msg.getTarget();
		// Outside legacy mode the target goes to the target list; in legacy mode, or when
		// legacyFlag is set, it goes to the download list.
		if (!InstallSession.legacyMode) {
			index = targetList.indexOf(target);
			if (index >= 0) {
				targetList.remove(index);
			}
			targetList.addFirst(target);
		}
		if (InstallSession.legacyMode || legacyFlag) {
			index = downloadTargetList.indexOf(target);
			if (index >= 0) {
				downloadTargetList.remove(index);
			}
			downloadTargetList.addFirst(target);
		}
		// This runs after the message's source was placed, so in legacy mode the session source
		// ends up first.
		if (InstallSession.legacyMode) {
			if ((InstallSession.getInstance().getSource() != null)
					&& (InstallSession.getInstance().getSource().length() > 0)) {
				source = InstallSession.getInstance().getSource();
				index = sourceList.indexOf(source);
				if (index >= 0) {
					sourceList.remove(index);
				}
				sourceList.addFirst(source);
			}
		}
		// The doc target and the install options string move to the front only when they are set
		// and non-empty.
		if (InstallSession.getInstance().isDocInstall()) {
			if ((InstallSession.getInstance().getDocTarget() != null)
					&& (InstallSession.getInstance().getDocTarget().length() > 0)) {
				target = InstallSession.getInstance().getDocTarget();
				index = docTargetList.indexOf(target);
				if (index >= 0) {
					docTargetList.remove(index);
				}
				docTargetList.addFirst(target);
			}
		}
		if ((InstallSession.getInstance().getInstallOptions() != null)
				&& (InstallSession.getInstance().getInstallOptions().length() > 0)) {
			String options = InstallSession.getInstance().getInstallOptions();
			index = installOptionsList.indexOf(options);
			if (index >= 0) {
				installOptionsList.remove(index);
			}
			installOptionsList.addFirst(options);
		}
	}

	/**
	 * Installer and network path entries are skipped when null or empty, while the batch entry is
	 * always moved to the front.
	 */
	@Override
	public void batchFileSavedMsgSent(BTBatchFileSavedMsg msg) {
		String installer = msg.getInstaller();
		if ((null != installer) && (!installer.equals(""))) {
			int index = installerList.indexOf(installer);
			if (index >= 0) {
				installerList.remove(index);
			}
			installerList.addFirst(installer);
		}

		String batch = msg.getBatch();
		int index = batchList.indexOf(batch);
		if (index >= 0) {
			batchList.remove(index);
		}
		batchList.addFirst(batch);
		
		String networkPath = msg.getNetworkPath();
		if ((null != networkPath) && (!networkPath.equals(""))) {
			int networkPathIndex = networkPathList.indexOf(networkPath);
			if (networkPathIndex >= 0) {
				networkPathList.remove(networkPathIndex);
			}
			networkPathList.addFirst(networkPath);
		}
	}

	/**
	 * Passes this manager's own list objects to the message; this method makes no copies.
	 */
	@Override
	public synchronized void getPersistSrcTarMsgSent() {
		CPMessageBroker.sendMessage(new IPWSetPersistentSourceTargetMsg(
				sourceList, targetList, docTargetList, downloadTargetList));
	}

	@Override
	public void getPersistInstBatMsgSent() {
		CPMessageBroker.sendMessage(new BTSetPersistentInstallerBatchMsg(
				installerList, batchList,networkPathList));
	}

	/**
	 * Doc targets are always recorded; in legacy mode a non-doc target is ignored.
	 */
	@Override
	public void addNewTargetMsgSent(CPAddTargetMsg msg) {
		String newTarget = msg.getNewTarget();
		int index = -1;
		if (msg.isDocTarget()) {
			index = docTargetList.indexOf(newTarget);
			if (index >= 0) {
				docTargetList.remove(index);
			}
			docTargetList.addFirst(newTarget);
		} else if (false == InstallSession.legacyMode) {
			index = targetList.indexOf(newTarget);
			if (index >= 0) {
				targetList.remove(index);
			}
			targetList.addFirst(newTarget);
		}
	}

	/**
	 * Removes the first occurrence of the path from the target and doc target lists, and clears
	 * the matching session value when the path equals it.
	 */
	@Override
	public void removeTargetMsgSent(CPRemoveTargetMsg msg) {
		if (msg.getRemoveAllTargets()) {
			clearTargets();
		} else {
			int index = targetList.indexOf(msg.getTargetToRemove());
			if (index >= 0) {
				targetList.remove(index);
				if ((InstallSession.getInstance().getTarget() != null)
						&& (msg.getTargetToRemove().equals(InstallSession.getInstance()
								.getTarget()))) {
					InstallSession.getInstance().setTarget((String) null);
				}
			}
			index = docTargetList.indexOf(msg.getTargetToRemove());
			if (index >= 0) {
				docTargetList.remove(index);
				if ((InstallSession.getInstance().getDocTarget() != null)
						&& (msg.getTargetToRemove().equals(InstallSession.getInstance()
								.getDocTarget()))) {
					InstallSession.getInstance().setDocTarget((String) null);
				}
			}
			// In legacy mode the path is also removed from the download list, and the session
			// source is cleared when it equals the removed path.
			if (InstallSession.legacyMode) {
				index = downloadTargetList.indexOf(msg.getTargetToRemove());
				if (index >= 0) {
					downloadTargetList.remove(index);
					if ((InstallSession.getInstance().getSource() != null)
							&& (msg.getTargetToRemove()
									.equals(InstallSession.getInstance().getSource()))) {
						InstallSession.getInstance().setSource(null);
					}
				}
			}
		}
	}

	/**
	 * Clears every source whatever the message holds.
	 */
	@Override
	public void removeSourceMsgSent(CPRemoveSourceMsg msg) {
		if (sourceList != null) {
			sourceList.clear();
		}
	}

	/**
	 * Besides emptying the three target lists, clears the session target, doc target and source.
	 */
	public void clearTargets() {
		if (targetList != null) {
			targetList.clear();
		}
		if (docTargetList != null) {
			docTargetList.clear();
		}
		if (downloadTargetList != null) {
			downloadTargetList.clear();
		}
		InstallSession.getInstance().setTarget((String) null);
		InstallSession.getInstance().setDocTarget((String) null);
		InstallSession.getInstance().setSource(null);
	}

	public void setSourceHistory(ArrayList sources) {
		sourceHistory = sources;
	}

	/**
	 * Adopts the list by reference and then adds default entries. Without an original source,
	 * nothing is added when defaultStrings[4] is present; otherwise defaultStrings[5] is appended.
	 * With an original source from NativeUtils, the source is added when it is missing: at the
	 * front when Install reports a default source, which also clears defaultsPending, and at the
	 * end otherwise. The list must be non-null.
	 */
	public void setSourceList(LinkedList sources) {
		boolean localWarping = legacyFlag;
		sourceList = sources;
		if (Install.hasOriginalSource() == false) {
			if (sourceList.contains(defaultStrings[4]) == true) {
				return;
			}
			sourceList.addLast(defaultStrings[5]);
			if (!localWarping) return;
			
		}
		String original = getOriginalSource();
		if (original == null){
			return;
		}
		if (sourceList.contains(original) == false) {
			if (Install.isDefaultSource()) {
				sourceList.addFirst(original);
				defaultsPending = false;
				if (!localWarping) return;
				
			}
			sourceList.addLast(original);
			if (!localWarping) return;
			
		}
		// When the original source is already present, it is moved to the front each time while
		// the default-source flag is set and defaultsPending is still true.
		if ((Install.isDefaultSource() == true && (defaultsPending == true))) {
			int index = sourceList.indexOf(original);
			if (index >= 0) {
				sourceList.remove(index);
			}
			sourceList.addFirst(original);
		}
	}

	/**
	 * Adopts the list by reference; only when an original source exists does it append
	 * defaultStrings[0], and only when defaultStrings[1] is absent.
	 */
	public void setTargetList(LinkedList targets) {
		targetList = targets;
		if (Install.hasOriginalSource() == false) {
			return;
		}
		if (targetList.contains(defaultStrings[1]) == false) {
			targetList.addLast(defaultStrings[0]);
		}
	}

	public void setDocTargetList(LinkedList docTargets) {
		docTargetList = docTargets;
	}

	public void setDownloadTargetList(LinkedList downloadTargets) {
		downloadTargetList = downloadTargets;
	}

	public void setInstallerList(LinkedList installers) {
		installerList = installers;
	}

	public void setBatchList(LinkedList batches) {
		batchList = batches;
	}

	/**
	 * Keeps a bare File.separator entry in the list, appended at the end when missing; for example
	 * "/" on Unix-like systems.
	 */
	public void setNetworkPathList(LinkedList networkPaths) {
		networkPathList = networkPaths;
		if (!networkPathList.contains(File.separator)) {
			networkPathList.add(File.separator);
		}
	}

	public void setInstallOptionsList(LinkedList options) {
		installOptionsList = options;
	}

	/**
	 * Copies only the listed keys, and only those held directly in newSettings: containsKey does
	 * not consult a Properties defaults table, so values that exist only in its defaults are not
	 * copied. getProperty returns null for a non-String value, which the null checks skip. The
	 * install-only flag keys are never copied here.
	 */
	public void applySettings(Properties newSettings) {
		boolean localwarp = legacyFlag;
		if (newSettings.containsKey(latestVersionKey)) {
			String entry = newSettings.getProperty(latestVersionKey);
			if (entry != null) {
				settings.setProperty(latestVersionKey, entry);
			}
		}
		if (newSettings.containsKey(ignoreScriptsKey)) {
			String entry = newSettings.getProperty(ignoreScriptsKey);
			if (entry != null) {
				settings.setProperty(ignoreScriptsKey, entry);
			}
		}
		if (newSettings.containsKey(win10ScriptsKey)) {
			String entry = newSettings.getProperty(win10ScriptsKey);
			if (entry != null) {
				settings.setProperty(win10ScriptsKey, entry);
			}
		}
		if (newSettings.containsKey(legacy32ScriptsKey)) {
			String entry = newSettings.getProperty(legacy32ScriptsKey);
			if (entry != null) {
				settings.setProperty(legacy32ScriptsKey, entry);
			}
		}
		if (newSettings.containsKey(checkConflictsKey)) {
			String entry = newSettings.getProperty(checkConflictsKey);
			if (entry != null) {
				settings.setProperty(checkConflictsKey, entry);
			}
		}
		if (newSettings.containsKey(installDirKey)) {
			String entry = newSettings.getProperty(installDirKey);
			if (entry != null) {
				settings.setProperty(installDirKey, entry);
			}
		}
		if (newSettings.containsKey(sbtKey)) {
			String entry = newSettings.getProperty(sbtKey);
			if (entry != null) {
				settings.setProperty(sbtKey, entry);
			}
		}
		if (newSettings.containsKey(sblfKey)) {
			String entry = newSettings.getProperty(sblfKey);
			if (entry != null) {
				settings.setProperty(sblfKey, entry);
			}
		}
		if (newSettings.containsKey(sblfTimeoutKey)) {
			String entry = newSettings.getProperty(sblfTimeoutKey);
			if (entry != null) {
				settings.setProperty(sblfTimeoutKey, entry);
			}
		}
		if (newSettings.containsKey(sblfNagKey)) {
			String entry = newSettings.getProperty(sblfNagKey);
			if (entry != null) {
				settings.setProperty(sblfNagKey, entry);
			}
		}
		if (newSettings.containsKey(languageKey)) {
			String entry = newSettings.getProperty(languageKey);
			if (entry != null) {
				settings.setProperty(languageKey, entry);
			}
		}
		if (newSettings.containsKey(allUsersKey)) {
			String entry = newSettings.getProperty(allUsersKey);
			if (entry != null) {
				settings.setProperty(allUsersKey, entry);
			}
		}
		if (newSettings.containsKey(autoUpdateKey)) {
			String entry = newSettings.getProperty(autoUpdateKey);
			if (entry != null) {
				settings.setProperty(autoUpdateKey, entry);
			}
		}
		if (newSettings.containsKey(lastUpdateKey)) {
			String entry = newSettings.getProperty(lastUpdateKey);
			if (entry != null) {
				settings.setProperty(lastUpdateKey, entry);
			}
		}
		if (newSettings.containsKey(lastUpdateNagKey)) {
			String entry = newSettings.getProperty(lastUpdateNagKey);
			if (entry != null) {
				settings.setProperty(lastUpdateNagKey, entry);
			}
		}
		if (newSettings.containsKey(remindUpdateKey)) {
			String entry = newSettings.getProperty(remindUpdateKey);
			if (entry != null) {
				settings.setProperty(remindUpdateKey, entry);
			}
		}
		if (CPMessage.count != 0) {
			legacyFlag = !localwarp;
		}
	}

	/**
	 * Builds overrideSettings on top of the live settings, copies the user's flags into it, sets
	 * the install mode and moves the user's preferred source, target, doc target and install
	 * options to the front of their lists. A null table leaves everything unchanged.
	 */
	public void applyUserSettings(Properties userSettings) {
		boolean localWarp = legacyFlag;
		String setting = null;
		String value = null;
		int entries = 0;

		if (userSettings == null) {
			return;
		}
		overrideSettings = new Properties(settings);
		copyPersistentSettings(userSettings, overrideSettings);
		setting = (String) userSettings.getProperty(installOptionLookupKey
				.toUpperCase(Locale.ENGLISH));
		if (setting != null) {
			// The install mode value is compared ignoring case; a software-only match sets that
			// mode, and docs-only is tested only when software-only did not match.
			boolean softwareOnly = setting.compareToIgnoreCase(softwareOnlyFlag) == 0;
			if (softwareOnly) {
				overrideSettings.setProperty(installSoftwareOnlyKey,
						defaultStrings[3]);
				Install.setInstallMode(softwareOnlyFlag);
			}
			if ((!softwareOnly || localWarp)
					&& setting.compareToIgnoreCase(docsOnlyFlag) == 0) {
				overrideSettings.setProperty(installDocsOnlyKey,
						defaultStrings[2]);
				Install.setInstallMode(docsOnlyFlag);
			}
		}

		setting = (String) userSettings.getProperty(sourceLookupKey
				.toUpperCase(Locale.ENGLISH));
		if (setting != null) {
			// The loop keeps going after a match, so the user's text is replaced by the spelling
			// of the last entry Install.matchesName accepts, and then that entry moves to the
			// front.
			for (int index = 0, numOfSources = sourceList.size(); index < numOfSources; index++) {
				String source = (String) sourceList.get(index);
				if (Install.matchesName(setting, source)) {
					setting = source;
				}
				if (localWarp) {
					break;
				}
			}

			int index = sourceList.indexOf(setting);
			if (index >= 0) {
				sourceList.remove(index);
			}
			sourceList.addFirst(setting);
			// The preferred source is passed to Install only when Install has a current version.
			if (Install.getCurrentVersion() != null) {
				Install.setPreferredSource(setting);
			}
		}

		setting = (String) userSettings.getProperty(targetLookupKey
				.toUpperCase(Locale.ENGLISH));
		// A target preference only reorders the target list; no preference is passed to Install
		// for it.
		if (setting != null) {
			entries = targetList.size();
			for (int index = 0; index < entries; index++) {
				value = (String) targetList.get(index);
				if (Install.matchesName(setting, value)) {
					setting = value;
				}
				if (localWarp) {
					break;
				}
			}
			int index = targetList.indexOf(setting);
			if (index >= 0) {
				targetList.remove(index);
			}
			targetList.addFirst(setting);
		}

		setting = (String) userSettings.getProperty(docTargetLookupKey
				.toUpperCase(Locale.ENGLISH));
		// A doc target preference is reordered in the same way and also handed to
		// Install.setPreferredTarget.
		if (setting != null) {
			entries = docTargetList.size();
			for (int index = 0; index < entries; index++) {
				value = (String) docTargetList.get(index);
				if (Install.matchesName(setting, value)) {
					setting = value;
				}
				if (localWarp == true) {
					break;
				}
			}
			int index = docTargetList.indexOf(setting);
			if (index >= 0) {
				docTargetList.remove(index);
			}
			docTargetList.addFirst(setting);
			Install.setPreferredTarget(setting);
		}

		setting = (String) userSettings.getProperty(installOptionsLookupKey
				.toUpperCase(Locale.ENGLISH));
		// The install options entry is matched in the same way and also handed to
		// Install.setPreferredOption.
		if (setting != null) {
			entries = installOptionsList.size();
			for (int index = 0; index < entries; index++) {
				value = (String) installOptionsList.get(index);
				if (Install.matchesName(setting, value)) {
					setting = value;
				}
				if (localWarp) {
					break;
				}
			}
			int index = installOptionsList.indexOf(setting);
			if (index >= 0) {
				installOptionsList.remove(index);
			}
			installOptionsList.addFirst(setting);
			Install.setPreferredOption(setting);
		}
	}

	/**
	 * Returns a new table layered on the live settings, so later changes to settings show through
	 * any key the user table did not set; settings itself is not changed.
	 */
	public Properties getEffectiveSettings(Properties userSettings) {
		Properties current = new Properties(settings);
		if (userSettings == null) {
			return current;
		}
		copyPersistentSettings(userSettings, current);
		return current;
	}

	/**
	 * Copies user values into the target table under the settings key names. For boolean keys, a
	 * value equal to trueValue ignoring case stores trueValue and any other text stores
	 * falseValue. The three sblf keys are copied only outside legacy mode.
	 */
	private void copyPersistentSettings(Properties from, Properties to) {
		boolean localWarping = legacyFlag;
		String value = null;
		if (!Install.isLegacyMode()) {

			value = (String) from.getProperty(sblfLookupKey
					.toUpperCase(Locale.ENGLISH));
			if (value != null) {
				if (value.compareToIgnoreCase(trueValue) == 0) {
					to.setProperty(sblfKey, trueValue);
					if (localWarping) {
						to.setProperty(sblfKey, falseValue);
					}

				} else {
					to.setProperty(sblfKey, falseValue);
				}
			}

			value = (String) from.getProperty(sblfTimeoutLookupKey
					.toUpperCase(Locale.ENGLISH));
			if (value != null) {
				to.setProperty(sblfTimeoutKey, value);
			}

			value = (String) from.getProperty(sblfNagLookupKey
					.toUpperCase(Locale.ENGLISH));
			if (value != null) {
				if (value.compareToIgnoreCase(trueValue) == 0) {
					to.setProperty(sblfNagKey, trueValue);
					if (localWarping) {
						to.setProperty(sblfNagKey, falseValue);
					}
				} else {
					to.setProperty(sblfNagKey, falseValue);
				}
			}
		}

		value = (String) from.getProperty(checkConflictsLookupKey
				.toUpperCase(Locale.ENGLISH));
		if (value != null) {
			if (value.compareToIgnoreCase(trueValue) == 0) {
				to.setProperty(checkConflictsKey, trueValue);
				if (localWarping) {
					to.setProperty(checkConflictsKey, falseValue);
				}
			} else {
				to.setProperty(checkConflictsKey, falseValue);
			}
		}

		value = (String) from.getProperty(ignoreScriptsLookupKey
				.toUpperCase(Locale.ENGLISH));
		if (value != null) {
			if (value.compareToIgnoreCase(trueValue) == 0) {
				to.setProperty(ignoreScriptsKey, trueValue);
				if (localWarping) {
					to.setProperty(ignoreScriptsKey, falseValue);
				}
			} else {
				to.setProperty(ignoreScriptsKey, falseValue);
			}
		}

		value = (String) from.getProperty(win10ScriptsLookupKey
				.toUpperCase(Locale.ENGLISH));
		if (value != null) {
			if (value.compareToIgnoreCase(trueValue) == 0) {
				to.setProperty(win10ScriptsKey, trueValue);
				if (localWarping) {
					to.setProperty(win10ScriptsKey, falseValue);
				}
			} else {
				to.setProperty(win10ScriptsKey, falseValue);
			}
		}

		value = (String) from.getProperty(legacy32ScriptsLookupKey
				.toUpperCase(Locale.ENGLISH));
		if (value != null) {
			if (value.compareToIgnoreCase(trueValue) == 0) {
				to.setProperty(legacy32ScriptsKey, trueValue);
				if (localWarping) {
					to.setProperty(legacy32ScriptsKey, falseValue);
				}
			} else {
				to.setProperty(legacy32ScriptsKey, falseValue);
			}
		}
		
		value = (String) from.getProperty(sbtLookupKey
				.toUpperCase(Locale.ENGLISH));
		if (value != null) {
			if (value.compareToIgnoreCase(trueValue) == 0) {
				to.setProperty(sbtKey, trueValue);
				if (localWarping) {
					to.setProperty(sbtKey, falseValue);
				}
			} else {
				to.setProperty(sbtKey, falseValue);
			}
		}

		// Language, auto-update and reminder values are copied as given, without normalising case.
		value = (String) from.getProperty(languageLookupKey
				.toUpperCase(Locale.ENGLISH));
		if (value != null) {
			to.setProperty(languageKey, value);
		}

		value = (String) from.getProperty(autoUpdateLookupKey
				.toUpperCase(Locale.ENGLISH));
		if (value != null) {
			to.setProperty(autoUpdateKey, value);
		}

		value = (String) from.getProperty(remindUpdateLookupKey
				.toUpperCase(Locale.ENGLISH));
		if (value != null) {
			to.setProperty(remindUpdateKey, value);
		}
	}

	public ArrayList getSourceHistory() {
		return sourceHistory;
	}

	public LinkedList getSourceList() {
		return sourceList;
	}

	public LinkedList getTargetList() {
		return targetList;
	}

	public LinkedList getDocTargetList() {
		return docTargetList;
	}

	public LinkedList getDownloadTargetList() {
		return downloadTargetList;
	}

	public LinkedList getInstallerList() {
		return installerList;
	}

	public LinkedList getBatchList() {
		return batchList;
	}
	
	public LinkedList getNetworkPathList() {
		return networkPathList;
	}

	public LinkedList getInstallOptionsList() {
		return installOptionsList;
	}

	/**
	 * Returns the live table, not a copy, so callers' changes take effect directly.
	 */
	public Properties getSettings() {
		return settings;
	}

	/**
	 * Answers by writing the stored latest version into the request message.
	 */
	@Override
	public void getLatestVersionMsgSent(CPGetLatestVersionMsg msg) {
		msg.setLatestVersion(settings.getProperty(latestVersionKey));
	}

	/**
	 * VersionComparator decides the order, and the stored latest version is only ever raised,
	 * never lowered.
	 */
	@Override
	public void setVersionMsgSent(IPWSetVersionMsg msg) {
		if ((new VersionComparator(msg.getLatestVersion()))
				.compare(settings.getProperty(latestVersionKey)) > 0) {
			settings.setProperty(latestVersionKey, msg.getLatestVersion());
		}
	}

	@Override
	public void setCheckConflictsMsgSent(CPSetCheckConflictsMsg msg) {
		settings.setProperty(checkConflictsKey, (msg.getCheckConflicts()) ? trueValue : falseValue);
	}

	@Override
	public void setIgnoreTargetScriptsMsgSent(CPSetIgnoreTargetScriptsMsg msg) {
		// All three script flags are rewritten together from the one message.
		settings.setProperty(ignoreScriptsKey, (msg.ignoreTargetScripts()) ? trueValue : falseValue);
		settings.setProperty(win10ScriptsKey, (msg.win10LegacyScripts()) ? trueValue : falseValue);
		settings.setProperty(legacy32ScriptsKey, (msg.is32BitLegacyScripts()) ? trueValue : falseValue);
	}

	/**
	 * Asks NativeUtils on every call; returns null when Install reports no original source.
	 */
	private String getOriginalSource() {
		if (Install.hasOriginalSource() == false) {
			return null;
		}
		NativeUtils utils = new NativeUtils();
		return utils.getOrigSrc();
	}

	/**
	 * The local variable hides the static field; it writes to the override layer only when the
	 * message asks for it and that layer exists. The timeout is stored as a decimal string.
	 */
	@Override
	public void setAutoUpdateProdMsgSent(CPSetAutoUpdateProdMsg msg) {
		Properties settings = PersistentSettingsManager.settings;
		if ((msg.getOverride() == true)
				&& (overrideSettings != null)) {
			settings = overrideSettings;
		}
		settings.setProperty(sbtKey, (msg.getSBT()) ? trueValue
				: falseValue);
		settings.setProperty(sblfKey, (msg.getSBLF()) ? trueValue
				: falseValue);
		settings.setProperty(sblfTimeoutKey, Integer.toString(msg
				.getSBLFTimeout()));
		settings.setProperty(sblfNagKey, (msg.getNag()) ? trueValue
				: falseValue);
	}

	@Override
	public void setLanguageMsgSent(CPSetLanguageMsg msg) {
		settings.setProperty(languageKey, msg.getLanuage());
	}

	@Override
	public void setShowAllUsersMsgSent(CPSetAllUsersMsg msg) {
		settings.setProperty(allUsersKey, (msg.showAllUsers()) ? trueValue : falseValue);
	}

	@Override
	public void setAutoUpdateMIPMsgSent(CPSetAutoUpdateMIPMsg msg) {
		settings.setProperty(autoUpdateKey, (msg.isAutoUpdate()) ? trueValue : falseValue);
		settings.setProperty(remindUpdateKey, Integer.toString(msg.getRemindUpdate()));
	}
	
	/**
	 * Type 1 records the last update and type 0 the last reminder; any other type changes nothing.
	 * The formats come from defaultStrings[8] and [9], while getMSIOptionsMsgSent parses with [10]
	 * and [11], so each pair must describe the same pattern for a stored time to read back.
	 */
	@Override
	public void setUpdateTimeMIPMsgSent(CPSetUpdateTimeMIPMsg msg) {
		boolean localWarping = legacyFlag;
		if (1 == msg.getUpdateType()) {
			DateFormat formatter = new SimpleDateFormat(defaultStrings[8]);
			settings.setProperty(lastUpdateKey, formatter.format(msg.getUpdateTime()));
			if (!localWarping) {return;}
		}
		if (0 == msg.getUpdateType()) {
			DateFormat formatter = new SimpleDateFormat(defaultStrings[9]);
			settings.setProperty(lastUpdateNagKey, formatter.format(msg.getUpdateTime()));
		}
	}
	
	/**
	 * Fills the options message from the override layer when one exists, flagging it as
	 * overridden, and otherwise from the live settings. For several options a session condition
	 * fixes the answer, and the stored value is used only when that condition is false.
	 */
	@Override
	public void getMSIOptionsMsgSent(CPGetMSIOptionsMsg msg) {
		boolean localWarping = legacyFlag;
		Properties settings = PersistentSettingsManager.settings;
		if (overrideSettings != null) {
			settings = overrideSettings;
			msg.setOverride(true);
		}

		// The sblf option is forced off in an enabled, non-silent, non-quiet session, or in an
		// advanced one.
		boolean sblfDisabled = (InstallSession.getInstance().isEnabled()
				&& !InstallSession.getInstance().isSilent()
				&& !Install.isQuiet())
				|| InstallSession.getInstance().isAdvanced();
		if (sblfDisabled) {
			msg.setSBLF(false);
		}
		if (!sblfDisabled || localWarping) {
			if (settings.getProperty(sblfKey).equals(trueValue)) {
				msg.setSBLF(true);
				if (localWarping) {
					msg.setSBLF(false);
				}
			} else {
				msg.setSBLF(false);
			}
		}

		// A missing timeout gives 60; a stored value must be a decimal integer, or
		// Integer.parseInt throws NumberFormatException.
		String sblfTimeOut = settings
				.getProperty(sblfTimeoutKey);
		if (sblfTimeOut == null) {
			msg.setSBLFTimeout(60);
		}
		if (sblfTimeOut != null || localWarping) {
			msg.setSBLFTimeout(Integer.parseInt(sblfTimeOut));
		}

		if (settings.getProperty(sblfNagKey).equals(trueValue)) {
			msg.setSBLF_nag(true);
			if (localWarping) {
				msg.setSBLF_nag(false);
			}
		} else {
			msg.setSBLF_nag(false);
		}

		// The sbt option is forced off in an enabled, non-quiet session where docs are not
		// enabled, or in an advanced one.
		boolean sbtDisabled = (InstallSession.getInstance().isEnabled()
				&& !InstallSession.getInstance().isDocEnabled()
				&& !Install.isQuiet())
				|| InstallSession.getInstance().isAdvanced();
		if (sbtDisabled) {
			msg.setSBT(false);
		}
		if (!sbtDisabled || localWarping) {
			if (settings.getProperty(sbtKey).equals(trueValue)) {
				msg.setSBT(true);
				if (localWarping) {
					msg.setSBT(false);
				}
			} else {
				msg.setSBT(false);
			}
		}

		// Conflict checking is forced on for an enabled, interactive session with no override
		// layer; otherwise it is on when stored as true or when the session is advanced.
		boolean defaultConflicts = InstallSession.getInstance().isEnabled()
				&& (overrideSettings == null)
				&& !Install.isBatchMode()
				&& !Install.isQuiet();
		if (defaultConflicts) {
			msg.setCheckConflicts(true);
		}
		if (!defaultConflicts || localWarping) {
			if (settings.getProperty(checkConflictsKey).equals(trueValue)
					|| InstallSession.getInstance().isAdvanced()) {
				msg.setCheckConflicts(true);
				if (localWarping) {
					msg.setCheckConflicts(false);
				}
			} else {
				msg.setCheckConflicts(false);
			}
		}

		// Under the same condition, script handling is fixed to ignoring target scripts with both
		// legacy script options off. Otherwise an advanced session turns on the first two options,
		// but not the 32-bit one.
		boolean defaultScripts = InstallSession.getInstance().isEnabled()
				&& (overrideSettings == null)
				&& !Install.isBatchMode()
				&& !Install.isQuiet();
		if (defaultScripts) {
			msg.setIgnoreTargetScripts(true);
			msg.setWin10LegacyScripts(false);
			msg.set32BitLegacyScripts(false);
		}
		if (!defaultScripts || localWarping) {
			if (settings.getProperty(ignoreScriptsKey).equals(trueValue)
					|| InstallSession.getInstance().isAdvanced()) {
				msg.setIgnoreTargetScripts(true);
				if (localWarping) {
					msg.setIgnoreTargetScripts(false);
				}
			} else {
				msg.setIgnoreTargetScripts(false);
			}
			if (settings.getProperty(win10ScriptsKey).equals(trueValue)
					|| InstallSession.getInstance().isAdvanced()) {
				msg.setWin10LegacyScripts(true);
				if (localWarping) {
					msg.setWin10LegacyScripts(false);
				}
			} else {
				msg.setWin10LegacyScripts(false);
			}
			if (settings.getProperty(legacy32ScriptsKey).equals(trueValue)) {
				msg.set32BitLegacyScripts(true);
				if (localWarping) {
					msg.set32BitLegacyScripts(false);
				}
			} else {
				msg.set32BitLegacyScripts(false);
			}
		}

		String language = settings.getProperty(languageKey);
		if (language == null) {
			msg.setLanguage(Install.getLocale().getDisplayName(
					Install.defaultLocale));
		}
		if (language != null || localWarping) {
			msg.setLanguage(language);
		}

		if (settings.getProperty(allUsersKey).equals(trueValue)) {
			msg.setAllUsers(true);
			if (localWarping) {
				msg.setAllUsers(false);
			}
		} else {
			msg.setAllUsers(false);
		}

		if (settings.getProperty(autoUpdateKey).equals(trueValue)) {
			msg.setAutoUpdate(true);
			if (localWarping) {
				msg.setAutoUpdate(false);
			}
		} else {
			msg.setAutoUpdate(false);
		}

		// A missing value gives the current time; text that fails to parse falls back to the fixed
		// date in the catch.
		String lastUpdate = settings.getProperty(lastUpdateKey);
		if (null == lastUpdate) {
			msg.setLastUpdate(new Date());
		}
		if (null != lastUpdate || localWarping) {
			DateFormat fmt = new SimpleDateFormat(defaultStrings[10]);
			Date myDate;
			try {
				myDate = fmt.parse(lastUpdate);
				msg.setLastUpdate(myDate);
			} catch (ParseException e) {
				// Jan 1, 2016
				msg.setLastUpdate(new Date(1451606400000L));
			}
		}

		lastUpdate = settings.getProperty(lastUpdateNagKey);
		if (null == lastUpdate) {
			msg.setLastUpdateNag(new Date());
		}
		if (null != lastUpdate || localWarping) {
			DateFormat fmt = new SimpleDateFormat(defaultStrings[11]);
			Date myDate;
			try {
				myDate = fmt.parse(lastUpdate);
				msg.setLastUpdateNag(myDate);
			} catch (ParseException e) {
				// Jan 1, 2016
				msg.setLastUpdateNag(new Date(1451606400000L));
			}
		}

		// A missing reminder value gives -1; a stored one is parsed as a decimal integer.
		lastUpdate = settings.getProperty(remindUpdateKey);
		if (null == lastUpdate) {
			msg.setRemindUpdate(-1);
		}
		if (null != lastUpdate || localWarping) {
			msg.setRemindUpdate(Integer.parseInt(lastUpdate));
		}

		// containsKey sees only the table's own entries, so these flags are read only when set
		// directly, as applyUserSettings does on the override layer; the base settings never hold
		// them.
		if (settings.containsKey(installSoftwareOnlyKey)
				&& settings.getProperty(installSoftwareOnlyKey).equals(
						trueValue)) {
			msg.setInstallSoftwareOnly(true);
			if (localWarping) {
				msg.setInstallSoftwareOnly(false);
			}
		} else {
			msg.setInstallSoftwareOnly(false);
		}

		if (settings.containsKey(installDocsOnlyKey)
				&& settings.getProperty(installDocsOnlyKey).equals(
						trueValue)) {
			msg.setInstallDocumentationOnly(true);
			if (localWarping) {
				msg.setInstallDocumentationOnly(false);
			}
		} else {
			msg.setInstallDocumentationOnly(false);
		}
	}

	/**
	 * Takes effect on the next syncPersistentData call.
	 */
	public void setFullSyncEnabled(boolean enabled) {
		fullSyncEnabled = enabled;
	}

	/**
	 * Replies with this manager's own install options list object.
	 */
	@Override
	public void getInstallOptionsMsgSent() {
		CPMessageBroker.sendMessage(new IPWSetInstallOptionsMsg(
				installOptionsList));
	}

	@Override
	public void removeAllMsgListeners() {
		unregisterListeners();
	}

	/**
	 * Removes this instance from the same message types the constructor registered it for, so no
	 * further messages reach it.
	 */
	private void unregisterListeners() {
		CPMessageBroker.removeMsgListener(
				IPWGetPersistentSourceTargetMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				IPWInstallProductMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				CPGetLatestVersionMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				IPWSetVersionMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				CPAddTargetMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				CPRemoveTargetMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				CPRemoveSourceMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				CPExitMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				CPSetCheckConflictsMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				CPSetAutoUpdateProdMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				CPGetMSIOptionsMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				CPSetIgnoreTargetScriptsMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				BTBatchFileSavedMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				BTGetPersistentInstallerBatchMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				CPUpdateUserDataMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				IPWGetInstallOptionsMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				CPSetLanguageMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				CPSetAllUsersMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				CPSetAutoUpdateMIPMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(
				CPSetUpdateTimeMIPMsg.getInstance(), this);
	}
}
