package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import com.raltetor.px.impl.xml.access.common.internal.HasValue;
import com.raltetor.px.impl.xml.access.common.internal.HasVendorExtensions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

/**
 * propOrder sets the written child order, with name, description and displayName after
 * hierarchyRef. Every element field must be listed there, or the JAXB context rejects the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "viewType", propOrder = {"language", "modelName", "defaultFileBuilder", "fileSetRef", "constraintSetRef", "whiteboxElementRefs", "envIdentifier", "hierarchyRef", "name", "description", "displayName", "parameters", "vendorExtensions"})
public class GenSPViewTypeXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    @XmlElement(name = "language")
    protected GenSPViewTypeXmlImpl.GenSPLanguageXmlImpl language;
    @XmlElement(name = "modelName")
    protected String modelName;
    // Repeated elements are lists. Their getters create an empty list on first call and return it
    // live, never null.
    @XmlElement(name = "defaultFileBuilder")
    protected List<GenSPFileBuilderTypeXmlImpl> defaultFileBuilder;
    @XmlElement(name = "fileSetRef")
    protected List<GenSPFileSetRefXmlImpl> fileSetRef;
    @XmlElement(name = "constraintSetRef")
    protected List<String> constraintSetRef;
    // A single wrapper element, not a list; null when absent.
    @XmlElement(name = "whiteboxElementRefs")
    protected GenSPViewTypeXmlImpl.GenSPWhiteboxElementRefsXmlImpl whiteboxElementRefs;
    @XmlElement(name = "envIdentifier")
    protected List<String> envIdentifier;
    @XmlElement(name = "hierarchyRef")
    protected GenSPLibraryRefTypeXmlImpl hierarchyRef;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "displayName")
    protected String displayName;
    // Attributes take no part in propOrder. This map holds every attribute not bound to a field
    // and is never null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    public GenSPViewTypeXmlImpl.GenSPLanguageXmlImpl getLanguage() {
        return language;
    }
    public String getModelName() {
        return modelName;
    }
    public List<GenSPFileBuilderTypeXmlImpl> getDefaultFileBuilder() {
        if (defaultFileBuilder == null) {
            defaultFileBuilder = new ArrayList<GenSPFileBuilderTypeXmlImpl>();
        }
        return this.defaultFileBuilder;
    }
    public List<GenSPFileSetRefXmlImpl> getFileSetRef() {
        if (fileSetRef == null) {
            fileSetRef = new ArrayList<GenSPFileSetRefXmlImpl>();
        }
        return this.fileSetRef;
    }
    public List<String> getConstraintSetRef() {
        if (constraintSetRef == null) {
            constraintSetRef = new ArrayList<String>();
        }
        return this.constraintSetRef;
    }
    public GenSPViewTypeXmlImpl.GenSPWhiteboxElementRefsXmlImpl getWhiteboxElementRefs() {
        return whiteboxElementRefs;
    }
    public List<String> getEnvIdentifier() {
        if (envIdentifier == null) {
            envIdentifier = new ArrayList<String>();
        }
        return this.envIdentifier;
    }
    public GenSPLibraryRefTypeXmlImpl getHierarchyRef() {
        return hierarchyRef;
    }
    // Accepts null, which leaves the hierarchyRef element out when marshalling.
    public void setHierarchyRef(GenSPLibraryRefTypeXmlImpl value) {
        this.hierarchyRef = value;
    }
    public String getName() {
        return name;
    }
    public void setName(String value) {
        this.name = value;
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

    // The language is the element's text content; strict is an optional attribute on it.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPLanguageXmlImpl implements HasValue {
        @XmlValue
        protected String value;
        @XmlAttribute(name = "strict")
        protected Boolean strict;
        public String getValue() {
            return value;
        }
        // Null when the strict attribute is absent, which is not the same as false.
        public Boolean isStrict() {
            return strict;
        }
    }

    // A wrapper element; its whiteboxElementRef children are kept in document order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"whiteboxElementRef"})
    public static class GenSPWhiteboxElementRefsXmlImpl {
        @XmlElement(name = "whiteboxElementRef")
        protected List<GenSPWhiteboxElementRefTypeXmlImpl> whiteboxElementRef;
        // Live list, created empty on first call, so it is never null.
        public List<GenSPWhiteboxElementRefTypeXmlImpl> getWhiteboxElementRef() {
            if (whiteboxElementRef == null) {
                whiteboxElementRef = new ArrayList<GenSPWhiteboxElementRefTypeXmlImpl>();
            }
            return this.whiteboxElementRef;
        }
    }
}
