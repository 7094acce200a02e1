package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bankedBankType", propOrder = {"bankAlignment", "usage", "_volatile", "access", "addressBlockOrBankOrSubspaceMap"})
public class GenSPBankedBankTypeXmlImpl {
    @XmlElement(name = "bankAlignment")
    protected GenSPBankAlignmentTypeXmlImpl bankAlignment;
    @XmlElement(name = "usage")
    protected GenSPUsageTypeXmlImpl usage;
    @XmlElement(name = "volatile")
    protected Boolean _volatile;
    @XmlElement(name = "access")
    protected GenSPAccessTypeXmlImpl access;
    @XmlElement(name = "addressBlockOrBankOrSubspaceMap")
    protected List<Object> addressBlockOrBankOrSubspaceMap;
    public GenSPBankAlignmentTypeXmlImpl getBankAlignment() {
        return bankAlignment;
    }
    public void setBankAlignment(GenSPBankAlignmentTypeXmlImpl value) {
        this.bankAlignment = value;
    }
    public GenSPUsageTypeXmlImpl getUsage() {
        return usage;
    }
    public void setUsage(GenSPUsageTypeXmlImpl value) {
        this.usage = value;
    }
    public Boolean isVolatile() {
        return _volatile;
    }
    public void setVolatile(Boolean value) {
        this._volatile = value;
    }
    public GenSPAccessTypeXmlImpl getAccess() {
        return access;
    }
    public void setAccess(GenSPAccessTypeXmlImpl value) {
        this.access = value;
    }
    public List<Object> getAddressBlockOrBankOrSubspaceMap() {
        if (addressBlockOrBankOrSubspaceMap == null) {
            addressBlockOrBankOrSubspaceMap = new ArrayList<Object>();
        }
        return this.addressBlockOrBankOrSubspaceMap;
    }
}
