/*
 * Models one install target of a product release: an OS identity held in a ComponentId, a list of
 * ComponentModel packages, selection and flag state, and an HTML report of what the chosen package
 * needs. Each instance registers with CPMessageBroker when built. Through that registration it
 * receives the selected OS, which goes into a static field shared by every instance, and a
 * packages-loaded notice that re-applies the current selection. Selecting resolves the package
 * matching that OS, first by name and then by path, and marks the resolved ScriptNodes of the
 * owning release busy or idle. refresh unregisters the instance and drops its collections. All
 * literal text comes from a table decoded once when the class loads.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.ProcessLicenseManager;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InfoTextArea;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.SettingsManager;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGPackagesLoadedMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetSelectedOSMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSelectedOSMsg;
import com.raltetor.jeda.comps.JetInitHeap;

import java.io.FileInputStream;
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

public class InstallEngineState extends ProductBase implements IPWSetSelectedOSMsg.Listener, ENGPackagesLoadedMsg.Listener {
    /**
     * Decoded text table, indexed by fixed positions throughout the class; filled by the static
     * initializer before any instance exists, so field initializers such as defaultKey can read
     * it.
     */
    private static final String[] strings;
    String statusText = null;
    boolean ready = false;
    boolean selected = false;
    boolean required = false;
    boolean osDependent = false;
    boolean shared = false;
    boolean deferred = false;
    boolean system = false;
    boolean mandatory = false;
    public static String helpText;
    /**
     * Key under which flagStates keeps a flag that was set while no OS was selected;
     * isSelectedOsFlagged falls back to it.
     */
    String defaultKey = strings[48];
    /**
     * Maps an OS key (selectedOs or defaultKey) to a Boolean; only applyFlagsFromName writes it.
     */
    Hashtable flagStates = new Hashtable();
    public static final int KIND_NONE = 0;
    public static final int KIND_FIRST = 1;
    public static final int KIND_SECOND = 2;
    public static final int KIND_THIRD = 3;
    public static final int KIND_FOURTH = 4;
    public static int STATE_UNSET = -1;
    public static int STATE_ZERO = 0;
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static int STATE_THREE = 3;
    public static int STATE_FOUR = 4;
    public static int STATE_FIVE = 5;
    public static int STATE_SIX = 6;
    public static int STATE_SEVEN = 7;
    public static int STATE_EIGHT = 8;
    public static int STATE_NINE = 9;
    public static int STATE_TEN = 10;
    public static int STATE_ELEVEN = 11;
    public static int STATE_TWELVE = 12;
    public static int STATE_THIRTEEN = 13;
    /**
     * Starts at STATE_ZERO; selectHelper stores its selectionType here and applyFlagsFromName sets
     * STATE_SIX.
     */
    int state = STATE_ZERO;
    boolean enabled = false;
    public static String titleText;
    public static String footerText;
    public static String footerHint;
    boolean osFlag = false;
    boolean checkedFlag = false;
    boolean visible = true;
    private boolean overridden = false;
    /**
     * Static, so one value is shared by all instances; setSelectedOSMsgSent writes it and the
     * package lookups compare against it ignoring case.
     */
    static String selectedOs;
    boolean reportDetails = false;
    boolean reportTable = false;
    boolean reportNotice = false;
    String reportTitle = null;
    Hashtable componentTable = null;
    ArrayList extraPackages = null;
    boolean filtered = false;
    ArrayList osInfos = null;
    boolean processed = false;
    /**
     * -1 means no index; setVersionIndex maps a null or empty string to it.
     */
    int versionIndex = -1;
    ArrayList selectedStrings = null;
    static JetInitHeap heap;
    String pathSuffix = "";
    boolean modified = false;
    /**
     * Holds the ArgumentSpec items added by addConfigItem, without duplicates; getListeners hands
     * out this same list.
     */
    private ArrayList listeners2 = null;
    ComponentId osInfo = null;
    Hashtable cacheTable = null;
    ComponentModel selectedPackage = null;
    ArrayList itemList = null;
    boolean marked = false;
    boolean locked = false;
    ArrayList packageList = null;
    /**
     * Unfiltered snapshot taken on the first filterPackages call; each later call restores
     * packageList from it before filtering, so filters do not compound.
     */
    private ArrayList backupPackageList = null;
    /**
     * Created in the constructor with this instance; copyFrom reads the other state's selected
     * strings, version index and OS infos through it, and buildHtmlReport reads its mode.
     */
    private Product panelBuilder = null;

    /**
     * Returns true when the digest check is disabled, or when the digest of a fixed file matches
     * one of seven accepted hex values; any failure while reading or hashing yields false.
     */
    static boolean isGLicensed() {
        try {
            // With the check switched off the file is never opened.
            if (!Install.isDigestCheckEnabled())
                return true;
        }
        catch (Exception exc) {
            throw exc;
        }
        try {
            byte[] buffer = new byte[1024];
            MessageDigest md = MessageDigest.getInstance(strings[23]);
            // Install.useAlternatePath picks which of two stored paths is hashed.
            String str = Install.useAlternatePath ? strings[27] : strings[20];
            DigestInputStream dis = new DigestInputStream(new FileInputStream(str), md);
            // The empty loop only drains the stream; DigestInputStream feeds every byte read into
            // md, so the digest covers the whole file.
            do {
            } while (dis.read(buffer) != -1);
            dis.close();
            byte[] digest = md.digest();
            // Signum 1 makes the value non-negative, and toString(16) writes no leading zeros, so
            // a digest starting with a zero byte yields fewer than twice as many hex digits as
            // bytes.
            String stringDigest = new BigInteger(1, digest).toString(16);
            try {
                // The double negation reduces to an OR of seven equals calls: true as soon as the
                // hex string equals any one of the accepted values.
                if (!(!stringDigest.equals(strings[26]) && !stringDigest.equals(strings[28]) && !stringDigest.equals(strings[21]) && !stringDigest.equals(strings[22]) && !stringDigest.equals(strings[29]) && !stringDigest.equals(strings[25]) && !stringDigest.equals(strings[24])))
                    return true;
                else {
                    return false;
                }
            }
            catch (Exception exc2) {
                throw exc2;
            }
        }
        catch (Exception exc3) {
            // Catches everything thrown above, including a missing file, an unknown algorithm and
            // the rethrow from the inner block, and reports it as not licensed.
            return false;
        }
    }

    public ComponentId getOsInfo() {
        return this.osInfo;
    }

    public void setMarked(boolean state) {
        this.marked = state;
    }

    public boolean isMarked() {
        return this.marked;
    }

    public void setLocked(boolean flag) {
        this.locked = flag;
    }

    public Product getPanelBuilder() {
        return this.panelBuilder;
    }

    public InstallEngineState(String name, ProductRelease productRelease) {
        this(name, productRelease, "", "");
    }

    /**
     * The owner, the panel builder and the OS identity are all set before registration, so a
     * message delivered right after registering finds the object complete.
     */
    public InstallEngineState(String name, ProductRelease parent, String version, String id) {
        super();
        this.owner = parent;
        this.panelBuilder = new Product(this);
        this.osInfo = new ComponentId(name, version, id);
        // Registration lasts until removeListeners, which refresh and removeAllMsgListeners call.
        CPMessageBroker.addMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(ENGPackagesLoadedMsg.getInstance(), this);
    }

    public void setOverridden(boolean state) {
        this.overridden = state;
    }

    public boolean isOverridden() {
        return this.overridden;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public int getState() {
        return this.state;
    }

    public ArrayList getPackageList() {
        return this.packageList;
    }

    /**
     * Adds an item only if no equal item is already present, as judged by equals through indexOf.
     */
    public void addConfigItem(ArgumentSpec item) {
        if (this.listeners2 == null)
            this.listeners2 = new ArrayList();
        if (this.listeners2.indexOf(item) < 0)
            this.listeners2.add(item);
    }

    public ArrayList getListeners() {
        return this.listeners2;
    }

    /**
     * Same dedup rule as addConfigItem: an OS info equal to one already held is skipped.
     */
    public void addOsInfo(ComponentId info) {
        if (null == this.osInfos)
            this.osInfos = new ArrayList();
        if (this.osInfos.indexOf(info) < 0)
            this.osInfos.add(info);
    }

    /**
     * Does anything only when other is an InstallEngineState; options and option are not read.
     * Scalar fields are overwritten, while selected strings and OS infos are merged into existing
     * lists without duplicates. The item list is rebuilt from scratch, and each source package is
     * merged into a same-named target package after that target's collections are cleared.
     */
    public void copyFrom(ProductBase other, Options options, int option) {
        if (other instanceof InstallEngineState) {
            InstallEngineState other2 = (InstallEngineState) other;
            // Writes into the existing osInfo object instead of replacing it, so anything already
            // holding this osInfo sees the new name and id.
            this.osInfo.name = other2.getOsInfo().getName();
            this.osInfo.id = other2.getOsInfo().getId();
            setSelectedLocation(other2.getOsVco());
            setStatusText(other2.getStatusText());
            setReady(other2.isReady());
            Hashtable props = other2.getProperties();
            for (String key : (Set<String>) props.keySet()) {
                setProperty(key, (String) props.get(key));
            }
            // The name is taken from the other state's base directory.
            setName(other2.getBaseDir());
            setSelectedPackage(other2.getSelectedPackage());
            ArrayList tempList = other2.getPanelBuilder().getSelectedStrings();
            if (tempList != null)
                for (String item : (ArrayList<String>) tempList)
                    if (null != item)
                        addSelectedString(item);
            // The int is turned into a string and parsed back by setVersionIndex; for example -1
            // becomes "-1", which is not empty, so it parses back to -1.
            setVersionIndex("" + other2.getPanelBuilder().getVersionIndex());
            // Cleared and nulled first so addListItem below starts a fresh list holding only the
            // other state's items.
            if (this.itemList != null)
                this.itemList.clear();
            this.itemList = null;
            this.marked = other2.isMarked();
            ArrayList al = other2.getItemList();
            if (al != null)
                for (int i = 0; i < al.size(); i++)
                    addListItem((CategoryRef) al.get(i));
            // The list is shared by reference, not copied, so later additions through either state
            // show up in both.
            if (other2.getListeners() != null)
                this.listeners2 = other2.getListeners();
            ArrayList locationList = other2.getPanelBuilder().getOsInfos();
            if (locationList != null)
                for (ComponentId item2 : (ArrayList<ComponentId>) locationList)
                    if (null != item2)
                        addOsInfo(item2);
            if (other2.packageList != null) {
                for (int i2 = 0; i2 < other2.packageList.size(); i2++) {
                    ComponentModel srcPkg = (ComponentModel) other2.packageList.get(i2);
                    // The lookup ignores case, so a source package "Base" merges into an existing
                    // target "BASE"; clearCollections then removes what the target held before the
                    // copy.
                    ComponentModel targetPkg = getOrCreatePackage(srcPkg.getName());
                    targetPkg.clearCollections();
                    targetPkg.setTitle(srcPkg.getTitle());
                    targetPkg.setDescription(srcPkg.getDescription());
                    targetPkg.setHelpUrl(srcPkg.getHelpUrl());
                    ArrayList components = srcPkg.getPaths();
                    if (components != null)
                        for (int i3 = 0; i3 < components.size(); i3++)
                            targetPkg.addPath((String) components.get(i3));
                    ArrayList entries = srcPkg.getRegistryEntries();
                    if (entries != null)
                        for (int i4 = 0; i4 < entries.size(); i4++) {
                            RegistryValue entries2 = (RegistryValue) entries.get(i4);
                            if (null != entries2)
                                targetPkg.addRegistryEntry(entries2.getName(), entries2.getValue());
                        }
                    ArrayList flags = srcPkg.getFlagEntries();
                    if (flags != null)
                        for (int i5 = 0; i5 < flags.size(); i5++) {
                            ScopedValue flag = (ScopedValue) flags.get(i5);
                            if (null != flag)
                                targetPkg.addFlagEntry(flag.getName(), flag.getValue());
                        }
                    HashSet maps = srcPkg.getMapSet();
                    if (maps != null) {
                        Iterator it2 = maps.iterator();
                        while (it2.hasNext()) {
                            ResultCache mrs = (ResultCache) it2.next();
                            if (mrs != null) {
                                boolean copyMrs = true;
                                int size = mrs.size();
                                HashSet targetMaps = targetPkg.getMapSet();
                                if (targetMaps != null) {
                                    Iterator it3 = targetMaps.iterator();
                                    // Skip maps the target already holds with identical contents.
                                    while (it3.hasNext() && copyMrs) {
                                        ResultCache tempMrs = (ResultCache) it3.next();
                                        // The cheap size comparison runs before equals; one equal
                                        // map already present is enough to skip copying.
                                        if (tempMrs != null && size == tempMrs.size() && tempMrs.equals(mrs))
                                            copyMrs = false;
                                    }
                                }
                                if (copyMrs) {
                                    // When the source map has no default key, the target is
                                    // switched into secondary mode for exactly the span of the
                                    // putMapEntry calls and switched back after.
                                    if (!mrs.hasDefaultKey())
                                        targetPkg.setSecondaryMode(true);
                                    for (String key2 : (Set<String>) mrs.keySet()) {
                                        ComponentOption mapOption = (ComponentOption) mrs.get(key2);
                                        targetPkg.putMapEntry(key2, mapOption.getValue(), mapOption.getPriority());
                                    }
                                    if (!mrs.hasDefaultKey())
                                        targetPkg.setSecondaryMode(false);
                                }
                            }
                        }
                    }
                    // File specs are filtered through the install mode and split mode before being
                    // added to the target.
                    ArrayList licenseEntries = srcPkg.getFileSpecs();
                    if (licenseEntries != null)
                        for (int i6 = 0; i6 < licenseEntries.size(); i6++) {
                            ItemKey key3 = (ItemKey) licenseEntries.get(i6);
                            // The key is resolved in other2's owner, and comp is used directly, so
                            // every key listed here is expected to resolve there.
                            ScriptNode comp = other2.owner.findPackageByKey(key3);
                            boolean titleMatchesPrimary = comp.getTitle() != null && comp.getTitle().compareTo(strings[54]) == 0;
                            boolean titleMatchesSecondary = comp.getTitle() != null && comp.getTitle().compareTo(strings[53]) == 0;
                            // Documentation-only mode lets through only components titled
                            // strings[54] or strings[53]; software-only mode drops those titled
                            // strings[54]. In software-only mode, for example, a strings[53]
                            // component passes and a strings[54] one is skipped.
                            if ((!ControlPanelEngine.getInstance().getInstallMode().equals(SettingsManager.documentationOnlyValue) || titleMatchesPrimary || titleMatchesSecondary) && (!ControlPanelEngine.getInstance().getInstallMode().equals(SettingsManager.softwareOnlyValue) || !titleMatchesPrimary)) {
                                // In split mode a selected owner takes only the two titled kinds.
                                // An unselected owner takes everything else, except strings[54]
                                // components and anything in documentation-only mode.
                                if (ControlPanelEngine.getInstance().isSplitMode()) {
                                    boolean selected = this.owner.isSelected();
                                    if (selected && (titleMatchesPrimary || titleMatchesSecondary)) {
                                        targetPkg.addFileSpec(key3.getGroup(), key3.getTitle(), comp.getDetail());
                                    }
                                    else if (!selected && !titleMatchesPrimary && !ControlPanelEngine.getInstance().getInstallMode().equals(SettingsManager.documentationOnlyValue)) {
                                        targetPkg.addFileSpec(key3.getGroup(), key3.getTitle(), comp.getDetail());
                                    }
                                }
                                else {
                                    targetPkg.addFileSpec(key3.getGroup(), key3.getTitle(), comp.getDetail());
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Resolves selectedPackage from selectedOs: first a package whose name matches ignoring case,
     * otherwise the first package with a matching path; it stays null if neither is found.
     * selectedOs must be set, since it is the receiver of compareToIgnoreCase.
     */
    final void clearSelection() {
        this.selectedPackage = null;
        if (this.packageList == null) {
            // A dialog result of -1000 turns off every later selection message; the same pattern
            // recurs throughout the class.
            if (MessageDlg.showSelectionMessages && Install.showMessage(8, strings[50], new StringBuffer(Messages.getString(strings[51])), new StringBuffer(Messages.getString(strings[52])), new InfoTextArea(Messages.getString(strings[49]) + this.osInfo.getName()), 10) == -1000) {
                MessageDlg.showSelectionMessages = false;
            }
            return;
        }
        int listLength = this.packageList.size();
        // The loop condition stops at the first name match, so with two packages named "x" and "X"
        // the earlier one wins.
        for (int i = 0; i < listLength && this.selectedPackage == null; i++) {
            if (selectedOs.compareToIgnoreCase(((ComponentModel) this.packageList.get(i)).getName()) == 0)
                this.selectedPackage = (ComponentModel) this.packageList.get(i);
        }
        if (this.selectedPackage == null) {
            // The inner path loop does not stop on a match, but it can only assign the same
            // package again; the outer condition then ends the search.
            for (int i2 = 0; i2 < listLength && this.selectedPackage == null; i2++) {
                ArrayList components = ((ComponentModel) this.packageList.get(i2)).getPaths();
                if (components != null) {
                    int componentLength = components.size();
                    for (int j = 0; j < componentLength; j++) {
                        if (selectedOs.compareToIgnoreCase((String) components.get(j)) == 0)
                            this.selectedPackage = (ComponentModel) this.packageList.get(i2);
                    }
                }
            }
        }
    }

    /**
     * Asks for the selected OS through the broker, resolves the package, and only on success
     * applies the selection and records flag and selectionType. When nothing resolves, selected
     * and state stay unchanged; a dialog is shown only when flag is true and messages are enabled.
     */
    private void selectHelper(boolean flag, int selectionType) {
        CPMessageBroker.sendMessage(IPWGetSelectedOSMsg.getInstance());
        clearSelection();
        if (this.selectedPackage == null) {
            if (flag && MessageDlg.showSelectionMessages) {
                int response;
                // Which message appears depends on both the owner's status equalling strings[40]
                // and the selection type being STATE_SEVEN.
                if (strings[40].equals(this.owner.getStatus()) && selectionType == STATE_SEVEN) {
                    response = Install.showMessage(8, strings[42], new StringBuffer(Messages.getString(strings[34])), new StringBuffer(Messages.getString(strings[35])), new InfoTextArea(Messages.getString(strings[41]) + this.osInfo.getName()), 10);
                }
                else {
                    response = Install.showMessage(8, strings[38], new StringBuffer(Messages.getString(strings[39])), new StringBuffer(Messages.getString(strings[36])), new InfoTextArea(MessageFormat.format(Messages.getString(strings[37]), selectedOs, this.osInfo.getName())), 10);
                }
                if (response == -1000) {
                    MessageDlg.showSelectionMessages = false;
                    return;
                }
                return;
            }
            return;
        }
        // applySelection compares flag with the old value of selected, so the field is updated
        // only after the call; setting it first would make applySelection return at once.
        applySelection(flag);
        this.selected = flag;
        this.state = selectionType;
    }

    /**
     * Sets every resolvable component of the selected package busy or idle to match flag; it does
     * nothing when flag already equals selected or when there is no package or file-spec list.
     */
    private void applySelection(boolean flag) {
        if (this.selected == flag) {
            return;
        }
        if (this.selectedPackage == null) {
            return;
        }
        ArrayList components = this.selectedPackage.getFileSpecs();
        if (components == null)
            return;
        int componentLength = components.size();
        if (componentLength < 0)
            return;
        for (int i = 0; i < componentLength; i++) {
            ItemKey key = (ItemKey) components.get(i);
            // Keys that do not resolve in the owner show a message, while the remaining keys are
            // still processed.
            ScriptNode comp = this.owner.findPackageByKey(key);
            if (comp != null) {
                comp.setBusy(flag);
            }
            else if (MessageDlg.showSelectionMessages && Install.showMessage(8, strings[46], new StringBuffer(Messages.getString(strings[43])), new StringBuffer(Messages.getString(strings[44])), new InfoTextArea(Messages.getString(strings[47]) + Messages.getString(strings[45])), 10) == -1000) {
                MessageDlg.showSelectionMessages = false;
            }
        }
    }

    /**
     * Walks every package and applies flag to each one's resolvable components, using the
     * package-message switch instead of the selection one. It leaves selectedPackage pointing at
     * the last package visited.
     */
    private void deselectHelper(boolean flag, int selectionType) {
        if (this.packageList == null) {
            if (MessageDlg.showPackageMessages && Install.showMessage(8, strings[15], new StringBuffer(Messages.getString(strings[11])), new StringBuffer(Messages.getString(strings[9])), new InfoTextArea(MessageFormat.format(Messages.getString(strings[16]), new Object[]{this.osInfo.getName()})), 10) == -1000) {
                MessageDlg.showPackageMessages = false;
            }
            return;
        }
        this.selectedPackage = null;
        int length = this.packageList.size();
        for (int i = 0; i < length; i++) {
            // selectedPackage is reused as the loop variable, so its previous value is lost.
            this.selectedPackage = (ComponentModel) this.packageList.get(i);
            if (this.selectedPackage == null) {
                if (flag && MessageDlg.showPackageMessages && Install.showMessage(8, strings[17], new StringBuffer(Messages.getString(strings[18])), new StringBuffer(Messages.getString(strings[19])), new InfoTextArea(Messages.getString(strings[13]) + this.osInfo.getName()), 10) == -1000) {
                    MessageDlg.showPackageMessages = false;
                }
                continue;
            }
            ArrayList components = this.selectedPackage.getFileSpecs();
            // A package without a file-spec list ends the whole walk, and later packages are not
            // visited.
            if (components == null)
                return;
            // Set for each package that has file specs, before its components are touched.
            this.selected = flag;
            int componentLength = components.size();
            if (componentLength < 0)
                return;
            for (int j = 0; j < componentLength; j++) {
                ItemKey key = (ItemKey) components.get(j);
                ScriptNode comp = this.owner.findPackageByKey(key);
                if (comp != null) {
                    comp.setBusy(flag);
                }
                else if (0 == selectionType && MessageDlg.showPackageMessages && Install.showMessage(8, strings[10], new StringBuffer(Messages.getString(strings[12])), new StringBuffer(Messages.getString(strings[7])), new InfoTextArea(Messages.getString(strings[8]) + Messages.getString(strings[14])), 10) == -1000) {
                    MessageDlg.showPackageMessages = false;
                }
            }
        }
    }

    public String getStatusText() {
        return this.statusText;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Looks up the flag for selectedOs and falls back to the defaultKey entry. For example, after
     * applyFlagsFromName(strings[4]) ran with no OS selected, every OS without its own entry
     * reports true.
     */
    public boolean isSelectedOsFlagged() {
        Boolean bt = null;
        if (null != selectedOs)
            bt = (Boolean) this.flagStates.get(selectedOs);
        if (null != bt)
            return bt.booleanValue();
        else if (null != (bt = (Boolean) this.flagStates.get(this.defaultKey)))
            return bt.booleanValue();
        else
            return false;
    }

    public boolean isMandatory() {
        return this.mandatory;
    }

    public void setMandatory(boolean flag) {
        this.mandatory = flag;
    }

    /**
     * A null location is stored as an empty version, so getOsVco never copies null.
     */
    public void setSelectedLocation(String vco) {
        if (null == vco) {
            this.osInfo.version = "";
            return;
        }
        this.osInfo.version = vco;
    }

    public void setVersionIndex(String index) {
        if (null == index || index.isEmpty()) {
            this.versionIndex = -1;
        }
        else {
            // Any non-empty string is parsed as an int; text that is not a number throws
            // NumberFormatException.
            this.versionIndex = new Integer(index);
        }
    }

    public void setEnabled(boolean flag) {
        this.enabled = flag;
    }

    /**
     * Matches flagName against known names ignoring case and sets the matching boolean; an empty
     * name counts like strings[5] and strings[1]. A null name throws at the first comparison.
     */
    public void applyFlagsFromName(String flagName) {
        if (flagName.compareToIgnoreCase(strings[5]) == 0 || flagName.compareToIgnoreCase("") == 0 || flagName.compareToIgnoreCase(strings[1]) == 0) {
            this.osFlag = true;
        }
        else if (flagName.compareToIgnoreCase(strings[4]) == 0) {
            // The OS-dependent flag is also recorded per OS, under defaultKey when no OS has been
            // selected yet.
            this.osDependent = true;
            if (null != selectedOs)
                this.flagStates.put(selectedOs, new Boolean(true));
            else
                this.flagStates.put(this.defaultKey, new Boolean(true));
        }
        else if (flagName.compareToIgnoreCase(strings[2]) == 0) {
            this.shared = true;
        }
        else if (flagName.compareToIgnoreCase(strings[6]) == 0) {
            this.mandatory = true;
        }
        else if (flagName.compareToIgnoreCase(strings[0]) == 0) {
            this.system = true;
        }
        else if (flagName.compareToIgnoreCase(strings[3]) == 0) {
            this.deferred = true;
        }
        else {
            // Unknown names leave both the flags and the state untouched.
            return;
        }
        // Any recognised flag name moves the state on.
        this.state = STATE_SIX;
    }

    public String getOsVco() {
        // Returns a copy of the version string, so callers never get the field's instance.
        return new String(this.osInfo.version);
    }

    public String getSelectedOs() {
        return selectedOs;
    }

    public void setStatusText(String status) {
        this.statusText = status;
    }

    public void setReady(boolean flag) {
        this.ready = flag;
    }

    /**
     * Skips a name already present, compared with equals.
     */
    public void addSelectedString(String name) {
        if (null == this.selectedStrings)
            this.selectedStrings = new ArrayList();
        if (this.selectedStrings.indexOf(name) < 0)
            this.selectedStrings.add(name);
    }

    /**
     * Builds the HTML report from fragments in the strings table and localized Messages text.
     * Sections are a header, the OS name, the name if non-blank, a details or notice block, the OS
     * info list, and then one table per result map of the selected package. Calling it re-runs
     * clearSelection when an OS is selected, so selectedPackage may change as a side effect.
     */
    final StringBuffer buildHtmlReport() {
        // The three image URLs come from the system class loader and are written into the markup
        // by string concatenation.
        URL licensedImage = ClassLoader.getSystemResource(strings[68]);
        URL unlicensedImage = ClassLoader.getSystemResource(strings[56]);
        URL offlineImage = ClassLoader.getSystemResource(strings[64]);
        StringBuffer report = new StringBuffer();
        report.append(strings[103]);
        report.append(strings[127] + Messages.getString(strings[116]) + strings[58]);
        report.append(strings[55]);
        if (this.osInfo.getName() != null)
            report.append(this.osInfo.getName());
        // Blank names, including ones made only of spaces, add no name row.
        if (getName() != null && getName().trim().length() > 0) {
            report.append(strings[70] + Messages.getString(strings[74]) + strings[111]);
            report.append(getName().trim());
            report.append(strings[89]);
        }
        // This branch reads componentTable without a null check, so it must be set whenever
        // reportDetails or reportTable is true.
        if (this.reportDetails || this.reportTable) {
            report.append(strings[93]);
            report.append(footerText);
            report.append(strings[101] + Messages.getString(strings[105]) + strings[90]);
            report.append(strings[91] + Messages.getString(strings[106]) + strings[126] + this.reportTitle + strings[80]);
            if (this.extraPackages != null)
                for (int index = 0; index < this.extraPackages.size(); index++) {
                    ArrayList components = ((ComponentModel) this.extraPackages.get(index)).getPaths();
                    if (components != null)
                        for (int componentCount = 0; componentCount < components.size(); componentCount++) {
                            // the paths are walked but not used
                        }
                }
            // A platform-specific entry wins; strings[102] is the fallback key, and if neither
            // exists the row is left out.
            String tableEntry = (String) this.componentTable.get(Install.platform.toString());
            if (null == tableEntry)
                tableEntry = (String) this.componentTable.get(strings[102]);
            if (tableEntry != null)
                report.append(strings[65] + Messages.getString(strings[117]) + strings[95] + tableEntry + strings[84]);
            report.append(strings[109]);
        }
        else if (this.reportNotice) {
            // The notice text differs between an upgrade and a fresh install.
            if (ControlPanelEngine.getInstance().isUpgrade()) {
                report.append(strings[63] + Messages.getString(strings[118]) + strings[97]);
            }
            else {
                report.append(strings[98] + Messages.getString(strings[82]) + strings[120]);
            }
        }
        if (null != this.osInfos && this.osInfos.size() > 0) {
            report.append(strings[71] + Messages.getString(strings[115]) + strings[61]);
            Iterator it = this.osInfos.iterator();
            while (it.hasNext()) {
                report.append(((ComponentId) it.next()).getName());
                // The separator goes only between names, so three OS infos give name, separator,
                // name, separator, name.
                if (it.hasNext())
                    report.append(strings[92]);
            }
            report.append(strings[121]);
        }
        else {
            report.append(strings[73]);
        }
        if (null != selectedOs) {
            report.append(strings[94]);
            report.append(helpText);
            report.append(strings[60] + Messages.getString(strings[78]) + strings[77]);
            // Refreshes selectedPackage for the current OS before the tables below read it.
            clearSelection();
        }
        // With the builder in mode 1, entries that lack a license are left out.
        boolean showAllEntries = true;
        // Filtering applies only when a builder exists, an OS is selected and the builder's mode
        // is 1; otherwise every map is shown.
        if (this.panelBuilder != null && null != selectedOs && 1 == this.panelBuilder.getMode())
            showAllEntries = false;
        if (this.selectedPackage != null) {
            HashSet mrSet = this.selectedPackage.getMapSet();
            if (mrSet != null) {
                Iterator it2 = mrSet.iterator();
                while (it2.hasNext()) {
                    // Each map is built in its own buffer so it can be dropped whole when it has
                    // an unlicensed entry.
                    StringBuffer tempReport = new StringBuffer();
                    boolean missingLicense = false;
                    ResultCache mr = (ResultCache) it2.next();
                    if (mr != null) {
                        // A per-map heading is added only when the package has more than one map.
                        if (mrSet.size() > 1)
                            tempReport.append(strings[57] + Messages.getString(strings[75]) + strings[112]);
                        tempReport.append(strings[113]);
                        tempReport.append(strings[69]);
                        tempReport.append(strings[125] + Messages.getString(strings[83]) + strings[99]);
                        tempReport.append(strings[72] + Messages.getString(strings[85]) + strings[59]);
                        tempReport.append(strings[62] + Messages.getString(strings[108]) + strings[88]);
                        tempReport.append(strings[66]);
                        for (String key : (Set<String>) mr.keySet()) {
                            tempReport.append(strings[67]);
                            ComponentOption item2 = (ComponentOption) mr.get(key);
                            // One row per key: the licensed image when ProcessLicenseManager
                            // accepts the key and value, otherwise the offline or unlicensed image
                            // depending on whether the manager is offline.
                            if (ProcessLicenseManager.getInstance().isLicensed(key, item2.getValue())) {
                                tempReport.append(strings[81] + licensedImage + strings[110]);
                            }
                            else {
                                if (ProcessLicenseManager.getInstance().isOffline()) {
                                    tempReport.append(strings[107] + offlineImage + strings[104]);
                                }
                                else {
                                    tempReport.append(strings[124] + unlicensedImage + strings[119]);
                                }
                                // One unlicensed key marks the whole map as missing a license.
                                missingLicense = true;
                            }
                            tempReport.append(strings[122] + key + strings[87]);
                            if (item2.getValue() != null)
                                tempReport.append(strings[114] + item2.getValue() + strings[76]);
                            tempReport.append(strings[123]);
                        }
                        tempReport.append(strings[100]);
                    }
                    if (showAllEntries) {
                        report.append(tempReport);
                    }
                    else if (!missingLicense) {
                        report.append(tempReport);
                    }
                }
            }
        }
        report.append(strings[86]);
        report.append(strings[79]);
        report.append(strings[96]);
        return report;
    }

    /**
     * Returns the distinct file specs of all packages in first-seen order, or null when there is
     * no package list; duplicates are detected with contains, that is, with equals.
     */
    public ArrayList collectFileRefs() {
        ArrayList refs = new ArrayList();
        if (this.packageList == null)
            return null;
        int listLength = this.packageList.size();
        for (int i = 0; i < listLength; i++) {
            ArrayList files = ((ComponentModel) this.packageList.get(i)).getFileSpecs();
            if (files != null) {
                int fileCount = files.size();
                for (int j = 0; j < fileCount; j++) {
                    Object refObject = files.get(j);
                    if (!refs.contains(refObject))
                        refs.add(refObject);
                }
            }
        }
        return refs;
    }

    /**
     * Resolves each distinct file spec through the owner and keeps only the ones found. It calls
     * size on the result of collectFileRefs, so the package list must exist.
     */
    public ArrayList collectComponents() {
        ArrayList fileRefs = collectFileRefs();
        ArrayList components = new ArrayList();
        int fileCount = fileRefs.size();
        for (int i = 0; i < fileCount; i++) {
            ItemKey key = (ItemKey) fileRefs.get(i);
            ScriptNode comp = this.owner.findPackageByKey(key);
            if (comp != null)
                components.add(comp);
        }
        return components;
    }

    /**
     * Finds the package named pkgName, by name first and then by path, both ignoring case, and
     * maps each resolved component's key to the component. It returns null for a null name, no
     * list, no match, no file specs, or when nothing resolves.
     */
    public Hashtable collectComponentTable(String pkgName) {
        if (pkgName == null)
            return null;
        Hashtable compTable = new Hashtable();
        ComponentModel pkg = null;
        if (this.packageList == null)
            return null;
        int listLength = this.packageList.size();
        for (int i = 0; i < listLength && pkg == null; i++) {
            ComponentModel temp = (ComponentModel) this.packageList.get(i);
            if (temp != null)
                if (pkgName.compareToIgnoreCase(temp.getName()) == 0)
                    pkg = (ComponentModel) this.packageList.get(i);
        }
        if (pkg == null)
            for (int i2 = 0; i2 < listLength && pkg == null; i2++) {
                ArrayList components = ((ComponentModel) this.packageList.get(i2)).getPaths();
                if (components != null) {
                    int componentLength = components.size();
                    for (int j = 0; j < componentLength; j++) {
                        if (pkgName.compareToIgnoreCase((String) components.get(j)) == 0)
                            pkg = (ComponentModel) this.packageList.get(i2);
                    }
                }
            }
        if (pkg == null)
            return null;
        ArrayList files = pkg.getFileSpecs();
        if (files == null)
            return null;
        int fileCount = files.size();
        if (fileCount < 0)
            return null;
        for (int i3 = 0; i3 < fileCount; i3++) {
            ItemKey key = (ItemKey) files.get(i3);
            ScriptNode comp = this.owner.findPackageByKey(key);
            // Components sharing a key overwrite each other, so the table holds the last one
            // resolved.
            if (comp != null)
                compTable.put(comp.getKey(), comp);
        }
        if (compTable.size() < 1)
            return null;
        return compTable;
    }

    /**
     * The key is added to every package, not just the selected one.
     */
    public void addFileRef(ItemKey key) {
        if (this.packageList == null)
            return;
        int listLength = this.packageList.size();
        for (int i = 0; i < listLength; i++) {
            ((ComponentModel) this.packageList.get(i)).addFileKey(key);
        }
    }

    /**
     * Stops at the first file spec of any package that resolves in the owner.
     */
    public boolean hasResolvedItem() {
        if (this.packageList != null) {
            int listLength = this.packageList.size();
            for (int i = 0; i < listLength; i++) {
                ComponentModel pkg = (ComponentModel) this.packageList.get(i);
                if (pkg != null) {
                    ArrayList files = pkg.getFileSpecs();
                    if (files != null) {
                        int fileCount = files.size();
                        for (int j = 0; j < fileCount; j++) {
                            if (this.owner.findPackageByKey((ItemKey) files.get(j)) != null) {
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
     * Looks the package up ignoring case and creates and appends it when missing; asking for "win"
     * and then "WIN" returns the same object. A null pkgName throws once the list is non-empty.
     */
    public ComponentModel getOrCreatePackage(String pkgName) {
        ComponentModel pkg = null;
        if (this.packageList == null)
            this.packageList = new ArrayList();
        int packageCount = this.packageList.size();
        for (int i = 0; i < packageCount && pkg == null; i++) {
            if (pkgName.compareToIgnoreCase(((ComponentModel) this.packageList.get(i)).getName()) == 0)
                pkg = (ComponentModel) this.packageList.get(i);
        }
        if (pkg == null) {
            pkg = new ComponentModel(this, pkgName);
            this.packageList.add(pkg);
        }
        return pkg;
    }

    /**
     * True when name matches a package name or any package path, ignoring case. A missing package
     * list always shows a message, whatever the message switches say, and returns false.
     */
    public boolean hasPackage(String name) {
        if (name == null)
            return false;
        if (this.packageList == null) {
            Install.showMessage(8, strings[31], new StringBuffer(Messages.getString(strings[30])), new StringBuffer(Messages.getString(strings[33]) + this.osInfo.getName()), new InfoTextArea(Messages.getString(strings[32])), 10);
            return false;
        }
        int listLength = this.packageList.size();
        for (int i = 0; i < listLength; i++) {
            if (name.compareToIgnoreCase(((ComponentModel) this.packageList.get(i)).getName()) == 0)
                return true;
        }
        for (int i2 = 0; i2 < listLength; i2++) {
            ArrayList components = ((ComponentModel) this.packageList.get(i2)).getPaths();
            if (components != null) {
                int componentLength = components.size();
                for (int j = 0; j < componentLength; j++) {
                    if (name.compareToIgnoreCase((String) components.get(j)) == 0)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Narrows packageList to the single package matching title by name, or else by path. A null
     * title only clears the filtered mark and leaves the list as it is. The first call requires
     * packageList to be non-null, because it is cloned.
     */
    @SuppressWarnings("unchecked")
    public void filterPackages(String title) {
        if (title == null) {
            this.filtered = false;
            return;
        }
        // The clone is shallow: both lists hold the same ComponentModel objects.
        if (this.backupPackageList == null) {
            this.backupPackageList = (ArrayList) this.packageList.clone();
        }
        else {
            this.packageList.clear();
            // The old list is cleared before being replaced, so anyone still holding it sees it
            // empty.
            this.packageList = (ArrayList) this.backupPackageList.clone();
        }
        int listLength = this.packageList.size();
        int targetIndex = -1;
        this.filtered = true;
        for (int i = 0; i < listLength && targetIndex == -1; i++) {
            ComponentModel pkg = (ComponentModel) this.packageList.get(i);
            if (pkg != null) {
                String pkgName = pkg.getName();
                if (pkgName != null && title.compareToIgnoreCase(pkgName) == 0)
                    targetIndex = i;
            }
        }
        if (targetIndex == -1) {
            for (int i2 = 0; i2 < listLength && targetIndex == -1; i2++) {
                ComponentModel pkg2 = (ComponentModel) this.packageList.get(i2);
                if (pkg2 != null) {
                    ArrayList components = pkg2.getPaths();
                    if (components != null) {
                        int componentLength = components.size();
                        for (int j = 0; j < componentLength && targetIndex == -1; j++) {
                            if (title.compareToIgnoreCase((String) components.get(j)) == 0)
                                targetIndex = i2;
                        }
                    }
                }
            }
        }
        if (targetIndex != -1) {
            // Removal runs from the end so earlier indices stay valid. For example, with [A, B, C]
            // and target 1, C is removed, B is kept and A is removed, leaving [B].
            for (int i3 = listLength - 1; i3 >= 0; i3--) {
                if (i3 != targetIndex)
                    this.packageList.remove(i3);
            }
            return;
        }
        // With no match, the restored full list remains and filtered is reset.
        this.filtered = false;
    }

    public ComponentModel getSelectedPackage() {
        return this.selectedPackage;
    }

    public void setSelectedPackage(ComponentModel cm) {
        this.selectedPackage = cm;
    }

    @Override
    public void setSelectedOSMsgSent(IPWSetSelectedOSMsg msg) {
        // The value lands in the static field, so one message changes the selected OS for every
        // instance.
        selectedOs = msg.getVCO();
        selectedOs.toLowerCase(Locale.ENGLISH);
    }

    @Override
    public void packagesLoadedMsgSent(ENGPackagesLoadedMsg msg) {
        // applySelection skips a flag equal to this.selected, so the field is flipped for the call
        boolean flag = this.selected;
        this.selected = !flag;
        // The current value of selected is re-applied as busy or idle to every resolvable
        // component of the selected package, and the field ends where it started.
        applySelection(flag);
        this.selected = flag;
    }

    /**
     * True whenever the selected package has a registry-entry list, even an empty one.
     */
    public boolean hasPackageLicense() {
        boolean bHasLicense = false;
        if (this.selectedPackage != null) {
            ArrayList entries = this.selectedPackage.getRegistryEntries();
            bHasLicense = entries != null ? true : false;
        }
        return bHasLicense;
    }

    /**
     * Same rule as hasPackageLicense, applied to the flag-entry list.
     */
    public boolean hasPackageDocs() {
        boolean bHasDocs = false;
        if (this.selectedPackage != null) {
            ArrayList docsEntries = this.selectedPackage.getFlagEntries();
            bHasDocs = docsEntries != null ? true : false;
        }
        return bHasDocs;
    }

    @Override
    public boolean equals(Object obj) {
        // Null is rejected here because null is not an instance of this class; an object of
        // another class is rejected the same way.
        if (obj != this && !(obj instanceof InstallEngineState))
            return false;
        InstallEngineState engineState = (InstallEngineState) obj;
        // Equality requires equal OS infos and equal base directories.
        if (this.osInfo == null)
            return false;
        else
            return this.osInfo.equals(engineState.osInfo) && getBaseDir().equals(engineState.getBaseDir());
    }

    @Override
    public int hashCode() {
        // Combines version, id and base directory; for example, with hash codes v, i and b the
        // result is 17*(17*(119+v)+i)+b.
        return 17 * (17 * (17 * 7 + this.osInfo.getVersion().hashCode()) + this.osInfo.getId().hashCode()) + getBaseDir().hashCode();
    }

    @Override
    public void refresh() {
        // Unregisters first so no broker message reaches the object while it is being emptied.
        removeListeners();
        if (this.itemList != null) {
            this.itemList.clear();
            this.itemList = null;
        }
        if (this.packageList != null) {
            for (ComponentModel pkg : (ArrayList<ComponentModel>) this.packageList) {
                if (pkg != null) {
                    // Each package, backup package and extra package is reset before its list is
                    // cleared and dropped.
                    pkg.reset();
                }
            }
            this.packageList.clear();
            this.packageList = null;
        }
        if (this.osInfos != null) {
            this.osInfos.clear();
            this.osInfos = null;
        }
        if (this.backupPackageList != null) {
            for (ComponentModel pkg2 : (ArrayList<ComponentModel>) this.backupPackageList) {
                if (pkg2 != null) {
                    pkg2.reset();
                }
            }
            this.backupPackageList.clear();
            this.backupPackageList = null;
        }
        if (this.extraPackages != null) {
            for (ComponentModel pkg3 : (ArrayList<ComponentModel>) this.extraPackages) {
                if (pkg3 != null) {
                    pkg3.reset();
                }
            }
            this.extraPackages.clear();
            this.extraPackages = null;
        }
        if (this.cacheTable != null) {
            this.cacheTable.clear();
            this.cacheTable = null;
        }
        // After this, owner and panelBuilder are null, so methods that reach through them fail
        // until they are set again.
        this.owner = null;
        this.name = null;
        getOsInfo().setVersion("");
        this.statusText = null;
        this.ready = false;
        this.properties = null;
        this.reportTitle = null;
        this.componentTable = null;
        this.extraPackages = null;
        this.panelBuilder = null;
    }

    @Override
    public void removeAllMsgListeners() {
        removeListeners();
    }

    private void removeListeners() {
        CPMessageBroker.removeMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(ENGPackagesLoadedMsg.getInstance(), this);
    }

    @Override
    public String toString() {
        return strings[147] + this.osInfo.getName() + strings[146] + getBaseDir();
    }

    public ArrayList getItemList() {
        return this.itemList;
    }

    /**
     * Creates the list on first use and skips an item already present.
     */
    public void addListItem(CategoryRef item) {
        if (this.itemList == null) {
            this.itemList = new ArrayList();
        }
        if (this.itemList.indexOf(item) < 0)
            this.itemList.add(item);
    }

    /**
     * Builds the ArgumentSpec with the category's sequence and also records the category in the
     * item list.
     */
    public void addConfigEntry(CategoryRef categoryRef, String key, char type, String value) {
        addConfigItem(new ArgumentSpec(key, type, value, categoryRef.getSequence()));
        addListItem(categoryRef);
    }

    /**
     * Checks equals and hashCode against an expected rule. Two states should be equal when they
     * share an id and a non-empty version, or when they share an id and a name and both versions
     * are empty. Each mismatch is printed and counted.
     */
    public static void main(String[] s) {
        // A broker is created first because every constructor registers with CPMessageBroker.
        new CPMessageBroker();
        int counter = 0;
        Vector v1 = new Vector();
        Vector v2 = new Vector();
        String[] strArr = {"", strings[139], strings[133]};
        String[] strArr2 = {"", strings[130], strings[137]};
        String[] strArr3 = {"", strings[131], strings[129]};
        for (String version : strArr) {
            for (String name1 : strArr2) {
                for (String platform : strArr3) {
                    // Three versions, three names and three ids give 27 states per vector. The two
                    // vectors differ only in the release passed as owner, so 27 by 27 pairs are
                    // compared.
                    v1.addElement(new InstallEngineState(name1, new ProductRelease(strings[135], "", "", 0, ""), version, platform));
                    v2.addElement(new InstallEngineState(name1, new ProductRelease(strings[142], "", "", 0, ""), version, platform));
                }
            }
        }
        int s1 = v1.size();
        int s2 = v2.size();
        for (int i = 0; i < s1; i++) {
            InstallEngineState base = (InstallEngineState) v1.get(i);
            for (int j = 0; j < s2; j++) {
                InstallEngineState temp = (InstallEngineState) v2.get(j);
                boolean b3 = false;
                boolean hc = base.hashCode() == temp.hashCode();
                boolean eq = base.equals(temp);
                boolean bid = base.getOsInfo().getId().equals(temp.getOsInfo().getId());
                boolean bvers = base.getOsInfo().getVersion().equals(temp.getOsInfo().getVersion());
                boolean bname = base.getOsInfo().getName().equals(temp.getOsInfo().getName());
                boolean ver1 = bvers && !base.getOsInfo().getVersion().equals("");
                boolean ver2 = bid && ver1;
                boolean name2 = bid && bname;
                // b3 holds the expected result of equals for this pair.
                if (ver2 || (name2 && base.getOsInfo().getVersion().equals("") && temp.getOsInfo().getVersion().equals("")))
                    b3 = true;
                // Counted when equals disagrees with b3 in either direction.
                if (eq) {
                    if (!b3) {
                        counter++;
                        System.out.println(strings[145] + i + "" + j + strings[138] + base.getOsInfo().getId() + "" + temp.getOsInfo().getId() + " " + base.getOsInfo().getVersion() + "" + temp.getOsInfo().getVersion() + " " + base.getOsInfo().getName() + "" + temp.getOsInfo().getName());
                    }
                }
                else if (b3) {
                    System.out.println(strings[132] + i + "" + j + strings[128] + base.getOsInfo().getId() + "" + temp.getOsInfo().getId() + " " + base.getOsInfo().getVersion() + "" + temp.getOsInfo().getVersion() + " " + base.getOsInfo().getName() + "" + temp.getOsInfo().getName());
                    counter++;
                }
                // Counted when expected-equal states get different hash codes, or when equal
                // hashes meet a wrong equals result. A pair that is equal but not expected to be
                // is therefore counted twice when its hashes also match.
                if (hc) {
                    if (eq) {
                        if (!b3) {
                            counter++;
                            System.out.println(strings[144] + i + "" + j + strings[143] + base.getOsInfo().getId() + "" + temp.getOsInfo().getId() + " " + base.getOsInfo().getVersion() + "" + temp.getOsInfo().getVersion() + " " + base.getOsInfo().getName() + "" + temp.getOsInfo().getName());
                        }
                    }
                    else if (b3) {
                        System.out.println(strings[136] + i + "" + j);
                        counter++;
                    }
                }
                else if (b3) {
                    System.out.println(strings[134] + i + "" + j + strings[140] + base.getOsInfo().getId() + "" + temp.getOsInfo().getId() + " " + base.getOsInfo().getVersion() + "" + temp.getOsInfo().getVersion() + " " + base.getOsInfo().getName() + "" + temp.getOsInfo().getName());
                    counter++;
                }
            }
        }
        // The total counts every mismatch reported above.
        System.out.println(strings[141] + counter);
    }

    // Strings are stored XOR-encoded with a five-value repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // index % 5 cycles through the five keys, so positions 0, 5 and 10 use the same key;
            // applying the same XOR again would restore the input.
            switch (index % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    static {
        // 148 entries, positions 0 to 147, which covers the highest position read elsewhere,
        // strings[147] in toString.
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
        // Decoded in order, so strings[i] is always the decoded form of encoded[i].
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        // The four public static texts are decoded here as well, alongside the table.
        helpText = decode("");
        titleText = decode("");
        footerText = decode("");
        footerHint = decode("");
    }
}
