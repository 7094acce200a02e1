package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Bound to a named schema type rather than a root element, so it is read only as a child of
 * another element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "subspaceRefType", propOrder = {"masterRef", "baseAddress"})
public class GenSPSubspaceRefTypeXmlImpl {
    @XmlElement(name = "masterRef")
    protected String masterRef;
    @XmlElement(name = "baseAddress")
    protected GenSPBaseAddressXmlImpl baseAddress;
    public String getMasterRef() {
        return masterRef;
    }
    public GenSPBaseAddressXmlImpl getBaseAddress() {
        return baseAddress;
    }
}
