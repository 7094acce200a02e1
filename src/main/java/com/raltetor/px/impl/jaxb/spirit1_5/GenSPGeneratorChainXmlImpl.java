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
 * Root element "generatorChain". The propOrder list fixes the order in which child elements are
 * written. Every entry must name a field of this class, so renaming a field means updating the
 * list too.
 */
@XmlRootElement(name = "generatorChain")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"generatorChainSelectorOrComponentGeneratorSelectorOrGenerator", "chainGroup", "choices", "vendor", "library", "name", "version", "description", "displayName", "parameters", "vendorExtensions"})
public class GenSPGeneratorChainXmlImpl implements HasDescription, HasIdentifier, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    // One list holds three element kinds, kept in document order. The element name written for
    // each entry is chosen by its runtime class, so only instances of the three listed types may
    // be added.
    @XmlElements({@XmlElement(name = "generatorChainSelector", type = GenSPGeneratorChainXmlImpl.GenSPGeneratorChainSelectorXmlImpl.class), @XmlElement(name = "componentGeneratorSelector", type = GenSPGeneratorSelectorTypeXmlImpl.class), @XmlElement(name = "generator", type = GenSPGeneratorTypeXmlImpl.class)})
    protected List<Object> generatorChainSelectorOrComponentGeneratorSelectorOrGenerator;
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
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "displayName")
    protected String displayName;
    // Collects attributes of this element that match no field. Keys are qualified names, so the
    // same local name in two namespaces gives two entries.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    // Never returns null: an empty list is created on the first call. There is no setter, so
    // entries are added through the returned live list.
    public List<Object> getGeneratorChainSelectorOrComponentGeneratorSelectorOrGenerator() {
        if (generatorChainSelectorOrComponentGeneratorSelectorOrGenerator == null) {
            generatorChainSelectorOrComponentGeneratorSelectorOrGenerator = new ArrayList<Object>();
        }
        return this.generatorChainSelectorOrComponentGeneratorSelectorOrGenerator;
    }
    // Lazily created like the list above. Each string becomes one repeated chainGroup element.
    public List<String> getChainGroup() {
        if (chainGroup == null) {
            chainGroup = new ArrayList<String>();
        }
        return this.chainGroup;
    }
    public GenSPChoicesXmlImpl getChoices() {
        return choices;
    }
    public String getVendor() {
        return vendor;
    }
    public String getLibrary() {
        return library;
    }
    public String getName() {
        return name;
    }
    public String getVersion() {
        return version;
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
    public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
        return vendorExtensions;
    }

    // Anonymous type for the generatorChainSelector entries of the mixed list above. Its children
    // are written as unique, groupSelector, generatorChainRef.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"unique", "groupSelector", "generatorChainRef"})
    public static class GenSPGeneratorChainSelectorXmlImpl {
        @XmlElement(name = "unique")
        protected Boolean unique;
        @XmlElement(name = "groupSelector")
        protected GenSPGroupSelectorXmlImpl groupSelector;
        @XmlElement(name = "generatorChainRef")
        protected GenSPLibraryRefTypeXmlImpl generatorChainRef;
        // Returns the wrapper, which is null when the unique element is absent. Unboxing it
        // directly can then throw.
        public Boolean isUnique() {
            return unique;
        }
        public GenSPGroupSelectorXmlImpl getGroupSelector() {
            return groupSelector;
        }
        public GenSPLibraryRefTypeXmlImpl getGeneratorChainRef() {
            return generatorChainRef;
        }
    }
}
