package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.MessageTextArea;
import com.raltetor.install.controlpanel.PersistentSettingsManager;
import com.raltetor.install.controlpanel.PlatformDescriptor;
import com.raltetor.install.controlpanel.StringDecoder;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessage;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleaseContentMsg;
import com.raltetor.install.controlpanel.messaging.ENGPreLoadPackagesMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetBlockSizeMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPlatformListMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetPackageMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSelectedOSMsg;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Holds the data of one product: its platforms, components, categories and
 * target entries.
 */
public class ProductEntry2 implements IPWSetSelectedOSMsg.Listener, ENGPreLoadPackagesMsg.Listener,
		Serializable {

	/**
	 * Assigned at the end of the static initializer from the second value that initializer
	 * produces; KEY_PREFIX, KEY_SUFFIX and KEY_DEFAULT take the first, third and fourth.
	 */
	public static final String ProductEntry;

	public static final String SPACE = " ";

	public static final int FLAG_NONE = 0;

	public static final int FLAG_ALL = 1;

	public static final String KEY_PREFIX;

	public static final String KEY_SUFFIX;

	public static final String KEY_DEFAULT;

	int kind = 0;

	/**
	 * Starts as strings[20]; setInstallMode replaces it with strings[23], strings[25] or
	 * strings[27], and isInstallMode and buildReport test it.
	 */
	String installMode = strings[20];

	/*
	 * Product name.
	 */
	String name = null;

	/*
	 * Path of the product directory.
	 */
	String path = null;

	/*
	 * Contains the short (tail) dir name.
	 */
	private String shortName = null;

	/*
	 * Contains the path used for installation
	 */
	private String installPath = null;

	/*
	 * Contains the release content path.
	 */
	private String releasePath = null;

	/*
	 * Contains the tool directory path.
	 */
	private String toolPath = null;

	/**
	 * Trimmed text from setDescription; null means getDescription derives a value from name on its
	 * next call and caches it here.
	 */
	private String description = null;

	/*
	 * Contains whether the product is enabled.
	 */
	private boolean enabled = false;

	/*
	 * Contains whether the product is optional.
	 */
	public boolean optional = false;

	/*
	 * Contains a list of all available platforms for this product. Each item is
	 * a Platform object.
	 */
	public ArrayList platforms = null;

	/*
	 * Ordinal of the product.
	 */
	int index = 0;

	/*
	 * A String that identifies the current product version.
	 */
	String version = "";

	/*
	 * Indicates when the path of the product is local.
	 */
	boolean isLocal = false;

	/**
	 * Set in the constructor when Install reports the base path as removable media; buildReport
	 * then prints only the parent directory of installPath.
	 */
	private boolean removable = false;

	/*
	 * Name-value pairs.
	 */
	private transient Hashtable properties = new Hashtable();

	/**
	 * Only when true does preLoadPackagesMsgSent go on to call loadSelectedPackages.
	 */
	transient boolean autoLoad = false;

	transient int defaultStatus = EngineConfig.ACTION_NONE;

	transient boolean flagged = false;

	private transient String displayName = null;

	/**
	 * Printed by buildReport, after Install.formatPath, when it is non-null.
	 */
	private transient String logDir = null;

	/*
	 * Stores selection requests.
	 */
	private transient ArrayList requests = null;

	/*
	 * Stores a list of the excluded items.
	 */
	private transient ArrayList excludedNames = null;

	/*
	 * Flag to indicate install status.
	 */
	transient boolean hasErrors = false;

	/*
	 * Contains the selected names.
	 */
	private transient ArrayList selectedNames = null;

	/*
	 * Contains a list of all packages to be selected.
	 */
	private transient ArrayList requiredNames = null;

	/*
	 * contains the component item list.
	 */
	transient ArrayList components = null;

	/*
	 * Contains the pending component list items.
	 */
	private transient ArrayList pendingComponents = null;

	/*
	 * Holds the categories.
	 */
	transient LinkedHashMap categories = null;

	/*
	 * Target entries, grouped by name.
	 */
	private transient Hashtable packageTable = null;

	/*
	 * Holds selected data
	 */
	private transient String selectedVco = null;

	/**
	 * Set together with selectedVco by setSelectedOSMsgSent; buildReport prints its OS lines only
	 * when this is non-null.
	 */
	transient String selectedOsName = null;

	/*
	 * Flag used with lazy loading.
	 */
	private transient boolean loaded = false;

	/*
	 * Holds the names of the packages to load.
	 */
	private transient ArrayList packageNames = null;

	/*
	 * Holds platform match data.
	 */
	private transient String platformMatch = null;

	/**
	 * Set by collectPlatformNames when an alternate platform of a control node equals the broker's
	 * default platform; getDefaultPlatformName prefers it while platformNames still lists it.
	 */
	private transient String defaultPlatformName = null;

	/**
	 * Cache built on the first collectPlatformNames call; null means it has not been built, and
	 * reset and release drop it so the next call asks the broker again.
	 */
	private transient ArrayList platformNames = null;

	/*
	 * Flag to track key search results.
	 */
	private boolean duplicateFound = false;

	/*
	 * Flag to control recursive key searches.
	 */
	private boolean matchByName = true;

	/*
	 * Contains the cached list of entry items with their associated file type
	 * reference.
	 */
	private transient ItemIndex entryCache = null;

	/**
	 * Created by loadPackages; its warned flag keeps the empty-cache warning to a single dialog
	 * across calls.
	 */
	transient Tracker packageRef = null;

	/**
	 * View over this entry, created in the constructor; buildReport reads products through it and
	 * removeInvalidComponents reads dependencies from it.
	 */
	private transient ControlNodeView state = null;

	/*
	 * Finds the index of a platform by name
	 */
	public int indexOfPlatform(String name) {
		// When RunState.flag is nonzero only the first platform is examined; otherwise the first
		// matching position wins and -1 means no match.
		boolean done = RunState.flag != 0;
		for (int i = 0; i < this.platforms.size(); i++) {
			Platform platform = (Platform) this.platforms.get(i);
			String platformName = Platform.getName(platform);
			if (name.equals(platformName)) {
				return i;
			}
			// With aliasing on, replaceFirst treats strings[126] as a regular expression and swaps
			// its first match in the platform name for strings[125], so the requested name may
			// also match the platform name after that one substitution.
			if (Install.isPlatformAliasing() && name.equals(platformName.replaceFirst(strings[126], strings[125]))) {
				return i;
			}
			if (done) {
				return -1;
			}
		}
		return -1;
	}

	/*
	 * Gets the specified platform
	 */
	public Platform getPlatform(int index) {
		// Throws IndexOutOfBoundsException outside 0..getPlatformCount()-1, so a result of
		// indexOfPlatform must be checked against -1 before it is passed here.
		return (Platform) this.platforms.get(index);
	}

	/*
	 * Get/Set of version
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String s) {
		version = s;
	}

	/*
	 * Get load flag
	 */
	public boolean isLoaded() {
		return loaded;
	}

	/*
	 * Get controller view
	 */
	public ControlNodeView getState() {
		return state;
	}

	/*
	 * Creates the product entry and registers for messages.
	 */
	public ProductEntry2(String product, String path, String shortPath,
			int ordinal, String build) {
		name = product;
		version = build;
		// The view receives this before the path fields below are assigned.
		state = new ControlNodeView(this);
		platforms = new ArrayList(10);
		shortName = shortPath;
		// Example: base path "/mnt/dist" and shortPath "prodA" give installPath and path
		// "/mnt/dist/prodA" with the platform separator; releasePath puts strings[21] between the
		// two parts and toolPath appends strings[22] to the base.
		installPath = path + File.separator + shortPath;
		this.path = path + File.separator + shortPath;
		releasePath = path + File.separator + strings[21] + File.separator
				+ shortPath;
		toolPath = path + File.separator + strings[22];
		this.index = ordinal;
		if (Install.isLocalPath(path)) {
			isLocal = true;
		}
		if (Install.isRemovableMedia(new File(path))) {
			removable = true;
		}
		/*
		 * Register for callback
		 */
		CPMessageBroker.addMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
		// Both listeners stay registered until release or removeAllMsgListeners calls
		// unregisterListeners; setSelectedOSMsgSent and preLoadPackagesMsgSent are the callbacks
		// they lead to.
		CPMessageBroker.addMsgListener(ENGPreLoadPackagesMsg.getInstance(), this);
		if (RunState.flag != 0) {
			CPMessage.counter++;
		}
	}

	/*
	 * Gets the number of platforms.
	 */
	public int getPlatformCount() {
		// A null list, as after release, is reported as one platform rather than zero.
		if (null == platforms) {
			return 1;
		}
		return platforms.size();
	}

	/*
	 * Whether the product path is on removable media.
	 */
	public boolean isRemovable() {
		return removable;
	}

	/*
	 * Get and set the enabled flag
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/*
	 * Sets the display name.
	 */
	public void setDisplayName(String name) {
		displayName = name;
	}

	/*
	 * Gets the display name.
	 */
	public String getDisplayName() {
		return displayName;
	}

	/*
	 * Gets the ordinal.
	 */
	public int getIndex() {
		return this.index;
	}

	/*
	 * Get the flag to specify a path is local
	 */
	public boolean isLocal() {
		return isLocal;
	}

	/*
	 * Entries are added to a list. When the list is created, items are checked
	 * for duplicates. Each item is stored in the list.
	 */
	public EngineConfig addEntry(String vco, String platform, String cid) {
		// Cleared first because findSameEntry only ever sets it; afterwards it tells whether that
		// lookup hit an existing component by id under a different name.
		duplicateFound = false;
		if (components == null) {
			components = new ArrayList();
		}
		// Example: components hold name "A", platform "x", id "7". addEntry("a","x","7") returns
		// that node, since names compare ignoring case. addEntry("B","x","7") finds the same id
		// and platform under another name, so findSameEntry marks a duplicate, makes node A
		// pending and returns it.
		EngineConfig node = findSameEntry(vco, platform, cid);
		if (node == null) {
			node = new EngineConfig(vco, this, platform, cid);
			components.add(node);
		}
		// On an id clash a second node with the new name is still added and also made pending, so
		// both sides of the clash are in pendingComponents and the new node is what the caller
		// gets back.
		if (duplicateFound) {
			node = new EngineConfig(vco, this, platform, cid);
			components.add(node);
			addPending(node);
		}
		return node;
	}

	/*
	 * Checks for a duplicate entry. If the vco and platform pair exist in the
	 * list, a duplicate is assumed. A reference to the entry is returned.
	 */
	private EngineConfig findSameEntry(String vco, String platform, String cid) {
		boolean done = RunState.flag != 0;
		if (components == null) {
			return null;
		}
		// Null arguments are compared as empty strings, so a null vco only matches a component
		// whose name compares equal to "".
		if (vco == null) {
			vco = "";
		}
		if (platform == null) {
			platform = "";
		}
		if (cid == null)
			cid = "";
		int n = components.size();
		for (int k = 0; k < n; k++) {
			EngineConfig node = (EngineConfig) components.get(k);
			// Components with a platform need name (ignoring case) and platform (exactly) to
			// match; components without one match on name alone.
			if (node.getKey().getPlatform() != null) {
				if (vco.compareToIgnoreCase(node.getKey().getName()) == 0
						&& platform.compareTo(node.getKey().getPlatform()) == 0) {
					return node;
				}
				/*
				 * Scan for a different name with the same CID
				 */
				if (cid != null && node.getKey().getId() != null
						&& cid.compareTo(node.getKey().getId()) == 0
						&& platform.compareTo(node.getKey().getPlatform()) == 0
						&& this.matchByName && cid != null
						&& (cid.length() != 0 || done)) {
					// Same id and platform but a different name counts as an id clash. It needs
					// matchByName, which addNamed turns off so its lookups never flag a clash
					// here, and a non-empty cid unless RunState.flag is nonzero.
					duplicateFound = true;
					addPending(node);
					return node;
				}
			} else {
				if (vco.compareToIgnoreCase(node.getKey().getName()) == 0) {
					return node;
				}
				if (cid != null && node.getKey().getId() != null
						&& cid.compareTo(node.getKey().getId()) == 0) {
					// In the platform-less branch matchByName is not consulted; an equal but empty
					// id ends the scan with null, so addEntry then creates a fresh node instead of
					// treating it as a clash.
					if (cid != null && cid.length() != 0) {
						duplicateFound = true;
						addPending(node);
						return node;
					}
					return null;
				}
			}
			if (done) {
				break;
			}
		}
		return null;
	}

	/*
	 * Sometimes its important to find an exact match
	 */
	public EngineConfig findItem(ComponentKey key) {
		boolean done = RunState.flag != 0;
		// Matches with ComponentKey.equals on the whole key, unlike findSameEntry and findMatch,
		// which compare name and platform separately; the walk runs over the snapshot from
		// copyComponents.
		ArrayList list = copyComponents();
		if (list == null) {
			return null;
		}
		for (Iterator it = list.iterator(); it.hasNext();) {
			EngineConfig node = (EngineConfig) it.next();
			if (key.equals(node.getKey())) {
				return node;
			}
			if (done) {
				break;
			}
		}
		return null;
	}

	/*
	 * Removes a vco-platform pair from the component list. The vco is removed
	 * from the excluded names unless it is still listed for another platform.
	 */
	public void addPair(String vco, String platform) {
		boolean done = RunState.flag != 0;
		int index = -1;
		boolean found = true;
		if (components != null) {
			int n = components.size();
			for (int k = 0; k < n; k++) {
				EngineConfig node = (EngineConfig) components.get(k);
				// The vco matches ignoring case, the platform exactly. Example: components hold
				// A/x and A/y; addPair("A","x") removes A/x, and because A/y is still listed,
				// found turns false and A stays in the excluded names.
				if (vco.compareToIgnoreCase(node.getKey().getName()) == 0) {
					if (platform.compareTo(node.getKey().getPlatform()) == 0) {
						index = k;
						if (done) {
							found = false;
						}
					} else {
						found = false;
					}
				}
				if (done) {
					break;
				}
			}
			// Only the last matching index is removed, and the removal waits until after the loop
			// so the indexes stay valid while scanning.
			if (index > -1) {
				components.remove(index);
			}
		}
		if (found) {
			removeName(vco);
		}
	}

	/*
	 * Logs the conflict messages of all pending components.
	 */
	public void refreshAll() {
		boolean done = RunState.flag != 0;
		if (components != null && pendingComponents != null) {
			for (Iterator it = pendingComponents.iterator(); it.hasNext();) {
				EngineConfig node = (EngineConfig) it.next();
				String key = "";
				// The third message argument is chosen by the product info type: type 2 takes
				// strings[133] and any other type strings[130].
				if (node.getProduct().getInfo().getType() == 2) {
					key = StringDecoder.get(strings[133]);
					if (done) {
						key = StringDecoder.get(strings[130]);
					}
				} else {
					key = StringDecoder.get(strings[130]);
				}
				int index = components.indexOf(node);
				if (index >= 0) {
					EngineConfig current = (EngineConfig) components
							.get(components.indexOf(node));
					// Clearing linkId after logging means each conflict is reported once even if
					// refreshAll runs again; pendingComponents itself is not emptied here.
					if (current.getLinkId().length() > 0) {
						CPLogHistoryMsg msg = CPLogHistoryMsg.getInstance(
								128, strings[132],
								MessageFormat.format(
										StringDecoder.get(strings[131]),
										current.getLinkId(), current.getKey().getName(), key));
						CPMessageBroker.sendMessage(msg);
						current.setLinkId("");
					}
				}
				if (done) {
					break;
				}
			}
		}
	}

	/*
	 * Registers a conflicting match for ease of display.
	 */
	public void addPending(EngineConfig node) {
		// Duplicates are not filtered, so a node can be listed twice; refreshAll's linkId check
		// keeps it from being logged twice.
		if (pendingComponents == null) {
			pendingComponents = new ArrayList();
		}
		pendingComponents.add(node);
	}

	/*
	 * Do a complete match function.
	 */
	public EngineConfig findMatch(ComponentKey key, boolean linkDef) {
		boolean done = RunState.flag != 0;
		EngineConfig pkgNode = null;
		EngineConfig linkNode = null;
		boolean idFlag = true;
		ArrayList list = copyComponents();
		if (list == null) {
			return null;
		}
		for (Iterator it = list.iterator(); it.hasNext();) {
			// The scan stops once both a name match and an id match are known; until then a later
			// match replaces an earlier one of the same kind.
			if (pkgNode != null && linkNode != null && !done) {
				break;
			}
			EngineConfig node = (EngineConfig) it.next();
			ComponentKey nodeKey = node.getKey();
			if (key.getName().compareToIgnoreCase(nodeKey.getName()) == 0
					&& key.getPlatform().compareTo(nodeKey.getPlatform()) == 0) {
				pkgNode = node;
			}
			// An id counts only when both key and node have a non-empty one, so blank ids never
			// link two components.
			idFlag = true;
			if (key.getId() == null || nodeKey.getId() == null
					|| key.getId().length() == 0 || nodeKey.getId().length() == 0) {
				idFlag = false;
			}
			if (idFlag && key.getId().compareTo(nodeKey.getId()) == 0
					&& key.getPlatform().compareTo(nodeKey.getPlatform()) == 0) {
				linkNode = node;
			}
			if (done) {
				break;
			}
		}
		// Four outcomes: both found with the same name returns that node quietly; both found with
		// different names logs the clash when linkDef is set and returns the name match; only a
		// name match returns it; only an id match returns the id match.
		if (pkgNode != null && linkNode != null) {
			/*
			 * If names are the same a sure match is found. Otherwise return the
			 * package entry.
			 */
			if (pkgNode.getKey().getName().compareToIgnoreCase(linkNode.getKey().getName()) == 0) {
				return pkgNode;
			}
			if (linkDef) {
				String using = MessageFormat.format(StringDecoder
						.get(strings[89]), key.getId(), pkgNode.getKey().getName(), linkNode
						.getKey().getName(), key.getName());
				CPLogHistoryMsg msg = CPLogHistoryMsg.getInstance(
						128, strings[90], using);
				CPMessageBroker.sendMessage(msg);
				/*
				 * Clear old names and link IDs.
				 */
				pkgNode.setLinkId("");
				linkNode.setLinkId("");
				// Blanking the caller's key name changes the ComponentKey that was passed in, so
				// later comparisons against that key see "".
				key.setName("");
			}
			return pkgNode;
		}
		if (pkgNode != null && linkNode == null) {
			// Logging is skipped when this id is already stored as the node's linkId, so repeated
			// lookups of the same pair log only once; the id is then recorded for refreshAll.
			if (linkDef && !key.getId().equals(pkgNode.getLinkId())) {
				String link = MessageFormat.format(StringDecoder
						.get(strings[91]), pkgNode.getKey().getName(),
						pkgNode.getKey().getId(), key.getName(), key.getId());
				CPLogHistoryMsg msg = CPLogHistoryMsg.getInstance(
						128, strings[87], link);
				CPMessageBroker.sendMessage(msg);
				pkgNode.setLinkId(key.getId());
			}
			return pkgNode;
		}
		// Only an id match: the component is reached through its id under another name, which is
		// logged when linkDef is set.
		if (pkgNode == null && linkNode != null) {
			if (linkDef) {
				String link = MessageFormat.format(StringDecoder
						.get(strings[92]), linkNode.getKey().getName(),
						linkNode.getKey().getId(), key.getName(), key.getId());
				CPLogHistoryMsg msg = CPLogHistoryMsg.getInstance(
						128, strings[88], link);
				CPMessageBroker.sendMessage(msg);
			}
			return linkNode;
		}
		return null;
	}

	/*
	 * Remove an entry from the name list if one was added. When no more entries
	 * are left at zero the list is deleted.
	 * 
	 * @param name The hint to remove.
	 */
	private void removeName(String name) {
		// Removes one occurrence; dropping the emptied list lets getExcludedNames return null
		// rather than an empty list, and buildReport treats null as nothing to list.
		if (excludedNames != null) {
			int index = excludedNames.indexOf(name);
			if (index >= 0) {
				excludedNames.remove(index);
			}
			if (excludedNames.size() <= 0) {
				excludedNames.clear();
				excludedNames = null;
			}
		}
	}

	/*
	 * Returns all values
	 */
	public ArrayList getTableValues(String tag) {
		// Returns a new list on every call; a null tag, a missing table or an unknown name yields
		// an empty list, never null.
		ArrayList list = new ArrayList();
		if (tag == null || packageTable == null) {
			return list;
		}
		Hashtable tbl = (Hashtable) packageTable.get(tag);
		if (tbl == null) {
			return list;
		}
		list.addAll(tbl.values());
		return list;
	}

	/*
	 * This adds the entry to the entry list. It avoids duplicates.
	 */
	public ScriptListItem copyTarget(ScriptListItem item) {
		// The item's size in KB is passed as npc, so it is written as size text only when
		// addTarget creates a new FileType and the value is above zero.
		return addTarget(item.getName(), item.getPlatform(), item.getType(), item
				.getVco(), null, item.getSizeKb());
	}

	/*
	 * Adds a target without a size.
	 */
	public ScriptListItem addTarget(String name, String platform, String type,
			String vco, EngineConfig requester) {
		return addTarget(name, platform, type, vco, requester, 0L);
	}

	/*
	 * This adds the entry to the entry list. It avoids duplicates.
	 */
	public ScriptListItem addTarget(String name, String platform, String type,
			String vco, EngineConfig requester, long npc) {
		if (packageTable == null) {
			packageTable = new Hashtable();
		}
		if (entryCache == null) {
			entryCache = new ItemIndex(this);
		}
		// packageTable is two-level: target name maps to an inner Hashtable from EntryKey to
		// ScriptListItem, which lookupTarget, findPackages and release walk.
		Hashtable tbl = (Hashtable) packageTable.get(name);
		if (tbl == null) {
			tbl = new Hashtable();
			packageTable.put(name, tbl);
		}
		/*
		 * Lookup a file type. If one isn't there it gets created.
		 */
		EntryKey pairKey = new EntryKey(name, platform, type);
		// The cache is searched by the full key and then by the same name and platform with a null
		// type, so a FileType registered without a type is reused for any type.
		FileType lt = entryCache.get(pairKey);
		if (lt == null) {
			EntryKey plainKey = new EntryKey(name, platform, null);
			lt = entryCache.get(plainKey);
			if (lt == null) {
				lt = new FileType(this.index, this, name, vco);
				if (npc > 0L) {
					lt.setSizeText(Long.toString(npc));
				}
				// A new FileType is cached under the full key only; one found under the null-type
				// key is reused without being cached again.
				entryCache.put(pairKey, lt);
			}
		}
		ScriptListItem entry = null;
		if (tbl != null) {
			// The same two-step lookup is used for the table item; a new ScriptListItem takes the
			// key's type, shares the FileType from above and gets this product's description.
			entry = (ScriptListItem) tbl.get(pairKey);
			if (entry == null) {
				entry = (ScriptListItem) tbl.get(new EntryKey(name, platform, null));
				if (entry == null) {
					entry = new ScriptListItem(name, platform, pairKey.getType(), lt);
					entry.setDescription(getDescription());
					tbl.put(pairKey, entry);
				}
			}
		}
		return entry;
	}

	/*
	 * Adds an entry and unconditionally makes it forced.
	 */
	public ScriptListItem addForcedTarget(ScriptListItem entry) {
		boolean done = RunState.flag != 0;
		if (entryCache == null) {
			entryCache = new ItemIndex(this);
		}
		// An existing cached FileType for this key either stays, when the table holds a package
		// under that key (null is returned and nothing changes), or is dropped so a fresh forced
		// one replaces it.
		if (entryCache.get(entry.getKey()) != null) {
			/*
			 * Look the entry up. If it's a package entry just return an empty
			 * item.
			 */
			ScriptListItem tmp = lookupTarget(entry.getKey());
			if (tmp != null && tmp.isPackage()) {
				return null;
			}
			entryCache.remove(entry.getKey());
		}
		// The new FileType takes the owner of the entry's current file type and an empty vco.
		FileType lt = new FileType(index, entry.getFileType().getOwner(),
				entry.getKey().getName(), "");
		lt.markForced();
		entry.setForced(true);
		entryCache.put(entry.getKey(), lt);
		/*
		 * Update the table
		 */
		Hashtable tbl = (Hashtable) packageTable.get(entry.getKey().getName());
		if (tbl == null) {
			tbl = new Hashtable();
			packageTable.put(entry.getKey().getName(), tbl);
		}
		// An item already in the table keeps its own FileType, which is marked forced; only a
		// newly created item uses lt.
		ScriptListItem lti = (ScriptListItem) tbl.get(entry.getKey());
		if (lti == null) {
			lti = (ScriptListItem) tbl.get(new EntryKey(entry.getName(),
					entry.getPlatform(), null));
			if (lti == null) {
				lti = new ScriptListItem(entry.getName(), entry.getPlatform(), entry.getType(), lt);
				lti.setForced(true);
				lti.setDescription(getDescription());
				tbl.put(entry.getKey(), lti);
				if (done) {
					lti.getFileType().markForced();
				}
			} else {
				lti.getFileType().markForced();
			}
			if (done) {
				lti.getFileType().markForced();
			}
		} else {
			lti.getFileType().markForced();
		}
		// The returned item can be the table's own object rather than the argument; the argument
		// and the returned item both end up forced.
		lti.setForced(true);
		return lti;
	}

	/*
	 * Remove a target item and reset the reference tracker.
	 */
	public void removeTarget(EntryKey key, DeinstallList dl) {
		boolean done = RunState.flag != 0;
		// Looked up before the cache changes; the table item is what locates the file to delete at
		// the end.
		ScriptListItem entry = lookupTarget(key);
		if (entryCache != null) {
			FileType fi = entryCache.get(key);
			if (fi != null) {
				// The key goes to the DeinstallList only when a cached FileType existed, so
				// removing the same key twice adds it once.
				if (dl != null) {
					dl.add(key);
				}
				entryCache.remove(key);
				fi.dispose();
				fi = null;
			}
			// An emptied cache is set to null, which later makes loadSelectedPackages,
			// hasBootEntry and hasNoNonBootEntries show their error dialogs.
			if (entryCache.size() <= 0) {
				entryCache.clear();
				entryCache = null;
			}
		}
		/*
		 * Remove the entry from the list. When the list is empty delete it.
		 */
		if (requests != null) {
			int n = requests.size();
			// When a group is removed at k, stepping k and n back by one keeps the walk on the
			// group that slid into slot k.
			for (int k = 0; k < n; k++) {
				ItemGroup itemList = (ItemGroup) requests.get(k);
				itemList.remove(key);
				HashSet refs = itemList.getKeys();
				if (refs == null || refs.size() <= 0) {
					requests.remove(k);
					itemList.dispose();
					itemList = null;
					k--;
					n--;
				}
				if (done) {
					break;
				}
			}
			if (requests.size() <= 0) {
				requests.clear();
				requests = null;
			}
		}
		// The ScriptListItem stays in packageTable; only the cache, the request groups and the
		// file change here.
		if (entry != null) {
			String format = entry.getType();
			if (format != null) {
				format.toUpperCase(Locale.ENGLISH);
				// The file lies under getTargetPath(), then the entry type, then the platform,
				// named entry name plus strings[3]; e.g. release path R, type T, platform P and
				// name N give R/T/P/N followed by strings[3].
				File file = new File(getTargetPath() + File.separator
						+ format + File.separator + entry.getPlatform(), entry
						.getName() + strings[3]);
				// A failed delete shows a dialog but does not stop the method; the folder above is
				// then removed only if it holds no files.
				if (file.exists() && !file.delete()) {
					Install.showDetailedMessage(6, strings[6],
									new StringBuffer(StringDecoder.get(strings[5])),
									new StringBuffer(StringDecoder.get(strings[8])),
									new MessageTextArea(
											MessageFormat
													.format(
															StringDecoder.get(strings[2]),
															file.getPath())),
									10);
				}
				File parent = new File(file.getParent());
				if (parent != null) {
					String[] list = parent.list();
					if (null != list && list.length == 0) {
						if (!parent.delete()) {
							Install.showDetailedMessage(6, strings[0],
											new StringBuffer(StringDecoder.get(strings[4])),
											new StringBuffer(StringDecoder.get(strings[1])),
											new MessageTextArea(
													MessageFormat
															.format(
																	StringDecoder.get(strings[7]),
																	file.getPath())),
											10);
						}
					}
				}
			}
		}
	}

	/*
	 * This does a complete match. Returns null if the entry is not found.
	 */
	public ScriptListItem lookupTarget(EntryKey pairKey) {
		boolean done = RunState.flag != 0;
		if (packageTable == null) {
			return null;
		}
		// Only the inner table for the key's name is searched, so every fallback below keeps name
		// and platform and varies just the type.
		Hashtable tbl = (Hashtable) packageTable.get(pairKey.getName());
		if (tbl == null)
			return null;
		ScriptListItem scriptItem = (ScriptListItem) tbl
				.get(pairKey);
		if (scriptItem == null) {
			pairKey = new EntryKey(pairKey.getName(), pairKey.getPlatform(), null);
			scriptItem = (ScriptListItem) tbl.get(pairKey);
		}
		// Fallback order: exact key, null type, the selected vco upper-cased, each cached platform
		// name upper-cased in list order, then strings[31]; the first hit wins and null means none
		// matched.
		if (scriptItem == null && selectedVco != null) {
			pairKey = new EntryKey(pairKey.getName(), pairKey.getPlatform(), selectedVco.toUpperCase(Locale.ENGLISH));
			scriptItem = (ScriptListItem) tbl.get(pairKey);
		}
		if (platformNames != null && scriptItem == null) {
			Iterator it = platformNames.iterator();
			while (it.hasNext()) {
				Object o = it.next();
				String key = o.toString();
				pairKey = new EntryKey(pairKey.getName(), pairKey.getPlatform(),
						key.toUpperCase(Locale.ENGLISH));
				scriptItem = (ScriptListItem) tbl.get(pairKey);
				if (scriptItem != null || done) {
					break;
				}
			}
		}
		if (scriptItem == null) {
			pairKey = new EntryKey(pairKey.getName(), pairKey.getPlatform(),
					strings[31]);
			scriptItem = (ScriptListItem) tbl.get(pairKey);
		}
		return scriptItem;
	}

	/*
	 * Another way to find a match
	 */
	public ScriptListItem findTarget(String name, String platform, String type) {
		return lookupTarget(new EntryKey(name, platform, type));
	}

	/*
	 * This adds a request to the list if one doesn't exist.
	 */
	public ItemGroup addItemGroup(String platform, String selected,
			String vco) {
		if (requests == null) {
			requests = new ArrayList();
		}
		ItemGroup itemList = new ItemGroup(platform, selected, vco);
		// indexOf relies on ItemGroup.equals, so an equal group already in the list is returned
		// and the new one is dropped.
		int index = requests.indexOf(itemList);
		if (index >= 0) {
			return (ItemGroup) requests.get(index);
		}
		requests.add(itemList);
		return itemList;
	}

	/*
	 * Returns all selection requests.
	 */
	public ArrayList getRequests() {
		return requests;
	}

	/*
	 * Sets up the excluded name list.
	 */
	public void addExcluded(String name) {
		if (excludedNames == null) {
			excludedNames = new ArrayList();
		}
		// Names are kept once each, so removeName needs a single removal to clear a name.
		int index = excludedNames.indexOf(name);
		if (index < 0) {
			excludedNames.add(name);
		}
	}

	/*
	 * Returns the category list.
	 */
	public LinkedHashMap getCategories() {
		return categories;
	}

	/*
	 * Sets categories
	 */
	public void setCategories(LinkedHashMap tree) {
		categories = tree;
	}

	/*
	 * Builds the category list.
	 */
	public void addNamed(String name, String category, char delim,
			String platform, String cid) {
		boolean done = RunState.flag != 0;
		if (name == null) {
			return;
		}
		if (components == null) {
			return;
		}
		/*
		 * Category groups can have name values but must not be added to the
		 * selection list. So look them up and add them to the proper group.
		 */
		matchByName = false;
		EngineConfig node = findSameEntry(name, platform, cid);
		matchByName = true;
		if (node == null) {
			return;
		}
		// A null category hides the component instead of grouping it.
		if (category == null) {
			node.setHidden(true);
			if (!done) {
				return;
			}
		}
		// Creates the top-level group, or the main group plus its child, before the node is added
		// to it.
		getOrCreateCategory(category, delim, null);
		if (category.indexOf(delim) < 0) {
			((ConfigGroup) categories.get(category)).add(name, null,
					node, delim);
			if (!done) {
				return;
			}
		}
		// Only the first delimiter splits: "A/B/C" with delimiter '/' gives main category "A" and
		// subcategory "B/C".
		String mainCat = category
				.substring(0, category.indexOf(delim));
		String subCat = category.substring(
				category.indexOf(delim) + 1, category.length());
		((ConfigGroup) categories.get(mainCat)).add(name, subCat,
				node, delim);
	}

	/*
	 * Builds the category list.
	 */
	public ConfigGroup getOrCreateCategory(String category, char delim,
			String display) {
		if (categories == null) {
			categories = new LinkedHashMap();
		}
		ConfigGroup tmp = null;
		// A category without the delimiter is a top-level group; a new one stores display under
		// strings[127], an existing one gets it under strings[128] only while strings[129] is
		// unset.
		if (category.indexOf(delim) < 0) {
			if (!categories.containsKey(category)) {
				tmp = new ConfigGroup(category, delim, this);
				tmp.setAttribute(strings[127], display);
				tmp.setLabel(ConfigGroup.defaultLabel(category));
				categories.put(category, tmp);
				return tmp;
			}
			tmp = (ConfigGroup) categories.get(category);
			if (tmp.getAttribute(strings[129]) == null) {
				tmp.setAttribute(strings[128], display);
			}
			return tmp;
		}
		// A nested category adds the part after the first delimiter as a child of its main group,
		// which is created with a default label if needed; the main group, not the child, is
		// returned.
		String mainCat = category
				.substring(0, category.indexOf(delim));
		ConfigGroup mainGrp = null;
		if (!categories.containsKey(mainCat)) {
			mainGrp = new ConfigGroup(mainCat, delim, this);
			mainGrp.setLabel(ConfigGroup.defaultLabel(mainCat));
			categories.put(mainGrp.getName(), mainGrp);
		} else {
			mainGrp = (ConfigGroup) categories.get(mainCat);
		}
		String id = category.substring(
				category.indexOf(delim) + 1, category.length());
		mainGrp.addChild(id, display, delim);
		return mainGrp;
	}

	/*
	 * Recover excluded names.
	 */
	public ArrayList getExcludedNames() {
		return excludedNames;
	}

	/*
	 * Change external install flag
	 */
	public void setInstallFlag(boolean isError) {
		// When true, buildReport lists selectedNames instead of excludedNames and appends the
		// strings[116] text.
		hasErrors = isError;
	}

	/*
	 * Get external install flag
	 */
	public boolean hasErrors() {
		return hasErrors;
	}

	/*
	 * Adds a name to the selected list.
	 */
	public void addSelected(String vco) {
		if (null == selectedNames) {
			selectedNames = new ArrayList();
		}
		// Names are kept once each; the list is created on first use, so getSelectedNames returns
		// null until a name is added.
		int index = selectedNames.indexOf(vco);
		if (index < 0) {
			selectedNames.add(vco);
		}
	}

	/*
	 * Return the selections.
	 */
	public ArrayList getSelectedNames() {
		return selectedNames;
	}

	/*
	 * Adds a name to the required list.
	 */
	public void addRequired(String vco) {
		if (null == requiredNames) {
			requiredNames = new ArrayList();
		}
		// Created on first use like selectedNames; getRequiredNames returns null until a name is
		// added.
		int index = requiredNames.indexOf(vco);
		if (index < 0) {
			/*
			 * Avoid duplicate pairs.
			 */
			requiredNames.add(vco);
		}
	}

	/*
	 * Returns required names.
	 */
	public ArrayList getRequiredNames() {
		return requiredNames;
	}

	/*
	 * Make a copy of component list
	 */
	public ArrayList copyComponents() {
		// A shallow copy, so callers can walk it while methods such as addEntry or addPair change
		// components; null, not empty, when there is no list.
		if (components != null) {
			return new ArrayList(components);
		}
		return null;
	}

	/*
	 * Copies the components
	 */
	public ArrayList getComponents(boolean onlySelectedNodes) {
		boolean done = RunState.flag != 0;
		// With false this is copyComponents; with true a missing or empty list gives null,
		// otherwise a new list of the selected nodes in order, which may be empty.
		if (!onlySelectedNodes) {
			return copyComponents();
		}
		if (components == null) {
			return null;
		}
		int n = components.size();
		if (n < 1) {
			return null;
		}
		ArrayList list = new ArrayList();
		for (int k = 0; k < n; k++) {
			EngineConfig node = (EngineConfig) components.get(k);
			if (node.isSelected()) {
				list.add(node);
			}
			if (done) {
				break;
			}
		}
		return list;
	}

	/*
	 * Moves a component onto its best match, creating one if needed.
	 */
	public void moveToFirstMatch(EngineConfig node, Tracker rt, int cycles) {
		// The name is excluded and then un-excluded for the matched node, so when the match has
		// the same name the exclusion list ends unchanged, while a match under another name leaves
		// the moved name excluded.
		addExcluded(node.getKey().getName());
		EngineConfig alt = findMatch(node.getKey(), true);
		if (alt != null) {
			removeName(alt.getKey().getName());
			if (RunState.flag != 0) {
				alt = addEntry(node.getKey().getName(), node.getKey().getPlatform(), node.getKey().getId());
			}
		} else {
			alt = addEntry(node.getKey().getName(), node.getKey().getPlatform(), node.getKey().getId());
		}
		// alt is never null here, since addEntry always returns a node; merge receives the tracker
		// and cycle count unchanged.
		alt.merge(node, rt, cycles);
	}

	/*
	 * Returns the short name
	 */
	public String getLabel() {
		return shortName;
	}

	/*
	 * Returns the source content path for this product.
	 */
	public String getPath() {
		// Returns installPath, which setInstallPath can change; the path field used by equals and
		// toString stays as built in the constructor.
		return installPath;
	}

	public void setInstallPath(String path) {
		// Example: "/opt/target" with shortName "prodA" gives "/opt/target/prodA", using the
		// platform separator.
		installPath = path + File.separator + shortName;
	}

	/*
	 * Returns the content path.
	 */
	public String getTargetPath() {
		return releasePath;
	}

	/*
	 * The tools path.
	 */
	public String getToolPath() {
		return toolPath;
	}

	/*
	 * Sets the log directory.
	 */
	public void setLogDirectory(String name) {
		logDir = name;
	}

	/*
	 * Gets the log dir
	 */
	public String getLogDirectory() {
		return logDir;
	}

	/*
	 * Gets the product name
	 */
	public String getName() {
		if (name == null) {
			return "";
		}
		return name;
	}

	/*
	 * Stores the platform attribute.
	 */
	public void setPlatformProperty(String attr) {
		// Stored under the fixed key strings[10] in the same map that putProperty writes.
		putProperty(strings[10], attr);
	}

	/*
	 * Stores a name-value pair to a map.
	 */
	public void putProperty(String name, String value) {
		properties.put(name, value);
	}

	/*
	 * Gets the value.
	 */
	public String lookupProperty(String key) {
		return (String) properties.get(key);
	}

	/*
	 * Retrieves the attribute for the current language, falling back to the
	 * default key.
	 */
	public String getProperty() {
		// Keyed by Install.language.toString(); falls back to the strings[19] key and is null when
		// neither is present.
		String attr = (String) properties.get(Install.language
				.toString());
		if (null == attr) {
			attr = (String) properties.get(strings[19]);
		}
		return attr;
	}

	/*
	 * Stores the install mode.
	 */
	public void setInstallMode(String mode) {
		boolean done = RunState.flag != 0;
		if (mode == null) {
			// null maps to strings[27]; a case-insensitive match of strings[24] or strings[26]
			// maps to strings[23] or strings[25]; any other text leaves the mode unchanged.
			installMode = strings[27];
			if (!done) {
				return;
			}
		}
		if (mode.equalsIgnoreCase(strings[24])) {
			installMode = strings[23];
			if (!done) {
				return;
			}
		}
		if (mode.equalsIgnoreCase(strings[26])) {
			installMode = strings[25];
		}
	}

	/*
	 * Gets the mode specified
	 */
	public String getInstallMode() {
		return installMode;
	}

	/*
	 * Whether the install mode is the checked mode.
	 */
	public boolean isInstallMode() {
		// Case-insensitive comparison against strings[9].
		if (installMode.equalsIgnoreCase(strings[9])) {
			return true;
		}
		return false;
	}

	/*
	 * Removes all components that are not installed.
	 */
	public void reset() {
		boolean done = RunState.flag != 0;
		// The platform caches are dropped so the next collectPlatformNames call asks the broker
		// again.
		if (platformNames != null) {
			platformNames.clear();
			platformNames = null;
		}
		defaultPlatformName = null;
		if (excludedNames != null) {
			excludedNames.clear();
			excludedNames = null;
		}
		if (components == null) {
			return;
		}
		int n = components.size();
		if (n < 1) {
			components = null;
			return;
		}
		// Walks backwards so removing index k never shifts an item not yet visited.
		for (int k = n - 1; k >= 0; k--) {
			EngineConfig node = (EngineConfig) components.get(k);
			// Installed components stay and their names go to the excluded list; all others are
			// removed and disposed.
			if (node.isInstalled()) {
				addExcluded(node.getKey().getName());
				if (done) {
					components.remove(k);
					node.dispose();
					node = null;
				}
			} else {
				components.remove(k);
				node.dispose();
				node = null;
			}
			if (done) {
				break;
			}
		}
		// An emptied list becomes null, which hasComponents and copyComponents treat as no
		// components.
		if (components.size() <= 0) {
			components.clear();
			components = null;
		}
	}

	/*
	 * Returns true when components exist.
	 */
	public boolean hasComponents() {
		if (components == null)
			return false;
		if (components.size() < 1)
			return false;
		return true;
	}

	/*
	 * This builds a summary listing for the current vco selection configuration.
	 */
	private StringBuffer buildReport(boolean isInstall, boolean showPaths) {
		boolean done = RunState.flag != 0;
		StringBuffer buff = new StringBuffer();
		ArrayList excluded = null;
		// With install errors the report lists the selected names, otherwise the excluded ones.
		if (hasErrors()) {
			excluded = getSelectedNames();
		} else {
			excluded = excludedNames;
		}
		buff.append(strings[104]);
		if (name != null) {
			// Each report line is built as a separator string, a localized label from
			// StringDecoder, another separator, then the value.
			buff.append(strings[112] + StringDecoder.get(strings[94]) + strings[111]);
			buff.append(name);
		}
		if (logDir != null) {
			buff.append(strings[108] + StringDecoder.get(strings[96]) + strings[122]);
			String t = Install.formatPath(logDir);
			buff.append(t);
		}
		if (installPath != null && showPaths) {
			buff.append(strings[105] + StringDecoder.get(strings[95]) + strings[109]);
			// For local or removable media only the parent directory is shown: "/media/cd/prodA"
			// prints "/media/cd"; a path without a separator prints whole.
			if (isLocal || removable) {
				int index = installPath.lastIndexOf(File.separator);
				if (index < 0) {
					index = installPath.length();
				}
				buff.append(installPath.substring(0, index));
				if (done) {
					buff.append(installPath);
				}
			} else {
				buff.append(installPath);
			}
		}
		if (getProperty() != null
				&& getProperty().trim().length() > 0) {
			buff.append(strings[121] + StringDecoder.get(strings[119]) + strings[101]);
			buff.append(getProperty().trim());
			buff.append(strings[117]);
		}
		// Three outcomes: an OS-specific state or the shared-mode platform prints the strings[106]
		// line with the OS name; any other install with a selected OS prints the strings[102]
		// line; otherwise the generic strings[113] line.
		osSummary: {
			if (isInstall && components != null && selectedOsName != null) {
				if (getState().isOsSpecific() ||
						AppSettings.getInstance().getSelectedPlatform().equals(
											PersistentSettingsManager.SHARED_MODE)) {
					buff.append(strings[98] + MessageFormat
									.format(StringDecoder.get(strings[106]),
											selectedOsName) + strings[100]);
					if (!done) {
						break osSummary;
					}
				}
				buff.append(strings[118] + MessageFormat
								.format(StringDecoder.get(strings[102]),
										selectedOsName) + strings[114]);
				if (!done) {
					break osSummary;
				}
			}
			buff.append(strings[103] + StringDecoder.get(strings[113]) + strings[99]);
		}
		if (null != excluded) {
			getState().refresh();
			ProductInfo vn[] = getState().getProducts();
			// Arrays.sort on an object array uses natural ordering, so ProductInfo has to
			// implement Comparable or this throws ClassCastException.
			Arrays.sort(vn);
			int n = vn.length;
			if (n > 0) {
				buff.append(strings[107]);
				listing: {
					// With a selected vco only listed names whose node supports that vco, is
					// available for it, applies to the selected platform and is visible are
					// printed.
					if (components != null && selectedVco != null) {
						/*
						 * This displays selected vcos for this host platform.
						 */
						for (int k = 0; k < n; k++) {
							EngineConfig node = findItem(vn[k].getKey());
							if (node != null
									&& node.supports(selectedVco)
									&& node.getProduct().isAvailableFor(selectedVco)
									&& excluded.contains(vn[k].getName())
									&& node.getProduct()
											.appliesTo(AppSettings
													.getInstance()
													.getSelectedPlatform())
									&& node.getProduct().isVisible()) {
								buff.append(strings[97]);
								buff.append(vn[k].getName());
								buff.append("\n");
							}
							if (done) {
								break;
							}
						}
						if (!done) {
							break listing;
						}
					}
					/*
					 * This displays vcos for all platforms.
					 */
					for (int k = 0; k < n; k++) {
						if (excluded.contains(vn[k].getName())) {
							EngineConfig node = findItem(vn[k].getKey());
							boolean entryFlag = null != node
									&& node.getProduct().isVisible();
							// Compares references; every entry of strings is interned in the
							// static initializer, so this holds when installMode was assigned from
							// an array entry with the same text.
							if (strings[115] == installMode) {
								entryFlag = entryFlag
										&& null != node
										&& node.getProduct().isSharedInstall();
							}
							if (entryFlag) {
								buff.append(strings[93]);
								buff.append(vn[k].getName());
								buff.append("\n");
							}
						}
						if (done) {
							break;
						}
					}
				}
				buff.append(strings[110]);
			}
		}
		// The error notice closes the report just before the final strings[120] text.
		if (hasErrors()) {
			buff.append(StringDecoder.get(strings[116]));
		}
		buff.append(strings[120]);
		return buff;
	}

	/*
	 * Collects platform names for the operating systems associated with the
	 * selected VCOs. Used to find a default.
	 */
	private HashSet collectPlatformNames(HashSet nameList) {
		boolean done = RunState.flag != 0;
		// Once the cache exists, the cached names are merged into the caller's set and the broker
		// is not asked again.
		if (platformNames != null) {
			for (Iterator it = platformNames.iterator(); it.hasNext();) {
				String name = (String) it.next();
				if (!nameList.contains(name)) {
					nameList.add(name);
				}
				if (done) {
					break;
				}
			}
			return nameList;
		}
		platformNames = new ArrayList();
		// The broker fills the message with the known platform list and a default platform.
		IPWGetPlatformListMsg msg = IPWGetPlatformListMsg.getInstance();
		CPMessageBroker.sendMessage(msg);
		PlatformDescriptor deflt = msg.getDefaultPlatform();
		if (deflt == null) {
			/*
			 * Can't support this. Report and exit.
			 */
			URL url = ClassLoader.getSystemResource(strings[80]);
			Install.showDetailedMessage(6, strings[78],
							new StringBuffer(StringDecoder
											.get(strings[81])),
							new StringBuffer(StringDecoder
											.get(strings[76])),
							new MessageTextArea(
									StringDecoder.get(strings[79]) + url.getPath() + StringDecoder.get(strings[77])),
							10);
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
		}
		String pl = deflt.getName();
		ArrayList list = msg.getPlatformList();
		/*
		 * Cache the names list.
		 */
		HashSet na = new HashSet();
		// The names are held in a set so the membership tests below are quick.
		for (Iterator it = list.iterator(); it.hasNext();) {
			PlatformDescriptor fm = (PlatformDescriptor) it.next();
			String nm = fm.getName();
			if (!na.contains(nm)) {
				na.add(nm);
			}
			if (done) {
				break;
			}
		}
		ArrayList list2 = copyComponents();
		// With no components this returns null and leaves platformNames as an empty list, so the
		// next call takes the cached branch and returns the caller's set.
		if (list2 == null) {
			return null;
		}
		for (Iterator it = list2.iterator(); it.hasNext();) {
			EngineConfig node = (EngineConfig) it.next();
			/*
			 * If the default platform is compatible its selected.
			 */
			if (node.supports(pl)) {
				platformMatch = pl;
			}
			if (!node.getProduct().isAvailableFor(platformMatch)) {
				platformMatch = null;
			}
			ArrayList tmp = node.getControlNodes();
			if (tmp != null && tmp.size() > 0) {
				for (Iterator cIt = tmp.iterator(); cIt.hasNext();) {
					ControlNode req = (ControlNode) cIt
							.next();
					if (req != null) {
						String os = req.getPlatform();
						// A control node's own platform and its alternates count only when the
						// broker listed them and the product is available for them; each goes once
						// into the caller's set and once into the cache.
						if (na.contains(os) &&
								node.getProduct().isAvailableFor(os)) {
							if (!nameList.contains(os)) {
								nameList.add(os);
							}
							if (!platformNames.contains(os))
								platformNames.add(os);
						}
						ArrayList kl = req.getAlternates();
						if (kl != null) {
							for (Iterator kIt = kl.iterator(); kIt
									.hasNext();) {
								os = (String) kIt.next();
								if (na.contains(os) &&
										node.getProduct().isAvailableFor(os)) {
									if (!nameList.contains(os)) {
										nameList.add(os);
									}
									if (!platformNames.contains(os)) {
										platformNames.add(os);
									}
									// The first alternate equal to the default platform becomes
									// defaultPlatformName; later ones do not replace it.
									if (os.equals(pl) && defaultPlatformName == null) {
										defaultPlatformName = os;
										if (done) {
											break;
										}
									}
								}
							}
						}
					}
					if (done) {
						break;
					}
				}
			}
			if (done) {
				break;
			}
		}
		return nameList;
	}

	final String getPlatformMatch() {
		return platformMatch;
	}

	final String getDefaultPlatformName() {
		// defaultPlatformName is returned only while platformNames still contains it.
		if (defaultPlatformName != null
				&& platformNames.contains(defaultPlatformName)) {
			return defaultPlatformName;
		}
		if (platformNames == null || platformNames.size() < 1) {
			return null;
		}
		Iterator it = platformNames.iterator();
		if (it.hasNext()) {
			// With aliasing on, the presence of strings[39] (when aliases are preferred) or
			// strings[38] selects the list element equal to strings[40] or strings[37]; otherwise
			// the first collected name is returned.
			if (Install.isPlatformAliasing()
					&& Install.preferAlias()
					&& platformNames
							.indexOf(strings[39]) != -1) {
				return (String) platformNames
						.get(platformNames
										.indexOf(strings[40]));
			}
			if (Install.isPlatformAliasing()
					&& platformNames
							.indexOf(strings[38]) != -1) {
				return (String) platformNames
						.get(platformNames
										.indexOf(strings[37]));
			}
			return (String) it.next();
		}
		return null;
	}

	/*
	 * Collects the package names of all components with exactly one control
	 * node.
	 */
	final boolean collectPackageNames() {
		boolean done = RunState.flag != 0;
		ArrayList list = copyComponents();
		// packageNames is replaced on every call; loadSelectedPackages refuses to run while it is
		// still null.
		packageNames = new ArrayList();
		if (list != null) {
			for (int k = list.size() - 1; k >= 0; k--) {
				EngineConfig node = (EngineConfig) list.get(k);
				// selectVco is called on every component with the current selection, including
				// those skipped below.
				node.selectVco(selectedVco);
				ArrayList pl = node.getControlNodes();
				// Components whose control node count is not exactly one are left out; the removal
				// only touches the copy.
				if (pl.size() != 1) {
					list.remove(k);
					if (!done)
						continue;
				}
				ControlNode req = (ControlNode) pl.get(0);
				// A single null control node stops the whole collection with an error dialog and
				// false, leaving packageNames partly filled.
				if (req == null) {
					Install
									.showDetailedMessage(
											6,
											strings[60],
											new StringBuffer(
													StringDecoder
															.get(strings[62])),
											new StringBuffer(
													StringDecoder
															.get(strings[59])),
											new MessageTextArea(
													StringDecoder
															.get(strings[61])
															+ node
																	.getKey()
																	.getName()),
											10);
					return false;
				}
				// Only distinct platforms are kept, so two components on the same platform trigger
				// one package load.
				if (!packageNames.contains(req.getPlatform())) {
					packageNames.add(req.getPlatform());
				}
				if (done) {
					return true;
				}
			}
		}
		return true;
	}

	/*
	 * This loads the list of files into memory.
	 */
	final boolean loadSelectedPackages() {
		boolean done = RunState.flag != 0;
		/*
		 * Without package names nothing was selected.
		 */
		if (packageNames == null) {
			Install.showDetailedMessage(6, strings[45],
							new StringBuffer(StringDecoder
											.get(strings[48])),
							new StringBuffer(StringDecoder
											.get(strings[49])),
							new MessageTextArea(
									StringDecoder.get(strings[47]) + name),
							10);
			return false;
		}
		// The strings[54] load goes first; any failure shows a dialog with the broker's error text
		// and returns false before the per-platform loads.
		ENGLoadPackagesMsg load = new ENGLoadPackagesMsg(this,
				strings[54], true);
		CPMessageBroker.sendMessage(load);
		if (!load.isSuccess()) {
			Install.showDetailedMessage(6, strings[41],
							new StringBuffer(StringDecoder
											.get(strings[56])),
							new StringBuffer(StringDecoder
											.get(strings[43])),
							new MessageTextArea(
									StringDecoder.get(strings[51]) + name + StringDecoder.get(strings[57]) + load.getErrorMsg()),
							10);
			return false;
		}
		/*
		 * Load all selected packages
		 */
		for (int k = 0; k < packageNames.size(); k++) {
			String key = (String) packageNames.get(k);
			load = new ENGLoadPackagesMsg(this, key.toUpperCase(Locale.ENGLISH), true);
			CPMessageBroker.sendMessage(load);
			if (!load.isSuccess()) {
				Install
								.showDetailedMessage(
										6,
										strings[52],
										new StringBuffer(
												StringDecoder
														.get(strings[44])),
										new StringBuffer(
												StringDecoder
														.get(strings[42])),
										new MessageTextArea(
												MessageFormat
														.format(
																StringDecoder
																		.get(strings[58]),
																name,
																load.getErrorMsg())),
										10);
				return false;
			}
			if (done) {
				break;
			}
		}
		// entryCache is created in this class only by addTarget and addForcedTarget, so null here
		// means no target was registered for this product.
		if (entryCache == null) {
			Install
							.showDetailedMessage(
									6,
									strings[55],
									new StringBuffer(
											StringDecoder
													.get(strings[46])),
									new StringBuffer(
											StringDecoder
													.get(strings[53])),
									new MessageTextArea(
											StringDecoder
													.get(strings[50])
													+ name),
									10);
			return false;
		}
		// Block sizes are applied only when version is empty.
		if (version.equals("")) {
			/*
			 * Apply the block size to all file types.
			 */
			IPWGetBlockSizeMsg bkmsg = IPWGetBlockSizeMsg.getInstance();
			CPMessageBroker.sendMessage(bkmsg);
			int bSize = bkmsg.getBlockSize();
			// A negative block size from the broker falls back to 1, then to the probed block size
			// of the settings' target path when one is set; e.g. -1 with no target path leaves
			// every FileType at 1.
			if (bSize < 0) {
				bSize = 1;
				AppSettings settings = AppSettings.getInstance();
				if (settings != null) {
					String target = settings.getTargetPath();
					if (target != null) {
						FileSystemProbe probe = new FileSystemProbe(
								target);
						bSize = probe.getBlockSize();
					}
				}
			}
			ArrayList list = getEntries();
			for (int tt = 0; tt < list.size(); tt++) {
				FileType lt = (FileType) list.get(tt);
				lt.setBlockSize(bSize);
				lt = null;
				if (done) {
					break;
				}
			}
			list = null;
		}
		return true;
	}

	final boolean hasBootEntry() {
		boolean done = RunState.flag != 0;
		if (entryCache == null) {
			Install.showDetailedMessage(6, strings[32],
							new StringBuffer(StringDecoder
											.get(strings[34])),
							new StringBuffer(StringDecoder
											.get(strings[35])),
							new MessageTextArea(
									StringDecoder.get(strings[33]) + name),
							10);
			return false;
		}
		// True as soon as any cached FileType has the type strings[36]; a null cache shows a
		// dialog and returns false.
		for (Enumeration e = entryCache.elements(); e
				.hasMoreElements();) {
			FileType lt = (FileType) e.nextElement();
			if (null != lt.getType() &&
					lt.getType().equals(strings[36])) {
				return true;
			}
			if (done) {
				break;
			}
		}
		return false;
	}

	final boolean hasNoNonBootEntries() {
		boolean done = RunState.flag != 0;
		if (entryCache == null) {
			Install.showDetailedMessage(6, strings[14],
							new StringBuffer(StringDecoder
											.get(strings[17])),
							new StringBuffer(StringDecoder
											.get(strings[15])),
							new MessageTextArea(
									StringDecoder.get(strings[18]) + name),
							10);
			return false;
		}
		// Entries with a null type are ignored, so a cache with only untyped FileTypes returns
		// true; any other type than strings[16] returns false.
		for (Enumeration e = entryCache.elements(); e
				.hasMoreElements();) {
			FileType lt = (FileType) e.nextElement();
			if (null != lt.getType() &&
					!lt.getType().equals(strings[16])) {
				return false;
			}
			if (done) {
				break;
			}
		}
		return true;
	}

	/*
	 * Counts up expanded size
	 */
	public long computeSize(String id, boolean exclude) {
		boolean done = RunState.flag != 0;
		long tally = 0;
		// Remembers the EntryKeys already counted so a key shared by several components or control
		// nodes adds to the total once.
		HashSet scratch = new HashSet();
		ArrayList list = new ArrayList();
		if (components != null) {
			list.addAll(components);
		}
		// Category configs are added too; a node present in both lists is walked twice, but
		// scratch keeps its keys from being counted twice.
		if (categories != null) {
			for (Iterator it = categories.values().iterator(); it
					.hasNext();) {
				ConfigGroup category = (ConfigGroup) it
						.next();
				list.addAll(category.getConfigs());
				if (done) {
					break;
				}
			}
		}
		if (list == null)
			return 0L;
		for (int cnt = 0; cnt < list.size(); cnt++) {
			EngineConfig node = (EngineConfig) list.get(cnt);
			if (node.isSelected() && node.getControlNodes() != null) {
				for (int m = 0; m < node.getControlNodes().size(); m++) {
					ControlNode req = (ControlNode) node.getControlNodes()
							.get(m);
					ArrayList container = req.getEntryKeys();
					if (container != null) {
						for (Iterator pIt = container.iterator(); pIt
								.hasNext();) {
							EntryKey pair = (EntryKey) pIt.next();
							if (!scratch.contains(pair)) {
								scratch.add(pair);
								ScriptListItem aScript = lookupTarget(pair);
								EntryKey pair2 = new EntryKey(aScript
										.getName(), aScript.getPlatform(), aScript
										.getType());
								count: {
									if (AppSettings.useCache) {
										// A script counts when it has no vco, when exclude is true
										// and its vco equals id, or when exclude is false and its
										// vco differs from id.
										if (!(null == aScript.getVco()
												|| (aScript.getVco().compareTo(
														id) == 0 && exclude)
												|| (aScript.getVco().compareTo(
														id) != 0 && !exclude))) {
											break count;
										}
										// With AppSettings.useCache set, the local size at block
										// size 0 is used and the broker is not asked.
										tally += aScript.getSize(0);
										if (!done) {
											break count;
										}
									}
									// Asks the broker for the matching target already in place,
									// keyed by the script's own name, platform and type.
									IPWGetTargetPackageMsg msg = new IPWGetTargetPackageMsg(
											pair2);
									CPMessageBroker.sendMessage(msg);
									ScriptListItem serverScript = msg
											.getPackagePtr();
									if (serverScript == null) {
										if (!(null == aScript.getVco()
												|| (aScript.getVco().compareTo(
														id) == 0 && exclude)
												|| (aScript.getVco().compareTo(
														id) != 0 && !exclude))) {
											break count;
										}
										// With nothing in place the full local size counts:
										// block-adjusted size plus sizeKb times 1024.
										tally += aScript
														.getSize(msg
																.getBlockSize())
												+ aScript.getSizeKb()
												* 1024L;
										if (!done) {
											break count;
										}
									}
									if (null == aScript.getVco()
											|| (aScript.getVco().compareTo(id) == 0 && exclude)
											|| (aScript.getVco().compareTo(id) != 0 && !exclude)) {
										serverScript.refresh();
										// Only growth counts, clamped at zero. Example: local 8192
										// plus 4 KB is 12288 and the one in place is 4096 plus 2
										// KB, 6144, so 6144 is added; if the one in place were
										// larger, 0 would be added.
										tally += Math
												.max(
														0L,
														aScript
																.getSize(msg
																		.getBlockSize())
																+ aScript.getSizeKb()
																* 1024L
																- (serverScript
																		.getSize(msg
																				.getBlockSize()) + serverScript
																		.getSizeKb()
																		* 1024L));
									}
								}
							}
							if (done) {
								break;
							}
						}
					}
					if (done) {
						break;
					}
				}
			}
			if (done) {
				break;
			}
		}
		scratch.clear();
		scratch = null;
		list = null;
		return tally;
	}

	/*
	 * Counts up expanded size
	 */
	public long computeListSize(ArrayList list) {
		// Same walk as computeSize, but over the given nodes whether selected or not, with no vco
		// filter and no category configs.
		boolean done = RunState.flag != 0;
		long total = 0;
		HashSet scratch = new HashSet();
		ArrayList list2 = new ArrayList();
		if (list != null) {
			list2.addAll(list);
		}
		if (list2 == null)
			return 0L;
		for (int cnt = 0; cnt < list2.size(); cnt++) {
			EngineConfig node = (EngineConfig) list2.get(cnt);
			if (node.getControlNodes() != null) {
				for (int m = 0; m < node.getControlNodes().size(); m++) {
					ControlNode req = (ControlNode) node.getControlNodes()
							.get(m);
					ArrayList container = req.getEntryKeys();
					if (container != null) {
						for (Iterator pIt = container.iterator(); pIt
								.hasNext();) {
							EntryKey pair = (EntryKey) pIt.next();
							if (!scratch.contains(pair)) {
								scratch.add(pair);
								ScriptListItem aScript = lookupTarget(pair);
								EntryKey pair2 = new EntryKey(aScript
										.getName(), aScript.getPlatform(), aScript
										.getType());
								count: {
									if (AppSettings.useCache) {
										total += aScript.getSize(0);
										if (!done) {
											break count;
										}
									}
									IPWGetTargetPackageMsg msg = new IPWGetTargetPackageMsg(
											pair2);
									CPMessageBroker.sendMessage(msg);
									ScriptListItem serverScript = msg
											.getPackagePtr();
									if (serverScript == null) {
										total += aScript
														.getSize(msg
																.getBlockSize())
												+ aScript.getSizeKb() * 1024L;
										if (!done) {
											break count;
										}
									}
									serverScript.refresh();
									total += Math
											.max(
													0L,
													aScript
															.getSize(msg
																	.getBlockSize())
															+ aScript.getSizeKb()
															* 1024L
															- (serverScript
																	.getSize(msg
																			.getBlockSize()) + serverScript
																	.getSizeKb() * 1024L));
								}
							}
							if (done) {
								break;
							}
						}
					}
					if (done) {
						break;
					}
				}
			}
			if (done) {
				break;
			}
		}
		scratch.clear();
		scratch = null;
		list2 = null;
		return total;
	}

	final void updateActions() {
		boolean done = RunState.flag != 0;
		ProductInfo vn = null;
		for (int k = 0; k < components.size(); k++) {
			/*
			 * Only valid products that apply to the selected platform are
			 * updated.
			 */
			EngineConfig node = (EngineConfig) components.get(k);
			// Only valid products that are available for their own platform and apply to the
			// selected platform are touched.
			vn = node.getProduct();
			if (vn != null && vn.isValid()
					&& vn.isAvailableFor(vn.getPlatform())
					&&
					vn.appliesTo(AppSettings.getInstance().getSelectedPlatform())) {
				// A skipped product is deselected, then forced is cleared and the action reset
				// before the new decision.
				if (vn.getAction() == EngineConfig.ACTION_SKIP) {
					vn.setSelected(false);
				}
				vn.setForced(false);
				vn.resetAction();
				// A present, unbroken product is forced to update only when the cache is off and
				// repair mode is not set.
				if (vn.getInfo().isPresent() && !vn.isBroken() &&
						!AppSettings.useCache &&
						!AppSettings.getInstance().isRepairMode()) {
					vn.setAction(false, EngineConfig.ACTION_UPDATE);
					vn.setSelected(true);
					vn.setForced(true);
					if (!done)
						continue;
				}
				// Otherwise a leftover update action is reverted to none and the product
				// deselected.
				if (vn.getAction() == EngineConfig.ACTION_UPDATE) {
					vn.setAction(false, EngineConfig.ACTION_NONE);
					vn.setSelected(false);
					vn.setForced(false);
				}
			}
			if (done)
				break;
		}
	}

	/*
	 * Loads the release content.
	 */
	private boolean loadReleaseContent(boolean verify) {
		// The broker carries out the load; on failure a dialog shows the product name and the
		// broker's error text and false is returned.
		ENGLoadReleaseContentMsg msg = new ENGLoadReleaseContentMsg(this,
				verify);
		CPMessageBroker.sendMessage(msg);
		if (!msg.isSuccess()) {
			Install.showDetailedMessage(6, strings[86],
							new StringBuffer(StringDecoder
											.get(strings[85])),
							new StringBuffer(StringDecoder
											.get(strings[82])),
							new MessageTextArea(
									StringDecoder.get(strings[84])
									+ name + StringDecoder.get(strings[83])
									+ msg.getErrorMsg()),
							10);
			return false;
		}
		return true;
	}

	/*
	 * This loads the list of files into memory.
	 */
	final void loadPackages() {
		boolean done = RunState.flag != 0;
		if (packageRef == null) {
			packageRef = new Tracker();
		}
		// The strings[71] load comes first; a failure shows a dialog and returns without setting
		// loaded.
		ENGLoadPackagesMsg msg = new ENGLoadPackagesMsg(this,
				strings[71], true);
		CPMessageBroker.sendMessage(msg);
		if (!msg.isSuccess()) {
			Install
							.showDetailedMessage(
									6,
									strings[69],
									new StringBuffer(
											StringDecoder
													.get(strings[65])),
									new StringBuffer(
											StringDecoder
													.get(strings[70])),
									new MessageTextArea(
											MessageFormat
													.format(
															StringDecoder
																	.get(strings[74]),
															name,
															msg
																	.getErrorMsg())),
									10);
			return;
		}
		// Each distinct control-node platform is then loaded upper-cased, stopping at the first
		// failure.
		ArrayList list = collectNames();
		for (int k = 0; k < list.size(); k++) {
			msg = new ENGLoadPackagesMsg(this, ((String) list
					.get(k)).toUpperCase(Locale.ENGLISH), false);
			CPMessageBroker.sendMessage(msg);
			if (!msg.isSuccess()) {
				Install
								.showDetailedMessage(
										6,
										strings[63],
										new StringBuffer(
												StringDecoder
														.get(strings[75])),
										new StringBuffer(
												StringDecoder
														.get(strings[68])),
										new MessageTextArea(
												MessageFormat
														.format(
																StringDecoder
																		.get(strings[66]),
																name,
																msg
																		.getErrorMsg())),
										10);
				return;
			}
			if (done) {
				break;
			}
		}
		if (entryCache == null) {
			// The empty-cache warning is shown until a dialog returns -1000, after which
			// packageRef.warned suppresses it; loaded stays false.
			if (!packageRef.warned) {
				/*
				 * The warning is shown only once.
				 */
				int lvl = Install
								.showDetailedMessage(
										8,
										strings[73],
										new StringBuffer(
												StringDecoder
														.get(strings[72])),
										new StringBuffer(
												StringDecoder
														.get(strings[64])),
										new MessageTextArea(
												MessageFormat
														.format(
																StringDecoder
																		.get(strings[67]),
																name)),
										10);
				if (lvl == -1000)
					packageRef.warned = true;
			}
			return;
		}
		// Set only here, once loads succeeded and entryCache exists; preLoadPackagesMsgSent checks
		// it.
		loaded = true;
	}

	/*
	 * Message event handler.
	 */
	@Override
	public void preLoadPackagesMsgSent(ENGPreLoadPackagesMsg msg) {
		// loadSelectedPackages does not set loaded, so with autoLoad on and an empty version this
		// runs on every such message until loadPackages succeeds.
		if (this.autoLoad && this.version.equals("") && !isLoaded()) {
			loadSelectedPackages();
		}
	}

	/*
	 * This collects a full list of all external references attached to the
	 * components in the entry collection.
	 */
	private ArrayList collectNames() {
		boolean done = RunState.flag != 0;
		ArrayList list = new ArrayList();
		ArrayList source = copyComponents();
		if (source != null) {
			// Collects each distinct control-node platform in component order; loadPackages uses
			// the list.
			for (int k = 0, n = source.size(); k < n; k++) {
				EngineConfig node = (EngineConfig) source.get(k);
				ArrayList pl = node.getControlNodes();
				int rn = pl != null ? pl.size() : 0;
				for (int m = 0; m < rn; m++) {
					ControlNode req = (ControlNode) pl.get(m);
					if (!list.contains(req.getPlatform())) {
						list.add(req.getPlatform());
					}
					if (done) {
						break;
					}
				}
				if (done)
					break;
			}
		}
		return list;
	}

	/*
	 * Convenience method for acquiring the values.
	 */
	public ArrayList getEntries() {
		return getValues(false);
	}

	/*
	 * Convenience method to read the values.
	 */
	public ArrayList getValues(boolean sort) {
		// null, not an empty list, when the cache is missing or empty; sort is passed through to
		// ItemIndex.values.
		if (entryCache == null)
			return null;
		if (entryCache.size() < 1)
			return null;
		return entryCache.values(sort);
	}

	/*
	 * Returns a flattened hash table.
	 */
	public Hashtable getMergedProperties() {
		boolean done = RunState.flag != 0;
		if (components == null) {
			return null;
		}
		int n = components.size();
		if (n < 1) {
			return null;
		}
		Hashtable tbl = new Hashtable();
		for (int k = 0; k < n; k++) {
			EngineConfig co = (EngineConfig) components
					.get(k);
			/*
			 * Only the properties for the selected vco.
			 */
			Hashtable tp = co.getProperties(selectedVco);
			if (tp != null) {
				tbl.putAll(tp);
			}
			if (done) {
				break;
			}
		}
		if (tbl.size() < 1) {
			return null;
		}
		return tbl;
	}

	/*
	 * Scan the list of entries to see if a package header is provided.
	 */
	public boolean providesHeader(ComponentInfo pi) {
		boolean done = RunState.flag != 0;
		if (entryCache == null) {
			return false;
		}
		// Linear scan over the cached FileTypes; no cache means false.
		String path = pi.getPath();
		for (Enumeration e = entryCache.elements(); e
				.hasMoreElements();) {
			FileType lti = (FileType) e.nextElement();
			if (lti != null) {
				if (lti.hasHeader(path)) {
					return true;
				}
			}
			if (done) {
				break;
			}
		}
		return false;
	}

	/*
	 * Scan the list of entries to see if an install file is provided.
	 */
	public boolean providesInstallFile(InstallFile install) {
		boolean done = RunState.flag != 0;
		if (entryCache == null) {
			return false;
		}
		// Linear scan like providesHeader, matching by install file name.
		String name = install.getName();
		for (Enumeration e = entryCache.elements(); e
				.hasMoreElements();) {
			FileType lti = (FileType) e.nextElement();
			if (lti != null) {
				if (lti.hasInstallFile(name)) {
					return true;
				}
			}
			if (done) {
				break;
			}
		}
		return false;
	}

	/*
	 * Scan the list of entries to see if a dependency entry is provided.
	 */
	public boolean providesDependency(NameValuePair dfe) {
		boolean done = RunState.flag != 0;
		if (entryCache == null) {
			return false;
		}
		// Linear scan like providesHeader, matching by dependency name.
		String name = dfe.getName();
		for (Enumeration e = entryCache.elements(); e
				.hasMoreElements();) {
			FileType lti = (FileType) e.nextElement();
			if (lti != null) {
				if (lti.hasDependency(name)) {
					return true;
				}
			}
			if (done) {
				break;
			}
		}
		return false;
	}

	/*
	 * Register the OS selection.
	 */
	@Override
	public void setSelectedOSMsgSent(IPWSetSelectedOSMsg msg) {
		// The selected vco feeds lookupTarget, collectPackageNames, getMergedProperties and
		// buildReport; the OS name is used by buildReport.
		selectedVco = msg.getVCO();
		selectedOsName = msg.getOSName();
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		// Two entries are equal with the same name and path; an optional entry also equals any
		// entry with the same name; an entry with a null name or path equals only itself.
		if (!(other instanceof ProductEntry2))
			return false;
		ProductEntry2 cl = (ProductEntry2) other;
		if (name != null && path != null) {
			if (name.equals(cl.name) && path.equals(cl.path)) {
				return true;
			}
			if (name.equals(cl.name) && optional) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses only name, which every equal pair shares.
		return name.hashCode();
	}

	public void release() {
		boolean done = RunState.flag != 0;
		// Listeners go first so no broker callback reaches the entry while its fields are being
		// cleared.
		unregisterListeners();
		if (null != platformNames) {
			platformNames.clear();
			platformNames = null;
		}
		if (null != packageNames) {
			packageNames.clear();
			packageNames = null;
		}
		if (null != pendingComponents) {
			pendingComponents.clear();
			pendingComponents = null;
		}
		if (null != requests) {
			for (Iterator it = requests.iterator(); it.hasNext();) {
				ItemGroup node = (ItemGroup) it.next();
				if (node != null) {
					node.dispose();
				}
				if (done) {
					break;
				}
			}
			requests.clear();
			requests = null;
		}
		if (categories != null) {
			Object key;
			ConfigGroup node;
			for (Iterator it = categories.keySet().iterator(); it
					.hasNext();) {
				key = it.next();
				node = (ConfigGroup) categories.get(key);
				if (node != null) {
					node.dispose();
				}
				// Removing through the key iterator empties categories as the groups are disposed.
				it.remove();
				if (done) {
					break;
				}
			}
			categories = null;
		}
		if (components != null) {
			for (Iterator it = components.iterator(); it.hasNext();) {
				EngineConfig node = (EngineConfig) it.next();
				if (node != null) {
					node.dispose();
				}
				if (done) {
					break;
				}
			}
			components.clear();
			components = null;
		}
		if (platforms != null) {
			for (Iterator it = platforms.iterator(); it.hasNext();) {
				Platform node = (Platform) it.next();
				if (node != null) {
					node.dispose();
				}
				if (done) {
					break;
				}
			}
			platforms.clear();
			platforms = null;
		}
		if (excludedNames != null) {
			excludedNames.clear();
			excludedNames = null;
		}
		if (requiredNames != null) {
			requiredNames.clear();
			requiredNames = null;
		}
		if (selectedNames != null) {
			selectedNames.clear();
			selectedNames = null;
		}
		if (entryCache != null) {
			FileType lt;
			for (Enumeration it = entryCache.elements(); it
					.hasMoreElements();) {
				lt = (FileType) it.nextElement();
				if (lt != null) {
					lt.dispose();
				}
				lt = null;
				if (done) {
					break;
				}
			}
			entryCache.dispose();
			entryCache = null;
			// packageRef is cleared only inside this branch, so without a cache it is kept.
			packageRef = null;
		}
		if (packageTable != null) {
			String tableKey;
			Hashtable tbl;
			ScriptListItem li;
			for (Enumeration e = packageTable.keys(); e
					.hasMoreElements();) {
				tableKey = (String) e.nextElement();
				tbl = (Hashtable) packageTable.get(tableKey);
				if (tbl != null) {
					for (Enumeration te = tbl.keys(); te
							.hasMoreElements();) {
						EntryKey key = (EntryKey) te.nextElement();
						li = (ScriptListItem) tbl.get(key);
						tbl.remove(key);
						if (li != null)
							li.dispose();
						li = null;
						if (done) {
							break;
						}
					}
					tbl.clear();
					tbl = null;
				}
				packageTable.remove(tableKey);
				if (done) {
					break;
				}
			}
			packageTable.clear();
			packageTable = null;
		}
		// The fields are nulled, so later calls that read them see null.
		this.name = null;
		this.properties = null;
		this.logDir = null;
		this.shortName = null;
		this.installPath = null;
		this.releasePath = null;
		this.toolPath = null;
		this.selectedVco = null;
		this.state = null;
		this.selectedOsName = null;
		this.platformMatch = null;
		this.version = null;
		this.description = null;
		this.path = null;
		this.installMode = null;
	}

	@Override
	public void removeAllMsgListeners() {
		// Same removal as in release, without clearing any data.
		unregisterListeners();
	}

	/*
	 * Removes listeners
	 */
	private void unregisterListeners() {
		CPMessageBroker.removeMsgListener(IPWSetSelectedOSMsg
				.getInstance(), this);
		CPMessageBroker.removeMsgListener(ENGPreLoadPackagesMsg
				.getInstance(), this);
	}

	@Override
	public String toString() {
		// Joins name and path with two strings entries; the path shown is the constructor's path,
		// not a later setInstallPath value.
		return strings[124] + name + strings[123] + path;
	}

	/*
	 * Returns the package entries matching the given key.
	 */
	public ArrayList findPackages(TargetKey key) {
		boolean done = RunState.flag != 0;
		ArrayList list = new ArrayList();
		if (packageTable == null) {
			return list;
		}
		Enumeration evl = packageTable.keys();
		if (evl == null) {
			return list;
		}
		for (; evl.hasMoreElements();) {
			String tableKey = (String) evl.nextElement();
			Hashtable tbl = (Hashtable) packageTable.get(tableKey);
			if (tbl != null) {
				Enumeration tls = tbl.keys();
				if (tls != null) {
					for (; tls.hasMoreElements();) {
						EntryKey holder = (EntryKey) tls.nextElement();
						ScriptListItem entry = (ScriptListItem) tbl
								.get(holder);
						match: {
							if (entry != null && entry.isPackage()) {
								// With an empty version a package counts only when the TargetKey
								// equals its EntryKey; with a version set any package whose key
								// name equals the requested name counts.
								if (getVersion().compareTo("") == 0) {
									if (!key.equals(holder)) {
										break match;
									}
									list.add(entry);
									if (!done) {
										break match;
									}
								}
								if (key.getName().compareTo(holder.getName()) == 0) {
									list.add(entry);
								}
							}
						}
						if (done) {
							break;
						}
					}
				}
			}
			if (done) {
				break;
			}
		}
		return list;
	}

	/*
	 * Returns all package entries.
	 */
	public ArrayList getPackageEntries() {
		boolean done = RunState.flag != 0;
		ArrayList list = new ArrayList();
		if (packageTable == null) {
			return list;
		}
		Enumeration evl = packageTable.keys();
		if (evl == null) {
			return list;
		}
		for (; evl.hasMoreElements();) {
			String key = (String) evl.nextElement();
			Hashtable tbl = (Hashtable) packageTable.get(key);
			if (tbl != null) {
				Enumeration tls = tbl.keys();
				if (tls != null) {
					for (; tls.hasMoreElements();) {
						EntryKey holder = (EntryKey) tls.nextElement();
						ScriptListItem entry = (ScriptListItem) tbl
								.get(holder);
						// Non-package items are left out; the result is a new list, empty when
						// there is no table.
						if (entry.isPackage()) {
							list.add(entry);
						}
						if (done) {
							break;
						}
					}
				}
			}
			if (done) {
				break;
			}
		}
		return list;
	}

	/*
	 * Finds the package entries with tagged install files.
	 */
	public ArrayList getPackagesWithTag() {
		boolean done = RunState.flag != 0;
		ArrayList matches = new ArrayList();
		ArrayList list = getPackageEntries();
		if (null != list) {
			for (int j = 0; j < list.size(); j++) {
				ScriptListItem script = (ScriptListItem) list.get(j);
				if (script != null) {
					ArrayList connections = script.getInstallFiles();
					if (connections != null) {
						for (Iterator it = connections
								.iterator(); it.hasNext();) {
							InstallFile communicator = (InstallFile) it
									.next();
							// A package is added once per install file carrying
							// FileType.PACKAGE_TAG, so it can appear more than once.
							if (communicator.getTag()
									.compareTo(FileType.PACKAGE_TAG) == 0) {
								matches.add(script);
							}
							if (done) {
								break;
							}
						}
					}
				}
				if (done) {
					break;
				}
			}
		}
		return matches;
	}

	/*
	 * Returns true if the specified vco is a package entry.
	 */
	public boolean isPackageVco(String vco) {
		boolean done = RunState.flag != 0;
		ArrayList list = getPackageEntries();
		boolean result = false;
		if (null != list) {
			for (int k = 0; k < list.size(); k++) {
				// The scan stops once a package with that vco is found.
				if (result) {
					break;
				}
				ScriptListItem script = (ScriptListItem) list.get(k);
				if (script != null && script.getVco().equals(vco)) {
					result = true;
				}
				if (done) {
					break;
				}
			}
		}
		return result;
	}

	/*
	 * Returns all target entries.
	 */
	public ArrayList getAllValues() {
		boolean done = RunState.flag != 0;
		ArrayList list = new ArrayList();
		if (packageTable == null) {
			return list;
		}
		Enumeration evl = packageTable.keys();
		if (evl == null) {
			return list;
		}
		for (; evl.hasMoreElements();) {
			String key = (String) evl.nextElement();
			Hashtable tbl = (Hashtable) packageTable.get(key);
			if (tbl != null) {
				// Every item of every inner table, packages or not, in Hashtable order.
				list.addAll(tbl.values());
			}
			if (done) {
				break;
			}
		}
		return list;
	}

	final boolean hasPendingEntry() {
		boolean done = RunState.flag != 0;
		Collection vl = null;
		if (packageTable != null) {
			for (Iterator it = packageTable.values().iterator(); it
					.hasNext();) {
				vl = (Collection) ((Hashtable) it.next())
						.values();
				for (Iterator pairs = vl.iterator(); pairs.hasNext();) {
					// True as soon as any target item in any inner table reports isBroken.
					if (((ScriptListItem) pairs.next())
							.isBroken()) {
						return true;
					}
					if (done) {
						break;
					}
				}
				if (done) {
					break;
				}
			}
		}
		return false;
	}

	final void removeInvalidComponents() {
		boolean done = RunState.flag != 0;
		// Walks backwards so removing index k never shifts a component not yet visited.
		for (int k = components.size() - 1; k >= 0; k--) {
			EngineConfig node = (EngineConfig) components
					.get(k);
			// An obsolete product is marked for removal, taken out of components, and its key is
			// linked into the dependency tree from the state view.
			if (node.getProduct().isObsolete()) {
				node.getProduct().setAction(false, EngineConfig.ACTION_REMOVE);
				components.remove(k);
				linkDependencies(node.getKey(), getState()
						.getDependencies());
				if (!done) {
					continue;
				}
			}
			// Otherwise the first broken script marks the product for removal the same way; the
			// loop then stops so the component is not removed twice.
			for (ScriptListItem script : (ArrayList<ScriptListItem>) node.getScripts()) {
				if (script.isBroken()) {
					node.getProduct()
							.setAction(false, EngineConfig.ACTION_REMOVE);
					components.remove(k);
					linkDependencies(node.getKey(), getState()
							.getDependencies());
					if (!done) {
						break;
					}
				}
				if (done) {
					break;
				}
			}
			if (done) {
				break;
			}
		}
	}

	/*
	 * Marks the product for reinstall when a broken product shares one of its
	 * ids.
	 */
	private void markConflicts(ProductInfo product) {
		boolean done = RunState.flag != 0;
		if (product.getSharedIds() != null) {
			ArrayList others = product.getSharedIds();
			for (int k = components.size() - 1; k >= 0; k--) {
				EngineConfig node = (EngineConfig) components
						.get(k);
				// Only other products are checked; a shared id with a broken product makes this
				// product conflicted, selected and state 1.
				if (!node.getProduct().equals(product)) {
					Iterator it = others.iterator();
					String id;
					while (it.hasNext()) {
						id = (String) it.next();
						ArrayList tmp = node.getProduct().getSharedIds();
						if (null != tmp && tmp.contains(id)
								&& node.getProduct().isBroken()) {
							// A selected product is set to reinstall and, with conflict warnings
							// on, a dialog names both products; an unselected one gets reinstall
							// as its default action.
							if (product.isSelected()) {
								product
										.setAction(false,
												EngineConfig.ACTION_REINSTALL);
								if (Install.isConflictWarningEnabled()) {
									AppSettings.getInstance().setConflictsFound(true);
									Install
													.showMessage(
															6,
															strings[11],
															new StringBuffer(
																	StringDecoder
																			.get(strings[13])),
															new StringBuffer(
																	MessageFormat
																			.format(
																					StringDecoder
																							.get(strings[12]),
																					product
																							.getName(),
																					node
																							.getProduct()
																							.getName())),
															10);
									if (done) {
										product
												.setDefaultAction(EngineConfig.ACTION_REINSTALL);
									}
								}
							} else {
								product
										.setDefaultAction(EngineConfig.ACTION_REINSTALL);
							}
							product.setConflict(true);
							product.setSelected(true);
							product.setState(1);
						}
						if (done) {
							break;
						}
					}
				}
				if (done) {
					break;
				}
			}
		}
	}

	/*
	 * Checks the products sharing an id with the given product.
	 */
	private void checkConflicts(ProductInfo product) {
		boolean done = RunState.flag != 0;
		if (product.getSharedIds() != null) {
			ArrayList relatives = product.getSharedIds();
			for (int k = components.size() - 1; k >= 0; k--) {
				EngineConfig node = (EngineConfig) components
						.get(k);
				if (!node.getProduct().equals(product)) {
					for (Iterator it = relatives.iterator(); it
							.hasNext();) {
						String id = (String) it.next();
						ArrayList tmp = node.getProduct().getSharedIds();
						// The first matching relation decides: a broken, pending or installed
						// other product selects this one and, if it was already selected, sets
						// reinstall; a selected other product sets reinstall and may warn.
						if (null != tmp && tmp.contains(id)) {
							if (node.getProduct().isBroken()) {
								if (product.isSelected()) {
									product
											.setAction(
													false,
													EngineConfig.ACTION_REINSTALL);
								}
								product.setSelected(true);
								if (!done)
									continue;
							}
							if (node.getProduct().isPending()
									|| node.getProduct().isInstalled()) {
								if (product.isSelected()) {
									product
											.setAction(
													false,
													EngineConfig.ACTION_REINSTALL);
								}
								product.setSelected(true);
								if (!done)
									continue;
							}
							if (node.getProduct().isSelected()) {
								if (product.isSelected()) {
									product
											.setAction(
													false,
													EngineConfig.ACTION_REINSTALL);
									if (Install.isConflictWarningEnabled()) {
										AppSettings.getInstance()
												.setConflictsFound(true);
										Install
														.showMessage(
																6,
																strings[30],
																new StringBuffer(
																		StringDecoder
																				.get(strings[28])),
																new StringBuffer(
																		MessageFormat
																				.format(
																						StringDecoder
																								.get(strings[29]),
																						product
																								.getName(),
																						node
																								.getProduct()
																								.getName())),
																10);
									}
								}
							}
						}
						if (done) {
							break;
						}
					}
				}
				if (done) {
					break;
				}
			}
		}
	}

	/*
	 * Returns false when another valid product shares one of the ids.
	 */
	boolean hasNoConflicts(ProductInfo product) {
		boolean done = RunState.flag != 0;
		boolean allDone = true;
		EngineConfig node = null;
		ArrayList tmp = null;
		ArrayList current = product.getSharedIds();
		if (null != current) {
			for (Iterator it = current.iterator(); it.hasNext();) {
				String id = (String) it.next();
				for (int k = 0; k < components.size(); k++) {
					node = (EngineConfig) components.get(k);
					if (null != node && !node.getProduct().equals(product)
							&& node.getProduct().isValid()) {
						tmp = node.getProduct().getSharedIds();
						// A shared id blocks only when neither product is pending or partial and
						// the other product is not both removable and obsolete.
						if (null != tmp && tmp.contains(id)
								&& !node.getProduct().isPending()
								&& !node.getProduct().isPartial()
								&& !product.isPending()
								&& !product.isPartial()
								&& (!node.getProduct().isRemovable() || !node.getProduct().isObsolete())) {
							allDone = false;
						}
					}
					if (done) {
						break;
					}
				}
				if (done) {
					break;
				}
			}
		}
		return allDone;
	}

	private void linkDependencies(ComponentKey id, DependencyEntry[] e) {
		boolean done = RunState.flag != 0;
		if (null != e) {
			for (int j = 0; j < e.length; j++) {
				// Depth-first: children are linked before their parent, so the deepest entries see
				// the key first.
				linkDependencies(id, e[j].getChildren());
				e[j].link(id);
				if (done) {
					break;
				}
			}
		}
	}

	public String getSelectedVco() {
		return selectedVco;
	}

	public ArrayList getPlatformNames() {
		return platformNames;
	}

	public int getEntryCount() {
		// Counts request groups, not targets; 0 when there are none.
		if (requests != null) {
			return requests.size();
		}
		return 0;
	}

	public void setDescription(String description) {
		boolean done = RunState.flag != 0;
		// Non-empty text is stored trimmed; null or empty clears it so getDescription derives a
		// value again.
		if (description != null) {
			if (description.length() > 0) {
				this.description = description.trim();
				if (!done) {
					return;
				}
			}
		}
		this.description = null;
	}

	public String getDescription() {
		if (null == description) {
			// With stripping enabled the name has every match of the strings[134] regular
			// expression removed; otherwise "" is used. The result is cached, so later setting
			// changes do not apply until setDescription clears it.
			if (AppSettings.getInstance().isStripEnabled()) {
				/*
				 * Strip the pattern from the name when enabled.
				 */
				description = name.replaceAll(strings[134], "");
				if (RunState.flag != 0) {
					description = "";
				}
			} else {
				description = "";
			}
		}
		return description;
	}

	/**
	 * 135 slots filled by the static initializer and indexed by number across the class for path
	 * parts, message keys, dialog titles and separators.
	 */
	private static final String[] strings;

	static {
		// Builds the table with a small state machine: each pass transforms the text in line,
		// stores it according to block, and moves block on to the next case.
		final String[] media = new String[135];
		String productEntry = null;
		String keyPrefix = null;
		String keySuffix = null;
		String keyDefault = null;
		int i = 0;
		String line = "";
		int block = 134;
		decode: while (true) {
			char[] b = line.toCharArray();
			// Every character is XORed with a key picked by its position modulo 5: 49, 124, 93,
			// 121, 83, then repeating.
			for (int index = 0; index < b.length; index++) {
				int k;
				switch (index % 5) {
				case 0:
					k = 49;
					break;
				case 1:
					k = 124;
					break;
				case 2:
					k = 93;
					break;
				case 3:
					k = 121;
					break;
				default:
					k = 83;
					break;
				}
				b[index] = (char) (b[index] ^ k);
			}
			// Interning makes equal texts share one String object, which the reference comparison
			// in buildReport relies on.
			line = new String(b).intern();
			// block starts at 134, so the first four passes fill the four public constants; block
			// -1 then reaches default, which fills slot 0, and cases 0 to 133 fill slots 1 to 134.
			switch (block) {
			case 0:
				media[i] = line;
				i = 2;
				line = "";
				block = 1;
				break;
			case 1:
				media[i] = line;
				i = 3;
				line = "";
				block = 2;
				break;
			case 2:
				media[i] = line;
				i = 4;
				line = "";
				block = 3;
				break;
			case 3:
				media[i] = line;
				i = 5;
				line = "";
				block = 4;
				break;
			case 4:
				media[i] = line;
				i = 6;
				line = "";
				block = 5;
				break;
			case 5:
				media[i] = line;
				i = 7;
				line = "";
				block = 6;
				break;
			case 6:
				media[i] = line;
				i = 8;
				line = "";
				block = 7;
				break;
			case 7:
				media[i] = line;
				i = 9;
				line = "";
				block = 8;
				break;
			case 8:
				media[i] = line;
				i = 10;
				line = "";
				block = 9;
				break;
			case 9:
				media[i] = line;
				i = 11;
				line = "";
				block = 10;
				break;
			case 10:
				media[i] = line;
				i = 12;
				line = "";
				block = 11;
				break;
			case 11:
				media[i] = line;
				i = 13;
				line = "";
				block = 12;
				break;
			case 12:
				media[i] = line;
				i = 14;
				line = "";
				block = 13;
				break;
			case 13:
				media[i] = line;
				i = 15;
				line = "";
				block = 14;
				break;
			case 14:
				media[i] = line;
				i = 16;
				line = "";
				block = 15;
				break;
			case 15:
				media[i] = line;
				i = 17;
				line = "";
				block = 16;
				break;
			case 16:
				media[i] = line;
				i = 18;
				line = "";
				block = 17;
				break;
			case 17:
				media[i] = line;
				i = 19;
				line = "";
				block = 18;
				break;
			case 18:
				media[i] = line;
				i = 20;
				line = "";
				block = 19;
				break;
			case 19:
				media[i] = line;
				i = 21;
				line = "";
				block = 20;
				break;
			case 20:
				media[i] = line;
				i = 22;
				line = "";
				block = 21;
				break;
			case 21:
				media[i] = line;
				i = 23;
				line = "";
				block = 22;
				break;
			case 22:
				media[i] = line;
				i = 24;
				line = "";
				block = 23;
				break;
			case 23:
				media[i] = line;
				i = 25;
				line = "";
				block = 24;
				break;
			case 24:
				media[i] = line;
				i = 26;
				line = "";
				block = 25;
				break;
			case 25:
				media[i] = line;
				i = 27;
				line = "";
				block = 26;
				break;
			case 26:
				media[i] = line;
				i = 28;
				line = "";
				block = 27;
				break;
			case 27:
				media[i] = line;
				i = 29;
				line = "";
				block = 28;
				break;
			case 28:
				media[i] = line;
				i = 30;
				line = "";
				block = 29;
				break;
			case 29:
				media[i] = line;
				i = 31;
				line = "";
				block = 30;
				break;
			case 30:
				media[i] = line;
				i = 32;
				line = "";
				block = 31;
				break;
			case 31:
				media[i] = line;
				i = 33;
				line = "";
				block = 32;
				break;
			case 32:
				media[i] = line;
				i = 34;
				line = "";
				block = 33;
				break;
			case 33:
				media[i] = line;
				i = 35;
				line = "";
				block = 34;
				break;
			case 34:
				media[i] = line;
				i = 36;
				line = "";
				block = 35;
				break;
			case 35:
				media[i] = line;
				i = 37;
				line = "";
				block = 36;
				break;
			case 36:
				media[i] = line;
				i = 38;
				line = "";
				block = 37;
				break;
			case 37:
				media[i] = line;
				i = 39;
				line = "";
				block = 38;
				break;
			case 38:
				media[i] = line;
				i = 40;
				line = "";
				block = 39;
				break;
			case 39:
				media[i] = line;
				i = 41;
				line = "";
				block = 40;
				break;
			case 40:
				media[i] = line;
				i = 42;
				line = "";
				block = 41;
				break;
			case 41:
				media[i] = line;
				i = 43;
				line = "";
				block = 42;
				break;
			case 42:
				media[i] = line;
				i = 44;
				line = "";
				block = 43;
				break;
			case 43:
				media[i] = line;
				i = 45;
				line = "";
				block = 44;
				break;
			case 44:
				media[i] = line;
				i = 46;
				line = "";
				block = 45;
				break;
			case 45:
				media[i] = line;
				i = 47;
				line = "";
				block = 46;
				break;
			case 46:
				media[i] = line;
				i = 48;
				line = "";
				block = 47;
				break;
			case 47:
				media[i] = line;
				i = 49;
				line = "";
				block = 48;
				break;
			case 48:
				media[i] = line;
				i = 50;
				line = "";
				block = 49;
				break;
			case 49:
				media[i] = line;
				i = 51;
				line = "";
				block = 50;
				break;
			case 50:
				media[i] = line;
				i = 52;
				line = "";
				block = 51;
				break;
			case 51:
				media[i] = line;
				i = 53;
				line = "";
				block = 52;
				break;
			case 52:
				media[i] = line;
				i = 54;
				line = "";
				block = 53;
				break;
			case 53:
				media[i] = line;
				i = 55;
				line = "";
				block = 54;
				break;
			case 54:
				media[i] = line;
				i = 56;
				line = "";
				block = 55;
				break;
			case 55:
				media[i] = line;
				i = 57;
				line = "";
				block = 56;
				break;
			case 56:
				media[i] = line;
				i = 58;
				line = "";
				block = 57;
				break;
			case 57:
				media[i] = line;
				i = 59;
				line = "";
				block = 58;
				break;
			case 58:
				media[i] = line;
				i = 60;
				line = "";
				block = 59;
				break;
			case 59:
				media[i] = line;
				i = 61;
				line = "";
				block = 60;
				break;
			case 60:
				media[i] = line;
				i = 62;
				line = "";
				block = 61;
				break;
			case 61:
				media[i] = line;
				i = 63;
				line = "";
				block = 62;
				break;
			case 62:
				media[i] = line;
				i = 64;
				line = "";
				block = 63;
				break;
			case 63:
				media[i] = line;
				i = 65;
				line = "";
				block = 64;
				break;
			case 64:
				media[i] = line;
				i = 66;
				line = "";
				block = 65;
				break;
			case 65:
				media[i] = line;
				i = 67;
				line = "";
				block = 66;
				break;
			case 66:
				media[i] = line;
				i = 68;
				line = "";
				block = 67;
				break;
			case 67:
				media[i] = line;
				i = 69;
				line = "";
				block = 68;
				break;
			case 68:
				media[i] = line;
				i = 70;
				line = "";
				block = 69;
				break;
			case 69:
				media[i] = line;
				i = 71;
				line = "";
				block = 70;
				break;
			case 70:
				media[i] = line;
				i = 72;
				line = "";
				block = 71;
				break;
			case 71:
				media[i] = line;
				i = 73;
				line = "";
				block = 72;
				break;
			case 72:
				media[i] = line;
				i = 74;
				line = "";
				block = 73;
				break;
			case 73:
				media[i] = line;
				i = 75;
				line = "";
				block = 74;
				break;
			case 74:
				media[i] = line;
				i = 76;
				line = "";
				block = 75;
				break;
			case 75:
				media[i] = line;
				i = 77;
				line = "";
				block = 76;
				break;
			case 76:
				media[i] = line;
				i = 78;
				line = "";
				block = 77;
				break;
			case 77:
				media[i] = line;
				i = 79;
				line = "";
				block = 78;
				break;
			case 78:
				media[i] = line;
				i = 80;
				line = "";
				block = 79;
				break;
			case 79:
				media[i] = line;
				i = 81;
				line = "";
				block = 80;
				break;
			case 80:
				media[i] = line;
				i = 82;
				line = "";
				block = 81;
				break;
			case 81:
				media[i] = line;
				i = 83;
				line = "";
				block = 82;
				break;
			case 82:
				media[i] = line;
				i = 84;
				line = "";
				block = 83;
				break;
			case 83:
				media[i] = line;
				i = 85;
				line = "";
				block = 84;
				break;
			case 84:
				media[i] = line;
				i = 86;
				line = "";
				block = 85;
				break;
			case 85:
				media[i] = line;
				i = 87;
				line = "";
				block = 86;
				break;
			case 86:
				media[i] = line;
				i = 88;
				line = "";
				block = 87;
				break;
			case 87:
				media[i] = line;
				i = 89;
				line = "";
				block = 88;
				break;
			case 88:
				media[i] = line;
				i = 90;
				line = "";
				block = 89;
				break;
			case 89:
				media[i] = line;
				i = 91;
				line = "";
				block = 90;
				break;
			case 90:
				media[i] = line;
				i = 92;
				line = "";
				block = 91;
				break;
			case 91:
				media[i] = line;
				i = 93;
				line = "";
				block = 92;
				break;
			case 92:
				media[i] = line;
				i = 94;
				line = "";
				block = 93;
				break;
			case 93:
				media[i] = line;
				i = 95;
				line = "";
				block = 94;
				break;
			case 94:
				media[i] = line;
				i = 96;
				line = "";
				block = 95;
				break;
			case 95:
				media[i] = line;
				i = 97;
				line = "";
				block = 96;
				break;
			case 96:
				media[i] = line;
				i = 98;
				line = "";
				block = 97;
				break;
			case 97:
				media[i] = line;
				i = 99;
				line = "";
				block = 98;
				break;
			case 98:
				media[i] = line;
				i = 100;
				line = "";
				block = 99;
				break;
			case 99:
				media[i] = line;
				i = 101;
				line = "";
				block = 100;
				break;
			case 100:
				media[i] = line;
				i = 102;
				line = "";
				block = 101;
				break;
			case 101:
				media[i] = line;
				i = 103;
				line = "";
				block = 102;
				break;
			case 102:
				media[i] = line;
				i = 104;
				line = "";
				block = 103;
				break;
			case 103:
				media[i] = line;
				i = 105;
				line = "";
				block = 104;
				break;
			case 104:
				media[i] = line;
				i = 106;
				line = "";
				block = 105;
				break;
			case 105:
				media[i] = line;
				i = 107;
				line = "";
				block = 106;
				break;
			case 106:
				media[i] = line;
				i = 108;
				line = "";
				block = 107;
				break;
			case 107:
				media[i] = line;
				i = 109;
				line = "";
				block = 108;
				break;
			case 108:
				media[i] = line;
				i = 110;
				line = "";
				block = 109;
				break;
			case 109:
				media[i] = line;
				i = 111;
				line = "";
				block = 110;
				break;
			case 110:
				media[i] = line;
				i = 112;
				line = "";
				block = 111;
				break;
			case 111:
				media[i] = line;
				i = 113;
				line = "";
				block = 112;
				break;
			case 112:
				media[i] = line;
				i = 114;
				line = "";
				block = 113;
				break;
			case 113:
				media[i] = line;
				i = 115;
				line = "";
				block = 114;
				break;
			case 114:
				media[i] = line;
				i = 116;
				line = "";
				block = 115;
				break;
			case 115:
				media[i] = line;
				i = 117;
				line = "";
				block = 116;
				break;
			case 116:
				media[i] = line;
				i = 118;
				line = "";
				block = 117;
				break;
			case 117:
				media[i] = line;
				i = 119;
				line = "";
				block = 118;
				break;
			case 118:
				media[i] = line;
				i = 120;
				line = "";
				block = 119;
				break;
			case 119:
				media[i] = line;
				i = 121;
				line = "";
				block = 120;
				break;
			case 120:
				media[i] = line;
				i = 122;
				line = "";
				block = 121;
				break;
			case 121:
				media[i] = line;
				i = 123;
				line = "";
				block = 122;
				break;
			case 122:
				media[i] = line;
				i = 124;
				line = "";
				block = 123;
				break;
			case 123:
				media[i] = line;
				i = 125;
				line = "";
				block = 124;
				break;
			case 124:
				media[i] = line;
				i = 126;
				line = "";
				block = 125;
				break;
			case 125:
				media[i] = line;
				i = 127;
				line = "";
				block = 126;
				break;
			case 126:
				media[i] = line;
				i = 128;
				line = "";
				block = 127;
				break;
			case 127:
				media[i] = line;
				i = 129;
				line = "";
				block = 128;
				break;
			case 128:
				media[i] = line;
				i = 130;
				line = "";
				block = 129;
				break;
			case 129:
				media[i] = line;
				i = 131;
				line = "";
				block = 130;
				break;
			case 130:
				media[i] = line;
				i = 132;
				line = "";
				block = 131;
				break;
			case 131:
				media[i] = line;
				i = 133;
				line = "";
				block = 132;
				break;
			case 132:
				media[i] = line;
				i = 134;
				line = "";
				block = 133;
				break;
			case 133:
				media[i] = line;
				// Slot 134 is the last one, so the loop ends here with all 135 slots written.
				break decode;
			// Cases 134 to 137 run first and feed KEY_PREFIX, ProductEntry, KEY_SUFFIX and
			// KEY_DEFAULT in that order.
			case 134:
				keyPrefix = line;
				line = "";
				block = 135;
				break;
			case 135:
				productEntry = line;
				line = "";
				block = 136;
				break;
			case 136:
				keySuffix = line;
				line = "";
				block = 137;
				break;
			case 137:
				keyDefault = line;
				line = "";
				block = -1;
				break;
			// Reached when block is -1, after the four constants; i is still 0 here.
			default:
				media[i] = line;
				i = 1;
				line = "";
				block = 0;
				break;
			}
		}
		// The finals are assigned only after the loop ends, so the table and constants are
		// complete before any instance initializer reads strings[20].
		strings = media;
		KEY_PREFIX = keyPrefix;
		ProductEntry = productEntry;
		KEY_SUFFIX = keySuffix;
		KEY_DEFAULT = keyDefault;
	}

}
