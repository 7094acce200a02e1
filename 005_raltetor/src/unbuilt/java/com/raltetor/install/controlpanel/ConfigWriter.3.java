/*
 * Writes installer state as nested XML elements through the helpers writeOpenTag, writeAttribute,
 * writeTagEnd, writeEscaped and writeCloseTag, taking every tag and attribute name from the static
 * stringTable. writeSettings emits an installation's settings, servers, variables, component keys
 * and control nodes. It also adds to the shared `seen` set the name of each included catalog entry
 * it writes. writeGroup then lists only the dependency entries whose names are in that set and
 * clears it, so writeSettings must run first. writeComponent writes a component's packages,
 * conditions, patches and files, handing flagged ones to the InstallSession instead. writeManifest
 * writes the persisted settings lists into a locked file and then closes the writer.
 */
package com.raltetor.install.controlpanel;
import com.raltetor.install.controlpanel.engine.Attribute;
import com.raltetor.install.controlpanel.engine.ComponentInfo;
import com.raltetor.install.controlpanel.engine.ComponentKey;
import com.raltetor.install.controlpanel.engine.ConfigMap;
import com.raltetor.install.controlpanel.engine.ControlNode;
import com.raltetor.install.controlpanel.engine.DependencyEntry;
import com.raltetor.install.controlpanel.engine.EntryKey;
import com.raltetor.install.controlpanel.engine.FeatureEntry;
import com.raltetor.install.controlpanel.engine.FileType;
import com.raltetor.install.controlpanel.engine.InstallFile;
import com.raltetor.install.controlpanel.engine.InstallSession;
import com.raltetor.install.controlpanel.engine.Installation;
import com.raltetor.install.controlpanel.engine.NameEntry;
import com.raltetor.install.controlpanel.engine.NameValuePair;
import com.raltetor.install.controlpanel.engine.NameValuePair2;
import com.raltetor.install.controlpanel.engine.ProductEntry;
import com.raltetor.install.controlpanel.engine.ProductGroup;
import com.raltetor.install.controlpanel.engine.ScriptListItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

/**
 * Writes installation and control panel configuration data as XML.
 */

public class ConfigWriter extends Object {
    private FileOutputStream fileStream = null;
    private GZIPOutputStream gzipStream = null;
    private BufferedWriter writer = null;
    private String outputName = null;
    /**
     * Names of the catalog entries that writeSettings has written since the last writeGroup call.
     * writeSettings creates the set lazily and only adds to it. writeGroup reads it to filter
     * dependencies and then clears it. If writeGroup runs before any writeSettings call, the set
     * is still null and the membership test throws a NullPointerException as soon as toTranslate
     * has an element.
     */
    private HashSet seen = null;
    /**
     * Static, so every instance and every thread sees the same value. While it is zero, the loops
     * below run to completion. A non-zero value makes them break after the current item, which
     * leaves the output cut short but with its enclosing close tags still written.
     */
    public static int abortFlag;

    /**
     * Holds the tag names, attribute names and fixed attribute values used by the writers, looked
     * up by index. Each method draws on its own range of indexes, so an index must not be reused
     * for a different name.
     */
    private static final String[] stringTable;

    /* Writes out the settings section for the given installation
     * @param installation This is the Installation object to be written
     */
    private void writeSettings(Installation installation) {
        // The element is opened with false so that attributes can follow. writeTagEnd(true) below
        // ends the start tag so that child elements can follow, and the matching writeCloseTag at
        // the end of the method closes it. The second argument to these helpers grows by one for
        // each level of nesting.
        writeOpenTag(stringTable[1063], 2, false);

        // The name attribute is written without a null check, so getSettings() must return a
        // non-null object. The title, term, qualifier and location attributes are added only when
        // they are non-null.
        writeAttribute(stringTable[1086], installation.getSettings().getName());
        if (installation.getTitle() != null) {
            writeAttribute(stringTable[1084], installation.getTitle());
        }

        String termString = installation.getTerm();

        if (termString != null) {
            writeAttribute(stringTable[1054], termString);
        }

        termString = installation.getQualifier();
        if (termString != null) {
            writeAttribute(stringTable[1093], termString);
        }

        // The flag is written only when it is set, with the value "T". When it is clear, the
        // attribute is left out rather than written as false.
        if (installation.isFlagged()) {
            writeAttribute(stringTable[1052], "T");
        }

        if (installation.getSettings().getLocation() != null) {
            writeAttribute(stringTable[1047], installation.getSettings().getLocation());
        }

        // A negative control level means that no level is set, and the attribute is omitted. For
        // example, -1 writes nothing, 0 writes "0" and 7 writes "7".
        termString = installation.getControl().getLevel() >= 0 ? Integer.toString(installation.getControl().getLevel()) : null;

        if (termString != null) {
            writeAttribute(stringTable[1067], termString);
        }

        writeTagEnd(true);

        // Each server becomes its own element carrying its index and server name. The start tag is
        // ended with true and the element is closed straight away at the same depth, so it has no
        // children.
        if (installation.getServers() != null) {
            ArrayList serverNameList = installation.getServers();

            for (int i = 0; i < serverNameList.size(); i++) {
                NameValuePair2 value = (NameValuePair2)serverNameList.get(i);

                writeOpenTag(stringTable[1044], 3, false);
                writeAttribute(stringTable[1081], "" + value.getIndex());
                writeAttribute(stringTable[1053], value.getServerName());
                writeTagEnd(true);
                writeCloseTag(stringTable[1090], 3);
                if ( abortFlag != 0 ) {
                    break;
                }
            }
        }

        // getVariables() must return a non-null table. Hashtable key order does not follow
        // insertion order, so the order of variables in the output can differ from run to run.
        Hashtable variablesHashTable = installation.getVariables();
        Iterator iter = variablesHashTable.keySet().iterator();

        while (iter.hasNext()) {
            String key = (String)iter.next();
            String variableValue = (String)variablesHashTable.get(key);

            writeOpenTag(stringTable[1074], 3, false);
            // A variable whose key equals stringTable[1045] is written without a name attribute.
            // Every other key is written as the name attribute.
            if (!key.equals(stringTable[1045])) {
                writeAttribute(stringTable[1097], key);
            }

            // The start tag is ended with false, and the value is written as escaped text content
            // rather than as an attribute. This keeps characters in the value that are special in
            // XML from breaking the document.
            writeTagEnd(false);
            writeEscaped(variableValue, true);
            writeCloseTag(stringTable[1095], 0);
            if ( abortFlag != 0 ) {
                break;
            }
        }

        // The component keys are wrapped in one container element, which is opened with true and
        // closed after the loop. Null keys are skipped. A null or empty name, release or platform
        // leaves that attribute out, so a key with all three empty becomes a bare standalone tag.
        if (installation.getControl().getComponentKeys() != null) {
            ArrayList groupNames = installation.getControl().getComponentKeys();

            writeOpenTag(stringTable[1059], 3, true);

            for (int i = 0; i < groupNames.size(); i++) {
                ComponentKey cKey = (ComponentKey)groupNames.get(i);

                if (cKey != null) {
                    writeOpenTag(stringTable[1056], 4, false);
                    String temp = cKey.getName();
                    if (temp != null && temp.length() > 0) {
                        writeAttribute(stringTable[1078], "" + temp);
                    }
                    temp = cKey.getRelease();
                    if (temp != null && temp.length() > 0) {
                        writeAttribute(stringTable[1051], "" + temp);
                    }
                    temp = cKey.getPlatform();
                    if (temp != null && temp.length() > 0) {
                        writeAttribute(stringTable[1070], "" + temp);
                    }

                    writeCloseTag(null, 0); // standalone tag
                }
                if ( abortFlag != 0 ) {
                    break;
                }
            }
            writeCloseTag(stringTable[1079], 3);
        }

        // The set is created only once and is never cleared here. Entry names therefore build up
        // across every node and every writeSettings call until writeGroup clears them.
        if (seen == null) {
            seen = new HashSet();
        }

        ArrayList nodeList = installation.getNodes();

        // loop through the node list, writing to file
        if (nodeList != null) {
            int numNodes = nodeList.size();

            for (int i = 0; i < numNodes; i++) {
                ControlNode aNode = (ControlNode)nodeList.get(i);

                // Null nodes are skipped. For a non-null node, the name is always written, while
                // the label, owner and location are written only when they are non-null.
                if (aNode != null) {
                    writeOpenTag(stringTable[1061], 3, false);
                    writeAttribute(stringTable[1096], aNode.getName());
                    if (aNode.getLabel() != null) {
                        writeAttribute(stringTable[1077], aNode.getLabel());
                    }
                    if (aNode.getOwner() != null) {
                        writeAttribute(stringTable[1062], aNode.getOwner());
                    }
                    if (aNode.getLocation() != null) {
                        writeAttribute(stringTable[1075], aNode.getLocation());
                    }

                    writeTagEnd(true);

                    // Each macro name becomes a standalone element. The cast requires the list to
                    // hold only Strings.
                    ArrayList macroNames = aNode.getMacroNames();

                    if (macroNames != null) {
                        for (int j = 0; j < macroNames.size(); j++) {
                            writeOpenTag(stringTable[1088], 4, false);
                            writeAttribute(stringTable[1094], (String)macroNames.get(j));
                            writeCloseTag(null, 0); // standalone tag
                            if ( abortFlag != 0 ) {
                                break;
                            }
                        }
                    }

                    HashSet tempSet = aNode.getConfigMaps();

                    if (tempSet != null) {
                        Iterator tempIterator = tempSet.iterator();

                        while (tempIterator.hasNext()) {
                            ConfigMap map = (ConfigMap)tempIterator.next();

                            boolean isAppend = map.isAppend();
                            if (map != null) {
                                // A config map marked as append is written without its own
                                // container element, so its entries land directly inside the node
                                // element. Any other map gets a container that is opened here and
                                // closed after its entries.
                                if (!isAppend) {
                                    writeOpenTag(stringTable[1072], 4, true);
                                }
                                Set tempMapSet = map.keySet();
                                Iterator innerIterator = tempMapSet.iterator();
                                while (innerIterator.hasNext()) {
                                    String key = (String)innerIterator.next();
                                    Attribute attr = (Attribute)map.get(key);

                                    // Each map key becomes a standalone element carrying the key.
                                    // The value attribute is added only when the Attribute's value
                                    // is non-null. The cast means every map value must be an
                                    // Attribute.
                                    writeOpenTag(stringTable[1087], 5, false);
                                    writeAttribute(stringTable[1060], key);
                                    if (attr.getValue() != null) {
                                        writeAttribute(stringTable[1089], attr.getValue());
                                    }
                                    writeCloseTag(null, 0); // close tag
                                    if ( abortFlag != 0 ) {
                                        break;
                                    }
                                }
                                if (!isAppend) {
                                    // write close tag for parent
                                    writeCloseTag(stringTable[1076], 4);
                                }
                            }
                            if ( abortFlag != 0 ) {
                                break;
                            }
                        }
                    }

                    ArrayList productEntries = aNode.getProductEntries();

                    if (productEntries != null) {
                        for (int j = 0; j < productEntries.size(); j++) {
                            ProductEntry entry = (ProductEntry)productEntries.get(j);

                            // Product entries that are null or have no name are skipped. The
                            // version is written without a null check.
                            if (null != entry && entry.getName() != null) {
                                writeOpenTag(stringTable[1065], 4, false);
                                writeAttribute(stringTable[1071], entry.getName());
                                writeAttribute(stringTable[1057], entry.getVersion());
                                writeCloseTag(null, 0); // standalone tag
                            }
                            if ( abortFlag != 0 ) {
                                break;
                            }
                        }
                    }

                    ArrayList featureEntries = aNode.getFeatureEntries();

                    if (featureEntries != null) {
                        for (int j = 0; j < featureEntries.size(); j++) {
                            FeatureEntry entry = (FeatureEntry)featureEntries.get(j);

                            // Feature entries use the same rule as product entries: null entries
                            // and entries without a name are skipped, and the version is always
                            // passed on.
                            if (null != entry && entry.getName() != null) {
                                writeOpenTag(stringTable[1092], 4, false);
                                writeAttribute(stringTable[1049], entry.getName());
                                writeAttribute(stringTable[1055], entry.getVersion());
                                writeCloseTag(null, 0); // standalone tag
                            }
                            if ( abortFlag != 0 ) {
                                break;
                            }
                        }
                    }

                    ArrayList entries = aNode.getEntryKeys();

                    if (entries != null && !entries.isEmpty()) {
                        for (int j = 0; j < entries.size(); j++) {
                            EntryKey key = (EntryKey)entries.get(j);

                            ScriptListItem item = null;

                            Object session = null;

                            // Each entry key is looked up in the installation's catalog. A key
                            // with no catalog item, or with an item that is not included, writes
                            // nothing and is not added to `seen`. Such a key is then also filtered
                            // out of the next writeGroup.
                            item = installation.getCatalog().findItem(key);

                            if (item != null && item.isIncluded()) {
                                writeOpenTag(stringTable[1046], 4, false);

                                writeAttribute(stringTable[1066], key.getName());
                                writeAttribute(stringTable[1085], item.getFileName());

                                // An empty item name or version is treated the same as a missing
                                // one, so the attribute is left out.
                                if ( (item.getName() != null) && (!item.getName().equals("")) ) {
                                    writeAttribute(stringTable[1080], item.getName());
                                }

                                if ( (item.getVersion() != null) && (!item.getVersion().equals("")) ) {
                                    writeAttribute(stringTable[1073], item.getVersion());
                                }

                                // Priority is written only when it is positive. Zero and negative
                                // priorities are left out.
                                if (item.getPriority() > 0) {
                                    writeAttribute(stringTable[1091], "" + item.getPriority());
                                }

                                // A selected item receives one fixed name/value attribute pair. An
                                // unselected item receives a different pair in its place.
                                if (item.isSelected()) {
                                    writeAttribute(stringTable[1050], stringTable[1082]);
                                    if (abortFlag != 0) {
                                        writeAttribute(stringTable[1069], stringTable[1058]);
                                    }
                                } else {
                                    writeAttribute(stringTable[1069], stringTable[1058]);
                                }

                                // Sizes are computed on demand the first time they are needed, so
                                // getSize below reads filled-in values.
                                if (item.getSizes() == null) {
                                    item.computeSizes();
                                }

                                // One size attribute is written for each configured size index
                                // other than 0. The attribute name is the base name from
                                // stringTable[1048] with the index appended. For example, with
                                // sizeIndexes [0, 2, 5], index 0 is skipped and two attributes are
                                // written, with suffixes "2" and "5", holding getSize(2) and
                                // getSize(5).
                                for (int k = 0; k < InstallGlobals.sizeIndexes.size(); k++) {
                                    int tempIndex = ( (Integer)InstallGlobals.sizeIndexes.get(k)).intValue();

                                    if (0 != tempIndex) {
                                        long doubleValue = item.getSize(tempIndex);

                                        writeAttribute(stringTable[1048] + tempIndex, "" + doubleValue);
                                    }
                                    if ( abortFlag != 0 ) {
                                        break;
                                    }
                                }

                                long myFileSize = item.getFileSize();

                                // The file size is written only when it is positive. Zero and
                                // unknown sizes are left out.
                                if (myFileSize > 0) {
                                    writeAttribute(stringTable[1064], Long.toString(myFileSize));
                                }

                                // Once the entry element is closed, the entry's name is recorded
                                // in `seen`. This is what later lets writeGroup list the matching
                                // dependency.
                                writeCloseTag(null, 0); // standalone tag
                                // Marking a used node
                                seen.add(key.getName());
                            }
                            if ( abortFlag != 0 ) {
                                break;
                            }
                        }
                    }
                    // Closes the node element that was opened with true at the start of this
                    // node's block.
                    writeCloseTag(stringTable[1068], 3);
                }
                if ( abortFlag != 0 ) {
                    break;
                }
            }
        }
        // Closes the settings element opened at the top of the method, at the same depth of 2.
        writeCloseTag(stringTable[1083], 2);
    }

    /**
     * Writes one product group element with its name, id and type, then one child element for each
     * dependency in toTranslate. The cast means toTranslate must hold only DependencyEntry
     * objects. HashSet iteration order is unspecified, so the order of dependencies in the output
     * can vary.
     */
    private void writeGroup(ProductGroup pg, HashSet toTranslate) {
        writeOpenTag(stringTable[160], 2, false);

        writeAttribute(stringTable[155], pg.getName());
        writeAttribute(stringTable[153], pg.getId());
        writeAttribute(stringTable[156], pg.getType());
        writeTagEnd(true);
        // output constituent products

        if (toTranslate != null) {
            Iterator iter = toTranslate.iterator();

            while (iter.hasNext()) {
                DependencyEntry curEntry = (DependencyEntry)iter.next();

                // Only dependencies whose names were written as included entries by the preceding
                // writeSettings calls are listed. All other dependencies are silently dropped.
                if (seen.contains(curEntry.getName())) {
                    writeOpenTag(stringTable[157], 3, false);

                    writeAttribute(stringTable[161], curEntry.getName());

                    writeAttribute(stringTable[158], curEntry.getVersion());

                    writeAttribute(stringTable[162], curEntry.getType());

                    // The required and optional flags are written as the literal strings "true" or
                    // "false".
                    String tempString = new Boolean(curEntry.isRequired()).toString();
                    writeAttribute(stringTable[152], tempString);

                    tempString = new Boolean(curEntry.isOptional()).toString();
                    writeAttribute(stringTable[159], tempString);

                    writeCloseTag(null, 0); // standalone tag
                }
                if ( abortFlag != 0 ) {
                    break;
                }
            }
        }

        // After the group is closed, `seen` is emptied even when toTranslate was null. The next
        // group therefore only matches entries written by later writeSettings calls.
        writeCloseTag(stringTable[154], 2);
        if (seen != null) {
            seen.clear();
        }
    }

    private void writeComponent(ScriptListItem comp, InstallSession session) {
        // hasContent starts out false and is set to true only when a child element is actually
        // written. If every package, patch and file of a component is handed to the session and it
        // has no conditions, the flag stays false.
        comp.setHasContent(false);

        String tempString = null;

        writeOpenTag(stringTable[996], 1, false);
        writeAttribute(stringTable[980], comp.getId());

        tempString = comp.getName();
        writeAttribute(stringTable[1013], tempString);

        // getMode() must be non-null. The mode attribute is left out when it equals
        // stringTable[1015] or "t", ignoring case. Any other value is written as it is.
        tempString = comp.getMode();
        if (!tempString.equalsIgnoreCase(stringTable[1015]) && !tempString.equalsIgnoreCase("t"))
            writeAttribute(stringTable[1014], tempString);

        tempString = comp.getVersion();
        writeAttribute(stringTable[1003], tempString);

        writeTagEnd(true);

        Hashtable PackageList = comp.getPackages();
        if (PackageList != null) {
            Enumeration dlVector = PackageList.elements();

            while (dlVector.hasMoreElements()) {
                NameEntry dlItem = (NameEntry)dlVector.nextElement();
                // flagged packages are handed to the session instead of being written
                if (dlItem.getMoveFlag().equalsIgnoreCase(stringTable[1022]) ||
                    dlItem.getMoveFlag().equalsIgnoreCase("T")
                    ) {
                    // The directory path is the session root joined to the package name with the
                    // platform separator. For example, root "/opt/app" and name "lib" give
                    // "/opt/app/lib" on Unix. getMoveFlag() must be non-null for the comparison
                    // above.
                    session.addDirectory(InstallSession.getRootDir() + File.separatorChar
                                    + dlItem.getName());
                    if (abortFlag == 0) {
                        continue;
                    }
                }
                // From this point on, the package is written as a standalone element with its name
                // and, when it is non-null, its value.
                comp.setHasContent(true);
                writeOpenTag(stringTable[978], 2, false);

                tempString = dlItem.getName();
                writeAttribute(stringTable[1010], tempString);

                tempString = dlItem.getValue();
                if (tempString != null) {
                    writeAttribute(stringTable[977], tempString);
                }
                writeCloseTag(null, 0); // standalone tag
                if ( abortFlag != 0 ) {
                    break;
                }
            }
        }
        // Every condition becomes a standalone element with its name and value, and each one marks
        // the component as having content. Conditions are never handed to the session.
        Hashtable cVector = comp.getConditions();
        if (cVector != null) {
            Enumeration condition = cVector.elements();

            if (condition != null) {
                while (condition.hasMoreElements()) {
                    NameValuePair c = (NameValuePair)condition.nextElement();
                    comp.setHasContent(true);

                    writeOpenTag(stringTable[975], 2, false);

                    tempString = c.getName();
                    writeAttribute(stringTable[983], tempString);

                    tempString = c.getValue();
                    writeAttribute(stringTable[982], tempString);

                    writeCloseTag(null, 0); // standalone tag
                    if ( abortFlag != 0 ) {
                        break;
                    }
                }
            }
        }
        Hashtable pVector = comp.getPatches();
        if (pVector != null) {
            Enumeration patchTable = pVector.elements();

            while (patchTable.hasMoreElements()) {
                ComponentInfo patch = (ComponentInfo)patchTable.nextElement();

                // move patch if necessary
                if (patch.getMoveFlag().equalsIgnoreCase(stringTable[989]) ||
                    patch.getMoveFlag().equalsIgnoreCase("T")
                    ) {
                    session.addFile(InstallSession.getRootDir() + File.separatorChar + patch.getName());
                    if (abortFlag == 0) {
                        continue;
                    }
                }
                comp.setHasContent(true);
                // write out patch
                writeOpenTag(stringTable[1007], 2, false);

                tempString = patch.getSource();
                writeAttribute(stringTable[1006], tempString);

                tempString = patch.getVersion();
                writeAttribute(stringTable[994], tempString);

                tempString = patch.getName();
                writeAttribute(stringTable[990], tempString);

                tempString = patch.getType();
                writeAttribute(stringTable[1017], tempString);

                // The size attribute is written only when the patch reports that it has one. The
                // note and destination attributes are written only when they are non-null.
                if (patch.hasSize()) {
                    writeAttribute(stringTable[976], patch.getSize());
                }

                tempString = patch.getNote();
                if (tempString != null) {
                    writeAttribute(stringTable[1000], tempString);
                }

                tempString = patch.getDestination();
                if (tempString != null) {
                    writeAttribute(stringTable[1016], tempString);
                }

                writeCloseTag(null, 0); // standalone tag
                if ( abortFlag != 0 ) {
                    break;
                }
            }
        }
        ArrayList fVector = comp.getFiles();

        if (fVector != null) {
            for (int i = 0; i < fVector.size(); i++) {
                InstallFile file = (InstallFile)fVector.get(i);

                // move file if necessary. For file copies the parent folders are recorded too
                if (file.getMoveFlag().equalsIgnoreCase(stringTable[1004]) ||
                    file.getMoveFlag().equalsIgnoreCase("T")) {
                    // The file type is compared with FileType.COPY by exact, case-sensitive string
                    // comparison.
                    boolean isCopy = file.getFileType().compareTo(FileType.COPY) == 0;

                    if (isCopy) {
                        // For a copied file, the path is resolved against the install root. The
                        // file is registered, and then each ancestor directory is registered,
                        // walking upward. The walk stops after the first directory whose path ends
                        // with stringTable[987], or at the filesystem root. For example,
                        // "/a/b/c.txt" adds "/a/b", then "/a", then "/", unless one of them
                        // matches first.
                        tempString = file.resolvePath(InstallSession.installRoot, comp, false);
                        session.addFile(tempString);

                        File parentFile = null;
                        parentFile = new File(tempString).getParentFile();
                        while (parentFile != null) {
                            session.addDirectory(parentFile.getPath());
                            if (parentFile.getPath().endsWith(stringTable[987])) {
                                break;
                            }
                            parentFile = parentFile.getParentFile();
                            if ( abortFlag != 0 ) {
                                break;
                            }
                        }
                    }
                    // A flagged file that is not a copy is registered as the root directory joined
                    // to the bare file name, without resolving its own directory.
                    if (!isCopy || abortFlag != 0) {
                        session.addFile(InstallSession.getRootDir() + File.separatorChar +
                                        file.getName());
                    }
                    if (abortFlag == 0) {
                        continue;
                    }
                }
                // From here on, the file is written as a standalone element whose attributes
                // follow the getters below.
                comp.setHasContent(true);

                // yes, this will be a separate file tag
                writeOpenTag(stringTable[984], 2, false);

                // file attributes (could be null strings)
                tempString = file.getId();
                writeAttribute(stringTable[1011], tempString);

                tempString = file.getVersion();
                writeAttribute(stringTable[1019], tempString);

                tempString = file.getName();
                writeAttribute(stringTable[997], tempString);

                tempString = file.getDirectory();
                writeAttribute(stringTable[974], tempString);

                // The file type is written as the attribute value exactly as the getter returns
                // it.
                tempString = file.getFileType();
                writeAttribute(stringTable[973], tempString);

                tempString = file.getMode();
                writeAttribute(stringTable[1009], tempString);

                tempString = file.getOwner();
                if (tempString != null) {
                    writeAttribute(stringTable[1005], tempString);
                }

                tempString = file.getGroup();
                if (tempString != null) {
                    writeAttribute(stringTable[992], tempString);
                }

                tempString = file.getLinkTarget();
                if (tempString != null)
                    writeAttribute(stringTable[979], tempString);

                // The checksum is written only when the file reports that it has one. Owner,
                // group, link target and description are each written only when they are non-null.
                if (file.hasChecksum()) {
                    tempString = file.getChecksum();
                    writeAttribute(stringTable[988], tempString);
                }

                tempString = file.getDescription();
                if (tempString != null) {
                    writeAttribute(stringTable[1012], tempString);
                }

                // Executable files get one fixed attribute pair and other files a different one.
                // The same scheme is applied to the overwrite flag below.
                if (file.isExecutable()) {
                    tempString = stringTable[1001];
                    writeAttribute(stringTable[1018], tempString);
                    if (abortFlag != 0) {
                        tempString = stringTable[972];
                        writeAttribute(stringTable[993], tempString);
                    }
                } else {
                    tempString = stringTable[972];
                    writeAttribute(stringTable[993], tempString);
                }

                if (file.isOverwrite()) {
                    tempString = stringTable[1023];
                    writeAttribute(stringTable[995], tempString);
                    if (abortFlag != 0) {
                        tempString = stringTable[1002];
                        writeAttribute(stringTable[1020], tempString);
                    }
                } else {
                    tempString = stringTable[1002];
                    writeAttribute(stringTable[1020], tempString);

                }

                // The pre-script, post-script and condition are each optional and are written only
                // when they are non-null.
                String temp2 = file.getPreScript();
                if (temp2 != null) {
                    writeAttribute(stringTable[998], temp2);
                }

                temp2 = file.getPostScript();
                if (temp2 != null) {
                    writeAttribute(stringTable[1021], temp2);
                }

                temp2 = file.getCondition();
                if (temp2 != null) {
                    writeAttribute(stringTable[991], temp2);
                }

                // A compressed file gets a fixed compression attribute. The archive name and the
                // archive entry are each added only when they are non-null.
                if (file.isCompressed()) {
                    tempString = stringTable[986];
                    writeAttribute(stringTable[985], tempString);

                    if (file.getArchive() != null) {
                        writeAttribute(stringTable[981], file.getArchive());
                    }

                    if (file.getArchiveEntry() != null) {
                        writeAttribute(stringTable[999], file.getArchiveEntry());
                    }
                }

                writeCloseTag(null, 0); // standalone tag
                if ( abortFlag != 0 ) {
                    break;
                }
            }

        }
        // Closes the component element opened at depth 1 at the start of the method.
        writeCloseTag(stringTable[1008], 1);
    }

    /**
     * Method writeManifest file writes the manifest file in xml format
     */

    private void writeManifest(PersistentSettingsManager settings) {
        Object session = null;
        // The manifest path is the directory in stringTable[794] followed by the installer's base
        // name and two fixed suffixes. The missing parent directories are created, and
        // setWritable(true, false) grants write permission to all users, not only the owner.
        File f = new File(stringTable[794], InstallGlobals.getBaseName() + stringTable[793] + stringTable[774]);
        File parentFile = f.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
            parentFile.setWritable(true, false);
        }

        FileLock fl;
        try {
            // The file is created if it is missing and made writable for everyone. It is then
            // locked through its canonical path, so that two spellings of the same path resolve to
            // one lock target.
            if (!f.exists()) {
                f.createNewFile();
            }
            f.setWritable(true, false);
            String forlock = f.getCanonicalPath();
            fl = openLocked(forlock, true);
        } catch (IOException e) {
            // If any of the preparation steps throws an IOException, an error dialog showing the
            // file path and the exception message is displayed. The method then returns without
            // writing anything or closing the writer.
            Install.showDialog(6, stringTable[789],
                                   new StringBuffer(Messages.getString(stringTable[770])),
                                   new StringBuffer(Messages.getString(stringTable[786])),
                                   new Message(MessageFormat.format(Messages.getString(stringTable[791]),
                                           f.getPath(), e.getMessage())),
                                   10);
            return;
        }

        // The two outer elements are opened here and closed at the end in reverse order: depth 1
        // first, then depth 0.
        writeOpenTag(stringTable[772], 0, true);
        writeOpenTag(stringTable[775], 1, true);

        // Properties are written first, and only when the settings hold a non-null Properties
        // object.
        Properties props = settings.getProperties();
        if (props != null) {
            writeProperties(props);
        }

        LinkedList alist;

        // Each of the eight settings lists becomes a run of standalone elements, each carrying one
        // path or value attribute. The lists come in a fixed order: cache, backup, delete,
        // download, uninstall, bat files, start paths and rollback options. A null list is
        // skipped, and each element must be a String.
        if (settings.getCacheFiles() != null) {
            alist = settings.getCacheFiles();
            for (int i = 0; i < alist.size(); i++) {
                writeOpenTag(stringTable[780], 2, false);
                writeAttribute(stringTable[776], (String)alist.get(i));
                writeCloseTag(null, 0); // standalone tag
                if ( abortFlag != 0 ) {
                    break;
                }
            }
        }
        if (settings.getBackupFiles() != null) {
            alist = settings.getBackupFiles();
            for (int i = 0; i < alist.size(); i++) {
                writeOpenTag(stringTable[771], 2, false);
                writeAttribute(stringTable[779], (String)alist.get(i));
                writeCloseTag(null, 0); // standalone tag
                if ( abortFlag != 0 ) {
                    break;
                }
            }
        }
        if (settings.getDeleteFiles() != null) {
            alist = settings.getDeleteFiles();
            for (int i = 0; i < alist.size(); i++) {
                writeOpenTag(stringTable[785], 2, false);
                writeAttribute(stringTable[788], (String)alist.get(i));
                writeCloseTag(null, 0); // standalone tag
                if ( abortFlag != 0 ) {
                    break;
                }
            }
        }
        if (settings.getDownloadFiles() != null) {
            alist = settings.getDownloadFiles();
            for (int i = 0; i < alist.size(); i++) {
                writeOpenTag(stringTable[795], 2, false);
                writeAttribute(stringTable[782], (String)alist.get(i));
                writeCloseTag(null, 0); // standalone tag
                if ( abortFlag != 0 ) {
                    break;
                }
            }
        }
        if (settings.getUninstallFiles() != null) {
            alist = settings.getUninstallFiles();
            for (int i = 0; i < alist.size(); i++) {
                writeOpenTag(stringTable[777], 2, false);
                writeAttribute(stringTable[781], (String)alist.get(i));
                writeCloseTag(null, 0); // standalone tag
                if ( abortFlag != 0 ) {
                    break;
                }
            }
        }
        if (settings.getBatFiles() != null) {
            alist = settings.getBatFiles();
            for (int i = 0; i < alist.size(); i++) {
                writeOpenTag(stringTable[792], 2, false);
                writeAttribute(stringTable[784], (String)alist.get(i));
                writeCloseTag(null, 0); // standalone tag
                if ( abortFlag != 0 ) {
                    break;
                }
            }
        }
        if (settings.getStartPaths() != null) {
            alist = settings.getStartPaths();
            for (int i = 0; i < alist.size(); i++) {
                writeOpenTag(stringTable[778], 2, false);
                writeAttribute(stringTable[783], (String)alist.get(i));
                writeCloseTag(null, 0); // standalone tag
                if ( abortFlag != 0 ) {
                    break;
                }
            }
        }
        if (settings.getRollbackOptions() != null) {
            alist = settings.getRollbackOptions();
            for (int i = 0; i < alist.size(); i++) {
                writeOpenTag(stringTable[790], 2, false);
                writeAttribute(stringTable[787], (String)alist.get(i));
                writeCloseTag(null, 0); // standalone tag
                if ( abortFlag != 0 ) {
                    break;
                }
            }
        }

        writeCloseTag(stringTable[796], 1);
        writeCloseTag(stringTable[773], 0);
        // The lock is released before the writer is closed. A failure to release is ignored, so
        // closeWriter still runs.
        try {
            fl.release();
        } catch (IOException e) { //Do nothing
        }

        closeWriter();
    }

    /**
     * Each property becomes a standalone element with name and value attributes.
     * Properties.propertyNames() also returns keys from the defaults table, and getProperty
     * resolves those defaults, so inherited properties are written as well. The output follows the
     * enumeration order, which is not sorted.
     */
    private void writeProperties(Properties props) {
        Enumeration enu = props.propertyNames();
        String nextVariableName, nextVariableValue;
        while (enu.hasMoreElements()) {
            nextVariableName = (String)enu.nextElement();
            nextVariableValue = props.getProperty(nextVariableName);
            writeOpenTag(stringTable[99], 2, false);
            writeAttribute(stringTable[98], nextVariableName);
            writeAttribute(stringTable[100], nextVariableValue);
            writeCloseTag(null, 0); // standalone tag
            if ( abortFlag != 0 ) {
                break;
            }
        }
    }
}
