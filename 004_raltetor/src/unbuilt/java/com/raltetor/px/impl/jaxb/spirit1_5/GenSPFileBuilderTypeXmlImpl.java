package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fileBuilderType", propOrder = {"fileType", "userFileType", "command", "flags", "replaceDefaultFlags"})
public class GenSPFileBuilderTypeXmlImpl {
    @XmlElement(name = "fileType")
    protected String fileType;
    @XmlElement(name = "userFileType")
    protected String userFileType;
    @XmlElement(name = "command")
    protected GenSPFileBuilderTypeXmlImpl.GenSPCommandXmlImpl command;
    @XmlElement(name = "flags")
    protected GenSPFileBuilderTypeXmlImpl.GenSPFlagsXmlImpl flags;
    @XmlElement(name = "replaceDefaultFlags")
    protected GenSPFileBuilderTypeXmlImpl.GenSPReplaceDefaultFlagsXmlImpl replaceDefaultFlags;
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
    public GenSPFileBuilderTypeXmlImpl.GenSPCommandXmlImpl getCommand() {
        return command;
    }
    public void setCommand(GenSPFileBuilderTypeXmlImpl.GenSPCommandXmlImpl value) {
        this.command = value;
    }
    public GenSPFileBuilderTypeXmlImpl.GenSPFlagsXmlImpl getFlags() {
        return flags;
    }
    public void setFlags(GenSPFileBuilderTypeXmlImpl.GenSPFlagsXmlImpl value) {
        this.flags = value;
    }
    public GenSPFileBuilderTypeXmlImpl.GenSPReplaceDefaultFlagsXmlImpl getReplaceDefaultFlags() {
        return replaceDefaultFlags;
    }
    public void setReplaceDefaultFlags(GenSPFileBuilderTypeXmlImpl.GenSPReplaceDefaultFlagsXmlImpl value) {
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
