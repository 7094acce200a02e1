package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "componentInstances")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"componentInstance"})
public class GenSPComponentInstancesXmlImpl {
    @XmlElement(name = "componentInstance")
    protected List<GenSPComponentInstanceXmlImpl> componentInstance;
    // Never null: the list is created on first access, and instances are added by adding to the
    // returned list.
    public List<GenSPComponentInstanceXmlImpl> getComponentInstance() {
        if (componentInstance == null) {
            componentInstance = new ArrayList<GenSPComponentInstanceXmlImpl>();
        }
        return this.componentInstance;
    }
}
