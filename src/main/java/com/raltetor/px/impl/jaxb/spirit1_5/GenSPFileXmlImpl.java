package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasCommonAttributes;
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
 * Root element, so a lone file can be read or written directly. propOrder fixes the order of all
 * twelve child elements on output and must name every element field.
 */
@XmlRootElement(name = "file")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"fileId", "name", "fileType", "isIncludeFile", "logicalName", "exportedName", "buildCommand", "dependency", "define", "imageType", "parameters", "vendorExtensions"})
public class GenSPFileXmlImpl implements HasOtherAttributes, HasParameters, HasVendorExtensions {
    // This value is the key that @XmlIDREF fields, such as a function's fileRef, resolve against.
    // IDs must be unique within one document, and JAXB requires the @XmlID field to be a String.
    @XmlID
    @XmlElement(name = "fileId")
    protected String fileId;
    @XmlElement(name = "name")
    protected GenSPFileXmlImpl.GenSPNameXmlImpl name;
    // An element reference, so each entry is a JAXBElement that keeps its element name and
    // namespace. JAXB resolves it against an element declaration with this name and namespace. New
    // entries must be built with that same QName, or they will not bind.
    @XmlElementRef(name = "fileType", namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", type = JAXBElement.class)
    protected List<JAXBElement<String>> fileType;
    @XmlElement(name = "isIncludeFile")
    protected GenSPFileXmlImpl.GenSPIsIncludeFileXmlImpl isIncludeFile;
    @XmlElement(name = "logicalName")
    protected GenSPFileXmlImpl.GenSPLogicalNameXmlImpl logicalName;
    // Repeated elements bind to lists that stay null until filled or first read through the
    // getter.
    @XmlElement(name = "exportedName")
    protected List<String> exportedName;
    @XmlElement(name = "buildCommand")
    protected GenSPFileXmlImpl.GenSPBuildCommandXmlImpl buildCommand;
    @XmlElement(name = "dependency")
    protected List<String> dependency;
    @XmlElement(name = "define")
    protected List<GenSPNameValuePairTypeXmlImpl> define;
    @XmlElement(name = "imageType")
    protected List<String> imageType;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    public String getFileId() {
        return fileId;
    }
    public GenSPFileXmlImpl.GenSPNameXmlImpl getName() {
        return name;
    }
    // Never returns null. Read each string through JAXBElement.getValue(). Additions go through
    // the returned live list.
    public List<JAXBElement<String>> getFileType() {
        if (fileType == null) {
            fileType = new ArrayList<JAXBElement<String>>();
        }
        return this.fileType;
    }
    public GenSPFileXmlImpl.GenSPIsIncludeFileXmlImpl getIsIncludeFile() {
        return isIncludeFile;
    }
    public GenSPFileXmlImpl.GenSPLogicalNameXmlImpl getLogicalName() {
        return logicalName;
    }
    // Never returns null; an absent element reads as an empty list. The list is live, and the same
    // holds for dependency, define and imageType.
    public List<String> getExportedName() {
        if (exportedName == null) {
            exportedName = new ArrayList<String>();
        }
        return this.exportedName;
    }
    public GenSPFileXmlImpl.GenSPBuildCommandXmlImpl getBuildCommand() {
        return buildCommand;
    }
    public List<String> getDependency() {
        if (dependency == null) {
            dependency = new ArrayList<String>();
        }
        return this.dependency;
    }
    public List<GenSPNameValuePairTypeXmlImpl> getDefine() {
        if (define == null) {
            define = new ArrayList<GenSPNameValuePairTypeXmlImpl>();
        }
        return this.define;
    }
    public List<String> getImageType() {
        if (imageType == null) {
            imageType = new ArrayList<String>();
        }
        return this.imageType;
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

    // Anonymous type. Children are written in the order command, flags, targetName, and each is
    // null when absent.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"command", "flags", "targetName"})
    public static class GenSPBuildCommandXmlImpl {
        @XmlElement(name = "command")
        protected GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPCommandXmlImpl command;
        @XmlElement(name = "flags")
        protected GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPFlagsXmlImpl flags;
        @XmlElement(name = "targetName")
        protected GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPTargetNameXmlImpl targetName;
        public GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPCommandXmlImpl getCommand() {
            return command;
        }
        public GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPFlagsXmlImpl getFlags() {
            return flags;
        }
        public GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPTargetNameXmlImpl getTargetName() {
            return targetName;
        }

        // Text plus the shared attribute set. It has no child elements, so propOrder is empty.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPCommandXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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
            // Whitespace-separated attribute list. For example, "x y" gives ["x", "y"].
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
            // Created on first read, so it never returns null. Additions go through the returned
            // live list.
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

        // Like the command type, plus an append attribute that only this flags type carries.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPFlagsXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
            // A wrapper Boolean, so an absent attribute reads as null, distinct from false.
            @XmlAttribute(name = "append")
            protected Boolean append;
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
            // Null when the append attribute is absent.
            public Boolean isAppend() {
                return append;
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
            public String getValue() {
                return value;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPReplaceDefaultFlagsXmlImpl {
        }

        // Text plus the shared attribute set, bound to targetName.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPTargetNameXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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

    // The element text itself is the boolean, and externalDeclarations is an attribute on the same
    // element. Both are wrappers and read null when absent.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPIsIncludeFileXmlImpl {
        @XmlValue
        protected Boolean value;
        @XmlAttribute(name = "externalDeclarations")
        protected Boolean externalDeclarations;
        public Boolean isValue() {
            return value;
        }
        public Boolean isExternalDeclarations() {
            return externalDeclarations;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPLogicalNameXmlImpl implements HasValue {
        @XmlValue
        protected String value;
        // "default" is a Java keyword, so the field takes a leading underscore while the XML
        // attribute keeps the plain name.
        @XmlAttribute(name = "default")
        protected Boolean _default;
        public String getValue() {
            return value;
        }
        public Boolean isDefault() {
            return _default;
        }
    }

    // Text plus the shared attribute set. It has no child elements, so propOrder is empty.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPNameXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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
        // Whitespace-separated attribute list. For example, "a b" gives ["a", "b"].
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
        // Created on first read, so it never returns null. The list is live, and there is no
        // setter.
        public List<String> getConfigGroups() {
            if (configGroups == null) {
                configGroups = new ArrayList<String>();
            }
            return this.configGroups;
        }
        // A live map of attributes no field maps. It is created with the object, so it is never
        // null.
        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }
        public String getValue() {
            return value;
        }
    }
}
