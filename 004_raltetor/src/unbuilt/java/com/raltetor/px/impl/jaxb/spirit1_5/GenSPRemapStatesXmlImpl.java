package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "remapStates")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"remapState"})
public class GenSPRemapStatesXmlImpl {
    @XmlElement(name = "remapState")
    protected List<GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl> remapState;
    public List<GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl> getRemapState() {
        if (remapState == null) {
            remapState = new ArrayList<GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl>();
        }
        return this.remapState;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPRemapStateXmlImpl {

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPRemapPortsXmlImpl {

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPRemapPortXmlImpl {
            }
        }
    }
}
