package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.PlatformExpress.adhoc.AdhocContainer;
import com.raltetor.PlatformExpress.configurable.PxConfigEditingContext;
import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.configurable.PxStructureConfigurable;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxBusInterfaceTemplate;
import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxComponentAddressSpace;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxFileSet;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.PxView;
import com.raltetor.PlatformExpress.project.PxDesignDirectory;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.configurable.PxEditConfigurationElement;
import com.raltetor.PlatformExpressII.design.PxComponentUtilities;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyle;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyleIdentifier;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStylesFactory;
import com.raltetor.PlatformExpressII.hdlstyles.PxModelCompatabilityChecker;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.configurable.ConfigurationMap;
import com.raltetor.PlatformExpressImpl.configurable.PxStructContextNotify;
import com.raltetor.PlatformExpressImpl.configurable.StructuredConfigMap;
import com.raltetor.PlatformExpressImpl.designData.UnmarshalledDesign;
import com.raltetor.PlatformExpressImpl.designData.xml.PxDesignObjectXml;
import com.raltetor.PlatformExpressImpl.designData.xml.PxVerificationEnvironmentXml;
import com.raltetor.PlatformExpressImpl.powerdomain.DefaultComponentPowerDomain;
import com.raltetor.PlatformExpressImpl.powerdomain.PxComponentPowerDomain;
import com.raltetor.PlatformExpressImpl.rtl.RTLPortImpl;
import com.raltetor.PlatformExpressImpl.tlm.TLMPortImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpress.script.util.IpxactObjectUtil;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentInstanceXmlImpl;
import com.raltetor.px.xml.access.common.PxSpiritObject;
import com.raltetor.px.xml.access.PxSpiritObjectFactory;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.PxComponentXml;
import com.raltetor.px.xml.access.component.addressspace.PxAddressSpaceXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml;
import com.raltetor.px.xml.access.component.filesets.PxFileSetXml;
import com.raltetor.px.xml.access.component.model.PxModelXml;
import com.raltetor.px.xml.access.component.model.PxPortXml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A component instance of a design: a library component (an IP-XACT component document) as
 * instantiated under a name in a design, or a design instance that stands in the hierarchy.
 * <p>
 * The component's data is read from three views of the same component document: the DOM element
 * ({@link #getElement()}), the data access object of {@code designData.xml} ({@link #getComponentXmlObject()})
 * and the schema access object ({@link #getStaticData()}). Bus interfaces, ports, channels, views,
 * file sets and power domains are built from them on first use. The instance's own data (name,
 * display name, description, configured values and structure data) comes from the design's
 * component instance.
 */
public class PxComponentImpl extends PxLocatableDesignObjectImpl implements PxComponent, PxComponentII,
        Configurable, PxStructureConfigurable, PxConfigEditingContext {

    private PxComponent parentComponent;
    private PxComponent referencedComponent;
    private boolean testbench;
    private String xpath;
    private String instanceName;
    private String displayName;
    private String description;
    private String modelName;
    private VLNVT identifier;
    private UnmarshalledDesign unmarshalled;
    private com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml componentXml;
    private PxComponentXml staticData;
    private PxElement element;
    private ComponentDocument document;
    private String fileName;
    private String fileLocation;
    /**
     * True until invalidate, which also clears it in PxComponentImpl subcomponents.
     */
    private boolean valid = true;

    /**
     * Keyed by instance name, in insertion order.
     */
    private final LinkedHashMap<String, PxComponent> subComponents = new LinkedHashMap<String, PxComponent>();
    private LinkedHashMap<String, PxBusInterface> busInterfaces;
    private LinkedHashMap<String, PxComponentAddressSpace> addressSpaces;
    private List<PxPort> ports;
    /**
     * Kept by refreshPortList and resetState.
     */
    private final List<PxPort> adhocPorts = new ArrayList<PxPort>();
    private PxChannel2[] channels;
    /**
     * View by ref id.
     */
    private Map verificationEnvironments;
    private String currentViewId;
    private PxFileSet[] fileSets;
    private final List<PxComponentPowerDomain> componentPDs = new ArrayList<PxComponentPowerDomain>();
    private PxProperty properties;
    private ConfigurationMap configMap;
    private PxConfiguratorsData configurators;
    /**
     * Filled only in the component that getStructureStore picks.
     */
    private final Map<PxStructureConfigurable, StructuredConfigMap> structuredConfigMaps =
            new LinkedHashMap<PxStructureConfigurable, StructuredConfigMap>();
    private PxDesignObjectIdentifier designIdentifier;

    /**
     * Makes a component that its subclass or caller fills in (design instances, error components).
     */
    protected PxComponentImpl() {
    }

    /**
     * Makes a component instance of a library component.
     *
     * @param comp the root element of the component document
     * @param parent the component instance that holds this one
     * @param isTestbench whether the instance is a testbench
     * @param xpath the path of the instance in the design document
     * @param instanceName the instance name
     * @param xmlObject the schema access object of the component document
     */
    public PxComponentImpl(PxElement comp, PxComponent parent, boolean isTestbench, String xpath, String instanceName,
            PxComponentXml xmlObject) throws PropertyStructureException, PxDesignException {
        this();
        initComponent(new com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml(comp, xmlObject), parent,
                xpath, instanceName, isTestbench, xmlObject);
    }

    /**
     * Sets up a component instance of a library component.
     */
    void initComponent(com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml pComponent, PxComponent parent,
            String xpath, String instanceName, boolean isTestbench, PxComponentXml xmlObject)
            throws PropertyStructureException, PxDesignException {
        // Caches from earlier data are dropped first. Properties, subcomponents, ad-hoc ports,
        // power domains, structure data and the design identifier are kept.
        resetState();
        this.componentXml = pComponent;
        this.element = pComponent.getElement();
        this.staticData = xmlObject;
        this.parentComponent = parent;
        this.xpath = xpath;
        this.testbench = isTestbench;
        this.instanceName = instanceName;
        this.displayName = instanceName;
        // The schema object's identifier wins. The DOM wrapper's identifier is used only when
        // there is no schema object.
        this.identifier = xmlObject != null ? xmlObject.getIdentifier() : pComponent.getIdentifier();
        // The instance name is written into the document as both instance and display name.
        // readSubcomponent later changes only the displayName field, so the document keeps the
        // instance name.
        pComponent.setInstanceName(instanceName);
        pComponent.setDispalyName(instanceName);
        this.currentViewId = pComponent.getCurrentSelectedVenvId();
        // Must run after componentXml is set, because the properties are read from it.
        updateProperties();
    }

    /**
     * Sets up an instance from a design: a design instance stands, under its parent component, at the
     * place of the referenced component instance.
     *
     * @param design the design the instance refers to
     * @param pxComp the component instance in whose place the instance stands in the hierarchy
     * @param parent the component that holds the instance
     * @param displayName the display name
     * @param desc the name of the instance (its callers pass the instance name)
     */
    void init(UnmarshalledDesign design, PxComponent pxComp, PxComponent parent, String displayName, String desc)
            throws PropertyStructureException, PxDesignException {
        resetState();
        this.unmarshalled = design;
        setParentComponent(parent);
        // From here on getParentInstance returns pxComp, not parent.
        setReferencedComponent(pxComp);
        this.instanceName = desc;
        // A null or blank display name falls back to desc.
        this.displayName = StringUtility.isValidNonWhiteString(displayName) ? displayName : desc;
        // With no design the identifier keeps its earlier value, because resetState does not clear
        // it.
        if (design != null) {
            this.identifier = design.getIdentifier();
        }
    }

    /**
     * Forgets everything built from the component's data, so that it is built again on next use.
     */
    void resetState() {
        // Only lazily built data is cleared here. Anything added through addBusInterface or
        // setChannels is lost too.
        this.busInterfaces = null;
        this.addressSpaces = null;
        this.ports = null;
        this.channels = null;
        this.verificationEnvironments = null;
        this.fileSets = null;
        this.configMap = null;
        this.configurators = null;
    }

    /**
     * Completes the set-up of the component after the design made all its subcomponents.
     */
    public void postSubComponentInitialization() throws PxDesignException {
        try {
            // Properties and the view choice come first. Bus interfaces are built before the
            // channels, which rest on them, and ports are built eagerly.
            initialize();
        } catch (PropertyStructureException e) {
            throw PxDesignException.newException(e.getMessage(), e);
        }
        getBusInterfaces();
        getPorts();
        initializeInternals();
    }

    /**
     * Reads the component's properties again and, when no view is chosen, the view choice that the
     * component document keeps.
     */
    public void initialize() throws PropertyStructureException, PxDesignException {
        updateProperties();
        // A view chosen through setCurrentVerificationEnvironment is never overwritten by the
        // document's choice.
        if (this.currentViewId == null && this.componentXml != null) {
            this.currentViewId = this.componentXml.getCurrentSelectedVenvId();
        }
    }

    /**
     * Builds the parts that rest on the bus interfaces: the channels.
     */
    void initializeInternals() {
        // Channels are built once. Channels given through setChannels are not replaced.
        if (this.channels == null) {
            initChannels();
        }
    }

    /**
     * Reads the properties of the component document again.
     */
    public void updateProperties() throws PropertyStructureException {
        // With no componentXml the properties stay null, and getProperties tries again on each
        // call.
        this.properties = this.componentXml != null ? this.componentXml.getProperties() : null;
    }

    // ----- identity -----

    public VLNVT getIdentifier() {
        return this.identifier;
    }

    void setIdentifier(VLNVT identifier) {
        this.identifier = identifier;
    }

    public String getInstanceName() {
        return this.instanceName;
    }

    public String getDisplayName() {
        // A null or blank display name gives the instance name.
        return StringUtility.isValidNonWhiteString(this.displayName) ? this.displayName : this.instanceName;
    }

    public void setDisplayName(String name) throws PxDesignException {
        this.displayName = name;
        if (this.componentXml != null) {
            this.componentXml.setDispalyName(name);
        }
    }

    /**
     * @return the description of the component instance
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @return the display name with every character that an HDL identifier can't hold replaced by '_'
     */
    public String getValidHdlName() {
        String name = getDisplayName();
        if (name == null) {
            return null;
        }
        StringBuilder valid = new StringBuilder(name.length());
        // The length is kept, and any letter or digit Character accepts is kept, a leading digit
        // included. "cpu-0 a" gives "cpu_0_a". "a-b" and "a.b" both give "a_b".
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            valid.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
        }
        return valid.toString();
    }

    /**
     * The hierarchical name: the instance names from the top design down (the design itself is not
     * named). A design instance stands for the hierarchical component that selected it.
     */
    public String getHierarchicalName() {
        PxComponent parent = getParentInstance();
        // While the parent hierarchical component has this design instance selected, the instance
        // takes the parent's name, so the path gets no extra level for it.
        if (parent instanceof PxHierComponentImpl && ((PxHierComponentImpl) parent).getCurrentSelectedInstance() == this) {
            return parent.getHierarchicalName();
        }
        return PxHierUtilities.getHierNameForName(parent, getInstanceName());
    }

    public String getModelName() {
        // An explicit model name wins, then the current view's model name, then the document's
        // hardware model name.
        if (StringUtility.isValidNonWhiteString(this.modelName)) {
            return this.modelName;
        }
        PxView view = getCurrentView();
        if (view != null && StringUtility.isValidNonWhiteString(view.getModelName())) {
            return view.getModelName();
        }
        return this.componentXml != null ? this.componentXml.getHwModelName() : null;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    // ----- hierarchy -----

    protected PxComponent getParentComponent() {
        return this.parentComponent;
    }

    void setParentComponent(PxComponent parent) {
        this.parentComponent = parent;
    }

    /**
     * @return the component that holds this one
     */
    public PxComponent getParent() {
        return getParentComponent();
    }

    void setReferencedComponent(PxComponent component) {
        this.referencedComponent = component;
    }

    /**
     * @return the instance in whose place this one stands (set for design instances), else the parent component
     */
    public PxComponent getParentInstance() {
        // Design instances go through the referenced instance, so hierarchical names, the root
        // design and structure notification all follow it rather than the holding component.
        return this.referencedComponent != null ? this.referencedComponent : getParentComponent();
    }

    public PxComponentII getParentImpl() {
        return (PxComponentII) getParentInstance();
    }

    /**
     * @return the design at the top of the hierarchy, or null
     */
    public PxDesign getRootDesign() {
        PxComponent top = this;
        // Follows getParentInstance, so the walk passes through referenced instances. It gives
        // null when the top of the chain is not a PxDesign.
        while (top.getParentInstance() != null) {
            top = top.getParentInstance();
        }
        return top instanceof PxDesign ? (PxDesign) top : null;
    }

    public PxDesign getDesign() {
        return getRootDesign();
    }

    public PxDesignImpl getDesignImpl() {
        // The root design must be a PxDesignImpl, or the cast fails.
        return (PxDesignImpl) getRootDesign();
    }

    public PxProject getProject() {
        // The holding component comes first. The referenced instance is used only when there is no
        // holder.
        PxComponent parent = getParentComponent() != null ? getParentComponent() : getParentInstance();
        return parent != null ? parent.getProject() : null;
    }

    /**
     * The component in the editable design that stands for this one: the component itself in the
     * top design, else the subcomponent of that name of the nearest design's editable design.
     */
    public PxComponent getEditable() {
        PxCommonDesign nearest = getNearestDesign();
        // Components of the top design, or with no design above them, are their own editable form.
        // Otherwise the result is null when the editable design is missing or has no subcomponent
        // of this instance name.
        if (nearest == null || nearest == getRootDesign()) {
            return this;
        }
        PxComponent editableDesign = nearest.getEditable();
        return editableDesign != null ? editableDesign.getSubComponent(getInstanceName()) : null;
    }

    public boolean isDesignInstance() {
        return false;
    }

    public boolean isHierarchical() {
        // A component counts as hierarchical exactly when it holds subcomponents.
        return !this.subComponents.isEmpty();
    }

    public boolean isValid() {
        return this.valid;
    }

    boolean parentIsValid() {
        PxComponent parent = getParentComponent();
        // A parent that is not a PxDesignObjectII counts as valid.
        return parent == null || !(parent instanceof PxDesignObjectII) || ((PxDesignObjectII) parent).isValid();
    }

    /**
     * Marks the component and its subcomponents as no longer valid.
     */
    protected void invalidate() {
        this.valid = false;
        // Only PxComponentImpl subcomponents are reached by the cascade.
        for (PxComponent sub : this.subComponents.values()) {
            if (sub instanceof PxComponentImpl) {
                ((PxComponentImpl) sub).invalidate();
            }
        }
    }

    // ----- subcomponents -----

    public PxComponent[] getSubcomponents() {
        return this.subComponents.values().toArray(new PxComponent[this.subComponents.size()]);
    }

    public PxComponent getSubComponent(String componentReference) {
        return this.subComponents.get(componentReference);
    }

    /**
     * @return the subcomponents at every depth, each before its own subcomponents
     */
    public PxComponent[] getAllSubcomponents() {
        List<PxComponent> all = new ArrayList<PxComponent>();
        // Depth-first, each parent before its children. A with subcomponents B (holding C) and D
        // gives B, C, D.
        collectSubcomponents(this, all);
        return all.toArray(new PxComponent[all.size()]);
    }

    private static void collectSubcomponents(PxComponent component, List<PxComponent> all) {
        PxComponent[] subs = component.getSubcomponents();
        for (int i = 0; i < subs.length; i++) {
            all.add(subs[i]);
            collectSubcomponents(subs[i], all);
        }
    }

    public PxComponent getSubcomponentByOriginalName(String path) {
        // Compares instance names in insertion order and returns the first match. path must not be
        // null.
        for (PxComponent sub : this.subComponents.values()) {
            if (path.equals(sub.getInstanceName())) {
                return sub;
            }
        }
        return null;
    }

    protected void addSubComponent(String key, PxComponent value) {
        // Keys are instance names. Putting an existing key replaces the subcomponent but keeps its
        // place in iteration order.
        this.subComponents.put(key, value);
    }

    /**
     * Drops the subcomponent of an instance name.
     */
    void removeSubComponent(String instanceName) {
        this.subComponents.remove(instanceName);
    }

    /**
     * Finds a subcomponent by its hierarchical name below a component.
     *
     * @param from the component to search below
     * @param name the hierarchical name
     * @param includesFrom whether the name begins with the instance name of {@code from}
     * @return the subcomponent, or null
     */
    public static PxComponent getSubComponentByHierName(PxComponent from, String name, boolean includesFrom) {
        if (from == null || name == null) {
            return null;
        }
        // With includesFrom the names are taken relative to from's parent instance, so they begin
        // with from's instance name.
        PxComponent top = includesFrom ? from.getParentInstance() : from;
        PxComponent[] subs = from.getSubcomponents();
        // All direct children are matched before any deeper level is searched. The first match
        // wins.
        for (int i = 0; i < subs.length; i++) {
            if (name.equals(PxHierUtilities.getInnerHierNameForName(subs[i].getParentInstance(), top,
                    subs[i].getInstanceName()))) {
                return subs[i];
            }
        }
        for (int i = 0; i < subs.length; i++) {
            PxComponent found = getSubComponentByHierName(subs[i], name, includesFrom);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Makes the subcomponents of every component instance of a design.
     */
    public void instantiateSubcomponents(UnmarshalledDesign design)
            throws PropertyStructureException, PxDesignException, SAXException, IOException {
        this.unmarshalled = design;
        // The first failure stops the loop. Subcomponents made before it stay added.
        for (GenSPComponentInstanceXmlImpl instance : design.getComponentInstances()) {
            readSubcomponent(instance);
        }
    }

    /**
     * Makes and adds the subcomponent of one component instance of the design.
     */
    public PxComponent instantiateSubcomponent(GenSPComponentInstanceXmlImpl instance) throws PxDesignException {
        try {
            return readSubcomponent(instance);
        } catch (PropertyStructureException e) {
            throw PxDesignException.newException(e.getMessage(), e);
        } catch (SAXException e) {
            throw PxDesignException.newException(e.getMessage(), e);
        } catch (IOException e) {
            throw PxDesignException.newException(e.getMessage(), e);
        }
    }

    // Reads the library component of a component instance and makes its subcomponent: a hierarchical
    // component when a view of the component refers to a design, a platform core when the component
    // document is one, an error component when no library holds the component.
    private PxComponent readSubcomponent(GenSPComponentInstanceXmlImpl instance)
            throws PropertyStructureException, PxDesignException, SAXException, IOException {
        VLNVT id = UnmarshalledDesign.getIdentifier(instance);
        String name = UnmarshalledDesign.getInstanceName(instance);
        // Without a project there is no path, and the instance becomes an error component.
        String path = getProject() != null ? getProject().getPxDirectories().getObjectPath(id) : null;
        PxComponentImpl sub;
        if (path == null || !new File(path).isFile()) {
            PxDesign root = getRootDesign();
            // The error component records the expected file name, if any, and the root design's
            // location.
            sub = new PxComponentError(this, id, String.valueOf(id), path != null ? new File(path).getName() : null,
                    root != null ? root.getObjectLocation() : null);
            sub.instanceName = name;
            sub.displayName = name;
        } else {
            ComponentDocument doc = new ComponentDocument(path);
            PxElement root = PxDataWrapperFactoryImpl.getElement(doc.getRoot());
            PxComponentXml xml = readStaticData(path);
            String instancePath = getInstanceXPath(name);
            // Hierarchical is tested before platform core, so a hierarchical platform core becomes
            // a PxHierComponentImpl. Only the hierarchical test needs the schema object.
            if (xml != null && IpxactObjectUtil.isComponentXmlHierarchical(xml)) {
                sub = new PxHierComponentImpl(root, this, false, instancePath, name, xml);
            } else if (com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml.isPlatformCore(root)) {
                sub = new PxPlatformCoreImpl(root, this, false, instancePath, name, xml);
            } else {
                sub = new PxComponentImpl(root, this, false, instancePath, name, xml);
            }
            // With the document already set, getDocument does not build it again from the element.
            sub.document = doc;
            // Recording the absolute directory makes getLocation use it instead of asking the
            // project.
            sub.setDesignFile(new File(path).getName(), new File(path).getAbsoluteFile().getParent());
        }
        String shown = UnmarshalledDesign.getEffectiveDisplayName(instance);
        // A blank effective display name keeps the instance name.
        if (StringUtility.isValidNonWhiteString(shown)) {
            sub.displayName = shown;
        }
        sub.description = UnmarshalledDesign.getDescription(instance);
        // Configured values are applied before the subcomponent is added and initialized.
        PxComponentUtilities.setConfiguredData(UnmarshalledDesign.getConfigurationData(instance), sub,
                sub.document, false, sub, null);
        // The subcomponent is added before its initialization, so it is already in the map if that
        // step throws.
        addSubComponent(name, sub);
        sub.postSubComponentInitialization();
        return sub;
    }

    private static PxComponentXml readStaticData(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        // The stream is closed even when reading throws. A document that is no component gives
        // null, and the subcomponent then has no schema data.
        try {
            PxSpiritObject read = PxSpiritObjectFactory.readSpiritObject(in, null);
            return read instanceof PxComponentXml ? (PxComponentXml) read : null;
        } finally {
            in.close();
        }
    }

    // The XPath of the componentInstance element of an instance name in the design document, or null.
    private String getInstanceXPath(String name) {
        // The instance is matched on the trimmed text of instanceName, first match, by local name
        // only. The result is null when this component has no document or no componentInstances.
        ComponentDocument designDoc = getOldImplDoc();
        Element root = designDoc != null ? designDoc.getRoot() : null;
        Element instances = root != null ? childElement(root, "componentInstances") : null;
        if (instances == null) {
            return null;
        }
        for (Node child = instances.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                Element nameElement = childElement((Element) child, "instanceName");
                if (nameElement != null && name.equals(nameElement.getTextContent().trim())) {
                    return PxDataWrapperFactoryImpl.getElement((Element) child).getXPathExpression();
                }
            }
        }
        return null;
    }

    private static Element childElement(Element parent, String localName) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Matching is by local name, which a DOM not built namespace-aware leaves null, so
            // such elements never match.
            if (child instanceof Element && localName.equals(child.getLocalName())) {
                return (Element) child;
            }
        }
        return null;
    }

    public UnmarshalledDesign getUnmarshalledDesign() {
        return this.unmarshalled;
    }

    /**
     * @return the ad-hoc container of the component
     */
    public AdhocContainer getContainer() {
        return AdhocContainerImpl.getContainer(this);
    }

    // ----- documents and data -----

    /**
     * Records the file the component was read from (for error components: the file it failed in).
     */
    void setDesignFile(String fileName, String fileLocation) {
        this.fileName = fileName;
        this.fileLocation = fileLocation;
    }

    public ComponentDocument getDocument() {
        // The document is cached from the element's owner document. A data node that is no DOM
        // Node gives null, and the next call tries again.
        if (this.document == null) {
            if (this.element != null) {
                Object node = this.element.getDataNode();
                if (node instanceof Node) {
                    this.document = new ComponentDocument(((Node) node).getOwnerDocument());
                }
            } else {
                PxDesignImpl design = getDesignImpl();
                // Without an element the design's document is returned and not cached. The check
                // against this keeps a design from asking itself.
                return design != null && design != this ? design.getOldImplDoc() : null;
            }
        }
        return this.document;
    }

    public ComponentDocument getOldImplDoc() {
        return getDocument();
    }

    public PxElement getElement() {
        return this.element;
    }

    public com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml getComponentXmlObject() {
        return this.componentXml;
    }

    @Override
    PxDesignObjectXml getDesignObjectXml() {
        return getComponentXmlObject();
    }

    public PxComponentXml getStaticData() {
        return this.staticData;
    }

    public PxElement getPersistentInstanceData() {
        return this.componentXml != null ? this.componentXml.getPersistentInstanceData() : null;
    }

    public PxProperty getProperties() {
        // While properties stay null, every call tries again, logs any failure and returns null.
        if (this.properties == null) {
            try {
                updateProperties();
            } catch (PropertyStructureException e) {
                PxLog.exception(this, e);
            }
        }
        return this.properties;
    }

    public Object getDataNode() {
        return this.element != null ? this.element.getDataNode() : null;
    }

    public Object getEditableDataNode() {
        PxComponent editable = getEditable();
        return editable != null && editable != this ? editable.getDataNode() : getDataNode();
    }

    /**
     * @return the identifier that finds this component in a design by its hierarchical name
     */
    public PxDesignObjectIdentifier getDesignIdentifier() {
        // The hierarchical name is taken once, at the first call. Later renames or moves do not
        // change the identifier.
        if (this.designIdentifier == null) {
            this.designIdentifier = new ComponentIdentifier(getHierarchicalName());
        }
        return this.designIdentifier;
    }

    private static final class ComponentIdentifier implements PxDesignObjectIdentifier {
        private final String hierarchicalName;

        ComponentIdentifier(String hierarchicalName) {
            this.hierarchicalName = hierarchicalName;
        }

        public PxEditableDesignObject getDesignObject(PxDesignImpl design) {
            // The name is resolved from the design itself, without the design's own instance name.
            PxComponent component = getSubComponentByHierName(design, this.hierarchicalName, false);
            return component instanceof PxEditableDesignObject ? (PxEditableDesignObject) component : null;
        }

        public String getPresentationName(PxDesignImpl design) {
            return this.hierarchicalName;
        }

        @Override
        public int hashCode() {
            return this.hierarchicalName == null ? 0 : this.hierarchicalName.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            // Two identifiers are equal when their hierarchical names are.
            return other instanceof ComponentIdentifier
                    && String.valueOf(this.hierarchicalName).equals(String.valueOf(((ComponentIdentifier) other).hierarchicalName));
        }
    }

    // ----- places -----

    /**
     * @return the directory of the component's file
     */
    public String getLocation() {
        // The directory recorded by setDesignFile wins over the library file's directory.
        if (this.fileLocation != null) {
            return this.fileLocation;
        }
        String path = getObjectPath();
        return path != null ? new File(path).getAbsoluteFile().getParent() : null;
    }

    public String getObjectLocation() {
        return getLocation();
    }

    // The library file of the component, or null.
    private String getObjectPath() {
        PxProject project = getProject();
        return project != null && getIdentifier() != null ? project.getPxDirectories().getObjectPath(getIdentifier())
                : null;
    }

    /**
     * @return the location of the library that holds the component
     */
    public String getLibraryLocation() {
        return getProject() != null && getIdentifier() != null ? getLocator().getLibraryPath(getIdentifier()) : null;
    }

    /**
     * @return the directory for data generated for the library component in the design: the design data
     *         directory, then vendor, library, name and version of the component
     */
    public String getGeneratedLibraryDataLocation() {
        PxDesign root = getRootDesign();
        VLNVT id = getIdentifier();
        if (root == null || id == null) {
            return null;
        }
        PxDesignDirectory directory = root.getDesignDirectory();
        // getDesignDirectory must not be null. Blank parts are skipped: data directory "/d" with
        // v, lib, cpu, 1.0 gives "/d/v/lib/cpu/1.0", and with no version "/d/v/lib/cpu".
        StringBuilder path = new StringBuilder(directory.getDesignDataDirectory());
        String[] parts = { id.getVendor(), id.getLibrary(), id.getName(), id.getVersion() };
        for (int i = 0; i < parts.length; i++) {
            if (StringUtility.isValidNonWhiteString(parts[i])) {
                path.append(File.separator).append(parts[i]);
            }
        }
        return path.toString();
    }

    /**
     * Resolves a file name of the component: reserved variables are replaced, a relative name is
     * taken relative to the component's location.
     */
    public String locatePath(String name) {
        // name must not be null.
        String resolved = PxComponentUtilities.resolveReservedVariables(name.trim(), this);
        File file = new File(resolved);
        // Absolute names, names that exist relative to the working directory, and any name when
        // there is no location are returned unchanged.
        if (file.isAbsolute() || file.exists() || getLocation() == null) {
            return resolved;
        }
        try {
            // A relative name is canonical under the component's location: location "/lib/cpu" and
            // "rtl/../src/a.v" give "/lib/cpu/src/a.v". An IOException is logged and gives null.
            return new File(getLocation(), resolved).getCanonicalPath();
        } catch (IOException e) {
            PxLog.exception(this, e);
            return null;
        }
    }

    // ----- bus interfaces, ports, channels -----

    /**
     * @return the component's bus interfaces by name: those of its component document; for a design
     *         (or design instance), which has no component document, the interfaces it exports for its
     *         subcomponents' interfaces, under their exported names
     */
    Map<String, PxBusInterface> getBusInterfaceMap() {
        if (this.busInterfaces == null) {
            this.busInterfaces = new LinkedHashMap<String, PxBusInterface>();
            // A design without schema data exports its subcomponents' interfaces under their
            // exported names. Any other component without schema data has none.
            if (this.staticData == null && this instanceof PxCommonDesign) {
                for (Map.Entry<String, PxBusInterface> exported : getHierConnections().entrySet()) {
                    this.busInterfaces.put(exported.getKey(),
                            new PxBusInterfaceImpl(exported.getValue(), this, exported.getKey()));
                }
            } else if (this.staticData != null) {
                Map<String, PxElement> elements = getBusInterfaceElements();
                for (PxBusInterfaceXml xml : this.staticData.getBusInterfaces()) {
                    try {
                        // Each interface is paired with the DOM element of the same name, which is
                        // null when none is found. Template roles become template objects.
                        PxElement busElement = elements.get(xml.getName());
                        PxBusInterface bus = com.raltetor.PlatformExpressImpl.designData.xml.PxBusInterfaceXml.BusInterfaceRole
                                .initRole(xml).isTemplate() ? new PxBusInterfaceTemplateImpl(busElement, this, xml)
                                        : new PxBusInterfaceImpl(busElement, this, xml);
                        this.busInterfaces.put(xml.getName(), bus);
                    } catch (PxDesignException e) {
                        PxLog.exception(this, e);
                    }
                }
            }
        }
        return this.busInterfaces;
    }

    // The busInterface elements of the component document, by name.
    private Map<String, PxElement> getBusInterfaceElements() {
        return getNamedElements("busInterfaces", "busInterface");
    }

    // The named children of a child of the component element (such as busInterfaces/busInterface), by name.
    private Map<String, PxElement> getNamedElements(String groupName, String elementName) {
        // Elements are matched by local name and keyed by trimmed name. A missing group gives an
        // empty map, and with duplicate names the later element wins.
        Map<String, PxElement> elements = new HashMap<String, PxElement>();
        Object node = this.element != null ? this.element.getDataNode() : null;
        Element group = node instanceof Element ? childElement((Element) node, groupName) : null;
        if (group != null) {
            for (Node child = group.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element && elementName.equals(child.getLocalName())) {
                    Element nameElement = childElement((Element) child, "name");
                    if (nameElement != null) {
                        elements.put(nameElement.getTextContent().trim(),
                                PxDataWrapperFactoryImpl.getElement((Element) child));
                    }
                }
            }
        }
        return elements;
    }

    /**
     * @return the component's address spaces by name, built from the component's address spaces
     */
    private Map<String, PxComponentAddressSpace> getAddressSpaceMap() {
        if (this.addressSpaces == null) {
            this.addressSpaces = new LinkedHashMap<String, PxComponentAddressSpace>();
            if (this.staticData != null && this.staticData.getAddressSpaces() != null) {
                Map<String, PxElement> elements = getNamedElements("addressSpaces", "addressSpace");
                for (PxAddressSpaceXml xml : this.staticData.getAddressSpaces()) {
                    try {
                        this.addressSpaces.put(xml.getName(),
                                new PxComponentAddressSpaceImpl(this, xml, elements.get(xml.getName())));
                    } catch (PropertyStructureException e) {
                        PxLog.exception(this, e);
                    }
                }
            }
        }
        return this.addressSpaces;
    }

    public PxComponentAddressSpace[] getAddressSpaces() {
        Collection<PxComponentAddressSpace> values = getAddressSpaceMap().values();
        return values.toArray(new PxComponentAddressSpace[values.size()]);
    }

    public PxComponentAddressSpace getAddressSpace(String name) {
        return getAddressSpaceMap().get(name);
    }

    /**
     * @return the subcomponents' bus interfaces this component exports, by exported name; a component
     *         that is no design exports none
     */
    public Map<String, PxBusInterface> getHierConnections() {
        // A new empty map on each call.
        return new LinkedHashMap<String, PxBusInterface>();
    }

    void addBusInterface(PxBusInterface busInterface) {
        // The cache is built first, so an added interface survives only until resetState. An
        // interface of the same name is replaced.
        getBusInterfaceMap().put(busInterface.getName(), busInterface);
    }

    public PxBusInterface[] getBusInterfaces() {
        Collection<PxBusInterface> values = getBusInterfaceMap().values();
        return values.toArray(new PxBusInterface[values.size()]);
    }

    /**
     * @return the bus interfaces and, after each template, the interfaces derived from it
     */
    public PxBusInterface[] getAllBusInterfaces() {
        List<PxBusInterface> all = new ArrayList<PxBusInterface>();
        for (PxBusInterface bus : getBusInterfaceMap().values()) {
            all.add(bus);
            if (bus instanceof PxBusInterfaceTemplate) {
                all.addAll(Arrays.asList(((PxBusInterfaceTemplate) bus).getDerivedInterfaces()));
            }
        }
        return all.toArray(new PxBusInterface[all.size()]);
    }

    public PxBusInterface getBusInterface(String id) {
        PxBusInterface bus = getBusInterfaceMap().get(id);
        // Names the map lacks, such as those of derived interfaces, are found by scanning all
        // interfaces. id must not be null.
        if (bus == null) {
            PxBusInterface[] all = getAllBusInterfaces();
            for (int i = 0; i < all.length; i++) {
                if (id.equals(all[i].getName())) {
                    return all[i];
                }
            }
        }
        return bus;
    }

    /**
     * @return the ports of the component's model (wire ports as RTL ports, the others as TLM ports)
     *         and the ad-hoc ports added to the instance
     */
    public Collection<PxPort> getPorts() {
        if (this.ports == null) {
            List<PxPort> list = new ArrayList<PxPort>();
            PxModelXml model = this.staticData != null ? this.staticData.getModel() : null;
            if (model != null) {
                for (PxPortXml portXml : model.getPorts()) {
                    // Only the wire style gives RTL ports. Every other style, including none,
                    // gives TLM ports.
                    if (PxPortXml.PortStyle.wire.equals(portXml.getStyle())) {
                        list.add(new RTLPortImpl(this, portXml));
                    } else {
                        list.add(new TLMPortImpl(this, portXml));
                    }
                }
            }
            this.ports = list;
        }
        // Only model ports are cached. Ad-hoc ports follow them in a new list each call, so
        // changing the result leaves the component as it is.
        List<PxPort> all = new ArrayList<PxPort>(this.ports);
        all.addAll(this.adhocPorts);
        return all;
    }

    public PxPort getPort(String name) {
        for (PxPort port : getPorts()) {
            // The first match wins, so a model port hides an ad-hoc port of the same name.
            if (port.getName().equals(name)) {
                return port;
            }
        }
        return null;
    }

    /**
     * Adds an ad-hoc port made on the component instance.
     */
    public void addAdhocPort(AdhocPortImpl port) {
        this.adhocPorts.add(port);
    }

    /**
     * Forgets the ports, so that they are built again on next use.
     */
    void refreshPortList() {
        // Ad-hoc ports are kept.
        this.ports = null;
    }

    /**
     * Makes a channel for each channel element of the component.
     */
    protected void initChannels() {
        List<PxChannel2> list = new ArrayList<PxChannel2>();
        if (this.componentXml != null) {
            PxElement[] channelElements = this.componentXml.getChannelsElements();
            // A null channel array gives no channels, and a failing channel is logged and skipped.
            // The array set is never null.
            for (int i = 0; channelElements != null && i < channelElements.length; i++) {
                try {
                    list.add(new PxChannelImpl(this, channelElements[i]));
                } catch (PxDesignException e) {
                    PxLog.exception(this, e);
                }
            }
        }
        setChannels(list.toArray(new PxChannel2[list.size()]));
    }

    void setChannels(PxChannel2[] channels) {
        this.channels = channels;
    }

    public PxChannel[] getChannels() {
        if (this.channels == null) {
            initChannels();
        }
        return this.channels;
    }

    // ----- file sets -----

    public PxFileSet getFileSet(String fsRef) {
        if (this.fileSets == null) {
            // Built once, until resetState. Without schema data there are no file sets.
            PxFileSetXml[] xmls = this.staticData != null ? this.staticData.getFileSets() : new PxFileSetXml[0];
            PxFileSet[] sets = new PxFileSet[xmls.length];
            for (int i = 0; i < sets.length; i++) {
                sets[i] = new PxFileSetImpl(xmls[i], this);
            }
            this.fileSets = sets;
        }
        for (int i = 0; i < this.fileSets.length; i++) {
            // Ids are matched ignoring case, and the first match wins.
            if (this.fileSets[i].getId().equalsIgnoreCase(fsRef)) {
                return this.fileSets[i];
            }
        }
        return null;
    }

    /**
     * @return whether the component needs a transformation: its document names transformers
     */
    public boolean requiresTransform() {
        return this.staticData != null && this.staticData.getTransformers() != null
                && this.staticData.getTransformers().length > 0;
    }

    // ----- views -----

    /**
     * @return the views of the component by ref id
     */
    protected Map getVerificationEnvironments() {
        if (this.verificationEnvironments == null) {
            LinkedHashMap<String, PxView> views = new LinkedHashMap<String, PxView>();
            if (this.componentXml != null) {
                for (PxVerificationEnvironmentXml envXml : this.componentXml.getVerificationEnv()) {
                    PxViewImpl view = new PxViewImpl(envXml, this);
                    // Views are keyed by ref id. A repeated id replaces the earlier view but keeps
                    // its place.
                    views.put(view.getRefId(), view);
                }
            }
            this.verificationEnvironments = views;
        }
        return this.verificationEnvironments;
    }

    public PxView getVerificationEnvironment(String refId) {
        return (PxView) getVerificationEnvironments().get(refId);
    }

    public void setCurrentVerificationEnvironment(String refId) {
        // The id is not checked. getCurrentView falls back when it names no view.
        this.currentViewId = refId;
    }

    /**
     * @return the chosen view, else the view that suits the design's current HDL style
     */
    public PxView getCurrentView() {
        // A blank id, or one naming no view, gives the view that suits the design's current HDL
        // style.
        if (StringUtility.isValidNonWhiteString(this.currentViewId)) {
            PxView view = getVerificationEnvironment(this.currentViewId);
            if (view != null) {
                return view;
            }
        }
        PxDesign design = getDesign();
        return design != null ? getCompatibleModel(HdlStylesFactory.getCurrentHdlStyleIdentifier(design)) : null;
    }

    public PxView getCurrentModel() {
        return getCurrentView();
    }

    /**
     * @return the view that the compatibility checker of an HDL style selects, or null
     */
    public PxView getCompatibleModel(HdlStyleIdentifier identifier) {
        PxProject project = getProject();
        // Null without an identifier, project, style or checker. The checker chooses among all
        // views in document order.
        if (identifier == null || project == null) {
            return null;
        }
        HdlStyle style = HdlStylesFactory.getHdlStyle(project, identifier);
        PxModelCompatabilityChecker checker = style != null ? style.getCompatabilityChecker(getLocator()) : null;
        if (checker == null) {
            return null;
        }
        Collection views = getVerificationEnvironments().values();
        return checker.selectEnvironment(identifier, (PxView[]) views.toArray(new PxView[views.size()]));
    }

    /**
     * @return the language of the current view
     */
    public String getHdlLanguage() throws PxDesignException {
        PxView view = getCurrentView();
        if (view == null) {
            // The exception's message is the hierarchical name.
            throw PxDesignException.newException(getHierarchicalName());
        }
        return view.getLanguage();
    }

    /**
     * @return whether a view of the component names the feature among its environment identifiers
     */
    boolean isSupported(String featureId) {
        for (Object view : getVerificationEnvironments().values()) {
            String[] ids = ((PxView) view).getEnvIdentifier();
            // Matching is exact and case-sensitive.
            if (ids != null && Arrays.asList(ids).contains(featureId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Address offsets of the component's ports are kept (as PxHierComponentImpl does).
     */
    public boolean getIgnoreAddressOffsets() {
        return false;
    }

    // ----- power domains -----

    /**
     * @return the power domains added to the component, then the default domain that holds the rest
     */
    public PxComponentPowerDomain[] getComponentPDs() {
        // The array has one slot more than the added domains, so it always holds at least the
        // default domain. The default domain is given the array while its own slot is still null,
        // and a new one is made on every call, so default domains from two calls are never the
        // same object.
        PxComponentPowerDomain[] domains = new PxComponentPowerDomain[this.componentPDs.size() + 1];
        for (int i = 0; i < this.componentPDs.size(); i++) {
            domains[i] = this.componentPDs.get(i);
        }
        domains[domains.length - 1] = new DefaultComponentPowerDomain(this, domains);
        return domains;
    }

    /**
     * Adds a power domain to the component.
     *
     * @throws PxDesignException when the component has a power domain of that name already (domains are
     *         found by name, {@link #getCPD})
     */
    public void addComponentPD(PxComponentPowerDomain domain) throws PxDesignException {
        // Names are compared case-sensitively, so names that differ only in case are both
        // accepted.
        for (PxComponentPowerDomain existing : this.componentPDs) {
            if (existing.getName().equals(domain.getName())) {
                throw PxDesignException.newException(domain.getName());
            }
        }
        this.componentPDs.add(domain);
    }

    /**
     * @return the power domain of a name of a component, or null
     */
    public static PxComponentPowerDomain getCPD(PxComponent component, String name) {
        // The default domain can be found here too, by its own name.
        if (!(component instanceof PxComponentII)) {
            return null;
        }
        PxComponentPowerDomain[] domains = ((PxComponentII) component).getComponentPDs();
        for (int i = 0; i < domains.length; i++) {
            if (domains[i].getName().equals(name)) {
                return domains[i];
            }
        }
        return null;
    }

    // ----- configuration -----

    public ConfigurationMap getConfigMap() {
        if (this.configMap == null) {
            // Without schema data the map is empty and has no choices. Null descriptors give an
            // empty list.
            if (this.staticData != null) {
                PxConfigurabilityDescriptor[] descriptors = this.staticData.getConfigurables();
                this.configMap = new ConfigurationMap(
                        descriptors != null ? Arrays.asList(descriptors) : new ArrayList<PxConfigurabilityDescriptor>(),
                        this.staticData.getConfigIDMap(), this.staticData.getChoices(), this);
            } else {
                this.configMap = new ConfigurationMap(new ArrayList<PxConfigurabilityDescriptor>(),
                        new HashMap<String, PxConfigurabilityDescriptor>(), null, this);
            }
        }
        return this.configMap;
    }

    public PxConfigurationElement getConfigurationElement(String id) {
        return getConfigMap().getConfigurationElement(id);
    }

    public List<PxConfigurationElement> getConfigurationElements() {
        return getConfigMap().getConfigurationElements();
    }

    public PxConfigurationElement getConfigurationElement(PxConfigurabilityDescriptor descriptor) {
        return getConfigMap().getConfigurationElement(descriptor);
    }

    public Map<String, PxConfigurabilityDescriptor> getConfigIDMap() {
        return getConfigMap().getConfigIDMap();
    }

    /**
     * @return the design, which edits the configuration of its components
     */
    public PxConfigEditingContext getConfigEditor() {
        return getDesignImpl();
    }

    /**
     * Stores a configured value as one configuration change of the design.
     *
     * @throws PxConfigurationException when the element is none that holds a configured value
     */
    public void setValue(PxConfigurationElement element, String value) throws PxConfigurationException {
        if (!(element instanceof PxEditConfigurationElement)) {
            throw PxConfigurationException.newException(String.valueOf(element));
        }
        PxUndoManagerImpl editor = getEditor();
        // An owner that is not editable is replaced by this component.
        PxEditableDesignObject owner = element.getOwner() instanceof PxEditableDesignObject
                ? (PxEditableDesignObject) element.getOwner() : this;
        // The store sits between begin and end for the same owner and descriptor, so the editor
        // records it as one change.
        editor.beginConfigurationChange(owner, element.getStaticData());
        ((PxEditConfigurationElement) element).storeValue(value);
        editor.endConfigurationChange(owner, element.getStaticData());
    }

    public PxUndoManagerImpl getEditor() {
        // Requires a root design.
        return getDesignImpl().getEditor();
    }

    public PxConfiguratorsData getConfigurators() {
        // Configurators are made only once a project is set. Until then the result is null and the
        // next call tries again.
        if (this.configurators == null && getProject() != null) {
            this.configurators = new PxConfiguratorsData(this, getLocator());
        }
        return this.configurators;
    }

    public PxProperty getConfigurableRoot() {
        return getProperties();
    }

    public String getUniqueIdentifier() {
        return getHierarchicalName();
    }

    /**
     * @return the object type of the component's identifier
     */
    public String getConfigurableType() {
        return getIdentifier() != null ? getIdentifier().getType() : null;
    }

    // ----- structure data (data contributions) -----

    /**
     * @return the structure data of a configurable of this component, made when asked to create it; it is
     *         kept by the nearest design
     */
    StructuredConfigMap getStructuredConfigMap(PxStructureConfigurable configurable, boolean create) {
        // Structure data lives in the nearest design, so every component under one design shares a
        // single map keyed by configurable. The call is handed to that design, so the notifier is
        // looked up from the design upward, not from this component.
        PxComponentImpl store = getStructureStore();
        if (store != this) {
            return store.getStructuredConfigMap(configurable, create);
        }
        StructuredConfigMap map = this.structuredConfigMaps.get(configurable);
        // With create false nothing is added, so reads never leave empty entries behind.
        if (map == null && create) {
            map = new StructuredConfigMap(configurable, getStructureNotifier());
            this.structuredConfigMaps.put(configurable, map);
        }
        return map;
    }

    // The design that keeps the structure data of this component's configurables: the nearest design.
    private PxComponentImpl getStructureStore() {
        if (this instanceof PxCommonDesign) {
            return this;
        }
        PxCommonDesign nearest = getNearestDesign();
        // With no nearest design, or one that is not a PxComponentImpl, the component keeps its
        // own structure data.
        return nearest instanceof PxComponentImpl ? (PxComponentImpl) nearest : this;
    }

    // The nearest component, from this one up, that is told of structure changes.
    private PxStructContextNotify getStructureNotifier() {
        // Follows getParentInstance. Gives null when no component up the chain takes
        // notifications.
        for (PxComponent c = this; c != null; c = c.getParentInstance()) {
            if (c instanceof PxStructContextNotify) {
                return (PxStructContextNotify) c;
            }
        }
        return null;
    }

    /**
     * Adds a structure data element of a configurable of this component.
     */
    public void addStructureData(PxStructureConfigurable configurable, XmlElementNS data) {
        getStructuredConfigMap(configurable, true).addStructureData(data);
    }

    public List<XmlQName> getDataContributions(PxConfigurable configurable) {
        StructuredConfigMap map = configurable instanceof PxStructureConfigurable
                ? getStructuredConfigMap((PxStructureConfigurable) configurable, false) : null;
        // An empty list when the configurable has no structure data.
        return map == null ? Collections.<XmlQName>emptyList() : map.getStructuredElementNames();
    }

    public XmlElementNS getDataContribution(PxConfigurable configurable, String localName, String namespaceURL) {
        StructuredConfigMap map = configurable instanceof PxStructureConfigurable
                ? getStructuredConfigMap((PxStructureConfigurable) configurable, false) : null;
        return map == null ? null : map.getPersistentData(localName, namespaceURL);
    }

    public XmlElementNS getPersistentData(String localName, String namespace) {
        // The component is its own configurable here.
        return getDataContribution(this, localName, namespace);
    }

    // ----- other -----

    public void dump(PrintStream out, int indentation) {
        // One space per level. Indentation 2 prints two spaces, and the subcomponents get three.
        StringBuilder indent = new StringBuilder();
        for (int i = 0; i < indentation; i++) {
            indent.append(' ');
        }
        out.println(indent + getHierarchicalName() + ' ' + getIdentifier());
        for (PxComponent sub : this.subComponents.values()) {
            if (sub instanceof PxComponentImpl) {
                ((PxComponentImpl) sub).dump(out, indentation + 1);
            }
        }
    }

    @Override
    public void dispose() {
        // getSubcomponents returns a new array, so subcomponents that leave the map while being
        // disposed do not disturb the loop. Subcomponents are disposed before the component.
        for (PxComponent sub : getSubcomponents()) {
            sub.dispose();
        }
        super.dispose();
    }
}
