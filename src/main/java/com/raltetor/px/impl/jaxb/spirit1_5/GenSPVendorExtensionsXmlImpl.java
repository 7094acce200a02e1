package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "vendorExtensions")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"any"})
public class GenSPVendorExtensionsXmlImpl {
    // Lax: children whose element is known to the JAXB context become those objects, and the
    // others stay DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }
}
