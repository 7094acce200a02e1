package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasCommonAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasIntegerValue;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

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
                @XmlType(name = "", propOrder = {"left", "right"})
                public static class GenSPVectorXmlImpl {
                    @XmlElement(name = "left")
                    protected GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl left;
                    @XmlElement(name = "right")
                    protected GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl right;
                    public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl getLeft() {
                        return left;
                    }
                    public void setLeft(GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl value) {
                        this.left = value;
                    }
                    public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl getRight() {
                        return right;
                    }
                    public void setRight(GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl value) {
                        this.right = value;
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {})
                    public static class GenSPLeftXmlImpl implements HasCommonAttributes, HasIntegerValue, HasOtherAttributes {
                        @XmlAttribute(name = "resolve")
                        protected GenSPResolveTypeXmlImpl resolve;
                        @XmlAttribute(name = "id")
                        protected String id;
                        @XmlAttribute(name = "dependency")
                        protected String dependency;
                        @XmlAttribute(name = "minimum")
                        protected String minimum;
                        @XmlAttribute(name = "maximum")
                        protected String maximum;
                        @XmlAttribute(name = "rangeType")
                        protected GenSPRangeTypeTypeXmlImpl rangeType;
                        @XmlAttribute(name = "order")
                        protected Float order;
                        @XmlAttribute(name = "choiceRef")
                        protected String choiceRef;
                        @XmlAttribute(name = "format")
                        protected GenSPFormatTypeXmlImpl format;
                        @XmlAttribute(name = "prompt")
                        protected String prompt;
                        @XmlAttribute(name = "configGroups")
                        protected List<String> configGroups;
                        @XmlValue
                        protected BigInteger value;
                        @XmlAnyAttribute
                        private Map<QName, String> otherAttributes = new HashMap<QName, String>();
                        public GenSPResolveTypeXmlImpl getResolve() {
                            return resolve;
                        }
                        public void setResolve(GenSPResolveTypeXmlImpl value) {
                            this.resolve = value;
                        }
                        public String getId() {
                            return id;
                        }
                        public void setId(String value) {
                            this.id = value;
                        }
                        public String getDependency() {
                            return dependency;
                        }
                        public void setDependency(String value) {
                            this.dependency = value;
                        }
                        public String getMinimum() {
                            return minimum;
                        }
                        public void setMinimum(String value) {
                            this.minimum = value;
                        }
                        public String getMaximum() {
                            return maximum;
                        }
                        public void setMaximum(String value) {
                            this.maximum = value;
                        }
                        public GenSPRangeTypeTypeXmlImpl getRangeType() {
                            return rangeType;
                        }
                        public void setRangeType(GenSPRangeTypeTypeXmlImpl value) {
                            this.rangeType = value;
                        }
                        public Float getOrder() {
                            return order;
                        }
                        public void setOrder(Float value) {
                            this.order = value;
                        }
                        public String getChoiceRef() {
                            return choiceRef;
                        }
                        public GenSPFormatTypeXmlImpl getFormat() {
                            return format;
                        }
                        public void setFormat(GenSPFormatTypeXmlImpl value) {
                            this.format = value;
                        }
                        public String getPrompt() {
                            return prompt;
                        }
                        public List<String> getConfigGroups() {
                            if (configGroups == null) {
                                configGroups = new ArrayList<String>();
                            }
                            return this.configGroups;
                        }
                        public BigInteger getValue() {
                            return value;
                        }
                        public void setValue(BigInteger value) {
                            this.value = value;
                        }
                        public Map<QName, String> getOtherAttributes() {
                            return otherAttributes;
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {})
                    public static class GenSPRightXmlImpl implements HasCommonAttributes, HasIntegerValue, HasOtherAttributes {
                        @XmlAttribute(name = "resolve")
                        protected GenSPResolveTypeXmlImpl resolve;
                        @XmlAttribute(name = "id")
                        protected String id;
                        @XmlAttribute(name = "dependency")
                        protected String dependency;
                        @XmlAttribute(name = "minimum")
                        protected String minimum;
                        @XmlAttribute(name = "maximum")
                        protected String maximum;
                        @XmlAttribute(name = "rangeType")
                        protected GenSPRangeTypeTypeXmlImpl rangeType;
                        @XmlAttribute(name = "order")
                        protected Float order;
                        @XmlAttribute(name = "choiceRef")
                        protected String choiceRef;
                        @XmlAttribute(name = "format")
                        protected GenSPFormatTypeXmlImpl format;
                        @XmlAttribute(name = "prompt")
                        protected String prompt;
                        @XmlAttribute(name = "configGroups")
                        protected List<String> configGroups;
                        @XmlValue
                        protected BigInteger value;
                        @XmlAnyAttribute
                        private Map<QName, String> otherAttributes = new HashMap<QName, String>();
                        public GenSPResolveTypeXmlImpl getResolve() {
                            return resolve;
                        }
                        public void setResolve(GenSPResolveTypeXmlImpl value) {
                            this.resolve = value;
                        }
                        public String getId() {
                            return id;
                        }
                        public void setId(String value) {
                            this.id = value;
                        }
                        public String getDependency() {
                            return dependency;
                        }
                        public void setDependency(String value) {
                            this.dependency = value;
                        }
                        public String getMinimum() {
                            return minimum;
                        }
                        public void setMinimum(String value) {
                            this.minimum = value;
                        }
                        public String getMaximum() {
                            return maximum;
                        }
                        public void setMaximum(String value) {
                            this.maximum = value;
                        }
                        public GenSPRangeTypeTypeXmlImpl getRangeType() {
                            return rangeType;
                        }
                        public void setRangeType(GenSPRangeTypeTypeXmlImpl value) {
                            this.rangeType = value;
                        }
                        public Float getOrder() {
                            return order;
                        }
                        public void setOrder(Float value) {
                            this.order = value;
                        }
                        public String getChoiceRef() {
                            return choiceRef;
                        }
                        public GenSPFormatTypeXmlImpl getFormat() {
                            return format;
                        }
                        public void setFormat(GenSPFormatTypeXmlImpl value) {
                            this.format = value;
                        }
                        public String getPrompt() {
                            return prompt;
                        }
                        public List<String> getConfigGroups() {
                            if (configGroups == null) {
                                configGroups = new ArrayList<String>();
                            }
                            return this.configGroups;
                        }
                        public BigInteger getValue() {
                            return value;
                        }
                        public void setValue(BigInteger value) {
                            this.value = value;
                        }
                        public Map<QName, String> getOtherAttributes() {
                            return otherAttributes;
                        }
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
