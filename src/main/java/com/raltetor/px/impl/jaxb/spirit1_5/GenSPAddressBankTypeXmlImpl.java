package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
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
 * The entry "_volatile" names the field. Its XML element name "volatile" is set on the field
 * itself, because volatile is a Java keyword.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addressBankType", propOrder = {"baseAddress", "bankAlignment", "usage", "_volatile", "access", "addressBlockOrBankOrSubspaceMap", "description", "name", "displayName", "parameters", "vendorExtensions"})
public class GenSPAddressBankTypeXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    @XmlElement(name = "baseAddress")
    protected GenSPBaseAddressXmlImpl baseAddress;
    @XmlElement(name = "bankAlignment")
    protected GenSPBankAlignmentTypeXmlImpl bankAlignment;
    @XmlElement(name = "usage")
    protected GenSPUsageTypeXmlImpl usage;
    @XmlElement(name = "volatile")
    protected Boolean _volatile;
    @XmlElement(name = "access")
    protected GenSPAccessTypeXmlImpl access;
    // One list holds three element kinds in document order, and the element name picks the class.
    // For example, a bank element becomes a GenSPBankedBankTypeXmlImpl. Callers must check each
    // item's type, and only these three classes can be written.
    @XmlElements({@XmlElement(name = "addressBlock", type = GenSPBankedBlockTypeXmlImpl.class), @XmlElement(name = "bank", type = GenSPBankedBankTypeXmlImpl.class), @XmlElement(name = "subspaceMap", type = GenSPBankedSubspaceTypeXmlImpl.class)})
    protected List<Object> addressBlockOrBankOrSubspaceMap;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "displayName")
    protected String displayName;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    public GenSPBaseAddressXmlImpl getBaseAddress() {
        return baseAddress;
    }
    public GenSPBankAlignmentTypeXmlImpl getBankAlignment() {
        return bankAlignment;
    }
    public GenSPUsageTypeXmlImpl getUsage() {
        return usage;
    }
    // Returns null rather than false when the volatile element is absent.
    public Boolean isVolatile() {
        return _volatile;
    }
    public GenSPAccessTypeXmlImpl getAccess() {
        return access;
    }
    public List<Object> getAddressBlockOrBankOrSubspaceMap() {
        if (addressBlockOrBankOrSubspaceMap == null) {
            addressBlockOrBankOrSubspaceMap = new ArrayList<Object>();
        }
        return this.addressBlockOrBankOrSubspaceMap;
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
