package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bankedBlockType", propOrder = {"registerFile", "id", "usage", "_volatile", "access", "register"})
public class GenSPBankedBlockTypeXmlImpl {
    @XmlElement(name = "registerFile")
    protected List<GenSPRegisterFileXmlImpl> registerFile;
    @XmlElement(name = "id")
    protected String id;
    @XmlElement(name = "usage")
    protected GenSPUsageTypeXmlImpl usage;
    @XmlElement(name = "volatile")
    protected Boolean _volatile;
    @XmlElement(name = "access")
    protected GenSPAccessTypeXmlImpl access;
    @XmlElement(name = "register")
    protected List<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl> register;
    public List<GenSPRegisterFileXmlImpl> getRegisterFile() {
        if (registerFile == null) {
            registerFile = new ArrayList<GenSPRegisterFileXmlImpl>();
        }
        return this.registerFile;
    }
    public String getId() {
        return id;
    }
    public void setId(String value) {
        this.id = value;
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
    public List<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl> getRegister() {
        if (register == null) {
            register = new ArrayList<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl>();
        }
        return this.register;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPRangeXmlImpl {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPWidthXmlImpl {
    }
}
