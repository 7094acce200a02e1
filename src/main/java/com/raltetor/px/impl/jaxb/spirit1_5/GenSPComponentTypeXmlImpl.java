package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasIdentifier;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import com.raltetor.px.impl.xml.access.common.internal.HasVendorExtensions;
import com.raltetor.px.impl.xml.edit.common.internal.IdentifierEdit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "componentType", propOrder = {"busInterfaces", "channels", "remapStates", "addressSpaces", "memoryMaps", "model", "componentGenerators", "choices", "fileSets", "whiteboxElements", "cpus", "otherClockDrivers", "vendor", "library", "name", "version"})
public class GenSPComponentTypeXmlImpl implements HasIdentifier, HasName, IdentifierEdit {
    @XmlElement(name = "busInterfaces")
    protected GenSPBusInterfacesXmlImpl busInterfaces;
    @XmlElement(name = "channels")
    protected GenSPChannelsXmlImpl channels;
    @XmlElement(name = "remapStates")
    protected GenSPRemapStatesXmlImpl remapStates;
    @XmlElement(name = "addressSpaces")
    protected GenSPAddressSpacesXmlImpl addressSpaces;
    @XmlElement(name = "memoryMaps")
    protected GenSPMemoryMapsXmlImpl memoryMaps;
    @XmlElement(name = "model")
    protected GenSPModelTypeXmlImpl model;
    @XmlElement(name = "componentGenerators")
    protected GenSPComponentGeneratorsXmlImpl componentGenerators;
    @XmlElement(name = "choices")
    protected GenSPChoicesXmlImpl choices;
    @XmlElement(name = "fileSets")
    protected GenSPFileSetsXmlImpl fileSets;
    @XmlElement(name = "whiteboxElements")
    protected GenSPComponentTypeXmlImpl.GenSPWhiteboxElementsXmlImpl whiteboxElements;
    @XmlElement(name = "cpus")
    protected GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl cpus;
    @XmlElement(name = "otherClockDrivers")
    protected GenSPOtherClocksXmlImpl otherClockDrivers;
    // vendor, library, name and version are plain strings, and no format check happens on read.
    @XmlElement(name = "vendor")
    protected String vendor;
    @XmlElement(name = "library")
    protected String library;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "version")
    protected String version;
    // Only busInterfaces, model, vendor, library, name and version have setters. The other
    // sections can only be changed through the objects their getters return.
    public GenSPBusInterfacesXmlImpl getBusInterfaces() {
        return busInterfaces;
    }
    public void setBusInterfaces(GenSPBusInterfacesXmlImpl value) {
        this.busInterfaces = value;
    }
    public GenSPChannelsXmlImpl getChannels() {
        return channels;
    }
    public GenSPRemapStatesXmlImpl getRemapStates() {
        return remapStates;
    }
    public GenSPAddressSpacesXmlImpl getAddressSpaces() {
        return addressSpaces;
    }
    public GenSPMemoryMapsXmlImpl getMemoryMaps() {
        return memoryMaps;
    }
    public GenSPModelTypeXmlImpl getModel() {
        return model;
    }
    public void setModel(GenSPModelTypeXmlImpl value) {
        this.model = value;
    }
    public GenSPComponentGeneratorsXmlImpl getComponentGenerators() {
        return componentGenerators;
    }
    public GenSPChoicesXmlImpl getChoices() {
        return choices;
    }
    public GenSPFileSetsXmlImpl getFileSets() {
        return fileSets;
    }
    public GenSPComponentTypeXmlImpl.GenSPWhiteboxElementsXmlImpl getWhiteboxElements() {
        return whiteboxElements;
    }
    public GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl getCpus() {
        return cpus;
    }
    public GenSPOtherClocksXmlImpl getOtherClockDrivers() {
        return otherClockDrivers;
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

    // Wraps the cpus element and holds its repeated cpu children in a lazily created list.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"cpu"})
    public static class GenSPCpusXmlImpl {
        @XmlElement(name = "cpu")
        protected List<GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl.GenSPCpuXmlImpl> cpu;
        // Never returns null. The returned list is live, so adding to it is how cpus are added.
        public List<GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl.GenSPCpuXmlImpl> getCpu() {
            if (cpu == null) {
                cpu = new ArrayList<GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl.GenSPCpuXmlImpl>();
            }
            return this.cpu;
        }

        // Output order puts addressSpaceRef elements before description, name and displayName.
        // Every element field must appear in propOrder; otherAttributes is not listed because it
        // maps attributes.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"addressSpaceRef", "description", "name", "displayName", "parameters", "vendorExtensions"})
        public static class GenSPCpuXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
            @XmlElement(name = "addressSpaceRef")
            protected List<GenSPAddrSpaceRefTypeXmlImpl> addressSpaceRef;
            @XmlElement(name = "description")
            protected String description;
            @XmlElement(name = "name")
            protected String name;
            @XmlElement(name = "displayName")
            protected String displayName;
            // Catches any attribute on a cpu element that no field maps. It is built eagerly so
            // the getter never returns null.
            @XmlAnyAttribute
            private Map<QName, String> otherAttributes = new HashMap<QName, String>();
            @XmlElement(name = "parameters")
            protected GenSPParametersXmlImpl parameters;
            @XmlElement(name = "vendorExtensions")
            protected GenSPVendorExtensionsXmlImpl vendorExtensions;
            // Empty when no addressSpaceRef children were read, and never null after this call.
            public List<GenSPAddrSpaceRefTypeXmlImpl> getAddressSpaceRef() {
                if (addressSpaceRef == null) {
                    addressSpaceRef = new ArrayList<GenSPAddrSpaceRefTypeXmlImpl>();
                }
                return this.addressSpaceRef;
            }
            public String getDescription() {
                return description;
            }
            public String getName() {
                return name;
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
            public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
                return vendorExtensions;
            }
        }
    }

    // Wraps whiteboxElements. A non-null wrapper with an empty list still marshals as an empty
    // whiteboxElements element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"whiteboxElement"})
    public static class GenSPWhiteboxElementsXmlImpl {
        @XmlElement(name = "whiteboxElement")
        protected List<GenSPWhiteboxElementTypeXmlImpl> whiteboxElement;
        public List<GenSPWhiteboxElementTypeXmlImpl> getWhiteboxElement() {
            if (whiteboxElement == null) {
                whiteboxElement = new ArrayList<GenSPWhiteboxElementTypeXmlImpl>();
            }
            return this.whiteboxElement;
        }
    }
}
