package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Root element, so a lone fileSetRef can be unmarshalled or marshalled directly.
 */
@XmlRootElement(name = "fileSetRef")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"localName"})
public class GenSPFileSetRefXmlImpl {
    @XmlElement(name = "localName")
    protected String localName;
    public String getLocalName() {
        return localName;
    }
}
