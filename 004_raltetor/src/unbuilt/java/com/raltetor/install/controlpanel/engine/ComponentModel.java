/*
 * Collects one component's install paths, metadata, option maps, file specs, and registry and flag
 * entries, each created lazily on first add so getters return null until then. Options flow
 * through putMapEntry into the primary ResultCache, or after setSecondaryMode(true) into the
 * newest secondary one, and every map is recorded in mapSet in creation order. computeDigest
 * hashes mapSet and fileSpecs, resolving each spec through engine.nodeTable; reset and
 * clearCollections drop collections so later adds rebuild them.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ByteCodec;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class ComponentModel {

    final InstallEngineState engine;

	private String name;
	private ArrayList paths;		// Installed Path list

	// Component metadata
	private String title;
	private String description;
	private String helpUrl;

	// Mode Map list
	private boolean primaryActive;
	/**
	 * primaryActive selects which of these maps receives entries; secondaryMap is replaced on each
	 * setSecondaryMode(true).
	 */
	private ResultCache primaryMap;
	private ResultCache secondaryMap;
	private LinkedHashSet mapSet;

	// FileSpec List
	private ArrayList fileSpecs;

	// Registry Entry List
	private ArrayList registryEntries;

	// Flag Entry List
	private ArrayList flagEntries;

	// constant string array
	private static final String[] strings;

	public ComponentModel(InstallEngineState engine, String name) {

		this.engine = engine;

		// initialize fields
		this.name = null; // Component Name
		paths = null; // Install Paths

		// metadata
		title = null;
		description = null;
		helpUrl = null;

		// map mode
		primaryActive = true;
		primaryMap = null;
		secondaryMap = null;
		mapSet = null;

		fileSpecs = null; // File Specs
		registryEntries = null; // Registry Entries
		flagEntries = null; // Flag Entries

		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ArrayList getPaths() {
		return paths;
	}

	public HashSet getMapSet() {
		return mapSet;
	}

	public ArrayList getFileSpecs() {
		return fileSpecs;
	}

	public ArrayList getRegistryEntries() {
		return registryEntries;
	}

	public ArrayList getFlagEntries() {
		return flagEntries;
	}

	public void addPath(String path) {
		if(paths == null) paths = new ArrayList();
		if (!paths.contains(path)) {
			paths.add(path);
		}
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getHelpUrl() {
		return helpUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHelpUrl(String url) {
		this.helpUrl = url;
	}

	// Add an entry to the active map, converting the priority string to a number.
	public void addMapEntry(String name, String value, String prioStr)  {
	    int priority = ByteCodec.toInt(prioStr);
		putMapEntry(name, value, priority);
	}

	/**
	 * The first value seen for a name wins in the target map; later puts with that name are
	 * ignored whatever their value or priority.
	 */
	public void putMapEntry(String name, String value, int priority) {

		if(mapSet == null) mapSet = new LinkedHashSet();

		// Put in primary map while it is active.
		if (primaryActive) {
			// Created once, keyed with strings[3] and registered in mapSet so the digest covers
			// it.
			if (primaryMap == null) {
				primaryMap = new ResultCache(this);
				primaryMap.setCurrentKey(strings[3]);
				mapSet.add(primaryMap);
			}
			// If result exists in primary map, ignore it.
			if (primaryMap.containsKey(name)) return;
			primaryMap.put(name,new ComponentOption(this,name,value,priority));
			return;
		}

		// With primaryActive false and no secondary map, as after clearCollections, the entry is
		// dropped.
		if (secondaryMap == null) return;

		// If result exists in secondary map, ignore it.
		if (secondaryMap.containsKey(name)) return;

		secondaryMap.put(name,new ComponentOption(this,name,value,priority));
	}

    // Switches to a new secondary map, or back to the primary map
	public void setSecondaryMode(boolean isSecondary) {
		if(isSecondary) {
			primaryActive = false; // Toggle off the primary map
			secondaryMap = new ResultCache(this);
			secondaryMap.setCurrentKey(strings[0]);
			if(mapSet == null) mapSet = new LinkedHashSet();
			mapSet.add(secondaryMap);
		} else {
			primaryActive = true; // Toggle on the primary map
		}
	}

    public void addRegistryEntry(String name, String value) {
		addRegistryEntryWithLabel(name, value, null);
    }

    public void addRegistryEntryWithLabel(String name, String value, String label) {
    	if (registryEntries == null) registryEntries = new ArrayList();
	    SettingEntry se = new SettingEntry(engine, name,value);
	    if (null != label) {
	    	se.setLabel(label);
	    }
	    // SettingEntry.equals compares names only, so an entry whose name is already present is
	    // dropped whatever its value or label.
	    if(!registryEntries.contains(se)) registryEntries.add(se);
    }

    public void addFlagEntry(String name, String value) {
    	if (flagEntries == null) flagEntries = new ArrayList();
	    FlagEntry fe = new FlagEntry(engine, name,value);
	    // Matched by name through FlagEntry.equals; the first value added for a name stays.
	    if(!flagEntries.contains(fe)) flagEntries.add(fe);
    }

	/**
	 * An equal ItemKey already present ends the call. A non-empty detail replaces the first spec
	 * with the same group and title, moving it to the end; a null or ItemKey.EMPTY detail just
	 * appends, so specs may share group and title.
	 */
	public void addFileSpec(String group, String title, String detail) {

		if(fileSpecs == null) fileSpecs = new ArrayList();

		ItemKey itemKey = new ItemKey(group,title,detail);

		// if it is already in the list then done
		if(fileSpecs.contains(itemKey)) {
			return;
		}

		if (detail != null && !detail.equals(ItemKey.EMPTY)) {
			for (Iterator i = fileSpecs.iterator(); i.hasNext();) {
				ItemKey item = (ItemKey)i.next();
					if (item != null) {
						if (item.getGroup().equals(group) && item.getTitle().equals(title)) {
							// Replace matching item with new item
							fileSpecs.remove(item);
							fileSpecs.add(itemKey);
							// Returning at once keeps the iterator from advancing over the changed
							// list, which would throw ConcurrentModificationException.
							return;
						}
					}
			}
		}

		// No match, so add.
		fileSpecs.add(itemKey);
	}


	// Adds a file spec from an existing key
    public void addFileSpec(ItemKey itemKey) {
    	addFileSpec(itemKey.getGroup(), itemKey.getTitle(), itemKey.getDetail());
	}

	public void removeFileSpec(ItemKey itemKey) {

		if(fileSpecs == null) return;

		if(fileSpecs.contains(itemKey)) {
			fileSpecs.remove(itemKey);
		}
	}

	/**
	 * Feeds the digest a seed, then, for each map in mapSet order and each of its keys, the key,
	 * the value when non-null and the decimal priority unless -1 (priority 5 adds the bytes of
	 * "5"). It then adds each file spec's group and its node's label when non-empty. Reordering
	 * maps or specs changes the result; an unavailable algorithm yields an empty string.
	 */
	public String computeDigest() {

		String rc = "";

		try {

			MessageDigest digester = MessageDigest.getInstance(strings[2]);
			digester.update(ByteCodec.decode(strings[1])); // seed

			if (mapSet != null) {

				String key;
				ComponentOption co;
				String value;
				int priority;

				for (Iterator mi = mapSet.iterator(); mi.hasNext();) {

					ResultCache rmap = (ResultCache)mi.next();

					if (rmap != null) {

						for (Iterator i = rmap.keySet().iterator(); i.hasNext();) {

							key = (String)i.next();
							co = (ComponentOption)rmap.get(key);

							digester.update(key.getBytes());

							priority = co.getPriority();
							value = co.getValue();

							if (null != value) {
								digester.update(value.getBytes());
							}

							if (priority != -1) {
								digester.update(Integer.toString(priority).getBytes());
							}
						}
					}
				}
			}

			if (fileSpecs != null) {

				for (Iterator i = fileSpecs.iterator(); i.hasNext();) {
					ItemKey key = (ItemKey)i.next();
					ScriptNode si = engine.nodeTable.getNode(key);
					// Include only group in checksum
					digester.update(key.getGroup().getBytes());
					String label = si.getLabel();
					if (!label.equals("")) {
						digester.update(label.getBytes());
					}
				}
			}
			rc = ByteCodec.encode(digester.digest());

		}
		catch (java.security.NoSuchAlgorithmException e) {
			rc = "";
		}

		return rc;
	}

	// Returns true if there's a pending label
	public boolean hasPendingFiles() {

		// Stops at the first spec whose node has a label; null or empty spec lists give false.
		boolean rc = false;

		if(fileSpecs == null) return rc;

		for (Iterator i = fileSpecs.iterator(); i.hasNext();) {
			if (engine.nodeTable.getNode((ItemKey)i.next()).hasLabel()) return true;
		}

		return rc;
	}

    /**
     * Sets name to null and drops every collection, including fileSpecs, calling resetCache on any
     * map still referenced; title, description, help link and primaryActive keep their values.
     */
    public void reset() {

		name = null; // Component Name

		clearCollections();
		if(fileSpecs != null) {
			fileSpecs.clear();
			fileSpecs = null;
		}
		if(paths != null) {
			paths.clear();
			paths = null;
		}
		if(registryEntries != null) {
			registryEntries.clear();
			registryEntries = null;
		}
		if(flagEntries != null) {
			flagEntries.clear();
			flagEntries = null;
		}
		if(mapSet != null) {
			for (Iterator it = mapSet.iterator(); it.hasNext();) {
				ResultCache resultCache = (ResultCache) it.next();
				if (resultCache != null) {
					resultCache.resetCache();
				}
			}
			mapSet.clear();
			mapSet = null;
		}
		if(primaryMap != null) {
			primaryMap.resetCache();
			primaryMap = null;
		}
		if(secondaryMap != null) {
			secondaryMap.resetCache();
			secondaryMap = null;
		}
    }

	/**
	 * Empties and nulls paths, registry and flag entries and all option maps, but keeps name,
	 * metadata and fileSpecs.
	 */
	public void clearCollections() {

		if(paths != null) {
			paths.clear();
			paths = null;
		}
		if(registryEntries != null) {
			registryEntries.clear();
			registryEntries = null;
		}
		if(flagEntries != null) {
			flagEntries.clear();
			flagEntries = null;
		}
		if(mapSet != null) {
			for (Iterator it = mapSet.iterator(); it.hasNext();) {
				ResultCache rsmap = (ResultCache) it.next();
           	    rsmap.clear();
				rsmap = null;
			}

			mapSet.clear();
			mapSet = null;

			if(primaryMap != null) {
				primaryMap.clear();
				primaryMap = null;
			}

			if(secondaryMap != null) {
				secondaryMap.clear();
				secondaryMap = null;
			}
		}
	}

	static {
		// Index 0 keys secondary maps, 1 seeds the digest, 2 names the digest algorithm and 3 keys
		// the primary map.
		String buf[] = new String[4];
		buf[0] = decode("");
		buf[1] = decode("");
		buf[2] = decode("");
		buf[3] = decode("");
		strings = buf;
	}

	// XOR-decodes a constant with this class's five-value key
	private static String decode(String str) {
		// Each character is XORed with the key value chosen by its index modulo 5, so index 7 uses
		// the third value; decoding twice restores the input, and interning shares equal results.
		char[] str1 = str.toCharArray();
		for(int idx=0; idx<str1.length; idx++) {
			char ch = str1[idx];
			switch(idx%5) {
				case 0: ch ^= 44; break;
				case 1: ch ^= 98; break;
				case 2: ch ^= 20; break;
				case 3: ch ^= 84; break;
				default: ch ^= 53; break;
			}
			str1[idx] = ch;
		}
		return new String(str1).intern();
	}
}
