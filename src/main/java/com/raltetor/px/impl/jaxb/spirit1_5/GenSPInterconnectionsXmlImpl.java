package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Every interconnection element is written before any monitorInterconnection element, whatever
 * order the two lists were filled in.
 */
@XmlRootElement(name = "interconnections")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"interconnection", "monitorInterconnection"})
public class GenSPInterconnectionsXmlImpl {
    @XmlElement(name = "interconnection")
    protected List<GenSPInterconnectionXmlImpl> interconnection;
    @XmlElement(name = "monitorInterconnection")
    protected List<GenSPMonitorInterconnectionXmlImpl> monitorInterconnection;
    // Never null. The live list is the only way to add entries.
    public List<GenSPInterconnectionXmlImpl> getInterconnection() {
        if (interconnection == null) {
            interconnection = new ArrayList<GenSPInterconnectionXmlImpl>();
        }
        return this.interconnection;
    }
    // Created lazily in the same way as getInterconnection.
    public List<GenSPMonitorInterconnectionXmlImpl> getMonitorInterconnection() {
        if (monitorInterconnection == null) {
            monitorInterconnection = new ArrayList<GenSPMonitorInterconnectionXmlImpl>();
        }
        return this.monitorInterconnection;
    }
}
