/*
 * Models one engine component's configuration in an installer control panel. It holds an identity
 * key built from a toolset and two names, a set of flags, per-VCO enable states, options,
 * shortcuts, source directories and a list of named packages whose items point at script list
 * items owned by the parent entry. The constructor registers the instance with CPMessageBroker for
 * selected-OS and packages-loaded messages. The selected VCO arrives in a static field shared by
 * every instance, and package lookups match it, ignoring case, first against package names and
 * then against package tags. Choosing a package switches its items through adjustDepth, warnings
 * go through Install.showMessage, and a dialog result of -1000 turns further warnings off via
 * static MessageDlg flags. buildDocument renders the state as text from table fragments, and
 * dispose or removeAllMsgListeners is what detaches an instance from the broker.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.ProcessSessionPool;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.MessageTextArea;
import com.raltetor.install.controlpanel.PersistentSettingsManager;
import com.raltetor.install.controlpanel.StringDecoder;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGPackagesLoadedMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetSelectedOSMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSelectedOSMsg;
import com.raltetor.jeda.comps.JetInitHeap;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

public class EngineConfig extends ConfigNode implements
        IPWSetSelectedOSMsg.Listener,
        ENGPackagesLoadedMsg.Listener {

    /**
     * These four labels are decoded once in the static initializer and shared by all instances;
     * buildDocument appends osLabel and releaseLabel directly into its output.
     */
    public static String osLabel;
    public static String versionLabel;
    public static String releaseLabel;
    public static String platformLabel;

    /**
     * Table of decoded strings read by fixed index throughout the class. Index 48 names the digest
     * algorithm, 52 and 54 are file names, 47, 49 to 51, 53, 55 and 56 are accepted digests, and
     * the rest feed dialogs and document fragments.
     */
    private static final String[] lookupStrings;

    static {
        // The loop below reads this array up to decoded.length, so it must hold at least 148
        // entries; a shorter array would throw ArrayIndexOutOfBoundsException during class
        // initialization and make the class unusable.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // 148 slots cover every index used in the class, the highest being 147 in runSelfTest.
        String[] decoded = new String[148];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        // The field is assigned only after every entry is decoded, which is what lets it be final
        // while being filled in a loop.
        lookupStrings = decoded;
        osLabel = decode("");
        versionLabel = decode("");
        releaseLabel = decode("");
        platformLabel = decode("");
    }

    // Strings are stored XOR-masked with a five-byte repeating key.
    private static String decode(String encoded) {
        // Works on a char copy of the input, so the argument string itself is untouched.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key is chosen by position modulo 5, e.g. character 7 gives 7 % 5 = 2 and is
            // XORed with 103, while character 10 gives 0 and uses 113. XOR is its own inverse, so
            // decoding an already decoded string restores the masked form.
            switch (index % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share one canonical instance.
        return new String(chars).intern();
    }


    // Instance variables
    String title = null;
    /**
     * Copied between configs by copyFrom and reset to false by dispose.
     */
    boolean active = false;
    /**
     * True while the selected package's items have been switched on; setItemsEnabled compares
     * against it to avoid applying adjustDepth twice in the same direction.
     */
    boolean selectionActive = false;
    boolean pendingFlag = false;
    /**
     * useDefaults, noBoot, disabled, hidden and skipSelfTest are only set to true here by
     * applyFlag; skipSelfTest also has a plain setter.
     */
    boolean useDefaults = false;
    boolean noBoot = false;
    boolean disabled = false;
    boolean hidden = false;
    boolean skipSelfTest = false;

    /**
     * Fallback key for stateByVco, used by applyFlag when no VCO is selected and by isEnabledFor
     * when the selected VCO has no entry.
     */
    String defaultName = lookupStrings[44];

    /**
     * Keyed by VCO name; applyFlag stores Boolean values that isEnabledFor reads back, and
     * copyFrom merges another config's entries through setStateForVco.
     */
    java.util.Hashtable stateByVco = new Hashtable();

    public static final int STATE_NONE = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_PARTIAL = 2;
    public static final int STATE_LOCKED = 3;
    public static final int STATE_ALL = 4;

    /**
     * These are public mutable statics rather than constants, so checks such as mode == slot7 in
     * applySelection compare against whatever value they hold at the time.
     */
    public static int slotMinusOne = -1;

    public static int slot0 = 0;

    public static int slot1 = 1;

    public static int slot2 = 2;

    public static int slot3 = 3;

    public static int slot4 = 4;

    public static int slot5 = 5;

    public static int slot6 = 6;

    public static int slot7 = 7;

    public static int slot8 = 8;

    public static int slot9 = 9;

    public static int slot10 = 10;

    public static int slot11 = 11;

    public static int slot12 = 12;

    public static int slot13 = 13;

    /**
     * Written by applySelection on a successful selection and set to slot6 by applyFlag for any
     * recognised flag.
     */
    int mode = slot0;

    boolean dryRun = false;
    boolean autoSelect = false;
    boolean enabledFlag = true;
    private boolean pinned = false;
    /**
     * Static, so one selected-OS message updates the VCO seen by every instance; it stays null
     * until such a message arrives, and findSelectedPackage dereferences it when packages exist.
     */
    static String selectedVco = null;
    /**
     * Either flag makes buildDocument emit the extended section that reads vcoLabel, entries and
     * overrides.
     */
    boolean flagOne = false;
    boolean flagTwo = false;
    boolean verbose = false;
    String vcoLabel = null;
    /**
     * Summaries keyed by locale string; buildDocument dereferences it whenever flagOne or flagTwo
     * is set, so it must be filled before then.
     */
    java.util.Hashtable overrides = null;
    java.util.ArrayList entries = null;
    /**
     * True while filterPackages has cut packages down to a single match.
     */
    boolean collecting = false;
    /**
     * Holds ComponentKey objects added through addKey, which buildDocument lists by name.
     */
    java.util.ArrayList sourceDirs = null;
    boolean dirtyMark = false;
    /**
     * -1 stands for no timeout; setTimeout restores it for null or empty input.
     */
    int timeoutValue = -1;
    /**
     * Holds plain strings from addSourceDir, without duplicates.
     */
    java.util.ArrayList sourceList = null;
    boolean detailsMode = false;
    static JetInitHeap heap = null;
    String rootPrefix = "";
    boolean internal = false;
    /**
     * Created lazily; copyFrom may replace it with the other config's list object, after which
     * both configs add to the same list.
     */
    private java.util.ArrayList shortcuts = null;
    /**
     * Identity of the config; equals, hashCode and toString all go through it.
     */
    ComponentKey info = null;
    java.util.Hashtable cache = null;
    /**
     * Set by findSelectedPackage, by setSelectedPackage, and by applyStateFor, which leaves it at
     * the last package it visited.
     */
    ControlNode selectedPackage = null;
    /**
     * Created lazily by addOption and kept free of equal duplicates.
     */
    java.util.ArrayList options = null;
    boolean installFlag = false;
    boolean optionFlag = false;
    /**
     * Created lazily by getOrAddPackage; while it is null, several lookups show a warning or
     * return null instead of searching.
     */
    java.util.ArrayList packages = null;
    /**
     * Snapshot of the full package list taken on the first filterPackages call, so later filters
     * can start from the unfiltered set.
     */
    private java.util.ArrayList packagesBackup = null;
    /**
     * Built in the constructor with a reference back to this config.
     */
    private ProductGroup tree = null;

    // Compares the digest of the installed file against the accepted values.
    static boolean checkIntegrity() {
        // When the check is switched off, the file is never opened and the result is true.
        if (!Install.isIntegrityCheckEnabled()) {
            return true;
        }
        try {
            // The read loop discards the bytes; DigestInputStream updates the digest as a side
            // effect of reading the file in 1024-byte chunks.
            byte[] b = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance(lookupStrings[48]);
            FileInputStream fis;
            // Install.useAlternateChecksumFile chooses which of two files is hashed.
            if (Install.useAlternateChecksumFile) {
                fis = new FileInputStream(lookupStrings[52]);
            } else {
                fis = new FileInputStream(lookupStrings[54]);
            }
            InputStream is = new DigestInputStream(fis, digest);
            while (is.read(b) != -1) {
                continue;
            }
            // Closed before digest() so the whole file has passed through; if a read throws,
            // control jumps to the catch and the result is false.
            is.close();
            byte[] hash = digest.digest();
            // Signum 1 keeps the hash positive, and toString(16) drops leading zeros and uses
            // lowercase, e.g. bytes 0x00 0x1f give "1f", so accepted values must be written the
            // same way to match.
            BigInteger bigInt = new BigInteger(1, hash);
            String shafs = bigInt.toString(16);
            // Any one of seven table entries counts as a match.
            if (shafs.equals(lookupStrings[49])
                    || shafs.equals(lookupStrings[56])
                    || shafs.equals(lookupStrings[50])
                    || shafs.equals(lookupStrings[53])
                    || shafs.equals(lookupStrings[47])
                    || shafs.equals(lookupStrings[55])
                    || shafs.equals(lookupStrings[51])) {
                return true;
            }
            return false;
        } catch (Exception e2) {
            // Any failure, such as an unknown algorithm name or an unreadable file, is reported as
            // a failed check rather than thrown.
            return false;
        }
    }

    public ComponentKey getInfo() {
        return info;
    }

    public void setInstalling(boolean aBool) {
        this.installFlag = aBool;
    }

    public boolean isInstalling() {
        return installFlag;
    }

    public void setOptionFlag(boolean aBool) {
        this.optionFlag = aBool;
    }

    public ProductGroup getTree() {
        return tree;
    }

    public EngineConfig(String toolset, ProductEntry2 node) {
        // Uses empty strings for both the primary and the secondary name.
        this(toolset, node, "", "");
    }

    public EngineConfig(String toolset, ProductEntry2 node, String primary, String secondary) {
        super();
        // parent is assigned before the tree is built, because the tree receives this config.
        parent = node;
        tree = new ProductGroup(this);
        info = new ComponentKey(toolset, primary, secondary);
        // From here on the broker holds a reference to this instance until unregisterListeners
        // runs, through dispose or removeAllMsgListeners.
        CPMessageBroker.addMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(ENGPackagesLoadedMsg.getInstance(), this);
    }

    public void setPinned(boolean aBool) {
        this.pinned = aBool;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isSelectionActive() {
        return selectionActive;
    }

    public int getMode() {
        return mode;
    }

    public java.util.ArrayList getPackages() {
        return packages;
    }

    public void addShortcut(NameValuePair2 node) {
        // The list is created on first use; indexOf compares with equals, so an equal pair is not
        // added a second time.
        if (null == shortcuts) {
            shortcuts = new java.util.ArrayList();
        }
        if (shortcuts.indexOf(node) < 0) {
            shortcuts.add(node);
        }
    }

    public java.util.ArrayList getShortcuts() {
        return shortcuts;
    }

    public void addKey(ComponentKey key) {
        // Same lazy, duplicate-free pattern as addShortcut, but stored in sourceDirs.
        if (null == sourceDirs) {
            sourceDirs = new java.util.ArrayList();
        }
        if (sourceDirs.indexOf(key) < 0) {
            sourceDirs.add(key);
        }
    }

    public void copyFrom(ConfigNode cfg, Toolset toolset, int mode) {
        // Only another EngineConfig is copied from; any other ConfigNode leaves this object
        // unchanged.
        if (cfg instanceof EngineConfig) {
            EngineConfig other = (EngineConfig) cfg;
            // Name and checksum are written straight into the existing info, so the identity
            // object itself is kept.
            info.name = other.getInfo().getName();
            info.checksum = other.getInfo().getChecksum();
            setSecondaryName(other.getSecondaryName());
            setTitle(other.getLabel());
            setActive(other.isActive());
            // Merges states: keys present in the other config overwrite equal keys here, and keys
            // found only here are left as they are.
            java.util.Hashtable stateMap = other.getStateByVco();
            for (String key : (Set<String>) stateMap.keySet()) {
                setStateForVco(key, (String) stateMap.get(key));
            }
            setFullSyncEnabled(other.getDetailsMode());
            setSelectedPackage(other.getSelectedPackage());
            // Null entries are skipped, and addSourceDir drops duplicates.
            java.util.ArrayList dirs = other.getTree().getSourceList();
            if (null != dirs) {
                for (int i = 0, j = dirs.size(); j > i; i++) {
                    String dir = (String) dirs.get(i);
                    if (null != dir) {
                        addSourceDir(dir);
                    }
                }
            }
            // The timeout goes through a string and setTimeout parses it back, so a timeout of 30
            // becomes "30" and then 30, and -1 stays -1.
            setTimeout("" + other.getTree().getTimeout());
            // Options are cleared first so the result holds only the other config's options,
            // duplicates removed by addOption.
            if (null != options) {
                options.clear();
            }
            options = null;
            installFlag = other.isInstalling();
            java.util.ArrayList opts = other.getOptions();
            if (null != opts) {
                for (int i = 0; i < opts.size(); i++) {
                    addOption((Option) opts.get(i));
                }
            }
            if (other.getShortcuts() != null) {
                shortcuts = other.getShortcuts();
            }
            java.util.ArrayList keys = other.getTree().getKeys();
            if (null != keys) {
                for (int i = 0, j = keys.size(); j > i; i++) {
                    ComponentKey key = (ComponentKey) keys.get(i);
                    if (null != key) {
                        addKey(key);
                    }
                }
            }
            // Each package is matched by name, ignoring case, through getOrAddPackage, then
            // cleared and refilled, so repeated copies do not pile up entries.
            if (null != other.packages) {
                for (int i = 0, j = other.packages.size(); j > i; i++) {
                    ControlNode nextPackage = (ControlNode) other.packages.get(i);
                    ControlNode thisPackage = getOrAddPackage(nextPackage.getName());
                    thisPackage.clearCollections();
                    thisPackage.setLabel(nextPackage.getLabel());
                    thisPackage.setHint(nextPackage.getHint());
                    thisPackage.setDescription(nextPackage.getDescription());
                    java.util.ArrayList tags = nextPackage.getTags();
                    if (tags != null) {
                        for (int k = 0, l = tags.size(); l > k; k++) {
                            thisPackage.addTag((String) tags.get(k));
                        }
                    }
                    java.util.ArrayList pairs = nextPackage.getPairs();
                    if (pairs != null) {
                        for (int k = 0, l = pairs.size(); l > k; k++) {
                            ProductEntry pair = (ProductEntry) pairs.get(k);
                            if (null != pair) {
                                thisPackage.addPair(pair.getName(), pair.getLabel());
                            }
                        }
                    }
                    java.util.ArrayList links = nextPackage.getLinks();
                    if (links != null) {
                        for (int k = 0, l = links.size(); l > k; k++) {
                            FeatureEntry link = (FeatureEntry) links.get(k);
                            if (null != link) {
                                thisPackage.addLink(link.getName(), link.getLabel());
                            }
                        }
                    }
                    java.util.HashSet maps = nextPackage.getMaps();
                    if (maps != null) {
                        for (java.util.Iterator it = maps.iterator(); it.hasNext(); ) {
                            ConfigMap map = (ConfigMap) it.next();
                            if (map != null) {
                                // Stays true unless the target already holds a map of the same
                                // size that equals this one; only in that case is the map skipped,
                                // e.g. an equal two-entry map already present is not added again.
                                boolean duplicate = true;
                                int updateCount = map.size();
                                java.util.HashSet targetMaps = thisPackage.getMaps();
                                if (targetMaps != null) {
                                    for (java.util.Iterator i2 = targetMaps.iterator(); i2.hasNext() && duplicate; ) {
                                        ConfigMap targetMap = (ConfigMap) i2.next();
                                        if (targetMap != null && updateCount == targetMap.size() && targetMap.equals(map)) {
                                            duplicate = false;
                                        }
                                    }
                                }
                                if (duplicate) {
                                    // Secondary mode is switched on only while a non-primary map's
                                    // entries are added, and switched back off after.
                                    if (!map.isPrimary()) {
                                        thisPackage.setSecondaryMode(true);
                                    }
                                    for (String name : (Set<String>) map.keySet()) {
                                        Attribute attribute = (Attribute) map.get(name);
                                        thisPackage.addEntry(name, attribute.getValue(), attribute.getQualifier());
                                    }
                                    if (!map.isPrimary()) {
                                        thisPackage.setSecondaryMode(false);
                                    }
                                }
                            }
                        }
                    }
                    java.util.ArrayList items = nextPackage.getItems();
                    if (items != null) {
                        for (int k = 0, l = items.size(); l > k; k++) {
                            EntryKey eKey = (EntryKey) items.get(k);
                            // Items are resolved through the source config's parent, and the
                            // result must be non-null because getType is called on it.
                            ScriptListItem item = other.parent.getItem(eKey);
                            boolean xElementFlag = item.getType() != null
                                    && item.getType().compareTo(lookupStrings[42]) == 0;
                            boolean yElementFlag = item.getType() != null
                                    && item.getType().compareTo(lookupStrings[43]) == 0;
                            // In restricted mode only items whose type equals entry 42 or 43 pass
                            // the first clause; in standard mode items of type 42 fail the second
                            // clause; in any other mode both clauses hold.
                            if ((!AppSettings.getInstance().getInstallMode().equals(PersistentSettingsManager.RESTRICTED_MODE)
                                    || xElementFlag || yElementFlag)
                                    && (!AppSettings.getInstance().getInstallMode().equals(PersistentSettingsManager.STANDARD_MODE)
                                    || !xElementFlag)) {
                                // With filtering on, update installs keep only items of type 42 or
                                // 43, and non-update installs keep items not of type 42 unless
                                // restricted mode is active. The update flag comes from this
                                // config's parent, not the source's.
                                if (AppSettings.getInstance().isFilterEnabled()) {
                                    boolean update = parent.isUpdate();
                                    if (update && (xElementFlag || yElementFlag)) {
                                        String xReference = eKey.getReference();
                                        thisPackage.addEntryFor(eKey.getName(), xReference, item.getLocation());
                                    } else if (!update && !xElementFlag
                                            && !AppSettings.getInstance().getInstallMode().equals(PersistentSettingsManager.RESTRICTED_MODE)) {
                                        thisPackage.addEntryFor(eKey.getName(), eKey.getReference(), item.getLocation());
                                    }
                                } else {
                                    thisPackage.addEntryFor(eKey.getName(), eKey.getReference(), item.getLocation());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    final void findSelectedPackage() {
        // Cleared first so a failed search leaves null rather than a stale package.
        selectedPackage = null;
        if (packages == null) {
            // Without packages a warning may appear, and the search is skipped.
            if (!MessageDlg.showPackageWarnings) {
                return;
            }
            // A dialog result of -1000 turns off all later package warnings, in every instance.
            if (Install.showMessage(8, lookupStrings[14], new StringBuffer(StringDecoder.decode(lookupStrings[16])), new StringBuffer(StringDecoder.decode(lookupStrings[15])), new MessageTextArea(StringDecoder.decode(lookupStrings[13]) + info.getName()), 10) == -1000) {
                MessageDlg.showPackageWarnings = false;
            }
            return;
        }
        // The first pass matches package names, ignoring case, and stops at the first hit.
        for (int i = 0, j = packages.size(); j > i && selectedPackage == null; i++) {
            if (selectedVco.compareToIgnoreCase(((ControlNode) packages.get(i)).getName()) == 0) {
                selectedPackage = (ControlNode) packages.get(i);
            }
        }
        if (null == selectedPackage) {
            // The second pass runs only when no name matched and compares tags, e.g. VCO "abc"
            // finds a package tagged "ABC" when no package is named that way; the outer loop stops
            // after the first package with a matching tag.
            for (int i = 0, j = packages.size(); j > i && selectedPackage == null; i++) {
                java.util.ArrayList tags = ((ControlNode) packages.get(i)).getTags();
                if (tags != null) {
                    for (int k = 0, l = tags.size(); l > k; k++) {
                        if (selectedVco.compareToIgnoreCase((String) tags.get(k)) == 0) {
                            selectedPackage = (ControlNode) packages.get(i);
                        }
                    }
                }
            }
        }
    }

    private void applySelection(boolean aBool, int mode) {
        // Asks the broker for the current OS selection before searching.
        CPMessageBroker.sendMessage(IPWGetSelectedOSMsg.getInstance());
        findSelectedPackage();
        // Without a matching package the selection state and mode are left unchanged; a warning
        // appears only when enabling and warnings are on.
        if (selectedPackage == null) {
            if (!aBool || !MessageDlg.showPackageWarnings) {
                return;
            }
            int messageValue;
            // A separate message is used when the parent's kind equals table entry 31 and the mode
            // is slot7.
            if (lookupStrings[31].equals(parent.getKind()) && mode == slot7) {
                messageValue = Install.showMessage(8, lookupStrings[25], new StringBuffer(StringDecoder.decode(lookupStrings[27])), new StringBuffer(StringDecoder.decode(lookupStrings[32])), new MessageTextArea(StringDecoder.decode(lookupStrings[24]) + info.getName()), 10);
            } else {
                Object[] objs = {selectedVco, info.getName()};
                messageValue = Install.showMessage(8, lookupStrings[29], new StringBuffer(StringDecoder.decode(lookupStrings[30])), new StringBuffer(StringDecoder.decode(lookupStrings[28])), new MessageTextArea(MessageFormat.format(StringDecoder.decode(lookupStrings[26]), objs)), 10);
            }
            if (messageValue == -1000) {
                MessageDlg.showPackageWarnings = false;
            }
            return;
        }
        // This call must come before selectionActive is updated, because setItemsEnabled returns
        // at once when the flag already equals the requested value.
        setItemsEnabled(aBool);
        this.selectionActive = aBool;
        this.mode = mode;
    }

    private void setItemsEnabled(boolean aBool) {
        // Returns without work when the items are already in the requested state, so adjustDepth
        // is applied only once per change.
        if (selectionActive == aBool) {
            return;
        }
        ScriptListItem item = null;
        EntryKey entryKey = null;
        int messageValue = 0;
        int count = 0;
        if (selectedPackage != null) {
            ArrayList items = selectedPackage.getItems();
            if (items == null) {
                return;
            }
            if ((count = items.size()) < 0) {
                return;
            }
            for (int i = 0; i < count; i++) {
                entryKey = (EntryKey) items.get(i);
                // Each key is resolved through the parent, and every key that cannot be resolved
                // shows its own dialog until the user turns warnings off.
                if ((item = parent.getItem(entryKey)) != null) {
                    item.adjustDepth(aBool);
                } else if (MessageDlg.showPackageWarnings) {
                    String headerStr = StringDecoder.decode(lookupStrings[41]);
                    String uppercaseHeaderStr = StringDecoder.decode(lookupStrings[39]);
                    String str1 = StringDecoder.decode(lookupStrings[37]);
                    String str = str1 + StringDecoder.decode(lookupStrings[38]);
                    messageValue = Install.showMessage(8, lookupStrings[40], new StringBuffer(headerStr), new StringBuffer(uppercaseHeaderStr), new MessageTextArea(str), 10);
                    if (messageValue == -1000) {
                        MessageDlg.showPackageWarnings = false;
                    }
                }
            }
        }
    }

    private void applyStateFor(boolean aBool, int mode) {
        String headerStr = null;
        String uHeaderStr = null;
        String str1 = null;
        String str2 = null;
        String str3 = null;
        int messageValue = 0;
        // Unlike applySelection, this walks every package and switches all of their items, not
        // only the selected package's.
        if (packages == null) {
            if (!MessageDlg.showStateWarnings) {
                return;
            }
            headerStr = StringDecoder.decode(lookupStrings[2]);
            uHeaderStr = StringDecoder.decode(lookupStrings[12]);
            Object[] messageObjs = {info.getName()};
            str1 = MessageFormat.format(StringDecoder.decode(lookupStrings[5]), messageObjs);
            messageValue = Install.showMessage(8, lookupStrings[0], new StringBuffer(headerStr), new StringBuffer(uHeaderStr), new MessageTextArea(str1), 10);
            if (messageValue == -1000) {
                MessageDlg.showStateWarnings = false;
            }
            return;
        }
        ScriptListItem item = null;
        selectedPackage = null;
        int count = packages.size();
        for (int i = 0; i < count; i++) {
            selectedPackage = (ControlNode) packages.get(i);
            // Null package slots are skipped, with a warning only when enabling.
            if (null == selectedPackage) {
                if (aBool && MessageDlg.showStateWarnings) {
                    headerStr = StringDecoder.decode(lookupStrings[7]);
                    uHeaderStr = StringDecoder.decode(lookupStrings[10]);
                    str1 = StringDecoder.decode(lookupStrings[1]);
                    str1 = str1 + info.getName();
                    messageValue = Install.showMessage(8, lookupStrings[6], new StringBuffer(headerStr), new StringBuffer(uHeaderStr), new MessageTextArea(str1), 10);
                    if (messageValue == -1000) {
                        MessageDlg.showStateWarnings = false;
                    }
                }
                continue;
            }
            ArrayList items = selectedPackage.getItems();
            // A package with no item list ends the whole method, so any later packages are not
            // processed.
            if (items == null) {
                return;
            }
            // The flag is updated per package before its items are switched.
            selectionActive = aBool;
            int itemCount = items.size();
            if (itemCount < 0) {
                return;
            }
            for (int j = 0; j < itemCount; j++) {
                EntryKey eKey2 = (EntryKey) items.get(j);
                item = parent.getItem(eKey2);
                if (item != null) {
                    item.adjustDepth(aBool);
                } else if (0 == mode && MessageDlg.showStateWarnings) {
                    headerStr = StringDecoder.decode(lookupStrings[9]);
                    uHeaderStr = StringDecoder.decode(lookupStrings[3]);
                    str2 = StringDecoder.decode(lookupStrings[11]);
                    str3 = str2 + StringDecoder.decode(lookupStrings[4]);
                    messageValue = Install.showMessage(8, lookupStrings[8], new StringBuffer(headerStr), new StringBuffer(uHeaderStr), new MessageTextArea(str3), 10);
                    if (messageValue == -1000) {
                        MessageDlg.showStateWarnings = false;
                    }
                }
            }
        }
    }

    public String getLabel() {
        return title;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * For example, with VCO "x" selected and only the default key stored as true, the result is
     * true; with neither key present, it is false.
     */
    public boolean isEnabledFor() {
        // a state stored for the selected VCO wins over the default entry
        if (null != selectedVco) {
            Boolean flag = (Boolean) stateByVco.get(selectedVco);
            if (null != flag) {
                return flag;
            }
        }
        Boolean defaultFlag = (Boolean) stateByVco.get(defaultName);
        if (null != defaultFlag) {
            return defaultFlag;
        }
        return false;
    }

    public boolean isSkipSelfTest() {
        return skipSelfTest;
    }

    public void setSkipSelfTest(boolean aBool) {
        this.skipSelfTest = aBool;
    }

    public void setSecondaryName(String str) {
        // Null is stored as empty so getSecondaryName and hashCode can always call methods on the
        // value.
        if (str == null) {
            info.secondaryName = "";
            return;
        }
        info.secondaryName = str;
    }

    public void setTimeout(String str) {
        if (null != str && !str.isEmpty()) {
            // For example "30" gives 30, while a non-numeric string such as "abc" or one with
            // spaces makes new Integer throw NumberFormatException.
            timeoutValue = new Integer(str);
        } else {
            timeoutValue = -1;
        }
    }

    public void setDetailsMode(boolean val) {
        this.detailsMode = val;
    }

    public void applyFlag(String flag) {
        // Flags are matched ignoring case, and an empty flag also counts as dry run. Every
        // recognised flag falls through to set mode to slot6, while an unknown flag returns with
        // mode unchanged.
        if (flag.compareToIgnoreCase(lookupStrings[17]) == 0 ||
                flag.compareToIgnoreCase("") == 0 ||
                flag.compareToIgnoreCase(lookupStrings[18]) == 0) {
            dryRun = true;
        } else if (flag.compareToIgnoreCase(lookupStrings[23]) == 0) {
            useDefaults = true;
            if (null != selectedVco) {
                // Records an enabled state under the current VCO or, when none is selected, under
                // the default key read by isEnabledFor.
                stateByVco.put(selectedVco, new Boolean(true));
            } else {
                stateByVco.put(defaultName, new Boolean(true));
            }
        } else if (flag.compareToIgnoreCase(lookupStrings[22]) == 0) {
            noBoot = true;
        } else if (flag.compareToIgnoreCase(lookupStrings[21]) == 0) {
            skipSelfTest = true;
        } else if (flag.compareToIgnoreCase(lookupStrings[19]) == 0) {
            hidden = true;
        } else if (flag.compareToIgnoreCase(lookupStrings[20]) == 0) {
            disabled = true;
        } else {
            return;
        }
        mode = slot6;
    }

    public String getSecondaryName() {
        // Returns a new String rather than the stored one.
        return new String(info.secondaryName);
    }

    public String getSelectedVco() {
        return selectedVco;
    }

    public void setTitle(String label) {
        this.title = label;
    }

    public void setActive(boolean aBool) {
        this.active = aBool;
    }

    public void addSourceDir(String source) {
        // The list is created on first use, and an equal string is never added twice.
        if (null == sourceList) {
            sourceList = new java.util.ArrayList();
        }
        if (sourceList.indexOf(source) < 0) {
            sourceList.add(source);
        }
    }

    final StringBuffer buildDocument() {
        // Three resources are looked up through the system class loader; each resulting URL is
        // concatenated into map rows later on.
        URL errorUrl = ClassLoader.getSystemResource(lookupStrings[102]);
        URL preUrl = ClassLoader.getSystemResource(lookupStrings[111]);
        URL newUrl = ClassLoader.getSystemResource(lookupStrings[108]);
        StringBuffer buffer = new StringBuffer();
        // Output order is header, name, optional info value, then either the extended section or a
        // verbose notice, then source keys, then per-map tables unless the view is compact, then
        // closing fragments.
        buffer.append(lookupStrings[63]);
        buffer.append(lookupStrings[113] + StringDecoder.decode(lookupStrings[116]) + lookupStrings[88]);
        buffer.append(lookupStrings[118]);
        if (info.getName() != null) {
            buffer.append(info.getName());
        }
        // A whitespace-only info value is treated as absent.
        if (getInfoValue() != null && getInfoValue().trim().length() > 0) {
            buffer.append(lookupStrings[94] + StringDecoder.decode(lookupStrings[58]) + lookupStrings[100]);
            buffer.append(getInfoValue().trim());
            buffer.append(lookupStrings[119]);
        }
        if (flagOne || flagTwo) {
            buffer.append(lookupStrings[127]);
            buffer.append(releaseLabel);
            buffer.append(lookupStrings[65] + StringDecoder.decode(lookupStrings[125]) + lookupStrings[114]);
            buffer.append(lookupStrings[89] + StringDecoder.decode(lookupStrings[103]) + lookupStrings[68] + vcoLabel + lookupStrings[82]);
            if (entries != null) {
                for (int i = 0, j = entries.size(); j > i; i++) {
                    ArrayList tags = ((ControlNode) entries.get(i)).getTags();
                    if (tags != null) {
                        for (int k = 0, l = tags.size(); l > k; k++) {
                        }
                    }
                }
            }
            // The summary is looked up under the current locale's string, e.g. "en_US", and falls
            // back to the entry keyed by table entry 96.
            String summary = (String) overrides.get(Install.currentLocale.toString());
            if (null == summary) {
                summary = (String) overrides.get(lookupStrings[96]);
            }
            if (summary != null) {
                buffer.append(lookupStrings[104] + StringDecoder.decode(lookupStrings[71]) + lookupStrings[101] + summary + lookupStrings[61]);
            }
            buffer.append(lookupStrings[109]);
        } else if (verbose) {
            if (AppSettings.getInstance().isAlternateStyle()) {
                buffer.append(lookupStrings[105] + StringDecoder.decode(lookupStrings[77]) + lookupStrings[123]);
            } else {
                buffer.append(lookupStrings[59] + StringDecoder.decode(lookupStrings[78]) + lookupStrings[126]);
            }
        }
        // The separator goes only between names, so keys A, B and C become A, sep, B, sep, C, with
        // none after the last.
        if (null != sourceDirs && sourceDirs.size() > 0) {
            buffer.append(lookupStrings[95] + StringDecoder.decode(lookupStrings[117]) + lookupStrings[90]);
            for (Iterator i = sourceDirs.iterator(); i.hasNext(); ) {
                ComponentKey key = (ComponentKey) i.next();
                buffer.append(key.getName());
                if (i.hasNext()) {
                    buffer.append(lookupStrings[64]);
                }
            }
            buffer.append(lookupStrings[115]);
        } else {
            // With no source keys a fixed fragment is appended instead of the list.
            buffer.append(lookupStrings[73]);
        }
        if (!Install.isCompactView()) {
            if (null != selectedVco) {
                buffer.append(lookupStrings[60]);
                buffer.append(osLabel);
                buffer.append(lookupStrings[110] + StringDecoder.decode(lookupStrings[57]) + lookupStrings[72]);
                // selectedPackage is refreshed only when a VCO is known; otherwise the last one
                // found is used for the tables below.
                findSelectedPackage();
            }
            boolean fileFlag = true;
            // When the tree's selection mode is 1 and a VCO is set, only map tables whose rows all
            // reported errors are appended.
            if (tree != null && null != selectedVco && 1 == tree.getSelectionMode()) {
                fileFlag = false;
            }
            if (selectedPackage != null) {
                HashSet packageMaps = selectedPackage.getMaps();
                if (packageMaps != null) {
                    for (Iterator i = packageMaps.iterator(); i.hasNext(); ) {
                        boolean sModeFlag = false;
                        ConfigMap map = (ConfigMap) i.next();
                        StringBuffer sb = new StringBuffer();
                        if (map != null) {
                            // A heading appears only when the package has more than one map.
                            if (packageMaps.size() > 1) {
                                sb.append(lookupStrings[79] + StringDecoder.decode(lookupStrings[76]) + lookupStrings[124]);
                            }
                            sb.append(lookupStrings[120]);
                            sb.append(lookupStrings[62]);
                            sb.append(lookupStrings[66] + StringDecoder.decode(lookupStrings[121]) + lookupStrings[92]);
                            sb.append(lookupStrings[84] + StringDecoder.decode(lookupStrings[80]) + lookupStrings[107]);
                            sb.append(lookupStrings[81] + StringDecoder.decode(lookupStrings[75]) + lookupStrings[86]);
                            sb.append(lookupStrings[129]);
                            for (Iterator i2 = map.keySet().iterator(); i2.hasNext(); ) {
                                sb.append(lookupStrings[69]);
                                String eName = (String) i2.next();
                                Attribute entry = (Attribute) map.get(eName);
                                // Each row gets the error resource when ProcessSessionPool reports
                                // an error for the name and value; otherwise it gets the newer or
                                // previous resource, and the map is marked as having a non-error
                                // row.
                                if (ProcessSessionPool.getInstance().hasError(eName, entry.getValue())) {
                                    sb.append(lookupStrings[106] + errorUrl + lookupStrings[122]);
                                } else {
                                    if (ProcessSessionPool.getInstance().hasNewerVersion()) {
                                        sb.append(lookupStrings[70] + newUrl + lookupStrings[112]);
                                    } else {
                                        sb.append(lookupStrings[67] + preUrl + lookupStrings[97]);
                                    }
                                    sModeFlag = true;
                                }
                                sb.append(lookupStrings[93] + eName + lookupStrings[91]);
                                if (entry.getValue() != null) {
                                    sb.append(lookupStrings[74] + entry.getValue() + lookupStrings[83]);
                                }
                                sb.append(lookupStrings[99]);
                            }
                            sb.append(lookupStrings[85]);
                        }
                        // With fileFlag true every table is appended; otherwise a table is kept
                        // only if no row in it avoided the error branch.
                        if (fileFlag) {
                            buffer.append(sb);
                        } else if (!sModeFlag) {
                            buffer.append(sb);
                        }
                    }
                }
            }
        }
        buffer.append(lookupStrings[128]);
        buffer.append(lookupStrings[98]);
        buffer.append(lookupStrings[87]);
        return buffer;
    }

    public ArrayList getAllItemRefs() {
        // Returns null, not an empty list, when there are no packages. Otherwise the keys come in
        // package order with equal keys kept once, e.g. P1 [a, b] and P2 [b, c] give [a, b, c].
        ArrayList list = new ArrayList();
        if (packages == null) {
            return null;
        }
        for (int i = 0, j = packages.size(); j > i; i++) {
            ArrayList items = ((ControlNode) packages.get(i)).getItems();
            if (items != null) {
                for (int k = 0, l = items.size(); l > k; k++) {
                    Object key = items.get(k);
                    if (!list.contains(key)) {
                        list.add(key);
                    }
                }
            }
        }
        return list;
    }

    public java.util.ArrayList getAllItems() {
        // Keys the parent cannot resolve are dropped, so the result can be shorter than the key
        // list.
        ArrayList list = getAllItemRefs();
        ArrayList readyList = new ArrayList();
        for (int i = 0, j = list.size(); j > i; i++) {
            ScriptListItem item = parent.getItem((EntryKey) list.get(i));
            if (null != item) {
                readyList.add(item);
            }
        }
        return readyList;
    }

    public java.util.Hashtable getPackageItems(String packageName) {
        EntryKey key = null;
        ControlNode item = null;
        // Null is returned for a null name, no packages, no matching package, no item list or no
        // resolvable item; callers must test for null rather than for emptiness.
        if (packageName == null) {
            return null;
        }
        Hashtable table = new Hashtable();
        int count = 0;
        if (null == packages) {
            return null;
        }
        count = packages.size();
        // Names are checked first and tags second, the same order as findSelectedPackage.
        for (int i = 0; i < count && null == item; i++) {
            ControlNode packageNode = (ControlNode) packages.get(i);
            if (null != packageNode && packageName.compareToIgnoreCase(packageNode.getName()) == 0) {
                item = (ControlNode) packages.get(i);
            }
        }
        if (item == null) {
            for (int i = 0; i < count && item == null; i++) {
                java.util.ArrayList tags = ((ControlNode) packages.get(i)).getTags();
                if (tags != null) {
                    for (int k = 0, l = tags.size(); l > k; k++) {
                        if (packageName.compareToIgnoreCase((String) tags.get(k)) == 0) {
                            item = (ControlNode) packages.get(i);
                        }
                    }
                }
            }
        }
        if (item == null) {
            return null;
        }
        ArrayList items = item.getItems();
        if (items == null) {
            return null;
        }
        count = items.size();
        if (count < 0) {
            return null;
        }
        for (int i = 0; i < count; i++) {
            key = (EntryKey) items.get(i);
            ScriptListItem it = parent.getItem(key);
            if (it != null) {
                // Items are keyed by their info, so two items with equal info keep only the later
                // one.
                table.put(it.getInfo(), it);
            }
        }
        if (table.size() < 1) {
            return null;
        }
        return table;
    }

    public void removeEntry(EntryKey entry) {
        if (packages == null) {
            return;
        }
        int count = packages.size();
        // The entry is removed from every package, not only the selected one.
        for (int i = 0; i < count; i++) {
            ControlNode node = (ControlNode) packages.get(i);
            node.removeItem(entry);
        }
    }

    public boolean hasAnyItem() {
        // Returns true at the first item the parent can resolve; unresolvable keys do not count.
        if (packages != null) {
            for (int i = 0, j = packages.size(); j > i; i++) {
                ControlNode node = (ControlNode) packages.get(i);
                if (null != node) {
                    ArrayList items = node.getItems();
                    if (items != null) {
                        for (int k = 0, l = items.size(); l > k; k++) {
                            if (null != parent.getItem((EntryKey) items.get(k))) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Matching ignores case, so "Core" and "core" return the same node; a new node is created and
     * appended only when no name matches.
     */
    public ControlNode getOrAddPackage(String name) {
        ControlNode result = null;
        if (null == packages) {
            packages = new java.util.ArrayList();
        }
        for (int i = 0, j = packages.size(); j > i && result == null; i++) {
            if (name.compareToIgnoreCase(((ControlNode) packages.get(i)).getName()) == 0) {
                result = (ControlNode) packages.get(i);
            }
        }
        if (result == null) {
            result = new ControlNode(this, name);
            packages.add(result);
        }
        return result;
    }

    public boolean hasPackage(String pkg) {
        String headerStr = null;
        String uHeaderStr = null;
        String str2 = null;
        if (pkg == null) {
            return false;
        }
        // This warning is not governed by showPackageWarnings, so it shows on every call made
        // while there are no packages.
        if (packages == null) {
            headerStr = StringDecoder.decode(lookupStrings[33]);
            uHeaderStr = StringDecoder.decode(lookupStrings[34]);
            uHeaderStr = uHeaderStr + info.getName();
            str2 = StringDecoder.decode(lookupStrings[35]);
            Install.showMessage(8, lookupStrings[36], new StringBuffer(headerStr), new StringBuffer(uHeaderStr), new MessageTextArea(str2), 10);
            return false;
        }
        for (int i = 0, j = packages.size(); j > i; i++) {
            if (pkg.compareToIgnoreCase(((ControlNode) packages.get(i)).getName()) == 0) {
                return true;
            }
        }
        for (int i = 0, j = packages.size(); j > i; i++) {
            java.util.ArrayList tags = ((ControlNode) packages.get(i)).getTags();
            if (tags != null) {
                for (int k = 0, l = tags.size(); l > k; k++) {
                    if (pkg.compareToIgnoreCase((String) tags.get(k)) == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void filterPackages(String name) {
        // A null name only clears the collecting flag and leaves the list as it is.
        if (name == null) {
            collecting = false;
            return;
        }
        // The first call snapshots the full list; later calls restore from the snapshot so filters
        // do not compound, e.g. [A, B, C] filtered to "b" gives [B], and then to "c" gives [C].
        if (null == packagesBackup) {
            // ArrayList.clone is shallow, so both lists share the same ControlNode objects.
            packagesBackup = (java.util.ArrayList) packages.clone();
        } else {
            packages.clear();
            packages = (java.util.ArrayList) packagesBackup.clone();
        }
        int count = packages.size();
        int index = -1;
        collecting = true;
        for (int i = 0; count > i && -1 == index; i++) {
            ControlNode item = (ControlNode) packages.get(i);
            if (null != item) {
                String itemName = item.getName();
                if (null != itemName && name.compareToIgnoreCase(itemName) == 0) {
                    index = i;
                }
            }
        }
        // Tags are searched only when no package name matched.
        if (index == -1) {
            for (int i = 0; count > i && -1 == index; i++) {
                ControlNode item = (ControlNode) packages.get(i);
                if (null != item) {
                    java.util.ArrayList tags = item.getTags();
                    if (tags != null) {
                        for (int k = 0, l = tags.size(); l > k && -1 == index; k++) {
                            if (name.compareToIgnoreCase((String) tags.get(k)) == 0) {
                                index = i;
                            }
                        }
                    }
                }
            }
        }
        if (index != -1) {
            // Removing from the end keeps lower indexes valid, e.g. with 3 packages and a match at
            // 1, indexes 2 and then 0 are removed.
            for (int i = count - 1; i >= 0; i--) {
                if (i != index) {
                    packages.remove(i);
                }
            }
            return;
        }
        // Without a match the restored full list stays in place and collecting is reset.
        collecting = false;
    }

    public ControlNode getSelectedPackage() {
        return selectedPackage;
    }

    public void setSelectedPackage(ControlNode node) {
        this.selectedPackage = node;
    }

    @Override
    public void setSelectedOSMsgSent(IPWSetSelectedOSMsg msg) {
        // The value is stored in the static field, so every instance sees the new VCO.
        selectedVco = msg.getVCO();
        selectedVco.toLowerCase(Locale.ENGLISH);
    }

    @Override
    public void packagesLoadedMsgSent(ENGPackagesLoadedMsg msg) {
        setItemsEnabled(selectionActive);
    }

    public boolean hasPairs() {
        // Only checks that a pair list exists, so an existing but empty list still yields true;
        // hasLinks works the same way.
        boolean pairs = false;
        if (selectedPackage != null) {
            pairs = selectedPackage.getPairs() != null;
        }
        return pairs;
    }

    public boolean hasLinks() {
        boolean links = false;
        if (selectedPackage != null) {
            links = selectedPackage.getLinks() != null;
        }
        return links;
    }

    @Override
    public boolean equals(Object o) {
        // Null fails the instanceof test and so returns false.
        if (o != this && !(o instanceof EngineConfig)) {
            return false;
        }
        EngineConfig cfg = (EngineConfig) o;
        if (info == null) {
            return false;
        }
        // Equality depends only on info and the details mode; the parent is not compared, so
        // configs under different parents can be equal, which runSelfTest relies on.
        return info.equals(cfg.info) && getDetailsMode().equals(cfg.getDetailsMode());
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Folds secondary name, checksum and details mode with factor 17; if all three hashes were
        // 0 the result would be 17 * (17 * (17 * 7)) = 34391.
        hash = 17 * (17 * (17 * hash + info.getSecondaryName().hashCode()) + info.getChecksum().hashCode()) + getDetailsMode().hashCode();
        return hash;
    }

    @Override
    public void dispose() {
        // Listeners are removed first so no broker message reaches the object while it is being
        // torn down.
        unregisterListeners();
        if (options != null) {
            options.clear();
            options = null;
        }
        if (packages != null) {
            // Nodes in packages, in the backup and in entries are each disposed; because the
            // backup is a shallow clone, the same node can be disposed more than once.
            for (Iterator i = packages.iterator(); i.hasNext(); ) {
                ControlNode packageNode = (ControlNode) i.next();
                if (null != packageNode) {
                    packageNode.dispose();
                }
            }
            packages.clear();
            packages = null;
        }
        if (sourceDirs != null) {
            sourceDirs.clear();
            sourceDirs = null;
        }
        if (packagesBackup != null) {
            for (Iterator i = packagesBackup.iterator(); i.hasNext(); ) {
                ControlNode packageNode = (ControlNode) i.next();
                if (null != packageNode) {
                    packageNode.dispose();
                }
            }
            packagesBackup.clear();
            packagesBackup = null;
        }
        if (entries != null) {
            for (Iterator i = entries.iterator(); i.hasNext(); ) {
                ControlNode packageNode = (ControlNode) i.next();
                if (null != packageNode) {
                    packageNode.dispose();
                }
            }
            entries.clear();
            entries = null;
        }
        if (cache != null) {
            cache.clear();
            cache = null;
        }
        // After this, methods that resolve items through parent can no longer be used on this
        // instance.
        parent = null;
        nodeName = null;
        // The name is set to empty rather than null, so toString and the name comparisons in
        // runSelfTest keep working.
        getInfo().setName("");
        title = null;
        active = false;
        infoValue = null;
        vcoLabel = null;
        overrides = null;
        entries = null;
        tree = null;
    }

    @Override
    public void removeAllMsgListeners() {
        // Same as the listener step of dispose, but the rest of the state is kept.
        unregisterListeners();
    }

    private void unregisterListeners() {
        CPMessageBroker.removeMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(ENGPackagesLoadedMsg.getInstance(), this);
    }

    @Override
    public String toString() {
        return lookupStrings[45] + info.getName() + lookupStrings[46] + getDetailsMode();
    }

    public java.util.ArrayList getOptions() {
        return options;
    }

    public void addOption(Option action) {
        // The list is created on first use, and an equal option is not added twice.
        if (null == options) {
            options = new java.util.ArrayList();
        }
        if (options.indexOf(action) < 0) {
            options.add(action);
        }
    }

    public void addOptionWithPair(Option action, String value, char flag, String displayText) {
        // The shortcut carries the option's id, and the shortcut is added before the option
        // itself.
        addShortcut(new NameValuePair2(value, flag, displayText, action.getId()));
        addOption(action);
    }

    public static void runSelfTest(String[] args) {
        // A broker is created first, since every constructor below registers with CPMessageBroker.
        new CPMessageBroker();
        int count = 0;
        Vector confVector = new Vector();
        Vector otherVector = new Vector();
        // Each array starts with an empty string, so empty and non-empty names are paired in every
        // combination.
        String[] nameArrayI = {"", lookupStrings[137], lookupStrings[133]};
        String[] nameArrayII = {"", lookupStrings[130], lookupStrings[140]};
        String[] nameArrayIII = {"", lookupStrings[147], lookupStrings[143]};
        for (String primStr : nameArrayI) {
            for (String secStr : nameArrayII) {
                for (String compStr : nameArrayIII) {
                    // The 3 × 3 × 3 loops build 27 configs for each vector, with the two vectors
                    // differing only in the parent entry's first argument.
                    confVector.addElement(new EngineConfig(secStr, new ProductEntry2(lookupStrings[146], "", "", 0, ""), primStr, compStr));
                    otherVector.addElement(new EngineConfig(secStr, new ProductEntry2(lookupStrings[135], "", "", 0, ""), primStr, compStr));
                }
            }
        }
        int size = confVector.size();
        // Every config in the first vector is compared with every config in the second, giving 27
        // × 27 = 729 comparisons.
        for (int i = 0; i < size; i++) {
            EngineConfig primaryConfig = (EngineConfig) confVector.get(i);
            for (int j = 0; j < size; j++) {

                EngineConfig secConfig = (EngineConfig) otherVector.get(j);
                boolean hashEquality = primaryConfig.hashCode() == secConfig.hashCode();
                boolean objectEquality = primaryConfig.equals(secConfig);

                boolean compareOne = primaryConfig.getInfo().getChecksum().equals(secConfig.getInfo().getChecksum());

                boolean compareTwo = primaryConfig.getInfo().getSecondaryName().equals(secConfig.getInfo().getSecondaryName());

                boolean compareThree = primaryConfig.getInfo().getName().equals(secConfig.getInfo().getName());

                // True only when the secondary names are equal and not empty.
                boolean compareThruTwo = compareTwo && !primaryConfig.getInfo().getSecondaryName().equals("");

                boolean compareThruOne = compareOne && compareThruTwo;

                boolean compareThruThree = compareOne && compareThree;

                boolean isEmptySecondary = false;

                // isEmptySecondary is the expected equality: equal checksums with equal non-empty
                // secondary names, or equal checksums and names with both secondary names empty.
                if (compareThruOne) {
                    isEmptySecondary = true;
                } else if (compareThruThree && primaryConfig.getInfo().getSecondaryName().equals("") && secConfig.getInfo().getSecondaryName().equals("")) {
                    isEmptySecondary = true;
                }
                // count grows when equals says equal but the expectation does not, or the other
                // way round.
                if (objectEquality) {
                    if (!isEmptySecondary) {
                        count++;
                        System.out.println(lookupStrings[131] + i + "" + j + lookupStrings[136] + primaryConfig.getInfo().getChecksum() + "" + secConfig.getInfo().getChecksum() + " " + primaryConfig.getInfo().getSecondaryName() + "" + secConfig.getInfo().getSecondaryName() + " " + primaryConfig.getInfo().getName() + "" + secConfig.getInfo().getName());
                    }
                } else if (isEmptySecondary) {
                    System.out.println(lookupStrings[144] + i + "" + j + lookupStrings[141] + primaryConfig.getInfo().getChecksum() + "" + secConfig.getInfo().getChecksum() + " " + primaryConfig.getInfo().getSecondaryName() + "" + secConfig.getInfo().getSecondaryName() + " " + primaryConfig.getInfo().getName() + "" + secConfig.getInfo().getName());
                    count++;
                }

                // A hash mismatch on an expected-equal pair is counted, and so is a pair with
                // equal hashes and equal objects that was not expected to be equal.
                if (hashEquality) {
                    if (objectEquality) {
                        if (!isEmptySecondary) {
                            count++;
                            System.out.println(lookupStrings[134] + i + "" + j + lookupStrings[142] + primaryConfig.getInfo().getChecksum() + "" + secConfig.getInfo().getChecksum() + " " + primaryConfig.getInfo().getSecondaryName() + "" + secConfig.getInfo().getSecondaryName() + " " + primaryConfig.getInfo().getName() + "" + secConfig.getInfo().getName());
                        }
                    } else if (isEmptySecondary) {
                        System.out.println(lookupStrings[138] + i + "" + j);
                        count++;
                    }
                } else if (isEmptySecondary) {
                    System.out.println(lookupStrings[132] + i + "" + j + lookupStrings[139] + primaryConfig.getInfo().getChecksum() + "" + secConfig.getInfo().getChecksum() + " " + primaryConfig.getInfo().getSecondaryName() + "" + secConfig.getInfo().getSecondaryName() + " " + primaryConfig.getInfo().getName() + "" + secConfig.getInfo().getName());
                    count++;
                }
            }
        }
        // Prints the total of disagreements; zero means equals and hashCode matched the
        // expectation on every pair.
        System.out.println(lookupStrings[145] + count);
    }
}
