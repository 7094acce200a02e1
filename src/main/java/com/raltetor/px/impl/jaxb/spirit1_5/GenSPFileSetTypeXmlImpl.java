package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasCommonAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import com.raltetor.px.impl.xml.access.common.internal.HasValue;
import com.raltetor.px.impl.xml.access.common.internal.HasVendorExtensions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

/**
 * FIELD access, so binding ignores the getters. propOrder sets element order on output and must
 * name every element field. Repeated elements bind to lists.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fileSetType", propOrder = {"group", "file", "defaultFileBuilder", "dependency", "function", "description", "name", "displayName", "parameters", "vendorExtensions"})
public class GenSPFileSetTypeXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    // List fields stay null until unmarshalling fills them or a getter first creates them.
    @XmlElement(name = "group")
    protected List<String> group;
    @XmlElement(name = "file")
    protected List<GenSPFileXmlImpl> file;
    @XmlElement(name = "defaultFileBuilder")
    protected List<GenSPFileBuilderTypeXmlImpl> defaultFileBuilder;
    @XmlElement(name = "dependency")
    protected List<String> dependency;
    // Each entry is one function element with its own nested types.
    @XmlElement(name = "function")
    protected List<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl> function;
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
    // Never returns null; an absent element reads as an empty list. There is no setter, so
    // additions go through the returned live list. The same holds for the other list getters in
    // this class.
    public List<String> getGroup() {
        if (group == null) {
            group = new ArrayList<String>();
        }
        return this.group;
    }
    public List<GenSPFileXmlImpl> getFile() {
        if (file == null) {
            file = new ArrayList<GenSPFileXmlImpl>();
        }
        return this.file;
    }
    public List<GenSPFileBuilderTypeXmlImpl> getDefaultFileBuilder() {
        if (defaultFileBuilder == null) {
            defaultFileBuilder = new ArrayList<GenSPFileBuilderTypeXmlImpl>();
        }
        return this.defaultFileBuilder;
    }
    public List<String> getDependency() {
        if (dependency == null) {
            dependency = new ArrayList<String>();
        }
        return this.dependency;
    }
    public List<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl> getFunction() {
        if (function == null) {
            function = new ArrayList<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl>();
        }
        return this.function;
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

    // Anonymous type. propOrder fixes the child order: replicate, entryPoint, fileRef, returnType,
    // the arguments, disabled, then the sourceFiles.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"replicate", "entryPoint", "fileRef", "returnType", "argument", "disabled", "sourceFile"})
    public static class GenSPFunctionXmlImpl {
        @XmlElement(name = "replicate")
        protected Boolean replicate;
        @XmlElement(name = "entryPoint")
        protected String entryPoint;
        // The document holds an ID string, and JAXB swaps it for the object whose @XmlID field has
        // that value, such as a file's fileId. References are resolved after the whole document is
        // read, so the target may appear later. The field is typed Object so that any ID-bearing
        // type can be the target.
        @XmlIDREF
        @XmlElement(name = "fileRef")
        protected Object fileRef;
        @XmlElement(name = "returnType")
        protected String returnType;
        @XmlElement(name = "argument")
        protected List<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPArgumentXmlImpl> argument;
        @XmlElement(name = "disabled")
        protected GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPDisabledXmlImpl disabled;
        @XmlElement(name = "sourceFile")
        protected List<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl> sourceFile;
        // Null when the replicate element is absent.
        public Boolean isReplicate() {
            return replicate;
        }
        public String getEntryPoint() {
            return entryPoint;
        }
        // Returns the referenced object, not the ID string. Cast it to the target's type.
        public Object getFileRef() {
            return fileRef;
        }
        public String getReturnType() {
            return returnType;
        }
        public List<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPArgumentXmlImpl> getArgument() {
            if (argument == null) {
                argument = new ArrayList<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPArgumentXmlImpl>();
            }
            return this.argument;
        }
        public GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPDisabledXmlImpl getDisabled() {
            return disabled;
        }
        public List<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl> getSourceFile() {
            if (sourceFile == null) {
                sourceFile = new ArrayList<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl>();
            }
            return this.sourceFile;
        }

        // Inherits its properties from GenSPNameValuePairTypeXmlImpl. JAXB writes inherited
        // properties before this class's own, so propOrder lists only dataType.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"dataType"})
        public static class GenSPArgumentXmlImpl extends GenSPNameValuePairTypeXmlImpl {
            @XmlElement(name = "dataType")
            protected GenSPDataTypeTypeXmlImpl dataType;
            public GenSPDataTypeTypeXmlImpl getDataType() {
                return dataType;
            }
        }

        // Same shape as the other value holders: text plus the shared attribute set.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPDisabledXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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

        // Wraps a single sourceName element. propOrder names only that one child.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"sourceName"})
        public static class GenSPSourceFileXmlImpl {
            @XmlElement(name = "sourceName")
            protected GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl.GenSPSourceNameXmlImpl sourceName;

            // Text plus the shared attribute set. It has no child elements, so propOrder is empty.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPSourceNameXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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
