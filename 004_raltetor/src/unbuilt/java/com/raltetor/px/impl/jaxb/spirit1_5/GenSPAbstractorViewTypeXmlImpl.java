package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "abstractorViewType", propOrder = {"language", "modelName", "defaultFileBuilder", "fileSetRef", "envIdentifier"})
public class GenSPAbstractorViewTypeXmlImpl {
    @XmlElement(name = "language")
    protected GenSPAbstractorViewTypeXmlImpl.GenSPLanguageXmlImpl language;
    @XmlElement(name = "modelName")
    protected String modelName;
    @XmlElement(name = "defaultFileBuilder")
    protected List<GenSPFileBuilderTypeXmlImpl> defaultFileBuilder;
    @XmlElement(name = "fileSetRef")
    protected List<GenSPFileSetRefXmlImpl> fileSetRef;
    @XmlElement(name = "envIdentifier")
    protected List<String> envIdentifier;
    public GenSPAbstractorViewTypeXmlImpl.GenSPLanguageXmlImpl getLanguage() {
        return language;
    }
    public void setLanguage(GenSPAbstractorViewTypeXmlImpl.GenSPLanguageXmlImpl value) {
        this.language = value;
    }
    public String getModelName() {
        return modelName;
    }
    public void setModelName(String value) {
        this.modelName = value;
    }
    public List<GenSPFileBuilderTypeXmlImpl> getDefaultFileBuilder() {
        if (defaultFileBuilder == null) {
            defaultFileBuilder = new ArrayList<GenSPFileBuilderTypeXmlImpl>();
        }
        return this.defaultFileBuilder;
    }
    public List<GenSPFileSetRefXmlImpl> getFileSetRef() {
        if (fileSetRef == null) {
            fileSetRef = new ArrayList<GenSPFileSetRefXmlImpl>();
        }
        return this.fileSetRef;
    }
    public List<String> getEnvIdentifier() {
        if (envIdentifier == null) {
            envIdentifier = new ArrayList<String>();
        }
        return this.envIdentifier;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPLanguageXmlImpl {
    }
}
