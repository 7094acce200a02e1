package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import com.raltetor.px.impl.xml.access.common.internal.HasVendorExtensions;
import java.util.HashMap;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

@XmlRootElement(name = "componentInstance")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"instanceName", "displayName", "description", "componentRef", "configurableElementValues", "vendorExtensions", "name", "parameters"})
public class GenSPComponentInstanceXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    @XmlElement(name = "instanceName")
    protected String instanceName;
    @XmlElement(name = "displayName")
    protected String displayName;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "componentRef")
    protected GenSPLibraryRefTypeXmlImpl componentRef;
    @XmlElement(name = "configurableElementValues")
    protected GenSPConfigurableElementValuesXmlImpl configurableElementValues;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    // This is bound separately from instanceName and both are written: instanceName first, name
    // just before parameters.
    @XmlElement(name = "name")
    protected String name;
    // Collects attributes not bound to a field, keyed by qualified name. It is created eagerly so
    // getOtherAttributes never returns null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    public String getInstanceName() {
        return instanceName;
    }
    public void setInstanceName(String value) {
        this.instanceName = value;
    }
    public String getDisplayName() {
        return displayName;
    }
    public void setDisplayName(String value) {
        this.displayName = value;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String value) {
        this.description = value;
    }
    public GenSPLibraryRefTypeXmlImpl getComponentRef() {
        return componentRef;
    }
    public void setComponentRef(GenSPLibraryRefTypeXmlImpl value) {
        this.componentRef = value;
    }
    public GenSPConfigurableElementValuesXmlImpl getConfigurableElementValues() {
        return configurableElementValues;
    }
    public void setConfigurableElementValues(GenSPConfigurableElementValuesXmlImpl value) {
        this.configurableElementValues = value;
    }
    public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
        return vendorExtensions;
    }
    public void setVendorExtensions(GenSPVendorExtensionsXmlImpl value) {
        this.vendorExtensions = value;
    }
    public String getName() {
        return name;
    }
    // Returns the map itself, not a copy, so entries put into it are marshalled back as
    // attributes.
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }
    public GenSPParametersXmlImpl getParameters() {
        return parameters;
    }
}
