package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "serviceTypeDefs")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"serviceTypeDef"})
public class GenSPServiceTypeDefsXmlImpl {
    @XmlElement(name = "serviceTypeDef")
    protected List<GenSPServiceTypeDefXmlImpl> serviceTypeDef;
    // Never null after the first call. The list is the field itself, so changes made to it are
    // what gets marshalled.
    public List<GenSPServiceTypeDefXmlImpl> getServiceTypeDef() {
        if (serviceTypeDef == null) {
            serviceTypeDef = new ArrayList<GenSPServiceTypeDefXmlImpl>();
        }
        return this.serviceTypeDef;
    }
}
