package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "otherClocks")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"otherClockDriver"})
public class GenSPOtherClocksXmlImpl {
    @XmlElement(name = "otherClockDriver")
    protected List<GenSPOtherClockDriverXmlImpl> otherClockDriver;
    // Created empty on first call and returned live. An empty list writes no otherClockDriver
    // elements.
    public List<GenSPOtherClockDriverXmlImpl> getOtherClockDriver() {
        if (otherClockDriver == null) {
            otherClockDriver = new ArrayList<GenSPOtherClockDriverXmlImpl>();
        }
        return this.otherClockDriver;
    }
}
