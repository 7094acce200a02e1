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
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

/**
 * Bound to the root element registerFile, so a reader can return it directly. Here description
 * comes before name in propOrder, and output follows that order. Every element field must appear
 * in the list, or JAXB rejects the class.
 */
@XmlRootElement(name = "registerFile")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"description", "name", "displayName", "parameters", "vendorExtensions"})
public class GenSPRegisterFileXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "displayName")
    protected String displayName;
    // Collects attributes that match no field, keyed by qualified name, so they are written back
    // unchanged. The map exists from construction and has no setter.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    public String getDescription() {
        return description;
    }
    public String getName() {
        return name;
    }
    public String getDisplayName() {
        return displayName;
    }
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }
    // Unlike the list getters, this returns null when the parameters element is absent. Nothing is
    // created on demand.
    public GenSPParametersXmlImpl getParameters() {
        return parameters;
    }
    public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
        return vendorExtensions;
    }

    // Maps no content or attributes, so anything inside such an element is dropped on read and
    // written back empty.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPRangeXmlImpl {
    }

    // propOrder holds Java field names, so it lists _volatile, not the element name volatile. All
    // fifteen element fields must be listed, so adding, removing or renaming one means editing
    // this list too.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"dim", "addressOffset", "size", "_volatile", "access", "reset", "field", "typeIdentifier", "alternateRegisters", "id", "description", "name", "displayName", "parameters", "vendorExtensions"})
    public static class GenSPRegisterXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
        // Each dim element adds one entry in document order. For example, two dim elements holding
        // 4 and 8 give [4, 8]. BigInteger keeps values of any size.
        @XmlElement(name = "dim")
        protected List<BigInteger> dim;
        // Kept as the raw element text; nothing here parses it as a number.
        @XmlElement(name = "addressOffset")
        protected String addressOffset;
        // The size element carries an integer as text plus attributes, held by the nested size
        // type.
        @XmlElement(name = "size")
        protected GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPSizeXmlImpl size;
        // volatile is a Java keyword, so the field carries an underscore while the XML element
        // keeps the name volatile.
        @XmlElement(name = "volatile")
        protected Boolean _volatile;
        @XmlElement(name = "access")
        protected GenSPAccessTypeXmlImpl access;
        // Uses the register-level reset class. That is a different type from an alternate
        // register's reset class even though both have the same members, so values cannot be
        // assigned across without copying member by member.
        @XmlElement(name = "reset")
        protected GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl reset;
        // Each field element becomes one entry. The list holds the shared field class, not a
        // nested one.
        @XmlElement(name = "field")
        protected List<GenSPFieldTypeXmlImpl> field;
        @XmlElement(name = "typeIdentifier")
        protected String typeIdentifier;
        // Wrapper element: null when absent. An empty wrapper yields an object whose list is
        // empty.
        @XmlElement(name = "alternateRegisters")
        protected GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl alternateRegisters;
        @XmlElement(name = "id")
        protected String id;
        @XmlElement(name = "description")
        protected String description;
        @XmlElement(name = "name")
        protected String name;
        @XmlElement(name = "displayName")
        protected String displayName;
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();
        @XmlElement(name = "parameters")
        protected GenSPParametersXmlImpl parameters;
        @XmlElement(name = "vendorExtensions")
        protected GenSPVendorExtensionsXmlImpl vendorExtensions;
        // Created on first call and returned live, so it never returns null and additions go
        // straight into the bound list.
        public List<BigInteger> getDim() {
            if (dim == null) {
                dim = new ArrayList<BigInteger>();
            }
            return this.dim;
        }
        public String getAddressOffset() {
            return addressOffset;
        }
        public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPSizeXmlImpl getSize() {
            return size;
        }
        // Returns the Boolean wrapper, which is null when the element is absent, so unboxing it in
        // a condition throws NullPointerException.
        public Boolean isVolatile() {
            return _volatile;
        }
        public GenSPAccessTypeXmlImpl getAccess() {
            return access;
        }
        public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl getReset() {
            return reset;
        }
        // Live list, created on first call. Each field element becomes one entry in document
        // order.
        public List<GenSPFieldTypeXmlImpl> getField() {
            if (field == null) {
                field = new ArrayList<GenSPFieldTypeXmlImpl>();
            }
            return this.field;
        }
        public String getTypeIdentifier() {
            return typeIdentifier;
        }
        public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl getAlternateRegisters() {
            return alternateRegisters;
        }
        public String getId() {
            return id;
        }
        public String getDescription() {
            return description;
        }
        public String getName() {
            return name;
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

        // Groups the alternateRegister children under one wrapper element. If this object is
        // present, the wrapper is written even when its list is empty.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"alternateRegister"})
        public static class GenSPAlternateRegistersXmlImpl {
            @XmlElement(name = "alternateRegister")
            protected List<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl> alternateRegister;
            // Never null and returned live. Callers add alternates to this list because there is
            // no setter.
            public List<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl> getAlternateRegister() {
                if (alternateRegister == null) {
                    alternateRegister = new ArrayList<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl>();
                }
                return this.alternateRegister;
            }

            // An alternate register has no dim, addressOffset, size or nested alternateRegisters
            // fields, so such children inside it are not bound to anything here. Its propOrder
            // also names _volatile by field name.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"alternateGroups", "typeIdentifier", "_volatile", "access", "reset", "field", "id", "description", "name", "displayName", "parameters", "vendorExtensions"})
            public static class GenSPAlternateRegisterXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
                // Wrapper for alternateGroup names; null when the element is absent.
                @XmlElement(name = "alternateGroups")
                protected GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPAlternateGroupsXmlImpl alternateGroups;
                @XmlElement(name = "typeIdentifier")
                protected String typeIdentifier;
                @XmlElement(name = "volatile")
                protected Boolean _volatile;
                @XmlElement(name = "access")
                protected GenSPAccessTypeXmlImpl access;
                // This reset class is nested under the alternate register and is a separate type
                // from the register's own reset class.
                @XmlElement(name = "reset")
                protected GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl reset;
                @XmlElement(name = "field")
                protected List<GenSPFieldTypeXmlImpl> field;
                @XmlElement(name = "id")
                protected String id;
                @XmlElement(name = "description")
                protected String description;
                @XmlElement(name = "name")
                protected String name;
                @XmlElement(name = "displayName")
                protected String displayName;
                @XmlAnyAttribute
                private Map<QName, String> otherAttributes = new HashMap<QName, String>();
                @XmlElement(name = "parameters")
                protected GenSPParametersXmlImpl parameters;
                @XmlElement(name = "vendorExtensions")
                protected GenSPVendorExtensionsXmlImpl vendorExtensions;
                public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPAlternateGroupsXmlImpl getAlternateGroups() {
                    return alternateGroups;
                }
                public String getTypeIdentifier() {
                    return typeIdentifier;
                }
                // Boolean wrapper: null when absent, not false.
                public Boolean isVolatile() {
                    return _volatile;
                }
                public GenSPAccessTypeXmlImpl getAccess() {
                    return access;
                }
                public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl getReset() {
                    return reset;
                }
                // Never null. The list is created on first call, and changes to it are what gets
                // written.
                public List<GenSPFieldTypeXmlImpl> getField() {
                    if (field == null) {
                        field = new ArrayList<GenSPFieldTypeXmlImpl>();
                    }
                    return this.field;
                }
                public String getId() {
                    return id;
                }
                public String getDescription() {
                    return description;
                }
                public String getName() {
                    return name;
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

                // Each alternateGroup element adds one string in document order, and duplicates
                // are kept as separate entries.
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

                // Both value and mask are optional and null when absent. On write, value always
                // comes before mask.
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
                    public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl.GenSPMaskXmlImpl getMask() {
                        return mask;
                    }

                    // The element text is held in value and everything else is an attribute. JAXB
                    // permits no element fields beside an XmlValue field, so propOrder stays
                    // empty.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {})
                    public static class GenSPMaskXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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
                        // Null when the attribute is absent. For example, order="2" reads as 2.0f.
                        @XmlAttribute(name = "order")
                        protected Float order;
                        @XmlAttribute(name = "choiceRef")
                        protected String choiceRef;
                        @XmlAttribute(name = "format")
                        protected GenSPFormatTypeXmlImpl format;
                        @XmlAttribute(name = "prompt")
                        protected String prompt;
                        // A list-typed attribute is split on whitespace, so configGroups="x y"
                        // gives two entries. An absent attribute leaves the field null until the
                        // getter creates an empty list.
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

                    // Same members as the mask class beside it, but a distinct type. The text
                    // stays a string and is not parsed.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {})
                    public static class GenSPValueXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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
        }

        // Register-level reset: value is written before mask, and both read as null when absent.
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
            public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl.GenSPMaskXmlImpl getMask() {
                return mask;
            }

            // The mask text stays an unparsed string. minimum and maximum are strings too, and
            // nothing here checks the text against them.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPMaskXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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

            // Holds the reset value text as a string alongside the shared attribute set. No
            // element fields are allowed beside the XmlValue field.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPValueXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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

        // Unlike the value and mask types, the text here is bound as an integer, and the class
        // implements HasIntegerValue rather than HasValue. For example, the text 32 reads as
        // BigInteger 32.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPSizeXmlImpl implements HasCommonAttributes, HasIntegerValue, HasOtherAttributes {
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
            // BigInteger, so sizes of any magnitude read without overflow.
            @XmlValue
            protected BigInteger value;
            // Attributes that match no field are collected here by qualified name.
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
            // Never null after this call. The returned list is the one written back as the
            // space-separated attribute.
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
