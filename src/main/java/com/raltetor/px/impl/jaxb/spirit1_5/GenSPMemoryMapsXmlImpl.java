package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Root element that wraps repeated memoryMap children.
 */
@XmlRootElement(name = "memoryMaps")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"memoryMap"})
public class GenSPMemoryMapsXmlImpl {
    @XmlElement(name = "memoryMap")
    protected List<GenSPMemoryMapTypeXmlImpl> memoryMap;
    // Never null. Entries are written in list order.
    public List<GenSPMemoryMapTypeXmlImpl> getMemoryMap() {
        if (memoryMap == null) {
            memoryMap = new ArrayList<GenSPMemoryMapTypeXmlImpl>();
        }
        return this.memoryMap;
    }
}
