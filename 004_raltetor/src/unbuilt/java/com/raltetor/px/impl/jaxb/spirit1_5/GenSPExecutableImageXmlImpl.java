package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasValue;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "executableImage")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"id", "name", "imageType", "languageTools", "fileSetRefGroup"})
public class GenSPExecutableImageXmlImpl {
    @XmlElement(name = "id")
    protected String id;
    @XmlElement(name = "name")
    protected GenSPExecutableImageXmlImpl.GenSPNameXmlImpl name;
    @XmlElement(name = "imageType")
    protected String imageType;
    @XmlElement(name = "languageTools")
    protected GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl languageTools;
    @XmlElement(name = "fileSetRefGroup")
    protected GenSPExecutableImageXmlImpl.GenSPFileSetRefGroupXmlImpl fileSetRefGroup;
    public String getId() {
        return id;
    }
    public void setId(String value) {
        this.id = value;
    }
    public GenSPExecutableImageXmlImpl.GenSPNameXmlImpl getName() {
        return name;
    }
    public void setName(GenSPExecutableImageXmlImpl.GenSPNameXmlImpl value) {
        this.name = value;
    }
    public String getImageType() {
        return imageType;
    }
    public void setImageType(String value) {
        this.imageType = value;
    }
    public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl getLanguageTools() {
        return languageTools;
    }
    public void setLanguageTools(GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl value) {
        this.languageTools = value;
    }
    public GenSPExecutableImageXmlImpl.GenSPFileSetRefGroupXmlImpl getFileSetRefGroup() {
        return fileSetRefGroup;
    }
    public void setFileSetRefGroup(GenSPExecutableImageXmlImpl.GenSPFileSetRefGroupXmlImpl value) {
        this.fileSetRefGroup = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"fileSetRef"})
    public static class GenSPFileSetRefGroupXmlImpl {
        @XmlElement(name = "fileSetRef")
        protected List<GenSPFileSetRefXmlImpl> fileSetRef;
        public List<GenSPFileSetRefXmlImpl> getFileSetRef() {
            if (fileSetRef == null) {
                fileSetRef = new ArrayList<GenSPFileSetRefXmlImpl>();
            }
            return this.fileSetRef;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPLanguageToolsXmlImpl {

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"fileType", "userFileType", "command", "flags", "replaceDefaultFlags"})
        public static class GenSPFileBuilderXmlImpl {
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
            public String getFileType() {
                return fileType;
            }
            public void setFileType(String value) {
                this.fileType = value;
            }
            public String getUserFileType() {
                return userFileType;
            }
            public void setUserFileType(String value) {
                this.userFileType = value;
            }
            public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPCommandXmlImpl getCommand() {
                return command;
            }
            public void setCommand(GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPCommandXmlImpl value) {
                this.command = value;
            }
            public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPFlagsXmlImpl getFlags() {
                return flags;
            }
            public void setFlags(GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPFlagsXmlImpl value) {
                this.flags = value;
            }
            public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPReplaceDefaultFlagsXmlImpl getReplaceDefaultFlags() {
                return replaceDefaultFlags;
            }
            public void setReplaceDefaultFlags(GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPReplaceDefaultFlagsXmlImpl value) {
                this.replaceDefaultFlags = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPCommandXmlImpl {
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPFlagsXmlImpl {
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPReplaceDefaultFlagsXmlImpl {
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"name", "commandLineSwitch", "enable", "generatorRef"})
        public static class GenSPLinkerCommandFileXmlImpl {
            @XmlElement(name = "name")
            protected GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPNameXmlImpl name;
            @XmlElement(name = "commandLineSwitch")
            protected GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPCommandLineSwitchXmlImpl commandLineSwitch;
            @XmlElement(name = "enable")
            protected GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPEnableXmlImpl enable;
            @XmlElement(name = "generatorRef")
            protected List<String> generatorRef;
            public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPNameXmlImpl getName() {
                return name;
            }
            public void setName(GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPNameXmlImpl value) {
                this.name = value;
            }
            public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPCommandLineSwitchXmlImpl getCommandLineSwitch() {
                return commandLineSwitch;
            }
            public void setCommandLineSwitch(GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPCommandLineSwitchXmlImpl value) {
                this.commandLineSwitch = value;
            }
            public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPEnableXmlImpl getEnable() {
                return enable;
            }
            public void setEnable(GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPEnableXmlImpl value) {
                this.enable = value;
            }
            public List<String> getGeneratorRef() {
                if (generatorRef == null) {
                    generatorRef = new ArrayList<String>();
                }
                return this.generatorRef;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPCommandLineSwitchXmlImpl {
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPEnableXmlImpl {
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPNameXmlImpl {
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPLinkerFlagsXmlImpl {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPLinkerXmlImpl {
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPNameXmlImpl implements HasValue {
        @XmlValue
        protected String value;
        public String getValue() {
            return value;
        }
        public void setValue(String value) {
            this.value = value;
        }
    }
}
