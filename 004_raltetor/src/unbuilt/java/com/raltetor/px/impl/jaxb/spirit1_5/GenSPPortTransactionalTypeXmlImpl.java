package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.PlatformExpress.design.tlm.TLMPortService;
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
    @XmlType(name = "", propOrder = {"initiative"})
    public static class GenSPServiceXmlImpl {
        @XmlElement(name = "initiative")
        protected TLMPortService.Initiative.toString initiative;
        public TLMPortService.Initiative.toString getInitiative() {
            return initiative;
        }
        public void setInitiative(TLMPortService.Initiative.toString value) {
            this.initiative = value;
        }
    }
}
