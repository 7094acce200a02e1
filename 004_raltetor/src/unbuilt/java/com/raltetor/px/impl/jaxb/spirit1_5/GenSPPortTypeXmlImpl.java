package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasName;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portType", propOrder = {"name", "wire", "transactional", "access"})
public class GenSPPortTypeXmlImpl implements HasName {
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "wire")
    protected GenSPPortWireTypeXmlImpl wire;
    @XmlElement(name = "transactional")
    protected GenSPPortTransactionalTypeXmlImpl transactional;
    @XmlElement(name = "access")
    protected GenSPAccessTypeXmlImpl access;
    public String getName() {
        return name;
    }
    public void setName(String value) {
        this.name = value;
    }
    public GenSPPortWireTypeXmlImpl getWire() {
        return wire;
    }
    public void setWire(GenSPPortWireTypeXmlImpl value) {
        this.wire = value;
    }
    public GenSPPortTransactionalTypeXmlImpl getTransactional() {
        return transactional;
    }
    public void setTransactional(GenSPPortTransactionalTypeXmlImpl value) {
        this.transactional = value;
    }
    public GenSPAccessTypeXmlImpl getAccess() {
        return access;
    }
    public void setAccess(GenSPAccessTypeXmlImpl value) {
        this.access = value;
    }
}
