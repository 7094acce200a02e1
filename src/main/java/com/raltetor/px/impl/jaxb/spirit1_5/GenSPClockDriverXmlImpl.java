package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Superclass content is marshalled first; propOrder lists only this class's own clockName element.
 */
@XmlRootElement(name = "clockDriver")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"clockName"})
public class GenSPClockDriverXmlImpl extends GenSPClockDriverTypeXmlImpl {
    @XmlElement(name = "clockName")
    protected String clockName;
    public String getClockName() {
        return clockName;
    }
}
