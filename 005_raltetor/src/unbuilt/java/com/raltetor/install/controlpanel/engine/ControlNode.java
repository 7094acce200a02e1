/*
 * Holds the settings of one named control-panel node: a tag list with no duplicates, keyed
 * attribute maps, product pairs, feature links and item keys. Each collection is created on its
 * first add, so its getter returns null until then. Attributes go into a primary map while
 * collecting, and into a secondary map once setSecondaryMode(true) has run. computeDigest hashes
 * the maps, in the order they were made, together with the items. Several loops read the shared
 * ConfigNode.mode: at zero they visit every element, otherwise they stop after the first.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class ControlNode {

  private String name;
  private ArrayList tags;
  private String label;
  private String hint;
  private String description;
  /**
   * True while entries go to the primary map; it starts true and is cleared only by
   * setSecondaryMode(true), which with a non-zero ConfigNode.mode sets it back at once.
   */
  private boolean collecting;
  /**
   * Created by the first addMapEntry while collecting, and also added to maps so the digest and
   * clearCollections reach it.
   */
  private ConfigMap primaryMap;
  private ConfigMap secondaryMap;
  /**
   * Insertion-ordered, so the digest visits the primary and secondary maps in the order they were
   * created.
   */
  private LinkedHashSet maps;
  private ArrayList items;
  private ArrayList pairs;
  private ArrayList links;
  /**
   * Handed to every ProductEntry and FeatureEntry built here, and used by computeDigest to look up
   * items.
   */
  final EngineConfig config;
  /**
   * Filled once by the static block below; index 3 names the primary map, 2 the secondary map, 1
   * the digest algorithm and 0 the seed text.
   */
  private static final String[] strings;
  static {
    // Decodes the XOR-obfuscated string table
    final String[] parts = { "", "", "", "" };

    // Each character is XORed with one of five keys picked by its index modulo 5, so index 7 uses
    // the third key; each result is interned.
    for (int idx = 0; idx < parts.length; idx++) {
      char[] chars = parts[idx].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int x;
        switch (k % 5) {
          case 0:
            x = 52;
            break;
          case 1:
            x = 122;
            break;
          case 2:
            x = 6;
            break;
          case 3:
            x = 3;
            break;
          default:
            x = 63;
        }
        chars[k] = (char)(chars[k] ^ x);
      }
      parts[idx] = (new String(chars)).intern();
    }
    strings = parts;
  }

  /**
   * Every optional field starts null so each collection is built on first use; the node starts in
   * collecting mode.
   */
  public ControlNode(EngineConfig config, String name) {
    this.config = config;
    this.name = null;
    this.tags = null;
    this.label = null;
    this.hint = null;
    this.description = null;
    this.primaryMap = null;
    this.secondaryMap = null;
    this.maps = null;
    this.items = null;
    this.pairs = null;
    this.links = null;
    this.collecting = true;
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  /**
   * These getters return the live lists, not copies, and return null until the first add.
   */
  public ArrayList getTags() {
    return this.tags;
  }

  /**
   * Declared as HashSet, but the object is the LinkedHashSet, so iteration follows creation order.
   */
  public HashSet getMaps() {
    return this.maps;
  }

  public ArrayList getItems() {
    return this.items;
  }

  public ArrayList getPairs() {
    return this.pairs;
  }

  public ArrayList getLinks() {
    return this.links;
  }

  /**
   * Keeps first-seen order and ignores a tag that is already present, compared with equals.
   */
  public void addTag(String tag) {
    if (this.tags == null) {
      this.tags = new ArrayList();
    }
    if (! this.tags.contains(tag)) {
      this.tags.add(tag);
    }
  }

  public String getLabel() {
    return this.label;
  }

  public String getHint() {
    return this.hint;
  }

  public String getDescription() {
    return this.description;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Parses the flags text with Util.toInt before storing the entry.
   */
  public void addEntry(String key, String value, String flags) {
    addMapEntry(key, value, Util.toInt(flags));
  }

  /**
   * While collecting, a key that is already in the primary map ends the call, so neither map
   * changes. With ConfigNode.mode at zero, a new key goes only to the primary map. When not
   * collecting, or with a non-zero mode, the entry also goes to the secondary map if that map
   * exists and lacks the key. Example: after setSecondaryMode(true) with mode 0, adding ("a","1")
   * and then ("a","2") leaves a=1 in the secondary map only.
   */
  public void addMapEntry(String key, String value, int flags) {
    if (this.maps == null) {
      this.maps = new LinkedHashSet();
    }
    if (this.collecting) {
      if (this.primaryMap == null) {
        this.primaryMap = new ConfigMap(this);
        this.primaryMap.setName(strings[3]);
        this.maps.add(this.primaryMap);
      }
      if (this.primaryMap.containsKey(key)) {
        return;
      }
      this.primaryMap.put(key, new Attribute(this, key, value, flags));
      if (ConfigNode.mode == 0) {
        return;
      }
    }
    if (this.secondaryMap == null) {
      return;
    }
    if (! this.secondaryMap.containsKey(key)) {
      this.secondaryMap.put(key, new Attribute(this, key, value, flags));
    }
  }

  /**
   * Enabling builds a new, empty secondary map and adds it to maps; a second call adds another
   * map, and only the newest one receives entries. With mode zero, collecting stays off; in every
   * other case, including enable false, collecting is switched back on.
   */
  public void setSecondaryMode(boolean enable) {
    if (enable) {
      this.collecting = false;
      this.secondaryMap = new ConfigMap(this);
      this.secondaryMap.setName(strings[2]);
      if (this.maps == null) {
        this.maps = new LinkedHashSet();
      }
      this.maps.add(this.secondaryMap);
      if (ConfigNode.mode == 0) {
        return;
      }
    }
    this.collecting = true;
  }

  public void addPair(String first, String second) {
    addPairEntry(first, second, null);
  }

  /**
   * The code is set before the duplicate check, so ProductEntry's equals sees it; a pair equal to
   * one already listed is dropped.
   */
  public void addPairEntry(String first, String second, String code) {
    if (this.pairs == null) {
      this.pairs = new ArrayList();
    }
    ProductEntry entry = new ProductEntry(this.config, first, second);
    if (null != code) {
      entry.setCode(code);
    }
    if (! this.pairs.contains(entry)) {
      this.pairs.add(entry);
    }
  }

  public void addLink(String first, String second) {
    if (this.links == null) {
      this.links = new ArrayList();
    }
    FeatureEntry link = new FeatureEntry(this.config, first, second);
    if (! this.links.contains(link)) {
      this.links.add(link);
    }
  }

  /**
   * Appends a new key unless an equal one is already listed.
   */
  public void addItem(String name, String label, String hash) {
    int i = ConfigNode.mode;

    if (this.items == null) {
      this.items = new ArrayList();
    }

    EntryKey entryKey = new EntryKey(name, label, hash);

    if (! this.items.contains(entryKey)) {
      // An entry with a real hash replaces one with the same name and label
      if (null != hash && ! hash.equals(EntryKey.EMPTY)) {
        // The match is removed and the new key appended, so it moves to the end of the list;
        // returning right after the remove means the iterator is never used on the changed list.
        // Example: with (a,b,EMPTY) listed, addItem(a,b,h1) leaves only (a,b,h1). With a non-zero
        // mode only the first listed key is checked.
        Iterator iter = this.items.iterator();
        while (iter.hasNext()) {
          EntryKey existing = (EntryKey)iter.next();
          if (null != existing &&
              existing.getName().equals(name) &&
              existing.getLabel().equals(label)) {
            this.items.remove(existing);
            this.items.add(entryKey);
            return;
          }
          if (i == 0) {
            continue;
          }
          break;
        }
      }
      this.items.add(entryKey);
    }
  }

  /**
   * Passes the key's value in as the hash, so the same replacement rule applies.
   */
  public void addItemFrom(EntryKey entryKey) {
    addItem(entryKey.getName(), entryKey.getLabel(), entryKey.getValue());
  }

  /**
   * Does nothing when no item was ever added or the key is absent.
   */
  public void removeItem(EntryKey entryKey) {
    if (this.items == null) {
      return;
    }
    if (this.items.contains(entryKey)) {
      this.items.remove(entryKey);
    }
  }

  /**
   * Feeds the digest in this order: the seed string; then, for each map in creation order, every
   * key, its value when not null and its flags in decimal when not -1; then each item's name and
   * the non-empty hint of the ScriptListItem found for it through config.lookup. Util.encode turns
   * the digest bytes into text. If the algorithm is missing, the method returns the initial empty
   * string.
   */
  public String computeDigest() {
    int block = ConfigNode.mode;
    String code = "";

    try {
      MessageDigest crypto = MessageDigest.getInstance(strings[1]);
      crypto.update(Util.toBytes(strings[0]));

      if (null != this.maps) {
        Iterator iter = this.maps.iterator();

        while (iter.hasNext()) {
          ConfigMap map = (ConfigMap)iter.next();
          if (null != map) {
            Iterator keyIter = map.keySet().iterator();

            while (keyIter.hasNext()) {
              String key = (String)keyIter.next();
              Attribute attribute = (Attribute)map.get(key);

              // String.getBytes uses the platform default charset, so the same node can give a
              // different digest under another default.
              crypto.update(key.getBytes());
              int flags = attribute.getFlag();
              String value = attribute.getValue();
              if (null != value) {
                crypto.update(value.getBytes());
              }
              if (flags != -1) {
                crypto.update(Integer.toString(flags).getBytes());
              }
              if (block == 0) {
                continue;
              }
              break;
            }
          }
          if (block == 0) {
            continue;
          }
          break;
        }
      }

      if (null != this.items) {
        Iterator iter = this.items.iterator();

        while (iter.hasNext()) {
          EntryKey entryKey = (EntryKey)iter.next();

          // Each item key is expected to resolve to a ScriptListItem with a non-null hint, because
          // both are dereferenced here.
          ScriptListItem item = this.config.lookup.findItem(entryKey);
          crypto.update(entryKey.getName().getBytes());
          String hash = item.getHint();
          if (! hash.equals("")) {
            crypto.update(hash.getBytes());
          }
          if (block == 0) {
            continue;
          }
          break;
        }
      }

      byte[] bytes = crypto.digest();
      code = Util.encode(bytes);
    } catch (NoSuchAlgorithmException ex) {}

    return code;
  }

  /**
   * Returns true as soon as one item's looked-up ScriptListItem has a hint, and false when there
   * are no items. With a non-zero mode only the first item is examined.
   */
  public boolean hasActiveItem() {
    int i = ConfigNode.mode;

    if (this.items == null) {
      return false;
    }

    Iterator iter = this.items.iterator();
    while (iter.hasNext()) {
      EntryKey entryKey = (EntryKey)iter.next();

      ScriptListItem item = this.config.lookup.findItem(entryKey);
      if (item.hasHint()) {
        return true;
      }
      if (i == 0) {
        continue;
      }
      break;
    }

    return false;
  }

  /**
   * Unlike clearCollections, this also empties items and nulls the name; label, hint, description,
   * config and the collecting flag are kept.
   */
  public void reset() {
    int i = ConfigNode.mode;

    this.name = null;

    clearCollections();

    if (this.items != null) {
      this.items.clear();
      this.items = null;
    }
    if (this.tags != null) {
      this.tags.clear();
      this.tags = null;
    }
    if (this.pairs != null) {
      this.pairs.clear();
      this.pairs = null;
    }
    if (this.links != null) {
      this.links.clear();
      this.links = null;
    }

    if (this.maps != null) {
      Iterator iter = this.maps.iterator();

      while (iter.hasNext()) {
        ConfigMap map = (ConfigMap)iter.next();
        if (null != map) {
          map.release();
        }
        if (i == 0) {
          continue;
        }
        break;
      }

      this.maps.clear();
      this.maps = null;
    }
    if (this.primaryMap != null) {
      this.primaryMap.release();
      this.primaryMap = null;
    }
    if (this.secondaryMap != null) {
      this.secondaryMap.release();
      this.secondaryMap = null;
    }
  }

  /**
   * Empties and drops tags, pairs, links and every map, but leaves items and name alone. The
   * primary and secondary maps are cleared and dropped only when the map set exists, which is
   * always the case once either of them was made.
   */
  public void clearCollections() {
    int block = ConfigNode.mode;

    if (this.tags != null) {
      this.tags.clear();
      this.tags = null;
    }
    if (this.pairs != null) {
      this.pairs.clear();
      this.pairs = null;
    }
    if (this.links != null) {
      this.links.clear();
      this.links = null;
    }
    if (this.maps != null) {
      Iterator iter = this.maps.iterator();

      while (iter.hasNext()) {
        ConfigMap map = (ConfigMap)iter.next();
        // With a non-zero mode only the first map is cleared in this loop; the primary and
        // secondary maps are still cleared directly below.
        map.clear();
        map = null;
        if (block == 0) {
          continue;
        }
        break;
      }

      this.maps.clear();
      this.maps = null;
      if (this.primaryMap != null) {
        this.primaryMap.clear();
        this.primaryMap = null;
      }
      if (this.secondaryMap != null) {
        this.secondaryMap.clear();
        this.secondaryMap = null;
      }
    }
  }

}
