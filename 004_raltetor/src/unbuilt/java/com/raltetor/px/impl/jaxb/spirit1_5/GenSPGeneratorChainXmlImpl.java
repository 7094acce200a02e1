package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasIdentifier;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "generatorChain")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"chainGroup", "choices", "vendor", "library", "name", "version", "adHocConnections", "hierConnections", "vendorExtensions", "componentInstances", "interconnections", "busInterfaces", "model", "channels", "remapStates", "addressSpaces", "memoryMaps", "componentGenerators", "fileSets", "whiteboxElements", "cpus", "otherClockDrivers", "directConnection", "isAddressable", "_extends", "maxMasters", "maxSlaves", "systemGroupNames"})
public class GenSPGeneratorChainXmlImpl implements HasIdentifier, HasName {
    @XmlElement(name = "chainGroup")
    protected List<String> chainGroup;
    @XmlElement(name = "choices")
    protected GenSPChoicesXmlImpl choices;
    @XmlElement(name = "vendor")
    protected String vendor;
    @XmlElement(name = "library")
    protected String library;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "version")
    protected String version;
    @XmlElement(name = "adHocConnections")
    protected GenSPAdHocConnectionsXmlImpl adHocConnections;
    @XmlElement(name = "hierConnections")
    protected GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl hierConnections;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    @XmlElement(name = "componentInstances")
    protected GenSPComponentInstancesXmlImpl componentInstances;
    @XmlElement(name = "interconnections")
    protected GenSPInterconnectionsXmlImpl interconnections;
    @XmlElement(name = "busInterfaces")
    protected GenSPBusInterfacesXmlImpl busInterfaces;
    @XmlElement(name = "model")
    protected GenSPModelTypeXmlImpl model;
    @XmlElement(name = "channels")
    protected GenSPChannelsXmlImpl channels;
    @XmlElement(name = "remapStates")
    protected GenSPRemapStatesXmlImpl remapStates;
    @XmlElement(name = "addressSpaces")
    protected GenSPAddressSpacesXmlImpl addressSpaces;
    @XmlElement(name = "memoryMaps")
    protected GenSPMemoryMapsXmlImpl memoryMaps;
    @XmlElement(name = "componentGenerators")
    protected GenSPComponentGeneratorsXmlImpl componentGenerators;
    @XmlElement(name = "fileSets")
    protected GenSPFileSetsXmlImpl fileSets;
    @XmlElement(name = "whiteboxElements")
    protected GenSPComponentTypeXmlImpl.GenSPWhiteboxElementsXmlImpl whiteboxElements;
    @XmlElement(name = "cpus")
    protected GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl cpus;
    @XmlElement(name = "otherClockDrivers")
    protected GenSPOtherClocksXmlImpl otherClockDrivers;
    @XmlElement(name = "directConnection")
    protected Boolean directConnection;
    @XmlElement(name = "isAddressable")
    protected Boolean isAddressable;
    @XmlElement(name = "extends")
    protected HasIdentifier _extends;
    @XmlElement(name = "maxMasters")
    protected BigInteger maxMasters;
    @XmlElement(name = "maxSlaves")
    protected BigInteger maxSlaves;
    @XmlElement(name = "systemGroupNames")
    protected GenSPBusDefinitionXmlImpl.GenSPSystemGroupNamesXmlImpl systemGroupNames;
    public List<String> getChainGroup() {
        if (chainGroup == null) {
            chainGroup = new ArrayList<String>();
        }
        return this.chainGroup;
    }
    public GenSPChoicesXmlImpl getChoices() {
        return choices;
    }
    public void setChoices(GenSPChoicesXmlImpl value) {
        this.choices = value;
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
    public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
        return vendorExtensions;
    }
    public void setVendorExtensions(GenSPVendorExtensionsXmlImpl value) {
        this.vendorExtensions = value;
    }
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
    public GenSPBusInterfacesXmlImpl getBusInterfaces() {
        return busInterfaces;
    }
    public void setBusInterfaces(GenSPBusInterfacesXmlImpl value) {
        this.busInterfaces = value;
    }
    public GenSPModelTypeXmlImpl getModel() {
        return model;
    }
    public void setModel(GenSPModelTypeXmlImpl value) {
        this.model = value;
    }
    public GenSPChannelsXmlImpl getChannels() {
        return channels;
    }
    public void setChannels(GenSPChannelsXmlImpl value) {
        this.channels = value;
    }
    public GenSPRemapStatesXmlImpl getRemapStates() {
        return remapStates;
    }
    public void setRemapStates(GenSPRemapStatesXmlImpl value) {
        this.remapStates = value;
    }
    public GenSPAddressSpacesXmlImpl getAddressSpaces() {
        return addressSpaces;
    }
    public void setAddressSpaces(GenSPAddressSpacesXmlImpl value) {
        this.addressSpaces = value;
    }
    public GenSPMemoryMapsXmlImpl getMemoryMaps() {
        return memoryMaps;
    }
    public void setMemoryMaps(GenSPMemoryMapsXmlImpl value) {
        this.memoryMaps = value;
    }
    public GenSPComponentGeneratorsXmlImpl getComponentGenerators() {
        return componentGenerators;
    }
    public void setComponentGenerators(GenSPComponentGeneratorsXmlImpl value) {
        this.componentGenerators = value;
    }
    public GenSPFileSetsXmlImpl getFileSets() {
        return fileSets;
    }
    public void setFileSets(GenSPFileSetsXmlImpl value) {
        this.fileSets = value;
    }
    public GenSPComponentTypeXmlImpl.GenSPWhiteboxElementsXmlImpl getWhiteboxElements() {
        return whiteboxElements;
    }
    public void setWhiteboxElements(GenSPComponentTypeXmlImpl.GenSPWhiteboxElementsXmlImpl value) {
        this.whiteboxElements = value;
    }
    public GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl getCpus() {
        return cpus;
    }
    public void setCpus(GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl value) {
        this.cpus = value;
    }
    public GenSPOtherClocksXmlImpl getOtherClockDrivers() {
        return otherClockDrivers;
    }
    public void setOtherClockDrivers(GenSPOtherClocksXmlImpl value) {
        this.otherClockDrivers = value;
    }
    public Boolean isDirectConnection() {
        return directConnection;
    }
    public void setDirectConnection(Boolean value) {
        this.directConnection = value;
    }
    public Boolean isIsAddressable() {
        return isAddressable;
    }
    public void setIsAddressable(Boolean value) {
        this.isAddressable = value;
    }
    public HasIdentifier getExtends() {
        return _extends;
    }
    public void setExtends(HasIdentifier value) {
        this._extends = value;
    }
    public BigInteger getMaxMasters() {
        return maxMasters;
    }
    public void setMaxMasters(BigInteger value) {
        this.maxMasters = value;
    }
    public BigInteger getMaxSlaves() {
        return maxSlaves;
    }
    public void setMaxSlaves(BigInteger value) {
        this.maxSlaves = value;
    }
    public GenSPBusDefinitionXmlImpl.GenSPSystemGroupNamesXmlImpl getSystemGroupNames() {
        return systemGroupNames;
    }
    public void setSystemGroupNames(GenSPBusDefinitionXmlImpl.GenSPSystemGroupNamesXmlImpl value) {
        this.systemGroupNames = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"unique", "groupSelector", "generatorChainRef"})
    public static class GenSPGeneratorChainSelectorXmlImpl {
        @XmlElement(name = "unique")
        protected Boolean unique;
        @XmlElement(name = "groupSelector")
        protected GenSPGroupSelectorXmlImpl groupSelector;
        @XmlElement(name = "generatorChainRef")
        protected GenSPLibraryRefTypeXmlImpl generatorChainRef;
        public Boolean isUnique() {
            return unique;
        }
        public void setUnique(Boolean value) {
            this.unique = value;
        }
        public GenSPGroupSelectorXmlImpl getGroupSelector() {
            return groupSelector;
        }
        public void setGroupSelector(GenSPGroupSelectorXmlImpl value) {
            this.groupSelector = value;
        }
        public GenSPLibraryRefTypeXmlImpl getGeneratorChainRef() {
            return generatorChainRef;
        }
        public void setGeneratorChainRef(GenSPLibraryRefTypeXmlImpl value) {
            this.generatorChainRef = value;
        }
    }
}
