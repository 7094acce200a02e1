package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.configurable.PxStructureConfigurable;
import com.raltetor.PlatformExpress.design.PxDesignPart;
import com.raltetor.PlatformExpressImpl.configurable.PxStructContextNotify;
import com.raltetor.PlatformExpressImpl.configurable.StructuredConfigMap;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentInstanceXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentInstancesXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPLibraryRefTypeXmlImpl;
import com.raltetor.PlatformExpress.design.PxAdhocConnection;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpress.design.PxEditBlock;
import com.raltetor.PlatformExpress.project.PxDesignDirectory;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.project.PxProjectException;
import com.raltetor.PlatformExpressII.design.PxDesignConfiguration;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.powerdomain.DefaultDesignPowerDomain;
import com.raltetor.PlatformExpressImpl.powerdomain.PxDesignPowerDomain;
import com.raltetor.PlatformExpressImpl.powerdomain.PxDesignPowerDomainImpl;
import com.raltetor.PlatformExpressImpl.powerdomain.PxPDI;
import com.raltetor.PlatformExpressImpl.powerdomain.PxPDIImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpressImpl.designData.UnmarshalledDesign;
import com.raltetor.PlatformExpressImpl.project.PxDesignDirectoryImpl;
import com.raltetor.PlatformExpressImpl.util.SchemaTypesValidator;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAdHocConnectionXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPInterfaceXmlImpl;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A design: the root hierarchical component of a design file (an IP-XACT design
 * document). It holds the design document, read as a DOM document (the "old
 * implementation" document the editors and the TGI work on) and as the JAXB design,
 * and belongs to a project. A design read without a project belongs to the project
 * of the old layout that its own directory forms.
 */
public class PxDesignImpl extends PxComponentImpl implements PxDesign, PxCommonDesign, PxStructContextNotify {

    private PxProject project;

    private boolean oldDesignNoProject;

    private final String designFilePath;

    private final ComponentDocument document;

    private UnmarshalledDesign unmarshalled;

    private final VLNVT identifier;

    private PxDesignDirectoryImpl designDirectory;

    private EditorGroup editorGroup;

    private PxDesignConfigurationImpl designConfig;

    private PxInterconnectionsImpl interconnections;

    private LinkedHashMap<String, PxBusInterface> hierConnections;

    private LinkedHashMap<String, PxAdhocConnection> adhocConnections;

    private Map<String, String> uniqueComponentIds;

    private PxDesignSettingsImpl designSettings;

    private PersistentDesignData persistentDesignData;

    private PxDesignObjectIdentifier designIdentifier;

    private List<PxDesignPowerDomain> designPowerDomains;

    private PxPDI[] designPDIs;

    private PxConfiguratorsData configurators;

    /**
     * Makes a new, empty design in a project.
     */
    public PxDesignImpl(PxProject project, VLNVT designIdentifier) throws PxDesignException {
        // The project must be a non-null PxProjectImpl, because the file path below is taken from
        // its project directory.
        this.project = project;
        this.identifier = designIdentifier;
        this.designFilePath = PxDesignDirectoryImpl.getDesignFilePath(
                ((PxProjectImpl) project).getProjectDirectory().getDesignDirectory(designIdentifier));
        this.unmarshalled = new UnmarshalledDesign();
        // The new JAXB design carries the identifier's vendor, library, name and version, so the
        // document made from it names this design.
        GenSPDesignXmlImpl design = this.unmarshalled.getDesign();
        design.setVendor(designIdentifier.getVendor());
        design.setLibrary(designIdentifier.getLibrary());
        design.setName(designIdentifier.getName());
        design.setVersion(designIdentifier.getVersion());
        try {
            // The document is marshalled from the same JAXB design, so both views start equal. A
            // JAXB failure is reported as a PxDesignException.
            this.document = new ComponentDocument(marshal(design));
        } catch (JAXBException e) {
            throw PxDesignException.newException(e.getMessage(), e);
        }
    }

    /**
     * Reads a design file.
     * @param project the project of the design, or null for a design read on its own
     * @param designFilePath the design file
     */
    public PxDesignImpl(PxProject project, String designFilePath)
            throws PxDesignException, SAXException, IOException {
        this.designFilePath = designFilePath;
        // One parse backs both views: this DOM becomes the document and is also unmarshalled
        // below.
        Document dom = new XMLDocument(designFilePath).getDoc();
        this.document = new ComponentDocument(dom);
        try {
            Object read = context().createUnmarshaller().unmarshal(dom);
            // Depending on how the root element is mapped, the unmarshaller can return a
            // JAXBElement wrapper, which is unwrapped here.
            if (read instanceof JAXBElement) {
                read = ((JAXBElement<?>) read).getValue();
            }
            // A file whose root is not a design fails this cast. That failure and JAXB errors are
            // both reported as SAXException, the same as parse errors.
            this.unmarshalled = new UnmarshalledDesign((GenSPDesignXmlImpl) read, false);
        } catch (JAXBException e) {
            throw new SAXException(e);
        } catch (ClassCastException e) {
            throw new SAXException(e);
        }
        // The identifier comes from the file's content, not from its path.
        this.identifier = this.unmarshalled.getIdentifier();
        // designFilePath must already be set here, because getObjectLocation derives the directory
        // of the standalone project from it.
        if (project == null) {
            this.oldDesignNoProject = true;
            try {
                project = new PxProjectImpl(getObjectLocation());
            } catch (PxProjectException e) {
                throw PxDesignException.newException(e.getMessage(), e);
            }
        }
        this.project = project;
    }

    /**
     * The context is built once, on first use, and then shared by every design. context() is
     * synchronized because any thread may be the first to build it.
     */
    private static JAXBContext jaxbContext;

    // The context of the SPIRIT 1685-2009 classes and the vendor extension classes.
    private static synchronized JAXBContext context() throws JAXBException {
        if (jaxbContext == null) {
            jaxbContext = JAXBContext.newInstance(com.raltetor.px.impl.jaxb.spirit1_5.ObjectFactory.class,
                    com.raltetor.px.impl.jaxb.ip4_5.ObjectFactory.class);
        }
        return jaxbContext;
    }

    private static Document marshal(GenSPDesignXmlImpl design) throws JAXBException {
        Document dom = new XMLDocument().getDoc();
        Marshaller marshaller = context().createMarshaller();
        marshaller.marshal(design, dom);
        return dom;
    }

    /**
     * Checks that a name can name a new design of the project: an XML name that no
     * design of the project has yet.
     */
    public static void checkDesignName(PxProject project, String name) throws PxDesignException {
        // The name must first be a valid XML Name. Duplicates are then checked by name alone,
        // case-sensitively, ignoring vendor, library and version. A null project skips the
        // duplicate check, and a duplicate's exception message is the name itself.
        String error = SchemaTypesValidator.isValid_XS_Name(name);
        if (error != null) {
            throw PxDesignException.newException(error);
        }
        if (project != null) {
            VLNVT[] ids = project.getDesignIds();
            for (int i = 0; i < ids.length; i++) {
                if (name.equals(ids[i].getName())) {
                    throw PxDesignException.newException(name);
                }
            }
        }
    }

    @Override
    public PxProject getProject() {
        return this.project;
    }

    @Override
    public VLNVT getIdentifier() {
        return this.identifier;
    }

    public String getDesignName() {
        return this.identifier.getName();
    }

    /**
     * A design is named by its design name (its design directory carries that name).
     */
    @Override
    public String getInstanceName() {
        return getDesignName();
    }

    /**
     * The model of a design is the design itself (as a design instance's model is its design's name).
     */
    @Override
    public String getModelName() {
        return getDesignName();
    }

    public ComponentDocument getOldImplDoc() {
        return this.document;
    }

    public UnmarshalledDesign getUnmarshalledDesign() {
        return this.unmarshalled;
    }

    /**
     * Rebuilds the JAXB design from the design's objects (components, interconnections,
     * settings, hierarchical and ad-hoc connections).
     */
    public void synchronizeUnmarshalled() {
        // This keeps the pre-4.0 flag of the current JAXB design. It installs a new object, so
        // callers still holding the previous getUnmarshalledDesign result see the old state.
        this.unmarshalled = new UnmarshalledDesign(PxDesignToUnmarshalled.createUnmarshalled(this),
                this.unmarshalled.isPre4_0Design());
    }

    /**
     * Writes the design to the design file: the JAXB design is first rebuilt from the design's
     * objects (so edits of components, connections, settings and structure data are saved) and
     * the design document is made from it.
     */
    void writeDesignFile() throws IOException {
        // The JAXB design must be rebuilt before marshalling, or edits made since it was read
        // would not reach the file.
        synchronizeUnmarshalled();
        try {
            // The content is copied into the existing document rather than replacing it, because
            // the document is final and holders of it and its root element keep seeing the saved
            // state.
            replaceDocument(marshal(this.unmarshalled.getDesign()));
        } catch (JAXBException e) {
            throw new IOException(e.getMessage(), e);
        }
        File file = new File(this.designFilePath);
        // The parent is null when the path has no directory part. mkdirs creates the design
        // directory on the first save of a new design.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        this.document.write(this.designFilePath);
    }

    // Puts the content of another design document into the design document (its root stays).
    private void replaceDocument(Document from) {
        Element root = this.document.getRoot();
        Element source = from.getDocumentElement();
        // Children are removed first, then every attribute, including namespace declarations, so
        // only the source's attributes remain. Attributes are removed at index 0 because the
        // attribute map is live and shrinks with each removal.
        while (root.getFirstChild() != null) {
            root.removeChild(root.getFirstChild());
        }
        while (root.getAttributes().getLength() > 0) {
            root.removeAttributeNode((org.w3c.dom.Attr) root.getAttributes().item(0));
        }
        for (int i = 0; i < source.getAttributes().getLength(); i++) {
            // Nodes of another document must be imported before they can be attached here. The
            // root keeps its own name and namespace.
            root.setAttributeNodeNS((org.w3c.dom.Attr) root.getOwnerDocument().importNode(source.getAttributes().item(i), true));
        }
        for (Node child = source.getFirstChild(); child != null; child = child.getNextSibling()) {
            root.appendChild(root.getOwnerDocument().importNode(child, true));
        }
    }

    /**
     * @return the directory that holds the design file
     */
    @Override
    public String getObjectLocation() {
        // The path is made absolute first, so a bare file name still has a parent, resolved
        // against the working directory.
        return new File(this.designFilePath).getAbsoluteFile().getParent();
    }

    /**
     * @return whether the design was read on its own, outside a project
     */
    public boolean isOldDesignNoProject() {
        return this.oldDesignNoProject;
    }

    @Override
    public synchronized PxDesignDirectory getDesignDirectory() {
        // Built on first use. A design read without a project uses its own directory as the
        // project location.
        if (this.designDirectory == null) {
            if (this.oldDesignNoProject) {
                this.designDirectory = new PxDesignDirectoryImpl(this, getObjectLocation(), true);
            } else {
                this.designDirectory = new PxDesignDirectoryImpl(this, this.project.getProjectLocation());
            }
        }
        return this.designDirectory;
    }

    /**
     * Attaches the design to the project (and so the project directory) of another design.
     */
    public synchronized void adoptProjectDirectory(PxDesignImpl master) {
        // Clearing the directory makes the next getDesignDirectory build it for the adopted
        // project.
        this.project = master.getProject();
        this.oldDesignNoProject = master.isOldDesignNoProject();
        this.designDirectory = null;
    }

    /**
     * Runs an edit block as one edit of the design; if the block fails, the design
     * document is put back as it was before the block.
     */
    @Override
    public void edit(PxEditBlock block) throws PxDesignException {
        // begin runs before the block. end runs only if the block returns normally. Any exception
        // or error from the block runs cancelConfigurationChange and then propagates.
        PxUndoManagerImpl editor = getEditor();
        editor.begin(this, block);
        boolean done = false;
        try {
            block.edit();
            done = true;
        } finally {
            if (done) {
                editor.end();
            } else {
                editor.cancelConfigurationChange();
            }
        }
    }

    /**
     * Each design has exactly one EditorGroup, created on first use.
     */
    synchronized EditorGroup getEditorGroup() {
        if (this.editorGroup == null) {
            this.editorGroup = new EditorGroup(this);
        }
        return this.editorGroup;
    }

    /**
     * @return the current thread's editor of this design
     */
    @Override
    public PxUndoManagerImpl getEditor() {
        return getEditorGroup().getUndoManager();
    }

    /**
     * @return the version stamp of the design: advanced by every completed edit
     */
    public long getModificationStamp() {
        return getEditorGroup().getStamp();
    }

    /**
     * @return whether the design was edited while it was read
     */
    public boolean wasInternallyModified() {
        // A stamp of 0 means no edit has completed since the editor group was created.
        return getModificationStamp() != 0;
    }

    /**
     * Delivers the events queued on a design object for a kind of change.
     */
    void notifyChange(int changeKind, PxDesignObject designObject) {
        // A null queue means nothing is queued for that kind of change, so there is nothing to
        // deliver.
        EventQueue queue = designObject.getEventQueue(changeKind);
        if (queue != null) {
            queue.notifyListeners(false);
        }
    }

    /**
     * @return the design's configuration: the one handed in when the design was read, else the
     *         design configuration file next to the design file that names this design, else a
     *         default configuration (one that no file holds yet)
     */
    public synchronized PxDesignConfiguration getDesignConfig() {
        if (this.designConfig == null) {
            this.designConfig = PxDesignConfigurationImpl.forDesign(this);
        }
        return this.designConfig;
    }

    /**
     * Makes a verification environment (view) the current one of the design; the design's
     * configuration records it.
     */
    @Override
    public void setCurrentVerificationEnvironment(String envID) {
        // The component's own view changes first, then the configuration records the same id.
        super.setCurrentVerificationEnvironment(envID);
        ((PxDesignConfigurationImpl) getDesignConfig()).setCurrentVerificationEnvironment(envID);
    }

    /**
     * Replaces the lazily made configuration; later getDesignConfig calls return this one, and
     * null makes the next call look it up again.
     */
    void setDesignConfig(PxDesignConfigurationImpl designConfig) {
        this.designConfig = designConfig;
    }

    /**
     * @return the design settings, filled from the settings the design file holds
     */
    @Override
    public synchronized PxDesignSettingsImpl getDesignSettings() {
        // If building the settings fails, the error is logged and null is returned. The field
        // stays unset, so the next call tries again.
        if (this.designSettings == null) {
            try {
                PxDesignSettingsImpl settings = new PxDesignSettingsImpl(this);
                settings.setConfiguredData(this.unmarshalled.getSettings());
                this.designSettings = settings;
            } catch (PropertyStructureException e) {
                PxLog.exception(this, e);
            }
        }
        return this.designSettings;
    }

    public synchronized PersistentDesignData getPersistentDesignData() {
        if (this.persistentDesignData == null) {
            this.persistentDesignData = new PersistentDesignData(this);
        }
        return this.persistentDesignData;
    }

    /**
     * @return the identifier that finds the design itself in a design
     */
    public synchronized PxDesignObjectIdentifier getDesignIdentifier() {
        // The identifier holds no state. All instances are equal, and each resolves against
        // whichever design is passed in.
        if (this.designIdentifier == null) {
            this.designIdentifier = new RootDesignIdentifier();
        }
        return this.designIdentifier;
    }

    private static final class RootDesignIdentifier implements PxDesignObjectIdentifier {
        public PxEditableDesignObject getDesignObject(PxDesignImpl design) {
            return design;
        }

        public String getPresentationName(PxDesignImpl design) {
            return design.getDesignName();
        }

        @Override
        public int hashCode() {
            return getClass().hashCode();
        }

        @Override
        public boolean equals(Object other) {
            return other != null && getClass().equals(other.getClass());
        }
    }

    /**
     * @return the highest unique id of each component name, as the design file records them
     */
    public synchronized Map<String, String> getUniqueComponentIds() {
        if (this.uniqueComponentIds == null) {
            // The returned map is the live cache; uniqueInstanceName writes the numbers it hands
            // out back into it.
            this.uniqueComponentIds = this.unmarshalled.loadIdMap();
        }
        return this.uniqueComponentIds;
    }

    /**
     * @return the exported bus interfaces of the subcomponents, by hierarchical interface name
     */
    public synchronized Map<String, PxBusInterface> getHierConnections() {
        // Built once and cached. In pre-4.0 designs, every unconnected bus interface of a direct
        // subcomponent is keyed by owner display name plus interface name, with no separator. The
        // file's hierarchical connections are added after these and replace any entry with the
        // same key.
        if (this.hierConnections == null) {
            LinkedHashMap<String, PxBusInterface> connections = new LinkedHashMap<String, PxBusInterface>();
            if (this.unmarshalled.isPre4_0Design()) {
                PxComponent[] subComps = getSubcomponents();
                for (int i = 0; i < subComps.length; i++) {
                    PxBusInterface[] busInterfaces = subComps[i].getBusInterfaces();
                    for (int j = 0; j < busInterfaces.length; j++) {
                        if (!busInterfaces[j].isConnected()) {
                            connections.put(busInterfaces[j].getOwner().getDisplayName() + busInterfaces[j].getName(),
                                    busInterfaces[j]);
                        }
                    }
                }
            }
            for (GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl.GenSPHierConnectionXmlImpl connection
                    : this.unmarshalled.getHierConnections()) {
                GenSPInterfaceXmlImpl ref = connection.getInterface();
                PxComponent component = getSubComponent(ref.getComponentRef());
                // A connection whose component is not found, or whose bus interface name matches
                // none of that component's interfaces, is left out. Otherwise the first interface
                // with the matching name is used.
                if (component == null) {
                    continue;
                }
                PxBusInterface[] busInterfaces = component.getAllBusInterfaces();
                for (int i = 0; i < busInterfaces.length; i++) {
                    if (busInterfaces[i].getName().equals(ref.getBusRef())) {
                        connections.put(connection.getInterfaceRef(), busInterfaces[i]);
                        break;
                    }
                }
            }
            this.hierConnections = connections;
        }
        return this.hierConnections;
    }

    @Override
    public boolean isExported(PxBusInterface busInterface) {
        // A null interface is never exported. Otherwise the cached map's values are searched one
        // by one with equals.
        return busInterface != null && getHierConnections().containsValue(busInterface);
    }

    /**
     * @return the design's interconnections, built from the design file on first use
     */
    public synchronized PxInterconnectionsImpl getInterconnections() {
        // Initialization errors are logged, and the possibly partly built object is still cached
        // and returned; it is not rebuilt on later calls.
        if (this.interconnections == null) {
            PxInterconnectionsImpl built = new PxInterconnectionsImpl(this);
            try {
                built.initialize(this.unmarshalled);
            } catch (PxDesignException e) {
                PxLog.exception(this, e);
            }
            this.interconnections = built;
        }
        return this.interconnections;
    }

    /**
     * @return the monitor interfaces of the monitor connections that watch the bus interface
     */
    @Override
    public PxBusInterface[] getConnectedMonitors(PxBusInterface busInterface) {
        List<PxBusInterface> monitors = new ArrayList<PxBusInterface>();
        for (PxMonitorConnectionImpl connection : getInterconnections().getMonitorConnections()) {
            // Monitored interfaces are compared by identity, not by equals.
            if (connection.getMonitoredActiveInterface() == busInterface) {
                monitors.addAll(connection.getMonitors());
            }
        }
        return monitors.toArray(new PxBusInterface[monitors.size()]);
    }

    // ----- ad-hoc connections -----

    private synchronized Map<String, PxAdhocConnection> getAdhocConnectionMap() {
        // Each ad-hoc connection is built separately. One that fails is logged and left out, and
        // the others are kept. If two have the same name, the later one replaces the earlier but
        // keeps the earlier's position in the map.
        if (this.adhocConnections == null) {
            LinkedHashMap<String, PxAdhocConnection> connections = new LinkedHashMap<String, PxAdhocConnection>();
            List<GenSPAdHocConnectionXmlImpl> read = this.unmarshalled.getJAXB_AdhocConnections();
            if (read != null) {
                for (GenSPAdHocConnectionXmlImpl connection : read) {
                    try {
                        PxAdhocConnectionImpl adhoc = new PxAdhocConnectionImpl(connection.getName(), this);
                        adhoc.storeDescription(connection.getDescription());
                        adhoc.storeDisplayName(connection.getDisplayName());
                        adhoc.storeTiedValue(connection.getTiedValue());
                        for (GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl ref
                                : connection.getInternalPortReference()) {
                            adhoc.addInternalRefRaw(ref.getComponentRef(), ref.getPortRef(), toInteger(ref.getLeft()),
                                    toInteger(ref.getRight()));
                        }
                        for (GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl ref
                                : connection.getExternalPortReference()) {
                            adhoc.addExternalRefRaw(ref.getPortRef(), toInteger(ref.getLeft()), toInteger(ref.getRight()));
                        }
                        connections.put(adhoc.getName(), adhoc);
                    } catch (PxDesignException e) {
                        PxLog.exception(this, e);
                    }
                }
            }
            this.adhocConnections = connections;
        }
        return this.adhocConnections;
    }

    private static Integer toInteger(BigInteger value) {
        // A missing bound stays null. A value beyond the int range keeps only its low 32 bits, as
        // BigInteger.intValue does.
        return value == null ? null : Integer.valueOf(value.intValue());
    }

    @Override
    public List<PxAdhocConnection> getAdhocConnections() {
        // Returns a copy in insertion order, so changing the list does not change the design's
        // connections.
        return new ArrayList<PxAdhocConnection>(getAdhocConnectionMap().values());
    }

    @Override
    public PxAdhocConnection getAdhocConnection(String name) {
        return getAdhocConnectionMap().get(name);
    }

    /**
     * Adds a new, unconnected ad-hoc connection to the design.
     */
    @Override
    public PxAdhocConnection createAdhocConnection(String name) throws PxDesignException {
        // An existing connection with the same name is replaced without a check.
        PxAdhocConnectionImpl connection = new PxAdhocConnectionImpl(name, this);
        getAdhocConnectionMap().put(name, connection);
        return connection;
    }

    /**
     * @return a subcomponent (at any depth) whose vendor, library and name (and version, if the
     *         given identifier has one) are those of the identifier, or null
     */
    public PxComponent containsMatch(VLNVT vlnvt) {
        return findMatch(getSubcomponents(), vlnvt);
    }

    private static PxComponent findMatch(PxComponent[] components, VLNVT vlnvt) {
        for (int i = 0; i < components.length; i++) {
            VLNVT id = components[i].getIdentifier();
            // Vendor, library and name must match exactly, with null matching only null. A query
            // with a null version matches any version.
            if (id != null && same(vlnvt.getVendor(), id.getVendor()) && same(vlnvt.getLibrary(), id.getLibrary())
                    && same(vlnvt.getName(), id.getName())
                    && (vlnvt.getVersion() == null || vlnvt.getVersion().equals(id.getVersion()))) {
                return components[i];
            }
            // The search is depth-first, checking each component before its subcomponents, and the
            // first match wins. A component without an identifier is skipped, but its
            // subcomponents are still searched.
            PxComponent found = findMatch(components[i].getSubcomponents(), vlnvt);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The component that stands for a component in edits: a design instance's design,
     * otherwise the component itself.
     */
    public static PxComponent getEditableComponent(PxComponent component) {
        if (component == null) {
            return null;
        }
        PxComponent editable = component.getEditable();
        return editable != null ? editable : component;
    }

    /**
     * A design is edited as itself.
     */
    @Override
    public PxDesign getEditable() {
        return this;
    }

    // ----- structure data (data contributions) of the design's components -----

    // A structure configurable of this design, or an error when it belongs to another design.
    private PxStructureConfigurable checkPart(Object configurable) throws PxConfigurationException {
        // Anything that is not a structure configurable is rejected. So is a design part of
        // another design. The exception message is String.valueOf of the object, which is "null"
        // for null.
        if (!(configurable instanceof PxStructureConfigurable)) {
            throw PxConfigurationException.newException(String.valueOf(configurable));
        }
        if (configurable instanceof PxDesignPart && ((PxDesignPart) configurable).getDesign() != this) {
            throw PxConfigurationException.newException(String.valueOf(configurable));
        }
        return (PxStructureConfigurable) configurable;
    }

    /**
     * @return the structure data element of a component of the design, named by local name and
     *         namespace; when exists is set and there is none yet, a new one with the prefix
     */
    @Override
    public XmlEditElementNS editStructure(PxComponent component, String name, String ns, String prefix,
            boolean exists) throws PxConfigurationException {
        // When exists is false and the component has no structure data yet, no map is made and
        // null is returned.
        StructuredConfigMap map = structureMap(checkPart(component), exists);
        return map == null ? null : map.editStructure(name, ns, prefix, exists);
    }

    /**
     * Replaces a structure data element of a component of the design (by local name and
     * namespace) with a copy of the given one; null removes it.
     */
    public void setDataContribution(PxStructureConfigurable configurable, String localName, String namespaceURL,
            XmlElementNS data) throws PxConfigurationException {
        // A map is made only when there is data to store, so removing data from a component that
        // has none does nothing. The element is removed before the new one is added, so each name
        // and namespace pair holds at most one element.
        StructuredConfigMap map = structureMap(checkPart(configurable), data != null);
        if (map == null) {
            return;
        }
        map.removeStructure(localName, namespaceURL);
        if (data != null) {
            map.addStructureData(data);
        }
    }

    /**
     * Puts back a persistent (structure) data element of a component of the design.
     */
    public void setPersistentData(PxStructureConfigurable configurable, String localName, String namespaceURL,
            XmlElementNS data) throws PxConfigurationException {
        setDataContribution(configurable, localName, namespaceURL, data);
    }

    // The structure data of a configurable, kept by the design nearest to it (a component asks its
    // nearest design; for a design's own components that is this design).
    private StructuredConfigMap structureMap(PxStructureConfigurable configurable, boolean create) {
        // Components keep their own structure data; every other configurable's data is kept by
        // this design.
        PxComponentImpl store = configurable instanceof PxComponentImpl ? (PxComponentImpl) configurable : this;
        return store.getStructuredConfigMap(configurable, create);
    }

    private PxEditableDesignObject resolveDesignObject(PxStructureConfigurable element)
            throws PxConfigurationException {
        checkPart(element);
        // A configurable that is not an editable design object is reported as the design itself.
        return element instanceof PxEditableDesignObject ? (PxEditableDesignObject) element : (PxEditableDesignObject) this;
    }

    /**
     * A change of a component's structure data begins: it opens an edit of the design.
     */
    public void preStructureChange(PxStructureConfigurable element, XmlElementNS contextElement) throws Exception {
        // contextElement must not be null. Each preStructureChange is meant to be followed by a
        // postStructureChange for the same element and name.
        getEditor().beforeStructureChange(resolveDesignObject(element), contextElement.getName(),
                contextElement.getNamespaceURL());
    }

    /**
     * A change of a component's structure data is done: it ends the edit it opened.
     */
    public void postStructureChange(PxStructureConfigurable element, XmlElementNS contextElement) throws Exception {
        getEditor().afterStructureChange(resolveDesignObject(element), contextElement.getName(),
                contextElement.getNamespaceURL());
    }

    // ----- component instances -----

    /**
     * Adds a component instance of a component to the design: to the design document and the
     * JAXB design, and as a subcomponent.
     * @param componentType the VLNV of the component
     * @param instanceName the name asked for; when an instance has it already, "_" and the next
     *        number of that name are appended
     * @param description the description of the instance, or null
     * @return the new subcomponent
     */
    public synchronized PxComponent addComponent(VLNVT componentType, String instanceName, String description)
            throws PxDesignException {
        // The name is settled before anything is changed, so a duplicate name never reaches the
        // document.
        String name = uniqueInstanceName(instanceName);
        GenSPComponentInstanceXmlImpl instance = new GenSPComponentInstanceXmlImpl();
        instance.setInstanceName(name);
        instance.setDescription(description);
        GenSPLibraryRefTypeXmlImpl ref = new GenSPLibraryRefTypeXmlImpl();
        ref.setVendor(componentType.getVendor());
        ref.setLibrary(componentType.getLibrary());
        ref.setName(componentType.getName());
        ref.setVersion(componentType.getVersion());
        instance.setComponentRef(ref);
        GenSPDesignXmlImpl design = this.unmarshalled.getDesign();
        // The container for component instances is created with the first instance.
        if (design.getComponentInstances() == null) {
            design.setComponentInstances(new GenSPComponentInstancesXmlImpl());
        }
        design.getComponentInstances().getComponentInstance().add(instance);
        try {
            Element root = this.document.getRoot();
            Element instances = childElement(root, "componentInstances");
            if (instances == null) {
                // The new container takes the root's namespace and prefix, so it reads as part of
                // the same vocabulary.
                instances = root.getOwnerDocument().createElementNS(root.getNamespaceURI(),
                        qualified(root, "componentInstances"));
                root.appendChild(instances);
            }
            context().createMarshaller().marshal(instance, instances);
        } catch (JAXBException e) {
            // If marshalling fails, the instance is taken out of the JAXB design again.
            design.getComponentInstances().getComponentInstance().remove(instance);
            throw PxDesignException.newException(e.getMessage(), e);
        }
        // The subcomponent is made last, after the instance is in both the JAXB design and the
        // document.
        return instantiateSubcomponent(instance);
    }

    /**
     * Removes a component instance from the design document, the JAXB design and the subcomponents.
     */
    synchronized void removeComponent(String instanceName) {
        // An instance missing from the JAXB design or the document is simply skipped there. In the
        // document, only the first entry whose trimmed instanceName text matches is removed.
        GenSPComponentInstanceXmlImpl instance = this.unmarshalled.getComponentInstance(instanceName);
        if (instance != null) {
            this.unmarshalled.getDesign().getComponentInstances().getComponentInstance().remove(instance);
        }
        Element instances = childElement(this.document.getRoot(), "componentInstances");
        if (instances != null) {
            for (Node child = instances.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    Element name = childElement((Element) child, "instanceName");
                    if (name != null && instanceName.equals(name.getTextContent().trim())) {
                        instances.removeChild(child);
                        break;
                    }
                }
            }
        }
        removeSubComponent(instanceName);
    }

    // An instance name no instance of the design has yet.
    private String uniqueInstanceName(String instanceName) {
        // A name is free when no subcomponent and no JAXB instance uses it.
        if (getSubComponent(instanceName) == null && this.unmarshalled.getComponentInstance(instanceName) == null) {
            return instanceName;
        }
        Map<String, String> ids = getUniqueComponentIds();
        // Numbering resumes after the highest recorded id for the name, or starts at 1. For
        // example, "cpu" with a recorded "2" tries cpu_3 first and skips names already in use. A
        // recorded id that is not a number makes parseInt throw NumberFormatException.
        int next = ids.containsKey(instanceName) ? Integer.parseInt(ids.get(instanceName)) : 0;
        String name;
        do {
            next++;
            name = instanceName + '_' + next;
        } while (getSubComponent(name) != null || this.unmarshalled.getComponentInstance(name) != null);
        // The number used is recorded, so the next request for the same name continues from it.
        ids.put(instanceName, String.valueOf(next));
        return name;
    }

    private static Element childElement(Element parent, String localName) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Matches by local name in any namespace, and the first match wins. Elements made
            // without namespace support have a null local name and never match.
            if (child instanceof Element && localName.equals(child.getLocalName())) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String qualified(Element root, String localName) {
        // With no prefix, the plain local name is used, so the element falls in the default
        // namespace.
        return root.getPrefix() == null ? localName : root.getPrefix() + ':' + localName;
    }

    // ----- power domains, configurators, ad-hoc nets (as a design instance has them) -----

    /**
     * @return the design's power domains: those its persistent data records, then the default one
     */
    public synchronized PxDesignPowerDomain[] getDesignPDs() {
        // Built once and cached. The default power domain always comes last.
        if (this.designPowerDomains == null) {
            List<PxDesignPowerDomain> domains = new ArrayList<PxDesignPowerDomain>();
            PxElement[] elements = PxDataWrapperFactoryImpl.getElement(getPersistentData())
                    .getElements(PxDesignInstance.getDesignPowerDomainTag());
            for (int i = 0; i < elements.length; i++) {
                domains.add(new PxDesignPowerDomainImpl(this, elements[i]));
            }
            domains.add(new DefaultDesignPowerDomain(this));
            this.designPowerDomains = domains;
        }
        return this.designPowerDomains.toArray(new PxDesignPowerDomain[this.designPowerDomains.size()]);
    }

    /**
     * @return the power domain with the id, or null
     */
    public PxDesignPowerDomain getDesignPD(String name) {
        PxDesignPowerDomain[] domains = getDesignPDs();
        for (int i = 0; i < domains.length; i++) {
            // name must not be null. The first domain with that id is returned.
            if (name.equals(domains[i].getID())) {
                return domains[i];
            }
        }
        return null;
    }

    /**
     * @return the power-domain interfaces of the design (read from the design document first)
     */
    public synchronized PxPDI[] getDesignPDIs() {
        // Read from the document only once. Every call then filters the list through
        // getAvailablePDIs and keeps the filtered result as the new cache.
        if (this.designPDIs == null) {
            this.designPDIs = PxPDIImpl.loadPDIsFromDOM(this);
        }
        this.designPDIs = PxPDIImpl.getAvailablePDIs(this, this.designPDIs, false);
        return this.designPDIs;
    }

    /**
     * @return the configurators of the design, found through the project's locator
     */
    public synchronized PxConfiguratorsData getConfigurators() {
        if (this.configurators == null) {
            // This requires this design to be Configurable and its project to be a PxProjectImpl;
            // otherwise the casts fail.
            this.configurators = new PxConfiguratorsData((Configurable) this,
                    ((PxProjectImpl) getProject()).getProjectLocator());
        }
        return this.configurators;
    }

    /**
     * Builds the nets of the ad-hoc connections.
     * @throws PxDesignException with the first logged error, if any error was logged
     */
    public PxAdhocConnectionNets getAdhocConnectionsNets() throws PxDesignException {
        // The nets are built again on every call.
        PxAdhocConnectionNets nets = new PxAdhocConnectionNets(this);
        // Only the first logged error is reported, even when there are several.
        if (nets.getNetsLog().hasErrors()) {
            throw PxDesignException.newException(nets.getNetsLog().getErrors().get(0));
        }
        return nets;
    }
}
