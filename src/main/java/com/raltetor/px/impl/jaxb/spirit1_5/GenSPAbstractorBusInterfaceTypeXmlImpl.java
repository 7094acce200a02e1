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

/**
 * Named schema type with no mapped fields of its own, so an instance marshals with no content. Its
 * nested types are still mapped.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "abstractorBusInterfaceType", propOrder = {})
public class GenSPAbstractorBusInterfaceTypeXmlImpl {

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPPortMapsXmlImpl {

        // One port map. Marshalling writes physicalPort before logicalPort, and either one is null
        // when absent.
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
            public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl getLogicalPort() {
                return logicalPort;
            }

            // A logical port has a name and an optional vector. Its vector is the nested type
            // below.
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
                public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl getVector() {
                    return vector;
                }

                // A vector is written left then right. Either bound is null when absent.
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
                    public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl getRight() {
                        return right;
                    }

                    // A vector bound whose text is an unbounded integer and whose attributes are
                    // mapped one by one. Attributes not named here land in otherAttributes.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {})
                    public static class GenSPLeftXmlImpl implements HasCommonAttributes, HasIntegerValue, HasOtherAttributes {
                        @XmlAttribute(name = "resolve")
                        protected GenSPResolveTypeXmlImpl resolve;
                        @XmlAttribute(name = "id")
                        protected String id;
                        @XmlAttribute(name = "dependency")
                        protected String dependency;
                        // The minimum and maximum are raw strings. Nothing here parses them or
                        // checks value against them.
                        @XmlAttribute(name = "minimum")
                        protected String minimum;
                        @XmlAttribute(name = "maximum")
                        protected String maximum;
                        @XmlAttribute(name = "rangeType")
                        protected GenSPRangeTypeTypeXmlImpl rangeType;
                        // The order is a boxed Float and stays null when the attribute is absent.
                        @XmlAttribute(name = "order")
                        protected Float order;
                        @XmlAttribute(name = "choiceRef")
                        protected String choiceRef;
                        @XmlAttribute(name = "format")
                        protected GenSPFormatTypeXmlImpl format;
                        @XmlAttribute(name = "prompt")
                        protected String prompt;
                        // Because this list is mapped to an attribute, it is written as
                        // whitespace-separated tokens. For example, groups "a" and "b" become
                        // configGroups="a b", and a group name containing a space would split into
                        // two when read back.
                        @XmlAttribute(name = "configGroups")
                        protected List<String> configGroups;
                        @XmlValue
                        protected BigInteger value;
                        // Initialised at construction, so getOtherAttributes never returns null.
                        // Adding entries to the returned map writes extra attributes.
                        @XmlAnyAttribute
                        private Map<QName, String> otherAttributes = new HashMap<QName, String>();
                        public GenSPResolveTypeXmlImpl getResolve() {
                            return resolve;
                        }
                        public String getId() {
                            return id;
                        }
                        public String getDependency() {
                            return dependency;
                        }
                        public String getMinimum() {
                            return minimum;
                        }
                        public String getMaximum() {
                            return maximum;
                        }
                        public GenSPRangeTypeTypeXmlImpl getRangeType() {
                            return rangeType;
                        }
                        public Float getOrder() {
                            return order;
                        }
                        public String getChoiceRef() {
                            return choiceRef;
                        }
                        public GenSPFormatTypeXmlImpl getFormat() {
                            return format;
                        }
                        public String getPrompt() {
                            return prompt;
                        }
                        // Never returns null. The list is created lazily and returned live.
                        public List<String> getConfigGroups() {
                            if (configGroups == null) {
                                configGroups = new ArrayList<String>();
                            }
                            return this.configGroups;
                        }
                        public BigInteger getValue() {
                            return value;
                        }
                        public Map<QName, String> getOtherAttributes() {
                            return otherAttributes;
                        }
                    }

                    // Mirrors GenSPLeftXmlImpl field for field, so a change to one bound type
                    // should be made to both.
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
                        // Because this list is mapped to an attribute, it is written as
                        // whitespace-separated tokens. A group name containing a space would split
                        // when read back.
                        @XmlAttribute(name = "configGroups")
                        protected List<String> configGroups;
                        @XmlValue
                        protected BigInteger value;
                        // Initialised at construction, so getOtherAttributes never returns null.
                        @XmlAnyAttribute
                        private Map<QName, String> otherAttributes = new HashMap<QName, String>();
                        public GenSPResolveTypeXmlImpl getResolve() {
                            return resolve;
                        }
                        public String getId() {
                            return id;
                        }
                        public String getDependency() {
                            return dependency;
                        }
                        public String getMinimum() {
                            return minimum;
                        }
                        public String getMaximum() {
                            return maximum;
                        }
                        public GenSPRangeTypeTypeXmlImpl getRangeType() {
                            return rangeType;
                        }
                        public Float getOrder() {
                            return order;
                        }
                        public String getChoiceRef() {
                            return choiceRef;
                        }
                        public GenSPFormatTypeXmlImpl getFormat() {
                            return format;
                        }
                        public String getPrompt() {
                            return prompt;
                        }
                        // Never returns null. The list is created lazily and returned live.
                        public List<String> getConfigGroups() {
                            if (configGroups == null) {
                                configGroups = new ArrayList<String>();
                            }
                            return this.configGroups;
                        }
                        public BigInteger getValue() {
                            return value;
                        }
                        public Map<QName, String> getOtherAttributes() {
                            return otherAttributes;
                        }
                    }
                }
            }

            // A physical port has a name and an optional vector, written in that order.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"name", "vector"})
            public static class GenSPPhysicalPortXmlImpl implements HasName {
                @XmlElement(name = "name")
                protected String name;
                // The logical port's nested GenSPVectorXmlImpl is not in scope here, so this
                // simple name refers to a different class. The two ports' vectors therefore have
                // different types.
                @XmlElement(name = "vector")
                protected GenSPVectorXmlImpl vector;
                public String getName() {
                    return name;
                }
                public GenSPVectorXmlImpl getVector() {
                    return vector;
                }
            }
        }
    }
}
