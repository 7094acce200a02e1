package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Bound to the named schema type bankedSubspaceType. masterRef stays null when the child element
 * is absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bankedSubspaceType", propOrder = {"masterRef"})
public class GenSPBankedSubspaceTypeXmlImpl {
    @XmlElement(name = "masterRef")
    protected String masterRef;
    public String getMasterRef() {
        return masterRef;
    }
}
