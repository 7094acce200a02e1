package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Both children are plain strings and are null when absent. componentRef is always written before
 * busRef.
 */
@XmlRootElement(name = "interface")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"componentRef", "busRef"})
public class GenSPInterfaceXmlImpl {
    @XmlElement(name = "componentRef")
    protected String componentRef;
    @XmlElement(name = "busRef")
    protected String busRef;
    public String getComponentRef() {
        return componentRef;
    }
    public void setComponentRef(String value) {
        this.componentRef = value;
    }
    public String getBusRef() {
        return busRef;
    }
    public void setBusRef(String value) {
        this.busRef = value;
    }
}
