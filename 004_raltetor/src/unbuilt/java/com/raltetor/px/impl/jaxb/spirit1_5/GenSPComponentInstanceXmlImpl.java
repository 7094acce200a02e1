package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "componentInstance")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"instanceName", "displayName", "description", "componentRef", "configurableElementValues", "vendorExtensions"})
public class GenSPComponentInstanceXmlImpl {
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
}
