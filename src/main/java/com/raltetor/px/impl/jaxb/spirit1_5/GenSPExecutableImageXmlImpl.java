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
 * Root element. Unlike the simple-content types below, id here is a child element, not an
 * attribute, and name is an object wrapping text rather than a string.
 */
@XmlRootElement(name = "executableImage")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"id", "name", "imageType", "languageTools", "fileSetRefGroup", "parameters", "vendorExtensions"})
public class GenSPExecutableImageXmlImpl implements HasOtherAttributes, HasParameters, HasVendorExtensions {
    @XmlElement(name = "id")
    protected String id;
    // This is the value-only GenSPNameXmlImpl declared at the end of this class, not the
    // attribute-bearing one inside GenSPLinkerCommandFileXmlImpl. Read the text with
    // getName().getValue(), after checking getName() for null.
    @XmlElement(name = "name")
    protected GenSPExecutableImageXmlImpl.GenSPNameXmlImpl name;
    @XmlElement(name = "imageType")
    protected String imageType;
    @XmlElement(name = "languageTools")
    protected GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl languageTools;
    // Wrapper for the repeated fileSetRef children. It is null when the element is absent.
    @XmlElement(name = "fileSetRefGroup")
    protected GenSPExecutableImageXmlImpl.GenSPFileSetRefGroupXmlImpl fileSetRefGroup;
    // Collects attributes not bound by this class. The map is live and is written back on marshal.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    public String getId() {
        return id;
    }
    public GenSPExecutableImageXmlImpl.GenSPNameXmlImpl getName() {
        return name;
    }
    public String getImageType() {
        return imageType;
    }
    public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl getLanguageTools() {
        return languageTools;
    }
    public GenSPExecutableImageXmlImpl.GenSPFileSetRefGroupXmlImpl getFileSetRefGroup() {
        return fileSetRefGroup;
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

    // Anonymous wrapper type whose only content is the repeated fileSetRef children.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"fileSetRef"})
    public static class GenSPFileSetRefGroupXmlImpl {
        @XmlElement(name = "fileSetRef")
        protected List<GenSPFileSetRefXmlImpl> fileSetRef;
        // Live list, created empty on the first call. No setter exists.
        public List<GenSPFileSetRefXmlImpl> getFileSetRef() {
            if (fileSetRef == null) {
                fileSetRef = new ArrayList<GenSPFileSetRefXmlImpl>();
            }
            return this.fileSetRef;
        }
    }

    // Anonymous type grouping the tool settings. fileBuilder repeats, while linker, linkerFlags
    // and linkerCommandFile each occur at most once and are null when absent.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"fileBuilder", "linker", "linkerFlags", "linkerCommandFile"})
    public static class GenSPLanguageToolsXmlImpl {
        // A null list and an empty list both marshal to no fileBuilder elements.
        @XmlElement(name = "fileBuilder")
        protected List<GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl> fileBuilder;
        @XmlElement(name = "linker")
        protected GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerXmlImpl linker;
        @XmlElement(name = "linkerFlags")
        protected GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerFlagsXmlImpl linkerFlags;
        @XmlElement(name = "linkerCommandFile")
        protected GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl linkerCommandFile;
        // Live list, created empty on the first call.
        public List<GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl> getFileBuilder() {
            if (fileBuilder == null) {
                fileBuilder = new ArrayList<GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl>();
            }
            return this.fileBuilder;
        }
        public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerXmlImpl getLinker() {
            return linker;
        }
        public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerFlagsXmlImpl getLinkerFlags() {
            return linkerFlags;
        }
        public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl getLinkerCommandFile() {
            return linkerCommandFile;
        }

        // One file builder entry. command, flags and replaceDefaultFlags are simple-content
        // objects with the common attribute set, so their text is read through getValue() on each
        // one after a null check.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"fileType", "userFileType", "command", "flags", "replaceDefaultFlags", "description", "name", "displayName", "parameters", "vendorExtensions"})
        public static class GenSPFileBuilderXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
            @XmlElement(name = "fileType")
            protected String fileType;
            @XmlElement(name = "userFileType")
            protected String userFileType;
            @XmlElement(name = "command")
            protected GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPCommandXmlImpl command;
            @XmlElement(name = "flags")
            protected GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPFlagsXmlImpl flags;
            @XmlElement(name = "replaceDefaultFlags")
            protected GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPReplaceDefaultFlagsXmlImpl replaceDefaultFlags;
            @XmlElement(name = "description")
            protected String description;
            @XmlElement(name = "name")
            protected String name;
            @XmlElement(name = "displayName")
            protected String displayName;
            // Attributes not bound by this class. The map is live.
            @XmlAnyAttribute
            private Map<QName, String> otherAttributes = new HashMap<QName, String>();
            @XmlElement(name = "parameters")
            protected GenSPParametersXmlImpl parameters;
            @XmlElement(name = "vendorExtensions")
            protected GenSPVendorExtensionsXmlImpl vendorExtensions;
            public String getFileType() {
                return fileType;
            }
            public String getUserFileType() {
                return userFileType;
            }
            public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPCommandXmlImpl getCommand() {
                return command;
            }
            public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPFlagsXmlImpl getFlags() {
                return flags;
            }
            public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPReplaceDefaultFlagsXmlImpl getReplaceDefaultFlags() {
                return replaceDefaultFlags;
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

            // Simple-content type: the text goes to value and everything else is an attribute,
            // which is why propOrder is empty. The same attribute set is repeated in each sibling
            // type below.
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
                // Boxed so that an absent order attribute reads as null, not 0.
                @XmlAttribute(name = "order")
                protected Float order;
                @XmlAttribute(name = "choiceRef")
                protected String choiceRef;
                @XmlAttribute(name = "format")
                protected GenSPFormatTypeXmlImpl format;
                @XmlAttribute(name = "prompt")
                protected String prompt;
                // One attribute holding whitespace-separated tokens: configGroups="a b" unmarshals
                // to [a, b].
                @XmlAttribute(name = "configGroups")
                protected List<String> configGroups;
                // Attributes outside the fixed set land here by qualified name and are written
                // back on marshal.
                @XmlAnyAttribute
                private Map<QName, String> otherAttributes = new HashMap<QName, String>();
                // Text content of the element. Because it uses @XmlValue, no child elements can be
                // declared in this class.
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
                // Created empty on the first call so callers never get null. The list is live.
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

            // Same attribute set and text mapping as GenSPCommandXmlImpl. A change to one copy
            // does not carry over to the others.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPFlagsXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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
                // Boxed: an absent order attribute stays null.
                @XmlAttribute(name = "order")
                protected Float order;
                @XmlAttribute(name = "choiceRef")
                protected String choiceRef;
                @XmlAttribute(name = "format")
                protected GenSPFormatTypeXmlImpl format;
                @XmlAttribute(name = "prompt")
                protected String prompt;
                // Whitespace-separated tokens in one attribute, as in GenSPCommandXmlImpl.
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

            // Same shape as GenSPCommandXmlImpl and GenSPFlagsXmlImpl. The text content is held as
            // a string, so it is not parsed into a boolean here.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPReplaceDefaultFlagsXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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

        // Linker command file settings. name, commandLineSwitch and enable are simple-content
        // objects with the common attribute set, and generatorRef repeats.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"name", "commandLineSwitch", "enable", "generatorRef", "parameters", "vendorExtensions"})
        public static class GenSPLinkerCommandFileXmlImpl implements HasOtherAttributes, HasParameters, HasVendorExtensions {
            // This is the nested GenSPNameXmlImpl of this class, which has the full attribute set.
            // It is not the value-only type declared at the end of the outer class.
            @XmlElement(name = "name")
            protected GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPNameXmlImpl name;
            @XmlElement(name = "commandLineSwitch")
            protected GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPCommandLineSwitchXmlImpl commandLineSwitch;
            @XmlElement(name = "enable")
            protected GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPEnableXmlImpl enable;
            // Repeated string elements. Each generatorRef element becomes one list entry, in
            // document order.
            @XmlElement(name = "generatorRef")
            protected List<String> generatorRef;
            @XmlAnyAttribute
            private Map<QName, String> otherAttributes = new HashMap<QName, String>();
            @XmlElement(name = "parameters")
            protected GenSPParametersXmlImpl parameters;
            @XmlElement(name = "vendorExtensions")
            protected GenSPVendorExtensionsXmlImpl vendorExtensions;
            public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPNameXmlImpl getName() {
                return name;
            }
            public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPCommandLineSwitchXmlImpl getCommandLineSwitch() {
                return commandLineSwitch;
            }
            public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPEnableXmlImpl getEnable() {
                return enable;
            }
            // Live list, created empty on the first call.
            public List<String> getGeneratorRef() {
                if (generatorRef == null) {
                    generatorRef = new ArrayList<String>();
                }
                return this.generatorRef;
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

            // Simple-content type with attributes plus text, so propOrder stays empty.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPCommandLineSwitchXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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

            // Same mapping as its siblings. The value is kept as raw text and is not parsed here.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPEnableXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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

            // Shares its simple name with the outer GenSPNameXmlImpl but carries the common
            // attributes. Always refer to it by its qualified name.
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

        // Simple-content type with the common attribute set. propOrder is empty because there are
        // no child elements.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPLinkerFlagsXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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

        // Same mapping as GenSPLinkerFlagsXmlImpl.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPLinkerXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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

    // Text-only wrapper with no attribute fields and no @XmlAnyAttribute. Attributes on this
    // element are not kept and are not written back on marshal.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPNameXmlImpl implements HasValue {
        @XmlValue
        protected String value;
        public String getValue() {
            return value;
        }
    }
}
