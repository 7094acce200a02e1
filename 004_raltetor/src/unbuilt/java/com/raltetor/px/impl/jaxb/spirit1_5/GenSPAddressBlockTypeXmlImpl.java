package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addressBlockType", propOrder = {"usage", "_volatile", "access", "register", "registerFile", "typeIdentifier", "id"})
public class GenSPAddressBlockTypeXmlImpl {
    @XmlElement(name = "usage")
    protected GenSPUsageTypeXmlImpl usage;
    @XmlElement(name = "volatile")
    protected Boolean _volatile;
    @XmlElement(name = "access")
    protected GenSPAccessTypeXmlImpl access;
    @XmlElement(name = "register")
    protected List<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl> register;
    @XmlElement(name = "registerFile")
    protected List<GenSPRegisterFileXmlImpl> registerFile;
    @XmlElement(name = "typeIdentifier")
    protected String typeIdentifier;
    @XmlElement(name = "id")
    protected String id;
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
    public List<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl> getRegister() {
        if (register == null) {
            register = new ArrayList<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl>();
        }
        return this.register;
    }
    public List<GenSPRegisterFileXmlImpl> getRegisterFile() {
        if (registerFile == null) {
            registerFile = new ArrayList<GenSPRegisterFileXmlImpl>();
        }
        return this.registerFile;
    }
    public String getTypeIdentifier() {
        return typeIdentifier;
    }
    public void setTypeIdentifier(String value) {
        this.typeIdentifier = value;
    }
    public String getId() {
        return id;
    }
    public void setId(String value) {
        this.id = value;
    }
}
