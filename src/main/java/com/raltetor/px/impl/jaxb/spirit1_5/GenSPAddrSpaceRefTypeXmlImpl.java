package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * addressSpaceRef is null when the element is absent. There is no setter, so only unmarshalling
 * fills it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addrSpaceRefType", propOrder = {"addressSpaceRef"})
public class GenSPAddrSpaceRefTypeXmlImpl {
    @XmlElement(name = "addressSpaceRef")
    protected String addressSpaceRef;
    public String getAddressSpaceRef() {
        return addressSpaceRef;
    }
}
