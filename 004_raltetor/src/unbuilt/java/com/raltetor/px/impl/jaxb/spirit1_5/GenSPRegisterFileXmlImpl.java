package com.raltetor.px.impl.jaxb.spirit1_5;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "registerFile")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
public class GenSPRegisterFileXmlImpl {

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPRangeXmlImpl {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"reset", "field", "typeIdentifier", "alternateRegisters", "id", "dim", "addressOffset", "size", "_volatile", "access"})
    public static class GenSPRegisterXmlImpl {
        @XmlElement(name = "reset")
        protected GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl reset;
        @XmlElement(name = "field")
        protected List<GenSPFieldTypeXmlImpl> field;
        @XmlElement(name = "typeIdentifier")
        protected String typeIdentifier;
        @XmlElement(name = "alternateRegisters")
        protected GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl alternateRegisters;
        @XmlElement(name = "id")
        protected String id;
        @XmlElement(name = "dim")
        protected List<BigInteger> dim;
        @XmlElement(name = "addressOffset")
        protected String addressOffset;
        @XmlElement(name = "size")
        protected GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPSizeXmlImpl size;
        @XmlElement(name = "volatile")
        protected Boolean _volatile;
        @XmlElement(name = "access")
        protected GenSPAccessTypeXmlImpl access;
        public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl getReset() {
            return reset;
        }
        public void setReset(GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl value) {
            this.reset = value;
        }
        public List<GenSPFieldTypeXmlImpl> getField() {
            if (field == null) {
                field = new ArrayList<GenSPFieldTypeXmlImpl>();
            }
            return this.field;
        }
        public String getTypeIdentifier() {
            return typeIdentifier;
        }
        public void setTypeIdentifier(String value) {
            this.typeIdentifier = value;
        }
        public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl getAlternateRegisters() {
            return alternateRegisters;
        }
        public void setAlternateRegisters(GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl value) {
            this.alternateRegisters = value;
        }
        public String getId() {
            return id;
        }
        public void setId(String value) {
            this.id = value;
        }
        public List<BigInteger> getDim() {
            if (dim == null) {
                dim = new ArrayList<BigInteger>();
            }
            return this.dim;
        }
        public String getAddressOffset() {
            return addressOffset;
        }
        public void setAddressOffset(String value) {
            this.addressOffset = value;
        }
        public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPSizeXmlImpl getSize() {
            return size;
        }
        public void setSize(GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPSizeXmlImpl value) {
            this.size = value;
        }
        public Boolean isVolatile() {
            return _volatile;
        }
        public void setVolatile(Boolean value) {
            this._volatile = value;
        }
        public GenSPAccessTypeXmlImpl getAccess() {
            return access;
        }
        public void setAccess(GenSPAccessTypeXmlImpl value) {
            this.access = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"alternateRegister"})
        public static class GenSPAlternateRegistersXmlImpl {
            @XmlElement(name = "alternateRegister")
            protected List<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl> alternateRegister;
            public List<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl> getAlternateRegister() {
                if (alternateRegister == null) {
                    alternateRegister = new ArrayList<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl>();
                }
                return this.alternateRegister;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"alternateGroups", "typeIdentifier", "_volatile", "access", "reset", "field", "id"})
            public static class GenSPAlternateRegisterXmlImpl {
                @XmlElement(name = "alternateGroups")
                protected GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPAlternateGroupsXmlImpl alternateGroups;
                @XmlElement(name = "typeIdentifier")
                protected String typeIdentifier;
                @XmlElement(name = "volatile")
                protected Boolean _volatile;
                @XmlElement(name = "access")
                protected GenSPAccessTypeXmlImpl access;
                @XmlElement(name = "reset")
                protected GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl reset;
                @XmlElement(name = "field")
                protected List<GenSPFieldTypeXmlImpl> field;
                @XmlElement(name = "id")
                protected String id;
                public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPAlternateGroupsXmlImpl getAlternateGroups() {
                    return alternateGroups;
                }
                public void setAlternateGroups(GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPAlternateGroupsXmlImpl value) {
                    this.alternateGroups = value;
                }
                public String getTypeIdentifier() {
                    return typeIdentifier;
                }
                public void setTypeIdentifier(String value) {
                    this.typeIdentifier = value;
                }
                public Boolean isVolatile() {
                    return _volatile;
                }
                public void setVolatile(Boolean value) {
                    this._volatile = value;
                }
                public GenSPAccessTypeXmlImpl getAccess() {
                    return access;
                }
                public void setAccess(GenSPAccessTypeXmlImpl value) {
                    this.access = value;
                }
                public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl getReset() {
                    return reset;
                }
                public void setReset(GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl value) {
                    this.reset = value;
                }
                public List<GenSPFieldTypeXmlImpl> getField() {
                    if (field == null) {
                        field = new ArrayList<GenSPFieldTypeXmlImpl>();
                    }
                    return this.field;
                }
                public String getId() {
                    return id;
                }
                public void setId(String value) {
                    this.id = value;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"alternateGroup"})
                public static class GenSPAlternateGroupsXmlImpl {
                    @XmlElement(name = "alternateGroup")
                    protected List<String> alternateGroup;
                    public List<String> getAlternateGroup() {
                        if (alternateGroup == null) {
                            alternateGroup = new ArrayList<String>();
                        }
                        return this.alternateGroup;
                    }
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"value", "mask"})
                public static class GenSPResetXmlImpl {
                    @XmlElement(name = "value")
                    protected GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl.GenSPValueXmlImpl value;
                    @XmlElement(name = "mask")
                    protected GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl.GenSPMaskXmlImpl mask;
                    public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl.GenSPValueXmlImpl getValue() {
                        return value;
                    }
                    public void setValue(GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl.GenSPValueXmlImpl value) {
                        this.value = value;
                    }
                    public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl.GenSPMaskXmlImpl getMask() {
                        return mask;
                    }
                    public void setMask(GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl.GenSPMaskXmlImpl value) {
                        this.mask = value;
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {})
                    public static class GenSPMaskXmlImpl {
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {})
                    public static class GenSPValueXmlImpl {
                    }
                }
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"value", "mask"})
        public static class GenSPResetXmlImpl {
            @XmlElement(name = "value")
            protected GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl.GenSPValueXmlImpl value;
            @XmlElement(name = "mask")
            protected GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl.GenSPMaskXmlImpl mask;
            public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl.GenSPValueXmlImpl getValue() {
                return value;
            }
            public void setValue(GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl.GenSPValueXmlImpl value) {
                this.value = value;
            }
            public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl.GenSPMaskXmlImpl getMask() {
                return mask;
            }
            public void setMask(GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl.GenSPMaskXmlImpl value) {
                this.mask = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPMaskXmlImpl {
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPValueXmlImpl {
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPSizeXmlImpl {
        }
    }
}
