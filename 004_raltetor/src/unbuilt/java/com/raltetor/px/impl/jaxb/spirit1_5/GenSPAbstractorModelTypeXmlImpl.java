package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "abstractorModelType", propOrder = {"views", "ports", "modelParameters"})
public class GenSPAbstractorModelTypeXmlImpl {
    @XmlElement(name = "views")
    protected GenSPAbstractorModelTypeXmlImpl.GenSPViewsXmlImpl views;
    @XmlElement(name = "ports")
    protected GenSPAbstractorModelTypeXmlImpl.GenSPPortsXmlImpl ports;
    @XmlElement(name = "modelParameters")
    protected GenSPAbstractorModelTypeXmlImpl.GenSPModelParametersXmlImpl modelParameters;
    public GenSPAbstractorModelTypeXmlImpl.GenSPViewsXmlImpl getViews() {
        return views;
    }
    public void setViews(GenSPAbstractorModelTypeXmlImpl.GenSPViewsXmlImpl value) {
        this.views = value;
    }
    public GenSPAbstractorModelTypeXmlImpl.GenSPPortsXmlImpl getPorts() {
        return ports;
    }
    public void setPorts(GenSPAbstractorModelTypeXmlImpl.GenSPPortsXmlImpl value) {
        this.ports = value;
    }
    public GenSPAbstractorModelTypeXmlImpl.GenSPModelParametersXmlImpl getModelParameters() {
        return modelParameters;
    }
    public void setModelParameters(GenSPAbstractorModelTypeXmlImpl.GenSPModelParametersXmlImpl value) {
        this.modelParameters = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"modelParameter"})
    public static class GenSPModelParametersXmlImpl {
        @XmlElement(name = "modelParameter")
        protected List<GenSPNameValueTypeTypeXmlImpl> modelParameter;
        public List<GenSPNameValueTypeTypeXmlImpl> getModelParameter() {
            if (modelParameter == null) {
                modelParameter = new ArrayList<GenSPNameValueTypeTypeXmlImpl>();
            }
            return this.modelParameter;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"port"})
    public static class GenSPPortsXmlImpl {
        @XmlElement(name = "port")
        protected List<GenSPAbstractorPortTypeXmlImpl> port;
        public List<GenSPAbstractorPortTypeXmlImpl> getPort() {
            if (port == null) {
                port = new ArrayList<GenSPAbstractorPortTypeXmlImpl>();
            }
            return this.port;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"view"})
    public static class GenSPViewsXmlImpl {
        @XmlElement(name = "view")
        protected List<GenSPAbstractorViewTypeXmlImpl> view;
        public List<GenSPAbstractorViewTypeXmlImpl> getView() {
            if (view == null) {
                view = new ArrayList<GenSPAbstractorViewTypeXmlImpl>();
            }
            return this.view;
        }
    }
}
