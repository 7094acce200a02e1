package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasName;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nameValuePairType", propOrder = {"name", "displayName", "description", "value", "vendorExtensions"})
public class GenSPNameValuePairTypeXmlImpl implements HasName {
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "displayName")
    protected String displayName;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "value")
    protected GenSPNameValuePairTypeXmlImpl.GenSPValueXmlImpl value;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    public String getName() {
        return name;
    }
    public void setName(String value) {
        this.name = value;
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
    public GenSPNameValuePairTypeXmlImpl.GenSPValueXmlImpl getValue() {
        return value;
    }
    public void setValue(GenSPNameValuePairTypeXmlImpl.GenSPValueXmlImpl value) {
        this.value = value;
    }
    public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
        return vendorExtensions;
    }
    public void setVendorExtensions(GenSPVendorExtensionsXmlImpl value) {
        this.vendorExtensions = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPValueXmlImpl {
    }
}
