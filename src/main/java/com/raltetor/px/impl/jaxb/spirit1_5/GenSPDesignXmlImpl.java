package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasIdentifier;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import com.raltetor.px.impl.xml.access.common.internal.HasVendorExtensions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

/**
 * Root element. On marshal, the connection containers are written before vendor, library, name and
 * version because propOrder lists them first. Each element field must appear in propOrder.
 */
@XmlRootElement(name = "design")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"componentInstances", "interconnections", "adHocConnections", "hierConnections", "vendor", "library", "name", "version", "vendorExtensions", "description", "displayName", "parameters"})
public class GenSPDesignXmlImpl implements HasDescription, HasIdentifier, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    @XmlElement(name = "componentInstances")
    protected GenSPComponentInstancesXmlImpl componentInstances;
    @XmlElement(name = "interconnections")
    protected GenSPInterconnectionsXmlImpl interconnections;
    @XmlElement(name = "adHocConnections")
    protected GenSPAdHocConnectionsXmlImpl adHocConnections;
    // Uses the nested wrapper type declared below rather than a top-level one.
    @XmlElement(name = "hierConnections")
    protected GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl hierConnections;
    @XmlElement(name = "vendor")
    protected String vendor;
    @XmlElement(name = "library")
    protected String library;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "version")
    protected String version;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "displayName")
    protected String displayName;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    public GenSPComponentInstancesXmlImpl getComponentInstances() {
        return componentInstances;
    }
    public void setComponentInstances(GenSPComponentInstancesXmlImpl value) {
        this.componentInstances = value;
    }
    public GenSPInterconnectionsXmlImpl getInterconnections() {
        return interconnections;
    }
    public void setInterconnections(GenSPInterconnectionsXmlImpl value) {
        this.interconnections = value;
    }
    public GenSPAdHocConnectionsXmlImpl getAdHocConnections() {
        return adHocConnections;
    }
    public void setAdHocConnections(GenSPAdHocConnectionsXmlImpl value) {
        this.adHocConnections = value;
    }
    public GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl getHierConnections() {
        return hierConnections;
    }
    public void setHierConnections(GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl value) {
        this.hierConnections = value;
    }
    public String getVendor() {
        return vendor;
    }
    public void setVendor(String value) {
        this.vendor = value;
    }
    public String getLibrary() {
        return library;
    }
    public void setLibrary(String value) {
        this.library = value;
    }
    public String getName() {
        return name;
    }
    public void setName(String value) {
        this.name = value;
    }
    public String getVersion() {
        return version;
    }
    public void setVersion(String value) {
        this.version = value;
    }
    public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
        return vendorExtensions;
    }
    public void setVendorExtensions(GenSPVendorExtensionsXmlImpl value) {
        this.vendorExtensions = value;
    }
    public String getDescription() {
        return description;
    }
    public String getDisplayName() {
        return displayName;
    }
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }
    public GenSPParametersXmlImpl getParameters() {
        return parameters;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"hierConnection"})
    public static class GenSPHierConnectionsXmlImpl {
        @XmlElement(name = "hierConnection")
        protected List<GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl.GenSPHierConnectionXmlImpl> hierConnection;
        // Live list, created empty on the first call. There is no setter for the list itself.
        public List<GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl.GenSPHierConnectionXmlImpl> getHierConnection() {
            if (hierConnection == null) {
                hierConnection = new ArrayList<GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl.GenSPHierConnectionXmlImpl>();
            }
            return this.hierConnection;
        }

        // propOrder names the Java field _interface, not the XML name interface, because interface
        // is a reserved word. If the field is renamed, propOrder must change with it.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"interfaceRef", "_interface"})
        public static class GenSPHierConnectionXmlImpl {
            @XmlElement(name = "interfaceRef")
            protected String interfaceRef;
            // The element name is given explicitly because the field name cannot match it.
            @XmlElement(name = "interface")
            protected GenSPInterfaceXmlImpl _interface;
            public String getInterfaceRef() {
                return interfaceRef;
            }
            public void setInterfaceRef(String value) {
                this.interfaceRef = value;
            }
            public GenSPInterfaceXmlImpl getInterface() {
                return _interface;
            }
            public void setInterface(GenSPInterfaceXmlImpl value) {
                this._interface = value;
            }
        }
    }
}
