package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxAbstractor;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpressII.design.PxDesignConfiguration;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyle;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyleIdentifier;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStylesFactory;
import com.raltetor.PlatformExpressImpl.hdlstyles.HdlStyleIdentifierImpl;
import com.raltetor.PlatformExpressImpl.xml.PxXmlDataAccessFactory;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPStyleSettingsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignConfigurationXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPLibraryRefTypeXmlImpl;
import com.raltetor.px.impl.xml.access.designconfig.PxDesignConfigurationXmlImpl;
import com.raltetor.px.xml.access.abstraction.PxAbstractorXml;
import com.raltetor.px.xml.access.common.PxSpiritObject;
import com.raltetor.px.xml.access.designconfig.PxAbstractorsXml;
import com.raltetor.px.xml.access.designconfig.PxDesignConfigurationXml;
import com.raltetor.px.xml.access.designconfig.PxInterConnectionConfiguratorXml;
import com.raltetor.px.xml.access.designconfig.PxViewConfigurationXml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlSchema;
import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The configuration of a design: an IP-XACT design configuration (a document whose designRef
 * names the design). It holds, per component instance, the view to use (view configurations),
 * per interconnection the abstractors to place on it (interconnection configurations), and the
 * HDL style settings (the design configuration's styleSettings vendor extension, the current
 * style first). A design with no design configuration document gets a default one that no file
 * holds until saveAs.
 */
public class PxDesignConfigurationImpl implements PxDesignConfiguration {

    /**
     * Shared by all instances; created lazily by context().
     */
    private static JAXBContext jaxbContext;

    private final PxDesignImpl design;

    /** The document read, or null for a default configuration. */
    private final GenSPDesignConfigurationXmlImpl source;

    private final VLNVT identifier;

    private String filePath;

    /** View name by component instance name. */
    private final Map<String, String> viewConfigurations = new LinkedHashMap<String, String>();

    /** The abstractors read for each interconnection, by interconnection name. */
    private final Map<String, List<PxAbstractorsXml>> abstractorEntries =
            new LinkedHashMap<String, List<PxAbstractorsXml>>();

    /** The abstractor objects of each interconnection, made on first use or set by an edit. */
    private final Map<String, List<PxAbstractor>> interconnectionConfigurations =
            new LinkedHashMap<String, List<PxAbstractor>>();

    /** The interconnections whose abstractors have been set by an edit. */
    private final Set<String> editedConnections = new HashSet<String>();

    private HdlStyleIdentifier currentHdlStyleId;

    private PxDesignConfigurationImpl(PxDesignImpl design, GenSPDesignConfigurationXmlImpl source, String filePath) {
        this.design = design;
        this.source = source;
        this.filePath = filePath;
        // With no document, the configuration takes the design's own identifier.
        if (source == null) {
            this.identifier = design.getIdentifier();
            return;
        }
        PxDesignConfigurationXml xml = new PxDesignConfigurationXmlImpl(source);
        this.identifier = xml.getVersionedIdentifier();
        if (xml.getViewConfiguration() != null) {
            for (PxViewConfigurationXml view : xml.getViewConfiguration()) {
                this.viewConfigurations.put(view.getInstanceName(), view.getViewName());
            }
        }
        if (xml.getInterConnectionConfigurator() != null) {
            for (PxInterConnectionConfiguratorXml connection : xml.getInterConnectionConfigurator()) {
                List<PxAbstractorsXml> abstractors = connection.getAbstractors();
                // An interconnection with no abstractors gets an empty list, so later loops over
                // these entries need no null check.
                this.abstractorEntries.put(connection.getConnectionRef(),
                        abstractors == null ? new ArrayList<PxAbstractorsXml>() : abstractors);
            }
        }
        if (xml.getTool() != null) {
            // The current style is taken from the document's tool, language and style name. It
            // stays null when the document names no tool.
            this.currentHdlStyleId = new HdlStyleIdentifierImpl(xml.getTool(), xml.getLanguage(), xml.getStyleName());
        }
    }

    /**
     * @return the configuration of a design: read from the first design configuration document in
     *         the design's directory whose designRef names the design, else a default one
     */
    static PxDesignConfigurationImpl forDesign(PxDesignImpl design) {
        // listFiles returns null when the location is not a readable directory. Its order is not
        // specified, so "first" depends on the listing order.
        File[] files = new File(design.getObjectLocation()).listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isFile()) {
                    continue;
                }
                // A file that does not parse as a design configuration yields null and is skipped,
                // so one bad file does not stop the search.
                GenSPDesignConfigurationXmlImpl read = read(files[i]);
                // All four of vendor, library, name and version must match. A null matches only
                // null.
                if (read != null && read.getDesignRef() != null && names(read.getDesignRef(), design.getIdentifier())) {
                    return new PxDesignConfigurationImpl(design, read, files[i].getAbsolutePath());
                }
            }
        }
        return new PxDesignConfigurationImpl(design, null, null);
    }

    // The design configuration a file holds, or null when it holds none.
    private static GenSPDesignConfigurationXmlImpl read(File file) {
        try {
            Object root = context().createUnmarshaller().unmarshal(file);
            // Unwraps the JAXBElement that the unmarshaller may return for the root element.
            Object value = JAXBIntrospector.getValue(root);
            return value instanceof GenSPDesignConfigurationXmlImpl ? (GenSPDesignConfigurationXmlImpl) value : null;
        } catch (JAXBException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean names(GenSPLibraryRefTypeXmlImpl ref, VLNVT id) {
        return same(ref.getVendor(), id.getVendor()) && same(ref.getLibrary(), id.getLibrary())
                && same(ref.getName(), id.getName()) && same(ref.getVersion(), id.getVersion());
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Builds the context once under the class lock. Each caller makes its own marshaller or
     * unmarshaller from it.
     */
    private static synchronized JAXBContext context() throws JAXBException {
        if (jaxbContext == null) {
            jaxbContext = JAXBContext.newInstance(com.raltetor.px.impl.jaxb.spirit1_5.ObjectFactory.class,
                    com.raltetor.px.impl.jaxb.ip4_5.ObjectFactory.class);
        }
        return jaxbContext;
    }

    /**
     * @return the design this configures
     */
    public PxDesign getDesign() {
        return this.design;
    }

    /**
     * The current verification environment is the view configured for the design itself (for the
     * component instance named as the design).
     * @return its name, or null when none is configured
     */
    public String getCurrentVerificationEnvironment() {
        return getViewConfiguration(this.design.getDesignName());
    }

    /**
     * Records the design's current verification environment as the view configured for the design itself.
     */
    synchronized void setCurrentVerificationEnvironment(String envID) {
        // Keyed by the design's name, as getCurrentVerificationEnvironment reads it.
        this.viewConfigurations.put(this.design.getDesignName(), envID);
    }

    // ----- saving -----

    /**
     * Writes the configuration to the file it was read from or last saved to.
     * @throws PxDesignException for a default configuration that no file holds yet, or when writing fails
     */
    public void save() throws PxDesignException {
        // A default configuration has no file until saveAs gives it one.
        if (this.filePath == null) {
            throw PxDesignException.newException(String.valueOf(this.identifier));
        }
        saveAs(this.filePath);
    }

    /**
     * Writes the configuration as an IP-XACT design configuration to the file, which it keeps
     * as its file from then on.
     */
    public synchronized void saveAs(String filename) throws PxDesignException {
        try {
            Document dom = toDocument();
            File file = new File(filename);
            // The absolute form makes a bare file name still have a parent directory to create.
            if (file.getAbsoluteFile().getParentFile() != null) {
                file.getAbsoluteFile().getParentFile().mkdirs();
            }
            new ComponentDocument(dom).write(filename);
            // The file is kept only after the write succeeds. After that, isDefault is false.
            this.filePath = filename;
        } catch (JAXBException e) {
            throw PxDesignException.newException(e.getMessage(), e);
        } catch (IOException e) {
            throw PxDesignException.newException(e.getMessage(), e);
        }
    }

    private static String namespace(Class<?> jaxbClass) {
        return jaxbClass.getPackage().getAnnotation(XmlSchema.class).namespace();
    }

    private Document toDocument() throws JAXBException {
        String ns = namespace(GenSPDesignConfigurationXmlImpl.class);
        Document dom = new XMLDocument().getDoc();
        // The spirit prefix set here is inherited by every child() under the root.
        Element root = dom.createElementNS(ns, "spirit:designConfiguration");
        dom.appendChild(root);
        text(root, ns, "vendor", this.identifier.getVendor());
        text(root, ns, "library", this.identifier.getLibrary());
        text(root, ns, "name", this.identifier.getName());
        text(root, ns, "version", this.identifier.getVersion());
        VLNVT designId = this.design.getIdentifier();
        reference(root, ns, "designRef", designId);
        Marshaller marshaller = context().createMarshaller();
        // Generator chain configurations are copied unchanged from the read document. A default
        // configuration has none.
        if (this.source != null) {
            for (GenSPDesignConfigurationXmlImpl.GenSPGeneratorChainConfigurationXmlImpl chain
                    : this.source.getGeneratorChainConfiguration()) {
                marshaller.marshal(new JAXBElement<GenSPDesignConfigurationXmlImpl.GenSPGeneratorChainConfigurationXmlImpl>(
                        new QName(ns, "generatorChainConfiguration"),
                        GenSPDesignConfigurationXmlImpl.GenSPGeneratorChainConfigurationXmlImpl.class, chain), root);
            }
        }
        for (Map.Entry<String, String> view : this.viewConfigurations.entrySet()) {
            Element element = child(root, ns, "viewConfiguration");
            text(element, ns, "instanceName", view.getKey());
            text(element, ns, "viewName", view.getValue());
        }
        for (String connection : connectionNames()) {
            Element element = child(root, ns, "interconnectionConfiguration");
            text(element, ns, "interconnectionRef", connection);
            Element abstractors = child(element, ns, "abstractors");
            List<PxAbstractor> made = this.interconnectionConfigurations.get(connection);
            // Only interconnections set by an edit are written from abstractor objects. Others are
            // written from the entries read, even when objects were made from them, so their
            // description and viewName are kept.
            if (made != null && this.editedConnections.contains(connection)) {
                for (PxAbstractor abstractor : made) {
                    Element entry = child(abstractors, ns, "abstractor");
                    text(entry, ns, "instanceName", abstractor.getInstanceName());
                    text(entry, ns, "displayName", abstractor.getDisplayName());
                    reference(entry, ns, "abstractorRef", abstractor.getIdentifier());
                }
            } else {
                // Never null here: an unedited connection comes from abstractorEntries, and its
                // objects can only have been made from an entry there.
                for (PxAbstractorsXml abstractor : this.abstractorEntries.get(connection)) {
                    Element entry = child(abstractors, ns, "abstractor");
                    text(entry, ns, "instanceName", abstractor.getInstanceName());
                    text(entry, ns, "displayName", abstractor.getDisplayName());
                    text(entry, ns, "description", abstractor.getDescription());
                    reference(entry, ns, "abstractorRef", abstractor.getAbstractorRef());
                    text(entry, ns, "viewName", abstractor.getViewName());
                }
            }
        }
        // styleSettings is written when a current style is set or the read document had styles. A
        // default configuration with no current style writes no vendorExtensions.
        if (this.currentHdlStyleId != null || styles().size() > 0) {
            String ipNs = namespace(GenIPStyleSettingsXmlImpl.class);
            // The ip prefix set here is inherited by the style elements below it.
            Element settings = dom.createElementNS(ipNs, "ip:styleSettings");
            child(root, ns, "vendorExtensions").appendChild(settings);
            if (this.currentHdlStyleId != null) {
                style(settings, ipNs, this.currentHdlStyleId.getTool(), this.currentHdlStyleId.getStyleName(),
                        this.currentHdlStyleId.getLanguage());
            }
            // The current style is written first. A read style that matches it is skipped so it
            // does not appear twice.
            for (GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl style : styles()) {
                if (!matches(style, this.currentHdlStyleId)) {
                    style(settings, ipNs, style.getTool(), style.getStyleName(), style.getLanguage());
                }
            }
        }
        // description and displayName come only from the read document.
        if (this.source != null) {
            text(root, ns, "description", this.source.getDescription());
            text(root, ns, "displayName", this.source.getDisplayName());
        }
        return dom;
    }

    /**
     * Names read from the document come first, in document order, then names added only by an
     * edit. There are no duplicates.
     */
    private List<String> connectionNames() {
        List<String> names = new ArrayList<String>(this.abstractorEntries.keySet());
        for (String name : this.interconnectionConfigurations.keySet()) {
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    private static void style(Element settings, String ns, String tool, String styleName, String language) {
        Element style = child(settings, ns, "style");
        text(style, ns, "tool", tool);
        text(style, ns, "styleName", styleName);
        text(style, ns, "language", language);
    }

    private static Element child(Element parent, String ns, String localName) {
        // A child takes its parent's prefix, or none when the parent has none.
        String prefix = parent.getPrefix();
        Element element = parent.getOwnerDocument().createElementNS(ns,
                prefix == null ? localName : prefix + ':' + localName);
        parent.appendChild(element);
        return element;
    }

    private static void text(Element parent, String ns, String localName, String value) {
        // A null value leaves the element out entirely.
        if (value != null) {
            child(parent, ns, localName).setTextContent(value);
        }
    }

    private static void reference(Element parent, String ns, String localName, VLNVT id) {
        // A null identifier leaves the reference element out.
        if (id == null) {
            return;
        }
        Element ref = child(parent, ns, localName);
        text(ref, ns, "vendor", id.getVendor());
        text(ref, ns, "library", id.getLibrary());
        text(ref, ns, "name", id.getName());
        text(ref, ns, "version", id.getVersion());
    }

    // ----- view configurations -----

    /**
     * @param viewName the component instance whose view configuration is asked for
     * @return the name of the view configured for it, or null
     */
    public synchronized String getViewConfiguration(String viewName) {
        return this.viewConfigurations.get(viewName);
    }

    /**
     * Configures the view to use for a component instance.
     * @param viewName the component instance
     * @param configName the name of the view
     * @throws PxDesignException when the design has no component instance of that name
     */
    public synchronized void editViewConfiguration(String viewName, String configName) throws PxDesignException {
        // The design's own name is accepted as well as its subcomponents. The verification
        // environment is stored under it.
        if (!viewName.equals(this.design.getDesignName()) && this.design.getSubComponent(viewName) == null) {
            throw PxDesignException.newException(viewName);
        }
        this.viewConfigurations.put(viewName, configName);
    }

    // ----- interconnection configurations -----

    /**
     * @return the abstractors configured on an interconnection (empty when none)
     */
    public synchronized List<PxAbstractor> getInterconnectionConfiguration(String interconId) {
        // Abstractor objects are made on first request and cached. Entries whose definition cannot
        // be read are dropped, so the list can be shorter than the entries. An unknown name
        // returns an empty list that is not cached.
        List<PxAbstractor> abstractors = this.interconnectionConfigurations.get(interconId);
        if (abstractors == null) {
            List<PxAbstractorsXml> entries = this.abstractorEntries.get(interconId);
            if (entries == null) {
                return Collections.emptyList();
            }
            abstractors = new ArrayList<PxAbstractor>();
            for (PxAbstractorsXml entry : entries) {
                PxAbstractor abstractor = makeAbstractor(entry);
                if (abstractor != null) {
                    abstractors.add(abstractor);
                }
            }
            this.interconnectionConfigurations.put(interconId, abstractors);
        }
        return abstractors;
    }

    // The abstractor of an entry, from its abstractor definition in the project's libraries.
    private PxAbstractor makeAbstractor(PxAbstractorsXml entry) {
        PxSpiritObject definition = PxXmlDataAccessFactory.readXmlObject(this.design.getProject(),
                entry.getAbstractorRef(), false);
        // A missing definition, or one that is not an abstractor, is logged and skipped.
        if (!(definition instanceof PxAbstractorXml)) {
            PxLog.warn(this, String.valueOf(entry.getAbstractorRef()));
            return null;
        }
        // The displayName is preferred; the instanceName is used when there is none.
        String name = entry.getDisplayName() != null ? entry.getDisplayName() : entry.getInstanceName();
        return new PxAbstractorImpl((PxAbstractorXml) definition, this, name);
    }

    /**
     * @return the abstractors of every configured interconnection, by interconnection name
     */
    public synchronized Map<String, List<PxAbstractor>> getInterconnectionConfigurations() {
        Map<String, List<PxAbstractor>> all = new LinkedHashMap<String, List<PxAbstractor>>();
        for (String name : connectionNames()) {
            all.put(name, getInterconnectionConfiguration(name));
        }
        return all;
    }

    /**
     * Sets the abstractors to place on an interconnection.
     */
    public synchronized void editInterconnectionConfiguration(String interconnectorId, List<PxAbstractor> abstractors) {
        // The list is copied, so later changes to the caller's list do not alter this
        // configuration.
        this.interconnectionConfigurations.put(interconnectorId, new ArrayList<PxAbstractor>(abstractors));
        this.editedConnections.add(interconnectorId);
    }

    /**
     * @param abstractorId the VLNV of an abstractor definition (as VLNVT.toString gives it)
     * @return the instance name of the first configured abstractor of that definition, or null
     */
    public synchronized String getAbstractorInstanceName(String abstractorId) {
        // Made objects are searched where present, otherwise the read entries. The first match in
        // connectionNames order wins.
        for (String connection : connectionNames()) {
            List<PxAbstractor> made = this.interconnectionConfigurations.get(connection);
            if (made != null) {
                for (PxAbstractor abstractor : made) {
                    if (abstractor.getIdentifier() != null && abstractorId.equals(abstractor.getIdentifier().toString())) {
                        return abstractor.getInstanceName();
                    }
                }
            } else {
                // Never null here: a connection with no abstractor objects is named only by
                // abstractorEntries. The constructor stores an empty list in place of a missing
                // one.
                for (PxAbstractorsXml entry : this.abstractorEntries.get(connection)) {
                    if (entry.getAbstractorRef() != null && abstractorId.equals(entry.getAbstractorRef().toString())) {
                        return entry.getInstanceName();
                    }
                }
            }
        }
        return null;
    }

    // ----- HDL styles -----

    private List<GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl> styles() {
        // Only the first styleSettings vendor extension is used.
        if (this.source != null && this.source.getVendorExtensions() != null) {
            for (Object extension : this.source.getVendorExtensions().getAny()) {
                if (extension instanceof GenIPStyleSettingsXmlImpl) {
                    return ((GenIPStyleSettingsXmlImpl) extension).getStyle();
                }
            }
        }
        return Collections.emptyList();
    }

    private static boolean matches(GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl style, HdlStyleIdentifier id) {
        // Tool, language and style name must all be present in the style and equal ignoring case.
        // A null id never matches.
        return id != null && style.getTool() != null && style.getTool().equalsIgnoreCase(id.getTool())
                && style.getLanguage() != null && style.getLanguage().equalsIgnoreCase(id.getLanguage())
                && style.getStyleName() != null && style.getStyleName().equalsIgnoreCase(id.getStyleName());
    }

    /**
     * @param styleName the name of the HDL style
     * @param language its language
     * @param vendor the tool (vendor) of the style
     * @return the settings of that style: the configuration's, else the design's; null when neither has them
     */
    public GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl getHdlStyleSettings(String styleName, String language,
            String vendor) {
        // The constructor takes tool, language, style name in that order, as in the constructor
        // above.
        HdlStyleIdentifier id = new HdlStyleIdentifierImpl(vendor, language, styleName);
        for (GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl style : styles()) {
            if (matches(style, id)) {
                return style;
            }
        }
        // Falls back to the design's settings. Note the argument order: vendor, language,
        // styleName.
        return this.design.getUnmarshalledDesign().getHdlStyleSettings(vendor, language, styleName);
    }

    /**
     * @return whether this is a default configuration: none was read and none has been saved
     */
    public boolean isDefault() {
        // Saving a default configuration makes it non-default even though source stays null.
        return this.source == null && this.filePath == null;
    }

    /**
     * @return the current HDL style: the one set, else the first style of the configuration's
     *         style settings; null when there is none
     */
    public synchronized HdlStyleIdentifier getCurrentHdlStyleId() {
        return this.currentHdlStyleId;
    }

    /**
     * @return the HDL style of the project that the current style identifier names
     */
    public HdlStyle getCurrentHdlStyle() {
        return HdlStylesFactory.getHdlStyle(this.design.getProject(), getCurrentHdlStyleId());
    }

    public synchronized void setCurrentHdlStyle(HdlStyleIdentifier hdlStyleId) {
        this.currentHdlStyleId = hdlStyleId;
    }
}
