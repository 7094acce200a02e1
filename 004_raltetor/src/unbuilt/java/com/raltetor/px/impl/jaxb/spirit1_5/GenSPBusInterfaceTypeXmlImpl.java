package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.PlatformExpressImpl;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasValue;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleMonitor;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "busInterfaceType", propOrder = {"name", "busType", "abstractionType", "portMaps", "master", "slave", "system", "mirroredMaster", "mirroredSystem", "monitor", "mirroredSlave", "connectionRequired", "bitSteering", "bitsInLau"})
public class GenSPBusInterfaceTypeXmlImpl implements HasName {
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "busType")
    protected GenSPLibraryRefTypeXmlImpl busType;
    @XmlElement(name = "abstractionType")
    protected GenSPLibraryRefTypeXmlImpl abstractionType;
    @XmlElement(name = "portMaps")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl portMaps;
    @XmlElement(name = "master")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl master;
    @XmlElement(name = "slave")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl slave;
    @XmlElement(name = "system")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPSystemXmlImpl system;
    @XmlElement(name = "mirroredMaster")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPMirroredMasterXmlImpl mirroredMaster;
    @XmlElement(name = "mirroredSystem")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSystemXmlImpl mirroredSystem;
    @XmlElement(name = "monitor")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPMonitorXmlImpl monitor;
    @XmlElement(name = "mirroredSlave")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl mirroredSlave;
    @XmlElement(name = "connectionRequired")
    protected Boolean connectionRequired;
    @XmlElement(name = "bitSteering")
    protected GenSPBusInterfaceTypeXmlImpl.GenSPBitSteeringXmlImpl bitSteering;
    @XmlElement(name = "bitsInLau")
    protected BigInteger bitsInLau;
    public String getName() {
        return name;
    }
    public void setName(String value) {
        this.name = value;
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
    public GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl getPortMaps() {
        return portMaps;
    }
    public void setPortMaps(GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl value) {
        this.portMaps = value;
    }
    public GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl getMaster() {
        return master;
    }
    public void setMaster(GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl value) {
        this.master = value;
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
    public GenSPBusInterfaceTypeXmlImpl.GenSPMirroredMasterXmlImpl getMirroredMaster() {
        return mirroredMaster;
    }
    public void setMirroredMaster(GenSPBusInterfaceTypeXmlImpl.GenSPMirroredMasterXmlImpl value) {
        this.mirroredMaster = value;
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
    public GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl getMirroredSlave() {
        return mirroredSlave;
    }
    public void setMirroredSlave(GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl value) {
        this.mirroredSlave = value;
    }
    public Boolean isConnectionRequired() {
        return connectionRequired;
    }
    public void setConnectionRequired(Boolean value) {
        this.connectionRequired = value;
    }
    public GenSPBusInterfaceTypeXmlImpl.GenSPBitSteeringXmlImpl getBitSteering() {
        return bitSteering;
    }
    public void setBitSteering(GenSPBusInterfaceTypeXmlImpl.GenSPBitSteeringXmlImpl value) {
        this.bitSteering = value;
    }
    public BigInteger getBitsInLau() {
        return bitsInLau;
    }
    public void setBitsInLau(BigInteger value) {
        this.bitsInLau = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPBitSteeringXmlImpl {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"addressSpaceRef"})
    public static class GenSPMasterXmlImpl {
        @XmlElement(name = "addressSpaceRef")
        protected GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl addressSpaceRef;
        public GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl getAddressSpaceRef() {
            return addressSpaceRef;
        }
        public void setAddressSpaceRef(GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl value) {
            this.addressSpaceRef = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"addressSpaceRef", "baseAddress"})
        public static class GenSPAddressSpaceRefXmlImpl {
            @XmlElement(name = "addressSpaceRef")
            protected String addressSpaceRef;
            @XmlElement(name = "baseAddress")
            protected GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl.GenSPBaseAddressXmlImpl baseAddress;
            public String getAddressSpaceRef() {
                return addressSpaceRef;
            }
            public void setAddressSpaceRef(String value) {
                this.addressSpaceRef = value;
            }
            public GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl.GenSPBaseAddressXmlImpl getBaseAddress() {
                return baseAddress;
            }
            public void setBaseAddress(GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl.GenSPBaseAddressXmlImpl value) {
                this.baseAddress = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPBaseAddressXmlImpl {
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPMirroredMasterXmlImpl {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"baseAddresses"})
    public static class GenSPMirroredSlaveXmlImpl {
        @XmlElement(name = "baseAddresses")
        protected GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl baseAddresses;
        public GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl getBaseAddresses() {
            return baseAddresses;
        }
        public void setBaseAddresses(GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl value) {
            this.baseAddresses = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"remapAddress", "range"})
        public static class GenSPBaseAddressesXmlImpl {
            @XmlElement(name = "remapAddress")
            protected List<GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRemapAddressXmlImpl> remapAddress;
            @XmlElement(name = "range")
            protected GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRangeXmlImpl range;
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

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPRangeXmlImpl implements HasValue {
                @XmlValue
                protected String value;
                public String getValue() {
                    return value;
                }
                public void setValue(String value) {
                    this.value = value;
                }
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"state", "value"})
            public static class GenSPRemapAddressXmlImpl {
                @XmlElement(name = "state")
                protected String state;
                @XmlElement(name = "value")
                protected PlatformExpressImpl.designData.HCCreatorImpl.getConfigurationValue value;
                public String getState() {
                    return state;
                }
                public void setState(String value) {
                    this.state = value;
                }
                public PlatformExpressImpl.designData.HCCreatorImpl.getConfigurationValue getValue() {
                    return value;
                }
                public void setValue(PlatformExpressImpl.designData.HCCreatorImpl.getConfigurationValue value) {
                    this.value = value;
                }
            }
        }
    }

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

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"interfaceMode", "group"})
    public static class GenSPMonitorXmlImpl {
        @XmlElement(name = "interfaceMode")
        protected PxBusInterfaceRoleMonitor.getBusInterfaceMode.toString interfaceMode;
        @XmlElement(name = "group")
        protected String group;
        public PxBusInterfaceRoleMonitor.getBusInterfaceMode.toString getInterfaceMode() {
            return interfaceMode;
        }
        public void setInterfaceMode(PxBusInterfaceRoleMonitor.getBusInterfaceMode.toString value) {
            this.interfaceMode = value;
        }
        public String getGroup() {
            return group;
        }
        public void setGroup(String value) {
            this.group = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"portMap"})
    public static class GenSPPortMapsXmlImpl {
        @XmlElement(name = "portMap")
        protected List<GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl> portMap;
        public List<GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl> getPortMap() {
            if (portMap == null) {
                portMap = new ArrayList<GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl>();
            }
            return this.portMap;
        }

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

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {})
                    public static class GenSPLeftXmlImpl {
                        @XmlValue
                        protected BigInteger value;
                        public BigInteger getValue() {
                            return value;
                        }
                        public void setValue(BigInteger value) {
                            this.value = value;
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {})
                    public static class GenSPRightXmlImpl {
                        @XmlValue
                        protected BigInteger value;
                        public BigInteger getValue() {
                            return value;
                        }
                        public void setValue(BigInteger value) {
                            this.value = value;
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

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"memoryMapRef", "bridge", "fileSetRefGroup"})
    public static class GenSPSlaveXmlImpl {
        @XmlElement(name = "memoryMapRef")
        protected GenSPMemoryMapRefTypeXmlImpl memoryMapRef;
        @XmlElement(name = "bridge")
        protected List<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl> bridge;
        @XmlElement(name = "fileSetRefGroup")
        protected List<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPFileSetRefGroupXmlImpl> fileSetRefGroup;
        public GenSPMemoryMapRefTypeXmlImpl getMemoryMapRef() {
            return memoryMapRef;
        }
        public void setMemoryMapRef(GenSPMemoryMapRefTypeXmlImpl value) {
            this.memoryMapRef = value;
        }
        public List<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl> getBridge() {
            if (bridge == null) {
                bridge = new ArrayList<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl>();
            }
            return this.bridge;
        }
        public List<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPFileSetRefGroupXmlImpl> getFileSetRefGroup() {
            if (fileSetRefGroup == null) {
                fileSetRefGroup = new ArrayList<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPFileSetRefGroupXmlImpl>();
            }
            return this.fileSetRefGroup;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPBridgeXmlImpl {
        }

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
            public void setGroup(String value) {
                this.group = value;
            }
            public List<GenSPFileSetRefXmlImpl> getFileSetRef() {
                if (fileSetRef == null) {
                    fileSetRef = new ArrayList<GenSPFileSetRefXmlImpl>();
                }
                return this.fileSetRef;
            }
        }
    }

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
