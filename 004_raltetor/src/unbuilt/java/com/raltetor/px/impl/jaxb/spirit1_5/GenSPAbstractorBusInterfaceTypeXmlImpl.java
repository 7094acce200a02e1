package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasName;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "abstractorBusInterfaceType", propOrder = {})
public class GenSPAbstractorBusInterfaceTypeXmlImpl {

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPPortMapsXmlImpl {

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"physicalPort", "logicalPort"})
        public static class GenSPPortMapXmlImpl {
            @XmlElement(name = "physicalPort")
            protected GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPPhysicalPortXmlImpl physicalPort;
            @XmlElement(name = "logicalPort")
            protected GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl logicalPort;
            public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPPhysicalPortXmlImpl getPhysicalPort() {
                return physicalPort;
            }
            public void setPhysicalPort(GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPPhysicalPortXmlImpl value) {
                this.physicalPort = value;
            }
            public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl getLogicalPort() {
                return logicalPort;
            }
            public void setLogicalPort(GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl value) {
                this.logicalPort = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"name", "vector"})
            public static class GenSPLogicalPortXmlImpl implements HasName {
                @XmlElement(name = "name")
                protected String name;
                @XmlElement(name = "vector")
                protected GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl vector;
                public String getName() {
                    return name;
                }
                public void setName(String value) {
                    this.name = value;
                }
                public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl getVector() {
                    return vector;
                }
                public void setVector(GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl value) {
                    this.vector = value;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class GenSPVectorXmlImpl {

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {})
                    public static class GenSPLeftXmlImpl {
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {})
                    public static class GenSPRightXmlImpl {
                    }
                }
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"name", "vector"})
            public static class GenSPPhysicalPortXmlImpl implements HasName {
                @XmlElement(name = "name")
                protected String name;
                @XmlElement(name = "vector")
                protected GenSPVectorXmlImpl vector;
                public String getName() {
                    return name;
                }
                public void setName(String value) {
                    this.name = value;
                }
                public GenSPVectorXmlImpl getVector() {
                    return vector;
                }
                public void setVector(GenSPVectorXmlImpl value) {
                    this.vector = value;
                }
            }
        }
    }
}
