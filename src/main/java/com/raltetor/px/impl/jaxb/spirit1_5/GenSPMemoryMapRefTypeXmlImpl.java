package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * One string child, memoryMapRef, which is null when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "memoryMapRefType", propOrder = {"memoryMapRef"})
public class GenSPMemoryMapRefTypeXmlImpl {
    @XmlElement(name = "memoryMapRef")
    protected String memoryMapRef;
    public String getMemoryMapRef() {
        return memoryMapRef;
    }
}
