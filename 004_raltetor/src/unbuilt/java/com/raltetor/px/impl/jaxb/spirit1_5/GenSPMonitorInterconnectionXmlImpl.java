package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasName;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "monitorInterconnection")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"name", "displayName", "description", "monitoredActiveInterface", "monitorInterface"})
public class GenSPMonitorInterconnectionXmlImpl implements HasName {
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "displayName")
    protected String displayName;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "monitoredActiveInterface")
    protected GenSPHierInterfaceXmlImpl monitoredActiveInterface;
    @XmlElement(name = "monitorInterface")
    protected List<GenSPHierInterfaceXmlImpl> monitorInterface;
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
    public GenSPHierInterfaceXmlImpl getMonitoredActiveInterface() {
        return monitoredActiveInterface;
    }
    public void setMonitoredActiveInterface(GenSPHierInterfaceXmlImpl value) {
        this.monitoredActiveInterface = value;
    }
    public List<GenSPHierInterfaceXmlImpl> getMonitorInterface() {
        if (monitorInterface == null) {
            monitorInterface = new ArrayList<GenSPHierInterfaceXmlImpl>();
        }
        return this.monitorInterface;
    }
}
