package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fileSetType", propOrder = {"group", "file", "defaultFileBuilder", "dependency", "function"})
public class GenSPFileSetTypeXmlImpl {
    @XmlElement(name = "group")
    protected List<String> group;
    @XmlElement(name = "file")
    protected List<GenSPFileXmlImpl> file;
    @XmlElement(name = "defaultFileBuilder")
    protected List<GenSPFileBuilderTypeXmlImpl> defaultFileBuilder;
    @XmlElement(name = "dependency")
    protected List<String> dependency;
    @XmlElement(name = "function")
    protected List<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl> function;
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

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"replicate", "entryPoint", "fileRef", "returnType", "argument", "disabled", "sourceFile"})
    public static class GenSPFunctionXmlImpl {
        @XmlElement(name = "replicate")
        protected Boolean replicate;
        @XmlElement(name = "entryPoint")
        protected String entryPoint;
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
        public Boolean isReplicate() {
            return replicate;
        }
        public void setReplicate(Boolean value) {
            this.replicate = value;
        }
        public String getEntryPoint() {
            return entryPoint;
        }
        public void setEntryPoint(String value) {
            this.entryPoint = value;
        }
        public Object getFileRef() {
            return fileRef;
        }
        public void setFileRef(Object value) {
            this.fileRef = value;
        }
        public String getReturnType() {
            return returnType;
        }
        public void setReturnType(String value) {
            this.returnType = value;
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
        public void setDisabled(GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPDisabledXmlImpl value) {
            this.disabled = value;
        }
        public List<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl> getSourceFile() {
            if (sourceFile == null) {
                sourceFile = new ArrayList<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl>();
            }
            return this.sourceFile;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPArgumentXmlImpl {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPDisabledXmlImpl {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPSourceFileXmlImpl {

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPSourceNameXmlImpl {
            }
        }
    }
}
