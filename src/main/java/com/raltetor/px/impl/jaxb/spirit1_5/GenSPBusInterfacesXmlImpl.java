package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "busInterfaces")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"busInterface"})
public class GenSPBusInterfacesXmlImpl {
    @XmlElement(name = "busInterface")
    protected List<GenSPBusInterfaceTypeXmlImpl> busInterface;
    // Never returns null. If no busInterface element was read, an empty list is created here. The
    // list is live, so adding to it changes what is marshalled.
    public List<GenSPBusInterfaceTypeXmlImpl> getBusInterface() {
        if (busInterface == null) {
            busInterface = new ArrayList<GenSPBusInterfaceTypeXmlImpl>();
        }
        return this.busInterface;
    }
}
