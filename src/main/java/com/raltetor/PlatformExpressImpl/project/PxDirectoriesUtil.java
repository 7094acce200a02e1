/*
 * Reads per-identifier presentation data (display label, hidden views, and paired document
 * locations and menu descriptions) from dom4j-parsed XML files, caching one record per VLNVT until
 * a PxDirsUpdateListener clears the cache. The four accessors ending in 2 all go through
 * loadPresentationData. It checks the cache, parses the file, installs XPath namespace prefixes
 * and hands the matching node to readPresentationData. Static helpers collect component and
 * bus-interface XML objects from a project and list files under library directories. Most literal
 * text comes from the strings table, which the static initializer fills when the class is
 * initialized, before any method runs.
 */
package com.raltetor.PlatformExpressImpl.project;

import com.raltetor.PlatformExpress.common.identifier.PxObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.project.PxDirectories;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.xml.PxPrefixResolverFactory;
import com.raltetor.PlatformExpress.xml.PxPrefixSet;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.xml.PxXmlDataAccessFactory;
import com.raltetor.px.xml.access.common.PxSpiritObject;
import com.raltetor.px.xml.access.component.PxComponentXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class PxDirectoriesUtil {
    /**
     * Filled once by the static initializer and read only by fixed index, 0 through 28, so its
     * length must stay at 29.
     */
    private static final String[] strings;
    /**
     * Maps a VLNVT to its PresentationData; entries are added by loadPresentationData and live
     * until a listener from getListener receives an update.
     */
    private Map dataCache = new HashMap();

    /**
     * Each call creates a new listener bound to this instance, so only this instance's cache is
     * cleared by its events.
     */
    public PxDirsUpdateListener getListener() {
        return new PxDirsUpdateListener();
    }

    /**
     * The path is read only on a cache miss; once an id is cached, a call with a different path
     * still gets the cached label.
     */
    String getDisplayLabel2(VLNVT vlnvid, String path) throws PxDesignException {
        PresentationData data = this.loadPresentationData(vlnvid, path);
        return data.getDisplayLabel();
    }

    /**
     * Returns the cached set itself, not a copy, and null when the file had no matching
     * hidden-views node.
     */
    Set<String> getHiddenViews2(VLNVT vlnvid, String path) throws PxDesignException {
        PresentationData data = this.loadPresentationData(vlnvid, path);
        return data.getHiddenViews();
    }

    /**
     * Each call builds a new array in document order; index k pairs with index k of
     * getDocumentMenuDescriptions2.
     */
    String[] getDocumentLocations2(VLNVT vlnvid, String path) throws PxDesignException {
        PresentationData data = this.loadPresentationData(vlnvid, path);
        return data.getDocumentLocations();
    }

    String[] getDocumentMenuDescriptions2(VLNVT vlnvid, String path) throws PxDesignException {
        PresentationData data = this.loadPresentationData(vlnvid, path);
        return data.getDocumentMenuDescriptions();
    }

    /**
     * Resolution order is cache hit, then null path, then a missing file (error), then a parse
     * failure (error), then namespace-specific reading; results from the last step are cached.
     */
    private PresentationData loadPresentationData(VLNVT vlnvid, String path) throws PxDesignException {
        PresentationData data = (PresentationData)this.dataCache.get(vlnvid);

        if(data != null) {
            return data;
        }

        data = new PresentationData();

        // The empty record is returned without caching, so a later call with a real path for the
        // same id still parses the file.
        if(path == null) {
            return data;
        }

        // Parse the presentation file at the given path.
        File resourceRoot = new File(path);

        // A path that does not exist is an error rather than empty data; the message joins two
        // table strings with the id and the path.
        if(!resourceRoot.exists()) {
            throw PxDesignException.newException(strings[21] + vlnvid + strings[20] + path);
        }

        Document document = null;
        try {
            SAXReader reader = new SAXReader();
            try {
                // Do not resolve external entities from the parsed file.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // The parser does not support these features; read with its defaults.
            }
            document = reader.read(resourceRoot);
        } catch (DocumentException e) {
            // The parser's message is appended on its own line after the file path.
            throw PxDesignException.newException(strings[2] + resourceRoot.getPath() + "\n" + e.getMessage());
        }

        Element root = document.getRootElement();
        if(root != null) {
            Namespace namespace = root.getNamespace();
            // Two root forms are accepted: a root in the namespace URI held by strings[12], where
            // the data node is found by XPath, or a root whose prefix equals strings[17], read
            // directly; any other root leaves the record empty but still caches it.
            if(strings[12].equals(root.getNamespaceURI())) {
                try {
                    // Must run before selectSingleNode, since the XPath expression uses prefixes
                    // that resolve only through the map installed here.
                    registerXmlNamespaces();

                    Node dataNode = root.selectSingleNode(strings[25]);
                    if(dataNode != null) {
                        readPresentationData(dataNode, data);
                    }
                } catch(Exception ee) {
                    // Any failure in this branch returns the record uncached, possibly partly
                    // filled, so the next call parses the file again.
                    return data;
                }
            } else if(namespace != null && namespace.getPrefix().equals(strings[17])) {
                readPresentationData(root, data);
            }
        }

        // Cached even when empty, so a file with an unrecognised root is not parsed again until
        // the cache is cleared.
        this.dataCache.put(vlnvid, data);
        return data;
    }

    /**
     * Builds a prefix-to-URI map from the default PxPrefixSet and installs it on the shared
     * DocumentFactory instance, which affects XPath evaluation for documents made by that factory;
     * each parse replaces the previous map.
     */
    private void registerXmlNamespaces() {
        // Registers the default prefix set for dom4j XPath queries.
        boolean debug = PxDirectoriesImpl.getBaseText() != null;
        {
            PxPrefixSet prefixSet = PxPrefixResolverFactory.newInstance().newDefaultResolver();
            String[] prefixes = prefixSet.getPrefixes();
            Map namespaces = new HashMap(prefixes.length);
            String[] prefixesCopy = prefixes;
            int len = prefixes.length;
            boolean debug2 = debug;
            int i = 0;

            // The bound is checked before the first element only when debug is set.
            while(true) {
                if(debug2) {
                    if(i >= len) {
                        DocumentFactory.getInstance().setXPathNamespaceURIs(namespaces);
                        return;
                    }
                    debug2 = false;
                    continue;
                }

                String prefix = prefixesCopy[i];
                namespaces.put(prefix, prefixSet.getNS(prefix));
                ++i;
                debug2 = true;
            }
        }
    }

    /**
     * Fills the record from the label node and document nodes under dataNode; without a label node
     * nothing is read, not even documents.
     */
    private void readPresentationData(Node dataNode, PresentationData data) {
        boolean debug = PxDirectoriesImpl.getBaseText() != null;
        Node labelNode = dataNode.selectSingleNode(strings[14]);
        if(labelNode == null) {
            return;
        }
        // valueOf evaluates an XPath relative to the label node; setDisplayLabel trims again, so
        // surrounding whitespace is always removed.
        data.setDisplayLabel(labelNode.valueOf(strings[7]).trim());
        Node hiddenViewsNode = labelNode.selectSingleNode(strings[13]);
        // Hidden views are read only when the node's trimmed text equals strings[22]; the list is
        // split on single spaces, so "a  b" becomes "a", "", "b" and the empty name lands in the
        // set.
        if(hiddenViewsNode != null && strings[22].equals(hiddenViewsNode.getText().trim())) {
            data.setHiddenViews(hiddenViewsNode.valueOf(strings[15]).split(" "));
        }

        // Each matched node is read as an Element; its trimmed text becomes a location and
        // strings[6] evaluated on it becomes the menu description, keeping both lists the same
        // length.
        Iterator iter = dataNode.selectNodes(strings[26]).iterator();
        boolean debug2 = debug;

        // The flag alternates between taking one node and testing hasNext, starting at debug, so
        // it decides whether the first test comes before or after the first node.
        while(true) {
            if(debug2) {
                if(!iter.hasNext()) {
                    return;
                }
                debug2 = false;
                continue;
            }

            Element documentNode = (Element)iter.next();
            data.addDocument(documentNode.getTextTrim(), documentNode.valueOf(strings[6]));
            debug2 = true;
        }
    }

    /**
     * Reads every component identifier through readXmlObject with false as its third argument and
     * keeps results in identifier order; results that are not PxComponentXml are dropped.
     */
    public static PxComponentXml[] getComponentXmlDatas(PxProject project) {
        List resultList = new ArrayList();
        boolean debug = PxDirectoriesImpl.getBaseText() != null;
        {
            PxDirectories pxDir = project.getPxDirectories();
            VLNVT[] idArray = pxDir.getIdentifiers(SpiritObjectTypes.COMPONENT.toString());
            VLNVT[] idCopy = idArray;
            int len = idArray.length;
            boolean debug2 = debug;
            int i = 0;

            // Same alternating-flag loop: one identifier is handled per pass with the flag false,
            // and the bound is tested on the following pass.
            while(true) {
                if(debug2) {
                    if(i >= len) {
                        return (PxComponentXml[])resultList.toArray(new PxComponentXml[resultList.size()]);
                    }
                    debug2 = false;
                    continue;
                }

                VLNVT id = idCopy[i];
                PxComponentXml component = null;
                PxSpiritObject xmlData = PxXmlDataAccessFactory.readXmlObject(project, id, false);
                // instanceof is false for null, so a null result is skipped as well.
                if(xmlData instanceof PxComponentXml) {
                    component = (PxComponentXml)xmlData;
                }

                if(component != null) {
                    resultList.add(component);
                }

                ++i;
                debug2 = true;
            }
        }
    }

    /**
     * Flattens the bus interfaces of all components, in component order and then interface order;
     * components with 2 and 3 interfaces give 5 entries.
     */
    public static PxBusInterfaceXml[] getBusInterfaceXmlDatas(PxProject project) {
        boolean debug = PxDirectoriesImpl.getBaseText() != null;
        PxComponentXml[] components = getComponentXmlDatas(project);
        List resultList = new ArrayList();
        PxComponentXml[] componentCopy = components;
        int len = components.length;
        boolean debug2 = debug;
        int i = 0;

        while(true) {
            if(debug2) {
                if(i >= len) {
                    return (PxBusInterfaceXml[])resultList.toArray(new PxBusInterfaceXml[resultList.size()]);
                }
                debug2 = false;
                continue;
            }

            PxComponentXml componentXml = componentCopy[i];
            PxBusInterfaceXml[] busInterfaces = componentXml.getBusInterfaces();
            PxBusInterfaceXml[] ifcsCopy = busInterfaces;
            int len2 = busInterfaces.length;
            boolean debug3 = debug;
            int j = 0;

            // When the inner bound is reached it advances i and sets debug2, so the outer loop
            // tests its own bound before reading the next component.
            while(true) {
                if(debug3) {
                    if(j >= len2) {
                        ++i;
                        debug2 = true;
                        break;
                    }
                    debug3 = false;
                    continue;
                }

                PxBusInterfaceXml ifc = ifcsCopy[j];
                resultList.add(ifc);
                ++j;
                debug3 = true;
            }
        }
    }

    /**
     * Keeps only interfaces whose mode role is monitor; this loop reuses debug itself as the
     * alternating flag.
     */
    public static PxBusInterfaceXml[] getMonitorBusInterfaceXmlDatas(PxProject project) {
        boolean debug = PxDirectoriesImpl.getBaseText() != null;
        {
            List resultList = new ArrayList();
            PxBusInterfaceXml[] busInterfaces = getBusInterfaceXmlDatas(project);
            PxBusInterfaceXml[] busIfcCopy = busInterfaces;
            int len = busInterfaces.length;
            int i = 0;

            while(true) {
                if(debug) {
                    if(i >= len) {
                        return (PxBusInterfaceXml[])resultList.toArray(new PxBusInterfaceXml[resultList.size()]);
                    }
                    debug = false;
                    continue;
                }

                PxBusInterfaceXml busInterface = busIfcCopy[i];
                // equals is called on the enum constant, so a null role simply fails the test; the
                // mode object returned by getBusInterfaceMode is dereferenced directly.
                if(PxBusInterfaceRoleXml.InterfaceRole.monitor.equals(busInterface.getBusInterfaceMode().getRole())) {
                    resultList.add(busInterface);
                }

                ++i;
                debug = true;
            }
        }
    }

    /**
     * For each directory under path plus strings[19], tries a file named entry name + directory
     * name + strings[11] inside that directory for every entry it contains, and keeps the ones
     * that exist; directory v1 with entry lin is checked as v1/linv1 followed by that suffix.
     */
    static File[] findEntryFiles(String path) {
        boolean debug = PxDirectoriesImpl.getBaseText() != null;
        ArrayList list = new ArrayList();
        {
            String viewPath = path + strings[19];
            // listFiles returns null when the path is not a readable directory, which leads to the
            // empty result at the else branch.
            File[] viewDirectories = (new File(viewPath)).listFiles();
            if(viewDirectories != null) {
                File[] dirsCopy = viewDirectories;
                int len = viewDirectories.length;
                boolean debug2 = debug;
                int i = 0;

                while(true) {
                    if(debug2) {
                        if(i >= len) {
                            return (File[])list.toArray(new File[list.size()]);
                        }
                        debug2 = false;
                        continue;
                    }

                    File subdir = dirsCopy[i];
                    // list returns null for plain files, which counts as zero entries, so plain
                    // files in the view directory add nothing.
                    String[] envs = subdir.list();
                    String[] envsCopy = envs;
                    int len2 = envs == null ? 0 : envs.length;
                    boolean debug3 = debug;
                    int j = 0;

                    while(true) {
                        if(debug3) {
                            if(j >= len2) {
                                ++i;
                                debug2 = true;
                                break;
                            }
                            debug3 = false;
                            continue;
                        }

                        String os = envsCopy[j];
                        String entryFileName = os + "" + subdir.getName() + strings[11];
                        File entryFile = new File(subdir, entryFileName);
                        if(entryFile.exists()) {
                            list.add(entryFile);
                        }

                        debug3 = true;
                        ++j;
                    }
                }
            } else {
                return (File[])list.toArray(new File[list.size()]);
            }
        }
    }

    /**
     * For each entry under path plus strings[4], lists its files ending in the filter's suffix and
     * keeps one only when exactly one matches; zero or two matches add nothing.
     */
    static File[] findSubdirectoryFiles(String path) {
        boolean debug = PxDirectoriesImpl.getBaseText() != null;
        ArrayList list = new ArrayList();
        {
            String viewPath = path + strings[4];
            File[] viewDirectories = (new File(viewPath)).listFiles();
            if(viewDirectories != null) {
                File[] dirsCopy = viewDirectories;
                int len = viewDirectories.length;
                boolean debug2 = debug;
                int i = 0;

                while(true) {
                    if(debug2) {
                        if(i >= len) {
                            return (File[])list.toArray(new File[list.size()]);
                        }
                        debug2 = false;
                        continue;
                    }

                    // A plain-file entry yields null here, which the check below skips.
                    File[] viewFiles = dirsCopy[i].listFiles(new FileFilter(){
                        // The suffix is computed once, when the anonymous class is initialized,
                        // not on every accept call.
                        private static final String suffix = decodeString(43, toCharBuffer(""));

                        @Override
                        public boolean accept(File pathName) {
                            return pathName.getName().endsWith(suffix);
                        }

                        // Only a one-character buffer is changed, by XOR with a fixed value;
                        // longer buffers are returned as read.
                        private static char[] toCharBuffer(String s) {
                            char[] buffer = s.toCharArray();
                            if(buffer.length < 2) {
                                buffer[0] = (char)(buffer[0] ^ 15);
                            }

                            return buffer;
                        }

                        // Each character is XORed with key XOR a mask chosen by its index modulo
                        // 7, so the masks repeat every seven characters; the result is interned.
                        private static String decodeString(int key, char[] buf) {
                            int len = buf.length;
                            int i = 0;

                            while(len > i) {
                                int mask;
                                switch(i % 7) {
                                case 0:
                                    mask = 4;
                                    break;
                                case 1:
                                    mask = 48;
                                    break;
                                case 2:
                                    mask = 78;
                                    break;
                                case 3:
                                    mask = 94;
                                    break;
                                case 4:
                                    mask = 22;
                                    break;
                                case 5:
                                    mask = 108;
                                    break;
                                default:
                                    mask = 15;
                                    break;
                                }
                                buf[i] = (char)(buf[i] ^ (key ^ mask));
                                ++i;
                            }

                            return (new String(buf)).intern();
                        }
                    });
                    // The exists check also drops a match removed between listing and this test.
                    if(viewFiles != null && viewFiles.length == 1 && viewFiles[0].exists()) {
                        list.add(viewFiles[0]);
                    }

                    ++i;
                    debug2 = true;
                }
            } else {
                return (File[])list.toArray(new File[list.size()]);
            }
        }
    }

    /**
     * Times setPxPaths, given the listing of new File(""), in milliseconds, then prints counts of
     * all identifiers and of component, bus definition, decoder, generator chain and PMD
     * identifiers, each followed by a label from the table.
     */
    static void printStatistics(PxDirectories pxDir) {
        long startTime = System.currentTimeMillis();
        pxDir.setPxPaths((new File("")).list());
        long endTime = System.currentTimeMillis();
        System.out.println(strings[3] + (endTime - startTime));
        System.out.println(pxDir.getAllIdentifiers().length + strings[8]);
        System.out.println(pxDir.getIdentifiers(SpiritObjectTypes.COMPONENT.toString()).length + strings[18]);
        System.out.println(pxDir.getIdentifiers(SpiritObjectTypes.BUS_DEFINITION.toString()).length + strings[5]);
        boolean debug = PxDirectoriesImpl.getBaseText() != null;
        System.out.println(pxDir.getIdentifiers(PxObjectTypes.DECODER.toString()).length + strings[27]);
        {
            System.out.println(pxDir.getIdentifiers(SpiritObjectTypes.GENERATOR_CHAIN.toString()).length + strings[16]);
            System.out.println(pxDir.getIdentifiers(SpiritObjectTypes.PMD.toString()).length + strings[0]);
            // Runs only when PxDirectoriesImpl.getBaseText returns null, and passes a new
            // two-element int array to PxUserDataManager.setCipherKeys.
            if(!debug) {
                PxUserDataManager.setCipherKeys(new int[2]);
            }
        }
    }

    /**
     * Prints a blank line, then vendor, library, name, version and type, each after its own label
     * from the table.
     */
    public static void dump(VLNVT id) {
        System.out.println("");
        System.out.println(strings[24] + id.getVendor());
        System.out.println(strings[23] + id.getLibrary());
        System.out.println(strings[10] + id.getName());
        System.out.println(strings[1] + id.getVersion());
        System.out.println(strings[9] + id.getType());
    }

    /**
     * The constructor is private, so outside code gets instances only through getListener; every
     * update event clears all cached entries, whatever its source.
     */
    class PxDirsUpdateListener implements PxUpdateListener {
        private PxDirsUpdateListener() {
        }

        @Override
        public void updated(Object eventSource) {
            PxDirectoriesUtil.this.dataCache.clear();
        }
    }

    /**
     * Starts with an empty label and empty document lists; hiddenViews stays null until
     * setHiddenViews is called.
     */
    private class PresentationData {
        private String displayLabel = "";
        private ArrayList documentLocations = new ArrayList();
        private ArrayList documentMenuDescriptions = new ArrayList();
        Set<String> hiddenViews;

        public String getDisplayLabel() {
            return this.displayLabel;
        }

        public void setDisplayLabel(String str) {
            this.displayLabel = this.normalizeText(str);
        }

        public String[] getDocumentLocations() {
            return (String[])this.documentLocations.toArray(new String[this.documentLocations.size()]);
        }

        /**
         * Both lists grow together, so a document always occupies the same index in each; a null
         * value is stored as an empty string.
         */
        public void addDocument(String location, String menuDescription) {
            this.documentLocations.add(this.normalizeText(location));
            this.documentMenuDescriptions.add(this.normalizeText(menuDescription));
        }

        public String[] getDocumentMenuDescriptions() {
            return (String[])this.documentMenuDescriptions.toArray(new String[this.documentMenuDescriptions.size()]);
        }

        private String normalizeText(String text) {
            return text == null?"":text.trim();
        }

        public Set<String> getHiddenViews() {
            return this.hiddenViews;
        }

        /**
         * Copies the names into a new HashSet, so duplicates collapse; readPresentationData's only
         * call passes a split result, which has at least one element.
         */
        public void setHiddenViews(String[] views) {
            boolean debug = PxDirectoriesImpl.getBaseText() != null;
            {
                if(views == null) {
                    this.hiddenViews = null;
                    if(debug) {
                        return;
                    }
                }

                if(views.length == 0) {
                    this.hiddenViews = Collections.emptySet();
                    if(debug) {
                        return;
                    }
                }

                this.hiddenViews = new HashSet(views.length);
                String[] viewsCopy = views;
                int len = views.length;
                boolean debug2 = debug;
                int i = 0;

                while(true) {
                    if(debug2) {
                        if(i >= len) {
                            return;
                        }
                        debug2 = false;
                        continue;
                    }

                    String view = viewsCopy[i];
                    this.hiddenViews.add(view);
                    ++i;
                    debug2 = true;
                }
            }
        }
    }

    /**
     * Lists files ending in the filter's suffix under libRoot plus strings[28] plus dirName; a
     * missing or unreadable directory gives an empty array instead of null.
     */
    static File[] listFilesBySuffix(String libRoot, final String dirName) {
        String ipDir = libRoot + strings[28] + dirName;
        File[] filesBySuffix = (new File(ipDir)).listFiles(new FileFilter() {
            // Computed once, when the anonymous class is initialized, using that class's own
            // decoder and masks.
            private static final String suffix = decodeString(12, toCharBuffer(""));

            @Override
            public boolean accept(File pathName) {
                return pathName.getName().endsWith(suffix);
            }

            private static char[] toCharBuffer(String s) {
                char[] buffer = s.toCharArray();
                if(buffer.length < 2) {
                    buffer[0] = (char)(buffer[0] ^ 48);
                }

                return buffer;
            }

            private static String decodeString(int key, char[] buf) {
                int len = buf.length;
                int i = 0;

                while(len > i) {
                    int mask;
                    switch(i % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 6;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 15;
                        break;
                    case 5:
                        mask = 115;
                        break;
                    default:
                        mask = 48;
                        break;
                    }
                    buf[i] = (char)(buf[i] ^ (key ^ mask));
                    ++i;
                }

                return (new String(buf)).intern();
            }
        });
        return filesBySuffix == null?new File[0]:filesBySuffix;
    }

    /**
     * Used by the static initializer; only a one-character buffer is changed, by XOR with a fixed
     * value.
     */
    private static char[] toCharBuffer(String s) {
        char[] buffer = s.toCharArray();
        if(buffer.length < 2) {
            buffer[0] = (char)(buffer[0] ^ 0x53);
        }

        return buffer;
    }

    /**
     * Same scheme as the filters' decoders with different masks: character i is XORed with key XOR
     * mask[i % 7], and the result is interned.
     */
    private static String decodeString(int key, char[] buf) {
        int len = buf.length;
        int i = 0;

        while(len > i) {
            int mask;
            switch(i % 7) {
            case 0:
                mask = 6;
                break;
            case 1:
                mask = 94;
                break;
            case 2:
                mask = 112;
                break;
            case 3:
                mask = 98;
                break;
            case 4:
                mask = 20;
                break;
            case 5:
                mask = 64;
                break;
            default:
                mask = 83;
                break;
            }
            buf[i] = (char)(buf[i] ^ (key ^ mask));
            ++i;
        }

        return (new String(buf)).intern();
    }

    // Decodes the string table from length-prefixed chunks.
    static {
        // The table size must match the highest index used elsewhere plus one, here 29.
        String[] decoded = new String[29];
        int i = 0;
        String encoded = "";
        int len = "".length();
        // key holds the length of the next chunk; the first length is given here, and each later
        // length is read from the character just before its chunk.
        char key = 15;
        int pos = -1;

        outer:
        while(true) {
            // Decoder key for the first source; pos is pre-incremented so the chunk starts after
            // its length character, e.g. from pos -1 with key 15 the chunk is characters 0 to 14.
            char encodedBuf = '!';
            ++pos;
            String chunk = encoded.substring(pos, pos + key);
            byte mode = -1;

            while(true) {
                String decodedString = decodeString(encodedBuf, toCharBuffer(chunk));
                // Mode -1 handles the first source; when it runs out, the code switches to the
                // second source with its own first length and mode 0, and mode 0 publishes the
                // table into strings once the second source ends.
                switch(mode) {
                case 0:
                    decoded[i++] = decodedString;
                    if((pos += key) < len) {
                        key = encoded.charAt(pos);
                        break;
                    }

                    strings = decoded;
                    break outer;
                default:
                    decoded[i++] = decodedString;
                    if((pos += key) < len) {
                        key = encoded.charAt(pos);
                        continue outer;
                    }

                    encoded = "";
                    len = "".length();
                    key = 18;
                    pos = -1;
                }

                // Decoder key used for every chunk of the second source.
                encodedBuf = ']';
                ++pos;
                chunk = encoded.substring(pos, pos + key);
                mode = 0;
            }
        }
    }
}
