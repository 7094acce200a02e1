package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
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
import org.xml.sax.SAXException;

/**
 * A design: the root hierarchical component of a design file (an IP-XACT design
 * document). It holds the design document, read as a DOM document (the "old
 * implementation" document the editors and the TGI work on) and as the JAXB design,
 * and belongs to a project. A design read without a project belongs to the project
 * of the old layout that its own directory forms.
 */
public class PxDesignImpl extends PxComponentImpl implements PxDesign, PxCommonDesign {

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

    /**
     * Makes a new, empty design in a project.
     */
    public PxDesignImpl(PxProject project, VLNVT designIdentifier) throws PxDesignException {
        this.project = project;
        this.identifier = designIdentifier;
        this.designFilePath = PxDesignDirectoryImpl.getDesignFilePath(
                ((PxProjectImpl) project).getProjectDirectory().getDesignDirectory(designIdentifier));
        this.unmarshalled = new UnmarshalledDesign();
        GenSPDesignXmlImpl design = this.unmarshalled.getDesign();
        design.setVendor(designIdentifier.getVendor());
        design.setLibrary(designIdentifier.getLibrary());
        design.setName(designIdentifier.getName());
        design.setVersion(designIdentifier.getVersion());
        try {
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
        Document dom = new XMLDocument(designFilePath).getDoc();
        this.document = new ComponentDocument(dom);
        try {
            Object read = context().createUnmarshaller().unmarshal(dom);
            if (read instanceof JAXBElement) {
                read = ((JAXBElement<?>) read).getValue();
            }
            this.unmarshalled = new UnmarshalledDesign((GenSPDesignXmlImpl) read, false);
        } catch (JAXBException e) {
            throw new SAXException(e);
        } catch (ClassCastException e) {
            throw new SAXException(e);
        }
        this.identifier = this.unmarshalled.getIdentifier();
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
        this.unmarshalled = new UnmarshalledDesign(PxDesignToUnmarshalled.createUnmarshalled(this),
                this.unmarshalled.isPre4_0Design());
    }

    /**
     * Writes the design document to the design file.
     */
    void writeDesignFile() throws IOException {
        File file = new File(this.designFilePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        this.document.write(this.designFilePath);
    }

    /**
     * @return the directory that holds the design file
     */
    @Override
    public String getObjectLocation() {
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
        return getModificationStamp() != 0;
    }

    /**
     * Delivers the events queued on a design object for a kind of change.
     */
    void notifyChange(int changeKind, PxDesignObject designObject) {
        EventQueue queue = designObject.getEventQueue(changeKind);
        if (queue != null) {
            queue.notifyListeners(false);
        }
    }

    public PxDesignConfiguration getDesignConfig() {
        return this.designConfig;
    }

    void setDesignConfig(PxDesignConfigurationImpl designConfig) {
        this.designConfig = designConfig;
    }

    /**
     * @return the design settings, filled from the settings the design file holds
     */
    @Override
    public synchronized PxDesignSettingsImpl getDesignSettings() {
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
            this.uniqueComponentIds = this.unmarshalled.loadIdMap();
        }
        return this.uniqueComponentIds;
    }

    /**
     * @return the exported bus interfaces of the subcomponents, by hierarchical interface name
     */
    public synchronized Map<String, PxBusInterface> getHierConnections() {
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
        return busInterface != null && getHierConnections().containsValue(busInterface);
    }

    /**
     * @return the design's interconnections, built from the design file on first use
     */
    public synchronized PxInterconnectionsImpl getInterconnections() {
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

    public PxBusInterface getConnection(PxBusInterface busInterface) {
        return getInterconnections().getConnection(busInterface);
    }

    // ----- ad-hoc connections -----

    private synchronized Map<String, PxAdhocConnection> getAdhocConnectionMap() {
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
        return value == null ? null : Integer.valueOf(value.intValue());
    }

    @Override
    public List<PxAdhocConnection> getAdhocConnections() {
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
            if (id != null && same(vlnvt.getVendor(), id.getVendor()) && same(vlnvt.getLibrary(), id.getLibrary())
                    && same(vlnvt.getName(), id.getName())
                    && (vlnvt.getVersion() == null || vlnvt.getVersion().equals(id.getVersion()))) {
                return components[i];
            }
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
}
