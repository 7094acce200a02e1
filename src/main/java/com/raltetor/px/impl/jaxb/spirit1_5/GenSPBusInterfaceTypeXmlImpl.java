package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasCommonAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasIntegerValue;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import com.raltetor.px.impl.xml.access.common.internal.HasValue;
import com.raltetor.px.impl.xml.access.common.internal.HasVendorExtensions;
import com.raltetor.px.impl.xml.edit.common.internal.CommonAttributesEdit;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

/**
 * Fields are bound directly, so JAXB reads and writes them without calling these getters or
 * setters. Logic added to an accessor is therefore skipped during unmarshalling. propOrder sets
 * the marshalling order and must match the field names exactly, so renaming a field without
 * updating propOrder makes context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "busInterfaceType", propOrder = {"master", "mirroredMaster", "mirroredSlave", "mirroredSystem", "monitor", "slave", "system", "busType", "abstractionType", "connectionRequired", "portMaps", "bitSteering", "bitsInLau", "name", "description", "displayName", "parameters", "vendorExtensions"})
public class GenSPBusInterfaceTypeXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    // Each interface mode is a separate field. Setting one leaves any other mode already set in
    // place, and every non-null mode is marshalled.
    @XmlElement(name = "master")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl master;
    @XmlElement(name = "mirroredMaster")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPMirroredMasterXmlImpl mirroredMaster;
    @XmlElement(name = "mirroredSlave")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl mirroredSlave;
    @XmlElement(name = "mirroredSystem")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSystemXmlImpl mirroredSystem;
    @XmlElement(name = "monitor")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPMonitorXmlImpl monitor;
    @XmlElement(name = "slave")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl slave;
    @XmlElement(name = "system")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPSystemXmlImpl system;
    @XmlElement(name = "busType")
    protected GenSPLibraryRefTypeXmlImpl busType;
    @XmlElement(name = "abstractionType")
    protected GenSPLibraryRefTypeXmlImpl abstractionType;
    // Null when the element is absent, which is distinct from false. isConnectionRequired returns
    // the wrapper, so unboxing it without a check can throw.
    @XmlElement(name = "connectionRequired")
    protected Boolean connectionRequired;
    @XmlElement(name = "portMaps")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl portMaps;
    @XmlElement(name = "bitSteering")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPBitSteeringXmlImpl bitSteering;
    // BigInteger, so large values cannot overflow. The field is null when the element is absent.
    @XmlElement(name = "bitsInLau")
    protected BigInteger bitsInLau;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "displayName")
    protected String displayName;
    // Gathers attributes not bound to any field. It stays out of propOrder because attributes
    // carry no element order.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    public GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl getMaster() {
        return master;
    }
    // Plain assignment with no validation. Passing null removes the master element from the next
    // marshalled output.
    public void setMaster(GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl value) {
        this.master = value;
    }
    public GenSPBusInterfaceTypeXmlImpl.GenSPMirroredMasterXmlImpl getMirroredMaster() {
        return mirroredMaster;
    }
    public void setMirroredMaster(GenSPBusInterfaceTypeXmlImpl.GenSPMirroredMasterXmlImpl value) {
        this.mirroredMaster = value;
    }
    public GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl getMirroredSlave() {
        return mirroredSlave;
    }
    public void setMirroredSlave(GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl value) {
        this.mirroredSlave = value;
    }
    public GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSystemXmlImpl getMirroredSystem() {
        return mirroredSystem;
    }
    public void setMirroredSystem(GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSystemXmlImpl value) {
        this.mirroredSystem = value;
    }
    public GenSPBusInterfaceTypeXmlImpl.GenSPMonitorXmlImpl getMonitor() {
        return monitor;
    }
    public void setMonitor(GenSPBusInterfaceTypeXmlImpl.GenSPMonitorXmlImpl value) {
        this.monitor = value;
    }
    public GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl getSlave() {
        return slave;
    }
    public void setSlave(GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl value) {
        this.slave = value;
    }
    public GenSPBusInterfaceTypeXmlImpl.GenSPSystemXmlImpl getSystem() {
        return system;
    }
    public void setSystem(GenSPBusInterfaceTypeXmlImpl.GenSPSystemXmlImpl value) {
        this.system = value;
    }
    public GenSPLibraryRefTypeXmlImpl getBusType() {
        return busType;
    }
    public void setBusType(GenSPLibraryRefTypeXmlImpl value) {
        this.busType = value;
    }
    public GenSPLibraryRefTypeXmlImpl getAbstractionType() {
        return abstractionType;
    }
    public void setAbstractionType(GenSPLibraryRefTypeXmlImpl value) {
        this.abstractionType = value;
    }
    public Boolean isConnectionRequired() {
        return connectionRequired;
    }
    public GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl getPortMaps() {
        return portMaps;
    }
    // Replaces the whole portMaps wrapper, together with every portMap it holds. Passing null
    // drops the wrapper from the output.
    public void setPortMaps(GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl value) {
        this.portMaps = value;
    }
    public GenSPBusInterfaceTypeXmlImpl.GenSPBitSteeringXmlImpl getBitSteering() {
        return bitSteering;
    }
    public BigInteger getBitsInLau() {
        return bitsInLau;
    }
    public String getName() {
        return name;
    }
    // Name is not checked here. A null name means no name element is written.
    public void setName(String value) {
        this.name = value;
    }
    public String getDescription() {
        return description;
    }
    public String getDisplayName() {
        return displayName;
    }
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }
    public GenSPParametersXmlImpl getParameters() {
        return parameters;
    }
    public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
        return vendorExtensions;
    }

    // Unlike the other holders of the common fields in this file, value and each common field here
    // are child elements written in the listed order, not attributes. That is why value appears in
    // propOrder and @XmlValue is not used.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"value", "resolve", "id", "dependency", "minimum", "maximum", "rangeType", "order", "choiceRef", "format", "prompt", "configGroups"})
    public static class GenSPBitSteeringXmlImpl implements HasCommonAttributes, HasOtherAttributes {
        // Bound as a child element named value, not as text content.
        @XmlElement(name = "value")
        protected GenSPBitSteeringTypeXmlImpl value;
        @XmlElement(name = "resolve")
        protected GenSPResolveTypeXmlImpl resolve;
        @XmlElement(name = "id")
        protected String id;
        @XmlElement(name = "dependency")
        protected String dependency;
        @XmlElement(name = "minimum")
        protected String minimum;
        @XmlElement(name = "maximum")
        protected String maximum;
        @XmlElement(name = "rangeType")
        protected GenSPRangeTypeTypeXmlImpl rangeType;
        @XmlElement(name = "order")
        protected Float order;
        @XmlElement(name = "choiceRef")
        protected String choiceRef;
        @XmlElement(name = "format")
        protected GenSPFormatTypeXmlImpl format;
        @XmlElement(name = "prompt")
        protected String prompt;
        // In element form, each repeated configGroups element becomes one list entry. The
        // attribute form used elsewhere instead splits a single attribute on whitespace.
        @XmlElement(name = "configGroups")
        protected List<String> configGroups;
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();
        public GenSPBitSteeringTypeXmlImpl getValue() {
            return value;
        }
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
        // Creates the list on the first call and returns the live instance, with no setter.
        public List<String> getConfigGroups() {
            if (configGroups == null) {
                configGroups = new ArrayList<String>();
            }
            return this.configGroups;
        }
        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }
    }

    // Holds at most one addressSpaceRef child. A null getter result means the child was absent.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"addressSpaceRef"})
    public static class GenSPMasterXmlImpl {
        @XmlElement(name = "addressSpaceRef")
        protected GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl addressSpaceRef;
        public GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl getAddressSpaceRef() {
            return addressSpaceRef;
        }

        // This element nests a child that has the same name, addressSpaceRef, plus an optional
        // baseAddress.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"addressSpaceRef", "baseAddress"})
        public static class GenSPAddressSpaceRefXmlImpl {
            @XmlElement(name = "addressSpaceRef")
            protected String addressSpaceRef;
            // This nested GenSPBaseAddressXmlImpl is a different class from the package-level root
            // class with the same simple name. The qualified type selects it, and it is read only
            // inside addressSpaceRef.
            @XmlElement(name = "baseAddress")
            protected GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl.GenSPBaseAddressXmlImpl baseAddress;
            public String getAddressSpaceRef() {
                return addressSpaceRef;
            }
            public GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl.GenSPBaseAddressXmlImpl getBaseAddress() {
                return baseAddress;
            }

            // Holds only attributes and text content. propOrder must stay empty because @XmlValue
            // rules out child elements.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPBaseAddressXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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
                // One attribute value that is split on whitespace into list entries.
                @XmlAttribute(name = "configGroups")
                protected List<String> configGroups;
                @XmlAnyAttribute
                private Map<QName, String> otherAttributes = new HashMap<QName, String>();
                @XmlValue
                protected String value;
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
                // Creates the list on the first call and returns the live instance.
                public List<String> getConfigGroups() {
                    if (configGroups == null) {
                        configGroups = new ArrayList<String>();
                    }
                    return this.configGroups;
                }
                public Map<QName, String> getOtherAttributes() {
                    return otherAttributes;
                }
                public String getValue() {
                    return value;
                }
            }
        }
    }

    // Carries no content. A non-null instance means the empty element is present, and null means
    // it is absent.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPMirroredMasterXmlImpl {
    }

    // Holds one optional baseAddresses wrapper.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"baseAddresses"})
    public static class GenSPMirroredSlaveXmlImpl {
        @XmlElement(name = "baseAddresses")
        protected GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl baseAddresses;
        public GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl getBaseAddresses() {
            return baseAddresses;
        }
        // Replaces the whole wrapper, including its remapAddress list and its range.
        public void setBaseAddresses(GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl value) {
            this.baseAddresses = value;
        }

        // Marshalling writes every remapAddress entry first and then the single range, following
        // propOrder.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"remapAddress", "range"})
        public static class GenSPBaseAddressesXmlImpl {
            // A repeated element; the list keeps document order.
            @XmlElement(name = "remapAddress")
            protected List<GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRemapAddressXmlImpl> remapAddress;
            @XmlElement(name = "range")
            protected GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRangeXmlImpl range;
            // Creates the list on the first call and returns the live instance. With no setter,
            // entries are added or cleared through the returned list.
            public List<GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRemapAddressXmlImpl> getRemapAddress() {
                if (remapAddress == null) {
                    remapAddress = new ArrayList<GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRemapAddressXmlImpl>();
                }
                return this.remapAddress;
            }
            public GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRangeXmlImpl getRange() {
                return range;
            }
            public void setRange(GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRangeXmlImpl value) {
                this.range = value;
            }

            // Text content with attributes. Most fields also have setters here, but choiceRef and
            // prompt have getters only.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPRangeXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue, CommonAttributesEdit {
                // The position of this field among the others does not matter, because neither
                // attributes nor @XmlValue take part in propOrder.
                @XmlValue
                protected String value;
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
                // Read from a single whitespace-separated attribute.
                @XmlAttribute(name = "configGroups")
                protected List<String> configGroups;
                @XmlAnyAttribute
                private Map<QName, String> otherAttributes = new HashMap<QName, String>();
                public String getValue() {
                    return value;
                }
                // The parameter shadows the field, so this.value is required. Without it, the
                // parameter would be assigned to itself and the field would stay unchanged.
                public void setValue(String value) {
                    this.value = value;
                }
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
                // A Float wrapper, so passing null removes the order attribute on the next
                // marshal.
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
                // Creates the list on the first call and returns the live instance.
                public List<String> getConfigGroups() {
                    if (configGroups == null) {
                        configGroups = new ArrayList<String>();
                    }
                    return this.configGroups;
                }
                public Map<QName, String> getOtherAttributes() {
                    return otherAttributes;
                }
            }

            // The same binding as the range element, plus a state attribute. There is one instance
            // per remapAddress element.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPRemapAddressXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue, CommonAttributesEdit {
                // Null when the state attribute is absent. The string is kept as written, with no
                // check on its content.
                @XmlAttribute(name = "state")
                protected String state;
                @XmlValue
                protected String value;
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
                @XmlAnyAttribute
                private Map<QName, String> otherAttributes = new HashMap<QName, String>();
                public String getState() {
                    return state;
                }
                public void setState(String value) {
                    this.state = value;
                }
                public String getValue() {
                    return value;
                }
                // The this qualifier is required here as well, because the parameter shadows the
                // field.
                public void setValue(String value) {
                    this.value = value;
                }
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
                // Creates the list on the first call and returns the live instance.
                public List<String> getConfigGroups() {
                    if (configGroups == null) {
                        configGroups = new ArrayList<String>();
                    }
                    return this.configGroups;
                }
                public Map<QName, String> getOtherAttributes() {
                    return otherAttributes;
                }
            }
        }
    }

    // Holds one group child, which is null when absent.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"group"})
    public static class GenSPMirroredSystemXmlImpl {
        @XmlElement(name = "group")
        protected String group;
        public String getGroup() {
            return group;
        }
        public void setGroup(String value) {
            this.group = value;
        }
    }

    // Written in the order interfaceMode, then group. Both are plain strings stored without
    // checking allowed values.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"interfaceMode", "group"})
    public static class GenSPMonitorXmlImpl {
        // A string, so any text is accepted during unmarshalling.
        @XmlElement(name = "interfaceMode")
        protected String interfaceMode;
        @XmlElement(name = "group")
        protected String group;
        public String getInterfaceMode() {
            return interfaceMode;
        }
        public void setInterfaceMode(String value) {
            this.interfaceMode = value;
        }
        public String getGroup() {
            return group;
        }
        public void setGroup(String value) {
            this.group = value;
        }
    }

    // Wrapper in which each portMap child becomes one list entry, in document order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"portMap"})
    public static class GenSPPortMapsXmlImpl {
        @XmlElement(name = "portMap")
        protected List<GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl> portMap;
        // Creates the list on the first call and returns the live instance. Adding to it is how
        // port maps are written back.
        public List<GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl> getPortMap() {
            if (portMap == null) {
                portMap = new ArrayList<GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl>();
            }
            return this.portMap;
        }

        // Pairs a physicalPort with a logicalPort, written in that order. Either side may be null
        // when its element is absent.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"physicalPort", "logicalPort"})
        public static class GenSPPortMapXmlImpl {
            @XmlElement(name = "physicalPort")
            protected GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPPhysicalPortXmlImpl physicalPort;
            @XmlElement(name = "logicalPort")
            protected GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl logicalPort;
            public GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPPhysicalPortXmlImpl getPhysicalPort() {
                return physicalPort;
            }
            public void setPhysicalPort(GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPPhysicalPortXmlImpl value) {
                this.physicalPort = value;
            }
            public GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl getLogicalPort() {
                return logicalPort;
            }
            public void setLogicalPort(GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl value) {
                this.logicalPort = value;
            }

            // A name followed by an optional vector.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"name", "vector"})
            public static class GenSPLogicalPortXmlImpl implements HasName {
                @XmlElement(name = "name")
                protected String name;
                @XmlElement(name = "vector")
                protected GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl vector;
                public String getName() {
                    return name;
                }
                public void setName(String value) {
                    this.name = value;
                }
                public GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl getVector() {
                    return vector;
                }
                public void setVector(GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl value) {
                    this.vector = value;
                }

                // Writes left before right. Each side is its own element carrying the common
                // attributes and an integer text value.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"left", "right"})
                public static class GenSPVectorXmlImpl {
                    @XmlElement(name = "left")
                    protected GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl left;
                    @XmlElement(name = "right")
                    protected GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl right;
                    public GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl getLeft() {
                        return left;
                    }
                    public void setLeft(GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl value) {
                        this.left = value;
                    }
                    public GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl getRight() {
                        return right;
                    }
                    public void setRight(GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl value) {
                        this.right = value;
                    }

                    // Integer text content plus the common attributes, all bound as attributes.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {})
                    public static class GenSPLeftXmlImpl implements HasCommonAttributes, HasIntegerValue, HasOtherAttributes {
                        // Parsed from the text as an xs:integer, so <left>31</left> yields
                        // BigInteger 31. Values beyond the long range still fit.
                        @XmlValue
                        protected BigInteger value;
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
                        @XmlAnyAttribute
                        private Map<QName, String> otherAttributes = new HashMap<QName, String>();
                        public BigInteger getValue() {
                            return value;
                        }
                        // The this qualifier is needed because the parameter shadows the field.
                        public void setValue(BigInteger value) {
                            this.value = value;
                        }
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
                        // Creates the list on the first call and returns the live instance.
                        public List<String> getConfigGroups() {
                            if (configGroups == null) {
                                configGroups = new ArrayList<String>();
                            }
                            return this.configGroups;
                        }
                        public Map<QName, String> getOtherAttributes() {
                            return otherAttributes;
                        }
                    }

                    // The same binding as GenSPLeftXmlImpl, applied under the right element.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {})
                    public static class GenSPRightXmlImpl implements HasCommonAttributes, HasIntegerValue, HasOtherAttributes {
                        @XmlValue
                        protected BigInteger value;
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
                        @XmlAnyAttribute
                        private Map<QName, String> otherAttributes = new HashMap<QName, String>();
                        public BigInteger getValue() {
                            return value;
                        }
                        // The this qualifier is needed because the parameter shadows the field.
                        public void setValue(BigInteger value) {
                            this.value = value;
                        }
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
                        public List<String> getConfigGroups() {
                            if (configGroups == null) {
                                configGroups = new ArrayList<String>();
                            }
                            return this.configGroups;
                        }
                        public Map<QName, String> getOtherAttributes() {
                            return otherAttributes;
                        }
                    }
                }
            }

            // A name followed by an optional vector. The vector type is written as a simple name,
            // so it does not refer to the class nested in GenSPLogicalPortXmlImpl, which is
            // reachable only by its qualified name.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"name", "vector"})
            public static class GenSPPhysicalPortXmlImpl implements HasName {
                @XmlElement(name = "name")
                protected String name;
                // Has a getter but no setter. It is still filled during unmarshalling because
                // binding goes through the field.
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
            }
        }
    }

    // Writes memoryMapRef, then every bridge, then every fileSetRefGroup, in that order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"memoryMapRef", "bridge", "fileSetRefGroup"})
    public static class GenSPSlaveXmlImpl {
        @XmlElement(name = "memoryMapRef")
        protected GenSPMemoryMapRefTypeXmlImpl memoryMapRef;
        // A repeated element that keeps document order.
        @XmlElement(name = "bridge")
        protected List<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl> bridge;
        @XmlElement(name = "fileSetRefGroup")
        protected List<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPFileSetRefGroupXmlImpl> fileSetRefGroup;
        public GenSPMemoryMapRefTypeXmlImpl getMemoryMapRef() {
            return memoryMapRef;
        }
        // Creates the list on the first call and returns the live instance.
        public List<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl> getBridge() {
            if (bridge == null) {
                bridge = new ArrayList<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl>();
            }
            return this.bridge;
        }
        // Creates the list on the first call and returns the live instance.
        public List<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPFileSetRefGroupXmlImpl> getFileSetRefGroup() {
            if (fileSetRefGroup == null) {
                fileSetRefGroup = new ArrayList<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPFileSetRefGroupXmlImpl>();
            }
            return this.fileSetRefGroup;
        }

        // Each bridge element carries one masterRef child.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"masterRef"})
        public static class GenSPBridgeXmlImpl {
            @XmlElement(name = "masterRef")
            protected String masterRef;
        }

        // A group followed by any number of fileSetRef children.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"group", "fileSetRef"})
        public static class GenSPFileSetRefGroupXmlImpl {
            @XmlElement(name = "group")
            protected String group;
            @XmlElement(name = "fileSetRef")
            protected List<GenSPFileSetRefXmlImpl> fileSetRef;
            public String getGroup() {
                return group;
            }
            // Creates the list on the first call and returns the live instance.
            public List<GenSPFileSetRefXmlImpl> getFileSetRef() {
                if (fileSetRef == null) {
                    fileSetRef = new ArrayList<GenSPFileSetRefXmlImpl>();
                }
                return this.fileSetRef;
            }
        }
    }

    // Holds one group child, which is null when absent.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"group"})
    public static class GenSPSystemXmlImpl {
        @XmlElement(name = "group")
        protected String group;
        public String getGroup() {
            return group;
        }
        public void setGroup(String value) {
            this.group = value;
        }
    }
}
