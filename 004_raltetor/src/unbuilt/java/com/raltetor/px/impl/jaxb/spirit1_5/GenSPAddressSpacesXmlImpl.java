package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "addressSpaces")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"addressSpace"})
public class GenSPAddressSpacesXmlImpl {
    @XmlElement(name = "addressSpace")
    protected List<GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl> addressSpace;
    public List<GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl> getAddressSpace() {
        if (addressSpace == null) {
            addressSpace = new ArrayList<GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl>();
        }
        return this.addressSpace;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPAddressSpaceXmlImpl {

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPSegmentsXmlImpl {

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPSegmentXmlImpl {

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class GenSPAddressOffsetXmlImpl {
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class GenSPRangeXmlImpl {
                }
            }
        }
    }
}
