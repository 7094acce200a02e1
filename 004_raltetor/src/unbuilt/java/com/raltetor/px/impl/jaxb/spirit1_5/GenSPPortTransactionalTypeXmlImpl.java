package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portTransactionalType", propOrder = {"service"})
public class GenSPPortTransactionalTypeXmlImpl {
    @XmlElement(name = "service")
    protected GenSPPortTransactionalTypeXmlImpl.GenSPServiceXmlImpl service;
    public GenSPPortTransactionalTypeXmlImpl.GenSPServiceXmlImpl getService() {
        return service;
    }
    public void setService(GenSPPortTransactionalTypeXmlImpl.GenSPServiceXmlImpl value) {
        this.service = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPConnectionXmlImpl {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPServiceXmlImpl {
    }
}
