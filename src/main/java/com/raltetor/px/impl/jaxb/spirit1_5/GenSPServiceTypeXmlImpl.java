package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceType", propOrder = {})
public class GenSPServiceTypeXmlImpl {

    // Shares its simple name with the nested class in GenSPServiceTypeDefXmlImpl, so qualify it by
    // the outer class.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPTypeNameXmlImpl {
    }
}
