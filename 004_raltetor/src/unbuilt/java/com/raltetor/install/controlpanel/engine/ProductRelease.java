/*
 * Models one product release under a base folder and owns the state the install engine works on
 * for it. The constructor derives the install, staging and cache paths and registers the object
 * with the message broker for OS-selection and pre-load messages. Those listeners are removed only
 * by dispose or removeAllMsgListeners. Entries (InstallEngineState) are added, matched by name,
 * vco and version, and linked into category groups. Packages live in a two-level cache (group
 * string, then ItemKey to ScriptNode) alongside a pool of ControlPackage objects. Loading,
 * platform lookup and size checks go through broker messages, and the vco and OS name stored by
 * setSelectedOSMsgSent steer package lookup, summaries and the required-package scan.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.InfoTextArea;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.Platform;
import com.raltetor.install.controlpanel.SettingsManager;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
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
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Only the non-transient fields (name, location, paths, selection flags, items, variant, sequence,
 * remote/local) survive serialization. Transient fields come back as null, false or zero because
 * field initializers do not run on deserialization; this includes the properties table, which is
 * created only at construction.
 */
public class ProductRelease implements IPWSetSelectedOSMsg.Listener, ENGPreLoadPackagesMsg.Listener, Serializable {
    public static final String DEFAULT_KEY;
    public static final String SPACE = " ";
    public static final int OPTION_OFF = 0;
    public static final int OPTION_ON = 1;
    public static final String LABEL_TAG;
    public static final String PREFIX_TAG;
    public static final String SUFFIX_TAG;
    /**
     * Message keys, tags and fixed names are read from this table by index throughout the class;
     * the static block sizes it to 135 slots.
     */
    private static final String[] STRINGS;

    static {
        STRINGS = new String[135];
        // Filling every slot means no index used later yields null. The entries go to
        // Messages.getString, equalsIgnoreCase, replaceFirst and replaceAll, and several of those
        // calls reject null.
        Arrays.fill(STRINGS, "");
        PREFIX_TAG = "";
        SUFFIX_TAG = "";
        LABEL_TAG = "";
        DEFAULT_KEY = "";
    }

    int index = 0;
    /**
     * The starting status comes from the table; setStatus changes it only for a null or a
     * recognised value.
     */
    String status = STRINGS[52];
    String name = null;
    /**
     * Set to the same base/version folder as installPath in the constructor, but setPath later
     * changes only installPath. equals compares this field, not the install path.
     */
    String location = null;
    private String version = null;
    private String installPath = null;
    private String stagingPath = null;
    private String cachePath = null;
    private String displayName = null;
    private boolean selected = false;
    /**
     * Read by equals, where an active release matches any release with the same name whatever its
     * location.
     */
    public boolean active = false;
    /**
     * ProductInfo objects in insertion order; indexOfItem returns positions in this list and
     * getItem reads them back.
     */
    public ArrayList items = null;
    /**
     * Returned by getIndex and passed into every ControlPackage this release creates.
     */
    int sequence = 0;
    String variant = "";
    /**
     * Set in the constructor from the base path. buildSummary drops the trailing version folder
     * from the shown path when either flag is set.
     */
    boolean remote = false;
    private boolean local = false;
    /**
     * String properties such as the alias and locale-keyed text read by getLocalizedProperty. It
     * is transient, so it is null after deserialization.
     */
    private transient Hashtable properties = new Hashtable();
    transient boolean loaded = false;
    transient int initialState = InstallEngineState.STATE_DEFAULT;
    transient boolean dirty = false;
    private transient String label = null;
    private transient String description = null;
    /**
     * ItemTracker objects, kept unique through ItemTracker.equals by getOrCreateRelease.
     * removePackage drops trackers left with no items and sets the list to null when it empties.
     */
    private transient ArrayList filters = null;
    /**
     * Names (exact strings, no duplicates) collected by addExcluded. It is set back to null rather
     * than left empty, so callers of getExcluded must handle null.
     */
    private transient ArrayList excluded = null;
    transient boolean forced = false;
    private transient ArrayList requiredNames = null;
    private transient ArrayList optionalNames = null;
    /**
     * The release's InstallEngineState objects. Most readers iterate a copy from getEntriesCopy,
     * while reset, removeOutdatedEntries and the flag methods change or walk this list directly.
     */
    transient ArrayList entries = null;
    /**
     * Entries involved in a name/version conflict, filled by findEntry and addEntry. Duplicates
     * are allowed and nothing here clears it except dispose.
     */
    private transient ArrayList pending = null;
    /**
     * Top-level CategoryRef objects keyed by name. LinkedHashMap keeps them in the order they were
     * first created.
     */
    transient LinkedHashMap groups = null;
    /**
     * Maps a group (target) string to a Hashtable from ItemKey to ScriptNode. It is created lazily
     * by getOrCreatePackage.
     */
    private transient Hashtable cache = null;
    /**
     * Set with osName by setSelectedOSMsgSent. Used as a lookup detail in findPackageByKey, for
     * platform selection in collectRequiredPackages and for filtering in buildSummary and
     * getAllProperties.
     */
    private transient String vco = null;
    transient String osName = null;
    private transient boolean ready = false;
    private transient ArrayList requiredPackages = null;
    private transient String selectedPlatform = null;
    private transient String defaultPlatformName = null;
    /**
     * Null means collectPlatforms has not built the list yet. Once built, even as an empty list,
     * later calls only merge it into the caller's set.
     */
    private transient ArrayList platforms = null;
    /**
     * Output of findEntry, read by addEntry right after the call; addEntry resets it first so a
     * stale value is not reused.
     */
    private boolean conflictFound = false;
    /**
     * When true, findEntry treats a vco-bound entry with the same vco and version but another name
     * as a conflict. linkEntry clears it for the length of its one lookup.
     */
    private boolean strictMatch = true;
    /**
     * Created lazily by getOrCreatePackage or registerPackage. removePackage sets it back to null
     * once its last entry is gone, and the load methods treat null as failure.
     */
    private transient ComponentRegistry pool = null;
    /**
     * Carries the aborted flag so loadPackages asks the user about a missing pool only until the
     * user aborts once.
     */
    transient Options loadState = null;
    private transient EngineFacade helper = null;
    
    /**
     * Linear scan that returns the position of the first item whose id equals the given id, or -1.
     * In compat mode an item also matches when its id, after one fixed replaceFirst rewrite,
     * equals the given id. The items list must be non-null (it is null after dispose).
     */
    public int indexOfItem(String id) {
    	int c = 0;
    	for (Iterator i = items.iterator(); i.hasNext(); c++) {
    		ProductInfo retval = (ProductInfo) i.next();
    		final String val = retval.getId();
		if (id.equals(val))
			return c;
		if (Install.isCompatMode() && id.equals(val.replaceFirst(STRINGS[92], STRINGS[93])))
			return c;
    	}
    	return -1;
    }
    
    /**
	 * @param index
	 * @return ProductInfo
	 */
	public ProductInfo getItem(int index) {
		return ((ProductInfo) items.get(index));
	}

	/**
	 * @return string - variant name
	 */
	public String getVariant() {
		return variant;
	}

    /**
	 * @param string - variant name
	 */
	public void setVariant(String string) {
		variant = string;
	}

    /**
	 * @return Returns the ready.
	 */
	public boolean isReady() {
		return ready;
	}

    /**
	 * @return EngineFacade
	 */
	public EngineFacade getHelper() {
		return helper;
	}
    
    /**
     * Example with base "/r" and version "7": installPath and location become "/r" + separator +
     * "7". The staging path puts a fixed subfolder between base and version, and the cache path is
     * base plus a second fixed subfolder. remote and local are each decided by Install from the
     * base path alone. Registering with the broker here means the object receives messages from
     * construction on.
     */
    public ProductRelease(String name, String path, String version, int sequence, String variant) {
        this.name = name;
        this.variant = variant;
        helper = new EngineFacade(this);
        this.items = new ArrayList(10);
    	this.version = version;
        installPath = path + File.separator + version;
        location = path + File.separator + version;
        stagingPath = path + File.separator + STRINGS[50] + File.separator + version;
        cachePath = path + File.separator + STRINGS[51];
        this.sequence = sequence;
        if (Install.isRemotePath(path))
            remote = true;
        if(Install.isLocalPath(new File(path)))
            local = true;
        CPMessageBroker.addMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(ENGPreLoadPackagesMsg.getInstance(), this);
    }

    /**
	 * @return int
	 */
	public int getIndex() {
		return sequence;
	}

    /**
	 * @return boolean
	 */
	public boolean isRemote() {
		return remote;
	}

    /**
	 * @return boolean
	 */
	public boolean isLocal() {
		return local;
	}

    /**
	 * @return boolean
	 */
	public boolean isSelected() {
		return selected;
	}

    /**
	 * @param b
	 */
	public void setSelected(boolean b) {
		this.selected = b;
	}
	
    /**
	 * @param string
	 */
	public void setLabel( String string ) {
		label = string;
	}

    /**
	 * @return String
	 */
	public String getLabel() {
		return label;
	}

    /**
	 * @return int
	 */
	public int getItemCount() {
        // Returns 1, not 0, when the items list is null, which happens after dispose.
        if(null == items) {
            return 1;
        } else {
            return items.size();
        }
	}
	
    /**
     * Returns the matching entry, or a new one appended to entries. On a conflict the matched
     * entry is not reused: a new entry is created, appended and added to pending, and findEntry
     * has already put the old entry in pending too. Example: with A/vco X/version 1 present,
     * addEntry("B","X","1") finds a version conflict, so both A and the new B end up in pending
     * and B is returned.
     */
    public InstallEngineState addEntry(String id, String vco, String version) {
    	InstallEngineState entry;
    	conflictFound = false;
    	
    	if (null == entries)
        	entries = new ArrayList();
    	entry = findEntry(id, vco, version);
    	if (null == entry) {
    		entry = new InstallEngineState(id, this, vco, version);
    		entries.add(entry);
    	}
    	if (conflictFound) {
    		entry = new InstallEngineState(id, this, vco, version);
    		entries.add(entry);
    		addPending(entry);
    	}
    	return entry;
    }

    /**
     * Returns the first entry in list order that matches by name or counts as a conflict. Name
     * matches are case-insensitive, while vco and version matches are exact. Each entry is tested
     * for a name match before a version conflict. It sets conflictFound as a side effect and
     * returns null when the list does not exist.
     */
    private InstallEngineState findEntry(String id, String vco, String version) {
    	ArrayList list;
    	InstallEngineState entry = null;

    	if (null == entries)
    		return null;
    	
    	// Null arguments become empty strings so the compareTo calls below cannot be handed null.
    	if(id==null) id = "";
    	if(vco==null) vco = "";
    	if(version==null) version = "";

    	list = entries;
    	for (Iterator i = list.iterator(); i.hasNext();) {
    		entry = (InstallEngineState) i.next();
            // A non-null id marks an entry bound to a vco. Such entries match only when the vco
            // matches too; unbound entries are matched by name or version alone.
            if(entry.getOsInfo().getId()!=null) {
            	// anything bound to this VCO
            	if(id.compareToIgnoreCase(entry.getOsInfo().getName())==0 && vco.compareTo(entry.getOsInfo().getId())==0)
            		return entry;
                // The conflict case needs the same non-empty version, the same vco and
                // strictMatch. The caller sees the conflicting entry returned with conflictFound
                // set.
                if (version != null && entry.getOsInfo().getVersion()!=null && version.compareTo(entry.getOsInfo().getVersion())==0 
                	&& vco.compareTo(entry.getOsInfo().getId())==0 && strictMatch && (version!=null && version.length()!=0))
                {	
                	// the version and vco match but the name doesn't, so this is a conflict
                	conflictFound = true;
            		addPending(entry);
            		return entry;
                }
            }
            else {
            	// anything not bound to a vco
            	if(id.compareToIgnoreCase(entry.getOsInfo().getName())==0)
            		return entry;
                // For unbound entries strictMatch is not consulted. An equal non-empty version is
                // a conflict, while an equal empty version ends the scan with null, so later
                // entries are not checked.
                if(version!=null && entry.getOsInfo().getVersion()!=null && version.compareTo(entry.getOsInfo().getVersion())==0) {
                	if(version!=null && version.length()!=0) {
	                	conflictFound = true;
	            		addPending(entry);
	                	return entry;
                	}
                	else
                		return null;
                }
            }
    	}
    	return null;
    }

    /**
     * Matches through ComponentId.equals against each entry's info and returns the first hit. It
     * works on a copy, so the loop is not disturbed if entries changes.
     */
    public InstallEngineState findEntryByKey(ComponentId id) {
    	ArrayList entries = getEntriesCopy();
    	
    	if (null == entries) {
    		return null;
    	}
    	
    	for (Iterator i = entries.iterator(); i.hasNext();) {
    		InstallEngineState entry;
    		
    		entry = (InstallEngineState) i.next();
    		if (id.equals(entry.getOsInfo())) {
    			return entry;
    		}
    	}
    	return null;
    }

    /* removes the entry with the given name and vco and, unless another entry
     * with that name remains, its exclusion */
    public void removeEntry(String id, String vco) {
    	ArrayList list;
    	InstallEngineState entry = null;
    	int i, l, p = -1;
    	boolean remove = true;

    	if (entries != null) {
	    	list = entries;
	    	for (i = 0, l = list.size(); i < l; i++) {
	    		entry = (InstallEngineState) list.get(i);
	    		if (id.compareToIgnoreCase(entry.getOsInfo().getName()) == 0)
	    			if (vco.compareTo(entry.getOsInfo().getId()) == 0)
	    				p = i;
	    			else
	    				remove = false;
	    	}
	
	    	// Removal happens after the scan so indices do not shift while the list is walked.
	    	if (p > -1) {
	    		list.remove(p);
	    	}
    	}
    	if (remove)
    		removeExcluded(id);
    }

    /**
     * For each pending state still found in entries (through equals), logs a history message
     * naming its vco and name if that vco is non-empty, then clears its selected location. The
     * message text depends on whether the builder's info type is 2. The pending list itself is
     * left as is.
     */
    public void logPendingEntries() {
		if (entries == null)
			return;
		if (pending == null)
			return;
		for(Iterator i = pending.iterator(); i.hasNext();) {
			InstallEngineState state = (InstallEngineState) i.next();
			String paren;
			if (state.getPanelBuilder().getInfo().getType() == 2)
				paren = Messages.getString(STRINGS[0]);
			else
				paren = Messages.getString(STRINGS[1]);
			// The logged and cleared object is the one held in entries at the equal position,
			// which may be a different instance from the pending one.
			if (entries.indexOf(state) >= 0) {
				InstallEngineState old = (InstallEngineState) entries.get(entries.indexOf(state));
				int s = old.getOsVco().length();
				if (s > 0) {
		    		CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(
		    					128, 
		    					STRINGS[3],
		    					MessageFormat.format(Messages.getString(STRINGS[2]),
		    									old.getOsVco(),
		    									old.getOsInfo().getName(),
		    									paren)));
		    	// clear pending location
		    	old.setSelectedLocation("");
				}
			}
		}
    }

    /**
     * No duplicate check: findEntry and addEntry may each add the same entry.
     */
    public void addPending(InstallEngineState entry) {
    	if (null == pending)
    		pending = new ArrayList();
    	pending.add(entry);
    }

    /* finds the entry matching the given id by name or by version, optionally
     * logging and clearing the locations of conflicting entries */
	public InstallEngineState resolveEntry(ComponentId osInfo, boolean logChanges) {
		ArrayList list;
		InstallEngineState entry, nameMatch = null, versionMatch = null;

		list = getEntriesCopy();
		if (list == null)
			return null;
		for (Iterator i = list.iterator(); i.hasNext();) {
			boolean hasVersions = true;
			// Stops the scan once both kinds of match are found, so later entries cannot replace
			// them.
			if (nameMatch != null && versionMatch != null)
				break;
			entry = (InstallEngineState) i.next();
			ComponentId entryInfo = entry.getOsInfo();
			// The passed osInfo must have a non-null name and id, since both are compared
			// directly.
			if (osInfo.getName().compareToIgnoreCase(entryInfo.getName()) == 0
					&& osInfo.getId().compareTo(entryInfo.getId()) == 0)
				nameMatch = entry;
			if (osInfo.getVersion() == null || entryInfo.getVersion() == null
					|| osInfo.getVersion().length() == 0 || entryInfo.getVersion().length() == 0)
				hasVersions = false;
			if (hasVersions && osInfo.getVersion().compareTo(entryInfo.getVersion()) == 0
					&& osInfo.getId().compareTo(entryInfo.getId()) == 0)
				versionMatch = entry;
		}
		if (nameMatch != null && versionMatch != null) {
			// Both matches name the same entry, so there is no conflict to report.
			if (nameMatch.getOsInfo().getName().compareToIgnoreCase(versionMatch.getOsInfo().getName()) == 0)
				return nameMatch;
			if (logChanges) {
				CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(
						128,
						STRINGS[21],
						MessageFormat.format(Messages.getString(STRINGS[18]),
								osInfo.getVersion(), nameMatch.getOsInfo().getName(),
								versionMatch.getOsInfo().getName(),
								osInfo.getName())));
				// clear both pending locations
				nameMatch.setSelectedLocation("");
				versionMatch.setSelectedLocation("");
				// Changes the caller's ComponentId, so later uses of that object see an empty
				// version.
				osInfo.setVersion("");
			}
			return nameMatch;
		}
		if (nameMatch != null && versionMatch == null) {
			// Logs only when the requested version differs from the entry's current vco, then
			// stores that version as the entry's selected location. The passed version must be
			// non-null when logChanges is true.
			if (logChanges && !osInfo.getVersion().equals(nameMatch.getOsVco())) {
				CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(
						128,
						STRINGS[22],
						MessageFormat.format(Messages.getString(STRINGS[19]),
								nameMatch.getOsInfo().getName(), nameMatch.getOsInfo().getVersion(),
								osInfo.getName(), osInfo.getVersion())));
				nameMatch.setSelectedLocation(osInfo.getVersion());
			}
			return nameMatch;
		}
		// Only the version matched, so the entry under a different name is returned and the name
		// change is logged.
		if (nameMatch == null && versionMatch != null) {
			if (logChanges) {
				CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(
						128,
						STRINGS[23],
						MessageFormat.format(Messages.getString(STRINGS[20]),
								versionMatch.getOsInfo().getName(),
								versionMatch.getOsInfo().getVersion(),
								osInfo.getName(), osInfo.getVersion())));
			}
			return versionMatch;
		}
		return null;
	}

    /* Clear the exclusion based on a product id */
    private void removeExcluded(String id) {
    	// Removal uses exact string equality through indexOf. The list is set to null once
    	// emptied, matching the null checks used elsewhere.
    	if (excluded != null) {
    		int p = excluded.indexOf(id);
    		if (p >= 0)
    			excluded.remove(p);
    		if (excluded.size()<=0) {
    			excluded.clear();
    			excluded = null;
    		}
    	}
    }

    /* return all the versions of an item that are available in the cache */
    public ArrayList getVersionsFor(String component) {
    	// Returns a new list each time, empty but never null. It holds every ScriptNode cached
    	// under the component's group, in Hashtable order, which is unspecified.
    	ArrayList list = new ArrayList();
    	
    	if (component == null || cache == null)
    		return list;
    	
    	Hashtable hash = (Hashtable) cache.get(component);
    	if(hash == null)
    		return list;
    	list.addAll(hash.values());
    	return list;
    }

    /**
     * Rebuilds the package in this release's cache from the source's keys, title and total, with
     * no owning entry state.
     */
    public ScriptNode copyPackage(ScriptNode source) {
    	ScriptNode data = getOrCreatePackage(source.getSequenceKey(), source.getKeyTitle(), source.getKeyDetail(), source.getTitle(), null, source.getTotal());
    	return data;
    }

    public ScriptNode getOrCreatePackage(String target, String id, String vco, String component, InstallEngineState state) {
    	return getOrCreatePackage(target, id, vco, component, state, 0L);
    }

    /**
     * Finds or creates both the pool ControlPackage and the cached ScriptNode for (target, id,
     * vco). Each lookup tries the exact key first, then the same key with a null detail. New
     * objects are stored only under the exact key. The pool and cache lookups are independent, so
     * an existing node can be returned while a new ControlPackage is still registered.
     */
    public ScriptNode getOrCreatePackage(String target, String id, String vco, String component, InstallEngineState state, long size) {
    	Hashtable hash;
    	ScriptNode data = null;

    	if (null == cache)
    		cache = new Hashtable();

    	if (null == pool) 
    		pool = new ComponentRegistry(this);
    	
    	// Each target gets its own inner table, created on first use.
    	hash = (Hashtable) cache.get(target);
    	if (null == hash) {
			hash = new Hashtable();
			cache.put(target, hash);
    	}
		ItemKey itemKey;
		ControlPackage detail;

		itemKey = new ItemKey(target, id, vco);
		detail = pool.getEntry(itemKey);
		if (detail == null) {
			// A generic entry with a null detail serves every vco of the same target and id.
			ItemKey genericKey = new ItemKey(target, id, null);
			detail = pool.getEntry(genericKey);
			if (detail == null) {
				detail = new ControlPackage(sequence, this, target, component);
				// A size of 0 or less leaves the size text unset, which is what the five-argument
				// overload relies on.
				if (size > 0)
					detail.setTotalSizeText(Long.toString(size));
				pool.addEntry(itemKey, detail);
			}
		}
	    if (null != hash) {
			data = (ScriptNode) hash.get(itemKey);
			if (null == data) {
				data = (ScriptNode) hash.get(new ItemKey(target, id, null));
				if (data == null) {
					// The node's detail comes from the exact key, and the shared ControlPackage
					// becomes its owner.
					data = new ScriptNode(target, id, itemKey.getDetail(), detail);
					data.setComment(getDisplayName());
					hash.put(itemKey, data);
				}
			}
	    }
    	return data;
    }

    /* registers a package under its own key with a fully loaded owner; returns
     * null if a package with that key is already in use */
	public ScriptNode registerPackage(ScriptNode source) {
		if (null == pool) 
			pool = new ComponentRegistry(this);
		
		if (pool.getEntry(source.getKey()) != null) {
			// the old item is only replaced if it's not in use
			ScriptNode data = findPackageByKey(source.getKey());
			// A busy cached package is in use and must not be replaced.
			if (data != null && data.isBusy())
				return null;
			pool.removeEntry(source.getKey());
		}
		
		// The new ControlPackage takes its owner from the source owner's group and is marked fully
		// loaded before registration.
		ControlPackage detail = new ControlPackage(sequence, source.getOwner().getGroup(), source.getKey().getGroup(), "");
		detail.markAllLoaded();
		source.setBusy(true);
		pool.addEntry(source.getKey(), detail);

		Hashtable hash = (Hashtable) cache.get(source.getKey().getGroup());
		if (null == hash) {
			hash = new Hashtable();
			cache.put(source.getKey().getGroup(), hash);
		}
		// Reuses an exact or generic cached node if present and only marks its owner loaded; the
		// new ControlPackage is then held by the pool alone.
		ScriptNode data = (ScriptNode) hash.get(source.getKey());
		if (null == data) {
			data = (ScriptNode) hash.get(new ItemKey(source.getSequenceKey(), source.getKeyTitle(), null));
			if (null == data) {
				data = new ScriptNode(source.getSequenceKey(), source.getKeyTitle(), source.getKeyDetail(), detail);
		    	data.setBusy(true);
				data.setComment(getDisplayName());
				hash.put(source.getKey(), data);
			} else
				data.getOwner().markAllLoaded();
		} else
			data.getOwner().markAllLoaded();
		
		data.setBusy(true);
		return data;
	}

	public void removePackage(ItemKey itemKey, InstallEngine engine) {
		ControlPackage detail = null;
		HashSet list;
		int i, l;
		ScriptNode data = null;

		// The cached node is looked up before the pool entry goes so its staged file can still be
		// located afterwards. The node itself stays in the cache.
		data = findPackageByKey(itemKey);
		if (pool != null) {
			detail = pool.getEntry(itemKey);
			if (detail != null) {
				// The engine, if given, is told about the key before the package is removed and
				// reset.
				if (engine != null)
					engine.accept(itemKey);
				pool.removeEntry(itemKey);
				detail.reset();
				detail = null;
			}
			// An emptied pool is dropped to null, which the load and status checks later report as
			// a failure.
			if (pool.size() <= 0) {
				pool.clearEntries();
				pool = null;
			}
		}
		
		if (filters != null) {
			// Each tracker loses the key; trackers left with no items are disposed and removed.
			for(i = 0, l = filters.size(); i < l; i++) {
				ItemTracker entry = (ItemTracker) filters.get(i);
				entry.removeItem(itemKey);
				list = entry.getItems();
				if (list == null || list.size()<= 0) {
					filters.remove(i);
					entry.dispose();
					// Stepping i and l back keeps the loop on the element that shifted into the
					// removed slot. Example: filters [a,b] with a emptied gives i -1 then 0, now
					// b, and l 1.
					i--;
					l--;
				}
			}
			if (filters.size() <= 0) {
				filters.clear();
				filters = null;
			}
		}
		
		if (data != null) {
			String pathFile = data.getKeyDetail();
			File obj;

			if (pathFile != null) {
				pathFile.toUpperCase(Locale.ENGLISH);
				// The staged file sits at stagingPath/detail/title and is named by the sequence
				// key plus a fixed suffix. A failed delete of an existing file is reported but
				// does not stop the method.
				obj = new File(getStagingPath() + File.separator + pathFile + File.separator + data.getKeyTitle(),
						data.getSequenceKey() + STRINGS[17]);
				if (obj.exists() && !obj.delete())
					Install.showMessage(
							6, 
							STRINGS[10], 
							new StringBuffer(Messages.getString(STRINGS[9])), 
							new StringBuffer(Messages.getString(STRINGS[12])),
							new InfoTextArea(MessageFormat.format(Messages.getString(STRINGS[13]), obj.getPath())),
							10);
		
				// try deleting the parent folder, if it's empty
				File parent = new File(obj.getParent());
				if (parent != null) {
					String list2[];
					// The folder is deleted only when list() returns an empty array; a null
					// listing or any remaining file leaves it in place.
					list2 = parent.list();
					if (null != list2 && list2.length == 0 && !parent.delete())
						Install.showMessage(
								6,
								STRINGS[11], 
								new StringBuffer(Messages.getString(STRINGS[15])), 
								new StringBuffer(Messages.getString(STRINGS[16])),
								new InfoTextArea(MessageFormat.format(Messages.getString(STRINGS[14]), obj.getPath())),
								10);
				}
			}
		}
	}

	/**
	 * Lookup order inside the key's group: the exact key, the null-detail key, the selected vco,
	 * each collected platform in list order, then a fixed default detail. Names are uppercased
	 * with Locale.ENGLISH so the key does not depend on the default locale. Example: key (G,T,d)
	 * with vco "x" and platforms [p,q] tries d, null, X, P, Q, then the default. It returns null
	 * if the cache or group table is missing.
	 */
	public ScriptNode findPackageByKey(ItemKey key) {
		Hashtable hash;
		ScriptNode data = null;

		if (cache == null)
			return null;
		
		hash = (Hashtable) cache.get(key.getGroup());
		if (null == hash)
			return null;
		data = (ScriptNode) hash.get(key);
		if (null == data)
			data = (ScriptNode) hash.get(new ItemKey(key.getGroup(), key.getTitle(), null));
		// then look for the VCO version, then for a platform-dependent
		// version, and finally for the default version
		if (data == null && vco != null)
			data = (ScriptNode) hash.get(new ItemKey(key.getGroup(), key.getTitle(), vco.toUpperCase(Locale.ENGLISH)));
		if (platforms != null && data == null) {
			for(Iterator i = platforms.iterator(); i.hasNext();) {
				data = (ScriptNode) hash.get(new ItemKey(key.getGroup(), key.getTitle(), i.next().toString().toUpperCase(Locale.ENGLISH)));
				if (null != data)
					break;
			}
		}
		if (data == null)
			data = (ScriptNode) hash.get(new ItemKey(key.getGroup(), key.getTitle(), STRINGS[43]));
		return data;
	}

	public ScriptNode lookupPackage(String sequence, String title, String detail) {
		return findPackageByKey(new ItemKey(sequence, title, detail));
	}

	/**
	 * Returns the existing tracker that equals a new (id, vco, version) tracker, so repeated calls
	 * share one object; otherwise the new one is appended.
	 */
	public ItemTracker getOrCreateRelease(String id, String vco, String version) {
		ItemTracker entry;
		int p;
		
		if (null == filters)
			filters = new ArrayList();
		entry = new ItemTracker(id, vco, version);
		if ((p = filters.indexOf(entry)) >= 0) 
			return (ItemTracker) filters.get(p);
		filters.add(entry);
		return entry;
	}
	public ArrayList getReleases() {
		return filters;
	}
    public void addExcluded(String id) {
    	if (null == excluded)
    		excluded = new ArrayList();
    	// Exact-match duplicate check keeps each name once.
    	if (excluded.indexOf(id) < 0)
    		excluded.add(id);
    }
    
	/**
	 * @return Returns the groups.
	 */
	public LinkedHashMap getGroups() {
		return groups;
	}

	/**
	 * @param groups The groups to set.
	 */
	public void setGroups(LinkedHashMap groups) {
		this.groups = groups;
	}
	
    /**
	 * add a specified component to the specified category; a component without
	 * a category is marked as uncategorized
	 * @param component
	 * @param category
	 * @param delimiter
	 * @param availableVco
	 * @param defaultVco
	 */
	public void linkEntry(String component, String category, char delimiter, String availableVco, String defaultVco) {
		if (component == null || entries == null)
			return;
		// With strictMatch off, a vco-bound entry that shares vco and version but not name is not
		// a conflict here. The unbound branch of findEntry can still flag one and add to pending.
		strictMatch = false;
		InstallEngineState entry = findEntry(component, availableVco, defaultVco);
		strictMatch = true;
		if (entry == null)
			return;
		if (category == null) {
			entry.setUncategorized(true);
			return;
		}
		// Called before the groups.get lookups below so the top-level group is sure to exist.
		getOrCreateGroup(category, delimiter, null);
		if (category.indexOf(delimiter) < 0)
			((CategoryRef) groups.get(category)).addEntry(component, null, entry, delimiter);
		else {
			// Example: category "a/b/c" with delimiter '/' gives head "a" and rest "b/c", and the
			// head group stores the entry under that rest path.
			String head = category.substring(0, category.indexOf(delimiter));
			String rest = category.substring(category.indexOf(delimiter) + 1, category.length());

			((CategoryRef) groups.get(head)).addEntry(component, rest, entry, delimiter);
		}
	}
	
	/**
	 * create a category under the specified name, or return the existing one
	 * 
	 * @param category
	 * @param delimiter
	 * @param path
	 * @return object of CategoryRef
	 */
	public CategoryRef getOrCreateGroup(String category, char delimiter, String path) {
	    CategoryRef current;
	    if (groups == null) {
	        groups = new LinkedHashMap();
	    }
	    current = null;
	    if (category.indexOf(delimiter) < 0 ) {
	        if (!groups.containsKey(category)) {
	            current = new CategoryRef(category , delimiter, this);
	            current.setProperty(STRINGS[126], path);
	            current.setLabel(CategoryRef.labelFor(category));
	            groups.put(category, current);
	        } else {
	            current = (CategoryRef) groups.get(category);
	            // An existing top-level group gets the path stored only when a particular property
	            // is still unset, so an earlier value is kept.
	            if (current.getProperty(STRINGS[127]) == null) {
	                current.setProperty(STRINGS[125], path);
	            }
	        }
	    } else {
	    	String head = category.substring(0, category.indexOf(delimiter)); 
	        if(!groups.containsKey(head)) {
	            current = new CategoryRef(head, delimiter,this);
	            current.setLabel(CategoryRef.labelFor(head));
	            groups.put(current.getName(), current);
	        }
	        else
	            current = (CategoryRef) groups.get(head);
	        current.addPath(category.substring(category.indexOf(delimiter) + 1, category.length()), path, delimiter);
	    }
	    return current;
	}

    /**
	 * @return ArrayList
	 */
	public ArrayList getExcluded() {
		return excluded;
	}

	/**
	 * @param b
	 */
	public void setForced(boolean b) {
		forced = b;
	}

	/**
	 * @return boolean
	 */
	public boolean isForced() {
		return forced;
	}

	/**
	 * @param string
	 */
	public void addRequired(String string) {
		if(requiredNames == null)
			requiredNames = new ArrayList();
		// Names are kept once each, compared exactly; the same holds for addOptional.
		if(requiredNames.indexOf(string) < 0)
			requiredNames.add(string);
	}

	/**
	 * @return ArrayList
	 */
	public ArrayList getRequired() {
		return requiredNames;
	}

	public void addOptional(String string) {
		if(optionalNames == null)
			optionalNames = new ArrayList();
		if(optionalNames.indexOf(string) < 0)
			optionalNames.add(string);
	}

	/**
	 * @return ArrayList
	 */
	public ArrayList getOptional() {
		return optionalNames;
	}
	
	/**
	 * @return a copy of the entries list, or null
	 */
	public ArrayList getEntriesCopy() {
		// The copy lets callers iterate or remove items without touching the live list; null means
		// no list exists.
		if (entries != null)
			return new ArrayList(entries);
		return null;
	}

	/**
	 * @param filterSelected
	 * @return ArrayList
	 */
	public ArrayList getEntriesFiltered(boolean filterSelected) {
		ArrayList results;
		
		if (filterSelected == false) 
			return getEntriesCopy();
		if (entries == null)
			return null;
        int size = entries.size();
        if(size < 1) 
            return null;
        results = new ArrayList();
        for(int i = 0; i < size; i++) {
            InstallEngineState entry = (InstallEngineState) entries.get(i);
            if(entry.isSelected())
                results.add(entry);
        }
        return results;
	}

    /**
	 * looks for a matching entry in the local release and copies its parameters
	 * if such is not found - creates default entry
	 * 
	 * @param value
	 */
	public void installEntry(InstallEngineState value, Options values, int flags) {
		InstallEngineState copy;
		addExcluded(value.getOsInfo().getName());
		copy = resolveEntry(value.getOsInfo(), true);
		if (null != copy) {
			removeExcluded(copy.getOsInfo().getName());
		} else
			copy = addEntry(value.getOsInfo().getName(), value.getOsInfo().getId(), value.getOsInfo().getVersion());
		// The found or created entry takes its parameters from the source through copyFrom,
		// governed by the options and flags.
		copy.copyFrom(value, values, flags);
	}

	/**
	 * @return String
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @return String
	 */
	public String getPath() {
		return installPath;
	}

	/**
	 * @param path
	 */
	public void setPath(String path) {
	    // Only the install path moves; location, staging and cache paths keep the values set by
	    // the constructor.
	    installPath = path + File.separator + version;
	}

	/**
	 * @return Returns the staging path.
	 */
	public String getStagingPath() {
		return stagingPath;
	}

	/**
	 * @return Returns the cache path.
	 */
	public String getCachePath() {
		return cachePath;
	}

    /**
	 * @param string
	 */
	public void setDescription(String string) {
		description = string;
	}

    /**
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

    /**
	 * @return String
	 */
	public String getName() {
	    // Returns an empty string after dispose has set the name to null.
	    if(name == null)
	        return "";
		return name;
	}

    /**
	 * @param value
	 */
	public void setAlias(String value) {
		setProperty(STRINGS[111], value);
	}

    /**
	 * @param name
	 * @param value
	 */
	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

    /**
	 * @param name
	 * @return String
	 */
	public String getProperty(String name) {
		return (String) properties.get(name);
	}

    /**
	 * @return String
	 */
	public String getLocalizedProperty() {
		// Looks up the text stored under the current locale's string form (such as "en_US"),
		// falling back to a fixed key. The properties table must still exist, so this fails after
		// dispose.
		String prop = (String) properties.get(Install.CURRENT_LOCALE.toString());
		if(null == prop)
			prop = (String) properties.get(STRINGS[42]);
		return prop;
	}

    /**
	 * @param value
	 */
	public void setStatus(String value) {
	    // Null and two recognised inputs (compared ignoring case) each map to a fixed status. Any
	    // other value leaves the status unchanged.
	    if(value == null)
	        status = STRINGS[116];
	    else {
	        if(value.equalsIgnoreCase(STRINGS[112]))
	            status = STRINGS[115];
	        else {
	            if(value.equalsIgnoreCase(STRINGS[114]))
	                status = STRINGS[113];
	        }
	    }
	}

    /**
	 * @return String
	 */
	public String getStatus() {
		return status;
	}

    /**
	 * @return boolean
	 */
	public boolean isStatusDefault() {
		// Case-insensitive comparison with a fixed status. Status must be non-null, which holds
		// until dispose.
		if( status.equalsIgnoreCase(STRINGS[90])) {
			return true;
		} else {
			return false;	
		}
	}

	/**
	 * Clears the platform data so collectPlatforms builds it again, and rebuilds the exclusion
	 * list from the entries that are kept. Entries flagged by isStatusDefaultEntry stay and have
	 * their names excluded. All others are removed and refreshed. entries ends as null if nothing
	 * is left.
	 */
	public void reset() {
		InstallEngineState entry;
		int i, l;

		if (platforms != null) {
		    platforms.clear();
            platforms = null;
        }
		defaultPlatformName = null;
        if(excluded != null) {
            excluded.clear();
            excluded = null;
        }
		if (entries == null)
			return;
		l = entries.size();
		if(l < 1) {
			entries = null;
			return;
		}
		// The walk runs backwards so removing index i does not shift entries still to be visited.
		for(i = l - 1; i >= 0; i--) {
			entry = (InstallEngineState) entries.get(i);
			if (entry.isStatusDefaultEntry()) {
				addExcluded(entry.getOsInfo().getName());
			} else {
				// remove non-default status entries and force them 
				// to call reset
				entries.remove(i);
				entry.refresh();
				entry = null;
			}
		}
		if(entries.size() <= 0) {
			entries.clear();
			entries = null;
		}
	}
	
    public boolean hasEntries() {
    	if (entries == null)
    		return false;
    	if (entries.size() < 1)
    		return false;
    	return true;
    }
    
    /**
     * Builds the release description text from pieces taken in a fixed order: header, name,
     * description, path (only when grouped), localized text, an OS line, then a product list and
     * footer. The list shows required names when the release is forced and excluded names
     * otherwise. Each piece is wrapped in fixed tags from the table.
     */
    private StringBuffer buildSummary(boolean showComment, boolean grouped) {
    	StringBuffer cbuff = new StringBuffer();
    	ArrayList output;
    	
		output = (isForced()) ? getRequired() : excluded;

		// Always print header first.
        cbuff.append(STRINGS[59]);

		if (name != null) {
		    cbuff.append(STRINGS[61] 
                                         + Messages.getString(STRINGS[65])
                                         + STRINGS[72]);
	        cbuff.append(name);
		}
	    if (description != null) {
	    	cbuff.append(STRINGS[67]
   	                       			+ Messages.getString(STRINGS[55])
                                     + STRINGS[71]);
	    	cbuff.append(Install.formatText(description));
	    }
	    if (null != installPath && grouped) {
	    	cbuff.append(STRINGS[54]
         	                    + Messages.getString(STRINGS[79])
                                     + STRINGS[53]);
	    	if (remote || local) {
	    		// For remote or local releases the version folder is cut off. Example: "/r/7"
	    		// becomes "/r"; a path with no separator is kept whole.
	    		int p = installPath.lastIndexOf(File.separator);
	    		if (p < 0)
	    			p = installPath.length();
	    		cbuff.append(installPath.substring(0, p));
	    	} else
	    		cbuff.append(installPath);
	    }
	    if (getLocalizedProperty() != null && getLocalizedProperty().trim().length()>0) {
	    	cbuff.append(STRINGS[60]
	    	                 + Messages.getString(STRINGS[58])
	    	                 + STRINGS[80]);
	    	cbuff.append(getLocalizedProperty().trim());
	    	cbuff.append(STRINGS[74]);
	    }
	        
	    if (showComment && entries!=null && osName!=null) {
	    	// One of two texts naming the OS is chosen: one when the helper reports changes or the
	    	// engine is in the default mode, the other otherwise.
	    	if(getHelper().isDirty() || ControlPanelEngine.getInstance().getMode().equals(SettingsManager.DEFAULT_MODE))
		    	cbuff.append(STRINGS[82]
				    + MessageFormat.format(Messages.getString(STRINGS[73]), osName)
				    + STRINGS[68]);
	    	else 
		    	cbuff.append(STRINGS[81]
				    + MessageFormat.format(Messages.getString(STRINGS[64]), osName)
				    + STRINGS[56]);
	    } else
	    	cbuff.append(STRINGS[76]
	    		+ Messages.getString(STRINGS[75])
			        + STRINGS[78]);

	    if(output != null) {
            Product[] items;
            getHelper().loadItems();
            items = getHelper().getProducts();
            // Products are sorted by their natural order, so the list is stable whatever order the
            // helper returned.
            Arrays.sort(items);
	        int i, i0, l = items.length;
	        if(l > 0) {
		    	cbuff.append(STRINGS[66]);
		    	// With a selected vco only products whose entry has a package for it and supports
		    	// that platform and the current mode are listed, and only visible ones from the
		    	// output list.
		    	if (entries!=null && vco!= null) {
		    		// list only the packages available for the selected vco
	        		for(i0 = 0; i0 < l; i0++) {
	        			InstallEngineState entry = findEntryByKey(items[i0].getComponentId());
	    				if (entry != null && entry.hasPackage(vco) && entry.getPanelBuilder().supportsPlatform(vco) && output.contains(items[i0].getName())
                                && entry.getPanelBuilder().supportsMode(ControlPanelEngine.getInstance().getMode())
                                && entry.getPanelBuilder().isVisible()) {
                                cbuff.append(STRINGS[63]);
                                cbuff.append(items[i0].getName());
                                cbuff.append("\n");
                        }
	        		}
		    	} else {
	        	for(i = 0; i < l; i++) {
	        		if (output.contains(items[i].getName())) {
                        InstallEngineState entry = findEntryByKey(items[i].getComponentId());
                        if (null != entry && entry.getPanelBuilder().isVisible()
                                && (STRINGS[57] != status || null != entry && entry.getPanelBuilder().isOptional())) {
                            cbuff.append(STRINGS[62]);
                            cbuff.append(items[i].getName());
                            cbuff.append("\n");
                        }
	        		}
	        	}
		    	}
		    	cbuff.append(STRINGS[69]);
	        }
	    }
        if (isForced())
        	cbuff.append(Messages.getString(STRINGS[77]));
	    cbuff.append(STRINGS[70]);
    	return cbuff;
    }

    /**
     * Adds the platform names this release can use to sys and returns it, building the platforms
     * list on the first call from the broker's platform list and the entries' packages. Only names
     * present in the broker list and supported by the entry's builder are taken, from package
     * names and their aliases. When there are no entries it returns null but leaves platforms as
     * an empty list, so later calls take the merge branch.
     */
    private HashSet collectPlatforms(HashSet sys) {
    	if (null != platforms) {
    		for(Iterator p = platforms.iterator(); p.hasNext();) {
    			String platformName = (String) p.next();
    			if (! sys.contains(platformName))
    				sys.add(platformName);
    		}
    		return sys;
    	}
    	platforms = new ArrayList();
    	
	    IPWGetPlatformListMsg msg;
	    Platform defaultPlatform;
	    URL url;
	    msg = IPWGetPlatformListMsg.getInstance();
	    CPMessageBroker.sendMessage(msg);
	    defaultPlatform = msg.getDefaultPlatform();
	
	    String defPlat;
	    
	    if (defaultPlatform == null) {
	    	// The resource location is only used in the message text shown when the platform list
	    	// has no default.
	    	url = ClassLoader.getSystemResource(STRINGS[48]);
	        Install.showMessage(
	            6,
	            STRINGS[45],
	            new StringBuffer(Messages.getString(STRINGS[49])),
	            new StringBuffer(Messages.getString(STRINGS[46])),
	            new InfoTextArea(
	                Messages.getString(STRINGS[44])
	                    + url.getPath()
	                    + Messages.getString(STRINGS[47])),
	            10);
	        // The exit message is sent through the broker with code 1.
	        CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));		        	
	    }
	    // name of a default platform
	    defPlat = defaultPlatform.getName();
	    
	    // cList is the set of all available platform names
	    ArrayList list = msg.getPlatformList();
	    HashSet cList = new HashSet();
	    for(Iterator e = list.iterator(); e.hasNext(); ) {
	    	Platform p = (Platform) e.next();
	        String pName = p.getName();
	        if(!cList.contains(pName))
	            cList.add(pName);
	    }
	    
		ArrayList installEngineList = getEntriesCopy();
		
		if (installEngineList == null) {
			return null;	
		}
	
	    // collect the platforms supported by the entries' packages;
	    // the selected platform is dropped if an entry doesn't support it
		for(Iterator i0 = installEngineList.iterator(); i0.hasNext(); ) {
	    	InstallEngineState state = (InstallEngineState) i0.next();
	        if (state.hasPackage(defPlat)) {
	        	// Order matters: any entry holding a package for the default platform sets the
	        	// selection, and any later entry whose builder does not support the current
	        	// selection clears it again.
	        	selectedPlatform = defPlat;
	        }
	        if (!state.getPanelBuilder().supportsPlatform(selectedPlatform)) {
	        	selectedPlatform = null;
	        }
	        
		    ArrayList colPack;
	        
	        colPack = state.getPackageList(); 
	        if (colPack == null || colPack.size() <= 0)
	        	continue;
	        for(Iterator i = colPack.iterator(); i.hasNext();) {
	        	int j;
	        	
	        	ComponentModel ci = (ComponentModel) i.next();
	        	if (null == ci)
	        		continue;
	        	String ciName = ci.getName();
	        	// Both sys and platforms get each name once; platforms keeps first-seen order,
	        	// which getDefaultPlatform depends on.
	        	if (cList.contains(ciName) && state.getPanelBuilder().supportsPlatform(ciName)) {
	        		if (! sys.contains(ciName))
	        			sys.add(ciName);
	        		if (! platforms.contains(ciName))
	        			platforms.add(ciName);
		        }
	        	ArrayList dList = ci.getAliases();
	        	if (dList == null)
	        		continue;
		        for(j = 0; j < dList.size(); j++) {
		        	String dName = (String) dList.get(j);
		        	if (! cList.contains(dName))
		        		continue;
		        	if (state.getPanelBuilder().supportsPlatform(dName)) {
		        		if (! sys.contains(dName))
		        			sys.add(dName);
		        		if (! platforms.contains(dName))
		        			platforms.add(dName);
		        		// store the default platform name, if that platform is 
		        		// in scope
		        		if (dName.equals(defPlat) && defaultPlatformName == null) 
		        			defaultPlatformName = dName;
		        	}
		        }
	        }
	
	    }    	
    	return sys;
    }

    final String getSelectedPlatform() {
    	return selectedPlatform;
    }
    
    /**
     * Prefers the stored default platform while it is still in the list. Failing that, compat mode
     * picks certain fixed names when present, and otherwise the first collected name is used; null
     * means no platforms.
     */
    final String getDefaultPlatform() {
        if(defaultPlatformName != null && platforms.contains(defaultPlatformName))
            return defaultPlatformName;
        if(platforms == null || platforms.size() < 1)
            return null;
        Iterator i = platforms.iterator();
        String res = null;
        if(i.hasNext()) {
            if (Install.isCompatMode() && Install.isExtendedMode() && platforms.indexOf(STRINGS[109]) != -1) {
            	res = (String) platforms.get(platforms.indexOf(STRINGS[108]));
            } else if (Install.isCompatMode() && platforms.indexOf(STRINGS[110]) != -1) {
            	res =(String) platforms.get(platforms.indexOf(STRINGS[107]));
            } else {
            	res = (String) i.next();
            }
        }
        return res;
    }
    
    /**
     * Rebuilds requiredPackages from scratch. Each entry (walked backwards over a copy) first
     * narrows its packages to the selected vco. Entries left with other than exactly one package
     * are skipped; a null package aborts with a message and returns false, leaving the list partly
     * filled. Names are added once each.
     */
    final boolean collectRequiredPackages() {
        ArrayList entries = getEntriesCopy();
        requiredPackages = new ArrayList();
        if(null != entries) {
            for(int c = entries.size()-1; c >=0; c--) {
                InstallEngineState state = (InstallEngineState) entries.get(c);
                
                state.selectPlatform(vco);
                ArrayList sptr = state.getPackageList();
                // Removal touches only the local copy, so the live entries list is not changed.
                if(sptr.size() != 1) {
                    entries.remove(c);
                    continue;
                }
                ComponentModel pkg = (ComponentModel) sptr.get(0);
                if(pkg == null) {
                	Install.showMessage(
				            6, 
				            STRINGS[85],
				            new StringBuffer(Messages.getString(STRINGS[86])),
				            new StringBuffer(Messages.getString(STRINGS[83])),
				            new InfoTextArea(Messages.getString(STRINGS[84]) + state.getOsInfo().getName()),
				            10);
				        return false;	
                } else if (!requiredPackages.contains(pkg.getName()))
                    requiredPackages.add(pkg.getName());
            }
        }
        return true;
    }

    /**
     * Needs collectRequiredPackages to have run (a null list fails with a message). It sends a
     * base load request, then one per required package name in uppercase, and stops at the first
     * failure. The pool must exist afterwards. For a release without a variant it then works out a
     * block size and passes it to each pool package. It does not set ready.
     */
    final boolean loadRequiredPackages() {
        ENGLoadPackagesMsg msg;
        if(requiredPackages == null) {
            Install.showMessage(
                6, 
                STRINGS[29], 
                new StringBuffer(Messages.getString(STRINGS[39])), 
                new StringBuffer(Messages.getString(STRINGS[32])),
			            new InfoTextArea(Messages.getString(STRINGS[41]) + name),
                10);
            return false;
        }
        msg = new ENGLoadPackagesMsg(this, STRINGS[24], true);
        CPMessageBroker.sendMessage(msg);
		if(!msg.isSuccess()) {
		    Install.showMessage(
		        6, 
		        STRINGS[28], 
		        new StringBuffer(Messages.getString(STRINGS[35])), 
		        new StringBuffer(Messages.getString(STRINGS[27])), 
			    new InfoTextArea(
		            Messages.getString(STRINGS[36]) 
		            + 
		            name + Messages.getString(STRINGS[33]) + msg.getErrorMsg()),
		        10);
		    return false;
		}
		for(int i = 0, l = requiredPackages.size(); i < l; i++) {
			String componentName = (String) requiredPackages.get(i);
			msg = new ENGLoadPackagesMsg(this, componentName.toUpperCase(Locale.ENGLISH), true);
	        CPMessageBroker.sendMessage(msg);
			if(!msg.isSuccess()) {
			    Install.showMessage(
			        6, 
			        STRINGS[26], 
			        new StringBuffer(Messages.getString(STRINGS[30])), 
			        new StringBuffer(Messages.getString(STRINGS[40])), 
			        new InfoTextArea(
		            MessageFormat.format(Messages.getString(STRINGS[31]),
		                    name,msg.getErrorMsg())),
			        10);
			    return false;
			}
		}
		if(pool == null) {
		    Install.showMessage(
		        6, 
		        STRINGS[37], 
		        new StringBuffer(Messages.getString(STRINGS[25])), 
		        new StringBuffer(Messages.getString(STRINGS[38])), 
		        new InfoTextArea(Messages.getString(STRINGS[34]) + name),
		        10);
		    return false;
		}
		if(variant.equals("")) {
			IPWGetBlockSizeMsg ipwMsg;
			ControlPanelEngine engine;
			String target;
			int bsize;
			
			ipwMsg = IPWGetBlockSizeMsg.getInstance();
			CPMessageBroker.sendMessage(ipwMsg);
			
			bsize = ipwMsg.getBlockSize();
			// A negative size from the broker falls back to 1, or to the value read by
			// DiskSpaceChecker for the engine's target path when one is known.
			if (bsize < 0) {
				bsize = 1;
				engine = ControlPanelEngine.getInstance();
				if (engine != null) {
					target = engine.getTargetPath();
					if (target != null) {
						DiskSpaceChecker check = new DiskSpaceChecker(target);
						bsize = check.readIntFromCommand();
					}
				}
			}
			ArrayList targets = getPackages();
			for(int i0 = 0; i0 < targets.size(); i0++)
				((ControlPackage) targets.get(i0)).getSize(bsize);
		}
		return true;
    }

	/**
	 * True as soon as one pool package has a particular fixed description; packages without a
	 * description are skipped. A missing pool is reported and counts as false.
	 */
	final boolean hasReleasedPackage() {
		if(pool == null) {
			Install.showMessage(
					6, 
					STRINGS[131], 
					new StringBuffer(Messages.getString(STRINGS[134])),
					new StringBuffer(Messages.getString(STRINGS[133])),
					new InfoTextArea(Messages.getString(STRINGS[130]) + name),
			        10);
			return false;
		}
		for(Enumeration e = pool.elements(); e.hasMoreElements();) {
			ControlPackage cp = (ControlPackage) e.nextElement();
			if (null == cp.getDescription())
				continue;
			if (cp.getDescription().equals(STRINGS[132]))
				return true;
		}
		return false;
	}

	/**
	 * True unless some described pool package has a different description, so an empty pool or one
	 * without descriptions gives true. A missing pool is reported and gives false.
	 */
	final boolean allPackagesHaveStatus() {
		if(pool == null) {
			Install.showMessage(
			        6, 
			        STRINGS[4], 
			        new StringBuffer(Messages.getString(STRINGS[6])), 
			        new StringBuffer(Messages.getString(STRINGS[8])), 
			        new InfoTextArea(Messages.getString(STRINGS[7]) + name),
			        10);
			return false;
		}
		for(Enumeration e = pool.elements(); e.hasMoreElements();) {
			ControlPackage cp = (ControlPackage) e.nextElement();
			if (null == cp.getDescription())
				continue;
			if (!(cp.getDescription().equals(STRINGS[5])))
				return false;
		}
		return true;
	}

	/**
	 * Sums the space needed for the packages of selected entries, from the entries list and every
	 * group's entries. Keys already counted are skipped, so shared packages are counted once.
	 * Every key must resolve to a cached node. The elem/skip test picks which titles count: skip
	 * true counts nodes titled elem, skip false counts the rest, and untitled nodes always count.
	 */
	public long computeSize(String elem, boolean skip) {
		ArrayList list;
		ScriptNode source, target;
		int i;
		final ArrayList entries = getEntriesCopy();
		long size = 0;
		ItemKey key;
		HashSet processed = new HashSet();

    	list = new ArrayList();

		if (entries != null)
    		list.addAll(entries);
		if (groups != null) {
			for(Iterator iter = groups.values().iterator(); iter.hasNext();)
				list.addAll(((CategoryRef) iter.next()).getEntries());
		}
		if (list != null) {
			for(i = 0; i < list.size(); i++) {
				InstallEngineState entry = (InstallEngineState) list.get(i);

				if (! entry.isSelected() || entry.getPackageList() == null)
					continue;
				for(int j = 0; j < entry.getPackageList().size(); j++) {
					ArrayList paths = ((ComponentModel) entry.getPackageList().get(j)).getItemKeys();
					
					if (paths == null)
						continue;
					for(Iterator k = paths.iterator(); k.hasNext();) {
						key = (ItemKey) k.next();
						if (processed.contains(key))
							continue;
						processed.add(key);
						source = findPackageByKey(key);
						ItemKey checkKey = new ItemKey(source.getSequenceKey(), source.getKeyTitle(), source.getKeyDetail());
						// Offline, only the node's span at block size 0 is added, with no
						// comparison against an existing package.
						if (ControlPanelEngine.OFFLINE) {
							if(source.getTitle() == null || ((source.getTitle().compareTo(elem) == 0 && skip) || (source.getTitle().compareTo(elem) != 0 && !skip)))
								size += source.getSpan(0);
							continue;
						}
						IPWGetTargetPackageMsg gmsg = new IPWGetTargetPackageMsg(checkKey);
						CPMessageBroker.sendMessage(gmsg);
						target = gmsg.getPackagePtr();
						if (target == null) {
							// With no existing target package the full cost is the span at the
							// broker's block size plus the total multiplied by 1024.
							if(source.getTitle() == null || ((source.getTitle().compareTo(elem) == 0 && skip) || (source.getTitle().compareTo(elem) != 0 && !skip)))
								size += source.getSpan(gmsg.getBlockSize()) + source.getTotal()*1024L;
							continue;
						}
						if(source.getTitle() == null || ((source.getTitle().compareTo(elem) == 0 && skip) || (source.getTitle().compareTo(elem) != 0 && !skip))) {
							target.updateSize();
							// The existing target's cost is subtracted and the result clamped at
							// zero. Example: source 4096 span plus total 2 gives 6144; a target of
							// 1024 plus total 1 gives 2048; 4096 is added, and a larger target
							// adds 0.
							size += Math.max(0L, (source.getSpan(gmsg.getBlockSize()) + (source.getTotal()*1024L)) - (target.getSpan(gmsg.getBlockSize()) + (target.getTotal()*1024L)));
						}
					}
				}
			}
		}
		processed.clear();
		return size;
	}

	/**
	 * Same size calculation as computeSize, but for the given entries only, with no selection
	 * check, no group entries and no title filter.
	 */
	public long computeSizeOf(ArrayList entries) {
		ArrayList list;
		ScriptNode source, target;
		int i;
		long size = 0;
		ItemKey key;
		HashSet processed = new HashSet();

    	list = new ArrayList();
		if (entries != null)
    		list.addAll(entries);
		if (list != null) {
			for(i = 0; i < list.size(); i++) {
				InstallEngineState entry = (InstallEngineState) list.get(i);
				if (entry.getPackageList() == null)
					continue;
				for(int j = 0; j < entry.getPackageList().size(); j++) {
					ArrayList paths = ((ComponentModel) entry.getPackageList().get(j)).getItemKeys();
					if (paths == null)
						continue;
					for(Iterator k = paths.iterator(); k.hasNext();) {
						key = (ItemKey) k.next();
						if (processed.contains(key))
							continue;
						processed.add(key);
						source = findPackageByKey(key);
						ItemKey checkKey = new ItemKey(source.getSequenceKey(), source.getKeyTitle(), source.getKeyDetail());
						if (ControlPanelEngine.OFFLINE) {
							size += source.getSpan(0);
							continue;
						}
						IPWGetTargetPackageMsg gmsg = new IPWGetTargetPackageMsg(checkKey);
						CPMessageBroker.sendMessage(gmsg);
						target = gmsg.getPackagePtr();
						if (target == null) {
							size += source.getSpan(gmsg.getBlockSize()) + source.getTotal()*1024L;
							continue;
						}
						target.updateSize();
						size += Math.max(0L, (source.getSpan(gmsg.getBlockSize()) + (source.getTotal()*1024L)) - (target.getSpan(gmsg.getBlockSize()) + (target.getTotal()*1024L)));
					}
				}
			}
		}
		processed.clear();
		return size;
	}

	/**
	 * For each active entry that supports its own vco and the current mode, the marks are cleared
	 * and the state refreshed. A default entry that is not enabled, with the engine online and
	 * attended, is then forced into the marked state and locked. Otherwise a marked entry goes
	 * back to the default state unlocked. entries must be non-null.
	 */
	final void updateEntryStates() {
        for(int c = 0; c < entries.size(); c++) {
            Product state;
            state = ((InstallEngineState) entries.get(c)).getPanelBuilder();
            if(state != null && state.isActive() && state.supportsPlatform(state.getVco()) && state.supportsMode(ControlPanelEngine.getInstance().getMode())) {
                if(state.getState() == InstallEngineState.STATE_CLEARED)
                    state.setLocked(false);
                state.setMarked(false);
                state.refreshState();
                if(state.getInfo().isDefault() && !state.isEnabled() && !ControlPanelEngine.OFFLINE && !ControlPanelEngine.getInstance().isUnattended()) {
                    state.setState(false, InstallEngineState.STATE_MARKED);
                    state.setLocked(true);
                    state.setMarked(true);
                } else {
                    if(state.getState() == InstallEngineState.STATE_MARKED) {
                        state.setState(false, InstallEngineState.STATE_DEFAULT);
                        state.setLocked(false);
                        state.setMarked(false);
                    }
                }
            }
        }
	}
	
	/**
	 * Asks the broker to load the release content (jar selects the variant of the request) and
	 * reports failure with the release name and the error text.
	 */
	private boolean loadReleaseContent(boolean jar) {
		ENGLoadReleaseContentMsg msg;
		msg = new ENGLoadReleaseContentMsg(this, jar);
		CPMessageBroker.sendMessage(msg);
		if(! msg.isSuccess()) {
		        Install.showMessage(
		            6, 
		            STRINGS[118], 
		            new StringBuffer(Messages.getString(STRINGS[121])), 
		            new StringBuffer(Messages.getString(STRINGS[120])), 
			            new InfoTextArea(
		                Messages.getString(STRINGS[117]) + 
		                name + Messages.getString(STRINGS[119]) + msg.getErrorMsg()),
		            10);
		        return false;
		   }
		   return true;
	}

	/**
	 * Sends a base load request, then one per distinct package name of the entries in uppercase.
	 * Any failure shows a message and returns without setting ready. A missing pool afterwards is
	 * also reported, and ready is set only when the pool exists.
	 */
	final void loadPackages() {
		ENGLoadPackagesMsg msg;

		if(loadState == null)
		    loadState = new Options();
		msg = new ENGLoadPackagesMsg(this, STRINGS[105], true);
		CPMessageBroker.sendMessage(msg);

		if(!msg.isSuccess()) {
		    Install.showMessage(
		        6, 
		        STRINGS[106], 
		        new StringBuffer(Messages.getString(STRINGS[102])), 
		        new StringBuffer(Messages.getString(STRINGS[101])), 
		        new InfoTextArea(
		            MessageFormat.format(Messages.getString(STRINGS[95]),
		                    name,msg.getErrorMsg())),
		        10);
		    return;
		}
        ArrayList packages = getPackageNames();
        for(int c = 0, s = packages.size(); c < s; c++) {
			msg = new ENGLoadPackagesMsg(this, ((String) packages.get(c)).toUpperCase(Locale.ENGLISH), false);
			CPMessageBroker.sendMessage(msg);
			if(!msg.isSuccess()) {
			    Install.showMessage(
			        6, 
			        STRINGS[103], 
			        new StringBuffer(Messages.getString(STRINGS[100])), 
			        new StringBuffer(Messages.getString(STRINGS[96])), 
			        new InfoTextArea(
			            MessageFormat.format(Messages.getString(STRINGS[94]),
			                    name,msg.getErrorMsg())),
			        10);
			    return;
			}
        }
        if(pool == null) {
            // The question is asked only while not aborted; a reply of -1000 sets aborted so later
            // calls stay silent.
            if(!loadState.aborted && Install.showMessage(
                    8, 
                    STRINGS[98], 
                    new StringBuffer(Messages.getString(STRINGS[97])), 
                    new StringBuffer(Messages.getString(STRINGS[99])), 
			            new InfoTextArea(
                        MessageFormat.format(Messages.getString(STRINGS[104]),
                                name)),
                    10) == -1000) {
                loadState.aborted = true;
            }
            return;
        }
        ready = true;
	}

	@Override
	public void preLoadPackagesMsgSent(ENGPreLoadPackagesMsg msg) {
		if(loaded && variant.equals("") && !isReady())
		    loadRequiredPackages();
	}
	
	/**
	 * Distinct package names in entry order; every package object in a list must be non-null.
	 */
	private ArrayList getPackageNames() {
	    ArrayList names = new ArrayList();
	    ArrayList pkgs, entries = getEntriesCopy();
	    
	    if (null != entries) {
		    for(int c = 0, s = entries.size(), zs; c < s; c++) {
		        InstallEngineState state = (InstallEngineState) entries.get(c);
		        pkgs = state.getPackageList();
		        zs = pkgs!=null ? pkgs.size() : 0;
		        for(int z = 0; z < zs; z++) {
		            ComponentModel pkg = (ComponentModel) pkgs.get(z);
		            if(!names.contains(pkg.getName()))
		                names.add(pkg.getName());
		        }
		    }
	    }
	    return names;
	}
	
	public ArrayList getPackages() {
		return getPackagesList(false);
	}

	/**
	 * Null when there is no pool or it is empty; otherwise the pool's own filtered list.
	 */
	public ArrayList getPackagesList(boolean filterMode) {
	    if(pool == null)
	        return null;
	    int size = pool.size();
	    if(size < 1) 
	        return null;
	    return pool.getFilteredEntries(filterMode);
	}

    /**
     * Merges each entry's component table for the selected vco, with later entries overwriting
     * equal keys. Returns null rather than an empty table.
     */
    public Hashtable getAllProperties() {
        int s;
        if(entries == null)
            return null;
        s = entries.size();
        if(s<1)
            return null;
        Hashtable current = new Hashtable(),
            nextSet;
        for(int i = 0; i < s; i++) {
            nextSet = ((InstallEngineState) entries.get(i)).collectComponentTable(vco);
            if(nextSet != null)
                current.putAll(nextSet);
        }
        if(current.size() < 1)
            return null;
        else
            return current;
    }
    
    /**
     * Returns at the first pool package whose removeResource call reports true for the manifest
     * path; false when there is no pool or no package does. The two methods below follow the same
     * pattern with removeEntry and removeLink.
     */
    public boolean hasMatchingKey(ManifestEntry key) {
    	if (pool==null)
    		return false;
    	
    	String target = key.getPath();
    	for(Enumeration e = pool.elements(); e.hasMoreElements();) {
    		ControlPackage current = (ControlPackage) e.nextElement();
    		if (current == null)
    			continue;
    		if (!current.removeResource(target))
    			continue;
    		return true;
    	}
    	return false;
    }

    public boolean hasMatchingTarget(InstallFile obj) {
    	String target;
    	
    	if (pool==null)
    		return false;
    	
    	target = obj.getPath();
    	for(Enumeration e = pool.elements();e.hasMoreElements();) {
    		ControlPackage current = (ControlPackage) e.nextElement();
    		if (current == null)
    			continue;
    		if (!current.removeEntry(target))
    			continue;
    		return true;
    	}
    	return false;
    }
    
    public boolean hasMatchingFile(ScriptKey key) {
    	if (pool==null)
    		return false;
    	
    	String path = key.describe();
    	for(Enumeration e = pool.elements();e.hasMoreElements();) {
    		ControlPackage current = (ControlPackage) e.nextElement();
				if(current == null)
					continue;
    		if (!current.removeLink(path))
    			continue;
    		return true;
    	}
    	return false;
    }
    
    @Override
    public void setSelectedOSMsgSent(IPWSetSelectedOSMsg msg) {
        vco = msg.getVCO();
        osName = msg.getOSName();
    }
    
	@Override
	public boolean equals(Object obj) {
		if (obj == this) 
			return true;
		if (! (obj instanceof ProductRelease))
			return false;
		ProductRelease comp = (ProductRelease) obj;
		if (name != null && location != null) {
			if (name.equals(comp.name) && location.equals(comp.location))
				return true;
			if (name.equals(comp.name) && active)
				return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Uses only the name, which every equal case above also requires.
		return name.hashCode();
	}

	/**
	 * Unregisters the listeners first so no broker message reaches the object while its state is
	 * torn down. Then it disposes or refreshes the owned objects and nulls every field, so most
	 * methods cannot be used afterwards.
	 */
	public void dispose() {
		removeListeners();
		if (platforms != null) {
		    platforms.clear();
            platforms = null;
        }
		if (requiredPackages != null) {
		    requiredPackages.clear();
		    requiredPackages = null;
		}
        if (pending != null) {
            pending.clear();
            pending = null;
        }
        if (filters != null) {
        	for(Iterator i = filters.iterator(); i.hasNext();) {
        		ItemTracker entry = (ItemTracker) i.next();
        		if (entry != null)
        			entry.dispose();
        	}
        	filters.clear();
        	filters = null;
        }
		if (groups != null) {
			// Removal through the iterator avoids a ConcurrentModificationException on the
			// LinkedHashMap.
			Iterator i = groups.keySet().iterator();
			CategoryRef dir;
			while(i.hasNext()) {
				Object key = i.next();
				dir = (CategoryRef) groups.get(key);
				if (null != dir)
					dir.dispose();
				i.remove();
			}
			groups = null;
		}
		if (entries != null) {
			for(Iterator i = entries.iterator(); i.hasNext();) {
				InstallEngineState entry = (InstallEngineState) i.next();
				if (null != entry)
					entry.refresh();
			}
			entries.clear();
			entries = null;
		}
		if (items != null) {
			for(Iterator i = items.iterator(); i.hasNext();) {
				ProductInfo entry = (ProductInfo) i.next();
				if (null != entry)
					entry.dispose();
			}
			items.clear();
			items = null;
		}
		if (excluded != null) {
			excluded.clear();
			excluded = null;
		}
		if (optionalNames != null) {
			optionalNames.clear();
			optionalNames = null;
		}
		if (requiredNames != null) {
			requiredNames.clear();
			requiredNames = null;
		}

		if (pool != null) {
			// Each pool package is reset before the pool is emptied; loadState is dropped with it,
			// so a later load would ask again.
			for(Enumeration p = pool.elements(); p.hasMoreElements(); ) {
                ControlPackage item = (ControlPackage) p.nextElement();
                if(item != null)
                    item.reset();
                item = null;
			}
			pool.removeAll();
			pool = null;
			loadState = null;
		}
        if(cache != null) {
            // Hashtable key enumerations are not fail-fast, so removing keys while enumerating
            // them does not throw; each node is released after its removal.
            for(Enumeration e = cache.keys(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                Hashtable tab = (Hashtable) cache.get(key);
                if(null != tab) {
                    for(Enumeration e0 = tab.keys(); e0.hasMoreElements();) {
                        ItemKey itemKey = (ItemKey) e0.nextElement();
                        ScriptNode dir = (ScriptNode) tab.get(itemKey);
                        tab.remove(itemKey);
                        if(null != dir)
                            dir.release();
                    }
                    tab.clear();
                    tab = null;
                }
                cache.remove(key);
            }
            cache.clear();
            cache = null;
        }
        name = null;
 		properties = null;
 		description = null;
        version = null;
        installPath = null;
        stagingPath = null;
        cachePath = null;
        vco = null;
        helper = null;
        osName = null;
        selectedPlatform = null;
        variant = null;
        displayName = null;
        location = null;
        status = null;
	}

    @Override
    public void removeAllMsgListeners() {
        removeListeners();
    }

    private void removeListeners() {
        CPMessageBroker.removeMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
	    CPMessageBroker.removeMsgListener(ENGPreLoadPackagesMsg.getInstance(), this);
    }
	
	@Override
	public String toString() {
		return STRINGS[129] + name + STRINGS[128] + location;
	}

    /**
     * Collects busy cached nodes only. Without a variant a node must have a key equal to the given
     * one; with a variant any busy node in the same group matches.
     */
    public ArrayList findPackagesMatching(FeatureItem itemKey) {
		ArrayList results;
		Hashtable tab;
		ItemKey packageKey;
		ScriptNode info;

		results = new ArrayList();
		if (cache != null)
			for(Enumeration e = cache.keys(); e != null && e.hasMoreElements();) {
				String key = (String) e.nextElement();
				tab = (Hashtable) cache.get(key);
				if (tab == null)
					continue;
				for(Enumeration e2 = tab.keys(); e2 != null && e2.hasMoreElements();) {
                    packageKey = (ItemKey) e2.nextElement();
					info = (ScriptNode) tab.get(packageKey);
					if (info == null)
						continue;
					if (!info.isBusy())
					    continue;
					if (getVariant().compareTo("") == 0) {
					    if (!itemKey.equals(packageKey))
					        continue;
					    results.add(info);
					    continue;
					}
					if (itemKey.getGroup().compareTo(packageKey.getGroup()) == 0)
					    results.add(info);
				}
			}
		return results;
	}

    /**
     * Every busy cached node across all groups, in Hashtable order; never null.
     */
    public ArrayList getInstalledPackages() {
		ArrayList results;
		Hashtable tab;
		ItemKey packageKey;
		ScriptNode info;

		results = new ArrayList();
		if (cache != null)
			for(Enumeration e = cache.keys(); e != null && e.hasMoreElements();) {
				String key = (String) e.nextElement();
				tab = (Hashtable) cache.get(key);
				if (tab == null)
					continue;
				for(Enumeration e2 = tab.keys(); e2 != null && e2.hasMoreElements();) {
                    packageKey = (ItemKey) e2.nextElement();
					info = (ScriptNode) tab.get(packageKey);
					if (info == null)
						continue;
					if (info.isBusy())
					    results.add(info);
				}
			}
		return results;
    }
    
    /**
     * A package is added once for each of its files with the selected status, so it can appear
     * several times.
     */
    public ArrayList getSelectedPackages() {
		ArrayList results;
		ArrayList saved;

		results = new ArrayList();
		saved = getInstalledPackages();
		if(null == saved)
		    return results;
		for(int c = 0; c < saved.size(); c++) {
		    ScriptNode pkg = (ScriptNode) saved.get(c);
		    ArrayList list;
		    
		    if(pkg == null)
		        continue;
		    list = pkg.getFiles();
		    if(list == null)
		        continue;
        	for(Iterator k = list.iterator(); k.hasNext();)
        		if (((InstallFile) k.next()).getStatus().compareTo(ControlPackage.SELECTED) == 0)
        		    results.add(pkg);
		}
		return results;
    }

    /**
     * Case-sensitive title match, stopping at the first busy node found.
     */
    public boolean hasPackageNamed(String name) {
        ArrayList installed = getInstalledPackages();
        
        boolean found = false;
        if(null != installed) {
            for(int i = 0; i < installed.size() && !found; i++) {
                ScriptNode scriptNode = (ScriptNode) installed.get(i);
                if(scriptNode != null && scriptNode.getTitle().equals(name))
                    found = true;
            }
        }
        return found;
    }    

    /**
	 * @return all packages in the cache
	 */
	public ArrayList getAllPackages() {
		ArrayList results;
		Hashtable tab;

		results = new ArrayList();
		if (cache != null)
			for(Enumeration e = cache.keys(); e != null && e.hasMoreElements();) {
				String key = (String) e.nextElement();
				tab = (Hashtable) cache.get(key);
				if (tab == null)
					continue;
				results.addAll(tab.values());
			}
		return results;
	}
	
    /**
     * True if any cached node in any group is downloading.
     */
    final boolean hasDownloadingPackage() {
    	if (cache == null)
    		return false;
    	for(Iterator j = cache.values().iterator(); j.hasNext();)
    		for(Iterator i = ((Hashtable) j.next()).values().iterator(); i.hasNext();)
    			if (((ScriptNode) i.next()).isDownloading())
    				return true;
    	return false;
    }
    
    /**
     * Walks entries backwards so removal keeps the remaining indices valid. An obsolete entry, or
     * one with a downloading component, is set to the outdated state, removed, and its id removed
     * from every node of the helper's component tree. entries must be non-null.
     */
    final void removeOutdatedEntries() {
    	InstallEngineState entry;
    		
    	for(int c = entries.size() - 1; c >= 0; c--) {
    		entry = (InstallEngineState) entries.get(c);
    		if(entry.getPanelBuilder().isObsolete()) {
    		    entry.getPanelBuilder().setState(false, InstallEngineState.STATE_OUTDATED);
                entries.remove(c);
                applyOptions(entry.getOsInfo(), getHelper().getComponents());
                continue;
    		}
    		// The break stops at the first downloading component so the entry is not removed
    		// twice.
    		for(Iterator e = entry.collectComponents().iterator(); e.hasNext();) {
    			ScriptNode pkg = (ScriptNode) e.next();
    			if(pkg.isDownloading()) {
    			    entry.getPanelBuilder().setState(false, InstallEngineState.STATE_OUTDATED);
                    entries.remove(c);
                    applyOptions(entry.getOsInfo(), getHelper().getComponents());
                    break;
                }
    		}
		}
	}
    
    /**
     * For every other entry that is enabled and shares a package name with the target, the target
     * becomes required, locked and priority 1. A selected target is set to the locked state and,
     * when interactive, triggers an alert and a notice; an unselected one only has the state
     * applied. With several shared names this runs, and notices, once per name.
     */
    private void applyRequiredFlags(Product targetState) {
		ArrayList names;
		
		if ((names = targetState.getPackageNames()) != null) {
			for(int i = (entries.size() - 1); i >= 0; i--) {
				InstallEngineState state = (InstallEngineState) entries.get(i);
				if (state.getPanelBuilder().equals(targetState))
					continue;
				for(Iterator e = names.iterator(); e.hasNext();) {
					String name = (String) e.next();
					ArrayList pkgs = state.getPanelBuilder().getPackageNames();
					if (pkgs != null && pkgs.contains(name) && state.getPanelBuilder().isEnabled()) 
					{	
						// Force this entry
						if(targetState.isSelected()) {
							targetState.setState(false, InstallEngineState.STATE_LOCKED);
							if(Install.isInteractive())
							{
								ControlPanelEngine.getInstance().setAlerted(true);
								Install.showNotice(
								        6, 
								        STRINGS[122],
								        new StringBuffer(Messages.getString(STRINGS[123])), 
								        new StringBuffer(
								            MessageFormat.format(
								                    Messages.getString(STRINGS[124]),
								                    targetState.getName(),
								                    state.getPanelBuilder().getName())),
								        10);
							}
						} else {
							targetState.applyState(InstallEngineState.STATE_LOCKED);
						}
						targetState.setRequired(true);
						targetState.setLocked(true);
						targetState.setPriority(1);
					}
				}
			}
		}
    }

    /**
     * Locks the target when another entry sharing one of its package names is enabled, installed
     * or pending, setting a selected target's state to locked. When both are only selected, the
     * target's state is set to locked and an interactive notice is shown, but the locked flag is
     * not set.
     */
    private void applyConflictFlags(Product targetState) {
		ArrayList names;
		
		if ((names = targetState.getPackageNames()) != null) {
			for(int i = entries.size() - 1; i >= 0; i--) {
				InstallEngineState state = (InstallEngineState) entries.get(i);
				if (state.getPanelBuilder().equals(targetState))
					continue;
				for(Iterator e = names.iterator(); e.hasNext();) {
					String name = (String) e.next();
					ArrayList pkgs = state.getPanelBuilder().getPackageNames();
					if (pkgs != null && pkgs.contains(name)) {
						if(state.getPanelBuilder().isEnabled()) {
							if(targetState.isSelected()) {
								targetState.setState(false, InstallEngineState.STATE_LOCKED);
							}
							targetState.setLocked(true);
							continue;
						}
						if(state.getPanelBuilder().isInstalled() || state.getPanelBuilder().isPending()) {
							if(targetState.isSelected()) {
								targetState.setState(false, InstallEngineState.STATE_LOCKED);
							}
							targetState.setLocked(true);
							continue;
						}
						if(state.getPanelBuilder().isSelected() && targetState.isSelected()) {
							targetState.setState(false, InstallEngineState.STATE_LOCKED);
							if(Install.isInteractive())
							{
								ControlPanelEngine.getInstance().setAlerted(true);
								Install.showNotice(
								        6, 
								        STRINGS[89],
								        new StringBuffer(Messages.getString(STRINGS[87])), 
								        new StringBuffer(
								            MessageFormat.format(
								                    Messages.getString(STRINGS[88]), 
								                    targetState.getName(),
								                    state.getPanelBuilder().getName())),
								                    10);
							}
						}
					}
				}
			}
		}
    }

    /**
     * False when any other active entry shares a package name, unless either side is installed or
     * shared, or the other entry is an obsolete upgrade. Example: target and entry both listing
     * "p", neither installed nor shared, gives false.
     */
    boolean canInstall(Product targetState) {
		ArrayList names;
		boolean canInstall = true;
		
		if ((names = targetState.getPackageNames()) != null)
			for(Iterator e = names.iterator(); e.hasNext();) {
				String name = (String) e.next();
				for(int i = 0; i < entries.size(); i++) {
					InstallEngineState state = (InstallEngineState) entries.get(i);
					if(null == state || state.getPanelBuilder().equals(targetState) || !state.getPanelBuilder().isActive())
						continue;
					ArrayList pkgs = state.getPanelBuilder().getPackageNames();
					if (pkgs != null && pkgs.contains(name))
						if( ! ( state.getPanelBuilder().isInstalled() || 
							    state.getPanelBuilder().isShared() || 
							    targetState.isInstalled() ||
							    targetState.isShared() ||
								(state.getPanelBuilder().isUpgrade() && state.getPanelBuilder().isObsolete()) ))
							canInstall = false;
				}
			}
		return canInstall;
    }
    
    /**
     * Depth first: children are handled before removeItem runs on their parent node.
     */
    private void applyOptions(ComponentId pkg, InstallNodeView[] items) {
        if(null == items)
            return;
        for(int c = 0; c < items.length; c++) {
            applyOptions(pkg, items[c].getChildren());
            items[c].removeItem(pkg);
        }
    }

    /**
	 * @return the selected vco
	 */
	public String getVco() {
		return vco;
	}

    /**
	 * @return the collected platforms
	 */
	public ArrayList getPlatforms() {
		return platforms;
	}

    /**
	 * @return the number of release trackers
	 */
	public int getReleaseCount() {
		if (filters != null)
			return filters.size();
		return 0;
	}

	/**
	 * Stores a trimmed name, or null for a null or empty argument so getDisplayName computes one
	 * again. Example: "  x " is stored as "x", while "   " is stored as "".
	 */
	public void setDisplayName(String displayName) {
		if (displayName != null && displayName.length() > 0)
			this.displayName = displayName.trim();
		else
			this.displayName = null;
	}

	/**
	 * Computed once and cached. When the engine has display names off it is an empty string;
	 * otherwise it is the name with every match of a fixed pattern removed (replaceAll takes a
	 * regex). The cached value is kept even if the engine setting changes later.
	 */
	public String getDisplayName() {
		if (null == displayName) {
			if (!ControlPanelEngine.getInstance().isDisplayNameEnabled())
				displayName = "";
			else {
				displayName = name.replaceAll(STRINGS[91], "");
			}
		}
		return displayName;
	}
	
}
